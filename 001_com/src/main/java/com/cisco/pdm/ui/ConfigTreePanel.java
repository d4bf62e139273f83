/*
 * Builds the navigation tree for the device configuration pages, decides which node is selected,
 * and opens the page each node stands for. buildNodes gathers a flat Vector of TreeItem entries in
 * display order and stores them in the inherited nodes array. Each entry names its parent by
 * label, and many entries are added only when the current device, the context mode or the
 * application state allows them. setItems and buildRoot then link the flat list into a tree model,
 * expand nodes and restore the earlier selection. isSelectable decides whether the user may leave
 * the current page, and getHandlerFor turns a node's label into the Page that showNode puts in the
 * detail panel. The static label fields act as both display text and dispatch keys, so a label
 * must stay identical in both places.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseSettings;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.aaa.ui2.AaaServerGroupsPanel;
import com.cisco.pdm.addresspool.IpPoolPanel;
import com.cisco.pdm.addresspool.MacPoolManager;
import com.cisco.pdm.addresspool.MacPoolPanel;
import com.cisco.pdm.appletui.AppletListPanel;
import com.cisco.pdm.callhome.ui.SmartCallHomePanel3;
import com.cisco.pdm.cert.ui.CaCertController;
import com.cisco.pdm.cert.ui.CertificatePanel2;
import com.cisco.pdm.cluster.ClusterPanel;
import com.cisco.pdm.cluster.ClusterReplicationPanel;
import com.cisco.pdm.cluster.ClusterSettingsPanel;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ipsec.IpPoolHelpPanel;
import com.cisco.pdm.ipsec.VpnLoadBalancingPanel;
import com.cisco.pdm.aaa.ui.DapPanel;
import com.cisco.pdm.vpn.ui.LicenseServerPanel;
import com.cisco.pdm.ldapmap.LdapAttributeMapPanel;
import com.cisco.pdm.nat.ManagementAccessRulesPage;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.syslog.ui.EmailAddressPanel;
import com.cisco.pdm.syslog.ui.EventListsPanel;
import com.cisco.pdm.syslog.ui.LoggingSettingsController;
import com.cisco.pdm.syslog.ui.NetFlowPage;
import com.cisco.pdm.syslog.ui.RateLimitController;
import com.cisco.pdm.syslog.ui.SyslogSetupPanel;
import com.cisco.pdm.useraccount.PasswordPolicyPanel;
import com.cisco.pdm.useraccount.UserAccountPanel;
import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.TreeItem;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The panel is final and extends AbstractSetupPanel, which supplies tree, nodes, contentPanel,
 * detailPanel, context and the base versions of the overridden methods. Most constants below come
 * in pairs: a label, which becomes the node's display text and also its key in getHandlerFor, and
 * a help-topic key passed to the TreeItem.
 */
public final class ConfigTreePanel extends AbstractSetupPanel {
    /* high availability */
    static private String failoverLabel = "Failover";
    /**
     * Help key for the Failover node in single-context mode. addHighAvailabilityItems switches to
     * one of the two multi-context keys otherwise.
     */
    static private String failoverKey = "failover";
    /**
     * Help key for the Failover node in multi-context mode when the device is not transparent.
     */
    static private String multiRoutedFailoverKey = "multi_routed_failover";
    static private String haWizardLabel = "HA/Scalability Wizard";
    /**
     * Help key for the wizard node. That node is created only when high availability is available
     * and the device is either not a known model or has VPN disabled.
     */
    static private String haWizardKey = "haswiz_configuring";
    /**
     * Help key for the Failover node in multi-context transparent mode.
     */
    static private String multiTransparentFailoverKey
        = "multi_transparent_failover";

    /* bridging */
    static private String bridgingLabel = "Bridging";
    static private String macTableLabel = "MAC Address Table";
    /**
     * Help key for the MAC table node. Its handler in getHandlerFor is DynamicEntryPanel, chosen
     * by matching macTableLabel.
     */
    static private String macTableKey = "mac_address_table";
    static private String macLearningLabel = "MAC Learning";
    static private String macLearningKey = "mac_learning";
    static private String managementIpLabel = "Management IP Address";
    /**
     * Help key for the Management IP node. That node exists only while device feature 203 is off,
     * and getHandlerFor checks the same condition before returning ManagementIpPanel2.
     */
    static private String managementIpKey = "management_ip";

    /* arp */
    static private String arpInspectionLabel = "ARP Inspection";
    static private String arpInspectionKey = "arp_inspection";
    static private String arpStaticTableLabel = "ARP Static Table";
    static private String arpStaticTableKey = "arp_static_table";

    /* logging */
    static private String rateLimitLabel = "Rate Limit";
    /**
     * Help key for the Rate Limit node under Logging. getHandlerFor maps rateLimitLabel to
     * RateLimitController.
     */
    static private String loggingRateLimitKey = "logging_rate_limit";

    /**
     * Help key for the Cloud Web Security node. That node's label is a string literal in
     * buildNodes rather than a field, and getHandlerFor compares against the same literal.
     */
    static private String scansafeHelpKey = "scansafe_help";

    /* smart call home */
    static private String smartCallHomeLabel = "Smart Call-Home";
    /**
     * Help key for the Smart Call-Home top-level node. buildNodes adds that node only when
     * CallHomeConfig accepts the current device's version.
     */
    static private String smartCallHomeKey = "SCH_config";

    /**
     * Label of the Logging group node. Every logging entry in buildNodes names this label as its
     * parent, so changing it moves all of them.
     */
    static private String loggingLabel = "Logging";
    static private String loggingSetupLabel = "Logging Setup";
    static private String loggingSetupKey = "logging_setup";
    static private String eventListsLabel = "Event Lists";
    static private String eventListsKey = "event_lists";
    static private String loggingFiltersLabel = "Logging Filters";
    static private String loggingFiltersKey = "logging_filters";
    static private String syslogSetupLabel = "Syslog Setup";
    static private String syslogSetupKey = "logging_syslog_setup";
    static private String syslogServersLabel = "Syslog Servers";
    static private String syslogServersKey = "logging_syslog_servers";
    static private String emailSetupLabel = "E-Mail Setup";
    static private String emailSetupKey = "logging_email_setup";
    static private String netFlowLabel = "NetFlow";
    /**
     * Help key for the NetFlow node. The node is added only when device feature 112 is enabled.
     */
    static private String netFlowKey = "logging_NetFlow";

    /* properties */
    static private String autoUpdateLabel = "Auto Update";
    /**
     * Help key for the Auto Update node. buildNodes adds that node only for devices that are not a
     * known model.
     */
    static private String autoUpdateKey = "properties_auto_update";
    static private String embeddedEventManagerLabel
        = "Embedded Event Manager";

    /**
     * Help key for the Embedded Event Manager node under Advanced. getHandlerFor opens
     * AppletListPanel for its label.
     */
    static private String embeddedEventManagerKey = "embedded_event_manager";
    static private String historyMetricsLabel = "History Metrics";

    /**
     * Help key for the History Metrics node. HistoryMetricsPanel is returned for its label.
     */
    static private String historyMetricsKey = "advanced_history_metrics";
    static private String httpRedirectLabel = "HTTP Redirect";
    static private String httpRedirectKey = "cfg_http_redirect";
    static private String sslSettingsLabel = "SSL Settings";
    /**
     * Help key for the SSL Settings node. The node is always added under Advanced and maps to
     * SslSettingsPanel.
     */
    static private String sslSettingsKey = "advanced_ssl";
    static private String ipv6NeighborCacheLabel
        = "IPv6 Neighbor Discovery Cache";
    /**
     * Help key for the IPv6 neighbor discovery cache node. getHandlerFor returns
     * InterfaceTablePanel for the matching label.
     */
    static private String ipv6NeighborCacheKey
        = "ipv6_neighbor_discovery_cache";

    static private String masterPassphraseLabel = "Master Passphrase";
    /**
     * Help key for the Master Passphrase node. The node is added only when device feature 165 is
     * enabled.
     */
    static private String masterPassphraseKey = "master_passphrase";
    static private String priorityQueueLabel = "Priority Queue";

    /**
     * Help key for the Priority Queue node. The node is omitted on the SM device family.
     */
    static private String priorityQueueKey = "priority_queue";
    /**
     * Label of the first top-level group. Most management nodes name it as their parent, so they
     * nest under it in buildRoot.
     */
    static private String managementAccessLabel = "Management Access";

