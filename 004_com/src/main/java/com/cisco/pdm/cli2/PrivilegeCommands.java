/*
 * Handles the "privilege" command, which sets the level needed to run a named command in a given
 * mode. The constructor first builds a token tree and then registers under "privilege". The tree
 * fills four slots: slot 0 gets 2, 1 or 0 for show, cmd or clear; slot 1 gets the level; slot 2
 * gets a mode constant from PrivilegeCommand; slot 3 gets the command name. execute reads the same
 * slots and either creates a privilege table entry or updates the level of the entry already keyed
 * by name, choice and mode.
 */
package com.cisco.pdm.cli2;

/**
 * Implement the "privilege" command.
 */
public class PrivilegeCommands extends CommandTree {
    /**
     * Chain passed to the constructor; used only to register this object under "privilege".
     */
    private HandlerChain registry;
    
    /**
     * Counter consumed by the id fields below in declaration order, giving ids 0 to 52.
     */
    static int nextConstant = 0;
    private static int privilegeId             = nextConstant++;
    private static int clearPrivilegeId        = nextConstant++;
    private static int cmdPrivilegeId          = nextConstant++;
    private static int showPrivilegeId         = nextConstant++;
    private static int levelId                 = nextConstant++;
    private static int levelValueId            = nextConstant++;
    private static int modeId                  = nextConstant++;
    private static int aaaServerGroupId        = nextConstant++;
    private static int aaaServerHostId         = nextConstant++;
    private static int configureId             = nextConstant++;
    private static int configGroupWebvpnId     = nextConstant++;
    private static int configUsernameWebvpnId  = nextConstant++;
    private static int contextId               = nextConstant++;
    private static int cryptoCaCertChainId     = nextConstant++;
    private static int cryptoCaCertMapId       = nextConstant++;
    private static int cryptoCaCrlId           = nextConstant++;
    private static int cryptoCaTrustpointId    = nextConstant++;
    private static int cryptoPubkeyId          = nextConstant++;
    private static int execId                  = nextConstant++;
    private static int foverGroupUnderscoreId  = nextConstant++;
    private static int foverGroupId            = nextConstant++;
    private static int ftpMapId                = nextConstant++;
    private static int groupPolicyId           = nextConstant++;
    private static int gtpmapId                = nextConstant++;
    private static int httpMapId               = nextConstant++;
    private static int icmpObjectGroupId       = nextConstant++;
    private static int imap4sId                = nextConstant++;
    private static int interfaceId             = nextConstant++;
    private static int mgcpMapId               = nextConstant++;
    private static int mpfClassMapId           = nextConstant++;
    private static int mpfPolicyMapId          = nextConstant++;
    private static int mpfPolicyMapClassId     = nextConstant++;
    private static int networkObjectGroupId    = nextConstant++;
    private static int pop3sId                 = nextConstant++;
    private static int priorityQueueId         = nextConstant++;
    private static int protocolObjectGroupId   = nextConstant++;
    private static int routeMapId              = nextConstant++;
    private static int routerId                = nextConstant++;
    private static int routingId               = nextConstant++;
    private static int serviceObjectGroupId    = nextConstant++;
    private static int smtpsId                 = nextConstant++;
    private static int snmpMapId               = nextConstant++;
    private static int subinterfaceId          = nextConstant++;
    private static int tcpMapId                = nextConstant++;
    private static int trangeId                = nextConstant++;
    private static int tunnelGroupGeneralId    = nextConstant++;
    private static int tunnelGroupIpsecId      = nextConstant++;
    private static int tunnelGroupPppId        = nextConstant++;
    private static int usernameId              = nextConstant++;
    private static int vpnLoadBalancingId      = nextConstant++;
    private static int webvpnId                = nextConstant++;
    /**
     * Node for the "command" keyword; every mode keyword names it as its follower, so each mode
     * leads on to "command <name>".
     */
    private static int commandModeRootId       = nextConstant++;
    private static int commandId               = nextConstant++;
    /**
     * Reads the counter without incrementing, giving 53, one past the last id; it serves as the
     * root id, so the root cannot collide with a node.
     */
    private static int modeCount               = nextConstant;

