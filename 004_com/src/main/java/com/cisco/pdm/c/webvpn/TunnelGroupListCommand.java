/*
 * Accepts "tunnel-group-list enable" in webvpn mode and marks the tunnel-group list as enabled in
 * the WebvpnCommand's current config.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;

/**
 * Tunnel Group List Commands
 */
public class TunnelGroupListCommand extends CommandTree{

  private WebvpnCommand webvpn;

  private static int tokenCounter = 0;
  private static final int TOKEN_TUNNEL_GROUP_LIST = tokenCounter++;
  private static final int TOKEN_ENABLE = tokenCounter++;
  private static final int TOKEN_COUNT = tokenCounter;

  public TunnelGroupListCommand(WebvpnCommand webvpn){
    this.webvpn = webvpn;
    defineTokens();
    registerListener();
  }

  public Object execute(TokenReader reader){
    // No token value is checked here, so any line this tree accepts sets the flag to true; nothing
    // here sets it back to false.
    webvpn.getWebVpnConfig().setTunnelGroupListEnabled(true);
    return null;
  }

  private void registerListener(){
    webvpn.registerHandler("tunnel-group-list", this);
  }

  public void defineTokens(){
    initRootNode(TOKEN_COUNT);
    addHelpNode(TOKEN_ENABLE, TOKEN_COUNT, -1, "enable", "keywoard enable");
    addHelpNode(TOKEN_TUNNEL_GROUP_LIST, TOKEN_ENABLE, -1, "tunnel-group-list", "keyword tunnel-group-list");
  }


}
