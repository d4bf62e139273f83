/*
 * Routes a command to the child handler registered for its next keyword; an unknown keyword yields
 * the string "Syntax error".
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;

import java.util.Hashtable;

public abstract class CommandGroup implements CommandCallback {
    protected Hashtable<String, CommandCallback> children = new Hashtable<String, CommandCallback>();

    public void register (String keyword, CommandCallback handler) {
        // A duplicate keyword throws IllegalArgumentException instead of replacing the first
        // handler, and Hashtable rejects a null keyword or handler.
        if( children.containsKey( keyword ))
            throw new IllegalArgumentException( "Try to register " + keyword + " twice" );
        children.put( keyword, handler );
    }

    @Override
    public Object matches (CommandArgs args) throws ConfigException {
        // With no tokens left, nothing is dispatched and null is returned.
        if( !args.hasMore() )
            return null;

        args.advanceNext();
        String token = args.getNextToken();
        CommandCallback handler;

        if( children.containsKey( token )) {
            handler = children.get( token );
            return handler.matches( args );
        } else {
            return "Syntax error";
        }
    }
}
