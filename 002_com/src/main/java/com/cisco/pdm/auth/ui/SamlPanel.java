/*
 * Edits a connection's SAML identity provider choice and, when the device has feature 418, its
 * external-browser flag. trustpointCombo holds a "--- None ---" entry followed by the keys of
 * identity providers that are fully configured. loadFromConnection selects the provider stored in
 * the connection's LDAP attributes, and saveToConnection writes the selection back, with null for
 * the None entry. Choosing None disables the external-browser checkbox. The manage button opens
 * the SSO server dialog and rebuilds the list.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.webvpn.SamlIdp;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.remoteaccess.advanced.SsoServerDialog;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class SamlPanel extends BaseEditor {
   protected final JComboBox trustpointCombo;
   protected final JButton manageButton;
   /**
    * Null unless the four-argument constructor is used; setExternalBrowserEnabled,
    * loadFromConnection and saveToConnection each check for that.
    */
   protected JCheckBox externalBrowserCheck;

   public SamlPanel(JComboBox trustpointCombo, JButton manageButton, ManagerApplet context) {
      super(context);
      this.trustpointCombo = trustpointCombo;
      trustpointCombo.setSelectedIndex(-1);
      this.manageButton = manageButton;
      this.addRelatedComponent(trustpointCombo);
      this.addRelatedComponent(manageButton);
      this.populateTrustpoints();
      // Registered after populateTrustpoints, so the items added while building the list are not
      // handled here.
      trustpointCombo.addItemListener(new ItemListener() {
         @Override
         public void itemStateChanged(ItemEvent e) {
            // 1 is ItemEvent.SELECTED, so deselection events are ignored and only the newly chosen
            // item sets the checkbox state.
            if (1 == e.getStateChange()) {
               String intf = e.getItem().toString();
               SamlPanel.this.findTrustpointForSelection(intf);
               // When the None entry is chosen the checkbox is disabled, and saveToConnection then
               // stores false because it reads isEnabled.
               if (intf != null && intf.equalsIgnoreCase("--- None ---")) {
                  SamlPanel.this.setExternalBrowserEnabled(false);
               } else {
                  SamlPanel.this.setExternalBrowserEnabled(true);
               }
            }

         }
      });
      this.manageButton.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            SamlPanel.this.refreshTrustpoints();
         }
      });
   }

   @Override
   public boolean canProceed(TunnelGroup connection) {
      // The deprecation notice appears only when the device version falls inside this range;
      // canProceed returns true in every case, so saving is never blocked.
      if (AsdmMainWindow.getFirePowerDevice().compareVersion(9.15F, 1, 0) >= 0 && AsdmMainWindow.getFirePowerDevice().compareVersion(9.16F, 1, 0) < 0) {
         MessageDialogs.showMessage(this.externalBrowserCheck, "The saml external-browser command is being deprecated and will be removed in a future release.", 1);
      }

      return true;
   }

   public SamlPanel(JComboBox trustpointCombo, JButton manageButton, ManagerApplet context, JCheckBox externalBrowserCheck) {
      this(trustpointCombo, manageButton, context);
      this.externalBrowserCheck = externalBrowserCheck;
   }

   private void setExternalBrowserEnabled(boolean enabled) {
      if (this.externalBrowserCheck != null) {
         this.externalBrowserCheck.setEnabled(enabled);
      }

   }

   private SamlIdp findTrustpointForSelection(String intf) {
      return this.findTrustpoint(intf);
   }

   private SamlIdp findTrustpoint(String id) {
      return (SamlIdp)AsdmMainWindow.getFirePowerDevice().getWebvpnConfig().getSamlIdps().getByKey(id);
   }

   /**
    * Turns a space-separated name into a comma-separated one; for example, "a b" becomes "a, b".
    */
   private static String formatMembers(SamlIdp trustpoint) {
      String members = trustpoint.getIdpName().toString();
      members = members.replaceAll(" ", ", ");
      return members;
   }

   @Override
   public void loadFromConnection(TunnelGroup connection) {
      // A null stored provider selects index 0, the None entry; a non-null key is passed to
      // setSelectedItem.
      String selection = connection.getLdapAttributes().getSamlProvider();
      this.trustpointCombo.setSelectedItem(selection);
      if (connection.getLdapAttributes().getSamlProvider() != null) {
         this.trustpointCombo.setSelectedItem(selection);
      } else {
         this.trustpointCombo.setSelectedIndex(0);
      }

      // Both feature 418 and the checkbox are needed before the external-browser flag is read.
      if (AsdmMainWindow.getFirePowerDevice().hasFeature(418) && this.externalBrowserCheck != null) {
         this.externalBrowserCheck.setSelected(connection.getLdapAttributes().isSamlExternalBrowser());
      }

   }

   @Override
   public void saveToConnection(TunnelGroup connection) {
      // Index 0 is the None entry and stores null. Any other index stores the item text, or an
      // empty string when nothing is selected (index -1).
      if (this.trustpointCombo.getSelectedIndex() != 0) {
         String providerID;
         if (this.trustpointCombo.getSelectedItem() != null) {
            providerID = this.trustpointCombo.getSelectedItem().toString();
         } else {
            providerID = "";
         }

         connection.getLdapAttributes().setSamlProvider(providerID);
         this.findTrustpoint(providerID);
      } else {
         connection.getLdapAttributes().setSamlProvider(null);
      }

      if (AsdmMainWindow.getFirePowerDevice().hasFeature(418)) {
         // A disabled checkbox, as after choosing None, saves false whatever its checked state.
         if (this.externalBrowserCheck != null && this.externalBrowserCheck.isEnabled()) {
            connection.getLdapAttributes().setSamlExternalBrowser(this.externalBrowserCheck.isSelected());
         } else {
            connection.getLdapAttributes().setSamlExternalBrowser(false);
         }
      }

   }

   // Only fully configured identity providers are listed.
   private void populateTrustpoints() {
      // Rebuilt from scratch with None first, so None is always at index 0, which
      // loadFromConnection and saveToConnection rely on.
      this.trustpointCombo.removeAllItems();
      this.trustpointCombo.addItem("--- None ---");
      Enumeration trustpoints = AsdmMainWindow.getFirePowerDevice().getWebvpnConfig().getSamlIdps().keys();

      while(trustpoints.hasMoreElements()) {
         SamlIdp trustpoint = this.findTrustpoint((String)trustpoints.nextElement());
         // A provider is listed only when its entity ID, sign-in URL and sign-out URL are
         // non-empty and, if it requires a trustpoint, that trustpoint is non-empty; a provider
         // with a blank sign-out URL, for example, is left out.
         if (!trustpoint.getEntityId().isEmpty() && !trustpoint.getSignInUrl().isEmpty() && !trustpoint.getSignOutUrl().isEmpty() && (!trustpoint.isTrustpointRequired() || !trustpoint.getTrustpoint().isEmpty())) {
            this.trustpointCombo.addItem(trustpoint.getObjectKey());
         }
      }

   }

   private void refreshTrustpoints() {
      // The current selection text, or "" when nothing is selected, is handed to the dialog. The
      // list is then rebuilt so providers changed there appear, and the key the dialog returns is
      // reselected only if it passed the filter.
      String selection = this.trustpointCombo.getSelectedItem() == null ? "" : this.trustpointCombo.getSelectedItem().toString();
      String trustpoint = SsoServerDialog.selectSsoServer(this.getContext(), selection);
      this.populateTrustpoints();

      for(int i = 0; i < this.trustpointCombo.getItemCount(); ++i) {
         if (trustpoint.equals(this.trustpointCombo.getItemAt(i))) {
            this.trustpointCombo.setSelectedItem(trustpoint);
         }
      }

   }

   @Override
   public String[] getSearchKeywords() {
      return new String[]{"saml", "SAML"};
   }
}
