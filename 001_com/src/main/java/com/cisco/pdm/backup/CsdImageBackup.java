/*
 * Backs up the CSD image and the Host Scan package named in the device's running configuration. It
 * scans the "sh run | include csd" output line by line and downloads each file it finds into a
 * directory named for the feature. Beside each download it writes a small text file recording the
 * device path. Every path through backup ends with manager.startTaskIfIdle so the next handler can
 * run.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class CsdImageBackup extends AbstractBackupHandler {

    public static final String CSD_LOCATION_FILE_NAME = "csd_location.txt";
    public static final String HS_LOCATION_FILE_NAME  = "hs_location.txt";

    public CsdImageBackup(ManagerApplet view) {
        super("CSD image", BackupManager.lookupValue("CSD image"), view);
    }

    @Override
    public void backup(String targetDirName) {
        String configString = runCli("sh run | include csd");
        if(null == configString) {
            manager.startTaskIfIdle(this);
            return ;
        }

        // Each output line is checked on its own; if several lines match the same keyword, the
        // last one wins.
        StringTokenizer tokenizer = new StringTokenizer(configString, "\n");
        String line = null;
        String sCsd = null;
        String sHostscan = null;
        while(tokenizer.hasMoreTokens()) {
            String value = tokenizer.nextToken();
            int index = value.indexOf("csd image");
            if(index >= 0) {
                sCsd = value;
            } else if((index = value.indexOf("csd hostscan image ")) >= 0) {
                // Keeps only the text after the keyword, so "csd hostscan image
                // disk0:/hostscan.pkg" gives "disk0:/hostscan.pkg".
                line = value.substring(index + "csd hostscan image ".length());
                System.out.println("hostscanPath " + line);
                sHostscan = line;
            }
        }

        if(sCsd == null && sHostscan == null) {
            manager.startTaskIfIdle(this);
            return ;
        }
        else {
            line = null;
            if(sCsd != null) {
                line = super.extractIdentifier(sCsd);
            }

            String jobDir = targetDirName + File.separator + featureName;
            new File(jobDir).mkdir();
            String hSListText = "";
            if(line != null) {
                super.submitJob(jobDir, line, true, false, new File(line).getName());
                writeLocationFile(jobDir, CSD_LOCATION_FILE_NAME, line);
            }
            if(sHostscan != null) {
                String hostscanPath = super.stripColons(sHostscan);
                System.out.println("hsPathNoColonPath " + hostscanPath);
                // Only a path containing "hostscan" is downloaded and earns the " and Host Scan"
                // suffix; the success message below is added either way.
                if(hostscanPath.indexOf("hostscan") >= 0) {
                    hSListText = " and Host Scan";
                    System.out.println("transferFileToPC ");
                    super.submitJob(jobDir, hostscanPath, true, false, new File(hostscanPath).getName());
                    writeLocationFile(jobDir, HS_LOCATION_FILE_NAME, hostscanPath);
                }
            }
            BackupStatisticsWindow.addSuccessMessage(displayName + hSListText + " available");
            manager.startTaskIfIdle(this);
        }
    }

    void writeLocationFile(String jobDir, String name, String value) {
        // Opening a PrintWriter on a File creates or truncates it; the value is written with no
        // trailing newline, and any I/O error is printed rather than thrown.
        File locationFile = new File(jobDir + File.separator + name);
        PrintWriter out = null;

        try {
            out = new PrintWriter(locationFile);
            out.write(value);
            out.close();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(out != null) {
                out.close();
            }
        }
    }
}
