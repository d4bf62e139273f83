/*
 * Handles mgcp-map and its call-agent, gateway and command-queue sub-commands, building an MgcpMap
 * and adding it to the service config's map collection. mgcp-map registers on the parent
 * HandlerChain, while the three sub-commands register on a snapshot node. execute fills that node
 * with the new map and makes it current. The sub-commands therefore depend on an earlier mgcp-map
 * command, because they fetch the map from that node. All four forms share one handler: int slot 1
 * selects the form and slot 0 carries its argument.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMap;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMapCollection;

public class MgcpMapCommand extends CommandTree {
    private HandlerChain registry;
    private CommandNode configNode = null;

    /**
     * Instance fields initialise in declaration order, so mgcpMapToken is 0,
     * commandQueueLimitToken is 9 and rootToken is 10.
     */
    private int tokenCounter = 0;
    private final int mgcpMapToken = tokenCounter++;
    private final int mapNameToken = tokenCounter++;
    private final int callAgentToken = tokenCounter++;
    private final int callAgentIpToken = tokenCounter++;
    private final int callAgentGroupToken = tokenCounter++;
    private final int gatewayToken = tokenCounter++;
    private final int gatewayIpToken = tokenCounter++;
    private final int gatewayGroupToken = tokenCounter++;
    private final int commandQueueToken = tokenCounter++;
    private final int commandQueueLimitToken = tokenCounter++;
    private final int rootToken = tokenCounter++;

    /**
     * These constants serve both as slot indexes and as form selectors. callAgentValue (0) is used
     * as the argument slot and gatewayValue (1) as the selector slot. The selector values are 1
     * for call-agent, 2 for gateway and 3 for command-queue.
     */
    private final int callAgentValue = 0;
    private final int gatewayValue = 1;
    private final int commandQueueValue = 2;
    private final int mapNameValue = 3;

    public MgcpMapCommand(HandlerChain parent) {
        registry = parent;
        configNode = parent.snapshot();
        buildSyntaxTree();
        registerCommands();
    }

    private void registerCommands() {
        registry.addHandler("mgcp-map", this);
        configNode.registerHandler("call-agent", this);
        configNode.registerHandler("gateway", this);
        configNode.registerHandler("command-queue", this);
    }

    private void buildSyntaxTree() {

        initRootNode(rootToken);

        // command-queue stores 3 in int slot 1 and its limit as a string in slot 0.
        addElseNode(commandQueueLimitToken, rootToken, -1, callAgentValue, " mgcp map command queue limit");
        addRangeHelpNode(commandQueueToken, commandQueueLimitToken, -1, gatewayValue, mapNameValue, "command-queue", "mgcp map command queue");

        addElseNode(gatewayGroupToken, rootToken, -1, callAgentValue, "mgcp map gate way group id");
        // The IP goes through a long node into slot 0 and the group id through an else node into
        // slot 0; execute fetches them with getValue and getString.
        addLongNode(gatewayIpToken, gatewayGroupToken, -1, callAgentValue, "mgcp gate way ip adress");
        addRangeHelpNode(gatewayToken, gatewayIpToken, commandQueueToken, gatewayValue, commandQueueValue, "gateway", "mgcp map gateway");

        addElseNode(callAgentGroupToken, rootToken, -1, callAgentValue, "mgcp call agent group id");
        addLongNode(callAgentIpToken, callAgentGroupToken, -1, callAgentValue, "mgcp call agent ip address");
        addRangeHelpNode(callAgentToken, callAgentIpToken, gatewayToken, gatewayValue, gatewayValue, "call-agent", "mgcp call agent");

        addElseNode(mapNameToken, rootToken, -1, callAgentValue, "mgcp map name");
        addHelpNode(mgcpMapToken, mapNameToken, callAgentToken, "mgcp-map", "mgcp-map main command");
    }

    /**
     * Accept parsed commands and modify the appliance config to match.
     */
    public Object execute(TokenReader reader) throws CommandException {
        FirewallConfig config = reader.getConfig();
        MgcpMapCollection mgcpMaps = config.getServiceConfig().getMgcpMaps();
        MgcpMap map = null;
        // Selector 0 is the mgcp-map form. A new MgcpMap named by string slot 0 replaces the
        // node's data, so a later mgcp-map command starts a separate map.
        switch (reader.getInt(gatewayValue)) {
            case callAgentValue:
                map = new MgcpMap(reader.getString(callAgentValue));
                configNode.setData(map);
                registry.setCurrent(configNode);
                break;
            case gatewayValue:
                // The sub-command branches reuse the map stored by the last mgcp-map command.
                map = (MgcpMap) configNode.getData();
                map.addCallAgent(reader.getString(callAgentValue), reader.getValue(callAgentValue));
                break;
            case commandQueueValue:
                map = (MgcpMap) configNode.getData();
                map.addGateway(reader.getString(callAgentValue), reader.getValue(callAgentValue));
                break;
            case mapNameValue:
                map = (MgcpMap) configNode.getData();
                // A limit that is not a decimal long makes Long.parseLong throw
                // NumberFormatException.
                map.setCommandQueueSize(Long.parseLong(reader.getString(callAgentValue)));
                break;
        }
        // This runs after every branch, so each sub-command passes the current map to addMap
        // again.
        mgcpMaps.addMap(map);
        return null;
    }
}
