package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Form of the username-from-certificate mapping (LdapMappingPanel): pre-fill check, the three
 * exclusive ways to build the username (certificate fields, entire DN, script), the primary and
 * secondary certificate fields, and the script combo with its Add/Edit/Delete buttons. The script
 * row is laid out only when the form is built with script choice.
 */
public class CertificateUsernamePanel extends JPanel {
    JCheckBox prefillCheck = new JCheckBox("Pre-fill Username from Certificate");
    JRadioButton certFieldsRadio = new JRadioButton("Specify the certificate fields to be used as the username");
    JRadioButton entireDnRadio = new JRadioButton("Use the entire DN as the username");
    JRadioButton scriptRadio = new JRadioButton("Use script to select username");
    JLabel primaryLabel = new JLabel("Primary Field:");
    JComboBox primaryCombo = new JComboBox();
    JLabel secondaryLabel = new JLabel("Secondary Field:");
    JComboBox secondaryCombo = new JComboBox();
    JComboBox usernameCombo = new JComboBox();
    JButton iconAddButton = new JButton("Add");
    JButton iconEditButton = new JButton("Edit");
    JButton iconDeleteButton = new JButton("Delete");

    public CertificateUsernamePanel(boolean scriptChoice) {
        ButtonGroup group = new ButtonGroup();
        group.add(certFieldsRadio);
        group.add(entireDnRadio);
        group.add(scriptRadio);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref, filler", this);
        builder.setDefaultDialogBorder();
        builder.appendLineWithSpan(prefillCheck, 10);
        builder.appendLineWithSpan(certFieldsRadio, 10);
        builder.appendLinePair(primaryLabel, primaryCombo);
        builder.appendLinePair(secondaryLabel, secondaryCombo);
        builder.appendLineWithSpan(entireDnRadio, 10);
        if (scriptChoice) {
            builder.appendLineWithSpan(scriptRadio, 10);
            builder.appendLineAll(usernameCombo, iconAddButton, iconEditButton, iconDeleteButton);
        }
    }
}
