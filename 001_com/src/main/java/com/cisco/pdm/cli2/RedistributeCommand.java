package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpAsNetworkList;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.Redistribution;

import java.util.StringTokenizer;

/**
 * Handles "redistribute" under a router command by adding a Redistribution to the current EIGRP
 * process's network list.
 */
public class RedistributeCommand extends StateMachine {
  private RouterCommands routerCommands;
  //
  // State machine tree nodes
  //
  static int n = 0; // count the constants

  /**
   * Values written into int slot 2 by the protocol keyword: connected=1, eigrp=2, ospf=3, rip=4,
   * static=5, bgp=6.
   */
  private static final int kindConnected = 1;
  private static final int kindOne = 2;
  private static final int kindTwo = 3;
  private static final int kindThree = 4;
  private static final int kindFour = 5;
  private static final int kindFive = 6;
  private static final int flagOne = 1;

  public RedistributeCommand(RouterCommands s) {
    routerCommands = s;
    buildTree();
    register();
  }

  private void register() {
      routerCommands.addTertiaryListener("redistribute", this);
  }

  @Override
  public Object execute(CommandArgs ca) {
    EigrpProcess process = routerCommands.getPrimaryObject();
    int asn = process.getProcessId();

    EigrpAsNetworkList networkList = process.getNetworkSet();
    int redisInt=ca.getInt(2);
    // Text captured by the lookahead node, or null when nothing follows the protocol.
    String redistributionOptions = ca.getString(2);
    // Holds the AS or process id token that follows eigrp, ospf or bgp.
    String routeMaparg = ca.getString(1);

    // Maps slot values to actions: connected->4, eigrp->0, ospf->1, rip->2, static->3, bgp->5. An
    // unmatched value keeps 0.
    int action=0;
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
    }
    Redistribution entry= new Redistribution(asn, action, routeMaparg);
    // The entry is added before the options are read, and the setters below change that same
    // object.
    networkList.addAsNetworkEntry(entry);

    if(redistributionOptions!=null){
        StringTokenizer t=new StringTokenizer(redistributionOptions);
        while (t.hasMoreTokens()){
            String tokens=t.nextToken();
            if(tokens.equals("metric")){
                long bandwidth =0;
                long delay =0;
                int reliability=0;
                int load=0;
                int mtu=0;
                // Expects five values in order. If one is missing or not numeric, the earlier
                // values are kept and the rest stay 0. For example, "metric 10000 100 255" gives
                // load 0 and mtu 0.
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
                String typeOfExternal = t.nextToken();
                // Any value other than "1" is treated as type 2.
                if(typeOfExternal.equals("1")){
                    entry.setMatchExternal1(true);
                }else{
                    entry.setMatchExternal2(true);
                }
            }else if(tokens.equals("nssa-external")){
                String typeOfExternal = t.nextToken();
                if(typeOfExternal.equals("1")){
                    entry.setMatchNssa1(true);
                }else{
                    entry.setMatchNssa2(true);
                }
            }else if(tokens.equals("route-map")){
                entry.setRouteMapChecked(t.nextToken());
            }
        }
    }
    return null;

  }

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
  private static final int protocolNode = n++;
  private static final int rootNode = n;
  //
  public void buildTree(){
    resetToEmpty(rootNode);

    // Captures the trailing options into string slot 2. Its alternative is rootNode, so options
    // are optional.
    addLookahead(protocolNode, rootNode, rootNode, 2, "\n",
      256, "trailing options");
    addNot(bgpAsNode, protocolNode, -1, 1, "as");
    addLiteralRange(bgpKeyword, bgpAsNode, -1, 2, kindFive, "bgp", "bgp keyword");
    addLiteralRange(staticKeyword, protocolNode, bgpKeyword, 2, kindFour, "static", "static keyword");
    addLiteralRange(ripKeyword, protocolNode, staticKeyword, 2, kindThree, "rip", "rip keyword");

    addNot(ospfPidNode, protocolNode, -1, 1, "pid");
    addLiteralRange(ospfKeyword, ospfPidNode, ripKeyword, 2, kindTwo, "ospf", "ospf keyword");

    // The eigrp AS continues to rootNode, not protocolNode, so no trailing options are parsed
    // after it.
    addNot(eigrpAsNode, rootNode, -1, 1, "as");
    addLiteralRange(eigrpKeyword, eigrpAsNode, ospfKeyword, 2, kindOne, "eigrp", "eigrp keyword");

    // Protocol keywords are tried in the order connected, eigrp, ospf, rip, static, bgp.
    addLiteralRange(connectedKeyword, protocolNode, eigrpKeyword, 2, kindConnected, "connected", "connected keyword");

    addLiteral(redistributeKeyword, connectedKeyword, -1, "redistribute", "redistribute keyword");

  }
}
