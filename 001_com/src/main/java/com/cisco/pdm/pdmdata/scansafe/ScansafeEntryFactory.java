/*
 * Creates ScansafeEntry class maps for the "scansafe" map type, forwarding the name and CSM-mode
 * flag unchanged.
 */
package com.cisco.pdm.pdmdata.scansafe;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

public class ScansafeEntryFactory implements ClassMapFactory {
    @Override
    public ClassMap createClassMap(String mapName, boolean csmMode) {
        return new ScansafeEntry(mapName, csmMode);
    }

    @Override
    public String getMapType() {
        return ScansafeEntry.protocolName;
    }
}
