package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.serviceinsertion.ServiceClassPair;

/**
This class handles the "service-class-pair" command.
*/

public class ServiceClassPairCommand extends StateMachine{
    private CommandStack registry;

    static int nextIndex = 0;

    public static final int serviceClassPairKeyword = nextIndex++,
                            serviceClassSecondNameNode = nextIndex++,
                            serviceClassFirstNameNode = nextIndex++,
                            rootNode = nextIndex++;

    /**
    Class constructor.
    @param registry - a reference to the CommandStack.
    */
    public ServiceClassPairCommand(CommandStack registry) {
        this.registry = registry;
        defineCommands();
        registerCommand();
    }
    /**
    This function registers the command handler with the matcher.
    */
    private void registerCommand(){
      registry.register("service-class-pair", this);
    }
    /**
    Executes the command.
    @param commandArgs - a CommandArgs object containing parsed values from the
      command.
    */
    @Override
    public Object execute(CommandArgs commandArgs){
        // The word right after the keyword lands in slot 0 and the next one in slot 1.
        String name = commandArgs.getString(0);
        String pairName = commandArgs.getString(1);
        // A pair is added only when both names are present and differ. The comparison is
        // case-sensitive, and a name paired with itself is silently ignored.
        if(name != null && pairName != null && !name.equals(pairName))  
            commandArgs.getConfig().getServiceClassPairTable().addPair(new ServiceClassPair(commandArgs.getConfig(), name, pairName));
        return null;
    }
    /**
    Defines the behavior of the state machine.
    */
    private void defineCommands(){
        // Each call refers only to nodes added above it, so the tree is built from the leaves up
        // to the keyword.
        resetToEmpty(rootNode);
        addNot(serviceClassFirstNameNode, rootNode, -1, 1, "service class name");
        addNot(serviceClassSecondNameNode, serviceClassFirstNameNode, -1, 0, "service class name");
        addLiteral(serviceClassPairKeyword, serviceClassSecondNameNode, -1, 
            "service-class-pair", " keyword service-class-pair");
    }
}
