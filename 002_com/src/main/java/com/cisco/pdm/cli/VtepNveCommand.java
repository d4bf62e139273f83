/*
 * Adds a "vtep-nve <n>" property to an InterfaceCommand hub. On execute, it sets the Mfy value of
 * the hub's current ethernet interface. The grammar accepts only n = 1, stored in slot 0.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallInterface;

public class VtepNveCommand extends CliCommand
{
    private InterfaceCommand featureHub;
    
	static int keyCounter = 0;
	
	public VtepNveCommand(InterfaceCommand featureHub)
	{
		this.featureHub = featureHub;
		defineKeywords();
		registerHandler();
	}
	
	private void registerHandler() 
    {
		featureHub.setProperty("vtep-nve", this);
    }
	
	public static final int vtepNveNode = keyCounter++;
	public static final int vtepNveValueNode = keyCounter++;
	public static final int rootNode = keyCounter++;	
	
	@Override
	public Object execute(CommandArgs args) 
	{		
		FirewallInterface fifInfo = featureHub.getCurrentEthernet();

		// Because of this guard, setMfy only ever receives 1. Any other value in slot 0 leaves the
		// interface unchanged.
		if (args.getInt(0) == 1) {
			fifInfo.setMfy(args.getInt(0));
		}
		
		return null;
	}
		
	private void defineKeywords(){

		initNodes( VtepNveCommand.rootNode);
	    
	    // The range 1 to 1 means the only number this node accepts is 1.
	    addNumberNode( VtepNveCommand.vtepNveValueNode, VtepNveCommand.rootNode, VtepNveCommand.rootNode, 0, 1, 1, " vtep-nve value");
	    
	    addCommandNode( VtepNveCommand.vtepNveNode, VtepNveCommand.vtepNveValueNode, -1, "vtep-nve", " key-word  vtep-nve");
	}
}
