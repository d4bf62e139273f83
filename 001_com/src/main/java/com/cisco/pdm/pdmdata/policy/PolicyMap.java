package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Policy map: name, description and list of classes
 */
public final class PolicyMap extends KeyedCollection<ServicePolicyRule> {

	public static final int MAX_NAME_LENGTH = 40;
	public static final int MAX_DESCRIPTION_LENGTH = 200;

	private final String policyMapName;
	private String description;

	public PolicyMap(String pname) {
		this.description = "";
		this.policyMapName = pname;
		// Class deltas of this map are issued inside this policy-map mode.
		setModeCommand("policy-map " + policyMapName);
	}

	/**
	 * Insertion order is the class order of the policy map. Moves, replacements and the delta walk
	 * all rely on it.
	 */
	protected Map<String, ServicePolicyRule> createMap() {
		return new LinkedHashMap<String, ServicePolicyRule>();
	}

	public String getPolicyMapName() {
		return this.policyMapName;
	}

	public void setDescription(String description) {
		if (!bothEqual(this.description, description)) {
			this.description = description;
			setModified();
		}
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Applies on every platform.
	 */
	public boolean isApplicable(ErrorResponse r, String platform) {
		return true;
	}

	/**
	 * Returns an ArrayList of Class maps. If none exists, it will return an
	 * empty list
	 */
	public ArrayList<ServicePolicyRule> getClassMaps() {

		ArrayList<ServicePolicyRule> classMaps = new ArrayList<ServicePolicyRule>();

		for (ServicePolicyRule cls : this) {
			classMaps.add(cls);
		}

		return classMaps;
	}

	/**
	 * Remove the class map associated to the provided class object key object
	 */
	public boolean removeClass(String objectKey) {
		boolean removedClass = false;

		for (ServicePolicyRule cls : this) {
			if (cls.getObjectKey().equals(objectKey)) {
				removeClassMap(cls);
				removedClass = true;
				// Only the first class with the key is removed. The break also ends iteration
				// right after the collection changes.
				break;
			}
		}

		return removedClass;
	}

	/**
	 * Adds the class map to the end of the list
	 */
	public void addClass(ServicePolicyRule classmap) {
		addObject(classmap);
	}

	/**
	 * Adds the class map to the end of the list
	 */
	public ServicePolicyRule addObject(ServicePolicyRule classmap) {
		// Each added class gets this map's mode command so its own lines are issued inside the
		// map.
		ServicePolicyRule p = super.addObject(classmap);
		classmap.setModeCommand3("policy-map " + policyMapName);
		return p;
	}

	public void removeClassMap(ServicePolicyRule classmap) {
		removeObject(classmap);
	}

	/**
	 * Two policy maps are equal if their classes, names and descriptions
	 * are equal
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof PolicyMap)) {
			return false;
		}

		if (!super.equals(obj)) {
			return false;
		}

		PolicyMap ms = (PolicyMap) obj;

		return (bothEqual(policyMapName, ms.policyMapName) && bothEqual(
				description, ms.description));
	}

	public String getObjectKey() {
		return policyMapName;
	}

	/**
	 * boolean keyEquals(Object obj) Returns true if the obj is an instanceof
	 * PolicyMap and if the key's are the same. Two objects can have the
	 * same key yet still not be equal.
	 */

	public boolean keyEquals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof PolicyMap)) {
			return false;
		}

		return bothEqual(getObjectKey(), ((PolicyMap) obj).getObjectKey());
	}

	/**
	 * Returns a printable string of what this object consists of
	 */
	public String toString() {

		String toReturn = "";

		toReturn += "policy map = " + policyMapName + "\t description = "
				+ description;

		for (ServicePolicyRule cm : getObjects()) {
			toReturn += "\n" + cm + "\n";
		}

		return toReturn;
	}

	/**
	 * Remove the list from the running config
	 */
	public void generateDelete(Vector<ConfigSetting> commands) {

		String cmd = "no policy-map " + policyMapName;

		// Reset the command list to include only this command
		setModeCommand(null);

		// and add the line
		appendLine(commands, cmd);
	}

	/**
	 * A null previous map is treated as an empty one of the same name, so every class is emitted
	 * as new.
	 */
	public void generateDelta(ConfigObject obj,
			Vector<ConfigSetting> commands) {
		if (obj != null && !(obj instanceof PolicyMap))
			throw new IllegalArgumentException(
					"incorrect object in generateDelta");

		PolicyMap other = (PolicyMap) obj;

		if (other == null) {
			other = new PolicyMap(policyMapName);
		}

		addStringDeltaSimple(commands, other.getDescription(),
				this.description, "description {0}");

		// Keys are copied in map order so both orders can be walked side by side.
		String otherKeys[] = new String[other.entries.size()];
		String ourKeys[] = new String[this.entries.size()];

		this.entries.keySet().toArray(ourKeys);

		other.entries.keySet().toArray(otherKeys);

		int i = 0, o = 0;

		// Example: ours is [A, B, class-default] and previous is [B, A, class-default]. B is
		// deleted while seeking A, then A is diffed. class-default is skipped while seeking B.
		// Finally B is re-added and class-default is diffed against the previous one.
		while (i < ourKeys.length && o < otherKeys.length) {
			if (ourKeys[i].equals(otherKeys[o])) {
				ServicePolicyRule classmap = getObject(ourKeys[i]);

				// Matching classes that are not modified emit nothing.
				if (classmap.isModified())
					classmap.generateDelta(other.getObject(otherKeys[o]), commands);
				i++;
				o++;
			} else {
				// Delete class maps of the other config that are out of order
				// in our config, but don't delete class-default
				while (o < otherKeys.length && !ourKeys[i].equals(otherKeys[o])) {
					ServicePolicyRule curmap = other.getObject(otherKeys[o]);
					ServicePolicyRule servicePolicy = this.getObject(otherKeys[o]);
					// Only keys also present in this map are deleted here, so a class that moved
					// later is removed and re-added in its new place.
					if (servicePolicy != null && !otherKeys[o].equals("class-default"))
						curmap.generateDelete(commands);
					o++;
				}

			}
		}

		// Our remaining classes are emitted as new, except class-default, which is diffed against
		// the previous one when that exists.
		while (i < ourKeys.length) {
			ServicePolicyRule classmap = getObject(ourKeys[i]);

			if (ourKeys[i].equals("class-default")
					&& other.getObject("class-default") != null) {
				classmap.generateDelta(other.getObject("class-default"), commands);
			} else {
				classmap.generateDelta(null, commands);
			}
			i++;
		}

	}
	
	/**
	 * After the base removals, a modified class that exists in chkAgainst but has lost its
	 * service-policy rule entries gets the old entries deleted. This runs only when chkAgainst has
	 * class-default.
	 */
	public void generateRemovalDeltas(
			KeyedCollection<ServicePolicyRule> chkAgainst,
			Vector<ConfigSetting> commands) {
		super.generateRemovalDeltas(chkAgainst, commands);
		if (chkAgainst != null) {
			// Delete rule entries that exist for a class in chkAgainst but
			// were removed from the modified class here.
			for (String objKey : getKeys()) {
				ServicePolicyRule srule = getObject(objKey);
				ServicePolicyRule otherSRule = null;
				if (chkAgainst != null && chkAgainst.getObject("class-default") != null) {
					otherSRule = chkAgainst.getObject(objKey);
					if (otherSRule != null && srule.isModified()) {
						ServicePolicy2 otherRuleEntries = otherSRule
								.getServicePolicy2();
						ServicePolicy2 rule = srule
								.getServicePolicy2();
						if (otherRuleEntries != null && rule == null) {
							otherRuleEntries.generateDelete(commands);
						}
					}
				}
			}
		}
	}

	/**
	 * Puts the new class where the old class was and moves the classes that
	 * followed the old class behind the new one.
	 */
	public void replaceClass(ServicePolicyRule newClass,
			ServicePolicyRule oldClass, boolean remove) {

		// Example with remove false: replacing B with X in [A, B, C] gives [A, X, B, C]. With
		// remove true the old class keeps its slot, so a new class with the same key overwrites it
		// there.
		List<ServicePolicyRule> deletedClass = new ArrayList<ServicePolicyRule>();

		boolean found = false;

		Iterator<java.util.Map.Entry<String, ServicePolicyRule>> i = entries.entrySet()
				.iterator();
		while (i.hasNext()) {
			ServicePolicyRule current = i
					.next().getValue();

			if (current == oldClass) {
				found = true;

				// when removing, the old class itself is not moved behind
				// the new one
				if (remove) {
					continue;
				}
			}

			if (found) {
				deletedClass.add(current);
				i.remove();
			}
		}

		// Now add the new class back to the entries list
		entries.put(newClass.getObjectKey(), newClass);

		Iterator<ServicePolicyRule> it = deletedClass.iterator();
		while (it.hasNext()) {
			ServicePolicyRule current = it
					.next();
			entries.put(current.getObjectKey(), current);
		}
		// Re-adding gives the new class this map's mode command.
		addObject(newClass);
	}

	/**
	 * Move the given class up or down per the moveUp parameter
	 * 
	 * @return If the class can be moved, the access list size of the moved
	 *         class; otherwise 0.
	 */
	public int moveClass(ServicePolicyRule attachment, boolean moveUp) {

		// Example with [A, B, C, class-default]: moving B up gives [B, A, C, class-default] and
		// returns A's access-list size. Moving B down gives [A, C, B, class-default] and returns
		// B's. Either way the value comes from the class that ends one slot lower.
		if (canMoveClass(attachment, moveUp)) {
			List<ServicePolicyRule> copy = new ArrayList<ServicePolicyRule>();
			boolean found = false;
			ServicePolicyRule previous = null;
			Iterator<java.util.Map.Entry<String, ServicePolicyRule>> i = entries.entrySet()
					.iterator();

			while (i.hasNext()) {
				ServicePolicyRule current = i
						.next().getValue();

				if (current == attachment) {
					// The previous (prior loop) was the best match so go ahead
					// and add it
					if (moveUp) {
						// previous is the entry just before attachment, and canMoveClass
						// guarantees it exists when moving up.
						copy.add(previous);
					}
					found = true;
				}

				if (found) {
					copy.add(current);
					i.remove();
				}

				previous = current;
			}

			// Now the affected classes are taken out of the entries and it
			// is time to re-build the list in the correct order
			int interfaceToUpdate = 0;
			ServicePolicyRule move;

			if (moveUp) {
				// Remove the item that comes before the current one
				move = copy.get(0);
				entries.remove(move.getObjectKey());

				// Replace it after the current one...
				copy.add(0, copy.remove(1));

				interfaceToUpdate = move.getAccessListSize();
			} else {
				// Remove the item that is currently the current one
				move = copy.remove(0);

				// Add it after the current one...
				copy.add(1, move);

				interfaceToUpdate = move.getAccessListSize();
			}

			// Cycle through the replaced entries and add back in the correct
			// order
			Iterator<ServicePolicyRule> it = copy.iterator();

			while (it.hasNext()) {
				ServicePolicyRule curAcc = it
						.next();

				entries
						.put(curAcc
								.getObjectKey(), curAcc);
			}

			// The order changed, so mark this object as modified
			this.setModified();

			return interfaceToUpdate;
		}

		return 0;
	}

	/**
	 * Determines if the supplied class can be moved up or down one space in
	 * the list. class-default is never moved and stays last.
	 * 
	 * @return true if the class can be moved, false otherwise.
	 */
	public boolean canMoveClass(ServicePolicyRule attachment, boolean moveUp) {

		if (attachment.getDefinition().getName().equals("class-default")) {
			return false;
		}

		// Need to take out the class default id if it's in the list... this
		// will always be at the end and does not like to be moved.
		int classCount = entries.size();

		// Example: [A, B, class-default] gives a count of 2, so B cannot move down past
		// class-default.
		if (getObject("class-default") != null) {
			classCount--;
		}

		int index = indexOfClass(attachment);

		if (index != -1) {
			return ((moveUp && index > 0) || (!moveUp && index < classCount - 1));
		}

		return false;
	}

	/**
	 * Compares by identity, not equals. Returns -1 when the class is not in this map.
	 */
	public int indexOfClass(ServicePolicyRule attachment) {
		int index = 0;

		Iterator<java.util.Map.Entry<String, ServicePolicyRule>> i = entries.entrySet()
				.iterator();

		while (i.hasNext()) {
			ServicePolicyRule current = i
					.next().getValue();

			if (current == attachment) {
				return index;
			}

			index++;
		}

		return -1;
	}

    private Vector classNames = new Vector();

    /**
     * Adds a class name.
     */
    public void addClassName(String classMap){
        classNames.add(classMap);
    }
        
    public Vector getClassNames()
    {
        return classNames;
    }
    /**
     * Flag that is also applied as read-only state to the contained class maps.
     */
     private boolean allEnabled = false;

     /**
      * The flag is pushed as read-only onto the class maps present now; maps added later are not
      * touched here.
      */
     public void setAllEnabled(boolean value){
        allEnabled = value;
        for (ServicePolicyRule nextMap : this) {
            nextMap.getClassMap().setReadOnly(value);
        }
     }
    
    public boolean isAllEnabled()
    {
        return allEnabled;
    }

	// 004 half (the older generation's CLI and screens): its policy classes (PolicyClassMap, each
	// holding its features) and the visitors told of each class's stage, kept apart from this
	// map's ServicePolicyRule entries and used only by the 004 callers.
	private PolicyClasses policyClasses = new PolicyClasses(this);
	private Vector policyVisitors;

	/** The 004 policy classes of this map; a class's parent, through which it finds its map. */
	public static final class PolicyClasses extends com.cisco.pdm.pdmdata.collection.HashCollection {
		private PolicyMap map;
		PolicyClasses(PolicyMap map) { this.map = map; }
		public PolicyMap getPolicyMap() { return map; }
	}

	/** The copy gets its own copy of the 004 classes and of the visitor list (the visitors are shared). */
	public Object clone() {
		PolicyMap copy = (PolicyMap) super.clone();
		copy.policyClasses = (PolicyClasses) policyClasses.clone();
		copy.policyClasses.map = copy;
		if (policyVisitors != null)
			copy.policyVisitors = (Vector) policyVisitors.clone();
		return copy;
	}

	public PolicyClasses getPolicyClasses() {
		return policyClasses;
	}

	/** Tells the configuration that an edited map changed: the map and its owners count as modified. */
	public void notifyParent() {
		setModified();
	}

	/** Removes all 004 class maps from this map; each class map then decides whether it goes away. */
	public void unbindClasses() {
		com.cisco.pdm.pdmdata.collection.HashCollection.HashEnumerator enumerator = policyClasses.valueEnumerator();
		while (enumerator.hasMoreElements()) {
			PolicyClassMap classMap = (PolicyClassMap) enumerator.nextElement();
			enumerator.removeCurrent();
			classMap.removeIfUnused();
		}
	}

	public void addPolicyVisitor(PolicyVisitor target) {
		if (policyVisitors == null)
			policyVisitors = new Vector();
		policyVisitors.addElement(target);
	}

	/** The entry is added, tagged with this map's header, then reported as created (stage 0). */
	public void applyAll(PolicyClassMap entry) {
		policyClasses.add(entry);
		entry.setDescription("policy-map " + policyMapName);
		applyStage(entry, 0);
	}

	/** Removal happens before the visitors are told (stage 1), so they see the entry already gone. */
	public void applyWithTargets(PolicyClassMap entry) {
		policyClasses.removeObject(entry);
		applyStage(entry, 1);
	}

	public void applyStage2(PolicyClassMap entry) {
		applyStage(entry, 2);
	}

	private void applyStage(PolicyClassMap entry, int stage) {
		// The map counts as changed, as the 004 map did when its entries changed.
		setModified();
		if (policyVisitors == null)
			return;
		for (Object o : policyVisitors) {
			PolicyVisitor target = (PolicyVisitor) o;
			if (stage == 0)
				target.visitCreate(entry);
			else if (stage == 1)
				target.visitRemove(entry);
			else if (stage == 2)
				target.visitModify(entry);
		}
	}
}
