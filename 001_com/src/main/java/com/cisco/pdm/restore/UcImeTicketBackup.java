/*
 * Restores UC IME tickets from the backup's feature subfolder. Each file there is keyed by its
 * name and holds an epoch and an encrypted password separated by a space. loadTicketsFromDir reads
 * and decrypts each readable file into ticketCache. execute loads the cache only if it is unset,
 * turns each entry into a "uc-ime <name>" command with a ticket sub-line, and hands the queue to a
 * restore worker. A ticket that cannot be read, split into two parts or decrypted is skipped, with
 * its stack trace printed.
 */
package com.cisco.pdm.restore;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.backup.BackupManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UcImeTicketBackup extends ConfigRestorer {
    /**
     * This is null until loadTicketsFromDir runs. Once it is set, execute reuses it and ignores
     * the backupDir argument.
     */
    private HashMap ticketCache = null;
    Key secretKey = null;
    Cipher cipher = null;

    public UcImeTicketBackup(ManagerApplet applet) {
        super("uc-ime-ticket", RestoreManager.localize("uc-ime-ticket"), applet);
        this.showProgress = false;
        try {
            // Ticket passwords are stored encrypted with a fixed key
            this.secretKey =
                    new SecretKeySpec(BackupManager.keyBytes, "DESede");
            // Cipher.getInstance("DESede") uses the provider's default mode and padding. If setup
            // throws, cipher stays null, so each doFinal call then throws, is caught, and skips
            // that ticket.
            this.cipher = Cipher.getInstance("DESede");
            this.cipher.init(Cipher.DECRYPT_MODE, this.secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty map and sets the cache to it when the folder does not exist. If the path is
     * not a directory, listFiles returns null, and the outer catch also leaves the map empty.
     */
    public HashMap loadTicketsFromDir(String backupDir) {
        String ucDir = backupDir + File.separator + this.feature;
        File ucTickets = new File(ucDir);
        HashMap result = new HashMap();

        if (ucTickets.exists()) {
            File[] tickets = ucTickets.listFiles();
            try {
                for (int tidx = 0; tidx < tickets.length; ++tidx) {
                    String ticketPath = tickets[tidx].getAbsolutePath();
                    String ticketUAS = tickets[tidx].getName();
                    Object ticket = null;
                    String[] epochPassword = null;
                    File ticketFile = new File(ticketPath);

                    if (ticketPath.length() <= 0 || !ticketFile.exists() ||
                        !ticketFile.canRead()) {
                        continue;
                    }
                    try {
                        epochPassword = readTicketFile(ticketPath);
                        // A ticket is kept only if readTicketFile yields exactly an epoch and a
                        // password.
                        if (epochPassword == null || epochPassword.length != 2) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    byte[] outputBytes = epochPassword[1].getBytes();
                    try {
                        // ISO-8859-1 turns each char back into one byte, mirroring how
                        // readTicketFile decoded the file, so the ciphertext reaches doFinal
                        // unchanged. The plaintext is then decoded with the platform charset.
                        outputBytes = this.cipher.doFinal(epochPassword[1].getBytes(StandardCharsets.ISO_8859_1));
                        epochPassword[1] = new String(outputBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Each value is a String[] of {epoch, decrypted password}, keyed by file name.
                    result.put(ticketUAS, epochPassword);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.ticketCache = result;
        return result;
    }

    @Override
    public void execute(String backupDir) {
        if (this.ticketCache == null) {
            this.loadTicketsFromDir(backupDir);
        }
        // The queue is cleared so commands from an earlier run are not sent again.
        this.commandQueue.clear();
        addTicketEntries(this.ticketCache, this.commandQueue);
        // With no tickets, no worker starts and threadCount is not set, but the monitor is still
        // notified.
        if (this.commandQueue.size() > 0) {
            ConfigRestorer.RestoreWorker restoreWorker = this.buildWorkerFromQueue();
            this.task = this.monitor.progress.startProgress(restoreWorker);
            this.threadCount = 1;
        }
        this.monitor.onHandlerDone(this);
    }

    /**
     * Adds one command per ticket, in HashMap iteration order. For example, {"a" -> ["5", "pw"]}
     * becomes "uc-ime a" with the sub-line "  ticket epoch 5 password pw".
     */
    static void addTicketEntries(HashMap tickets, Vector cmdQueue) {
        Set urls = tickets.keySet();
        String ticketUAS = null;
        String ticketCommand = null;
        String[] epochPassword = null;
        ConfigSetting command = null;
        Iterator it = urls.iterator();
        while (it.hasNext()) {
            ticketUAS = (String)it.next();
            ticketCommand = "uc-ime " + ticketUAS;
            epochPassword = (String[])tickets.get(ticketUAS);
            command =
                    new ConfigSetting(ticketCommand, "  ticket epoch " + epochPassword[0] + " password " +
                                      epochPassword[1], ResponseParser.DEFAULT, null);
            cmdQueue.addElement(command);
        }
    }

    /**
     * Reads the whole file as ISO-8859-1 text. The first space-separated token is the epoch, and
     * everything after the first space following it is the password. For example, "7 ab cd" yields
     * ["7", "ab cd"]. An empty file makes nextToken throw, which loadTicketsFromDir catches before
     * skipping that ticket.
     */
    static String[] readTicketFile(String path) {
        StringBuffer ticketData = new StringBuffer();
        File ticketFile = new File(path);
        InputStream dataFile = null;
        String[] epochPassword = null;
        try {

            dataFile = new FileInputStream(ticketFile);
            byte[] data = new byte[dataFile.available()];
            if (dataFile.read(data) != -1) {
                ticketData.append(new String(data, StandardCharsets.ISO_8859_1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                dataFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        StringTokenizer st = new StringTokenizer(ticketData.toString(), " ");
        epochPassword = new String[2];
        epochPassword[0] = st.nextToken();
        epochPassword[1] = ticketData.substring(epochPassword[0].length() + 1);
        return epochPassword;
    }

}
