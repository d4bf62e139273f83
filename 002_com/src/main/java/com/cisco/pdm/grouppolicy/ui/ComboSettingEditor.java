/*
 * Setting editor that binds an inherit check box, a combo and a button to the policy's portal
 * customization attribute. The combo's choices come from SmartTunnelPlatform.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.bookmark.template.SmartTunnelPlatform;
import com.cisco.pdm.ui.config.grouppolicy.common.ComboSettingBase;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class ComboSettingEditor extends ComboSettingBase {
    public ComboSettingEditor(JCheckBox inheritCheck, JComboBox comboBox,
            JButton button, ManagerApplet context)
    {
      super(inheritCheck, comboBox, button, context);
    }

    @Override
    protected ConfigAttribute getAttribute(Object policyObj)
    {
      // Reads the attribute from the settings object that getSettings returns for the given
      // policy.
      return getSettings(policyObj).getPortalCustomizationAttribute();
    }
    
    @Override
    protected void loadChoices()
    {
      SmartTunnelPlatform.populateCombo(comboBox);
    }
    
  @Override
  protected Object toChoice(Object config)
  {
    // Turns a stored value back into a combo choice by looking up its string form in the current
    // config context.
    return SmartTunnelPlatform.findEntry(getConfigContext(), config.toString());
  }    
}
