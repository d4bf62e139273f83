/*
 * Parses the admin-context command and records the given name on the session's system
 * configuration. The constructor declares the syntax first and then registers this object under
 * "admin-context" on the command stack it was given.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

@SuppressWarnings({ "unused", "RedundantSuppression" })
public class AdminContextCommand extends StateMachine {

    public AdminContextCommand(CommandStack registry) {
        this.registry = registry;
        defineSyntax();
        registerAdminContext();
    }

    private void registerAdminContext() {
        registry.register("admin-context", this);
    }

    @Override
    public Object execute(CommandArgs context) {
        // Index 0 is also the slot number passed to addSequence in defineSyntax.
        context.getSession().setAdminContextName(context.getString(keywordToken));
        return null;
    }

    private CommandStack registry;
    public static final int keywordToken = 0;
    public static final int nameToken = keywordToken + 1;
    public static final int rootToken = nameToken + 1;

    public void defineSyntax() {
        setFinalState(rootToken);
        addSequence(nameToken, rootToken, -1, 0, "admin context");
        addLiteral(keywordToken, nameToken, -1, "admin-context", "specify admin-context");
    }
}
