/*
 * The single method lets each implementation write itself into a request's query pairs and
 * headers.
 */
package com.example.weibang.swaggerclient.auth;

import com.example.weibang.swaggerclient.Pair;

import java.util.List;
import java.util.Map;

public interface ParamApplier {
    void apply(List<Pair> queryParams, Map<String, String> headerParams);
}
