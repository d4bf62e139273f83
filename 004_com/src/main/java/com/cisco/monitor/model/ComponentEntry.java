/*
 * Holds one component's child tags as name-to-text pairs, filled by the update parsers through
 * getAttributes. Each getter reads one fixed, case-sensitive key and returns null when that tag
 * was absent.
 */
package com.cisco.monitor.model;

import java.util.Hashtable;

public class ComponentEntry
{
    private Hashtable attributes = new Hashtable();
    private String nameKey = "name";

    private String currentVersionKey = "CurrentVersion";
    /**
     * VirusUpdateInfo.getLatestEntry reads this key's value as a date and skips entries where it
     * is "0".
     */
    private String lastUpdatedKey = "LastUpdated";

    private String statusKey = "status";
    private String descriptionKey = "description";

    public String getCurrentVersion()
    {
        return (String)this.attributes.get(this.currentVersionKey);
    }


    public String getName()
    {
        return (String)this.attributes.get(this.nameKey);
    }


    public String getLastUpdated()
    {
        return (String)this.attributes.get(this.lastUpdatedKey);
    }


    public java.util.Hashtable getAttributes()
    {
        return attributes;
    }

    public String getStatus()
    {
        return (String)this.attributes.get(this.statusKey);
    }

    public String getDescription()
    {
        return (String)this.attributes.get(this.descriptionKey);
    }
}
