/*
 * Handles the 'default', 'http' and 'https' parameter commands for the current ScansafeRule. The
 * grammar writes an action code into slot 0 and stores the user and group names in slots 3 and 4.
 * execute either sets the rule's mode or copies whichever names are present. The constructor
 * builds the grammar before registering the three command names.
 */
package com.cisco.pdm.scansafe;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.scansafe.ScansafeRule;

public class ScansafeDefaultConfig extends StateMachine {
	private static int idCounter = 0;
	private static final int defaultId = idCounter++;
	private static final int defaultUserId = idCounter++;
	private static final int defaultUserNameId = idCounter++;
	private static final int defaultGroupId = idCounter++;
	private static final int defaultGroupNameId = idCounter++;
	private static final int httpId = idCounter++;
	private static final int httpsId = idCounter++;
	/**
	 * Node ids are 0 to 6, so rootId is 7.
	 */
	private static final int rootId = idCounter;
	
	public static final int ACTION_NONE = 0;
	public static final int ACTION_USER = 1;
	public static final int ACTION_GROUP = 2;
	/**
	 * ACTION_DEFAULT_USER and ACTION_DEFAULT_GROUP also serve as the slot numbers where the name
	 * nodes store their strings, which execute reads with getString(3) and getString(4).
	 */
	public static final int ACTION_DEFAULT_USER = 3;
	public static final int ACTION_DEFAULT_GROUP = 4;
	public static final int ACTION_HTTP = 5;
	public static final int ACTION_HTTPS = 6;
	
	private ParametersCommand registry;

	public ScansafeDefaultConfig(ParametersCommand reg) {
		registry = reg;
		defineCommands();
		registerNames();
	}

	private void registerNames() {
		registry.configure("scansafe", "default", this);
		registry.configure("scansafe", "http", this);
		registry.configure("scansafe", "https", this);
	}
	
	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		ScansafeRule rule = (ScansafeRule)registry.getCurrentEntry();
		switch(args.getInt(0)) {
		case ACTION_HTTP:
			rule.setMode(2);
			break;
		case ACTION_HTTPS:
			rule.setMode(1);
			break;
		case ACTION_USER:
		// Both user and group codes share this branch, so it does not matter which code slot 0
		// holds when a command gives both names.
		case ACTION_GROUP:
			String user = args.getString(3);
			String group = args.getString(4);
    		// A null slot leaves that field unchanged; 'default user guest' sets only the user.
    		if(user != null) rule.setUser(user);
    		if(group != null) rule.setGroup(group);
    		break;
		}
		return null;
	}
	
	public void defineCommands() {
		resetToEmpty(rootId);
		addLiteralRange(httpsId, rootId, -1, 0, ACTION_HTTPS, "https", "http keyword");
		addLiteralRange(httpId, rootId, httpsId, 0, ACTION_HTTP, "http", "http keyword");
		addNot(defaultGroupNameId, rootId, -1, ACTION_DEFAULT_GROUP, "default group name");
		// group's alternative is rootId, so after a user name the group part may be left off:
		// 'default user U' or 'default user U group G'.
		addLiteralRange(defaultGroupId, defaultGroupNameId, rootId, 0, ACTION_GROUP, "group", "default group keyword");
		addNot(defaultUserNameId, defaultGroupId, -1, ACTION_DEFAULT_USER, "default user name");
		// user's alternative is the group literal, so 'default group G' is accepted without a
		// user.
		addLiteralRange(defaultUserId, defaultUserNameId, defaultGroupId, 0, ACTION_USER, "user", "default user keyword");
		addLiteral(defaultId, defaultUserId, httpId, "default", "default keyword");
	}
}
