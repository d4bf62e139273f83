package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.CodedException;

/**
 * A CommandAction defines what to do when a given CLI command is entered.<P>
 *
 * @see CommandRegistry
 */
public interface CommandAction {
	/**<p>
	 * The invoke method performs the command's action.
	 * It takes in a CommandArgs, containing the arguments for the command,
	 * and returns the result of the action.
	 */
	Object invoke(CommandArgs args) throws CodedException;
}
