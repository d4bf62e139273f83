/*
 * Builds and drives the navigation tree of a firewall configuration panel. buildNodes assembles a
 * flat, ordered list of TreeItems, filtered by device level, feature and VPN checks, and setItems
 * with buildRoot turns that list into a tree by attaching each item under the parent named by its
 * subtitle label. Selecting a node first runs isSelectable, which can refuse the move while edits
 * are unapplied, then onNodeSelected and showNode, which ask getHandlerFor for the Page to
 * display. Rule tables are created once per label and cached in panelsByName. The Addresses,
 * Services, Time Ranges and Global Pools browsers are cached in sidePanelsByName and shown beside
 * those tables. Many TreeItems are static, so all instances share them, and buildRoot clears their
 * children before each rebuild.
 */
package com.cisco.pdm.ui;

import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.timezone.HelpManager.HelpPageProvider;
import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.TreeItem;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.b.botnet.BotnetEnginePage;
import com.cisco.pdm.b.botnet.BotnetListsPage;
import com.cisco.pdm.b.botnet.DnsListController;
import com.cisco.pdm.b.botnet.DynamicDatabaseController;
import com.cisco.pdm.cert.ui.CaCertController;
import com.cisco.pdm.cert.ui.CertificatePanel2;
import com.cisco.pdm.cluster.ClusterPanel;
import com.cisco.pdm.policy.ui.ClientDetailsPage;
import com.cisco.pdm.policy.ui.TcpMapPage;
import com.cisco.pdm.inspect.avpmap.AvpMapView;
import com.cisco.pdm.b.ib.f.cloudwebsecurity.CloudWebSecurityTab;
import com.cisco.pdm.b.ib.f.cloudwebsecurity.ScansafeInspectPolicyPanel;
import com.cisco.pdm.b.ib.f.dcerpc.DcerpcPolicy;
import com.cisco.pdm.b.ib.f.dcerpc.DcerpcPolicyMap;
import com.cisco.pdm.avp.rule.editor.DiameterInspectMapEditor;
import com.cisco.pdm.avp.rule.editor.DiameterProtocolMapPanel;
import com.cisco.pdm.dns.ui.DnsInspection;
import com.cisco.pdm.dns.ui.DnsInspectPanel;
import com.cisco.pdm.inspect.esmtp.EsmtpInspectPanel;
import com.cisco.pdm.ftp.FtpProtocol;
import com.cisco.pdm.ftp.FtpTabFactory;
import com.cisco.pdm.ftpmap.FtpMapTab;
import com.cisco.pdm.inspect.gtp.GtpInspectionPage;
import com.cisco.pdm.gtp.ui.MapController;
import com.cisco.pdm.b.inspect.h225map.H225MapListTab;
import com.cisco.pdm.h323.inspect.H323InspectionGroup;
import com.cisco.pdm.h323.inspect.H323InspectMapType;
import com.cisco.pdm.b.ib.f.http.HttpMapPage;
import com.cisco.pdm.b.ib.f.http.HttpMatchFactory;
import com.cisco.pdm.http.map.ui.HttpMapRulesPanel;
import com.cisco.pdm.b.ib.f.im.ImInspectFactory;
import com.cisco.pdm.b.ib.f.im.ImInspectMapTab;
import com.cisco.pdm.ipoptions.ui.IpOptionsMapManager;
import com.cisco.pdm.b.ipsec.passthru.IpsecPassThruItem;
import com.cisco.pdm.b.ib.f.ipv6.Ipv6InspectEditor;
import com.cisco.pdm.inspect.lisp.LispInspectFactory;
import com.cisco.pdm.inspect.maps.mgcp.MgcpMapType;
import com.cisco.pdm.b.ib.f.mgcpmap.MgcpMapListPage;
import com.cisco.pdm.b.ib.f.netbios.NetbiosInspectTab;
import com.cisco.pdm.radius.RadiusAccountingNode;
import com.cisco.pdm.rtsp.inspect.RtspInspectionPolicy;
import com.cisco.pdm.rtsp.inspect.RtspInspectMapPolicy;
import com.cisco.pdm.sccp.inspect.SkinnyInspectMapEditor;
import com.cisco.pdm.b.ib.f.sctp.SctpSettingsPanel;
import com.cisco.pdm.b.ib.f.content.SipInspectPolicy;
import com.cisco.pdm.b.ib.f.content.SipPolicyModule;
import com.cisco.pdm.b.ib.f.content.sipmap.SipMapListPanel;
import com.cisco.pdm.b.snmp.map.SnmpMapPage;
import com.cisco.pdm.b.ib.mediatermination.CtlFilePanel2;
import com.cisco.pdm.b.ib.mediatermination.MediaTerminationPanel;
import com.cisco.pdm.b.ib.mediatermination.PhoneProxyPanel;
import com.cisco.pdm.b.ib.regex.RegexClassManagerPanel;
import com.cisco.pdm.tlsproxy.ui.TlsProxyListPanel2;
import com.cisco.pdm.b.ib.ucime.UcImeController;
import com.cisco.pdm.ipsec.CertServerPanel;
import com.cisco.pdm.ipsec.LocalCaUsers;
import com.cisco.pdm.ipsec.VpnTabPanel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.b.publicserver.PublicServerListPanel;
import com.cisco.pdm.b.publicserver.PublicServerPanel;
import com.cisco.pdm.nat.AaaRulesPanel;
import com.cisco.pdm.nat.AccessRulePage;
import com.cisco.pdm.nat.AccessRulePanel;
import com.cisco.pdm.nat.AccessRulesPanel;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.nat.AddressObjectBrowser;
import com.cisco.pdm.nat.AddressPoolPanel;
import com.cisco.pdm.nat.EtherRulesPanel;
import com.cisco.pdm.nat.ExpandableTablePanel;
import com.cisco.pdm.nat.FilterRulesPanel;
import com.cisco.pdm.nat.NatRulePanel2;
import com.cisco.pdm.nat.NatRulesPanel;
import com.cisco.pdm.nat.PolicyRulesPanel;
import com.cisco.pdm.nat.SecurityGroupPanel;
import com.cisco.pdm.nat.ServiceBrowserPanel;
import com.cisco.pdm.nat.SessionNatRulesPanel;
import com.cisco.pdm.nat.StandardAclPanel;
import com.cisco.pdm.nat.TimeRangePanel;
import com.cisco.pdm.nat.UserGroupPanel;
import com.cisco.pdm.useraccount.UserAccountPanel;
import com.cisco.pdm.ui.db.DynamicMenu;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ResourceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Uses fields and helpers it does not declare, such as nodes, tree, selectedNode, dirty,
 * contentPanel, detailPanel, rootPrefix, acceptsLevel and getRequiredFlags; these are inherited
 * from AbstractSetupPanel or its ancestors.
 */
