/*
 * Builds and drives the device-setup navigation tree. buildNodes collects a flat, ordered list of
 * ConfigItem entries, chosen by device feature flags, context mode and platform checks, and each
 * entry names its parent by title. buildRootNode turns such a flat array into a tree, dropping
 * entries the current privileges do not allow. setItems installs that tree in the Swing model and
 * restores expansion and the previous selection. When a node is chosen, isSelectable decides
 * whether the user may leave a page with unapplied changes, getHandlerFor maps the node's key to a
 * page, and showNode swaps that page into the content area.
 */
package com.cisco.pdm.ui;

import com.cisco.framework.config.ConfigLock;
import com.cisco.framework.config.tree.ConfigItem;
import com.cisco.pdm.addresspool.IpPoolPanel;
import com.cisco.pdm.b.ab.f.ipsecgroup.KeepalivePanel;
import com.cisco.pdm.interfaces2.AutoUpdatePanel;
import com.cisco.pdm.ldapmap.LdapAttributeMapPanel;
import com.cisco.pdm.monitor.MacAddressTablePanel;
import com.cisco.pdm.nat.AuthProxyPanel;
import com.cisco.pdm.syslog.ui.LoggingSettingsController;
import com.cisco.pdm.syslog.ui.RateLimitPanel;
import com.cisco.ui.help.Page;
import com.cisco.pdm.accesspolicy.endpoint.DapPolicyPanel;
import com.cisco.pdm.ui.aaa.AaaServerGroupsPanel;
import com.cisco.pdm.ui.addresspools.IpPoolDescriptor;
import com.cisco.pdm.ui.addresspools.MacPoolPanel;
import com.cisco.pdm.addresspool.MacPoolManager;
import com.cisco.pdm.cert.ui.CaCertController;
import com.cisco.pdm.cluster.ClusterInterfaceHelpPanel;
import com.cisco.pdm.ipsec.VpnLoadBalancingPanel;
import com.cisco.pdm.nat.ManagementAccessRulesPage;
import com.cisco.pdm.syslog.ui.EventListsPanel;
import com.cisco.pdm.syslog.ui.SyslogSettingsPanel;
import com.cisco.pdm.ui.eem.EmbeddedEventManagerPanel;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.certificate.ui.CertificateManagerPanel;
import com.cisco.pdm.cluster.AsaClusterMasterPanel;
import com.cisco.pdm.cluster.ClusterPanel;
import com.cisco.pdm.cluster.ClusterReplicationPanel;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ipsec.ui.IpPoolInfoPanel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.remoteaccess.advanced.SharedSslVpnLicensesPanel;
import com.cisco.pdm.subscription.SmartCallHomePanel;
import com.cisco.pdm.ui.syslog.EmailSetupPanel;
import com.cisco.pdm.ui.syslog.EventFilterPanel;
import com.cisco.pdm.ui.syslog.NetFlowPanel;
import com.cisco.pdm.ui.syslog.SyslogServersPanel;
import com.cisco.pdm.useraccount.PasswordPolicyPanel;
import com.cisco.pdm.ui.auth.UserAccountsPanel;
import com.cisco.pdm.widgets.DialogHelper;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A navigation panel whose node set is rebuilt from live device state each time buildNodes runs.
 * Titles double as parent references in buildNodes and as lookup strings in getHandlerFor, so
 * renaming one title string changes both the tree shape and which page a node opens. The inherited
 * fields nodes, configTree, panel, contentPanel, selectedNode and dirty carry the state that these
 * methods share.
 */
public final class ConfigNavigationPanel extends AbstractSetupPanel {
  /**
   * Each *Title string is the text of a tree node and is what getHandlerFor compares node keys
   * against. The *Key strings travel with the titles into the ConfigItem constructors in
   * buildNodes. Several pages are also built or matched with the same text written as a literal,
   * so a title must be changed everywhere it appears.
   */
  private static String failoverTitle = "Failover";
  
  private static String failoverKey = "failover";
  
  private static String multiRoutedFailoverKey = "multi_routed_failover";
  
  private static String haScalabilityWizardTitle = "HA/Scalability Wizard";
  
  private static String haWizardConfigKey = "haswiz_configuring";
  
  private static String cloudFailoverKey = "cloud_failover";
  
  private static String multiTransparentFailoverKey = "multi_transparent_failover";
  
  private static String bridgingTitle = "Bridging";
  
  private static String macAddressTableTitle = "MAC Address Table";
  
  private static String macAddressTableKey = "mac_address_table";
  
  private static String macLearningTitle = "MAC Learning";
  
  private static String macLearningKey = "mac_learning";
  
  private static String managementIpTitle = "Management IP Address";
  
  private static String managementIpKey = "management_ip";
  
  private static String arpInspectionTitle = "ARP Inspection";
  
  private static String arpInspectionKey = "arp_inspection";
  
  private static String arpStaticTableTitle = "ARP Static Table";
  
  private static String arpStaticTableKey = "arp_static_table";
  
  private static String rateLimitTitle = "Rate Limit";
  
  private static String loggingRateLimitKey = "logging_rate_limit";
  
  private static String scansafeHelpKey = "scansafe_help";
  
  private static String serviceModuleHelpKey = "servicemodule_help";
  
  private static String smartCallHomeTitle = "Smart Call-Home";
  
  private static String telemetryTitle = "Telemetry";
  
  private static String sseTelemetryConfigKey = "Sse_telemetry_config";
  
  private static String schConfigKey = "SCH_config";
  
  private static String loggingTitle = "Logging";
  
  private static String loggingSetupTitle = "Logging Setup";
  
  private static String loggingSetupKey = "logging_setup";
  
  private static String eventListsTitle = "Event Lists";
  
  private static String eventListsKey = "event_lists";
  
  private static String loggingFiltersTitle = "Logging Filters";
  
  private static String loggingFiltersKey = "logging_filters";
  
  private static String syslogSetupTitle = "Syslog Setup";
  
  private static String syslogSetupKey = "logging_syslog_setup";
  
  private static String syslogServersTitle = "Syslog Servers";
  
  private static String syslogServersKey = "logging_syslog_servers";
  
  private static String emailSetupTitle = "E-Mail Setup";
  
  private static String emailSetupKey = "logging_email_setup";
  
  private static String netFlowTitle = "NetFlow";
  
  private static String netFlowKey = "logging_NetFlow";
  
  private static String autoUpdateTitle = "Auto Update";
  
  private static String autoUpdateKey = "properties_auto_update";
  
  private static String embeddedEventManagerTitle = "Embedded Event Manager";
  
  private static String embeddedEventManagerKey = "embedded_event_manager";
  
  private static String historyMetricsTitle = "History Metrics";
  
  private static String historyMetricsKey = "advanced_history_metrics";
  
  private static String httpRedirectTitle = "HTTP Redirect";
  
  private static String httpRedirectKey = "cfg_http_redirect";
  
  private static String sslSettingsTitle = "SSL Settings";
  
  private static String sslSettingsKey = "advanced_ssl";
  
  private static String sshCiphersTitle = "SSH Ciphers";
  
  private static String sshCiphersKey = "advanced_ssh_ciphers";
  
  private static String referenceIdentityTitle = "Reference Identity";
  
  private static String referenceIdentityKey = "reference_identity";
  
  private static String ipv6NeighborCacheTitle = "IPv6 Neighbor Discovery Cache";
  
  private static String ipv6NeighborCacheKey = "ipv6_neighbor_discovery_cache";
  
  private static String masterPassphraseTitle = "Master Passphrase";
  
  private static String masterPassphraseKey = "master_passphrase";
  
  private static String priorityQueueTitle = "Priority Queue";
  
  private static String priorityQueueKey = "priority_queue";
  
  private static String autoBackupRestoreTitle = "Auto Backup & Restore Configurations";
  
  private static String autoBackupRestoreKey = "auto_backup_restore";
  
  private static String managementAccessTitle = "Management Access";
  
  private static String addressPoolsTitle = "Address Pools";
  
  private static String ipAddressPoolsTitle = "IP Address Pools";
  
  private static String ipPoolsKey = "ip_pools";
  
  private static String macAddressPoolsTitle = "MAC Address Pools";
  
  private static String macPoolsKey = "mac_pools";
  
  private static String netAddressPoolsTitle = "NET Address Pools";
  
  private static String netPoolsKey = "net_pools";
  
  private static String arpTitle = "ARP";
  
  private static String systemImageConfigTitle = "System Image/Configuration";
  
  private static String aaaAccessTitle = "AAA Access";
  
  private static String aaaAccessTabKey = "admin_aaa_access_authentication_tab";
  
