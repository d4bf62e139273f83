/*
 * Builds and drives the remote access VPN part of the configuration tree. buildNodes picks
 * navigation items to suit the current device's version, feature flags and restrictions. In one
 * device mode it keeps only a fixed whitelist. getHandlerFor maps the selected item to the page
 * that edits it, and showNode puts that page into the detail area. Nodes under
 * SECURE_DESKTOP_MANAGER work differently: getHandlerFor swaps in a lazily built FeatureGate
 * panel, held in one field, in place of the content panel. isSelectable and isComponentEnabled
 * guard leaving a node that has unapplied changes, asking the user whether to apply, discard or
 * cancel.
 */
package com.cisco.pdm.ui;

import com.cisco.assistant.ui.AssistantManager;
import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.KcdServer;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.aaa.ui2.MdmProxyPanel;
import com.cisco.pdm.cert.ui.CaCertController;
import com.cisco.pdm.cert.ui.CertificatePanel2;
import com.cisco.pdm.ui.db.ContextTipDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ldapmap.LdapAttributeMapPanel;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.nat.AclManagerPanel2;
import com.cisco.pdm.nat.IpsecRulesPanel;
import com.cisco.pdm.useraccount.UserAccountPanel;
import com.cisco.pdm.ipsec.BaseVpnPanel;
import com.cisco.pdm.ipsec.CertServerPanel;
import com.cisco.pdm.ipsec.CredentialsPage;
import com.cisco.pdm.ipsec.CryptoEngineSettings;
import com.cisco.pdm.ipsec.EasyVpnRemotePanel;
import com.cisco.pdm.ipsec.IkePolicyTablePane;
import com.cisco.pdm.ipsec.IpsecSettingsPage;
import com.cisco.pdm.ipsec.IpsecTcpPanel;
import com.cisco.pdm.ipsec.KerberosPage;
import com.cisco.pdm.ipsec.LocalCaUsers;
import com.cisco.pdm.ipsec.MobileUserSecurityPanel;
import com.cisco.pdm.ipsec.PreFragPolicyPanel;
import com.cisco.pdm.ipsec.ReuseDelayPage;
import com.cisco.pdm.ipsec.VpnLoadBalancingPanel;
import com.cisco.pdm.ipsec.VpnTabPanel;
import com.cisco.pdm.anyconnect.grouppolicy.AnyConnectAccessTable;
import com.cisco.pdm.clientless.ui.ClientlessCertAuthPage;
import com.cisco.pdm.b.ab.f.ipsecgroup.IpsecConnectionTab2;
import com.cisco.pdm.b.ab.f.ipsecgroup.RemoteAccessIkev2Panel;
import com.cisco.pdm.aaa.ui.DapPanel;
import com.cisco.pdm.vpn.grouppolicy.GroupPolicyPanel;
import com.cisco.pdm.nac.policy.NacPolicyDialog;
import com.cisco.pdm.remoteaccess.AnyConnectCustomizationPanel;
import com.cisco.pdm.remoteaccess.ClientlessSslVpnPanel;
import com.cisco.pdm.remoteaccess.NetworkClientAccessPanel;
import com.cisco.pdm.remoteaccess.PortalPanel;
import com.cisco.pdm.remoteaccess.RemoteAccessPanel;
import com.cisco.pdm.anyconnect.profile.AnyConnectProfileController;
import com.cisco.pdm.vpn.ui.AaaSettingsPanel;
import com.cisco.pdm.vpn.ui.AnyConnectProfilesPage;
import com.cisco.pdm.vpn.ui.CacheSettingsEditor;
import com.cisco.pdm.vpn.ui.CifsEncodingPage;
import com.cisco.pdm.vpn.ui.CodeSignerPanel;
import com.cisco.pdm.vpn.ui.ContentRewriteListPanel;
import com.cisco.pdm.vpn.ui.CustomAttributePanel;
import com.cisco.pdm.vpn.ui.CustomAttributesPanel;
import com.cisco.pdm.vpn.ui.EmailProxyAccessPage;
import com.cisco.pdm.vpn.ui.EmailProxyDelimitersEditor;
import com.cisco.pdm.vpn.ui.EmailProxyPage;
import com.cisco.pdm.vpn.ui.HttpOnlyCookieEditor;
import com.cisco.pdm.vpn.ui.MailServerGroupsPanel;
import com.cisco.pdm.vpn.ui.PortForwardListPanel;
import com.cisco.pdm.vpn.ui.ProxyBypassPanel2;
import com.cisco.pdm.vpn.ui.ProxySettingsPage;
import com.cisco.pdm.vpn.ui.RewriteRulePanel;
import com.cisco.pdm.vpn.ui.SessionLimitPanel;
import com.cisco.pdm.vpn.ui.SmartTunnelListPage;
import com.cisco.pdm.vpn.ui.SslVpnSettingsPage;
import com.cisco.pdm.vpn.ui.SsoServerListPanel;
import com.cisco.pdm.vpn.ui.SsoServersPanel;
import com.cisco.pdm.vpn.ui.VdiProxySettingsPanel;
import com.cisco.pdm.customization.editor.OnScreenKeyboardPage;
import com.cisco.pdm.webvpn.bookmark.BookmarkListPage;
import com.cisco.pdm.webvpn.bookmark.CustomizationPage;
import com.cisco.pdm.webvpn.bookmark.ImportExportHelpPanel;
import com.cisco.pdm.webvpn.bookmark.MstTranslationPage;
import com.cisco.pdm.webvpn.bookmark.PluginPanel2;
import com.cisco.pdm.webvpn.bookmark.ScriptsPage;
import com.cisco.pdm.webvpn.bookmark.WebContentManager;
import com.cisco.pdm.webvpn.bookmark.WebvpnTranslationPanel;
import com.cisco.pdm.trustpool.ui.TrustPoolPolicyPanel;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.TreeItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Uses the tree, nodes, contentPanel, detailPanel, selectedNode, dirty and contentAttached state
 * that it does not declare itself. It registers as a listener on its own tree so that expanding
 * the secure desktop node shows that node's panel.
 */
