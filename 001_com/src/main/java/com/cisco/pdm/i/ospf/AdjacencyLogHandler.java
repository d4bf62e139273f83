/*
 * Parses the log-adjacency-changes command, with an optional detail keyword, and writes the result
 * into the OSPF process that the owning handler exposes. The constructor builds the grammar and
 * then registers this handler under the command keyword. execute reads the parsed arguments
 * afterwards.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;

/**
 * State machine to parse the "log-adjacency-changes" command.
 */
public final class AdjacencyLogHandler extends StateMachine {

  private static int idCounter = 0;
  
  /**
   * Node ids come from idCounter in declaration order, so these three get 0, 1 and 2, and the root
   * is the last one.
   */
  private static final int logAdjacencyNode = idCounter++;
  private static final int detailNode = idCounter++;
  private static final int logRootNode = idCounter++;
  
  private static final int detailArg = 1;
  
  private final OspfConfigHandler2 owner;

  /**
   * Allow the command context to reach in to this state machine.
   */
  public AdjacencyLogHandler(OspfConfigHandler2 owner) {
    this.owner = owner;
    defineCommands();
    owner.registerHandler("log-adjacency-changes", this);
  }

  @Override
  public Object execute(final CommandArgs args) throws ConfigException {
    
    final Ospfv3Process ospf = owner.getProcess();
    
    final boolean logAdjacency = args.isFlag();
    ospf.setLogAdjacencyChanges(logAdjacency);
    
    if (logAdjacency) {
      // Slot 1 is filled with 1 by the detail keyword. For example, log-adjacency-changes detail
      // gives 1 here and turns detail logging on.
      boolean detailed = (args.getInt(detailArg)!=0);
      if (detailed)
        ospf.setLogAdjacencyChangesDetail(true);
    }
    
    return null;
  }

  private void defineCommands() {
    resetToEmpty(logRootNode);
    // The next and alternative nodes are both the root, which makes detail optional.
    addLiteralRange( detailNode, logRootNode, logRootNode, detailArg, 1, "detail", "Log all state changes" );
    addLiteral(logAdjacencyNode  ,  detailNode,  -1,  "log-adjacency-changes", "Log changes in adjacency state" );
  }
}
