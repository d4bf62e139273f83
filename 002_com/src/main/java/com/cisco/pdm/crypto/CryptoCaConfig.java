/*
 * Builds the parse tree for "crypto ca" commands, and in handleCommand turns each parsed command
 * into a device object that it stores as the data of one of six child config nodes. The
 * constructor creates those nodes from the host's registry, defines the tree and registers itself
 * with the host under "ca". handleCommand picks a branch by the integer the tree stores at
 * argument 1, finds or creates the object, stores it on a node and makes that node current in
 * rootNode. Handlers that other classes attach through the set...Handler methods read the same
 * object back through the matching getter.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli.CliCommand;
import com.cisco.pdm.cli.CommandAction;
import com.cisco.pdm.cli.CommandArgs;
import com.cisco.pdm.cli.CommandConfig;
import com.cisco.pdm.cli.CommandRegistry;
import com.cisco.pdm.pdmdata.ConfigRepository;
import com.cisco.pdm.pdmdata.CryptoCaReferenceIdentity;
import com.cisco.pdm.pdmdata.ca.CaTrustpoint;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolPolicy;
import com.cisco.pdm.pdmdata.vpn.CaServer;
import com.cisco.pdm.pdmdata.vpn.CertificateMap2;
import com.cisco.pdm.pdmdata.vpn.TunnelGroupMap;
import com.cisco.pdm.pdmdata.vpn.TunnelSettings;
import com.cisco.pdm.ui.AsdmMainWindow;

/**
 * implements crypto ca configuration
 */
public class CryptoCaConfig extends CliCommand {

	/**
	 * Registry obtained from the host; it creates the six child nodes and is told which node is
	 * current after each command.
	 */
	private CommandRegistry rootNode;

	private CryptoConfig host;
	/**
	 * Holds the CaTrustpoint selected by "crypto ca trustpoint <name>", read back by getMap.
	 */
	private CommandConfig mapNode;
	/**
	 * Holds the TrustPoolPolicy selected by "crypto ca trustpool policy"; handlers can be set on
	 * it, but this class has no getter for it.
	 */
	private CommandConfig	policyNode;
	/**
	 * Holds the CaTrustpoint named by "crypto ca certificate chain <name>", read back by
	 * getCertMap.
	 */
	private CommandConfig certMapNode;
	/**
	 * Holds the CertificateMap2 created by "crypto ca certificate map", read back by
	 * getCertificate.
	 */
	private CommandConfig certificateNode;
	/**
	 * Holds the CaServer selected by "crypto ca server", read back by getAlert.
	 */
	private CommandConfig alertNode;
	/**
	 * Holds the CryptoCaReferenceIdentity selected by "crypto ca reference-identity <name>", read
	 * back by getChain.
	 */
	private CommandConfig chainNode;

	/**
	 * Shared counter that numbers the node ids below in declaration order, from caId = 0 up to
	 * rootCommandId = 22; inserting a field shifts every later id, and defineCommandTree refers to
	 * nodes only through these constants.
	 */
	static int idCounter = 0;
	public static final int caId = idCounter++;
	public static final int trustpointId = idCounter++;
	public static final int trustpointNameId = idCounter++;
	public static final int trustpoolId = idCounter++;
	public static final int policyId = idCounter++;
	public static final int certificateId = idCounter++;
	public static final int chainId = idCounter++;
	public static final int chainNameId = idCounter++;
	public static final int mapId = idCounter++;
	public static final int mapNameId = idCounter++;
	public static final int mapIndexId = idCounter++;
	public static final int serverId = idCounter++;
	public static final int unassignedId = idCounter++;
	public static final int alertsId = idCounter++;
    public static final int expirationId = idCounter++;
    public static final int beginId = idCounter++;
    public static final int beginValueId = idCounter++;
    public static final int repeatId = idCounter++;
    public static final int repeatValueId = idCounter++;
	public static final int referenceIdentityId = idCounter++;
	public static final int referenceIdentityNameId = idCounter++;

    public static final int permitWeakCryptoId = idCounter++;

	public static final int rootCommandId = idCounter++;

