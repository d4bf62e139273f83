/*
 * Handles config-url inside a context block. The single argument after the keyword is stored as
 * the URL of the context that ContextCommand currently holds, and the command registers on the
 * context's node instead of the top-level stack.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ConfigUrlCommand extends StateMachine {

    private ContextCommand contextCommand;

    public ConfigUrlCommand(ContextCommand contextCommand) {
        this.contextCommand = contextCommand;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand() {
        contextCommand.registerCommand("config-url", this);
    }

    @Override
    public Object execute(CommandArgs context) {
        // urlToken is 1, the slot given to addNot in defineSyntax.
        contextCommand.getContext().setUrl(context.getString(urlToken));
        return null;
    }

    static int tokenCounter = 0;
    private static final int keywordToken = tokenCounter++;
    private static final int urlToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    public void defineSyntax() {
        setFinalState(rootToken);
        addNot(urlToken, rootToken, -1, 1, "URL");
        addLiteral(keywordToken, urlToken, -1, "config-url", "config-url keyword");
    }
}
