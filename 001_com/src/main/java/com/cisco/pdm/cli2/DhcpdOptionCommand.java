package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.DhcpOptions;

/**
 * Handles the rest of a "dhcpd option" line, after the dhcpd command has read "dhcpd option":
 * <ul>
 * <li> &lt;0-255&gt; ascii &lt;value&gt; [interface &lt;if-name&gt;] </li>
 * <li> &lt;0-255&gt; hex &lt;value&gt; [interface &lt;if-name&gt;] </li>
 * <li> &lt;0-255&gt; ip &lt;ip&gt; [&lt;ip&gt;] [interface &lt;if-name&gt;] </li>
 * </ul>
 * The option joins the global DHCP server's options, or with "interface" that interface's.
 */
public class DhcpdOptionCommand extends StateMachine
{
    private static int nextState = 0;
    private static final int CODE_ID = nextState++;
    private static final int ASCII_ID = nextState++;
    private static final int HEX_ID = nextState++;
    private static final int IP_ID = nextState++;
    private static final int TEXT_VALUE_ID = nextState++;
    private static final int IP_1_ID = nextState++;
    private static final int IP_2_ID = nextState++;
    private static final int INTERFACE_ID = nextState++;
    private static final int INTERFACE_NAME_ID = nextState++;
    private static final int ROOT_ID = nextState;

    public DhcpdOptionCommand(DhcpdCommand dhcpd)
    {
        defineSyntax();
        dhcpd.addOptionCommand(this);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall cfg = args.getConfig();
        DhcpOptions options = args.getString(1) == null
            ? cfg.getExtraSettings().getDhcpServer().getDhcpOptionSet()
            : cfg.getInterface(args.getString(1)).getDhcpServer().getOptions();
        // Int slot 3 holds the type (DhcpOptions.ASCII_TYPE, HEX_TYPE or IP_TYPE), int slot 2
        // the option code.
        if (args.getInt(3) == DhcpOptions.IP_TYPE)
            options.addOptionWithValues(DhcpOptions.IP_TYPE, args.getInt(2),
                args.getObject(0).toString(),
                args.getObject(1) == null ? null : args.getObject(1).toString());
        else
            options.addOption(args.getInt(3), args.getInt(2), args.getString(0));
        return null;
    }

    public void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addRange(CODE_ID, ASCII_ID, -1, 2, 0, 255, "DHCP option code");
        addLiteralRange(ASCII_ID, TEXT_VALUE_ID, HEX_ID, 3, DhcpOptions.ASCII_TYPE, "ascii", "");
        addLiteralRange(HEX_ID, TEXT_VALUE_ID, IP_ID, 3, DhcpOptions.HEX_TYPE, "hex", "");
        addLiteralRange(IP_ID, IP_1_ID, -1, 3, DhcpOptions.IP_TYPE, "ip", "");
        addNot(TEXT_VALUE_ID, INTERFACE_ID, -1, 0, "option value");
        addChar(IP_1_ID, IP_2_ID, -1, 0, "IP Address 1");
        addChar(IP_2_ID, INTERFACE_ID, INTERFACE_ID, 1, "IP Address 2");
        addLiteral(INTERFACE_ID, INTERFACE_NAME_ID, ROOT_ID, "interface", "interface");
        addNot(INTERFACE_NAME_ID, ROOT_ID, -1, 1, "interface");
    }
}
