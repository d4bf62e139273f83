/*
 * Builds the configuration navigation tree of the device manager and maps each tree node to the
 * page object that edits that part of the device settings. buildPages fills the inherited items
 * array with a label, parent label, page id and icon for every node. canSwitchTo decides whether
 * the current page may be left, and showPage asks getHandlerFor for a fresh page keyed by the
 * node's label and puts it into the content panel. The label strings are the lookup key
 * everywhere, so the same constants tie the tree, the page factory and the button checks together.
 * Two pages get special handling: Connection Settings is bound to the current device only while
 * shown, and Clock is shown without the shared button bar and supplies its own Apply button.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.pdm.gui.aaa.AaaServerGroupPanel;
import com.cisco.pdm.gui.ldap.AttributeMapTab;
import com.cisco.pdm.gui.trustpoint.CertificateImportPanel;
import com.cisco.pdm.gui.trustpoint.CrlPanel;
import com.cisco.pdm.gui.trustpoint.EnrollmentPanel;
import com.cisco.pdm.gui.trustpoint.ImportPkcs12Panel;
import com.cisco.pdm.gui.trustpoint.KeyPairPanel;
import com.cisco.pdm.gui.trustpoint.CertificatePanel;
import com.cisco.pdm.gui.trustpoint.TrustpointAuthenticateDialog;
import com.cisco.pdm.gui.trustpoint.TrustpointExportDialog;
import com.cisco.pdm.gui.useraccount.LocalUserPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.wizard.LaunchPanel;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.images.PDMImages;

import java.awt.Button;

/**
 * Final subclass of BrowserPanel that supplies the settings tree and the page factory; it reads
 * and writes inherited state such as items, current, tree, selectedPath, contentPanel, buttonBar
 * and hasButtons.
 */
public final class ConfigNavigator extends BrowserPanel {

    /**
     * Failover has one label but three page ids. buildPages picks one of the ids from the context
     * and firewall mode, while canSwitchTo and getHandlerFor match only on this label.
     */
    public static final String failoverLabel = "Failover";
    public static final String failoverId = "failover";
    public static final String multiRoutedFailoverId = "multi_routed_failover";
    public static final String multiTransparentFailoverId = "multi_transparent_failover";
    
    public static final String defaultPageKey = null;
    
    public static final String bridgingLabel = "Bridging";
    /**
     * Bridging, like Certificate further down, is a parent node whose id is null; its children
     * name it through bridgingLabel, not through an id.
     */
    public static final String bridgingId = null;
    
    public static final String macAddressTableLabel = "MAC Address Table";
    public static final String macAddressTableId = "mac_address_table";
    public static final String macLearningLabel = "MAC Learning";
    public static final String macLearningId = "mac_learning";
    
    public static final String managementIpLabel = "Management IP";
    public static final String managementIpId = "management_ip";
    
    public static final String arpInspectionLabel = "ARP Inspection";
    public static final String arpInspectionId = "arp_inspection";
    
    public static final String arpStaticTableLabel = "ARP Static Table";
    public static final String arpStaticTableId = "arp_static_table";
    
    public static final String dhcpServicesLabel = "DHCP Services";
    public static final String dhcpServicesId = "dhcp_services";
    
    public static final String dhcpServerLabel = "DHCP Server";
    public static final String dhcpServerId = "dhcp_server";
    
    public static final String dhcpRelayLabel = "DHCP Relay";
    public static final String dhcpRelayId = "dhcp_relay";
    
    public static final String dnsClientLabel = "DNS Client";
    public static final String dnsClientId = "dns_client";
    
    /**
     * Built once, when the class is initialised, from the platform name that FirewallUtils
     * reports, so the text does not follow any later change of that name.
     */
    public static final String adminUsersLabel = FirewallUtils.getPlatformName() + " Admin Users";
    
    public static final String rateLimitLabel = "Rate Limit";
    public static final String loggingRateLimitId = "logging_rate_limit";
    
    public static final String loggingLabel = "Logging";
    public static final String loggingId = "logging";
    
    public static final String loggingSetupLabel = "Logging Setup";
    public static final String loggingSetupId = "logging_setup";
    
    public static final String eventListsLabel = "Event Lists";
    public static final String eventListsId = "event_lists";
    
    public static final String loggingFiltersLabel = "Logging Filters";
    public static final String loggingFiltersId = "logging_filters";
    
    public static final String syslogSetupLabel = "Syslog Setup";
    public static final String syslogSetupId = "logging_syslog_setup";
    
    public static final String syslogServersLabel = "Syslog Servers";
    public static final String syslogServersId = "logging_syslog_servers";
    
    public static final String emailSetupLabel = "E-Mail Setup";
    public static final String emailSetupId = "logging_email_setup";
    
    public static final String aaaSetupLabel = "AAA Setup";
    public static final String aaaSetupId = "properties_aaa";
    
    public static final String aaaServersLabel = "AAA Servers";
    public static final String aaaServersId = "aaa_server_groups";
    
    public static final String authPromptLabel = "Auth. Prompt";
    /**
     * authPromptLabel is the text the tree entry and getHandlerFor use for the prompt page; a page
     * is found only by this exact string.
     */
    public static final String authPromptId = "authentication_prompt";

    public static final String authenticationPromptLabel = "Authentication Prompt";

