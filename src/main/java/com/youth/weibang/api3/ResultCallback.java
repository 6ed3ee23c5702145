package com.youth.weibang.api3;

/**
 * The answer of a REST (sapi) request: the body, or null when the request failed, and the HTTP
 * status code.
 */
public interface ResultCallback<T> {

    void onResult(T body, int statusCode);
}
