/*
 * Builds two trees of command objects rooted at a CommandRegistry. initialize stores the full tree
 * for getCurrent, and getDefault builds a smaller tree on first use and caches it. Each builder
 * calls init on a fresh registry, then constructs command objects, handing each the registry or an
 * earlier command as its parent. Most of those objects are discarded at once, so the parent
 * argument is the only link this code makes. The full tree depends on the two flags given to
 * initialize, on Firewall version comparisons and, in one branch, on the software version from the
 * connection settings; addFragmentInspectors serves both builders, addMiscInspectors only the full
 * one.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.i.bfd.BfdGlobal;
import com.cisco.pdm.i.bfd.BfdInterface;
import com.cisco.pdm.i.bfd.BfdTemplate;
import com.cisco.pdm.cli.config.Ipv6RaCommand;
import com.cisco.pdm.cli.config.UserCommand;
import com.cisco.pdm.cli.ospf.CompatibleCommand;
import com.cisco.pdm.cli.ospf.LogAdjacencyCommand;
import com.cisco.pdm.cli.ospf.NetworkAreaCommand;
import com.cisco.pdm.cli.ospf.OspfInterfaceCommand;
import com.cisco.pdm.ospf.config.OspfProcess;
import com.cisco.pdm.ospf.config.SummaryPrefixCommand;
import com.cisco.pdm.cli.policy.ActionDescriptionCommand;
import com.cisco.pdm.cli.policy.ActionTagCommand;
import com.cisco.pdm.cli.policy.PolicyClassMapCommand;
import com.cisco.pdm.cli.policy.PolicyExemptCommand;
import com.cisco.pdm.cli.policy.PolicyNatCommand;
import com.cisco.pdm.cli.policy.PolicyObjectCommand;
import com.cisco.pdm.cli.policy.PolicySecurityCommand;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;

/**
 * Creates the command object structure.
 */
public class InspectorFactory {

    /**
     * Holds the tree last built by initialize. It stays null until initialize is first called, so
     * getCurrent returns null before then, and each later initialize call replaces it with a newly
     * built tree.
     */
    private static CommandRegistry current = null;
    /**
     * Cache for getDefault; null until getDefault first runs, after which every call returns this
     * same object.
     */
    private static CommandRegistry defaultInstance = null;

    /**
     * Returns the stored reference without building anything, so callers must run initialize first
     * to get a non-null registry.
     */
    public static CommandRegistry getCurrent() { return current; }

    /**
     * Creates the current instance.
     */
    public static void initialize(boolean old, boolean isi39) {
        // Builds a whole new tree on every call rather than reusing the previous one, so anything
        // still holding the old registry keeps the old commands. Both flags pass straight through
        // to createFull, where each one adds or removes commands.
        current = createFull(old, isi39);
    }

    /**
     * The null check means createDefault runs on the first call only. The cached tree does not
     * depend on initialize, its flags or the device version, so calling initialize later leaves it
     * unchanged.
     */
    public static CommandRegistry getDefault() {
        if (defaultInstance == null) {
            // The assignment keeps the result so that the second and later calls skip the build
            // entirely.
            defaultInstance = createDefault();
        }
        return defaultInstance;
    }

    /**
     * Private, so the factory is used only through its static methods.
     */
    private InspectorFactory() {}

