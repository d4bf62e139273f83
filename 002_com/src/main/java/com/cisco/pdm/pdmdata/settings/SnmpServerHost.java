package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Vector;

/**
 * This object encodes a single snmp-server host or host-group command line.
 */
public class SnmpServerHost extends AbstractDMObject
{

	public static final int DEFAULT_UDP_PORT = 162;
	public static final int MAX_COMMUNITY_LENGTH = 32;

	public static final String PORT_PLACEHOLDER = "-";

	public static final String POLL = "Poll";
	public static final String TRAP = "Trap";
	public static final String POLL_AND_TRAP = "Poll, Trap";
	public static final String VERSION_1 = "1";

	private String address;
	private String hostGroupName;
	private String community;
	private int aclNumber = 0;
	private String version;
	private boolean poll;
	private boolean trap;
	private int udpPort = DEFAULT_UDP_PORT;
	private String user;
	boolean useUserList = false;
	boolean deleting = false;
	boolean enabled = false;
	boolean host = false;
	
	public SnmpServerHost()
    {
        // Instances come only from the full constructor.
        throw new IllegalArgumentException();
    }

	/**
	 * Creates a new <code>SnmpServerHost</code>.
	 * 
	 * @param address
	 *            - the IP address of the SNMP host
	 * @param hostGroupName
	 * @param community
	 *            - the SNMP community string
	 * @param aclNumber
	 *            - the number written before the community string
	 * @param version
	 *            - the SNMP version
	 * @param poll
	 *            - the host is used to poll
	 * @param trap
	 *            - the host is used to receive traps
	 * @param udpPort
	 *            - the UDP port number used
	 * @param user
	 *            - user name to be associated with the host object for SNMPv3
	 */
	public SnmpServerHost(String address, String hostGroupName, String community, int aclNumber, String version,
			boolean poll, boolean trap, int udpPort, String user)
	{
		// A host must have an address and at least one of poll or trap.
		if (address == null || (!poll && !trap) || udpPort <= 0 || udpPort >= (1 << 16))
		{
			throw new IllegalArgumentException();
		}
		this.address = address;
		this.hostGroupName = hostGroupName;
		this.community = community;
		this.aclNumber = aclNumber;
		this.version = version;
		this.poll = poll;
		this.trap = trap;
		this.udpPort = udpPort;
		this.user = user;
	}

	/**
	 * Gets the username.
	 * 
	 * @return the username
	 */
	public String getUser()
	{
		return user;
	}

	/**
	 * Sets the username.
	 * 
	 * @param user
	 *            - the username to set
	 */
	public void setUser(String user)
	{
		this.user = user;
	}

	/**
	 * Gets the address of the SNMP host.
	 * 
	 * @return the ip address of the SNMP host
	 */
	public String getAddress()
	{
		return address;
	}

	/**
	 * Gets the community string used for queries to this host.
	 * 
	 * @return the community string
	 */
	public String getCommunity()
	{
		return community;
	}

	/**
	 * Sets the community string used for queries to this host.
	 * 
	 * @param community
	 *            - the community string
	 */
	public void setCommunity(String community)
	{
		this.community = community;
	}

	/**
	 * Gets the number of the ACL to be used for this host.
	 * 
	 * @return the number of the ACL
	 */
	public int getAclNumber()
	{
		return aclNumber;
	}

	/**
	 * Sets the number of the ACL to be used for this host.
	 * 
	 * @param aclNumber
	 *            - the number of the ACL
	 */
	public void setAclNumber(int aclNumber)
	{
		if (this.aclNumber != aclNumber)
		{
			this.aclNumber = aclNumber;
			setModified();
		}
	}

	/**
	 * Gets the version of SNMP to be used for polling this host.
	 * 
	 * @return the version of SNMP to be used
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * Gets a string indicating whether this host is used for polling, or generating traps, or both.
	 * 
	 * @return the direction, whether polling, traps, or both
	 */
	public String getPollOrTrapMode()
	{
		// Both flags set gives POLL_AND_TRAP. The setters can clear both, which also gives
		// POLL_AND_TRAP.
		if (this.poll && !this.trap)
		{
			return POLL;
		}
		else if (this.trap && !this.poll)
		{
			return TRAP;
		}
		else
		{
			return POLL_AND_TRAP;
		}
	}

	/**
	 * Indicates whether this host is used for polling.
	 * 
	 * @return the poll flag
	 */
	public boolean isPoll()
	{
		return poll;
	}

	/**
	 * Sets or clears the flag which controls whether this host is used for polling.
	 * 
	 * @param poll
	 *            - the poll flag to be set
	 */
	public void setPoll(boolean poll)
	{
		if (this.poll != poll)
		{
			this.poll = poll;
			setModified();
		}
	}

	/**
	 * Indicates whether this host is used for generating traps to it.
	 * 
	 * @return the traps flag
	 */
	public boolean isTrap()
	{
		return trap;
	}

	/**
	 * Sets or clears the flag which controls whether this host is used for generating traps to it.
	 * 
	 * @param traps
	 *            the traps flag to be set
	 */
	public void setTrap(boolean traps)
	{
		if (this.trap != traps)
		{
			this.trap = traps;
			setModified();
		}
	}

	public String getHostGroupName()
	{
		return hostGroupName;
	}
	
	public String getHostGroupNameText()
	{
		if (hostGroupName == null)
			return null;
		return hostGroupName.toString();
	}

