/*
 * Handles the interface command, which selects an interface by name and makes a shared CommandNode
 * current, so that child commands registered through addChild act on it. The node is a snapshot
 * taken from the parent HandlerChain in the constructor. execute fills the node's data with a
 * pdmdata Interface when the reader carries a FirewallConfig, and otherwise with a context
 * InterfaceConfig from the reader's parser. Children read that data back through
 * getInterfaceConfig or getIpsecConfig, so they see the interface chosen by the latest interface
 * command.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.InterfaceData;

public class InterfaceCommand extends CommandTree {
    private HandlerChain registry;
    /**
     * This node is shared with child handlers; its data holds the interface selected by the most
     * recent execute.
     */
    private CommandNode configNode;

    private static int tokenCounter = 0;
    public static final int interfaceToken = tokenCounter++;
    public static final int ethernetNameToken = tokenCounter++;
    public static final int rootToken = tokenCounter;


    public InterfaceCommand(HandlerChain parent) {
        registry = parent;
        configNode = parent.snapshot();
        buildSyntaxTree();
        registerCommand();
    }

    private void registerCommand() {
        registry.addHandler("interface", this);
    }

    public void addChild(String command, CommandHandler child) {
        configNode.registerHandler(command, child);
    }

    /**
     * This casts the same node data that getInterfaceConfig casts, so each getter works only when
     * execute stored an object of the matching type.
     */
    public InterfaceData getIpsecConfig() {
        return (InterfaceData)configNode.getData();
    }

    public Interface getInterfaceConfig() {
        return (Interface)configNode.getData();
    }

    public String getName() {
        return null;
    }

    /**
     * Reuses an existing interface with this name, or builds a new one bound to config.
     */
    private Interface findOrCreateInterface(FirewallConfig config, String name) {
        Interface ifsetting = config.findInterfaceByName(name);
        if (ifsetting == null)
            ifsetting = new Interface(config, name);
        return ifsetting;
    }

    public Object execute(TokenReader reader) {
        String interfaceName = reader.getString(0);
        Object newConfig = null;

        if (reader.getConfig() != null) {
            FirewallConfig config = reader.getConfig();
            Interface ifsetting = findOrCreateInterface(config, interfaceName);
            // The name is added to the pool config on every execute, including when the interface
            // already existed.
            config.getPoolConfig().addInterfaceName(interfaceName);
            configNode.setData(ifsetting);
        } else {
            // Without a FirewallConfig, the lookup goes through the parser, and a missing
            // interface is created with -1 as its third argument.
            com.cisco.pdm.pdmdata.context.InterfaceConfig ifConfig = reader.getParser().findInterface(interfaceName);
            if (ifConfig == null)
                ifConfig = new com.cisco.pdm.pdmdata.context.InterfaceConfig(reader.getParser(), interfaceName, -1);
            configNode.setData(ifConfig);
        }
        // Making the node current is what routes the following sub-commands, such as ipv6, to the
        // interface just stored.
        registry.setCurrent(configNode);
        return null;
    }

    private void buildSyntaxTree() {
        initRootNode(rootToken);
        addElseNode(ethernetNameToken, rootToken, -1, 0, "Ethernet0");
        addHelpNode(interfaceToken, ethernetNameToken, -1, "interface", "interface");
    }
}
