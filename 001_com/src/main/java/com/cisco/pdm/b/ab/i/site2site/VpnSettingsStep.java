/*
 * A traffic step whose panel is an IkeKeyEditor built on the given masked password field.
 * createTrafficPanel stores the editor in peerSettings so that getTrafficPanel can return it with
 * the narrower IkeKeyEditor type.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.vpn.sitetosite.IkeKeyEditor;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

class VpnSettingsStep
        extends TrafficStepBase {

  private IkeKeyEditor peerSettings;

  VpnSettingsStep(WizardDataModel wizard, MaskedPasswordField pre) {
    super(wizard, pre);
  }

  @Override
  protected PreSharedKeyEditor createTrafficPanel(MaskedPasswordField pre) {
    peerSettings = new IkeKeyEditor(pre, ((WizardDataModel) model).getContext());
    return peerSettings;
  }

  @Override
  public IkeKeyEditor getTrafficPanel() {
    return peerSettings;
  }
}
