/*
 * Plain holder for a setting's name, value and description strings. The fields start null and
 * accept any value, including null, without checks.
 */
package com.cisco.pdm.ui;

class Setting
{
    String name;
    String value;
    String description;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
