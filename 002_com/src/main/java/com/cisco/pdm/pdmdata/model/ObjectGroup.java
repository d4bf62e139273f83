/*
 * Models one named object-group, or a network object, and turns its state into device CLI lines.
 * Members are held in a map sorted by member key. The constructor fixes the type, and the type
 * picks the mode command and the prefix for member lines. Adding a member binds it to this group's
 * firewall and registers the group as a rule on it, and removing or detaching undoes that link.
 * Modified flags on the group and on each member drive delta generation against an older copy:
 * removal lines go onto a stack and new lines into a vector. The static helpers order whole
 * collections so that dependencies are emitted before the objects that use them.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.nat.ZoneRef;
import com.cisco.pdm.pdmdata.settings.SnmpObjectKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;

/**
 * ObjectGroup represents all kinds of network/service/protocol/snmp object-group definitions.
 *
 */
public final class ObjectGroup extends RuleHolder implements NamedGroup, IndexedItems, Comparable<Object> {
	/**
	 * isInlineName tests names against these prefixes, and isInline applies the same test to this
	 * group's own name.
	 */
	public static final String DM_INLINE_PREFIX = "DM_INLINE_";
	public static final String CSM_INLINE_PREFIX = "CSM_INLINE_";
	/**
	 * The constructor accepts only these nine values and rejects any other value with
	 * IllegalArgumentException.
	 */
	public static final int TYPE_NETWORK = 1;
	public static final int TYPE_ICMP_ALIAS = 2;
	public static final int TYPE_PROTOCOL = 3;
	public static final int TYPE_SERVICE = 4;
	public static final int TYPE_TCP_PORT = 5;
	public static final int TYPE_UDP_PORT = 6;
	public static final int TYPE_TCP_UDP_PORT = 7;
	public static final int TYPE_SNMP_USER = 8;
	public static final int TYPE_OBJECT = 9;
	private int type;
	private String name;
	private String description = "";
	/**
	 * Keyed by each member's object key, so members iterate in key order and a key can appear only
	 * once.
	 */
	private TreeMap<String, ObjectGroup.GroupMember> members;
	/**
	 * Stays null for SNMP user lists, which changes how generateDelete removes the group.
	 */
	private String groupCommand;
	/**
	 * Text placed before each member's command text when a member line is built.
	 */
	private String memberPrefix;
	/**
	 * The value addMemberChecked returns when adding a group would nest this group inside itself.
	 */
	public static final int ADD_RESULT_CYCLE = 2;

	public ObjectGroup(String name, int type) {
		this(name, "", type);
	}

	/**
	 * A null description is kept as the empty-string default, which lets equals compare
	 * descriptions without a null check.
	 */
	public ObjectGroup(String name, String description, int type) {
		if (isEmptyString(name)) {
            throw new IllegalArgumentException("Name cannot be empty");
		}

		switch (type) {
		case TYPE_NETWORK:
		case TYPE_ICMP_ALIAS:
		case TYPE_PROTOCOL:
		case TYPE_SERVICE:
		case TYPE_TCP_PORT:
		case TYPE_UDP_PORT:
		case TYPE_TCP_UDP_PORT:
		case TYPE_SNMP_USER:
		case TYPE_OBJECT:
			break;
		default:
			throw new IllegalArgumentException("Unsupported type: " + type);
		}
		this.type = type;
		this.name = name;
		if (description != null) {
			this.description = description;
		}
		// The mode command is set from the type here, before the member map exists.
		this.updateCommands();
		this.members = new TreeMap();
	}

	public boolean isInline() {
		return isInlineName(this.name);
	}

	/**
	 * Matches only at the start of the name, so "DM_INLINE_x" matches and "x_DM_INLINE_" does not.
	 */
	public static boolean isInlineName(String name) {
		return name.regionMatches(0, "DM_INLINE_", 0, "DM_INLINE_".length())
				|| name.regionMatches(0, "CSM_INLINE_", 0, "CSM_INLINE_".length());
	}

