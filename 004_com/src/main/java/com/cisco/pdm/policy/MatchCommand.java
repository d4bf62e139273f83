/*
 * Parses the 'match' forms inside a class map and stores the result on the ClassMap that the
 * parent ClassMapCommand returns. Each keyword node except none writes an action code into int
 * slot argIndex (0), and execute switches on that code, reading the keyword's words from string
 * slots 0 to 3. Access-list names are resolved through the FirewallConfig, port specs through
 * ServiceNameTables, and dscp or precedence words through ClassMap's value lookups. The raw line
 * is recorded on the ClassMap before the switch.
 */
package com.cisco.pdm.policy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.ServiceNameTables;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.policy.ClassMap;

import java.util.StringTokenizer;
import java.util.Vector;

public class MatchCommand extends CommandTree
{
    static int idCounter = 0;

    public static final int MATCH             = idCounter++;
    public static final int NONE              = idCounter++;
    public static final int ACCESS_LIST       = idCounter++;
    public static final int ACCESS_LIST_ROOT       = idCounter++;
    public static final int DEFAULT_INSPECTION = idCounter++;
    public static final int ANY               = idCounter++;
    public static final int DSCP              = idCounter++;
    public static final int DSCP_DEFAULT      = idCounter++;
    public static final int FLOW              = idCounter++;
    public static final int FLOW_ROOT         = idCounter++;
    public static final int PORT_ROOT         = idCounter++;
    public static final int PORT              = idCounter++;
    public static final int PORT_ROOT_TWO     = idCounter++;
    public static final int PORT_LEVEL_ONE    = idCounter++;
    public static final int PORT_LEVEL_TWO    = idCounter++;
    public static final int PRECEDENCE_ROOT   = idCounter++;
    public static final int PRECEDENCE_ARG   = idCounter++;
    public static final int PRECEDENCE        = idCounter++;
    public static final int PRECEDENCE_DEFAULT = idCounter++;

    public static final int RTP               = idCounter++;
    public static final int RTP_ROOT          = idCounter++;
    public static final int TUNNEL_GROUP_ROOT = idCounter++;
    public static final int TUNNEL_GROUP    = idCounter++;
    public static final int MATCH_ROOT = idCounter++;
    public static final int MATCH_SYNTAX_ROOT = idCounter;

    private ClassMapCommand handler;

    /**
     * argIndex is the int slot that each keyword node fills with one of the ACTION_ codes below;
     * execute reads that slot to choose its case.
     */
    private static int argIndex = 0;
    private static final int ACTION_SET_CLASS = 0;
    private static final int ACTION_ENABLE_A = 1;
    private static final int ACTION_ENABLE_B = 2;
    private static final int ACTION_ADDRESS = 3;
    private static final int ACTION_REVERSE = 4;
    private static final int ACTION_PROTOCOL_ENTRY = 5;
    private static final int ACTION_DESTINATION = 6;
    private static final int ACTION_PORT_RANGE = 7;
    private static final int ACTION_NAME = 8;

    public MatchCommand(ClassMapCommand handler)
    {
	this.handler = handler;
	defineSyntax();
	registerKeyword();
    }

    private void registerKeyword()
    {
	handler.addEntry("match", this);
    }

