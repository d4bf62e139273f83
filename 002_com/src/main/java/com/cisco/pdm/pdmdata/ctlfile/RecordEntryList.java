package com.cisco.pdm.pdmdata.ctlfile;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class RecordEntryList extends ModelContainer{

	public RecordEntryList(AbstractDMObject p_owner) {
		super(p_owner);
	}

	
	/**
	 * Entries are keyed by trustpoint, so two entries with the same trustpoint share one key. A
	 * null entry is rejected.
	 */
	public AbstractDMObject addEntry(RecordEntry p_entry){
		if(p_entry == null) throw new IllegalArgumentException();
		return putItem(p_entry.getObjectKey(),p_entry);
	}
	
	public void removeEntry(RecordEntry p_entry){
		if(p_entry == null) throw new IllegalArgumentException();
		removeItem(p_entry);
	}

	public void removeEntryByKey(String p_key){
		removeKey(p_key);
	}
	
	public boolean hasEntry(String p_key){
		return containsKey(p_key);
	}
	
	public AbstractDMObject getEntry(String p_key){
		return get(p_key);
	}
	
	// Returns true if it has the specified address in any entry
	public boolean hasAddress(String p_address) {
		if(null == p_address)
			return false;
		
		RecordEntry[] t_elems = new RecordEntry[itemCount()];
    	copyInto(t_elems);
    	for(int i=0; i < t_elems.length; i++) {		
    		if(p_address.equals(t_elems[i].getAddress()))
    			return true;
    	}
    	return false;
	}
	
	
};
