/*
 * Builds the parse tree for "privilege {clear|cmd|show} level <0-15> mode <mode> command <name>"
 * and records each parsed line in the firewall's privilege table. The first keyword puts 0, 1 or 2
 * into slot 0, the level goes into slot 1, the mode keyword puts a PrivilegeEntry mode constant
 * into slot 2 and the command name goes into string slot 3. execute turns the name and the two
 * codes into a table key, then either updates the matching entry or creates one, so repeating a
 * line with a new level changes the level in place.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.settings.PrivilegeEntry;
import com.cisco.pdm.pdmdata.settings.PrivilegeTable;

/** Parse tree for the CLI command to assign command privileges.
 */
public class PrivilegeCommand extends CliCommand {
    private CommandRegistry registry;
    /**
     * Package-visible and shared across instances; each initializer below takes the next number,
     * so tokens follow declaration order from 0 upward.
     */
    static int tokenCounter = 0;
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
    private static int commandKeyword = tokenCounter++;
    private static int commandNameArg = tokenCounter++;
    /**
     * rootToken reads the counter without incrementing, so it is one greater than commandNameArg
     * and equal to no other token.
     */
    private static int rootToken = tokenCounter;
    /**
     * Slot indexes shared by defineCommands and execute: slot 0 holds the clear, cmd or show code,
     * slot 1 the level, slot 2 the mode constant and slot 3 the command name.
     */
    private static int indexZero = 0;
    private static int indexOne = 1;
    private static int indexTwo = 2;
    private static int nameArgIndex = 3;

    /** Initialize command table and register the handler.
     */
    public PrivilegeCommand(CommandRegistry registry) {
        // The tree is built first, so by the time this object is registered under "privilege" its
        // parse tree is complete.
        this.registry = registry;
        defineCommands();
        registerPrivilege();
    }

    /** Add hander for privilege command to command registry. */
    private void registerPrivilege() {
        registry.register("privilege", this);
    }

    /** Update an entry in the privilege table.
     * Create new entry if it does not already exist.
     * @see PrivilegeTable
     */
    @Override
    public Object execute(CommandArgs args) {
        // The local named privilege holds the mode constant from slot 2, and mode holds the 0, 1
        // or 2 code from slot 0.
        int mode = args.getInt(indexZero);
        int privilege = args.getInt(indexTwo);
        int level = args.getInt(indexOne);
        // The command name comes from string slot 3, the index commandNameArg is defined with.
        String commandName = args.getString(nameArgIndex);

        // The table is fetched from the firewall on the arguments each time, so the change goes to
        // the configuration the line was parsed against.
        PrivilegeTable privilegeTable = args.getFirewall().getAttributes().getPrivilegeTable();
        // The key is built from the command name with the slot 0 code and the mode constant, and
        // the level plays no part in it. For "privilege cmd level 5 mode exec command ping" the
        // key comes from "ping", 1 and PrivilegeEntry.EXEC_MODE, and the entry's level becomes 5.
        PrivilegeEntry privilegeEntry = privilegeTable.get(PrivilegeEntry.commandKey(commandName, mode, privilege));
        if(privilegeEntry == null) {
            privilegeTable.createEntry(commandName, mode, privilege, level);
        } else {
            // For an existing entry only the level changes; the name and both codes stay as the
            // key holds them.
            privilegeEntry.setLevel(level);
        }

        return null;
    }

    /** Initialize command keywords. */

