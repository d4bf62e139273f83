/*
 * Converts parsed "vpnclient" lines into the device's VPN client settings object. That class
 * shares this class's simple name, so it is written fully qualified. The constructor builds the
 * grammar and registers it under "vpnclient". Execute switches on int slot 1, which the subcommand
 * keyword sets from 0 (vpngroup) to 7 (clear), and then reads the string, address or int slots
 * that subcommand filled.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;

import java.util.StringTokenizer;

/**
 *	vpnclient vpngroup <group> [password <password>]
 *	vpnclient username <username> [password <password>]
 *	vpnclient server <ip1> ... <ip10>
 *	vpnclient mode client-mode | network-extension-mode
 *	vpnclient enable
 *	vpnclient mac-exempt <mac_addr/mac_mask>
 *	vpnclient management tunnel <net_addr/mask>
 *	vpnclient management clear
 *
 */

public final class VpnClientConfig extends CommandTree {
    private HandlerChain handler;

    public VpnClientConfig(HandlerChain tree) {
        handler = tree;
        buildGrammar();
        registerRoot();
    }

    private void registerRoot() {
        handler.addHandler("vpnclient", this);
    }

    public Object execute(TokenReader val) {
        FirewallConfig config = val.getConfig();
        // The settings object is reached through the config's eventLog field.
        com.cisco.pdm.pdmdata.VpnClientConfig vpnClient = config.eventLog;
        int type = val.getInt(1);
        switch (type) {
        // The group name is in string slot 0 and its password in string slot 1. The username case
        // reads the same two slots.
        case 0: {
            vpnClient.setGroupType(1);
            vpnClient.setGroup(val.getString(0), val.getString(1));
            break;
        }
        case 1: {
            vpnClient.setCredentials(val.getString(0), val.getString(1));
            break;
        }
        case 2: {
            // Value slots 0..9 hold the server addresses in order, and the loop stops at the first
            // empty slot. For example, a line with two addresses fills slots 0 and 1, so setServer
            // is called only for indices 0 and 1.
            for (int i = 0; i < 10; ++i) {
                IpAddress ip = val.getValue(i);
                if (ip == null) {
                    break;
                }
                vpnClient.setServer(i, ip);
            }
            break;
        }
        case 3: {
            // Int slot 2 is 1 for client-mode and 2 for network-extension-mode.
            vpnClient.setMode(val.getInt(2));
            break;
        }
        case 4: {
            vpnClient.setEnabled(true);
            break;
        }
        case 5: {
            // String slot 2 holds the address and mask text; blank or missing text adds nothing.
            String str = val.getString(2);
            if (str != null && str.trim().length() > 0) {
                StringTokenizer tok = new StringTokenizer(str);
                // Tokens are taken two at a time and joined with a slash, so "a b c d" adds "a/b"
                // and "c/d". With an odd token count, the second nextToken call throws
                // NoSuchElementException.
                while (tok.hasMoreTokens()) {
                    vpnClient.addMacExempt(tok.nextToken() + "/" + tok.nextToken());
                }
            }
            break;
        }
        case 6: {
            // The same pairing applies to management tunnels read from string slot 3. Management
            // is switched on only when that text is not blank.
            String str = val.getString(3);
            if (str != null && str.trim().length() > 0) {
                vpnClient.setManagementEnabled(true);
                StringTokenizer tok = new StringTokenizer(str);
                while (tok.hasMoreTokens()) {
                    vpnClient.addManagementTunnel(tok.nextToken() + "/" + tok.nextToken());
                }
            }
            break;
        }
        case 7: {
            // Clear also switches management on, in addition to setting the clear flag.
            vpnClient.setManagementEnabled(true);
            vpnClient.setManagementClear(true);
            break;
        }
        default:
            break;
        }
        return null;
    }


    //============= Grammar code to parse and execute commands for this subsystem

