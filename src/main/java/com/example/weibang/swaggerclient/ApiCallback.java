package com.example.weibang.swaggerclient;

import java.util.List;
import java.util.Map;

/**
 * Receives the outcome of an asynchronous request started by ApiClient.executeAsync. Called on
 * the HTTP client's worker thread.
 *
 * @param <T> the type the JSON reply is parsed into
 */
public interface ApiCallback<T> {
    /**
     * The request failed: no reply, a reply outside 2xx, or a body that could not be parsed.
     */
    void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

    /**
     * The request succeeded and its body was parsed into result.
     */
    void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

    /**
     * Request body progress.
     */
    void onUploadProgress(long bytesWritten, long contentLength, boolean done);

    /**
     * Response body progress.
     */
    void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
