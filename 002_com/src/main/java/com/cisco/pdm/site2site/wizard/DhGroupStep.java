package com.cisco.pdm.site2site.wizard;

import com.cisco.gui.swing.controls.panels.LicensePanel;
import com.cisco.pdm.auth.ui.PreSharedKeyEditor;
import com.cisco.pdm.ui.vpn.ipsec.tunnel.DhGroupEditor;
import com.cisco.pdm.ui.vpn.wizard.VpnWizardContext;

/**
 * Selector step whose editor is a DhGroupEditor built for the wizard's peer interface.
 */
class DhGroupStep extends SelectorStep {
   private DhGroupEditor dhGroupPanel;

   DhGroupStep(VpnWizardContext wizard, LicensePanel licensePanel) {
      super(wizard, licensePanel);
   }

   @Override
   protected PreSharedKeyEditor createSelector(LicensePanel licensePanel) {
      // The editor is kept in a field so that getSelector returns this same instance. Before this
      // method runs, getSelector returns null.
      this.dhGroupPanel = new DhGroupEditor(licensePanel, ((VpnWizardContext)this.context).getPeerInterface());
      return this.dhGroupPanel;
   }

   @Override
   public DhGroupEditor getSelector() {
      return this.dhGroupPanel;
   }
}
