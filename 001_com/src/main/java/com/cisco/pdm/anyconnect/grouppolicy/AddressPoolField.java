/*
 * Binds a checkbox and text field to the default-domain DNS attribute of the group policy tied to
 * a tunnel group, with a DefaultDomainEditor doing the per-field work for the inherited editor
 * logic. Reading first runs the superclass read. If the field is still blank and suppressDefault
 * is off, it then shows the built-in value. Writing is skipped while the policy still inherits the
 * domain and the typed text matches DfltGrpPolicy's domain, so an untouched inherited value is not
 * stored as an explicit one.
 */
package com.cisco.pdm.anyconnect.grouppolicy;

import com.cisco.pdm.vpn.grouppolicy.ui.DefaultDomainEditor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class AddressPoolField extends AbstractGroupPolicyEditor {

  protected JTextField addressPoolText;
  /**
   * When true, readFromPolicy returns right after the superclass read, so a blank field stays
   * blank instead of getting the built-in domain.
   */
  protected boolean suppressDefault = false;

  public AddressPoolField(JCheckBox checkBox, JTextField addressPoolText, ManagerApplet applet) {
    super(applet, checkBox);
    connectionSettings = new DefaultDomainEditor(checkBox, addressPoolText, applet);
    this.addressPoolText = addressPoolText;
  }

  @Override
  protected Setting getPolicyFor(GroupPolicy gp) {
    return gp.getRequiredAttributes().getDnsAttributes().getDefaultDomain();
  }

  @Override
  public void readFromPolicy(TunnelGroup tunnel) {
    super.readFromPolicy(tunnel);
    if (suppressDefault)
      return;
    if (addressPoolText.getText().trim().length() == 0) {
      // A throwaway policy built here supplies the built-in default domain, and that value is
      // shown only when it is not marked inherited.
      GroupPolicy dummy = new GroupPolicy("dummy");
      Setting.StringSetting setting = dummy.getRequiredAttributes().getDnsAttributes().getDefaultDomain();
      if (!setting.isInherited()) {
        // Field is empty: show the default value
        addressPoolText.setText(setting.getString());
      }
    }
  }

  @Override
  public void writeToPolicy(TunnelGroup tunnel) {
    GroupPolicy gp = getGroupPolicy(tunnel);
    GroupPolicy dflt = MainFrameController.currentDevice().getFeatureConfig().getGroupPolicies().get("DfltGrpPolicy");    
    // Both conditions must hold to skip: for example, an inherited domain with DfltGrpPolicy
    // holding the same string as the trimmed field text writes nothing, while any edit or a
    // non-inherited setting falls through to the normal write.
    if ((gp.getRequiredAttributes().getDnsAttributes().getDefaultDomain().isInherited()) &&
            dflt.getRequiredAttributes().getDnsAttributes().getDefaultDomain().getString().equals(addressPoolText.getText().trim()))
      return;
    super.writeToPolicy(tunnel);
  }

}