	/**
	 * Rebuilds both command strings from type and name, so every rename must call it again. For
	 * example, TCP port group web gives "object-group service web tcp" with prefix "port-object ".
	 */
	private void updateCommands() {
		switch (this.type) {
		case TYPE_NETWORK:
			this.groupCommand = "object-group network " + this.name;
			this.memberPrefix = "network-object ";
			break;
		case TYPE_ICMP_ALIAS:
			this.groupCommand = "object-group icmp-type " + this.name;
			this.memberPrefix = "icmp-object ";
			break;
		case TYPE_PROTOCOL:
			this.groupCommand = "object-group protocol " + this.name;
			this.memberPrefix = "protocol-object ";
			break;
		case TYPE_SERVICE:
			this.groupCommand = "object-group service " + this.name;
			this.memberPrefix = "service-object ";
			break;
		case TYPE_TCP_PORT:
			this.groupCommand = "object-group service " + this.name + " tcp";
			this.memberPrefix = "port-object ";
			break;
		case TYPE_UDP_PORT:
			this.groupCommand = "object-group service " + this.name + " udp";
			this.memberPrefix = "port-object ";
			break;
		case TYPE_TCP_UDP_PORT:
			this.groupCommand = "object-group service " + this.name + " tcp-udp";
			this.memberPrefix = "port-object ";
			break;
		// An SNMP user list gets no group command, and every member line carries the list name
		// instead.
		case TYPE_SNMP_USER:
			this.memberPrefix = "snmp-server user-list " + this.name + " username ";
			break;
		case TYPE_OBJECT:
			this.groupCommand = "object network " + this.name;
			this.memberPrefix = "";
			break;
		}
		setModeCommand(this.groupCommand);
	}

	// clone group for new context
	public ObjectGroup cloneForFirewall(NatPolicy firewallNat) {
		// Members are rebound to objects in the given NAT policy, chosen by the member's
		// address-type bits. Members whose type matches none of the tested cases are left out of
		// the new group.
		ObjectGroup newGroup = (ObjectGroup) super.clone();
		newGroup.members = new TreeMap<String, ObjectGroup.GroupMember>();
		for (GroupMember member : members.values()) {
			GroupMember newMember = (GroupMember) member.clone();
			int type = ((AbstractNetworkObject)member.member).getAddressType();
			if ((type & 0xc0007) != 0) {
            	NetworkObject rule = (NetworkObject) member.member;
            	newMember.member = firewallNat.findOrAddEntryWithMask(rule.getHost(), rule.getMask());
            	// The entry is stored under the old member's key, while the new member comes from
            	// the lookup.
            	newGroup.members.put(member.member.getObjectKey(), newMember);
            } else if ((type & 0x201070) != 0 ||
            		(type == 0x400000 && (type & 0x201070 | 0x400000) != 0)
            		) {
            	// name
            	newMember.member = firewallNat.getRuleByName(((com.cisco.pdm.pdmdata.acl.NetworkObject2) member.member).getName());
            	newGroup.members.put(member.member.getObjectKey(), newMember);
            } else if (type == 128) {
            	newMember.member = ((NetworkObjectGroup2)member.member).cloneForConfig(firewallNat);
            	newGroup.members.put(member.member.getObjectKey(), newMember);
            }
		}
		return newGroup;
	}

	/**
	 * Gives the copy its own member map so that later adds and removes don't change this group.
	 * Only non-group service and network members get their member object cloned as well.
	 */
	public Object clone() {
		ObjectGroup newGroup = (ObjectGroup) super.clone();
		newGroup.members = new TreeMap();
		Iterator iterator = this.members.values().iterator();

		while (iterator.hasNext()) {
			ObjectGroup.GroupMember member = (ObjectGroup.GroupMember) iterator.next();
			newGroup.members.put(member.member.getObjectKey(), (ObjectGroup.GroupMember) member.clone());
		}
		return newGroup;
	}

	/**
	 * Rebinds each member to this group's firewall and registers the group on the rebound member.
	 * This must run after the group's own references are updated, because it reads getFirewall.
	 */
	public void updateReferences() {
		super.updateReferences();
		Firewall context = this.getFirewall();
		Iterator iterator = this.members.values().iterator();
		while (iterator.hasNext()) {
			ObjectGroup.GroupMember member = (ObjectGroup.GroupMember) iterator.next();
			member.member = (member.member.withContext(context));
			member.member.addRule(this);
		}

	}

