package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Backs up the client-server plug-ins: one export job per protocol listed by
 * "show import webvpn plug-in", each saved as plug-in/&lt;protocol&gt;.jar (restore's PluginTask
 * imports every file of that folder as "import webvpn plug-in protocol &lt;name before the first dot&gt;").
 */
public class PluginBackup extends AbstractBackupHandler {

    public PluginBackup(ManagerApplet managerApplet) {
        super("plug-in", BackupManager.lookupValue("plug-in"), managerApplet);
    }

    @Override
    public void backup(String targetDirName) {
        String importConfig = this.fetchImportConfig();
        if (null == importConfig) {
            manager.startTaskIfIdle(this);
            return;
        }
        StringTokenizer st = new StringTokenizer(importConfig);
        if (st.countTokens() <= 0) {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
        } else {
            String backupDir = targetDirName + File.separator + featureName;
            new File(backupDir).mkdir();
            FileDownloader prevJob = null;
            FileDownloader job = null;
            while (st.hasMoreTokens()) {
                String protocol = st.nextToken();
                job = queueExportJob(backupDir, "protocol " + protocol, protocol + ".jar", false);
                job.previousJob = prevJob;
                prevJob = job;
                jobCount++;
            }
            if (job != null) {
                lastJob = progress.execute(job);
                addItem(lastJob);
            }
            BackupStatisticsWindow.addSuccessMessage(displayName + " available");
        }
        manager.startTaskIfIdle(this);
    }
}
