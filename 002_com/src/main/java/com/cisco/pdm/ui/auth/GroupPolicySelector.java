/*
 * Fills a policy combo box with the names of the group policies in the device configuration, and
 * reports which group policy attribute applies to a given object. A GroupPolicy object gets a
 * newly built string attribute holding "DfltGrpPolicy". Any other object must be a LocalUser, or
 * the cast throws, and it yields that user's own VPN group policy attribute.
 */
package com.cisco.pdm.ui.auth;

import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.grouppolicy.ConfigAttribute;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.vpn.grouppolicy.common.AbstractPolicySelector;

import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

class GroupPolicySelector extends AbstractPolicySelector
{
  GroupPolicySelector(JCheckBox checkBox, JComboBox comboBox, ManagerApplet context)
  {
    super(checkBox, comboBox, context);
  }

  @Override
  protected ConfigAttribute getGroupPolicyAttribute(Object vpnGroupPolicy)
  {
    if(vpnGroupPolicy instanceof GroupPolicy) {
      ConfigAttribute.StringAttribute str = new ConfigAttribute.StringAttribute("bla");
      str.setValue("DfltGrpPolicy");
      return str;
    } else {
        return ((LocalUser)vpnGroupPolicy).getAttributes().getVpnGroupPolicy();
    }
  }

  @Override
  public void reloadPolicies()
  {
    // Clearing first keeps repeated reloads from listing names twice.
    policyComboBox.removeAllItems();
    Enumeration e =
           AsdmMainWindow.getFirePowerDevice().getConfiguration().getGroupPolicyTable().getPolicies();
    while(e.hasMoreElements())
    {
      GroupPolicy gp = (GroupPolicy)e.nextElement();
      policyComboBox.addItem(gp.getName());
    }
  }
}
