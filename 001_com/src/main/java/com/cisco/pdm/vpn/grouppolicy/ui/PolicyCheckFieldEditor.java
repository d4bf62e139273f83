/*
 * Binds an inherit box, a check box, a text field and its label to a group policy's
 * user-authentication idle timeout, reached through the required and connection attributes.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.CheckedFieldEditor;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PolicyCheckFieldEditor extends CheckedFieldEditor
{
    public PolicyCheckFieldEditor (JCheckBox inheritBox, JCheckBox checkBox, JTextField fullField, JLabel fieldLabel, ManagerApplet parent)
    {
        super(inheritBox, checkBox, fullField, fieldLabel, parent);
    }

    /**
     * obj must be a GroupPolicy; any other type fails the cast.
     */
    @Override
    protected Setting selectState (Object obj)
    {
        return ((GroupPolicy) obj).getRequiredAttributes().getConnectionAttributes().getUserAuthenticationIdleTimeout();
    }
}
