/*
 * Parses control-plane <name> under service insertion and stores the name as the physical
 * interface name of the context's service configuration. The grammar is built before the command
 * registers under the key control-plane.
 */
package com.cisco.pdm.cli;

public class ControlPlaneCommand extends CliCommand{
	private ServiceInsertionCommand context;  
	static int counter = 0;
	
	// internal token counter
	
	public static final int CONTROL_PLANE_TOKEN = counter++;
	public static final int PHYSICAL_INTERFACE_TOKEN = counter++;
	public static final int ROOT_TOKEN = counter++;

	
	/**
	 * Constructor
	 * @param context
	 */
	public ControlPlaneCommand(ServiceInsertionCommand context) {
		this.context = context;
		
		defineGrammar();
		
		registerWithContext();
	
	}
	
	/** 
	 * Register the "control-plane" command with the ServiceInsertionCommand
	 */
	private void registerWithContext() {
		context.setEntry("control-plane", this);
	}
	
	@Override
	public Object execute(CommandArgs args){
	
		context.getServiceConfig().setPhysicalInterfaceName(args.getString(0));
		
		return null;
	}
	
	private void defineGrammar(){
		
		defineRoot(ROOT_TOKEN);
		// The name is captured into string slot 0, which execute reads back with getString(0).
		defineString(PHYSICAL_INTERFACE_TOKEN, ROOT_TOKEN, -1, 0, "physical interface name");
		defineLiteral(CONTROL_PLANE_TOKEN, PHYSICAL_INTERFACE_TOKEN, -1, 
			"control-plane", " key-word control-plane ");
	}

}
