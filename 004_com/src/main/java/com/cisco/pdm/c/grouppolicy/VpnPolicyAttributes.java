/*
 * Handles general VPN policy commands such as group-lock, vpn-filter, vpn-tunnel-protocol,
 * password-storage and the timeouts, and opens a webvpn submode. The same class serves two places.
 * Built from a UsernameConfig, it writes the tunnel-group policy of the client's entry. Built from
 * GroupPolicyAttributes, it writes the general attributes of the current group policy. execute
 * picks the setting by the selector in token 1, from 0 to 8. The webvpn case instead loads the
 * tunnel config into its own settings node and makes that node current; handlers added through
 * addChild serve the commands there.
 */
package com.cisco.pdm.c.grouppolicy;

import com.cisco.pdm.cli2.CommandHandler;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.HandlerChain;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.UsernameConfig;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.HashSet;

public class VpnPolicyAttributes extends CommandTree {
    /**
     * The chain whose current node is switched when the webvpn submode is entered.
     */
    private HandlerChain parent;
    /**
     * Each constructor fills only one of client and group; execute and registerNames test them to
     * know which owner they serve.
     */
    private UsernameConfig client;
    private GroupPolicyAttributes group;
    /**
     * The node for the webvpn submode, obtained from newView or createSettings depending on the
     * constructor.
     */
    private CommandNode settings;

    /**
     * Ids run from 0 for groupLockId to 27 for webvpnId, and rootId takes 28.
     */
    private static int idCounter = 0;
    private static final int groupLockId = idCounter++;
    private static final int groupLockNoneId = idCounter++;
    private static final int groupLockValueId = idCounter++;
    private static final int groupLockGroupId = idCounter++;
    private static final int accessHoursId = idCounter++;
    private static final int accessHoursNoneId = idCounter++;
    private static final int accessHoursValueId = idCounter++;
    private static final int accessHoursRangeId = idCounter++;
    private static final int filterId = idCounter++;
    private static final int filterNoneId = idCounter++;
    private static final int filterValueId = idCounter++;
    private static final int filterAclId = idCounter++;
    private static final int tunnelProtocolId = idCounter++;
    private static final int ipsecTunnelId = idCounter++;
    private static final int l2tpIpsecTunnelId = idCounter++;
    private static final int webvpnTunnelId = idCounter++;
    private static final int passwordStorageId = idCounter++;
    private static final int enableId = idCounter++;
    private static final int disableId = idCounter++;
    private static final int simLoginsId = idCounter++;
    private static final int simLoginsValueId = idCounter++;
    private static final int idleTimeoutId = idCounter++;
    private static final int idleTimeoutValueId = idCounter++;
    private static final int idleTimeoutNoneId = idCounter++;
    private static final int sessionTimeoutId = idCounter++;
    private static final int sessionTimeoutValueId = idCounter++;
    private static final int sessionTimeoutNoneId = idCounter++;
    private static final int webvpnId = idCounter++;
    private static final int rootId = idCounter;

    private static final int valueZero = 0x00;
    private static final int valueOne = 0x01;
    private static final int valueTwo = 0x02;
    private static final int valueThree = 0x03;
    private static final int valueFour = 0x04;
    private static final int valueFive = 0x05;
    private static final int valueSix = 0x06;
    private static final int valueSeven = 0x07;
    private static final int valueEight = 0x08;
    private static final int valueOneAlt = 0x01;
    private static final int valueZeroAlt = 0x00;
    private static final int valueTwoAlt = 0x02;
    private static final int valueThreeAlt = 0x03;
    private static final int valueFourAlt = 0x04;
    private static final int valueFiveAlt = 0x05;
    private static final int valueSixAlt = 0x06;

    /**
     * User mode: command names go into the client's entry table, and execute reads data from the
     * client's entry.
     */
    public VpnPolicyAttributes(UsernameConfig client) {
        this.client = client;
        parent = client.getNode();
        settings = client.newView();
        defineAttributes();
        registerNames();
    }

    /**
     * Group-policy mode: the parent chain comes from the group, and the names are registered under
     * the group's attributes-mode node.
     */
    public VpnPolicyAttributes(GroupPolicyAttributes group) {
        this.group = group;
        parent = group.getParent();
        settings = group.createSettings();
        defineAttributes();
        registerNames();
    }

    /**
     * Registers the nine command names with whichever owner is set; all nine share this one
     * handler.
     */
    public void registerNames() {
        String[] names = new String[] {"group-lock", "vpn-access-hours", "vpn-filter", "vpn-tunnel-protocol",
                                       "password-storage", "vpn-simultaneous-logins", "vpn-idle-timeout",
                                       "vpn-session-timeout", "webvpn"};
        for (int i = 0; i < names.length; i++) {
            if (client != null)
                client.putEntry(names[i], this);
            if (group != null)
                group.registerChild(names[i], this);
        }
    }

