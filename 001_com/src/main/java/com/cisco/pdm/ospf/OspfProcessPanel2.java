/*
 * Lays out a fixed form for configuring at most two OSPF processes, with one TitledPanel per
 * process. Each panel has an enable checkbox, a process ID field and an Advanced button, plus an
 * NSF Properties button when a device feature check passes. All positions are absolute. Each ID
 * field is paired with a TextCompletionHints helper, and the widgets are package-private with no
 * listeners attached here.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.swing.field.TypedTextField;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.db.TextCompletionHints;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class OspfProcessPanel2 extends JPanel {
	WrappingLabel descriptionLabel = new WrappingLabel();

	TitledPanel process1Panel = new TitledPanel();

	JLabel processIdLabel1 = new JLabel();

	JCheckBox enableCheckBox1 = new JCheckBox();

	TypedTextField processIdField1 = new TypedTextField();

	JButton advancedButton1 = new JButton();

	JButton nsfButton1 = new JButton();

	JButton nsfButton2 = new JButton();

	TitledPanel process2Panel = new TitledPanel();

	JLabel processIdLabel2 = new JLabel();

	JCheckBox enableCheckBox2 = new JCheckBox();

	TypedTextField processIdField2 = new TypedTextField();

	JButton advancedButton2 = new JButton();

	/**
	 * Field initializers run in declaration order, so processIdField1 and processIdField2 already
	 * exist when these helpers receive them. Moving these declarations above the fields would pass
	 * null.
	 */
	TextCompletionHints processIdInput1 = new TextCompletionHints("0123456789", null, processIdField1, 8);

	TextCompletionHints processIdInput2 = new TextCompletionHints("0123456789", null, processIdField2, 8);

	/**
	 * Any exception from buildUi is printed and swallowed.
	 */
	public OspfProcessPanel2() {
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null layout: every child is positioned only by its setBounds call. The two process panels
	 * use the same inner coordinates and are offset vertically, at y=60 and y=168.
	 */
	void buildUi() throws Exception {
		this.setLayout(null);
		this.setSize(new Dimension(580, 380));
		descriptionLabel
				.setText("A maximum of two OSPF processes can be configured.  To remove an OSPF process, disable the checkbox.");
		this.add(descriptionLabel);
		descriptionLabel.setBounds(24, 20, 516, 40);
		process1Panel.setTitle("OSPF Process 1");
		process1Panel.setLayout(null);
		this.add(process1Panel);
		process1Panel.setBounds(60, 60, 580, 100);
		processIdLabel1.setText("OSPF Process ID:");
		process1Panel.add(processIdLabel1);
		processIdLabel1.setBounds(24, 48, 108, 24);
		enableCheckBox1.setText("Enable this OSPF Process");
		process1Panel.add(enableCheckBox1);
		enableCheckBox1.setBounds(24, 16, 182, 25);
		process1Panel.add(processIdField1);
		processIdField1.setBounds(146, 48, 60, 24);
		advancedButton1.setText("Advanced");
		process1Panel.add(advancedButton1);
		advancedButton1.setBounds(262, 44, 108, 28);
		// The NSF buttons are always created as fields but are added only when
		// Firewall.getInstance().isFeatureEnabled(260) is true, so callers cannot assume they are
		// showing.
		if (Firewall.getInstance().isFeatureEnabled(260)) {
			nsfButton1.setText("NSF Properties");
			process1Panel.add(nsfButton1);
			nsfButton1.setBounds(404, 44, 108, 28);
		}
		process2Panel.setTitle("OSPF Process 2");
		process2Panel.setLayout(null);
		this.add(process2Panel);
		process2Panel.setBounds(60, 168, 580, 100);
		processIdLabel2.setText("OSPF Process ID:");
		process2Panel.add(processIdLabel2);
		processIdLabel2.setBounds(24, 48, 108, 24);
		enableCheckBox2.setText("Enable this OSPF Process");
		process2Panel.add(enableCheckBox2);
		enableCheckBox2.setBounds(24, 16, 182, 25);
		process2Panel.add(processIdField2);
		processIdField2.setBounds(146, 48, 60, 24);
		advancedButton2.setText("Advanced...");
		process2Panel.add(advancedButton2);
		advancedButton2.setBounds(262, 44, 108, 28);
		// Repeats the feature check for the second process panel.
		if (Firewall.getInstance().isFeatureEnabled(260)) {
			nsfButton2.setText("NSF Properties");
			process2Panel.add(nsfButton2);
			nsfButton2.setBounds(404, 44, 108, 28);
		}
	}
}