public final class NavigationTree extends AbstractSetupPanel
{
  /**
   * Each *_LABEL constant is the label given to a TreeItem and is also the text that
   * showRulesPanel, getHandlerFor and isSelectable compare against node.getLabel(), so renaming
   * one changes which page that node opens. Each *_KEY constant is the string passed after the
   * numeric argument of its TreeItem. Several entries pass the same text as an inline literal
   * instead of the constant.
   */
  private static final String ACCESS_RULES_LABEL = "Access Rules";
  private static final String ACCESS_RULES_KEY = "access_rules";
  private static final String AAA_RULES_LABEL = "AAA Rules";
  private static final String AAA_RULES_KEY = "aaa_rules";
  private static final String FILTER_RULES_LABEL = "Filter Rules";
  private static final String FILTER_RULES_KEY = "filter_rules";
  private static final String PER_SESSION_NAT_RULES_LABEL = "Per-Session NAT Rules";
  private static final String PER_SESSION_NAT_RULES_KEY = "per_session_nat_rules";
  private static final String SERVICE_POLICY_RULES_LABEL = "Service Policy Rules";
  private static final String SERVICE_POLICY_RULES_KEY = "security_policy_rules";
  private static final String NAT_RULES_LABEL = "NAT Rules";
  private static final String NAT_RULES_KEY = "translation_rules";
  /**
   * Used instead of NAT_RULES_KEY when acceptsLevel(178) holds. This is the same branch that
   * builds the two-string NAT entry and expects a NatRulePanel2 in the cache.
   */
  private static final String SIMPLE_NAT_RULES_KEY = "simple_translation_rules";
  private static final String ETHERTYPE_RULES_LABEL = "Ethertype Rules";
  private static final String ETHERTYPE_RULES_KEY = "ethertype_rules";
  private static final String PUBLIC_SERVERS_LABEL = "Public Servers";
  private static final String PUBLIC_SERVERS_KEY = "config_public_server";
  private static final String THREAT_DETECTION_LABEL = "Threat Detection";
  private static final String THREAT_DETECTION_KEY = "threat_detection";
  private static final String IDENTITY_OPTIONS_LABEL = "Identity Options";
  private static final String IDENTITY_OPTIONS_KEY = "identity_options";
  private static final String IDENTITY_BY_TRUSTSEC_LABEL = "Identity by TrustSec";
  private static final String IDENTITY_BY_TRUSTSEC_KEY = "trustSec_options";
  private static final String BOTNET_TRAFFIC_FILTER_LABEL = "Botnet Traffic Filter";
  private static final String BOTNET_TRAFFIC_FILTER_KEY = "botnet_traffic_filter_general";
  private static final String BOTNET_DATABASE_LABEL = "Botnet Database";
  private static final String BOTNET_DATABASE_KEY = "botnet_update_server_help";
  private static final String BLACK_WHITE_LISTS_LABEL = "Black and White Lists";
  private static final String BLACK_WHITE_LISTS_KEY = "botnet_black_whitelist_help";
  /**
   * Both labels name the same botnet engine node. buildNodes picks one with acceptsLevel(146), and
   * getHandlerFor opens a BotnetEnginePage for either.
   */
  private static final String TRAFFIC_CLASSIFICATION_LABEL = "Traffic Classification";
  private static final String TRAFFIC_SETTINGS_LABEL = "Traffic Settings";
  private static final String BOTNET_ENGINE_KEY = "botnet_engine_help";
  private static final String DNS_SNOOPING_LABEL = "DNS Snooping";
  private static final String DNS_SNOOPING_KEY = "botnet_dns_snooping_help";
  private static final String ADVANCED_LABEL = "Advanced";
  private static final String ANTI_SPOOFING_LABEL = "Anti-Spoofing";
  private static final String ANTI_SPOOFING_KEY = "advanced_anti_spoofing";
  private static final String ENCRYPTED_TRAFFIC_INSPECTION_LABEL = "Encrypted Traffic Inspection";
  private static final String UNIFIED_COMMUNICATIONS_LABEL = "Unified Communications";
  private static final String UNIFIED_COMMUNICATION_WIZARD_LABEL = "Unified Communication Wizard";
  private static final String UNIFIED_COMMUNICATION_WIZARD_KEY = "uc_wizard_home";
  /**
   * TLS Proxy and CTL Provider sit under Unified Communications when acceptsLevel(172) holds and
   * under Encrypted Traffic Inspection otherwise. getHandlerFor matches only the label, so both
   * placements open the same page.
   */
  private static final String TLS_PROXY_LABEL = "TLS Proxy";
  private static final String TLS_PROXY_KEY = "tls_proxy";
  private static final String PHONE_PROXY_LABEL = "Phone Proxy";
  private static final String PHONE_PROXY_KEY = "phone_proxy";
  private static final String MEDIA_TERMINATION_ADDRESS_LABEL = "Media Termination Address";
  private static final String MEDIA_TERMINATION_ADDRESS_KEY = "config_mta";
  private static final String CTL_PROVIDER_LABEL = "CTL Provider";
  private static final String CTL_PROVIDER_KEY = "ctl_provider";
  private static final String CTL_FILE_LABEL = "CTL File";
  private static final String CTL_FILE_KEY = "create_ctl_file";
  private static final String UC_IME_PROXY_LABEL = "UC-IME Proxy";
  private static final String UC_IME_PROXY_KEY = "ucime_proxy";
  private static final String FRAGMENT_LABEL = "Fragment";
  private static final String FRAGMENT_KEY = "advanced_fragment";
  private static final String IP_AUDIT_LABEL = "IP Audit";
  private static final String IP_AUDIT_KEY = "properties_ip_audit";
  private static final String IP_AUDIT_POLICY_LABEL = "IP Audit Policy";
  private static final String IP_AUDIT_POLICY_KEY = "ip_audit_policy";
  private static final String IP_AUDIT_SIGNATURES_LABEL = "IP Audit Signatures";
  private static final String IP_AUDIT_SIGNATURES_KEY = "ip_audit_signatures";
  private static final String TCP_OPTIONS_LABEL = "TCP Options";
  private static final String TCP_OPTIONS_KEY = "advanced_tcp_options";
  private static final String GLOBAL_TIMEOUTS_LABEL = "Global Timeouts";
  private static final String GLOBAL_TIMEOUTS_KEY = "advanced_timeouts";
  private static final String SUNRPC_SERVER_LABEL = "SUNRPC Server";
  private static final String SUNRPC_SERVER_KEY = "advanced_rpc_server";
  private static final String URL_FILTERING_SERVERS_LABEL = "URL Filtering Servers";
  private static final String URL_FILTERING_SERVERS_KEY = "url_filtering";
  private static final String VIRTUAL_ACCESS_LABEL = "Virtual Access";
  private static final String VIRTUAL_ACCESS_KEY = "virtual_access";
  private static final String ASA_CX_AUTH_PROXY_LABEL = "ASA CX Auth Proxy";
  private static final String ASA_CX_AUTH_PROXY_KEY = "auth_proxy";
  private static final String STANDARD_ACL_LABEL = "Standard ACL";
  private static final String STANDARD_ACL_KEY = "standard_acls";
  private static final String ACL_MANAGER_LABEL = "ACL Manager";
  private static final String ACL_MANAGER_KEY = "acl_manager_extended";
  private static final String CONFIGURATION_SESSION_MANAGER_LABEL = "Configuration Session Manager";
  private static final String CONFIGURATION_SESSION_MANAGER_KEY = "Configuration_Session_Manager";
  private static final String LOCAL_USERS_LABEL = "Local Users";
  private static final String LOCAL_USERS_KEY = "admin_user_accounts";
  private static final String LOCAL_USER_GROUPS_LABEL = "Local User Groups";
  private static final String LOCAL_USER_GROUPS_KEY = "user_groups";
  private static final String SECURITY_GROUP_OBJECT_GROUPS_LABEL = "Security Group Object Groups";
  private static final String SECURITY_GROUP_OBJECT_GROUPS_KEY = "security_groups";
  private static final String OBJECTS_LABEL = "Objects";
  private static final String INSPECT_MAPS_LABEL = "Inspect Maps";
  private static final String CLASS_MAPS_LABEL = "Class Maps";
  private static final String CERTIFICATE_MANAGEMENT_LABEL = "Certificate Management";
  private static final String CA_CERTIFICATES_LABEL = "CA Certificates";
  private static final String CA_CERTIFICATES_KEY = "ca_certificate_auth";
  private static final String IDENTITY_CERTIFICATES_LABEL = "Identity Certificates";
  private static final String IDENTITY_CERTIFICATES_KEY = "id_cert_auth";
  private static final String LOCAL_CERTIFICATE_AUTHORITY_LABEL = "Local Certificate Authority";
  private static final String CA_SERVER_LABEL = "CA Server";
  private static final String CA_SERVER_KEY = "local_ca_server_config";
  private static final String MANAGE_USER_CERTIFICATES_LABEL = "Manage User Certificates";
  private static final String MANAGE_USER_CERTIFICATES_KEY = "manage_user_cert";
  private static final String MANAGE_USER_DATABASE_LABEL = "Manage User Database";
  private static final String MANAGE_USER_DATABASE_KEY = "manage_user_database";
  private static final String PAT_PORT_BLOCK_ALLOCATION_LABEL = "PAT Port Block Allocation";
  private static final String PAT_PORT_BLOCK_ALLOCATION_KEY = "pat_port_block_allocation";
  private static final String OFFLOAD_ENGINE_LABEL = "Offload Engine";
  private static final String OFFLOAD_ENGINE_KEY = "offload_engine";
  /**
   * HTML passed to CertificatePanel2 for the identity certificate page. Its link targets are
   * '!'-separated tree locations, the same separator setItems uses when it falls back to a parent
   * location.
   */
  private static final String IDENTITY_CERTIFICATE_HELP = "<p>You can use an identity certificate to authenticate VPN access through the security appliance. To specify which identity certificates to use, go to <a href='Context!Configuration!Remote Access VPN!Advanced!SSL Settings'>SSL Settings</a> or <a href='Context!Configuration!Remote Access VPN!Network (Client) Access!IPsec Connection Profiles'>IPsec Connection Profiles</a>.</p>";
  /**
   * These items are static but not final because buildNodes creates them again on every call:
   * their numeric argument, or for serviceGroupsItem the label, depends on acceptsLevel at that
   * moment. getHandlerFor recognises them with equalsItem, so it compares against whatever
   * instances the latest buildNodes stored, shared by every NavigationTree.
   */
  private static TreeItem classMapsItem;

  private static TreeItem httpClassMapItem;
  private static TreeItem dcerpcClassMapItem;
  private static TreeItem diameterClassMapItem;

  private static TreeItem cloudWebSecurityClassMapItem;
  private static TreeItem sipClassMapItem;
  private static TreeItem rtspClassMapItem;

  private static TreeItem dcerpcInspectMapItem;

  private static TreeItem diameterInspectMapItem;

  private static TreeItem esmtpInspectMapItem;

  private static TreeItem regularExpressionsItem;

  /**
   * Root of the Objects subtree; its null parent label makes buildRoot attach it directly to the
   * root. Children name OBJECTS_LABEL as their parent and are joined to it by label lookup, so
   * that text must match exactly.
   */
  private static final TreeItem objectsItem = new TreeItem(OBJECTS_LABEL, null, true, -1, "no_help", ImageResources.classMapIcon);
  /**
   * The class and inspect map items repeat labels such as "DNS", "FTP", "HTTP" and "H.323" under
   * two parents. This is why getHandlerFor identifies them with equalsItem against these fields
   * rather than by label.
   */
  private static final TreeItem dnsClassMapItem = new TreeItem("DNS", CLASS_MAPS_LABEL, true, -65536, "dns_class_map", ImageResources.classMapIcon);

