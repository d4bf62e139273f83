/*
 * Backs up the csd data file when the running configuration shows an image line for it. The output
 * of 'sh run | include csd' is scanned for an image path, and a version is cut from its package
 * file name and stored in the static value in VersionInfo. Only then is a single download job for
 * flash/sdesktop/data.xml queued. If the command returns null or no version parses, nothing is
 * queued; every exit path calls manager.startTaskIfIdle(this).
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.util.StringTokenizer;

/**
 * This class handles the cisco secure desktop configuration backup
 */
public class CsdConfig extends AbstractBackupHandler {

    public CsdConfig(ManagerApplet settings) {
        super("CSD config", BackupManager.lookupValue("CSD config"), settings);
    }

    @Override
    public void backup(String localRootDirectory) {
        String csdConfig = runCli("sh run | include csd");

        if (null == csdConfig) {
            manager.startTaskIfIdle(this);
            return;
        }

        if (!detectCsdVersion(csdConfig)) {
            manager.startTaskIfIdle(this);
            return;
        }

        String localDirectory = localRootDirectory + File.separator +
            featureName;
        File dirCreator = new File(localDirectory);

        if (!dirCreator.exists()) {
            dirCreator.mkdir();
        }

        String cisSrcDataFile = "flash/sdesktop/data.xml";

        FileDownloader lastDownloader = super.createJob(localDirectory,
                cisSrcDataFile, true, false, new File(cisSrcDataFile).getName(), false);

        if (lastDownloader != null) {
            // Exactly one file is fetched, so the job count is fixed at one.
            jobCount = 1;
            lastJob = progress.execute(lastDownloader);

            BackupStatisticsWindow.addSuccessMessage(displayName + " available");
        } else {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
        }

        manager.startTaskIfIdle(this);
    }

    /**
     * Any parse failure returns false: a null path from empty input, a missing .pkg, or a .pkg
     * before the last slash all throw inside the try. For a/b/x.pkg the version is x. On success
     * the static version is set, which a later VersionInfo.saveVersion writes out.
     */
    private boolean detectCsdVersion(String ret) {
        String csdVersion;

        String imagePath = extractImagePath(ret);

        try {
            csdVersion = imagePath.substring(imagePath.lastIndexOf("/") + 1,
                    imagePath.indexOf(".pkg"));
        } catch (Exception e) {
            System.out.println("No CSD or Hostscan detected");
            return false;
        }

        System.out.println("VersionHandler.setCSDVersion " + csdVersion);
        VersionInfo.setCsdVersion(csdVersion);

        return true;
    }

    // returns the image path of the first csd line, otherwise the last line read
    private String extractImagePath(String str) {
        // Stays null when the input has no lines, which makes the substring in detectCsdVersion
        // throw.
        String path = null;
        StringTokenizer lines = new StringTokenizer(str, "\n");

        while (lines.hasMoreTokens()) {
            String line = lines.nextToken().trim();
            path = line;

            if (line.startsWith("csd image ")) {
                path = line.substring(10); // "csd image " is 10 chars long

                break;
            } else if (line.startsWith("csd hostscan image ")) {
                path = line.substring(19); // same for "csd hostscan image " (19)

                break;
            }
        }

        return path;
    }
}
