/*
 * Builds the import or export command for one AnyConnect customization object. The constructor
 * fills the panel's platform combo. getMessagePattern then reads the name field and the chosen
 * platform and composes command text that ends in a {0} slot.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

public class AnyConnectCustomization extends ImportExportHandler {
   public String displayName;
   public String type;
   public String platform;
   public String[] platforms;

   public AnyConnectCustomization(String command, String type, ManagerApplet context) {
      super(command, context);
      // The 64-bit Linux entry is null when the device lacks the checked feature. addPlatforms
      // skips null entries, so the combo lists five or six platforms.
      this.platforms = new String[]{"win ", "win-mobile", "linux", isPlatform64Supported()?"linux-64":null, "mac-powerpc", "mac-intel"};
      this.type = type;
      this.panel = new ResourceDetailsPanel(this.fileChooser.getPanel(), this.type);
      this.addPlatforms(this.type);
   }

   private void addPlatforms(String resourceType) {
      for(int index = 0; index < this.platforms.length; ++index) {
         if(this.platforms[index] != null) {
            ((ResourceDetailsPanel)this.panel).getPlatformCombo().addItem(this.platforms[index]);
         }
      }

   }

   @Override
   public InputPanel getPanel() {
      return (ResourceDetailsPanel)this.panel;
   }

   @Override
   public String getMessagePattern() {
      // Also stores the name and platform in the public fields as a side effect. With type
      // "binary", platform "linux" and name "a", the result is the direction followed by " type
      // binary platform linux name a {0}".
      this.displayName = ((ResourceDetailsPanel)this.panel).getTextField().getText().trim();
      this.platform = ((ResourceDetailsPanel)this.panel).getPlatformCombo().getSelectedItem().toString().trim();
      return this.direction + " type " + this.type + " platform " + this.platform + " name " + this.displayName + " {0}";
   }

   @Override
   protected String getEntryName() {
      return ((ResourceDetailsPanel)this.panel).getTextField().getText().trim();
   }

   @Override
   public String getCaption() {
      // Any type other than "resource" or "binary" gets the install caption.
      return this.type.equals("resource")?"anyconnect_cust_resources":(this.type.equals("binary")?"anyconnect_cust_binary":"anyconnect_cust_install");
   }

   private static final boolean isPlatform64Supported() {
      return MainFrameController.getCurrentDevice().hasFeature(258);
   }
}
