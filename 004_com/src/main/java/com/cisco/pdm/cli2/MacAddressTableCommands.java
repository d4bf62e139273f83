/*
 * Handles "mac-address-table static <interface> <mac>" and "mac-address-table aging-time <n>",
 * storing either an entry or the aging time in the configuration's MacAddressTableConfig. The
 * keyword writes 1 or 2 into int slot 1, and execute branches on that value.
 */
package com.cisco.pdm.cli2;

public class MacAddressTableCommands extends CommandTree {

	/**
	 * Handler chain that receives this tree under "mac-address-table".
	 */
	private HandlerChain registry;
	
	static int tokenCounter = 0;
	/**
	 * Node ids are numbered 0 to 5 in declaration order, and ROOT_NODE takes 6 without an
	 * increment.
	 */
	public static final int MAC_ADDRESS_TABLE_KEYWORD = tokenCounter++ ;
	public static final int STATIC_NODE = tokenCounter++ ;
	public static final int AGING_TIME_KEYWORD = tokenCounter++ ;
	public static final int INTERFACE_NAME_ARG = tokenCounter++ ;
	public static final int MAC_ADDRESS_ARG = tokenCounter++ ;
	public static final int TIMEOUT_ARG = tokenCounter++ ;
	public static final int ROOT_NODE = tokenCounter;
	
	//token indices read back in execute
	final int valueOne = 1;
	final int valueTwo = 2;
	
	public MacAddressTableCommands(HandlerChain aHandlerChain)
    {
		 registry = aHandlerChain;
		 defineCommands();
		 register();
	}
	
	public void register()
    {
        registry.addHandler( "mac-address-table",this );
    }
	public Object execute(TokenReader reader)
    {
		
		com.cisco.pdm.pdmdata.FirewallConfig config = reader.getConfig();
		com.cisco.pdm.pdmdata.MacAddressTableConfig macTable = config.getReferences().getMacAddressTable();
		String interfaceName = "";
		String macAddress = "";
		
		// "static" stores 1 in slot 1; the interface name comes from string slot 1 and the MAC
		// address from string slot 2.
		if(reader.getInt(valueOne) == valueOne)
		{	
		    interfaceName = reader.getString(valueOne);
			macAddress = reader.getString(valueTwo);
	        macTable.addEntry(interfaceName, macAddress);
		}
		// "aging-time" stores 2 in slot 1, and its value comes from int slot 2. Any other slot 1
		// value leaves the table unchanged.
		if(reader.getInt(valueOne) == valueTwo)
		{	
			int agingTime = reader.getInt(valueTwo);
			macTable.setAgingTime(agingTime);
		}
		return null;
    }
	
	public void defineCommands(){
 	     initRootNode(ROOT_NODE);
 	     
		 // The timeout accepts any positive int from 1 to Integer.MAX_VALUE and is stored in int
		 // slot 2.
		 addRangeNode(TIMEOUT_ARG, MacAddressTableCommands.ROOT_NODE, -1, 2, 1 , Integer.MAX_VALUE , "timeout in seconds");
		 addRangeHelpNode(AGING_TIME_KEYWORD, MacAddressTableCommands.TIMEOUT_ARG, -1, valueOne, valueTwo , "aging-time", "aging-time keyword");
		 addStringNode(MAC_ADDRESS_ARG, MacAddressTableCommands.ROOT_NODE, -1, 2, "mac address");
		 addStringNode(INTERFACE_NAME_ARG, MacAddressTableCommands.MAC_ADDRESS_ARG, -1, valueOne, "interface name");
		 addRangeHelpNode(STATIC_NODE, MacAddressTableCommands.INTERFACE_NAME_ARG,MacAddressTableCommands.AGING_TIME_KEYWORD, valueOne, valueOne , "static","static keyword");
		 addHelpNode(MAC_ADDRESS_TABLE_KEYWORD, MacAddressTableCommands.STATIC_NODE, -1, "mac-address-table", "mac-address-table keyword");
		

	}



}
