/*
 * Handles passive-interface on the older CliCommand base, whose entry point is invoke. The phrase
 * is passive-interface followed by either default or an interface name. invoke either sets the
 * passive flag or appends the name to the passive list of the PassiveInterfaces object returned by
 * the parent's getSpfConfig; the parent's execute must have run so that getIsisConfig is not null.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;

public class PassiveInterfaceCommand extends CliCommand
{
	private static int tokenCounter = 0;
	
	// Tokens
	private static final int passiveInterfaceKeywordId = tokenCounter++;
	private static final int defaultKeywordId = tokenCounter++;
	private static final int interfaceNameTokenId = tokenCounter++;
	private static final int ROOT_TOKEN = tokenCounter++;
	
	private static final int NAME_KIND = 1;
	private static final int STRING_KIND = 2;
	
	private RouterIsisCommand isisParent;

	public PassiveInterfaceCommand(RouterIsisCommand isisParent)
	{
		this.isisParent = isisParent;
		buildCommandTree();
		registerKeyword();
	}
	
	private void registerKeyword()
	{
		isisParent.addKeyword("passive-interface", this);
	}
	
	@Override
	public Object invoke(CommandArgs args) throws CodedException
	{
		com.cisco.pdm.pdmdata.isis.PassiveInterfaces passiveInterfaces = isisParent.getIsisConfig().getSpfConfig();
		// The default node stores defaultKeywordId, which is 1, in slot NAME_KIND, so this test
		// holds when default was typed. Otherwise the name in STRING_KIND is added once per
		// command, and this code does no check for a repeat.
		if (args.getInt(NAME_KIND) == defaultKeywordId)
		{
			passiveInterfaces.setPassive(true);
		}
		else
		{
			passiveInterfaces.getPassiveList().add(args.getString(STRING_KIND));
		}
		return null;
	}
	
	public void buildCommandTree()
	{
		setRootNode( ROOT_TOKEN );
		addStringNode(interfaceNameTokenId, ROOT_TOKEN, -1, STRING_KIND, "Interface name");
		addKeywordValueNode(defaultKeywordId, ROOT_TOKEN, interfaceNameTokenId, NAME_KIND, defaultKeywordId, "default", "default keyword");
		addKeywordNode(passiveInterfaceKeywordId, defaultKeywordId, -1, "passive-interface", "passive-interface keyword");
	}
}
