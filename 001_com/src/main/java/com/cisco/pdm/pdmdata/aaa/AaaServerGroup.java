package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Vector;

/**
 * aaa-server group information
 */

public final class AaaServerGroup extends ChildList<AaaServerHost> {

	/**
	 * Builds a group with no parent, taking its accounting and reactivation modes from
	 * AuthServerGroups for the protocol. Java requires this(...) to come first, so the protocol is
	 * checked only after those modes are looked up.
	 */
	public AaaServerGroup(String serverGroup, String protocol, int maxServers) {
        this(null, serverGroup, protocol, AuthServerGroups.defaultMode(protocol),
                AuthServerGroups.depletionMode(protocol), maxServers);
        if (!AuthServerGroups.isKnownServerType(protocol)) {
            throw new IllegalArgumentException();
        }
    }

	/**
	 * Creates an object to represent one Aaa server group.
	 * 
	 * @param parent is the parent object
	 * @param serverGroup is the group name
	 * @param protocol is the server group type/protocol
	 * @param accountingMode describes which servers in the group 
	 * 		will receive accounting information
	 * @param reactivationMode describes how failed servers are reactivated
	 * @param maxServers reports the maximum number of servers
	 * 		which will be allowed in the group
	 */
	public AaaServerGroup(ConfigObject parent, String serverGroup, String protocol,
			String accountingMode, String reactivationMode, int maxServers) {
		super(parent);
		setResponseParser(ResponseParser.PASSTHROUGH);
        // A nonzero result from validateName rejects the name. The name is also the object key, so
        // it is checked before it is stored.
        if (AuthServerGroups.validateName(serverGroup) != 0) {
		    throw new IllegalArgumentException();
		}
        this.serverGroup = serverGroup;
		this.protocol = protocol;
		this.maxServers = maxServers;
        this.accountingMode = accountingMode;
        this.reactivationMode = reactivationMode;
        // The group is keyed by its name (see getObjectKey), so old and new groups are matched by
        // name rather than by full equality.
        setKeyed(true);
        // The getters below reach each group-level setting through the index returned here.
        // Reordering or removing entries means updating those indexes too.
        settingsTable = new ModelList<ConfigObject>();
        authorizeOnlyIndex = settingsTable.addEntry(new BooleanSetting("authorize-only"));
        // The port ranges over 1024..65535 with a default of 1700. The setting starts at 0, which
        // DynamicAuthPortSetting describes as "no dynamic-authorization".
        dynamicAuthPortIndex = settingsTable.addEntry(
                new DynamicAuthPortSetting("dynamic-authorization port", DEFAULT_DYNAMIC_AUTH_PORT, 1024, 65535));
        // The period ranges over 1..120 with a default of 24. The setting starts at -1, which
        // InterimUpdateSetting describes as "no interim-accounting-update".
        interimUpdateIndex = settingsTable.addEntry(
                new InterimUpdateSetting("interim-accounting-update periodic", DEFAULT_INTERIM_UPDATE_PERIOD, 1, 120));
	}

	/**
	 * Sets the name of the aaa server group
	 * 
	 * @param serverGroup is the value to assign.
	 */
	public void setGroupName(String serverGroup) {
		// Renaming changes getObjectKey and hashCode, so a group held in a hashed collection has
		// to be taken out before renaming and put back after.
		this.serverGroup = serverGroup;
	}

    @Override
    public int hashCode() {
        // Hashes only the group name. equals() also compares the name, so the two stay consistent.
        return getObjectKey().hashCode();
    }