    public Object execute(TokenReader tokens)
    {
	FirewallConfig vpnConfig = tokens.getConfig();
	ClassMap map = handler.getClassMap();
	map.addExtraCommand(tokens.getLine());

	switch (tokens.getInt(argIndex)) {
	    case (ACTION_SET_CLASS) :
		{
		    // This number is passed unchanged to addGlobalPoolNoPrefix when the named list does
		    // not exist yet.
		    int portSelection = 16384;
		    String aclName = tokens.getString(0);
		    // match access list name
		    AccessControlList acl = vpnConfig.getGlobalPoolByName(aclName);

		    // An unknown access-list name creates a new entry, which is marked deployed and has
		    // its saved name set to its own name.
		    if (acl == null) {
			acl = vpnConfig.addGlobalPoolNoPrefix(aclName, portSelection);
			acl.markDeployed();
			acl.setSavedName(acl.getName());
		    }
		    map.setAccessList(acl);
		    break;
		}
	    case (ACTION_ENABLE_A) :
		map.setDefaultInspection(true);
		break;

	    case (ACTION_ENABLE_B) :
		map.setMatchAny(true);
		break;

	    case (ACTION_ADDRESS) :
		{
		    String dscpList = tokens.getString(0);
		    // ACTION_ADDRESS is the code the dscp node stores, so this list is parsed as DSCP
		    // values.
		    Vector vs = parseIdList(dscpList, true);
		    map.setDscpValues(vs);
		    break;
		}
            case (ACTION_REVERSE) :
		map.setFlowIpDestination(true);
		break;

	    case (ACTION_PROTOCOL_ENTRY) :
		{
		    String protocol = tokens.getString(0);
		    String rule = tokens.getString(1);
		    String port = tokens.getString(2);
		    String port1 = tokens.getString(3);
		    ServiceSpec portEntry = null;

		    // Decode service names to port numbers.
		    int protocol_type = 0;
		    // Any protocol other than tcp or udp leaves protocol_type at 0 for the service-name
		    // lookup.
		    if (protocol.toUpperCase().equals("TCP")) {
			protocol_type = ServiceSpec.TCP_ANY.getPriority();
		    } else if (protocol.toUpperCase().equals("UDP")) {
			protocol_type = ServiceSpec.UDP_ANY.getPriority();
		    }
		    int portNumber = parseOrLookup(protocol_type, port);
		    int port1Number = parseOrLookup(protocol_type, port1);
		    // For 'match port tcp eq www', portNumber comes from the service table and port1Number
		    // is not used; for 'range 1000 2000' both numbers are used. A rule other than eq or
		    // range leaves portEntry null, and setPortMatch receives that null.
		    if (rule.toUpperCase().equals("EQ")) {
			portEntry = new ServiceSpec(protocol_type, 1, portNumber);
		    } else if (rule.toUpperCase().equals("RANGE")) {
			portEntry = new ServiceSpec(protocol_type, 5, portNumber, port1Number);
		    }
		    map.setPortMatch(portEntry);
		    break;
		}
            case (ACTION_DESTINATION) :
		{
		    String precedenceList = tokens.getString(0);
		    // ACTION_DESTINATION is the code the precedence node stores, so this list is parsed as
		    // precedence values.
		    Vector vs = parseIdList(precedenceList, false);
		    map.setPrecedences(vs);
		    break;
		}
	    case (ACTION_PORT_RANGE) :
		// 'match rtp a b' parses both words as integers; a non-numeric word throws
		// NumberFormatException.
		map.setRtp(Integer.parseInt(tokens.getString(0)),
				Integer.parseInt(tokens.getString(1)));
		break;
        case (ACTION_NAME) :
        map.setTunnelGroup(tokens.getString(0));
        break;
	default :

	}
	return null;
    }

    /**
     * Parses the word as a port number, so '80' gives 80. If parsing throws for any reason,
     * including a null word, the word is looked up as a service name for the protocol type
     * instead.
     */
    private int parseOrLookup(int protocol_type, String service)
    {
	int val = -1;
	try {
	    val = Integer.parseInt(service);
	} catch (Exception ex) {
	    //Must be a service name
	    val = ServiceNameTables.getPortNumberForProtocol(protocol_type, service);
	}
	return val;
    }

    /**
     * Splits the list on whitespace and converts each word to an Integer: numeric words are used
     * as they are, and other words go through ClassMap.dscpValueOf when dscp is true or
     * precedenceValueOf otherwise. For example, 'af11 46' in dscp mode gives [dscpValueOf("af11"),
     * 46], and an empty list gives an empty Vector.
     */
    private Vector parseIdList(String dscpList, boolean dscp)
    {
	Vector vs = new Vector();
	StringTokenizer st = new StringTokenizer(dscpList);
	Object o = null;

	while (st.hasMoreElements()) {
	    String s = (String)st.nextElement();

	    try {
		Integer.parseInt(s);
		o = new Integer(s);
	    } catch (NumberFormatException e) {
		//Must be a text entry
		if (dscp) {
		    o = new Integer(ClassMap.dscpValueOf(s));
		} else {
		    o = new Integer(ClassMap.precedenceValueOf(s));
		}
	    }
	    vs.addElement(o);
	}
	return vs;
    }

