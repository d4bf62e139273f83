/*
 * Keeps an ordered list of NetworkObjectGroup entries and a list of change listeners, and answers
 * address-matching queries with true when any entry matches. insertEntry keeps groups in compareTo
 * order and drops key-equal duplicates. The public mutators work only while the owner is the
 * firewall's failover object; the protected variants do the work, fire listener callbacks and set
 * the modified flag. A GlobalPool member goes into the group whose priority and group name equal
 * the member's global id and interface name, and that group is created if needed.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ChildHolder;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class ItemList extends ValidatedModel implements ChildHolder, ChildContainer, AddressMatcher {
	/**
	 * NetworkObjectGroup instances, kept in compareTo order and unique under keyEquals by
	 * insertEntry.
	 */
	private ArrayList entries;
	/**
	 * Receivers of the add, move, remove and change callbacks, notified in registration order.
	 */
	private ListenerList listeners;
	
	public ItemList() {
		this(null);
	}

	public ItemList(ConfigObject owner) {
		super.setOwner(owner);
		entries = new ArrayList();
		listeners = new ListenerList();
	}
	
	/**
	 * Groups are cloned one by one, and re-owned by the copy, only while this list is attached.
	 * The copy always gets its own empty listener list, so views registered on the original hear
	 * nothing about the clone.
	 */
	public Object clone() { // clone the entries
		ItemList ret = (ItemList)super.clone();

		if (isAttachedToFirewall()) {
			ret.entries = new ArrayList();
			NetworkObjectGroup[] kids = getEntries();
			for (int i=0;i<kids.length;i++) {
				NetworkObjectGroup adds1 = (NetworkObjectGroup) (kids[i]).clone();
				ret.entries.add(adds1);
				adds1.setOwner(ret);
			}
		}

		ret.listeners = new ListenerList();
		return ret;
	}
	
	/**
	 * Each group refreshes its references and then registers this list through addCheck.
	 */
	public void updateReferences() {
		int size = entries.size();
		for(int i=0;i<size;i++) {
			NetworkObjectGroup adds = (NetworkObjectGroup)entries.get(i);
			adds.updateReferences();
			adds.addCheck(this);
		}	
	}

	public void resetModified() {
		super.resetModified();
		int size = entries.size();
		for(int i=0;i<size;i++) {
			((NetworkObjectGroup)entries.get(i)).resetModified();
		}
	}

	/**
	 * For each group, ownership is released, the group is processed, and listeners hear a change
	 * at its index. Listeners are cleared only afterwards, so each one receives every
	 * notification; super.process runs last.
	 */
	public void process() {
		int size = entries.size();
		for(int i=0;i<size;i++) {
			NetworkObjectGroup adds = (NetworkObjectGroup)entries.get(i);
			unOwnObj(adds);
			adds.process();
			notifyReplaced(adds, i);
		}
		clearListeners();
		super.process();
	}

	public boolean equals(Object obj) {
		// super.equals checks the type before the cast. The entry comparison depends on order,
		// because it uses ArrayList equality.
		if(!super.equals(obj)) return false;
		ItemList other = (ItemList)obj;
		return entries.equals(other.entries);
	}
	
	public NetworkObjectGroup addEntry(NetworkObjectGroup itemObj) {
		if(!isAttachedToFirewall())
			throw new IllegalArgumentException("Illegal Operation");
		return insertEntry(itemObj);
	}
	
	/**
	 * Returns the key-equal group already stored instead of adding a duplicate.
	 */
	protected NetworkObjectGroup insertEntry(NetworkObjectGroup itemObj) {
		NetworkObjectGroup equalItem = findEqualEntry(itemObj);
		if(equalItem != null)
			return equalItem;
		// The new group goes after every entry it does not sort before. With entries ordering as
		// 1, 3, 3, 5, a new 3 lands at index 3. Listeners are told before ownership and the
		// modified flags are set.
		int index = findSortedIndex(itemObj);
		entries.add(index, itemObj);
		itemObj.addCheck(this);
		notifyAdded(itemObj, index);

		if(isAttachedToFirewall()){
			itemObj.setModified();
			ownObj(itemObj);
		}
		setModified();
		return itemObj;
	}
	
	public NetworkObjectGroup removeEntry(NetworkObjectGroup membObj) {
		if(!isAttachedToFirewall())
			throw new IllegalArgumentException("Illegal Operation");
		return removeEntryInternal(membObj);
	}
	
	/**
	 * Returns null when no key-equal entry exists. Otherwise it processes and returns the stored
	 * key-equal entry.
	 */
	protected NetworkObjectGroup removeEntryInternal(NetworkObjectGroup membObj) {
		NetworkObjectGroup obj = findEqualEntry(membObj);
		if(obj == null) return obj;
		obj.process();
		return obj;
	}
	
	/**
	 * Finds the group by the member's global id and interface name, then asks that group for the
	 * matching member; returns null when no group fits.
	 */
	public GlobalPool matchEntry(GlobalPool member) {
		NetworkObjectGroup obj = findEntryById(member.getGlobalId(), member.getIfName());
		if(obj == null)
			return null;
		return obj.findMember(member);
	}

	public int indexOfEntry(NetworkObjectGroup membObj) {
		for(int i=0;i<entries.size();i++) {
			NetworkObjectGroup obj = (NetworkObjectGroup)entries.get(i);
			if(obj.equals(membObj))
				return i;
		}
		return -1;
	}
	
	public NetworkObjectGroup getEntry(int index) {
		return (NetworkObjectGroup)entries.get(index);
	}
	
	/**
	 * Returns the first group whose priority equals gid and whose group name equals interfaceName,
	 * or null.
	 */
	public NetworkObjectGroup findEntryById(long gid, String interfaceName) {
		for(int i=0;i<entries.size();i++) {
			NetworkObjectGroup obj = (NetworkObjectGroup)entries.get(i);
			if(obj.getPriority() == gid &&
			   obj.getGroupName().equals(interfaceName))
				return obj;
		}
		return null;
	}

	/**
	 * Returns the priorities, boxed as Long, of every group with that name, in list order.
	 */
	public List getIdsByName(String interfaceName) {
		ArrayList retval = new ArrayList();
		for(int i=0;i<entries.size();i++) {
			NetworkObjectGroup obj = (NetworkObjectGroup)entries.get(i);
			if(obj.getGroupName().equals(interfaceName))
				retval.add(new Long(obj.getPriority()));
		}
		return retval;
	}

	public NetworkObjectGroup findEqualEntry(NetworkObjectGroup adds) {
		for (NetworkObjectGroup obj : (ArrayList<NetworkObjectGroup>)entries) {
			if (obj.keyEquals(adds))
				return obj;
		}
		return null;
	}
	
	public GlobalPool updateEntry(GlobalPool member) {
		if(!isAttachedToFirewall())
			throw new IllegalArgumentException("Illegal Operation");
		return upsertEntry(member);
	}
	
	/**
	 * An existing group receives the member, and its addMember result is returned. Otherwise a new
	 * group keyed by the member's global id and interface name is built around the member and
	 * inserted in sorted order, and the member itself is returned.
	 */
	protected GlobalPool upsertEntry(GlobalPool entry) {
		NetworkObjectGroup obj = findEntryById(entry.getGlobalId(), entry.getIfName());

		if(obj != null)
			return obj.addMember(entry);
		
		obj = new NetworkObjectGroup(entry.getGlobalId(), entry.getIfName());
		obj.addMember(entry);
		insertEntry(obj);
		return entry;
	}
	
	public GlobalPool modifyEntry(GlobalPool member) {
		if(!isAttachedToFirewall())
			throw new IllegalArgumentException("Illegal Operation");
		return modifyEntryInternal(member);
	}
	
	/**
	 * Removes the member from its group and returns removeMember's result, or null when no group
	 * matches.
	 */
	protected GlobalPool modifyEntryInternal(GlobalPool member) {
		NetworkObjectGroup obj = findEntryById(member.getGlobalId(), member.getIfName());
		
		if(obj == null)
			return null;
		
		return obj.removeMember(member);
	}

	/**
	 * Keeps the caller's index when the entry still fits between its neighbours there; otherwise
	 * it falls back to the sorted position. With entries ordering 10, 20, 30: index 1 with entry
	 * 15 gives 1. Index 1 with entry 25 fails the right-hand check and gives findSortedIndex's 2.
	 * Index 5 with entry 40 gives 3.
	 */
	public int findInsertIndex(int index, NetworkObjectGroup entry) {
		if(entries.size() == 0) return 0;
		if(index <= 0) {
			if(entry.compareTo((NetworkObjectGroup)entries.get(0)) <= 0)
				return 0;
			return findSortedIndex(entry);
		}
		if(index >= entries.size()) {
			if(entry.compareTo((NetworkObjectGroup)entries.get(entries.size()-1)) >= 0)
				return entries.size();
			return findSortedIndex(entry);
		}
		NetworkObjectGroup alsoSit = (NetworkObjectGroup)entries.get(index);
		if(entry.compareTo((NetworkObjectGroup)entries.get(index-1)) < 0 ||
			   entry.compareTo(alsoSit) > 0 )
			return findSortedIndex(entry);
		return index;
	}
	
	/**
	 * Scans linearly for the first entry that sorts strictly after other, so equal entries stay
	 * ahead of it; an empty list gives 0.
	 */
	public int findSortedIndex(NetworkObjectGroup other) {
		int retval = 0;
		while (retval < entries.size()) {
			if (other.compareTo((NetworkObjectGroup)entries.get(retval)) < 0) break;
			retval++;
		}
		return retval;
	}

	protected int findIndexBySeq(int seqno) {
		int retval = 0;
		while (retval < entries.size()) {
			if (((GlobalPool)entries.get(retval)).getGlobalId() >= seqno) break;
			retval++;
		}
		return retval;		
	}
	
	public int removeEntryAt(int index) {
		if(!isAttachedToFirewall())
			throw new IllegalArgumentException("Illegal Operation");
		return removeEntryAtInternal(index);
	}
	
	/**
	 * An index past the end returns -1 and does nothing. Otherwise the entry is processed in place
	 * and 0 is returned.
	 */
	protected int removeEntryAtInternal(int index) {
		if (index >= entries.size())
			return -1;
		((ValidatedModel)entries.get(index)).process();
		return 0;
	}
	
	/**
	 * Attached means the owner is the very object the firewall returns as its failover. Every
	 * public mutator checks this and throws IllegalArgumentException when it does not hold.
	 */
	public boolean isAttachedToFirewall() {
		return (getFirewall() != null && getFirewall().getFailover() == getOwner());
	}

	/**
	 * Returns a fresh array, so callers can keep it while the list changes.
	 */
	public NetworkObjectGroup[] getEntries() {
		return (NetworkObjectGroup[])entries.toArray(new NetworkObjectGroup[entries.size()]);
	}
	
	public int getEntryCount() {
		return entries.size();
	}
	
	/**
	 * Only a non-empty list is marked modified, and listeners are not told about the clearing.
	 */
	public void clearEntries() {
		if (entries.size() > 0) {
			setModified();
			entries.clear();
		}
	}
	
	/**
	 * Both sides become HashSets, so order does not affect the diff; a null previous reaches
	 * diffSets as null.
	 */
	public void generateDelta(ConfigObject previous, Stack reverse, Vector lines)
	{
		diffSets((previous == null) ? null : new HashSet(((ItemList)previous).entries),
				 new HashSet(entries), reverse, lines);
	}

	public void generateDelete(Vector lines)
	{
		int size = entries.size();
		for(int i=0;i<size;i++) {
			((NetworkObjectGroup)entries.get(i)).generateDelete(lines);
		}
	}

    /**
     * The two-argument variant emits nothing.
     */
    public void generateDelta(ConfigObject previous, Vector lines) {}
    
	/**
	 * matches, covers, matchesObject and matchesName return true as soon as one group does, and
	 * false for an empty list.
	 */
	public boolean matches(AbstractNetworkObject other) {
		int size = entries.size();
		for(int i=0;i<size;i++) {
			if(((NetworkObjectGroup)entries.get(i)).matches(other))
				return true;
		}
		return false;
	}

	public boolean covers(AddressMatcher other) {
		int size = entries.size();
		for(int i=0;i<size;i++) {
			if(((NetworkObjectGroup)entries.get(i)).covers(other))
				return true;
		}
		return false;
	}
	
	public boolean matchesObject(TypedValue other) {
		int size = entries.size();
		for(int i=0;i<size;i++) {
			if(((NetworkObjectGroup)entries.get(i)).matchesObject(other))
				return true;
		}
		return false;
	}
	
	public IpAddress getSource() { return null; }
	public IpAddress getDestination() { return null; }
	public Netmask getService() { return null; }
	public boolean isValid() { return false; }

	public boolean isEmpty() { return true; }
	
	public boolean matchesName(String name) {
		int size = entries.size();
		for(int i=0;i<size;i++) {
			if(((NetworkObjectGroup)entries.get(i)).matchesName(name))
				return true;
		}
		return false;	
	}

	/**
	 * Gathers the groups whose name the other matcher accepts into a new list; returns null rather
	 * than an empty list when none match.
	 */
	public AddressMatcher intersect(AddressMatcher other) {
		AddressMatcher retval = null;
		int size = entries.size();
		for(int i=0;i<size;i++) {
			NetworkObjectGroup adds = (NetworkObjectGroup)entries.get(i);
			if(other.matchesName(adds.getGroupName())) {
				if(retval == null)
					retval = new ItemList();
				((ItemList)retval).addEntry(adds);
			}
		}
		return retval;
	}

	/**
	 * Null listeners are rejected, and a listener already present is not added twice.
	 */
	public void addChild(ItemListener2 listener) {
		if (listener == null)
			throw new NullPointerException();
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeChild(ItemListener2 listener) {
		listeners.remove(listener);
	}

	protected void clearListeners() {
		listeners.clear(); 
	}

	public boolean hasChildren() {
		return !listeners.isEmpty();
	}

	protected void notifyAdded(ValidatedModel entry, int index) {
		for(int i=0;i<listeners.size();i++) {
			((ItemListener2)listeners.get(i)).onItemAdded(this, entry, index);
		}
	}

	protected void notifyMoved(ValidatedModel entry, int from, int to) {
		for(int i=0;i<listeners.size();i++) {
			((ItemListener2)listeners.get(i)).onItemMoved(this, entry, from, to);
		}
	}

	protected void notifyRemoved(ValidatedModel entry, int index) {
		for(int i=0;i<listeners.size();i++) {
			((ItemListener2)listeners.get(i)).onItemRemoved(this, entry, index);
		}
	}

	protected void notifyReplaced(ValidatedModel entry, int index) {
		for(int i=0;i < listeners.size(); i++) {
			((ItemListener2)listeners.get(i)).onItemChanged(this, entry, index);
		}
	}

	/**
	 * Reports the change as a replacement at the model's current index, which is -1 if the model is
	 * absent.
	 */
	public void childChanged(ValidatedModel model) { 
		notifyReplaced(model, entries.indexOf(model));
		setModified();
	}
	
	/**
	 * The model must be in the list, because an indexOf of -1 would make the removal throw.
	 * Ownership is cleared only while attached.
	 */
	public void childRemoved(ValidatedModel model) {
		int i = entries.indexOf(model);
		entries.remove(i);
		notifyRemoved(model, i);
		if(isAttachedToFirewall())
			model.setOwner(null);
		setModified();
	}

	public int childIndex(ValidatedModel model) {
		return (entries.size() == 1) ? validate() : 0;
	}
}
