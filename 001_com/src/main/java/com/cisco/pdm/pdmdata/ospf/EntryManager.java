/*
 * Keeps a keyed collection of DistributeList entries. The field-based methods turn the direction
 * text into a DistributeDirection and the sequence number into a string. They then add, remove or
 * look up by the object's key, so a lookup matches a stored entry only when the same fields give
 * the same key. The static enabled flag is shared by every instance.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * This object is used to manage the GUI-level object (DistributeList) collection.
 **/
public final class EntryManager extends KeyedCollection
{
    private static boolean enabled=false;

    public EntryManager(ConfigObject owner) {
		super(owner);
    }
    public EntryManager() {
    }

    /**
     * validate and add the object
     */
    public ConfigObject addEntry(int sequence, String acl, String direction, String ifc, String protocol) 
    {
        // Only the exact text "in" maps to IN; anything else, "IN" included, maps to OUT, and
        // sequence 10 becomes "10".
        DistributeList.DistributeDirection dir=direction.equals("in")?DistributeList.DistributeDirection.IN:DistributeList.DistributeDirection.OUT;
        return addEntry(new DistributeList(""+sequence, ifc, dir, acl, protocol));
        
    }   
    /**
     * validate and add the object
     */
    public ConfigObject addEntry(DistributeList f1) 
    {
        if (f1 == null)
            throw new IllegalArgumentException();

        // dont care if it existed before
        return add2(f1);
    }
    
    public void removeEntryByFields(int sequence, String acl, String direction, String ifc, String protocol) {
        DistributeList.DistributeDirection dir=direction.equals("in")?DistributeList.DistributeDirection.IN:DistributeList.DistributeDirection.OUT;
        // Builds a temporary entry only to get its key, so removal needs all fields to match the
        // stored entry.
        removeEntry(new DistributeList(""+sequence, ifc, dir, acl, protocol));
    }
    public void removeEntry(DistributeList f1) {
        // a null entry is ignored
        if (f1 != null)
            remove2(f1.getObjectKey());
     
    }
    public void generateEntries(EntryManager origObject,
                             Vector deltas) {
    }
    
    public boolean hasEntry(int sequence, String direction, String acl, String iface, String protocol) {
        DistributeList.DistributeDirection dir=direction.equals("in")?DistributeList.DistributeDirection.IN:DistributeList.DistributeDirection.OUT;
        // Here acl comes before iface, unlike in addEntry's parameters.
        String key=DistributeList.buildKey(""+sequence, dir, acl, iface, protocol);
        
        return containsKey(key);
    }
    
    public static void setEnabled(boolean enabled) {
        EntryManager.enabled=enabled;
    }
}
