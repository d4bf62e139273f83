/*
 * Parses the general group-policy attribute commands, such as group-lock, VPN filters, timeouts,
 * security group tag and periodic authentication. It works either for a user's session or for a
 * group-policy handler, depending on the constructor. registerAttributeFields builds a grammar in
 * which each keyword literal writes a mode number into slot 1 and its sub-parts fill slots 0, 2,
 * 3, 7 and 8. execute picks the target attributes from the session or the registry, switches on
 * slot 1, and copies the matching slots into them. The webvpn keyword stores the tunnel config in
 * the store node and hands that node to the command stack, where putValue registers sub-commands.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.UsernameCommand;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Grouping together all of the group-policy attributes
 */
public class GroupPolicyAttribute extends StateMachine {

    /**
     * The command stack that receives the store node when the webvpn keyword runs.
     */
    private CommandStack policyContainer;
    private UsernameCommand session;
    private GroupPolicyHandler registry;
    /**
     * The node that carries the tunnel config into the webvpn submode; it is created by the
     * session or the registry in the constructor.
     */
    private CommandNode store;

    /**
     * Node ids are assigned in declaration order from 0 (groupLockKeyword) to 42
     * (periodicAuthCertArg); root takes the count, 43.
     */
    private static int counter = 0;
    private static final int groupLockKeyword = counter++;
    private static final int groupLockNone = counter++;
    private static final int groupLockValue = counter++;
    private static final int ipv6VpnFilterKeyword = counter++;
    private static final int ipv6VpnFilterNone = counter++;
    private static final int ipv6VpnFilterValue = counter++;
    private static final int ipv6VpnFilterArg = counter++;
    private static final int accessHoursKeyword = counter++;
    private static final int accessHoursNone = counter++;
    private static final int accessHoursValue = counter++;
    private static final int accessHoursArg = counter++;
    private static final int vpnFilterKeyword = counter++;
    private static final int vpnFilterNone = counter++;
    private static final int vpnFilterValue = counter++;
    private static final int vpnFilterArg = counter++;
    private static final int tunnelProtocolKeyword = counter++;
    private static final int tunnelProtocolOptions = counter++;
    private static final int passwordStorageKeyword = counter++;
    private static final int passwordStorageEnable = counter++;
    private static final int passwordStorageDisable = counter++;
    private static final int simultaneousLoginsKeyword = counter++;
    private static final int simultaneousLoginsCount = counter++;
    private static final int idleTimeoutKeyword = counter++;
    private static final int idleTimeoutValue = counter++;
    private static final int idleTimeoutNone = counter++;
    private static final int idleAlertInterval = counter++;
    private static final int idleAlertValue = counter++;
    private static final int idleAlertNone = counter++;
    private static final int sessionTimeoutKeyword = counter++;
    private static final int sessionTimeoutValue = counter++;
    private static final int sessionTimeoutNone = counter++;
    private static final int sessionAlertInterval = counter++;
    private static final int sessionAlertValue = counter++;
    private static final int sessionAlertNone = counter++;
    private static final int webvpnKeyword = counter++;
    private static final int securityGroupTagKeyword = counter++;
    private static final int sgtValue = counter++;
    private static final int sgtArg = counter++;
    private static final int sgtNone = counter++;
    private static final int periodicAuthKeyword = counter++;
    private static final int periodicAuthCertNone = counter++;
    private static final int periodicAuthCertValue = counter++;
    private static final int periodicAuthCertArg = counter++;
    private static final int root = counter;

