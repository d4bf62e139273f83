/*
 * Wizard step for restricted forwarding: the user picks one from interface and one to interface
 * among the named interfaces. onShow shows the selection panel only when forwarding is restricted,
 * and preselects the interfaces currently stored. validate rejects choosing the same interface
 * twice. apply sets the to interface as the forward target of the from interface and clears it on
 * every other named interface. reset copies the forward settings back from the cached copy,
 * matching interfaces by display name.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.util.Vector;

public class InterfaceMappingPanel extends WizardPage
{
  /**
   * Field initializers run after the super constructor, so panel is already set when this cast
   * runs.
   */
  private InterfacePanel form = (InterfacePanel)this.panel;

  public InterfaceMappingPanel(String wizardPageName, ManagerApplet parent)
  {
    super(new InterfacePanel(), wizardPageName, parent);
    this.form.setPage(this);
  }

  @Override
  public void enter()
  {
    super.enter();
    onShow();
  }

  @Override
  public void onShow()
  {
    if (this.services.isForwardRestricted())
    {
      this.form.restrictPanel.setVisible(true);
      Vector list = this.services.getNamedInterfaces();
      // Two models over the same list let the two combos keep independent selections.
      DeviceComboBoxModel fromModel = new DeviceComboBoxModel(list);
      DeviceComboBoxModel toModel = new DeviceComboBoxModel(list);

      this.form.fromInterfaceCombo.setModel(fromModel);
      this.form.toInterfaceCombo.setModel(toModel);

      if (this.services.getForwardFromInterface() != null)
      {
        // The selection is made by the describeDevice text, not by the interface object.
        fromModel.setSelectedItem(DeviceComboBoxModel.describeDevice(this.services.getForwardFromInterface()));
      }

      if (this.services.getForwardToInterface() != null)
      {
        toModel.setSelectedItem(DeviceComboBoxModel.describeDevice(this.services.getForwardToInterface()));
      }
    }
    else
    {
      this.form.restrictPanel.setVisible(false);
    }
  }

  @Override
  public void apply()
  {
    if (this.services.isForwardRestricted())
    {
      FirewallInterface fromInterface = ((DeviceComboBoxModel)this.form.fromInterfaceCombo.getModel()).getDeviceAt(this.form.fromInterfaceCombo.getSelectedIndex());

      FirewallInterface toInterface = ((DeviceComboBoxModel)this.form.toInterfaceCombo.getModel()).getDeviceAt(this.form.toInterfaceCombo.getSelectedIndex());

      // Example: with named interfaces inside, outside and dmz, from=inside and to=outside, inside
      // gets "outside" and the other two get "". Unnamed interfaces are left unchanged. The from
      // interface is found by reference.
      for (int i = 0; i < this.services.getInterfaceCount(); i++)
      {
        FirewallInterface iface = this.services.getInterface(i);

        if (!iface.isUnnamed())
        {
          if (iface != fromInterface)
          {
            iface.setForwardInterface("");
          }
          else
          {
            iface.setForwardInterface(toInterface.getDisplayName());
          }
        }
      }
    }
  }

  @Override
  public boolean isNavigable() {
    // The step only makes sense with the restriction on and more than one named interface to
    // choose from.
    return (this.services.isForwardRestricted()) && (this.services.hasMultipleNamedInterfaces());
  }

  @Override
  public String getSummary() {
    return null;
  }

  @Override
  public boolean validate() {
    if (!this.services.isForwardRestricted())
    {
      return true;
    }

    FirewallInterface fromIf = ((DeviceComboBoxModel)this.form.fromInterfaceCombo.getModel()).getDeviceAt(this.form.fromInterfaceCombo.getSelectedIndex());

    FirewallInterface toIf = ((DeviceComboBoxModel)this.form.toInterfaceCombo.getModel()).getDeviceAt(this.form.toInterfaceCombo.getSelectedIndex());

    // The comparison is by display name.
    if (fromIf.getDisplayName().equals(toIf.getDisplayName()))
    {
      MessageDialogs.showErrorAndFocus(this, this.form.fromInterfaceCombo, "Same interface can not be configured as both To and From interfaces.");

      return false;
    }

    return true;
  }

  @Override
  public void reset() {
    for (int i = 0; i < this.services.getInterfaceCount(); i++)
    {
      FirewallInterface iface = this.services.getInterface(i);

      FirewallInterface cacheIface = this.cacheServices.getInterfaceByName(iface.getDisplayName());

      // An interface with no cached counterpart of the same name keeps its current value.
      if (cacheIface != null)
      {
        iface.setForwardInterface(cacheIface.getForwardInterface());
      }
    }
  }
}
