/*
 * Keeps IgmpInterface entries keyed by interface key, with lookup by key, by the firewall
 * interface's short or display name, and creation on demand. generateAddDelta walks every stored
 * entry and has each one emit its add lines against the matching entry of another table, or
 * against a fresh default entry.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Vector;

/**
 Collection of IgmpInterface objects.
 */

public class IgmpInterfaceTable
        extends KeyedCollection {

    public IgmpInterfaceTable(ConfigObject containedBy) {

        super(containedBy);
    }

    /**
     * Get one.  If null, create one.
     *
     * @param key *Given*
     */

    public IgmpInterface getOrCreateIgmpInterface
            (
                    String key
            ) {
        IgmpInterface result;

        result = null;

        // A null key returns null and creates nothing.
        if (null != key) {

            result = getIgmpInterfaceByKey(key);
            if (result == null) {
                // Creation happens only after a failed lookup, so createIgmpInterface does not
                // return null here.
                result = createIgmpInterface(key);

            }
        }

        return result;
    }

    /**
     * Find one by its key.
     *
     * @param key *Given*
     * @return Entry, or null if not present.
     */

    public IgmpInterface getIgmpInterfaceByKey
            (
                    String key
            ) {
        if (null != key) {
            return (IgmpInterface) get3(key);
        } else {
            return null;
        }
    }

    public IgmpInterface findIgmpInterfaceByShortName(String shortName) {
        if (null == shortName) {
            return null;
        }
        Enumeration e = getValueEnumeration();
        IgmpInterface igmpInterface;
        while (e.hasMoreElements()) {
            igmpInterface = (IgmpInterface) e.nextElement();
            // Each entry looks up its firewall interface; entries without a short name are
            // skipped, and the first exact, case-sensitive match wins.
            if (null != igmpInterface.getInterfaceInfo().getNameIf()) {
                if (0 == shortName.compareTo(igmpInterface.getInterfaceInfo().getNameIf())) {
                    return igmpInterface;
                }
            }
        }
        return null;
    }

    public IgmpInterface findIgmpInterfaceByName(String longName) {
        if (null == longName) {
            return null;
        }
        Enumeration e = getValueEnumeration();
        IgmpInterface igmpInterface;
        while (e.hasMoreElements()) {
            igmpInterface = (IgmpInterface) e.nextElement();
            if (null != igmpInterface.getInterfaceInfo().getDisplayName()) {
                if (0 == longName.compareTo(igmpInterface.getInterfaceInfo().getDisplayName())) {
                    return igmpInterface;
                }
            }
        }
        return null;
    }

    /**
     * Create one.
     *
     * @param key *Given*
     * @return Result, or null if already existed.
     */

    private IgmpInterface createIgmpInterface
            (
                    String key
            ) {
        IgmpInterface result;

        // An existing key yields null; the stored entry is not replaced.
        if (getIgmpInterfaceByKey(key) != null) {
            return null;
        }

        result = new IgmpInterface(key);

        add2(result);

        return result;
    }


    /**
     * add igmp interfaces.
     *
     * @param neu *Given*
     * @param result *Given*
     */

    public void generateAddDelta
            (
                    IgmpInterfaceTable neu,
                    Vector result
            ) {
        // Keys come from the inherited entries map; each key is either skipped or has its add
        // lines generated.
        for (String key : (java.util.Set<String>) entries.keySet()) {
            IgmpInterface obj = (IgmpInterface) get3(key);
            ConfigObject obj2 = null;
            // Entries present in the other table and unmodified are skipped. Others are compared
            // with that table's entry, or with a default IgmpInterface whose access group is
            // empty, so a new entry with "acl1" emits "igmp access-group acl1".
            if (neu != null)
                obj2 = neu.get3(key);
            // Add if new or modified
            if (obj2 != null && !obj.isModified())
                continue;
            else
                obj.generateAddDelta(obj2 != null ? obj2 : new IgmpInterface(key), result);
        }
    }
}
