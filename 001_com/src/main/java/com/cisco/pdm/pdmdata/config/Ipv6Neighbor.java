/*
 * Represents one static IPv6 neighbor entry (address, interface and MAC) and emits its "ipv6
 * neighbor" line. An entry is identified by address plus interface, while equality also compares
 * the MAC. generateDelta uses that split to choose between a plain re-add and a delete followed by
 * an add.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class Ipv6Neighbor extends ConfigObject {
    private final String address;
    private final IpAddress interfaceName;
    private final MacAddress macAddress;

    /**
     * Nothing is checked for null here, yet matchesNeighbor dereferences all three fields.
     */
    public Ipv6Neighbor(String address, IpAddress interfaceName, MacAddress macAddress) {
        this.address = address;
        this.interfaceName = interfaceName;
        this.macAddress = macAddress;
    }

    public String getAddress() {
        return this.address;
    }

    public IpAddress getInterfaceName() {
        return this.interfaceName;
    }

    public MacAddress getMacAddress() {
        return this.macAddress;
    }

    public boolean matchesNeighbor(Ipv6Neighbor ipv6Neighbor) {
        if (ipv6Neighbor == this) {
            return true;
        } else if (ipv6Neighbor == null) {
            return false;
        } else {
            // The address is compared as a string, and the interface and MAC through their own
            // comparison methods.
            return this.address.equals(ipv6Neighbor.address) && this.interfaceName.sameAddress(ipv6Neighbor.interfaceName) && this.macAddress.equalsAddress(ipv6Neighbor.macAddress);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Ipv6Neighbor)) {
            return false;
        } else {
            return this.matchesNeighbor((Ipv6Neighbor)o);
        }
    }

    @Override
    public String getObjectKey() {
        return buildObjectKey(this.getAddress(), this.getInterfaceName());
    }

    public static String buildObjectKey(String address, IpAddress interfaceName) {
        // The key covers the address and interface only, matching what generateDelta treats as the
        // same entry.
        return encodeString(address) + encodeHostBlock(interfaceName);
    }

    private String buildCommand() {
        // Order is interface, then address, then MAC, each written through its toString.
        return "ipv6 neighbor " + this.getInterfaceName() + " " + this.getAddress() + " " + this.getMacAddress();
    }

    @Override
    public void generateDelete(Vector commands) {
        this.appendLine(commands, "no " + this.buildCommand());
    }

    @Override
    public void generateDelta(ConfigObject oldObject, Vector commands) {
        if (oldObject != null) {
            if (!(oldObject instanceof Ipv6Neighbor)) {
                throw new IllegalArgumentException();
            }

            // An identical old entry needs no command.
            if (this.equals(oldObject)) {
                return;
            }

            // A changed key needs the old entry removed before the new one is added.
            Ipv6Neighbor oldIpv6Neighbor = (Ipv6Neighbor)oldObject;
            if (!oldIpv6Neighbor.getAddress().equals(this.getAddress()) || !oldIpv6Neighbor.getInterfaceName().sameAddress(this.getInterfaceName())) {
                oldObject.generateDelete(commands);
            }
        }

        // When only the MAC changed, the new line is appended without a delete first.
        this.appendLine(commands, this.buildCommand());
    }
}
