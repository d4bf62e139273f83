/*
 * Catalogues the kinds of objects the REST model works with, giving each constant an integer
 * category, an optional display name that serves as its label, and an optional handler class. Two
 * static maps add group membership and a data-model class per kind. fromLabel turns a label, with
 * or without the "object#" or "objectRef#" prefix, back into a constant by display name. covers
 * tests whether a kind is reachable through a group. classifyInto flattens a group into label
 * strings, sorting them by the category predicates into plain, reference and inline lists. xmlName
 * and modelClass can be changed at run time, and because enum constants are singletons that change
 * is seen by every user of the enum.
 */
package com.cisco.pdm.rest.model;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.ICMP6ServiceObject;
import com.cisco.pdm.pdmdata.acl.IcmpServiceObject;
import com.cisco.pdm.pdmdata.acl.NetworkProtocolObject;
import com.cisco.pdm.pdmdata.acl.TcpUdpServiceObject;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.webvpn.SharedLicense;
import com.cisco.pdm.rest.access.AccessGroupBase;
import com.cisco.pdm.rest.classmap.ClassMapResource;
import com.cisco.pdm.rest.classmap.DnsClassMapResource;
import com.cisco.pdm.rest.classmap.FtpClassMapResource;
import com.cisco.pdm.rest.classmap.HttpClassMapResource;
import com.cisco.pdm.rest.classmap.RtspClassMapResource;
import com.cisco.pdm.rest.classmap.SipClassMapResource;
import com.cisco.pdm.rest.system.ContextResource;
import com.cisco.pdm.rest.dhcp.DhcpGlobalOptionsResource;
import com.cisco.pdm.rest.dhcp.DhcpRelayAgentResource;
import com.cisco.pdm.rest.dhcp.DhcpRelayGlobalServerResource;
import com.cisco.pdm.rest.dhcp.DhcpRelayGlobalSettingsResource;
import com.cisco.pdm.rest.dhcp.DhcpRelayInterfaceServerResource;
import com.cisco.pdm.rest.dhcp.DhcpServerResource;
import com.cisco.pdm.rest.dns.DnsClientResource;
import com.cisco.pdm.rest.dns.DnsServerGroupResource;
import com.cisco.pdm.rest.dns.DynamicDnsInterfaceResource;
import com.cisco.pdm.rest.dns.DynamicDnsMethodUpdateResource;
import com.cisco.pdm.rest.dns.DynamicDnsSettingsResource;
import com.cisco.pdm.rest.handlers.ExtendedAclResource;
import com.cisco.pdm.rest.handlers.LocalUserGroupHandler;
import com.cisco.pdm.rest.handlers.LocalUserHandler;
import com.cisco.pdm.rest.handlers.NetworkObjectGroupResource;
import com.cisco.pdm.rest.handlers.NetworkResource;
import com.cisco.pdm.rest.handlers.NetworkServiceGroupResource;
import com.cisco.pdm.rest.handlers.NetworkServiceResource;
import com.cisco.pdm.rest.handlers.RegExClassResource;
import com.cisco.pdm.rest.handlers.RegexObjectHandler;
import com.cisco.pdm.rest.handlers.SecurityObjectGroupHandler;
import com.cisco.pdm.rest.handlers.TimeRangeResource;
import com.cisco.pdm.rest.handlers.UserResource;
import com.cisco.pdm.rest.hardwarebypass.HardwareBypassResource;
import com.cisco.pdm.rest.inspectmap.InspectMapResource;
import com.cisco.pdm.rest.interfaces.BviInterfaceResource;
import com.cisco.pdm.rest.interfaces.EthernetInterfaceResource;
import com.cisco.pdm.rest.interfaces.GlobalSetupResource;
import com.cisco.pdm.rest.interfaces.PhysicalInterfaceResource;
import com.cisco.pdm.rest.interfaces.PortChannelResource;
import com.cisco.pdm.rest.interfaces.RedundantInterfaceResource;
import com.cisco.pdm.rest.interfaces.VlanInterfaceResource;
import com.cisco.pdm.rest.interfaces2.GlobalSettingsResource;
import com.cisco.pdm.rest.ipaudit.CustomPolicy;
import com.cisco.pdm.rest.ipaudit.CustomPolicyResource;
import com.cisco.pdm.rest.ipaudit.DefaultPolicyResource;
import com.cisco.pdm.rest.ipaudit.InterfacePolicyMapping;
import com.cisco.pdm.rest.ipaudit.IpauditPolicyMappingResource;
import com.cisco.pdm.rest.ipaudit.SignatureResource;
import com.cisco.pdm.rest.license.ActivationLicenseResource;
import com.cisco.pdm.rest.license.AsavSmartLicenseResource;
import com.cisco.pdm.rest.license.FirepowerSmartLicenseResource;
import com.cisco.pdm.rest.license.LicenseServerResource;
import com.cisco.pdm.rest.license.SmartLicenseFeatureResource;
import com.cisco.pdm.rest.license.SspSmartLicenseResource;
import com.cisco.pdm.rest.management.CommandPrivilegeResource;
import com.cisco.pdm.rest.management.MgmtAccessHostsResource;
import com.cisco.pdm.rest.resource.ClockResource;
import com.cisco.pdm.rest.resource.DhcpStatisticsResource;
import com.cisco.pdm.rest.resource.IpAddressResource;
import com.cisco.pdm.rest.resource.MonitoringResource;
import com.cisco.pdm.rest.resource.SerialNumberResource;
import com.cisco.pdm.rest.cluster.ClusterAggregateUsageResource;
import com.cisco.pdm.rest.cluster.ClusterLocalUnitResource;
import com.cisco.pdm.rest.cluster.ClusterMemberResource;
import com.cisco.pdm.rest.cluster.ClusterPerDeviceUsageResource;
import com.cisco.pdm.rest.nat.AfterNatRuleResource;
import com.cisco.pdm.rest.nat.AutoNatRuleResource;
import com.cisco.pdm.rest.nat.BeforeNatRuleResource;
import com.cisco.pdm.rest.netflow.NetflowCollectorResource;
import com.cisco.pdm.rest.netflow.NetflowResource;
import com.cisco.pdm.rest.servicepolicy.GlobalConnectionLimitResource;
import com.cisco.pdm.rest.servicepolicy.GlobalServicePolicyResource;
import com.cisco.pdm.rest.servicepolicy.LocalServicePolicyResource;
import com.cisco.pdm.rest.servicepolicy.ServicePolicyResource;
import com.cisco.pdm.rest.servicepolicy.ServicePolicyRuleResource;
import com.cisco.pdm.rest.ntp.NtpServerResource;
import com.cisco.pdm.rest.vpn.Cert2ConnProfileResource;
import com.cisco.pdm.rest.vpn.CryptoIkeEnable;
import com.cisco.pdm.rest.vpn.CryptoMapResource;
import com.cisco.pdm.rest.vpn.CryptoMapResource2;
import com.cisco.pdm.rest.vpn.GroupPolicyResource;
import com.cisco.pdm.rest.vpn.IkeV1GlobalParamsResource;
import com.cisco.pdm.rest.vpn.IkeV1ProposalResource;
import com.cisco.pdm.rest.vpn.Ikev1Policy;
import com.cisco.pdm.rest.vpn.Ikev2GlobalParams;
import com.cisco.pdm.rest.vpn.Ikev2Policy;
import com.cisco.pdm.rest.vpn.Ikev2Proposal;
import com.cisco.pdm.rest.vpn.IpsecFragmentation;
import com.cisco.pdm.rest.vpn.SystemOption;
import com.cisco.pdm.rest.vpn.TunnelGroup;
import com.cisco.pdm.main.ActivationKeyEntry;
import com.cisco.pdm.ui.PermanentLicenseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Enumeration of object types with their category, display name and handler class.
 * Some types are groups made up of other types.
 */
