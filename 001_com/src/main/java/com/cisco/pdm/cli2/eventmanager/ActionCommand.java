/*
 * Defines the "action <number> cli command <text>" line of an event manager applet and adds the
 * parsed action to the applet chosen by the enclosing AppletCommand. The constructor registers
 * under "action" on AppletCommand's listener node, so the line can only be reached in the applet
 * submode that AppletCommand.execute restores.
 */
package com.cisco.pdm.cli2.eventmanager;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.eventmanager.Applet2;

/**
 * Handle CLI for event manager applet actions.
 *
 */
public final class ActionCommand extends StateMachine {

    /**
     * Node ids are handed out in declaration order from this counter, so actionNode is 0 and
     * rootNode is 5; the counter must stay declared first for the static initializers below to
     * read it.
     */
    private static int nodeCounter = 0;
    private static final int actionNode = nodeCounter++;
    private static final int actionNumberNode = nodeCounter++;
    private static final int cliNode = nodeCounter++;
    private static final int commandNode = nodeCounter++;
    private static final int commandValue = nodeCounter++;
    private static final int rootNode = nodeCounter++;

    private static final int commandArg = 0;
    
    private static final int actionArg = 0;
    
    private final AppletCommand manager;
    
    public ActionCommand(AppletCommand manager) {
        this.manager = manager;
        defineNodes();
        manager.registerListener("action", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // The applet is the one AppletCommand.execute last found or created.
        Applet2 applet = manager.getManager();
        applet.addAction(args.getLong(actionArg), args.getString(commandArg));
        return null;
    }

    /**
     * Initialize CLI action state machine nodes.
     */
    
    private void defineNodes() {
        resetToEmpty(rootNode);
        addIdentifier(commandValue, rootNode, -1, commandArg, "Command to execute when an event is triggered");
        addLiteral(commandNode, commandValue, -1, "command", "Configure a CLI command to execute");
        addLiteral(cliNode, commandNode, -1, "cli", "Configure a CLI command to execute");
        // Action numbers may run from 0 to 4294967295, the largest unsigned 32-bit value, so the
        // argument is held in a long.
        addLongRange(actionNumberNode, cliNode, -1, actionArg, 0L, 4294967295L, "Action number/ordinal");
        addLiteral(actionNode, actionNumberNode, -1, "action", "Configure an action to occur when this applet is triggered");
    }
}
