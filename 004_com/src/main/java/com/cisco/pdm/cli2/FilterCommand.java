/*
 * Turns a parsed "filter" command line into a FilterRule on the firewall configuration. The
 * constructor builds the token tree in defineRules and only then registers the handler under
 * "filter", so the tree is complete before any line can reach execute. execute reads the slot
 * values, wraps the local and foreign address/mask pairs in NetworkObjectNodes and resolves them
 * against interface routes. It then creates the rule through buildRule, falling back to
 * FilterRuleList.createRuleFull with unresolved nodes. applyRule walks the interfaces and hands
 * each local route to AccessListCommand.checkHostReachable.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FilterRule;
import com.cisco.pdm.pdmdata.FilterRuleList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.util.Vector;

public class FilterCommand extends CommandTree{
    private HandlerChain registry;

    /**
     * Static initializers run in textual order, so the counter gives FILTER 0 through
     * INTERACT_BLOCK 28 and ROOT 29. Reordering or inserting a constant renumbers every node id
     * after it.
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
     * defineRules must run before register so that the handler chain never sees a half-built tree.
     */
    public FilterCommand(HandlerChain registry) {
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

        // The integer slots are filled by the keyword nodes in defineRules. For example, every
        // protocol keyword writes slot 1, with ActiveX passing 0, url 1, java 2, https 3 and ftp
        // 4.
        int action = reader.getInt(1);

        int srcPort = reader.getInt(2);
        int dstPort = reader.getInt(3);
	int proto = reader.getInt(4);
	boolean localToForeign = reader.getInt(5) == 1;
        int setting = reader.getInt(6);

	boolean cleanable = reader.getInt(7) == 1;
	boolean updateTables = reader.getInt(8) == 1;

	// Value slots 0 to 3 match the slots given to the local ip, local mask, foreign ip and foreign
	// mask nodes in defineRules.
	IpAddress localIp      = reader.getValue(0);
	SubnetMask localMask   = new SubnetMask(reader.getValue(1));
	IpAddress foreignIp    = reader.getValue(2);
	SubnetMask foreignMask = new SubnetMask(reader.getValue(3));

	// Empty label and null owner: these nodes serve as lookup keys and only get a label if they
	// end up recorded as unresolved.
	NetworkObjectNode localSideNode   = new NetworkObjectNode("", null, localIp, localMask);
	NetworkObjectNode foreignSideNode = new NetworkObjectNode("", null, foreignIp, foreignMask);

        // Routes are checked up front only while the configuration is unmodified. Otherwise
        // control goes straight to buildRule and its fallback.
        if (config.isUnmodified()){
            Interface[] iFaces = config.copyInterfaces();
	    // The first and last entries of the interface copy serve as the starting points for the
	    // two initial lookups.
	    Interface localSideIf   = iFaces[0];
	    Interface foreignSideIf = iFaces[iFaces.length - 1];

	    // Hosts may exist on multiple interfaces. We'll go from
	    // the assumption that whichever we match first can be used.

	    NetworkObjectNode localSideRoute = config.findRouteMatching(localSideNode,
									foreignSideIf,
									true, true);


	    NetworkObjectNode foreignSideRoute = config.findRouteTo(foreignSideNode,
                                                                    localSideIf,
								    true, true);
	    // If exactly one side resolved, the other side is retried from the interface that owns the
	    // resolved route. When both or neither resolved, no retry is made.
	    if (localSideRoute != null && foreignSideRoute == null) {
		foreignSideRoute = config.findRouteTo(foreignSideNode,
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

	    // Each unresolved side is labelled with the raw command line, recorded on the config and
	    // appended to msg. With both sides missing, the message lists the local pair first, then
	    // the foreign pair.
	    if (localSideRoute == null) {
		localSideNode.setLabel(reader.getLine());
		config.addUnresolvedNode(localSideNode);

		unresolvedEntities = true;
		msg = msg + localIp + "/" + localMask + " ";
	    }

	    if (foreignSideRoute == null) {
		foreignSideNode.setLabel(reader.getLine());
		config.addUnresolvedNode(foreignSideNode);

		unresolvedEntities = true;
		msg = msg + foreignIp + "/" + foreignMask + " ";
	    }

	    // A non-null String return reports the failure to the caller, and no rule is created in
	    // that case.
	    if (unresolvedEntities)
		return msg;
	}

	// buildRule resolves again from the last active interface and returns null if either side has
	// no route.
	FilterRule rule = buildRule(config, action, localSideNode,
				    foreignSideNode, srcPort, dstPort, proto,
				    localToForeign, setting, cleanable, updateTables,
				    null, false, null);

	// The fallback passes null for the local route and the unresolved nodes, so a rule is still
	// created when routing fails.
	if (rule == null) {
	    rule = FilterRuleList.createRuleFull(config, null, localSideNode, null,
						 foreignSideNode, action,
						 srcPort, dstPort, proto,
						 localToForeign, setting, cleanable,
						 updateTables, null, false, null,
						 true);
	}

	// Reached with a rule from either path; a null return signals success.
	rule.nowOnPIXSaveState();

	return null;
    }

    /**
     * Resolves the local node from config.getLastActiveInterface(), then the foreign node from the
     * interface that owns the local route. The foreign lookup therefore depends on the local
     * result, and a null from either ends the method with null so callers can fall back. Each
     * resolved route is passed as both the node and the route to createRuleFull. removeRule,
     * removeServiceOnly and customParent are passed through unchanged.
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

	NetworkObjectNode foreignSideRoute = config.findRouteTo(foreignSideNode, localSideRoute.getOwner(), true, true);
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
     * Visits interfaces in copy order and stops at the first one with security level 0, so any
     * interfaces after it are never visited. For each visited interface, it collects the local
     * routes and checks that each one can reach the foreign side with the rule's service. The rule
     * is marked cleaned after the loop, even when no interface produced a route.
     */
    public static void applyRule(FilterRule rule) {

	FirewallConfig config = rule.getFirewallConfig();

	// Both rule objects must be NetworkObjectNodes; any other type fails the cast with
	// ClassCastException.
	NetworkObjectNode localSideDef   = (NetworkObjectNode) rule.getSrcRuleObj();
	NetworkObjectNode foreignSideDef = (NetworkObjectNode) rule.getDstRuleObj();

	ServiceSpec tcpSpec = rule.getService();

	Interface[] iFaces = config.copyInterfaces();

	for (int i = 0; i < iFaces.length; ++i) {
	    Interface iFace = iFaces[i];

	    if (iFace.getSecurityLevel() == 0) {
		break;
	    }

	    Vector locals = null;

	    NetworkObjectNode localSideOnThisIf =
		iFace.addRoute2(localSideDef, false);

	    // When addRoute2 gives no node, the interface's existing routes for the local definition
	    // are used instead. If there are none, the interface is skipped.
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

		// The source service is always ServiceSpec.ANY; only the destination side carries the
		// rule's service.
		AccessListCommand.checkHostReachable(config, rule, iFace, localIpToPermitOnThisIf,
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
        // The tree is declared from the trailing options back to the "filter" keyword, so every
        // node id a call refers to has already been defined (ROOT through initRootNode).
        initRootNode(ROOT);
        addRangeHelpNode(INTERACT_BLOCK, ROOT, ROOT, 8, 1, "interact-block", "");
        addRangeHelpNode(CGI_TRUNCATE, INTERACT_BLOCK, INTERACT_BLOCK, 7, 1, "cgi-truncate", "");
        addRangeHelpNode(LONGURL_DENY, CGI_TRUNCATE, CGI_TRUNCATE, 6, 2, "longurl-deny", "");
        // longurl-truncate and longurl-deny share slot 6 with values 1 and 2, so the stored value
        // tells which of the two was given.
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
	// Unlike url, https and ftp, java and ActiveX have no "filter on port" node and lead straight
	// to the port range node.
	addRangeHelpNode(JAVA, JAVA_PORT_RANGE, URL, 1, 2, "java", "block Java applet");

	addRangeHelpNode(ACTIVEX_EXCEPT, LOCAL_IP, -1, 2, -1, "except", "create an exception");
	addByteNode(ACTIVEX_PORT_RANGE, LOCAL_IP, ACTIVEX_EXCEPT, 2, "port range");
	addRangeHelpNode(ACTIVEX, ACTIVEX_PORT_RANGE, JAVA, 1, 0, "ActiveX",
			 "block ActiveX, Java applets and other HTML <object>");

        addHelpNode(FILTER, ACTIVEX, -1, "filter", "enable URL filtering or HTML object filtering");
    }
}
