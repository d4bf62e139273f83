/*
 * Turns a "route IF_NAME prefix gateway [tunneled | hop count]" line into an IPv6 static route in
 * the firewall's route manager. The gateway is replaced by its registered address from the
 * firewall's primary NatPolicy when one exists. A prefix that is the any address with an any mask
 * is added as a default route. execute returns a message when the manager yields no route, and
 * null on success.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.Ipv6StaticRoute;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.StaticRouteManager;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;

public class Ipv6RouteCommand extends StateMachine
{
    // parser state ids, numbered in declaration order
    private static int nextId = 0;
    private static final int ROUTE_KEYWORD = nextId++;
    private static final int INTERFACE_NAME = nextId++;
    private static final int IPV6_PREFIX = nextId++;
    private static final int IPV6_ADDRESS = nextId++;
    private static final int TUNNELED_KEYWORD = nextId++;
    private static final int HOP_COUNT = nextId++;
    private static final int ROOT = nextId++;

    public Ipv6RouteCommand(Ipv6Command2 settings)
    {
        defineSyntax();
        settings.dispatch("route", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException
    {
        String ifName = args.getString(0);
        IpAddress destnet = new IpAddress(args.getObject(0));
        Netmask netmask = new Netmask((NetworkMask) args.getObject(1));
        boolean tunnelled = args.getInt(1) != 0;
        int hopcount = args.getInt(2);


        Firewall config = args.getConfig();
        NatPolicy policy = config.getPrimaryBlocks();

        IpAddress gateway;
        // Null0 routes use a gateway built from an empty string instead of object slot 2, and they
        // skip the registered-address lookup.
        if(ifName.equals("Null0"))
        {
            gateway = new IpAddress("");
        }
        else
        {
            gateway = new IpAddress(args.getObject(2));
            IpAddress translatedGateway = policy.getRegisteredAddress(gateway);
            if(translatedGateway != null)
            {
                gateway = translatedGateway;
            }
        }

        StaticRouteManager manager = config.timeConfig;
        Ipv6StaticRoute route;
        // For a default route, tunneled calls addDefaultRoute without the hop count, and otherwise
        // addRoute passes it. Any other prefix is routed to a network object found or created for
        // that prefix and mask.
        if(destnet.isAnyAddress() && netmask.isAny())
        {
            if (tunnelled)
            {
                route = manager.addDefaultRoute(ifName, gateway);
            }
            else
            {
                route = manager.addRoute(ifName, gateway, hopcount);
            }
        }
        else
        {
             route = manager.addRouteToNetwork(ifName, policy.getOrCreateNetworkObjectWithMask(destnet, netmask), gateway, hopcount);
        }

        // A null route from the manager is reported back to the parser as a message listing
        // prefix, mask, gateway and hop count.
        if(route == null)
        {
            return "Route not added " + destnet + "/" + netmask + " " + gateway + " " + hopcount;
        }
        else
        {
            return null;
        }
    }

    private void defineSyntax()
    {
        initStates(ROOT);
        // The hop count goes to int slot 2 and accepts 1 to 255. The tunneled keyword writes 1 to
        // int slot 1, and when tunneled is absent the parser tries the hop count instead, so a
        // line carries one or the other.
        addIntRangeState(HOP_COUNT, ROOT, ROOT, 2, 1, 255, "Hop count");

        addKeywordState(TUNNELED_KEYWORD, ROOT, HOP_COUNT, 1, 1, "tunneled", "tunnel gateway");

        addIpv6HostState(IPV6_ADDRESS, TUNNELED_KEYWORD, ROOT, 2, "IPv6 name or address");

        addIpv6PrefixState(IPV6_PREFIX, IPV6_ADDRESS, -1, 0, 1, "IPv6 prefix");

        addNameState(INTERFACE_NAME, IPV6_PREFIX, -1, 0,  "interface name");

        addKeyword(ROUTE_KEYWORD, INTERFACE_NAME, -1, "route", "Configure IPv6 routes");
    }
}
