/*
 * Checked exception carrying only a message, thrown by fetch on authorization failure.
 */
package com.cisco.pdm.cli;

public class CommandException extends Exception {
	
	public CommandException(String text) {
		super(text);
	}

}
