package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.pdmdata.config.DhcpServer2;
import com.cisco.pdm.pdmdata.config.DhcpServerConfig;
import com.cisco.pdm.pdmdata.config.DnsUpdateSettings;

/**
 * Handles the "dhcpd" lines of the DHCP server:
 * <ul>
 * <li> dhcpd address &lt;ip&gt;-&lt;ip&gt; &lt;if-name&gt; </li>
 * <li> dhcpd enable &lt;if-name&gt; </li>
 * <li> dhcpd dns|wins &lt;ip&gt; [&lt;ip&gt;] [interface &lt;if-name&gt;] </li>
 * <li> dhcpd lease &lt;300-1048575&gt; [interface &lt;if-name&gt;] </li>
 * <li> dhcpd ping_timeout &lt;10-10000&gt; [interface &lt;if-name&gt;] </li>
 * <li> dhcpd domain &lt;name&gt; [interface &lt;if-name&gt;] </li>
 * <li> dhcpd auto_config &lt;if-name&gt; [vpnclient-wins-override] [interface &lt;if-name&gt;] </li>
 * <li> dhcpd option ... (handed to the DhcpdOptionCommand attached to this command) </li>
 * <li> dhcpd update dns [both] [override] [interface &lt;if-name&gt;] </li>
 * </ul>
 * Settings without "interface" go to the global DHCP server, those with it to that interface's
 * server, as DhcpServer and DhcpServer2 write them back.
 */
public class DhcpdCommand extends StateMachine
{
    // Codes stored in int slot 1 by the keyword that follows "dhcpd".
    public static final int ADDRESS = 0;
    public static final int DNS = 1;
    public static final int WINS = 2;
    public static final int LEASE = 3;
    public static final int DOMAIN = 4;
    public static final int ENABLE = 5;
    public static final int PING_TIMEOUT = 6;
    public static final int AUTO_CONFIG = 7;
    public static final int OPTION = 8;
    public static final int UPDATE_DNS = 9;

    private static int nextState = 0;
    private static final int DHCPD_ID = nextState++;
    private static final int ADDRESS_ID = nextState++;
    private static final int POOL_ID = nextState++;
    private static final int POOL_IF_ID = nextState++;
    private static final int DNS_ID = nextState++;
    private static final int WINS_ID = nextState++;
    private static final int IP_1_ID = nextState++;
    private static final int IP_2_ID = nextState++;
    private static final int LEASE_ID = nextState++;
    private static final int LEASE_VALUE_ID = nextState++;
    private static final int PING_ID = nextState++;
    private static final int PING_VALUE_ID = nextState++;
    private static final int DOMAIN_ID = nextState++;
    private static final int DOMAIN_NAME_ID = nextState++;
    private static final int AUTO_CONFIG_ID = nextState++;
    private static final int AUTO_CONFIG_IF_ID = nextState++;
    private static final int OVERRIDE_ID = nextState++;
    private static final int OPTION_ID = nextState++;
    private static final int OPTION_RULE_ID = nextState++;
    private static final int ENABLE_ID = nextState++;
    private static final int ENABLE_IF_ID = nextState++;
    private static final int UPDATE_ID = nextState++;
    private static final int UPDATE_DNS_ID = nextState++;
    private static final int BOTH_ID = nextState++;
    private static final int DNS_OVERRIDE_ID = nextState++;
    private static final int INTERFACE_ID = nextState++;
    private static final int INTERFACE_NAME_ID = nextState++;
    private static final int ROOT_ID = nextState;

    public DhcpdCommand(CommandStack registry)
    {
        defineSyntax();
        registry.register("dhcpd", this);
    }

