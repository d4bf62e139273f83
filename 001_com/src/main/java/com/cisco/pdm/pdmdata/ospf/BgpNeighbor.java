package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Object class for a BGP neighbor statement.
 */
public class BgpNeighbor extends ConfigObject {

    // fields

    private String address = null;
    private String interfaceName = "";
    int asNumber;

    // constructors


    public BgpNeighbor(int asNum, String addr) {
        this(asNum, addr, null);
    }

    /**
     * Constructor
     * @param asNum the AS to assign
     * @param addr the IP address of neighbor
     * @param iface an interface name or blank
     */
    public BgpNeighbor(int asNum, String addr, String iface) {
        // AS 0 and a null address are rejected. A null interface is stored as "", meaning no
        // interface.
        if (asNum == 0 || addr == null)
            throw new IllegalArgumentException();

        asNumber = asNum;
        address = addr;
        if (iface != null) {
            interfaceName = iface; // name of the neighbor's interface
        }

        setOwner(null);
        setModeCommand(OspfProcess.buildRouterCommand(asNum));
    }

    @Override
    public String getObjectKey() {
        return asNumber + address;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof BgpNeighbor)) {
            return false;
        }
        BgpNeighbor y = (BgpNeighbor) o;
        return asNumber == y.asNumber && interfaceName.equals(y.interfaceName) && address.equals(y.address);
    }

    // Public methods

    @Override
    public void generateDelete(Vector lines) {
        // Only this line uses the neighbor response parser. The default parser is restored
        // afterwards.
        setResponseParser(ResponseParser.NEIGHBOR_PARSER);
        appendLine(lines, "no " + buildCommand());
        setDefaultResponseParser();
    }

    @Override
    public void generateDelta(ConfigObject oldConfig, Vector lines) {
        // An unchanged neighbor emits nothing. A changed one removes the old neighbor's own line
        // before adding the new one.
        if (oldConfig != null && !(oldConfig instanceof BgpNeighbor))
            throw new IllegalArgumentException();

        setResponseParser(ResponseParser.NEIGHBOR_PARSER);

        if (oldConfig == null) {
            appendLine(lines, buildCommand());
        } else if (!equals(oldConfig)) {
            oldConfig.generateDelete(lines);
            appendLine(lines, buildCommand());
        }

        setDefaultResponseParser();
    }

    // Private methods

    /**
     * Common method to generate AS and Neighbor number line
     */
    private String buildCommand() {
        String result = "neighbor " + getAddress();
        result += interfaceName.length() > 0 ? (" interface " + interfaceName) : "";
        return result.trim();
    }

    // Data access

    /** @return the neighbor IP address */
    public String getAddress() {
        return address;
    }

    /**
     * Set the neighbor address
     * @param addr the IP address to use
     */
    public void setAddress(String addr) {
        if (!address.equals(addr)) {
            address = addr;
            setModified();
        }
    }

    /** @return the AS number to use */
    public int getAsNumber() {
        return asNumber;
    }

    /**
     * Set the new AS number
     * @param asNum the AS number
     */
    public void setAsNumber(int asNum) {
        if (asNumber != asNum) {
            asNumber = asNum;
            setModified();
        }
    }

    /**
     * @return effective association of interface to use
     */
    public String getEffectiveInterface() {
        // An explicit interface name takes precedence over the subnet lookup, which may return
        // null.
        return interfaceName.length() > 0 ? interfaceName : findInterfaceForAddress();
    }

    /** @return the interface name given on the neighbor line, "" when none */
    public String getInterfaceName() {
        return interfaceName;
    }

    /** @param iface the interface name to assign, or "" to remove association */
    public void setInterfaceName(String iface) {
        if (!interfaceName.equals(iface)) {
            interfaceName = iface;
            setModified();
        }
    }


    /**
     * Search through interfaces on the firewall to find the one which has a network address that this
     * BGP Neighbour address a part of, and return the interface in question.
     * Note that if there are more than one interface that matches the given address, the first one
     * will be returned
     *
     * @return The interface that is on same logical subnet as the BGP Neighbour, or null if none matches
     */
    public String findInterfaceForAddress()
    {
        FirewallInterface iface = null;
        FirewallInterface[] ifaces = null;
        IpAddress ipaddr = null;
        NetworkObject networkObject = null;

        ifaces  = getFirewall().getInterfaces();
        ipaddr = new IpAddress(address);
        for (int i = 0; i < ifaces.length; i++) {
            iface = ifaces[i];
            networkObject = iface.getNetworkObject();
            IpAddress startAddress = networkObject.getHost();
            IpAddress endAddress = startAddress.broadcastAddress(networkObject.getMask());
            // The match is inclusive from the interface's host address to its broadcast address.
            // The first matching interface wins.
            if (ipaddr.isLessOrEqual(endAddress) && ipaddr.isGreaterOrEqual(startAddress)) {
                return iface.getNameIf();
            }
        }
        return null;
    }
}
