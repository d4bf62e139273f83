/*
 * Edits how the device's tunnel group map picks a group: flags for certificate rules, OU, IKE id
 * and peer IP, plus an optional default group. refresh fills the combo with tunnel group names and
 * copies the map's state into the form, applyChanges writes the form back, and any item change in
 * the watched controls enables Apply.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupMapSettings;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

public class NotificationSettingsPanel extends ConfigPanel implements ItemListener{
  private CertGroupMatchPanel form = new CertGroupMatchPanel();

  public NotificationSettingsPanel(PageHost ph, ManagerApplet cc) {
    super(ph, cc);
    registerListeners();
  }

  private void registerListeners() {
    form.ouCheck.addItemListener(this);
    form.ikeCheck.addItemListener(this);
    form.ipCheck.addItemListener(this);
    form.ruleCheck.addItemListener(this);
    form.profileCombo.addItemListener(this);
    form.defaultCheck.addItemListener(this);
  }

  @Override
  public void applyChanges() {
    TunnelGroupMapSettings map = AsdmMainWindow.getFirePowerDevice().getVpnConfig().getTunnelGroupMap();
    map.setUseCertRules(form.ruleCheck.isSelected());
    map.setUseCertOu(form.ouCheck.isSelected());
    map.setUseIkeId(form.ikeCheck.isSelected());
    map.setUsePeerIp(form.ipCheck.isSelected());
    map.setDefaultGroupName(getSelectedItemValue());
  }

  /**
   * Returns an empty string when the default box is unchecked, which refresh later reads back as
   * no default group.
   */
  protected String getSelectedItemValue() {
    if(form.defaultCheck.isSelected()) {
      return (String) form.profileCombo.getSelectedItem();
    } else {
      return "";
    }
  }

  /**
   * s must not be null. An empty name unchecks the box and disables the combo; a non-empty one
   * checks the box, which through itemStateChanged enables the combo whenever the state actually
   * changes.
   */
  protected void setSelectedItemValue(String s) {
    if(s.length() > 0) {
      form.defaultCheck.setSelected(true);
      form.profileCombo.setSelectedItem(s);
    } else {
      form.defaultCheck.setSelected(false);
      form.profileCombo.setEnabled(false);
    }
  }

  @Override
  public void refresh() {
    form.profileCombo.removeAllItems();
    Iterator it = AsdmMainWindow.getFirePowerDevice().getTunnelGroupNames();
    while(it.hasNext()) {
      String name = (String) it.next();
      form.profileCombo.addItem(name);
    }
    TunnelGroupMapSettings map = AsdmMainWindow.getFirePowerDevice().getVpnConfig().getTunnelGroupMap();

    form.ruleCheck.setSelected(map.isUseCertRules());
    form.ouCheck.setSelected(map.isUseCertOu());
    form.ikeCheck.setSelected(map.isUseIkeId());
    form.ipCheck.setSelected(map.isUsePeerIp());
    setSelectedItemValue(map.getDefaultGroupName());
    // Disabled last because the programmatic changes above fire itemStateChanged, which enables
    // Apply.
    getApplyAction().setEnabled(false);
  }

  @Override
  public Container getPanel() {
    return form;
  }

  @Override
  public boolean needsApply() {
    return true;
  }

  @Override
  public void itemStateChanged(ItemEvent evt) {
    // Only the default box toggles the combo; every watched control enables Apply.
    if(evt.getSource() == form.defaultCheck) {
      form.profileCombo.setEnabled(form.defaultCheck.isSelected());
    }
    getApplyAction().setEnabled(true);
  }
}
