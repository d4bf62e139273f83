package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The map-domain rules of a DeviceSettings, keyed by domain name. Each rule's owner is this
 * collection (see MapDomainRule.getOwner).
 */
public class MapDomainOwner extends KeyedCollection<MapDomainRule> {

    public MapDomainOwner(ConfigObject owner) {
        super(owner);
    }

    /**
     * Used by DeviceSettings' clone: a copy of old's rules, owned by owner.
     */
    public MapDomainOwner(ConfigObject owner, MapDomainOwner old) {
        super(owner, old);
    }

    public void removeRule(MapDomainRule rule) {
        removeObject(rule);
    }
}
