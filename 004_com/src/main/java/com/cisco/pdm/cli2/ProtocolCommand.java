/*
 * Handles the object-group protocol line. Each call creates a protocol group named from string
 * slot 1, stores it on a snapshot node of the object-group registry, makes that node current and
 * adds the group to the configuration. Description sub-commands attach to the same node through
 * addDescriptionHandler. They reach the group through getProtocolData or getDescriptionTarget,
 * which both return that node's data.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class ProtocolCommand extends CommandTree implements
  DescriptionCommand2.DescriptionOwner {

  private ObjectGroupCommand2 configContext;

  private HandlerChain nodeRegistry;

  private CommandNode dataNode;

  /**
   * Gives the three node ids 0, 1 and 2 in declaration order. The root takes the last increment
   * here, so the counter ends at 3.
   */
  static int ordinalCounter = 0;

  private final static int PROTOCOL_NODE = ordinalCounter++;

  private final static int PROTOCOL_GROUP_NODE = ordinalCounter++;

  private final static int PROTOCOL_ROOT_NODE = ordinalCounter++;

  public ProtocolCommand(ObjectGroupCommand2 config) {
    configContext = config;
    nodeRegistry = configContext.getRegistry();
    dataNode = nodeRegistry.snapshot();
    buildCommandTree();
    registerCommand();
  }

  private void registerCommand() {
    configContext.addEntry("protocol", this);
  }

  public void addDescriptionHandler(String keyword, CommandHandler handler) {
    dataNode.registerHandler(keyword, handler);
  }

  public com.cisco.pdm.pdmdata.ProtocolGroup getProtocolData() {
    return (com.cisco.pdm.pdmdata.ProtocolGroup) dataNode.getData();
  }

  /**
   * Returns the same object as getProtocolData, typed as a named entry for the description
   * handlers.
   */
  public com.cisco.pdm.pdmdata.NamedEntry getDescriptionTarget() {
    return (com.cisco.pdm.pdmdata.NamedEntry) dataNode.getData();
  }

  public Object execute(TokenReader reader) {
    FirewallConfig config = reader.getConfig();
    // creates a new protocol group, makes it the data of the
    // current node and links it with the config
    com.cisco.pdm.pdmdata.ProtocolGroup protocols =
      new com.cisco.pdm.pdmdata.ProtocolGroup(reader.getString(1));
    dataNode.setData(protocols);
    nodeRegistry.setCurrent(dataNode);
    // The parent is set before addServerRule is given the group.
    protocols.setParent2(config);
    config.addServerRule(protocols);
    return null;
  }

  public void buildCommandTree() {
    initRootNode(PROTOCOL_ROOT_NODE);
    addElseNode(PROTOCOL_GROUP_NODE, PROTOCOL_ROOT_NODE, -1, 1,
                "protocol group name");
    addHelpNode(PROTOCOL_NODE, PROTOCOL_GROUP_NODE, -1, "protocol",
                "protocol keyword");
  }

}
