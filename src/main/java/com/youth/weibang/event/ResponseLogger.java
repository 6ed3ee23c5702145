package com.youth.weibang.event;

import timber.log.Timber;

/**
 * Logs a server response under the name of the api that returned it.
 */
public final class ResponseLogger {

    private ResponseLogger() {
    }

    public static void log(String api, String response) {
        Timber.i("%s >>> response = %s", api, response);
    }
}
