/*
 * Binding between an inherit checkbox, an enable and disable radio pair, and the policy's SvcDtls
 * setting; this class only chooses that setting, and TwoRadioBinding does the rest.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * A Binding that syncronizes the button states with the svc_dtls setting.
 */
class PackageOptionSetting extends TwoRadioBinding {
    PackageOptionSetting(JCheckBox inheritBox, JRadioButton enableButton,
        JRadioButton disableButton, ManagerApplet context) {
        super(inheritBox, enableButton, disableButton, context);
    }
    /**
     * getSettings(obj) supplies the settings object, and this binding reads only its SvcDtls
     * entry.
     */
    protected Setting selectState(Object obj) {
        return getSettings(obj).getSvcDtls();
    }
}
