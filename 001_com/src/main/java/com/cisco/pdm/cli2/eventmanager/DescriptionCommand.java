/*
 * Parses "description <text>" inside the applet submode and stores the text on the applet that
 * AppletCommand currently holds, registering under "description" on AppletCommand's listener node.
 */
package com.cisco.pdm.cli2.eventmanager;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.eventmanager.Applet2;

/**
 * Handle CLI for event manager applet description.
 *
 */
public final class DescriptionCommand extends StateMachine {

    private static int nodeCounter = 0;
    private static final int descriptionNode = nodeCounter++;
    private static final int descriptionValue = nodeCounter++;
    private static final int rootNode = nodeCounter++;
    
    private static final int descriptionArg = 0;
    
    private final AppletCommand manager;
    
    public DescriptionCommand(AppletCommand manager) {
        this.manager = manager;
        defineNodes();
        manager.registerListener("description", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        // The keyword exists only in the submode, so this runs after AppletCommand.execute has set
        // the applet.
        Applet2 applet = manager.getManager();
        applet.setDescription(args.getString(descriptionArg));
        return null;
    }

    /**
     * Initialize CLI description state machine nodes.
     */
    
    private void defineNodes() {
        resetToEmpty(rootNode);
        // As in the sibling commands, nodes are built from the end of the line backwards, so the
        // value node exists before the "description" literal that leads into it.
        addLookahead(descriptionValue, rootNode, -1, descriptionArg, "", 255, "The description of the event manager applet");
        addLiteral(descriptionNode, descriptionValue, -1, "description", "Configure the applet description");
    }
}
