/*
 * Builds a form for choosing how a certificate is matched to a Connection Profile. It has an
 * explanatory label, four checkboxes for the matching methods, and a final row that pairs a
 * "default" checkbox with a profile combo box. The controls are package-visible fields, so other
 * classes in this package can read and set them.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Certificate group match on device.
 */
public class CertGroupMatchPanel extends JPanel {

    WrappedLabel description = new WrappedLabel(
            "Configure the policy for certificate group matching.  The " +
            "device processes the policies in the order listed below " +
            "until it finds a match.");

    JCheckBox ruleCheck = new JCheckBox(
            "Use the configured rules to match a certificate to a " +
            "Connection Profile");
    JCheckBox ouCheck = new JCheckBox(
            "Use the certificate OU field to determine the Connection Profile");
    JCheckBox ikeCheck = new JCheckBox(
            "Use the IKE identity to determine the Connection Profile");
    JCheckBox ipCheck = new JCheckBox(
            "Use the peer IP address to determine the Connection Profile");
    JCheckBox defaultCheck = new JCheckBox( "Default to Connection Profile:" );
    JComboBox profileCombo = new JComboBox();

    public CertGroupMatchPanel() {
        super();
        // If any layout step throws, the stack trace is printed and the panel keeps whatever
        // components were already added.
        try {
            buildLayout();
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    void buildLayout() throws Exception {

        // A separate three-column builder puts the default checkbox and the profile combo side by
        // side, so the combo sits right after the checkbox label instead of in the root's filler
        // column.
        FormBuilder drpBuilder = new FormBuilder( "pref, lgap, pref" );
        drpBuilder.appendPair( defaultCheck, profileCombo );

        FormBuilder root = new FormBuilder( "pref, filler", this, true );
        // The description spans both root columns so the wrapped text can use the full width.
        root.appendSpanning( description, 2 );
        root.appendLine( ruleCheck );
        root.appendLine( ouCheck );
        root.appendLine( ikeCheck );
        root.appendLine( ipCheck );
        // The nested default/profile row goes last, matching the order the description says the
        // device tries the policies.
        root.appendLine( drpBuilder.getPanel() );

    }

}
