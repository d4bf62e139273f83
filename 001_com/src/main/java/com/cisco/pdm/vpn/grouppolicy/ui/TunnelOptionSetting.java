/*
 * Binding that ties an inherit checkbox and an on and off radio pair to the policy's
 * PasswordStorage setting, reached through getPolicyOf rather than getSettings. It locks the
 * controls on one device configuration.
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
 * A binding for the tunnel option setting.
 */
public class TunnelOptionSetting extends TwoRadioBinding {
    public TunnelOptionSetting(JCheckBox inheritBox, JRadioButton onButton,
            JRadioButton offButton, ManagerApplet context) {
        super(inheritBox, onButton, offButton, context);
    }
    
    protected Setting selectState(Object obj) {
        return getPolicyOf(obj).getPasswordStorage();
    }
    
    @Override
    protected void loadState(Setting setting) {
        // After the base load, a phase-two device whose base value equals Firewall.baseValue gets
        // the checkbox and both radios disabled on every load, and they are never re-enabled here.
        super.loadState(setting);
        // this option is disabled for this device configuration
        if (MainFrameController.currentDevice().isPhaseTwo()
                && MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue) {
            inheritBox.setEnabled(false);
            firstRadio.setEnabled(false);
            secondRadio.setEnabled(false);
        }
    }
}
