package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Binds the Session Alert Interval of a policy (vpn-session-timeout alert-interval, in minutes):
 * a number, or Default (none).
 */
public class SessionTimeoutBinding extends CheckedFieldEditor {

    public SessionTimeoutBinding(JCheckBox inherit, JCheckBox useDefault, JTextField field, JLabel label,
            ManagerApplet context) {
        super(inherit, useDefault, field, label, context);
    }

    @Override
    protected Setting selectState(Object policy) {
        return getPolicyOf(policy).getSessionAlertInterval();
    }
}
