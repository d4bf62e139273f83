/*
 * Edits the tunnel-group matching options of the device policy config through a
 * CertificateGroupMatchPanel. prepare fills the default-group choice from the device's sorted
 * object keys, then copies the four enable flags and the default group from the TunnelGroupMap
 * into the controls. reset writes the checkbox states and the chosen group back into the same map.
 * An empty string stands for "no default group" in both directions. Any change to a registered
 * control enables the primary button, and toggling the default-group checkbox also enables or
 * disables the group choice.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.vpn.TunnelGroupMap;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

public class TrapSettingsPanel extends ChangeApplier
    implements ItemListener
{
  private CertificateGroupMatchPanel settingsPanel;


  public TrapSettingsPanel(BasePanel2 context)
  {
    super(context);
    settingsPanel = new CertificateGroupMatchPanel();
    // Listeners are attached once, here; prepare refills the choice's items but does not register
    // the listeners again.
    addListeners();
  }


  private void addListeners()
  {
    settingsPanel.useOuCheckbox.addItemListener(this);
    settingsPanel.useIkeCheckbox.addItemListener(this);
    settingsPanel.usePeerIpCheckbox.addItemListener(this);
    settingsPanel.useRulesCheckbox.addItemListener(this);
    settingsPanel.defaultGroupField.addItemListener(this);
    settingsPanel.defaultGroupCheckbox.addItemListener(this);
  }


  public void reset()
  {
    TunnelGroupMap groupMap = AppContext.getDevice().getDeviceConfig().getPolicyConfig();
    groupMap.setRulesEnabled(settingsPanel.useRulesCheckbox.getState());
    groupMap.setOuEnabled(settingsPanel.useOuCheckbox.getState());
    groupMap.setIkeIdEnabled(settingsPanel.useIkeCheckbox.getState());
    groupMap.setPeerIpEnabled(settingsPanel.usePeerIpCheckbox.getState());

    // An unchecked default-group box stores an empty string, which applyDefaultGroup later reads
    // back as no default.
    groupMap.setDefaultGroup(readDefaultGroup());
  }


  protected String readDefaultGroup()
  {
    if (settingsPanel.defaultGroupCheckbox.getState()) {
      return settingsPanel.defaultGroupField.getSelectedItem();
    } else {
      return "";
    }
  }


  protected void applyDefaultGroup(String defaultGroup)
  {
    // An empty name clears the checkbox and disables the choice; any other name checks the box,
    // enables the choice and selects that name.
    if (defaultGroup.length() > 0) {
      settingsPanel.defaultGroupCheckbox.setState(true);
      settingsPanel.defaultGroupField.setEnabled(true);
      settingsPanel.defaultGroupField.select(defaultGroup);
    } else {
      settingsPanel.defaultGroupCheckbox.setState(false);
      settingsPanel.defaultGroupField.setEnabled(false);
    }
  }


  public void prepare()
  {
    // The items are rebuilt before applyDefaultGroup runs, so select can find the stored group
    // name among them.
    settingsPanel.defaultGroupField.removeAll();
    for (Iterator i = AppContext.getDevice().getSortedObjectKeys(); i.hasNext();) {
      String name = (String )i.next();
      settingsPanel.defaultGroupField.add(name);
    }
    
    TunnelGroupMap groupMap = AppContext.getDevice().getDeviceConfig().getPolicyConfig();
    settingsPanel.useRulesCheckbox.setState(groupMap.isRulesEnabled());
    settingsPanel.useOuCheckbox.setState(groupMap.isOuEnabled());
    settingsPanel.useIkeCheckbox.setState(groupMap.isIkeIdEnabled());
    settingsPanel.usePeerIpCheckbox.setState(groupMap.isPeerIpEnabled());

    applyDefaultGroup(groupMap.getDefaultGroup());
  }


  public Panel getView()
  {
    return settingsPanel;
  }


  public boolean isBusy()
  {
    return true;
  }


  public void itemStateChanged(ItemEvent e)
  {
    if (e.getSource() == settingsPanel.defaultGroupCheckbox) {
      settingsPanel.defaultGroupField.setEnabled(settingsPanel.defaultGroupCheckbox.getState());
    }
    // Every registered event, including the default-group checkbox, enables the primary button.
    getPrimaryButton().setEnabled(true);
  }


}
