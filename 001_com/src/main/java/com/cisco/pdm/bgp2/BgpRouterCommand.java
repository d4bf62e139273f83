/*
 * Handles "router bgp <asn>". execute takes the BgpConfig from the context, records the AS number
 * from slot 1, and then restores the shared CommandStack to a snapshot taken at construction.
 * Sub-command handlers such as BgpCommands join that snapshot through addHandler, so they belong
 * to the registry in effect after a router line runs.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.RouterCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.BgpConfig;

public final class BgpRouterCommand extends StateMachine {

    private static int nodeCounter = 0;

    private static final int bgpNodeId = nodeCounter++;
    private static final int asNumberNodeId = nodeCounter++;

    private static final int rootNodeId = nodeCounter++;

    private static final int rootKind = 1;

    /**
     * Null until execute runs; BgpCommands reads it through getBgpConfig.
     */
    private BgpConfig bgp;

    public BgpConfig getBgpConfig() {
        return bgp;
    }

    private final CommandStack registry;
    private final CommandNode commandRegistry;

    public BgpRouterCommand(RouterCommand routerCommand) {
        registry = routerCommand.getRegistry();
        // Snapshot taken before this command registers itself. addHandler adds to it and execute
        // restores it.
        commandRegistry = registry.snapshot();
        registerNodes();
        routerCommand.registerHandler("bgp", this);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    @Override
    public Object execute(CommandArgs sss) throws ConfigException {
        // getObjectGroups supplies the BgpConfig, replacing whatever an earlier call stored.
        bgp = sss.getContext().getObjectGroups();
        bgp.setAsn(sss.getString(1));
        // Restoring swaps the shared registry to the snapshot that holds the handlers added
        // through addHandler.
        registry.restore(commandRegistry);
        return null;
    }

    public void addHandler(String s, CommandCallback handler) {
        commandRegistry.register(s, handler);
    }

    private void registerNodes() {
        resetToEmpty(rootNodeId);

        // The AS number text is stored in slot 1 (rootKind), which execute reads with
        // getString(1).
        addNot(asNumberNodeId,
                rootNodeId,
                -1,
                rootKind,
                "Autonomous system number");

        addLiteral(bgpNodeId,
                asNumberNodeId,
                -1, "bgp",
                "Border Gateway Protocol (BGP)");
    }
}
