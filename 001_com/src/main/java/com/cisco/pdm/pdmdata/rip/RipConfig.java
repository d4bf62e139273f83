/*
 * Holds the router-level RIP configuration and produces the CLI delta between this state and an
 * older copy. Interfaces, distribute lists and redistributions are model components stored at the
 * indexes returned by addComponent. The scalar settings, the network strings and the
 * passive-interface collection are fields handled in this class. generateDelta writes router-level
 * lines under the "router rip" mode, then clears the mode and lets the superclass produce the
 * component deltas. Disabling RIP through setEnabled resets all settings and collections to their
 * defaults.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.TypedRepository;

import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class RipConfig extends ModelList<ConfigObject> {
    /**
     * These indexes come from addComponent in the constructor, and every get and set of the
     * matching component goes through them.
     */
    private int interfacesIndex;
    private int networksIndex;
    private int redistributionsIndex;

    public static final String VERSION_1 = "1";
    public static final String VERSION_2 = "2";
    public static final String VERSION_1_2 = "1 2";
    public static final String EMPTY_STRING = "";
    private String version = EMPTY_STRING;
    /**
     * Tracks whether a version was set explicitly, so generateDelta can tell "version never set"
     * from "version removed". The latter gives "no version <old>".
     */
    boolean versionSet;
    boolean enabled;
    boolean autoSummary = true;
    boolean defaultInformation;
    boolean passiveDefault;
    private String routeMap = EMPTY_STRING;

    /**
     * Each entry is the argument of one "network" command, and the delta compares entries as whole
     * strings.
     */
    private Vector<String> networks = new Vector<String>();
    /**
     * Owned by this config and handled outside the component list, so clone, updateReferences and
     * resetModified each handle it separately.
     */
    public KeyedCollection<PassiveInterface> passiveInterfaces = new KeyedCollection<PassiveInterface>(this);

    public static final int MIN_NAME_LENGTH = 1;
    public static final int MAX_NAME_LENGTH = 58;

    /**
     * Each component is registered once, and the index from each call is what the typed getters
     * later use.
     */
    public RipConfig(ConfigObject parent) {
        super(parent);
        this.interfacesIndex = addComponent(new InterfaceSet(null));
        this.networksIndex = addComponent(new RipDistributeListCollection(null));
        this.redistributionsIndex = addComponent(new RedistributionSet());
    }

    public InterfaceSet getInterfaces() {
        return (InterfaceSet) get(this.interfacesIndex);
    }

    public void setInterfaces(InterfaceSet ifset) {
        set(ifset, this.interfacesIndex);
    }

    public RipDistributeListCollection getNetworks() {
        return (RipDistributeListCollection) get(this.networksIndex);
    }

    public void setNetworks(RipDistributeListCollection nws) {
        set(nws, this.networksIndex);
    }

    public String getVersion() {
        return version;
    }

    /**
     * Any real change, even to the empty string, also marks the version as set.
     */
    public void setVersion(String ver) {
        if (!bothEqual(this.version, ver)) {
        	versionSet = true;
            version = ver;
            setModified();
        }
    }

    public boolean isVersionSet() {
        return versionSet;
    }

    // set the state to be set
    public void setVersionSet(boolean set) {
        // Clearing the flag also empties the version, so isVersionSet false always comes with an
        // empty version.
        if (versionSet != set) {
            versionSet = set;
            setModified();
            if (!set)
                version = EMPTY_STRING;
        }
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setModified();
        }

        // Reset runs on every call with false, even if RIP was already off.
        if (!enabled) {
            reset();
        }
    }

    /**
     * Enables RIP without marking the configurationModel as modified
     */
    public void enable() {
        this.enabled = true;
    }

    public boolean isPassiveDefault() {
        return passiveDefault;
    }

    public void setPassiveDefault(boolean passDefault) {
        if (passiveDefault != passDefault) {
            this.passiveDefault = passDefault;
            setModified();
        }
    }

    public boolean isAutoSummary() {
        return autoSummary;
    }

    public void setAutoSummary(boolean autosumm) {
        if (autoSummary != autosumm) {
            this.autoSummary = autosumm;
            setModified();
        }
    }

    public boolean isDefaultInformation() {
        return this.defaultInformation;
    }

    public void setDefaultInformation(boolean defaultInfo) {
        if (this.defaultInformation != defaultInfo) {
            this.defaultInformation = defaultInfo;
            setModified();
        }
    }

    public Vector<String> getNetworkStrings() {
        return networks;
    }

    public void setNetworkStrings(Vector<String> nws) {
        if (!bothEqual(this.networks, nws)) {
            this.networks = nws;
            setModified();
        }
    }

    public String getRouteMap() {
        return routeMap;
    }

    public void setRouteMap(String rMap) {
        if (!bothEqual(this.routeMap, rMap)) {
            this.routeMap = rMap;
            setModified();
        }
    }

    /**
     * The copy gets its own network vector and a passive-interface collection owned by the copy,
     * built from this one.
     */
    @Override
    public Object clone() {
        RipConfig copy = (RipConfig) super.clone();
        copy.networks = new Vector<String>(this.networks);
        copy.passiveInterfaces = new KeyedCollection<PassiveInterface>(copy, this.passiveInterfaces);
        return copy;
    }

    @Override
    public void updateReferences() {
        super.updateReferences();
        this.passiveInterfaces.updateReferences();
    }

    @Override
    public void resetModified() {
        super.resetModified();
        this.passiveInterfaces.resetModified();
    }

    /**
     * Restores the RIP settings to their defaults and clears the networks,
     * redistributions, distribute lists and passive interface flags.
     */
    public void reset() {
        // The defaults are restored directly in the fields, so these changes do not call
        // setModified. The collections are cleared and then their modified state is reset.
        version = EMPTY_STRING;
        versionSet = false;
        autoSummary = true;
        defaultInformation = false;
        routeMap = EMPTY_STRING;
        passiveDefault = false;
        getNetworkStrings().clear();
        getRedistributions().clearAll();
        getRedistributions().resetModified();
        clearInterfaceKeys();
        getNetworks().clearAll();
        getNetworks().resetModified();
        Iterator<PassiveInterface> piif = this.passiveInterfaces.iterator();
        PassiveInterface interf;
        while (piif.hasNext()) {
            interf = piif.next();
            interf.setPassive(false);
        }

    }

    /**
     * Visits each distribute list that names an access list. If the firewall's access list manager
     * finds that list, it calls moveToEnd(0) once for each slot of its getMaxSize.
     */
    public void clearInterfaceKeys() {
        RipDistributeList distribuilist;
        String name;
        Iterator<RipDistributeList> ilist;
        ilist = this.getNetworks().iterator();
        while (ilist.hasNext()) {
            distribuilist = ilist.next();
            name = distribuilist.getAccessList();
            // Distribute lists with an empty access list name are skipped, so the name must not be
            // null.
            if (!name.equals("")) {
                int size, i;
                AclEntryList list;
                list = Firewall.getInstance().getAccessListManager().findObjectByName(name);
                if (null != list) {
                    size = list.getMaxSize();
                    for (i = 0; i < size; i++) {
                        list.moveToEnd(0);
                    }
                }
            }

        }// end while
    }

    public Redistribution findRedistribution(int protocol, String id) {
        // Builds the same key as Redistribution.getObjectKey, so (0, "10") finds OSPF process 10
        // under "0 10".
        return getRedistributions().getByKey(protocol + " " + id);
    }

    public void addRedistribution(Redistribution redist) {

        RedistributionSet redistSet = getRedistributions();
        // A redistribution whose key is already present is ignored, so at most one entry exists
        // per protocol and process pair.
        if (!redistSet.containsKey(redist.getObjectKey())) {
            redistSet.addObject(redist);
        }
    }

    public void removeRedistribution(Redistribution redis) {
        getRedistributions().removeObject(redis);
    }

    /**
     * Looks up the stored entry with the same key as the given object, which may be a different
     * instance. Null throws.
     */
    public Redistribution getRedistribution(Redistribution redis) {
        if (redis == null) {
            throw new IllegalArgumentException();
        } else {
            return getRedistributions().getByKey(redis.getObjectKey());
        }
    }

    public RedistributionSet getRedistributions() {
        return (RedistributionSet) get(this.redistributionsIndex);
    }

    public Redistribution[] getRedistributionArray() {
        RedistributionSet redistSet = getRedistributions();
        return redistSet.toArray(new Redistribution[redistSet.size()]);
    }

    /**
     * @param name the route map name
     * @return the status of checking that the name is 1 to 58 characters long
     */
    public static int checkNameLength(String name) {
        return validateMinMaxValue(name.length()+"", MIN_NAME_LENGTH, MAX_NAME_LENGTH);
    }

    /**
     * Holds Redistribution objects as a typed component of RipConfig.
     */
    public static final class RedistributionSet extends TypedRepository<Redistribution> {
    	public RedistributionSet(){
    		super(Redistribution.class);
    	}
    }

    /**
     * Records whether one interface, named at construction and used as its key, is passive under
     * router rip. It produces only the passive-interface flag line.
     */
    public static final class PassiveInterface extends ConfigObject {
        private String interfaceName;
        public boolean passive;

        public PassiveInterface(String aInterface) {
            this.interfaceName = aInterface;
        }

        @Override
        public String getObjectKey() {
            return this.interfaceName;
        }

        public boolean isPassive() {
            return passive;
        }

        public void setPassive(boolean hapusif) {
            if (this.passive != hapusif) {
                this.passive = hapusif;
                setModified();
            }
        }

        public FirewallInterface getInterface() {
            return getFirewall().findInterface(getObjectKey());
        }

        @Override
        public boolean equals(Object other) {
            if (other == null || !(other instanceof PassiveInterface)) {
                return false;
            }

            PassiveInterface intface = (PassiveInterface) other;
            return getObjectKey().equals(intface.getObjectKey()) && this.passive == intface.passive;

        }

        @Override
        public void generateDelete(Vector<ConfigSetting> menghapus) {

        }

        /**
         * A null old entry stands for an interface that was not passive, so a newly passive one
         * gives "passive-interface <name>" through addFlagDelta.
         */
        @Override
        public void generateDelta(ConfigObject other, Vector<ConfigSetting> delta) {
            if (other != null && !(other instanceof PassiveInterface)) {
                throw new IllegalArgumentException();
            } else {
                // An interface named since the old configuration has no entry there: it was not
                // passive.
                PassiveInterface intface = other == null ? new PassiveInterface(interfaceName) : (PassiveInterface) other;
                setModeCommand("router rip");
                addFlagDelta(delta, intface.isPassive(), isPassive(), "passive-interface " + getObjectKey());
            }
        }
    }

    /**
     * Other is the old configuration, and it must be a non-null RipConfig because it is cast and
     * read without a check. The router rip line comes first. The other router-level lines follow
     * only while RIP is enabled here, and then the components add their own delta.
     */
    @Override
    public void generateDelta(ConfigObject other, Stack<ConfigSetting> configicons, Vector<ConfigSetting> delta) {
        RipConfig ripconf = (RipConfig) other;
        String command;

        // With the mode cleared, "router rip" is emitted as a top-level command.
        setModeCommand(EMPTY_STRING);
        addFlagDelta(delta, ripconf.enabled, enabled, "router rip");
        if (this.enabled) {
            setModeCommand("router rip");

            addFlagDelta(delta, ripconf.isAutoSummary(), this.autoSummary, "auto-summary");

            // An explicit version is compared as a string, so a change from "1" to "2" gives
            // "version 2".
            if (versionSet) {           	
            	 addStringDeltaSimple(delta, ripconf.getVersion(), getVersion(), "version {0}");
            } else if (!versionSet && ripconf.isVersionSet()) {
           		 // The version was set before and is now unset, so the old value is named in the
           		 // removal, for example "no version 2".
           		 command = "no version " + ripconf.getVersion();
           		 addLine(delta, command);
            }
            
            // Default-information stayed on, so only a route map change matters. A new map gives
            // "default-information originate route-map X", and an emptied map removes the old one
            // by name.
            if (defaultInformation && ripconf.isDefaultInformation()) {
                // clause is the route-map setting
                String clause = "";
                if (getRouteMap() != null && getRouteMap().length() > 0) {
                	clause = "route-map " + getRouteMap();
                }
                // The route maps must be non-null here, because equals and length are called on
                // them directly.
                if (!getRouteMap().equals(ripconf.getRouteMap())) {
                	if (getRouteMap().length() > 0) {
                		command = "default-information originate " + clause;
                		addLine(delta, command);
                	} else {
                		// Names the previous map, because the new one is empty.
                		command = "no default-information originate route-map " + ripconf.getRouteMap();
                		addLine(delta, command);
                	}
                }
            } else if (defaultInformation && !ripconf.isDefaultInformation()) {
                // clause is the route-map setting
                String clause = "";
                // Default-information was just turned on, and the route-map clause is added only
                // when a map is set.
                if (getRouteMap() != null && getRouteMap().length() > 0) {
                	clause = "route-map " + getRouteMap();
                }
                command = "default-information originate " + clause;
                addLine(delta, command);
            } else if (!defaultInformation && ripconf.isDefaultInformation()) {
                // Default-information was turned off, so the whole originate setting is removed.
                command = " no default-information originate ";
                addLine(delta, command);
            }

            // network
            for (int i = 0; i < getNetworkStrings().size(); i++) {
                // Networks present now but not before are added. The next loop removes those
                // present before but not now, so networks in both produce no line.
                String network = getNetworkStrings().elementAt(i);
                if (!ripconf.getNetworkStrings().contains(network)) {
                    command = "network " + network;
                    addLine(delta, command);
                }
            }

            // For example, old {A, B} and new {B, C} give "network C" and then "no network A".
            for (int i = 0; i < ripconf.getNetworkStrings().size(); i++) {
                String network = ripconf.getNetworkStrings().elementAt(i);
                if (!getNetworkStrings().contains(network)) {
                    command = "no network " + network;
                    addLine(delta, command);
                }
            }

            // The default passive flag is emitted before the per-interface passive lines that
            // follow.
            addFlagDelta(delta, ripconf.isPassiveDefault(), this.passiveDefault, "passive-interface default");
            
            //configure passive interface
            passiveInterfaces.generateDelta(ripconf.passiveInterfaces, delta);
            
        }
        // The mode is cleared again so the components start from top level and set their own
        // modes.
        setModeCommand(EMPTY_STRING);

        // generate the delta for the subcomponents
        super.generateDelta(other, configicons, delta);

    }

    /**
     * Other must be a non-null RipConfig. It passes only the distribute-list delta to that
     * component.
     */
    public void generateInterfacesDelta(ConfigObject other, Vector<ConfigSetting> delta) {
        if (other == null || !(other instanceof RipConfig)) {
            throw new IllegalArgumentException();
        } else {
            RipConfig ripconf = (RipConfig) other;
            getNetworks().generateDistributeListDelta(ripconf.getNetworks(), delta);
        }

    }

    /**
     * Add a passive interface to the config.
     * 
     * @param interfaceName
     */
    public void addPassiveInterface(String interfaceName) {
        // Passive interfaces are keyed by interface name, and a new entry starts as not passive.
        passiveInterfaces.put(interfaceName, new PassiveInterface(interfaceName));
    }

    /**
     * Set whether or not an interface is passive.
     * 
     * @param interfaceName
     * @param passive
     */
    public void setPassiveInterface(String interfaceName, boolean passive) {
        // The interface must first have been added with addPassiveInterface under the same name.
        passiveInterfaces.getByKey(interfaceName).setPassive(passive);
    }

	/**
	 * For parameter type 35, it records a "RIP" reference only while default-information is on and
	 * the name matches the route map. The superclass dispatch then runs in every case, so the
	 * components can add their own references.
	 */
	@Override
	public void dispatch(int parameterType, String name, Vector<Assignment> references) {
		if (parameterType == 35 && this.defaultInformation && bothEqual(name, this.routeMap)) {
            references.add(new Assignment(this,"RIP"));
		}
        super.dispatch(parameterType, name, references);
	}
}
