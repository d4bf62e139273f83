/*
 * Builds a keyword state machine for mount credential lines and registers it with a MountCommand
 * under each leading keyword. The lines are server, share, domain, username, password with an
 * optional encryption level, and status enable or disable. Matching fills numbered argument slots:
 * slot 0 gets a branch code, slot 1 the string or the enable flag, and slot 3 the encryption
 * level. execute then copies the matched value onto the CifsMount that the registry returns from
 * getMountSlot.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.config.CifsMount;

public class CredentialCommands extends StateMachine {

	private MountCommand registry;

	/**
	 * Numbers the nodes in declaration order, from serverKeyword at 0 to rootId at 10, so every
	 * node id is distinct.
	 */
	static int counter = 0;

	public static final int serverKeyword = counter++;

	public static final int shareKeyword = counter++;

	public static final int domainKeyword = counter++;

	public static final int usernameKeyword = counter++;
	
	public static final int encryptionLevelKeyword = counter++;

	public static final int passwordKeyword = counter++;

	public static final int stringValueId = counter++;

	public static final int statusKeyword = counter++;

	public static final int enableKeyword = counter++;

	public static final int disableKeyword = counter++;

	public static final int rootId = counter++;

	private final int codeZero = 0;

	private final int codeOne = 1;

	private final int codeTwo = 2;

	private final int codeThree = 3;

	private final int codeFour = 4;

	private final int codeFive = 5;

	private final int codeOneAlt = 1;

	private final int codeTwoAlt = 2;

	private final int codeThreeAlt = 3;

	public CredentialCommands(MountCommand registry) {
		this.registry = registry;
		// The grammar is built before registerNames hands this machine to the registry.
		this.defineKeywords();
		this.registerNames();
	}

	private void registerNames() {
		this.registry.putMountCallback("server", this);
		this.registry.putMountCallback("share", this);
		this.registry.putMountCallback("domain", this);
		this.registry.putMountCallback("username", this);
		this.registry.putMountCallback("password", this);
		this.registry.putMountCallback("status", this);
	}

	/**
	 * Gets called when recognition succeeds
	 */
	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		int branch = args.getInt(0);
		CifsMount settings = this.registry.getMountSlot();
		// Slot 0 holds the code written by the leading keyword; "share X" puts 1 there and X in
		// slot 1, which reaches setShare.
		switch (branch) {
		case codeZero:
			settings.setServer(args.getString(1));
			break;
		case codeOne:
			settings.setShare(args.getString(1));
			break;
		case codeTwo:
			settings.setDomain(args.getString(1));
			break;
		case codeThree:
			settings.setUsername(args.getString(1));
			break;
		case codeFour:
			settings.setPassword(args.getString(1));
			// Slot 3 is filled by the optional encryption level node, which accepts only 8.
			settings.setPasswordType(args.getInt(codeThree));
			break;
		case codeFive:
			// "enable" writes 1 and "disable" writes 2 into slot 1, so only enable yields true.
			settings.setEnabled(args.getInt(1)==1?true:false);
			break;
		}
		return null;
	}

	/**
	 * Define all the keywords used in the mount commands.
	 * 
	 */
	public void defineKeywords() {
		// Nodes are defined from the end of the line backwards, each naming already defined next
		// and alternative nodes; rootId closes every path.
		resetToEmpty(rootId);
		addLiteralRange(disableKeyword, rootId, rootId, 1, codeTwo, "disable",
				"keyword disable");
		addLiteralRange(enableKeyword, rootId, disableKeyword, 1, codeOne,
				"enable", "enable keyword");
		addLiteralRange(statusKeyword, enableKeyword, rootId, 0, codeFive,
				"status", "keyword status");
		addNot(stringValueId, rootId, -1, 1, "string value");
		// The level's alternative is also the string node, so both "password 8 secret" and
		// "password secret" reach the string.
		addRange(encryptionLevelKeyword, stringValueId, stringValueId, 3, 8, 8, "optional encryption level");
		addLiteralRange(passwordKeyword, encryptionLevelKeyword, statusKeyword, codeZero,
				codeFour, "password", "password keyword");
		addLiteralRange(usernameKeyword, stringValueId, passwordKeyword,
				codeZero, codeThree, "username", "username keyword");
		addLiteralRange(domainKeyword, stringValueId, usernameKeyword,
				codeZero, codeTwo, "domain", "domain keyword");
		addLiteralRange(shareKeyword, stringValueId, domainKeyword, codeZero,
				codeOne, "share", "share keyword");
		addLiteralRange(serverKeyword, stringValueId, shareKeyword, codeZero,
				codeZero, "server", "server keyword");
	}
}
