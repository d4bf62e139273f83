/*
 * Parses the filter command into a firewall rule in two independent forms. The outer state machine
 * registers with a CommandStack, reads typed slots from CommandArgs, turns the local and foreign
 * address/mask pairs into network objects and adds an Ipv4AccessRule or HttpInspectRule to the
 * config. The nested TreeHandler registers the same grammar with a HandlerChain, resolves both
 * addresses to routes on the config's interfaces and builds a FilterRule; its static buildRule and
 * applyRule are also reachable through this class. Which form is active depends only on which
 * constructor is called.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FilterRule;
import com.cisco.pdm.pdmdata.FilterRuleList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;
import java.util.Vector;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.HttpInspectRule;
import com.cisco.pdm.pdmdata.acl.Ipv4AccessRule;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.TrafficRule;

/**
 * Node ids below come from the static counter in declaration order, so FILTER_KEYWORD is 0 and
 * ROOT is 29; they name grammar nodes, while the small numbers passed to the add methods in
 * defineGrammar are argument slots that execute reads back.
 */
public class FilterCommand extends StateMachine {
	private CommandStack stack;

	static int counter = 0;

	public static final int FILTER_KEYWORD = counter++;

	public static final int ACTIVEX = counter++;

	public static final int ACTIVEX_PORT_RANGE = counter++;

	public static final int ACTIVEX_EXCEPT = counter++;

	public static final int JAVA = counter++;

	public static final int JAVA_PORT_RANGE = counter++;

	public static final int JAVA_EXCEPT = counter++;

	public static final int URL = counter++;

	public static final int URL_PORT = counter++;

	public static final int URL_PORT_RANGE = counter++;

	public static final int URL_EXCEPT = counter++;

	public static final int HTTPS = counter++;

	public static final int HTTPS_PORT = counter++;

	public static final int HTTPS_PORT_RANGE = counter++;

	public static final int HTTPS_EXCEPT = counter++;

	public static final int FTP = counter++;

	public static final int FTP_PORT = counter++;

	public static final int FTP_PORT_RANGE = counter++;

	public static final int FTP_EXCEPT = counter++;

	public static final int LOCAL_IP = counter++;

	public static final int LOCAL_MASK = counter++;

	public static final int FOREIGN_IP = counter++;

	public static final int FOREIGN_MASK = counter++;

	public static final int ALLOW = counter++;

	public static final int PROXY_BLOCK = counter++;
	public static final int LONGURL_TRUNCATE = counter++;
	public static final int LONGURL_DENY = counter++;
	public static final int CGI_TRUNCATE = counter++;
	public static final int INTERACT_BLOCK = counter++;
	public static final int ROOT = counter++;

	/**
	 * Builds the grammar, then registers under the filter keyword; on this path TreeHandler is
	 * never created.
	 */
	public FilterCommand(CommandStack stack) {
		this.stack = stack;
		defineGrammar();
		registerCommand();
	}

	private void registerCommand() {
		stack.register("filter", this);
	}