	@Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof AaaServerGroup)) {
            return false;
        }
        AaaServerGroup that = (AaaServerGroup) obj;
        // protocol, accountingMode and reactivationMode must be non-null here. serverGroup and
        // mergeDacl may be null, so they go through bothEqual.
        return bothEqual(that.serverGroup, serverGroup)
            && that.protocol.equals(protocol)
            && that.accountingMode.equals(accountingMode)
            && that.reactivationMode.equals(reactivationMode)
            && that.maxServers == maxServers
            && that.maxFailedAttempts == maxFailedAttempts
            && that.localMaxFailAttempts == localMaxFailAttempts
            // Ignore dead time for non-depletion reactivation modes
            && (!AuthServerGroups.isDepletionMode(reactivationMode)
                    || that.deadtime == deadtime)
            && that.realmId == realmId
            && that.validateKdc == validateKdc
            && bothEqual(that.mergeDacl, mergeDacl)
            && that.adAgentMode == adAgentMode
            && settingsTable.equals(that.settingsTable);
    }

	@Override
    public Object clone() {
        // The copy gets its own clone of the settings table, owned by the copy, so settings edits
        // on one group do not reach the other.
        AaaServerGroup copy = (AaaServerGroup) super.clone();
        copy.settingsTable = (ModelList<ConfigObject>) settingsTable.clone();
        copy.settingsTable.setOwner(copy);
        return copy;
    }
	
    @Override
    public String getObjectKey() {
        return serverGroup;
    }

    @Override
    public boolean keyEquals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AaaServerGroup)) {
            return false;
        }
        // Compares names only, unlike equals(), which also compares every setting.
        return bothEqual(getObjectKey(), ((AaaServerGroup) obj).getObjectKey());
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> v) {
        appendLine(v, "no aaa-server " + serverGroup + " protocol " + protocol);
    }

	@Override
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> commandSettings) {
		if (old != null && !(old instanceof AaaServerGroup)) {
		    throw new IllegalArgumentException();
		}
		AaaServerGroup oldGroup = (AaaServerGroup) old;
		// A new group is diffed against a freshly built default group, so only non-default values
		// produce commands.
		if (oldGroup == null) {
		    oldGroup = new AaaServerGroup(serverGroup, protocol, maxServers);
		}
		
		// Set before the deltas so each group-level line is issued under "aaa-server <name>
		// protocol <protocol>".
		setModeCommand("aaa-server " + serverGroup + " protocol " + protocol);
		
		int origSize = commandSettings.size();
		addStringDeltaSimple(commandSettings, oldGroup.accountingMode, accountingMode, "accounting-mode {0}");
		addFlagDelta(commandSettings, oldGroup.adAgentMode, adAgentMode, "ad-agent-mode");
		// In depletion mode, reactivation-mode and deadtime form one command, so a change to
		// either re-emits both. For example, deadtime 10 -> 15 gives "reactivation-mode depletion
		// deadtime 15".
		if (AuthServerGroups.isDepletionMode(reactivationMode)) {
			addArrayDeltaSimple(commandSettings, new String[] { oldGroup.reactivationMode, "" + oldGroup.deadtime },
				new String[] { reactivationMode, "" + deadtime }, "reactivation-mode {0} deadtime {1}");
		} else {
			addStringDeltaSimple(commandSettings, oldGroup.reactivationMode, reactivationMode, "reactivation-mode {0}");
		}
		addStringDeltaSimple(commandSettings, "" + oldGroup.maxFailedAttempts, "" + maxFailedAttempts, "max-failed-attempts {0}");
		addStringDeltaSimple(commandSettings, "" + oldGroup.realmId, "" + realmId, "realm-id {0}");
		addFlagDelta(commandSettings, oldGroup.validateKdc, validateKdc, "validate-kdc");
		addStringDeltaSimple(commandSettings, oldGroup.mergeDacl, mergeDacl, "merge-dacl {0}");
        settingsTable.generateDelta(oldGroup.settingsTable, commandSettings);

		// Captured before clearing. The local max-fail lines and the host list below are not
		// issued under the group mode.
		String aaaServerGroupSummary = getModeCommand();
		setModeCommand("");
		// A new group whose settings are all defaults still needs its header line, or the group is
		// never created.
		if (origSize == commandSettings.size() && old == null) {
			appendLine(commandSettings, aaaServerGroupSummary);
		}
        // A zero value removes the local max-fail setting
		if (localMaxFailAttempts == 0 && oldGroup.localMaxFailAttempts != 0) {
			// For example, old 5 and new 0 emits "no aaa Local authentication attempts max-fail
			// 5".
			addLine(commandSettings, "no aaa Local authentication attempts max-fail " + oldGroup.localMaxFailAttempts);
		} else {
		    addStringDeltaSimple(commandSettings, "" + oldGroup.localMaxFailAttempts, "" + localMaxFailAttempts, "aaa Local authentication attempts max-fail {0}");
	    }

		// Show any delta for the list of server hosts in this group
		super.generateDelta(old, commandSettings);

	}

	/**
	 * Sets the mode command; for groups other than NT it is also
	 * passed on to the group level settings.
	 * @param modeCommand is the aaa server group summary line.
	 */
	@Override
    public void setModeCommand(String modeCommand) {
        // NT groups use the pass-through parser and do not pass the mode command to their
        // settings. Every other protocol gives it to each group-level setting, so those lines are
        // issued in the group's mode.
        if (protocol.equals("nt")) {
            super.setModeCommand(modeCommand, ResponseParser.PASSTHROUGH);
        } else {
            super.setModeCommand(modeCommand);
            for (ConfigObject object: settingsTable) {
                object.setModeCommand(modeCommand);
            }
        }
	}

	/**
	 * Provides the group name
	 */
	public String getGroupName() {
		return serverGroup;
	}

	/**
	 * Provides the maximum number of servers which may be added to the group.
	 */
	public int getMaxServers() {
		return maxServers;
	}

	/**
	 * Obtain the name of the type of the server that makes up this group.
	 * Valid group types are defined in AuthServerGroups.
	 * @return serverType
	 */
	public String getProtocol() {
		return protocol;
	}
	
	/**
     * Sets the AAA protocol for a server group.
     *
     * @param protocol is the server group type.
     * @throws IllegalArgumentException is thrown if the protocol is unknown.
	 */
	public void setProtocol(String protocol) {
		if (!AuthServerGroups.isKnownServerType(protocol)) {
		    throw new IllegalArgumentException();
		}
		if (!protocol.equals(this.protocol)) {
            this.protocol = protocol;
			setModified();
		}
	}

	/**
     * @return The reactivation-mode attribute for this aaa-server group
	 */
	public String getReactivationMode() {
		return reactivationMode;
	}

    /**
     * @param reactivationMode Set the reactivation-mode attribute for this aaa-server group
     */
    public void setReactivationMode(String reactivationMode) {
	    if (!this.reactivationMode.equals(reactivationMode)) {
	        this.reactivationMode = reactivationMode;
	        setModified();
	    }
	}

	/**
     * @return The accounting-mode attribute for this aaa-server group
	 */
	public String getAccountingMode() {
		return accountingMode;
	}

	/**
     * @param accountingMode Set the accounting-mode attribute for this aaa-server group
     */
    public void setAccountingMode(String accountingMode) {
        if (!this.accountingMode.equals(accountingMode)) {
            this.accountingMode = accountingMode;
            setModified();
        }
    }

	/**
     * @param maxFailedAttempts Set the max-Failed-Attempts attribute
     * for this aaa-server group
     */
    public void setMaxFailedAttempts(int maxFailedAttempts) {
        if (this.maxFailedAttempts != maxFailedAttempts) {
            this.maxFailedAttempts = maxFailedAttempts;
            setModified();
        }
	}

	/**
     * @param deadtime Set the deadtime attribute for this aaa-server group
     */
    public void setDeadtime(int deadtime) {
        if (this.deadtime != deadtime) {
            this.deadtime = deadtime;
            setModified();
        }
	}

	/**
	 * Obtain the max-failed-attempts value.
	 * @return the max-failed-attempts value
	 */
	public int getMaxFailedAttempts() {
		return maxFailedAttempts;
	}

	public int getRealmId() {
		return realmId;
	}

	/**
	 * Accepts 0..65535; 0 is also the initial value.
	 */
	public void setRealmId(int realmId) {
		if (realmId < 0 || realmId > 65535)
			throw new IllegalArgumentException();
		if (realmId != this.realmId) {
			this.realmId = realmId;
			setModified();
		}
	}

	public boolean isValidateKdc() {
		return validateKdc;
	}

	public void setValidateKdc(boolean validateKdc) {
		if (validateKdc != this.validateKdc) {
			this.validateKdc = validateKdc;
			setModified();
		}
	}

	/**
	 * Obtain the deadtime value.
	 * @return the deadtime value
	 */
	public int getDeadtime() {
		return deadtime;
	}

    /**
     * @param localMaxFailAttempts Set the aaa Local authentication attempts max-fail value
     */
    public void setLocalMaxFailAttempts(int localMaxFailAttempts) {
        if (this.localMaxFailAttempts != localMaxFailAttempts) {
            this.localMaxFailAttempts = localMaxFailAttempts;
            setModified();
        }
    }

    /**
     * @return the aaa Local authentication attempts max-fail value
     */
    public int getLocalMaxFailAttempts() {
        return localMaxFailAttempts;
    }

    public IntRangeValue getInterimUpdateSetting() {
        // The cast holds only while interimUpdateIndex points at the InterimUpdateSetting added in
        // the constructor.
        return (IntRangeValue) settingsTable.get(interimUpdateIndex);
    }

    public String getMergeDacl() {
        // Only radius groups carry merge-dacl. A null value means no merge (NO_MERGE_DACL).
        if (!"radius".equals(protocol)) {
            throw new IllegalAccessError("MergeDACL is for Raidus only.");
        }
		return mergeDacl;
	}

	public void setMergeDacl(String mergeDacl) {
	    if (!"radius".equals(protocol)) {
	        throw new IllegalAccessError("MergeDACL is for Raidus only.");
	    }
        if (!bothEqual(mergeDacl, this.mergeDacl)) {
            this.mergeDacl = mergeDacl;
			setModified();
		}
	}

	/**
     * @return true if this aaa-server group is host for ad-agent
	 */
    public boolean isAdAgentMode() {
		return adAgentMode;
	}

	/**
     * @param adAgentMode Set the host to ad-agent for this aaa-server group
     */
    public void setAdAgentMode(boolean adAgentMode) {
		if (this.adAgentMode != adAgentMode) {
			this.adAgentMode = adAgentMode;
			setModified();
		}
	}

    public BooleanSetting getAuthorizeOnlySetting() {
	    return (BooleanSetting) settingsTable.get(authorizeOnlyIndex);
    }

    public IntRangeValue getDynamicAuthPortSetting() {
        return (IntRangeValue) settingsTable.get(dynamicAuthPortIndex);
    }

	/**
	 * @return true if device supports ad-agent
	 */
	public static boolean isAdAgentSupported(Firewall firewallConfig) {
		return firewallConfig.compareVersion(8.0F, 3, 1) >= 0;
	}

	public static boolean isMergeDaclSupported(Firewall fwc) {
		// There are three accepted ranges: from (8.2F, 0, 176) up; from (8.1F, 2, 4) below 8.2;
		// and from (8.0F, 4, 10) below 8.1. Anything else returns false.
		if (fwc.compareVersion(8.2F, 0, 176) >= 0) {
			return true;
		} else if (fwc.compareVersion(8.1F, 2, 4) >= 0 && fwc.compareVersion(8.2F, 0, 0) < 0) {
			return true;
		} else if (fwc.compareVersion(8.0F, 4, 10) >= 0 && fwc.compareVersion(8.1F, 0, 0) < 0) {
			return true;
		} else {
			return false;
		}
	}

	public AaaServerHost findServerByHost(String host) {
		for (int ii = 0; ii < childCount(); ++ii) {
			// Matches on host alone, ignoring interface. addServer therefore rejects the same host
			// even on another interface.
			if (childAt(ii).getHost().equals(host)) {
				return childAt(ii);
			}
		}
		return null;
	}

	public Object removeByKey(String key) {
	    if (key == null) {
	        throw new IllegalArgumentException();
	    }
	    for (int i = 0; i < childCount(); ++i) {
		    // A key is "host|interface", or the bare host when the interface is empty.
		    if (childAt(i).getObjectKey().equals(key)) {
			    AaaServerHost server = childAt(i);
			    // The owner is cleared so the removed host no longer reports this group.
			    server.setOwner(null);
			    removeAt(i);
			    return server;
		    }
	    }
	    return null;
	}

	public Object removeServer(ConfigObject server) {
	    if (server == null) {
	        throw new IllegalArgumentException();
	    }
	    return removeByKey(server.getObjectKey());
	}

	public ConfigObject addServer(ConfigObject s) {
	    if (!(s instanceof AaaServerHost)) {
	        throw new IllegalArgumentException();
	    }
	    AaaServerHost host = (AaaServerHost) s;
		if (findServerByHost(host.getHost()) != null) {
		    throw new IllegalArgumentException();
		}
		// Adding to a group that already holds maxServers hosts throws.
		if (childCount() == maxServers) {
		    throw new IllegalAccessError("overflow");
		}
		super.insertAt(host, childCount());
		return s;	
	}
	
	public AaaServerHost createAndAddServer(String address, String iface) {
		AaaServerHost server;
		// The host subclass follows the group's protocol. An unknown protocol throws before
		// anything is added.
		if (getProtocol().equals("kerberos")) {
			server = new KerberosServer(address, iface);
		} else if (getProtocol().equals("ldap")) {
			server = new LdapServer(address, iface);
		} else if (getProtocol().equals("nt")) {
			server = new NtAuthServer(address, iface);
		} else if (getProtocol().equals("radius")) {
			server = new RadiusServerHost(address, iface);
		} else if (getProtocol().equals("sdi")) {
			server = new SdiServerHost(address, iface);
        } else if (getProtocol().equals("tacacs+")) {
            server = new TacacsServer(address, iface);
		} else if (getProtocol().equals("http-form")) {
			server = new HttpFormAuth(address, iface);
		} else {
		    throw new IllegalAccessError();
		}
		// If addServer throws (duplicate host or full group), the new server is not added.
		addServer(server);
		return server;		
	}

    private static class DynamicAuthPortSetting extends IntRangeValue {
        DynamicAuthPortSetting(String sexpr, int value, int rangeFrom, int rangeTo) {
            super(sexpr, value, rangeFrom, rangeTo);
            // A new group starts at 0, which describe() turns into "no dynamic-authorization". The
            // port passed in stays the default value.
            this.value = 0; // set it to zero when created
        }
        @Override
        public String describe() {
            // With description "dynamic-authorization port": 0 gives "no dynamic-authorization",
            // the initial value gives just "dynamic-authorization", and any other value uses the
            // full form.
            String[] parts = description.split(" ");
            if (value.intValue() == 0) {
                return "no " + parts[0];
            } else if (value.intValue() == initialValue) {
                return parts[0];
            } else {
                return super.describe();
            }
        }
    }
    private static class InterimUpdateSetting extends IntRangeValue {
        InterimUpdateSetting(String sexpr, int value, int rangeFrom, int rangeTo) {
            super(sexpr, value, rangeFrom, rangeTo);
            // -1 means the setting is off. 0 means the keyword alone, without a period.
            this.value = -1; // set it to -1 when created
        }
        @Override
        public String describe() {
            // -1 gives "no interim-accounting-update", 0 gives "interim-accounting-update", and
            // any other value uses the full form.
            String[] parts = description.split(" ");
            if (value.intValue() == -1) {
                return "no " + parts[0];
            } else if (value.intValue() == 0) {
                return parts[0];
            } else {
                return super.describe();
            }
        }
    }

    private String protocol = "";

    // Default reactivation mode
    private String reactivationMode = "depletion";

    private String accountingMode = "single";

    // Max number of servers in the group.
    private int maxServers;

    private boolean adAgentMode;

    // some aaa-server group level settings
    private int maxFailedAttempts = 3;

    /**
     * Deadtime is emitted and compared only when the reactivation mode is depletion.
     */
    private int deadtime = 10;
    private int realmId = 0;
    private boolean validateKdc = false;

    private String serverGroup;    // aaa-server group name

    private int localMaxFailAttempts; // aaa local authentication attempts max-fail <n/a>

    /**
     * This constant is null, so merge-dacl values must be compared with bothEqual, not equals.
     */
    public static final String NO_MERGE_DACL = null; // do not merge DACL received from RADIUS server

    public static final String AFTER_AVPAIR = "after-avpair"; // Add DACL to the end of downloadable access list

    public static final String BEFORE_AVPAIR = "before-avpair"; // Add DACL to the begin of downloadable access list

	// Default setting for Radius aaa protocol object indicates no acl marker
	public static final String DEFAULT_MERGE_DACL = NO_MERGE_DACL;

    public static final int DEFAULT_DYNAMIC_AUTH_PORT = 1700;

    public static final int DEFAULT_INTERIM_UPDATE_PERIOD = 24;

    private String mergeDacl = DEFAULT_MERGE_DACL;

    private ModelList<ConfigObject> settingsTable;

    private int dynamicAuthPortIndex;

    private int authorizeOnlyIndex;

    private int interimUpdateIndex;

    // The names other callers use for the group name and its hosts, one form per name.
    public String getName() { return getGroupName(); }
    public String getGroupTag() { return getGroupName(); }
    public String getServerGroupName() { return getGroupName(); }
    public int getServerCount() { return size3(); }
    public AaaServerHost getServer(int index) { return get4(index); }
}