    public static final String ldapAttributeMapLabel = "LDAP Attribute Map";
    public static final String ldapAttributeMapId = "ldap_attribute_map";
    
    public static final String urlFilteringLabel = "URL Filtering";
    public static final String urlFilteringId = "url_filtering";
    
    public static final String autoUpdateLabel = "Auto Update";
    public static final String autoUpdateId = "properties_auto_update";
    
    public static final String ipAuditLabel = "IP Audit";
    public static final String ipAuditId = "properties_ip_audit";
    
    public static final String ipAuditPolicyLabel = "IP Audit Policy";
    public static final String ipAuditPolicyId = "ip_audit_policy";
    
    public static final String ipAuditSignaturesLabel = "IP Audit Signatures";
    public static final String ipAuditSignaturesId = "ip_audit_signatures";
    
    public static final String advancedLabel = "Advanced";
    public static final String advancedId = "properties_advanced";
    
    public static final String antiSpoofingLabel = "Anti-Spoofing";
    public static final String antiSpoofingId = "advanced_anti_spoofing";
    
    public static final String connectionSettingsLabel = "Connection Settings";
    public static final String connectionSettingsId = "connection_settings";
    
    public static final String fragmentLabel = "Fragment";
    public static final String fragmentId = "advanced_fragment";
    
    public static final String tcpOptionsLabel = "TCP Options";
    public static final String tcpOptionsId = "advanced_tcp_options";
    
    public static final String timeoutsLabel = "Timeouts";
    public static final String timeoutsId = "advanced_timeouts";
    
    public static final String sunrpcServerLabel = "SUNRPC Server";
    public static final String sunrpcServerId = "advanced_rpc_server";
    
    public static final String historyMetricsLabel = "History Metrics";
    public static final String historyMetricsId = "advanced_history_metrics";
    
    public static final String httpsLabel = "HTTP/HTTPS";
    public static final String httpHttpsId = "advanced_http_https";
    
    public static final String sslLabel = "SSL";
    public static final String sslId = "advanced_ssl";
    
    public static final String priorityQueueLabel = "Priority Queue";
    public static final String priorityQueueId = "priority_queue";
    
    public static final String deviceAccessLabel = "Device Access";
    public static final String deviceAccessId = "dev_help";
    
    public static final String arpLabel = "ARP";
    public static final String arpId = "arp_help";
    
    public static final String deviceAdministrationLabel = "Device Administration";
    public static final String deviceAdministrationId = "admin";
    
    public static final String deviceLabel = "Device";
    public static final String deviceId = "admin_device";
    
    public static final String aaaAccessLabel = "AAA Access";
    public static final String aaaAccessId = "admin_aaa_access_authentication_tab";
    public static final String aaaAccessAltId = "admin_aaa_access_authentication_tab";
    
    public static final String userAccountsLabel = "User Accounts";
    public static final String userAccountsId = "admin_user_accounts";
    
    public static final String passwordLabel = "Password";
    public static final String passwordId = "admin_password";
    
    public static final String bannerLabel = "Banner";
    public static final String bannerId = "admin_banner";
    
    public static final String consoleLabel = "Console";
    public static final String consoleId = "admin_console";
    
    /**
     * Computed at class initialisation from the product name. Because getHandlerFor matches on
     * this computed text, the HTTPS page is found by whatever string the product name produced at
     * load time.
     */
    public static final String asdmHttpsLabel = "HTTPS/" + FirewallUtils.getProductName();
    public static final String asdmHttpsId = "admin_asdm_https";
    
    public static final String telnetLabel = "Telnet";
    public static final String telnetId = "admin_telnet";
    
    public static final String secureCopyLabel = "Secure Copy";
    public static final String secureCopyId = "secure_copy";
    
    public static final String secureShellLabel = "Secure Shell";
    public static final String secureShellId = "admin_secure_shell";
    
    public static final String managementAccessLabel = "Management Access";
    public static final String managementAccessId = "admin_management_access";
    
    public static final String snmpLabel = "SNMP";
    public static final String snmpId = "admin_snmp";
    
    public static final String icmpRulesLabel = "ICMP Rules";
    public static final String icmpRulesId = "admin_icmp_rules";
    
    public static final String tftpServerLabel = "TFTP Server";
    public static final String tftpServerId = "admin_tftp_server";
    
    public static final String clockLabel = "Clock";
    public static final String clockId = "admin_clock";
    
    public static final String ntpLabel = "NTP";
    public static final String ntpId = "admin_ntp";
    
    public static final String bootImageConfigLabel = "Boot Image/Configuration";
    public static final String bootImageConfigId = "admin_boot_image_config";
    
    public static final String smtpLabel = "SMTP";
    public static final String smtpId = "admin_smtp";
    
    public static final String ftpModeLabel = "FTP Mode";
    public static final String ftpModeId = "ftp_mode";
    
    // Certificate Tree
    public static final String certificateLabel = "Certificate";
    /**
     * Certificate is a parent node with a null id, like Bridging; its entries, including the
     * Trustpoint sub-group, refer to it by certificateLabel.
     */
    public static final String certificateId = null;
    
    public static final String keyPairLabel = "Key Pair";
    public static final String keyPairId = "certificate_key_pair";
    
