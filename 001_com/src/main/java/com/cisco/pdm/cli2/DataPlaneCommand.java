/*
 * Handles "data-plane <physical-interface-name>" for a ServiceInsertionHandler and stores the name
 * as the data plane of that handler's service info. The constructor builds the syntax and then
 * registers the command under the "data-plane" property.
 */
package com.cisco.pdm.cli2;

public class DataPlaneCommand extends StateMachine	{

    private ServiceInsertionHandler dataPlaneMode;
    /**
     * Must stay above the constants that read it, because static initializers run in textual
     * order; the constants then take 0, 1 and 2.
     */
    static int constantCounter = 0;
    public static final int dataPlaneKeyword = constantCounter++;
    public static final int physicalInterfaceNameKeyword = constantCounter++;
    public static final int rootKeyword = constantCounter++;
    
    public DataPlaneCommand(ServiceInsertionHandler dataPlaneMode) {
    	this.dataPlaneMode = dataPlaneMode;
		buildSyntax();
		registerCommand();
	}

    private void registerCommand()
    {
        dataPlaneMode.putProperty("data-plane", this);
    }
    
	@Override
	public Object execute(CommandArgs args) {
		dataPlaneMode.getServiceInfo().setDataPlane(args.getString(0));
		return null;
	}
    
	// Syntax: data-plane <physical-interface-name>
    private void buildSyntax()
    {
        resetToEmpty( rootKeyword );
        // The interface name is written to slot 0, which execute reads back as a string.
        addNot( physicalInterfaceNameKeyword, rootKeyword, -1, 0, "physical interface name" );
        addLiteral( dataPlaneKeyword, physicalInterfaceNameKeyword, -1, "data-plane", " key-word data-plane ");
    }	

}
