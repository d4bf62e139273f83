/*
 * Binds an inherit box and a pair of radio buttons to the IpComp setting in a group policy's
 * session attributes. The argument to selectState is cast directly, so it must be a GroupPolicy.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class PostLoginDefaultHandler extends TwoRadioBinding
{
    public PostLoginDefaultHandler(JCheckBox inherit, JRadioButton option1, JRadioButton option2, ManagerApplet context)
    {
        super(inherit, option1, option2, context);
    }

    @Override
    protected Setting selectState(Object o)
    {
        GroupPolicy gp = (GroupPolicy)o;
        return gp.getRequiredAttributes().getSessionAttributes().getIpComp();
    }
}
