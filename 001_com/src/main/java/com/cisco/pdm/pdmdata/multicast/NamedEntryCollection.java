package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Holds BoundaryFilter entries keyed by name, with lookups by the label or alias of each entry's
 * interface.
 */
public class NamedEntryCollection extends KeyedCollection {
    public NamedEntryCollection(ConfigObject owner) {
        super(owner);
    }

    /**
     * Return the entry for a specified name. If no entry exists and name is
     * not null, then one is created.
     */
    public BoundaryFilter getOrCreate(String name) {
        BoundaryFilter rc = null;

        // A null name returns null and creates nothing.
        if (null != name) {
            rc = getEntry(name);
            if (null == rc) {
                rc = createEntry(name);
            }
        }

        return rc;
    }

    /**
     * Return the entry for a specified key. Null is returned if there is no
     * entry matching the name.
     */
    public BoundaryFilter getEntry(String name) {
        if (null != name) {
            return (BoundaryFilter) super.getEntry(name);
        } else {
            return null;
        }
    }

    /**
     * Find the entry with a specified label.
     */
    public BoundaryFilter findByLabel(String targetLabel) {
        BoundaryFilter rc = null;

        if (null == targetLabel)
            return null;

        // This is a linear scan in enumeration order, so the first entry with a matching label
        // wins. Entries whose interface has no label are skipped. Every entry must have a non-null
        // interface.
        Enumeration<ConfigObject> run = getValueEnumeration();
        while (run.hasMoreElements()) {
            BoundaryFilter current = (BoundaryFilter) run.nextElement();

            if (null != current.getInterface().getLabel()) {
                if (0 == targetLabel.compareTo(current.getInterface().getLabel())) {
                    rc = current;
                    break;
                }
            }
        }

        return rc;
    }

    /**
     * Find the entry with a specified alias.
     */
    public BoundaryFilter findByAlias(String targetAlias) {
        BoundaryFilter rc = null;

        if (null == targetAlias)
            return null;

        // This is the same scan as findByLabel, matching the interface alias instead.
        Enumeration<ConfigObject> run = getValueEnumeration();
        while (run.hasMoreElements()) {
            BoundaryFilter current = (BoundaryFilter) run.nextElement();

            if (null != current.getInterface().getAliasName()) {
                if (0 == targetAlias.compareTo(current.getInterface().getAliasName())) {
                    rc = current;
                    break;
                }
            }
        }

        return rc;
    }

    /**
     * Creates a new (empty) entry with the specified key and adds the
     * entry to the set. If there exists an entry matching the key, null is
     * returned.
     */
    private BoundaryFilter createEntry(String key) {
        BoundaryFilter rc = null;

        // The key is checked again, so an existing key is never overwritten.
        if (getEntry(key) == null) {
            rc = new BoundaryFilter(key);

            addObject(rc);
        }

        return rc;
    }

    /**
     * Adds an existing entry to the set. If the key of the entry already
     * exists in the set, or the entry is null, null rather than the entry is
     * returned.
     */
    private BoundaryFilter addEntry(BoundaryFilter entry) {
        BoundaryFilter rc = null;

        if (entry != null) {
            if (getEntry(entry.getObjectKey()) == null) {
                addObject(entry);
                rc = entry;
            }
        }

        return rc;
    }

    /**
     * Emits commands only for entries that are absent from copyFrom or are marked modified. Keys
     * present only in copyFrom produce nothing here. A null copyFrom treats every entry as new.
     */
    public void generateDeltaFrom(NamedEntryCollection copyFrom, Vector collect) {
        Set<String> keys = entries.keySet();
        Iterator<String> run = keys.iterator();

        while (run.hasNext()) {
            String key = run.next();
            BoundaryFilter now = (BoundaryFilter) getObject(key);
            ConfigObject orig = null;

            if (null != copyFrom) {
                orig = copyFrom.getObject(key);
            }

            if (null == orig || now.isModified()) {
                now.generateAdd(orig, collect);
            }
        }
    }
}