    private void defineCommands() {

        // Definitions run from the command name back to the privilege keyword, and each call names
        // a token defined above it as the one that follows.
        addRoot(rootToken);
        // The command name is free text, stored in string slot 3.
        addFreeArgument(commandNameArg, rootToken, -1, nameArgIndex, "command <name>");
        addKeyword(commandKeyword, commandNameArg, -1, "command", "command");


        // Every mode option leads to commandKeyword and writes its PrivilegeEntry constant to slot
        // 2; each names the option defined just above it as its third argument, chaining them from
        // webvpn through to aaa-server-group, which the mode keyword points at.
        addOption(webvpnToken, commandKeyword, -1, indexTwo, PrivilegeEntry.WEBVPN_MODE, "webvpn", "mode webvpn");
        addOption(vpnLoadBalancingToken, commandKeyword, webvpnToken, indexTwo, PrivilegeEntry.VPN_LOAD_BALANCING_MODE, "vpn-load-balancing", "mode vpn-load-balancing");
        addOption(usernameToken, commandKeyword, vpnLoadBalancingToken, indexTwo, PrivilegeEntry.USERNAME_MODE, "username", "mode username");
        addOption(tunnelGroupPppToken, commandKeyword, usernameToken, indexTwo, PrivilegeEntry.TUNNEL_GROUP_PPP_MODE, "tunnel-group-ppp", "mode tunnel-group-ppp");
        addOption(tunnelGroupIpsecToken, commandKeyword, tunnelGroupPppToken, indexTwo, PrivilegeEntry.TUNNEL_GROUP_IPSEC_MODE, "tunnel-group-ipsec", "mode tunnel-group-ipsec");
        addOption(tunnelGroupGeneralToken, commandKeyword, tunnelGroupIpsecToken, indexTwo, PrivilegeEntry.TUNNEL_GROUP_GENERAL_MODE, "tunnel-group-general", "mode tunnel-group-general");
        addOption(trangeToken, commandKeyword, tunnelGroupGeneralToken, indexTwo, PrivilegeEntry.TRANGE_MODE, "trange", "mode trange");
        // For "mode tcp-map" this option matches and writes PrivilegeEntry.TCP_MAP_MODE to slot 2,
        // which execute then holds in its privilege variable.
        addOption(tcpMapToken, commandKeyword, trangeToken, indexTwo, PrivilegeEntry.TCP_MAP_MODE, "tcp-map", "mode tcp-map");
        addOption(subinterfaceToken, commandKeyword, tcpMapToken, indexTwo, PrivilegeEntry.SUBINTERFACE_MODE, "subinterface", "mode subinterface");
        addOption(subinterfaceToken, commandKeyword, tcpMapToken, indexTwo, PrivilegeEntry.SUBINTERFACE_MODE, "subinterface", "mode subinterface");
        addOption(snmpMapToken, commandKeyword, subinterfaceToken, indexTwo, PrivilegeEntry.SNMP_MAP_MODE, "snmp-map", "mode snmp-map");
        addOption(smtpsToken, commandKeyword, snmpMapToken, indexTwo, PrivilegeEntry.SMTPS_MODE, "smtps", "mode smtps");
        addOption(sipMapToken, commandKeyword, smtpsToken, indexTwo, PrivilegeEntry.SIP_MAP_MODE, "sip-map", "mode sip-map");
        addOption(serviceObjectGroupToken, commandKeyword, sipMapToken, indexTwo, PrivilegeEntry.SERVICE_OBJECT_GROUP_MODE, "service-object-group", "mode service-object-group");
        addOption(routingToken, commandKeyword, serviceObjectGroupToken, indexTwo, PrivilegeEntry.ROUTING_MODE, "routing", "mode routing");
        addOption(routerToken, commandKeyword, routingToken, indexTwo, PrivilegeEntry.ROUTER_MODE, "router", "mode router");
        addOption(routeMapToken, commandKeyword, routerToken, indexTwo, PrivilegeEntry.ROUTE_MAP_MODE, "route-map", "mode route-map");
        addOption(protocolObjectGroupToken, commandKeyword, routeMapToken, indexTwo, PrivilegeEntry.PROTOCOL_OBJECT_GROUP_MODE, "protocol-object-group", "mode protocol-object-group");
        addOption(priorityQueueToken, commandKeyword, protocolObjectGroupToken, indexTwo, PrivilegeEntry.PRIORITY_QUEUE_MODE, "priority-queue", "mode priority-queue");
        addOption(pop3sToken, commandKeyword, priorityQueueToken, indexTwo, PrivilegeEntry.POP3S_MODE, "pop3s", "mode pop3s");
        addOption(networkObjectGroupToken, commandKeyword, pop3sToken, indexTwo, PrivilegeEntry.NETWORK_OBJECT_GROUP_MODE, "network-object-group", "mode network-object-group");
        addOption(mpfPolicyMapClassToken, commandKeyword, networkObjectGroupToken, indexTwo, PrivilegeEntry.MPF_POLICY_MAP_CLASS_MODE, "mpf-policy-map-class", "mode mpf-policy-map-class");
        addOption(mpfPolicyMapToken, commandKeyword, mpfPolicyMapClassToken, indexTwo, PrivilegeEntry.MPF_POLICY_MAP_MODE, "mpf-policy-map", "mode mpf-policy-map");
        addOption(mpfClassMapToken, commandKeyword, mpfPolicyMapToken, indexTwo, PrivilegeEntry.MPF_CLASS_MAP_MODE, "mpf-class-map", "mode mpf-class-map");
        addOption(mgcpMapToken, commandKeyword, mpfClassMapToken, indexTwo, PrivilegeEntry.MGCP_MAP_MODE, "mgcp-map", "mode mgcp-map");
        addOption(interfaceToken, commandKeyword, mgcpMapToken, indexTwo, PrivilegeEntry.INTERFACE_MODE, "interface", "mode interface");
        addOption(imap4sToken, commandKeyword, interfaceToken, indexTwo, PrivilegeEntry.IMAP4S_MODE, "imap4s", "mode imap4s");
        addOption(icmpObjectGroupToken, commandKeyword, imap4sToken, indexTwo, PrivilegeEntry.ICMP_OBJECT_GROUP_MODE, "icmp-object-group", "mode icmp-object-group");
        addOption(httpMapToken, commandKeyword, icmpObjectGroupToken, indexTwo, PrivilegeEntry.HTTP_MAP_MODE, "http-map", "mode http-map");
        addOption(hsiGroupToken, commandKeyword, httpMapToken, indexTwo, PrivilegeEntry.HSI_GROUP_MODE, "hsi-group", "mode http-map");
        addOption(h225MapToken, commandKeyword, hsiGroupToken, indexTwo, PrivilegeEntry.H225_MAP_MODE, "h225-map", "mode h225-map");
        addOption(gtpMapToken, commandKeyword, h225MapToken, indexTwo, PrivilegeEntry.GTPMAP_MODE, "gtpmap", "mode gtpmap");
        addOption(groupPolicyToken, commandKeyword, gtpMapToken, indexTwo, PrivilegeEntry.GROUP_POLICY_MODE, "group-policy", "mode group-policy");
        addOption(ftpMapToken, commandKeyword, groupPolicyToken, indexTwo, PrivilegeEntry.FTP_MAP_MODE, "ftp-map", "mode ftp-map");
        addOption(foverGroupToken, commandKeyword, ftpMapToken, indexTwo, PrivilegeEntry.FOVER_GROUP_MODE, "fover-group", "mode fover-group"); 
        // fover_group and fover-group are separate keywords that map to different PrivilegeEntry
        // constants.
        addOption(foverUnderscoreGroupToken, commandKeyword, foverGroupToken, indexTwo, PrivilegeEntry.FOVER_UNDERSCORE_GROUP_MODE, "fover_group", "mode fover_group");
        addOption(execToken, commandKeyword, foverUnderscoreGroupToken, indexTwo, PrivilegeEntry.EXEC_MODE, "exec", "mode exec");
        addOption(cryptoPubkeyToken, commandKeyword, execToken, indexTwo, PrivilegeEntry.CRYPTO_PUBKEY_MODE, "crypto-pubkey", "mode crypto-pubkey");
        addOption(cryptoCaTrustpointToken, commandKeyword, cryptoPubkeyToken, indexTwo, PrivilegeEntry.CRYPTO_CA_TRUSTPOINT_MODE, "crypto-ca-trustpoint", "mode crypto-ca-trustpoint");
        addOption(cryptoCaCrlToken, commandKeyword, cryptoCaTrustpointToken, indexTwo, PrivilegeEntry.CRYPTO_CA_CRL_MODE, "crypto-ca-crl", "mode crypto-ca-crl");
        addOption(cryptoCaCertMapToken, commandKeyword, cryptoCaCrlToken, indexTwo, PrivilegeEntry.CRYPTO_CA_CERT_MAP_MODE, "crypto-ca-cert-map", "mode crypto-ca-cert-map");
        addOption(cryptoCaCertChainToken, commandKeyword, cryptoCaCertMapToken, indexTwo, PrivilegeEntry.CRYPTO_CA_CERT_CHAIN_MODE, "crypto-ca-cert-chain", "mode crypto-ca-cert-chain");
        addOption(contextToken, commandKeyword, cryptoCaCertChainToken, indexTwo, PrivilegeEntry.CONTEXT_MODE, "context", "mode context");
        addOption(configUsernameWebvpnToken, commandKeyword, contextToken, indexTwo, PrivilegeEntry.CONFIG_USERNAME_WEBVPN_MODE, "config-username-webvpn", "mode configure");
        addOption(configGroupWebvpnToken, commandKeyword, configUsernameWebvpnToken, indexTwo, PrivilegeEntry.CONFIG_GROUP_WEBVPN_MODE, "config-group-webvpn", "mode configure");
        addOption(configureToken, commandKeyword, configGroupWebvpnToken, indexTwo, PrivilegeEntry.CONFIGURE_MODE, "configure", "mode configure");
        addOption(classToken, commandKeyword, configureToken, indexTwo, PrivilegeEntry.CLASS_MODE, "class", "mode class");
        addOption(aaaServerHostToken, commandKeyword, classToken, indexTwo, PrivilegeEntry.AAA_SERVER_HOST_MODE, "aaa-server-host", "mode aaa-server-host");
        addOption(aaaServerGroupToken, commandKeyword, aaaServerHostToken, indexTwo, PrivilegeEntry.AAA_SERVER_GROUP_MODE, "aaa-server-group", "mode aaa-server-group");
        // Unlike the other keywords here, mode gives commandKeyword as its third argument, the
        // token each mode option already leads to.
        addKeyword(modeToken, aaaServerGroupToken, commandKeyword, "mode", "mode");
        // The level is limited to 0 through 15 and stored in slot 1.
        addRangeOption(levelValueToken, modeToken, -1, indexOne, 0, 15, "level <value>");
        addKeyword(levelToken, levelValueToken, -1, "level", "level");


        // The codes 2, 1 and 0 for show, cmd and clear are what execute reads from slot 0 as mode;
        // clear heads the chain, linking to cmd and then show.
        addOption(showToken, levelToken, -1, indexZero, 2, "show", "privilege show");
        addOption(cmdToken, levelToken, showToken, indexZero, 1, "cmd", "privilege cmd");
        addOption(clearToken, levelToken, cmdToken, indexZero, 0, "clear", "privilege clear");

        // privilege is the entry keyword and points to clear, the head of the clear, cmd and show
        // chain.
        addKeyword(privilegeToken, clearToken, -1, "privilege", "privilege");
    }


}
