/*
 * Wizard page for matching traffic by tunnel group: a combo of the device's tunnel groups plus a
 * match-destination checkbox. disable() loads the page from the rule's class map, apply()
 * validates it, and populate() writes changes back and sets locked. onDeactivate() clears both
 * settings from the class map. The new button creates a tunnel group through a dialog and selects
 * it.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.f.ipsecgroup.IpsecProfileTab;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.widgets.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComponent;

public class TrafficMatchTunnelGroupPanel extends AbstractRulePanel implements ActionListener {

  private TunnelGroupPanel panel = new TunnelGroupPanel();

  public TrafficMatchTunnelGroupPanel(ManagerApplet context) {
    super(context);
    name = "Traffic Match - Tunnel Group";
    description = "spr_wiz_traffic_match_tunnel_group";
    flags = 16;
    panel.newButton.addActionListener(this);
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  public boolean isTunnelGroupSelected() {
    return panel.matchDestinationBox.isSelected();
  }

  /**
   * Besides the base behavior, this rebuilds the combo from the device's tunnel groups and loads
   * the class map's current values, so stale entries from an earlier visit are dropped.
   */
  @Override
  public void disable() {
    super.disable();
    dirty = false;
    panel.tunnelGroupCombo.removeAllItems();
    // The leading empty entry stands for "no tunnel group"; apply rejects it, and a class map
    // without a tunnel group selects it.
    panel.tunnelGroupCombo.addItem("");

    Enumeration enumeration = MainFrameController.currentDevice().getFeatureConfig().getTunnelGroups().getValueEnumeration();
    while (enumeration.hasMoreElements()) {
      TunnelGroup n = (TunnelGroup) enumeration.nextElement();
      panel.tunnelGroupCombo.addItem(n.getGroupName());
    }

    ClassMap cm = policyRule.getClassMap();
    panel.tunnelGroupCombo.setSelectedItem(cm.getTunnelGroup() != null ? cm.getTunnelGroup() : "");
    panel.matchDestinationBox.setSelected(cm.getFlowIpDestination());
  }

  @Override
  public boolean apply() {
    String s = (String) panel.tunnelGroupCombo.getSelectedItem();
    if (s == null || s.length() == 0) {
      StandardDialog.showMessage(panel, "Please select a tunnel group from the drop-down list.", 2);
      return false;
    }
    // When computeFlags has any of the 0x6c bits set, the message treats that as a second match
    // criterion, and destination matching is then refused.
    if ((computeFlags() & 0x6c) != 0 && panel.matchDestinationBox.isSelected()) {
      StandardDialog.showMessage(panel, panel.matchDestinationBox.getText() + " cannot be enabled because a second traffic match criterion has been specified in addition to tunnel group.\n" + "If you want to enable " + panel.matchDestinationBox.getText() + ", " + "remove the second traffic match criterion from Traffic Classification " + (protocolFilter != null ? "Criteria " : "") + " screen.", 2);
      return false;
    }
    return true;
  }

  /**
   * locked ends up true only if the tunnel group or the destination flag actually changed. The
   * 0x100 edit flag on protocolFilter follows the checkbox.
   */
  @Override
  public void populate() {
    ClassMap cm = policyRule.getClassMap();
    locked = false;
    String s = (String) panel.tunnelGroupCombo.getSelectedItem();
    if (!s.equals(cm.getTunnelGroup())) {
      cm.setTunnelGroup(s);
      locked = true;
    }
    boolean flag = panel.matchDestinationBox.isSelected();
    if (flag != cm.getFlowIpDestination()) {
      cm.setFlowIpDestination(flag);
      locked = true;
    }
    if (protocolFilter != null && flag)
      protocolFilter.setEditFlags(protocolFilter.getEditFlags() | 0x100);
    else if (protocolFilter != null)
      protocolFilter.setEditFlags(protocolFilter.getEditFlags() & ~0x100);
  }

  @Override
  public void onDeactivate() {
    ClassMap cm = policyRule.getClassMap();
    cm.setTunnelGroup(null);
    cm.setFlowIpDestination(false);
  }

  /**
   * A confirmed dialog adds the new group to the device collection and the combo and selects it.
   * dirty is set so the change is marked as pending.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    IpsecProfileTab tab = new IpsecProfileTab(getContext());
    tab.initialize(0, null, MainFrameController.currentDevice().getFeatureConfig().getTunnelGroups());
    if (FrameDialog.showDialog(tab.getTitle(), tab.getComponent2(), tab) == FrameDialog.RESULT_OK) {
      tab.reset();
      TunnelGroup tg = (TunnelGroup) tab.getEditedValue();
      MainFrameController.currentDevice().getFeatureConfig().getTunnelGroups().add2(tg);
      panel.tunnelGroupCombo.addItem(tg.getGroupName());
      panel.tunnelGroupCombo.setSelectedItem(tg.getGroupName());
      dirty = true;
    }
  }

}
