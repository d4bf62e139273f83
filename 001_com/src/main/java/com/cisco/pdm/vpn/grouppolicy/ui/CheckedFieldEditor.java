/*
 * Binds a check box and text field, through the RangedIntegerBinding base, to the SvcMtu setting
 * of a policy. The constructor only forwards its parts, and selectState chooses which setting is
 * edited.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.RangedIntegerBinding;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Ranged integer editor bound to the numeric setting of a policy.
 */
class CheckedFieldEditor extends RangedIntegerBinding {

    CheckedFieldEditor(JCheckBox checkBox, JTextField textField,
            ManagerApplet context) {

        super(checkBox, textField, context);
    }

    @Override
    protected Setting selectState(Object policy) {

        return getSettings(policy).getSvcMtu();
    }
}
