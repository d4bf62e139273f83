/*
 * Parses a privilege line into four argument slots and records the chosen level in the privilege
 * table of the configuration's extra settings. The constructor builds the token tree and then
 * registers the instance with the command stack. In the tree, the second argument of each add call
 * is the token that follows and the third is the alternative tried when the token does not match,
 * which is how keyword choices are chained. execute looks the entry up by command name, selector
 * and mode, then either updates its level or adds a new row.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.DeviceConfig;

public class PrivilegeCommand
  extends StateMachine
{
  /**
   * The command stack is used only to register this instance under its keyword.
   */
  private CommandStack registry;
  
  public PrivilegeCommand(CommandStack commandStack)
  {
    registry = commandStack;
    // Building before registering means the instance is never reachable from the stack with an
    // empty tree.
    defineCommandTree();
    registerCommand();
  }
  
  private void registerCommand()
  {
    // Registered under "privilege", the same word the entry literal at the top of the tree
    // matches.
    registry.register("privilege", this);
  }
  
  @Override
  public Object execute(CommandArgs args)
  {
    // Despite its name, slot 0 (levelIndex) holds the clear/cmd/show selector, 0, 1 or 2, set by
    // the selector literals; the 0 to 15 number after "level" sits in slot 1 and is read as
    // privilege.
    int level = args.getInt(levelIndex);
    int mode = args.getInt(modeIndex);
    int privilege = args.getInt(levelValueIndex);
    // The command name comes from slot 3, filled by the final name token in the tree.
    String name = args.getString(nameIndex);
    
    // Every privilege line edits this one table, reached through the configuration carried in the
    // arguments.
    DeviceConfig table = args.getConfig().getExtraSettings().getPrivilegeTable();
    // The key combines name, selector and mode, so one command name can hold separate entries for
    // clear, cmd and show in each mode; for example "privilege show level 5 mode exec command
    // ping" looks up ping with selector 2 and the exec mode constant.
    com.cisco.pdm.pdmdata.config.PrivilegeCommand command = table.getEntry(com.cisco.pdm.pdmdata.config.PrivilegeCommand.buildKey(name, level, mode));
    // With no entry yet, a new row is added with the parsed level; otherwise only the existing
    // row's level changes, and its name, selector and mode stay as they were.
    if (command  == null) {
      table.addCommand(name, level, mode, privilege);
    } else {
      command.setPrivilege(privilege);
    }
    return null;
  }
  
  /**
   * Token ids come from this counter in field declaration order; it is declared above the id
   * fields, and static initialisers run in textual order, so it is 0 when the first id is taken.
   */
  private static int tokenCounter = 0;
  
  // The tree is built from the last token back to the first.
  private void defineCommandTree()
  {
    // Clears the tree and names rootToken as the end state that the last token leads to.
    resetToEmpty(rootToken);
    
    // Last step of every path: the command name is stored in slot 3 and parsing then reaches the
    // root.
    addNot(commandNameToken, rootToken, -1, nameIndex, "command <name>");

    // The "command" keyword is shared: every mode literal below leads to it.
    addLiteral(commandToken, commandNameToken, -1, "command", "command");
    // Each mode literal stores its mode constant in slot 2 and leads to "command"; its alternative
    // is the literal added on the line before, so a failed match moves down the chain until
    // webvpn, whose -1 ends it.
    addLiteralRange(webvpnToken, commandToken, -1, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_WEBVPN, "webvpn", "mode webvpn");
    addLiteralRange(vpnLoadBalancingToken, commandToken, webvpnToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_VPN_LOAD_BALANCING, "vpn-load-balancing", "mode vpn-load-balancing");
    addLiteralRange(usernameToken, commandToken, vpnLoadBalancingToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_USERNAME, "username", "mode username");
    addLiteralRange(tunnelGroupPppToken, commandToken, usernameToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TUNNEL_GROUP_PPP, "tunnel-group-ppp", "mode tunnel-group-ppp");
    addLiteralRange(tunnelGroupIpsecToken, commandToken, tunnelGroupPppToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TUNNEL_GROUP_IPSEC, "tunnel-group-ipsec", "mode tunnel-group-ipsec");
    addLiteralRange(tunnelGroupGeneralToken, commandToken, tunnelGroupIpsecToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TUNNEL_GROUP_GENERAL, "tunnel-group-general", "mode tunnel-group-general");
    addLiteralRange(trangeToken, commandToken, tunnelGroupGeneralToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TRANGE, "trange", "mode trange");
    addLiteralRange(tcpMapToken, commandToken, trangeToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TCP_MAP, "tcp-map", "mode tcp-map");
    addLiteralRange(subinterfaceToken, commandToken, tcpMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SUBINTERFACE, "subinterface", "mode subinterface");
    addLiteralRange(subinterfaceToken, commandToken, tcpMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SUBINTERFACE, "subinterface", "mode subinterface");
    addLiteralRange(snmpMapToken, commandToken, subinterfaceToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SNMP_MAP, "snmp-map", "mode snmp-map");
    addLiteralRange(smtpsToken, commandToken, snmpMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SMTPS, "smtps", "mode smtps");
    addLiteralRange(sipMapToken, commandToken, smtpsToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SIP_MAP, "sip-map", "mode sip-map");
    addLiteralRange(serviceObjectGroupToken, commandToken, sipMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SERVICE_OBJECT_GROUP, "service-object-group", "mode service-object-group");
    addLiteralRange(routingToken, commandToken, serviceObjectGroupToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_ROUTING, "routing", "mode routing");
    addLiteralRange(routerToken, commandToken, routingToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_ROUTER, "router", "mode router");
    addLiteralRange(routeMapToken, commandToken, routerToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_ROUTE_MAP, "route-map", "mode route-map");
    addLiteralRange(protocolObjectGroupToken, commandToken, routeMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_PROTOCOL_OBJECT_GROUP, "protocol-object-group", "mode protocol-object-group");
    addLiteralRange(priorityQueueToken, commandToken, protocolObjectGroupToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_PRIORITY_QUEUE, "priority-queue", "mode priority-queue");
    addLiteralRange(pop3sToken, commandToken, priorityQueueToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_POP3S, "pop3s", "mode pop3s");
    addLiteralRange(networkObjectGroupToken, commandToken, pop3sToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_NETWORK_OBJECT_GROUP, "network-object-group", "mode network-object-group");
    addLiteralRange(mpfPolicyMapClassToken, commandToken, networkObjectGroupToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_MPF_POLICY_MAP_CLASS, "mpf-policy-map-class", "mode mpf-policy-map-class");
    addLiteralRange(mpfPolicyMapToken, commandToken, mpfPolicyMapClassToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_MPF_POLICY_MAP, "mpf-policy-map", "mode mpf-policy-map");
    addLiteralRange(mpfClassMapToken, commandToken, mpfPolicyMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_MPF_CLASS_MAP, "mpf-class-map", "mode mpf-class-map");
    addLiteralRange(mgcpMapToken, commandToken, mpfClassMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_MGCP_MAP, "mgcp-map", "mode mgcp-map");
    addLiteralRange(interfaceToken, commandToken, mgcpMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_INTERFACE, "interface", "mode interface");
    addLiteralRange(imap4sToken, commandToken, interfaceToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_IMAP4S, "imap4s", "mode imap4s");
    addLiteralRange(icmpObjectGroupToken, commandToken, imap4sToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_ICMP_OBJECT_GROUP, "icmp-object-group", "mode icmp-object-group");
    addLiteralRange(httpMapToken, commandToken, icmpObjectGroupToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_HTTP_MAP, "http-map", "mode http-map");
    addLiteralRange(hsiGroupToken, commandToken, httpMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_HSI_GROUP, "hsi-group", "mode hsi-group");
    addLiteralRange(h225MapToken, commandToken, hsiGroupToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_H225_MAP, "h225-map", "mode h225-map");
    addLiteralRange(gtpMapToken, commandToken, h225MapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_GTPMAP, "gtpmap", "mode gtpmap");
    addLiteralRange(groupPolicyToken, commandToken, gtpMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_GROUP_POLICY, "group-policy", "mode group-policy");
    addLiteralRange(ftpMapToken, commandToken, groupPolicyToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_FTP_MAP, "ftp-map", "mode ftp-map");
    addLiteralRange(foverGroupToken, commandToken, ftpMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_FOVER_GROUP, "fover-group", "mode fover-group");
    // Both the hyphen and the underscore spelling are accepted, each mapped to its own mode
    // constant.
    addLiteralRange(foverUnderscoreGroupToken, commandToken, foverGroupToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_FOVER_GROUP_UNDERSCORE, "fover_group", "mode fover_group");
    addLiteralRange(execToken, commandToken, foverUnderscoreGroupToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_EXEC, "exec", "mode exec");
    addLiteralRange(cryptoPubkeyToken, commandToken, execToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_PUBKEY, "crypto-pubkey", "mode crypto-pubkey");
    addLiteralRange(cryptoCaTrustpointToken, commandToken, cryptoPubkeyToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_CA_TRUSTPOINT, "crypto-ca-trustpoint", "mode crypto-ca-trustpoint");
    addLiteralRange(cryptoCaCrlToken, commandToken, cryptoCaTrustpointToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_CA_CRL, "crypto-ca-crl", "mode crypto-ca-crl");
    addLiteralRange(cryptoCaCertMapToken, commandToken, cryptoCaCrlToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_CA_CERT_MAP, "crypto-ca-cert-map", "mode crypto-ca-cert-map");
    addLiteralRange(cryptoCaCertChainToken, commandToken, cryptoCaCertMapToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_CA_CERT_CHAIN, "crypto-ca-cert-chain", "mode crypto-ca-cert-chain");
    addLiteralRange(contextToken, commandToken, cryptoCaCertChainToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CONTEXT, "context", "mode context");
    addLiteralRange(configUsernameWebvpnToken, commandToken, contextToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CONFIG_USERNAME_WEBVPN, "config-username-webvpn", "mode configure");
    addLiteralRange(configGroupWebvpnToken, commandToken, configUsernameWebvpnToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CONFIG_GROUP_WEBVPN, "config-group-webvpn", "mode configure");
    addLiteralRange(configureToken, commandToken, configGroupWebvpnToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CONFIGURE, "configure", "mode configure");
    addLiteralRange(classToken, commandToken, configureToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CLASS, "class", "mode class");
    addLiteralRange(aaaServerHostToken, commandToken, classToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_AAA_SERVER_HOST, "aaa-server-host", "mode aaa-server-host");
    // aaa-server-group, added last, heads the mode chain and is the first literal tried after
    // "mode".
    addLiteralRange(aaaServerGroupToken, commandToken, aaaServerHostToken, modeIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_AAA_SERVER_GROUP, "aaa-server-group", "mode aaa-server-group");
    
    // The alternative is commandToken, so when the word after the level value is not "mode",
    // parsing tries "command" directly and the mode clause can be left out.
    addLiteral(modeToken, aaaServerGroupToken, commandToken, "mode", "mode");
    // The level number accepts 0 to 15 and is written to slot 1.
    addRange(levelValueToken, modeToken, -1, levelValueIndex, 0, 15, "level <value>");
    addLiteral(levelToken, levelValueToken, -1, "level", "level");
    // The three selectors write 0 for clear, 1 for cmd and 2 for show into slot 0, and are tried
    // in the order clear, cmd, show.
    addLiteralRange(showToken, levelToken, -1, levelIndex, 2, "show", "privilege show");
    addLiteralRange(cmdToken, levelToken, showToken, levelIndex, 1, "cmd", "privilege cmd");
    addLiteralRange(clearToken, levelToken, cmdToken, levelIndex, 0, "clear", "privilege clear");
    // Entry point: "privilege" must be followed by one of the selectors, starting with clear.
    addLiteral(privilegeToken, clearToken, -1, "privilege", "privilege");
  }
  
  /**
   * Ids run from 0 here to 56 for commandNameToken in declaration order, which is not the order
   * the tree adds them.
   */
  private static int privilegeToken = tokenCounter++;
  private static int clearToken = tokenCounter++;
  private static int cmdToken = tokenCounter++;
  private static int showToken = tokenCounter++;
  private static int levelToken = tokenCounter++;
  private static int levelValueToken = tokenCounter++;
  private static int modeToken = tokenCounter++;
  private static int aaaServerGroupToken = tokenCounter++;
  private static int aaaServerHostToken = tokenCounter++;
  private static int classToken = tokenCounter++;
  private static int configureToken = tokenCounter++;
  private static int configGroupWebvpnToken = tokenCounter++;
  private static int configUsernameWebvpnToken = tokenCounter++;
  private static int contextToken = tokenCounter++;
  private static int cryptoCaCertChainToken = tokenCounter++;
  private static int cryptoCaCertMapToken = tokenCounter++;
  private static int cryptoCaCrlToken = tokenCounter++;
  private static int cryptoCaTrustpointToken = tokenCounter++;
  private static int cryptoPubkeyToken = tokenCounter++;
  private static int execToken = tokenCounter++;
  private static int foverUnderscoreGroupToken = tokenCounter++;
  private static int foverGroupToken = tokenCounter++;
  private static int ftpMapToken = tokenCounter++;
  private static int groupPolicyToken = tokenCounter++;
  private static int gtpMapToken = tokenCounter++;
  private static int h225MapToken = tokenCounter++;
  private static int hsiGroupToken = tokenCounter++;
  private static int httpMapToken = tokenCounter++;
  private static int icmpObjectGroupToken = tokenCounter++;
  private static int imap4sToken = tokenCounter++;
  private static int interfaceToken = tokenCounter++;
  private static int mgcpMapToken = tokenCounter++;
  private static int mpfClassMapToken = tokenCounter++;
  private static int mpfPolicyMapToken = tokenCounter++;
  private static int mpfPolicyMapClassToken = tokenCounter++;
  private static int networkObjectGroupToken = tokenCounter++;
  private static int pop3sToken = tokenCounter++;
  private static int priorityQueueToken = tokenCounter++;
  private static int protocolObjectGroupToken = tokenCounter++;
  private static int routeMapToken = tokenCounter++;
  private static int routerToken = tokenCounter++;
  private static int routingToken = tokenCounter++;
  private static int serviceObjectGroupToken = tokenCounter++;
  private static int sipMapToken = tokenCounter++;
  private static int smtpsToken = tokenCounter++;
  private static int snmpMapToken = tokenCounter++;
  private static int subinterfaceToken = tokenCounter++;
  private static int tcpMapToken = tokenCounter++;
  private static int trangeToken = tokenCounter++;
  private static int tunnelGroupGeneralToken = tokenCounter++;
  private static int tunnelGroupIpsecToken = tokenCounter++;
  private static int tunnelGroupPppToken = tokenCounter++;
  private static int usernameToken = tokenCounter++;
  private static int vpnLoadBalancingToken = tokenCounter++;
  private static int webvpnToken = tokenCounter++;
  private static int commandToken = tokenCounter++;
  
  private static int commandNameToken = tokenCounter++;
  
  /**
   * The root is one past the last id, 57, taken without incrementing the counter.
   */
  private static int rootToken = tokenCounter;
  
  /**
   * Argument slots shared by the tree definition and execute; changing a slot number here moves
   * both the writer and the reader.
   */
  private static int levelIndex = 0;
  private static int levelValueIndex = 1;
  private static int modeIndex = 2;
  private static int nameIndex = 3;
}
