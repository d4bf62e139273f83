/*
 * Holds a fixed name string and value string, both set once by the constructor.
 */
package com.cisco.pdm.cert.ui;

class NameValuePair {
    private String name;
    private String value;

    NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    String getName() {
        return this.name;
    }

    String getValue() {
        return this.value;
    }
}
