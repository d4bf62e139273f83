/*
 * Handles the authentication command for a tunnel group's PPP settings, turning the chap, mschap,
 * pap and eap keywords into bits of a byte mask kept in PppAttributes. The constructor defines the
 * grammar first, then registers under the handler's ipsec table. execute reads the current mask,
 * sets one bit for each keyword given and writes the mask back.
 */
package com.cisco.pdm.ppp.auth;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.tunnelgroup.PppAttributes;

public class AuthProtocolAttributes extends CommandTree {
    private TunnelGroupHandler config;
    private final static byte bitOne = 0x01;
    private final static byte bitTwo = 0x02;
    private final static byte bitThree = 0x03;
    private final static byte bitFour = 0x04;

    private static int idCounter = 0;
    private static final int authRootId = idCounter++;
    private static final int chapId = idCounter++;
    private static final int mschapId = idCounter++;
    private static final int papId = idCounter++;
    private static final int eapId = idCounter++;
    private static final int protocolsId = idCounter;

    public AuthProtocolAttributes(TunnelGroupHandler config) {
        this.config = config;
        defineProtocols();
        register();
    }

    private void register() {
        config.registerIpsec("authentication",this);
    }

    public Object execute(TokenReader tokens) {
        PppAttributes pppConfig = config.getIpsec();
        // Bits are only ORed in and never cleared, so protocols enabled by earlier commands stay
        // on. Tokens 1 to 4 (chap, mschap, pap, eap) map to 0x01, 0x04, 0x08 and 0x02, so chap and
        // pap on an empty mask give 0x09.
        byte flag = pppConfig.getAuthProtocols();

        // each selected protocol adds its bit to the stored mask
        if ( tokens.getInt(1) == 1 ) {
            flag |= bitOne;
        }
        if ( tokens.getInt(2) == 1 ) {
            flag |= bitFour;
        }
        if ( tokens.getInt(3) == 1 ) {
            flag |= 0x08;
        }
        if ( tokens.getInt(4) == 1 ) {
            flag |= bitTwo;
        }

        pppConfig.setAuthProtocols(flag);

        return null;
    }

    /**
     * Each protocol keyword sets its own token, 1 to 4, to 1 and returns to the protocol root.
     * chap names mschap as its third argument, mschap names pap and pap names eap.
     */
    public void defineProtocols() {
        initRootNode(protocolsId);

        addRangeHelpNode(eapId, protocolsId, -1, 4, 1, "eap", "authetnication prptocol is EAP");
        addRangeHelpNode(papId, protocolsId, eapId, 3, 1, "pap", "authetnication proptocol is PAP");
        addRangeHelpNode(mschapId, protocolsId, papId, 2, 1, "mschap", "authetnication proptocol is MSCHAP");
        addRangeHelpNode(chapId, protocolsId, mschapId, 1, 1, "chap", "authetnication proptocol is CHAP");

        addHelpNode(authRootId, chapId, -1, "authentication", "authentiation protocol used for ppp connection");
     }
}
