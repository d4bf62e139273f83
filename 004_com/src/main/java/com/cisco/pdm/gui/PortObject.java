/*
 * Holds one port entry of a service group: the raw value is what apply adds to the group, and a
 * form without a leading "eq" becomes the description.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.ServiceGroup;

import java.util.StringTokenizer;

/**
 * A port object of a service group holding a single port value.
 */

class PortObject extends ConfigItem
{
    String portValue = "";

    public PortObject() {
    }

    public PortObject(String portValue) {
	name = portValue;
	this.portValue = portValue;
	description = normalize(portValue);
    }

    public void setValue(String portValue)
    {
	this.portValue = portValue;
	description = normalize(portValue);
    }

    /**
     * Drops a leading "eq" token: "eq 80" gives "80", while "range 1 10" comes back unchanged. The
     * value needs at least one token, and "eq" needs a second, or StringTokenizer throws
     * NoSuchElementException.
     */
    public static String normalize(String portValue)
    {
	StringTokenizer tokt = new StringTokenizer(portValue);
	String maybeEq = tokt.nextToken();
	if (maybeEq.equals("eq")) {
	    return tokt.nextToken();
	} else {
	    return portValue;
	}
    }

    public boolean validate(String description)
    {
	// Compares against the raw value, so "eq 80" does not validate against "80".
	return portValue.equals(description);
    }

    String getHint(String loc)
    {
	// Appends "/port-object%20eq%20" and the description to loc, with spaces encoded as %20; port
	// 80 gives loc + "/port-object%20eq%2080".
	StringBuffer hint = new StringBuffer(loc);
	hint.append("/port-object%20eq%20");
	hint.append(description);
	return hint.toString();
    }
    
    public void apply(ServiceGroup sg)
    {
	sg.addPort(portValue);
    }

    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("name = " + name);
	sb.append(" available? = " + available);
	sb.append(" portObject: ");
	sb.append(portValue);
        return sb.toString();
    }

}
