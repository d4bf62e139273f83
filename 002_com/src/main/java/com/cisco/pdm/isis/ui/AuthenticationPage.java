/*
 * Edits the per-level ISIS authentication settings of one IsisInterface, which is taken from the
 * owning dialog's data. loadSettings copies that object's keys, modes, send-only level and
 * passwords into the AuthenticationPanel and remembers the object. saveData writes the widgets
 * back into the same object, so it must follow a loadSettings call. Toggling either mode check box
 * re-runs updateEnabledState, which keeps that level's type combo and password field in step with
 * the box.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.isis.IsisValueRanges.AuthMode;
import com.cisco.pdm.pdmdata.isis.IsisInterface;
import com.cisco.pdm.pdmdata.isis.Level2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.pages.BaseDialog;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.jgoodies.forms.factories.Borders;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AuthenticationPage implements ConfigPage, ActionListener {

	private final AuthenticationPanel authPanel;

	/**
	 * Supplies the IsisInterface being edited, through getData.
	 */
	private final BaseDialog dataProvider;

	/**
	 * Set by populateFields and written by storeFields; null until loadSettings has run.
	 */
	private IsisInterface authConfig;

	public AuthenticationPage(BaseDialog dataProvider) {
		authPanel = new AuthenticationPanel();
		authPanel.setName("Authentication");
		authPanel.setBorder(Borders.DIALOG_BORDER);
		this.dataProvider = dataProvider;
		// Both combos offer every AuthMode value, in enum order.
		for (AuthMode mode : AuthMode.values()) {
			authPanel.level1TypeCombo.addItem(mode);
			authPanel.level2TypeCombo.addItem(mode);
		}
		authPanel.level1ModeCheck.addActionListener(this);
		authPanel.level2ModeCheck.addActionListener(this);
	}


	@Override
	public void loadSettings() {
		populateFields();

	}

	@Override
	public void saveData() {
		storeFields();
	}

	@Override
	public boolean isApplicable() {
		return true;
	}

	@Override
	public boolean validate() {
		// Always passes, since isValid accepts any input.
		return isValid();
	}

	@Override
	public String getHelpTopic() {
		return null;
	}

	@Override
	public Component getComponent() {
		return authPanel;
	}

	@Override
	public ChildPage[] getSubPages() {
		return null;
	}

	@Override
	public ManagerApplet getContext() {
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		updateEnabledState();
	}

	// the password of a level is editable only while no authentication mode is chosen for it
	private void updateEnabledState() {
		authPanel.level1TypeCombo.setEnabled(authPanel.level1ModeCheck.isSelected());
		FormBuilder.setComponentEnabled(authPanel.level1PasswordField, !authPanel.level1ModeCheck.isSelected());
		authPanel.level2TypeCombo.setEnabled(authPanel.level2ModeCheck.isSelected());
		FormBuilder.setComponentEnabled(authPanel.level2PasswordField, !authPanel.level2ModeCheck.isSelected());
	}

	private IsisInterface currentAuth() {
		return (IsisInterface) dataProvider.getData();
	}

	public boolean isValid() {
		return true;
	}

	private void populateFields() {
		authConfig = currentAuth();

		authPanel.level1KeyField.setText(authConfig.getAuthKeyLevel1());
		authPanel.level2KeyField.setText(authConfig.getAuthKeyLevel2());

		boolean selected = authConfig.getAuthModeLevel1() != null;
		authPanel.level1ModeCheck.setSelected(selected);
		if(selected)
			authPanel.level1TypeCombo.setSelectedItem(authConfig.getAuthModeLevel1());

		selected = authConfig.getAuthModeLevel2() != null;
		authPanel.level2ModeCheck.setSelected(selected);
		if (selected)
			authPanel.level2TypeCombo.setSelectedItem(authConfig.getAuthModeLevel2());

		// The enable buttons follow the send-only level, and are cleared when send-only is off. The
		// disable buttons below always take the inverse.
		if (authConfig.isSendOnly()) {
			Level2 level = authConfig.getSendOnlyLevel();
			authPanel.level1EnableButton.setSelected(level == Level2.LEVEL_1 || level == Level2.LEVEL_1_2);
			authPanel.level2EnableButton.setSelected(level == Level2.LEVEL_2 || level == Level2.LEVEL_1_2);

		} else {
			authPanel.level1DisableButton.setSelected(true);
			authPanel.level2DisableButton.setSelected(true);
		}
		authPanel.level1DisableButton.setSelected(!authPanel.level1EnableButton.isSelected());

		authPanel.level2DisableButton.setSelected(!authPanel.level2EnableButton.isSelected());

		authPanel.level1PasswordField.setText(authConfig.getPasswordLevel1());
		authPanel.level2PasswordField.setText(authConfig.getPasswordLevel2());

		// Needed because setSelected on the check boxes above fires no ActionEvent, so
		// actionPerformed has not adjusted the enabled states for the loaded values.
		updateEnabledState();
	}

	private void storeFields() {
		// getPassword returns a char array, which is turned into a String for the setters.
		String keyLevel1 = new String(authPanel.level1KeyField.getPassword());
		String keyLevel2 = new String(authPanel.level2KeyField.getPassword());

		authConfig.setAuthKeyLevel1(keyLevel1);
		authConfig.setAuthKeyLevel2(keyLevel2);

		// An unchecked mode box clears the level's mode to null, and populateFields reads a null
		// mode back as an unchecked box.
		if (!authPanel.level1ModeCheck.isSelected())
			authConfig.setAuthModeLevel1(null);
		else {
			authConfig.setAuthModeLevel1((AuthMode) authPanel.level1TypeCombo.getSelectedItem());
		}
		if (!authPanel.level2ModeCheck.isSelected())
			authConfig.setAuthModeLevel2(null);
		else {
			authConfig.setAuthModeLevel2((AuthMode) authPanel.level2TypeCombo
					.getSelectedItem());
		}

		// Send-only is on when at least one level's enable button is selected.
		boolean sendonly = authPanel.level1EnableButton.isSelected()
				|| authPanel.level2EnableButton.isSelected();
		authConfig.setSendOnly(sendonly);

		if (sendonly) {
			// Both buttons selected gives LEVEL_1_2, only level 1 gives LEVEL_1, and otherwise
			// only level 2 is selected, giving LEVEL_2. With send-only off, the stored level is
			// left unchanged.
			Level2 level = authPanel.level1EnableButton.isSelected()
					&& authPanel.level2EnableButton.isSelected() ? Level2.LEVEL_1_2
					: authPanel.level1EnableButton.isSelected() ? Level2.LEVEL_1
							: Level2.LEVEL_2;
			authConfig.setSendOnlyLevel(level);
		}

		// A password field is disabled while its mode box is checked, and in that case an empty
		// string is stored instead of the field text.
		authConfig
				.setPasswordLevel1(authPanel.level1PasswordField.isEnabled() ? new String(
						authPanel.level1PasswordField.getPassword())
						: "");
		authConfig
				.setPasswordLevel2(authPanel.level2PasswordField.isEnabled() ? new String(
						authPanel.level2PasswordField.getPassword())
						: "");
	}

}
