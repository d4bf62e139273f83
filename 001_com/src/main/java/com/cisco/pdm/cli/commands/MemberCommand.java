/*
 * Handles member inside a context block and stores the given resource class name on the context
 * that ContextCommand currently holds. Only the name is stored; nothing here looks the class up.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

@SuppressWarnings({ "unused", "RedundantSuppression" })
public class MemberCommand extends StateMachine {
    private ContextCommand contextCommand;

    public MemberCommand(ContextCommand contextCommand) {
        this.contextCommand = contextCommand;
        defineSyntax();
        registerCommand();
    }

    private void registerCommand() {
        contextCommand.registerCommand("member", this);
    }

    @Override
    public Object execute(CommandArgs context) {
        // classNameToken is 1, the slot that the addNot state in defineSyntax is given.
        contextCommand.getContext().setResourceClass(context.getString(classNameToken));
        return null;
    }

    static int tokenCounter = 0;
    private static final int nameToken = tokenCounter++;
    private static final int classNameToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    public void defineSyntax() {
        setFinalState(rootToken);
        addNot(classNameToken, rootToken, -1, 1, "class name");
        addLiteral(nameToken, classNameToken, -1, "member", "member keyword");
    }
}
