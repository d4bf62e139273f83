/*
 * Pairs each data-model redistribution protocol with the label shown for a route source. A map
 * built once gives the reverse lookup, from a protocol to its constant.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.Redistribution.RedistributionProtocol;

import java.util.HashMap;
import java.util.Map;

enum RouteSourceType {
    CONNECTED(RedistributionProtocol.CONNECTED, "Connected"),
    OSPF(RedistributionProtocol.OSPF, "OSPF"),
    STATIC(RedistributionProtocol.STATIC, "Static");
    
    private final String label;
    private final RedistributionProtocol routeType;
    
    /**
     * Filled in the static block, which runs after every constant has been constructed, so
     * values() is complete.
     */
    private static final Map<RedistributionProtocol, RouteSourceType> byRouteType = new HashMap<RedistributionProtocol, RouteSourceType>();
    static {
        for (RouteSourceType i : values()) {
            byRouteType.put(i.routeType, i);
        }
    }
    
    private RouteSourceType(RedistributionProtocol routeType, String label) {
        this.label = label;
        this.routeType = routeType;
    }
    
    public RedistributionProtocol getRouteType() {
        return routeType;
    }
    
    @Override
    public String toString() {
        // Combos and tables call toString, so they show labels such as "Connected".
        return label;
    }
    
    public static RouteSourceType fromRouteType(RedistributionProtocol routeType) {
        // HashMap.get returns null for a protocol with no constant here and for a null argument.
        return byRouteType.get(routeType);
    }
}
