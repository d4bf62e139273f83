/*
 * Base of the page that adds or edits one AAA server: a subclass supplies its panel and, through
 * createModel, the host type to build. The dialog calls populate with the host being edited (or
 * null), then validate, then applyChanges, which builds a new host in newServer from the field
 * values; isModified and getServer read that result. Each subclass step calls the super method
 * first and then handles its own panel fields. validateServerName is static so the same name and
 * duplicate checks can run from elsewhere.
 */
package com.cisco.pdm.aaa;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public abstract class AaaServerEditor implements ConfigPage {

   protected AaaServerHost oldServer;
   protected AaaServerHost newServer;
   protected AaaServerGroup serverGroup;
   protected BaseServerPanel view;
   /**
    * True when adding rather than editing; populate sets it, and it picks the dialog title and how
    * a duplicate host is judged.
    */
   protected boolean addMode;

   /**
    * With feature 394 a "None" entry is added and selected before the full interface list;
    * otherwise only routed interfaces are listed and there is no "None" entry for applyChanges to
    * map to an empty name.
    */
   AaaServerEditor(AaaServerGroup serverGroup, BaseServerPanel view) {
      this.view = view;
      this.serverGroup = serverGroup;
      if (MainFrameController.currentDevice().isFeatureEnabled(394)) {
         view.interfaceCombo.addItem("None");
         view.interfaceCombo.setSelectedIndex(0);
         AsdmDeviceUtils.populateInterfaceComboFull(MainFrameController.currentDevice(),
                 view.interfaceCombo, false, false);
      } else {
         AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(),
                 view.interfaceCombo);
      }
   }

   /**
    * Called on every applyChanges; the LdapServerEditor and RadiusServerEditor versions construct
    * a new host, so newServer is a different object from oldServer.
    */
   protected abstract AaaServerHost createModel(String name, String iface);

   @Override
   public String getDialogId() {
      return "ae_aaa_servers";
   }

   @Override
   public Object getServer() {
      return newServer;
   }

   @Override
   public String getTitle() {
      return (addMode ? "Add AAA Server" : "Edit AAA Server");
   }

   @Override
   public Component getComponent() {
      return view;
   }

   @Override
   public boolean isModified() {
      // newServer is only set by applyChanges, so this is meaningful only after it has run.
      return (!newServer.equals(oldServer));
   }

   @Override
   public boolean isComplete() {
      return true;
   }

   public static final boolean validateServerName(Object view, JTextField nameField,
           AaaServerGroup serverGroup, AaaServerHost oldServer,
           boolean addMode) {
      boolean isIPv4Adress = false;
      boolean ipv6Address = false;
      // Validate the input string.
      String serverName = nameField.getText().trim();

      isIPv4Adress = IpAddress.isValidIpv4(serverName);
      String dns = Utils.validateDnsName(serverName);
      // Where the device supports IPv6 hosts for the selected protocol,
      // validate the name as an IPv6 address.
      if (! isIPv4Adress && MainFrameController.currentDevice().isFeatureEnabled(359) && (serverGroup.getProtocol().equals("ldap") || serverGroup.getProtocol().equals("tacacs+")) ||
          MainFrameController.currentDevice().isFeatureEnabled(407) && serverGroup.getProtocol().equals("radius")) {
          // Since && binds tighter than ||, a radius group with feature 407 is tested for IPv6
          // even when the text already parsed as IPv4, while ldap and tacacs+ need feature 359 and
          // a non-IPv4 text.
          ipv6Address = IPv6Utils.isIPv6Address(serverName);
      }
      // If the entered server name is a valid address or DNS name, make sure
      // it is not already in the list of servers of the group.
      if (isIPv4Adress || dns == null || ipv6Address) {
         boolean exists = false;
         // From here on the name counts as a valid host.
         isIPv4Adress = true;
         // The lookup is by host string; in edit mode the match is compared by object identity, so
         // keeping a server's own name is not a duplicate.
         AaaServerHost existing = serverGroup.findServerByHost(serverName);
         if (addMode) {
         	exists = (existing != null);
         } else {
         	exists = (existing != null) && (existing != oldServer);
         }
         if (exists) {
         	InputValidator.showErrorAndFocus(view, nameField,
         			"Server " + serverName + " is already in the Server Group \""
         					+ serverGroup.getGroupTag() + "\".");
         	return false;
         }
      }

      // If the server name is no valid host while the device supports IPv6
      // hosts for the protocol, report an error.
      if ((! ipv6Address && ! isIPv4Adress) && ((MainFrameController.currentDevice().isFeatureEnabled(359) && (serverGroup.getProtocol().equals("ldap") || serverGroup.getProtocol().equals("tacacs+"))) ||
              (MainFrameController.currentDevice().isFeatureEnabled(407) && serverGroup.getProtocol().equals("radius")))) {
            // Every valid name was marked as IPv4 above, so this fires only for text that is
            // neither IPv4, a DNS name nor IPv6, and only where the protocol allows IPv6 hosts.
            InputValidator.showErrorAndFocus(view, nameField,
                  "The server name cannot be empty.");
            return false;
      }

      // IPv6 hosts are only allowed where the device supports them for the
      // protocol.
      if (ipv6Address) {
         if (! (MainFrameController.currentDevice().isFeatureEnabled(359) && (serverGroup.getProtocol().equals("ldap") || serverGroup.getProtocol().equals("tacacs+"))) &&
                  ! (MainFrameController.currentDevice().isFeatureEnabled(407) && serverGroup.getProtocol().equals("radius")) ) {
            InputValidator.showErrorAndFocus(view, nameField,
                     "aaa-server IPv6 host not allowed for the " + serverGroup.getProtocol() +
                     " protocol");
            return false;
         }
      }
      // If the entered value is neither a valid address nor a valid DNS
      // name, report it.
      else if (!isIPv4Adress && dns != null) {
         // Where the group has no IPv6 support, an invalid name skips the block above and lands
         // here, so this message spells out the DNS name rules.
         InputValidator.showErrorAndFocus(view, nameField,
            "Server Name or IP address is incorrect.  "
            + "The elements of a DNS name should be separated by '.'.  Each of its elements must start and end "
            + "with an alphanumeric character and contain only alphanumeric characters or hyphens. "
            + "A DNS name cannot exceed 128 characters.");
         return false;
      }
      return true;
   }

   @Override
   public boolean validate() {

      if (!validateServerName(view, view.serverAddressField, serverGroup,
              oldServer, addMode)) {
         return false;
      }
      // The timeout field is checked with 1, 300 and 10; applyChanges parses it with
      // Integer.parseInt, so it must pass here first.
      if (!InputValidator.validateLongFieldWithDefault(view, view.timeoutField, 1L, 300L, 10L)) {
         return false;
      }
      return true;
   }

   @Override
   public void applyChanges() {
      String name = view.serverAddressField.getText();
      String iface = "";
      // A "None" choice becomes an empty interface name, not the text None.
      if (!view.interfaceCombo.getSelectedItem().toString().equals("None")) {
         iface = view.interfaceCombo.getSelectedItem().toString();
      }
      newServer = createModel(name, iface);
      newServer.setTimeout(Integer.parseInt(view.timeoutField.getText()));
   }

   @Override
   public void populate(int closeOption, Object server, Object device) {

      oldServer = (AaaServerHost) server;
      // Any close option other than 2 counts as adding.
      addMode = (closeOption != 2);
      view.serverGroupLabel.setText(serverGroup.getGroupTag());
      if (oldServer == null) {
         // When adding, only the timeout is filled, with the group default; the name and interface
         // fields keep their current contents.
         view.timeoutField.setText("" + AuthServerGroups.getDefaultServerTimeout());
      } else {
         view.interfaceCombo.setSelectedItem(oldServer.getInterfaceName());
         view.serverAddressField.setText(oldServer.getHost());
         view.timeoutField.setText("" + oldServer.getTimeout());
      }
   }

   protected static void populateSecondsCombo(JComboBox combo) {
      combo.removeAllItems();
      int seconds;
      // Items go in as 1 to 10 seconds, so index i holds i + 1 seconds; getSelectedSeconds relies
      // on this order.
      for (seconds = 1; seconds <= 10; seconds++) {
         combo.addItem(secondsLabel(seconds));
      }
   }

   public static final String secondsLabel(int seconds) {
      String str = seconds + " second";
      // Singular only for 1 or less: 1 gives "1 second", 3 gives "3 seconds"; the combos are
      // filled and selected by this exact text.
      return (seconds <= 1 ? str : str + 's');
   }

   public static final int getSelectedSeconds(JComboBox combo) {
      // Index 0 gives 1 second; with nothing selected the index is -1 and the result 0.
      return combo.getSelectedIndex() + 1;
   }
}
