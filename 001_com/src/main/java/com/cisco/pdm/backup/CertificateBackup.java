package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Backs up the identity certificates: each trustpoint of the running configuration is exported as
 * PKCS12 with the passphrase the user chose ("crypto ca export &lt;trustpoint&gt; pkcs12 &lt;passphrase&gt;"),
 * the output saved as Certificates/&lt;trustpoint&gt;.txt. restore's CertificateImport imports each
 * such file into the trustpoint of the file's name with the same passphrase.
 *
 * The files hold the whole CLI output until processExportedFiles(), called once every backup task
 * has finished, keeps only the PKCS12 block of each and deletes the files of trustpoints that had
 * nothing to export (no identity certificate or key pair).
 */
public class CertificateBackup extends AbstractBackupHandler {
    static final String BEGIN_MARK = "-----BEGIN PKCS12-----";
    static final String END_MARK = "-----END PKCS12-----";

    /** Folder of the last certificate backup, for processExportedFiles. */
    static String exportDirectory;

    private final String passphrase;

    public CertificateBackup(ManagerApplet context, String passphrase) {
        super("Certificates", BackupManager.lookupValue("Certificates"), context);
        this.passphrase = passphrase;
    }

    @Override
    public void backup(String targetDirName) {
        List<String> trustpoints = listTrustpoints();
        if (trustpoints.isEmpty()) {
            BackupStatisticsWindow.addFailureMessage("No " + displayName + " available");
            manager.startTaskIfIdle(this);
            return;
        }
        String backupDir = targetDirName + File.separator + featureName;
        new File(backupDir).mkdir();
        exportDirectory = backupDir;
        FileDownloader prevJob = null;
        FileDownloader job = null;
        for (String trustpoint : trustpoints) {
            job = createJob(backupDir, "crypto ca export " + trustpoint + " pkcs12 " + passphrase,
                    false, false, trustpoint + ".txt", false);
            job.previousJob = prevJob;
            prevJob = job;
        }
        lastJob = progress.execute(job);
        addItem(lastJob);
        BackupStatisticsWindow.addSuccessMessage(displayName + " available");
        manager.startTaskIfIdle(this);
    }

    /** Names of the trustpoints in the running configuration. */
    private List<String> listTrustpoints() {
        List<String> names = new ArrayList<String>();
        String output = runCli("show running-config crypto ca trustpoint");
        if (output == null) {
            return names;
        }
        StringTokenizer lines = new StringTokenizer(output, "\r\n");
        while (lines.hasMoreTokens()) {
            String[] words = lines.nextToken().trim().split("\\s+");
            if (words.length >= 4 && words[0].equals("crypto") && words[1].equals("ca")
                    && words[2].equals("trustpoint") && !names.contains(words[3])) {
                names.add(words[3]);
            }
        }
        return names;
    }

    /**
     * Keeps only the PKCS12 block (begin to end mark) of each exported file of the last
     * certificate backup; a file without one is deleted.
     */
    public static void processExportedFiles() {
        if (exportDirectory == null) {
            return;
        }
        File[] files = new File(exportDirectory).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".txt")) {
                continue;
            }
            String block = readBlock(file);
            if (block == null) {
                file.delete();
                continue;
            }
            FileWriter writer = null;
            try {
                writer = new FileWriter(file);
                writer.write(block);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
    }

    /** The lines from BEGIN_MARK to END_MARK, or null when the file has no complete block. */
    private static String readBlock(File file) {
        StringBuilder block = new StringBuilder();
        boolean inside = false;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!inside && line.indexOf(BEGIN_MARK) >= 0) {
                    inside = true;
                    line = line.substring(line.indexOf(BEGIN_MARK));
                }
                if (inside) {
                    block.append(line).append('\n');
                    if (line.indexOf(END_MARK) >= 0) {
                        return block.toString();
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
        return null;
    }
}
