package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.AsdmConstants;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Form of PowerSupplyPanel: the dual power check box and, read only, the status text of power
 * supplies A and B.
 */
public class PowerSupplyForm extends JPanel {

    JCheckBox dualPowerCheckBox = new JCheckBox("Enable dual power supply");
    JTextArea powerAStatusText = new JTextArea();
    JTextArea powerBStatusText = new JTextArea();

    public PowerSupplyForm() {
        powerAStatusText.setEditable(false);
        powerAStatusText.setBackground(AsdmConstants.controlColor);
        powerBStatusText.setEditable(false);
        powerBStatusText.setBackground(AsdmConstants.controlColor);

        FormBuilder layout = new FormBuilder("pref, filler", this, true);
        layout.appendFullRow(dualPowerCheckBox);
        layout.appendFullRow(powerAStatusText);
        layout.appendFullRow(powerBStatusText);
    }
}
