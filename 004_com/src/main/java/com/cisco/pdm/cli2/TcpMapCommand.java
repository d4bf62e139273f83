/*
 * Handles "tcp-map NAME" lines. execute creates a TcpMap named from string slot 0 and stores it as
 * the data of a node snapshotted from the handler chain at construction. It then makes that node
 * current and adds the map to the service config's MapRegistry. Handlers added through addEntry
 * are registered on that same node. getTcpMapStore returns whatever map the latest execute stored
 * there.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.gtpmap.MapRegistry;
import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

public class TcpMapCommand extends CommandTree {
  private HandlerChain registry;
  private CommandNode tcpMapStore;

  public TcpMapCommand(HandlerChain registry) {

    this.registry = registry;
    // Taken once per command object, so every tcp-map line reuses this node and replaces its data.
    tcpMapStore = registry.snapshot();
    buildTree();
    registerTcpMap();
  }

  // ----------------------------------------------------------
  private void registerTcpMap() {
    registry.addHandler("tcp-map", this);
  }

  // ----------------------------------------------------------
  public void addEntry(String name, CommandHandler handler) {
    tcpMapStore.registerHandler(name, handler);
  }

  // ----------------------------------------------------------
  public TcpMap getTcpMapStore() {
    // The cast relies on execute, the only code here that sets this node's data, having stored a
    // TcpMap.
    return (TcpMap) tcpMapStore.getData();
  }

  // ----------------------------------------------------------
  public Object execute(TokenReader reader) {

    FirewallConfig config = reader.getConfig();
    MapRegistry mapRegistry = config.getServiceConfig().getMapRegistry();

    TcpMap map = new TcpMap(reader.getString(0));
    tcpMapStore.setData(map);
    
    registry.setCurrent(tcpMapStore);
    mapRegistry.addMap(map);
    return null;
  }

  // ----------------------------------------------------------
  static int counter = 0;
  public static final int tcpMapNode = counter++;
  public static final int tcpMapNameNode = counter++;
  public static final int rootNode = counter;

  // ----------------------------------------------------------
  public void buildTree() {

    // tcpMapNode, id 0, is added last and leads to the name node, which uses string slot 0.
    initRootNode(rootNode);
    addElseNode(tcpMapNameNode, rootNode, -1, 0, "tcp map name");
    addHelpNode(tcpMapNode, tcpMapNameNode, -1, "tcp-map", "tcp-map"); 
  }
}
