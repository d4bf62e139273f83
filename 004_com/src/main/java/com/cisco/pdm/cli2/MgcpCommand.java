/*
 * Applies mgcp lines to the object returned by the configuration's getNtp(). execute switches on
 * int slot 1, using the values 0, 1 and 2 that the command-queue, call-agent and gateway keyword
 * nodes are built with. Value 0 sets the command queue size from string slot 0. Values 1 and 2 add
 * a call agent or gateway entry from string slot 0 and value slot 0.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class MgcpCommand extends CommandTree {
    private HandlerChain registry;

    public static final int groupIdCode = 0;
    public static final int gatewayCode = 1;
    public static final int callAgentCode = 2;
    public static final int commandQueueCode = 3;
    public static final int groupIdValueCode = 4;
    public static final int ipAddressCode = 5;
    public static final int ipAddressValueCode = 6;
    public static final int limitCode = 7;
    public static final int limitValueCode = 8;
    public static final int mgcpRootCode = 9;

    public MgcpCommand(HandlerChain registry) {
        this.registry = registry;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        registry.addHandler("mgcp", this);
    }

    public Object execute(TokenReader parser) {
        FirewallConfig config = parser.getConfig();
        switch (parser.getInt(1)) {
            case 0:
                // Long.parseLong throws NumberFormatException when the limit text is not a decimal
                // number that fits in a long.
                config.getReferences().getNtp().setCommandQueueSize(Long.parseLong(parser.getString(0)));
                break;
            case 1:
                config.getReferences().getNtp().addCallAgentEntry(parser.getString(0), parser.getValue(0));
                break;
            case 2:
                config.getReferences().getNtp().addGatewayEntry(parser.getString(0), parser.getValue(0));
                break;
            // Any other slot 1 value changes nothing.
            default:
                break;
        }
        return null;
    }

    public void buildGrammar() {
        // Node ids below are literal numbers rather than the named constants, with root node 9
        // taken from mgcpRootCode.
        initRootNode(mgcpRootCode);

        addElseNode(6, mgcpRootCode, mgcpRootCode, 0, "group_id");

        addLongNode(5, 6, -1, 0, "IP address");
        addRangeHelpNode(4, 5, -1, 1, 2, "gateway", "");

        addElseNode(6, mgcpRootCode, mgcpRootCode, 0, "group_id");

        addLongNode(5, 6, -1, 0, "IP address");
        addRangeHelpNode(3, 5, 4, 1, 1, "call-agent", "");

        addElseNode(2, mgcpRootCode, mgcpRootCode, 0, "limit");

        addRangeHelpNode(1, 2, 3, 1, 0, "command-queue", "");

        addHelpNode(0, 1, -1, "mgcp", "mgcp configuration");

    }

}
