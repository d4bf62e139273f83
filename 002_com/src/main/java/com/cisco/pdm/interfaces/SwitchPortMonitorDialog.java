/*
 * Handles the dialog that adds or edits one SwitchportMonitor entry. populate fills the interface
 * combo and, when editing, preselects the entry's interface and direction. validate checks the
 * chosen interface, writes the interface and direction into the entry, and appends the entry to
 * the shared list only when adding. A failed check leaves both the entry and the list untouched.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.dialog.DialogHandler;
import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.SwitchportMonitor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.util.List;

public class SwitchPortMonitorDialog  implements DialogHandler, Captioned
{
  private SwitchPortMonitorPanel form = new SwitchPortMonitorPanel();
  private SwitchportMonitor entry;
  private boolean editing;
  private List<SwitchportMonitor> entries;

  public SwitchPortMonitorDialog()
  {
    this.form.interfaceCombo.setEditable(false);
    // Direction defaults to both until populate or the user picks another.
    this.form.bothRadio.setSelected(true);
  }

  void populate(SwitchportMonitor ent, boolean edit, List<SwitchportMonitor> entries, String selectedInterface)
  {
    this.entry = ent;
    this.editing = edit;
    this.entries = entries;

    FirewallInterface[] ifs = MainFrameController.currentDevice().getInterfaces();
    // A placeholder item comes first, and validate rejects it if it is still selected.
    this.form.interfaceCombo.addItem("Select Interface");
    if (ifs != null)
    {
      for (int i = 0; i < ifs.length; i++) {
        // The interface being configured is skipped, so it can never be picked as its own monitor
        // source.
        if (ifs[i].getDisplayName().equals(selectedInterface)) {
          continue;
        }
        this.form.interfaceCombo.addItem(ifs[i].getDisplayName());
      }
    }

    if (edit) {
      this.form.interfaceCombo.setSelectedItem(ent.getInterfaceName());
      // The interface cannot be changed while editing, which is also why isDuplicate is skipped
      // for edits.
      this.form.interfaceCombo.setEnabled(false);
      // "tx" selects transmit and "rx" selects receive. Any other value falls back to both.
      if (ent.getDirection().equals("tx")) {
        this.form.transmitRadio.setSelected(true);
      } else if (ent.getDirection().equals("rx")) {
        this.form.receiveRadio.setSelected(true);
      } else {
        this.form.bothRadio.setSelected(true);
      }
    } else {
      this.form.interfaceCombo.setEnabled(true);
    }
  }
  
  public Component getComponent()
  {
    return this.form;
  }

  /**
   * True only when adding and some existing entry already names this interface. When editing it
   * always returns false.
   */
  private boolean isDuplicate(String interfaceName)
  {
    for (SwitchportMonitor key : this.entries) {
      if ((key.getInterfaceName().equals(interfaceName)) && 
        (!this.editing)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean validate()
  {
    if ("Select Interface".equals(this.form.interfaceCombo.getSelectedItem().toString())) {
      MessageDialogs.showMessage(this, "Select the Interface.", 2);
      this.form.interfaceCombo.requestFocus();
      return false;
    }
    if (isDuplicate(this.form.interfaceCombo.getSelectedItem().toString())) {
      MessageDialogs.showMessage(this, "An entry for the same Interface already exists.", 2);
      return false;
    }

    // When editing, this writes straight into the list element the controller is showing.
    this.entry.setInterfaceName(this.form.interfaceCombo.getSelectedItem().toString());
    if (this.form.transmitRadio.isSelected())
      this.entry.setDirection("tx");
    else if (this.form.receiveRadio.isSelected())
      this.entry.setDirection("rx");
    else {
      this.entry.setDirection("both");
    }

    if (!this.editing) {
      // The entry goes into the same list the controller owns, and the controller's refresh after
      // the dialog closes displays it.
      this.entries.add(this.entry);
    }
    return true;
  }

  @Override
  public boolean canApply() {
    return true;
  }

  @Override
  public String getHelpKey() {
    return "config_ae_interface_switchport_monitor";
  }

  /**
   * ConfirmDialog calls back through Captioned: OK, Cancel and Help go to onOk, onCancel and
   * getHelpId.
   */
  @Override
  public boolean isActive() {
    return onOk();
  }

  @Override
  public boolean isCancelAllowed() {
    return onCancel();
  }

  @Override
  public String getCaption() {
    return getHelpId();
  }
}
