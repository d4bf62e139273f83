/*
 * Parses a "redistribute" line for the RIP configuration and records the chosen source protocol,
 * metric, OSPF match types and route map on a Redistribution entry. The constructor builds the
 * token tree and registers the instance as a secondary listener for "redistribute". execute finds
 * or creates the entry keyed by protocol and tag, then applies only the options whose marker slots
 * hold 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.rip.RipConfig;
import com.cisco.pdm.pdmdata.rip.Redistribution;

public class RedistributeCommand2
  extends StateMachine
{
  private RouterCommands registry;
  
  public RedistributeCommand2(RouterCommands routerCommands)
  {
    registry = routerCommands;
    defineRedistributeTree();
    registerCommand();
  }
  
  private void registerCommand() {
    registry.addSecondaryListener("redistribute", this);
  }
  
  @Override
  public Object execute(CommandArgs args)
  {
    RipConfig ripConfig = args.getConfig().getRipConfig();
    // Only ospf (0), eigrp (1) and bgp (4) take a number after the keyword, in slot 2; static (2)
    // and connected (3) keep the tag at -1.
    int tagValue = -1;
    int protocol = args.getInt(1);
    if (protocol == 0) {
      tagValue = args.getInt(2);
    } else if (protocol == 1) {
      tagValue = args.getInt(2);
    } else if (protocol == 4)
    {
      tagValue = args.getInt(2);
    }
    // The lookup key is the tag as text, so "redistribute static" searches for protocol 2 with
    // "-1" and "redistribute ospf 10" for protocol 0 with "10".
    Redistribution distribution = ripConfig.findRedistribution(protocol, "" + tagValue);
    // An absent entry is created and added before any option is applied, so repeating a line edits
    // the same entry instead of adding a second.
    if (distribution == null) {
      distribution = new Redistribution(protocol, tagValue);
      ripConfig.addRedistribution(distribution);
    }
    
    // Match flags apply only to ospf, although the tree accepts match after any protocol; slot 10
    // is 1 when "match" was given.
    if (protocol == 0) {
      if (args.getInt(10) == 1) {
        if (args.getInt(11) == 1) {
          distribution.setMatchInternal(true);
        }
        if (args.getInt(12) == 1) {
          // External type 1 or 2 sets the matching flag and any other number in slot 13 sets
          // nothing; the second external and the two nssa-external groups use slots 14 to 19 the
          // same way.
          if (args.getInt(13) == 1) {
            distribution.setMatchExternal1(true);
          } else if (args.getInt(13) == 2) {
            distribution.setMatchExternal2(true);
          }
        }
        if (args.getInt(14) == 1) {
          if (args.getInt(15) == 1) {
            distribution.setMatchExternal1(true);
          } else if (args.getInt(15) == 2) {
            distribution.setMatchExternal2(true);
          }
        }
        if (args.getInt(16) == 1) {
          if (args.getInt(17) == 1) {
            distribution.setMatchNssaExternal1(true);
          } else if (args.getInt(17) == 2) {
            distribution.setMatchNssaExternal2(true);
          }
        }
        if (args.getInt(18) == 1) {
          if (args.getInt(19) == 1) {
            distribution.setMatchNssaExternal1(true);
          } else if (args.getInt(19) == 2) {
            distribution.setMatchNssaExternal2(true);
          }
        }
      }
    }
    // Slot 3 marks the metric keyword and slot 4 holds the value, or -2 when "transparent" was
    // given, which is then stored as the metric.
    if (args.getInt(3) == 1) {
      distribution.setMetric(args.getInt(4));
    }
    // these options are checked but not applied
    if (args.getInt(4) == -1) {
    }
    if (args.getInt(7) == 1) {
    }
    if (args.getInt(8) == 1) {
    }
    // The route map name is read from slot 2, where the name token in the tree stores it.
    if (args.getInt(20) == 1) {
      distribution.setRouteMap(args.getString(2));
    }
    return null;
  }
  
  public void defineRedistributeTree() {
    resetToEmpty(rootToken);
    // Built from the end: the route-map name leads to the root, and each earlier token leads to
    // the next one in the line.
    addNot(routeMapNameToken, rootToken, -1, 2, "route map name");
    // route-map is optional: its alternative is the root itself, so a line may end before it.
    addLiteralRange(routeMapToken, routeMapNameToken, rootToken, 20, 1, "route-map", "route-map keyword");
    addRange(nssaExternTypeNineteenToken, routeMapToken, -1, 19, 0, Integer.MAX_VALUE, "nssa-extern_type");
    addLiteralRange(nssaExternalEighteenToken, nssaExternTypeNineteenToken, routeMapToken, 18, 1, "nssa-external", "nssa-external keyword");
    addRange(nssaExternTypeSeventeenToken, nssaExternalEighteenToken, -1, 17, 0, Integer.MAX_VALUE, "nssa-extern_type");
    addLiteralRange(nssaExternalSixteenToken, nssaExternTypeSeventeenToken, routeMapToken, 16, 1, "nssa-external", "nssa-external keyword");
    addRange(externTypeFifteenToken, nssaExternalSixteenToken, -1, 15, 0, Integer.MAX_VALUE, "extern_type");
    addLiteralRange(externalFourteenToken, externTypeFifteenToken, nssaExternalSixteenToken, 14, 1, "external", "external keyword");
    addRange(externTypeThirteenToken, externalFourteenToken, -1, 13, 0, Integer.MAX_VALUE, "extern_type");
    addLiteralRange(externalTwelveToken, externTypeThirteenToken, nssaExternalSixteenToken, 12, 1, "external", "external keyword");
    // internal both leads to and falls back on the first external, so each match keyword can be
    // skipped in turn.
    addLiteralRange(internalToken, externalTwelveToken, externalTwelveToken, 11, 1, "internal", "internal keyword");
    addLiteralRange(matchToken, internalToken, routeMapToken, 10, 1, "match", "match keyword");
    addLiteralRange(transparentToken, matchToken, -1, 4, -2, "transparent", "metric-type keyword");
    addRange(metricValueToken, matchToken, transparentToken, 4, 0, Integer.MAX_VALUE, "metric_value");
    // metric falls back on match, and match on route-map, so both clauses are optional.
    addLiteralRange(metricToken, metricValueToken, matchToken, 3, 1, "metric", "metric keyword");
    // Protocol keywords are tried in the order ospf, eigrp, bgp, static, connected and write 0, 1,
    // 4, 2 and 3 into slot 1; static and connected go straight to the metric keyword.
    addLiteralRange(connectedToken, metricToken, -1, 1, 3, "connected", "connected keyword");
    addLiteralRange(staticToken, metricToken, connectedToken, 1, 2, "static", "static keyword");
    addRange(bgpProcessIdToken, metricToken, -1, 2, 0, Integer.MAX_VALUE, "bgp process id");
    addLiteralRange(bgpToken, bgpProcessIdToken, staticToken, 1, 4, "bgp", "bgp keyword");
    addRange(eigrpAsToken, metricToken, -1, 2, 0, Integer.MAX_VALUE, "eigrp as");
    addLiteralRange(eigrpToken, eigrpAsToken, bgpToken, 1, 1, "eigrp", "eigrp keyword");
    addRange(ospfProcessToken, metricToken, -1, 2, 0, Integer.MAX_VALUE, "ospf process ID");
    addLiteralRange(ospfToken, ospfProcessToken, eigrpToken, 1, 0, "ospf", "ospf keyword");
    addLiteral(redistributeToken, ospfToken, -1, "redistribute", "redistribute keyword");
  }
  
  static int tokenCounter = 0;
  
  public static final int redistributeToken = tokenCounter++;
  public static final int ospfToken = tokenCounter++;
  public static final int ospfProcessToken = tokenCounter++;
  public static final int eigrpToken = tokenCounter++;
  public static final int eigrpAsToken = tokenCounter++;
  public static final int bgpToken = tokenCounter++;
  public static final int bgpProcessIdToken = tokenCounter++;
  public static final int staticToken = tokenCounter++;
  public static final int connectedToken = tokenCounter++;
  public static final int metricToken = tokenCounter++;
  public static final int metricValueToken = tokenCounter++;
  public static final int transparentToken = tokenCounter++;
  public static final int unreferencedToken = tokenCounter++;
  public static final int unreferencedTokenTwo = tokenCounter++;
  public static final int unreferencedTokenThree = tokenCounter++;
  public static final int unreferencedTokenFour = tokenCounter++;
  public static final int matchToken = tokenCounter++;
  public static final int internalToken = tokenCounter++;
  public static final int externalTwelveToken = tokenCounter++;
  public static final int externTypeThirteenToken = tokenCounter++;
  public static final int externalFourteenToken = tokenCounter++;
  public static final int externTypeFifteenToken = tokenCounter++;
  public static final int nssaExternalSixteenToken = tokenCounter++;
  public static final int nssaExternTypeSeventeenToken = tokenCounter++;
  public static final int nssaExternalEighteenToken = tokenCounter++;
  public static final int nssaExternTypeNineteenToken = tokenCounter++;
  public static final int routeMapToken = tokenCounter++;
  public static final int routeMapNameToken = tokenCounter++;
  /**
   * The root is one past the last id, 28, taken without incrementing the counter.
   */
  public static final int rootToken = tokenCounter;
  
  final int zeroIndex = 0;
  final int oneIndex = 1;
  final int twoIndex = 2;
  final int threeIndex = 3;
  final int fourIndex = 4;
  final int oneArgIndex = 1;
  final int oneArgIndexTwo = 1;
  final int oneArgIndexThree = 1;
  final int oneArgIndexFour = 1;
  final int oneArgIndexFive = 1;
  final int oneArgIndexSix = 1;
  final int oneArgIndexSeven = 1;
  final int twoArgIndex = 2;
  final int oneArgIndexEight = 1;
  final int twoArgIndexTwo = 2;
  final int oneArgIndexNine = 1;
  final int oneArgIndexTen = 1;
  final int oneArgIndexEleven = 1;
  final int oneArgIndexTwelve = 1;
  final int oneArgIndexThirteen = 1;
}
