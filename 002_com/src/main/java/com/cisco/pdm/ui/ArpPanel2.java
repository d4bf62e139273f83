/*
 * Lays out the ARP settings form: a check box for non-connected subnets, a timeout field in
 * seconds and, only in FP mode, a rate-limit field whose label states its range and default.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ArpPanel2 extends JPanel
{
    JCheckBox allowNonConnectedCheck = new JCheckBox("Allow non-connected subnets");

    NumericField arpTimeoutField = new NumericField();
    NumericField arpRateLimitField = new NumericField();
    /**
     * Both numeric fields are created and set to 8 columns in every mode. isFPMode only decides
     * whether the rate-limit row is added to the form.
     */
    public ArpPanel2(boolean isFPMode) {
        arpTimeoutField.setColumns(8);
        arpRateLimitField.setColumns(8);
        FormBuilder f = new FormBuilder("pref, lgap, pref, lgap, pref, filler", this);
        f.appendGapRow();
        f.appendFullWidth(allowNonConnectedCheck);
        f.appendLabeledWith("ARP Timeout:", arpTimeoutField, new JLabel("seconds"));
        if(isFPMode)
            f.appendLabeledWith("ARP Rate-Limit:", arpRateLimitField, new JLabel("packets per second (range:10-32768;Default:16384)"));
    }
}
