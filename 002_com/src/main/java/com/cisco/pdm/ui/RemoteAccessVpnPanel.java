/*
 * Builds the Remote Access VPN configuration tree and turns each selected tree item into the page
 * component that edits it. loadNodes adds ConfigItems to a vector whose addElement drops items
 * missing from a name-plus-parent allow-list when the device is multi-context at major version
 * level 1 or above, and the items that remain become nodes. Each ConfigItem names its parent by
 * label. applyNode asks getDataFor, which tries the superclass first, then compares the item's
 * text against the label constants, then falls back to createChildData. The Secure Desktop Manager
 * item and its non-setup children skip the normal page and instead swap the shared, lazily created
 * secureDesktopPanel into contentPane. canChangeSelection and isComponentEnabled send unapplied
 * changes through confirmUnappliedChanges, which applies them through the Apply button, discards
 * them, or cancels.
 */
package com.cisco.pdm.ui;

import com.cisco.tools.usage.UsageLogger;
import com.cisco.plugins.ProfileEditorPlugin;
import com.cisco.framework.config.tree.ConfigItem;
import com.cisco.gui.config.panel.ConfigComponent;
import com.cisco.gui.config.ConfigNavigator;
import com.cisco.pdm.ui.remoteaccess.overview.ClientlessAccessPanel;
import com.cisco.pdm.ui.remoteaccess.overview.AnyConnectCustomizationPanel;
import com.cisco.pdm.ui.remoteaccess.overview.IntroductionPanel;
import com.cisco.pdm.ui.remoteaccess.overview.NetworkClientAccessPanel;
import com.cisco.pdm.ui.remoteaccess.overview.PortalPanel;
import com.cisco.pdm.ipsec.ui.NoteTextPane;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.BookmarksPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.HelpCustomizationPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.LocalizationPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.LocalizedTransformsPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.ClientServerPluginsPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.ResourcePanel;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.ScriptPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.customization.WebContentsPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.appearance.CustomizationPanel;
import com.cisco.pdm.remoteaccess.advanced.AnyConnectPackagePage;
import com.cisco.pdm.ui.remoteaccess.advanced.ApplicationHelperPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.ContentRewritePanel;
import com.cisco.pdm.ui.remoteaccess.advanced.CustomAttributeNamesPanel;
import com.cisco.pdm.remoteaccess.advanced.CustomAttributePanel;
import com.cisco.pdm.ui.remoteaccess.advanced.DefaultServersPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.EmailProxyAaaPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.EmailProxyAccessPanel;
import com.cisco.pdm.remoteaccess.advanced.EmailProxyPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.EmailProxyDelimitersPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.HttpCookiePanel;
import com.cisco.pdm.remoteaccess.advanced.MaxSessionsPanel;
import com.cisco.pdm.remoteaccess.advanced.PortForwardAssignDialog;
import com.cisco.pdm.ui.remoteaccess.advanced.PortalAccessRulesPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.ProxiesPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.ProxyBypassPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.SmartTunnelsPanel;
import com.cisco.pdm.remoteaccess.advanced.SsoServerDialog;
import com.cisco.pdm.remoteaccess.advanced.SsoServerPage;
import com.cisco.pdm.remoteaccess.advanced.VdiProxyPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.AnyConnectEssentialsPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.ContentCachePanel;
import com.cisco.pdm.ui.remoteaccess.advanced.JavaCodeSignerPanel;
import com.cisco.pdm.ui.remoteaccess.advanced.EncodingPanel;
import com.cisco.pdm.ui.remoteaccess.profiles.clientless.ConnectionProfilesPanel;
import com.cisco.pdm.ui.remoteaccess.profiles.anyconnect.AnyConnectProfilesPanel;
import com.cisco.pdm.ui.remoteaccess.profiles.ipsec.Ikev2ProfilesPanel;
import com.cisco.pdm.ui.remoteaccess.profiles.ipsec.Ikev1ProfilesPanel;
import com.cisco.pdm.anyconnect.PluginRegistry;
import com.cisco.pdm.accesspolicy.endpoint.DapPolicyPanel;
import com.cisco.pdm.ui.remoteaccess.nac.NacPoliciesPanel;
import com.cisco.pdm.ui.remoteaccess.CryptoEnginePanel;
import com.cisco.pdm.ipsec.EasyVpnRemoteController;
import com.cisco.pdm.ipsec.ui.IkePolicyPanel;
import com.cisco.pdm.ui.remoteaccess.GlobalNacParametersPanel;
import com.cisco.pdm.ipsec.ui.ReuseDelayPanel;
import com.cisco.pdm.ipsec.ui.KerberosServerGroupPanel;
import com.cisco.pdm.ipsec.ui.IpsecProposalsPage;
import com.cisco.pdm.ipsec.ui.IkeSettingsPage;
import com.cisco.pdm.ipsec.ui.LoadBalancingPanel;
import com.cisco.pdm.ui.remoteaccess.ManageUserCertificatesPanel;
import com.cisco.pdm.ui.remoteaccess.ManageUserDatabasePanel;
import com.cisco.pdm.ui.remoteaccess.LocalCaServerPanel;
import com.cisco.pdm.ipsec.ui.MobileUserPanel;
import com.cisco.pdm.ui.remoteaccess.PreFragmentationPanel;
import com.cisco.pdm.ui.remoteaccess.SystemOptionsPanel;
import com.cisco.pdm.nat.AclManager;
import com.cisco.pdm.nat.IpsecRulesPanel;
import com.cisco.pdm.ui.acl.WebAclsPanel;
import com.cisco.pdm.ui.aaa.AaaServerGroupsPanel;
import com.cisco.pdm.ui.aaa.MdmProxyPanel;
import com.cisco.pdm.ui.ldap.LdapAttributeMapPanel;
import com.cisco.pdm.certificate.ui.CertificateManagementPage;
import com.cisco.pdm.certificate.ui.CertificateManagerPanel;
import com.cisco.pdm.ui.auth.UserAccountsPanel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.AlertTips;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.KcdServer;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.resources.IconResources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Panel for Remote Access VPN config
 * 
 */
public final class RemoteAccessVpnPanel extends AbstractConfigPanel implements TreeExpansionListener {

    /** The tree root path for this panel */
    public static final String TREE_ROOT_PATH = "Context!Configuration!Remote Access VPN!";

    /**
     * Each label below does three jobs at once: it is the text shown for a tree item, the parent
     * name that child items refer to, and the key that getDataFor compares with exact string
     * equality, so renaming one changes all three.
     */
    private static final String INTRODUCTION_NODE = "Introduction";
    public static final String NETWORK_CLIENT_ACCESS_NODE = "Network (Client) Access";

    /**
     * Root of the clientless branch; Connection Profiles, Portal, VDI Access, a second Group
     * Policies, a second Dynamic Access Policies and the two-space Advanced item all hang under
     * it.
     */
    public static final String CLIENTLESS_SSL_VPN_NODE = "Clientless SSL VPN Access";
    private static final String CLIENTLESS_SSL_VPN_HELP = "clientless_ssl_vpn_access";

    /**
     * Any item whose full path contains this label is treated by isSecureDesktopChild,
     * canChangeSelection and isComponentEnabled as part of the Secure Desktop subtree, because
     * those checks use a substring test on the path.
     */
    public static final String SECURE_DESKTOP_MANAGER_NODE = "Secure Desktop Manager";
    private static final String SECURE_DESKTOP_MANAGER_HELP = "secure_desktop_manager";

    /**
     * Setup sits under Secure Desktop Manager only when feature 322 is off; isSecureDesktopChild
     * exempts it by name, ignoring case, so it is handled as an ordinary page.
     */
    public static final String SETUP_NODE = "Setup";
    public static final String CSD_HELP_TOPIC = "csd_help";

    /**
     * HostScan Image goes either at the root or under Secure Desktop Manager, depending on feature
     * 322; with that feature on, isSecureDesktopChild exempts this label the way it exempts Setup
     * otherwise.
     */
    public static final String HOSTSCAN_IMAGE_NODE = "HostScan Image";
    public static final String HOSTSCAN_IMAGE_HELP = "hostscan_image_help";

    public static final String CONNECTION_PROFILES_NODE = "Connection Profiles";
    public static final String CLIENTLESS_CONNECTION_PROFILES_HELP = "cfg_ssl_conn_clientless";

    /**
     * The IKEv1 profiles item is added with no feature check, but its key never enters
     * allowedNames, so filtered multi-context devices do not get it.
     */
    public static final String IPSEC_IKEV1_PROFILES_NODE = "IPsec(IKEv1) Connection Profiles";
    private static final String IPSEC_IKEV1_PROFILES_HELP = "cfg_ipsec_ra_conn_basic";

    private static final String IPSEC_IKEV2_PROFILES_NODE = "IPsec(IKEv2) Connection Profiles";
    private static final String IPSEC_IKEV2_PROFILES_HELP = "cfg_ipsec_ikev2_ra_conn_basic";

    public static final String ANYCONNECT_PROFILES_NODE = "AnyConnect Connection Profiles";
    private static final String ANYCONNECT_PROFILES_HELP = "cfg_ssl_conn";

    /**
     * The three Advanced labels differ only in trailing spaces: ADVANCED_NODE is a root item, the
     * one-space form hangs under Network (Client) Access and the two-space form under Clientless
     * SSL VPN Access. Children name their parent by this exact text and allowedNames keys join it
     * on, for example "IPsec" + "Advanced " gives "IPsecAdvanced ", so the spaces must be kept
     * exactly.
     */
    public static final String ADVANCED_NODE = "Advanced";
    public static final String ADVANCED_NODE_TRAILING_SPACE = ADVANCED_NODE + " ";
    public static final String ADVANCED_NODE_TWO_SPACES = ADVANCED_NODE + "  ";

    public static final String IPSEC_NODE = "IPsec";
    private static final String ACL_MANAGER_NODE = "ACL Manager";

    /**
     * Group Policies and Dynamic Access Policies each appear under two parents with the same
     * label. getDataFor matches by text, so both DAP items get the same page type. The clientless
     * Group Policies item is told apart only by reference, through clientlessGroupPoliciesNode.
     */
    public static final String GROUP_POLICIES_NODE = "Group Policies";
    private static final String GROUP_POLICY_HELP = "group_policy";

    public static final String LOCAL_USERS_NODE = "Local Users";
    private static final String LOCAL_USERS_HELP = "admin_user_accounts";

    /**
     * Connection Gateway is paired with STATIC_ROUTE_HELP and is served by NamedInterfacePanel in
     * getDataFor.
     */
    private static final String CONNECTION_GATEWAY_NODE = "Connection Gateway";
    private static final String STATIC_ROUTE_HELP = "static_route";

    private static final String SSL_SETTINGS_NODE = "SSL Settings";
    private static final String SSL_SETTINGS_HELP = "advanced_ssl";

    private static final String REFERENCE_IDENTITY_NODE = "Reference Identity";
    private static final String REFERENCE_IDENTITY_HELP = "reference_identity";

    private static final String ANYCONNECT_CLIENT_SOFTWARE_NODE = "AnyConnect Client Software";
    private static final String ANYCONNECT_CLIENT_SOFTWARE_HELP = "ssl_vpn_client";

    /**
     * Address Assignment groups Assignment Policy and Address Pools and has no label test of its
     * own in getDataFor. Selecting it therefore ends in createChildData unless the superclass
     * supplies data.
     */
    private static final String ADDRESS_ASSIGNMENT_NODE = "Address Assignment";

    // Address Assignment branch
    private static final String ASSIGNMENT_POLICY_NODE = "Assignment Policy";
    private static final String ASSIGNMENT_POLICY_HELP = "assignments";

    private static final String ADDRESS_POOLS_NODE = "Address Pools";
    private static final String ADDRESS_POOLS_HELP = "ip_pools";

    // ----- "Advanced ..." branch -----
    // endpoint security branch (Endpoint Security)
    private static final String ENDPOINT_SECURITY_NODE = "Endpoint Security ";
    // Global NAC Parameters Node
    private static final String GLOBAL_NAC_PARAMETERS_NODE = "Global NAC Parameters ";
    /**
     * The Endpoint Security and Global NAC Parameters labels end in a space. The child items and
     * getDataFor's compareTo test use these same constants, so the space is part of every match.
     */
    private static final String NAC_HELP = "nac";
    // NAC Policies Node
    private static final String NAC_POLICIES_NODE = "NAC Policies";
    private static final String NAC_POLICIES_HELP = "nac_policies";

    // IPsec branch (IPSec)
    private static final String IKE_POLICIES_NODE = "IKE Policies";
    private static final String IKE_POLICIES_HELP = "ike_policies";
    private static final String CRYPTO_MAPS_NODE = "Crypto Maps";
    private static final String CRYPTO_MAPS_HELP = "ipsec_rules";

