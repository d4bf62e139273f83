/*
 * A keyed collection of CtsSxpConnection entries kept in insertion order. Lookups, presence checks
 * and removals pass the caller's name through CtsSxpConnection.normalizeKey first, so differently
 * formatted names reach the same entry. Connections are added either directly or built from
 * addresses and password flags, and getNames lists each connection's peer as text.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.CtsSxpConnection;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectMap extends KeyedCollection<CtsSxpConnection> {
    public ObjectMap(ConfigObject setOwner) {
        super(setOwner);
    }

    public ObjectMap(ConfigObject setOwner, ObjectMap fromSet) {
        super(setOwner, fromSet);
    }


    @Override
    public boolean containsKey(String name) {
        // Normalizing first lets names that differ only in format match the same stored key, and
        // containsName relies on this as well.
        return super.containsKey(CtsSxpConnection.normalizeKey(name));
    }

    @Override
    protected Map<String, CtsSxpConnection> createMap() {
        // A LinkedHashMap keeps insertion order, so values() and getNames list entries in the
        // order they were added.
        return new LinkedHashMap<>();
    }

    @Override
    public CtsSxpConnection get(String name) {
        return super.get(CtsSxpConnection.normalizeKey(name));
    }

    public CtsSxpConnection addMember(CtsSxpConnection member) {
        return super.addEntry(member);
    }

    @Override
    public CtsSxpConnection removeKey(String name) {
        return super.removeKey(CtsSxpConnection.normalizeKey(name));
    }

    public void addEntry(IpAddress iPv6Address, IpAddress peerIpAddress, boolean iPv6Password, boolean peerPassword, boolean peerIpPassword) {
        // Builds the connection from the given addresses and the three password flags, then stores
        // it through addMember.
        this.addMember(new CtsSxpConnection(iPv6Address, peerIpAddress, iPv6Password, peerPassword, peerIpPassword));
    }

    public Collection<String> getNames() {
        // The list is sized to the current entry count and filled with each peer's string form in
        // map order.
        Collection list = new ArrayList<>(this.size());

        for (CtsSxpConnection m : this.values()) {
            list.add(m.getPeer().toString());
        }

        return list;
    }

    public boolean containsName(String name) {
        return this.containsKey(name);
    }
}
