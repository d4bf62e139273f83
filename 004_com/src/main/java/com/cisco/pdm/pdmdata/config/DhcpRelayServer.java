package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/** An (config) RPC software object which maintains the status of a
  * given DHCP relay server specification.
  */

public class DhcpRelayServer extends ValidatorBase
{
	// dhcprelay server commands
	protected static final String DHCP_SERVER_PREFIX = "dhcprelay server ";
   protected static final String NO_DHCP_SERVER_PREFIX = "no dhcprelay server ";

	// we use the server's IP as part of the key
	private IpAddress address;
	private String	  interfaceName;

	/** constructor */
	public DhcpRelayServer(IpAddress address, String interfaceName)
	{
		// Both values are required, because equals and the commands dereference them.
		if (address == null || interfaceName == null)
		{
  		 throw new IllegalArgumentException();
		}

		this.address = address;
		this.interfaceName = interfaceName;
	}

	/////////////// set/get  /////////////////////

	public String getInterfaceName()			   { return interfaceName; }
	public IpAddress	getAddress()  	   		{ return address; }
	public String	getAddressText()	   		{ return ipToString(address); }


	/**
	 * The key uses only the address, so two servers on the same IP but different interfaces share
	 * a key even though equals tells them apart.
	 */
	public String getObjectKey()
	{
		return encodeIp(address);
	}

	/////////// object interface overrides ////////////////////

	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof DhcpRelayServer))
		{
			return false;
		}

		DhcpRelayServer dhcpServer = (DhcpRelayServer)obj;

		return (address.equalsAddress(dhcpServer.address) && 
              interfaceName.equals(dhcpServer.interfaceName));
	}

	/**
	 * The address is cloned; the interface name is a String and is shared.
	 */
	public Object clone()
	{
		DhcpRelayServer dhcpServer = (DhcpRelayServer)super.clone();
		dhcpServer.address = (IpAddress)address.clone();

		return dhcpServer;
	}

	/////////// DiffInterface implementation ///////////////////
	public void collectChanges(Vector commands)
	{
		addNewMessage(commands, NO_DHCP_SERVER_PREFIX + address + " " + interfaceName);
	}

	public void diffAgainst(ValidatorBase baseLink, Vector commands)
	{
		// ensure correct type
		if (baseLink != null && !(baseLink instanceof DhcpRelayServer))
		{
			throw new IllegalArgumentException();
		}

		// if null, add the server
		if (baseLink == null)
		{
			addNewMessage(commands, DHCP_SERVER_PREFIX + address + " " + interfaceName);
		}
		// otherwise, check if they're different
		else
		{
			// A changed server is removed first and then added, so the no-form comes before the
			// new command.
			if (!this.equals(baseLink))
			{
				baseLink.collectChanges(commands);
				addNewMessage(commands, DHCP_SERVER_PREFIX + address + " " + interfaceName);
			}
		}
	}
}
