/*
 * Handles "username" lines by finding or creating the local user account and then applying a
 * password, nopassword, an optional privilege level, or a switch into that user's attribute
 * sub-mode. A snapshot node taken from the handler chain serves as that sub-mode: the attributes
 * branch loads the account's attributes into it and makes it current, so handlers registered
 * through putEntry then act on that user.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.UserAccountList;

public class UsernameConfig extends CommandTree {
	private HandlerChain node;

	private CommandNode store;

	/**
	 * Instance counter declared before the id fields, so the ids run from attrUsername 0 up to
	 * rootNode 9 in each instance.
	 */
	private int attrCounter = 0;

	private final int attrUsername = attrCounter++;
	private final int groupUsername = attrCounter++;

	private final int attrAttributes = attrCounter++;

	private final int attrPassword = attrCounter++;
	private final int groupPassword = attrCounter++;

	private final int attrEncrypted = attrCounter++;

	private final int attrNopassword = attrCounter++;

	private final int attrPrivilege = attrCounter++;
	private final int groupPrivilegeLevel = attrCounter++;

	private final int rootNode = attrCounter++;

	private static final int subCmdSet = 1;
	private static final int subCmdSetAlt = 2;
	private static final int subCmdNoPassword = 1;
	private static final int subCmdPrivilege = 2;
	private static final int subCmdEncrypted = 3;
	private static final int subCmdPassword = 4;
	
	private static final int subCmdNone = 0;
	private static final int subCmdOne = 1;
	private static final int subCmdTwo = 2;
	private static final int subCmdThree = 3;
	
	private static final int subCmdDefault = 1;
	
	public UsernameConfig(HandlerChain node) {
		this.node = node;
		// The snapshot is taken once, so every user's attributes sub-mode reuses this same node,
		// and its data is replaced on each attributes line.
		store = node.snapshot();

		defineAttributes();
		registerUsername();
	}

	private void registerUsername() {
		node.addHandler("username", this);
	}

	public HandlerChain getNode() {
		return node;
	}

	public void putEntry(String property, CommandHandler h) {
		store.registerHandler(property, h);
	}

	/**
	 * Returns whatever account attributes were last stored by the attributes branch of execute.
	 */
	public LocalUser.Attributes2 getEntry() {
		return (LocalUser.Attributes2) store.getData();
	}

	public CommandNode newView() {
		return new CommandNode(store);
	}

	public Object execute(TokenReader tr) {
		String user = tr.getString(1);

		// names that are privilege level keys are ignored
		if (EnablePassword.isValidLevelKey(user))
			return new StringBuffer("ignore username \"").append(user).append(
					"\"").toString();

		UserAccountList users;

		// With no device config attached, the account list comes from the parser's config record
		// instead.
		if (tr.getConfig() == null)
			users = tr.getParser().getConfigRecord();
		else
			users = tr.getConfig().getReferences().getUserAccounts();

		LocalUser account = (LocalUser) users.get(user);

		// An unknown user name creates the account, so even a nopassword line leaves a new user
		// behind.
		if (account == null)
			account = users.createUser(user);

		// Slot 1 holds 1 for password, 2 for nopassword or 3 for attributes, written by the
		// keyword after the user name.
		switch (tr.getInt(subCmdOne)) {
			case subCmdOne:
				// password, optionally encrypted
				String password = tr.getString(2);
				// Slot 2 is 1 only when "encrypted" followed the password.
				if (tr.getInt(subCmdTwo) == subCmdOne)
					account.setEncryptedPassword(password);
				else
					account.setPlainPassword(password);
				break;
			case subCmdTwo:
				// nopassword
				break;
			case subCmdThree:
				// attributes
				store.setData(account.getAttributes());
				node.setCurrent(store);
				// Returns before the privilege step, because an attributes line carries no
				// privilege.
				return null;
			default:
				return "unrecognized username command";
		}

		// set the privilege if found
		if (tr.getInt(subCmdThree) == subCmdOne)
			account.setPrivilegeLevel(tr.getInt(4));
		
		return null;
	}

	/**
	 * Parse order: username, name (string slot 1), then password <pw> [encrypted], nopassword or
	 * attributes. Both password and nopassword may be followed by "privilege <0-15>", which sets
	 * int slot 3 to 1 and int slot 4 to the level.
	 */
	public void defineAttributes() {
		initRootNode(rootNode);

		addRangeHelpNode(attrAttributes, rootNode, -1, subCmdDefault,
				subCmdThree, "attributes", "username attributes");

		addRangeHelpNode(attrNopassword, attrPrivilege, attrAttributes, 1,
				subCmdTwo, "nopassword", "nopassword");

		// The level is limited to 0 to 15 and stored in int slot 4, which execute reads when slot
		// 3 is 1.
		addRangeNode(groupPrivilegeLevel, rootNode, -1, 4, 0, 15,
				"privilege level");

		addRangeHelpNode(attrPrivilege, groupPrivilegeLevel, rootNode,
				subCmdThree, subCmdDefault, "privilege",
				"use some non-default privilege");

		addRangeHelpNode(attrEncrypted, attrPrivilege, rootNode, subCmdTwo,
				subCmdDefault, "encrypted", "the password is encrypted");

		addElseNode(groupPassword, attrEncrypted, rootNode, subCmdTwo,
				"password");

		addRangeHelpNode(attrPassword, groupPassword, attrNopassword,
				subCmdDefault, subCmdDefault, "password", "password");

		addElseNode(groupUsername, attrPassword, rootNode, subCmdDefault,
				"name of user");

		addRangeHelpNode(attrUsername, groupUsername, -1, subCmdDefault,
				subCmdNone, "username", "username");
	}
}
