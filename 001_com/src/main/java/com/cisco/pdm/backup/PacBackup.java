/*
 * Backs up proxy auto-config files referenced by the running configuration. Each line of 'sh run |
 * include proxy' that contains pac is split by splitTokens. Tokens with a colon are treated as
 * remote file locations, recorded and queued as import jobs; other tokens name nested subfolders
 * for the locations that follow on that line. All recorded locations are then written one per line
 * to pac.txt in the feature directory. The chained jobs start only if at least one import job was
 * created, and every exit path calls manager.startTaskIfIdle(this).
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class handles the backup of PAC files.
 */
public class PacBackup extends AbstractBackupHandler {

    public PacBackup(ManagerApplet settings) {
        super("pac", BackupManager.lookupValue("pac"), settings);
    }

    @Override
    public void backup(String localRootDirectory) {
        boolean downloadedSomething = false;
        String pacConfig = runCli("sh run | include proxy");

        if (null == pacConfig) {
            manager.startTaskIfIdle(this);

            return;
        }

        // Every location containing a colon is recorded here, even when its import job could not
        // be created.
        ArrayList<String> l = new ArrayList<String>();
        FileDownloader lastDownloader = null;
        FileDownloader firstDownloader = null;
        StringTokenizer proxyTn = new StringTokenizer(pacConfig, "\n");

        while (proxyTn.hasMoreTokens()) {
            // Errors are caught per line and, below, per token, so one bad entry does not stop the
            // rest.
            try {
                String pacLine = proxyTn.nextToken();

                if (-1 == pacLine.indexOf("pac")) {
                    continue;
                }

                String[] pacUrl = super.splitTokens(pacLine);

                if (pacUrl != null && pacUrl.length != 0) {
                    // Rebuilt for each line, so folder tokens from one line do not carry into the
                    // next.
                    String localDirectory = localRootDirectory +
                        File.separator + featureName;

                    new File(localDirectory).mkdir();

                    for (int j = 0; j < pacUrl.length; j++) {
                        try {
                            if (pacUrl[j].indexOf(":") != -1) {
                                l.add(pacUrl[j]);

                                FileDownloader job = super.importRemoteFile(localDirectory,
                                        pacUrl[j]);

                                if (job != null) {
                                    lastDownloader = job;
                                    lastDownloader.previousJob = firstDownloader;
                                    firstDownloader = lastDownloader;
                                    downloadedSomething = true;
                                } else {
                                    System.out.println(
                                        "Error in Backup PAC: problem accesing remote file " +
                                        pacUrl[j]);
                                }
                            } else {
                                // Folders accumulate within the line: tokens a and b followed by a
                                // location put that file under <feature>/a/b.
                                localDirectory += (File.separator + pacUrl[j]);

                                File dirCreator = new File(localDirectory);

                                if (!dirCreator.exists())
                                {dirCreator.mkdir();}
                            }
                        } catch (Exception e) {
                            System.out.println(
                                "Error in backup PAC:\n " + pacUrl[j]);
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("Error in backup PAC:\n " + e);
            }
        }

        // Created here as well because pac.txt is written even when no line matched, which gives
        // an empty file.
        String localDirectory = localRootDirectory + File.separator +
            featureName;

        new File(localDirectory).mkdir();

        String pacLocalPathname = localDirectory + File.separator + "pac.txt";
        File pac = new File(pacLocalPathname);
        int pacCount = 0;

        try {
            FileWriter fw = new FileWriter(pac);
            Iterator<String> ls = l.iterator();

            while (ls.hasNext()) {
                String element = ls.next() + "\n";
                fw.write(element);
                pacCount++;
            }

            fw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // True only if importRemoteFile returned a job at least once, which also means
        // lastDownloader is non-null.
        if (downloadedSomething) {
            lastJob = progress.execute(lastDownloader);
            addItem(lastJob);

            BackupStatisticsWindow.addSuccessMessage(displayName + " available");
        }

        manager.startTaskIfIdle(this);

        return;
    }
}
