/*
 * Builds the navigation tree for site-to-site VPN settings and creates the page shown for each
 * tree node. Each TITLE constant is both a node label in buildNodes and the key getHandlerFor
 * matches to choose a page class, and each HELP constant is the help target given with that node.
 * showNode swaps the chosen page into the detail panel. isSelectable decides whether the user may
 * leave the current node: it asks about unapplied changes, validates the page and then pushes its
 * inputs to the configuration.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.cert.ui.CaCertController;
import com.cisco.pdm.cert.ui.CertificatePanel2;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ipsec.CryptoEngineSettings;
import com.cisco.pdm.ipsec.IkePolicyTablePane;
import com.cisco.pdm.ipsec.IpsecSettingsPage;
import com.cisco.pdm.ipsec.IpsecTcpPanel;
import com.cisco.pdm.ipsec.PreFragPolicyPanel;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.nat.IpsecRulesPanel;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.vpn.grouppolicy.GroupPolicyPanel;
import com.cisco.pdm.vpn.sitetosite.ConnectionProfilePanel;
import com.cisco.pdm.vpn.sitetosite.IpsecL2lPanel;
import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.TreeItem;

/**
 * Site-to-Site IPsec VPN panel.
 */
public final class SiteToSiteVpnPage extends AbstractSetupPanel {

    /**
     * Titles must match exactly between buildNodes and getHandlerFor. A node whose label finds no
     * branch falls through to createTreeHandler.
     */
    private static final String CONNECTION_PROFILES_TITLE = "Connection Profiles";
    private static final String CONNECTION_PROFILES_HELP = "ae_site2site_conn";
    private static final String GROUP_POLICIES_TITLE = "Group Policies";
    private static final String GROUP_POLICIES_HELP = "group_policy";
    private static final String CERTIFICATE_MANAGEMENT_TITLE = "Certificate Management";
    private static final String CERTIFICATE_MANAGEMENT_HELP = "certificates_info_about";
    private static final String CA_CERTIFICATES_TITLE = "CA Certificates";
    private static final String CA_CERTIFICATES_HELP = "ca_certificate_auth";
    private static final String IDENTITY_CERTIFICATES_TITLE = "Identity Certificates";
    private static final String IDENTITY_CERTIFICATES_HELP = "id_cert_auth";

    private static final String CODE_SIGNER_TITLE = "Code Signer";
    private static final String CODE_SIGNER_HELP = "code_signer_cert";
    private static final String ADVANCED_TITLE = "Advanced";
    private static final String TUNNEL_GROUPS_TITLE = "Tunnel Groups";
    private static final String TUNNEL_GROUPS_HELP = "cfg_site2site_tunnel_groups";
    private static final String CRYPTO_MAPS_TITLE = "Crypto Maps";
    private static final String CRYPTO_MAPS_HELP = "ipsec_rules";
    private static final String IKE_POLICIES_TITLE = "IKE Policies";
    private static final String IKE_POLICIES_HELP = "ike_policies";
    private static final String IKE_PARAMETERS_TITLE = "IKE Parameters";
    private static final String IKE_PARAMETERS_HELP = "global_ike_parameters";
    private static final String IPSEC_PROPOSALS_TITLE = "IPsec Proposals (Transform Sets)";
    private static final String IPSEC_PROPOSALS_HELP = "cfg_ipsec_transform_sets";
    private static final String IPSEC_PREFRAGMENTATION_TITLE = "IPsec Prefragmentation Policies";
    private static final String IPSEC_PREFRAGMENTATION_HELP = "pre_fragmentation";
    private static final String CERT_TO_PROFILE_MAPS_TITLE = "Certificate to Connection Profile Maps";
    private static final String CERT_TO_PROFILE_MAPS_HELP = "";
    private static final String POLICY_TITLE = "Policy";
    private static final String POLICY_HELP = "cert_to_ssl_vpn_map";
    private static final String RULES_TITLE = "Rules";
    private static final String RULES_HELP = "cert_to_ssl_vpn_map";
    private static final String SYSTEM_OPTIONS_TITLE = "System Options";
    private static final String SYSTEM_OPTIONS_HELP = "vpn_system_options";
    private static final String ACL_MANAGER_TITLE = "ACL Manager";
    private static final String ACL_MANAGER_HELP = "acl_manager_extended";
    /**
     * HTML note passed to the identity certificate page. Its link names a path of tree labels
     * separated by ! that ends at the Connection Profiles node.
     */
    private static final String IDENTITY_CERT_NOTE = "<p>Identity certificate can be used to authenticate VPN access through the security appliance. You can go to <a href='Context!Configuration!Site-to-Site VPN!Connection Profiles'>Connection Profiles</a> to make such configuration.</p>";

    public SiteToSiteVpnPage(String title, String helpTarget, ManagerApplet context) {
        super(title, helpTarget, context);
    }

