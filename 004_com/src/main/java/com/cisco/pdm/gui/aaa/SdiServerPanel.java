/*
 * Edits one SDI host of a server group, adding port, retry interval, SDI version and a pre-5.0
 * slave address to the shared host dialog. pdmValidate, applyChanges and setEntry each call the
 * base version first and then handle the SDI fields; createServer supplies the SdiAuthServer type
 * the casts need. After an entry is loaded, the panel listens to the version combo, enabling the
 * slave field only for versions before 5.0 and keeping its text in savedHostName while it is
 * disabled.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AaaServerHost;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.auth.SdiAuthServer;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.gui.widgets.PromptDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SdiServerPanel extends AaaServerDialog implements ItemListener {
   
   /**
    * Pairs each display label with the internal version value stored on the server; getComboValue
    * and selectComboItem convert between the two.
    */
   private static final TranslationTable SDI_VERSIONS = new TranslationTable(new String[][] {
         {"SDI version 5.0", "sdi-5"},
         {"SDI versions prior to 5.0", "sdi-pre-5"},
      });
   
   // Used during changes to SDI version combo box state.
   private String savedHostName = "";
      
   SdiServerPanel(AaaServerGroup serverGroup) {
      super(serverGroup, new SdiPanel());

      SdiPanel dialogPanel = (SdiPanel)this.dialogPanel;
      populateSecondsBox(dialogPanel.retryCombo);
      SDI_VERSIONS.populateComboBox(dialogPanel.versionCombo);
   }

   public boolean pdmValidate() {
      if (! super.pdmValidate())
         return false;

      SdiPanel dialogPanel = (SdiPanel)this.dialogPanel;
      if (! FeatureFlags.validateTextField(dialogPanel, dialogPanel.portField,
            AuthManager.getDefaultPort(serverGroup.getProtocol())))
         return false;
      String hostName = dialogPanel.slaveIpField.getText().trim();
      // An empty slave address is allowed and skips the check; non-empty text must pass
      // validateIpAddress, whose non-null result is the message shown.
      if (hostName.length() > 0) {
         String msg = FirewallUtils.validateIpAddress(hostName, false);
         if (msg != null) {
            PromptDialog.displayMessage(dialogPanel, msg, 2);
            return false;
         }
      }

      return true;
   }

   public void applyChanges() {
      super.applyChanges();
  
      SdiPanel dialogPanel = (SdiPanel)this.dialogPanel;
      SdiAuthServer sdiServer = (SdiAuthServer)this.editedServer;
       
      int portNumber =  Integer.parseInt(dialogPanel.portField.getText().trim());
      sdiServer.setServerPort(portNumber);
     
      int retryInterval = selectedSeconds(dialogPanel.retryCombo);
      sdiServer.setRetryInterval(retryInterval);
     
      String version = SDI_VERSIONS.getComboValue(dialogPanel.versionCombo);
      sdiServer.setVersion(version);
     
      String slaveIp = dialogPanel.slaveIpField.getText().trim();
      // Stored trimmed; after version 5.0 is chosen in the combo the field has been cleared, so an
      // empty string is stored.
      sdiServer.setPreFiveSlave(slaveIp);
   }

   public void setEntry(Object entry) {
      super.setEntry(entry);

      SdiPanel dialogPanel = (SdiPanel)this.dialogPanel;
      SdiAuthServer original;
      if (originalServer != null)
         original = (SdiAuthServer)originalServer;
      else {
         original = new SdiAuthServer("1.1.1.1", "dummy");
      }

      int portNumber = original.getServerPort();
      dialogPanel.portField.setText("" + portNumber);
     
      int retryInterval = original.getRetryInterval();
      dialogPanel.retryCombo.setSelectedItem(secondsLabel(retryInterval));
     
      String version = original.getVersion();
      boolean isSdiPreFive = version.equals("sdi-pre-5");   
      SDI_VERSIONS.selectComboItem(dialogPanel.versionCombo, version);
     
      dialogPanel.slaveIpLabel.setEnabled(isSdiPreFive);
      dialogPanel.slaveIpField.setEnabled(isSdiPreFive);
      dialogPanel.slaveIpField.setText(original.getPreFiveSlave());     
      savedHostName = dialogPanel.slaveIpField.getText().trim();
         
      // Registered only after the version is selected above, so loading the entry does not run the
      // save-and-clear logic.
      dialogPanel.versionCombo.addItemListener(this);
   }

   protected AaaServerHost createServer(String host, String interfaceName) {
      return new SdiAuthServer(host, interfaceName);
   }

   public void itemStateChanged(ItemEvent e) {
      // A selection change fires DESELECTED for the old item and SELECTED for the new one; only
      // the latter is handled, so the logic runs once and reads the new selection.
      if (e.getStateChange() == ItemEvent.DESELECTED)
         return;
     
       // The version combo has changed.
       SdiPanel dialogPanel = (SdiPanel)this.dialogPanel;
      
       String version = SDI_VERSIONS.getComboValue(dialogPanel.versionCombo);
       boolean isPreFive = version.equals("sdi-pre-5");
       dialogPanel.slaveIpLabel.setEnabled(isPreFive);
       dialogPanel.slaveIpField.setEnabled(isPreFive);    
           
       if (isPreFive) {
          dialogPanel.slaveIpField.setText(savedHostName);
       }
       else {
          // Example: with slave text "host-a", choosing version 5.0 saves "host-a" and blanks the
          // field; choosing the earlier version again restores "host-a".
          savedHostName = dialogPanel.slaveIpField.getText().trim();
          dialogPanel.slaveIpField.setText("");
       }
   }
}
