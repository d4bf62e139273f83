package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.RegexClass;

/**
 * Match parser to use as a wrapper.  This class is used
 * to add sub keywords to and handle a match keyword, to
 * avoid globally polluting the top level PDM parser.
 *
 * The command context must be manipulated by the parser
 * that uses this parser, for this command to work properly
 * and return the proper values. Description and match
 * regex sub-parsers are created automatically.
 *
 */
public class MatchCommand extends StateMachine {
	/** command mode context.*/
    private CommandStack context;
	/** default command parse handler.*/
    private CommandNode handler;

	/**
	 * Instantiate a new match parser command instance.
	 * 
	 * @param context	command call context.
	 * @param matchHandler	pdm node handler.
	 */
	public MatchCommand(CommandStack context, CommandNode matchHandler) {
		this.context = context;
		handler = matchHandler;
		// Both sub-parsers register themselves through configure in their constructors. The
		// handler must therefore be assigned before they are created.
		new DescriptionCommand2(this);
		new MatchRegexCommand(this);
	}
    
	/**
	 * Add an action handler for a parse keyword.
	 * 
	 * @param command	command keyword to key the action to.
	 * @param handler	action handler.
	 */
    public void configure(String command, CommandCallback handler) {
		// Keywords added here exist only on this handler's tree, not on the top-level parser.
		this.handler.registerHandler(command, handler);
    }
    
	/**
	 * Return the regular expression set being parsed.
	 * 
	 * @return		regex set being parsed.
	 */
    public RegexClass getMatchSet() {
		// The handler's value must be a RegexClass put there by whoever owns the context, or this
		// cast fails.
		return (RegexClass)handler.getValue();
    }

	/**
     * No action is taken for the match command itself.
     * 
     * @param arg command argument object
     * @return  null
     */
  @Override
  public Object execute(CommandArgs arg)
        throws ConfigException {return null;}
}
