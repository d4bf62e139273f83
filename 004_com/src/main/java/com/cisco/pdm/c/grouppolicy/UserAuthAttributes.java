/*
 * Handles six hardware-client settings in group-policy attributes mode:
 * secure-unit-authentication, user-authentication, its idle timeout, ip-phone-bypass, leap-bypass
 * and nem. All six names map to this one tree. execute picks the setting from the selector in
 * token 1, which runs from 0 to 5, and writes into the HardwareClientAttributes of the current
 * policy. Five of the settings are on/off flags read from the enable|disable word in token 2. The
 * idle timeout instead reads token 2 as a number or as none.
 */
package com.cisco.pdm.c.grouppolicy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.grouppolicy.HardwareClientAttributes;

public class UserAuthAttributes extends CommandTree {
    private GroupPolicyAttributes group;

    /**
     * Ids run from 0 to 12 in declaration order, and rootId takes 13.
     */
    private static int idCounter = 0;
    private static final int secureUnitAuthId = idCounter++;
    private static final int secureUnitEnableId = idCounter++;
    private static final int userAuthId = idCounter++;
    private static final int userAuthEnableId = idCounter++;
    private static final int userAuthIdleTimeoutId = idCounter++;
    private static final int idleTimeoutValueId = idCounter++;
    private static final int idleTimeoutNoneId = idCounter++;
    private static final int ipPhoneBypassId = idCounter++;
    private static final int ipPhoneBypassEnableId = idCounter++;
    private static final int leapBypassId = idCounter++;
    private static final int leapBypassEnableId = idCounter++;
    private static final int nemId = idCounter++;
    private static final int nemEnableId = idCounter++;
    private static final int rootId = idCounter++;

    private static final int valueZero = 0x00;
    private static final int valueOne = 0x01;
    private static final int valueTwo = 0x02;
    private static final int valueThree = 0x03;
    private static final int valueFour = 0x04;
    private static final int valueFive = 0x05;
    private static final int valueOneAlt = 0x01;
    private static final int valueTwoAlt = 0x02;
    private static final int valueTwoAltB = 0x02;
    private static final int valueMinusOne = -1;

    /**
     * The grammar is built before registering, and the group passed in must already hold its
     * settings node, since registerNames writes to it.
     */
    public UserAuthAttributes(GroupPolicyAttributes group) {
        this.group = group;
        defineAttributes();
        registerNames();
    }

    private void registerNames() {
        String[] names = new String[] {"secure-unit-authentication", "user-authentication",
                                       "user-authentication-idle-timeout", "ip-phone-bypass",
                                       "leap-bypass", "nem"};
        for (int i = 0; i < names.length; i++) {
            group.registerChild(names[i], this);
        }
    }

    public Object execute(TokenReader tokens) {
        HardwareClientAttributes authAttr = group.getPolicyRoot().getConnectionAttributes();
        // Flags default to false, so a missing token 2 or any word other than enable turns the
        // setting off.
        boolean enable = false;
        String enableVal = tokens.getString(2);
        if (enableVal != null)
            enable = enableVal.equals("enable");
        switch (tokens.getInt(1)) {
        case valueZero:
            //secure-unit-authentication
            authAttr.getSecureUnitAuthentication().setBoolean(enable);
            break;
        case valueOne:
            //user-authentication
            authAttr.getUserAuthentication().setBoolean(enable);
            break;
        case valueTwo:
            //user-authentication-idle-timeout
            if (tokens.getInt(2) == valueMinusOne) {
                authAttr.getUserAuthenticationIdleTimeout().setNone();
            } else {
                authAttr.getUserAuthenticationIdleTimeout().setInt(tokens.getInt(2));
            }
            break;
        case valueThree:
            //ip-phone-bypass
            authAttr.getIpPhoneBypass().setBoolean(enable);
            break;
        case valueFour:
            //leap-bypass
            authAttr.getLeapBypass().setBoolean(enable);
            break;
        case valueFive:
            //nem
            authAttr.getNetworkExtensionMode().setBoolean(enable);
            break;
        // Unknown selectors change nothing.
        default:
            break;
        }

        return null;
    }

    /**
     * Every enable|disable word lands in token 2, and every keyword sets token 1. Each keyword
     * names the next one as its third argument, in the order secure-unit-authentication,
     * user-authentication, idle timeout, ip-phone-bypass, leap-bypass, nem.
     */
    public void defineAttributes() {
         initRootNode(rootId);

        addElseNode(nemEnableId, rootId, -1, valueTwo, "<enable|disable>");
        addRangeHelpNode(nemId, nemEnableId, -1, valueOne, valueFive, "nem",
                         "network extension mode");
        addElseNode(leapBypassEnableId, rootId, -1, valueTwo, "<enable|disable>");
        addRangeHelpNode(leapBypassId, leapBypassEnableId, nemId, valueOne, valueFour,
                         "leap-bypass", "leap-bypass");
        addElseNode(ipPhoneBypassEnableId, rootId, -1, valueTwo, "<enable|disable>");
        addRangeHelpNode(ipPhoneBypassId, ipPhoneBypassEnableId, leapBypassId,
                         valueOne, valueThree, "ip-phone-bypass", "ip-phone-bypass");
        // The none node writes -1 into token 2, the value that execute tests for. The number node
        // then names this node as its third argument, so the timeout takes either a number or
        // none.
        addRangeHelpNode(idleTimeoutNoneId, rootId, rootId, valueTwoAlt, -1, "none",
                         "user-authentication-idle-timeout none");
        addRangeNode(idleTimeoutValueId, rootId, idleTimeoutNoneId, valueTwoAlt,
                        HardwareClientAttributes.MIN_IDLE_TIMEOUT, HardwareClientAttributes.MAX_IDLE_TIMEOUT,
                        "idle timeout");
        addRangeHelpNode(userAuthIdleTimeoutId, idleTimeoutValueId, ipPhoneBypassId,
                         valueOne, valueTwo, "user-authentication-idle-timeout",
                         "user-authentication-idle-timeout");
        addElseNode(userAuthEnableId, rootId, -1, valueTwo, "<enable|disable>");
        addRangeHelpNode(userAuthId, userAuthEnableId, userAuthIdleTimeoutId,
                         valueOne, valueOne, "user-authentication", "user-authentication");
        addElseNode(secureUnitEnableId, rootId, -1, valueTwo, "<enable|disable>");
        addRangeHelpNode(secureUnitAuthId, secureUnitEnableId, userAuthId,
                         valueOne, valueZero, "secure-unit-authentication",
                         "secure-unit-authentication");
    }
}