    public static final String trustpointLabel = "Trustpoint";
    public static final String trustpointId = "certificate_trustpoint";
    public static final String trustpointConfigLabel = "Configuration";
    public static final String trustpointConfigId = "trustpoint_config";
    /**
     * Short generic texts such as Configuration, Import, Export and Authentication are lookup keys
     * too. Because getHandlerFor, canSwitchTo and isButtonEnabled compare only the text, any other
     * node given the same text would open the certificate page and go through the
     * certificate-specific casts.
     */
    public static final String importLabel = "Import";
    public static final String trustpointImportId = "certificate_trustpoint_import";
    public static final String exportLabel = "Export";
    public static final String trustpointExportId = "certificate_trustpoint_export";
    public static final String authenticationLabel = "Authentication";
    public static final String trustpointAuthenticationId = "certificate_trustpoint_authentication";
    public static final String enrollmentLabel = "Enrollment";
    public static final String trustpointEnrollmentId = "certificate_trustpoint_enrollment"; 
    
    public static final String importCertificateLabel = "Import Certificate";
    public static final String importCertificateId = "certificate_trustpoint_import_certificate";
    public static final String manageCertificatesLabel = "Manage Certificates";
    public static final String manageCertificatesId = "certificate_trustpoint_manage_certificate";
    
    public static final String startupWizardLabel = "Startup Wizard";
    /**
     * The Startup Wizard is the first entry in items and the only one placed ahead of the
     * alphabetical list; getHandlerFor builds a LaunchPanel for it.
     */
    public static final String startupWizardId = "config_wizards_vpn_wizard";

    /**
     * Points at the Connection Settings page only while that page is shown. showPage and
     * clearContent call setRuleSet(null) on it when it goes away, which detaches it from the
     * device before the reference is dropped; otherwise null.
     */
    NatRulePanel connectionSettingsPage;
    /**
     * Created on the first showing of the Clock page and kept while Clock stays shown. showPage
     * sets it back to null for any other page, and so does clearContent. getButton and
     * isButtonEnabled dereference it for the Clock label without a null check, so they rely on
     * Clock being the page on screen.
     */
    ClockSettingsController clockPage;

