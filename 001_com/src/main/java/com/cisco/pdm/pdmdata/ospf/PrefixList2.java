/*
 * Holds a named IPv4 or IPv6 prefix list whose entries are kept sorted by sequence number, and
 * turns differences from an older copy into command lines. insertEntry places each new entry by
 * binary search on its sequence, takes ownership of it and notifies the registered ItemListener2
 * listeners. childChanged and childRemoved handle entries that report a change or their own
 * deletion. Delta generation emits the description change and the per-entry lines, with deletions
 * collected on a stack and appended after the new lines.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ChildHolder;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ItemListener2;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PrefixList2 extends ValidatedModel implements DeltaGenerator, ChildContainer, ChildHolder {

	/**
	 * Orders entries by ascending sequence. insertEntry's binary search depends on the list
	 * already being sorted in this same order.
	 */
	private static final class EntrySeqComparator implements Comparator<PrefixListEntry> {

		private final static EntrySeqComparator instance = new EntrySeqComparator();

		public static EntrySeqComparator getInstance() {
			return instance;
		}

		private EntrySeqComparator() {
			// Singleton
		}

		@Override
		public int compare(PrefixListEntry entry1, PrefixListEntry entry2) {
			return Long.valueOf(entry1.getSequence()).compareTo(entry2.getSequence());
		}
	}

	private static final long FIRST_SEQUENCE = 5L;

	private static final long SEQUENCE_STEP = 5L;

	/**
	 * Built on the first call to getCommandHeader. Name and ipv4 are final, so the cached text
	 * always matches them.
	 */
	private String cachedHeader;

	private String description;

	private final List<PrefixListEntry> entries;

	private final List<ItemListener2> listeners;

	private final String name;

	private final boolean ipv4;

	public PrefixList2(String aName) {
		this(aName, null, true);
	}

	// constructor with description and address family
	public PrefixList2(String aName, String description, boolean ipv4) {
		// An empty description stays null, in line with setDescription mapping an empty string to
		// null.
		if (!isEmptyString(description))
			this.description = description;
		name = aName;
		this.ipv4 = ipv4;
		entries = new CopyOnWriteArrayList<PrefixListEntry>();
		listeners = new ArrayList<ItemListener2>();
	}

	/**
	 * Each entry is cloned and re-owned by the copy, so edits to the copy leave the source's
	 * entries alone. Listeners are not carried over, and the header is rebuilt on demand.
	 */
	private PrefixList2(PrefixList2 src) {
		description = src.description;
		name = src.name;
		ipv4 = src.ipv4;

		List<PrefixListEntry> entryList = new ArrayList<PrefixListEntry>();
		for (PrefixListEntry e : src.entries) {
			PrefixListEntry pCopy = e.clone();
			pCopy.setOwner(this);
			entryList.add(pCopy);
		}
		entries = new CopyOnWriteArrayList<PrefixListEntry>(entryList);
		listeners = new ArrayList<ItemListener2>();
	}

	// ConfigObject section
	@Override
	public PrefixList2 clone() {
		return new PrefixList2(this);
	}

	@Override
	public String getObjectKey() {
		return name;
	}

	public boolean isIpv4() {
		return ipv4;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof PrefixList2))
			return false;
		PrefixList2 list = (PrefixList2) obj;
		// The entry lists compare in order, using PrefixListEntry.equals, which includes the
		// sequence.
		return bothEqual(description, list.description) && entries.equals(list.entries)
				&& bothEqual(name, list.name);
	}

	@Override
	public void resetModified() {
		// Clears the modified flag on every entry as well as on the list itself.
		super.resetModified();
		for (PrefixListEntry e : entries)
			e.resetModified();
	}

	// Validation section

	public int entryCount() {
		return entries.size();
	}

	@Override
	public void updateReferences() {
		for (PrefixListEntry entry : entries) {
			entry.addCheck(this);
		}
	}

	public PrefixListEntry createEntry() {
		// The new entry gets the next sequence and is inserted in order. It throws
		// IllegalArgumentException if that sequence is already used.
		return createEntryWithSequence(nextSequence());
	}

	public PrefixListEntry createEntryWithSequence(long seq) {
		PrefixListEntry entry = new PrefixListEntry(seq);
		insertEntry(entry);
		return entry;
	}

	// Data Model section

	public String getDescription() {
		return description;
	}

	public void setDescription(String aDescription) {
		// Treating an empty string as null keeps "" and null from counting as a change.
		if ((aDescription != null) && aDescription.isEmpty()) {
			aDescription = null;
		}
		if (!bothEqual(description, aDescription)) {
			description = aDescription;
			setModified();
		}
	}

	/**
	 * @param sequence the sequence number
	 * @return the entry with the sequence number specified, or <code>null</code> if none was found
	 */
	public PrefixListEntry findEntryBySequence(long sequence) {
		for (PrefixListEntry entry : entries) {
			if (entry.getSequence() == sequence)
				return entry;
		}
		return null;
	}

	/** @return prefix list name */
	public String getName() {
		return name;
	}

	/**
	 * Insert a new entry, in the correct order. Notify the registered listeners.
	 *
	 * @param aNewEntry new entry to add
	 */
	public void insertEntry(PrefixListEntry aNewEntry) {
		// A miss returns minus the insertion point minus one. For example, with entries 5, 10 and
		// 20, inserting 15 returns -3, so i becomes 2 and 15 goes between 10 and 20. A duplicate
		// sequence returns an index of 0 or more and throws before the list changes.
		int i = Collections.binarySearch(entries, aNewEntry, EntrySeqComparator.getInstance());
		if (i >= 0)
			throw new IllegalArgumentException("Prefix List Entry already exists");
		i = -(i + 1);
		entries.add(i, aNewEntry);
		ownObj(aNewEntry);
		notifyEntryAdded(aNewEntry, i);
	}

	/** @return All the entries */
	public List<PrefixListEntry> getEntries() {
		// A read-only view; changes go through insertEntry and the child callbacks so that
		// ownership and listeners stay in step.
		return Collections.unmodifiableList(entries);
	}

	/**
	 * Look for an entry that matches the parameters specified.
	 *
	 * @param isPermit
	 * @param prefixLen
	 * @param min
	 * @param max
	 * @return The matching entry, or <code>null</code> if not found.
	 */
	public PrefixListEntry findMatchingEntry(boolean isPermit, String prefixLen, Integer min, Integer max) {
		// Returns the first match in sequence order. prefixLen must be in address/length form,
		// which each entry splits on the slash.
		for (PrefixListEntry pe : entries) {
			if (pe.matches(isPermit, prefixLen, min, max))
				return pe;
		}
		return null;
	}

	/** @return the next available sequence number */
	public long nextSequence() {
		// Takes the last entry's sequence plus 5, because the list is sorted, so gaps are never
		// filled. For example, 5, 10 and 20 give 25; an empty list gives 5.
		return entries.isEmpty() ? 5L : entries.get(entries.size() - 1).getSequence() + 5L;
	}

	// Command section

	/** @return Command line header for prefix */
	public String getCommandHeader() {
		if (cachedHeader == null) {
			StringBuilder sb = new StringBuilder();
			// For example, name PL1 gives prefix-list PL1 for IPv4 and ipv6 prefix-list PL1
			// otherwise.
			if (ipv4 == true)
				sb.append("prefix-list ");
			else
				sb.append("ipv6 prefix-list ");
			sb.append(name);
			cachedHeader = sb.toString();
		}
		return cachedHeader;
	}

	/**
	 * Generates the command that deletes the prefix list.
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> lines) {
		appendLine(lines, "clear configure " + getCommandHeader());
	}

	/**
	 * @param oldConfig the prior configuration
	 */
	@Override
	public void generateDelta(ConfigObject oldConfig, Vector<ConfigSetting> lines) {
		// Deletions are collected on a separate stack and added to lines after every new line, in
		// the order they were pushed.
		Stack<ConfigSetting> stack = new Stack<ConfigSetting>();
		generateDelta(oldConfig, stack, lines);
		lines.addAll(stack);
	}

	@Override

	public void generateDelta(ConfigObject oldConfigObject, Stack<ConfigSetting> deleteStack,
			Vector<ConfigSetting> newLines) {
		// Any non-null old object must be a PrefixList2, or the cast throws ClassCastException;
		// null means the whole list is new.
		PrefixList2 old = (PrefixList2) oldConfigObject;
		addStringDeltaSimple(newLines, old == null ? null : old.description, description, getCommandHeader()
				+ " description {0}");
		// With no old entries, each current entry is generated against null as a new entry;
		// otherwise the old and current lists go to diffLists.
		if (old == null || old.entries.isEmpty()) {
			for (PrefixListEntry e : entries)
				e.generateDelta(null, deleteStack, newLines);
		} else {
			diffLists(old.entries, entries, deleteStack, newLines, true);
		}
	}

	@Override
	public boolean hasChildren() {
		// Reports whether any listeners are registered, not whether the list has entries.
		return !listeners.isEmpty();
	}

	@Override
	public void addChild(ItemListener2 listener) {
		listeners.add(listener);
	}

	@Override
	public void removeChild(ItemListener2 listener) {
		listeners.remove(listener);
	}

	private void notifyEntryAdded(PrefixListEntry entry, int index) {
		for (ItemListener2 il : listeners) {
			il.onItemAdded(this, entry, index);
		}
	}

	private void notifyEntryModified(PrefixListEntry entry, int index) {
		for (ItemListener2 il : listeners) {
			il.onItemRemoved(this, entry, index);
		}
	}

	private void notifyEntryRemoved(PrefixListEntry entry, int index) {
		for (ItemListener2 il : listeners) {
			il.onItemChanged(this, entry, index);
		}
	}

	@Override
	public int childIndex(ValidatedModel child) {
		return 0;
	}

	/**
	 * Called when this item's status changes.
	 *
	 * @inheritDoc
	 */
	@Override
	public void childChanged(ValidatedModel child) {
		PrefixListEntry e = (PrefixListEntry) child;

		int index = entries.indexOf(e);
		// Children that are not in this list give index -1 and are ignored.
		if (index >= 0) {
			notifyEntryModified(e, index);
			setModified();
		}
	}

	/**
	 * This method is called when an entry is deleted
	 */
	@Override
	public void childRemoved(ValidatedModel child) {
		PrefixListEntry e = (PrefixListEntry) child;

		int index = entries.indexOf(e);
		if (index >= 0) {
			// The entry is removed by index, released from ownership and reported to the listeners
			// before the list is marked modified.
			entries.remove(index);
			unOwnObj(e); // No longer the child of this one
			notifyEntryRemoved(e, index);
			setModified();
		}

	}

}
