/*
 * Parses route-map "match" clauses and writes them into the policy list held by the enclosing
 * PolicyListCommand. Each leading keyword stores a kind from 0 to 7 in argument slot 1. The
 * trailing text goes to string slot 0 through a lookahead node. The ip forms may carry an optional
 * prefix-list keyword that sets slot 2 to 1. execute switches on the kind and calls the matching
 * PolicyList setter.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.PolicyList;

public class MatchCommand extends StateMachine 
{
   private final PolicyListCommand routeMapContext;
   private static int nextConstant;
   private static final int MATCH =nextConstant++;
   private static final int AS_PATH = nextConstant++;
   private static final int COMMUNITY = nextConstant++;
   private static final int INTERFACE_MATCH = nextConstant++;
   private static final int IP = nextConstant++;
   private static final int ADDRESS_MATCH = nextConstant++;
   private static final int NEXT_HOP = nextConstant++;
   private static final int ROUTE_SOURCE = nextConstant++;
   private static final int METRIC = nextConstant++;
   private static final int TAG = nextConstant++;
   private static final int PREFIX_LIST = nextConstant++;
   private static final int LIST_NAMES = nextConstant++;
   private static final int ROOT_TOKEN = nextConstant;
   private static final int OPTION_ONE = 1;
   private static final int OPTION_TWO = 2;
   private static final int OPTION_ZERO = 0;
   
   /**
    * Kind numbers written to slot 1; KIND_THREE and KIND_FOUR are also reused as the mode values
    * passed to the ip setters.
    */
   private static final int KIND_ZERO = 0;
   private static final int KIND_ONE = 1;
   private static final int KIND_TWO = 2;
   private static final int KIND_THREE = 3;
   private static final int KIND_FOUR = 4;
   private static final int KIND_FIVE = 5;
   private static final int KIND_SIX = 6;
   private static final int KIND_SEVEN = 7;
   
  public MatchCommand(PolicyListCommand parentContext) 
  {
    routeMapContext= parentContext;
    defineSyntax();
    this.routeMapContext.addHandler("match", this);
  }
  
  @Override
  public Object execute(CommandArgs commandArgs) throws ConfigException 
  {
    PolicyList policyList = routeMapContext.getPolicyConfig();
    // This value may be null or blank; only the community branch tests for that.
    String value = commandArgs.getString(OPTION_ZERO);
    switch(commandArgs.getInt(OPTION_ONE))
    {
      case KIND_ZERO:
        policyList.setAsPath(value);
        break;
      case KIND_ONE:
        // An empty community value leaves the policy list unchanged, including its inverted flag.
        if(value == null || value.trim().length()==0)
          break;
        String matchValue = "exact-match";
        // The substring may appear anywhere and stays in the stored text: "100:1 exact-match" sets
        // inverted to true and stores "100:1 exact-match".
        if(value.indexOf(matchValue)>=0){
          policyList.setInverted(true);
        }
        else
          policyList.setInverted(false);
        policyList.setCommunity(value.trim());
        break;
      case KIND_TWO:
        policyList.setInterfaceName(value);
        break;
      case KIND_THREE: //ip address
        // The mode is 3 without prefix-list and 4 with it, because the prefix-list literal writes
        // 1 into slot 2. For example, "match ip address prefix-list PL" gives mode 4; next-hop and
        // route-source below follow the same rule.
        policyList.setIpAddressMode(commandArgs.getInt(OPTION_TWO)==0?KIND_THREE:KIND_FOUR);
        policyList.setIpAddress(value);
        break;
      case KIND_FOUR: //next-hop
        policyList.setNextHopMode(commandArgs.getInt(OPTION_TWO)==0?KIND_THREE:KIND_FOUR);
        policyList.setNextHop(value);
        break;
      case KIND_FIVE: //route-source
        policyList.setRouteSourceMode(commandArgs.getInt(OPTION_TWO)==0?KIND_THREE:KIND_FOUR);
        policyList.setRouteSource(value);
        break;
      case KIND_SIX: //metric
        policyList.setMetric(value);
        break;
      case KIND_SEVEN: //tag
        policyList.setTag(value);
        break;

    }
    return null;
  }
  
  private void defineSyntax()
  {
    resetToEmpty(ROOT_TOKEN);

    // The lookahead is the shared tail of every form and captures the names into string slot 0.
    addLookahead(LIST_NAMES, ROOT_TOKEN, -1, OPTION_ZERO, "", 0, "List names");
    // prefix-list names LIST_NAMES as both successor and alternative, so it may be omitted.
    addLiteralRange(PREFIX_LIST, LIST_NAMES, LIST_NAMES, 2, OPTION_ONE, "prefix-list", "prefix-list" );
    addLiteralRange(ROUTE_SOURCE, PREFIX_LIST, -1, OPTION_ONE, KIND_FIVE, "route-source", "route-source" );
    addLiteralRange(NEXT_HOP, PREFIX_LIST, ROUTE_SOURCE, OPTION_ONE, KIND_FOUR, "next-hop", "next-hop" );
    addLiteralRange(ADDRESS_MATCH, PREFIX_LIST,NEXT_HOP, OPTION_ONE, KIND_THREE, "address", "address" );
    // ip leads to address, next-hop or route-source, and each of these leads to the optional
    // prefix-list.
    addLiteral(IP, ADDRESS_MATCH, -1, "ip", "route-source");
    
    // The remaining keywords go straight to the names, chained as siblings so that as-path heads
    // the list after match.
    addLiteralRange(TAG, LIST_NAMES, IP, OPTION_ONE, KIND_SEVEN, "tag", "tag value");
    addLiteralRange(METRIC, LIST_NAMES, TAG,OPTION_ONE, KIND_SIX, "metric", "metric value"); 
    addLiteralRange(INTERFACE_MATCH, LIST_NAMES, METRIC,OPTION_ONE, KIND_TWO, "interface", "interface");
    addLiteralRange(COMMUNITY, LIST_NAMES, INTERFACE_MATCH,OPTION_ONE, KIND_ONE, "community", "community list");
    addLiteralRange(AS_PATH, LIST_NAMES, COMMUNITY,OPTION_ONE, KIND_ZERO, "as-path", "as-path");
    
    addLiteral(MATCH, AS_PATH, -1, "match", "match");
  }
}