    /**
     * "dhcpd option" lines go on to the option command; it reads the rest of the line.
     */
    public void addOptionCommand(DhcpdOptionCommand optionCommand)
    {
        addRuleRef(OPTION_RULE_ID, ROOT_ID, -1, 0, optionCommand);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        Firewall cfg = args.getConfig();
        DhcpServer global = cfg.getExtraSettings().getDhcpServer();
        // String slot 1 holds the name after "interface"; without it the global server is set.
        DhcpServer2 server = args.getString(1) == null ? null
            : cfg.getInterface(args.getString(1)).getDhcpServer();
        switch (args.getInt(1))
        {
        case ADDRESS:
            DhcpServer2 pool = cfg.getInterface(args.getString(0)).getDhcpServer();
            pool.setPoolStartIp(args.getObject(0));
            pool.setPoolEndIp(args.getObject(1));
            break;

        case ENABLE:
            cfg.getInterface(args.getString(0)).getDhcpServer().setEnabled(args.getInt(0) != 0);
            break;

        case DNS:
            if (server != null)
            {
                server.setDnsIp1(args.getObject(0));
                server.setDnsIp2(args.getObject(1));
            }
            else
            {
                global.setDnsIP1Address(args.getObject(0));
                global.setDnsIP2Address(args.getObject(1));
            }
            break;

        case WINS:
            if (server != null)
            {
                server.setWinsIp1(args.getObject(0));
                server.setWinsIp2(args.getObject(1));
            }
            else
            {
                global.setWinsIP1Address(args.getObject(0));
                global.setWinsIP2Address(args.getObject(1));
            }
            break;

        // Lease seconds and the ping timeout are kept as text, as the page edits them.
        case LEASE:
            if (server != null)
                server.setLeaseLength("" + args.getInt(2));
            else
                global.setLeaseLengthInSec("" + args.getInt(2));
            break;

        case PING_TIMEOUT:
            if (server != null)
                server.setPingTimeout("" + args.getInt(2));
            else
                global.setPingTimeoutInMilliSec("" + args.getInt(2));
            break;

        case DOMAIN:
            if (server != null)
                server.setDomainName(args.getString(0));
            else
                global.setDomainName(args.getString(0));
            break;

        case AUTO_CONFIG:
            if (server != null)
            {
                server.setAutoConfigInterface(args.getString(0));
                server.setVpnOverride(args.getInt(3) == 1);
            }
            else
            {
                global.setAutoConfigInterface(args.getString(0));
                global.setVpnOverride(args.getInt(3) == 1);
            }
            break;

        // "both" sets int slot 2 and "override" int slot 3.
        case UPDATE_DNS:
            DnsUpdateSettings ddns = server != null ? server.getDdns() : global.getDdns();
            ddns.setDnsClientEnabled(true);
            ddns.setBothRecords(args.getInt(2) == 1);
            ddns.setOverrideClient(args.getInt(3) == 1);
            break;

        // The option command has stored the option while the line was matched.
        default:
            break;
        }
        return null;
    }

    /**
     * Keyword alternatives after "dhcpd": address, dns, wins, lease, ping_timeout, domain,
     * auto_config, option, enable, update. Each builder takes the state to go to on a match, then
     * the one on a failure.
     */
    public void defineSyntax()
    {
        resetToEmpty(ROOT_ID);
        addLiteral(DHCPD_ID, ADDRESS_ID, -1, "dhcpd", "dhcpd");

        addLiteralRange(ADDRESS_ID, POOL_ID, DNS_ID, 1, ADDRESS, "address", "");
        addWord(POOL_ID, POOL_IF_ID, -1, 0, "dhcp address pool");
        addNot(POOL_IF_ID, ROOT_ID, -1, 0, "interface");

        // dns and wins share the one or two addresses that follow them.
        addLiteralRange(DNS_ID, IP_1_ID, WINS_ID, 1, DNS, "dns", "");
        addLiteralRange(WINS_ID, IP_1_ID, LEASE_ID, 1, WINS, "wins", "");
        addChar(IP_1_ID, IP_2_ID, -1, 0, "IP address1");
        addChar(IP_2_ID, INTERFACE_ID, INTERFACE_ID, 1, "IP address2");

        addLiteralRange(LEASE_ID, LEASE_VALUE_ID, PING_ID, 1, LEASE, "lease", "");
        addRange(LEASE_VALUE_ID, INTERFACE_ID, -1, 2, 300, 1048575, "lease length");
        addLiteralRange(PING_ID, PING_VALUE_ID, DOMAIN_ID, 1, PING_TIMEOUT, "ping_timeout", "");
        addRange(PING_VALUE_ID, INTERFACE_ID, -1, 2, 10, 10000, "ping timeout");

        addLiteralRange(DOMAIN_ID, DOMAIN_NAME_ID, AUTO_CONFIG_ID, 1, DOMAIN, "domain", "");
        addNot(DOMAIN_NAME_ID, INTERFACE_ID, -1, 0, "domain name");

        addLiteralRange(AUTO_CONFIG_ID, AUTO_CONFIG_IF_ID, OPTION_ID, 1, AUTO_CONFIG, "auto_config", "");
        addNot(AUTO_CONFIG_IF_ID, OVERRIDE_ID, -1, 0, "interface");
        addLiteralRange(OVERRIDE_ID, INTERFACE_ID, INTERFACE_ID, 3, 1, "vpnclient-wins-override", "");

        // OPTION_RULE_ID is filled by addOptionCommand.
        addLiteralRange(OPTION_ID, OPTION_RULE_ID, ENABLE_ID, 1, OPTION, "option", "DHCP option");

        addLiteralRange(ENABLE_ID, ENABLE_IF_ID, UPDATE_ID, 1, ENABLE, "enable", "");
        addNot(ENABLE_IF_ID, ROOT_ID, -1, 0, "interface");

        addLiteralRange(UPDATE_ID, UPDATE_DNS_ID, -1, 1, UPDATE_DNS, "update", "");
        addLiteral(UPDATE_DNS_ID, BOTH_ID, -1, "dns", "");
        addLiteralRange(BOTH_ID, DNS_OVERRIDE_ID, DNS_OVERRIDE_ID, 2, 1, "both", "");
        addLiteralRange(DNS_OVERRIDE_ID, INTERFACE_ID, INTERFACE_ID, 3, 1, "override", "");

        addLiteral(INTERFACE_ID, INTERFACE_NAME_ID, ROOT_ID, "interface", "interface");
        addNot(INTERFACE_NAME_ID, ROOT_ID, -1, 1, "interface");
    }

