/*
 * Builds a bordered panel holding a label and a text field for entering an ACL identifier. The
 * constructor lays out both widgets once, and any layout failure is printed rather than rethrown.
 */
package com.cisco.pdm.gui.webvpn;

import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class AclIdPanel extends BorderedPanel
{
  AlignedLabel aclIdLabel = new AlignedLabel();
  TextField aclIdField = new TextField();

  public AclIdPanel()
  {
    try
    {
      initComponents();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  void initComponents() throws Exception
  {
    setMode(3);
    setSize(new java.awt.Dimension(299, 88));
    // With a null layout, the bounds set below alone decide where each widget sits.
    setLayout(null);
    aclIdLabel.setBounds(new java.awt.Rectangle(21, 22, 50, 23));
    aclIdLabel.setText("ACL ID:");
    aclIdField.setBounds(new java.awt.Rectangle(76, 19, 168, 30));
    aclIdField.setName("ACL name");
    add(aclIdField);
    add(aclIdLabel);
  }
}
