/*
 * Backs up the running configuration with one job. The job sends "more system:running-config"
 * through the device exec URL and saves the reply as running-config.cfg directly in the backup
 * directory, then control returns to the manager.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

public class RunningConfigBackupHandler extends AbstractBackupHandler {

    public RunningConfigBackupHandler(ManagerApplet context ) {
        super("running-config", BackupManager.lookupValue("running-config"), context );
    }

    @Override
    public void backup( final String backupDirectory) {
        FileDownloader job = this.createJob( backupDirectory, "more system:running-config", false, false, "running-config.cfg", false);
        // Assigning rather than adding fixes the count at this single job, so its one completion
        // fires finish.
        jobCount = 1;
        this.lastJob = this.progress.execute(job);
        BackupStatisticsWindow.addSuccessMessage("Running-configuration available");
        manager.startTaskIfIdle(this);
    }
}
