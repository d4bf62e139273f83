/*
 * Mutable pair of a DataObject usage type and a usage name; setUsage sets both through the single
 * setters.
 */
package com.cisco.dmcommon.data;

import com.cisco.dmcommon.data.model.DataObject;

public class ObjectUsage
{
    /**
     * Starts null, while usageName starts as a non-null empty string.
     */
    private DataObject usageType = null;
    private String usageName = "";

    /** Creates a new instance of ObjectUsage */
    public ObjectUsage()
    {
    }

    public DataObject getUsageType()
    {
        return usageType;
    }

    public String getUsageName()
    {
        return usageName;
    }

    public void setUsageType(DataObject usageType)
    {
        this.usageType = usageType;
    }

    public void setUsageName(String usageName)
    {
        this.usageName = usageName;
    }

    public void setUsage(DataObject usageType, String usageName)
    {
        this.setUsageType(usageType);
        this.setUsageName(usageName);
    }

    // end of class
}
