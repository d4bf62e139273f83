package com.cisco.pdm.ui;

/**
 * A name and its value, both editable: an SSL server-name entry of the SSL settings (domain name and
 * the trustpoint that serves it).
 */
public class NamePair {
    private String name;
    private String value;

    public NamePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
