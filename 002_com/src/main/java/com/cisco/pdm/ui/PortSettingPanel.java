/*
 * Form panel with an interface selector and a port field beside a button, placed in two label rows
 * by FormRowBuilder; it only builds the components, and code in the package reads its
 * package-private fields.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.form.FormRowBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel will display interface combo and port edit text field along with default port button
 */

final class PortSettingPanel extends JPanel {
    JLabel interfaceLabel = new JLabel("Select interface: ");
    JLabel portLabel = new JLabel("Set Port: ");
    JComboBox<String> interfaceCombo = new JComboBox<String>();
    NumericField portField = new NumericField(65535);
    JButton defaultPortButton = new JButton("Set Default Port");
    
    /**
     * Config interface panel settings
     */
    PortSettingPanel() {
        // Five columns fit the longest port number, 65535.
        this.portField.setColumns(5);
        this.portField.setName("port");
        // Columns are the label, a gap, the field, a gap, and the button.
        final FormRowBuilder formBuilder = new FormRowBuilder(
                "pref, lgap, pref, lgap, pref", this);
        formBuilder.appendLabelRow(this.interfaceLabel, this.interfaceCombo);
        formBuilder.appendLabelRowWithButton(this.portLabel, this.portField, this.defaultPortButton);
    }
}
