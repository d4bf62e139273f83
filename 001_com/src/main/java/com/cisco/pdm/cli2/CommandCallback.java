/*
 * Contract under which subcommands are registered: matches gets the parsed arguments and may fail
 * with ConfigException.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;

public interface CommandCallback {
   public Object matches(CommandArgs cmd_args) throws ConfigException;
}
