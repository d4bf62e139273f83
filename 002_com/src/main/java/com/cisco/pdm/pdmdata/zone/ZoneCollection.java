package com.cisco.pdm.pdmdata.zone;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * This class represents the zone group.
 *
 */
public class ZoneCollection extends SortedCollection<Zone>
{
    /**
     * Constructor.
     * @param parentObj          Object that holds this object.
     */
    public ZoneCollection(ConfigObject parentObj)
    {
        super(parentObj);
    }

    /**
     * Passes the given zone to this list.
     * @param qo         The zone to add.
     * @return The object returned by the list for this zone.
     */
    public ConfigObject findZone(Zone qo)
    {
        // Delegates to add3 and returns what the collection hands back for this zone, so callers
        // should use the returned object rather than qo.
        return addObject(qo);
    }

    /**
     * Removes the zone from this list, if present.
     * @param qo            The zone to remove.
     */
    public void removeZone(Zone qo)
    {
        // A null zone is ignored instead of being passed to removeItem.
        if (qo != null) {
            removeObject(qo);
        }
    }

    /**
     * check whether a zone is already present.
     * @param name          The name of the zone to look for.
     * @return true if a zone with this name is present.
     */
    public boolean hasZone(String name)
    {
        // Zone.getObjectKey returns the zone name, so a name is looked up directly as a key.
        return containsKey(name);
    }
}
