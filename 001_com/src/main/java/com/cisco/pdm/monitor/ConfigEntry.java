/*
 * Holds one configuration record as eight public string fields that callers read and write
 * directly, with no validation or behavior.
 */
package com.cisco.pdm.monitor;

public class ConfigEntry
{
    public String name;
    public String value;
    public String type;
    public String mode;
    public String address;
    public String mask;
    public String gateway;
    public String description;
    
    /**
     * Sets every field to an empty string, so fields of a default entry are never null.
     */
    public ConfigEntry()
    {
        this.name = "";
        this.value = "";
        this.type = "";
        this.mode = "";
        this.address = "";
        this.mask = "";
        this.gateway = "";
        this.description = "";
    };
    
    /**
     * Stores the arguments as given, so null arguments leave null fields.
     */
    public ConfigEntry(String name, String value, String type, String mode,
                       String address, String mask, String gateway, String description)
    {
        this.name = name;
        this.value = value;
        this.type = type;
        this.mode = mode;
        this.address = address;
        this.mask = mask;
        this.gateway = gateway;
        this.description = description;
    };
}
