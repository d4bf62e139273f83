/*
 * Parses "redistribute <protocol> ..." inside a router context and records it as redistribution on
 * the current routing process. The newer StateMachine version writes a protocol code into int slot
 * 2, the AS or process text into string slot 1 and the rest of the line into string slot 2.
 * execute maps the code to an action number, adds a Redistribution entry to the EIGRP process
 * network list, then tokenizes the trailing text to set metric, match, route-map and level options
 * on that entry. The older anonymous CommandTree targets an OSPF process and reads fixed int
 * slots, one per optional keyword, to fill an OspfRedistribution that it reuses per source type.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfRedistribution;

import com.cisco.pdm.pdmdata.eigrp.EigrpAsNetworkList;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.Redistribution;

import java.util.StringTokenizer;

public class RedistributeCommand extends StateMachine {
  /**
   * Supplies the current EIGRP process as the primary object and receives this command's
   * registration.
   */
  private RouterCommands routerCommands;
  //
  // State machine tree nodes
  //
  static int n = 0; // count the constants

  /**
   * Values written into int slot 2 by the protocol keyword: connected=1, eigrp=2, ospf=3, rip=4,
   * static=5, bgp=6, isis=7.
   */
  private static final int kindConnected = 1;
  /**
   * Despite their names, these hold the protocol codes listed above: kindOne is eigrp (2) and
   * kindSix is isis (7).
   */
  private static final int kindOne = 2;
  private static final int kindTwo = 3;
  private static final int kindThree = 4;
  private static final int kindFour = 5;
  private static final int kindFive = 6;
  private static final int kindSix = 7;
  private static final int flagOne = 1;

  public RedistributeCommand(RouterCommands s) {
    routerCommands = s;
    buildTree();
    register();
  }

  private void register() {
      // The command is registered as a tertiary listener on the router commands, not on the
      // top-level stack, so it is only reached inside a router context.
      routerCommands.addTertiaryListener("redistribute", this);
  }

  @Override
  public Object execute(CommandArgs ca) {
    EigrpProcess process = routerCommands.getPrimaryObject();
    int asn = process.getProcessId();

    EigrpAsNetworkList networkList = process.getNetworkSet();
    // Int slot 2 is the protocol code, string slot 2 the trailing options and string slot 1 the AS
    // or process id typed after eigrp, ospf or bgp. No node in this tree writes string slot 1 for
    // connected, rip, static or isis.
    int redisInt=ca.getInt(2);
    String redistributionOptions = ca.getString(2);
    String routeMaparg = ca.getString(1);

    // Maps slot values to actions: connected->4, eigrp->0, ospf->1, rip->2, static->3, bgp->5, isis->6. An
    // unmatched value keeps 0.
    int action=0;
    // Worked example: "redistribute ospf 5" writes 3 into slot 2, so action becomes 1;
    // "redistribute connected" writes 1, so action becomes 4.
    switch(redisInt){
        case kindConnected:
            action=4;break;
        case kindOne:
            action=0;break;
        case kindTwo:
            action=1;break;
        case kindThree:
            action=2;break;
        case kindFour:
            action=3;break;
        case kindFive:
            action=5;break;
        case kindSix:
            action=6;break;
    }
    // The entry is added to the list before the options are read, so every setter below changes
    // the entry already stored in the list.
    Redistribution entry= new Redistribution(asn, action, routeMaparg);
    networkList.addAsNetworkEntry(entry);

    if(redistributionOptions!=null){
        // Options are split on whitespace and matched one keyword at a time; unknown words are
        // skipped.
        StringTokenizer t=new StringTokenizer(redistributionOptions);
        while (t.hasMoreTokens()){
            String tokens=t.nextToken();
            if(tokens.equals("metric")){
                // Metric expects five numbers in the order bandwidth, delay, reliability, load and
                // mtu.
                long bandwidth =0;
                long delay =0;
                int reliability=0;
                int load=0;
                int mtu=0;
                // A missing or non-numeric value ends the parse at that point. Values read so far
                // are kept, the rest stay 0, and all five are still set; for example, "metric
                // 10000 100 255 1" leaves mtu at 0.
                try{
                    bandwidth = Long.parseLong(t.nextToken());
                    delay = Long.parseLong(t.nextToken());
                    reliability = Integer.parseInt(t.nextToken());
                    load = Integer.parseInt(t.nextToken());
                    mtu = Integer.parseInt(t.nextToken());
                }catch (Exception ee){
                    ee.printStackTrace();
                }
                entry.setBandwidth(bandwidth);
                entry.setDelay(delay);
                entry.setReliability(reliability);
                entry.setLoad(load);
                entry.setMtu(mtu);
            }else if(tokens.equals("match")){
            }else if(tokens.equals("internal")){
                entry.setMatchInternal(true);
            }else if(tokens.equals("external")){
                // Only a following "1" selects type 1; "2", any other word or no word selects type
                // 2. The word after "external" is consumed in every case.
                String typeOfExternal = t.hasMoreTokens() ? t.nextToken() : "";
                if(typeOfExternal.equals("1")){
                    entry.setMatchExternal1(true);
                }else{
                    entry.setMatchExternal2(true);
                }
            }else if(tokens.equals("nssa-external")){
                // Same rule as external: "1" selects NSSA type 1 and anything else selects type 2.
                String typeOfExternal = t.hasMoreTokens() ? t.nextToken() : "";
                if(typeOfExternal.equals("1")){
                    entry.setMatchNssa1(true);
                }else{
                    entry.setMatchNssa2(true);
                }
            }else if(tokens.equals("route-map")){
                // The next token is taken as the route-map name.
                entry.setRouteMapChecked(t.nextToken());
            }else if(tokens.startsWith("level-")){
                // The whole token, such as "level-2", is stored as the isis option.
                entry.setIsisOption(tokens);
            }
        }
    }
    return null;

  }

  /**
   * Ids 0 to 11 are assigned in declaration order, and rootNode takes the count, 12.
   */
  private static final int redistributeKeyword = n++;
  private static final int connectedKeyword = n++;
  private static final int eigrpKeyword = n++;
    private static final int eigrpAsNode = n++;
  private static final int ospfKeyword = n++;
    private static final int ospfPidNode = n++;
  private static final int ripKeyword = n++;
  private static final int staticKeyword = n++;
  private static final int bgpKeyword = n++;
    private static final int bgpAsNode = n++;
  private static final int isisKeyword = n++;
  private static final int protocolNode = n++;
  private static final int rootNode = n;
  //
  public void buildTree(){
    // The tree is built leaves first, starting from the shared option node and ending with the
    // "redistribute" keyword.
    resetToEmpty(rootNode);

    // The lookahead node fills string slot 2, which execute tokenizes as trailing options; both
    // its successor and its alternative are rootNode.
    addLookahead(protocolNode, rootNode, rootNode, 2, "\n",
      256, "trailing options");
    // The BGP AS text goes into string slot 1 and then continues to the option node.
    addNot(bgpAsNode, protocolNode, -1, 1, "as");
    addLiteralRange(isisKeyword, protocolNode, -1, 2, kindSix, "isis", "isis keyword");
    addLiteralRange(bgpKeyword, bgpAsNode, isisKeyword, 2, kindFive, "bgp", "bgp keyword");
    addLiteralRange(staticKeyword, protocolNode, bgpKeyword, 2, kindFour, "static", "static keyword");
    addLiteralRange(ripKeyword, protocolNode, staticKeyword, 2, kindThree, "rip", "rip keyword");

    addNot(ospfPidNode, protocolNode, -1, 1, "pid");
    // The OSPF process id is also stored in string slot 1, so execute cannot tell it apart from an
    // AS number.
    addLiteralRange(ospfKeyword, ospfPidNode, ripKeyword, 2, kindTwo, "ospf", "ospf keyword");

    // The eigrp AS continues to protocolNode, so trailing options are parsed after it.
    addNot(eigrpAsNode, protocolNode, -1, 1, "as");
    addLiteralRange(eigrpKeyword, eigrpAsNode, ospfKeyword, 2, kindOne, "eigrp", "eigrp keyword");

    // Protocol keywords are tried in the order connected, eigrp, ospf, rip, static, bgp, isis.
    addLiteralRange(connectedKeyword, protocolNode, eigrpKeyword, 2, kindConnected, "connected", "connected keyword");

    // The top keyword leads to "connected", the first of the protocol alternatives.
    addLiteral(redistributeKeyword, connectedKeyword, -1, "redistribute", "redistribute keyword");

  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public RedistributeCommand(final RouterCommand routingRegistry) {
		// The older copy registers as a process entry on a RouterCommand and applies to that
		// command's OSPF process.
		new CommandTree() {
		
		
		    // Codes run 0 to 23 in declaration order, and routeRootCode is 24.
		    static int codeCounter = 0;
		    public static final int redistributeCode = codeCounter++;
		    public static final int ospfCode = codeCounter++;
		    public static final int ospfProcessCode = codeCounter++;
		    public static final int staticCode = codeCounter++;
		    public static final int connectedCode = codeCounter++;
		    public static final int metricCode = codeCounter++;
		    public static final int metricValueCode = codeCounter++;
		    public static final int metricTypeCode = codeCounter++;
		    public static final int metricTypeValueCode = codeCounter++;
		    public static final int tagCode = codeCounter++;
		    public static final int tagValueCode = codeCounter++;
		    public static final int subnetsCode = codeCounter++;
		    public static final int matchCode = codeCounter++;
		    public static final int internalCode = codeCounter++;
		    public static final int externalCode = codeCounter++;
		    public static final int externalTypeCode = codeCounter++;
		    public static final int externalRouteCode = codeCounter++;
		    public static final int externalRouteTypeCode = codeCounter++;
		    public static final int nssaExternalCode = codeCounter++;
		    public static final int nssaExternalTypeCode = codeCounter++;
		    public static final int nssaExternalRouteCode = codeCounter++;
		    public static final int nssaExternalTypeValueCode = codeCounter++;
		    public static final int routeMapCode = codeCounter++;
		    public static final int routeMapNameCode = codeCounter++;
		    public static final int routeRootCode = codeCounter;
		
		    // execute uses zeroCount, oneCount and twoCount as slot numbers and as the OSPF source
		    // type 0.
		    final int zeroCount = 0;
		    final int oneCount = 1;
		    final int twoCount = 2;
		    final int oneCountB = 1;
		    final int oneCountC = 1;
		    final int oneCountD = 1;
		    final int oneCountE = 1;
		    final int oneCountF = 1;
		    final int oneCountG = 1;
		    final int oneCountH = 1;
		    final int twoCountB = 2;
		    final int oneCountI = 1;
		    final int twoCountC = 2;
		    final int oneCountJ = 1;
		    final int oneCountK = 1;
		    final int oneCountL = 1;
		    final int oneCountM = 1;
		    final int oneCountN = 1;
		
		    private void registerCommand() {
		        routingRegistry.addProcessEntry("redistribute", this);
		    }
		
		    /**
		     * Int slot 1 selects the source: 0 for ospf, 3 for static, 4 for connected (OspfRedistribution types). Slot 2 holds the
		     * ospf process ID. Each optional keyword sets its own slot to 1 when present: 3 metric, 5
		     * metric-type, 7 subnets, 8 tag, 10 match, 20 route-map.
		     */
		    public Object execute(TokenReader parser) {
		        OspfProcess aProcess = routingRegistry.getOspfProcess();
		        int processId = aProcess.getProcessId();
		        int selectedProcessId = -1;
		        // The ospf keyword writes 0 into int slot 1. Only for that source is the process
		        // id read from int slot 2; other sources keep -1.
		        int protocolType = parser.getInt(oneCount);
		        if (protocolType == zeroCount) {
		            selectedProcessId = parser.getInt(twoCount);
		        }
		
		        // The entry is looked up by source type, so repeating the command for the same
		        // source updates one object instead of adding another.
		        OspfRedistribution destProtocol = aProcess.getNeighbor(protocolType);
		        if (destProtocol == null) {
		            destProtocol = new OspfRedistribution(processId, protocolType, selectedProcessId);
		            aProcess.addNeighbor(destProtocol);
		        }
		
		        // Match options are only applied for an OSPF source with the match flag in slot
		        // 10. Each external or nssa-external keyword has a flag slot followed by a type
		        // slot: 12/13, 14/15, 16/17 and 18/19. In the first two pairs, type 1 sets metric
		        // and 2 sets metric-type; in the last two, 1 sets external and 2 sets NSSA.
		        if (protocolType == zeroCount && parser.getInt(10) == 1) {
		            if (parser.getInt(11) == 1) {
		                destProtocol.setInternalRoute(true);
		            }
		            if (parser.getInt(12) == 1) {
		                if (parser.getInt(13) == 1) {
		                    destProtocol.setMetricSet(true);
		                } else if (parser.getInt(13) == 2) {
		                    destProtocol.setMetricTypeSet(true);
		                }
		            }
		            if (parser.getInt(14) == 1) {
		                if (parser.getInt(15) == 1) {
		                    destProtocol.setMetricSet(true);
		                } else if (parser.getInt(15) == 2) {
		                    destProtocol.setMetricTypeSet(true);
		                }
		            }
		            if (parser.getInt(16) == 1) {
		                if (parser.getInt(17) == 1) {
		                    destProtocol.setExternalRoute(true);
		                } else if (parser.getInt(17) == 2) {
		                    destProtocol.setNssaRoute(true);
		                }
		            }
		            if (parser.getInt(18) == 1) {
		                if (parser.getInt(19) == 1) {
		                    destProtocol.setExternalRoute(true);
		                } else if (parser.getInt(19) == 2) {
		                    destProtocol.setNssaRoute(true);
		                }
		            }
		        }
		
		        // The metric flag is in slot 3 and its value in slot 4, a range of 0 up to
		        // Integer.MAX_VALUE.
		        if (parser.getInt(3) == 1) {
		            destProtocol.setMetric(parser.getInt(4));
		        }
		        if (parser.getInt(5) == 1) {
		            destProtocol.setMetricType(parser.getInt(6));
		        }
		        if (parser.getInt(7) == 1) {
		            destProtocol.setSubnets(true);
		        }
		        // The tag value is free text in string slot 1; a value that is not a decimal number in long
		        // range leaves the tag unset.
		        if (parser.getInt(8) == 1) {
		            String tag = parser.getString(oneCount);
		            try {
		                destProtocol.setTag(Long.parseLong(tag));
		            } catch (NumberFormatException e) {
		                // not a valid tag number
		            }
		        }
		        if (parser.getInt(20) == 1) {
		            // The route-map name comes from string slot 2, filled by the else node after
		            // the route-map keyword.
		            destProtocol.setRouteMap(parser.getString(twoCount));
		        }
		        return null;
		    }
		
		    public void buildGrammar() {
		        // Leaves first: each option keyword's alternative is the next keyword in the chain
		        // metric, metric-type, subnets, tag, match and route-map, so any of them may be
		        // skipped as long as that order is kept.
		        initRootNode(routeRootCode);
		        addElseNode(routeMapNameCode, routeRootCode, -1, 2, "route map name");
		        addRangeHelpNode(routeMapCode, routeMapNameCode, routeRootCode, 20, 1, "route-map", "route-map keyword");
		        addRangeNode(nssaExternalTypeValueCode, routeMapCode, -1, 19, 0, Integer.MAX_VALUE, "nssa-extern_type");
		        addRangeHelpNode(nssaExternalRouteCode, nssaExternalTypeValueCode, routeMapCode, 18, 1, "nssa-external", "nssa-external keyword");
		        addRangeNode(nssaExternalTypeCode, nssaExternalRouteCode, -1, 17, 0, Integer.MAX_VALUE, "nssa-extern_type");
		        addRangeHelpNode(nssaExternalCode, nssaExternalTypeCode, routeMapCode, 16, 1, "nssa-external", "nssa-external keyword");
		        addRangeNode(externalRouteTypeCode, nssaExternalCode, -1, 15, 0, Integer.MAX_VALUE, "extern_type");
		        addRangeHelpNode(externalRouteCode, externalRouteTypeCode, nssaExternalCode, 14, 1, "external", "external keyword");
		        addRangeNode(externalTypeCode, externalRouteCode, -1, 13, 0, Integer.MAX_VALUE, "extern_type");
		        addRangeHelpNode(externalCode, externalTypeCode, nssaExternalCode, 12, 1, "external", "external keyword");
		        addRangeHelpNode(internalCode, externalCode, externalCode, 11, 1, "internal", "internal keyword");
		        addRangeHelpNode(matchCode, internalCode, routeMapCode, 10, 1, "match", "match keyword");
		        addElseNode(tagValueCode, matchCode, -1, 1, "tag value");
		        addRangeHelpNode(tagCode, tagValueCode, matchCode, 8, 1, "tag", "tag keyword");
		        addRangeHelpNode(subnetsCode, tagCode, tagCode, 7, 1, "subnets", "subnets keyword");
		        addRangeNode(metricTypeValueCode, subnetsCode, -1, 6, 0, Integer.MAX_VALUE, "metric_type");
		        addRangeHelpNode(metricTypeCode, metricTypeValueCode, subnetsCode, 5, 1, "metric-type", "metric-type keyword");
		        addRangeNode(metricValueCode, metricTypeCode, -1, 4, 0, Integer.MAX_VALUE, "metric_value");
		        addRangeHelpNode(metricCode, metricValueCode, metricTypeCode, 3, 1, "metric", "metric keyword");
		
		        // Source alternatives are tried in the order ospf, static, connected. ospf needs a
		        // process id before the options; static and connected go straight to the options.
		        addRangeHelpNode(connectedCode, metricCode, -1, 1, OspfRedistribution.TYPE_CONNECTED, "connected", "connected keyword");
		        addRangeHelpNode(staticCode, metricCode, connectedCode, 1, OspfRedistribution.TYPE_STATIC, "static", "static keyword");
		        addRangeNode(ospfProcessCode, metricCode, staticCode, 2, 0, Integer.MAX_VALUE, "ospf process ID");
		        addRangeHelpNode(ospfCode, ospfProcessCode, staticCode, 1, 0, "ospf", "ospf keyword");
		        addHelpNode(redistributeCode, ospfCode, -1, "redistribute", "redistribute keyword");
		    }

			{
		        // This initializer runs at construction, building the grammar before the handler
		        // is registered.
		        buildGrammar();
		        registerCommand();
			}
		};
	}
}
