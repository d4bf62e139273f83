package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.ClockSummerTime;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.ConfigBase;
import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.FirewallContextPaths;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.FtpPassiveMode;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.config.NtpConfig;
import com.cisco.pdm.pdmdata.config.SshScopy;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.config.UserAccountList;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the root config object for all changes.
 * 
 */
public class SystemConf extends ConfigBase {

    private ContextConfig.FailoverChecker contexts;
    private ResourceMap resources;
    private FirewallContextPaths snmpSettings;
    private int instanceId;
    private String adminContext;
    private String hostName;
    private String domainName;
    private HashMap activeContexts;
    private Vector vlanRanges;
    public Vector savedMessages;
    public boolean forceConfig;
    private CommandException listener;
    private InterfaceConfig[] interfaces;
    private int interfaceCount;
    /**
     * This is static, so once grown it also sizes the interface array of every later SystemConf.
     */
    private static int maxInterfaces = 100;
    private Hashtable pendingDeletes;
    private static int instanceCount = 0;
    private boolean isSnapshot;

    private FoData loggingSettings; 
    private BootSettings routingSettings;
    private LicenseInfo authSettings;
    private int consoleTimeout;
    private ClockSummerTime serviceSettings; 
    private NtpConfig hostSettings;
    private FtpPassiveMode clockSettings;
    private UserAccountList userAccounts;

    /**
     * This is null until makeSavedCopy runs. generateDelta and the saved-copy accessors compare
     * against it.
     */
    private SystemConf savedCopy; // copy of saved config

    /**
     * Constructor
     */
    
    public SystemConf() {
	super();
	loggingSettings = new FoData(this); 
	routingSettings = null;
	consoleTimeout = 0;
	serviceSettings = null;
	domainName = "";
	hostName = "";
	hostSettings = null;
	clockSettings = null;
	userAccounts = null;
	savedCopy = null;
	isSnapshot = false;

	// The instance ID only tags the GC debug lines written on creation, clone and finalize.
	++instanceCount;
	instanceId = instanceCount;
	CliContext.logDebugLine("GC: created systemconf ID: "+instanceId);
	contexts = new ContextConfig.FailoverChecker(this);
	activeContexts = new HashMap();
	resources = new ResourceMap(this);
	interfaces = new InterfaceConfig[maxInterfaces];
	snmpSettings = new FirewallContextPaths();
	savedMessages = new Vector();
	vlanRanges = new Vector();
	pendingDeletes = new Hashtable();
	routingSettings = new BootSettings(null);
	serviceSettings = new ClockSummerTime();
	hostSettings = new NtpConfig(null);
	clockSettings = new FtpPassiveMode(null);
	userAccounts = new UserAccountList(this);


    }

    /**
     * Return the routing settings.
     */
    
    public BootSettings getRoutingSettings() {
	return routingSettings;
    }

    /**
     * Return the routing settings of the saved copy.
     */

    
    public BootSettings getSavedRoutingSettings() {
	// Requires a prior makeSavedCopy. Otherwise savedCopy is null and this throws.
	return savedCopy.getRoutingSettings();

    }

    /**
     * Return the console timeout.
     */
    public int getConsoleTimeout() {
	return consoleTimeout;
    }

    /**
     * Set the console timeout.
     */
    public void setConsoleTimeout(int i) {
	// The accepted range is 0 to 60 inclusive. Setting the same value again does not mark the
	// config modified.
	if (i < 0 || i > 60) {
	    throw new IllegalArgumentException();
	}
	if (consoleTimeout != i) {
	    consoleTimeout = i;
	    propagateModified();
	}
    }

    /**
     * Return the service settings.
     */
    
    public ClockSummerTime getServiceSettings() {
	return serviceSettings;
    }

    /**
     * Return the host settings.
     */
    
    public NtpConfig getHostSettings() {
	return hostSettings;
    }
   
    public SshScopy  getFirewallSettings() {
	return getReferences().getUser();
    }
    
