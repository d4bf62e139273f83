/*
 * Selector step whose selector is a DH group editor, built from the shared masked password field
 * and the wizard model's peer interface, and kept in a field so getSelector returns that same
 * instance.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.authentication.ui.PreSharedKeyEditor;
import com.cisco.pdm.vpn.wizard.WizardDataModel;
import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.pdm.ui.vpn.ipsec.tunnel.DhGroupEditor;

class DhGroupStep extends SelectorStep {
   private DhGroupEditor dhGroupPanel;

   DhGroupStep(WizardDataModel wizard, MaskedPasswordField licensePanel) {
      super(wizard, licensePanel);
   }

   @Override
   protected PreSharedKeyEditor createSelector(MaskedPasswordField licensePanel) {
      // getSelector returns null until this method has run.
      this.dhGroupPanel = new DhGroupEditor(licensePanel, ((WizardDataModel)this.context).getPeerInterface());
      return this.dhGroupPanel;
   }

   @Override
   public DhGroupEditor getSelector() {
      return this.dhGroupPanel;
   }
}
