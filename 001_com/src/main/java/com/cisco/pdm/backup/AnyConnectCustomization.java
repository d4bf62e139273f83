/*
 * Backs up per-platform customization entries listed by fetchImportConfig. Each listing line of
 * the form platform/type/name gets a platform/type folder under the feature directory and one
 * export job. Each entry also gets a temp-file name, which is written with the entry's selector to
 * a log file beside the downloads. Jobs are chained backwards through previousJob and only the
 * newest is handed to progress.execute. Every exit path ends with manager.startTaskIfIdle(this).
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;

import java.io.File;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * Any connect customization download
 */
public class AnyConnectCustomization extends AbstractBackupHandler {
    public static final String CUSTOM_LIST_FILE_NAME =
        "AnyConnectCustomList.txt";

    ManagerApplet settings;

    public AnyConnectCustomization(ManagerApplet settings){
        super("AnyConnect-customization", BackupManager.lookupValue("AnyConnect-customization"), settings);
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

        // Output of one line or fewer counts as having no entries, so nothing is created on disk
        // and only a failure message is recorded.
        if (tokens.countTokens() <= 1) {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
        } else {

            String localDirectory = localRootDirectory + File.separator +
                featureName;

            new File(localDirectory).mkdir();

            FileDownloader lastDownloader = null;
            FileDownloader firstDownloader = null;

            // create the custom-list log file
            File customFile = new File(localDirectory + File.separator +
                    CUSTOM_LIST_FILE_NAME);
            PrintWriter writer = null;

            // If the log cannot be opened, the whole feature is abandoned before any job is
            // queued.
            try {
                writer = new PrintWriter(customFile);
            } catch (Exception ex) {
                ex.printStackTrace();
                manager.startTaskIfIdle(this);

                return;
            }

            while (tokens.hasMoreTokens()) {

                // pattern: <platform>/<type>/<name>
                String tok_str = tokens.nextToken();
                StringTokenizer fields = new StringTokenizer(tok_str, "/");

                // Lines with fewer than three slash-separated fields are skipped, and fields past
                // the third are ignored; x/y/z gives platform x, type y, name z and the folder
                // localDirectory/x/y.
                if (fields.countTokens() < 3) {
                    continue;
                }

                String platform = fields.nextToken().trim();
                String type = fields.nextToken();
                String name = fields.nextToken();

                new File(localDirectory + File.separator + platform).mkdir();

                String pathToType = localDirectory + File.separator + platform +
                    File.separator + type;

                new File(pathToType).mkdir();

                lastDownloader = backupEntry(pathToType, type, platform, name,
                        writer);
                // firstDownloader actually holds the previously created job, so each new job links
                // back to the one before it.
                lastDownloader.previousJob = firstDownloader;
                firstDownloader = lastDownloader;
            }

            // Null here means every line was skipped; then neither a success nor a failure message
            // is recorded.
            if (lastDownloader != null) {
                lastJob = progress.execute(lastDownloader);
                addItem(lastJob);
                BackupStatisticsWindow.addSuccessMessage(displayName + " available");
            }

            // Closed only after the loop because backupEntry writes a log line for every entry.
            if (writer != null) {
                writer.close();
            }
        }

        manager.startTaskIfIdle(this);
    }

    FileDownloader backupEntry(String pathToType, String type, String platform, String name, PrintWriter w) {
        String configFile = UrlListManager.findFreeTempFile(settings);
        
        // substring(7) drops seven characters, the length of disk0:/, so the part after that
        // prefix is kept when the temp path starts with it.
        if (configFile.indexOf("disk0:/") >= 0) {
            configFile = configFile.substring(7);
        }
        
        // For type t, platform p and name n the command becomes 'export webvpn <featureName> type
        // t platform p name n stdout', and the log line is '<temp file>,type t platform p name n'.
        String critical = "type " + type + " platform " + platform + " name " + name;
        String exportCmd = "export webvpn " + featureName + " " + critical + " " + "stdout";

        w.write(configFile + "," + critical + "\n");

        FileDownloader lastDownloader = createJob(pathToType, exportCmd, false, false, configFile, false);

        return lastDownloader;
    }
}
