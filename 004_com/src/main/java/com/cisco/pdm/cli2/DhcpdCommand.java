/*
 * Parses dhcpd lines into the DhcpServerConfig reached through the FirewallConfig's references.
 * The constructor builds the parse tree and then registers the handler under dhcpd. Each keyword
 * node is given slot 1 and a code from 0 to 10, and execute switches on tk.getInt(1) with the same
 * codes to pick the setter that receives the value, string and integer slots the tree filled.
 * Address and enable look up a binding by the interface name in string slot 0, the option lines
 * add extra-option entries, and the other keywords set server fields directly.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.config.DhcpServerConfig;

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

public class DhcpdCommand extends CommandTree {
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
     * Taken without incrementing, ID_DHCPD_ROOT is 31, one past ID_IP_ADDRESS_2 (30), so the root
     * shares no ID with another node.
     */
    public static final int ID_DHCPD_ROOT = nextCode;

    public DhcpdCommand(HandlerChain registry) {
        this.registry = registry;
        defineCommands();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.addHandler("dhcpd", this);
    }
    
    /**
     * Returns null on every path; a code in slot 1 that matches no case changes nothing.
     */
    public Object execute(TokenReader tk) {
        FirewallConfig config = tk.getConfig();
        DhcpServerConfig dhcpserver = config.getReferences().getDhcpServer();
        // argument 1 holds the value of the matched keyword
        switch (tk.getInt(1)) {
            // Code 0 comes from the address keyword: the interface name in string slot 0 picks the
            // binding, and value slots 0 and 1 become its range.
            case 0:
                // dhcpd address <ip-range> <if-name>
                dhcpserver.findBinding(tk.getString(0)).setRangeObjects(tk.getValue(0), tk.getValue(1));
                break;

            // Code 1 copies value slots 0 and 1, filled by the two dns address nodes, into the
            // first and second DNS server; code 2 does the same for WINS.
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

            // Code 3 reads slot 2, which its range node bounds to 300 through 1048575, and stores
            // it as text; dhcpd lease 3600 gives the string 3600.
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

            // Code 6 reads slot 3, bounded to 10 through 10000, and stores it as text in the same
            // way as the lease.
            case 6:
                // dhcpd ping_timeout
                int ms = tk.getInt(3);
                dhcpserver.setPingTimeout("" + ms);
                break;

            case 7:
                // dhcpd auto_config
                dhcpserver.setAutoConfig(tk.getString(0));
                break;

            // Codes 8, 9 and 10 all read the option code (0 to 255) from slot 4; the first
            // argument of the entry call, 0, 1 or 2, marks the entry as ascii, hex or ip.
            case 8:
                // dhcpd option <code> ascii
                dhcpserver.getExtraOptions().addSimpleEntry(0, tk.getInt(4), tk.getString(0));
                break;

            case 9:
                // dhcpd option <code> hex
                dhcpserver.getExtraOptions().addSimpleEntry(1, tk.getInt(4), tk.getString(0));
                break;

            // When value slot 1 is null it is passed on as null instead of calling toString on it,
            // which would throw.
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
        // Every node here is declared after the nodes it names. The third argument of each keyword
        // node links address, dns, wins, lease, ping_timeout, domain, auto_config, option and
        // enable into one chain that ends at ID_DHCPD_ROOT.
        initRootNode(ID_DHCPD_ROOT);

        // The else node for enable keeps the interface name in string slot 0, which case 5 hands
        // to findBinding.
        addElseNode(ID_ENABLE,
                ID_DHCPD_ROOT, -1,
                0, "");

        // The 1 and N passed to each addRangeHelpNode are slot 1 and the case number execute
        // switches on; here 5 selects enable.
        addRangeHelpNode(ID_ENABLE_KEYWORD,
                ID_ENABLE, ID_DHCPD_ROOT,
                1, 5, "enable",
                "");

        // Value slot 1 holds the second option address; the node below puts the first in slot 0
        // and names this one, matching the order in which case 10 reads them.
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

        // The hex and ascii values both land in string slot 0 through their else nodes, read by
        // cases 9 and 8.
        addElseNode(ID_HEX_ROOT, ID_DHCPD_ROOT, -1, 0, "hex value");
        addRangeHelpNode(ID_HEX, ID_HEX_ROOT, ID_IP, 1, 9, "hex", "");

        addElseNode(ID_ASCII_ROOT, ID_DHCPD_ROOT, -1, 0, "ascii value");


        addRangeHelpNode(ID_ASCII,
                ID_ASCII_ROOT, ID_HEX,
                1, 8, "ascii",
                "");

        // Option codes are bounded to 0 through 255 and kept in slot 4, the slot that all three
        // option cases read.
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

        // On the address-pool path, POOL_ROOT takes the interface name in string slot 0, and
        // ID_ADDRESS carries code 0 and heads the keyword chain.
        addElseNode(ID_POOL_ROOT, ID_DHCPD_ROOT, ID_DHCPD_ROOT, 0, "");
        addNewNode(ID_POOL, ID_POOL_ROOT, -1, 0, "dhcp address pool");
        addRangeHelpNode(ID_ADDRESS, ID_POOL, ID_DNS, 1, 0, "address", "");

        // No other node names ID_DHCPD; it is the dhcpd keyword itself and leads to ID_ADDRESS,
        // the head of the chain.
        addHelpNode(ID_DHCPD, ID_ADDRESS, -1,
                "dhcpd", "dhcpd");
    }
}
