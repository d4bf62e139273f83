package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.ParsedStringSetting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.swing.field.MaskedPasswordField;

import javax.swing.JCheckBox;

/**
 * Text field binding for spinner settings
 * 
 */
public class SpinnerSettingEditor extends TextFieldPanel {
	private MaskedPasswordField valueSpinner;
	/**
	 * Last reveal mode, shown again when the field is enabled; stays 0 if the default policy has
	 * no value.
	 */
	private int lastValue = 0;

	/**
	 * Creates spinner setting editor
	 */
	public SpinnerSettingEditor(JCheckBox checkBox,
			MaskedPasswordField valueSpinner, ManagerApplet context) {

		super(checkBox, valueSpinner, context);

		// setup fields
		this.valueSpinner = valueSpinner;

		// setup values
		Setting.ParsedStringSetting defaultSpinner = selectState(GroupPolicyList.DEFAULT_POLICY);
		// Seeds lastValue from the default policy, so a field enabled before any load shows the
		// default level.
		if (defaultSpinner != null) {
			lastValue = defaultSpinner.getParsedValue();
		}
	}

	/**
	 * Selects the parsed setting to save
	 */
	@Override
	protected ParsedStringSetting selectState(Object target) {
		return getSettings(target).getStorageKey();
	}

	/**
	 * Syncs state of text field with check
	 */
	@Override
	protected void syncTextField() {
		super.syncTextField();
		// A disabled field shows reveal mode 0; enabling it brings back lastValue.
		int level = valueSpinner.isEnabled() ? lastValue : 0;
		valueSpinner.setRevealMode(level);
	}

	/**
	 * Saves the spinner state
	 */
	@Override
	protected void saveState(Setting setting) {
		super.saveState(setting);
		// Only written while the field is enabled.
		if (setting instanceof ParsedStringSetting && valueSpinner.isEnabled()) {
			((ParsedStringSetting) setting)
					.setParsedValue(valueSpinner.getRevealMode());
		}
	}

	/**
	 * Loads the spinner state
	 */
	@Override
	protected void loadState(Setting setting) {
		super.loadState(setting);
		// Inherited settings keep the previous lastValue.
		if (setting.isInherited() == false
				&& setting instanceof ParsedStringSetting) {
			// set reveal mode
			int value = ((ParsedStringSetting) setting).getParsedValue();
			valueSpinner.setRevealMode(value);
			lastValue = value;
		}
	}

	/**
	 * Validates the spinner value - without inherit, values not greater
	 * than 0 go through the basic checks.
	 */
	@Override
	protected boolean validateState(Setting setting) {

		// check reset for possible errors
		if (checkBox.isSelected() || valueSpinner.getRevealMode() > 0) {
			return true;
		}

		// perform basic error checks
		return super.validateState(setting);
	}
}
