/*
 * Base table model for connection profiles (tunnel groups) of one type, either remote-access or
 * ipsec-l2l, with helpers that read and change protocol flags held in their group policies.
 * loadInterfaceGroups keeps only the container entries of that type as rows.
 * getGroupPolicyAttribute reports whether a policy's value set contains a protocol, using
 * DfltGrpPolicy's set when the value set is inherited. setGroupPolicyAttribute changes that flag,
 * warning first when other profiles share the policy. Removing a row also deletes its group policy
 * once nothing on the device references it, except for DfltGrpPolicy.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.vpn.grouppolicy.GroupPolicyContainer;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public abstract class TunnelGroupTableModel extends AbstractTableModel {
  protected String tunnelType;

  public TunnelGroupTableModel() {
    this("remote-access");
  }

  public TunnelGroupTableModel(String tunnelType) {
    super();
    // Only these two type strings are accepted; the no-argument constructor uses remote-access.
    if (!"remote-access".equals(tunnelType) && !"ipsec-l2l".equals(tunnelType))
      throw new IllegalArgumentException("Wrong tunnel-group type.");
    this.tunnelType = tunnelType;
  }

  @Override
  public void loadInterfaceGroups(ModelContainer container) {
    this.container = container;
    Object key;
    Vector v = new Vector();
    TunnelGroup tunnel;

    for (Enumeration e = container.keyEnumeration(); e.hasMoreElements();) {
      key = e.nextElement();
      tunnel = (TunnelGroup) container.get(key.toString());
      if (tunnelType.equals(tunnel.getType()))
        v.addElement(tunnel);
    }
    setRows(v);
  }

  /**
   * The return type is Object because it is either the string "-- Unknown --", for a missing or
   * non-internal policy, or a Boolean; callers must handle both.
   */
  static protected Object getGroupPolicyAttribute(String groupName, String attribute) {
    GroupPolicyContainer container = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getGroupPolicies();
    GroupPolicy g = container.get(groupName);

    if (g == null || !g.isInternal()) {
      return "-- Unknown --";
    }
    else {
      ConfigAttribute.ValueSet vs = g.getInternalAttributes().getAttributes().getValueSet();

      // An inherited value set is replaced by DfltGrpPolicy's set, so the answer reflects the
      // effective values.
      if (vs.isInherited()) {
        vs = container.get("DfltGrpPolicy").getInternalAttributes().getAttributes().getValueSet();
      }
      return vs.getValues().contains(attribute) ? Boolean.TRUE : Boolean.FALSE;
    }
  }

  /**
   * The result also contains the profile of the row that is passing in the name.
   */
  protected TunnelGroup[] getTunnelGroupsForPolicy(String name) {
    ArrayList l = new ArrayList();
    for (TunnelGroup ut : (ModelContainer<TunnelGroup>) getContainer()) {
      if (ut.getGeneralAttributes().getGroupPolicyName().equals(name))
        l.add(ut);
    }
    TunnelGroup[] result = new TunnelGroup[l.size()];
    l.toArray(result);
    return result;
  }

  protected void setGroupPolicyAttribute(ListTable table, int row, boolean enabled, String attribute) {
    TunnelGroup group = (TunnelGroup) getRow(row);
    String policyName = group.getGeneralAttributes().getGroupPolicyName();
    TunnelGroup[] list = getTunnelGroupsForPolicy(policyName);
    // For protocols other than ipsec, ikev1 and ikev2, profiles whose type code is 1 are left out
    // of the warning list.
    boolean exact = isIpsecProtocol(attribute);

    // The warning appears only when more than one profile shares the policy. Up to four names are
    // listed, and a fifth counted profile ends the list. For example, six eligible profiles give
    // "a, b, c, d, and more ...".
    if (list.length > 1) {
      String names = null;
      int count = 0;

      for (int i = 0; i < list.length; i++) {
        TunnelGroup ut = list[i];
        if (!exact && ut.getTypeCode() == 1)
          continue;
        else if (++count > 4) {
          names = names + ", and more ...";
          break;
        }
        else if (names == null)
          names = ut.getName();
        else
          names = names + ", " + ut.getName();
      }
      // A return of 0 from the confirm dialog leaves the policy unchanged.
      if (0 == DialogHelper.confirm(table, "Warning",

      "\"Enabled\" is an attribute of group policy. The same group policy, " + policyName
          + ", is used by the following connection profiles (tunnel groups):\n" + "\t" + names
          + ".\n\nChanging the state of \"Enabled\" of " + group.getName()
          + " will affect other connection profiles (tunnel groups) listed above as well.\nDo you want to proceed?",
          "Yes", "No", 1)) {
        return;
      }
    }
    // On a device reporting feature 385, the change is refused with a message, even after the user
    // has confirmed.
    if (AsdmMainWindow.getFirePowerDevice().supportsFeature(385)) {
      MessageDialogs.showMessage("We can not \"Disabled\" an attribute of group policy when VPN-Mode is Distributed.", 0);
      return;
    }
    GroupPolicyField.setProtocolEnabled(policyName, attribute, enabled);

    // The selected row is saved because fireTableDataChanged makes a JTable clear its selection;
    // it is restored afterwards.
    int current = table.getSelectedRow();
    fireTableDataChanged();
    table.selectRow(current);
  }

  @Override
  public void removeRow(int row) {
    // The row is fetched before super.removeRow because after removal the index no longer refers
    // to it.
    TunnelGroup r = (TunnelGroup) getRow(row);
    super.removeRow(row);
    removePolicyIfUnused(r.getGeneralAttributes().getGroupPolicyName());
  }

  public void removePolicyIfUnused(String policyName) {
    if ("DfltGrpPolicy".equals(policyName))
      return;
    GroupPolicyContainer container = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getGroupPolicies();
    Vector v = new Vector();

    // Any reference collected under kind 6 keeps the policy; it is removed only when the vector
    // stays empty.
    AsdmMainWindow.getFirePowerDevice().collectReferences(6, policyName, v);
    if (v.size() == 0)
      container.removeKey(policyName);
  }

  public static boolean isIpsecProtocol(String s) {

    // Matching is exact and case-sensitive.
    String names[] = { "ipsec", "ikev1", "ikev2" };
    for (int i = 0; i < names.length; i++)
      if (names[i].equals(s))
        return true;
    return false;
  }

  public GroupPolicy getPolicyDefinition(int row)
  {
	  TunnelGroup group = (TunnelGroup) getRow(row);
	  // Returns null when the device has no context.
	  if (AsdmMainWindow.getFirePowerDevice().getDeviceContext() != null)
	      return AsdmMainWindow.getFirePowerDevice().getDeviceContext().getGroupPolicies()
	          .get(group.getGeneralAttributes().getGroupPolicyName());
	  else
		  return null;

  }
}
