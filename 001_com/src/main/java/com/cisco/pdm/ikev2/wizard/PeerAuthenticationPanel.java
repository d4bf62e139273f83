/*
 * Provides the layout-only panel for IKE peer and local authentication. The panel registers no
 * listeners. Its widgets are package-visible so other classes can read and wire them. Peer options
 * sit under one indented separator and local options under another.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.db.KeyTypeComboBox;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

public class PeerAuthenticationPanel extends JPanel {

    JPasswordField  peerPasswordField  = new JPasswordField(20);
    JPasswordField  localPasswordField = new JPasswordField(20);

    JCheckBox       presharedKeyCheck              = new JCheckBox("Preshared Key:");
    JCheckBox       certificateAuthCheck           = new JCheckBox("Enable Certificate Authentication");
    JCheckBox       eapCheck                       = new JCheckBox("Enable peer authentication using Extensible Authentication Protocol");
    JCheckBox       eapIdentityCheck               = new JCheckBox("Send an EAP identity request to the client");
    JCheckBox       localAuthCheck                 = new JCheckBox("Enable local authentication");
    JRadioButton    presharedKeyRadio              = new JRadioButton("Preshared Key:");
    JRadioButton    certificateRadio               = new JRadioButton("Certificate:");
    KeyTypeComboBox certificateSelector            = new KeyTypeComboBox();
    JButton         manageButton                   = new JButton("Manage...");

    public PeerAuthenticationPanel() {
        ExtendedFormBuilder b = new ExtendedFormBuilder("indent, default:grow", this, true);
        
        // An empty "pref, lgap, pref" panel spans both columns at the top. Nothing is added to it.
        b.appendLineWithSpan(new ExtendedFormBuilder("pref, lgap, pref").getPanel(), 2);

        b.appendSeparator("IKE Peer Authentication");
        b.indent();
        b.appendLineAll();
        {
            // The sub-form's first column is an indent, so spans of 4 cover the whole row while
            // the nested EAP identity check spans 3 after indenting.
            ExtendedFormBuilder c = new ExtendedFormBuilder("indent, 70dlu, lgap, pref:grow");

            // The check box spans the indent and label columns, so the password field lines up in
            // the growing column to its right.
            c.append(presharedKeyCheck, 2);
            c.appendLine(peerPasswordField);

            c.appendLineWithSpan(certificateAuthCheck, 4);
            c.appendLineWithSpan(eapCheck, 4);
            c.indent();
            c.appendLineWithSpan(eapIdentityCheck, 3);
            c.unindent();

            b.appendLine(c.getPanel());
        }
        b.unindent();
        
        b.appendSeparator("IKE Local Authentication");
        b.appendLineAll();
        b.indent();
        {
            // The six-column spec puts the certificate selector in the growing column with the
            // Manage... button to its right; localAuthCheck spans all six.
            ExtendedFormBuilder c = new ExtendedFormBuilder("indent, pref, lgap, pref:grow, lgap, pref");

            c.appendLineWithSpan(localAuthCheck, 6);
            c.indent();
            c.append(presharedKeyRadio);
            c.appendLineWithSpan(localPasswordField, 3);
            // The key field spans three columns, so it lines up with the certificate selector plus
            // the Manage... button on the row below.
            c.appendLineTriple(certificateRadio, certificateSelector, manageButton);
            c.unindent();
            
            b.appendLine(c.getPanel());
        }
        b.unindent();
    }
}
