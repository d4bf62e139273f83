package com.cisco.pdm.cli2;

/**
A class to configure the hpm parameters.
*/

public class TopNHostCommand extends StateMachine{

    //State machine values.
    private static int nextIndex = 0;

    private static final int hpmKeyword = nextIndex++,
                             topNKeyword = nextIndex++,
                             enableKeyword = nextIndex++,
                             rootNode = nextIndex;
                             
    /**
     * The tree is built before the command is registered under "hpm".
     */
    public TopNHostCommand(CommandStack registry){
      defineCommands();
      registry.register("hpm", this);
    }

    
    /**
    Enables or disables TopN host statistics collection.
    */
    @Override
    public Object execute(CommandArgs commandArgs) throws com.cisco.pdm.pdmdata.ConfigException{
      // No slot values are read; the enabled state comes straight from commandArgs.flag.
      commandArgs.getConfig().getPbrConfig().setTopN(commandArgs.flag);
      return null;
    }

    /**
    Defines the command for configuring the hpm parameters.
    */
    public void defineCommands(){
        // A single chain, "hpm topN enable", with no alternatives.
        resetToEmpty(rootNode);
        addLiteral(enableKeyword, rootNode, -1,
          "enable", "Enable TopN host statistics collection, use no to disable");
        addLiteral(topNKeyword, enableKeyword, -1,
          "topN", "Enable/Disable TopN host statistics collection");
        addLiteral(hpmKeyword, topNKeyword, -1,
          "hpm", "Configure TopN host statistics collection");
    }
}
