package com.cisco.pdm.pdmdata.gateway;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Named H.225 map holding a limited number of entries.<p>
 *
 * Syntax:
 * <pre>
 * h225-map <mapName>
 * </pre>
 */
public class H225Map extends SortedCollection {
    /** Minimum value. **/
    final static public int MIN_VALUE = 1;
    
    /** Maximum name length. **/
    final static public int MAX_NAME_LENGTH= 63;
    
    /** Maximum number of entries. **/
    final static public int MAX_ENTRIES = 5;
    
    /** Reference key. **/
    private String mapName = null;
    
    /** Current command name. **/
    private String entryName = null;
    

    /**
     * Create an unnamed map.
     */
    public H225Map() {
        // Nothing to do here.
    }
    

    /**
     * Create with the given name.
     */
    public H225Map(String name) {
        setMapName(name);
    }
    
    
    /**
     * Get the map name.
     */
    public String getMapName() {
        return mapName;
    }
  
    
    /**
     * Set the object key. The name cannot be changed once the map has an owner.
     */
    public void setMapName(String key) {
        // Renaming is refused only when a name is already set and the map has an owner. A first
        // naming, or a rename while unowned, goes through.
        if ((mapName != null) && (getOwner() != null)) {
            throw new IllegalArgumentException("H225 Map name cannot be changed");
        }
        mapName = key;
        // Every rename rebuilds the mode command, e.g. "h225-map m1", and pushes it to all current
        // entries so they follow the new name.
        propagateName("h225-map " + mapName);
    }


    /**
     * Set the command name and pass it on to all entries.
     */
    public void propagateName(String name) {
        entryName = name;
        Enumeration e = getValueEnumeration();
        while (e.hasMoreElements()) {
            // Every entry is cast to HsiGroup, so any other entry type throws ClassCastException
            // here.
            HsiGroup obj = (HsiGroup) e.nextElement();
            obj.setParentMode(entryName);
        }
    }
    
    
    /**
     * Get reference key.
     */
    @Override
    public String getObjectKey() {
        return mapName;
    }
    
    
    /**
     * Delegate insert to enforce maximum map size.
     */
    @Override
    public ConfigObject addEntry(ConfigObject entry) {
        // At most MAX_ENTRIES (5) entries. The sixth add throws before the entry's parent mode is
        // touched.
        if (entryCount() < MAX_ENTRIES) {
            HsiGroup obj = (HsiGroup) entry;
            // The entry takes the current mode command before it is inserted.
            obj.setParentMode(entryName);
            return super.addEntry(entry);
        }
        throw new IllegalArgumentException("Max entries exceeded");
    }

    
    /**
     * Object identification comparison.
     */
    @Override
    public boolean equals(Object that) {
        if ((that == null) || !(that instanceof H225Map))
            return false;
            
        H225Map obj = (H225Map) that;
        return (bothEqual(mapName, obj.mapName) &&
                super.equals(that));
    }
    

    /**
     * Generate no command.
     */
    @Override
    public void generateDelete(Vector results) {
        // entryName already holds the mode command, so this yields e.g. "no h225-map m1".
        appendLine(results, "no " + entryName);
    }
    
    
    /**
     * Generate any changes to this configuration.
     */  
    @Override
    public void generateDelta(ConfigObject obj, Vector results) {
        // Size snapshot taken before the superclass writes, so a later comparison shows whether it
        // added anything.
        int count = results.size();
        super.generateDelta(obj, results);        
        // With no previous map and no entry lines, the bare "h225-map <name>" line is still needed
        // to create the map.
        if ((obj == null) &&
            (count == results.size())) {
            appendLine(results, entryName);
        }
    }
}
