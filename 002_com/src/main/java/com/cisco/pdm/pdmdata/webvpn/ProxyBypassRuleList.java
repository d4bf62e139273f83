package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class ProxyBypassRuleList extends ModelContainer {

    public ProxyBypassRuleList(AbstractDMObject owner) {
        super(owner);
    }

    /**
     * Entries are keyed by IdP name. A null entry is rejected instead of being stored.
     */
    public AbstractDMObject createRule(SamlIdp entry) {
        if (entry == null) {
            throw new IllegalArgumentException();
        }
        return putObject(entry.getIdpName(), entry);
    }

    public AbstractDMObject getRule(String key) {
        return get(key);
    }

}
