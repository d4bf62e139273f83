/*
 * Builds a small Swing form with ExtendedFormBuilder over five columns. The first line pairs an
 * interface label with a combo box; the second holds a port label, a number field and a
 * default-port button.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class PortSettingsPanel2 extends JPanel
{
    JLabel interfaceLabel = new JLabel("Select interface: ");
    JLabel portLabel = new JLabel("Set Port: ");
    JComboBox<String> interfaceCombo = new JComboBox<>();
    NumberField portField = new NumberField(65535);
    JButton defaultPortButton = new JButton("Set Default Port");

    PortSettingsPanel2()
    {
        portField.setColumns(5);
        portField.setName("port");
        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref", this);
        builder.appendLinePair(interfaceLabel, interfaceCombo);
        builder.appendLineTriple(portLabel, portField, defaultPortButton);
    }
}