  private static String userAccountsTitle = "User Accounts";
  
  private static String userAccountsKey = "admin_user_accounts";
  
  private static String bannerTitle = "Banner";
  
  private static String bannerKey = "admin_banner";
  
  private static String consoleTimeoutTitle = "Console Timeout";
  
  private static String consoleKey = "admin_console";
  
  /**
   * Computed once, when the class loads, by putting the product name from AsdmDeviceUtils in front
   * of "/HTTPS/Telnet/SSH". Both buildNodes and getHandlerFor read this same string, so the node
   * and its handler stay matched even though the text is not a constant.
   */
  private static String httpsTelnetSshTitle = AsdmDeviceUtils.getProductName() + "/HTTPS/Telnet/SSH";
  
  private static String asdmHttpsKey = "admin_asdm_https";
  
  private static String httpCertificateRuleTitle = "HTTP Certificate Rule";
  
  private static String httpNonBrowserClientTitle = "HTTP Non-Browser Client Support";
  
  private static String httpNonBrowserClientKey = "http_non_browser_client_support";
  
  private static String httpCertificateRuleKey = "http_certificate_rule";
  
  private static String secureCopyTitle = "Secure Copy (SCP)";
  
  private static String secureCopyKey = "secure_copy";
  
  private static String managementInterfaceTitle = "Management Interface";
  
  private static String mgmtInterfaceKey = "mgmt_ifc";
  
  private static String snmpTitle = "SNMP";
  
  private static String snmpKey = "admin_snmp";
  
  private static String passwordPolicyTitle = "Password Policy";
  
  private static String passwordPolicyKey = "admin_password_policy";
  
  private static String changePasswordTitle = "Change My Password";
  
  private static String changePasswordKey = "admin_password_change";
  
  private static String icmpTitle = "ICMP";
  
  private static String icmpRulesKey = "admin_icmp_rules";
  
  private static String tftpClientTitle = "TFTP Client";
  
  private static String tftpServerKey = "admin_tftp_server";
  
  private static String bootImageConfigTitle = "Boot Image/Configuration";
  
  private static String bootImageConfigKey = "admin_boot_image_config";
  
  private static String smtpTitle = "SMTP";
  
  private static String smtpKey = "logging_smtp";
  
  private static String ftpClientTitle = "FTP Client";
  
  private static String ftpModeKey = "ftp_mode";
  
  private static String cliPromptTitle = "CLI Prompt";
  
  private static String cliPromptKey = "cli_prompt";
  
  private static String wccpTitle = "WCCP";
  
  private static String managementAccessRulesTitle = "Management Access Rules";
  
  private static String managementAccessRulesKey = "management_access_rules";
  
  private static String loginHistoryTitle = "Login History";
  
  private static String serviceGroupsTitle = "Service Groups";
  
  private static String wccpServiceGroupsKey = "wccp_service_groups";
  
  private static String redirectionTitle = "Redirection";
  
  private static String wccpRedirectionKey = "wccp_redirection";
  
  private static String mountPointsTitle = "Mount Points";
  
  private static String mountPointsKey = "cfg_mountpoints";
  
  private static String licensingTitle = "Licensing";
  
  /**
   * Not final, because buildNodes reassigns it depending on the licensing branch taken.
   * getHandlerFor compares keys against its current value, so the Activation Key page is matched
   * by whichever title the most recent buildNodes call stored.
   */
  private static String activationKeyTitle = "Activation Key";
  
  private static String activationKeyKey = "activation_key";
  
  private static String smartLicensingTitle = "Smart Licensing";
  
  private static String smartLicensingKey = "smart_licensing";
  
  private static String sharedSslVpnLicensesTitle = "Shared SSL VPN Licenses";
  
  private static String sharedSslVpnLicensesKey = "shared_ssl_vpn_licenses";
  
  private static String dynamicAccessPoliciesTitle = "Dynamic Access Policies";
  
  private static String dapKey = "dap";
  
  private static String virtualAccessTitle = "Virtual Access";
  
  private static String virtualAccessKey = "devaccess_virtualaccess";
  
  private static String dynamicResourceAllocationTitle = "Dynamic Resource Allocation";
  
  private static String dynamicResourceAllocationKey = "dynamic_resource_allocation";
  
  private static String authProxyTitle = "ASA CX Auth Proxy";
  
  private static String authProxyKey = "auth_proxy";
  
  private static final String sessionQuotaTitle = "Management Session Quota";
  
  private static final String sessionQuotaKey = "admin_session_quota";
  
  public static final String ldapAttributeMapTitle = "LDAP Attribute Map";
  
  private static final String ldapAttributeMapKey = "ldap_attribute_map";
  
  private static final String commandLineTitle = "Command Line (CLI)";
  
  private static final String fileAccessTitle = "File Access";
  
  private static final String advancedTitle = "Advanced";
  
  private static final String haScalabilityTitle = "High Availability and Scalability";
  
  private static final String vpnLoadBalancingTitle = "VPN Load Balancing";
  
  private static final String vpnLoadBalancingKey = "vpn_load_balancing";
  
  private static final String asaClusterTitle = "ASA Cluster";
  
  private static final String asaClusterKey = "asa_cluster";
  
  private static final String asaClusterMasterKey = "asa_cluster_master";
  
  private static final String asaClusterReplicationTitle = "ASA Cluster Replication";
  
  private static final String asaClusterReplicationKey = "asa_cluster_replication";
  
  private static final String usersAaaTitle = "Users/AAA";
  
  private static final String aaaServerGroupsTitle = "AAA Server Groups";
  
  private static final String aaaServerGroupsKey = "aaa_server_groups";
  
  private static final String authenticationPromptTitle = "Authentication Prompt";
  
  private static final String authenticationPromptKey = "authentication_prompt";
  
  public static final String loginHistoryHelpKey = "login_History_help";
  
  private static final String aaaKerberosTitle = "AAA Kerberos";
  
  private static final String aaaSdiTitle = "AAA SDI";
  
  private static final String certificateManagementTitle = "Certificate Management";
  
  private static final String caCertificateKey = "ca_certificate_auth";
  
  private static final String caCertificatesTitle = "CA Certificates";
  
  private static final String identityCertificatesTitle = "Identity Certificates";
  
  private static final String idCertKey = "id_cert_auth";
  
  private static final String dhcpTitle = "DHCP";
  
  private static final String dhcpServerTitle = "DHCP Server";
  
  private static final String dhcpServerKey = "dhcp_server";
  
  private static final String dhcpRelayTitle = "DHCP Relay";
  
  private static final String dhcpRelayKey = "dhcp_relay";
  
  private static final String dhcpPoolTitle = "DHCP Pool";
  
  private static final String dhcpPoolKey = "dhcp_pool";
  
  public static final String hardwareBypassTitle = "Hardware Bypass";
  
  public static final String hardwareBypassHelpKey = "hardware_bypass_help";
  
  private static final String ipClientTitle = "IP Client";
  
  private static final String ipClientHelpKey = "ip_client_help";
  
  private static final String appAgentTitle = "APP Agent";
  
  private static final String appAgentHelpKey = "app_agent_help";
  
  public static final String alarmPortTitle = "Alarm Port";
  
  public static final String alarmPortHelpKey = "alarm_port_help";
  
  public static final String ptpTitle = "PTP";
  
  public static final String ptpConfigureKey = "ptp_configure";
  
  public static final String backupRestoreTitle = "Backup and Restore Configuration";
  
  public static final String backupRestoreHelpKey = "Backup_and_Restore_Configuration_help";
  
  public static final String powerSupplyTitle = "Power Supply";
  
  public static final String powerSupplyHelpKey = "ra_power_supply_help";
  
  private static final String dnsTitle = "DNS";
  
  private static final String dnsClientTitle = "DNS Client";
  
  private static final String dnsClientKey = "dns_client";
  
  private static final String dynamicDnsTitle = "Dynamic DNS";
  
  private static final String ddnsKey = "ddns";
  
  private static final String trustedFlowAccelerationTitle = "Trusted Flow Acceleration";
  
  private static final String servAccelTimeoutHelpKey = "serv_accel_timeout_help";
  
  public static final String restApiAgentTitle = "REST API Agent";
  
  public static final String restApiAgentHelpKey = "rest-api-agent_help";
  
  private static final String ruleEngineTitle = "Rule Engine";
  
  private static final String ruleEngineKey = "ae_rule_engine";
  
  private static final String aspLoadBalancingTitle = "ASP Load Balancing";
  
  private static final String aspLoadBalancingKey = "asp_load_balancing";
  
