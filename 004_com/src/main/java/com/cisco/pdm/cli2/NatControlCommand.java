/*
 * Handles nat-control by registering under that name and, on execute, turning NAT control on in
 * the firewall config. The keyword node writes enabledValue (1) into int slot 1, but execute sets
 * the flag to true without reading any slot.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class NatControlCommand extends CommandTree {

    private HandlerChain registry;
    static int tokenCounter = 0;
    public static final int natControlToken = tokenCounter++;
    public static final int rootToken = tokenCounter;

    public static final int enabledValue = 1;

    public NatControlCommand(HandlerChain parent) {
        registry = parent;
        buildSyntaxTree();
        registerCommand();
    }

    public void registerCommand() {
        registry.addHandler("nat-control", this);
    }

    public Object execute(TokenReader reader) {
        FirewallConfig config = reader.getConfig();
        config.setNatControl(true);
        return null;
    }

    public void buildSyntaxTree() {
        initRootNode(rootToken);
        addRangeHelpNode(natControlToken, rootToken, -1, enabledValue, enabledValue, "nat-control", "nat-control is enabled");
    }
}
