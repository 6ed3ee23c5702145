package com.example.weibang.swaggerclient;

/**
 * One query parameter or header: a name and its value, both kept as given.
 */
public class Pair {
    private String name = "";
    private String value = "";

    public Pair(String name, String value) {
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
