/*
 * Holds an interface's IPv6 settings. The copying constructor builds the settings from another
 * Ipv6InterfaceConfig for a given interface.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Defines the configured IPv6 addresses for a firewall interface.
 */
@JsonIgnoreProperties({ "autoConfig", "routerAdvertInterval", "routerAdvertIntervalUnit", "routerAdvertLifetime", "suppressRouterAdvert", "nDiscoveryPrefixList", "managedAddressConfig", "enforceEUI64", "otherStatefulConfig" })
public class Ipv6Config extends Ipv6InterfaceConfig {

    public Ipv6Config(ConfigObject it) {
        super(it);
    }

    public Ipv6Config(Ipv6InterfaceConfig source, FirewallInterface it) {
        this(it);
        // A null source leaves the new config just as the plain constructor built it.
        if (source == null) {
            return;
        }
        
        // Copy the addresses.
        if (source.getAddressSet() != null) {
            // Each source address is merged in one at a time through mergeAddress rather than by
            // copying the map itself.
            for (Ipv6InterfaceAddress sourceIpv6 : source.getAddressSet().values()) {
                mergeAddress(sourceIpv6);
            }
        }
        enabled = source.enabled;
        this.enforceEUI64 = source.enforceEUI64;
        if (source.linkLocalAddress != null) {
            // The link-local address is rebuilt from the source and its owner is set to this
            // config, so it belongs to the new object and not to the source.
            linkLocalAddress = new Ipv6InterfaceAddress(source.linkLocalAddress);
            linkLocalAddress.setOwner(this);
        }
        dadAttempts = source.dadAttempts;
        setManagedAddressConfig(source.isManagedAddressConfig());
        setOtherStatefulConfig(source.isOtherStatefulConfig());
        nsInterval = source.nsInterval;
        reachableTime = source.reachableTime;
    }
}
