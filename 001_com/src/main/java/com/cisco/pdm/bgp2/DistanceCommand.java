/*
 * Parses "distance bgp <external> <internal> <local>", each value limited to 1..255. It stores the
 * three administrative distances in the address-family table selected by the given
 * AddressFamilyCommand, to whose sub-mode it binds itself.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public final class DistanceCommand extends StateMachine
{
  private static int nextConstant;
  private static final int DISTANCE = nextConstant++;
  private static final int BGP_DISTANCE = nextConstant++;
  private static final int EXTERNAL_DISTANCE = nextConstant++;
  private static final int INTERNAL_DISTANCE = nextConstant++;
  private static final int LOCAL_DISTANCE = nextConstant++;
  private static final int ROOT_TOKEN = nextConstant++;
  private static final int OPTION_ONE = 1;
  private static final int OPTION_TWO = 2;
  private static final int OPTION_THREE = 3;
  
  private final AddressFamilyCommand addressFamily;

  public DistanceCommand(AddressFamilyCommand aFamilyCommand)
  {
    addressFamily = aFamilyCommand;
    defineSyntax();
    addressFamily.bindHandler("distance", this);
  }
  
   
  @Override
  public Object execute(CommandArgs commandArgs) throws ConfigException
  {
    // Slots 1, 2 and 3 hold the external, internal and local values in that order, so "distance
    // bgp 20 200 200" calls setDistances(20, 200, 200).
    addressFamily.getActiveTable().setDistances(commandArgs.getInt(1), 
                                        commandArgs.getInt(2), 
                                        commandArgs.getInt(3));
    return null;
  }
  
  private void defineSyntax()
  {
    // The grammar is built from the last value back to the "distance" keyword, and each node names
    // the one that follows it.
    resetToEmpty(ROOT_TOKEN);
    addRange(LOCAL_DISTANCE, ROOT_TOKEN, -1, OPTION_THREE, 1, 255, "Distance for local routes");
    addRange(INTERNAL_DISTANCE, LOCAL_DISTANCE, -1, OPTION_TWO, 1, 255, "Distance for routes internal to the AS");
    addRange(EXTERNAL_DISTANCE, INTERNAL_DISTANCE, -1, OPTION_ONE, 1, 255, "Distance for routes external to the AS");
    addLiteral(BGP_DISTANCE, EXTERNAL_DISTANCE, -1, "bgp", "BGP distance");
    addLiteral(DISTANCE, BGP_DISTANCE, -1, "distance", "Define an administrative distance");
  }
}