    /**
     * Slot indexes shared by the tree and execute. The node definitions write to these indexes and
     * execute reads the same ones, so changing either side alone breaks the mapping.
     */
    private static int firstArgIndex = 0;
    private static int secondArgIndex = 1;
    private static int thirdArgIndex = 2;
    private static int stringArgIndex = 3;
    
    
    /**
     * Create a CommandTree.
     * 
     * @param reg the HandlerChain for registering the handler and helper commands.
     */
    public PrivilegeCommands (HandlerChain reg) {
        // The registry is assigned before anything uses it, and the tree is built before
        // registration, so the handler is complete when it joins the chain.
        registry = reg;
        registerCommandModes();
        registerPrivilegeHandler();
    }

    /**
     * Register the commands with the HandlerChain: privilege
     */
    private void registerPrivilegeHandler() {
        registry.addHandler("privilege", this);
    }

    /**
     * Execute the privilege command
     */
    public Object execute(TokenReader tr) {
        // Trace for "privilege cmd level 5 mode configure command write": slot 0 holds 1, slot 1
        // holds 5, slot 2 holds MODE_CONFIGURE and slot 3 holds "write".
        int priv = tr.getInt(firstArgIndex);
        int mode = tr.getInt(thirdArgIndex);
        int level = tr.getInt(secondArgIndex);
        String cmd = tr.getString(stringArgIndex);
                
        // Table reached through the parsed configuration's firewall references.
        com.cisco.pdm.pdmdata.config.PrivilegeTable pt = tr.getConfig().getFirewall().getReferences().getPrivilegeTable();
        
        // Get existing command from database; it may not be found.
        com.cisco.pdm.pdmdata.config.PrivilegeCommand pc = (com.cisco.pdm.pdmdata.config.PrivilegeCommand) pt.get(com.cisco.pdm.pdmdata.config.PrivilegeCommand.buildKey(cmd, priv, mode) );
        if (null == pc) {
            // Command not previously set, so create a new entry.
            pt.createEntry(cmd, priv, mode, level);
        } else {
            // Command previously set, so update its level.
            pc.setPrivilege(level);
        }

        // No result object; the only effect is the change to the privilege table.
        return null;
    }
    
