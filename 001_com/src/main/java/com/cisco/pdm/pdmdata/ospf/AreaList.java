package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * A list of areas which are configured for an OSPF routing process.
 */
public final class AreaList extends KeyedCollection<AreaConfig> {

    /**
     * Get the OSPF process for this list.
     */
    public OspfProcess getOwner() {
        // The owner must be an OspfProcess, or this cast fails.
        return (OspfProcess) super.getOwner();
    }

    /**
     * Get the <code>OspfProcess</code> this area list is a part of.
     */
    public OspfProcess getRouter() {
        return getOwner();
    }

    //=====================================================================
    //           ConfigurationDeltaGenerator overrides
    //=====================================================================
    /**
     * Generate commands necessary to get from the base list of areas
     * to this list.
     * @param base the base list of areas, or null
     * @param setting a Vector to add the commands to
     */
    public void generateDelta(ConfigObject base, Vector<ConfigSetting> setting) {
        // The base object must be an AreaList...
        if ((base != null) && !(base instanceof AreaList)) {
            throw new IllegalArgumentException();
        }
        AreaList other = (AreaList) base;

        // Additions and changes are generated before removals.
        generateUpdateDeltas(other, setting);
        generateRemovalDeltas(other, setting);
    }

    /**
     * In the case of an area list, the removal deltas are generated with
     * the backbone area last.
     */
    public void generateRemovalDeltas(KeyedCollection<AreaConfig> otherList, Vector<ConfigSetting> setting) {
        // If the other list is null, there isn't anything to remove.
        if (otherList != null) { // First go through and remove all areas from this list that do not exist in the other list.
            // The backbone area is held back during the loop and deleted after all other removed
            // areas.
            AreaConfig backbone = null;
            // Keys present in the base list but missing from this one mark areas to delete.
            for (String key : otherList.getKeys()) {
                if (!containsKey(key)) {
                    AreaConfig area = otherList.getByKey(key);
                    if (area.isBackbone()) {
                        backbone = area;
                    } else {
                        area.generateDelete(setting);
                    }
                }
            }
            if (backbone != null) {
                backbone.generateDelete(setting);
            }
        }
    }
}
