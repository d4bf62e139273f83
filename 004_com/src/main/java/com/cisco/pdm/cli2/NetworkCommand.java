/*
 * Handles the network object-group command. It looks up a NetworkObjectGroup by the name in string
 * slot 0, stores it in a snapshot CommandNode and makes that node current. Description handlers
 * registered through addDescriptionHandler hang off the same node, so through getDescriptionTarget
 * they act on the group chosen by the last network command. Registration goes through the parent
 * ObjectGroupCommand2's addEntry, and the registry is taken from that parent.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NamedEntry;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;

public class NetworkCommand extends CommandTree implements DescriptionCommand2.DescriptionOwner {
    private ObjectGroupCommand2 parent;
    private HandlerChain registry;
    private CommandNode configNode;

    private static final int networkToken = 0;
    private static final int objectGroupNameToken = networkToken + 1;
    private static final int rootToken = objectGroupNameToken + 1;

    public NetworkCommand(ObjectGroupCommand2 parent) {
        this.parent = parent;
        this.registry = parent.getRegistry();
        configNode = registry.snapshot();
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand() {
        parent.addEntry("network", this);
    }

    public void addDescriptionHandler(String command, CommandHandler child) {
        configNode.registerHandler(command, child);
    }

    public NetworkObjectGroup getNetworkGroup() {
        return (NetworkObjectGroup)configNode.getData();
    }

    /**
     * Returns the same node data as getNetworkGroup, cast to NamedEntry for the description
     * handlers.
     */
    public NamedEntry getDescriptionTarget() {
        return (NamedEntry)configNode.getData();
    }

    public Object execute(TokenReader reader) {
        FirewallConfig config = reader.getConfig();
        // Whatever this lookup returns, null included, becomes the node data.
        NetworkObjectGroup group = config.findNatRuleByKey(reader.getString(0));
        configNode.setData(group);
        registry.setCurrent(configNode);
        return null;
    }

    public void buildSyntaxTree() {
        initRootNode(rootToken);

        addElseNode(objectGroupNameToken, rootToken, -1, 0, "object-group name");
        addHelpNode(networkToken, objectGroupNameToken, -1, "network", "network keyword");
    }
}