  private static final String captivePortalTitle = "Captive Portal";
  
  private static final String emptyKey = "";
  
  private static final String fipsTitle = "FIPS";
  
  private static final String fipsHelpKey = "fips_help";
  
  private static final String fxosRemoteManagementTitle = "FXOS Remote Management";
  
  private static final String fxosRemoteManagementHelpKey = "fxos_remote_management_help";
  
  private static final String fxosTrafficInitiationTitle = "FXOS Traffic Initiation";
  
  private static final String snmpNodeTitle = "SNMP";
  
  private static final String httpsNodeTitle = "HTTPS";
  
  private static final String sshNodeTitle = "SSH";
  
  private static final String rulesTitle = "Rules";
  
  public static final String certToConnectionProfileMapsTitle = "Certificate to Connection Profile Maps";
  
  private static final String certToSslVpnMapKey = "cert_to_ssl_vpn_map";
  
  /**
   * The id, component name and applet context are handed unchanged to AbstractSetupPanel; this
   * class adds no construction state of its own.
   */
  public ConfigNavigationPanel(String id, String component, ManagerApplet context) {
    super(id, component, context);
  }
  
  /**
   * Fills this.nodes with the candidate items in display order. Every parent string must equal the
   * title of an item added somewhere in the list, or buildRootNode will place the child at the
   * root when findParentItem finds no match. Each condition is evaluated against
   * MainFrameController.currentDevice() at call time, so the method must be run again after the
   * device or its mode changes for the tree to reflect it.
   */
  @Override
  public void buildNodes() {
    // A Vector keeps insertion order, and that order becomes the order in which buildRootNode
    // attaches siblings under each parent.
    Vector<ConfigItem> list = new Vector<>();
    // A null parent makes this a top-level node. The string "Management Access" written here is
    // the parent name that the following children must repeat exactly.
    list.addElement(new ConfigItem("Management Access", null, true, -1, "no_help", IconResources.deviceIcon));
    list.addElement(new ConfigItem(httpsTelnetSshTitle, "Management Access", true, -1, asdmHttpsKey, IconResources.httpsIcon));
    // The HTTP Certificate Rule entry is added only outside multiple-context mode. Its extra
    // leading integer is passed through to ConfigItem unchanged.
    if (!MainFrameController.currentDevice().isMultiContext())
      list.addElement(new ConfigItem(284, httpCertificateRuleTitle, "Management Access", true, -1, httpCertificateRuleKey, IconResources.httpsIcon)); 
    if (MainFrameController.currentDevice().isFeatureEnabled(448))
      list.addElement(new ConfigItem(284, httpNonBrowserClientTitle, "Management Access", true, -1, httpNonBrowserClientKey, IconResources.httpsIcon)); 
    list.addElement(new ConfigItem("Command Line (CLI)", "Management Access", true, -1, "no_help", IconResources.cliIcon));
    list.addElement(new ConfigItem(bannerTitle, "Command Line (CLI)", true, -1, bannerKey, IconResources.bannerIcon));
    list.addElement(new ConfigItem(cliPromptTitle, "Command Line (CLI)", true, 218959104, cliPromptKey, IconResources.cliIcon));
    list.addElement(new ConfigItem(consoleTimeoutTitle, "Command Line (CLI)", true, 218955776, consoleKey, IconResources.consoleIcon));
    list.addElement(new ConfigItem(virtualAccessTitle, "Command Line (CLI)", true, -1, virtualAccessKey, IconResources.virtualAccessIcon));
    if (MainFrameController.currentDevice().isFeatureEnabled(235))
      list.addElement(new ConfigItem(authProxyTitle, "Command Line (CLI)", true, -1, authProxyKey, IconResources.addressIcon)); 
    list.addElement(new ConfigItem("File Access", "Management Access", true, -1, "no_help", IconResources.fileAccessIcon));
    list.addElement(new ConfigItem(ftpClientTitle, "File Access", true, 218959104, ftpModeKey, IconResources.fileAccessIcon));
    list.addElement(new ConfigItem(tftpClientTitle, "File Access", true, -1, tftpServerKey, IconResources.transferIcon));
    // The trailing String arrays are additional words attached to the item, such as "scp" and
    // "secure copy" here. Items built without one use the shorter constructor.
    list.addElement(new ConfigItem(secureCopyTitle, "File Access", true, 218959104, secureCopyKey, IconResources.secureCopyIcon, new String[] { "scp", "secure copy" }));
    list.addElement(new ConfigItem(mountPointsTitle, "File Access", true, 589824, mountPointsKey, IconResources.transferIcon, new String[] { "cifs", "ftp", "remote file system" }));
    list.addElement(new ConfigItem(icmpTitle, "Management Access", true, -1, icmpRulesKey, IconResources.icmpIcon));
    if (!MainFrameController.currentDevice().isAsaSmFamily())
      list.addElement(new ConfigItem(219, managementInterfaceTitle, "Management Access", true, 151584768, mgmtInterfaceKey, IconResources.interfaceIcon)); 
    // Trace of the condition: in primary mode with feature 240 enabled, the quota node is added.
    // In non-primary mode with only 240 or 241 enabled it is skipped, unless feature 433 is
    // enabled, which adds it regardless of mode.
    if ((MainFrameController.currentDevice().isModePrimary() && (MainFrameController.currentDevice().isFeatureEnabled(240) || MainFrameController.currentDevice().isFeatureEnabled(241))) || 
      MainFrameController.currentDevice().isFeatureEnabled(433))
      list.addElement(new ConfigItem("Management Session Quota", "Management Access", true, -1, "admin_session_quota", IconResources.httpsIcon)); 
    // The management IP node appears only when feature 203 is off. getHandlerFor repeats the same
    // test before it builds ManagementAddressPanel.
    if (!MainFrameController.currentDevice().isFeatureEnabled(203))
      list.addElement(new ConfigItem(managementIpTitle, "Management Access", true, 117899264, managementIpKey, IconResources.managementIpIcon)); 
    list.addElement(new ConfigItem(snmpTitle, "Management Access", true, -1, snmpKey, IconResources.snmpIcon));
    list.addElement(new ConfigItem(managementAccessRulesTitle, "Management Access", true, -65536, managementAccessRulesKey, IconResources.accessRulesIcon));
    // The licensing branches are tried in order and at most one runs. A known platform that does
    // not match the named model gets a Licensing parent whose single child is Smart Licensing or
    // Activation Key, depending on LicenseConfig.canShowLicense(). Otherwise feature 267 gives
    // Smart Licensing. Otherwise feature 15 gives Activation Key plus, off the Asav model, Shared
    // SSL VPN Licenses. Otherwise a single top-level "Licensing Activation Key" node is added, but
    // only when the family test passes.
    if (MainFrameController.currentDevice().isKnownPlatform() && !MainFrameController.currentDevice().matchesNamedModel()) {
      list.addElement(new ConfigItem(licensingTitle, null, true, 218959104, "no_help", IconResources.systemIcon));
      if (LicenseConfig.canShowLicense()) {
        list.addElement(new ConfigItem(smartLicensingTitle, licensingTitle, true, 218959104, smartLicensingKey, IconResources.licenseIcon));
      } else {
        list.addElement(new ConfigItem(activationKeyTitle, licensingTitle, true, 218959104, activationKeyKey, IconResources.licenseIcon));
      } 
    } else if (MainFrameController.currentDevice().isFeatureEnabled(267)) {
      list.addElement(new ConfigItem(licensingTitle, null, true, 218959104, "no_help", IconResources.systemIcon));
      list.addElement(new ConfigItem(smartLicensingTitle, licensingTitle, true, 218959104, smartLicensingKey, IconResources.licenseIcon));
    } else if (MainFrameController.currentDevice().isFeatureEnabled(15)) {
      // The static title is reset on this path because the last branch below stores a different
      // text. The value set here is also the one getHandlerFor will compare against later.
      activationKeyTitle = "Activation Key";
      list.addElement(new ConfigItem(licensingTitle, null, true, 218959104, "no_help", IconResources.systemIcon));
      list.addElement(new ConfigItem(activationKeyTitle, licensingTitle, true, 218959104, activationKeyKey, IconResources.licenseIcon));
      if (!MainFrameController.currentDevice().isAsavModel())
        list.addElement(new ConfigItem(sharedSslVpnLicensesTitle, licensingTitle, true, 589824, sharedSslVpnLicensesKey, IconResources.sslIcon, new String[] { "https", "ssl", "license" })); 
    } else if (!MainFrameController.currentDevice().isAsaSmFamily() || (MainFrameController.currentDevice().isAsaSmFamily() && MainFrameController.currentDevice().isModePrimary())) {
      // No Licensing parent is added on this path, so the renamed activation-key node sits at the
      // top level under its longer title.
      activationKeyTitle = "Licensing Activation Key";
      list.addElement(new ConfigItem(activationKeyTitle, null, true, 218959104, activationKeyKey, IconResources.licenseIcon));
    } 
    // The System Image/Configuration parent is always added, even when neither of its two
    // conditional children appears below. In that case it shows as an empty top-level node.
    list.addElement(new ConfigItem(systemImageConfigTitle, null, true, 218959104, "no_help", IconResources.systemIcon));
    if (!MainFrameController.currentDevice().isKnownPlatform())
      list.addElement(new ConfigItem(autoUpdateTitle, systemImageConfigTitle, true, 218959104, autoUpdateKey, IconResources.autoUpdateIcon)); 
    if (!MainFrameController.currentDevice().isAsaSmFamily() || (MainFrameController.currentDevice().isAsaSmFamily() && MainFrameController.currentDevice().isModePrimary()))
      list.addElement(new ConfigItem(bootImageConfigTitle, systemImageConfigTitle, true, 218955776, bootImageConfigKey, IconResources.interfaceIcon)); 
    // High-availability items are inserted at this point so that they appear between the system
    // image group and the logging group. The helper appends to the same list.
    addHighAvailabilityItems(list);
    list.addElement(new ConfigItem(loggingTitle, null, true, -1, "no_help", IconResources.loggingIcon));
    list.addElement(new ConfigItem(loggingSetupTitle, loggingTitle, true, -1, loggingSetupKey, IconResources.loggingSetupIcon));
    list.addElement(new ConfigItem(emailSetupTitle, loggingTitle, true, -1, emailSetupKey, IconResources.emailIcon));
    list.addElement(new ConfigItem(eventListsTitle, loggingTitle, true, -1, eventListsKey, IconResources.eventListIcon));
    list.addElement(new ConfigItem(loggingFiltersTitle, loggingTitle, true, -1, loggingFiltersKey, IconResources.filterIcon));
    list.addElement(new ConfigItem(rateLimitTitle, loggingTitle, true, -1, loggingRateLimitKey, IconResources.rateLimitIcon));
    list.addElement(new ConfigItem(syslogServersTitle, loggingTitle, true, -1, syslogServersKey, IconResources.syslogServerIcon));
    list.addElement(new ConfigItem(syslogSetupTitle, loggingTitle, true, -1, syslogSetupKey, IconResources.syslogSetupIcon));
    list.addElement(new ConfigItem(smtpTitle, loggingTitle, true, -1, smtpKey, IconResources.smtpIcon));
    if (MainFrameController.currentDevice().isFeatureEnabled(112))
      list.addElement(new ConfigItem(netFlowTitle, loggingTitle, true, 16711680, netFlowKey, IconResources.netFlowIcon)); 
    // Smart Call-Home is added only when CallHomeConfig accepts the current device's version. The
    // check is delegated to that class rather than to a feature flag.
    if (CallHomeConfig.isSupportedVersion(MainFrameController.currentDevice()))
      list.addElement(new ConfigItem(smartCallHomeTitle, null, true, 851968, schConfigKey, IconResources.loggingIcon, new String[] { "call home" })); 
    if (MainFrameController.currentDevice().isFeatureEnabled(458))
      list.addElement(new ConfigItem(telemetryTitle, null, true, 851968, sseTelemetryConfigKey, IconResources.loggingIcon, new String[] { "Telemetry" })); 
    if (MainFrameController.currentDevice().isFeatureEnabled(231) && MainFrameController.isSingleContextMode())
      list.addElement(new ConfigItem("Cloud Web Security", null, true, -1, scansafeHelpKey, IconResources.securityIcon, new String[] { "Cloud Web Security" })); 
    if (MainFrameController.currentDevice().isFeatureEnabled(495))
      list.addElement(new ConfigItem("Service Module Settings", null, true, 851968, serviceModuleHelpKey, IconResources.loggingIcon, new String[] { "service-module" })); 
    list.addElement(new ConfigItem(307, "Hardware Bypass", null, true, -1, "hardware_bypass_help", IconResources.deviceIcon));
    if (MainFrameController.currentDevice().isFeatureEnabled(366))
      list.addElement(new ConfigItem("Alarm Port", null, true, -1, "alarm_port_help", IconResources.deviceIcon)); 
    list.addElement(new ConfigItem(348, "Power Supply", null, true, -1, "ra_power_supply_help", IconResources.deviceIcon));
    list.addElement(new ConfigItem("Users/AAA", null, true, -1, "no_help", IconResources.usersIcon));
    // The search words for AAA Server Groups depend on the firmware version. When
    // compareVersionFloat(9.3F, 0, 0) returns zero or more, the "nt domain" keyword is left out;
    // otherwise it is included.
    list.addElement(new ConfigItem("AAA Server Groups", "Users/AAA", true, -1, "aaa_server_groups", IconResources.groupIcon, (Firewall.getInstance().compareVersionFloat(9.3F, 0, 0) >= 0) ? new String[] { "radius", "tacacs+", "ldap", "sdi", "securid", "http form", "kerberos" } : new String[] { "radius", "tacacs+", "ldap", "nt domain", "sdi", "securid", "http form", "kerberos" }));
    list.addElement(new ConfigItem("LDAP Attribute Map", "Users/AAA", true, -1, "ldap_attribute_map", IconResources.securityIcon));
    if (MainFrameController.currentDevice().isFeatureEnabled(479))
      list.addElement(new ConfigItem("AAA Kerberos", "Users/AAA", true, -1, "AAA Kerberos", IconResources.securityIcon)); 
    if (MainFrameController.currentDevice().isFeatureEnabled(497))
      list.addElement(new ConfigItem("AAA SDI", "Users/AAA", true, -1, "AAA SDI", IconResources.securityIcon)); 
    list.addElement(new ConfigItem("Authentication Prompt", "Users/AAA", true, -1, "authentication_prompt", IconResources.securityIcon));
    list.addElement(new ConfigItem(aaaAccessTitle, "Users/AAA", true, -1, aaaAccessTabKey, IconResources.accessIcon));
    if (MainFrameController.currentDevice().isFeatureEnabled(103))
      list.addElement(new ConfigItem(dynamicAccessPoliciesTitle, "Users/AAA", true, -1, dapKey, IconResources.accessIcon, new String[] { "dap" })); 
    list.addElement(new ConfigItem(userAccountsTitle, "Users/AAA", true, -1, userAccountsKey, IconResources.usersIcon));
    if (MainFrameController.currentDevice().isFeatureEnabled(240) || MainFrameController.currentDevice().isFeatureEnabled(241)) {
      list.addElement(new ConfigItem(passwordPolicyTitle, "Users/AAA", true, -1, passwordPolicyKey, IconResources.policyIcon));
      list.addElement(new ConfigItem(changePasswordTitle, "Users/AAA", true, -1, changePasswordKey, IconResources.passwordIcon));
    } 
    list.addElement(new ConfigItem(387, loginHistoryTitle, "Users/AAA", true, -1, "login_History_help", IconResources.loggingIcon));
    // This parent carries its own key, "certificates_info_about", unlike the other group nodes
    // here, which use "no_help".
    list.addElement(new ConfigItem("Certificate Management", null, true, -1, "certificates_info_about", IconResources.certificateIcon, new String[] { "trustpoint", "trust-point", "trust point" }));
    list.addElement(new ConfigItem("Identity Certificates", "Certificate Management", true, -1, "id_cert_auth", IconResources.certificateItemIcon, new String[] { "rsa", "key-pair", "key pair" }));
    list.addElement(new ConfigItem("CA Certificates", "Certificate Management", true, -1, "ca_certificate_auth", IconResources.certificateItemIcon));
    // The certificate-matching Rules node is added only while the device reports a failover state.
    // getHandlerFor opens CertificateMatchingRulesDialog for its key.
    if (MainFrameController.currentDevice().isFailoverState())
      list.addElement(new ConfigItem("Rules", "Certificate Management", true, -1, "cert_to_ssl_vpn_map", IconResources.rulesIcon)); 
    list.addElement(new ConfigItem(287, "DHCP", null, true, -1, "no_help", IconResources.deviceIcon));
    list.addElement(new ConfigItem(287, "DHCP Relay", "DHCP", true, 185273088, "dhcp_relay", IconResources.deviceIcon));
    // DHCP Server and DHCP Pool are added only when VPN is not enabled. DHCP Relay, added just
    // above, is added in both cases.
    if (!MainFrameController.currentDevice().isVpnEnabled()) {
      list.addElement(new ConfigItem("DHCP Server", "DHCP", true, -1, "dhcp_server", IconResources.deviceIcon));
      list.addElement(new ConfigItem(331, "DHCP Pool", "DHCP", true, 185273088, "dhcp_pool", IconResources.deviceIcon));
    } 
    list.addElement(new ConfigItem("DNS", null, true, -1, "no_help", IconResources.dnsIcon));
    list.addElement(new ConfigItem("DNS Client", "DNS", true, -1, "dns_client", IconResources.dnsIcon));
    list.addElement(new ConfigItem("Dynamic DNS", "DNS", true, 185270272, "ddns", IconResources.dnsIcon));
    list.addElement(new ConfigItem(289, "REST API Agent", null, true, -1, "rest-api-agent_help", IconResources.deviceIcon));
    list.addElement(new ConfigItem(364, autoBackupRestoreTitle, null, true, -1, autoBackupRestoreKey, IconResources.deviceIcon));
    list.addElement(new ConfigItem(363, "PTP", null, true, -1, "ptp_configure", IconResources.deviceIcon));
    list.addElement(new ConfigItem("Advanced", null, true, -1, "no_help", IconResources.advancedIcon));
    if (MainFrameController.currentDevice().isFeatureEnabled(301))
      list.addElement(new ConfigItem("Captive Portal", "Advanced", true, 720896, "", IconResources.policyIcon)); 
    // When feature 216 is on, the pools layout depends on AppState. In IP-pools-only mode a single
    // IP Address Pools node goes straight under Advanced. Otherwise an Address Pools parent holds
    // the IP and MAC pools, plus NET pools when feature 305 is on.
    if (MainFrameController.currentDevice().isFeatureEnabled(216))
      if (AppState.isIpPoolsOnly()) {
        list.addElement(new ConfigItem(ipAddressPoolsTitle, "Advanced", true, -1, ipPoolsKey, IconResources.addressIcon));
      } else {
        list.addElement(new ConfigItem(addressPoolsTitle, "Advanced", true, -1, "no_help", IconResources.advancedIcon));
        list.addElement(new ConfigItem(ipAddressPoolsTitle, addressPoolsTitle, true, -1, ipPoolsKey, IconResources.addressIcon));
        list.addElement(new ConfigItem(macAddressPoolsTitle, addressPoolsTitle, true, -1, macPoolsKey, IconResources.addressIcon));
        if (MainFrameController.currentDevice().isFeatureEnabled(305))
          list.addElement(new ConfigItem(netAddressPoolsTitle, addressPoolsTitle, true, -1, netPoolsKey, IconResources.addressIcon)); 
      }  
    if (MainFrameController.currentDevice().isFeatureEnabled(401) && 
      !MainFrameController.currentDevice().isMultiContext())
      list.addElement(new ConfigItem("FIPS", "Advanced", true, -1, "fips_help", IconResources.advancedIcon)); 
    list.addElement(new ConfigItem(arpTitle, "Advanced", true, -1, "no_help", IconResources.advancedIcon));
    // This shorter ConfigItem overload takes no integer argument. Several nodes in this method and
    // in addHighAvailabilityItems use it.
    list.addElement(new ConfigItem(arpInspectionTitle, arpTitle, true, arpInspectionKey, IconResources.arpIcon));
    list.addElement(new ConfigItem(arpStaticTableTitle, arpTitle, true, -1, arpStaticTableKey, IconResources.arpIcon, new String[] { "MAC Address" }));
    // The Bridging group and its two MAC children are added when feature 367 is on or the device
    // is in a failover state.
    if (MainFrameController.currentDevice().isFeatureEnabled(367) || MainFrameController.currentDevice().isFailoverState()) {
      list.addElement(new ConfigItem(bridgingTitle, "Advanced", true, "no_Help", IconResources.advancedIcon));
      list.addElement(new ConfigItem(macAddressTableTitle, bridgingTitle, true, macAddressTableKey, IconResources.addressIcon));
      list.addElement(new ConfigItem(macLearningTitle, bridgingTitle, true, macLearningKey, IconResources.addressIcon));
    } 
    list.addElement(new ConfigItem(246, embeddedEventManagerTitle, "Advanced", true, -1, embeddedEventManagerKey, IconResources.loggingIcon));
    if (!MainFrameController.currentDevice().isLegacyAsaSm())
      list.addElement(new ConfigItem(httpRedirectTitle, "Advanced", true, 589824, httpRedirectKey, IconResources.redirectIcon)); 
    list.addElement(new ConfigItem(historyMetricsTitle, "Advanced", true, -1, historyMetricsKey, IconResources.historyIcon));
    list.addElement(new ConfigItem(ipv6NeighborCacheTitle, "Advanced", true, 185270272, ipv6NeighborCacheKey, IconResources.arpIcon));
    list.addElement(new ConfigItem(139, ipv6NeighborCacheTitle, "Advanced", true, 458752, ipv6NeighborCacheKey, IconResources.arpIcon));
    if (MainFrameController.currentDevice().isFeatureEnabled(165))
      list.addElement(new ConfigItem(masterPassphraseTitle, "Advanced", true, 851968, masterPassphraseKey, IconResources.passphraseIcon, new String[] { "master passphrase", "passphrase", "password", "pass phrase", "pass word" })); 
    if (!MainFrameController.currentDevice().isAsaSmFamily())
      list.addElement(new ConfigItem(priorityQueueTitle, "Advanced", true, 151584768, priorityQueueKey, IconResources.queueIcon)); 
    if (MainFrameController.currentDevice().isFeatureEnabled(254))
      list.addElement(new ConfigItem("Rule Engine", "Advanced", true, 16711680, "ae_rule_engine", IconResources.engineIcon)); 
    if (MainFrameController.currentDevice().isFeatureEnabled(402))
      list.addElement(new ConfigItem("IP Client", "Advanced", true, 16711680, "ip_client_help", IconResources.transferIcon)); 
    if (MainFrameController.currentDevice().isFeatureEnabled(403))
      list.addElement(new ConfigItem("APP Agent", "Advanced", true, 16711680, "app_agent_help", IconResources.agentIcon)); 
    if (MainFrameController.currentDevice().isFeatureEnabled(277) || MainFrameController.currentDevice().isFeatureEnabled(389))
      list.addElement(new ConfigItem("ASP Load Balancing", "Advanced", true, 16711680, "asp_load_balancing", IconResources.loadBalancingIcon)); 
    list.addElement(new ConfigItem(sslSettingsTitle, "Advanced", true, -65536, sslSettingsKey, IconResources.sslIcon, new String[] { "https", "certificate", "encryption" }));
    if (MainFrameController.currentDevice().isFeatureEnabled(335))
      list.addElement(new ConfigItem(sshCiphersTitle, "Advanced", true, -65536, sshCiphersKey, IconResources.sslIcon, new String[] { "ssh", "cipher", "ciphers" })); 
    list.addElement(new ConfigItem(330, referenceIdentityTitle, "Advanced", true, 720896, referenceIdentityKey, IconResources.identityIcon, new String[] { "syslog", "Reference Identity" }));
    // The WCCP parent and its two children are added together, only when VPN is not enabled. This
    // keeps the parent-child titles consistent within that branch.
    if (!MainFrameController.currentDevice().isVpnEnabled()) {
      list.addElement(new ConfigItem(wccpTitle, "Advanced", true, -65536, "wccp", IconResources.passphraseIcon));
      list.addElement(new ConfigItem(serviceGroupsTitle, wccpTitle, true, -65536, wccpServiceGroupsKey, IconResources.groupIcon));
      list.addElement(new ConfigItem(redirectionTitle, wccpTitle, true, -65536, wccpRedirectionKey, IconResources.securityIcon));
    } 
    // The Vector.add calls from here on append in the same way as addElement, so ordering is
    // unaffected.
    if (MainFrameController.currentDevice().isFeatureEnabled(111))
      list.add(new ConfigItem(dynamicResourceAllocationTitle, null, true, 3328, dynamicResourceAllocationKey, IconResources.resourceIcon)); 
    if (MainFrameController.currentDevice().isFeatureEnabled(157) && MainFrameController.isSingleContextMode() && MainFrameController.currentDevice().isFeatureEnabled(160))
      list.add(new ConfigItem("Trusted Flow Acceleration", null, true, 65280, "serv_accel_timeout_help", IconResources.engineIcon)); 
    // These entries are appended last but name "Management Access" as their parent, so they appear
    // as the final children of that group. The four children below then hang off the "FXOS Remote
    // Management" node created on the first line.
    if (MainFrameController.currentDevice().isFeatureEnabled(402)) {
      list.add(new ConfigItem("FXOS Remote Management", "Management Access", true, 16711680, "fxos_remote_management_help", IconResources.interfaceIcon));
      list.add(new ConfigItem("FXOS Traffic Initiation", "FXOS Remote Management", true, 16711680, "fxos_remote_management_help", IconResources.transferIcon));
      list.add(new ConfigItem("HTTPS", "FXOS Remote Management", true, 16711680, "fxos_remote_management_help", IconResources.interfaceIcon));
      list.add(new ConfigItem("SNMP", "FXOS Remote Management", true, 16711680, "fxos_remote_management_help", IconResources.interfaceIcon));
      list.add(new ConfigItem("SSH", "FXOS Remote Management", true, 16711680, "fxos_remote_management_help", IconResources.interfaceIcon));
    } 
    // Publishes the built list as the array that findItemByPath scans. Until buildNodes has run at
    // least once, this.nodes holds whatever the base class left there.
    this.nodes = list.<ConfigItem>toArray(new ConfigItem[list.size()]);
  }
  
