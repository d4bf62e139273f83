/*
 * Lays out a call duration form: a check box to enforce a limit, an indented labelled time input
 * for that limit, and a check box to require calling and called party numbers. The controls are
 * package-visible so an editor can read them.
 */
package com.cisco.pdm.h323.inspect;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.pdm.ui.db.TimeInputPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

public class CallDurationPanel extends JPanel {

	JLabel        durationLabel;
	JCheckBox     presenceCheckBox;
	JPanel         durationPanel;
	JCheckBox     durationCheckBox;
	TimeInputPanel durationField;

	public CallDurationPanel() {

		durationLabel = new JLabel("Call Duration Limit:");
		presenceCheckBox = new JCheckBox("Enforce presence of calling and called party numbers");

		durationPanel = new JPanel();
		durationCheckBox = new JCheckBox("Enforce call duration limit");
		durationField = new TimeInputPanel("Call Duration Limit", false);

		try {
			buildLayout();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		ExtendedFormBuilder builder = new ExtendedFormBuilder
			("indent, pref, lgap, pref, filler", this);

		// A span of 5 covers all five columns of the spec, so each check box fills its row around
		// the indented pair.
		builder.appendLineWithSpan(durationCheckBox, 5);
		builder.indent();

		builder.appendLinePair(durationLabel, durationField);

		builder.unindent();

		builder.appendLineWithSpan(presenceCheckBox, 5);
	}
}
