/*
 * Maps a check box and a radio-button group to the entry's df-bit policy value. The box records
 * whether a policy is set, and the selected radio's action command is the value itself. saveDfBit
 * and loadDfBit are static and take the components as arguments. The instance save and load call
 * them with this binding's own box and group.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class DfBitField extends FieldBinding {

	private JCheckBox dfBitBox;
	private ButtonGroup dfBitGroup;

	public DfBitField(JCheckBox box, ButtonGroup group, BindingContext context) {
		super(context);
		this.dfBitBox = box;
		this.dfBitGroup = group;
	}

	public static void saveDfBit(DynamicCryptoMapEntry entry, JCheckBox box,
			ButtonGroup buttonGroup) {
		final String option;
		if (box.isSelected()) {
			// When the box is ticked, a radio in the group must be selected, because getSelection
			// returns null when none is.
			ButtonModel model = buttonGroup.getSelection();
			option = model.getActionCommand();
		} else {
			// An unticked box stores null, which loadDfBit reads back as "no policy" and clears
			// the box.
			option = null;
		}
		entry.getDfPolicyObject().setValue(option);
	}

	@Override
	public void save(DynamicCryptoMapEntry entry) {
		saveDfBit(entry, dfBitBox, dfBitGroup);
	}

	/**
	 * Selects the check box when the entry has a df-bit policy and selects the
	 * radio button whose action command matches it.
	 */
	public static void loadDfBit(DynamicCryptoMapEntry entry, JCheckBox box,
			ButtonGroup buttonGroup) {
		String option = entry.getDfPolicyObject().getValue();
		box.setSelected(option != null);
		if (option != null) {
			// The match ignores case, so a stored "Copy" selects a radio whose command is "copy".
			// The stored value must match some radio, because findButton returns null when none
			// does.
			AbstractButton button = findButton(buttonGroup, option);
			button.setSelected(true);
		}
	}

	@Override
	public void load(DynamicCryptoMapEntry entry) {
		loadDfBit(entry, dfBitBox, dfBitGroup);
	}

	@Override
	public String[] getLabels() {
		return new String[] { getTitle() + " df-bit", dfBitBox.getText() };
	}

	@Override
	protected JComponent getEditorComponent() {
		return dfBitBox;
	}

	private static AbstractButton findButton(ButtonGroup group, String cmd) {
		if (cmd == null) {
			return null;
		}
		Enumeration elements = group.getElements();
		while (elements.hasMoreElements()) {
			// The cast requires every button in the group to be a JRadioButton.
			JRadioButton button = (JRadioButton) elements.nextElement();
			if (cmd.equalsIgnoreCase(button.getActionCommand())) {
				return button;
			}
		}
		return null;
	}
}