    /*
     * The older generation's parser (its CommandFactory) registers this command; the handler is
     * that generation's copy of this class, kept whole in TreeHandler.
     */
    public DhcpdCommand(HandlerChain registry)
    {
        new TreeHandler(registry);
    }

	/**
	 * DhcpdCommand
	 * 
	 * <CODE>DhcpdCommand</CODE> handles the dhcpd command from the CLI for the
	 * PIX.
	 * 
	 * <h3> dhcpd commands </h3>
	 * <ul>
	 * <li> dhcpd enable &lt;interface-name&gt; </li>
	 * <li> dhcpd ping_timeout &lt;10-10000&gt;  </li>
	 * <li> dhcpd lease &lt;300-1048575&gt;      </li>
	 * <li> dhcpd domain &lt;domain-name&gt;     </li>
	 * <li> dhcpd auto_config &lt;interface-name&gt; </li>
	 * <li> dhcpd option &lt;0-255&gt; ascii &lt;name&gt;   </li>
	 * <li> dhcpd option &lt;0-255&gt; hex &lt;hex value&gt; </li>
	 * <li> dhcpd option &lt;0-255&gt; ip &lt;ip-address&gt; {ip-address} </li>
	 * <li> dhcpd dns &lt;ip-addr&gt; {ip-addr} </li>
	 * <li> dhcpd wins &lt;ip-addr&gt; {ip-addr} </li>
	 * <li> dhcpd address &lt;ip-range&gt; &lt;if-name&gt; </li> 
	 * </ul>
	 * 
	 */

	private static class TreeHandler extends CommandTree {
	    private HandlerChain registry;

	    static int nextCode = 0;

	    public static final int ID_DHCPD = nextCode++;
	    public static final int ID_ENABLE = nextCode++;
	    public static final int ID_ENABLE_KEYWORD = nextCode++;
	    public static final int ID_DOMAIN_ROOT = nextCode++;
	    public static final int ID_DOMAIN = nextCode++;
	    public static final int ID_LEASE_LENGTH = nextCode++;
	    public static final int ID_PING_TIMEOUT = nextCode++;
	    public static final int ID_PING_TIMEOUT_VALUE = nextCode++;
	    public static final int ID_LEASE = nextCode++;
	    public static final int ID_WINS_ADDRESS_2 = nextCode++;
	    public static final int ID_WINS_ADDRESS_1 = nextCode++;
	    public static final int ID_WINS = nextCode++;
	    public static final int ID_DNS_ADDRESS_2 = nextCode++;
	    public static final int ID_DNS_ADDRESS_1 = nextCode++;
	    public static final int ID_DNS = nextCode++;
	    public static final int ID_POOL_ROOT = nextCode++;
	    public static final int ID_POOL = nextCode++;
	    public static final int ID_ADDRESS = nextCode++;
	    public static final int ID_AUTO_CONFIG = nextCode++;
	    public static final int ID_AUTO_CONFIG_ROOT = nextCode++;
	    public static final int ID_OPTION = nextCode++;
	    public static final int ID_OPTION_CODE = nextCode++;
	    public static final int ID_OPTION_TYPE = nextCode++;
	    public static final int ID_OPTION_VALUE = nextCode++;
	    public static final int ID_ASCII = nextCode++;
	    public static final int ID_HEX = nextCode++;
	    public static final int ID_IP = nextCode++;
	    public static final int ID_ASCII_ROOT = nextCode++;
	    public static final int ID_HEX_ROOT = nextCode++;
	    public static final int ID_IP_ADDRESS_1 = nextCode++;
	    public static final int ID_IP_ADDRESS_2 = nextCode++;

