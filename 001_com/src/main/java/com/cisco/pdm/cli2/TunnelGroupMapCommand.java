/*
 * Parses tunnel-group-map lines and applies them to the ISAKMP tunnel-group-map settings. Three
 * line shapes share one grammar: enable followed by rules, ou, ike-id or peer-ip; default-group
 * with a tunnel group name; and a certificate map name, index and group name. Each shape writes a
 * kind number into int slot 1, and execute switches on that number. Names go in string slots 0 and
 * 1, and the map index goes in int slot 2. A second constructor builds the older parser's version
 * as an anonymous CommandTree registered on a HandlerChain.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.vpn.TunnelGroupMap;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.crypto.TunnelGroupMapSettings;

public class TunnelGroupMapCommand extends StateMachine 
{
	private CommandStack registry;
	
	/**
	 * These are the kind numbers stored in int slot 1: 1 default group, 2 certificate map entry, 3
	 * ou, 4 ike-id, 5 peer-ip, 6 rules.
	 */
	public static final int kindOne = 1;
	public static final int kindTwo = 2;
	public static final int kindThree = 3;
	public static final int kindFour = 4;
	public static final int kindFive = 5;
	public static final int kindSix = 6;
	
	/**
	 * Ids run from tunnelGroupMapToken 0 to rootToken 12.
	 */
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
		// Only the boolean kinds 3 to 6 use isEnabled, which is true only when int slot 0 holds 1.
		boolean isEnabled = (argv.getInt(0) == 1);
		switch (kind) {
		case kindOne:
			String defaultGroupName = argv.getString(0);
			settings.setDefaultGroupName(defaultGroupName);
			break;
		case kindTwo:
			// For "tunnel-group-map CERTMAP 10 GROUP1", string slot 1 is CERTMAP, int slot 2 is 10
			// and string slot 0 is GROUP1, which gives createGroup(10, "GROUP1", "CERTMAP").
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
		// A kind of 0, or any value above 6, changes nothing.
		default:
			break;
		}
		return null;
	}
	
	private void defineGrammar() 
	{
		// The grammar is built back to front. First comes the certificate-map chain (map name,
		// index 1 to 65535, group name), then default-group, then the four enable options, each
		// tried as the previous one's alternative.
		resetToEmpty(rootToken);
		addNot(certMapGroupNameToken, rootToken, -1, 0, "cert map group name");
		addRange(certMapIndexToken, certMapGroupNameToken, -1, 2, 1, 65535, "cert map idx");
		addNot(certMapNameToken, certMapIndexToken, -1, 1, "cert map name");
		// The numbers 1 and 2 here are the same slot and kind that execute tests as kind ==
		// kindTwo.
		addOptional(certMapToken, certMapNameToken, 1, 2);
		addNot(tunnelGroupNameToken, rootToken, -1, 0, "tunnel group name");
		// default-group writes kind 1; when it does not match, the certificate-map path is tried.
		addLiteralRange(defaultGroupToken, tunnelGroupNameToken, certMapToken, 1, 1, "default-group", "default group");
		addLiteralRange(peerIpToken, rootToken, -1, 1, 5, "peer-ip", "peer-ip");
		addLiteralRange(ikeIdToken, rootToken, peerIpToken, 1, 4, "ike-id", "ike-id");
		addLiteralRange(ouToken, rootToken, ikeIdToken, 1, 3, "ou", "ou");
		addLiteralRange(rulesKeywordToken, rootToken, ouToken, 1, 6, "rules", "rules");
		// If enable is not the next word, default-group is tried instead.
		addLiteral(enableToken, rulesKeywordToken, defaultGroupToken, "enable", "enable");
		addLiteral(tunnelGroupMapToken, enableToken, -1, "tunnel-group-map", "tunel group");
	}

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public TunnelGroupMapCommand(final HandlerChain registry) {
		new CommandTree() {
			{
		    // The grammar is defined before the tree registers itself on the captured registry.
		    defineTokens();
		    registerSelf();
			}
		
		
		
		  private void registerSelf() {
		    registry.addHandler("tunnel-group-map", this);
		  }
		
		  public Object execute(TokenReader reader) {
		    // The slot layout matches the newer execute: the action is in int slot 1, the flag in
		    // int slot 0, the group name in string slot 0 and the index in int slot 2. An action
		    // outside 1 to 6 matches no case.
		    TunnelGroupMap tunelgroupMap = reader.getConfig().getDeviceConfig().getPolicyConfig();
		    int action = reader.getInt(1);
		    int value = reader.getInt(0);
		    boolean enable = (value == 1);
		    switch (action) {
		
		      case ACTION_SET_NAME: {
		        tunelgroupMap.setDefaultGroup(reader.getString(0));
		        break;
		      }
		      case ACTION_SET_CERT_MAP_ENTRY: {
		        // The entry is keyed by the index from int slot 2, together with the group name
		        // from string slot 0.
		        tunelgroupMap.getPolicyTable().addEntry(reader.getInt(2), reader.getString(0));
		        break;
		      }
		      case ACTION_SET_BOOLEAN_3: {
		        tunelgroupMap.setOuEnabled(enable);
		        break;
		      }
		      case ACTION_SET_BOOLEAN_4: {
		        tunelgroupMap.setIkeIdEnabled(enable);
		        break;
		      }
		      case ACTION_SET_BOOLEAN_5: {
		        tunelgroupMap.setPeerIpEnabled(enable);
		        break;
		      }
		      case ACTION_SET_BOOLEAN_6: {
		        tunelgroupMap.setRulesEnabled(enable);
		        break;
		      }
		    }
		
		    return null;
		  }
		
		  // Ids run from TOKEN_ROOT 0 to TOKEN_GROUP_BASE 12. initRootNode takes TOKEN_GROUP_BASE,
		  // while TOKEN_ROOT is the id of the tunnel-group-map keyword node.
		  private static int nextToken = 0;
		  public static final int TOKEN_ROOT = nextToken++;
		  public static final int TOKEN_ENABLE = nextToken++;
		  public static final int TOKEN_OU = nextToken++;
		  public static final int TOKEN_IKE_ID = nextToken++;
		  public static final int TOKEN_PEER_IP = nextToken++;
		  public static final int TOKEN_RULES = nextToken++;
		  public static final int TOKEN_DEFAULT_GROUP = nextToken++;
		  public static final int TOKEN_GROUP_NAME = nextToken++;
		  public static final int TOKEN_CERT_MAP_TYPE = nextToken++;
		  public static final int TOKEN_CERT_MAP_IDX = nextToken++;
		  public static final int TOKEN_CERT_MAP_NAME = nextToken++;
		  public static final int TOKEN_CERT_MAP_MAP_NAME = nextToken++;
		  public static final int TOKEN_GROUP_BASE = nextToken++;
		
		
		  public static final int ACTION_SET_NAME = 1;
		  public static final int ACTION_SET_CERT_MAP_ENTRY = 2;
		
		  public static final int ACTION_SET_BOOLEAN_3 = 3;
		  public static final int ACTION_SET_BOOLEAN_4 = 4;
		  public static final int ACTION_SET_BOOLEAN_5 = 5;
		  public static final int ACTION_SET_BOOLEAN_6 = 6;
		
		  private void defineTokens() {
		    initRootNode(TOKEN_GROUP_BASE);
		    addElseNode(TOKEN_CERT_MAP_NAME, TOKEN_GROUP_BASE, -1, 0, "cert map group name");
		    addRangeNode(TOKEN_CERT_MAP_IDX, TOKEN_CERT_MAP_NAME, TOKEN_CERT_MAP_MAP_NAME, 2, 1, 65535, "cert map idx");
		    addElseNode(TOKEN_CERT_MAP_MAP_NAME, TOKEN_CERT_MAP_IDX, -1, 1, "cert map name");
		    addSkipNode(TOKEN_CERT_MAP_TYPE, TOKEN_CERT_MAP_IDX, 1, 2);
		
		    addElseNode(TOKEN_GROUP_NAME, TOKEN_GROUP_BASE, -1, 0, "tunnel group name");
		    addRangeHelpNode(TOKEN_DEFAULT_GROUP, TOKEN_GROUP_NAME, TOKEN_CERT_MAP_TYPE, 1, 1, "default-group", "default group");
		    // The four options store ACTION_SET_BOOLEAN_3 to ACTION_SET_BOOLEAN_6 in slot 1, the
		    // same numbers as the newer kinds 3 to 6.
		    addRangeHelpNode(TOKEN_PEER_IP, TOKEN_GROUP_BASE, -1, 1, ACTION_SET_BOOLEAN_5, "peer-ip", "peer-ip");
		    addRangeHelpNode(TOKEN_IKE_ID, TOKEN_GROUP_BASE, TOKEN_PEER_IP, 1, ACTION_SET_BOOLEAN_4, "ike-id", "ike-id");
		    addRangeHelpNode(TOKEN_OU, TOKEN_GROUP_BASE, TOKEN_IKE_ID, 1, ACTION_SET_BOOLEAN_3, "ou", "ou");
		    addRangeHelpNode(TOKEN_RULES, TOKEN_GROUP_BASE, TOKEN_OU, 1, ACTION_SET_BOOLEAN_6, "rules", "rules");
		    addHelpNode(TOKEN_ENABLE, TOKEN_RULES, TOKEN_DEFAULT_GROUP, "enable", "enable");
		
		    addHelpNode(TOKEN_ROOT, TOKEN_ENABLE, -1, "tunnel-group-map", "tunel group");
		
		  }
		};
	}
}
