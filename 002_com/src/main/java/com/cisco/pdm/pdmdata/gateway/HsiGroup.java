package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Model of a HSI group
 * 
 */
public class HsiGroup extends TypedKeyMap {

	/** Maximum number of entries */
	public static final int MAX_ENTRIES = 10;

	/** Minimum number of entries */
	public static final int MIN_ENTRIES = 0;

	/** Maximum id value */
	public static final int MAX_ID_VALUE = Integer.MAX_VALUE;

	private String id;

	private IpAddress settings;

	/**
	 * Derived from id: id "3" gives "hsi-group 3".
	 */
	private String groupCommand;

	private String parentCommand;

	/** Construct an empty HSI-group definition */
	public HsiGroup() {
		id = null;
		settings = null;
		groupCommand = null;
		parentCommand = null;
	}

	public HsiGroup(String p_id) {
		id = null;
		settings = null;
		groupCommand = null;
		parentCommand = null;
		setId(p_id);
	}

	/**
	 * Get id assigned to this HSI group
	 */
	public String getId() {
		return id;
	}

	/**
	 * Update the id which is used to generate the mode command for this HSI-group.
	 */
	public void setId(String p_id) {
		// The id can be set once the group has an owner only if it is still unset.
		if (id != null && getOwner() != null)
			throw new IllegalArgumentException("ID cannot be changed");

		id = p_id;
		groupCommand = "hsi-group " + id;

		// Reapplies the parent command so existing entries get the new group command.
		if (parentCommand != null)
			setParentCommand(parentCommand);
	}

	/**
	 * Get the settings for the HSI group
	 */
	public IpAddress getSettings() {
		return (settings);
	}

	/**
	 * Change settings for the HSI group.
	 */
	public void setSettings(IpAddress p_settings) {
		// Marks the model modified only when the settings actually change.
		if (!equalsNullable(settings, p_settings)) {
			settings = p_settings;
			setModified();
		}

	}

	/**
	 * Get the HSI group as a set of configuration commands. The HSI set is converted
	 * into a set of mode commands delimited with newline characters.
	 */
	public String toConfigString() {
		StringBuffer buf = new StringBuffer();
		Enumeration e = valueEnumeration();
		while (e.hasMoreElements()) {
			buf.append(((HsiEntry) e.nextElement()).toString());
			buf.append('\n');
		}
		return buf.toString();
	}

	/** @see AbstractDMObject#getObjectKey */
	public String getObjectKey() {
		return "%d\u00b3" + id + "\u00b2";
	}

	/** @see AbstractDMObject#equals */
	public boolean equals(Object p_other) {
		if (p_other == null || !(p_other instanceof HsiGroup))
			return false;
		HsiGroup other = (HsiGroup) p_other;

		// Compare the content of the objects in the order it is generated
		return equalsNullable(id, other.id) && equalsNullable(settings, other.settings) && super.equals(p_other);
	}

	/**
	 * Add an entry to the list.
	 */
	@Override
	public AbstractDMObject addItem(AbstractDMObject p_item) {
		// Allows at most MAX_ENTRIES items, so the eleventh throws. Items must be HsiEntry. They
		// get a mode command only when both the parent command and the group command are known.
		if (itemCount() < MAX_ENTRIES) {
			if (parentCommand != null && groupCommand != null) {
				((HsiEntry) p_item).setModeCommand(parentCommand + '\u012c' + groupCommand);
			}
			return (super.addItem(p_item));
		}

		throw new IllegalArgumentException("Max entries exceeded");
	}

	/**
	 * Set the parent command that has been used to switch to the current mode.
	 */
	public void setParentCommand(String p_parentMode) {
		// Entries added later get the mode command in addItem.
		parentCommand = p_parentMode;

		if (groupCommand != null) {
			Enumeration e = valueEnumeration();
			while (e.hasMoreElements()) {
				((HsiEntry) e.nextElement()).setModeCommand(parentCommand + '\u012c' + groupCommand);
			}
		}
	}

	/** @see AbstractDMObject#generateDelete */
	public void generateDelete(Vector p_output) {
		setModeCommand(parentCommand);
		addLine(p_output, "no hsi-group " + id);
	}

	/** @see AbstractDMObject#generateDelta */
	public void generateDelta(AbstractDMObject p_old, Vector p_output) {
		// p_old must be an HsiGroup or null. Its settings may be null.
		HsiGroup old = (HsiGroup) p_old;

		// Remembered so it can be checked whether anything was generated for a new group.
		int original_size = p_output.size();

		setModeCommand(parentCommand + '\u012c' + groupCommand);

		addValueDeltaSimple(p_output, (p_old != null && old.getSettings() != null ? old.getSettings().toString() : ""),
				(settings != null ? settings.toString() : ""), "hsi {0}");

		// Generate deltas for the map entries
		super.generateDelta(p_old, p_output);

		if (old == null) {
			// A new group gets its own line only if nothing else was generated for it
			if (original_size == p_output.size()) {
				setModeCommand(parentCommand);
				addLine(p_output, "hsi-group " + id);
			}
		}
	}
}
