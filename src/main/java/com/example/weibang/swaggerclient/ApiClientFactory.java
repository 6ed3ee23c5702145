package com.example.weibang.swaggerclient;

/**
 * Hands out the one ApiClient every api class shares by default, so a base path or header set on
 * it (SapiClient does both) applies to all of them.
 */
public class ApiClientFactory {
    private static ApiClientFactory instance;

    private static ApiClient defaultApiClient;

    public static synchronized ApiClientFactory getInstance() {
        if (instance == null) {
            instance = new ApiClientFactory();
        }
        return instance;
    }

    public static synchronized ApiClient getDefaultApiClient() {
        if (defaultApiClient == null) {
            defaultApiClient = new ApiClient();
        }
        return defaultApiClient;
    }

    /**
     * The JSON codec of the default client.
     */
    public JSON getJson() {
        return getDefaultApiClient().getJSON();
    }
}