	/**
	 * These are the values the tree stores and handleCommand switches on. At argument 1: 7
	 * trustpoint, 8 trustpool, 9 server, 11 alerts, 14 reference-identity, 15 permit-weak-crypto.
	 * At argument 2: 1 map, 2 chain, 10 policy.
	 */
	public static final int mapIndexTypeOne = 1;
	public static final int mapIndexTypeTwo = 2;
	public static final int mapIndexTypeThree = 3;
	public static final int mapIndexTypeFour = 4;
	public static final int mapIndexTypeFive = 5;
	public static final int mapIndexTypeSix = 6;
	public static final int mapIndexTypeSeven = 7;
	public static final int mapIndexTypeEight = 8;
	public static final int mapIndexTypeNine = 9;
	public static final int mapIndexTypeTen = 10;
	public static final int mapIndexTypeEleven = 11;
	public static final int mapIndexTypeTwelve = 12;
	public static final int mapIndexTypeThirteen = 13;
	public static final int mapIndexTypeFourteen = 14;
    public static final int mapIndexTypeFifteen = 15;

	public static final int serverTypeOne = 1;
	public static final int serverTypeTwo = 2;

	/**
	 * commandTypeTwo is the value the "certificate" keyword stores at argument 1.
	 */
	private static final int commandTypeTwo = 2;
	private static final int commandTypeThree = 3;
	private static final int commandTypeFour = 4;

	/**
	 * Defines the crypto ca tree and registers it with the host.
	 */
	public CryptoCaConfig(CryptoConfig host) {
		// The nodes are created before registration, so they exist by the time the host can route
		// a command to handleCommand.
		this.host = host;
		this.rootNode = host.getManager();

		this.mapNode = rootNode.newConfig();
		this.policyNode = rootNode.newConfig();
		this.certMapNode = rootNode.newConfig();
		this.certificateNode = rootNode.newConfig();
		this.alertNode = rootNode.newConfig();
		this.chainNode = rootNode.newConfig();

		defineCommandTree();
		this.registerHandler();
	}

	private void registerHandler() {
		host.register("ca", this);
	}

	/**
	 * Access the parse node to allow call handler updates
	 * @return parse tree node
	 */
	public CommandRegistry getRoot() {
		return rootNode;
	}

	// Map in the command tree
	/**
	 * new parse tree map Node
	 * @return parse tree node
	 */
	public CommandConfig newMapNode() {
		// Returns a new CommandConfig built on mapNode on every call; unlike newCertMapNode, it
		// keeps the default isIncludedInParent.
		CommandConfig newMap = new CommandConfig(mapNode);
		return newMap;
	}

	/**
	 * new parse tree certificate chain Node
	 * @return commandConfig
	 */
	public CommandConfig newChainNode() {
		CommandConfig newChainNode = new CommandConfig(chainNode);
		return newChainNode;
	}

	/**
	 * new parse tree cert map Node
	 * @return parse tree node
	 */

	public CommandConfig newCertMapNode() {
		// A new instance built on certMapNode is returned on every call.
		CommandConfig newMap = new CommandConfig(certMapNode) {
			@Override
			protected boolean isIncludedInParent() {
				// We want to be "included" all the time.
				return true;
			}
		};
		return newMap;
	}

	/**
	 * setCertificateHandler
	 */
	public void setCertificateHandler(String name, CommandAction handler) {
		// Attaches the handler under this name to certificateNode, whose data is the map from the
		// latest "certificate map" command.
		certificateNode.setHandler(name, handler);
	}

	/**
	 * Access the parse node to allow call handler updates
	 * @return certificate map of the certificate node
	 */
	public CertificateMap2 getCertificate() {
		// The cast holds because handleCommand is the only code here that sets this node's data,
		// and it always stores a CertificateMap2.
		return (CertificateMap2) certificateNode.getData();
	}

	/**
	 * setCertMapHandler
	 */
	public void setCertMapHandler(String name, CommandAction handler) {
		certMapNode.setHandler(name, handler);
	}

	/**
	 * Access the parse node to allow call handler updates
	 * @return trustpoint of the cert map node
	 */
	public CaTrustpoint getCertMap() {
		// Despite the name, this returns the trustpoint stored by the most recent "certificate
		// chain" command.
		return (CaTrustpoint) certMapNode.getData();
	}

	/**
	 * setMapHandler
	 */
	public void setMapHandler(String name, CommandAction handler) {
		mapNode.setHandler(name, handler);
	}

	/**
	 * @return map node
	 */
	public CaTrustpoint getMap() {
		// Returns the trustpoint stored by the most recent "trustpoint <name>" command.
		return (CaTrustpoint) mapNode.getData();
	}

	/**
	 * set policy handler
	 */
	public void setPolicyHandler(String name, CommandAction handler) {
		policyNode.setHandler(name, handler);
	}

	/**
	 * set alert handler
	 */
	public void setAlertHandler(String name, CommandAction handler) {
		alertNode.setHandler(name, handler);
	}

