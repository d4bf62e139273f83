package com.cisco.pdm.pdmdata;

import com.cisco.schema.ConfigNode;

import java.util.Vector;

/**
 * A configuration object with a name
 */
public class NamedObject extends ConfigObject {

	/** The object's name */
	private String name;

	/** Suppression flag; a suppressed object never equals another one. */
	private boolean suppressed = false;

	/**
	 * Check whether this object is suppressed.
	 * @return true if this object is suppressed.
	 */
	public boolean isSuppressed() {
		return suppressed;
	}

	/**
	 * Set whether this object is suppressed.
	 * @param suppressArg true to suppress this object.
	 */
	public void setSuppressed(boolean suppressArg) {
		this.suppressed = suppressArg;
	}

	/**
	 * Create a new instance of this class from the given object handle.
	 * 
	 * @param handle The object handle on which to base this class.
	 */
	public NamedObject(ConfigNode handle) {
		super(handle);
		// The name is read from the handle once, here; after that, setName writes it back to the
		// handle only when the handle already exists.
		this.name = handle.getName();
	}

	/**
	 * Get the name of this object.
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Set the name of this object; a null name is ignored.
	 * 
	 * @param nameArg The object's new name.
	 */
	@Override
	public void setName(String nameArg) {
		if (nameArg != null) {
			this.name = nameArg;
			// Only a handle for an object already in the configuration is switched to a merge and
			// renamed; for a new object only the local name and the modified flag change.
			if (this.getHandle().getOperation() != ConfigNode.Operation.CREATE) {
				this.getHandle().setOperation(ConfigNode.Operation.MERGE);
				this.getHandle().setName(nameArg);
			}
			this.setModified();
		}
	}

	/**
	 * Determine whether this object is equal to another one.
	 * 
	 * @param nameObj The other object.
	 * @return true if they match, false otherwise.
	 */
	@Override
	public boolean equals(Object nameObj) {
		boolean isEqual = false;
        // A suppressed object matches nothing, not even itself, so generateDelta always writes its
        // name to the handle.
        if (!suppressed && nameObj != null && nameObj instanceof NamedObject) {
        	NamedObject theObject = (NamedObject) nameObj;
        	isEqual = this.name != null
        		? this.name.equals(theObject.getName())
        		: theObject.getName() == null;
        }
		return isEqual;
	}

	/**
	 * Generate any deltas necessary to bring this object in the firewall's memory into synch with this one.
	 * 
	 * @param deltas List of deltas to update.
	 * @param nameObj Potentially empty or null, or the object to make this one look like after the deltas get applied.
	 */
	@Override
	public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject nameObj,	Vector<ConfigSetting> deltas) {
		if (nameObj == null) {
			// With nothing to compare against, the name is always written to the handle.
			getHandle().setName(name);
		} else {
			if (!this.equals(nameObj)) {
				getHandle().setName(name);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public Vector<ConfigObject> getChildren() {
		return null;
	}
}
