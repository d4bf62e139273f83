/*
 * Keyed collection of ctl-file record entries, created with its owning object. addEntry stores
 * each entry under its trustpoint and rejects null, as removeEntry does. hasAddress copies the
 * entries to an array and scans them linearly, returning false for a null address.
 */
package com.cisco.pdm.pdmdata.ctlfile;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class RecordEntryList extends KeyedCollection{

	public RecordEntryList(ConfigObject p_owner) {
		super(p_owner);
	}

	
	public ConfigObject addEntry(RecordEntry p_entry){
		if(p_entry == null) throw new IllegalArgumentException();
		return putEntry(p_entry.getObjectKey(),p_entry);
	}
	
	public void removeEntry(RecordEntry p_entry){
		if(p_entry == null) throw new IllegalArgumentException();
		removeObject(p_entry);
	}

	public void removeEntryByKey(String p_key){
		removeKey(p_key);
	}
	
	public boolean hasEntry(String p_key){
		return containsKey(p_key);
	}
	
	public ConfigObject getEntry(String p_key){
		return get(p_key);
	}
	
	// Returns true if it has the specified address in any entry
	public boolean hasAddress(String p_address) {
		if(null == p_address)
			return false;
		
		// The array is sized from entryCount so toEntryArray fills every slot.
		RecordEntry[] t_elems = new RecordEntry[entryCount()];
    	toEntryArray(t_elems);
    	for(int i=0; i < t_elems.length; i++) {		
    		if(p_address.equals(t_elems[i].getAddress()))
    			return true;
    	}
    	return false;
	}
	
	
};