    private static final String IKE_PARAMETERS_NODE = "IKE Parameters";
    private static final String IKE_PARAMETERS_HELP = "global_ike_parameters";
    private static final String IPSEC_PROPOSALS_NODE = "IPsec Proposals (Transform Sets)";
    private static final String IPSEC_PROPOSALS_HELP = "cfg_ipsec_transform_sets";
    private static final String IPSEC_PREFRAG_NODE = "IPsec Prefragmentation Policies";
    private static final String IPSEC_PREFRAG_HELP = "pre_fragmentation";

    /**
     * The certificate-map item hangs under IPsec with the children Policy and Rules. getDataFor
     * matches those short labels by text alone, so any other item labelled "Policy" or "Rules"
     * would get the same pages.
     */
    public static final String CERT_PROFILE_MAPS_NODE = "Certificate to Connection Profile Maps";
    private static final String CERT_MAP_POLICY_NODE = "Policy";
    private static final String CERT_MAP_POLICY_HELP = "cert_to_ssl_vpn_map";
    private static final String CERT_MAP_RULES_NODE = "Rules";
    /**
     * Policy, Rules and the AnyConnect/clientless certificate map all point at the same help topic
     * string.
     */
    private static final String CERT_MAP_RULES_HELP = "cert_to_ssl_vpn_map";

    private static final String UPLOAD_SOFTWARE_NODE = "Upload Software";
    /**
     * The Client Software label ends in a space; getDataFor compares against this constant, so the
     * tree text carries the same space.
     */
    private static final String CLIENT_SOFTWARE_NODE = "Client Software ";
    
    private static final String CLIENT_SOFTWARE_HELP = "client_update";
    private static final String SYSTEM_SOFTWARE_NODE = "System Software";
    private static final String SYSTEM_SOFTWARE_HELP = "properties_client_update";
    private static final String SYSTEM_OPTIONS_NODE = "System Options";
    private static final String SYSTEM_OPTIONS_HELP = "vpn_system_options";

    /**
     * The customization branch is added only with feature 117. Its children Resources, Binary and
     * Customized Installer Transforms all open ResourcePanel and are told apart by a kind string.
     */
    private static final String ANYCONNECT_CUSTOMIZATION_NODE = "AnyConnect Customization/Localization";
    private static final String ANYCONNECT_CUSTOMIZATION_HELP = "import_anyconnect_cust";

    private static final String RESOURCES_NODE = "Resources";
    private static final String RESOURCES_HELP = "anyconnect_cust_resources";
    private static final String BINARY_NODE = "Binary";
    /**
     * Script has its own page, ScriptPanel, but loadNodes gives it BINARY_HELP as its help topic.
     */
    private static final String SCRIPT_NODE = "Script";
    private static final String BINARY_HELP = "anyconnect_cust_binary";
    private static final String CUSTOMIZED_TRANSFORMS_NODE = "Customized Installer Transforms";
    private static final String CUSTOMIZED_TRANSFORMS_HELP = "anyconnect_cust_install";
    private static final String GUI_TEXT_NODE = "GUI Text and Messages";
    private static final String GUI_TEXT_HELP = "anyconnect_cust_GUI_text";
    private static final String LOCALIZED_TRANSFORMS_NODE = "Localized Installer Transforms";
    private static final String LOCALIZED_TRANSFORMS_HELP = "anyconnect_localize_installer";

    private static final String ANYCONNECT_PROFILE_NODE = "AnyConnect Client Profile";
    private static final String ANYCONNECT_PROFILE_HELP = "anyconnect_profile";

    /**
     * Root of the clientless portal branch; its page is PortalPanel, and its children are
     * bookmarks, plug-ins, customization, help customization, access rules, port forwarding, smart
     * tunnels and web contents.
     */
    public static final String PORTAL_NODE = "Portal";

    // ----- "Portal" branch (Portal) -----
    public static final String BOOKMARKS_NODE = "Bookmarks";
    private static final String BOOKMARKS_HELP = "cfg_bookmarks";
    private static final String PROXIES_NODE = "Proxies";
    private static final String PROXIES_HELP = "cfg_proxies";
    private static final String PROXY_BYPASS_NODE = "Proxy Bypass";
    private static final String PROXY_BYPASS_HELP = "cfg_proxy_bypass";
    private static final String PORT_FORWARDING_NODE = "Port Forwarding";
    private static final String PORT_FORWARDING_HELP = "cfg_port_fwd";
    private static final String SMART_TUNNELS_NODE = "Smart Tunnels";
    private static final String SMART_TUNNELS_HELP = "cfg_smart_tunnels";
    private static final String JAVA_CODE_SIGNER_NODE = "Java Code Signer";
    private static final String JAVA_CODE_SIGNER_HELP = "cfg_java_code_signer";
    private static final String APPLICATION_HELPER_NODE = "Application Helper";
    private static final String CONTENT_REWRITE_NODE = "Content Rewrite";
    private static final String CONTENT_REWRITE_HELP = "cfg_content_rewrite";
    private static final String ENCODING_NODE = "Encoding";
    private static final String ENCODING_HELP = "cfg_encoding";
    private static final String CONTENT_CACHE_NODE = "Content Cache";
    private static final String CONTENT_CACHE_HELP = "cache";
    /**
     * The SSO servers item is added the same way whatever feature 315 says; getDataFor reads that
     * flag to choose between SsoServerDialog and SsoServerPage.
     */
    private static final String SSO_SERVERS_NODE = "Single Signon Servers";
    private static final String SSO_SERVERS_HELP = "cfg_sso";
    private static final String CUSTOMIZATION_NODE = "Customization";
    private static final String CUSTOMIZATION_HELP = "cfg_gui_custom_objects";
    private static final String PORTAL_ACCESS_RULES_NODE = "Portal Access Rules";
    private static final String PORTAL_ACCESS_RULES_HELP = "cfg_portal_access_rules";
    private static final String WEB_ACLS_NODE = "Web ACLs";
    private static final String WEB_ACLS_HELP = "cfg_web_acls";
    private static final String HTTP_COOKIE_NODE = "HTTP Cookie";
    private static final String HTTP_COOKIE_HELP = "cfg_Http_Only_Cookie";
    private static final String CLIENT_SERVER_PLUGINS_NODE = "Client-Server Plug-ins";
    private static final String CLIENT_SERVER_PLUGINS_HELP = "cfg_plugin";
    private static final String WEB_CONTENTS_NODE = "Web Contents";
    private static final String WEB_CONTENTS_HELP = "cfg_webcontents";
    private static final String HELP_CUSTOMIZATION_NODE = "Help Customization";
    private static final String HELP_CUSTOMIZATION_HELP = "help_cust_appl";
    private static final String LANGUAGE_LOCALIZATION_NODE = "Language Localization";
    private static final String LANGUAGE_LOCALIZATION_HELP = "localization";

    // Email Proxy
    private static final String ACCESS_EMAIL_PROXY_NODE = "Access E-Mail Proxy";
    /**
     * The E-mail Proxy branch and its five children are added only when feature 322 is off. That
     * is the same flag that moves HostScan Image under Secure Desktop Manager.
     */
    private static final String EMAIL_PROXY_NODE = "E-mail Proxy";
    private static final String EMAIL_PROXY_ACCESS_HELP = "email_proxy_access";
    private static final String EMAIL_PROXY_DEFAULT_SERVERS_NODE = "Default Servers";
    private static final String EMAIL_PROXY_DEFAULT_SERVERS_HELP = "email_proxy_default_servers";
    private static final String EMAIL_PROXY_DELIMITERS_NODE = "Delimiters";
    private static final String EMAIL_PROXY_DELIMITERS_HELP = "email_proxy_delimiters";
    /**
     * "AAA" and "Authentication" are short generic labels that getDataFor matches by text, to
     * EmailProxyAaaPanel and EmailProxyPanel respectively.
     */
    private static final String EMAIL_PROXY_AAA_NODE = "AAA";
    private static final String EMAIL_PROXY_AAA_HELP = "email_proxy_aaa";
    private static final String EMAIL_PROXY_AUTH_NODE = "Authentication";
    private static final String EMAIL_PROXY_AUTH_HELP = "email_proxy_authentication";

    // CA
    private static final String LOCAL_CA_NODE = "Local Certificate Authority";
    /**
     * The Local Certificate Authority branch is added only on non-legacy devices that have VPN
     * disabled and hold privilege 469 according to hasPrivilege. Its three children open the CA
     * server, user database and user certificate pages.
     */
    public static final String LOCAL_CA_HELP = "local_ca_auth";
    private static final String LOCAL_CA_SERVER_NODE = "CA Server";
    public static final String LOCAL_CA_SERVER_HELP = "local_ca_server_config";
    private static final String MANAGE_USER_CERTS_NODE = "Manage User Certificates";
    public static final String MANAGE_USER_CERTS_HELP = "manage_user_cert";
    private static final String MANAGE_USER_DB_NODE = "Manage User Database";
    public static final String MANAGE_USER_DB_HELP = "manage_user_database";

    private static final String LOAD_BALANCING_NODE = "Load Balancing";
    private static final String LOAD_BALANCING_HELP = "vpn_load_balancing";

    /**
     * AAA/Local Users is a root item, so its allow-list key is the label alone: a null parent adds
     * an empty string.
     */
    public static final String AAA_LOCAL_USERS_NODE = "AAA/Local Users";
    private static final String AAA_SERVER_GROUPS_NODE = "AAA Server Groups";
    private static final String AAA_SERVER_GROUPS_HELP = "aaa_server_groups";
    public static final String LDAP_ATTRIBUTE_MAP_NODE = "LDAP Attribute Map";
    private static final String LDAP_ATTRIBUTE_MAP_HELP = "ldap_attribute_map";
    public static final String DAP_NODE = "Dynamic Access Policies";
    private static final String DAP_HELP = "dap";
    /**
     * KCD_SERVER_NODE needs KcdServer.isSupported to be true and matchesNamedModel to be false;
     * getDataFor gives it a KerberosServerGroupPanel.
     */
    public static final String KCD_SERVER_NODE = "Microsoft KCD Server";
    private static final String KCD_SERVER_HELP = "mskcd";
    private static final String CERT_MANAGEMENT_NODE = "Certificate Management";
    public static final String CERT_MANAGEMENT_HELP = "certificates_info_about";
    private static final String CA_CERTS_NODE = "CA Certificates";
    public static final String CA_CERTS_HELP = "ca_certificate_auth";
    private static final String IDENTITY_CERTS_NODE = "Identity Certificates";
    public static final String IDENTITY_CERTS_HELP = "id_cert_auth";
    private static final String TRUSTED_POOL_NODE = "Trusted Certificate Pool";
    public static final String TRUSTED_POOL_HELP = "trusted_certificate_pool_auth";
    private static final String CODE_SIGNER_NODE = "Code Signer";
    public static final String CODE_SIGNER_HELP = "code_signer_cert";
    /**
     * ZONE_LABS_NODE sits under IPsec, and getDataFor serves it with NtpServerController.
     */
    private static final String ZONE_LABS_NODE = "Zone Labs Integrity Server";
    private static final String ZONE_LABS_HELP = "zone_labs_integrity_server";
    private static final String HTTP_REDIRECT_NODE = "HTTP Redirect";
    private static final String HTTP_REDIRECT_HELP = "cfg_http_redirect";
    /**
     * Easy VPN Remote is a root item that belongs to no branch; getDataFor opens
     * EasyVpnRemoteController for it.
     */
    private static final String EASY_VPN_REMOTE_NODE = "Easy VPN Remote";
    private static final String EASY_VPN_REMOTE_HELP = "ez_vpn_remote";
    /**
     * DHCP Server is added only when isVpnEnabled is false, while DNS is added with no condition.
     */
    private static final String DHCP_SERVER_NODE = "DHCP Server";
    private static final String DHCP_SERVER_HELP = "dhcp_server";
    private static final String DNS_NODE = "DNS";
    private static final String DNS_HELP = "dns_client";
    /**
     * Not final, because loadNodes replaces it with "Maximum VPN Sessions" on devices at 8.4 or
     * later. Being static, the new text is seen by every instance, and loadNodes sets the old
     * text back for devices before 8.4. loadNodes changes it before the
     * allow-list, the tree item and getDataFor read it, so all three use the same label.
     */
    private static String MAX_SESSIONS_NODE = "Maximum SSL VPN Sessions";
    private static final String MAX_SESSIONS_HELP = "ssl_vpn_max_sessions";
    
    /**
     * This certificate map sits under the root Advanced item. It opens
     * CertificateMatchingRulesPanel with false, unlike the IPsec Rules item, which uses the
     * two-argument form.
     */
    public static final String CERT_ANYCONNECT_CLIENTLESS_MAPS_NODE = "Certificate to AnyConnect and Clientless SSL VPN Connection Profile Maps";
    private static final String CERT_ANYCONNECT_CLIENTLESS_MAPS_HELP = "cert_to_ssl_vpn_map";

    /**
     * ANYCONNECT_ESSENTIALS_NODE is added only when the command builder reports
     * hasAnyConnectEssentials.
     */
    private static final String ANYCONNECT_ESSENTIALS_NODE = "AnyConnect Essentials";
    private static final String ANYCONNECT_ESSENTIALS_HELP = "anyconnect_essentials_license";

