/*
 * Lays out FTP client settings: an "Enable FTP client" check box above an indented group of label
 * and field pairs for server address, path, username, password and password confirmation. No
 * listeners are attached here, so the check box does not enable or disable the fields by itself,
 * and the two password fields are not compared in this class.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Syslog - FTP Settings Panel.
 */
public class FtpSettingsPanel
  extends JPanel
{
  JTextField serverIpField = new JTextField();
  JLabel serverIpLabel = new JLabel("Server IP Address:");
  JLabel pathLabel = new JLabel("Path:");
  JTextField pathField = new JTextField();
  JLabel usernameLabel = new JLabel("Username:");
  JLabel passwordLabel = new JLabel("Password:");
  JLabel confirmPasswordLabel = new JLabel("Confirm Password:");
  JTextField usernameField = new JTextField();
  MaskedPasswordField passwordField = new MaskedPasswordField();
  MaskedPasswordField confirmPasswordField = new MaskedPasswordField();
  JCheckBox enableFtpBox = new JCheckBox("Enable FTP client");

  public FtpSettingsPanel()
  {
    // Layout errors are printed and swallowed rather than propagated.
    try { layoutComponents(); }
    catch (Exception e) { e.printStackTrace(); }
  }

  private void layoutComponents() throws Exception
  {
    // Column counts give preferred widths: 20 characters for most fields and 30 for the path.
    serverIpField.setColumns(20);
    pathField.setColumns(30);
    usernameField.setColumns(20);
    passwordField.setColumns(20);
    confirmPasswordField.setColumns(20);

    // This builder has no target container; its finished panel is taken with getPanel and placed
    // in the outer form below.
    ExtendedFormBuilder fbFields = new ExtendedFormBuilder(
      "pref, lgap, pref, filler", false);

    fbFields.appendLinePair(serverIpLabel, serverIpField);
    fbFields.appendLinePair(pathLabel, pathField);
    fbFields.appendLinePair(usernameLabel, usernameField);
    fbFields.appendLinePair(passwordLabel, passwordField);
    fbFields.appendLinePair(confirmPasswordLabel, confirmPasswordField);

    // The first column is the indent and the second grows with the panel.
    ExtendedFormBuilder fb = new ExtendedFormBuilder(
      "indent, pref:grow", this, false);

    // The check box spans both columns, so it starts at the left edge above the indented group.
    fb.appendLineWithSpan(enableFtpBox, 2);
    // After indent() the next line goes into the growing column, offsetting the whole field group
    // by the indent width.
    fb.indent();
    fb.appendLine(fbFields.getPanel());
  }
}
