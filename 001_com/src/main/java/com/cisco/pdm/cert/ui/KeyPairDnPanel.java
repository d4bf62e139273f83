/*
 * Builds a form for choosing a key pair and entering certificate subject DN values: common name,
 * organization and country, plus optional extra DN attributes and an FQDN. The constructor creates
 * every component and then lays them out; a layout exception is printed and swallowed. The fields
 * are package-private so that code in the same package can fill them and wire the buttons.
 */
package com.cisco.pdm.cert.ui;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class KeyPairDnPanel extends JPanel {
    JComboBox keyPairCombo;
    JButton showButton, newKeyPairButton, selectKeyPairButton;
    JTextField commonNameField, organizationField, countryField, additionalDnField, fqdnField;

    public KeyPairDnPanel() {
        keyPairCombo = new JComboBox();
        showButton = new JButton("Show...");
        newKeyPairButton = new JButton("New...");
        selectKeyPairButton = new JButton("Select...");
        commonNameField = new JTextField();
        organizationField = new JTextField();
        countryField = new JTextField();
        additionalDnField = new JTextField();
        fqdnField = new JTextField();

        try {
            layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {
        ((JTextField) keyPairCombo.getEditor().getEditorComponent()).setColumns(20);
        commonNameField.setColumns(20);

        // The key pair row is built as its own panel and then placed across all 6 columns of the
        // outer layout.
        ExtendedFormBuilder keyPairPanel = new ExtendedFormBuilder(
          "pref, lgap, pref, rgap, pref, rgap, pref, filler");
        keyPairPanel.append("Key Pair:");
        keyPairPanel.appendLineAll(keyPairCombo, showButton, newKeyPairButton);

        ExtendedFormBuilder layout = new ExtendedFormBuilder(
          "pref, lgap, pref, rgap, pref, filler",
          this, true);
        layout.appendSeparator("Key Pair");
        layout.appendLineWithSpan(keyPairPanel.getPanel(), 6);
        layout.appendSeparator("Certificate Subject DN");
        layout.append("Common Name (CN):", commonNameField);
        // The hint label fills 2 columns to the right of the common name field.
        layout.appendLabel("(FQDN or IP address)", 2);
        layout.appendLabelledLine("Organization (O):", organizationField);
        layout.appendLabelledLine("Country (C):", countryField);
        layout.appendSeparator("Optional Parameters");
        // The Select... button shares a row with the additional DN attributes field.
        layout.appendLabelledLinePair(
          "Additional DN Attributes:",
          additionalDnField,
          selectKeyPairButton);
        layout.appendLabelledLine("FQDN (SubjectAltName):", fqdnField);
    }
}
