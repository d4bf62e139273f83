/*
 * Models the RIP routing process and turns the difference between two such models into CLI
 * commands. Scalar settings, the network list and a container of passive interfaces are held in
 * fields, while named objects, route maps and redistributions live in collection slots whose
 * indexes the constructor records. Setters call setModified only when a value really changes, and
 * setEnabled(false) also runs reset to strip the sub-settings. generateDelta treats this object as
 * the wanted state and its target as the current one; it writes 'router rip' and, only while
 * enabled, the sub-commands under that mode, then passes on to the superclass.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.TypedCollection;
import com.cisco.pdm.pdmdata.acl.AclList;

import java.util.Stack;
import java.util.Vector;

/**
 * RIP configuration model.
 */
public class RipConfig extends ObjectList<AbstractDMObject> {

	/**
	 * Slot index returned by add2; getNamedObjects and setNamedObjects use it to reach the
	 * collection.
	 */
	private int namedObjects;

	private int routeMaps;

        public static final String VERSION_1 = "1";
        public static final String VERSION_2  = "2";
        public static final String VERSION_BOTH = "1 2";
        public static final String EMPTY = "";

	/**
	 * DM name: 'version'
	 */
	private String version = EMPTY;
	/**
	 * Set by setVersion on any real change; while it is false, generateDelta emits no 'version'
	 * line of its own.
	 */
	boolean versionEnabled;

	/**
	 * Flag if RIP process is enabled.
	 */
	boolean enabled;

	/**
	 * DM name: 'auto-summary'
	 */
	boolean autoSummary = true;

	/**
	 * Flag if default-information originate is configured.
	 */
	boolean defaultInformation;

	/**
	 * Flag for 'passive-interface default'.
	 */
	boolean passiveDefault;

	/**
	 * Route map written after 'default-information originate'; EMPTY means none.
	 */
	private String routeMapName = "";

	/**
	 * Network strings compared by equality in generateDelta; getNetworks hands out this live
	 * vector.
	 */
	private Vector<String> networks = new Vector<String>();

	private int redistributions;

	/**
	 * List of explicitly configured passive interfaces.
	 */
	public ModelContainer<PassiveInterface> passiveInterfaces = new ModelContainer<PassiveInterface>(this);

	/**
	 * Bounds used by validateTagLength on the length of a name.
	 */
	public static final int MIN_TAG_LENGTH = 1;
	public static final int MAX_TAG_LENGTH = 58;

	public RipConfig(AbstractDMObject parent) {
		super(parent);
		// The order of the add2 calls fixes the three slot indexes kept in the fields.
		namedObjects = add2(new NamedObjectSet(null));
		routeMaps = add2(new RouteMapSet(null));
		redistributions = add2(new RedistributionSet());
	}

	public NamedObjectSet getNamedObjects() {
		return (NamedObjectSet)get(namedObjects);
	}

	public void setNamedObjects(NamedObjectSet a) {
		set(a, namedObjects);
	}

	public RouteMapSet getRouteMaps() {
		return (RouteMapSet)get(routeMaps);
	}

	public void setRouteMaps(RouteMapSet a) {
		set(a, routeMaps);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		// A version that differs also turns versionEnabled on, so callers do not need
		// setVersionEnabled(true) first.
		if (!equalsNullable(this.version, version)) {
			this.versionEnabled = true;
			this.version = version;
			setModified();
		}
	}

	public boolean isVersionEnabled() {
		return versionEnabled;
	}

