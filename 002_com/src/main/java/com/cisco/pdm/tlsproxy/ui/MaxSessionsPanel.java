/*
 * Lays out a titled section where a checkbox, whose text quotes the default session limit, spans
 * the row above a label and numeric field that start disabled and read-only.
 */
package com.cisco.pdm.tlsproxy.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.policy.TlsProxySessions;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * max sessions panel for TLS Proxy.
 */
public class MaxSessionsPanel extends JPanel {
	JCheckBox sessionsCheck = new JCheckBox();
	JLabel sessionsLabel = new JLabel(" Maximum Number of Sessions:");
	NumericField sessionsField = new NumericField(10);

	public MaxSessionsPanel() {
		// Any exception from the layout is printed and swallowed, so construction still returns a
		// panel, possibly only partly built.
		try {
			buildLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		sessionsLabel.setEnabled(false);
		sessionsField.setEnabled(false);
		sessionsField.setEditable(false);
		// The limit is made a String first because MessageFormat would otherwise format it as a
		// number with locale grouping, showing 1000 as 1,000.
		sessionsCheck.setText(MessageFormat.format(
									"Specify the maximum number of TLS Proxy sessions that the ASA needs to support. By default, ASA supports {0} sessions.",
									new Object[] { TlsProxySessions.getDefaultSessionLimit() + "" }));
		// The span of 5 given to the checkbox below covers all five columns of this spec.
		FormBuilder fb = new FormBuilder("indent, pref, lgap, pref, filler", this, true);
		fb.appendSeparator("Maximum TLS Sessions");
		fb.appendSpan(sessionsCheck, 5);
		fb.appendRelatedGap();
		fb.appendPair(sessionsLabel, sessionsField);
	}
}