    /**
     * Return the clock settings.
     */
    
    public FtpPassiveMode getClockSettings() {
	return clockSettings;
    }
    /**
     * Return the logging settings.
     */
    
    public FoData getRootObject() {
	return loggingSettings;
    }

    /**
     * Return the user accounts.
     */
    
    public UserAccountList getConfigRecord() {
	return userAccounts;
    }

    /**
     * Return the number of interfaces.
     */
    public int getInterfaceCount() {
	return interfaceCount;
    }

    /**
     * Return the array of interfaces.
     */
    public InterfaceConfig[] getInterfaces() {
	// This is the live backing array, which is usually longer than the count. Only indexes below
	// getInterfaceCount() are valid.
	return interfaces;
    }

    /**
     * True when the system holds at least one interface.
     */
    public boolean hasInterfaceList() {
        return interfaceCount > 0;
    }

    /**
     * The names of the interfaces, in list order.
     */
    public java.util.Enumeration getInterfaceNames() {
        java.util.Vector names = new java.util.Vector();
        for (int k = 0; k < interfaceCount; k++) {
            if (interfaces[k] != null && interfaces[k].getName() != null) {
                names.addElement(interfaces[k].getName());
            }
        }
        return names.elements();
    }

    /**
     * Add an interface.
     */
    public int addInterface(InterfaceConfig o) {
	// Returns the index the interface was stored at.
	ensureCapacity(interfaceCount + 1);
	interfaces[interfaceCount] = o;
	return interfaceCount++;
    }

    /**
     * Ensure we have capacity.
     */
    private void ensureCapacity(int requestedCapacity) {
	if (requestedCapacity <= interfaces.length) {
	    return;
	}
	// Capacity doubles until it fits. Requesting 101 with capacity 100 gives 200.
	while (maxInterfaces < requestedCapacity) {
	    maxInterfaces *= 2;
	}
	InterfaceConfig[] newArray = new InterfaceConfig[maxInterfaces];
	System.arraycopy(interfaces, 0, newArray, 0, interfaces.length);
	interfaces = newArray;
    }

    /**
     * Search for the interface with the given name.
     */
    public InterfaceConfig findInterface(String name) {
        // Matches ignore case, and the first match wins. The key lookup in findInterfaceByKey is
        // case-sensitive instead.
        for (int k = 0; k < interfaceCount; k++) {
            if (interfaces[k] != null && interfaces[k].getName() != null 
		&& interfaces[k].getName().equalsIgnoreCase(name)) {
                return interfaces[k];
            }
        }
        return null;
    }


    /**
     * Pass the given setting on to the interface of the saved copy that
     * has the same name as the given port.
     */
    public void assignName(EthernetPort port, String newSpeedSetting) {
        // Writes into the saved copy, so it changes the baseline that generateDelta compares
        // against, not the current config.
        if (savedCopy == null || port == null) {
            return;     // no saved config or port
        }
        String speedSetting = port.getName();
        EthernetPort interfaceClass = savedCopy.findInterface(speedSetting);
        if (interfaceClass != null) {
            interfaceClass.setSpeedSettingQuiet(newSpeedSetting);
        }
    }

    /**
     * Return a vector with all the names of interfaces that don't have
     * Vlans.
     */
    public Vector getNoVlanNames() {
        Vector result = new Vector();
        for (int i = 0; i < interfaceCount; i++) {
            InterfaceConfig iface = interfaces[i];
            // Assumes no null entries below interfaceCount.
            if (iface.isPresent()) {
                result.addElement(iface.getName());
            }
        }
        return result;
    }

