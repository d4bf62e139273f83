package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Binds the Maximum Connect Time of a policy (vpn-session-timeout, in minutes): a number, or
 * Unlimited (none).
 */
public class SimpleFieldBinding extends CheckedFieldEditor {

    public SimpleFieldBinding(JCheckBox inherit, JCheckBox unlimited, JTextField field, JLabel label,
            ManagerApplet context) {
        super(inherit, unlimited, field, label, context);
    }

    @Override
    protected Setting selectState(Object policy) {
        return getPolicyOf(policy).getSessionTimeout();
    }
}
