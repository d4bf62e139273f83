/*
 * Edits a policy's certificate-authentication period as either "none" or a whole number of hours
 * from 1 to 168. The check box stands for "none". While it is checked, loadState and
 * setPeriodicEnabled disable the text field and label, and saveState stores setNone. When it is
 * not checked, validateState checks the typed hours.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.Setting.IntSetting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Binds the periodic authentication interval: either the "none" check box
 * or an interval value in hours.
 */

public class PeriodicAuthPanel extends CheckedFieldEditor {
	private JLabel periodicLabel;
	
	public PeriodicAuthPanel(JCheckBox inherit, JCheckBox none,
			JTextField value, JLabel periodicLabel, ManagerApplet app) {
		super(inherit, none, value, periodicLabel, app);
		this.periodicLabel = periodicLabel;
	}

	@Override
	protected Setting selectState(Object policyHolder) {
        return getPolicyOf(policyHolder).getCertAuthPeriod();	
	}

	@Override
	protected void loadState(Setting setting) {
		// For a value the policy sets itself, the check box is enabled and set from isNone; a
		// "none" value returns before the base load, so only numeric or inherited values reach
		// super.loadState.
		if (!setting.isInherited()) {
			checkBox.setEnabled(true);
			IntSetting periodic = (IntSetting) setting;
			checkBox.setSelected(periodic.isNone());	
			setPeriodicEnabled(checkBox.isSelected());
			if (checkBox.isSelected()) {
				return;
			}			
		}
		super.loadState(setting);
	}

	protected void setPeriodicEnabled(boolean b) {
		textField.setEnabled(!b);
		textField.setEditable(!b);
		periodicLabel.setEnabled(!b);
		syncTextField();
	}
	
	@Override
	protected void saveState(Setting setting) {
		// Only a value the policy sets itself with "none" checked is stored as none; every other
		// case, including inherited, goes through the base save.
		if (!inheritBox.isSelected() && checkBox.isSelected()) {
            IntSetting vl = (IntSetting) setting;
            vl.setNone();	
		} else {
			super.saveState(setting);
		}
	}

	@Override
	protected boolean validateState(Setting pageSetting) {
		try {
			if (inheritBox.isSelected() || checkBox.isSelected()) {
				return true;
			}
			if (textField.getText().trim().isEmpty()) {
				JOptionPane.showMessageDialog(null,
						"Periodic authentication interval value can not be Empty.",
						"Invalid periodic authentication alert interval ",
						JOptionPane.ERROR_MESSAGE); 
				return false;
			}
			// Non-numeric text makes parseInt throw, and the catch below reports it with the same
			// range message; for example "200" fails the range check and "24" passes.
			int alert = Integer.parseInt(textField.getText().trim());
			if (alert < 1 || alert > 168) {
				JOptionPane.showMessageDialog(null,
						"Periodic authentication interval value has to be between 1 - 168 hours.",
						"Invalid periodic authentication alert interval ",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		} catch (Exception ex) {
				JOptionPane.showMessageDialog(null,
						"Periodic authentication interval value has to be between 1 - 168 hours.",
						"Invalid periodic authentication alert interval ",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
	}
}
