/*
 * Starts an OSPF process for router ospf <id>. execute makes sure the OspfManager holds a process
 * for the id, stores that process on the ospfProcess node, and passes the node to setCurrent.
 * Process sub-commands are registered into that node through addProcessEntry, and getOspfProcess
 * returns the process last stored there.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * This implements command
 * <p>
 * <br><b>router</b> <ospf> <process_id> ...
 */

public class RouterCommand extends CommandTree {

  private HandlerChain registry;
  /**
   * Taken from registry.snapshot() in the constructor; it carries both the sub-command handlers
   * and the current process.
   */
  private CommandNode ospfProcess;

  public RouterCommand(HandlerChain registry) {
    this.registry = registry;
    this.ospfProcess = registry.snapshot();

    defineTokens();
    registerSelf();
  }

  public void registerSelf() {
    registry.addHandler("router", this);
  }

  public void addProcessEntry(String token, CommandHandler command) {
    ospfProcess.registerHandler(token, command);
  }

  public OspfProcess getOspfProcess() {
    return (OspfProcess) ospfProcess.getData();
  }

  public Object execute(TokenReader reader) {
    int process_id = reader.getInt(1);

    OspfManager ospfMgr = reader.getConfig().getReferences().getOspfManager();
    // Every router ospf command creates a new process object; addProcess keeps a process already
    // held under its id, and the sub-commands get the one held.
    OspfProcess ospfProcess = new OspfProcess(process_id);
    ospfMgr.addProcess(ospfProcess);
    this.ospfProcess.setData(ospfMgr.getProcessById(process_id));
    registry.setCurrent(this.ospfProcess);
    return null;

  }

  public void defineTokens() {
    initRootNode(TOKEN_COUNT);

    // The process id, 1 to Integer.MAX_VALUE, goes to int slot 1.
    addRangeNode(TOKEN_PROCESS_ID, TOKEN_COUNT, -1, 1, 1, Integer.MAX_VALUE, "OSPF Process ID");
    addHelpNode(TOKEN_OSPF, TOKEN_PROCESS_ID, -1, "ospf", "ospf keyword");
    addHelpNode(TOKEN_ROOT, TOKEN_OSPF, -1, "router", "router keyword for creating an OSPF process");
  }

  public static final int TOKEN_ROOT = 0;
  public static final int TOKEN_OSPF = 1;
  public static final int TOKEN_PROCESS_ID = 2;
  public static final int TOKEN_COUNT = 3;

}
