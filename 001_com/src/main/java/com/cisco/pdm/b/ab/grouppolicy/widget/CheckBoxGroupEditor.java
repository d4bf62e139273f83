/*
 * Binds a row of checkboxes to a set of strings, one per box keyed by its action command. The
 * inherit checkbox drives onCheckChanged: checking it stores the current ticks in protocols, then
 * clears and disables the boxes, and unchecking it restores them from protocols. loadState ticks
 * boxes from a non-inherited set setting, and saveState writes a fresh set of the ticked commands.
 * Subclasses must call setCheckBoxes before any of these run, because each loop reads checkBoxes.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Manages the binding of several checkboxes to a set of string.
 */
public abstract class CheckBoxGroupEditor extends AbstractCheckBoxBinding {
	protected JCheckBox[] checkBoxes;
	/**
	 * Holds the selection while the boxes are disabled under inheritance; it starts as a copy of
	 * the default policy's set.
	 */
	protected Set protocols;

	public CheckBoxGroupEditor(JCheckBox anInheritCheckBox,
	                           ManagerApplet context) {
		super(anInheritCheckBox, context);
		protocols = ((Setting.SetSetting) selectState(GroupPolicyList.DEFAULT_POLICY)).getCopy();
	}

	protected void setCheckBoxes(final JCheckBox[] checkBoxes) {
		this.checkBoxes = checkBoxes;
		for (int i = 0; i < checkBoxes.length; i++) {
			addComponent(checkBoxes [i]);
		}
	}

	@Override
	public JComponent getCheckBox() {
		if (inheritCheckBox.isSelected()) {
			return super.getCheckBox();
		}
		else {
			// Assumes setCheckBoxes was given at least one box.
			return checkBoxes [0];
		}
	}

	//  ======================================================================
	//  base class overrides

	@Override
	protected void onCheckChanged(boolean checked) {
		if (checked) {
			// Collecting happens before the loop below clears the boxes, so the ticks survive in
			// protocols.
			collectSelection(protocols);
		}
		else {
			setSelection(protocols);
		}
		for (int i = 0; i < checkBoxes.length; i++) {
			JCheckBox checkBox = checkBoxes [i];
			checkBox.setEnabled(!checked);
			if (checked) {
				checkBox.setSelected(false);
			}
		}
	}

	@Override
	protected void loadState(Setting setting) {
		super.loadState(setting);
		if (setting.isInherited()) {
			return;
		}
		if (!(setting instanceof Setting.SetSetting)) {
			return;
		}
		setSelection(((Setting.SetSetting) setting).getCopy());
	}

	@Override
	protected void saveState(Setting setting) {
		super.saveState(setting);
		if (inheritCheckBox.isSelected()) {
			return;
		}
		if (!(setting instanceof Setting.SetSetting)) {
			return;
		}
		Set set = new HashSet();
		collectSelection(set);
		((Setting.SetSetting) setting).setSet(set);
	}

	protected void setSelection(Set set) {
		for (int i = 0; i < checkBoxes.length; i++) {
			JCheckBox checkBox = checkBoxes [i];
			// A box is ticked exactly when its action command is in the set; for example, the set
			// {ipsec} ticks only the box whose command is ipsec.
			checkBox.setSelected(set.contains(checkBox.getActionCommand()));
		}
	}

	protected void collectSelection(Set set) {
		for (int i = 0; i < checkBoxes.length; i++) {
			JCheckBox checkBox = checkBoxes [i];
			String protocol = checkBox.getActionCommand();
			if (checkBox.isSelected()) {
				set.add(protocol);
			}
			else {
				// Removing unticked commands keeps any strings that match no box, while the set
				// still reflects every box.
				set.remove(protocol);
			}
		}
	}
}