    /**
     * Secure Mobility Solution is added only when the license info reports mobile user security;
     * getDataFor opens MobileUserPanel for it.
     */
    private static final String SECURE_MOBILITY_NODE = "Secure Mobility Solution";
    private static final String SECURE_MOBILITY_HELP = "network_client_access_mobile_user_security";

    public static final String CRYPTO_ENGINE_NODE = "Crypto Engine";
    public static final String CRYPTO_ENGINE_HELP = "crypto_engine_help";
    public static final String ANYCONNECT_CUSTOM_ATTRS_NODE = "AnyConnect Custom Attributes";
    public static final String ANYCONNECT_CUSTOM_ATTRS_HELP = "ac_custom_attributes_def";
    public static final String ANYCONNECT_CUSTOM_ATTR_NAMES_NODE = "AnyConnect Custom Attribute Names";
    /**
     * Gives the custom attribute names item an empty help topic.
     */
    public static final String EMPTY_HELP = "";

    /**
     * VDI Access hangs directly under the clientless root, not under Portal, and opens
     * VdiProxyPanel.
     */
    private static final String VDI_ACCESS_NODE = "VDI Access";
    private static final String VDI_ACCESS_HELP = "vdi_access";

    /**
     * MDM Proxy sits under AAA/Local Users, reuses the LDAP attribute map icon and opens
     * MdmProxyPanel.
     */
    private static final String MDM_PROXY_NODE = "MDM Proxy";
    private static final String MDM_PROXY_HELP = "mdm_proxy";


    /**
     * Passed as the host-scan flag to showSecureDesktopPanel and also ORed into that flag in
     * showSecureDesktopAt. This class only reads it, so it stays false unless other code in the
     * package sets it.
     */
    boolean forceSecureDesktop = false;

    /**
     * The shared Secure Desktop panel. It is null after loadNodes and is created by
     * openSecureDesktop, reopenSecureDesktop, showSecureDesktopAt, resetSecureDesktopSetup, or
     * lazily by showSecureDesktopPanel. isComponentEnabled, canChangeSelection and getDataFor's
     * Secure Desktop branches dereference it.
     */
    private SecureDesktopPanel2 secureDesktopPanel = null;

    /**
     * Set to true when reopenSecureDesktop finds an existing panel; openSecureDesktop copies it
     * into the restartRequired field of the new panel.
     */
    private boolean wasSecureDesktopOpened = false;

    /**
     * Set during loadNodes to the clientless Group Policies item, so getDataFor can tell it apart
     * by reference from the network access item with the same label. The clientless item gets
     * PolicyDialogs mode 1 and any other Group Policies item gets mode 2. The field is set even
     * when the filtering vector drops the item.
     */
    private ConfigItem clientlessGroupPoliciesNode;

    ProfileEditorPlugin navigationHandler;

    /**
     * Fixed full paths built from TREE_ROOT_PATH followed by node labels, with "!" between
     * segments, for addressing these items directly.
     */
    public static final String LOCAL_USERS_PATH = "Context!Configuration!Remote Access VPN!!AAA/Local Users!Local Users";
    public static final String CLIENTLESS_GROUP_POLICIES_PATH = "Context!Configuration!Remote Access VPN!!!Clientless SSL VPN Access!Group Policies";
    public static final String CLIENTLESS_CONNECTION_PROFILES_PATH = "Context!Configuration!Remote Access VPN!!!Clientless SSL VPN Access!Connection Profiles";

    /**
     * Creates the panel.
     */
    public RemoteAccessVpnPanel(String className, String alternateDisplayName, ManagerApplet context) {
        // The panel keeps no state of its own at construction; the tree is built later, in
        // loadNodes.
        super(className, alternateDisplayName, context);
    }

    /**
     * Builds the tree nodes of this panel.
     */

    @Override
    public void loadNodes() {
        // Drops any Secure Desktop panel left from an earlier load, so the next open or show call
        // builds a new one against the rebuilt tree.
        clearSecureDesktopPanel();
        // A result of zero or more means the device version is 8.4 or above.
        if (AsdmMainWindow.getFirePowerDevice().compareVersionFloat(8.4f, 0, 0) >= 0) {
            MAX_SESSIONS_NODE = "Maximum VPN Sessions";
        } else {
            MAX_SESSIONS_NODE = "Maximum SSL VPN Sessions";
        }

        final String currentThreadName = Thread.currentThread().getName();
        // Each key is an item's name followed directly by its parent name, with no separator; for
        // example LOCAL_USERS_NODE + AAA_LOCAL_USERS_NODE gives "Local UsersAAA/Local Users". Root
        // items use their name alone. Only MyVector reads this set.
        final Set<String> allowedNames = new HashSet<String>();
        // The three blocks add up: each tests the level with >=, so a multi-context device at
        // level 3 gets the keys from all three. A device that is not multi-context gets no keys,
        // and MyVector then ignores the set.
        if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 1
            && AsdmMainWindow.getFirePowerDevice().isMultiContext()) {
            allowedNames.add(NETWORK_CLIENT_ACCESS_NODE);
            allowedNames.add(ANYCONNECT_CLIENT_SOFTWARE_NODE + NETWORK_CLIENT_ACCESS_NODE);
            allowedNames.add(ANYCONNECT_PROFILES_NODE + NETWORK_CLIENT_ACCESS_NODE);
            allowedNames.add(ADVANCED_NODE_TRAILING_SPACE + NETWORK_CLIENT_ACCESS_NODE);
            allowedNames.add(ANYCONNECT_CUSTOM_ATTRS_NODE + ADVANCED_NODE_TRAILING_SPACE);
            allowedNames.add(ADVANCED_NODE);
            allowedNames.add(CERT_ANYCONNECT_CLIENTLESS_MAPS_NODE + ADVANCED_NODE);
            allowedNames.add(AAA_LOCAL_USERS_NODE);
            allowedNames.add(LOCAL_USERS_NODE + AAA_LOCAL_USERS_NODE);
            allowedNames.add(AAA_SERVER_GROUPS_NODE + AAA_LOCAL_USERS_NODE);
            allowedNames.add(LDAP_ATTRIBUTE_MAP_NODE + AAA_LOCAL_USERS_NODE);
            allowedNames.add(GROUP_POLICIES_NODE + NETWORK_CLIENT_ACCESS_NODE);
            // Reads MAX_SESSIONS_NODE after the reassignment above, so the key matches the label
            // of the Maximum Sessions item added near the end.
            allowedNames.add(MAX_SESSIONS_NODE + ADVANCED_NODE);
            allowedNames.add(DHCP_SERVER_NODE);
            allowedNames.add(DNS_NODE);
            allowedNames.add(CERT_MANAGEMENT_NODE);
            allowedNames.add(CA_CERTS_NODE + CERT_MANAGEMENT_NODE);
            allowedNames.add(IDENTITY_CERTS_NODE + CERT_MANAGEMENT_NODE);

            allowedNames.add(SSL_SETTINGS_NODE + ADVANCED_NODE);
            // Each item is checked only against its own name and its direct parent. A listed child
            // would therefore stay in the vector even if its parent's key were missing, which is
            // why the parent key is listed here as well.
            allowedNames.add(ADDRESS_ASSIGNMENT_NODE + NETWORK_CLIENT_ACCESS_NODE);

            allowedNames.add(ASSIGNMENT_POLICY_NODE + ADDRESS_ASSIGNMENT_NODE);
            allowedNames.add(ADDRESS_POOLS_NODE + ADDRESS_ASSIGNMENT_NODE);
            allowedNames.add(ANYCONNECT_CUSTOM_ATTR_NAMES_NODE + ADVANCED_NODE_TRAILING_SPACE);
        }

