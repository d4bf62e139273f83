/*
 * Handles maximum-paths, default-information, distance, metric, metric-style and adjacency-check
 * in both router and address-family modes. The constructor builds one phrase tree and registers
 * all six keywords with both parents' registries. On execute the target comes from getLevel with
 * the parent's address-family flag, which RouterIsisCommand.execute clears and
 * AddressFamilyCommand.execute sets, so the same command writes a different level's metrics
 * depending on which mode ran last. A number the lead keyword stores in keywordKindId picks the
 * setter.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.CodedException;

public class IsisRouterCommand extends StateMachine
{
	/**
	 * tokenCounter numbers the argument slots 0 to 6, and keywordCounter numbers the tree nodes 0
	 * to 17. The two ranges overlap in value but are passed in different argument positions.
	 */
	private static int tokenCounter = 0;
	
	// Keywords
	private static final String MAXIMUM_PATHS_KEYWORD = "maximum-paths";
	private static final String DEFAULT_INFORMATION_KEYWORD = "default-information";
	private static final String DISTANCE_KEYWORD = "distance";
	private static final String METRIC_KEYWORD = "metric";
	private static final String METRIC_STYLE_KEYWORD = "metric-style";
	private static final String ADJACENCY_CHECK_KEYWORD = "adjacency-check";

	// Tokens
	private static final int maxPathsTokenId = tokenCounter++;
	private static final int keywordKindId = tokenCounter++;
	private static final int numberKindId = tokenCounter++;
	private static final int stringKindId = tokenCounter++;
	private static final int transitionTokenId = tokenCounter++;
	private static final int level2TokenId = tokenCounter++;
	private static final int metricStyleTokenId = tokenCounter++;
	
	private static int keywordCounter = 0;
	
	private static final int maxPathsKeywordId = keywordCounter++;
	private static final int maxPathsValueId = keywordCounter++;
	private static final int routeMapTokenId = keywordCounter++;
	private static final int defaultInfoTokenId = keywordCounter++;
	private static final int defaultInfoKeywordId = keywordCounter++;
	private static final int originateTokenId = keywordCounter++;
	private static final int distanceKeywordId = keywordCounter++;
	private static final int distanceValueId = keywordCounter++;
	private static final int ipTokenId = keywordCounter++;
	private static final int metricKeywordId = keywordCounter++;
	private static final int metricValueId = keywordCounter++;
	private static final int addressTokenId = keywordCounter++;
	private static final int metricStyleKeywordId = keywordCounter++;
	private static final int transitionValueId = keywordCounter++;
	private static final int wideValueId = keywordCounter++;
	private static final int transitionNodeId = keywordCounter++;
	private static final int adjacencyKeywordId = keywordCounter++;
	private static final int ROOT_TOKEN = keywordCounter++;
	
	
	private static final int NARROW_VALUE = 0;
	private static final int LEVEL_1_VALUE = 1;
	private static final int LEVEL_2_VALUE = 2;
	private static final int LEVEL_1_2_VALUE = 3;
	private static final int WIDE_VALUE = 4;
	private static final int ADJACENCY_VALUE = 5;
	
	private RouterIsisCommand isisParent;
	private AddressFamilyCommand addressFamilyParent;

	public IsisRouterCommand(RouterIsisCommand isisParent, AddressFamilyCommand addressFamilyParent)
	{
		this.isisParent = isisParent;
		this.addressFamilyParent = addressFamilyParent;
		buildCommandTree();
		registerKeywords();
	}
	
	private void registerKeywords()
	{
		isisParent.addKeyword(MAXIMUM_PATHS_KEYWORD, this);
		isisParent.addKeyword(DEFAULT_INFORMATION_KEYWORD, this);
		isisParent.addKeyword(DISTANCE_KEYWORD, this);
		isisParent.addKeyword(METRIC_KEYWORD, this);
		isisParent.addKeyword(METRIC_STYLE_KEYWORD, this);
		isisParent.addKeyword(ADJACENCY_CHECK_KEYWORD, this);
		addressFamilyParent.addKeyword(MAXIMUM_PATHS_KEYWORD, this);
		addressFamilyParent.addKeyword(DEFAULT_INFORMATION_KEYWORD, this);
		addressFamilyParent.addKeyword(DISTANCE_KEYWORD, this);
		addressFamilyParent.addKeyword(METRIC_KEYWORD, this);
		addressFamilyParent.addKeyword(METRIC_STYLE_KEYWORD, this);
		addressFamilyParent.addKeyword(ADJACENCY_CHECK_KEYWORD, this);
	}
	
	@Override
	public Object execute(CommandArgs args) throws CodedException
	{
		com.cisco.pdm.pdmdata.isis.IsisRouterSettings routerSettings = isisParent.getIsisConfig().getLevel(isisParent.isAddressFamilyActive()).getMetrics();
		// The lead keyword's addLiteralRange stores 0 for maximum-paths, 1 default-information, 2
		// distance, 3 metric, 4 metric-style and 5 adjacency-check.
		switch(args.getInt(keywordKindId))
		{
			case 0: 
			{
				routerSettings.setMaximumPaths(args.getInt(numberKindId));
				break;
			}
			case 1:
			{
				// The route-map name for default-information originate is stored in slot
				// maxPathsTokenId, which is 0.
				routerSettings.setRouteMap(args.getString(maxPathsTokenId));
				routerSettings.setDefaultOriginate(args.getInt(0) != 0);
				break;
			}
			case 2: 
			{
				// The distance, 1 to 255, is typed before ip and arrives in numberKindId, the slot
				// that maximum-paths and metric also fill; only the matching case reads it.
				routerSettings.setDistance(args.getInt(numberKindId));
				break;
			}
			case 3:
			{
				// The metric, 1 to 63, is followed by a string in stringKindId. level-1 gives
				// offset 1 and level-2 gives offset 2. Any other text gives 0, and so does a null,
				// because equals is called on the literal.
				routerSettings.setLevel1Metric(args.getInt(numberKindId));
				String s = args.getString(stringKindId);
				if ("level-1".equals(s))
				{
					routerSettings.setMetricOffset(1);
				}
				else if ("level-2".equals(s))
				{
					routerSettings.setMetricOffset(2);
				}
				else
					routerSettings.setMetricOffset(0);
				break;
			}
			case 4:
			{
				// Only the transition test trims both sides ("transition ".trim() is
				// "transition"). narrow and wide need an exact match, so any other word leaves the
				// style unchanged.
				String s = args.getString(transitionTokenId);
				if (s.trim().equals("transition ".trim()))
				{
					routerSettings.setMetricStyle(2);
				}
				else
				{
					if (s.equals("narrow ".trim()))
					{
						routerSettings.setMetricStyle(0);
					}
					else if (s.equals("wide ".trim()))
					{
						routerSettings.setMetricStyle(1);
					}
					// The "transition" literal after the style word stores wideValueId, which is
					// 14, in metricStyleTokenId, so this is true when that literal was matched.
					routerSettings.setTransition(args.getInt(metricStyleTokenId) == wideValueId);
				}
				// The trailing level word maps level-1 to 1, level-2 to 2 and level-1-2 to 3. A
				// missing word (null) or any other text gives 0.
				s = args.getString(level2TokenId);
				if (s == null)
				{
					routerSettings.setLevel(0);
				}
				else if (s.equals("level-1"))
				{
					routerSettings.setLevel(1);
				}
				else if (s.equals("level-1-2"))
				{
					routerSettings.setLevel(3);
				}
				else if (s.equals("level-2"))
				{
					routerSettings.setLevel(2);
				}
				else
					routerSettings.setLevel(0);
				break;
			}
			case 5:
			{
				routerSettings.setAdjacencyCheck(args.getInt(0) != 0);
				break;
			}
		}
		return null;
	}

	/**
	 * As in the other commands, nodes are added from the end of each phrase back to its lead
	 * keyword. The lead keywords link to one another from adjacency-check up to maximum-paths,
	 * which is added last.
	 */
	private void buildCommandTree()
	{
		resetToEmpty( ROOT_TOKEN );
		addLiteralRange(adjacencyKeywordId, ROOT_TOKEN, -1, keywordKindId, 5, ADJACENCY_CHECK_KEYWORD, "");
		addStringNode(transitionNodeId, ROOT_TOKEN, ROOT_TOKEN, level2TokenId, "");
		addLiteralRange(wideValueId, transitionNodeId, transitionNodeId, metricStyleTokenId, wideValueId, "transition", "");
		addStringNode(transitionValueId, wideValueId, -1, transitionTokenId, "");
		addLiteralRange(metricStyleKeywordId, transitionValueId, adjacencyKeywordId, keywordKindId, 4, METRIC_STYLE_KEYWORD, "");
		addStringNode(addressTokenId, ROOT_TOKEN, ROOT_TOKEN, stringKindId, "");
		addRange(metricValueId, addressTokenId, -1, numberKindId, 1, 63, "");
		addLiteralRange(metricKeywordId, metricValueId, metricStyleKeywordId, keywordKindId, 3, METRIC_KEYWORD, "");
		addLiteral(ipTokenId, ROOT_TOKEN, ROOT_TOKEN, "ip", "ip keyword");
		addRange(distanceValueId, ipTokenId, -1, numberKindId, 1, 255, "Administrative distance value");
		addLiteralRange(distanceKeywordId, distanceValueId, metricKeywordId, keywordKindId, 2, DISTANCE_KEYWORD, "distance keyword");
		addStringNode(defaultInfoTokenId, ROOT_TOKEN, -1, maxPathsTokenId, "");
		addLiteral(routeMapTokenId, defaultInfoTokenId, ROOT_TOKEN, "route-map", "");
		addLiteral(originateTokenId, routeMapTokenId, -1, "originate", "");
		addLiteralRange(defaultInfoKeywordId, originateTokenId, distanceKeywordId, keywordKindId, 1, DEFAULT_INFORMATION_KEYWORD, "");
		addRange(maxPathsValueId, ROOT_TOKEN, -1, numberKindId, 1, 8, "");
		addLiteralRange(maxPathsKeywordId, maxPathsValueId, defaultInfoKeywordId, keywordKindId, 0, MAXIMUM_PATHS_KEYWORD, "");
	}
}
