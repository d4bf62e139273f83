/*
 * Handles "synack-data allow|drop" under a TCP map command by setting the synack-data action on
 * the TcpMap that TcpMapCommand currently holds.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class SynackDataConfig extends StateMachine {
  private TcpMapCommand registry;

  static int idCounter = 0;

  public static final int synackDataNode = idCounter++;

  public static final int allowNode = idCounter++;

  public static final int dropNode = idCounter++;

  public static final int synackRootNode = idCounter++;

  /**
   * allow and drop write these values into int slot 1, and execute maps them to TcpMap.ALLOW and
   * TcpMap.DROP.
   */
  final int modeAllow = 1;
  
  final int modeDrop = 2;

  public SynackDataConfig(TcpMapCommand registry) {
    this.registry = registry;
    defineCommands();
    registerCallbacks();
  }

  private void registerCallbacks() {
    registry.registerSubcommand("synack-data", this);
  }

  @Override
  public Object execute(CommandArgs args) {
    TcpMap tcpMap = registry.getTcpMap();
    // Any other value in slot 1 fails both tests and leaves the map unchanged.
    if (args.getInt(1) == modeAllow) {
      tcpMap.setSynackData(TcpMap.ALLOW);
    }
    if (args.getInt(1) == modeDrop) {
      tcpMap.setSynackData(TcpMap.DROP);
    }
    return null;
  }

  public void defineCommands() {
    resetToEmpty(synackRootNode);
    // drop is added first because allow names it as its alternative, so it must already exist.
    addLiteralRange(dropNode, synackRootNode, -1, 1, modeDrop, "drop",
        "synack-data drop");
    addLiteralRange(allowNode, synackRootNode, dropNode, 1, modeAllow,
        "allow", "synack-data allow");
    addLiteral(synackDataNode, allowNode, -1, "synack-data",
        "synack-data keyword");
  }
}
