/*
 * Handles the "bgp ..." commands inside an address-family sub-mode: aggregate-timer, inject-map
 * with exist-map, nexthop trigger delay and enable, redistribute-internal, router-id, scan-time
 * and suppress-inactive. defineSyntax builds a grammar in which each leading keyword writes its
 * own kind number into argument slot 4 and its operands into other slots. execute switches on slot
 * 4 and writes the operands into the address-family table selected by the AddressFamilyCommand it
 * was built with. The command binds itself to that command's sub-mode node, so it is reached
 * through that sub-mode.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;

public final class BgpCommand extends StateMachine
{
  private static int nextConstant;
  private static final int BGP = nextConstant++;
  private static final int AGGREGATE_TIMER = nextConstant++;
  private static final int AGGREGATE_TIMER_DISABLE = nextConstant++;
  private static final int TIMER_INTERVAL = nextConstant++;
  private static final int INJECT_MAP = nextConstant++;
  private static final int INJECT_MAP_VALUE = nextConstant++;
  private static final int EXIST_MAP = nextConstant++;   
  private static final int EXIST_MAP_VALUE = nextConstant++;
  private static final int COPY_ATTRIBUTES = nextConstant++;
  private static final int NEXTHOP = nextConstant++;
  private static final int TRIGGER = nextConstant++;
  private static final int DELAY = nextConstant++;
  private static final int DELAY_VALUE = nextConstant++;
  private static final int NEXTHOP_TRACKING_ENABLE = nextConstant++;
  private static final int REDISTRIBUTE_INTERNAL = nextConstant++;  
  private static final int ROUTER_ID = nextConstant++;
  private static final int ROUTER_ID_VALUE = nextConstant++;
  private static final int SCAN_TIME = nextConstant++;
  private static final int SCANNER_INTERVAL = nextConstant++;
  private static final int SUPPRESS_INACTIVE = nextConstant++;
  private static final int ROOT_TOKEN = nextConstant++;
  
  /**
   * Slot numbers, also used as plain values: OPTION_FIVE is both the kind stored for
   * redistribute-internal and the lower bound of the scan interval.
   */
  private static final int OPTION_ONE = 1;
  private static final int OPTION_TWO = 2;
  private static final int OPTION_THREE = 3;
  private static final int OPTION_FOUR = 4;
  private static final int OPTION_FIVE = 5;
  
  /**
   * MODE_ZERO gives the 0..0 range, so that alternative accepts only zero.
   */
  private static final int MODE_ZERO = 0;
  private static final int MODE_ONE = 1;
  private static final int MODE_TWO = 2;
  
  /**
   * Kind numbers written to slot 4 by the leading keywords; KIND_FIVE also serves as the slot for
   * copy-attributes and KIND_TEN as the value it stores there.
   */
  private static final int KIND_ZERO = 0;
  private static final int KIND_ONE = 1;
  private static final int KIND_TWO=2;
  private static final int KIND_THREE =3;
  private static final int KIND_FIVE =5;
  private static final int KIND_SIX=6;
  private static final int KIND_SEVEN=7;
  private static final int KIND_NINE=9;
  private static final int KIND_TEN = 10;
  
  private final AddressFamilyCommand addressFamily;

  public BgpCommand(AddressFamilyCommand aFamilyCommand)
  {
    addressFamily = aFamilyCommand;
    defineSyntax();
    aFamilyCommand.bindHandler("bgp", this);    
  }
   

  @Override
  public Object execute(CommandArgs commandArgs) throws ConfigException
  {
    // This is whatever table the latest address-family execute selected.
    AddressFamily aFamily = addressFamily.getActiveTable();
    switch(commandArgs.getInt(OPTION_FOUR))
    {
      case KIND_ZERO: //aggregate-timer
        // Slot 1 comes from either the 0..0 range or its 6..60 alternative, so the timer is 0 or
        // between 6 and 60.
        int time = commandArgs.getInt(OPTION_ONE);
        aFamily.setAggregateTimer(time);
        break;
      case KIND_ONE:
        // String slot 0 holds the inject-map name and slot 1 the exist-map name; int slot 5 is 10
        // only when copy-attributes was given, so "bgp inject-map A exist-map B copy-attributes"
        // adds (A, B, true).
        String injectmap = commandArgs.getString(0);
        String existmap = commandArgs.getString(OPTION_ONE);
        boolean copyattr = false;
        int kind = commandArgs.getInt(KIND_FIVE);
        if(kind == KIND_TEN)
          copyattr = true;
      
        addressFamily.getActiveTable().addInjectedRoute(injectmap,existmap,copyattr);
      break;
      case KIND_TWO:
        // Slot 2 holds the delay, limited to 0..100 by the grammar.
        aFamily.setNexthopTriggerDelay(commandArgs.getInt(OPTION_TWO));
        break;
      case KIND_THREE:
        // The enable keyword stores kind 3; the flag is passed through unchanged as the trigger
        // setting.
        aFamily.setNexthopTrigger(commandArgs.isFlag());
        break;
      case KIND_FIVE:
        aFamily.setRedistributeInternal(commandArgs.isFlag());
        break;
      case KIND_SIX:
        // The lookahead puts the text after router-id into string slot 2. Text starting with
        // "cluster-pool" stores the word after the first space, so "cluster-pool pool1" stores
        // "pool1"; any other text must parse as an IP address.
        String routerid = commandArgs.getString(OPTION_TWO);
        if(routerid.trim().startsWith("cluster-pool"))
                aFamily.setClusterPool(routerid.trim().split(" ")[1].trim());
        else
            aFamily.setRouterIdAddress(new IpAddress(routerid.trim()));       

        break;
      case KIND_SEVEN:
        // Slot 3 comes from the 5..60 scanner-interval range.
        int intervalTime = commandArgs.getInt(OPTION_THREE);
        aFamily.setScanTime(intervalTime);
        break;
      case KIND_NINE:
        // The stored setting is the inverse of the flag: a set flag disallows inactive routes.
        aFamily.setInactiveRoutesAllowed(!commandArgs.isFlag());
        break;
    }
    return null;
  }
  
  private void defineSyntax()
  {
    // Each node refers only to nodes added earlier, and the third argument chains sibling
    // keywords. After bgp, the choices are therefore aggregate-timer, inject-map, nexthop,
    // redistribute-internal, router-id, scan-time and suppress-inactive, in that order.
    resetToEmpty(ROOT_TOKEN);
    
    addLiteralRange(SUPPRESS_INACTIVE, ROOT_TOKEN, -1, OPTION_FOUR, KIND_NINE, "suppress-inactive", "Suppress routes that are not in the routing table");
    addRange(SCANNER_INTERVAL,ROOT_TOKEN, -1, OPTION_THREE, OPTION_FIVE, 60, "Scanner interval (seconds)");
    addLiteralRange(SCAN_TIME, SCANNER_INTERVAL, SUPPRESS_INACTIVE, OPTION_FOUR, KIND_SEVEN, "scan-time", "Configure background scanner interval");
    addLookahead(ROUTER_ID_VALUE,ROOT_TOKEN,-1,OPTION_TWO,"",100,"It could be IP Address or Cluster Pool");
    addLiteralRange(ROUTER_ID, ROUTER_ID_VALUE, SCAN_TIME, OPTION_FOUR, KIND_SIX, "router-id", "Router identifier configuration");
    addLiteralRange(REDISTRIBUTE_INTERNAL, ROOT_TOKEN,ROUTER_ID, OPTION_FOUR, OPTION_FIVE, "redistribute-internal", "Allow redistribution of iBGP into IGPs (dangerous)");
    addLiteralRange(NEXTHOP_TRACKING_ENABLE, ROOT_TOKEN, -1, OPTION_FOUR, OPTION_THREE, "enable", "Enable nexthop tracking");
    addRange(DELAY_VALUE, ROOT_TOKEN, -1, 2, 0, 100, "Delay value (seconds)");
    addLiteralRange(DELAY, DELAY_VALUE, NEXTHOP_TRACKING_ENABLE, OPTION_FOUR, OPTION_TWO, "delay", "Set the delay to tigger nexthop tracking");
    addLiteral(TRIGGER, DELAY, -1, "trigger", "Nexthop triggering");
    addLiteral(NEXTHOP, TRIGGER, REDISTRIBUTE_INTERNAL, "nexthop", "Nexthop tracking commands");
    addRange(TIMER_INTERVAL, ROOT_TOKEN, -1, OPTION_ONE, KIND_SIX, 60, "Timer interval");
    // The 0..0 range is tried with the 6..60 interval as its alternative.
    addRange(AGGREGATE_TIMER_DISABLE, ROOT_TOKEN, TIMER_INTERVAL, OPTION_ONE, MODE_ZERO, MODE_ZERO, "Aggregate timer disable");
    // copy-attributes names the root as both successor and alternative, so it may be left off;
    // when present it writes 10 into slot 5.
    addLiteralRange(COPY_ATTRIBUTES, ROOT_TOKEN, ROOT_TOKEN, KIND_FIVE, KIND_TEN, "copy-attributes", " Optional Inherit attribute");
    addNot(EXIST_MAP_VALUE, COPY_ATTRIBUTES,-1, OPTION_ONE,"Exist map Value");
    addLiteral(EXIST_MAP, EXIST_MAP_VALUE, -1, "exist-map", "exit-map command");
    addNot(INJECT_MAP_VALUE,EXIST_MAP, -1, 0,"Inject Map value");
    addLiteralRange(INJECT_MAP, INJECT_MAP_VALUE,NEXTHOP, OPTION_FOUR, OPTION_ONE, "inject-map", "InjectMap Name");
    addLiteralRange(AGGREGATE_TIMER, AGGREGATE_TIMER_DISABLE, INJECT_MAP, OPTION_FOUR, 0, "aggregate-timer", "Configure Aggregation Timer");
    addLiteral(BGP, AGGREGATE_TIMER, -1, "bgp", "BGP specific commands");
  }
  
}
