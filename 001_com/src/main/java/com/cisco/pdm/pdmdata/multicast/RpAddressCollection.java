/*
 * Holds RP address entries keyed by address text and produces their add commands against a
 * reference collection. The create methods default to an empty group list and bidir off, and each
 * one adds the new entry to the collection before returning it.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class RpAddressCollection extends KeyedCollection {
    public RpAddressCollection(ConfigObject owner) {
        super(owner);
    }

    public RpAddress createRpAddress(IpAddress ipAddressName) {
        return createRpAddressWithGroup(ipAddressName, "");
    }

    public RpAddress createRpAddressWithGroup(IpAddress ipAddressName, String acl) {
        return createRpAddressFull(ipAddressName, acl, false);
    }

    public RpAddress createRpAddressFull(IpAddress ipAddressName, String acl, boolean bidir) {
        RpAddress local = new RpAddress(ipAddressName, acl, bidir);
        addObject(local);

        return local;
    }

    public RpAddress addRpAddress(RpAddress rpAddress) {
        return (RpAddress) addObject(rpAddress);
    }

    public RpAddress removeRpAddress(String key) {
        return (RpAddress) removeEntry(key);
    }

    public RpAddress getRpAddressByKey(String key) {
        return (RpAddress) getObject(key);
    }

    /**
     * Walks only this collection's keys. An entry is passed on when the reference is null, when
     * the reference lacks that key, or when the entry is modified, and generateDeltaCommands then
     * writes a line only if the entry differs from the reference.
     */
    public void generateDeltaFrom(RpAddressCollection referenceConfig, Vector collect) {
        String idx;
        Set<String> keys = entries.keySet();
        Iterator<String> run = keys.iterator();
        ConfigObject orig;
        RpAddress now;

        while (run.hasNext()) {
            idx = run.next();

            now = (RpAddress) getObject(idx);
            orig = null;
            if (null != referenceConfig) {
                orig = referenceConfig.getObject(idx);
            }
            if (null == orig || now.isModified()) {
                now.generateDeltaCommands(orig, collect);
            }
        }
    }
}
