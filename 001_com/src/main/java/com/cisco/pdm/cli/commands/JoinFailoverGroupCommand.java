/*
 * Handles join-failover-group for the current context: a number from 1 to 2 is stored on the
 * context as its failover group name, in text form. The class is package-private and is
 * constructed by ContextCommand.defineSyntax, which is how it gets registered.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;


@SuppressWarnings({"unused", "RedundantSuppression"})
class JoinFailoverGroupCommand extends StateMachine {

    private ContextCommand contextCommand;

    public JoinFailoverGroupCommand(ContextCommand contextCommand) {
        this.contextCommand = contextCommand;
        defineSyntax();
        registerCommand();
    }

    @Override
    public Object execute(CommandArgs context) {
        // The int is converted to text, so 2 is stored as "2".
        contextCommand.getContext().setFailoverGroupName(Integer.toString(context.getInt(numberToken)));
        return null;
    }
    
    private void registerCommand() {
        contextCommand.registerCommand("join-failover-group", this);
    }

    static int tokenCounter = 0;
    private static final int keywordToken = tokenCounter++;
    private static final int numberToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    private void defineSyntax() {
        setFinalState(rootToken);
        // The 1 and 2 bound the number kept in slot 1, which is numberToken's value.
        addRange(numberToken, rootToken, -1, 1, 1, 2, "Integer");
        addLiteral(keywordToken, numberToken, -1, "join-failover-group", "join-failover-group keyword");
    }
}
