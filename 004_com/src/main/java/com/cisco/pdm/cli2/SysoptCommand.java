/*
 * Parses "sysopt ..." lines and applies them to the config's connection options or, for
 * noproxyarp, to a named interface. The grammar writes a code into int slot 1 that names the
 * option, and execute switches on it. Int slot 0 holds the polarity as CommandNode.dispatch
 * records it, 1 for a plain line and 0 after "no", and that value decides whether a bit is set or
 * cleared. A code with no case yields "unsupported command", so the line is reported as not
 * handled.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.ConnectionOptions;

public class SysoptCommand extends CommandTree {
    private HandlerChain registry;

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

    /**
     * Codes stored in int slot 1 by the keywords; 0 (enforcesubnet), 9 (fragguard) and 12 (dnat)
     * are parsed but have no case in execute.
     */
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


    public SysoptCommand(HandlerChain registry){
        this.registry=registry;
        defineCommands();
        registerSelf();
    }

    private void registerSelf(){
        registry.addHandler("sysopt", this);
    }

    public Object execute (TokenReader t){
        Object returnValue = null;
	ConnectionOptions connections = t.getConfig().getReferences().getConnectionOptions();

	// Both flag bytes are read once before the switch, and each bit case writes back the whole
	// byte with one bit changed.
	byte connectionFlags = connections.getConnectionFlags();
	byte dnsAliasFlags = connections.getDnsAliasFlags();
	int i = 0;
        int highin = t.getInt(i+1);
        switch (highin) {
            case  sysoptCodeOne:
		//permit-vpn
		byte temp;
		// permit-vpn is bit 4: flags 0x05 on a "no" line become 0x05 & ~4 = 0x01, and the int
		// result is cast back to byte.
		if (t.getInt(sysoptCodeZero) != 0) {
		  temp = ((byte)(connectionFlags | 4));
		} else {
		  temp = ((byte)(connectionFlags & ~4));
		}
		connections.setConnectionFlags(temp);
		break;
	    // tcpmss N leaves code 2 with the size in slot 3; in tcpmss minimum N the minimum keyword
	    // overwrites the code with 3, and the size still lands in slot 3.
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
            // nodnsalias inbound toggles bit 1 of the DNS alias flags and outbound toggles bit 2.
            case  sysoptCodeSix:
		connections.setDnsAliasFlags((byte)(t.getInt(sysoptCodeZero) != 0 ? dnsAliasFlags | 1 : dnsAliasFlags & ~1));
		break;
            case  sysoptCodeSeven:
		connections.setDnsAliasFlags((byte)(t.getInt(sysoptCodeZero) != 0 ? dnsAliasFlags | 2 : dnsAliasFlags & ~2));
		break;
            case  sysoptCodeEight:
		// The interface name comes from string slot 0, filled by the else node after noproxyarp.
		t.config.findInterfaceByNameliteral(t.getString(sysoptCodeZero)).setNoProxyArp(true);
                break;
            // permit-pptp is bit 1 of the connection flags.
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
            // permit-l2tp is bit 2.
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
                return ("unsupported command");
        }
        return returnValue;
    }

    private void defineCommands(){
        // Nodes are declared last word first: each names its successor (second argument) and the
        // alternative tried at the same position (third argument, -1 for none), and the root ends
        // a phrase.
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
	// noproxyarp IFNAME stores the name in string slot 0.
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
	// tcpmss is followed either by minimum SIZE or directly by SIZE, and both sizes go to int slot
	// 3.
	addRangeNode(mssSizeId, sysoptLinkId, -1, sysoptCodeThree,
                     0, Integer.MAX_VALUE, "MSS size");
	addRangeNode (minimumSizeId, sysoptLinkId, -1, sysoptCodeThree,
                      0, Integer.MAX_VALUE, "minimum size");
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
	// After sysopt the alternatives are connection, ipsec, nodnsalias, noproxyarp, security,
	// radius and route; under connection they are enforcesubnet, permit-pptp, permit-l2tp,
	// permit-vpn, tcpmss and timewait.
	addHelpNode(connectionId, enforceSubnetId, ipsecId, "connection", "");
	addHelpNode(sysoptRootId, connectionId, -1, "sysopt", "system options");
    }
}
