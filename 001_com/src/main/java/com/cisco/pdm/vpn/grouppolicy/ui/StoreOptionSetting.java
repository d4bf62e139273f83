/*
 * Binding that ties an inherit checkbox and an on and off radio pair to the policy's KeepInstaller
 * setting.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * A Binding for the installer keep setting in group policy.
 */
public class StoreOptionSetting extends TwoRadioBinding {
    public StoreOptionSetting(JCheckBox inheritBox, JRadioButton onButton,
            JRadioButton offButton, ManagerApplet context) {
        super(inheritBox, onButton, offButton, context);
    }
    protected Setting selectState(Object obj) {
        // Reads the KeepInstaller entry from the settings that getSettings(obj) returns.
        return getSettings(obj).getKeepInstaller();
    }
}