        // Level 2 adds the client profile, the Network (Client) Access DAP item and part of the
        // customization branch. Resources, Binary, Script and Customized Installer Transforms are
        // not added, so those stay hidden on filtered devices.
        if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2
            && AsdmMainWindow.getFirePowerDevice().isMultiContext()) {
            allowedNames.add(ANYCONNECT_PROFILE_NODE + NETWORK_CLIENT_ACCESS_NODE);
            allowedNames.add(DAP_NODE + NETWORK_CLIENT_ACCESS_NODE);

            allowedNames.add(ANYCONNECT_CUSTOMIZATION_NODE + NETWORK_CLIENT_ACCESS_NODE);
            allowedNames.add(GUI_TEXT_NODE + ANYCONNECT_CUSTOMIZATION_NODE);
            allowedNames.add(LOCALIZED_TRANSFORMS_NODE + ANYCONNECT_CUSTOMIZATION_NODE);
        }

        // Level 3 opens the IPsec branch under the one-space Advanced item, including the Policy
        // and Rules children, which are keyed against CERT_PROFILE_MAPS_NODE.
        if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 3
            && AsdmMainWindow.getFirePowerDevice().isMultiContext()) {
            allowedNames.add(IPSEC_IKEV2_PROFILES_NODE + NETWORK_CLIENT_ACCESS_NODE);
            allowedNames.add(IPSEC_NODE + ADVANCED_NODE_TRAILING_SPACE);
            allowedNames.add(CRYPTO_MAPS_NODE + IPSEC_NODE);
            allowedNames.add(IKE_POLICIES_NODE + IPSEC_NODE);

            allowedNames.add(IKE_PARAMETERS_NODE + IPSEC_NODE);

            allowedNames.add(IPSEC_PROPOSALS_NODE + IPSEC_NODE);
            allowedNames.add(IPSEC_PREFRAG_NODE + IPSEC_NODE);

            allowedNames.add(CERT_PROFILE_MAPS_NODE + IPSEC_NODE);
            allowedNames.add(CERT_MAP_POLICY_NODE + CERT_PROFILE_MAPS_NODE);
            allowedNames.add(CERT_MAP_RULES_NODE + CERT_PROFILE_MAPS_NODE);
        }


        // CHECKSTYLE:OFF
        class MyVector extends Vector<ConfigItem> {
            /**
             * Filters when each item is inserted and re-reads the device level and multi-context
             * flag on every call. Items must go through addElement for the check to apply, because
             * other Vector methods such as add are not overridden.
             */
            @Override
            public synchronized void addElement(ConfigItem configItem) {
                // in this mode only the items listed above (name followed by parent name) are added

                if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 1
                    && AsdmMainWindow.getFirePowerDevice().isMultiContext()) {
                    String itemName = configItem.getName();
                    final String parentName = configItem.getParentName();
                    // A null parent adds an empty string, so root items match keys that hold only
                    // their own name, for example "DNS".
                    final String name = itemName + (parentName == null ? "" : parentName);

                    // An item whose key is missing is dropped without any error; it is simply
                    // never stored in the vector.
                    if (allowedNames.contains(name)) {
                        super.add(configItem);
                    }
                } else {
                    super.add(configItem);
                }

            }
        }

        // Declared as Vector<ConfigItem> but created as MyVector, so every addElement call below
        // goes through the filter.
        final Vector<ConfigItem> items = new MyVector();

        // A null parent name makes a top-level item. Children refer to their parent by label
        // string, not by object, so a child whose parent is added later still names it correctly.
        items.addElement(new ConfigItem(INTRODUCTION_NODE, null, true, 0x000d0000, "no_help", IconResources.INTRODUCTION_ICON));
        items.addElement(new ConfigItem(NETWORK_CLIENT_ACCESS_NODE, null, true, 0xffffffff, "no_help", IconResources.NETWORK_ACCESS_ICON,
            new String[] { "full tunneled network access", }));
        items.addElement(new ConfigItem(ANYCONNECT_PROFILES_NODE, NETWORK_CLIENT_ACCESS_NODE, true, 0x000b0000,
            ANYCONNECT_PROFILES_HELP, IconResources.NETWORK_ACCESS_ICON, new String[] { "SVC", "AnyConnect",
                "SSL VPN Client", "client-based SSL VPN", "tunnel-group", "tunnel group", "dtls", }));

        // Feature 117 gates the whole customization branch; for unmanaged devices, getDataFor
        // checks 117 again before creating the matching pages.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(117)) {
            // ANYCONNECT CUSTOMIZATION
            items.addElement(new ConfigItem(ANYCONNECT_CUSTOMIZATION_NODE, NETWORK_CLIENT_ACCESS_NODE, true,
                0x000B0000, ANYCONNECT_CUSTOMIZATION_HELP, IconResources.GENERIC_ICON));
            items.addElement(new ConfigItem(RESOURCES_NODE, ANYCONNECT_CUSTOMIZATION_NODE, true, 0x000D0000,
                RESOURCES_HELP, IconResources.GENERIC_ICON));
            items.addElement(new ConfigItem(BINARY_NODE, ANYCONNECT_CUSTOMIZATION_NODE, true, 0x000D0000,
                BINARY_HELP, IconResources.GENERIC_ICON));
            items.addElement(new ConfigItem(SCRIPT_NODE, ANYCONNECT_CUSTOMIZATION_NODE, true, 0x000D0000,
                BINARY_HELP, IconResources.GENERIC_ICON));
            items.addElement(new ConfigItem(GUI_TEXT_NODE, ANYCONNECT_CUSTOMIZATION_NODE, true, 0x000B0000,
                GUI_TEXT_HELP, IconResources.GENERIC_ICON));
            items.addElement(new ConfigItem(CUSTOMIZED_TRANSFORMS_NODE, ANYCONNECT_CUSTOMIZATION_NODE,
                true, 0x000D0000, CUSTOMIZED_TRANSFORMS_HELP, IconResources.GENERIC_ICON));
            items.addElement(new ConfigItem(LOCALIZED_TRANSFORMS_NODE, ANYCONNECT_CUSTOMIZATION_NODE, true,
                0x000B0000, LOCALIZED_TRANSFORMS_HELP, IconResources.GENERIC_ICON));
        }
        items.addElement(new ConfigItem(ANYCONNECT_PROFILE_NODE, NETWORK_CLIENT_ACCESS_NODE, true, 0x000B0000,
            ANYCONNECT_PROFILE_HELP, IconResources.CLIENT_PROFILE_ICON));

        items.addElement(new ConfigItem(ANYCONNECT_CLIENT_SOFTWARE_NODE, NETWORK_CLIENT_ACCESS_NODE, true,
            0x000B0000, ANYCONNECT_CLIENT_SOFTWARE_HELP, IconResources.CLIENT_PROFILE_ICON));

        items.addElement(new ConfigItem(DAP_NODE, NETWORK_CLIENT_ACCESS_NODE, true, 0xffffffff, DAP_HELP,
            IconResources.DAP_ICON));
        items.addElement(new ConfigItem(GROUP_POLICIES_NODE, NETWORK_CLIENT_ACCESS_NODE, true, 0xffffffff,
            GROUP_POLICY_HELP, IconResources.GROUP_POLICY_ICON));
            // Added with no feature check, unlike IKEv2 below, which needs feature 269.
            items.addElement(new ConfigItem(IPSEC_IKEV1_PROFILES_NODE, NETWORK_CLIENT_ACCESS_NODE, true, 0xffffffff,
                IPSEC_IKEV1_PROFILES_HELP, IconResources.NETWORK_ACCESS_ICON, new String[] { "tunnel-group", "tunnel group" }));
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(269)) {
            items.addElement(new ConfigItem(IPSEC_IKEV2_PROFILES_NODE, NETWORK_CLIENT_ACCESS_NODE, true, 0xffffffff,
                IPSEC_IKEV2_PROFILES_HELP, IconResources.NETWORK_ACCESS_ICON, new String[] { "ipsec ikev2", "ipsec-ikev2" }));
        }

        // Added only when the command registry's license info reports mobile user security as
        // enabled.
        if (AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getLicenseInfo().isMobileUserSecurityEnabled()) {
            items.addElement(new ConfigItem(SECURE_MOBILITY_NODE, NETWORK_CLIENT_ACCESS_NODE, true, 0x000D0000,
                SECURE_MOBILITY_HELP, IconResources.GENERIC_ICON));
        }

        items.addElement(new ConfigItem(ADDRESS_ASSIGNMENT_NODE, NETWORK_CLIENT_ACCESS_NODE, true, 0xffffffff,
            "no_help", IconResources.ADDRESS_ASSIGNMENT_ICON));
        items.addElement(new ConfigItem(ASSIGNMENT_POLICY_NODE, ADDRESS_ASSIGNMENT_NODE, true, 0xffffffff,
            ASSIGNMENT_POLICY_HELP, IconResources.ASSIGNMENT_POLICY_ICON));
        items.addElement(new ConfigItem(ADDRESS_POOLS_NODE, ADDRESS_ASSIGNMENT_NODE, true, 0xffffffff,
            ADDRESS_POOLS_HELP, IconResources.ADDRESS_POOLS_ICON));

        // Advanced branch
        items.addElement(new ConfigItem(ADVANCED_NODE_TRAILING_SPACE, NETWORK_CLIENT_ACCESS_NODE,
            true, 0xffffffff, "no_help", IconResources.GENERIC_ICON));

        if (AsdmMainWindow.getFirePowerDevice().getCommandBuilder().hasAnyConnectEssentials()) {
            items.addElement(new ConfigItem(ANYCONNECT_ESSENTIALS_NODE, ADVANCED_NODE_TRAILING_SPACE,
                true, 0x00090000, ANYCONNECT_ESSENTIALS_HELP, IconResources.NETWORK_ACCESS_ICON));
        }
        items.addElement(new ConfigItem(233, ANYCONNECT_CUSTOM_ATTRS_NODE,
            ADVANCED_NODE_TRAILING_SPACE, true, 0xffffffff, ANYCONNECT_CUSTOM_ATTRS_HELP, IconResources.SETTINGS_ICON));
        
        items.addElement(new ConfigItem(264, ANYCONNECT_CUSTOM_ATTR_NAMES_NODE,
                ADVANCED_NODE_TRAILING_SPACE, true, 0xffffffff, EMPTY_HELP, IconResources.SETTINGS_ICON));
        
        // Endpoint Security's trailing-space label is the parent name used by the two NAC items
        // that follow.
        items.addElement(new ConfigItem(101, ENDPOINT_SECURITY_NODE, ADVANCED_NODE_TRAILING_SPACE, true,
            0xffffffff, "no_help", IconResources.ENDPOINT_SECURITY_ICON));

        items.addElement(new ConfigItem(GLOBAL_NAC_PARAMETERS_NODE, ENDPOINT_SECURITY_NODE, true,
            0xffffffff, NAC_HELP, IconResources.ENDPOINT_SECURITY_ICON));
        items.addElement(new ConfigItem(NAC_POLICIES_NODE, ENDPOINT_SECURITY_NODE, true, 0xffffffff,
            NAC_POLICIES_HELP, IconResources.ENDPOINT_SECURITY_ICON));

        // IPsec branch
        items.addElement(new ConfigItem(IPSEC_NODE, ADVANCED_NODE_TRAILING_SPACE, true, 0xffffffff,
            "no_help", IconResources.IPSEC_ICON));
        // Crypto Maps, IKE Policies, IKE Parameters, Proposals, Prefragmentation, the certificate
        // maps, Upload Software, the ZONE_LABS_NODE item and System Options all name IPSEC_NODE as
        // their parent.
        items.addElement(new ConfigItem(CRYPTO_MAPS_NODE, IPSEC_NODE, true, 0xffffffff, CRYPTO_MAPS_HELP,
            IconResources.CRYPTO_MAPS_ICON, new String[] { "IPsec", }));
        items.addElement(new ConfigItem(IKE_POLICIES_NODE, IPSEC_NODE, true, 0xffffffff, IKE_POLICIES_HELP,
            IconResources.IKE_POLICIES_ICON, new String[] { "isakmp", }));

        items.addElement(new ConfigItem(IKE_PARAMETERS_NODE, IPSEC_NODE, true, 0xffffffff,
            IKE_PARAMETERS_HELP, IconResources.IKE_PARAMETERS_ICON, new String[] { "isakmp", "NAT keepalive",
                "keepalive", "keep alive", }));

        items.addElement(new ConfigItem(IPSEC_PROPOSALS_NODE, IPSEC_NODE, true, 0xffffffff,
            IPSEC_PROPOSALS_HELP, IconResources.TRANSFORM_SETS_ICON));

        items.addElement(new ConfigItem(IPSEC_PREFRAG_NODE, IPSEC_NODE, true, 0xffffffff, IPSEC_PREFRAG_HELP,
            IconResources.PREFRAGMENTATION_ICON));

        // ACL node
        items.addElement(new ConfigItem(ACL_MANAGER_NODE, ADVANCED_NODE_TRAILING_SPACE, true, 0xffffffff,
            "acl_manager_extended", IconResources.ACL_MANAGER_ICON));

        // certificate map branch
        items.addElement(new ConfigItem(CERT_PROFILE_MAPS_NODE, IPSEC_NODE, true, 0xffffffff, "no_help",
            IconResources.CERT_MAPS_ICON));
        // Policy and Rules are children of the certificate-map item; getDataFor matches them only
        // by these short labels.
        items.addElement(new ConfigItem(CERT_MAP_POLICY_NODE, CERT_PROFILE_MAPS_NODE, true, 0xffffffff,
            CERT_MAP_POLICY_HELP, IconResources.CERT_MAP_POLICY_ICON));
        items.addElement(new ConfigItem(CERT_MAP_RULES_NODE, CERT_PROFILE_MAPS_NODE, true, 0xffffffff,
            CERT_MAP_RULES_HELP, IconResources.CERT_MAP_RULES_ICON, new String[] { "tunnel-group", "tunnel group", }));

            // UPLOAD SOFTWARE node
            items.addElement(new ConfigItem(UPLOAD_SOFTWARE_NODE, IPSEC_NODE, true, 0xffffffff, "no_help",
                IconResources.UPLOAD_SOFTWARE_ICON));
            // The two children of Upload Software. The Client Software label carries a trailing
            // space, which getDataFor's compareTo test expects.
            items.addElement(new ConfigItem(CLIENT_SOFTWARE_NODE, UPLOAD_SOFTWARE_NODE, true, 0xffffffff,
                CLIENT_SOFTWARE_HELP, IconResources.UPLOAD_SOFTWARE_ICON));
            items.addElement(new ConfigItem(SYSTEM_SOFTWARE_NODE, UPLOAD_SOFTWARE_NODE, true, 0x0d0d0d00,
                SYSTEM_SOFTWARE_HELP, IconResources.SYSTEM_SOFTWARE_ICON));

        items.addElement(new ConfigItem(ZONE_LABS_NODE, IPSEC_NODE, true, 0xffffffff, ZONE_LABS_HELP,
            IconResources.RULES_ICON));

        // System options node
        items.addElement(new ConfigItem(SYSTEM_OPTIONS_NODE, IPSEC_NODE, true, 0xffffffff,
            SYSTEM_OPTIONS_HELP, IconResources.SETTINGS_ICON));

        // CLIENTLESS_SSL_VPN_NODE branch
        items.addElement(new ConfigItem(CLIENTLESS_SSL_VPN_NODE, null, true, 0x000d0000,
            CLIENTLESS_SSL_VPN_HELP, IconResources.CLIENTLESS_ICON, new String[] { "WebVPN",
                "browser-based VPN access", "portal access", }));
        // The clientless root and this item have no allow-list keys, so filtered multi-context
        // devices lose the whole clientless branch.
        items.addElement(new ConfigItem(CONNECTION_PROFILES_NODE, CLIENTLESS_SSL_VPN_NODE, true, 0x000d0000,
            CLIENTLESS_CONNECTION_PROFILES_HELP, IconResources.NETWORK_ACCESS_ICON, new String[] { "tunnel-group", "tunnel group", }));

        // Portal branch
        items.addElement(new ConfigItem(PORTAL_NODE, CLIENTLESS_SSL_VPN_NODE, true, 0x000d0000, "no_help",
            IconResources.CLIENTLESS_ICON));
        items.addElement(new ConfigItem(BOOKMARKS_NODE, PORTAL_NODE, true, 0x000d0000, BOOKMARKS_HELP,
            IconResources.CLIENT_PROFILE_ICON, new String[] { "url-list", }));
        items.addElement(new ConfigItem(CLIENT_SERVER_PLUGINS_NODE, PORTAL_NODE, true, 0x000d0000,
            CLIENT_SERVER_PLUGINS_HELP, IconResources.GENERIC_ICON));
        items.addElement(new ConfigItem(CUSTOMIZATION_NODE, PORTAL_NODE, true, 0x000d0000, CUSTOMIZATION_HELP,
            IconResources.CUSTOMIZATION_ICON));
        items.addElement(new ConfigItem(HELP_CUSTOMIZATION_NODE, PORTAL_NODE, true, 0x000d0000,
            HELP_CUSTOMIZATION_HELP, IconResources.CUSTOMIZATION_ICON));
        // Portal Access Rules needs feature 215; getDataFor creates its page without checking that
        // flag again.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(215)) {
            items.addElement(new ConfigItem(PORTAL_ACCESS_RULES_NODE, PORTAL_NODE, true, 0x00FF0000,
                PORTAL_ACCESS_RULES_HELP, IconResources.RULES_ICON));
        }
        items.addElement(new ConfigItem(PORT_FORWARDING_NODE, PORTAL_NODE, true, 0x000d0000, PORT_FORWARDING_HELP,
            IconResources.PORT_FORWARDING_ICON));
        items.addElement(new ConfigItem(SMART_TUNNELS_NODE, PORTAL_NODE, true, 0x000d0000, SMART_TUNNELS_HELP,
            IconResources.PORT_FORWARDING_ICON));
        items.addElement(new ConfigItem(WEB_CONTENTS_NODE, PORTAL_NODE, true, 0x000d0000, WEB_CONTENTS_HELP,
            IconResources.GENERIC_ICON));

        items.addElement(new ConfigItem(VDI_ACCESS_NODE, CLIENTLESS_SSL_VPN_NODE, true, 0x000d0000, VDI_ACCESS_HELP,
            IconResources.NETWORK_ACCESS_ICON, new String[] {"VDI", "Virtual Desktop Infrastructure"}));
        
        // Stored in clientlessGroupPoliciesNode before insertion; getDataFor compares against this
        // exact object.
        clientlessGroupPoliciesNode = new ConfigItem(GROUP_POLICIES_NODE, CLIENTLESS_SSL_VPN_NODE, true, 0x000d0000,
                GROUP_POLICY_HELP, IconResources.GROUP_POLICY_ICON);
        items.addElement(clientlessGroupPoliciesNode);

        items.addElement(new ConfigItem(DAP_NODE, CLIENTLESS_SSL_VPN_NODE, true, 0xffffffff, DAP_HELP,
            IconResources.DAP_ICON));

        // Advanced branch
        items.addElement(new ConfigItem(ADVANCED_NODE_TWO_SPACES, CLIENTLESS_SSL_VPN_NODE, true,
            0x000d0000, "no_help", IconResources.GENERIC_ICON));
        items.addElement(new ConfigItem(ENCODING_NODE, ADVANCED_NODE_TWO_SPACES, true, 0xffffffff,
            ENCODING_HELP, IconResources.CLIENT_PROFILE_ICON));

        items.addElement(new ConfigItem(PROXY_BYPASS_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
            PROXY_BYPASS_HELP, IconResources.ENDPOINT_SECURITY_ICON));
        items.addElement(new ConfigItem(PROXIES_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
            PROXIES_HELP, IconResources.PROXIES_ICON));
        items.addElement(new ConfigItem(JAVA_CODE_SIGNER_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
            JAVA_CODE_SIGNER_HELP, IconResources.ENDPOINT_SECURITY_ICON));
        items.addElement(new ConfigItem(CONTENT_CACHE_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
            CONTENT_CACHE_HELP, IconResources.ENDPOINT_SECURITY_ICON));

        items.addElement(new ConfigItem(CONTENT_REWRITE_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
            CONTENT_REWRITE_HELP, IconResources.ENDPOINT_SECURITY_ICON));
        items.addElement(new ConfigItem(APPLICATION_HELPER_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
            "ae_apcf_profile", IconResources.ENDPOINT_SECURITY_ICON));

        // Both branches add the same item, and feature 315 plays no part in the tree shape.
        // getDataFor reads the same flag later to pick the page type.
        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(315)) {
            items.addElement(new ConfigItem(SSO_SERVERS_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
                SSO_SERVERS_HELP, IconResources.CLIENT_PROFILE_ICON, new String[] { "SSO" }));
        } else {
            items.addElement(new ConfigItem(SSO_SERVERS_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
                SSO_SERVERS_HELP, IconResources.CLIENT_PROFILE_ICON, new String[] { "SSO" }));
        }

        // The KCD item needs both KcdServer.isSupported and matchesNamedModel returning false.
        if (KcdServer.isSupported(AsdmMainWindow.getFirePowerDevice())
            && !AsdmMainWindow.getFirePowerDevice().matchesNamedModel()) {
            items.addElement(new ConfigItem(KCD_SERVER_NODE, ADVANCED_NODE_TWO_SPACES, true,
                0xffffffff, KCD_SERVER_HELP, IconResources.DAP_ICON));
        }

        items.addElement(new ConfigItem(WEB_ACLS_NODE, ADVANCED_NODE_TWO_SPACES, true, 0x000d0000,
            WEB_ACLS_HELP, IconResources.RULES_ICON));
        items.addElement(new ConfigItem(280, HTTP_COOKIE_NODE, ADVANCED_NODE_TWO_SPACES, true, 0xffffffff,
            HTTP_COOKIE_HELP, IconResources.HTTP_COOKIE_ICON));

        items.addElement(new ConfigItem(69, EASY_VPN_REMOTE_NODE, null, true, 0x00090000, EASY_VPN_REMOTE_HELP,
            IconResources.EASY_VPN_ICON));

        items.addElement(new ConfigItem(AAA_LOCAL_USERS_NODE, null, true, 0xffffffff, "no_help", IconResources.AAA_ICON));
        // The version here is read through Firewall.getInstance(), not getFirePowerDevice(). A
        // compareVersionFloat result of zero or more picks the shorter keyword list.
        items.addElement(new ConfigItem(AAA_SERVER_GROUPS_NODE, AAA_LOCAL_USERS_NODE, true, 0xffffffff,
            AAA_SERVER_GROUPS_HELP, IconResources.AAA_SERVER_GROUPS_ICON,

            // "nt domain" is not offered from 9.3 on
            Firewall.getInstance().compareVersionFloat(9.3f, 0, 0) >= 0

            ? new String[] { "radius", "tacacs+", "ldap", "sdi", "securid", "http form", "kerberos", }

            : new String[] { "radius", "tacacs+", "ldap", "nt domain", "sdi", "securid", "http form", "kerberos", }

            ));
        items.addElement(new ConfigItem(LDAP_ATTRIBUTE_MAP_NODE, AAA_LOCAL_USERS_NODE, true, 0xffffffff,
            LDAP_ATTRIBUTE_MAP_HELP, IconResources.LDAP_ATTRIBUTE_MAP_ICON));
        items.addElement(new ConfigItem(245, MDM_PROXY_NODE, AAA_LOCAL_USERS_NODE, true, 0xffffffff,
            MDM_PROXY_HELP, IconResources.LDAP_ATTRIBUTE_MAP_ICON));

        items.addElement(new ConfigItem(LOCAL_USERS_NODE, AAA_LOCAL_USERS_NODE, true, 0x000b0000,
            LOCAL_USERS_HELP, IconResources.LOCAL_USERS_ICON));

        // Read once and used for two placements. With feature 322 on, HostScan Image goes under
        // Secure Desktop Manager in place of Setup. With it off, Setup goes under Secure Desktop
        // Manager, and HostScan Image becomes a root item only if isHostScanSupported holds. For
        // example, feature off and host scan unsupported gives Secure Desktop Manager with Setup
        // as its only child.
        final boolean hasHostScanFeature = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(322);
        if (!hasHostScanFeature && HostScanImagePanel.isHostScanSupported(AsdmMainWindow.getFirePowerDevice())) {
            items.addElement(new ConfigItem(HOSTSCAN_IMAGE_NODE, null, true, 0x000d0000, HOSTSCAN_IMAGE_HELP,
                IconResources.SETTINGS_ICON, new String[] { "Hostscan", "Host Scan", }));
        }

        // Secure Desktop Manager is added with no condition, but the filter can still drop it,
        // since its key is not in allowedNames.
        items.addElement(new ConfigItem(SECURE_DESKTOP_MANAGER_NODE, null, true, 0x000d0000,
            SECURE_DESKTOP_MANAGER_HELP, IconResources.SECURE_DESKTOP_ICON, new String[] { "Endpoint Security" }));
        if (!hasHostScanFeature) {
            items.addElement(new ConfigItem(SETUP_NODE, SECURE_DESKTOP_MANAGER_NODE, true, 0x000d0000,
                CSD_HELP_TOPIC, IconResources.SETUP_ICON));
        } else {
            items.addElement(new ConfigItem(HOSTSCAN_IMAGE_NODE, SECURE_DESKTOP_MANAGER_NODE, true, 0x000d0000,
                HOSTSCAN_IMAGE_HELP, IconResources.SETTINGS_ICON, new String[] { "Hostscan", "Host Scan", }));
        }
        // Certificate Management is a root item. CA Certificates always follows it, and the
        // remaining certificate items depend on the checks below.
        items.addElement(new ConfigItem(CERT_MANAGEMENT_NODE, null, true, 0xffffffff, CERT_MANAGEMENT_HELP,
            IconResources.CERT_MANAGEMENT_ICON, new String[] { "trustpoint", "trust-point", "trust point", }));
        items.addElement(new ConfigItem(CA_CERTS_NODE, CERT_MANAGEMENT_NODE, true, 0xffffffff, CA_CERTS_HELP,
            IconResources.CERTIFICATE_ICON));
        // the other certificate nodes are not added for legacy devices
        if (!AsdmMainWindow.getFirePowerDevice().isLegacyAsaSm()) {
            // On non-legacy devices, Identity Certificates, Code Signer and, with feature 226, the
            // trusted pool are added. When isLegacyAsaSm is true, CA Certificates is the only
            // child.
            items.addElement(new ConfigItem(IDENTITY_CERTS_NODE, CERT_MANAGEMENT_NODE, true, 0xffffffff,
                IDENTITY_CERTS_HELP, IconResources.CERTIFICATE_ICON));
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(226)) {
                items.addElement(new ConfigItem(226, TRUSTED_POOL_NODE,
                    CERT_MANAGEMENT_NODE, true, 0xffffffff, TRUSTED_POOL_HELP, IconResources.CERTIFICATE_ICON));
            }
            items.addElement(new ConfigItem(CODE_SIGNER_NODE, CERT_MANAGEMENT_NODE, true, 0xffffffff,
                CODE_SIGNER_HELP, IconResources.CERTIFICATE_ICON));
            // The local CA branch needs VPN to be disabled on the device and privilege 469 from
            // hasPrivilege.
            if (!AsdmMainWindow.getFirePowerDevice().isVpnEnabled()
                && hasPrivilege(469)) {
                items.addElement(new ConfigItem(LOCAL_CA_NODE, CERT_MANAGEMENT_NODE, true, 0x00090000,
                    LOCAL_CA_HELP, IconResources.LOCAL_CA_ICON));
                items.addElement(new ConfigItem(LOCAL_CA_SERVER_NODE, LOCAL_CA_NODE, true, 0x00090000,
                    LOCAL_CA_SERVER_HELP, IconResources.LOCAL_CA_ICON));
                items.addElement(new ConfigItem(MANAGE_USER_DB_NODE, LOCAL_CA_NODE, true, 0x00090000,
                    MANAGE_USER_DB_HELP, IconResources.LOCAL_CA_ICON));
                items.addElement(new ConfigItem(MANAGE_USER_CERTS_NODE, LOCAL_CA_NODE, true, 0x00090000,
                    MANAGE_USER_CERTS_HELP, IconResources.LOCAL_CA_ICON));
            }
        }

        items.addElement(new ConfigItem(LANGUAGE_LOCALIZATION_NODE, null, true, 0x000d0000,
            LANGUAGE_LOCALIZATION_HELP, IconResources.GENERIC_ICON));

        items.addElement(new ConfigItem(52, LOAD_BALANCING_NODE, null, true, 0x00090000,
            LOAD_BALANCING_HELP, IconResources.LOAD_BALANCING_ICON));
        // Uses the same isVpnEnabled test as the local CA branch, so both disappear when VPN is
        // enabled.
        if (!AsdmMainWindow.getFirePowerDevice().isVpnEnabled()) {
            items.addElement(new ConfigItem(DHCP_SERVER_NODE, null, true, 0xffffffff, DHCP_SERVER_HELP,
                IconResources.DHCP_SERVER_ICON));
        }
        items.addElement(new ConfigItem(DNS_NODE, null, true, 0xffffffff, DNS_HELP, IconResources.DNS_ICON));
        // The root Advanced item, with the unspaced label. Its children are Connection Gateway,
        // SSL Settings, Reference Identity, the AnyConnect/clientless certificate map, HTTP
        // Redirect, Maximum Sessions, Crypto Engine and, when feature 322 is off, the E-mail Proxy
        // branch.
        items.addElement(new ConfigItem(ADVANCED_NODE, null, true, 0x000b0000, "no_help", IconResources.GENERIC_ICON));
        items.addElement(new ConfigItem(CONNECTION_GATEWAY_NODE, ADVANCED_NODE, true, 0xffffffff,
            STATIC_ROUTE_HELP, IconResources.RULES_ICON));
        items.addElement(new ConfigItem(SSL_SETTINGS_NODE, ADVANCED_NODE, true, 0x000b0000, SSL_SETTINGS_HELP,
            IconResources.SSL_SETTINGS_ICON, new String[] { "https", "certificate", "encryption", }));
        items.addElement(new ConfigItem(330, REFERENCE_IDENTITY_NODE, ADVANCED_NODE, true, 0x000b0000,
            REFERENCE_IDENTITY_HELP, IconResources.LOCAL_CA_ICON, new String[] { "syslog", "reference identity" }));
        items.addElement(new ConfigItem(CERT_ANYCONNECT_CLIENTLESS_MAPS_NODE, ADVANCED_NODE, true, 0x000b0000,
            CERT_ANYCONNECT_CLIENTLESS_MAPS_HELP, IconResources.CERT_MAP_RULES_ICON, new String[] { "tunnel group" }));
        items.addElement(new ConfigItem(HTTP_REDIRECT_NODE, ADVANCED_NODE, true, 0xffffffff, HTTP_REDIRECT_HELP,
            IconResources.HTTP_REDIRECT_ICON));
        // Takes its label from the static MAX_SESSIONS_NODE set at the start of this method.
        items.addElement(new ConfigItem(MAX_SESSIONS_NODE, ADVANCED_NODE, true, 0x000b0000, MAX_SESSIONS_HELP,
            IconResources.SETTINGS_ICON));
        items.addElement(new ConfigItem(224, CRYPTO_ENGINE_NODE, ADVANCED_NODE, true, 0xffffffff, CRYPTO_ENGINE_HELP,
            IconResources.SETTINGS_ICON));
        // Asks the same feature 322 question as hasHostScanFeature, so e-mail proxy appears
        // exactly when HostScan Image is not moved under Secure Desktop Manager.
        if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(322)) {
            items.addElement(new ConfigItem(EMAIL_PROXY_NODE, ADVANCED_NODE, true, 0x000d0000, "no_help",
                IconResources.EMAIL_PROXY_ICON));
            items.addElement(new ConfigItem(ACCESS_EMAIL_PROXY_NODE, EMAIL_PROXY_NODE, true, 0x000d0000,
                EMAIL_PROXY_ACCESS_HELP, IconResources.EMAIL_PROXY_ACCESS_ICON));
            items.addElement(new ConfigItem(EMAIL_PROXY_DEFAULT_SERVERS_NODE, EMAIL_PROXY_NODE, true, 0x000d0000,
                EMAIL_PROXY_DEFAULT_SERVERS_HELP, IconResources.DEFAULT_SERVERS_ICON));
            items.addElement(new ConfigItem(EMAIL_PROXY_AAA_NODE, EMAIL_PROXY_NODE, true, 0x000d0000,
                EMAIL_PROXY_AAA_HELP, IconResources.AUTHENTICATION_ICON));
            items.addElement(new ConfigItem(EMAIL_PROXY_AUTH_NODE, EMAIL_PROXY_NODE, true, 0x000d0000,
                EMAIL_PROXY_AUTH_HELP, IconResources.AUTHENTICATION_ICON));
            items.addElement(new ConfigItem(EMAIL_PROXY_DELIMITERS_NODE, EMAIL_PROXY_NODE, true, 0x000d0000,
                EMAIL_PROXY_DELIMITERS_HELP, IconResources.DELIMITERS_ICON));
        }
        // Descendant nodes
        nodes = items.toArray(new ConfigItem[items.size()]);

        // Listen for tree expansion events to know when this panel is expanded
        tree.addTreeExpansionListener(this);
    }

    /**
     * Called before a new panel is being deployed. This method is responsible for obtaining valid data objects that will
     * be used to initialize the panel.
     */
    @Override
    public void applyNode(ConfigItem configItem) {
        // Asks for the tip on every node application; AlertTips.showTip decides whether it
        // actually appears.
        showDidYouKnowTip();
        String name = configItem.getName();
        // Called before the branch below, so for Secure Desktop items getDataFor runs its side
        // effects (showing the panel and selecting the node) even though d is then ignored for
        // them.
        ConfigComponent d = getDataFor(configItem);

        // For the Secure Desktop Manager item, getDataFor has already put secureDesktopPanel into
        // contentPane, so panelAttached is cleared and canChangeSelection skips the page's
        // canLeave check. For items under it nothing is done here, because getDataFor already
        // selected the node inside that panel.
        if (name.equals(SECURE_DESKTOP_MANAGER_NODE)) {
            panelAttached = false;
        } else if (isSecureDesktopChild(configItem)) {
            // do nothing
        } else {
            // For ordinary items, records the node, swaps the shared page container into
            // contentPane and loads it with d. d is null when getDataFor only showed a warning.
            setNodeInfo(name, d);
            contentPane.setVisible(false);
            contentPane.removeAll();
            contentPane.add(panel);
            panel.setContent(name, d);
            // Apply is enabled only while the device reports unsaved modifications; isNodeEnabled
            // later reads this same button.
            panel.getApplyButton().setEnabled((AsdmMainWindow.getFirePowerDevice().isModified()));
            panelAttached = true;
        }
        // Runs on every path, so contentPane is validated and visible after either the Secure
        // Desktop swap or the normal one.
        contentPane.validate();
        contentPane.setVisible(true);
    }

    /**
     * Builds the tip from one HTML string in two forms and attaches a click listener.
     */
    private void showDidYouKnowTip() {

        String alertTipTextHTML = "<html>"
                + "<b>Did you know...?</b><br><br>"
                + "<font color='blue'><u>The ASDM Assistant provides simple \"How Do I\" steps<br>for configuring Remote Access VPNs.</u></font>"
                + "</html>";
		// The plain form removes only the underline tags and keeps the rest of the HTML markup.
		String alertTipTextStr = alertTipTextHTML.replace("<u>","").replace("</u>","");
		ActionListener actionListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
					
				// Clicking the tip logs a "vpn" usage event with the main window's model.
				UsageLogger.log("vpn", AsdmMainWindow.getInstance().getModel());
					
			}
		};
		// The string key identifies this tip to AlertTips.showTip.
		AlertTips.showTip(AsdmMainWindow.getFrameStatic(), "alert_tip_asdm_assistant_vpn", alertTipTextStr, alertTipTextHTML, actionListener);

    }

    /**
     * Finds the page for a tree item in three stages: the superclass getDataFor, then the label
     * tests below, then createChildData. Branches that return a page build a new one on each call;
     * nothing is cached here.
     */
    @Override
    public ConfigComponent getDataFor(ConfigItem treeNode) {
        ConfigComponent retVal;

        // A non-null result from the superclass wins, so a label it handles never reaches the
        // tests below.
        retVal = super.getDataFor(treeNode);

        // Matching uses the item's toString and exact comparison. For strings, compareTo(...) == 0
        // and equals give the same answer, so the two styles below are interchangeable.
        String sn = treeNode.toString();

        if (retVal != null) {
            return retVal;
        }

        // Must stay ahead of the GROUP_POLICIES_NODE test: both items share that label, and only
        // this reference test separates the clientless item (mode 1) from the network access item
        // (mode 2).
        if (treeNode == clientlessGroupPoliciesNode)
            return new com.cisco.pdm.ui.remoteaccess.grouppolicy.PolicyDialogs(panel, context, 1);

        // The four e-mail proxy children map one-to-one to pages, matched only by their short
        // labels.
        if (sn.compareTo(EMAIL_PROXY_DEFAULT_SERVERS_NODE) == 0) {
            return new DefaultServersPanel(panel, context);
        }

        if (sn.compareTo(EMAIL_PROXY_DELIMITERS_NODE) == 0) {
            return new EmailProxyDelimitersPanel(panel, context);
        }

        if (sn.compareTo(EMAIL_PROXY_AAA_NODE) == 0) {
            return new EmailProxyAaaPanel(panel, context);
        }

        if (sn.compareTo(EMAIL_PROXY_AUTH_NODE) == 0) {
            return new EmailProxyPanel(panel, context);
        }

        if (sn.equals(ACCESS_EMAIL_PROXY_NODE)) {
            return new EmailProxyAccessPanel(panel, context);
        }

        // ANYCONNECT_CLIENT_SOFTWARE_NODE opens AnyConnectPackagePage, referred to by its fully
        // qualified name.
        if (sn.equals(ANYCONNECT_CLIENT_SOFTWARE_NODE)) {
            return new com.cisco.pdm.remoteaccess.advanced.AnyConnectPackagePage(panel, context);
        }

        if (sn.equals(SSL_SETTINGS_NODE)) {
            return new SslConfigPanel(panel, context);
        }
        if (sn.equals(REFERENCE_IDENTITY_NODE)) {
            return new DialogUtil2(panel, context);
        }
        if (sn.equals(IKE_POLICIES_NODE)) {
            return new IkePolicyPanel(panel, context);
        }
        if (sn.equals(CRYPTO_MAPS_NODE)) {
            // IpsecRulesPanel, WebAclsPanel and AclManager are not themselves the component that
            // gets shown; each hands it over through getComponent.
            return (new IpsecRulesPanel(panel, context)).getComponent();
        }
        if (sn.compareTo(IKE_PARAMETERS_NODE) == 0) {
            return new IkeSettingsPage(panel, context);
        }
        if (sn.compareTo(CERT_MAP_POLICY_NODE) == 0) {
            return new NotificationSettingsPanel(panel, context);
        }
        if (sn.compareTo(CERT_MAP_RULES_NODE) == 0) {
            return new CertificateMatchingRulesPanel(panel, context);
        }
        if (sn.compareTo(IPSEC_PROPOSALS_NODE) == 0) {
            return new IpsecProposalsPage(panel, context, true);
        }
        if (sn.compareTo(IPSEC_PREFRAG_NODE) == 0) {
            return new PreFragmentationPanel(panel, context);
        }
        if (sn.compareTo(SYSTEM_OPTIONS_NODE) == 0) {
            return new SystemOptionsPanel(panel, context, false);
        }
        // Reached for the network access Group Policies item and for any other item with that
        // label that is not clientlessGroupPoliciesNode.
        if (sn.equals(GROUP_POLICIES_NODE)) {
            return new com.cisco.pdm.ui.remoteaccess.grouppolicy.PolicyDialogs(panel, context, 2);
        }
        if (sn.equals(LOCAL_USERS_NODE)) {
            return new UserAccountsPanel(panel, context);
        }
        if (sn.equals(IPSEC_IKEV1_PROFILES_NODE)) {
            return new Ikev1ProfilesPanel(panel, context);
        }
        if (sn.equals(IPSEC_IKEV2_PROFILES_NODE)) {
            return new Ikev2ProfilesPanel(panel, context);
        }
        if (sn.equals(ANYCONNECT_PROFILES_NODE)) {
            return new AnyConnectProfilesPanel(panel, context);
        }
        if (sn.equals(CONNECTION_PROFILES_NODE)) {
            return new ConnectionProfilesPanel(panel, context);
        }
        if (sn.equals(CONNECTION_GATEWAY_NODE)) {
            return new NamedInterfacePanel(panel, context);
        }
        if (sn.compareTo(ASSIGNMENT_POLICY_NODE) == 0) {
            return new ReuseDelayPanel(panel, context);
        }
        if (sn.compareTo(ADDRESS_POOLS_NODE) == 0) {
            // Address Pools shows a NoteTextPane built from the fixed key
            // "ae_remote_access_ip_pools".
            return new NoteTextPane(panel, context, "ae_remote_access_ip_pools");
        }
        if (sn.compareTo(GLOBAL_NAC_PARAMETERS_NODE) == 0) {
            return new GlobalNacParametersPanel(panel, context);
        }
        if (sn.compareTo(NAC_POLICIES_NODE) == 0) {
            return new NacPoliciesPanel(panel, context);
        }
        if (sn.equals(LOCAL_CA_SERVER_NODE)) {
            return new LocalCaServerPanel(panel, context);
        }
        if (sn.equals(MANAGE_USER_CERTS_NODE)) {
            return new ManageUserCertificatesPanel(panel, context);
        }
        if (sn.equals(MANAGE_USER_DB_NODE)) {
            return new ManageUserDatabasePanel(panel, context);
        }
        if (sn.equals(LOAD_BALANCING_NODE)) {
            return new LoadBalancingPanel(panel, context);
        }
        if (sn.equals(BOOKMARKS_NODE)) {
            return new BookmarksPanel(panel, context);
        }
        if (sn.equals(PORT_FORWARDING_NODE)) {
            return new PortForwardAssignDialog(panel, context);
        }
        if (sn.equals(SMART_TUNNELS_NODE)) {
            return new SmartTunnelsPanel(panel, context);
        }
        if (sn.equals(PROXIES_NODE)) {
            return new ProxiesPanel(panel, context);
        }
        if (sn.equals(CUSTOMIZATION_NODE)) {
            return new CustomizationPanel(panel, context);
        }
        if (sn.equals(WEB_ACLS_NODE)) {
            return (new WebAclsPanel(panel, context)).getComponent();
        }
        if (sn.equals(PORTAL_ACCESS_RULES_NODE)) {
            return new PortalAccessRulesPanel(panel, context);
        }
        if (sn.equals(CLIENT_SERVER_PLUGINS_NODE)) {
            return new ClientServerPluginsPanel(panel, context);
        }
        if (sn.equals(WEB_CONTENTS_NODE)) {
            return new WebContentsPanel(panel, context);
        }
        if (sn.equals(HELP_CUSTOMIZATION_NODE)) {
            return new HelpCustomizationPanel(panel, context);
        }
        if (sn.equals(LANGUAGE_LOCALIZATION_NODE)) {
            return new LocalizationPanel(panel, context);
        }
        // A managed device at level 2 or above gets the page in the active context, and a warning
        // plus null in any other context. A managed device below level 2, or an unmanaged one
        // without feature 117, matches no inner branch. Because this test opens an if/else-if
        // chain, the remaining else-if tests are then skipped and control reaches createChildData.
        if (sn.equals(LOCALIZED_TRANSFORMS_NODE)) {
            if (AsdmMainWindow.getMainWindow().isDeviceManaged()) {
                if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) {

                    if (AsdmMainWindow.getMainWindow().isActiveContextDevice()) {
                        return new LocalizedTransformsPanel(panel, context);
                    } else {
                        // After the warning, the null result still lets applyNode swap in the page
                        // container, with null content.
                        MessageDialogs.showMessage(this,
                            "Localized Installer Transforms feature is not available for user contexts.", 2);
                        return null;
                    }
                }
            } else {
                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(117)) {
                    return new LocalizedTransformsPanel(panel, context);
                }
            }
        }
        else if (sn.equals(APPLICATION_HELPER_NODE)) {
            return new ApplicationHelperPanel(panel, context);
        }
        else if (sn.equals(HTTP_COOKIE_NODE)) {
            return new HttpCookiePanel(panel, context);
        }
        else if (sn.equals(CONTENT_CACHE_NODE)) {
            return new ContentCachePanel(panel, context);
        }
        else if (sn.equals(ENCODING_NODE)) {
            return new EncodingPanel(panel, context);
        }
        else if (sn.equals(SSO_SERVERS_NODE)) {
            if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(315)) {
                return new SsoServerDialog(panel, context);
            } else {
                return new SsoServerPage(panel, context);
            }
        }
        else if (sn.equals(PROXY_BYPASS_NODE)) {
            return new ProxyBypassPanel(panel, context);
        }
        else if (sn.equals(CONTENT_REWRITE_NODE)) {
            return new ContentRewritePanel(panel, context);
        }
        else if (sn.compareTo(JAVA_CODE_SIGNER_NODE) == 0) {
            return new JavaCodeSignerPanel(panel, context);
        }
        else if (sn.equals(AAA_SERVER_GROUPS_NODE)) {
            return new AaaServerGroupsPanel(panel, context);
        }
        else if (sn.equals(LDAP_ATTRIBUTE_MAP_NODE)) {
            return new LdapAttributeMapPanel(panel, context);
        }
        else if (sn.equals(DAP_NODE)) {
            return new DapPolicyPanel(panel, context);
        }
        else if (sn.equals(KCD_SERVER_NODE)) {
            return new KerberosServerGroupPanel(panel, context);
        }
        else if (sn.equals(RESOURCES_NODE)) {
            // Resources, Binary and Customized Installer Transforms share ResourcePanel and are
            // told apart only by the kind string "resource", "binary" or "transform".
            return new ResourcePanel(panel, context, "resource");
        }
        else if (sn.equals(BINARY_NODE)) {
            return new ResourcePanel(panel, context, "binary");
        }
        else if (sn.equals(SCRIPT_NODE)) {
            return new ScriptPanel(panel, context);
        }
        else if (sn.equals(GUI_TEXT_NODE)) {
            // Follows the same managed, level and context rules as Localized Installer Transforms.
            // The page here is LocalizationPanel with true, whereas LANGUAGE_LOCALIZATION_NODE
            // uses the two-argument form; when no inner branch returns, control reaches
            // createChildData.
            if (AsdmMainWindow.getMainWindow().isDeviceManaged()) {
                if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) {

                    if (AsdmMainWindow.getMainWindow().isActiveContextDevice()) {
                        return new LocalizationPanel(panel, context, true);
                    } else {
                        MessageDialogs.showMessage(this,
                            "GUI Text and Messages feature is not available for user contexts.", 2);
                        return null;
                    }
                }
            } else {
                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(117)) {
                    return new LocalizationPanel(panel, context, true);
                }
            }
        }
        else if (sn.equals(CUSTOMIZED_TRANSFORMS_NODE)) {
            return new ResourcePanel(panel, context, "transform");
        }
        else if (sn.equals(ANYCONNECT_PROFILE_NODE)) {
            // The client profile page is a PluginRegistry created with a null third argument.
            return new PluginRegistry(panel, context, null);
        }
        else if (sn.equals(CA_CERTS_NODE)) {
            return new CertificateManagementPage(panel, context);
        }
        else if (sn.equals(IDENTITY_CERTS_NODE)) {
            // Identity Certificates and Code Signer share CertificateManagerPanel, selected by the
            // arguments 2 and 1 respectively.
            return new CertificateManagerPanel(panel, context, 2);
        }
        else if (sn.equals(TRUSTED_POOL_NODE)) {
            return new com.cisco.pdm.ui.remoteaccess.advanced.trustpool.TrustedCertPoolPanel(panel,context);
        }
        else if (sn.equals(CODE_SIGNER_NODE)) {
            return new CertificateManagerPanel(panel, context, 1);
        }
        else if (sn.compareTo(ZONE_LABS_NODE) == 0) {
            return new NtpServerController(panel, context);
        }
        else if (sn.compareTo(CLIENT_SOFTWARE_NODE) == 0) {
            return new ClientUpdatePanel3(panel, context);
        }
        else if (sn.equals(HTTP_REDIRECT_NODE)) {
            return new TablePage(panel, context);
        }
        else if (sn.equals(SYSTEM_SOFTWARE_NODE)) {
            return new SystemSoftwarePanel(panel, context);
        }
        else if (sn.equals(SETUP_NODE)) {
            return new SetupPanel(panel, context);
        }
        else if (sn.equals(HOSTSCAN_IMAGE_NODE)) {
            return new HostScanImagePanel(panel, context);
        }
        else if (sn.equals(DHCP_SERVER_NODE)) {
            return new DhcpServerPage(panel, context);
        }
        else if (sn.equals(DNS_NODE)) {
            return new DnsPanel(panel, context);
        }
        else if (sn.equals(SECURE_DESKTOP_MANAGER_NODE)) {
            // showSecureDesktopPanel assigns the field before calling initialize, so it leaves
            // secureDesktopPanel non-null even when initialize fails, and isWrapperActive then has
            // a panel to act on. applyNode branches on the label, not on this null result, so no
            // page replaces the Secure Desktop content.
            showSecureDesktopPanel(forceSecureDesktop);
            if (secureDesktopPanel.isWrapperActive()) {
                secureDesktopPanel.selectNode(SECURE_DESKTOP_MANAGER_NODE);
            }
            return null;
        }
        else if (isSecureDesktopChild(treeNode)) {
            // Passes the tail of the full path starting at the Secure Desktop label, so a path
            // ending in "Secure Desktop Manager!A!B" is passed as "Secure Desktop Manager!A!B".
            // Unlike the branch above, this one calls selectNode on the existing panel before
            // showSecureDesktopPanel runs.
            if (treeNode.getFullPath() != null) {
                secureDesktopPanel.selectNode(treeNode.getFullPath().substring(
                    treeNode.getFullPath().indexOf(SECURE_DESKTOP_MANAGER_NODE),
                    treeNode.getFullPath().length()));
                showSecureDesktopPanel(forceSecureDesktop);
            }
            return null;
        }
        else if (sn.compareTo(EASY_VPN_REMOTE_NODE) == 0) {
            return new EasyVpnRemoteController(panel, context);
        }
        else if (sn.equals(MAX_SESSIONS_NODE)) {
            return new MaxSessionsPanel(panel, context);
        }
        else if (sn.equals(CERT_ANYCONNECT_CLIENTLESS_MAPS_NODE)) {
            return new CertificateMatchingRulesPanel(panel, context, false); // AnyconnectClientless Map
        }
        else if (sn.equals(ACL_MANAGER_NODE)) {
            // fpNatSupported is true in normal state or for model code 0x8b, and it selects 1536
            // over 512 as AclManager's third argument.
            Firewall f = AsdmMainWindow.getFirePowerDevice();
            boolean fpNatSupported = f.isNormalState() || f.matchesModelCode(0x8b);
            AclManager aclManager = new AclManager(panel, context, fpNatSupported ? 1536
                : 512);

            return aclManager.getComponent();
        }
        else if (sn.equals(INTRODUCTION_NODE)) {
            // Overview pages for the branch roots: Introduction and Clientless SSL VPN Access map
            // to their pages directly.
            return new IntroductionPanel(panel, context);
        }
        else if (sn.equals(CLIENTLESS_SSL_VPN_NODE)) {
            return new ClientlessAccessPanel(panel, context);
        }
        else if (sn.equals(NETWORK_CLIENT_ACCESS_NODE) && AsdmMainWindow.getFirePowerDevice().matchesModelCode(43)) {
            // Network (Client) Access gets its overview page only on devices matching model code
            // 43; otherwise this test fails and control falls through to createChildData.
            return new com.cisco.pdm.ui.remoteaccess.overview.NetworkClientAccessPanel(panel, context);
        }
        else if (sn.equals(PORTAL_NODE)) {
            return new PortalPanel(panel, context);
        }
        else if (sn.equals(ANYCONNECT_ESSENTIALS_NODE)) {
            return new AnyConnectEssentialsPanel(panel, context);
        }
        else if (sn.equals(SECURE_MOBILITY_NODE)) {
            return new MobileUserPanel(panel, context);
        }
        else if (sn.equals(CRYPTO_ENGINE_NODE)) {
            return new CryptoEnginePanel(panel, context);
        }
        else if (sn.equals(ANYCONNECT_CUSTOM_ATTRS_NODE)) {
            return new CustomAttributePanel(panel, context);
        }
        else if (sn.equals(ANYCONNECT_CUSTOM_ATTR_NAMES_NODE)) {
            return new CustomAttributeNamesPanel(panel, context);
        }
        else if (sn.equals(VDI_ACCESS_NODE)) {
            return new VdiProxyPanel(panel, context);
        } 
        else if (sn.equals(MDM_PROXY_NODE)) {
            return new MdmProxyPanel(panel, context);
        } 
        else if (sn.equals(ANYCONNECT_CUSTOMIZATION_NODE)) {
            // Follows the same pattern as the other two customization tests: a warning and null
            // for non-active contexts, and createChildData when the level or feature checks fail.
            if (AsdmMainWindow.getMainWindow().isDeviceManaged()) {
                if (AsdmMainWindow.getFirePowerDevice().getMajorVersionLevel() >= 2) {

                    if (AsdmMainWindow.getMainWindow().isActiveContextDevice()) {
                        return new AnyConnectCustomizationPanel(panel, context);
                    } else {
                        MessageDialogs.showMessage(this,
                            "AnyConnect Customization/Localization feature is not available for user contexts.",2);
                        return null;
                    }
                }
            } else {
                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(117)) {
                    return new AnyConnectCustomizationPanel(panel, context);
                }
            }
        }

        // Reached when nothing above returned, including the customization branches whose inner
        // conditions failed.
        return super.createChildData(treeNode);
    }

    /**
     * overwrite existing method in AbstractConfigPanel
     */
    @Override
	public boolean isComponentEnabled(String componentName) {

		// unapplied changes on the current node, unless batch CLI is set
		if ((isNodeEnabled(selectedNode.getName()) && !UserPreferences.isSet("batchCLI"))
			// if a Secure Desktop Manager panel is active, or one of its children
				|| (selectedNode.getFullPath().indexOf(SECURE_DESKTOP_MANAGER_NODE) != -1) && secureDesktopPanel.isApplyEnabled()) {

			// && binds tighter than ||, so confirmation is asked in two cases: the current Apply
			// button is enabled and the batchCLI preference is unset, or the selected node lies
			// under Secure Desktop Manager and secureDesktopPanel reports apply enabled.
			// secureDesktopPanel is dereferenced only when that path check is true. The dialog
			// outcome replaces the superclass answer.
			return confirmUnappliedChanges();
		}else {
			// With nothing pending, the superclass decides.
			return super.isComponentEnabled(componentName);
		}
    }

    /** Reactivates the SDM Panel if it was opened before. */
    public void reopenSecureDesktop() {
        // Acts only when a panel already exists. That panel is replaced by a new one flagged
        // restartRequired, and wasSecureDesktopOpened records the reopen for later
        // openSecureDesktop calls.
        if (secureDesktopPanel != null) {
            wasSecureDesktopOpened = true;
            secureDesktopPanel = new SecureDesktopPanel2(tree, context);
            secureDesktopPanel.restartRequired = true;
            // The field is already set, so showSecureDesktopPanel skips its initialize and
            // refreshNodes steps and only swaps the panel into contentPane.
            showSecureDesktopPanel(forceSecureDesktop);
            // reopenSecureDesktop, openSecureDesktop, showSecureDesktopAt and
            // resetSecureDesktopSetup each refresh the menus after replacing the panel.
            AsdmMainWindow.getMainWindow().getMenuModel().refreshMenus(
                AsdmMainWindow.getFirePowerDevice(), null, true);
        }
    }

    /**
     * Opens up the Secure Desktop panel if it is not open yet.
     * 
     * @param show false to open the panel in stand-alone mode
     */
    public void openSecureDesktop(boolean show) {
        // Does nothing when a panel already exists. Otherwise show=false makes the new panel
        // standAlone, which isSecureDesktopVisible then reports as not visible.
        if (secureDesktopPanel == null) {
            secureDesktopPanel = new SecureDesktopPanel2(tree, context);
            secureDesktopPanel.standAlone = !show;
            // Carries over whether a panel was reopened earlier.
            secureDesktopPanel.restartRequired = wasSecureDesktopOpened;
            showSecureDesktopPanel(forceSecureDesktop);
            AsdmMainWindow.getMainWindow().getMenuModel().refreshMenus(
                AsdmMainWindow.getFirePowerDevice(), null, true);
        }
    }

    /** Returns true if the CSD panel exists and it is visible, false otherwise */
    public boolean isSecureDesktopVisible() {
        boolean isVisible = false;
        if (secureDesktopPanel != null) {
            // Visible here means the panel exists and is not stand-alone; Swing visibility is not
            // checked.
            isVisible = !secureDesktopPanel.standAlone;
        }
        return isVisible;
    }

    /** Returns true if the CSD panel has a tree, false otherwise */
    public boolean isSecureDesktopActive() {
        if (secureDesktopPanel == null)
            return false;
        // Active means the panel has a tree to return.
        return (secureDesktopPanel.getTree() != null);
    }

    /**
     * Creates and initializes the panel only when the field is null, then swaps it into
     * contentPane. hostScanGTWay is used only in that creation step; when a panel already exists,
     * the argument has no effect.
     */
    private void showSecureDesktopPanel(boolean hostScanGTWay) {
        if (secureDesktopPanel == null) {
            secureDesktopPanel = new SecureDesktopPanel2(tree, context, hostScanGTWay);
            // On failure the method returns before touching contentPane, but the field keeps the
            // uninitialized panel. The next call therefore skips creation and swaps that panel in
            // without calling initialize again.
            if (!secureDesktopPanel.initialize()) {
                return;
            }
            secureDesktopPanel.refreshNodes();
        }

        // Replaces whatever page was shown, using repaint and setVisible rather than validate.
        contentPane.removeAll();
        contentPane.add(secureDesktopPanel);
        contentPane.repaint();
        contentPane.setVisible(true);
    }

    /**
     * Shows the CSD panel and selects its Setup node.
     */
    public void showSecureDesktopManager() {
        // Joins the segments with "!", giving "Secure Desktop Manager!Setup".
        showSecureDesktopAt(SECURE_DESKTOP_MANAGER_NODE + "!" + SETUP_NODE);
    }

    /**
     * Attempts to select and apply a node, given its tree path.
     * 
     * @param path
     *            path to tree node to be applied
     */
    public void showSecureDesktopAt(String path) {
        // The flag is on when forceSecureDesktop is set or when HostScanImagePanel reports host
        // scan enabled.
        boolean hostScanGTWay = forceSecureDesktop || HostScanImagePanel.isHostScanEnabled();

        // Always replaces any existing panel, so whatever state that panel held is discarded.
        secureDesktopPanel = new SecureDesktopPanel2(tree, context, hostScanGTWay);
        // hostScanPresent is static, so every SecureDesktopPanel2 sees this value.
        SecureDesktopPanel2.hostScanPresent = hostScanGTWay;

        showSecureDesktopPanel(hostScanGTWay);
        AsdmMainWindow.getMainWindow().getMenuModel().refreshMenus(
            AsdmMainWindow.getFirePowerDevice(), null, true);
        // Selection and applyNode resolve the same relative path through the tree; applyNode then
        // runs getDataFor's Secure Desktop branches for the item.
        tree.setSelectionPath(tree.getPathFor(path));

        ConfigItem node = tree.getItemFor(path);
        applyNode(node);
    }

    /**
     * Works like showSecureDesktopAt for the Setup path, but always creates the panel with true,
     * whatever forceSecureDesktop and the host scan state are. The following
     * showSecureDesktopPanel call receives forceSecureDesktop, but with the field already set it
     * does not use it.
     */
    public void resetSecureDesktopSetup() {
        secureDesktopPanel = new SecureDesktopPanel2(tree, context, true);
        showSecureDesktopPanel(forceSecureDesktop);
        AsdmMainWindow.getMainWindow().getMenuModel().refreshMenus(
            AsdmMainWindow.getFirePowerDevice(), null, true);
        tree.setSelectionPath(tree.getPathFor(SECURE_DESKTOP_MANAGER_NODE + "!" + SETUP_NODE));

        ConfigItem node = tree.getItemFor(SECURE_DESKTOP_MANAGER_NODE + "!" + SETUP_NODE);
        applyNode(node);
    }

    /**
     * Decides whether an item is inside the Secure Desktop subtree and is not that subtree's setup
     * page. The setup page is "Setup" normally and "HostScan Image" when feature 322 is on,
     * matching where loadNodes places each. The Secure Desktop Manager item itself also passes
     * this test, since its own path contains the label; applyNode and getDataFor test that label
     * first, so it never reaches their child branches.
     */
    private static boolean isSecureDesktopChild(final ConfigItem configItem) {
        String setupName = "Setup";

        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(322)) {
            setupName = "HostScan Image";
        }
        // For example, with feature 322 off, an item at "...!Secure Desktop Manager!Setup" returns
        // false; the name comparison ignores case.
        return (configItem.getFullPath().indexOf(SECURE_DESKTOP_MANAGER_NODE) != -1)
            && !configItem.toString().equalsIgnoreCase(setupName);
    }

    /**
     * Calls {@link #commitSecureDesktopPath(String)} for the Secure Desktop Manager node.
     */
    public void showSecureDesktopSetup() {
        // With feature 322 on, this navigates to TREE_ROOT_PATH + "Secure Desktop Manager!Secure
        // Desktop Manager"; with it off, to TREE_ROOT_PATH + "Secure Desktop Manager".
        commitSecureDesktopPath(SECURE_DESKTOP_MANAGER_NODE);
    }

    /**
     * Initializes and refreshes an existing Secure Desktop panel, then navigates to node below
     * TREE_ROOT_PATH, putting "Secure Desktop Manager!" in front when feature 322 is on. With no
     * panel, or when initialize returns false, it returns without navigating.
     */
    public void commitSecureDesktopPath(String node) {
        boolean hostScanGTway;

        if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(322)) {
            hostScanGTway = true;
        } else {
            hostScanGTway = false;
        }

        // Unlike showSecureDesktopPanel, this calls initialize again on a panel that already
        // exists.
        if (secureDesktopPanel == null || !secureDesktopPanel.initialize()) {
            return;
        }
        secureDesktopPanel.refreshNodes();
        ConfigNavigator
            .navigateTo(TREE_ROOT_PATH
                + (hostScanGTway ? SECURE_DESKTOP_MANAGER_NODE + "!" + node : node));
    }

    /**
     * Called when the specified tree path is expanded.
     * 
     * @param e
     *            tree expansion event
     */
    @Override
    public void treeExpanded(TreeExpansionEvent e) {
        // Expects the last path component to be a ConfigItem. The listener hears expansions
        // anywhere in the shared tree, not only in this panel's items.
        String name = ((ConfigItem) e.getPath().getLastPathComponent()).getName();
        if (name.equals(SECURE_DESKTOP_MANAGER_NODE)) {
            if (name.equals(SECURE_DESKTOP_MANAGER_NODE)) {
                // Expanding the Secure Desktop Manager item brings its panel into contentPane,
                // creating it on first use with forceSecureDesktop as the host-scan flag.
                showSecureDesktopPanel(forceSecureDesktop);
            }
        }
    }

    /**
     * Called when the specified tree path is collapsed.
     */
    @Override
    public void treeCollapsed(TreeExpansionEvent e) {} 

    /**
     * Denotes whether a new panel can be selected.
     * 
     * @param node
     *            the node that would be activated
     * @return true if the panel can be selected and activated, false otherwise.
     */
    @Override
    public boolean canChangeSelection(ConfigItem node) {
        boolean canChange = false;

        if (selectedNode == null) {
            // With no selected node, or with dirty false, nothing can be lost, so the selection
            // may change freely.
            canChange = true;
        } else if (!dirty) {
            canChange = true;
        } else if ((isNodeEnabled(selectedNode.getName()) && !UserPreferences.isSet("batchCLI"))
                || ((selectedNode.getFullPath().indexOf(SECURE_DESKTOP_MANAGER_NODE) != -1)
                        && (node.getFullPath().indexOf(SECURE_DESKTOP_MANAGER_NODE) == -1)
                        && secureDesktopPanel.isApplyEnabled())
                || ((selectedNode.getFullPath().indexOf(SECURE_DESKTOP_MANAGER_NODE) == -1)
                        && (node.getFullPath().indexOf(SECURE_DESKTOP_MANAGER_NODE) != -1)
                        && isNodeEnabled(""))) {
            // Confirmation is asked in three cases: the current Apply button is enabled and
            // batchCLI is unset; the move leaves the Secure Desktop subtree while that panel has
            // pending changes; or the move enters that subtree while the current Apply button is
            // enabled. isNodeEnabled ignores its argument, so "" still reads the Apply button.
            // Membership in the subtree is a substring test on the full path.
            canChange = confirmUnappliedChanges();
        } else if ((panelAttached) && (panel.getActivePage() != null)) {
            // When no confirmation case applies, an attached page can veto the move: canLeave
            // false blocks the change, otherwise notifyLeaving runs, so it fires only for a move
            // that will happen.
            if (!panel.canLeave()) {
                canChange = false;
            } else {
                panel.getActivePage().notifyLeaving();
                canChange = true;
            }
        } else {
            // Covers Secure Desktop content, where panelAttached is false, and pages with no
            // active page.
            canChange = true;
        }
        return canChange;
    }

    /**
     * Used to determine whether a particular node is enabled or not.
     * 
     * @param buttonName
     *            the name of the button otherwise returned by getNodeComponent
     * @return true of the button is enabled, false otherwise
     * @see #getNodeComponent(String)
     */
    boolean isNodeEnabled(String buttonName) {
        Component component;

        // A null or hidden Apply button counts as disabled, even if its enabled flag is set.
        component = getNodeComponent(buttonName);
        if ((component != null) && component.isVisible()) {
            return component.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Returns the Apply button of the shown panel; the name is not used.
     * 
     * @param buttonName
     *            the name of the button
     */
    private Component getNodeComponent(String buttonName) {
        return panel.getApplyButton();
    }

    private void clickNodeButton(String buttonName) {
        // Applies the current page by clicking its Apply button through the superclass's
        // clickButton; the apply choice in confirmUnappliedChanges goes through here.
        super.clickButton(getNodeComponent(buttonName));
    }

    /**
     * Responsible for determining whether an appropriate affirmative confirmation is received to change the panel
     * selection.
     * <p>
     * When this method is called, one of the following occurs:
     * <ul>
     * <li>confirmation is received, changes are applied and "true" is returned, or
     * <li>confirmation is received, changes are discarded and "true" is returned, or
     * <li>confirmation is cancelled and "false" is returned.
     * <li>applying fails with an IllegalArgumentException and "false" is returned
     * </ul>
     * 
     * @return true if the selection can change, false otherwise
     * @see #canChangeSelection(ConfigItem)
     */
    private boolean confirmUnappliedChanges() {
        // The code treats 1 as the apply choice, 0 as discard, and any other value as cancel.
        int result = DialogHelper.showOptions(this, "Unapplied Changes", 
            ValidationMessages.UNAPPLIED_CHANGES,1,"Apply Changes", "Discard Changes", "Cancel", null, null);

        if (result == 1) {
            try {
                // Applies in order: the current page's Apply button first, then the Secure Desktop
                // panel's own changes when a panel exists.
                clickNodeButton(selectedNode.getName());

                if (secureDesktopPanel != null) {
                    secureDesktopPanel.applyChanges();
                }
                // A cancelled configuration is turned into an IllegalArgumentException, so it
                // leaves through the same catch, and returns false, just like a failing apply.
                if (AsdmMainWindow.getInstance().isConfigCancelled()) {
                    throw new IllegalArgumentException();
                }
            } 
            catch (IllegalArgumentException je) {
                return false;
            }
        }
        else if (result == 0) {
            if (secureDesktopPanel != null) {
                // Discarding on a Secure Desktop child cancels inside that panel, with its node
                // selection turned off only around the cancel and turned back on right after.
                // Other nodes skip this step.
                if (isSecureDesktopChild(selectedNode)) {
                    secureDesktopPanel.setAllowSdmSelection(false);
                    secureDesktopPanel.clickCancelButton();
                    secureDesktopPanel.setAllowSdmSelection(true);
                }
            }
            // Runs for every discard, whether or not a Secure Desktop item is selected.
            disableSelected();
        } 
        else {
            // The selection stays where it is.
            return false;
        }
        return true;
    }

    /**
     * @see #loadNodes()
     */
    private void clearSecureDesktopPanel() {
        // Only resets the reference; the previous panel is not removed from contentPane here.
        secureDesktopPanel = null;
    }
}
