package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.RouterCommand2;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Processes;

/**
 * Main handler for OSPF configuration commands. This handler does not
 * completely parse the OSPF command, rather it just sets up an OSPF stack
 * frame and provides the data collection mechanism to factor out
 * sub-command processing to individual handlers.
 */
public final class OspfConfigHandler2 extends StateMachine {

  private static int idCounter = 0;

  private static final int OSPF = idCounter++;
  private static final int PROCESS_ID = idCounter++;
  private static final int ROOT = idCounter++;

  private static final int DEFAULT_PROCESS_ID = 1;

  private final CommandNode commandRegistry;
  private final CommandStack context;
  private Ospfv3Process process;

  public OspfConfigHandler2(RouterCommand2 router) {
    context = router.getRegistry();
    // Sub-handlers add their trees to this snapshot through registerHandler from their own
    // constructors.
    commandRegistry = context.snapshot(); // Snapshot of entire tree
    defineOspfTree();
    router.dispatch("ospf", this);
  }

  //.............................................................................

  public Ospfv3Process getProcess() {
    // Null until execute has run once. Every ospf command replaces it, so sub-handlers act on the
    // latest process.
    return process;
  }

  //.............................................................................

  public void registerHandler(String name, CommandCallback handler) {
    commandRegistry.register(name, handler);
  }

  //.............................................................................

  @Override
  public Object execute(CommandArgs args) throws ConfigException {

    Ospfv3Processes processes = args.getConfig().getChannelSet();
    // PROCESS_ID is both a node ID and a slot index. Its counter value is 1, matching slot 1 in
    // defineOspfTree, so reordering the constants would break this read.
    int id = args.getInt(PROCESS_ID);
    process = processes.getProcess(id); // Pulls in OSPF router process
    if (process == null) {
      process = processes.addProcess(id);
    }
    // Later commands resolve against the snapshot holding the registered sub-handlers.
    context.restore(commandRegistry); // Restore to snap shot...
    return null;
  }

  //.............................................................................

  /**
   * Define the command tree for configuring this OSPF config handler.
   */
  private void defineOspfTree() {
    resetToEmpty(ROOT);
    // Process IDs are limited to 1..65535.
    addRange(PROCESS_ID, ROOT, -1, 1, 1, 65535, "Process ID");

    addLiteral(OSPF, PROCESS_ID, -1, "ospf",
                    "Open Shortest Path First (OSPF)");
  }

}
