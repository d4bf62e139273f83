package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.config.UserAccountList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps the wizard's user table in step with two lists. Configured accounts fill the first rows
 * and accounts added here fill the rows after them, and row indexes depend on that order.
 */
public class LocalUserController implements ActionListener, ItemListener  {

	// local users that was at controller construction time
	private Vector existingUsers = new Vector();
	// users added through this controller
	private Vector addedUsers = new Vector();
	// the UserAccountsPanel that's under control
	private UserAccountsPanel panel;
	
	// parameter errors
	public static final int ERR_LENGTH = 4;
	public static final int ERR_INVALID_NAME = 15;
	public static final int ERR_RANGE = 3;
	public static final int ERR_DUPLICATE = 16;


	/**
	 * Hooks up the panel's buttons and table, then snapshots the configured accounts.
	 * EnablePassword entries are left out, so they never show in the table or count toward
	 * existingUsers.
	 */
	public LocalUserController(UserAccountsPanel panel) {
		this.panel = panel;
		
		// set up events
		panel.addButton.addActionListener(this);
		panel.deleteButton.addActionListener(this);
		// set up centering of column data
		try {
			// A veto of either table property is ignored and the table keeps its defaults.
			String align[] = {"Center"};
			panel.userTable.setColumnAlignments(align);
			// sort users by username (column 0)
			panel.userTable.sortByString(0);
		} catch (java.beans.PropertyVetoException ex) {}
		panel.userTable.addItemListener(this);
		
		// add all currently defined local users
		UserAccountList users = AppContext.getDevice().getReferences().getUserAccounts();
		Enumeration userList = users.valueEnumerator();
		int row = 0;
		while(userList.hasMoreElements()) {
			LocalUser account = (LocalUser) userList.nextElement();
			// skip enable passwords
			if (!(account instanceof EnablePassword)) {
				// add to list
				existingUsers.add(account);
			}
			row++;
		}
	}

	/**
	 * Rebuilds the table with existing users first, then added ones. Row i below
	 * existingUsers.size() is an existing account, and later rows map to addedUsers[i -
	 * existingUsers.size()]. The listener ignores its event, so calling it with null just
	 * recomputes the delete button.
	 */
	public void refreshList() {
		// clear the table
		panel.userTable.setRowCount(0);
		// add all currently defined local users
		addUsersToList(existingUsers);
		// add any pending user additions
		addUsersToList(addedUsers);
		// deselect and turn off buttons
		itemStateChanged(null);
		panel.userTable.deselectAll();
	}

	/**
	 * This adds the users in the 'list' to the panel's userTable.
	 */
	private void addUsersToList(Vector list) {
		// calculate how many rows already used and how many more to add
		int users = list.size();
		// Appends below the rows already present. Example: with 3 rows and 2 users, the users fill
		// rows 3 and 4.
		int rows = panel.userTable.getRowCount();
		// add rows
		for (int i=0; i < users; i++) {
			LocalUser u = (LocalUser)list.elementAt(i);
			// Only the username column is filled; passwords never reach the table.
			panel.userTable.setCell(rows + i, 0, (Object) u.getUsername());
		}
	}

	/////   ItemListener interface methods   /////
	public void itemStateChanged(ItemEvent e) {
		// enable buttons based on number of users
		panel.deleteButton.setEnabled(panel.userTable.getSelectedRow()>=0);
	}

	/////   ActionListener interface methods   /////
	public void actionPerformed(ActionEvent e) {
		// Any source other than addButton is taken as the delete button, because only these two
		// buttons register this listener.
		if (e.getSource() == panel.addButton) {
			addUser();
		} else {
			removeUser();
		}
	}
	
	/**
	 * This adds a new user to the list of users.  It does validation checks before adding.
	 */
	private void addUser() {
		// get values from fields
		String username = panel.usernameField.getText().trim();
		// Trimming means leading or trailing spaces never become part of the password.
		String password = panel.passwordField.getText().trim();
		String confirm = panel.confirmField.getText().trim();
		
		// validate fields
		if (!isValidUserName(username)) return;
		// The username is checked first, so a bad name stops the add before any password prompt.
		if (!isValidPassword(password, confirm)) return;

		// create new user account
		LocalUser user = new LocalUser((ConfigObject) null, username);
		// Accounts added here always get privilege 0.
		user.setPrivilegeLevel(0);
		user.setPlainPassword(password);
		// add the user account to the list
		addedUsers.addElement(user);
		// add to panel's table and select it
		int row = panel.userTable.getRowCount();
		// The new row goes last, matching its place as the last element of addedUsers.
		panel.userTable.setCell(row, 0, (Object) username);
		panel.userTable.selectRow(row);
		// clear fields
		panel.usernameField.setText("");
		panel.passwordField.setText("");
		panel.confirmField.setText("");
	}
	
