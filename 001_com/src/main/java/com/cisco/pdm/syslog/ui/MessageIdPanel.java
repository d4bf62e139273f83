/*
 * Form panel with a wrapping help line above a single labelled text field. The user types one
 * syslog message ID or a hyphenated range there, and MessageIdFilterDialog reads and validates
 * that text.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class MessageIdPanel extends JPanel {

	WrappingLabel messageIdHelp = new WrappingLabel(
			"Enter the syslog message ID. Use hyphen to specify a range of syslog IDs, for example, 101001-101010.");
	JTextField messageIdField = new JTextField();

	public MessageIdPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		messageIdField.setColumns(20);

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, false);
		// The help line spans all four columns of the spec, and a paragraph gap separates it from
		// the input row.
		builder.appendLineWithSpan(messageIdHelp, 4);
		builder.appendParagraphGap();
		builder.appendLabelledLine("Message IDs:", messageIdField);
	}

}
