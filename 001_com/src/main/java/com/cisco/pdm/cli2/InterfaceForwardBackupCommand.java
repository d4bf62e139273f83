/*
 * Handles the forward and backup subcommands of interface mode, which both reach this one instance
 * and share a grammar: the keyword stores its own id (FORWARD 0, BACKUP 1) in slot 1, then the
 * interface keyword and a hardware id follow, and execute sets the matching field of the interface
 * being configured.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

public class InterfaceForwardBackupCommand extends StateMachine {
	private InterfaceCommand interfaceCommand;

	static int counter = 0;

	public static final int FORWARD = 			counter++;
	public static final int BACKUP = 				counter++;

	public static final int INTERFACE_KEYWORD = 	counter++;

	public static final int HARDWARE_ID =  		counter++;	
	public static final int ROOT = 			        counter++;

	public InterfaceForwardBackupCommand(InterfaceCommand interfaceCommand) {
		this.interfaceCommand = interfaceCommand;
		defineGrammar();
		registerKeywords();
	}

	private void registerKeywords() {
		interfaceCommand.addChildCommand("forward", this);
		interfaceCommand.addChildCommand("backup", this);

	}

	@Override
	public Object execute(CommandArgs args) {
		FirewallInterface firewallInterface = interfaceCommand.getDeviceConfig();
	    // Returns an error message instead of null when no interface is current, and nothing is
	    // set.
	    if (null == firewallInterface) {
	        return "Interface is not known in submode.";
	    }

		int parser_action = args.getInt(1);

		if (FORWARD == parser_action) {
			firewallInterface.setForwardInterface(args.getString(HARDWARE_ID));
		}

		else if (BACKUP == parser_action) 
			firewallInterface.setBackupInterface(args.getString(HARDWARE_ID));

		return null;
	}

	public void defineGrammar() {
		resetToEmpty(ROOT);
	    	// The hardware id is stored in slot HARDWARE_ID (3), the same constant execute reads
	    	// it from.
	    	addNot(HARDWARE_ID, ROOT, -1, HARDWARE_ID, "interface hardware id");
		addLiteral(INTERFACE_KEYWORD, HARDWARE_ID, -1, "interface", "interface");
		addLiteralRange(BACKUP, INTERFACE_KEYWORD, -1,(1),BACKUP,"backup","backup cli");
		addLiteralRange(FORWARD, INTERFACE_KEYWORD, BACKUP,(1),FORWARD,"forward","no forward cli");
	}
}
