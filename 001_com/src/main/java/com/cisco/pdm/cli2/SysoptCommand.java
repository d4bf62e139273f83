/*
 * Parses 'sysopt' lines and applies each option to the firewall configuration. The constructor
 * taking a CommandStack builds a keyword tree and registers it under 'sysopt'. The tree's nodes
 * store an option code at position 1 and, for 'udp create-arp-unresolved-conn', a second code at
 * position 2. A size goes to position 3 and an interface name to position 0. execute reads those
 * positions and updates either a flag byte or a single setting in SysoptSettings. The HandlerChain
 * constructor builds an equivalent tree on an anonymous CommandTree that writes into
 * ConnectionOptions instead.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.ConnectionOptions;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SysoptSettings;

/**
 * Handles the 'sysopt' command.
 */
public class SysoptCommand
    extends StateMachine
{
    /**
     * Used only at construction, to register this handler.
     */
    private CommandStack registry;

    // parse tree states
    public static final int STATE_SYSOPT = 0;
    /**
     * State numbers identify tree nodes only and are distinct from the OPT_ codes that execute
     * switches on. For example, STATE_PERMIT_VPN is 4, but its option code is 1.
     */
    public static final int STATE_CONNECTION = 1;
    public static final int STATE_ENFORCESUBNET = 2;
    public static final int STATE_PERMIT_PPTP = 3;
    public static final int STATE_PERMIT_VPN = 4;
    public static final int STATE_TCPMSS = 5;
    public static final int STATE_MINIMUM = 6;
    public static final int STATE_MSS_SIZE = 7;
    public static final int STATE_MINIMUM_SIZE = 8;
    public static final int STATE_TIMEWAIT = 9;
    public static final int STATE_IPSEC = 10;
    public static final int STATE_PL_COMPATIBLE = 11;
    public static final int STATE_NODNSALIAS = 12;
    public static final int STATE_INBOUND = 13;
    public static final int STATE_OUTBOUND = 14;
    public static final int STATE_NOPROXYARP = 15;
    public static final int STATE_INTERFACE_NAME = 16;
    public static final int STATE_SECURITY = 17;
    public static final int STATE_FRAGGUARD = 18;
    public static final int STATE_IGNORE_SECRET = 19;
    public static final int STATE_RADIUS = 20;
    public static final int STATE_ROUTE = 21;
    public static final int STATE_DNAT = 22;
    public static final int STATE_PERMIT_L2TP = 23;
    public static final int STATE_RECLASSIFY_VPN = 24;
    public static final int STATE_PRESERVE_VPN_FLOWS = 25;
    public static final int STATE_UDP = 26;
    public static final int STATE_CREATE_ARP_UNRESOLVED = 27;
    public static final int STATE_END = 28;

    // option values placed at position 1 (2 for create-arp-unresolved-conn)
    public static final int OPT_ENFORCESUBNET = 0;
    /**
     * execute's case labels repeat these values as literals, so renumbering one means changing
     * both the tree call and the matching case.
     */
    public static final int OPT_PERMIT_VPN = 1;
    public static final int OPT_TCPMSS = 2;
    public static final int OPT_TCPMSS_MINIMUM = 3;
    public static final int OPT_TIMEWAIT = 4;
    public static final int OPT_PL_COMPATIBLE = 5;
    public static final int OPT_NODNSALIAS_INBOUND = 6;
    public static final int OPT_NODNSALIAS_OUTBOUND = 7;
    public static final int OPT_NOPROXYARP = 8;
    public static final int OPT_FRAGGUARD = 9;
    public static final int OPT_PERMIT_PPTP = 10;
    public static final int OPT_RADIUS_IGNORE_SECRET = 11;
    public static final int OPT_ROUTE_DNAT = 12;
    public static final int OPT_PERMIT_L2TP = 13;
    public static final int OPT_RECLASSIFY_VPN = 14;
    public static final int OPT_PRESERVE_VPN_FLOWS = 15;
    public static final int OPT_ARP_UDP = 16;
    public static final int OPT_CREATE_ARP_UNRESOLVED = 17;

    /**
     * Register to perform other actions when sysopt is seen by the action callback
     * @param registry the command stack registry object.
     */
    public SysoptCommand(CommandStack registry)
    {
        this.registry = registry;
        buildSysoptTree();
        registerSysopt();
    }

    /**
     * Register under 'sysopt'
     */
    private void registerSysopt()
    {
        registry.register("sysopt",this);
    }

    /**
     * Called when a 'sysopt' command is seen in the token stream, then followed by
     * a keyword path.
     * Example: 'sysopt connection permit-vpn', and similar
     * @param args access to the tokens and values for each clause.
     * @return null, or an error message for an unsupported option.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        Firewall config = args.getConfig();
        SysoptSettings split = config.getExtraSettings().getSysoptSettings();
        // Both bytes are read once before the switch; each case edits its local copy and writes it
        // back through a setter, changing only the chosen option's bit. Connection flag bits are 1
        // for permit-pptp, 2 for permit-l2tp and 4 for permit-vpn.
        byte mask = split.getConnectionFlags();
        byte noDns = split.getNoDnsAlias();
        // Position 1 holds the code stored by the last keyword matched along the path. For 'tcpmss
        // minimum', the 'minimum' node overwrites tcpmss's 2 with 3.
        int type = args.getInt(1);
        switch (type)
        {
            case 1 :                    // permit-vpn
                // Position 0 acts as the on/off switch: zero clears bit 4 and any other value sets
                // it. Example: flags 3 (pptp and l2tp on) become 7 when set, and flags 7 become 3
                // when cleared.
                if (args.getInt(0) == 0)
                    mask &= ~4;
                else
                    mask |= 4;
                split.setConnectionFlags(mask);
                break;
            case 2 :
                // Both tcpmss forms take their size from position 3, where the two range nodes
                // store it. 'sysopt connection tcpmss 1380' sets 1380 here, while 'tcpmss minimum
                // 48' reaches case 3 instead.
                split.setTcpMss(args.getInt(3));
                break;
            case 3:
                split.setTcpMssMinimum(args.getInt(3));
                break;
            case 4:
                // Unlike the other toggles, timewait is on only when position 0 equals exactly 1.
                split.setTimeWait(args.getInt(0) == 1);
                break;
            case 5 :
                split.setPlCompatible(args.getInt(0) != 0);
                break;
            case 6 :
                // inbound sets bit 1 and outbound bit 2, and a "no" line clears it. Both
                // commands accumulate.
                split.setNoDnsAlias((byte) (args.getInt(0) != 0 ? noDns | 1 : noDns & ~1));
                break;
            case 7:
                // Outbound uses bit 2 so it coexists with inbound's bit 1. A noDns of 1 becomes 3
                // after outbound is set, and clearing inbound then leaves 2.
                split.setNoDnsAlias((byte) (args.getInt(0) != 0 ? noDns | 2 : noDns & ~2));
                break;
            case 8:
                String ifName = args.getString(0);
                // The interface name comes from position 0, and noproxyarp is only ever set to
                // true here, whatever position 0 would mean elsewhere.
                args.config.getInterface(ifName).setNoProxyArp(true);
                break;
            case 10 :                   // permit-pptp
                 // Same on/off rule as permit-vpn, applied to bit 1.
                 if (args.getInt(0) == 0)
                   mask &= ~1;
                else
                   mask |= 1;
               split.setConnectionFlags(mask);
               break;
            case 11:
                split.setRadiusIgnoreSecret(args.getInt(0) != 0);
                break;
            case 13 :                   // permit-l2tp
                 // Same on/off rule, applied to bit 2.
                 if (args.getInt(0) == 0)
                   mask &= ~2;
                else
                   mask |= 2;
               split.setConnectionFlags(mask);
               break;
            case 14 :
                // nothing on or off.
                split.setReclassifyVpn(true);
                break;
                case 15:
                // Like reclassify-vpn, this is set to true without reading position 0.
                split.setPreserveVpnFlows(true);
                break;
            case 16:
                // Code 16 comes from 'udp'. The setting is turned on only when
                // 'create-arp-unresolved-conn' followed and stored 17 at position 2; otherwise
                // nothing changes.
                if (args.getInt(2) == 17) // 'create-arp-unresolved-conn' selected?
                    split.setUdpCreateArpUnresolvedConn(true);
                break;
            default:
                // Codes with no case here return this message instead of null; this includes 0
                // (enforcesubnet), 9 (fragguard) and 12 (route dnat), which the tree can store.
                return "unsupported command";
        }
        return null;
    }

    /**
     * Builds the parse tree for the 'sysopt' command.
     */
    private void buildSysoptTree()
    {
        // The tree is built leaves first, so every call names as next or alternative only states
        // added by earlier calls. The third argument chains sibling keywords, so 'connection'
        // falls back to 'ipsec', then 'nodnsalias', 'noproxyarp', 'security', 'radius' and
        // 'route'.
        resetToEmpty(STATE_END);

        addLiteralRange(STATE_DNAT, STATE_END, -1, 1, OPT_ROUTE_DNAT, "dnat", "");
        addLiteral(STATE_ROUTE, STATE_DNAT, -1, "route", "ignore authentication key");
        addLiteralRange(STATE_IGNORE_SECRET, STATE_END, -1, 1, OPT_RADIUS_IGNORE_SECRET, "ignore-secret", "");
        addLiteral(STATE_RADIUS, STATE_IGNORE_SECRET, STATE_ROUTE, "radius", "ignore authentication key");
        addLiteralRange(STATE_FRAGGUARD, STATE_END, -1, 1, OPT_FRAGGUARD, "fragguard", "enable IP Frag Guard feature");
        addLiteral(STATE_SECURITY, STATE_FRAGGUARD, STATE_RADIUS, "security", "enable IP Frag Guard feature");
        // Stores the token following 'noproxyarp' as a string at position 0, which case 8 reads.
        addNot(STATE_INTERFACE_NAME, STATE_END, -1, 0, "interface name");
        addLiteralRange(STATE_NOPROXYARP, STATE_INTERFACE_NAME, STATE_SECURITY, 1, OPT_NOPROXYARP, "noproxyarp", "disable proxy arp");
        addLiteralRange(STATE_OUTBOUND, STATE_END, -1, 1, OPT_NODNSALIAS_OUTBOUND, "outbound", "");
        addLiteralRange(STATE_INBOUND, STATE_END, STATE_OUTBOUND, 1, OPT_NODNSALIAS_INBOUND, "inbound", "");
        addLiteral(STATE_NODNSALIAS, STATE_INBOUND, STATE_NOPROXYARP, "nodnsalias", "");
        addLiteralRange(STATE_PL_COMPATIBLE, STATE_END, -1, 1, OPT_PL_COMPATIBLE, "pl-compatible", "");
        addLiteral(STATE_IPSEC, STATE_PL_COMPATIBLE, STATE_NODNSALIAS, "ipsec", "enable IPSec packets to bypass NAT and ASA");
        addLiteralRange(STATE_PRESERVE_VPN_FLOWS, STATE_END, -1, 1, OPT_PRESERVE_VPN_FLOWS, "preserve-vpn-flows", "Preserve stateful VPN flows when the tunnel drops");
        addLiteralRange(STATE_RECLASSIFY_VPN, STATE_END, STATE_PRESERVE_VPN_FLOWS, 1, OPT_RECLASSIFY_VPN, "reclassify-vpn", "Reclassify existing flows when VPN tunnels establish");
        addLiteralRange(STATE_TIMEWAIT, STATE_END, STATE_RECLASSIFY_VPN, 1, OPT_TIMEWAIT, "timewait", "let tcp connection linger after close down");
        // Two separate size nodes let both 'tcpmss <n>' and 'tcpmss minimum <n>' end with a number
        // at position 3. When 'minimum' does not match, the token is tried as the plain MSS size.
        addRange(STATE_MSS_SIZE, STATE_END, -1, 3, 0, Integer.MAX_VALUE, "MSS size");
        addRange(STATE_MINIMUM_SIZE, STATE_END, -1, 3, 0, Integer.MAX_VALUE, "minimum size");
        addLiteralRange(STATE_MINIMUM, STATE_MINIMUM_SIZE, STATE_MSS_SIZE, 1, OPT_TCPMSS_MINIMUM, "minimum", "tcp Minimum Segment Size");
        addLiteralRange(STATE_TCPMSS, STATE_MINIMUM, STATE_TIMEWAIT, 1, OPT_TCPMSS, "tcpmss", "tcp Maximum Segment Size");

        addLiteralRange(STATE_CREATE_ARP_UNRESOLVED, STATE_END, -1, 2, OPT_CREATE_ARP_UNRESOLVED, "create-arp-unresolved-conn", "drop keyword for ARP unresolved packets drop");
        // 'udp' stores 16 at position 1 and leads to 'create-arp-unresolved-conn'. That node
        // stores 17 at position 2 instead of overwriting position 1, so execute still selects case
        // 16.
        addLiteralRange(STATE_UDP, STATE_CREATE_ARP_UNRESOLVED, STATE_TCPMSS, 1, OPT_ARP_UDP, "udp", "udp keyword for ARP unresolved packets drop");
        addLiteralRange(STATE_PERMIT_VPN, STATE_END, STATE_UDP, 1, OPT_PERMIT_VPN, "permit-vpn", "implicitly permit IPSEC packets");
        addLiteralRange(STATE_PERMIT_L2TP, STATE_END, STATE_PERMIT_VPN, 1, OPT_PERMIT_L2TP, "permit-l2tp", "allow L2TP traffic to bypass acl checking");
        addLiteralRange( STATE_PERMIT_PPTP, STATE_END, STATE_PERMIT_L2TP, 1,OPT_PERMIT_PPTP,"permit-pptp","allow PPTP traffic to bypass acl checking" );
        addLiteralRange( STATE_ENFORCESUBNET, STATE_END, STATE_PERMIT_PPTP, 1,OPT_ENFORCESUBNET,"enforcesubnet","enable spoof address filtering" );
        // Under 'connection' the alternatives run enforcesubnet, permit-pptp, permit-l2tp,
        // permit-vpn, udp, tcpmss, timewait, reclassify-vpn and preserve-vpn-flows, in that order.
        addLiteral(STATE_CONNECTION, STATE_ENFORCESUBNET, STATE_IPSEC, "connection", "");
        addLiteral(STATE_SYSOPT, STATE_CONNECTION, -1, "sysopt", "system options");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public SysoptCommand(final HandlerChain registry) {
		// The anonymous CommandTree does all its work in its instance initializer: it builds its
		// own node tree and registers itself on the HandlerChain under 'sysopt'. The created
		// object is not kept, and this constructor builds no StateMachine tree of its own.
		new CommandTree() {
			{
		        defineCommands();
		        registerSelf();
			}
		
		
		    // Node ids match the STATE_ numbering up to permit-l2tp. sysoptLinkId is the root and
		    // serves as the shared end node, as STATE_END does in the other tree.
		    public static final int sysoptRootId = 0;
		    public static final int connectionId = 1;
		    public static final int enforceSubnetId = 2;
		    public static final int permitPptpId = 3;
		    public static final int permitVpnId = 4;
		    public static final int tcpmssId = 5;
		    public static final int minimumId = 6;
		    public static final int mssSizeId = 7;
		    public static final int minimumSizeId = 8;
		    public static final int timewaitId = 9;
		    public static final int ipsecId = 10;
		    public static final int plCompatibleId = 11;
		    public static final int nodnsaliasId = 12;
		    public static final int inboundId = 13;
		    public static final int outboundId = 14;
		    public static final int noproxyarpId = 15;
		    public static final int interfaceNameId = 16;
		    public static final int securityId = 17;
		    public static final int fragguardId = 18;
		    public static final int ignoreSecretId = 19;
		    public static final int radiusId = 20;
		    public static final int routeId = 21;
		    public static final int dnatId = 22;
		    public static final int permitL2tpId = 23;
		    public static final int sysoptLinkId = 24;
		
		    // These codes serve twice: as option values stored at position 1, and as argument
		    // positions themselves. For example, sysoptCodeZero names position 0 and
		    // sysoptCodeThree names position 3 for sizes.
		    public static final int sysoptCodeZero = 0;
		    public static final int sysoptCodeOne = 1;
		    public static final int sysoptCodeTwo = 2;
		    public static final int sysoptCodeThree = 3;
		    public static final int sysoptCodeFour = 4;
		    public static final int sysoptCodeFive = 5;
		    public static final int sysoptCodeSix = 6;
		    public static final int sysoptCodeSeven = 7;
		    public static final int sysoptCodeEight = 8;
		    public static final int sysoptCodeNine = 9;
		    public static final int sysoptCodeTen = 10;
		    public static final int sysoptCodeEleven = 11;
		    public static final int sysoptCodeTwelve = 12;
		    public static final int sysoptCodeThirteen = 13;
		
		    private void registerSelf(){
		        registry.addHandler("sysopt", this);
		    }
		
		    public Object execute (TokenReader t){
		        Object returnValue = null;
			ConnectionOptions connections = t.getConfig().getReferences().getConnectionOptions();
		
			byte connectionFlags = connections.getConnectionFlags();
			byte dnsAliasFlags = connections.getDnsAliasFlags();
			int i = 0;
		        // i is 0, so this reads the option code at position 1.
		        int highin = t.getInt(i+1);
		        switch (highin) {
		            case  sysoptCodeOne:
				//permit-vpn
				byte temp;
				// The test is written as nonzero-sets here, the reverse of zero-clears in the
				// other handler, with the same outcome. The cast back to byte is needed because |
				// and & promote to int.
				if (t.getInt(sysoptCodeZero) != 0) {
				  temp = ((byte)(connectionFlags | 4));
				} else {
				  temp = ((byte)(connectionFlags & ~4));
				}
				connections.setConnectionFlags(temp);
				break;
			    case sysoptCodeTwo:
				connections.setTcpMss(t.getInt(sysoptCodeThree));
				break;
		            case sysoptCodeThree:
				connections.setTcpMssMinimum(t.getInt(sysoptCodeThree));
				break;
			    case  sysoptCodeFour:
				connections.setTimewait(t.getInt(sysoptCodeZero) == 1);
				break;
		            case  sysoptCodeFive:
				connections.setPlCompatible(t.getInt(sysoptCodeZero) != 0);
				break;
		            case  sysoptCodeSix:
				connections.setDnsAliasFlags((byte)(t.getInt(sysoptCodeZero) != 0 ? dnsAliasFlags | 1 : dnsAliasFlags & ~1));
				break;
		            case  sysoptCodeSeven:
				connections.setDnsAliasFlags((byte)(t.getInt(sysoptCodeZero) != 0 ? dnsAliasFlags | 2 : dnsAliasFlags & ~2));
				break;
		            case  sysoptCodeEight:
				// The name is read from position 0, which the interface-name else node fills.
				t.config.findInterfaceByNameliteral(t.getString(sysoptCodeZero)).setNoProxyArp(true);
		                break;
		            case  sysoptCodeTen:
		             	//permit-pptp
		             	if (t.getInt(sysoptCodeZero) != 0) {
		             		temp = ((byte)(connectionFlags | 1));
		             	} else {
		             	  temp = ((byte)(connectionFlags & ~1));
		             	}
		             	connections.setConnectionFlags(temp);
		                break;
		            case  sysoptCodeEleven:
				connections.setRadiusIgnoreSecret(t.getInt(sysoptCodeZero) != 0);
		             	break;
		            case  sysoptCodeThirteen:
		             	//permit-l2tp
		             	if (t.getInt(sysoptCodeZero) != 0) {
		             		temp = ((byte)(connectionFlags | 2));
		             	} else {
		             	  temp = ((byte)(connectionFlags & ~2));
		             	}
		             	connections.setConnectionFlags(temp);
		                break;
			    default:
		                // Codes 0, 9 and 12, which this tree can store, end here with the message.
		                return ("unsupported command");
		        }
		        return returnValue;
		    }
		
		    private void defineCommands(){
		        // Leaves name sysoptLinkId as their next node, and the calls keep the same
		        // leaves-first order, so each referenced id is already defined.
		        initRootNode(sysoptLinkId);
			addRangeHelpNode(dnatId, sysoptLinkId, -1, 1, sysoptCodeTwelve,
		                         "dnat", "");
			addHelpNode(routeId, dnatId, -1, "route", "ignore authentication key");
			addRangeHelpNode(ignoreSecretId, sysoptLinkId, -1, 1, sysoptCodeEleven,
		                         "ignore-secret", "");
			addHelpNode(radiusId, ignoreSecretId, routeId, "radius", "ignore authentication key");
			addRangeHelpNode(fragguardId, sysoptLinkId, -1, 1, sysoptCodeNine,
		                         "fragguard", "enable IP Frag Guard feature");
			addHelpNode(securityId, fragguardId, radiusId, "security", "enable IP Frag Guard feature");
			addElseNode(interfaceNameId, sysoptLinkId, -1, sysoptCodeZero, "interface name");
			addRangeHelpNode(noproxyarpId, interfaceNameId, securityId, 1, sysoptCodeEight,
		                         "noproxyarp", "disable proxy arp");
			addRangeHelpNode(outboundId, sysoptLinkId, -1, 1, sysoptCodeSeven,
		                         "outbound", "");
			addRangeHelpNode(inboundId, sysoptLinkId, outboundId, 1, sysoptCodeSix,
		                         "inbound", "");
			addHelpNode(nodnsaliasId, inboundId, noproxyarpId, "nodnsalias", "");
			addRangeHelpNode(plCompatibleId, sysoptLinkId, -1, 1, sysoptCodeFive,
		                         "pl-compatible", "");
			addHelpNode(ipsecId, plCompatibleId, nodnsaliasId, "ipsec", "enable IPSec packets to bypass NAT and ASA");
			addRangeHelpNode(timewaitId, sysoptLinkId, -1, 1, sysoptCodeFour,
		                         "timewait",  "let tcp connection linger after close down");
			addRangeNode(mssSizeId, sysoptLinkId, -1, sysoptCodeThree,
		                     0, Integer.MAX_VALUE, "MSS size");
			addRangeNode (minimumSizeId, sysoptLinkId, -1, sysoptCodeThree,
		                      0, Integer.MAX_VALUE, "minimum size");
			// As in the other tree, 'minimum' overwrites code 2 with 3 at position 1; when it does
			// not match, the token falls back to the plain MSS size node.
			addRangeHelpNode(minimumId, minimumSizeId, mssSizeId, 1, sysoptCodeThree,
		                      "minimum", "tcp Minimum Segment Size");
			addRangeHelpNode(tcpmssId, minimumId, timewaitId, 1, sysoptCodeTwo,
		                       "tcpmss", "tcp Maximum Segment Size");
			addRangeHelpNode(permitVpnId, sysoptLinkId, tcpmssId, 1, sysoptCodeOne,
		                       "permit-vpn", "implicitly permit IPSEC packets");
			addRangeHelpNode(permitL2tpId, sysoptLinkId, permitVpnId, 1, sysoptCodeThirteen,
		                       "permit-l2tp", "allow L2TP traffic to bypass acl checking");
			addRangeHelpNode(permitPptpId, sysoptLinkId, permitL2tpId, 1, sysoptCodeTen,
		                       "permit-pptp", "allow PPTP traffic to bypass acl checking");
			addRangeHelpNode(enforceSubnetId, sysoptLinkId, permitPptpId, 1, sysoptCodeZero,
		                       "enforcesubnet", "enable spoof address filtering");
			addHelpNode(connectionId, enforceSubnetId, ipsecId, "connection", "");
			addHelpNode(sysoptRootId, connectionId, -1, "sysopt", "system options");
		    }
		};
	}
}