    /**
     * Return the VLAN IDs we've picked up, with ranges expanded.
     */
    public Vector getVlanIds() {
        Vector results = new Vector();
        Object last = null;
        int lastVal = -1;
        for (int i = 0; i < vlanRanges.size(); i++) {
            String val = (String) vlanRanges.elementAt(i);
            int dash = val.indexOf("-");
            // A range "10-12" expands to "10", "11", "12". A dash at index 0 keeps the value as
            // is. When from is greater than to, nothing is added. Non-numeric bounds throw
            // NumberFormatException.
            if (dash > 0) {
                int from = Integer.parseInt(val.substring(0, dash));
                int to = Integer.parseInt(val.substring(dash + 1, val.length()));
                for (int j = from; j <= to; j++) {
                    results.addElement(String.valueOf(j));
                }
            } else {
                results.addElement(val);
            }
        }
        return results;
    }

    /**
     * Return a vector of interfaces that match the pattern.
     */
    public Vector findInterfacesByName(String pattern) {
        Vector result = new Vector();
        for (int j = 0; j < interfaceCount; j++) {
            if (FirewallUtils.equalObjects(interfaces[j].getName(), pattern)) {
                result.addElement(interfaces[j]);
            }
        }
        return result;

    }
    
    /**
     * Add an object to the list of pending deletes.
     */
    public void addPendingDelete(String filepath, String contextName) {
        // Keyed by file path, so adding the same path again replaces its context name.
        pendingDeletes.put(filepath, contextName);
    }

    /**
     * Remove an object from the list of pending deletes
     */
    public void removePendingDelete(String filepath) {
        pendingDeletes.remove(filepath);
    }

    /**
     * Clear the list of pending deletes.
     */
    public void clearPendingDeletes() {
        pendingDeletes.clear();
    }

    /**
     * Return the snmpSettings settings.
     */
    public FirewallContextPaths getSnmpSettings() {
	return snmpSettings;
    }

    /**
     * Return the host name.
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Set the host name.
     */
    public void setHostName(String v) {
	hostName = v;
    }

    /**
     * Set the admin context.
     */
    public void setAdminContext(String v) {
        adminContext = v;
    }

    /**
     * Return the admin context.
     */
    public String getAdminContext() {
        return adminContext;
    }

    /**
     * Return an flag that indicates if we have any active contexts
     */
    public boolean hasActiveContexts() {
        return !activeContexts.isEmpty();
    }

    /**
     * Clear the list of active contexts
     */
    public void clearActiveContexts() {
        activeContexts.clear();
    }

    /**
     * Add a new context with the given name.
     *
     * @param name the context name
     */
    public void gotoContext(String name) {
        gotoContext(name, false);
    }
    
    /**
     * Add a new context with the given name.
     *
     * @param name the context name
     * @param activate true if this is an active context.
     */
    public void gotoContext(String name, boolean activate) {
        ContextConfig cc = new ContextConfig(name);
        addContext(cc, activate);
    }

    /**
     * Add a context that is not active.
     */
    public void tryContext(ContextConfig cc) {
        addContext(cc, false);
    }

    /**
     * Add a new context
     */
    public void addContext(ContextConfig cc, boolean activate) {
        // A duplicate name throws and leaves both maps unchanged. An activated context is recorded
        // in both maps.
        if (!contexts.containsKey(cc.getContextName())) {
            contexts.put(cc.getContextName(), cc);
            if (activate) {
                activeContexts.put(cc.getContextName(), cc);
            }
            propagateModified();
        } else {
            // must raise an exception so the caller knows we have dup names.
            throw new IllegalArgumentException("AddContext failed. Context "
                + cc.getContextName() + " already exists.");
        }
    }

    /**
     * Remove a context
     */
    public void removeContext(String name) {
        // This marks the config modified even when no context had that name.
        contexts.remove2(name);
        activeContexts.remove(name);
        propagateModified();
    }

    /**
     * Delete a context.
     */
    public void deleteContext(ContextConfig c) {
        removeContext(c.getContextName());
    }

    /**
     * Is it okay to add this context?  If it exists we return true
     * if it is the active context.
     */
    public boolean canAddContext(ContextConfig cc) { 
        if (cc == null) {
            return true;
        }
        String name = cc.getContextName();
        if (name == null) {
            return true;
        }
        // An existing name is allowed only when that context is active. A null context or a null
        // name is always allowed.
        return activeContexts.get(name) != null || contexts.get(name) == null;
    }

