/*
 * Boolean named attribute whose description can carry extra words for the true and false states,
 * and which Jackson serializes as a bare boolean. Every constructor leads to the four-argument
 * one, so an omitted value is false and omitted texts are null.
 */
package com.cisco.pdm.pdmdata.model;

import com.fasterxml.jackson.annotation.JsonValue;

public class FlagAttribute extends NamedValue<Boolean> {
    protected final String trueText;
    protected final String falseText;

    public FlagAttribute(String name) {
        this(name, false);
    }

    public FlagAttribute(String name, boolean value) {
        this(name, value, null, null);
    }

    public FlagAttribute(String name, String trueText, String falseText) {
        this(name, false, trueText, falseText);
    }

    public FlagAttribute(String name, boolean value, String trueText, String falseText) {
        super(name);
        setValue(value);
        this.trueText = trueText;
        this.falseText = falseText;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlagAttribute)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        FlagAttribute other = (FlagAttribute) obj;
        if (this.trueText != other.trueText || this.falseText != other.falseText) {
            return false;
        }
        return true;
    }

    /**
     * Picks trueText when the value is true and falseText otherwise; either may be null.
     */
    protected String getActiveText() {
        return value.booleanValue() ? trueText : falseText;
    }

    @Override
    public String describe() {
        // When the active text is null, the wording falls back to a negation prefix. Description
        // "logging" with value false gives "no logging"; with falseText "off" it gives "logging
        // off".
        if (getActiveText() != null) {
            return description + ' ' + getActiveText();
        }
        return getValue().booleanValue() ? description : "no " + description;
    }

    /**
     * Jackson writes the object as just this boolean, so the name and texts do not appear in the
     * JSON.
     */
    @JsonValue
    public boolean getValue3() {
        return value.booleanValue();
    }
}
