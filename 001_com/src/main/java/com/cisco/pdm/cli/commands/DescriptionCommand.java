/*
 * Handles description inside a context block and stores the text on the context that
 * ContextCommand currently holds. Unlike the single-word commands, the text state is declared with
 * addLookahead, and the command registers on the context's node.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class DescriptionCommand extends StateMachine {

    private ContextCommand contextCommand;

    public DescriptionCommand(ContextCommand contextCommand) {
        this.contextCommand = contextCommand;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand() {
        contextCommand.registerCommand("description", this);
    }

    @Override
    public Object execute(CommandArgs context) {
        // textToken is 1, the slot named in the addLookahead call.
        contextCommand.getContext().setDescription(context.getString(textToken));
        return null;
    }

    static int tokenCounter = 0;
    private static final int keywordToken = tokenCounter++;
    private static final int textToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    private void defineSyntax() {
        setFinalState(rootToken);
        addLookahead(textToken, rootToken, -1, 1, "", 200, "description text");
        addLiteral(keywordToken, textToken, -1, "description", "description keyword");
    }
}
