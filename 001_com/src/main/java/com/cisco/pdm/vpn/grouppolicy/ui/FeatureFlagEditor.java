/*
 * Binds an inherit box and an on/off radio pair, through TwoRadioBinding, to the client attribute
 * returned by getMsieProxyLocalBypass. The argument must be a GroupPolicy or the cast fails.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class FeatureFlagEditor
    extends TwoRadioBinding
{
    public FeatureFlagEditor(JCheckBox inheritBox, JRadioButton on,
            JRadioButton off, ManagerApplet ctx)
    {
        super(inheritBox, on, off, ctx);
    }

    @Override
    protected Setting selectState(Object item)
    {
        return ((GroupPolicy)item).getRequiredAttributes().getClientAttributes().getMsieProxyLocalBypass();
    }
}
