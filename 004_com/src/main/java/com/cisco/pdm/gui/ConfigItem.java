/*
 * Abstract base for a named configuration item that keeps a name, a description that starts empty,
 * and an availability flag that starts true. Subclasses must supply validate, and every other hook
 * is an empty default they may override.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.ServiceGroup;

public abstract class ConfigItem {

    String name;
    String description = "";
    boolean available = true;
    
    public ConfigItem() {
    }

    public ConfigItem(String name) {
        this.name = name;
    }

    public void setValue(String value) {}

    public void onNameChanged(String value) {}
    
    abstract boolean validate(String value);

    void onValueChanged(ArpStaticTree table) {}

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
    
    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
    
    String getHint(String value) {
        return "";
    }

    /**
     * Returns the name unchanged, so callers get no normalizing from this base class.
     */
    public static String normalize(String name) {
        return name;
    }

    public void apply(ServiceGroup group) {

    }
    
    void update(String name, ArpStaticTree table) {
    }

    public String toString() {
        
        StringBuffer result = new StringBuffer();
        result.append("name = " + name);
        result.append(" available? = " + available);
        return result.toString();
    }
}
