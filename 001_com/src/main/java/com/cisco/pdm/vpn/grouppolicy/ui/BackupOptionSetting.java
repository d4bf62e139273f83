package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.RadioGroupEditor;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * A RadioGroupEditor for dtls compression options in client.
 */
public class BackupOptionSetting extends RadioGroupEditor {
    /**
     * Creates a new instance
     * @param inheritBox the JCheckBox used to inherit the field from the
     * default group policy (if applicable)
     * @param lzs the JRadioButton for selecting "lzs"
     * @param disabled the JRadioButton for selecting "none"
     * @param context the ManagerApplet for the edited GroupPolicy
     */
    public BackupOptionSetting(JCheckBox inheritBox,
            JRadioButton lzs, JRadioButton disabled, ManagerApplet context) {
        super(inheritBox,context);
        // Button order matters to RadioGroupEditor. The action commands below must match the
        // stored DTLS compression values "lzs" and "none".
        this.setButtons(new JRadioButton[]{lzs, disabled});
        lzs.setActionCommand("lzs");
        disabled.setActionCommand("none");
    }
        
    protected Setting selectState(Object obj) {
        return getSettings(obj).getDtlsCompression();
    }
}
