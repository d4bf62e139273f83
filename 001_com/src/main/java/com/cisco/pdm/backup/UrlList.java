/*
 * Backs up bookmark lists: the import listing is split on whitespace, each token is taken as a
 * list name, and an export job writing <name>.xml into the feature directory is queued for it.
 * Jobs are chained backwards through previousJob and only the newest is executed; every exit path
 * calls manager.startTaskIfIdle(this).
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.util.StringTokenizer;

/**
 * This class handles the url-lists backups.
 */
public class UrlList extends AbstractBackupHandler {

    public UrlList(ManagerApplet settings) {
        super("url-list", BackupManager.lookupValue("url-list"), settings);
    }

    @Override
    public void backup(String localRootDirectory) {
        String urlLists = fetchImportConfig();

        if (null == urlLists) {
            manager.startTaskIfIdle(this);

            return;
        }

        // Output containing 'No bookmarks' is reported as empty before any token is read.
        if (urlLists.indexOf("No bookmarks") > -1) {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
        } else {
            StringTokenizer namesTn = new StringTokenizer(urlLists);

            if (namesTn.countTokens() <= 0) {
                BackupStatisticsWindow.addFailureMessage("No " + displayName +
                    " available");
            } else {
                String localDirectory = localRootDirectory + File.separator +
                    featureName;

                new File(localDirectory).mkdir();

                FileDownloader lastDownloader = null;
                FileDownloader firstDownloader = null;

                // For output 'a b' this queues a.xml then b.xml, with the b job linked back to the
                // a job.
                while (namesTn.hasMoreTokens()) {
                    String bookmarkName = namesTn.nextToken();

                    lastDownloader = super.queueExportJob(localDirectory,
                            bookmarkName, bookmarkName + ".xml", false);
                    lastDownloader.previousJob = firstDownloader;
                    firstDownloader = lastDownloader;
                }

                if (lastDownloader != null) {
                    lastJob = progress.execute(lastDownloader);
                }
                BackupStatisticsWindow.addSuccessMessage(displayName + " available");
            }
        }

        manager.startTaskIfIdle(this);
    }
}
