/*
 * Applies an interface-mode "ip address" line to whichever object the parent InterfaceCommand
 * currently holds: the firewall itself when there is none, a BVI, or a firewall interface. The
 * grammar accepts a static address and netmask, optionally followed by standby, cluster-pool or
 * pppoe. It also accepts dhcp or pppoe without an address, each optionally followed by setroute.
 * execute reads object slots 0 to 2 for the address, mask and standby address, int slot 1 for dhcp
 * (1) or pppoe (2), and int slot 2 for setroute. On the interface path it finishes by resorting
 * the firewall's ports.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;

public class IpCommand2 extends StateMachine
{
    private InterfaceCommand registry;

    // parser state ids, numbered in declaration order; ROOT is the final state
    static int nextId = 0;
    public static final int IP_KEYWORD = nextId++;
    public static final int ADDRESS_KEYWORD = nextId++;
    public static final int IP_ADDRESS_KEYWORD = nextId++;
    public static final int NETMASK = nextId++;
    public static final int DHCP_KEYWORD = nextId++;
    public static final int SETROUTE_KEYWORD = nextId++;
    public static final int PPPOE_KEYWORD = nextId++;
    public static final int SETROUTE_ARG =  nextId++;
    public static final int STANDBY_KEYWORD = nextId++;
    public static final int STANDBY_IP_KEYWORD = nextId++;
    public static final int CLUSTER_POOL_KEYWORD = nextId++;
    public static final int CLUSTER_POOL_ARG = nextId++;
    public static final int ROOT = nextId;

    private static final int FLAG_ONE = 1;
     private static final int FLAG_TWO = 2;


    public IpCommand2(InterfaceCommand registry)
    {
        this.registry = registry;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand()
    {
        registry.addChildCommand("ip", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();

        FirewallInterface deviceConfig = null;

        String name = args.getString(1);
        IpAddress ip = args.getObject(0);
        NetworkMask mask = (NetworkMask)args.getObject(1);
        IpAddress remote = args.getObject(2);

        // With no current object from the parent, the three objects are stored on the firewall
        // itself, and the mode and setroute slots are ignored.
        InterfaceBase interfaceConfig = registry.getSystemConfig();
        if(interfaceConfig == null)
        {
            config.setIpAddress(ip);
            config.setIpMask(mask);
            config.setSecondaryAddress(remote);
            return null;
        }
        if(interfaceConfig instanceof FirewallInterface)
        {
            deviceConfig = (FirewallInterface)interfaceConfig;
        }
        else if(interfaceConfig instanceof BviInterface)
        {
            // A BVI takes only the address pair and the standby address; dhcp, pppoe and setroute
            // are not applied to it.
            BviInterface bvi = (BviInterface)interfaceConfig;
            bvi.setAddress(ip,mask);
            bvi.setStandbyAddress(remote);
            return null;
        }

        int kind = args.getInt(1);
        boolean shouldCluster = args.getInt(2) == 1;

        // Reached when the parent's object is neither a FirewallInterface nor a BviInterface; the
        // message names string slot 1.
        if(deviceConfig == null)
        {
            return "Interface " + name + " not found.";
        }

        // When isFlag is false, the address and mask are cleared and nothing else is applied.
        if(!args.isFlag())
        {
            deviceConfig.setIpAndMask(null, null);
            return null;
        }

        // Address, standby address and text are each set only when present, so a line without them
        // leaves earlier values in place.
        if(ip != null)
        {
            deviceConfig.setIpAndMask(ip, mask);
        }

        if (remote != null)
        {
            deviceConfig.setStandbyIp(remote);
        }

        // String slot 1 is the slot the cluster-pool argument state fills, so a pool name ends up
        // as the interface's text value.
        String ipDescription = args.getString(1);
        if(ipDescription != null)
        {
            deviceConfig.setTextValue(ipDescription);
        }

        // Example: "ip address dhcp setroute" puts 1 in both int slots, giving DHCP with
        // setDefaultRoute(true).
        if ( kind == FLAG_ONE)
        {
            deviceConfig.setDhcpEnabled(true);
            deviceConfig.createIpv6Address();
            ConfigLoader.loadIpAddress(deviceConfig);
            deviceConfig.getDhcpSettings().setDefaultRoute(shouldCluster);
        }
        else if(kind == FLAG_TWO)
        {
            deviceConfig.setPppoeEnabled(true);
            deviceConfig.getPppoeSettings().setDefaultRoute(shouldCluster);
            // pppoe after a static address keeps that address and turns PPPoE address retrieval
            // off. Without an address, an IPv6 address is created and the address is obtained
            // through PPPoE.
            if(ip == null)
            {
                deviceConfig.createIpv6Address();
                ConfigLoader.loadIpAddress(deviceConfig);
                deviceConfig.getPppoeSettings().setObtainIpUsingPppoe(true);
            }
            else
            {
                deviceConfig.getPppoeSettings().setObtainIpUsingPppoe(false);
            }
        }

        // This runs only on the FirewallInterface path; the firewall, BVI and early-return paths
        // skip it.
        config.sortPorts();
        return null;
    }

    private void defineSyntax()
    {
        initStates(ROOT);
        // There are two setroute states because dhcp and pppoe each need their own follow-up
        // state. Both write 1 into int slot 2.
        addKeywordState(SETROUTE_ARG, ROOT,  ROOT, 2, FLAG_ONE,
            "setroute", "");

        addKeywordState(PPPOE_KEYWORD, SETROUTE_ARG,  ROOT, FLAG_ONE, FLAG_TWO,
            "pppoe", "");

        addKeywordState(SETROUTE_KEYWORD,ROOT ,ROOT, 2, FLAG_ONE,
            "setroute", "");

        addKeywordState(DHCP_KEYWORD, SETROUTE_KEYWORD, PPPOE_KEYWORD, FLAG_ONE, FLAG_ONE,
            "dhcp", "");

        addNameState(CLUSTER_POOL_ARG,ROOT,-1,FLAG_ONE,"ip address <ip_address> <netmask> cluster-pool <pool_name>");

        addKeyword(CLUSTER_POOL_KEYWORD, CLUSTER_POOL_ARG, PPPOE_KEYWORD,
            "cluster-pool", "ip address <ip_address> <netmask> cluster-pool");

        // After the netmask, the parser tries standby, then cluster-pool, then pppoe, so at most
        // one of them follows a static address.
        addIpAddressState(STANDBY_IP_KEYWORD, ROOT, ROOT, 2, "standby ip address");

        addKeyword(STANDBY_KEYWORD, STANDBY_IP_KEYWORD, CLUSTER_POOL_KEYWORD, "standby", "standby");

        addNetmaskState(NETMASK, STANDBY_KEYWORD, -1, 1, "netmask");

        // The address state's alternative is dhcp, and dhcp's alternative is pppoe, so "ip address
        // dhcp" and "ip address pppoe" skip the address and mask.
        addIpAddressState(IP_ADDRESS_KEYWORD, NETMASK, DHCP_KEYWORD, 0, "ip address");

        addKeyword(ADDRESS_KEYWORD, IP_ADDRESS_KEYWORD, -1, "address", "ip address for an interface");

        addKeyword(IP_KEYWORD, ADDRESS_KEYWORD, -1, "ip", "ip");
    }
}