public final class RemoteAccessVpnPanel extends AbstractSetupPanel implements TreeExpansionListener {
    /**
     * Tree paths join their segments with '!'. refreshSecureDesktopPath puts this root in front of
     * a node path to build the entry it records with BrowseHistory.
     */
    public static final String CONTEXT_ROOT_PATH = "Context!Configuration!Remote Access VPN!";
    private static final String INTRODUCTION = "Introduction";
    public static final String NETWORK_CLIENT_ACCESS = "Network (Client) Access";
    public static final String CLIENTLESS_SSL_VPN_ACCESS = "Clientless SSL VPN Access";
    private static final String CLIENTLESS_SSL_VPN_ACCESS_HELP = "clientless_ssl_vpn_access";
    public static final String SECURE_DESKTOP_MANAGER = "Secure Desktop Manager";
    private static final String SECURE_DESKTOP_MANAGER_HELP = "secure_desktop_manager";
    public static final String SETUP = "Setup";
    public static final String SETUP_HELP = "csd_help";
    public static final String HOST_SCAN_IMAGE = "Host Scan Image";
    public static final String HOST_SCAN_IMAGE_HELP = "hostscan_image_help";
    public static final String CONNECTION_PROFILES = "Connection Profiles";
    public static final String CONNECTION_PROFILES_HELP = "cfg_ssl_conn_clientless";
    public static final String IKEV1_CONNECTION_PROFILES = "IPsec(IKEv1) Connection Profiles";
    private static final String IKEV1_CONNECTION_PROFILES_HELP = "cfg_ipsec_ra_conn_basic";
    private static final String IKEV2_CONNECTION_PROFILES = "IPsec(IKEv2) Connection Profiles";
    private static final String IKEV2_CONNECTION_PROFILES_HELP = "cfg_ipsec_ikev2_ra_conn_basic";
    public static final String ANYCONNECT_CONNECTION_PROFILES = "AnyConnect Connection Profiles";
    private static final String ANYCONNECT_CONNECTION_PROFILES_HELP = "cfg_ssl_conn";
    /**
     * ADVANCED, ADVANCED_NETWORK and ADVANCED_CLIENTLESS differ only in trailing spaces (none, one
     * and two). This gives the three "Advanced" nodes distinct labels, so their children's parent
     * labels and the whitelist keys in buildNodes never collide.
     */
    public static final String ADVANCED = "Advanced";
    public static final String ADVANCED_NETWORK = "Advanced ";
    public static final String ADVANCED_CLIENTLESS = "Advanced  ";
    public static final String IPSEC = "IPsec";
    private static final String ACL_MANAGER = "ACL Manager";
    public static final String GROUP_POLICIES = "Group Policies";
    private static final String GROUP_POLICIES_HELP = "group_policy";
    public static final String LOCAL_USERS = "Local Users";
    private static final String LOCAL_USERS_HELP = "admin_user_accounts";
    private static final String CONNECTION_GATEWAY = "Connection Gateway";
    private static final String CONNECTION_GATEWAY_HELP = "static_route";
    private static final String SSL_SETTINGS = "SSL Settings";
    private static final String SSL_SETTINGS_HELP = "advanced_ssl";
    private static final String ANYCONNECT_CLIENT_SOFTWARE = "AnyConnect Client Software";
    private static final String ANYCONNECT_CLIENT_SOFTWARE_HELP = "ssl_vpn_client";
    private static final String ADDRESS_ASSIGNMENT = "Address Assignment";
    private static final String ASSIGNMENT_POLICY = "Assignment Policy";
    private static final String ASSIGNMENT_POLICY_HELP = "assignments";
    private static final String ADDRESS_POOLS = "Address Pools";
    private static final String ADDRESS_POOLS_HELP = "ip_pools";
    /**
     * The trailing spaces here and in GLOBAL_NAC_PARAMETERS are part of the label. getHandlerFor
     * compares against "Global NAC Parameters " with the space included, so the two must change
     * together.
     */
    private static final String ENDPOINT_SECURITY = "Endpoint Security ";
    private static final String GLOBAL_NAC_PARAMETERS = "Global NAC Parameters ";
    private static final String GLOBAL_NAC_PARAMETERS_HELP = "nac";
    private static final String NAC_POLICIES = "NAC Policies";
    private static final String NAC_POLICIES_HELP = "nac_policies";
    private static final String IKE_POLICIES = "IKE Policies";
    private static final String IKE_POLICIES_HELP = "ike_policies";
    private static final String CRYPTO_MAPS = "Crypto Maps";
    private static final String CRYPTO_MAPS_HELP = "ipsec_rules";
    private static final String IKE_PARAMETERS = "IKE Parameters";
    private static final String IKE_PARAMETERS_HELP = "global_ike_parameters";
    private static final String TRANSFORM_SETS = "IPsec Proposals (Transform Sets)";
    private static final String TRANSFORM_SETS_HELP = "cfg_ipsec_transform_sets";
    private static final String PREFRAGMENTATION_POLICIES = "IPsec Prefragmentation Policies";
    private static final String PREFRAGMENTATION_POLICIES_HELP = "pre_fragmentation";
    public static final String CERT_TO_CONNECTION_PROFILE_MAPS = "Certificate to Connection Profile Maps";
    private static final String CERT_MAP_POLICY = "Policy";
    private static final String CERT_MAP_POLICY_HELP = "cert_to_ssl_vpn_map";
    private static final String CERT_MAP_RULES = "Rules";
    private static final String CERT_MAP_RULES_HELP = "cert_to_ssl_vpn_map";
    private static final String UPLOAD_SOFTWARE = "Upload Software";
    /**
     * The trailing space matters here as well: getHandlerFor matches "Client Software " exactly,
     * space included.
     */
    private static final String CLIENT_SOFTWARE = "Client Software ";
    private static final String CLIENT_SOFTWARE_HELP = "client_update";
    private static final String SYSTEM_SOFTWARE = "System Software";
    private static final String SYSTEM_SOFTWARE_HELP = "properties_client_update";
    private static final String SYSTEM_OPTIONS = "System Options";
    private static final String SYSTEM_OPTIONS_HELP = "vpn_system_options";
    private static final String ANYCONNECT_CUSTOMIZATION = "AnyConnect Customization/Localization";
    private static final String ANYCONNECT_CUSTOMIZATION_HELP = "import_anyconnect_cust";
    private static final String RESOURCES = "Resources";
    private static final String RESOURCES_HELP = "anyconnect_cust_resources";
    private static final String BINARY = "Binary";
    private static final String SCRIPT = "Script";
    private static final String BINARY_HELP = "anyconnect_cust_binary";
    private static final String CUSTOMIZED_INSTALLER_TRANSFORMS = "Customized Installer Transforms";
    private static final String CUSTOMIZED_INSTALLER_TRANSFORMS_HELP = "anyconnect_cust_install";
    private static final String GUI_TEXT_AND_MESSAGES = "GUI Text and Messages";
    private static final String GUI_TEXT_AND_MESSAGES_HELP = "anyconnect_cust_GUI_text";
    private static final String LOCALIZED_INSTALLER_TRANSFORMS = "Localized Installer Transforms";
    private static final String LOCALIZED_INSTALLER_TRANSFORMS_HELP = "anyconnect_localize_installer";
    private static final String ANYCONNECT_CLIENT_PROFILE = "AnyConnect Client Profile";
    private static final String ANYCONNECT_CLIENT_PROFILE_HELP = "anyconnect_profile";
    public static final String PORTAL = "Portal";
    public static final String BOOKMARKS = "Bookmarks";
    private static final String BOOKMARKS_HELP = "cfg_bookmarks";
    private static final String PROXIES = "Proxies";
    private static final String PROXIES_HELP = "cfg_proxies";
    private static final String PROXY_BYPASS = "Proxy Bypass";
    private static final String PROXY_BYPASS_HELP = "cfg_proxy_bypass";
    private static final String PORT_FORWARDING = "Port Forwarding";
    private static final String PORT_FORWARDING_HELP = "cfg_port_fwd";
    private static final String SMART_TUNNELS = "Smart Tunnels";
    private static final String SMART_TUNNELS_HELP = "cfg_smart_tunnels";
    private static final String JAVA_CODE_SIGNER = "Java Code Signer";
    private static final String JAVA_CODE_SIGNER_HELP = "cfg_java_code_signer";
    private static final String APPLICATION_HELPER = "Application Helper";
    private static final String CONTENT_REWRITE = "Content Rewrite";
    private static final String CONTENT_REWRITE_HELP = "cfg_content_rewrite";
    private static final String ENCODING = "Encoding";
    private static final String ENCODING_HELP = "cfg_encoding";
    private static final String CONTENT_CACHE = "Content Cache";
    private static final String CONTENT_CACHE_HELP = "cache";
    private static final String SINGLE_SIGNON_SERVERS = "Single Signon Servers";
    private static final String SINGLE_SIGNON_SERVERS_HELP = "cfg_sso";
    private static final String CUSTOMIZATION = "Customization";
    private static final String CUSTOMIZATION_HELP = "cfg_gui_custom_objects";
    private static final String PORTAL_ACCESS_RULES = "Portal Access Rules";
    private static final String PORTAL_ACCESS_RULES_HELP = "cfg_portal_access_rules";
    private static final String WEB_ACLS = "Web ACLs";
    private static final String WEB_ACLS_HELP = "cfg_web_acls";
    private static final String HTTP_COOKIE = "HTTP Cookie";
    private static final String HTTP_COOKIE_HELP = "cfg_Http_Only_Cookie";
    private static final String CLIENT_SERVER_PLUGINS = "Client-Server Plug-ins";
    private static final String CLIENT_SERVER_PLUGINS_HELP = "cfg_plugin";
    private static final String WEB_CONTENTS = "Web Contents";
    private static final String WEB_CONTENTS_HELP = "cfg_webcontents";
    private static final String HELP_CUSTOMIZATION = "Help Customization";
    private static final String HELP_CUSTOMIZATION_HELP = "help_cust_appl";
    private static final String LANGUAGE_LOCALIZATION = "Language Localization";
    private static final String LANGUAGE_LOCALIZATION_HELP = "localization";
    private static final String ACCESS_EMAIL_PROXY = "Access E-Mail Proxy";
    private static final String EMAIL_PROXY = "E-mail Proxy";
    private static final String ACCESS_EMAIL_PROXY_HELP = "email_proxy_access";
    private static final String DEFAULT_SERVERS = "Default Servers";
    private static final String DEFAULT_SERVERS_HELP = "email_proxy_default_servers";
    private static final String DELIMITERS = "Delimiters";
    private static final String DELIMITERS_HELP = "email_proxy_delimiters";
    private static final String EMAIL_PROXY_AAA = "AAA";
    private static final String EMAIL_PROXY_AAA_HELP = "email_proxy_aaa";
    private static final String EMAIL_PROXY_AUTHENTICATION = "Authentication";
    private static final String EMAIL_PROXY_AUTHENTICATION_HELP = "email_proxy_authentication";
    private static final String LOCAL_CERTIFICATE_AUTHORITY = "Local Certificate Authority";
    public static final String LOCAL_CA_HELP = "local_ca_auth";
    private static final String CA_SERVER = "CA Server";
    public static final String CA_SERVER_HELP = "local_ca_server_config";
    private static final String MANAGE_USER_CERTIFICATES = "Manage User Certificates";
    public static final String MANAGE_USER_CERTIFICATES_HELP = "manage_user_cert";
    private static final String MANAGE_USER_DATABASE = "Manage User Database";
    public static final String MANAGE_USER_DATABASE_HELP = "manage_user_database";
    private static final String LOAD_BALANCING = "Load Balancing";
    private static final String LOAD_BALANCING_HELP = "vpn_load_balancing";
    public static final String AAA_LOCAL_USERS = "AAA/Local Users";
    private static final String AAA_SERVER_GROUPS = "AAA Server Groups";
    private static final String AAA_SERVER_GROUPS_HELP = "aaa_server_groups";
    public static final String LDAP_ATTRIBUTE_MAP = "LDAP Attribute Map";
    private static final String LDAP_ATTRIBUTE_MAP_HELP = "ldap_attribute_map";
    public static final String DYNAMIC_ACCESS_POLICIES = "Dynamic Access Policies";
    private static final String DYNAMIC_ACCESS_POLICIES_HELP = "dap";
    public static final String MICROSOFT_KCD_SERVER = "Microsoft KCD Server";
    private static final String MICROSOFT_KCD_SERVER_HELP = "mskcd";
    private static final String CERTIFICATE_MANAGEMENT = "Certificate Management";
    public static final String CERTIFICATE_MANAGEMENT_HELP = "certificates_info_about";
    private static final String CA_CERTIFICATES = "CA Certificates";
    public static final String CA_CERTIFICATES_HELP = "ca_certificate_auth";
    private static final String IDENTITY_CERTIFICATES = "Identity Certificates";
    public static final String IDENTITY_CERTIFICATES_HELP = "id_cert_auth";
    private static final String TRUSTED_CERTIFICATE_POOL = "Trusted Certificate Pool";
    public static final String TRUSTED_CERTIFICATE_POOL_HELP = "trusted_certificate_pool_auth";
    private static final String CODE_SIGNER = "Code Signer";
    public static final String CODE_SIGNER_HELP = "code_signer_cert";
    private static final String ZONE_LABS_INTEGRITY_SERVER = "Zone Labs Integrity Server";
    private static final String ZONE_LABS_INTEGRITY_SERVER_HELP = "zone_labs_integrity_server";
    private static final String HTTP_REDIRECT = "HTTP Redirect";
    private static final String HTTP_REDIRECT_HELP = "cfg_http_redirect";
    private static final String EASY_VPN_REMOTE = "Easy VPN Remote";
    private static final String EASY_VPN_REMOTE_HELP = "ez_vpn_remote";
    private static final String DHCP_SERVER = "DHCP Server";
    private static final String DHCP_SERVER_HELP = "dhcp_server";
    private static final String DNS = "DNS";
    private static final String DNS_HELP = "dns_client";
    /**
     * This is not final, because buildNodes rewrites it on each rebuild to suit the device
     * version. The whitelist key, the tree item label and the equals test in getHandlerFor all
     * read it afterwards, so all three agree within one tree.
     */
    private static String maxSessionsLabel = "Maximum SSL VPN Sessions";
    private static final String MAX_SESSIONS_HELP = "ssl_vpn_max_sessions";
    public static final String CERT_TO_SSL_VPN_CONNECTION_PROFILE_MAPS = "Certificate to AnyConnect and Clientless SSL VPN Connection Profile Maps";
    private static final String CERT_TO_SSL_VPN_MAP_HELP = "cert_to_ssl_vpn_map";
    private static final String ANYCONNECT_ESSENTIALS = "AnyConnect Essentials";
    private static final String ANYCONNECT_ESSENTIALS_HELP = "anyconnect_essentials_license";
    private static final String SECURE_MOBILITY_SOLUTION = "Secure Mobility Solution";
    private static final String SECURE_MOBILITY_SOLUTION_HELP = "network_client_access_mobile_user_security";
    public static final String CRYPTO_ENGINE = "Crypto Engine";
    public static final String CRYPTO_ENGINE_HELP = "crypto_engine_help";
    public static final String ANYCONNECT_CUSTOM_ATTRIBUTES = "AnyConnect Custom Attributes";
    public static final String ANYCONNECT_CUSTOM_ATTRIBUTES_HELP = "ac_custom_attributes_def";
    public static final String ANYCONNECT_CUSTOM_ATTRIBUTE_NAMES = "AnyConnect Custom Attribute Names";
    public static final String ANYCONNECT_CUSTOM_ATTRIBUTE_NAMES_HELP = "";
    private static final String VDI_ACCESS = "VDI Access";
    private static final String VDI_ACCESS_HELP = "vdi_access";
    private static final String MDM_PROXY = "MDM Proxy";
    private static final String MDM_PROXY_HELP = "mdm_proxy";
    /**
     * Passed as the setup-pending flag whenever a secure desktop panel is built or shown. In this
     * class only the constructor assigns it, setting it to false.
     */
    boolean secureDesktopPending;
    /**
     * Lazily created FeatureGate for the secure desktop subtree. It is null until a secure desktop
     * node, an open method or tree expansion needs it. buildNodes resets it to null, and several
     * open methods replace it outright.
     */
    private FeatureGate secureDesktopPanel;
    /**
     * Set by resetSecureDesktopPanel and copied into the panel's imageChanged flag when
     * openSecureDesktopPanel builds a new one.
     */
    private boolean secureDesktopImageChanged;
    /**
     * Keeps the clientless "Group Policies" item by reference. It shares its label with the
     * network-access item, so getHandlerFor can only tell the two apart by identity.
     */
    private TreeItem clientlessGroupPolicies;
    AnyConnectInterface wizardHelper;
    /**
     * Full paths to nodes built in buildNodes, made from CONTEXT_ROOT_PATH and the same label
     * strings. Changing a label there means changing the matching segment here.
     */
    public static final String LOCAL_USERS_PATH = "Context!Configuration!Remote Access VPN!!AAA/Local Users!Local Users";
    public static final String CLIENTLESS_GROUP_POLICIES_PATH = "Context!Configuration!Remote Access VPN!!!Clientless SSL VPN Access!Group Policies";
    public static final String CLIENTLESS_CONNECTION_PROFILES_PATH = "Context!Configuration!Remote Access VPN!!!Clientless SSL VPN Access!Connection Profiles";

