/*
 * Groups subcommands under one keyword: the constructor registers this group on the given
 * CommandStack, and addCommand adds each named StateMachine through the inherited register.
 */
package com.cisco.pdm.cli2;

public class AsdmCommand extends CommandGroup {
    private CommandStack registry;
    
    public AsdmCommand(CommandStack registry){
        this.registry = registry;
        registerListeners();
    }
    
    private void registerListeners(){
        registry.register("asdm", this);
    }
    
    public void addCommand(String name, StateMachine command){
        register(name, command);
    }
    
    public CommandStack getRegistry(){
        return registry;
    }
    
    /**
     * Empties the inherited children collection.
     */
    public void clear(){
        children.clear();
    }
    
}