    @Override
    public void buildNodes() {
        // The second argument of each TreeItem is another node's title or null, and each such node
        // appears earlier in the array. The Crypto Engine node is built with an extra leading
        // number and a literal label, and that literal must match the one tested in getHandlerFor.
        nodes =
                new TreeItem[]{
                    new TreeItem(CONNECTION_PROFILES_TITLE, null, true,
                    -1, CONNECTION_PROFILES_HELP,
                    ImageResources.tunnelGroupImage,
                    new String[]{"IPsec", "tunnel-group", "tunnel group"}),
                    new TreeItem(GROUP_POLICIES_TITLE, null, true, -1,
                    GROUP_POLICIES_HELP, ImageResources.vpnGroupPolicyImage),
                    new TreeItem(CERTIFICATE_MANAGEMENT_TITLE, null, true,
                    -1, CERTIFICATE_MANAGEMENT_HELP,
                    ImageResources.certificateImage,
                    new String[]{"trustpoint", "trust-point", "trust point"}),
                    new TreeItem(IDENTITY_CERTIFICATES_TITLE, CERTIFICATE_MANAGEMENT_TITLE, true,
                    -1, IDENTITY_CERTIFICATES_HELP,
                    ImageResources.certManageImage),
                    new TreeItem(CA_CERTIFICATES_TITLE, CERTIFICATE_MANAGEMENT_TITLE, true, -1,
                    CA_CERTIFICATES_HELP, ImageResources.certManageImage),
                    new TreeItem(ADVANCED_TITLE, null, true, -1,
                    "no_help", ImageResources.ipsecImage),
                    new TreeItem(TUNNEL_GROUPS_TITLE, ADVANCED_TITLE, true, -1,
                    TUNNEL_GROUPS_HELP, ImageResources.tunnelGroupImage),
                    new TreeItem(CRYPTO_MAPS_TITLE, ADVANCED_TITLE, true, -1, CRYPTO_MAPS_HELP,
                    ImageResources.ipsecRulesImage, new String[]{"IPSec"}),
                    new TreeItem(IKE_POLICIES_TITLE, ADVANCED_TITLE, true, -1,
                    IKE_POLICIES_HELP, ImageResources.ikeImage, new String[]{"isakmp"}),
                    new TreeItem(IKE_PARAMETERS_TITLE, ADVANCED_TITLE, true, -1,
                    IKE_PARAMETERS_HELP, ImageResources.ikeGlobalParameterImage,
                    new String[]{"isakmp", "NAT keepalive", "keepalive", "keep alive"}),
                    new TreeItem(IPSEC_PROPOSALS_TITLE, ADVANCED_TITLE, true, -1,
                    IPSEC_PROPOSALS_HELP, ImageResources.transformSetsImage),
                    new TreeItem(IPSEC_PREFRAGMENTATION_TITLE, ADVANCED_TITLE, true,
                    -1, IPSEC_PREFRAGMENTATION_HELP,
                    ImageResources.preFragmentationImage),
                    new TreeItem(CERT_TO_PROFILE_MAPS_TITLE, ADVANCED_TITLE, true,
                    -1, CERT_TO_PROFILE_MAPS_HELP,
                    ImageResources.certConfigImage),
                    new TreeItem(POLICY_TITLE, CERT_TO_PROFILE_MAPS_TITLE, true, -1,
                    POLICY_HELP, ImageResources.certGroupPolicyImage),
                    new TreeItem(RULES_TITLE, CERT_TO_PROFILE_MAPS_TITLE, true, -1,
                    RULES_HELP, ImageResources.certGroupMatchImage,
                    new String[]{"tunnel-group", "tunnel group"}),
                    new TreeItem(SYSTEM_OPTIONS_TITLE, ADVANCED_TITLE, true, -1,
                    SYSTEM_OPTIONS_HELP, ImageResources.vpnSysOptionImage),
                    new TreeItem(224, "Crypto Engine", ADVANCED_TITLE, true, -1,
                    "crypto_engine_help", ImageResources.vpnSysOptionImage),
                    new TreeItem(ACL_MANAGER_TITLE, ADVANCED_TITLE, true, -1,
                    ACL_MANAGER_HELP, ImageResources.routingAccessGroupImage)

                };
    }