    /**
     * The secure desktop state starts empty: no panel, no pending setup and no image change. The
     * panel is only built when a secure desktop node is first needed.
     */
    public RemoteAccessVpnPanel(String name, String title, ManagerApplet context) {
        super(name, title, context);
        this.secureDesktopPending = false;
        this.secureDesktopPanel = null;
        this.secureDesktopImageChanged = false;
    }

    @Override
    public void buildNodes() {
        // Drops any secure desktop panel from the previous tree. The next secure desktop selection
        // then builds a new FeatureGate against the rebuilt nodes.
        this.clearSecureDesktopPanel();
        // maxSessionsLabel is a private static field that only this class writes, and it is set
        // here for each tree: the VPN wording for a device at 8.4 or later, else the SSL VPN
        // wording. The whitelist, the tree item and the handler lookup all read this same value.
        if (MainFrameController.getFirewallConfig().compareVersion(8.4F, 0, 0) >= 0) {
            maxSessionsLabel = "Maximum VPN Sessions";
        } else {
            maxSessionsLabel = "Maximum SSL VPN Sessions";
        }
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        // Whitelist for the restricted device mode. Each key is an item's label followed by its
        // parent label, or the bare label for a top-level item. For example, "Assignment Policy"
        // under "Address Assignment" becomes "Assignment PolicyAddress Assignment", and the root
        // item "DNS" is just "DNS".
        final HashSet hs = new HashSet();
        // The set is filled only when the device's base value is at least Firewall.baseValue and
        // it is in phase two. The vector's addElement below tests the same condition before it
        // reads the set.
        if (MainFrameController.getFirewallConfig().getBaseValue() >= Firewall.baseValue
                && MainFrameController.getFirewallConfig().isPhaseTwo()) {
            hs.add("Network (Client) Access");
            hs.add("AnyConnect Client SoftwareNetwork (Client) Access");
            hs.add("AnyConnect Connection ProfilesNetwork (Client) Access");
            hs.add("Advanced Network (Client) Access");
            // The trailing space in this key comes from the parent ADVANCED_NETWORK ("Advanced ").
            // Without it the key would match nothing and the item would be dropped.
            hs.add("AnyConnect Custom AttributesAdvanced ");
            hs.add("Advanced");
            hs.add("Certificate to AnyConnect and Clientless SSL VPN Connection Profile MapsAdvanced");
            hs.add("AAA/Local Users");
            hs.add("Local UsersAAA/Local Users");
            hs.add("AAA Server GroupsAAA/Local Users");
            hs.add("LDAP Attribute MapAAA/Local Users");
            hs.add("Group PoliciesNetwork (Client) Access");
            // Built from the label chosen just above, so it reads "Maximum VPN SessionsAdvanced"
            // on 8.4 or later and "Maximum SSL VPN SessionsAdvanced" otherwise.
            hs.add(maxSessionsLabel + "Advanced");
            hs.add("DHCP Server");
            hs.add("DNS");
            hs.add("Certificate Management");
            hs.add("CA CertificatesCertificate Management");
            hs.add("Identity CertificatesCertificate Management");
            hs.add("SSL SettingsAdvanced");
            hs.add("Address AssignmentNetwork (Client) Access");
            hs.add("Assignment PolicyAddress Assignment");
            hs.add("Address PoolsAddress Assignment");
            hs.add("AnyConnect Custom Attribute NamesAdvanced ");
        }

        // In this mode only items whose label plus parent label is in the set are added
        Vector<TreeItem> treeVector = new Vector<TreeItem>() {
            // Only addElement is overridden, so only addElement applies the whitelist; add or
            // addAll would insert an item unfiltered. Every item in this method goes through
            // addElement, so new items must as well.
            public synchronized void addElement(TreeItem treeItem) {
                if ((MainFrameController.getFirewallConfig().getBaseValue() >= Firewall.baseValue
                        && MainFrameController.getFirewallConfig().isPhaseTwo())) {
                    String label = treeItem.getLabel();
                    String subLabel = treeItem.getSubtitle();
                    // A null subtitle counts as an empty string, so top-level items are looked up
                    // by their label alone.
                    String key = label + ((subLabel == null) ? "" : subLabel);
                    if (hs.contains(key)) {
                        super.add(treeItem);
                    }
                } else {                    
                    super.add(treeItem);
                }
            }
        };

        // A null parent makes this a top-level item. The number after the boolean and the help key
        // differ from item to item, and are passed through unchanged.
        TreeItem introduction = new TreeItem(INTRODUCTION, null, true, 851968, "no_help", ImageResources.helpMenuIcon);
        treeVector.addElement(introduction);

        TreeItem networkClientAccess = new TreeItem(NETWORK_CLIENT_ACCESS, null, true, -1, "no_help", ImageResources.tunnelGroupImage,
                new String[]{"full tunneled network access"});
        treeVector.addElement(networkClientAccess);

        TreeItem connectionProfilesFull = new TreeItem(ANYCONNECT_CONNECTION_PROFILES, NETWORK_CLIENT_ACCESS, true, 720896, ANYCONNECT_CONNECTION_PROFILES_HELP, ImageResources.tunnelGroupImage,
                new String[]{"SVC", "AnyConnect", "SSL VPN Client", "client-based SSL VPN", "tunnel-group", "tunnel group", "dtls"});
        treeVector.addElement(connectionProfilesFull);
        // The customization subtree, a parent plus six children, is added only when feature 117 is
        // enabled. getHandlerFor applies the same test before it returns the customization panel
        // for the parent node.
        if (MainFrameController.getFirewallConfig().isFeatureEnabled(117)) {
            TreeItem anyConnectCustomization = new TreeItem(ANYCONNECT_CUSTOMIZATION, NETWORK_CLIENT_ACCESS, true, 851968, ANYCONNECT_CUSTOMIZATION_HELP, ImageResources.advancePropImage);
            treeVector.addElement(anyConnectCustomization);

            TreeItem resources = new TreeItem("Resources", ANYCONNECT_CUSTOMIZATION, true, 851968, RESOURCES_HELP, ImageResources.advancePropImage);
            treeVector.addElement(resources);

            TreeItem binaries = new TreeItem("Binary", ANYCONNECT_CUSTOMIZATION, true, 851968, BINARY_HELP, ImageResources.advancePropImage);
            treeVector.addElement(binaries);

            // The "Script" item reuses BINARY_HELP, so it opens the same help topic as "Binary".
            TreeItem script = new TreeItem("Script", ANYCONNECT_CUSTOMIZATION, true, 851968, BINARY_HELP, ImageResources.advancePropImage);
            treeVector.addElement(script);

            TreeItem guiTextAndMessages = new TreeItem(GUI_TEXT_AND_MESSAGES, ANYCONNECT_CUSTOMIZATION, true, 851968, GUI_TEXT_AND_MESSAGES_HELP, ImageResources.advancePropImage);
            treeVector.addElement(guiTextAndMessages);

            TreeItem customizedInstallerTransforms = new TreeItem(CUSTOMIZED_INSTALLER_TRANSFORMS, ANYCONNECT_CUSTOMIZATION, true, 851968, CUSTOMIZED_INSTALLER_TRANSFORMS_HELP, ImageResources.advancePropImage);
            treeVector.addElement(customizedInstallerTransforms);

            TreeItem localizedInstallerTransforms = new TreeItem(LOCALIZED_INSTALLER_TRANSFORMS, ANYCONNECT_CUSTOMIZATION, true, 851968, LOCALIZED_INSTALLER_TRANSFORMS_HELP, ImageResources.advancePropImage);
            treeVector.addElement(localizedInstallerTransforms);
        }
        TreeItem anyConnectClientProfile = new TreeItem(ANYCONNECT_CLIENT_PROFILE, NETWORK_CLIENT_ACCESS, true, 851968, ANYCONNECT_CLIENT_PROFILE_HELP, ImageResources.webServerImage);
        treeVector.addElement(anyConnectClientProfile);

        TreeItem anyConnectClientSoftware = new TreeItem(ANYCONNECT_CLIENT_SOFTWARE, NETWORK_CLIENT_ACCESS, true, 720896, ANYCONNECT_CLIENT_SOFTWARE_HELP, ImageResources.webServerImage);
        treeVector.addElement(anyConnectClientSoftware);

        TreeItem dynamicAccessPolicies = new TreeItem(DYNAMIC_ACCESS_POLICIES, NETWORK_CLIENT_ACCESS, true, -1, DYNAMIC_ACCESS_POLICIES_HELP, ImageResources.authenticationOptionImage);
        treeVector.addElement(dynamicAccessPolicies);

        TreeItem groupPolicies = new TreeItem(GROUP_POLICIES, NETWORK_CLIENT_ACCESS, true, -1, GROUP_POLICIES_HELP, ImageResources.vpnGroupPolicyImage);
        treeVector.addElement(groupPolicies);

        TreeItem connectionProfilesIKEv1 = new TreeItem(IKEV1_CONNECTION_PROFILES, NETWORK_CLIENT_ACCESS, true, -1, IKEV1_CONNECTION_PROFILES_HELP, ImageResources.tunnelGroupImage, new String[]{"tunnel-group", "tunnel group"});
        treeVector.addElement(connectionProfilesIKEv1);

        // Added only when feature 269 is enabled. When it is absent, no IKEv2 profile node exists
        // for getHandlerFor to map.
        if (MainFrameController.getFirewallConfig().isFeatureEnabled(269)) {
            TreeItem connectionProfilesIKEv2 = new TreeItem(IKEV2_CONNECTION_PROFILES, NETWORK_CLIENT_ACCESS, true, -1, IKEV2_CONNECTION_PROFILES_HELP, ImageResources.tunnelGroupImage, new String[]{"ipsec ikev2", "ipsec-ikev2"});
            treeVector.addElement(connectionProfilesIKEv2);
        }

        // Shown only when the device's MUS configuration reports a supported version.
        if (MainFrameController.getFirewallConfig().getFeatureConfig().getMusConfig().supportsMusVersion()) {
            TreeItem secureMobility = new TreeItem(SECURE_MOBILITY_SOLUTION, NETWORK_CLIENT_ACCESS, true, 851968, SECURE_MOBILITY_SOLUTION_HELP, ImageResources.advancePropImage);
            treeVector.addElement(secureMobility);
        }

        TreeItem addressAssignment = new TreeItem(ADDRESS_ASSIGNMENT, NETWORK_CLIENT_ACCESS, true, -1, "no_help", ImageResources.ipMgmtImage);
        treeVector.addElement(addressAssignment);

        TreeItem ipAssignmentPolicy = new TreeItem(ASSIGNMENT_POLICY, ADDRESS_ASSIGNMENT, true, -1, ASSIGNMENT_POLICY_HELP, ImageResources.ipAssignmentImage);
        treeVector.addElement(ipAssignmentPolicy);

        TreeItem ipPools = new TreeItem(ADDRESS_POOLS, ADDRESS_ASSIGNMENT, true, -1, ADDRESS_POOLS_HELP, ImageResources.ipPoolImage);
        treeVector.addElement(ipPools);

        TreeItem advanced = new TreeItem(ADVANCED_NETWORK, NETWORK_CLIENT_ACCESS, true, -1, "no_help", ImageResources.advancePropImage);
        treeVector.addElement(advanced);

        // Added only when the configuration root reports the essentials option. getHandlerFor maps
        // its label to com.cisco.pdm.vpn.ui.ClientlessSslVpnPanel.
        if (MainFrameController.getFirewallConfig().getConfigRoot().hasAnyConnectEssentials()) {
            TreeItem anyConnectEssentials = new TreeItem(ANYCONNECT_ESSENTIALS, ADVANCED_NETWORK, true, 589824, ANYCONNECT_ESSENTIALS_HELP, ImageResources.tunnelGroupImage);
            treeVector.addElement(anyConnectEssentials);
        }
        TreeItem anyConnectCustomAttributes = new TreeItem(233, ANYCONNECT_CUSTOM_ATTRIBUTES, ADVANCED_NETWORK, true, -1, ANYCONNECT_CUSTOM_ATTRIBUTES_HELP, ImageResources.vpnSysOptionImage);
        treeVector.addElement(anyConnectCustomAttributes);
        TreeItem anyConnectCustomAttributesNames = new TreeItem(264, ANYCONNECT_CUSTOM_ATTRIBUTE_NAMES, ADVANCED_NETWORK, true, -1, ANYCONNECT_CUSTOM_ATTRIBUTE_NAMES_HELP, ImageResources.vpnSysOptionImage);
        treeVector.addElement(anyConnectCustomAttributesNames);

        TreeItem endpointSecurity = new TreeItem(101, ENDPOINT_SECURITY, ADVANCED_NETWORK, true, -1, "no_help", ImageResources.webVpnAccessImage);
        treeVector.addElement(endpointSecurity);

        TreeItem globalNacParameters = new TreeItem(GLOBAL_NAC_PARAMETERS, ENDPOINT_SECURITY, true, -1, GLOBAL_NAC_PARAMETERS_HELP, ImageResources.webVpnAccessImage);
        treeVector.addElement(globalNacParameters);

        TreeItem nacPolicy = new TreeItem(NAC_POLICIES, ENDPOINT_SECURITY, true, -1, NAC_POLICIES_HELP, ImageResources.webVpnAccessImage);
        treeVector.addElement(nacPolicy);

        // The literal "IPsec" equals the IPSEC constant. The children that follow name IPSEC as
        // their parent, so the two strings must stay equal.
        TreeItem ipsec = new TreeItem("IPsec", ADVANCED_NETWORK, true, -1, "no_help", ImageResources.ipsecImage);
        treeVector.addElement(ipsec);

        TreeItem cryptoMaps = new TreeItem(CRYPTO_MAPS, IPSEC, true, -1, CRYPTO_MAPS_HELP, ImageResources.ipsecRulesImage, new String[]{IPSEC});
        treeVector.addElement(cryptoMaps);

        TreeItem ikePolicies = new TreeItem(IKE_POLICIES, IPSEC, true, -1, IKE_POLICIES_HELP, ImageResources.ikeImage, new String[]{"isakmp"});
        treeVector.addElement(ikePolicies);

        TreeItem ikeParameters = new TreeItem(IKE_PARAMETERS, IPSEC, true, -1, IKE_PARAMETERS_HELP, ImageResources.ikeGlobalParameterImage,
                new String[]{"isakmp", "NAT keepalive", "keepalive", "keep alive"});
        treeVector.addElement(ikeParameters);

        TreeItem transformSets = new TreeItem(TRANSFORM_SETS, IPSEC, true, -1, TRANSFORM_SETS_HELP, ImageResources.transformSetsImage);
        treeVector.addElement(transformSets);

        TreeItem fragPolicy = new TreeItem(PREFRAGMENTATION_POLICIES, IPSEC, true, -1, PREFRAGMENTATION_POLICIES_HELP, ImageResources.preFragmentationImage);
        treeVector.addElement(fragPolicy);

        TreeItem aclManagerExtended = new TreeItem(ACL_MANAGER, ADVANCED_NETWORK, true, -1, "acl_manager_extended", ImageResources.routingAccessGroupImage);
        treeVector.addElement(aclManagerExtended);

        // This item hangs under IPSEC, and its children "Policy" and "Rules" name it as their
        // parent. getHandlerFor matches those two short labels by name alone.
        TreeItem certificateToProfileMaps = new TreeItem(CERT_TO_CONNECTION_PROFILE_MAPS, IPSEC, true, -1, "no_help", ImageResources.certConfigImage);
        treeVector.addElement(certificateToProfileMaps);

        TreeItem certificateToProfilePolicy = new TreeItem(CERT_MAP_POLICY, CERT_TO_CONNECTION_PROFILE_MAPS, true, -1, CERT_MAP_POLICY_HELP, ImageResources.certGroupPolicyImage);
        treeVector.addElement(certificateToProfilePolicy);

        TreeItem certificateMatchingRules = new TreeItem(CERT_MAP_RULES, CERT_TO_CONNECTION_PROFILE_MAPS, true, -1, CERT_MAP_RULES_HELP, ImageResources.certGroupMatchImage,
                new String[]{"tunnel-group", "tunnel group"});
        treeVector.addElement(certificateMatchingRules);

        TreeItem uploadSoftware = new TreeItem(UPLOAD_SOFTWARE, IPSEC, true, -1, "no_help", ImageResources.clientUpdateImage);
        treeVector.addElement(uploadSoftware);

        TreeItem clientSoftware = new TreeItem(CLIENT_SOFTWARE, UPLOAD_SOFTWARE, true, -1, CLIENT_SOFTWARE_HELP, ImageResources.clientUpdateImage);
        treeVector.addElement(clientSoftware);

        TreeItem systemSoftware = new TreeItem(SYSTEM_SOFTWARE, UPLOAD_SOFTWARE, true, 218959104, SYSTEM_SOFTWARE_HELP, ImageResources.dnsClientImage);
        treeVector.addElement(systemSoftware);

        TreeItem zoneLabs = new TreeItem(ZONE_LABS_INTEGRITY_SERVER, IPSEC, true, -1, ZONE_LABS_INTEGRITY_SERVER_HELP, ImageResources.routingProtocolImage);
        treeVector.addElement(zoneLabs);

        TreeItem systemOptions = new TreeItem(SYSTEM_OPTIONS, IPSEC, true, -1, SYSTEM_OPTIONS_HELP, ImageResources.vpnSysOptionImage);
        treeVector.addElement(systemOptions);

        // Second top-level section. Its children use CLIENTLESS_SSL_VPN_ACCESS, PORTAL or
        // ADVANCED_CLIENTLESS as their parent label.
        TreeItem clientlessSslVpnAccess = new TreeItem(CLIENTLESS_SSL_VPN_ACCESS, null, true, 851968, CLIENTLESS_SSL_VPN_ACCESS_HELP, ImageResources.webVpnImage,
                new String[]{"WebVPN", "browser-based VPN access", "portal access"});
        treeVector.addElement(clientlessSslVpnAccess);

        TreeItem connectionProfilesClientless = new TreeItem(CONNECTION_PROFILES, CLIENTLESS_SSL_VPN_ACCESS, true, 851968, CONNECTION_PROFILES_HELP, ImageResources.tunnelGroupImage,
                new String[]{"tunnel-group", "tunnel group"});
        treeVector.addElement(connectionProfilesClientless);

        TreeItem portal = new TreeItem(PORTAL, CLIENTLESS_SSL_VPN_ACCESS, true, 851968, "no_help", ImageResources.webVpnImage);
        treeVector.addElement(portal);

        TreeItem bookmarks = new TreeItem(BOOKMARKS, PORTAL, true, 851968, BOOKMARKS_HELP, ImageResources.webServerImage, new String[]{"url-list"});
        treeVector.addElement(bookmarks);

        TreeItem clientServerPlugins = new TreeItem(CLIENT_SERVER_PLUGINS, PORTAL, true, 851968, CLIENT_SERVER_PLUGINS_HELP, ImageResources.advancePropImage);
        treeVector.addElement(clientServerPlugins);

        TreeItem customization = new TreeItem(CUSTOMIZATION, PORTAL, true, 851968, CUSTOMIZATION_HELP, ImageResources.webHomeImage);
        treeVector.addElement(customization);

        TreeItem helpCustomization = new TreeItem(HELP_CUSTOMIZATION, PORTAL, true, 851968, HELP_CUSTOMIZATION_HELP, ImageResources.webHomeImage);
        treeVector.addElement(helpCustomization);

        // Added only when feature 215 is enabled. Its label maps to ContentRewriteListPanel in
        // getHandlerFor.
        if (MainFrameController.getFirewallConfig().isFeatureEnabled(215)) {
            TreeItem portalAccessRules = new TreeItem(PORTAL_ACCESS_RULES, PORTAL, true, 16711680, PORTAL_ACCESS_RULES_HELP, ImageResources.routingProtocolImage);
            treeVector.addElement(portalAccessRules);
        }
        TreeItem portForwarding = new TreeItem(PORT_FORWARDING, PORTAL, true, 851968, PORT_FORWARDING_HELP, ImageResources.portForwardImage);
        treeVector.addElement(portForwarding);

        TreeItem smartTunnels = new TreeItem(SMART_TUNNELS, PORTAL, true, 851968, SMART_TUNNELS_HELP, ImageResources.portForwardImage);
        treeVector.addElement(smartTunnels);

        TreeItem webContent = new TreeItem(WEB_CONTENTS, PORTAL, true, 851968, WEB_CONTENTS_HELP, ImageResources.advancePropImage);
        treeVector.addElement(webContent);

        TreeItem vdiAccess = new TreeItem(VDI_ACCESS, CLIENTLESS_SSL_VPN_ACCESS, true, 851968, VDI_ACCESS_HELP, ImageResources.tunnelGroupImage,
                new String[]{"VDI", "Virtual Desktop Infrastructure"});
        treeVector.addElement(vdiAccess);

        // Stored in a field, because getHandlerFor checks this exact instance before it falls back
        // to the shared label "Group Policies".
        this.clientlessGroupPolicies = new TreeItem(GROUP_POLICIES, CLIENTLESS_SSL_VPN_ACCESS, true, 851968, GROUP_POLICIES_HELP, ImageResources.vpnGroupPolicyImage);
        treeVector.addElement(this.clientlessGroupPolicies);

        // Shares its label with the network-access item. Both resolve to DapPanel, so the handler
        // does not need to tell them apart.
        TreeItem dynamicAccessPoliciesClientless = new TreeItem(DYNAMIC_ACCESS_POLICIES, CLIENTLESS_SSL_VPN_ACCESS, true, -1, DYNAMIC_ACCESS_POLICIES_HELP, ImageResources.authenticationOptionImage);
        treeVector.addElement(dynamicAccessPoliciesClientless);

        TreeItem advancedClientless = new TreeItem(ADVANCED_CLIENTLESS, CLIENTLESS_SSL_VPN_ACCESS, true, 851968, "no_help", ImageResources.advancePropImage);
        treeVector.addElement(advancedClientless);

        TreeItem encoding = new TreeItem(ENCODING, ADVANCED_CLIENTLESS, true, -1, ENCODING_HELP, ImageResources.webServerImage);
        treeVector.addElement(encoding);

       TreeItem proxyBypass = new TreeItem(PROXY_BYPASS, ADVANCED_CLIENTLESS, true, 851968, PROXY_BYPASS_HELP, ImageResources.webVpnAccessImage);
       treeVector.addElement(proxyBypass);

       TreeItem proxies = new TreeItem(PROXIES, ADVANCED_CLIENTLESS, true, 851968, PROXIES_HELP, ImageResources.webProxiesImage);
       treeVector.addElement(proxies);

       TreeItem javaCodeSigner = new TreeItem(JAVA_CODE_SIGNER, ADVANCED_CLIENTLESS, true, 851968, JAVA_CODE_SIGNER_HELP, ImageResources.webVpnAccessImage);
       treeVector.addElement(javaCodeSigner);

       TreeItem contentCache = new TreeItem(CONTENT_CACHE, ADVANCED_CLIENTLESS, true, 851968, CONTENT_CACHE_HELP, ImageResources.webVpnAccessImage);
       treeVector.addElement(contentCache);

       TreeItem contentRewrite = new TreeItem(CONTENT_REWRITE, ADVANCED_CLIENTLESS, true, 851968, CONTENT_REWRITE_HELP, ImageResources.webVpnAccessImage);
       treeVector.addElement(contentRewrite);

       TreeItem applicationHelper = new TreeItem(APPLICATION_HELPER, ADVANCED_CLIENTLESS, true, 851968, "ae_apcf_profile", ImageResources.webVpnAccessImage);
       treeVector.addElement(applicationHelper);

       if (MainFrameController.getFirewallConfig().isFeatureEnabled(315)) {
           TreeItem singleSignonServers = new TreeItem(SINGLE_SIGNON_SERVERS, ADVANCED_CLIENTLESS, true, 851968, SINGLE_SIGNON_SERVERS_HELP, ImageResources.webServerImage,
                   new String[]{"SSO"});
           treeVector.addElement(singleSignonServers);

       } else {
           TreeItem singleSignonServers = new TreeItem(SINGLE_SIGNON_SERVERS, ADVANCED_CLIENTLESS, true, 851968, SINGLE_SIGNON_SERVERS_HELP, ImageResources.webServerImage,
                   new String[]{"SSO"});
           treeVector.addElement(singleSignonServers);
       }
       // Added only when KcdServer.supportsKcd accepts the current firewall configuration.
       if (KcdServer.supportsKcd(MainFrameController.getFirewallConfig())) {
           TreeItem microsoftKcdServer = new TreeItem(MICROSOFT_KCD_SERVER, ADVANCED_CLIENTLESS, true, -1, MICROSOFT_KCD_SERVER_HELP, ImageResources.authenticationOptionImage);
           treeVector.addElement(microsoftKcdServer);
       }
       TreeItem webAclsClientless = new TreeItem(WEB_ACLS, ADVANCED_CLIENTLESS, true, 851968, WEB_ACLS_HELP, ImageResources.routingProtocolImage);
       treeVector.addElement(webAclsClientless);

       TreeItem httpCookie = new TreeItem(280, HTTP_COOKIE, ADVANCED_CLIENTLESS, true, -1, HTTP_COOKIE_HELP, ImageResources.httpsImage);
       treeVector.addElement(httpCookie);
       // A top-level item built with the leading-number constructor overload, like the other items
       // that pass a number first.
       TreeItem easyVpnRemote = new TreeItem(69, EASY_VPN_REMOTE, null, true, 589824, EASY_VPN_REMOTE_HELP, ImageResources.vpnImage);
       treeVector.addElement(easyVpnRemote);

       TreeItem aaaLocalUsers = new TreeItem(AAA_LOCAL_USERS, null, true, -1, "no_help", ImageResources.aaaRulePropImage);
       treeVector.addElement(aaaLocalUsers);

       // The string list passed to this item depends on the device version: from 9.3 on it omits
       // "nt domain", and otherwise it is the same.
       TreeItem aaaServerGroups = new TreeItem(AAA_SERVER_GROUPS, AAA_LOCAL_USERS, true, -1, AAA_SERVER_GROUPS_HELP, ImageResources.aaaSeverityGroupImage,
           Firewall.getInstance().getVersionFloat() >= 9.3f
           ? new String[]{"radius", "tacacs+", "ldap", "sdi", "securid", "http form", "kerberos"}
           : new String[]{"radius", "tacacs+", "ldap", "nt domain", "sdi", "securid", "http form", "kerberos"});
       treeVector.addElement(aaaServerGroups);

       TreeItem ldapAttributeMap = new TreeItem(LDAP_ATTRIBUTE_MAP, AAA_LOCAL_USERS, true, -1, LDAP_ATTRIBUTE_MAP_HELP, ImageResources.authPromptImage);
       treeVector.addElement(ldapAttributeMap);
       treeVector.addElement(new TreeItem(245, MDM_PROXY, AAA_LOCAL_USERS, true, -1, MDM_PROXY_HELP, ImageResources.authPromptImage));

       TreeItem localUsers = new TreeItem(LOCAL_USERS, AAA_LOCAL_USERS, true, 720896, LOCAL_USERS_HELP, ImageResources.usersAccountImage);
       treeVector.addElement(localUsers);

       // Feature 322 decides where HOST_SCAN_IMAGE appears. When it is off, and
       // HostScanPanel.isAsa84OrLater accepts the device, the item is added at the root, and SETUP
       // goes under the secure desktop node. When it is on, HOST_SCAN_IMAGE goes under the secure
       // desktop node instead and SETUP is not added.
       boolean isFeatureFoundOnDevice = MainFrameController.getFirewallConfig().isFeatureEnabled(322);
       if (!isFeatureFoundOnDevice && HostScanPanel.isAsa84OrLater(MainFrameController.getFirewallConfig())) {
           TreeItem hostScan = new TreeItem(HOST_SCAN_IMAGE, null, true, 851968, HOST_SCAN_IMAGE_HELP, ImageResources.vpnSysOptionImage,
                   new String[]{"Hostscan", "Host Scan"});
           treeVector.addElement(hostScan);
       }
       // Parent of the secure desktop subtree. Selecting it or its children goes through the
       // FeatureGate path in getHandlerFor and showNode, not through the content panel.
       TreeItem secureDesktopManager = new TreeItem(SECURE_DESKTOP_MANAGER, null, true, 851968, SECURE_DESKTOP_MANAGER_HELP, ImageResources.csd16Image,
               new String[]{"Endpoint Security"});
       treeVector.addElement(secureDesktopManager);
       // Whichever child is added here is the one label that isSecureDesktopItem treats as a
       // normal page rather than a FeatureGate node.
       if (!isFeatureFoundOnDevice) {
           TreeItem setup = new TreeItem(SETUP, SECURE_DESKTOP_MANAGER, true, 851968, SETUP_HELP, ImageResources.configurationAltImage);
           treeVector.addElement(setup);
       } else {
           TreeItem hostScanImage = new TreeItem(HOST_SCAN_IMAGE, SECURE_DESKTOP_MANAGER, true, 851968, HOST_SCAN_IMAGE_HELP, ImageResources.vpnSysOptionImage,
                   new String[]{"Hostscan", "Host Scan"});
           treeVector.addElement(hostScanImage);
       }
       TreeItem certificateManagement = new TreeItem(CERTIFICATE_MANAGEMENT, null, true, -1, CERTIFICATE_MANAGEMENT_HELP,
               ImageResources.certificateImage, new String[]{"trustpoint", "trust-point", "trust point"});
       treeVector.addElement(certificateManagement);

       TreeItem caCertificates = new TreeItem(CA_CERTIFICATES, CERTIFICATE_MANAGEMENT, true, -1, CA_CERTIFICATES_HELP, ImageResources.certManageImage);
       treeVector.addElement(caCertificates);

       // The identity, code-signer, trust-pool and local CA items are added only when isOldAsaSm
       // is false. The local CA subtree also needs the device to be unrestricted.
       if (!MainFrameController.getFirewallConfig().isOldAsaSm()) {
           TreeItem identityCertificates = new TreeItem(IDENTITY_CERTIFICATES, CERTIFICATE_MANAGEMENT, true, -1, IDENTITY_CERTIFICATES_HELP, ImageResources.certManageImage);
           treeVector.addElement(identityCertificates);
           if (MainFrameController.getFirewallConfig().isFeatureEnabled(226)) {
               TreeItem trustedCertificatePool = new TreeItem(226, TRUSTED_CERTIFICATE_POOL, CERTIFICATE_MANAGEMENT, true, -1, TRUSTED_CERTIFICATE_POOL_HELP, ImageResources.certManageImage);
               treeVector.addElement((trustedCertificatePool));
           }
           TreeItem codeSigner = new TreeItem(CODE_SIGNER, CERTIFICATE_MANAGEMENT, true, -1, CODE_SIGNER_HELP, ImageResources.certManageImage);
           treeVector.addElement(codeSigner);

           if (!com.cisco.pdm.ui.MainFrameController.getFirewallConfig().isRestricted()) {

               TreeItem localCertificateAuthority = new TreeItem(LOCAL_CERTIFICATE_AUTHORITY, CERTIFICATE_MANAGEMENT, true, 589824, LOCAL_CA_HELP, ImageResources.certAuthorityImage);
               treeVector.addElement(localCertificateAuthority);

               TreeItem caServer = new TreeItem(CA_SERVER, LOCAL_CERTIFICATE_AUTHORITY, true, 589824, CA_SERVER_HELP, ImageResources.certAuthorityImage);
               treeVector.addElement(caServer);

               TreeItem manageUserDatabase = new TreeItem(MANAGE_USER_DATABASE, LOCAL_CERTIFICATE_AUTHORITY, true, 589824, MANAGE_USER_DATABASE_HELP, ImageResources.certAuthorityImage);
               treeVector.addElement(manageUserDatabase);

               TreeItem manageUserCertificates = new TreeItem(MANAGE_USER_CERTIFICATES, LOCAL_CERTIFICATE_AUTHORITY, true, 589824, MANAGE_USER_CERTIFICATES_HELP, ImageResources.certAuthorityImage);
               treeVector.addElement(manageUserCertificates);
           }
       }

       TreeItem languageLocalization = new TreeItem(LANGUAGE_LOCALIZATION, null, true, 851968, LANGUAGE_LOCALIZATION_HELP, ImageResources.advancePropImage);
       treeVector.addElement(languageLocalization);

       TreeItem loadBalancing = new TreeItem(52, LOAD_BALANCING, null, true, 589824, LOAD_BALANCING_HELP, ImageResources.balancingImage);
       treeVector.addElement(loadBalancing);

       // As with the local CA subtree, the DHCP item is left out for restricted devices.
       if (!MainFrameController.getFirewallConfig().isRestricted()) {
           TreeItem dhcpServer = new TreeItem(DHCP_SERVER, null, true, -1, DHCP_SERVER_HELP, ImageResources.dhcpPropImage);
           treeVector.addElement(dhcpServer);
       }

       TreeItem dns = new TreeItem(DNS, null, true, -1, DNS_HELP, ImageResources.dnsClientAltImage);
       treeVector.addElement(dns);

       // Parent of the general "Advanced" items. It has no trailing space, which matches whitelist
       // keys such as "SSL SettingsAdvanced".
       TreeItem adavnced = new TreeItem(ADVANCED, null, true, 720896, "no_help", ImageResources.advancePropImage);
       treeVector.addElement(adavnced);

       TreeItem connectionGateway = new TreeItem(CONNECTION_GATEWAY, ADVANCED, true, -1, CONNECTION_GATEWAY_HELP, ImageResources.routingProtocolImage);
       treeVector.addElement(connectionGateway);

       TreeItem sslSettingsAdvanced = new TreeItem(SSL_SETTINGS, ADVANCED, true, 720896, SSL_SETTINGS_HELP, ImageResources.sslImage,
               new String[]{"https", "certificate", "encryption"});
       treeVector.addElement(sslSettingsAdvanced);

       TreeItem certificateManagementAdvanced = new TreeItem(CERT_TO_SSL_VPN_CONNECTION_PROFILE_MAPS, ADVANCED, true, 720896, CERT_TO_SSL_VPN_MAP_HELP, ImageResources.certGroupMatchImage,
               new String[]{"tunnel group"});
       treeVector.addElement(certificateManagementAdvanced);

       TreeItem httpRedirect = new TreeItem(HTTP_REDIRECT, ADVANCED, true, -1, HTTP_REDIRECT_HELP, ImageResources.urlFilterAltImage);
       treeVector.addElement(httpRedirect);

       // Uses the label chosen at the top of this method, so it always matches the whitelist entry
       // and the handler lookup built from the same field.
       TreeItem sslMaxSessions = new TreeItem(maxSessionsLabel, ADVANCED, true, 720896, MAX_SESSIONS_HELP, ImageResources.vpnSysOptionImage);
       treeVector.addElement(sslMaxSessions);
       TreeItem cryptoEngineSettings = new TreeItem(224, CRYPTO_ENGINE, ADVANCED, true, -1, CRYPTO_ENGINE_HELP, ImageResources.vpnSysOptionImage);
       treeVector.addElement(cryptoEngineSettings);
       // The e-mail proxy subtree exists only when feature 322 is off. Its child labels ("AAA",
       // "Authentication", "Delimiters", "Default Servers") are matched in getHandlerFor by name
       // alone.
       if (!MainFrameController.getFirewallConfig().isFeatureEnabled(322)) {
           TreeItem emailProxy = new TreeItem(EMAIL_PROXY, ADVANCED, true, 851968, "no_help", ImageResources.emailProxyImage);
           treeVector.addElement(emailProxy);

           TreeItem emailProxyAccess = new TreeItem(ACCESS_EMAIL_PROXY, EMAIL_PROXY, true, 851968, ACCESS_EMAIL_PROXY_HELP, ImageResources.emailAccessImage);
           treeVector.addElement(emailProxyAccess);

           TreeItem emailProxyDefaultServers = new TreeItem(DEFAULT_SERVERS, EMAIL_PROXY, true, 851968, DEFAULT_SERVERS_HELP, ImageResources.serversImage);
           treeVector.addElement(emailProxyDefaultServers);

           TreeItem emailProxyAAA = new TreeItem(EMAIL_PROXY_AAA, EMAIL_PROXY, true, 851968, EMAIL_PROXY_AAA_HELP, ImageResources.aaaImage);
           treeVector.addElement(emailProxyAAA);

           TreeItem emailProxyAuthentication = new TreeItem(EMAIL_PROXY_AUTHENTICATION, EMAIL_PROXY, true, 851968, EMAIL_PROXY_AUTHENTICATION_HELP, ImageResources.aaaImage);
           treeVector.addElement(emailProxyAuthentication);

           TreeItem emailProxyDelimiters = new TreeItem(DELIMITERS, EMAIL_PROXY, true, 851968, DELIMITERS_HELP, ImageResources.delimitersImage);
           treeVector.addElement(emailProxyDelimiters);
       }
       // The filtered vector, in insertion order, becomes the node array. Filtering happened while
       // items were added, so nothing is removed here.
       TreeItem[] treeItemsArray = treeVector.toArray(new TreeItem[treeVector.size()]);
       nodes = treeItemsArray;
       // Registers this panel so that treeExpanded runs when a node is expanded.
       tree.addTreeExpansionListener(this);
    }

