/*
 * Backs up the SVC or AnyConnect client images listed in the running configuration. Each
 * configuration line is split into tokens: plain words become nested directories under the target.
 * Tokens containing a colon are device file paths; they are logged to ac_location.txt and queued
 * for download into the directory built so far. Jobs are chained through previousJob, and only the
 * last one is executed and added as an item.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

import java.io.File;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class SvcBackup extends AbstractBackupHandler {

    public static String AC_LOCATION_FILE_NAME = "ac_location.txt";

    /**
     * Read once when the handler is built; devices at version 8.4 or later are queried with the
     * anyconnect keyword instead of svc.
     */
    boolean useAnyConnect = (MainFrameController.currentDevice().getVersionFloat() >= 8.4f);

    public SvcBackup(ManagerApplet managerApplet) {
        super("svc", BackupManager.lookupValue("svc"), managerApplet);
    }

    @Override
    public void backup(String targetDirName) {
        /* Get the svc image filenames and filenames information from running config */
        String keyword = "svc";
        if(useAnyConnect) {
            keyword = "anyconnect";
        }
        String svcConfigString = runCli("sh run | include " + keyword);

        if(null == svcConfigString) {
            manager.startTaskIfIdle(this);
            return ;
        }

        StringTokenizer svcConfigFileTokens = new StringTokenizer(svcConfigString, "\n");

        FileDownloader job = null;
        FileDownloader previousJob = null;
        String ivFileTag = "svc";

        String backupDir = targetDirName + File.separator + featureName;
        // create directory in the root directory

        File rootDir = new File(backupDir);
        if( !rootDir.exists() ) {
            rootDir.mkdir();
        }

        File acLocationFile = new File(targetDirName + File.separator + featureName + File.separator + AC_LOCATION_FILE_NAME);

        PrintWriter out = null;
        try {
            // If the location file cannot be opened, out stays null and the paths are simply not
            // recorded; downloads still go ahead.
            out = new PrintWriter(acLocationFile);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        while(svcConfigFileTokens.hasMoreTokens()) {
            try {
                String[]  svcConfigFileLine = super.splitTokens(svcConfigFileTokens.nextToken());
                if(svcConfigFileLine == null || svcConfigFileLine.length == 0) {
                    continue;
                }

                // Each line starts again from the target directory, so directory depth comes only
                // from that line's own words.
                String jobDir = targetDirName;
                for(int i = 0; i < svcConfigFileLine.length ; i++) {
                    if(svcConfigFileLine[i].indexOf(":") != -1) {
                        if( out != null ) {
                            out.write(svcConfigFileLine[i] + "\n");
                        }
                        String fileDoc = super.stripColons(svcConfigFileLine[i]);
                        job = super.createJob(jobDir, fileDoc, true, false, new File(fileDoc).getName(), false);
                        job.previousJob = previousJob;
                        previousJob = job;
                    }
                    else {
                        // A leading anyconnect is renamed svc so both keywords lead into the same
                        // directory. For example, tokens anyconnect, image, disk0:/x.pkg create
                        // target/svc, then target/svc/image, and x.pkg is fetched there.
                        if(i == 0 && svcConfigFileLine[i].equals("anyconnect")) {
                            svcConfigFileLine[i] = ivFileTag;
                        }
                        jobDir = jobDir + File.separator + svcConfigFileLine[i];
                        File jobDirFile = new File(jobDir);
                        if (!jobDirFile.exists()) {
                            jobDirFile.mkdir();
                        }
                    }
                }
            }
            catch(Exception e) {
                // An error on one line is printed, and the remaining lines are still processed.
                e.printStackTrace();
            }
        }

        if (job != null) {
            super.lastJob = super.progress.execute(job);
            addItem(super.lastJob);
            BackupStatisticsWindow.addSuccessMessage(displayName + " available");
        } else {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
        }

        if( out != null ) {
            out.close();
        }

        manager.startTaskIfIdle(this);
    }
}