  /**
   * Rebuilds the visible tree from the given items while keeping the user's place. The selected
   * path is read before the model root is replaced, because replacing the root discards the old
   * selection. Expansion is then reapplied for each item that asks for it, and the old selection
   * is restored, or its parent path is used when the node is gone.
   */
  @Override
  public void setItems(Object[] elements) {
    // The display path is captured first; after setRoot below, the tree no longer holds the old
    // selection.
    String selectedPath = getDisplayPath();
    ConfigItem root = buildRootNode(elements);
    ((DefaultTreeModel)this.configTree.getModel()).setRoot(root);
    // Only items whose isExpanded() is true are expanded, each by looking up its full path in the
    // new tree.
    for (int loop = 0; loop < elements.length; loop++) {
      ConfigItem item = (ConfigItem)elements[loop];
      if (item.isExpanded()) {
        TreePath path = this.configTree.findPath(item.getFullPath());
        this.configTree.expandPath(path);
      } 
    } 
    // Selection is restored only when there was one and ConfigLock is not held. While locked, the
    // tree is left with whatever selection setRoot produced.
    if (selectedPath != null && !ConfigLock.isLocked()) {
      // findItemByPath scans this.nodes, so buildNodes must have filled that array before a
      // selection can be restored here.
      ConfigItem selectedItem = findItemByPath(selectedPath);
      if (selectedItem != null) {
        selectPath(selectedPath);
      } else {
        // The previous node is gone; select its parent path instead.
        int index = selectedPath.lastIndexOf('!');
        // With no separator the old selection was a single-level path, so there is no parent to
        // fall back to and the root is selected.
        if (index < 0) {
          this.configTree.setSelectionPath(root.getTreePath());
          return;
        } 
        String path = selectedPath.substring(0, index);
        TreePath selPath = this.configTree.findPath(path);
        this.configTree.setSelectionPath(selPath);
      } 
    } 
  }
  
