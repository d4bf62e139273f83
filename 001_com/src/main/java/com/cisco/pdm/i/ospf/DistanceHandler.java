/*
 * Parses distance ospf followed by any of intra-area, inter-area and external, each taking a
 * distance from 10 to 254, and copies the values into the OSPF process the owner returns. Each
 * keyword stores 1 in its own case slot and its number in the slot after it. execute tests each
 * case slot separately, so distances whose case slot is zero are left as they were.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;

/**
 * State machine to parse the "distance ospf ..." command.
 */
public final class DistanceHandler extends StateMachine {

  private static int idCounter = 0;
  
  /**
   * Twelve ids are drawn from idCounter in declaration order, 0 to 11, with the root last.
   */
  private static final int distanceNode = idCounter++;
  private static final int ospfDistanceNode = idCounter++;
  private static final int intraAreaNode = idCounter++;
  private static final int intraAreaDistance = idCounter++;
  private static final int intraAreaGroup = idCounter++;
  private static final int interAreaNode = idCounter++;
  private static final int interAreaDistance = idCounter++;
  private static final int interAreaGroup = idCounter++;
  private static final int externalNode = idCounter++;
  private static final int externalDistance = idCounter++;
  private static final int externalGroup = idCounter++;
  private static final int distanceRootNode = idCounter++;
  
  /**
   * The argument slots come in pairs: the odd slot is a flag the keyword sets to 1, and the
   * following even slot holds that keyword's distance.
   */
  private static final int externalCase = 1;
  private static final int externalDistanceArg = 2;
  private static final int interAreaCase = 3;
  private static final int interAreaDistanceArg = 4;
  private static final int intraAreaCase = 5;
  private static final int intraAreaDistanceArg = 6;
  
  private final OspfConfigHandler2 owner;

  /**
   * Allow the command context to reach in to this state machine.
   */
  public DistanceHandler(OspfConfigHandler2 owner) {
    this.owner = owner;
    defineCommands();
    owner.registerHandler("distance", this);
  }

  @Override
  public Object execute(final CommandArgs args) throws ConfigException {
    
    final Ospfv3Process ospf = owner.getProcess();
    
    // Example: distance ospf external 120 leaves slot 1 at 1 and slot 2 at 120, so
    // setDistanceExternal(120) runs.
    if (args.getInt(externalCase) != 0 )
      ospf.setDistanceExternal(args.getInt(externalDistanceArg) );
    
    if (args.getInt(interAreaCase) != 0 )
      ospf.setDistanceInterArea(args.getInt(interAreaDistanceArg) );
    
    if (args.getInt(intraAreaCase) != 0 )
      ospf.setDistanceIntraArea(args.getInt(intraAreaDistanceArg) );
    
    return null;
  }

  private void defineCommands() {
    resetToEmpty(distanceRootNode);
    
    // Each group node points at the root and at intraAreaNode, the head of the keyword choices, so
    // another keyword can follow a distance.
    addEmpty(externalGroup, distanceRootNode, intraAreaNode);
    addRange(externalDistance, externalGroup, -1, externalDistanceArg, 10, 254,
        "Distance for external type 5 and type 7 routes");
    addLiteralRange( externalNode, externalDistance, -1, externalCase, 1, "external", "External type 5 and type 7 routes" );
    
    addEmpty(interAreaGroup, distanceRootNode, intraAreaNode);
    addRange(interAreaDistance, interAreaGroup, -1, interAreaDistanceArg, 10, 254,
        "Distance for inter-area routes");
    // Each keyword passes the previously added keyword as its third argument, chaining intra-area,
    // inter-area and external as the choices after ospf.
    addLiteralRange( interAreaNode, interAreaDistance, externalNode, interAreaCase, 1, "inter-area", "Inter-area routes" );
    
    addEmpty(intraAreaGroup, distanceRootNode, intraAreaNode);
    addRange(intraAreaDistance, intraAreaGroup, -1, intraAreaDistanceArg, 10, 254,
        "Distance for intra-area routes");
    addLiteralRange( intraAreaNode, intraAreaDistance, interAreaNode, intraAreaCase, 1, "intra-area", "Intra-area routes" );   
    
    // The ospf keyword leads into intraAreaNode, the first of those choices.
    addLiteral(ospfDistanceNode, intraAreaNode, -1, "ospf", "OSPF distance" );
    addLiteral( distanceNode, ospfDistanceNode, -1, "distance", "Administrative distance" );
  }
}
