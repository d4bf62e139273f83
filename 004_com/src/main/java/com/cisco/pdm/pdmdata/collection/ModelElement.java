package com.cisco.pdm.pdmdata.collection;

/**
 * What the containers of this package need from an element: a key, the modified flag, and clone.
 * Both model generations' base classes (DataObject and ModelObject) have these members.
 */
public interface ModelElement
{
	public String getObjectKey();

	public boolean isModified();

	public void setModified();

	public void resetModified();

	public void updateReferences();

	public Object clone();
}
