package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 *	Implement worker class for tunnel-group map command collecting 
 *  data on tunnel group map entries.
 */
public class PolicyTable extends TokenComparator {
    /**
     * Adds new TunnelGroupMap2 entry built from given parameters.
     */
    public ModelElement addEntry(int ikePriority, String groupName) {
	// The entry is built here from the two values and handed to add.
	return add(new TunnelGroupMap2(ikePriority, groupName));
    }

    /**
     * If needed introduces new type TunnelGroupMap2 object to 
     * currently selected tunnel group map otherwise method returns 
     * existing object.  Method throws IllegalArgumentException if 
     * wrong type of object is given to the method.
     */
    public ModelElement getEntry(TunnelGroupMap2 ent2)
    {
	// Null is rejected.
	if (ent2 == null || !(ent2 instanceof TunnelGroupMap2))
	    throw new IllegalArgumentException();

	return add(ent2);
    }

    /**
     * Delete entry with known parameters.
     */
    public void deleteEntry(int ikePriority, String groupName)
    {
	// A temporary entry is built only to compute the key; removal matches by that key.
	removeEntry(new TunnelGroupMap2(ikePriority, groupName));
    }

    /**
     * Delete entry using its key.
     */
    public void removeEntry(TunnelGroupMap2 ent)
    {
	if (ent != null)
	    remove2(ent.getObjectKey());
    }
    
    /**
     * Method returns true if the same TunnelGroupMap2 is stored in
     * the collection.
     */
    public boolean hasEntry(TunnelGroupMap2 ent)
    {
	// ent must not be null.
	return containsKey(ent.getObjectKey());
    }

    /**
     * Ask if there is specific TunnelGroupMap2 object resolved by
     * IKE policy parameter.
     */
    public boolean hasEntryFor(int ikePriority)
    {
	// The probe entry uses an empty group name and exists only to compute a key for this priority.
	return containsKey(new TunnelGroupMap2(ikePriority, "").getObjectKey());
    }
}
