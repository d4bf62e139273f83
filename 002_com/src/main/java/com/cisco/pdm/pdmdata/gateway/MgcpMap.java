package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.voice.gateway.mgcp.MgcpOwner;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Model of a MGCP map.
 * 
 */
public class MgcpMap extends ObjectList {
	// Constant values
	public static final int MIN_NAME_LENGTH = 1;

	/**
	 * NAME_LENGTH_ERROR repeats this limit in its text and must be kept in step with it.
	 */
	public static final int MAX_NAME_LENGTH = 63;

	public static final int MIN_QUEUE_SIZE = 1;

	/**
	 * QUEUE_SIZE_ERROR repeats MIN_QUEUE_SIZE and this value in its text.
	 */
	public static final int MAX_QUEUE_SIZE = Integer.MAX_VALUE;

	public static final int DEFAULT_QUEUE_SIZE = 200;

	private String name;

	/**
	 * Held as a long. setQueueSize does not enforce MIN_QUEUE_SIZE to MAX_QUEUE_SIZE.
	 */
	private long queueSize;

	private static final String MAP_PREFIX = "mgcp-map ";

	private static final String QUEUE_PREFIX = "command-queue ";

	private int entries;

	public static final String QUEUE_SIZE_ERROR = "The MGCP command queue size must be in the range 1 to 2147483647.\n";

	public static final String DUPLICATE_NAME_ERROR = "MGCP map name {0} already exists.\n";

	public static final String NAME_LENGTH_ERROR = "MGCP map name cannot contain more than 63 characters";

	/** Construct an empty MGCP map */
	public MgcpMap() {
		// Use default queue size for new map
		this("", DEFAULT_QUEUE_SIZE);
	}

	/** Construct an empty MGCP map with the given name */
	public MgcpMap(String p_name) {
		// Use default queue size for new map
		this(p_name, DEFAULT_QUEUE_SIZE);
	}

	/** Construct an empty MGCP map with the given name and queue size */
	public MgcpMap(String p_name, long p_queueSize) {
		name = p_name;
		queueSize = p_queueSize;

		entries = addObject(new MgcpMapEntryList());
	}

	/** @see AbstractDMObject#resetModified */
	public void resetModified() {
		super.resetModified();
	}

	/**
     * Update the name which is used to generate the mode command for this map.
     */
	public void setName(String p_name) {
		name = p_name;
	}

	/**
     * Get the name used to generate the mode command for this map. 
     * 
     */
	public String getName() {
		return name;
	}

	public MgcpMapEntryList getEntries() {
		return (MgcpMapEntryList) get(entries);
	}

	// Returns the id of the first entry whose value contains the given text, or -1
	public int lookupId(String p_value) {

		// p_value must be non-null. The match is a substring match, and the first match in key
		// order wins.
		MgcpMapEntryList l_entries = (MgcpMapEntryList) get(entries);

		Enumeration l_entriesEnumeration = l_entries.keyEnumeration();

		MgcpMapEntry l_mgcpMapEntry;

		while (l_entriesEnumeration.hasMoreElements()) {
			l_mgcpMapEntry = (MgcpMapEntry) l_entries.get((String) l_entriesEnumeration.nextElement());
			if (l_mgcpMapEntry.getValue().contains(p_value)) {
				return l_mgcpMapEntry.getId();
			}
		}
		return -1;
	}

	/**
	 * Entries are keyed by the decimal id, for example id 5 becomes key "5".
	 */
	public void removeEntryById(int p_id) {
		((MgcpMapEntryList) get(entries)).removeKey(String.valueOf(p_id));
		setModified();
	}

	public void addEntry(MgcpMapEntry p_entry) {
		((MgcpMapEntryList) get(entries)).addItem(p_entry);
		setModified();
	}

	// Returns true if an entry with the given id exists
	public boolean hasId(int p_id) {
		// Looks at each entry's id instead of looking up the key.
		MgcpMapEntryList l_entries = (MgcpMapEntryList) get(entries);
		Enumeration l_entriesEnumeration = l_entries.keyEnumeration();
		while (l_entriesEnumeration.hasMoreElements()) {
			MgcpMapEntry l_mgcpMapEntry = (MgcpMapEntry) l_entries.get((String) l_entriesEnumeration.nextElement());
			if (l_mgcpMapEntry.getId() == p_id)
				return true;
		}
		return false;
	}

