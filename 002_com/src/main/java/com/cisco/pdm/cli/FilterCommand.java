/*
 * Parses a filter line through a keyword tree and turns it into a filter rule that is added to the
 * firewall's filter table. The constructor builds the tree with registerCommands and then
 * registers itself under "filter". The tree writes the service number into int slot 1, a port or
 * the except marker into slot 2, and option values into slots 4 to 8. It puts the local and
 * foreign address and mask into address slots 0 to 3. execute reads those same slots back, so a
 * slot number changed on one side must be changed on the other.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddressValue;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.nat.FilterRule;
import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.pdmdata.nat.LeafItem;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.nat.ServerFilterRule;

/**
 * Registers the CLI commands for the filter statements and executes
 * the corresponding actions.
 */

public class FilterCommand extends CliCommand {
	/**
	 * Used only to register this command under the "filter" keyword.
	 */
	private CommandRegistry registry;

	/**
	 * Register the command hierarchy associated with the
	 * filter keyword.
	 */
	
	public FilterCommand(CommandRegistry registry) {
		this.registry = registry;
        registerCommands();
        registerFilter();
	}

    private void registerFilter() {
        registry.register("filter", this);
    }

	@Override
	public Object execute(CommandArgs args) {
        Firewall fw = args.getFirewall();

        // Slot 1 holds the number stored by the service keyword: 2048 for ActiveX, 4096 for java,
        // 8192 for url, 32768 for https and 16384 for ftp.
        int service = args.getInt(1);
		int portId = args.getInt(2);
        int nodeId = args.getInt(3);
        int prefix = args.getInt(4);
        // Each trailing keyword stores 1 in its own slot: proxy-block in slot 5, cgi-truncate in
        // slot 7 and interact-block in slot 8.
        boolean buffered = args.getInt(5) == 1;
        boolean cgi = args.getInt(7) == 1;
        boolean allow = args.getInt(8) == 1;

        
        // Slot 6 is 1 for longurl-truncate and 2 for longurl-deny, and is passed on unchanged as
        // the truncate value.
        int truncate = args.getInt(6);
        // Address slots 0 to 3 hold the local ip, local mask, foreign ip and foreign mask, so the
        // local side becomes "from" and the foreign side "to".
        IpAddressValue fromAddr = args.getAddress(0);
        SubnetMask fromMask = new SubnetMask(args.getAddress(1));
        IpAddressValue toAddr = args.getAddress(2);
        SubnetMask toMask = new SubnetMask(args.getAddress(3));

        // an "except" clause stores -1 as the port
        boolean exception = portId == -1;

        // The allow keyword stores 1 in slot 4, so hasFilter is true only when allow appears on
        // the line.
        boolean hasFilter = (prefix == 1);

        // The parsed values are rebuilt as nat-package address and mask objects through their
        // string forms, because those are the types that the network table and the rule classes
        // take.
        com.cisco.pdm.pdmdata.nat.IpAddress fromAddress = new com.cisco.pdm.pdmdata.nat.IpAddress(fromAddr.toString());
        com.cisco.pdm.pdmdata.nat.IpAddress toAddress = new com.cisco.pdm.pdmdata.nat.IpAddress(toAddr.toString());
        IpMask fromMaskAddr = new IpMask(fromMask.toString());
        IpMask toMaskAddr = new IpMask(toMask.toString());
        com.cisco.pdm.pdmdata.nat.ServiceObject serviceObject = FilterRule.createService(service, portId,
                nodeId);
        NetworkObject from;
        if (fromAddress.isAddress("0.0.0.0") &&
                fromMaskAddr.isMask("0.0.0.0")) {
            from = NetworkObject.ANY;
        } else {
            com.cisco.pdm.pdmdata.nat.IpAddress resolved = fw.getNetworkTable().resolveAddress(fromAddress);
            from = fw.getNetworkTable().findNetwork(resolved, fromMaskAddr);
        }

        NetworkObject to;
        // The foreign side follows the same rule: all zeros means ANY, and anything else is
        // resolved and then looked up.
        if (toAddress.isAddress("0.0.0.0") &&
                toMaskAddr.isMask("0.0.0.0")) {
            to = NetworkObject.ANY;
        } else {
            com.cisco.pdm.pdmdata.nat.IpAddress resolved = fw.getNetworkTable().resolveAddress(toAddress);
            to = fw.getNetworkTable().findNetwork(resolved, toMaskAddr);
        }


        // Builds the rule item from the local network, the foreign network and the service object
        // made from slots 1 to 3.
        LeafItem item = new LeafItem(1, from, to, null, serviceObject);


        FilterRule filter;

        // url (8192), https (32768) and ftp (16384) filters carry the server options
        if (service != 8192 && service != 32768 && service != 16384) {
            // The java and ActiveX services get a plain FilterRule, so the option values read
            // above are not used for them.
            filter = new FilterRule(service, item, exception);
        } else {
            // For url, https and ftp the option values go into a ServerFilterRule. For example,
            // "filter url except ..." leaves -1 in slot 2, so exception is true.
            filter = new ServerFilterRule(service, item, exception,
                    hasFilter, buffered, truncate, cgi, allow);
        }


        // Each executed line appends exactly one rule, and execute always returns null.
        fw.getFilterTable().addFilter(filter);


        return null;
	}

