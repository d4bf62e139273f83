/*
 * Lets the user give each of the outside, inside and DMZ roles a VLAN interface, either one the
 * firewall already has or a new one typed as a VLAN id. The DMZ role may also be left
 * unconfigured. enter rebuilds each role's list from the firewall's VLAN interfaces and preselects
 * a mode from the role's active interface. Radio changes then keep only the matching control
 * editable. validate checks each configured role and then every pair for a shared VLAN. apply
 * looks up or builds one FirewallInterface per role and records its display name with
 * InterfacePanel2, which getSummary reads back.
 */
package com.cisco.pdm.interfaces2;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Interface selection step of the selection-mode wizard: for the outside, inside and DMZ roles the
 * user chooses an existing VLAN interface or creates a new one by VLAN id (the DMZ may also be left
 * unconfigured). The chosen interfaces become the roles InterfacePanel2 and the following pages
 * edit (InterfacePanel2.setInterfaceName); an interface without a name gets the role's name and
 * security level.
 */
public final class InterfaceVlanPage extends WizardPage implements ItemListener {

  /**
   * Fixed role order used by every loop, so it also decides which role's error validate reports
   * first.
   */
  private static final int[] ROLES = {
      InterfacePanel2.OUTSIDE_INDEX, InterfacePanel2.INSIDE_INDEX, InterfacePanel2.DMZ_INDEX };

  /**
   * The panel handed to the superclass, cast once here so its role controls can be reached by
   * name.
   */
  private VlanPage form;

  public InterfaceVlanPage(String pageTitle, ManagerApplet context) {
    super(new VlanPage(), pageTitle, context);
    form = (VlanPage) panel;
    // Links the form back to this page so the form can find its owning page.
    form.setPage(this);
    for (int index : ROLES) {
      // Any change of a role's choose or create radio re-runs updateEnabledState.
      chooseRadio(index).addItemListener(this);
      createRadio(index).addItemListener(this);
    }
    // The none radio exists only for the DMZ, so it is wired outside the loop.
    form.dmzNoneRadio.addItemListener(this);
  }

  private JRadioButton chooseRadio(int index) {
    // Any index other than outside or inside maps to the DMZ controls; the other four accessors
    // share this rule.
    return index == InterfacePanel2.OUTSIDE_INDEX ? form.outsideChooseRadio
        : index == InterfacePanel2.INSIDE_INDEX ? form.insideChooseRadio : form.dmzChooseRadio;
  }

  private JRadioButton createRadio(int index) {
    return index == InterfacePanel2.OUTSIDE_INDEX ? form.outsideCreateRadio
        : index == InterfacePanel2.INSIDE_INDEX ? form.insideCreateRadio : form.dmzCreateRadio;
  }

  private JComboBox vlanCombo(int index) {
    return index == InterfacePanel2.OUTSIDE_INDEX ? form.outsideVlanCombo
        : index == InterfacePanel2.INSIDE_INDEX ? form.insideVlanCombo : form.dmzVlanCombo;
  }

  private JTextField nameField(int index) {
    return index == InterfacePanel2.OUTSIDE_INDEX ? form.outsideNameField
        : index == InterfacePanel2.INSIDE_INDEX ? form.insideNameField : form.dmzNameField;
  }

  private JCheckBox enableBox(int index) {
    return index == InterfacePanel2.OUTSIDE_INDEX ? form.outsideEnableBox
        : index == InterfacePanel2.INSIDE_INDEX ? form.insideEnableBox : form.dmzEnableBox;
  }

  @Override
  public void enter() {
    super.enter();
    // The lists are cleared and refilled on every entry, so VLANs added or removed since the last
    // visit are reflected.
    FirewallInterface[] vlans = services.getFirewall().getVlanInterfaces();
    for (int index : ROLES) {
      JComboBox combo = vlanCombo(index);
      combo.removeAllItems();
      for (FirewallInterface vlan : vlans)
        combo.addItem(vlan.getDisplayName());

      FirewallInterface current = InterfacePanel2.getActiveInterface(index);
      // Only an active interface with a VLAN id above 0 counts as an existing VLAN; its display
      // name is then selected in the list.
      if (current != null && current.getVlanId() > 0) {
        combo.setSelectedItem(current.getDisplayName());
        chooseRadio(index).setSelected(true);
      } else if (combo.getItemCount() > 0) {
        chooseRadio(index).setSelected(true);
      } else {
        // An empty list leaves only create mode.
        createRadio(index).setSelected(true);
      }
      // The enable box starts checked when the role has no interface yet or its interface is not
      // down.
      enableBox(index).setSelected(current == null || !current.isDown());
    }
    // Set after the loop, so it is the last DMZ selection made.
    if (!services.isDmzEnabled())
      form.dmzNoneRadio.setSelected(true);
    // Refreshes control enablement once all selections are in place.
    updateEnabledState();
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    updateEnabledState();
  }

  private void updateEnabledState() {
    for (int index : ROLES) {
      vlanCombo(index).setEnabled(chooseRadio(index).isSelected());
      nameField(index).setEnabled(createRadio(index).isSelected());
      // An unconfigured DMZ has nothing to enable, so its box is greyed out.
      enableBox(index).setEnabled(!isUnconfigured(index));
    }
  }

  private boolean isUnconfigured(int index) {
    // Only the DMZ role can be unconfigured, and only while its none radio is selected.
    return index == InterfacePanel2.DMZ_INDEX && form.dmzNoneRadio.isSelected();
  }

