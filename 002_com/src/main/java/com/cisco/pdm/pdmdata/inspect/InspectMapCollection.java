/*
 * Walks the sorted collection's values, casting each to InspectPolicyMap and having it write its
 * class-match commands; any other value type throws ClassCastException.
 */
package com.cisco.pdm.pdmdata.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.SortedCollection;

import java.util.Enumeration;

public class InspectMapCollection extends SortedCollection {

    public void applyAll() {
        Enumeration e = getValueEnumeration();
        while (e.hasMoreElements()) {
            InspectPolicyMap inspect = (InspectPolicyMap) e.nextElement();
            inspect.writeClassMatchCommands();
        }
    }
}
