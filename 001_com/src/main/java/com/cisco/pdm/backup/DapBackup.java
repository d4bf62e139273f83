/*
 * Downloads the DAP XML file reported by the device's "dir dap.xml" command into a feature
 * directory and records the result in the statistics window.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;

public class DapBackup extends AbstractBackupHandler {

    public DapBackup(ManagerApplet managerApplet) {
        super("DAP", BackupManager.lookupValue("DAP"), managerApplet);
    }

    @Override
    public void backup(String targetDirName) {

        String imageNameString = runCli("dir dap.xml");
        // A null reply skips the backup but still lets the manager move on to the next task.
        if(null == imageNameString) {
            manager.startTaskIfIdle(this);
            return ;
        }

        String backupDir = targetDirName + File.separator + this.featureName;
        // create directory in the root directory
        new File(backupDir).mkdir();

        String fileDoc = super.extractIdentifier(imageNameString);

        FileDownloader job = super.createJob(backupDir, fileDoc, true, false, new File(fileDoc).getName(), false);
        if (job != null ) {
            // There is a single file, so the handler counts one job.
            jobCount = 1;
            super.lastJob = super.progress.execute(job);
             BackupStatisticsWindow.addSuccessMessage(super.displayName + " available");
        }  else {
            BackupStatisticsWindow.addFailureMessage("No " + super.displayName + " available");
        }

        manager.startTaskIfIdle(this);
    }
}
