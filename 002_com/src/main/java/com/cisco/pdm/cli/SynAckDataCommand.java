package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.TcpMapCommand;

/**
 * The TcpMap - synack-data commands.
 * 
 */

public class SynAckDataCommand extends StateMachine
{
  private TcpMapCommand registry;

  static int constantCounter = 0;

  public static final int synackDataKeyword = constantCounter++;

  public static final int allowKeyword = constantCounter++;
  
  public static final int dropKeyword = constantCounter++;
  
  /**
   * rootToken is 3, one past the keywords, and marks the end of the command.
   */
  public static final int rootToken = constantCounter++;


  // Array ordering of the synack-data keywords
  final int allowOption = 1;
  final int dropOption = 2;
  /**
   * Constructor. Builds the syntax tree and registers the command.
   * 
   * @param registry Registry instance to hold the command handler in
   */
  public SynAckDataCommand(TcpMapCommand registry)
  {
   this.registry = registry;
   buildSyntax();
   registerKeyword();
  }

  /**
   * Associate the keyword 'synack-data' with this class.
   */
  private void registerKeyword()
  {
    registry.registerSubcommand("synack-data", this);
  }
 
  /** 
   * executes a synack-data command
   * 
   * @param args CommandArgs
   * @return value
   */
  @Override
  public Object execute(CommandArgs args)
  {
    com.cisco.pdm.pdmdata.gateway.TcpMap config = registry.getTcpMap();

    // allowOption doubles as the slot index 1, where allow writes 1 and drop writes 2; any other
    // value leaves the setting unchanged.
    if(args.getInt(allowOption)==allowOption)
      config.setSynackData(com.cisco.pdm.pdmdata.gateway.TcpMap.ALLOW);
    if(args.getInt(allowOption)==dropOption)
      config.setSynackData(com.cisco.pdm.pdmdata.gateway.TcpMap.DROP);
    return null;
  }
  
  /**
   * Builds the syntax tree
   */
  public void buildSyntax()
  {
    resetToEmpty(rootToken);
    addKeyword( dropKeyword, rootToken, -1, 1, dropOption, "drop", "synack-data drop");
    // allow is tried first and drop is its alternative; either keyword ends the command.
    addKeyword( allowKeyword, rootToken, dropKeyword, 1, allowOption, "allow", "synack-data allow");
    addLiteral(synackDataKeyword, allowKeyword, -1, "synack-data", "synack-data keyword");
  }
}
