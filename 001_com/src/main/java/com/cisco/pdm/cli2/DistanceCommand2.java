/*
 * Parses 'distance ospf' followed by any of intra-area, inter-area and external, each with a
 * distance value. It sets the matching distances on the OSPF process returned by the
 * RouterCommands passed in. The constructor builds the tree and then registers under the distance
 * keyword. Each keyword stores 1 in int slot 1, 3 or 5, and its value goes into the slot that
 * follows (2, 4 or 6). Only distances whose flag slot holds 1 are written.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public class DistanceCommand2 extends StateMachine {
  private RouterCommands routingConfig;
  static int tokenCounter = 0;
  
  public static final int distanceToken = tokenCounter++;
  public static final int ospfToken = tokenCounter++;
  public static final int intraAreaToken = tokenCounter++;
  public static final int intraAreaDistanceToken = tokenCounter++;
  public static final int interAreaToken = tokenCounter++;
  public static final int interAreaDistanceToken = tokenCounter++;
  public static final int externalToken = tokenCounter++;
  public static final int externalDistanceToken = tokenCounter++;
  /**
   * rootToken takes the counter without incrementing it, which gives 8, one past
   * externalDistanceToken.
   */
  public static final int rootToken = tokenCounter;
  
  /**
   * This is the flag value that the keyword nodes store; execute compares slots 1, 3 and 5 against
   * these fields.
   */
  final int externalOne = 1;
  final int interAreaOne = 1;
  final int intraAreaOne = 1;
  /**
   * Constructor.
   */
  public DistanceCommand2(RouterCommands routingConfig) {
    this.routingConfig = routingConfig;
    defineCommandTree();
    registerKeyword();
  }
  
  /**
   * Registers the keyword.
   */
  private void registerKeyword() {
    routingConfig.addPrimaryListener("distance", this);
    
  }
  
  /**
   * Applies the parsed command.
   */
  @Override
  public Object execute(CommandArgs args) {
    OspfProcess router = routingConfig.getPrimary();
  
    // An option missing from the line leaves that distance on the process unchanged. For example,
    // 'distance ospf intra-area 110 external 170' changes only the intra-area and external
    // distances.
    if(args.getInt(1) == intraAreaOne){
      router.setIntraAreaDistance(args.getInt(2));
    }
    if(args.getInt(3) == interAreaOne){
      router.setInterAreaDistance(args.getInt(4));
    }
    if(args.getInt(5) == externalOne){
      router.setExternalDistance(args.getInt(6));
    }
    return null;
  }

  public void defineCommandTree() {
    resetToEmpty(rootToken);
    
    // Distances accept 0 to Integer.MAX_VALUE. The options are declared last to first, and each
    // keyword's alternative points at the next option, so any of them can be skipped: intra-area
    // to inter-area, inter-area to external, external to the root.
    addRange(externalDistanceToken, rootToken, -1, 6, 0, Integer.MAX_VALUE, "external d3");
    addLiteralRange(externalToken, externalDistanceToken, rootToken, 5, 1, "external", "external keyword");
    
    addRange(interAreaDistanceToken, externalToken, -1, 4, 0, Integer.MAX_VALUE,"inter area d2");
    addLiteralRange(interAreaToken, interAreaDistanceToken, externalToken, 3, 1,"inter-area", "inter-area keyword");
    
    addRange(intraAreaDistanceToken, interAreaToken, -1, 2, 0, Integer.MAX_VALUE, "intra area d1");
    addLiteralRange(intraAreaToken, intraAreaDistanceToken, interAreaToken, 1, 1, "intra-area", "intra-area keyword");
    
    addLiteral(ospfToken, intraAreaToken, intraAreaToken, "ospf", "ospf keyword ");
    addLiteral(distanceToken, ospfToken, -1, "distance", "distance keyword ");
  }
}
