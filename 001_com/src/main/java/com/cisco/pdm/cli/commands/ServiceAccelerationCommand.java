/*
 * Handles service-acceleration inside a context block and turns the feature on for the context
 * that ContextCommand currently holds. The whole syntax is the one keyword, declared as a literal
 * range that stores 1 in slot 1.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.iface.ContextConfig;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ServiceAccelerationCommand extends StateMachine {

    private ContextCommand contextCommand;

    public ServiceAccelerationCommand(ContextCommand contextCommand) {
        this.contextCommand = contextCommand;
        defineSyntax();
        registerCommand();
    }
    
    private void registerCommand() {
        contextCommand.registerCommand("service-acceleration", this);
    }

    @Override
    public Object execute(CommandArgs context) {
        ContextConfig contextConfig = contextCommand.getContext();
        // Only ever sets true; any other value leaves the context's setting as it was.
        if (context.getInt(1) == enabledValue)
            contextConfig.setServiceAcceleration(true);
        return null;
    }

   // Matches the 1 that the keyword stores in slot 1 in defineSyntax.
   final int enabledValue = 1;

    static int tokenCounter = 0;
    private static final int accelerationToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    private void defineSyntax() {
            setFinalState(rootToken);
            addLiteralRange(accelerationToken, rootToken, -1, 1, 1, "service-acceleration", "service-acceleration keywordid");
    }
}
