package com.cisco.pdm.cli2;

/**
 * Implement Mac-Learn command for disabling mac-learn for a specified interface
 * mac-learn interface_name [disable]
 */
public class MacLearnCommand extends CommandTree {
    private HandlerChain registry;

    // statics
    // node ids
    static int nextConstant = 0;

    // mac-learn cmd args
    public static final int macLearnKeywordId = nextConstant++;;
    public static final int interfaceNameId = nextConstant++;;
    public static final int disableId = nextConstant++;;
    public static final int rootId = nextConstant;
    final int keywordValue = 1;



    /**
     * Create a MacLearnCommand.
     * 
     * @param reg the HandlerChain for registering the handler and helper commands.
     */
    public MacLearnCommand(HandlerChain reg )
    {
        registry = reg;
        defineMacLearnArgs();
        registerMacLearn();
    }

    public void registerMacLearn() {
        registry.addHandler("mac-learn", this);
    }

    /**
     * execute - Execute the MacLearn command with specified arguments
     * 
     * @param tr TokenReader which contains the tokens from the MacLearnCommand command,
     * 
     */
    public Object execute(TokenReader tr) {
        com.cisco.pdm.pdmdata.config.GroupTable groupTable = tr.getConfig().getFirewall().getGroupTable();
        // Acts only when slot 1 holds 1, the disable keyword's value. Without disable, the line
        // changes nothing.
        if (tr.getInt(1) == keywordValue) {
            String strIn = tr.getString(1);
            com.cisco.pdm.pdmdata.config.MacLearnConfig tableEntry = (com.cisco.pdm.pdmdata.config.MacLearnConfig)groupTable.get(strIn);
            if (tableEntry != null)
                tableEntry.setMacLearn(false);
        }
        return null;
    }
    
    public void defineMacLearnArgs()
    {
           initRootNode( rootId );
                  
           // Built leaf first, so the line reads: mac-learn NAME [disable].
           addRangeHelpNode( disableId, rootId, -1, 1, keywordValue, "disable", "disable keyword" );
           addElseNode( interfaceNameId, disableId, -1, 1, "interface name" );
           addHelpNode( macLearnKeywordId, interfaceNameId, -1, "mac-learn", "mac-learn keyword" );
    }

}
