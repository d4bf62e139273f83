/*
 * Enters router isis mode and owns the parse tree shared with its sub-commands. The constructor
 * takes the host's registry, snapshots it into keywordRegistry, builds the one-word tree and
 * registers itself with the host under isis. execute must run before any sub-command that calls
 * getIsisConfig, since isisRouter stays null until then. It enables the router config, clears the
 * address-family flag and restores the parse tree from this mode's registry.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.RouterCommand;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.isis.RouterIsis;

public class RouterIsisCommand extends StateMachine
{
	private boolean addressFamilyActive;
	
	private static int tokenCounter = 0;

	// Tokens
	private static final int ISIS_KEYWORD_ID = tokenCounter++;
	private static final int ROOT_TOKEN = tokenCounter++;
	
	private RouterIsis isisRouter;
	private final CommandStack parseTree;
	private final CommandNode keywordRegistry;

	public RouterIsisCommand(RouterCommand host)
	{
		parseTree = host.getRegistry();
		keywordRegistry = parseTree.snapshot();
		buildCommandTree();
		addressFamilyActive = false;
		host.registerHandler("isis", this);
	}

	public CommandStack getParseTree()
	{
		return parseTree;
	}

	public RouterIsis getRouterProcess()
	{
		return isisRouter;
	}

	public boolean isAddressFamilyActive()
	{
		return addressFamilyActive;
	}

	public void setAddressFamilyActive(boolean addressFamilyActive)
	{
		this.addressFamilyActive = addressFamilyActive;
	}

	public void addKeyword(String keyword, CommandCallback action)
	{
		// Sub-command constructors call this to put their keywords into keywordRegistry, the
		// registry that execute restores.
		keywordRegistry.registerHandler(keyword, action);
	}

	@Override
	public Object execute(CommandArgs args) throws CodedException
	{
		isisRouter = args.getConfig().getRouterIsis();
		isisRouter.setEnabled(true);
		
		addressFamilyActive = false;
		parseTree.restore(keywordRegistry);
		return null;
	}
	
	
	private void buildCommandTree()
	{
		resetToEmpty( ROOT_TOKEN );
		addLiteral(ISIS_KEYWORD_ID, ROOT_TOKEN, -1, "isis", "");
	}
	
	public RouterIsis getIsisConfig()
	{
		return isisRouter;
	}
}
