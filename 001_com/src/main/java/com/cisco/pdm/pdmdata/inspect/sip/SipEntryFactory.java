/*
 * Creates SIP class maps for the "sip" map type; each call returns a new SipMatch holding the
 * given name and create flag.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMapFactory;

public class SipEntryFactory implements ClassMapFactory {

    public ClassMap createClassMap(String collectionName, boolean create) {
        return new SipMatch(collectionName, create);
    }

    public String getMapType() {
        return "sip";
    }
}
