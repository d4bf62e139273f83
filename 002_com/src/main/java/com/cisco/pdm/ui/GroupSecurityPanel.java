/*
 * Lays out a group name text field and a security level combo offering auth, noauth and priv, with
 * a notice beside the combo that spells out each level.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.widgets.AlwaysOnNoticePanel;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Group name and security level entry.
 */
public class GroupSecurityPanel extends JPanel {
  JComboBox securityBox = new JComboBox();
  JTextField groupNameField = new JTextField();

  public GroupSecurityPanel() {
    layoutFields();
  }

  void layoutFields() {
    String warnString = "<html><table border=\"0\"><tr><td><b>auth</b></td><td> Authentication_Only</td></tr>"
        + "<tr><td><b>noauth</b></td><td> No_Authentication_No_Encryption</td></tr>"
        + "<tr><td><b>priv</b></td><td> Authentication&Encryption</td></tr></table></html>";
    AlwaysOnNoticePanel noticePanel = new AlwaysOnNoticePanel(warnString, 3);
    securityBox.setPreferredSize(new Dimension(20, 20));
    // Items are added in this order, so auth starts selected; the notice table lists the same
    // three values.
    securityBox.addItem("auth");
    securityBox.addItem("noauth");
    securityBox.addItem("priv");
    groupNameField.setColumns(20);

    FormBuilder fb = new FormBuilder("pref, lgap, pref, lgap, pref", this);
    fb.appendField("Group Name:", groupNameField);
    fb.appendFieldWithTrailing("Security Level:", securityBox, noticePanel);
  }
}