  /**
   * Turns the flat item array into a tree under a new root named after the panel, keeping elements
   * in array order. An item is skipped when its privilege id is set and not granted, or when its
   * mask does not cover every bit of the current privilege flags. Items with no parent key, or
   * whose parent cannot be found, go under the root.
   */
  @Override
  protected ConfigItem buildRootNode(Object[] elements) {
    String text = getName();
    // A null panel name becomes an empty root label, so the concatenation below never produces the
    // text "null".
    if (text == null)
      text = ""; 
    ConfigItem root = new ConfigItem(text, null);
    root.setFullPath(this.pathPrefix + text);
    int privilege = getPrivilegeFlags();
    int loop1;
    // The same ConfigItem objects are reused from one rebuild to the next, so their old children
    // are cleared first. Without this step, each rebuild would add every child a second time.
    for (loop1 = 0; loop1 < elements.length; loop1++) {
      ConfigItem item = (ConfigItem)elements[loop1];
      item.clearChildren();
    } 
    for (loop1 = 0; loop1 < elements.length; loop1++) {
      ConfigItem item = (ConfigItem)elements[loop1];
      // Mask test example: with privilege flags 0b0110, a mask of 0b1110 gives 0b0110 when ANDed,
      // which equals the flags, so the item is kept. A mask of 0b0010 gives 0b0010, which does
      // not, so the item is skipped. A mask of 0 bypasses the test, and a mask of -1 (all bits
      // set) always passes it.
      if ((item.getPrivilegeId() >= 0 && !hasPrivilege(item.getPrivilegeId())) || (item
        .getPrivilegeMask() != 0 && (item.getPrivilegeMask() & privilege) != privilege))
        continue; 
      // A null parent key marks a top-level item.
      if (item.getParentKey() == null) {
        root.addChild(item);
        continue;
      } 
      // The parent is looked up by key among all elements, not only among the items already
      // attached.
      ConfigItem parentNode = findParentItem(elements, item.getParentKey());
      if (parentNode != null) {
        parentNode.addChild(item);
      } else {
        // A child whose parent key matches no element is placed at the root instead of being
        // dropped, so it remains reachable.
        root.addChild(item);
      } 
    } 
    return root;
  }
  
