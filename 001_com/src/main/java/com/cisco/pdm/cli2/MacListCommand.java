package com.cisco.pdm.cli2;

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
        AccessRuleList list = config.getCryptoMap().findList( listName );
        if ( list == null )
        {
            list = new AccessRuleList( listName );
            config.getCryptoMap().addList(list);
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
}
