package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupMapSettings;

/**
 * Handles three line forms: tunnel-group-map enable rules|ou|ike-id|peer-ip; default-group <name>;
 * and <cert map name> <index> <group name>.
 */
public class TunnelGroupMapCommand extends StateMachine 
{
	private CommandStack registry;
	
	/**
	 * Kinds equal what the grammar stores in int slot 1: default-group 1, cert map line 2, ou 3,
	 * ike-id 4, peer-ip 5, rules 6.
	 */
	public static final int kindOne = 1;
	public static final int kindTwo = 2;
	public static final int kindThree = 3;
	public static final int kindFour = 4;
	public static final int kindFive = 5;
	public static final int kindSix = 6;
	
	private static int counter = 0;
	public static final int tunnelGroupMapToken = counter++;
	public static final int enableToken = counter++;
	public static final int ouToken = counter++;
	public static final int ikeIdToken = counter++;
	public static final int peerIpToken = counter++;
	public static final int rulesKeywordToken = counter++;
	public static final int defaultGroupToken = counter++;
	public static final int tunnelGroupNameToken = counter++;
	public static final int certMapNameToken = counter++;
	public static final int certMapToken = counter++;
	public static final int certMapIndexToken = counter++;
	public static final int certMapGroupNameToken = counter++;
	public static final int rootToken = counter++;
	
	public TunnelGroupMapCommand(CommandStack registry) 
	{
		super();
		this.registry = registry;
		defineGrammar();
		registerTunnelGroupMap();
	}

	private void registerTunnelGroupMap() 
	{
		registry.register("tunnel-group-map", this);
	}
	
	@Override
	public Object execute(CommandArgs argv) {
		Firewall config = argv.getConfig();
		TunnelGroupMapSettings settings = config.getCommandRegistry().getIsakmpSettings();
		int kind = argv.getInt(1);
		// The four enable options take their on/off state from whether int slot 0 is 1.
		boolean isEnabled = (argv.getInt(0) == 1);
		switch (kind) {
		case kindOne:
			String defaultGroupName = argv.getString(0);
			settings.setDefaultGroupName(defaultGroupName);
			break;
		case kindTwo:
			// Both group-name forms put the name in string slot 0. The cert map name is in string
			// slot 1 and its index (1..65535) in int slot 2.
			String tunnelGroupName = argv.getString(0);
			int mapIndex = argv.getInt(2);
			String mapName = argv.getString(1);
			settings.getGroupMap().createGroup(mapIndex, tunnelGroupName, mapName);
			break;
		case kindThree:
			settings.setUseCertOu(isEnabled);
			break;
		case kindFour:
			settings.setUseIkeId(isEnabled);
			break;
		case kindFive:
			settings.setUsePeerIp(isEnabled);
			break;
		case kindSix:
			settings.setUseCertRules(isEnabled);
			break;
		default:
			break;
		}
		return null;
	}
	
	private void defineGrammar() 
	{
		resetToEmpty(rootToken);
		addNot(certMapGroupNameToken, rootToken, -1, 0, "cert map group name");
		addRange(certMapIndexToken, certMapGroupNameToken, -1, 2, 1, 65535, "cert map idx");
		addNot(certMapNameToken, certMapIndexToken, -1, 1, "cert map name");
		// This state is entered when no keyword matches; its slot 1 and value 2 arguments supply
		// the kindTwo that execute expects.
		addOptional(certMapToken, certMapNameToken, 1, 2);
		addNot(tunnelGroupNameToken, rootToken, -1, 0, "tunnel group name");
		addLiteralRange(defaultGroupToken, tunnelGroupNameToken, certMapToken, 1, 1, "default-group", "default group");
		addLiteralRange(peerIpToken, rootToken, -1, 1, 5, "peer-ip", "peer-ip");
		addLiteralRange(ikeIdToken, rootToken, peerIpToken, 1, 4, "ike-id", "ike-id");
		addLiteralRange(ouToken, rootToken, ikeIdToken, 1, 3, "ou", "ou");
		addLiteralRange(rulesKeywordToken, rootToken, ouToken, 1, 6, "rules", "rules");
		// After enable, the keywords are tried in the order rules, ou, ike-id, peer-ip. If enable
		// itself fails, default-group and then the cert map form are tried.
		addLiteral(enableToken, rulesKeywordToken, defaultGroupToken, "enable", "enable");
		addLiteral(tunnelGroupMapToken, enableToken, -1, "tunnel-group-map", "tunel group");
	}
}
