/*
 * Lays out a mount point form: an enable check box, the mount point name, server and share, then
 * an authentication section with domain, user, password and password confirmation. The two
 * password inputs are LicensePanel widgets 30 columns wide. This class neither compares them nor
 * checks any field.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.fields.LicensePanel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MountPointPanel extends JPanel
{
    JTextField mountPointNameField;
    JCheckBox enableMountPointCheckBox;
    JTextField serverField;
    JTextField shareField;
    JTextField domainField;
    JTextField userField;
    LicensePanel passwordField;
    LicensePanel confirmPasswordField;

    public MountPointPanel()
    {
        mountPointNameField = new JTextField();
        enableMountPointCheckBox = new JCheckBox("Enable mount point");
        serverField = new JTextField(30);
        shareField = new JTextField(30);
        domainField = new JTextField(30);
        userField = new JTextField(30);
        passwordField = new LicensePanel(30);
        confirmPasswordField = new LicensePanel(30);
        try
        {
            buildLayout();
        } catch (Exception x) { x.printStackTrace(); }
    }

    private void buildLayout() throws Exception
    {
        // Label and field columns, so each appendField call adds one labelled row.
        FormBuilder b = new FormBuilder("pref, rgap, pref", this, true);
        b.appendRow(enableMountPointCheckBox);
        b.appendField("Mount-Point Name:", mountPointNameField);
        b.appendField("Server Name or IP Address:", serverField);
        b.appendField("Share Name:", shareField);
        b.appendSeparator("Authentication");
        b.appendField("NT Domain Name:", domainField);
        b.appendField("User Name:", userField);
        b.appendField("Password:", passwordField);
        b.appendField("Confirm Password:", confirmPasswordField);
    }
}
