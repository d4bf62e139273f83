/*
 * Builds a fixed-position Swing panel where the authentication method is chosen from three
 * mutually exclusive radio buttons (AAA, certificate, or both), along with combos for a DNS group
 * and an alternative group policy. The certificate listener in this package reads and sets the
 * three radio buttons to map them to and from the tunnel group's set of authentication methods.
 * Every component is placed by absolute bounds because the panel runs without a layout manager.
 */
package com.cisco.pdm.gui.tunnelgroup;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AuthenticationPanel extends JPanel {
    JLabel      authLabel    = new JLabel();
    JRadioButton aaaRadio         = new JRadioButton();
    JRadioButton certificateRadio = new JRadioButton();
    JRadioButton bothRadio        = new JRadioButton();
    /**
     * Holds the three radio buttons, so selecting one deselects the others.
     */
    ButtonGroup authGroup    = new ButtonGroup();
    JComboBox dnsGroupCombo = new JComboBox();
    JLabel dnsLabel = new JLabel();
    JLabel policyNoteLabel  = new JLabel();
    JLabel altPolicyLabel = new JLabel();
    JComboBox altPolicyCombo = new JComboBox();

    public AuthenticationPanel() {
        try {
            layoutComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        authLabel   .setText("Authentication:");
        authLabel   .setBounds(new Rectangle(20, 36, 100, 16));
        aaaRadio    .setText("AAA");
        aaaRadio    .setBounds(new Rectangle(172, 32, 66, 25));
        certificateRadio.setText("Certificate");
        certificateRadio.setBounds(new Rectangle(249, 32, 89, 25));
        bothRadio   .setText("Both");
        bothRadio   .setBounds(new Rectangle(351, 32, 76, 25));

        // AAA is selected before the buttons join the group, so the group starts with exactly one
        // button selected until a load replaces the choice.
        aaaRadio.setSelected( true );
        authGroup.add( aaaRadio );
        authGroup.add( certificateRadio );
        authGroup.add( bothRadio );

        dnsLabel.setText("DNS Group:");
        dnsLabel.setBounds(new Rectangle(19, 99, 102, 16));
        dnsGroupCombo.setBounds(new Rectangle(172, 97, 140, 20));
        
        // The note spans 570 pixels, nearly the panel's full 580-pixel width, because the text
        // sits on one unwrapped line.
        policyNoteLabel.setText("Specify an alternate group policy, in case the general attributes group policy fails the host integrity check.");
        policyNoteLabel.setBounds(new Rectangle(19, 145, 570, 24));
        altPolicyLabel.setText("Alternative group policy:");
        altPolicyLabel.setBounds(new Rectangle(19, 188, 131, 24));
        altPolicyCombo.setBounds(new Rectangle(172, 191, 140, 20));
        
        this.add(authLabel,null);
        this.add(aaaRadio,null);
        this.add(certificateRadio,null);
        this.add(bothRadio,null);
        this.add(dnsLabel,null);
        this.add(dnsGroupCombo,null);
        this.add(altPolicyLabel,null);
        this.add(altPolicyCombo,null);
        this.add(policyNoteLabel,null);
        // Absolute bounds were set above, so clearing the layout here keeps every component where
        // it was placed.
        setLayout(null);
        setName("Basic");
        setSize(new Dimension(580, 330));
    }
}
