/*
 * Parses 'neighbor <ipv6-address> <interface> <mac>' under the IPv6 command and adds an entry to
 * the IPv6 neighbor table. The constructor builds the node tree first and then registers this
 * object on the Ipv6Command2 dispatcher. Execute reads the address, interface name and hardware
 * address, replaces the address with a registered equal one if the config has one, and then calls
 * createEntry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.acl.IpAddress;

/**
 * Command to add an IPv6 neighbor discovery cache entry.
 */
public class NeighborCommand extends StateMachine {

    private static int idCounter = 0;
    private static final int neighborId = idCounter++;
    private static final int ipv6AddressId = idCounter++;
    private static final int interfaceNameId = idCounter++;
    private static final int macAddressId = idCounter++;
    private static final int rootId = idCounter++;

    private static final int argIpv6 = 0;
    private static final int argMac = 0;
    private static final int argInterface = 0;

    public NeighborCommand(Ipv6Command2 config) {
        defineParameters();
        // Registration comes after defineParameters, so the tree exists before any dispatch.
        config.dispatch("neighbor", this);
    }

    @Override
    public Object execute(CommandArgs cargs) throws ConfigException {
        final Firewall config = cargs.getConfig();
        final String interfaceName = cargs.getString(argInterface);

        // Use the matching known address object, if there is one.
        IpAddress address = new IpAddress(cargs.getObject(argIpv6));
        // If the configuration already registers an equal address, that object is used so the
        // entry shares it.
        IpAddress whereObject = config.getPrimaryBlocks().getRegisteredAddress(address);
        if ( whereObject !=null )
            address = whereObject;

        final MacAddress macAddress = (MacAddress)cargs.getAny(argMac);

        // The entry is created even when the interface name matches no interface; this method does
        // no lookup for it.
        config.getExtraSettings().getIpv6Neighbors().createEntry(interfaceName, address, macAddress);
        return null;
    }

    private void defineParameters() {
        // Node order from the keyword is the IPv6 address, then the interface name, then the
        // 48-bit hardware address. Each node is added before the node that leads to it.
        resetToEmpty(rootId);
        addDigit(macAddressId, rootId, -1 , argIpv6, "48-bit hardware address");
        addNot(interfaceNameId, macAddressId, -1, argMac, "Interface name");
        addIpv6HostState(ipv6AddressId, interfaceNameId, -1, argInterface, "IPv6 address");
        addLiteral(neighborId, ipv6AddressId, -1, "neighbor", "Neighbor");
    }

}
