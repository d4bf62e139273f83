/*
 * Handles "enable <nameif>". execute looks up the named interface in the config held by the token
 * reader and sets its WebVPN flag. If no interface has that name, it returns a message instead.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.Interface;

public class WebVpnEnableAttributes extends CommandTree {
  public WebVpnEnableAttributes(WebvpnCommand config) {
    this.config = config;
    defineAttributes();
    registerKeywords();
  }

  private void registerKeywords() {
    config.registerHandler("enable", this);
  }
  
  public Object execute(TokenReader tkns) {
    String interfaceName = tkns.getString(0);
    Interface interfc = tkns.getConfig().findInterfaceByName(interfaceName);
    if (interfc != null){
      // The flag is true only when integer slot 0 holds 1; any other value, 0 included, turns
      // WebVPN off for the interface.
      interfc.setWebvpnEnabled(tkns.getInt(0) == 1);
    }
    else {
      // A non-null result carries this message; success returns null.
      return interfaceName + " not found for WebVPN.";
    }
    return null;
  }
  
  public void defineAttributes() {
    initRootNode(this.rootNode);
    addElseNode(this.nameifValue,this.rootNode,-1,defaultCode,"nameif value");
    addHelpNode(this.enableKeyword,this.nameifValue,-1,"enable","keyword enable");
  }

  private WebvpnCommand config;
  private static int counter = 0;

  private static final int enableKeyword = counter++;
  private static final int nameifValue = counter++;
  
  private static final int rootNode = counter;

  private static final int defaultCode = 0;
}
