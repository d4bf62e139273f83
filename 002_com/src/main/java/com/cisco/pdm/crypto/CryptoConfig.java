package com.cisco.pdm.crypto;

import com.cisco.pdm.cli.CommandGroup;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.cli.CliCommand;

/**
 * Groups the crypto subcommands. Registering with the manager at construction sends "crypto" lines
 * here.
 */
public class CryptoConfig extends CommandGroup {
	private CommandRegistry manager;
	
	public CryptoConfig(CommandRegistry manager){
		this.manager = manager;
		this.registerWithManager();
	}
	
	private void registerWithManager(){
		this.manager.addHandler("crypto", this);
	}
	
	public void register(String key, CliCommand cliCommand){
		super.putCommand(key, cliCommand);			
	}
	
	public CommandRegistry getManager(){
		return this.manager;
	}
	
	/**
	 * Removes only the subcommands; the "crypto" registration with the manager stays.
	 */
	public void clearRegistry(){
		this.commands.clear();
	}
}
