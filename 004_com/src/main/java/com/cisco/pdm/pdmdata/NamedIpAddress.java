package com.cisco.pdm.pdmdata;

/**
 * An address that carries the name it was given ("name" command). FirewallUtils.toAddressSpec
 * writes such an address by its name when feature 33 is supported. Nothing in 004 creates one
 * yet, so the name stays null until a producer sets it.
 */
public class NamedIpAddress extends IpAddress {
    private String addressName;

    public String getAddressName() {
        return addressName;
    }
}
