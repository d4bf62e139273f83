/*
 * Models one named group of authentication servers and turns edits to it into configuration
 * command lines. Hosts are held as list items and scalar settings as fields. Three sub-settings
 * (authorize-only, dynamic authorization port and interim accounting interval) live as attributes
 * in a separate child list, reached by stored positions. generateDelta compares this group against
 * a previous copy, or a freshly built default group when there is none, and emits group lines
 * under the "aaa-server <tag> protocol <p>" mode command before running the inherited list delta.
 * Hosts enter through createHost or addChild, which enforce type, uniqueness by host name and the
 * server cap.
 */
package com.cisco.pdm.pdmdata.aaa;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.ItemList;
import com.cisco.pdm.pdmdata.model.IntRange;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * AAA Server Group key= tag
 */
public final class AaaServerGroup extends ItemList<AaaServerHost> {

    public static final String NO_VALUE = null;
    public static final String AFTER_AVPAIR =  "after-avpair";
    public static final String BEFORE_AVPAIR = "before-avpair";
    
    /**
     * NO_VALUE is null, so merge-dacl starts unset; equals and setMergeDacl compare it
     * null-tolerantly through bothEqual.
     */
    public final static String DEFAULT_MERGE_DACL = NO_VALUE;
    
    /**
     * Integer attribute where 0 stands for switched off. The constructor overwrites the starting
     * value with 0 after IntRange has stored the given one, so a new group starts with the option
     * off.
     */
    private static class DynamicAuthPortAttribute extends IntRange {
        
        DynamicAuthPortAttribute(String name, int value, int min, int max) {
            super(name, value, min, max);
            this.value = 0;
        }

        /* (non-Javadoc)
         * @see com.cisco.pdm.pdmdata.model.IntRange#describe()
         */
        @Override
        public String describe() {
            // Example: name "dynamic-authorization port" with value 0 gives "no
            // dynamic-authorization". A value equal to the IntRange default gives the bare
            // "dynamic-authorization", and any other value uses the IntRange description.
            String sa[] = name.split(" ");
            if (value.intValue() == 0) {
                return "no " + sa[0];
            }
            if (value.intValue() == defaultValue) {
                return sa[0];
            }
            return super.describe();
        }
    }
    
    /**
     * Same scheme with -1 as off and 0 as the bare keyword. The -1 is written directly to the
     * field after the superclass constructor, outside the 1..120 range the group passes in.
     */
    private static class InterimUpdateAttribute extends IntRange {
        
        InterimUpdateAttribute(String name, int value, int min, int max) {
            super(name, value, min, max);
            this.value = -1;
        }

        /* (non-Javadoc)
         * @see com.cisco.pdm.pdmdata.model.IntRange#describe()
         */
        @Override
        public String describe() {
            // Example: -1 gives "no interim-accounting-update", 0 gives
            // "interim-accounting-update", and anything else falls back to the IntRange
            // description.
            String sa[] = name.split(" ");
            if (value.intValue() == -1) {
                return "no " + sa[0];
            }
            if (value.intValue() == 0) {
                return sa[0];
            }
            return super.describe();
        }
    }

    /**
     * Group name and object key, so hashCode, keyEquals and group-level matching all go through
     * it.
     */
    private String groupTag;
    private String protocol = "";
    private int realmId = 0;

    public static final int DEFAULT_DYNAMIC_AUTH_PORT = 1700;
    public static final int DEFAULT_INTERIM_INTERVAL = 24;

    private String reactivationMode =
        "depletion";
    private String accountingMode =
        "single";

    
    /**
     * Cap on the number of hosts; addChild refuses a new host once size() reaches it.
     */
    private int maxServers;
    private boolean adAgentMode;
    private boolean validateKdc=false;
    private int maxFailedAttempts = 3;
    private int deadtime = 10;
    /**
     * Emitted outside group mode by generateDelta. A change to 0 from a nonzero count produces a
     * "no" line carrying the old count.
     */
    private int localAuthMaxFail;
    

    private String mergeDacl = DEFAULT_MERGE_DACL;

    /**
     * Holds the three sub-settings built in the constructor. The int fields below are their
     * positions, returned by add2 and used by the getters to fetch them back.
     */
    private ObjectList<ConfigObject> children;

    private int dynamicAuthPort;
    private int authorizeOnly;
    private int interimUpdateInterval;

