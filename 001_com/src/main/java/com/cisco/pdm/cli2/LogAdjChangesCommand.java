package com.cisco.pdm.cli2;

/**
This class  handles configuring the log-adj-changes of an OSPF module.
*/
public class LogAdjChangesCommand extends StateMachine{
  //The reference to the RouterCommands instance.
  private RouterCommands registry;

  //State machine variables

  static int nextIndex = 0;

  /**
   * rootNode equals the count of the names before it.
   */
  public static final int logAdjChangesKeyword = nextIndex++,
                          detailNode = nextIndex++,
                          rootNode = nextIndex;

  final int enabledFlag = 1;

  public LogAdjChangesCommand(RouterCommands reference) {
    registry = reference;
    defineCommands();
    registerCommand();
  }
  //Registers this command with the registry.
  private void registerCommand(){
    registry.addPrimaryListener("log-adj-changes", this);
  }
  @Override
  public Object execute(CommandArgs commandArgs) {
    // Logging is always enabled. Detail is true only when slot 1 holds 1, which the "detail"
    // keyword supplies.
    registry.getPrimary().setLogAdjChanges(true, (commandArgs.getInt(1) == 1));
    return null;
  }
  public void defineCommands(){
    resetToEmpty(rootNode);
    addLiteralRange(detailNode, rootNode, rootNode, 1, 1, "detail", "detail keyword");
    addLiteral(logAdjChangesKeyword, detailNode, -1, "log-adj-changes", "log-adj-changes keyword ");
  }
}
