/*
 * Adapts the timers panel to the configuration page contract for a BGP neighbor editor. load
 * copies keepalive, hold time, advertisement interval and the enable flag from the editor's
 * neighbor model into the panel. isValid checks these values and may show dialogs, and save writes
 * them back. A listener on the enable check box keeps the three fields enabled only while it is
 * selected. save runs no checks of its own, so the rules hold only when isValid runs before it.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.pages.NeighborEditor;
import com.cisco.pdm.pdmdata.routing.BgpNeighborConfig;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class NeighborTimersTab
  implements ConfigPage
{
  private final TimersPanel timersPanel = new TimersPanel();
  private final NeighborEditor parentEditor;
  
  NeighborTimersTab(NeighborEditor parentEditor)
  {
    this.parentEditor = parentEditor;
    // Keeps field enablement in step each time the user toggles the check box.
    this.timersPanel.enableCheck.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        NeighborTimersTab.this.setFieldsEnabled(NeighborTimersTab.this.timersPanel.enableCheck.isSelected());
      }
    });
  }
  
  @Override
  public ManagerApplet getSettings()
  {
    return this.parentEditor.getContext();
  }
  
  @Override
  public String getKey()
  {
    return "ae_bgp_neighbor_timers";
  }
  
  @Override
  public ChildPage[] getSubTabs()
  {
    // There are no sub-tabs, so this returns null rather than an empty array.
    return null;
  }
  
  @Override
  public Component getComponent()
  {
    return this.timersPanel;
  }
  
  @Override
  public boolean isVisible()
  {
    return true;
  }
  
  @Override
  public boolean isValid()
  {
    return validateInput();
  }
  
  @Override
  public void load()
  {
    loadFromModel();
  }
  
  @Override
  public void save()
  {
    saveToModel();
  }
  
  private void loadFromModel()
  {
    BgpNeighborConfig neighbor = getNeighborModel();
    // A null model leaves the panel unchanged.
    if (neighbor != null)
    {
      this.timersPanel.keepaliveField.setText(neighbor.getKeepalive());
      this.timersPanel.holdTimeField.setText(neighbor.getHoldTime());
      this.timersPanel.advertisementField.setText(neighbor.getAdvertisementInterval());
      
      this.timersPanel.enableCheck.setSelected(neighbor.isTimersEnabled());
      // setSelected raises an item event only when the state changes. This call covers the case
      // where the loaded flag equals the current one and the listener does not run.
      setFieldsEnabled(neighbor.isTimersEnabled());
    }
  }
  
  private boolean validateInput()
  {
    boolean rt = true;
    // With timers disabled, no check runs and the result is true.
    if (this.timersPanel.enableCheck.isSelected())
    {
      if (this.timersPanel.keepaliveField.isEmpty())
      {
        MessageDialogs.showMessage(this, "Keepalive frequency cannot be empty.", 2);
        return false;
      }
      if (this.timersPanel.holdTimeField.isEmpty())
      {
        MessageDialogs.showMessage(this, "Hold time cannot be empty.", 2);
        return false;
      }
      // Each field must lie in 0..65535. Hold time and keepalive are already known to be non-empty
      // here, while an empty advertisement field skips its range check.
      if ((!this.timersPanel.holdTimeField.isEmpty()) && (!InputValidator.checkRange(this.timersPanel, this.timersPanel.holdTimeField, 0, 65535))) {
        return false;
      }
      if ((!this.timersPanel.keepaliveField.isEmpty()) && (!InputValidator.checkRange(this.timersPanel, this.timersPanel.keepaliveField, 0, 65535))) {
        return false;
      }
      if ((!this.timersPanel.advertisementField.isEmpty()) && (!InputValidator.checkRange(this.timersPanel, this.timersPanel.advertisementField, 0, 65535))) {
        return false;
      }
      int keepaliveValue = this.timersPanel.keepaliveField.getIntValue();
      int holdValue = this.timersPanel.holdTimeField.getIntValue();
      int minValue = this.timersPanel.advertisementField.getIntValue();
      // For example, keepalive 0 with hold 180 fails here. Keepalive 0 with hold 0 passes, as does
      // keepalive 60 with hold 180.
      if ((keepaliveValue == 0) && (holdValue != 0))
      {
        InputValidator.showFieldError(this.timersPanel, this.timersPanel.keepaliveField, "The " + this.timersPanel.keepaliveField.getName() + " cannot be zero when the " + this.timersPanel.holdTimeField.getName() + " is non-zero.");
        
        return false;
      }
      // A hold time of 0 skips this check. Otherwise hold must exceed keepalive, so keepalive 60
      // with hold 60 fails and keepalive 60 with hold 180 passes.
      if ((holdValue != 0) && (holdValue <= keepaliveValue))
      {
        InputValidator.showFieldError(this.timersPanel, this.timersPanel.holdTimeField, "The " + this.timersPanel.holdTimeField.getName() + " must be greater than the " + this.timersPanel.keepaliveField.getName() + ".");
        
        return false;
      }
      // For example, hold 180 with advertisement 200 fails, and advertisement 30 passes.
      if (minValue > holdValue)
      {
        InputValidator.showFieldError(this.timersPanel, this.timersPanel.advertisementField, "The " + this.timersPanel.advertisementField.getName() + " must be less than or equal to the " + this.timersPanel.holdTimeField.getName() + ".");
        
        return false;
      }
      // short hold times only warn; the user may still confirm them
      if (holdValue < 20)
      {
        // A hold time of 0 also falls below 20, so it prompts as well. Any answer other than 1
        // refocuses the hold field and fails validation.
        String name = this.timersPanel.holdTimeField.getName();
        if (ConfirmDialog.showConfirm(this.timersPanel, name + " Warning", "A " + name + " of less than 20 seconds increases the chances of peer flapping.\n" + "Do you want to continue?", "Yes", "No", 1) != 1)
        {
          InputValidator.focusField(this.timersPanel.holdTimeField);
          
          return false;
        }
      }
    }
    return rt;
  }
  
  private void saveToModel()
  {
    BgpNeighborConfig neighbor = getNeighborModel();
    
    // The enable flag is always written, but the three values are written only when enabled.
    // Disabling therefore leaves the model's earlier values in place.
    neighbor.setTimersEnabled(this.timersPanel.enableCheck.isSelected());
    if (this.timersPanel.enableCheck.isSelected())
    {
      neighbor.setKeepalive(this.timersPanel.keepaliveField.getText());
      
      neighbor.setHoldTime(this.timersPanel.holdTimeField.getText());
      
      neighbor.setAdvertisementInterval(this.timersPanel.advertisementField.getText());
    }
  }
  
  private void setFieldsEnabled(boolean value)
  {
    FormBuilder.setEnabledState(this.timersPanel.keepaliveField, value);
    FormBuilder.setEnabledState(this.timersPanel.holdTimeField, value);
    FormBuilder.setEnabledState(this.timersPanel.advertisementField, value);
  }
  
  private BgpNeighborConfig getNeighborModel()
  {
    return (BgpNeighborConfig)this.parentEditor.getModel();
  }
}
