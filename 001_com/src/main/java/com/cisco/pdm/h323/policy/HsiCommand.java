package com.cisco.pdm.h323.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Handles the "hsi" command of an H.323 hsi-group.
 */
class HsiCommand extends StateMachine {
	
	/** Owning H.323 policy command manager. */
	private H323PolicyConfig owner;
	
	static int nextIdCounter = 0;
	// contructed keywordId's first, to resolve forward references, reference later
	public static final int hsiKeywordId = (nextIdCounter++);
	public static final int hsiStringArgId = (nextIdCounter++);
	/**
	 * Ids are 0 for the hsi keyword, 1 for the argument and 2 for the root.
	 */
	public static final int hsiRootId = nextIdCounter;
	
	public HsiCommand(H323PolicyConfig owner) {
		this.owner = owner;
		defineKeywords();
		registerWithOwner();
	}

	public void registerWithOwner() {
		this.owner.registerHandler("hsi", this);
	}

	@Override
	public Object execute(CommandArgs config) {
		// Writes into the group chosen by the last hsi-group command. Position 0 is the object
		// captured by the addChar node.
		owner.getEndpoint().setEntryRef(config.getObject(0));
		return null;
	}
	
	public void defineKeywords() {
		resetToEmpty(hsiRootId);
		addChar(hsiStringArgId, hsiRootId, -1, 0, "");
		addLiteral(hsiKeywordId, hsiStringArgId, -1, "hsi", "");
	}
}
