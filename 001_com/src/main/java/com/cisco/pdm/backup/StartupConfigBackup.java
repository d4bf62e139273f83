package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

/**
 * Backs up the startup configuration as startup-config.cfg in the backup folder (restore's
 * StartupConfigTask copies that file back to startup-config).
 */
public class StartupConfigBackup extends AbstractBackupHandler {

    public StartupConfigBackup(ManagerApplet context) {
        super("startup-config", BackupManager.lookupValue("startup-config"), context);
    }

    @Override
    public void backup(final String backupDirectory) {
        FileDownloader job = this.createJob(backupDirectory, "show startup-config", false, false, "startup-config.cfg", false);
        jobCount = 1;
        this.lastJob = this.progress.execute(job);
        BackupStatisticsWindow.addSuccessMessage("Startup-configuration available");
        manager.startTaskIfIdle(this);
    }
}
