/*
 * Opens a context block: "context <name>" creates a ContextConfig, stores it on a command node and
 * adds it to the session's system configuration. Sub-commands register on that node through
 * registerCommand and read it back through getContext. Each of them therefore applies to the
 * context most recently opened by execute. The node comes from registry.snapshot and is passed to
 * registry.restore after each new context.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

@SuppressWarnings("unused")
public class ContextCommand extends StateMachine {

    private CommandNode handler;
    private CommandStack registry;

    public ContextCommand(CommandStack registry) {
        this.registry = registry;
        // The node must exist before defineSyntax runs, because defineSyntax builds a
        // JoinFailoverGroupCommand that registers on it immediately.
        handler = this.registry.snapshot();
        defineSyntax();
        registerWithRegistry();
    }

    private void registerWithRegistry() {
        registry.register("context", this);
    }

    public void registerCommand(String commandName, CommandCallback callback) {
        handler.registerHandler(commandName, callback);
    }

    public ContextConfig getContext() {
        return (ContextConfig) handler.getValue();
    }

    @Override
    public Object execute(CommandArgs context) {
        // A new object every time, so getContext stops returning the previous context.
        ContextConfig currentContext = new ContextConfig(context.getString(nameToken));
        handler.setValue(currentContext);
        registry.restore(handler);

        SystemConfig sysConf = context.getSession();
        if (null != sysConf) {
            sysConf.addContext(currentContext);
        } else {
            // With no session, the context still becomes current for sub-commands but is added to
            // no configuration; the exception is only printed, never thrown.
            new Exception("Error. No SystemConf defined").printStackTrace();
        }

        return null;

    }

    static int tokenCounter = 0;
    private static final int keywordToken = tokenCounter++;
    private static final int nameToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;


    public void defineSyntax() {
        setFinalState(rootToken);
        addNot(nameToken, rootToken, -1, 1, "context name");
        addLiteral(keywordToken, nameToken, -1, "context", "context keyword");
        // Constructing it is enough to register it, so no reference is kept.
        new JoinFailoverGroupCommand(this);
    }

}