    static private String addressPoolsLabel = "Address Pools";
    static private String ipAddressPoolsLabel = "IP Address Pools";
    /**
     * Help key shared by both placements of the IP Address Pools node: directly under Advanced in
     * mode one, or under the Address Pools group otherwise.
     */
    static private String ipPoolsKey = "ip_pools";
    static private String macAddressPoolsLabel = "MAC Address Pools";
    static private String macPoolsKey = "mac_pools";
    static private String arpLabel = "ARP";
    /**
     * Label of the top-level group that holds Auto Update and Boot Image/Configuration when those
     * nodes are allowed.
     */
    static private String systemImageLabel = "System Image/Configuration";

    static private String aaaAccessLabel = "AAA Access";
    /**
     * Help key for the AAA Access node under Users/AAA. It maps to AaaPanel.
     */
    static private String aaaAccessKey = "admin_aaa_access_authentication_tab";
    static private String userAccountsLabel = "User Accounts";
    static private String userAccountsKey = "admin_user_accounts";

    static private String bannerLabel = "Banner";
    static private String bannerKey = "admin_banner";

    static private String consoleTimeoutLabel = "Console Timeout";
    /**
     * Help key for the Console Timeout node under Command Line. It maps to ConsoleTimeoutPanel.
     */
    static private String consoleTimeoutKey = "admin_console";
    /* remote access */
    static private String remoteAccessLabel
        = AsdmDeviceUtils.getProductName() + "/HTTPS/Telnet/SSH";
    /**
     * The remoteAccessLabel above is computed once, during class initialization, from
     * getProductName(). The tree node and the getHandlerFor comparison therefore use the same
     * string for the life of the class.
     */
    static private String asdmHttpsKey = "admin_asdm_https";

    static private String httpCertificateRuleLabel = "HTTP Certificate Rule";
    /**
     * Help key for the HTTP Certificate Rule node. getHandlerFor opens LdapMappingPanel for its
     * label.
     */
    static private String httpCertificateRuleKey = "http_certificate_rule";
    static private String secureCopyLabel = "Secure Copy (SCP)";
    /**
     * Help key for the Secure Copy node. The node also carries extra terms ("scp", "secure copy")
     * in its string array.
     */
    static private String secureCopyKey = "secure_copy";
    static private String managementInterfaceLabel = "Management Interface";
    /**
     * Help key for the Management Interface node. That node is skipped on the SM device family,
     * although getHandlerFor still maps its label.
     */
    static private String mgmtIfcKey = "mgmt_ifc";
    static private String snmpLabel = "SNMP";
    static private String snmpKey = "admin_snmp";

    /* password */
    static private String passwordPolicyLabel = "Password Policy";
    /**
     * Help key for the Password Policy node. That node and Change My Password are added together
     * only when device feature 240 or 241 is enabled.
     */
    static private String passwordPolicyKey = "admin_password_policy";
    static private String changePasswordLabel = "Change My Password";
    static private String changePasswordKey = "admin_password_change";
    /* icmp */
    static private String icmpLabel = "ICMP";
    /**
     * Help key for the ICMP node under Management Access. It maps to IcmpUnreachablePanel2.
     */
    static private String icmpRulesKey = "admin_icmp_rules";

    /* tftp */
    static private String tftpClientLabel = "TFTP Client";
    /**
     * Help key for the TFTP Client node under File Access. It maps to TftpPanel.
     */
    static private String tftpServerKey = "admin_tftp_server";
    static private String bootImageLabel = "Boot Image/Configuration";
    /**
     * Help key for the Boot Image/Configuration node. The node is added unless the device is in
     * the SM family and not in phase one.
     */
    static private String bootImageKey = "admin_boot_image_config";
    static private String smtpLabel = "SMTP";
    static private String smtpKey = "logging_smtp";
    /* FTP and other access modes */
    static private String ftpClientLabel = "FTP Client";
    /**
     * Help key for the FTP Client node. getHandlerFor opens ToggleSettingsPage for its label.
     */
    static private String ftpModeKey = "ftp_mode";
    static private String cliPromptLabel = "CLI Prompt";
    static private String cliPromptKey = "cli_prompt";
    /* wccp */
    static private String wccpLabel = "WCCP";
    static private String managementAccessRulesLabel
        = "Management Access Rules";
    /**
     * Help key for the Management Access Rules node. Its handler is the helper returned by a
     * ManagementAccessRulesPage rather than the page itself.
     */
    static private String managementAccessRulesKey
        = "management_access_rules";
    static private String serviceGroupsLabel = "Service Groups";
    /**
     * Help keys for the two WCCP child nodes. They are added together with the WCCP group, only
     * while VPN is not enabled on the device.
     */
    static private String wccpServiceGroupsKey = "wccp_service_groups";
    static private String redirectionLabel = "Redirection";
    static private String wccpRedirectionKey = "wccp_redirection";

    /* file access */
    static private String mountPointsLabel = "Mount Points";
    /**
     * Help key for the Mount Points node, which carries the terms "cifs", "ftp" and "remote file
     * system".
     */
    static private String mountPointsKey = "cfg_mountpoints";

    /* licensing */
    static private String licensingLabel = "Licensing";
    /**
     * This label is not final because buildNodes reassigns it in two licensing branches.
     * getHandlerFor compares against whatever value it holds at call time, so the tree text and
     * the handler lookup stay in step only if both see the same assignment.
     */
    static private String activationKeyLabel = "Activation Key";
    static private String activationKeyKey = "activation_key";
    static private String smartLicensingLabel = "Smart Licensing";
    /**
     * Help key for the Smart Licensing node. The node is added either for a known model with
     * LicenseSettings.isLicenseAvailable() true, or for a device with feature 267 enabled.
     */
    static private String smartLicensingKey = "smart_licensing";
    static private String sharedSslVpnLicensesLabel
        = "Shared SSL VPN Licenses";
    /**
     * Help key for the Shared SSL VPN Licenses node. The node is added only in the feature-15
     * licensing branch, and only when isAsav() is false.
     */
    static private String sharedSslVpnLicensesKey = "shared_ssl_vpn_licenses";
    static private String dynamicAccessPoliciesLabel
        = "Dynamic Access Policies";
    /**
     * Help key for the Dynamic Access Policies node. The node is added only when device feature
     * 103 is enabled, and maps to DapPanel.
     */
    static private String dynamicAccessPoliciesKey = "dap";
    static private String virtualAccessLabel = "Virtual Access";
    static private String virtualAccessKey = "devaccess_virtualaccess";
    static private String dynamicResourceAllocationLabel
        = "Dynamic Resource Allocation";
    /**
     * Help key for the Dynamic Resource Allocation node. The node is top-level and gated on device
     * feature 111.
     */
    static private String dynamicResourceAllocationKey
        = "dynamic_resource_allocation";

    static private String authProxyLabel = "ASA CX Auth Proxy";
    /**
     * Help key for the auth proxy node under Command Line. The node is added only when device
     * feature 235 is enabled, and maps to PortNumberPanel.
     */
    static private String authProxyKey = "auth_proxy";

    static private final String sessionQuotaLabel
        = "Management Session Quota";
    /**
     * Help key for the Management Session Quota node. That node needs isPhaseOne() plus feature
     * 240 or 241.
     */
    static private final String sessionQuotaKey = "admin_session_quota";

    public static final String ldapAttributeMapLabel = "LDAP Attribute Map";
    /**
     * The label is public while its help key is private. getHandlerFor maps the label to
     * LdapAttributeMapPanel.
     */
    private static final String ldapAttributeMapKey = "ldap_attribute_map";

