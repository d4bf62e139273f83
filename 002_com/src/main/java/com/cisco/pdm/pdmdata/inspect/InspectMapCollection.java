package com.cisco.pdm.pdmdata.inspect;

import com.cisco.pdm.pdmdata.model.TypedKeyMap;

import java.util.Enumeration;

public class InspectMapCollection extends TypedKeyMap {

    /**
     * Every value must be an InspectMap, and maps apply in enumeration order.
     */
    public void applyAll() {
        Enumeration e = valueEnumeration();
        while (e.hasMoreElements()) {
            InspectMap inspect = (InspectMap) e.nextElement();
            inspect.apply();
        }
    }
}
