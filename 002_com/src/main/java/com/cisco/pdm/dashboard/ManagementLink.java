/*
 * Builds a clickable management URL from saved properties. It uses https when the TLS property is
 * "true" and http otherwise, then appends the address and port as protocol + ip + ":" + port.
 */
package com.cisco.pdm.dashboard;

import com.cisco.pdm.monitor2.PropertiesSavable;
import com.cisco.ui.widgets.HyperlinkLabel;

import java.net.URL;
import java.util.Properties;

public class ManagementLink extends HyperlinkLabel implements PropertiesSavable {
   @Override
   public void save(Properties data) {
      String ip = data.getProperty("Mgmt IP addr:");
      String port = data.getProperty("Mgmt web ports:");
      String tlsEnabled = data.getProperty("Mgmt TLS enabled:");
      // All three properties must be present and the address and port must be non-empty, or the
      // link is left unchanged.
      if (ip != null && !ip.isEmpty() && port != null && !port.isEmpty() && tlsEnabled != null) {
         String protocol = "http://";
         if (tlsEnabled.equals("true")) {
            protocol = "https://";
         }

         String url = protocol + ip + ":" + port;
         // Skips the update when the text already matches. If URL parsing fails, the new text
         // stays set even though the link is not updated.
         if (!url.equals(this.getText())) {
            try {
               this.setText(url);
               this.setLink(new URL(url));
            } catch (Exception ex) {
               ex.printStackTrace();
            }

         }
      }
   }
}