public enum ObjectType
{
    /**
     * The first argument is the category that the predicates below test, the second is the display
     * name that fromLabel matches and classifyInto emits, and the optional third is the handler
     * class returned by getModelClass. USER_GROUP_OBJ has no handler, so getModelClass returns
     * null for it although it is category 1.
     */
    USER_GROUP_OBJ(1, "UserGroupObj"),
    USER_OBJ_GROUP(1, "LocalUserObjGroup", LocalUserGroupHandler.class),
    SECURITY_OBJ_GROUP(1, "SecurityObjGroup", SecurityObjectGroupHandler.class),
    NETWORKOBJ(1, "NetworkObj", NetworkResource.class),
    NETWORKOBJ_GROUP(1, "NetworkObjGroup", NetworkObjectGroupResource.class),
    USEROBJ(1, "UserObj", UserResource.class),
    /**
     * Category 2 kinds have no handler. isImplicit is true for them, so classifyInto adds their
     * bare display names to the plain list. Of these, only ANY_ADDRESS and IPV4ADDRESS have a data
     * class in modelClasses, and both map to IpAddress.
     */
    ANY_ADDRESS(2, "AnyIPAddress" ),
    ANY_IPV6ADDRESS(2,"AnyIPv6Address" ),
    IPV4ADDRESS(2,"IPv4Address" ),
    IPV6ADDRESS(2,"IPv6Address" ),
    IPV4NETWORK(2,"IPv4Network" ),
    IPV6NETWORK(2,"IPv6Network" ),
    INTERFACEIP(2,"interfaceIP" ),
    IPV4RANGE(2,"IPv4Range" ),
    IPV6RANGE(2,"IPv6Range" ),
    IPV4FQDN(2,"IPv4FQDN" ),
    IPV6FQDN(2,"IPv6FQDN" ),
    ANY_USER(2 ,"AnyUser" ),
    NONE_USER(2 ,"NoneUser" ),
    SECURITY_TAG_OBJ(2 ,"SecurityTag" ),
    SECURITY_NAME_OBJ(2 ,"SecurityName" ),
    /**
     * Category 3 kinds are not implicit, so classifyInto emits them with the "objectRef#" or
     * "object#" prefix. The four service objects share NetworkServiceResource and the six groups
     * share NetworkServiceGroupResource. Every one of the ten has an entry in modelClasses, and
     * the six groups all map to ServiceGroup.
     */
    ICMP_SERVICE_OBJ(3, "ICMPServiceObj", NetworkServiceResource.class),
    ICMP6_SERVICE_OBJ(3, "ICMP6ServiceObj", NetworkServiceResource.class),
    NETOWORK_PROTOCOL_OBJ(3, "NetworkProtocolObj", NetworkServiceResource.class),
    TCP_UDP_SERVICE_OBJ(3, "TcpUdpServiceObj", NetworkServiceResource.class),
    NETWORKSERVICE_GROUP(3, "NetworkServiceGroup", NetworkServiceGroupResource.class),
    TCP_UDP_SERVICE_GROUP(3, "TcpUdpServiceGroup", NetworkServiceGroupResource.class),
    UDP_SERVICE_GROUP(3, "UdpServiceGroup", NetworkServiceGroupResource.class),
    TCP_SERVICE_GROUP(3, "TcpServiceGroup", NetworkServiceGroupResource.class),
    ICMP_SERVICE_GROUP(3, "ICMPServiceGroup", NetworkServiceGroupResource.class),
    PROTOCOL_GROUP(3, "ProtocolServiceGroup", NetworkServiceGroupResource.class),
    /**
     * Category 4 kinds are implicit services that classifyInto emits as plain names. isService is
     * true for all five, while isAnyService is true only for ANY_SERVICE.
     */
    ANY_SERVICE(4, "AnyService"),
    ICMP_SERVICE(4, "ICMPService"),
    ICMP6_SERVICE(4, "ICMP6Service"),
    TCP_UDP_SERVICE(4, "TcpUdpService"),
    NETWORK_PROTOCOL(4, "NetworkProtocol"),
    /**
     * Category 5 also counts as implicit in isImplicit. TEST_OBJ1 and TEST_OBJ2 are the only kinds
     * here with data classes, taken from the testmodel package.
     */
    UNKNOWN(5, "Unknown"),
    UI_DEFAULT(5, "DefaultValue"),
    IPV4MASK(5, "IPv4NetMask"),
    IPV6MASK(5, "IPv6NetMask"),
    GENERIC_STRING(5, "String"),
    GENERIC_INT(5, "Integer"),
    TEST_OBJ1(5, "Obj1"),
    TEST_OBJ2(5, "Obj2"),
    TEST_CHOICE_OBJ(5, "TestChoiceObj"),
    /**
     * Category 6 holds configuration kinds. INTERFACE, GIGABIT_INTERFACE, TENGIG_INTERFACE and
     * MGMT_INTERFACE share one handler class, and findModelClass tells them apart. INTERFACE
     * itself has no entry there and returns null.
     */
    INTERFACE(6, "Interface", PhysicalInterfaceResource.class),
    GIGABIT_INTERFACE(6, "GigabitInterface", PhysicalInterfaceResource.class),
    TENGIG_INTERFACE(6, "TenGigInterface", PhysicalInterfaceResource.class),
    MGMT_INTERFACE(6, "MgmtInterface", PhysicalInterfaceResource.class),
    PC_INTERFACE(6, "PCInterface", PortChannelResource.class),
    /**
     * This kind shares the display name "PCInterface" with PC_INTERFACE. Since fromLabel returns
     * the first declared match, the label always resolves to PC_INTERFACE and this constant can
     * only be reached directly. The same holds for SYS_SSP_PC_INTERFACE and SYS_PC_INTERFACE with
     * "SysPCInterface".
     */
    SSP_PC_INTERFACE(6, "PCInterface", com.cisco.pdm.rest.interfaces.SspPortChannelResource.class),
    REDUNDANT_INTERFACE(6, "RedundantInterface", RedundantInterfaceResource.class),
    ETHERNET_INTERFACE(6, "EthernetInterface", EthernetInterfaceResource.class),
    VLAN_TENGIG_INTERFACE(6, "VlanTenGigInterface", VlanInterfaceResource.class),
    VLAN_GIG_INTERFACE(6, "VlanGigInterface", VlanInterfaceResource.class),
    VLAN_MGMT_INTERFACE(6, "VlanMgmtInterface", VlanInterfaceResource.class),
    VLAN_RED_INTERFACE(6, "VlanRedInterface", VlanInterfaceResource.class),
    VLAN_PC_INTERFACE(6, "VlanPCInterface", VlanInterfaceResource.class),
    VLAN_ETHERNET_INTERFACE(6, "VlanEthernetInterface", VlanInterfaceResource.class),
    BVI_INTERFACE(6, "BVIInterface", BviInterfaceResource.class),
    /**
     * The SYS_ kinds use handlers from the interfaces2 package, written fully qualified because
     * classes with the same simple names are imported from the interfaces package. In
     * modelClasses, SYS_GIGABIT, SYS_MGMT and SYS_TENGIG map to data classes in
     * pdmdata.interfaces, not pdmdata.interfaces2.
     */
    SYS_INTERFACE(6, "SystemInterface", com.cisco.pdm.rest.interfaces2.PhysicalInterfaceResource.class),
    SYS_GIGABIT_INTERFACE(6, "SysGigabitInterface", com.cisco.pdm.rest.interfaces2.PhysicalInterfaceResource.class),
    SYS_TENGIG_INTERFACE(6, "SysTenGigInterface", com.cisco.pdm.rest.interfaces2.PhysicalInterfaceResource.class),
    SYS_MGMT_INTERFACE(6, "SysMgmtInterface", com.cisco.pdm.rest.interfaces2.PhysicalInterfaceResource.class),
    SYS_REDUNDANT_INTERFACE(6, "SysRedundantInterface", com.cisco.pdm.rest.interfaces2.RedundantInterfaces.class),
    SYS_PC_INTERFACE(6, "SysPCInterface", com.cisco.pdm.rest.interfaces2.PortChannelInterfaces.class),
    SYS_SSP_PC_INTERFACE(6, "SysPCInterface", com.cisco.pdm.rest.interfaces2.SspPortChannelInterfaces.class),
    SYS_ETHERNET_INTERFACE(6, "SysEthernetInterface", com.cisco.pdm.rest.interfaces2.EthernetInterfaces.class),
    SYS_GLOBAL_INTERFACE(6, "SysGlobalInterface", GlobalSettingsResource.class),
    SYS_VLAN_TENGIG_INTERFACE(6, "SysVlanTenGigInterface", com.cisco.pdm.rest.interfaces2.VlanInterfaceResource.class),
    SYS_VLAN_GIG_INTERFACE(6, "SysVlanGigInterface", com.cisco.pdm.rest.interfaces2.VlanInterfaceResource.class),
    SYS_VLAN_MGMT_INTERFACE(6, "SysVlanMgmtInterface", com.cisco.pdm.rest.interfaces2.VlanInterfaceResource.class),
    SYS_VLAN_RED_INTERFACE(6, "SysVlanRedInterface", com.cisco.pdm.rest.interfaces2.VlanInterfaceResource.class),
    SYS_VLAN_PC_INTERFACE(6, "SysVlanPCInterface", com.cisco.pdm.rest.interfaces2.VlanInterfaceResource.class),
    SYS_VLAN_ETHERNET_INTERFACE(6, "SysVlanEthernetInterface", com.cisco.pdm.rest.interfaces2.VlanInterfaceResource.class),
    /**
     * These two IPv6 kinds have neither a handler nor a data class, so both getModelClass and
     * findModelClass return null for them.
     */
    IPV6_INTERFACE_INFO(6, "Ipv6InterfaceInfo"),
    IPV6_INTERFACE_ADDRESS(6, "Ipv6InterfaceAddress"),
    GLOBAL_INTERFACE(6, "GlobalInterface", GlobalSetupResource.class),
    TIME_RANGE(6, "TimeRange", TimeRangeResource.class),
    NETFLOW(6, "Netflow", NetflowResource.class),
    NETFLOW_COLLECTOR(6, "NetflowCollector", NetflowCollectorResource.class),
    /**
     * The display name "Dhcp" differs from INTF_IPADDRESS_DHCP's "DHCP" only in case. fromLabel
     * compares with equals, so "Dhcp" resolves here and "DHCP" resolves to the category 20
     * constant.
     */
    DHCP(6, "Dhcp", DhcpGlobalOptionsResource.class),
    DHCP_SERVER(6, "DhcpServer", DhcpServerResource.class),
    DHCP_RELAY_AGENT(6, "DHCPRelayAgent", DhcpRelayAgentResource.class),
    GLOBAL_DHCP_RELAY_SERVER(6, "GlobalDHCPRelayServers",DhcpRelayGlobalServerResource.class ),
    LOCAL_DHCP_RELAY_SERVER(6, "DHCPRelayInterfaceServer", DhcpRelayInterfaceServerResource.class),
    DHCP_RELAY_GLOBAL_SETTINGS(6, "DHCPRelayGlobalSettings", DhcpRelayGlobalSettingsResource.class),
    DDNS_UPDATE_METHOD(6, "DynamicDNSUpdateMethod", DynamicDnsMethodUpdateResource.class),
    DDNS_INTERFACE_SETTINGS(6, "DynamicDNSInterfaceSettings", DynamicDnsInterfaceResource.class),
    DDNS_GLOBAL_SETTINGS(6, "DynamicDNSGlobalSettings", DynamicDnsSettingsResource.class),
    DNS_CLIENT(6, "DNS", DnsClientResource.class),
    DNS_SERVER_GROUP(6, "DNSServerGroup", DnsServerGroupResource.class),
    SYSLOG_SERVER(6, "SyslogServer", com.cisco.pdm.rest.syslog2.SyslogServerResource.class),
    SYSLOG_CONFIG(6, "SyslogConfig", com.cisco.pdm.rest.syslog2.SyslogServerIdResource.class),
    /**
     * All three routing kinds share StaticRouteResource. Only ROUTING_IPV4 (StaticRoute2) and
     * ROUTING_IPV6 (Ipv6StaticRoute) have data classes, so findModelClass returns null for
     * ROUTING_STATIC.
     */
    ROUTING_STATIC(6, "RoutingStatic", com.cisco.pdm.rest.staticroutes.StaticRouteResource.class),
    ROUTING_IPV4(6, "IPv4Route", com.cisco.pdm.rest.staticroutes.StaticRouteResource.class),
    ROUTING_IPV6(6, "IPv6Route", com.cisco.pdm.rest.staticroutes.StaticRouteResource.class),

