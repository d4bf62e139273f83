/*
 * Handles 'protocol esp' with an encryption or integrity algorithm list for an IKEv2 proposal. The
 * constructor registers this machine as the "protocol" handler on the ipsec tree node from
 * IpsecCommand, then builds the grammar. execute takes the current Ikev2Proposal from that node's
 * value and sets the chosen algorithm list from the space-separated string in slot 2.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.vpn.Ikev2Proposal;

public class EspConfig extends StateMachine{
	private CommandNode protocolSource;
	private static final int SUB_ONE  = 1;
	private static final int SUB_TWO   = 2;
	private static final int ARG_ONE   = 1;
	private static final int ARG_TWO   = 2;
	/**
	 * Ids count from 0 in declaration order, so ESP_PROTOCOL_ID is 0 and INTEGRITY_ROOT_ID is 5.
	 * ROOT_ID takes 6 without advancing the counter.
	 */
	private static int nextId = 0;
	private static final int ESP_PROTOCOL_ID = nextId++;
	private static final int ESP_ID = nextId++;
	private static final int ENCRYPTION_ID = nextId++;
	private static final int INTEGRITY_ID = nextId++;
	private static final int INTEGRITY_LEAF_ID = nextId++;
	private static final int INTEGRITY_ROOT_ID = nextId++;
	private static final int ROOT_ID = nextId;

	public EspConfig(IpsecCommand ipsecCommands) {
		CommandNode protocolTree = ipsecCommands.getIpsecTree();
		protocolSource = protocolTree;
		protocolTree.registerHandler("protocol",this);
		registerCommands();
	}

	@Override
	public Object execute(CommandArgs args) {
		Ikev2Proposal proposal = (Ikev2Proposal)protocolSource.getValue();
		// Slot ARG_ONE holds 1 for encryption or 2 for integrity, matching the last arguments of
		// the two addOptional calls. Any other value changes nothing.
		String arg = args.getString(2);

		switch (args.getInt(ARG_ONE)) 
		{
		case SUB_ONE:
			proposal.getEncryptionAlgorithms().setFromString(arg," ");
			break;
		case SUB_TWO:
			proposal.getIntegrityAlgorithms().setFromString(arg," ");
			break;
		}

		return null;
	}

	/**
	 * Nodes are added from the leaves back to the protocol keyword, so each one names only nodes
	 * added before it.
	 */
	private void registerCommands() {
		resetToEmpty(ROOT_ID);
		addOptional(INTEGRITY_ROOT_ID,ROOT_ID,1,2);
		addCapture(INTEGRITY_LEAF_ID,INTEGRITY_ROOT_ID,-1,"integrity",2,500,null);

		addOptional(INTEGRITY_ID,ROOT_ID,1,1);
		addCapture(ENCRYPTION_ID,INTEGRITY_ID,INTEGRITY_LEAF_ID,"encryption",2,500,null);
		addKeyword(ESP_ID,ENCRYPTION_ID,-1,"esp",null);
		addKeyword(ESP_PROTOCOL_ID,ESP_ID,-1,"protocol",null);
	}
}
