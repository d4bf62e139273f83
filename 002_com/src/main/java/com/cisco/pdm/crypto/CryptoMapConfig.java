/*
 * Parses 'crypto map' lines and applies them to a CryptoMap and one of its CryptoMapStaticEntry
 * objects. buildTree lays out the grammar under root node 1000 with the inherited node methods.
 * Top-level keyword nodes write a command code 100..108 into commandArg, and other nodes fill the
 * string and int slots declared below. execute runs the base execute first, then switches on
 * commandArg to set fields on currentMap or currentEntry. lookupContainer asks the store for a
 * container by name and passes true to findContainer.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.nat.CryptoMapStaticEntry.TransformMode;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.pdmdata.acl.CryptoMap;

public class CryptoMapConfig extends CryptoEntryCommand {
	
	/**
	 * Each id takes the next value of the inherited nextNodeId counter in declaration order.
	 * buildTree uses them only by name, so order here sets their numbers but not the grammar.
	 */
	private static final int interfaceCmdId              = nextNodeId++;
	private static final int ipv6LocalAddressCmdId       = nextNodeId++;
	private static final int ipsecIsakmpCmdId            = nextNodeId++;
	private static final int dynamicCmdId                = nextNodeId++;
	private static final int connectionTypeArgId         = nextNodeId++;
	private static final int connectionTypeCmdId         = nextNodeId++;
	private static final int connectionTypeRootId        = nextNodeId++;
	private static final int inheritanceCmdId            = nextNodeId++;
	private static final int inheritanceRootId           = nextNodeId++;
	private static final int trustpointCmdId             = nextNodeId++;
	private static final int trustpointRootId            = nextNodeId++;
	private static final int chainLeafId                 = nextNodeId++;
	private static final int chainCmdId                  = nextNodeId++;
	private static final int phase1ModeCmdId             = nextNodeId++;
	private static final int phase1ModeRootId            = nextNodeId++;
	private static final int phase1ModeArgId             = nextNodeId++;
	private static final int ipv6LocalAddressId          = nextNodeId++;
	private static final int ipv6ParentId                = nextNodeId++;
	private static final int preSharedKeyCmdId           = nextNodeId++;
	private static final int encryptionLevelId           = nextNodeId++;
	private static final int optionalEncryptionCmdId     = nextNodeId++;
	private static final int modeCmdId                   = nextNodeId++;
	private static final int modeRootId                  = nextNodeId++;
	private static final int localIdentityCmdId          = nextNodeId++;
	private static final int autoCmdId                   = nextNodeId++;
	private static final int reservedId                  = nextNodeId++;
	private static final int addressCmdId                = nextNodeId++;
	private static final int reservedCmdId               = nextNodeId++;
	private static final int hostnameCmdId               = nextNodeId++;
	private static final int reservedArgId               = nextNodeId++;
	private static final int emailIdCmdId                = nextNodeId++;
	private static final int emailIdRootId               = nextNodeId++;
	private static final int keyIdCmdId                  = nextNodeId++;
	private static final int keyIdRootId                 = nextNodeId++;

	/**
	 * Written into commandArg by the top-level keyword nodes and matched by the switch in execute.
	 */
	private static final int INTERFACE_CMD               = 100;
	private static final int IPSEC_ISAKMP_CMD            = 101;
	private static final int CONNECTION_TYPE_CMD         = 102;
	private static final int INHERITANCE_CMD             = 103;
	private static final int TRUSTPOINT_CMD              = 104;
	private static final int PHASE1_MODE_CMD             = 105;
	private static final int PRE_SHARED_KEY_CMD          = 106;
	private static final int MODE_CMD                    = 107;
	private static final int LOCAL_IDENTITY_CMD          = 108;

	/**
	 * Several names differ from their use. dynamicArgId holds the ipsec-isakmp profile name,
	 * chainArg the pre-shared-key secret, and preSharedKeyArg the second phase1-mode string. The
	 * mode, email-id and key-id values all share stringArg.
	 */
	private static final int interfaceArgId              = nextStringArg++;
	private static final int dynamicArgId                = nextStringArg++;
	private static final int connectionTypeArg           = nextStringArg++;
	private static final int inheritanceArg              = nextStringArg++;
	private static final int trustpointArg               = nextStringArg++;
	private static final int phase1ModeArg              = nextStringArg++;
	private static final int preSharedKeyArg             = nextStringArg++;
	private static final int chainArg                    = nextStringArg++;
	private static final int stringArg                      = nextStringArg++;
	/**
	 * One int flag per local-identity keyword. Each keyword stores its own node id here, and
	 * execute treats a nonzero slot as the chosen option.
	 */
	private static final int autoArg                     = nextIntArg++;
	private static final int addressArg                  = nextIntArg++;
	private static final int hostnameArg                 = nextIntArg++;
	private static final int emailArg                    = nextIntArg++;
	private static final int keyIdArg                    = nextIntArg++;

	/**
	 * chainFlagArg gets 1 from the chain keyword. encryptionLevelArg holds the optional level
	 * after pre-shared-key, which the range node accepts only as 8.
	 */
	private static final int chainFlagArg                = nextIntArg++;
	private static final int encryptionLevelArg          = nextIntArg++;
	
	/**
	 * Given as the slot argument of the empty ipv6 parent node.
	 */
	private static final int NO_VALUE = 0;
	
	public CryptoMapConfig(CryptoConfig parentTree) {
		super(parentTree);
	}

	/**
	 * Registers for the 'crypto map' command.
	 */
	@Override
	protected void registerCommand() {
		cryptoConfig.register("map",this);
	}
	
	/**
	 * Applies a parsed 'crypto map' command to the current map and entry.
	 * @param args The parsed arguments, laid out as defined by the tree
	 * built in buildTree()
	 */
	@Override
	public Object execute(CommandArgs args) {
		
		// The base class handles the line first; currentMap and currentEntry are read only after
		// it returns.
		super.execute(args);
		// Codes 100..108 each have a case; any other value changes nothing.
		switch (args.getInt(commandArg)){
		case INTERFACE_CMD:
			((CryptoMap)currentMap).getInterfaces().add(args.getString(interfaceArgId));
			break;
		case IPSEC_ISAKMP_CMD:
			((CryptoMapStaticEntry)currentEntry).setIkeProfileName(args.getString(dynamicArgId));
			break;
		case CONNECTION_TYPE_CMD:
			((CryptoMapStaticEntry)currentEntry).setConnectionType((args.getString(connectionTypeArg)));
			break;
		case INHERITANCE_CMD:
			((CryptoMapStaticEntry)currentEntry).setInheritance((args.getString(inheritanceArg)));
			break;
		// Any nonzero chain flag passes true as the second argument.
		case TRUSTPOINT_CMD:
			((CryptoMapStaticEntry)currentEntry).setTrustpointWithChain(args.getString(trustpointArg),args.getInt(chainFlagArg) != 0);
			break;
		case MODE_CMD:
			// Compared against each TransformMode's CLI value in turn; a string that matches none
			// leaves the entry's mode unchanged.
			String mode = args.getString(stringArg);
			if (mode.equals(TransformMode.TRANSPORT.getCliValue())) {
				((CryptoMapStaticEntry)currentEntry).setIkev2Mode((TransformMode.TRANSPORT));
			} else if (mode.equals(TransformMode.TRANSPORT_REQUIRE.getCliValue())) {
				((CryptoMapStaticEntry)currentEntry).setIkev2Mode((TransformMode.TRANSPORT_REQUIRE));
			} else if (mode.equals(TransformMode.TUNNEL.getCliValue())) {
				((CryptoMapStaticEntry)currentEntry).setIkev2Mode((TransformMode.TUNNEL));
			}
			break;
		case PHASE1_MODE_CMD:
			((CryptoMapStaticEntry)currentEntry).setIkeNegotiation(args.getString(phase1ModeArg),args.getString(preSharedKeyArg));			
			break;
		case PRE_SHARED_KEY_CMD:
			((CryptoMapStaticEntry)currentEntry).setPreSharedKey(args.getString(chainArg));
			((CryptoMapStaticEntry)currentEntry).setIkev2KeyId(args.getInt(encryptionLevelArg));			
			break;
		case LOCAL_IDENTITY_CMD:
			// Flags are tested in the order auto, address, hostname, email-id, key-id, and the
			// first nonzero one wins. Only email-id and key-id also read a value from stringArg.
			if (args.getInt(autoArg) != 0) {
				((CryptoMapStaticEntry)currentEntry).setLocalIdentity("Auto");
			} else if (args.getInt(addressArg) != 0) {
				((CryptoMapStaticEntry)currentEntry).setLocalIdentity("Address");				
			} else if (args.getInt(hostnameArg) != 0) {
				((CryptoMapStaticEntry)currentEntry).setLocalIdentity("Hostname");
			} else if (args.getInt(emailArg) != 0) {
				((CryptoMapStaticEntry)currentEntry).setLocalIdentity("Email-ID");					
				((CryptoMapStaticEntry)currentEntry).setEmailId(args.getString(stringArg));
			} else if (args.getInt(keyIdArg) != 0) {
				((CryptoMapStaticEntry)currentEntry).setLocalIdentity("Key-ID");
				((CryptoMapStaticEntry)currentEntry).setKeyIdValue(args.getString(stringArg));
			}
			break;
		}
		return null;
	}

	@Override
	protected CryptoMapContainer lookupContainer(CryptoMapStore c,String s) {
		return c.findContainer(s,true);
	}

	/**
	 * Registers the tree for cryptoMap
	 */
	@Override
	protected void buildTree() {
		// The last node of each branch names 1000 as the node that follows. Through their third
		// arguments, connection-type, inheritance, trustpoint, phase1-mode, pre-shared-key, mode
		// and local-identity form one chain ending in -1.
		initTree(1000);
		addStringNode(keyIdRootId,1000,-1,stringArg,"Key-id Value");
		addKeywordNode(keyIdCmdId,keyIdRootId,-1,keyIdArg,keyIdCmdId,"key-id","key-id");
		
		addStringNode(emailIdRootId,1000,-1,stringArg,"email-id value");
		addKeywordNode(emailIdCmdId,emailIdRootId,keyIdCmdId,emailArg,emailIdCmdId,"email-id","email-id");

		addKeywordNode(hostnameCmdId,1000,emailIdCmdId,hostnameArg ,hostnameCmdId,"hostname","hostname");

		addKeywordNode(addressCmdId,1000,hostnameCmdId,addressArg ,addressCmdId,"address","address");
		
		addKeywordNode(autoCmdId,1000,addressCmdId,autoArg ,autoCmdId,"auto","auto");
				
		// local-identity leads to the auto keyword. Its third-argument chain offers address,
		// hostname, email-id and key-id as the other choices.
		addKeywordNode(localIdentityCmdId,autoCmdId,-1,commandArg,LOCAL_IDENTITY_CMD,"local-identity","local-identity");
		
		addStringNode(modeRootId,1000,-1,stringArg,"");
		addKeywordNode(modeCmdId,modeRootId,localIdentityCmdId,commandArg,MODE_CMD,"mode","");

		addSecretNode(encryptionLevelId,1000,-1,chainArg,"");
		// The level comes before the secret. The range accepts only 8, and the secret node is
		// named as the alternative.
		addRangeNode(optionalEncryptionCmdId,encryptionLevelId,encryptionLevelId,encryptionLevelArg,8,8,"optional encryption level");
		
		addKeywordNode(preSharedKeyCmdId,optionalEncryptionCmdId,modeCmdId,commandArg,PRE_SHARED_KEY_CMD,"pre-shared-key","");
		
		// phase1-mode reads two strings: phase1ModeRootId fills phase1ModeArg, then
		// phase1ModeArgId fills preSharedKeyArg and leads back to 1000.
		addStringNode(phase1ModeArgId,1000,1000,preSharedKeyArg,"");

		addStringNode(phase1ModeRootId,phase1ModeArgId,-1,phase1ModeArg,"");
		addKeywordNode(phase1ModeCmdId,phase1ModeRootId,preSharedKeyCmdId,commandArg,PHASE1_MODE_CMD,"phase1-mode","");

		// The chain keyword stores 1 in chainFlagArg and names 1000 both as its next node and as
		// its alternative. chainLeafId is a set node that gives the same slot 0.
		addKeywordNode(chainCmdId,1000,1000,chainFlagArg,1,"chain","");
		addSetNode(chainLeafId,chainCmdId,chainFlagArg,0);

		// After the trustpoint name comes the chain keyword node.
		addStringNode(trustpointRootId,chainCmdId,-1,trustpointArg,"");
		addKeywordNode(trustpointCmdId,trustpointRootId,phase1ModeCmdId,commandArg,TRUSTPOINT_CMD,"trustpoint","");

		addStringNode(inheritanceRootId,1000,-1,inheritanceArg,"");
		addKeywordNode(inheritanceCmdId,inheritanceRootId,trustpointCmdId,commandArg,INHERITANCE_CMD,"inheritance","");

		addStringNode(connectionTypeRootId,1000,-1,connectionTypeArg,"");
		addKeywordNode(connectionTypeCmdId,connectionTypeRootId,inheritanceCmdId,commandArg,CONNECTION_TYPE_CMD,"connection-type","");
		markNode(connectionTypeCmdId);

		// In 'ipsec-isakmp dynamic <name>' the name goes into dynamicArgId; the dynamic keyword is
		// added without any slot.
		addStringNode(connectionTypeArgId,1000,-1,dynamicArgId,"");
		addKeyword(dynamicCmdId,connectionTypeArgId,-1,"dynamic","");

		// Its third argument is the inherited baseCommandsNode, not another keyword of this tree.
		addKeywordNode(ipsecIsakmpCmdId,dynamicCmdId,baseCommandsNode,commandArg,IPSEC_ISAKMP_CMD,"ipsec-isakmp","");

		addEmptyNode(ipv6ParentId,1000,-1,NO_VALUE,"");
		addKeyword(ipv6LocalAddressId,ipv6ParentId,1000,"ipv6-local-address","");
		// interface <name> fills interfaceArgId, then offers ipv6-local-address with 1000 as its
		// alternative. The empty parent node takes NO_VALUE as its slot.
		addStringNode(ipv6LocalAddressCmdId,ipv6LocalAddressId,-1,interfaceArgId,"");

		addKeywordNode(interfaceCmdId,ipv6LocalAddressCmdId,-1,commandArg,INTERFACE_CMD,"interface","");

		// registerTree gets the 'map' key together with the ipsec-isakmp and interface keyword
		// nodes.
		registerTree("map",ipsecIsakmpCmdId,interfaceCmdId);
	}


}
