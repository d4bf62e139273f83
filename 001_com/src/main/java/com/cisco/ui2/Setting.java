/*
 * Plain holder for one setting: an int id and a name set at construction, plus a display name,
 * description, string value and int priority set later.
 */
package com.cisco.ui2;

public class Setting {

    private String name;
    private int id;
    private String displayName;
    private String description;
    private String value;
    private int priority;

    /**
     * Only id and name are set here; displayName, description and value stay null and priority
     * stays 0 until their setters run.
     */
    public Setting(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    /**
     * id and name stay mutable through setters after construction.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
