/*
 * Pairs each data-model interface network type with the label shown in the network type combo. A
 * map built once gives the reverse lookup, from a data-model value to its constant.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.OspfInterface;

import java.util.HashMap;
import java.util.Map;

enum NetworkType {
    BROADCAST(OspfInterface.NetworkType.BROADCAST, "Broadcast"),
    DEFAULT(OspfInterface.NetworkType.DEFAULT, "Default"),
    POINT_TO_POINT(OspfInterface.NetworkType.POINT_TO_POINT, "Point-to-point");
    
    private final String label;
    private final OspfInterface.NetworkType type;
    
    /**
     * Filled in the static block, which runs after every constant has been constructed, so
     * values() is complete.
     */
    private static final Map<OspfInterface.NetworkType, NetworkType> byType = 
    		new HashMap<OspfInterface.NetworkType, NetworkType>();
    static {
        for (NetworkType i : values()) {
        	byType.put(i.type, i);
        }
    }
    
    private NetworkType(OspfInterface.NetworkType type, String label) {
        this.label = label;
        this.type = type;
    }
    
    public OspfInterface.NetworkType getType() {
        return type;
    }
    
    @Override
    public String toString() {
        return label;
    }
    
    public static NetworkType fromType(OspfInterface.NetworkType type) {
        // HashMap.get returns null for a data-model type with no constant here and for a null
        // argument.
        return byType.get(type);
    }
}