    /**
     * Return a string indicating that we cannot delete the given context.
     *
     * @return null if allowed,
     */
    public String getDeleteError(ContextConfig cc) {
        // The context name must be non-null. Returns null when deletion is allowed.
        if (cc.getContextName().equals(adminContext)) {
         return "You can not delete admin context from " + FirewallUtils.getProductName() + "." ;
        
        }else if (cc.getContextName().equals(CliContext.getLastMessage())) {
      return "The " + cc.getContextName() + " context cannot be deleted " + 
               "because it is currently active in " + FirewallUtils.getProductName() + ". To delete the " + 
               cc.getContextName()+ " context, select a " + 
               "different context in the Context area of " + FirewallUtils.getProductName() + 
               ", then try again.";
     }

        return null;
     }

    /**
     * Find the named context
     */
    public ContextConfig findContext(String name) {
        ModelElement vb = contexts.get(name);
        return vb != null ? (ContextConfig) vb : null;
    }

    /**
     * Find or create and add a new context.
     */
    public ContextConfig getOrCreateContext(String name) {
        return getOrCreateContext(name, false);
    }

    /**
     * Find or create and add a new context.
     */
    public ContextConfig getOrCreateContext(String name, boolean active) {
        ContextConfig cc = findContext(name);
        if (cc == null) {
            cc = new ContextConfig(name);
            addContext(cc, active);
        }
        return cc;
    }

    /**
     * Return the hash table of all contexts.
     */
    public HashCollection getContexts() {
        return contexts;
    }

    /**
     * Return a enumeration of contexts.
     */
    public Enumeration getContextEnumeration() {
        return contexts.valueEnumerator();
    }

    /**
     * Return the domain name.
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * Set the domain name.
     */
    public void setDomainName(String v) {
	domainName = v;
    }

    /**
     * Add a resource.
     */
    public void addResource(ResourceClass rc) {
        String name = rc.getObjectKey();
        resources.put(name, rc);
        propagateModified();
    }

    /**
     * Find a resource.
     */
    public ResourceClass findResource(String name) {
        ModelElement vb = resources.get(name);
        return vb != null ? (ResourceClass) vb : null;
    }

    /** 
     * Remove a resource.
     */
    public void removeResource(String name) {
        resources.remove2(name);
        propagateModified();
    }

    /**
     * Delete a resource.
     */
    public void deleteResource(ResourceClass rc) {
        removeResource(rc.getObjectKey());
    }

    /**
     * Return the hash of resources.
     */
    public HashCollection getResources() {
        return resources;
    }

    /**
     * Add a new vlan range
     */
    public void addVlanRange(String name) {
        vlanRanges.addElement(name);
    }

    /**
     * Return a vector of vlan ranges we've picked up
     */
    public Vector getVlanRanges() {
        return vlanRanges;
    }

    public void dump() {
        System.out.println("inside dump");
    }

    /**
     * Add a saved message.
     */
    public void addSavedMessage(String msg) {
        if (savedMessages == null) {
            savedMessages = new Vector();
        }
        savedMessages.addElement(msg);
    }

    /**
     * Return the snmp community string.
     */
    public String getSnmpCommunity() {
        // With authorization off, the level is not checked. Level 15 and level 5 read different
        // paths. Every other level gets null.
        if (!CliContext.isAuthzEnabled()) {
           
       return snmpSettings.getContextPath();
        }
        int level = CliContext.getPrivilegeLevel();
        if (level == 15 ) {
            return snmpSettings.getContextPath();
        }
        if (level == 5 ) {
            return snmpSettings.getShowRunningConfigPath();
        }
        return null;
    }

    /**
     * Sets the listener
     */
    public void setListener(boolean force, CommandException commandListener) {
	forceConfig = force;
	listener = commandListener;
    }

