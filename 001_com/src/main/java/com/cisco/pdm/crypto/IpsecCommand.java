/*
 * Registered under "ipsec" with the crypto submode registry, it writes each setting to the
 * firewall configuration's IKE policies, crypto maps, replay settings, interfaces or IPsec
 * options. The grammar is one tree of literals and value nodes, built from the leaves back to the
 * "ipsec" keyword; each node's third argument names the alternative offered in its place. Values
 * land in numbered argument slots, and slot 1 carries the operation code. Two CommandNode
 * snapshots taken at construction act as submodes. One is entered with a new ikev2 ipsec-proposal
 * as its value, and the other with an IPsec profile as its value.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.acl.IpsecReplayConfig;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.pdmdata.crypto.Ikev2IpsecProposal;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.vpn.IpsecProfile;

/**
 * Handles the ipsec commands: ikev1 transform-set and mode, ikev2 ipsec-proposal,
 * sa-strength-enforcement, security-association lifetime, replay and pmtu-aging, df-bit,
 * fragmentation and profile (its submode's set commands are IkeSetCommands). Each keyword stores an operation code in operationArg, and execute switches on
 * that code.
 */
public class IpsecCommand extends StateMachine{
    /**
     * Submode tree for ikev2 ipsec-proposal lines, exposed through getSession.
     */
    private CommandNode session;
    private CommandNode ikeSession;
	private CommandStack manager;
	
	public static int nodeCounter = 0;
	public static final int ipsecNode = nodeCounter++;
	public static final int ikev1Node = nodeCounter++;
	public static final int ikev2Node = nodeCounter++;
	public static final int ipsecProposalNode = nodeCounter++;
	public static final int ipsecProposalNameNode = nodeCounter++;
	public static final int saStrengthNode = nodeCounter++;
	public static final int transformSetNode = nodeCounter++;
	public static final int transformSetNameNode = nodeCounter++;
	public static final int modeNode = nodeCounter++;
	
	public static final int transportNode = nodeCounter++;
	public static final int ahMd5Node     = nodeCounter++;
	public static final int ahShaNode     = nodeCounter++;
	public static final int espDesNode    = nodeCounter++;
	public static final int esp3desNode   = nodeCounter++;
	public static final int espAesNode    = nodeCounter++;
	public static final int espAes192Node = nodeCounter++;
	public static final int espAes256Node = nodeCounter++;
	public static final int espNullNode   = nodeCounter++;
	public static final int espMd5Node    = nodeCounter++;
	public static final int espShaNode    = nodeCounter++;
	public static final int espNoneNode   = nodeCounter++;
	
	public static final int securityAssociationNode = nodeCounter++;
	public static final int lifetimeNode = nodeCounter++;
	public static final int secondsNode = nodeCounter++;
	public static final int secondsValue = nodeCounter++;
	public static final int kilobytesNode = nodeCounter++;
	public static final int kilobytesValue = nodeCounter++;
	public static final int unlimitedNode = nodeCounter++;
	public static final int dfBitNode = nodeCounter++;
	public static final int dfBitValueNode = nodeCounter++;
	public static final int dfBitInterfaceNode = nodeCounter++;
	
	public static final int fragmentationNode = nodeCounter++;
	public static final int afterEncryptionNode = nodeCounter++;
	public static final int fragmentationInterfaceNode = nodeCounter++;
	
	public static final int replayNode = nodeCounter++;
	public static final int windowSizeNode = nodeCounter++;
	public static final int windowSizeValue = nodeCounter++;
	public static final int replayDisableNode = nodeCounter++;
	
	public static final int pmtuAgingNode = nodeCounter++;
	public static final int pmtuAgingValue = nodeCounter++;
	public static final int pmtuAgingNoneNode = nodeCounter++;
	
	public static final int profileNode = nodeCounter++;
	public static final int profileNameNode = nodeCounter++;
	
	/**
	 * rootNode takes the next free id, 43, without advancing the counter, so it differs from every
	 * node above.
	 */
	public static final int rootNode = nodeCounter;
	/**
	 * Argument slot numbers are separate from the node ids above, and several keywords reuse
	 * firstArg to thirdArg for different values.
	 */
	private static final int nameArg = 0;
	private static final int operationArg = 1;
	private static final int firstArg = 2;
	private static final int secondArg = 3;
	private static final int thirdArg = 4;
	private static final int fourthArg = 5;
	private static final int fifthArg = 6;
	private static final int sixthArg = 7;
	private static final int seventhArg = 8;
	private static final int eighthArg = 9;

	public IpsecCommand(CryptoSubmodeRegistry registry){
		 manager = registry.getRegistry();
		 session = manager.snapshot();
		 // Snapshot used as the submode entered after a "crypto ipsec profile NAME" line.
		 ikeSession = manager.snapshot();
		 // Both snapshots are taken before "ipsec" is registered and before the grammar is built.
		 registry.registerCommand("ipsec", this);
		 defineNodes();
	}
	
	
	CommandNode getSession(){
		return session;
	}

