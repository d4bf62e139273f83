package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class SnmpConfig extends SortedCollection<ConfigObject> 
{	
	public static final int MIN_PRINTABLE_CHAR = 32;
	public static final int MIN_ASCII_CHAR = 32;
	public static final int MAX_ASCII_CHAR = 127;
	public static final int MAX_CHAR_VALUE = 127;
	/**
	 * 161 is the standard SNMP agent port.
	 */
	public static final int DEFAULT_PORT = 161;
	private static final String EMPTY_STRING = "";

	/**
	 * Indexes here must match the *_CATEGORY constants below. generateDelta also picks entries by
	 * literal index (1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12), so reordering this array changes the
	 * commands sent.
	 */
	public static final String[] TRAP_KEYWORDS = {
		/* -- snmp keywords, indexed by category */
		"command_place_holder",	/* 0 unused */
		"snmp",					/* 1 general traps */
		"syslog",				/* 2 log trap */
		"ipsec",				/* 3 ipsec traps */
		"entity",				/* 4 entity traps */
		"remote-access",		/* 5 remote access */
		"all",					/* 6 any */
		"resource",				/* 7 resource usage */
		"cpu",					/* 8 cpu traps */
		"nat",					/* 9 nat traps */
		"connection-limit-reached",
					/* 10 connection limit reached */
		"memory-threshold",
					/* 11 memory threshold */
		"interface-threshold",
					/* 12 interface threshold */
		"ikev2",				/* 13 ikev2 traps */
		"interface",			/* 14 interface trap */
		"config"				/* 15 config traps */
	};

	/*
	 * Trap categories, matching the indexes of TRAP_KEYWORDS.
	*/
	public static final int GENERAL_CATEGORY = 1;
	public static final int SYSLOG_CATEGORY = 2;				/* syslog */
	public static final int IPSEC_CATEGORY = 3;				/* ipsec */
	public static final int ENTITY_CATEGORY = 4;				/* entity */
	public static final int REMOTE_ACCESS_CATEGORY = 5;		/* remote-access */
	public static final int ALL_CATEGORY = 6;				/* all */
	public static final int RESOURCE_CATEGORY = 7;			/* resource */
	public static final int CPU_CATEGORY = 8;
	public static final int NAT_CATEGORY = 9;
	public static final int CONNECTION_LIMIT_CATEGORY = 10;
	public static final int MEMORY_THRESHOLD_CATEGORY = 11;
	public static final int INTERFACE_THRESHOLD_CATEGORY = 12;
	public static final int IKEV2_CATEGORY = 13;
	public static final int INTERFACE_CATEGORY = 14;
	public static final int CONFIG_CATEGORY = 15;

	private static final String[] GENERAL_TRAPS = {
		"authentication",			/* Authentication traps */
		"linkup",				/* Link state traps */
		"linkdown",
		"coldstart",			/* System boot traps */
		"warmstart" };

	/**
	 * Static fields initialise in textual order, so these constants are 0..3 and match positions in
	 * GENERAL_TRAPS. Reordering them changes their values.
	 */
	private static int enumCounter = 0;

	public static final int SNMP_AUTHENTICATION = enumCounter++;
	public static final int SNMP_LINKUP = enumCounter++;
	public static final int SNMP_LINKDOWN = enumCounter++;
	public static final int SNMP_COLDSTART = enumCounter++;

	private static int actionCounter = 0;
	/**
	 * The counter yields 0, 1, 2, 3, 4 in declaration order. Inserting a constant shifts every
	 * later value.
	 */
	public static final int ACTION_NONE = actionCounter++;
	public static final int ACTION_ADD = actionCounter++;
	public static final int ACTION_REMOVE = actionCounter++;
	public static final int ACTION_REPLACE = actionCounter++;
	public static final int ACTION_QUERY = actionCounter++;

	private static final String[] SYSLOG_VALUES = { " " };	/* syslog */

	private static int generalCounter = 0;
	public static final int GENERAL_NONE = generalCounter++;

	private static final String[] CONNECTION_LIMIT_VALUES = { " " };
	private static int connectionLimitCounter = 0;
	public static final int CONNECTION_LIMIT_ACTION = connectionLimitCounter++;

	private static final String[] MEMORY_THRESHOLD_VALUES = { " " };
		/* Memory threshold */
	private static int memoryCounter = 0;
	public static final int MEMORY_THRESHOLD_ACTION= memoryCounter++;

	private static final String[] INTERFACE_THRESHOLD_VALUES = { " " };
		/* Interface threshold */
	private static int interfaceCounter = 0;
	public static final int INTERFACE_THRESHOLD_ACTION= interfaceCounter++;

	//
	// -- IPSec traps
	private static final String[] IPSEC_ACTIONS = {
		"start",
		"stop" };

	private static int ipsecCounter = 0;
	public static final int IPSEC_START = ipsecCounter++;
	public static final int IPSEC_STOP = ipsecCounter++;

	//
	// -- IKEv2 traps
	private static final String[] IKEV2_ACTIONS = {
		"start",
		"stop" };

	private static int ikev2Counter = 0;
	public static final int IKEV2_START = ikev2Counter++;
	public static final int IKEV2_STOP = ikev2Counter++;

	//
	// -- Entity traps
	private static final String[] ENTITY_TRAPS =	{ 
		"config-change",
		"fru-insert",
		"fru-remove",
		"alarm-asserted",
		"alarm-cleared",
		"redun-switchover",
		"power-supply",
		"cpu-temperature",
		"fan-failure",
		"chassis-temperature", 
		"accelerator-temperature", 
		"chassis-fan-failure"
	};
 
	/**
	 * Each counter is bumped once per constant, so the constants equal the positions in
	 * ENTITY_TRAPS, 0 through 11. The last one skips the increment but still takes 11.
	 */
	private static int entityCounter = 0;
	public static final int ENTITY_CONFIG_CHANGE = entityCounter++;
	public static final int ENTITY_FRU_INSERT = entityCounter++;
	public static final int ENTITY_FRU_REMOVE = entityCounter++;
	public static final int ENTITY_ALARM_ASSERTED = entityCounter++;
	public static final int ENTITY_ALARM_CLEARED = entityCounter++;
	public static final int ENTITY_REDUN_SWITCHOVER = entityCounter++;
	public static final int ENTITY_POWER_SUPPLY = entityCounter++;
	public static final int ENTITY_CPU_TEMPERATURE = entityCounter++;
	public static final int ENTITY_FAN_FAILURE = entityCounter++;
	public static final int ENTITY_CHASSIS_TEMPERATURE = entityCounter++;
	public static final int ENTITY_ACCELERATOR_TEMPERATURE = entityCounter++;
	public static final int ENTITY_CHASSIS_FAN_FAILURE = entityCounter;

	// -- Remote access traps
	private static final String[] REMOTE_ACCESS_VALUES = {
		"session-threshold-exceeded" };


	private static int remoteAccessCounter = 0;
	public static final int REMOTE_ACCESS_SESSION_THRESHOLD = remoteAccessCounter++;

	private static final String[] RESOURCE_TRAPS = {
		"limit-reached",
		"rate-limit-reached" };

	private static int resourceCounter = 0;
	public static final int RESOURCE_LIMIT_REACHED = resourceCounter++;
	public static final int RESOURCE_RATE_LIMIT_REACHED = resourceCounter++;

	private static final String[] CPU_TRAPS = {
		"rising" };			/* Rising cpu threshold */

	private static int cpuCounter = 0;
	public static final int CPU_RISING = cpuCounter++;

	private static final String[] NAT_TRAPS = {
		"packet-discard" };

	private static int natCounter = 0;
	public static final int NAT_PACKET_DISCARD = natCounter++;

	/**
	 * Starts at DEFAULT_PORT, so the listen-port line appears only when a different port is set on
	 * one side.
	 */
	private int listenPort = DEFAULT_PORT;
	private String community = EMPTY_STRING;
	private int communityIndex = 0;
	private String contact = EMPTY_STRING;
	private String location = EMPTY_STRING;

	private Vector<String>  generalTraps = new Vector<String>();

	private Vector<String>  entityTraps = new Vector<String> ();
	private Vector<String>  ipsecTraps = new Vector<String> ();
	private Vector<String>  ikev2Traps = new Vector<String> ();
	private Vector<String>  remoteAccessTraps = new Vector<String> ();

	private boolean syslogEnabled = false;
	private boolean connectionLimitReachedEnabled = false;
	private boolean memoryThresholdEnabled = false;
	private boolean interfaceThresholdEnabled = false;

	private boolean trapsRemoved = false;
	private boolean configTrapsEnabled = false;

	private Vector<String>  resourceTraps = new Vector<String> ();
	private Vector<String>  cpuTraps = new Vector<String>();
	private Vector<String>  natTraps = new Vector<String>();
		
	public static final int NO_VALUE = -1;
	/**
	 * Defaults to a 70 percent threshold and a 1 second interval, which are the values a new
	 * object compares against.
	 */
	private int cpuRisingThreshold = 70;
	private int cpuInterval = 1;
	/**
	 * Starts unset, so no interface threshold line is emitted until one is chosen.
	 */
	private int interfaceThreshold = NO_VALUE;

	public static final int DEFAULT_TIMEOUT = 30;
	public static final int MAX_CPU_PERCENT = 99;
	public static final int MIN_THRESHOLD = 10;
	public static final int MAX_THRESHOLD = 94;
	public static final int MIN_CPU_PERCENT = 1;
	public static final int DEFAULT_INTERVAL = 60;

	private KeyedCollection <SnmpV3User> trapHosts;
	private KeyedCollection <SnmpGroup> users;

	private Vector <String> rawLines = new Vector<String>();
	private Set<String> trapHostKeys = new HashSet<String>();
	private Set<String> userKeys = new HashSet<String>();

	public SnmpConfig(ConfigObject parent) {	
		super(parent);
		trapHosts = new KeyedCollection<SnmpV3User> (this);
		users = new KeyedCollection<SnmpGroup> (this);
	}

	public void addRawLine(String l) {	
		rawLines.add(l);
	}

	/**
	 * Returns the live vector, so callers that change it change this object.
	 */
	public Vector<String> getRawLines() {
		return rawLines;
	}

 	/*--- SnmpV3User related routines ---*/

 	public KeyedCollection<SnmpV3User> getTrapHosts() {
		return trapHosts;
	} 

	public Set getTrapHostKeys() {
		return trapHostKeys;
	}

	public Set getUserKeys() {
		return userKeys;
	}

	/** The name of a group read from an "snmp-server group" line joins the user keys. */
	public void addGroupName(String groupName) {
		userKeys.add(groupName);
	}

	public KeyedCollection<SnmpGroup> getUsers() {
		return users;
	}

	/** The names of the configured groups (addUser keeps no predefined group), in their order. */
	public Vector<String> getGroups() {
		Vector<String> names = new Vector<String>();
		Enumeration<SnmpGroup> groupEnum = users.getValueEnumeration();
		while (groupEnum.hasMoreElements()) {
			names.add(groupEnum.nextElement().getGroupName());
		}
		return names;
	}
 	
 	/** 
	 * Return the trap host list as a SnmpV3User vector.
	 * 
	 * @return java.util.Vector
	 */
	public Vector<SnmpV3User> getTrapHostList() {
		Vector<SnmpV3User> hosts = new Vector<SnmpV3User>();

		Enumeration<SnmpV3User> hostEnum = trapHosts.getValueEnumeration();
		while (hostEnum.hasMoreElements()) {
			hosts.add(hostEnum.nextElement());
		}
		return hosts;
	}
	
	/**
	 * Convenience method to add trap hosts one at a time.
	 *
	 * @param	host SnmpV3User object to be added to the collection
	 */
	public void addTrapHost(SnmpV3User host) {
		trapHosts.add2(host);
	}

 	/*--- SnmpGroup related routines ---*/

	public void addUser(SnmpGroup newUser) {
		// Ignore predefined groups
		if (!newUser.getGroupName().equals("Authentication_Only") &&
			!newUser.getGroupName().equals("No_Authentication_No_Encryption") &&
			!newUser.getGroupName().equals("Authentication&Encryption")) {

			users.add2(newUser);
		}
	}

	/**
	 * Clone the entire configuration element and any child elements.
	 * 
	 * @return Object clone of this object hierarchy.
	 */
	@Override
	public final Object clone() {
		/*--- If this device supports default traps, add all traps ---*/
		if (MainFrameController.currentDevice().hasCapability(253)
			&& !this.trapsRemoved && generalTraps.size()==0) {
		
			/*--- Set the trapList with the default general traps ---*/
			Vector<String> defaultTrapList = new Vector<String>();
			for (int i=0; i < GENERAL_TRAPS.length; i++)
				defaultTrapList.addElement(GENERAL_TRAPS[i]);

			setGeneralTrapsQuietly(defaultTrapList);
		}
		// The trap host and user collections are cloned separately and re-owned so the copy's
		// children point at the copy, not at this object.
		SnmpConfig newObj = (SnmpConfig)super.clone();
		newObj.trapHosts = (KeyedCollection<SnmpV3User>)trapHosts.clone();
		newObj.trapHosts.setOwner(newObj);
		newObj.users = (KeyedCollection<SnmpGroup>) users.clone();
		newObj.users.setOwner(newObj);

		return newObj;
	}

	public boolean isSyslogEnabled() { return syslogEnabled; }

	public boolean isConnectionLimitReachedEnabled() { return connectionLimitReachedEnabled; }

	public boolean isMemoryThresholdEnabled() { return memoryThresholdEnabled; }

	public boolean isInterfaceThresholdEnabled() { return interfaceThresholdEnabled; }

	public boolean isConfigTrapsEnabled() { return configTrapsEnabled; }

	/**
	 * The modified flag is set only on a real change, so repeated calls with the same value leave
	 * it untouched.
	 */
	public void setConfigTrapsEnabled(boolean enabled) {
		if (configTrapsEnabled != enabled) {
			configTrapsEnabled = enabled;
			setModified();
		}
	}

	public void setSyslogEnabled(boolean enabled) {
		if (syslogEnabled != enabled) {
			syslogEnabled = enabled;
			setModified();
		}
	}

	public void setConnectionLimitReachedEnabled(boolean enabled) {
		if (connectionLimitReachedEnabled != enabled) {
			connectionLimitReachedEnabled = enabled;
			setModified();
		}
	}

	public void setMemoryThresholdEnabled(boolean enabled) {
		if (memoryThresholdEnabled != enabled) {
			memoryThresholdEnabled = enabled;
			setModified();
		}
	}

	public void setInterfaceThresholdEnabled(boolean enabled) {
		if (interfaceThresholdEnabled != enabled) {
			interfaceThresholdEnabled = enabled;
			setModified();
		}
	}

	public int getCpuRisingThreshold() { return cpuRisingThreshold; }

	/**
	 * The value is stored as given, and -1 (NO_VALUE) means no rising threshold in generateDelta.
	 */
	public void setCpuRisingThreshold(int percent) {
		if (cpuRisingThreshold != percent) {
			cpuRisingThreshold = percent;
			setModified();
		}
	}

	public void setInterfaceThreshold(int percent) {
		if (interfaceThreshold != percent) {
			interfaceThreshold = percent;
			setModified();
		}
	}

	public int getCpuInterval() { return cpuInterval; }

	public int getInterfaceThreshold() { return interfaceThreshold; }

	public void setCpuInterval(int seconds) {
		if (cpuInterval != seconds) {
			cpuInterval = seconds; 
			setModified();
		}
	}

	/**
	 * Set only directly or by a general-trap removal in generateDelta. It is never cleared
	 * anywhere in this class.
	 */
	public void setTrapsRemoved(boolean remove) { trapsRemoved = remove; }

	/*--- Get Methods ---*/

	public static String getTrapKeyword(int category, int instance) {

		String value = null;

		switch (category) {
			case GENERAL_CATEGORY:		
				value = GENERAL_TRAPS[instance];	
				break;
			case SYSLOG_CATEGORY:		
				value = SYSLOG_VALUES[instance];		
				break;
			case IPSEC_CATEGORY:			
				value = IPSEC_ACTIONS[instance];		
				break;
			case ENTITY_CATEGORY:		
				value = ENTITY_TRAPS[instance];		
				break;
			case REMOTE_ACCESS_CATEGORY:
				value = REMOTE_ACCESS_VALUES[instance];		
				break;
			case RESOURCE_CATEGORY:		
				value = RESOURCE_TRAPS[instance];		
				break;
			case CPU_CATEGORY:				
				value = CPU_TRAPS[instance];			
				break;
			case NAT_CATEGORY:				
				value = NAT_TRAPS[instance];			
				break;
			case CONNECTION_LIMIT_CATEGORY:		
				value = CONNECTION_LIMIT_VALUES[instance];		
				break;
			case MEMORY_THRESHOLD_CATEGORY:	
				value = MEMORY_THRESHOLD_VALUES[instance];	
				break;
			case INTERFACE_THRESHOLD_CATEGORY:	
				value = INTERFACE_THRESHOLD_VALUES[instance];	
				break;
			case IKEV2_CATEGORY:			
				value = IKEV2_ACTIONS[instance];		
				break;
		}

		return value;
	}


	/**
	 * Add all keywords of a category to its respective trap list, or enable
	 * the category's trap.
	 * 
	 * @param category SNMP category of the desired traps.
	 */
	public void addTrapKeywords(int category) {

		Vector configVector = null;
		String[] keywords = null;

		switch (category) {
			case GENERAL_CATEGORY:			
				configVector = getGeneralTraps();
				keywords = GENERAL_TRAPS;
				break;
			case SYSLOG_CATEGORY:			
				this.setSyslogEnabled(true);
				break;
			case IPSEC_CATEGORY:			
				configVector = getIpsecTraps();
				keywords = IPSEC_ACTIONS;
				break;
			case ENTITY_CATEGORY:			
				configVector = getEntityTraps();
				keywords = ENTITY_TRAPS;
				break;
			case REMOTE_ACCESS_CATEGORY:	
				configVector = getRemoteAccessTraps();
				keywords = REMOTE_ACCESS_VALUES;
				break;
			case RESOURCE_CATEGORY:			
				configVector = getResourceTraps();
				keywords = RESOURCE_TRAPS;
				break;
			case CPU_CATEGORY:				
				configVector = getCpuTraps();
				keywords = CPU_TRAPS;
				break;
			case NAT_CATEGORY:				
				configVector = getNatTraps();
				keywords = NAT_TRAPS;
				break;
			case CONNECTION_LIMIT_CATEGORY:	
				this.setConnectionLimitReachedEnabled(true);	
				break;
			case MEMORY_THRESHOLD_CATEGORY:	
				this.setMemoryThresholdEnabled(true);	
				break;
			case INTERFACE_THRESHOLD_CATEGORY:	
				this.setInterfaceThresholdEnabled(true);	
				break;
			case IKEV2_CATEGORY:		
				configVector = getIkev2Traps();
				keywords = IKEV2_ACTIONS;
				break;
		}

		if (configVector != null) {

			for (int j = 0; j < keywords.length; j++)
				configVector.addElement (keywords[j]);
		}
	    
	}

	// The "snmp-server enable traps" parser names it so.
	public void enableTrap(int category) { addTrapKeywords(category); }

	public Vector<String> getGeneralTraps() { return generalTraps; }

	/**
	 * Set the general trap list and mark object as modified.
	 * 
	 * @param trapList - java.util.Vector of traps to set
	 */
	public void setGeneralTraps(Vector<String> trapList) {

		if (!generalTraps.equals(trapList)) {

			this.generalTraps = trapList;
			setModified();
		}
	}

	/* 
	 * Set the general trap list and DO NOT mark object as modified.
	 * This set method is called internally to add default traps for 
	 * devices that support default traps.
	 * 
	 * @param trapList - java.util.Vector of traps to set
	 */
	public void setGeneralTrapsQuietly(Vector<String> trapList) {

		if (!generalTraps.equals(trapList)) {
			this.generalTraps = trapList;
		}
	}

	public Vector<String> getEntityTraps() { return entityTraps; }

	public void setEntityTraps(Vector<String> trapList) {

		if (!entityTraps.equals(trapList)) {

			this.entityTraps = trapList;
			setModified();
		}
	}

	public Vector<String> getIpsecTraps() { return ipsecTraps; }

	public Vector<String> getIkev2Traps() { return ikev2Traps; }

	public void setIpsecTraps(Vector<String> trapList) {

		if (!ipsecTraps.equals(trapList)) {

			this.ipsecTraps = trapList;
			setModified();
		}
	}

	public void setIkev2Traps(Vector<String> trapList) {

		if (!ikev2Traps.equals(trapList)) {

			this.ikev2Traps = trapList;
			setModified();
		}
	}

	public Vector<String> getRemoteAccessTraps() { return remoteAccessTraps; }
		
	public void setRemoteAccessTraps(Vector<String> trapList) {

		if (!remoteAccessTraps.equals(trapList)) {

			this.remoteAccessTraps = trapList;
			setModified();
		}
	}

	public Vector<String> getResourceTraps() { return resourceTraps; }
		
	public void setResourceTraps(Vector<String> trapList) {

		if (!resourceTraps.equals(trapList)) {

			this.resourceTraps = trapList;
			setModified();
		}
	}

	public Vector<String>  getNatTraps() { return natTraps; }

	public void setNatTraps(Vector<String> trapList) {

		if (!natTraps.equals(trapList)) {

			this.natTraps = trapList;
			setModified();
		}
	}

	public Vector<String> getCpuTraps() { return cpuTraps; }

	public void setCpuTraps(Vector<String> trapList) {

		if (!cpuTraps.equals(trapList)) {

			this.cpuTraps = trapList;
			setModified();
		}
	}

	public String getCommunity() { return community; }

	public void setCommunity (String c) {

		if (community == null ? c != null : !community.equals(c)) {

			community = c;
			setModified();
		}
	}

	public int getCommunityIndex() { return communityIndex; }

	public void setCommunityIndex (int c) {

		if (communityIndex != c) {

			communityIndex = c;
			setModified();
		}
	}

	/**
	 * Reset community name and index to default if community name is null
	 * or empty.
	 */
	public void resetCommunityIfEmpty() {

		if ((community == null) || (community.length() == 0)) {
			setCommunity(EMPTY_STRING);
			setCommunityIndex(0);
		}
	}
	public String getContact() { return contact; }

	public void setContact (String c) {

		if (!contact.equals(c)) {

			contact = c;
			setModified();
		}
	}

	public String getLocation() { return location; }

	public void setLocation (String l) {

		if (!location.equals(l)) {

			location = l;
			setModified();
		}
	}

	public int getListenPort() { return listenPort; }

	public void setListenPort(int port) {

		if (listenPort != port) {

			listenPort = port;
			setModified();
		}
	}

	/**
	 * @param name trap host login name
	 * @param host trap host name
	 * @param community trap auth community name
	 * @param port trap host port number
	 * @param testHost host on which to test the trap host
	 * @param sendTraps true if to send traps
	 * @param sendInform true if to send inform
	 * @param retries trap test retries
	 * @param timeout trap test timeout
	 * @param useHost test a pre-existing host
	 * @param useInventory use a host from an inventory
	 * @return the added ConfigObject
	 */
	public ConfigObject addTrapHostDetailed(String name, String host, String community, int port, 
		String testHost,boolean sendTraps, boolean sendInform, int retries, 
		String timeout, boolean useHost, boolean useInventory) {

		SnmpHostConfig newObj = new SnmpHostConfig(name, host, community, port, testHost,
			sendTraps, sendInform, retries, timeout);

		newObj.setInform(useHost);
		newObj.setUseHost(useInventory);
		return add2(newObj);
	}

	/**
	 * Add a trap host
	 *
	 * @param h the trap host to add
	 * @return the added ConfigObject
	 */
	public ConfigObject addTrapHostConfig(SnmpHostConfig h) {

		if (h == null) throw new IllegalArgumentException();

		return add2(h);
	}

	/**
	 * Remove an SnmpHostConfig from this config object, specified by its fields.
	 *
 	 * @param name trap host login name
	 * @param host trap host name
	 * @param community trap auth community name
	 * @param port trap host port number
	 * @param testHost host on which to test the trap host
	 * @param sendTraps true if to send traps
	 * @param sendInform true if to send inform
	 * @param retries trap test retries
	 * @param timeout trap test timeout
	 */
	public void removeTrapHostDetailed(String name, String host, String community, int port, 
		String testHost,boolean sendTraps, boolean sendInform, int retries, String timeout) {
		SnmpHostConfig trapHost = new SnmpHostConfig(name, host, community, port, testHost,
			sendTraps, sendInform, retries, timeout);

		removeTrapHostConfig(trapHost);
	}

	/**
	 * Remove an SnmpHostConfig from this config object.
	 *
	 * @param h the SnmpHostConfig to remove
	 */
	public void removeTrapHostConfig(SnmpHostConfig h) {

		// A null host is ignored rather than rejected, unlike addTrapHostConfig.
		if (h != null) 
			remove2(h.getObjectKey()); 
	}

	  /**
		* Convenience method to add trap hosts one at a time.
		*
		* @param	host	Host to add
		* @param	community	Community name
		*/

	public ConfigObject addTrapHostEntry(String host, String community) {

		SnmpV3User newHost = new SnmpV3User(host, community);
		setModified();
		return trapHosts.add2(newHost);
	}

	public ConfigObject addTrapHostObject(SnmpV3User host) {

		return trapHosts.add2(host);
	}

  	  /**
       * Convenience method to remove trap hosts one at a time.
       *
	   * @param	host	Host to remove
	   * @param	community	SNMP community string
	   */
	public void removeTrapHostEntry(String host, String community) {

		SnmpV3User trapHost = new SnmpV3User(host, community);
		trapHosts.remove2(trapHost.getObjectKey());
	}

	/**
	 * Remove an SnmpV3User from this config object.
	 *
	 * @param h the SnmpV3User to remove
	 */
	public void removeTrapHostObject(SnmpV3User h) {

		if (h != null)
			trapHosts.remove2(h.getObjectKey());
	}

	/**
	 * @param name trap host login name
	 * @param host trap host name
	 * @param community trap auth community name
	 * @param port trap host port number
	 * @param testHost host on which to test the trap host
	 * @param sendTraps true if to send traps
	 * @param sendInform true if to send inform
	 * @param retries trap test retries
	 * @param timeout trap test timeout
	 */
	public boolean containsTrapHostDetailed(String name, String host, String community, int port, 
		String testHost,boolean sendTraps, boolean sendInform, int retries, 
		String timeout) {
		SnmpHostConfig newObj = new SnmpHostConfig(name, host, community, port, testHost,
			sendTraps, sendInform, retries, timeout);

		return containsTrapHostConfig(newObj);
	}

	/**
	 * @param h the SnmpHostConfig
	 */
	public boolean containsTrapHostConfig(SnmpHostConfig h) {
		// Membership is decided by object key alone.
		return containsKey(h.getObjectKey());
	}

	/**
		* Convenience method to check for trap hosts one at a time.
		*
		* @param	host	Host to check
		* @param	community	Community name
		*/
	public boolean containsTrapHostEntry(String host, String community) {

	   	SnmpV3User trapHost = new SnmpV3User(host, community);

	   	return containsTrapHostObject(trapHost);
   	}

	/**
	 * Check whether SnmpV3User is present in SnmpConfig object
	 */
	public boolean containsTrapHostObject(SnmpV3User trapHost) {

	   return trapHosts.containsKey(trapHost.getObjectKey());
	}

	//
	// --- Compare for equality --------------------------------------------
	// 
	@Override
	public boolean equals(Object o) {	

		// The community is compared ignoring case. A mismatch in trap hosts or users also marks
		// this object modified before returning false.
		if (o == null || !(o instanceof SnmpConfig)) return false;

		SnmpConfig c = (SnmpConfig)o;

		if (community.equalsIgnoreCase(c.community) == false ||
			communityIndex != c.communityIndex) 
			return false;
		else if (contact.equals(c.contact) == false) return false;
		else if (location.equals(c.location) == false) return false;
		else if (listenPort != c.listenPort) return false;
		else if (generalTraps.equals(c.generalTraps) == false) return false;
		else if (syslogEnabled != c.syslogEnabled) return false;
		else if (connectionLimitReachedEnabled != c.connectionLimitReachedEnabled) return false;
		else if (memoryThresholdEnabled != c.memoryThresholdEnabled) return false;
		else if (interfaceThresholdEnabled != c.interfaceThresholdEnabled) return false;
		else if (ipsecTraps.equals(c.ipsecTraps) == false) return false;
		else if (ikev2Traps.equals(c.ikev2Traps) == false) return false;
		else if (entityTraps.equals(c.entityTraps) == false) return false;
		else if (remoteAccessTraps.equals(c.remoteAccessTraps) == false) return false;
		else if (resourceTraps.equals(c.resourceTraps) == false) return false;
		else if (natTraps.equals(c.natTraps) == false) return false;
		else if (cpuTraps.equals(c.cpuTraps) == false) return false;
		else if (configTrapsEnabled != c.configTrapsEnabled) return false;
		else if (bothEqual(trapHosts, c.trapHosts) == false) { setModified(); return false; }
		else if (bothEqual(users, c.users) == false) { setModified(); return false; }
		else return super.equals(o);
	}

	//
	// --- Compute hash code -----------------------------------------------
	// 
	@Override
	public int hashCode() { return super.hashCode(); }

	//
	// --- Reset modified and clear children -------------------------------
	//
	@Override
	public void resetModified() {

		// The child collections keep their own modified state, so they are cleared along with this
		// object.
		super.resetModified();
		trapHosts.resetModified();
		users.resetModified();
	}

	@Override
	public void generateDelta(ConfigObject localObj, Vector<ConfigSetting> delta) {

		// localObj is the current configuration and this object is the wanted one. A backup object
		// cannot be the source of a delta.
		if (localObj == null || !(localObj instanceof SnmpConfig) || 
			this.isBackup())
			throw new IllegalArgumentException();

		SnmpConfig c = (SnmpConfig)localObj;

		String traps = EMPTY_STRING;

		// The SNMP response parser is set on this object before any line is added.
		this.setResponseParser(ResponseParser.SNMP);

		String n, o;
		String neg = "no ";
		String kw = "snmp-server enable traps ";
	
		/* --- Handle enable of general traps --- */
		if (!generalTraps.equals(c.generalTraps)) {

			n = EMPTY_STRING;
			o = EMPTY_STRING;

			for (int i = 0; i < GENERAL_TRAPS.length; i++) {

				// Each keyword is checked in GENERAL_TRAPS order. This object is the wanted state
				// and c is the current one. Example: this has linkdown and coldstart, c has
				// authentication and linkdown, so n becomes " coldstart" and o becomes "
				// authentication".
				if (generalTraps.contains(GENERAL_TRAPS[i]) && !c.generalTraps.contains(GENERAL_TRAPS[i]))
					n += " " + GENERAL_TRAPS[i];
				else if (!generalTraps.contains(GENERAL_TRAPS[i]) && c.generalTraps.contains(GENERAL_TRAPS[i]))
					o += " " + GENERAL_TRAPS[i];
			}

			/* --- If there are added items, generate a positive command line --- */
			if (n != EMPTY_STRING) 
				 addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[1] 
					+ " ").concat(n.trim()));

			/* --- If there are removed items, generate a negative command line --- */
			if (o != EMPTY_STRING) {

				//
				// -- Remember that traps were removed, so default traps are
				// -- not added back on clone.
				this.trapsRemoved = true;
				// Setting trapsRemoved here stops clone() from putting the default general traps
				// back once the user has dropped some.
				addLine(delta, neg.concat(kw + TRAP_KEYWORDS[1] + " ").concat(o.trim()));
			}
		}

		/* --- Handle enable of syslog traps --- */
		if (syslogEnabled != c.syslogEnabled) 
			 addLine(delta, (syslogEnabled ? EMPTY_STRING : neg).concat(kw + TRAP_KEYWORDS[2]));

		if (connectionLimitReachedEnabled != c.connectionLimitReachedEnabled) 
			 addLine(delta, (connectionLimitReachedEnabled ? EMPTY_STRING : neg).concat(kw + 
				TRAP_KEYWORDS[10]));

		if (memoryThresholdEnabled != c.memoryThresholdEnabled) 
			 addLine(delta, (memoryThresholdEnabled ? EMPTY_STRING : neg).concat(kw + 
				TRAP_KEYWORDS[11]));

		if (interfaceThresholdEnabled != c.interfaceThresholdEnabled) 
			 addLine(delta, (interfaceThresholdEnabled ? EMPTY_STRING : neg).concat(kw + 
				TRAP_KEYWORDS[12]));
 
		if (configTrapsEnabled != c.configTrapsEnabled) 
			 addLine(delta, (configTrapsEnabled ? EMPTY_STRING : neg).concat(kw + 
				TRAP_KEYWORDS[CONFIG_CATEGORY]));

	   	// For each list category the whole category is negated first when it was non-empty before,
	   	// and then every current keyword is enabled one line at a time. Keep the "no" line ahead
	   	// of the adds, or the adds would be cancelled.
	   	if (!ipsecTraps.equals(c.ipsecTraps)) {
			if (!c.ipsecTraps.isEmpty())
				addLine(delta, neg.concat(kw + TRAP_KEYWORDS[3]));

			if (!ipsecTraps.isEmpty()) 
				for (int i = 0; i < ipsecTraps.size(); i++)
					addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[3] + " ").concat(ipsecTraps.elementAt(i)));
		}

	   /* -- IKEv2 traps */
	   if (!ikev2Traps.equals(c.ikev2Traps)) {
		   if (!c.ikev2Traps.isEmpty())
			   addLine(delta, neg.concat(kw + TRAP_KEYWORDS[IKEV2_CATEGORY]));
		   
		   if (!ikev2Traps.isEmpty()) 
			   for (int i = 0; i < ikev2Traps.size(); i++)
				   addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[IKEV2_CATEGORY] + " ").concat(ikev2Traps.elementAt(i)));
	   }
	    		/* --- if things went to zero, negate the entity traps --- */

		if (!entityTraps.equals(c.entityTraps)) {
			if (!c.entityTraps.isEmpty()) 
				addLine(delta, neg.concat(kw + TRAP_KEYWORDS[4]));

			if (!entityTraps.isEmpty()) 
				for (int i = 0; i < entityTraps.size(); i++) 
					addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[4] + " ").concat(entityTraps.elementAt(i)));
		}


	   	if (!remoteAccessTraps.equals(c.remoteAccessTraps)) {
			if (!c.remoteAccessTraps.isEmpty()) 
				addLine(delta, neg.concat(kw + TRAP_KEYWORDS[5]));

			if (!remoteAccessTraps.isEmpty()) 
				for (int i = 0; i < remoteAccessTraps.size(); i++) 
					addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[5] + " ").concat(remoteAccessTraps.elementAt(i)));
		}
 

	   	if (!resourceTraps.equals(c.resourceTraps)) {
			if (!c.resourceTraps.isEmpty()) 
				addLine(delta, neg.concat(kw + TRAP_KEYWORDS[7]));

			if (!resourceTraps.isEmpty()) 
				for (int i = 0; i < resourceTraps.size(); i++) 
					addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[7] + " ").concat(resourceTraps.elementAt(i)));
		}
		// NAT deltas depend on the device. One kind negates the whole nat category. The other
		// negates only packet-discard. If the device supports neither, nat trap changes produce no
		// lines.
		if (MainFrameController.currentDevice().supportsNatTraps()) {
			/* --- If things went to zero, negate the nat traps --- */
			if (!natTraps.equals(c.natTraps)) {
				if (!c.natTraps.isEmpty()) addLine(delta, neg.concat(kw + TRAP_KEYWORDS[9]));

				if (!natTraps.isEmpty()) 
					for (int i = 0; i < natTraps.size(); i++) 
						addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[9] + " ").concat(natTraps.elementAt(i)));
			}
		} else if (MainFrameController.currentDevice().supportsNatPacketDiscardTraps()) {
			
			/* --- If things went to zero, negate the nat traps --- */ 
			if (!natTraps.equals(c.natTraps)) {
				if (!c.natTraps.isEmpty()) addLine(delta, neg.concat(kw + TRAP_KEYWORDS[9] + " packet-discard"));

				if (!natTraps.isEmpty()) 
					for (int i = 0; i < natTraps.size(); i++) 
						addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[9] + " ").concat(natTraps.elementAt(i)));
			}
		}
 
		// A threshold of -1 means no rising threshold is set. Removing one repeats the old
		// threshold and interval, e.g. "no snmp cpu threshold rising 70 1".
		if ((this.getCpuRisingThreshold() == -1) && (c.getCpuRisingThreshold() != -1))
			addLine(delta, "no snmp cpu threshold rising " + c.getCpuRisingThreshold() + " " +
				c.getCpuInterval());
		else if ((getCpuRisingThreshold() != -1) && (c.getCpuRisingThreshold() != -1)) {
			// A line is produced when the threshold changed, or when only the interval changed
			// with the same threshold.
			if ((getCpuRisingThreshold() == c.getCpuRisingThreshold()) && (c.getCpuInterval() != getCpuInterval())
				|| getCpuRisingThreshold() != c.getCpuRisingThreshold())
				addPairDeltaSimple(delta, c.getCpuRisingThreshold()+"", getCpuRisingThreshold() + "", 
					c.getCpuInterval()+"", getCpuInterval()+"", "snmp cpu threshold rising {0} {1}");
		}
		else if ((getCpuRisingThreshold() != -1) && (c.getCpuRisingThreshold() == -1))
			addLine(delta, "snmp cpu threshold rising " + getCpuRisingThreshold() + " " +
				getCpuInterval());

		// NO_VALUE (-1) means no interface threshold. Going from -1 to 80 emits "snmp interface
		// threshold 80". Going back to -1 emits "no snmp interface threshold 80".
		if ((this.getInterfaceThreshold() == -1) && (c.getInterfaceThreshold() != -1))
			addLine(delta, "no snmp interface threshold " + c.getInterfaceThreshold());
		else if ((getInterfaceThreshold() != -1) && (c.getInterfaceThreshold() != -1) && 
			(getInterfaceThreshold() != c.getInterfaceThreshold()))
			addStringDeltaSimple(delta, c.getInterfaceThreshold()+"", getInterfaceThreshold() + "", 
				"snmp interface threshold {0}");
		else if ((this.getInterfaceThreshold() != -1) && (c.getInterfaceThreshold() == -1))
			addLine(delta, "snmp interface threshold " + getInterfaceThreshold());

	   	if (!cpuTraps.equals(c.cpuTraps)) {
			if (!c.cpuTraps.isEmpty()) {
				addLine(delta, neg.concat(kw + TRAP_KEYWORDS[8] + " threshold "));
			}
			if (!cpuTraps.isEmpty()) 
				addLine(delta, EMPTY_STRING.concat(kw + TRAP_KEYWORDS[8] + " threshold ").concat(
					cpuTraps.lastElement())); 
		}


		/*--- Compute the value on which to base community string ---*/
		int index = (community == null || community.length() == 0) ?
			c.communityIndex : communityIndex;



		// The community, location, contact and listen port are each compared as strings, old value
		// from c and new value from this object.
		addStringDeltaSimple(delta, c.community, community, "snmp-server community " + 
			((index != 0) ? index + " " : "") + "{0}");
		addStringDeltaSimple(delta, c.location, location, "snmp-server location {0}");
		addStringDeltaSimple(delta, c.contact, contact, "snmp-server contact {0}");
		addStringDeltaSimple(delta, String.valueOf(c.listenPort),
			String.valueOf(listenPort), "snmp-server listen-port {0}");

		// Trap host and user deltas are produced between the removal pass and the update pass.
		// Keep this order when adding new sections.
		generateRemovalDeltas(c, delta);

		trapHosts.generateDelta(c.trapHosts, delta);
		users.generateDelta(c.users, delta);

		generateUpdateDeltas(c, delta);
		return;
	}
 
}
