package com.cisco.pdm.cli2;

/**
 * State machine for the scansafe command. Scansafe commands are in the form 'scansafe ............'
 *
 */
public class ScansafeCommand extends StateMachine {
    private CommandStack registry;
    private CommandNode commandTree;

    static int idCounter = 0; // Used to assigned unique id's to nodes
    public static final int scansafeId = idCounter++;
    public static final int generalOptionsId = idCounter++;
    public static final int rootId = idCounter;

    /**
     * Constructor.
     * @param registry Command registry
     */
    public ScansafeCommand(CommandStack registry) {
        this.registry = registry;
        // The snapshot is taken before this machine's own tree is built. execute restores it.
        commandTree = registry.snapshot();
        defineScansafeCommands();
        registerScansafe();
    }

    /**
     * Register this state machine
     */
    private void registerScansafe() {
        registry.register("scansafe", this);
    }

    public void addHandler(String command, CommandCallback callback) {
        commandTree.registerHandler(command, callback);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    public CommandNode getCommandTree() {
        return commandTree;
    }

    @Override
    public Object execute(CommandArgs args) {

        // No setting is changed here; only the saved tree snapshot is restored.
        registry.restore(commandTree); // restore here
        return null;
    }

    /**
     * Configure the parse commands for the scansafe command
     */
    public void defineScansafeCommands() {
        resetToEmpty(rootId);

        //   scansafe --- general-options
        addLiteral(generalOptionsId, rootId, -1, "general-options", "general-options");
        addLiteral(scansafeId, generalOptionsId, -1, "scansafe", "scansafe");
    }

}
