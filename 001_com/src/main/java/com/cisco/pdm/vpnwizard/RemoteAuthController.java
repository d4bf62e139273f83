/*
 * Configures a TunnelSettingsPanel for remote-access client authentication and tunnel-group
 * naming. The authentication inputs go to one helper chosen at construction: an
 * IpsecAuthController on the peer panel when useAuthChain is false, or an AuthActionHandler on the
 * local-auth panel when it is true. Only that helper is created, so each getter works only in its
 * matching mode. onChange, reached through the IpsecAuthController callback and through setActive,
 * switches the tunnel-group field between the fixed DefaultRAGroup name and free entry. validate
 * then checks the helper, the field length and clashes with existing tunnel groups.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

public class RemoteAuthController implements AuthChangeListener
{
   /**
    * The one-argument form selects the IpsecAuthController mode with no applet.
    */
   public RemoteAuthController(TunnelSettingsPanel parent)
   {
      this(parent, null, false);
   }

   public RemoteAuthController(TunnelSettingsPanel parentPanel, 
                               ManagerApplet nclass, 
                               boolean useAuthChain)
   {
      owner = parentPanel;
      remoteAccess = useAuthChain;
      // Registering this object as the callback lets the auth controller trigger onChange when its
      // selection changes.
      if (!useAuthChain) {
         defaultAuth = new IpsecAuthController(parentPanel.peerPanel);
         defaultAuth.setCallback(this);
      } else {
         certAuth = new AuthActionHandler(parentPanel.localAuthPanel, nclass);
      }

      owner.titleLabel.setText("  VPN Client Authentication Method and Tunnel Group Name");
      owner.description.setText
         (MessageDialogs.formatWithProductName(
            "The {0} allows you to group remote access tunnel users based on " +
            "common connection parameters and client attributes configured in " +
            "the subsequent screens.  Configure authentication method and tunnel " +
            "group for this remote connection.  Use the same tunnel group name for " +
            "the device and the remote client."));

      owner.pskNote.setText
        ("For VPN clients using L2TP over IPsec with pre-shared key authentication, " +
         "DefaultRAGroup tunnel group must be used.");
      // The note starts hidden and the field disabled; only chain mode enables the field here,
      // while the other mode waits for onChange.
      owner.pskNote.setVisible(false);
      owner.tunnelGroupField.setEnabled(false);

      if (remoteAccess) {
         owner.tunnelGroupField.setEnabled(true);
      }

      owner.peerIpField.setVisible(false);
      owner.peerIpLabel.setVisible(false);
   } //Ctor()

   /**
    * Resets whichever helper was created at construction.
    */
   public void applyDefaults()
   {
      if (!remoteAccess) {
         defaultAuth.reset();
      } else {
         certAuth.resetForm();
      }
   } //applyDefaults()

   /**
    * Runs onChange at once so the field reflects the new state.
    */
   public void setActive(boolean isActive)
   {
      active = isActive;
      onChange();
   } //setActive()

   /**
    * Takes effect only at the next onChange or validate.
    */
   public void setExistingGroup(boolean isExisting)
   {
      existingGroup = isExisting;      
   }

   @Override
   public void onChange()
   {
      // When inactive or reusing an existing group, the field is editable, and a DefaultRAGroup
      // value left over from the forced case is cleared.
      if (!active || existingGroup) {
         owner.tunnelGroupField.setEnabled(true);
         owner.pskNote.setVisible(false);
         if (owner.tunnelGroupField.getText().equals("DefaultRAGroup")) {
            owner.tunnelGroupField.setText("");
         }
      } else {
         owner.pskNote.setVisible(true);

         // For an active new group, a true isRsaSigSelected locks the name to DefaultRAGroup, and
         // otherwise the field is emptied and left editable; the note is shown in both cases.
         if (defaultAuth.isRsaSigSelected()) {
            owner.tunnelGroupField.setEnabled(false);
            owner.tunnelGroupField.setText("DefaultRAGroup");
         } else {
            owner.tunnelGroupField.setEnabled(true);
            owner.tunnelGroupField.setText("");
         }

         owner.revalidate();
      }
   } //onChange()

   /**
    * Checks run in order and stop at the first failure. A name already in use passes only when
    * active is true, isDefaultGroup is true and existingGroup is false; for example, an active new
    * group with isRsaSigSelected true and a DefaultRAGroup entry already configured is accepted.
    */
   public boolean validate()
   {
      if (!remoteAccess && !defaultAuth.validateInput()) {
         return false;
      }

      if (remoteAccess && !certAuth.isValid()) {
         return false;
      }

      TunnelGroupList groupList = MainFrameController.currentDevice().getFeatureConfig().getAuthSettings();
      String newTunnelName = owner.tunnelGroupField.getText().trim();

      // 65 is the limit passed to the length check; on failure this method returns without a
      // further message.
      if (!MessageDialogs.validateInputFieldMaxLength(this, owner.tunnelGroupField, 65)) {
         return false;  //field too long
      }

      if (groupList.getEntry(newTunnelName) != null) {         
         if (!active || !isDefaultGroup() || existingGroup) {
            StandardDialog2.showMessage
               (owner, 
                "A tunnel group with the name " + newTunnelName + " is already configured", 
                2);
            owner.tunnelGroupField.requestFocus();
            return false;
         }
      }

      return true;
   } //validate()

   /**
    * Reads the IpsecAuthController, so it needs the non-chain mode.
    */
   public boolean isAuthConfigured()
   {
      return defaultAuth.isCertificateSelected();
   } //isAuthConfigured()

   public String getGroupName()
   {
      return owner.tunnelGroupField.getText().trim();
   } //getGroupName()

   public boolean isDefaultGroup()
   {
      return defaultAuth.isRsaSigSelected();
   } //isDefaultGroup()

   public String getDefaultPresharedKey()
   {
      return defaultAuth.getPresharedKey();
   }

   public String getDefaultCertName()
   {
      return defaultAuth.getSelectedTrustpoint();
   }

   public String getDefaultSigningAlgorithm()
   {
      return defaultAuth.getSignatureAlgorithm();
   }

   /**
    * This getter and the ones below read the AuthActionHandler, so they need chain mode.
    */
   public String getCertPresharedKey()
   {
      return certAuth.getPresharedKey();
   }

   public boolean isCertAuthEnabled()
   {
      return certAuth.isCertAuthEnabled();
   }

   /**
    * Reports the EAP check box state.
    */
   public boolean isPresharedAuthEnabled()
   {
      return certAuth.isEapEnabled();
   }

   public boolean isEapIdentityEnabled()
   {
      return certAuth.isEapIdentityEnabled();
   }

   public boolean isLocalAuthEnabled()
   {
      return certAuth.isLocalAuthEnabled();
   }

   public String getCertName()
   {
      return certAuth.getCertName();
   }

   public String getChallengeSetting()
   {
      return certAuth.getChallengeSetting();
   }

   private TunnelSettingsPanel owner;
   private IpsecAuthController defaultAuth;
   private AuthActionHandler certAuth;

   boolean remoteAccess = false;
   boolean existingGroup = false;
   boolean active = false;
   String groupName = "";
} //class RemoteAuthController
