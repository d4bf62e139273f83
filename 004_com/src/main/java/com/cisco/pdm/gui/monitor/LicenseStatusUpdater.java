package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.pdmdata.FirewallConfig;

/**
 * Updates the license usage labels of the user licenses panel.
 */
public class LicenseStatusUpdater
{
         private static final String LICENSES_IN_USE_LABEL = "Number of Licenses in Use: ";
      private static final String LICENSES_AVAILABLE_LABEL = "Number of Licenses Available: ";

      public void update(UserLicensesPanel userLicensesPanel) {
         updateLabels(userLicensesPanel);
      }

      /**
       * Reads the license limit and local-host count from the device and writes both labels.
       */
      public void updateLabels(UserLicensesPanel userLicensesPanel) {
         String available = "";
         String localHostCount = "";
         FirewallConfig config = FirewallConfig.getCurrentFirewall();
         String limit = config.getRuleHolder().getInsideHosts();
         // Any limit containing "Unlimited" is shown as "unlimited".
         if(limit.indexOf("Unlimited")!=-1) {
             limit="unlimited";
         }
         userLicensesPanel.availableLabel.setText(LICENSES_AVAILABLE_LABEL + limit);
         localHostCount = config.executeCommand("show local-host");
         // Null or empty output is shown as 0.
         if(localHostCount == null || localHostCount.length() == 0 ) {
            localHostCount = "0";
         } else {
            // The count sits after the first ": " and ends at the next whitespace or end of text, so
            // "x: 12 y" gives "12". With no colon past index 0, the whole output is shown.
            int i = localHostCount.indexOf(':');
            if(i>0) {
               localHostCount = localHostCount.substring(i+2);
               localHostCount = localHostCount.split("\\s", 2)[0].trim();   
            }
         }
        userLicensesPanel.inUseLabel.setText(LICENSES_IN_USE_LABEL + localHostCount);
      }

}
