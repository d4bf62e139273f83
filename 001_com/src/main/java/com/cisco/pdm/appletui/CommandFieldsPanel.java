package com.cisco.pdm.appletui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.swing.field.NumberField;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The panel for editing a CLI command action of an EEM applet.
 * 
 */
final class CommandFieldsPanel extends JPanel {
	/** The {@link JTextField} for the CLI command. */
	final JTextField cliCommandField = new JTextField(50);
	/** The {@link NumberField} for the sequence number. */
	final NumberField sequenceField = new NumberField(MessageDialogs
			.digitCountLong(4294967295L));

	/**
	 * Construct this form.
	 */
	CommandFieldsPanel() {
		// The sequence field is sized for the digits of 4294967295, the largest unsigned 32-bit
		// value, which is beyond int range, so the long digit count is used.
		sequenceField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Passing this lays the rows out directly on this panel.
		ExtendedFormBuilder commandBuilder = new ExtendedFormBuilder(
				"pref, lgap, default", this);
		commandBuilder.appendLabelledLine("Sequence #:", MessageDialogs
				.wrapField(sequenceField));
		commandBuilder.appendLabelledLine("CLI Command:", cliCommandField);
	}
}
