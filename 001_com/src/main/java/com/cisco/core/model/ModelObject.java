package com.cisco.core.model;

import com.cisco.pdm.pdmdata.collection.ModelElement;

/**
 * ModelObject is the superclass of all model objects.
 */
public abstract class ModelObject implements Cloneable, ModelElement
{
/**
 * Set by setModified or setModifiedDeep and cleared only by resetModified; nothing else resets it.
 */
private boolean modified=false;
private ModelObject owner = null;

public ModelObject() {
}

/**
 * The given object becomes the owner that setModified reports up to.
 */
public ModelObject(ModelObject modelObject) {
	owner = modelObject;
}

public String toString() {
	return getClass().toString();
}
/**
 * Returns true if this object's has been modified.
 */
public boolean isModified() {
	return modified;
}
/**
 * Called to set this object and it's parent as modified.
 */
public void setModified() {
	if (!modified)
		modified = true;
		
	// Propagates up the owner chain, but stops at the first owner already marked, so ancestors
	// above it are not visited again.
	if (owner != null) {
		if (!owner.isModified())
			owner.setModified();
	}
}
/**
 * Called to set this object modified state, but not parent.
 */
public void setModifiedDeep() {
	if (!modified)
		modified = true;
}
/**
 * Recursively to try find the top model class.
 */
public ModelObject getTop() {
	// Follows owners until one has none; owners must not form a cycle, or this recursion never
	// ends.
	if (owner == null)
		return this;
	else
		return owner.getTop();
}
/**
 * Returns the ModelObject's parent.
 */
public ModelObject getOwner() {
	return owner;
}
/**
 * Sets the ModelObject's parent.
 */
public void setOwner(ModelObject newOwner) {
	owner = newOwner;
}
/**
 * This is a String representation of the object with which it can be retrieved.
 */
public String getObjectKey() {
	return getClass().toString();
}
public boolean equals(Object o)
{
	// equals to anything
	return true;
}
/**
 * Returns a shallow copy of this object, or null if it cannot be cloned.
 */
public Object clone() {
	Object returnObject = null;
	try {
		returnObject = super.clone();
	}
	catch (CloneNotSupportedException ex) {

	}
	return returnObject;
}
/**
 * updateReferences is a place holder function to coordinate model references.
 */
public void updateReferences() {
}
/**
 * Marks this object as unmodified.
 */
public void resetModified() {
	modified = false;
}
public String getRestObjectId() {
	return getObjectKey();
}

}
