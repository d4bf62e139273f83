/*
 * Keeps the router's NET entries as a keyed collection and records a hex string derived from the
 * first NET added.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class IsisNets extends KeyedCollection<NetEntry> {

    public IsisNets(RouterIsis owner) {
        super(owner);
    }

    public IsisNets(RouterIsis owner, IsisNets other) {
        super(owner, other);
    }

    public RouterIsis getRouter() {
        return (RouterIsis) super.getOwner();
    }

    /**
     * Only a net added to an empty collection sets hexKey, by appending each embedded IPv4 value
     * in unpadded hex; values 10 and 1 give "a1". hexKey stays null until then.
     */
    public void setNet(NetEntry net) {
        if (this.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int value : net.getAddress().getEmbeddedIpv4())
                sb.append(Integer.toHexString(value));
            this.hexKey = sb.toString();
        }
        addObject(net);
    }

    private String hexKey;

    public String getHexKey() {
        return this.hexKey;
    }
}
