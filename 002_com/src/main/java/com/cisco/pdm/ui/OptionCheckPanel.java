/*
 * Config page with one check box bound to an on/off option on the settings object the current
 * device returns from getTrustPoint. load copies the option into the box, save writes the box's
 * state back, and any change to the box enables Apply. isValid always accepts.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class OptionCheckPanel extends ConfigPanel
 implements ItemListener
{

  private OptionCheckForm panel = new OptionCheckForm();
  private OptionSettings featureSettings;

  public OptionCheckPanel(PageHost host, ManagerApplet context)
  {
    super(host, context);
    // The settings object is fetched once here, so this page keeps using it for later loads and
    // saves.
    featureSettings = MainFrameController.currentDevice().getTrustPoint();

    registerListeners();
  }

  @Override
  public void load()
  {
    panel.optionBox.setSelected(featureSettings.isOptionEnabled());
  }

  @Override
  public Container getContainer()
  {
    return this.panel;
  }

  @Override
  public boolean isValid()
  {
    return true;
  }

  @Override
  public void save()
  {
    if (this.panel.optionBox.isSelected())
      this.featureSettings.setOptionEnabled(this.panel.optionBox.isSelected());
    else
      this.featureSettings.setOptionEnabled(this.panel.optionBox.isSelected());
  }

  private void registerListeners()
  {
    this.panel.optionBox.addItemListener(this);
  }

  @Override
  public void itemStateChanged(ItemEvent itemevent)
  {
    // Apply is enabled on every change of the box, whether it is ticked or unticked.
    getApplyButton().setEnabled(true);

    this.panel.optionBox.setSelected(this.panel.optionBox.isSelected());
  }
}
