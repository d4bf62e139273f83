package com.cisco.pdm.gui;

/**
 * Answers whether the persistent connections to the device are down, as the main window's
 * connection status panel last recorded them.
 */
public class ConnectionState
{
    /**
     * True when the monitoring connection is down: the device's own (ssm false) or the SSM
     * module's (ssm true). Before the main window and its status panel exist nothing is offline.
     */
    public static boolean isOffline(boolean ssm)
    {
        AppContext app = AppContext.getMainInstance();
        if (app == null || app.statusPanel == null) {
            return false;
        }
        return ssm ? app.statusPanel.isSsmMonitoringDisconnected()
                   : app.statusPanel.isMonitoringDisconnected();
    }
}