    /**
     * Return a flag indicating whether or not this object is a saved
     * snapshot.
     */
    public boolean isNestedInParent() {
        return isSnapshot;
    }

    /**
     * Return the parent element.
     */
    public SystemConf getParentElement() {
        return this;
    }

    /**
     * Return true of the given object matches this object.
     */
    public boolean equals(Object obj) {
        // Only these fields and the parent's state are compared. Resources, interfaces, vlan
        // ranges and pending deletes are ignored.
        if (obj == null || !(obj instanceof SystemConf)) {
            return false;
        }
        SystemConf other = (SystemConf) obj;
        if (!super.equals(obj)) {
            return false;
        }
	if (consoleTimeout != other.consoleTimeout) {
	    return false;
	}
        if (!contexts.equals(other.contexts)) {
            return false;
        }
        // domainName and hostName must be non-null, or this throws.
        if (!domainName.equals(other.domainName)) {
            return false;
        }
        if (!hostName.equals(other.hostName)) {
            return false;
        }
	if (!hostSettings.equals(other.hostSettings)) {
	    return false;
	}
	if (!clockSettings.equals(other.clockSettings)) {
	    return false;
	}
	if (!userAccounts.equals(other.userAccounts)) {
	    return false;
	}

        return true;
    }

    /**
     * Clone the object.
     */
    public Object clone() {
        try {
            SystemConf cloneobj = (SystemConf) super.clone();

            ++instanceCount;
            cloneobj.instanceId = instanceCount;
            CliContext.logDebugLine("GC: cloned systemconf ID: "+cloneobj.instanceId);
            cloneobj.consoleTimeout = consoleTimeout;

            // Each child is deep-copied and rebound to the clone, so edits to the clone do not
            // reach this config's children.
            cloneobj.contexts = (ContextConfig.FailoverChecker) contexts.clone();
            cloneobj.contexts.setParent2(cloneobj);

            cloneobj.resources = (ResourceMap) resources.clone();
            cloneobj.resources.setParent2(cloneobj);


	    cloneobj.snmpSettings = (FirewallContextPaths) snmpSettings.clone();
	    // vlanRanges, pendingDeletes, activeContexts, authSettings and savedCopy are not copied.
	    // The clone shares them with this object.
	    cloneobj.savedMessages = (Vector) savedMessages.clone();
	    cloneobj.routingSettings = (BootSettings) routingSettings.clone();
	    cloneobj.hostSettings = (NtpConfig) hostSettings.clone();
	    cloneobj.hostSettings.setParent2(cloneobj);
	    cloneobj.clockSettings = (FtpPassiveMode) clockSettings.clone();
	    cloneobj.clockSettings.setParent2(cloneobj);

	    cloneobj.loggingSettings = (FoData) loggingSettings.clone();
	    cloneobj.loggingSettings.setParent2(cloneobj);

	    // Only the first interfaceCount entries are cloned. The array copy keeps the rest as the
	    // same references.
	    cloneobj.interfaces = interfaces.clone();
	    for (int i = 0; i < interfaceCount; i++) {
		cloneobj.interfaces[i] = 
		    (InterfaceConfig) interfaces[i].clone();
		cloneobj.interfaces[i].setParent2(cloneobj);
	    }
	    
	    cloneobj.userAccounts = (UserAccountList) userAccounts.clone();
	    cloneobj.userAccounts.setParent2(cloneobj);
	
            // Runs only after every child has been replaced, so references resolve against the
            // clone's own objects.
            cloneobj.updateReferences();
            return cloneobj;
        } catch (Throwable t) {
            // A checked exception such as CloneNotSupportedException passes out unchanged, without
            // being wrapped.
            throw rethrow(t);
        }
    }

    /**
     * Called when this object is being garbage collected.
     */
    public void finalize() {
          CliContext.logDebugLine("GC: destroyed systemconf ID: "+instanceId);
    }
   