	/**
	 * Builds the tree from the end of the line back to the filter keyword. The trailing options
	 * come first, then the foreign and local address and mask, then one branch per service, and
	 * the root keyword last. Here the fourth and fifth arguments of addKeywordValue are the slot
	 * and the value that execute reads back.
	 */
	public void registerCommands() {
        setRoot(ROOT);
        // longurl-deny writes 2 into slot 6, the same slot where longurl-truncate writes 1. Every
        // other trailing keyword here stores 1.
        addKeywordValue(INTERACT_BLOCK, ROOT, ROOT, 8, 1, "interact-block", "");
        addKeywordValue(CGI_TRUNCATE, INTERACT_BLOCK, INTERACT_BLOCK, 7, 1, "cgi-truncate", "");

        addKeywordValue(LONGURL_DENY, CGI_TRUNCATE, CGI_TRUNCATE, 6, 2, "longurl-deny", "");

        addKeywordValue(LONGURL_TRUNCATE, CGI_TRUNCATE, LONGURL_DENY, 6, 1, "longurl-truncate", "");

        addKeywordValue(PROXY_BLOCK, LONGURL_TRUNCATE, LONGURL_TRUNCATE, 5, 1, "proxy-block", "");

        addKeywordValue(ALLOW, PROXY_BLOCK, PROXY_BLOCK, 4, 1, "allow", "let go if server is unavailable");

        // The foreign address and mask fill address slots 2 and 3 and lead on to the trailing
        // options.
        addMask(FOREIGN_IP_MASK, ALLOW, -1, 3, "mask");
        addIpAddress(FOREIGN_IP, FOREIGN_IP_MASK, -1, 2, "foreign ip");


        // The local address and mask fill address slots 0 and 1, and every service branch
        // continues into this pair.
        addMask(LOCAL_IP_MASK, FOREIGN_IP, -1, 1, "mask");
        addIpAddress(LOCAL_IP, LOCAL_IP_MASK, -1, 0, "local ip");

        // ftp filter - except
        addKeywordValue(FTP_EXCEPTION, LOCAL_IP, -1, 2, -1, "except", "create an exception");
        // Each service branch can write int slot 2, through a port keyword (ftp, https and url
        // only), a port range, or except. Except stores -1 there, which execute turns into an
        // exception rule.
        addPortRange(FTP_PORT_RANGE, FilterCommand.LOCAL_IP, FTP_EXCEPTION, 2, "port range");
        addPortKeyword(FTP_PORT_FILTER, FilterCommand.LOCAL_IP, FTP_PORT_RANGE, 2, 2, "filter ftp on port");
        addKeywordValue(FTP, FTP_PORT_FILTER, -1, 1, 16384, "ftp", "filter ftp");

        // https filter - except
        addKeywordValue(HTTPS_EXCEPTION, LOCAL_IP, -1, 2, -1, "except", "create an exception");
        addPortRange(HTTPS_PORT_RANGE, FilterCommand.LOCAL_IP, HTTPS_EXCEPTION, 2, "port range");
        addPortKeyword(HTTPS_PORT_FILTER, FilterCommand.LOCAL_IP, HTTPS_PORT_RANGE, 2, 2, "filter https on port");
        addKeywordValue(HTTPS, HTTPS_PORT_FILTER, FTP, 1, 32768, "https", "filter https");

        // url filter - except
        addKeywordValue(URL_EXCEPTION, LOCAL_IP, -1, 2, -1, "except", "create an exception");
        addPortRange(URL_PORT_RANGE, FilterCommand.LOCAL_IP, URL_EXCEPTION, 2, "port range");
        addPortKeyword(URL_PORT_FILTER, FilterCommand.LOCAL_IP, URL_PORT_RANGE, 2, 2, "filter url on port");
        addKeywordValue(URL, URL_PORT_FILTER, FilterCommand.HTTPS, 1, 8192, "url", "filter http URLs");

        // java applet filter - except
        addKeywordValue(JAVA_EXCEPTION, LOCAL_IP, -1, 2, -1, "except", "create an exception");
        addPortRange(JAVA_PORT_RANGE, FilterCommand.LOCAL_IP, JAVA_EXCEPTION, 2, "port range");

        addKeywordValue(JAVA, JAVA_PORT_RANGE, URL, 1, 4096, "java", "block Java applet");

        // activex filter - except
        addKeywordValue(ACTIVEX_EXCEPTION, LOCAL_IP, -1, 2, -1, "except", "create an exception");
        addPortRange(ACTIVEX_PORT_RANGE, FilterCommand.LOCAL_IP, ACTIVEX_EXCEPTION, 2, "port range");
        // The five service keywords are linked through their third argument, in the order ActiveX,
        // java, url, https, ftp, and each stores its service number in slot 1.
        addKeywordValue(ACTIVEX, ACTIVEX_PORT_RANGE, JAVA, 1, 2048, "ActiveX", "block ActiveX, Java applets and other HTML <object>");

        // Root
        addKeyword(FILTER, ACTIVEX, -1, "filter", "enable URL filtering or HTML object filtering");


	}


