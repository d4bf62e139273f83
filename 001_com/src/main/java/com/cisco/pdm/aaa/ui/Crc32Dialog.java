/*
 * Lets the user pick a file and shows its CRC32 checksum in hex. getInstance hands out one shared
 * instance, whose show method clears the fields and opens a modal OK/Cancel dialog around the
 * panel. The browse button fills the path; the compute button calls computeCrc, which stores the
 * hex text in the static checksum field and returns a status code that actionPerformed turns into
 * either the displayed checksum or an error message.
 */
package com.cisco.pdm.aaa.ui;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;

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

public class Crc32Dialog implements ActionListener {
  public FileChecksumPanel panel = new FileChecksumPanel();
  /**
   * Written by computeCrc only when it succeeds, and read right after by actionPerformed.
   */
  public static String checksum = "";
  public static Crc32Dialog instance = null;
  /**
   * Status codes returned by computeCrc.
   */
  static final int SUCCESS = 1;
  static final int ERROR = 0;
  static final int NOT_FOUND = -1;

  /* Constructor */
  public Crc32Dialog() {
    panel.browseButton.addActionListener(this);
    panel.computeButton.addActionListener(this);
  }

  /* Show CRC dialog */
  public int show(JFrame parent){
	panel.checksumField.setText("");
	panel.fileField.setText("");
	// Returns the JOptionPane option the user chose.
	return JOptionPane.showConfirmDialog(parent, panel, "Compute CRC32 Checksum", JOptionPane.OK_CANCEL_OPTION, JOptionPane.DEFAULT_OPTION);
  }

  public static Crc32Dialog getInstance(){
    // Created on first use, then reused, so the panel keeps its listeners across calls.
    if (instance == null) {
      instance = new Crc32Dialog();
    }
    return instance;
  }

  @Override
  public void actionPerformed(ActionEvent e){
    Object obj = e.getSource();
    if (obj == panel.browseButton) {
      // A new browse clears the old checksum so it never shows beside a different file.
      panel.checksumField.setText("");
      JFileChooser chooser = MessageDialogs.getFileChooser();
      int result = chooser.showDialog(panel ,"Select");
      if (result == JFileChooser.APPROVE_OPTION){
        File file = chooser.getSelectedFile();
        panel.fileField.setText(file.getPath());
      }
    }

    if (obj == panel.computeButton) {

  	  // A blank path is refused before any file access.
  	  if (panel.fileField.getText().trim().length() == 0) {
  		StandardDialog2.showMessage(this,"Please select a file.",2);
  		return;
  	  }

      int code = computeCrc(panel.fileField.getText().trim());
      if (code == SUCCESS) {
		panel.checksumField.setText(checksum);
      } else {
        String msg = "An error occurred in computing checksum.";
        if (code == NOT_FOUND) {
          msg = panel.fileField.getText().trim() + " file not found.";
        }
        panel.checksumField.setText("");
        StandardDialog2.showMessage(this,msg,2);
      }
    }
  }

  private static int computeCrc(String file){
    CheckedInputStream cis = null;
    try {
      try {
        // Compute CRC32 checksum
        cis = new CheckedInputStream(new FileInputStream(file), new CRC32());
      } catch (FileNotFoundException e) {
        // Any path the stream cannot open, such as a missing file or a directory, reports as not
        // found.
        return NOT_FOUND;
      }

      byte[] buf = new byte[128];
      // Reads 128-byte chunks until end of stream; the CRC updates as each byte passes through.
      while(cis.read(buf) >= 0) {
        // CRC32 will be computed as part of reading
	  }
      long checksumValue = cis.getChecksum().getValue();
      // Hex without leading zeros, e.g. a value of 255 gives "0xff".
      checksum = "0x" + Long.toHexString(checksumValue);

    } catch (IOException e) {
      e.printStackTrace();
      return ERROR;
    } finally {
      if (cis != null) {
        // A failure to close is ignored and does not change the status already decided.
        try {
          cis.close();
        } catch (IOException e) {
          // close failures are ignored
        }
      }
    }
    return SUCCESS;
  }
}
