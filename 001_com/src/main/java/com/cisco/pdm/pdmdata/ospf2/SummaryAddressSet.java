/*
 * Collects an OSPF2 area's summary address entries, each a VirtualLink built from a network
 * object, kept in insertion order. getOwner casts the owner to OspfArea, so the parent passed in
 * must be an area; the OSPF process is found through that area.
 */
package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SummaryAddressSet extends KeyedCollection<VirtualLink> implements DeltaGenerator {
    public SummaryAddressSet(ConfigObject parent) {
        super(parent);
    }

    public SummaryAddressSet(ConfigObject parent, SummaryAddressSet other) {
        super(parent, other);
    }

    @Override
    protected Map<String, VirtualLink> createMap() {
        return new LinkedHashMap<String, VirtualLink>();
    }

    @Override
    public OspfArea getOwner() {
        return (OspfArea) super.getOwner();
    }

    public OspfArea getArea() {
        return getOwner();
    }

    public Ospfv3Process getOspfProcess() {
        return getArea().getOspfProcess();
    }

    public VirtualLink addSummaryAddress(NetworkObject peer) {
        // Creates a new entry on each call and returns it so the caller can configure it.
        VirtualLink virtualLink = new VirtualLink(peer);
        add2(virtualLink);
        return virtualLink;
    }

    public boolean containsSummaryAddress(NetworkObject peer) {
        // Matches by the key VirtualLink.objectKeyOf derives from the network object, not by entry
        // identity.
        return containsKey(VirtualLink.objectKeyOf(peer));
    }
}
