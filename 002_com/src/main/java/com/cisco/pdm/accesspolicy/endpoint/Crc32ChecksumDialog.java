/*
 * Shows a modal OK/Cancel dialog in which the user browses for a file and computes its CRC32
 * checksum, shown as a 0x-prefixed hex string. Button clicks go to actionPerformed, which calls
 * the static computeCrc32 and then reads the result from the shared static checksumValue. Status
 * codes 1, 0 and -1 correspond to COMPUTED, FAILED and FILE_NOT_FOUND. getInstance provides a
 * lazily created shared instance.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Crc32ChecksumDialog implements ActionListener
{
    public ChecksumPanel dialogPanel = new ChecksumPanel();
    /**
     * Written only by a successful computeCrc32 and read right after it returns 1. After a failure
     * it keeps its previous value.
     */
    public static String checksumValue = "";
    public static Crc32ChecksumDialog instance = null;
    static final int COMPUTED = 1;
    static final int FAILED = 0;
    static final int FILE_NOT_FOUND = -1;

    public Crc32ChecksumDialog()
    {
        this.dialogPanel.browseButton.addActionListener(this);
        this.dialogPanel.computeButton.addActionListener(this);
    }

    public int showChecksumDialog(JFrame parent)
    {
        this.dialogPanel.checksumField.setText("");
        this.dialogPanel.filePathField.setText("");
        // Option type 2 and message type -1 are Swing's OK/Cancel and plain-message constants.
        // Both fields are cleared first so no earlier path or result shows.
        return JOptionPane.showConfirmDialog(parent, this.dialogPanel, "Compute CRC32 Checksum", 2, -1);
    }
    
    public static Crc32ChecksumDialog getInstance() {
        if (Crc32ChecksumDialog.instance == null) {
            Crc32ChecksumDialog.instance = new Crc32ChecksumDialog();
        }
        return Crc32ChecksumDialog.instance;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == this.dialogPanel.browseButton) {
            // The old checksum is cleared as soon as browsing starts, so it never appears beside a
            // different file path.
            dialogPanel.checksumField.setText("");
            JFileChooser chooser = InputValidator.getFileChooser();
            int answer = chooser.showDialog(dialogPanel, "Select");
            if (answer == JFileChooser.APPROVE_OPTION) {
                File selectedFile = chooser.getSelectedFile();
                dialogPanel.filePathField.setText(selectedFile.getPath());
            }
        }
        if (source == this.dialogPanel.computeButton) {
            if (this.dialogPanel.filePathField.getText().trim().length() == 0) {
                MessageDialogs.showError(this, "Please select a file.", 2);
                return;
            }
            int status = computeCrc32(this.dialogPanel.filePathField.getText().trim());
            if (status == 1) {
                this.dialogPanel.checksumField.setText(checksumValue);
            } else {
                String errorMsg = "An error occurred in computing checksum.";
                if (status == -1)
                    errorMsg = this.dialogPanel.filePathField.getText().trim() + " file not found.";
                this.dialogPanel.checksumField.setText("");
                MessageDialogs.showError(this, errorMsg, 2);
            }
        }
    }

    private static int computeCrc32(String path)
    {
        CheckedInputStream cis = null;
        try
        {
            try {
                cis = new CheckedInputStream(new FileInputStream(path), new CRC32());
            } catch (FileNotFoundException e) {
                return -1;
            }
            byte[] buf = new byte[128];
            while (cis.read(buf) >= 0);

            long checksum = cis.getChecksum().getValue();
            // The hex has no zero padding: a checksum of 0xabc shows as 0xabc, not 0x00000abc.
            checksumValue = "0x" + Long.toHexString(checksum);
        } catch (IOException e) {
            e.printStackTrace();
            int i = 0;
            return i;
        }
        finally {
            // The stream is closed on every path once it has opened. Errors while closing are
            // ignored so they cannot change the returned status.
            if (cis != null)
                try {
                    cis.close();
                }
                catch (IOException e)
                {
                }
        }
        return 1;
    }
}