	/**
	 * Gets the UDP port being used for communicating with this host.
	 * 
	 * @return the UDP port number used
	 */
	public int getUdpPort()
	{
		return udpPort;
	}

	/**
	 * Sets the UDP port being used for communicating with this host. The UDP port isn't used for polling hosts.
	 * 
	 * @param udpPort
	 *            - the udp port to use
	 */
	public void setUdpPort(int udpPort)
	{
		// A port change marks modified only for trap hosts, since only they write udp-port.
		if (this.udpPort != udpPort)
		{
			this.udpPort = udpPort;
			if (this.trap)
			{
				setModified();
			}
		}
	}

	/**
	 * Gets the UDP port string to be displayed in the host list, or a placeholder for poll-only hosts.
	 * 
	 * @return the UDP port string to be displayed
	 */
	public String getPortDisplay()
	{
		return ((this.poll && !this.trap) ? PORT_PLACEHOLDER : (Integer.toString(udpPort)));
	}

	/**
	 * @param use
	 *            whether this object uses the user-list vs user bits
	 */
	public void setUseUserList(boolean use)
	{
		useUserList = use;
	}

	/**
	 * @return whether the useUserList bit has been set
	 */
	public boolean isUseUserList()
	{
		return useUserList;
	}

	public String getTypeName()
	{
		// host defaults to false, so a new object is a host-group until setHost(true).
		return !host ? "host-group" : "host";
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	/**
	 * @return the host
	 */
	public boolean isHost()
	{
		return host;
	}
	
	/**
	 * @param host the host to set
	 */
	public void setHost(boolean host)
	{
		this.host = host;
	}
	
	/**
	 * Builds the command line for this object.
	 * 
	 * @return the CLI line
	 */
	private String buildCommandLine()
	{
		StringBuffer sb = new StringBuffer();
		// The order is type, address, group name, then mode, community, version with user, and
		// udp-port.
		sb.append("snmp-server " + getTypeName() + " " + getAddress() + " " + getHostGroupName());
		// The mode keyword is written only when exactly one of poll or trap is set. Both set
		// writes none.
		if (poll && !trap)
		{
			sb.append(" poll");
		}
		else if (trap && !poll)
		{
			sb.append(" trap");
		}
		if (community != null && community.length() > 0)
		{
			sb.append(" community ");
			// An ACL number of 0 means none is written.
			if (aclNumber != 0)
			{
				sb.append(aclNumber).append(" ");
			}
			sb.append(community);
		}
		if ((version != null) && (version.length() > 0))
		{
			// 1 , 2c
			sb.append(" version " + version);
			if (version.equals("3"))
			{
				DhcpModule system = AsdmMainWindow.getFirePowerDevice().getDhcpModule();
				// A removal line looks the group up in the original configuration rather than the
				// edited one.
				if (deleting)
				{
					system = AsdmMainWindow.getFirePowerDevice().getOriginal().getDhcpModule();
				}
				SnmpObjectKey snmpUserGroup = system.getGroup(user);
				// "user-list" is written only when the flag is set and a group of that name
				// exists; otherwise the bare user is written.
				if (isUseUserList() && null != snmpUserGroup)
				{
					sb.append(" user-list " + user);
				}
				else
				{
					sb.append(" " + user);
				}
			}
		}
		// udp-port is written only for trap hosts with a port in 1..65535 other than the default
		// 162.
		if ((trap) && (udpPort > 0) && (udpPort < (1 << 16)) && (udpPort != 162))
		{
			sb.append(" udp-port " + Integer.toString(udpPort));
		}

		return sb.toString();
	}

	@Override
	public String getObjectKey()
	{
		if (host)
		{
			// Host and host-group entries with the same address get different keys.
			return encodeString("host") + encodeString(getAddress()) + getHostGroupName();
		}
		else
		{
			return encodeString("host-group") + encodeString(getAddress()) + getHostGroupName();
		}
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == null || !(other instanceof SnmpServerHost))
		{
			return false;
		}
		SnmpServerHost that = (SnmpServerHost) other;
		// compare UDP ports only if not in poll mode only
		if (this.trap)
		{
			if (that.getUdpPort() != this.udpPort)
			{
				return false;
			}
		}
		// community may be null
		return this.address.equals(that.address) && this.getHostGroupName().equals(that.getHostGroupName())
				&& equalsNullable(this.community, that.community)
				&& this.aclNumber == that.aclNumber && this.version.equals(that.version)
				&& this.poll == that.poll && this.trap == that.trap
				&& equalsNullable(this.user, that.getUser());
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	@Override
	public Object clone()
	{
		return (SnmpServerHost) super.clone();
	}

	@Override
	public void generateDelete(Vector<CliCommand> cmds)
	{
		// Set before building, so a version 3 line uses the original configuration. It is never
		// cleared.
		deleting = true;
		addLine(cmds, "no " + buildCommandLine());
	}

	@Override
	public void generateDelta(AbstractDMObject base, Vector<CliCommand> cmds)
	{
		if (base != null && !(base instanceof SnmpServerHost))
		{
			throw new IllegalArgumentException();
		}
		// The parser is set before any line is added.
		setResponseParser(LineFilter.instance);
		if (base == null)
		{
			addLine(cmds, buildCommandLine());
		}
		else if (!equals(base))
		{
			// all changes
			addLine(cmds, buildCommandLine());
		}
	}
}
