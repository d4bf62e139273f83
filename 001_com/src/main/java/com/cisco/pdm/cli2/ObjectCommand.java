/*
 * Groups object sub-commands under the "object" keyword. With one argument it registers on the
 * root CommandStack; with two it registers on a ConfigSessionCommand's session node instead.
 */
package com.cisco.pdm.cli2;

public class ObjectCommand extends CommandGroup {

    private CommandStack registry;

    private ConfigSessionCommand configSession;


    public ObjectCommand(CommandStack rootRegistry) {
        registry = rootRegistry;
        registerKeyword();
    }

    public ObjectCommand(CommandStack rootRegistry, ConfigSessionCommand session) {

        configSession = session;
        registry = rootRegistry;
        session.registerSession("object", this);
    }

    private void registerKeyword() {
        registry.register("object", this);
    }

    public void addSubcommand(String token, StateMachine cmd) {
        register(token, cmd);
    }

    /**
     * Registers on the session node through configSession, which only the two-argument constructor
     * sets.
     */
    public void registerInSession(String token, StateMachine mode, boolean prune) {
        configSession.registerSession(token, mode);
    }

    public CommandStack getRegistry() {
        return registry;
    }

    public void reset() {
        children.clear();
    }

}
