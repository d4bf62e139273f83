/*
 * Plain mutable holder for one metric's name, description, unit, type, position and value. Setters
 * store arguments as given with no checks, and unset fields read back as null, or 0 for the index.
 */
package com.cisco.pdm.monitor2;

public class MetricEntry
{
    private String name;
    private String description;
    private String unit;
    private String type;
    private int index;
    /**
     * Stored as a String, not a number; no conversion happens in this class.
     */
    private String value;

    public String getName()
    {
        return this.name; }

    public String getDescription()
    {
        return this.description; }

    public String getUnit()
    {
        return this.unit; }

    public String getType()
    {
        return this.type; }

    public String getValue()
    {
        return this.value; }

    public int getIndex()
    {
        return this.index;
    }

    public void setName(String paramString)
    {
        this.name = paramString;
    }
    public void setDescription(String paramString) {
        this.description = paramString;
    }
    public void setUnit(String paramString) {
        this.unit = paramString;
    }
    public void setType(String paramString) {
        this.type = paramString;
    }
    public void setValue(String paramString) {
        this.value = paramString;
    }
    public void setIndex(int paramInt) {
        this.index = paramInt;
    }
}
