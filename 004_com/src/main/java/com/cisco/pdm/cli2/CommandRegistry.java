/*
 * Routes a command line to the handler registered for the keyword after the current token;
 * subclasses fill the handlers table through register.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import java.util.Hashtable;

/**
 * CommandRegistry
 * 
 * <CODE>CommandRegistry</CODE> passes a command to the handler registered
 * for its next keyword.
 * 
 */
public abstract class CommandRegistry implements CommandHandler {
    
    protected Hashtable handlers = new Hashtable();
    
    public void register(String keyword, CommandHandler handler) {
        // Registering a keyword twice throws IllegalArgumentException, and Hashtable rejects a
        // null keyword or handler with NullPointerException.
        if (handlers.containsKey(keyword) == true) {
            throw new IllegalArgumentException("Try to register " + keyword + " twice");
        }
        handlers.put(keyword, handler);
    }
    
    public Object parse(TokenReader reader) throws CommandException {
        // Skips this registry's own token; peekToken leaves the next keyword in place, so the
        // chosen handler parses it too.
        reader.advanceToken();
        if (reader.hasMoreTokens() == false) {
            return null;
        }
        String keyword = reader.peekToken();
        if (handlers.containsKey(keyword) == true) {
            return ((CommandHandler) handlers.get(keyword)).parse(reader);
        } else {
            return "Syntax error";
        }
    }
    
}
