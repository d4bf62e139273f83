package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

/**
 * This class implements the 'description' command/configlet.
 *
 */
public class DescriptionCommand extends StateMachine {

    //the policy map handler object that is the 'target' for this configlet
    private PolicyMapHandler registry;

    //registers command handler with policy map handler
    private void registerWithRegistry () {
        // Registered both as a plain policy attribute and, with a null type, as a typed-policy
        // attribute, so processCommand handles both cases.
        registry.setPolicyAttribute( "description", this );
        registry.applyTypeAttribute( null, "description", this);
    }//registerWithRegistry

    /**
     * This method is called by parent policy map handler when it sees
     * this configlet's register command.
     */
    @Override
    public Object execute( CommandArgs args ) {

        // An untyped policy map keeps the text as the current policy map's description (a
        // PolicyMap's name is fixed when it is made); a typed policy stores it as its own.
        if ( !registry.isTyped() ) {
            registry.getCurrentPolicy().setDescription( args.getString(0) );
        }
        else {
            registry.getTypedPolicy().setDescription( args.getString(0) );
        }
        return null;
    }//processCommand

    //CONSTRUCTORS
    public DescriptionCommand( PolicyMapHandler reg ) {
        registry = reg;

        buildTokenTree();
        registerWithRegistry();
    }//constructor


    ///////////////////////////////////////////////////////////////////
    //TOKEN TREE STUFF

    static int counter = 0;
    public static final int DESCRIPTION_TOKEN      = counter++;
    public static final int DESCRIPTION_TEXT_TOKEN = counter++;
    public static final int ROOT_END_TOKEN         = counter;

    public void buildTokenTree ( ) {
        resetToEmpty( ROOT_END_TOKEN );

        // Captures the text into string slot 0, which processCommand reads.
        addLookahead( DESCRIPTION_TEXT_TOKEN,   ROOT_END_TOKEN,
                -1, 0, "", 200, "description" );

        addLiteral( DESCRIPTION_TOKEN, DESCRIPTION_TEXT_TOKEN,
                -1, "description", "class map description" );
    }//buildTokenTree

}//class DescriptionCommand
