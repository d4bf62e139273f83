/*
 * Static route on an interface: a destination network node, a next-hop address, a metric in 1..255
 * and a tunneled flag. The object key and equals govern how routes sit in a parent HashCollection,
 * and describeRoute renders the route as a command line used for adding it and, prefixed with
 * "no", for removing it in a change list.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class Route extends ValidatorBase
{
    // 1 through 255

    public static final int MIN_ID = 1;
    public static final int MAX_ID = 255;
    
    private NetworkObjectNode route;
    private IpAddress nextHop;
    private int metric;
    private boolean tunneled; // flag for tunneled in CLI

    public Route(NetworkObjectNode theRoute, IpAddress theNextHop, int theMetric)
    {
        route = theRoute;
        nextHop = theNextHop;
        metric = theMetric;
        tunneled = false;
    }
    
    /**
     * A tunneled route ignores the given metric and stores MAX_ID, 255.
     */
    public Route(NetworkObjectNode theRoute, IpAddress theNextHop, int theMetric, boolean theTunneled)
    {
        route = theRoute;
        nextHop = theNextHop;
        tunneled = theTunneled;
        if (tunneled)
            metric = MAX_ID;
        else
            metric = theMetric;
    }

    public NetworkObjectNode getRoute()
    {
        return route;
    }

    public IpAddress getNextHop()
    {
        return nextHop;
    }

    public int getMetric()
    {
        return metric;
    }
    
    public void setTunneled(boolean t) {
        tunneled = t;
    }
    
    public boolean isTunneled() {
        return tunneled;
    }

    public void updateRoute(NetworkObjectNode newRoute)
    {
        ValidatorBase linkedHash = (ValidatorBase) getParent2();
        if (linkedHash != null && linkedHash instanceof HashCollection)
        {
            HashCollection h = (HashCollection) linkedHash;
            // Removes the entry keyed by the new node with this route's next hop and metric, then
            // adds this route back and flags the change; without a HashCollection parent nothing
            // happens.
            h.remove2(new Route(newRoute, nextHop, metric).getObjectKey());
            h.add(this);
            propagateModified();
        }
    }

    public String getObjectKey()
    {
        // The key uses interface name, destination address, rule key, next hop and metric; the
        // tunneled flag is not part of it, although equals compares it.
        return (    encodeString(route.getOwner().getNameIf())
                  + encodeIp(route.getDestinationAddress())
                  + encodeIp(route.getRuleKey())
                  + encodeIp(nextHop)
                  + encodeInt(metric)
                );
    }

    public boolean equals(Object o)
    {

        if (o != null && o instanceof Route)
        {
            Route r = (Route) o;
            return (    route.equals(r.route)
                     && metric == r.metric
                     && nextHop.equalsAddress(r.nextHop)
                     && tunneled == r.isTunneled()
                   );
        }

        return false;
    }

    public Object clone()
    {
        Route result = (Route) super.clone();
        // nextHop gets its own copy here, while route is left as super.clone set it.
        result.nextHop = (IpAddress) nextHop.clone();
        return result;
    }

    public void updateReferences()
    {
        // Rebinds route to the node registered on the same-named interface of the parent
        // FirewallConfig; a missing parent, a missing interface or a null from addRoute2 throws
        // IllegalArgumentException.
        FirewallConfig bwCfg = getParentNode();
        if (bwCfg == null)
            throw new IllegalArgumentException();

        String ifName = route.getOwner().getNameIf();
        Interface intf = bwCfg.findInterfaceByNameliteral(ifName);
        if (intf == null)
            throw new IllegalArgumentException();

        route = intf.addRoute2(route, false);
        if (route == null)
            throw new IllegalArgumentException();
    }

    public String describeRoute()
    {
        // Produces "route <interface> <source> <rule key> <next hop> <metric>"; for a tunneled
        // route the metric is replaced by " tunneled", appended after the separator space.
        StringBuffer buf = new StringBuffer("route ");
        buf.append(route.getOwner().getNameIf());
        buf.append(" ");
        buf.append(route.getSourceAddress());
        buf.append(" ");
        buf.append(route.getRuleKey());
        buf.append(" ");
        buf.append(nextHop);
        buf.append(" ");
        if (tunneled) {
            buf.append(" tunneled");
        } else {
            buf.append(metric);
        }    
        return buf.toString();
    }

    public void collectChanges(Vector theChanges)
    {
        addNewMessage(theChanges, "no " + describeRoute());
    }

    public void diffAgainst(ValidatorBase base, Vector theChanges)
    {
        // A base of another type is rejected, and a base equal to this route emits nothing.
        if (base != null && !(base instanceof Route))
            throw new IllegalArgumentException();

        if (base != null && equals(base))
            return;

        // A differing base first emits its own "no route ..." line, then this route's line
        // follows; a null base yields only this route's line.
        if (base != null)
            base.collectChanges(theChanges);

        addNewMessage(theChanges, describeRoute());
    }
    
    /**
     * Returns 0 for a metric in MIN_ID..MAX_ID and 1 otherwise: 0 and 256 give 1, while 1 and 255
     * give 0.
     */
    public static final int validateMetric(int m) {
        if (m < MIN_ID || m > MAX_ID)
            return 1;
        return 0;
    }
}