    FAILOVER(6, "Failover", com.cisco.pdm.rest.failover.FailoverDataResource.class),
    FAILOVER_SETUP(6, "FailoverSetup", com.cisco.pdm.rest.failover.FailoverSetupResource.class),
    FAILOVER_INTERFACE(6, "FailoverInterface", com.cisco.pdm.rest.failover.FailoverInterfaceResource.class),
    FAILOVER_MAC_ADDRESS(6, "FailoverMacAddress", com.cisco.pdm.rest.failover.FailoverMacAddressResource.class),
    FAILOVER_GROUP(6, "FailoverGroup", com.cisco.pdm.rest.failover.FailoverGroupResource.class),
    DEV_MGMT_TRAFFIC(6, "DevMgmtTraffic", MgmtAccessHostsResource.class),
    LOCAL_USER(6, "LocalUserObj", LocalUserHandler.class),
    PRIVILEGE(6, "Privilege", CommandPrivilegeResource.class),
    /**
     * Activation and permanent licences share one handler but map to different data classes
     * (ActivationKeyEntry and PermanentLicenseInfo). The server and client shared licences below
     * follow the same pattern with LicenseServerResource.
     */
    ACTIVATION_LICENSE(6, "ActivationLicense", ActivationLicenseResource.class),
    PERMANENT_LICENSE(6, "PermanentLicense", ActivationLicenseResource.class),
    SERVER_SHARED_LICENSE(6, "ServerSharedLicense", LicenseServerResource.class),
    CLIENT_SHARED_LICENSE(6, "ClientSharedLicense", LicenseServerResource.class),
    SMART_LICENSE(6, "ASAvSmartLicense", AsavSmartLicenseResource.class),
    SMART_LICENSE_SSP(6, "FirePowerSmartLicense", FirepowerSmartLicenseResource.class),
    SMART_LICENSE_REGISTERID(6, "SmartLicenseRegId", com.cisco.pdm.rest.license.SmartLicenseRegistrationResource.class),
    /**
     * Category 7 starts here. Five constants share "ExtendedACE", and fromLabel("ExtendedACE")
     * returns ACCESS_RULE because it is declared first. ACCESS_RULE has no handler but maps to
     * ExtendedAccessRule in modelClasses.
     */
    ACCESS_RULE(7, "ExtendedACE"),
    ACCESS_IN_RULE(7,  "ExtendedACE", com.cisco.pdm.rest.access.AccessRuleInResource.class),
    ACCESS_OUT_RULE(7, "ExtendedACE", com.cisco.pdm.rest.access.AccessRuleOutResource.class),
    ACCESS_GLOBAL_RULE(7,"ExtendedACE", com.cisco.pdm.rest.access.AccessRulesGlobalResource.class),
    EXTENDED_ACE(7, "ExtendedACE", com.cisco.pdm.rest.handlers.ExtendedAceResource.class),
    /**
     * The IKE display names are lower case, and fromLabel matches exactly, so a label must be
     * spelled "ikev1policy" to find VPN_IKEV1_POLICY. Both crypto map entry kinds below use
     * CryptoMapResource2 and differ only by their data classes.
     */
    VPN_IKEV1_GLOBALPARAMS(7, "ikev1globalparams", IkeV1GlobalParamsResource.class),
    VPN_IKEV1_POLICY(7, "ikev1policy", Ikev1Policy.class),
    VPN_IKEV1_PROPOSAL(7, "ikev1proposal", IkeV1ProposalResource.class),
    VPN_IKEV2_GLOBALPARAMS(7, "ikev2globalparams", Ikev2GlobalParams.class),
    VPN_IKEV2_POLICY(7, "ikev2policy", Ikev2Policy.class),
    VPN_IKEV2_PROPOSAL(7, "ikev2proposal", Ikev2Proposal.class),
    VPN_TUNNEL_GROUP(7, "TunnelGroup", TunnelGroup.class),
    VPN_GROUP_POLICY(7, "GroupPolicy", GroupPolicyResource.class),
    VPN_IPSEC_FRAGMENTATION(7, "IpsecFragmentation", IpsecFragmentation.class),
    VPN_SYSTEM_OPTION(7, "SystemOption", SystemOption.class),
    VPN_CERT_MATCHING_RULE(7, "vpnCertMatchingRule", com.cisco.pdm.rest.vpn.CertificateMapResource.class),
    VPN_CRYPTO_MAP(7, "cryptoMap", CryptoMapResource.class),
    VPN_CRYPTO_MAP_STATIC_ENTRY(7, "cryptoMapStaticEntry", CryptoMapResource2.class),
    VPN_CRYPTO_MAP_DYNAMIC_ENTRY(7, "cryptoMapDynamicEntry", CryptoMapResource2.class),
    VPN_CRYPTO_IKE_ENABLE(7, "CryptoIKEEnable", CryptoIkeEnable.class),
    VPN_CERTGROUP_MATCHING_CONFIG(7, "CertGroupMatchingConfig", Cert2ConnProfileResource.class),
    /**
     * Category 8 starts here. Four constants share "AccessGroup", and fromLabel resolves that name
     * to ACCESS_GROUP, whose handler is AccessGroupBase.
     */
    ACCESS_GROUP(8, "AccessGroup", AccessGroupBase.class),
    ACCESS_IN_GROUP(8, "AccessGroup", com.cisco.pdm.rest.access.AccessGroupInResource.class),
    ACCESS_OUT_GROUP(8, "AccessGroup", com.cisco.pdm.rest.access.AccessGroupOutResource.class),
    ACCESS_GLOBAL_GROUP(8, "AccessGroup", com.cisco.pdm.rest.access.AccessGroupGlobalResource.class),
    NAT_PRENAT(8, "BeforeNAT", BeforeNatRuleResource.class),
    NAT_OBJECTNAT(8, "AutoNAT", AutoNatRuleResource.class),
    NAT_POSTNAT(8, "AfterNAT", AfterNatRuleResource.class),
    EXTENDED_ACL(8, "ExtendedACL", ExtendedAclResource.class),

