/*
 * Keyed collection that stores entries under their names; createRule rejects null and getRule
 * looks an entry up by that name.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class ProxyBypassRuleList extends KeyedCollection {

    public ProxyBypassRuleList(ConfigObject owner) {
        super(owner);
    }

    public ConfigObject createRule(SamlServerEntry entry) {
        if (entry == null) {
            throw new IllegalArgumentException();
        }
        return putObject(entry.getName(), entry);
    }

    public ConfigObject getRule(String key) {
        return get(key);
    }

}