    /**
     * Replaces the inherited items array with the full tree. Each entry gives label, parent label
     * (null for top-level nodes), two flags, a number, a page id and an icon. Every node that
     * another entry names as its parent is built with true, false in the flag positions, and every
     * leaf with false, true. The Failover id is chosen once here: in multi-context mode it is
     * failoverId, otherwise transparent mode gives multiTransparentFailoverId and routed mode
     * gives multiRoutedFailoverId. Because the choice is made while building, the id reflects the
     * mode only at that moment.
     */
    public void buildPages()
    {
        // Children are listed directly after their parent and refer to it by label, so a parent
        // label must match the parent's own label exactly. Top-level entries after the Startup
        // Wizard run alphabetically by label, as do the children inside most groups; under
        // Logging, Logging Setup comes first. The Rate Limit entry is the one built through a
        // constructor with a leading extra number.
        items = new NavItem[]
        {
              new NavItem(startupWizardLabel,                       null,               false, true,  -1, startupWizardId,                    PDMImages.da_configuration16)
            , new NavItem(aaaSetupLabel,                            null,               true, false, -1, aaaSetupId,                        PDMImages.p_AAA_rule16)
                    , new NavItem(aaaServersLabel,                  aaaSetupLabel,      false, true,  -1, aaaServersId,                     PDMImages.p_AAA_sev_grp16)
                    , new NavItem(authPromptLabel,                  aaaSetupLabel,      false, true,  -1, authPromptId,                     PDMImages.p_auth_prompt16)
                    , new NavItem(ldapAttributeMapLabel,            aaaSetupLabel,      false, true,  -1, ldapAttributeMapId,               PDMImages.p_auth_prompt16)
            , new NavItem(antiSpoofingLabel,                        null,               false, true,  185273088, antiSpoofingId,            PDMImages.p_Advance16)
            , new NavItem(arpLabel,                                 null,               true, false,  -1, arpId,                            PDMImages.p_AAA_rule16)
                    , new NavItem(arpInspectionLabel,               arpLabel,           false, true,  117901056, arpInspectionId,           PDMImages.arp)
                    , new NavItem(arpStaticTableLabel,              arpLabel,           false, true, -1, arpStaticTableId,                 PDMImages.arp, new String[] { "MAC Address" })
            , new NavItem(autoUpdateLabel,                          null,               false, true,  218955776, autoUpdateId,              PDMImages.p_DNSclient16)
            , new NavItem(bridgingLabel,                            null,                 true, false,  117901056, bridgingId,              PDMImages.p_Advance16)
                    , new NavItem(macAddressTableLabel,             bridgingLabel,            false, true,  117901056, macAddressTableId,   PDMImages.p_TCPoption16)
                    , new NavItem(macLearningLabel,                 bridgingLabel,            false, true,  117901056, macLearningId,       PDMImages.p_TCPoption16)
            , new NavItem(certificateLabel,                            null,                 true, false, -1, certificateId,                    PDMImages.da_certificate16)
                    , new NavItem(authenticationLabel,              certificateLabel,                 false, true, -1, trustpointAuthenticationId,                     PDMImages.da_certificate16)
                    , new NavItem(enrollmentLabel,                  certificateLabel,                 false, true, -1, trustpointEnrollmentId,                         PDMImages.da_cert_manage16)
                    , new NavItem(importCertificateLabel,           certificateLabel,         false, true, -1, importCertificateId,                             PDMImages.da_cert_import16)
                    , new NavItem(keyPairLabel,                     certificateLabel,                 false, true, -1, keyPairId,                                      PDMImages.da_keypair16)
                    , new NavItem(manageCertificatesLabel,          certificateLabel,                 false, true, -1, manageCertificatesId,                      PDMImages.da_cert_manage16)
                    , new NavItem(trustpointLabel,                  certificateLabel,                 true, false, -1, trustpointId,                                   PDMImages.da_trustpoint16)
                        , new NavItem(trustpointConfigLabel,            trustpointLabel,                  false, true, -1, trustpointConfigId,                             PDMImages.da_trutpoint_config)
                        , new NavItem(exportLabel,                      trustpointLabel,                  false, true, -1, trustpointExportId,                             PDMImages.da_trustpoint_export16)
                        , new NavItem(importLabel,                      trustpointLabel,                  false, true, -1, trustpointImportId,                             PDMImages.da_trustpoint_import16)
            , new NavItem(connectionSettingsLabel,                  null,               false, true,  117901056, connectionSettingsId,      PDMImages.p_DHCP16)
            , new NavItem(deviceAccessLabel,                        null,               true, false, -1, deviceAccessId,                    PDMImages.p_AAA_rule16)
                    , new NavItem(aaaAccessLabel,        deviceAccessLabel,  false, true, -1, aaaAccessId,                          PDMImages.da_anthentication16)
                    , new NavItem(asdmHttpsLabel,                   deviceAccessLabel,  false, true, -1, asdmHttpsId,                         PDMImages.da_https16)
                    , new NavItem(secureShellLabel,                 deviceAccessLabel,  false, true, -1, secureShellId,                       PDMImages.da_session16)
                    , new NavItem(telnetLabel,                      deviceAccessLabel,  false, true, -1, telnetId,                            PDMImages.da_telnet16)
            , new NavItem(deviceAdministrationLabel,                        null,                true, false, -1, deviceAdministrationId,          PDMImages.da_admin16b)
                    , new NavItem(bannerLabel,                      deviceAdministrationLabel,  false, true, -1, bannerId,                            PDMImages.da_banner16)
                    , new NavItem(bootImageConfigLabel,             deviceAdministrationLabel,  false, true, 218959104, bootImageConfigId,            PDMImages.da_configuration16b)
                    , new NavItem(clockLabel,                       deviceAdministrationLabel,  false, true, 218955776, clockId,                      PDMImages.o_time16)
                    , new NavItem(consoleLabel,                     deviceAdministrationLabel,  false, true, 218955776, consoleId,                    PDMImages.da_session16)
                    , new NavItem(deviceLabel,                      deviceAdministrationLabel,  false, true, -1, deviceId,              PDMImages.da_configuration16)
                    , new NavItem(ftpModeLabel,                     deviceAdministrationLabel,  false, true, 218955776, ftpModeId,                    PDMImages.da_ftp_mode16)
                    , new NavItem(icmpRulesLabel,                   deviceAdministrationLabel,  false, true, -1, icmpRulesId,                         PDMImages.ruleIcmp)
                    , new NavItem(managementAccessLabel,            deviceAdministrationLabel,  false, true, 151584768, managementAccessId,      PDMImages.da_configuration16b)
                    , new NavItem(ntpLabel,                         deviceAdministrationLabel,  false, true, 218955776, ntpId,                        PDMImages.o_time16)
                    , new NavItem(passwordLabel,                    deviceAdministrationLabel,  false, true, -1, passwordId,                          PDMImages.da_password16)
                    , new NavItem(secureCopyLabel,                  deviceAdministrationLabel,  false, true, 218955776, secureCopyId,                 PDMImages.da_secure_copy16)
                    , new NavItem(smtpLabel,                        deviceAdministrationLabel,  false, true, -1, smtpId,                              PDMImages.da_smtp16)
                    , new NavItem(snmpLabel,                        deviceAdministrationLabel,  false, true, -1, snmpId,                              PDMImages.da_snmp16)
                    , new NavItem(tftpServerLabel,                  deviceAdministrationLabel,  false, true, -1, tftpServerId,                        PDMImages.da_tftp_server16)
                    , new NavItem(userAccountsLabel,                deviceAdministrationLabel,  false, true, -1, userAccountsId,                      PDMImages.da_users_account16)
            , new NavItem(dhcpServicesLabel,                        null,               true, false, -1, dhcpServicesId,                    PDMImages.p_DHCP16)
                    , new NavItem(dhcpRelayLabel,                   dhcpServicesLabel,  false, true, 185273088, dhcpRelayId,             PDMImages.p_DHCP16)
                    , new NavItem(dhcpServerLabel,                  dhcpServicesLabel,  false, true, -1, dhcpServerId,                    PDMImages.p_DHCP16)
            , new NavItem(dnsClientLabel,                           null,               false, true, -1, dnsClientId,                       PDMImages.p_DNSclient16b)
            , new NavItem(failoverLabel,                            null,               false, true, -1, (AppContext.isMultiContextMode() ? failoverId : (AppContext.isTransparentMode() ? multiTransparentFailoverId : multiRoutedFailoverId)),  PDMImages.p_failover16)
            , new NavItem(fragmentLabel,                            null,               false, true, -1, fragmentId,                        PDMImages.p_fragment16)
            , new NavItem(historyMetricsLabel,                      null,               false, true, -1, historyMetricsId,                  PDMImages.p_history16)
            , new NavItem(httpsLabel,                               null,               false, true, 589824, httpHttpsId,                  PDMImages.p_url_filter16b)
            , new NavItem(ipAuditLabel,                             null,               true, false, -65536, ipAuditId,                    PDMImages.p_IPaudit16b)
                    , new NavItem(ipAuditPolicyLabel,               ipAuditLabel,       false, true, -65536, ipAuditPolicyId,              PDMImages.p_IPaudit_policy16)
                    , new NavItem(ipAuditSignaturesLabel,           ipAuditLabel,       false, true, -65536, ipAuditSignaturesId,          PDMImages.p_IPaudit_sign16)
            , new NavItem(loggingLabel,                             null,               true, false, -1, loggingId,                         PDMImages.p_logging16)
                    , new NavItem(loggingSetupLabel,                loggingLabel,       false, true, -1, loggingSetupId,                   PDMImages.p_log_setup16)
                    , new NavItem(emailSetupLabel,                loggingLabel,                 false, true, -1, emailSetupId,                    PDMImages.p_email_setup16)
                    , new NavItem(eventListsLabel,                  loggingLabel,       false, true, -1, eventListsId,                     PDMImages.p_eventlist16)
                    , new NavItem(loggingFiltersLabel,              loggingLabel,       false, true, -1, loggingFiltersId,                 PDMImages.p_logging_filter16)
                    , new NavItem(58,rateLimitLabel,loggingLabel,            false, true, -1, loggingRateLimitId,                             PDMImages.p_Syslog_srv16)
                    , new NavItem(syslogServersLabel,               loggingLabel,       false, true, -1, syslogServersId,                  PDMImages.p_Syslog_srv16b)
                    , new NavItem(syslogSetupLabel,                 loggingLabel,       false, true, -1, syslogSetupId,                    PDMImages.p_Syslog_setup16)
            , new NavItem(managementIpLabel,                        null,               false, true, 117901056, managementIpId,             PDMImages.vpn_ip_mgnt16)
            , new NavItem(priorityQueueLabel,                       null,               false, true, 151587072, priorityQueueId,           PDMImages.p_priorityQ)
            , new NavItem(sslLabel,                                 null,               false, true, -1, sslId,                            PDMImages.p_SSL16)
            , new NavItem(sunrpcServerLabel,                        null,               false, true, -1, sunrpcServerId,                   PDMImages.p_RPCserver16b)
            , new NavItem(tcpOptionsLabel,                          null,               false, true, -1, tcpOptionsId,                     PDMImages.p_TCPoption16)
            , new NavItem(timeoutsLabel,                            null,               false, true, -1, timeoutsId,                       PDMImages.p_time16b)
            , new NavItem(urlFilteringLabel,                        null,               false, true, -1, urlFilteringId,                   PDMImages.p_url_filter16)
       };
    }
    
