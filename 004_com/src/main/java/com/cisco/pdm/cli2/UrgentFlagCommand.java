/*
 * Sets a TCP map's urgent-flag handling for the urgent-flag allow or clear subcommand, on the
 * TcpMap store held by the owning TcpMapCommand.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

/**
 * Handles the TCP map setting <b>urgent-flag</b> { allow | clear }.
 */
public class UrgentFlagCommand extends CommandTree {
  private TcpMapCommand registry;
  static int nextToken = 0;

  public UrgentFlagCommand(TcpMapCommand registry) {
    this.registry = registry;
    defineTokens();
    registerSelf();
  }

  private void registerSelf() {
    registry.addEntry("urgent-flag", this);
  }

  /**
   * Numbered 0 to 3 in declaration order; TOKEN_BASE is both the node count and the end of the
   * command.
   */
  public final static int TOKEN_ROOT    = nextToken++;
  public final static int TOKEN_ALLOW   = nextToken++;
  public final static int TOKEN_CLEAR   = nextToken++;
  public final static int TOKEN_BASE = nextToken++;

  /**
   * The values the allow and clear nodes store in int slot 1, which execute compares against.
   */
  final int allowValue = 1;
  final int clearValue = 2;

  public Object execute(TokenReader reader) {
    String allowAlt = TcpMap.defaultUrgentFlag;

    FirewallConfig config = reader.getConfig();
    TcpMap tcpMapStore = registry.getTcpMapStore();
    reader.getInt(1);

    // A value of 1 selects TcpMap.allowAlt and 2 selects TcpMap.clearAlt; any other value leaves
    // the setting as it was.
    if(reader.getInt(1) == allowValue) tcpMapStore.setUrgentFlag(TcpMap.allowAlt);
    if(reader.getInt(1) == clearValue) tcpMapStore.setUrgentFlag(TcpMap.clearAlt);
    return null;
  }

  public void defineTokens() {
    initRootNode(TOKEN_BASE);

    addRangeHelpNode(TOKEN_CLEAR, TOKEN_BASE, -1, 1, clearValue, "clear", "urgent-flag clear");
    addRangeHelpNode(TOKEN_ALLOW, TOKEN_BASE, TOKEN_CLEAR, 1, allowValue, "allow", "urgent-flag allow");

    addHelpNode(TOKEN_ROOT, TOKEN_ALLOW, -1, "urgent-flag", "urgent-flag keyword");
  }
  
}
