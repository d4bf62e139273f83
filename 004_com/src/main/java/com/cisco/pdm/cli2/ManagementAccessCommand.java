/*
 * Handles management-access: it registers under that name, accepts one interface name into string
 * slot 0, and stores it as the management-access setting in the config's references.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class ManagementAccessCommand extends CommandTree {

    private HandlerChain registry;

    public ManagementAccessCommand(HandlerChain parent) {
        registry = parent;
        buildSyntaxTree();
        registerCommand();
    }

    public void registerCommand() {
        registry.addHandler("management-access", this);
    }

    public Object execute(TokenReader reader) {
        FirewallConfig config = reader.getConfig();
        config.getReferences().setManagementAccess(reader.getString(0));
        return null;
    }

    public void buildSyntaxTree() {
        // Token numbers are written as literals here: 0 is the keyword, 1 the interface name and 2
        // the root.
        initRootNode(2);
        addElseNode(1, 2, -1, 0, "interface name");
        addHelpNode(0, 1, -1, "management-access", "management-access enabled");
    }
}