    @Override
    public void showNode(TreeItem tree) {
        // Shows the assistant tip, which showTipOnce is passed a fixed key to track, before the
        // page is resolved.
        this.showTip();
        String name = tree.getLabel();

        // The handler must be resolved before the branch below. For secure desktop nodes,
        // getHandlerFor itself puts the FeatureGate panel into detailPanel and returns null, so
        // the content panel is not used.
        Page path = getHandlerFor(tree);

        // The secure desktop root only marks the content panel as detached. Its FeatureGate panel
        // is already in place from getHandlerFor.
        if (name.equals("Secure Desktop Manager")){
            contentAttached = false;
        } else if (!isSecureDesktopItem(tree)) {
            setCurrent(name, path);
            detailPanel.setVisible(false);

            detailPanel.removeAll();
            detailPanel.add(contentPanel);
            contentPanel.showPage(name, path);
            contentPanel.getApplyButton().setEnabled(MainFrameController.getFirewallConfig().isModified());
            contentAttached = true;
        }
        // Runs for every branch, so the secure desktop panel added by getHandlerFor is also laid
        // out and made visible.
        detailPanel.validate();
        detailPanel.setVisible(true);
    }

    /**
     * Builds the tip text with the underline tags removed and passes it together with the
     * marked-up original. Its action opens the assistant search for "vpn" using the current config
     * model.
     */
    private void showTip() {
        String s = "<html><b>Did you know...?</b><br><br><font color='blue'><u>The ASDM Assistant provides simple \"How Do I\" steps<br>for configuring Remote Access VPNs.</u></font></html>".replace("<u>", "").replace("</u>", "");
        ContextTipDialog.showTipOnce(
                MainFrameController.getMainFrame(),
                "alert_tip_asdm_assistant_vpn",
                s,
                "<html><b>Did you know...?</b><br><br><font color='blue'><u>The ASDM Assistant provides simple \"How Do I\" steps<br>for configuring Remote Access VPNs.</u></font></html>",
                new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        AssistantManager.showSearch("vpn", MainFrameController.getInstance().getConfigModel());
                    }
                }
        );
    }

    @Override
    public Page getHandlerFor(TreeItem tree) {
        // The parent's handler wins whenever it returns one. The label checks below only run for
        // items the superclass does not handle.
        Page path = super.getHandlerFor(tree);
        String name = tree.toString();
        if (path != null) {
            return path;
        }
        // Identity check first: this item and the network item both have the label "Group
        // Policies". Without this test the clientless item would fall through to the name check
        // further down and get mode 2 instead of 1.
        if (tree == this.clientlessGroupPolicies) {
            return new GroupPolicyPanel(contentPanel, context, 1);
        }
        if (name.compareTo("Default Servers") == 0) {
            return new AaaSettingsPanel(contentPanel, context);
        }
        if (name.compareTo("Delimiters") == 0) {
            return new EmailProxyDelimitersEditor(contentPanel, context);
        }
        if (name.compareTo("AAA") == 0) {
            return new MailServerGroupsPanel(contentPanel, context);
        }
        if (name.compareTo("Authentication") == 0) {
            return new EmailProxyPage(contentPanel, context);
        }
        if (name.equals("Access E-Mail Proxy")) {
            return new EmailProxyAccessPage(contentPanel, context);
        }
        if (name.equals("AnyConnect Client Software")) {
            return new AnyConnectProfilesPage(contentPanel, context);
        }
        if (name.equals("SSL Settings")) {
            return new SslSettingsPanel(contentPanel, context);
        }
        if (name.equals("IKE Policies")) {
            return new IkePolicyTablePane(contentPanel, context);
        }
        if (name.equals("Crypto Maps")) {
            return new IpsecRulesPanel(contentPanel, context).getHelper();
        }
        if (name.compareTo("IKE Parameters") == 0) {
            return new IpsecTcpPanel(contentPanel, context);
        }
        // "Policy" and "Rules" are short generic labels. They match here by name alone, so any
        // other node with the same label would get these pages.
        if (name.compareTo("Policy") == 0) {
            return new ConnectionOptionsPage(contentPanel, context);
        }
        if (name.compareTo("Rules") == 0) {
            return new CertificateMatchingRulesDialog(contentPanel, context);
        }
        if (name.compareTo("IPsec Proposals (Transform Sets)") == 0) {
            return new com.cisco.pdm.ipsec.ui.IpsecProposalsPage(contentPanel, context, true);
        }
        if (name.compareTo("IPsec Prefragmentation Policies") == 0) {
            return new PreFragPolicyPanel(contentPanel, context);
        }
        if (name.compareTo("System Options") == 0) {
            return new IpsecSettingsPage(contentPanel, context, false);
        }
        // Reached by the network-access "Group Policies" item, because the clientless one was
        // caught by reference above.
        if (name.equals("Group Policies")) {
            return new GroupPolicyPanel(contentPanel, context, 2);
        }
        if (name.equals("Local Users")) {
            return new UserAccountPanel(contentPanel, context);
        }
        if (name.equals("IPsec(IKEv1) Connection Profiles")) {
            return new IpsecConnectionTab2(contentPanel, context);
        }
        if (name.equals("IPsec(IKEv2) Connection Profiles")) {
            return new RemoteAccessIkev2Panel(contentPanel, context);
        }
        if (name.equals("AnyConnect Connection Profiles")) {
            return new AnyConnectAccessTable(contentPanel, context);
        }
        // Exact match, so it only catches the clientless "Connection Profiles" item. The IKEv1,
        // IKEv2 and client profile labels carry prefixes and are handled by their own checks.
        if (name.equals("Connection Profiles")) {
            return new ClientlessCertAuthPage(contentPanel, context);
        }
        if (name.equals("Connection Gateway")) {
            return new AclTablePanel(contentPanel, context);
        }
        if (name.compareTo("Assignment Policy") == 0) {
            return new ReuseDelayPage(contentPanel, context);
        }
        if (name.compareTo("Address Pools") == 0) {
            return new BaseVpnPanel(contentPanel, context, "ae_remote_access_ip_pools");
        }
        // The trailing space is required to match GLOBAL_NAC_PARAMETERS.
        if (name.compareTo("Global NAC Parameters ") == 0) {
            return new CredentialsPage(contentPanel, context);
        }
        if (name.compareTo("NAC Policies") == 0) {
            return new NacPolicyDialog(contentPanel, context);
        }
        if (name.equals("CA Server")) {
            return new VpnTabPanel(contentPanel, context);
        }
        if (name.equals("Manage User Certificates")) {
            return new CertServerPanel(contentPanel, context);
        }
        if (name.equals("Manage User Database")) {
            return new LocalCaUsers(contentPanel, context);
        }
        if (name.equals("Load Balancing")) {
            return new VpnLoadBalancingPanel(contentPanel, context);
        }
        if (name.equals("Bookmarks")) {
            return new BookmarkListPage(contentPanel, context);
        }
        if (name.equals("Port Forwarding")) {
            return new PortForwardListPanel(contentPanel, context);
        }
        if (name.equals("Smart Tunnels")) {
            return new SmartTunnelListPage(contentPanel, context);
        }
        if (name.equals("Proxies")) {
            return new ProxySettingsPage(contentPanel, context);
        }
        // The portal "Customization" item opens OnScreenKeyboardPage. The other customization
        // labels have their own checks further down.
        if (name.equals("Customization")) {
            return new OnScreenKeyboardPage(contentPanel, context);
        }

        if (name.equals("Web ACLs")) {
            return new AclManagerPanel2(contentPanel, context).getHelper();
        }

        if (name.equals("Portal Access Rules")) {
            return new ContentRewriteListPanel(contentPanel, context);
        }

        if (name.equals("Client-Server Plug-ins")) {
            return new PluginPanel2(contentPanel, context);
        }

        if (name.equals("Web Contents")) {
            return new WebContentManager(contentPanel, context);
        }

        if (name.equals("Help Customization")) {
            return new ImportExportHelpPanel(contentPanel, context);
        }

        if (name.equals("Language Localization")) {
            return new WebvpnTranslationPanel(contentPanel, context);
        }

        if (name.equals("Localized Installer Transforms")) {
            return new MstTranslationPage(contentPanel, context);
        }

        if (name.equals("Application Helper")) {
            return new SslVpnSettingsPage(contentPanel, context);
        }

        if (name.equals("HTTP Cookie")) {
            return new HttpOnlyCookieEditor(contentPanel, context);
        }

        if (name.equals("Content Cache")) {
            return new CacheSettingsEditor(contentPanel, context);
        }

        if (name.equals("Encoding")) {
            return new CifsEncodingPage(contentPanel, context);
        }

        // The same feature 315 test used when the item is built picks between the list panel and
        // the older servers panel.
        if (name.equals("Single Signon Servers")) {
            if (MainFrameController.getFirewallConfig().isFeatureEnabled(315)) {
                return new SsoServerListPanel(contentPanel, context);
            } else {
                return new SsoServersPanel(contentPanel, context);
            }
        }

        if (name.equals("Proxy Bypass")) {
            return new ProxyBypassPanel2(contentPanel, context);
        }

        if (name.equals("Content Rewrite")) {
            return new RewriteRulePanel(contentPanel, context);
        }

        if (name.compareTo("Java Code Signer") == 0) {
            return new CodeSignerPanel(contentPanel, context);
        }

        if (name.equals("AAA Server Groups")) {
            return new AaaServerGroupsPanel(contentPanel, context);
        }

        if (name.equals("LDAP Attribute Map")) {
            return new LdapAttributeMapPanel(contentPanel, context);
        }

        if (name.equals("Dynamic Access Policies")) {
            return new DapPanel(contentPanel, context);
        }

        if (name.equals("Microsoft KCD Server")) {
            return new KerberosPage(contentPanel, context);
        }

        if (name.equals("Resources")) {
            return new CustomizationPage(contentPanel, context, "resource");
        }

        if (name.equals("Binary")) {
            return new CustomizationPage(contentPanel, context, "binary");
        }

        if (name.equals("Script")) {
            return new ScriptsPage(contentPanel, context);
        }

        if (name.equals("GUI Text and Messages")) {
            return new WebvpnTranslationPanel(contentPanel, context, true);
        }

        if (name.equals("Customized Installer Transforms")) {
            return new CustomizationPage(contentPanel, context, "transform");
        }

        if (name.equals("AnyConnect Client Profile")) {
            return new AnyConnectProfileController(contentPanel, context, null);
        }

        if (name.equals("CA Certificates")) {
            return new CaCertController(contentPanel, context);
        }
        if (name.equals("Identity Certificates")) {
            return new CertificatePanel2(contentPanel, context, 2);
        }
        if (name.equals("Trusted Certificate Pool")) {
            return new TrustPoolPolicyPanel(contentPanel, context);
        }
        if (name.equals("Code Signer")) {
            return new CertificatePanel2(contentPanel, context, 1);
        }
        if (name.compareTo("Zone Labs Integrity Server") == 0) {
            return new ServerConfigPanel(contentPanel, context);
        }
        // The trailing space matches CLIENT_SOFTWARE, the label that separates this IPsec item
        // from other software items.
        if (name.compareTo("Client Software ") == 0) {
            return new ClientUpdatePanel2(contentPanel, context);
        }
        if (name.equals("HTTP Redirect")) {
            return new ConfigListPanel(contentPanel, context);
        }
        if (name.equals("System Software")) {
            return new ClientUpdatePanel4(contentPanel, context);
        }
        // Checked before the secure desktop tests, so the SETUP child of the secure desktop node
        // still opens CsdImagePanel in the content panel.
        if (name.equals("Setup")) {
            return new CsdImagePanel(contentPanel, context);
        }
        // This one check serves both the root item and the child under the secure desktop node,
        // whichever one buildNodes created.
        if (name.equals("Host Scan Image")) {
            return new HostScanPanel(contentPanel, context);
        }
        if (name.equals("DHCP Server")) {
            return new DhcpServerPanel3(contentPanel, context);
        }
        if (name.equals("DNS")) {
            return new DnsServerPanel(contentPanel, context);
        }

        // Side effect instead of a page: this shows the FeatureGate panel in detailPanel and
        // selects its root if it has loaded. Returning null tells showNode not to attach the
        // content panel.
        if (name.equals("Secure Desktop Manager")) {
            showSecureDesktopPanel(secureDesktopPending);
            if (this.secureDesktopPanel.isLoaded()) {
                this.secureDesktopPanel.setSelectedNode("Secure Desktop Manager");
            }
            return null;

        }
        // Remaining nodes under the secure desktop node are driven inside FeatureGate. The tree
        // path is passed on from the secure desktop segment onward, and again null is returned.
        if (isSecureDesktopItem(tree)) {
            if (tree.getPath() != null) {
                // The path is cut at the first "Secure Desktop Manager" segment. For example, a
                // path ending "...!Secure Desktop Manager!Foo" becomes "Secure Desktop
                // Manager!Foo", which FeatureGate selects before the panel is shown.
                this.secureDesktopPanel.setSelectedNode(tree.getPath().substring(tree.getPath().indexOf("Secure Desktop Manager"), tree.getPath().length()));
                showSecureDesktopPanel(secureDesktopPending);
            }
            return null;
        }
        if (name.compareTo("Easy VPN Remote") == 0) {
            return new EasyVpnRemotePanel(contentPanel, context);
        }
        // Compared against the static label, which buildNodes set, so the check works with either
        // wording.
        if (name.equals(maxSessionsLabel)) {
            return new SessionLimitPanel(contentPanel, context);
        }
        if (name.equals("Certificate to AnyConnect and Clientless SSL VPN Connection Profile Maps")) {
            return new CertificateMatchingRulesDialog(contentPanel, context,false);
        }

        // The flags start at 512, and 1024 is OR-ed in when the device is in primary state or
        // supports feature 139. So the dialog gets either 512 or 1536.
        if (name.equals("ACL Manager")) {

            Firewall firewallConfig = MainFrameController.getFirewallConfig();
            boolean useContexts = firewallConfig.isPrimaryState() || firewallConfig.supportsFeature(139);
            int flags = 512;
            if (useContexts) {
                flags |= 1024;
            }
            return new AclManagerDialog(contentPanel, context, flags).getHelper();
        }
        if (name.equals("Introduction")) {
            return new RemoteAccessPanel(contentPanel, context);
        }
        if (name.equals("Clientless SSL VPN Access")) {
            return new ClientlessSslVpnPanel(contentPanel, context);
        }
        // This leads an else-if chain. The network access page is returned only when feature 43 is
        // supported; otherwise control falls to createTreeHandler at the end, like any label not
        // matched here.
        if (name.equals("Network (Client) Access")) {
            if (MainFrameController.getFirewallConfig().supportsFeature(43)) {
                return new NetworkClientAccessPanel(contentPanel, context);
            }
        } else if (name.equals("Portal")) {
            return new PortalPanel(contentPanel, context);
        } else if (name.equals("AnyConnect Essentials")) {
            return new com.cisco.pdm.vpn.ui.ClientlessSslVpnPanel(contentPanel, context);
        } else if (name.equals("Secure Mobility Solution")) {
            return new MobileUserSecurityPanel(contentPanel, context);
        } else if (name.equals("Crypto Engine")) {
            return new CryptoEngineSettings(contentPanel, context);
        } else if (name.equals("AnyConnect Custom Attributes")) {
            return new CustomAttributePanel(contentPanel, context);
        } else if (name.equals("AnyConnect Custom Attribute Names")) {
            return new CustomAttributesPanel(contentPanel, context);
        } else if (name.equals("VDI Access")) {
            return new VdiProxySettingsPanel(contentPanel, context);
        } else if (name.equals("MDM Proxy")) {
            return new MdmProxyPanel(contentPanel, context);
        } else if (name.equals("AnyConnect Customization/Localization") && MainFrameController.getFirewallConfig().isFeatureEnabled(117)) {
            return new AnyConnectCustomizationPanel(contentPanel, context);
        }
        // Fallback for every label not matched above.
        return super.createTreeHandler(tree);
    }

    @Override
    public boolean isComponentEnabled(String path) {
        // Prompts before the component is used in two cases. The first is when the content panel's
        // apply button is visible and enabled and the batchCLI preference is off. The second is
        // when the selected node is in the secure desktop subtree and its panel has apply enabled.
        // The prompt's answer is then returned.
        if ((isPanelEnabled(this.selectedNode.getLabel()) && !UserPreferences.getBoolean("batchCLI")) ||
                (this.selectedNode.getPath().indexOf("Secure Desktop Manager") != -1 && this.secureDesktopPanel.isApplyEnabled())) {
            return confirmUnappliedChanges();
        }
        return super.isComponentEnabled(path);
    }

    /**
     * Does nothing unless a panel already exists. It then replaces the panel with a new one
     * flagged as image-changed, records the change for later panels, shows it, and refreshes the
     * config page from the firewall configuration.
     */
    public void resetSecureDesktopPanel() {
        if (this.secureDesktopPanel != null) {
            this.secureDesktopImageChanged = true;
            this.secureDesktopPanel = new FeatureGate(tree, context);
            this.secureDesktopPanel.imageChanged = true;
            showSecureDesktopPanel(secureDesktopPending);
            MainFrameController.getInstance().getConfigPage().updateContent(MainFrameController.getFirewallConfig(), null, true);
        }
    }

    /**
     * The opposite guard to reset: this builds a panel only when none exists. It is standalone
     * unless setup is pending, and it takes over the recorded image-changed flag before being
     * shown.
     */
    public void openSecureDesktopPanel(boolean setupPending) {
        if (this.secureDesktopPanel == null) {
            this.secureDesktopPanel = new FeatureGate(tree, context);
            this.secureDesktopPanel.standAlone = !setupPending;
            this.secureDesktopPanel.imageChanged = this.secureDesktopImageChanged;
            showSecureDesktopPanel(secureDesktopPending);
            MainFrameController.getInstance().getConfigPage().updateContent(MainFrameController.getFirewallConfig(), null, true);
        }
    }

    /**
     * True only when a panel exists and is not standalone. A panel made by
     * openSecureDesktopPanel(false) therefore reports false.
     */
    public boolean isSecureDesktopVisible() {
        boolean retVal = false;
        if (this.secureDesktopPanel != null) {
            retVal = !this.secureDesktopPanel.standAlone;
        }
        return retVal;
    }

    /**
     * False when no panel exists. Otherwise, true when the panel reports a tree.
     */
    public boolean hasSecureDesktopContent() {
        if (this.secureDesktopPanel == null ){
            return false;
        }
        return this.secureDesktopPanel.getTree() != null;
    }

    /**
     * showSetup only matters when no panel exists yet. Callers that assign secureDesktopPanel
     * first have already made that choice in the FeatureGate constructor.
     */
    private void showSecureDesktopPanel(boolean showSetup) {
        if (this.secureDesktopPanel == null) {
            this.secureDesktopPanel = new FeatureGate(tree, context, showSetup);
            // A new panel is put on screen only after prepareState succeeds, and its menu is
            // updated after that. If prepareState fails, the method returns before detailPanel is
            // touched.
            if (!this.secureDesktopPanel.prepareState()) {
                return;
            }
            this.secureDesktopPanel.updateMenu();
        }
        // Replaces whatever detailPanel held, usually the content panel, with the FeatureGate
        // panel.
        detailPanel.removeAll();
        detailPanel.add(this.secureDesktopPanel);
        detailPanel.repaint();
        detailPanel.setVisible(true);
    }

    /**
     * Opens the SETUP child through the general path opener, with its "Secure Desktop
     * Manager!Setup" form of path.
     */
    public void openSetupPage() {
        this.openSecureDesktopPath("Secure Desktop Manager!Setup");
    }

    public void openSecureDesktopPath(String subPath) {
        // Setup counts as pending if the field says so or HostScanPanel reports an installed host
        // scan. The same value sets the static FeatureGate.hostScanAdded flag and the new panel's
        // constructor.
        boolean setupPangae = secureDesktopPending || HostScanPanel.isHostScanInstalled();
        this.secureDesktopPanel = new FeatureGate(tree, context, setupPangae);
        FeatureGate.hostScanAdded = setupPangae;
        this.showSecureDesktopPanel(setupPangae);
        MainFrameController.getInstance().getConfigPage().updateContent(MainFrameController.getFirewallConfig(), null, true);

        // The panel has been replaced before selection, so the showNode and getHandlerFor calls
        // that follow work on the new FeatureGate and not on an older one.
        tree.setSelectionPath(tree.findPath(subPath));
        showNode(tree.findNode(subPath));
    }

    public void openSetupInDesktopManager() {
        // Always builds the panel with setup enabled. The field argument to showSecureDesktopPanel
        // has no effect here, because the panel already exists.
        this.secureDesktopPanel = new FeatureGate(tree, context, true);
        this.showSecureDesktopPanel(secureDesktopPending);
        MainFrameController.getInstance().getConfigPage().updateContent(MainFrameController.getFirewallConfig(), null, true);

        tree.setSelectionPath(tree.findPath("Secure Desktop Manager!Setup"));
        showNode(tree.findNode("Secure Desktop Manager!Setup"));
    }

    /**
     * True for any item whose path contains "Secure Desktop Manager", the root included, unless
     * its label is the subtree's normal page. That page is SETUP when feature 322 is off and
     * HOST_SCAN_IMAGE when it is on, compared ignoring case. With 322 off, "Setup" under the root
     * gives false and any other child gives true.
     */
    private static boolean isSecureDesktopItem(TreeItem treeItem) {
        String str = "Setup";
        if (MainFrameController.getFirewallConfig().isFeatureEnabled(322)) {
            str = "Host Scan Image";
        }
        return treeItem.getPath().indexOf("Secure Desktop Manager") != -1 && !treeItem.toString().equalsIgnoreCase(str);
    }

    /**
     * Refreshes using the root label as the path.
     */
    public void refreshSecureDesktop() {
        this.refreshSecureDesktopPath("Secure Desktop Manager");
    }

    /**
     * Works only when a panel exists and prepareState succeeds; the menu is then updated and the
     * visit recorded.
     */
    public void refreshSecureDesktopPath(String path) {
        boolean isFeatureFoundOnDevice = MainFrameController.getFirewallConfig().isFeatureEnabled(322);
        if (this.secureDesktopPanel != null && this.secureDesktopPanel.prepareState()) {
            this.secureDesktopPanel.updateMenu();
            // With feature 322 on, the path is prefixed by the secure desktop segment. For
            // example, refreshSecureDesktop records CONTEXT_ROOT_PATH + "Secure Desktop
            // Manager!Secure Desktop Manager". With it off, the record is CONTEXT_ROOT_PATH +
            // "Secure Desktop Manager".
            BrowseHistory.visit(CONTEXT_ROOT_PATH + (isFeatureFoundOnDevice ?  "Secure Desktop Manager!" + path : path));
        }
    }

    @Override
    public void treeExpanded(TreeExpansionEvent tree) {
        // The last path component is cast to TreeItem, so every node in this tree is expected to
        // be one.
        String label = ((TreeItem)tree.getPath().getLastPathComponent()).getLabel();
        // Expanding the secure desktop node shows its panel, building it first if needed.
        if (label.equals("Secure Desktop Manager") && label.equals("Secure Desktop Manager")) {
            showSecureDesktopPanel(secureDesktopPending);
        }
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent tree) {
    }

    @Override
    public boolean isSelectable(TreeItem tree) {
        // With nothing selected, or no unsaved changes in this panel, any node may be selected.
        if (this.selectedNode == null) {
            return true;
        }
        if (!this.dirty) {
            return true;
        }
        // Asks about unapplied changes in three cases. The first is when the content panel's apply
        // button is enabled, with batchCLI off. The second is when leaving the secure desktop
        // subtree for an outside node while its panel has apply enabled. The third is when
        // entering that subtree from outside while the apply button is enabled.
        if (((isPanelEnabled(this.selectedNode.getLabel()) && !UserPreferences.getBoolean("batchCLI")) ||
                (this.selectedNode.getPath().indexOf("Secure Desktop Manager") != -1 && tree.getPath().indexOf("Secure Desktop Manager") == -1 && this.secureDesktopPanel.isApplyEnabled()) ||
                (this.selectedNode.getPath().indexOf("Secure Desktop Manager") == -1 && tree.getPath().indexOf("Secure Desktop Manager") != -1 && isPanelEnabled("")))) {
            return confirmUnappliedChanges();
        }
        // With no prompt needed, an attached page must pass validation before the selection moves.
        // onUpdate then runs so the page can push its values before the switch.
        if (this.contentAttached && contentPanel.getPage() != null) {
            if (!contentPanel.isPageValid()) {
                return false;
            }
            contentPanel.getPage().onUpdate();
        }
        return true;
    }

    /**
     * True only when the apply button exists, is visible and is enabled. The label argument does
     * not change the result, because getPanelComponent ignores it.
     */
    boolean isPanelEnabled(String labelSelected) {
        Component c = this.getPanelComponent(labelSelected);
        boolean retVal = c != null && c.isVisible() ? c.isEnabled() : false;
        return retVal;
    }

    /**
     * Always returns the content panel's apply button, whatever label is passed.
     */
    private Component getPanelComponent(String labelSelected)
    {   return (contentPanel.getApplyButton());
    }

    /**
     * Clicks the component from getPanelComponent, which is the apply button, through the
     * inherited clickComponent.
     */
    private void revertPanel(String labelSelected) {
        super.clickComponent(getPanelComponent(labelSelected));
    }

    /**
     * Returns true to let navigation go on and false to keep the current node. The dialog offers
     * three buttons, and the result is tested only against RESULT_OK and RESULT_CANCEL.
     */
    private boolean confirmUnappliedChanges() {
        int choice = FrameDialog.showOptionResultFull(this, "Unapplied Changes", ValidationMessages.unappliedChangesWarning,
                1, "Apply Changes", "Discard Changes", "Cancel",null,null);
        // The RESULT_OK path clicks apply, then applies any secure desktop changes. An
        // IllegalArgumentException from either step returns false.
        if (choice == FrameDialog.RESULT_OK) {
            try {
                this.revertPanel(this.selectedNode.getLabel());
                if (this.secureDesktopPanel != null) {
                    this.secureDesktopPanel.applyChanges();
                }
                // If an apply is still pending, the throw routes into the same false return as a
                // failed apply, so the user stays on the current node.
                if (MainFrameController.getInstance().isConfigApplyPending()) {
                    throw new IllegalArgumentException();
                }
            }
            catch (IllegalArgumentException iae) {
                return false;
            }
        } else {
            // Any result other than RESULT_OK or RESULT_CANCEL returns false straight away.
            if (choice != FrameDialog.RESULT_CANCEL) {
                return false;
            }
            // For RESULT_CANCEL on a secure desktop node, the panel's OK is pressed with prelogin
            // turned off, and prelogin is turned back on afterwards.
            if (this.secureDesktopPanel != null  && RemoteAccessVpnPanel.isSecureDesktopItem(this.selectedNode)) {
                this.secureDesktopPanel.setPreloginEnabled(false);
                this.secureDesktopPanel.pressOkButton();
                this.secureDesktopPanel.setPreloginEnabled(true);
            }
            // Calls the inherited showSearch, and then navigation is allowed.
            showSearch();
        }
        return true;
    }

    /**
     * Only clears the reference. The next secure desktop request builds a new FeatureGate.
     */
    private void clearSecureDesktopPanel() {
        this.secureDesktopPanel = null;
    }
}
