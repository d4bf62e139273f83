/*
 * A wizard step that copies a bypass check box into bit value 4 of the current device's sysopt
 * connection flags on leave. If the box is cleared, the user must confirm before the page is
 * accepted.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.wizard.page.WizardStep;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import javax.swing.JCheckBox;

class BypassAclStep
        extends WizardStep {

  private JCheckBox bypassCheckBox;

  public BypassAclStep(WizardDataModel wizard, JCheckBox bypassCheckBox) {
    super(wizard);
    this.bypassCheckBox = bypassCheckBox;
  }

  @Override
  public void onLeave() {
    SysoptSettings options = MainFrameController.currentDevice().getExtraSettings().getSysoptSettings();
    // Read-modify-write keeps the other bits. For example, flags 3 become 7 when the box is
    // checked and stay 3 when it is cleared.
    byte flags = options.getConnectionFlags();
    if (bypassCheckBox.isSelected()) {
      flags |= 4;
    } else {
      flags &= ~4;
    }
    options.setConnectionFlags(flags);
  }

  @Override
  public boolean isValid() {
    if (bypassCheckBox.isSelected()) {
      return true;
    }
    String message = "Inbound IPsec sessions will be filtered by interface access lists. Please make sure you have an access list to the ingress interface that permits IPsec packets from all IPsec peers. \n Do you want to continue?";
    // Any result other than RESULT_OK returns false and puts focus back on the check box, so the
    // page is not accepted.
    if (FrameDialog.showOptionResult(bypassCheckBox,
            "Site-to-Site VPN Wizard",
            message,
            1,
            "Yes",
            "No",
            null,
            null,
            null) != FrameDialog.RESULT_OK) {
      bypassCheckBox.requestFocus();
      return false;
    }
    return true;
  }
}
