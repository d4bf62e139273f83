/*
 * Holds CaptivePortal items in a sorted collection keyed by string and turns the difference from a
 * base list into commands. Deletes for items missing from this list come before any add or change.
 * Items equal to their base copy produce no command.
 */
package com.cisco.pdm.pdmdata.settings;

import java.util.Vector;
import com.cisco.pdm.pdmdata.config.CaptivePortal;

/*
 * A list of components for captive-portal
 */
public final class ManagedComponentList extends com.cisco.pdm.pdmdata.model.SortedCollection<CaptivePortal> {
    
    /**
     * Simple constructor.
     * 
     */
    public ManagedComponentList(com.cisco.pdm.pdmdata.model.ConfigObject owner) {
        super(owner);
    }

    //
    // Typed methods
    //
    
    /**
     * Add a new element.
     * @param item the element
     */
    public com.cisco.pdm.pdmdata.model.ConfigObject addComponent(CaptivePortal item) {
        return addObject(item);
    }

    /**
     * remove an existed element
     */
    public void removeComponent(CaptivePortal item) {
        // A null item is ignored rather than passed to removeObject.
        if (null != item) {
            removeObject(item);
        }
    }
    
    public boolean containsComponent(int componentId, String administeredBy) {
        java.util.Collection<CaptivePortal> components = getObjects();
        for (CaptivePortal item : components) {
            // Builds the expected key by plain concatenation, so component 3 administered by
            // "admin" matches key "3admin". Every item is scanned until one matches.
            if (item.getObjectKey().equals(componentId + administeredBy)) {
                return true;
            }
        }
        return false;
    }    
    
    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject baseObj, Vector<com.cisco.pdm.pdmdata.ConfigSetting> commands) {
        if (null != baseObj) {
            // A non-null base that is not a ManagedComponentList fails this cast with
            // ClassCastException.
            ManagedComponentList base = (ManagedComponentList) baseObj;
            for (String key : base.entries.keySet()) {
                if (!entries.containsKey(key)) {
                    CaptivePortal item = base.get(key);
                    item.generateDelete(commands);
                }
            }
        }
        for (String key : entries.keySet()) {
            CaptivePortal item = get(key);
            if (null != baseObj) {
                ManagedComponentList base = (ManagedComponentList) baseObj;
                // An empty base, or a key absent from the base, means the item is new and gets a
                // full add against a null base.
                if (base.isEmpty()) {
                    // Add new
                    item.generateDelta(null, commands);
                } else {
                    CaptivePortal itemInBase = base.get(key);
                    if (itemInBase == null) {
                        // Add new
                        item.generateDelta(null, commands);
                    } else if (!item.equals(itemInBase)) {
                        item.generateDelta(itemInBase, commands);
                    }
                }
            } else {
                // Add new
                item.generateDelta(null, commands);
            }
        }
    }
}
