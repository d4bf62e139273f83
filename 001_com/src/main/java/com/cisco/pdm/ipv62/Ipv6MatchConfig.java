/*
 * Defines the keyword grammar for the IPv6 inline 'match' command and turns a parsed command into
 * one IPv6 match object for the policy-map parser. defineKeywords builds a graph of literal,
 * numeric-range and list nodes. Each node carries an argument slot and a value, most importantly a
 * selector constant for the keywordLevelId slot. execute reads those slots back, switches on the
 * selector, and builds a header-type, routing, mobility or count match with the negation result.
 * Node ids and slot numbers come from two static counters, so defineKeywords and execute must use
 * the same constants.
 */
package com.cisco.pdm.ipv62;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.k.c.ipv6.HeaderCount;
import com.cisco.pdm.pdmdata.k.c.ipv6.Ipv6ExtensionHeader;
import com.cisco.pdm.pdmdata.k.c.ipv6.MobilityHeader;
import com.cisco.pdm.pdmdata.k.c.ipv6.RoutingAddressCount;
import com.cisco.pdm.pdmdata.k.c.ipv6.RoutingHeader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Ipv6MatchConfig extends InspectionCommand {

  /**
   * Each node id below takes the next value of this counter during class initialization, in
   * declaration order, so matchId is 0 and headerTypeNodeId is 27; moving or inserting a
   * declaration renumbers every id after it.
   */
  private static int idCounter = 0;

  private static final int matchId = idCounter++;

  private static final int notId = idCounter++;

  private static final int headerId = idCounter++;

  private static final int headerCountId = idCounter++;

  private static final int headerGtId = idCounter++;

  private static final int headerMaxValueId = idCounter++;

  private static final int mobilityId = idCounter++;

  private static final int mobilityTypeSelectorId = idCounter++;

  private static final int mobilityTypeNodeId = idCounter++;

  private static final int mobilityTypeId = idCounter++;

  private static final int mobilityMessageEqId = idCounter++;

  private static final int mobilityMessageValueId = idCounter++;

  private static final int mobilityMessageRangeId = idCounter++;

  private static final int mobilityMessageLowId = idCounter++;

  private static final int mobilityMessageHighId = idCounter++;

  private static final int mobilityTypeParentId = idCounter++;

  private static final int routingAddressId = idCounter++;

  private static final int routingCountId = idCounter++;

  private static final int routingGtId = idCounter++;

  private static final int routingEntriesValueId = idCounter++;

  private static final int routingTypeId = idCounter++;

  private static final int routingTypeEqId = idCounter++;

  private static final int routingTypeValueId = idCounter++;

  private static final int routingTypeRangeId = idCounter++;

  private static final int routingTypeLowId = idCounter++;

  private static final int routingTypeHighId = idCounter++;

  private static final int headerTypeSelectorId = idCounter++;

  private static final int headerTypeNodeId = idCounter++;

  /**
   * Read without incrementing, so rootId is 28, one past the last node id, which gives the end
   * node a number no keyword node uses.
   */
  private static final int rootId = idCounter;

  /**
   * Slot numbers come from this second counter starting at 1: negate 1, keyword level 2, max
   * entries 3, type selector 4, routing type 5, high value 6, header type 7.
   */
  private static int counter = 1;

  private static final int negateFlagId = counter++;

  private static final int keywordLevelId = counter++;

  private static final int maxEntriesFlagId = counter++;

  private static final int typeSelectorFlagId = counter++;

  private static final int routingTypeFlagId = counter++;

  /**
   * Shares slot 5 with routingTypeFlagId, so a single 'eq' value and the low end of a 'range' land
   * in the same slot; the selector decides which meaning execute gives it.
   */
  private static final int lowValueFlagId = routingTypeFlagId;

  private static final int highValueFlagId = counter++;

  private static final int headerTypeFlagId = counter++;

  /**
   * Selector values that grammar nodes store in the keywordLevelId slot; execute switches on them,
   * so each must stay distinct and agree between defineKeywords and execute.
   */
  private static final int SELECT_HEADER_COUNT = 1;

  private static final int SELECT_MOBILITY = 2;

  private static final int SELECT_MOBILITY_TYPE = 3;

  private static final int SELECT_MOBILITY_MESSAGE = 4;

  private static final int SELECT_MOBILITY_RANGE = 5;

  private static final int SELECT_ROUTING_COUNT = 6;

  private static final int SELECT_ROUTING_TYPE = 7;

  private static final int SELECT_ROUTING_RANGE = 8;

  private static final int SELECT_HEADER_TYPE = 9;

  /**
   * Built from values(), so list positions follow the enum declaration order; the list node
   * records a position and execute maps it back with get, so both sides must use this same list.
   */
  private static final List<Ipv6ExtensionHeader.ExtensionHeaderType> headerTypeValues = new ArrayList<Ipv6ExtensionHeader.ExtensionHeaderType>(
      Arrays.asList(Ipv6ExtensionHeader.ExtensionHeaderType.values()));

  /**
   * Same position-to-enum mapping as headerTypeValues, here for mobility message types.
   */
  private static final List<MobilityHeader.MobilityMessageType> mobilityMessageValues = new ArrayList<MobilityHeader.MobilityMessageType>(
      Arrays.asList(MobilityHeader.MobilityMessageType.values()));

  public Ipv6MatchConfig(PolicyMapHandler classMapInformation) {
    super("ipv6", classMapInformation);
  }

  @Override
  public void defineKeywords() {
    // Nodes are added from the end of the command back toward 'match', so every id passed as a
    // follow-on or alternative has already been added when it is referenced.
    resetToEmpty(rootId);
    addOptional(headerTypeNodeId, rootId, keywordLevelId, SELECT_HEADER_TYPE);
    addListOf(headerTypeSelectorId, headerTypeNodeId, -1, headerTypeFlagId,
        headerTypeValues, "Specify header type");
    addRange(routingTypeHighId, rootId, -1, highValueFlagId, 0, 255,
        "Enter routing header type high value");
    addRange(routingTypeLowId, routingTypeHighId, -1, lowValueFlagId, 0, 255,
        "Enter routing header type low value");
    addLiteralRange(routingTypeRangeId, routingTypeLowId,
        headerTypeSelectorId, keywordLevelId, SELECT_ROUTING_RANGE, "range",
        "Keyword to specify range of routing header types");
    addRange(routingTypeValueId, rootId, -1, routingTypeFlagId, 0, 255,
        "Enter routing header type value");
    addLiteralRange(routingTypeEqId, routingTypeValueId, routingTypeRangeId,
        keywordLevelId, SELECT_ROUTING_TYPE, "eq",
        "Keyword to specify one routing header type");
    addLiteral(routingTypeId, routingTypeEqId, routingTypeRangeId,
        "routing-type", "Keyword to match IPv6 routing header");
    addRange(routingEntriesValueId, rootId, -1, maxEntriesFlagId, 0, 255,
        "Enter maximum number of entries in IPv6 routing extension header");
    addLiteral(routingGtId, routingEntriesValueId, -1, "gt",
        "Keyword to specify maximum number of IPv6 routing entries");
    addLiteralRange(routingCountId, routingGtId, -1, keywordLevelId,
        SELECT_ROUTING_COUNT, "count",
        "Keyword to specify number of IPv6 routing entries");
    addLiteral(routingAddressId, routingCountId, routingTypeId,
        "routing-address", "Keyword to match IPv6 routing header type 0 addresses");

    addOptional(mobilityTypeParentId, rootId, keywordLevelId,
        SELECT_MOBILITY);

    addRange(mobilityMessageHighId, rootId, -1, highValueFlagId, 0, 255,
        "Enter mobility header message high value");
    addRange(mobilityMessageLowId, mobilityMessageHighId, -1, lowValueFlagId,
        0, 255, "Enter mobility header message low value");
    addLiteralRange(mobilityMessageRangeId, mobilityMessageLowId, -1,
        keywordLevelId, SELECT_MOBILITY_RANGE, "range",
        "Keyword to specify range of mobility header messages");
    // The single mobility message value goes into the routingTypeFlagId slot, which is the slot
    // execute reads for SELECT_MOBILITY_MESSAGE.
    addRange(mobilityMessageValueId, rootId, -1, routingTypeFlagId, 0, 255,
        "Enter mobility header message value");
    addLiteralRange(mobilityMessageEqId, mobilityMessageValueId,
        mobilityMessageRangeId, keywordLevelId, SELECT_MOBILITY_MESSAGE, "eq",
        "Keyword to specify one mobility header message");
    addLiteral(mobilityTypeId, mobilityMessageEqId, mobilityTypeParentId,
        "type", "Keyword to specify types of IPv6 mobility extension header");
    addOptional(mobilityTypeNodeId, rootId, keywordLevelId,
        SELECT_MOBILITY_TYPE);
    addListOf(mobilityTypeSelectorId, mobilityTypeNodeId, mobilityTypeId,
        typeSelectorFlagId, mobilityMessageValues, "Specify message type");
    addLiteral(mobilityId, mobilityTypeSelectorId, routingAddressId,
        "mobility", "Match an IPv6 mobility extension header");
    addRange(headerMaxValueId, rootId, -1, maxEntriesFlagId, 0, 255,
        "Enter maximum number of IPv6 extension headers");
    addLiteral(headerGtId, headerMaxValueId, -1, "gt",
        "Keyword to specify maximum number of IPv6 extension headers");
    addLiteralRange(headerCountId, headerGtId, mobilityId, keywordLevelId,
        SELECT_HEADER_COUNT, "count",
        "Keyword to specify maximum number of IPv6 extension headers");
    addLiteral(headerId, headerCountId, -1, "header",
        "Match an IPv6 extension header");
    // Both the follow-on and the alternative are headerId, which makes 'not' optional; 'match not
    // header ...' writes 1 into the negate slot, while 'match header ...' never passes this node.
    addLiteralRange(notId, headerId, headerId, negateFlagId,
        1, "not", "Negate this match result");
    addLiteral(matchId, notId, -1, "match",
        "Specify policy criteria via inline match");
  }

  @Override
  public Object execute(CommandArgs args) throws ConfigException {
    // the "not" flag stays 0 unless the match is negated
    boolean match = args.getInt(negateFlagId) == 0;

    // The selector written by whichever branch node was reached decides the match type, and each
    // case reads only the slots its branch fills.
    switch (args.getInt(keywordLevelId)) {
    case SELECT_HEADER_TYPE:
      // headerTypeFlagId holds a list position; position 0, for example, yields the first
      // ExtensionHeaderType constant.
      return parsePolicyMapKeyword(new Ipv6ExtensionHeader(headerTypeValues
          .get(args.getInt(headerTypeFlagId)), match));
    case SELECT_ROUTING_TYPE:
      return parsePolicyMapKeyword(new RoutingHeader(args
          .getInt(routingTypeFlagId), match));
    case SELECT_MOBILITY_MESSAGE:
      return parsePolicyMapKeyword(new MobilityHeader(args
          .getInt(routingTypeFlagId), match));
    case SELECT_HEADER_COUNT:
      return parsePolicyMapKeyword(new HeaderCount(args
          .getInt(maxEntriesFlagId), match));
    case SELECT_MOBILITY:
      return parsePolicyMapKeyword(new MobilityHeader(match));
    case SELECT_MOBILITY_TYPE:
      return parsePolicyMapKeyword(new MobilityHeader(mobilityMessageValues
          .get(args.getInt(typeSelectorFlagId)), match));
    case SELECT_MOBILITY_RANGE:
      // The low node comes before the high node, so 'range 10 20' stores 10 in slot 5 and 20 in
      // slot 6 and builds new MobilityHeader(10, 20, match).
      return parsePolicyMapKeyword(new MobilityHeader(args
          .getInt(lowValueFlagId), args.getInt(highValueFlagId), match));
    case SELECT_ROUTING_RANGE:
      return parsePolicyMapKeyword(new RoutingHeader(args
          .getInt(lowValueFlagId), args.getInt(highValueFlagId), match));
    case SELECT_ROUTING_COUNT:
      return parsePolicyMapKeyword(new RoutingAddressCount(args
          .getInt(maxEntriesFlagId), match));
    // Returns null when the slot holds none of the nine selectors.
    default:
      return null;
    }
  }

}
