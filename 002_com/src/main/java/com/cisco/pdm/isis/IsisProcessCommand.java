/*
 * Applies general process settings. The constructor builds a phrase tree and registers nine lead
 * keywords with the RouterIsisCommand parent, with this object as their handler. In the tree, each
 * lead keyword stores a command number in the commandKindId slot. execute switches on that number
 * and calls one setter on the general settings object taken from the Firewall singleton, reading
 * the value from the slot that the command's value node fills.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;

public class IsisProcessCommand extends StateMachine
{

	// Keywords
	private static final String PROTOCOL_KEYWORD = "protocol";
	private static final String IS_TYPE_KEYWORD = "is-type";
	private static final String HELLO_KEYWORD = "hello";
	private static final String HOSTNAME_KEYWORD = "hostname";
	private static final String ADVERTISE_KEYWORD = "advertise";
	private static final String PRIORITY_KEYWORD = "priority";
	private static final String ROUTE_KEYWORD = "route";
	private static final String SET_ATTACHED_BIT_KEYWORD = "set-attached-bit";
	private static final String LOG_ADJACENCY_CHANGES_KEYWORD = "log-adjacency-changes";

	// Tokens
	private static int tokenCounter = 0;
	/**
	 * The slot ids below run 0 to 4 from tokenCounter. keywordCounter further down restarts at 0
	 * for the tree node ids 0 to 23, so protocolKindId and protocolKeywordId are both 0; the two
	 * are passed in different argument positions.
	 */
	private static final int protocolKindId = tokenCounter++;
	private static final int commandKindId = tokenCounter++;
	private static final int numberKindId = tokenCounter++;
	private static final int timeKindId = tokenCounter++;
	private static final int allKindId = tokenCounter++;
	
	private static int keywordCounter = 0;
	
	private static final int protocolKeywordId = keywordCounter++;
	private static final int shutdownKeywordId = keywordCounter++;
	private static final int isTypeKeywordId = keywordCounter++;
	private static final int isTypeValueId = keywordCounter++;
	private static final int helloKeywordId = keywordCounter++;
	private static final int paddingValueId = keywordCounter++;
	private static final int multiPointTokenId = keywordCounter++;
	private static final int hostnameKeywordId = keywordCounter++;
	private static final int dynamicTokenId = keywordCounter++;
	private static final int advertiseKeywordId = keywordCounter++;
	private static final int passiveOnlyTokenId = keywordCounter++;
	private static final int priorityKeywordId = keywordCounter++;
	private static final int priorityValueId = keywordCounter++;
	private static final int routeKeywordId = keywordCounter++;
	private static final int highTokenId = keywordCounter++;
	private static final int highValueId = keywordCounter++;
	private static final int tagTokenId = keywordCounter++;
	private static final int tagValueId = keywordCounter++;
	private static final int setAttachedBitKeywordId = keywordCounter++;
	private static final int routeMapTokenId = keywordCounter++;
	private static final int systemIdTokenId = keywordCounter++;
	private static final int logAdjacencyKeywordId = keywordCounter++;
	/**
	 * ALL_VALUE is both the id of the "all" node and, at 22, the number that node stores in the
	 * allKindId slot for execute to compare against.
	 */
	private static final int ALL_VALUE = keywordCounter++;
	private static final int ROOT_TOKEN = keywordCounter++;
	
	private static final int ZERO_VALUE = 0;
	private static final int ONE_VALUE = 1;
	private static final int TWO_VALUE = 2;
	private static final int THREE_VALUE = 3;
	private static final int FOUR_VALUE = 4;
	private static final int FIVE_VALUE = 5;
	private static final int SIX_VALUE = 6;
	private static final int SEVEN_VALUE = 7;
	private static final int EIGHT_VALUE = 8;
	private static final int NINE_VALUE = 9;
	
	private RouterIsisCommand isisParent;

	public IsisProcessCommand(RouterIsisCommand isisParent)
	{
		this.isisParent = isisParent;
		buildCommandTree();
		registerKeywords();
	}
	
	private void registerKeywords()
	{
		isisParent.addKeyword(PROTOCOL_KEYWORD, this);
		isisParent.addKeyword(IS_TYPE_KEYWORD, this);
		isisParent.addKeyword(HELLO_KEYWORD, this);
		isisParent.addKeyword(HOSTNAME_KEYWORD, this);
		isisParent.addKeyword(ADVERTISE_KEYWORD, this);
		isisParent.addKeyword(PRIORITY_KEYWORD, this);
		isisParent.addKeyword(ROUTE_KEYWORD, this);
		isisParent.addKeyword(SET_ATTACHED_BIT_KEYWORD, this);
		isisParent.addKeyword(LOG_ADJACENCY_CHANGES_KEYWORD, this);
	}
	
	@Override
	public Object execute(CommandArgs args) throws CodedException
	{
		com.cisco.pdm.pdmdata.isis.IsisGlobalSettings settings = Firewall.getInstance().getRouterIsis().getGeneral();
		// The number comes from the addLiteralRange call of the keyword that started the command.
		// For example, "priority" stores 6, so case 6 runs and reads the 0 to 127 value that
		// priorityValueId put in numberKindId.
		switch(args.getInt(commandKindId))
		{
			// Case 0 belongs to the "protocol" keyword, whose tree node is followed by "shutdown".
			case 0: 
			{
				settings.setShutdown(args.isFlag());
				break; 
			}
			// is-type stores its free-form value in protocolKindId, and set-attached-bit route-map
			// in case 8 reuses that same slot.
			case 1:
			{
				settings.setLevelType(args.getString(protocolKindId));
				break; 
			}
			// Reached by the phrase hello padding multi-point, built from helloKeywordId,
			// paddingValueId and multiPointTokenId.
			case 2:
			{
				settings.setHelloPaddingMultiPoint(args.isFlag());
				break; 
			}
			case 3:
			{
				settings.setHostnameDynamic(args.isFlag());
				break; 
			}
			case 4:
			{
				settings.setPassiveOnly(args.isFlag());
				break; 
			}
			case 5:
			{
				settings.setTrafficShareMin(args.isFlag());
				break; 
			}
			case 6:
			{
				settings.setPriority(args.getInt(numberKindId));
				break; 
			}
			case 7:
			{
				// Read as a long because the tag's tree range reaches 4294967295, above the int
				// maximum of 2147483647. The slot is named timeKindId but holds this tag.
				settings.setRouteTag(args.getLong(timeKindId));
				break; 
			}
			case 8:
			{
				settings.setRouteMap(args.getString(protocolKindId));
				break; 
			}
			case 9:
			{
				settings.setLogAdjacencyChanges(true);
				// logAdjacencyAll follows whether "all" was given, so it is cleared when the
				// keyword later comes without it.
				settings.setLogAdjacencyAll(args.getInt(allKindId) == ALL_VALUE);
				break; 
			}
		}
		return null;
	}

	/**
	 * Nodes are added from the last word of each phrase back to its lead keyword, so each call's
	 * second id names the node that comes next. The third id links each lead keyword to the one
	 * added before it, from log-adjacency-changes up to protocol, with -1 where no link is given.
	 */
	private void buildCommandTree()
	{
		resetToEmpty( ROOT_TOKEN );
		addLiteralRange(ALL_VALUE, ROOT_TOKEN, ROOT_TOKEN, allKindId, ALL_VALUE, "all", "");
		addLiteralRange(logAdjacencyKeywordId, ALL_VALUE, -1, commandKindId, 9, "log-adjacency-changes", "");
		addStringNode(systemIdTokenId, ROOT_TOKEN, -1, protocolKindId, "");
		addLiteral(routeMapTokenId, systemIdTokenId, -1, "route-map", "");
		addLiteralRange(setAttachedBitKeywordId, routeMapTokenId, logAdjacencyKeywordId, commandKindId, 8, "set-attached-bit", "");
		addLongRange(tagValueId, ROOT_TOKEN, -1, timeKindId, 1L, 4294967295L, "");
		addLiteral(tagTokenId, tagValueId, -1, "tag", "");
		addLiteral(highValueId, tagTokenId, -1, "high", "");
		addLiteral(highTokenId, highValueId, -1, "priority", "");
		addLiteralRange(routeKeywordId, highTokenId, setAttachedBitKeywordId, commandKindId, 7, "route", "");
		addRange(priorityValueId, ROOT_TOKEN, -1, numberKindId, 0, 127, "");
		addLiteralRange(priorityKeywordId, priorityValueId, routeKeywordId, commandKindId, 6, "priority", "");
		addLiteral(passiveOnlyTokenId, ROOT_TOKEN, -1, "passive-only", "");
		addLiteralRange(advertiseKeywordId, passiveOnlyTokenId, priorityKeywordId, commandKindId, 4, "advertise", "");
		addLiteral(dynamicTokenId, ROOT_TOKEN, -1, "dynamic", "");
		addLiteralRange(hostnameKeywordId, dynamicTokenId, advertiseKeywordId, commandKindId, 3, "hostname", "");
		addLiteral(multiPointTokenId, ROOT_TOKEN, -1, "multi-point", "");
		addLiteral(paddingValueId, multiPointTokenId, -1, "padding", "");
		addLiteralRange(helloKeywordId, paddingValueId, hostnameKeywordId, commandKindId, 2, "hello", "");
		addStringNode(isTypeValueId, ROOT_TOKEN, -1, protocolKindId, "");
		addLiteralRange(isTypeKeywordId, isTypeValueId, helloKeywordId, commandKindId, 1, "is-type", "");
		addLiteral(shutdownKeywordId, ROOT_TOKEN, -1, "shutdown", "");
		addLiteralRange(protocolKeywordId, shutdownKeywordId, isTypeKeywordId, commandKindId, 0, "protocol", "");
	}
}
