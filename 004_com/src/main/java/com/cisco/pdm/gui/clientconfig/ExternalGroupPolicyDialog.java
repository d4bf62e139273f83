/*
 * Edits an external group policy as an EntryEditorControl; the policy is a name, a RADIUS or LDAP
 * server group and a password, entered in a NewServerGroupPanel form. Construction lists the
 * matching server groups, adds a listener that turns the password off for LDAP groups, and
 * attaches a popup for creating groups. setEntry fills the form from an existing policy, or from a
 * generated name for a new one. pdmValidate checks the inputs, applyChanges builds editedPolicy,
 * isValid compares it with the original, and getAttributes returns it.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.aaa.AaaServerGroupPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

class ExternalGroupPolicyDialog implements EntryEditorControl {
	public ExternalGroupPolicyDialog() {
		loadServerGroups();
		addServerGroupListener();
		// The popup is not stored; it is created with this dialog and the form's New button.
		new ServerGroupPopupMenu(this, form.newButton);
	}

	public String getTitle() {
		// A null original policy means a new policy is being added.
		return originalPolicy == null ? "Add External Group Policy" : "Edit External Group Policy";
	}

	public boolean isValid() {
		// Relies on applyChanges having run; an edit that changes nothing counts as not valid.
		return !editedPolicy.equals(originalPolicy);
	}

	public Object getAttributes() {
		return editedPolicy;
	}

	public void setEntry(Object entry) {
		originalPolicy = (GroupPolicy) entry;
		String name;
		if (originalPolicy != null) {
			name = originalPolicy.getName();
			form.passwordField.setText(originalPolicy.getPassword());
			form.serverGroupCombo.setSelectedItem(originalPolicy.getServerGroup());
			// The name identifies an existing policy, so it is read-only while editing.
			form.nameField.setEditable(false);
		}
		else {
			name = AppContext.getDevice().getDeviceConfig().getCertificateConfig().generateName();
		}
		form.nameField.setText(name);

		// The listener reacts only to later selection changes, so the LDAP state of the loaded
		// group is applied here.
		if (form.serverGroupCombo.getSelectedItem() != null
				&& isLdapGroup(form.serverGroupCombo.getSelectedItem().toString())) {
			form.passwordLabel.setEnabled(false);
			form.passwordField.setEnabled(false);
		}
	}

	public void applyChanges() {
		String name = form.nameField.getText().trim();
		String serverGroup = (String) form.serverGroupCombo.getSelectedItem();
		String password = form.passwordField.getText().trim();
		// Values are trimmed; serverGroup is null when the combo box is empty.
		editedPolicy = new GroupPolicy(name, serverGroup, password);
	}

	public boolean pdmValidate() {
		String name = form.nameField.getText().trim();
		String msg = null;
		Component focusComponent = null;
		// The name is checked only for new policies, because an existing policy's name cannot be
		// edited.
		if (originalPolicy == null) {
			if (!InternalGroupPolicyEditor.validateName(name, form.nameField)) {
				return false;
			}
		}
		focusComponent = form.nameField;
		if (form.serverGroupCombo.getSelectedItem() == null) {
			msg = "There is no RADIUS server group selected for this external group policy.\nPlease create a RADIUS server group by clicking on the \"New...\" button.";
			focusComponent = form.newButton;
		}
		else if (form.passwordField.isEnabled()) {
			String password = form.passwordField.getText().trim();
			// Codes 1, 2 and 16 produce messages and any other code passes. Example: a
			// 130-character password yields "exceeds the maximum length by 2 characters".
			switch (GroupPolicy.validatePassword(password)) {
				case 1:
					msg = "Password cannot contain spaces.";
					break;
				case 2:
					msg = "Password may not be empty.";
					focusComponent = form.passwordField;
					break;
				case 16:
					msg = "Password cannot contain more than 128 characters."
						+ " Your input exceeds the maximum length by "
						+ (password.length() - 128)
						+ " characters.";
					break;
				default:
					break;
			}
		}
		if (msg != null) {
			PromptDialog.displayMessage(
				form, msg,
				2);
			if (focusComponent != null) {
				focusComponent.requestFocus();
			}
			return false;
		}

		// Once the inputs pass, a false result from isServerGroupEmpty asks the user to confirm;
		// only OK lets validation succeed.
		if (form.serverGroupCombo.isEnabled()) {
			String groupName = (String) form.serverGroupCombo.getSelectedItem();
			if (!isServerGroupEmpty(groupName)) {
				return FrameDialog.showLevelMessage(
					form,
					EMPTY_SERVER_GROUP_TITLE,
					buildEmptyGroupMessage(groupName),
					1) == FrameDialog.RESULT_OK;
			}
		}
		return true;
	}

	/**
	 * Returns true for the placeholder, for LOCAL when local users exist, and for any other group
	 * whose looked-up entry is not empty. False leads to the confirmation prompt.
	 */
	private static boolean isServerGroupEmpty(String serverGroup) {
		AuthManager authManager = AppContext.getDevice().getReferences().getAuthManager();
		boolean hasLocalServer = AppContext.getDevice().getReferences().getUserAccounts().hasLocalUsers();
		return serverGroup.equals("-- None --") ||
			(serverGroup.equals("LOCAL") && hasLocalServer) ||
			(!serverGroup.equals("LOCAL") && !authManager.findServer(serverGroup).isEmpty());
	}

	/**
	 * Example: group RAD1 yields "Server group RAD1 does not contain any servers. ..." followed by
	 * a newline and "Do you want to continue?".
	 */
	private static String buildEmptyGroupMessage(String serverGroup) {
		String message = MessageFormat.format(
			EMPTY_SERVER_GROUP_MESSAGE,
			serverGroup);
		return message + CONTINUE_PROMPT;
	}

	private boolean isLdapGroup(String selectedServerGroup) {
		AuthManager authMgr = AppContext.getDevice().getReferences().getAuthManager();
		AaaServerGroup serverGroup = authMgr.findServer(selectedServerGroup);
		return "ldap".equals(serverGroup.getProtocol());
	}

	public boolean pdmCancel() {
		return true;
	}

	public String pdmGetHelpURL() {
		return "ae_external_group_policy";
	}

	public Component getComponent2() {
		return form;
	}

	/**
	 * Only groups whose protocol is radius or ldap are offered, in the order getServers returns
	 * them.
	 */
	private void loadServerGroups() {
		form.serverGroupCombo.removeAllItems();
		AaaServerGroup serverGroups[] =
			AppContext.getDevice().getReferences().getAuthManager().getServers();
		for (int i = 0; i < serverGroups.length; ++i) {
			AaaServerGroup serverGroup = serverGroups[i];
			String protocol = serverGroup.getProtocol();
			if (protocol.equals("radius") || protocol.equals("ldap")) {
				form.serverGroupCombo.addItem(serverGroup.getServerGroup());
			}
		}
	}

	private void addServerGroupListener() {
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(
				ItemEvent itemEvent) {
				// Each selection change fires both a deselect and a select event; only the newly
				// selected item decides the password state.
				if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
					return;
				}

				// LDAP server groups take no password
				String selectedServerGroup = itemEvent.getItem().toString();
				boolean enabled = !isLdapGroup(selectedServerGroup);
				form.passwordField.setEditable(enabled);
				form.passwordField.setEnabled(enabled);
				form.passwordLabel.setEnabled(enabled);
				// The field is cleared so that a policy using an LDAP group is built with an empty
				// password.
				if (!enabled) {
					form.passwordField.setText("");
				}
			}
		};
		form.serverGroupCombo.addItemListener(itemListener);
	}

	/**
	 * Returns without changes when group creation yields null. Selecting the new group fires the
	 * listener, which sets the password field for its protocol.
	 */
	protected void addServerGroup(String initialName) {
		AaaServerGroup serverGroup =
			AaaServerGroupPanel.addServerGroup(initialName);
		if (serverGroup == null) {
			return;
		}
		String serverGroupName = serverGroup.getServerGroup();
		form.serverGroupCombo.addItem(serverGroupName);
		form.serverGroupCombo.setSelectedItem(serverGroupName);
	}

	private NewServerGroupPanel form = new NewServerGroupPanel();
	private GroupPolicy originalPolicy;
	private GroupPolicy editedPolicy;
	private static final String EMPTY_SERVER_GROUP_TITLE = "Empty Server Group";
	private static final String EMPTY_SERVER_GROUP_MESSAGE =
		"Server group {0} does not contain any servers.  To add servers, go to Configuration > Properties > AAA Setup > AAA Groups.\n";
	private static final String CONTINUE_PROMPT = "Do you want to continue?";

}
