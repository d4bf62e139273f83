/*
 * Handles the top-level "jumbo-frame reservation" line by marking the session's system
 * configuration as frozen. The syntax is two fixed words and execute reads no arguments.
 */
package com.cisco.pdm.cli.commands;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;

public class JumboFrameCommand extends StateMachine {

    private CommandStack registry;

    public static int tokenCounter = 0;
    public static final int keywordToken = tokenCounter++;
    public static final int reservationToken = tokenCounter++;
    /**
     * Takes the counter without incrementing it; as the last constant its value is 2 either way.
     */
    public static final int rootToken = tokenCounter;


    private void registerCommand(){
        registry.register("jumbo-frame", this);
    }

    public JumboFrameCommand( CommandStack registry ){
        this.registry = registry;
        defineSyntax();
        registerCommand();
    }

    @Override
    public Object execute(CommandArgs context) throws ConfigException {
        // Every accepted line sets the flag to true; nothing in this class sets it back.
        context.getSession().setFrozen( true );
        return null;
    }

    private void defineSyntax(){
        setFinalState( rootToken );
        addLiteral( reservationToken, rootToken, -1, "reservation",
                "Reserves memory space in the device" );
        addLiteral( keywordToken, reservationToken, -1, "jumbo-frame", "jumbo frame cli" );
    }

}
