/*
 * Declares a single test of whether parsed command arguments match.
 */
package com.cisco.pdm.cli2;

public interface CommandFilter
{
	
	public boolean matches(CommandArgs args);
}
