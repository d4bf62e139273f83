/*
 * Parses the nat line of an object network mode into a NatMapping and stores it on the network
 * object the mode names. The constructor builds the grammar once and registers the parser as the
 * mode's "nat" child. Each parsed line then reaches execute, which reads the filled CommandArgs
 * slots: strings 0 and 1 for the interfaces, 2 and 3 for the mapped and pool names, 4 and 5 for
 * the ports, object 0 for an inline address, and the int slots set by the keywords. execute
 * returns an error string when a name does not resolve, and null once the rule is set.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.NetworkCommand2;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatMapping;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;

/**
 * The object NAT line of an "object network" mode, "nat [(real_ifc,mapped_ifc)] static|dynamic
 * {mapped_ip | mapped_obj | interface [ipv6] | pat-pool pool_obj} ... [dns] [service tcp|udp|sctp
 * real_port mapped_port] [no-proxy-arp] [route-lookup]": the object's NatMapping (the fields its
 * buildCommand writes back), set on the network object the mode names.
 */
public class ObjectNatRuleCommand extends StateMachine
{
    /**
     * execute looks the object up by this mode's name on every line, not when the command is
     * built.
     */
    private final NetworkCommand2 network;

    /**
     * Row ids are handed out in declaration order, 0 for NAT_ID up to 27 for MAPPED_LAST_ID, so
     * idCount is 28 and serves as the end row. A new id must be declared before idCount, or it
     * would get the same number.
     */
    private static int nextId = 0;
    private static final int NAT_ID = nextId++;
    private static final int INTERFACES_ID = nextId++;
    private static final int STATIC_ID = nextId++;
    private static final int DYNAMIC_ID = nextId++;
    private static final int INTERFACE_FIRST_ID = nextId++;
    private static final int PAT_POOL_FIRST_ID = nextId++;
    private static final int MAPPED_IP_ID = nextId++;
    private static final int MAPPED_NAME_ID = nextId++;
    private static final int PAT_POOL_ID = nextId++;
    private static final int POOL_NAME_ID = nextId++;
    private static final int INTERFACE_ID = nextId++;
    private static final int IPV6_ID = nextId++;
    private static final int EXTENDED_ID = nextId++;
    private static final int FLAT_ID = nextId++;
    private static final int INCLUDE_RESERVE_ID = nextId++;
    private static final int BLOCK_ALLOCATION_ID = nextId++;
    private static final int ROUND_ROBIN_ID = nextId++;
    private static final int NET_TO_NET_ID = nextId++;
    private static final int DNS_ID = nextId++;
    private static final int SERVICE_ID = nextId++;
    private static final int TCP_ID = nextId++;
    private static final int UDP_ID = nextId++;
    private static final int SCTP_ID = nextId++;
    private static final int REAL_PORT_ID = nextId++;
    private static final int MAPPED_PORT_ID = nextId++;
    private static final int NO_PROXY_ARP_ID = nextId++;
    private static final int ROUTE_LOOKUP_ID = nextId++;
    private static final int MAPPED_LAST_ID = nextId++;
    private static final int idCount = nextId;