    /**
     * Constructor
     *
     * @param tag
     * @param protocol
     * @param maxServers
     * @throws IllegalArgumentException
     */
    public AaaServerGroup(String tag, String protocol, int maxServers) {
        // Uses the AuthServerGroups default accounting and reactivation modes for the protocol and
        // no owner; generateDelta builds its baseline group this way. A protocol AuthServerGroups
        // does not know raises IllegalArgumentException.
        this(null,
             tag,
             protocol,
             AuthServerGroups.getSingleMode(protocol),
             AuthServerGroups.getReactivationModeFor(protocol),
             maxServers);

        if (!AuthServerGroups.isKnownServerType(protocol)) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Constructor
     *
     * @param owner
     * @param tag
     * @param protocol
     * @param accountingMode
     * @param reactivationMode
     * @param maxServers
     * @throws IllegalArgumentException
     */
    public AaaServerGroup(ConfigObject owner, String tag, String protocol, String accountingMode, String reactivationMode, int maxServers)
    {
        super(owner);
        
        setResponseParser(ResponseParser.PASS_THROUGH);

        // A nonzero result from validateName rejects the tag before any field is set.
        if (AuthServerGroups.validateName(tag) != 0) {
            throw new IllegalArgumentException();
        }
        groupTag = tag;
        this.protocol = protocol;
        this.maxServers = maxServers;
        this.accountingMode = accountingMode;
        this.reactivationMode = reactivationMode;

        setMatchByKey(true);

        this.children = new ObjectList<ConfigObject>();
        
        // The order of these add2 calls fixes each attribute's position, so each stored int must
        // stay paired with the call that produced it.
        this.authorizeOnly = children.add2(new FlagAttribute("authorize-only"));
        // Example: the port attribute gets default 1700 and range 1024..65535, but starts at 0, so
        // describe() reports it off until it is set.
        this.dynamicAuthPort = children.add2(new DynamicAuthPortAttribute("dynamic-authorization port", DEFAULT_DYNAMIC_AUTH_PORT, 1024, 65535));
        this.interimUpdateInterval = children.add2(new InterimUpdateAttribute("interim-accounting-update periodic", DEFAULT_INTERIM_INTERVAL, 1, 120));
    }

    public void setGroupTag(String tag) {
        groupTag = tag;
    }

     /**
     * @return The hash key
     */
    public int hashCode() {
        // Hashes by tag only, which stays consistent with equals because equal groups must also
        // have equal tags.
        return getObjectKey().hashCode();
    }

    /**
     * <code>true</code> if the objects have the same content.
     * @param obj the obj to compare
     * @return <code>true</code> if the contents are the same
     * @see #keyEquals
     */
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

        AaaServerGroup other = (AaaServerGroup)obj;

        if (!bothEqual(other.groupTag, groupTag)) {
            return false;
        }
        if (!other.protocol.equals(protocol)) {
            return false;
        }
        if (other.realmId != realmId) {
            return false;
        }
        if (!other.accountingMode.equals(accountingMode)) {
            return false;
        }
        if (!other.reactivationMode.equals(reactivationMode)) {
            return false;
        }
        if (other.maxServers != maxServers) {
            return false;
        }
        if (other.maxFailedAttempts != maxFailedAttempts) {
            return false;
        }
        if (other.localAuthMaxFail != localAuthMaxFail) {
            return false;
        }
        // Deadtime is compared only in depletion mode, matching generateDelta, which emits
        // deadtime only in that mode. Under any other mode, two groups that differ only in
        // deadtime are equal.
        if (AuthServerGroups.isDepletionMode(reactivationMode) && other.deadtime != deadtime) {
            return false;
        }
        
        if (!bothEqual(other.mergeDacl, mergeDacl)) {
            return false;
        }
        if (other.adAgentMode != adAgentMode) {
            return false;
        }
        
        if (other.validateKdc != validateKdc){
        	return false;
        }
        // Sub-settings are compared last, through the child list's own equals.
        return children.equals(other.children);
    }

    /*
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#clone()
     */
    public Object clone() {

        AaaServerGroup newGroup = ((AaaServerGroup) super.clone());

        // The copy's child list is replaced by a clone and given the copy as owner, so the two
        // groups do not share one list object.
        newGroup.children = (ObjectList) children.clone();

        newGroup.children.setOwner(newGroup);

        return newGroup;

    }

    /**
     * @return Returns the groupTag.
     */
    public String getObjectKey() {
        return groupTag;
    }

