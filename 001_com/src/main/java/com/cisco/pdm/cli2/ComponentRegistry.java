package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.AaaServerCommand;

import com.cisco.pdm.isis.IsisCommand;
import com.cisco.pdm.isis.RouterIsisCommand;
import com.cisco.pdm.cli2.bgp2.CommunityListCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli.policy.ClassDescriptionHandler;
import com.cisco.pdm.cli.policy.CtlProviderHandler;
import com.cisco.pdm.cli.policy.TlsProxyEndpointHandler;
import com.cisco.pdm.cli.policy.ServicePolicyCommand2;
import com.cisco.pdm.cli.policy.CtlFileCommand2;
import com.cisco.pdm.cli.policy.UserStatisticsCommand;
import com.cisco.pdm.i.ospf.RouterIdCommand;
import com.cisco.pdm.i.ospf.RedistributeCommand;
import com.cisco.pdm.i.ospf.GracefulRestartCommand;
import com.cisco.pdm.i.ospf.DefaultInformationCommand;
import com.cisco.pdm.i.ospf.SummaryPrefixCommand;
import com.cisco.pdm.i.ospf.AdjacencyLogHandler;
import com.cisco.pdm.i.ospf.DistanceHandler;
import com.cisco.pdm.i.ospf.PassiveInterfaceConfigHandler;
import com.cisco.pdm.vpn.config.LocalPool;
import com.cisco.pdm.vpn.config.Ipv6LocalPool;

/**
 * Registry of the active and fallback command trees. Each command node is
 * created with its parent node, which wires it into the tree.
 */
public class ComponentRegistry {

    /**
     * Null until init runs. Each init replaces it with a newly built stack.
     */
    private static CommandStack active = null;
    /**
     * Null until the first getFallback call, then built once and reused. init never rebuilds it.
     */
    private static CommandStack fallback = null;

    /**
     * Returns the active command stack, or null until
     * {@link #init(boolean, boolean)} has been called.
     */
    public static CommandStack getActive() {
        // Returns whatever the last init built. A caller holding the result keeps that tree even
        // after a later init.
        return active;
    }

    /**
     * Builds the active command stack.
     *
     * @param extendedMode selects the extended set of interface and IPv6 commands
     * @param isLiteImage true if running in lite image mode
     */
    public static void init(boolean extendedMode, boolean isLiteImage) {
        // Each call builds a complete new tree and replaces the previous one, with no nodes
        // reused. A caller still holding the old stack keeps the old tree. The fallback stack is
        // not touched here. A stack built with one pair of flags reflects different flags only
        // after another init.
        active = buildActive(extendedMode, isLiteImage);
    }

    /**
     * Returns the fallback command stack. Lazily created on first access.
     */
    public static CommandStack getFallback() {
        // The first call builds the tree; later calls return the same instance.
        if (fallback == null) {
            fallback = buildFallback();
        }
        return fallback;
    }

    private ComponentRegistry() {
        // Static utility class — no instantiation
    }

