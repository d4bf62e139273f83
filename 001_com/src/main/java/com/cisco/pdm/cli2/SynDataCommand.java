/*
 * Handles "syn-data allow|drop" under a tcp-map. Each keyword writes its code, allow 1 or drop 2,
 * into int slot 1, and execute maps that code to TcpMap.ALLOW or TcpMap.DROP on the
 * TcpMapCommand's current map.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

/**
  tcp-map property command
*/
public class SynDataCommand extends StateMachine
{
  private TcpMapCommand stack;

  static int nextConstant = 0;
  public static final int KEYWORD_ID = nextConstant++;
  public static final int ALLOW_ID = nextConstant++;
  public static final int DROP_ID = nextConstant++;
  /**
   * Ids from the counter: keyword 0, allow 1, drop 2, root 3.
   */
  public static final int ROOT_ID = nextConstant++;

  final int allowCode = 1;
  final int dropCode = 2;
  
  public SynDataCommand( TcpMapCommand stack)
  {
    this.stack = stack;
    defineSyntax();
    registerSelf();
  }
  private void registerSelf()
  {
    stack.registerSubcommand( "syn-data", this);
  }
  @Override
  public Object execute( CommandArgs args)
  {
	  TcpMap tcpMap = stack.getTcpMap();
     // Any code other than 1 or 2 leaves the map unchanged.
     if (args.getInt(1) == allowCode) {
      tcpMap.setSynData( TcpMap.ALLOW);
     }
     if (args.getInt(1) == dropCode) {
      tcpMap.setSynData( TcpMap.DROP);
     }
     return null;
  }

  public void defineSyntax()
  {
    resetToEmpty( ROOT_ID);
    
    addLiteralRange( DROP_ID, ROOT_ID, -1, 1, dropCode, "drop", "syn-data drop");
    // The allow node names the drop node as its third argument; both lead to root.
    addLiteralRange( ALLOW_ID, ROOT_ID, DROP_ID, 1, allowCode, "allow", "syn-data allow");
    addLiteral(KEYWORD_ID, ALLOW_ID, -1, "syn-data", "syn-data keyword");
  }
}