	/**
	 * set chain handler
	 */
	public void setChainHandler(String name, CommandAction handler) {
		chainNode.setHandler(name, handler);
	}

	/**
	 * @return reference identity created
	 */
	public CryptoCaReferenceIdentity getChain() {
		// Despite the name, this returns the reference identity stored by "reference-identity
		// <name>".
		return (CryptoCaReferenceIdentity) chainNode.getData();
	}

	/**
	 * @return CA server of the alert node
	 */
	public CaServer getAlert() {
		// Returns the CaServer stored by the "server" command.
		return (CaServer) alertNode.getData();
	}
	/**
	 * implement action handler
	 * @param cmd invoking command
	 */
	@Override
	public Object handleCommand(CommandArgs cmd) {
	    // Argument 1 holds the value of the keyword after "ca". For "certificate" (2), argument 2
	    // then tells map (1) from chain (2).
	    switch (cmd.getInt(1)) {
	    	case commandTypeTwo:
	    		switch (cmd.getInt(2)) {
		    		case mapIndexTypeOne:
		    			// For "crypto ca certificate map <name> 10", the name is read from
		    			// argument 2 and 10 (range 1 to 65535) from argument 3. Each such command
		    			// appends a new CertificateMap2 to the general settings list.
		    			TunnelGroupMap tunnelMap = cmd.getDevice().getVpnOptions().getGeneralSettings();
		    			//get name
		    			String name = cmd.getString(2);

		    			CertificateMap2 certificateMap = new CertificateMap2(cmd.getInt(3), name);
		    			tunnelMap.getCertificateMaps().add(certificateMap);
		    			certificateNode.setData(certificateMap);
		                // The map is stored where getCertificate finds it, and certificateNode
		                // becomes the current node of rootNode.
		                rootNode.setCurrent(certificateNode);
			    		break;
		    		case mapIndexTypeTwo:
		    			CaTrustpoint trustpoint = null;
		    			//get name
		    			name = cmd.getString(0);

		    			// The chain name comes from argument 0. The lookup, create-if-absent and
		    			// second lookup mean that repeating the command for one name reuses its
		    			// trustpoint.
		    			TrustpointRegistry trustpointRegistry = cmd.getDevice().getObjectCache();

		    			// is the trustpoint already created?
		    			if (trustpointRegistry.getTrustpoint(name) == null) {
		    				trustpointRegistry.createTrustpoint(name);
		    			}
		    			trustpoint = (CaTrustpoint) trustpointRegistry.getTrustpoint(name);
		    			certMapNode.setData(trustpoint);
		    			rootNode.setCurrent(certMapNode);
		    			break;
	    		}
	    		break;
	    	case mapIndexTypeSeven:
	    		//get name
	    		String name = cmd.getString(0);
	    		CaTrustpoint trustpoint = null;

				// Uses the same find-or-create as the chain branch, but the trustpoint goes to
				// mapNode for getMap.
				TrustpointRegistry trustpointRegistry = cmd.getDevice().getObjectCache();
				if (trustpointRegistry.getTrustpoint(name) == null) {
					trustpointRegistry.createTrustpoint(name);
				}
				trustpoint = (CaTrustpoint) trustpointRegistry.getTrustpoint(name);
				mapNode.setData(trustpoint);
				rootNode.setCurrent(mapNode);
			break;
	    	case mapIndexTypeEight:
	    		// Only "policy" (10) at argument 2 selects a node; any other value sets no data
	    		// and changes no current node.
	    		switch (cmd.getInt(2)) {
	    			case mapIndexTypeTen:
						TrustPoolPolicy policyTemporary = cmd.getDevice().getTrustpool().getPolicy();
						policyNode.setData(policyTemporary);
						rootNode.setCurrent(policyNode);
						break;
    			}
    			break;
	    	case mapIndexTypeNine:
				CaServer caServer = cmd.getDevice().getPkiSettings().getCaServer();
				caServer.setAutoGenerated(true);
				caServer.setCaServerEnabled(false);
				alertNode.setData(caServer);
				rootNode.setCurrent(alertNode);
		    	break;
	    	case mapIndexTypeEleven:
	    		// Takes the device from AsdmMainWindow rather than cmd.getDevice(). "alerts
	    		// expiration begin 30 repeat 7" stores 30 (range 1 to 90) at argument 2 and 7
	    		// (range 1 to 14) at argument 3. No node becomes current.
	    		TunnelSettings tunnelSettings = AsdmMainWindow.getFirePowerDevice().getPkiSettings().getTunnelSettings();
	    		tunnelSettings.setAlertBegin(cmd.getInt(2));
	    	    tunnelSettings.setAlertRepeat(cmd.getInt(3));

	    	break;
	    	case mapIndexTypeFourteen:
				//get name
				name = cmd.getString(0);
				TunnelSettings tunnel = null;

				// Applies the same find-then-use pattern to the config repository: getByKey is
				// called when find returns null, and the object from a second find is stored on
				// chainNode.
				ConfigRepository configRepository = cmd.getDevice().getConfigRepository();

				// is the reference identity already created?
				if (configRepository.find(name) == null) {
					configRepository.getByKey(name);
				}
				CryptoCaReferenceIdentity chain = (CryptoCaReferenceIdentity) configRepository.find(name);
				chainNode.setData(chain);
				rootNode.setCurrent(chainNode);
	    	break;
	    	case mapIndexTypeFifteen:
	    	    // Takes the device from AsdmMainWindow; the flag comes from cmd.isEnabled().
	    	    AsdmMainWindow.getFirePowerDevice().getPkiSettings().getCryptoOptions().setPermitWeakCrypto(cmd.isEnabled());
	    	    break;
		}
		// Always returns null; results go to the nodes and device objects instead.
		return null;
	}

