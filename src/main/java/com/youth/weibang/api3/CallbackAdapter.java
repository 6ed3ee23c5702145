/*
 * Wraps a ResultCallback so that requests made through the Swagger client report their outcome
 * through one onResult method. The adapter holds nothing but the wrapped callback and never
 * changes it.
 */
package com.youth.weibang.api3;

import com.example.weibang.swaggerclient.ApiCallback;
import com.example.weibang.swaggerclient.ApiException;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Turns the generated client's ApiCallback into a ResultCallback: success gives the body,
 * failure gives null with the status code. Progress is only logged.
 */
public class CallbackAdapter<T> implements ApiCallback<T> {

    /**
     * May be null; each result method then only logs, or does nothing.
     */
    private final ResultCallback<T> callback;

    public CallbackAdapter(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        Timber.i("onFailure >>> statusCode = %s, e = %s", statusCode, e == null ? "" : e.getMessage());
        if (callback != null) {
            // The status code still comes through, but receivers such as EntryTracker's postAs
            // look only at whether the body is null, and post 400 when it is.
            callback.onResult(null, statusCode);
        }
    }

    @Override
    public void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders) {
        // The body and status are passed on unchanged; the response headers are dropped.
        if (callback != null) {
            callback.onResult(result, statusCode);
        }
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        // Progress is never passed to the callback, so callers cannot show upload or download
        // progress.
        Timber.i("onUploadProgress >>> %s / %s", bytesWritten, contentLength);
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        Timber.i("onDownloadProgress >>> %s / %s", bytesRead, contentLength);
    }
}