    private static int nextOrdinal = 0;
    private static final int vpnclientKeyword = nextOrdinal++;
    private static final int vpngroupKeyword = nextOrdinal++;
    private static final int groupPasswordElse = nextOrdinal++;
    private static final int groupPasswordKeyword = nextOrdinal++;
    private static final int groupElseNode = nextOrdinal++;
    private static final int usernameKeyword = nextOrdinal++;
    private static final int passwordValueElse = nextOrdinal++;
    private static final int passwordKeyword = nextOrdinal++;
    private static final int passwordElseNode = nextOrdinal++;
    private static final int serverKeyword = nextOrdinal++;
    private static final int longNode0 = nextOrdinal++;
    private static final int longNode1 = nextOrdinal++;
    private static final int longNode2 = nextOrdinal++;
    private static final int longNode3 = nextOrdinal++;
    private static final int longNode4 = nextOrdinal++;
    private static final int longNode5 = nextOrdinal++;
    private static final int longNode6 = nextOrdinal++;
    private static final int longNode7 = nextOrdinal++;
    private static final int longNode8 = nextOrdinal++;
    private static final int longNode9 = nextOrdinal++;
    private static final int modeKeyword = nextOrdinal++;
    private static final int clientModeKeyword = nextOrdinal++;
    private static final int networkExtensionKeyword = nextOrdinal++;
    private static final int enableKeyword = nextOrdinal++;
    private static final int macExemptKeyword = nextOrdinal++;
    private static final int macExemptIfNode = nextOrdinal++;
    private static final int managementKeyword = nextOrdinal++;
    private static final int tunnelKeyword = nextOrdinal++;
    private static final int tunnelIfNode = nextOrdinal++;
    private static final int clearKeyword = nextOrdinal++;
    private static final int vpnClientRoot = nextOrdinal++;

    /**
     * Nodes are built from the end of each command back to "vpnclient". The subcommand keywords
     * are chained as alternatives through the third argument: vpngroup, username, server, mode,
     * enable, mac-exempt, management. Under management, tunnel and clear are alternatives, and
     * each keyword's fourth and fifth arguments write its kind into slot 1.
     */
    private void buildGrammar() {
        initRootNode(vpnClientRoot);
        addRangeHelpNode(clearKeyword, vpnClientRoot, vpnClientRoot, 1, 7, "clear", "");
        addIfHelpNode(tunnelIfNode, vpnClientRoot, -1, 3, "", 0, "");
        addRangeHelpNode(tunnelKeyword, tunnelIfNode, clearKeyword, 1, 6, "tunnel", "");
        addHelpNode(managementKeyword, tunnelKeyword, vpnClientRoot, "management", "");
        addIfHelpNode(macExemptIfNode, vpnClientRoot, -1, 2, "", 0, "");
        addRangeHelpNode(macExemptKeyword, macExemptIfNode, managementKeyword, 1, 5, "mac-exempt", "");
        addRangeHelpNode(enableKeyword, vpnClientRoot, macExemptKeyword, 1, 4, "enable", "");
        addRangeHelpNode(networkExtensionKeyword, vpnClientRoot, -1, 2, 2, "network-extension-mode", "");
        addRangeHelpNode(clientModeKeyword, vpnClientRoot, networkExtensionKeyword, 2, 1, "client-mode", "");
        addRangeHelpNode(modeKeyword, clientModeKeyword, enableKeyword, 1, 3, "mode", "");
        // These nodes form the server address list. Only longNode0, for slot 0, has no root
        // alternative; the nodes for slots 1 to 9 each list the root as their alternative.
        addLongNode(longNode9, vpnClientRoot, vpnClientRoot, 9, "");
        addLongNode(longNode8, longNode9, vpnClientRoot, 8, "");
        addLongNode(longNode7, longNode8, vpnClientRoot, 7, "");
        addLongNode(longNode6, longNode7, vpnClientRoot, 6, "");
        addLongNode(longNode5, longNode6, vpnClientRoot, 5, "");
        addLongNode(longNode4, longNode5, vpnClientRoot, 4, "");
        addLongNode(longNode3, longNode4, vpnClientRoot, 3, "");
        addLongNode(longNode2, longNode3, vpnClientRoot, 2, "");
        addLongNode(longNode1, longNode2, vpnClientRoot, 1, "");
        addLongNode(longNode0, longNode1, -1, 0, "");
        addRangeHelpNode(serverKeyword, longNode0, modeKeyword, 1, 2, "server", "");
        // For both username and vpngroup, the name goes to string slot 0. It is followed by the
        // password keyword, whose value goes to string slot 1.
        addElseNode(passwordElseNode, vpnClientRoot, -1, 1, "");
        addHelpNode(passwordKeyword, passwordElseNode, -1, "password", "");
        addElseNode(passwordValueElse, passwordKeyword, -1, 0, "");
        addRangeHelpNode(usernameKeyword, passwordValueElse, serverKeyword, 1, 1, "username", "");
        addElseNode(groupElseNode, vpnClientRoot, -1, 1, "");
        addHelpNode(groupPasswordKeyword, groupElseNode, -1, "password", "");
        addElseNode(groupPasswordElse, groupPasswordKeyword, -1, 0, "");
        addRangeHelpNode(vpngroupKeyword, groupPasswordElse, usernameKeyword, 1, 0, "vpngroup", "");
        addHelpNode(vpnclientKeyword, vpngroupKeyword, -1, "vpnclient", "");
    }
}
