/*
 * Holds one FTP server setting (server address, path, username, password) and keeps the widgets of
 * an FtpClientPanel in step with it. loadEntry copies stored values into the panel and makes the
 * fields editable or read-only from its enabled flag. itemStateChanged does the same toggling
 * whenever the user flips the panel's enable checkbox. pdmValidate reads the fields back in a
 * fixed order and stores each value as it goes, so the getters return the accepted values. A
 * failed check can leave earlier values updated while later ones keep their old contents.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

class AccessEntryValidator implements Labelled, ItemListener  {

  /**
   * Panel whose fields and labels this class reads and writes directly; it must already have its
   * widgets built when the constructor runs.
   */
  private FtpClientPanel panel;
  /**
   * Null means no server address is loaded; the address field then shows empty text.
   */
  private IpAddress    entry = null;
  private String       path = "";
  private String       username = "";
  private String       password = "";
  /**
   * Upper limits are inclusive; the error messages give 1 as the lower bound, which the empty
   * checks enforce.
   */
  private static final int MAX_USERNAME_LENGTH = 63;
  private static final int MAX_PASSWORD_LENGTH = 63;
  private static final int MAX_PATH_LENGTH = 120;

  public AccessEntryValidator(FtpClientPanel p) {
    panel = p;
    // Registering here routes every user toggle of the enable checkbox to itemStateChanged for the
    // life of this object.
    panel.enableFtpCheckbox.addItemListener(this);
  }


  public void loadEntry(IpAddress ipAddr, String filePath, String user, String pass, boolean enabled) {
    entry = ipAddr;
    path = filePath;
    username = user;
    password = pass;

    // Checkbox.setState does not fire an ItemEvent, so this method sets editability and label
    // state itself instead of relying on itemStateChanged.
    if (!enabled) {
      panel.enableFtpCheckbox.requestFocus();
      panel.enableFtpCheckbox.setState(false);
      panel.pathField.setEditable(false);
      panel.usernameField.setEditable(false);
      panel.passwordField.setEditable(false);
      panel.confirmPasswordField.setEditable(false);
      panel.serverIpField.setEditable(false);
      panel.serverIpLabel.setEnabled(false);
      panel.pathLabel.setEnabled(false);
      panel.usernameLabel.setEnabled(false);
      panel.passwordLabel.setEnabled(false);
      panel.confirmPasswordLabel.setEnabled(false);
    } else {
      panel.serverIpField.requestFocus();
      panel.enableFtpCheckbox.setState(true);
      panel.pathField.setEditable(true);
      panel.usernameField.setEditable(true);
      panel.passwordField.setEditable(true);
      panel.confirmPasswordField.setEditable(true);
      panel.serverIpField.setEditable(true);
      panel.serverIpLabel.setEnabled(true);
      panel.pathLabel.setEnabled(true);
      panel.usernameLabel.setEnabled(true);
      panel.passwordLabel.setEnabled(true);
      panel.confirmPasswordLabel.setEnabled(true);
    }

    // A null address is shown as empty text rather than passed to toString.
    if (entry != null)
      panel.serverIpField.setText(entry.toString());
    else
      panel.serverIpField.setText("");

    panel.pathField.setText(path);
    panel.usernameField.setText(username);
    panel.passwordField.setText(password);
    // The confirm field gets the same password, so reloading an unchanged entry passes the match
    // check at the end of pdmValidate.
    panel.confirmPasswordField.setText(password);

  }

  public IpAddress getEntry() {
    return entry;
  }

  /**
   * The cast assumes every event source is a Checkbox; only the panel's enable checkbox changes
   * any state.
   */
  public void itemStateChanged(ItemEvent event) {
    boolean state;

    Checkbox box = (Checkbox) event.getSource();
    state = box.getState();

    if (box == panel.enableFtpCheckbox) {
        if( state ) {
          panel.pathField.setEditable(true);
          panel.usernameField.setEditable(true);
          panel.passwordField.setEditable(true);
          panel.confirmPasswordField.setEditable(true);
          panel.serverIpField.setEditable(true);
          panel.serverIpLabel.setEnabled(true);
          panel.pathLabel.setEnabled(true);
          panel.usernameLabel.setEnabled(true);
          panel.passwordLabel.setEnabled(true);
          panel.confirmPasswordLabel.setEnabled(true);
        } else {
          panel.pathField.setEditable(false);
          panel.usernameField.setEditable(false);
          panel.passwordField.setEditable(false);
          panel.confirmPasswordField.setEditable(false);
          panel.serverIpField.setEditable(false);
          panel.serverIpLabel.setEnabled(false);
          panel.pathLabel.setEnabled(false);
          panel.usernameLabel.setEnabled(false);
          panel.passwordLabel.setEnabled(false);
          panel.confirmPasswordLabel.setEnabled(false);
        }
    }
  }

  public String getPath() {
    return path;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  /**
   * Returns true when FTP is disabled, without reading the fields or changing stored values.
   * Otherwise the first failing check shows a message, focuses the bad field and returns false.
   */
  public boolean pdmValidate() {
    String message;

    if (panel.enableFtpCheckbox.getState() == false)
       return true;

    // The text is checked before it is used to build an IpAddress.
    if ( !IpAddress.isValidAddress(panel.serverIpField.getText()) ) {
      PromptDialog.displayMessage(this, "IP Address is invalid.", 2);
      panel.serverIpField.selectAll();
      panel.serverIpField.requestFocus();
      return false;
    }

    // The stored address is replaced here, before the path checks, so a later failure still leaves
    // this new address in place.
    entry = new IpAddress(panel.serverIpField.getText());
    
    // Trimmed first: "  /pub/cfg " becomes "/pub/cfg" (8 characters), so only inner spaces can
    // reach the space check below.
    path = panel.pathField.getText().trim();
    if (path.length() == 0) {
      PromptDialog.displayMessage(this, "Path cannot be empty.", 2);
      panel.pathField.requestFocus();
      return false;
    }
    // A 121-character path is rejected and a 120-character one is accepted.
    if (path.length() > MAX_PATH_LENGTH) {
     message = MessageFormat.format("Number of characters for Path should be in the " +
                                    "range of {0} and {1}.",
                                       new String[] {Integer.toString( 1 ),
                                                     Integer.toString( MAX_PATH_LENGTH )});
      PromptDialog.displayMessage(this, message, 2);
      panel.pathField.selectAll();
      panel.pathField.requestFocus();
      return false;
    }
    if (path.indexOf(" ") != -1) {
      PromptDialog.displayMessage(this, "Path cannot contain any spaces.", 2);
      panel.pathField.selectAll();
      panel.pathField.requestFocus();
      return false;
    }

    // Trimmed like the path, so only spaces inside the name are caught by the space check.
    username = panel.usernameField.getText().trim();
    if (username.length() == 0) {
      PromptDialog.displayMessage(this, "Username cannot be empty.", 2);
      panel.usernameField.requestFocus();
      return false;
    }
    if (username.length() > MAX_USERNAME_LENGTH) {
     message = MessageFormat.format("Number of characters for Username should be in the " +
                                    "range of {0} and {1}.",
                                       new String[] {Integer.toString( 1 ),
                                                     Integer.toString( MAX_USERNAME_LENGTH )});
      PromptDialog.displayMessage(this, message, 2);
      panel.usernameField.selectAll();
      panel.usernameField.requestFocus();
      return false;
    }
    if (username.indexOf(" ") != -1) {
      PromptDialog.displayMessage(this, "Username cannot contain any spaces.", 2);
      panel.usernameField.selectAll();
      panel.usernameField.requestFocus();
      return false;
    }

    // Not trimmed, so a leading or trailing space counts toward the length and is rejected by the
    // space check.
    password = panel.passwordField.getText();
    if (password.length() == 0) {
      PromptDialog.displayMessage(this, "Password cannot be empty.", 2);
      panel.passwordField.requestFocus();
      return false;
    }
    if (password.length() > MAX_PASSWORD_LENGTH) {
     message = MessageFormat.format("Number of characters for Password should be in the " +
                                    "range of {0} and {1}.",
                                       new String[] {Integer.toString( 1 ),
                                                     Integer.toString( MAX_PASSWORD_LENGTH )});
      PromptDialog.displayMessage(this, message, 2);
      panel.passwordField.selectAll();
      panel.passwordField.requestFocus();
      return false;
    }
    if (password.indexOf(" ") != -1) {
      PromptDialog.displayMessage(this, "Password cannot contain any spaces.", 2);
      panel.passwordField.selectAll();
      panel.passwordField.requestFocus();
      return false;
    }
    // The confirm text is compared untrimmed, character for character; on mismatch focus goes to
    // the password field, not the confirm field.
    if (password.compareTo(panel.confirmPasswordField.getText()) != 0) {
      PromptDialog.displayMessage(this, "Entered passwords do not match.", 2);
      panel.passwordField.selectAll();
      panel.passwordField.requestFocus();
      return false;
    }

    return true;
  }

  /**
   * Cancelling is always allowed and leaves the stored values untouched.
   */
  public boolean pdmCancel() {
    return true;
  }

  public String pdmGetHelpURL() {
    return null;
  }

}
