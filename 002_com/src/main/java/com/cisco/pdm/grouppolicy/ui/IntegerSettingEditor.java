/*
 * Setting editor for the policy's simultaneous-logins count, entered through a LicensePanel. It
 * remembers an initial value, first from the default policy and later from each loaded attribute.
 * It shows that value while the field is enabled and 0 while it is disabled.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.gui.swing.dialog.field.LicensePanel;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.pdmdata.attribute.IntegerAttribute;
import com.cisco.pdm.pdmdata.config.grouppolicy.PolicyObjects;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.grouppolicy.common.FieldSettingBase;

import javax.swing.JCheckBox;

public class IntegerSettingEditor extends FieldSettingBase
{  
  private LicensePanel licensePanel = null;
  private int initialValue = 0;
  
  public IntegerSettingEditor(JCheckBox inheritCheck, LicensePanel numericField, 
                              ManagerApplet configPanel)
  {
    super(inheritCheck, numericField, configPanel);
    
    licensePanel = numericField;
    // Seeds the shown value from the default policy. The instanceof test also fails on null, which
    // leaves 0.
    IntegerAttribute intAttr = getAttribute(PolicyObjects.DEFAULT_POLICY);
    if (intAttr instanceof IntegerAttribute)
      initialValue = intAttr.getIntValue();
  }
  
  @Override
  protected IntegerAttribute getAttribute(Object policyObj)
  {  
    return getPolicy(policyObj).getSimultaneousLoginsAttribute();
  }
  
  @Override
  protected void refreshState()
  {
    super.refreshState();
    // Example: with initialValue 5, the field shows 5 when enabled and 0 when inheritance disables
    // it.
    licensePanel.setValue(licensePanel.isEnabled() ? initialValue : 0);
  }
  
  @Override
  protected void saveAttribute(ConfigAttribute attr)
  {
    super.saveAttribute(attr);
    
    // Update attribute from field, if inheritance is not in effect
    if (attr instanceof IntegerAttribute && licensePanel.isEnabled())
      ((IntegerAttribute)attr).setIntValue(licensePanel.getValue());
  }
  
  @Override
  protected void loadAttribute(ConfigAttribute attr)
  {
    super.loadAttribute(attr);
    
    if (!attr.isInherited() && attr instanceof IntegerAttribute)
    {
      int value = ((IntegerAttribute)attr).getIntValue();
      licensePanel.setValue(value);
      // Updating initialValue keeps refreshState showing the loaded number instead of the default
      // policy's.
      initialValue = value;
    }
  }

  @Override
  protected boolean validateAttribute(ConfigAttribute attr)
  {
    boolean result;
    // Only a non-inherited value of 0 or below is passed to the base check; every other case is
    // accepted directly.
    if (!inheritCheck.isSelected() && licensePanel.getValue() <= 0)
    {
      result = super.validateAttribute(attr);
    }
    else
      result = true;
    
    return result;
  }  
}
