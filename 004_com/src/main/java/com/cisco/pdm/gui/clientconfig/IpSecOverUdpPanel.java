/*
 * Binds the group policy's IPSec-over-UDP port, a session attribute, to an Inherit checkbox and
 * text field on ClientConfigPanel through NamedTextFieldBinding. load, save and validate each hand
 * that same attribute to the base class's number helpers.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.NamedTextFieldBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class IpSecOverUdpPanel extends NamedTextFieldBinding
  implements ValueBinding
{
  IpSecOverUdpPanel(ClientConfigPanel panel)
  {
    super("IPSec over UDP Port",
      panel.ipsecOverUdpPortInherit,
      panel.ipsecOverUdpPortField);

    // The default policy's port is stored as decimal text in the inherited lastText field; for
    // example, an int of 10000 becomes "10000".
    lastText = "" + DefaultGroupPolicy.DEFAULT_POLICY.getAttributes().getSessionAttributes().getIpsecUdpPort().getInt();
  }

  public void save(GroupPolicyAttributeList attributes)
  {
    saveNumber(attributes.getSessionAttributes().getIpsecUdpPort());
  }

  public void load(GroupPolicyAttributeList attributes)
  {
    loadNumber(attributes.getSessionAttributes().getIpsecUdpPort());
  }

  public String validate(GroupPolicyAttributeList attributes)
  {
    return validateNumber(attributes.getSessionAttributes().getIpsecUdpPort());
  }
}