  /**
   * Finds the first node in this.nodes whose full path ends with the given path. Because this is a
   * suffix match, a short path such as "SNMP" matches the first node in build order whose full
   * path ends that way. Returns null when nothing matches.
   */
  private ConfigItem findItemByPath(String path) {
    for (ConfigItem node : this.nodes) {
      if (node.getFullPath().endsWith(path))
        return node; 
    } 
    return null;
  }
  
  /**
   * Appends the high-availability and clustering nodes to the list. They are grouped under "High
   * Availability and Scalability" when more than one of these features is present; a lone failover
   * or VPN load-balancing node stays at the top level.
   */
  private void addHighAvailabilityItems(Vector<ConfigItem> list) {
    Firewall firewall = MainFrameController.currentDevice();
    // The wizard needs feature 94, a context mode other than 5, primary mode, and no HA-wizard
    // disable flag in AppState.
    boolean showHaWizard = (firewall.isFeatureEnabled(94) && getContext().getMode() != 5 && firewall
      .isModePrimary() && !AppState.isHaWizardDisabled());
    // Failover needs feature 1 and also requires the device's command builder to be enabled.
    boolean showFailover = (firewall.isFeatureEnabled(1) && firewall.getCommandBuilder().isEnabled());
    boolean showVpnLoadBalancing = firewall.isFeatureEnabled(52);
    // Clustering needs feature 216 and primary mode.
    boolean showAsaCluster = (firewall.isFeatureEnabled(216) && firewall.isModePrimary());
    if (showHaWizard || showFailover || showVpnLoadBalancing || 
      showAsaCluster) {
      // Grouping is used when the wizard shows, when failover and VPN load balancing both show, or
      // when clustering shows. For example, failover alone gives false, so Failover is added with
      // a null parent at the top level.
      boolean isMultiHaScalability = (showHaWizard || (showFailover && showVpnLoadBalancing) || showAsaCluster);
      // The group parent itself is added only when the wizard shows. When grouping is chosen
      // without it, the children still name this parent, and buildRootNode places them at the root
      // if findParentItem finds no such item.
      if (showHaWizard)
        list.addElement(new ConfigItem("High Availability and Scalability", null, "no_help", IconResources.haIcon)); 
      // The wizard entry is added only when the wizard shows and the device is either not a known
      // platform or not VPN-enabled.
      if ((!firewall.isKnownPlatform() || !firewall.isVpnEnabled()) && showHaWizard)
        list.addElement(new ConfigItem("HA/Scalability Wizard", "High Availability and Scalability", true, "haswiz_configuring", IconResources.haIcon)); 
      if (showFailover) {
        String key;
        // The failover key is chosen in a fixed order: feature 400 first, then single-context
        // mode, then transparent mode, with the multi-routed key as the default.
        if (MainFrameController.currentDevice().isFeatureEnabled(400)) {
          key = "cloud_failover";
        } else if (MainFrameController.isSingleContextMode()) {
          key = "failover";
        } else if (MainFrameController.isTransparentMode()) {
          key = "multi_transparent_failover";
        } else {
          key = "multi_routed_failover";
        } 
        list.addElement(new ConfigItem("Failover", isMultiHaScalability ? "High Availability and Scalability" : null, true, key, IconResources.haIcon));
      } 
      if (showVpnLoadBalancing)
        list.addElement(new ConfigItem("VPN Load Balancing", isMultiHaScalability ? "High Availability and Scalability" : null, true, "vpn_load_balancing", IconResources.loadBalancingIcon)); 
      // The cluster node always names the group parent. Its key is asa_cluster_master only when a
      // user is logged in and AppState reports this unit as cluster master.
      if (showAsaCluster) {
        if (AppState.isLoggedIn() && AppState.isClusterMaster()) {
          list.addElement(new ConfigItem("ASA Cluster", "High Availability and Scalability", true, "asa_cluster_master", IconResources.haIcon));
        } else {
          list.addElement(new ConfigItem("ASA Cluster", "High Availability and Scalability", true, "asa_cluster", IconResources.haIcon));
        } 
      } 
      // Replication depends on feature 216 alone, but it can only be reached inside the outer
      // test. For example, with 216 on, primary mode off and the other features off, all four
      // flags are false, so replication is not added.
      if (firewall.isFeatureEnabled(216))
        list.addElement(new ConfigItem("ASA Cluster Replication", isMultiHaScalability ? "High Availability and Scalability" : null, true, "asa_cluster_replication", IconResources.haIcon)); 
    } 
  }
  
