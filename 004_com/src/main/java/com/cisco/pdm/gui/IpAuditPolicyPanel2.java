/*
 * Builds an IP audit policy form with absolute positions. It holds a policy name field, a choice
 * between Attack and Information policy types, and Alarm, Drop and Reset action checkboxes. The
 * fields are package-private, so other classes in the package read and set the widgets directly,
 * since this class has no accessors or listeners. Attack starts selected, and the three actions
 * start unchecked.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public final class IpAuditPolicyPanel2
    extends Panel
    implements UiConstants {

  symantec.itools.widgets.BorderedPanel policyPanel = new symantec.itools.widgets.BorderedPanel();
  Label policyNameLabel = new Label();
  TextField policyNameField = new TextField();
  symantec.itools.widgets.BorderedPanel policyTypePanel = new symantec.itools.widgets.BorderedPanel();
  /**
   * Putting attackBox and informationBox in this group makes them mutually exclusive, so exactly
   * one policy type can be chosen.
   */
  CheckboxGroup policyTypeGroup = new CheckboxGroup();
  Checkbox attackBox = new Checkbox();
  Checkbox informationBox = new Checkbox();
  symantec.itools.widgets.BorderedPanel actionPanel = new symantec.itools.widgets.BorderedPanel();
  Checkbox dropBox = new Checkbox();
  Checkbox alarmBox = new Checkbox();
  /**
   * The three action boxes are in no group, so any combination, including none, can be checked.
   */
  Checkbox resetBox = new Checkbox();

  /**
   * Layout errors are printed and not rethrown.
   */
  public IpAuditPolicyPanel2() {
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    // With a null layout, each widget's bounds are relative to the container it is added to.
    this.setLayout(null);
    this.setSize(494, 332);
    this.policyPanel.setTitle("IP Audit Policy");
    this.policyPanel.setOption(0);
    this.policyPanel.setLayout(null);
    this.add(policyPanel);
    this.policyPanel.setBounds(12, 12, 474, 312);
    this.policyNameLabel.setText("Policy Name");
    this.policyPanel.add(policyNameLabel);
    this.policyNameLabel.setBounds(12, 12, 100, 24);
    this.policyPanel.add(policyNameField);
    this.policyNameField.setBounds(122, 9, 150, 28);
    this.policyTypePanel.setTitle("Policy Type");
    this.policyTypePanel.setOption(0);
    this.policyTypePanel.setLayout(null);
    this.policyPanel.add(policyTypePanel);
    this.policyTypePanel.setBounds(12, 55, 432, 80);
    this.attackBox.setCheckboxGroup(policyTypeGroup);
    // Attack is the type selected when the form first appears.
    this.attackBox.setState(true);
    this.attackBox.setLabel("Attack");
    this.policyTypePanel.add(attackBox);
    this.attackBox.setBounds(12, 5, 136, 26);
    this.informationBox.setCheckboxGroup(policyTypeGroup);
    this.informationBox.setLabel("Information");
    this.policyTypePanel.add(informationBox);
    this.informationBox.setBounds(256, 5, 150, 24);
    this.actionPanel.setTitle("Action");
    this.actionPanel.setOption(0);
    this.actionPanel.setLayout(null);
    this.policyPanel.add(actionPanel);
    this.actionPanel.setBounds(8, 141, 444, 84);
    // Actions are laid out left to right as Alarm, Drop and Reset at x 12, 157 and 302.
    alarmBox.setLabel("Alarm");
    this.actionPanel.add(alarmBox);
    this.alarmBox.setBounds(12, 6, 100, 24);
    dropBox.setLabel("Drop");
    this.actionPanel.add(dropBox);
    this.dropBox.setBounds(157, 6, 100, 24);
    resetBox.setLabel("Reset");
    this.actionPanel.add(resetBox);
    this.resetBox.setBounds(302, 6, 100, 24);

  }
}
