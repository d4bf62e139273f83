/*
 * Binding for the always-on VPN setting, using an inherit checkbox and a pair of on and off
 * radios. It also locks the controls on one device configuration.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * A Binding for the always-on VPN option in group policy.
 */
public class SecondaryOptionSetting extends TwoRadioBinding {
    SecondaryOptionSetting(JCheckBox inheritBox, JRadioButton onButton,
        JRadioButton offButton, ManagerApplet context) {
        super(inheritBox, onButton, offButton, context);
    }
    protected Setting selectState(Object obj) {
        // Picks the AlwaysOnVpn entry from the settings that getSettings(obj) returns.
        return getSettings(obj).getAlwaysOnVpn();
    }
    
    @Override
    protected void loadState(Setting setting) {
        // The base load runs first. Then, on a phase-two device whose base value equals
        // Firewall.baseValue, all three controls are disabled, and nothing here turns them back
        // on.
        super.loadState(setting);
        // this option is disabled for this device configuration
        if (MainFrameController.currentDevice().isPhaseTwo()
                && MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue) {
            inheritBox.setEnabled(false); // disable inherit checkbox
            firstRadio.setEnabled(false);
            secondRadio.setEnabled(false);
        }
    }
}