    /**
     * Update all references.
     */
    public void updateReferences() {
        super.updateReferences();
        contexts.updateReferences();
        resources.updateReferences();

        loggingSettings.updateReferences();
	routingSettings.updateReferences();
	hostSettings.updateReferences();
	clockSettings.updateReferences();
	userAccounts.updateReferences();

	for (int i = 0; i < interfaceCount; i++) {
	    interfaces[i].updateReferences();
	}
    }

    /**
     * Reset all references.
     */
    public void resetModified() {
        super.resetModified();
        contexts.resetModified();
        resources.resetModified();

        loggingSettings.resetModified();
	routingSettings.resetModified();
	hostSettings.resetModified();
	clockSettings.resetModified();
	userAccounts.resetModified();
	for (int i = 0; i < interfaceCount; i++) {
	    interfaces[i].resetModified();
	}
    }

    /**
     * Create a saved copy of the config.  We'll use this to generate
     * a delta.
     */
    public void makeSavedCopy() {
        // A snapshot never takes its own snapshot.
        if (isNestedInParent()) {
            return;
        }
        // Cleared before cloning, so the new snapshot does not hold the previous snapshot.
        savedCopy = null;
        savedCopy = (SystemConf) clone();
        // Marking the copy as a snapshot stops it from making copies or generating deltas.
        savedCopy.isSnapshot = true;
        // Both sides start with clean modified flags, so later flags show only edits made after
        // this point.
        this.resetModified();
        savedCopy.resetModified();
    }

    /**
     * Return the saved copy of the config.
     */
    public SystemConf getSavedCopy() {
        if (isNestedInParent()) {
            return null;
        }
        if (savedCopy == null) {
            throw new IllegalArgumentException();
        }
        // The returned copy stops being a snapshot and takes a baseline of its own. This config
        // keeps referring to it.
        savedCopy.isSnapshot = false;
        savedCopy.makeSavedCopy();
        return savedCopy;
    }

    /**
     * Generate a delete for this object. 
     */
    public void collectChanges(Vector v) {
        // Deltas for the root object come only through generateDelta.
        throw new IllegalArgumentException("You cannot call generateDelete"
            + " directly.  Instead it will be called by generateDelta");
    }

    /**
     * Generate the delta for this node only.
     */
    public void diffAgainst(ValidatorBase o, Vector v) {
        throw new IllegalArgumentException("You cannot call this method "
            + "directly. It will be called automatically by generateDelta.");
    }

    /**
     * Generate the delta between the current config and original config.
     */
    public void generateDelta(Vector v) {
        // Does nothing for a snapshot or before makeSavedCopy has run.
        if (isNestedInParent() || savedCopy == null) {
            return;
        }
        SystemConf saved = savedCopy;
        // Resources and contexts are diffed only when modified. Their output comes first, then the
        // basics, pending deletes, console timeout and the remaining sections, in this order.
        if (resources.isModified()) {
            resources.diffAgainst(saved.resources, v); 
        }
        if (contexts.isModified()) {
            contexts.validateFailoverState(saved.contexts, 
		objectName, v);
        }

        diffBasics(saved, v);
        generatePendingDeletes(v);
        compareStringsDefaultMsg(v, Integer.toString(saved.consoleTimeout),
            Integer.toString(consoleTimeout), "console timeout {0}");

	loggingSettings.diffAgainst(saved.loggingSettings, v);

	generateInterfaceDelta(v);
	diffElement(routingSettings, this.savedCopy.routingSettings, v);
	hostSettings.diffAgainst(this.savedCopy.hostSettings, v);
 	getFirewallSettings().diffAgainst(this.savedCopy.getFirewallSettings(), v);
	clockSettings.diffAgainst(this.savedCopy.clockSettings, v);
	userAccounts.diffAgainst(this.savedCopy.userAccounts, v);
    }