    private static final String commandLineLabel = "Command Line (CLI)";
    private static final String fileAccessLabel = "File Access";
    private static final String advancedLabel = "Advanced";
    /**
     * Label of the high availability group node. addHighAvailabilityItems creates that node only
     * when HA is available, but may still name it as the parent of failover, VPN load balancing
     * and cluster entries.
     */
    private static final String highAvailabilityLabel
        = "High Availability and Scalability";
    private static final String vpnLoadBalancingLabel = "VPN Load Balancing";
    /**
     * Help key for the VPN Load Balancing node. The node is added whenever device feature 52 is
     * enabled.
     */
    private static final String vpnLoadBalancingKey = "vpn_load_balancing";
    private static final String asaClusterLabel = "ASA Cluster";
    private static final String asaClusterKey = "asa_cluster";
    /**
     * Help key used for the cluster node when the application is both logged in and secure.
     * asaClusterKey is used in every other case. Both share asaClusterLabel.
     */
    private static final String asaClusterMasterKey = "asa_cluster_master";
    private static final String asaClusterReplicationLabel
        = "ASA Cluster Replication";
    /**
     * Help key for the cluster replication node. That node needs feature 216 and a known model,
     * but not phase one.
     */
    private static final String asaClusterReplicationKey
        = "asa_cluster_replication";
    private static final String usersAaaLabel = "Users/AAA";
    private static final String aaaServerGroupsLabel = "AAA Server Groups";
    /**
     * Help key for the AAA Server Groups node. The node's extra terms depend on the firewall
     * version.
     */
    private static final String aaaServerGroupsKey = "aaa_server_groups";
    private static final String authenticationPromptLabel
        = "Authentication Prompt";
    private static final String authenticationPromptKey
        = "authentication_prompt";
    private static final String certificateManagementLabel
        = "Certificate Management";
    /**
     * Help key for the CA Certificates node under Certificate Management. It maps to
     * CaCertController.
     */
    private static final String caCertificateAuthKey
        = "ca_certificate_auth";
    private static final String caCertificatesLabel
        = "CA Certificates";
    private static final String identityCertificatesLabel
        = "Identity Certificates";
    /**
     * Help key for the Identity Certificates node. It maps to CertificatePanel2 built with the
     * argument 2.
     */
    private static final String idCertAuthKey
        = "id_cert_auth";
    /* DHCP */
    private static final String dhcpLabel = "DHCP";
    private static final String dhcpServerLabel = "DHCP Server";
    /**
     * Help key for the DHCP Server node. The node is added only while VPN is not enabled.
     */
    private static final String dhcpServerKey = "dhcp_server";
    private static final String dhcpRelayLabel = "DHCP Relay";
    private static final String dhcpRelayKey = "dhcp_relay";
    public static final String hardwareBypassLabel = "Hardware Bypass";
    /**
     * Public label and help key for the top-level Hardware Bypass node, which getHandlerFor maps
     * to HardwareBypassPanel.
     */
    public static final String hardwareBypassHelpKey = "hardware_bypass_help";

    private static final String dnsLabel = "DNS";
    private static final String dnsClientLabel = "DNS Client";
    private static final String dnsClientKey = "dns_client";
    private static final String dynamicDnsLabel = "Dynamic DNS";
    /**
     * Help key for the Dynamic DNS node under the DNS group. It maps to DynamicDnsPage.
     */
    private static final String ddnsKey = "ddns";
    private static final String trustedFlowAccelerationLabel
        = "Trusted Flow Acceleration";
    /**
     * Help key for the Trusted Flow Acceleration node. That node needs features 157 and 160
     * together with single-context mode.
     */
    private static final String servAccelTimeoutHelpKey
        = "serv_accel_timeout_help";

    public static final String restApiAgentLabel = "REST API Agent";
    /**
     * Public label and help key for the top-level REST API Agent node, which maps to
     * RestImagePanel.
     */
    public static final String restApiAgentHelpKey = "rest-api-agent_help";

    private static final String ruleEngineLabel
        = "Rule Engine";
    /**
     * Help key for the Rule Engine node. The node is gated on device feature 254 and maps to
     * TransactionCommitPanel.
     */
    private static final String ruleEngineKey
        = "ae_rule_engine";
    private static final String aspLoadBalancingLabel
        = "ASP Load Balancing";
    /**
     * Help key for the ASP Load Balancing node. The node is gated on device feature 277 and maps
     * to AspLoadBalancePanel.
     */
    private static final String aspLoadBalancingKey
        = "asp_load_balancing";
    /**
     * Label of the Captive Portal node. The node is added only when device feature 301 is enabled.
     */
    private static final String captivePortalLabel
        = "Captive Portal";

    private static final String emptyKey = "";


    /**
     * The constructor only passes the label, help topic and applet context to the superclass.
     * Nodes are created later, by buildNodes.
     */
    public ConfigTreePanel(final String label, final String helpTopicKey,
        final ManagerApplet context) {
        super(label, helpTopicKey, context);
    }

