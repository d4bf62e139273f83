/*
 * Turns an "apcf <url>" line into a UrlEndpoint and adds it to the WebVPN config's diffable
 * container. The constructor builds the keyword-then-value grammar and registers this handler
 * under "apcf". After that, execute runs once per parsed line.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.webvpn.UrlEndpoint;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;

public class ApcfAttributes extends CommandTree {
  public ApcfAttributes(WebvpnCommand config) {
    this.config = config;
    defineAttributes();
    registerKeywords();
  }

  private void registerKeywords() {
    config.registerHandler("apcf", this);
  }
  
  public Object execute(TokenReader tkns) {
    WebVpnConfig webVpn = config.getWebVpnConfig();
    // The URL is read from string slot 1, the slot the value node was given through defaultArg.
    // Each call adds a new endpoint, so a repeated line adds a second child.
    UrlEndpoint apcfEntry = new UrlEndpoint(tkns.getString(1));
    webVpn.getDiffableContainer().addChild(apcfEntry);
    return null;
  }
  
  public void defineAttributes() {
    initRootNode(this.rootNode);
    addElseNode(this.apcfUrlValue,this.rootNode,-1,defaultArg,"apcf url");
    addHelpNode(this.apcfKeyword,this.apcfUrlValue,-1,"apcf","keyword apcf");
  }
  
  private WebvpnCommand config;
  private static int counter = 0;

  private static final int apcfKeyword = counter++;
  private static final int apcfUrlValue = counter++;
  /**
   * rootNode takes the count after the two ids (2), so it never collides with them.
   */
  private static final int rootNode = counter;
  
  private static final int defaultArg = 1;
  
}