    /**
     * Show the page of the selected node.
     */
    @Override
    public void showNode(TreeItem item) {
        String label = item.getLabel();
        Page h = getHandlerFor(item);
        setCurrent(label, h);
        // The detail panel is hidden while its content is swapped, then validated so the new page
        // is laid out before it is shown again.
        detailPanel.setVisible(false);
        detailPanel.removeAll();
        detailPanel.add(contentPanel);
        contentPanel.showPage(label, h);
        detailPanel.validate();
        detailPanel.setVisible(true);
        // The Apply button follows the device's modified flag, so a page opened after edits made
        // elsewhere can still be applied.
        contentPanel.getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());
    }

    @Override
    public Page getHandlerFor(TreeItem item) {
        // A non-null handler from the superclass is returned at once; the label checks below run
        // only when it gives none.
        Page h = super.getHandlerFor(item);

        String label = item.toString();
        if (h != null) {
            return h;
        }
        if (label.equals(CONNECTION_PROFILES_TITLE)) {
            h = new ConnectionProfilePanel(contentPanel, context);
        } else if (label.equals(TUNNEL_GROUPS_TITLE)) {
            h = new IpsecL2lPanel(contentPanel, context);
        } else if (label.equals(GROUP_POLICIES_TITLE)) {
            h = new GroupPolicyPanel(contentPanel, context, 3);
        } else if (label.equals(CA_CERTIFICATES_TITLE)) {
            h = new CaCertController(contentPanel, context);
        } else if (label.equals(IDENTITY_CERTIFICATES_TITLE)) {
            h = new CertificatePanel2(contentPanel, context, 2, IDENTITY_CERT_NOTE);
        } else if (label.equals(CODE_SIGNER_TITLE)) {
            h = new CertificatePanel2(contentPanel, context, 1);
        } else if (label.equals(IKE_POLICIES_TITLE)) {
            h = new IkePolicyTablePane(contentPanel, context);
        } else if (label.equals(CRYPTO_MAPS_TITLE)) {
            // IpsecRulesPanel and AclManagerDialog are not pages themselves; the page comes from
            // their getHelper.
            h = new IpsecRulesPanel(contentPanel, context).getHelper();
        } else if (label.compareTo(IKE_PARAMETERS_TITLE) == 0) {
            h = new IpsecTcpPanel(contentPanel, context);
        } else if (label.compareTo(POLICY_TITLE) == 0) {
            h = new ConnectionOptionsPage(contentPanel, context);
        } else if (label.compareTo(RULES_TITLE) == 0) {
            h = new CertificateMatchingRulesDialog(contentPanel,
                    context);
        } else if (label.compareTo(IPSEC_PROPOSALS_TITLE) == 0) {
            h = new com.cisco.pdm.ipsec.ui.IpsecProposalsPage(contentPanel, context);
        } else if (label.compareTo(IPSEC_PREFRAGMENTATION_TITLE) == 0) {
            h = new PreFragPolicyPanel(contentPanel, context);
        } else if (label.compareTo(SYSTEM_OPTIONS_TITLE) == 0) {
            h = new IpsecSettingsPage(contentPanel, context, true);
        } else if (label.equals(ACL_MANAGER_TITLE)) {
            // add ACL Manager page; the ACE limit depends on the device version
            int max = TunnelGroup.isAtLeastVersion83(MainFrameController.currentDevice()) ? 1536
                    : 512;

            h = new AclManagerDialog(contentPanel, context, max).getHelper();
        } else if (label.equals("Crypto Engine")) {
            h = new CryptoEngineSettings(contentPanel,context);
        }else {
            // Labels not matched above are handed to the superclass to build a handler.
            h = super.createTreeHandler(item);

        }

        return h;
    }

    /**
     * Check apply or discard pending changes before selecting a node in the
     * treemodel
     *
     * @param item the node we are moving to
     * @return true if no errors are detected
     */
    @Override
    public boolean isSelectable(TreeItem item) {
        // With no current node, or no unsaved edits, the move is allowed at once.
        if (selectedNode == null) {
            return true;
        }
        if (!dirty) {
            return true;
        }
        // The dialog appears only when the current node's component is enabled and the batchCLI
        // preference is off. Otherwise the flow goes straight to validation.
        if (isComponentEnabled(selectedNode.getLabel())
                && UserPreferences.getBoolean("batchCLI") == false) {
            int ret = FrameDialog.showOptionDialog(this, "Unapplied Changes",
                    ValidationMessages.unappliedChangesWarning,
                    1, "Apply Changes", "Discard Changes",
                    "Cancel", null, null);

            switch (ret) {
                case 0: {
                    // Discard changes
                    this.showSearch();
                    break;
                }
                // Return value 1 sets the apply-pending flag and hides search. Navigation stays on
                // the current node while that flag remains set.
                case 1: {
                    MainFrameController.getInstance().setConfigApplyPending(true);
                    hideSearch();
                    if (MainFrameController.getInstance().isConfigApplyPending()) {
                        return false;
                    }
                    break;
                }
                // default shares the Cancel branch, so any return value other than 0 or 1 keeps
                // the user on the current node.
                default:
                case 2: {
                    // Cancel
                    return false;
                }
            }
        }

        // Whatever was chosen in the dialog, an invalid page still blocks the move.
        if (!contentPanel.isPageValid()) {

            return false;
        }

        // Before the selection moves, the page's current inputs are written into the configuration
        // through onUpdate.
        contentPanel.getPage().onUpdate();

        return true;
    }
  }
