/*
 * Parses dhcprelay lines and applies them either to per-interface relay flags or to the shared
 * relay settings. The keyword after dhcprelay stores a code in integer 1: enable 0, server 1,
 * timeout 2, setroute 3, information 4. Interface names arrive in string 0, the server address in
 * object 0, and the timeout and trust values in integer 2.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.DhcpRelaySettings;
import com.cisco.pdm.pdmdata.acl.IpAddress;

public class DhcpRelayCommand2
    extends StateMachine
{
    private CommandStack registry;

    public DhcpRelayCommand2(CommandStack registry)
    {
        this.registry = registry;
        defineSyntax();
        registerHandler();
    }

    private void registerHandler()
    {
        registry.register("dhcprelay", this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall cfg = args.getConfig();
        int sub = args.getInt(1);
        DhcpRelaySettings drs = cfg.getExtraSettings().getDhcpRelaySettings();
        switch (sub)
        {
        case ENABLE:
            cfg.getInterface(args.getString(0)).setDhcpRelayEnable(args.getInt(0) != 0);
            break;

        case SERVER:
            // If the address matches a registered entry in the primary blocks, that entry is used
            // so the relay refers to it; otherwise the raw address is kept.
            IpAddress dhcp = new IpAddress(args.getObject(0));
            IpAddress nameAddr = cfg.getPrimaryBlocks().getRegisteredAddress(dhcp);
            if (nameAddr != null)
            {
                dhcp = nameAddr;
            }
            drs.addEntry(dhcp, args.getString(0));
            break;

        // Filled by the seconds range, from 0 to 3600.
        case 2: // timeout
            drs.setIpv4Timeout(args.getInt(2));
            break;

        case 3: // setroute
            cfg.getInterface(args.getString(0)).setDhcpRelaySetRoute(args.getInt(0) != 0);
            break;
        // trust-all stores 1 in integer 2, so the flag is true only when that keyword was given.
        case 4: // information trust-all
            drs.setTrustedOnAllInterfaces(args.getInt(2) == 1);
            break;
        }
        return null;
    }


    /**
     * ENABLE and SERVER are also the codes 0 and 1 that execute switches on; the other codes
     * appear there as literals.
     */
    public static final int ENABLE = 0;
    public static final int SERVER = 1;
    public static final int IP_ADDRESS = 2;
    public static final int TIMEOUT = 3;
    public static final int SETROUTE = 4;
    public static final int INTERFACE = 5;
    public static final int INFORMATION = 6;
    public static final int SECONDS = 7;
    public static final int TRUST_ALL = 8;
    public static final int DHCP_ROOT = 9;
    public static final int DHCP_SET_TRUST = 10;
    public static final int DHCP_SET_INFO = 11;
    public static final int DHCP_PARENT = 12;

    /**
     * Built back from DHCP_PARENT. Each node's id is offset from its keyword; for example, the
     * node SERVER matches enable and TIMEOUT matches server. The chain of third arguments makes
     * enable, server, timeout, setroute and information alternatives after dhcprelay.
     */
    public void defineSyntax()
    {
        resetToEmpty(DHCP_PARENT);
        addLiteralRange(DHCP_SET_INFO, DHCP_PARENT, -1, 2, 1, "trust-all", "dhcprelay information");
        addLiteralRange(DHCP_SET_TRUST, DHCP_SET_INFO, -1, 1, 4, "information", "dhcprelay information");
        addNot(DHCP_ROOT, DHCP_PARENT, DHCP_PARENT, 0, "interface");
        addLiteralRange(TRUST_ALL, DHCP_ROOT, DHCP_SET_TRUST, 1, 3, "setroute", "");
        addRange(SECONDS, DHCP_PARENT, DHCP_PARENT, 2, 0, 3600, "seconds");
        addLiteralRange(INFORMATION, SECONDS, TRUST_ALL, 1, 2, "timeout", "");
        addNot(INTERFACE, DHCP_PARENT, DHCP_PARENT, 0, "interface");
        addChar(SETROUTE, INTERFACE, -1, 0, "ip address");
        addLiteralRange(TIMEOUT, SETROUTE, INFORMATION, 1, 1, "server", "");
        addNot(IP_ADDRESS, DHCP_PARENT, DHCP_PARENT, 0, "interface");
        addLiteralRange(SERVER, IP_ADDRESS, TIMEOUT, 1, 0, "enable", "");
        addLiteral(ENABLE, SERVER, -1, "dhcprelay", "dhcp relay configuration");
    }

}
