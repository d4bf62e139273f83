/*
 * Binds an EsmtpPolicy's mail relay domain and special-character rule to a MailRelayPanel, each
 * with its own TypedActionController. setData loads the policy into the view, and hasChanges
 * validates the relay domain and shows an error dialog if it fails. reset writes the view back
 * into the policy and relies on hasChanges having passed, since it throws on an empty domain while
 * relay is checked. Checkbox listeners keep each action panel enabled only while its box is
 * selected.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.esmtp.EsmtpPolicy;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.classmap.ui.TypedActionController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;

public class MailRelayController  implements EditorPage, ItemListener {
	TypedActionController domainActionPanel;
	TypedActionController commandActionPanel;
	EsmtpPolicy settings;
	MailRelayPanel view;

	public MailRelayController() {
		// Both controllers are built from the same two-entry table, so they offer the same action
		// choices.
		final TypedActionController.ActionConfig[] stdConfigs = new TypedActionController.ActionConfig[] {
				new TypedActionController.ActionConfig(2, true, false),
				new TypedActionController.ActionConfig(7, false, false)
			};
		domainActionPanel = new TypedActionController(stdConfigs);
		commandActionPanel = new TypedActionController(stdConfigs);

		initComponents();
	}

	private void initComponents() {
		view = new MailRelayPanel(domainActionPanel.getView(), commandActionPanel.getView());
		view.relayCheckBox.addItemListener(this);
		view.specialCharsCheckBox.addItemListener(this);
		
	}

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public void reset() {
		// Fetched before branching so that the unchecked case can clear the existing rule in place
		// with setNoAction.
		TypedAction action = settings.getSpecialCharacterRule();
		if (view.specialCharsCheckBox.isSelected()) {
			commandActionPanel.applyToTypedAction();
			settings.setSpecialCharacterRule(commandActionPanel.getTypedAction());
			
		} else {
			action.setNoAction();
		}
		
		if (view.relayCheckBox.isSelected()) {
			String domain = view.domainField.getText();
			// An empty domain here means validation was skipped; hasChanges rejects that case
			// earlier with a dialog.
			if (domain == null || domain.length()==0) throw new RuntimeException("call validateOnSwitch() before this.");
			settings.setMailRelay(domain);
		
			domainActionPanel.applyToTypedAction();
			settings.setMailRelayRule(domainActionPanel.getTypedAction());
		} else {
			// A null domain is read as no relay by setData and by EsmtpCriteriaEditor.getOptions.
			settings.setMailRelay(null);
			settings.getMailRelayRule().setNoAction();
		}
	}

	@Override
	public void setData(InspectPolicyMap data) {
		settings = (EsmtpPolicy)data;

		TypedAction action = settings.getSpecialCharacterRule();
		// The box is checked whenever the stored rule is anything other than no action.
		view.specialCharsCheckBox.setSelected(!action.isNoAction());
		if (!action.isNoAction()) {
			commandActionPanel.setTypedAction(action);
		} else {
			commandActionPanel.setTypedAction(null);
		}
 
		// Set explicitly because setSelected fires itemStateChanged only when the selection
		// actually changes.
		commandActionPanel.setEnabledState(!action.isNoAction());
		
		
		String domain = settings.getMailRelay();
		if (domain != null && domain.length()>0) {
			view.domainField.setText(domain);
			domainActionPanel.setTypedAction(settings.getMailRelayRule());
			view.relayCheckBox.setSelected(true);
		} else {
			view.domainField.setText("");
			domainActionPanel.setTypedAction(null);
			view.relayCheckBox.setSelected(false);
			// Called directly because setSelected(false) fires no event if the box was already
			// unchecked, and the domain field could then stay enabled.
			updateEnabledState();
		}
	}

	@Override
	public boolean hasChanges() {
		if (view.relayCheckBox.isSelected()) {
			String domain = view.domainField.getText();

			String errString = null;
			// Results are mapped below: 2 means empty, 1 means it contains a space, 16 means
			// longer than 40 characters, and 0 means the domain is accepted.
			int result = EsmtpPolicy.validateMailRelay(domain);
			if (result == 2) errString = "Domain name cannot be empty.";
			else if (result == 1) errString = "Domain name cannot contain space character.";
			else if (result == 16) errString = "Domain name cannot exceed 40 characters.";
			
			if (result != 0) {
				MessageDialogs.showErrorAndFocus(view, view.domainField, errString);
				return false;
			}
		}
		return true;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getSource() == view.relayCheckBox) updateEnabledState();
		else if (event.getSource() == view.specialCharsCheckBox) {
			commandActionPanel.setEnabledState(view.specialCharsCheckBox.isSelected());
		}
	}

	public void updateEnabledState() {
		boolean activate = view.relayCheckBox.isSelected();
		
		view.domainField.setEnabled(activate);
		view.domainField.setEditable(activate);
		domainActionPanel.setEnabledState(activate);
	}
}
