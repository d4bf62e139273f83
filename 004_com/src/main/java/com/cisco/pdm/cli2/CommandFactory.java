/*
 * Builds and caches the handler chains that map configuration command keywords to their parsing
 * objects. Each builder creates a new HandlerChain, rewinds it, then constructs command objects in
 * order. Top-level commands receive the chain and sub-commands receive their parent command, so
 * every parent must be built before its children. setHandlerChain keeps one lazily built chain per
 * isExtended value and makes it the current chain that getHandlerChain returns. getAllHandlerChain
 * separately caches the smaller chain from createAllHandlerChain.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.config.vpn.LocalPoolCommand;
import com.cisco.pdm.config.vpn.VpnCommand;
import com.cisco.pdm.config.vpn.VpnSessionDbCommand;
import com.cisco.pdm.config.vpn.VpnAddressAssignCommand;
import com.cisco.pdm.config.vpn.GroupDelimiterCommand;
import com.cisco.pdm.ppp.auth.TunnelGroupHandler;
import com.cisco.pdm.ppp.auth.AuthProtocolAttributes;
import com.cisco.pdm.ppp.auth.IsakmpHandler;
import com.cisco.pdm.ppp.auth.AaaAttributesHandler;
import com.cisco.pdm.ppp.auth.GroupSettingsHandler;
import com.cisco.pdm.c.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.c.grouppolicy.UserAuthAttributes;
import com.cisco.pdm.c.grouppolicy.VpnPolicyAttributes;
import com.cisco.pdm.c.grouppolicy.NetworkServerAttributes;
import com.cisco.pdm.c.grouppolicy.ClientFirewallAttributes;
import com.cisco.pdm.c.grouppolicy.TunnelPolicyCommands;
import com.cisco.pdm.c.grouppolicy.IpsecCommands;
import com.cisco.pdm.c.webvpn.WebvpnCommand;
import com.cisco.pdm.c.webvpn.UrlListCommand;
import com.cisco.pdm.c.webvpn.IdleTimeoutCommand;
import com.cisco.pdm.c.webvpn.HttpProxyCommand;
import com.cisco.pdm.c.webvpn.PortAttributes;
import com.cisco.pdm.c.webvpn.MemorySizeCommand;
import com.cisco.pdm.c.webvpn.LoginMessageCommand;
import com.cisco.pdm.c.webvpn.CsdCommand;
import com.cisco.pdm.c.webvpn.SvcAttributes;
import com.cisco.pdm.c.webvpn.WebVpnEnableAttributes;
import com.cisco.pdm.c.webvpn.MailSecureCommand;
import com.cisco.pdm.c.webvpn.SecondaryAttributeAdapter;
import com.cisco.pdm.c.webvpn.CustomAttributeAdapter;
import com.cisco.pdm.c.webvpn.CacheAttributes;
import com.cisco.pdm.c.webvpn.CacheCommand;
import com.cisco.pdm.c.webvpn.ApcfAttributes;
import com.cisco.pdm.c.webvpn.EncodingCommand;
import com.cisco.pdm.c.webvpn.SsoServerAttributes;
import com.cisco.pdm.c.webvpn.TunnelGroupListCommand;
import com.cisco.pdm.c.webvpn.ProxyBypassCommand;
import com.cisco.pdm.c.webvpn.RewriteCommand;
import com.cisco.pdm.c.webvpn.WebVpnGroupAttributes;
import com.cisco.pdm.c.webvpn.PortForwardCommand;
import com.cisco.pdm.c.webvpn.customization.CustomizationCommand;
import com.cisco.pdm.c.webvpn.customization.LogoAttribute;
import com.cisco.pdm.c.webvpn.customization.PageAttribute;
import com.cisco.pdm.c.webvpn.customization.TitleAttribute;
import com.cisco.pdm.c.webvpn.customization.WebApplicationsPrompt;
import com.cisco.pdm.c.webvpn.customization.LoginTitleAttribute;
import com.cisco.pdm.c.webvpn.customization.LoginMessageAttribute;
import com.cisco.pdm.c.webvpn.customization.PasswordPromptAttribute;
import com.cisco.pdm.c.webvpn.customization.UsernamePrompt;
import com.cisco.pdm.c.webvpn.customization.GroupPrompt;
import com.cisco.pdm.c.webvpn.customization.LogoutMessagePrompt;
import com.cisco.pdm.c.webvpn.customization.LoginButtonAttribute;
import com.cisco.pdm.c.webvpn.customization.ClearButtonAttribute;
import com.cisco.pdm.c.webvpn.customization.LogoutTitleAttribute;
import com.cisco.pdm.c.webvpn.customization.WebBookmarksAttribute;
import com.cisco.pdm.c.webvpn.customization.FileBookmarksAttribute;
import com.cisco.pdm.c.webvpn.customization.ApplicationAccessAttribute;
import com.cisco.pdm.c.webvpn.customization.BrowseNetworksAttribute;
import com.cisco.pdm.c.webvpn.customization.BorderAttribute;
import com.cisco.pdm.c.webvpn.customization.DialogAttribute;
import com.cisco.pdm.c.context.ContextCommand;
import com.cisco.pdm.c.context.AllocateInterfaceCommand;
import com.cisco.pdm.c.context.ConfigUrlCommand;
import com.cisco.pdm.c.context.MemberCommand;
import com.cisco.pdm.c.context.ResourceClassCommand;
import com.cisco.pdm.c.context.LimitResourceCommand;
import com.cisco.pdm.c.context.AdminContextCommand;
import com.cisco.pdm.policy.InspectCommand;
import com.cisco.pdm.policy.ClassMapCommand;
import com.cisco.pdm.policy.ClassMapDescriptionCommand;
import com.cisco.pdm.policy.MatchCommand;
import com.cisco.pdm.policy.PolicyMapCommand;
import com.cisco.pdm.policy.PolicyMapDescriptionCommand;
import com.cisco.pdm.policy.PolicyMapClassCommand;
import com.cisco.pdm.policy.IpsCommand;
import com.cisco.pdm.policy.CscCommand;
import com.cisco.pdm.policy.PoliceCommand;
import com.cisco.pdm.policy.PriorityCommand;
import com.cisco.pdm.policy.SetConnectionCommand;
import com.cisco.pdm.policy.ServicePolicyCommand;

public class CommandFactory {
  /**
   * Current chain chosen by setHandlerChain; it stays null until that method is first called.
   */
  private static HandlerChain sHandlerChain = null;
  /**
   * Chains cached by setHandlerChain for isExtended false and true. Each is built once, on first
   * request, with the isBox value of that first call.
   */
  private static HandlerChain sStdHandlerChain = null;
  private static HandlerChain sExtHandlerChain = null;
  /**
   * Cached result of createAllHandlerChain, built on the first getAllHandlerChain call.
   */
  private static HandlerChain sAllHandlerChain = null;

  private CommandFactory() { }

  /**
   * Returns null before the first setHandlerChain call, so callers that may run earlier must
   * handle that.
   */
  public static HandlerChain getHandlerChain() {
    return sHandlerChain;
  }
  
  /**
   * isBox only counts when the chain for the given isExtended value is first built. After
   * setHandlerChain(false, true), a later setHandlerChain(false, false) reuses the cached box
   * chain, so the clock, console, ftp mode, ntp, boot, failover and vpn commands are still absent
   * from it.
   */
  public static void setHandlerChain(boolean isExtended, boolean isBox) {
    if (isExtended) {
      if (sExtHandlerChain == null)
        sExtHandlerChain = createHandlerChain(isExtended, isBox);
      sHandlerChain = sExtHandlerChain;
    } else {
      if (sStdHandlerChain == null)
        sStdHandlerChain = createHandlerChain(isExtended, isBox);
      sHandlerChain = sStdHandlerChain;
    }
  }
  
  /**
   * Builds the all-commands chain on first use and returns that same instance afterwards. It is
   * independent of the chain selected by setHandlerChain.
   */
  public static HandlerChain getAllHandlerChain() {
    if (sAllHandlerChain == null)
      sAllHandlerChain = createAllHandlerChain();
    return sAllHandlerChain;
  }
  
  /**
   * Always builds a new chain and neither reads nor fills any cache, nor changes the current
   * chain. When isAll is true, the other two flags are ignored.
   */
  public static HandlerChain createHandlerChain(boolean isExtended, boolean isBox, boolean isAll) {
    if (isAll)
      return createAllHandlerChain();
    else
      return createHandlerChain(isExtended, isBox);
  }
  
  /**
   * Shared builder for the standard and extended chains. isBox drops the commands guarded below
   * and is also handed to FirewallCommand. isExtended decides only where the interface address
   * command is attached, so that placement is the sole difference between the two chains built
   * from the same isBox.
   */
  private static HandlerChain createHandlerChain(boolean isExtended, boolean isBox) {
    HandlerChain handlerChain = new HandlerChain();
    handlerChain.rewind();
    
    // top level commands
    new ArpCommand(handlerChain);
    // The constructed objects are not stored here. A command built this way is reachable only
    // through what its constructor registers, as ArpCommand does with addHandler on the chain it
    // is given.
    new DomainNameCommand(handlerChain);
    new EnableCommand(handlerChain);
    new HostnameCommand(handlerChain);
    new SyslogConfig(handlerChain);
    new PagerCommand(handlerChain);
    new FirewallCommand(handlerChain, isBox);
    new TerminalCommand(handlerChain);    
    // Left out of box chains. The same isBox test also guards BootCommand, FailoverCli and
    // VpnCommand further down.
    if (!isBox) {
      new ClockCommand(handlerChain);
      new ConsoleCommand(handlerChain);
      new FtpModeCommand(handlerChain);
      new NtpCommand(handlerChain);
    }
    
    // interface commands
    InterfaceCommand interfaceCommand = new InterfaceCommand(handlerChain);
    // Interface sub-commands take interfaceCommand as their parent, so it has to exist before any
    // of them is constructed.
    new AsrGroupCommand(interfaceCommand);
    new IgmpCommand(interfaceCommand);
    new ShutdownCommand(interfaceCommand);
    new VlanCommand(interfaceCommand);
    new DuplexConfig(interfaceCommand);
    new MediaTypeCommands(interfaceCommand);
    new SecurityLevelConfig(interfaceCommand);
    new NameifCommand(interfaceCommand);
    new SpeedCommand(interfaceCommand);
    new ManagementOnlyCommand(interfaceCommand);
    new DescriptionCommand(interfaceCommand);
    new Ipv6Command(interfaceCommand);
    new OspfCommand(interfaceCommand);
    new PimCommand(interfaceCommand);
      
    IpCommand ipCommand = new IpCommand(handlerChain);
    // The only isExtended branch. Extended chains attach InterfaceAddressCommand under ipCommand,
    // while standard chains attach InterfaceIpCommand under interfaceCommand instead.
    if (isExtended)      
      new InterfaceAddressCommand(ipCommand);
    else
      new InterfaceIpCommand(interfaceCommand);
    new AuditCommand(ipCommand);
    new LocalPoolCommand(ipCommand);
    // PrefixListCommand is built here under ipCommand and again at top level further down, giving
    // two separate instances.
    new PrefixListCommand(ipCommand);
    new VerifyCommand(ipCommand);
    
    CryptoCommand cryptoCommand = new CryptoCommand(handlerChain);
    new IpsecCommand(cryptoCommand);
    new CryptoMapCommand(cryptoCommand);
    // Crypto commands nest three deep: the certificate commands sit under the CA command, and
    // CrlCommand sits under CrlConfigCommand, which itself hangs off the CA command.
    CryptoCaCommand cryptoCaCommand = new CryptoCaCommand(cryptoCommand);
    new CertMatchConfig(cryptoCaCommand);
    new CertificateCommand(cryptoCaCommand);
    CrlConfigCommand cryptoKeyCommand = new CrlConfigCommand(cryptoCaCommand);
    new CrlCommand(cryptoKeyCommand);
    
    // The tunnel-group handler is built first so that its four attribute handlers have a parent.
    TunnelGroupHandler tunnelGroupCommand = new TunnelGroupHandler(handlerChain);
    new AuthProtocolAttributes(tunnelGroupCommand);
    new IsakmpHandler(tunnelGroupCommand);
    new AaaAttributesHandler(tunnelGroupCommand);
    new GroupSettingsHandler(tunnelGroupCommand);
    
    WebvpnCommand webvpnCommand = new WebvpnCommand(handlerChain);
    new UrlListCommand(webvpnCommand);
    new IdleTimeoutCommand(webvpnCommand);
    new HttpProxyCommand(webvpnCommand);
    new PortAttributes(webvpnCommand);    
    new MemorySizeCommand(webvpnCommand);
    new LoginMessageCommand(webvpnCommand);
    new CsdCommand(webvpnCommand);    
    new SvcAttributes(webvpnCommand);
    new WebVpnEnableAttributes(webvpnCommand);
    // MailSecureCommand is registered on the top-level chain rather than under webvpnCommand; its
    // three sub-commands attach to it.
    MailSecureCommand mailCommand = new MailSecureCommand(handlerChain);    
    new SecondaryAttributeAdapter(mailCommand);
    // Written fully qualified because the unqualified AaaServerCommand resolves to this package's
    // class, which is used for the top-level aaa-server block below.
    new com.cisco.pdm.c.webvpn.AaaServerCommand(mailCommand);
    new CustomAttributeAdapter(mailCommand);
    // CacheCommand attaches to CacheAttributes, which in turn sits under webvpnCommand.
    CacheAttributes cacheCommand = new CacheAttributes(webvpnCommand);
    new CacheCommand(cacheCommand);
    new ApcfAttributes(webvpnCommand);
    new EncodingCommand(webvpnCommand);
    new SsoServerAttributes(webvpnCommand);
    new TunnelGroupListCommand(webvpnCommand);
    // The nineteen customization attributes that follow all share this one CustomizationCommand
    // parent.
    CustomizationCommand customizationCommand = new CustomizationCommand(webvpnCommand);
    new LogoAttribute(customizationCommand);
    new PageAttribute(customizationCommand);
    new TitleAttribute(customizationCommand);
    new WebApplicationsPrompt(customizationCommand);
    new LoginTitleAttribute(customizationCommand);
    new LoginMessageAttribute(customizationCommand);
    new PasswordPromptAttribute(customizationCommand);
    new UsernamePrompt(customizationCommand);
    new GroupPrompt(customizationCommand);
    new LoginButtonAttribute(customizationCommand);
    new ClearButtonAttribute(customizationCommand);
    new LogoutTitleAttribute(customizationCommand);
    new LogoutMessagePrompt(customizationCommand);
    new WebBookmarksAttribute(customizationCommand);
    new FileBookmarksAttribute(customizationCommand);
    new ApplicationAccessAttribute(customizationCommand);
    new BrowseNetworksAttribute(customizationCommand);
    new BorderAttribute(customizationCommand);
    new DialogAttribute(customizationCommand);
    new ProxyBypassCommand(webvpnCommand);
    new RewriteCommand(webvpnCommand);
    
    // One ObjectGroupCommand2 hosts four group kinds. Each kind gets its own DescriptionCommand2
    // and GroupObjectCommand instances, plus an object command specific to that kind.
    ObjectGroupCommand2 networkCommand = new ObjectGroupCommand2(handlerChain);
    
    NetworkCommand networkNetwork = new NetworkCommand(networkCommand);
    new DescriptionCommand2(networkNetwork);
    new GroupObjectCommand(networkNetwork);
    new NetworkObjectCommand(networkNetwork);
    
    // IcmpTypeCommand registers itself through networkCommand and takes its snapshot of this chain
    // while being constructed, that is, after every registration made above this point. Moving the
    // block changes when that snapshot is taken.
    IcmpTypeCommand icmpicmp = new IcmpTypeCommand(networkCommand);
    // IcmpTypeCommand is passed as a DescriptionCommand2.DescriptionOwner and supplies the group
    // that a description applies to.
    new DescriptionCommand2(icmpicmp);
    new GroupObjectCommand(icmpicmp);
    new IcmpObjectCommand(icmpicmp);
    
    ProtocolCommand protocolCommand = new ProtocolCommand(networkCommand);
    new DescriptionCommand2(protocolCommand);
    new GroupObjectCommand(protocolCommand);
    new ProtocolObjectCommand(protocolCommand);
    
    ServiceGroupCommand servicegroupCommand = new ServiceGroupCommand(networkCommand);
    new DescriptionCommand2(servicegroupCommand);
    new GroupObjectCommand(servicegroupCommand);
    new PortObjectCommand(servicegroupCommand);
    
    new AaaCommands(handlerChain);
    // Unlike AaaCommands just above, the aaa-server command keeps a reference because two
    // sub-commands attach to it.
    AaaServerCommand aaaCommand = new AaaServerCommand(handlerChain);
    new AccountingModeCommands(aaaCommand);
    new AaaServerConfig(aaaCommand);
    new AccessGroupCommand(handlerChain);
    
    new AccessListCommand(handlerChain);
    LdapCommand ldapCommand = new LdapCommand(handlerChain);
    new LdapAttributeMapConfig(ldapCommand);
    
    UsernameConfig usernameCommand = new UsernameConfig(handlerChain);
    new VpnGroupPolicyCommand(usernameCommand);
    // VpnPolicyAttributes and WebVpnGroupAttributes are built here under the username command and
    // again under the group-policy command below, so each parent has its own instances.
    VpnPolicyAttributes vpnpolicyCommand1 = new VpnPolicyAttributes(usernameCommand);
    new WebVpnGroupAttributes(vpnpolicyCommand1);
   
    GroupPolicyAttributes groupPolicyCommand = new GroupPolicyAttributes(handlerChain);
    VpnPolicyAttributes vpnpolicyCommand2 = new VpnPolicyAttributes(groupPolicyCommand);
    new WebVpnGroupAttributes(vpnpolicyCommand2);
    new NetworkServerAttributes(groupPolicyCommand);
    new TunnelPolicyCommands(groupPolicyCommand);
    new UserAuthAttributes(groupPolicyCommand);
    new ClientFirewallAttributes(groupPolicyCommand);
    new IpsecCommands(groupPolicyCommand);
    
    // The router command carries twelve OSPF-related sub-commands, all built after it.
    RouterCommand routerCommand = new RouterCommand(handlerChain);
    new NetworkAreaCommand(routerCommand);
    new OspfAreaCommand(routerCommand);
    new SummaryAddressCommand(routerCommand);
    new RedistributeCommand(routerCommand);
    new OspfNeighborCommand(routerCommand);
    new DistanceCommand(routerCommand);
    new LogAdjChangesCommand(routerCommand);
    new IgnoreCommand(routerCommand);
    new RouterIdConfig(routerCommand);
    new DefaultInformationConfig(routerCommand);
    new CompatibleCommand(routerCommand);
    new TimersCommand(routerCommand);
    
    // The tcp-map command carries ten normalization sub-commands.
    TcpMapCommand tcpMapCommand = new TcpMapCommand(handlerChain);
    new TcpOptionsCommand(tcpMapCommand);
    new UrgentFlagCommand(tcpMapCommand);
    new ReservedBitsCommand(tcpMapCommand);
    new WindowVariationCommand(tcpMapCommand);
    new TtlEvasionCommand(tcpMapCommand);
    new CheckRetransmissionCommand(tcpMapCommand);
    new ChecksumVerificationCommand(tcpMapCommand);
    new SynDataConfig(tcpMapCommand);
    new QueueLimitCommand(tcpMapCommand);
    new ExceedMssCommand(tcpMapCommand);
    // asdm commands
    AsdmCommandSet asdmCommand = new AsdmCommandSet(handlerChain);
    // HistoryCommand registers itself in this set under "history" through addCommand.
    new GroupOptions(asdmCommand);
    new HistoryCommand(asdmCommand);
    new LocationCommand(asdmCommand);
    // BootCommand takes both the chain and the ASDM command set, so asdmCommand must already
    // exist; box chains omit it.
    if (!isBox)
      new BootCommand(handlerChain, asdmCommand);
    PriorityQueueCommand priorityQueueCommand = new PriorityQueueCommand(handlerChain);
    new QueueLimitConfig(priorityQueueCommand);
    ClassMapCommand classMapCommand = new ClassMapCommand(handlerChain);
    new ClassMapDescriptionCommand(classMapCommand);
    new MatchCommand(classMapCommand);
    PolicyMapCommand policyMapCommand = new PolicyMapCommand(handlerChain);
    new PolicyMapDescriptionCommand(policyMapCommand);
    // The class-level command of a policy map sits under PolicyMapCommand and carries six action
    // commands. ServicePolicyCommand, by contrast, registers at top level.
    PolicyMapClassCommand policyMapClassCommand = new PolicyMapClassCommand(policyMapCommand);
    new IpsCommand(policyMapClassCommand);
    new CscCommand(policyMapClassCommand);
    new InspectCommand(policyMapClassCommand);
    new PoliceCommand(policyMapClassCommand);
    new PriorityCommand(policyMapClassCommand);
    new SetConnectionCommand(policyMapClassCommand);
    new ServicePolicyCommand(handlerChain);
    
    // other global config commands
    new AliasCommand(handlerChain);
    new ArpInspectionCommand(handlerChain);
    new AuthPromptCommand(handlerChain);
    new MonitorInterfaceCommand(handlerChain);
    new PrivilegeCommands(handlerChain);
    new BannerCommand(handlerChain);    
    new ClientUpdateConfig(handlerChain);
    new DhcpdCommand(handlerChain);
    new DhcpRelayCommand(handlerChain);
    
    // DnsServerGroupCommand nests under DnsCommand.
    DnsCommand clusterCommand = new DnsCommand(handlerChain);
    new DnsServerGroupCommand(clusterCommand);
    
    new FilterCommand(handlerChain);
    // FailoverCli gets false here and true in createAllHandlerChain; box chains leave it out.
    if (!isBox)
      new FailoverCli(handlerChain, false);
    new FloodguardCommand(handlerChain);
    new FragmentCommand(handlerChain);
    new FtpMapCommand(handlerChain);  
    new GlobalCommand(handlerChain);
    new GroupDelimiterCommand(handlerChain);
    new GtpMapCommand(handlerChain);
    new HttpMapCommand(handlerChain);
    new HttpOptions(handlerChain);
    new IcmpCommand(handlerChain); 
    new VpnAddressAssignCommand(handlerChain);
    new IsakmpConfig(handlerChain);
    new MacAddressTableCommands(handlerChain);
    new MacLearnCommand(handlerChain);
    new MacListCommand(handlerChain);
    new MtuCommand(handlerChain);
    new MulticastRoutingCommand(handlerChain);    
    new MgcpMapCommand(handlerChain);
    new MrouteConfig(handlerChain);
    new ManagementAccessCommand(handlerChain);
    new NameCommand(handlerChain);
    new NameServerCommand(handlerChain);
    new NatControlCommand(handlerChain);
    new NatRuleHelper(handlerChain);
    new PasswordCommand(handlerChain);    
    new PimOptions(handlerChain);
    new PortForwardCommand(handlerChain);
    new PrefixListCommand(handlerChain);
    new AutoUpdateCommand(handlerChain);
    new RipCommand(handlerChain);
    new RouteConfig(handlerChain);
    
    new RoutingCommand(handlerChain);
    new SunrpcServerCommand(handlerChain);
    new SameSecurityTrafficCommand(handlerChain);
    new ServiceCommand(handlerChain);
        
    new CiscoCommand(handlerChain);
    new SipMediaCommand(handlerChain);
    new SmtpServerCommand(handlerChain);
    new SnmpMapCommand(handlerChain);
    new SnmpServerCommand(handlerChain);
    new SshCommand(handlerChain);
    new SslCommand(handlerChain);
    new StaticNatCommand(handlerChain);
    new SysoptCommand(handlerChain);
    new CompressionCommand(handlerChain);
    new TelnetCommand(handlerChain);
    new TftpServerCommand(handlerChain);
    new TimeoutCommand(handlerChain);
    new TimeRangeCommand(handlerChain);
    new TunnelGroupMapCommand(handlerChain);
    new UrlCacheConfig(handlerChain);
    new UrlServerCommand(handlerChain);
    new UrlBlockCommand(handlerChain);
    new VpnClientConfig(handlerChain);
    // VpnCommand is the last command skipped for box chains.
    if (!isBox) {
      new VpnCommand(handlerChain);
    }
    new VpnSessionDbCommand(handlerChain);
    // Runs after every registration and on the shared ObjectGroupCommand.INSTANCE, so each
    // standard or extended build invokes it again. createAllHandlerChain does not call it.
    ObjectGroupCommand.INSTANCE.buildObjectTree();
    return handlerChain;
  }
  
  /**
   * Builds the reduced chain used when isAll is requested: basic device commands, a few interface
   * sub-commands, boot and history, the context and resource-class commands, admin-context,
   * failover, ssh and usernames. No flags are taken, and the box-dependent choices are fixed.
   */
  private static HandlerChain createAllHandlerChain() {
    HandlerChain handlerChain = new HandlerChain();
    handlerChain.rewind();
    new ArpCommand(handlerChain);
    new DomainNameCommand(handlerChain);
    new EnableCommand(handlerChain);
    new ClockCommand(handlerChain);
    new ConsoleCommand(handlerChain);
    new FtpModeCommand(handlerChain);
    new HostnameCommand(handlerChain);
    new SyslogConfig(handlerChain);
    new NtpCommand(handlerChain);
    new PagerCommand(handlerChain);
    new TerminalCommand(handlerChain);
    // FirewallCommand always gets true here, the same value a box chain would pass.
    new FirewallCommand(handlerChain, true);
    InterfaceCommand interfaceCommand = new InterfaceCommand(handlerChain);
    new ShutdownCommand(interfaceCommand);
    new VlanCommand(interfaceCommand);
    new MediaTypeCommands(interfaceCommand);
    new DuplexConfig(interfaceCommand);
    new SpeedCommand(interfaceCommand);
    new DescriptionCommand(interfaceCommand);
    AsdmCommandSet asdmCommand = new AsdmCommandSet(handlerChain);
    // Unlike the box-aware builder, BootCommand is built before HistoryCommand and is never
    // skipped.
    new BootCommand(handlerChain, asdmCommand);
    new HistoryCommand(asdmCommand);
    ContextCommand basicCommand = new ContextCommand(handlerChain);
    new AllocateInterfaceCommand(basicCommand);
    new ConfigUrlCommand(basicCommand);
    // Fully qualified so that it resolves to the context package's description command rather than
    // this package's interface DescriptionCommand.
    new com.cisco.pdm.c.context.DescriptionCommand(basicCommand);
    new MemberCommand(basicCommand);
    // LimitResourceCommand attaches to the resource-class command built just before it.
    ResourceClassCommand sectionCommand = new ResourceClassCommand(handlerChain);
    new LimitResourceCommand(sectionCommand);
    new AdminContextCommand(handlerChain);
    // FailoverCli is always present here and gets true.
    new FailoverCli(handlerChain, true);    
    new SshCommand(handlerChain);
    // The same username block as the standard builder, but without the group-policy command.
    UsernameConfig usernameCommand = new UsernameConfig(handlerChain);
    new VpnGroupPolicyCommand(usernameCommand);
    VpnPolicyAttributes vpnpolicyCommand = new VpnPolicyAttributes(usernameCommand);
    new WebVpnGroupAttributes(vpnpolicyCommand);
    // Not cached here; getAllHandlerChain is the method that stores the result.
    return handlerChain;
  }
}
