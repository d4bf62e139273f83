/*
 * Represents one "aaa authentication clear-conn" entry made of a service string, an address and a
 * mask, and turns the difference between two such entries into CLI lines. buildKey joins the three
 * parts with spaces and serves both as the object key and as the command tail, so generateDelete
 * and generateDelta emit the same text, with or without the "no" prefix.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AaaClearConnConfig extends ConfigObject
{
    private String service;

    private IpAddress address;

    private NetworkMask mask;

    public AaaClearConnConfig(String serviceString, IpAddress ipAddress, NetworkMask maskObj)
    {
        super();

        service = serviceString;
        address = ipAddress;
        mask = maskObj;
    }

    public String getService()
    {
        return service;
    }

    public IpAddress getAddress()
    {
        return address;
    }

    public NetworkMask getMask()
    {
        return mask;
    }

    public String buildKey()
    {
        return service + " " + address + " " + mask;
    }

    public String getObjectKey()
    {
        return buildKey();
    }

    /**
     * The service must match exactly, while the address and mask are checked with their own
     * hasText methods rather than by comparing strings.
     */
    public boolean matches(String serviceString, String addressString, String maskString)
    {
        return (service.equals(serviceString) && address.hasText(addressString) && mask
                .hasText(maskString));
    }

    /**
     * The address and mask are compared with isSameAddress and isSameMask rather than equals, and
     * the service string must be identical.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;

        if (!(obj instanceof AaaClearConnConfig))
            return false;

        AaaClearConnConfig temp = (AaaClearConnConfig) obj;

        return (service.equals(temp.service)
                && address.isSameAddress(temp.address) && mask
                    .isSameMask(temp.mask));
    }

    public void generateDelete(Vector settings)
    {
        appendLine(settings, "no aaa authentication clear-conn "
                + buildKey());
    }

    /**
     * With no old entry, only the add line is emitted. An old entry that differs is first removed
     * with its own delete line, and then the new line is added. An equal old entry emits nothing,
     * and an old object of any other type throws.
     */
    public void generateDelta(ConfigObject old, Vector settings)
    {
        if (old == null || old instanceof AaaClearConnConfig)
        {
            if (old == null)
            {
                appendLine(settings, "aaa authentication clear-conn " + buildKey());
            }
            else if (!equals(old))
            {
                old.generateDelete(settings);

                appendLine(settings, "aaa authentication clear-conn " + buildKey());
            }

            return;
        }

        throw new IllegalArgumentException(
                "AAAEntryCollect is called with wrong parameters");
    }
}
