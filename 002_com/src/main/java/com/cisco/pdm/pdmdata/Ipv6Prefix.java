/*
 * Provides constructors that build an IPv6 prefix on Ipv6InterfaceAddress, filling in null or
 * false for arguments that are not given.
 */
package com.cisco.pdm.pdmdata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.TreeSet;

/**
 * Jackson ignores these three properties when mapping JSON.
 */
@JsonIgnoreProperties({"objectId", "prefixLength", "isEUI64"})
public class Ipv6Prefix extends Ipv6InterfaceAddress {

    public Ipv6Prefix() {
    }

    public Ipv6Prefix(IpAddress address) {
        super(address, null);
    }

    public Ipv6Prefix(IpAddress address, IpAddress peerAddress) {
        super(address, null, peerAddress);
    }

    public Ipv6Prefix(IpAddress address, NetworkMask prefixLength, IpAddress peerAddress) {
        super(address, prefixLength, peerAddress, false);
    }

    public Ipv6Prefix(IpAddress address, NetworkMask prefixLength, IpAddress peerAddress, boolean eui64) {
        // The full form starts with no pool name and an empty, sorted set of secondary addresses.
        super(address, prefixLength, peerAddress, eui64, null, new TreeSet<String>());
    }

    public Ipv6Prefix(Ipv6InterfaceAddress address) {
        // Copies the address, prefix, standby address, EUI-64 flag, pool name and secondary
        // addresses of an existing interface address.
        super(address.getAddress(), address.getPrefix(), address.getStandbyAddress(), address.isEui64(),
                address.getIpPoolName(), address.getSecondaryAddresses());
    }
}
