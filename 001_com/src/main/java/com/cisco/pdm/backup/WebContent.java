/*
 * Backs up web content files named in the import listing. Tokens containing /+ are collected and
 * their plus signs removed to get a relative path. The folders on that path are created under the
 * feature directory, and an export job writes the file there under its last path part. Jobs are
 * chained backwards through previousJob, the count goes to jobCount, only the newest job is
 * executed, and every exit path calls manager.startTaskIfIdle(this).
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.util.StringTokenizer;

/**
 * This class handles the webcontent backups.
 */
public class WebContent extends AbstractBackupHandler {

    public WebContent(ManagerApplet settings) {
        super("webcontent", BackupManager.lookupValue("webcontent"), settings);
    }

    @Override
    public void backup(String localRootDirectory) {
        String imports = fetchImportConfig();

        if (null == imports) {
            manager.startTaskIfIdle(this);

            return;
        }

        StringTokenizer namesTn = new StringTokenizer(imports);
        String[] webcontentList = new String[namesTn.countTokens() / 2];

        if (namesTn.countTokens() <= 0) {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
        } else {
            String localDirectory = localRootDirectory + File.separator +
                featureName;

            new File(localDirectory).mkdir();

            int rowCount = 0;

            while (namesTn.hasMoreTokens()) {
                String bookmarkName = namesTn.nextToken();

                if (bookmarkName.indexOf("/+") == -1) {
                    continue;
                }

                webcontentList[rowCount] = bookmarkName;
                rowCount++;
            }

            FileDownloader lastDownloader = null;
            FileDownloader firstDownloader = null;

            for (int i = 0; i < rowCount; i++) {
                StringBuffer currentFolder = new StringBuffer(localDirectory);
                // For /+x+/dir/img.gif the stripped name is /x/dir/img.gif, so folders x and dir
                // are created and img.gif is written into <feature>/x/dir, while the export still
                // uses the original token.
                String name = stripPlusSigns(webcontentList[i]);
                File file = new File(name);

                // create subfolders
                createDirectories(file.getParent(), currentFolder);

                lastDownloader = super.queueExportJob(currentFolder.toString(),
                        webcontentList[i], file.getName(), false);
                lastDownloader.previousJob = firstDownloader;
                firstDownloader = lastDownloader;
            }

            jobCount = rowCount;

            if (lastDownloader != null) {
                lastJob = progress.execute(lastDownloader);
                addItem(lastJob);
                BackupStatisticsWindow.addSuccessMessage(displayName + " available");
            }
        }

        manager.startTaskIfIdle(this);
    }

    private String stripPlusSigns(String c) {
        StringTokenizer dirTn = new StringTokenizer(c, "+");
        StringBuffer dirName = new StringBuffer();

        while (dirTn.hasMoreTokens()) {
            String dir = dirTn.nextToken();
            dirName.append(dir);
        }

        return dirName.toString();
    }

    /**
     * Appends each separator-delimited name of the parent path to currentFolder and creates it if
     * absent, so nested folders are made top-down. A parent that is only the root yields no names,
     * leaving currentFolder at the feature directory.
     */
    private void createDirectories(String dirPath, StringBuffer currentFolder) {
        StringTokenizer dirTn = new StringTokenizer(dirPath, File.separator);

        while (dirTn.hasMoreTokens()) {
            File f = new File(currentFolder.append(File.separator)
                                           .append(dirTn.nextToken()).toString());

            if (!f.exists()) {
                f.mkdir();
            }
        }
    }
}