    /**
     * Returns false to keep the current page, true to allow the move to item. Two checks run in
     * order: first whether the device can use Failover at all, then whether the current page has
     * unapplied changes. Every refusal puts the tree selection back on selectedPath before
     * returning.
     */
    public boolean canSwitchTo(NavItem item) {
        // Only the Failover node gets the device check; all other nodes go straight to the
        // unapplied-changes test.
        if(item.name.equals(failoverLabel)) {
            String msg = null;
            FirewallConfig device = AppContext.getDevice();
            // The feature test runs before the license test, so a model without the feature gets
            // the "does not support" message and the license is never read. For example, a device
            // that supports the feature but reports isFailoverEnabled false gets the license
            // message.
            if(!device.supportsFeature(1))
                msg = "The " + device.getModelName() + " does not support the Failover feature.";
            else if(!device.getRuleHolder().isFailoverEnabled())
                msg = "The " + device.getModelName() + " does not have the Failover license.";
            // A non-null message means one of the two checks failed: the message is shown, the
            // tree selection is restored and the switch is refused.
            if(msg != null) {
                PromptDialog.displayMessage(AppContext.instance, msg, 0);
                tree.select(selectedPath);
                return false;
            }
        }
        // The prompt appears only when a page is current and its apply control counts as enabled.
        // For Clock and the certificate pages, isButtonEnabled uses page-specific tests, not the
        // inherited button state.
        if(current != null && isButtonEnabled(current.name)) {
            // Three choices are offered: Apply Changes, Discard Changes and Cancel. The code below
            // tests the result for RESULT_OK and RESULT_CANCEL and treats any other answer as
            // staying put.
            int answer = FrameDialog.showLevelMessageWithButtons(this, "Unapplied Changes", MessageStrings.unappliedChangesMessage, 1, "Apply Changes", "Discard Changes", "Cancel", null, null);
            if(answer == FrameDialog.RESULT_OK) {
                // The canceled flag is set to true before applying. Unless the apply step clears
                // it, the check after applying sees it still set and keeps the user on the page,
                // so an apply that fails or stops early blocks the switch.
                AppContext.getInstance().setCommandCanceled(true);
                CommandView c = getHandler();
                // Export, Authentication, Enrollment and Import Certificate use their own
                // non-validating apply or ok methods instead of applyChanges. The casts assume the
                // current handler is the class that getHandlerFor builds for that label.
                if(current.name.equals(exportLabel))
                    ((TrustpointExportDialog)c).applyWithoutValidation();
                else if(current.name.equals(authenticationLabel))
                    ((TrustpointAuthenticateDialog)c).applyWithoutValidation();
                else if(current.name.equals(enrollmentLabel))
                    ((EnrollmentPanel)c).okWithoutValidation();
                else if(current.name.equals(importCertificateLabel))
                    ((CertificateImportPanel)c).applyWithoutValidation();
                else
                    applyChanges();
                // stay on the current page if applying was canceled
                if(AppContext.getInstance().isCommandCanceled()) {
                    // Restoring the selection here keeps the tree pointing at the page that is
                    // still shown after an apply that did not finish.
                    tree.select(selectedPath);
                    return false;
                }
            } else if (answer == FrameDialog.RESULT_CANCEL) {
                // A RESULT_CANCEL answer throws away the page's edits and then falls through to
                // return true, so the switch goes ahead without applying.
                discardChanges();
            } else {
                // Any other answer, such as the Cancel choice or closing the dialog, keeps the
                // page and its pending edits and refuses the switch.
                tree.select(selectedPath);
                return false;
            }
        }
        // Reached when Failover passed its checks or was not the target, and when there were no
        // unapplied changes or the changes were applied or discarded.
        return true;
    }
    
