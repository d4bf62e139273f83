/*
 * Binds an inherit box and two radio buttons, through TwoRadioBinding, to the IpsecUdp setting
 * found under a group policy's session attributes. selectState casts the object it is passed to
 * GroupPolicy to reach that setting.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Two-radio editor for a client attribute of the group policy.
 */
public class ValueRadioEditor extends TwoRadioBinding {

    public ValueRadioEditor(
            JCheckBox inherit,
            JRadioButton firstType,
            JRadioButton secondType,
        ManagerApplet context) {

        super(inherit, firstType, secondType, context);
    }

    /**
     * @see TwoRadioBinding#selectState(Object)
     */
    @Override
    protected Setting selectState(Object entry) {

        return ((GroupPolicy)entry).getRequiredAttributes().
            getSessionAttributes().getIpsecUdp();
    }
}
