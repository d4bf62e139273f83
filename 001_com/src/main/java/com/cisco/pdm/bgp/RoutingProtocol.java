/*
 * Maps the model's distribute-list protocols to combo and table items and back. getProtocol yields
 * the model value for an item, and fromProtocol looks up the item for a stored value in a table
 * filled once when the enum loads.
 */
package com.cisco.pdm.bgp;

import com.cisco.pdm.pdmdata.bgp.DistributeListEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Pairs each DistributeListEntry.Protocol2 with a display label. toString returns the label, so
 * the protocol combo and the filter table show "BGP", "Connected", "EIGRP", "OSPF", "RIP" or
 * "Static".
 */
enum RoutingProtocol
{
    BGP(DistributeListEntry.Protocol2.BGP, "BGP"),
    CONNECTED(DistributeListEntry.Protocol2.CONNECTED, "Connected"),
    EIGRP(DistributeListEntry.Protocol2.EIGRP, "EIGRP"),
    OSPF(DistributeListEntry.Protocol2.OSPF, "OSPF"),
    RIP(DistributeListEntry.Protocol2.RIP, "RIP"),
    STATIC(DistributeListEntry.Protocol2.STATIC, "Static");

    private final String label;
    private final DistributeListEntry.Protocol2 protocol;
    private static final Map<DistributeListEntry.Protocol2, RoutingProtocol> byProtocol =
            new HashMap<DistributeListEntry.Protocol2, RoutingProtocol>();
    static {
        // The static block runs after all six constants exist, which an enum constructor could not
        // rely on; fromProtocol gives null for null or any protocol not in this map.
        for (RoutingProtocol item : values())
            byProtocol.put(item.protocol, item);
    }

    RoutingProtocol(DistributeListEntry.Protocol2 protocol, String label)
    {
        this.label = label;
        this.protocol = protocol;
    }

    public DistributeListEntry.Protocol2 getProtocol()
    {
        return protocol;
    }

    @Override
    public String toString()
    {
        return label;
    }

    public static RoutingProtocol fromProtocol(DistributeListEntry.Protocol2 protocol)
    {
        return byProtocol.get(protocol);
    }
}