    /**
     * Builds all nodes for this panel.
     */
    @Override
    public void buildNodes() {
        // Entries are appended in display order, and each one names its parent by label, or by
        // null for a top-level node. buildRoot attaches children in array order, so the order of
        // addElement calls fixes the sibling order within each group.
        final Vector<TreeItem> items = new Vector<TreeItem>();

        // Group nodes that have no page of their own use the help key "no_help". getHandlerFor has
        // no branch for these labels, so they fall through to createTreeHandler.
        items.addElement(new TreeItem(managementAccessLabel, null, true, -1,
                                      "no_help",
                                      ImageResources.dhcpPropImage));
        // The Remote Access node uses the product-name-based label computed at class
        // initialization. getHandlerFor maps that same string to HttpEntryDialog.
        items.addElement(new TreeItem(remoteAccessLabel, managementAccessLabel,
                true, -1, asdmHttpsKey, ImageResources.httpsImage));
        items.addElement(new TreeItem(284, httpCertificateRuleLabel,
                managementAccessLabel, true, -1, httpCertificateRuleKey,
                ImageResources.httpsImage));

        // Command Line is a grouping node. The four entries after it, and the optional auth proxy
        // entry, name commandLineLabel as their parent.
        items.addElement(new TreeItem(commandLineLabel, managementAccessLabel,
                true, -1, "no_help", ImageResources.cliPromptImage));
        items.addElement(new TreeItem(bannerLabel, commandLineLabel,
                true, -1, bannerKey, ImageResources.bannerImage));
        items.addElement(new TreeItem(cliPromptLabel, commandLineLabel,
                true, 218959104, cliPromptKey, ImageResources.cliPromptImage));
        items.addElement(new TreeItem(consoleTimeoutLabel, commandLineLabel,
                true, 218955776, consoleTimeoutKey, ImageResources.sessionImage));
        items.addElement(new TreeItem(virtualAccessLabel, commandLineLabel,
                true, -1, virtualAccessKey, ImageResources.telnetImage));

        // The auth proxy node is added only when the current device reports feature 235. Without
        // it the label never appears, so its handler branch is never reached from the tree.
        if (MainFrameController.currentDevice().isFeatureEnabled(235))
            items.addElement(new TreeItem(authProxyLabel, commandLineLabel,
                    true, -1, authProxyKey, ImageResources.tcpOptionImage));

        // File Access groups the FTP, TFTP, Secure Copy and Mount Points entries that follow.
        items.addElement(new TreeItem(fileAccessLabel, managementAccessLabel,
                true, -1, "no_help", ImageResources.ftpModeImage));
        items.addElement(new TreeItem(ftpClientLabel, fileAccessLabel,
                true, 218959104, ftpModeKey, ImageResources.ftpModeImage));
        items.addElement(new TreeItem(tftpClientLabel, fileAccessLabel, true,
                -1, tftpServerKey, ImageResources.tftpServerImage));

        // This constructor overload takes a trailing String array of alternate terms for the node,
        // in addition to its label.
        items.addElement(new TreeItem(secureCopyLabel, fileAccessLabel, true,
                                      218959104, secureCopyKey,
                                      ImageResources.secureCopyImage,
                                      new String[] {"scp", "secure copy"} ));
        items.addElement(new TreeItem(mountPointsLabel, fileAccessLabel, true,
                                      589824, mountPointsKey,
                                      ImageResources.tftpServerImage,
                                      new String[] {"cifs", "ftp",
                                                    "remote file system"}));

        items.addElement(new TreeItem(icmpLabel, managementAccessLabel,
                true, -1, icmpRulesKey, ImageResources.icmpImage));

        // The management interface node is skipped on the SM device family. Everywhere else it is
        // placed directly under Management Access.
        if (!MainFrameController.currentDevice().isAsaSmFamily()) {
            items.addElement(new TreeItem(219, managementInterfaceLabel,
                    managementAccessLabel, true, 151584768,
                    mgmtIfcKey, ImageResources.configurationAltImage));
        }

        // The session quota node needs phase one and at least one of features 240 and 241. The
        // same feature pair also gates the password nodes under Users/AAA, without the phase-one
        // check.
        if (MainFrameController.currentDevice().isPhaseOne()
             && (MainFrameController.currentDevice().isFeatureEnabled(240)
                     || MainFrameController.currentDevice().isFeatureEnabled(241))) {
            items.addElement(new TreeItem(sessionQuotaLabel,
                                          managementAccessLabel, true, -1,
                                          sessionQuotaKey, ImageResources.httpsImage));
        }

        // Management IP is shown only while feature 203 is off, the same test getHandlerFor
        // applies before returning ManagementIpPanel2.
        if (!MainFrameController.currentDevice().isFeatureEnabled(203))
            items.addElement(new TreeItem(managementIpLabel,
                    managementAccessLabel, true, 117899264,
                    managementIpKey, ImageResources.ipMgmtImage));

        items.addElement(new TreeItem(snmpLabel, managementAccessLabel,
                true, -1, snmpKey, ImageResources.snmpImage));

        items.addElement(new TreeItem(managementAccessRulesLabel,
                managementAccessLabel, true, -65536,
                managementAccessRulesKey, ImageResources.routingAccessGroupImage));

        // the activation key label also selects the handler in getHandlerFor
        if (MainFrameController.currentDevice().isKnownModel()) {
            // The licensing nodes depend on the first matching branch. A known model gets a
            // Licensing group holding either Smart Licensing (license available) or Activation
            // Key. Otherwise, feature 267 gives Licensing plus Smart Licensing, and feature 15
            // gives Licensing plus Activation Key and, unless isAsav(), Shared SSL VPN Licenses.
            // Failing those, a top-level Licensing Activation Key node is added unless the device
            // is SM family outside phase one.
            items.addElement(new TreeItem(licensingLabel, null,
                    true, 218959104, "no_help",
                    ImageResources.adminAltImage));

            if (LicenseSettings.isLicenseAvailable()) {
                items.addElement(new TreeItem(smartLicensingLabel,
                        licensingLabel, true, 218959104, smartLicensingKey,
                                              ImageResources.keyLicenseIcon));

            } else {
                items.addElement(new TreeItem(activationKeyLabel,
                                              licensingLabel, true, 218959104,
                                              activationKeyKey,
                                              ImageResources.keyLicenseIcon));
            }
        } else if (MainFrameController.currentDevice().isFeatureEnabled(267)) {
            items.addElement(new TreeItem(licensingLabel, null,
                                          true, 218959104, "no_help",
                                          ImageResources.adminAltImage));
            items.addElement(new TreeItem(smartLicensingLabel,
                                          licensingLabel, true, 218959104,
                                          smartLicensingKey,
                                          ImageResources.keyLicenseIcon));

        } else if (MainFrameController.currentDevice().isFeatureEnabled(15)) {
            // The label is set back to its short form here so that getHandlerFor matches the child
            // node added just below. Other branches may have left the static field with different
            // text.
            activationKeyLabel = "Activation Key";
            items.addElement(new TreeItem(licensingLabel, null,
                    true, 218959104, "no_help",
                    ImageResources.adminAltImage));
            items.addElement(new TreeItem(activationKeyLabel,
                    licensingLabel, true, 218959104, activationKeyKey,
                    ImageResources.keyLicenseIcon));
            if (!MainFrameController.currentDevice().isAsav()) {
                items.addElement(new TreeItem(sharedSslVpnLicensesLabel,
                        licensingLabel, true, 589824, sharedSslVpnLicensesKey,
                        ImageResources.sslImage, new String[] {"https", "ssl", "license"}));
            }
        } else if (!MainFrameController.currentDevice().isAsaSmFamily()
                || (MainFrameController.currentDevice().isAsaSmFamily()
                        && MainFrameController.currentDevice().isPhaseOne())) {
            // In this branch the activation key node is top-level, with no Licensing group, and
            // carries the longer text. Because getHandlerFor compares against this static field,
            // the ActivationKeyPanel lookup follows the new text.
            activationKeyLabel = "Licensing Activation Key";
            items.addElement(new TreeItem(activationKeyLabel, null,
                    true, 218959104, activationKeyKey,
                    ImageResources.keyLicenseIcon));
        }

        // The System Image/Configuration group is always added, even when neither of its two
        // children below is.
        items.addElement(new TreeItem(systemImageLabel, null,
                true, 218959104, "no_help",
                ImageResources.adminAltImage));

        if (!MainFrameController.currentDevice().isKnownModel()) {
            items.addElement(new TreeItem(autoUpdateLabel, systemImageLabel,
                    true, 218959104, autoUpdateKey, ImageResources.dnsClientImage));
        }

        // The condition reduces to "not SM family, or in phase one". It is the same test that
        // guards the top-level activation key branch.
        if (!MainFrameController.currentDevice().isAsaSmFamily()
            || (MainFrameController.currentDevice().isAsaSmFamily()
                && MainFrameController.currentDevice().isPhaseOne())) {
            items.addElement(new TreeItem(bootImageLabel, systemImageLabel,
                    true, 218955776, bootImageKey, ImageResources.configurationAltImage));
        }

        // High availability nodes are appended here, so any top-level entries they create sit
        // between System Image/Configuration and Logging.
        addHighAvailabilityItems(items);

        // The Logging group and its first seven children are always added. NetFlow is the only
        // logging child that depends on a device feature.
        items.addElement(new TreeItem(loggingLabel, null, true, -1,
                "no_help", ImageResources.loggingImage));
        items.addElement(new TreeItem(loggingSetupLabel, loggingLabel,
                true, -1, loggingSetupKey, ImageResources.logSetupImage));
        items.addElement(new TreeItem(emailSetupLabel, loggingLabel,
                true, -1, emailSetupKey, ImageResources.emailSetupImage));
        items.addElement(new TreeItem(eventListsLabel, loggingLabel,
                true, -1, eventListsKey, ImageResources.eventListImage));
        items.addElement(new TreeItem(loggingFiltersLabel, loggingLabel,
                true, -1, loggingFiltersKey, ImageResources.loggingFilterImage));

        items.addElement(new TreeItem(rateLimitLabel, loggingLabel,
                true, -1, loggingRateLimitKey, ImageResources.syslogServerImage));

        items.addElement(new TreeItem(syslogServersLabel, loggingLabel,
                true, -1, syslogServersKey, ImageResources.syslogServerAltImage));

        items.addElement(new TreeItem(syslogSetupLabel, loggingLabel,
                true, -1, syslogSetupKey, ImageResources.syslogSetupImage));
        items.addElement(new TreeItem(smtpLabel, loggingLabel,
                                      true, -1, smtpKey, ImageResources.smtpImage));
        // NetFlow is added only when device feature 112 is enabled. It maps to NetFlowPage in
        // getHandlerFor.
        if (MainFrameController.currentDevice().isFeatureEnabled(112)) {
            items.addElement(new TreeItem(netFlowLabel, loggingLabel,
                    true, 16711680,
                    netFlowKey, ImageResources.netflowImage));
        }

        // Smart Call-Home is top-level and added only when CallHomeConfig accepts the current
        // device's version. Its extra term is "call home".
        if (CallHomeConfig.isSupportedVersion(
                                              MainFrameController.currentDevice())) {
            items.addElement(new TreeItem(smartCallHomeLabel, null,
                    true, 851968, smartCallHomeKey, ImageResources.loggingImage,
                                          new String[] {"call home"}));
        }
        // Cloud Web Security needs feature 231 and single-context mode. getHandlerFor also checks
        // acceptsLevel(231) before returning ServerSettingsPanel for this literal label.
        if (MainFrameController.currentDevice().isFeatureEnabled(231)
            && MainFrameController.isSingleContextMode()) {
            items.addElement(new TreeItem("Cloud Web Security", null, true, -1,
                    scansafeHelpKey, ImageResources.authPromptImage,
                    new String[] {"Cloud Web Security"}));
        }

        // Hardware Bypass is always added as a top-level node, using the constructor form with a
        // leading number.
        items.addElement(new TreeItem(307, hardwareBypassLabel, null, true, -1,
                hardwareBypassHelpKey, ImageResources.dhcpPropImage));

        items.addElement(new TreeItem(usersAaaLabel, null,
                true, -1, "no_help", ImageResources.usersAccountImage));

        // The extra terms depend on the firewall version as a float. For example, version 9.2 is
        // below 9.3f and gets eight terms including "nt domain", while 9.3 or later gets seven
        // terms without it.
        items.addElement(new TreeItem(aaaServerGroupsLabel, usersAaaLabel,
                                      true, -1, aaaServerGroupsKey,
                                      ImageResources.aaaSeverityGroupImage,
                                      (Firewall.getInstance().getVersionFloat() >= 9.3f) ?
                                      new String[] {"radius", "tacacs+", "ldap", "sdi", "securid",
                                                    "http form", "kerberos"} :
                                      new String[] {"radius", "tacacs+", "ldap", "nt domain", "sdi",
                                                    "securid", "http form", "kerberos"}));
        items.addElement(new TreeItem(ldapAttributeMapLabel, usersAaaLabel,
                                      true, -1, ldapAttributeMapKey,
                                      ImageResources.authPromptImage));
        items.addElement(new TreeItem(authenticationPromptLabel,
                                      usersAaaLabel, true, -1,
                                      authenticationPromptKey,
                                      ImageResources.authPromptImage));
        items.addElement(new TreeItem(aaaAccessLabel, usersAaaLabel,
                true, -1, aaaAccessKey,
                                      ImageResources.authenticationOptionImage));
        // Dynamic Access Policies is added only when feature 103 is enabled, and carries the
        // single extra term "dap".
        if (MainFrameController.currentDevice().isFeatureEnabled(103)) {
            items.addElement(new TreeItem(dynamicAccessPoliciesLabel,
                                          usersAaaLabel, true, -1,
                                          dynamicAccessPoliciesKey,
                                          ImageResources.authenticationOptionImage,
                                          new String[] {"dap"} ));
        }
        items.addElement(new TreeItem(userAccountsLabel, usersAaaLabel,
                true, -1, userAccountsKey, ImageResources.usersAccountImage));
        // Password Policy and Change My Password are added together when either feature 240 or 241
        // is enabled. They map to PasswordPolicyPanel and ChangePasswordPanel.
        if (MainFrameController.currentDevice().isFeatureEnabled(240)
            || MainFrameController.currentDevice().isFeatureEnabled(241)) {
            items.addElement(new TreeItem(passwordPolicyLabel, usersAaaLabel,
                    true, -1,
                    passwordPolicyKey,
                    ImageResources.csd16Image));
            items.addElement(new TreeItem(changePasswordLabel, usersAaaLabel,
                    true, -1,
                    changePasswordKey, ImageResources.passwordImage));
        }

        // Unlike the other group nodes, Certificate Management has a real help key and extra terms
        // ("trustpoint", "trust-point", "trust point"). Its two children follow.
        items.addElement(new TreeItem(certificateManagementLabel, null,
                                      true, -1, "certificates_info_about",
                                      ImageResources.certificateImage,
                                      new String[] {"trustpoint", "trust-point",
                                                    "trust point"}));
        items.addElement(new TreeItem(identityCertificatesLabel,
                                      certificateManagementLabel,
                                      true, -1, idCertAuthKey,
                                      ImageResources.certManageImage,
                                      new String[]{"rsa", "key-pair",
                                                   "key pair"}));
        items.addElement(new TreeItem(caCertificatesLabel,
                                      certificateManagementLabel,
                                      true, -1, caCertificateAuthKey,
                                      ImageResources.certManageImage));

        // The DHCP group and DHCP Relay are always added. DHCP Server is added after them only
        // when VPN is not enabled.
        items.addElement(new TreeItem(287, dhcpLabel, null,
                              true, -1, "no_help",
                              ImageResources.dhcpPropImage));

        items.addElement(new TreeItem(287, dhcpRelayLabel, dhcpLabel,
                              true, 185273088, dhcpRelayKey,
                              ImageResources.dhcpPropImage));
        // DHCP Server shares the VPN-disabled condition with the WCCP nodes under Advanced.
        if (!MainFrameController.currentDevice().isVpnEnabled()) {
            items.addElement(new TreeItem(dhcpServerLabel, dhcpLabel,
                              true, -1, dhcpServerKey,
                              ImageResources.dhcpPropImage));
        }

        // The DNS group always holds DNS Client and Dynamic DNS, which map to DnsServerPanel and
        // DynamicDnsPage.
        items.addElement(new TreeItem(dnsLabel, null,
                true, -1, "no_help",
                ImageResources.dnsClientAltImage));
        items.addElement(new TreeItem(dnsClientLabel, dnsLabel,
                true, -1, dnsClientKey,
                ImageResources.dnsClientAltImage));
        items.addElement(new TreeItem(dynamicDnsLabel, dnsLabel,
                true, 185270272, ddnsKey,
                ImageResources.dnsClientAltImage));

        // REST API Agent is a top-level node using the leading-number constructor form, like
        // Hardware Bypass.
        items.addElement(new TreeItem(289, restApiAgentLabel, null,
                true, -1, restApiAgentHelpKey,
                ImageResources.dhcpPropImage));

        // Advanced collects the remaining settings nodes. Some of its children are themselves
        // groups (Address Pools, ARP, Bridging, WCCP).
        items.addElement(new TreeItem(advancedLabel, null,
                true, -1, "no_help",
                ImageResources.advancePropImage));

        // Captive Portal is added first under Advanced, only when feature 301 is enabled.
        if (MainFrameController.currentDevice().isFeatureEnabled(301) ) {
            items.addElement(new TreeItem(captivePortalLabel, advancedLabel,
                                          true, 720896, "",
                                          ImageResources.csd16Image));
        }

       // Address pools need feature 216. In mode one, IP Address Pools sits directly under
       // Advanced with no MAC node. Otherwise, an Address Pools group holds both IP Address Pools
       // and MAC Address Pools.
       if (MainFrameController.currentDevice().isFeatureEnabled(216)) {
            if (AppState.isModeOne()) {
                items.addElement(new TreeItem(ipAddressPoolsLabel,
                        advancedLabel, true, -1, ipPoolsKey,
                        ImageResources.tcpOptionImage));
            } else {
                items.addElement(new TreeItem(addressPoolsLabel, advancedLabel,
                                              true, -1, "no_help",
                                              ImageResources.advancePropImage));
                items.addElement(new TreeItem(ipAddressPoolsLabel,
                        addressPoolsLabel, true, -1, ipPoolsKey,
                        ImageResources.tcpOptionImage));
                items.addElement(new TreeItem(macAddressPoolsLabel,
                        addressPoolsLabel,
                        true, -1, macPoolsKey, ImageResources.tcpOptionImage));
            }
        }

        // The ARP group always holds ARP Inspection and ARP Static Table. The static table node
        // carries the extra term "MAC Address".
        items.addElement(new TreeItem(arpLabel, advancedLabel,
                                      true, -1, "no_help",
                                      ImageResources.advancePropImage));
        items.addElement(new TreeItem(arpInspectionLabel, arpLabel,
                                      true, 117901056, arpInspectionKey,
                                      ImageResources.arpTableImage));
        items.addElement(new TreeItem(arpStaticTableLabel, arpLabel,
                                      true, -1, arpStaticTableKey,
                                      ImageResources.arpTableImage,
                                      new String[] {"MAC Address"}));

        // Bridging and its two children share the same number argument and map to
        // DynamicEntryPanel and MacLearnPanel through their labels.
        items.addElement(new TreeItem(bridgingLabel, advancedLabel,
                                      true, 117901056, "no_Help",
                                      ImageResources.advancePropImage));
        items.addElement(new TreeItem(macTableLabel, bridgingLabel,
                                      true, 117901056, macTableKey,
                                      ImageResources.tcpOptionImage));
        items.addElement(new TreeItem(macLearningLabel, bridgingLabel,
                                      true, 117901056, macLearningKey,
                                      ImageResources.tcpOptionImage));

        items.addElement(new TreeItem(246, embeddedEventManagerLabel, advancedLabel,
                true, -1, embeddedEventManagerKey, ImageResources.loggingImage));

        // HTTP Redirect is skipped when isOldAsaSm() is true. Otherwise it maps to
        // ConfigListPanel.
        if (!MainFrameController.currentDevice().isOldAsaSm()) {
            items.addElement(new TreeItem(httpRedirectLabel, advancedLabel, true, 589824,
                    httpRedirectKey, ImageResources.urlFilterAltImage));
        }
        items.addElement(new TreeItem(historyMetricsLabel, advancedLabel,
                true, -1, historyMetricsKey, ImageResources.historyImage));

        items.addElement(new TreeItem(ipv6NeighborCacheLabel, advancedLabel,
                true, 185270272, ipv6NeighborCacheKey, ImageResources.arpTableImage));

        items.addElement(new TreeItem(139, ipv6NeighborCacheLabel, advancedLabel,
                true, 458752, ipv6NeighborCacheKey, ImageResources.arpTableImage));

        // Master Passphrase needs feature 165 and carries five extra terms covering the
        // spelled-apart forms of passphrase and password.
        if (MainFrameController.currentDevice().isFeatureEnabled(165)) {
            items.addElement(new TreeItem(masterPassphraseLabel, advancedLabel,
                    true, 851968, masterPassphraseKey,
                    ImageResources.passwordImage,
                    new String[] {
                            "master passphrase", "passphrase",
                            "password", "pass phrase", "pass word"
                    }));
        }

        // Priority Queue uses the same SM-family exclusion as the Management Interface node.
        if (!MainFrameController.currentDevice().isAsaSmFamily()) {
            items.addElement(new TreeItem(priorityQueueLabel, advancedLabel,
                                          true, 151584768, priorityQueueKey,
                                          ImageResources.priorityImage));
        }

        // Rule Engine and ASP Load Balancing are each gated on their own device feature (254 and
        // 277).
        if (MainFrameController.currentDevice().isFeatureEnabled(254)) {
            items.addElement(new TreeItem(ruleEngineLabel, advancedLabel,
                    true, 16711680, ruleEngineKey,
                    ImageResources.configurationImage));
        }

        if (MainFrameController.currentDevice().isFeatureEnabled(277)) {
            items.addElement(new TreeItem(aspLoadBalancingLabel, advancedLabel,
                                          true, 16711680, aspLoadBalancingKey,
                                          ImageResources.balancingImage));
        }

        // SSL Settings is always added under Advanced, with the extra terms "https", "certificate"
        // and "encryption".
        items.addElement(new TreeItem(sslSettingsLabel, advancedLabel,
                                      true, -65536, sslSettingsKey,
                                      ImageResources.sslImage,
                                      new String[] {"https", "certificate", "encryption"}));
        // The WCCP group and its Service Groups and Redirection children are added only while VPN
        // is not enabled. The children map to ServiceGroupPanel2 and ContextSetupPanel.
        if (!MainFrameController.currentDevice().isVpnEnabled()) {
            items.addElement(new TreeItem(wccpLabel, advancedLabel, true, -65536,
                                          "wccp", ImageResources.passwordImage));
            items.addElement(new TreeItem(serviceGroupsLabel, wccpLabel, true, -65536,
                                          wccpServiceGroupsKey, ImageResources.aaaSeverityGroupImage));
            items.addElement(new TreeItem(redirectionLabel, wccpLabel, true, -65536,
                                          wccpRedirectionKey, ImageResources.authPromptImage));
        }

        // Vector.add is used here instead of addElement. Both append to the end, so the entry
        // still follows the Advanced children in order.
        if (MainFrameController.currentDevice().isFeatureEnabled(111)) {
            items.add(new TreeItem(dynamicResourceAllocationLabel, null, true,
                                   3328, dynamicResourceAllocationKey,
                                   ImageResources.dynResourceImage));
        }


        // Trusted Flow Acceleration needs feature 157, single-context mode and feature 160.
        // Missing any of the three leaves the node out.
        if (MainFrameController.currentDevice().isFeatureEnabled(157)
            && MainFrameController.isSingleContextMode()) {
            if (MainFrameController.currentDevice().isFeatureEnabled(160)) {
                items.add(new TreeItem(trustedFlowAccelerationLabel, null, true,
                                       65280, servAccelTimeoutHelpKey,
                                       ImageResources.configurationImage));
             }
        }

        // The Vector is copied into the inherited nodes array, replacing any earlier build.
        // findItem searches this array, so it reflects only the most recent buildNodes call.
        nodes = items.toArray(new TreeItem[items.size()]);
    }

