package com.cisco.pdm.pdmdata;

/**
 * The per-interface name lists the "nameif" lines fill (cli2 NameifCommand): the interface and
 * route indexes, the address book (display names, newest first), the name rules and the track
 * index, and the name of the interface last registered.
 */
public class InterfaceNameIndex {

    private final InterfaceNameList interfaceIndex = new InterfaceNameList();
    private final InterfaceNameList routeIndex = new InterfaceNameList();
    private final InterfaceNameList addressBook = new InterfaceNameList();
    private final InterfaceNameList nameRules = new InterfaceNameList();
    private final InterfaceNameList trackIndex = new InterfaceNameList();
    private String interfaceName;

    public InterfaceNameList getInterfaceIndex() {
        return interfaceIndex;
    }

    public InterfaceNameList getRouteIndex() {
        return routeIndex;
    }

    public InterfaceNameList getAddressBook() {
        return addressBook;
    }

    public InterfaceNameList getNameRules() {
        return nameRules;
    }

    public InterfaceNameList getTrackIndex() {
        return trackIndex;
    }

    public void setInterfaceName(String name) {
        interfaceName = name;
    }
}
