/*
 * Imports a PAC file by turning the chosen file into hex text and sending it to the device as a
 * `cts import-pac terminal password` command sequence. The panel's browse button fills the
 * filename field through `actionPerformed`. `isActive` first checks the password fields and reads
 * the file, then builds the command list. It runs the upload on a worker thread behind a status
 * dialog and reports the final response when the upload completes.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.StatusDialog;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;

public class PacImportPanel implements ActionListener, ReorderableItems
{
  /**
   * Holds the filename, password and confirmation fields and the browse button that every method
   * here reads or writes.
   */
  private final FilePasswordPanel panel = new FilePasswordPanel();
  public PacImportPanel()
  {
    // Registers this object for the browse button's clicks; `attachListeners` makes the same
    // registration.
    panel.browseButton.addActionListener(this);
  }

  public FilePasswordPanel getForm()
  {
    return panel;
  }

  public void attachListeners()
  {
    panel.browseButton.addActionListener(this);
  }

  public void actionPerformed(ActionEvent e)
  {
     if (e.getSource() == panel.browseButton)
     {
       JFileChooser fileChooser = FormValidator.getFileChooser();
       int ret = fileChooser.showDialog(panel, "Import");
       if (ret == JFileChooser.APPROVE_OPTION)
       {
         File f = fileChooser.getSelectedFile();
         // The caret is moved to 0 so that the start of a long path stays in view.
         panel.filenameField.setText(f.getPath());
         panel.filenameField.setCaretPosition(0);
       }
     }
  }

  /**
   * Number of hex characters sent in each chunk by `isActive`.
   */
  static final int		LN_SEG = 256;

  /**
   * Hex digits
   */
  static final String STR_HEX = "0123456789ABCDEF";

  /**
   * Convert the byte array to a string of hex digits, two per byte
   *
   * @param buffer the array
   * @return the hex string, or null if the array is null
   */

  public static String toHexString( byte[] buffer )
  {
     if ( buffer == null )
       return null;

     StringBuilder	sb = new StringBuilder(buffer.length * 2);
     for (byte newval : buffer) {
       // Each byte is split into its high and low nibble, each indexing `STR_HEX`. For example,
       // byte -1 (0xFF) gives 15 and 15, so "FF"; the mask also cancels the sign extension of
       // negative bytes.
       sb.append(STR_HEX.charAt((newval & 0xF0) >> 4)).append(STR_HEX.charAt(newval & 0x0F));
     }
     return sb.toString();
  }

  /**
   * Returns the whole file as uppercase hex, or "" when the file is empty, missing or unreadable.
   * In each of those cases an error is shown on the filename field first.
   */
  public String readFileAsHex(String filename)
  {
    StringBuffer hexString = new StringBuffer();
    File file = new File(filename);
    FileInputStream fis=null;
    String rv = "";
    try
    {
      fis = new FileInputStream(file);
      // The buffer is sized from `available()` and filled by a single `read` call.
      byte[] buffer = new byte[fis.available()];
      if (fis.read(buffer) != -1)
        hexString.append(toHexString(buffer));
      rv = hexString.toString().trim();
      if (rv.length() == 0)
      {
        FormValidator.showErrorAndFocus(this, panel.filenameField, ("Import file cannot be empty."));
        return "";
      }
    }
    catch (FileNotFoundException ex)
    {
      FormValidator.showErrorAndFocus(this, panel.filenameField, ("Unable to find the file " + panel.filenameField.getText().trim()));
    }
    catch(Exception e)
    {
      e.printStackTrace();
      FormValidator.showErrorAndFocus(this, panel.filenameField, ("Unable to read the file " + panel.filenameField.getText().trim()));
    }
    finally
    {
      try
      {
        if (fis != null)
          fis.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return rv;
  }

  public boolean validatePassword()
  {
    // The password is trimmed before every check, so leading and trailing spaces are neither
    // counted nor rejected. After trimming it must be 8 to 32 characters, contain no space, and
    // equal the trimmed confirmation.
    String password = new String(panel.passwordField.getPassword()).trim();
    if (password.length() == 0)
    {
      FormValidator.showErrorAndFocus(this, panel.passwordField, ("Password cannot be empty."));
      return false;
    }
    if (password.length() < 8)
    {
      FormValidator.showErrorAndFocus(this, panel.passwordField, ("Password cannot be less than 8 characters."));
      return false;
    }
    if (password.length() > 32)
    {
      FormValidator.showErrorAndFocus(this, panel.passwordField, ("Password cannot exceed 32 characters."));
      return false;
    }
    if (password.indexOf(' ') >= 0)
    {
      FormValidator.showErrorAndFocus(this, panel.passwordField, ("Password cannot have space character."));
      return false;
    }
    String confirmedPassword = new String(panel.confirmPasswordField.getPassword()).trim();
    if (confirmedPassword.length() == 0 && password.length() > 0)
    {
      FormValidator.showErrorAndFocus(this, panel.confirmPasswordField, ("Confirm Password cannot be empty."));
      return false;
    }
    if (confirmedPassword.length() > 0 && password.length() == 0)
    {
      FormValidator.showErrorAndFocus(this, panel.passwordField, ("Password cannot be empty."));
      return false;
    }
    if (confirmedPassword.length() > 0 && password.length() > 0 && !confirmedPassword.equals(password))
    {
      FormValidator.showErrorAndFocus(this, panel.confirmPasswordField, ("Confirm Password is not the same as Password."));
      return false;
    }
    return true;
  }

  @Override
  public boolean isActive()
  {
    // Returns false without sending anything if validation fails or the file yields no hex.
    // Otherwise it returns true once the upload has been started and the status dialog has been
    // shown.
    if (!validatePassword())
       return false;
    String cmd1 = "cts import-pac terminal password ";
    String param = new String(panel.passwordField.getPassword()).trim();
    // Every setting in the list carries this same command text; the chunks and the closing "quit"
    // are added as the second argument.
    final String cmd = cmd1 + param;
    Vector<ConfigSetting> cmds = new Vector();
    cmds.add(new ConfigSetting(cmd, ResponseParser.DEFAULT_PARSER, null));

    String hexString = readFileAsHex(panel.filenameField.getText().trim());
    if (hexString.length() == 0)
       return false;

    // the file content is sent in chunks of LN_SEG hex characters
    while (hexString.length() >= LN_SEG)
    {
      String piece = hexString.substring(0, LN_SEG);
      hexString = hexString.substring(LN_SEG);
      cmds.addElement(new ConfigSetting(cmd, piece, ResponseParser.DEFAULT_PARSER, null));
    }
    if (hexString.length() > 0)
    {
      cmds.addElement(new ConfigSetting(cmd, hexString, ResponseParser.DEFAULT_PARSER, null));
    }
    cmds.addElement(new ConfigSetting(cmd, "quit", ResponseParser.DEFAULT_PARSER, null));

    final StatusDialog dialog = StatusDialog.getInstance(panel);
    dialog.getProgressBar().setIndeterminate(true);
    dialog.setStatusText(null);
    dialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() +
                         " is refreshing the TrustSec environment data.");

    WorkerTask.start(new WorkerCallback()
    {
      private CliError[] responses;
      @Override
      public void onComplete(boolean cancelled, boolean timedOut)
      {
        dialog.setVisible(false);
        // A cancelled run or an empty response array is reported as a failure. Otherwise the error
        // message of the last response is shown, or the success text if that message is null.
        if ((cancelled) || (this.responses == null || this.responses.length <= 0))
        {
          StandardDialog2.showMessage(panel, "Failed to get response.", 1);
        }
        else
        {
          StringBuilder s = new StringBuilder();
          s.append("PAC file is imported successfully.");
          s.append("\n\n");
          String str = responses[responses.length - 1].getErrMsg();
          if (str == null)
            str = s.toString();
          StandardDialog2.showMessage(panel, str, 0);
        }
      }

      @Override
      public void doWork(Object arg) throws Exception
      {
        // Runs on the worker thread and stores the results in the field that `onComplete` reads.
        this.responses = MainFrameController.currentDevice().getDatabase().uploadFiles(cmds, null).buildResults();
      }
    });

    dialog.setVisible(true);

    return true;

  }

  @Override
  public boolean isCancelAllowed()
  {
     return true;
  }

  @Override
  public String getCaption()
  {
	  return("import_pac");
  }

}
