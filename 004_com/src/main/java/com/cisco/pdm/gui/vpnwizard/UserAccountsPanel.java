/*
 * Builds a fixed-layout wizard page for adding one user. A titled group holds the username,
 * password and confirm-password fields, beside Add and Delete buttons and a list widget for added
 * users. The description includes the product name from FirewallUtils.getProductName, read once
 * during construction. The panel adds no listeners to its buttons and does no validation, so those
 * actions must be wired up by the code that uses it.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class UserAccountsPanel extends Panel {
  Label header = new Label();
  AlignedLabel description = new AlignedLabel();
  Label usernameLabel = new Label();
  TextField usernameField = new TextField();
  Label passwordLabel = new Label();
  TextField passwordField = new TextField();
  Label confirmLabel = new Label();
  TextField confirmField = new TextField();
  Label usersLabel = new Label();
  Button addButton = new Button();
  Button deleteButton = new Button();
  SimpleWidget userTable = new SimpleWidget();
  BorderedPanel userGroup = new BorderedPanel();

  public UserAccountsPanel() {
    setLayout(null);
    getInsets();
    setSize(528, 432);
    header.setText("  User Accounts");
    add(header);
    header.setBackground(new Color(64, 128, 128));
    header.setForeground(Color.white);
    header.setFont(UiConstants.labelFont);
    header.setBounds(2, 0, 526, 24);
    try {
      // The text is assembled once here, so the product name shown is the one returned at
      // construction.
      description.setText(new StringBuffer().append("Enter a new username/password into the user authentication database.  To edit existing entries in the database or to remove them from the database, go to Configuration > Properties > Device Administration > User Accounts in the main ").append(FirewallUtils.getProductName()).append(" window.").toString());
    } catch (PropertyVetoException e) {
    }
    add(description);
    description.setBounds(36, 43, 456, 72);
    try {
      userGroup.setTitle("User to Be Added");
    } catch (PropertyVetoException e) {
    }
    try {
      userGroup.setOption(0);
    } catch (PropertyVetoException e) {
    }
    userGroup.setLayout(null);
    add(userGroup);
    // Children added to userGroup are positioned relative to it, so usernameField's (12, 26) is
    // offset by the group's own (30, 130) on the page.
    userGroup.setBounds(30, 130, 210, 260);
    usernameLabel.setText("Username:");
    userGroup.add(usernameLabel);
    usernameLabel.setBounds(10, 0, 84, 24);
    userGroup.add(usernameField);
    usernameField.setBounds(12, 26, 140, 28);
    passwordLabel.setText("Password (optional):");
    userGroup.add(passwordLabel);
    passwordLabel.setBounds(10, 70, 125, 24);
    // The echo character masks typed text in both password fields.
    passwordField.setEchoChar('*');
    userGroup.add(passwordField);
    passwordField.setBounds(12, 96, 140, 28);
    confirmLabel.setText("Confirm Password (optional):");
    userGroup.add(confirmLabel);
    confirmLabel.setBounds(10, 140, 175, 24);
    confirmField.setEchoChar('*');
    userGroup.add(confirmField);
    confirmField.setBounds(12, 166, 140, 28);
    // The Add and Delete buttons sit at x 248, between the user group, which ends at x 240, and
    // the table, which spans x 336 to 496.
    addButton.setLabel("Add >>");
    add(addButton);
    addButton.setBounds(248, 187, 72, 24);
    deleteButton.setLabel("Delete");
    add(deleteButton);
    deleteButton.setBounds(248, 235, 72, 24);
    add(userTable);
    userTable.setBounds(336, 152, 160, 220);
  }
}
