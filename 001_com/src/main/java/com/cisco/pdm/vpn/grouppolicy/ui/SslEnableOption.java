package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * A binding that syncronizes the state of the specified pair of JRadioButtons
 * with a group policy setting.
 */
public class SslEnableOption extends TwoRadioBinding {
    /**
     * Constructs a binding for the specified pair of JRadioButtons and a Setting
     * 
     * @param inheritBox a JCheckBox for inheriting the settings of a default policy
     * @param first the first radio button
     * @param second the second radio button
     * @param context the context where the setting should be accessed
     */
    public SslEnableOption(JCheckBox inheritBox, JRadioButton first, JRadioButton second, ManagerApplet context) {
        super(inheritBox, first, second, context);
    }

    /**
     * Returns the setting for the selected item 
     */
    protected Setting selectState(Object obj) {
        // obj must be a GroupPolicy or this cast throws. The pair maps onto the SSL enable setting
        // in TwoRadioBinding's first/second order.
        GroupPolicy policy = (GroupPolicy)obj;
        return policy.getRequiredAttributes().getConnectionAttributes().getIpPhoneBypass();
    }
}
