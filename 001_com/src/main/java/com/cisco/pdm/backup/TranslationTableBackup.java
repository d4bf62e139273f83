/*
 * Exports each translation table listed by fetchImportConfig into a .po file, placed in a
 * per-language directory inside the feature directory.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.util.StringTokenizer;

public class TranslationTableBackup extends AbstractBackupHandler {

    public TranslationTableBackup(ManagerApplet managerApplet) {
        super("translation-table",
              BackupManager.lookupValue("translation-table"),
              managerApplet);
    }

    @Override
    public void backup(String targetDirName) {
        String configString = fetchImportConfig();
        if(null == configString) {
            manager.startTaskIfIdle(this);
            return;
        }
        /* Trim the header */
        configString = configString.substring(configString.indexOf("Tables:"));
        // After the trim, the first token is the "Tables:" header, followed by pairs read as a
        // language and then a table name.
        StringTokenizer st = new StringTokenizer(configString);
        String[] tokens = new String[st.countTokens()];

        // A single token means only the header is present, so there is nothing to export.
        if (st.countTokens() <= 1) {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
        } else {
            String jobDir = targetDirName + File.separator + featureName;
            File jobDirFile = new File(jobDir);
            jobDirFile.mkdir();

            int j = 0;
            while (st.hasMoreTokens()) {
                tokens[j] = st.nextToken();
                j++;
            }

            int itemCount = 0;
            FileDownloader job = null;
            FileDownloader previousJob = null;
            // Starts past the header and steps two tokens at a time. For example, tokens
            // "Tables:", fr, PortForwarder give directory language_fr, file PortForwarder.po and
            // request "PortForwarder language fr".
            for (int i=1; i<tokens.length; i = i+2, itemCount++) {
                String languageDirName = jobDir + File.separator + "language_" + tokens[i];
                File languageDir = new File(languageDirName);
                if (!languageDir.exists()) {
                    languageDir.mkdir();
                }
                String requestDesc = tokens[i+1] + " language " + tokens[i];
                String fileName = tokens[i+1] + ".po";
                String DestFile = languageDir.getPath();
                job = super.queueExportJob(DestFile, requestDesc, fileName, false);
                job.previousJob = previousJob;
                previousJob = job;
            }
            // itemCount counts pairs, so jobCount equals the number of tables queued.
            jobCount = itemCount;
            if (job != null) {
                super.lastJob = super.progress.execute(job);
                addItem(super.lastJob);
            }
            BackupStatisticsWindow.addSuccessMessage(displayName + " available");
        }
        manager.startTaskIfIdle(this);
    }
}
