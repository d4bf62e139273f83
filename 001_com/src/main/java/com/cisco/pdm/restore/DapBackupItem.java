/*
 * Restores the dynamic access policy by uploading the backup's dap.xml, found in the feature's
 * subfolder, to the device, and then tells the monitor this handler is done.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;

public class DapBackupItem extends ConfigRestorer {

    public DapBackupItem(ManagerApplet applet) {
        super("DAP", RestoreManager.localize("DAP"), applet);
    }

    @Override
    public void execute(String backupDir) {
        String tgtLocation = "dap.xml";

        try {
            super.uploadFileDefault(backupDir + File.separator + this.feature + File.separator + "dap.xml", tgtLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether or not the upload threw, because the catch only prints the exception,
        // so the monitor is notified in every case.
        this.threadCount = 1;
        this.monitor.onHandlerDone(this);
    }

}