    /**
     * Register the command modes.
     */
    private void registerCommandModes() {
        // Nodes are added from the end of the command back to the keyword, and each call refers
        // only to ids already added. In each call the second id is the node that follows a match
        // and the third is the alternative at the same position, with -1 for none.
        initRootNode(modeCount);
        // Name of the command whose privilege level is set
        addElseNode(commandId, modeCount, -1, stringArgIndex, "command <name>");
        addHelpNode(commandModeRootId, commandId, -1, "command", "command");
                
        // The mode keywords form one chain of alternatives: each names the one added before it as
        // its alternative, each stores its MODE_ constant in slot 2, and all lead to "command".
        // The chain is entered at aaa-server-group, the last one added.
        addRangeHelpNode(webvpnId, commandModeRootId, -1, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_WEBVPN, "webvpn", "mode webvpn");
        addRangeHelpNode(vpnLoadBalancingId, commandModeRootId, webvpnId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_VPN_LOAD_BALANCING, "vpn-load-balancing", "mode vpn-load-balancing");
        addRangeHelpNode(usernameId, commandModeRootId, vpnLoadBalancingId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_USERNAME, "username", "mode username");
        addRangeHelpNode(tunnelGroupPppId, commandModeRootId, usernameId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TUNNEL_GROUP_PPP, "tunnel-group-ppp", "mode tunnel-group-ppp");
        addRangeHelpNode(tunnelGroupIpsecId, commandModeRootId, tunnelGroupPppId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TUNNEL_GROUP_IPSEC, "tunnel-group-ipsec", "mode tunnel-group-ipsec");
        addRangeHelpNode(tunnelGroupGeneralId, commandModeRootId, tunnelGroupIpsecId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TUNNEL_GROUP_GENERAL, "tunnel-group-general", "mode tunnel-group-general");
        addRangeHelpNode(trangeId, commandModeRootId, tunnelGroupGeneralId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TRANGE, "trange", "mode trange");
        addRangeHelpNode(tcpMapId, commandModeRootId, trangeId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_TCP_MAP, "tcp-map", "mode tcp-map");
        addRangeHelpNode(subinterfaceId, commandModeRootId, tcpMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SUBINTERFACE, "subinterface", "mode subinterface");
        addRangeHelpNode(subinterfaceId, commandModeRootId, tcpMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SUBINTERFACE, "subinterface", "mode subinterface");
        addRangeHelpNode(snmpMapId, commandModeRootId, subinterfaceId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SNMP_MAP, "snmp-map", "mode snmp-map");
        addRangeHelpNode(smtpsId, commandModeRootId, snmpMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SMTPS, "smtps", "mode smtps");
        addRangeHelpNode(serviceObjectGroupId, commandModeRootId, smtpsId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_SERVICE_OBJECT_GROUP, "service-object-group", "mode service-object-group");
        addRangeHelpNode(routingId, commandModeRootId, serviceObjectGroupId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_ROUTING, "routing", "mode routing");
        addRangeHelpNode(routerId, commandModeRootId, routingId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_ROUTER, "router", "mode router");
        addRangeHelpNode(routeMapId, commandModeRootId, routerId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_ROUTE_MAP, "route-map", "mode route-map");
        addRangeHelpNode(protocolObjectGroupId, commandModeRootId, routeMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_PROTOCOL_OBJECT_GROUP, "protocol-object-group", "mode protocol-object-group");
        addRangeHelpNode(priorityQueueId, commandModeRootId, protocolObjectGroupId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_PRIORITY_QUEUE, "priority-queue", "mode priority-queue");
        addRangeHelpNode(pop3sId, commandModeRootId, priorityQueueId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_POP3S, "pop3s", "mode pop3s");
        addRangeHelpNode(networkObjectGroupId, commandModeRootId, pop3sId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_NETWORK_OBJECT_GROUP, "network-object-group", "mode network-object-group");
        addRangeHelpNode(mpfPolicyMapClassId, commandModeRootId, networkObjectGroupId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_MPF_POLICY_MAP_CLASS, "mpf-policy-map-class", "mode mpf-policy-map-class");
        addRangeHelpNode(mpfPolicyMapId, commandModeRootId, mpfPolicyMapClassId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_MPF_POLICY_MAP, "mpf-policy-map", "mode mpf-policy-map");
        addRangeHelpNode(mpfClassMapId, commandModeRootId, mpfPolicyMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_MPF_CLASS_MAP, "mpf-class-map", "mode mpf-class-map");
        addRangeHelpNode(mgcpMapId, commandModeRootId, mpfClassMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_MGCP_MAP, "mgcp-map", "mode mgcp-map");
        addRangeHelpNode(interfaceId, commandModeRootId, mgcpMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_INTERFACE, "interface", "mode interface");
        addRangeHelpNode(imap4sId, commandModeRootId, interfaceId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_IMAP4S, "imap4s", "mode imap4s");
        addRangeHelpNode(icmpObjectGroupId, commandModeRootId, imap4sId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_ICMP_OBJECT_GROUP, "icmp-object-group", "mode icmp-object-group");
        addRangeHelpNode(httpMapId, commandModeRootId, icmpObjectGroupId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_HTTP_MAP, "http-map", "mode http-map");
        addRangeHelpNode(gtpmapId, commandModeRootId, httpMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_GTPMAP, "gtpmap", "mode gtpmap");
        addRangeHelpNode(groupPolicyId, commandModeRootId, gtpmapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_GROUP_POLICY, "group-policy", "mode group-policy");
        addRangeHelpNode(ftpMapId, commandModeRootId, groupPolicyId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_FTP_MAP, "ftp-map", "mode ftp-map");
        addRangeHelpNode(foverGroupId, commandModeRootId, ftpMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_FOVER_GROUP, "fover-group", "mode fover-group");
        // Stores the same MODE_FOVER_GROUP as fover-group, so both spellings produce the same
        // table key and reach the same entry.
        addRangeHelpNode(foverGroupUnderscoreId, commandModeRootId, foverGroupId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_FOVER_GROUP, "fover_group", "mode fover_group");
        addRangeHelpNode(execId, commandModeRootId, foverGroupUnderscoreId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_EXEC, "exec", "mode exec");
        addRangeHelpNode(cryptoPubkeyId, commandModeRootId, execId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_PUBKEY, "crypto-pubkey", "mode crypto-pubkey");
        addRangeHelpNode(cryptoCaTrustpointId, commandModeRootId, cryptoPubkeyId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_CA_TRUSTPOINT, "crypto-ca-trustpoint", "mode crypto-ca-trustpoint");
        addRangeHelpNode(cryptoCaCrlId, commandModeRootId, cryptoCaTrustpointId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_CA_CRL, "crypto-ca-crl", "mode crypto-ca-crl");
        addRangeHelpNode(cryptoCaCertMapId, commandModeRootId, cryptoCaCrlId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_CA_CERT_MAP, "crypto-ca-cert-map", "mode crypto-ca-cert-map");
        addRangeHelpNode(cryptoCaCertChainId, commandModeRootId, cryptoCaCertMapId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CRYPTO_CA_CERT_CHAIN, "crypto-ca-cert-chain", "mode crypto-ca-cert-chain");
        addRangeHelpNode(contextId, commandModeRootId, cryptoCaCertChainId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CONTEXT, "context", "mode context");
        addRangeHelpNode(configUsernameWebvpnId, commandModeRootId, contextId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CONFIG_USERNAME_WEBVPN, "config-username-webvpn", "mode configure");
        addRangeHelpNode(configGroupWebvpnId, commandModeRootId, configUsernameWebvpnId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CONFIG_GROUP_WEBVPN, "config-group-webvpn", "mode configure");
        addRangeHelpNode(configureId, commandModeRootId, configGroupWebvpnId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_CONFIGURE, "configure", "mode configure");
        addRangeHelpNode(aaaServerHostId, commandModeRootId, configureId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_AAA_SERVER_HOST, "aaa-server-host", "mode aaa-server-host");
        // Last alternative added; the "mode" node below names it as its follower, so the whole
        // mode chain is reached through it.
        addRangeHelpNode(aaaServerGroupId, commandModeRootId, aaaServerHostId, thirdArgIndex, com.cisco.pdm.pdmdata.config.PrivilegeCommand.MODE_AAA_SERVER_GROUP, "aaa-server-group", "mode aaa-server-group");

        // End of list

        addHelpNode(modeId, aaaServerGroupId, commandModeRootId, "mode", "mode");

        // Level value stored in slot 1, bounded by 0 and 15; it is followed by "mode".
        addRangeNode(levelValueId, modeId, -1, secondArgIndex, 0, 15, "level <value>");
        // Keyword that introduces the level value.
        addHelpNode(levelId, levelValueId, -1, "level", "level");
        
        // The three choices store 2, 1 or 0 in slot 0. Because that value is part of the table
        // key, the same command name set under both show and cmd gives two separate entries.
        addRangeHelpNode(showPrivilegeId, levelId, -1, firstArgIndex, 2, "show", "privilege show");
        addRangeHelpNode(cmdPrivilegeId, levelId, showPrivilegeId, firstArgIndex, 1, "cmd", "privilege cmd");
        // Clear is the head of the choice chain, with cmd as its alternative and show after that.
        addRangeHelpNode(clearPrivilegeId, levelId, cmdPrivilegeId, firstArgIndex, 0, "clear", "privilege clear");
        
        // Entry keyword, added last; it leads to the clear/cmd/show choice and then to "level".
        addHelpNode(privilegeId, clearPrivilegeId, -1, "privilege", "privilege");
    }

}
