/*
 * Lays out a fixed-size bordered panel holding one labelled text field for an access list
 * identifier. The label and field are placed by absolute bounds because the layout is null, and
 * any layout failure is printed rather than thrown.
 */
package com.cisco.pdm.gui.acl;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class AclIdPanel extends BorderedPanel {
  AlignedLabel aclIdLabel = new AlignedLabel();
  TextField aclNameField = new TextField();

  public AclIdPanel() {
    try {
      initLayout();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    this.setMode(3);
    this.setSize(new Dimension(299, 88));
    this.setLayout(null);
    aclIdLabel.setBounds(new Rectangle(21, 22, 50, 23));
    aclIdLabel.setText("ACL ID:");
    aclNameField.setBounds(new Rectangle(76, 19, 168, 30));
    aclNameField.setName("ACL name");
    this.add(aclNameField);
    this.add(aclIdLabel);
  }
}
