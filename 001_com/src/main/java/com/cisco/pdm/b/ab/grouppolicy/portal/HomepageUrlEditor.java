/*
 * Binds the group policy homepage URL setting to an inherit check box and a UrlInputPanel. The
 * superclass gets the panel's address field, so the base text-field handling works on it, while
 * loading and saving go through the panel's URL methods. Validation passes whenever the setting is
 * inherited or the URL is empty. Otherwise the URL must contain "://" after at least one
 * character.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.StringSetting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.UrlInputPanel;

import javax.swing.JCheckBox;

/**
 * Text field binding for string settings
 * 
 */
public class HomepageUrlEditor extends TextFieldPanel {
	private UrlInputPanel homepageField;

	/**
	 * Creates string setting editor
	 */
	public HomepageUrlEditor(JCheckBox checkBox, UrlInputPanel fField,
			ManagerApplet context) {

		super(checkBox, fField.getAddressField(), context);

		// setup fields
		this.homepageField = fField;
	}

	/**
	 * Selects the parsed setting to save
	 */
	@Override
	protected Setting selectState(Object target) {
		return getSettings(target).getHomepage();
	}

	@Override
	protected boolean validateState(Setting setting) {
		// An inherited value is not checked, because the field is disabled and not saved.
		if(checkBox.isSelected())
			return true;
		
		if(!super.validateState(setting))
			return false;
		
		String url = homepageField.getUrl().trim();
		if(url.length() == 0)
			return true;

		int pos = url.indexOf("://");
		Object tempurl = null;
		if(pos < 1){
			showMessage("Homepage URL is not a valid URL.");
			textField.selectAll();
			textField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Loads the string state
	 */
	@Override
	protected void loadState(Setting setting) {
		checkBox.setSelected(setting.isInherited());

		if (!setting.isInherited()) {
			String string = ((StringSetting) setting).getString();
			homepageField.setUrl(string);
			savedText = string;
		}
	}

	/**
	 * Saves the string state
	 */	
	@Override
	protected void saveState(Setting setting) {
		
		// onCheckChanged disables the field when the box is checked, so usually only one branch
		// applies: inherit, or store the normalized URL.
		if (checkBox.isSelected()) {
			setting.inherit();
			
		}
		if (homepageField.isEnabled()) {
			((StringSetting) setting)
					.setString(normalizeText(homepageField.getUrl()));
		}
	}
	
    /**
     * Called on check state changed.
     * 
     * @param check the check state
     */
    @Override
    protected void onCheckChanged(boolean check) {
		// Both input and panel are toggled opposite to the check, then the base class syncs the
		// text field.
		homepageField.setInputEnabled(check == false);
		homepageField.setEnabled(check == false);
		
        syncTextField();
    }

}
