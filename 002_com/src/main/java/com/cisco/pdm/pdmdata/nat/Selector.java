/*
 * Declares the queries a NAT selector answers: matching against network objects, bindings and
 * names, intersecting with another selector, and exposing its address bounds, mask and negation.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.TypedValue;

public interface Selector
{
    public boolean matches(AbstractNetworkObject m);

    public boolean isEquivalent(Selector s);

    public boolean matchesBinding(TypedValue b);

    public boolean isEmpty();

    public Selector intersect(Selector other);

    public boolean matchesName(String rawName);

    public IpAddress getLowerBound();

    public IpAddress getUpperBound();

    public Netmask getMask();

    public boolean isNegated();
}
