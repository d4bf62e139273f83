/*
 * Editor page for RadiusServer hosts on a RadiusPanel: on top of the base name, interface and
 * timeout handling it adds the server port, the key and, where DynamicAuthSupport reports support,
 * the dynamic authorization attributes, in populate, validate and applyChanges alike.
 */
package com.cisco.pdm.aaa;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.RadiusServer;
import com.cisco.pdm.pdmdata.model.MapAttribute;
import com.cisco.pdm.ui.InputValidator;

class RadiusServerEditor extends AaaServerEditor {

   RadiusServerEditor(AaaServerGroup group) {

      super(group, new RadiusPanel());
   }

   @Override
   public boolean validate() {

      if (!super.validate()) {
         return false;
      }
      RadiusPanel view = (RadiusPanel) this.view;

      // The port passed for the port field check comes from the group's protocol.
      int port = AuthServerGroups.getDefaultPort(serverGroup.getProtocol());

      if (!InputValidator.validateIntField(view, view.serverPortField, port)) {
         return false;
      }

      // The key text is only checked, with 128 and 5, when its key id is 0.
      if (view.keyField.getKeyId() == 0) {
         if (!InputValidator.validateInputField(view,
                 view.keyField, 128, 5)) {
            return false;
         }
      }
      if (DynamicAuthSupport.isSupported()) {
         if (!DynamicAuthSupport.validateAttributes(view.attributesPanel)) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void applyChanges() {

      super.applyChanges();
      RadiusPanel view = (RadiusPanel) this.view;
      RadiusServer server = (RadiusServer) newServer;
      server.setServerPort(Integer.parseInt(view.serverPortField.getText()));
      // Unlike LdapServerEditor, the key is stored as typed, without trimming.
      server.setKeyValue(new String(view.keyField.getPassword()));
      server.setKeyId(view.keyField.getKeyId());

      if (DynamicAuthSupport.isSupported()) {
         server.getAttributeMap().putAll(DynamicAuthSupport.readAttributes(view.attributesPanel));
      }
   }

   @Override
   public void populate(int closeOption, Object server, Object device) {

      super.populate(closeOption, server, null);
      RadiusPanel view = (RadiusPanel) this.view;
      RadiusServer oldServer;
      if (this.oldServer != null) {
         oldServer = (RadiusServer) this.oldServer;
      } else {
         // When adding, a new RadiusServer supplies the initial port and key shown.
         oldServer = new RadiusServer("1.1.1.1", "dummy");
      }
      view.serverPortField.setText("" + oldServer.getServerPort());
      view.keyField.setText(oldServer.getKeyValue());
      view.keyField.setKeyId(oldServer.getKeyId());
      if (DynamicAuthSupport.isSupported()) {
         // The panel gets a clone, not oldServer's own attribute map object.
         DynamicAuthSupport.showAttributes((MapAttribute) oldServer.getAttributeMap().clone(), view.attributesPanel);
      }
   }

   @Override
   protected AaaServerHost createModel(String name, String iface) {
      return new RadiusServer(name, iface);
   }
}
