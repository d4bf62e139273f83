package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.policy.IpsSettings;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

/**
 * This class implements the 'ips' command/configlet.
 *
 */
public class IpsCommand extends StateMachine {

    //the class map handler object that is the 'target' for this configlet
    private ClassMapHandler registry;

    //registers command handler with class map handler
    private void registerWithRegistry () {
        registry.addAttributeHandler( "ips", this );
    }//registerWithRegistry

    /**
     * This method is called by parent class map handler when it sees
     * this configlet's register command.
     */
    @Override
    public Object execute( CommandArgs args ) {
        ServicePolicyRule policyRule = registry.getClassPolicy();

        // Int slot 1 holds inline or promiscuous, int slot 2 the fail policy, and string slot 1
        // the sensor name. For example, 'ips inline fail-close sensor s1' passes INLINE,
        // FAIL_CLOSE and 's1'.
        IpsSettings ips = new IpsSettings( args.getInt(1),
                                           args.getInt(2),
                                           args.getString(1) );

        policyRule.addAction( ips );

        return null;
    }//processCommand

    //CONSTRUCTORS
    public IpsCommand ( ClassMapHandler reg ) {
        registry = reg;

        buildTokenTree();
        registerWithRegistry();
    }//constructor


    ///////////////////////////////////////////////////////////////////
    //TOKEN TREE STUFF

    static int counter = 0;
    public static final int IPS_TOKEN               = counter++;
    public static final int INLINE_TOKEN            = counter++;
    public static final int PROMISCUOUS_TOKEN       = counter++;
    public static final int FAIL_OPEN_GROUP_TOKEN   = counter++;
    public static final int FAIL_CLOSE_TOKEN        = counter++;
    public static final int SENSOR_TOKEN            = counter++;
    public static final int SENSOR_NAME_TOKEN       = counter++;
    /**
     * Equals the token count, 7 here.
     */
    public static final int ROOT_END_TOKEN          = counter;

    public void buildTokenTree ( ) {
        resetToEmpty( ROOT_END_TOKEN );

        addNot( SENSOR_NAME_TOKEN, ROOT_END_TOKEN,
                -1, 1, "sensor name" );

        // The sensor clause is optional, since its alternative is the end. It writes
        // IpsSettings.ACTION_OTHER into slot 3, which processCommand does not read.
        addLiteralRange( SENSOR_TOKEN, SENSOR_NAME_TOKEN,
                         ROOT_END_TOKEN,
                         3, IpsSettings.ACTION_OTHER, "sensor", "" );

        addLiteralRange( FAIL_CLOSE_TOKEN, SENSOR_TOKEN,
                         -1,
                         2, IpsSettings.FAIL_CLOSE, "fail-close", "" );

        // fail-open and fail-close are the only choices for slot 2, and one of them is required.
        addLiteralRange( FAIL_OPEN_GROUP_TOKEN, SENSOR_TOKEN,
                         FAIL_CLOSE_TOKEN,
                         2, IpsSettings.FAIL_OPEN, "fail-open", "" );

        addLiteralRange( PROMISCUOUS_TOKEN, FAIL_OPEN_GROUP_TOKEN,
                        -1,
                         1, IpsSettings.PROMISCUOUS, "promiscuous", "" );

        addLiteralRange( INLINE_TOKEN, FAIL_OPEN_GROUP_TOKEN,
                        PROMISCUOUS_TOKEN,
                         1, IpsSettings.INLINE, "inline", "" );

        addLiteral( IPS_TOKEN, INLINE_TOKEN, -1, "ips", "" );
    }//buildTokenTree
}//class IpsCommand
