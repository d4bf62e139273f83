/*
 * Setup task for the sensor's user accounts, working through IDSHost. prepare sets add/delete
 * rights and fills the table from the sensor's user list, showing only accounts that have a status
 * fetched from the sensor. Button clicks open a shared add/edit dialog or delete the selected row;
 * each change updates both the table and the local UserAccounts list and enables the primary
 * button. canFinish delivers the generated config delta to the sensor, refreshes from it, then
 * sends the password of every account flagged enabled. accountStatuses is shared by
 * fetchAccountStatus, hasAccountStatus and attachStatus.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.ConfirmDialog;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.dmcommon.gui.widgets.PagedTable;
import com.cisco.idscommon.config.ValueTriple;
import com.cisco.idscommon.data.config.UserAccount2;
import com.cisco.idscommon.data.config.UserAccounts;
import com.cisco.idscommon.data.setup.IDMSetup;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * UserSetupPanel is the setup task for user accounts.
 */
public class UserSetupPanel extends ConfigDeliveryTask implements
		ActionListener {
	private UserAccessPanel userPanel = new UserAccessPanel();

	// Created when the editor dialog is first opened.
	private UserEditor editor;
	// Created together with the editor.
	private UserAccountPanel editModel;

	/**
	 * Holds ValueTriple entries whose first value is a user name and whose third is that user's
	 * status text. It stays null until a fetch succeeds and keeps its old contents if a later
	 * fetch fails.
	 */
	private Vector accountStatuses;

	// The action codes for the UserEditor dialog.
	private static int nextCode = 0;

	/**
	 * ADD_CODE is 0.
	 */
	private static final int ADD_CODE = nextCode++;

	/**
	 * EDIT_CODE is 1, because it reads the counter without incrementing it.
	 */
	private static final int EDIT_CODE = nextCode;

	// various widget and message keys.

	public static final String SETUP_USERS_KEY = "setupUsers";
	public static final String SET_USER_LOGIN_KEY = "setUserLogin";
	public static final String ADD_KEY = "add";
	public static final String DELETE_KEY = "delete";
	
	private static final String MAX_USERS_MESSAGE = "No more than {0} users can be configured.";
	private static final String MIN_USERS_MESSAGE = "At least {0} user must be configured.";
	private static final String NO_ADMIN_MESSAGE = "At least one user with role of Administrator must be configured.";
	public static final String PASSWORD_FAILED_MESSAGE = "The password for {0} could not be configured successfully."
			+ "  The password does not contain enough different characters.  Check the password and try again.";
	public static final String ACCOUNT_STATUS_FAILED_MESSAGE = "User account status could not be retrieved successfully."
			+ "  Please check the Sensor and try again.";
	public static final String NO_ADD_RIGHTS_MESSAGE="You do not have sufficient rights to add a user.";
	public static final String NO_DELETE_RIGHTS_MESSAGE="You do not have sufficient rights to delete a user.";
	public static final String NO_EDIT_RIGHTS_MESSAGE="You do not have sufficient rights to edit this user.";
	public static final String CANNOT_DELETE_MESSAGE="The user {0} cannot be deleted.";

	public static final String ADD_USER_TITLE = "Add User";
	public static final String EDIT_USER_TITLE = "Edit User";

	/**
	 * Constructor.
	 */
	public UserSetupPanel(GuiContext context) {
		super(context);
		initListeners();
	}

	protected void initListeners() {
		userPanel.addButton.addActionListener(this);
		userPanel.editButton.addActionListener(this);
		userPanel.deleteButton.addActionListener(this);
		userPanel.addButton
				.setDeniedMessage(NO_ADD_RIGHTS_MESSAGE);
		userPanel.deleteButton
				.setDeniedMessage(NO_DELETE_RIGHTS_MESSAGE);
		userPanel.usersTable.forwardButtonEvents(userPanel.editButton);
	}

	/**
	 * @see ConfigDeliveryTask#getView
	 */
	public Panel getView() {
		return userPanel;
	}

	/**
	 * @see ConfigDeliveryTask#canFinish
	 */
	public boolean canFinish() {
		boolean userPushed = false;

		reset();

		Vector delta;
		try {
			// If the delta cannot be generated, the method returns false and nothing is sent.
			delta = IDSHost.getSensor().generateDelta();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		if (delta != null) {
			String editConfig = IDSHost.genEditConfigForSensor();

			if (IDSHost.bDebug)
				MessageDialog.displayMessage(IDSHost.getFrame(),
						editConfig, 0);

			int retryCount = 0;

			try {
				// A delivery failure is only reported; the refresh and password pushes still run.
				IDSHost.sendEditConfigToSensor();

			} catch (Exception e) {
				MessageDialog.displayMessage(IDSHost.getFrame(),
						"Delivery to sensor failed. \n" + e.getMessage(),
						2);
			}

			// call refresh method
			try {
				// A failed refresh returns false before any password is pushed.
				IDSHost.refreshCurrentConfigFromSensor();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		// Send the password of each flagged account to the sensor
		UserAccounts userTable = IDSHost.getSensor().getUserList();
		Enumeration userKeys = userTable.keys();

		while (userKeys.hasMoreElements()) {
			UserAccount2 account = (UserAccount2) userTable.get2((String) userKeys.nextElement());

			// isEnabled serves as the pending-password flag; pushPassword clears it, so each
			// flagged password is sent once.
			if (account.isEnabled()) {
				pushPassword(account);
				userPushed = true;
			}
		}

		// Reported only when there was no delta and no password was sent.
		if (delta == null && !userPushed) {
			MessageDialog.displayMessage(IDSHost.getFrame(),
					"No changes were made.", 0);
		}

		return true;
	}

	/**
	 * @see ConfigDeliveryTask#prepare
	 */
	public void prepare() {
		IDMSetup setup = IDSHost.getScreenSetup();
		String role = IDSHost.getUserRole();
		String ID = SETUP_USERS_KEY;

		// Rights are checked for the add and delete buttons only; edit rights are enforced per
		// account in openEditDialog.
		String op = setup.getControlAccessRole(0, ID,
				ADD_KEY);
		userPanel.addButton.setAccessAllowed(setup.userHasAccessPrivilege(op,
				role));

		op = setup.getControlAccessRole(0, ID,
				DELETE_KEY);
		userPanel.deleteButton.setAccessAllowed(setup.userHasAccessPrivilege(
				op, role));

		UserAccounts accounts = IDSHost.getSensor().getUserList();
		userPanel.usersTable.clear();

		// Statuses must be loaded before the loop, because hasAccountStatus reads them. Accounts
		// with no status get no row, and itemCount advances only on added rows, so the rows stay
		// contiguous.
		fetchAccountStatus();

		Enumeration keys = accounts.keys();
		int itemCount = 0;

		while (keys.hasMoreElements()) {
			UserAccount2 account = (UserAccount2) accounts.get2((String) keys
					.nextElement());

			if (hasAccountStatus(account))
				addRow(itemCount++, account);
		}

		userPanel.usersTable.selectFirstIfNone();
		userPanel.addButton.setEnabled(true);
		// Edit and delete are disabled when the table is empty.
		userPanel.editButton.setEnabled(itemCount > 0);
		userPanel.deleteButton.setEnabled(itemCount > 0);

		userPanel.usersTable.requestFocus();
	}

	/**
	 * @see ConfigDeliveryTask#reset
	 */
	public void reset() {
	}

	/**
	 * @see ConfigDeliveryTask#isBusy
	 */
	public boolean isBusy() {
		UserAccounts list = IDSHost.getSensor().getUserList();
		int listCount = list.getEntryCount();

		// Number of accounts cannot go below the limit:
		int minimumCount = list.getAccountTotal();

		// With too few accounts it shows the message and returns false. For example, 0 entries
		// with a total of 1 gives "At least 1 user must be configured."
		if (listCount < minimumCount) {
			MessageDialog.displayMessage(userPanel, MessageFormat.format(
					MIN_USERS_MESSAGE, Integer.toString(minimumCount)),
					2);
			return false;
		}

		return true;
	}

	/**
	 * ***************************************************************
	 * ActionListener methods *
	 * **************************************************************
	 */

	/**
	 * @see ActionListener#actionPerformed
	 */
	public void actionPerformed(ActionEvent event) {
		Object src = event.getSource();

		if (src == userPanel.addButton) {
			openEditDialog(ADD_CODE);
		} else if (src == userPanel.editButton) {
			openEditDialog(EDIT_CODE);
		} else if (src == userPanel.deleteButton) {
			deleteSelectedUser();
		}
	}

	/**
	 * Open the editor dialog.
	 */
	private void openEditDialog(int code) {
		// The editor and its model are built on first use and reused for every later open;
		// editor.reset at the end clears them between uses.
		if (editor == null) {
			editModel = new UserAccountPanel();
			editor = new UserEditor(editModel);
		}

		int answer;
		String title;
		UserAccount2 seed;

		UserAccounts accounts = IDSHost.getSensor().getUserList();

		if (code == ADD_CODE) {
			int currentCount = accounts.getEntryCount();
			int maxCount = accounts.getAccountLimit();

			// With a limit of 10 and 10 entries, 11 > 10, so the add is refused.
			if (currentCount + 1 > maxCount) {
				MessageDialog.displayMessage(userPanel, MessageFormat.format(
						MAX_USERS_MESSAGE, Integer.toString(maxCount)),
						2);
				return;
			}

			title = ADD_USER_TITLE;
			seed = null;

		} else if (code == EDIT_CODE) {
			title = EDIT_USER_TITLE;

			int row = userPanel.usersTable.getSelectedRow();

			// The username column stores the account object as its cell value (see addRow), which
			// is what this cast reads back.
			seed = (UserAccount2) userPanel.usersTable.cellValue(row, UserAccessPanel.COLUMN_USERNAME);

			// Only an administrator may edit another user; anyone else may edit only their own
			// account.
			if (!IDSHost.getUserRole().equals("administrator") &&
					!IDSHost.getUserName().equals(seed.getUserName())) {
				MessageDialog.displayMessage(userPanel,
					NO_EDIT_RIGHTS_MESSAGE,
						2);
				return;
			}
		} else {
			throw new IllegalArgumentException();
		}

		editor.loadUser(seed, accounts);
		answer = ConfirmDialog.showDefaultDialogNoParent(title, editModel,
				editor, IDSHost.getScreenSetup().getDialogHelp(
						0, SET_USER_LOGIN_KEY));

		// The save happens only on OK with a modified editor; enabling the primary button lets the
		// change be delivered.
		if (answer == ConfirmDialog.RESULT_OK && editor.isModified()) {
			saveUser(code);
			getPrimaryButton().setEnabled(true);
		}

		editor.reset();
	}

	/**
	 * Delete the selected user.
	 */
	private void deleteSelectedUser() {
		UserAccounts accounts = IDSHost.getSensor().getUserList();
		int row = userPanel.usersTable.getSelectedRow();

		if (row >= 0) {
			UserAccount2 account = (UserAccount2) userPanel.usersTable.cellValue(row,
					UserAccessPanel.COLUMN_USERNAME);

			// Deleting an administrator is refused when fewer than two exist, so the last
			// administrator stays.
			if (account.getRole().equals("administrator")
					&& accounts.countAdministrators() < 2) {
				MessageDialog.displayMessage(userPanel, NO_ADMIN_MESSAGE,
						2);
				return;
			}

			// Deletion is also refused whenever containsName reports the account's user name.
			if (accounts.containsName(account.getUserName())) {
				MessageDialog.displayMessage(
						userPanel,
						MessageFormat.format(CANNOT_DELETE_MESSAGE, account
								.getUserName()), 2);
				return;
			}

			// Delete the row, renumber and adjust selection
			userPanel.usersTable.removeRow(row);

			// Selection moves to the row now at the same index, or back one if the last row was
			// removed. For example, deleting row 2 of rows 0 to 2 leaves 2 rows, so row 1 is
			// selected.
			if (row >= userPanel.usersTable.rowCount())
				row--;

			if (row >= 0) {
				userPanel.usersTable.addRowToSelection(row);
			} else {
				userPanel.deleteButton.setEnabled(false);
				userPanel.editButton.setEnabled(false);
			}

			// Be sure to remove the account from the local list
			// of accounts
			accounts.removeObject(account);

			getPrimaryButton().setEnabled(true);
		}
	}

	/**
	 * Saves the current user in the user table.
	 */
	private void saveUser(int code) {
		if (code == ADD_CODE) {
			// A new account is appended as the last row and selected.
			int row = userPanel.usersTable.rowCount();
			UserAccount2 account = editor.getUser();

			addRow(row, account);
			userPanel.usersTable.addRowToSelection(row);
			IDSHost.getSensor().getUserList().addObject(account);
		} else if (code == EDIT_CODE) {
			int row = userPanel.usersTable.getSelectedRow();
			PagedTable table = userPanel.usersTable;

			UserAccessPanel panel = userPanel;
			UserAccount2 luAcc = (UserAccount2) table.cellValue(row, UserAccessPanel.COLUMN_USERNAME);
			UserAccount2 newAcc = editor.getUser();

			// Update the entry
			addRow(row, newAcc);

			// replace the old account with the new one
			IDSHost.getSensor().getUserList().removeObject(luAcc);
			// The old object is removed and the new one added, so the local list holds the edited
			// account rather than a merged copy.
			IDSHost.getSensor().getUserList().addObject(newAcc);

		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Add a row in the table.
	 */
	private void addRow(int row, UserAccount2 account) {
		// Also used by edits to overwrite an existing row in place. The account object is stored
		// with the username cell so it can be read back later.
		userPanel.usersTable.setCell(row, UserAccessPanel.COLUMN_USERNAME, account.getUserName().toString(), account);

		String role = DateTimeUtils.capitalize(account.getRole());
		userPanel.usersTable.setCell(row, UserAccessPanel.COLUMN_ROLE, (Object) role,
				(Image) null);

		// Get the corresponding status for this user
		attachStatus(account);

		String desc = account.getDescription();

		if (desc != null)
			desc = DateTimeUtils.capitalize(desc);

		userPanel.usersTable.setCell(row, UserAccessPanel.COLUMN_STATUS, (Object) desc, (Image) null);
	}

	/**
	 * Send the password on the account to the sensor
	 */
	private void pushPassword(UserAccount2 account) {
		try {
			IDSHost.getSensorCTLib().setPassword(account.getUserName(),
					account.getPassword(), true);
		} catch (Exception e) {
			MessageDialog.displayMessage(userPanel, MessageFormat.format(
					PASSWORD_FAILED_MESSAGE, account.getUserName()),
					2);
		}

		// The pending flag is cleared whether or not setPassword succeeded.
		account.setEnabled(false);
	}

	/**
	 * Retrieve account status from the sensor
	 */
	private void fetchAccountStatus() {
		try {
			accountStatuses = IDSHost.getSensorCTLib().getAccountStatuses(true);
		} catch (Exception e) {
			MessageDialog.displayMessage(IDSHost.getFrame(),
					ACCOUNT_STATUS_FAILED_MESSAGE, 2);
		}
	}

	/**
	 * Return true only if this user has an account status
	 */
	private boolean hasAccountStatus(UserAccount2 account) {
		boolean found = false;

		// With no statuses loaded, no account qualifies, so prepare shows an empty table.
		if (accountStatuses != null) {
			for (int i = 0; i < accountStatuses.size(); i++) {
				if (((ValueTriple) accountStatuses.elementAt(i)).firstValue
						.equals(account.getUserName())) {
					found = true;
					break;
				}
			}
		}

		return found;
	}

	private void attachStatus(UserAccount2 account) {
		if (accountStatuses != null) {
			for (int i = 0; i < accountStatuses.size(); i++) {
				ValueTriple triple = (ValueTriple) accountStatuses.elementAt(i);

				// The loop does not stop at a match, so the last matching triple sets the
				// description.
				if (triple.firstValue.equals(account.getUserName()))
					account.setDescription(triple.thirdValue);
			}
		}
	}
}