  /**
   * Decides whether navigation may move to the target node. It returns true when nothing is
   * selected or nothing is dirty. Otherwise it may ask the user to apply or discard changes, then
   * requires the current page's canLeave() before saving it.
   */
  @Override
  public boolean isSelectable(ConfigItem target) {
    int choice;
    // With no current node there is no page to leave, so any target is accepted.
    if (this.selectedNode == null)
      return true; 
    // A clean page needs no prompt and no save, so navigation proceeds at once.
    if (!this.dirty)
      return true; 
    // The dialog is shown only when the selected node's component is enabled and the batchCLI
    // preference is off. In any other dirty case the method goes straight to the canLeave and save
    // steps.
    if (isComponentEnabled(this.selectedNode.getKey()) && !UserPreferences.getBoolean("batchCLI")) {
      choice = DialogHelper.showChoiceDialog(this, "Unapplied Changes", ValidationMessages.unappliedChangesWarning, 1, "Apply Changes", "Discard Changes", "Cancel", null, null);
      // A choice of 1 takes the apply path. The pending flag is raised before activateSelected so
      // that the apply step can clear it when it finishes.
      if (choice == 1) {
        MainFrameController.getInstance().setConfigApplyPending(true);
        activateSelected();
        // If the flag is still set after activateSelected returns, the apply has not completed, so
        // navigation is refused and the user stays on the page.
        if (MainFrameController.getInstance().isConfigApplyPending())
          return false; 
      } else if (choice == 0) {
        disableSelected();
      } else {
        return false;
      } 
    } 
    // A page can still veto leaving on its own, even after apply or discard.
    if (!this.panel.canLeave())
      return false; 
    // The outgoing page is saved only after every check has passed.
    this.panel.getComponent().save();
    return true;
  }
  
