/*
 * Handles the ldap attribute-map line by selecting or creating a named LDAP attribute map and
 * switching the handler chain to a node that carries it. The constructor takes a snapshot of the
 * registry into a holder node. execute stores the chosen map on that holder and makes the holder
 * current. Handlers attached to the holder through attachListener read the map back via
 * getCurrentServer.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.collection.HashCollection;

public class LdapCommand extends CommandTree {

  private HandlerChain registry;

  private CommandNode ldapHolder;

  private static int ordinalCounter = 0;

  private final static int LDAP_ROOT_NODE = ordinalCounter++;

  private final static int ATTRIBUTE_MAP_NODE = ordinalCounter++;

  private final static int ATTRIBUTE_MAP_GROUP_NODE = ordinalCounter++;

  private final static int LDAP_SETTINGS_ROOT = ordinalCounter;

  /**
   * Index of the string slot holding the map name. buildCommandTree and execute both use this one
   * field, so the two stay in step.
   */
  private int argIndex = 0;

  public LdapCommand(HandlerChain registry) {
    this.registry = registry;
    ldapHolder = registry.snapshot();
    buildCommandTree();
    registerCommand();
  }

  public Object execute(TokenReader reader) {
    String addr = reader.getString(argIndex);
    HashCollection nameList = reader.getConfig().getReferences().getLdapAttributeMaps();
    com.cisco.pdm.pdmdata.auth.LdapAttributeMap server =
      (com.cisco.pdm.pdmdata.auth.LdapAttributeMap) nameList.get(addr);
    // An existing map of this name is reused as the same object, but its handlers are cleared
    // first.
    if (server != null) {
      server.clearHandlers();
    } else {
      server =
        new com.cisco.pdm.pdmdata.auth.LdapAttributeMap(addr);
      nameList.add(server);
    }
    ldapHolder.setData(server);
    registry.setCurrent(ldapHolder);
    return null;
  }

  com.cisco.pdm.pdmdata.auth.LdapAttributeMap getCurrentServer() {
    return (com.cisco.pdm.pdmdata.auth.LdapAttributeMap) ldapHolder.getData();
  }

  void attachListener(String keyword, CommandHandler handler) {
    ldapHolder.registerHandler(keyword, handler);
  }

  private void registerCommand() {
    registry.addHandler("ldap", this);
  }

  public void buildCommandTree() {
    initRootNode(LDAP_SETTINGS_ROOT);
    addElseNode(ATTRIBUTE_MAP_GROUP_NODE, LDAP_SETTINGS_ROOT, -1,
                argIndex, "");
    addHelpNode(ATTRIBUTE_MAP_NODE, ATTRIBUTE_MAP_GROUP_NODE, -1, 
                "attribute-map", "");
    addHelpNode(LDAP_ROOT_NODE, ATTRIBUTE_MAP_NODE, -1, "ldap", "");
  }
}
