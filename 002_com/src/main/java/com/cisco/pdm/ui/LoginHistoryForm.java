package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Form of LoginHistoryPanel: whether login history is kept and for how many days (1 to 365).
 */
public class LoginHistoryForm extends JPanel {

    JCheckBox enableCheckBox = new JCheckBox("Enable login history");
    NumberField durationField = new NumberField(3);

    public LoginHistoryForm() {
        FormBuilder layout = new FormBuilder("pref, filler", this, true);
        layout.appendFullRow(enableCheckBox);
        layout.appendLabeled("Duration (days):", durationField);
    }
}
