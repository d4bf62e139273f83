/*
 * Makes ftp inspect maps available through InspectMapLookup: a lookup by name builds a new
 * FtpInspectMap on each call, while a lookup by level returns the shared predefined map from
 * FtpInspectMap.lookupPolicyMap.
 */
package com.cisco.pdm.pdmdata.ftp;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class FtpFactory implements InspectMapLookup {

    public FtpFactory() {
    }

    @Override
    public InspectPolicyMap findPolicyMap(String name) {
        return new FtpInspectMap(name);
    }

    @Override
    public String getMapType() {
        return FtpInspectMap.PROTOCOL_NAME;
    }

    @Override
    public InspectPolicyMap findPolicyMapAt(int level) {
        return FtpInspectMap.lookupPolicyMap(level);
    }

}
