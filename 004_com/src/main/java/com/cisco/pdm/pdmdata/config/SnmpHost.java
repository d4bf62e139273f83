/*
 * Models one SNMP management host, identified by name and IP address, with community, version,
 * poll and trap roles, and trap UDP port. It renders the host as a snmp-server host command.
 * buildCommand feeds collectChanges, which prefixes no to remove the host, and diffAgainst, which
 * emits the whole command when the host is new or differs from its reference. The role and port
 * setters report modification upward only when the value changes, and for the port only on trap
 * hosts.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class SnmpHost extends ValidatorBase {

/*** public constants ***/

	public static final int DEFAULT_TRAP_PORT = 162;

	public static final int MAX_COMMUNITY_LENGTH = 32;

	public static final String PORT_NONE_TEXT = "-";

	// host types
	public static final String TYPE_POLL = "Poll";

	public static final String TYPE_TRAP = "Trap";

	public static final String TYPE_POLL_TRAP = "Poll, Trap";

	public static final String VERSION_1 = "1";


/*** private variables ***/

	// snmp host and address
	private String host;
	private IpAddress address;

	// trap port
	private int port = DEFAULT_TRAP_PORT;

	// community name
	private String community;

	// version string
	private String version;

	// host is either polling or trap host or both
	private boolean poll;
	private boolean trap;


/*** public methods ***/

	// constructor
	public SnmpHost()
	{
		// Always throws, so hosts must come from the full constructor.
		throw new IllegalArgumentException();
	}
	

	// complete constructor
	public SnmpHost(String hostname, IpAddress ipaddress, String community_name,
					String version_string, boolean poll_host, boolean trap_host,
					int port_number)
	{
		// at least one host type should be set
		if (hostname == null || (poll_host == false && trap_host == false) ||
				port_number <= 0 || port_number >= 65536)
			throw new IllegalArgumentException();
		// Reached only with a name, at least one of poll or trap, and a port in 1..65535; address,
		// community and version may be null.
		host = hostname;
		address = ipaddress;
		community = community_name;
		version = version_string;
		poll = poll_host;
		trap = trap_host;
		port = port_number;
	}


	// get variables
	public String getHost() { return host; }

	public String getCommunity() { return community; }

	// does not mark the host as modified
	public void setCommunity(String communityName)
	{
		community = communityName; 
	}

	public String getVersion() { return version; }

	public String getHostType() {
		// Any combination other than exactly one flag set yields Poll, Trap, including both flags
		// cleared through the setters.
		if (poll && !trap)
			return TYPE_POLL;
		else if (!poll && trap)
			return TYPE_TRAP;
		return TYPE_POLL_TRAP;
	}

	public boolean isPoll() { return poll; }

	public void setPoll(boolean yesno)
	{
		if (poll != yesno)
		{
			poll = yesno;
			propagateModified();
		}
	}


	public boolean isTrap() { return trap; }

	public void setTrap(boolean yesno)
	{
		if (trap != yesno)
		{
			trap = yesno;
			propagateModified();
		}
	}

	// returns 0.0.0.0 when no address is set
	public String getAddress() {
        if (address == null)
            return "0.0.0.0";
        return address.toString();
	}

	public String getAddressOrNull() {
	    if (address == null)
	        return null;
	    return address.toString();
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port)
	{
		if (this.port != port)
		{
			this.port = port;
			// The port reaches the command only for trap hosts, so a port change on a poll-only
			// host is stored without marking the host modified.
			if (trap)
				propagateModified();
		}
	}

	/**
	 * Example: poll true and trap false give -, while trap hosts and the case with both flags
	 * false show the number.
	 */
	public String getPortText() { return (!poll || trap) ? Integer.toString(port) : PORT_NONE_TEXT; }


	// builds the snmp-server host command
	private String buildCommand()
	{
		StringBuffer buffer = new StringBuffer();

		// first the host
		buffer.append("snmp-server host " + getHost() + " " + getAddress());

		// then the type
		if (poll && !trap)
			buffer.append(" poll");
		else if (trap && !poll)
			buffer.append(" trap");

		// community name
		if (community != null && community.length() > 0)
			buffer.append(" community " + community);

		// version
		if (version != null && version.length() > 0)
			buffer.append(" version " + version);

		// UDP port (optional)
		if (trap && port > 0 && port < 65536 && port != DEFAULT_TRAP_PORT)
			buffer.append(" udp-port " + Integer.toString(port));

		return buffer.toString();
	}

	public String getObjectKey()
	{
		// the key combines the host and the IP address
		return encodeString(getHost()) + encodeIpString(getAddress());
	}

	// method that checks the equality of two same-type object
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof SnmpHost)
		{
			SnmpHost sh = (SnmpHost)obj;
			// The port is compared only when this host is a trap host, in line with buildCommand
			// printing it only for trap hosts.
			if (this.trap)
				if (this.port != sh.getPort())
					return false;
			return this.host.equals(sh.host) && this.getAddress().equals(sh.getAddress()) &&
					this.community != null && this.community.equals(sh.community) && this.version.equals(sh.version) &&
					this.poll == sh.poll && this.trap == sh.trap;
		}
		return false;
	}
	

	public Object clone()
	{
		SnmpHost sh = (SnmpHost)super.clone();
		if (sh.address != null)
			sh.address = (IpAddress)address.clone();
		return sh;
	}
	

	// collection method
	public void collectChanges(Vector changes)
	{
		addNewMessage(changes, "no " + buildCommand());
	}

	public void diffAgainst(ValidatorBase obj, Vector changes)
	{
		if (obj != null && !(obj instanceof SnmpHost))
			throw new IllegalArgumentException();

		// The origin is set to the long new-filter before any message is added.
		setOrigin(OutputFilter.NEW_FILTER_LONG);

		if (obj == null)
			addNewMessage(changes, buildCommand());
		else
		{
			// Differences are not itemised; the full command is emitted once.
			if (! equals(obj))
				addNewMessage(changes, buildCommand());
		}
	}
}