	public void setVersionEnabled(boolean flag) {
		if (this.versionEnabled != flag) {
			this.versionEnabled = flag;
			setModified();
			// Disabling drops the stored version, so a later enable without setVersion yields
			// EMPTY.
			if (!flag) {
				version = EMPTY;
			}
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean flag) {
		if (enabled != flag) {
			this.enabled = flag;
			setModified();
		}
		// reset runs on every false call, even when RIP was already disabled and nothing was
		// marked modified.
		if (!flag) {
			reset();
		}
	}

	public void enable() {
		// Unlike setEnabled, this neither marks the object modified nor touches other settings.
		enabled = true;
	}

	public boolean isPassiveDefault() {
		return passiveDefault;
	}

	public void setPassiveDefault(boolean flag) {
		if (passiveDefault != flag) {
			this.passiveDefault = flag;
			setModified();
		}
	}

	public boolean isAutoSummary() {
		return autoSummary;
	}

	public void setAutoSummary(boolean flag) {
		if (autoSummary != flag) {
			this.autoSummary = flag;
			setModified();
		}
	}

	public boolean isDefaultInformation() {
		return defaultInformation;
	}

	public void setDefaultInformation(boolean flag) {
		if (defaultInformation != flag) {
			this.defaultInformation = flag;
			setModified();
		}
	}

	public Vector<String> getNetworks() {
		return networks;
	}

	public void setNetworks(Vector<String> networks) {
		// Stores the caller's vector itself, so later edits to it change this model directly.
		if (!equalsNullable(this.networks, networks)) {
			this.networks = networks;
			setModified();
		}
	}

	public String getRouteMapName() {
		return routeMapName;
	}

	public void setRouteMapName(String names) {
		if (!equalsNullable(routeMapName, names)) {
			this.routeMapName = names;
			setModified();
		}
	}

	/**
	 * Returns clone of this object.
	 */
	public Object clone() {
		RipConfig clone = (RipConfig)super.clone();
		// Gives the clone its own networks vector and a passive-interface container owned by the
		// clone, so edits made through these fields on one copy do not reach the other.
		clone.networks = new Vector<String>(networks);
		clone.passiveInterfaces = new ModelContainer(clone, passiveInterfaces);
		return clone;
	}

	public void updateReferences() {
		// passiveInterfaces is held in a field rather than an add2 slot, so it is updated
		// explicitly here and in resetModified.
		super.updateReferences();
		passiveInterfaces.updateReferences();
	}

	public void resetModified() {
		super.resetModified();
		passiveInterfaces.resetModified();
	}

	/**
	 * Removes all sub-commands to be able to remove RIP process.
	 */
	public void reset() {
		// Restores the field defaults, including autoSummary true, so that only the bare process
		// remains.
		version = EMPTY;
		versionEnabled = false;
		autoSummary = true;
		defaultInformation = false;
		routeMapName = EMPTY;
		passiveDefault = false;
		getNetworks().clear();
		getRedistributions().clear3();
		getRedistributions().resetModified();
		// Must run before the route maps are cleared, since it walks over them.
		applyRouteMaps();
		getRouteMaps().clear3();
		getRouteMaps().resetModified();
		// Passive entries stay in the container and are only set non-passive.
		for (PassiveInterface pi : passiveInterfaces) {
			pi.setPassive(false);
		}
	}

	/**
	 * Resets the lists referenced by the configured route maps.
	 */
	public void applyRouteMaps() {
		// Each route map with a non-empty name is matched to the access list of the same name;
		// when no such list exists, that map is skipped.
		for (RouteMap routeMap : getRouteMaps()) {
			String name = routeMap.getName();
			if (!name.equals("")) {
				AclList list = Firewall.getInstance().getAccessListManager().findList(name);
				if (null != list) {
					int capacity = list.getCapacity();
					for (int i = 0; i < capacity; i++) {
						list.setOrder(0);
					}
				}
			}
		}
	}

	/**
	 * Finds redistribution set of given protocol type and process ID.
	 *
	 * @param type redistribution type code {@link Redistribution#TYPE_BGP},
	 *   {@link Redistribution#TYPE_CONNECTED},
	 *   {@link Redistribution#TYPE_EIGRP},
	 *   {@link Redistribution#TYPE_OSPF},
	 *   {@link Redistribution#TYPE_ISIS},
	 *   {@link Redistribution#TYPE_STATIC}
	 * @param process process ID.
	 * @return {@code Redistribution} object if match found, {@code null} otherwise.
	 */
	public Redistribution findRedistribution(int type, String process) {
		// Builds the same key as Redistribution.getObjectKey, e.g. TYPE_OSPF with process "2"
		// gives "0 2"; types without a process ID keep -1, so a static entry is found with process
		// "-1" as "2 -1".
		return (Redistribution)getRedistributions().get(type + " " + process);
	}

	/**
	 * Adds redistribution set only if no similar redistribution was added. During the search
	 * only type and process ID is considered.
	 */
	public void addRedistribution(Redistribution ri) {
		RedistributionSet ris = getRedistributions();
		// A second entry with the same type and process is dropped silently; the first one stays.
		if (!ris.containsKey(ri.getObjectKey())) {
			ris.add3(ri);
		}
	}

	public void removeRedistribution(Redistribution ri) {
		getRedistributions().removeItem(ri);
	}

	/**
	 * Finds a redistribution object identical in objects key field.
	 */
	public Redistribution findMatchingRedistribution(Redistribution ri) {
		if (ri == null) {
			throw new IllegalArgumentException();
		}
		return (Redistribution)getRedistributions().get(ri.getObjectKey());
	}

	public RedistributionSet getRedistributions() {
		return (RedistributionSet)get(redistributions);
	}

	public Redistribution[] getAllRedistributions() {
		RedistributionSet list = getRedistributions();
		// Returns a new array sized to the current count, so later changes to the set do not alter
		// it.
		return (Redistribution[])list.toArray2(new Redistribution[list.size3()]);
	}

	public static int validateTagLength(String value) {
		// The length is passed as text to validateMinMaxValue; callers such as
		// Redistribution.setRouteMapValidated treat 0 as valid, so "a" passes and a 59-character
		// name fails.
		return validateMinMaxValue("" + value.length(), MIN_TAG_LENGTH, MAX_TAG_LENGTH);
	}

	public void generateDelta(AbstractDMObject target, Stack<CliCommand> interfaceCommands, Vector<CliCommand> cmds) {
		RipConfig dst = (RipConfig)target;
        // Empty mode makes the 'router rip' toggle itself a top-level command; the mode is
        // switched to 'router rip' only for the sub-commands.
        setModeCommand("");
		addFlagDeltaSimple(cmds, dst.enabled, enabled, "router rip");
		// When RIP is being disabled, only the 'router rip' toggle is produced here; the
		// sub-settings were already cleared by reset.
		if (enabled) {
            setModeCommand("router rip");
            addFlagDeltaSimple(cmds, dst.isAutoSummary(), autoSummary, "auto-summary");
            if (versionEnabled) {
                addValueDeltaSimple(cmds, dst.getVersion(), getVersion(), "version {0}");
            } else {
                // Disabling the version removes the one currently on the target, e.g. "no version
                // 2".
                if (!versionEnabled && dst.isVersionEnabled()) {
                    addLineDelta(cmds, "no version " + dst.getVersion());
                }
            }
            // With the feature on in both states, only a route map change produces output: a new
            // name re-sends the originate line, while clearing it sends "no default-information
            // originate route-map <old>".
            if (defaultInformation && dst.isDefaultInformation()) { // On to On
                String rm = EMPTY;
                if (null != getRouteMapName()
                        && getRouteMapName().length() > 0) {
                    rm = "route-map " + getRouteMapName();
                }

                if (!getRouteMapName().equals(dst.getRouteMapName())) {
                    if (getRouteMapName().length() > 0) {
                        addLineDelta(cmds, "default-information originate " + rm);
                    } else {
                        addLineDelta(cmds, "no default-information originate route-map " + dst.getRouteMapName());
                    }
                }
            } else if (defaultInformation && !dst.isDefaultInformation()) {  //Off to On

                String rm = EMPTY;
                if ( null != getRouteMapName() &&
                     getRouteMapName().length() > 0) {
                     rm = "route-map " + getRouteMapName();
                }
                addLineDelta(cmds, "default-information originate " + rm);
            } else if (!defaultInformation && dst.isDefaultInformation()) {
                addLineDelta(cmds, " no default-information originate ");
            }

            // Networks are diffed as sets: each one only in this model is added, each one only in
            // the target is removed, and order is ignored.
            for (int i = 0; i < getNetworks().size(); i++) {
                String net = (String)getNetworks().elementAt(i);
                if (!dst.getNetworks().contains(net)) {
                    addLineDelta(cmds, "network " + net);
                }
            }
            for (int i = 0; i < dst.getNetworks().size(); i++) {
                String net = (String)dst.getNetworks().elementAt(i);
                if (!getNetworks().contains(net)) {
                    addLineDelta(cmds, "no network " + net);
                }
            }
            addFlagDeltaSimple(cmds, dst.passiveDefault, passiveDefault, "passive-interface default");
            passiveInterfaces.generateDelta(dst.passiveInterfaces, cmds);
        }
        // Mode is cleared again before the superclass writes its commands.
        setModeCommand("");
		super.generateDelta(target, interfaceCommands, cmds);
	}

	/* Compares route maps with those of the given RIP configuration.
	*/
	public void mergeFrom (AbstractDMObject target, Vector<CliCommand> commands) {
		// Only the route maps are compared; the other settings are left as they are.
		if (target == null ||  (! (target instanceof RipConfig))) {
		 throw new IllegalArgumentException();
	    }
        RipConfig src = (RipConfig)target;
        getRouteMaps().compareWith(src.getRouteMaps(), commands);
	}

	/**
	 * Creates a new PassiveInterface object and adds it to the model under the given interface name.
	 *
	 * @param interfaceName interface DM name.
	 */
	public void addPassiveInterface(String interfaceName) {
		// Replaces any entry already stored under the same name with a new non-passive one.
		passiveInterfaces.put2(interfaceName, new PassiveInterface(interfaceName));
	}

	/**
	 * Changes only an entry already stored under interfaceName; addPassiveInterface creates one.
	 */
	public void setPassiveInterface(String interfaceName, boolean flag) {
		passiveInterfaces.get(interfaceName).setPassive(flag);
	}

	public void collectUsages(int mask, String text, Vector<Assignment> ret) {
		// Counts this config as a user of the name only while default-information is on and its
		// route map equals text.
		if (mask == 35 &&
		   defaultInformation &&
		   equalsNullable(text, routeMapName)) {
			ret.add(new Assignment(this, "RIP"));
                }
		super.collectUsages(mask, text, ret);
	}

	/**
	 * Passive state of a single interface, keyed by interface name.
	 */
	public static final class PassiveInterface extends AbstractDMObject {

		/**
		 * Also serves as the object key and as the lookup key for the firewall interface.
		 */
		private String interfaceName;

		public boolean passive;

		public PassiveInterface(String interfaceName) {
			this.interfaceName = interfaceName;
		}

		public String getObjectKey() {
			return interfaceName;
		}

		public boolean isPassive() {
			return passive;
		}

		public void setPassive(boolean flag) {
			if (passive != flag) {
				passive = flag;
				setModified();
			}
		}

		public FirewallInterface getInterface() {
			return getFirewall().getInterfaceByKey(getObjectKey());
		}

		/**
		 * Equal when both the interface name and the passive state match.
		 */
		public boolean equals(Object obj) {
			if (obj == null || !(obj instanceof PassiveInterface)) {
				return false;
			}
			PassiveInterface pi = (PassiveInterface)obj;
			return (getObjectKey().equals(pi.getObjectKey()) && passive == pi.passive);
		}

		/**
		 * Does nothing.
		 *
		 * @param cmds as in parent method.
		 */
		public void generateDelete(Vector<CliCommand> cmds) {
		}

		public void generateDelta(AbstractDMObject target, Vector<CliCommand> cmds) {
			if (target == null || !(target instanceof PassiveInterface)) {
				throw new IllegalArgumentException();
			}
			PassiveInterface dst = (PassiveInterface)target;
            // Sets its own mode so its 'passive-interface <name>' line is issued under 'router
            // rip'.
            setModeCommand("router rip");
			addFlagDeltaSimple(cmds, dst.isPassive(), isPassive(), "passive-interface " + getObjectKey());
		}
	}

	/**
	 * Holds Redistribution objects; RipConfig looks them up by their getObjectKey string.
	 */
	public static final class RedistributionSet extends TypedCollection<Redistribution> {
		public RedistributionSet() {
			super(Redistribution.class);
		}
	}
}
