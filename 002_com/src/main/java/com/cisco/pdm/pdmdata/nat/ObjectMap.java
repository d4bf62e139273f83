package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lookups normalize the name first, so callers may pass unnormalized keys. LinkedHashMap keeps
 * members in insertion order.
 */
public class ObjectMap extends ModelContainer<SxpConnectionConfig> {
    public ObjectMap(AbstractDMObject setOwner) {
        super(setOwner);
    }

    public ObjectMap(AbstractDMObject setOwner, ObjectMap fromSet) {
        super(setOwner, fromSet);
    }


    @Override
    public boolean containsKey(String name) {
        return super.containsKey(SxpConnectionConfig.normalizeKey(name));
    }

    @Override
    protected Map<String, SxpConnectionConfig> createMap() {
        return new LinkedHashMap<>();
    }

    @Override
    public SxpConnectionConfig get(String name) {
        return super.get(SxpConnectionConfig.normalizeKey(name));
    }

    @Override
    public SxpConnectionConfig addMember(SxpConnectionConfig member) {
        return super.addMember(member);
    }

    @Override
    public SxpConnectionConfig removeKey(String name) {
        return super.removeKey(SxpConnectionConfig.normalizeKey(name));
    }

    public void addEntry(IpAddress iPv6Address, IpAddress peerIpAddress, boolean iPv6Password, boolean peerPassword, boolean peerIpPassword) {
        this.addMember(new SxpConnectionConfig(iPv6Address, peerIpAddress, iPv6Password, peerPassword, peerIpPassword));
    }

    /**
     * Returns peer address text in insertion order, not the normalized keys.
     */
    public Collection<String> getNames() {
        Collection list = new ArrayList<>(this.memberCount());

        for (SxpConnectionConfig m : this.values()) {
            list.add(m.getPeer().toString());
        }

        return list;
    }

    public boolean containsName(String name) {
        return this.containsKey(name);
    }
}
