/*
 * Handles "port <n>". The grammar accepts the keyword followed by a number in 1..65535, stored in
 * integer slot 1, and execute writes that number as the WebVPN port.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class PortAttributes extends CommandTree {

  public PortAttributes(WebvpnCommand config) {
    this.config = config;
    defineAttributes();
    registerKeywords();
  }

  private void registerKeywords() {
    config.registerHandler("port", this);
  }
  
  public Object execute(TokenReader tkns) {
    WebVpnConfig vpn = config.getWebVpnConfig();
    vpn.setPort(tkns.getInt(1));
    return null;
  }

  public void defineAttributes() {
    initRootNode(this.rootNode);
    // The range node enforces 1 and 65535, so execute sets the port without a bounds check of its
    // own.
    addRangeNode(this.portNumber,this.rootNode,-1,1,1,65535,"webvpn port number");
    addHelpNode(this.portKeyword, this.portNumber, -1, "port", "keyword port");
  }
  
  private WebvpnCommand config;

  private static int counter = 0;

  private static final int portKeyword = counter++;
  private static final int portNumber = counter++;
  private static final int rootNode = counter;
}
