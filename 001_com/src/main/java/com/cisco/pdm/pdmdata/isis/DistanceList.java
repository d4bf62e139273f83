/*
 * Keyed collection of Distance entries owned by a RouterIsis; entries reach the router through
 * getRouter to find the mode command they write under.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class DistanceList extends KeyedCollection<Distance> {
    public DistanceList(RouterIsis routerIsis) {
        super(routerIsis);
    }

    public DistanceList(RouterIsis out, DistanceList distanceList) {
        super(out, distanceList);
    }

    @Override
    public RouterIsis getOwner() {
        return (RouterIsis) super.getOwner();
    }

    public RouterIsis getRouter() {
        return getOwner();
    }

    public void addDistance(Distance distance) {
        addEntry(distance);
    }
}
