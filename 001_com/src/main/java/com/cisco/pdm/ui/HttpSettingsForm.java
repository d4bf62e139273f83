package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Form of the Edit HTTP/HTTPS Settings dialog (HttpSettingsEditor): the interface, the redirect
 * check box and the HTTP port. HttpSettingsEditor fills and reads the fields.
 */
class HttpSettingsForm extends JPanel {

    JLabel interfaceLabel = new JLabel();
    JCheckBox enableCheckBox = new JCheckBox("Redirect HTTP to HTTPS");
    JLabel portLabel = new JLabel("HTTP Port:");
    NumberField portField = new NumberField(5);

    HttpSettingsForm() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler", this);
        builder.setDefaultDialogBorder();
        builder.appendLineWithSpan(interfaceLabel, 3);
        builder.appendLineWithSpan(enableCheckBox, 3);
        builder.appendLinePair(portLabel, portField);
    }
}
