/*
 * Handles the network line that opens an object group by name. The object is created or fetched by
 * name in a NatPolicy and becomes the value of the parser's group-config node. Which constructor
 * is used decides the mode. Without a ConfigSessionCommand, the device configuration's policy is
 * edited and the group node is pushed onto the parser. With one, the session's network objects are
 * used, and a pending copy of the device's existing object may be added first. setEntry and
 * getIcmpTypes both work through that same group node.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.ConfigSessionCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.ui.MainFrameController;

public class NetworkObjectCommands extends StateMachine implements
        IcmpTypeAccessor {
    private IcmpRegistry registry;

    private CommandStack parser;

    private CommandNode objectGroup;

    private ConfigSessionCommand command;

    private static final int KEYWORD_NODE = 0;

    private static final int NAME_NODE = 1;

    private static final int ROOT_NODE = 2;

    public NetworkObjectCommands(IcmpRegistry registry) {
        this.registry = registry;
        parser = registry.getCommandRegistry();
        objectGroup = parser.getGroupConfig();
        buildNetworkTree();
        registerNetwork();
    } // network constructor

    /**
     * This constructor takes the parser from the session command and leaves command non-null,
     * which is what execute tests to choose session mode.
     */
    public NetworkObjectCommands(IcmpRegistry registry,
            ConfigSessionCommand command) {
        this.registry = registry;
        this.command = command;
        parser = command.getRegistry();
        objectGroup = parser.getGroupConfig();
        buildNetworkTree();
        registerNetwork();
    } // network constructor
    
    
    private void registerNetwork() {
        registry.registerGroupCommand("network", this);
    } // registerNetwork

    /** {@inheritDoc} */
    @Override
    public void setEntry(String name, CommandCallback cmd) {
        objectGroup.addEntry(name, cmd);
    } // setEntry

    /** {@inheritDoc} */
    @Override
    public NetworkObjectGroup2 getIcmpTypes() {
        return (NetworkObjectGroup2) objectGroup.getValue();
    }

    /** {@inheritDoc} */
    @Override
    public Object execute(CommandArgs args) {
        String name = args.getString(0);
        NatPolicy config;
        if (command != null) {
            String  config_id=command.currentSession().getSessionId();
            config =  args.getConfig().getSessionNetworkObjects();
            // When argument 0's int is 0 and the session has an id, the device's object of the
            // same name is cloned, marked pending and tagged with the session id before it is
            // added to the session objects.
            if(args.getInt(0) == 0 && config_id != null){
          
	              AbstractNetworkObject oldAddr = MainFrameController.currentDevice().getNatPolicy().findObjectByName(name);
                  if(oldAddr != null){
                       
                       AbstractNetworkObject addr = (AbstractNetworkObject)oldAddr.clone();
                       addr.setPending(true);
                       addr.setSessionId(config_id);
                       config.addRuleEntry( addr );
                  }
  	       }
        } else {
            config = args.getConfig().getNatPolicy();
        }
        // The object from addObjectByName becomes the group node's value, which getIcmpTypes later
        // casts to NetworkObjectGroup2.
        objectGroup.setObject(config.addObjectByName(name));
        
        // Only outside a session is the group node pushed onto the parser.
        if (command == null) {
            parser.pushConfig(objectGroup);
        }
        return null;
    }

    public void buildNetworkTree() {
        resetToEmpty(ROOT_NODE);
        addNot(NAME_NODE, ROOT_NODE, -1, 0, "object-group name");
        addKeyword(KEYWORD_NODE, NAME_NODE, -1, "network", "network keyword");

    }
}
