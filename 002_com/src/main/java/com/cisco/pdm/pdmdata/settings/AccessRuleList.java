package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.SunrpcServer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * Specialized class for SunrpcServerSettings list
 */
public class AccessRuleList extends SortedCollection {

	/**
	 * Constructs a map not a child of anything
	 */
	public AccessRuleList() {
	}
	
	
	/**
	 * Constructs a map whose children need to know their parent
	 * 
	 * @param owner The owner
	 */
	public AccessRuleList(ConfigObject owner) {
		super(owner);
	}


	// Inherited
	@Override
	public int compare(String objKey1, String objKey2) {
		return SortedCollection.compareTokens(objKey1, objKey2, 2);
	}
	

	/**
	 * Determines if another AccessRuleList has the same entries
	 * 
	 * @param comparee AccessRuleList to compare
	 * @return true if they are identical
	 */
	@Override
	public boolean equals(Object comparee) {
		// A null argument also fails instanceof; entry comparison is left to the map's equals.
		if ((comparee != null) && (comparee instanceof AccessRuleList)) {
			AccessRuleList that = (AccessRuleList)comparee;
			return super.equals(that);
		}
		else
			return false;
    }
	
	
	/**
	 * Adds a rule to the list
	 * 
	 * @return result of adding the entry
	 */

	public ConfigObject addRule(String name, IpAddress srcIp, NetworkMask mask, long uid, String gid, int trans, String desc) {
		// Builds the entry from single-value fields and inserts it under that entry's key.
		SunrpcServer entry = new SunrpcServer(name, srcIp, mask, uid, gid, trans, desc);
		return this.addEntry(entry);
	}
	public ConfigObject addRuleWithRange(String name, IpAddress ip, NetworkMask mask, long uid, String gid, int numStart, int numEnd, String desc) {
		// Same as addRule but with a numStart to numEnd range instead of a single value.
		SunrpcServer entry = new SunrpcServer(name, ip, mask, uid, gid, numStart, numEnd, desc);
		return this.addEntry(entry);
	}
	public ConfigObject addRuleObject(SunrpcServer thisobj) {
		// Adding null is rejected, while removeRuleObject silently ignores null.
		if (thisobj == null) {
			throw new IllegalArgumentException();
		}
		return addObject(thisobj);
	}

	public void removeRule(String name, IpAddress srcIp, NetworkMask mask, long uid, String gid, int trans, String desc) {
		// A temporary entry is built only for its key; any stored entry with the same key is
		// removed, whatever its other fields hold.
		SunrpcServer temporaryEntry = new SunrpcServer(name, srcIp, mask, uid, gid, trans, desc);
		removeRuleObject(temporaryEntry);
	}
	public void removeRuleWithRange(String name, IpAddress srcIp, NetworkMask mask, long uid, String gid, int numStart, int numEnd, String desc) {
		SunrpcServer temporaryEntry = new SunrpcServer(name, srcIp, mask, uid, gid, numStart, numEnd, desc);
		removeRuleObject(temporaryEntry);
	}
	public void removeRuleObject(SunrpcServer thisrule) {
		// Removal is by key, not by object identity.
		if (thisrule != null)
			removeKey(thisrule.getObjectKey());
	}

	public boolean hasRule(String name, IpAddress srcip, NetworkMask mask, long uid, String gid, int trans, String desc) {
		SunrpcServer temporaryEntry = new SunrpcServer(name, srcip, mask, uid, gid, trans, desc);
		// Existence is checked by key only, not by full equality with the stored entry.
		String keyToFind = temporaryEntry.getObjectKey();
		return this.containsKey(keyToFind);
	}
	public boolean hasRuleWithRange(String name, IpAddress ip, NetworkMask mask, long uid, String gid, int numStart, int numEnd, String desc) {
		SunrpcServer temporaryEntry = new SunrpcServer(name, ip, mask, uid, gid, numStart, numEnd, desc);
		String keyToFind = temporaryEntry.getObjectKey();
		return this.containsKey(keyToFind);
	}
}
