/*
 * Holds one named setting with a text value, an active flag and a status string, where equality
 * and hashing depend on the name alone.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class Setting extends ConfigObject {
    private String name;
    private String value;
    private boolean active;
    /**
     * Status starts as "false"; isStatusTrue matches exactly "true", so any other text, such as
     * "TRUE", reads as false.
     */
    private String status = "false";

    public Setting(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setActive(boolean b) {
        active = b;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public boolean isActive() {
        return active;
    }

    public boolean isStatusTrue() {
        return status.equals("true");
    }

    /**
     * Both generate methods leave commandList unchanged, so a setting adds no commands.
     */
    @Override
    public void generateDelete(Vector commandList) {
    }

    @Override
    public void generateDelta(ConfigObject val, Vector commandList) {
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(o instanceof Setting)) {
            return false;
        }
        Setting dynamicFilter = (Setting) o;
        // Value, active flag and status are ignored, so two settings named alike are equal.
        return (name.equals(dynamicFilter.getName()));
    }

    @Override
    public int hashCode() {
        // Hashing on the name alone keeps it consistent with equals.
        return name == null ? 0 : name.hashCode();
    }
}