	public void defineCommandTree() {

		// Nodes are added leaves first. In each add call the second id is the node that follows,
		// the third is an alternative at the same position (-1 for none), and then come the
		// argument index and the value or range stored there.
		initTree(rootCommandId);
		// server
    	addKeywordValue(serverId, rootCommandId, -1, 1, 9, "server", "crypto ca server");
    	// map definition
		addNumberRange(mapIndexId, rootCommandId, -1, 3, 1, 65535, "map index");
    	// map name
		addStringParam(mapNameId, mapIndexId, -1, 2, "map name");
		// map
		addKeywordValue(mapId, mapNameId, -1, 2, 1, "map", "cert map");
		// chain definition
		addStringParam(chainNameId, rootCommandId, -1, 0, "crypto ca certificate chain <tp_name>");
		// chain
		addKeywordValue(chainId, chainNameId, mapId, 2, 2, "chain", "crypto ca certificate chain");
		// certificate
		addKeywordValue(certificateId, chainId, serverId, 1, 2, "certificate", "crypto ca certificate");
		// trustpoint definition
		addStringParam(trustpointNameId, rootCommandId, -1, 0, "crypto ca trustpoint <name>");
		// "trustpoint" sets argument 1 to 7 and is followed by the name, which is stored at
		// argument 0.
		addKeywordValue(trustpointId, trustpointNameId, certificateId, 1, 7, "trustpoint", "crypto ca trustpoint");
		// trustpool definition
		addKeywordValue(policyId, rootCommandId, -1, 2, 10, "policy", "crypto ca trustpool policy");
		// "trustpool" sets argument 1 to 8 and must be followed by "policy", which sets argument 2
		// to 10.
		addKeywordValue(trustpoolId, policyId, trustpointId, 1, 8, "trustpool", "crypto ca trustpool");
		//alerts
        addNumberRange(repeatValueId, rootCommandId, -1, 3, 1, 14, "repeat value");
        // After "alerts expiration" the command may end, or continue with "begin <1..90> repeat
        // <1..14>".
        addKeyword(repeatId, repeatValueId, -1, "repeat", "crypto ca alert expiration begin");
        addNumberRange(beginValueId, repeatId, -1, 2, 1, 90, "begin value");
        addKeyword(beginId, beginValueId, rootCommandId, "begin", "crypto ca alert expiration begin");
        addKeyword(expirationId, beginId, -1, "expiration", "crypto ca alert expiration");
        addKeywordValue(alertsId, expirationId, trustpoolId, 1, 11, "alerts", "crypto ca alert");
        // permit-weak-crypto
        addKeywordValue(permitWeakCryptoId, rootCommandId, alertsId, 1, 15, "permit-weak-crypto", "crypto ca permit-weak-crypto");
		// reference identity
		addStringParam(referenceIdentityNameId, rootCommandId, -1, 0, "crypto ca reference-identity <name>");
		// "reference-identity" sets argument 1 to 14, and its name is stored at argument 0.
		addKeywordValue(referenceIdentityId, referenceIdentityNameId, permitWeakCryptoId, 1, 14, "reference-identity", "crypto ca reference-identity");
		// "ca" is the entry keyword. The alternatives chained from referenceIdentityId make it
		// accept reference-identity, permit-weak-crypto, alerts, trustpool, trustpoint,
		// certificate or server next.
		addKeyword(caId, referenceIdentityId, -1, "ca", "crypto ca");
	}

}