	CommandNode getIkeTree(){
		return ikeSession;
	}
	@Override
	public Object execute(CommandArgs args) {	

		Firewall config = args.getConfig();

		IkePolicyList2 policies     = config.getFeatureConfig().getIkePolicyList();
		IpsecReplayConfig replayConfig = config.getReplayConfig();
	    CryptoMapList2 cryptoMaps    = args.getConfig().getFeatureConfig().getCryptoMaps();
		// the operation code is set by the matched keyword node
		switch(args.getInt(1)){
		case 0 : // transform-set
			// For "ipsec ikev1 transform-set T1 esp-aes esp-sha-hmac", the name slot holds T1, the
			// cipher slot 2 and the auth slot 2.
			IpsecTransformSet transSet = policies.getOrCreatePolicy(args.getString(nameArg));
			transSet.setEspCipher(args.getInt(secondArg));
			transSet.setEspAuthType(args.getInt(thirdArg));
			break;
		case 1 : // mode
			IpsecTransformSet tSet = policies.getOrCreatePolicy(args.getString(nameArg));
			tSet.setMode(args.getInt(firstArg));
			break; 
		case 2 : // lifetime
			// A zero slot is skipped, so "lifetime seconds 3600" sets only the seconds, while
			// "unlimited" stores -1, which is non-zero and is passed on as the kilobyte lifetime.
			int seconds = args.getInt(firstArg);
			int kiloBytes = args.getInt(secondArg);
			if (seconds != 0){
				cryptoMaps.setLifetimeInSeconds(seconds);
			}
			if (kiloBytes != 0){
				cryptoMaps.setLifetimeInKBytes(kiloBytes);
			}
			break; 
		case 3 : // df-bit
			// The interface name comes from firstArg and the df-bit text from the operation slot,
			// where the value node after df-bit writes it; an interface name that is not found
			// changes nothing.
			FirewallInterface firewallInterface = config.getFirewall().findInterface(args.getString(firstArg));
			if(firewallInterface != null){
				firewallInterface.getDhcpRelay().setDfBitPolicy(args.getString(operationArg));
			}
			break; 
		case 4 : // fragmentation after-encryption
			// fragmentation after-encryption stores its interface name in secondArg, and the
			// pre-fragmentation flag is cleared only if that interface is found.
			FirewallInterface fwi = config.getFirewall().findInterface(args.getString(secondArg));
			if(fwi != null){
				fwi.getDhcpRelay().setPreFragmentationEnabled(false);
			}
			break;
		case 5 : // replay window-size
			// The grammar limits the window size to 64 through 1024.
			replayConfig.setReplayWindowSize(args.getInt(firstArg) );
			break;
		case 6 : // replay disable
			replayConfig.setReplayDisabled(true );
			break;
		case 7 : // ikev2 ipsec-proposal
			// A new proposal is built for each line, added to the crypto options and set as the
			// submode's value before the submode is entered.
			Ikev2IpsecProposal proposal = new Ikev2IpsecProposal(args.getString(nameArg));
			config.getFeatureConfig().getCryptoOptions().add2(proposal);
			session.setValue(proposal);
			manager.restore(session);
			break;
			case 8 : // pmtu-aging
				cryptoMaps.getPmtuAgingSetting().setValue(args.getInt(firstArg));
				break;
		case 9: // sa-strength-enforcement
			config.getFeatureConfig().getIkev2StrengthSetting().setValue(true);
			break;
		case 11: // profile
			// The profile becomes the submode's value; IkeSetCommands writes the set lines into it.
			IpsecProfile profile = config.getFeatureConfig().getIpsecProfiles().getProfileByName(args.getString(firstArg));
			ikeSession.setValue(profile);
			manager.restore(ikeSession);
			break;
		default : break;	
		}				
		return null; 
	}
	
