package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AuthManager;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * <p>
 * An editor panel used for creating or modifying a AAA server group.
 * </p>
 * 
 * <p>
 * <b>Title:</b>AaaServerGroupEditor
 * </p>
 */
public class AaaServerGroupEditor implements EntryEditorControl, ItemListener {

	/**
	 * The form and its listeners are created once and reused across setEntry calls.
	 */
	private AaaServerGroupForm panel;
	/**
	 * original is null when adding a group. result is null until applyChanges runs.
	 */
	private AaaServerGroup result,	original;

	/**
	 * Construct the editor form and register the listeners.
	 */
	public AaaServerGroupEditor() {
		panel = new AaaServerGroupForm();
		// The combo is filled before the HTTP Form item is removed, so removal finds the display
		// label.
		AaaServerTableModel.PROTOCOLS.populateComboBox(panel.protocolSelector);
		// One listener handles the protocol and both mode buttons, and each change re-runs
		// updateEnabledState.
		panel.protocolSelector.addItemListener(this);
		panel.depletionButton.addItemListener(this);
		panel.timedButton.addItemListener(this);
        
		// Remove the http-form protocol if the device doesn't support it.
        if(!AppContext.getDevice().supportsFeature(67)){
        	panel.protocolSelector.removeItem(AaaServerTableModel.HTTP_FORM_PROTOCOL); 
        }	
	}

	/**
	 * Selects the given protocol and disables the protocol selector so that
	 * the user cannot choose another one.
	 * 
	 * @param protocol
	 *            the only protocol choice to allow the user to select.
	 */
	public void lockProtocol(String protocol) {
		// The argument is upper-cased to match a display label, e.g. "ldap" selects "LDAP".
		panel.protocolSelector.setSelectedItem(protocol.toUpperCase());
		panel.protocolSelector.setEnabled(false);
	}

	// /////////////////////////////////////////////////////////
	// The EntryEditorControl interface:
	// /////////////////////////////////////////////////////////

	 public Object getAttributes() { return result; }
	 /**
	  * A null original means a new group is being added.
	  */
	 public String getTitle() { return (original == null) ? "Add AAA Server Group" : "Edit AAA Server Group"; }
	 public Component getComponent2() { return panel; }
	 /**
	  * This is true only when applyChanges produced a group that differs from the one being
	  * edited.
	  */
	 public boolean isValid() { return !result.equals(original); }
	 public boolean pdmCancel() { return true; } 
	 public String pdmGetHelpURL() { return "ae_aaa_server_group"; }

	public boolean pdmValidate() {
		String serverName = panel.serverGroupField.getText();
		Object groupList = null;
	
		// Validate the group name field.
		if (!FeatureFlags.validateTextInput(panel,panel.serverGroupField, 16))
			return false;
		
		// Validate max failed attempts in textfield is in the required range.
		if (!FeatureFlags.validateFieldWithRange(panel, panel.maxAttemptsField, 1, 5, 3))
			return false;
		
		// Validate deadtime in textfield is in the required range if depletion mode is selected.
		String mode = AaaServerTableModel.REACTIVATION_MODES
				.getGroupValue(panel.modeGroup);
		// Dead time is only checked in depletion mode. In timed mode the field is ignored.
		if (AuthManager.isDepletion(mode))
			if (!FeatureFlags.validateFieldWithRange(panel, 
					panel.deadTimeField, 0, 1440, 10))
				return false;
		
		// The duplicate name check only applies to new groups. When editing, the name field is
		// disabled.
		AuthManager authMgr = AppContext.getDevice().getReferences().getAuthManager();
		if (original == null
				&& authMgr.findServer(serverName) != null) {
			PromptDialog.displayMessage(panel, 
					"You already have a server group of the same name. Please enter a different name. ", 
					2);
			panel.serverGroupField.selectAll();
			panel.serverGroupField.requestFocus();
			
			return false;
		}
		

		return true;
	}