    /**
     * Registers a handler for the webvpn submode that selector 8 enters.
     */
    public void addChild(String name, CommandHandler handler) {
        settings.registerHandler(name, handler);
    }

    /**
     * Casts whatever data the settings node holds. Case 8 of execute is where this class stores
     * data there, and a ClassCastException follows if that data is not a WebVpnPolicy.
     */
    public WebVpnPolicy getSettingsRoot() {
        return (WebVpnPolicy) settings.getData();
    }

    public Object execute(TokenReader tokens) {
        Object ret = null;

        com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes generalAttr;

        // The client branch is taken whenever client is set; if neither owner is set, an
        // IllegalAccessError is thrown.
        if (client != null) {
            generalAttr = client.getEntry().getTunnelGroupPolicy();
        } else if (group != null) {
            generalAttr = group.getPolicyRoot().getGeneralAttributes();
        } else {
            throw new IllegalAccessError("wrong mode for client access policy attributes");
        }

        // Token 0 holds the name for group-lock, vpn-access-hours and vpn-filter. Token 2 holds
        // the number or the enable/disable flag, and token 6 is 1 when none was entered.
        String value = tokens.getString(0);
        int intValue = tokens.getInt(2);
        boolean none = tokens.getInt(6) == 1;

        switch (tokens.getInt(1)) {
        // Cases 0 to 2 store token 0 directly and do not consult the none flag.
        case valueZero:
            generalAttr.getGroupLock().setString(value);
            break;
        case valueOne:
            generalAttr.getAccessHours().setString(value);
            break;
        case valueTwo:
            generalAttr.getVpnFilter().setString(value);
            break;
        case valueThree:
            // The protocol set is rebuilt from tokens 3 to 5 on every call, so protocols not named
            // this time are dropped. For example, IPSec and webvpn set tokens 3 and 5, giving a
            // set of the ipsec and webvpn protocol values.
            HashSet tunnelProtocols = new HashSet();
            if (tokens.getInt(3) == 1)
                tunnelProtocols.add(com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes.ipsecProtocol);
            if (tokens.getInt(4) == 1)
                tunnelProtocols.add(com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes.l2tpIpsecProtocol);
            if (tokens.getInt(5) == 1)
                tunnelProtocols.add(com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes.webvpnProtocol);
            generalAttr.getTunnelProtocols().setSet(tunnelProtocols);
            break;
        case valueFour:
            // enable stores 1 and disable stores 0 in token 2, so only enable turns password
            // storage on.
            generalAttr.getPasswordStorage().setBoolean(intValue == 1);
            break;
        case valueFive:
            generalAttr.getSimultaneousLogins().setInt(intValue);
            break;
        case valueSix:
            // none clears the timeout; otherwise the number in token 2 is stored.
            if (none) {
                generalAttr.getIdleTimeout().setNone();
            } else {
                generalAttr.getIdleTimeout().setInt(intValue);
            }
            break;
        case valueSeven:
            if (none) {
                generalAttr.getSessionTimeout().setNone();
            } else {
                generalAttr.getSessionTimeout().setInt(intValue);
            }
            break;
        case valueEight:
            // Enters webvpn mode: the settings node receives the tunnel config and becomes current
            // in the parent chain, so later commands go to the handlers added through addChild.
            settings.setData(generalAttr.getTunnelConfig());
            parent.setCurrent(settings);
            break;
        default:
            break;
        }

        return ret;
    }

