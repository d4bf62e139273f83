/*
 * Edits one host of a server group using NtDomainPanel for the form and NtAuthServer for the data,
 * adding a port and a domain to the shared host dialog. pdmValidate, applyChanges and setEntry
 * each call the base version first, and createServer supplies the NtAuthServer type their casts
 * require.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.auth.NtAuthServer;

class RadiusServerPanel2 extends AaaServerDialog {

   RadiusServerPanel2(AaaServerGroup serverGroup) {
      super(serverGroup, new NtDomainPanel());
   }

   public boolean pdmValidate() {
      if (! super.pdmValidate())
         return false;

      NtDomainPanel dialogPanel = (NtDomainPanel)this.dialogPanel;
      // The group protocol's default port is passed to the port check.
      int defaultPort = AuthManager.getDefaultPort(serverGroup.getProtocol());

      if (! FeatureFlags.validateTextField(dialogPanel, dialogPanel.portField, defaultPort))
         return false;

      if (! FeatureFlags.validateTextInput(dialogPanel, dialogPanel.controllerField, 15))
         return false;

      return true;
   }

   public void applyChanges() {
      super.applyChanges();

      NtDomainPanel dialogPanel = (NtDomainPanel)this.dialogPanel;
      NtAuthServer ntServer = (NtAuthServer)this.editedServer;

      // Parsed without trimming, so this relies on pdmValidate having accepted the text first.
      int portNumber = Integer.parseInt(dialogPanel.portField.getText());
      ntServer.setServerPort(portNumber);

      String domain = dialogPanel.controllerField.getText();
      ntServer.setDomain(domain);
   }

   public void setEntry(Object entry) {
      super.setEntry(entry);

      NtDomainPanel dialogPanel = (NtDomainPanel)this.dialogPanel;
      NtAuthServer original;
      if (originalServer != null)
         original = (NtAuthServer)originalServer;
      else {
         // Placeholder server so the fields show default values.
         original = new NtAuthServer("1.1.1.1", "dummy");
      }

      int portNumber = original.getServerPort();
      dialogPanel.portField.setText("" + portNumber);

      String domain = original.getDomain();
      dialogPanel.controllerField.setText(domain);
   }

   protected AaaServerHost createServer(String host, String interfaceName) {
      return new NtAuthServer(host, interfaceName);
   }
}
