package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Binds the Simultaneous Logins field (vpn-simultaneous-logins) of a policy; the starting text is
 * the default policy's value.
 */
public class DefaultedIntegerBinding extends RangedIntegerBinding {

    public DefaultedIntegerBinding(JCheckBox inherit, JTextField field, ManagerApplet context) {
        super(inherit, field, context);
    }

    @Override
    protected Setting selectState(Object policy) {
        return getPolicyOf(policy).getSimultaneousLogins();
    }
}
