/*
 * Writes one named value into a request's query list or header map, picked by the location fixed
 * at construction; value and prefix stay settable, and apply uses whatever they hold when it is
 * called.
 */
package com.example.weibang.swaggerclient.auth;

import com.example.weibang.swaggerclient.Pair;

import java.util.List;
import java.util.Map;

public class ApiParam implements ParamApplier {
    private final String name;
    private final String location;
    private String value;
    private String prefix;

    public ApiParam(String location, String name) {
        this.location = location;
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void apply(List<Pair> queryParams, Map<String, String> headerParams) {

        // Nothing is added while no value is set.
        if (value == null) return;

        String fullValue = value;
        if (prefix != null) {
            // A prefix "P" and a value "v" give "P v".
            fullValue = prefix + ' ' + value;
        }

        // Matching is case-sensitive, and any other location adds nothing; a header replaces an
        // earlier one of the same name, while query pairs are appended.
        if ("query".equals(location)) {
            queryParams.add(new Pair(name, fullValue));
        } else if ("header".equals(location)) {
            headerParams.put(name, fullValue);
        }
    }


}