    /**
     * Asks the superclass first and returns its handler when it has one; otherwise it compares s
     * with each known label and builds a new page for the first match. Each call creates a fresh
     * object, so pages keep no state between visits unless the superclass caches them. Every page
     * is handed the shared buttonBar. An unknown label yields null.
     */
    public CommandView getHandlerFor(String s) {
        CommandView c = super.getHandlerFor(s);
        if(c != null)
            return c;
        // Matching is exact and case-sensitive with String.equals, and the first matching test
        // wins; a label with stray spaces or different case falls through to null.
        if(s.equals(aaaServersLabel))
            return new AaaServerGroupPanel(buttonBar);
        if(s.equals(antiSpoofingLabel))
            return new EnabledRowsController(buttonBar);
        if (s.equals(connectionSettingsLabel))
            return new NatRulePanel(buttonBar);
        if(s.equals(authPromptLabel))
            return new DeviceNamePanel(buttonBar);
        if(s.equals(ldapAttributeMapLabel))
            return new AttributeMapTab(buttonBar);
        if(s.equals(dhcpServerLabel))
            return new DhcpServerPanel(buttonBar);
        if(s.equals(dhcpRelayLabel))
            return new DhcpRelayPanel(buttonBar);
        if(s.equals(fragmentLabel))
            return new FragmentPanel(buttonBar);
        if(s.equals(httpsLabel))
            return new HttpSettingsPanel2(buttonBar);
        if(s.equals(sslLabel))
            return new SslSettingsPanel(buttonBar);
        if(s.equals(ipAuditPolicyLabel))
            return new IdsPolicyPanel(buttonBar);
        if(s.equals(ipAuditSignaturesLabel))
            return new ListTransferPanel(buttonBar);
        if(s.equals(tcpOptionsLabel))
            return new TcpSegmentController(buttonBar);
        if(s.equals(timeoutsLabel))
            return new TimeoutSettingsPanel(buttonBar);
        if(s.equals(urlFilteringLabel))
            return new URLFilterPanel(buttonBar);
        if (s.equals(autoUpdateLabel))
            return new ServerSettingsPanel(buttonBar);
        if (s.equals(rateLimitLabel))
            return new SyslogRateLimitPanel(buttonBar);
        // Failover gets the same panel class whichever of the three Failover ids buildPages chose;
        // the id is not consulted here.
        if (s.equals(failoverLabel))
            return new FailoverConfigPanel(buttonBar, false);
        if (s.equals(macAddressTableLabel))
            return new MacAddressPanel2(buttonBar);
        if (s.equals(macLearningLabel))
            return new MacLearnPanel(buttonBar);
        if (s.equals(managementIpLabel))
            return new ManagementIpController(buttonBar);
        if(s.equals(arpInspectionLabel))
            return new ArpInspectionPage(buttonBar);
        if(s.equals(arpStaticTableLabel))
            return new ArpConfigPanel(buttonBar);
        if(s.equals(sunrpcServerLabel))
            return new ServiceListModel(buttonBar);
        if (s.equals(historyMetricsLabel))
            return new HistoryMetricsPanel(buttonBar);
        if (s.equals(loggingSetupLabel))
            return new LoggingSettingsController(buttonBar);
        if (s.equals(eventListsLabel))
            return new EventListPanel2(buttonBar);
        if (s.equals(loggingFiltersLabel))
            return new LoggingPanel(buttonBar);
        if (s.equals(syslogSetupLabel))
            return new SyslogSettingsPanel(buttonBar);
        if (s.equals(syslogServersLabel))
            return new SyslogServerPanel(buttonBar);
        if (s.equals(emailSetupLabel))
            return new EmailRecipientsPanel(buttonBar);
        if (s.equals(dnsClientLabel))
            return new DnsServerPanel(buttonBar);
        if (s.equals(priorityQueueLabel))
            return new PriorityQueuePanel(buttonBar);
        // Device Access and Device Administration pages are matched from here on; their labels
        // come from the constants above, including the computed HTTPS label.
        if(s.equals(aaaAccessLabel))
            return new AaaPanel(buttonBar);
        if(s.equals(userAccountsLabel))
            return new LocalUserPanel(buttonBar);
        if(s.equals(asdmHttpsLabel))
            return new HttpSettingsPanel3(buttonBar);
        if(s.equals(icmpRulesLabel))
            return new FirewallIcmpRulesPanel(buttonBar);
        if(s.equals(passwordLabel))
            return new AaaPasswordPanel(buttonBar);
        if(s.equals(smtpLabel))
            return new SmtpSettingsPanel(buttonBar);
        if(s.equals(snmpLabel))
            return new SnmpHostsPanel(buttonBar);
        if(s.equals(secureCopyLabel))
            return new SyslogOptionsPage(buttonBar);
        if(s.equals(secureShellLabel))
            return new SshConfigPanel(buttonBar);
        if(s.equals(bannerLabel))
            return new BannerConfigPanel(buttonBar);
        if(s.equals(consoleLabel))
            return new TimeoutPanel(buttonBar);
        if(s.equals(telnetLabel))
            return new TelnetConfigPanel(buttonBar);
        if(s.equals(managementAccessLabel))
            return new ManagementInterfacePanelController(buttonBar);
        if(s.equals(tftpServerLabel))
            return new TftpServerPanel(buttonBar);
        if (s.equals(ntpLabel))
            return new NtpSettingsPanel(buttonBar);
        
        // Device, boot image and FTP mode pages under Device Administration; the Clock label has
        // no branch in this method, since showPage builds the clock controller itself.
        if(s.equals(deviceLabel))
            return new HostDomainPanel2(buttonBar);
        if(s.equals(bootImageConfigLabel))
            return new BootConfigPanel2(buttonBar);
        if(s.equals(ftpModeLabel))
            return new AutoConfigPanel(buttonBar);
        
        // Certificate and trustpoint pages; the classes built here are the ones canSwitchTo and
        // isButtonEnabled later cast to by label.
        if(s.equals(keyPairLabel))
            return new KeyPairPanel(buttonBar);
        if(s.equals(trustpointConfigLabel))
            return new CrlPanel(buttonBar);
        if(s.equals(importLabel))
            return new ImportPkcs12Panel(buttonBar);
        if(s.equals(exportLabel))
            return new TrustpointExportDialog(buttonBar);
        if(s.equals(authenticationLabel))
            return new TrustpointAuthenticateDialog(buttonBar);
        if(s.equals(enrollmentLabel))
            return new EnrollmentPanel(buttonBar);
        if(s.equals(importCertificateLabel))
            return new CertificateImportPanel(buttonBar);
        if(s.equals(manageCertificatesLabel))
            return new CertificatePanel(buttonBar);

        if(s.equals(aaaAccessLabel))
            return new AaaPanel(buttonBar);
        if(s.equals(userAccountsLabel))
            return new LocalUserPanel(buttonBar);
        if(s.equals(asdmHttpsLabel))
            return new HttpSettingsPanel3(buttonBar);
        if(s.equals(icmpRulesLabel))
            return new FirewallIcmpRulesPanel(buttonBar);
        if(s.equals(passwordLabel))
            return new AaaPasswordPanel(buttonBar);
        if(s.equals(smtpLabel))
            return new SmtpSettingsPanel(buttonBar);
        if(s.equals(snmpLabel))
            return new SnmpHostsPanel(buttonBar);
        if(s.equals(secureCopyLabel))
            return new SyslogOptionsPage(buttonBar);
        if(s.equals(secureShellLabel))
            return new SshConfigPanel(buttonBar);
        if(s.equals(bannerLabel))
            return new BannerConfigPanel(buttonBar);
        if(s.equals(consoleLabel))
            return new TimeoutPanel(buttonBar);
        if(s.equals(telnetLabel))
            return new TelnetConfigPanel(buttonBar);
        if(s.equals(managementAccessLabel))
            return new ManagementInterfacePanelController(buttonBar);
        if(s.equals(tftpServerLabel))
            return new TftpServerPanel(buttonBar);
        if (s.equals(ntpLabel))
            return new NtpSettingsPanel(buttonBar);
        
        if(s.equals(deviceLabel))
            return new HostDomainPanel2(buttonBar);
        if(s.equals(bootImageConfigLabel))
            return new BootConfigPanel2(buttonBar);
        if(s.equals(ftpModeLabel))
            return new AutoConfigPanel(buttonBar);
        
        if(s.equals(keyPairLabel))
            return new KeyPairPanel(buttonBar);
        if(s.equals(trustpointConfigLabel))
            return new CrlPanel(buttonBar);
        if(s.equals(importLabel))
            return new ImportPkcs12Panel(buttonBar);
        if(s.equals(exportLabel))
            return new TrustpointExportDialog(buttonBar);
        if(s.equals(authenticationLabel))
            return new TrustpointAuthenticateDialog(buttonBar);
        if(s.equals(enrollmentLabel))
            return new EnrollmentPanel(buttonBar);
        if(s.equals(importCertificateLabel))
            return new CertificateImportPanel(buttonBar);
        if(s.equals(manageCertificatesLabel))
            return new CertificatePanel(buttonBar);
        
        // The Startup Wizard test comes after all the others, so it is reached only when no
        // earlier label matched.
        if(s.equals(startupWizardLabel))
            return new LaunchPanel(buttonBar);
        
        // Parent nodes such as AAA Setup, ARP, Logging or Certificate, and any label not listed,
        // get null unless the superclass supplied a handler.
        return null;
    }

