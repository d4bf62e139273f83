/*
 * Backs the add/edit dialog for one media termination address tied to a firewall interface.
 * `initialize` sets the mode and branches on the value it gets. With no value it builds a fresh
 * entry and fills the interface combo with eligible interfaces. With a value it clones that entry
 * and locks the interface combo. `isActive` checks the address field before the dialog accepts it.
 * `reset` copies the panel's fields into the working entry and adds it to the running
 * configuration and to the collection captured at construction. `getEditedValue` and `isModified3`
 * report the working entry and compare it with the original.
 */
package com.cisco.pdm.b.ib.mediatermination;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ctl.MediaAddress;

import java.awt.Component;

public class MtaPage implements EditableItem
{
  private int mode;
  private MediaAddress workingEntry = null;
  private MediaAddress originalEntry = null;

  private InterfaceMtaPanel mtaPanel;

  ManagerApplet context = null;

  /**
   * Address collection taken from the current device when the page is built; `reset` appends the
   * working entry to it.
   */
  private KeyedCollection entryStore;

  public MtaPage(ManagerApplet context)
  {
    this.context = context;
    mtaPanel = new InterfaceMtaPanel(context);
    entryStore = MainFrameController.currentDevice().getRunningConfig().getMediaTerminationConfig().getAddresses();
  }

  @Override
  public boolean isActive()
  {
      // Empty text is rejected first, so the parse below only ever sees non-empty input.
      if (mtaPanel.mtaField.getTextEditor().getText().length() == 0)
      {
          FormValidator.showErrorAndFocus(mtaPanel,
                                          mtaPanel.mtaField,
                                          "The " + mtaPanel.mtaField.getName() + " cannot be empty.");
          return false;
      }

      try {
        // A parse failure surfaces as IllegalArgumentException, and its message becomes the error
        // shown on the field.
        mtaPanel.mtaField.parseAddress(1);
      } catch(IllegalArgumentException e) {
        FormValidator.showErrorAndFocus(this, mtaPanel.mtaField, e.getMessage());
        return false;
      }

      String ifName = mtaPanel.interfaceCombo.getValue().toString();
      FirewallInterface iface = MainFrameController.currentDevice().findInterface(ifName);
      // The interface-specific address check runs only when the combo's name resolves to a known
      // interface; otherwise the address passes on format alone.
      if (iface != null)
      if (!FormValidator.validateAddressOnInterface(mtaPanel, mtaPanel.mtaField.getTextEditor(), iface))
        return false;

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
    return "config_mta";
  }

  @Override
  public String getTitle()
  {
    // Mode 2 gives the edit title; any other mode gives the add title.
    return (mode == 2) ? "Edit Media Termination Address" : "Add Media Termination Address";
  }

  @Override
  public Component getComponent2()
  {
    return mtaPanel;
  }

  @Override
  public void initialize(int mode, Object value, Object source)
  {
    this.mode = mode;
    originalEntry = (MediaAddress) value;
    FirewallInterface ifaces[];
    // A null value means add mode, so the combo must be filled with candidate interfaces.
    if (value == null)
    {
        ifaces = MainFrameController.currentDevice().getActiveUnits();
        int count = 0;
        KeyedCollection entries = MainFrameController.currentDevice().getRunningConfig().getMediaTerminationConfig().getAddresses();

        for(int i=0; i<ifaces.length; i++)
        {
            // Only interfaces with a primary IP and without DHCP are offered.
            if ((ifaces[i].getPrimaryIp() != null) && !ifaces[i].isDhcpEnabled())
            {
              // With no addresses configured, every eligible interface is added and count stays at
              // zero.
              if (entries.size5() == 0)
                mtaPanel.interfaceCombo.getComboBox().addItem(ifaces[i].getNameIf());
              else
              {
                // The test does not depend on j, so the first pass decides; break stops the loop
                // after one add.
                for(int j=0; j<entries.size5(); j++)
                {
                  if (!entries.containsKey(ifaces[i].getNameIf()))
                  {
                    count++;
                    mtaPanel.interfaceCombo.getComboBox().addItem(ifaces[i].getNameIf());
                    break;
                  }
                }
              }
            }
        }

        // Here count is zero with entries present only when every eligible interface is already a
        // key in entries. Example: two eligible interfaces, both keyed, give count 0, so the error
        // shows and both controls are disabled.
        if ((count == 0) && (entries.size5() != 0))
        {
          FormValidator.showErrorAndFocus(mtaPanel, mtaPanel.interfaceCombo,
                                       "All interfaces have Media Termination Address configured");
          mtaPanel.interfaceCombo.setEnabled(false);
          mtaPanel.mtaField.setEnabled(false);
        }

        workingEntry = new MediaAddress();
    }
    else
    {
      // Editing works on a clone so the original stays intact for the `isModified3` comparison,
      // and the interface cannot be changed.
      workingEntry = (MediaAddress) originalEntry.clone();
      mtaPanel.interfaceCombo.setEnabled(false);
      mtaPanel.interfaceCombo.setValue(workingEntry.getInterfaceName());
      mtaPanel.mtaField.getTextEditor().setText(workingEntry.getAddress());
    }
  }

  @Override
  public void reset()
  {
      // Whatever is in the panel is copied into the working entry before it is stored.
      workingEntry.setAddress(mtaPanel.mtaField.getTextEditor().getText());
      workingEntry.setInterfaceName(mtaPanel.interfaceCombo.getValue().toString());

      MainFrameController.currentDevice().getRunningConfig().getMediaTerminationConfig().addAddress(workingEntry);
      entryStore.add2(workingEntry);
  }

  @Override
  public Object getEditedValue()
  {
    return workingEntry;
  }

  @Override
  public boolean isModified3()
  {
    // Add mode always counts as modified; edit mode counts only when the clone no longer equals
    // the original.
    return originalEntry == null || !originalEntry.equals(workingEntry);
  }
}
