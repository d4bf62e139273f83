/*
 * Keeps a set of AaaClearConnConfig entries, each an auth type plus a source address and mask. The
 * text-based add and remove methods parse the strings into IpAddress and NetworkMask objects and
 * hand the built entry to the inherited addObject or removeObject.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.AaaClearConnConfig;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A collection of access rule entries
 */
public class AccessRuleList2 extends com.cisco.pdm.pdmdata.model.KeyedCollection {
    public AccessRuleList2(com.cisco.pdm.pdmdata.model.ConfigObject owner) { super(owner); }
    
    public void addRule(String authType, String source, String netmask) {
        IpAddress sourceObj = new IpAddress(source);
        NetworkMask netmaskObj = new NetworkMask(netmask);
        addObject(new AaaClearConnConfig(authType, sourceObj, netmaskObj));
    }


    /**
     * Removes by passing a newly built entry to removeObject, not a stored instance.
     */
    public void removeRule(String authType, String source, String netmask) {
        IpAddress sourceObj = new IpAddress(source);
        NetworkMask netmaskObj = new NetworkMask(netmask);
        removeEntry(new AaaClearConnConfig(authType, sourceObj, netmaskObj));
    }

    public com.cisco.pdm.pdmdata.model.ConfigObject addEntry(AaaClearConnConfig entry) {
        return addObject(entry);
    }

    public com.cisco.pdm.pdmdata.model.ConfigObject removeEntry(AaaClearConnConfig entry) {
        return removeObject(entry);
    }

    public boolean hasRule(String authType, IpAddress source, NetworkMask netmask) {
        // Builds a throwaway entry only to compute its object key, so the match is by key, not by
        // equals.
        return containsKey(new AaaClearConnConfig(authType, source, netmask).getObjectKey());
    }

    /**
     * Ignores the mask. Returns true at the first entry whose service equals authType and whose
     * address matches source. Returns false if none matches or the list is empty.
     */
    public boolean containsSource(String authType, IpAddress source) {
        for (Enumeration e = getKeyEnumeration(); e.hasMoreElements();) {
            AaaClearConnConfig entry = (AaaClearConnConfig)get((String)e.nextElement());
            if (entry.getService().equals(authType)) {
                if (entry.getAddress().equalsAddress(source)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject base, Vector commands) {
        // A null base throws here as well as a base of another type.
        if (base != null && base instanceof AccessRuleList2) {
            super.generateDelta(base, commands);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
