/*
 * Panel holding one Value label and a bounded text field three columns wide, placed as a single
 * labeled row by FormBuilder.
 */
package com.cisco.pdm.gtp;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ValuePanel extends JPanel {
    // UI components
    JLabel valueLabel;
    com.cisco.pdm.ui.widgets.fields.BoundedTextField valueField;

    public ValuePanel() {
        valueLabel = new JLabel("Value:");
        valueField = new com.cisco.pdm.ui.widgets.fields.BoundedTextField();
        valueField.setColumns(3);

        com.cisco.gui.swing.forms.FormBuilder layout
                = new com.cisco.gui.swing.forms.FormBuilder("pref, lgap, pref, lgap, " + "7dlu, lgap, pref, lgap, pref:grow", ValuePanel.this);

        layout.appendLabeled(valueLabel, valueField);
    }
}
