/*
 * Registers a handler for lines that begin with "<System>". Its loadConfig method passes the whole
 * command line into the firewall's configuration document loader. execute does nothing and returns
 * null.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import java.io.ByteArrayInputStream;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public class SystemXmlCommands
extends StateMachine {
  private CommandStack registry;
  public static final int xmlStartNodeId = 0;
  public static final int xmlStartKeyword = 1;

  public SystemXmlCommands(CommandStack commandRegistry) {
    this.registry = commandRegistry;
    this.buildTree();
    this.registerKeywords();
  }

  private void registerKeywords() {
    this.registry.register("<System>", (StateMachine)this);
  }

  @Override
  public Object execute(CommandArgs commandArgs) {
    return null;
  }

  public Object loadConfig(CommandArgs commandArgs)
  throws CodedException {
    Firewall firewall = commandArgs.getConfig();
    String string2 = commandArgs.getLine();
    // getBytes with no charset argument uses the platform default encoding, so how non-ASCII
    // characters are read depends on the host.
    byte[] byArray = string2.getBytes();
    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byArray);
    firewall.getConfigDocument().load(byteArrayInputStream);
    return null;
  }

  private void buildTree() {
    // The tree holds only node 0, the "<System>" keyword, which leads to root id 1.
    this.resetToEmpty(1);
    this.addKeywordNode(0, 1, 1, "<System>", "xml start");
  }
}
