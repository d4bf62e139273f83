/*
 * Holds logging settings as a node with a parent: on/off switches, buffer sizes, FTP archive
 * details, and keyed child collections for level and rate-limit entries, destinations, hosts,
 * target groups and per-class filters. The scalar setters store a value only when it differs and
 * then call propagateModified, so the modified state reflects real edits. The constructor seeds
 * seven named destinations and eight level entries before any caller can use the node. diffAgainst
 * compares this node with an older copy and appends command strings to a message vector. clone
 * copies the child collections and points them at the copy, and resetModified clears the flags
 * through the whole tree.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class LoggingConfig2 extends ValidatorBase {
	public static final int DEFAULT_QUEUE_SIZE = 20;
	public static final int LEVEL_COUNT = 8;
	
	public static final String DISABLED_NAME = "Disabled";
	/**
	 * The index of each name matches the LEVEL_* constant below, so LEVEL_NAMES[LEVEL_ERRORS] is
	 * "Errors". levelName and initDefaultLevels both rely on this order, and RateLimit.levelName
	 * repeats the same mapping by hand.
	 */
	public static final String[] LEVEL_NAMES = {"Emergencies", "Alerts", "Critical",
		"Errors", "Warnings", "Notifications", "Informational", "Debugging"};
	public static final int LEVEL_EMERGENCIES = 0;
	public static final int LEVEL_ALERTS = 1;
	public static final int LEVEL_CRITICAL = 2;
	public static final int LEVEL_ERRORS = 3;
	public static final int LEVEL_WARNINGS = 4;
	public static final int LEVEL_NOTIFICATIONS = 5;
	public static final int LEVEL_INFORMATIONAL = 6;
	public static final int LEVEL_DEBUGGING = 7;

	/**
	 * Index 0, "Dummy", never becomes a target because initDestinations starts at 1. The seven
	 * remaining names become destination keys.
	 */
	public static final String[] DESTINATION_NAMES = {"Dummy", "buffered",
	        "console", "monitor", "history", "trap", "mail", "asdm"};
	public static final int DESTINATION_COUNT = 8;

	public static final int FACILITY_LOCAL7 = 23;

	public static final String WEBVPN_CLASS = "webvpn";
	public static final String EMAIL_CLASS = "email";
    public static final String SVC_CLASS = "svc";
    public static final String VPNLB_CLASS = "vpnlb";
	/**
	 * Each row is {class key, display label}. eventClassIndex matches on column 0 only.
	 */
	public static final String EVENT_CLASSES[][] = {
		{ "auth", "User Authentication" },
		{ "bridge", "Transparent Firewall" },
		{ "ca", "PKI Certificate Authority" },
		{ "config", "Command Interface" },
		{ EMAIL_CLASS, "Email Proxy" },
		{ "ha", "Failover" },
		{ "ids", "Intrusion Detection System" },
		{ "ip", "IP Stack" },
		{ "np", "Network Processor" },
		{ "ospf", "OSPF Routing" },
		{ "rip", "RIP Routing" },
		{ "rm", "Resource Manager" },
		{ "session", "User Session" },
		{ "snmp", "SNMP" },
		{ "sys", "System" },
		{ "vpdn", "PPTP and L2TP session" },
		{ "vpn", "IKE and IPSEC" },
		{ "vpnc", "VPN Client" },
		{ "vpnfo", "VPN Failover" },
        { "ssl", "SSL Stack" },
		{ VPNLB_CLASS, "VPN Load Balancing" },
		{ WEBVPN_CLASS, "WebVPN client" },
        { SVC_CLASS, "SSL VPN Client"}
	};
	
	public static final String ALL_CLASSES_LABEL = "-- All --";

	public static final String ALL_EVENT_CLASSES_NAME = "All Event Classes";
	
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;
	public static final int VALUE_THREE = 3;

	/**
	 * Starts at MIN_ASDM_BUFFER_SIZE (100). The setter does not check the 100..512 range; only
	 * parseAsdmBufferSize does.
	 */
	private int asdmBufferSize = 100;
	/**
	 * These bounds feed parseBufferSize and parseAsdmBufferSize. The two flash minimums are lower
	 * bounds for the flash parsers, whose upper bound is computed at run time.
	 */
	public static final int MIN_BUFFER_SIZE = 4096;
	public static final int MAX_BUFFER_SIZE = 1048576;
	public static final int MIN_ASDM_BUFFER_SIZE = 100;
	public static final int MAX_ASDM_BUFFER_SIZE = 512;
	public static final int MIN_FLASH_MINIMUM_FREE = 4;
	public static final int MIN_FLASH_MAXIMUM_ALLOCATION = 0;
	

	/**
	 * The three keyed collections, an empty from-address and the history config are created here.
	 * The eight default level entries are added last.
	 */
	public LoggingConfig2(ValidatorBase parentNode) {
		super(parentNode);

		// destinations is already set by its field initializer, which Java runs right after
		// super(...) and before this body, so it can be filled before the collections below exist.
		initDestinations();
		syslogHosts = new HashCollection(this);
		targetGroups = new HashCollection(this);
		eventClassFilters = new HashCollection(this);
		fromAddress = new String();
		// Built with a null argument rather than this node; clone later copies it without calling
		// setParent2.
		asdmHistory = new SyslogConfig(null);
		
		initDefaultLevels();
	}

	private void initDestinations()
	{
	    // Each remaining name is both the map key and the LoggingTarget's name, e.g. "asdm" at
	    // index 7, which isAsdmEnabled looks up later.
	    for (int i = 1; i < DESTINATION_COUNT; i++)
	    {
	        destinations.put(DESTINATION_NAMES[i],
	            new LoggingTarget(DESTINATION_NAMES[i]));
	    }
	    
	}
	
	public int getAsdmBufferSize() {
	    return asdmBufferSize;
	}
	
	/**
	 * Maps a level index to its lower-case name, e.g. 3 gives "errors". -1 stands for no level and
	 * yields "". Any other value outside 0..7 throws ArrayIndexOutOfBoundsException.
	 */
	public String levelName(int level) {
	    if (level == -1) {
	        return "";
	    }
	    return LoggingConfig2.LEVEL_NAMES[level].toLowerCase();
	}

	
	/**
	 * No range check here; validation of text input happens only in parseAsdmBufferSize.
	 */
	public void setAsdmBufferSize(int asdmBufferSize) {
	    if (this.asdmBufferSize != asdmBufferSize) {
	        this.asdmBufferSize = asdmBufferSize;
	        propagateModified();
	    }
	}
	
	/**
	 * Like the other scalar setters below, this calls propagateModified only on a real change, so
	 * setting an equal value again leaves the modified state untouched.
	 */
	public void setEnabled(boolean state) {
        if (enabled != state) {
            enabled = state;
            propagateModified();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStandby(boolean state) {
        if (standby != state) {
            standby = state;
            propagateModified();
        }
    }

    public boolean isStandby() {
        return standby;
    }
    
    public void setDebugTrace(boolean debugTrace) {
        if (this.debugTrace != debugTrace) {
            this.debugTrace = debugTrace;
            propagateModified();
        }
    }

    public boolean isDebugTrace() {
        return debugTrace;
    }

    public void setEmblem(boolean emblem) {
        if (this.emblem != emblem) {
            this.emblem = emblem;
            propagateModified();
        }
    }

    public boolean isEmblem() {
        return emblem;
    }

    public void setFlashBufferWrap(boolean flashBufferWrap) {
        if (this.flashBufferWrap != flashBufferWrap) {
            this.flashBufferWrap = flashBufferWrap;
            propagateModified();
        }
    }

    public boolean isFlashBufferWrap() {
        return flashBufferWrap;
    }

    public void setFtpBufferWrap(boolean ftpBufferWrap) {
        if (this.ftpBufferWrap != ftpBufferWrap) {
            this.ftpBufferWrap = ftpBufferWrap;
            propagateModified();
        }
    }

    public boolean isFtpBufferWrap() {
        return ftpBufferWrap;
    }

    /**
     * Stores any int; the 4096..1048576 range is enforced only by parseBufferSize.
     */
    public void setBufferSize(int bufferSize) {
        if (this.bufferSize != bufferSize) {
            this.bufferSize = bufferSize;
            propagateModified();
        }
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setFtpServer(IpAddress ftpServer) {

        // When no server is stored, every call stores the argument and propagates; otherwise
        // equalsAddress decides. ftpServerPresent is then derived from the new value, so passing
        // null marks the server as absent.
        if (null == this.ftpServer || !this.ftpServer.equalsAddress(ftpServer)) {
            if (ftpServer == null) {
                ftpServerPresent = false;
            } else {
                ftpServerPresent = true;
            }
            this.ftpServer = ftpServer;
            propagateModified();
        }
    }

    public IpAddress getFtpServer() {
        return ftpServer;
    }

    /**
     * Sets whether an FTP server is configured.
     */
    public void setFtpServerPresent(boolean ftpServerPresent) {
        // Lets the flag be set apart from ftpServer. diffAgainst requires this flag before it
        // emits the full ftp-server command.
        if (this.ftpServerPresent != ftpServerPresent) {
            this.ftpServerPresent = ftpServerPresent;
            propagateModified();
        }
    }

    public boolean isFtpServerPresent() {
        return ftpServerPresent;
    }

    public void setFtpUsername(String ftpUsername) {
        if (!this.ftpUsername.equals(ftpUsername)) {
            this.ftpUsername = ftpUsername;
            propagateModified();
        }
    }

    public String getFtpUsername() {
        return ftpUsername;
    }

    public void setFtpPassword(String ftpPassword) {
        if (!this.ftpPassword.equals(ftpPassword)) {
            this.ftpPassword = ftpPassword;
            propagateModified();
        }
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPath(String ftpPath) {
        if (!this.ftpPath.equals(ftpPath)) {
            this.ftpPath = ftpPath;
            propagateModified();
        }
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public void setFlashMaxAllocation(int flashMaxAllocation) {
        if (this.flashMaxAllocation != flashMaxAllocation) {
            this.flashMaxAllocation = flashMaxAllocation;
            propagateModified();
        }
    }

    public int getFlashMaxAllocation() {
        return flashMaxAllocation;
    }

    public void setFlashMinimumFree(int flashMinimumFree) {
        if (this.flashMinimumFree != flashMinimumFree) {
            this.flashMinimumFree = flashMinimumFree;
            propagateModified();
        }
    }

    public int getFlashMinimumFree() {
        return flashMinimumFree;
    }

	/**
	 * Keyed by host string. Each value is a LoggingClass holding one level per destination name
	 * (see addSyslogHost).
	 */
	public HashCollection getSyslogHosts()
	{
		return syslogHosts;
	}

	/**
	 * Keyed by destination name, with LoggingTarget values; seeded by initDestinations.
	 */
	public HashCollection getDestinations()
	{
		return destinations;
	}
	
    public HashCollection getTargetGroups() {
        return targetGroups;
    }

    public void setFromAddress(String address) {
        // equalsNullSafe allows null on either side, so a null address can be stored and compared
        // here.
        if (!equalsNullSafe(fromAddress, address)) {
            fromAddress = address;
            propagateModified();
        }
    }

    public String getFromAddress() {
        return fromAddress;
    }

	/**
	 * Keys are the lower-cased class name, so "Auth" and "auth" update the same filter. A newly
	 * created LoggingRecipientConfig still keeps the caller's original casing. An existing entry
	 * only has its level changed. className must not be null.
	 */
	public void setEventClassLevel(String className, int level)
	{
		String d = className.toLowerCase();
		if (eventClassFilters.containsKey(d))
		{
			((LoggingRecipientConfig) eventClassFilters.get(d)).setLevel(level);
		}
		else
		{
			LoggingRecipientConfig ecf = new LoggingRecipientConfig(className, level);
			eventClassFilters.put(d, ecf);
		}
	}

    public void removeEventClassFilter(String className) {
        // Lower-cases the same way as setEventClassLevel, so removal finds the entry whatever
        // casing the caller uses.
        String d = className.toLowerCase();
        eventClassFilters.remove2(d);
    }
	
	public HashCollection getEventClassFilters()
	{
		return eventClassFilters;
	}

	/**
	 * Records the level in two places that must stay in step: the host's LoggingClass (per
	 * destination) and the destination's LoggingTarget attributes (per host). destination must
	 * name an entry in destinations, such as one seeded by initDestinations, since the result of
	 * get is cast and used directly. Example: addSyslogHost("hostA", "trap", 4) creates a
	 * LoggingClass for hostA with trap at level 4 and puts hostA → 4 on the "trap" target.
	 */
	public void addSyslogHost(String host, String destination, int level)
	{
		if (syslogHosts.containsKey(host))
		{
			LoggingClass lc = (LoggingClass) syslogHosts.get(host);
			lc.setLevel(destination, level);
		}
		else
		{
			LoggingClass lc = new LoggingClass(host);
			lc.setLevel(destination, level);
			syslogHosts.put(host, lc);
		}

		((LoggingTarget) destinations.get(destination)).putAttribute(host, level);

		propagateModified();
	}

	/**
	 * Undoes addSyslogHost for one destination. The host entry is dropped only when its last
	 * destination level is gone, e.g. a host logged to trap and mail stays after trap is removed.
	 * The target attribute is removed and propagateModified runs even if the host was unknown.
	 */
	public void removeSyslogHost(String host, String destination)
	{
		if (syslogHosts.containsKey(host))
		{
			LoggingClass lc = (LoggingClass) syslogHosts.get(host);
			lc.removeLevel(destination);
			if (lc.getLevels().isEmpty())
			{
				syslogHosts.remove2(host);
			}
		}

		((LoggingTarget) destinations.get(destination)).removeAttribute(host);
		
		propagateModified();
	}

	public void removeTargetGroup(String group)
	{
	    // propagateModified runs only when remove2 returned an entry, so removing an absent group
	    // leaves the node unmodified.
	    if (targetGroups.remove2(group) != null)
	    {
	        propagateModified();
	    }
	}
	
	/**
	 * Scans every destination and returns true for the first one of kind 2 whose target string
	 * equals name. compareTo == 0 makes the match case-sensitive, and other kinds are ignored.
	 */
	public boolean hasActiveDestination(String name) {

		for (Enumeration e = destinations.valueEnumerator(); e.hasMoreElements();) {
			LoggingTarget dst = (LoggingTarget)e.nextElement();
			if (dst.getKind() == 2) {
				if ((dst.getTargetString().compareTo(name)) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Puts the target under name. Unlike the two setters below, it does not call
	 * propagateModified.
	 */
	public void addDestination(String name, LoggingTarget destination)
	{
		destinations.put(name, destination);
	}

	/**
	 * An existing target only has its host changed; otherwise a new LoggingTarget is built from
	 * name and param. In both cases the node is marked modified, even if nothing differed.
	 */
	public void setDestinationParameter(String name, String param) {
		 if (destinations.containsKey(name)) {
			 ((LoggingTarget)destinations.get(name)).setTargetHost(param);
		 } else {
			 LoggingTarget lt = new LoggingTarget(name, param);
			 destinations.put(name, lt);		 
		 }
		 propagateModified();
	}

	/**
	 * Same shape as setDestinationParameter, but it sets the level value on an existing target or
	 * builds a new target from name and level.
	 */
	public void setDestinationLevel(String name, int level) {
		if (destinations.containsKey(name)) {
			((LoggingTarget)destinations.get(name)).setLevelValue(level);
		} else {
			 LoggingTarget lt = new LoggingTarget(name, level);
			 destinations.put(name, lt); 
		}
		propagateModified();
	}

	/**
	 * Seeds one "level" RateLimit per entry of LEVEL_NAMES with null rate and time, which
	 * RateLimit reports as unlimited. The identifiers are names such as "Errors", so RateLimit
	 * keeps them as given instead of converting a number.
	 */
	private void initDefaultLevels()
	{
		addLevelSetting(new RateLimit("level", null, LEVEL_NAMES[0], null));
		addLevelSetting(new RateLimit("level", null, LEVEL_NAMES[1], null));
		addLevelSetting(new RateLimit("level", null, LEVEL_NAMES[2], null));
		addLevelSetting(new RateLimit("level", null, LEVEL_NAMES[3], null));
		addLevelSetting(new RateLimit("level", null, LEVEL_NAMES[4], null));
		addLevelSetting(new RateLimit("level", null, LEVEL_NAMES[5], null));
		addLevelSetting(new RateLimit("level", null, LEVEL_NAMES[6], null));
		addLevelSetting(new RateLimit("level", null, LEVEL_NAMES[7], null));
	}
	
    /**
     * Lookup is by getObjectKey, the identifier, so a RateLimit with the same identifier but a
     * different rate counts as present. A null argument is never present.
     */
    public boolean hasLevelSetting(RateLimit limit)
    {
        if (limit == null) {
            return false;
        } else {
            return levelSettings.containsKey(limit.getObjectKey());
        }
    }

    public boolean hasRateLimitSetting(RateLimit limit)
    {
        if (limit == null) {
            return false;
        } else {
            return rateLimitSettings.containsKey(limit.getObjectKey());
        }
	}
	
	/**
	 * There is no propagateModified call here, unlike the destination and host methods.
	 */
	public void addLevelSetting(RateLimit limit)
	{
		levelSettings.add(limit);
	}

	public void addRateLimitSetting(RateLimit limit)
    {
        rateLimitSettings.add(limit);
    }

	/**
	 * limit must be non-null because its key is read. Only the identifier matters, not the rate or
	 * time.
	 */
	public void removeLevelSetting(RateLimit limit)
	{
	    levelSettings.remove2(limit.getObjectKey());
	}

	public void removeRateLimitSetting(RateLimit limit)
    {
        rateLimitSettings.remove2(limit.getObjectKey());
    }

	
	/**
	 * n is the object key, e.g. "Errors" for a seeded level entry.
	 */
	public boolean containsLevel(String n) {
	    return levelSettings.containsKey(n);
	}

	public HashCollection getLevelSettings()
	{
		return levelSettings;
	}

	public HashCollection getRateLimitSettings() {
        return rateLimitSettings;
    }

	/**
	 * Scalars are compared first, then the seven child structures through equalsNullSafe. The
	 * first mismatch returns false.
	 */
	public boolean equals(Object obj) {
	    if (obj == null || !(obj instanceof LoggingConfig2)) {
	        return false;
	    }
	    
	    LoggingConfig2 other = (LoggingConfig2) obj;
	    
	    if (asdmBufferSize != other.asdmBufferSize) {
	        return false;
	    }

	    if (enabled != other.enabled) {
            return false;
        }
	    
	    if (standby != other.standby) {
            return false;
        }

        if (debugTrace != other.debugTrace) {
            return false;
        }

        if (emblem != other.emblem) {
            return false;
        }

        if (flashBufferWrap != other.flashBufferWrap) {
            return false;
        }

        if (ftpBufferWrap != other.ftpBufferWrap) {
            return false;
        }

        if (bufferSize != other.bufferSize) {
            return false;
        }

        if (!fromAddress.equals(other.fromAddress)) {
            return false;
        }

        // ftpServer matches only when both are null or both are set and equalsAddress agrees. If
        // one is null and the other is set, the reference check yields false.
        if (ftpServer != null && other.ftpServer != null) {
            if (!ftpServer.equalsAddress(other.ftpServer)) {
                return false;
            }
        } else if (ftpServer != other.ftpServer) {
            return false;
        }

        if (!ftpUsername.equals(other.ftpUsername)) {
            return false;
        }

        if (!ftpPassword.equals(other.ftpPassword)) {
            return false;
        }

        if (!ftpPath.equals(other.ftpPath)) {
            return false;
        }

        if (flashMaxAllocation != other.flashMaxAllocation) {
            return false;
        }

        if (flashMinimumFree != other.flashMinimumFree) {
            return false;
        }
	    
		 if (!equalsNullSafe(levelSettings, other.levelSettings))  {
		     return false;
		 }
		 
		 if (!equalsNullSafe(rateLimitSettings, other.rateLimitSettings))  {
		     return false;
		 }

		 if (!equalsNullSafe(destinations, other.destinations))  {
		     return false;
		 }

		 if (!equalsNullSafe(syslogHosts, other.syslogHosts))  {
		     return false;
		 }

		 if (!equalsNullSafe(targetGroups, other.targetGroups))  {
		     return false;
		 }

		 if (!equalsNullSafe(eventClassFilters, other.eventClassFilters))  {
		     return false;
		 }

		 if (!equalsNullSafe(asdmHistory, other.asdmHistory))  {
		     return false;
		 }

	    return true;
	}

	// Returns the configuration for the ASDM logging history.
	public SyslogConfig getAsdmHistory() {
	    return asdmHistory;
	}
	
    /**
     * super.clone gives a field-by-field copy, so each child collection is copied again here and
     * handed the clone through setParent2. Without this the clone would share, and edit, the
     * original's collections. asdmHistory is cloned but not reparented. ftpServer is copied only
     * when present; otherwise the null carries over.
     */
    public Object clone() {
        LoggingConfig2 cloned = (LoggingConfig2) super.clone();

        cloned.levelSettings = (HashCollection) levelSettings.clone();
        cloned.levelSettings.setParent2(cloned);
        
        cloned.rateLimitSettings = (HashCollection) rateLimitSettings.clone();
        cloned.rateLimitSettings.setParent2(cloned);
        
        cloned.destinations = (HashCollection) destinations.clone();
        cloned.destinations.setParent2(cloned);
        
        cloned.syslogHosts = (HashCollection) syslogHosts.clone();
        cloned.syslogHosts.setParent2(cloned);
        
        cloned.targetGroups = (HashCollection) targetGroups.clone();
        cloned.targetGroups.setParent2(cloned);
        
        cloned.eventClassFilters = (HashCollection) eventClassFilters.clone();
        cloned.eventClassFilters.setParent2(cloned);
        
        cloned.asdmHistory = (SyslogConfig) asdmHistory.clone();
        
        if (null != ftpServer) {
            cloned.ftpServer = (IpAddress) ftpServer.clone();
        }
        
        return cloned;
    }

    public void collectChanges(Vector messages) {
        // Intentionally empty
    }
    
    /**
     * Clears this node's flag and then each child's, so after changes are taken the whole subtree
     * reads as unmodified. A new child structure would need its own call here.
     */
    public void resetModified()
    {
        super.resetModified();
        levelSettings.resetModified();
        rateLimitSettings.resetModified();
        destinations.resetModified();
        syslogHosts.resetModified();
        targetGroups.resetModified();
        eventClassFilters.resetModified();
        asdmHistory.resetModified();
    }
	    
    /**
     * Emits in a fixed order: the boolean switches, the sizes and from-address, the child
     * collections, the history config (only if modified), the FTP server, then the flash values.
     * Example: old bufferSize 4096 and new 8192 pass "4096" and "8192" to compareStringsDefaultMsg
     * with the template "logging buffer-size {0}".
     */
    public void diffAgainst(ValidatorBase oldBase, Vector messages) {
        if (null != oldBase & !(oldBase instanceof LoggingConfig2)) {
            throw new IllegalArgumentException();
        }

        LoggingConfig2 old = (LoggingConfig2) oldBase;

        compareBooleans(messages, old.enabled, enabled, "logging enable");
        compareBooleans(messages, old.standby, standby, "logging standby");
        compareBooleans(messages, old.debugTrace, debugTrace, "logging debug-trace");
        compareBooleans(messages, old.emblem, emblem, "logging emblem");
        compareBooleans(messages, old.flashBufferWrap, flashBufferWrap, "logging flash-bufferwrap");
        compareBooleans(messages, old.ftpBufferWrap, ftpBufferWrap, "logging ftp-bufferwrap");

        compareStringsDefaultMsg(messages, Integer.toString(old.bufferSize), Integer.toString(bufferSize), "logging buffer-size {0}");
        compareStringsDefaultMsg(messages, Integer.toString(old.asdmBufferSize), Integer.toString(asdmBufferSize), "logging asdm-buffer-size {0}");
        compareStringsDefaultMsg(messages, old.fromAddress, fromAddress, "logging from-address {0}");

        levelSettings.diffAgainst(old.levelSettings, messages);
        rateLimitSettings.diffAgainst(old.rateLimitSettings, messages);
        syslogHosts.diffAgainst(old.syslogHosts, messages);
        targetGroups.diffAgainst(old.targetGroups, messages);
        destinations.diffAgainst(old.destinations, messages);
        eventClassFilters.diffAgainst(old.eventClassFilters, messages);
        if(asdmHistory.isModified()) {
        	diffElement(asdmHistory, old.asdmHistory, messages);
        }

        // The full command is sent when the address, user, password or path changed and the
        // present flag is set. The address test is skipped when no server is stored. Otherwise, if
        // this node is modified, the server is now null and the old copy had one, the negated
        // command is emitted instead.
        if (((null != ftpServer && !ftpServer.equalsAddress(old.ftpServer))
            || (!ftpUsername.equals(old.ftpUsername))
            || (!ftpPassword.equals(old.ftpPassword))
            || (!ftpPath.equals(old.ftpPath)))
            && isFtpServerPresent()) {
            addMessage(messages, "logging ftp-server " + ftpServer.toString() + " "
                + ftpUsername + " " + ftpPassword + " " + ftpPath);
        } else if (isModified()
            && (ftpServer == null && old.ftpServerPresent == true)) {
            // A previously configured FTP server was removed
            addMessage(messages, "no logging ftp-server");
        }

        // Brackets only the two flash comparisons; resetOrigin at the end must stay paired with
        // it.
        setOrigin(OutputFilter.NEW_FILTER_LONG);

        // Both flash values go to comparePairsDefaultMsg together with the maximum-allocation
        // template. The minimum-free value is then compared again on its own.
        comparePairsDefaultMsg(messages, Integer.toString(old.flashMaxAllocation),
            Integer.toString(flashMaxAllocation), Integer.toString(old.flashMinimumFree),
            Integer.toString(flashMinimumFree), "logging flash-maximum-allocation {0}");

        compareStringsDefaultMsg(messages, Integer.toString(old.flashMinimumFree),
            Integer.toString(flashMinimumFree), "logging flash-minimum-free {0}");

        resetOrigin();
    }

    public static int parseBufferSize(String bufferSize) {
        // Delegates to checkIntegerRange with the bounds 4096..1048576.
        return checkIntegerRange(bufferSize, MIN_BUFFER_SIZE, MAX_BUFFER_SIZE);
    }

    public static int parseAsdmBufferSize(String bufferSize) {
        // Delegates to checkIntegerRange with the bounds 100..512.
        return checkIntegerRange(bufferSize, MIN_ASDM_BUFFER_SIZE, MAX_ASDM_BUFFER_SIZE);
    }

    /**
     * The row of EVENT_CLASSES whose class name is name, or -1.
     */
    public static int eventClassIndex(String name) {
        // The match is exact and case-sensitive, e.g. "ha" gives 5 and "HA" gives -1. Unlike
        // setEventClassLevel, there is no lower-casing here.
        for (int i = 0; i < EVENT_CLASSES.length; i++) {
            if (EVENT_CLASSES[i][0].equals(name)) return i;
        }
        return -1;
    }

    public int parseFlashMinimumFree(String str) {
        // Upper bound is the flash size scaled by flashUnitSize
        int ret = checkIntegerRange(str, MIN_FLASH_MINIMUM_FREE, (getParentNode().getTotalMemoryMb() * flashUnitSize));
        return ret;
    }

    public int parseFlashMaximumAllocation(String str) {
        // Upper bound is the flash size scaled by flashUnitSize
        int ret = checkIntegerRange(str, MIN_FLASH_MAXIMUM_ALLOCATION, (getParentNode().getTotalMemoryMb() * flashUnitSize));
        return ret;
    }

	/**
	 * Both rate collections are looked up by RateLimit.getObjectKey(), the identifier.
	 * levelSettings also holds the eight seeded entries.
	 */
	private HashCollection levelSettings = new HashCollection(this);

	private HashCollection rateLimitSettings = new HashCollection(this);

	private boolean enabled = false;

    private boolean standby = false;

    private boolean debugTrace = false;

    private boolean emblem = false;

    private boolean flashBufferWrap = false;

    private boolean ftpBufferWrap = false;

    /**
     * Starts at MIN_BUFFER_SIZE, 4096.
     */
    private int bufferSize = MIN_BUFFER_SIZE;

    private String fromAddress;

    private IpAddress ftpServer = null;

    /**
     * The FTP strings start as "" because the setters, equals and diffAgainst call equals on them
     * directly.
     */
    private String ftpUsername = "";

    private String ftpPassword = "";

    private String ftpPath = "";

    /**
     * Tracked apart from ftpServer: setFtpServer keeps it in step, while setFtpServerPresent sets
     * it alone.
     */
    private boolean ftpServerPresent = false;

    private int flashMaxAllocation = 1024;

    private int flashMinimumFree = 3076;

    private HashCollection destinations = new HashCollection(this);

	/**
	 * Unlike destinations, these three collections are created in the constructor, after
	 * initDestinations has run.
	 */
	private HashCollection syslogHosts;

    private HashCollection targetGroups;
	private HashCollection eventClassFilters;

    /**
     * Public and non-final, so changing it alters the flash parser bounds for every instance.
     */
    public static int flashUnitSize = 1024;
    
    // Configuration for the ASDM logging history
    private SyslogConfig asdmHistory;
    
    /**
     * Returns false when the "asdm" destination has kind 0 or logging is off. Requires the "asdm"
     * key, which initDestinations installs.
     */
    public boolean isAsdmEnabled() {
        if (((LoggingTarget)getDestinations().get("asdm")).getKind() == 0 ||
            !isEnabled()) {
            return false;
        }
        return true;
    }
}
