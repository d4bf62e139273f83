package com.cisco.pdm.cli2;

/**
 * <p>'floodguard enable|disable' handler.</p>
 */
public class FloodguardCommand extends StateMachine {

  private CommandStack registry;

  public static final int disableValue = 0;
  public static final int enableValue = 1;

  /**
   * Node ids are fixed by hand: 0 for "floodguard", 1 for "enable", 2 for "disable" and 3 for the
   * root; new nodes need ids distinct from these.
   */
  public static final int enableRootId = 2;
  public static final int rootId = 3;

  public FloodguardCommand(CommandStack registry) {
    this.registry = registry;
    defineParameters();
    registerSelf();
  }

  private void registerSelf() {
    // Just register root "floodguard".
    registry.register("floodguard", this);
  }

  @Override
  public Object execute(CommandArgs cargs) {
    return null;
  }

  public void defineParameters() {
    resetToEmpty(rootId);

    // Both literals store their value in slot 1: 0 for disable, 1 for enable.
    addLiteralRange(enableRootId, rootId, -1, 1, disableValue, "disable", "disable floodguard");
    addLiteralRange(1, rootId, enableRootId, 1, enableValue, "enable", "enable floodguard");
    addLiteral(0, 1, -1, "floodguard", "protect against flood attacks");
  }
  
}
