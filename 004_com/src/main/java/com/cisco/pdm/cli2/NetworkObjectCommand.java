/*
 * Handles network-object lines inside a network group. Each line adds one address and mask to the
 * owner's current group. The address always lands in value slot 0, whether it comes from the host
 * form or the address-and-mask form.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectRef;
import com.cisco.pdm.pdmdata.SubnetMask;

/** Handles the network-object statement within a network object group.
 * 
 */

public class NetworkObjectCommand extends CommandTree
{
    private NetworkCommand owner;
    
    public NetworkObjectCommand(NetworkCommand o) {
        owner = o;
        defineTokens();
        registerCommand();
    }
    
    /** 
     * Register the command with the config statement's command list.
     */ 
    private void registerCommand()
    {
        // Registered on the owning NetworkCommand, so the command is only reachable inside a
        // network group.
        owner.addDescriptionHandler("network-object",this);
    }

    public Object execute(TokenReader reader) {
        FirewallConfig config = reader.getConfig();

        IpAddress addr = reader.getValue(0);
        SubnetMask snm;
        // The host form never fills value slot 1, so the single-address BROADCAST mask is used
        // when that slot holds no value.
        if (reader.getValue(1) == null)
            snm = SubnetMask.BROADCAST;
        else
            snm = new SubnetMask(reader.getValue(1));
        
        owner.getNetworkGroup().addObject(new NetworkObjectRef(addr, snm));
        return null;
    }

    /**
     * Token definitions.
     */
    public static final int NETWORK_OBJECT = 0;
    public static final int IP_ADDRESS = 1;
    public static final int NETMASK = 2;
    public static final int HOST = 3;
    public static final int HOST_IP_ADDRESS = 4;
    public static final int ADDRESS_ARG  = 5;
    public static final int ROOT = 6;
    
    public void defineTokens() {
        initRootNode(ROOT);
        // HOST_IP_ADDRESS and IP_ADDRESS both write to value slot 0, so execute does not need to
        // know which form was parsed.
        addLongNode(HOST_IP_ADDRESS, ROOT, -1, 0, "ip address");
        addHelpNode(HOST, HOST_IP_ADDRESS, -1, "host", "host keyword");
        addIntNode(NETMASK, ROOT, -1, 1, "netmask");
        // HOST is passed as the alternative to IP_ADDRESS, so a line may start with either an
        // address or the host keyword.
        addLongNode(IP_ADDRESS, NETMASK, HOST, 0, "ip address");
        addHelpNode(NETWORK_OBJECT, IP_ADDRESS, -1, "network-object", "network-object keyword");
    }
}