    /**
     * Mode numbers written into slot 1 by the keyword literals and switched on in execute.
     */
    private static final int MODE_GROUP_LOCK = 0;
    private static final int MODE_IPV6_FILTER = 1;
    private static final int MODE_ACCESS_HOURS = 2;
    private static final int MODE_VPN_FILTER = 3;
    private static final int MODE_TUNNEL_PROTOCOL = 4;
    private static final int MODE_PASSWORD_STORAGE = 5;
    private static final int MODE_SIMULTANEOUS = 6;
    private static final int MODE_IDLE = 7;
    private static final int MODE_SESSION = 8;
    private static final int MODE_TUNNEL_CONFIG = 9;
    private static final int MODE_SGT = 10;
    private static final int MODE_CERT = 11;
    /**
     * Slot numbers: 0 holds a string value, 1 the mode, 2 an integer value, 3 the tunnel-protocol
     * text, 7 a none or alert-interval sub-choice and 8 an alert value. The grammar writes slots
     * 3, 7 and 8 through MODE_VPN_FILTER, MODE_IDLE and MODE_SESSION, whose values are the same
     * numbers.
     */
    private static final int ARG_ONE = 1;
    private static final int ARG_VALUE = 0;
    private static final int ARG_ALERT_INTERVAL = 2;
    private static final int ARG_ALERT_NONE = 3;
    private static final int SLOT_SEVEN = 7;
    private static final int SLOT_EIGHT = 8;

    /**
     * Per-user form: settings come from the user's configuration block, and the store is a copy of
     * the session node.
     */
    public GroupPolicyAttribute(UsernameCommand commandSession) {
        session = commandSession;
        policyContainer = commandSession.getContext();
        store = commandSession.copySession();
        registerAttributeFields();
        registerAttributeNames();
    }

    /**
     * Group-policy form: settings come from the handler's config, and the store is a new policy
     * node from the handler.
     */
    public GroupPolicyAttribute(GroupPolicyHandler regHandler) {
        registry = regHandler;
        policyContainer = regHandler.getSession();
        store = registry.newPolicy();
        registerAttributeFields();
        registerAttributeNames();
    }

    /**
     * registers this handler for every attribute keyword
     */
    public void registerAttributeNames() {
        String names[] = {
                "group-lock",
                "security-group-tag",
                "ipv6-vpn-filter",
                "vpn-access-hours",
                "vpn-filter",
                "vpn-tunnel-protocol",
                "password-storage",
                "vpn-simultaneous-logins",
                "vpn-idle-timeout",
                "vpn-session-timeout",
                "periodic-authentication",
                "webvpn"
        };

        // Each name is registered with whichever owner the constructor set; registration happens
        // only for owners that are non-null.
        for (int i = 0; i < names.length; i++) {
            if (session != null) {
                session.addSetting(names[i], this);
            }
            if (registry != null) {
                registry.registerHandler(names[i], this);
            }
        }
    }

    /**
     * Adds a sub-command to the store node, which becomes active once webvpn hands that node to
     * the command stack.
     */
    public void putValue(String command, CommandCallback value) {
        store.registerHandler(command, value);
    }

    /**
     * Returns the store's current value cast to WebVpnPolicy; after a webvpn command that value is
     * the tunnel config set in execute.
     */
    public WebVpnPolicy currentStore() {
        return (WebVpnPolicy) store.getValue();
    }

