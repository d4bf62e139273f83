/*
 * Handles the static command. defineSyntax builds the grammar for two interface names in
 * parentheses, an optional tcp or udp with ports, addresses or the interface keyword, and then a
 * netmask or an access list with trailing options, storing each part in numbered CommandArgs
 * slots. execute reads those slots and branches on args.ready. When ready is set, it looks up a
 * matching rule in the failover data and attaches it to the configuration. Otherwise, it builds a
 * StaticRoute and adds it there. An unknown interface or access list yields a message string as
 * the result instead of an exception.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceRef2;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractMatcher;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.StaticRoute;
import com.cisco.pdm.pdmdata.acl.TrafficRule;

public class StaticNatHandler extends StateMachine
{
    /**
     * Receives this handler under the "static" keyword.
     */
    private CommandStack registry;
    static int tokenCounter;
    static final int staticToken;
    static final int openParenToken;
    static final int internalNameToken;
    static final int commaToken;
    static final int externalNameToken;
    static final int closeParenToken;
    static final int tcpProtocolToken;
    static final int udpProtocolToken;
    static final int translatedAddressToken;
    static final int translatedInterfaceToken;
    static final int translatedPortToken;
    static final int localPortRangeToken;
    static final int globalTranslationToken;
    static final int localTranslatedToken;
    static final int localRangeToken;
    static final int globalIpToken;
    static final int localInterfaceToken;
    static final int localIpToken;
    static final int accessListToken;
    static final int optionToken;
    static final int dnsToken;
    static final int netmaskToken;
    static final int netmaskArgToken;
    static final int tcpKeywordToken;
    static final int nailedAfterDnsToken;
    static final int tcpMaxConnectionToken;
    static final int emLimitToken;
    static final int udpKeywordToken;
    static final int udpMaxConnectionToken;
    static final int noRandomSeqToken;
    static final int nailedToken;
    static final int rootToken;

    public StaticNatHandler(CommandStack registry) {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.register("static", this);
    }

    public String getHelpText()
    {
        return null;
    }

    @Override
    public Object execute(final CommandArgs args) throws ConfigException
    {
        final Object protocolConnKey = null;
        // tcp writes 6 and udp writes 17 into int slot 1, so a positive value means a protocol was
        // given. Only then are the port slots 7 and 8 read.
        final int windex = args.getInt(1);
        int startInternalPort = 0;
        int endInternalPort = 0;
        if (windex > 0) {
            startInternalPort = args.getInt(7);
            endInternalPort = args.getInt(8);
        }
        final Firewall config = args.getConfig();
        // Int slots 2 and 3 hold the numbers after the tcp keyword (max connection, then em
        // limit). They are passed on below as protocol and port.
        final int protocol = args.getInt(2);
        final int port = args.getInt(3);
        // norandomseq writes 1 into slot 4, so the route is enabled only when that keyword is
        // absent.
        final boolean enabled = args.getInt(4) == 0;
        final int maxConns = args.getInt(10);
        // Either nailed literal writes 1 into slot 5, and dns writes 1 into slot 9.
        final boolean nailed = args.getInt(5) == 1;
        final boolean dnsRewrite = args.getInt(9) == 1;
        // String slots 0 and 1 hold the first and second interface names inside the parentheses.
        final String sourceName = args.getString(0);
        final String name = args.getString(1);
        final FirewallInterface m1 = config.getInterface(sourceName);
        final FirewallInterface m2 = config.getInterface(name);
        // Both lookups run before any object is created, so an unknown name changes nothing and
        // only returns the message.
        if (m1 == null) {
            return "Cannot find interface: " + sourceName;
        }
        if (m2 == null) {
            return "Cannot find interface: " + name;
        }
        // The interface keyword writes 1 into slot 6. In that case the address is a reference to
        // the second interface instead of the parsed address in object slot 0.
        final IpAddress sourceAddress = (args.getInt(6) == 1) ? new InterfaceRef2(m2) : args.getObject(0);
        final IpAddress sourceMappAddress = args.getObject(1);
        // Object slot 2 is the netmask argument and is null when netmask was not given.
        final NetworkMask netMask = (NetworkMask)args.getObject(2);
        if (args.ready) {
            // With the interface keyword, the source is a ServiceObject named after the second
            // interface. Without a mask it is a host network object, and with one the mask is
            // carried over in text form.
            AbstractNetworkObject source = null;
            if (args.getInt(6) == 1) {
                source = new ServiceObject(name);
            }
            else if (netMask == null) {
                source = new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(sourceAddress));
            }
            else {
                source = new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(sourceAddress), new Netmask(netMask.toString()));
            }
            PortMatch portMatch = null;
            if (windex > 0) {
                // Only the start port goes into this match. This branch adds no objects and only
                // finds and attaches.
                portMatch = new PortMatch(windex, startInternalPort);
            }
            config.setAttachment(config.getFailover().findIpSecRule(sourceName, name, source, portMatch));
            return null;
        }
        else {
            AbstractNetworkObject source = null;
            if (args.getInt(6) == 1) {
                source = new ServiceObject(name);
            }
            else if (netMask == null) {
                source = new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(sourceAddress));
            }
            else {
                source = new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(sourceAddress), new Netmask(netMask.toString()));
            }
            // The local match uses the start port, and a global match exists only when the end
            // port is nonzero. For example, slots 7 = 80 and 8 = 0 give a local port 80 and no
            // global port match.
            PortMatch localPortMatch = null;
            PortMatch globalPortMatch = null;
            if (windex > 0) {
                localPortMatch = new PortMatch(windex, startInternalPort);
                if (endInternalPort != 0) {
                    globalPortMatch = new PortMatch(windex, endInternalPort);
                }
            }
            AbstractMatcher destinationAddress;
            // The access-list keyword writes 2 into int slot 11, and the list's name is string
            // slot 2.
            if (args.getInt(11) == 2) {
                final String aclName = args.getString(2);
                final ExtendedAccessList acl = config.getExtendedAccessLists().findAccessList(aclName);
                destinationAddress = acl;
                if (destinationAddress == null) {
                    return "Not able to find ACL " + aclName;
                }
                // A host source takes the mask of the access list's first source network.
                if (source.isHost()) {
                    final AbstractNetworkObject aclSource = acl.get(0).getSource();
                    if (aclSource.isNetwork()) {
                        source = new NetworkObject(((NetworkObject)source).getHost(), ((NetworkObject)aclSource).getMask());
                    }
                }
            }
            else {
                // Without an access list, the destination is the mapped address in object slot 1,
                // with the same optional mask. It is registered with the primary blocks and paired
                // with the global port match.
                NetworkObject aclSource2 = null;
                if (netMask == null) {
                    aclSource2 = config.getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(sourceMappAddress)));
                }
                else {
                    aclSource2 = config.getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(sourceMappAddress), new Netmask(netMask.toString())));
                }
                destinationAddress = new TrafficRule(aclSource2, globalPortMatch);
            }
            // source is replaced by the instance that addObjectByType returns, so the route refers
            // to that instance.
            source = config.getPrimaryBlocks().addObjectByType(source);
            // The route takes the source, the local port match, the second interface name, the
            // destination and then the first interface name.
            final StaticRoute nat = new StaticRoute(source, localPortMatch, name, destinationAddress, sourceName);
            nat.setNailed(nailed);
            nat.setPort(port);
            nat.setEnabled4(enabled);
            nat.setProtocol(protocol);
            nat.setMaxConns(maxConns);
            nat.setDnsRewrite(dnsRewrite);
            final StaticRoute newNat = (StaticRoute)config.getFailover().addRule(nat);
            return null;
        }
    }

    private void defineSyntax() {
        // The same convention as the other handlers applies. Entries are declared back to front,
        // the second argument is the next token, the third is an alternative or -1, and the slot
        // and value or text follow.
        resetToEmpty(StaticNatHandler.rootToken);
        // The trailing options are nailed (slot 5), norandomseq (slot 4) and a udp max connection
        // count in int slot 10.
        addLiteralRange(StaticNatHandler.nailedToken, StaticNatHandler.rootToken, StaticNatHandler.rootToken, 5, 1, "nailed", "");
        addLiteralRange(StaticNatHandler.noRandomSeqToken, StaticNatHandler.nailedToken, StaticNatHandler.nailedToken, 4, 1, "norandomseq", "no random sequence number");
        addRange(StaticNatHandler.udpMaxConnectionToken, StaticNatHandler.noRandomSeqToken, StaticNatHandler.rootToken, 10, 0, Integer.MAX_VALUE, "max connection");
        addLiteral(StaticNatHandler.udpKeywordToken, StaticNatHandler.udpMaxConnectionToken, StaticNatHandler.noRandomSeqToken, "udp", "udp max conn");
        // The tcp keyword takes up to two numbers, into int slots 2 and 3, each from 0 to
        // Integer.MAX_VALUE.
        addRange(StaticNatHandler.emLimitToken, StaticNatHandler.udpKeywordToken, StaticNatHandler.rootToken, 3, 0, Integer.MAX_VALUE, "em limit");
        addRange(StaticNatHandler.tcpMaxConnectionToken, StaticNatHandler.emLimitToken, -1, 2, 0, Integer.MAX_VALUE, "max connection");
        addLiteral(StaticNatHandler.tcpKeywordToken, StaticNatHandler.tcpMaxConnectionToken, StaticNatHandler.udpKeywordToken, "tcp", "tcp max conn");
        // dns writes 1 into slot 9, and a nailed literal may follow it directly.
        addLiteralRange(StaticNatHandler.dnsToken, StaticNatHandler.tcpKeywordToken, StaticNatHandler.tcpKeywordToken, 9, 1, "dns", "");
        addLiteralRange(StaticNatHandler.nailedAfterDnsToken, StaticNatHandler.dnsToken, StaticNatHandler.dnsToken, 5, 1, "nailed", "");
        // The netmask keyword's argument goes to object slot 2.
        addLetter(StaticNatHandler.netmaskArgToken, StaticNatHandler.nailedAfterDnsToken, -1, 2, "netmask");
        addLiteral(StaticNatHandler.netmaskToken, StaticNatHandler.netmaskArgToken, StaticNatHandler.nailedAfterDnsToken, "netmask", "network mask");
        // access-list writes 2 into int slot 11, and its name then goes to string slot 2.
        addNot(StaticNatHandler.optionToken, StaticNatHandler.dnsToken, -1, 2, "");
        addLiteralRange(StaticNatHandler.accessListToken, StaticNatHandler.optionToken, -1, 11, 2, "access-list", "");
        // Without a protocol, the line gives a global address (object slot 0) or the interface
        // keyword, then the local address in object slot 1, followed by a netmask or an access
        // list.
        addChar(StaticNatHandler.localIpToken, StaticNatHandler.netmaskToken, StaticNatHandler.accessListToken, 1, "local ip");
        addLiteralRange(StaticNatHandler.localInterfaceToken, StaticNatHandler.localIpToken, StaticNatHandler.accessListToken, 6, 1, "interface", "");
        addChar(StaticNatHandler.globalIpToken, StaticNatHandler.localIpToken, StaticNatHandler.localInterfaceToken, 0, "global ip");
        // With tcp or udp, the entries carrying 7 and 8 fill the ports that execute reads from int
        // slots 7 and 8.
        addPlus(StaticNatHandler.localRangeToken, StaticNatHandler.netmaskToken, -1, 3, 8, "");
        addCount(StaticNatHandler.localTranslatedToken, StaticNatHandler.netmaskToken, StaticNatHandler.localRangeToken, 3, 8, "");
        addChar(StaticNatHandler.globalTranslationToken, StaticNatHandler.localTranslatedToken, StaticNatHandler.accessListToken, 1, "");
        addPlus(StaticNatHandler.localPortRangeToken, StaticNatHandler.globalTranslationToken, StaticNatHandler.accessListToken, 2, 7, "");
        addCount(StaticNatHandler.translatedPortToken, StaticNatHandler.globalTranslationToken, StaticNatHandler.localPortRangeToken, 2, 7, "");
        addLiteralRange(StaticNatHandler.translatedInterfaceToken, StaticNatHandler.translatedPortToken, -1, 6, 1, "interface", "");
        addChar(StaticNatHandler.translatedAddressToken, StaticNatHandler.translatedPortToken, StaticNatHandler.translatedInterfaceToken, 0, "");
        // When neither tcp nor udp is present, the parse continues at the global address.
        addLiteralRange(StaticNatHandler.udpProtocolToken, StaticNatHandler.translatedAddressToken, StaticNatHandler.globalIpToken, 1, 17, "udp", "");
        addLiteralRange(StaticNatHandler.tcpProtocolToken, StaticNatHandler.translatedAddressToken, StaticNatHandler.udpProtocolToken, 1, 6, "tcp", "");
        addLiteral(StaticNatHandler.closeParenToken, StaticNatHandler.tcpProtocolToken, -1, ")", "");
        addNot(StaticNatHandler.externalNameToken, StaticNatHandler.closeParenToken, -1, 1, "name of external interface");
        addLiteral(StaticNatHandler.commaToken, StaticNatHandler.externalNameToken, -1, ",", "");
        addNot(StaticNatHandler.internalNameToken, StaticNatHandler.commaToken, -1, 0, "name of internal interface");
        addLiteral(StaticNatHandler.openParenToken, StaticNatHandler.internalNameToken, -1, "(", "specify names of interfaces");
        // The line begins with static, an opening parenthesis, the first interface name in string
        // slot 0, a comma, the second name in string slot 1 and a closing parenthesis.
        addLiteral(StaticNatHandler.staticToken, StaticNatHandler.openParenToken, -1, "static", "configure static NAT");
    }

    static {
        // Ids follow declaration order, from static 0 through nailed 30, and root gets 31.
        StaticNatHandler.tokenCounter = 0;
        staticToken = StaticNatHandler.tokenCounter++;
        openParenToken = StaticNatHandler.tokenCounter++;
        internalNameToken = StaticNatHandler.tokenCounter++;
        commaToken = StaticNatHandler.tokenCounter++;
        externalNameToken = StaticNatHandler.tokenCounter++;
        closeParenToken = StaticNatHandler.tokenCounter++;
        tcpProtocolToken = StaticNatHandler.tokenCounter++;
        udpProtocolToken = StaticNatHandler.tokenCounter++;
        translatedAddressToken = StaticNatHandler.tokenCounter++;
        translatedInterfaceToken = StaticNatHandler.tokenCounter++;
        translatedPortToken = StaticNatHandler.tokenCounter++;
        localPortRangeToken = StaticNatHandler.tokenCounter++;
        globalTranslationToken = StaticNatHandler.tokenCounter++;
        localTranslatedToken = StaticNatHandler.tokenCounter++;
        localRangeToken = StaticNatHandler.tokenCounter++;
        globalIpToken = StaticNatHandler.tokenCounter++;
        localInterfaceToken = StaticNatHandler.tokenCounter++;
        localIpToken = StaticNatHandler.tokenCounter++;
        accessListToken = StaticNatHandler.tokenCounter++;
        optionToken = StaticNatHandler.tokenCounter++;
        dnsToken = StaticNatHandler.tokenCounter++;
        netmaskToken = StaticNatHandler.tokenCounter++;
        netmaskArgToken = StaticNatHandler.tokenCounter++;
        tcpKeywordToken = StaticNatHandler.tokenCounter++;
        nailedAfterDnsToken = StaticNatHandler.tokenCounter++;
        tcpMaxConnectionToken = StaticNatHandler.tokenCounter++;
        emLimitToken = StaticNatHandler.tokenCounter++;
        udpKeywordToken = StaticNatHandler.tokenCounter++;
        udpMaxConnectionToken = StaticNatHandler.tokenCounter++;
        noRandomSeqToken = StaticNatHandler.tokenCounter++;
        nailedToken = StaticNatHandler.tokenCounter++;
        rootToken = StaticNatHandler.tokenCounter++;
    }
}
