/*
 * Holds a fixed name and value, both set once in the constructor; only the value can be read.
 */
package com.bytedance.topgo.utils.http;

/**
 * A name and its value, such as a DNS property and the server address it holds.
 */
public class NVP {

    private final String name;

    private final String value;

    public NVP(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