    /**
     * Generate the deltas for all interfaces.
     */
    public void generateInterfaceDelta(Vector v) {
        Vector found = new Vector();
        for (int i = 0; i < interfaceCount; i++) {
            String key = interfaces[i].getObjectKey();
            // A deleted interface emits "no interface" only if the saved copy has one with that
            // name, ignoring case.
            if (interfaces[i].isDeleted()) {
                if (savedCopy.findInterface(interfaces[i].getName()) != null) {
                    interfaces[i].collectChanges(v);
                }
            } else {
                // A forced interface is diffed against null, so all of its settings are emitted.
                InterfaceConfig old = interfaces[i].isForced() ? null
                    : savedCopy.findInterfaceByKey(key);
                interfaces[i].diffAgainst(old, v);
	    }
        }
    }

    /**
     * Return a flag that indicates we have some context changes
     */
    public boolean hasContextChanges() {
        // Requires a saved copy.
        return !contexts.equals(savedCopy.contexts);
    }

    /**
     * Find an interface by key.
     * @return the interface or null.
     */
    public InterfaceConfig findInterfaceByKey(String key) {
        // The key must be non-null.
        for (int i = 0; i < interfaceCount; i++) {
            InterfaceConfig tmp = interfaces[i];
            if (tmp != null && key.equals(tmp.getObjectKey())) {
                return tmp;
            }
        }
        return null;
    }

    /**
     * Returns a list of interfaces with a specific vlan.
     */
    public Vector getInterfacesByVlan(int vlan) {
	Vector rc = new Vector();
	for (int i = 0; i < interfaceCount; i++) {
	    // Deleted interfaces are skipped. getSpeedValue returns the vlan id.
	    if (interfaces[i] != null && !interfaces[i].isDeleted() &&
		interfaces[i].getSpeedValue() == vlan) {
		rc.addElement(interfaces[i]);
	    }
	}
	return rc;
    }


