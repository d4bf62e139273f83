/*
 * Configures redistribution of routes from another source protocol into OSPF from the parsed
 * redistribute command. execute maps the protocol slot to an enum constant and fetches that
 * protocol's redistribution entry from the process. It then applies include-connected, OSPF
 * route-type matching, metric, metric type, tag, route map and level, each guarded by its own flag
 * slot. defineOptions registers the same slot numbers, and the list sourceProtocols is given to
 * the parser and indexed by execute, so positions agree.
 */
package com.cisco.pdm.ospf.config;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public final class RedistributeCommand extends CliCommand {

  private final OspfRouterMode process;

  public RedistributeCommand(OspfRouterMode process) {
    this.process = process;

    defineOptions();
    process.registerCommand("redistribute", this);
  }

  /*******************
   * Override
   *******************/

  @Override
  public Object execute(CommandArgs args) throws CodedException {
    // Figure out which protocol is being redistributed...
    OspfRedistribution.RedistributeProtocol protocol = sourceProtocols.get(args.getInt(protocolIndex));
    // Find the feature that we need to configure...
    OspfRedistribution ospfRedistribution = process.getProcess().getRedistribution(protocol);

    // The protocol is the entry at the position held in slot 11 of sourceProtocols, so a position
    // outside the list throws IndexOutOfBoundsException before any setting changes.
    // include-connected is applied only for OSPF and ISIS sources, and there it is written on
    // every call, so leaving out the keyword sets it false. For other protocols the stored value
    // is left as is.
    if (protocol == OspfRedistribution.RedistributeProtocol.OSPF ||
        protocol == OspfRedistribution.RedistributeProtocol.ISIS) {
      ospfRedistribution.setIncludeConnected(args.getInt(enableIndex) != defaultIndex);
    }

    /* match */
    if (protocol == OspfRedistribution.RedistributeProtocol.OSPF && args.getInt(ospfSetIndex) != defaultIndex) {
      /* external */
      EnumSet<OspfRedistribution.RouteTypeMatch> matchTypes = EnumSet.noneOf(OspfRedistribution.RouteTypeMatch.class);
      // Each route type is added only when its own slot is non-zero, so "match external 1
      // internal" yields EXTERNAL1 and INTERNAL. If match was given with no type keyword, the
      // empty set is still passed on.
      if (args.getInt(external1Index) != defaultIndex) {
        matchTypes.add(OspfRedistribution.RouteTypeMatch.EXTERNAL1);
      }
      if (args.getInt(external2Index) != defaultIndex) {
        matchTypes.add(OspfRedistribution.RouteTypeMatch.EXTERNAL2);
      }
      /* internal */
      if (args.getInt(internalIndex) != defaultIndex) {
        matchTypes.add(OspfRedistribution.RouteTypeMatch.INTERNAL);
      }
      /* nssa-external */
      if (args.getInt(nssaExternal1Index) != defaultIndex) {
        matchTypes.add(OspfRedistribution.RouteTypeMatch.NSSA_EXTERNAL1);
      }
      if (args.getInt(nssaExternal2Index) != defaultIndex) {
        matchTypes.add(OspfRedistribution.RouteTypeMatch.NSSA_EXTERNAL2);
      }

      // A fresh set is built on each call and handed to the entry, only when the source is OSPF
      // and slot 5 shows match.
      ospfRedistribution.setMatchTypes(matchTypes);
    }

    /* metric value */
    if (args.getInt(metricIndex) != defaultIndex) {
      // The metric flag is slot 6, and its value, 0 to 16777214, is in slot 8.
      ospfRedistribution.setMetric(args.getInt(metricValueIndex));
    }

    /* metric type */
    if (args.getInt(metricTypeIndex) != defaultIndex) {
      // The metric-type flag is slot 7, and its value, 1 or 2, is in slot 14.
      ospfRedistribution.setMetricType(args.getInt(metricTypeValueIndex));
    }

    /* tag */
    if (args.getInt(tagIndex) != defaultIndex) {
      // The tag value is registered on slot 0 with an upper bound of 4294967295, the largest
      // unsigned 32-bit number, which does not fit an int; hence getLong.
      ospfRedistribution.setTag(args.getLong(zeroIndex));
    }

    /* route-map */
    if (args.getInt(routeMapIndex) != defaultIndex) {
      // The route-map name is also registered on slot 0 and is read here as a string.
      ospfRedistribution.setRouteMap(args.getString(zeroIndex));
    }


    /* EXTRA */
    switch (args.getInt(level1Index)) {
      // The three level keywords write 1, 2 or 3 into slot 1, and the case labels reuse those same
      // constants. For example, "level-2" leaves 2, which matches level2Index, so the extra text
      // becomes "level-2". A value of 0 falls to default and leaves the extra setting unchanged.
      case level1Index:
        ospfRedistribution.setExtra("level-1");
        break;
      case level2Index:
        ospfRedistribution.setExtra("level-2");
        break;
      case level12Index:
        ospfRedistribution.setExtra("level-1-2");
        break;
      default:
        break;
    }

    return null;
  }

  /*******************
   * Define Options
   *******************/

  private void defineOptions() {
    setRootKey(rootKey);
    /* redistribute */
    /* include-connected */
    addKeywordOption(includeConnectedKey, rootKey, rootKey, enableIndex, 1,
            "include-connected", "Include connected");
    /* route-map  */

    addStringParam(routeMapRefKey, includeConnectedKey, -1, defaultIndex,
            "Pointer to route-map entries");
    // route-map writes 1 into slot 12, and its name param above is registered on slot 0.
    addKeywordOption(routeMapKey, routeMapRefKey, includeConnectedKey, routeMapIndex, 1,
            "route-map", "Route map reference");
    /* level */
    addKeywordOption(level12Key, routeMapKey, routeMapKey, level1Index, 3, "level-1-2",
            "level_value");
    // level-2, level-1-2 and level-1 write 2, 3 and 1 into the same slot 1, the numbers that the
    // switch in execute compares.
    addKeywordOption(level2Key, routeMapKey, level12Key, level1Index, 2, "level-2",
            "level_value");
    addKeywordOption(level1Key, routeMapKey, level2Key, level1Index, 1, "level-1",
            "level_value");
    /* match */
    /* nssa-external */
    addKeywordOption(nssaExternal2Key, externalKey, -1, nssaExternal2Index, 1, "2",
            "Redistribute NSSA external type 2 routes");
    // NSSA external types 1 and 2 write 1 into slots 9 and 10.
    addKeywordOption(nssaExternal1Key, externalKey, nssaExternal2Key, nssaExternal1Index,
            1, "1", "Redistribute NSSA external type 1 routes");
    addKeyword(nssaExternalKey, nssaExternal1Key, level1Key, "nssa-external",
            "Redistribute OSPF NSSA external routes");
    /* internal */
    addKeywordOption(internalKey, externalKey, nssaExternalKey, internalIndex, 1,
            "internal", "Redistribute OSPF internal routes");
    /* external */
    addKeywordOption(external2Key, externalKey, -1, external2Index, 1, "2",
            "Redistribute external type 2 routes");
    // External types 1 and 2 write 1 into slots 15 and 2.
    addKeywordOption(external1Key, externalKey, external2Key, external1Index, 1, "1",
            "Redistribute external type 1 routes");
    addKeyword(externalKey, external1Key, internalKey, "external",
            "Redistribute OSPF external routes");
    // match writes 1 into slot 5. execute needs that flag together with an OSPF source before it
    // reads any route-type slot.
    addKeywordOption(matchKey, externalKey, level1Key, ospfSetIndex, 1, "match",
            "Redistribution of OSPF routes");
    /* tag value*/
    addLongParam(tagValueKey, matchKey, -1, zeroIndex, 0, 4294967295l, "32-bit tag value");
    /* tags*/
    addKeywordOption(tagKey, tagValueKey, matchKey, tagIndex, 1, "tag",
            "Set tag for routes redistributed into OSPF");
    /* external-type*/
    addIntParam(externalTypeKey, tagKey, -1, metricTypeValueIndex, 1, 2,
            "Set OSPF External Type metrics");
    /* metric-type */
    addKeywordOption(metricTypeKey, externalTypeKey, tagKey, metricTypeIndex, 1,
            "metric-type",
            "OSPF/IS-IS exterior metric type for redistributed routes");
    /* default-value*/
    addIntParam(defaultMetricKey, metricTypeKey, -1, metricValueIndex, 0, 16777214,
            "OSPF default metric");
    /* metric */
    addKeywordOption(metricKey, defaultMetricKey, metricTypeKey, metricIndex, 1, "metric",
            "Metric for redistributed routes");
    /* process ID */
    addIntParam(processIdKey, metricKey, metricKey, -1, 1, 65535, "Process ID");

    // The enum param is given sourceProtocols, the list execute indexes by slot 11, so the two
    // stay in step. The process ID param just above is registered on slot -1, and execute never
    // reads a process ID.
    addEnumParam(protocolKey, processIdKey, metricKey, protocolIndex,
            sourceProtocols, "Source protocol");

    // redistribute is the head keyword and leads to the protocol param.
    addKeyword(redistributeKey, protocolKey, -1, "redistribute",
            "Redistribute IPv6 prefixes from another routing protocol");

  }

  /*** KEYS ***/

  private static int nextOrdinal = 0;
  /**
   * Keys are numbered 0 to 23 in declaration order.
   */
  private static final int redistributeKey = nextOrdinal++;
  private static final int protocolKey = nextOrdinal++;
  private static final int level1Key = nextOrdinal++;
  private static final int level2Key = nextOrdinal++;
  private static final int level12Key = nextOrdinal++;
  private static final int processIdKey = nextOrdinal++;
  private static final int includeConnectedKey = nextOrdinal++;
  private static final int metricKey = nextOrdinal++;
  private static final int defaultMetricKey = nextOrdinal++;
  private static final int metricTypeKey = nextOrdinal++;
  private static final int externalTypeKey = nextOrdinal++;
  private static final int matchKey = nextOrdinal++;
  private static final int externalKey = nextOrdinal++;
  private static final int external1Key = nextOrdinal++;
  private static final int external2Key = nextOrdinal++;
  private static final int internalKey = nextOrdinal++;
  private static final int nssaExternalKey = nextOrdinal++;
  private static final int nssaExternal1Key = nextOrdinal++;
  private static final int nssaExternal2Key = nextOrdinal++;
  private static final int tagKey = nextOrdinal++;
  private static final int tagValueKey = nextOrdinal++;
  private static final int routeMapKey = nextOrdinal++;
  private static final int routeMapRefKey = nextOrdinal++;
  private static final int rootKey = nextOrdinal++;

  /**
   * Slot numbers must match between defineOptions and execute. Several names share one number:
   * slot 1 is both levelIndex and level1Index, and slot 0 is both defaultIndex and zeroIndex.
   */
  private static final int levelIndex = 1;
  private static final int external2Index = 2;
  private static final int enableIndex = 3;
  private static final int internalIndex = 4;
  private static final int ospfSetIndex = 5;
  private static final int metricIndex = 6;
  private static final int metricTypeIndex = 7;
  private static final int metricValueIndex = 8;
  private static final int nssaExternal1Index = 9;
  private static final int nssaExternal2Index = 10;
  private static final int protocolIndex = 11;
  private static final int routeMapIndex = 12;
  private static final int tagIndex = 13;
  private static final int metricTypeValueIndex = 14;

  private static final int defaultIndex = 0;

  /**
   * Arrays.asList over values() keeps enum declaration order, so adding or reordering
   * RedistributeProtocol constants shifts the position each protocol has in this list.
   */
  private static final List<OspfRedistribution.RedistributeProtocol> sourceProtocols =
          Arrays.asList(OspfRedistribution.RedistributeProtocol.values());

  private static final int zeroIndex = 0;

  private static final int external1Index = 15;
  /**
   * Besides naming slot 1, level1Index to level12Index are also the values 1 to 3 that the level
   * keywords write, and they serve as the switch case labels.
   */
  private static final int level1Index = 1;
  private static final int level2Index = 2;
  private static final int level12Index = 3;
}
