/*
 * Class map of type "sip", built from a name and a create flag, and reported with the SIP
 * class-map kind.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.rest.model.ObjectType;

public class SipMatch extends ClassMap {

    public SipMatch(String name, boolean create) {
        super("sip", name, create);
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.SIP_CLASS_MAP;
    }


}
