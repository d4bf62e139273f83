/*
 * Builds a form with a name label, an optional description field and a titled separator above a
 * single column of eight traffic match checkboxes. build runs once from the constructor, and any
 * exception it throws is only printed, leaving the form partly built.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing the traffic class name, its description and the traffic match criteria.
 */
public class MatchCriteriaPanel extends JPanel {

	JLabel nameLabel = new JLabel();

	TextField descriptionField = new TextField();

	JCheckBox sourceDestCheckBox = new JCheckBox("Source and Destination IP Address (uses ACL)");

	JCheckBox defaultInspectionCheckBox = new JCheckBox("Default Inspection Traffic");

	JCheckBox tcpUdpPortCheckBox = new JCheckBox("TCP or UDP Destination Port");

	JCheckBox rtpRangeCheckBox = new JCheckBox("RTP Range");

	JCheckBox ipPrecedenceCheckBox = new JCheckBox("IP Precedence");

	JCheckBox dscpCheckBox = new JCheckBox("IP DiffServ CodePoints (DSCP)");

	JCheckBox tunnelGroupCheckBox = new JCheckBox("Tunnel Group");

	JCheckBox anyTrafficCheckBox = new JCheckBox("Any traffic");

	/**
	 * Holds all eight checkboxes in declaration order for code that loops over them. The on-screen
	 * order set in build differs, with default inspection first.
	 */
	JCheckBox[] checkBoxes = { sourceDestCheckBox, defaultInspectionCheckBox,
			tcpUdpPortCheckBox, rtpRangeCheckBox, ipPrecedenceCheckBox,
			dscpCheckBox, tunnelGroupCheckBox, anyTrafficCheckBox };

	public MatchCriteriaPanel() {
		super();
		try {
			build();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void build() throws Exception {
		ExtendedFormBuilder criteriaBuilder = new ExtendedFormBuilder(
				"pref", true);
		criteriaBuilder.appendLine(defaultInspectionCheckBox);
		criteriaBuilder.appendLine(sourceDestCheckBox);
		criteriaBuilder.appendLine(tunnelGroupCheckBox);
		criteriaBuilder.appendLine(tcpUdpPortCheckBox);
		criteriaBuilder.appendLine(rtpRangeCheckBox);
		criteriaBuilder.appendLine(dscpCheckBox);
		criteriaBuilder.appendLine(ipPrecedenceCheckBox);
		criteriaBuilder.appendLine(anyTrafficCheckBox);

		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, pref:grow", this);
		builder.setDefaultDialogBorder();
		builder.appendLabelledLine("Name:", nameLabel);
		builder.appendLabelledLine("Description (optional):", descriptionField);
		builder.appendSeparator("Traffic Match Criteria");
		builder.appendLineWithSpan(criteriaBuilder.getPanel(), 3);
	}
}
