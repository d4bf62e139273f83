/*
 * Makes skinny inspect maps available through InspectMapLookup: findPolicyMap builds a new map by
 * name through the package's protected constructor, and findPolicyMapAt returns the shared level
 * instance from SkinnyInspectMap.lookupPolicyMap.
 */
package com.cisco.pdm.pdmdata.skinny;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class SkinnyInspectFactory implements InspectMapLookup {

    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new SkinnyInspectMap(name);
    }

    @Override
    public String getMapType() {
        return SkinnyInspectMap.PROTOCOL_NAME;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int level) {
        return SkinnyInspectMap.lookupPolicyMap(level);

    }
}
