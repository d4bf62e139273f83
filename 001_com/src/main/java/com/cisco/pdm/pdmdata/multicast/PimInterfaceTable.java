package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;

/**
 Collection of PimInterface objects.
 */

public class PimInterfaceTable
        extends KeyedCollection {

    public PimInterfaceTable(ConfigObject containedBy) {

        super(containedBy);
    }

    /**
     * Get one.  If null, create one.
     *
     * @param key *Given*
     */

    public PimInterface getOrCreatePimInterface
            (
                    String key
            ) {
        PimInterface result = null;

        // A null key gives null rather than a new entry.
        if (null != key) {

            result = getPimInterfaceByKey(key);

            if (result == null) {
                result = createPimInterface(key);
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

    public PimInterface getPimInterfaceByKey(
            String key
    ) {
        if (null != key) {
            return (PimInterface) get3(key);
        } else {
            return null;
        }
    }

    /**
     * Find one by short name from the interface table.
     *
     * @param shortName *Given*
     * @return Entry, or null if not present.
     */

    public PimInterface findPimInterfaceByShortName(
            String shortName
    ) {
        if (null == shortName) {
            return null;
        }

        // Linear scan returning the first entry whose getNameIf() matches exactly, case included.
        // Every entry's getInterfaceInfo() must be non-null.
        Enumeration e = getValueEnumeration();
        PimInterface result;

        while (e.hasMoreElements()) {
            result = (PimInterface) e.nextElement();
            if (null != result.getInterfaceInfo().getNameIf()) {
                if (0 == shortName.compareTo(result.getInterfaceInfo().getNameIf())) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Find one by the long name of an interface.
     *
     * @param longName *Given*
     * @return Entry, or null if not present.
     */

    public PimInterface findPimInterfaceByName(
            String longName
    ) {
        if (null == longName) {
            return null;
        }

        // Same scan, matched against the display name instead.
        Enumeration e = getValueEnumeration();
        PimInterface result;

        while (e.hasMoreElements()) {
            result = (PimInterface) e.nextElement();
            if (null != result.getInterfaceInfo().getDisplayName()) {
                if (0 == longName.compareTo(result.getInterfaceInfo().getDisplayName())) {
                    return result;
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

    private PimInterface createPimInterface
            (
                    String key
            ) {
        PimInterface result;

        // Reached from getOrCreatePimInterface only after a lookup miss. The check keeps add2 from
        // registering a second entry for one key.
        if (getPimInterfaceByKey(key) != null) {
            return null;
        }

        result = new PimInterface(key);

        add2(result);

        return result;
    }


    /**
     * add Pim interfaces.
     *
     * @param neu    *Given*
     * @param result *Given*
     */

    public void generateAddDelta
            (
                    PimInterfaceTable neu,
                    java.util.Vector result
            ) {
        // Entries present in neu and not modified are skipped. Every other entry, including all of
        // them when neu is null, goes to its own generateAddDelta with neu's entry for that key.
        for (String key : (java.util.Set<String>) entries.keySet()) {
            PimInterface obj = (PimInterface) get3(key);
            ConfigObject obj2 = null;
            if (neu != null)
                obj2 = neu.get3(key);
            if (obj2 != null && !obj.isModified())
                continue;
            else
                obj.generateAddDelta(obj2 != null ? obj2 : new PimInterface(key), result);
        }
    }
}
