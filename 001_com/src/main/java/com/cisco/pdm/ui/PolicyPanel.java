/*
 * Builds a form with a policy name field, two mutually exclusive type buttons and three action
 * checkboxes. The components are package-private so other code can read them.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class PolicyPanel extends JPanel{

  JTextField policyNameField = new JTextField();
  /**
   * Grouping makes Attack and Information exclusive; neither is selected initially.
   */
  ButtonGroup actionGroup = new ButtonGroup();
  JRadioButton attackButton = new JRadioButton("Attack");
  JRadioButton informationButton = new JRadioButton("Information");
  JCheckBox dropBox = new JCheckBox("Drop");
  JCheckBox alarmBox = new JCheckBox("Alarm");
  JCheckBox resetBox = new JCheckBox("Reset");

  public PolicyPanel(){
    try {
      buildLayout();
    }catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  void buildLayout() throws Exception {

    actionGroup.add(attackButton);
    actionGroup.add(informationButton);

    // Seven columns: a label, then four component columns separated by gaps.
    ExtendedFormBuilder builder = new ExtendedFormBuilder(
        "pref, lgap, pref, rgap, pref, rgap, pref", this);
    builder.appendLabelledLine("Policy Name:", policyNameField);
    builder.append("Policy Type:", attackButton);
    // Information is given a span of three columns.
    builder.appendLineWithSpan(informationButton, 3);
    // The action boxes are laid out as alarm, drop, reset.
    builder.appendLabelledLineTriple("Action:", alarmBox, dropBox, resetBox);

  }


}
