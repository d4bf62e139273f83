/*
 * Holds status attributes in a Hashtable; getStatus and getName cast the values stored under the
 * keys "status" and "name", and return null when absent.
 */
package com.cisco.monitor.events;

import java.util.Hashtable;

public class ComponentStatus
{
    private Hashtable attributes = new Hashtable();
    private String name = "name";
    private String statusKey = "status";

    public String getStatus()
    {
        return (String)this.attributes.get(statusKey);
    }

    public String getName()
    {
        return (String)this.attributes.get(this.name);
    }

    public java.util.Hashtable getAttributes(){return this.attributes;}
}
