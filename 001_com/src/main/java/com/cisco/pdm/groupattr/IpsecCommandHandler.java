/*
 * Applies IPsec-related attribute commands to the session attributes of the group policy currently
 * selected through the GroupPolicyHandler. One instance registers under six command words. The
 * matched keyword puts a selector into int slot 1, and execute dispatches on it to toggle
 * re-xauth, pfs, ip-comp or ipsec-udp, store a UDP port, or edit the client access rule table.
 * Rule text is captured whole into string slot 4 and split by parseRule, whose array length tells
 * execute whether to clear the table, add one rule or report failure.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRule;
import com.cisco.pdm.pdmdata.grouppolicy.IpsecAttributes;

import java.text.MessageFormat;

public class IpsecCommandHandler extends StateMachine
{
    private GroupPolicyHandler controller;
    private static final int CMD_RE_XAUTH = 0;
    private static final int CMD_PFS = 1;
    private static final int CMD_IP_COMP = 2;
    private static final int CMD_IPSEC_UDP = 3;
    private static final int CMD_IPSEC_UDP_PORT = 4;
    private static final int CMD_CLIENT_ACCESS_RULE = 5;

    private static final int ALT_CMD_PFS = 1;
    private static final int ALT_CMD_IP_COMP = 2;
    private static final int ALT_CMD_IPSEC_UDP = 3;
    private static final int ALT_CMD_IPSEC_UDP_PORT = 4;
    private static final int ALT_CMD_CLIENT_ACCESS_RULE = 5;

    /**
     * Text order numbers the nodes from 0 (RE_XAUTH_NODE) to 12 (CLIENT_ACCESS_RULE_NODE), and
     * ROOT_NODE also increments, taking 13.
     */
    private static int NODE_COUNTER = 0;
    private static final int RE_XAUTH_NODE = NODE_COUNTER ++;
    private static final int RE_XAUTH_ENABLE_NODE = NODE_COUNTER++;
    private static final int EXTENDED_NODE = NODE_COUNTER++;
    private static final int PFS_NODE = NODE_COUNTER ++;
    private static final int PFS_ENABLE_NODE = NODE_COUNTER ++;
    private static final int IP_COMP_NODE = NODE_COUNTER ++;
    private static final int IP_COMP_ENABLE_NODE = NODE_COUNTER ++;
    private static final int IPSEC_UDP_NODE = NODE_COUNTER ++;
    private static final int IPSEC_UDP_ENABLE_NODE = NODE_COUNTER ++;
    private static final int IPSEC_UDP_PORT_NODE = NODE_COUNTER ++;
    private static final int PORT_NUMBER_NODE = NODE_COUNTER ++;
    private static final int CLIENT_ACCESS_RULE_PARENT_NODE = NODE_COUNTER ++;
    private static final int CLIENT_ACCESS_RULE_NODE = NODE_COUNTER ++;
    private static final int ROOT_NODE = NODE_COUNTER ++;

    public IpsecCommandHandler(GroupPolicyHandler controller)
    {
	this.controller = controller;
	this.buildTree();
	this.registerCommands();
    }

    private void registerCommands()
    {
	String [] commands = {
	    "re-xauth",
	    "pfs",
	    "ip-comp",
	    "ipsec-udp",
	    "ipsec-udp-port",
	    "client-access-rule"
	};

	for (int i = 0; i < commands.length; i++)
	{
	    this.controller.registerHandler(commands[i], this);
	}
    }

    @Override
    public Object execute(CommandArgs command)
    {
	IpsecAttributes tmp = this.controller.getConfig().getSessionAttributes();
	// The toggle cases all take this value from string slot 3, where any word but enable, in any
	// case, counts as disable.
	boolean enable = "enable".equalsIgnoreCase(command.getString(3));

	switch (command.getInt(1))
	{
	case CMD_RE_XAUTH:
	{
	    // ReXauth.setEnabled(flag) turns re-xauth on and sets its extended flag; disabling sets
	    // the boolean off and keeps the previous extended flag. Slot 5 is filled only when the
	    // optional extended word follows, and it is matched case-sensitively.
	    if (enable)
	    {
		tmp.getReXauth().setEnabled(
		    "extended".equals(command.getString(5)));
	    }
	    else
	    {
		tmp.getReXauth().setBoolean(false);
	    }
	    break;
	}
	case CMD_PFS:
	{
	    tmp.getPfs().setBoolean(enable);
	    break;
	}
	case CMD_IP_COMP:
	{
	    tmp.getIpComp().setBoolean(enable);
	    break;
	}
	case CMD_IPSEC_UDP:
	{
	    tmp.getIpsecUdp().setBoolean(enable);
	    break;
	}
	case CMD_IPSEC_UDP_PORT:
	{
	    // Int slot 2 comes from the port node, which is given the bounds 0 and Integer.MAX_VALUE.
	    tmp.getIpsecUdpPort().setInt(command.getInt(2));
	    break;
	}
	case CMD_CLIENT_ACCESS_RULE:
	{
	    // The word none returns the one-element marker and clears every rule; any other text
	    // the pattern rejects returns an empty array and reports failure.
	    Object [] tokens = parseRule(command.getString(4));
	    if (tokens.length == 1)
	    {
		tmp.getTunnelSettings().initRuleTable(); // a new empty (not inherited) rule table
	    }
	    else if (tokens.length == 4)
	    {
		// MessageFormat parses {0,number} into a Number, and an integer such as 10 comes back as a
		// Long, which is narrowed to int here.
		int rulePriority = ((Long) tokens[0]).intValue();
		// Any action word other than permit, in any case, makes a deny rule.
		boolean permit =
		    "permit".equalsIgnoreCase((String) tokens[1]);
		// A quoted field such as "a b" becomes a b; an unquoted one passes through as parsed.
		String hostname = trimQuotes((String) tokens[2]);
		String hostMask = trimQuotes((String) tokens[3]);
		ClientAccessRule rule = new ClientAccessRule(rulePriority,
							     permit,
							     hostname,
							     hostMask);
		tmp.getTunnelSettings().addRule(rule);
	    }
	    else
	    {
		return "fails to parse client-access-rule";
	    }
	    break;
	}
	default:
	    // An unknown selector changes nothing and returns null.
	    break;
	}

	return null;
    }

    public void buildTree()
    {
	// Built leaf-first. Each enable node fills string slot 3, and each keyword records its
	// selector, 0 to 5, in int slot 1. The third argument chains the keywords from re-xauth
	// through pfs, ip-comp, ipsec-udp and ipsec-udp-port to the client-access-rule capture.
	this.resetToEmpty(this.ROOT_NODE);
	// Records selector 5 in int slot 1; the capture under it fills string slot 4, the text that
	// parseRule receives.
	this.addOptional(this.CLIENT_ACCESS_RULE_PARENT_NODE,
			 this.ROOT_NODE,
			 1,
			 this.ALT_CMD_CLIENT_ACCESS_RULE);

	this.addCapture(this.CLIENT_ACCESS_RULE_NODE,
			this.CLIENT_ACCESS_RULE_PARENT_NODE,
			-1,
			"client-access-rule",
			4, 
			500,
			"");

	this.addRange(this.PORT_NUMBER_NODE,
		      this.ROOT_NODE,
		      -1,
		      2,
		      0,
		      Integer.MAX_VALUE,
		      "port number");

	this.addLiteralRange(this.IPSEC_UDP_PORT_NODE,
			     this.PORT_NUMBER_NODE,
			     this.CLIENT_ACCESS_RULE_NODE,
			     1,
			     CMD_IPSEC_UDP_PORT,
			     "ipsec-udp-port",
			     "udp port to use");

	this.addNot(this.IPSEC_UDP_ENABLE_NODE,
		    this.ROOT_NODE,
		    -1,
		    3,
		    "enable or disable");

	this.addLiteralRange(this.IPSEC_UDP_NODE,
			     this.IPSEC_UDP_ENABLE_NODE,
			     this.IPSEC_UDP_PORT_NODE,
			     1,
			     CMD_IPSEC_UDP,
			     "ipsec-udp",
			     "IPSec over UDP");

	this.addNot(this.IP_COMP_ENABLE_NODE,
		    this.ROOT_NODE,
		    -1,
		    3,
		    "enable or disable");

	this.addLiteralRange(this.IP_COMP_NODE,
			     this.IP_COMP_ENABLE_NODE,
			     this.IPSEC_UDP_NODE,
			     1,
			     CMD_IP_COMP,
			     "ip-comp",
			     "IP compression");

	this.addNot(this.PFS_ENABLE_NODE,
		    this.ROOT_NODE,
		    -1,
		    3,
		    "enable or disable");

	this.addLiteralRange(this.PFS_NODE,
			     this.PFS_ENABLE_NODE,
			     this.IP_COMP_NODE,
			     ALT_CMD_PFS,
			     CMD_PFS,
			     "pfs",
			     "perfect forward secerecy");

	// Fills string slot 5, which the re-xauth case reads, and gives the root as both of its links.
	this.addNot(this.EXTENDED_NODE,
		    this.ROOT_NODE,
		    this.ROOT_NODE,
		    5,
		    "extended");


	this.addNot(this.RE_XAUTH_ENABLE_NODE,
		    this.EXTENDED_NODE,
		    -1,
		    3,
		    "enable or disable");

	// Int slot 1 (CMD_PFS used as a number) gets selector 0, CMD_RE_XAUTH.
	this.addLiteralRange(this.RE_XAUTH_NODE,
			     this.RE_XAUTH_ENABLE_NODE,
			     this.PFS_NODE,
			     CMD_PFS,
			     CMD_RE_XAUTH,
			     "re-xauth",
			     "re-key IKE on reauthentication");
    }
    
    /**
     * Splits "N action type T version V" into four values. For example, 10 deny type "a b" version
     * 2 gives {10L, "deny", "\"a b\"", "2"}. For the word none it returns {"none"} instead, and on
     * any other parse failure an empty array, so the caller tells the cases apart by length.
     */
    private static Object [] parseRule(String command)
    {
	MessageFormat form =
	    new MessageFormat("{0,number} {1} type {2} version {3}");
	// MessageFormat.parse throws a ParseException when the text does not fit the pattern, so every
	// non-matching input, including none and null, reaches the catch.
	Object [] retval = null;
	try
	{
	    // A match yields four elements, one for each argument index from 0 to 3.
	    retval = form.parse(command);
	}
	catch (Exception e)
	{
	    String [] none = new String[1];
	    none[0] = "none";
	    // Only the word none, ignoring case and surrounding whitespace, gives the one-element
	    // marker.
	    retval = (command != null && "none".equalsIgnoreCase(command.trim()))
		? none : new Object[0];
	}
	return retval;
    }

    private static String trimQuotes(String value)
    {
	if (value == null)
	{
	    return value;
	}

	String retval = value;
	// Only a value that starts with a quote is changed: every quote in it becomes a space and the
	// ends are trimmed, so an inner quote also turns into a space.
	if (value.indexOf('"') == 0)
	{
	    retval = value.replace('"', ' ').trim();
	}

	return retval;
    }
}