    /**
     * <code>true</code> if the other object has the same group tag.
     *
     * @param obj the object to compare
     * @return <code>true</code> if the other object has the same group tag.
     */
    public boolean keyEquals(Object obj) {
        // Matches on tag alone; protocol, hosts and settings are ignored.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AaaServerGroup)) {
            return false;
        }
        return bothEqual(getObjectKey(), ((AaaServerGroup)obj).getObjectKey());
    }

    public void generateDelete(Vector<ConfigSetting> result) {
        // Deletion names both tag and protocol. For example, tag "g1" with radius gives "no
        // aaa-server g1 protocol radius".
        addLine(result, "no aaa-server " + groupTag + " protocol " +
            protocol);

    }

    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> result) {
        // previous must be null or another group; a null previous stands for a group that does not
        // exist yet.
        if (previous != null && !(previous instanceof AaaServerGroup)) {
            throw new IllegalArgumentException();
        }
        AaaServerGroup prev = (AaaServerGroup)previous;
        if (prev == null) {
            // The baseline is built from defaults, so only settings that differ from a fresh group
            // produce lines.
            prev = new AaaServerGroup(groupTag, protocol, maxServers);
        }
        // Sets the group mode command for the lines that follow. It is pushed to the child
        // attributes unless the protocol is nt, and it is cleared again before the local-auth and
        // list deltas.
        setModeCommand("aaa-server " + groupTag +
            " protocol " + protocol);
        // markSize records the line count so that an empty group delta can be detected afterwards.
        int markSize = result.size();

	// Realm-id is considered only when the device reports this feature enabled and the protocol is
	// radius or ldap, compared case-insensitively.
	if (MainFrameController.getFirePowerDevice().isFeatureEnabled(386)) {
	    if (protocol.toString().equalsIgnoreCase("radius") || protocol.toString().equalsIgnoreCase("ldap")) {
	        addStringDeltaSimple(result, prev.getRealmId() + "", getRealmId() + "", "realm-id " + getRealmId());
	    }
    	}

        addStringDeltaSimple(result, prev.accountingMode, accountingMode, "accounting-mode {0}");
        addFlagDelta(result, prev.validateKdc, validateKdc, "validate-kdc");
        addFlagDelta(result, prev.adAgentMode, adAgentMode, "ad-agent-mode");
        
        // In depletion mode, mode and deadtime are compared as one two-value command, so a change
        // to either re-emits both. For example, deadtime 10 to 20 fills the pattern as
        // "reactivation-mode depletion deadtime 20". Other modes emit the mode alone.
        if (AuthServerGroups.isDepletionMode(reactivationMode)) {
            addArrayDeltaSimple(result, new String[] { prev.reactivationMode,
                prev.deadtime + "" },
                new String[] { reactivationMode, deadtime + "" },
                "reactivation-mode {0} deadtime {1}");
        } else {
            addStringDeltaSimple(result, prev.reactivationMode,
                reactivationMode, "reactivation-mode {0}");
        }
        addStringDeltaSimple(result, prev.maxFailedAttempts + "", maxFailedAttempts + "",
                "max-failed-attempts {0}");
        
        addStringDeltaSimple(result, prev.mergeDacl, mergeDacl, "merge-dacl {0}");
        
        // The child attributes produce their own lines against the previous group's child list.
        children.generateDelta(prev.children, result);
        // The mode text is captured and then cleared, so the steps below run without it.
        String temp = getModeCommand();
        setModeCommand("");
        // A brand-new group with only default settings would otherwise produce nothing, so the
        // captured mode line alone creates it. For example, a new radius group "g1" with defaults
        // yields just "aaa-server g1 protocol radius" from this step.
        if (markSize == result.size() && previous == null) {
            addLine(result, temp);
        }
        // Example: max-fail cleared from 5 to 0 gives "no aaa Local authentication attempts
        // max-fail 5". Every other change goes through the ordinary delta.
        if(localAuthMaxFail == 0 && prev.localAuthMaxFail != 0)
        {
        	addLine(result, "no aaa Local authentication attempts max-fail "  + prev.localAuthMaxFail);
        	
        }
        else
        {
        addStringDeltaSimple(result, prev.localAuthMaxFail + "", localAuthMaxFail + "",
                "aaa Local authentication attempts max-fail {0}");
        }
        
	// The inherited list delta runs last, after any group-creating line.
	super.generateDelta(previous, result);

    }

    /*
     * @see com.cisco.pdm.pdmdata.model.AbstractDMObject#setModeCommand
     */
    public void setModeCommand(String mode) {
        // For nt groups the mode is set with the pass-through parser and is not passed on to the
        // child attributes. For every other protocol, each child receives the same mode.
        if (protocol.equals("nt")) {
            super.setModeCommand(mode, ResponseParser.PASS_THROUGH);
        } else {
            super.setModeCommand(mode);
            for (ConfigObject child : children) {
                child.setModeCommand(mode);
            }
        }
    }

    /**
     * @return Returns the groupTag.
     */
    public String getGroupTag() {
        return groupTag;
    }

    /**
     * @return Returns the maxServers.
     */
    public int getMaxServers() {
        return maxServers;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * @param protocol The protocol to set.
     */
    public void setProtocol(String protocol) {
        // Unknown protocols are rejected. A change marks the group modified but leaves existing
        // hosts and their classes as they are.
        if (!AuthServerGroups.isKnownServerType(protocol)) {
            throw new IllegalArgumentException();
        }
        if (!protocol.equals(this.protocol)) {
            this.protocol = protocol;
            setModified();
        }
    }

    public int getRealmId() {
        return realmId;
    }

    public void setRealmId(int realmId) {
        // realm-id must lie in 0..65535 inclusive.
        if (realmId < 0 || realmId > 65535)
            throw new IllegalArgumentException();
        if (realmId != this.realmId) {
            this.realmId = realmId;
            setModified();
        }
    }

    /**
     * @return Returns the reactivationMode.
     */
    public String getReactivationMode() {
        return reactivationMode;
    }

    /**
     * @param reactivationMode The reactivationMode to set.
     */
    public void setReactivationMode(String reactivationMode) {
        // The new value decides whether deadtime takes part in equals and generateDelta.
        if (!this.reactivationMode.equals(reactivationMode)) {
            this.reactivationMode = reactivationMode;
            setModified();
        }
    }

    /**
     * @return Returns the accountingMode.
     */
    public String getAccountingMode() {
        return accountingMode;
    }

    /**
     * @param accountingMode The accountingMode to set.
     */
    public void setAccountingMode(String accountingMode) {
        if (!this.accountingMode.equals(accountingMode)) {
            this.accountingMode = accountingMode;
            setModified();
        }
    }

    public void setMaxFailedAttempts(int maxFailedAttempts) {
        if (this.maxFailedAttempts != maxFailedAttempts) {
            this.maxFailedAttempts = maxFailedAttempts;
            setModified();
        }
    }

    public void setDeadtime(int deadtime) {
        if (this.deadtime != deadtime) {
            this.deadtime = deadtime;
            setModified();
        }
    }

    public int getMaxFailedAttempts() {
        return maxFailedAttempts;
    }

    public int getDeadtime() {
        return deadtime;
    }
    
    public void setLocalAuthMaxFail(int localAuthMaxFail) {
        if (this.localAuthMaxFail != localAuthMaxFail) {
            this.localAuthMaxFail = localAuthMaxFail;
            setModified();
        }
    }
    
    public int getLocalAuthMaxFail() {
        return localAuthMaxFail;
    }

    /**
     * @return Returns the interimUpdateInterval.
     */
    public IntRange getInterimUpdateInterval() {
        return (IntRange)children.get(interimUpdateInterval);
    }

    public String getMergeDacl() {
        // Only radius groups carry merge-dacl; any other protocol gets IllegalAccessError on both
        // read and write.
        if (!"radius".equals(protocol)) {
            throw new IllegalAccessError("MergeDACL is for Raidus only.");
        }
        return mergeDacl;
    }

    public void setMergeDacl(String mergeDacl) {
        if (!"radius".equals(protocol)) {
            throw new IllegalAccessError("MergeDACL is for Raidus only.");
        }
        // null is an accepted value meaning unset, hence the null-tolerant comparison.
        if (!bothEqual(mergeDacl, this.mergeDacl)) {
            this.mergeDacl = mergeDacl;
            setModified();
        }
    }

    public boolean isAdAgentMode() {
        return adAgentMode;
    }

    public void setAdAgentMode(boolean adAgentMode) {
        if (this.adAgentMode != adAgentMode) {
            this.adAgentMode = adAgentMode;
            setModified();
        }
    }

    public FlagAttribute getAuthorizeOnly() {
        return (FlagAttribute)children.get(authorizeOnly);
    }

    /**
     * @return Returns the dynamicAuthPort.
     */
    public IntRange getDynamicAuthPort() {
        return (IntRange)children.get(dynamicAuthPort);
    }

    public boolean isValidateKdc() {
        return validateKdc;
    }

    public void setValidateKdc(boolean validateKdc) {
        if (this.validateKdc != validateKdc) {
            this.validateKdc = validateKdc;
            setModified();
        }
    }
    
    public static boolean supportsAuthorizeOnly(Firewall firewall) {
        // True when the firewall's version compares at or above 8.0 with the further parts 3 and
        // 1.
        return firewall.compareVersionFloat(8.0F, 3, 1) >= 0;
    }
    
    public static boolean supportsMergeDacl(Firewall firewall) {
        // Supported from 8.2 with parts 0,176 onward, and in two earlier trains: 8.1 from parts
        // 2,4 up to before 8.2, and 8.0 from parts 4,10 up to before 8.1.
        if (firewall.compareVersionFloat(8.2F, 0, 176) >= 0) {
            return true;
        } else if (firewall.compareVersionFloat(8.1F, 2, 4) >= 0 &&
              firewall.compareVersionFloat(8.2F, 0, 0) < 0)
        {
            return true;
        } else if (firewall.compareVersionFloat(8.0F, 4, 10) >= 0 &&
              firewall.compareVersionFloat(8.1F, 0, 0) < 0)
        {
            return true;
        }
        return false;
    }
    /**
     * finds the host contained by the protocol
     *
     * @param host
     * @return the object, <code>null</code> if not found
     */
    public AaaServerHost findHost(String host) {
        // Linear search that compares host names only, ignoring the interface, and returns the
        // first match. A null search value finds nothing, because it is the argument of equals.
        for (int i=0;i<size();i++) {
           AaaServerHost h = get(i);
           if (h.getHost().equals(host)) {
               return get(i);
           }
        }
        return null;
    }

    /**
     * removes a host from this protocol entry
     *
     * @param key the host name
     * @return the removed host, <code>null</code> if not found
     *
     * @throws IllegalArgumentException if key is <code>null</code>
     */
    public Object removeHostByKey(String key) {
        // key is the host's object key (the host alone, or host|interface), so removal
        // distinguishes interfaces even though findHost does not.
        if (key == null) {
            throw new IllegalArgumentException();
        }
        for ( int i=0; i < size(); i++) {

            if (get(i).getObjectKey().equals(key)) {

                AaaServerHost h = get(i);
                // The owner is cleared before removal, so getGroup on the removed host throws
                // instead of resolving to this group.
                h.setOwner(null);
                removeAt(i);
                return h;
            }
        }
        return null;
    }

    /**
     * removes a host from this protocol entry
     *
     * @param child an aaa server host object
     * @return the removed host, <code>null</code> if not found
     *
     * @throws IllegalArgumentException if <code>child</code> is <code>null</code>
     */
    public Object removeChild(ConfigObject child) {
        if (child == null) {
             throw new IllegalArgumentException();
        }
        return removeHostByKey(child.getObjectKey());
    }

    /**
     * adds a host
     *
     * @param child
     * @throws IllegalArgumentException if the obj is not an instance of
     * <code>AaaServerHost</code>, or the host is the same as an existing host name
     * @throws IllegalAccessError if the maximum allowed hosts is exceeded
     */
    public ConfigObject addChild(ConfigObject child) {
        if (!(child instanceof AaaServerHost)) {
            throw new IllegalArgumentException();
        }
        AaaServerHost host = (AaaServerHost)child;
        // Duplicates are judged by host name alone, so the same host on a second interface is
        // refused too.
        if (findHost(host.getHost()) != null) {
            throw new IllegalArgumentException();
        }
        // Example: with maxServers 2 and two hosts present, a third add throws
        // IllegalAccessError("overflow"). A maxServers of 0 refuses every add.
        if (size() ==
            maxServers)
        {
            throw new IllegalAccessError("overflow");
        }
        // Appends at the end, keeping hosts in insertion order.
        super.insertAt(host, size());
        return child;
    }


    /**
     * Creates a host item
     *
     * @param host
     * @param interfaceName
     * @return the new host item
     */
    public AaaServerHost createHost(String host, String interfaceName) {

        AaaServerHost item = null;

        // The host subclass is chosen by exact protocol string; any other protocol raises
        // IllegalAccessError before a host is made.
        if (getProtocol().equals("kerberos")) {
            item = new KerberosServerHost(host, interfaceName);
        } else if (getProtocol().equals("ldap")) {
            item = new LdapServerHost(host, interfaceName);
        } else if (getProtocol().equals("nt")) {
            item = new NtServerHost(host, interfaceName);
        } else if (getProtocol().equals("radius")) {
            item = new RadiusServerHost(host, interfaceName);
        } else if (getProtocol().equals("sdi")) {
            item = new SdiServerHost(host, interfaceName);
        }
        else if (getProtocol().equals("tacacs+")) {
            item = new TacacsServerHost(host, interfaceName);
        } else if (getProtocol().equals("http-form")) {
            item = new HttpFormServer(host, interfaceName);
	}
	else {
            throw new IllegalAccessError();
        }
        // addChild can still throw for a duplicate host or a full group, and in that case the new
        // host is not kept.
        addChild(item);
        return item;
    }
}
