/*
 * Holds the wizard's local user list. The constructor takes a snapshot of the device's existing
 * users, except enable passwords, into legacyUsers; users added through the panel go into
 * newUsers. The list model always shows legacy names first and new names after them, so a row
 * below legacyUsers.size() is a legacy user, and any other row maps to newUsers index row -
 * legacyUsers.size(). Only new users can be deleted here, and only they are returned by getUsers.
 * The encryption flag set by setEncrypted applies to users added after it is set.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** *************************************************************************** 
 */
public class LocalUserController implements ActionListener, ListSelectionListener {

  private VpnUserAccountsPanel view;

  /**
   * Users added in this wizard, in the same order as their rows after the legacy block.
   */
  private Vector newUsers = new Vector();

  /**
   * Snapshot of registry users taken in the constructor; the shown code never changes it later.
   */
  private Vector legacyUsers = new Vector();

  /**
   * Compared with the codes returned by LocalUser.validateUsername and validatePassword, alongside
   * the literal codes 1 and 2.
   */
  static public final int VALUE_4 = 4;

  static public final int VALUE_15 = 15;

  static public final int VALUE_3 = 3;

  static public final int VALUE_16 = 16;

  // Whether passwords of new users are stored encrypted.
  //
  private boolean encryptPasswords = false;

  /**
   * Constructor
   */
  public LocalUserController(VpnUserAccountsPanel view) {

    this.view = view;

    view.addButton.addActionListener(this);
    view.deleteButton.addActionListener(this);

    // Single selection gives removeSelectedUser exactly one row to act on.
    view.userList.getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);

    view.userList.getSelectionModel().addListSelectionListener(this);

    DefaultListModel listModel = new DefaultListModel();
    // Every other method casts the list model to DefaultListModel, so this model type must be
    // kept.
    view.userList.setModel(listModel);

