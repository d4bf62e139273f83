/*
 * Text setting for the policy's homepage URL. It loads, checks and saves the value through the
 * shared TextInput, and disables the input while the value is inherited.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.pdmdata.attribute.StringAttribute;
import com.cisco.pdm.ui.widgets.TextInput;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.config.grouppolicy.common.FieldSettingBase;

import javax.swing.JCheckBox;

public class HomepageUrlSetting extends FieldSettingBase
{
  private TextInput homepageUrlInput;
  
  public HomepageUrlSetting(JCheckBox inheritCheck, 
                      TextInput homepageUrlInput, ManagerApplet panel)
  { 
    super(inheritCheck, homepageUrlInput.getTextComponent(), panel);
    this.homepageUrlInput = homepageUrlInput;
  }

  @Override
  protected ConfigAttribute getAttribute(Object policyObj)
  {  
    return getPolicy(policyObj).getHomepageUrlAttribute();
  }

  @Override
  protected boolean validateAttribute(ConfigAttribute attr)
  {   
    boolean res = true;
    // The URL is checked only when it is not inherited and only after the base check passes. An
    // empty URL is accepted.
    if(!inheritCheck.isSelected())
    {
      res = super.validateAttribute(attr);
      if(res)
      {
        String url = homepageUrlInput.getText().trim();
        if(url.length() != 0)
        {
          int schemeIndex = url.indexOf("://");
          String firstToken = null;
          if (schemeIndex < 1)
          {
            showError("Homepage URL is not a valid URL.");
            textComponent.selectAll();
            textComponent.requestFocus();
            res = false;
          }
        }
      }
    }
    return res;
  }
    
  @Override
  protected void loadAttribute(ConfigAttribute attr)
  {
    inheritCheck.setSelected(attr.isInherited());
    
    // An inherited value is not copied into the field, so the field keeps whatever it showed
    // before.
    if (!attr.isInherited())
    {
      String url = ((StringAttribute)attr).getStringValue();
      homepageUrlInput.setValue(url);
      // Records the loaded text as the starting point for change tracking in the base class.
      initialText = url;
    }
  }
  
  @Override
  protected void saveAttribute(ConfigAttribute attr)
  {
    if (inheritCheck.isSelected())
    {
      // Marking the value as inherited does not skip the write below. The string is still saved
      // whenever the input is enabled.
      attr.markInherited();
    }
    if (homepageUrlInput.isEnabled())
    {
      ((StringAttribute)attr).setStringValue(
                      normalizeText(homepageUrlInput.getText()));
    }
  }
  
  @Override
  protected void onInheritChanged(boolean enabled)
  {
    // The input is toggled both ways, as input and as component, before the base state is
    // refreshed.
    homepageUrlInput.setInputEnabled(!enabled);
    homepageUrlInput.setEnabled(!enabled);
    refreshState();
  }
}
