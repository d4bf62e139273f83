/*
 * Turns on logging and forces a level for the asdm class when needed, then applies the device's
 * delta commands and reports whether that succeeded.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.config.LoggingSettings;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

public class ConfigApplyHelper {

    public static boolean applyPendingChanges() {
        LoggingSettings logSettings = MainFrameController.currentDevice().getSystemSettings().getLoggingConfig().getClassSettings().getByName("asdm");

        // Only a value type of 0 has its level forced to 6; other types keep their level.
        if (logSettings.getValueType() == 0) {
            logSettings.setLevel(6);
        }

        MainFrameController.currentDevice().getSystemSettings().getLoggingConfig().setEnabled(true);
        Vector vc = new Vector();
        MainFrameController.currentDevice().generateDeltaCommands(vc);
        // With no delta commands there is nothing to apply, and that counts as success.
        if (vc.size() > 0) {
            if (MainFrameController.getInstance().applyAndRefresh(vc, false)) {
                return true;
            } else {
                // After a failed apply, the single-mode view is refreshed before false is
                // returned.
                MainFrameController.getInstance().refreshSingleMode(false);
                return false;
            }
        }
        
        return true;
    }
}
