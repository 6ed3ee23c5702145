/*
 * Timber tree whose log methods have empty bodies, so messages routed to it are dropped; planting
 * it instead of a debug tree silences Timber output.
 */
package com.youth.weibang.event;

import timber.log.Timber;

public class SilentTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // do nothing
    }

    @Override
    public void log(int priority, String message, Object... args) {
        // do nothing
    }

    @Override
    public void log(int priority, Throwable t, String message, Object... args) {
        // do nothing
    }

    @Override
    public void log(int priority, Throwable t) {
        // do nothing
    }

}
