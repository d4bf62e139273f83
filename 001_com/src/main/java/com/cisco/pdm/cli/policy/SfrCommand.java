/*
 * Parses the sfr command into a fail mode and an optional monitor-only word, and adds the
 * resulting SfrFailPolicy action to the class policy of the ClassMapHandler. It registers as "sfr"
 * after building its tree.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.SfrFailPolicy;

public class SfrCommand extends StateMachine {

    //the class map handler object that is the 'target' for this configlet
    private ClassMapHandler registry;

    //registers command handler with class map handler
    private void registerWithRegistry () {
        registry.addAttributeHandler( "sfr", this );
    }//registerWithRegistry

    /**
     * This method is called by parent class map handler when it sees
     * this configlet's register command.
     * @throws ConfigException
     */
    @Override
    public Object execute( CommandArgs args ) throws ConfigException {
        ServicePolicyRule policyRule = registry.getClassPolicy();
         
        // Integer slot 1 holds FAIL_OPEN or FAIL_CLOSE, and slot 2 holds MONITOR_ONLY when given.
        // For example, "sfr fail-close monitor-only" yields SfrFailPolicy(FAIL_CLOSE,
        // MONITOR_ONLY).
        SfrFailPolicy sfr = new SfrFailPolicy(args.getInt(SFR_ARG_INDEX),
                                           args.getInt(SFR_VALUE_INDEX));

        
        policyRule.addAction( sfr );
        
        return null;
    }//processCommand

    //CONSTRUCTORS
    public SfrCommand( ClassMapHandler reg ) {
        registry = reg;

        buildTokenTree();
        registerWithRegistry();
    }//constructor


    ///////////////////////////////////////////////////////////////////
    //TOKEN TREE STUFF

    static int counter = 0;
    public static final int SFR_TOKEN           = counter++;
    public static final int FAIL_OPEN_TOKEN     = counter++;
    public static final int FAIL_CLOSE_TOKEN    = counter++;
    public static final int MONITOR_ONLY_TOKEN  = counter++;
    /**
     * Equals 4, one past the last token, since counter is not incremented here.
     */
    public static final int ROOT_END_TOKEN      = counter;

    
    /**
     * Starts at 1, so the two argument slots are 1 and 2.
     */
    private static int tokenIndex = 1;
    private static final int SFR_ARG_INDEX          = tokenIndex++;
    private static final int SFR_VALUE_INDEX        = tokenIndex++;

    public void buildTokenTree ( ) {
        resetToEmpty( ROOT_END_TOKEN );

        
        // monitor-only is optional, because its next node and its alternative both lead to the
        // end.
        addLiteralRange( MONITOR_ONLY_TOKEN, ROOT_END_TOKEN, ROOT_END_TOKEN,
                         SFR_VALUE_INDEX,
                         SfrFailPolicy.MONITOR_ONLY,
                         "monitor-only", "" );
        
        // fail-close has the end as its alternative, so the chain lets "sfr" stand with no fail
        // mode. In that case the tree sets neither slot.
        addLiteralRange( FAIL_CLOSE_TOKEN, MONITOR_ONLY_TOKEN, ROOT_END_TOKEN,
                         SFR_ARG_INDEX,
                         SfrFailPolicy.FAIL_CLOSE,
                         "fail-close", "" );
        
        addLiteralRange( FAIL_OPEN_TOKEN, MONITOR_ONLY_TOKEN, FAIL_CLOSE_TOKEN,
                         SFR_ARG_INDEX,
                         SfrFailPolicy.FAIL_OPEN,
                         "fail-open", "" );

        addLiteral( SFR_TOKEN,   FAIL_OPEN_TOKEN,  -1, "sfr", "" );
    }//buildTokenTree
}//class SfrCommand
