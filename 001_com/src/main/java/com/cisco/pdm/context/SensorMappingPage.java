/*
 * Provides the "Sensor" tab of an item editor that maps a sensor onto a name. initialize in mode 0
 * stores the two IpPoolConfig objects and fills the sensor selector from the first one's keys.
 * isActive then validates the mapping against the second one before the dialog accepts it. reset
 * and getEditedValue do nothing, and isModified3 always reports a change.
 */
package com.cisco.pdm.context;

import java.awt.Component;
import java.util.Enumeration;

import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.pdmdata.IpPoolConfig;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

public class SensorMappingPage implements Captioned, EditableItem
{
  private IpsSensorPanel sensorPanel = null;
  private IpPoolConfig contextConfig = null;
  private IpPoolConfig mappedConfig = null;

  
  public SensorMappingPage()
  {
    sensorPanel = new IpsSensorPanel();           
  }
  
  @Override
  public String getTitle()
  {
    return "Sensor";
  }

  @Override
  public Component getComponent2()
  {
    return sensorPanel;
  }

  @Override
  public void initialize(int mode, Object cfg1, Object cfg2)
  {
    // Only mode 0 stores the configs and fills the selector, and isActive depends on mappedConfig
    // being set here.
    if (mode == 0)
    {
      contextConfig = (IpPoolConfig)cfg1;
      mappedConfig = (IpPoolConfig)cfg2;
      Enumeration ips = contextConfig.getKeyEnumeration();
      while (ips.hasMoreElements())
      {
        // Each key's toString text becomes a selector entry, in enumeration order.
        sensorPanel.sensorNameSelector.addEntry(ips.nextElement().toString());
      }
    }
    
  }

  @Override
  public void reset()
  {
    
  }

  @Override
  public Object getEditedValue()
  {
    return null;
  }

  @Override
  public boolean isModified3()
  {
    return true;
  }

  @Override
  public boolean isActive()
  {
    // Checks run in order and stop at the first failure. The mapped name must be at most 15
    // characters, the selected sensor must not already be mapped, and the trimmed mapped name must
    // not be in use.
    if (!FormValidator.validateInputFieldMaxLength(sensorPanel, sensorPanel.mappedSensorNameField, 15))
      return false;

    // get3 is looked up with the selected sensor name, and any non-null result counts as already
    // configured.
    if (this.mappedConfig.get3((String)sensorPanel.sensorNameSelector.getSelectedItem()) != null)  
    {
      StandardDialog2.showAlert("Selected sensor already configured for this context",2);             
      return false;
    }
    
    // The text is trimmed, so surrounding spaces never make a duplicate name look new.
    if(this.mappedConfig.findByName(sensorPanel.mappedSensorNameField.getText().trim()) != null)  
    {
      StandardDialog2.showAlert("Mapped name is already configured for another sensor",2);             
      return false;
    }
      
    return true;
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "";
  }

}

