/*
 * Parses "event manager applet <name>", looks the named applet up in the configuration or creates
 * it, and then switches the session into the applet submode. The submode is a CommandNode snapshot
 * taken in the constructor. ActionCommand, DescriptionCommand, EventTriggerCommand and
 * OutputCommand register their keywords on it through registerListener. currentApplet is the state
 * they share: each of their execute methods reads it through getManager, so it holds whichever
 * applet the latest "event manager applet" line selected.
 */
package com.cisco.pdm.cli2.eventmanager;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.eventmanager.Applet2;
import com.cisco.pdm.pdmdata.eventmanager.AppletList;

/**
 * Handle CLI for event manager applet configurations.
 *
 */
public final class AppletCommand extends StateMachine {

    private static int nodeCounter = 0;
    private static final int eventNode = nodeCounter++;
    private static final int managerNode = nodeCounter++;
    private static final int appletNode = nodeCounter++;
    private static final int appletNameNode = nodeCounter++;
    private static final int rootNode = nodeCounter++;
    
    private static final int appletNameArg = 0;
    
    private Applet2 currentApplet;
    private final CommandNode listener;
    private final CommandStack session;
    
    public AppletCommand(CommandStack session) {
        this.session = session;
        // The snapshot is taken before this command registers "event", and it becomes the submode
        // tree that execute restores.
        listener = session.snapshot();
        defineNodes();
        session.register("event", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        AppletList applets = args.getConfig().getAppletList();
        String name = args.getString(appletNameArg);
        currentApplet = applets.getApplet(name);
        // An existing applet of that name is reused rather than replaced, so repeating the line
        // reopens the same applet.
        if(currentApplet == null) currentApplet = applets.createApplet(name);
        session.restore(listener);
        return null;
    }
    
    public Applet2 getManager() {
        return currentApplet;
    }
    
    public void registerListener(String name, CommandCallback callback) {
        listener.registerHandler(name, callback);
    }

    /**
     * Initialize CLI applet state machine nodes.
     */
    
    private void defineNodes() {
        resetToEmpty(rootNode);
        addNot(appletNameNode, rootNode, -1, appletNameArg, "Applet name");
        addLiteral(appletNode, appletNameNode, -1, "applet", "Configure an event manager applet");
        addLiteral(managerNode, appletNode, -1, "manager", "Configure event manager");
        addLiteral(eventNode, managerNode, -1, "event", "Configure event manager");
    }
}
