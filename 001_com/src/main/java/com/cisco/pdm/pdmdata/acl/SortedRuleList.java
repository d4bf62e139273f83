package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ChildHolder;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ListenerList;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;
import java.util.Vector;

/**
 * A table of rule entries that is itself an entry (of type 2) of its object store: the rules of
 * one kind (flags) for one interface. In SORT_POSITION mode the entries keep the position they are
 * inserted or moved to; in SORT_ORDERED mode they are kept in compareTo order, and a position given
 * on insert is kept only among entries that compare equal. Registered ItemListener2 listeners are
 * told of additions, moves, removals and changes.
 */
public abstract class SortedRuleList extends AccessEntry implements ChildContainer, ChildHolder, DeltaGenerator {
	public static final int SORT_POSITION = 1;
	public static final int SORT_ORDERED = 2;

	protected ArrayList entries;
	private ListenerList listeners;
	private int sortMode;

	/**
	 * The sequence defaults to KIND_FIVE, the slot of the rule tables in an object store.
	 */
	public SortedRuleList(int flags, String iface, int sortMode) {
		super(TYPE_FLAG_TWO, flags, iface);
		entries = new ArrayList();
		listeners = new ListenerList();
		this.sortMode = sortMode;
	}

	public SortedRuleList(int flags, String iface, int sequence, int sortMode) {
		super(TYPE_FLAG_TWO, flags, iface, sequence);
		entries = new ArrayList();
		listeners = new ListenerList();
		this.sortMode = sortMode;
	}

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}

	public int getCount() {
		return entries.size();
	}

	public int getEntryCount() {
		return entries.size();
	}

	public AccessEntry getEntry(int index) {
		return (AccessEntry)entries.get(index);
	}

	public AccessEntry[] getEntryArray() {
		return (AccessEntry[])entries.toArray(new AccessEntry[entries.size()]);
	}

	public int indexOfEntry(AccessEntry entry) {
		return entries.indexOf(entry);
	}

	/**
	 * The first entry whose key equals the one given, or null; the object key counts too (a
	 * crypto map's entries, with no access list yet, differ by their sequence).
	 */
	public AccessEntry findByKey(AccessEntry entry) {
		for (int i = 0; i < entries.size(); i++) {
			AccessEntry e = (AccessEntry)entries.get(i);
			if (e.keyEquals(entry) && e.getObjectKey().equals(entry.getObjectKey()))
				return e;
		}
		return null;
	}

	public AccessEntry findEqual(AccessEntry entry) {
		for (int i = 0; i < entries.size(); i++) {
			AccessEntry e = (AccessEntry)entries.get(i);
			if (e.equals(entry))
				return e;
		}
		return null;
	}

	/**
	 * The first entry, in table order, whose access list (type 8) or traffic rule matches.
	 */
	public AccessEntry findMatching(AbstractMatcher matcher, boolean wild) {
		for (int i = 0; i < entries.size(); i++) {
			OwnedEntry entry = (OwnedEntry)entries.get(i);
			TypedValue obj = entry.getOwnedObject();
			if (obj.getType() == 8) {
				if (((ExtendedAccessList)obj).matchesDeep(matcher, wild))
					return entry;
			} else if (((TrafficRule)obj).matchesDeep(matcher, wild)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Where an entry given with the position index goes: in SORT_POSITION mode the index itself,
	 * kept within the table; in SORT_ORDERED mode the index when the entry fits between its
	 * neighbours there, else after the last entry that does not compare greater.
	 */
	public int findSortedIndex(int index, AccessEntry entry) {
		int size = entries.size();
		if (index < 0)
			index = 0;
		if (index > size)
			index = size;
		if (sortMode != SORT_ORDERED)
			return index;
		if ((index == 0 || entry.compareTo(entries.get(index-1)) >= 0) &&
				(index == size || entry.compareTo(entries.get(index)) <= 0))
			return index;
		int retval = 0;
		while (retval < size) {
			if (entry.compareTo(entries.get(retval)) < 0) break;
			retval++;
		}
		return retval;
	}

	/**
	 * Returns the position of the entry: that of a key-equal entry already in the table, which is
	 * kept, or the one the new entry is inserted at.
	 */
	public int insertEntry(int index, AccessEntry entry) {
		AccessEntry existing = findByKey(entry);
		if (existing != null)
			return entries.indexOf(existing);
		int pos = findSortedIndex(index, entry);
		entries.add(pos, entry);
		entry.setOwner(this);
		entry.addCheck(this);
		entry.setModified();
		notifyAdded(entry, pos);
		setModified();
		return pos;
	}

	public int addEntry(AccessEntry entry) {
		return insertEntry(entries.size(), entry);
	}

	/**
	 * Removes the entry at index and returns the index, or -1 when there is no entry there.
	 */
	public int deleteEntry(int index) {
		if (index < 0 || index >= entries.size())
			return -1;
		AccessEntry entry = (AccessEntry)entries.remove(index);
		entry.removeCheck(this);
		entry.setOwner(null);
		notifyRemoved(entry, index);
		setModified();
		return index;
	}

	public int removeEntry(AccessEntry entry) {
		return deleteEntry(entries.indexOf(entry));
	}

	/**
	 * True when the neighbour the entry would swap with exists.
	 */
	public boolean canMoveEntry(int index, boolean up) {
		int index2 = up ? index - 1 : index + 1;
		return index >= 0 && index < entries.size() && index2 >= 0 && index2 < entries.size();
	}

	/**
	 * Swaps the entry with its neighbour above or below; false when it cannot move.
	 */
	public boolean moveEntry(int index, boolean up) {
		if (!canMoveEntry(index, up))
			return false;
		int index2 = up ? index - 1 : index + 1;
		AccessEntry entry = (AccessEntry)entries.remove(index);
		entries.add(index2, entry);
		entry.setModified();
		notifyMoved(entry, index, index2);
		setModified();
		return true;
	}

	/**
	 * The entries are copied and owned by the copy; listeners are not carried over.
	 */
	@Override
	public Object clone() {
		SortedRuleList copy = (SortedRuleList)super.clone();
		copy.entries = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			AccessEntry entry = (AccessEntry)((AccessEntry)entries.get(i)).clone();
			entry.setOwner(copy);
			copy.entries.add(entry);
		}
		copy.listeners = new ListenerList();
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		return entries.equals(((SortedRuleList)obj).entries);
	}

	@Override
	public void resetModified() {
		super.resetModified();
		for (int i = 0; i < entries.size(); i++) {
			((AccessEntry)entries.get(i)).resetModified();
		}
	}

	@Override
	public void updateReferences() {
		super.updateReferences();
		for (int i = 0; i < entries.size(); i++) {
			AccessEntry entry = (AccessEntry)entries.get(i);
			entry.updateReferences();
			entry.addCheck(this);
		}
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> lines) {
		for (int i = 0; i < entries.size(); i++) {
			((AccessEntry)entries.get(i)).generateDelete(lines);
		}
	}

	/**
	 * In SORT_POSITION mode the order counts and the tables are diffed as lists by index;
	 * otherwise as sets. Deletions go to the stack.
	 */
	@Override
	public void generateDelta(ConfigObject obj, Stack<ConfigSetting> deleted, Vector<ConfigSetting> lines) {
		SortedRuleList old = (SortedRuleList)obj;
		if (sortMode == SORT_ORDERED) {
			diffSets(old == null ? null : new HashSet(old.entries), new HashSet(entries), deleted, lines);
		} else {
			diffLists(old == null ? null : old.entries, entries, deleted, lines, true);
		}
	}

	/**
	 * The deletions come before the additions.
	 */
	@Override
	public void generateDelta(ConfigObject obj, Vector<ConfigSetting> lines) {
		Stack<ConfigSetting> deleted = new Stack<ConfigSetting>();
		Vector<ConfigSetting> added = new Vector<ConfigSetting>();
		generateDelta(obj, deleted, added);
		flushStack(lines, deleted, added);
	}

	/**
	 * A null listener is rejected, and a listener already registered is not added twice.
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

	public boolean hasChildren() {
		return !listeners.isEmpty();
	}

	protected void notifyAdded(ValidatedModel entry, int index) {
		for (int i = 0; i < listeners.size(); i++) {
			((ItemListener2)listeners.get(i)).onItemAdded(this, entry, index);
		}
	}

	protected void notifyMoved(ValidatedModel entry, int from, int to) {
		for (int i = 0; i < listeners.size(); i++) {
			((ItemListener2)listeners.get(i)).onItemMoved(this, entry, from, to);
		}
	}

	protected void notifyRemoved(ValidatedModel entry, int index) {
		for (int i = 0; i < listeners.size(); i++) {
			((ItemListener2)listeners.get(i)).onItemRemoved(this, entry, index);
		}
	}

	protected void notifyChanged(ValidatedModel entry, int index) {
		for (int i = 0; i < listeners.size(); i++) {
			((ItemListener2)listeners.get(i)).onItemChanged(this, entry, index);
		}
	}

	public void childChanged(ValidatedModel child) {
		notifyChanged(child, entries.indexOf(child));
		setModified();
	}

	/**
	 * A processed entry leaves the table.
	 */
	public void childRemoved(ValidatedModel child) {
		int index = entries.indexOf(child);
		entries.remove(index);
		child.setOwner(null);
		notifyRemoved(child, index);
		setModified();
	}

	/**
	 * Returns validate() only when the table holds exactly one entry, otherwise 0.
	 */
	public int childIndex(ValidatedModel child) {
		return (entries.size() == 1) ? validate() : 0;
	}
}
