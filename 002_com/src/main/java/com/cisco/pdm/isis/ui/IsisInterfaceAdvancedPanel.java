/*
 * Builds the advanced ISIS interface form. It has a check box for advertising the prefix and a
 * mesh group check box with a choice between a group member number and blocked LSPs. It also has
 * three optional intervals (retransmit, retransmit throttle and LSP), each with a check box, a
 * number field and a fixed range label. The controls are package-visible so other code in this
 * package can read and set them; nothing here links the check boxes to their fields.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class IsisInterfaceAdvancedPanel extends JPanel {
	JCheckBox advertisePrefixBox = new JCheckBox(
			"Advertise ISIS Prefix");
     JCheckBox meshGroupBox = new JCheckBox(
    		 "Add this interface to ISIS mesh group");
	 final JRadioButton groupMemberButton;
	 final JRadioButton blockedLspsButton;
	 final ButtonGroup buttonGroup;
	 final NumberField groupMemberField;
	 final NumberField retransmitIntervalField;
	 final NumberField throttleIntervalField;
	 final JLabel groupMemberRangeLabel;
	 final JLabel  retransmitRangeLabel;
	 final JLabel throttleRangeLabel;
	 final JCheckBox retransmitCheckBox;
 	 final JCheckBox  throttleCheckBox;
  	 final JCheckBox lspIntervalCheckBox;
  	 final NumberField lspIntervalField;
  	 final JLabel lspRangeLabel;
	public IsisInterfaceAdvancedPanel() {
		groupMemberButton = new JRadioButton("Group Member");
		// The action commands equal the button text, so a listener can tell the two choices apart
		// by command.
		groupMemberButton.setActionCommand("Group Member");
		blockedLspsButton = new JRadioButton("Blocked LSPs");
		blockedLspsButton.setActionCommand("Blocked LSPs");
		// The group lets at most one of the two mesh options be selected at a time.
		buttonGroup=new ButtonGroup();
		buttonGroup.add(groupMemberButton);
		buttonGroup.add(blockedLspsButton);
		groupMemberField=new NumberField(10);
		retransmitIntervalField=new NumberField(5);
		throttleIntervalField=new NumberField(5);
	    // These labels are plain text; nothing in this constructor checks entered values against
	    // them.
	    groupMemberRangeLabel=new JLabel("1-4294967295");
	    retransmitRangeLabel=new JLabel("0-65535");
	    throttleRangeLabel=new JLabel("0-65535");
		retransmitCheckBox=new JCheckBox(
		"Retransmit Interval");
		throttleCheckBox=new JCheckBox(
		"Retransmit Throttle Interval");
		lspIntervalCheckBox=new JCheckBox(
		"LSP Interval");
		lspIntervalField=new NumberField(10);
		lspRangeLabel=new JLabel("1-4294967295");
		FormBuilder meshBuilder=new FormBuilder("indent, 70dlu, lgap, pref, lgap, pref, filler");
		// The leading indent column sets the mesh options back under the mesh group check box,
		// which is appended just above this panel.
		meshBuilder.indent();
		meshBuilder.appendRow(groupMemberButton, groupMemberField, groupMemberRangeLabel);
		meshBuilder.appendFull(blockedLspsButton);
		FormBuilder intervalBuilder=new FormBuilder("pref, lgap, pref, lgap, pref,filler");
		intervalBuilder.appendRow(retransmitCheckBox, retransmitIntervalField, retransmitRangeLabel);
		intervalBuilder.appendRow(throttleCheckBox, throttleIntervalField, throttleRangeLabel);
		intervalBuilder.appendRow(lspIntervalCheckBox, lspIntervalField, lspRangeLabel);
		FormBuilder mBuilder=new FormBuilder("default:grow", this);
		 mBuilder.appendFull(InputValidator.wrapInPanel(advertisePrefixBox));
		 mBuilder.appendFull(InputValidator.wrapInPanel(meshGroupBox));
		 mBuilder.appendFull(meshBuilder.getPanel());
		 mBuilder.appendFull(intervalBuilder.getPanel());
	}
}
