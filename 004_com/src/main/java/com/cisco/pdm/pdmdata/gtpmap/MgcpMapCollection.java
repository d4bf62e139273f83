/*
 * Keeps the MGCP maps in a TokenComparator where they are looked up and removed by map name;
 * diffAgainst passes straight to the superclass.
 */
package com.cisco.pdm.pdmdata.gtpmap;

import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class MgcpMapCollection extends TokenComparator {
	public MgcpMapCollection() {
    }
    
    public MgcpMapCollection(ValidatorBase parent) {
    	super(parent);
    }

    public ModelElement addMap(MgcpMap map) {
    	
    	ModelElement p = null;
		
		// A null map is rejected with IllegalArgumentException; any non-null MgcpMap is added and
		// the result of add is returned.
		if (map != null && map instanceof MgcpMap) {
			p = add(map);
		} else {
			throw new IllegalArgumentException();
		}
		
		return p;
    }
    
    /**
     * A null map is ignored; otherwise removal uses the map's object key, which is its name.
     */
    public void removeMap(MgcpMap map) {
    	
    	if (map != null) {
    		remove2(map.getObjectKey());
    	}
    }
    
    public boolean containsMap(String mapName) {
    	
    	Object map = get(mapName);
    	boolean result = (map != null);
    	
    	return result;
    }

    public void removeMapByName(String mapName) {
    	
    	remove2(mapName);
    }
	
	public void diffAgainst(ValidatorBase otherObject, Vector msgList) {
		super.diffAgainst(otherObject, msgList);
    }
}
