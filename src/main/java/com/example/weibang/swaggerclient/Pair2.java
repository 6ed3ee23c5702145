package com.example.weibang.swaggerclient;

/**
 * A query parameter as the api classes pass it to ApiClient.buildCall: a name and its value, both
 * kept as given (null stays "").
 */
public class Pair2 {
    private String name = "";
    private String value = "";

    public Pair2(String name, String value) {
        setName(name);
        setValue(value);
    }

    private void setName(String name) {
        if (name == null) return;
        this.name = name;
    }

    private void setValue(String value) {
        if (value == null) return;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
