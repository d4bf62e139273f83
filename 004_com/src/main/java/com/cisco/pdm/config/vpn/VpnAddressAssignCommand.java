/*
 * Handles "vpn-addr-assign aaa|dhcp|local". Each keyword node stores its assignment code in slot
 * 1, and execute uses that code to clear the matching flag on the AddressAssignment obtained from
 * the device's crypto configuration.
 */
package com.cisco.pdm.config.vpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.vpn.AddressAssignment;

public class VpnAddressAssignCommand extends CommandTree {
    private HandlerChain registry;

    static int constantCounter = 0;
    public static final int VPN_ADDR_ASSIGN   = constantCounter++;
    public static final int ASSIGN_AAA        = constantCounter++;
    public static final int ASSIGN_DHCP       = constantCounter++;
    public static final int ASSIGN_LOCAL      = constantCounter++;
    public static final int ROOT              = constantCounter;

    /**
     * These codes are the values the keyword nodes pass in defineCommands, so both places must
     * change together.
     */
    static final int ASSIGN_CODE_AAA   = 0;
    static final int ASSIGN_CODE_DHCP  = 1;
    static final int ASSIGN_CODE_LOCAL = 2;

    public VpnAddressAssignCommand(HandlerChain registry) {
	this.registry = registry;
	defineCommands();
	register();
    }

    private void register() {
	registry.addHandler("vpn-addr-assign", this);
    }

    //  CLI for vpn address
    public Object execute(TokenReader reader) throws CommandException {

        AddressAssignment addressAssignment = reader.getConfig().getDeviceConfig().getCryptoConfig();

        // Each case writes false. For example, "vpn-addr-assign dhcp" stores 1 and calls
        // setDhcp(false); any other code changes nothing.
        switch(reader.getInt(1)) {
        case ASSIGN_CODE_AAA:
	    addressAssignment.setAaa(false);
	    break;
        case ASSIGN_CODE_DHCP:
	    addressAssignment.setDhcp(false);
	    break;
        case ASSIGN_CODE_LOCAL:
	    addressAssignment.setLocal(false);
	    break;
        default:
	    break;
        }
	return null;
    }

    public void defineCommands() {
        initRootNode(ROOT);
	// local is defined first so that dhcp, and then aaa, can link to it through their third
	// argument.
	addRangeHelpNode(ASSIGN_LOCAL, ROOT, -1, 1, ASSIGN_CODE_LOCAL, "local", "assignment type local pool");
	addRangeHelpNode(ASSIGN_DHCP, ROOT, ASSIGN_LOCAL, 1, ASSIGN_CODE_DHCP, "dhcp", "assignment type dhcp");
	addRangeHelpNode(ASSIGN_AAA, ROOT, ASSIGN_DHCP, 1, ASSIGN_CODE_AAA, "aaa", "assignment type aaa");
	addHelpNode(VPN_ADDR_ASSIGN, ASSIGN_AAA, -1, "vpn-addr-assign", "IP Assignment Management");
    }
}
