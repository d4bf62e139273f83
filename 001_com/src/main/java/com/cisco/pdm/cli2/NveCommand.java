/*
 * Handles "nve" with an optional value limited to 1. The constructor takes a snapshot node from
 * the CommandStack, sub-handlers register on that node, and execute passes the node to restore.
 */
package com.cisco.pdm.cli2;

public class NveCommand  extends StateMachine{


    private CommandStack registry2;
    private CommandNode registry;

    private static int tokenCounter = 0;
    private static final int NVE_ID               = tokenCounter++;
    private static final int NVE_ARG_ID           = tokenCounter++;
    /**
     * Unlike the counters in the other commands, this one also increments for ROOT_ID, leaving
     * ROOT_ID at 2 and the counter at 3.
     */
    private static final int ROOT_ID              = tokenCounter++;

    private static final int DEFAULT_MIN_ARGS     = 1;

    public NveCommand(CommandStack registry) {

        this.registry2 = registry;
        this.registry = registry.snapshot();
        buildSyntax();
        registerKeyword();
    }

    private void registerKeyword(){

        registry2.register("nve", this);
    }

    public void registerHandler(String tok, CommandCallback handler){

        registry.registerHandler(tok, handler);
    }

    @Override
    public Object execute(CommandArgs args){

        registry2.restore(registry);
        return null;
    }

    private void buildSyntax(){

        this.resetToEmpty(ROOT_ID);
        this.addRange(NVE_ARG_ID, ROOT_ID, ROOT_ID, DEFAULT_MIN_ARGS, 1, 1, "");
        this.addLiteral(NVE_ID, NVE_ARG_ID, -1, "nve", "nve");
    }
}
