/*
 * Connects an inherit box, a second check box, two labels and a text field, through the
 * LabeledTextPolicyPanel base, to the DpdClient setting of a policy. selectState alone decides
 * which setting the inherited load, save and validate logic works on.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

class DualCheckFieldEditor extends LabeledTextPolicyPanel {

    public DualCheckFieldEditor(
            JCheckBox inherit,
            JCheckBox variable,
            JLabel label1,
            JTextField textField,
            JLabel label2,
            ManagerApplet context) {

        super(inherit, variable, label1, textField, label2, context);
    }

    @Override
    protected Setting selectState(Object policy) {

        return getSettings(policy).getDpdClient();
    }
}
