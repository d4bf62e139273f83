package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

/**
 * Handler for the 'router' command
 */
public final class RouterCommand extends CommandGroup {
    private final CommandStack registry;

    /**
     * Registers itself under "router" on construction; sub-commands attach through
     * registerHandler.
     */
    public RouterCommand(final CommandStack registry) {
        this.registry = registry;
        registry.register("router", this);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    public void registerHandler(String tok, CommandCallback handler) {
        register(tok, handler);
    }

    /*
     * The older generation's parser: "router ospf <process_id>" creates an OSPF process and sends
     * the following lines to the process sub-commands that its children add through addProcessEntry.
     */
    private CommandNode ospfProcess;

    public RouterCommand(final HandlerChain registry) {
        this.registry = null;
        // This node collects the OSPF process sub-commands added through addProcessEntry.
        this.ospfProcess = registry.snapshot();
        registry.addHandler("router", new CommandTree() {
            public static final int TOKEN_ROOT = 0;
            public static final int TOKEN_OSPF = 1;
            public static final int TOKEN_PROCESS_ID = 2;
            public static final int TOKEN_COUNT = 3;

            public Object execute(TokenReader reader) {
                int process_id = reader.getInt(1);

                OspfManager ospfMgr = reader.getConfig().getReferences().getOspfManager();
                // Every router ospf command creates a new process object; addProcess keeps a process already
                // held under its id, and the sub-commands get the one held.
                OspfProcess process = new OspfProcess(process_id);
                ospfMgr.addProcess(process);
                ospfProcess.setData(ospfMgr.getProcessById(process_id));
                // Sends the following lines to the process sub-commands.
                registry.setCurrent(ospfProcess);
                return null;
            }

            {
                initRootNode(TOKEN_COUNT);

                // The process id goes to int slot 1 and ranges from 1 to Integer.MAX_VALUE.
                addRangeNode(TOKEN_PROCESS_ID, TOKEN_COUNT, -1, 1, 1, Integer.MAX_VALUE, "OSPF Process ID");
                addHelpNode(TOKEN_OSPF, TOKEN_PROCESS_ID, -1, "ospf", "ospf keyword");
                addHelpNode(TOKEN_ROOT, TOKEN_OSPF, -1, "router", "router keyword for creating an OSPF process");
            }
        });
    }

    public void addProcessEntry(String token, CommandHandler command) {
        ospfProcess.registerHandler(token, command);
    }

    public OspfProcess getOspfProcess() {
        return (OspfProcess) ospfProcess.getData();
    }
}
