/*
 * Parses IPv6 "icmp" access rules under an IPv6 parent mode and records each as an entry in the
 * ICMP unreachable rate-limit settings. buildSyntax chains token states from the interface name
 * back to the leading keyword, and each state writes into numbered slots. execute reads those
 * slots to choose the rule type, the optional ICMP type, the address and the mask.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IcmpMessage;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Icmp6AccessRuleCommand extends StateMachine 
{
	// Tokens
	private static int token_counter = 0;
	/**
	 * Token ids run 0 to 10 in declaration order, with root last.
	 */
	private static final int token_icmp = token_counter++;
	private static final int token_permit = token_counter++;
	private static final int token_deny = token_counter++;
	private static final int token_any = token_counter++;
	private static final int token_host = token_counter++;
	private static final int token_global_address = token_counter++;
	private static final int token_link_local_address = token_counter++;
	private static final int token_icmp_message = token_counter++;
	private static final int token_identifier = token_counter++;
	private static final int token_interface_name = token_counter++;
	private static final int token_root = token_counter++;

	// Token fields
	private static final int holder_1 = 1;
	private static final int holder_2 = 2;
	private static final int holder_3 = 3;
	private static final int holder_0 = 0;
	private static final int field_mask = 1;
	private static final int field_interface = 0;

	// Token field values
	private static final int value_deny = 0;
	private static final int value_permit = 1;
	private static final int value_any = 1;
	private static final int value_host = 2;
	
	/**
	 * A copy of the enum constants in declaration order; slot 3 holds an index into it, so
	 * reordering the enum changes which type a stored index names.
	 */
	private static final List<IcmpMessage.IcmpType> icmpTypes = 
		new ArrayList<IcmpMessage.IcmpType>(Arrays.asList(IcmpMessage.IcmpType.values()));
	
	public Icmp6AccessRuleCommand( Ipv6Command2 parentMode )
	{
		buildSyntax();
	    parentMode.dispatch("icmp", this);
	}
	
	@Override
	public Object execute( CommandArgs args ) throws ConfigException
	{
		// The permit literal writes 1 into slot 1 and deny writes 0; any value other than 1
		// becomes "deny".
		String ruleType = args.getInt(holder_1) == 1 ? "permit" : "deny";
		int gid = args.getInt(holder_3);
		// A negative slot 3 value means no ICMP type and passes null. Otherwise the value indexes
		// icmpTypes, so 2 selects the third enum constant.
		String tid = (gid < 0) ? null : icmpTypes.get(gid).toString();
		String fid = args.getString(holder_0);
		
		IpAddress ipAddress;
		Netmask mask;
		
		// Slot 2 holds 1 after "any" and 2 after "host"; any other value takes the
		// address-plus-prefix path.
		switch( args.getInt(holder_2) )
		{
			case 1:
				ipAddress = IpAddress.ANY_IPV6;
				mask = Netmask.EMPTY_MASK;
				break;
			case 2:
				ipAddress = new IpAddress( args.getObject(holder_0) );
				// try to resolve name
				IpAddress tempAddress = args.getConfig().getPrimaryBlocks().getRegisteredAddress( ipAddress );
				// When the address is not registered, the parsed address is kept as it is.
				if (tempAddress != null)
					ipAddress = tempAddress;
				mask = Netmask.HOST_MASK;
				break;
			default:
				ipAddress = new IpAddress( args.getObject(holder_0) );
				// The prefix object in slot 1 must be a NetworkMask, or the cast throws
				// ClassCastException.
				mask = new Netmask( (NetworkMask) args.getObject(holder_1) );
				break;
		}
		
		args.getConfig().getExtraSettings().getIcmpUnreachableRateLimit().addEntry( fid, ruleType, tid, ipAddress, mask );
		return null;
	}

	// Syntax: icmp permit|deny any|host <address>|<address> <prefix> [<icmp-type>] <interface-name>
	private void buildSyntax() 
	{
		resetToEmpty( token_root );
		addNot( token_interface_name, token_root, -1, holder_0, "Interface name");
		addOptional( token_identifier, token_interface_name, holder_3, -1);
		addListOf( token_icmp_message, token_interface_name, token_identifier, holder_3, icmpTypes, "ICMP type" );
		addOptionalSpace( token_link_local_address, token_icmp_message, -1, holder_0, holder_1, "IPv6 prefix" );
		addSpace( token_global_address, token_icmp_message, -1, holder_0, "IPv6 name or address" );
		addLiteralRange( token_host, token_global_address, token_link_local_address, holder_2, holder_2, "host", "Host IPv6 address" );
		addLiteralRange( token_any, token_icmp_message, token_host, holder_2, holder_1, "any", "Any IPv6 address" );
		addLiteralRange( token_deny, token_any, -1, holder_1, holder_0, "deny", "Specify packets to reject" );
		addLiteralRange( token_permit, token_any, token_deny, holder_1, holder_1, "permit", "Specify packets to forward" );
		addLiteral( token_icmp, token_permit, -1, "icmp", "Configure access rules for ICMPv6 traffic terminating at an interface");
	}
}