	/**
	 * When the entry is new, p_id must parse as an int. p_value must be non-null. Unlike addEntry,
	 * this does not mark the map modified.
	 */
	public void setEntryMatch(String p_id, IpAddress p_value) {

		MgcpMapEntryList l_entries = (MgcpMapEntryList) get(entries);
		MgcpMapEntry l_mgcpMapEntry = null;
		if (!l_entries.containsKey(p_id))
			l_mgcpMapEntry = new MgcpMapEntry(Integer.parseInt(p_id));
		else
			l_mgcpMapEntry = (MgcpMapEntry) l_entries.get(p_id);

		l_mgcpMapEntry.setMatch(p_value.toString());
		l_entries.addItem(l_mgcpMapEntry);
	}

	public void setEntryDescription(String p_id, IpAddress p_value) {

		MgcpMapEntryList l_entries = (MgcpMapEntryList) get(entries);
		MgcpMapEntry l_mgcpMapEntry = null;
		if (!l_entries.containsKey(p_id))
			l_mgcpMapEntry = new MgcpMapEntry(Integer.parseInt(p_id));
		else
			l_mgcpMapEntry = (MgcpMapEntry) l_entries.get(p_id);

		l_mgcpMapEntry.setDescription(p_value.toString());
		l_entries.addItem(l_mgcpMapEntry);

	}

	public void setQueueSize(long p_size) {
		if (p_size != queueSize) {
			queueSize = p_size;
			setModified();
		}
	}

	public long getQueueSize() {
		return queueSize;
	}

	/**
	 * Inside an MgcpOwner the owner's mode command is used. Otherwise it is "mgcp-map <name>".
	 */
	public String getModeCommand() {
		// Inside an MGCP owner the owner's mode command is used.
		return (getOwner() instanceof MgcpOwner ? ((MgcpOwner) getOwner()).getMgcpModeCommand() : MAP_PREFIX + name);
	}

	public String getObjectKey() {
		return name;
	}

	/**
	 * Return true if this MGCP map is essentially equals to that given.
	 */
	public boolean equals(Object p_other) {
		if (p_other == null || !(p_other instanceof MgcpMap))
			return false;
		MgcpMap other = (MgcpMap) p_other;
		// Compare the content of the objects in the order it is generated.
		if (!(name.equals(other.getName())))
			return false;
		if (queueSize != other.getQueueSize())
			return false;
		return ((MgcpMapEntryList) get(entries)).equals(other.getEntries());
	}

	/**
	 * Helper method to generate delete commands for removing this MGCP map from
	 * the firewall.
	 */
	public void generateDelete(Vector p_output) {
		// A standalone map is removed at the top level. Inside an owner, the removal goes under
		// the owner's mode.
		setModeCommand(getOwner() instanceof MgcpOwner ? getModeCommand() : null);
		addLine(p_output, "no " + MAP_PREFIX + name);
	}

	/**
	 * Generates the command queue delta followed by the deltas of the map
	 * entries.
	 */
	public void generateDelta(AbstractDMObject p_old, Vector p_output) {
		if (p_old != null && !(p_old instanceof MgcpMap))
			throw new IllegalArgumentException();

		MgcpMap other = (MgcpMap) p_old;

		// A new map has no old queue size.
		String currval = (other == null ? null : String.valueOf(other.queueSize));
		setModeCommand(getModeCommand());
		addValueDeltaSimple(p_output, currval, String.valueOf(queueSize), QUEUE_PREFIX + "{0}");

		// The queue line is generated before the entry deltas.
		generateDeltaBase(p_old, p_output);
	}

	/**
	 * Generates only the deltas of the child objects, without the command-queue line.
	 */
	public void generateDeltaBase(AbstractDMObject p_old, Vector p_output) {
		super.generateDelta(p_old, p_output);
	}
}
