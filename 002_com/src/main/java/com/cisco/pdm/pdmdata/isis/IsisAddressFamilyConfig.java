/*
 * Keyed collection of Distance entries owned by a RouterIsis and tagged as IPv4 or IPv6. The ipv6
 * flag is fixed at construction and decides whether buildModeCommand extends the router's mode
 * command with an address-family suffix.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class IsisAddressFamilyConfig extends KeyedCollection<Distance> {

    private boolean ipv6;


    public IsisAddressFamilyConfig(RouterIsis owner, boolean ipv6) {
        super(owner);
        this.ipv6 = ipv6;
    }

    public IsisAddressFamilyConfig(RouterIsis owner, IsisAddressFamilyConfig afig,  boolean ipv6) {
        super(owner, afig);
        this.ipv6 = ipv6;
    }


    @Override
    public RouterIsis getOwner() {
        return (RouterIsis)super.getOwner();
    }

    public RouterIsis getRouter() {
        return getOwner();
    }

    public Distance addEntry(Distance entry) {
        return super.addEntry(entry);
    }

    /**
     * Returns the owner's mode command unchanged for IPv4. For IPv6 it appends a fixed literal
     * ending in address-family ipv6.
     */
    public String buildModeCommand() {
        return getOwner().getModeCommand() + (ipv6 ? "\u012caddress-family ipv6" : "");
    }

}
