/*
 * Keyed collection of DhcpPool items owned by an IPv6ConfigSet. The owner given to either
 * constructor comes back from getOwner with the narrower type, and addItem hands items to the
 * inherited addObject.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.DhcpPool;

public class ConfigItemList extends KeyedCollection<DhcpPool> {
    public ConfigItemList(IPv6ConfigSet parent) {
        super(parent);
    }

    public ConfigItemList(IPv6ConfigSet parent, ConfigItemList list) {
        super(parent, list);
    }
    
    @Override
    public IPv6ConfigSet getOwner() {
        return (IPv6ConfigSet) super.getOwner();
    }
    
    public IPv6ConfigSet getOwnerConfig() {
        return getOwner();
    }

    public DhcpPool addItem(DhcpPool item) {
        return addObject(item);
    }
}