    @Override
    public Object execute(CommandArgs cmdargs) {
        GroupPolicyAttributes storage;
        Object attribute = null;

        // A session takes priority over a registry.
        if (session != null) {
            storage = session.getConfigBlock().getTunnelGroupPolicy(); // the user's own group-policy attributes
        } else if (registry != null) {
            storage = registry.getConfig().getGeneralAttributes();
        } else {
            throw new IllegalAccessError("wrong mode for client access policy attributes");
        }

        // Slots 0 and 2 are read up front for every mode; each case uses only the slots its
        // grammar fills.
        String argument = cmdargs.getString(ARG_VALUE);
        int intArgument = cmdargs.getInt(ARG_ALERT_INTERVAL);

        // Sub-choice codes written into slot 7: 1 for none, 2 for alert-interval with a value, 3
        // for alert-interval none. Modes without such words leave this slot to the grammar's
        // default.
        int freeNone = cmdargs.getInt(SLOT_SEVEN);

        switch (cmdargs.getInt(ARG_ONE)) {
            case MODE_GROUP_LOCK:
                storage.getGroupLock().setString(argument);
                break;
            case MODE_IPV6_FILTER:
                storage.getIpv6VpnFilter().setString(argument);
                break;
            case MODE_ACCESS_HOURS:
                storage.getAccessHours().setString(argument);
                break;
            case MODE_VPN_FILTER:
                storage.getVpnFilter().setString(argument);
                break;
            case MODE_TUNNEL_PROTOCOL:
                // The captured text is split on single spaces and lowercased, and the set keeps
                // first-seen order without duplicates. For example, "IKEv2 ssl-client ikev2" gives
                // [ikev2, ssl-client].
                Set tunnels = new LinkedHashSet();
                String text = cmdargs.getString(MODE_VPN_FILTER);
                String options[] = text.split(" ");

                for (int i = 0; i < options.length; i++) {
                    tunnels.add(options[i].toLowerCase());
                }
                storage.getTunnelProtocols().setSet(tunnels);
                break;
            case MODE_PASSWORD_STORAGE:
                // Only the value 1, written by enable, turns password storage on; disable writes
                // 0.
                boolean flag = (intArgument == 1);
                storage.getPasswordStorage().setBoolean(flag);
                break;
            case MODE_SIMULTANEOUS:
                storage.getSimultaneousLogins().setInt(intArgument);
                break;
            // Example: "vpn-idle-timeout alert-interval 30" leaves slot 1 at 7, slot 7 at 2 and
            // slot 8 at 30, so only the idle alert interval becomes 30. A bare number goes through
            // the final branch as the timeout itself.
            case MODE_IDLE:
                if (freeNone == 1) {
                    storage.getIdleTimeout().setNone();
                } else if (freeNone == 2) {
                    storage.getIdleAlertInterval().setInt(cmdargs.getInt(SLOT_EIGHT));
                } else if (freeNone == 3) {
                    storage.getIdleAlertInterval().setNone();
                } else {
                    storage.getIdleTimeout().setInt(intArgument);
                }
                break;
            case MODE_SESSION:
                if (freeNone == 1) {
                    storage.getSessionTimeout().setNone();
                } else if (freeNone == 2) {
                    storage.getSessionAlertInterval().setInt(cmdargs.getInt(SLOT_EIGHT));
                } else if (freeNone == 3) {
                    storage.getSessionAlertInterval().setNone();
                } else {
                    storage.getSessionTimeout().setInt(intArgument);
                }
                break;
            // Puts the tunnel config into the store node and restores that node on the command
            // stack. Sub-commands registered through putValue then work on this config.
            case MODE_TUNNEL_CONFIG:
                store.setValue(storage.getTunnelConfig());
                policyContainer.restore(store);
                break;
            // Slot 7 value 1 clears the tag, and 0 stores the number from slot 2. Any other code
            // changes nothing, and the same holds for the certificate period below.
            case MODE_SGT:
                if (freeNone == 1) {
                    storage.getSecurityGroupTag().setNone();
                } else if (freeNone == 0) {
                    storage.getSecurityGroupTag().setInt(intArgument);
                }
                break;
            case MODE_CERT:
                if (freeNone == 1) {
                    storage.getCertAuthPeriod().setNone();
                } else if (freeNone == 0) {
                    storage.getCertAuthPeriod().setInt(intArgument);
                }
                break;
        }
        // No case assigns attribute, so execute returns null.
        return attribute;
    }

