/*
 * Models one BGP neighbor statement, identified by process id, peer address and an optional
 * interface name, and turns it into CLI lines. For a new neighbor, generateDelta adds the neighbor
 * line; for a changed one, it removes the original and then adds the new line; generateDelete
 * emits the negated line. Both wrap their output in the line-filter response parser. When no
 * interface name is stored, getInterface falls back to a scan of the firewall's interfaces for the
 * network that holds the peer address.
 */
package com.cisco.pdm.pdmdata.routing;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.nat.NetworkAddress;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.LineFilter;

import java.util.Vector;

public class BgpNeighbor  extends AbstractDMObject {

    private String address = null;
    int processId;
    /**
     * Empty string means no interface was given; the constructor and setInterface both turn null
     * into empty, so equals and buildCommand can call methods on it.
     */
    private  String interfaceName = "";

    public BgpNeighbor(int processId, String address) {
        this(processId, address, null);
    }

    public BgpNeighbor(int processId,
                       String address,
                       String interfaceName) {
        // A process id of zero or a null address is rejected; a null interface name keeps the
        // empty default.
        if ((processId == 0) || (address == null)) {
            throw new IllegalArgumentException();
        }
        this.processId = processId;
        this.address = address;
        if (interfaceName != null) {
            this.interfaceName = interfaceName;
        }
        setOwner(null); 
        setModeCommand(EigrpProcess.toModeCommand(processId));
    }

    public String getObjectKey() {
        return processId + " " + address + " " + interfaceName;
    }

    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof BgpNeighbor)) {
            return false;
        }
        BgpNeighbor neighbor = (BgpNeighbor) obj;
        return ((processId == neighbor.processId)
                && interfaceName.equals(neighbor.interfaceName)
                && address.equals(neighbor.address));
    }

    public void generateDelete(Vector commandList) {
        setResponseParser(LineFilter.RESPONSE_PARSER);
        addLine(commandList, "no " + buildCommand());
        setDefaultResponseParser();
    }

    public void generateDelta(AbstractDMObject original,
                              Vector commandList) {
        if (original != null && !(original instanceof BgpNeighbor)) {
            throw new IllegalArgumentException();
        }

        setResponseParser(LineFilter.RESPONSE_PARSER);
        // With no original only the add line is queued; when the original differs, its negation is
        // queued first so the list removes the old neighbor before adding this one, and an equal
        // original produces nothing.
        if (original == null) {
            addLine(commandList, buildCommand());
        }
        else if (!equals(original)) {
            original.generateDelete(commandList);
            addLine(commandList, buildCommand());
        }
        setDefaultResponseParser();
    }

    private String buildCommand() {
        String command = "neighbor " + getAddress();
        command += (interfaceName.length() > 0) ? (" interface " + interfaceName) : "";
        return command.trim();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        if (!this.address.equals(address)) {
            this.address = address;
            setModified();
        }
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        if (this.processId != processId) {
            this.processId = processId;
            setModified();
        }
    }

    public  String getInterface(){
        // A stored name wins; otherwise the name is computed on every call and is null when no
        // interface network contains the address.
        return (interfaceName.length() > 0) ? interfaceName : lookupInterfaceName();
    }
    
    public  void setInterface(String intf) {
        if (intf == null) { intf = ""; }
        if (!this.interfaceName.equals(intf)) {
            this.interfaceName = intf;
            setModified();
        }
    }
    
    public  String lookupInterfaceName() {
        String intf = null;
        FirewallInterface[] interfaces = getFirewall().getInterfaces();
        NetworkAddress neighborAddress = new NetworkAddress(address);
        // The first interface whose protection-profile network, masked with its netmask, matches
        // the address and has it as a host ends the scan.
        for (int i = 0; i < interfaces.length; i++) {
            FirewallInterface iface = interfaces[i];
            NetworkObject networkFromInterface = iface.getProtectionProfile();
            NetworkAddress networkAddress = networkFromInterface.getAddress();
            if (neighborAddress.matchesNetwork(networkAddress.applyMask(networkFromInterface.getNetmask()))) {
                if (neighborAddress.isHostOf(networkAddress)) {
                    intf = iface.getNameIf();
                    break;
                }
            }
        }
        return intf;
    }

}
