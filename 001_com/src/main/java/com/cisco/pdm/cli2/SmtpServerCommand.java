package com.cisco.pdm.cli2;

/**
This class handles configuration of a smtp server.
*/

public class SmtpServerCommand  extends StateMachine{
  private CommandStack registry;

  //State machine variables.

  static int nextIndex = 0;

  public static final int smtpServerKeyword = nextIndex++,
                          primaryServerNode = nextIndex++,
                          secondaryServerNode = nextIndex++,
                          rootNode = nextIndex;

  /**
   * Slot 0 holds the primary server and slot 1 the secondary.
   */
  final int noneValue = 0,
            oneValue = 1;

  public SmtpServerCommand(CommandStack reference) {
    registry = reference;
    defineCommands();
    registerCommand();
  }
  private void registerCommand(){
    registry.register("smtp-server", this);
  }
  @Override
  public Object execute(CommandArgs commandArgs){
    com.cisco.pdm.pdmdata.Firewall config = commandArgs.getConfig();
    // The primary server is always overwritten, while the secondary is set only when slot 1 holds
    // an address. Otherwise the existing secondary is kept.
    com.cisco.pdm.pdmdata.IpAddress address = commandArgs.getObject(0);
    config.getSystemSettings().getSmtpServer().setHostAddress(address.toString()); // "smtp-server {primary} {secondary}": the first field
    address = commandArgs.getObject(1);
    if(address != null)
      config.getSystemSettings().getSmtpServer().setHostName(address.toString());
    return null;
  }
  private void defineCommands(){
    // Each call refers only to nodes added above it, so the tree is built from the leaves up to
    // the keyword.
    resetToEmpty(rootNode);
    addChar(secondaryServerNode, rootNode, rootNode, oneValue, "secondary server");
    addChar(primaryServerNode, secondaryServerNode, -1, noneValue, "primary server");
    addLiteral(smtpServerKeyword, primaryServerNode, -1, "smtp-server", "set SMTP server name");
  }
}
