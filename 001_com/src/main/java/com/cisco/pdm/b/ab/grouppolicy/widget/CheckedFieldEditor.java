package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Manages the binding of an integer setting with a checkbox to determine
 * whether to assign the value.
 */
public abstract class CheckedFieldEditor extends RangedIntegerBinding {
	/** The "None" option checkbox. */
	protected JCheckBox checkBox;
	/** The label to be disabled. */
	protected JLabel label;
	/** The check state before it is disabled. */
	protected boolean wasSelected;

	/**
	 * Constructor
	 *
	 * @param anInheritCheckBox the inherit from default checkbox
	 * @param aCheckBox     the checkbox
	 * @param aTextField    the integer field
	 * @param aLabel        the label of the integer field
	 * @param context       the applet
	 */
	public CheckedFieldEditor(JCheckBox anInheritCheckBox,
	                          final JCheckBox aCheckBox,
	                          final JTextField aTextField,
	                          final JLabel aLabel,
	                          ManagerApplet context) {
		super(anInheritCheckBox, aTextField, context);
		checkBox = aCheckBox;
		label = aLabel;

		Setting.IntSetting setting = (Setting.IntSetting) selectState(GroupPolicyList.DEFAULT_POLICY);
		// The default policy decides the initial None state. Only a non-none default supplies text
		// for the field.
		wasSelected = setting.isNone();
		if (!wasSelected) {
			savedText = "" + setting.getInt();
		}
		checkBox.setSelected(wasSelected);
		// Checking None disables the number field and its label; unchecking enables them again.
		aCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent itemEvent) {
				setFieldsEnabled(itemEvent.getStateChange() == ItemEvent.SELECTED);
			}
		});

		addComponent(checkBox);
		addComponent(label);
	}

	@Override
	public JComponent getCheckBox() {
		// Points at the None box only while it is both enabled and checked; otherwise the base
		// class decides.
		if (checkBox.isEnabled() && checkBox.isSelected()) {
			return checkBox;
		}
		return super.getCheckBox();
	}

	/**
	 * enable is the None state: true disables the field and label.
	 */
	protected void setFieldsEnabled(boolean enable) {
		textField.setEnabled(!enable);
		textField.setEditable(!enable);
		label.setEnabled(!enable);
		syncTextField();
	}

	//  ======================================================================
	//  base class override

	@Override
	protected void onCheckChanged(boolean checked) {
		super.onCheckChanged(checked);
		boolean enabled = !checked;
		checkBox.setEnabled(enabled);
		if (!enabled) {
			// The None state is remembered and cleared while inheriting, then restored when
			// inherit is unchecked.
			wasSelected = checkBox.isSelected();
			checkBox.setSelected(false);
		}
		else {
			checkBox.setSelected(wasSelected);
		}
		// The field is usable only when not inheriting and None is unchecked.
		enabled = enabled && !checkBox.isSelected();
		textField.setEditable(enabled);
		textField.setEnabled(enabled);
		label.setEnabled(enabled);
		syncTextField();
	}

	@Override
	protected void loadState(Setting setting) {
		// An explicit None stops here, so the base class never loads a number. Inherited settings
		// go straight to the base class.
		if (!setting.isInherited()) {
			checkBox.setEnabled(true);
			checkBox.setSelected(((Setting.IntSetting) setting).isNone());
			setFieldsEnabled(checkBox.isSelected());
			if (checkBox.isSelected()) {
				return;
			}
		}
		super.loadState(setting);
	}

	@Override
	protected void saveState(Setting setting) {
		// A number is saved when inheriting or when None is unchecked; otherwise the setting is
		// marked none.
		if (inheritCheckBox.isSelected() || !checkBox.isSelected()) {
			super.saveState(setting);
		}
		else {
			((Setting.IntSetting) setting).setNone();
		}
	}

	@Override
	protected boolean validateState(Setting setting) {
		// With None checked there is no number to check, so validation passes.
		if (inheritCheckBox.isSelected() || !checkBox.isSelected()) {
			return super.validateState(setting);
		}
		return true;
	}
}