	    /**
	     * The root takes the counter value without advancing it, so it is 31, one past ID_IP_ADDRESS_2
	     * = 30.
	     */
	    public static final int ID_DHCPD_ROOT = nextCode;

	    public TreeHandler(HandlerChain registry) {
	        this.registry = registry;
	        defineCommands();
	        registerKeyword();
	    }

	    private void registerKeyword() {
	        registry.addHandler("dhcpd", this);
	    }
    
	    /**
	     * Int slot 1 holds the code written by the matched keyword, from 0 for address to 10 for
	     * option ip, and any other code changes nothing. Int, string and value slots are read
	     * separately, so int slot 1 and value slot 1 coexist on one line.
	     */
	    public Object execute(TokenReader tk) {
	        FirewallConfig config = tk.getConfig();
	        DhcpServerConfig dhcpserver = config.getReferences().getDhcpServer();
	        // argument 1 holds the value of the matched keyword
	        switch (tk.getInt(1)) {
	            // The pool's interface name is read from string slot 0.
	            case 0:
	                // dhcpd address <ip-range> <if-name>
	                dhcpserver.findBinding(tk.getString(0)).setRangeObjects(tk.getValue(0), tk.getValue(1));
	                break;

	            // The second address node has the root as its alternative, so that address is
	            // optional. Value slot 1 may then be null and is passed on as it is.
	            case 1:
	                // dhcpd dns
	                dhcpserver.setDns1(tk.getValue(0));
	                dhcpserver.setDns2(tk.getValue(1));
	                break;

	            case 2:
	                // dhcpd wins
	                dhcpserver.setWins1(tk.getValue(0));
	                dhcpserver.setWins2(tk.getValue(1));
	                break;

	            // Lease seconds, 300 to 1048575 from int slot 2, are stored as text: 3600 becomes
	            // "3600".
	            case 3:
	                // dhcpd lease
	                int lengthseconds = tk.getInt(2);
	                dhcpserver.setLeaseTime("" + lengthseconds);
	                break;

	            case 4:
	                // dhcpd domain
	                dhcpserver.setDomain(tk.getString(0));
	                break;

	            case 5:
	                // dhcpd enable
	                dhcpserver.findBinding(tk.getString(0)).setEnabled(true);
	                break;

	            // The ping timeout, 10 to 10000 from int slot 3, is stored as text in the same way.
	            case 6:
	                // dhcpd ping_timeout
	                int ms = tk.getInt(3);
	                dhcpserver.setPingTimeout("" + ms);
	                break;

	            case 7:
	                // dhcpd auto_config
	                dhcpserver.setAutoConfig(tk.getString(0));
	                break;

	            // The first argument tags the option form (0 ascii, 1 hex, 2 ip). The option code, 0
	            // to 255, comes from int slot 4.
	            case 8:
	                // dhcpd option <code> ascii
	                dhcpserver.getExtraOptions().addSimpleEntry(0, tk.getInt(4), tk.getString(0));
	                break;

	            case 9:
	                // dhcpd option <code> hex
	                dhcpserver.getExtraOptions().addSimpleEntry(1, tk.getInt(4), tk.getString(0));
	                break;

	            // The second ip is optional, so an empty value slot 1 is passed as null instead of
	            // calling toString on it.
	            case 10:
	                // dhcpd option <code> ip
	                dhcpserver.getExtraOptions().addRangeEntry(
	                    2,
	                    tk.getInt(4),
	                    tk.getValue(0).toString(), 
	                    tk.getValue(1) == null ? null
	                        : tk.getValue(1).toString());
	                break;
                
	            default:
	                break;
	        }
	        return null;
	    }