    /**
     * Keyword nodes are added after the nodes they refer to. Each keyword names the next one as
     * its third argument, in the order group-lock, vpn-access-hours, vpn-filter,
     * vpn-tunnel-protocol, password-storage, vpn-simultaneous-logins, vpn-idle-timeout,
     * vpn-session-timeout, webvpn. Their token 1 values from 0 to 8 match the switch in execute.
     */
    public void defineAttributes() {
        initRootNode(rootId);
        //webvpn
        addRangeHelpNode(webvpnId, rootId, -1, valueOneAlt, valueEight, "webvpn", "webvpn mode");
        //vpn-session-timeout
        addRangeHelpNode(sessionTimeoutNoneId, rootId, rootId, valueSixAlt, valueOneAlt, "none", "vpn-session-timeout none");
        // Timeout values are numbers from 1 to 35791394 placed in token 2. The value node names
        // the none node as its third argument, so the command takes either a number or none.
        addRangeNode(sessionTimeoutValueId, rootId, sessionTimeoutNoneId,
                        valueTwoAlt, valueOneAlt,
                        35791394, "session timeout");
        addRangeHelpNode(sessionTimeoutId, sessionTimeoutValueId, webvpnId, valueOneAlt, valueSeven, "vpn-session-timeout", "vpn-session-timeout keyword");
        //vpn-idle-timeout
        addRangeHelpNode(idleTimeoutNoneId, rootId, rootId, valueSixAlt, valueOneAlt, "none", "vpn-idle-timeout none");
        addRangeNode(idleTimeoutValueId, rootId, idleTimeoutNoneId,
                        valueTwoAlt, valueOneAlt,
                        35791394, "idle timeout");
        addRangeHelpNode(idleTimeoutId, idleTimeoutValueId, sessionTimeoutId, valueOneAlt, valueSix, "vpn-idle-timeout", "vpn-idle-timeout keyword");
        //vpn-simultateous-logins
        addRangeNode(simLoginsValueId, rootId, rootId, valueTwoAlt, valueZeroAlt,
                        Integer.MAX_VALUE,
                        "simultaneous logins");
        addRangeHelpNode(simLoginsId, simLoginsValueId, idleTimeoutId, valueOneAlt, valueFive, "vpn-simultaneous-logins", "vpn-simultaneous-logins keyword");
        //password-storage
        addRangeHelpNode(disableId, rootId, rootId, valueTwoAlt, valueZeroAlt,
                         "disable", "disable");
        addRangeHelpNode(enableId, rootId, disableId, valueTwoAlt, valueOneAlt,
                         "enable",  "enable");
        addRangeHelpNode(passwordStorageId, enableId, simLoginsId, valueOneAlt, valueFour,
                         "password-storage", "password-storage keyword");
        //vpn-tunnel-protocol
        addRangeHelpNode(webvpnTunnelId, rootId, rootId, valueFiveAlt, valueOneAlt,
                         "webvpn", "allow webvpn as tunnel protocol");
        // Each protocol keyword sets its own token to 1: IPSec sets token 3, L2TP/IPSec token 4
        // and webvpn token 5. IPSec and L2TP/IPSec pass the following keyword as both their second
        // and third argument.
        addRangeHelpNode(l2tpIpsecTunnelId, webvpnTunnelId, webvpnTunnelId, valueFourAlt, valueOneAlt,
                         "L2TP/IPSec", "allow l2tp/ipsec as tunnel protocol");
        addRangeHelpNode(ipsecTunnelId, l2tpIpsecTunnelId, l2tpIpsecTunnelId, valueThreeAlt, valueOneAlt,
                         "IPSec", "allows ipsec as tunnel protocol");
        addRangeHelpNode(tunnelProtocolId, ipsecTunnelId, passwordStorageId, valueOneAlt, valueThree, "vpn-tunnel-protocol", "vpn-tunnel-protocol keyword");
        //vpn-filter
        addElseNode(filterAclId, rootId, -1, valueZero, "vpn-filter value <acl-name>");
        addRangeHelpNode(filterNoneId, rootId, -1, valueSixAlt, valueOneAlt,
                         "none", "vpn-filter none");
        addHelpNode(filterValueId, filterAclId, filterNoneId,
                    "value", "vpn-filter value");
        addRangeHelpNode(filterId, filterValueId, tunnelProtocolId, valueOneAlt, valueTwo,
                         "vpn-filter", "vpn-filter keyword");
        //vpn-acess-hours
        addElseNode(accessHoursRangeId, rootId, -1, valueZero, "vpn-access-hours value <time-range-name>");
        addRangeHelpNode(accessHoursNoneId, rootId, -1, valueSixAlt, valueOneAlt,
                         "none", "vpn-access-hours none");
        addHelpNode(accessHoursValueId, accessHoursRangeId, accessHoursNoneId,
                    "value", "vpn-access-hours value");
        addRangeHelpNode(accessHoursId, accessHoursValueId, filterId, valueOneAlt, valueOne,
                         "vpn-access-hours", "vpn-access-hours keyword");
        //group-lock
        addElseNode(groupLockGroupId, rootId, -1, valueZero, "specify the tunnel-group to be locked for the user");
        // Every none node in this tree sets token 6, which execute checks only for the two
        // timeouts.
        addRangeHelpNode(groupLockNoneId, rootId, -1, valueSixAlt, valueOneAlt, "none", "specify no group-lock for the user");
        addHelpNode(groupLockValueId, groupLockGroupId, groupLockNoneId,
                    "value", "group-lock value");
        addRangeHelpNode(groupLockId, groupLockValueId, accessHoursId, valueOneAlt, valueZero, "group-lock", "group-lock keyword");
     }
}
