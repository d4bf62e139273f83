/*
 * Parses PPP authentication lines and sets or clears one protocol's bit in the PPP flags byte. The
 * tree is an authentication token followed by one of five alternate keywords, each writing 1 into
 * its own int slot. execute reads the current flags, changes the bits whose slot is 1, and writes
 * the byte back. The handler registers itself under authentication after its tree is built.
 */
package com.cisco.pdm.i.tunnelgroup;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.vpn2.PppAttributes;

public class PppAuthCommands extends StateMachine {
	/**
	 * These hold masks, not bit positions: flagBitOne is 0x01, flagBitTwo 0x02 and flagBitFour
	 * 0x04; execute uses the literals 8 and 0x10 for the other two protocols.
	 */
	private static final byte flagBitOne = 1;
	private static final byte flagBitTwo = 2;
	private static final byte flagBitThree = 3;
	private static final byte flagBitFour = 4;
	private static final byte flagBitFive = 5;

	private static int enumCounter = 0;
	private static final int    authenticationNode  = enumCounter++;
	private static final int    chapNode            = enumCounter++;
	private static final int    msChapV1Node        = enumCounter++;
	private static final int    msChapV2Node        = enumCounter++;
	private static final int    papNode             = enumCounter++;
	private static final int    eapProxyNode        = enumCounter++;
	/**
	 * Equal to the node count and not incremented: the size given to initStates and the end node
	 * of every path.
	 */
	private static final int    authRootNode        = enumCounter;

	private TunnelGroupConfig owner;

	public PppAuthCommands(TunnelGroupConfig owner){
		this.owner=owner;
		buildCommandTree();
		registerAuthenticationRoot();
	}

	private void registerAuthenticationRoot() {
		owner.putPppAttribute("authentication", this);
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.cli2.StateMachine#execute(com.cisco.pdm.cli2.CommandArgs)
	 */
	@Override
	public Object execute(CommandArgs commandArgType) {
		PppAttributes pppInst = owner.getPppAttributes();
		// An int slot 0 of 0 marks a negated command that clears bits; any other value sets them.
		boolean negativeCmd = commandArgType.getInt(0)==0;
		byte flag           = pppInst.getPppAuthFlags();
		// Slots map to masks: 1 chap to 0x01, 2 ms-chap-v1 to 0x04, 3 pap to 0x08, 4 eap-proxy to
		// 0x02, 5 ms-chap-v2 to 0x10. With flags 0x05, a negated ms-chap-v1 line gives 0x05 &
		// ~0x04 = 0x01.
		if (commandArgType.getInt(1)==1) {
			if (negativeCmd)
				flag &= ~flagBitOne;
			else
				flag |= flagBitOne;
		}
		if (commandArgType.getInt(2)==1) {
			if (negativeCmd)
				flag &= ~flagBitFour;
			else
				flag |= flagBitFour;
		}
		if (commandArgType.getInt(3)==1) {
			if (negativeCmd)
				flag &= ~8;
			else
				flag |= 8;
		}
		if (commandArgType.getInt(4)==1) {
			if (negativeCmd)
				flag &= ~flagBitTwo;
			else
				flag |= flagBitTwo;
		}
		if (commandArgType.getInt(5)==1) {
			if (negativeCmd)
				flag &= ~0x10;
			else
				flag |= 0x10;
		}
		// Bits not named on the line keep their old values, because the byte was read before it
		// was changed.
		pppInst.setPppAuthFlags(flag);
		return null;
	}

	public void buildCommandTree(){
		initStates(authRootNode);
		addKeyword(eapProxyNode,
				authRootNode, -1,4, 1, "eap-proxy",
		"authetnication prptocol is EAP");  
		addKeyword(papNode,
				authRootNode, eapProxyNode,3, 1, "pap",
		"authetnication proptocol is PAP");  
		addKeyword(msChapV2Node,
				authRootNode, papNode,5, 1, "ms-chap-v2",
		"authetnication proptocol is MSCHAP v2");  
		addKeyword(msChapV1Node,
				authRootNode, msChapV2Node,2, 1, "ms-chap-v1",
		"authetnication proptocol is MSCHAP v1");  
		addKeyword(chapNode,
				authRootNode, msChapV1Node,1, 1, "chap",
		"authetnication proptocol is CHAP");  
		addToken(authenticationNode,
				chapNode, -1,
				"authentication",
		"authentiation protocol used for ppp connection");
	}
}