    private void defineSyntax()
    {
	// Each form is declared from its end backwards; each call names its own id, the node that
	// follows it and, third, the node offered as its alternative. This links the keywords in one
	// chain: none, access-list, default-inspection-traffic, any, dscp, flow, port, precedence,
	// rtp, tunnel-group.
	initRootNode(MATCH_SYNTAX_ROOT);

	addElseNode(MATCH_ROOT, MATCH_SYNTAX_ROOT, -1,
		    ACTION_SET_CLASS, "");
	addRangeHelpNode(TUNNEL_GROUP, MATCH_ROOT, MATCH_SYNTAX_ROOT,
			 argIndex, ACTION_NAME, "tunnel-group", "");
	addElseNode(TUNNEL_GROUP_ROOT, MATCH_SYNTAX_ROOT, -1,
		    1, "");

	// rtp port range
	addElseNode(RTP_ROOT, TUNNEL_GROUP_ROOT, -1, 0, "");
	addRangeHelpNode(RTP, RTP_ROOT, TUNNEL_GROUP, argIndex, ACTION_PORT_RANGE,
			 "rtp", "");

	// 'precedence' matching syntax
	addIfHelpNode(PRECEDENCE_DEFAULT, MATCH_SYNTAX_ROOT, -1,
		      0, "", 2000, "");
	addRangeHelpNode(PRECEDENCE, PRECEDENCE_DEFAULT, RTP,
			 argIndex, ACTION_DESTINATION, "precedence", "");
	addElseNode(PRECEDENCE_ARG, PRECEDENCE_ROOT, -1, 3, "");
	// The null node makes the fourth port word optional: 'port tcp eq 80' stops after slot 2,
	// while 'port tcp range 1000 2000' also fills slot 3.
	addNullNode(PRECEDENCE_ROOT, MATCH_SYNTAX_ROOT, PRECEDENCE_ARG);

	// 'port' matching syntax
	addElseNode(PORT_LEVEL_TWO, PRECEDENCE_ROOT, -1, 2, "");
	addElseNode(PORT_LEVEL_ONE, PORT_LEVEL_TWO, -1, 1, "");
	addElseNode(PORT_ROOT_TWO, PORT_LEVEL_ONE, -1, 0, "");
	addRangeHelpNode(PORT, PORT_ROOT_TWO, PRECEDENCE, argIndex, ACTION_PROTOCOL_ENTRY,
			 "port", "");
	addElseNode(PORT_ROOT, MATCH_SYNTAX_ROOT, -1, 1, "");

	addElseNode(FLOW_ROOT, PORT_ROOT, -1, ACTION_SET_CLASS, "");
	addRangeHelpNode(FLOW, FLOW_ROOT, PORT,
			 argIndex, ACTION_REVERSE, "flow", "");

	// 'dscp' matching syntax
	addIfHelpNode(DSCP_DEFAULT, MATCH_SYNTAX_ROOT, -1,
		      ACTION_SET_CLASS, "", 2000, "");
	addRangeHelpNode(DSCP, DSCP_DEFAULT, FLOW,
			 argIndex, ACTION_ADDRESS, "dscp", "");

	// 'any' keyword
	addRangeHelpNode(ANY, MATCH_SYNTAX_ROOT, DSCP,
			 argIndex, ACTION_ENABLE_B, "any", "");

	// Default inspection
	addRangeHelpNode(DEFAULT_INSPECTION, MATCH_SYNTAX_ROOT, ANY, argIndex,
			 ACTION_ENABLE_A, "default-inspection-traffic", "");

	// Access list
	addElseNode(ACCESS_LIST_ROOT, MATCH_SYNTAX_ROOT, -1,
		    ACTION_SET_CLASS, "");
	addRangeHelpNode(ACCESS_LIST, ACCESS_LIST_ROOT, DEFAULT_INSPECTION, argIndex, ACTION_SET_CLASS, "access-list", "");

	addHelpNode(NONE, MATCH_SYNTAX_ROOT, ACCESS_LIST, "none", "");
	addHelpNode(MATCH, NONE, -1, "match", "");
    }
}
