/*
 * Binds a check box to one bit of the device settings flags. Leaving the box clear means the user
 * must first confirm that interface access lists will still filter inbound IPsec sessions before
 * validation passes.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.pdmdata.settings.DeviceSettings;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.vpn.wizard.VpnWizardContext;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.items.StepBinding;

import javax.swing.JCheckBox;

class BypassAclStep extends StepBinding {
   private JCheckBox checkBox;

   public BypassAclStep(VpnWizardContext config, JCheckBox box) {
      super(config);
      this.checkBox = box;
   }

   @Override
   public void apply() {
      DeviceSettings settings = AsdmMainWindow.getFirePowerDevice().getDeviceContext().getSettings();
      // The flags are read, changed and written back as a whole, so every other bit in the
      // settings byte keeps its value.
      byte flags = settings.getFlags();
      // Bit value 4 is the bypass-interface-access-list flag.
      if(this.checkBox.isSelected()) {
         flags = (byte)(flags | 4);
      } else {
         // -5 has every bit set except the one worth 4, so the AND clears only that bit; for
         // example flags 0x0F become 0x0B.
         flags = (byte)(flags & -5);
      }

      settings.setFlags(flags);
   }

   @Override
   public boolean validate() {
      // A checked box needs no confirmation.
      if(this.checkBox.isSelected()) {
         return true;
      } else {
         String message = "Inbound IPsec sessions will be filtered by interface access lists. Please make sure you have an access list to the ingress interface that permits IPsec packets from all IPsec peers. \n Do you want to continue?";
         int ans = DialogHelper.askYesNo(this.checkBox, "Site-to-Site VPN Wizard", message, 1, "Yes", "No", (String)null, (String)null, (String)null);
         // Only a dialog result of 1 lets validation pass; any other result puts focus back on the
         // check box so the user can change it.
         if(ans != 1) {
            this.checkBox.requestFocus();
            return false;
         } else {
            return true;
         }
      }
   }
}