    /**
     * Builds the page for label s and swaps it into contentPanel. The handler is registered with
     * setHandler before the panel is rebuilt, so getHandler returns it for later checks such as
     * isButtonEnabled and canSwitchTo.
     */
    @Override
    void showPage(String s) {
        // For Clock this is whatever the superclass returns, possibly null, because getHandlerFor
        // has no Clock branch; it is still registered.
        CommandView cmd = getHandlerFor(s);
        setHandler(s, cmd);
        // The panel is hidden while its children are removed and added, then validated and shown
        // again at the end, so a half-built layout is not displayed.
        contentPanel.setVisible(false);
        contentPanel.removeAll();
        // Showing Connection Settings binds the new page to the current device. The cast assumes
        // getHandlerFor returned a NatRulePanel for this label.
        if(s.equals(connectionSettingsLabel)) {
            connectionSettingsPage = (NatRulePanel) cmd;
            connectionSettingsPage.setRuleSet(AppContext.getDevice());
        } else if (connectionSettingsPage != null) {
            connectionSettingsPage.setRuleSet(null);
            connectionSettingsPage = null;
        }
        // Clock bypasses the button bar: its controller's form goes directly into contentPanel,
        // and its own Apply button is what getButton and isButtonEnabled report.
        if (s.equals(clockLabel)) {
            // The controller is reused while Clock stays selected and rebuilt only after another
            // page has cleared it.
            if (clockPage == null)
                clockPage = new ClockSettingsController();
            contentPanel.add(clockPage.getForm());
            // The clock values are reloaded on every showing, including when the controller is
            // reused.
            clockPage.reloadClock();
        } else {
            // Every other page is placed inside the shared button bar under its label, and that
            // bar becomes the panel content.
            buttonBar.setPanel(s, cmd);
            contentPanel.add(buttonBar);
            // Dropping the clock controller here means the next visit to Clock builds a new one,
            // and the Clock branches of getButton and isButtonEnabled are not valid while another
            // page is shown.
            clockPage = null;
        }
        contentPanel.validate();
        contentPanel.setVisible(true);
        // Text fields are trimmed only when the panel has no buttons; with buttons present the
        // fields are left as they are.
        if(!hasButtons)
            FeatureFlags.trimTextFields(contentPanel);
    }
    
