/*
 * Builds a form for entering a server URL as scheme, host and path, along with an SSL certificate
 * checkbox, an interface choice and an optional username and password pair. The device feature
 * check stored in hasUserFields, made when the panel is created, decides which of the two SSL
 * checkboxes is shown. The layout is built once from the constructor.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * URL panel with optional user credentials.
 */
public class ServerUrlPanel extends JPanel
{
    JComboBox interfaceCombo = new JComboBox();

    JComboBox schemeCombo = new JComboBox();
    JLabel schemeSeparatorLabel = new JLabel("://");
    JTextField serverUrlField = new JTextField();
    JTextField urlPathField = new JTextField();

    JTextField usernameField = new JTextField();
    JCheckBox verifySslCheckBox = new JCheckBox("Verify server's SSL certificate");
    JCheckBox noVerifySslCheckBox = new JCheckBox("Do not verify server's SSL certificate");
    JPasswordField passwordField = new JPasswordField();
    JPasswordField confirmPasswordField = new JPasswordField();
    /**
     * Evaluated as a field initializer, so it is set before the constructor calls buildLayout. It
     * is public, but buildLayout reads it only once, so a later change does not alter the layout.
     */
    public boolean hasUserFields = MainFrameController.currentDevice().isFeatureSupported(252);

    public ServerUrlPanel()
    {
        try {
            buildLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void buildLayout() throws Exception
    {
        serverUrlField.setColumns(15);
        serverUrlField.setName("URL server");
        urlPathField.setColumns(15);
        urlPathField.setName("URL path");
        passwordField.setColumns(15);
        confirmPasswordField.setColumns(15);

            //URL
        //row 1
        ExtendedFormBuilder urlPanel = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref:grow");
        urlPanel.append(schemeCombo, schemeSeparatorLabel, serverUrlField);
        urlPanel.appendLabeledLine("/", urlPathField);
        //row 2
        ExtendedFormBuilder checkboxPanel = new ExtendedFormBuilder("pref, filler");
        // Both SSL checkboxes exist but only one is added: the "verify" one when the feature is
        // absent, the "do not verify" one when it is present.
        if (!hasUserFields)
            checkboxPanel.appendLine(verifySslCheckBox);
        else
            checkboxPanel.appendLine(noVerifySslCheckBox);

            //User Panel
        ExtendedFormBuilder userPanel = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref", true);
        userPanel.appendLabeledLine("Username:", usernameField);
        userPanel.append("Password:", passwordField);
        userPanel.appendLabeledLine("Confirm Password:", confirmPasswordField);

        //Base Panel (all other panels will be embedded in this panel)
        ExtendedFormBuilder basePanel = new ExtendedFormBuilder("pref, lgap, pref, filler", this);

        //Embed URL panel and checkbox panel into the base panel
        basePanel.appendLabeledSpan("URL:", urlPanel.getPanel(), 2);
        // An empty label keeps the checkbox row lined up under the URL row in the same spanned
        // columns.
        basePanel.appendLabeledSpan("", checkboxPanel.getPanel(), 2);
        basePanel.appendLabeledLine("Interface:", interfaceCombo);
        basePanel.appendSeparator("User (Optional)");
        // The user section is appended whatever hasUserFields holds, spanning all four columns of
        // the base panel.
        basePanel.appendSpan(userPanel.getPanel(), 4);
    }
}
