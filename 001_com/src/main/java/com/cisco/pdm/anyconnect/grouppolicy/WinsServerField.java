/*
 * Binds a checkbox and text field to the WINS server attribute of a tunnel group's group policy,
 * with PortFieldSetting doing the per-field work. Reading is fully inherited, so no default is
 * filled into a blank field. Writing is skipped while the policy inherits WINS servers and the
 * typed text matches DfltGrpPolicy's value.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.pdm.vpn.grouppolicy.ui.PortFieldSetting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class WinsServerField extends AbstractGroupPolicyEditor {

  protected JTextField winsServersText;

  public WinsServerField(JCheckBox checkBox, JTextField winsServersText, ManagerApplet applet) {
    super(applet, checkBox);
    connectionSettings = new PortFieldSetting(checkBox, winsServersText, applet);
    this.winsServersText = winsServersText;
  }

  @Override
  protected Setting getPolicyFor(GroupPolicy gp) {
    return gp.getRequiredAttributes().getDnsAttributes().getWinsServer();
  }

  @Override
  public void writeToPolicy(TunnelGroup tunnel) {
    GroupPolicy gp = getGroupPolicy(tunnel);
    GroupPolicy dflt = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().get("DfltGrpPolicy");    
    // Example: policy inherits WINS and DfltGrpPolicy holds the same string as the trimmed field,
    // so nothing is written; any edit, or an explicit setting on the policy, goes through the
    // superclass write.
    if ((gp.getRequiredAttributes().getDnsAttributes().getWinsServer().isInherited()) &&
            dflt.getRequiredAttributes().getDnsAttributes().getWinsServer().getString().equals(winsServersText.getText().trim())) 
      return;
    super.writeToPolicy(tunnel);
  }

}
