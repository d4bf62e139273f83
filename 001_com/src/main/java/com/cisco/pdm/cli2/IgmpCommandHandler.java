/*
 * Parses the igmp subcommands of an interface and applies them to that interface's IGMP settings.
 * The constructor keeps the parent InterfaceCommand, builds the grammar, and only then registers
 * under "igmp". On execute, the name of the parent's current device selects an IgmpInterface from
 * the PIM IGMP table. The action number in argument slot 1 then picks the setter or list update to
 * run, and a line with no listed action falls to the default, which sets the enabled flag from
 * slot 0.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

public class IgmpCommandHandler extends StateMachine {

	// parent parser, used during calls to execute()
	private InterfaceCommand parser;

	// valid state numbers
	static int counter = 0;

	/**
	 * Numbered 0 to 20 in declaration order from the static counter: igmpRoot is 0 and igmpRootId,
	 * the node passed to resetToEmpty, is 20. Reordering these declarations renumbers them.
	 */
	public static final int igmpRoot = counter++;
	public static final int versionKeyword = counter++;
	public static final int versionValue = counter++;

	public static final int forwardKeyword = counter++;
	public static final int interfaceKeyword = counter++;
	public static final int interfaceName = counter++;

	public static final	int queryIntervalKeyword = counter++;
	public static final	int queryIntervalValue = counter++;

	public static final	int queryTimeoutKeyword = counter++;
	public static final	int queryTimeoutValue = counter++;

	public static final	int queryMaxResponseKeyword = counter++;
	public static final	int queryMaxResponseValue = counter++;

	public static final	int joinGroupKeyword = counter++;
	public static final	int joinGroupAddress = counter++;

	public static final	int staticGroupKeyword = counter++;
	public static final	int staticGroupAddress = counter++;

	public static final	int accessGroupKeyword = counter++;
	public static final	int aclId = counter++;

	public static final int limitKeyword = counter++;
	public static final int maxGroupsKeyword = counter++;

	public static final int igmpRootId = counter++;

	static int baseCounter = 0;

	/**
	 * Each number equals the value a keyword's addLiteralRange call pairs with slot 1; for example
	 * query-interval passes 1 and 3, so execute takes the actionQueryInterval case.
	 */
	public static final int actionVersion = 1;
	public static final int actionInterfaceName = 2;
	public static final int actionQueryInterval = 3;
	public static final int actionQueryTimeout = 4;
	public static final int actionQueryMaxResponse = 5;
	public static final int actionStaticGroup = 6;	
	public static final int actionJoinGroup = 7;	
	public static final int actionAccessGroup = 8;	
	public static final int actionLimit = 9;	
	public static final int actionMaxGroups = 10;

	public IgmpCommandHandler(InterfaceCommand parser) {

		this.parser = parser;
		defineSyntax();
		registerWithParser();
	}

	private void registerWithParser() {

		parser.addChildCommand("igmp", this);
	}	

	@Override
	public Object execute(CommandArgs a) throws ConfigException {

		Firewall firewallConfig = a.getConfig();

		// Without a nameif on the parent's device config there is no key into the IGMP table, so
		// the else branch returns an error string and nothing changes.
		String interfaceName = parser.getDeviceConfig().getNameIf();
		if (interfaceName != null) {

			// A miss on the short-name lookup returns an error instead of creating an entry.
			IgmpInterface  igmpIf = 
				firewallConfig.getMulticastRouting().getPim().getIgmpTable().findIgmpInterfaceByShortName(interfaceName);

			if (null == igmpIf) {
				return "Cannot find igmp object in parser.";
			}
			// argument slot 1 holds the action number set by the keyword
			int action = a.getInt(actionVersion);
			switch (action) {
			case actionVersion:
				// Slot 2 is filled by the versionValue range, limited to 1 or 2.
				igmpIf.setVersion(a.getInt(2));
				break;
			case actionInterfaceName:
				igmpIf.setForwardInterface(a.getString(0));
				break;
			case actionQueryInterval:
				// Slot 3 comes from the query-interval range of 1 to 3600.
				igmpIf.setQueryInterval(a.getInt(3));
				break;
			case actionQueryTimeout:
				// Slot 6 comes from the query-timeout range of 60 to 300.
				igmpIf.setQueryTimeout(a.getInt(6));
				break;
			case actionQueryMaxResponse:
				// Slot 4 comes from the query-max-response-time range of 1 to 25.
				igmpIf.setMaxResponseTime(a.getInt(4));
				break;
			case actionStaticGroup:
				String sourceRange = a.getString(1);
				igmpIf.setSourceRange(sourceRange);
				break;	
			case actionJoinGroup:
				Object o = a.getObject(1);
				String group = o.toString();
				// The contains check keeps the join-group list free of duplicate strings, so
				// entering the same group twice adds it once.
				if (!igmpIf.getJoinGroups().contains(group)) {
					igmpIf.addJoinGroup(group);
				}
				break;
			case actionAccessGroup:
				String staticGroup = a.getObject(2).toString();
				if (!igmpIf.getStaticGroups().contains(staticGroup)) {
					igmpIf.addStaticGroup(staticGroup);
				}
				break;
			case actionLimit:
				igmpIf.setAccessGroup(a.getString(2));
				break;
			case actionMaxGroups:
				// Slot 5 comes from the range of 0 to 500 added under the limit keyword.
				igmpIf.setLimit(a.getInt(5));
				break;
			default:
				// no action set: update the enabled flag
				boolean enabled = (0 != a.getInt(0));
				// Any nonzero value in slot 0 enables IGMP on the interface; 0 disables it.
				igmpIf.setEnabled(enabled);
			}
		} else {

			return "Name not configure for the interface under process.";
		}
		return null;
	}

	/**
	 * Adds nodes from the leaves back toward the igmp literal, so each call names only nodes
	 * already added. The third argument chains the keywords: version, forward, query-interval,
	 * query-timeout, query-max-response-time, join-group, static-group, access-group, then limit,
	 * which links to igmpRootId.
	 */
	private void defineSyntax() {

		resetToEmpty(igmpRootId);

		this.addRange(maxGroupsKeyword, igmpRootId, -1, 5, 
				0, 500,
		"max-groups with a range of 0 to 500");

		this.addLiteralRange(limitKeyword, maxGroupsKeyword,  igmpRootId, 
				1, 10, "limit",
		"limit key word");

		this.addNot(aclId,igmpRootId,-1,2,"acl id");

		this.addLiteralRange(accessGroupKeyword, aclId, limitKeyword, 
				1, 9, "access-group",
		"access-group key word");

		this.addChar(staticGroupAddress, igmpRootId, -1 ,
				2, "group ip address");

		this.addLiteralRange(staticGroupKeyword, staticGroupAddress, accessGroupKeyword, 
				1, 8, "static-group",
		"static-group key word");	

		this.addChar(joinGroupAddress, igmpRootId, -1 ,
				1, "group ip address");

		this.addLiteralRange(joinGroupKeyword, joinGroupAddress, staticGroupKeyword, 
				1, 7, "join-group",
		"join-group key word");

		this.addRange( queryMaxResponseValue,igmpRootId , -1 , 
				4,
				1 ,25,
				"IGMP query interval duration with the range of");

		this.addLiteralRange(queryMaxResponseKeyword, queryMaxResponseValue, joinGroupKeyword, 
				1, 5, 
				"query-max-response-time",
		"query-max-response-time keyword");


		this.addRange(queryTimeoutValue, igmpRootId, -1,
				6,
				60, 300,
				"IGMP query timeout with the range of");

		this.addLiteralRange(queryTimeoutKeyword, queryTimeoutValue, queryMaxResponseKeyword, 
				1, 4, 
				"query-timeout", 
		"query-timeout keyword");

		this.addRange(queryIntervalValue, igmpRootId, -1,
				3, 
				1, 3600,
				"IGMP query interval duration with the range of");

		this.addLiteralRange(queryIntervalKeyword, queryIntervalValue,
				queryTimeoutKeyword,
				1, 3,
				"query-interval",
		"query-interval keyword");		

		this.addNot(interfaceName,igmpRootId,-1,
				0,
		"interface name");
		// This is the node after forward; with -1 as its third argument it links to no other
		// keyword.
		this.addLiteralRange(interfaceKeyword,interfaceName,-1, 
				1,
				2, "interface",
		"interface keyword");

		this.addLiteral(forwardKeyword,interfaceKeyword,queryIntervalKeyword,
		"forward",
		"igmp keyword");	

		this.addRange(versionValue, igmpRootId, -1,
				2, 1,2, 
				"IGMP version 1 or 2");

		this.addLiteralRange(versionKeyword, versionValue, forwardKeyword,
				IgmpCommandHandler.actionVersion,1, "version","version keyword");

		this.addLiteral(igmpRoot, versionKeyword, -1,
		"igmp","igmp keyword");	
	}
}
