/*
 * Configuration setting made of a description and an optional value, rendered as the CLI line
 * 'description value'. The description is both the object key and the hash basis, while equals
 * also compares the value.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.Vector;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NamedValue<T> extends ConfigObject {
    protected String description;
    protected T value;

    public NamedValue(String description) {
        this.description = description;
    }

    public void setDescription(String s) {
        description = s;
    }

    public int hashCode() {
        return getObjectKey().hashCode();
    }

    public String getObjectKey() {
        return description;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NamedValue)) {
            return false;
        }
        NamedValue<T> cv = (NamedValue<T>) o;
        return bothEqual(description, cv.description) && bothEqual(value, cv.value);
    }

    public T getValue() {
        return value;
    }

    /**
     * Marks the object modified only on a real change, so setting the same value again leaves the
     * flag alone.
     */
    public void setValue(T s) {
        if (!bothEqual(s, value)) {
            value = s;
            setModified();
        }

    }

    @Override
    public void generateDelete(Vector<ConfigSetting> v) {
        addLine(v, "no " + describe());
    }

    public void generateDelta(ConfigObject o, Vector<ConfigSetting> v) {
        if (o != null && !(o instanceof NamedValue)) {
            throw new IllegalArgumentException("wrong argument type");
        }
        // Here a null target never equals this object, so a fresh setting always emits its line.
        // ValidatedString overrides equals to change that for empty values.
        if (!equals((NamedValue) o)) {
            addLine(v, describe());
        }
    }

    /**
     * Example: description timeout with value 30 gives 'timeout 30', and generateDelete then emits
     * 'no timeout 30'.
     */
    public String describe() {
        return value == null ? description : description + ' ' + value.toString();
    }

    public String getDescription() {
        return description;
    }
}
