/*
 * Builds a three-row form holding a certificate map combo, a numeric index field and a URL field.
 * The combos are made non-editable so only listed items can be picked, and both text fields start
 * empty.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CertificateMapPanel extends JPanel {

    ButtonGroup group = new ButtonGroup();
    JComboBox certificateMapCombo = new JComboBox();
    JComboBox indexCombo = new JComboBox();
    NumberField indexField = new NumberField();
    JTextField urlField = new JTextField();

    /**
     * A layout exception is printed and swallowed, so construction always completes.
     */
    public CertificateMapPanel() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        initTimeOptions();
        indexCombo.setEditable(false);
        certificateMapCombo.setEditable(false);
        initTimeOptions();
        indexField.setText("");
        urlField.setText("");
        indexCombo.setEditable(false);
        certificateMapCombo.setEditable(false);

        // Each addRow puts a label and its component on one row, in the order the rows appear on
        // screen.
        FormBuilder fb = new FormBuilder("pref, lgap, pref:grow,filler", this);
        fb.addRow("Certificate Map:", certificateMapCombo);
        fb.addRow("Index:", indexField);
        fb.addRow("URL:", urlField);
        fb.build();
    }

    // Both loops have empty bodies.
    private void initTimeOptions() {
        for (int i=0; i<24; i++) {
        }
        for (int i=0; i<60; i++) {
        }
    }
}