    public void registerAttributeFields() {
        // The session timeout's upper bound comes from GroupPolicyAttributes, while the idle
        // timeout and both alert intervals use the fixed bound 35791394.
        int sessionMaxValue = GroupPolicyAttributes.maxSessionTimeout;

        init(root);

        // Keywords are registered from webvpn up to group-lock. Each keyword's third argument
        // names the keyword added just before it, so the calls form one chain ending at
        // group-lock.
        addLiteralRange(webvpnKeyword, root, -1, ARG_ONE, MODE_TUNNEL_CONFIG,
                "webvpn", "webvpn mode");

        // Session alert-interval none writes 3 into slot 7.
        addLiteralRange(sessionAlertNone, root, root, MODE_IDLE, ARG_ALERT_NONE,
                "none", "vpn-session-timeout alert-interval none");

        // The session alert value goes into slot 8 with bounds 1 and 35791394.
        addRange(sessionAlertValue, root, sessionAlertNone, MODE_SESSION, ARG_ONE, 35791394,
                "session alert-interval");

        // The alert-interval word writes 2 into slot 7 before its value is read.
        addLiteralRange(sessionAlertInterval, sessionAlertValue, root, MODE_IDLE, ARG_ALERT_INTERVAL,
                "alert-interval", "vpn-session-timeout alert-interval");

        // Session timeout none writes 1 into slot 7.
        addLiteralRange(sessionTimeoutNone, root, sessionAlertInterval, MODE_IDLE, ARG_ONE,
                "none", "vpn-session-timeout none");

        // A plain session timeout value goes into slot 2 with bounds 1 and the maximum taken
        // above.
        addRange(sessionTimeoutValue, root, sessionTimeoutNone, ARG_ALERT_INTERVAL, ARG_ONE, sessionMaxValue,
                "session timeout");

        addLiteralRange(sessionTimeoutKeyword, sessionTimeoutValue, webvpnKeyword, ARG_ONE, MODE_SESSION,
                "vpn-session-timeout", "vpn-session-timeout keyword");

        // The idle-timeout nodes mirror the session-timeout nodes with the same slot codes, so
        // execute can read both through one slot layout.
        addLiteralRange(idleAlertNone, root, root, MODE_IDLE, ARG_ALERT_NONE,
                "none", "vpn-idle-timeout alert-interval none");

        addRange(idleAlertValue, root, idleAlertNone, MODE_SESSION, ARG_ONE, 35791394,
                "idle alert-interval");

        addLiteralRange(idleAlertInterval, idleAlertValue, root, MODE_IDLE, ARG_ALERT_INTERVAL,
                "alert-interval", "vpn-idle-timeout alert-interval");

        addLiteralRange(idleTimeoutNone, root, idleAlertInterval, MODE_IDLE, ARG_ONE,
                "none", "vpn-idle-timeout none");

        addRange(idleTimeoutValue, root, idleTimeoutNone, ARG_ALERT_INTERVAL, ARG_ONE, 35791394,
                "idle timeout");

        addLiteralRange(idleTimeoutKeyword, idleTimeoutValue, sessionTimeoutKeyword, ARG_ONE, MODE_IDLE,
                "vpn-idle-timeout", "vpn-idle-timeout keyword");

        // The simultaneous logins count goes into slot 2 with bounds 0 and Integer.MAX_VALUE.
        addRange(simultaneousLoginsCount, root, root, ARG_ALERT_INTERVAL, MODE_GROUP_LOCK, Integer.MAX_VALUE,
                "simultaneous logins");

        addLiteralRange(simultaneousLoginsKeyword, simultaneousLoginsCount, idleTimeoutKeyword, ARG_ONE, MODE_SIMULTANEOUS,
                "vpn-simultaneous-logins", "vpn-simultaneous-logins keyword");

        // Disable writes 0 and enable writes 1 into slot 2, the value the password-storage case
        // tests.
        addLiteralRange(passwordStorageDisable, root, root, ARG_ALERT_INTERVAL, MODE_GROUP_LOCK,
                "disable", "disable");

        addLiteralRange(passwordStorageEnable, root, passwordStorageDisable, ARG_ALERT_INTERVAL, ARG_ONE,
                "enable", "enable");

        addLiteralRange(passwordStorageKeyword, passwordStorageEnable, simultaneousLoginsKeyword, ARG_ONE, MODE_PASSWORD_STORAGE,
                "password-storage", "password-storage keyword");

        addOptional(tunnelProtocolOptions, root, ARG_ONE, MODE_TUNNEL_PROTOCOL);

        // The tunnel protocol list is captured as one string of up to 500 characters into slot 3
        // and split later in execute.
        addCapture(tunnelProtocolKeyword, tunnelProtocolOptions, passwordStorageKeyword, "vpn-tunnel-protocol", MODE_VPN_FILTER,
                500, "vpn-tunnel-protocol");

        // The filter name goes into slot 0. The filter case stores slot 0 as it stands and does
        // not consult slot 7.
        addNot(vpnFilterArg, root, -1, MODE_GROUP_LOCK, "vpn-filter value <acl-name>");

        addLiteralRange(vpnFilterNone, root, -1, MODE_IDLE, ARG_ONE,
                "none", "vpn-filter none");

        addLiteral(vpnFilterValue, vpnFilterArg, vpnFilterNone, "value", "vpn-filter value");

        addLiteralRange(vpnFilterKeyword, vpnFilterValue, tunnelProtocolKeyword, ARG_ONE, MODE_VPN_FILTER,
                "vpn-filter", "vpn-filter keyword");

        addNot(accessHoursArg, root, -1, MODE_GROUP_LOCK, "vpn-access-hours value <time-range-name>");

        addLiteralRange(accessHoursNone, root, -1, MODE_IDLE, ARG_ONE,
                "none", "vpn-access-hours none");

        addLiteral(accessHoursValue, accessHoursArg, accessHoursNone, "value", "vpn-access-hours value");

        addLiteralRange(accessHoursKeyword, accessHoursValue, vpnFilterKeyword, ARG_ONE, MODE_ACCESS_HOURS,
                "vpn-access-hours", "vpn-access-hours keyword");

        addNot(ipv6VpnFilterArg, root, -1, MODE_GROUP_LOCK, "ipv6-vpn-filter value <ipv6-acl-name>");

        addLiteralRange(ipv6VpnFilterNone, root, -1, MODE_IDLE, ARG_ONE,
                "none", "vpn-filter none");

        addLiteral(ipv6VpnFilterValue, ipv6VpnFilterArg, ipv6VpnFilterNone, "value", "ipv6-vpn-filter value");

        // The ipv6-vpn-filter mode is written as ARG_ONE, whose value 1 equals MODE_IPV6_FILTER.
        addLiteralRange(ipv6VpnFilterKeyword, ipv6VpnFilterValue, accessHoursKeyword, ARG_ONE, ARG_ONE,
                "ipv6-vpn-filter", "ipv6-vpn-filter keyword");

        // The security group tag value goes into slot 2 with bounds 2 and 65519.
        addRange(sgtArg, root, -1, ARG_ALERT_INTERVAL, ARG_ALERT_INTERVAL, 65519, "sgt value <sgt>");

        addLiteralRange(sgtNone, root, -1, MODE_IDLE, ARG_ONE,
                "none", "sgt none");

        addLiteral(sgtValue, sgtArg, sgtNone, "value", "sgt value");

        addLiteralRange(securityGroupTagKeyword, sgtValue, ipv6VpnFilterKeyword, ARG_ONE, MODE_SGT,
                "security-group-tag", "sgt keyword");

        // The certificate period goes into slot 2 with bounds 1 and 168.
        addRange(periodicAuthCertArg, root, -1, ARG_ALERT_INTERVAL, ARG_ONE, 168,
                "periodic-authentication certificate <time-range-name>");

        addLiteralRange(periodicAuthCertNone, root, periodicAuthCertArg, MODE_IDLE, ARG_ONE,
                "none", "periodic-authentication certificate none");

        addLiteral(periodicAuthCertValue, periodicAuthCertNone, -1,
                "certificate", "periodic-authentication certificate");

        addLiteralRange(periodicAuthKeyword, periodicAuthCertValue, securityGroupTagKeyword, ARG_ONE, MODE_CERT,
                "periodic-authentication", "periodic-authentication keyword");

        // The group-lock value is captured into slot 0, up to 512 characters.
        addCapture(groupLockValue, root, -1, "value", 0, 512, "");

        addLiteralRange(groupLockNone, root, groupLockValue, MODE_IDLE, ARG_ONE,
                "none", "specify no group-lock for the user");

        addLiteralRange(groupLockKeyword, groupLockNone, periodicAuthKeyword, ARG_ONE, MODE_GROUP_LOCK,
                "group-lock", "group-lock keyword");
    }

}
