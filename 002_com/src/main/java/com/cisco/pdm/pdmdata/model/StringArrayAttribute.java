package com.cisco.pdm.pdmdata.model;

/**
 * A text attribute that also carries a list of command arguments.
 */
public class StringArrayAttribute extends ValidatedString {
    protected String[] args;

    public StringArrayAttribute(String name, String text, String... args) {
        super(name);
        setValue(text);
        // Stores the argument array itself; getArgs returns it without copying.
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }
}
