/*
 * Keeps AnyConnectCustomData items in a SortedCollection tied to a parent config object. addItem
 * returns what add2 returns, removeItem ignores null, and containsName reports whether any item's
 * type equals the given string.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

public final class AnyConnectCustomDataList extends SortedCollection<AnyConnectCustomData> {
	public AnyConnectCustomDataList(ConfigObject parent) {
		super(parent);
	}

	public AnyConnectCustomData addItem(AnyConnectCustomData item) {
	    return add2(item);
	}
	
	public void removeItem(AnyConnectCustomData item) {
	    if (item != null) {
	    	removeObject(item);
	    }
	}
	
	public boolean isAllowed(String name, int currItemIndex) {
		boolean isAllowed = true;
		return isAllowed;
	}
		
	public boolean containsName(String name) {
		
		AnyConnectCustomData[] objects = getObjects().toArray(new AnyConnectCustomData[0]);
		
		for (int i=0; i < objects.length; i++ ) {
			if(objects[i].getType().equals(name)) return true;
		}
		
		return false;
	}
}