    /**
     * Builds the full command structure.
     */
    private static CommandRegistry createFull(boolean old, boolean isi39) {

        // The connection settings are looked up before anything is built, but they are read only
        // in the SSL encryption branch further down, where their software version is compared.
        // Headless runs take them from the ApiStartup instance; otherwise they come from the main
        // window, which must already exist when createFull runs.
        com.cisco.pdm.ConnectionSettings deviceChecker;
        if (Log.isHeadless()) {
            deviceChecker = ApiStartup.getInstance().getCheckObject();
        } else {
            deviceChecker = com.cisco.pdm.ui.AsdmMainWindow.getMainWindow().getConnectionSettings();
        }

        CommandRegistry cr = new CommandRegistry();
        // init is called before any command receives cr; every constructor below gets either cr
        // itself or a command already hanging from it.
        cr.init();
        new ZoneCommand(cr);
        new PromptCommand(cr);
        new ArpCommand(cr);
        new ClockCommand(cr);
        new EnablePasswordCommands(cr);
        new HostnameCommand(cr);
        new DomainNameCommand(cr);
        new FlowExportCommand(cr);
        new TerminalCommand(cr);
        // ModeCommand receives the isi39 flag itself, while createDefault always passes true here.
        new ModeCommand(cr, isi39);
        new ConsoleTimeoutCommand(cr);
        // The logging configuration is kept in a local so LoggingHostCommand can be attached
        // beneath it rather than at the root.
        LoggingConfig logging = new LoggingConfig(cr);
        new LoggingHostCommand(logging);
        // With isi39 true these six commands are left out of the full tree. The same flag later
        // drops SecurityGroupMappingCommand, the failover configuration and
        // FlowEntryDisplayCommand. createDefault adds these six without any condition.
        if (!isi39) {
            new UptimeCommand(cr);
            new VersionCommand(cr);
            new ActivationKeyCommand(cr);
            new NtpCommand(cr);
            new InterfaceStatsCommand(cr);
            new ServiceAccelerationCommand(cr);
        }
        new QuotaCommand(cr);
        new PasswordPolicyCommand(cr);
        new NamesCommand(cr);
        new NameCommand(cr);
        new RestApiCommand(cr);
        new MacAddressCommand2(cr);
        new NetCommand(cr);
        new PagerCommand(cr);
        new HardwareBypassCommand(cr);
        new EventManagerCommand(cr);
        // The BFD template is kept as the parent of BfdParams, while BfdGlobal hangs directly off
        // the root.
        BfdTemplate bt = new BfdTemplate(cr);
        new com.cisco.pdm.i.bfd.BfdParams(bt);
        new BfdGlobal(cr);

        // ic is used well past this block: InspectMapModel, IpCommand, Layer2Command and
        // InterfaceIpv6Command below all take it as their parent, so those constructors must run
        // after this one.
        InterfaceCommand ic = new InterfaceCommand(cr);
            new SubinterfaceCommand(ic);
            new IgmpCommand(ic);
            new ShutdownCommand(ic);
            new SpeedCommand(ic);
            new DuplexCommand(ic);
            new VlanCommand(ic);
            new SecurityLevelCommand(ic);
            new ManagementOnlyCommand(ic);
            new MtuCommand(ic);
            new VtepNveCommand(ic);
            new FlowcontrolCommand(ic);
            new NveOnlyCommand(ic);
            new NameifCommand(ic);
            new InterfaceDescriptionCommand(ic);
            new ZoneMemberCommand(ic);
            new InterfaceTypeCommand(ic);
            new AuthenticationKeyCommand(ic);
            new PimCommand(ic);
            new BandwidthCommand(ic);
            new SwitchportCommand(ic);
            new VrfForwardingCommand(ic);
            new DhcpPppoeCommand(ic);
            new PppoeClientCommand(ic);
            new MacAddressCommand(ic);
            new ArpTimeoutCommand(ic);
            new MulticastCommand(ic);
            new JoinGroupCommand(ic);
            new MemberInterfaceCommand(ic);
            new ChannelGroupCommands(ic);
            new LacpCommand(ic);
            new PortChannelCommand(ic);
            new LoadBalanceCommand(ic);
            new AllowSscMgmtCommand(ic);
            // Unlike its neighbours this command is given cr, so it attaches to the root, not to
            // the interface command. Throughout this method the indentation does not show the
            // parent; the constructor argument does.
            new PortForwardingCommand(cr);
            new HoldTimeCommand(ic);
            new HelloIntervalCommand(ic);
            new DelayCommand(ic);
            new EigrpInterfaceCommand(ic);
            new NextHopSelfCommand(ic);
            new SplitHorizonCommand(ic);
            new IpVerifyCommand(ic);
            new InterfaceExitCommand(ic);
            new RipInterfaceCommand(ic);
            new PolicyRouteCommand(ic);
            new com.cisco.pdm.isis.IsisCommand(ic);
            new BfdInterface(ic);
            new WccpInterfaceCommand(ic);
            new TunnelCommand(ic);

        // InspectMapModel sits under the interface command and in turn parents the IPv6 and OSPF
        // interface commands.
        InspectMapModel im = new InspectMapModel(ic);
            new Ipv6InterfaceCommands(im);
            new OspfInterfaceCommand(im);

        // The service group is created before the version check because ControlGroupCommand in the
        // else branch needs it as its parent.
        ServiceGroupCommand slg = new ServiceGroupCommand(cr);
        // IpCommand is attached in both branches. The short branch is taken only when old is false
        // and compareVersion(9.7F) is negative. With old true the else branch always runs,
        // whatever the version, and adds ControlGroupCommand and Layer2Command as well.
        if (!old && com.cisco.pdm.pdmdata.Firewall.compareVersion(9.7F) < 0) {
            new IpCommand(ic);
        } else {
            new ControlGroupCommand(slg);
            new IpCommand(ic);
            new Layer2Command(ic);
        }

        // All four of these take slg as their parent, even though the indentation nests the last
        // three under ServiceGroupMemberCommand.
        new ServiceGroupMemberCommand(slg);
            new UserCommand(slg);
            new GroupMemberCommand(slg);
            new GroupDescriptionCommand(slg);

        Ipv6Command ipv6 = new Ipv6Command(cr);
            // old chooses between two IPv6 layouts: when true, the address and layer-2 and layer-3
            // commands; when false, only Ipv6EnableCommand. The commands after this block are
            // added in both cases.
            if (old) {
                new Ipv6AddressCommand(ipv6);
                new Ipv6Layer2Command(ipv6);
                new Ipv6Layer3Command(ipv6);
            }
            else {
                new Ipv6EnableCommand(ipv6);
            }

            new Ipv6RaCommand(ipv6);
            new Ipv6RouteCommand(ipv6);
            new Ipv6NeighborCommand(ipv6);
            new Ipv6IcmpCommand(ipv6);

            new Ipv6PimCommand(ipv6);

            // router is attached under ipv6 and kept only as the parent of the OSPF process built
            // below. The two OSPF commands and Ipv6DhcpCommand that follow are given ipv6, not
            // router, despite their indentation.
            RouterCommand router = new RouterCommand(ipv6);
                new Ipv6OspfCommand(ipv6);
                    new Ipv6OspfProcessCommand(ipv6);
                // dhcp and pool form a chain: NameServiceCommand sits under the pool, which sits
                // under the DHCP command.
                Ipv6DhcpCommand dhcp = new Ipv6DhcpCommand(ipv6);
                    Ipv6DhcpPoolCommand pool = new Ipv6DhcpPoolCommand(dhcp);
                        new NameServiceCommand(pool);

        // A second IPv6 command, this one under the interface command and separate from the global
        // ipv6 above; it carries the neighbour discovery prefix and timer commands.
        InterfaceIpv6Command interfaceIpv6 = new InterfaceIpv6Command(ic);
            new NdPrefixCommand(interfaceIpv6);
            new NdTimersCommand(interfaceIpv6);

        // Takes router from the IPv6 block as its parent, so this block must stay after it. The
        // ten commands beneath it all hang from ospfProcess.
        OspfProcess ospfProcess = new OspfProcess(router);
            new com.cisco.pdm.cli.ospf.AreaCommand(ospfProcess);
            new com.cisco.pdm.cli.ospf.DefaultInformationCommand(ospfProcess);
            new NetworkAreaCommand(ospfProcess);
            new LogAdjacencyCommand(ospfProcess);
            new CompatibleCommand(ospfProcess);
            new com.cisco.pdm.cli.ospf.RedistributeCommand(ospfProcess);
            new com.cisco.pdm.ospf.config.RouterIdCommand(ospfProcess);
            new SummaryPrefixCommand(ospfProcess);
            new com.cisco.pdm.cli.ospf.MaxMetricCommand(ospfProcess);
            new com.cisco.pdm.ospf.config.GracefulRestartCommand(ospfProcess);

        // BEGIN VPN
        com.cisco.pdm.crypto.CryptoConfig cc = new com.cisco.pdm.crypto.CryptoConfig(cr);
            // cc, created just above, parents each crypto group in this section; ipsec in turn
            // parents the ESP and IKE set commands.
            com.cisco.pdm.crypto.IpsecCommands ipsec = new com.cisco.pdm.crypto.IpsecCommands(cc);
                new com.cisco.pdm.crypto.EspConfig(ipsec);
                new com.cisco.pdm.crypto.IkeSetCommands(ipsec);

            // The IKE tunnel and crypto map configs sit directly under cc with no children of
            // their own.
            new com.cisco.pdm.cli.crypto.IkeTunnelConfig(cc);

            new com.cisco.pdm.crypto.CryptoMapConfig(cc);

            // cac is kept in a local because it is used again after the ISAKMP, IKEv2 and engine
            // blocks. trc nests one level deeper, giving cc, then cac, then trc, then CrlConfig.
            com.cisco.pdm.crypto.CryptoCaConfig cac = new com.cisco.pdm.crypto.CryptoCaConfig(cc);
                new com.cisco.pdm.cli.crypto.CertificateMapConfig(cac);
                new com.cisco.pdm.cli.crypto.CaServerConfig(cac);
                new com.cisco.pdm.cli.crypto.CaTrustpoolConfig(cac);
                com.cisco.pdm.crypto.TrustpointCommands trc = new com.cisco.pdm.crypto.TrustpointCommands(cac);
                    new com.cisco.pdm.crypto.CrlConfig(trc);

            com.cisco.pdm.cli.crypto.IsakmpCommands iso = new com.cisco.pdm.cli.crypto.IsakmpCommands(cc);
                new com.cisco.pdm.crypto.IkePolicyCommands(iso);

            // The IKEv2 config gets its own local only to parent the IKEv2 policy config.
            com.cisco.pdm.crypto.Ikev2Config ic2v = new com.cisco.pdm.crypto.Ikev2Config(cc);
                new com.cisco.pdm.cli.crypto.Ikev2PolicyConfig(ic2v);

            new com.cisco.pdm.crypto.CryptoEngineCommands(cc);

            // These two go under cac, not cc, although they come after the engine command.
            new com.cisco.pdm.cli.crypto.CaCertificateChainConfig(cac);
            new com.cisco.pdm.crypto.ReferenceIdentityConfig(cac);

        // The six group policy sub-commands all take groupPolicy as their parent.
        com.cisco.pdm.cli.config.grouppolicy.GroupPolicyCommand groupPolicy = new com.cisco.pdm.cli.config.grouppolicy.GroupPolicyCommand(cr);
            new com.cisco.pdm.cli.config.grouppolicy.GroupPolicyAttributes(groupPolicy);
            new com.cisco.pdm.cli.config.grouppolicy.VpnTunnelProtocolCommand(groupPolicy);
            new com.cisco.pdm.cli.config.grouppolicy.SplitTunnelCommand(groupPolicy);
            new com.cisco.pdm.cli.config.grouppolicy.AddressPoolsCommand(groupPolicy);
            new com.cisco.pdm.cli.config.grouppolicy.BannerPolicyCommand(groupPolicy);
            new com.cisco.pdm.cli.config.grouppolicy.WebvpnPolicyCommand(groupPolicy);

                // The web VPN command is attached to cr, not to groupPolicy, whatever the
                // indentation suggests. webvpn is the parent of most commands from here down to
                // the SSL encryption branch.
                com.cisco.pdm.cli.config.commands.WebvpnCommand webvpn = new com.cisco.pdm.cli.config.commands.WebvpnCommand(cr);
                new com.cisco.pdm.config.commands.UrlListCommand(webvpn);
                new com.cisco.pdm.config.commands.KcdServerCommand(webvpn);
                new com.cisco.pdm.config.commands.DefaultIdleTimeoutCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnSessionCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnInterfaceCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnImageCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.IpLocalPoolCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnProfileCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnStatusCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnPortCommand(webvpn);
                new com.cisco.pdm.config.commands.CertificateCheckCommand(webvpn);

                // SettingsHost hangs off the root with its three host commands, even though it
                // sits among the web VPN commands.
                com.cisco.pdm.config.commands.SettingsHost settingsHost = new com.cisco.pdm.config.commands.SettingsHost(cr);
                    new com.cisco.pdm.cli.config.commands.KdcHostCommand(settingsHost);
                    new com.cisco.pdm.config.commands.HostSettingCommand(settingsHost);
                    new com.cisco.pdm.cli.config.commands.HostEntryCommand(settingsHost);

                // The cache handler is kept so CacheOptionCommand can be nested under it;
                // CacheFsHandler further down is a separate child of webvpn.
                com.cisco.pdm.config.commands.CacheHandler ch = new com.cisco.pdm.config.commands.CacheHandler(webvpn);
                    new com.cisco.pdm.cli.config.commands.CacheOptionCommand(ch);

                new com.cisco.pdm.config.commands.ApcfCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnCharsetCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnTimeoutCommand(webvpn);
                new com.cisco.pdm.config.commands.TunnelGroupListCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnLogoCommand(webvpn);
                // The syntax registry under webvpn exists here only to parent SamlSettingsCommand.
                com.cisco.pdm.config.commands.SyntaxRegistry syr = new com.cisco.pdm.config.commands.SyntaxRegistry(webvpn);
                    new com.cisco.pdm.config.commands.SamlSettingsCommand(syr);
                new com.cisco.pdm.cli.config.commands.WebvpnCustomizationCommand(webvpn);
                new com.cisco.pdm.config.commands.JavaTrustpointCommand(webvpn);
                // The only command in this block that receives both webvpn and the root registry.
                new com.cisco.pdm.cli.config.commands.KerberosRealmCommand(webvpn, cr);
                new com.cisco.pdm.cli.config.commands.WebvpnKeepaliveCommand(webvpn);
                new com.cisco.pdm.config.commands.CacheFsHandler(webvpn);
                new com.cisco.pdm.config.commands.DtlsCommand(webvpn);
                new com.cisco.pdm.config.commands.CertificateGroupMapHandler(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnModeCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnAppletCommand(webvpn);
                new com.cisco.pdm.config.commands.RewriteHandler(webvpn);
                new com.cisco.pdm.config.commands.PortalAccessRuleCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.CookieManageCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.KdcHostDisplayCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnCacheCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnProxyCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnAutoSignonCommand(webvpn);
                new com.cisco.pdm.cli.config.commands.WebvpnSmartTunnelCommand(webvpn);
                new com.cisco.pdm.config.commands.SslServerCheckHandler(webvpn);
                new com.cisco.pdm.config.commands.CustomAttrCommand(webvpn);

        // SSL encryption commands depend on the device software version.
        if (com.cisco.pdm.pdmdata.Firewall.compareVersion(9.13F) >= 0) {
          // Exactly one SslEncryptionCommand is attached in every case; only its boolean and the
          // extra commands differ. This first branch runs when compareVersion(9.13F) is not
          // negative. It passes true and builds a header chain: HttpHeadersHandler under webvpn,
          // SecurityHeadersHandler under that, then the HSTS and content security policy commands.
          new com.cisco.pdm.cli.config.commands.SslEncryptionCommand(webvpn, true);
          com.cisco.pdm.config.commands.HttpHeadersHandler hh = new com.cisco.pdm.config.commands.HttpHeadersHandler(webvpn);
          com.cisco.pdm.config.commands.SecurityHeadersHandler securityHeaders = new com.cisco.pdm.config.commands.SecurityHeadersHandler(hh);
                new com.cisco.pdm.config.commands.HstsCommand(securityHeaders);
                new com.cisco.pdm.cli.config.commands.ContentSecurityPolicyCommand(securityHeaders);
        }
        else if (((com.cisco.pdm.pdmdata.Firewall.compareSoftwareVersion(deviceChecker.getSoftwareVersion(), 9.8F, 4) >= 0) && (com.cisco.pdm.pdmdata.Firewall.compareVersion(9.9F) < 0))
              || ((com.cisco.pdm.pdmdata.Firewall.compareVersion(9.12F) >= 0) && (com.cisco.pdm.pdmdata.Firewall.compareVersion(9.13F) < 0))) {
            // Reached when the first test fails and one of two ranges holds. In the first,
            // compareSoftwareVersion on the device software version, against 9.8F with the extra
            // argument 4, is not negative while compareVersion(9.9F) is negative. In the second,
            // compareVersion(9.12F) is not negative while compareVersion(9.13F) is negative. Only
            // this test reads deviceChecker. The branch passes true and adds the cipher suite
            // command with its cipher list child.
            new com.cisco.pdm.cli.config.commands.SslEncryptionCommand(webvpn, true);
            com.cisco.pdm.cli.config.commands.CipherSuiteCommand cipherSuite = new com.cisco.pdm.cli.config.commands.CipherSuiteCommand(webvpn);
              new com.cisco.pdm.cli.config.commands.CipherListCommand(cipherSuite);
        }
        else {
            // Every other version gets SslEncryptionCommand with false and neither header nor
            // cipher commands.
            new com.cisco.pdm.cli.config.commands.SslEncryptionCommand(webvpn, false);
        }

        // These two are attached to the root, outside the web VPN subtree.
        new com.cisco.pdm.cli.config.commands.WebvpnGlobalCommand(cr);
        new com.cisco.pdm.config.commands.LicenseServerHandler(cr);

        // objects parents the service and network object types, and each type then parents its own
        // entry commands.
        ObjectCommand objects = new ObjectCommand(cr);
            ServiceObjectCommand serviceObject = new ServiceObjectCommand(objects);
                new ServiceCommand2(serviceObject);
                new DescriptionCommand(serviceObject);
            NetworkObjectCommand networkObject = new NetworkObjectCommand(objects);
                new NetworkObjectCommand2(networkObject);
                new HostObjectCommand(networkObject);
                new RangeObjectCommand(networkObject);

        // IcmpRegistry serves here as the object group root. Each of the six group types built
        // under it gets its own ObjectGroupDescriptionCommand and GroupObjectCommand, plus entry
        // commands for that type. The six types are network, ICMP, protocol, port, service and the
        // user group below.
        IcmpRegistry objectGroups = new IcmpRegistry(cr);
            NetworkObjectCommands networkGroup = new NetworkObjectCommands(objectGroups);
                new ObjectGroupDescriptionCommand(networkGroup);
                new GroupObjectCommand(networkGroup);
                new NetworkObjectEntryCommand(networkGroup);
            IcmpTypeCommand icmpGroup = new IcmpTypeCommand(objectGroups);
                new ObjectGroupDescriptionCommand(icmpGroup);
                new GroupObjectCommand(icmpGroup);
                new IcmpObjectCommands(icmpGroup);
            ProtocolCommand protocolGroup = new ProtocolCommand(objectGroups);
                new ObjectGroupDescriptionCommand(protocolGroup);
                new GroupObjectCommand(protocolGroup);
                new ProtocolObjectCommand(protocolGroup);
            PortGroupCommand portGroup = new PortGroupCommand(objectGroups);
                new ObjectGroupDescriptionCommand(portGroup);
                new GroupObjectCommand(portGroup);
                new PortObjectCommand(portGroup);
                new PortRangeCommand(portGroup);
            ObjectGroupServiceCommand serviceGroup = new ObjectGroupServiceCommand(objectGroups);
                new ObjectGroupDescriptionCommand(serviceGroup);
                new GroupObjectCommand(serviceGroup);
                new ServiceObjectEntryCommand(serviceGroup);
                new PortObjectEntryCommand(serviceGroup);

        // This search command is on the root. The user group that follows is still built on
        // objectGroups, so it belongs with the groups above.
        new ObjectGroupSearchCommand(cr);
            UserGroupCommand userGroup = new UserGroupCommand(objectGroups);
                new ObjectGroupDescriptionCommand(userGroup);
                new GroupObjectCommand(userGroup);
                new UserObjectCommand(userGroup);
        new AaaAuthenticationCommand(cr);

        // aaa parents the server config, host and proxy authentication map commands; the AAA
        // authentication and local commands on either side hang off the root.
        AaaServerCommand aaa = new AaaServerCommand(cr);
            new AaaServerConfig(aaa);
            new AaaServerHostCommand(aaa);
            new ProxyAuthMapCommand(aaa);
        new AaaLocalCommand(cr);
        // END VPN

        ActionHandler ah = new ActionHandler(cr);

        // cscx parents the session's action and clear commands. It is also passed to every
        // constructor in the session-restricted block below, so it must be built first.
        ConfigSessionCommand cscx = new ConfigSessionCommand(cr);

            // Put all actions beneath the commit/reload commits for structure.
            new ActionHandler(cscx);
            new ClearCommand(cscx);

        // Commands restricted to the configuration session
        ObjectCommand osex = new ObjectCommand(cr, cscx);
        // These use constructors that take cscx as well as a parent. NetworkObjectCommand2 and
        // NetworkObjectEntryCommand receive both their root, osex or icmpx, and their group, netg
        // or net3x. The result is a second, smaller object and object-group subtree beside the one
        // built earlier.
        NetworkObjectCommand netg = new NetworkObjectCommand(osex, cscx);
            new NetworkObjectCommand2(osex, netg, cscx);
        IcmpRegistry icmpx = new IcmpRegistry(cr, cscx);
            NetworkObjectCommands net3x = new NetworkObjectCommands(icmpx, cscx);
                new NetworkObjectEntryCommand(icmpx, net3x, cscx);
        // END CONFIG SESSION

        LdapCommand ldap = new LdapCommand(cr);
            // The attribute map command nests under the LDAP command.
            new LdapAttributeMapCommand(ldap);

        // HTTP redirect
        new com.cisco.pdm.cli.config.HttpRedirectCommand(cr);

        // HTTP
        com.cisco.pdm.cli.config.http.HttpServerConfig bg = new com.cisco.pdm.cli.config.http.HttpServerConfig(cr);
            // bg parents the access config and a ServicePolicyCommand. httpAccess is kept so
            // HttpAccessMapConfig can be attached to it on the next line.
            com.cisco.pdm.cli.config.http.HttpAccessConfig httpAccess = new com.cisco.pdm.cli.config.http.HttpAccessConfig(bg);
            new com.cisco.pdm.cli.config.policymap.ServicePolicyCommand(bg);
        new com.cisco.pdm.cli.config.http.HttpAccessMapConfig(httpAccess);

        // The file-system commands come from addMiscInspectors; createDefault does not call it.
        addMiscInspectors(cr);

            // policy
            PolicyCommand pol = new PolicyCommand(cr);
                // pol parents PolicyClassCommand and a PolicyMapClassCommand with its inspect
                // child. The same class and inspect pair is built again under the global policy
                // map below, and again in createDefault.
                new PolicyClassCommand(pol);
                    com.cisco.pdm.cli.config.policymap.PolicyMapClassCommand rag = new com.cisco.pdm.cli.config.policymap.PolicyMapClassCommand(pol);
                        new com.cisco.pdm.cli.config.commands.PolicyClassInspectCommand(rag);
                // policy-map global
                com.cisco.pdm.cli.config.policymap.GlobalPolicyMapCommand km = new com.cisco.pdm.cli.config.policymap.GlobalPolicyMapCommand(cr);
                    // km is attached to the root despite the indentation. It parents that class
                    // pair and the ten policy-map commands that follow, including a second
                    // ServicePolicyCommand separate from the one under bg.
                    com.cisco.pdm.cli.config.policymap.PolicyMapClassCommand ec = new com.cisco.pdm.cli.config.policymap.PolicyMapClassCommand(km);
                        new com.cisco.pdm.cli.config.commands.PolicyClassInspectCommand(ec);
                    new com.cisco.pdm.cli.config.policymap.PolicyMapInspectCommand(km);
                    new com.cisco.pdm.cli.config.policymap.PolicyIpsCommand(km);
                    new com.cisco.pdm.cli.config.policymap.PolicySetConnectionCommand(km);
                    new com.cisco.pdm.cli.config.policymap.PolicyPoliceCommand(km);
                    new com.cisco.pdm.cli.config.policymap.PolicyPriorityCommand(km);
                    new com.cisco.pdm.cli.config.policymap.PolicyShapeCommand(km);
                    new com.cisco.pdm.cli.config.policymap.PolicyQueueCommand(km);
                    new com.cisco.pdm.cli.config.policymap.PolicyUserStatisticsCommand(km);
                    new com.cisco.pdm.cli.config.policymap.PolicyFlowExportCommand(km);
                    new com.cisco.pdm.cli.config.policymap.ServicePolicyCommand(km);
                // class-map class-default
                com.cisco.pdm.cli.config.classmap.ClassMapCommand cd = new com.cisco.pdm.cli.config.classmap.ClassMapCommand(cr);
                    // The class map command parents the match and description commands.
                    new com.cisco.pdm.cli.config.classmap.ClassMatchCommand(cd);
                    new com.cisco.pdm.cli.config.classmap.ClassDescriptionCommand(cd);

        // Protocol then Address Family
        RouterRegistry arh = new RouterRegistry(cr);
                // rac, under arh, parents these area, neighbour and timer commands. After the
                // IS-IS block, rac also parents the redistribute, EIGRP and other routing commands
                // from RouterRedistributeCommand onward.
                DistanceRegistry rac = new DistanceRegistry(arh);
                    new OffsetListCommand(rac);
                    new AreaRangeCommand(rac);
                    new AreaStubCommand(rac);
                    new AreaNssaCommand(rac);
                    new OspfNeighborCommand(rac);
                    new AreaVirtualLinkCommand(rac);
                    new AreaAuthenticationCommand(rac);
                    new LogAdjacencyChangesCommand(rac);
                    new RouterNetworkCommand(rac);
                    new RouterPassiveInterfaceCommand(rac);
                    new RouterDefaultInformationCommand(rac);
                    new DistanceCommand2(rac);
                    new OspfTimersCommand(rac);
                    new CompatibleRfc1583Command(rac);
                    new AutoCostCommand(rac);
                    new MaximumPathsCommand(rac);
            // ISIS
               com.cisco.pdm.isis.RouterIsisCommand isis = new com.cisco.pdm.isis.RouterIsisCommand(arh);
                    // isis, under arh, parents the process, authentication, LSP, summary,
                    // area-address, NET and passive-interface commands. The address family command
                    // is also built under it, and the four commands after it receive both isis and
                    // af.
                    new com.cisco.pdm.isis.IsisProcessCommand(isis);
                    new com.cisco.pdm.isis.AuthenticationConfig(isis);
                    new com.cisco.pdm.isis.LspConfig(isis);
                    new com.cisco.pdm.isis.SummaryAddressCommand(isis);
                    new com.cisco.pdm.isis.MaxAreaAddressesCommand(isis);
                    new com.cisco.pdm.isis.NetConfig(isis);
                    new com.cisco.pdm.isis.PassiveInterfaceCommand(isis);
                    com.cisco.pdm.isis.AddressFamilyCommand af = new com.cisco.pdm.isis.AddressFamilyCommand(isis);
                        new com.cisco.pdm.isis.IsisRouterCommand(isis, af);
                        new com.cisco.pdm.isis.RouteTimersConfig(isis, af);
                        new com.cisco.pdm.cli.isis.IsisRedistributeCommand(isis, af);
                        new com.cisco.pdm.isis.SummaryPrefixConfig(isis, af);
                    // Back to rac: these attach to the distance registry, not to the IS-IS
                    // command, despite the indentation.
                    new RouterRedistributeCommand(rac);
                    new RouterDistributeListCommand(rac);
                    new EigrpCommand(rac);
                    new DefaultMetricCommand(rac);
                    new DistanceCommand(rac);
                    new EigrpRouterIdCommand(rac);
                    new EigrpStubCommand(rac);
                    new NeighborCommand(rac);
                    new RouterTimersCommand(rac);
                    new RouterSummaryAddressCommand(rac);
                    new NsfCommand(rac);
                    new RouterGracefulRestartCommand(rac);

    // A separate router process under arh, with log and bestpath commands and an address-family
    // config. rap parents thirteen address-family commands; createDefault builds the same chain
    // with only the default-metric and exit commands.
    com.cisco.pdm.cli.routing.RouterProcessCommand routerProcess = new com.cisco.pdm.cli.routing.RouterProcessCommand(arh);
        new com.cisco.pdm.cli.routing.RouterLogCommand(routerProcess);
        new com.cisco.pdm.cli.routing.RouterBestpathCommand(routerProcess);
        com.cisco.pdm.cli.routing.AddressFamilyConfig rap = new com.cisco.pdm.cli.routing.AddressFamilyConfig(routerProcess);
            new com.cisco.pdm.cli.routing.AfNeighborCommand(rap);
            new com.cisco.pdm.cli.routing.AfRedistributeCommand(rap);
            new com.cisco.pdm.routing.commands.NetworkCommand(rap);
            new com.cisco.pdm.routing.commands.AutoSummaryCommand(rap);
            new com.cisco.pdm.cli.routing.AfAggregateAddressCommand(rap);
            new com.cisco.pdm.cli.routing.AfDefaultMetricCommand(rap);
            new com.cisco.pdm.cli.routing.AfDefaultInformationCommand(rap);
            new com.cisco.pdm.cli.routing.AfDistanceCommand(rap);
            new com.cisco.pdm.routing.commands.DistributeListCommand(rap);
            new com.cisco.pdm.routing.commands.ExitAddressFamilyCommand(rap);
            new com.cisco.pdm.routing.commands.SynchronizationCommand(rap);
            new com.cisco.pdm.routing.commands.TableMapCommand(rap);
            new com.cisco.pdm.cli.routing.AfMaximumPathsCommand(rap);

        // END AFI/ROUTING

        TcpMapCommand kit = new TcpMapCommand(cr);
            // The TCP map command parents thirteen option commands. QueueLimitCommand2 here is
            // separate from QueueLimitCommand under the queue registry below.
            new TcpOptionsCommand(kit);
            new ExceedMssCommand(kit);
            new UrgentFlagCommand(kit);
            new WindowVariationCommand(kit);
            new TtlEvasionCommand(kit);
            new CheckRetransmissionCommand(kit);
            new ReservedBitsCommand(kit);
            new SynDataCommand(kit);
            new SynAckDataCommand(kit);
            new QueueLimitCommand2(kit);
            new TcpTimestampCommand(kit);
            new SeqPastWindowCommand(kit);
            new InvalidAckCommand(kit);

        com.cisco.pdm.cli.policy.NatPolicyCommand na = new com.cisco.pdm.cli.policy.NatPolicyCommand(cr);
            // The NAT, exempt, AAA, address, object and object-group policy commands each pair a
            // root-level parent with the children listed beneath it.
            new PolicyNatCommand(na);

        PolicyExemptCommand oob = new PolicyExemptCommand(cr);
            new com.cisco.pdm.cli.policy.ExcludeCommand(oob);

        com.cisco.pdm.cli.policy.PolicyAaaCommand oazn = new com.cisco.pdm.cli.policy.PolicyAaaCommand(cr);
            new com.cisco.pdm.cli.policy.PolicyAaaServerCommand(oazn);
        com.cisco.pdm.cli.policy.PolicyAddressCommand oac = new com.cisco.pdm.cli.policy.PolicyAddressCommand(cr);
            new com.cisco.pdm.policy.commands.AddressPortCommand(oac);

        PolicyObjectCommand ob = new PolicyObjectCommand(cr);
            new com.cisco.pdm.cli.policy.PolicyObjectEntryCommand(ob);

        com.cisco.pdm.cli.policy.PolicyObjectGroupCommand ob2 = new com.cisco.pdm.cli.policy.PolicyObjectGroupCommand(cr);
            new com.cisco.pdm.cli.policy.PolicyNetworkGroupCommand(ob2);

        // The packet object group parents the object and member commands.
        PacketObjectGroupCommand packobg = new PacketObjectGroupCommand(cr);
            new PacketObjectCommand(packobg);
            new PacketGroupMemberCommand(packobg);

            // The service registry is a root-level parent for HostCommand; the indentation does
            // not nest it under the packet group.
            ServiceRegistry reg = new ServiceRegistry(cr);
                new HostCommand(reg);

            // sg is kept past its block: SecurityGroupNameCommand and, when isi39 is false,
            // SecurityGroupMappingCommand take it as their parent, and the mapping command also
            // gets cr.
            SecurityGroupCommand sg = new SecurityGroupCommand(cr);
                new GroupCommand(sg);
                new SecurityGroupTagCommand(sg);

        new SecurityGroupNameCommand(sg);
        // An unbraced if, so only the mapping command depends on isi39.
        if (!isi39)
            new SecurityGroupMappingCommand(cr, sg);

            // The queue registry is a root-level parent for QueueLimitCommand.
            QueueRegistry queues = new QueueRegistry(cr);
                new QueueLimitCommand(queues);

        com.cisco.pdm.cli.policy.MatchProtocolRegistry doz = new com.cisco.pdm.cli.policy.MatchProtocolRegistry(cr);
        // Ten protocol names are registered on doz before any match command is attached. Each
        // registered name then gets one matcher class built below, alongside PolicyClassMapCommand
        // and ClassIdCommand.
        doz.registerProtocol("http");
        doz.registerProtocol("dns");
        doz.registerProtocol("h323");
        doz.registerProtocol("im");
        doz.registerProtocol("dcerpc");
        doz.registerProtocol("ftp");
        doz.registerProtocol("scansafe");
        doz.registerProtocol("sip");
        doz.registerProtocol("rtsp");
        doz.registerProtocol("diameter");

        // These matchers take doz as their parent. The same matcher classes are built again
        // further down with mt as parent, so each class is constructed once for each registry.
        new PolicyClassMapCommand(doz);
        new com.cisco.pdm.cli.policy.ClassIdCommand(doz);
        new com.cisco.pdm.cli.policy.http.HttpMatchCommand(doz);
        new com.cisco.pdm.cli.policy.h323.H323MatchCommand(doz);
        new com.cisco.pdm.dns.DnsKeywordParser(doz);
        new com.cisco.pdm.cli.policy.im.ImMatchCommand(doz);
        new com.cisco.pdm.cli.policy.dcerpc.DcerpcMatchCommand(doz);
        new com.cisco.pdm.cli.policy.ftp.FtpMatchCommand(doz);
        new com.cisco.pdm.cli.policy.scansafe.ScansafeMatchCommand(doz);
        new com.cisco.pdm.cli.policy.sip.SipMatchCommand(doz);
        new com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand(doz);
        new com.cisco.pdm.cli.policy.diameter.DiameterMatchCommand(doz);

        com.cisco.pdm.cli.policy.InspectTypeRegistry mt = new com.cisco.pdm.cli.policy.InspectTypeRegistry(cr);
        // Registers twenty-two inspect type names on mt. The parameters registry below holds
        // twenty commands, with none for dcerpc or lisp, and lisp also gets no match command on
        // mt.
        mt.registerInspectType("http");
        mt.registerInspectType("skinny");
        mt.registerInspectType("dcerpc");
        mt.registerInspectType("dns");
        mt.registerInspectType("h323");
        mt.registerInspectType("im");
        mt.registerInspectType("ipsec-pass-thru");
        mt.registerInspectType("scansafe");
        mt.registerInspectType("sip");
        mt.registerInspectType("gtp");
        mt.registerInspectType("radius-accounting");
        mt.registerInspectType("rtsp");
        mt.registerInspectType("ftp");
        mt.registerInspectType("esmtp");
        mt.registerInspectType("netbios");
        mt.registerInspectType("mgcp");
        mt.registerInspectType("ipv6");
        mt.registerInspectType("ip-options");
        mt.registerInspectType("diameter");
        mt.registerInspectType("sctp");
        mt.registerInspectType("lisp");
        mt.registerInspectType("m3ua");

        // InspectTypeCommand is attached only after every name has been registered.
        new com.cisco.pdm.cli.policy.InspectTypeCommand(mt);

        // umt and qt both take mt as their parent: umt holds fifteen inspect action commands, and
        // qt holds the per-type parameter commands.
        com.cisco.pdm.cli.policy.InspectActionRegistry umt = new com.cisco.pdm.cli.policy.InspectActionRegistry(mt);
            new com.cisco.pdm.cli.policy.DropConnectionCommand(umt);
            new com.cisco.pdm.cli.policy.ResetCommand(umt);
            new com.cisco.pdm.cli.policy.LogActionCommand(umt);
            new com.cisco.pdm.cli.policy.RateLimitCommand(umt);
            new com.cisco.pdm.cli.policy.MaskCommand(umt);
            new com.cisco.pdm.policy.commands.PoliceCommand(umt);
            new com.cisco.pdm.cli.policy.PriorityCommand(umt);
            new com.cisco.pdm.cli.policy.SendProtocolErrorCommand(umt);
            new com.cisco.pdm.cli.policy.DropActionCommand(umt);
            new com.cisco.pdm.cli.policy.EnforceCommand(umt);
            new com.cisco.pdm.cli.policy.LogEventCommand(umt);
            new com.cisco.pdm.cli.policy.StrictCommand(umt);
            new ActionTagCommand(umt);
            new ActionDescriptionCommand(umt);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(umt);

        // For dns, gtp, m3ua and ip-options the parameter classes come from their own packages
        // under other names: DnsGuardConfig, GtpCommand, M3uaSs7Filter and IpOptionsFilter.
        com.cisco.pdm.cli.policy.InspectParametersRegistry qt = new com.cisco.pdm.cli.policy.InspectParametersRegistry(mt);
           new com.cisco.pdm.cli.policy.http.HttpParametersCommand(qt);
           new com.cisco.pdm.cli.policy.skinny.SkinnyParametersCommand(qt);
           new com.cisco.pdm.cli.policy.h323.H323ParametersCommand(qt);
           new com.cisco.pdm.dns.DnsGuardConfig(qt);
           new com.cisco.pdm.cli.policy.im.ImParametersCommand(qt);
           new com.cisco.pdm.cli.policy.ipsecpassthru.IpsecPassThruParametersCommand(qt);
           new com.cisco.pdm.cli.policy.radiusaccounting.RadiusAccountingParametersCommand(qt);
           new com.cisco.pdm.i.h.gtp.GtpCommand(qt);
           new com.cisco.pdm.cli.commands.m3ua.M3uaSs7Filter(qt);
           new com.cisco.pdm.cli.policy.ftp.FtpParametersCommand(qt);
           new com.cisco.pdm.cli.policy.sip.SipParametersCommand(qt);
           new com.cisco.pdm.cli.policy.esmtp.EsmtpParametersCommand(qt);
           new com.cisco.pdm.cli.policy.netbios.NetbiosParametersCommand(qt);
           new com.cisco.pdm.cli.policy.mgcp.MgcpParametersCommand(qt);
           new com.cisco.pdm.cli.policy.rtsp.RtspParametersCommand(qt);
           new com.cisco.pdm.cli.policy.ipv6.Ipv6ParametersCommand(qt);
           new com.cisco.pdm.cli.commands.ipoptions.IpOptionsFilter(qt);
           new com.cisco.pdm.cli.policy.scansafe.ScansafeParametersCommand(qt);
           new com.cisco.pdm.cli.policy.sctp.SctpParametersCommand(qt);
           new com.cisco.pdm.cli.policy.diameter.DiameterParametersCommand(qt);

        // for policy-inspection
        com.cisco.pdm.cli.policy.http.HttpMatchCommand httpMatch = new com.cisco.pdm.cli.policy.http.HttpMatchCommand(mt);
        // Sixteen matcher objects are kept in locals so each can get its own MatchCriteriaCommand.
        // The set differs from doz: skinny, gtp, m3ua, esmtp, ipv6 and the generic
        // InspectMatchCommand appear only here.
        com.cisco.pdm.cli.policy.skinny.SkinnyMatchCommand skinnyMatch = new com.cisco.pdm.cli.policy.skinny.SkinnyMatchCommand(mt);
        com.cisco.pdm.dns.DnsKeywordParser dnsMatch = new com.cisco.pdm.dns.DnsKeywordParser(mt);
        com.cisco.pdm.cli.policy.im.ImMatchCommand imMatch = new com.cisco.pdm.cli.policy.im.ImMatchCommand(mt);
        com.cisco.pdm.cli.policy.dcerpc.DcerpcMatchCommand dcerpcMatch = new com.cisco.pdm.cli.policy.dcerpc.DcerpcMatchCommand(mt);
        com.cisco.pdm.cli.policy.h323.H323MatchCommand h323Match = new com.cisco.pdm.cli.policy.h323.H323MatchCommand(mt);
        com.cisco.pdm.cli.policy.scansafe.ScansafeMatchCommand scansafeMatch = new com.cisco.pdm.cli.policy.scansafe.ScansafeMatchCommand(mt);
        com.cisco.pdm.cli.policy.sip.SipMatchCommand sipMatch = new com.cisco.pdm.cli.policy.sip.SipMatchCommand(mt);
        com.cisco.pdm.i.h.gtp.GtpFilter gtpMatch = new com.cisco.pdm.i.h.gtp.GtpFilter(mt);
        com.cisco.pdm.cli.commands.m3ua.M3uaFilter m3uaMatch = new com.cisco.pdm.cli.commands.m3ua.M3uaFilter(mt);
        com.cisco.pdm.cli.policy.ftp.FtpMatchCommand ftpMatch = new com.cisco.pdm.cli.policy.ftp.FtpMatchCommand(mt);
        com.cisco.pdm.cli.policy.esmtp.EsmtpMatchCommand esmtpMatch = new com.cisco.pdm.cli.policy.esmtp.EsmtpMatchCommand(mt);
        com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand rtspMatch = new com.cisco.pdm.cli.policy.rtsp.RtspMatchCommand(mt);
        com.cisco.pdm.cli.policy.ipv6.Ipv6MatchCommand ipv6Match = new com.cisco.pdm.cli.policy.ipv6.Ipv6MatchCommand(mt);
        com.cisco.pdm.cli.policy.diameter.DiameterMatchCommand diameterMatch = new com.cisco.pdm.cli.policy.diameter.DiameterMatchCommand(mt);
        com.cisco.pdm.cli.inspect.InspectMatchCommand inspectMatch = new com.cisco.pdm.cli.inspect.InspectMatchCommand(mt);
        // One MatchCriteriaCommand per matcher above; a matcher added to that list gets no
        // criteria command unless a line is added here too.
        new com.cisco.pdm.cli.policy.MatchCriteriaCommand(httpMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(skinnyMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(dnsMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(imMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(dcerpcMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(h323Match);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(scansafeMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(sipMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(gtpMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(m3uaMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(ftpMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(esmtpMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(rtspMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(ipv6Match);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(diameterMatch);
            new com.cisco.pdm.cli.policy.MatchCriteriaCommand(inspectMatch);

        // A long run of root-level commands with no children follows.
        new PolicySecurityCommand(cr);
        new com.cisco.pdm.cli.policy.PolicyInspectCommand(cr);
        new AccessListCommand(cr);
        new AccessGroupCommand(cr);
        new NatCommand(cr);
        new TwiceNatCommand(cr);
        new NatControlCommand(cr);
        new AliasCommand(cr);
        new StaticCommand(cr);
        new ConduitCommand(cr);
        new DhcpRelayCommand(cr);
        new ZonelabsIntegrityCommand(cr);

        // dhcpServer parents only DhcpdOptionCommand. The DDNS registry is built on cr, so
        // DdnsCommand sits in a separate root-level subtree.
        DhcpServerCommand dhcpServer = new DhcpServerCommand(cr);
            DdnsRegistry ddns = new DdnsRegistry(cr);
                new DdnsCommand(ddns);
            new DhcpdOptionCommand(dhcpServer);

        new DnsGuardCommand(cr);
        new FilterCommand(cr);
        // Failover is left out entirely when isi39 is true. Here FailoverConfig gets false, while
        // createDefault passes true and always builds it.
        if (!isi39) {
            FailoverConfig fo = new FailoverConfig(cr, false);
                new RoutingCommand(fo);
        }
        new FixupCommand(cr);
        new FragmentCommand(cr);
        new IcmpLimitCommand(cr);
        new WriteMemoryCommand(cr);
        new com.cisco.pdm.cli.config.RouteGroupCommand(cr);
        new IpAuditCommand(cr);
        new HttpMapCommand(cr);
        new HttpCommand(cr);
        new IcmpCommand(cr);
        new com.cisco.pdm.cli.config.ConfigUrlCommand(cr);
        new IpsModuleCommand(cr);
        new CsmCommand(cr);
        new DynamicFilterCommand(cr);
        new BotnetCommand(cr);
        new PhoneProxyCommand(cr);
        new MediaTerminationCommand(cr);
        new H225MapCommand(cr);
        new MgcpMapCommand(cr);
        new GtpMapCommand(cr);
        new CxscCommand(cr);
        new ScansafeCommand(cr);
        new NetflowCommand(cr);
        new ThreatDetectionCommand(cr);
        // rc parents the limit and partition size commands; createDefault builds the same
        // three-command subtree.
        ResourceCommand rc = new ResourceCommand(cr);
            new LimitResourceCommand(rc);
            new PartitionSizeCommand(rc);
        new IgmpGlobalCommand(cr);
        new MrouteCommand(cr);
        new PimGlobalCommand(cr);
        new MulticastRoutingCommand(cr);
        new LoggingListCommand(cr);
        new ConditionalLoggingCommand(cr);
        new LoggingBufferCommand(cr);
        new PrivilegeCommand(cr);
        new AuthorizationCommand(cr);
        new AccountingCommand(cr);
        new AuthenticationCommand(cr);
        new UsernameCommand(cr);
        new TelnetCommand(cr);
        new ConsoleCommand(cr);
        new AsdmCommand(cr);
        new ArpInspectionCommand(cr);
        new SameSecurityTrafficCommand(cr);
        new TcpInterceptCommand(cr);
        new CiscoBannerCommand(cr);
        new MotdCommand(cr);
        new SysoptCommand(cr);
        new SnmpHostCommand(cr);
        new SnmpServerCommand(cr);
        new SnmpCommunityCommand(cr);

        new CpuCommand(cr);
        new CpuProfileCommand(cr);
        new MemoryCommand(cr);
        // A three-level chain of SSH, SSH key and key hash commands; createDefault builds the same
        // chain.
        SshCommand ssh = new SshCommand(cr);
            SshKeyCommand sshKey = new SshKeyCommand(ssh);
                new KeyHashCommand(sshKey);

        new SslCommand(cr);
        new TlsProxyCommand(cr);
        new SsdpCommand(cr);
        new FailoverStatusCommand(cr);
        new com.cisco.pdm.cli.config.VpnSessionCommand(cr);
        new ConnectionLimitCommand(cr);
        new UauthCommand(cr);
        new TimeoutCommand(cr);
        new CallHomeCommand(cr);
        new ServiceResetCommand(cr);
        new DnsServerGroupCommand(cr);
        new ClockTimezoneCommand(cr);
        new ArpPermitCommand(cr);
        new com.cisco.pdm.cli.config.ConnectionsCommand(cr);

        // FlowEntryDisplayCommand is the last command gated by isi39.
        if (!isi39) {
            new com.cisco.pdm.cli.config.FlowEntryDisplayCommand(cr);
        }

        new com.cisco.pdm.cli.config.LocalHostCommand(cr);
        // Keywords.INSTANCE is initialized on every createFull call, between LocalHostCommand and
        // VpnTerminalCommand; createDefault never calls it.
        Keywords.INSTANCE.initialize();
        new com.cisco.pdm.cli.config.VpnTerminalCommand(cr);

        new VpdnCommand(cr);
        new ConnectionDisplayCommand(cr);
        new TrackCommand(cr);
        // SlaMonitorCommand is built inline under sc and SlaTypeCommand under that, a three-level
        // chain with no local kept for the middle level.
        SlaCommand sc = new SlaCommand(cr);
            new SlaTypeCommand(new SlaMonitorCommand(sc));

        new JumboFrameCommand(cr);
            // Attached to the root, not to JumboFrameCommand, despite the indentation.
            new IsakmpStatusCommand(cr);

        // The object NAT command parents its rule command and is separate from NatCommand and
        // TwiceNatCommand above.
        ObjectNatCommand na9 = new ObjectNatCommand(cr);
            new ObjectNatRuleCommand(na9);

        // system parents the context config and allocate commands; createDefault builds
        // SystemContextCommand with no children.
        com.cisco.pdm.cli.system.SystemContextCommand system = new com.cisco.pdm.cli.system.SystemContextCommand(cr);
            new com.cisco.pdm.cli.system.ContextConfigCommand(system);
            new com.cisco.pdm.cli.system.ContextAllocateCommand(system);

        new com.cisco.pdm.cli.routing.RouteMapCommand(cr);

        // resource management
        ResourceManagementCommand rm2 = new ResourceManagementCommand(cr);
        // rm2 parents the limit and ratio commands and is separate from the ResourceCommand
        // subtree above.
        new ResourceLimitCommand(rm2);
        new ResourceRatioCommand(rm2);

        // cts
        new CtsSxpCommand(cr);
      new CtsCommand(cr);

      // The parser registry parents ScanSafeGeneralOptions; createDefault builds the same pair.
      ParserRegistry pgpt = new ParserRegistry(cr);
        new ScanSafeGeneralOptions(pgpt);

      new ServiceModuleCommand(cr);
      new SystemXmlCommands(cr);

      // createDefault also calls this helper, so both trees carry the same fragment subtree.
      addFragmentInspectors(cr);
      // Receives ah, the root-level ActionHandler built after the VPN section, which is why that
      // handler was kept in a local. createDefault uses the one-argument constructor with no
      // handler.
      ClusterCommand2 c9 = new ClusterCommand2(cr, ah);
            new ClusterCommand(c9);

            // The capture command at the root parents the interface, buffer, match and type
            // commands.
            com.cisco.pdm.cli.capture.CaptureCommand capture = new com.cisco.pdm.cli.capture.CaptureCommand(cr);
                new com.cisco.pdm.cli.capture.CaptureInterfaceCommand(capture);
                new com.cisco.pdm.cli.capture.CaptureBufferCommand(capture);
                new com.cisco.pdm.cli.capture.CaptureMatchCommand(capture);
                new com.cisco.pdm.cli.capture.CaptureTypeCommand(capture);

      new com.cisco.pdm.cli.routing.PrefixListCommand(cr);
      new com.cisco.pdm.cli.routing.AsPathCommand(cr);
      // pimPolicy parents its entry command; the prefix-list and AS-path commands just above are
      // root-level.
      com.cisco.pdm.cli.routing.PimPolicyCommand pimPolicy = new com.cisco.pdm.cli.routing.PimPolicyCommand(cr);
          new com.cisco.pdm.cli.routing.PimPolicyEntryCommand(pimPolicy);
      new NetworkServiceCommand(cr);

      // licensing
      LicenseCommand li7 = new LicenseCommand(cr);
         // FeatureCommand is built inline as the parent of CustomerInfoCommand, with
         // ThroughputCommand beside it under li7. createDefault builds the same shape with a named
         // local.
         new CustomerInfoCommand(new FeatureCommand(li7));
         new ThroughputCommand(li7);

      new DhcpClientCommand(cr);
      new FlowOffloadCommand(cr);
      // The transport registry parents TransportCommand2 and is separate from the TransportCommand
      // that addMiscInspectors builds.
      TransportRegistry ssl = new TransportRegistry(cr);
        new TransportCommand2(ssl);
      new MemoryDisplayCommand(cr);
      new BackupPackageCommand(cr);
      new AlarmCommand(cr);
      new IpClientCommand(cr);
      new FxosCommand(cr);
      new AppAgentCommand(cr);
      new ResourceUsageCommand(cr);

      // The command table at the root exists here only to parent UmbrellaCommand.
      CommandTable crx = new CommandTable(cr);
            new UmbrellaCommand(crx);

        KeyCommand key8 = new KeyCommand(cr);
            // The "key <n>" sub-mode is built inline as the parent of KeyChainConfig.
            new KeyChainConfig(new KeyChainKeyCommand(key8));

        // A three-level chain of map domain, prefix and mapping rule commands.
        MapDomainCommand mapx = new MapDomainCommand(cr);
            PrefixCommand prefix = new PrefixCommand(mapx);
                new MappingRuleCommand(prefix);

        // Returns the populated registry, which initialize stores as current.
        return cr;
    }

    /**
     * Builds the reduced default command structure.
     */
    private static CommandRegistry createDefault() {
        // Builds a fixed tree with no flags, no version checks and no connection settings. None of
        // createFull's conditions apply here; the commands are simply included or left out.
        CommandRegistry cr = new CommandRegistry();
        cr.init();
        new ZoneCommand(cr);
        new PromptCommand(cr);
        new ArpCommand(cr);
        new ClockCommand(cr);
        new EnablePasswordCommands(cr);
        // Included without condition, unlike createFull, where isi39 drops them.
        new UptimeCommand(cr);
        new VersionCommand(cr);
        new ActivationKeyCommand(cr);
        new HostnameCommand(cr);
        new DomainNameCommand(cr);
        new NtpCommand(cr);
        new TerminalCommand(cr);
        new InterfaceStatsCommand(cr);
        new PasswordPolicyCommand(cr);
        new QuotaCommand(cr);
        new ConsoleTimeoutCommand(cr);
        // A root-level system context command with no children.
        new com.cisco.pdm.cli.system.SystemContextCommand(cr);
        new ServiceAccelerationCommand(cr);
        new NamesCommand(cr);
        new PhoneProxyCommand(cr);

            ResourceCommand en = new ResourceCommand(cr);
            new LimitResourceCommand(en);
            new PartitionSizeCommand(en);

        // PixFixupCommand is built twice in this tree: here on the root, and again below under
        // PixConfigCommand.
        new com.cisco.pdm.cli.pix.PixFixupCommand(cr);

        // Passes true where createFull passes isi39.
        new ModeCommand(cr, true);

        new CpuCommand(cr);

        // A smaller interface subtree than createFull's, with eleven child commands and no IP,
        // IPv6 or routing commands.
        InterfaceCommand ic = new InterfaceCommand(cr);
            new ShutdownCommand(ic);
            new DuplexCommand(ic);
            new SecurityLevelCommand(ic);
            new VlanCommand(ic);
            new InterfaceDescriptionCommand(ic);
            new InterfaceTypeCommand(ic);
            new MemberInterfaceCommand(ic);

            new ChannelGroupCommands(ic);
            new LacpCommand(ic);
            new PortChannelCommand(ic);

            new InterfaceExitCommand(ic);

        SecurityGroupCommand sa = new SecurityGroupCommand(cr);
            // The mapping command gets both cr and sa, as in createFull, but here it is always
            // built, and SecurityGroupNameCommand and GroupCommand are not added.
            new SecurityGroupMappingCommand(cr, sa);

            new SecurityGroupTagCommand(sa);

        // pix parents nine configuration commands.
        com.cisco.pdm.cli.pix.PixConfigCommand pix = new com.cisco.pdm.cli.pix.PixConfigCommand(cr);
            new com.cisco.pdm.cli.pix.PixNameifCommand(pix);
            new com.cisco.pdm.cli.pix.PixFixupCommand(pix);
            new com.cisco.pdm.cli.pix.PixGlobalCommand(pix);
            new com.cisco.pdm.cli.pix.PixFailoverCommand(pix);
            new com.cisco.pdm.cli.pix.PixRouteCommand(pix);
            new com.cisco.pdm.cli.pix.PixFloodguardCommand(pix);
            new com.cisco.pdm.cli.pix.PixSysoptCommand(pix);
            new com.cisco.pdm.cli.pix.PixIpCommand(pix);
            new com.cisco.pdm.cli.pix.PixInterfaceCommand(pix);

        // The outbound command parents the apply command.
        com.cisco.pdm.cli.pix.PixOutboundCommand pixOutbound = new com.cisco.pdm.cli.pix.PixOutboundCommand(cr);
            new com.cisco.pdm.cli.pix.PixApplyCommand(pixOutbound);

        new com.cisco.pdm.cli.pix.PixConduitCommand(cr);

        // FailoverConfig gets true here and is built without condition.
        FailoverConfig fo = new FailoverConfig(cr, true);
            new RoutingCommand(fo);

        SshCommand ssh = new SshCommand(cr);
            SshKeyCommand sshKey = new SshKeyCommand(ssh);
                new KeyHashCommand(sshKey);

        new com.cisco.pdm.cli.pix.PixTelnetCommand(cr);

        // The same policy and class-inspect pair as in createFull, without the global policy map
        // or the class map.
        PolicyCommand pol = new PolicyCommand(cr);
            new PolicyClassCommand(pol);
            com.cisco.pdm.cli.config.policymap.PolicyMapClassCommand rag = new com.cisco.pdm.cli.config.policymap.PolicyMapClassCommand(pol);
                new com.cisco.pdm.cli.config.commands.PolicyClassInspectCommand(rag);

        // Only the NAT policy root, without the PolicyNatCommand child it has in createFull.
        new com.cisco.pdm.cli.policy.NatPolicyCommand(cr);

        // The same fragment subtree as in the full tree.
        addFragmentInspectors(cr);

        new TcpInterceptCommand(cr);

        ParserRegistry parsers = new ParserRegistry(cr);
            new ScanSafeGeneralOptions(parsers);

       new ServiceModuleCommand(cr);

       // The one-argument ClusterCommand2 constructor, since this tree has no root ActionHandler
       // to pass.
       ClusterCommand2 c9 = new ClusterCommand2(cr);
            new ClusterCommand(c9);
        // The router registry holds only the router process chain, with two address-family
        // commands instead of thirteen.
        RouterRegistry arh = new RouterRegistry(cr);
            com.cisco.pdm.cli.routing.RouterProcessCommand routerProcess = new com.cisco.pdm.cli.routing.RouterProcessCommand(arh);
                new com.cisco.pdm.cli.routing.RouterLogCommand(routerProcess);
                new com.cisco.pdm.cli.routing.RouterBestpathCommand(routerProcess);
                com.cisco.pdm.cli.routing.AddressFamilyConfig rap = new com.cisco.pdm.cli.routing.AddressFamilyConfig(routerProcess);
                    new com.cisco.pdm.cli.routing.AfDefaultMetricCommand(rap);
                    new com.cisco.pdm.routing.commands.ExitAddressFamilyCommand(rap);

        new AliasCommand(cr);
        new NameCommand(cr);
        new RestApiCommand(cr);

        new HardwareBypassCommand(cr);

        new EventManagerCommand(cr);

        // The same license shape as createFull, with FeatureCommand kept in a local.
        LicenseCommand ti = new LicenseCommand(cr);
            FeatureCommand sti = new FeatureCommand(ti);
                new CustomerInfoCommand(sti);
            new ThroughputCommand(ti);

        new ResourceUsageCommand(cr);

        new AppAgentCommand(cr);

        // Returned to getDefault, which caches it.
        return cr;
    }


    // Used by both the full and the default structure.
    private static void addFragmentInspectors(CommandRegistry cr) {
        // fr tops a three-level subtree: the size command directly under it, the interval command
        // with chain and timeout children, and the performance command with reassembly and
        // statistics children.
        com.cisco.pdm.cli.fragment.FragmentInspector fr = new com.cisco.pdm.cli.fragment.FragmentInspector(cr);
            new com.cisco.pdm.cli.fragment.FragmentSizeCommand(fr);

            com.cisco.pdm.cli.fragment.FragmentIntervalCommand iv = new com.cisco.pdm.cli.fragment.FragmentIntervalCommand(fr);
                new com.cisco.pdm.cli.fragment.FragmentChainCommand(iv);
                new com.cisco.pdm.cli.fragment.FragmentTimeoutCommand(iv);

            com.cisco.pdm.cli.fragment.FragmentPerformanceCommand perf = new com.cisco.pdm.cli.fragment.FragmentPerformanceCommand(fr);
                new com.cisco.pdm.cli.fragment.FragmentReassemblyCommand(perf);
                new com.cisco.pdm.cli.fragment.FragmentStatisticsCommand(perf);
    }

    /**
     * Called only from createFull. The inspector group parents seven file commands, plus a
     * TransportCommand with its protocol child.
     */
    private static void addMiscInspectors(CommandRegistry cr) {
        InspectorGroup i = new InspectorGroup(cr);
            new CopyCommand(i);
            new DirCommand(i);
            new DeleteCommand(i);
            new FormatCommand(i);
            new RenameCommand(i);
            new MkdirCommand(i);
            TransportCommand t0 = new TransportCommand(i);
                new TransportProtocolCommand(t0);
            new VerifyCommand(i);
    }

}
