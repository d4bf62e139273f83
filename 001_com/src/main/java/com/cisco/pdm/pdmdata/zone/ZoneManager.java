package com.cisco.pdm.pdmdata.zone;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * Zone manager class, responsible for viewing and editing the zones
 * on the device.
 */
public class ZoneManager extends SortedCollection<Zone> {

    /**
     * Construct a ZoneManager root.
     *
     * @param parent the parent node
     */
    public ZoneManager(ConfigObject parent) {
        super(parent);
    }

    /**
     * Get a zone.
     *
     * @param zone zone to look for, or new zone to add
     */
    public ConfigObject getZone(Zone zone) {
        // findOrAdd both looks up and inserts, so passing a zone that is not yet stored adds it.
        // The stored object is what gets returned.
        return findOrAdd(zone);
    }

    /**
     * Remove the zone.
     *
     * @param zone zone to remove, can be null
     */
    public void removeZone(Zone zone) {
        // A null zone is ignored instead of being passed to removeObject.
        if (zone != null) {
            removeObject(zone);
        }
    }

    /**
     * Returns true if an zone with the specific name exists in the
     * table.
     *
     * @return true if exists, false if it does not
     */
    public boolean hasZone(String name) {
        // The lookup is by object key, which for a Zone is its name.
        return containsKey(name);
    }
}