	public void defineNodes(){
		resetToEmpty(rootNode);
		// pmtu-aging takes its value in firstArg, as a number from 1 upward or, as the
		// alternative, a plain token node.
		addNot(pmtuAgingNoneNode, rootNode, -1, firstArg, null);
		addRange(pmtuAgingValue, rootNode, pmtuAgingNoneNode, firstArg, 1, Integer.MAX_VALUE, null);
		addLiteralRange(pmtuAgingNode, pmtuAgingValue, -1, operationArg, 8, "pmtu-aging", null);
		
		// Under replay, window-size (code 5) is offered first and disable (code 6) as its
		// alternative.
		addLiteralRange(replayDisableNode, rootNode, -1, operationArg, 6, "disable", "");
		addRange(windowSizeValue, rootNode, -1, firstArg, 64, 1024, "");
		addLiteralRange(windowSizeNode, windowSizeValue, replayDisableNode, operationArg, 5, "window-size", "");
		addLiteral(replayNode, windowSizeNode, pmtuAgingNode, "replay", "");
		addNot(fragmentationInterfaceNode, rootNode, -1, secondArg, "interface name");
		addLiteral(afterEncryptionNode, fragmentationInterfaceNode, -1, "after-encryption", "");
	    addNot(profileNameNode, rootNode, -1, firstArg, "profile name");
	    addLiteralRange(profileNode, profileNameNode, -1, operationArg, 11, "profile", "profile keyword");
	    addLiteralRange(fragmentationNode, afterEncryptionNode, profileNode, operationArg, 4, "fragmentation", "fragmentation keyword");
	    addNot(dfBitInterfaceNode, rootNode, -1, firstArg, "interface name");
	    addNot(dfBitValueNode, dfBitInterfaceNode, -1, operationArg, "df-bit value");
	    addLiteralRange(dfBitNode, dfBitValueNode, fragmentationNode, operationArg, 3, "df-bit", "ipsec df-bit keyword");
	    // lifetime accepts "seconds N" with N at least 120, optionally followed by kilobytes, or
	    // kilobytes alone; kilobytes takes a number from 10 upward or unlimited, which stores -1.
	    addLiteralRange(unlimitedNode, rootNode, -1, secondArg, -1, "unlimited", null);
	    addRange(kilobytesValue, rootNode, unlimitedNode, secondArg, 10, Integer.MAX_VALUE, "");
	    addLiteral(kilobytesNode, kilobytesValue, rootNode, "kilobytes", "");
	    addRange(secondsValue, kilobytesNode, -1, firstArg, 120, Integer.MAX_VALUE, "");
	    addLiteral(secondsNode, secondsValue, kilobytesNode, "seconds", "");
		addLiteralRange(lifetimeNode, secondsNode, replayNode, operationArg, 2, "lifetime", "");
		// security-association offers lifetime, replay and pmtu-aging in that order, and it is
		// itself an alternative to df-bit, fragmentation and profile.
		addLiteral(securityAssociationNode, lifetimeNode, dfBitNode, "security-association", "");

		// Auth codes go to thirdArg (md5 1, sha 2, none 0) and cipher codes go to secondArg (des 0
		// up to null 5); each list's last alternative links to the step after it, so either part
		// may be left out.
		addLiteralRange(espNoneNode, rootNode, rootNode, thirdArg, 0, "esp-none", "");
		addLiteralRange(espShaNode, rootNode, espNoneNode,thirdArg, 2, "esp-sha-hmac", "");
		addLiteralRange(espMd5Node, rootNode, espShaNode,thirdArg, 1, "esp-md5-hmac", "");
		addLiteralRange(espNullNode, espMd5Node,  espMd5Node, secondArg, 5, "esp-null", "");
		addLiteralRange(espAes256Node, espMd5Node, espNullNode, secondArg, 4, "esp-aes-256", "");
		addLiteralRange(espAes192Node, espMd5Node, espAes256Node, secondArg, 3, "esp-aes-192", "");
		addLiteralRange(espAesNode, espMd5Node, espAes192Node, secondArg, 2, "esp-aes", "");
		addLiteralRange(esp3desNode, espMd5Node, espAesNode, secondArg, 1, "esp-3des", "");
		addLiteralRange(espDesNode, espMd5Node, esp3desNode, secondArg, 0, "esp-des", "");
		// The optional ah part stores 1 or 2 in firstArg and falls back to the esp cipher list.
		addLiteralRange(ahShaNode, espDesNode, espDesNode, firstArg, 2, "ah-sha-hmac", "");
		addLiteralRange(ahMd5Node, espDesNode, ahShaNode, firstArg, 1, "ah-md5-hmac", "");
		addLiteralRange(transportNode, rootNode, -1, firstArg, 1, "transport", "");
		// After the set name, "mode transport" (code 1, with firstArg 1) is offered first;
		// otherwise the line goes on to the ah and esp choices.
		addLiteralRange(modeNode, transportNode, ahMd5Node, operationArg, 1, "mode", "");
		addNot(transformSetNameNode, modeNode, -1, nameArg, "");
		addLiteral(transformSetNode, transformSetNameNode, securityAssociationNode,"transform-set", "");
		
		addLiteralRange(saStrengthNode, rootNode, -1, operationArg, 9, "sa-strength-enforcement", null);
		
		addNot(ipsecProposalNameNode, rootNode, -1, nameArg, null);
		addLiteralRange(ipsecProposalNode, ipsecProposalNameNode, saStrengthNode, operationArg, 7, "ipsec-proposal", null);
		// ikev2 leads to ipsec-proposal or sa-strength-enforcement; ikev1 and the ikev2 fallback
		// both lead to transform-set, whose own alternatives are security-association, df-bit,
		// fragmentation and profile.
		addLiteral(ikev2Node, ipsecProposalNode, transformSetNode, "ikev2", "");
		addLiteral(ikev1Node, transformSetNode, ikev2Node, "ikev1", "");
		// The whole line starts with the ipsec literal, which is the last node built.
		addLiteral(ipsecNode, ikev1Node, -1, "ipsec", "");
	}	
}
