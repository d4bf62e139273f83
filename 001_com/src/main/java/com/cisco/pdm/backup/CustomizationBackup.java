/*
 * Exports each customization object listed by fetchImportConfig into an XML file named after it,
 * inside a feature directory under the target.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.util.StringTokenizer;

public class CustomizationBackup
extends AbstractBackupHandler {
    public CustomizationBackup(ManagerApplet managerApplet) {
        super("customization", BackupManager.lookupValue("customization"), managerApplet);
    }

    @Override
    public void backup(String targetDirName) {
        String importConfig = this.fetchImportConfig();
        if (null == importConfig) {
            super.manager.startTaskIfIdle(this);
            return;
        }
        // The config is split on whitespace, so each word becomes one object name and one exported
        // file.
        StringTokenizer st = new StringTokenizer(importConfig);
        if (st.countTokens() <= 0) {
            BackupStatisticsWindow.addFailureMessage("No Customization entries available");
        } else {
            String backupDir = targetDirName + File.separator + super.featureName;
            new File(backupDir).mkdir();
            FileDownloader prevJob = null;
            FileDownloader job = null;
            while (st.hasMoreTokens()) {
                String profileName = st.nextToken();
                job = super.queueExportJob(backupDir, profileName, profileName + ".xml", false);
                // Each job links back to the one before it; only the last is passed to
                // progress.execute, so the earlier jobs are reached through previousJob.
                job.previousJob = prevJob;
                prevJob = job;
            }
            if (job != null) {
                super.lastJob = super.progress.execute(job);
            }
            BackupStatisticsWindow.addSuccessMessage(super.displayName + " available");
        }
        super.manager.startTaskIfIdle(this);
    }
}
