package com.cisco.pdm.pdmdata;

/**
 * The address of an interface's own route node (the broadcast route, flagged as the interface):
 * it stands for the address the interface has, and keeps a link to that interface. Interface
 * re-points {@code owner} when it copies the route onto a cloned interface.
 */
public class InterfaceAddress extends IpAddress {

    Interface owner;

    /**
     * Takes the interface's current address; an interface without one (a DHCP client that has no
     * lease yet) gives the any address.
     */
    public InterfaceAddress(Interface owner) {
        super(owner.getEffectiveAddress() != null ? owner.getEffectiveAddress() : IpAddress.ANY);
        this.owner = owner;
    }
}
