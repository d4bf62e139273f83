package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpDefaultInfo;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.NetworkManager;

/**
 * Handles the command: <code>default-information</code>
 */
public class DefaultInformationCommand2 extends StateMachine 
{
    /**
     * Reference to the stack this command snaps onto
     */
    private RouterCommands routerCommands;
    
    /** Unique local commands for this state machine */
    static int counter = 0;
    private final static int defaultInfoKeyword = counter++;
    private final static int allowedKeyword = counter++;
    private final static int inOutKeyword = counter++;
    private final static int nameArg = counter++;
    /**
     * State ids run 0 to 3, so tokenCount is 4.
     */
    private final static int tokenCount = counter;
    
    private final static int allowedFlag = 1;

    private static String[] inOutChoices = { "in", "out" };
    
    /**
     * Constructs a new DefaultInformationCommand2 entry
     * @param routerCommands the current active registry of command classes
     */
    public DefaultInformationCommand2(RouterCommands routerCommands)
    {
        this.routerCommands = routerCommands;
        buildTree();
        registerCommand();
    }
    
    /**
     * Registers the "default-information" command on the appropriate stack
     */
    private void registerCommand()
    {
        routerCommands.addTertiaryListener("default-information", this);
    }
    
    /**
     * Executes a default-information command
     * @param args The arguments
     */
    @Override
    public Object execute(CommandArgs args)
    {
        EigrpProcess process = routerCommands.getPrimaryObject();
        int processId = process.getProcessId();
        NetworkManager interfaceSet = process.getInterfaceSet();
        
        // default-information ([allowed inname outname] | [allowed outname inname])
        // default-information [allowed][in|out][list]

        int arg2 = args.getInt(2);
        String strArg0 = args.getString(0);

        String direction = "";
        String keywords = null;

        // Slot 2 holds the index into inOutChoices: 0 for "in", 1 for "out". Any other value
        // leaves the direction empty.
        switch(arg2)
        {
        case 0:
            direction = EigrpDefaultInfo.DIRECTION_IN;
            break;
        case 1:
            direction = EigrpDefaultInfo.DIRECTION_OUT;
            break;
        default:
            break;
        }
        // A missing name becomes an empty string, so the info object is always built.
        if (strArg0 == null)
        	strArg0 = "";
        EigrpDefaultInfo eigrpDefaultInfo = new EigrpDefaultInfo(processId, direction, strArg0);
  
        // With the flag set the entry is added. Otherwise a newly built object with the same
        // process id, direction and name is passed for removal.
        if (args.flag) 
                            interfaceSet.addNetworkEntry(eigrpDefaultInfo);
        else interfaceSet.removeObject(eigrpDefaultInfo);
        
        return null;
    }
    
    public void buildTree() 
    {
        resetToEmpty(tokenCount);

        // The name's alternative is also the end state, so the name may be omitted.
        addNot(nameArg, tokenCount, tokenCount, 0, "name");
        addList(inOutKeyword, nameArg, -1, 2, inOutChoices, "in | out keywords");

        // "allowed" is optional because its alternative goes straight to the in/out choice.
        addLiteralRange(allowedKeyword, inOutKeyword, inOutKeyword, 1, 1, "allowed",
                "allowed keyword");
        addLiteral(defaultInfoKeyword, allowedKeyword, -1, "default-information",
                "default-information keyword");

    }
}
