package com.cisco.pdm.cli2;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.AuthServer;

/**
 * Registers the keyword tree to accept a server name in the
 * 'server <name>' command.
 *
 */
public class ServerCommand
    extends StateMachine
{
    private CommandStack node;
    private CommandNode handlers;
    private SshCommand registry;
    private AuthServer serverObject;
    private static int stateCounter=0;
    private static final int SERVER_STATE=stateCounter++;
    private static final int NAME_STATE=stateCounter++;
    private static final int END_STATE=stateCounter++;

    /**
     * Keeps the registry's command stack and a snapshot of its
     * current node, which is restored once the server command is handled.
     * @param registry the command module to register with.
     */
    public ServerCommand(SshCommand registry)
    {
        this.registry = registry;
        this.node = this.registry.getRegistry();
        // The snapshot is taken before "server" is registered. Handlers added later through
        // addHandler go into this snapshot and become active when it is restored.
        handlers = node.snapshot();
        buildServerTree();
        this.registry.registerHandler("server", this);
    }
    
    /** 
     * Creates the server object from the parsed name and adds it
     * to the active feature sets.
     * @param args command line parameters
     * @return always null.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        // The server name is read from string position 10, where the name state stores it.
        String rl = args.getString(10);
        serverObject = new AuthServer();
        serverObject.setServerName(rl);
        // The server is added to each feature set whose condition holds. When neither holds, it is
        // kept only in serverObject.
        if ( MainFrameController.currentDevice().isPhaseOne() )
            Firewall.getInstance().getFeatureSet().addAuthServer(serverObject);
        if ( MainFrameController.getInstance2().isSystemFrame() )
            MainFrameController.getInstance2().getRegistry().getFeatureSet().addAuthServer(serverObject);
        // Restores the handler set captured at construction once the server command is handled.
        node.restore(handlers);
        return null;
    }
    
    /**
     * get me the server object after the call back has been made.
     * @return the server object filled in or not.
     */
    public AuthServer getServerObject()
    {
        return serverObject;
    }
    
    /**
     * @return the command stack.
     */
    public CommandStack getNode()
    {
        return node;
    }
    
    public CommandNode getHandlers()
    {
        return handlers;
    }
    
    public void addHandler(String name, CommandCallback callback)
    {
        handlers.registerHandler(name, callback);
    }
    
    /**
     * Official language for handling the server command.
     */
    private void buildServerTree()
    {
        resetToEmpty(END_STATE);
        addNot(NAME_STATE, END_STATE, -1, 10, "name of the server");
        addLiteral(SERVER_STATE, NAME_STATE, -1, "server", "reads the server keyword");
    }
}