  /**
   * Maps a node to its page. A non-null page from the inherited getDataFor is returned first.
   * Otherwise node.getKey() is compared against display titles and literal strings, top to bottom,
   * and the first equal string returns a new page. When two branches test the same text, only the
   * earlier one is reached. Keys matching nothing fall through to createChildData.
   */
  @Override
  public Page getHandlerFor(ConfigItem node) {
    String key = node.getKey();
    // When the base class already returns a page for this node, that page is used and no new one
    // is built.
    Page data = super.getDataFor(node);
    if (data != null)
      return data; 
    // These comparisons use equals on the key, so a key that is null at this point would throw
    // before any match.
    if (key.equals(httpRedirectTitle))
      return new ConfigListPanel(this.panel, this.context); 
    if (key.equals(sslSettingsTitle))
      return new SslConfigPanel(this.panel, this.context); 
    if (key.equals(sshCiphersTitle))
      return new CipherAlgorithmsPanel(this.panel, this.context); 
    if (key.equals(referenceIdentityTitle))
      return new DialogUtil2(this.panel, this.context); 
    if (key.equals(sharedSslVpnLicensesTitle))
      return new SharedSslVpnLicensesPanel(this.panel, this.context); 
    if (key.equals(autoUpdateTitle))
      return new AutoUpdatePanel(this.panel, this.context); 
    if (key.equals(haScalabilityWizardTitle))
      return new HaWizardPanel(this.panel, this.context, false); 
    // Failover opens one of two pages, chosen by the same feature 400 test that picked the
    // failover key in addHighAvailabilityItems.
    if (key.equals(failoverTitle)) {
      if (MainFrameController.currentDevice().isFeatureEnabled(400))
        return new CloudRouteTabs(this.panel, this.context); 
      return new FailoverPanel3(this.panel, this.context, false);
    } 
    if (key.equals("VPN Load Balancing"))
      return new VpnLoadBalancingPanel(this.panel, this.context); 
    // The cluster page depends on live state. When clustering is unavailable, a help panel is
    // shown. When this unit is logged-in master, or feature 282 or 299 is on, the master panel is
    // used. Otherwise the plain cluster panel is used.
    if (key.equals("ASA Cluster")) {
      if (!AppState.isClusteringAvailable())
        return new ClusterInterfaceHelpPanel(this.panel, this.context); 
      if ((AppState.isLoggedIn() && AppState.isClusterMaster()) || 
        MainFrameController.currentDevice().isFeatureEnabled(282) || 
        MainFrameController.currentDevice().isFeatureEnabled(299))
        return new AsaClusterMasterPanel(this.panel, this.context); 
      return new ClusterPanel(this.panel, this.context);
    } 
    if (key.equals("ASA Cluster Replication"))
      return new ClusterReplicationPanel(this.panel, this.context); 
    if (key.equals(macAddressTableTitle))
      return new MacAddressTablePanel(this.panel, this.context); 
    if (key.equals(macLearningTitle))
      return new MacLearnPanel(this.panel, this.context); 
    // This repeats the feature 203 test from buildNodes, so the management-address page is built
    // only under the same condition that adds its node.
    if (!MainFrameController.currentDevice().isFeatureEnabled(203) && 
      key.equals(managementIpTitle))
      return new ManagementAddressPanel(this.panel, this.context); 
    if (key.equals(macAddressPoolsTitle))
      return new MacPoolPanel(this.panel, this.context, true); 
    if (key.equals(netAddressPoolsTitle))
      return new MacPoolManager(this.panel, this.context, true); 
    // The IP pool page wraps the text returned by IpPoolInfoPanel.getDescription() in an
    // IpPoolDescriptor. The integer and key string after it are passed through to IpPoolPanel
    // unchanged.
    if (key.equals(ipAddressPoolsTitle)) {
      String scope = IpPoolInfoPanel.getDescription();
      IpPoolDescriptor descriptor = new IpPoolDescriptor(scope);
      return new IpPoolPanel(this.panel, this.context, descriptor, 1536, "ae_general_ip_pools");
    } 
    if (key.equals(arpInspectionTitle))
      return new ArpInspectionPanel(this.panel, this.context); 
    if (key.equals(arpStaticTableTitle))
      return new ArpStaticTablePanel(this.panel, this.context); 
    if (key.equals(autoBackupRestoreTitle))
      return new BackupRestoreController(this.panel, this.context); 
    if (key.equals(embeddedEventManagerTitle))
      return new EmbeddedEventManagerPanel(this.panel, this.context); 
    if (key.equals(historyMetricsTitle))
      return new HistoryMetricsPanel(this.panel, this.context); 
    // These two branches also require hasPrivilege with the same number used when their nodes were
    // added. Without that privilege the key matches nothing later and ends at createChildData.
    if (key.equals("Cloud Web Security") && hasPrivilege(231))
      return new SslVpnClientPanel(this.panel, this.context); 
    if (key.equals("Service Module Settings") && hasPrivilege(495))
      return new KeepalivePanel(this.panel, this.context); 
    if (key.equals(smartCallHomeTitle))
      return new SmartCallHomePanel(this.panel, this.context); 
    if (key.equals(telemetryTitle))
      return new OptionCheckPanel(this.panel, this.context); 
    if (key.equals(loggingSetupTitle))
      return new LoggingSettingsController(this.panel, this.context); 
    if (key.equals(eventListsTitle))
      return new EventListsPanel(this.panel, this.context); 
    if (key.equals(loggingFiltersTitle))
      return new EventFilterPanel(this.panel, this.context); 
    if (key.equals(netFlowTitle))
      return new NetFlowPanel(this.panel, this.context); 
    if (key.equals(syslogSetupTitle))
      return new SyslogSettingsPanel(this.panel, this.context); 
    if (key.equals(syslogServersTitle))
      return new SyslogServersPanel(this.panel, this.context); 
    if (key.equals(emailSetupTitle))
      return new EmailSetupPanel(this.panel, this.context); 
    if (key.equals(masterPassphraseTitle))
      return new MasterPassphrasePanel(this.panel, this.context, false); 
    if (key.equals(priorityQueueTitle))
      return new PriorityQueuePanel(this.panel, this.context); 
    if (key.equals(rateLimitTitle))
      return new RateLimitPanel(this.panel, this.context); 
    if (key.equals("AAA Server Groups"))
      return new AaaServerGroupsPanel(this.panel, this.context); 
    if (key.equals("AAA Kerberos"))
      return new KerberosKeytabPanel(this.panel, this.context); 
    if (key.equals("AAA SDI"))
      return new NodeSecretPanel(this.panel, this.context); 
    if (key.equals(loginHistoryTitle))
      return new LoginHistoryPanel(this.panel, this.context); 
    if (key.equals("Authentication Prompt"))
      return new AuthenticationPromptPanel(this.panel, this.context); 
    if (key.equals(aaaAccessTitle))
      return new AaaPanel(this.panel, this.context); 
    if (key.equals(userAccountsTitle))
      return new UserAccountsPanel(this.panel, this.context); 
    if (key.equals("CA Certificates"))
      return new CaCertController(this.panel, this.context); 
    if (key.equals("Identity Certificates"))
      return new CertificateManagerPanel(this.panel, this.context, 2); 
    if (key.equals(httpsTelnetSshTitle))
      return new HttpServerPanel(this.panel, this.context); 
    if (key.equals(httpCertificateRuleTitle))
      return new HttpCertificateRulePanel(this.panel, this.context); 
    if (key.equals(httpNonBrowserClientTitle))
      return new HttpNonBrowserClientPanel(this.panel, this.context, httpNonBrowserClientKey); 
    if (key.equals(icmpTitle))
      return new IcmpRateLimitPanel(this.panel, this.context); 
    if (key.equals(smtpTitle))
      return new SmtpPanel(this.panel, this.context); 
    if (key.equals(snmpTitle))
      return new TrapHostsPanel(this.panel, this.context); 
    // This branch returns the component created by ManagementAccessRulesPage rather than the page
    // object itself.
    if (key.equals(managementAccessRulesTitle))
      return (new ManagementAccessRulesPage(this.panel, this.context)).createComponent(); 
    if (key.equals(secureCopyTitle))
      return new SshKeysPanel(this.panel, this.context); 
    if (key.equals(bannerTitle))
      return new BannerPanel(this.panel, this.context); 
    if (key.equals(cliPromptTitle))
      return new PromptOrderPanel(this.panel, this.context, false); 
    if (key.equals(consoleTimeoutTitle))
      return new ConsoleTimeoutPanel(this.panel, this.context); 
    if (key.equals(managementInterfaceTitle))
      return new ManagementInterfacePanel(this.panel, this.context); 
    if (key.equals(tftpClientTitle))
      return new TftpPanel(this.panel, this.context); 
    if (key.equals(bootImageConfigTitle))
      return new BootImagePanel2(this.panel, this.context); 
    if (key.equals(ftpClientTitle))
      return new FtpModePanel2(this.panel, this.context); 
    if (key.equals(serviceGroupsTitle))
      return new ServiceGroupPanel2(this.panel, this.context); 
    if (key.equals(redirectionTitle))
      return new RedirectionPanel(this.panel, this.context); 
    if (key.equals(mountPointsTitle))
      return new InterfaceListPanel(this.panel, this.context); 
    // The comparison uses the current static activationKeyTitle, which buildNodes may have set to
    // either of its two texts.
    if (key.equals(activationKeyTitle))
      return new ActivationKeyPanel(this.panel, this.context); 
    if (key.equals(smartLicensingTitle))
      return new SmartLicensePanel2(this.panel, this.context); 
    if (key.equals(dynamicAccessPoliciesTitle))
      return new DapPolicyPanel(this.panel, this.context); 
    if (key.equals("DHCP Server"))
      return new DhcpServerPanel3(this.panel, this.context); 
    if (key.equals("DHCP Relay"))
      return new RelayAddressValidator(this.panel, this.context); 
    if (key.equals("DHCP Pool"))
      return new DhcpPoolPanel2(this.panel, this.context); 
    if (key.equals("DNS Client"))
      return new DnsClientPanel(this.panel, this.context, true); 
    if (key.equals("Dynamic DNS"))
      return new DynamicDnsPanel(this.panel, this.context); 
    if (key.equals("REST API Agent"))
      return new RestImagePanel(this.panel, this.context); 
    if (key.equals(virtualAccessTitle))
      return new VirtualAccessPanel(this.panel, this.context); 
    if (key.equals(authProxyTitle))
      return new AuthProxyPanel(this.panel, this.context); 
    if (key.equals(dynamicResourceAllocationTitle))
      return new RuleLimitsPanel(this.panel, this.context, false); 
    if (key.equals("Hardware Bypass"))
      return new HardwareBypassPanel(this.panel, this.context); 
    if (key.equals("Alarm Port"))
      return new HardwareStatusPanel(this.panel, this.context); 
    if (key.equals("PTP"))
      return new PtpInterfacePanel(this.panel, this.context); 
    if (key.equals("Power Supply"))
      return new PowerSupplyPanel(this.panel, this.context); 
    if (key.equals(ipv6NeighborCacheTitle))
      return new InterfaceTablePanel(this.panel, this.context); 
    if (key.equals("Trusted Flow Acceleration"))
      return new TrustedFlowPanel(this.panel, this.context); 
    if (key.equals("LDAP Attribute Map"))
      return new LdapAttributeMapPanel(this.panel, this.context); 
    if (key.equals(passwordPolicyTitle))
      return new PasswordPolicyPanel(this.panel, this.context, false); 
    if (key.equals(changePasswordTitle))
      return new ChangePasswordPanel(this.panel, this.context, false); 
    if (key.equals("Management Session Quota"))
      return new ManagementSessionQuotaPanel(this.panel, this.context); 
    if (key.equals("Rule Engine"))
      return new TransactionCommitPanel(this.panel, this.context); 
    if (key.equals("IP Client"))
      return new IpPoolListPanel(this.panel, this.context); 
    if (key.equals("APP Agent"))
      return new AgentHeartbeatPage(this.panel, this.context); 
    if (key.equals("ASP Load Balancing"))
      return new AspLoadBalancePanel(this.panel, this.context); 
    if (key.equals("Captive Portal"))
      return new CaptivePortalPanel(this.panel, this.context); 
    if (key.equals("FIPS"))
      return new FipsModeSettings(this.panel, this.context); 
    // The FXOS child pages are given their node title as a third argument, which distinguishes
    // pages built from the shared fxos help key.
    if (key.equals("HTTPS"))
      return new HttpsSettingsPage(this.panel, this.context, "HTTPS"); 
    if (key.equals("SNMP"))
      return new SnmpSettingsPanel(this.panel, this.context, "SNMP"); 
    if (key.equals("SSH"))
      return new SshPanel(this.panel, this.context, "SSH"); 
    if (key.equals("FXOS Traffic Initiation"))
      return new IpPoolListPanel(this.panel, this.context); 
    if (key.equals("Rules"))
      return new CertificateMatchingRulesDialog(this.panel, this.context); 
    // Keys matched by none of the branches above are resolved by the base class.
    return super.createChildData(node);
  }
  
  /**
   * Replaces the content area with the page for the given node. It gets the page through
   * getDataFor, swaps it into this.panel, and sets the Apply button from the device's modified
   * state.
   */
  @Override
  public void showNode(ConfigItem node) {
    String key = node.getKey();
    Page component = getDataFor(node);
    Page currentComponent = this.panel.getComponent();
    // This is a reference comparison. onShow runs on the page being replaced only when that page
    // is a ConfigPanel and differs from the incoming one.
    if (component != currentComponent && currentComponent instanceof ConfigPanel)
      ((ConfigPanel)currentComponent).onShow(); 
    // Node info is recorded before the swap, so it already refers to the new key when
    // showComponent runs.
    setNodeInfo(key, component);
    // The content panel stays hidden while its children are removed and re-added, and validate
    // lays out the new page before it becomes visible again.
    this.contentPanel.setVisible(false);
    this.contentPanel.removeAll();
    this.panel.showComponent(key, component);
    this.contentPanel.add(this.panel);
    // Apply is enabled only while the current device reports unsaved modifications, whatever page
    // is being shown.
    this.panel.getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());
    this.contentPanel.validate();
    this.contentPanel.setVisible(true);
  }
}
