package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;

/**
 * A handler of one command keyword: registered with a CommandNode, a HandlerChain or a
 * CommandRegistry, it gets the rest of the line. A null result means the line was taken;
 * anything else (such as "Syntax error") means it was not.
 */
public interface CommandHandler {

    public Object parse(TokenReader reader) throws CommandException;
}
