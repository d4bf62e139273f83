/*
 * Handles the "shutdown" child command of an interface command by marking the session's system
 * config as shut down; the command takes no arguments.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

public class ShutdownCommand
        extends StateMachine {
    private InterfaceCommand session;
    public static final int NO_ARG = 0;
    public static final int ARG_SHUTDOWN = 1;

    public ShutdownCommand(InterfaceCommand session) {
        this.session = session;
        buildGrammar();
        registerCommand();
    }

    private void registerCommand() {
        session.addChildCommand("shutdown", this);
    }

    public String getDescription() {
        return null;
    }

    @Override
    public Object execute(CommandArgs args) {
        // Applied unconditionally, since the only thing the grammar matches is the bare keyword.
        session.getSystemConfig().setShutdown(true);
        return null;
    }

    private void buildGrammar() {
        // Node 1 ends the grammar, and node 0 matches the keyword and leads to it.
        resetToEmpty(ARG_SHUTDOWN);
        addKeyword(NO_ARG, ARG_SHUTDOWN, -1, "shutdown", "");
    }
}
