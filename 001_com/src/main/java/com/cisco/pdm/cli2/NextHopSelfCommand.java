/*
 * Handles "next-hop-self eigrp <as>" in interface mode. It looks up the EIGRP entry in the prefix
 * manager under the current interface's nameif, creating one with the AS number when none exists,
 * and sets next-hop-self on it from args.flag.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.eigrp.PrefixManager;

public class NextHopSelfCommand extends StateMachine{
	
	private InterfaceCommand stack;

	static int nextConstant = 0;
	private static final int NEXT_HOP_SELF_KEYWORD_ID = nextConstant++;
	private static final int EIGRP_KEYWORD_ID = nextConstant++;
	
	private static final int AS_VALUE_ID = nextConstant++;

	private static final int ROOT_ID = nextConstant;

	public NextHopSelfCommand(InterfaceCommand stack)
	  {
	    this.stack = stack;
	    defineSyntax();
	    registerSelf();
	  }
	  
	private void registerSelf(){
		InterfaceCommand subcommand = stack;
		subcommand.addChildCommand("next-hop-self", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		// getDeviceConfig returns null unless the interface being edited is a FirewallInterface,
		// so this command needs that case.
		String interfaceValue = stack.getDeviceConfig().getNameIf();
		// The AS number comes from int slot 1, which the range node limits to 1 through
		// Integer.MAX_VALUE.
		int asNumber = args.getInt(1);
		PrefixManager prefixObj =  args.getConfig().getExtraSettings().getPrefixManager();
		EigrpInterface obj = (EigrpInterface)prefixObj.getEntry(interfaceValue);
		if(obj == null){
			// The entry is created and then fetched again. An existing entry keeps its own AS
			// number; the parsed one is used only when creating.
			prefixObj.createEntry(asNumber, interfaceValue);
			obj = (EigrpInterface)prefixObj.getEntry(interfaceValue);
		}
		obj.setNextHopSelf(args.flag);
		return null;
	}
	
  private void defineSyntax()
  {
    resetToEmpty(ROOT_ID);
	// Added in reverse: the AS range node leads to root, the eigrp keyword to the AS node, and
	// next-hop-self to eigrp.
	addRange(AS_VALUE_ID ,ROOT_ID,-1,1,1,Integer.MAX_VALUE,"AS");
	addLiteral(EIGRP_KEYWORD_ID ,AS_VALUE_ID,-1,"eigrp","eigrp keyword");
    addLiteral(NEXT_HOP_SELF_KEYWORD_ID, EIGRP_KEYWORD_ID, -1,"next-hop-self","next-hop-self keyword");
    
  }
	
}
