/*
 * Handles the 'enable' keyword for the service held by a ServiceInsertionHandler. The single
 * literal node stores 1 in slot 0, and execute turns that into setEnabled(true); any other value
 * in slot 0 gives false.
 */
package com.cisco.pdm.cli2;

/**
 * <p>Command to handle the 'enable' keyword.
 *
 */
public class EnableKeywordCommand extends StateMachine {

  private ServiceInsertionHandler context;
  static int idCounter = 0;
  public static final int enableId = idCounter++;
  public static final int enableArgId = idCounter++;
  public static final int rootId = idCounter++;

  public EnableKeywordCommand(ServiceInsertionHandler context) {
    this.context = context;
    defineParameters();
    registerSelf();
  }

  private void registerSelf() {
    // This registers through the handler's property table rather than a CommandStack.
    context.putProperty("enable", this);
  }

  @Override
  public Object execute(CommandArgs cargs) {
    context.getServiceInfo().setEnabled(cargs.getInt(0) == 1);
    return null;
  }

  private void defineParameters() {
    resetToEmpty(rootId);
    addLiteralRange(enableId, rootId, -1, 0, 1, "enable", " keyword enable");
  }
}
