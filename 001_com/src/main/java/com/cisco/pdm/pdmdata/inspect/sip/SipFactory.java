/*
 * Supplies SIP inspect policy maps under the "sip" type. Lookup by name builds a new SipInspectMap
 * on every call, while lookup by code is handed to SipInspectMap.lookupPolicyMap.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class SipFactory implements InspectMapLookup {

    public InspectPolicyMap findPolicyMap(String name) {
        return new SipInspectMap(name);
    }
    
    public String getMapType() {
        return "sip";
    }

	@Override
	public InspectPolicyMap findPolicyMapAt(int code) {
		return SipInspectMap.lookupPolicyMap(code);
	}

}
