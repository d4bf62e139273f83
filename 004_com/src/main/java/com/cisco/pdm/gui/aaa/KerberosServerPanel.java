/*
 * Edits one Kerberos host of a server group, adding port, retry interval and realm to the shared
 * host dialog. pdmValidate, applyChanges and setEntry each call the base version first and then
 * handle the Kerberos fields, casting dialogPanel to KerberosPanel and the server to
 * KerberosAuthServer. createServer supplies the server type those casts expect.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.auth.KerberosAuthServer;

class KerberosServerPanel extends AaaServerDialog {

   KerberosServerPanel(AaaServerGroup serverGroup) {
      super(serverGroup, new KerberosPanel());
      // The retry combo gets its labels from populateSecondsBox, and setEntry later selects one
      // through secondsLabel, so both must produce the same wording.
      populateSecondsBox(((KerberosPanel)dialogPanel).retryCombo);
   }

   public boolean pdmValidate() {
      if (! super.pdmValidate())
         return false;

      KerberosPanel dialogPanel = (KerberosPanel)this.dialogPanel;

      if (! FeatureFlags.validateTextInput(dialogPanel, dialogPanel.realmField, 64))
         return false;

      // The port is checked with the group protocol's default port passed in.
      if (! FeatureFlags.validateTextField(dialogPanel, dialogPanel.portField,
            AuthManager.getDefaultPort(serverGroup.getProtocol())))
         return false;

      // Warn the user if the Kerberos Realm is not in all uppercase. Most Kerberos servers require
      // the realm name to be in all uppercase to successfully authenticate.
      String realmName = dialogPanel.realmField.getText().trim();

      // A realm containing any lowercase letter only triggers a warning; the method still returns
      // true.
      if (!realmName.equals(realmName.toUpperCase())) {
         PromptDialog.displayMessage(dialogPanel, "The Kerberos realm name is not all uppercase. "
               + "Most kerberos servers require the realm to be in all uppercase. "
               + "Authentication might fail if the realm name is not in all uppercase.",
               1);
      }

      return true;
   }

   public void applyChanges() {
      super.applyChanges();
  
      KerberosPanel dialogPanel = (KerberosPanel)this.dialogPanel;
      KerberosAuthServer kerberosServer = (KerberosAuthServer)this.editedServer;
       
      // The trimmed text is parsed directly, so this relies on pdmValidate having accepted the
      // port first.
      int portNumber =  Integer.parseInt(dialogPanel.portField.getText().trim());
      kerberosServer.setServerPort(portNumber);
     
      int retryInterval = selectedSeconds(dialogPanel.retryCombo);
      kerberosServer.setRetryInterval(retryInterval);
     
      String realm = dialogPanel.realmField.getText().trim();
      kerberosServer.setRealm(realm);
   }

   public void setEntry(Object entry) {
      super.setEntry(entry);

      KerberosPanel dialogPanel = (KerberosPanel)this.dialogPanel;
      KerberosAuthServer original;
      if (originalServer != null)
         original = (KerberosAuthServer)originalServer;
      else {
         // For a new host, a throwaway server supplies the default port, retry interval and realm
         // shown in the form.
         original = new KerberosAuthServer("1.1.1.1", "dummy");
      }

      int portNumber = original.getServerPort();
      dialogPanel.portField.setText("" + portNumber);
     
      int retryInterval = original.getRetryInterval();
      // If the label is not among the combo's items, a non-editable JComboBox keeps its current
      // selection.
      dialogPanel.retryCombo.setSelectedItem(secondsLabel(retryInterval));
     
      String realm = original.getRealm();
      dialogPanel.realmField.setText(realm);
   }

   protected AaaServerHost createServer(String host, String interfaceName) {
      return new KerberosAuthServer(host, interfaceName);
   }
}
