/*
 * Registers "h225-map <name>" with the session. When run, it creates a named H225Map in the
 * firewall config and hands the session a saved CommandNode context that holds the new map. The
 * context is snapshotted from the session in the constructor and takes subcommands through
 * addSubcommand. getMap reads the current map back from the context's value.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.H225Map;

public class H225MapParser extends StateMachine {
    private CommandStack session;
    private CommandNode context;
    /**
     * Node indexes are instance fields initialized in declaration order, giving mapKeyword 0,
     * mapName 1 and end 2 before the constructor body runs.
     */
    private int nodeCount = 0;
    private final int mapKeyword = nodeCount++;
    private final int mapName = nodeCount++;
    private final int end = nodeCount++;

    public H225MapParser(CommandStack session) {
        this.session = session;
        // The snapshot is taken first, so context is non-null before addSubcommand, getMap or
        // newContext can be reached.
        context = session.snapshot();
        buildNodes();
        registerCommand();
        // H225MapCommands is created last, after the context, the node graph and registration are
        // in place, and receives this parser.
        new H225MapCommands(this);
    }

    private void registerCommand() {
        session.register("h225-map", this);
    }

    public void addSubcommand(String s, CommandCallback handler) {
        context.register(s, handler);
    }

    public H225Map getMap() {
        return (H225Map) context.getValue();
    }

    public CommandNode newContext() {
        return new CommandNode(context);
    }

    public CommandStack getSession() {
        return session;
    }

    @Override
    public Object execute(CommandArgs commandLine) {
        Firewall config = commandLine.getConfig();
        String s = commandLine.getString(0);
        H225Map map = new H225Map(s);
        config.getH225Maps().addItem(map);
        // The map is stored as the context value before restore, which is what lets getMap return
        // the map just created. Each run replaces the previous value.
        context.setValue(map);
        session.restore(context);
        return null;
    }

    public void buildNodes() {
        allocateNodes(end);
        addStringNode(mapName, end, -1, 0, "h225-map name");
        addKeywordNode(mapKeyword, mapName, -1, "h225-map", "");
    }
}