	/**
	 * Node ids are assigned by the static initializers in textual order. Reordering these lines
	 * therefore renumbers every node, which puts FILTER at 0 and ROOT at 29.
	 */
	static int nextId = 0;
    public final static int FILTER = nextId++;
    public final static int ACTIVEX = nextId++;
    public final static int ACTIVEX_PORT_RANGE = nextId++;
    public final static int ACTIVEX_EXCEPTION = nextId++;
    public final static int JAVA = nextId++;
    public final static int JAVA_PORT_RANGE = nextId++;
    public final static int JAVA_EXCEPTION = nextId++;
    public final static int URL = nextId++;
    public final static int URL_PORT_FILTER = nextId++;
    public final static int URL_PORT_RANGE = nextId++;
    public final static int URL_EXCEPTION = nextId++;
    public final static int HTTPS = nextId++;
    public final static int HTTPS_PORT_FILTER = nextId++;
    public final static int HTTPS_PORT_RANGE = nextId++;
    public final static int HTTPS_EXCEPTION = nextId++;
    public final static int FTP = nextId++;
    public final static int FTP_PORT_FILTER = nextId++;
    public final static int FTP_PORT_RANGE = nextId++;
    public final static int FTP_EXCEPTION = nextId++;
    public final static int LOCAL_IP = nextId++;
    public final static int LOCAL_IP_MASK = nextId++;
    public final static int FOREIGN_IP = nextId++;
    public final static int FOREIGN_IP_MASK = nextId++;
    public final static int ALLOW = nextId++;
    public final static int PROXY_BLOCK = nextId++;
    public final static int LONGURL_TRUNCATE = nextId++;
    public final static int LONGURL_DENY = nextId++;
    public final static int CGI_TRUNCATE = nextId++;
    public final static int INTERACT_BLOCK = nextId++;

    /**
     * ROOT takes the id after the last node, and nextId still advances past it.
     */
    public final static int ROOT = nextId++;
}
