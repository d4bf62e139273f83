/*
 * Builds a small form for scanning one traffic flow: a check box that enables the scan, and a
 * Permit or Close choice for when the card fails. Both labels include the product name from
 * AsdmDeviceUtils. The two radios share a ButtonGroup, so at most one is selected, and neither is
 * selected at the start. Layout errors are printed and swallowed by the constructor.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

@SuppressWarnings("serial")
public class TrafficFlowPanel extends JPanel {
	ButtonGroup actionGroup = new ButtonGroup();
	JCheckBox enableScanCheck = new JCheckBox("Enable " + AsdmDeviceUtils.getCscProductName() + " scan for this traffic flow");
	JRadioButton permitRadio = new JRadioButton("Permit traffic");
	JRadioButton closeRadio = new JRadioButton("Close traffic");
	JPanel actionPanel = new JPanel();

	public TrafficFlowPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		// The initializer's text is replaced with the same wording built by MessageFormat,
		// fetching the product name again.
		enableScanCheck
				.setText(MessageFormat.format("Enable {0} scan for this traffic flow", AsdmDeviceUtils.getCscProductName()));
		actionGroup.add(permitRadio);
		actionGroup.add(closeRadio);

		// Four content columns after the indent: the label, then the Permit and Close radios
		// separated by a related gap.
		ExtendedFormBuilder actionBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref", actionPanel);
		actionBuilder.indent();
		actionBuilder.appendLabelledLinePair(MessageFormat.format("If {0} Card Fails:", AsdmDeviceUtils.getCscProductName()),
				permitRadio, closeRadio);

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, filler", this);
		builder.setDefaultDialogBorder();
		builder.appendLine(enableScanCheck);
		// The action row spans both columns of the outer form, so the filler column does not
		// squeeze it.
		builder.appendLineWithSpan(actionPanel, 2);
	}
}
