/*
 * Plain holder for one configuration entry's eight string attributes, kept public and mutable,
 * with no behavior of its own.
 */
package com.cisco.pdm.ui;

class ConfigRow {

    public String name = null;
    public String value;
    public String type;
    public String status;
    public String description;
    public String group;
    public String source;
    public String scope;

    /**
     * Arguments are assigned one-to-one to the fields in declaration order, and null arguments are
     * stored as given. The explicit null initializer for name is always overwritten here.
     */
    public ConfigRow(String name,
                     String value,
                     String type,
                     String status,
                     String description,
                     String group,
                     String source,
                     String scope) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.status = status;
        this.description = description;
        this.group = group;
        this.source = source;
        this.scope = scope;
    }

}
