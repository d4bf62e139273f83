/*
 * Keeps IsakmpPolicy entries in a HashCollection whose owner is this node. Adding, replacing and
 * removing entries call propagateModified. findOrCreateEntry adds without that call. Key lookups
 * match stored object keys directly, while findOrCreateEntry scans the values by policy number.
 * diffAgainst hands the diff to the two collections.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class TunnelGroupList extends ValidatorBase
{
	private HashCollection entries = new HashCollection(this);

	public Enumeration getEntryKeys()
	{
		return entries.keyEnumerator();
	}

	public int getEntryCount()
	{
		return entries.size();
	}

	public void addEntry(IsakmpPolicy ent)
	{
		if (ent != null) {
			entries.add(ent);
			propagateModified();
		}
	}

	/**
	 * Removes the stored object first and then adds ent, so ent takes the slot of the entry it
	 * matches.
	 */
	public void replaceEntry(IsakmpPolicy ent)
	{
		if (ent != null) {
			entries.removeObject(ent);
			entries.add(ent);
			propagateModified();
		}
	}

	public void removeEntry(String key)
	{
		if (key != null) {
			entries.remove2(key);
			propagateModified();
		}
	}

	public boolean hasEntry(IsakmpPolicy ent)
	{
		java.lang.String key = ent.getObjectKey();
		return entries.containsKey(key);
	}

	/**
	 * Finds an entry only if its key is exactly the decimal text of policyNum.
	 */
	public boolean hasEntryWithId(int policyNum)
	{
		java.lang.String key = String.valueOf(policyNum);
		return entries.containsKey(key);
	}

	public IsakmpPolicy getEntry(String key)
	{
		return (IsakmpPolicy)entries.get(key);
	}

	/**
	 * The clone gets its own copy of the collection, so adding or removing entries on one list
	 * does not change the other.
	 */
	public Object clone()
	{
		TunnelGroupList result = (TunnelGroupList)super.clone();
		result.entries = (HashCollection)entries.clone();
		result.setParent2(result);
		return result;
	}

	public void resetModified()
	{
		super.resetModified();
		entries.resetModified();
	}

	public void collectChanges(Vector result)
	{
	}

	public void diffAgainst(ValidatorBase obj, Vector result)
	{
		if (obj != null && !(obj instanceof TunnelGroupList))
			throw new IllegalArgumentException();
		TunnelGroupList right = (TunnelGroupList)obj;
		entries.diffAgainst(right != null ? right.entries : null, result);
	}

	/**
	 * Linear scan over every entry. A missing policy is created with that number and added without
	 * propagateModified.
	 */
	public IsakmpPolicy findOrCreateEntry(int policyNum)
	{
		IsakmpPolicy existingPolicy = null;
		for (Enumeration e = entries.keyEnumerator(); e.hasMoreElements();)
		{
			java.lang.String key = (java.lang.String)e.nextElement();
			IsakmpPolicy p = (IsakmpPolicy)entries.get(key);
			if (p.getPolicyNumber() == policyNum)
				return p;
		}

		IsakmpPolicy newPolicy = new IsakmpPolicy();
		newPolicy.setPolicyNumber(policyNum);
		entries.add(newPolicy);
		return newPolicy;
	}
}
