/*
 * Binds an inherit check box and an enable/disable radio pair, through TwoRadioBinding, to the
 * client-bypass attribute under a group policy's required attributes. selectState casts its
 * argument to GroupPolicy, so any other type throws ClassCastException.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class AddressOptionEditor
    extends TwoRadioBinding
{
    public AddressOptionEditor(JCheckBox inheritBox, JRadioButton enableButton,
            JRadioButton disableButton, ManagerApplet context)
    {
        super(inheritBox, enableButton, disableButton, context);
    }

    @Override
    protected Setting selectState(Object policy)
    {
        return ((GroupPolicy)policy).getRequiredAttributes()
                .getClientBypassAttribute();
    }
}
