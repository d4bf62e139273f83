/*
 * Keyed collection of NetEntry items owned by a RouterIsis; getRouter casts the owner so entries
 * can reach the router's mode command.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class NetEntryList extends KeyedCollection<NetEntry>  {
    public NetEntryList(RouterIsis ripOnInt) {
        super(ripOnInt);
    }

    public NetEntryList(RouterIsis routerRip, NetEntryList head) {
        super(routerRip, head);
    }

    public RouterIsis getRouter() {
        return (RouterIsis) super.getOwner();
    }

    public void addNetEntry(NetEntry netEntry) {
        addEntry(netEntry);
    }


}