    /**
     * Rebuilds the tree model from the given items, re-expands the nodes flagged as expanded, and
     * then tries to restore the earlier selection. The items are cast to TreeItem, so every
     * element must be one.
     */
    @Override
    public void setItems(final Object[] items) {
        // remember which node is currently selected, if any
        final String location = tree.getSelectedKey();

        // copy nodes to TreeItem object
        TreeItem root = buildRoot(items);
        // Replacing the model's root resets the tree's selection. That is why the selected key is
        // read beforehand.
        final DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        model.setRoot(root);

        // Each item whose isExpanded() is true is expanded by resolving its path string through
        // tree.findPath. This runs after setRoot so that the paths exist in the new model.
        for (int i = 0; i < items.length; ++i) {
            final TreeItem node = (TreeItem) items[i];
            if (node.isExpanded()) {
                tree.expandPath(tree.findPath(node.getPath()));
            }
        }

        // determine which node to select afterward
        if (location != null && !BrowseHistory.isBusy()) {
            // Restoring is skipped while BrowseHistory reports busy. findItem matches by path
            // suffix, so the saved key only needs to match the end of a node's path.
            final TreeItem node = findItem(location);
            if (node != null) {
                // select the node that was selected before
                selectPath(location);
            } else {
                // select parent of node that was selected before
                final int pos = location.lastIndexOf('!');
                // When the old node is gone, its parent is selected by cutting the key at the last
                // '!'. For example, a key "A!B!C" selects the path "A!B". A key with no '!'
                // selects the root.
                if (pos < 0) {
                    tree.setSelectionPath(root.findPath());
                } else {
                    final String parentPath = location.substring(0, pos);
                    final TreePath treePath = tree.findPath(parentPath);
                    tree.setSelectionPath(treePath);
                }
            }
        }
    }