    UserRegistry registry = MainFrameController.currentDevice().getExtraSettings()
        .getUserRegistry();
    Enumeration allUsers = registry.getValueEnumeration();
    int users = 0;
    while (allUsers.hasMoreElements()) {
      LocalUser next = (LocalUser) allUsers.nextElement();

      // EnablePasswords are not listed as local users.
      //
      if (!(next instanceof EnablePassword))
        legacyUsers.add(next);

      users++;
    }
  }

  /**
   * Rebuilds the list with legacy names first, selects the first row if there is one, and then
   * updates the delete button directly, because an empty list fires no selection event.
   */
  public void refreshList() {
    ((DefaultListModel) view.userList.getModel()).clear();
    appendUsers(legacyUsers);
    appendUsers(newUsers);
    if (view.userList.getModel().getSize() > 0) {
      view.userList.setSelectedIndex(0);
    }
    valueChanged(null);
  }

  private void appendUsers(Vector usersSource) {
    DefaultListModel listModel = (DefaultListModel) view.userList.getModel();
    int newUserCount = usersSource.size();
    for (int next = 0; next < newUserCount; next++) {
      listModel.addElement(((LocalUser) usersSource.elementAt(next)).getUsername());
    }
  }

  @Override
  public void valueChanged(ListSelectionEvent event) {
    // Delete is enabled only while a row is selected.
    view.deleteButton.setEnabled(view.userList.getSelectedIndex() >= 0);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Any source other than the add button is treated as delete; only these two buttons are
    // registered with this listener.
    if (e.getSource() == view.addButton) {
      addUser();
    } else {
      removeSelectedUser();
    }
  }

  /**
   * The username is checked before the password, so the empty-password confirmation appears only
   * for a valid name. On any failure the fields are left as typed for correction; they are cleared
   * only after the user is added.
   */
  private void addUser() {
    DefaultListModel model = (DefaultListModel) view.userList.getModel();
    String username = view.usernameField.getText().trim();
    String password = new String(view.passwordField.getPassword()).trim();
    String confirmPassword = new String(view.confirmPasswordField
        .getPassword()).trim();

    if (!validateUsername(username)) {

      return;
    }

    if (!validatePassword(password, confirmPassword)) {
      return;
    }

    LocalUser newUser = new LocalUser(null, username);

    newUser.setPrivilegeLevel(0);

    // Supports both encrypted and unencrypted versions of user passwords.
    //
    newUser.setPasswordWithEncryption(password, encryptPasswords);
    newUsers.addElement(newUser);

    // Add the new user to the list
    //
    int count = model.getSize();
    model.addElement(username);
    // The new row's index equals the old size, so the user just added is selected.
    view.userList.setSelectedIndex(count);

    // Reset the text fields
    //
    view.usernameField.setText("");
    view.passwordField.setText("");
    view.confirmPasswordField.setText("");
  }

  private void removeSelectedUser() {
    DefaultListModel model = (DefaultListModel) view.userList.getModel();
    int i = view.userList.getSelectedIndex();
    if (i < 0)  return;

    // Rows in the legacy block belong to existing device users and are refused with a message.
    if (i < legacyUsers.size()) {
      StandardDialog2.showMessage(
      		view,
          MessageFormat.format(
					ValidationMessages.userAlreadyExists,
              new Object[] { model.elementAt(i) }),
          2);
      return;
    }

    // Remove the user on the list
    //
    model.removeElementAt(i);

    // Converts the list row to an index into newUsers. Example: with 3 legacy and 2 new users,
    // deleting row 4 removes newUsers[1]; one new user remains, so the selection moves to row 1 +
    // 3 - 1 = 3.
    i = i - legacyUsers.size();

    // Remove the user from the new user vector
    //
    newUsers.removeElementAt(i);
    if (newUsers.size() > i) {
      view.userList.setSelectedIndex(i + legacyUsers.size());
    } else if (newUsers.size() > 0) {
      view.userList.setSelectedIndex(newUsers.size() + legacyUsers.size() - 1);
    } else {
      view.userList.setSelectedIndex(0);
    }
  }

  /**
   * Only the first failing check is reported: length or characters, then existing registry entry,
   * then a pending duplicate, then an enable-style name.
   */
  private boolean validateUsername(String username) {

    // Validate the user name
    //
    String msg = null;

    UserRegistry registry = MainFrameController.currentDevice().getExtraSettings()
        .getUserRegistry();
    int tag = LocalUser.validateUsername(username);
    if (tag == 1 || tag == VALUE_4 || tag == VALUE_3) {
      msg = "Username length must be between "
          + LocalUser.minUsernameLength + " and " + 64
          + " characters.";
    } else if (tag == 2) {
      msg = "UUsername cannot contain space or '?' character(s).";
    } else if (null != registry.getEntry(username)) {
      msg = "User \"" + username + "\" already exists.";
    } else if (findUser(username) != null) {
      msg = "User \"" + username + "\" has already been added";
    } else if (EnablePassword.isValidEnableName(username)) {
      msg = "Username cannot be a legacy user name."
          + " You cannot create a legacy user from this wizard.";
    }

    if (msg != null) {
	StandardDialog2.showMessage(view, msg,
		2);

      // Move the keyboard focus to the invalid username field
      //
      view.usernameField.requestFocus();
      return false;
    }

    return true;
  }

  /**
   * An empty password needs explicit confirmation. After that, a mismatch with the confirm field
   * takes priority, and the format codes are checked only for a non-empty password.
   */
  private boolean validatePassword(String password, String confirmPassword) {

    // Validate the passwords match
    //
    String msg = null;
    if (password == null || password.length() == 0) {
      if (FrameDialog.showConfirm(view, "No User Password Warning",
          "Adding a user without a password is a security risk.  "
          + "Are you sure you want to continue adding this user? \n\n",
          1) != FrameDialog.RESULT_OK) {

        view.passwordField.requestFocus();
        return false;
      }
    }

    int tag = LocalUser.validatePassword(password);
    if (!password.equals(confirmPassword)) {
      msg = "Password and Confirm Password do not match.";
    } else if (password.length() != 0) {
      if ( tag == VALUE_4 || tag == VALUE_3) {
        msg = "Password length must be between 3 and 32 characters.";
      } else if (tag == 2) {
        msg = "Password cannot contain space or '?' character(s).";
      }
    }

    if (msg != null) {
	StandardDialog2.showMessage(view, msg,
		2);

      // Move the keyboard focus to the invalid password field
      //
      view.passwordField.requestFocus();
      return false;
    }

    return true;
  }

  /**
   * Searches only the pending new users by exact name; registry users are checked separately in
   * validateUsername.
   */
  private LocalUser findUser(String username) {
    int size = newUsers.size();
    for (int i = 0; i < size; i++) {
      LocalUser next = (LocalUser) newUsers.elementAt(i);
      if (next.getUsername().equals(username)) {
        return next;
      }
    }

    return null;
  }

  /**
   * Counts both legacy and new users; only a cancel answer blocks, and any other answer continues.
   */
  public boolean checkNotEmpty() {
    if (legacyUsers.size() + newUsers.size() <= 0) {

      // Interface is empty - check if OK
      int n = FrameDialog.showConfirm(view, "Warning",
          "The local database is empty.  Do you want to continue?",
          1);

      if (n == FrameDialog.RESULT_CANCEL) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the controller's own vector of pending users, without legacy ones.
   */
  public Vector getUsers() {
    return newUsers;
  }

  public void setEncrypted(boolean isEncrypted) {

    // Supports both encrypted and unencrypted versions of user passwords.
    //
    this.encryptPasswords = isEncrypted;
  }

  /**
   * Legacy users are not counted here.
   */
  public boolean hasUsers() {
    return newUsers.size() > 0;
  }

  /**
   * Resets the list to the legacy names and drops every pending user; no row is reselected.
   */
  public void clearUsers() {
    ((DefaultListModel) view.userList.getModel()).removeAllElements();
    appendUsers(legacyUsers);
    newUsers.removeAllElements();
  }

} // LocalUserController
