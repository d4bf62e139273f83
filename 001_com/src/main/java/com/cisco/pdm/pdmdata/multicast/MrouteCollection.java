/*
 * Keeps multicast route entries in a sorted collection whose keys come from each entry's source
 * and group. The methods that take two addresses build a temporary MrouteEntry only to derive that
 * key, so their lookups match MrouteEntry.getObjectKey.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * This collection of mroute entries is keyed by source and group.
 */
public class MrouteCollection extends SortedCollection {
    public MrouteCollection(ConfigObject owner) {
        super(owner);
    }

    public MrouteEntry addRoute(IpAddress source, IpAddress group) {

        MrouteEntry localRoute = new MrouteEntry(source, group);
        return addRouteEntry(localRoute);
    }

    public MrouteEntry addRouteEntry(MrouteEntry localRoute) {

        // A null entry is rejected here, while removeRouteEntry quietly ignores null.
        if (null == localRoute) {
            throw new IllegalArgumentException();
        }
        return (MrouteEntry) addObject(localRoute);
    }

    public void removeRoute(IpAddress source, IpAddress group) {

        MrouteEntry localRoute = new MrouteEntry(source, group);
        removeRouteEntry(localRoute);
    }

    public void removeRouteEntry(MrouteEntry localRoute) {

        if (null != localRoute) {
            removeEntry(localRoute.getObjectKey());
        }
    }

    public boolean hasRoute(IpAddress source, IpAddress group) {

        // Only source and group feed the key, so a match ignores flags, metric and every other
        // field.
        MrouteEntry localRoute = new MrouteEntry(source, group);
        return containsKey(localRoute.getObjectKey());
    }
}
