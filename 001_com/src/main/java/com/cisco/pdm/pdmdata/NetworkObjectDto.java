/*
 * Extends Ipv6InterfaceAddress for JSON serialisation, with Jackson leaving out objectId,
 * prefixLength and isEUI64; every constructor forwards to a superclass constructor.
 */
package com.cisco.pdm.pdmdata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Serializable form of an Ipv6InterfaceAddress without object id, prefix length and EUI-64 flag.
 */
@JsonIgnoreProperties({"objectId", "prefixLength", "isEUI64"})
public class NetworkObjectDto extends Ipv6InterfaceAddress {
    public NetworkObjectDto() {
    }

    public NetworkObjectDto(IpAddress address) {
        super(address, null);
    }

    public NetworkObjectDto(IpAddress address, IpAddress gateway) {
        super(address, null, gateway);
    }

    public NetworkObjectDto(IpAddress address, NetworkMask netmask, IpAddress gateway) {
        // The EUI-64 flag defaults to false here.
        super(address, netmask, gateway, false);
    }

    public NetworkObjectDto(IpAddress address, NetworkMask netmask, IpAddress gateway, boolean isEui64) {
        super(address, netmask, gateway, isEui64, null, new java.util.TreeSet<String>());
    }

    public NetworkObjectDto(Ipv6InterfaceAddress original) {
        // The secondary addresses are copied into a new TreeSet, so the copy holds its own set,
        // and a null set becomes an empty one.
        super(original.getAddress(), original.getPrefix(), original.getStandbyAddress(), original.isEui64(), original.getIpPoolName(), original.getSecondaryAddresses() == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<String>(original.getSecondaryAddresses()));
    }
}
