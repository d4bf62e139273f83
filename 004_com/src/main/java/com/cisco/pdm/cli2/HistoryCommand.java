/*
 * Registers under "history" in the ASDM command set with the syntax "history enable". On execute,
 * it passes tr.getRest() to processHistory on the references of the current device configuration.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.DeviceConfig;

public class HistoryCommand extends CommandTree {
  private AsdmCommandSet registry;
  
  public static final int STATE_OFF = 0, STATE_ON = 1, STATE_CLEAR = 2;
  
  public HistoryCommand(AsdmCommandSet reg) {
    registry = reg;
    defineSyntax();
    registerHistory();
  }

  private void registerHistory() {
    registry.addCommand("history", this);
  }

  public Object execute(TokenReader tr) {
    DeviceConfig d = tr.getConfig();
    // Falls back to the parser when the reader carries no configuration.
    if (d == null)
      d = tr.getParser();
    d.getReferences().processHistory(tr.getRest());
    return null;
  }

  private void defineSyntax() {
    initRootNode(2);
    addHelpNode(1, 2, -1, "enable", "");
    addHelpNode(0, 1, -1, "history", "");
  }
}
