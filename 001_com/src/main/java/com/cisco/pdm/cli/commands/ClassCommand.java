/*
 * Parses "class <name>", creates a ResourceClass, adds it to the session and keeps it on a command
 * node. Sub-commands registered through register, such as limit-resource, then act on that class.
 * The node comes from the registry's snapshot in the constructor, receives the new class in
 * execute and is then passed to registry.restore.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

@SuppressWarnings({ "CStyleArrayDeclaration", "A1", "PublicMethodNotExposedInInterface" })
public class ClassCommand extends StateMachine {

    // Static, so all ClassCommand instances share one node, and the most recently constructed
    // instance's snapshot replaces any earlier one.
    private static CommandNode handler;
    private CommandStack registry;

    public ClassCommand(CommandStack registry) {
        this.registry = registry;
        handler = this.registry.snapshot();
        defineSyntax();
        registerCommand();
    }

    private void registerCommand() {
        registry.register("class", this);
    }

    public void register(String commandString, CommandCallback callback) {
        handler.registerHandler(commandString, callback);
    }

    public ResourceClass getResourceClass() {
        // Returns whatever execute last stored; sub-commands call this to find the class they
        // change.
        return (ResourceClass) handler.getValue();
    }

    @Override
    public Object execute(CommandArgs newClass) {
        SystemConfig sysConf = newClass.getSession();
        ResourceClass newResource = new ResourceClass(newClass.getString(nameToken));
        // Stores the class on the node that getResourceClass reads, so later sub-commands apply to
        // this class.
        handler.setValue(newResource);
        registry.restore(handler);
        sysConf.addResource(newResource);
        return null;
    }

    static int tokenCounter = 0;
    private static final int keywordToken = tokenCounter++;
    private static final int nameToken = tokenCounter++;
    private static final int rootToken = tokenCounter++;

    public void defineSyntax() {
        setFinalState(rootToken);
        addNot(nameToken, rootToken, -1, 1, "resource class name");
        addLiteral(keywordToken, nameToken, -1, "class", "class keyword");
    }
}