    public ObjectNatRuleCommand(NetworkCommand2 network)
    {
        this.network = network;
        defineSyntax();
        network.addChildCommand("nat", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        NatPolicy blocks = args.getConfig().getPrimaryBlocks();
        NetworkObject2 object = blocks.findByName(network.getNetworkName());
        if (object == null)
            return "Unknown network object: " + network.getNetworkName();
        // The mapped address: an inline address becomes a host object, a name is a network
        // object or group, as NatRules resolves its names.
        AbstractNetworkObject mapped = null;
        // A line with neither an inline address nor a name in string slot 2 leaves mapped null.
        IpAddress ip = args.getObject(0);
        if (ip != null) {
            mapped = blocks.addNetworkObject(blocks.addAddressObject(new com.cisco.pdm.pdmdata.acl.IpAddress(ip)));
        } else if (args.getString(2) != null) {
            mapped = findObject(blocks, args.getString(2));
            if (mapped == null)
                return "Invalid mapped address: " + args.getString(2);
        }
        AbstractNetworkObject pool = null;
        if (args.getString(3) != null) {
            pool = findObject(blocks, args.getString(3));
            if (pool == null)
                return "Invalid PAT pool: " + args.getString(3);
        }
        // Each flag comes from the int slot its keyword fills in defineSyntax. For example, dns
        // stores 1 in slot 10, so getInt(10) > 0 is true. Slot 0 is 1 for static and 2 for
        // dynamic, and slot 11 holds 6, 17 or 132 for tcp, udp or sctp.
        object.setNatRule(new NatMapping(true, args.getInt(0) == 1, args.getString(0), args.getString(1),
                mapped, args.getInt(11), args.getString(4), args.getString(5), args.getInt(10) > 0,
                args.getInt(1) > 0, pool, pool != null, args.getInt(4) > 0, args.getInt(5) > 0,
                args.getInt(6) > 0, args.getInt(7) > 0, args.getInt(8) > 0, args.getInt(12) > 0,
                args.getInt(13) > 0, args.getInt(3) > 0, args.getInt(9) > 0));
        return null;
    }

    private static AbstractNetworkObject findObject(NatPolicy blocks, String name)
    {
        // NAT rules are searched before network groups, so a name found in both resolves to the
        // rule; null means neither has it.
        AbstractNetworkObject found = blocks.getNatRuleByName(name);
        return (found != null) ? found : blocks.getNetworkGroupByName(name);
    }

    /**
     * Rows are added from the end of the line back to the leading "nat"; each optional keyword
     * goes on to the next row whether it matched or not. A name is read as NatRules reads its
     * names (a word that must be there).
     */
    private void defineSyntax()
    {
        resetToEmpty(idCount);
        // "dynamic pat-pool" that ends the line names the object pat-pool as the mapped address:
        // at the end of the line the word matcher reads the last word again.
        addSequence(MAPPED_LAST_ID, idCount, -1, 2, "Mapped address name");
        // When both targets are the same row, as here, the keyword is optional; its slot becomes 1
        // only when the word is present.
        addLiteralRange(ROUTE_LOOKUP_ID, idCount, idCount, 13, 1, "route-lookup", "Route table lookup");
        addLiteralRange(NO_PROXY_ARP_ID, ROUTE_LOOKUP_ID, ROUTE_LOOKUP_ID, 12, 1, "no-proxy-arp", "No proxy arp on egress interface");
        addNot(MAPPED_PORT_ID, NO_PROXY_ARP_ID, -1, 5, "Mapped port");
        addNot(REAL_PORT_ID, MAPPED_PORT_ID, -1, 4, "Real port");
        // sctp has no fallback, so after service one of tcp, udp or sctp must appear, followed by
        // both ports as required words.
        addLiteralRange(SCTP_ID, REAL_PORT_ID, -1, 11, 132, "sctp", "SCTP service");
        addLiteralRange(UDP_ID, REAL_PORT_ID, SCTP_ID, 11, 17, "udp", "UDP service");
        addLiteralRange(TCP_ID, REAL_PORT_ID, UDP_ID, 11, 6, "tcp", "TCP service");
        // Without service, parsing skips the protocol and ports and goes straight to no-proxy-arp.
        addLiteral(SERVICE_ID, TCP_ID, NO_PROXY_ARP_ID, "service", "NAT service parameters");
        addLiteralRange(DNS_ID, SERVICE_ID, SERVICE_ID, 10, 1, "dns", "Use the created xlate to rewrite DNS record");
        addLiteralRange(NET_TO_NET_ID, DNS_ID, DNS_ID, 9, 1, "net-to-net", "Net to net mapping of IPv4 to IPv6");
        addLiteralRange(ROUND_ROBIN_ID, NET_TO_NET_ID, NET_TO_NET_ID, 8, 1, "round-robin", "Use PAT addresses in round robin");
        addLiteralRange(BLOCK_ALLOCATION_ID, ROUND_ROBIN_ID, ROUND_ROBIN_ID, 7, 1, "block-allocation", "Allocate ports in blocks");
        addLiteralRange(INCLUDE_RESERVE_ID, BLOCK_ALLOCATION_ID, BLOCK_ALLOCATION_ID, 6, 1, "include-reserve", "Translate ports into flat range 1-65535");
        // include-reserve is reached only after flat; when flat is absent, parsing goes on at
        // block-allocation.
        addLiteralRange(FLAT_ID, INCLUDE_RESERVE_ID, BLOCK_ALLOCATION_ID, 5, 1, "flat", "Translate ports into flat range 1024-65535");
        addLiteralRange(EXTENDED_ID, FLAT_ID, FLAT_ID, 4, 1, "extended", "Extend PAT uniqueness to per destination");
        addLiteralRange(IPV6_ID, EXTENDED_ID, EXTENDED_ID, 3, 1, "ipv6", "Use the interface's IPv6 address");
        addLiteralRange(INTERFACE_ID, IPV6_ID, EXTENDED_ID, 1, 1, "interface", "Specify interface PAT");
        addNot(POOL_NAME_ID, INTERFACE_ID, MAPPED_LAST_ID, 3, "PAT pool name");
        addLiteral(PAT_POOL_ID, POOL_NAME_ID, INTERFACE_ID, "pat-pool", "Dynamic PAT pool");
        addNot(MAPPED_NAME_ID, PAT_POOL_ID, -1, 2, "Mapped address name");
        // An address is tried first and stored as object 0; any other word is taken as a mapped
        // name in string slot 2.
        addChar(MAPPED_IP_ID, PAT_POOL_ID, MAPPED_NAME_ID, 0, "Mapped IP address");
        addLiteral(PAT_POOL_FIRST_ID, POOL_NAME_ID, MAPPED_IP_ID, "pat-pool", "Dynamic PAT pool");
        // interface right after the NAT type sets slot 1 and jumps to ipv6, skipping the mapped
        // address and pool.
        addLiteralRange(INTERFACE_FIRST_ID, IPV6_ID, PAT_POOL_FIRST_ID, 1, 1, "interface", "Specify interface NAT");
        addLiteralRange(DYNAMIC_ID, INTERFACE_FIRST_ID, -1, 0, 2, "dynamic", "Dynamic NAT type");
        addLiteralRange(STATIC_ID, INTERFACE_FIRST_ID, DYNAMIC_ID, 0, 1, "static", "Static NAT type");
        addBlankCount(INTERFACES_ID, STATIC_ID, STATIC_ID, 0, 1, "Real and mapped interface names");
        addLiteral(NAT_ID, INTERFACES_ID, -1, "nat", "Configure object NAT");
    }
}
