/*
 * Parses "wccp" commands and stores each either as an interface redirect or as a service group
 * with an optional redirect list, group list and password. Slot 1 is written, with 1, only by the
 * "interface" literal, and execute branches on it; every other value takes the service path.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.WccpRedirect;
import com.cisco.pdm.pdmdata.config.WccpService;

public class WccpCommand extends StateMachine {
	private CommandStack commandRegistry;
	private static int constantCounter = 0;

	private static final int wccpKeyword = constantCounter++;
	private static final int interfaceKeyword = constantCounter++;
	private static final int webCacheValueKeyword2 = constantCounter++;
	private static final int webCacheValueKeyword = constantCounter++;
	private static final int redirectKeyword = constantCounter++;

	private static final int redirectInKeyword = constantCounter++;
	private static final int redirectListKeyword = constantCounter++;
	private static final int redirectAccessListKeyword = constantCounter++;

	private static final int groupListKeyword = constantCounter++;
	private static final int groupAccessListKeyword = constantCounter++;

	private static final int passwordKeyword = constantCounter++;
	private static final int encryptionLevelKeyword = constantCounter++;
	private static final int groupPasswordKeyword = constantCounter++;
	/**
	 * Root is incremented like the rest, so the ids run 0 to 13 with root last.
	 */
	private static final int rootKeyword = constantCounter++;

	// fields and field values

	private static final int value_1 = 1;
	/**
	 * Slot numbers shared by buildSyntax and execute: 2 service, 3 redirect ACL, 4 group ACL, 5
	 * password, 6 interface name, 7 text after redirect, 8 encryption level.
	 */
	private static final int value_interface = 1;
	private static final int value_2 = 2;
	private static final int value_3 = 3;
	private static final int value_4 = 4;
	private static final int value_5 = 5;
	private static final int value_6 = 6;
	private static final int value_7 = 7;
	private static final int value_8 = 8;

	public WccpCommand (CommandStack commandRegistry) {
		this.commandRegistry = commandRegistry;
		buildSyntax();
		registerCommand();
	}

	private void registerCommand () {
		commandRegistry.register( "wccp", this );
	}

	@Override
	public Object execute (CommandArgs args) {
        Firewall config = args.getConfig();
		String name;

		if (args.getInt( 1 ) == 1) {
			// The name comes from slot 6, and WccpRedirect's second argument from slot 2, the
			// service after it; "wccp interface inside web-cache redirect in" gives "inside" and
			// "web-cache".
			name = args.getString( 6 );
			String password = args.getString( 2 );
			
			WccpRedirect wccpRedirect = new WccpRedirect( name, password );
			config.getMailConfigs().add2( wccpRedirect );
		} else {
			// Slot 2 holds the service name or number, and each optional clause is applied only if
			// its slot was filled.
			WccpService service = new WccpService( args.getString( 2 ) );

			if (args.getString( 3 ) != null)
				service.setRedirectList( args.getString( 3 ) );
			if (args.getString( 4 ) != null)
				service.setGroupList( args.getString( 4 ) );
			if (args.getString( 5 ) != null) {
				service.setPassword( args.getString( 5 ) );
				// The level comes from slot 8 and is set only together with a password.
				service.setPasswordType( args.getInt( 8 ) );
			}
			config.getBookmarkList().add2( service );
		}
		return null;
	}

	// Syntax: wccp <service> [redirect-list <acl>] [group-list <acl>] [password [<level>] <password>]
	//         wccp interface <interface-name> <service> redirect in
	private void buildSyntax () {

		resetToEmpty( rootKeyword );

		addNot( groupPasswordKeyword, rootKeyword, -1, value_5, "group  password" );
		// Slot 8 accepts exactly 8, since minimum and maximum are both 8; the alternative goes
		// straight to the password text.
		addRange( encryptionLevelKeyword, groupPasswordKeyword, groupPasswordKeyword, value_8, value_8, value_8,
														 "optional encryption level" );
		// password may take an optional level and then the password text in slot 5; its
		// alternative is root.
		addLiteral( passwordKeyword, encryptionLevelKeyword, rootKeyword, "password", "password keyword" );
		addNot( groupAccessListKeyword, passwordKeyword, -1, value_4, "group  access list name" );
		addLiteral( groupListKeyword, groupAccessListKeyword, passwordKeyword, "group-list", "group-list keyword" );

		addNot( redirectAccessListKeyword, groupListKeyword, -1, value_3, "redirect access list name" );
		addLiteral( redirectListKeyword, redirectAccessListKeyword, groupListKeyword, "redirect-list",
								"redirect-list keyword" );

		// redirect is followed by free text stored in slot 7.
		addNot( redirectInKeyword, rootKeyword, -1, value_7, "redirect in" );
		addLiteral( redirectKeyword, redirectInKeyword, redirectListKeyword, "redirect",
												"wccp service groups" );
		// The word after "wccp" is either "interface" or a service; after "interface" come the
		// interface name (slot 6) and then the service (slot 2).
		addNot( webCacheValueKeyword, redirectKeyword, -1, value_2, "web-cache or service number" );
		addNot( webCacheValueKeyword2, webCacheValueKeyword, -1, value_6, "web-cache or service number" );
		addLiteralRange( interfaceKeyword, webCacheValueKeyword2, webCacheValueKeyword, value_1, value_1,
										 "interface", "wccp interface redirection" );
		addLiteral( wccpKeyword, interfaceKeyword, -1, "wccp", "wccp service groups" );
	}
}
