/*
 * Builds the form for a server connection: a URL made of scheme, host and path, an interface
 * choice, an SSL certificate option, and an optional username and password with confirmation.
 * Which SSL check box appears is fixed when the panel is built.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ConnectionSettingsPanel extends JPanel {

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
     * Read from the current device once, when the field initializer runs; this precedes
     * initComponents, so the constructor needs a current device, and later changes to this flag do
     * not swap the check box.
     */
    public boolean noVerifySslMode = MainFrameController.currentDevice().hasFeature(0xFC);
    


    public ConnectionSettingsPanel() {
        super();
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Component initialization. */
    private void initComponents() throws Exception {
        // Set the number of columns to 15 for the JTextField
        serverUrlField.setColumns(15);
        // Component names give the two URL text fields identifiers that can be looked up by name.
        serverUrlField.setName( "URL server" );
        urlPathField.setColumns(15);
        urlPathField.setName( "URL path" );
        passwordField.setColumns(15);
        confirmPasswordField.setColumns(15);

        // Create the URL panel
        FormBuilder fbp = new FormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref:grow");
        fbp.append(this.schemeCombo, this.schemeSeparatorLabel, this.serverUrlField);
        fbp.appendLabeledRow("/", urlPathField);

        FormBuilder fbc = new FormBuilder("pref, filler");
        
        // Only one of the two SSL check boxes is placed on the form; the other is still created
        // but never shown by this panel.
        if( !noVerifySslMode )
        {
            fbc.appendFullRow(this.verifySslCheckBox);
        }
        else
        {
            fbc.appendFullRow(this.noVerifySslCheckBox);
        }
 
        // Create the panel for Username UserName and Password Options
        FormBuilder userNameAndPassword = new FormBuilder("pref, lgap, pref, urgap, pref, lgap, pref", true);
        userNameAndPassword.appendLabeledRow("Username:", this.usernameField);
        userNameAndPassword.append("Password:", this.passwordField);
        userNameAndPassword.appendLabeledRow("Confirm Password:", this.confirmPasswordField);

        // add the URL panel and user UserName and Password section
        FormBuilder fb = new FormBuilder("pref, lgap, pref, filler", this);
        // Each span of 2 lets the sub-panel cover the two columns after its label, and the empty
        // label keeps the SSL box aligned under the URL.
        fb.appendLabeledSpan("URL:", fbp.getPanel(), 2);   
        fb.appendLabeledSpan("", fbc.getPanel(),2);        
        fb.appendLabeledRow("Interface:", interfaceCombo);
        fb.appendSeparator("User (Optional)");
        fb.appendSpan(userNameAndPassword.getPanel(), 4);
    }
}
