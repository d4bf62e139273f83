/*
 * Lays out a login form with host, port, username and password fields, a save-login check box and
 * a cache notice, and returns the entered values trimmed through its getters. The App string is
 * embedded in the host label and check box text, so both exist only after the one-argument
 * constructor runs. The three-argument constructor also pre-fills the host field and puts
 * defaultUser into the top label.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.NumberField;
import com.cisco.swing.field.TypedTextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoginPanel extends JPanel
{
    WrappingLabel defaultUserField = new WrappingLabel();
    JLabel hostLabel;
    JCheckBox savePasswordBox;

    TypedTextField hostField = new TypedTextField();
    NumberField portField = new NumberField();
    JLabel usernameLabel = new JLabel("Username:");
    JLabel cacheNoticeLabel = new JLabel("  *Password cache is encrypted. Use File > Clear Password cache menu to clear it.");
    JLabel passwordLabel = new JLabel("Password:");
    TypedTextField usernameField = new TypedTextField();
    MaskedPasswordField passwordField = new MaskedPasswordField();

    public LoginPanel(String host, String defaultUser,String App)
    {
        // Chaining first means the fields are already laid out before any text is set on them.
        this(App);
        hostField.setText(host);
        defaultUserField.setText(defaultUser);
    }

    public LoginPanel(String App)
    {
        try
        {
            // The host label and check box depend on App, so they are created here, before
            // layoutFields adds them to the form.
            hostLabel = new JLabel(App+" Management IP Address:");
            savePasswordBox = new JCheckBox("Save "+App+ " login information on local host.");
            layoutFields();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void layoutFields() throws Exception
    {
        usernameField.setColumns(12);
        portField.setColumns(5);
        // The spec has eight columns ending in a filler. The top label and the notice span all 8,
        // while the save box spans 5.
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref, filler", this, false);

        builder.appendLineWithSpan(defaultUserField, 8);
        builder.appendParagraphGap();
        builder.append(hostLabel, hostField);
        builder.append("Port:", portField);
        builder.appendLinePair(usernameLabel, usernameField);
        builder.appendLinePair(passwordLabel, passwordField);
        builder.appendLineWithSpan(savePasswordBox, 5);
        builder.appendLineWithSpan(cacheNoticeLabel, 8);
    }

    public String getUsername()
    {
        return usernameField.getText().trim();
    }

    /**
     * getTrimmedText drops surrounding spaces, so a password with leading or trailing spaces is
     * returned without them.
     */
    public String getPassword()
    {
        return passwordField.getTrimmedText();
    }

    public String getHost()
    {
        return hostField.getTrimmedText();
    }

    public String getPort()
    {
        return portField.getTrimmedText();
    }
}