  private static final TreeItem h323ClassMapItem = new TreeItem("H.323", CLASS_MAPS_LABEL, true, -65536, "h323_class_map", ImageResources.classMapIcon);
  private static final TreeItem imClassMapItem = new TreeItem("Instant Messaging (IM)", CLASS_MAPS_LABEL, true, -65536, "im_class_map", ImageResources.classMapIcon);
  private static final TreeItem ftpClassMapItem = new TreeItem("FTP", CLASS_MAPS_LABEL, true, -65536, "ftp_class_map", ImageResources.classMapIcon);
  private static final TreeItem inspectMapsItem = new TreeItem(INSPECT_MAPS_LABEL, OBJECTS_LABEL, true, -1, "inspect_maps", ImageResources.inspectMapIcon);
  private static final TreeItem dnsInspectMapItem = new TreeItem("DNS", INSPECT_MAPS_LABEL, true, -65536, "dns_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem ftpInspectMapItem = new TreeItem("FTP", INSPECT_MAPS_LABEL, true, -1, "inspect_maps_ftp", ImageResources.inspectMapIcon);

  private static final TreeItem gtpInspectMapItem = new TreeItem("GTP", INSPECT_MAPS_LABEL, true, -65536, "inspect_maps_gtp", ImageResources.inspectMapIcon);

  private static final TreeItem h225InspectMapItem = new TreeItem("H.225", INSPECT_MAPS_LABEL, true, 65280, "h225_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem h323InspectMapItem = new TreeItem("H.323", INSPECT_MAPS_LABEL, true, -65536, "h323_inspect_map", ImageResources.inspectMapIcon);
private static final TreeItem httpInspectMapItem = new TreeItem("HTTP", INSPECT_MAPS_LABEL, true, -1, "inspect_maps_http",
          ImageResources.inspectMapIcon);

  private static final TreeItem imInspectMapItem = new TreeItem("Instant Messaging (IM)", INSPECT_MAPS_LABEL, true, -65536, "im_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem ipOptionsInspectMapItem = new TreeItem("IP-Options", INSPECT_MAPS_LABEL, true, -65536, "ip_options_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem ipsecPassThroughInspectMapItem = new TreeItem("IPsec Pass Through", INSPECT_MAPS_LABEL, true, -65536, "ipsec_inspect_map", ImageResources.inspectMapIcon);

  /**
   * LISP and IPv6 use the constructor form with a leading number. Identity Options, Identity by
   * TrustSec and the local user and security group entries in buildNodes use the same form.
   */
  private static final TreeItem lispInspectMapItem = new TreeItem(320, "LISP", INSPECT_MAPS_LABEL, true, 16711680, "lisp_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem mgcpInspectMapItem = new TreeItem("MGCP", INSPECT_MAPS_LABEL, true, -1, "inspect_maps_mgcp", ImageResources.inspectMapIcon);

  private static final TreeItem netbiosInspectMapItem = new TreeItem("NetBIOS", INSPECT_MAPS_LABEL, true, -65536, "netbios_inspect_map", ImageResources.inspectMapIcon);
private static final TreeItem radiusAccountingInspectMapItem = new TreeItem("RADIUS Accounting", INSPECT_MAPS_LABEL, true, -65536, "radius_inspect_map", ImageResources.inspectMapIcon);
  private static final TreeItem sccpInspectMapItem = new TreeItem("SCCP (Skinny)", INSPECT_MAPS_LABEL, true, -65536, "sccp_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem cloudWebSecurityInspectMapItem = new TreeItem("Cloud Web Security", INSPECT_MAPS_LABEL, true, -1, "scansafe_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem sipInspectMapItem = new TreeItem("SIP", INSPECT_MAPS_LABEL, true, -1, "sip_inspect_map", ImageResources.inspectMapIcon);

private static final TreeItem snmpInspectMapItem = new TreeItem("SNMP", INSPECT_MAPS_LABEL, true, -1, "inspect_maps_snmp", ImageResources.inspectMapIcon);

  private static final TreeItem diameterAvpInspectMapItem = new TreeItem("Diameter AVP", INSPECT_MAPS_LABEL, true, -1, "inspect_maps_avp", ImageResources.inspectMapIcon);

  private static final TreeItem rtspInspectMapItem = new TreeItem("RTSP", INSPECT_MAPS_LABEL, true, -65536, "rtsp_inspect_map", ImageResources.inspectMapIcon);

private static final TreeItem ipv6InspectMapItem = new TreeItem(131, "IPv6", INSPECT_MAPS_LABEL, true, 16711680, "ipv6_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem sctpInspectMapItem = new TreeItem("SCTP", INSPECT_MAPS_LABEL, true, -65536, "sctp_inspect_map", ImageResources.inspectMapIcon);

  private static final TreeItem tcpMapsItem = new TreeItem("TCP Maps", OBJECTS_LABEL, true, -65536, "tcp_maps", ImageResources.tcpMapIcon);

  private static final TreeItem networkObjectsItem = new TreeItem("Network Objects/Groups", OBJECTS_LABEL, true, -1, "network_obj", ImageResources.networkImage, new String[]
          {
                  "Network Object", "Network Object Group"
          }

  );
  /**
   * Created in buildNodes because its label is "Service Objects/Groups" or "Service Groups"
   * depending on acceptsLevel(169). getHandlerFor matches it by equalsItem, so either label opens
   * the service browser.
   */
  private static TreeItem serviceGroupsItem;
  /**
   * Global Pools and Time Ranges exist twice: as tree nodes here, and as side panels of the same
   * name managed by showSidePanel. getHandlerFor builds a new panel for the tree node, separate
   * from the cached side panel.
   */
  private static final TreeItem globalPoolsItem = new TreeItem("Global Pools", OBJECTS_LABEL, true, -1, "manage_global_address_pools", ImageResources.ipPoolImage);
  private static final TreeItem timeRangesItem = new TreeItem("Time Ranges", OBJECTS_LABEL, true, -1, "time_range", ImageResources.timeIcon);
  // Set while the tree is being expanded programmatically, so selection events are not treated as navigation
  private boolean expandingTree;


  /**
   * Hands everything to AbstractSetupPanel; no tree entries are created here, only in buildNodes.
   */
  public NavigationTree(String name, String title, ManagerApplet context)
  {
    super(name, title, context);
  }

  @Override
public void buildNodes()
  {
    // The local certificate authority subtree is offered when the device overrides the restriction
    // or does not disallow it. It is also withheld further down while isSsl() is true.
    boolean localCaFlag = MainFrameController.currentDevice().hasLocalCaOverride()
    || !MainFrameController.currentDevice().isLocalCaDisallowed();
    // Level 122 sets the numeric argument of most rebuilt items: -1 when accepted, -65536
    // otherwise. The Cloud Web Security class map checks level 231 instead, and the DCERPC and
    // Diameter class maps always pass -1.
    classMapsItem = new TreeItem(CLASS_MAPS_LABEL, OBJECTS_LABEL, true, acceptsLevel(122)? -1: -65536, "cfg_class_maps", ImageResources.classMapIcon);
    httpClassMapItem = new TreeItem("HTTP", CLASS_MAPS_LABEL, true, acceptsLevel(122)? -1: -65536, "http_class_map", ImageResources.classMapIcon);
    dcerpcClassMapItem = new TreeItem("DCERPC", CLASS_MAPS_LABEL, true, -1,
            "dcerpc_class_map", ImageResources.classMapIcon);
    diameterClassMapItem = new TreeItem("Diameter", CLASS_MAPS_LABEL, true, -1,
            "diameter_class_map", ImageResources.classMapIcon);
    cloudWebSecurityClassMapItem = new TreeItem("Cloud Web Security", CLASS_MAPS_LABEL, true, acceptsLevel(231)? -1: -65536, "scansafe_class_map", ImageResources.classMapIcon);
    sipClassMapItem = new TreeItem("SIP", CLASS_MAPS_LABEL, true, acceptsLevel(122)?-1 :-65536, "sip_class_map", ImageResources.classMapIcon);
    rtspClassMapItem = new TreeItem("RTSP", CLASS_MAPS_LABEL, true, acceptsLevel(122)? -1: -65536, "rtsp_class_map", ImageResources.classMapIcon);
    dcerpcInspectMapItem = new TreeItem("DCERPC", INSPECT_MAPS_LABEL, true, acceptsLevel(122)? -1:-65536, "dcerpc_inspect_map", ImageResources.inspectMapIcon);
    diameterInspectMapItem = new TreeItem("Diameter", INSPECT_MAPS_LABEL, true, acceptsLevel(122)? -1: -65536, "diameter_inspect_map", ImageResources.inspectMapIcon);
    esmtpInspectMapItem = new TreeItem("ESMTP", INSPECT_MAPS_LABEL, true, acceptsLevel(122)? -1: -65536, "esmtp_inspect_map", ImageResources.inspectMapIcon);
    regularExpressionsItem = new TreeItem("Regular Expressions", OBJECTS_LABEL, true, acceptsLevel(122) ?-1: -65536, "regex", ImageResources.regexIcon);
    // Collects entries in display order; the list is converted into the nodes array at the end of
    // the method.
    List items = new ArrayList();
    // Top-level entries pass null as the parent label, which makes buildRoot attach them to the
    // root node.
    items.add(new TreeItem(ACCESS_RULES_LABEL, null, true, -1, "access_rules", ImageResources.routingAccessGroupImage, new String[]
                  {
                    "Firewall Rules"
                  }
      )
    );
    // Two NAT variants share one label. With level 178 the entry uses SIMPLE_NAT_RULES_KEY and two
    // extra strings, and showRulesPanel builds a NatRulePanel2. Otherwise the entry uses
    // NAT_RULES_KEY and a third "NAT Exempt" string, and showRulesPanel builds a NatRulesPanel.
    if (acceptsLevel(178))
    {
      items.add(new TreeItem(NAT_RULES_LABEL, null, true, -1, SIMPLE_NAT_RULES_KEY,
              ImageResources.natBlueImage, new String[]
                      {

                              "Static NAT", "Dyanmic NAT"
                      }
              )
      );
      // A NAT panel cached under this label by an earlier build may be the other class if the
      // level has since changed. Removing it lets showRulesPanel create the matching class on the
      // next selection. Clearing selectedNode when it is the NAT node makes the next isSelectable
      // call return true at once instead of consulting a node tied to the evicted panel.
      ExpandableTablePanel existing = panelsByName.get(NAT_RULES_LABEL);
      if ((existing != null) &&(!(existing instanceof NatRulePanel2))) {
         panelsByName.remove(NAT_RULES_LABEL);
         if(selectedNode !=null && selectedNode.getLabel().equals(NAT_RULES_LABEL))
          selectedNode = null;
      }
    }
    else
    {
      // Mirror of the branch above for devices without level 178; any cached NAT panel that is not
      // a NatRulesPanel is evicted.
      items.add(new TreeItem(NAT_RULES_LABEL, null, true, -1, NAT_RULES_KEY,
              ImageResources.natBlueImage, new String[]
                      {

                              "Static NAT", "Dyanmic NAT",
                              "NAT Exempt"
                      }
              )
      );
      ExpandableTablePanel existing = panelsByName.get(NAT_RULES_LABEL);
      if ((existing != null) &&(!(existing instanceof NatRulesPanel))) {
        panelsByName.remove(NAT_RULES_LABEL);
        if(selectedNode !=null && selectedNode.getLabel().equals(NAT_RULES_LABEL))
          selectedNode = null;
      }
    }
    // Service Policy, AAA, Filter, Ethertype and Per-Session NAT rules are rule tables.
    // showRulesPanel creates and caches their panels, unlike most other entries, which get a new
    // page from getHandlerFor on every selection.
    items.add(new TreeItem(SERVICE_POLICY_RULES_LABEL, null, true, -1, SERVICE_POLICY_RULES_KEY,
            ImageResources.tableInspectionImage, new String[]
                    {
                            "Inspection Rules", "QoS Rules", "IPS Rules", "Connection Setting Rules"
                    }

            )
    );
    items.add(new TreeItem(AAA_RULES_LABEL, null, true, -1, AAA_RULES_KEY,
            ImageResources.aaaRulePropImage, new String[]
                    {
                            "Authentication Rules", "Authorization Rules", "Accounting Rules"
                    }

            )
    );
    // These pass literals equal to FILTER_RULES_LABEL, ETHERTYPE_RULES_LABEL, PUBLIC_SERVERS_LABEL
    // and URL_FILTERING_SERVERS_LABEL. showRulesPanel and getHandlerFor compare against the
    // constants, so the literal text must keep matching them.
    items.add(new TreeItem("Filter Rules", null, true, -1, "filter_rules",
            ImageResources.filterIcon)
    );
    items.add(new TreeItem("Ethertype Rules", null, true, 117901056, "ethertype_rules",
            ImageResources.routingAccessGroupImage)
    );
    items.add(new TreeItem("Public Servers", null, true, -1, "config_public_server",
    ImageResources.serverPublicImage)
    );
    items.add(new TreeItem("URL Filtering Servers", null, true, -1, "url_filtering",
  ImageResources.urlFilterImage)
    );
    // Only the numeric argument switches, on acceptsLevel(137); the label and the page opened stay
    // the same.
    items.add(new TreeItem(THREAT_DETECTION_LABEL, null, true, acceptsLevel(137) ? 219086848 : 218955776, "threat_detection", ImageResources.showRuleIcon)
  );
    items.add(new TreeItem(210, IDENTITY_OPTIONS_LABEL, null, true, -1, "identity_options", ImageResources.configurationImage, new String[]
            {
                    "Identity Options"
            }
    )
    );
    items.add(new TreeItem(223, IDENTITY_BY_TRUSTSEC_LABEL, null, true, -1, "trustSec_options", ImageResources.authPromptImage, new String[]
            {
                    "Identity by TrustSec"
            }
    )
    );

    // The botnet subtree is built only when acceptsLevel(145) holds. Each child names
    // BOTNET_TRAFFIC_FILTER_LABEL as its parent, so a child should not be added without this
    // parent entry, because buildRoot looks the parent up by that label.
    if (acceptsLevel(145))
    {
      items.add(new TreeItem(BOTNET_TRAFFIC_FILTER_LABEL, null, true, 16711680,
              BOTNET_TRAFFIC_FILTER_KEY, ImageResources.showRuleIcon.getImage(), new String[]
                      {
                              "Botnet Traffic Filter"
                      }
              )
      );
      items.add(new TreeItem(BOTNET_DATABASE_LABEL, BOTNET_TRAFFIC_FILTER_LABEL, true, 16711680,
              BOTNET_DATABASE_KEY, ImageResources.serverPublicImage, new String[]
                      {
                              "Botnet Traffic Filter Dynamic Database", "Dynamic Database"

                      }
              )
      );
      items.add(new TreeItem(BLACK_WHITE_LISTS_LABEL, BOTNET_TRAFFIC_FILTER_LABEL, true, 16711680,
              BLACK_WHITE_LISTS_KEY, ImageResources.eventListImage, new String[]
                      {
                              "Botnet Traffic Filter Black list", "blacklist", "black list",
                              "Botnet Traffic Filter White list", "whitelist", "white list"

                      }
              )
      );
      items.add(new TreeItem(DNS_SNOOPING_LABEL, BOTNET_TRAFFIC_FILTER_LABEL, true, 16711680,
              DNS_SNOOPING_KEY, ImageResources.tableInspectionImage, new String[]
                      {
                              "Botnet Traffic Filter DNS snooping", "DNS snooping"

                      }
              )
      );
      // "Traffic Settings" when acceptsLevel(146) holds, "Traffic Classification" otherwise. For
      // example, a device that accepts 145 but not 146 shows Traffic Classification under the
      // botnet node.
      String classificationLabel = TRAFFIC_CLASSIFICATION_LABEL;
      if (acceptsLevel(146))
        classificationLabel = TRAFFIC_SETTINGS_LABEL;
      items.add(new TreeItem(classificationLabel, BOTNET_TRAFFIC_FILTER_LABEL, true, 16711680, BOTNET_ENGINE_KEY,
              ImageResources.tableInspectionImage, new String[]
                      {
                              "Botnet Traffic Filter"
                      }
              )
      );
    }

    // objectsItem and networkObjectsItem are static final and are added again on every build.
    // buildRoot clears their children before reattaching, so repeated builds do not pile up
    // duplicates.
    items.add(objectsItem);
    items.add(networkObjectsItem);
    serviceGroupsItem = new TreeItem(acceptsLevel(169) ? "Service Objects/Groups" : "Service Groups", OBJECTS_LABEL, true, -1, "service_groups", ImageResources.tcpUdpImage)
    ;
    items.add(serviceGroupsItem);
    items.add(new TreeItem(210, LOCAL_USERS_LABEL, OBJECTS_LABEL, true, 851968, LOCAL_USERS_KEY,
            ImageResources.usersAccountImage)
    );
    items.add(new TreeItem(210, LOCAL_USER_GROUPS_LABEL, OBJECTS_LABEL, true, -1, LOCAL_USER_GROUPS_KEY,
            ImageResources.userGroupIcon, new String[] {"User Groups"}));
    items.add(new TreeItem(223, SECURITY_GROUP_OBJECT_GROUPS_LABEL, OBJECTS_LABEL, true, -1, SECURITY_GROUP_OBJECT_GROUPS_KEY, ImageResources.userGroupIcon, new String[] {SECURITY_GROUP_OBJECT_GROUPS_LABEL}));

    // Class map children: Cloud Web Security depends on isFeatureEnabled(231), and DCERPC and
    // Diameter on supportsFeature(312) and supportsFeature(318). The rest are always added, though
    // the SIP class map can be removed again further down.
    items.add(classMapsItem);
    if (MainFrameController.currentDevice().isFeatureEnabled(231))
     items.add(cloudWebSecurityClassMapItem);
    if (MainFrameController.currentDevice().supportsFeature(312))
      items.add(dcerpcClassMapItem);
    if (MainFrameController.currentDevice().supportsFeature(318))
      items.add(diameterClassMapItem);
    items.add(dnsClassMapItem);
    items.add(ftpClassMapItem);
    items.add(h323ClassMapItem);
    items.add(httpClassMapItem);
    items.add(imClassMapItem);
    items.add(rtspClassMapItem);
    items.add(sipClassMapItem);
    // Inspect map children are filtered by feature checks, multi-context mode and isSsl().
    // Diameter AVP needs both feature 318 and multi-context, GTP needs multi-context alone, and
    // SCTP needs feature 314 plus multi-context.
    items.add(inspectMapsItem);
    if(MainFrameController.currentDevice().isFeatureEnabled(231))
      items.add(cloudWebSecurityInspectMapItem);
    items.add(dcerpcInspectMapItem);
    if (MainFrameController.currentDevice().supportsFeature(318))
    {
      items.add(diameterInspectMapItem);
      if (MainFrameController.currentDevice().isMultiContext())
       items.add(diameterAvpInspectMapItem);
    }
    items.add(dnsInspectMapItem);
    items.add(esmtpInspectMapItem);
    items.add(ftpInspectMapItem);
    if(MainFrameController.currentDevice().isMultiContext())
      items.add(gtpInspectMapItem);
    items.add(h225InspectMapItem);
    // When isSsl() is true, the H.323, IPsec Pass Through, MGCP, RTSP and SCCP inspect maps are
    // left out, and the SIP choice below changes.
    if(!isSsl())
      items.add(h323InspectMapItem);
    items.add(httpInspectMapItem);
    items.add(imInspectMapItem);
    if(MainFrameController.currentDevice().isFeatureEnabled(180))
      items.add(ipOptionsInspectMapItem);
    if(!isSsl())
      items.add(ipsecPassThroughInspectMapItem);
    items.add(ipv6InspectMapItem);
    items.add(lispInspectMapItem);
    if(!isSsl())
      items.add(mgcpInspectMapItem);
    items.add(netbiosInspectMapItem);
    items.add(radiusAccountingInspectMapItem);
    if(!isSsl())
    {
      items.add(rtspInspectMapItem);
      items.add(sccpInspectMapItem);
    }
    if(MainFrameController.currentDevice().isFeatureEnabled(314) && MainFrameController.currentDevice().isMultiContext() )
       items.add(sctpInspectMapItem);
    // Without VPN, the SIP inspect map is added and the class map kept. With VPN and feature 288,
    // the inspect map is added and the class map removed. With VPN but without 288, only the class
    // map remains. The two conditions exclude each other, so the SIP inspect map is never added
    // twice.
    if(!isSsl())
      items.add(sipInspectMapItem);
    if (isSsl()&& MainFrameController.currentDevice().isFeatureEnabled(288)){
      items.add(sipInspectMapItem);
      items.remove(sipClassMapItem);
    }
    items.add(snmpInspectMapItem);
    items.add(regularExpressionsItem);
    items.add(tcpMapsItem);
    // Global Pools appears only without level 178. This matches showRulesPanel, which shows the
    // Global Pools side panel only for NAT Rules on such devices.
    if (!acceptsLevel(178))
    {

      items.add(globalPoolsItem);
    }
    items.add(timeRangesItem);
    // With level 172, TLS Proxy and CTL Provider belong to this Unified Communications subtree.
    // The complementary branch under Advanced adds them to Encrypted Traffic Inspection instead,
    // so each appears exactly once whichever way the check goes.
    if (acceptsLevel(172))
    {
      items.add(new TreeItem(UNIFIED_COMMUNICATIONS_LABEL, null, true, 16711680,
              "unified_communications", ImageResources.encryptedTrafficInspectionImage));
      if (acceptsLevel(169))
      {
        // Each Unified Communications child is added only when its own level check holds; these
        // use the constructor form without a numeric argument.
        items.add(new TreeItem(UNIFIED_COMMUNICATION_WIZARD_LABEL, UNIFIED_COMMUNICATIONS_LABEL,
                true, UNIFIED_COMMUNICATION_WIZARD_KEY, ImageResources.encryptedTrafficInspectionImage));
      }
      if (acceptsLevel(135))
      {
        items.add(new TreeItem(CTL_FILE_LABEL, UNIFIED_COMMUNICATIONS_LABEL, true,
                CTL_FILE_KEY, ImageResources.encryptedTrafficInspectionImage));
      }
      if (acceptsLevel(174))
      {
        items.add(new TreeItem(CTL_PROVIDER_LABEL, UNIFIED_COMMUNICATIONS_LABEL, true,
                16711680, CTL_PROVIDER_KEY, ImageResources.encryptedTrafficInspectionImage));
      }
      if (acceptsLevel(151))
        items.add(new TreeItem(MEDIA_TERMINATION_ADDRESS_LABEL, UNIFIED_COMMUNICATIONS_LABEL, true,
                MEDIA_TERMINATION_ADDRESS_KEY, ImageResources.encryptedTrafficInspectionImage));

      if (acceptsLevel(134))
      {
        items.add(new TreeItem(PHONE_PROXY_LABEL, UNIFIED_COMMUNICATIONS_LABEL, true, PHONE_PROXY_KEY,
                ImageResources.encryptedTrafficInspectionImage));
      }
      if (acceptsLevel(173))
      {
        items.add(new TreeItem(TLS_PROXY_LABEL, UNIFIED_COMMUNICATIONS_LABEL, true, 16711680,
                TLS_PROXY_KEY, ImageResources.encryptedTrafficInspectionImage));
      }
      if (acceptsLevel(168))
      {
        items.add(new TreeItem(UC_IME_PROXY_LABEL, UNIFIED_COMMUNICATIONS_LABEL, true, UC_IME_PROXY_KEY,
                ImageResources.encryptedTrafficInspectionImage));
      }
    }
    // Parent of the remaining settings entries below; its help key is "no_help".
    items.add(new TreeItem(ADVANCED_LABEL, null, true, -1, "no_help",
            ImageResources.advancePropImage)
    );
    items.add(new TreeItem(ANTI_SPOOFING_LABEL, ADVANCED_LABEL, true, 185273088, "advanced_anti_spoofing",
            ImageResources.advancePropImage)
    );
    // Runs exactly when the Unified Communications branch above does not, and supplies the older
    // placement of TLS Proxy and CTL Provider.
    if (!acceptsLevel(172))
    {
      items.add(new TreeItem(ENCRYPTED_TRAFFIC_INSPECTION_LABEL, ADVANCED_LABEL, true, 16711680,  "encrypted_traffic",
              ImageResources.encryptedTrafficInspectionImage));
      items.add(new TreeItem(TLS_PROXY_LABEL, ENCRYPTED_TRAFFIC_INSPECTION_LABEL, true, 16711680, TLS_PROXY_KEY,
              ImageResources.encryptedTrafficInspectionImage));
      items.add(new TreeItem(CTL_PROVIDER_LABEL, ENCRYPTED_TRAFFIC_INSPECTION_LABEL, true, 16711680, CTL_PROVIDER_KEY,
              ImageResources.encryptedTrafficInspectionImage));
    }
    // Certificate Management carries three spellings of "trustpoint" as extra strings; its two
    // certificate children are always present.
    items.add(new TreeItem(CERTIFICATE_MANAGEMENT_LABEL, ADVANCED_LABEL, true, -1, "certificates_info_about", ImageResources.certificateImage, new String[] {"trustpoint", "trust-point", "trust point"}));
    items.add(new TreeItem(IDENTITY_CERTIFICATES_LABEL, CERTIFICATE_MANAGEMENT_LABEL, true, -1, IDENTITY_CERTIFICATES_KEY, ImageResources.certManageImage));
    items.add(new TreeItem(CA_CERTIFICATES_LABEL, CERTIFICATE_MANAGEMENT_LABEL, true, -1, CA_CERTIFICATES_KEY, ImageResources.certManageImage));
    // All three local CA children name LOCAL_CERTIFICATE_AUTHORITY_LABEL as their parent, so the
    // group is added or left out as a whole by localCaFlag and isSsl().
    if(localCaFlag && !isSsl())
    {
      items.add(new TreeItem(LOCAL_CERTIFICATE_AUTHORITY_LABEL, CERTIFICATE_MANAGEMENT_LABEL, true, 589824, "local_ca_auth", ImageResources.certAuthorityImage));
      items.add(new TreeItem(CA_SERVER_LABEL, LOCAL_CERTIFICATE_AUTHORITY_LABEL, true, 589824, "local_ca_server_config", ImageResources.certAuthorityImage));
      items.add(new TreeItem(MANAGE_USER_DATABASE_LABEL, LOCAL_CERTIFICATE_AUTHORITY_LABEL, true, 589824, "manage_user_database", ImageResources.certAuthorityImage));
      items.add(new TreeItem(MANAGE_USER_CERTIFICATES_LABEL, LOCAL_CERTIFICATE_AUTHORITY_LABEL, true, 589824, "manage_user_cert", ImageResources.certAuthorityImage));
    }
    items.add(new TreeItem(FRAGMENT_LABEL, ADVANCED_LABEL, true, -1, FRAGMENT_KEY,
            ImageResources.fragmentImage)
    );
    items.add(new TreeItem(IP_AUDIT_LABEL, ADVANCED_LABEL, true, -65536, "properties_ip_audit",
            ImageResources.ipAuditAltImage)
    );
    items.add(new TreeItem(IP_AUDIT_POLICY_LABEL, IP_AUDIT_LABEL, true, -65536, "ip_audit_policy",
            ImageResources.ipAuditPolicyImage)
    );
    items.add(new TreeItem(IP_AUDIT_SIGNATURES_LABEL, IP_AUDIT_LABEL, true, -65536, IP_AUDIT_SIGNATURES_KEY,
            ImageResources.ipAuditSignImage)
    );
        items.add(new TreeItem(SUNRPC_SERVER_LABEL, ADVANCED_LABEL, true, -1, "advanced_rpc_server",
            ImageResources.rpcServerImage)
    );
    items.add(new TreeItem(TCP_OPTIONS_LABEL, ADVANCED_LABEL, true, -1, TCP_OPTIONS_KEY,
            ImageResources.tcpOptionImage)
    );
    items.add(new TreeItem(GLOBAL_TIMEOUTS_LABEL, ADVANCED_LABEL, true, -1, "advanced_timeouts",
                    ImageResources.timeAltImage, new String[]
                    {
                            "Timeouts, Global"
                    }
            )
    );
    items.add(new TreeItem(VIRTUAL_ACCESS_LABEL, ADVANCED_LABEL, true, -1, VIRTUAL_ACCESS_KEY,
            ImageResources.telnetImage)
    );
    items.add(new TreeItem(ACL_MANAGER_LABEL, ADVANCED_LABEL, true, -1, ACL_MANAGER_KEY,
            ImageResources.routingAccessGroupImage)
    );
    // Added only with supportsFeature(271). When leaving this node with unapplied changes,
    // isSelectable prompts even if the other conditions for the prompt do not hold.
    if(MainFrameController.currentDevice().supportsFeature(271))
    {
      items.add(new TreeItem(CONFIGURATION_SESSION_MANAGER_LABEL, ADVANCED_LABEL, true, -1, CONFIGURATION_SESSION_MANAGER_KEY,
              ImageResources.routingAccessGroupImage)
      );
    }
    items.add(new TreeItem(STANDARD_ACL_LABEL, ADVANCED_LABEL, true, -1, STANDARD_ACL_KEY, ImageResources.routingAccessGroupImage, new String[] { "Standard ACLs" }) );

  // Each remaining Advanced entry past this point depends on its own supportsFeature check, except
  // Per-Session NAT Rules, which is always added.
  if (MainFrameController.currentDevice().supportsFeature(235))
    {
      items.add(new TreeItem(ASA_CX_AUTH_PROXY_LABEL, ADVANCED_LABEL, true, -1, ASA_CX_AUTH_PROXY_KEY,
              ImageResources.tcpOptionImage));
    }
    items.add(new TreeItem(PER_SESSION_NAT_RULES_LABEL, ADVANCED_LABEL, true, -1, PER_SESSION_NAT_RULES_KEY,
            ImageResources.routingAccessGroupImage, new String[] { "Per-session NAT" }));
    if(MainFrameController.currentDevice().supportsFeature(292))
    {
      items.add(new TreeItem(PAT_PORT_BLOCK_ALLOCATION_LABEL, ADVANCED_LABEL, true, -1, PAT_PORT_BLOCK_ALLOCATION_KEY,
  ImageResources.routingAccessGroupImage, new String[] { "PAT Block Allocation" }));
    }
    if(MainFrameController.currentDevice().supportsFeature(328))
    {
       items.add(new TreeItem(OFFLOAD_ENGINE_LABEL, ADVANCED_LABEL, true, -1, OFFLOAD_ENGINE_KEY,
   ImageResources.routingAccessGroupImage, new String[] { "Offload Engine" }));
    }
    // findItemByPath searches this array, so an entry left out above cannot be found by location
    // either.
    nodes = 
      (TreeItem[])items.toArray(new TreeItem[items.size()]);
  }

  /**
   * Reads the VPN state of the current device on every call; several inspect maps and the local CA
   * subtree depend on it.
   */
  private boolean isSsl() {
    return MainFrameController.currentDevice().isVpnEnabled();
  }

  /**
   * Rebuilds the tree and keeps the user's place: the selected key is captured, the model root is
   * replaced, previously expanded items are expanded again, and the selection is then restored.
   */
  @Override
  public void setItems(Object[] items)
  {
    // Captured before setRoot, because replacing the model root can discard the tree's current
    // selection.
    String location = tree.getSelectedKey();
    TreeItem root = buildRoot(items);
    ((DefaultTreeModel)tree.getModel()).setRoot(root);
    TreeItem item;
    // Selection callbacks raised while expanding see expandingTree set, so onNodeSelected does not
    // consume a BrowseHistory segment for them.
    this.expandingTree = true;
    for (int i = 0; i < items.length; ++i)
    {
      item = (TreeItem)items[i];
      if (!item.isExpanded())
        continue;
      tree.expandPath(tree.findPath(item.getPath()));
    }
    this.expandingTree = false;
    // Selection is restored only when something was selected and BrowseHistory is not busy; a
    // history navigation in progress chooses the node itself.
    if ((location != null) && (!(BrowseHistory.isBusy())))
    {
      // An exact hit re-selects the same location. Otherwise only the last '!'-separated segment
      // is dropped and that parent is selected: a missing "A!B!C" becomes "A!B". A location with
      // no '!' falls back to the root.
      if (findItemByPath(location) != null)
      {
        selectPath(location);
      }
      else
      {
        int separatorIndex = location.lastIndexOf('!');
        if (separatorIndex < 0)
        {
          tree.setSelectionPath(root.findPath());
          return;
        }
        String parentLocation = location.substring(0, separatorIndex);
        TreePath parentPath = tree.findPath(parentLocation);
        tree.setSelectionPath(parentPath);
      }
    }
  }

  /**
   * Turns the item array into a fresh tree and returns its root; items that fail the level or
   * state checks are not attached.
   */
  @Override
  protected TreeItem buildRoot(Object[] items)
  {
    // A null panel name becomes an empty string, so neither the root's label nor its path is null.
    String name = getName();
    if (name == null)
      name = "";
    TreeItem root = new TreeItem(name, null);
    root.setPath(rootPrefix + name);
    int flags = getRequiredFlags();
    // Items are static or reused between calls, so their old children are cleared first. Without
    // this, each rebuild would append the same children again.
    for (int i = 0; i < items.length; ++i)
    {
      ((TreeItem)items[i]).clearChildren();
    }
    // An item is dropped when its index is non-negative and not accepted by acceptsLevel, or when
    // its state is nonzero and lacks any bit of flags. For example, with flags 6, state 2 gives 2
    // & 6 = 2, not 6, so the item is dropped; state 7 gives 6 and is kept; state 0 is always kept.
    for (int i = 0; i < items.length; ++i)
    {
      TreeItem item2 = (TreeItem)items[i];
      // Skip items whose required level is not accepted or whose state flags do not match
      if (((item2.getIndex2() >= 0) && (!(acceptsLevel(item2.getIndex2())))) || ((item2.getState() != 0) && ((item2.getState() & flags) != flags)))
      {
        continue;
      }
      // A null subtitle puts the item under the root; otherwise findNode searches the same items
      // array for the parent by that label.
      if (item2.getSubtitle() == null)
      {
        root.addChild(item2);
      }
      else
      {
        TreeItem subroot = findNode(items, item2.getSubtitle());
        subroot.addChild(item2);
      }
    }
    return root;
  }

  /**
   * Linear search of nodes that returns the first item whose path ends with location, or null.
   * Matching is by suffix, so a location that ends several paths resolves to the earliest entry in
   * nodes. setItems uses it to check whether the old selection still exists, and showNode uses it
   * to decide whether to swap the detail panel.
   */
  private TreeItem findItemByPath(String location)
  {
    for (TreeItem node : nodes)
    {
      if (node.getPath().endsWith(location))
      {
        return node;
      }
    }
    return null;
  }

  /**
   * Locking calls setAccessRulesEnabled(false) only when Access Rules is the selected node, and
   * does nothing when nothing is selected. Unlocking always calls setAccessRulesEnabled(true).
   */
  public void setAccessRulesLocked(boolean locked) {
    if (locked)
    {
      if (this.selectedNode == null)
        return;
      if (this.selectedNode.getLabel().equals(ACCESS_RULES_LABEL))
        setAccessRulesEnabled(false);
    }
    else
    {
      setAccessRulesEnabled(true);
    }
  }

  /**
   * The flag goes unchanged to setHitCounterPaused on the cached Access Rules panel; nothing
   * happens until showRulesPanel has created that panel. The cast holds because showRulesPanel
   * stores only an AccessRulesPanel under ACCESS_RULES_LABEL.
   */
  public void setAccessRulesEnabled(boolean enabled)
  {
    AccessRulesPanel accessRules = (AccessRulesPanel)this.panelsByName.get(ACCESS_RULES_LABEL);
    if (accessRules != null)
      accessRules.setHitCounterPaused(enabled);
  }

  /**
   * Called with the node about to be selected; returning false keeps the current node. The move is
   * always allowed when nothing is selected yet or the same node is chosen again.
   */
  @Override
  public boolean isSelectable(TreeItem next)
  {
    if (this.selectedNode == null)
      return true;
    if (next == this.selectedNode)
      return true;
    // This Access Rules toggle runs before the dirty check, so it takes effect even when the move
    // is refused later in this method.
    if (this.selectedNode.getLabel().equals(ACCESS_RULES_LABEL))
      setAccessRulesEnabled(true);
    else if (next.getLabel().equals(ACCESS_RULES_LABEL))
      setAccessRulesEnabled(false);
    // With no unapplied changes, the move skips both the prompt and page validation.
    if (!(this.dirty))
      return true;
    // The prompt appears when the current node's component is enabled and the batchCLI preference
    // is off, or whenever the current node is Configuration Session Manager.
    if ( (( isComponentEnabled(this.selectedNode.getLabel())) && (!(UserPreferences.getBoolean("batchCLI")))) ||(selectedNode.getLabel().equals(CONFIGURATION_SESSION_MANAGER_LABEL))){

      int choice = FrameDialog.showOptionDialog(this, "Unapplied Changes", ValidationMessages.unappliedChangesWarning, 1, "Apply Changes", "Discard Changes", "Cancel", null, null);
      // RESULT_OK marks an apply as pending and hides search; if the apply is still pending
      // afterwards, the move is refused. Any result other than RESULT_OK or RESULT_CANCEL refuses.
      // RESULT_CANCEL shows search again and continues to validation.
      if (choice == FrameDialog.RESULT_OK)
      {
        MainFrameController.getInstance().setConfigApplyPending(true);
        hideSearch();
        if (MainFrameController.getInstance().isConfigApplyPending())
          return false;
      }
      else
      {
        if (choice != FrameDialog.RESULT_CANCEL)
          return false;

        showSearch();
      }
    }
    // An invalid page blocks the move. Otherwise the current page gets onUpdate before the move is
    // allowed.
    if (!(this.contentPanel.isPageValid()))
      return false;

    this.contentPanel.getPage().onUpdate();
    return true;
  }

  /**
   * Also refreshes the look and feel of cached rule panels. Panels with no parent are outside the
   * component tree that Swing walks, so they are updated here directly.
   */
  @Override
  public void updateUI()
  {
    super.updateUI();
    // panelsByName is set by its field initializer, which runs only after the superclass
    // constructor, so a call made before then sees null.
    if (this.panelsByName == null)
      return;
    for (ExpandableTablePanel panel : panelsByName.values())
    {
      if (panel.getParent() == null)
        SwingUtilities.updateComponentTreeUI(panel);
    }
  }

  /**
   * Rule table panels keyed by tree label, filled lazily by showRulesPanel and evicted only by the
   * NAT check in buildNodes. sidePanelsByName holds the side browsers keyed by the panel names
   * used in showSidePanel.
   */
  private HashMap<String, ExpandableTablePanel> panelsByName = new HashMap();
  private HashMap<String, AccessRulePanel> sidePanelsByName = new HashMap();

  /**
   * After the superclass load, every cached rule panel is given the new config and every side
   * panel is refreshed with it. Panels not created yet read MainFrameController.currentDevice()
   * when showRulesPanel or showSidePanel builds them.
   */
  @Override
  public void load(Firewall config, boolean reload)
  {
    super.load(config, reload);
    for (ExpandableTablePanel panel : this.panelsByName.values())
    {
      panel.setFirewall(config);
    }
    for (AccessRulePanel panel : this.sidePanelsByName.values())
    {
      panel.onRefresh(config);
    }
  }

  /**
   * Hiding only asks the frame to hide the named panel and returns null without creating anything.
   * Showing creates the panel on first use, caches it, and makes it visible.
   */
  private AccessRulePanel showSidePanel(String name, boolean show)
  {
    if (!(show) )
    {
      MainFrameController.getInstance2().getFrame().setPanelVisible(name, false);
      return null;
    }
    AccessRulePanel sidePanel = this.sidePanelsByName.get(name);
    if (sidePanel == null)
    {
      // An unrecognised name leaves sidePanel null, so nothing is cached or added; the frame is
      // still asked to show that name, and null is returned.
      if (name.equals("Addresses"))
      {
        // IPv6 is enabled for a device in primary state or one that accepts level 139, which
        // selects 1536 instead of 512. getHandlerFor repeats the same rule for the network object
        // and ACL manager pages.
        boolean enableIPv6 = (MainFrameController.currentDevice().isPrimaryState() || (acceptsLevel(139)));
        sidePanel = new AddressObjectBrowser(enableIPv6 ? 1536 : 512, 2887927, true, this.context, false);

        sidePanel.setDragEnabled(true);
      }
      else if (name.equals("Services"))
      {
        sidePanel = new ServiceBrowserPanel(this.context);
        sidePanel.setDragEnabled(true);
      }
      else if (name.equals("Time Ranges"))
      {
        sidePanel = new TimeRangePanel(true, this.context);
      }
      else if (name.equals("Global Pools"))
      {
        sidePanel = new AddressPoolPanel(this.context);
      }
      // A new side panel is refreshed and added to its frame exactly once; later calls find it in
      // the cache and only change its visibility.
      if (sidePanel != null)
      {
        this.sidePanelsByName.put(name, sidePanel);
        sidePanel.onRefresh(MainFrameController.currentDevice());
        MainFrameController.getInstance2().getFrame().getFrame2(name).getContentPane().add(sidePanel);
      }
    }
    MainFrameController.getInstance2().getFrame().setPanelVisible(name, true);
    return sidePanel;
  }

  /**
   * Returns the helper page of the cached or newly created rule table for a label, and shows or
   * hides the side browsers that go with it. For any label that is not a rule table it returns
   * null after hiding all four side panels.
   */
  private Page showRulesPanel(String selected)
  {
    ExpandableTablePanel panel = this.panelsByName.get(selected);
    if (panel == null)
    {
      if (selected.equals(ACCESS_RULES_LABEL))
      {
        panel = new AccessRulesPanel(this.contentPanel, this.context);
      }
      else if (selected.equals(AAA_RULES_LABEL))
      {
        panel = new AaaRulesPanel(this.contentPanel, this.context);
      }
      else if (selected.equals(SERVICE_POLICY_RULES_LABEL))
      {
        panel = new PolicyRulesPanel(this.contentPanel, this.context);
      }
      else if (selected.equals(NAT_RULES_LABEL))
      {
        // Uses the same acceptsLevel(178) test that buildNodes uses to choose the NAT entry, so
        // the panel class agrees with the eviction check there.
        if (this.acceptsLevel(178))
          panel = new NatRulePanel2(this.contentPanel, this.context);
        else
          panel = new NatRulesPanel(this.contentPanel, this.context);
      }
      else if (selected.equals(FILTER_RULES_LABEL))
      {
        panel = new FilterRulesPanel(this.contentPanel, this.context);
      }
      else if (selected.equals(ETHERTYPE_RULES_LABEL))
      {
        panel = new EtherRulesPanel(this.contentPanel, this.context);
      }
      else if (selected.equals(PER_SESSION_NAT_RULES_LABEL))
      {
        panel = new SessionNatRulesPanel(this.contentPanel, this.context);
      }
      // Only rule table labels produce a panel; a new panel gets the current device before it is
      // cached.
      if (panel != null)
      {
        panel.setFirewall(MainFrameController.currentDevice());
        this.panelsByName.put(selected, panel);
      }
    }
    // Side panels appear only when the browse history host location ends with this label.
    // Otherwise all four are hidden, which also happens for every non-rule page that getHandlerFor
    // looks up.
    if ((panel != null) && (BrowseHistory.getHostLocation().endsWith(selected)))
    {
      showSidePanel("Addresses", true);
      // The cast holds because showSidePanel creates a ServiceBrowserPanel for "Services".
      ServiceBrowserPanel services = (ServiceBrowserPanel)showSidePanel("Services", true);
      // Service filter flags: 1535 for Access Rules at level 169, 3072 for NAT Rules at level 178,
      // and 511 in every other case. Access Rules below level 169 therefore also gets 511.
      if ((selected.equals(ACCESS_RULES_LABEL)) && (this.acceptsLevel(169)))
        services.setFlags(1535);
      else
        services.setFlags((selected.equals(NAT_RULES_LABEL) && (acceptsLevel(178))) ? 3072 : 511);

      services.onRefresh(MainFrameController.currentDevice());
      // Time Ranges is hidden only for NAT Rules, and Global Pools is shown only for NAT Rules
      // without level 178. For example, NAT Rules at level 178 shows Addresses and Services with
      // flags 3072 and hides both of the others.
      showSidePanel("Time Ranges", !(selected.equals(NAT_RULES_LABEL)));
      showSidePanel("Global Pools", (selected.equals(NAT_RULES_LABEL)) && (!(acceptsLevel(178))));
    }
    else
    {
      showSidePanel("Addresses", false);
      showSidePanel("Services", false);
      showSidePanel("Time Ranges", false);
      showSidePanel("Global Pools", false);
    }
    // A null result tells getHandlerFor to keep looking for a page.
    if (panel != null)
      return panel.getHelper();
    return null;
  }

  /**
   * Resolves a node to its page in this order: the superclass handler, cached rule tables, label
   * matches, identity matches against the static items, the DynamicMenu locator, and finally
   * createTreeHandler. Except for the rule tables, each match builds a new page on every call,
   * which is why showNode usually sees a page different from the one shown.
   */
  @Override
  public Page getHandlerFor(TreeItem node)
  {
    String label = node.getLabel();
    Page page = super.getHandlerFor(node);
    if (page == null)
    {
      page = showRulesPanel(label);
    }
    if (page != null)
    {
      return page;
    }
    if (label.equals(PUBLIC_SERVERS_LABEL))
    {
      if (acceptsLevel(169))
        return new PublicServerListPanel(this.contentPanel, this.context);
      else
        return new PublicServerPanel(this.contentPanel, this.context);
    }
    if (label.equals(ANTI_SPOOFING_LABEL))
    {
      return new ToggleTablePanel(this.contentPanel, this.context);
    }

    if (label.equals(UNIFIED_COMMUNICATION_WIZARD_LABEL))
    {
      return new SimpleConfigPage(this.contentPanel, this.context);
    }

    if (label.equals(TLS_PROXY_LABEL))
    {
      return new TlsProxyListPanel2(this.contentPanel, this.context);
    }
    if (label.equals(PHONE_PROXY_LABEL))
    {
      return new PhoneProxyPanel(this.contentPanel, this.context);
    }
    if (label.equals(MEDIA_TERMINATION_ADDRESS_LABEL))
    {
      return new MediaTerminationPanel(this.contentPanel, this.context);
    }
    if (label.equals(CTL_FILE_LABEL))
    {
      return new CtlFilePanel2(this.contentPanel, this.context);
    }
    if (label.equals(CTL_PROVIDER_LABEL))
    {
      return new ClientDetailsPage(this.contentPanel, this.context);
    }
    if (label.equals(UC_IME_PROXY_LABEL))
    {
      return new UcImeController(this.contentPanel, this.context);
    }
    if (label.equals(CA_CERTIFICATES_LABEL))
    {
      return new CaCertController(this.contentPanel, this.context);
    }
    if (label.equals(IDENTITY_CERTIFICATES_LABEL))
    {
      return new CertificatePanel2(this.contentPanel, this.context, 2, IDENTITY_CERTIFICATE_HELP);
    }
    if (label.equals(CA_SERVER_LABEL))
     {
       return new VpnTabPanel(this.contentPanel, this.context);
     }

    if (label.equals(MANAGE_USER_CERTIFICATES_LABEL)) {
      return new CertServerPanel(this.contentPanel, this.context);
    }
        if (label.equals(MANAGE_USER_DATABASE_LABEL)) {
        return new LocalCaUsers(this.contentPanel, this.context);
    }

    if (label.equals(FRAGMENT_LABEL))
    {
      return new FragmentPanel2(this.contentPanel, this.context);
    }
    if (label.equals(IP_AUDIT_POLICY_LABEL))
    {
      return new IdsPolicyPanel(this.contentPanel, this.context);
    }
    if (label.equals(IP_AUDIT_SIGNATURES_LABEL))
    {
      return new TransferListPanel(this.contentPanel, this.context);
    }

    if (label.equals(SUNRPC_SERVER_LABEL))
    {
      return new NamedInterfacePanel(this.contentPanel, this.context);
    }
    if (label.equals(TCP_OPTIONS_LABEL))
    {
      return new TcpSettingsPanel(this.contentPanel, this.context);
    }
    if (label.equals(GLOBAL_TIMEOUTS_LABEL))
    {
      return new AdvancedTimeoutsPanel(this.contentPanel, this.context);
    }

    if (label.equals(THREAT_DETECTION_LABEL))
    {
      return new ThreatShunPanel(this.contentPanel, this.context);
    }
    if (label.equals(IDENTITY_OPTIONS_LABEL))
    {
      return new ServicesConfigPanel(this.contentPanel, this.context);
    }
    if (label.equals(IDENTITY_BY_TRUSTSEC_LABEL))
    {
      return new TrustSecPanel(this.contentPanel, this.context);
    }
    // DynamicDatabaseController is given mode 2 when acceptsLevel(144) holds and mode 1 otherwise.
    if (label.equals(BOTNET_DATABASE_LABEL))
    {
      if (acceptsLevel(144))
        return new DynamicDatabaseController(this.contentPanel, this.context, 2);
      else
        return new DynamicDatabaseController(this.contentPanel, this.context, 1);
    }
    if (label.equals(BLACK_WHITE_LISTS_LABEL))
    {
      return new BotnetListsPage(this.contentPanel, this.context);
    }
    if (label.equals(DNS_SNOOPING_LABEL))
    {
      return new DnsListController(this.contentPanel, this.context);
    }
    if ((label.equals(TRAFFIC_CLASSIFICATION_LABEL)) || (label.equals(TRAFFIC_SETTINGS_LABEL)))
    {
      return new BotnetEnginePage(this.contentPanel, this.context);
    }
    if (label.equals(URL_FILTERING_SERVERS_LABEL))
    {
      return new UrlFilterPanel(this.contentPanel, this.context);
    }
    if (label.equals(VIRTUAL_ACCESS_LABEL))
    {
      return new AccessServersPanel(this.contentPanel, this.context);
    }
    if (label.equals(ASA_CX_AUTH_PROXY_LABEL))
    {
      return new PortNumberPanel(this.contentPanel, this.context);
    }
    if (label.equals(LOCAL_USERS_LABEL))
    {
      return new UserAccountPanel(this.contentPanel, this.context);
    }
    if (label.equals(LOCAL_USER_GROUPS_LABEL))
    {
      return new UserGroupPanel(this.contentPanel, this.context).getGroupHandler();
    }
    if (label.equals(SECURITY_GROUP_OBJECT_GROUPS_LABEL))
    {
      return new SecurityGroupPanel(this.contentPanel, this.context).getController();
    }
    // Class and inspect map items are compared with equalsItem because their labels repeat across
    // the two parents.
    if (node.equalsItem(dnsClassMapItem))
      return new DnsInspection(this.contentPanel, this.context);
    if (node.equalsItem(h323ClassMapItem))
      return new H323InspectMapType(this.contentPanel, this.context);
    if (node.equalsItem(httpClassMapItem))
      return new HttpMapPage(this.contentPanel, this.context);
    if (node.equalsItem(dcerpcClassMapItem))
      return new DcerpcPolicyMap(this.contentPanel, this.context);
    if (node.equalsItem(diameterClassMapItem))
      return new DiameterProtocolMapPanel(this.contentPanel, this.context);
    if(node.equalsItem(imClassMapItem))
      return new ImInspectMapTab(this.contentPanel, this.context);
    if(node.equalsItem(rtspClassMapItem))
      return new RtspInspectionPolicy(this.contentPanel, this.context);
    if(node.equalsItem(cloudWebSecurityClassMapItem))
      return new ScansafeInspectPolicyPanel(this.contentPanel, this.context);
    if(node.equalsItem(sipClassMapItem))
      return new SipPolicyModule(this.contentPanel, this.context);
    if(node.equalsItem(ftpClassMapItem))
      return new FtpProtocol(this.contentPanel, this.context);
    if(node.equalsItem(dcerpcInspectMapItem))
      return new DcerpcPolicy(this.contentPanel, this.context);
    if(node.equalsItem(diameterInspectMapItem))
     return new DiameterInspectMapEditor(this.contentPanel, this.context);
    if(node.equalsItem(dnsInspectMapItem))
       return new DnsInspectPanel(this.contentPanel, this.context);
    if(node.equalsItem(esmtpInspectMapItem))
       return new EsmtpInspectPanel(this.contentPanel, this.context);
    // FTP, GTP and MGCP each switch to a different page class when
    // AsdmDeviceUtils.getFirewallType() equals this literal. Calling equals on the literal also
    // handles a null type without an exception.
    if(node.equalsItem(ftpInspectMapItem))
    {
      if("FWSM".equals(AsdmDeviceUtils.getFirewallType()))
      {
        return new FtpMapTab(this.contentPanel, this.context);
      }
      else
      {
        return new FtpTabFactory(this.contentPanel, this.context);
      }
    }
    if(node.equalsItem(gtpInspectMapItem))
    {
      if("FWSM".equals(AsdmDeviceUtils.getFirewallType()))
      {
        return new MapController(this.contentPanel, this.context);
      }
      else
      {
        return new GtpInspectionPage(this.contentPanel, this.context);
      }

    }
    if(node.equalsItem(h225InspectMapItem))
       return new H225MapListTab(this.contentPanel, this.context);
    if(node.equalsItem(h323InspectMapItem))
       return new H323InspectionGroup(this.contentPanel, this.context);
    // The else belongs to the inner if; both branches return, so an HTTP inspect node never falls
    // through to later checks.
    if (node.equalsItem(httpInspectMapItem))
      if(acceptsLevel(122))
        return new HttpMatchFactory(this.contentPanel, this.context);
      else
        return new HttpMapRulesPanel(this.contentPanel, this.context);
    if(node.equalsItem(imInspectMapItem))
      return new ImInspectFactory(this.contentPanel, this.context);
    if(node.equalsItem(sctpInspectMapItem))
      return new SctpSettingsPanel(this.contentPanel, this.context);
    if(node.equalsItem(ipOptionsInspectMapItem))
      return new IpOptionsMapManager(this.contentPanel, this.context);
    if(node.equalsItem(ipsecPassThroughInspectMapItem))
      return new IpsecPassThruItem(this.contentPanel, this.context);
    if(node.equalsItem(lispInspectMapItem))
      return new LispInspectFactory(this.contentPanel, this.context);
    if(node.equalsItem(mgcpInspectMapItem))
    {
      if("FWSM".equals(AsdmDeviceUtils.getFirewallType()))
      {
        return new MgcpMapListPage(this.contentPanel, this.context);
      }
      else
      {
        return new MgcpMapType(this.contentPanel, this.context);
      }
    }
    if(node.equalsItem(netbiosInspectMapItem))
      return new NetbiosInspectTab(this.contentPanel, this.context);
    if(node.equalsItem(radiusAccountingInspectMapItem))
      return new RadiusAccountingNode(this.contentPanel, this.context);
    if(node.equalsItem(cloudWebSecurityInspectMapItem))
      return new CloudWebSecurityTab(this.contentPanel, this.context);
    // SIP inspect maps use SipInspectPolicy at level 122 and SipMapListPanel otherwise, the same
    // level that sets the numeric argument of the rebuilt items.
    if(node.equalsItem(sipInspectMapItem))
    {
      if(acceptsLevel(122))
        return new SipInspectPolicy(this.contentPanel, this.context);
      else
        return new SipMapListPanel(this.contentPanel, this.context);
    }
    if(node.equalsItem(sccpInspectMapItem))
      return new SkinnyInspectMapEditor(this.contentPanel, this.context);
    if(node.equalsItem(snmpInspectMapItem))
      return new SnmpMapPage(this.contentPanel, this.context);
    if(node.equalsItem(diameterAvpInspectMapItem))
      return new AvpMapView(this.contentPanel, this.context);
    if(node.equalsItem(rtspInspectMapItem))
      return new RtspInspectMapPolicy(this.contentPanel, this.context);
    if(node.equalsItem(ipv6InspectMapItem))
      return new Ipv6InspectEditor(this.contentPanel, this.context);
    if(node.equalsItem(tcpMapsItem))
       return new TcpMapPage(this.contentPanel, this.context);
    if(node.equalsItem(regularExpressionsItem))
       return new RegexClassManagerPanel(this.contentPanel, this.context);
    // A child of a DynamicMenu is resolved by recursively getting its parent's page, treating it
    // as a ResourceLocator, and locating this node's label in it.
    if (node.getParent() instanceof DynamicMenu)
        return ((ResourceLocator)getHandlerFor((TreeItem)node.getParent())).locate(label);
    if (node.equalsItem(networkObjectsItem))
    {
      boolean enableIPv6 = (MainFrameController.currentDevice().isPrimaryState()) || (acceptsLevel(139));
      return new AddressObjectBrowser(enableIPv6 ? 1536 : 512, 2887927, contentPanel, context).getController();
    }
    // Base service flags 504, plus 1024 with level 169 and 2048 with level 178. With both levels
    // the result is 504 | 1024 | 2048 = 3576.
    if(node.equalsItem(serviceGroupsItem))
    {
      int flags = 504;
      if(acceptsLevel(169))
        flags |= 1024;
      if (acceptsLevel(178))
          flags |= 2048;
      return new ServiceBrowserPanel(flags, contentPanel, context).getServiceSelector();
    }
    if(node.equalsItem(timeRangesItem))
       return new TimeRangePanel(this.contentPanel, this.context).getController();
    if(node.equalsItem(globalPoolsItem))
       return new AddressPoolPanel(this.contentPanel, this.context).getController();
    if(label.equals(ACL_MANAGER_LABEL))
    {
      boolean enableIPv6 = (MainFrameController.currentDevice().isPrimaryState()) || (acceptsLevel(139));
      return new AclManagerDialog(this.contentPanel, this.context, (enableIPv6 ? 1536 : 512)).getHelper();
    }
    if(label.equals(CONFIGURATION_SESSION_MANAGER_LABEL))
    {
      return new AccessRulePage(this.contentPanel, this.context);
    }
    if(label.equals(STANDARD_ACL_LABEL))
    {
      return new StandardAclPanel(this.contentPanel, this.context).getHelper();
    }
    if(label.equals(PAT_PORT_BLOCK_ALLOCATION_LABEL))
      return new PatPortBlockPanel(this.contentPanel, this.context);
    if(label.equals(OFFLOAD_ENGINE_LABEL))
      return new OffloadEnginePanel(this.contentPanel, this.context);
    // Used when no rule, label or identity match applies.
    return super.createTreeHandler(node);
  }

  /**
   * Shows the node, advances a pending BrowseHistory navigation, hides Apply in system view,
   * updates the navigation state, and sets the help topic.
   */
  @Override
  public void onNodeSelected(TreeItem node)
  {
    showNode(node);
    // While a history navigation is running, the next path segment goes to the page if it handles
    // locations. Otherwise the load is reported complete with that segment, which may be null.
    if ((!(this.expandingTree)) && (BrowseHistory.isBusy()))
    {
      String segment = BrowseHistory.nextPathSegment();
      if ((segment != null) && (this.contentPanel.getPage() instanceof BrowserCallback))
        ((BrowserCallback)this.contentPanel.getPage()).showLocation(segment);
      else
        BrowseHistory.onLoadComplete(segment);
    }
    // In system view, only a ClusterPanel handler keeps the Apply button visible.
    if ((MainFrameController.getInstance2().isSystemView()) && (!(getCurrentHandler() instanceof ClusterPanel)))
    {
      this.contentPanel.getApplyButton().setVisible(false);
    }
    MainFrameController.getInstance2().getConfigPage().updateNavigationState();
    Page page = getCurrentHandler();
    // A page that provides its own help page sets the topic; otherwise the node's tooltip is used.
    if (page instanceof HelpPageProvider)
      HelpContext.setHelpTopic(((HelpPageProvider)page).getPage());
    else
      HelpContext.setHelpTopic(node.getTooltip());
  }

  /**
   * Switches the content area to the page for a node and records it as current with setCurrent.
   */
  @Override
  public void showNode(TreeItem node)
  {
    Page page = getHandlerFor(node);
    // refreshContentView reads contentPanel.getPage() before showPage runs, so onOpen2 reaches the
    // outgoing page, not the new one.
    if (page != this.contentPanel.getPage()) {
        refreshContentView();
    }
    setCurrent(node.getPath(), page);
    // The detail panel is rebuilt only for nodes found in nodes. Other nodes still become current
    // but leave the displayed content as it was.
    if (findItemByPath(node.getPath()) != null)
    {
        this.detailPanel.setVisible(false);
        this.detailPanel.removeAll();
        this.detailPanel.add(this.contentPanel);
        this.contentPanel.showPage(node.getLabel(), page);
        this.detailPanel.validate();
        this.detailPanel.setVisible(true);
        // Apply is enabled exactly when the current device reports unapplied modifications.
        this.contentPanel.getApplyButton().setEnabled(MainFrameController.currentDevice().isModified());
    }
  }

  /**
   * Hides all four side browsers and lets the outgoing page run onOpen2 before the superclass
   * clears the panel.
   */
  @Override
  public void clearPanel()
  {
    showSidePanel("Addresses", false);
    showSidePanel("Services", false);
    showSidePanel("Time Ranges", false);
    showSidePanel("Global Pools", false);
    refreshContentView();
    super.clearPanel();
  }

  /**
   * After the superclass navigates, a table page is told its table changed so it can refresh what
   * it shows.
   */
  @Override
  public void showLocation(String location)
  {
    super.showLocation(location);
    if ((getCurrentHandler().createContent() instanceof ExpandableTablePanel))
    {
      ExpandableTablePanel panel = (ExpandableTablePanel)getCurrentHandler().createContent();
      panel.onTableChanged();
    }
  }

  /**
   * Only pages that are PanelControllers react; any other page is left alone.
   */
  private void refreshContentView()
  {
    Page page = this.contentPanel.getPage();
    if (page instanceof PanelController)
      ((PanelController)page).onOpen2();
  }

  /**
   * Returns the Access Rules table only while Access Rules is selected and has a handler, and null
   * in every other case.
   */
  public AccessRulesPanel getAccessRulesPanel()
  {
    if (getSelectedName().equals(ACCESS_RULES_LABEL))
    {
      Page page = getCurrentHandler();
      if (page != null)
        return (AccessRulesPanel)page.createContent();
    }
    return null;
  }

  /**
   * Prints nothing unless the current page's content is an ExpandableTablePanel; the table is
   * printed under the selected node's name.
   */
  public void printCurrentTable()
  {
    JTable table;
    Page page = getCurrentHandler();
    if ((page == null) || (!(page.createContent() instanceof ExpandableTablePanel)))
      return;
    table = ((ExpandableTablePanel)page.createContent()).getTable();
    ContextConfigurationPanel.printTable(getSelectedName(), table, null);
  }
}