	    /**
	     * defines the commands for the dhcpd
	     */
	    public void defineCommands() {
	        // Nodes are added leaf-first. Keyword alternatives run address, dns, wins, lease,
	        // ping_timeout, domain, auto_config, option, enable.
	        initRootNode(ID_DHCPD_ROOT);

	        addElseNode(ID_ENABLE,
	                ID_DHCPD_ROOT, -1,
	                0, "");

	        addRangeHelpNode(ID_ENABLE_KEYWORD,
	                ID_ENABLE, ID_DHCPD_ROOT,
	                1, 5, "enable",
	                "");

	        addLongNode(ID_IP_ADDRESS_2,
	                ID_DHCPD_ROOT,
	                ID_DHCPD_ROOT, 1,
	                "IP Address 2");

	        addLongNode(ID_IP_ADDRESS_1,
	                ID_IP_ADDRESS_2, -1, 0,
	                "IP Address 1");

	        addRangeHelpNode(ID_IP,
	                ID_IP_ADDRESS_1, -1,
	                1, 10, "ip",
	                "");

	        addElseNode(ID_HEX_ROOT, ID_DHCPD_ROOT, -1, 0, "hex value");
	        addRangeHelpNode(ID_HEX, ID_HEX_ROOT, ID_IP, 1, 9, "hex", "");

	        addElseNode(ID_ASCII_ROOT, ID_DHCPD_ROOT, -1, 0, "ascii value");


	        addRangeHelpNode(ID_ASCII,
	                ID_ASCII_ROOT, ID_HEX,
	                1, 8, "ascii",
	                "");

	        // After the option code, ascii is tried first, then hex, then ip, and they write codes 8,
	        // 9 and 10.
	        addRangeNode(ID_OPTION_CODE,
	                ID_ASCII, -1,
	                4, 0, 255,
	                "DHCP option code");

	        addHelpNode(ID_OPTION,
	                ID_OPTION_CODE, ID_ENABLE_KEYWORD,
	                "option", "DHCP option");

	        addElseNode(ID_AUTO_CONFIG_ROOT,
	                ID_DHCPD_ROOT, -1,
	                0, "");

	        addRangeHelpNode(ID_AUTO_CONFIG,
	                ID_AUTO_CONFIG_ROOT, ID_OPTION,
	                1, 7, "auto_config",
	                "");

	        addElseNode(ID_DOMAIN_ROOT,
	                ID_DHCPD_ROOT, -1,
	                0, "");

	        addRangeHelpNode(ID_DOMAIN,
	                ID_DOMAIN_ROOT, ID_AUTO_CONFIG,
	                1, 4, "domain",
	                "");

	        addRangeNode(ID_PING_TIMEOUT_VALUE,
	                ID_DHCPD_ROOT,
	                -1, 3, 10, 10000,
	                "ping timeout");

	        addRangeHelpNode(ID_PING_TIMEOUT,
	                ID_PING_TIMEOUT_VALUE, ID_DOMAIN,
	                1, 6, "ping_timeout",
	                "");

	        addRangeNode(ID_LEASE_LENGTH,
	                ID_DHCPD_ROOT,
	                -1, 2, 300, 1048575,
	                "lease length");

	        addRangeHelpNode(ID_LEASE,
	                ID_LEASE_LENGTH, ID_PING_TIMEOUT,
	                1, 3, "lease",
	                "");

	        addLongNode(ID_WINS_ADDRESS_2,
	                ID_DHCPD_ROOT,
	                ID_DHCPD_ROOT, 1,
	                "IP address2");

	        addLongNode(ID_WINS_ADDRESS_1,
	                ID_WINS_ADDRESS_2,
	                -1, 0, "IP address1");

	        addRangeHelpNode(ID_WINS,
	                ID_WINS_ADDRESS_1, ID_LEASE,
	                1, 2, "wins",
	                "");

	        addLongNode(ID_DNS_ADDRESS_2,
	                ID_DHCPD_ROOT,
	                ID_DHCPD_ROOT, 1,
	                "IP address2");

	        addLongNode(ID_DNS_ADDRESS_1,
	                ID_DNS_ADDRESS_2,
	                -1, 0, "IP address1");

	        addRangeHelpNode(ID_DNS,
	                ID_DNS_ADDRESS_1, ID_WINS,
	                1, 1, "dns",
	                "");

	        addElseNode(ID_POOL_ROOT, ID_DHCPD_ROOT, ID_DHCPD_ROOT, 0, "");
	        addNewNode(ID_POOL, ID_POOL_ROOT, -1, 0, "dhcp address pool");
	        addRangeHelpNode(ID_ADDRESS, ID_POOL, ID_DNS, 1, 0, "address", "");

	        addHelpNode(ID_DHCPD, ID_ADDRESS, -1,
	                "dhcpd", "dhcpd");
	    }
	}
}
