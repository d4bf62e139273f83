/*
 * Represents one endpoint as an address plus an id text and writes it as "endpoint <address>
 * <id>", or as that line prefixed with "no " to delete it. The object key and equality both use
 * the address and the id.
 */
package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 ** MgcpEndpointRef holds the IP address and id text
 ** of an MGCP endpoint.
 **/
public class MgcpEndpointRef extends ConfigObject
{
    private IpAddress endpoint = null;
    private String endpointId = null;

    /**
     * Always throws, so an instance can only be made with an address and an id.
     */
    public MgcpEndpointRef()
    {
	// The constructor requires a reference, and cannot be empty
	throw new IllegalArgumentException();
    }

    public MgcpEndpointRef(IpAddress endpoint, String endpointId)
    {
	this.endpoint = endpoint;
	this.endpointId = endpointId;
    }

    public String getEndpointText()
    {
	return endpoint.toString();
    }

    public String getEndpointId()
    {
	return endpointId;
    }

    /**
     ** Key built from the endpoint address and id
     **/
    @Override
    public String getObjectKey()
    {
	return encodeIpAddress(endpoint) + encodeString(endpointId);
    }

    @Override
    public String toString()
    {
	return endpoint.toString() + " " + endpointId;
    }

    @Override
    public boolean equals(Object obj)
    {
	if ((obj == null) || (!(obj instanceof MgcpEndpointRef))) {
	    return false;
	}
	MgcpEndpointRef ptr = (MgcpEndpointRef)obj;
	// Addresses are compared with isSameAddress rather than equals; both fields must be non-null
	// here.
	return endpoint.isSameAddress(ptr.endpoint) && endpointId.equals(ptr.endpointId) ? true : false;
    }

    private String buildEndpointLine()
    {
	return "endpoint " + endpoint.toString() + " " + endpointId;
    }

    @Override
    public void generateDelete(Vector cmds)
    {
	appendLine(cmds, "no " + buildEndpointLine());
    }

    @Override
    public void generateDelta(ConfigObject old, Vector cmds)
    {
	// Writes the line for a new or changed endpoint and nothing when old is equal.
	if (old == null || !equals(old)) {
	    appendLine(cmds, buildEndpointLine());
	}
    }
}
