package com.cisco.pdm.pdmdata;

import com.cisco.config.GroupHandle;
import com.cisco.config.ObjectHandle;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.util.List;
import java.util.Vector;

/**
 * A list of related NAT rules belonging to a single group.
 */
public class RuleGroup extends ConfigObject {

	private static final String NAT_POLICY = "NatPolicy";
	/**
	 * Holds both NAT rules and nested groups, keyed by each child's object key.
	 */
	TypedKeyMap<RuleGroup> children = new TypedKeyMap<RuleGroup>();
	private String objectKey;

	/**
	 * Create a new instance of this class from the given object handle.
	 * 
	 * @param handleArg The object handle on which to base this class.
	 */
	public RuleGroup(ObjectHandle handleArg) {
		super(handleArg);
		children.setOwner(this);
		List<ObjectHandle> childrenList = handleArg.findChildren("*");
		if (childrenList == null) {
			return;
		}
		for (ObjectHandle curHandle : childrenList) {
			// Children that are neither NAT policies nor group handles are left out of the group.
			if (NAT_POLICY.equals(curHandle.getTypeName())) {
				NatRule curObj = new NatRule(curHandle);
				curObj.setOwner(this);
				// The key is the child count taken before add3, so children are keyed "0", "1",
				// "2" in the order the handle lists them.
				curObj.setObjectKey(Integer.toString(children.size3()));
				children.add3(curObj);
			} else if (curHandle instanceof GroupHandle) {
				RuleGroup subGroup = new RuleGroup(curHandle);
				subGroup.setOwner(this);
				subGroup.setObjectKey(Integer.toString(children.size3()));
				children.add3(subGroup);
			}
		}
	}

	/**
	 * Clone this object.
	 * 
	 * @return A deep copy of this object.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		RuleGroup newObj = (RuleGroup) super.clone();
		// The copy gets its own child map, and that map's owner is pointed at the copy; without
		// setOwner the copied map would keep this group as its owner.
		newObj.children = (TypedKeyMap<RuleGroup>) children.clone();
		newObj.children.setOwner(newObj);
		return newObj;
	}

	/**
	 * Get the collection of objects contained by this one.
	 * 
	 * @return The object-info collection for this object.
	 */
	@Override
	public Vector<ConfigObject> getChildren() {
		Vector<ConfigObject> result = new Vector<ConfigObject>();
		for (ConfigObject obj : children) {
			result.add(obj);
		}
		return result;
	}

	/**
	 * Check whether this group is marked to indicate that it needs configuration be applied to match the firewall.
	 * 
	 * @return true if changes to this group need to be applied to the firewall.
	 */
	@Override
	public boolean isModified() {
		// An empty group reports its own flag; a non-empty one reports only the children map's
		// flag.
		return children.isEmpty()
			? super.isModified()
			: children.isModified();
	}

	/**
	 * Generate any deltas necessary to bring this object in the firewall's memory into synch with this one.
	 * 
	 * @param deltas List of deltas to update.
	 * @param crObj Potentially empty or null, or the object to make this one look like after the deltas get applied.
	 */
	@Override
	public void generateDelta(AbstractDMObject crObj, Vector<CliCommand> deltas) {
		// A null or non-RuleGroup argument produces no deltas at all.
		if (crObj != null && crObj instanceof RuleGroup) {
			RuleGroup typedArg = (RuleGroup) crObj;
			children.generateDelta(typedArg.children, deltas);
		}
	}

	/**
	 * Add a NAT rule to this group.
	 * 
	 * @param ruleArg The rule to add to this group.
	 * @return true if successful, false otherwise.
	 */
	public boolean addRule(NatRule ruleArg) {
		// The new rule's key is the first unused number counting up from the child count, e.g.
		// "3" for a group that already has three children keyed "0" to "2".
		ruleArg.setObjectKey(
			nextFreeKey());
		children.add3(ruleArg);
		children.setModified();
		return true;
	}

	private String nextFreeKey() {
		int n = children.size3();
		while (children.containsKey(Integer.toString(n))) {
			n++;
		}
		return Integer.toString(n);
	}

	/**
	 * Remove a NAT rule from this group.
	 * 
	 * @param ruleArg The rule to remove from this group.
	 * @return true if it was in the group and removed successfully, false otherwise.
	 */
	public boolean removeRule(NatRule ruleArg) {
		// match by identity, not by object key
		for (RuleGroup next : children.values()) {
			// Returns false, and leaves the modified flag alone, when the rule is not a child here
			// or removeItem returns null.
			if (ruleArg == next && children.removeItem(next) != null) {
				children.setModified();
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the object key for this object.
	 * 
	 * @return The string used to represent this object's group rank.
	 */
	@Override
	public String getObjectKey() {
		return objectKey;
	}

	/**
	 * Set the object key for this object.
	 * 
	 * @param objectKeyArg The string identifying usage of the object.
	 */
	public void setObjectKey(String objectKeyArg) {
		this.objectKey = objectKeyArg;
	}

	/**
	 * Utility function to get the list of NAT rules in this group.
	 * 
	 * @return A reference to the underlying data structure storing the NAT rules that this group contains.
	 */
	public TypedKeyMap<RuleGroup> getRuleList() {
		// This is the live map, so adding through it skips addRule's key assignment and modified
		// marking.
		return children;
	}
}