    /**
     * Category 10 is monitoring. Many kinds here share MonitoringResource, so the handler class
     * alone does not identify the kind. "MonitoringSmartLicensing" appears twice, and fromLabel
     * returns the ASAv constant because it comes first.
     */
    CLOCK(10, "Clock", ClockResource.class),
    DHCP_STATISTICS(10, "DhcpStatistics", DhcpStatisticsResource.class),
    CPU(10, "Cpu", MonitoringResource.class),
    MEMORY(10, "Memory", MonitoringResource.class),
    IP_ADDRESS(10, "IPAddress", IpAddressResource.class),
    MONITORING_INTERFACE(10, "InterfaceStatistics", MonitoringResource.class),
    THROUGHPUT(10, "Throughput", MonitoringResource.class),
    CORES(10, "Cores", MonitoringResource.class),
    IPSEC_TUNNELS(10, "IpSecTunnels", MonitoringResource.class),
    TP_SESSIONS(10, "VpnSessions", MonitoringResource.class),
    XLATES(10, "Xlates", MonitoringResource.class),
    PERFORMANCE(10, "Performance", MonitoringResource.class),
    BLOCKS(10, "Blocks", MonitoringResource.class),
    QUERY_SERIAL_NUMBER(10, "QuerySerialNumber", SerialNumberResource.class),
    ASAv_MONITORING_SMART_LICENSEING(10, "MonitoringSmartLicensing", SmartLicenseFeatureResource.class),
    SSP_MONITORING_SMART_LICENSEING(10, "MonitoringSmartLicensing", SspSmartLicenseResource.class),
    PS_TEMP(10, "PowerSupplyTemp", MonitoringResource.class),
    PS_FAN(10, "PowerSupplyFan", MonitoringResource.class),
    PROC_FAN(10, "ProcessorFan", MonitoringResource.class),
    PROC_TEMP(10, "ProcessorTemp", MonitoringResource.class),
    CHASSIS_FAN(10, "ChassisFan", MonitoringResource.class),
    CHASSIS_TEMP(10, "ChassisTemp", MonitoringResource.class),
    VLAN(10, "Vlan", MonitoringResource.class),
    CONNECTIONS(10, "Connections", MonitoringResource.class),
    GENERAL_STATS(10, "Version", MonitoringResource.class),
    MONITORING_FAILOVER(10, "FailoverStatistics", MonitoringResource.class),
    CLUSTER_LOCAL_UNIT(10, "ClusterUnitInfo", ClusterLocalUnitResource.class),
    CLUSTER_MEMBER(10, "ClusterMember", ClusterMemberResource.class),
    CLUSTER_CONNECTION(10, "ClusterConn", ClusterAggregateUsageResource.class),
    CLUSTER_CPU(10, "ClusterCPU", ClusterAggregateUsageResource.class),
    CLUSTER_MEMORY(10, "ClusterMemory", ClusterAggregateUsageResource.class),
    CLUSTER_XLATE(10, "ClusterXlate", ClusterAggregateUsageResource.class),
    CLUSTER_MEMBER_CONNECTION(10, "ClusterMemberConn", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_CPU(10, "ClusterMemberCPU", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_MEMORY(10, "ClusterMemberMemory", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_XLATE(10, "ClusterMemberXlate", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_POWER(10, "ClusterMemberPowerStatus", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_FANMOD(10, "ClusterMemberFanModuleStatus", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_PSFAN(10, "ClusterMemberPowerSupplyFanStatus", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_PROCTEMP(10, "ClusterMemberProcessorTemp", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_CHASSISTEMP(10, "ClusterMemberChassisTemp", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_PSTEMP(10, "ClusterMemberPowerSupplyTemp", ClusterPerDeviceUsageResource.class),
    CLUSTER_MEMBER_CFAN(10, "ClusterMemberProcessFanStatus", ClusterPerDeviceUsageResource.class),
    /**
     * Category 11 has no named constant or predicate. "ServicePolicy" and "ServicePolicyRule" each
     * resolve through fromLabel to the global constant declared first, so the two _LOCAL kinds are
     * reached only directly.
     */
    SERVICE_POLICY(11, "ServicePolicy", GlobalServicePolicyResource.class),
    SERVICE_POLICY_RULE(11, "ServicePolicyRule", ServicePolicyRuleResource.class),
    SERVICE_POLICY_LOCAL(11, "ServicePolicy", LocalServicePolicyResource.class),
    SERVICE_POLICY_RULE_LOCAL(11, "ServicePolicyRule", ServicePolicyResource.class),
    CONNECTION_LIMITS(11, "ConnectionLimits", GlobalConnectionLimitResource.class),
    CONTEXT(12, "Context", ContextResource.class),
    NTP_SERVER(13, "NTPServer", NtpServerResource.class),
// Use the '14' category
    IP_AUDIT_SIGNATURE(14, "IPAuditSignature", SignatureResource.class),
    IP_AUDIT_DEFAULT_POLICY(14, "IPAuditDefaultPolicy", DefaultPolicyResource.class),
    IP_AUDIT_CUSTOM_POLICY(14, "IPAuditCustomPolicy", CustomPolicyResource.class),
    IP_AUDIT_INTERFACE2POLICY_MAPPING(14, "IPAuditInterface2PolicyMapping", IpauditPolicyMappingResource.class),
    /**
     * Categories 15, 16 and 17 have no handler and are not implicit, so classifyInto would emit
     * them with a prefix.
     */
    INSPECT_CLASS_MATCH_RULE(15, "InspectClassMatchRule"),
    INSPECT_TYPED_CLASS(16, "InspectTypedClass"),
    INSPECT_TYPED_MATCH_DNS(17, "InspectTypedMatchDNS"),
    INSPECT_TYPED_MATCH_FTP(17, "InspectTypedMatchFTP"),
    INSPECT_TYPED_MATCH_HTTP(17, "InspectTypedMatchHTTP"),
    INSPECT_TYPED_MATCH_RTSP(17, "InspectTypedMatchRTSP"),
    INSPECT_TYPED_MATCH_SIP(17, "InspectTypedMatchSIP"),
    INSPECT_TYPED_MATCH_GTP(17, "InspectTypedMatchGTP"),
    INSPECT_TYPED_MATCH(17, "InspectTypedMatch"),
    /**
     * isInspectMap is true for category 18. Every display name here except "InspectMap" begins
     * with INSPECT_MAP_PREFIX. These kinds share InspectMapResource, and INSPECT_MAP_FOR_ESMTP,
     * declared further down, has no handler.
     */
    INSPECT_MAP_FOR_DNS(18, "InspectMapForDNS", InspectMapResource.class),
    INSPECT_MAP_FOR_FTP(18, "InspectMapForFTP", InspectMapResource.class),
    INSPECT_MAP_FOR_IP_OPTIONS(18, "InspectMapForIP-Options", InspectMapResource.class),
    INSPECT_MAP_FOR_HTTP(18, "InspectMapForHTTP", InspectMapResource.class),
    INSPECT_MAP_FOR_DCERPC(18, "InspectMapForDCERPC", InspectMapResource.class),
    INSPECT_MAP_FOR_NETBIOS(18, "InspectMapForNETBIOS", InspectMapResource.class),
    INSPECT_MAP_FOR_RTSP(18, "InspectMapForRTSP", InspectMapResource.class),
    INSPECT_MAP_FOR_SIP(18, "InspectMapForSIP", InspectMapResource.class),
    INSPECT_MAP_FOR_GTP(18, "InspectMapForGTP", InspectMapResource.class),
    INSPECT_MAP(18, "InspectMap", InspectMapResource.class),
    REGULAR_EXPRESSION(19, "RegularExpression", RegexObjectHandler.class),
    REGULAR_EXPRESSION_CLASS(19, "RegularExpressionClass", RegExClassResource.class),
    /**
     * isInterfaceIp is true for all of category 20, which includes INSPECT_MAP_TYPED_ACTION
     * alongside the three address modes. Only the three address modes have data classes in
     * modelClasses.
     */
    INTF_IPADDRESS_STATIC(20, "StaticIP"),
    INTF_IPADDRESS_DHCP(20, "DHCP"),
    INTF_IPADDRESS_PPPOE(20, "PPPoE"),
    INSPECT_MAP_TYPED_ACTION(20, "TypedAction"),
    /**
     * Every category 21 display name ends with CLASS_MAP_SUFFIX, and each kind has its own class
     * map handler.
     */
    DNS_CLASS_MAP(21, "DNSClassMap", DnsClassMapResource.class),
    FTP_CLASS_MAP(21, "FTPClassMap", FtpClassMapResource.class),
    HTTP_CLASS_MAP(21, "HTTPClassMap", HttpClassMapResource.class),
    RTSP_CLASS_MAP(21, "RTSPClassMap", RtspClassMapResource.class),
    SIP_CLASS_MAP(21, "SIPClassMap", SipClassMapResource.class),
    GTP_CLASS_MAP(21, "GTPClassMap", com.cisco.pdm.rest.classmap.GtpClassMapResource.class),
    TYPED_CLASS_MAP(21, "TypedClassMap", ClassMapResource.class),
    HARDWARE_BYPASS(22, "hardwarebypass", HardwareBypassResource.class),

    /**
     * These have no display name and exist only as keys of groupMembers, so fromLabel never
     * returns them. All are category 2, so isAddress and isImplicit return true even for
     * SERVICE_ALL, and isService returns false for it.
     */
    ADDRESS_ALL(2),
    ADDRESS_OBJS(2),
    ADDRESS_GROUPS(2),
    ADDRESS_IP(2),
    ADDRESS_IMPLICIT(2),
    ADDRESS_USER(2),
    ADDRESS_SECURITY(2),
    SERVICE_ALL(2),
    /**
     * Kinds of the certificate, permanent license reservation, TLS proxy session and ESMTP
     * inspection objects (002's model objects report these), with their categories and names as
     * 002's rest/support/ObjectKind gives them. They have no handler class here.
     */
    ASAv_PLR_MONITORING_SMART_LICENSEING(10, "MonitoringPermanentLicenseReservation"),
    CA_CERTIFICATE(7, "CACertificate"),
    CERTIFICATE_DETAILS(7, "CertificateDetails"),
    CRL_REQUEST(7, "CrlRequest"),
    IDENTITY_CERTIFICATE(7, "IdentityCertificate"),
    INSPECT_MAP_FOR_ESMTP(18, "InspectMapForESMTP"),
    INSPECT_TYPED_MATCH_ESMTP(17, "InspectTypedMatchESMTP"),
    INSTALL(7, "IdentityInstall"),
    PLR_LICENSE(6, "PermanentLicenseReservation"),
    PLR_LICENSE_ACTION(6, "PermanentLicenseReservationAction"),
    PLR_LICENSE_INSTALL(6, "PermanentLicenseReservationInstall"),
    REQUEST_CSR(7, "RequestCSR"),
    TLS_PROXY_SESSION(10, "TlsProxySessions"),
    /**
     * These two are groups but carry a display name (a collection kind). classify and covers()
     * both expand them through groupMembers.
     */
    SERVICE_OBJS(2, "NetworkServiceObjects"),
    SERVICE_OBJ_GROUPS(2, "NetworkServiceGroups"),
    /**
     * SERVICE_OBJS_NAT mixes the implicit ANY_SERVICE with the four service object kinds. classify
     * on it therefore yields one plain name and four prefixed ones.
     */
    SERVICE_IMPLICIT(2),
    ADDRESS_NETWORK_OBJS(2),
    SERVICE_OBJS_NAT(2);

    /**
     * Categories 11 to 17, 19, 21 and 22 are used by constants above without a named constant
     * here, and no constant uses 9.
     */
    public static final int CATEGORY_USER = 1;
    public static final int CATEGORY_ADDRESS = 2;
    public static final int CATEGORY_SERVICE_OBJ = 3;
    public static final int CATEGORY_SERVICE = 4;
    public static final int CATEGORY_MISC = 5;
    public static final int CATEGORY_CONFIG = 6;
    public static final int CATEGORY_ACCESS = 7;
    public static final int CATEGORY_ACCESS_GROUP = 8;
    public static final int CATEGORY_MONITORING = 10;
    public static final int CATEGORY_INSPECT_MAP = 18;
    public static final int CATEGORY_INTERFACE_IP = 20;
    /**
     * "object#" does not occur inside "objectRef#", so fromLabel's first indexOf test cannot
     * mistake a reference label for a plain one. The first prefix is 10 characters long and the
     * second 7, and fromLabel cuts exactly that many.
     */
    public static final String OBJECT_REF_PREFIX = "objectRef#";
    public static final String OBJECT_PREFIX = "object#";
    public static final String INLINE_PREFIX = "DM_INLINE_";
    public static final String INSPECT_MAP_PREFIX = "InspectMapFor";
    public static final String CLASS_MAP_SUFFIX = "ClassMap";
    
    /**
     * displayName is null for the constants built with only a category. xmlName stays null until
     * setXmlName is called. modelClass holds the handler class from the constructor or from
     * setModelClass, and is null otherwise.
     */
    private String displayName = null;
    private int category;
    private String xmlName = null;
    private Class<? extends BaseResource<?>> modelClass = null;
    
    /**
     * Maps each group constant to its members as fixed-size Arrays.asList lists. Enum constants
     * are built before this static block runs, so a constructor must not read this map. Nesting
     * goes at most two levels (ADDRESS_ALL to ADDRESS_OBJS to NETWORKOBJ). A cycle would make
     * covers and classifyInto recurse until the stack overflows.
     */
    private static HashMap<ObjectType, List<ObjectType>> groupMembers = new HashMap<ObjectType, List<ObjectType>>();
    static
    {
        groupMembers.put(ADDRESS_ALL, Arrays.asList(ADDRESS_OBJS, ADDRESS_IMPLICIT));
        groupMembers.put(ADDRESS_OBJS, Arrays.asList(NETWORKOBJ, NETWORKOBJ_GROUP, USEROBJ, USER_OBJ_GROUP, USER_GROUP_OBJ, SECURITY_OBJ_GROUP));
        groupMembers.put(ADDRESS_GROUPS, Arrays.asList(NETWORKOBJ_GROUP, USER_OBJ_GROUP, USER_GROUP_OBJ, SECURITY_OBJ_GROUP));
        groupMembers.put(ADDRESS_IMPLICIT, Arrays.asList(ANY_ADDRESS, IPV4ADDRESS, IPV6ADDRESS, IPV4NETWORK, IPV6NETWORK, INTERFACEIP, IPV4RANGE, IPV6RANGE, IPV4FQDN, IPV6FQDN, SECURITY_TAG_OBJ, SECURITY_NAME_OBJ));
        // ADDRESS_IP nests the ADDRESS_IMPLICIT group rather than listing its members, so its
        // expansion covers those members through one more level of recursion.
        groupMembers.put(ADDRESS_IP, Arrays.asList(ADDRESS_IMPLICIT, NETWORKOBJ, NETWORKOBJ_GROUP));
        groupMembers.put(ADDRESS_USER, Arrays.asList(USEROBJ, USER_GROUP_OBJ, USER_OBJ_GROUP, ANY_USER, NONE_USER));
        groupMembers.put(ADDRESS_SECURITY,  Arrays.asList(SECURITY_TAG_OBJ, SECURITY_NAME_OBJ, SECURITY_OBJ_GROUP));
        // SERVICE_OBJS and SERVICE_OBJ_GROUPS are keys below while also being members here. That
        // is why classifyInto checks group membership before it looks at the display name.
        groupMembers.put(SERVICE_ALL, Arrays.asList(SERVICE_OBJS, SERVICE_OBJ_GROUPS, SERVICE_IMPLICIT));
        groupMembers.put(SERVICE_OBJS, Arrays.asList(ICMP_SERVICE_OBJ, ICMP6_SERVICE_OBJ, NETOWORK_PROTOCOL_OBJ, TCP_UDP_SERVICE_OBJ));
        groupMembers.put(SERVICE_OBJ_GROUPS , Arrays.asList(NETWORKSERVICE_GROUP, TCP_UDP_SERVICE_GROUP, UDP_SERVICE_GROUP, TCP_SERVICE_GROUP, ICMP_SERVICE_GROUP, PROTOCOL_GROUP));
        groupMembers.put(SERVICE_IMPLICIT, Arrays.asList(ANY_SERVICE, ICMP_SERVICE, ICMP6_SERVICE, TCP_UDP_SERVICE, NETWORK_PROTOCOL));
        groupMembers.put(ADDRESS_NETWORK_OBJS, Arrays.asList(NETWORKOBJ, NETWORKOBJ_GROUP, ANY_ADDRESS));
        groupMembers.put(SERVICE_OBJS_NAT, Arrays.asList(ANY_SERVICE, ICMP_SERVICE_OBJ, ICMP6_SERVICE_OBJ, NETOWORK_PROTOCOL_OBJ, TCP_UDP_SERVICE_OBJ));
    }

    /**
     * Maps a kind to its data-model class, which is separate from the handler class held in
     * modelClass. Kinds with no entry make findModelClass return null.
     */
    private static HashMap<ObjectType, Class<?>> modelClasses = new HashMap<ObjectType, Class<?>>(); 
    static
    {
        modelClasses.put(ANY_ADDRESS, IpAddress.class);
        modelClasses.put(IPV4ADDRESS, IpAddress.class);
        modelClasses.put(INTF_IPADDRESS_STATIC, com.cisco.pdm.pdmdata.interfaces2.StaticIpAddress.class);
        modelClasses.put(INTF_IPADDRESS_DHCP,  com.cisco.pdm.pdmdata.interfaces2.DhcpIpAddress.class);
        modelClasses.put(INTF_IPADDRESS_PPPOE,  com.cisco.pdm.pdmdata.interfaces2.PppoeInterface.class);
        modelClasses.put(ACCESS_RULE, ExtendedAccessRule.class);
        modelClasses.put(ICMP_SERVICE_OBJ, IcmpServiceObject.class);
        modelClasses.put(ICMP6_SERVICE_OBJ, ICMP6ServiceObject.class);
        modelClasses.put(NETOWORK_PROTOCOL_OBJ, NetworkProtocolObject.class);
        modelClasses.put(TCP_UDP_SERVICE_OBJ, TcpUdpServiceObject.class);
        modelClasses.put(NETWORKSERVICE_GROUP,  com.cisco.pdm.pdmdata.acl.ServiceGroup.class);
        modelClasses.put(TCP_UDP_SERVICE_GROUP,  com.cisco.pdm.pdmdata.acl.ServiceGroup.class);
        modelClasses.put(UDP_SERVICE_GROUP,  com.cisco.pdm.pdmdata.acl.ServiceGroup.class);
        modelClasses.put(TCP_SERVICE_GROUP,  com.cisco.pdm.pdmdata.acl.ServiceGroup.class);
        modelClasses.put(ICMP_SERVICE_GROUP,  com.cisco.pdm.pdmdata.acl.ServiceGroup.class);
        modelClasses.put(PROTOCOL_GROUP,  com.cisco.pdm.pdmdata.acl.ServiceGroup.class);
        modelClasses.put(VPN_CRYPTO_MAP_STATIC_ENTRY, CryptoMapStaticEntry.class);
        modelClasses.put(VPN_CRYPTO_MAP_DYNAMIC_ENTRY, DynamicCryptoMapEntry.class);
        modelClasses.put(TEST_OBJ1, com.cisco.pdm.rest.testmodel.TestObjOne.class);
        modelClasses.put(TEST_OBJ2, com.cisco.pdm.rest.testmodel.TestObjTwo.class);
        modelClasses.put(ACTIVATION_LICENSE, ActivationKeyEntry.class);
        modelClasses.put(PERMANENT_LICENSE, PermanentLicenseInfo.class);
        modelClasses.put(SERVER_SHARED_LICENSE, SharedLicense.class);
        modelClasses.put(CLIENT_SHARED_LICENSE,  com.cisco.pdm.pdmdata.webvpn.ClientSharedLicense.class);
        modelClasses.put(BVI_INTERFACE, com.cisco.pdm.pdmdata.interfaces2.BviInterface.class);
        modelClasses.put(GIGABIT_INTERFACE, com.cisco.pdm.pdmdata.interfaces2.GigabitEthernetInterface.class);
        modelClasses.put(MGMT_INTERFACE,  com.cisco.pdm.pdmdata.interfaces2.ManagementInterface.class);
        modelClasses.put(PC_INTERFACE,  com.cisco.pdm.pdmdata.interfaces2.PortChannelInterface2.class);
        modelClasses.put(REDUNDANT_INTERFACE,  com.cisco.pdm.pdmdata.interfaces2.RedundantInterface.class);
        modelClasses.put(ETHERNET_INTERFACE,  com.cisco.pdm.pdmdata.interfaces2.EthernetInterface.class);
        modelClasses.put(VLAN_GIG_INTERFACE,  com.cisco.pdm.pdmdata.interfaces2.GigabitVlanInterface.class);
        modelClasses.put(VLAN_MGMT_INTERFACE, com.cisco.pdm.pdmdata.interfaces2.VlanMgmtInterface.class);
        modelClasses.put(VLAN_RED_INTERFACE, com.cisco.pdm.pdmdata.interfaces2.RedundantInterface2.class);
        modelClasses.put(VLAN_TENGIG_INTERFACE, com.cisco.pdm.pdmdata.interfaces2.TenGigVlanInterface.class);
        modelClasses.put(TENGIG_INTERFACE, com.cisco.pdm.pdmdata.interfaces2.TenGigInterface.class);
        modelClasses.put(VLAN_PC_INTERFACE, com.cisco.pdm.pdmdata.interfaces2.PortChannelInterface.class);
        modelClasses.put(VLAN_ETHERNET_INTERFACE, com.cisco.pdm.pdmdata.interfaces2.EthernetVlanInterface.class);

        modelClasses.put(SYS_GIGABIT_INTERFACE, com.cisco.pdm.pdmdata.interfaces.GigabitInterface.class);
        modelClasses.put(SYS_MGMT_INTERFACE,  com.cisco.pdm.pdmdata.interfaces.ManagementInterface.class);
        modelClasses.put(SYS_TENGIG_INTERFACE, com.cisco.pdm.pdmdata.interfaces.TenGigInterface2.class);

        modelClasses.put(ROUTING_IPV6, Ipv6StaticRoute.class);
        modelClasses.put(ROUTING_IPV4,  com.cisco.pdm.pdmdata.StaticRoute2.class);
        modelClasses.put(CONTEXT,  com.cisco.pdm.pdmdata.iface.ContextConfig.class);
        modelClasses.put(REGULAR_EXPRESSION, RegularExpression.class);
        modelClasses.put(IP_AUDIT_CUSTOM_POLICY, CustomPolicy.class);
        modelClasses.put(IP_AUDIT_INTERFACE2POLICY_MAPPING, InterfacePolicyMapping.class);
    }

    /**
     * Looks the kind up in the static modelClasses map. getModelClass, by contrast, returns the
     * per-constant handler field.
     */
    public Class<?> findModelClass()
    {
        return modelClasses.get(this);
    }

    /**
     * Used for kinds without a handler, so modelClass stays null until setModelClass is called.
     */
    ObjectType(int category, String displayName)
    {
        this.displayName = displayName;
        this.category = category;
    }

    /**
     * Used only by group constants. They get no display name, which keeps them out of fromLabel
     * and sends them down the expansion branch in classifyInto.
     */
    ObjectType(int category)
    {
        this.category = category;
    } 
    
    ObjectType(int category, String displayName, Class<? extends BaseResource<?>> modelClass)
    {
        this.displayName = displayName; 
        this.category = category;
        this.modelClass = modelClass;
    }  
    
    /**
     * Category 20 covers the three interface address modes and also INSPECT_MAP_TYPED_ACTION.
     */
    public boolean isInterfaceIp() {
    	return category == CATEGORY_INTERFACE_IP;
    }
    
    public String getDisplayName() 
    {
        return displayName;
    }
    
    /**
     * Categories 2, 4 and 5 count as implicit. classifyInto uses this to decide whether a name
     * goes to the plain list or gets a reference or inline prefix. Group constants are category 2,
     * so this returns true for them too.
     */
    public boolean isImplicit()
    {
        return (category == CATEGORY_ADDRESS || category == CATEGORY_SERVICE || category == CATEGORY_MISC);
    }

    public boolean isUserCategory() {
        return (category == CATEGORY_USER);
    }
    public boolean isServiceObj()
    {
        return (category == CATEGORY_SERVICE_OBJ);
    }
    public boolean isAddress()
    {
        return (category == CATEGORY_ADDRESS);
    }
    public boolean isService()
    {
        return (category == CATEGORY_SERVICE);
    }
    /**
     * Tests identity with ANY_SERVICE, unlike isService, which is true for all five category 4
     * kinds.
     */
    public boolean isAnyService() 
    {
        return (this == ObjectType.ANY_SERVICE);
    }

    public boolean isInspectMap() {
        return (category == CATEGORY_INSPECT_MAP);
    }

    public String getXmlName() 
    {
        return xmlName;
    }
    
    /**
     * Compares only against leaves. For example, NETWORKOBJ.covers(ADDRESS_ALL) expands
     * ADDRESS_ALL to ADDRESS_OBJS, expands that to NETWORKOBJ, and returns true.
     * ADDRESS_ALL.covers(ADDRESS_ALL) returns false, because a group never equals any of its
     * leaves.
     */
    public boolean covers(ObjectType ot)
    {
    	if(!ot.isGroup())
    	{
    		if(this == ot) return true;
    		else return false;
    	}
    	
    	// isGroup has just confirmed an entry exists, so members is non-null on this path.
    	List<ObjectType> members = groupMembers.get(ot);
    	if(members != null)
    	{
	    	for(ObjectType member : members)
	    	{
	    		// Recursion stops at the first member that matches. A nested group member is
	    		// expanded by the same rules.
	    		if(covers(member)) return true;
	    	}
    	}
    	
    	return false;
    }
    
    /**
     * @return true if this is a "group" of object types
     */
    public boolean isGroup()
    {
    	// True exactly for the keys of groupMembers. This includes SERVICE_OBJS and
    	// SERVICE_OBJ_GROUPS, which also carry display names.
    	return groupMembers.get(this) != null;
    }
    
    /**
     * Sets state on the shared enum constant, so the new value is seen everywhere the constant is
     * used.
     */
    public void setXmlName(String xmlName) 
    {
        this.xmlName = xmlName;
    }
    
    public Class<?> getModelClass()
    {
    	return modelClass;
    }
    
    /**
     * Replaces the handler on the shared constant, which changes getModelClass for every caller.
     * The static modelClasses map used by findModelClass is left alone.
     */
    public void setModelClass(Class<? extends BaseResource<?>> modelClass)
    {
    	this.modelClass = modelClass;
    }
     
    /**
     * Accepts a bare display name or one with either prefix. For example, "objectRef#NetworkObj"
     * fails the "object#" test, matches "objectRef#" at index 0, is cut to "NetworkObj", and
     * returns NETWORKOBJ.
     */
    public static ObjectType fromLabel(String label)
    {
        if(label == null) return null;
        // The cut is made by length from position 0, so the prefix is expected at the very start
        // of the label.
        if(label.indexOf(OBJECT_PREFIX) >= 0) {
            label = label.substring(OBJECT_PREFIX.length());
        } else if(label.indexOf(OBJECT_REF_PREFIX) >= 0) {
            label = label.substring(OBJECT_REF_PREFIX.length());
        }
        // values() returns a new array on each call, and the scan is linear in declaration order.
        // When several constants share a display name, the one declared first wins.
        for(ObjectType fwo : ObjectType.values())
        {
            if(fwo.getDisplayName() != null && fwo.getDisplayName().equals(label)) 
            {
                return fwo;
            }
        }
        // Reached for unknown labels and for names that only differ in case, because equals is
        // case-sensitive.
        return null;
    }
    
    /**
     * Names of object types split into plain, reference and inline lists.
     */
    public static final class NameGroups
    {
        /**
         * Each list starts as an empty, growable ArrayList. The setters replace the list
         * reference, and classifyInto needs all three lists to be non-null and to accept add.
         */
        private List<String> plainNames = new ArrayList<String>();
        private List<String> refNames = new ArrayList<String>();
        private List<String> inlineNames = new ArrayList<String>();
        
        public void setPlainNames(List<String> plainNames) {
            this.plainNames = plainNames;
        }
        public List<String> getPlainNames() {
            return plainNames;
        }
        public void setRefNames(List<String> refNames) {
            this.refNames = refNames;
        }
        public List<String> getRefNames() {
            return refNames;
        }
        public void setInlineNames(List<String> inlineNames) {
            this.inlineNames = inlineNames;
        }
        public List<String> getInlineNames() {
            return inlineNames;
        } 
    }
    
       
    /**
     * Starts from a new, empty NameGroups so the result holds only the expansion of top.
     */
    public static NameGroups classify(ObjectType top, boolean useRef)
    {
        NameGroups ng = new NameGroups();
        classifyInto(ng, top, useRef);
        return ng;
    }

    /**
     * Appends to the lists already in ng without clearing them, so several calls can accumulate
     * into one NameGroups. Nothing is de-duplicated: a type reached through two groups is added
     * twice. For example, classify(SERVICE_ALL, true) fills refs with the service object and
     * service group kinds ("objectRef#TcpUdpServiceObj", "objectRef#NetworkServiceGroup", ...) and
     * plain with "AnyService", "ICMPService", "ICMP6Service", "TcpUdpService" and
     * "NetworkProtocol".
     */
    public static void classifyInto(NameGroups ng, ObjectType top, boolean useRef)
    {
        // The three lists are read once here. The recursive calls read the same lists from ng, so
        // every level appends to the same objects.
        List<String> plain = ng.getPlainNames();
        List<String> refs = ng.getRefNames();
        List<String> inlines = ng.getInlineNames();
        // A type with a group entry is expanded into its members, even one with a display name
        // (SERVICE_OBJS and SERVICE_OBJ_GROUPS, whose names are collection kinds).
        if(top.displayName != null && !groupMembers.containsKey(top))
        {
            // Implicit kinds go to the plain list without a prefix. For example, ADDRESS_IMPLICIT
            // yields "AnyIPAddress", "IPv4Address", and so on, through "SecurityName".
            if(top.isImplicit()) 
            {
                plain.add(top.displayName);
            }
            else
            {
                // With useRef, named objects become references, such as "objectRef#NetworkObj".
                // Otherwise they go to the inline list as "object#NetworkObj", while the plain
                // list is filled the same way in both cases.
                if(useRef)
                {
                    refs.add(OBJECT_REF_PREFIX + top.displayName);
                }
                else
                {
                    inlines.add(OBJECT_PREFIX + top.displayName);
                }
            }
        }
        else
        {
            // Members are visited in list order, so the output order follows groupMembers. A
            // constant with no display name and no group entry would add nothing.
            List<ObjectType> members = groupMembers.get(top);
            if(members != null)
            {
                for(ObjectType member : members)
                {
                    classifyInto(ng, member, useRef);
                }
            }
        }
    }
}
