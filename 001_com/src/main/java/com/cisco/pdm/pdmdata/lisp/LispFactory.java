/*
 * Supplies LISP inspect policy maps under the "lisp" type. Lookup by name builds a new LispMatch,
 * and lookup by code returns LispMatch.lookupPolicyMap, which ignores the code.
 */
package com.cisco.pdm.pdmdata.lisp;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class LispFactory implements InspectMapLookup {

    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new LispMatch(name);
    }

    @Override
    public String getMapType() {
        return LispMatch.TYPE;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int code) {
        return LispMatch.lookupPolicyMap(code);
    }

}