	/**
	 * Reads the parsed slots, converts both address/mask pairs to network objects, picks the rule
	 * class from the protocol value in slot 1 and adds the rule; it always returns null.
	 */
	@Override
	public Object execute(CommandArgs args) {
		Firewall config = args.getConfig();
		int type = args.getInt(1);
		int portStart = args.getInt(2);
		int portEnd = args.getInt(3);
		int mode = args.getInt(4);
		boolean allow = (args.getInt(5) == 1);
		boolean interact = (args.getInt(7) == 1);
		boolean cgi = (args.getInt(8) == 1);
		int longUrlPort = args.getInt(6);

		// Slots 0 to 3 hold local ip, local mask, foreign ip and foreign mask as filled by the
		// address nodes in defineGrammar; the masks are wrapped in NetworkMask.
		com.cisco.pdm.pdmdata.IpAddress srcAddr = args.getObject(0);
		NetworkMask srcMask = new NetworkMask(args.getObject(1));
		com.cisco.pdm.pdmdata.IpAddress dstAddr = args.getObject(2);
		NetworkMask dstMask = new NetworkMask(args.getObject(3));

		int intType = type;

		boolean bReverse = (mode == 1); // except

		// The acl package's address and mask types are separate classes from the parsed pdmdata
		// values, so the values are carried over through their string forms.
		IpAddress pntSrcAddr = new IpAddress(srcAddr.toString());
		IpAddress pntDstAddr = new IpAddress(dstAddr.toString());
		Netmask pntSrcMask = new Netmask(srcMask.toString());
		Netmask pntDstMask = new Netmask(dstMask.toString());

		// Slot 2 is -1 when except matched, because each except node stores -1 there; that same
		// case is what the third rule constructor argument reports below.
		NetworkService service = Ipv4AccessRule.createService(type, portStart,
				portEnd);
		NetworkObject srcObject = null;
		NetworkObject dstObject = null;
		if (pntSrcAddr.equalsString("0.0.0.0") && pntSrcMask.equalsString("0.0.0.0")) {
			srcObject = NetworkObject.ANY_IPV4;
		} else {
			IpAddress matchingAddr = config.getPrimaryBlocks().addAddressObject(
					pntSrcAddr);
			srcObject = config.getPrimaryBlocks().addNetworkObjectWithMask(
					matchingAddr, pntSrcMask);
		}
		// The foreign pair follows the same any-or-register rule as the local pair.
		if (pntDstAddr.equalsString("0.0.0.0") && pntDstMask.equalsString("0.0.0.0")) {
			dstObject = NetworkObject.ANY_IPV4;
		} else {
			IpAddress matchingAddr = config.getPrimaryBlocks().addAddressObject(
					pntDstAddr);
			dstObject = config.getPrimaryBlocks().addNetworkObjectWithMask(
					matchingAddr, pntDstMask);
		}
		TrafficRule rule = new TrafficRule(1, srcObject,
				dstObject, null, service);
		Ipv4AccessRule ipv4Rule;
		// These are the values the url (0x2000), https (0x8000) and ftp (0x4000) keywords store in
		// slot 1, so those three get an HttpInspectRule carrying the except, allow, long-URL,
		// interact and cgi settings; java (0x1000) and ActiveX (0x0800) get a plain
		// Ipv4AccessRule.
		if (intType == 8192
				|| intType == 32768
				|| intType == 16384) {
			ipv4Rule = new HttpInspectRule(intType, rule, (portStart == -1),
					bReverse, allow, longUrlPort, interact, cgi);
		} else {
			ipv4Rule = new Ipv4AccessRule(intType, rule, (portStart == -1));
		}
		config.getFailover().addRule(ipv4Rule);
		return null;
	}

