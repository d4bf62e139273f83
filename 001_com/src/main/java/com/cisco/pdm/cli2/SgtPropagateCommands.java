/*
 * Recognises "propagate sgt", registered under "propagate" on a CtsManualCommand. On execute it
 * calls setSgtPropagate(false) on the device config of that command's session, reading no argument
 * slot.
 */
package com.cisco.pdm.cli2;

public class SgtPropagateCommands extends StateMachine {
  static int tokenCounter = 0;
  public static final int propagateToken = tokenCounter++;
  public static final int sgtToken = tokenCounter++;
  public static final int rootNode = tokenCounter++;
  private CtsManualCommand configContext;

  public SgtPropagateCommands(CtsManualCommand configContext) {
    this.configContext = configContext;
    this.configContext.register("propagate", this);
    buildCommandTree();
  }

  public String describe() {
    return null;
  }

  @Override
  public Object execute(CommandArgs args) {
    configContext.session.getDeviceConfig().setSgtPropagate(false);
    return null;
  }

  private void buildCommandTree() {
    resetToEmpty(rootNode);
    // Declared in reverse, so "propagate" comes first in the command and "sgt" second.
    addLiteral(sgtToken, rootNode, rootNode, "sgt", " propagate SGT ");
    addLiteral(propagateToken, sgtToken, -1, "propagate",
        " propagate SGT ");
  }

}