	/**
     * Return a flag indicating we have an interface with a no shutdown
     * for the given name.
     *
     * @param name the interface name to match
     * @return true if we have a match.
     */
    public boolean hasNoShutdownInterface(String name) {
        for (int i = 0; i < interfaceCount; i++) {
            // Interfaces without a vlan are skipped. The name match ignores case.
            if (interfaces[i] == null || interfaces[i].isPresent()) {
                continue;
            }
            String tname = interfaces[i].getName();
            if (tname != null && tname.equalsIgnoreCase(name) &&
                    !interfaces[i].isShutdown()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Diff the host name and domain name.
     */
    public void diffBasics(SystemConf o, Vector v) {
    	// The origin set here applies only while these two comparisons run. resetOrigin must
    	// follow them.
    	setOrigin(SystemConfig.newSystemConfig());
        compareStringsDefaultMsg(v, o.hostName, hostName, "hostname {0}");
        compareStrings(v, o.domainName, domainName, "domain-name {0}",
            "no domain-name", false);
        resetOrigin();
    }

    /**
     * Generate all pending deletes.
     */
    public void generatePendingDeletes(Vector v) {
        Enumeration e = pendingDeletes.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String cname = (String) pendingDeletes.get(key);
            // The command names the stored context name. The file path key is used only by the
            // output filter.
            String cmd = "delete /noconfirm " + cname;
            // The output filter drops "File not found" errors.
            CommandNode cn = new CommandNode(objectName, cmd, 
                new DeleteOutputFilter(key), null);
            v.addElement(cn);
        }
    }

    /**
     * Convert the object to a string.
     */
    public String toString() {
        String rc = "";
        rc += " =================System====================\n";
        rc += " # of contexts = " + contexts.size();
        Enumeration e1 = contexts.valueEnumerator();
        Object o = null;
        while (e1.hasMoreElements()) {
            ContextConfig cc = (ContextConfig) e1.nextElement();
            rc += cc.toString();
            rc += "\n";
        }

        rc += " # of resources = " + resources.size();
        Enumeration e2 = resources.valueEnumerator();
        o = null;
        while (e2.hasMoreElements()) {
            ResourceClass resc = (ResourceClass) e2.nextElement();
            rc += resc.toString();
            rc += "\n";
        }


    rc += "\n==========================================\n";
    return rc;
    }

     /**
      * Uses this config's snmp settings.
      */
     public String runCommand2 (String cmd) 
     throws InterruptedException
     {
         return runCommand(cmd, getSnmpSettings());
     }

     /**
      * Run a command; throws InterruptedException when the device did not
      * respond.
      */
     public String runCommand (String cmd, FirewallContextPaths snmpSettings) 
     throws InterruptedException
     {
         // Output containing this text is treated as the device not responding.
         String output = runCommand(null, cmd, true, null, null, true, false, 
                      snmpSettings);
         if (output != null && output.indexOf("did not get a response from the") >= 0) {
              throw new InterruptedException();
         }
               
         return output == null? "": output;
     }


     public String runCommand(String cmd) {
         // These overloads default to updateContext true, no name, context or ports, privilege
         // true, push false, and this config's snmp settings unless one is passed.
         return runCommand(null, cmd, true, null, null, true, false, 
                          getSnmpSettings());
     }

     public String runCommand(String cmd, boolean updateContext) {
         return runCommand(null, cmd, updateContext, null, null, true, false, 
                getSnmpSettings());
     }

     public String runCommand(String cmd, boolean updateContext, FirewallContextPaths snmpSettings) {
         return runCommand(null, cmd, updateContext, null, null, true, false, snmpSettings);
     }

     public String runCommand(String cmd, boolean updateContext, String context) {
         return runCommand(null, cmd, updateContext, context, null, true, false, 
                getSnmpSettings());
     }

     public String runCommand(String name, String cmd, boolean updateContext, 
              String ctx, Vector ports) {
         return runCommand(name, cmd, updateContext, ctx, ports, true, false, 
                getSnmpSettings());
     }

     public String runCommand(String name, String cmd, boolean updateContext,
               String ctx, Vector ports, boolean privelege, boolean push) {
             return runCommand(name, cmd, updateContext, ctx, ports, 
                       privelege, push, getSnmpSettings());
     }



     public String runCommand(String name, String cmd, boolean updateContext,
               String ctx, Vector ports, boolean privelege, boolean push,
               FirewallContextPaths snmpSettings) {
             return CliCommand.execute(name, cmd, updateContext, ctx, ports, 
                       privelege, push, snmpSettings);
     }

     public String runCommandOutput(String cmd, boolean b,Vector ports)
     {
          return CliCommand.executeExec(cmd,b,ports);
     }

    public int getContextCount() {
        int contextCount = 0;

        // Returns 0 when no context collection exists.
        if (null != contexts) {
            contextCount = contexts.size();
        }

        return contextCount;
    }

	public LicenseInfo getAuthSettings() {
		return authSettings;
	}
	
	public void setAuthSettings(LicenseInfo authSettings) {
		this.authSettings = authSettings;
	}
	
	public void setSavedAuthSettings(LicenseInfo authSettings) {
		// Does nothing before makeSavedCopy.
		if (savedCopy!=null) {
			savedCopy.authSettings = authSettings;
		}		
	}

    /**
     * Rethrows the given throwable unchanged.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The inferred T lets checked throwables escape without a throws clause. The
        // RuntimeException return type lets callers write "throw rethrow(t)". The method never
        // returns.
        throw (T) thrown;
    }

    private class DeleteOutputFilter implements OutputFilter {
        private String key;

        public DeleteOutputFilter(String key) {
            this.key = key;
        }

        public String filter(String input) {
            // The pending delete is dropped as soon as any output comes back, whatever that output
            // says.
            removePendingDelete(key);
            // Output of fewer than two characters, or output containing "File not found", is
            // suppressed.
            if (input != null && input.length() > 1) {
                if (input.indexOf("File not found") >= 0) {
                    return null;
                }
                return input;
            }
            return null;
        }
    }
}