	/**
	 * Unregisters the group from every member before the superclass detach.
	 */
	public void detachAll() {
		Iterator iterator = this.members.values().iterator();
		while (iterator.hasNext()) {
			ObjectGroup.GroupMember member = (ObjectGroup.GroupMember) iterator.next();
			member.member.removeRule(this);
		}

		super.detachAll();
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Regenerates both command strings so later delete or delta lines use the new name.
	 */
	public void setName(String name) {
		this.name = name;
		this.updateCommands();
		this.setModified();
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * The group is flagged modified only when the text actually changes.
	 */
	public void setDescription(String description) {
		if (!bothEqual(this.description, description)) {
			this.description = description;
			this.setModified();
		}

	}

	public int getType() {
		return this.type;
	}

	public String getObjectKey() {
		return this.name;
	}

	public int getMemberCount() {
		return this.members.size();
	}

	/**
	 * Member maps compare equal when they hold the same keys, since GroupMember equality looks
	 * only at object keys.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other == null) {
			return false;
		} else if (this.getClass() != other.getClass()) {
			return false;
		} else {
			ObjectGroup that = (ObjectGroup) other;
			return this.name.equals(that.name) && this.description.equals(that.description)
					&& this.members.equals(that.members);
		}
	}

	/**
	 * Ordering ignores case, so "Web" and "web" compare as equal here even though equals tells
	 * them apart.
	 */
	public int compareTo(Object o) {
		ObjectGroup other = (ObjectGroup) o;
		return this.name.compareToIgnoreCase(other.name);
	}

	/**
	 * Member values come out in key order, and a null map yields an empty array.
	 */
	protected Object[] toArray(Object[] dumny) {
		return this.members == null ? new Object[0] : this.members.values().toArray(dumny);
	}

	public Collection<Object> getMemberList() {
		return new ArrayList(this.members.values());
	}

	/**
	 * Unwraps each GroupMember so callers get the member objects themselves, in key order.
	 */
	public RuleHolder[] getMembersArray() {
		RuleHolder[] list = new RuleHolder[this.members.size()];
		ObjectGroup.GroupMember[] array = (ObjectGroup.GroupMember[]) this
				.toArray(new ObjectGroup.GroupMember[this.members.size()]);

		for (int i = 0; i < this.members.size(); ++i) {
			list[i] = array[i].member;
		}

		return list;
	}

	/**
	 * Tests only direct members, by object key.
	 */
	public boolean containsObject(RuleHolder object) {
		return this.members.get(object.getObjectKey()) != null;
	}

	/**
	 * Walks down through nested groups, so a network inside a child group counts as well.
	 */
	public boolean containsObjectDeep(RuleHolder object) {
		Iterator iterator = this.members.values().iterator();

		while (iterator.hasNext()) {
			ObjectGroup.GroupMember member = (ObjectGroup.GroupMember) iterator.next();
			if (member.getObjectKey().equals(object.getObjectKey())) {
				return true;
			}

			if (member.isGroup && ((NamedGroup)member.member).containsObjectDeep(object)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Named groups are added as nested members, which turns on the cycle check.
	 */
	public int addMember(RuleHolder member) {
		return member instanceof NamedGroup ? this.addMemberChecked(member, true) : this.addMemberChecked(member, false);
	}

	/**
	 * Returns 0 when the member is added, when it is null and when it is already present; in the
	 * last two cases nothing changes.
	 */
	public int addMemberChecked(RuleHolder member, boolean nested) {
		if (member != null && !this.containsObject(member)) {
			// If the candidate group already contains this group at any depth, adding it would
			// form a cycle, so 2 is returned instead.
			if (!nested || !((NamedGroup)member).containsObjectDeep(this)) {
				// Members of service groups (type 4) are marked name-only, which changes how
				// toCommand writes them.
				ObjectGroup.GroupMember newMember = new ObjectGroup.GroupMember(member, nested, this.type == 4); // SERVICE type
				this.members.put(member.getObjectKey(), newMember);
				newMember.setModified();
				// The map entry and the new member are the same object, so rebinding the member to
				// this firewall after the put also updates the entry.
				newMember.member = member.withContext(this.getFirewall());
				newMember.member.addRule(this);

				this.setModified();
				return 0;
			} else {
				return 2;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Unregisters the group from the removed member, and absent members are ignored.
	 */
	public void removeMember(RuleHolder member) {
		if (this.containsObject(member)) {
			ObjectGroup.GroupMember oldMember = (ObjectGroup.GroupMember) this.members.remove(member.getObjectKey());
			oldMember.member.removeRule(this);

			this.setModified();
		}

	}

	/**
	 * The member re-added under the new key is neither a group nor name-only, and it keeps only
	 * the old modified flag. oldKey must be present, otherwise the get returns null and the call
	 * throws.
	 */
	public void renameMember(String oldKey, RuleHolder member, String newKey) {
		boolean modified = ((ObjectGroup.GroupMember) this.members.get(oldKey)).isModified();
		this.members.remove(oldKey);
		ObjectGroup.GroupMember newMember = new ObjectGroup.GroupMember(member, false, false);
		this.members.put(newKey, newMember);
		if (modified) {
			newMember.setModified();
		}
	}

	/**
	 * Maps each item to its position in iteration order.
	 */
	private static <T extends ConfigObject> Map<T, Integer> indexOf(Collection<T> items) {
		Map<T, Integer> result = new HashMap();
		int i = 0;
		Iterator iterator = items.iterator();

		while (iterator.hasNext()) {
			ConfigObject item = (ConfigObject) iterator.next();
			result.put((T) item, i++);
		}

		return result;
	}

	/**
	 * Builds a list in which each item's dependencies that are also in the input come before the
	 * item. For example, with input [A, B] where A depends on B, processing A adds B and then A,
	 * giving [B, A]. Processing B then finds it already placed.
	 */
	private static <T extends ConfigObject> List<T> sortByDependency(Collection<T> items) {
		ArrayList<T> result = new ArrayList();
		Map<T,Integer> itemsIndex = indexOf(items);

		ConfigObject item;
		for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			item = (ConfigObject) iterator.next();
			RuleHolder[] itemmembers = null;
			// Only service groups, network object groups and SNMP keys supply a dependency array.
			if (item instanceof ServiceGroup) {
				itemmembers = ((ServiceGroup)item).getDependencies();
			} else if (item instanceof NetworkObjectGroup2) {
				itemmembers = ((NetworkObjectGroup2)item).getDependencies();
			} else if (item instanceof SnmpObjectKey) {
				itemmembers = ((SnmpObjectKey)item).getDependencies();
			}
			// Positions in the result are rebuilt on every outer pass because the result keeps
			// changing.
			Map<T,Integer> resultIndex = indexOf(result);
            int itemIdx = (Integer) itemsIndex.get(item);
            RuleHolder[] namedGroupArr = itemmembers;
            int count = itemmembers.length;

            for (int i = 0; i < count; ++i) {
                T member = (T) namedGroupArr[i];
                // -1 means the dependency is not part of the input, or not yet placed in the
                // result.
                int memberIdx = itemsIndex.getOrDefault(member, -1);
                int memberResultIdx = resultIndex.getOrDefault(member, -1);
                int itemResultIdx = resultIndex.getOrDefault(item, -1);
                // A dependency from the input that is not placed yet goes to the end, ahead of the
                // item added below.
                if (memberResultIdx == -1 && memberIdx >= 0) {
                    result.add(member);
                } else if (memberResultIdx >= 0 && itemResultIdx == -1) {
                    if (!result.contains(member)) {
                        result.add(member);
                    }
                } else if (memberResultIdx >= 0 && memberIdx >= 0) {
                    // When both are placed and the dependency is part of the input, it is moved to
                    // just before the item. If the item is not placed yet, the earlier branch
                    // already handled the dependency.
                    result.remove(member);
                    result.add(result.indexOf(item), member);
                }
            }

            // The item is placed only after its dependencies, unless an earlier item's pass
            // already placed it.
            if (!result.contains(item)) {
                result.add((T) item);
            }
		}

		return result;
	}

	/**
	 * First pass: old objects missing from the new set get their delete commands. New objects that
	 * are flagged modified but equal to their old version are cleared. Second pass: deltas for the
	 * remaining modified objects, in dependency order.
	 */
	public static void generateDeltaBetween(SortedCollection<? extends ConfigObject> oldObjects,
			SortedCollection<? extends ConfigObject> newObjects, Stack<ConfigSetting> removeCommands,
			Vector<ConfigSetting> commands) {
		// Sorted before the first pass, but the flags are read only in the second pass, so objects
		// cleared there get no delta.
		List<? extends ConfigObject> sorted = sortByDependency(newObjects.getObjects());
		Iterator it;
		ConfigObject oldObject;
		ConfigObject newObject;
		// With no old set nothing is deleted, and every modified object gets a delta against null.
		if (oldObjects != null) {
			it = oldObjects.getObjects().iterator();

			while (it.hasNext()) {
				oldObject = (ConfigObject) it.next();
				newObject = (ConfigObject) newObjects.get(oldObject.getObjectKey());
				if (newObject == null) {
					oldObject.generateDelete(removeCommands);
				} else if (newObject.isModified() && oldObject.equals(newObject)) {
					newObject.resetModified();
				}
			}
		}

		// In this loop oldObject holds the new object, and newObject holds its old counterpart
		// looked up by key.
		it = sorted.iterator();

		while (it.hasNext()) {
			oldObject = (ConfigObject) it.next();
			if (oldObject.isModified()) {
				newObject = oldObjects == null ? null : (ConfigObject) oldObjects.get(oldObject.getObjectKey()); 
				oldObject.generateDelta(newObject, removeCommands, commands);
			}
		}

	}

	/**
	 * Collects the modified objects, sorts them by dependency and emits each one's delta against
	 * its own backup.
	 */
	public static void generateDeltaForModified(SortedCollection<? extends ConfigObject> objects,
			Stack<ConfigSetting> removeCommands, Vector<ConfigSetting> commands) {
		ArrayList<ConfigObject> modified = new ArrayList();
		Iterator iterator = objects.getObjects().iterator();

		// The do-while skips unmodified objects, and the outer loop ends once the iterator is
		// exhausted and the deltas are done.
		label43: while (true) {
			ConfigObject object;
			do {
				if (!iterator.hasNext()) {
					iterator = sortByDependency(modified).iterator();
					while (iterator.hasNext()) {
						object = (ConfigObject) iterator.next();
						object.generateDelta(object.getBackup(), removeCommands, commands);
					}
					break label43;
				}

				object = (ConfigObject) iterator.next();
			} while (!object.isModified());

			if (object instanceof AbstractNetworkObject) {
				AbstractNetworkObject h = (AbstractNetworkObject) object;

				// A network object that has neither an owner nor a backup is skipped and gets no
				// delta.
				if (!h.hasOwner() && object.getBackup() == null) {
					continue;
				}

				modified.add(object);
			} else {
				modified.add(object);
			}
		}

	}

	/**
	 * Deletes the whole group. For example, network group web gives "no object-group network web".
	 * An SNMP user list, which has no group command, removes each member line instead.
	 * The mode command is null only while those lines are added.
	 */
	public void generateDelete(Vector<ConfigSetting> commands) {
		this.setModeCommand(null);
		if (this.groupCommand == null) {
			for (GroupMember member : this.members.values()) {
				commands.addElement(new ConfigSetting("no " + member.toCommand(this.memberPrefix), ResponseParser.DEFAULT, null));
			}
		} else {
			commands.addElement(new ConfigSetting("no " + this.groupCommand, ResponseParser.DEFAULT, null));
		}
		this.setModeCommand(this.groupCommand);
	}

	public void generateDelta(ConfigObject old, Vector<ConfigSetting> commands) {
	}

	/**
	 * Works in two phases. The first emits "no" lines for old members that are gone or changed.
	 * The second emits the description change and then a line for each modified current member. A
	 * null old group means every modified member is written as new.
	 */
	public void generateDelta(ConfigObject old, Stack<ConfigSetting> removeCommands, Vector<ConfigSetting> commands) {
		if (old != null && !(old instanceof ObjectGroup)) {
			throw new IllegalArgumentException();
		} else {
			Iterator iterator;
			if (old != null) {
				iterator = ((ObjectGroup) old).members.values().iterator();

				while (iterator.hasNext()) {
					ObjectGroup.GroupMember oldMember = (ObjectGroup.GroupMember) iterator.next();
					ObjectGroup.GroupMember currentMember = (ObjectGroup.GroupMember) this.members
							.get(oldMember.getObjectKey());
					// A member counts as gone when its key is absent, or when it is a ZoneRef that
					// no longer equals the old one under the same key.
					if (currentMember == null
							|| (currentMember.member instanceof ZoneRef 
									&& currentMember.member.equals(oldMember.member) != true)) {
						boolean remove = true;
						// If any current keyed member carries the same key as the gone member, the
						// member was renamed rather than dropped, so no "no" line is written.
						if (oldMember.member instanceof KeyedItem) {
							KeyedItem keyOldMember = (KeyedItem) oldMember.member;
							Iterator others = this.members.values().iterator();
							while (others.hasNext()) {
								ObjectGroup.GroupMember newMember = (ObjectGroup.GroupMember) others.next();
								if (newMember.member instanceof KeyedItem) {
									KeyedItem keyNewMember = (KeyedItem) newMember.member;
									if (keyNewMember.getKey() != null
											&& bothEqual(((KeyedItem) keyNewMember).getKey(), ((KeyedItem) keyOldMember).getKey())) {
										remove = false;
									}
								}
							}
						}

						if (remove) {
							// A changed ZoneRef's removal goes into the ordered command list,
							// which keeps it next to its re-add. Other removals go onto the
							// separate remove stack.
							if (currentMember != null && currentMember.member instanceof ZoneRef && !currentMember.member.equals(oldMember.member)) {
								this.addLine(commands, "no " + oldMember.toCommand(this.memberPrefix));
							} else {
								this.addLine(removeCommands, "no " + oldMember.toCommand(this.memberPrefix));
							}
						}
					} else if (currentMember.isModified() && oldMember.equals(currentMember)) {
						currentMember.resetModified();
					}
				}
			}

			// Description changes are emitted before any member add lines.
			this.addStringDeltaSimple(commands, old == null ? null : ((ObjectGroup) old).description, this.description, "description {0}");
			iterator = this.members.values().iterator();
			while (true) {
				ObjectGroup.GroupMember currentMember;
				do {
					if (!iterator.hasNext()) {
						return;
					}
					currentMember = (ObjectGroup.GroupMember) iterator.next();
				} while (!currentMember.isModified());

				// A keyed member whose key differs from its key name is looked up under the old
				// key, and if it equals that old member its line is skipped.
				ObjectGroup.GroupMember oldMember = null;
				if (currentMember.member instanceof KeyedItem && old != null) {
					KeyedItem keyCurrentMember = (KeyedItem) currentMember.member;
					if (keyCurrentMember.getKey() != null && !bothEqual(keyCurrentMember.getKey(), keyCurrentMember.getKeyName())) {
						oldMember = (ObjectGroup.GroupMember) ((ObjectGroup) old).members
								.get(keyCurrentMember.getKey());
					}
				}

				if (oldMember != null && oldMember.equals(currentMember)) {
					continue;
				}

				this.addLine(commands, currentMember.toCommand(this.memberPrefix));
			}
		}
	}

	/**
	 * Sets member flags as a side effect. Against anything that is not a group, every member is
	 * flagged against null and true is returned.
	 */
	protected boolean isDifferent(ConfigObject b) {
		if (!(b instanceof ObjectGroup)) {
			members.values().forEach(friend -> friend.setModifiedDeep(null));
			return true;
		} else {
			ObjectGroup b2 = (ObjectGroup) b;
			// The result is true when member keys differ, or when any member's deep check against
			// the same-key member of b reports a change.
			boolean modified = !this.members.equals(b2.members);
			String key;
			GroupMember thisMember, bMember;
			// The update clause runs after each body, so the deep check always uses the pair the
			// body just looked up.
			for (Iterator iterator = members.keySet().iterator(); iterator.hasNext();
					modified |= (thisMember != null && thisMember.setModifiedDeep(bMember))) {
				key = (String) iterator.next();
				thisMember = this.findMember(key);
				bMember = b2.findMember(key);
			}

			return modified;
		}
	}

	/**
	 * Clears the flags on the group and on every member, so the next delta starts from a clean
	 * state.
	 */
	public void resetModified() {
		super.resetModified();
		for (GroupMember member : members.values()) {
			member.resetModified();
		}
	}

	public ObjectGroup.GroupMember findMember(String name) {
		return this.members.get(name);
	}

	/**
	 * Wraps a member object together with how its line is written: as a nested group reference, in
	 * short name form, or as full config text.
	 */
	public static class GroupMember extends ConfigObject {
		protected RuleHolder member;
		protected boolean isGroup;
		protected boolean isNameOnly;

		protected GroupMember(RuleHolder m, boolean g, boolean n) {
			this.member = m;
			this.isGroup = g;
			this.isNameOnly = n;
		}

		/**
		 * Nested groups keep the shared member object, and only non-group service and network
		 * members are cloned.
		 */
		public Object clone() {
			ObjectGroup.GroupMember clone = (ObjectGroup.GroupMember) super.clone();
			if (!this.isGroup && this.member instanceof NetworkService) {
				clone.member = (RuleHolder) this.member.clone();
			} else if (!this.isGroup && this.member instanceof AbstractNetworkObject) {
				clone.member = (RuleHolder) this.member.clone();
			}
			return clone;
		}

		public String getObjectKey() {
			return this.member.getObjectKey();
		}

		/**
		 * Two members are equal when their members' object keys match, whatever else differs.
		 */
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (other == null) {
				return false;
			} else if (this.getClass() != other.getClass()) {
				return false;
			} else {
				ObjectGroup.GroupMember that = (ObjectGroup.GroupMember) other;
				return this.member.getObjectKey().equals(that.member.getObjectKey());
			}
		}

		/**
		 * For example, a nested group web gives "group-object web". A name-only protocol object
		 * with object name p gives prefix + "object p". Other name-only members use the service's
		 * short command, and all remaining members use prefix + config text.
		 */
		public String toCommand(String prefix) {
			if (this.isGroup) {
				return "group-object " + this.member.getObjectKey();
			} else {
				return this.isNameOnly ? (
						this.member instanceof com.cisco.pdm.pdmdata.acl.ProtocolObject
						? (((com.cisco.pdm.pdmdata.acl.ProtocolObject) this.member).getObjectName() != null
						? prefix + "object " + ((com.cisco.pdm.pdmdata.acl.ProtocolObject) this.member).getObjectName()
						: prefix + ((NetworkService) member).getShortCommand())
						: prefix + ((NetworkService) member).getShortCommand())
						: prefix + this.member.getConfigText();
			}
		}

		public void generateDelete(Vector<ConfigSetting> commands) {
		}

		public void generateDelta(ConfigObject obj, Vector<ConfigSetting> commands) {
		}
	}

	@Override
	public void insertItem(RuleHolder member) {
		// Keyed items already present under their key are left alone, and a keyed item whose key
		// changed is moved from its alternate key.
		if (member instanceof KeyedItem) {
			KeyedItem keyedMember = (KeyedItem)member;
			if (this.findMember(member.getObjectKey()) != null)
				return;
			if (keyedMember.isKeyChanged()) {
				renameMember(keyedMember.getAlternateKey(), member, member.getObjectKey());
				return;
			}
		}
		// Only non-keyed items reach this point with a member found, since keyed ones return
		// earlier when found. Both that member and the group get flagged modified.
		GroupMember groupMember = this.findMember(member.getObjectKey());
		if (groupMember != null) {
			groupMember.setModified();
			this.setModified();
		}
	}

	public void removeItem(RuleHolder member) {

	}

	@Override
	public int indexOfItem(RuleHolder member) {
		return 0;
	}
}
