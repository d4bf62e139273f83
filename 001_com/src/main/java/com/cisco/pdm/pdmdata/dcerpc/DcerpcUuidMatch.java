/*
 * Match criterion on a DCERPC UUID. The constructor registers the dcerpc protocol, the type "uuid"
 * and the UUID value with InspectMatch, keeps its own copy of the UUID, and getMatchType reports
 * "UUID".
 */
package com.cisco.pdm.pdmdata.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

public class DcerpcUuidMatch extends InspectMatch {
    public static final String UUID_TYPE = "uuid";
    public static final String UUID_NAME = "UUID";

    public static final String EPM_NAME = "ms-rpc-epm";
    public static final String ACTIVATOR_NAME = "ms-rpc-isystemactivator";
    public static final String OXID_RESOLVER_NAME = "ms-rpc-oxidresolver";


    private String uuid;

    public DcerpcUuidMatch(String uuid, boolean isDefaultMatch) {
        super(DcerpcInspectMap.PROTOCOL_NAME, UUID_TYPE, uuid, isDefaultMatch);
        this.uuid = uuid;
    }

    @Override
    public String getMatchType() {
        return UUID_NAME;
    }

}
