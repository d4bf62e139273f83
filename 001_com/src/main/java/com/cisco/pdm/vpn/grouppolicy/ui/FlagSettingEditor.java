/*
 * Binds an Inherit checkbox and an enable/disable radio pair to one boolean policy setting; the
 * base TwoRadioBinding does the binding, and this class only chooses which setting it uses.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Widget binding UI to data for boolean setting
 */
public class FlagSettingEditor extends TwoRadioBinding
{
    public FlagSettingEditor( JCheckBox inheritCheck, 
                              JRadioButton enableRadio, 
                              JRadioButton disableRadio,
                              ManagerApplet app )
    {
        super(inheritCheck, enableRadio, disableRadio, app);   
    }

    /**
     * Always returns the user-authentication setting of the policy's connection attributes,
     * whatever the radios are labelled. The data argument must be a GroupPolicy, or the cast
     * throws ClassCastException.
     */
    @Override
    protected Setting selectState(Object data)
    {
        return ((GroupPolicy) data).getRequiredAttributes().getConnectionAttributes().getUserAuthentication();
    }
}