    /**
     * Links the flat items into a fresh root node and returns it. Items that fail the level or
     * flag checks are left out of the tree.
     */
    @Override
    protected TreeItem buildRoot(final Object[] items) {
        // set parent nodes
        String name = getName();
        // A null panel name becomes the empty string, so the root's path is rootPrefix followed by
        // nothing instead of the text "null".
        if (name == null) {
            name = "";
        }
        final TreeItem root = new TreeItem(name, null);
        root.setPath(rootPrefix + name);
        // The required flags are read once and applied to every item in the loop below.
        final int flags = getRequiredFlags();

        // tree items
        for (int i = 0; i < items.length; ++i) {
            // Children are cleared on every item first. Items are reused across calls, and without
            // this a second buildRoot would append each child to its parent again.
            final TreeItem node = (TreeItem) items[i];
            node.clearChildren();
        }

        for (int i = 0; i < items.length; ++i) {
            final TreeItem node = (TreeItem) items[i];
            // A negative getIndex2() skips the level check. A non-negative one must pass
            // acceptsLevel or the item is dropped.
            if (node.getIndex2() >= 0 && !acceptsLevel(node.getIndex2())) {
                continue;
            }
            // A state of 0 always passes. Otherwise every required flag bit must be set: with
            // flags 0b0110, a state of 0b0111 passes because 0b0111 & 0b0110 equals 0b0110, while
            // 0b0100 fails.
            if (node.getState() == 0 || (node.getState() & flags) == flags) {
                if (node.getSubtitle() != null) {
                    // The parent is looked up by the item's subtitle, its parent label, among all
                    // items. When findNode returns null the item is attached to the root instead
                    // of being dropped.
                    final TreeItem parent = findNode(items, node.getSubtitle());
                    if (parent != null) {
                        parent.addChild(node);
                    } else {
                        root.addChild(node);
                    }
                } else {
                    root.addChild(node);
                }
            }
        }
        return root;
    }

