package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Binds the Idle Alert Interval of a policy (vpn-idle-timeout alert-interval, in minutes): a
 * number, or Default (none).
 */
public class IdleTimeoutBinding extends CheckedFieldEditor {

    public IdleTimeoutBinding(JCheckBox inherit, JCheckBox useDefault, JTextField field, JLabel label,
            ManagerApplet context) {
        super(inherit, useDefault, field, label, context);
    }

    @Override
    protected Setting selectState(Object policy) {
        return getPolicyOf(policy).getIdleAlertInterval();
    }

    /**
     * The alert-interval forms of vpn-session-timeout and vpn-idle-timeout are accepted from
     * version 9.1(2) on.
     */
    public static boolean isSupportedVersion(Firewall config) {
        return config.compareVersionFloat(9.1f, 2, 0) >= 0;
    }
}