    /**
     * For Clock the Apply button comes from the clock controller, because that page is not placed
     * in the shared button bar; all other labels use the inherited lookup.
     */
    public Button getButton(String s)
    {
        // Assumes clockPage is set, which holds only while Clock is the page shown by showPage.
        if (s.equals(clockLabel))
            return clockPage.getApplyButton();

        return super.getButton(s);
    }

    /**
     * Runs the inherited clearing first, then releases the two pages this class tracks itself.
     */
    public void clearContent()
    {
        super.clearContent();
        // Unbinds the Connection Settings page from the device in the same way as leaving it in
        // showPage.
        if (connectionSettingsPage != null)
        {
            connectionSettingsPage.setRuleSet(null);
            connectionSettingsPage = null;
        }
        if (clockPage != null)
        {
            // The clock form was added straight into contentPanel by showPage, so it is removed
            // here as well; clockPage is then cleared so the next Clock visit builds a new
            // controller.
            contentPanel.removeAll();
            clockPage = null;
        }
    }

    /**
     * Decides whether the page for label s counts as having changes to apply. canSwitchTo calls it
     * with the current page's label before offering Apply or Discard.
     */
    public boolean isButtonEnabled(String s) {
        // The checks below cast the registered handler by label, so they assume the handler was
        // built by getHandlerFor for that same label.
        CommandView c = getHandler();
        // Clock reads the enabled state of its own Apply button, which is not part of the shared
        // button bar.
        if(s.equals(clockLabel))
            return clockPage.getApplyButton().isEnabled();
        // Import counts as changed when the PKCS12 panel reports that saving is allowed.
        if(s.equals(importLabel))
            return ((ImportPkcs12Panel)c).isSaveAllowed();
        if(s.equals(exportLabel))
            return ((TrustpointExportDialog)c).isChanged();
        if(s.equals(authenticationLabel))
            return ((TrustpointAuthenticateDialog)c).isChanged();
        // Enrollment counts as changed according to the enrollment panel's isEnrolled result, not
        // a change flag.
        if(s.equals(enrollmentLabel))
            return ((EnrollmentPanel)c).isEnrolled();
        if(s.equals(importCertificateLabel))
            return ((CertificateImportPanel)c).isChanged();
        
        // Every other label uses the inherited test of the shared button bar.
        return super.isButtonEnabled(s);
    }
}
