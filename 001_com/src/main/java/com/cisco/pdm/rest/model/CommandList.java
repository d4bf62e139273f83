/*
 * Carries an array of command strings bound to the JSON "commands" property.
 */
package com.cisco.pdm.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CommandList {
	
	/**
	 * Null until set; the setter stores the caller's array itself.
	 */
	private String[] commands;
	
	@JsonProperty("commands")
	public String[] getCommands()
	{
		return commands;
	}

	@JsonProperty("commands")
	public void setCommands(String[] commands)
	{
		this.commands = commands;
	}

	public boolean isAllowed(ErrorResponse err, String cmd)
	{
		// every command is accepted
		return true;
	}
}
