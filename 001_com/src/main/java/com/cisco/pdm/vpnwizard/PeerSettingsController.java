/*
 * Backs the site-to-site peer page of a TunnelSettingsPanel: it retitles the page, wraps its
 * peerPanel in an IpsecAuthController, and keeps the tunnel group name following the peer address.
 * validate checks the peer address and rejects a peer already used by a bidirectional static entry
 * in the interface's crypto map. It then defaults and length-checks the tunnel group, and asks
 * before reusing an existing group. loadPeer must run before validate, because the in-use check
 * dereferences the interface it stores.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class PeerSettingsController implements AuthChangeListener {
    
    
//---------------------------------
//  Constructor
    public PeerSettingsController( TunnelSettingsPanel page) {
        tunnelPage = page;
        peerModel = new IpsecAuthController(tunnelPage.peerPanel);
        // Registering this object as the callback is why the class implements AuthChangeListener;
        // its onChange does nothing.
        peerModel.setCallback(this);
        tunnelPage.titleLabel.setText( TunnelSettingsPanel.PEER_TITLE);
        tunnelPage.description.setText(TunnelSettingsPanel.SITE_TO_SITE_HINT);
        tunnelPage.pskNote.setText(TunnelSettingsPanel.PSK_NOTE);

        // keep the tunnel group in step with the peer address
        tunnelPage.peerIpField.addFocusListener( new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                syncTunnelGroup();
            }
        });
        tunnelPage.peerIpField.addKeyListener( new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Pressing Enter in the field syncs at once instead of waiting for focus to leave.
                if ( e.getKeyChar() == '\n')
                    syncTunnelGroup();
            }
        });
    }

//---------------------------------
//  Other Public methods

    public void loadPeer( FirewallInterface config) {
        interfaceConfig = config;
        // Each load also resets the auth controller.
        peerModel.reset();
	}

    public boolean isPeerSettingsValid() {
    	return peerModel.isCertificateSelected();
    }

    private String checkPeerAddress( String peerAddress)
    {
	String error = null;
        // The error is non-null only when the text is not an IPv4/IPv6 address.
        if ( !com.cisco.pdm.pdmdata.IpAddress.isValidAddress( peerAddress)) // an IPv4 or IPv6 address
            error = "Please specify an IP address.";
	return error;
    }

    public boolean validate() {
        // Checks run in this order, and the first failure shows a message and returns false.
        // Address and group failures also move focus back to their field.
        String peerAddress = tunnelPage.peerIpField.getText().trim();
        String error = checkPeerAddress(peerAddress);
        if (error != null) {
            StandardDialog2.showMessage(tunnelPage, error, 2);
            tunnelPage.peerIpField.requestFocus();
            return false;
        }
                                                            
        if (isPeerInUse(peerAddress)) {
            StandardDialog2.showMessage(tunnelPage,
                "Peer " + peerAddress + " is already used in another tunnel applied to this interface",
                2);
            return false;
        }
        
        TunnelGroupList tunnels = MainFrameController.getCurrentDevice().getFeatureConfig().getAuthSettings();
        // A blank group defaults to the peer text as typed, before trimming, and is then held to
        // 65 characters.
        if (tunnelPage.tunnelGroupField.getText().trim().length() == 0)
            tunnelPage.tunnelGroupField.setText(tunnelPage.peerIpField.getText());
        if (!MessageDialogs.validateInputFieldMaxLength(this, tunnelPage.tunnelGroupField,
            65))
            return false;
        // See if the group exists already - we'll use it if the user agrees
        String tunnelGroup = tunnelPage.tunnelGroupField.getText().trim();
        // On OK, the existing group is taken as is and peerModel.validateInput is skipped. On
        // Cancel, the flag keeps whatever an earlier call set.
        if (tunnels.findByName(tunnelGroup) != null) {
            int ok = FrameDialog.showOptionDialog(tunnelPage, "Warning",
                "The tunnel group " + tunnelGroup+ 
                    " is already configured.  Do you want to use it for this VPN Tunnel?",
                    1, "OK", "Cancel", null, null, null);
            if (ok != FrameDialog.RESULT_OK) {
                tunnelPage.tunnelGroupField.requestFocus();
                return false;
            }
            tunnelGroupExists = true;
        }
        else
            tunnelGroupExists = false;
        
        if (tunnelGroupExists)
            return true;
        return peerModel.validateInput();
    }

    @Override
    public void onChange() {
    }

    public void syncTunnelGroup() {
        String tunnelGroup = tunnelPage.tunnelGroupField.getText().trim();
        String peerIp = tunnelPage.peerIpField.getText();
        // An invalid or partly typed peer address leaves the group alone.
        if ( !IpAddress.isValidAddress( peerIp)) {
            return;
        }
        
        // Only a blank group, or one that is itself an address, is replaced. So a typed group name
        // survives peer edits, while an old peer address is swapped for the new one.
        if ( tunnelGroup.length() == 0
        || IpAddress.isValidAddress(tunnelGroup)) {
            tunnelPage.tunnelGroupField.setText( peerIp);
        }
    }

    public IpAddress getPeerAddress() {
    	return new IpAddress(tunnelPage.peerIpField.getText().trim());
    }

    public String getTunnelGroup() {
    	return tunnelPage.tunnelGroupField.getText().trim();
    }

    public boolean isTunnelGroupExisting() {
        return tunnelGroupExists;
    }
    
    /**
     * These accessors pass peerModel results through under different names; each returns exactly
     * what the IpsecAuthController method it calls gives.
     */
    public boolean isPskAuth() {
        return peerModel.isRsaSigSelected();
    }

    public String getLocalName() {
       	return peerModel.getPresharedKey();
    }

    public String getAuthMethod() {
    	return peerModel.getSelectedTrustpoint();
    }

    public String getIdentity() {
    	return peerModel.getSignatureAlgorithm();
	}

    // Is the peer already used by a bidirectional static entry in this interface's crypto map?
    private boolean isPeerInUse(String peer1) 
	{
        // The crypto map is looked up by the interface's toString value; no map means the peer
        // cannot be in use.
        CryptoMap map = MainFrameController.getCurrentDevice().getFailover().getPolicyContext().findInterfaceByName(interfaceConfig.toString());
		
		if (map == null) return false;
		
        int count = map.getCount();
		for(int i = 0; i < count; i++) {
            // Every entry is cast to CryptoMapStaticEntry. An entry counts only if it is
            // bidirectional, belongs to no dynamic map, and its peer value contains the address.
            CryptoMapStaticEntry peers = (CryptoMapStaticEntry)map.getEntry(i);
			
			if (peers != null && 
			    "bidirectional".equals(peers.getConnectionType()) && 
				peers.getDynamicMapName() == null  &&
				peers.getPeer().contains(peer1) ) return true;
		}
		return false;
	}

//--------------------------------
    private TunnelSettingsPanel tunnelPage;
    private IpsecAuthController peerModel;
    private FirewallInterface interfaceConfig = null;
    private boolean tunnelGroupExists = false;
    
}
