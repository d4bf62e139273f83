/*
 * Models a named group of ICMP types that can nest other groups by name, and emits the
 * configuration lines that turn one version of such a group into another. Own types live in
 * icmpTypes, while nested groups are kept as names in subgroupNames and resolved into objects in
 * subgroups on demand, either from the parent's userNameRules or from a supplied list; the
 * connected flag records whether that resolution is current. getChildren flattens the tree into
 * one list of ServiceSpec entries, detectCycle checks for groups that nest each other, and
 * writeDifferences compares two groups to produce added and removed object lines. Reference checks
 * look through access rules for the group's name.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Hashtable;
import java.util.Vector;

public class IcmpTypeGroup extends NamedEntry implements ManagedItem {
	private Vector icmpTypes; //of ServiceSpec
	private Vector subgroups; //of IcmpTypeGroup
	private Vector subgroupNames; //of String
	/**
	 * True once subgroups has been rebuilt from subgroupNames; methods that edit the names clear
	 * it, so the next getChildren or detectCycle resolves again.
	 */
	private boolean connected;
	private int ipVersion;
	
	/**
	 * Starts unconnected with no types and no subgroup names, so the first getChildren resolves
	 * against the parent.
	 */
	public IcmpTypeGroup(String s) {
		subgroupNames = new Vector();
		ipVersion = 1;
		icmpTypes = new Vector();
		subgroups = new Vector();
		connected = false;
		name = s;
		ipVersion = 1;
	}
	
	/**
	 * Uses the flattened list, so a group with no own types but with subgroups that hold types is
	 * not deletable; resolving subgroups may run as a side effect.
	 */
	public boolean isDeletable() {
		return getChildren().size() == 0;
	}
	
	public int getPriority() {
		int i = 1;
		return i;
	}
	
	/**
	 * An empty string passes because the loop never runs, and addIcmpType then hands it to
	 * Integer.parseInt, which throws NumberFormatException; a leading sign such as "-5" fails the
	 * check and is treated as a name.
	 */
	public static boolean isAllDigits(String s) {
		boolean flag = true;
		for(int j = 0; j < s.length(); j++) {
			if(!Character.isDigit(s.charAt(j)))
				flag = false;
		}
		return flag;
	}
	
	public int getProtocolCode() {
		return 1;
	}
	
	/**
	 * Accepts either a numeric type such as "8", parsed directly, or a type name, converted
	 * through ServiceNameTables. The spec is built with protocol 1, the value addService checks.
	 */
	public void addIcmpType(String s) {
		ServiceSpec serviceSpec = null;
		int j;
		if(isAllDigits(s))
			j = Integer.parseInt(s);
		else {
			j = ServiceNameTables.getIcmpTypeNumber(s);
			if(j == -1)
				System.out.println("ICMPTypeGroup:addICMPType:type invalid");
		}
		serviceSpec = new ServiceSpec(1, j);
		icmpTypes.addElement(serviceSpec);
	}

	public void addService(ServiceSpec serviceSpec) {
		if(serviceSpec.protocol != 1)
			System.out.println("ICMPTypeGroup:addICMPType:Service invalid");
		icmpTypes.addElement(serviceSpec);
	}
	
	public Vector getIcmpTypes() {
		return icmpTypes;
	}
	
	public void addSubgroup(IcmpTypeGroup gp) {
		subgroups.addElement(gp);
		subgroupNames.addElement(gp.getSummary());
		// The next getChildren rebuilds subgroups from the parent's userNameRules by name, so only the
		// name added here persists.
		connected = false;
	}
	
	/**
	 * Appends s as a subgroup name without checking for duplicates and marks the group for
	 * re-resolution; the group object is looked up later by that name.
	 */
	public void clearEntry(String s) {
		subgroupNames.addElement(s);
		connected = false;
	}
	
	/**
	 * Clears connected only when a name was actually removed; Vector.removeElement drops just the
	 * first equal entry, so a duplicated name stays once.
	 */
	public void removeSubgroupName(String s) {
		if(!subgroupNames.removeElement(s))
			return;
		connected = false;
		return;
	}
	
	public Vector getSubgroupNames() {
		return subgroupNames;
	}
	
	/**
	 * Rebuilds subgroups in subgroupNames order by looking each name up in hashtable; unlike
	 * resolveSubgroups it does not skip empty names.
	 */
	public void connectSubgroups(Hashtable hashtable) {
		subgroups.removeAllElements();
		for(int j = 0; j < subgroupNames.size(); j++) {
			String name = (String)subgroupNames.elementAt(j);
			System.out.println((new StringBuffer()).append("ICMPTypeGroup:connectSubgroups: ").append(name).toString());
			subgroups.addElement(hashtable.get(name));
		}

		connected = true;
	}
	
	/**
	 * Keys every group in vector by getSummary, links each one except a group carrying this
	 * group's name, then links this group last. In the second loop, name is the field, because the
	 * first loop's local is out of scope there.
	 */
	public void connectGroups(Vector vector) {
		Hashtable hashtable = new Hashtable();
		IcmpTypeGroup gp = null;
		for(int j = 0; j < vector.size(); j++) {
			gp = (IcmpTypeGroup)vector.elementAt(j);
			String name = gp.getSummary();
			hashtable.put(name, gp);
		}

		for(int k = 0; k < vector.size(); k++) {
			gp = (IcmpTypeGroup)vector.elementAt(k);
			if(!gp.name.equals(name))
				gp.connectSubgroups(hashtable);
		}

		connectSubgroups(hashtable);
	}
	
	/**
	 * Without a parent it returns at once and connected stays false, so a later call tries again.
	 */
	public void resolveSubgroups() {
		FirewallConfig config = getParentNode();
		if(config == null)
			return;
		IcmpTypeGroup gp = null;
		Hashtable hashtable = new Hashtable();
		// Every entry of userNameRules is cast to IcmpTypeGroup, so the list must hold only those.
		// Subgroup names are looked up against these getSummary keys.
		for(int j = 0; j < config.userNameRules.size(); j++) {
			IcmpTypeGroup gp2 = (IcmpTypeGroup)config.userNameRules.elementAt(j);
			String name = gp2.getSummary();
			hashtable.put(name, gp2);
		}

		// Names are resolved in subgroupNames order, skipping null and empty ones, so subgroups
		// can end up shorter than subgroupNames.
		subgroups.removeAllElements(); 
		for(int k = 0; k < subgroupNames.size(); k++) {
			String name = (String)subgroupNames.elementAt(k);
			if(name != null && name.length() != 0) {
				gp = (IcmpTypeGroup)hashtable.get(name);
				subgroups.addElement(gp);
			}
		}

		connected = true;
	}
	
	/**
	 * Starts with this group's own types, links every group in vector by name, then appends each
	 * subgroup's flattened types. Since connectGroups leaves the listed groups connected, the
	 * nested getChildren calls on them follow these links instead of the parent's rules.
	 */
	public Vector getServicesAfterAdding(Vector vector) {
		Vector vector1 = new Vector();
		IcmpTypeGroup gp = null;
		for(int j = 0; j < icmpTypes.size(); j++) {
			ServiceSpec serviceSpec = (ServiceSpec)icmpTypes.elementAt(j);
			vector1.addElement(serviceSpec);
		}

		connectGroups(vector);
		for(int k = 0; k < subgroups.size(); k++) {
			gp = (IcmpTypeGroup)subgroups.elementAt(k);
			Vector vector2 = gp.getChildren();
			for(int i1 = 0; i1 < vector2.size(); i1++) {
				ServiceSpec serviceSpec1 = (ServiceSpec)vector2.elementAt(i1);
				vector1.addElement(serviceSpec1);
			}

		}

		return vector1;
	}
	
	/**
	 * Example: group A with own type 0 and subgroup B holding 8 and 3 yields [0, 8, 3]. Own types
	 * always come first, and duplicates across levels are kept.
	 */
	public Vector getChildren() {
		IcmpTypeGroup gp = null;
		Vector vector = new Vector();
		for(int j = 0; j < icmpTypes.size(); j++) {
			ServiceSpec serviceSpec = (ServiceSpec)icmpTypes.elementAt(j);
			vector.addElement(serviceSpec);
		}

		// Adding or removing a subgroup name clears connected, and the next call rebuilds
		// subgroups from the parent's userNameRules. The recursion has no guard, so a cycle among
		// subgroups overflows the stack; detectCycle checks for that.
		if(!connected)
			resolveSubgroups();
		for(int k = 0; k < subgroups.size(); k++) {
			gp = (IcmpTypeGroup)subgroups.elementAt(k);
			Vector vector1 = gp.getChildren();
			for(int i1 = 0; i1 < vector1.size(); i1++) {
				ServiceSpec serviceSpec1 = (ServiceSpec)vector1.elementAt(i1);
				vector.addElement(serviceSpec1);
			}

		}

		return vector;
	}
	
	public Vector getItems() {
		return getChildren();
	}
	
	public String getDetail() {
		return (new StringBuffer()).append("icmp group:").append(getSummary()).toString();
	}
	
	public int getCategory() {
		return 1;
	}
	
	public String toString() {
		StringBuffer stringbuffer = new StringBuffer(name);
		stringbuffer.append(" protocol = ");
		stringbuffer.append(getPriority());
		stringbuffer.append(" ");
		stringbuffer.append("connected = ");
		stringbuffer.append(connected);
		stringbuffer.append(" ");
		stringbuffer.append(value);
		stringbuffer.append("\ttypes: ");
		for(int j = 0; j < icmpTypes.size(); j++) {
			ServiceSpec serviceSpec = (ServiceSpec)icmpTypes.elementAt(j);
			stringbuffer.append(serviceSpec.name);
			stringbuffer.append(" ");
		}

		stringbuffer.append("\tsubgroups: ");
		for(int k = 0; k < subgroupNames.size(); k++) {
			String s = (String)subgroupNames.elementAt(k);
			stringbuffer.append(s);
			stringbuffer.append(" ");
		}

		return stringbuffer.toString();
	}
	
	/**
	 * Returns the argument itself, not the stored element, when an equal spec is present; null
	 * means absent.
	 */
	private ServiceSpec findIcmpType(ServiceSpec serviceSpec) {
		if(serviceSpec == null)
			return null;
		for(int j = 0; j < icmpTypes.size(); j++) {
			ServiceSpec serviceSpec1 = (ServiceSpec)icmpTypes.elementAt(j);
			if(serviceSpec.equals(serviceSpec1))
				return serviceSpec;
		}

		return null;
	}
	
	/**
	 * Returns "" both for null and for a name not in the list, which writeDifferences reads as
	 * absent.
	 */
	private String findSubgroupName(String s) {
		if(s == null)
			return "";
		for(int j = 0; j < subgroupNames.size(); j++) {
			String s1 = (String)subgroupNames.elementAt(j);
			if(s.equals(s1))
				return s;
		}

		return "";
	}
	
	private String getObjectGroupHeader() {
		return (new StringBuffer()).append("object-group icmp-type ").append(name).toString();
	}
	 
	/**
	 * Compares against a fresh empty group with the same name, so every type and subgroup name
	 * comes out as added; a group with neither gets only its header line.
	 */
	public void writeNewConfig(Vector vector, FirewallConfig config, boolean flag) {
		IcmpTypeGroup gp = new IcmpTypeGroup(name);
		gp.setParent2(getParentNode());
		if(subgroupNames.size() == 0 && icmpTypes.size() == 0) {
			String objectGroupHeader = getObjectGroupHeader();
			compareStringsDefaultMsg(vector, "", objectGroupHeader, " {0}");
		} else {
			writeDifferences(vector, gp);
		}
	}
	
	/**
	 * Compares with the group of the same name already in config, or with an empty group when none
	 * exists; in the empty case a group with no content yields only its header line.
	 */
	public void populate(Vector vector, FirewallConfig config) {
		IcmpTypeGroup gp = (IcmpTypeGroup) config.findUserNameRule(name);
		if(gp == null) {
			gp = new IcmpTypeGroup(name);
			gp.setParent2(getParentNode());
			if(subgroupNames.size() == 0 && icmpTypes.size() == 0) {
				String objectGroupHeader = getObjectGroupHeader();
				compareStringsDefaultMsg(vector, "", objectGroupHeader, " {0}");
				return;
			}
		}
		writeDifferences(vector, gp);
	}
	
	// Emits the subgroup and icmp type lines that differ between this group and gp.
	private void writeDifferences(Vector vector, IcmpTypeGroup gp) {
		String objectName = getObjectGroupHeader();
		if(objectName.length() == 0)
			return;
		setObjectName(objectName);
		// The old description comes from gp and the new one from this group.
		compareStringsDefaultMsg(vector, gp.value, value, "description {0}");
		// vector1 collects items present only here, with an empty key and the item as value;
		// vector2 collects items present only in gp, with the item as key and an empty value.
		Vector vector1 = new Vector();
		Vector vector2 = new Vector();
		for(int i = 0; i < subgroupNames.size(); i++) {
			String s2 = (String)subgroupNames.elementAt(i);
			String s3 = gp.findSubgroupName(s2);
			if(s3.length() == 0)
				vector1.addElement(new DiffEntry(s3, s2, false));
		}

		for(int i = 0; i < gp.subgroupNames.size(); i++) {
			String s4 = (String)gp.subgroupNames.elementAt(i);
			String s7 = findSubgroupName(s4);
			if(s7.length() == 0)
				vector2.addElement(new DiffEntry(s4, s7, false));
		}

		// ICMP types are matched by ServiceSpec equality and written as their sequence number; the
		// true flag routes them to icmp-object lines, while subgroup entries carry false and
		// become group-object lines.
		for(int i = 0; i < icmpTypes.size(); i++) {
			ServiceSpec serviceSpec = (ServiceSpec)icmpTypes.elementAt(i);
			ServiceSpec serviceSpec2 = gp.findIcmpType(serviceSpec);
			String objectName1 = describeIcmpType(serviceSpec);
			String s5 = describeIcmpType(serviceSpec2);
			if(s5.length() == 0)
				vector1.addElement(new DiffEntry(s5, objectName1, true));
		}

		for(int i = 0; i < gp.icmpTypes.size(); i++) {
			ServiceSpec serviceSpec1 = (ServiceSpec)gp.icmpTypes.elementAt(i);
			ServiceSpec serviceSpec3 = findIcmpType(serviceSpec1);
			String objectName2 = describeIcmpType(serviceSpec3);
			String s6 = describeIcmpType(serviceSpec1);
			if(objectName2.length() == 0)
				vector2.addElement(new DiffEntry(s6, objectName2, true));
		}

		// Items only in this group are passed before items only in gp.
		for(int i = 0; i < vector1.size(); i++) {
			DiffEntry diffEntry = (DiffEntry)vector1.elementAt(i);
			
			if(diffEntry.isGroup) {
				compareStringsDefaultMsg(vector, diffEntry.key, diffEntry.value, "icmp-object {0}");
			} else {
				compareStringsDefaultMsg(vector, diffEntry.key, diffEntry.value, "group-object {0}");
			}
		}

		for(int j = 0; j < vector2.size(); j++) {
			DiffEntry diffEntry1 = (DiffEntry)vector2.elementAt(j);
			if(diffEntry1.isGroup)
				compareStringsDefaultMsg(vector, diffEntry1.key, diffEntry1.value, "icmp-object {0}");
			else
				compareStringsDefaultMsg(vector, diffEntry1.key, diffEntry1.value, "group-object {0}");
		}

	}
	
	/**
	 * Null gives "", which writeDifferences treats as a missing item.
	 */
	private String describeIcmpType(ServiceSpec serviceSpec) {
		if(serviceSpec == null)
			return "";
		return (new StringBuffer()).append(serviceSpec.getSequence()).toString();
	}
	
	public String getNoCommand() {
		return (new StringBuffer()).append("no object-group icmp-type ").append(name).toString();
	}
	
	public String getObjectKey() {
		return name;
	}
	
	public String getDisplayName() {
		StringBuffer stringbuffer = new StringBuffer("object-group ");
		stringbuffer.append(name);
		return stringbuffer.toString();
	}
	
	public boolean isInRange(int port, int protocol) {
		System.out.println("ICMPTypeGroup:coversProtocolPort:invalid:ERROR");
		return false;
	}
	
	/**
	 * Ignores the name and compares contents as multisets, matching each of gp's items against a
	 * clone and removing the match so repeats count. Example: types [8, 8] against [8, 0]: the
	 * first 8 removes one entry, 0 finds nothing, one 8 remains, so the result is false. Subgroups
	 * are compared as the currently held objects, recursively, not by name.
	 */
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		if(!(obj instanceof IcmpTypeGroup))
			return false;
		IcmpTypeGroup gp = (IcmpTypeGroup)obj;
		if(subgroups.size() != gp.subgroups.size())
			return false;
		if(icmpTypes.size() != gp.icmpTypes.size())
			return false;
		Vector vector = (Vector)icmpTypes.clone();
		for(int j = 0; j < gp.icmpTypes.size(); j++) {
			ServiceSpec serviceSpec1 = (ServiceSpec)gp.icmpTypes.elementAt(j);
			for(int k = 0; k < vector.size(); k++)
				if(serviceSpec1.equals((ServiceSpec)vector.elementAt(k))) {
					vector.removeElementAt(k);
					break;
				}

		}

		if(!vector.isEmpty())
			return false;
		Vector vector1 = (Vector)subgroups.clone();
		for(int j = 0; j < gp.subgroups.size(); j++) {
			IcmpTypeGroup gp1 = (IcmpTypeGroup)gp.subgroups.elementAt(j);
			for(int i1 = 0; i1 < vector1.size(); i1++)
				if(gp1.equals(vector1.elementAt(i1))) {
					vector1.removeElementAt(i1);
					break;
				}

		}

		return vector1.isEmpty();
	}
	
	// Walks the subgroups depth-first; visited holds the groups on the current path.
	private boolean detectCycle(IcmpTypeGroup gp, Vector visited) {
		IcmpTypeGroup subgroup = null;
		IcmpTypeGroup dupcheck = null;
		// Resolves first, so a group whose names were just edited is checked against its current
		// subgroups.
		if(!gp.connected)
			gp.resolveSubgroups();
		for(int j = 0; j < gp.subgroups.size(); j++) {
			subgroup = (IcmpTypeGroup)gp.subgroups.elementAt(j);
			for(int k = 0; k < visited.size(); k++) {
				dupcheck = (IcmpTypeGroup)visited.elementAt(k);
				if(subgroup.name.equals(dupcheck.name))
					return true;
			}

			// Each branch gets its own copy of the path, so a group reached twice through separate
			// branches, as in A to B to D and A to C to D, is not a cycle, while A to B to A is.
			Vector vector1 = (Vector)visited.clone();
			vector1.addElement(subgroup);
			if(detectCycle(subgroup, vector1))
				return true;
		}

		return false;
	}
	
	/**
	 * Starts the path with this group itself, so a subgroup chain that leads back to it is caught.
	 */
	public boolean hasCircularReference() {
		Vector vector = new Vector();
		vector.addElement(this);
		return detectCycle(this, vector);
	}
	
	/**
	 * Works on a clone, so this group's subgroups are not relinked. The clone is linked against
	 * the candidate list children instead of the parent's rules, and because connectGroups leaves
	 * those groups connected, detectCycle follows that list.
	 */
	public boolean wouldCreateCycle(Vector children) {
		IcmpTypeGroup gp = (IcmpTypeGroup)clone();
		gp.connected = false;
		gp.connectGroups(children);
		Vector vector = new Vector();
		vector.addElement(gp);
		return gp.detectCycle(gp, vector);
	}
	
	public String getOwner() {
		return "icmp";
	}
	
	public void collectChanges(Vector vector) {}
	
	public void diffAgainst(ValidatorBase reference, Vector messages) {}
	
	/**
	 * A single ServiceSpec matches only a group with no subgroups and exactly one equal type;
	 * another group matches through equals.
	 */
	public boolean matchesItem(ManagedItem managedItem) {
		if(managedItem instanceof ServiceSpec) {
			if(subgroups.size() != 0)
				return false;
			if(icmpTypes.size() != 1)
				return false;
			ServiceSpec serviceSpec = (ServiceSpec)managedItem;
			return serviceSpec.equals(icmpTypes.elementAt(0));
		}
		if(managedItem instanceof IcmpTypeGroup)
			return equals(managedItem);
		else
			return false;
	}
	
	/**
	 * Answers for the lone type only when the group holds exactly one type and no subgroups, and
	 * returns 0 otherwise; getCount, getProtocol, getLevel and getSequence follow the same rule.
	 */
	public int getStatus() {
		System.out.println("ICMPTypeGroup:getSingleService:ERROR?");
		if(subgroups.size() != 0)
			return 0;
		if(icmpTypes.size() != 1)
			return 0;
		else
			return ((ServiceSpec)icmpTypes.elementAt(0)).getStatus();
	}
	
	public boolean isDirty() {
		System.out.println("ICMPTypeGroup:isSingleService:ERROR?");
		return false;
	}
	
	public boolean isSelected() {
		System.out.println("ICMPTypeGroup:isSinglePortAnyProtocol:ERROR?");
		return false;
	}
	
	public int getCount() {
		System.out.println("ICMPTypeGroup:getPortOperator:ERROR?");
		if(subgroups.size() != 0)
			return 0;
		if(icmpTypes.size() != 1)
			return 0;
		else
			return ((ServiceSpec)icmpTypes.elementAt(0)).getCount();
	}
	
	public int getProtocol() {
		System.out.println("ICMPTypeGroup:getPort:ERROR?");
		if(subgroups.size() != 0)
			return 0;
		if(icmpTypes.size() != 1)
			return 0;
		else
			return ((ServiceSpec)icmpTypes.elementAt(0)).getProtocol();
	}
	
	public int getLevel() {
		System.out.println("ICMPTypeGroup:getHighPort:ERROR?");
		if(subgroups.size() != 0)
			return 0;
		if(icmpTypes.size() != 1)
			return 0;
		else
			return ((ServiceSpec)icmpTypes.elementAt(0)).getLevel();
	}
	
	public int getSequence() {
		System.out.println("ICMPTypeGroup:getLowPort:?");
		if(subgroups.size() != 0)
			return 0;
		if(icmpTypes.size() != 1)
			return 0;
		else
			return ((ServiceSpec)icmpTypes.elementAt(0)).getSequence();
	}
	
	public boolean isReadOnly() {
		System.out.println("ICMPTypeGroup:isTCPAny:ERROR?");
		return false;
	}
	
	public boolean isHidden() {
		System.out.println("ICMPTypeGroup:isUDPAny:ERROR?");
		return false;
	}
	
	public boolean matches(String match) {
		System.out.println("ICMPTypeGroup:is:ERROR?");
		return false;
	}
	
	public String getPort() {
		return (new StringBuffer()).append("icmp group:").append(name).toString();
	}

	public String getAddress() {
		return "Group:" + name;
	}
	
	public boolean isAllowed() {
		System.out.println("ICMPTypeGroup:isAAAService:ERROR?");
		return false;
	}
	
	/**
	 * Exact, case-sensitive match; a null s throws NullPointerException once the list is not
	 * empty.
	 */
	public boolean containsSubgroupName(String s) {
		for(int j = 0; j < subgroupNames.size(); j++) {
			if(s.equals((String)subgroupNames.elementAt(j)))
				return true;
		}
		return false;
	}
	
	/**
	 * True when any group in vector names this group as a subgroup, or when any access rule in the
	 * parent's globalPools uses it by name as its source or destination service. Entries in vector
	 * must be IcmpTypeGroup, and rule entries that are not AccessControlRule are skipped.
	 */
	public boolean isUsedBy(Vector vector) {
		IcmpTypeGroup gp = null;
		for(int j = 0; j < vector.size(); j++) {
			gp = (IcmpTypeGroup)vector.elementAt(j);
			if(gp.containsSubgroupName(name))
				return true;
		}

		Vector globalPools = getParentNode().globalPools;
		for(int i = 0; i < globalPools.size(); i++) {
			AccessControlList acl = (AccessControlList)globalPools.elementAt(i);
			Vector rules = acl.getRules();
			for(int k = 0; k < rules.size(); k++) {
				if(rules.elementAt(k) instanceof AccessControlRule) {
					AccessControlRule acr = (AccessControlRule)rules.elementAt(k);
					ManagedItem rhsService = acr.getSrcService();
					ManagedItem lhsService = acr.getDstService();
					if(rhsService != null && rhsService.getSummary() != null) {
						if(rhsService.getSummary().equals(name)) 
							return true;
					}
					if(lhsService.getSummary() != null) {
						if(lhsService.getSummary().equals(name))
						 return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Copies the three lists, so adding or removing entries on the clone leaves this group's lists
	 * alone; the ServiceSpec and group objects inside them are shared.
	 */
	public Object clone() {
		IcmpTypeGroup gp = (IcmpTypeGroup)super.clone();
		gp.icmpTypes = (Vector)icmpTypes.clone();
		gp.subgroups = (Vector)subgroups.clone();
		gp.subgroupNames = (Vector)subgroupNames.clone();
		return gp;
	}
	
	/**
	 * Swaps each held subgroup for the rule of the same name in the parent config, so replaced
	 * group objects are picked up; subgroupNames and connected are left unchanged.
	 */
	public void updateReferences() {
		IcmpTypeGroup gp = null;
		FirewallConfig config = getParentNode();
		int j = subgroups.size();
		for(int k = 0; k < j; k++) {
			gp = (IcmpTypeGroup)subgroups.elementAt(k);
			gp = (IcmpTypeGroup) config.findUserNameRule(gp.getSummary());
			subgroups.setElementAt(gp, k);
		}

	}
	
	public boolean isVisible() {
		return false;
	}
	
	/**
	 * True when at least one rule picked by SvcGrpRuleSelector from the current firewall names
	 * this group.
	 */
	public boolean isReferenced() {
		Vector referencingRules = getReferencingRules();
		return referencingRules.size() > 0;
	}
	
	/**
	 * The vector handed to collectAllRules is the one returned, so the result holds whatever that
	 * call adds for the selector.
	 */
	public Vector getReferencingRules() {
		Vector delflags = new Vector();
		SvcGrpRuleSelector selector = new SvcGrpRuleSelector(this);
		FirewallUtils.collectAllRules(FirewallConfig.getCurrentFirewall(), null, selector, delflags);
		return delflags;
	}
	
	/**
	 * Simulates removing the groups in vector1: each group in vector is cloned, every clone drops
	 * the names of the removed groups, and the clones are linked to each other. Returns true as
	 * soon as a clone would flatten to no types while a rule still references it, for example a
	 * group whose only content is a subgroup being removed.
	 */
	public static boolean isUnreachableAfterRemoval(Vector vector, Vector vector1) {
		Vector vector2 = new Vector();
		IcmpTypeGroup gp = null;
		for(int j = 0; j < vector.size(); j++) {
			gp = (IcmpTypeGroup)vector.elementAt(j);
			IcmpTypeGroup gp1 = (IcmpTypeGroup)gp.clone();
			vector2.addElement(gp1);
		}

		for(int k = 0; k < vector2.size(); k++) {
			gp = (IcmpTypeGroup)vector2.elementAt(k);
			for(int i1 = 0; i1 < vector1.size(); i1++) {
				IcmpTypeGroup gp2 = (IcmpTypeGroup)vector1.elementAt(i1);
				String s1 = gp2.getSummary();
				gp.removeSubgroupName(s1);
			}

		}

		IcmpTypeGroup gp3 = null;
		for(int k = 0; k < vector2.size(); k++) {
			gp3 = (IcmpTypeGroup)vector2.elementAt(k);
			Vector vector4 = gp3.getServicesAfterAdding(vector2);
			if(vector4.size() == 0 && gp3.isReferenced())
				return true;
		}

		return false;
	}
	
	/**
	 * Accepts a rule when this group's name equals the summary of its NATed destination service or
	 * of its source service; anything other than an AccessControlRule is rejected.
	 */
	class SvcGrpRuleSelector implements RecordFilter {
		
		private IcmpTypeGroup owner;
		
		public SvcGrpRuleSelector(IcmpTypeGroup gp) {
			owner = gp;
		}
		
		public boolean accepts(Rule r) {
			boolean flag = false;
			if(r instanceof AccessControlRule) {
				AccessControlRule rule = (AccessControlRule)r;
				System.out.println((new StringBuffer()).append("SvcGrpRuleSelector:selectRule:rule:").append(rule).toString());
				ManagedItem lhsService = rule.getNATedDstService();
				System.out.println((new StringBuffer()).append("SvcGrpRuleSelector:selectRule:dst").append(lhsService).toString());
				System.out.println((new StringBuffer()).append("SvcGrpRuleSelector:selectRule:dst").append(lhsService.getSummary()).toString());
				ManagedItem rhsService = rule.getSrcService();
				System.out.println((new StringBuffer()).append("SvcGrpRuleSelector:selectRule:src").append(rhsService.getSummary()).toString());
				flag = IcmpTypeGroup.this.name.equals(lhsService.getSummary()) || IcmpTypeGroup.this.name.equals(rhsService.getSummary());
			} else {
				System.out.println((new StringBuffer()).append("SvcGrpRuleSelector:selectRule:!ac:r=").append(r).toString());
			}
			return flag;
		}

	}
	
	/**
	 * One line difference for writeDifferences: key holds the side from the compared group, value
	 * the side from this group, and isGroup is true for ICMP types.
	 */
	class DiffEntry {
		
		String key;
		String value;
		boolean isGroup;
		
		public DiffEntry(String key, String value, boolean isGroup) {
			this.value = value;
			this.key = key;
			this.isGroup = isGroup;
		}

	}

}
