package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.MacExemptList;
import com.cisco.pdm.pdmdata.MacExemptRule;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.acl.AccessRuleList;
import com.cisco.pdm.pdmdata.acl.MacAclEntry;

/**
 * Implements the unique aspects of 'mac-list' command.
 *
 */
public class MacListCommand extends StateMachine
{
    private CommandStack registry;

    // parse tree states
    static int stateIndex=0;
    /**
     * States are numbered 0..5 in declaration order. endState takes the final counter value, 6,
     * without a further increment.
     */
    static int macListState=stateIndex++;     // mac-list
    static int listNameState=stateIndex++;    // list name
    static int permitState=stateIndex++;      // permit
    static int denyState=stateIndex++;        // deny
    static int sourceMacState=stateIndex++;   // source mac address
    static int destMacState=stateIndex++;     // destination mac address
    static int endState=stateIndex;

    /**
     * Registry as argument during bootstrap. Find the 'tree structure'
     * defined below for parsing strings.
     *
     * @param registry the command stack object.
     */
    
    public MacListCommand( CommandStack registry )
    {
        this.registry = registry;
        buildMacListTree();
        registerMacList();
    }

    /**
     * Register with the command stack so that data packages can be
     * merged into active configuration.
     */
    
    public void registerMacList()
    {
        registry.register( "mac-list", this );
    }

    /**
     * Called during phase two -- the 'args' has the keywords
     * and values from parsing the clauses.
     * @param args provide acess to parsed tokens/values to stuff into a
     * configuration object
     * @return always null.
     */
    @Override
    public Object execute( CommandArgs args ) throws ConfigException
    {
        Firewall config = args.getConfig();
        String listName = args.getString(0);
        // The permit literal installs 0 at position 1 and deny installs 1, so 0 means permit.
        boolean permit = args.getInt( 1 ) == 0;
        MacAddress source = (MacAddress) args.getAny( 0 );
        MacAddress dest = (MacAddress) args.getAny( 1 );
        // Lists are kept by name in the crypto map. A repeated name appends to the existing list
        // instead of creating a second one.
        AccessRuleList list = config.getMacLists().findItem( listName );
        if ( list == null )
        {
            list = new AccessRuleList( listName );
            config.getMacLists().putItem(list);
        }
        list.addItem( new MacAclEntry( permit, source, dest ) );
        return null;
    }

    /**
     * Builds the parse tree:
     *
     * mac-list <listname> [permit|deny] <mac-address-pattern> [dest-mac-address-pattern]
     */
    public void buildMacListTree()
    {
        // Each state is added after the state it leads to, starting from the end.
        resetToEmpty( endState );
        addDigit( destMacState, endState, -1, 1, "" );
        addDigit( sourceMacState, destMacState, -1, 0, "" );
        addLiteralRange( denyState, sourceMacState, -1, 1, 1, "deny", "" );
        // deny is given as the alternative to permit. Both write position 1 and lead to the source
        // address.
        addLiteralRange( permitState, sourceMacState, denyState, 1, 0, "permit", "" );
        // The list name is stored as the string at position 0.
        addNot( listNameState, permitState, -1, 0, "" );
        addLiteral( macListState, listNameState, -1, "mac-list", "" );
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public MacListCommand(final HandlerChain registry) {
		new CommandTree() {
			{
		        buildGrammar();
		        registerCommand();
			}
		
		
		    /**
		     * Codes are handed out from 0 in declaration order, so macMaskCode is 5 and macRootCode takes
		     * the next free value, 6.
		     */
		    static int codeCounter = 0;
		    static int macListCode = codeCounter++;
		    static int macListEntryCode = codeCounter++;
		    static int permitCode = codeCounter++;
		    static int denyCode = codeCounter++;
		    static int macAddressCode = codeCounter++;
		    static int macMaskCode = codeCounter++;
		    static int macRootCode = codeCounter;
		
		    public void registerCommand() {
		        registry.addHandler("mac-list", this);
		    }
		
		    public Object execute(TokenReader parser) throws CommandException {
		        FirewallConfig config = parser.getConfig();
		        String listName = parser.getString(0);
		        MacExemptList macList = config.getMacExemptRule();
		        // Rules go only into the list that is currently applied; a missing list or a different
		        // name returns a message and changes nothing.
		        if (macList == null || !macList.getName().equals(listName)) {
		            return "MAC list " + listName + " is not applied.";
		        }
		        // The permit node stores 0 and the deny node stores 1 in int slot 1.
		        boolean isPermit = parser.getInt(1) == 0;
		        MacAddress macAddr = (MacAddress) parser.getObject(0);
		        MacAddress macMask = (MacAddress) parser.getObject(1);
		        MacExemptRule rule = new MacExemptRule(isPermit, macAddr, macMask);
		        macList.addRule(rule);
		        rule.nowOnPIXSaveState();
		        return null;
		    }
		
		    public void buildGrammar() {
		        initRootNode(macRootCode);
		
		        String terminalHelp = "";
		        addEnumNode(macMaskCode, macRootCode, -1, 1, terminalHelp);
		        addEnumNode(macAddressCode, macMaskCode, -1, 0, terminalHelp);
		        addRangeHelpNode(denyCode, macAddressCode, -1, 1, 1, "deny", terminalHelp);
		        addRangeHelpNode(permitCode, macAddressCode, denyCode, 1, 0, "permit", terminalHelp);
		        addElseNode(macListEntryCode, permitCode, -1, 0, terminalHelp);
		        addHelpNode(macListCode, macListEntryCode, -1, "mac-list", terminalHelp);
		    }
		};
	}
}