    /**
     * Builds the command tree for the active CLI mode.
     *
     * @param extendedMode selects the extended set of interface and IPv6 commands
     * @param isLiteImage true when executing in a lite image; several commands are then left out
     */
    private static CommandStack buildActive(final boolean extendedMode, final boolean isLiteImage) {
        // The local variable shadows the static field, so every node below is wired into this new
        // stack while getActive() still returns the previous stack, or null on the first build.
        // The field changes only when init assigns the returned stack.
        CommandStack active = new CommandStack();

        active.clear();

        new ZoneCommand(active);
        new WriteCommand(active);
        new ArpCommand(active);
        new DomainNameCommand(active);
        new EnablePasswordCommand(active);
        new HostnameCommand(active);
        new ClearCommand(active);
        new FlowExportCommand(active);
        new PagerCommand(active);
        // FirewallCommand receives the lite flag itself. The fallback tree always passes true
        // here.
        new FirewallCommand(active, isLiteImage);
        new TerminalCommand(active);
        NveCommand nveCommand = new NveCommand(active);
        new NveSourceInterfaceCommand(nveCommand);
        // A lite image leaves out these seven root commands. The fallback tree registers all of
        // them unconditionally.
        if (!isLiteImage) {
            new ClockCommand(active);
            new ConsoleCommand(active);
            new QuotaConfig(active);
            new FtpModeCommand(active);
            new NtpCommand(active);
            new PasswordCommand(active);
            new ServiceAccelerationCommand(active);
        }

        new PasswordPolicyCommand(active);
        new LacpCli(active);
        new VxlanCommand(active);
        new RestApiCommand(active);
        new CopyCommand(active);
        new ServiceClassPairCommand(active);
        new HardwareBypassCommand(active);

        // interface-mode specific commands
        InterfaceCommand intCommand = new InterfaceCommand(active);
        new AsrGroupCommand(intCommand);
        new IgmpCommandHandler(intCommand);
        new ShutdownCommand(intCommand);
        new DebugCommand(intCommand);
        new DeleteCommand(intCommand);
        new DuplexCommand(intCommand);
        new MediaTypeCommands(intCommand);
        new SecurityLevelCommand(intCommand);
        new SegmentIdCommands(intCommand);
        new VtepNveCommand(intCommand);
        new McastGroupCommand(intCommand);
        new NveOnlyCommand(intCommand);
        new NameifCommand(intCommand);
        new DescriptionCommand2(intCommand);
        new ManagementOnlyCommand(intCommand);
        new VlanHandler(intCommand);
        new OspfInterfaceCommand(intCommand);
        new PimCommand(intCommand);
        new RipCommands(intCommand);
        new WebCommand(intCommand);
        new DdnsCommand(intCommand);
        new DhcpCommand(intCommand);
        new WindowCommand(intCommand);
        new MacAddressCommand(intCommand);
        new MfibCommand(intCommand);
        new MulticastCommand(intCommand);
        new DhcpRelayCommand(intCommand);
        new MemberInterfaceCommand(intCommand);
        new ChannelGroupCommand(intCommand);
        new LacpCommand(intCommand);
        new PortChannelCommand(intCommand);
        new ServiceClassCommand(intCommand);
        new AllowSscMgmtCommand(intCommand);
        // PortForwardingCommand is attached to the root stack, not to intCommand, even though it
        // sits among the interface commands.
        new PortForwardingCommand(active);
        new AuthenticationCommand(intCommand);
        new EigrpHelloSettings(intCommand);
        new DelayConfig(intCommand);
        new HoldTimeCommand(intCommand);
        new NextHopSelfCommand(intCommand);
        new SplitHorizonCommandHandler(intCommand);
        new SummaryAddressCommand(intCommand);
        new FlowControlCommand(intCommand);
        new ZoneMemberCommand(intCommand);
        new PolicyRouteCommandHandler(intCommand);
        new IsisCommand(intCommand);
        Ipv6Command ipv6Command = new Ipv6Command(intCommand);
        new Ipv6Commands(ipv6Command);
        // This OspfConfigHandler hangs under the interface-level Ipv6Command. OspfConfigHandler2,
        // further down, is a different class attached to rtrCmd.
        new com.cisco.pdm.i.ospf.OspfConfigHandler(ipv6Command);

        IpCommand ipCommand = new IpCommand(active);
        // In both modes IpCommand2 is attached to the interface node. Extended mode also adds
        // AddressCommand under the global ip node and BridgeGroupCommand under the interface node.
        if (extendedMode) {
            new AddressCommand(ipCommand);
            new IpCommand2(intCommand);
            new BridgeGroupCommand(intCommand);
        } else {
            new IpCommand2(intCommand);
        }
        new AuditCommand(ipCommand);
        new LocalPool(ipCommand);
        new DebugFilterCommand(ipCommand);
        new VerifyRpfCommand(ipCommand);

        Ipv6Settings ipv6Settings = new Ipv6Settings(active);
        // Extended mode gets the IPv6 address, enable and nd commands; otherwise only
        // DhcpRelayCommandHandler is attached here. The commands after the branch are present in
        // both modes.
        if (extendedMode) {
            new Ipv6AddressCommand(ipv6Settings);
            new Ipv6EnableCommand(ipv6Settings);
            new Ipv6NdCommands(ipv6Settings);
        } else {
            new DhcpRelayCommandHandler(ipv6Settings);
        }
        new Ipv6LocalPool(ipv6Settings);
        new Icmp6AccessRuleCommand(ipv6Settings);
        new PrefixListCommand(ipv6Settings);
        new NeighborCommand(ipv6Settings);
        new Ipv6RouteCommand(ipv6Settings);
        // rtrCmd sits under ipv6Settings and is kept because OspfConfigHandler2 and all its OSPF
        // sub-handlers are attached to it further down.
        RouterCommand2 rtrCmd = new RouterCommand2(ipv6Settings);
        new Ipv6EnforceEui64Command(ipv6Settings);
        new AccessListSettings(ipv6Settings);
        // CtsManualCommand is attached to the interface node, not to the IPv6 settings around it.
        // SgtPropagateCommands and PolicyCommand hang under it.
        CtsManualCommand cts = new CtsManualCommand(intCommand);
        new SgtPropagateCommands(cts);
        new PolicyCommand(cts);
        com.cisco.pdm.i.ospf.OspfConfigHandler2 ospfConfigHandler2 = new com.cisco.pdm.i.ospf.OspfConfigHandler2(rtrCmd);
        new com.cisco.pdm.i.ospf.AreaConfigHandler(ospfConfigHandler2);
        new DefaultInformationCommand(ospfConfigHandler2);
        new DistanceHandler(ospfConfigHandler2);
        new AdjacencyLogHandler(ospfConfigHandler2);
        new PassiveInterfaceConfigHandler(ospfConfigHandler2);
        new RedistributeCommand(ospfConfigHandler2);
        new RouterIdCommand(ospfConfigHandler2);
        new SummaryPrefixCommand(ospfConfigHandler2);
        new com.cisco.pdm.i.ospf.TimersConfigHandler(ospfConfigHandler2);
        new GracefulRestartCommand(ospfConfigHandler2);

        com.cisco.pdm.crypto.CryptoSubmodeRegistry cryptoSubmodeRegistry =
                new com.cisco.pdm.crypto.CryptoSubmodeRegistry(active);
        com.cisco.pdm.crypto.IpsecCommand ipsecCmd =
                new com.cisco.pdm.crypto.IpsecCommand(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.ProtocolCommand(ipsecCmd);
        new com.cisco.pdm.crypto.CryptoMapCommand(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.CryptoMapEntryCommand(cryptoSubmodeRegistry);

        com.cisco.pdm.crypto.CaServerConfig caCmd =
                new com.cisco.pdm.crypto.CaServerConfig(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.CaServerCommand(caCmd);
        new com.cisco.pdm.crypto.CertificateMapCommand(caCmd);
        new com.cisco.pdm.crypto.CertificateCommand(caCmd);
        com.cisco.pdm.crypto.TrustpointSubmode trustPointCmd = new com.cisco.pdm.crypto.TrustpointSubmode(caCmd);
        new com.cisco.pdm.crypto.CrlCommand(trustPointCmd);
        com.cisco.pdm.crypto.IsakmpCommand isakmpCmd = new com.cisco.pdm.crypto.IsakmpCommand(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.IsakmpAttributeCommand(isakmpCmd);

        com.cisco.pdm.crypto.Ikev2Submode ikeCmd =
                new com.cisco.pdm.crypto.Ikev2Submode(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.IkeProposalCommand(ikeCmd);

        new com.cisco.pdm.crypto.CryptoEngineSubmode(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.CrlMatchConfig(caCmd);

        com.cisco.pdm.i.tunnelgroup.TunnelGroupConfig tgconfig = new com.cisco.pdm.i.tunnelgroup.TunnelGroupConfig(active);
        new com.cisco.pdm.i.tunnelgroup.AaaServerGroupCommands(tgconfig);
        new com.cisco.pdm.i.tunnelgroup.IpsecAttributesHandler(tgconfig);
        new com.cisco.pdm.i.tunnelgroup.WebvpnAttributesHandler(tgconfig);
        new com.cisco.pdm.i.tunnelgroup.PppAuthCommands(tgconfig);
        new com.cisco.pdm.i.tunnelgroup.Ikev2Commands(tgconfig);
        // This is the same NameServerCommand class later attached to the DNS server group; the two
        // are separate instances.
        new com.cisco.pdm.cli2.NameServerCommand(tgconfig);

        com.cisco.pdm.webvpn.commands.WebvpnCommand webvpnCmd = new com.cisco.pdm.webvpn.commands.WebvpnCommand(active);
        new com.cisco.pdm.webvpn.commands.UrlListCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.KcdServerCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.DefaultIdleTimeoutCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.ProxyCommands(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.OnscreenKeyboardCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.PortCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.MemorySizeCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.CsdCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.HostscanCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.WebVpnEnableCommands(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.AuthCertCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.CertificateCheckCommand(webvpnCmd);

        com.cisco.pdm.webvpn.commands.MailProxyCommands mailProxyCmd = new com.cisco.pdm.webvpn.commands.MailProxyCommands(active);
        new com.cisco.pdm.webvpn.commands.ParserAdapter(mailProxyCmd);
        new com.cisco.pdm.webvpn.commands.CacheOption(mailProxyCmd);
        new com.cisco.pdm.webvpn.commands.PortOption(mailProxyCmd);

        com.cisco.pdm.webvpn.commands.CacheCommand cacheCmd = new com.cisco.pdm.webvpn.commands.CacheCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.CacheCommands(cacheCmd);
        new com.cisco.pdm.webvpn.commands.ApcfCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.AutoSignonParser(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.EncodingCommands(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.TunnelGroupListCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.SsoParser(webvpnCmd);

        com.cisco.pdm.webvpn.commands.SamlCommand samlCmd = new com.cisco.pdm.webvpn.commands.SamlCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.SamlConfigCommand(samlCmd);

        new com.cisco.pdm.webvpn.commands.SvcCommand(webvpnCmd);

        new com.cisco.pdm.webvpn.commands.JavaTrustpointCommand(webvpnCmd);
        // PortForwardCommand is given both the webvpn node and the root stack.
        new com.cisco.pdm.webvpn.commands.PortForwardCommand(webvpnCmd, active);
        new com.cisco.pdm.webvpn.commands.SmartTunnelParser(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.CacheFsCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.DtlsCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.CertificateGroupMapCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.InternalPasswordCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.ProxyBypassCommands(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.RewriteCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.PortalAccessRuleCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.AnyConnectEssentialsCommands(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.HttpOnlyCookieCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.KeepoutCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.TunnelGroupPreferenceCommands(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.ApplicationTypeCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.SslServerCheckCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.AnyconnectCustomAttrCommand(webvpnCmd);
        new com.cisco.pdm.webvpn.commands.AnyconnectCustomDataCommand(webvpnCmd);

        new com.cisco.pdm.webvpn.commands.LicenseServerCommand(active);
        new com.cisco.pdm.cli2.vpn.webvpn.WebvpnExportCommand(active);

        RouteMapCommand routeMapCmd = new RouteMapCommand(active);
        RouteMapSetCommand routeMapSetCmd = new RouteMapSetCommand(routeMapCmd);
        new SetMetricCommand(routeMapSetCmd);
        new SetNextHopCommand(routeMapSetCmd);
        RouteMapMatchCommand routeMapMatchCmd = new RouteMapMatchCommand(routeMapCmd);
        new MatchIpAddressCommand(routeMapMatchCmd);
        new MatchInterfaceCommand(routeMapMatchCmd);
        new MatchMetricCommand(routeMapMatchCmd);

        RouterCommand routerCmd = new RouterCommand(active);
        RouterOspfCommand routerOspfCmd = new RouterOspfCommand(routerCmd);
        new NetworkCommand(routerOspfCmd);
        new RedistributeProtocolCommand(routerOspfCmd);
        new OspfAreaCommand(routerOspfCmd);
        RouterRipCommand routerRipCmd = new RouterRipCommand(routerCmd);
        // Every router protocol gets its own NetworkCommand and RedistributeProtocolCommand
        // instances. Each instance is constructed against exactly one parent.
        new NetworkCommand(routerRipCmd);
        new RedistributeProtocolCommand(routerRipCmd);
        new RipVersionCommand(routerRipCmd);
        RouterEigrpCommand routerEigrpCmd = new RouterEigrpCommand(routerCmd);
        new NetworkCommand(routerEigrpCmd);
        new RedistributeProtocolCommand(routerEigrpCmd);
        new EigrpStubCommand(routerEigrpCmd);
        RouterBgpCommand routerBgpCmd = new RouterBgpCommand(routerCmd);
        new NetworkCommand(routerBgpCmd);
        new RedistributeProtocolCommand(routerBgpCmd);
        new BgpNeighborCommand(routerBgpCmd);
        new BgpAddressFamilyCommand(routerBgpCmd);
        RouterIsisCommand routerIsisCmd = new RouterIsisCommand(routerCmd);
        new NetworkCommand(routerIsisCmd);
        new RedistributeProtocolCommand(routerIsisCmd);
        new IsisNetCommand(routerIsisCmd);
        new IsisLevelCommand(routerIsisCmd);
        new MulticastRoutingHandler(active);
        RouterOspfv3Command routerOspfv3Cmd = new RouterOspfv3Command(routerCmd);
        new NetworkCommand(routerOspfv3Cmd);
        new RedistributeProtocolCommand(routerOspfv3Cmd);
        new Ospfv3AreaCommand(routerOspfv3Cmd);
        new RouteConfig(active);
        BfdCommand bfdCmd = new BfdCommand(active);
        new BfdIntervalCommand(bfdCmd);
        new BfdEchoCommand(bfdCmd);
        new BfdTemplateCommand(bfdCmd);
        new AsPathCommand(active);
        // This root-level AutoSummaryCommand is kept in a variable because the VrfCommand near the
        // end of this method is built with it. The AutoSummaryCommand attached to the address
        // family just below is a separate instance.
        AutoSummaryCommand autoSummaryCmd = new AutoSummaryCommand(active);
        AddressFamilyCommand addressFamilyCmd = new AddressFamilyCommand(active);
        new AutoSummaryCommand(addressFamilyCmd);
        new AddressFamilyExitCommand(addressFamilyCmd);
        // These address-family variants take addressFamilyCmd as an extra argument. They create a
        // second RouteMapCommand and a second RouterCommand on the root, separate from the
        // route-map and router nodes built above. Those earlier instances are not reused.
        RouteMapCommand familyRouteMapCmd = new RouteMapCommand(active, addressFamilyCmd);
        RouteMapMatchCommand familyRouteMapMatchCmd = new RouteMapMatchCommand(familyRouteMapCmd, addressFamilyCmd);
        new MatchIpAddressCommand(familyRouteMapCmd, familyRouteMapMatchCmd, addressFamilyCmd);
        RouterCommand familyRouterCmd = new RouterCommand(active, addressFamilyCmd);
        RouterOspfCommand familyRouterOspfCmd = new RouterOspfCommand(familyRouterCmd, addressFamilyCmd);
        new OspfAreaCommand(familyRouterCmd, familyRouterOspfCmd, addressFamilyCmd);
        CommunityListCommand communityListCmd = new CommunityListCommand(active);
        new CommunityEntryCommand(communityListCmd);
        new com.cisco.pdm.vpn.config.SessionDbConfig(active);
        com.cisco.pdm.vpn.config.LoadBalancingConfig loadBalancingCmd = new com.cisco.pdm.vpn.config.LoadBalancingConfig(active);
        // ClusterCommand and a WinsServerCommand both attach to the load-balancing node, and
        // ClusterKeyCommand sits one level deeper under ClusterCommand. Another WinsServerCommand
        // instance is attached to the group policy further down.
        com.cisco.pdm.cli2.ClusterCommand clusterCmd = new com.cisco.pdm.cli2.ClusterCommand(loadBalancingCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.WinsServerCommand(loadBalancingCmd);
        new com.cisco.pdm.cli2.vpn.loadbalancing.ClusterKeyCommand(clusterCmd);
        // Service-insertion commands join the root at this point in the sequence. This helper is
        // called only for the active tree.
        registerMiscModules(active);
        UsernameCommand usernameCmd = new UsernameCommand(active);
        new UserAttributesCommand(usernameCmd);
        // The same AttributesCommand class is attached under username here and under group policy
        // below. Each has its own WebvpnPolicyCommand child.
        com.cisco.pdm.groupattr.GroupPolicyAttribute userAttributesCmd = new com.cisco.pdm.groupattr.GroupPolicyAttribute(usernameCmd);
        new com.cisco.pdm.webvpn.commands.WebVpnAttributeHandler(userAttributesCmd);
        com.cisco.pdm.groupattr.GroupPolicyHandler groupPolicyCmd = new com.cisco.pdm.groupattr.GroupPolicyHandler(active);
        com.cisco.pdm.groupattr.GroupPolicyAttribute groupAttributesCmd = new com.cisco.pdm.groupattr.GroupPolicyAttribute(groupPolicyCmd);
        new com.cisco.pdm.webvpn.commands.WebVpnAttributeHandler(groupAttributesCmd);
        new com.cisco.pdm.groupattr.ScopeAttribute(groupPolicyCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.VpnTunnelProtocolCommand(groupPolicyCmd);
        new com.cisco.pdm.groupattr.GroupPolicyNetworkCommands(groupPolicyCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.DefaultDomainCommand(groupPolicyCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.AddressPoolsCommand(groupPolicyCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.GroupBannerCommand(groupPolicyCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.VpnIdleTimeoutCommand(groupPolicyCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.VpnSessionTimeoutCommand(groupPolicyCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.VpnFilterCommand(groupPolicyCmd);
        new com.cisco.pdm.cli2.vpn.grouppolicy.WinsServerCommand(groupPolicyCmd);

        com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy dapCmd = new com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy(active);
        new com.cisco.pdm.cli2.vpn.dap.DapActionCommand(dapCmd);
        new com.cisco.pdm.cli2.vpn.dap.DapPriorityCommand(dapCmd);

        AaaCommand aaaCmd = new AaaCommand(active);
        AaaServerCommand aaaServerCmd = new AaaServerCommand(aaaCmd);
        new AaaServerCommands(aaaServerCmd);
        new TimeoutCommand(aaaServerCmd);
        new RetryIntervalCommand(aaaServerCmd);
        new AuthenticationPortCommand(aaaServerCmd);
        new AccountingPortCommand(aaaServerCmd);
        new ServerPortCommand(aaaServerCmd);
        new LdapBaseDnCommand(aaaServerCmd);
        new LdapScopeCommand(aaaServerCmd);
        new LdapNamingAttributeCommand(aaaServerCmd);
        new LdapLoginPasswordCommand(aaaServerCmd);
        new LdapLoginDnCommand(aaaServerCmd);
        new ServerTypeCommand(aaaServerCmd);
        new LdapAttributeMapCommand(aaaServerCmd);
        new LdapOverSslCommand(aaaServerCmd);
        new SaslMechanismCommand(aaaServerCmd);
        new KerberosRealmCommand(aaaServerCmd);
        new com.cisco.pdm.cli2.routing.NtAuthDomainControllerCommand(aaaServerCmd);
        new com.cisco.pdm.cli2.routing.SdiVersionCommand(aaaServerCmd);
        new com.cisco.pdm.cli2.routing.RadiusCommonPasswordCommand(aaaServerCmd);
        new com.cisco.pdm.cli2.routing.AclNetmaskConvertCommand(aaaServerCmd);
        new com.cisco.pdm.cli2.routing.MsChapV2Command(aaaServerCmd);
        new GroupSearchTimeoutCommand(aaaServerCmd);
        new LdapGroupBaseDnCommand(aaaServerCmd);
        new AccountingCommand(aaaServerCmd);
        new MaxFailedAttemptsCommand(aaaServerCmd);
        new DeadTimeCommand(aaaServerCmd);
        new InterimAccountingCommand(aaaServerCmd);
        new DynamicAuthorizationCommand(aaaServerCmd);
        new MergeDaclCommand(aaaServerCmd);
        new ValidateAttributeCommand(aaaServerCmd);
        new AuthenticationServerGroupCommand(aaaServerCmd);
        new SmtpServerCommand(aaaServerCmd);
        new ProtocolOptionsCommand(aaaServerCmd);
        com.cisco.pdm.cli2.aaa.AaaAuthenticationCommand aaaAuthCmd = new com.cisco.pdm.cli2.aaa.AaaAuthenticationCommand(aaaCmd);
        new com.cisco.pdm.cli2.aaa.AuthenticationListenerCommand(aaaAuthCmd);
        new com.cisco.pdm.cli2.aaa.AuthenticationPromptCommand(aaaAuthCmd);
        com.cisco.pdm.cli2.aaa.AuthenticationMethodCommand authMethodCmd = new com.cisco.pdm.cli2.aaa.AuthenticationMethodCommand(aaaAuthCmd);
        new com.cisco.pdm.cli2.aaa.RadiusMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.TacacsMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.LdapMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.LocalMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.KerberosMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.SdiMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.NtMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.SsoMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.HttpFormMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.CertificateMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.SamlMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.SecurIdMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.TokenMethodCommand(authMethodCmd);

        ClientlessTab loggingCmd = new ClientlessTab(active);
        new LoggingEnableCommand(loggingCmd);
        new LoggingBufferedCommand(loggingCmd);
        new LoggingConsoleCommand(loggingCmd);
        new LoggingHostCommand(loggingCmd);
        new LoggingTrapCommand(loggingCmd);
        new LoggingMonitorCommand(loggingCmd);
        new LoggingHistoryCommand(loggingCmd);
        new LoggingFacilityCommand(loggingCmd);
        new LoggingQueueCommand(loggingCmd);
        new LoggingTimestampCommand(loggingCmd);
        new LoggingMessageCommand(loggingCmd);
        new LoggingListCommand(loggingCmd);
        new LoggingDeviceIdCommand(loggingCmd);

        com.cisco.pdm.cli.policy.TlsProxyHandler tlsProxyCmd = new com.cisco.pdm.cli.policy.TlsProxyHandler(active);
        new TlsProxyEndpointHandler(tlsProxyCmd);
        CtlProviderHandler ctlProviderCmd = new CtlProviderHandler(active);
        new com.cisco.pdm.cli2.policy.CtlProviderClientCommand(ctlProviderCmd);
        com.cisco.pdm.cli.policy.PhoneProxyCommand phoneProxyCmd = new com.cisco.pdm.cli.policy.PhoneProxyCommand(active);
        new com.cisco.pdm.cli2.policy.PhoneProxyMediaCommand(phoneProxyCmd);
        com.cisco.pdm.cli.policy.MediaTerminationMode mediaTerminationCmd = new com.cisco.pdm.cli.policy.MediaTerminationMode(active);
        new com.cisco.pdm.cli.policy.AddressPortCommand(mediaTerminationCmd);
        CtlFileCommand2 ctlFileCmd = new CtlFileCommand2(active);
        new com.cisco.pdm.cli2.policy.CtlRecordCommand(ctlFileCmd);
        com.cisco.pdm.cli.policy.UcImeCommand ucImeCmd = new com.cisco.pdm.cli.policy.UcImeCommand(active);
        new com.cisco.pdm.cli2.policy.UcImeTrafficCommand(ucImeCmd);
        ObjectNetworkCommand objectNetworkCmd = new ObjectNetworkCommand(active);
        new HostAddressCommand(objectNetworkCmd);
        new SubnetCommand(objectNetworkCmd);
        ObjectGroupCommand objectGroupCmd = new ObjectGroupCommand(active);
        new NetworkObjectCommand(objectGroupCmd);
        new GroupObjectCommand(objectGroupCmd);
        new PortObjectCommand(objectGroupCmd);
        if (!isLiteImage) {
            // ObjectGroupSearchCommand is left out in a lite image and takes both the root and the
            // object-group node. The fallback tree always adds it.
            new ObjectGroupSearchCommand(active, objectGroupCmd);
        }
        TimeRangeCommand timeRangeCmd = new TimeRangeCommand(active);
        new PeriodicCommand(timeRangeCmd);

        com.cisco.pdm.cli.policy.ClassMapCommand classMapCmd = new com.cisco.pdm.cli.policy.ClassMapCommand(active);
        // The ten protocol names registered here match the ten match commands attached to
        // classMapCmd below: http, dns, h323, im, dcerpc, ftp, scansafe, sip, rtsp and diameter.
        // Nothing in this method ties a name to its command class, so a protocol added to one list
        // is not added to the other.
        classMapCmd.registerType("http");
        classMapCmd.registerType("dns");
        classMapCmd.registerType("h323");
        classMapCmd.registerType("im");
        classMapCmd.registerType("dcerpc");
        classMapCmd.registerType("ftp");
        classMapCmd.registerType("scansafe");
        classMapCmd.registerType("sip");
        classMapCmd.registerType("rtsp");
        classMapCmd.registerType("diameter");
        new ClassDescriptionHandler(classMapCmd);
        new com.cisco.pdm.cli.policy.ClassMapMatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.http.HttpMatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.dns.DnsMatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.h323.H323MatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.im.ImMatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.dcerpc.DcerpcMatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.ftp.FtpMatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.scansafe.ScansafeMatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.sip.SipMatchCommand(classMapCmd);
        new com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand(classMapCmd);
        new com.cisco.pdm.cli2.policy.diameter.DiameterMatchCommand(classMapCmd);
        PolicyMapHandler policyMap = new PolicyMapHandler(active);
        // Twenty-one protocols are registered on the policy map. The parameter commands below
        // cover nineteen of them, all but dcerpc and lisp, and the policy-map match commands cover
        // fifteen. The names and the command classes are independent lists.
        policyMap.registerType("http");
        policyMap.registerType("skinny");
        policyMap.registerType("dcerpc");
        policyMap.registerType("dns");
        policyMap.registerType("h323");
        policyMap.registerType("im");
        policyMap.registerType("ipsec-pass-thru");
        policyMap.registerType("scansafe");
        policyMap.registerType("sip");
        policyMap.registerType("gtp");
        policyMap.registerType("radius-accounting");
        policyMap.registerType("rtsp");
        policyMap.registerType("ftp");
        policyMap.registerType("esmtp");
        policyMap.registerType("netbios");
        policyMap.registerType("mgcp");
        policyMap.registerType("ipv6");
        policyMap.registerType("ip-options");
        policyMap.registerType("diameter");
        policyMap.registerType("sctp");
        policyMap.registerType("lisp");
        new com.cisco.pdm.cli.policy.DescriptionCommand(policyMap);
        com.cisco.pdm.cli.policy.ClassMapHandler policyClassCmd = new com.cisco.pdm.cli.policy.ClassMapHandler(policyMap);
        new com.cisco.pdm.cli.policy.ConnectionSettingsMode(policyClassCmd);
        new com.cisco.pdm.cli.policy.InspectCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.PoliceCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.PriorityHandler(policyClassCmd);
        new com.cisco.pdm.cli.policy.ShapeCommand(policyClassCmd);
        new com.cisco.pdm.cli2.QueueLimitCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.IpsCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.CscMode(policyClassCmd);
        new com.cisco.pdm.cli.policy.FlowExportCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.SfrCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.CxscCommand(policyClassCmd);
        new com.cisco.pdm.cli2.policy.AdvancedOptionsCommand(policyClassCmd);
        new com.cisco.pdm.cli2.policy.DecrementTtlCommand(policyClassCmd);
        new UserStatisticsCommand(policyClassCmd);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(policyClassCmd);
        com.cisco.pdm.cli.policy.ParametersCommand parametersCmd = new com.cisco.pdm.cli.policy.ParametersCommand(policyMap);
        new com.cisco.pdm.cli2.policy.http.HttpParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.skinny.SkinnyParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.dns.DnsParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.h323.H323ParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.im.ImParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.ipsecpassthru.IpsecPassThruParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.gtp.GtpParametersCommand(parametersCmd);
        new com.cisco.pdm.cli.policy.radius.RadiusAccountingCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.ftp.FtpParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.sip.SipParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.esmtp.EsmtpParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.netbios.NetbiosParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.mgcp.MgcpParametersCommand(parametersCmd);
        new com.cisco.pdm.cli.policy.rtsp.RtspSettingsCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.ipv6.Ipv6ParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.ipoptions.IpOptionsParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.scansafe.ScansafeParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.sctp.SctpParametersCommand(parametersCmd);
        new com.cisco.pdm.cli2.policy.diameter.DiameterParametersCommand(parametersCmd);
        // These match commands hang off policyMap, unlike the same classes attached to classMapCmd
        // above. Each is kept in a variable only so it can receive its own InspectActionCommand
        // below.
        com.cisco.pdm.cli2.policy.http.HttpMatchCommand httpMatch = new com.cisco.pdm.cli2.policy.http.HttpMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.skinny.SkinnyMatchCommand skinnyMatch = new com.cisco.pdm.cli2.policy.skinny.SkinnyMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.h323.H323MatchCommand h323Match = new com.cisco.pdm.cli2.policy.h323.H323MatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.im.ImMatchCommand imMatch = new com.cisco.pdm.cli2.policy.im.ImMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.dcerpc.DcerpcMatchCommand dcerpcMatch = new com.cisco.pdm.cli2.policy.dcerpc.DcerpcMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.dns.DnsMatchCommand dnsMatch = new com.cisco.pdm.cli2.policy.dns.DnsMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.scansafe.ScansafeMatchCommand scansafeMatch = new com.cisco.pdm.cli2.policy.scansafe.ScansafeMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.sip.SipMatchCommand sipMatch = new com.cisco.pdm.cli2.policy.sip.SipMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.radiusaccounting.RadiusAccountingMatchCommand radiusAccountingMatch = new com.cisco.pdm.cli2.policy.radiusaccounting.RadiusAccountingMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.ftp.FtpMatchCommand ftpMatch = new com.cisco.pdm.cli2.policy.ftp.FtpMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.esmtp.EsmtpMatchCommand esmtpMatch = new com.cisco.pdm.cli2.policy.esmtp.EsmtpMatchCommand(policyMap);
        com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand rtspMatch = new com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.ipv6.Ipv6MatchCommand ipv6Match = new com.cisco.pdm.cli2.policy.ipv6.Ipv6MatchCommand(policyMap);
        com.cisco.pdm.cli2.policy.diameter.DiameterMatchCommand diameterMatch = new com.cisco.pdm.cli2.policy.diameter.DiameterMatchCommand(policyMap);
        com.cisco.pdm.cli2.lisp.LispMatchCommand lispMatch = new com.cisco.pdm.cli2.lisp.LispMatchCommand(policyMap);
        // There is one InspectActionCommand per policy-map match node, fifteen in all, plus the
        // one already attached to policyClassCmd. A match command added above gets no inspect
        // action unless a line is added here.
        new com.cisco.pdm.cli2.policy.InspectActionCommand(httpMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(skinnyMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(h323Match);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(imMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(dcerpcMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(dnsMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(scansafeMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(sipMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(radiusAccountingMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(ftpMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(esmtpMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(rtspMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(ipv6Match);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(diameterMatch);
        new com.cisco.pdm.cli2.policy.InspectActionCommand(lispMatch);
        new ServicePolicyCommand2(active);
        new com.cisco.pdm.cli2.policy.GlobalPolicyCommand(active);
        new NatRules(active);
        new StaticNatHandler(active);
        new GlobalPoolCommand(active);
        new AccessGroupCommand(active);
        new AccessListCommand(active);
        new IcmpCommand(active);
        new TelnetCommand(active);
        new HttpCli(active);
        new NameCommand(active);
        new NamesCommand(active);
        DnsServerGroupCommand dnsServerGroupCmd = new DnsServerGroupCommand(active);
        // DomainLookupCommand is created between the DNS server group and its NameServerCommand.
        // Each child is passed its parent explicitly, so NameServerCommand still joins the DNS
        // server group.
        DomainLookupCommand domainLookupCmd = new DomainLookupCommand(active);
        new DomainLookupInterfaceCommand(domainLookupCmd);
        new NameServerCommand(dnsServerGroupCmd);
        new MtuCommand(active);
        new SysoptCommand(active);
        // FailoverCli is left out in a lite image. Where present it is built with false here,
        // while the fallback tree passes true.
        if (!isLiteImage) {
            new FailoverCli(active, false);
        }
        new ConnectionTimeoutCommand(active);
        new IpVerifyCommand(active);
        new ShunCommand(active);
        new UrlServerCommand(active);
        new com.cisco.pdm.cli2.vpn.VpnSessionLimitCommand(active);
        new FilterCommand(active);
        new UrlBlockCommand(active);
        new UrlCacheCommand(active);
        new ManagementAccessCommand(active);
        new com.cisco.pdm.vpn.config.AddressAssignConfig(active);
        new EstablishedCommand(active);
        new FixupCommand(active);
        new DhcpdCommand(active);
        new ResourceCommand(active);
        new DhcpRelayCommand2(active);
        new ArpInspectionCommand(active);
        new MacLearnCommand(active);
        new MacAddressTableCommand(active);
        new FragmentConfig(active);
        new IcmpUnreachableCommand(active);
        new DnsGuardCommand(active);
        new SameSecurityTrafficCommand(active);
        RuleCommand ruleCmd = new RuleCommand(active);
        new RuleEntryCommand(ruleCmd);
        new SizeCommand(ruleCmd);
        new PromptCommand(active);
        new MotdBannerCommand(active);
        new TimezoneCommand(active);
        new SummerTimeCommand(active);
        new DdnsCommand2(active);
        new AuthProxyCommand(active);
        new VirtualAccessRules(active);
        new VirtualTelnetCommand(active);
        new SysoptConnectionCommand(active);
        new MonitorInterfaceCommand(active);
        new WccpCommand(active);
        new IpAuditNameCommand(active);
        new NetflowCommand(active);
        new SslSettings(active);
        new SslCipherCommand(active);
        new SslTrustPointCommand(active);
        new HttpRedirectCommand(active);
        new AsdmImageCommand(active);
        new BootSystemCommand(active);
        new DhcpdOptionCommand(active);
        new TcpMapCommand(active);
        new TcpOptionsCommand(active);
        new ServiceCommand2(active);
        new PolicyNatCommand(active);
        new CpuThresholdCommand(active);
        new MemoryThresholdCommand(active);
        new ConnectionLimitCommand(active);
        SshCommand sshCommand = new SshCommand(active);
        ServerCommand serverCommand = new ServerCommand(sshCommand);
        new KeyHashConfig(serverCommand);
        new SetupCommand(active);
        new TopNHostCommand(active);
        new com.cisco.pdm.cli2.eventmanager.AppletCommand(active);
        new ScheduleCommand(active);
        new com.cisco.pdm.cli2.vpn.VpnSimultaneousLoginsCommand(active);
        new DynamicFilterCommand(active);
        new BotnetCommand(active);
        new IdentityCommand(active);
        new UserIdentityCommand(active);
        new DirectoryCommand(active);
        new ActiveDirectoryAgentCommand(active);
        new ClusterCommands(active);
        new PhoneHomeCommand(active);
        new com.cisco.pdm.cli2.vpn.AnyconnectImageCommand(active);
        // Left out in a lite image. AnyconnectImageCommand above is registered either way.
        if (!isLiteImage) {
            new com.cisco.pdm.cli2.vpn.CsdImageCommand(active);
        }
        new com.cisco.pdm.cli2.vpn.VpnSetupCommand(active);
        // CliContext.instance.refresh() runs partway through the build. At that point the commands
        // below it, from VpnSessionCommand on, are not yet in this tree, and the static field
        // still refers to the previous stack. Moving this call, or moving commands across it,
        // changes which commands exist when the refresh happens.
        CliContext.instance.refresh();
        new com.cisco.pdm.cli2.vpn.VpnSessionCommand(active);
        new SmartLicenseCommand(active);
        new FeatureLicenseCommand(active);
        new ScpServerCommand(active);
        FlowOffloadCommand flowOffloadCmd = new FlowOffloadCommand(active);
        FlowOffloadRuleCommand flowOffloadRuleCmd = new FlowOffloadRuleCommand(flowOffloadCmd);
        new FlowOffloadActionCommand(flowOffloadRuleCmd);
        new NacPolicyCommand(active);
        new com.cisco.pdm.vpn.config.EouConfig(active);
        ServiceModuleCommand serviceModuleCmd = new ServiceModuleCommand(active);
        new ServiceModuleMonitorCommand(serviceModuleCmd);
        SnmpServerCommands snmpServerCmd = new SnmpServerCommands(active);
        new com.cisco.pdm.cli2.snmp.SnmpHostCommand(snmpServerCmd);
        new com.cisco.pdm.cli2.snmp.SnmpUserCommand(snmpServerCmd);
        new com.cisco.pdm.cli2.aaa.AaaAccountingCommand(active);
        PimCommand2 pimGlobalCmd = new PimCommand2(active);
        new PimRpAddressCommand(pimGlobalCmd);
        new PimSptThresholdCommand(pimGlobalCmd);
        new IgmpGlobalCommand(active);
        new MrouteCommand(active);
        KeyChainCommand keyChainCmd = new KeyChainCommand(active);
        new KeyCommand(keyChainCmd);
        new AutoUpdateCommand(active);
        // Call-home alert commands. The same helper also runs for the fallback tree and builds
        // separate node instances for each stack.
        registerFlowModules(active);
        // VrfCommand gets the root-level autoSummaryCmd, not the one under the address family. The
        // fallback tree uses the constructor without it.
        VrfCommand vrfCmd = new VrfCommand(active, autoSummaryCmd);
        new VrfRdCommand(vrfCmd);
        com.cisco.pdm.cli2.ThreatDetectionCommand threatCmd = new com.cisco.pdm.cli2.ThreatDetectionCommand(active);
        new com.cisco.pdm.cli2.threat.BasicThreatCommand(threatCmd);
        new com.cisco.pdm.cli2.threat.ScanningThreatCommand(threatCmd);
        new com.cisco.pdm.cli2.threat.StatisticsCommand(threatCmd);
        new com.cisco.pdm.cli2.threat.RateCommand(threatCmd);
        new com.cisco.pdm.cli2.aaa.AaaAuthorizationCommand(active);
        new com.cisco.pdm.cli2.aaa.AaaLocalCommand(active);
        com.cisco.pdm.cli2.aaa.AaaProxyLimitCommand proxyLimitCmd = new com.cisco.pdm.cli2.aaa.AaaProxyLimitCommand(active);
        new com.cisco.pdm.cli2.aaa.ProxyLimitValueCommand(proxyLimitCmd);
        new CtiqbeCommand(active);
        CompressionCommand compressionCmd = new CompressionCommand(active);
        new CompressionSvcCommand(compressionCmd);
        new CompressionHttpCommand(compressionCmd);
        new SysoptNpCommand(active);
        new ServiceCommand(active);

        return active;
    }

    /**
     * Builds the call-home group under the given stack: settings, alert-group config with its
     * threshold and add-command children, and profiles with destination and subscription children.
     * Each call makes fresh nodes, so the two trees share no instances from here.
     */
    private static void registerFlowModules(CommandStack active) {
        // alert flow modules
        final com.cisco.pdm.alert.CallHomeCommand chCmd = new com.cisco.pdm.alert.CallHomeCommand(active);
        new com.cisco.pdm.alert.AlertSettingsCommand(chCmd);
        com.cisco.pdm.alert.AlertGroupConfigCommand alertConfig = new com.cisco.pdm.alert.AlertGroupConfigCommand(chCmd);
        new com.cisco.pdm.alert.ThresholdCommand(alertConfig);
        new com.cisco.pdm.alert.AddCommandCommand(alertConfig);
        com.cisco.pdm.alert.ProfileCommand alertProfileCommand = new com.cisco.pdm.alert.ProfileCommand(chCmd);
        new com.cisco.pdm.alert.DestinationCommand(alertProfileCommand);
        new com.cisco.pdm.alert.SubscribeAlertGroupCommand(alertProfileCommand);
    }

    /**
     * Builds the reduced command tree for the fallback CLI mode.
     */
    private static CommandStack buildFallback() {
        // The local variable shadows the static field. getFallback stores the result only after
        // the whole tree is built, so the field stays null until this returns.
        CommandStack fallback = new CommandStack();

        fallback.clear();

        // The fallback tree takes no flags and always registers this fixed, reduced set. That set
        // includes commands the active tree leaves out in a lite image, such as clock, console,
        // NTP and password.
        new ZoneCommand(fallback);
        new WriteCommand(fallback);
        new ArpCommand(fallback);
        new DomainNameCommand(fallback);
        new EnablePasswordCommand(fallback);
        new ClockCommand(fallback);
        new ConsoleCommand(fallback);
        new FtpModeCommand(fallback);
        new HostnameCommand(fallback);
        new ClearCommand(fallback);
        new NtpCommand(fallback);
        new PagerCommand(fallback);
        new PasswordCommand(fallback);
        new PasswordPolicyCommand(fallback);
        new QuotaConfig(fallback);
        new TerminalCommand(fallback);
        // Only the SNMP server node is registered here, without the host and user children the
        // active tree attaches.
        new SnmpServerCommands(fallback);
        new ServiceAccelerationCommand(fallback);
        new LacpCli(fallback);
        new ResourceCommand(fallback);
        RuleCommand ruleCmd = new RuleCommand(fallback);
        new RuleEntryCommand(ruleCmd);
        new SizeCommand(ruleCmd);
        // The context-package MacAddressCommand is attached to the root here and again under the
        // context command below, as separate instances.
        new com.cisco.pdm.cli.commands.MacAddressCommand(fallback);
        // Fallback always passes true, the value the active tree passes for a lite image.
        new FirewallCommand(fallback, true);
        new CpuThresholdCommand(fallback);

        // interface-mode specific commands
        InterfaceCommand fallbackIntCommand = new InterfaceCommand(fallback);
        new ShutdownCommand(fallbackIntCommand);
        new DeleteCommand(fallbackIntCommand);
        new MediaTypeCommands(fallbackIntCommand);
        new DuplexCommand(fallbackIntCommand);
        new DescriptionCommand2(fallbackIntCommand);
        new VlanHandler(fallbackIntCommand);
        new MemberInterfaceCommand(fallbackIntCommand);
        new ChannelGroupCommand(fallbackIntCommand);
        new LacpCommand(fallbackIntCommand);
        new PortChannelCommand(fallbackIntCommand);
        new FlowControlCommand(fallbackIntCommand);

        ObjectGroupCommand objectGroupCmd = new ObjectGroupCommand(fallback);
        new ObjectGroupSearchCommand(fallback, objectGroupCmd);
        new GroupObjectCommand(objectGroupCmd);
        // The context, resource-class and admin-context commands appear only in this tree.
        com.cisco.pdm.cli.commands.ContextCommand contCommand = new com.cisco.pdm.cli.commands.ContextCommand(fallback);
        new com.cisco.pdm.cli.commands.AllocateInterfaceCommand(contCommand);
        new com.cisco.pdm.cli.commands.MacAddressCommand(contCommand);
        new com.cisco.pdm.cli.commands.DescriptionCommand(contCommand);
        new com.cisco.pdm.cli.commands.ConfigUrlCommand(contCommand);
        new com.cisco.pdm.cli.commands.MemberCommand(contCommand);
        new com.cisco.pdm.cli.commands.AllocateAclPartitionCommand(contCommand);
        // The context-package ServiceAccelerationCommand under the context node is a different
        // class from the root-level one registered above.
        new com.cisco.pdm.cli.commands.ServiceAccelerationCommand(contCommand);
        new com.cisco.pdm.cli.commands.ScansafeCommand(contCommand);
        com.cisco.pdm.cli.commands.ClassCommand classCommand = new com.cisco.pdm.cli.commands.ClassCommand(fallback);
        new com.cisco.pdm.cli.commands.LimitResourceCommand(classCommand);
        new com.cisco.pdm.cli.commands.AdminContextCommand(fallback);
        // Built with true here, while the active tree passes false.
        new FailoverCli(fallback, true);
        SshCommand sshCommand = new SshCommand(fallback);
        ServerCommand serverCommand = new ServerCommand(sshCommand);
        new KeyHashConfig(serverCommand);
        new com.cisco.pdm.cli.commands.JumboFrameCommand(fallback);
        UsernameCommand usernameCmd = new UsernameCommand(fallback);
        new UserAttributesCommand(usernameCmd);
        com.cisco.pdm.groupattr.GroupPolicyAttribute userAttributesCmd = new com.cisco.pdm.groupattr.GroupPolicyAttribute(usernameCmd);
        new com.cisco.pdm.webvpn.commands.WebVpnAttributeHandler(userAttributesCmd);
        // TlsProxyCommand is registered without the endpoint handler that the active tree attaches
        // to it.
        new com.cisco.pdm.cli.policy.TlsProxyHandler(fallback);
        registerFlowModules(fallback);
        new AsdmImageCommand(fallback);
        KeyChainCommand keyChainCmd = new KeyChainCommand(fallback);
        new KeyCommand(keyChainCmd);
        // Built without the auto-summary argument that the active tree passes.
        VrfCommand vrfCmd = new VrfCommand(fallback);
        new VrfRdCommand(vrfCmd);
        // Only the SDI and certificate authentication methods are attached here, and there is no
        // aaa-server subtree.
        AaaCommand aaaCmd = new AaaCommand(fallback);
        com.cisco.pdm.cli2.aaa.AaaAuthenticationCommand aaaAuthCmd = new com.cisco.pdm.cli2.aaa.AaaAuthenticationCommand(aaaCmd);
        new com.cisco.pdm.cli2.aaa.AuthenticationListenerCommand(aaaAuthCmd);
        new com.cisco.pdm.cli2.aaa.AuthenticationPromptCommand(aaaAuthCmd);
        com.cisco.pdm.cli2.aaa.AuthenticationMethodCommand authMethodCmd = new com.cisco.pdm.cli2.aaa.AuthenticationMethodCommand(aaaAuthCmd);
        new com.cisco.pdm.cli2.aaa.SdiMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.CertificateMethodCommand(authMethodCmd);
        new IcmpCommand(fallback);
        new VxlanCommand(fallback);
        new RestApiCommand(fallback);
        new HardwareBypassCommand(fallback);
        // The fallback webvpn node carries only MemorySizeCommand.
        com.cisco.pdm.webvpn.commands.WebvpnCommand webvpnCmd = new com.cisco.pdm.webvpn.commands.WebvpnCommand(fallback);
        new com.cisco.pdm.webvpn.commands.MemorySizeCommand(webvpnCmd);

        return fallback;
    }

    /**
     * Builds the service-insertion group under the given stack. Only buildActive calls it.
     */
    private static void registerMiscModules(CommandStack active) {
        ServiceInsertionHandler svcCmd = new ServiceInsertionHandler(active);
        new ServiceNameCommand(svcCmd);
        new ServiceTypeCommand(svcCmd);
        new DescriptionHandler(svcCmd);
        new ControlPlaneCommand(svcCmd);
        new DataPlaneCommand(svcCmd);
        new SveKeywordCommand(svcCmd);
        // Kept in a variable so AuthKeyCommand can hang under transport. EnableKeywordCommand
        // after it attaches to the service node again.
        final TransportCommand trCmd = new TransportCommand(svcCmd);
        new AuthKeyCommand(trCmd);
        new EnableKeywordCommand(svcCmd);
    }
}