	public void applyChanges() {
		
		String serverGroup = panel.serverGroupField.getText();

		// Retrieve the protocol value from the combo box label.
		String protocol = AaaServerTableModel.PROTOCOLS
				.getComboValue(panel.protocolSelector);
		
		// The accounting mode is only kept for single-session protocols; otherwise an empty string
		// is stored.
		String accountingMode = AuthManager.isSingleSessionProtocol(protocol) ? 
				 AaaServerTableModel.ACCOUNTING_MODES.getGroupValue(panel.accountingGroup)
				:"";

		String mode = AaaServerTableModel.REACTIVATION_MODES
				.getGroupValue(panel.modeGroup);

		// The dead time field is only used in depletion mode.
		int deadTime = 10;
		// The text is trimmed before parsing, so surrounding spaces pass. Timed mode stores 10.
		if (AuthManager.isDepletion(mode))
			deadTime = Integer.parseInt(panel.deadTimeField.getText().trim());
    		
		int poolSize = AppContext.getDevice().getReferences().getAuthManager()
			.getDefaultPoolSize();
		// A new group gets the device's default pool size. An edit works on a clone, so original
		// stays unchanged for isValid.
		if (original == null)
			result = new AaaServerGroup(serverGroup, protocol, 
							poolSize);		
		else
			result = (AaaServerGroup) original.clone();

		// On an edit, the name and protocol come from the clone, since both fields are locked.
		result.setAccountingMode(accountingMode);
		result.setReactivationMode(mode);
		result.setDeadtime(deadTime);
		result.setMaxFailedAttempts(Integer.parseInt(panel.maxAttemptsField.getText()));
	}

	public void setEntry(Object newEntry) {
		original = (AaaServerGroup) newEntry;

		// A new group starts as single, depletion, 3 attempts and 10 minutes. These are the same
		// defaults the range checks pass.
		if (original == null) {
			AaaServerTableModel.ACCOUNTING_MODES.selectGroupItem(
					panel.accountingGroup, "single");
			AaaServerTableModel.REACTIVATION_MODES.selectGroupItem(
					panel.modeGroup, "depletion");
			panel.maxAttemptsField.setText(String
					.valueOf(3));
			panel.deadTimeField
					.setText(String.valueOf(10));
		} else {
			panel.serverGroupField.setText(original.getServerGroup());
			// Set the value of the protocol combo box based on the key value.
			AaaServerTableModel.PROTOCOLS.selectComboItem(panel.protocolSelector, 
					original.getProtocol());

			AaaServerTableModel.ACCOUNTING_MODES.selectGroupItem(
					panel.accountingGroup,original.getAccountingMode());
			AaaServerTableModel.REACTIVATION_MODES.selectGroupItem(panel.modeGroup, 
							original.getReactivationMode());
			panel.maxAttemptsField.setText(String.valueOf(original.getMaxFailedAttempts()));
			panel.deadTimeField.setText(String.valueOf(original.getDeadtime()));
			// The name and protocol are locked while editing an existing group.
			setFieldsEnabled(false);
		}
		// This runs last, once all selections are set, so enabled states match the loaded entry.
		updateEnabledState();
	}

	private void setFieldsEnabled(boolean enabled) {
		panel.serverGroupField.setEnabled(enabled);
		panel.protocolSelector.setEnabled(enabled);
	}

	void updateEnabledState() {
		// Set the enabled state of the single/simultaneous accounting mode
		// controls based on the protocol chosen.
		Object item = panel.protocolSelector.getSelectedItem();
		// This returns early while the combo has no selection.
		if (item == null)
			return;

		boolean state = AuthManager.isSingleSessionProtocol(item.toString());
		panel.simultaneousButton.setEnabled(state);
		panel.singleButton.setEnabled(state);
		panel.accountingLabel.setEnabled(state);
		// Set the enabled state of the depletion time text box and label based
		// on the mode chosen.
		state = (panel.depletionButton.isSelected() && panel.depletionButton
				.isEnabled());
		panel.deadTimeField.setEnabled(state);
		panel.deadTimeLabel.setEnabled(state);
		panel.minutesLabel.setEnabled(state);

		// if we are configuring 'HTTP Form' we are not configuring the 
		// Reactivation mode and the Max Failed Attempts
		state = !(item.equals(AaaServerTableModel.HTTP_FORM_PROTOCOL));
		panel.reactivationLabel.setEnabled(state);
		panel.depletionButton.setEnabled(state);
		panel.timedButton.setEnabled(state);
		panel.maxAttemptsLabel.setEnabled(state);
		panel.maxAttemptsField.setEnabled(state);
	}

	public void itemStateChanged(ItemEvent event) {
		updateEnabledState();
	}
}
