/*
 * Backs up translation tables listed in the import output. Only after a line containing 'MS
 * Translation Tables:' is each line with exactly two space-separated fields read as a language and
 * a table name. Each such entry gets a temp-file name, a line in a log file in the feature
 * directory, and an export job placed directly in that directory. Jobs are chained through
 * previousJob and only the newest is executed. Every exit path calls
 * manager.startTaskIfIdle(this).
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;

import java.io.File;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * Any connect MST translation table download
 */
public class MstTranslation extends AbstractBackupHandler {
    public static final String MST_FILE_NAME = "AnyConnect_MST.txt";

    ManagerApplet settings;

    public MstTranslation(ManagerApplet settings) {
        super("mst-translation", BackupManager.lookupValue("mst-translation"), settings);
        this.settings = settings;
    }

    @Override
    public void backup(String localRootDirectory) {
        String configImport = fetchImportConfig();

        if (null == configImport) {
            manager.startTaskIfIdle(this);

            return;
        }

        StringTokenizer tokens = new StringTokenizer(configImport.trim(), "\n");

        // One line or fewer means no entries, and nothing is written to disk.
        if (tokens.countTokens() <= 1) {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
        } else {
            String localDirectory = localRootDirectory + File.separator +
                featureName;

            new File(localDirectory).mkdir();

            FileDownloader lastDownloader = null;
            FileDownloader firstDownloader = null;

            // create the MST log file
            File customFile = new File(localDirectory + File.separator +
                    MST_FILE_NAME);
            PrintWriter writer = null;

            try {
                writer = new PrintWriter(customFile);
            } catch (Exception ex) {
                ex.printStackTrace();
                manager.startTaskIfIdle(this);

                return;
            }

            // Starts false so lines before the header are ignored; it is never reset, so every
            // later two-field line counts.
            boolean parsingMst = false;

            while (tokens.hasMoreTokens()) {
                String str = tokens.nextToken();

                if (str.indexOf("MS Translation Tables:") >= 0) {
                    parsingMst = true;

                    continue;
                }

                StringTokenizer fields = new StringTokenizer(str.trim(), " ");

                // StringTokenizer collapses runs of spaces, so 'de   tbl' gives language de and
                // name tbl, while lines with one or three fields are skipped.
                if ((fields.countTokens() == 2) && parsingMst) {
                    lastDownloader = backupTranslation(localDirectory,
                            fields.nextToken().trim(),
                            fields.nextToken().trim(), writer);
                    lastDownloader.previousJob = firstDownloader;
                    firstDownloader = lastDownloader;
                }
            }

            // Null means no table line followed the header; no message is recorded then.
            if (lastDownloader != null) {
                lastJob = progress.execute(lastDownloader);
                addItem(lastJob);
                BackupStatisticsWindow.addSuccessMessage(displayName + " available");
            }

            if (writer != null) {
                writer.close();
            }
        }

        manager.startTaskIfIdle(this);
    }

    private FileDownloader backupTranslation(String localDir, String language,
        String name, PrintWriter w) {
        String file = UrlListManager.findFreeTempFile(settings);
        
        // Seven characters is the length of disk0:/, so this keeps the part after that prefix.
        if (file.indexOf("disk0:/") >= 0) {
            file = file.substring(7);
        }
        
        // For the entry above this is 'tbl language de', and the command ends in 'tbl language de
        // stdout'.
        String critical = name + " language " + language;
        String exportCmd = "export webvpn " + featureName + " " + critical +
            " " + "stdout";

        w.write(file + "," + critical + "\n");

        FileDownloader lastDownloader = createJob(localDir, exportCmd, false,
                false, file, false);

        return lastDownloader;
    }
}
