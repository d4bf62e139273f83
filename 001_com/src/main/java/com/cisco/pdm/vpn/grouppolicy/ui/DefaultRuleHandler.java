/*
 * Binds an inherit check box and a text field to the split DNS setting in a group policy's client
 * attributes, leaving validation to the text-field superclass.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class DefaultRuleHandler extends TextFieldPanel
{
    public DefaultRuleHandler(JCheckBox inheritBox, JTextField textField, ManagerApplet context)
    {
        super(inheritBox, textField, context);
    }

    @Override
    protected Setting selectState(Object o)
    {
        final GroupPolicy gp = (GroupPolicy)o;
        return gp.getRequiredAttributes().getClientAttributes().getSplitDns();
    }

    @Override
    protected boolean validateState(Setting setting)
    {
        // Returns exactly what the superclass check returns; no extra rule is added here.
        if (!super.validateState(setting))
        {
            return false;
        }
        return true;
    }
}
