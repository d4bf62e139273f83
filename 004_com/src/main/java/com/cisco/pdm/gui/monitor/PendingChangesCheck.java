/*
 * Turns on device logging and applies any pending configuration changes before monitoring starts.
 * Returns false, after switching the application to firewall mode, if applying the changes fails.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.config.LoggingTarget;

import java.util.Vector;

public class PendingChangesCheck {
  public static boolean confirmPendingChanges() {
    LoggingTarget target = (LoggingTarget)(AppContext.getDevice().getReferences().getLoggingConfig().getDestinations().get("asdm"));
    // When the destination's kind is 0, its level is set to 6.
    if (target.getKind() == 0)
      target.setLevel(6);
    AppContext.getDevice().getReferences().getLoggingConfig().setEnabled(true);
    // apply the pending configuration changes, if any
    Vector commands = new Vector();
    AppContext.getDevice().collectChangeCommands(commands);
    // With no change commands, this returns true without sending anything to the device.
    if (commands.size() > 0) {
      if (!AppContext.getMainInstance().applyFirewallCommands(commands, false)) {
        AppContext.getInstance().switchToFirewallMode(false);
        return false;
      }
    }
    return true;
  }

}