    /**
     * Linear scan of nodes that returns the first element whose path ends with the given string,
     * or null when none does. Because it matches suffixes, array order decides between two paths
     * with the same ending.
     */
    private TreeItem findItem(final String path) {
        for (final TreeItem element : nodes) {
            if (element.getPath().endsWith(path)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Appends the high availability, failover, VPN load balancing and cluster entries. Four
     * availability flags decide which entries exist and whether they nest under the high
     * availability group.
     */
    private void addHighAvailabilityItems(final Vector<TreeItem> items) {
        final Firewall firewall
                = MainFrameController.currentDevice();
        // HA needs feature 94, a context mode other than 5, phase one, and AppState not being
        // insecure. All four must hold.
        final boolean haAvailable
                = (firewall.isFeatureEnabled(94)
                       && getContext().getMode() != 5
                       && firewall.isPhaseOne()
                       && !AppState.isInsecure());
        // Failover needs feature 1 and failover enabled in the device's configuration root.
        final boolean failoverAvailable
                = (firewall.isFeatureEnabled(1)
                       && firewall.getConfigRoot().isFailoverEnabled());
        final boolean vpnLoadBalancingAvailable
                = firewall.isFeatureEnabled(52);
        // The cluster node needs feature 216 and phase one. Cluster replication below checks
        // feature 216 with isKnownModel instead.
        final boolean clusterAvailable
                = (firewall.isFeatureEnabled(216)
                   && firewall.isPhaseOne());

        // Nothing is added unless at least one flag is true. many is false only when HA and
        // cluster are both unavailable and failover and VPN load balancing are not both available.
        // So failover alone gives many false and a top-level Failover node, while failover plus
        // VPN load balancing gives many true. When HA is unavailable, no item with
        // highAvailabilityLabel is added.
        if (haAvailable || failoverAvailable || vpnLoadBalancingAvailable
            || clusterAvailable) {
            // items go under the high availability node unless only failover
            // or only VPN load balancing is available
            final boolean many
                    = (!haAvailable && !(failoverAvailable
                                             && vpnLoadBalancingAvailable)
                           && !clusterAvailable)
                          ? false : true;

            // The group node itself is added only when HA is available. It uses a shorter
            // constructor with no boolean or number argument.
            if (haAvailable) {
                items.addElement(new TreeItem(highAvailabilityLabel, null,
                        "no_help", ImageResources.failoverPropImage));
            }
            // The wizard node needs HA and either an unknown model or VPN disabled.
            if (!firewall.isKnownModel() || !firewall.isVpnEnabled()) {
                if (haAvailable) {
                    items.addElement(new TreeItem(haWizardLabel,
                            highAvailabilityLabel, true, haWizardKey,
                            ImageResources.failoverPropImage));
                }
            }
            // The failover help key depends on the context mode: failoverKey in single-context
            // mode, otherwise multiTransparentFailoverKey when transparent and
            // multiRoutedFailoverKey when routed.
            if (failoverAvailable) {
                items.addElement(new TreeItem(failoverLabel,
                        many ? highAvailabilityLabel : null, true,
                        MainFrameController.isSingleContextMode()
                            ? failoverKey
                            : MainFrameController.isTransparent()
                                ? multiTransparentFailoverKey
                                : multiRoutedFailoverKey,
                        ImageResources.failoverPropImage));
            }
            if (vpnLoadBalancingAvailable) {
                items.addElement(new TreeItem(vpnLoadBalancingLabel,
                        many ? highAvailabilityLabel : null, true,
                        vpnLoadBalancingKey, ImageResources.balancingImage));
            }
            // The cluster entry always names the HA group as its parent, whatever many is. Only
            // its help key differs by login and secure state, and getHandlerFor picks the cluster
            // page by its own checks, not by key.
            if (clusterAvailable) {
                if (AppState.isLoggedIn() && AppState.isSecure()) {
                    items.addElement(new TreeItem(asaClusterLabel,
                                                  highAvailabilityLabel, true,
                                                  asaClusterMasterKey,
                                                  ImageResources.failoverPropImage));
                } else {
                    items.addElement(new TreeItem(asaClusterLabel,
                                                  highAvailabilityLabel, true,
                                                  asaClusterKey,
                                                  ImageResources.failoverPropImage));
                }

            }
            // The replication node depends on feature 216 and a known model, independent of
            // clusterAvailable. It can therefore appear while the cluster node is absent.
            if (firewall.isFeatureEnabled(216)
                && firewall.isKnownModel()) {
                items.addElement(new TreeItem(asaClusterReplicationLabel,
                                              many ? highAvailabilityLabel
                                                  : null, true,
                                              asaClusterReplicationKey,
                                              ImageResources.failoverPropImage));
            }

        }
    }

    /**
     * Decides whether the tree may move away from the current page. It returns false to keep the
     * user on the page, and may show a prompt about unapplied changes first.
     */
    @Override
    public boolean isSelectable(final TreeItem e) {
        // With no selected node or no pending edits there is nothing to protect, so selection is
        // always allowed.
        if (selectedNode == null) {
            return true;
        }
        if (!dirty) {
            return true;
        }

        // The prompt appears only when the current component is enabled and the batchCLI
        // preference is off. Otherwise the code skips straight to the page-validity check.
        if (isComponentEnabled(selectedNode.getLabel())
            && !UserPreferences.getBoolean("batchCLI")) {
            // A result of 1 requests an apply and hides search. A result of 0 shows search and
            // continues. Any other result returns false and keeps the current page.
            switch (FrameDialog.showOptionDialog(this, "Unapplied Changes",
                    ValidationMessages.unappliedChangesWarning,
                    1, "Apply Changes",
                    "Discard Changes", "Cancel", null, null)) {
            case 1:
                // After the pending flag is set and hideSearch runs, the flag is read again. If it
                // is still set, the apply did not finish and the user stays on the page.
                MainFrameController.getInstance().setConfigApplyPending(true);
                hideSearch();

                /* stay on the current page if the changes were not applied */
                if (MainFrameController.getInstance().isConfigApplyPending()) {
                    return false;
                }
                break;
            case 0:
                showSearch();
                break;
            default:
                return false;
            }
        }

        // Even after the prompt, an invalid page blocks leaving. A valid page gets onUpdate before
        // true is returned.
        if (!contentPanel.isPageValid()) {
            return false;
        }
        contentPanel.getPage().onUpdate();

        return true;
    }

    /**
     * The superclass handler is tried first. Then the node's label is compared against the label
     * fields, and the first match builds a new Page. If nothing matches, createTreeHandler is
     * used. Because dispatch is by label text, renaming a label changes both the tree and the page
     * it opens.
     */
    @Override
    public Page getHandlerFor(final TreeItem e) {
        final String key = e.getLabel();

        final Page handler = super.getHandlerFor(e);
        if (handler != null) {
            // A non-null handler from the superclass wins over every label branch below.
            return handler;
        } else if (key.equals(httpRedirectLabel)) {
            return new ConfigListPanel(contentPanel,
                                          context);

        } else if (key.equals(sslSettingsLabel)) {
            return new SslSettingsPanel(contentPanel,
                                        context);
        } else if (key.equals(sharedSslVpnLicensesLabel)) {
            return new LicenseServerPanel(contentPanel,
                                          context);
        } else if (key.equals(autoUpdateLabel)) {
            return new PollingPanel(contentPanel,
                                    context);
        } else if (key.equals(haWizardLabel)) {
            return new EmbeddedPanelStep(contentPanel,
                                        context, false);
        } else if (key.equals(failoverLabel)) {
            return new FailoverPanel3(contentPanel,
                                      context, false);

        } else if (key.equals(vpnLoadBalancingLabel)) {
            return new VpnLoadBalancingPanel(contentPanel,
                                             context);
        } else if (key.equals(asaClusterLabel)) {
            // For the cluster label, the help panel is returned when AppState.isAnyMode() is
            // false. Otherwise ClusterSettingsPanel is used if logged in and secure, or if feature
            // 282 or 299 is on; in all remaining cases ClusterPanel is used.
            if (!AppState.isAnyMode()) {
                return new com.cisco.pdm.cluster.ClusterInterfaceHelpPanel
                        (contentPanel, context);
            }
            if ((AppState.isLoggedIn() && AppState.isSecure())
                || MainFrameController.currentDevice().isFeatureEnabled(282)
                || MainFrameController.currentDevice().
                    isFeatureEnabled(299)) {
                return new ClusterSettingsPanel(contentPanel, context);
            } else {
                return new ClusterPanel(contentPanel,
                                        context);
            }
        } else if (key.equals(asaClusterReplicationLabel)) {
            return new ClusterReplicationPanel(contentPanel,
                                               context);
        } else if (key.equals(macTableLabel)) {
            return new DynamicEntryPanel(contentPanel, context);
        } else if (key.equals(macLearningLabel)) {
            return new MacLearnPanel(contentPanel, context);
        } else if (!MainFrameController.currentDevice().isFeatureEnabled(
                                                                        203)) {
            if (key.equals(managementIpLabel)) {
                return new ManagementIpPanel2(contentPanel,
                                              context);
            }
        }

        if (key.equals(macAddressPoolsLabel)) {
            return new MacPoolManager(contentPanel,
                                      context, true);
        } else if (key.equals(ipAddressPoolsLabel)) {
            // IP Address Pools passes the help text wrapped in a MacPoolPanel, the number 1536 and
            // a key to IpPoolPanel. MAC Address Pools instead gets a MacPoolManager with true.
            final String str = IpPoolHelpPanel.getHelpText();
            return new IpPoolPanel(contentPanel,
                                   context, new MacPoolPanel(str),
                                   1536,
                                   "ae_general_ip_pools");
        } else if (key.equals(arpInspectionLabel)) {
            return new ArpInspectionPage(contentPanel,
                                          context);
        } else if (key.equals(arpStaticTableLabel)) {
            return new ArpTimeoutPanel(contentPanel,
                                       context);
        } else if (key.equals(embeddedEventManagerLabel)) {
            return new AppletListPanel(contentPanel,
                                       context);
        } else if (key.equals(historyMetricsLabel)) {
            return new HistoryMetricsPanel(
                contentPanel, context);
        } else if ( key.equals("Cloud Web Security") &&
                    acceptsLevel(231)) {
            return new ServerSettingsPanel(contentPanel,
                                           context);
        } else if (key.equals(smartCallHomeLabel) ) {
            return new SmartCallHomePanel3(
                                                             contentPanel,
                                                             context);
        } else if (key.equals(loggingSetupLabel)) {
            return new LoggingSettingsController(contentPanel,
                                                 context);
        } else if (key.equals(eventListsLabel)) {
            return new EventListsPanel(contentPanel, context);
        } else if (key.equals(loggingFiltersLabel)) {
            return new SyslogSetupPanel(contentPanel, context);
        } else if (key.equals(netFlowLabel)) {
            return new NetFlowPage(contentPanel, context);
        } else if (key.equals(syslogSetupLabel)) {
            return new com.cisco.pdm.syslog.ui.SyslogSettingsPanel(contentPanel,
                    context);
        } else if (key.equals(syslogServersLabel)) {
            return new com.cisco.pdm.syslog.ui.SyslogQueueController(
                contentPanel,
                context);
        } else if (key.equals(emailSetupLabel)) {
            return new EmailAddressPanel(contentPanel,
                                         context);
        } else if (key.equals(masterPassphraseLabel)) {
            return new PassphraseEditor(contentPanel,
                                        context, false);
        } else if (key.equals(priorityQueueLabel)) {
            return new PriorityQueuePanel2(contentPanel,
                                           context);
        } else if (key.equals(rateLimitLabel)) {
            return new RateLimitController(contentPanel,
                                           context);
        } else if (key.equals(aaaServerGroupsLabel)) {
            return new AaaServerGroupsPanel(contentPanel,
                                            context);
        } else if (key.equals(authenticationPromptLabel)) {
            return new TextFieldsPanel(contentPanel,
                                       context);
        } else if (key.equals(aaaAccessLabel)) {
            return new AaaPanel(contentPanel,
                                context);
        } else if (key.equals(userAccountsLabel)) {
            return new UserAccountPanel(contentPanel,
                                        context);
        } else if (key.equals(caCertificatesLabel)) {
            return new CaCertController(contentPanel,
                                        context);
        } else if (key.equals(identityCertificatesLabel)) {
            return new CertificatePanel2(
                contentPanel, context, 2);
        } else if (key.equals(remoteAccessLabel)) {
            return new HttpEntryDialog(contentPanel,
                                       context);
        } else if (key.equals(httpCertificateRuleLabel)) {
            return new LdapMappingPanel(contentPanel,
                                        context);
        } else if (key.equals(icmpLabel)) {
            return new IcmpUnreachablePanel2(contentPanel,
                                             context);
        } else if (key.equals(smtpLabel)) {
            return new DnsServersPanel(contentPanel,
                                       context);
        } else if (key.equals(snmpLabel)) {
            return new SnmpCommunityPanel(contentPanel,
                                          context);
        } else if (key.equals(managementAccessRulesLabel)) {
            // For Management Access Rules the page object is built and its helper is returned as
            // the handler, not the page itself.
            return (new ManagementAccessRulesPage(contentPanel, context)).getHelper();
        } else if (key.equals(secureCopyLabel)) {
            return new SshKeysPanel(contentPanel,
                                    context);
        } else if (key.equals(bannerLabel)) {
            return new BannerConfigPanel(contentPanel,
                                         context);
        } else if (key.equals(cliPromptLabel)) {
            return new PromptOrderPanel(contentPanel,
                                        context, false);
        } else if (key.equals(consoleTimeoutLabel)) {
            return new ConsoleTimeoutPanel(contentPanel,
                                           context);
        } else if (key.equals(managementInterfaceLabel)) {
            return new ManagementInterfacePage(
                contentPanel, context);
        } else if (key.equals(tftpClientLabel)) {
            return new TftpPanel(contentPanel,
                                 context);
        } else if (key.equals(bootImageLabel)) {
            return new BootConfigPanel(contentPanel,
                                       context);
        } else if (key.equals(ftpClientLabel)) {
            return new ToggleSettingsPage(contentPanel,
                                          context);
        } else if (key.equals(serviceGroupsLabel)) {
            return new ServiceGroupPanel2(contentPanel,
                                          context);
        } else if (key.equals(redirectionLabel)) {
            return new ContextSetupPanel(contentPanel,
                                         context);
        } else if (key.equals(mountPointsLabel)) {
            return new MappingConfigPage(contentPanel,
                                         context);
        } else if (key.equals(activationKeyLabel)) {
            return new ActivationKeyPanel(contentPanel,
                                          context);
        } else if (key.equals(smartLicensingLabel)) {
            return new SmartLicensePanel(contentPanel,
                                         context);
        } else if (key.equals(dynamicAccessPoliciesLabel)) {
            return new DapPanel(contentPanel, context);
        } else if (key.equals(dhcpServerLabel)) {
            return new DhcpServerPanel3(contentPanel,
                                        context);
        } else if (key.equals(dhcpRelayLabel)) {
            return new DhcpRelayPanel2(contentPanel,
                                       context);
        } else if (key.equals(dnsClientLabel)) {
            return new DnsServerPanel(contentPanel,
                                      context, true);
        } else if (key.equals(dynamicDnsLabel)) {
            return new DynamicDnsPage(contentPanel,
                                      context);
        } else if (key.equals(restApiAgentLabel)) {
            return new RestImagePanel(contentPanel,
                                      context);
        } else if (key.equals(virtualAccessLabel)) {
            return new AccessServersPanel(contentPanel,
                                          context);
        } else if (key.equals(authProxyLabel)) {
            return new PortNumberPanel(contentPanel,
                                       context);
        } else if (key.equals(dynamicResourceAllocationLabel)) {
            return new RuleLimitsPanel(contentPanel,
                                       context, false);
        } else if (key.equals(hardwareBypassLabel)) {
            return new HardwareBypassPanel(
                contentPanel, context);
        } else if (key.equals(ipv6NeighborCacheLabel)) {
            return new InterfaceTablePanel(
                contentPanel, context);
        } else if (key.equals(trustedFlowAccelerationLabel)) {
            return new ConnectionTimeoutPanel2(contentPanel, context);
        } else if (key.equals(ldapAttributeMapLabel)) {
            return new LdapAttributeMapPanel(contentPanel, context);
        } else if (key.equals(passwordPolicyLabel)) {
            return new PasswordPolicyPanel(contentPanel, context, false);
        } else if (key.equals(changePasswordLabel)) {
            return new ChangePasswordPanel(contentPanel, context, false);
        } else if (key.equals(sessionQuotaLabel)) {
            return new SessionQuotaPanel(contentPanel, context);
        } else if (key.equals(ruleEngineLabel)) {
            return new TransactionCommitPanel(contentPanel, context);
        } else if (key.equals(aspLoadBalancingLabel)) {
            return new AspLoadBalancePanel(contentPanel, context);
        } else if (key.equals(captivePortalLabel)) {
            return new CaptivePortalPanel(contentPanel, context);
        }

        // Labels with no branch, such as the group nodes, get the superclass's default tree
        // handler.
        return super.createTreeHandler(e);
    }

    /** Shows the item that is currently selected in the tree. */
    @Override
    public void showNode(final TreeItem item) {
        // The handler comes from getHandlerFor, and label branches there construct a new Page on
        // every call.
        final String name = item.getLabel();
        final Page handler = getHandlerFor(item);
        final Page current = contentPanel.getPage();
        // When the page changes and the outgoing page is a PanelController, its onOpen2 is called
        // before the new page is installed.
        if (handler != current && current instanceof PanelController) {
            ((PanelController) current).onOpen2();
        }

        // setCurrent records the label and handler before the detail panel is rebuilt.
        setCurrent(name, handler);

        // The detail panel is hidden while its contents are removed and replaced, then validated
        // and shown again at the end, so the intermediate empty state is not displayed.
        detailPanel.setVisible(false);
        detailPanel.removeAll();

        contentPanel.showPage(name, handler);
        detailPanel.add(contentPanel);

        // The Apply button is enabled only while the current device reports unsaved modifications.
        contentPanel.getApplyButton().setEnabled(
                MainFrameController.currentDevice().isModified());

        detailPanel.validate();
        detailPanel.setVisible(true);
    }
}
