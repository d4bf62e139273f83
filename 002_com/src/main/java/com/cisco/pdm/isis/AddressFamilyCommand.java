/*
 * Switches the shared command parser into address-family mode. The constructor takes the parse
 * tree of the RouterIsisCommand parent, snapshots it into keywordRegistry, builds its own phrase
 * tree and registers its two keywords with the parent. Other commands add keywords to this mode
 * through addKeyword. Running execute selects the level config with getLevel(true), sets the
 * parent's address-family flag, and restores the shared tree from this mode's registry.
 * IsisRouterCommand reads that flag and so picks the same level.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.IsisLevel2;

public class AddressFamilyCommand extends StateMachine
{

	/**
	 * Static initialisers run in declaration order, so the ids below are 0 to 4, with ROOT_TOKEN
	 * last at 4.
	 */
	private static int tokenCounter = 0;
	
	// Tokens
	private static final int ADDRESS_FAMILY_KEYWORD_ID = tokenCounter++;
	private static final int unicastTokenId = tokenCounter++;
	private static final int ipv6TokenId = tokenCounter++;
	private static final int exitAddressFamilyKeywordId = tokenCounter++;
	private static final int ROOT_TOKEN = tokenCounter++;
		
	private IsisLevel2 addressFamilyConfig;
	private RouterIsisCommand isisParent;
	private final CommandStack parseTree;
	private final CommandNode keywordRegistry;

	public AddressFamilyCommand(RouterIsisCommand isisParent)
	{
		this.isisParent = isisParent;
		parseTree = this.isisParent.getParseTree();
		// The snapshot is taken before registerKeywords runs. Keywords added later through
		// addKeyword land in this registry, which execute hands to parseTree.restore.
		keywordRegistry = parseTree.snapshot();
		buildCommandTree();
		registerKeywords();
	}
	
	private void registerKeywords()
	{
		isisParent.addKeyword("address-family", this);
		isisParent.addKeyword("exit-address-family", this);
	}
	public IsisLevel2 getAddressFamilyConfig()
	{
		return addressFamilyConfig;
	}

	public CommandStack getParseTree()
	{
		return parseTree;
	}
	
	public void addKeyword(String keyword, CommandCallback action)
	{
		keywordRegistry.register(keyword, action);
	}
	
	@Override
	public Object execute(CommandArgs args) throws CodedException
	{
		addressFamilyConfig = isisParent.getIsisConfig().getLevel(true);
		isisParent.setAddressFamilyActive(true);
		parseTree.restore(keywordRegistry);
		return null;
	}

	
	private void buildCommandTree()
	{
		resetToEmpty( ROOT_TOKEN );
		addKeywordNode(exitAddressFamilyKeywordId, ROOT_TOKEN, -1, "exit-address-family", "Exit Address Family Mode");
		addKeywordNode(unicastTokenId, ROOT_TOKEN, ROOT_TOKEN, "unicast", "Address Family modifier");
		addKeywordValueNode(ipv6TokenId, unicastTokenId, -1, 1, 2, "ipv6", "Address family");
		addKeywordNode(ADDRESS_FAMILY_KEYWORD_ID, ipv6TokenId, exitAddressFamilyKeywordId, "address-family", "Enter Address Family command mode");
	}
}
