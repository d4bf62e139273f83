/*
 * Binds a checkbox and text field to the DNS server attribute of a tunnel group's group policy,
 * with AddressListField doing the per-field work. After the inherited read, a blank field gets the
 * built-in default from a throwaway policy, with runs of spaces turned into comma separators.
 * Tunnel groups found in the command registry's auth settings skip that fill. Writing is skipped
 * while the setting is inherited and the text equals DfltGrpPolicy's value.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.pdm.vpn.grouppolicy.ui.AddressListField;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Field bound to DNS Servers setting.
 */
public class DnsServerField extends AbstractGroupPolicyEditor
{
  protected JTextField dnsServersText;
  
  public DnsServerField(JCheckBox check, JTextField dnsServers, ManagerApplet context) {
    super(context, check);
    connectionSettings = new AddressListField(check, dnsServers, context);
    this.dnsServersText = dnsServers;
  }
  
  @Override
  protected Setting getPolicyFor(GroupPolicy gp) {
    return gp.getRequiredAttributes().getDnsAttributes().getDnsServer();
  }
  
  @Override
  public void readFromPolicy(TunnelGroup tunnel) {
    super.readFromPolicy(tunnel);
    // A tunnel group listed in the command registry's auth settings keeps whatever the superclass
    // read left in the field.
    if (isSkippedForPolicy(tunnel)) 
      return;
    if (dnsServersText.getText().trim().length() == 0) {
      GroupPolicy dummy = new GroupPolicy("dummy");
      Setting.StringSetting setting = dummy.getRequiredAttributes().getDnsAttributes().getDnsServer();         
      // An inherited default is left out, so the field stays blank rather than showing an
      // inherited value.
      if (setting.isInherited()) {
        return;
      } else {
        String s = setting.getString();
        // Each run of spaces becomes ", ", so a value "a  b c" shows as "a, b, c" in the field.
        s = s.replaceAll(" +", ", ");
        dnsServersText.setText(s);
      }
    }
  }

  private boolean isSkippedForPolicy(TunnelGroup tunnel) {
    return MainFrameController.currentDevice().getCommandRegistry().getAuthSettings().containsObject(tunnel);
  }

  @Override
  public void writeToPolicy(TunnelGroup tunnel) {
    GroupPolicy gp = getGroupPolicy(tunnel);
    GroupPolicy dflt = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().get("DfltGrpPolicy");    
    // Skip only when the policy inherits DNS servers and the trimmed text equals DfltGrpPolicy's
    // string exactly; a comma-separated display compared with a space-separated stored string does
    // not count as equal.
    if ((gp.getRequiredAttributes().getDnsAttributes().getDnsServer().isInherited()) &&
            dflt.getRequiredAttributes().getDnsAttributes().getDnsServer().getString().equals(dnsServersText.getText().trim())) 
      return;
    super.writeToPolicy(tunnel);
  }

}
