/*
 * Binds an inherit check box and a pair of radio buttons to the policy's proxy bypass setting.
 * TwoRadioBinding does the loading and saving; this class only chooses which setting to use.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.TwoRadioBinding;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class RadioOptionSetting extends TwoRadioBinding {
    public RadioOptionSetting(JCheckBox inheritCheck, JRadioButton radioButton1,
            JRadioButton radioButton2, ManagerApplet context)
    {
      super(inheritCheck, radioButton1, radioButton2, context);
    }

    @Override
    protected Setting selectState(Object policyObj)
    {
      // The setting is read from the settings object that getSettings returns for the given
      // policy.
      return getSettings(policyObj).getProxyBypass();
    }
}
