/*
 * Keyed collection of webvpn entries owned by a parent config object.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ProxyBypassList extends KeyedCollection {
    public ProxyBypassList(ConfigObject parent) {
        super(parent);
    }

    /**
     * Rejects null, passes the entry to putEntry keyed by its name, and returns putEntry's result.
     */
    public ConfigObject getByTarget(SamlServerEntry entry) {
        if (entry == null) throw new IllegalArgumentException();

        return putEntry(entry.getName(), entry);
    }

    public ConfigObject getByName(String name) {
        return getEntry(name);
    }
}
