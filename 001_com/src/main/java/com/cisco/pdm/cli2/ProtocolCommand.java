package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/**
This class handles the protocol object-group command.
*/

public class ProtocolCommand extends StateMachine implements Grammar, DescriptionCommand2.DescriptionOwner{
  
  //A reference to the ObjectGroupCommand instance.
  private ObjectGroupCommand registry;
  
  //State machine configuration values

  static int nextIndex = 0;
  
  //A reference to the command registry.
  private CommandStack moduleRegistry;
  
  //Storage for the command state.
  private CommandNode protocolTree;

  private static final int protocolKeyword = nextIndex++,
                           protocolGroupNameNode = nextIndex++,
                           rootNode = nextIndex++;

                           
  /**
  Class constructor.
  @param reference - a reference to the ObjectGroupCommand.
  */
  public ProtocolCommand(ObjectGroupCommand reference){
    registry = reference;
    moduleRegistry = registry.getStack();
    // The stack state is captured before this command adds its own nodes. Handlers given to
    // addRule go into this snapshot, and execute restores it.
    protocolTree = moduleRegistry.snapshot();
    defineCommands();
    registerCommand();
  }
  
  /**
  This function registers the command handler with the matcher.
  */
   private void registerCommand(){
    registry.addCommand("protocol", this);
  }

  /**
  Registers a handler with this command's tree.
  @param identification - the name the handler is registered under.
  @param handler - the command being registered.
  */
  @Override
  public void addRule(String identification, CommandCallback handler){
    // Handlers go into protocolTree rather than into the stack's current state.
    protocolTree.registerHandler(identification, handler);
  }
  
  public com.cisco.pdm.pdmdata.acl.ServiceGroup currentProtocol(){
    // Both accessors cast the tree value, so a value that is not a ServiceGroup throws
    // ClassCastException.
    return (com.cisco.pdm.pdmdata.acl.ServiceGroup) protocolTree.getValue();
  }
  
  @Override
  public com.cisco.pdm.pdmdata.acl.ServiceGroup getRoot(){
    return (com.cisco.pdm.pdmdata.acl.ServiceGroup)protocolTree.getValue();
  }

  /**
  Associates the reference with the protocol name node and adds it to 
  the NameTable.  Reregisters its tree and sets the CommandStack to use it.
  */
  @Override
  public Object execute(CommandArgs commandArgs){
    // The group built here goes through findOrAdd, and whatever it returns becomes the tree value.
    com.cisco.pdm.pdmdata.acl.ServiceGroup current = (com.cisco.pdm.pdmdata.acl.ServiceGroup)commandArgs
      .getConfig().getNameTable()
      .addNetworkObject(
      new com.cisco.pdm.pdmdata.acl.ServiceGroup
        (256, 
        commandArgs.getString(1)));
    // The value is set before the tree is restored, so the restored state already carries the
    // current group.
    protocolTree.setValue(current);
    moduleRegistry.restore(protocolTree);
    return null;
  }
  
  /**
  Creates the parser's tree.
  */
  public void defineCommands(){

    resetToEmpty(rootNode);
    addNot(protocolGroupNameNode, rootNode, -1, 1, "protocol group name");
    addLiteral(protocolKeyword, protocolGroupNameNode, -1, "protocol", "protocol keyword");
  }

  /*
   * The older generation's parser: "object-group protocol <name>" creates a protocol group and
   * sends the following lines to the handlers added through addDescriptionHandler.
   */
  // Set in both constructors: the node of the generation that did not build this command takes that
  // generation's child registrations (each child registers with both) and is never made current.
  private CommandNode dataNode = new CommandNode(null);

  public ProtocolCommand(final ObjectGroupCommand2 config) {
    protocolTree = new CommandNode(null);
    final HandlerChain nodeRegistry = config.getRegistry();
    dataNode = nodeRegistry.snapshot();
    config.addEntry("protocol", new CommandTree() {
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

      {
        initRootNode(2);
        addElseNode(1, 2, -1, 1,
                    "protocol group name");
        addHelpNode(0, 1, -1, "protocol",
                    "protocol keyword");
      }
    });
  }

  public void addDescriptionHandler(String keyword, CommandHandler handler) {
    dataNode.registerHandler(keyword, handler);
  }

  public com.cisco.pdm.pdmdata.ProtocolGroup getProtocolData() {
    return (com.cisco.pdm.pdmdata.ProtocolGroup) dataNode.getData();
  }

  public com.cisco.pdm.pdmdata.NamedEntry getDescriptionTarget() {
    return (com.cisco.pdm.pdmdata.NamedEntry) dataNode.getData();
  }
}
