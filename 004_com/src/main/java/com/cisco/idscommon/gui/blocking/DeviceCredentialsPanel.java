/*
 * Lays out a form for a device's address, optional port, username, a bordered password group and a
 * TLS checkbox. It uses absolute positions in a fixed 378x330 area. Everything is done once in the
 * constructor, and the controls are package-visible fields with no listeners attached here.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.BorderedPanel;

public class DeviceCredentialsPanel extends Panel
{
    Label ipAddressLabel = new Label();
    TextOrLabelPanel ipAddressField = new TextOrLabelPanel();
    Label portLabel = new Label();
    InputField portField = new InputField(1);
    Label usernameLabel = new Label();
    InputField usernameField = new InputField();
    Label newPasswordLabel = new Label();
    InputField newPasswordField = new InputField(7);
    Label confirmPasswordLabel = new Label();
    InputField confirmPasswordField = new InputField(7);
    Checkbox useTlsCheckbox = new Checkbox();
    BorderedPanel passwordPanel = new BorderedPanel();
    Checkbox changePasswordCheckbox = new Checkbox();

    /**
     * Any exception from building the layout is printed and swallowed, so construction still
     * returns a panel.
     */
    public DeviceCredentialsPanel()
    {
        try
        {
            this.initLayout();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void initLayout() throws Exception
    {
        // With a null layout, only the setBounds values below decide where each control appears.
        this.setLayout(null);
        this.setSize(new Dimension(378, 330));

        this.ipAddressLabel.setText("IP Address:");
        this.ipAddressLabel.setBounds(new Rectangle(10, 10, 127, 28));
        // The address uses TextOrLabelPanel instead of a plain input field and starts empty.
        this.ipAddressField.setText("");
        this.ipAddressField.setBounds(new Rectangle(194, 10, 150, 28));

        this.portLabel.setText("Port (optional):");
        this.portLabel.setBounds(new Rectangle(10, 48, 127, 28));
        this.portField.setText("");
        this.portField.setBounds(new Rectangle(194, 48, 150, 28));

        this.usernameLabel.setText("Username:");
        this.usernameLabel.setBounds(new Rectangle(10, 86, 127, 28));
        this.usernameField.setBounds(new Rectangle(194, 88, 150, 28));

        this.newPasswordLabel.setText("New Password:");
        // The password label and field are added to passwordPanel's content panel, so these
        // coordinates are relative to that panel and not to this one.
        this.newPasswordLabel.setBounds(new Rectangle(20, 38, 100, 28));
        this.newPasswordField.setBounds(new Rectangle(184, 38, 150, 28));

        this.confirmPasswordLabel.setText("Confirm New Password:");
        this.confirmPasswordLabel.setBounds(new Rectangle(20, 76, 150, 28));
        this.confirmPasswordField.setBounds(new Rectangle(184, 76, 150, 28));

        this.useTlsCheckbox.setLabel("Use TLS");
        this.useTlsCheckbox.setBounds(new Rectangle(10, 287, 111, 20));

        this.passwordPanel.setTitle("Password");
        this.passwordPanel.setOption(0);
        this.passwordPanel.setInnerLeft(4);
        // The bordered group spans y 124 to 276 (124 + 152). That places it below the username
        // row, which ends at 116, and above the TLS checkbox at 287.
        this.passwordPanel.setBounds(new Rectangle(4, 124, 362, 152));

        this.changePasswordCheckbox.setLabel("Change the password");
        // y=0 places the checkbox at the top of the group's content, above the new-password row at
        // 38.
        this.changePasswordCheckbox.setBounds(new Rectangle(10, 0, 150, 28));

        // Under the null layout the null constraint has no effect, so position comes only from
        // each control's bounds.
        this.add(this.ipAddressLabel, null);
        this.add(this.portLabel, null);
        this.add(this.portField, null);
        this.add(this.usernameLabel, null);
        this.add(this.usernameField, null);
        this.add(this.ipAddressField, null);
        this.add(this.passwordPanel, null);
        this.passwordPanel.getContentPanel().add(this.newPasswordLabel, null);
        this.passwordPanel.getContentPanel().add(this.confirmPasswordLabel, null);
        this.passwordPanel.getContentPanel().add(this.newPasswordField, null);
        this.passwordPanel.getContentPanel().add(this.changePasswordCheckbox, null);
        this.passwordPanel.getContentPanel().add(this.confirmPasswordField, null);
        this.add(this.useTlsCheckbox, null);
    }
}
