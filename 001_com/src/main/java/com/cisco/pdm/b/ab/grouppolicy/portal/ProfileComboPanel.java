package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.UserStorageConfig;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.UrlSelectionEditor;
import com.cisco.pdm.ui.db.PasswordMacroTable;
import com.cisco.pdm.ui.db.UsernameMacroTable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The setting returned by selectState must be a UserStorageConfig, because saveState and loadState
 * cast it.
 */
public class ProfileComboPanel extends UrlSelectionEditor
{

	private UsernameMacroTable profileCombo;

	private PasswordMacroTable profileTypeCombo;

	public ProfileComboPanel(JCheckBox enabler, JComboBox rowsb, JLabel mruListener, JTextField customName,
			UsernameMacroTable profileEditor, PasswordMacroTable ssoObject, ManagerApplet context)
	{
		super(enabler, rowsb, mruListener, customName, context);
		this.profileCombo = profileEditor;
		this.profileTypeCombo = ssoObject;
	}

	/**
	 * Returns the setting shown by this panel.
	 *
	 * @param jAnyConnectSsoPanel
	 *            - used to get to the settings
	 * @return the setting edited by this panel
	 */
	@Override
	protected Setting selectState(Object jAnyConnectSsoPanel)
	{
		WebVpnPolicy settings = getSettings(jAnyConnectSsoPanel);
		return settings.getDfltCustomization();
	}

	/**
	 * Saves state of panel to the setting
	 *
	 * @param ss used to get or set the settings
	 */
	@Override
	protected void saveState(Setting ss)
	{
		super.saveState(ss);
		// An inherited setting with a disabled username combo keeps its stored credentials.
		if (ss.isInherited() && (profileCombo.isEnabled() == false))
		{
			return;
		}
		((UserStorageConfig) ss).setCredentials((String) profileCombo.getSelectedItem(), (String) profileTypeCombo.getSelectedItem());
	}

	/**
	 * Loads the panel with the setting
	 *
	 * @param ss used to get or store the setting values
	 */
	@Override
	protected void loadState(Setting ss)
	{
		super.loadState(ss);
		// Skipped when inherited or disabled, so the combos keep whatever they showed before.
		if (ss.isInherited() || profileCombo.isEnabled() == false)
		{
			return;
		}
		UserStorageConfig us = (UserStorageConfig) ss;
		profileCombo.setSelectedItem(us.getUsername());
		profileTypeCombo.setSelectedItem(us.getPassword());
	}

	@Override
	protected boolean validateState(Setting ss)
	{
		if (super.validateState(ss) == false)
		{
			return false;
		}
		// If the username fails validation, the method stops before the password is checked.
		boolean valid = FormValidator.validateInputField(profileCombo, profileCombo, 80, 5);
		if (valid == false)
		{
			return false;
		}
		// A password is required only when a username is given. A null or blank username passes
		// without one.
		String macro = (String) profileCombo.getSelectedItem();
		if (macro == null || macro.trim().length() == 0)
		{
			return true;
		}
		if (profileCombo.getSelectedItem().toString().trim().length() == 0)
		{
			return true;
		}
		valid = FormValidator.validateInputField(profileTypeCombo, profileTypeCombo, 80, 7);
		if (valid == false)
		{
			return false;
		}
		return true;
	}
}
