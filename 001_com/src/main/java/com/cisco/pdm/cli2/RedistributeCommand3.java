/*
 * Parses "redistribute static|connected|nat" with access-list, route-map or global-pool and an
 * interface option into a new RouteRedistribution. Int slot 1 carries the type, slot 2 the option
 * keyword's id and slot 3 the interface keyword's id. Values come from string or int slot 4 and
 * string slot 5. The rule is added to the Firewall singleton's redistribute manager.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.RouteRedistribution;

/**
  Handles the redistribute command of route injection:
  "redistribute static|connected|nat" with access-list, route-map,
  global-pool and interface options.
*/
public class RedistributeCommand3 extends StateMachine
{
  private RouteInjectCommand parent;

  public static final int REDISTRIBUTE_KEYWORD_ID = 0;
  public static final int STATIC_KEYWORD_ID = 1;
  public static final int CONNECTED_KEYWORD_ID = 2;
  public static final int NAT_KEYWORD_ID = 3;
  public static final int ACCESS_LIST_KEYWORD_ID = 4;
  public static final int INTERFACE_KEYWORD_ID = 5;
  public static final int ROUTE_MAP_KEYWORD_ID = 6;
  public static final int GLOBAL_POOL_KEYWORD_ID = 7;
  
  public static final int ROUTE_MAP_VALUE_ID = 8;
  public static final int ACCESS_LIST_VALUE_ID = 9;
  public static final int GLOBAL_POOL_VALUE_ID = 10;
  public static final int INTERFACE_VALUE_ID = 11;
  
  public static final int ROOT_ID = 12;

  /**
   * Final fields initialized with constants are constant expressions, which lets protocolOne to
   * protocolThree serve as case labels below.
   */
  final private int protocolOne = 1;
  final private int protocolTwo = 2;
  final private int protocolThree = 3;
  final private int protocolFour = 4;
  final private int protocolFive = 5;
  final private int protocolSix = 6;
  final private int protocolSeven = 7;
  final private int typeOne = 1;
  final private int typeTwo = 2;
  final private int typeThree = 3;
  final private int typeFour = 4;
  final private int typeFive = 5;

  public RedistributeCommand3( RouteInjectCommand parent)
  {
    this.parent = parent;
    defineSyntax();
    registerSelf();
  }
  private void registerSelf()
  {
    parent.register("redistribute", this);
  }

  @Override
  public Object execute( CommandArgs args)
  throws ConfigException
  {
    int type = -1;
    String interfaceNameValue = "INVALID";
    String accessListNameValue = "INVALID";
    String routeMapNameValue = "INVALID";

    int poolId = -1;
    // The keyword nodes store 1, 2 or 3 here for static, connected and nat.
    int accessorType = args.getInt(1);

     

    // A new rule is built and added on every execution; nothing here checks for an equal entry.
    RouteRedistribution rule = new RouteRedistribution();
 rule.setType(accessorType);

    // Cases 1 and 2 are identical. Only nat, case 3, looks at global-pool, so for static or
    // connected a global-pool id is ignored. Any other type leaves only the type set.
    switch (accessorType) {
      case protocolOne:

     if (args.getInt(2) == ROUTE_MAP_KEYWORD_ID) {              
              rule.setRouteMap(args.getString(4));
          } else {

      if (args.getInt(2) == ACCESS_LIST_KEYWORD_ID) {
              rule.setAccessList(args.getString(4));
          }
     }
        break;
case protocolTwo:

      if (args.getInt(2) == ROUTE_MAP_KEYWORD_ID) {           
              rule.setRouteMap(args.getString(4));
          } else {
        if (args.getInt(2) == ACCESS_LIST_KEYWORD_ID) {
            
              rule.setAccessList(args.getString(4));
        }
     }
        break;
      case protocolThree:

     if (args.getInt(2) == ROUTE_MAP_KEYWORD_ID) {          
              rule.setRouteMap(args.getString(4));
              break;

          } else {
        if (args.getInt(2) == ACCESS_LIST_KEYWORD_ID) {
          
              rule.setAccessList(args.getString(4));
              break;
        } else {

     // Example: "redistribute nat global-pool 2" stores 3 in slot 1, 7 in slot 2 and 2 in int slot
     // 4, so the pool id becomes 2.
     if (args.getInt(2) == GLOBAL_POOL_KEYWORD_ID) {    
              rule.setGlobalPoolId(args.getInt(4));
        }
     }
   }
    }

     
// The interface keyword stores its id 5 in slot 3. Without it, no interface name is set.
if (args.getInt(3) == INTERFACE_KEYWORD_ID)
{   
      rule.setInterfaceName(args.getString(5));
    }
 
      // The rule goes into the Firewall singleton, not into the config held by args.
      Firewall.getInstance().getRedistributeManager().addEntry(rule);
    return null;
  }