	/**
	 * Builds nodes from the end of the command back to the filter keyword, so every node a call
	 * links to already exists. The protocol keywords fall back in turn (ActiveX, java, url, https,
	 * ftp); each leads through its port and except nodes to local ip, mask, foreign ip, mask and
	 * the optional trailing keywords up to ROOT.
	 */
	public void defineGrammar() {
		resetToEmpty(ROOT);
		// Each trailing keyword stores 1 in its own slot; linking to ROOT both as next node and as
		// fallback lets the command end after any of them.
		addLiteralRange(INTERACT_BLOCK, ROOT, ROOT, 8, 1, "interact-block", "");
		addLiteralRange(CGI_TRUNCATE, INTERACT_BLOCK, INTERACT_BLOCK, 7, 1, "cgi-truncate", "");
		// longurl-deny and longurl-truncate share slot 6 with values 2 and 1, which execute passes
		// on as longUrlPort; as alternatives of one another only one can be given.
		addLiteralRange(LONGURL_DENY, CGI_TRUNCATE, CGI_TRUNCATE, 6, 2, "longurl-deny", "");
		addLiteralRange(LONGURL_TRUNCATE, CGI_TRUNCATE, LONGURL_DENY, 6, 1, "longurl-truncate", "");
		addLiteralRange(PROXY_BLOCK, LONGURL_TRUNCATE, LONGURL_TRUNCATE, 5, 1, "proxy-block", "");
		addLiteralRange(ALLOW, PROXY_BLOCK, PROXY_BLOCK, 4, 1, "allow",
				"let go if server is unavailable");

		addLetter(FOREIGN_MASK, ALLOW, -1, (3), "mask");
		addChar(FOREIGN_IP, FOREIGN_MASK, -1, (2), "foreign ip");

		addLetter(LOCAL_MASK, FOREIGN_IP, -1, 1, "mask");
		addChar(LOCAL_IP, LOCAL_MASK, -1, 0, "local ip");

		// The except keyword stores -1 in slot 2, the slot the port nodes fill, which is how
		// execute tells an exception from a port filter.
		addLiteralRange(FTP_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(FTP_PORT_RANGE, LOCAL_IP, FTP_EXCEPT, 2, "port range");
		addCount(FTP_PORT, LOCAL_IP, FTP_PORT_RANGE, 2, 2, "filter ftp on port");
		// Slot 1 receives the protocol value that execute tests when choosing the rule class.
		addLiteralRange(FTP, FTP_PORT, -1, 1, 0x4000, "ftp", "filter ftp");

		addLiteralRange(HTTPS_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(HTTPS_PORT_RANGE, LOCAL_IP, HTTPS_EXCEPT, 2, "port range");
		addCount(HTTPS_PORT, LOCAL_IP, HTTPS_PORT_RANGE, 2, 2, "filter https on port");
		addLiteralRange(HTTPS, HTTPS_PORT, FTP, 1, 0x8000, "https", "filter https");

		addLiteralRange(URL_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(URL_PORT_RANGE, LOCAL_IP, URL_EXCEPT, 2, "port range");
		addCount(URL_PORT, LOCAL_IP, URL_PORT_RANGE, 2, 2, "filter url on port");
		addLiteralRange(URL, URL_PORT, HTTPS, 1, 0x2000, "url", "filter http URLs");

		addLiteralRange(JAVA_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(JAVA_PORT_RANGE, LOCAL_IP, JAVA_EXCEPT, 2, "port range");
		addLiteralRange(JAVA, JAVA_PORT_RANGE, URL, 1, 0x1000, "java", "block Java applet");

		addLiteralRange(ACTIVEX_EXCEPT, LOCAL_IP, -1, 2, (-1), "except",
				"create an exception");
		addPattern(ACTIVEX_PORT_RANGE, LOCAL_IP, ACTIVEX_EXCEPT, 2, "port range");
		addLiteralRange(ACTIVEX, ACTIVEX_PORT_RANGE, JAVA, 1, 0x0800, "ActiveX",
				"block ActiveX, Java applets and other HTML <object>");

		// Parsing starts with this literal and then expects one of the protocol keywords chained
		// from ACTIVEX.
		addLiteral(FILTER_KEYWORD, ACTIVEX, -1, "filter",
				"enable URL filtering or HTML object filtering");

	}

	/*
	 * The older generation's parser (its CommandFactory) registers this command; the handler is
	 * that generation's copy of this class, kept whole in TreeHandler.
	 */
	public FilterCommand(HandlerChain registry)
	{
		// Only builds a TreeHandler, which registers itself with the chain; this FilterCommand
		// instance keeps no stack and defines no grammar.
		new TreeHandler(registry);
	}

	/**
	 * Static entry for callers outside the parser; delegates unchanged to TreeHandler.buildRule,
	 * so it returns null when either side has no route.
	 */
	public static FilterRule buildRule(FirewallConfig config, int action, NetworkObjectNode localSideNode, NetworkObjectNode foreignSideNode, int srcPort, int dstPort, int proto, boolean localToForeign, int setting, boolean cleanable, boolean updateTables, FilterRule removeRule, boolean removeServiceOnly, FilterRule customParent)
	{
		return TreeHandler.buildRule(config, action, localSideNode, foreignSideNode, srcPort, dstPort, proto, localToForeign, setting, cleanable, updateTables, removeRule, removeServiceOnly, customParent);
	}

	public static void applyRule(FilterRule rule)
	{
		TreeHandler.applyRule(rule);
	}

	/**
	 * Same grammar as the outer class, built with CommandTree node methods and executed through a
	 * TokenReader; its results are FilterRule objects in a FirewallConfig rather than access
	 * rules.
	 */
	private static class TreeHandler extends CommandTree {
	    private HandlerChain registry;
	
	    /**
	     * Separate counter giving the same order and values as the outer ids (FILTER 0 to ROOT
	     * 29), independent of the outer counter.
	     */
	    static int constantCounter = 0;
	
	    public static final int FILTER             = constantCounter++;
	    public static final int ACTIVEX            = constantCounter++;
	    public static final int ACTIVEX_PORT_RANGE = constantCounter++;
	    public static final int ACTIVEX_EXCEPT     = constantCounter++;
	    public static final int JAVA               = constantCounter++;
	    public static final int JAVA_PORT_RANGE    = constantCounter++;
	    public static final int JAVA_EXCEPT        = constantCounter++;
	    public static final int URL                = constantCounter++;
	    public static final int URL_FILTER_ON_PORT = constantCounter++;
	    public static final int URL_PORT_RANGE     = constantCounter++;
	    public static final int URL_EXCEPT         = constantCounter++;
	    public static final int HTTPS                = constantCounter++;
	    public static final int HTTPS_FILTER_ON_PORT = constantCounter++;
	    public static final int HTTPS_PORT_RANGE     = constantCounter++;
	    public static final int HTTPS_EXCEPT         = constantCounter++;
	    public static final int FTP                  = constantCounter++;
	    public static final int FTP_FILTER_ON_PORT   = constantCounter++;
	    public static final int FTP_PORT_RANGE       = constantCounter++;
	    public static final int FTP_EXCEPT           = constantCounter++;
	
	    public static final int LOCAL_IP           = constantCounter++;
	    public static final int LOCAL_MASK         = constantCounter++;
	    public static final int FOREIGN_IP         = constantCounter++;
	    public static final int FOREIGN_MASK       = constantCounter++;
	
	    public static final int ALLOW              = constantCounter++;
	
	    public static final int PROXY_BLOCK        = constantCounter++;
	    public static final int LONGURL_TRUNCATE   = constantCounter++;
	    public static final int LONGURL_DENY        = constantCounter++;
	    public static final int CGI_TRUNCATE       = constantCounter++;
	    public static final int INTERACT_BLOCK       = constantCounter++;
	
	    public static final int ROOT               = constantCounter++;
	
	     /**
	      * Rules are defined before the handler registers itself under filter in the chain.
	      */
	     TreeHandler(HandlerChain registry) {
		this.registry = registry;
		defineRules();
		register();
	    }
	
	    private void register() {
		registry.addHandler("filter", this);
	    }
	
	    //==================================================================================
	    //
	    // Execution
	    //
	    //==================================================================================
	
	    public Object execute(TokenReader reader) {
	
	        FirewallConfig config = reader.getConfig();
	
	        int action = reader.getInt(1);
	
	        int srcPort = reader.getInt(2);
	        int dstPort = reader.getInt(3);
		int proto = reader.getInt(4);
		boolean localToForeign = reader.getInt(5) == 1;
	        int setting = reader.getInt(6);
	
		boolean cleanable = reader.getInt(7) == 1;
		boolean updateTables = reader.getInt(8) == 1;
	
		// Slots 0 to 3 carry local and foreign address and mask; both sides become unnamed
		// NetworkObjectNodes with a null owner before any route lookup.
		com.cisco.pdm.pdmdata.IpAddress localIp      = reader.getValue(0);
		SubnetMask localMask   = new SubnetMask(reader.getValue(1));
		com.cisco.pdm.pdmdata.IpAddress foreignIp    = reader.getValue(2);
		SubnetMask foreignMask = new SubnetMask(reader.getValue(3));
	
		NetworkObjectNode localSideNode   = new NetworkObjectNode("", null, localIp, localMask);
		NetworkObjectNode foreignSideNode = new NetworkObjectNode("", null, foreignIp, foreignMask);
	
	        // Only for an unmodified config are the addresses checked against routes first;
	        // otherwise execute goes straight to buildRule.
	        if (config.isUnmodified()){
	            Interface[] iFaces = config.copyInterfaces();
		    // The first interface in the copy is taken as the local side and the last as the
		    // foreign side; each address is looked up against the opposite one.
		    Interface localSideIf   = iFaces[0];
		    Interface foreignSideIf = iFaces[iFaces.length - 1];
	
		    // Hosts may exist on multiple interfaces. We'll go from
		    // the assumption that whichever we match first can be used.
	
		    NetworkObjectNode localSideRoute = config.findRouteMatching(localSideNode,
										foreignSideIf,
										true, true);
	
	
		    NetworkObjectNode foreignSideRoute = config.findRouteWithSecurity(foreignSideNode,
	                                                                    localSideIf,
									    true, true);
		    // When only one side resolves, the other lookup is retried against the interface that
		    // owns the found route, so the pair can still match on that interface.
		    if (localSideRoute != null && foreignSideRoute == null) {
			foreignSideRoute = config.findRouteWithSecurity(foreignSideNode,
	                                                      localSideRoute.getOwner(),
							      true, true);
		    }
		    else if (localSideRoute == null && foreignSideRoute != null) {
			localSideRoute = config.findRouteMatching(localSideNode,
								  foreignSideRoute.getOwner(),
								  true, true);
		    }
	
		    boolean unresolvedEntities = false;
	
		    String msg = "Cannot find host/network: ";
	
		    // An unresolved node is labelled with the input line and added to the config as a
		    // route node, and its address/mask is appended to the message.
		    if (localSideRoute == null) {
			localSideNode.setLabel(reader.getLine());
			config.addRouteNode(localSideNode);
	
			unresolvedEntities = true;
			msg = msg + localIp + "/" + localMask + " ";
		    }
	
		    if (foreignSideRoute == null) {
			foreignSideNode.setLabel(reader.getLine());
			config.addRouteNode(foreignSideNode);
	
			unresolvedEntities = true;
			msg = msg + foreignIp + "/" + foreignMask + " ";
		    }
	
		    // A non-null return is the message text, "Cannot find host/network: " followed by each
		    // unresolved ip/mask and a space, and no rule is built.
		    if (unresolvedEntities)
			return msg;
		}
	
		FilterRule rule = buildRule(config, action, localSideNode,
					    foreignSideNode, srcPort, dstPort, proto,
					    localToForeign, setting, cleanable, updateTables,
					    null, false, null);
	
		// When buildRule finds no routes, createRuleFull still builds the rule from the raw nodes
		// with null route arguments.
		if (rule == null) {
		    rule = FilterRuleList.createRuleFull(config, null, localSideNode, null,
							 foreignSideNode, action,
							 srcPort, dstPort, proto,
							 localToForeign, setting, cleanable,
							 updateTables, null, false, null,
							 true);
		}
	
		rule.nowOnPIXSaveState();
	
		return null;
	    }
	
	    /**
	     * Resolves the local node on the config's last active interface and the foreign node
	     * relative to the interface owning that local route; returns null if either lookup fails,
	     * otherwise creates the rule passing each route in both its route and node positions.
	     */
	    public static FilterRule buildRule(FirewallConfig config, int action,
					       NetworkObjectNode localSideNode,
					       NetworkObjectNode foreignSideNode,
					       int srcPort, int dstPort, int proto,
					       boolean localToForeign, int setting, boolean cleanable,
					       boolean updateTables, FilterRule removeRule,
					       boolean removeServiceOnly,
					       FilterRule customParent) {
	
		Interface localIf = config.getLastActiveInterface();
		NetworkObjectNode localSideRoute = config.findRouteMatching(localSideNode, localIf, true, true);
		if (localSideRoute == null) {
		    return null;
		}
	
		NetworkObjectNode foreignSideRoute = config.findRouteWithSecurity(foreignSideNode, localSideRoute.getOwner(), true, true);
		if (foreignSideRoute == null) {
		    return null;
		}
		else {
		    return FilterRuleList.createRuleFull(config, localSideRoute, localSideRoute, foreignSideRoute,
							 foreignSideRoute, action,
							 srcPort, dstPort, proto,
							 localToForeign, setting, cleanable,
							 updateTables, removeRule, removeServiceOnly, customParent, true);
		}
	    }
	
	    /**
	     * For each interface in copy order, finds the local side's routes there and applies an
	     * access entry from each to the foreign side, then marks the rule cleaned.
	     */
	    public static void applyRule(FilterRule rule) {
	
		FirewallConfig config = rule.getParentNode();
	
		NetworkObjectNode localSideDef   = (NetworkObjectNode) rule.getSrcRuleObj();
		NetworkObjectNode foreignSideDef = (NetworkObjectNode) rule.getDstRuleObj();
	
		ServiceSpec tcpSpec = rule.getService();
	
		Interface[] iFaces = config.copyInterfaces();
	
		for (int i = 0; i < iFaces.length; ++i) {
		    Interface iFace = iFaces[i];
	
		    // The loop breaks rather than skips, so a security level 0 interface ends the walk and
		    // no interface after it in the copy is visited.
		    if (iFace.getSecurityLevel() == 0) {
			break;
		    }
	
		    Vector locals = null;
	
		    // addRoute2 is tried first; when it returns null the interface's existing routes for
		    // the local node are used, and an interface with neither is skipped.
		    NetworkObjectNode localSideOnThisIf =
			iFace.addRoute2(localSideDef, false);
	
		    if (localSideOnThisIf == null) {
			locals = iFace.findRoutesFor(localSideDef);
			if (locals == null)
			    continue;
		    }
		    else {
			locals = new Vector();
			locals.addElement(localSideOnThisIf);
		    }
	
		    for (int j = 0; j < locals.size(); ++j) {
			NetworkObjectNode localIpToPermitOnThisIf =
							     (NetworkObjectNode) locals.elementAt(j);
	
			// The source service is ServiceSpec.ANY and the destination service is the rule's own
			// service.
			AccessListCommand.applyToInterfaces(config, rule, iFace, localIpToPermitOnThisIf,
							     foreignSideDef, ServiceSpec.ANY, tcpSpec,
							     true, false);
		    }
		}
	
		rule.markCleaned();
	    }
	
	    //==================================================================================
	    //
	    // Rule definitions.
	    //
	    //==================================================================================
	
	    public void defineRules() {
	        // Mirrors the outer grammar node for node, but the protocol keywords store small
	        // action codes in slot 1 (ActiveX 0, url 1, java 2, https 3, ftp 4) instead of bit
	        // values, and execute reads slot 1 as the action.
	        initRootNode(ROOT);
	        addRangeHelpNode(INTERACT_BLOCK, ROOT, ROOT, 8, 1, "interact-block", "");
	        addRangeHelpNode(CGI_TRUNCATE, INTERACT_BLOCK, INTERACT_BLOCK, 7, 1, "cgi-truncate", "");
	        addRangeHelpNode(LONGURL_DENY, CGI_TRUNCATE, CGI_TRUNCATE, 6, 2, "longurl-deny", "");
	        addRangeHelpNode(LONGURL_TRUNCATE, CGI_TRUNCATE, LONGURL_DENY, 6, 1, "longurl-truncate", "");
	        addRangeHelpNode(PROXY_BLOCK, LONGURL_TRUNCATE, LONGURL_TRUNCATE, 5, 1, "proxy-block", "");
	
		addRangeHelpNode(ALLOW, PROXY_BLOCK, PROXY_BLOCK, 4, 1, "allow", "let go if server is unavailable");
	
		addIntNode(FOREIGN_MASK, ALLOW, -1, 3, "mask");
		addLongNode(FOREIGN_IP, FOREIGN_MASK, -1, 2, "foreign ip");
	
		addIntNode(LOCAL_MASK, FOREIGN_IP, -1, 1, "mask");
		addLongNode(LOCAL_IP, LOCAL_MASK, -1, 0, "local ip");
	
		// Per-protocol filter nodes, each with its port range and except node
	
		addRangeHelpNode(FTP_EXCEPT, LOCAL_IP, -1, 2, -1, "except", "create an exception");
		addByteNode(FTP_PORT_RANGE, LOCAL_IP, FTP_EXCEPT, 2, "port range");
		addIfValueNode(FTP_FILTER_ON_PORT, LOCAL_IP, FTP_PORT_RANGE, 2, 2, "filter ftp on port");
		addRangeHelpNode(FTP, FTP_FILTER_ON_PORT, -1, 1, 4, "ftp", "filter ftp");
	
		addRangeHelpNode(HTTPS_EXCEPT, LOCAL_IP, -1, 2, -1, "except", "create an exception");
		addByteNode(HTTPS_PORT_RANGE, LOCAL_IP, HTTPS_EXCEPT, 2, "port range");
		addIfValueNode(HTTPS_FILTER_ON_PORT, LOCAL_IP, HTTPS_PORT_RANGE, 2, 2, "filter https on port");
		addRangeHelpNode(HTTPS, HTTPS_FILTER_ON_PORT, FTP, 1, 3, "https", "filter https");
	
		addRangeHelpNode(URL_EXCEPT, LOCAL_IP, -1, 2, -1, "except", "create an exception");
		addByteNode(URL_PORT_RANGE, LOCAL_IP, URL_EXCEPT, 2, "port range");
		addIfValueNode(URL_FILTER_ON_PORT, LOCAL_IP, URL_PORT_RANGE, 2, 2, "filter url on port");
		addRangeHelpNode(URL, URL_FILTER_ON_PORT, HTTPS, 1, 1, "url", "filter http URLs");
	
		addRangeHelpNode(JAVA_EXCEPT, LOCAL_IP, -1, 2, -1, "except", "create an exception");
		addByteNode(JAVA_PORT_RANGE, LOCAL_IP, JAVA_EXCEPT, 2, "port range");
		addRangeHelpNode(JAVA, JAVA_PORT_RANGE, URL, 1, 2, "java", "block Java applet");
	
		addRangeHelpNode(ACTIVEX_EXCEPT, LOCAL_IP, -1, 2, -1, "except", "create an exception");
		addByteNode(ACTIVEX_PORT_RANGE, LOCAL_IP, ACTIVEX_EXCEPT, 2, "port range");
		addRangeHelpNode(ACTIVEX, ACTIVEX_PORT_RANGE, JAVA, 1, 0, "ActiveX",
				 "block ActiveX, Java applets and other HTML <object>");
	
	        addHelpNode(FILTER, ACTIVEX, -1, "filter", "enable URL filtering or HTML object filtering");
	    }
	}
}
