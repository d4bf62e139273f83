package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

/**
 * Represents an access entry that owns another firewall object. Access
 * lists are only referenced, not owned.
 */
@SuppressWarnings("serial")
public abstract class OwnedEntry extends AccessEntry
	implements ChildContainer
{
	/** The owned object. */
	TypedValue ownedObject;
	
	/**
	 * Constructor for a new owner of the specified type. The
	 * owner has no owned object to start.
	 * 
	 * @param type the owner ACE type.
	 */
	public OwnedEntry(int type) {
		// No owned object, and subflags 5.
		this(null, type, null, 5);		
	}
	
	/**
	 * Constructor for a full entry. The ACE type is identified,
	 * along with the owned object and inline description.
	 * 
	 * @param obj the owner object may be null.
	 * @param type the owner ACE type.
	 * @param description the entry description attached to the entry.
	 */
	public OwnedEntry(TypedValue obj, int type, String description) {
		this(obj, type, description, 5);
	}

	/**
	 * Constructor for a full entry. The ACE type is identified,
	 * along with the owned object, inline description and subflags.
	 * 
	 * @param obj the owner object may be null.
	 * @param type the owner ACE type.
	 * @param description the entry description attached to the entry.
	 * @param subFlags the entry subflags.
	 */
	public OwnedEntry(TypedValue obj, int type, String description, int subFlags) {
		super(1, type, description, subFlags);
		
		//Take ownership only if the object is not an access list.
		ownedObject = obj;
		// Objects of type 8 are used as ExtendedAccessList elsewhere in this class. They are only
		// referenced, so their owner is left unchanged.
		if (obj != null && obj.getType() != 8) {
			ownedObject.setOwner(this);
		}
	}

	@Override
	public Object clone() {
		// An owned object that is not a list is cloned and owned by the copy. An access list
		// reference is shared by the clone and the original.
		OwnedEntry newInst = (OwnedEntry) super.clone();
		if (ownedObject != null && ownedObject.getType() != 8) {
			newInst.ownedObject = (TypedValue) ownedObject.clone();
			newInst.ownedObject.setOwner(newInst);
		}
		
		return newInst;
	}

	@Override
	public void updateReferences() {
		if (ownedObject == null)
			return;
		if (ownedObject.isCollection())
			ownedObject = (TypedValue) ownedObject.bind(getFirewall());
		//A traffic rule that is not a collection updates its own references.
		else if (ownedObject instanceof TrafficRule) {
			((TrafficRule)ownedObject).updateReferences();
		}
	}

	public abstract OwnedEntry duplicate();
	
	/**
	 * A type 8 object with 3 entries gives 3. Any other owned object, or none, gives 1.
	 */
	public int getObjectCount() {
		TypedValue acl = getOwnedObject();
		if (acl != null && acl.getType() == 8)
			return ((ExtendedAccessList)acl).getEntryCount();
		return 1;
	}

	/**
	 * Gets the owned object.
	 * 
	 * @return the owned object.
	 */
	public TypedValue getOwnedObject() {
		return ownedObject;
	}

	/**
	 * Sets the owned object. Changing the object detaches the old and sets
	 * up the new object. Passing null removes the old object.
	 * 
	 * @param value the new object to attach.
	 */
	public void setOwnedObject(TypedValue value) {
		// Mirrors the constructor. Owned objects are unowned and owned, while access lists are
		// only unused and used.
		if (bothEqual(ownedObject, value))
			return;
		
		//Detach the old object and attach the new one
		if (ownedObject != null && ownedObject.getType() != 8)
			unOwnObj(ownedObject);
		else
			unUseObj(ownedObject);
		if (value != null && value.getType() != 8)
			ownedObject = ownObj(value);
		else
			ownedObject = useObj(value);
		setModified();
	}
	

	/**
	 * Overriden to check owned object during structural comparison.
	 */
	@Override
	public boolean equals(Object another)
	{
		if (!super.equals(another))
			return false;
		
		//Access lists are compared by key
		OwnedEntry newEntry = (OwnedEntry) another;		
		if (ownedObject != null && ownedObject.getType() == 8) {
			if (newEntry.ownedObject != null && newEntry.ownedObject.getType() != 8)
				return false;
			return ((ExtendedAccessList)ownedObject).keyEquals((ExtendedAccessList)newEntry.ownedObject);
		}
		else
			return bothEqual(ownedObject, newEntry.ownedObject);
	}
	
	@Override
	public void process() {
		// The owned object is unowned before it is processed. A list is only unused.
		if (ownedObject != null && ownedObject.getType() != 8) {
			unOwnObj(ownedObject);
			ownedObject.process();
		}
		else
			unUseObj(ownedObject);
		super.process();
	}
	
	@Override
	public boolean keyEquals(Object another)
	{
		if (!super.equals(another))
			return false;
		
		//Access lists are compared by key
		OwnedEntry newEntry = (OwnedEntry) another;		
		if (ownedObject != null && ownedObject.getType() == 8) {
			if (newEntry.ownedObject != null && newEntry.ownedObject.getType() != 8)
				return false;
			return ((ExtendedAccessList)ownedObject).keyEquals((ExtendedAccessList)newEntry.ownedObject);
		}
		else
			return bothEqual(ownedObject, newEntry.ownedObject);
	}

	/**
	 * A dummy implementation of the Comparable interface.
	 * 
	 * @param another the another ACE.
	 * @return 0 always.
	 */
	@Override
	public int compareTo(Object another)
	{
		return 0;
	}
	
	/**
	 * Merges the entries of another entry's owned access list into this
	 * entry's owned access list, if both are of the same type and own
	 * access lists.
	 * 
	 * @param another the another entry.
	 * @return always null.
	 */
	@Override
	public AccessEntry mergeWith(AccessEntry another)
	{
		//Only access lists of entries of the same type are merged
		if (isSameType(another) && ownedObject != null &&
			ownedObject.getType() == 8 && 
			((OwnedEntry)another).ownedObject != null &&
			((OwnedEntry)another).ownedObject.getType() == 8) 
		{
			// Entries of the other entry's list are added to or merged into this entry's list.
			// Callers always get null back.
			ExtendedAccessRule list[] = ((ExtendedAccessList)((OwnedEntry)another).ownedObject).getEntries();
			for (int i = 0; i < list.length; i++)
				((ExtendedAccessList)ownedObject).addOrMergeEntry(list[i]);
		}
		return null;
	}
	
	@Override
	protected void onCheckAdded() {
		if (ownedObject != null)
			ownedObject.addCheck(this);
	}

	@Override
	protected void onCheckRemoved() {
		if (ownedObject != null)
			ownedObject.removeCheck(this);
	}

	@Override
	public void childChanged(ValidatedModel child) {
		setModified();
	}

	@Override
	public void childRemoved(ValidatedModel child) {
		// Unlike TrafficRule, this processes the entry whatever the child's dirty state.
		process();
	}

	@Override
	public int childIndex(ValidatedModel child) {
		return 1;
	}
}
