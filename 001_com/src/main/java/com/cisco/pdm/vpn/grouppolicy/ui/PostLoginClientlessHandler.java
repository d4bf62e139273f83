/*
 * Binds an inherit box and two radio buttons to the smartcard removal setting in a group policy's
 * required attributes. selectState casts its argument, so it works only when given a GroupPolicy.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

class PostLoginClientlessHandler extends TwoRadioBinding
{
    PostLoginClientlessHandler(JCheckBox inherit, JRadioButton option1, JRadioButton option2, ManagerApplet context)
    {
        super(inherit, option1, option2, context);
    }

    @Override
    protected Setting selectState(Object o)
    {
        GroupPolicy gp = (GroupPolicy)o;
        return gp.getRequiredAttributes().getSmartcardRemovalAttribute();
    }
}
