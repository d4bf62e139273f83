/*
 * Binds the group policy's IP phone bypass flag to the Inherit checkbox and Enable/Disable radio
 * pair on HardwareClientPanel, using the RadioPairBinding base. load and save pass that connection
 * attribute to loadBoolean and saveBoolean, and validate returns null because a two-way choice has
 * nothing to check.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class CiscoPhoneBypassPanel extends RadioPairBinding
  implements ValueBinding
{
  CiscoPhoneBypassPanel(HardwareClientPanel panel)
  {
    super("Cisco IP Phone Bypass",
      panel.phoneBypassInherit,
      panel.phoneBypassEnable,
      panel.phoneBypassDisable);

    // Seeds the inherited firstSelected field with the default policy's bypass flag, read once at
    // construction.
    firstSelected = DefaultGroupPolicy.DEFAULT_POLICY.getAttributes().getConnectionAttributes().getIpPhoneBypass().getBoolean();
  }

  public void save(GroupPolicyAttributeList attributes)
  {
    saveBoolean(attributes.getConnectionAttributes().getIpPhoneBypass());
  }

  public void load(GroupPolicyAttributeList attributes)
  {
    loadBoolean(attributes.getConnectionAttributes().getIpPhoneBypass());
  }

  public String validate(GroupPolicyAttributeList attributes)
  {
    return null;
  }
}