	/**
	 * This removes a user from the list.  It does validation checks before removing.
	 */
	private void removeUser() {
		// Rows below existingUsers.size() are configured accounts and are refused with a message.
		// Only users added in this wizard can be deleted.
		int selected = panel.userTable.getSelectedRow();
		// make sure some lines are selected
		if (selected < 0) return;

		// remove from panel's table
		if (selected < existingUsers.size()) {
			String msg = java.text.MessageFormat.format(MessageStrings.vpnUserExistsMessage,
					new Object[] {panel.userTable.cellText(selected, 0)});
			PromptDialog.displayMessage(panel, msg, 2);
			return;
		}
		panel.userTable.removeRow(selected);

		// remove from list
		int offset = selected-existingUsers.size();
		// Example: with 5 existing users, table row 6 maps to addedUsers index 1.
		addedUsers.removeElementAt(offset);
		// Selection moves to the row that slid into the removed slot, else to the last added user,
		// else nowhere.
		if (addedUsers.size() > offset) {
			panel.userTable.selectRow(offset+existingUsers.size());
		} else if (addedUsers.size() > 0) {
			panel.userTable.selectRow((addedUsers.size()+existingUsers.size())-1);
		} else {
			panel.userTable.deselectAll();
		}
		itemStateChanged(null);
	}

	/**
	 * This validates a username.  It checks that the username is at least 
	 * 4 characters and not more than 64.  It checks that the username 
	 * doesn't already exist.
	 * 
 	 * @param username is the username that we want a validation of
 	 * @return true if the name is valid, else false
	 */
	private boolean isValidUserName(String username) {
		// Checks run in order and the first failure wins: format, configured accounts, users added
		// here, legacy level keys. Codes 1, 3 and 4 all give the length message.
		String error = null;
		// get a list of existing users
		UserAccountList users = AppContext.getDevice().getReferences().getUserAccounts();

		// user name must be 4-64 characters and not contian embedded spaces
		int code = LocalUser.validateUsername(username);
		if (code == 1 ||
				code == 4 ||
				code == 3) {
			error = "User Name must have between 4 to 64 characters.";
		} else if (code == 2) {
			error = "User Name cannot contain space or '?' character(s).";
		}
		// if valid so far, check for collisions with existing user
		if (error == null) {
			// This checks the device's full account list, which also holds the EnablePassword
			// entries left out of existingUsers.
			if (users.get(username) != null) {
				error = "User \""+username+"\" already exists.";
			} else {
				if (findAddedUser(username) != null) {
					error = "User \""+username+"\" has already been added";
				} else {
					// the username cannot be a legacy username
					if (EnablePassword.isValidLevelKey(username)) {
						error = "User name must not be a legacy user name. You cannot create a legacy user from this wizard.";				
					}
				}
			}
		}
		if (error != null) {
			PromptDialog.displayMessage(panel, error, 2);
			// select entire username field so they can retype quickly
			panel.usernameField.requestFocus();
			return false;
		}
		return true;
	}


	/**
	 * This validates the password and confirm strings.  They're ok if both 
	 * are empty space or if both are identical strings of from 3-32 
	 * characters.
	 * 
	 * @param password is the user's password
	 * @param confirm is the user's confirmation password
	 * @return true if the strings are valid, else false
	 */
	private boolean isValidPassword(String password, String confirm) {
		// An empty password must be accepted through a prompt first. An empty password passes only
		// with an empty confirmation. A mismatch is reported before any length or character error.
		String error = null;

		// error and prompt if password is blank 
		if (password == null || password.length() == 0) {
		    int choice = FrameDialog.showLevelMessage(panel, "No User Password Warning",
			"Adding a user without a password is a security risk.  " +
			"Are you sure you want to continue adding this user? \n\n",
			1);
		    // Any result other than 1 aborts the add and returns focus to the password field.
		    if (choice != 1) {
			panel.passwordField.requestFocus();
			return false;
		    }
		}

		// password must be 3-32 chars long and not contain embedded spaces
		int code = LocalUser.validatePassword(password);
		// password and confirm must match
		if (!password.equals(confirm)) {
			error = "Password and Confirm Password do not match.";
		} else if (password.length()==0) {
			/* ok if both are empty */
		} else
			if (code == 4 ||
				code == 3) {
			error = "Password must have between 3 to 32 characters.";
		} else if (code == 2) {
			error = "Password cannot contain space or '?' character(s).";
		}
		if (error != null) {
			PromptDialog.displayMessage(panel, error, 2);
			// select entire password field for quicker retyping
			panel.passwordField.requestFocus();
			return false;
		}
		return true;			
	}
	
	/**
	 * This searches the addedUsers for the username.
	 * 
	 * @param username is the name to search for
	 * @return a reference to the LocalUser if the user is found, 
	 *  else null
	 */
	private LocalUser findAddedUser(String username) {
		// Exact, case-sensitive match, searching only users added in this wizard.
		int size = addedUsers.size();
		for (int i=0; i<size; i++) {
			LocalUser user = (LocalUser) addedUsers.elementAt(i);
			if (user.getUsername().equals(username)) {
				return user;
			}
		}
		return null;
	}


	/**
	 * This checks to see if the existing and added users is empty, and
	 * asks the user if they want to continue with no users then if
	 * they say yes it returns true.  If they say No then it returns 
	 * false.  If the user list is not empty then it returns true.
	 */
	public boolean confirmEmptyDatabase() {
		// Counts both lists. Only a prompt result of 0 stops; any other answer continues.
		if (existingUsers.size() + addedUsers.size() <= 0) {
			int select = 0;
			select = FrameDialog.showLevelMessage(panel, "Warning",
				"The local database is empty of user names and passwords.  " +
				"Do you want to continue?", 1);
			if (select == 0) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This returns a list of the users added through this controller.
	 * 
 	 * @return a vector of the users added from the form; the users are 
 	 *  LocalUser objects
	 */
	public Vector getAddedUsers() {
		// Returns the live vector, so callers see later adds and removals.
		return addedUsers;
	}
}
