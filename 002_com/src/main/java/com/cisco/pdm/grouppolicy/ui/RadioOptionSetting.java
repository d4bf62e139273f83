package com.cisco.pdm.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.grouppolicy.common.RadioSettingBase;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Binds the inherit check box and the two radio buttons to the smart tunnel homepage attribute.
 */
public class RadioOptionSetting extends RadioSettingBase {
    public RadioOptionSetting(JCheckBox inheritCheck, JRadioButton radioButton1,
            JRadioButton radioButton2, ManagerApplet context)
    {
      super(inheritCheck, radioButton1, radioButton2, context);
    }

    @Override
    protected ConfigAttribute getAttribute(Object policyObj)
    {
      return getPolicy(policyObj).getSmartTunnelHomepageAttribute();
    }
}