  /** The VLAN id typed for a new VLAN, or -1 when it is not a number. */
  private int getNewVlanId(int index) {
    try {
      // In create mode the name field holds the VLAN id, so "12" gives 12 and "abc" gives -1.
      return Integer.parseInt(getFieldText(nameField(index)));
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * Scans the firewall's current VLAN interfaces and returns the first one with that id, or null
   * if none matches.
   */
  private FirewallInterface findVlan(int vlanId) {
    for (FirewallInterface vlan : services.getFirewall().getVlanInterfaces())
      if (vlan.getVlanId() == vlanId)
        return vlan;
    return null;
  }

  /** The interface the controls of a role point at, or null when it is still to be created. */
  private FirewallInterface getSelectedInterface(int index) {
    // In choose mode the selected display name is used as the lookup name.
    if (chooseRadio(index).isSelected())
      return services.getInterfaceByName((String) vlanCombo(index).getSelectedItem());
    // In create mode this returns the existing VLAN with the typed id, or null when it must still
    // be created.
    return findVlan(getNewVlanId(index));
  }

  @Override
  public boolean validate() {
    for (int index : ROLES) {
      if (isUnconfigured(index))
        continue;
      String label = InterfacePanel2.getInterfaceLabel(services.useTypeNames(), index);
      if (chooseRadio(index).isSelected()) {
        // The selection is null when the list is empty.
        if (vlanCombo(index).getSelectedItem() == null) {
          showError("Please choose a VLAN for the " + label + " interface.");
          return false;
        }
      } else {
        int vlanId = getNewVlanId(index);
        // A non-numeric entry parses to -1 and fails here, as do 0 and 4091.
        if (vlanId < 1 || vlanId > 4090) {
          MessageDialogs.showErrorAndFocus(this, nameField(index),
              "The " + label + " VLAN ID must be a number between 1 and 4090.");
          return false;
        }
        // A new VLAN may not reuse an existing id; that VLAN must be picked from the list instead.
        if (findVlan(vlanId) != null) {
          MessageDialogs.showErrorAndFocus(this, nameField(index),
              "VLAN " + vlanId + " already exists. Choose it from the list instead.");
          return false;
        }
      }
    }
    // One VLAN can hold only one role.
    for (int i = 0; i < ROLES.length; i++) {
      for (int j = i + 1; j < ROLES.length; j++) {
        // Pairs that involve an unconfigured DMZ are not compared.
        if (isUnconfigured(ROLES[i]) || isUnconfigured(ROLES[j]))
          continue;
        // Each role is keyed by its selected display name, or by "#" plus its id in create mode.
        // Two roles both creating VLAN 10 therefore both give "#10" and clash.
        String a = chooseRadio(ROLES[i]).isSelected() ? (String) vlanCombo(ROLES[i]).getSelectedItem()
            : "#" + getNewVlanId(ROLES[i]);
        String b = chooseRadio(ROLES[j]).isSelected() ? (String) vlanCombo(ROLES[j]).getSelectedItem()
            : "#" + getNewVlanId(ROLES[j]);
        // The comparison ignores case; the first clashing pair in ROLES order is reported.
        if (a.equalsIgnoreCase(b)) {
          showError("The " + InterfacePanel2.getInterfaceLabel(services.useTypeNames(), ROLES[i]) + " and "
              + InterfacePanel2.getInterfaceLabel(services.useTypeNames(), ROLES[j])
              + " interfaces must use different VLANs.");
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void apply() {
    // SwitchPortsPage shows its DMZ (Home) section only while this is set.
    services.setAutoRefresh(!form.dmzNoneRadio.isSelected());
    for (int index : ROLES) {
      if (isUnconfigured(index)) {
        // An unconfigured role is recorded with an empty name.
        InterfacePanel2.setInterfaceName(index, "");
        continue;
      }
      FirewallInterface iface = getSelectedInterface(index);
      if (iface == null)
        iface = new FirewallInterface(services.getFirewall(), "", getNewVlanId(index), null);
      // Only an interface without a name gets the role's name and security level; an interface
      // that already has a name keeps both.
      if (iface.getNameIf() == null || iface.getNameIf().length() == 0) {
        iface.setNameIf(InterfacePanel2.makeInterfaceName(services.useTypeNames(), index));
        iface.setSecurityLevelAndFirewall(InterfacePanel2.getInterfaceLevel(index));
      }
      // The interface is marked down when the role's enable box is unchecked.
      iface.setDown(!enableBox(index).isSelected());
      InterfacePanel2.setInterfaceName(index, iface.getDisplayName());
    }
  }

  @Override
  public void reset() {
    // Reset copies the interfaces from cacheServices back into services.
    services.syncInterfacesFrom(cacheServices);
  }

  @Override
  public String getSummary() {
    StringBuffer summary = new StringBuffer();
    // Builds one line per role, in ROLES order, with newlines only between lines.
    for (int index : ROLES) {
      String label = InterfacePanel2.getInterfaceLabel(services.useTypeNames(), index);
      FirewallInterface iface = InterfacePanel2.getInterfaceConfig(index);
      if (summary.length() > 0)
        summary.append('\n');
      // A role with no interface config is reported as not configured. Otherwise the line shows
      // the display name, the name in parentheses, and ", disabled" when the interface is down.
      if (iface == null)
        summary.append(label + " VLAN: not configured");
      else
        summary.append(label + " VLAN: " + iface.getDisplayName() + " (" + iface.getNameIf() + ")"
            + (iface.isDown() ? ", disabled" : ""));
    }
    return summary.toString();
  }
}
