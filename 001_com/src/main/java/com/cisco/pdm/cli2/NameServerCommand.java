package com.cisco.pdm.cli2;

import java.util.Vector;

public class NameServerCommand extends StateMachine{
   
    private CommandStack registry;
    
    public static final int nameServerId = 0;
    public static final int ipAddressId = nameServerId + 1;
    public static final int ipAddressListId = ipAddressId + 1;
    public static final int listId = ipAddressListId + 1;
    /**
     * Ids run densely from 0 to 4, and emptyId is the end state.
     */
    public static final int emptyId = listId + 1;
    
    
    public NameServerCommand(CommandStack registry){
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }
    
    public void registerListeners(){
        registry.register("name-server", this);
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        // The cast assumes object slot 0 holds a Vector; any other type throws ClassCastException.
        Vector nameServers = (Vector) args.getAny(0);
        
        if (nameServers == null){
            return null;
        }
        return null;
    }

    public void defineSyntax(){
        // Read end-first, the nodes loop: after an address, the list node either ends or returns
        // to the address node, so several addresses can follow the keyword.
        resetToEmpty(emptyId);
        
        addEmpty(listId, emptyId, ipAddressId);
        addChoice(ipAddressListId, listId, 2, 0, 0);
        
        addChar(ipAddressId, ipAddressListId, emptyId, 0, "");
        addLiteral(nameServerId, ipAddressId, -1, "name-server", "");

    }
}
