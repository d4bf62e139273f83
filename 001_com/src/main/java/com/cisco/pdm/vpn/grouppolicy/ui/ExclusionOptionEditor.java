/*
 * Binds an inherit box and an enable/disable radio pair, through TwoRadioBinding, to the PFS
 * setting under the group policy's session attributes. selectState casts its argument to
 * GroupPolicy, so other types throw ClassCastException.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class ExclusionOptionEditor
    extends TwoRadioBinding
{
    public ExclusionOptionEditor(JCheckBox inheritBox, JRadioButton enableButton,
        JRadioButton disableButton, ManagerApplet context)
    {
        super(inheritBox, enableButton, disableButton, context);
    }

    @Override
    protected Setting selectState(Object policy)
    {
        return ((GroupPolicy)policy).getRequiredAttributes().getSessionAttributes().getPfs();
    }
}
