/*
 * Builds the basic page of a site-to-site IPsec connection dialog on an IpsecTunnelPanel. It binds
 * the panel's controls to an array of editors held by the AbstractAuthPanel base. After the base
 * work, loadData picks the local-authentication radio and RSA box from the connection. saveData
 * records whether only IKEv2 is chosen and stores the RSA flag. validateData adds peer-network and
 * IKEv1/IKEv2 credential checks, and on an IKE failure it switches to the settings tab at fault
 * when that tab pane is in use.
 */
package com.cisco.pdm.ipsec.tunnel;

import com.cisco.gui.swing.widgets.text.LicensePanel;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.auth.ui.AbstractAuthPanel;
import com.cisco.pdm.auth.ui.BaseEditor;
import com.cisco.pdm.ui.config.vpn.auth.CertificateEditor;
import com.cisco.pdm.auth.ui.GroupPolicyField;
import com.cisco.pdm.ui.config.vpn.auth.IkeVersionGroupPolicyField;
import com.cisco.pdm.auth.ui.PreSharedKeyEditor;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class SiteToSiteConnBasicPage extends AbstractAuthPanel {


    /**
     * The IKEv2 box's visibility picks the group-policy field. When visible, the field is tied to
     * both IKE boxes; when hidden, it is an "ipsec" field bound only to the IKEv1 box.
     */
    SiteToSiteConnBasicPage(final IpsecConnectionDialog page) {
        super(page, new IpsecTunnelPanel(page.getContext()));

        IpsecTunnelPanel p = (IpsecTunnelPanel)panel;
        GroupPolicyField groupPolicyField;
        if ( p.ikeV2Box.isVisible() ) {
            groupPolicyField =
                    new IkeVersionGroupPolicyField(
                            p.groupPolicyCombo, p.groupPolicyButton,
                            "ikev1", "ikev2", p.ikeV1Box, p.ikeV2Box, page.isReadOnly(), 3, page.getContext() );
        } else {
            groupPolicyField =
                    new GroupPolicyField(
                            "ipsec", p.groupPolicyCombo, p.groupPolicyButton, p.ikeV1Box, page.isReadOnly(), 3, page.getContext() );
        }

        // Built once per page. The source-interface CryptoMapInterfacePanel is nested in
        // ExemptHostEditor, which also gets the destination combo's interface model. Both
        // interface panels fill their combos from the device as they are built.
        editors = new BaseEditor[] {
                new PeerAddressEditor(
                                p.staticPeerBox, p.peerIpField, p.sameAsIpBox, page ),
                new SecretFieldBinding( p.sameAsIpBox, p.connectionNameField, p.peerIpField.getDocument(), page ),
                new CryptoMapInterfacePanel( p.destinationInterface, page ),
                groupPolicyField,
                new PreSharedKeyEditor(
                        p.certificateGroup.preSharedKeyField, page.getContext()),
                new CertificateEditor(
                        p.certificateGroup.certificateField, p.certificateGroup.certificateButton, page.getContext()),
                new LocalAuthKeyEditor(
                        p.ikeAuthGroup.localKeyCombo, p.ikeAuthGroup.localPresharedKeyField, page.getContext()),
                new LocalCertificateEditor(
                        p.ikeAuthGroup.localCertField, p.ikeAuthGroup.localCertButton, page.getContext()),
                new SubnetSelector(
                        p.ikeAuthGroup.remoteKeyCombo, p.ikeAuthGroup.remotePresharedKeyField, page.getContext()),
                new RemoteCertAuthPanel(
                        p.ikeAuthGroup.remoteCertAllowedBox, p.ikeAuthGroup.remoteCertButton, page.getContext()),
                new AddressEntryField(
                        p.ikePolicyField, p.ikePolicyButton, this, page.getContext() ),
                new HostEntryField(
                        p.ikeV2PolicyField, p.ikeV2PolicyButton, this, page.getContext() ),
                new PeerEntryField(
                        p.ipsecProposalField, p.ipsecProposalButton, page, this, false ),
                new PeerEntryField(
                        p.ipsecV2ProposalField, p.ipsecV2ProposalButton, page, this, true ),
                new ProtectedNetworksPanel( p.ipv4Radio, p.ipv6Radio, p.localNetwork, p.remoteNetwork, page),
                new ExemptHostEditor(
                        p.exemptAsaHostBox, new CryptoMapInterfacePanel( p.sourceInterface, page ),
                        p.destinationInterface.getInterfaceModel()),
        };
    }

    /**
     * Returns the context-sensitive help topic for the panel.
     */
    @Override
    public String getHelpTopic() {
        return "ae_site2site_conn_basic";
    }

    @Override
    public void loadData() {
        // The base load runs first, then the local-auth radio and RSA box are set from the
        // connection. The owner must return a TunnelGroup with IPsec attributes.
        super.loadData();
        IpsecTunnelPanel p = (IpsecTunnelPanel) panel;

        TunnelGroup connection = (TunnelGroup)owner.getConnection();

        // A non-null local trustpoint selects the certificate radio; otherwise the preshared-key
        // radio is chosen.
        if (connection.getIpsecAttributes().getLocalTrustpoint() != null) {
            p.ikeAuthGroup.localCertRadio.setSelected(true);
        } else {
            p.ikeAuthGroup.localPresharedRadio.setSelected(true);
        }
        p.rsaSignatureBox.setSelected( connection.getIpsecAttributes().isRsaSignature() );
    }

    @Override
    public void saveData() {
        // The IKEv2-only flag is set when IKEv1 is unchecked and IKEv2 is checked. It is written
        // even when the connection below is null.
        super.saveData();
        IpsecTunnelPanel p = (IpsecTunnelPanel) panel;

        ((IpsecConnectionDialog) owner).setIkev2Only( !p.ikeV1Box.isSelected() && p.ikeV2Box.isSelected() );

        TunnelGroup connection = (TunnelGroup)((IpsecConnectionDialog) owner).getConnection();
        // A null connection or null attributes skip only the RSA write.
        if ( connection != null ) {

            if ( connection.getIpsecAttributes() != null) {
                connection.getIpsecAttributes().setRsaSignature( p.rsaSignatureBox.isSelected() );
            }
        }
    }

    @Override
    public boolean validateData()
    {
        // Checks run in order and stop at the first failure: base validation, then peer networks,
        // then IKE credentials.
        if (!super.validateData()) {
            return false;
        }
        IpsecTunnelPanel p = (IpsecTunnelPanel) panel;

        // validate local/remote proxy settings
        if (!validatePeerSettings(p)) {
            return false;
        }

        // With IKEv2 hidden, only the IKEv1 check runs. It runs in error mode, with no prompt and
        // no tab switch.
        if (!p.ikeV2Box.isVisible() ) {
            return checkIkev1ConfigSilent(p.certificateGroup);
        }

        if ( p.ikeV1Box.isSelected() ) {
            // A duplicate group policy turns the check into a yes/no prompt. Answering No lets
            // validation go on with missing credentials. Without a duplicate, missing credentials
            // are an error.
            if ( !checkIkev1Config(p.certificateGroup, hasDuplicateConnection()) ) {
                selectFirstTab();
                return false;
            }
        }
        // When the device reports capability 385, an unchecked IKEv2 box fails validation, even if
        // the IKEv1 check passed.
        if ( AsdmMainWindow.getFirePowerDevice().hasCapability( 385 ) &&
                !p.ikeV2Box.isSelected() ) {
            JOptionPane.showMessageDialog( p.ikeV2Box,
                    "Please enable IKEv2 in VPN group distributed mode. IKEv2 configuration is mandatory for distributed mode",
                    "Error", JOptionPane.ERROR_MESSAGE );

            return false;
        }
        if ( p.ikeV2Box.isSelected() ) {
            // Uses the same duplicate-driven mode as IKEv1; a failure shows the second tab.
            if ( !checkIkev2Config(p.ikeAuthGroup, hasDuplicateConnection()) ) {
                selectSecondTab();
                return false;
            }
        }
        return true;
    }

    private boolean validatePeerSettings(IpsecTunnelPanel p) {
        // Reads local address 1. If it is a security name, the remote address is read at the local
        // address count plus 1; otherwise at 1. Example: three local addresses with a security
        // name first give remote index 4.
        String connectionName = p.connectionNameField.getText().trim();
        AbstractNetworkObject s = p.localNetwork.getAddress( 1 );
        int remotePortIdx = 1;
        if ( s.isSecurityName() ) {
            remotePortIdx = p.localNetwork.getAddressCount()+1;
        }
        AbstractNetworkObject d = p.remoteNetwork.getAddress( remotePortIdx );

        return ConfigValidator.validatePeer( p, connectionName, s, d);
    }

    public static boolean checkIkev1Config(
            IpsecTunnelPanel.CertificateGroup connection,
            boolean showConfirmPanel) {
        // Fails only when the trimmed preshared key is blank and the certificate combo is at index
        // 0. Setting either one passes.
        if ( isPasswordEmpty( connection.preSharedKeyField ) &&
                connection.certificateField.getSelectedIndex() == 0) {
            // ikev1 -> preshared key and certificate
            connection.preSharedKeyField.requestFocus();
            if (showConfirmPanel) {

                String warnMsg = "If this connection profile is for IKEv1 connection, you must configure " +
                connection.preSharedKeyField.getName() + " or " + connection.certificateField.getName()+" for IKEv1.\n" +
                "Would you like to configure them?";
                int ret =
                        JOptionPane.showConfirmDialog(
                                connection.preSharedKeyField,
                                warnMsg,
                                "Warning",
                                JOptionPane.YES_NO_OPTION);
                // Yes means the user wants to configure the credentials, so validation fails. No
                // returns true.
                return ret != JOptionPane.YES_OPTION;
            } else {
                String warnMsg = "You must configure " + connection.preSharedKeyField.getName() + " or " +
                connection.certificateField.getName()+" for IKEv1.";
                JOptionPane.showMessageDialog(connection.preSharedKeyField, warnMsg, "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    public static boolean checkIkev1ConfigSilent(
                IpsecTunnelPanel.CertificateGroup connection) {
        return checkIkev1Config(connection, false);
    }


    public static boolean checkIkev2Config(
            IpsecTunnelPanel.IkeAuthGroup connection,
            boolean showConfirmPanel) {
        // In confirm mode one prompt covers both sides. The local side fails if its key field is
        // enabled and blank and no local certificate is chosen. The remote side fails if its key
        // is blank and certificate authentication is not allowed.
        if (showConfirmPanel) {
            if ( (connection.localPresharedKeyField.isEnabled() &&
                isPasswordEmpty( connection.localPresharedKeyField ) &&
                connection.localCertField.getSelectedIndex() == 0 ) ||
                (isPasswordEmpty( connection.remotePresharedKeyField ) &&
                !connection.remoteCertAllowedBox.isSelected() ) ) {
                int ret =
                    JOptionPane.showConfirmDialog(
                            connection.localPresharedKeyField,
                            "If this connection profile is for IKEv2 connection, you must configure " +
                            "IKEv2 authentication parameters.\nWould you like to configure them?",
                            "Warning",
                            JOptionPane.YES_NO_OPTION);
                return ret != JOptionPane.YES_OPTION;
            }
        } else {
            // In error mode, the local key field's enabled state picks the required credential.
            // Enabled needs a key, even if a certificate is chosen, which differs from confirm
            // mode. Disabled needs a certificate other than index 0. The remote rule then matches
            // confirm mode.
            if (connection.localPresharedKeyField.isEnabled()) {
                if ( isPasswordEmpty( connection.localPresharedKeyField ) ) {
                    JOptionPane.showMessageDialog(
                            connection.localPresharedKeyField,
                            "You must configure " + connection.localPresharedKeyField.getName() + " for IKEv2.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else {
                if (connection.localCertField.getSelectedIndex() == 0) {
                    connection.localCertField.requestFocus();
                    JOptionPane.showMessageDialog(
                            connection.localCertField,
                            "You must configure " + connection.localCertField.getName() + " for IKEv2.",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            if ( isPasswordEmpty(connection.remotePresharedKeyField) &&
                 !connection.remoteCertAllowedBox.isSelected() ) {
                connection.remotePresharedKeyField.requestFocus();
                JOptionPane.showMessageDialog(
                        connection.remotePresharedKeyField,
                        "You must configure " + connection.remotePresharedKeyField.getName() + " or allow " + connection.remoteCertAllowedBox.getName() + " for IKEv2.",
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    public static boolean checkIkev2ConfigSilent(IpsecTunnelPanel.IkeAuthGroup connection) {
        return checkIkev2Config(connection, false);
    }

    /**
     * Expects a group policy to be selected, since getSelectedItem() is dereferenced. Only tunnel
     * groups of type code 1 are counted. A group named exactly as the trimmed connection name is
     * skipped. The count starts at 1, so true means at least one other counted group has the same
     * policy.
     */
    private boolean hasDuplicateConnection() {
        IpsecTunnelPanel p = (IpsecTunnelPanel) panel;
        String policyName = p.groupPolicyCombo.getSelectedItem().toString();

        // Example: if two other type-1 groups use the policy, the count ends at 3 and the result
        // is true. If none do, it stays 1 and the result is false.
        int duplicateCount = 1;
        for (TunnelGroup connection : AsdmMainWindow.getFirePowerDevice().getDeviceModel().getTunnelGroups()) {
            if (connection.getTypeCode() != 1) continue;
            if (connection.getName().equals(p.connectionNameField.getText().trim())) {
                continue;
            }
            if ( policyName.equals( connection.getGeneralAttributes().getDefaultGroupPolicy() ) ) {
                duplicateCount++;
            }
        }
        return (duplicateCount > 1);
    }

   	private static boolean isPasswordEmpty( LicensePanel pass ) {
		// Trims the text built from the password characters, so a whitespace-only entry counts as
		// empty.
		return ((new String( pass.getPassword() )).trim().length() == 0);
	}

    protected void selectFirstTab() {
        JTabbedPane ipsecSettingsTabs = getVpnTabPane();
        // With no tab pane, as when IKEv2 is hidden, nothing happens. A pane with a single tab is
        // also left alone.
        if (ipsecSettingsTabs == null) return;
        if (ipsecSettingsTabs.getTabCount() > 1) {
            ipsecSettingsTabs.setSelectedIndex(0);
        }
    }

    protected void selectSecondTab() {
        JTabbedPane ipsecSettingsTabs = getVpnTabPane();
        // Same guards as selectFirstTab; the second tab exists only when the count exceeds 1.
        if (ipsecSettingsTabs == null) return;
        if (ipsecSettingsTabs.getTabCount() > 1) {
            ipsecSettingsTabs.setSelectedIndex(1);
        }
    }

    private JTabbedPane getVpnTabPane() {
        IpsecTunnelPanel p = (IpsecTunnelPanel) panel;
        // Null whenever the IKEv2 box is hidden, which both tab selectors treat as nothing to
        // switch.
        if (!p.ikeV2Box.isVisible()) return null;
        return p.ipsecSettingsTabs;
    }
}