  private void defineSyntax()
  {
    // Reading the calls bottom-up: redistribute leads to static, which names connected and then
    // nat as its third arguments. All three lead to access-list, which chains through route-map
    // and global-pool to interface. The value nodes lead to interface and the interface value
    // leads to root.
    resetToEmpty( ROOT_ID);

     // INTERFACE_KEYWORD_ID, 5, doubles as the slot number: the interface name lands in string
     // slot 5, read by execute.
     addNot( INTERFACE_VALUE_ID, ROOT_ID, -1, INTERFACE_KEYWORD_ID,
        "redistribute <protocol> type <value> interface <interface-name>/redistribute <protocol> interface <interface-name>");

    addRange( GLOBAL_POOL_VALUE_ID, INTERFACE_KEYWORD_ID, -1, 4, 0, Integer.MAX_VALUE,
               "redistribute nat global-pool <value>");
   
    addNot( ACCESS_LIST_VALUE_ID, INTERFACE_KEYWORD_ID, -1, ACCESS_LIST_KEYWORD_ID,
            "redistribute <protocol> access-list <value>");

    // The route-map value also uses ACCESS_LIST_KEYWORD_ID, 4, as its slot, so both names arrive
    // in string slot 4.
    addNot( ROUTE_MAP_VALUE_ID, INTERFACE_KEYWORD_ID, -1, ACCESS_LIST_KEYWORD_ID,
            "redistribute <protocol> route-map <value>");
   
    // Each option keyword writes its own id into a slot: interface 5 into slot 3, and global-pool
    // 7, route-map 6 and access-list 4 into slot 2. execute compares against these ids.
    addLiteralRange( INTERFACE_KEYWORD_ID, INTERFACE_VALUE_ID, -1, 3,
            INTERFACE_KEYWORD_ID, "interface",
        "redistribute <protocol> interface / redistribute <protocol> <type> interface ");

     addLiteralRange( GLOBAL_POOL_KEYWORD_ID, GLOBAL_POOL_VALUE_ID, INTERFACE_KEYWORD_ID, 2,
            GLOBAL_POOL_KEYWORD_ID, "global-pool",
        "redistribute <protocol> global-pool");

    addLiteralRange( ROUTE_MAP_KEYWORD_ID, ROUTE_MAP_VALUE_ID, GLOBAL_POOL_KEYWORD_ID, 2,
            ROUTE_MAP_KEYWORD_ID, "route-map",
        "redistribute <protocol> route-map");

    addLiteralRange( ACCESS_LIST_KEYWORD_ID,  ACCESS_LIST_VALUE_ID, ROUTE_MAP_KEYWORD_ID, 2,
            ACCESS_LIST_KEYWORD_ID, "access-list",
        "redistribute <protocol> access-list");

    // The protocol keywords store typeThree, typeTwo and typeOne into slot 1, the values execute
    // switches on.
    addLiteralRange( NAT_KEYWORD_ID, ACCESS_LIST_KEYWORD_ID, -1, 1,
            typeThree, "nat",
        "redistribute nat");
   
    addLiteralRange( CONNECTED_KEYWORD_ID, ACCESS_LIST_KEYWORD_ID, NAT_KEYWORD_ID, 1,
            typeTwo, "connected",
        "redistribute connected");
   
    addLiteralRange( STATIC_KEYWORD_ID, ACCESS_LIST_KEYWORD_ID, CONNECTED_KEYWORD_ID, 1,
            typeOne, "static",
        "redistribute static");
   
    addLiteral( REDISTRIBUTE_KEYWORD_ID, STATIC_KEYWORD_ID, -1, "redistribute",
        "redistribute");
  }
}
