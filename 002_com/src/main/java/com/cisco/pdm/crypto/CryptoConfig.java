/*
 * Groups the crypto subcommands: the constructor registers this group with the command stack under
 * "crypto", subcommand machines then register under their own keys, and clearRegistry empties
 * them.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandGroup;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public class CryptoConfig extends CommandGroup {
	private CommandStack manager;
	
	public CryptoConfig(CommandStack manager){
		this.manager = manager;
		this.registerWithManager();
	}
	
	private void registerWithManager(){
		this.manager.register("crypto", this);
	}
	
	public void register(String key, StateMachine cliCommand){
		super.register(key, cliCommand);			
	}
	
	public CommandStack getManager(){
		return this.manager;
	}
	
	public void clearRegistry(){
		this.children.clear();
	}
}
