/*
 * Recognises the version header line "Cisco Secure PIX Firewall Version", followed by a free
 * token, a parenthesised free token, and a closing parenthesis. It registers this object under
 * "Cisco". execute reads the two captured strings into locals but changes no configuration and
 * returns null.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

public class CiscoCommand extends CommandTree {

  private HandlerChain registry;

  // ----------------------------------------------------------
  public CiscoCommand(HandlerChain registry) {

    this.registry = registry;
    buildTree();
    registerCisco();
  }

  // ----------------------------------------------------------
  private void registerCisco() {
    registry.addHandler("Cisco", this);
  }

  // ----------------------------------------------------------
  public String getDescription()
  {
    return null;
  }

  // ----------------------------------------------------------
  public Object execute(TokenReader reader) {
    FirewallConfig fw = reader.getConfig();

    String licValue = reader.getString(0);
    String locValue = reader.getString(1);

    return null;
  }

  // ----------------------------------------------------------
  private void buildTree() {
    // The ids here are literals rather than named constants. The keyword chain runs from 8 down to
    // 0 and the root is 13. The else nodes use string slots 0 and 1, which execute reads back.
    initRootNode(13);
    addHelpNode(8, 13, -1, ")", "");
    addElseNode(7, 8, -1, 1, "");
    addHelpNode(6, 7, -1, "(", "");
    addElseNode(5, 6, -1, 0, "");
    addHelpNode(4, 5, -1, "Version", "");
    addHelpNode(3, 4, -1, "Firewall", "");
    addHelpNode(2, 3, -1, "PIX", "");
    addHelpNode(1, 2, -1, "Secure", "");
    addHelpNode(0, 1, -1, "Cisco", "");
  }
}
