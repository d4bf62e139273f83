/*
 * Holds one static ARP entry and turns it into configuration command lines. generateDelta compares
 * this entry with the one passed in and appends lines to the shared vector. With no counterpart it
 * writes the full command; when the two differ it writes a "no" form of the counterpart and then
 * this entry's command; when they are equal it writes nothing. The object key joins the address
 * string with the IP text, so the key ignores the MAC address and the alias flag.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public final class ArpEntry extends ConfigObject
{
    private String address = "";
    private IpAddress interfaceName = null;
    private String macAddress = "";
    private boolean alias = false;

    public ArpEntry(String address, IpAddress interfaceName,
        String macAddress, boolean alias)
    {
        // All three references are required because toCommandString, getObjectKey and equals
        // dereference them without checks.
        if ((null == address) || (null == interfaceName) || (null == macAddress))
        {
            throw new IllegalArgumentException();
        }
        this.address = address;
        this.interfaceName = interfaceName;
        this.macAddress = macAddress;
        this.alias = alias;
    }

    public String getAddress()
    {
        return address;
    }

    public String getMacAddress()
    {
        return macAddress;
    }

    public IpAddress getInterfaceName()
    {
        return interfaceName;
    }

    /** The entry's IP address (the field named interfaceName holds it). */
    public IpAddress getIpAddress()
    {
        return interfaceName;
    }

    public boolean isAlias()
    {
        return alias;
    }

    private String toCommandString()
    {
        return "arp " + address + " " + interfaceName.toString() + " " +
               macAddress + (alias ? " alias" : "");
    }

    public String getObjectKey()
    {
        return address + " " + interfaceName.toString();
    }

    public boolean equals(Object obj)
    {
        if ((null != obj) && (obj instanceof ArpEntry))
        {
            ArpEntry other = (ArpEntry) obj;
            // The IP values are compared with isSameAddress rather than equals, and all four
            // fields must match.
            return (address.equals(other.address) &&
                    interfaceName.isSameAddress(other.interfaceName) &&
                    macAddress.equals(other.macAddress) &&
                    alias == other.alias);
        }

        return false;
    }

    public void generateDelete(Vector vData)
    {
        appendLine(vData, "no " + toCommandString());
    }

    public void generateDelta(ConfigObject coOther, Vector vData)
    {
        // Anything other than null or another ArpEntry throws IllegalArgumentException.
        if ((null == coOther) || (coOther instanceof ArpEntry))
        {
            ArpEntry other = null;

            if (null == coOther)
            {
                appendLine(vData, toCommandString());
            }
            else if (!equals(coOther))
            {
                other = (ArpEntry) coOther;
                other.generateDelete(vData);
                appendLine(vData, toCommandString());
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }
}
