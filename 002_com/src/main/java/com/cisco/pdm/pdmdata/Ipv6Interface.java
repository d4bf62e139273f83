package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * These inherited properties are left out of JSON for this type.
 */
@JsonIgnoreProperties({"autoConfig", "enabled", "routerAdvertInterval", "routerAdvertIntervalUnit",
        "routerAdvertLifetime", "suppressRouterAdvert", "managedAddressConfig", "reachableTime",
        "nsInterval", "dadAttempts", "otherStatefulConfig", "nDiscoveryPrefixList", "ipv6Addresses"})
public class Ipv6Interface extends Ipv6InterfaceConfig {

    public Ipv6Interface(ConfigObject owner) {
        super(owner);
    }

    /**
     * Copies the data of another IPv6 configuration.
     *
     *
     * @param ipv6Config
     * @param ipInterface
     */
    public Ipv6Interface(Ipv6InterfaceConfig ipv6Config, FirewallInterface ipInterface) {
            // The copy is owned by the given firewall interface.
            super((ConfigObject) ipInterface);

            enabled = ipv6Config.enabled;
            enforceEUI64 = ipv6Config.enforceEUI64;

            // copy the link-local address and take ownership of the copy.
            if (ipv6Config.linkLocalAddress != null) {
                // A new prefix is built from the address and standby address, so the copy owns its
                // own object and the source's stays with the source.
                linkLocalAddress = new Ipv6Prefix(ipv6Config.linkLocalAddress.getAddress(),
                        ipv6Config.linkLocalAddress.getStandbyAddress());
                linkLocalAddress.setOwner(this);
            }

            // add each prefix of the source configuration.
            if (ipv6Config.getPrefixSet() != null) {
                // Prefixes are passed to addPrefix as they are; a null prefix set adds none.
                for (IPV6Prefix prefix : ipv6Config.getPrefixSet().values()) {
                    addPrefix(prefix);
                }
            }
    }
}
