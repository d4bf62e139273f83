/*
 * Editor page that shows an LdapPanel and builds RadiusServerHost models. The constructor fills
 * the retry and match-mode combos; populate copies the ports, key, common password, retry
 * interval, match mode, attributes and MS-CHAPv2 flag of a host into the panel; validate adds
 * port, key and attribute checks to the base checks; applyChanges writes the same values into the
 * host the base class creates.
 */
package com.cisco.pdm.aaa;

import com.cisco.common.util.OptionMap;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.RadiusServerHost;
import com.cisco.pdm.pdmdata.model.MapAttribute;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

class LdapServerEditor extends AaaServerEditor {

   // the options for the matchmode
   public static final OptionMap matchModeOptions = new OptionMap(
         new String[][]{
            {"-- Detect Automatically --", "auto-detect"},
            {"Standard", RadiusServerHost.MATCH_MODE_STANDARD},
            {"Wildcard", "wildcard"}
         });

   LdapServerEditor(AaaServerGroup group) {

      super(group, new LdapPanel());
      LdapPanel view = (LdapPanel) this.view;
      populateSecondsCombo(view.retryIntervalCombo);
      matchModeOptions.fill(view.matchModeCombo);
   }

   @Override
   public boolean validate() {

      if (!super.validate()) {
         return false;
      }
      LdapPanel view = (LdapPanel) this.view;
      // The port fields are checked with 1645 and 1646; applyChanges parses both with
      // Integer.parseInt, so they must pass here.
      if (!InputValidator.validateIntField(view, view.authPortField, 1645)) {
         return false;
      }
      if (!InputValidator.validateIntField(view, view.acctPortField, 1646)) {
         return false;
      }

      // The key text is only checked, with 128 and 5, when its key id is 0; with any other id the
      // check is skipped.
      if (view.keyField.getKeyId() == 0) {
         if (!InputValidator.validateInputField(view,
                 view.keyField, 128, 5)) {
            return false;
         }
      }
      // The common password follows the same rule as the key: only checked when its key id is 0.
      if (view.commonPasswordField.getKeyId() == 0) {
         if (!InputValidator.validateInputField(view,
                 view.commonPasswordField, 128, 5)) {
            return false;
         }
      }
      if (DynamicAuthSupport.isSupported()) {
         if (!DynamicAuthSupport.validateAttributes(view.attributesPanel)) {
            return false;
         }
      }
      // This runs after every other check, so the notice about unencrypted mode shows only when
      // all of them passed, and it does not stop the save.
      String keyvalue = new String(view.keyField.getPassword()).trim();
      if (keyvalue.length() == 0) {
         MessageDialogs.showMessage(view, "Since no encryption key was entered, the unencrypted mode will be used. ", 1);
      }
      return true;
   }

   @Override
   public void applyChanges() {

      super.applyChanges();
      LdapPanel view = (LdapPanel) this.view;
      // The cast holds because createModel here returns a RadiusServerHost.
      RadiusServerHost server = (RadiusServerHost) newServer;
      server.setAuthPort(Integer.parseInt(view.authPortField.getText()));
      server.setAcctPort(Integer.parseInt(view.acctPortField.getText()));
      server.setRetryInterval(getSelectedSeconds(view.retryIntervalCombo));
      // Key and common password are stored trimmed, so surrounding spaces typed in the panel are
      // dropped.
      server.setKey(new String(view.keyField.getPassword()).trim());
      server.setKeyId(view.keyField.getKeyId());
      server.setCommonPassword(new String(view.commonPasswordField.getPassword()).trim());
      server.setCommonPasswordKeyId(view.commonPasswordField.getKeyId());
      server.setAclNetmaskConvert(matchModeOptions.getSelectedValue(view.matchModeCombo));
      // Attributes are copied here without the DynamicAuthSupport.isSupported test that validate
      // applies.
      server.getCommandSettings().putAll(DynamicAuthSupport.readAttributes(view.attributesPanel));
      server.setMschapV2Capable(view.mschapV2Check.isSelected());
   }

   @Override
   public void populate(int closeOption, Object server, Object device) {

      super.populate(closeOption, server, null);
      LdapPanel view = (LdapPanel) this.view;
      RadiusServerHost oldServer;
      if (this.oldServer != null) {
         oldServer = (RadiusServerHost) this.oldServer;
      } else {
         // When adding, a newly built host supplies the initial port, key, retry and attribute
         // values shown.
         oldServer = new RadiusServerHost("1.1.1.1", "dummy");
      }
      view.authPortField.setText("" + oldServer.getAuthPort());
      view.acctPortField.setText("" + oldServer.getAcctPort());
      // The retry interval is selected by label text, so 5 selects "5 seconds".
      view.retryIntervalCombo.setSelectedItem(secondsLabel(oldServer.getRetryInterval()));
      view.keyField.setText(oldServer.getKey());
      view.keyField.setKeyId(oldServer.getKeyType());
      view.commonPasswordField.setText(oldServer.getCommonPassword());
      view.commonPasswordField.setKeyId(oldServer.getCommonPasswordKeyId());
      matchModeOptions.setSelectedValue(
              view.matchModeCombo, oldServer.getAclNetmaskConvert());
      // The panel gets a clone, not oldServer's own settings map object.
      DynamicAuthSupport.showAttributes((MapAttribute) oldServer.getCommandSettings().clone(),
              view.attributesPanel);
      view.mschapV2Check.setSelected(oldServer.isMschapv2Capable());
   }

   @Override
   protected AaaServerHost createModel(String name, String iface) {
      return new RadiusServerHost(name, iface);
   }
}
