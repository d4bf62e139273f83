/*
 * Builds two command trees for a configuration CLI parser: a full tree shaped by two flags and a
 * smaller fallback tree with fixed choices. A node's constructor takes either the root
 * CommandStack or an earlier node, and that argument decides which mode the command lives in, so
 * nesting follows which object is passed rather than the order of the lines. init builds the full
 * tree and publishes it through a static field that getActive reads. getFallback builds its tree
 * on first use and caches it. Both builders call registerFlowModules, and the full builder also
 * calls registerMiscModules partway through.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.AaaServerCommand;
import com.cisco.pdm.cli.HelloIntervalCommand;
import com.cisco.pdm.cli.Ipv6Command2;
import com.cisco.pdm.cli.RestApiCommand;
import com.cisco.pdm.cli.ServiceModuleCommand;
import com.cisco.pdm.cli.SplitHorizonCommand;
import com.cisco.pdm.bgp2.AddressFamilyCommand;
import com.cisco.pdm.bgp2.AsPathCommand;
import com.cisco.pdm.bgp2.BgpRouterCommand;
import com.cisco.pdm.i.filtering.DynamicFilterCommand;
import com.cisco.pdm.nac.NacPolicyCommand;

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
     * Holds the tree from the most recent init call. It is assigned only after a build has
     * finished, so a reader never sees a half-built stack.
     */
    private static CommandStack active = null;
    /**
     * Cached fallback tree. It stays null until the first getFallback call, and init never touches
     * it.
     */
    private static CommandStack fallback = null;

    /**
     * Returns the active command stack, or null until
     * {@link #init(boolean, boolean)} has been called.
     */
    public static CommandStack getActive() {
        return active;
    }

    /**
     * Builds the active command stack.
     *
     * @param extendedMode selects the extended set of interface and IPv6 commands
     * @param isLiteImage true if running in lite image mode
     */
    public static void init(boolean extendedMode, boolean isLiteImage) {
        // Each call builds a fresh stack and replaces the previous reference. Callers that kept an
        // earlier stack go on holding the old tree, and a second call with different flags gives a
        // different set of commands.
        active = buildActive(extendedMode, isLiteImage);
    }

    /**
     * Returns the fallback command stack. Lazily created on first access.
     */
    public static CommandStack getFallback() {
        // The null test means the fallback tree is built at most once per non-null result. Its
        // choices are fixed inside buildFallback, for example FirewallCommand with true and
        // FailoverCli with true, so no argument is needed here.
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
        // This local shadows the static field of the same name. Until this method returns and init
        // assigns the result, getActive keeps returning the previous tree, or null.
        CommandStack active = new CommandStack();

        // clear() runs before the first node is constructed, so every constructor below registers
        // into a stack that has already been through it. buildFallback keeps the same order.
        active.clear();

        new ZoneCommand(active);
        new WriteCommand(active);
        new ArpCommand(active);
        new DomainNameCommand2(active);
        new EnablePasswordCommand(active);
        new HostnameCommand(active);
        new ClearCommand(active);
        new FlowExportCommand(active);
        new PagerCommand(active);
        // The lite flag is passed straight through to this command. The fallback tree always
        // passes true here, so FirewallCommand acts there as it does in a lite image.
        new FirewallCommand(active, isLiteImage);
        new TerminalCommand2(active);
        // The reference is kept only so NveSourceInterfaceCommand can nest under the nve node
        // rather than the root.
        NveCommand nveCommand = new NveCommand(active);
        new NveSourceInterfaceCommand(nveCommand);
        // A lite image leaves out these seven root commands. The fallback tree registers all seven
        // unconditionally, so a lite active tree offers fewer of them than the fallback one.
        if (!isLiteImage) {
            new ClockCommand(active);
            new ConsoleCommand(active);
            new QuotaConfig(active);
            new FtpModeCommand(active);
            new NtpCommand(active);
            new PasswordCommand(active);
            new ServiceAccelerationCommand(active);
        }

        // These root commands are registered in every active tree, whatever the two flags say.
        new PasswordPolicyCommand(active);
        new LacpCli(active);
        new VxlanCommand(active);
        new RestApiCommand(active);
        new CopyCommand(active);
        new MountCommand(active);
        new ServiceClassPairCommand(active);
        new HardwareBypassCommand(active);

        // interface-mode specific commands
        InterfaceCommand intCommand = new InterfaceCommand(active);
        // Everything passed intCommand becomes a line of the interface mode. A command built with
        // the root stack instead, such as PortForwardingCommand below, is a top-level command even
        // though it sits in this block.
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
        // Takes the root stack, not intCommand, so port forwarding is parsed outside interface
        // mode.
        new PortForwardingCommand(active);
        new AuthenticationCommand(intCommand);
        new HelloIntervalCommand(intCommand);
        new DelayConfig(intCommand);
        new HoldTimeCommand(intCommand);
        new NextHopSelfCommand(intCommand);
        new SplitHorizonCommand(intCommand);
        new SummaryAddressCommand(intCommand);
        new FlowControlCommand(intCommand);
        new ZoneMemberCommand(intCommand);
        new PolicyRouteCommandHandler(intCommand);
        new IsisCommand(intCommand);
        // A per-interface ipv6 sub-node. Ipv6Commands and the OSPF handler nest under it, not
        // under the root-level Ipv6Command2 node built further down.
        Ipv6Command ipv6Command = new Ipv6Command(intCommand);
        new Ipv6Commands(ipv6Command);
        new com.cisco.pdm.i.ospf.OspfConfigHandler(ipv6Command);

        // IpCommand2 is added to the interface node in both branches. extendedMode only decides
        // whether AddressCommand joins the root ip node and BridgeGroupCommand the interface node.
        // For example, with extendedMode false the ip node gets just AuditCommand, LocalPool,
        // DebugFilterCommand and VerifyRpfCommand.
        IpCommand ipCommand = new IpCommand(active);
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

        Ipv6Command2 ipv6Settings = new Ipv6Command2(active);
        // The branches are exclusive. Extended mode gets the address, enable and nd commands but
        // no DhcpRelayCommandHandler, while the other mode gets only that handler. The commands
        // after the if/else are shared by both.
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
        // rtrCmd is kept because it becomes the parent of OspfConfigHandler2, so the OSPF handlers
        // built below sit two levels under the ipv6 settings node.
        RouterCommand2 rtrCmd = new RouterCommand2(ipv6Settings);
        new Ipv6EnforceEui64Command(ipv6Settings);
        new AccessListSettings(ipv6Settings);
        // The CTS manual node hangs off the interface node, and its SGT-propagate and policy
        // commands nest one level deeper.
        CtsManualCommand cts = new CtsManualCommand(intCommand);
        new SgtPropagateCommands(cts);
        new PolicyCommand(cts);
        // Parent of the ten handlers that follow. Several of them, such as
        // DefaultInformationCommand and RedistributeCommand, are imported from the ospf package
        // and differ from the cli2 classes of the same simple names used under routerCmds.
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

        // Shared parent of the crypto modes: ipsec, crypto map, crypto map entry, CA, isakmp,
        // ikev2 and engine. Only the modes with nested lines keep a named reference.
        com.cisco.pdm.crypto.CryptoSubmodeRegistry cryptoSubmodeRegistry =
                new com.cisco.pdm.crypto.CryptoSubmodeRegistry(active);
        com.cisco.pdm.crypto.IpsecCommand ipsecCmd =
                new com.cisco.pdm.crypto.IpsecCommand(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.ProtocolCommand(ipsecCmd);
        new com.cisco.pdm.crypto.IkeSetCommands(ipsecCmd);
        new com.cisco.pdm.crypto.CryptoMapCommand(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.CryptoMapEntryCommand(cryptoSubmodeRegistry);

        // caCmd parents the CA server, certificate map, certificate, trustpoint and CRL-match
        // commands. CrlCommand nests a further level down, under the trustpoint submode.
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

        // Neither the engine submode nor CrlMatchConfig keeps a reference, since nothing nests
        // under them. CrlMatchConfig joins caCmd here, after the isakmp and ikev2 nodes.
        new com.cisco.pdm.crypto.CryptoEngineSubmode(cryptoSubmodeRegistry);
        new com.cisco.pdm.crypto.CrlMatchConfig(caCmd);

        // tunnel-group node. The five handlers below each take tgconfig, so their lines are
        // accepted inside a tunnel-group block.
        com.cisco.pdm.i.tunnelgroup.TunnelGroupConfig tgconfig = new com.cisco.pdm.i.tunnelgroup.TunnelGroupConfig(active);
        new com.cisco.pdm.i.tunnelgroup.AaaServerGroupCommands(tgconfig);
        new com.cisco.pdm.i.tunnelgroup.IpsecAttributesHandler(tgconfig);
        new com.cisco.pdm.i.tunnelgroup.WebvpnAttributesHandler(tgconfig);
        new com.cisco.pdm.i.tunnelgroup.PppAuthCommands(tgconfig);
        new com.cisco.pdm.i.tunnelgroup.Ikev2Commands(tgconfig);

        // Parent of most webvpn-mode commands down to AnyconnectCustomAttrCommand. The cache and
        // SAML sub-nodes nest one level deeper, under cacheCmd and samlCmd.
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

        // The mail-proxy node takes the root stack, not webvpnCmd, so its parser, cache and port
        // options form a separate top-level mode.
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
        // This constructor receives both the webvpn node and the root stack, unlike its
        // neighbours, which receive only webvpnCmd.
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
        // AnyconnectCustomDataCommand registers on the root stack; webvpn mode finds it there.
        new com.cisco.pdm.webvpn.commands.AnyconnectCustomDataCommand(active);

        new com.cisco.pdm.webvpn.commands.LicenseServerCommand(active);
        new com.cisco.pdm.cli2.vpn.webvpn.WebvpnExportCommand(active);

        // "prefix-list ...": the IPv4 prefix lists ("ipv6 prefix-list" is under ipv6Settings above)
        new PrefixListCommand(active);
        // The route-map node is kept so its set and match parsers can nest under it.
        RouteMapCommand routeMapCmd = new RouteMapCommand(active);
        // RouteMapSetCommand parses every "set" line of the route-map mode (metric, ip next-hop
        // ...) and MatchCommands every "match" line (ip address, interface, metric ...).
        new RouteMapSetCommand(routeMapCmd);
        new MatchCommands(routeMapCmd);

        // routerCmd is the common parent of three router families: RouterCommands for
        // ospf/rip/eigrp, BgpRouterCommand and RouterIsisCommand.
        RouterCommand routerCmd = new RouterCommand(active);
        // "router ospf|rip|eigrp": RouterCommands enters the process mode. The handlers below
        // register into its OSPF (primary), RIP (secondary) or EIGRP (tertiary) mode.
        RouterCommands routerCmds = new RouterCommands(routerCmd);
        new OspfNetworkCommand(routerCmds);
        new OspfAreaCommand(routerCmds);
        new com.cisco.pdm.cli2.RouterIdCommand(routerCmds);
        new RedistributeCommand4(routerCmds);
        new DistanceCommand2(routerCmds);
        new NsfCommand(routerCmds);
        new CompatibleCommand(routerCmds);
        new LogAdjChangesCommand(routerCmds);
        new com.cisco.pdm.cli2.DefaultInformationCommand(routerCmds);
        new OspfTimersCommand(routerCmds);
        new IgnoreCommand(routerCmds);
        new DistributeListCommand2(routerCmds);
        new OspfNeighborCommand(routerCmds);
        new SummaryAddressHandler(routerCmds);
        new RoutingCommand2(routerCmds);
        new TimersCommand(routerCmds);
        new RedistributeCommand2(routerCmds);
        new NetworkCommand3(routerCmds);
        new DistributeListCommand(routerCmds);
        new AutoSummaryCommand(routerCmds);
        new DefaultInformationCommand2(routerCmds);
        new com.cisco.pdm.cli2.RedistributeCommand(routerCmds);
        new NeighborHandler(routerCmds);
        new DistanceCommand(routerCmds);
        new PassiveInterfaceCommand(routerCmds);
        new EigrpCommand(routerCmds);
        new DefaultMetricCommand(routerCmds);
        new EigrpMetricParser(routerCmds);
        // "router bgp" and its address-family mode (AddressFamilyCommand also registers
        // "address-family" on the root).
        BgpRouterCommand routerBgpCmd = new BgpRouterCommand(routerCmd);
        new com.cisco.pdm.bgp2.BgpCommands(routerBgpCmd);
        new com.cisco.pdm.bgp2.TimersCommand(routerBgpCmd);
        AddressFamilyCommand addressFamilyCmd = new AddressFamilyCommand(routerBgpCmd);
        new com.cisco.pdm.bgp2.BgpCommand(addressFamilyCmd);
        new com.cisco.pdm.bgp2.NeighborCommand(addressFamilyCmd);
        new com.cisco.pdm.bgp2.AggregateAddressCommand(addressFamilyCmd);
        new com.cisco.pdm.bgp2.DistanceCommand(addressFamilyCmd);
        new com.cisco.pdm.bgp2.MaximumPathsCommand(addressFamilyCmd);
        // These eight come from the cli2.bgp2 package, and the five above from bgp2. Both sets
        // share the same address-family parent.
        new com.cisco.pdm.cli2.bgp2.NetworkCommand(addressFamilyCmd);
        new com.cisco.pdm.cli2.bgp2.RedistributeCommand(addressFamilyCmd);
        new com.cisco.pdm.cli2.bgp2.AutoSummaryCommand(addressFamilyCmd);
        new com.cisco.pdm.cli2.bgp2.DistributeListCommand(addressFamilyCmd);
        new com.cisco.pdm.cli2.bgp2.DefaultInformationCommand(addressFamilyCmd);
        new com.cisco.pdm.cli2.bgp2.DefaultMetricCommand(addressFamilyCmd);
        new com.cisco.pdm.cli2.bgp2.SynchronizationCommand(addressFamilyCmd);
        new com.cisco.pdm.cli2.bgp2.TableMapCommand(addressFamilyCmd);
        new com.cisco.pdm.cli2.bgp2.ExitAddressFamilyCommand(addressFamilyCmd);
        // "router isis" and its address-family mode
        RouterIsisCommand routerIsisCmd = new RouterIsisCommand(routerCmd);
        new com.cisco.pdm.isis.NetConfig(routerIsisCmd);
        new com.cisco.pdm.isis.IsisProcessCommand(routerIsisCmd);
        new com.cisco.pdm.isis.LspConfig(routerIsisCmd);
        new com.cisco.pdm.isis.AuthenticationConfig(routerIsisCmd);
        new com.cisco.pdm.isis.MaxAreaAddressesCommand(routerIsisCmd);
        new com.cisco.pdm.isis.SummaryAddressCommand(routerIsisCmd);
        com.cisco.pdm.isis.AddressFamilyCommand isisFamilyCmd = new com.cisco.pdm.isis.AddressFamilyCommand(routerIsisCmd);
        new com.cisco.pdm.isis.RedistributeCommand(routerIsisCmd, isisFamilyCmd);
        new com.cisco.pdm.isis.IsisRouterCommand(routerIsisCmd, isisFamilyCmd);
        new com.cisco.pdm.isis.RouteTimersConfig(routerIsisCmd, isisFamilyCmd);
        new com.cisco.pdm.isis.SummaryPrefixConfig(routerIsisCmd, isisFamilyCmd);
        new MulticastRoutingHandler(active);
        // "ipv6 router ospf" is OspfConfigHandler2 under the ipv6 router node (rtrCmd above).
        new RouteConfig(active);
        // A tracked route's "track <id> rtr <entry> reachability" and its "sla monitor" block
        // (the echo type, then frequency, num-packets ... of the echo mode; schedule).
        new TrackCommand(active);
        // Three-level chain built inline: SlaCommand on the root, IpSlaEchoCommand under it, and
        // EchoProbeCommand under that. No reference is kept because nothing else nests here.
        new EchoProbeCommand(new IpSlaEchoCommand(new SlaCommand(active)));
        // RouteInjectCommand takes the root, and RedistributeCommand3 is its only child.
        new RedistributeCommand3(new RouteInjectCommand(active));
        new com.cisco.pdm.i.bfd.BfdGlobal(active);
        // BfdParams parses the interval, echo and authentication lines of the template mode.
        com.cisco.pdm.i.bfd.BfdTemplate bfdTemplateCmd = new com.cisco.pdm.i.bfd.BfdTemplate(active);
        new com.cisco.pdm.i.bfd.BfdParams(bfdTemplateCmd);
        new AsPathCommand(active);
        // CommunityListCommand parses the permit/deny entries of each list itself.
        new CommunityListCommand(active);
        new com.cisco.pdm.vpn.config.SessionDbConfig(active);
        // LoadBalancingConfig builds the ClusterConfig that parses the mode's cluster (key, ip
        // address, port, encryption), interface, nat, participate and priority lines.
        new com.cisco.pdm.vpn.config.LoadBalancingConfig(active);
        // The service-insertion subtree is built at this point. Its root nodes are therefore
        // registered between the load-balancing and username commands.
        registerMiscModules(active);
        // The username node gets its own GroupPolicyAttribute and WebVpnAttributeHandler. The
        // group-policy node below gets a second, separate pair of instances, so the same attribute
        // lines are parsed in both modes. The fallback tree builds only the username pair.
        UsernameCommand usernameCmd = new UsernameCommand(active);
        new VpnGroupPolicyCommand(usernameCmd);
        com.cisco.pdm.groupattr.GroupPolicyAttribute userAttributesCmd = new com.cisco.pdm.groupattr.GroupPolicyAttribute(usernameCmd);
        new com.cisco.pdm.webvpn.commands.WebVpnAttributeHandler(userAttributesCmd);
        com.cisco.pdm.groupattr.GroupPolicyHandler groupPolicyCmd = new com.cisco.pdm.groupattr.GroupPolicyHandler(active);
        com.cisco.pdm.groupattr.GroupPolicyAttribute groupAttributesCmd = new com.cisco.pdm.groupattr.GroupPolicyAttribute(groupPolicyCmd);
        new com.cisco.pdm.webvpn.commands.WebVpnAttributeHandler(groupAttributesCmd);
        new com.cisco.pdm.groupattr.ScopeAttribute(groupPolicyCmd);
        // GroupPolicyAttribute parses vpn-tunnel-protocol, vpn-idle-timeout, vpn-session-timeout,
        // vpn-filter and vpn-simultaneous-logins; ScopeAttribute default-domain, dns-server and
        // wins-server; GroupPolicyNetworkCommands address-pools and banner.
        new com.cisco.pdm.groupattr.GroupPolicyNetworkCommands(groupPolicyCmd);

        // Dynamic access policy node, with the action and priority commands as its children.
        com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy dapCmd = new com.cisco.pdm.vpnconfig.webvpn.DynamicAccessPolicy(active);
        new com.cisco.pdm.cli2.vpn.dap.DapActionCommand(dapCmd);
        new com.cisco.pdm.cli2.vpn.dap.DapPriorityCommand(dapCmd);

        // aaaCmd is shared across the method. Authentication hangs off it here, while accounting,
        // authorization, local and proxy-limit are attached much later, near the end of the build.
        AaaCommand aaaCmd = new AaaCommand(active);
        // "aaa-server" is a root command of its own.
        AaaServerCommand aaaServerCmd = new AaaServerCommand(active);
        // AaaServerCommands parses timeout, retry-interval, key, the server/authentication/
        // accounting ports, the ldap-* settings, server-type, sasl-mechanism, kerberos-realm,
        // nt-auth-domain-controller, sdi-pre-5-slave, radius-common-pw, acl-netmask-convert,
        // group-search-timeout, ldap-attribute-map and mschapv2-capable of the host mode;
        // AccountingCommand accounting-mode, reactivation-mode (deadtime), max-failed-attempts,
        // interim-accounting-update, merge-dacl and dynamic-authorization.
        new AaaServerCommands(aaaServerCmd);
        new AccountingCommand(aaaServerCmd);
        new ValidateAttributeCommand(aaaServerCmd);
        new AuthenticationServerGroupCommand(aaaServerCmd);
        new ProtocolOptionsCommand(aaaServerCmd);
        new SmtpServerCommand(active);
        // "ldap attribute-map" mode
        LdapCommands ldapCmd = new LdapCommands(active);
        new LdapAttributeMapCommand(ldapCmd);
        com.cisco.pdm.cli2.aaa.AaaAuthenticationCommand aaaAuthCmd = new com.cisco.pdm.cli2.aaa.AaaAuthenticationCommand(aaaCmd);
        new com.cisco.pdm.cli2.aaa.AuthenticationListenerCommand(aaaAuthCmd);
        new com.cisco.pdm.cli2.aaa.AuthenticationPromptCommand(aaaAuthCmd);
        // "aaa authentication ssh|http|enable|serial|telnet console <group> [LOCAL]"
        new com.cisco.pdm.cli2.aaa.AuthenticationConsoleCommand(aaaAuthCmd);
        // Thirteen authentication method commands register under this node. The fallback tree
        // registers only the Sdi and Certificate ones.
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

        // ClientlessTab parses every "logging ..." command itself (enable, buffered, console,
        // host, trap, monitor, history, facility, queue, timestamp, message, list, device-id ...).
        new ClientlessTab(active);

        // TLS proxy node with its endpoint handler. The fallback tree builds the proxy node alone,
        // without the endpoint handler.
        com.cisco.pdm.cli.policy.TlsProxyHandler tlsProxyCmd = new com.cisco.pdm.cli.policy.TlsProxyHandler(active);
        new TlsProxyEndpointHandler(tlsProxyCmd);
        CtlProviderHandler ctlProviderCmd = new CtlProviderHandler(active);
        // CtlConfigMode parses the ctl, service, client and export lines of the ctl-provider mode.
        new com.cisco.pdm.cli.policy.CtlConfigMode(ctlProviderCmd);
        com.cisco.pdm.cli.policy.PhoneProxyCommand phoneProxyCmd = new com.cisco.pdm.cli.policy.PhoneProxyCommand(active);
        // ServiceSettingsCommand parses the disable, tftp-server, media-termination and tls-proxy
        // lines of the phone-proxy mode.
        new com.cisco.pdm.cli.policy.ServiceSettingsCommand(phoneProxyCmd);
        // The media-termination node takes the root stack. AddressPortCommand is its only child.
        com.cisco.pdm.cli.policy.MediaTerminationMode mediaTerminationCmd = new com.cisco.pdm.cli.policy.MediaTerminationMode(active);
        new com.cisco.pdm.cli.policy.AddressPortCommand(mediaTerminationCmd);
        // The H.225, SIP, MGCP and GTP map commands take the root stack and keep no reference, so
        // no child is attached to them here.
        new H225MapParser(active);
        new SipMapCommand(active);
        new MgcpMapConfig(active);
        new GtpMapCommand(active);
        CtlFileCommand2 ctlFileCmd = new CtlFileCommand2(active);
        // CtlFileCommand parses the shutdown, cluster-ctl-file, sast and record-entry lines.
        new com.cisco.pdm.cli.policy.CtlFileCommand(ctlFileCmd);
        com.cisco.pdm.cli.policy.UcImeCommand ucImeCmd = new com.cisco.pdm.cli.policy.UcImeCommand(active);
        // MappingServiceMode parses the media-termination, ticket, ucm, fallback and
        // mapping-service lines of the uc-ime mode.
        new com.cisco.pdm.cli.policy.MappingServiceMode(ucImeCmd);
        // "object network|service <name>": NetworkObjectCommand parses the host, subnet, range and
        // fqdn lines of the network object mode, ObjectNatRuleCommand its object NAT line.
        ObjectCommand objectCmd = new ObjectCommand(active);
        // The network and service object types are separate nodes under objectCmd.
        // NetworkObjectCommand is built again under the network object-group below with a
        // different parent.
        NetworkCommand2 objectNetworkCmd = new NetworkCommand2(objectCmd);
        new NetworkObjectCommand(objectNetworkCmd);
        new DescriptionCommand(objectNetworkCmd);
        new com.cisco.pdm.cli.ObjectNatRuleCommand(objectNetworkCmd);
        ObjectServiceCommand objectServiceCmd = new ObjectServiceCommand(objectCmd);
        new ServiceObjectCommand(objectServiceCmd);
        new ServiceDescriptionCommand(objectServiceCmd);
        // "object-group <type> <name>": one node per type; the member lines register into the type
        // they belong to.
        ObjectGroupCommand objectGroupCmd = new ObjectGroupCommand(active);
        // GroupObjectCommands is attached to four group types: network, service, icmp-type and
        // protocol. ObjectGroupDescriptionCommand is attached to those four plus security. The
        // user type gets neither and has only its two user commands.
        NetworkGroupCommand networkGroupCmd = new NetworkGroupCommand(objectGroupCmd);
        new NetworkObjectCommand(networkGroupCmd);
        new GroupObjectCommands(networkGroupCmd);
        new ObjectGroupDescriptionCommand(networkGroupCmd);
        ServiceCommand serviceGroupCmd = new ServiceCommand(objectGroupCmd);
        new PortObjectCommand(serviceGroupCmd);
        new ServiceObjectHandler(serviceGroupCmd);
        new GroupObjectCommands(serviceGroupCmd);
        new ObjectGroupDescriptionCommand(serviceGroupCmd);
        IcmpTypeCommand icmpTypeGroupCmd = new IcmpTypeCommand(objectGroupCmd);
        new IcmpObjectCommand(icmpTypeGroupCmd);
        new GroupObjectCommands(icmpTypeGroupCmd);
        new ObjectGroupDescriptionCommand(icmpTypeGroupCmd);
        ProtocolCommand protocolGroupCmd = new ProtocolCommand(objectGroupCmd);
        new ProtocolObjectCommand(protocolGroupCmd);
        new GroupObjectCommands(protocolGroupCmd);
        new ObjectGroupDescriptionCommand(protocolGroupCmd);
        UserCommand userGroupCmd = new UserCommand(objectGroupCmd);
        new UserCommand2(userGroupCmd);
        new UserGroupCommand(userGroupCmd);
        SecurityCommand securityGroupCmd = new SecurityCommand(objectGroupCmd);
        new SecurityGroupCommands(securityGroupCmd);
        new ObjectGroupDescriptionCommand(securityGroupCmd);
        // Left out of lite images. The fallback tree registers ObjectGroupSearchCommand
        // unconditionally.
        if (!isLiteImage) {
            new ObjectGroupSearchCommand(active);
        }
        // TimeRangeCommand parses the periodic and absolute lines of the time-range mode itself.
        new TimeRangeCommand(active);
        new com.cisco.pdm.cli.policy.RegexHandler(active);

        // Ten inspection types are registered on the class map, and each is followed by a match
        // parser built with classMapCmd. The same parser classes are built again with policyMap as
        // parent, giving separate instances for the two modes.
        com.cisco.pdm.cli.policy.ClassMapCommand classMapCmd = new com.cisco.pdm.cli.policy.ClassMapCommand(active);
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
        new com.cisco.pdm.inspect.http.HttpMatchParser(classMapCmd);
        new com.cisco.pdm.dns.DnsMatchParser(classMapCmd);
        new com.cisco.pdm.h323.policy.H323MatchStatement(classMapCmd);
        new com.cisco.pdm.i.h.match.MatchKeywords(classMapCmd);
        new com.cisco.pdm.i.h.dcerpc.DcerpcKeyword(classMapCmd);
        new com.cisco.pdm.i.h.ftp.FtpKeywordParser(classMapCmd);
        new com.cisco.pdm.scansafe.ScansafeMatchConfig(classMapCmd);
        new com.cisco.pdm.inspection.policy.sip.SipMatchParser(classMapCmd);
        new com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand(classMapCmd);
        new com.cisco.pdm.i.h.diameter.DiameterKeyword(classMapCmd);
        // policyMap parents the description command, the class handler, the parameters node and
        // the fifteen match commands built below.
        PolicyMapHandler policyMap = new PolicyMapHandler(active);
        // Twenty-one protocols are registered on the policy map. The parameter commands below
        // cover nineteen of them, all but im and sctp (no parameters handler of those two stands),
        // and the policy-map match commands cover fifteen. The names and the command classes are
        // independent lists.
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
        // Fourteen commands nest under the policy-map class node. The last of them is an
        // ActionHandler, the same class that is later attached to each policy-map match command.
        com.cisco.pdm.cli.policy.ClassMapHandler policyClassCmd = new com.cisco.pdm.cli.policy.ClassMapHandler(policyMap);
        new com.cisco.pdm.cli.policy.ConnectionSettingsMode(policyClassCmd);
        new com.cisco.pdm.cli.policy.InspectCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.PoliceCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.PriorityHandler(policyClassCmd);
        new com.cisco.pdm.cli.policy.ShapeCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.IpsCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.CscMode(policyClassCmd);
        new com.cisco.pdm.cli.policy.FlowExportCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.SfrCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.CxscCommand(policyClassCmd);
        new UserStatisticsCommand(policyClassCmd);
        new com.cisco.pdm.cli.policy.ProtocolPolicyMode(policyClassCmd);
        new com.cisco.pdm.cli.policy.ClusterHandler(policyClassCmd);
        new com.cisco.pdm.cli.policy.ActionHandler(policyClassCmd);
        // The parameters sub-node. Each of the nineteen protocol handlers below takes
        // parametersCmd, not policyMap.
        com.cisco.pdm.cli.policy.ParametersCommand parametersCmd = new com.cisco.pdm.cli.policy.ParametersCommand(policyMap);
        new com.cisco.pdm.inspect.http.HttpActionParser(parametersCmd);
        new com.cisco.pdm.i.h.skinny.SkinnyParamParser(parametersCmd);
        new com.cisco.pdm.dns.DnsPolicyActionHandler(parametersCmd);
        new com.cisco.pdm.h323.policy.H323PolicyConfig(parametersCmd);
        new com.cisco.pdm.inspect.ipsec.IpsecPassThruParser(parametersCmd);
        new com.cisco.pdm.gtp.GtpConfigCommands(parametersCmd);
        new com.cisco.pdm.cli.policy.radius.RadiusAccountingCommand(parametersCmd);
        new com.cisco.pdm.i.h.ftp.FtpMaskParser(parametersCmd);
        new com.cisco.pdm.inspection.policy.sip.SipInspectOptions(parametersCmd);
        new com.cisco.pdm.esmtp.EsmtpOptionHandler(parametersCmd);
        new com.cisco.pdm.i.h.netbios.NetbiosProtocolViolationKeyword(parametersCmd);
        new com.cisco.pdm.mgcp.MgcpConfigCommands(parametersCmd);
        new com.cisco.pdm.cli.policy.rtsp.RtspSettingsCommand(parametersCmd);
        new com.cisco.pdm.ipv62.Ipv6VerifyHeaderConfig(parametersCmd);
        new com.cisco.pdm.ipoptions.IpOptionsHandler(parametersCmd);
        new com.cisco.pdm.scansafe.ScansafeDefaultConfig(parametersCmd);
        new com.cisco.pdm.i.h.diameter.DiameterUnsupportedParser(parametersCmd);
        new com.cisco.pdm.i.h.dcerpc.DcerpcTimeoutParser(parametersCmd);
        new com.cisco.pdm.cli.policy.lisp.LispCommand(parametersCmd);
        // Unlike the class-map copies, these match commands keep references, because each needs an
        // ActionHandler child. That gives sixteen ActionHandler instances, counting the one under
        // the class handler.
        com.cisco.pdm.inspect.http.HttpMatchParser httpMatch = new com.cisco.pdm.inspect.http.HttpMatchParser(policyMap);
        com.cisco.pdm.i.h.skinny.SkinnyKeywordParser skinnyMatch = new com.cisco.pdm.i.h.skinny.SkinnyKeywordParser(policyMap);
        com.cisco.pdm.h323.policy.H323MatchStatement h323Match = new com.cisco.pdm.h323.policy.H323MatchStatement(policyMap);
        com.cisco.pdm.i.h.match.MatchKeywords imMatch = new com.cisco.pdm.i.h.match.MatchKeywords(policyMap);
        com.cisco.pdm.i.h.dcerpc.DcerpcKeyword dcerpcMatch = new com.cisco.pdm.i.h.dcerpc.DcerpcKeyword(policyMap);
        com.cisco.pdm.dns.DnsMatchParser dnsMatch = new com.cisco.pdm.dns.DnsMatchParser(policyMap);
        com.cisco.pdm.scansafe.ScansafeMatchConfig scansafeMatch = new com.cisco.pdm.scansafe.ScansafeMatchConfig(policyMap);
        com.cisco.pdm.inspection.policy.sip.SipMatchParser sipMatch = new com.cisco.pdm.inspection.policy.sip.SipMatchParser(policyMap);
        com.cisco.pdm.cli2.policy.radiusaccounting.RadiusAccountingMatchCommand radiusAccountingMatch = new com.cisco.pdm.cli2.policy.radiusaccounting.RadiusAccountingMatchCommand(policyMap);
        com.cisco.pdm.i.h.ftp.FtpKeywordParser ftpMatch = new com.cisco.pdm.i.h.ftp.FtpKeywordParser(policyMap);
        com.cisco.pdm.esmtp.EsmtpSubfieldParser esmtpMatch = new com.cisco.pdm.esmtp.EsmtpSubfieldParser(policyMap);
        com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand rtspMatch = new com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand(policyMap);
        com.cisco.pdm.ipv62.Ipv6MatchConfig ipv6Match = new com.cisco.pdm.ipv62.Ipv6MatchConfig(policyMap);
        com.cisco.pdm.i.h.diameter.DiameterKeyword diameterMatch = new com.cisco.pdm.i.h.diameter.DiameterKeyword(policyMap);
        com.cisco.pdm.cli2.lisp.LispMatchCommand lispMatch = new com.cisco.pdm.cli2.lisp.LispMatchCommand(policyMap);
        // One ActionHandler per match command, in the same order the match commands were created.
        // A new match command needs its own line here to accept action lines.
        new com.cisco.pdm.cli.policy.ActionHandler(httpMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(skinnyMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(h323Match);
        new com.cisco.pdm.cli.policy.ActionHandler(imMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(dcerpcMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(dnsMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(scansafeMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(sipMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(radiusAccountingMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(ftpMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(esmtpMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(rtspMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(ipv6Match);
        new com.cisco.pdm.cli.policy.ActionHandler(diameterMatch);
        new com.cisco.pdm.cli.policy.ActionHandler(lispMatch);
        // service-policy, the NAT, ACL, ICMP, telnet and http commands below all take the root
        // stack and keep no reference.
        new ServicePolicyCommand2(active);
        // NatRules parses every "nat" line, policy NAT included.
        new NatRules(active);
        new StaticNatHandler(active);
        new GlobalPoolCommand(active);
        new AccessGroupCommand(active);
        new AccessListCommand(active);
        new IcmpCommand(active);
        new TelnetCommand(active);
        new HttpCli(active);
        // NamesCommand parses both "names" and the "name ADDRESS NAME" lines.
        new NamesCommand(active);
        // DnsCommand parses "dns domain-lookup ..." and enters "dns server-group" mode, whose
        // domain-name, name-server, retries, timeout and timer lines DnsServerGroupCommand parses.
        DnsCommand dnsCmd = new DnsCommand(active);
        new DnsServerGroupCommand(dnsCmd);
        new MtuCommand(active);
        new SysoptCommand(active);
        // Only non-lite images get failover here, with false as the second argument. The fallback
        // tree always adds FailoverCli with true.
        if (!isLiteImage) {
            new FailoverCli(active, false);
        }
        // "timeout conn|xlate|uauth ...": the connection timeouts.
        new com.cisco.pdm.cli.TimeoutCommand(active);
        new ShunCommand(active);
        new UrlServerCommand(active);
        new FilterCommand(active);
        new UrlBlockCommand(active);
        new UrlCacheCommand(active);
        new ManagementAccessCommand(active);
        new com.cisco.pdm.vpn.config.AddressAssignConfig(active);
        new EstablishedCommand(active);
        new FixupCommand(active);
        // DhcpdOptionCommand reads the rest of the "dhcpd option" lines.
        new DhcpdOptionCommand(new DhcpdCommand(active));
        // The resource class node is created here, but its children are attached only after
        // several unrelated root commands. This is fine because the parent is passed explicitly
        // rather than implied by order.
        ResourceCommand resourceCmd = new ResourceCommand(active);
        new DhcpRelayCommand2(active);
        new ArpInspectionCommand(active);
        new MacLearnCommand(active);
        new MacAddressTableCommand(active);
        new FragmentConfig(active);
        new DnsGuardCommand(active);
        new AspParser(active);
        new SameSecurityTrafficCommand(active);
        // RuleCommand parses the rule entries of the resource class itself.
        new RuleCommand(resourceCmd);
        new SizeCommand(resourceCmd);
        new PromptCommand(active);
        // BannerCommand parses "banner motd|login|exec|asdm ..."; ClockCommand (above) the
        // "clock timezone" and "clock summer-time" lines.
        new BannerCommand(active);
        new ClientUpdateCommand(active);
        // The lines inside "ddns update method" (ddns, interval, web) go to ScheduleIntervalCommand.
        new ScheduleIntervalCommand(new DdnsCommand2(active));
        new AuthProxyCommand(active);
        // VirtualAccessRules parses "virtual http|telnet"; SysoptCommand (above) every "sysopt"
        // line.
        new VirtualAccessRules(active);
        new MonitorInterfaceCommand(active);
        new WccpCommand(active);
        // AuditCommand (under "ip") parses "ip audit name"; FlowExportCommand the NetFlow
        // export lines; SslSettings "ssl cipher" and "ssl trust-point"; HttpCli "http redirect".
        new SslSettings(active);
        // "asdm image|history|group" and "boot system|config"
        AsdmCommand asdmCmd = new AsdmCommand(active);
        new BootCommand(active, asdmCmd);
        new GroupCommand(asdmCmd);
        // "tcp-map" mode
        TcpMapCommand tcpMapCmd = new TcpMapCommand(active);
        new TcpOptionsCommand(tcpMapCmd);
        new QueueLimitCommand(tcpMapCmd);
        new CheckRetransmissionCommand(tcpMapCmd);
        new ChecksumCommand(tcpMapCmd);
        new ExceedMssCommand(tcpMapCmd);
        new InvalidAckCommand(tcpMapCmd);
        new ReservedBitsCommand(tcpMapCmd);
        new SeqPastWindowCommand(tcpMapCmd);
        new SynDataCommand(tcpMapCmd);
        new SynackDataConfig(tcpMapCmd);
        new TtlEvasionCommand(tcpMapCmd);
        new WindowVariationHandler(tcpMapCmd);
        new ServiceCommand2(active);
        new CpuThresholdCommand(active);
        new MemoryThresholdCommand(active);
        new ConnectionLimitCommand(active);
        // Three-level ssh chain: SshCommand on the root, ServerCommand under it, KeyHashConfig
        // under that. buildFallback repeats the same chain.
        SshCommand sshCommand = new SshCommand(active);
        ServerCommand serverCommand = new ServerCommand(sshCommand);
        new KeyHashConfig(serverCommand);
        new SetupCommand(active);
        new TopNHostCommand(active);
        // "attribute source-group <name> type esxi" mode, with its host and keepalive lines.
        com.cisco.pdm.cli.ServiceRegistry sourceGroupCmd = new com.cisco.pdm.cli.ServiceRegistry(active);
        new com.cisco.pdm.cli.HostCommand(sourceGroupCmd);
        new com.cisco.pdm.cli2.eventmanager.AppletCommand(active);
        new ScheduleCommand(active);
        // "dynamic-filter" (the botnet traffic filter) and its blacklist/whitelist entries.
        DynamicFilterCommand dynamicFilterCmd = new DynamicFilterCommand(active);
        new com.cisco.pdm.i.filtering.NameFilterCommand(dynamicFilterCmd);
        new com.cisco.pdm.i.filtering.AddressFilterCommand(dynamicFilterCmd);
        new IdentityCommand(active);
        // UserIdentityCommand parses "user-identity ad-agent ..." too.
        new UserIdentityCommand(active);
        new DirectoryCommand(active);
        // The cluster node parents the cli2 ClusterCommand, named in full to distinguish it from
        // other classes of that name.
        ClusterCommands clusterCmds = new ClusterCommands(active);
        new com.cisco.pdm.cli2.ClusterCommand(clusterCmds);
        new PhoneHomeCommand(active);
        // "anyconnect image" and "csd image" are webvpn mode lines, parsed by SvcCommand and
        // CsdCommand under the webvpn node.
        new com.cisco.pdm.cli2.vpn.VpnSetupCommand(active);
        // refresh runs between VpnSetupCommand and the license node, so it comes after every
        // registration above and before the license, flow-offload, NAC and later ones. Moving it
        // changes which commands precede it.
        CliContext.instance.refresh();
        // SessionDbConfig (above) parses every "vpn-sessiondb" line; SshCommand "ssh scopy".
        // "license smart" mode: feature and throughput lines
        LicenseCommand licenseCmd = new LicenseCommand(active);
        new FeatureCommand(licenseCmd);
        new ThroughputConfig(licenseCmd);
        // FlowOffloadCommand parses every "flow-offload" line.
        new FlowOffloadCommand(active);
        // NAC policy node with exempt and attribute children. EouConfig after it takes the root
        // stack.
        NacPolicyCommand nacPolicyCmd = new NacPolicyCommand(active);
        new com.cisco.pdm.nac.NacExemptCommand(nacPolicyCmd);
        new com.cisco.pdm.nac.NacAttributeCommand(nacPolicyCmd);
        new com.cisco.pdm.vpn.config.EouConfig(active);
        new ServiceModuleCommand(active);
        // SnmpServerCommands parses the snmp-server host and user lines.
        new SnmpServerCommands(active);
        // Accounting is attached to the aaa node created much earlier. Its parent comes from
        // aaaCmd, not from where the line sits.
        new com.cisco.pdm.cli2.aaa.AaaAccountingCommand(aaaCmd);
        // PimCommand2 parses "pim rp-address" and "pim spt-threshold".
        new PimCommand2(active);
        new IgmpGlobalCommand(active);
        new MrouteCommand(active);
        // "key chain NAME" mode (the key lines of that mode are 002's KeyChainConfig).
        new com.cisco.pdm.cli.KeyCommand(active);
        new AutoUpdateCommand(active);
        // Adds the call-home subtree to the active tree. buildFallback calls the same method with
        // its own stack, so each tree gets separate instances.
        registerFlowModules(active);
        // VRF node with its route-distinguisher child, repeated the same way in the fallback tree.
        VrfCommand vrfCmd = new VrfCommand(active);
        new VrfRdCommand(vrfCmd);
        // ThreatDetectionCommand parses the basic-threat, scanning-threat and statistics lines.
        new com.cisco.pdm.cli2.ThreatDetectionCommand(active);
        new com.cisco.pdm.cli2.aaa.AaaAuthorizationCommand(aaaCmd);
        new com.cisco.pdm.cli2.aaa.AaaLocalCommand(aaaCmd);
        // The proxy-limit node under aaa is kept so the value command nests one level deeper.
        com.cisco.pdm.cli2.aaa.AaaProxyLimitCommand proxyLimitCmd = new com.cisco.pdm.cli2.aaa.AaaProxyLimitCommand(aaaCmd);
        new com.cisco.pdm.cli2.aaa.ProxyLimitValueCommand(proxyLimitCmd);
        new CtiqbeCommand(active);
        // CompressionCommand parses "compression svc|http-comp|ip-comp".
        new CompressionCommand(active);

        // The built tree is handed back to init, which stores it in the static field.
        return active;
    }

    /**
     * Builds the call-home tree on the given stack. CallHomeCommand has three children: alert
     * settings, alert-group config and profile. The alert-group node parents threshold and
     * add-command, and the profile node parents destination and subscribe. Each call makes new
     * instances, which is why both trees can call it.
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
        // Shadows the static field in the same way as buildActive. getFallback assigns the result
        // only after this returns.
        CommandStack fallback = new CommandStack();

        fallback.clear();

        new ZoneCommand(fallback);
        new WriteCommand(fallback);
        new ArpCommand(fallback);
        new DomainNameCommand2(fallback);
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
        new TerminalCommand2(fallback);
        // SNMP, service acceleration and the clock/console/ntp group are registered here without
        // any lite-image test.
        new SnmpServerCommands(fallback);
        new ServiceAccelerationCommand(fallback);
        new LacpCli(fallback);
        // Resource class with rule and size children, matching the active tree, but here it is
        // built right after its parent.
        ResourceCommand resourceCmd = new ResourceCommand(fallback);
        new RuleCommand(resourceCmd);
        new SizeCommand(resourceCmd);
        // A different class from the interface-level MacAddressCommand of the active tree. It
        // takes the root stack here, and another instance of it takes the context node below.
        new com.cisco.pdm.cli.commands.MacAddressCommand(fallback);
        // Passes true where buildActive passes its isLiteImage flag, so the fallback firewall
        // command gets the lite setting.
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

        // Only the network group type is built, and only with group-object lines.
        // NetworkGroupCommand is built inline because nothing else uses it.
        ObjectGroupCommand objectGroupCmd = new ObjectGroupCommand(fallback);
        new ObjectGroupSearchCommand(fallback);
        // As in the active tree, group-object lines hang under the group type they belong to.
        new GroupObjectCommands(new NetworkGroupCommand(objectGroupCmd));
        // The context node and its eight children, the class node with LimitResourceCommand,
        // AdminContextCommand and JumboFrameCommand appear only in the fallback tree.
        com.cisco.pdm.cli.commands.ContextCommand contCommand = new com.cisco.pdm.cli.commands.ContextCommand(fallback);
        new com.cisco.pdm.cli.commands.AllocateInterfaceCommand(contCommand);
        new com.cisco.pdm.cli.commands.MacAddressCommand(contCommand);
        new com.cisco.pdm.cli.commands.DescriptionCommand(contCommand);
        new com.cisco.pdm.cli.commands.ConfigUrlCommand(contCommand);
        new com.cisco.pdm.cli.commands.MemberCommand(contCommand);
        new com.cisco.pdm.cli.commands.AllocateAclPartitionCommand(contCommand);
        new com.cisco.pdm.cli.commands.ServiceAccelerationCommand(contCommand);
        new com.cisco.pdm.cli.commands.ScansafeCommand(contCommand);
        com.cisco.pdm.cli.commands.ClassCommand classCommand = new com.cisco.pdm.cli.commands.ClassCommand(fallback);
        new com.cisco.pdm.cli.commands.LimitResourceCommand(classCommand);
        new com.cisco.pdm.cli.commands.AdminContextCommand(fallback);
        // true here, false in buildActive, which also skips FailoverCli entirely for lite images.
        new FailoverCli(fallback, true);
        SshCommand sshCommand = new SshCommand(fallback);
        ServerCommand serverCommand = new ServerCommand(sshCommand);
        new KeyHashConfig(serverCommand);
        new com.cisco.pdm.cli.commands.JumboFrameCommand(fallback);
        // User attribute lines under username as in the active tree. There is no group-policy node
        // here, so only this instance pair exists.
        UsernameCommand usernameCmd = new UsernameCommand(fallback);
        new VpnGroupPolicyCommand(usernameCmd);
        com.cisco.pdm.groupattr.GroupPolicyAttribute userAttributesCmd = new com.cisco.pdm.groupattr.GroupPolicyAttribute(usernameCmd);
        new com.cisco.pdm.webvpn.commands.WebVpnAttributeHandler(userAttributesCmd);
        new com.cisco.pdm.cli.policy.TlsProxyHandler(fallback);
        registerFlowModules(fallback);
        new AsdmCommand(fallback);
        new com.cisco.pdm.cli.KeyCommand(fallback);
        VrfCommand vrfCmd = new VrfCommand(fallback);
        new VrfRdCommand(vrfCmd);
        // The aaa node here has only the authentication branch, with two method commands. None of
        // the accounting, authorization, local or proxy-limit commands are added.
        AaaCommand aaaCmd = new AaaCommand(fallback);
        com.cisco.pdm.cli2.aaa.AaaAuthenticationCommand aaaAuthCmd = new com.cisco.pdm.cli2.aaa.AaaAuthenticationCommand(aaaCmd);
        new com.cisco.pdm.cli2.aaa.AuthenticationListenerCommand(aaaAuthCmd);
        new com.cisco.pdm.cli2.aaa.AuthenticationPromptCommand(aaaAuthCmd);
        // "aaa authentication ssh|http|enable|serial|telnet console <group> [LOCAL]"
        new com.cisco.pdm.cli2.aaa.AuthenticationConsoleCommand(aaaAuthCmd);
        com.cisco.pdm.cli2.aaa.AuthenticationMethodCommand authMethodCmd = new com.cisco.pdm.cli2.aaa.AuthenticationMethodCommand(aaaAuthCmd);
        new com.cisco.pdm.cli2.aaa.SdiMethodCommand(authMethodCmd);
        new com.cisco.pdm.cli2.aaa.CertificateMethodCommand(authMethodCmd);
        new IcmpCommand(fallback);
        new VxlanCommand(fallback);
        new RestApiCommand(fallback);
        new HardwareBypassCommand(fallback);
        // The fallback webvpn node has a single child, MemorySizeCommand.
        com.cisco.pdm.webvpn.commands.WebvpnCommand webvpnCmd = new com.cisco.pdm.webvpn.commands.WebvpnCommand(fallback);
        new com.cisco.pdm.webvpn.commands.MemorySizeCommand(webvpnCmd);

        return fallback;
    }

    /**
     * Builds the service-insertion subtree on the given stack. Eight commands nest directly under
     * svcCmd, and AuthKeyCommand nests one level deeper under the transport node.
     * EnableKeywordCommand is attached after the transport subtree but still to svcCmd.
     */
    private static void registerMiscModules(CommandStack active) {
        ServiceInsertionHandler svcCmd = new ServiceInsertionHandler(active);
        new ServiceIdCommand(svcCmd);
        new ServiceTypeCommand(svcCmd);
        new DescriptionHandler(svcCmd);
        new ControlPlaneCommand(svcCmd);
        new DataPlaneCommand(svcCmd);
        new SveKeywordCommand(svcCmd);
        final TransportCommand trCmd = new TransportCommand(svcCmd);
        new AuthKeyCommand(trCmd);
        new EnableKeywordCommand(svcCmd);
    }
}
