/*
 * Handles the interface-level delay command by storing an integer delay on the EIGRP interface
 * entry named after the current interface, and creates that entry first if the prefix manager has
 * none.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.eigrp.PrefixManager;

public class DelayConfig extends StateMachine {
  private InterfaceCommand registry;

  static int idCounter = 0;

  private static final int delayNode = idCounter++;

  private static final int delaySecondsNode = idCounter++;

  private static final int delayRootNode = idCounter;

  public DelayConfig(InterfaceCommand registry) {
    this.registry = registry;
    defineCommands();
    registerCallbacks();
  }

  private void registerCallbacks() {
    registry.addChildCommand("delay", this);
  }

  @Override
  public Object execute(CommandArgs args) {
    // The entry key is the display name of the interface whose configuration context this command
    // runs under.
    String intName = registry.getDeviceConfig().getDisplayName();

    // Slot 1 holds the number parsed by the range node, which accepts 1 up to Integer.MAX_VALUE.
    int delay = args.getInt(1);
    PrefixManager pm = args.getConfig().getExtraSettings().getPrefixManager();
    EigrpInterface confInt = (EigrpInterface)pm.get3(intName);
    
    // A missing entry is created and then looked up again, so the second get3 relies on
    // createEntry having stored the entry under intName.
    if (confInt == null) {
      pm.createEntry(0, intName);
      confInt = (EigrpInterface)pm.get3(intName);
    }
    confInt.setDelay(delay);
    return null;
  }

  private void defineCommands() {
    // The grammar "delay <n>" is built from its last node back to the keyword.
    resetToEmpty(delayRootNode);
    addRange(delaySecondsNode, delayRootNode, -1, 1, 1, Integer.MAX_VALUE, "seconds");
    addLiteral(delayNode, delaySecondsNode, -1, "delay", "delay keyword");
  }
}
