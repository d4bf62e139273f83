/*
 * Parses the cxsc command into a fail mode and an optional mode word, and adds the result as a
 * CxPolicy action on the class policy of the ClassMapHandler. The constructor builds the tree
 * before registering under "cxsc".
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.CxPolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

public class CxscCommand extends StateMachine {

    //the class map handler object that is the 'target' for this configlet
    private ClassMapHandler registry;

    //registers command handler with class map handler
    private void registerWithRegistry () {
        registry.addAttributeHandler( "cxsc", this );
    }//registerWithRegistry

    /**
     * This method is called by parent class map handler when it sees
     * this configlet's register command.
     * @throws ConfigException
     */
    @Override
    public Object execute( CommandArgs args ) throws ConfigException {
        ServicePolicyRule policyRule = registry.getClassPolicy();
         
        // Integer slot 1 holds FAIL_OPEN or FAIL_CLOSE, and slot 2 holds AUTH_PROXY or
        // MONITOR_ONLY. For example, "cxsc fail-open auth-proxy" yields CxPolicy(FAIL_OPEN,
        // AUTH_PROXY).
        CxPolicy cx = new CxPolicy(args.getInt(CXSC_ARG_INDEX),
                                           args.getInt(CXSC_VALUE_INDEX));

        
        policyRule.addAction( cx );
        
        return null;
    }//processCommand

    //CONSTRUCTORS
    public CxscCommand( ClassMapHandler reg ) {
        registry = reg;

        buildTokenTree();
        registerWithRegistry();
    }//constructor


///////////////////////////////////////////////////////////////////
//TOKEN TREE STUFF

   static int counter = 0;
   public static final int CXSC_TOKEN          = counter++;
   public static final int FAIL_OPEN_TOKEN        = counter++;
   public static final int FAIL_CLOSE_TOKEN       = counter++;
   public static final int AUTH_PROXY_TOKEN = counter++;
   public static final int MONITOR_ONLY_TOKEN        = counter++;
   /**
    * Takes counter without incrementing it, so the value is 5, one past the last token.
    */
   public static final int ROOT_END_TOKEN      = counter;

   
   /**
    * Starts at 1, so the two argument slots are 1 and 2.
    */
   private static int tokenIndex = 1;
   private static final int CXSC_ARG_INDEX          = tokenIndex++;
   private static final int CXSC_VALUE_INDEX         = tokenIndex++;
    

    public void buildTokenTree ( ) {
        resetToEmpty( ROOT_END_TOKEN );
       
        addLiteralRange( MONITOR_ONLY_TOKEN, ROOT_END_TOKEN,
                ROOT_END_TOKEN,
                CXSC_VALUE_INDEX, CxPolicy.MONITOR_ONLY,
                "monitor-only", "" );

        // auth-proxy is tried first, then monitor-only. If neither matches, the command ends after
        // the fail mode.
        addLiteralRange( AUTH_PROXY_TOKEN, ROOT_END_TOKEN,
                MONITOR_ONLY_TOKEN,
                CXSC_VALUE_INDEX, CxPolicy.AUTH_PROXY,
                "auth-proxy", "" );

        // fail-close has no alternative, so a fail mode word is required after cxsc.
        addLiteralRange( FAIL_CLOSE_TOKEN, AUTH_PROXY_TOKEN,
                -1,
                CXSC_ARG_INDEX, CxPolicy.FAIL_CLOSE,
                "fail-close", "" );

        addLiteralRange( FAIL_OPEN_TOKEN, AUTH_PROXY_TOKEN,
                FAIL_CLOSE_TOKEN,
                CXSC_ARG_INDEX, CxPolicy.FAIL_OPEN,
                "fail-open", "" );
           
        addLiteral( CXSC_TOKEN,   FAIL_OPEN_TOKEN,  -1, "cxsc", "" );
    }
}
