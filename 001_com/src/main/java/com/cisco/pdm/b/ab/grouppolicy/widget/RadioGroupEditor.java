package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Manages the binding of a string to one of a set of radio buttons.
 */
public abstract class RadioGroupEditor extends AbstractCheckBoxBinding {
	/**
	 * Action command of the last chosen button. It is kept while inheriting so the choice can be
	 * restored when inherit is unchecked.
	 */
	protected String selectedCommand;
	protected ButtonGroup buttonGroup;

	/**
	 * Constructor.
	 *
	 * @param anInheritCheckBox the inherit from default checkbox
	 * @param context     the applet
	 */
	public RadioGroupEditor(JCheckBox anInheritCheckBox,
	                        ManagerApplet context) {
		super(anInheritCheckBox, context);

		// Seeds the remembered choice from the default policy. Only a string setting gives a
		// command; otherwise it stays null and nothing gets selected.
		Setting setting = selectState(GroupPolicyList.DEFAULT_POLICY);
		if (setting instanceof Setting.StringSetting) {
			selectedCommand = ((Setting.StringSetting) setting).getString();
		}
	}

	/**
	 * Constructor.
	 *
	 * @param anInheritCheckBox the inherit from default checkbox
	 * @param aButtonGroup      the button group
	 * @param context     the applet
	 */
	public RadioGroupEditor(JCheckBox anInheritCheckBox,
	                        ButtonGroup aButtonGroup,
	                        ManagerApplet context) {
		super(anInheritCheckBox, context);
		setButtonGroup(aButtonGroup);
	}

	//  ======================================================================
	//  Public methods

	//  - - - configurations - - - - - - - - - - - - - - - - - - - - - - - -

	/**
	 * Sets the radio button group and add each component in it to
	 * the value renewal target group.
	 *
	 * @param aButtonGroup  the controlling button group
	 */
	public void setButtonGroup(ButtonGroup aButtonGroup) {
		buttonGroup = aButtonGroup;
		for (Enumeration e = buttonGroup.getElements(); e.hasMoreElements();) {
			addComponent((JComponent) e.nextElement());
		}
	}

	/**
	 * Set a all the radio buttons as valid value renewal targets.
	 *
	 * @param buttons array containing all the radio buttons.
	 */
	public void setButtons(final JRadioButton[] buttons) {
		// Replaces any earlier group, so only these buttons are mutually exclusive.
		buttonGroup = new ButtonGroup();
		for (int i = 0; i < buttons.length; i++) {
			buttonGroup.add(buttons [i]);
			addComponent(buttons [i]);
		}
	}

	//  ======================================================================
	//  base class override

	@Override
	public JComponent getCheckBox() {
		if (inheritCheckBox.isSelected()) {
			return super.getCheckBox();
		}
		else {
			// Returns the selected radio button, or null when none is selected.
			for (Enumeration e = buttonGroup.getElements(); e.hasMoreElements();) {
				AbstractButton button = (AbstractButton) e.nextElement();
				if (button.isSelected()) {
					return button;
				}
			}
			return null;
		}
	}

	@Override
	protected void onCheckChanged(boolean checked) {
		boolean enabled = !checked;
		for (Enumeration e = buttonGroup.getElements(); e.hasMoreElements();) {
			AbstractButton button = (AbstractButton) e.nextElement();
			button.setEnabled(enabled);
		}
		if (!enabled) {
			// With nothing selected there is no choice to remember and nothing to clear.
			if (buttonGroup.getSelection() == null) {
				return;
			}
			// Remember the choice before clearing it, so it can be restored when inherit is
			// unchecked.
			selectedCommand = buttonGroup.getSelection().getActionCommand();
			// Selecting a temporary button clears the visible selection of the group
			JRadioButton dummy = new JRadioButton();
			buttonGroup.add(dummy);
			dummy.setSelected(true);
			buttonGroup.remove(dummy);
		}
		else {
			// A null or unknown command leaves the buttons as they are.
			AbstractButton button = findButton(selectedCommand);
			if (button != null) {
				button.setSelected(true);
			}
		}
	}

	@Override
	protected void loadState(Setting setting) {
		super.loadState(setting);
		if (setting.isInherited()) {
			return;
		}
		// Only string settings carry a command; other kinds are ignored.
		if (!(setting instanceof Setting.StringSetting)) {
			return;
		}
		String command = ((Setting.StringSetting) setting).getString();
		AbstractButton button = findButton(command);
		// selectedCommand changes only when a matching button exists.
		if (button != null) {
			button.setSelected(true);
			selectedCommand = command;
		}
	}

	@Override
	protected void saveState(Setting setting) {
		super.saveState(setting);
		if (inheritCheckBox.isSelected()) {
			return;
		}
		if (!(setting instanceof Setting.StringSetting)) {
			return;
		}
		// Requires a selected button whenever inherit is unchecked.
		String command = buttonGroup.getSelection().getActionCommand();
		((Setting.StringSetting) setting).setString(command);
	}

	//  ======================================================================
	//  Internal methods

	protected AbstractButton findButton(String command) {
		if (command == null) {
			return null;
		}
		for (Enumeration e = buttonGroup.getElements(); e.hasMoreElements();) {
			// Every element of the group must be a JRadioButton.
			JRadioButton button = (JRadioButton) e.nextElement();
			// Case is ignored, so "IPSEC" finds the button whose command is "ipsec".
			if (command.equalsIgnoreCase(button.getActionCommand())) {
				return button;
			}
		}
		return null;
	}
}
