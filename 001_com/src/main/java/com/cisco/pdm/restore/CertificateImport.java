/*
 * Restores certificates from a backup, where each file in the certificate folder whose name
 * contains ".txt" names a trustpoint and holds its PKCS12 data. For every such file, commands are
 * queued to remove the trustpoint, import the data under a quoted passphrase, send the certificate
 * text in pieces of at most 512 characters, quit and set id-usage. All of a file's commands share
 * one handler that writes device replies to the shared progress monitor. Once every file has been
 * processed, a non-empty queue runs in one worker, and the monitor is told this handler is done on
 * every path that returns normally.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.crypto3.Base64Codec;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cert.ui.CertTrustPoints;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class CertificateImport extends ConfigRestorer {
    /**
     * Trustpoint name of the file being processed, which is the file name up to its first ".txt".
     */
    private String currentName;
    /**
     * Passed to importCertificate as the PKCS12 passphrase, and keeps this default unless the
     * constructor receives a non-null name.
     */
    String userName = "changeme";

    public CertificateImport(ManagerApplet manager, String name) {
        super("Certificates", RestoreManager.localize("Certificates"), manager);
        if (name != null) {
            userName = name;
        }
    }

    @Override
    public void execute(String srcPath) throws Exception {
        // Certificates sit in a subfolder named after the feature key given to the superclass, so
        // a missing folder ends the step at once.
        String certPath = srcPath + File.separator + feature;
        File certDir = new File(certPath);
        BufferedReader reader = null;
        Vector<String> cmds = new Vector<String>();
        if (!certDir.exists()) {
            monitor.onHandlerDone(this);
            return;
        }
        File[] listFiles = certDir.listFiles();
        try {
            for (int i = 0; i < listFiles.length; i++) {
                String remoteFileName = listFiles[i].getAbsolutePath();
                // The ".txt" may appear anywhere in the name, so "vpn.txt" and "vpn.txt.old" both
                // give the trustpoint name "vpn".
                if (listFiles[i].getName().indexOf(".txt") < 0) {
                    continue;
                }
                currentName =
                    listFiles[i].getName().substring(0, listFiles[i].getName().indexOf(".txt"));
                // The name is placed directly into CLI commands, so any name holding a control
                // character is skipped.
                if (hasControlChars(currentName)) {
                    System.out.println("Skipping certificate file with invalid name");
                    continue;
                }
                Trustpoint pki = new Trustpoint(currentName);
                // Commands are appended to cmds in place, and a null return only means this file
                // added nothing.
                importCertificate(userName, remoteFileName, pki, cmds);
            }

            // The shared queue is replaced rather than extended, and a worker starts only when at
            // least one file produced commands.
            if (cmds.size() > 0) {
            	commandQueue.clear();
                commandQueue.addAll(cmds);
                RestoreWorker workers = buildWorkerFromQueue();
                task = monitor.progress.startProgress(workers);
                threadCount = 1;
            }
            cmds.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        // Also reached after an exception is caught and printed, so the monitor hears from this
        // handler on that path too.
        monitor.onHandlerDone(this);
    }

    public Vector importCertificate(
        String userPassphrase,
        String certFile,
        Trustpoint pki,
        Vector cmds) {
        String restPath = "";
        // The passphrase is wrapped in double quotes on one CLI line, so an empty value or one
        // containing a space or a quote stops the import before any command is added.
        if (userPassphrase.length() <= 0) {
            return null;
        }

        if (userPassphrase.indexOf(' ') >= 0) {
            return null;
        }

        if (userPassphrase.indexOf('\"') >= 0) {
            return null;
        }

        String passphrase = userPassphrase;

        File f = new File(certFile);
        if (certFile.length() <= 0) {
            return null;
        }
        if (!f.exists()) {
            return null;
        }
        if (!f.canRead()) {
            return null;
        }

        String certificate = "";
        try {
            certificate = readCertificateFile(certFile);
            // Text before the PKCS12 header is dropped, while text without the header, such as
            // base64 made from a binary file, is used as read.
            int index = certificate.indexOf("-----BEGIN PKCS12-----");
            if (index == -1) {
                certificate = certificate;
            } else {
                certificate = certificate.substring(index);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // This also covers a null result from readCertificateFile, since calling indexOf on it
            // throws inside this try.
            return null;
        }

        CertificateOutputHandler handler =
            new CertificateOutputHandler(pki.getTrustpointName());

        String caName = pki.getTrustpointName();
        // The command field is set before each helper call that takes no command text of its own,
        // so each assignment must come before its call.
        command = "no crypto ca trustpoint " + caName + " noconfirm";
        addCurrentCommandTo(cmds, handler);

        // Queued after the removal, so the import runs against a trustpoint name that was just
        // cleared.
        command =
            "crypto ca import " + pki.getTrustpointName() + " pkcs12" + " \"" + passphrase + "\"" + " nointeractive";

        StringTokenizer tkn = new StringTokenizer(certificate, "\n");

        while (tkn.hasMoreTokens()) {
            String nextToken = tkn.nextToken();
            // Lines of 512 characters or more are cut, so a 1100-character line becomes pieces of
            // 512, 512 and 76, each added as its own command line.
            while (nextToken.length() >= 512) {
                String cmd = nextToken.substring(0, 512);
                nextToken = nextToken.substring(512);
                addFilledCommand(cmds, cmd, handler);
            }
            if (nextToken.length() > 0) {
                addFilledCommand(cmds, nextToken, handler);
            }
        }

        // Closes the multi-line certificate input before the id-usage line is queued.
        addQuitTo(cmds, handler);

        // Assigned before the id-usage line is added, so that line is queued while this trustpoint
        // command is current.
        command = "crypto ca trustpoint " + pki.getTrustpointName();
        addFilledCommand(cmds, "id-usage ssl-ipsec", handler);

        return cmds;
    }

    /**
     * Returns true for any character below 0x20 or equal to 0x7f, and false for an empty string.
     */
    private static boolean hasControlChars(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == 0x7f) {
                return true;
            }
        }
        return false;
    }

    public static String readCertificateFile(String fileName) {
        StringBuffer sbf = new StringBuffer();
        File f = new File(fileName);
        InputStream fi = null;

        try {

            fi = new java.io.FileInputStream(f);

            // The buffer is sized from available() and filled by a single read, so the whole file
            // is expected to arrive at once.
            byte[] bytes = new byte[fi.available()];
            if (fi.read(bytes) != -1) {
                // A file that is not PEM is treated as binary and wrapped as base64 at 64
                // characters per line, so 150 encoded characters become lines of 64 and 64
                // followed by the last 22.
                if (!CertTrustPoints.validatePemFile(f)) {

                    String l =
                        new String(
                            Base64Codec.encodeToChars(bytes));
                    int start = 0;
                    int interval = 64;
                    while (start + interval <= l.length()) {
                        String token = l.substring(start, start + interval);
                        sbf.append(token);
                        sbf.append('\n');
                        start = start + interval;
                        if (start + interval > l.length()) {
                            sbf.append(l.substring(start));
                        }
                    }

                } else {
                    // A PEM file is kept as text, decoded with the platform default charset.
                    sbf.append(new String(bytes));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                fi.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Trimming removes the trailing newline left behind when the encoded length is an exact
        // multiple of 64.
        String cert = sbf.toString().trim();
        return cert;
    }

    /**
     * Although this class is a static nested class, it uses monitor without an outer instance, so
     * monitor is static state shared across handlers; filter always returns null and never
     * rewrites the reply.
     */
    static class CertificateOutputHandler implements ResponseParser {
        String trustpointName;

        public CertificateOutputHandler(String trustpointName) {
            this.trustpointName = trustpointName;
        }

        @Override
        public String filter(String response) throws CliException {

            if (response == null || response.length() == 0) {
                monitor.progress.appendMessage("No device response for certificate import " + trustpointName);
                return null;
            }
            System.out.println("***Import certificate " + trustpointName);
            System.out.println(response);

            // indexOf must be greater than zero, so the phrase counts only when it does not start
            // the reply.
            if (response.indexOf("completed successfully") > 0) {
                monitor.progress.appendMessage("***Import certificate " + trustpointName + "\n");
                monitor.progress.appendMessage(response + "\n");
            } else if (response.startsWith("%")) {
                monitor.progress.appendMessage("***Skip CA certificate " + trustpointName + "\n");
            } else if (response.indexOf("in use") < 0
                && response.indexOf("is being use") < 0 && response.indexOf("already exists") < 0
                && response.indexOf("WARNING: Removing") < 0 && response.indexOf("INFO: Be sure to ask") < 0
                && response.indexOf("Enter the PKCS12") < 0) {
                monitor.progress.appendMessage("***Import certificate " + trustpointName + "\n");
                monitor.progress.appendMessage(response + "\n");
            }
            return null;
        }
    }
}

