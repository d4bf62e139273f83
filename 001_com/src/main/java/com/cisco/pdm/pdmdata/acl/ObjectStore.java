/*
 * Holds the rule slots and tables for one object key as items of a ModelList, with findOwnerTable
 * using that key to name an interface. The constructor appends fourteen items in a fixed order.
 * The first eight are single-entry slots, starting as null: inbound and outbound groups at levels
 * 1, 2 and 4, and two access-group rules. The other six are sorted tables. Each field mirrors the
 * list item at its recorded index, so every slot change updates both through set, and clone
 * re-reads the fields from the copied list. addEntryAt and removeEntry dispatch on entry flags,
 * and lookup and findMatch dispatch on list codes; the two share the codes 1, 2, 4, 8, 16, 128,
 * 256, 512 and 262144. Newly stored access lists are swapped for the firewall's shared instance.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ModelList;

public class ObjectStore extends ModelList implements DeltaGenerator {

	private AaaRuleList pool16;
	private AaaRuleList pool4;
	private AaaRuleList pool8;
	private EntryListDelta groupTable;
	private CryptoMapList hostTable;
	private String objectKey;
	/**
	 * Positions of each item in the underlying list, fixed by the constructor's addItem order;
	 * clone relies on them to find the matching items in the copy.
	 */
	private int inLevel4Index;
	private int inLevel2Index;
	private int inLevel1Index;
	private int outLevel4Index;
	private int outLevel2Index;
	private int outLevel1Index;
	private int ruleLevel1Index;
	private int ruleLevel2Index;
	private int hostTableIndex;
	private int rangeTableIndex;
	private int groupTableIndex;
	private int pool8Index;
	private int pool4Index;
	private int pool16Index;
	private AccessGroup inLevel1;
	private AccessGroup inLevel2;
	private AccessGroup inLevel4;
	private AccessGroup outLevel1;
	private AccessGroup outLevel2;
	private AccessGroup outLevel4;
	private AccessGroupRule ruleLevel1;
	private AccessGroupRule ruleLevel2;
    private CryptoMapList rangeTable;

	/**
	 * The order of addItem calls fixes every index; the null items reserve slot positions so set
	 * can later replace them in place without shifting the tables.
	 */
	public ObjectStore(String objectKey) {
		this.objectKey = objectKey;
		this.inLevel1 = null;
		this.inLevel1Index = this.addItem(null);
		this.inLevel2 = null;
		this.inLevel2Index = this.addItem(null);
		this.inLevel4 = null;
		this.inLevel4Index = this.addItem(null);
		this.outLevel1 = null;
		this.outLevel1Index = this.addItem(null);
		this.outLevel2 = null;
		this.outLevel2Index = this.addItem(null);
		this.outLevel4 = null;
		this.outLevel4Index = this.addItem(null);
		this.ruleLevel1 = null;
		this.ruleLevel1Index = this.addItem(null);
		this.ruleLevel2 = null;
		this.ruleLevel2Index = this.addItem(null);
		// The first constructor arguments equal the codes that lookup uses for these tables: 128
		// host, 512 range, then 8, 4 and 16 for the pools.
		this.hostTableIndex = this.addItem(this.hostTable = new CryptoMapList(128, objectKey));
		this.rangeTableIndex = this.addItem(this.rangeTable = new CryptoMapList(512, objectKey));
		this.groupTableIndex = this.addItem(this.groupTable = new EntryListDelta(objectKey));
		this.pool8Index = this.addItem(this.pool8 = new AaaRuleList(8, objectKey));
		this.pool4Index = this.addItem(this.pool4 = new AaaRuleList(4, objectKey));
		this.pool16Index = this.addItem(this.pool16 = new AaaRuleList(16, objectKey));
	}

	/**
	 * Fields carried over by super.clone would still point at this store's objects; re-reading
	 * each from the clone's own list at the same index keeps field and list item in step in the
	 * copy.
	 */
	public Object clone() {
		ObjectStore os = (ObjectStore)super.clone();
		os.inLevel1 = (AccessGroup)os.get(this.inLevel1Index);
		os.inLevel2 = (AccessGroup)os.get(this.inLevel2Index);
		os.inLevel4 = (AccessGroup)os.get(this.inLevel4Index);
		os.outLevel1 = (AccessGroup)os.get(this.outLevel1Index);
		os.outLevel2 = (AccessGroup)os.get(this.outLevel2Index);
		os.outLevel4 = (AccessGroup)os.get(this.outLevel4Index);
		os.ruleLevel1 = (AccessGroupRule)os.get(this.ruleLevel1Index);
		os.ruleLevel2 = (AccessGroupRule)os.get(this.ruleLevel2Index);
		os.hostTable = (CryptoMapList)os.get(this.hostTableIndex);
		os.rangeTable = (CryptoMapList)os.get(this.rangeTableIndex);
		os.groupTable = (EntryListDelta)os.get(this.groupTableIndex);
		os.pool8 = (AaaRuleList)os.get(this.pool8Index);
		os.pool4 = (AaaRuleList)os.get(this.pool4Index);
		os.pool16 = (AaaRuleList)os.get(this.pool16Index);
		return os;
	}

	/**
	 * Sequence only matters for codes 1, 2 and 262144, which accept 1, 2 or 4 (1 or 2 for rules);
	 * any other combination gives null. Example: lookup(2, 4) returns outLevel4, lookup(1, 3)
	 * returns null, and code 32 asks the enclosing policy instead of a field.
	 */
	public AccessEntry lookup(int list, int seq) {
		switch(list) {
		case 1:
			if(seq == 1) {
				return this.inLevel1;
			}

			if(seq == 2) {
				return this.inLevel2;
			}

			if(seq == 4) {
				return this.inLevel4;
			}
			break;
		case 2:
			if(seq == 1) {
				return this.outLevel1;
			}

			if(seq == 2) {
				return this.outLevel2;
			}

			if(seq == 4) {
				return this.outLevel4;
			}
			break;
		case 4:
			return this.pool4;
		case 8:
			return this.pool8;
		case 16:
			return this.pool16;
		case 32:
			return this.findOwnerTable();
		case 128:
			return this.hostTable;
		case 256:
			return this.groupTable;
		case 512:
			return this.rangeTable;
		case 262144:
			if(seq == 1) {
				return this.ruleLevel1;
			}

			if(seq == 2) {
				return this.ruleLevel2;
			}
		}

		return null;
	}

	/**
	 * Code 262144 returns the rule slot without consulting the matcher. For other codes, an entry
	 * of type 2 is searched as a sorted table; any other entry is an owned single entry that is
	 * returned only if its owned object matches deeply, checked as an extended access list when of
	 * type 8 and as a traffic rule otherwise.
	 */
	public AccessEntry findMatch(int table, int seq, AbstractMatcher matcher, boolean wild) {
		AccessEntry entry = this.lookup(table, seq);
		if(table == 262144) {
			return entry;
		} else {
			if(entry != null) {
				if(entry.getType() == 2) {
					return ((SortedRuleList)entry).findMatching(matcher, wild);
				}

				TypedValue obj = ((OwnedEntry)entry).getOwnedObject();
				if(obj.getType() == 8) {
					if(((ExtendedAccessList)obj).matchesDeep(matcher, wild)) {
						return entry;
					}
				} else if(((TrafficRule)obj).matchesDeep(matcher, wild)) {
					return entry;
				}
			}

			return null;
		}
	}

	/**
	 * Returns the first host-table entry whose isOutside equals the argument, or null. Every
	 * host-table entry must be a NatRule3.
	 */
	public NatRule3 findDefault(boolean auto) {
		AccessEntry[] entries = this.hostTable.getEntryArray();
		int i = 0;

		// Scans in table order, so the earliest entry with the wanted flag wins; an empty table
		// gives null.
		for(int n = entries.length; i < n; ++i) {
			NatRule3 entry = (NatRule3)entries[i];
			if(entry.isOutside() == auto) {
				return entry;
			}
		}

		return null;
	}

	/**
	 * -1 tells the positional tables to append; slot-based kinds ignore the position.
	 */
	protected AccessEntry addEntry(AccessEntry entry) {
		return this.addEntryAt(entry, -1);
	}

	/**
	 * The result is the entry now stored, which can be an existing entry instead of the argument.
	 * It is null for an unknown flag or for an AAA rule its pool rejects.
	 */
	protected AccessEntry addEntryAt(AccessEntry entry, int pos) {
		switch(entry.getFlags()) {
		case 1:
			return this.addInboundGroup((AccessGroup)entry);
		case 2:
			return this.addOutboundGroup((AccessGroup)entry);
		case 4:
		case 8:
		case 16:
			return this.addAaaRule((AaaRule)entry, pos);
		case 128:
			return this.addHostNatRule((NatRule3)entry);
		case 256:
			return this.addNatRule((NatRule)entry, pos);
		case 512:
			return this.addStaticRoute((StaticRoute)entry, pos);
		case 262144:
			return this.addAccessGroupRule((AccessGroupRule)entry);
		default:
			return null;
		}
	}

	/**
	 * Slot kinds are cleared only when the slot holds an entry equal to the argument, else null is
	 * returned; table kinds delegate to the table and return the argument either way.
	 */
	protected AccessEntry removeEntry(AccessEntry entry) {
			switch(entry.getFlags()) {
			case 1:
				if(entry.getSequence() == 1) {
					if(this.inLevel1 == null || !this.inLevel1.equals(entry)) {
						break;
					}

					// The field is nulled first so that set also replaces the list item at this
					// index with null.
					this.inLevel1 = null;
					this.set(this.inLevel1, this.inLevel1Index);
					return entry;
				} else if(entry.getSequence() == 2) {
					if(this.inLevel2 == null || !this.inLevel2.equals(entry)) {
						break;
					}

					this.inLevel2 = null;
					this.set(this.inLevel2, this.inLevel2Index);
					return entry;
				} else if(entry.getSequence() == 4) {
					if(this.inLevel4 == null || !this.inLevel4.equals(entry)) {
						break;
					}

					this.inLevel4 = null;
					this.set(this.inLevel4, this.inLevel4Index);
					return entry;
				}
				break;
			case 2:
				if(entry.getSequence() == 1) {
					if(this.outLevel1 == null || !this.outLevel1.equals(entry)) {
						break;
					}

					this.outLevel1 = null;
					this.set(this.outLevel1, this.outLevel1Index);
					return entry;
				} else if(entry.getSequence() == 2) {
					if(this.outLevel2 == null || !this.outLevel2.equals(entry)) {
						break;
					}

					this.outLevel2 = null;
					this.set(this.outLevel2, this.outLevel2Index);
					return entry;
				} else if(entry.getSequence() == 4) {
					if(this.outLevel4 == null || !this.outLevel4.equals(entry)) {
						break;
					}

					this.outLevel4 = null;
					this.set(this.outLevel4, this.outLevel4Index);
					return entry;
				}
				break;
			case 4:
				this.pool4.removeEntry(entry);
				return entry;
			case 8:
				this.pool8.removeEntry(entry);
				return entry;
			case 16:
				this.pool16.removeEntry(entry);
				return entry;
			case 128:
				this.hostTable.removeEntry(entry);
				return entry;
			case 256:
				this.groupTable.removeEntry(entry);
				return entry;
			case 512:
				this.rangeTable.removeEntry(entry);
				return entry;
			case 262144:
				if(entry.getSequence() == 1) {
					if(this.ruleLevel1 == null || !this.ruleLevel1.equals(entry)) {
						break;
					}

					this.ruleLevel1 = null;
					this.set(this.ruleLevel1, this.ruleLevel1Index);
					return entry;
				}

				if(entry.getSequence() == 2 && this.ruleLevel2 != null && this.ruleLevel2.equals(entry)) {
					this.ruleLevel2 = null;
					this.set(this.ruleLevel2, this.ruleLevel2Index);
					return entry;
				}
			}

		return null;
	}

	public SortedRuleList getGroupTable() {
		return this.groupTable;
	}

	public SortedRuleList getHostTable() {
		return this.hostTable;
	}

	public SortedRuleList getRangeTable() {
		return this.rangeTable;
	}

	public SortedRuleList getPool8() {
		return this.pool8;
	}

	public SortedRuleList getPool4() {
		return this.pool4;
	}

	public SortedRuleList getPool16() {
		return this.pool16;
	}

	public String getObjectKey() {
		return this.objectKey;
	}

	/**
	 * The first group per sequence wins: an occupied slot returns the existing group unchanged and
	 * nothing else happens. A sequence other than 1, 2 or 4 fills no slot but still reaches the
	 * sharing and owner steps.
	 */
	private AccessEntry addInboundGroup(AccessGroup acl) {
		if(acl.getSequence() == 1) {
			if(this.inLevel1 != null) {
				return this.inLevel1;
			}

			this.inLevel1 = acl;
			this.set(this.inLevel1, this.inLevel1Index);
		} else if(acl.getSequence() == 2) {
			if(this.inLevel2 != null) {
				return this.inLevel2;
			}

			this.inLevel2 = acl;
			this.set(this.inLevel2, this.inLevel2Index);
		} else if(acl.getSequence() == 4) {
			if(this.inLevel4 != null) {
				return this.inLevel4;
			}

			this.inLevel4 = acl;
			this.set(this.inLevel4, this.inLevel4Index);
		}

		// Runs only for a group that was accepted, so the access-list swap and ownership never
		// touch an existing slot's group.
		this.shareOwnedObject(acl.getAcl(), acl);
		acl.setOwner(this);
		return acl;
	}

	/**
	 * Same rules as addInboundGroup, applied to the outbound slots.
	 */
	private AccessEntry addOutboundGroup(AccessGroup acl) {
		if(acl.getSequence() == 1) {
			if(this.outLevel1 != null) {
				return this.outLevel1;
			}

			this.outLevel1 = acl;
			this.set(this.outLevel1, this.outLevel1Index);
		} else if(acl.getSequence() == 2) {
			if(this.outLevel2 != null) {
				return this.outLevel2;
			}

			this.outLevel2 = acl;
			this.set(this.outLevel2, this.outLevel2Index);
		} else if(acl.getSequence() == 4) {
			if(this.outLevel4 != null) {
				return this.outLevel4;
			}

			this.outLevel4 = acl;
			this.set(this.outLevel4, this.outLevel4Index);
		}

		this.shareOwnedObject(acl.getAcl(), acl);
		acl.setOwner(this);
		return acl;
	}

	/**
	 * Only sequences 1 and 2 have slots; an accepted rule gets this store as owner, with no
	 * access-list sharing.
	 */
	private AccessEntry addAccessGroupRule(AccessGroupRule rule) {
		if(rule.getSequence() == 1) {
			if(this.ruleLevel1 != null) {
				return this.ruleLevel1;
			}

			this.ruleLevel1 = rule;
			this.set(this.ruleLevel1, this.ruleLevel1Index);
		} else if(rule.getSequence() == 2) {
			if(this.ruleLevel2 != null) {
				return this.ruleLevel2;
			}

			this.ruleLevel2 = rule;
			this.set(this.ruleLevel2, this.ruleLevel2Index);
		}

		rule.setOwner(this);
		return rule;
	}

	/**
	 * -1 becomes the current count, so with three routes it inserts at 3. insertEntry returns the
	 * position actually used, and the entry read back there can be an existing one, which is then
	 * returned instead of the argument.
	 */
	private StaticRoute addStaticRoute(StaticRoute nat, int pos) {
		if(pos == -1) {
			pos = this.rangeTable.getCount();
		}

		pos = this.rangeTable.insertEntry(pos, nat);
		AccessEntry arc = this.rangeTable.getEntry(pos);
		// Identity check: sharing applies only when this call's route is the one stored and it
		// owns an extended access list.
		if(arc == nat && nat.getOwnedObject().getType() == 8) {
			this.shareOwnedObject((ExtendedAccessList)nat.getOwnedObject(), nat);
		}

		return (StaticRoute)arc;
	}

	/**
	 * Same insert-and-read-back steps as addStaticRoute, on the group table.
	 */
	private NatRule addNatRule(NatRule nat, int pos) {
		if(pos == -1) {
			pos = this.groupTable.getCount();
		}

		pos = this.groupTable.insertEntry(pos, nat);
		AccessEntry arc = this.groupTable.getEntry(pos);
		if(arc == nat && nat.getOwnedObject().getType() == 8) {
			this.shareOwnedObject((ExtendedAccessList)nat.getOwnedObject(), nat);
		}

		return (NatRule)arc;
	}

	/**
	 * Through this path the host table keeps one entry per isOutside value; a second rule with the
	 * same value returns the first and is not added.
	 */
	private NatRule3 addHostNatRule(NatRule3 natRule) {
		NatRule3 old = this.findDefault(natRule.isOutside());
		if(old != null) {
			return old;
		} else {
			this.hostTable.addEntry(natRule);
			this.shareOwnedObject(natRule.getNetworkObject(), natRule);
			return natRule;
		}
	}

	/**
	 * A rule its pool reports as not unique is rejected with null. Flags 8 and 4 pick pool8 and
	 * pool4, and any other flags fall to pool16.
	 */
	private AaaRule addAaaRule(AaaRule auth, int pos) {
		if(!this.isUniqueEntry(auth)) {
			return null;
		} else {
			AaaRuleList table = auth.getFlags() == 8?this.pool8:(auth.getFlags() == 4?this.pool4:this.pool16);
			if(pos == -1) {
				pos = table.getCount();
			}

			// The position returned by insertEntry is read back, so arc may be an existing entry
			// rather than auth, and then no sharing happens.
			AccessEntry arc = table.getEntry(table.insertEntry(pos, auth));
			if(arc == auth && auth.getOwnedObject().getType() == 8) {
				this.shareOwnedObject((ExtendedAccessList)auth.getOwnedObject(), auth);
			}

			return (AaaRule)arc;
		}
	}

	/**
	 * Chooses the pool exactly as addAaaRule does, so a check here predicts whether an add would
	 * be rejected.
	 */
	public boolean isUniqueEntry(AaaRule aaa) {
		AaaRuleList table = aaa.getFlags() == 8?this.pool8:(aaa.getFlags() == 4?this.pool4:this.pool16);
		return table.isUnique(aaa);
	}

	// Swaps in the firewall's shared instance of the access list when one already exists.
	private void shareOwnedObject(ExtendedAccessList old, OwnedEntry entry) {
		// addPrimary returns the instance to keep, and the entry is repointed only when it
		// differs; getFirewall must return non-null here.
		ExtendedAccessList eal = this.getFirewall().getExtendedAccessLists().addPrimary(old);
		if(eal != old) {
			entry.setOwnedObject(eal);
		}

	}

	/**
	 * Returns the interface named by objectKey from the nearest AccessPolicy ancestor, or null
	 * when no ancestor is an AccessPolicy, as for a store with no owner.
	 */
	public CryptoMap findOwnerTable() {
		// walk up the owner chain to the enclosing policy
		for(ModelObject owner = this.getOwner(); owner != null; owner = owner.getOwner()) {
			if(owner instanceof AccessPolicy) {
				return ((AccessPolicy)owner).getPolicyContext().findInterfaceByName(this.objectKey);
			}
		}

		return null;
	}

}
