/*
 * Parses user-identity configuration lines and applies them to the UserIdentityConfig of the
 * firewall passed in the command arguments. defineKeywords builds one keyword graph in which each
 * branch writes a branch number from 1 to 17 into int slot 1, its numbers into further int slots
 * and its names into string slots 0 to 2. execute switches on that branch number and returns null
 * on success. It returns a message string when a referenced AAA server group or domain is missing
 * or a value fails validation. The constructor builds the graph before registering with the
 * CommandStack.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.acl.UserGroup2;
import com.cisco.pdm.pdmdata.acl.UserIdentityConfig;
import com.cisco.pdm.pdmdata.acl.UserIdentityDomain;

import java.util.regex.Matcher;

public final class UserIdentityCommand extends StateMachine {
    private static int tokenCounter = 0;
    private static final int userIdentityToken = tokenCounter++;
    private static final int actionToken = tokenCounter++;
    private static final int adAgentDownToken = tokenCounter++;
    private static final int disableRuleToken = tokenCounter++;
    private static final int domainControllerDownToken = tokenCounter++;
    private static final int domainNameToken = tokenCounter++;
    private static final int disableRuleAdAgentToken = tokenCounter++;
    private static final int macAddressMismatchToken = tokenCounter++;
    private static final int removeUserIpAdAgentToken = tokenCounter++;
    private static final int netbiosResponseFailToken = tokenCounter++;
    private static final int removeUserIpToken = tokenCounter++;
    private static final int adAgentToken = tokenCounter++;
    private static final int adAgentAaaServerToken = tokenCounter++;
    private static final int adAgentServerGroupTagToken = tokenCounter++;
    private static final int activeUserDatabaseToken = tokenCounter++;
    private static final int onDemandToken = tokenCounter++;
    private static final int fullDownloadToken = tokenCounter++;
    private static final int helloTimerToken = tokenCounter++;
    private static final int eventTimestampCheckToken = tokenCounter++;
    private static final int helloSecondsToken = tokenCounter++;
    private static final int keepaliveIntervalToken = tokenCounter++;
    private static final int retryTimesToken = tokenCounter++;
    private static final int retryNumberToken = tokenCounter++;
    private static final int defaultDomainToken = tokenCounter++;
    private static final int defaultDomainNameToken = tokenCounter++;
    private static final int domainToken = tokenCounter++;
    private static final int domainNameArgToken = tokenCounter++;
    private static final int aaaServerKeywordToken = tokenCounter++;
    private static final int aaaServerGroupTagToken = tokenCounter++;
    private static final int enableUserIdentityToken = tokenCounter++;
    private static final int inactiveUserTimerToken = tokenCounter++;
    private static final int inactiveMinutesToken = tokenCounter++;
    private static final int inactiveUserRootToken = tokenCounter++;
    private static final int pollMinutesValueToken = tokenCounter++;
    private static final int pollMinutesToken = tokenCounter++;
    private static final int pollImportUserGroupTimerToken = tokenCounter++;
    private static final int hoursToken = tokenCounter++;
    private static final int pollIntervalToken = tokenCounter++;
    private static final int logoutProbeToken = tokenCounter++;
    private static final int netbiosToken = tokenCounter++;
    private static final int localSystemToken = tokenCounter++;
    private static final int probeTimeToken = tokenCounter++;
    private static final int probeMinutesToken = tokenCounter++;
    private static final int probeMinutesValueToken = tokenCounter++;
    private static final int retryIntervalToken = tokenCounter++;
    private static final int retrySecondsToken = tokenCounter++;
    private static final int retrySecondsValueToken = tokenCounter++;
    private static final int retryCountToken = tokenCounter++;
    private static final int retriesToken = tokenCounter++;
    private static final int userNotNeededToken = tokenCounter++;
    private static final int matchAnyToken = tokenCounter++;
    private static final int exactMatchToken = tokenCounter++;
    private static final int userNotFoundToken = tokenCounter++;
    private static final int enableUserNotFoundToken = tokenCounter++;
    private static final int monitorToken = tokenCounter++;
    private static final int userGroupToken = tokenCounter++;
    private static final int objectGroupUserToken = tokenCounter++;
    private static final int emptyArgToken = tokenCounter++;
    private static final int userOrGroupNameToken = tokenCounter++;
    private static final int rootToken = tokenCounter;
    private static final int ACTION_VALUE_DEFAULT = 1;
    private static final int PROBE_VALUE_2 = 2;
    private static final int PROBE_VALUE_3 = 3;
    private static final int VALUE_4 = 4;
    private static final int VALUE_5 = 5;
    private static final int VALUE_6 = 6;
    private static final int VALUE_7 = 7;
    private static final int VALUE_8 = 8;
    private static final int VALUE_9 = 9;
    private static final int VALUE_10 = 10;
    private static final int VALUE_11 = 11;
    private static final int VALUE_12 = 12;
    private static final int VALUE_13 = 13;
    private static final int VALUE_14 = 14;
    private static final int VALUE_15 = 15;
    private static final int VALUE_16 = 16;
    private static final int VALUE_17 = 17;
    private static final int OPTION_ONE = 1;
    private static final int OPTION_TWO = 2;
    private static final int OPTION_TWO_A = 2;
    private static final int OPTION_THREE = 3;
    private static final int OPTION_TWO_B = 2;
    private static final int OPTION_TWO_C = 2;
    private static final int OPTION_TWO_D = 2;
    private static final int OPTION_THREE_A = 3;
    private static final int OPTION_FOUR = 4;
    private static final int OPTION_FIVE = 5;
    private static final int OPTION_ZERO = 0;
    private static final int OPTION_ONE_A = 1;
    private static final int OPTION_TWO_E = 2;
    private static final int OPTION_ONE_B = 1;
    private static final int OPTION_TWO_F = 2;
    private static final int OPTION_THREE_B = 3;

    public UserIdentityCommand(CommandStack commandstack) {
        defineKeywords();
        commandstack.register("user-identity", this);
    }

    @Override
    public Object execute(CommandArgs commandargs) throws ConfigException {
        Firewall firewallconfig = commandargs.getConfig();
        UserIdentityConfig useridentityconfig = firewallconfig.getObjectStore();
        // A value outside 1 to 17 matches no case, so the method returns null with nothing
        // changed.
        switch (commandargs.getInt(1)) {
        case 1:
            // Cases 1, 3, 4, 7, 11 and 15 store isFlag() directly in a boolean setting, so the
            // stored setting follows whatever that call returns.
            useridentityconfig.setAdAgentDisableUser(commandargs.isFlag());
            break;

        case 2:
            // The domain in string slot 1 must already be in the domain map, where case 10 adds
            // domains. For a domain defined by this command, its domain line therefore has to be
            // parsed first; otherwise the message is returned and nothing changes.
            UserIdentityDomain useridentitydomain = useridentityconfig.getDomainMap().getByKey(commandargs.getString(1));
            if (useridentitydomain == null) {
                return "Domain name doesn't exist";
            }
            useridentitydomain.setDisableOnDown(commandargs.isFlag());
            break;

        case 3:
            useridentityconfig.setRemoveOnMacMismatch(commandargs.isFlag());
            break;

        case 4:
            useridentityconfig.setRemoveOnNetbiosFail(commandargs.isFlag());
            break;

        case 5:
            // The tag in string slot 0 is looked up by name among the firewall's AAA server
            // groups, so the group has to exist before this line is applied.
            AaaServerGroup aaaservergroup = firewallconfig.getExtraSettings().getAaaServerGroups().findByName(commandargs.getString(0));
            if (aaaservergroup == null) {
                return "AAA server group tag doesn't exist";
            } else {
                useridentityconfig.setAaaServer(aaaservergroup);
                break;
            }

        case 6:
            // on-demand and full-download write their own token numbers, 15 and 16, into slot 2.
            // Full download is therefore enabled only when slot 2 equals fullDownloadToken (16),
            // and on-demand yields false.
            useridentityconfig.setAdFullDownload(commandargs.getInt(2) == fullDownloadToken);
            break;

        case 7:
            useridentityconfig.setEventTimestampCheck(commandargs.isFlag());
            break;

        case 8:
            // Slot 2 holds the hello interval, 10 to 65535 seconds, and slot 3 the retry count, 1
            // to 65535.
            useridentityconfig.setHelloTimerSeconds(commandargs.getInt(2));
            useridentityconfig.setHelloRetryTimes(commandargs.getInt(3));
            break;

        case 9:
            // The default domain name is stored without being looked up in the domain map, unlike
            // case 2.
            useridentityconfig.setDefaultDomain(commandargs.getString(1));
            break;

        case 10:
            AaaServerGroup aaaservergroup1 = firewallconfig.getExtraSettings().getAaaServerGroups().findByName(commandargs.getString(0));
            if (aaaservergroup1 == null) {
                return "AAA server group tag doesn't exist";
            }
            // Adds the domain from string slot 1 with the group found above, which is what lets
            // case 2 find that domain later.
            useridentityconfig.getDomainMap().addObject(commandargs.getString(1), aaaservergroup1);
            break;

        case 11:
            useridentityconfig.setUserIdentityEnabled(commandargs.isFlag());
            break;

        case 12:
            // The minutes in slot 2 (1 to 65535) are stored only when isFlag() is true; otherwise
            // only the enabled state is updated and the stored minutes are left as they were.
            useridentityconfig.setInactiveTimerEnabled(commandargs.isFlag());
            if (commandargs.isFlag()) {
                useridentityconfig.setInactiveTimerMinutes(commandargs.getInt(2));
            }
            break;

        case 13:
            useridentityconfig.setPollImportHours(commandargs.getInt(2));
            break;

        case 14:
            useridentityconfig.setLogoutProbeEnabled(commandargs.isFlag());
            if (commandargs.isFlag()) {
                // Slot 5 holds probe-time minutes, slot 3 retry-interval seconds, slot 4 the retry
                // count (1 to 256) and slot 2 the match option.
                useridentityconfig.setLogoutProbeTime(commandargs.getInt(5));
                useridentityconfig.setLogoutRetryInterval(commandargs.getInt(3));
                useridentityconfig.setLogoutRetryCount(commandargs.getInt(4));
                int probeAction = commandargs.getInt(2);
                UserIdentityConfig.MatchMode matchmode;
                // For a probe action other than 1, 2 or 3, the message is returned after the
                // enabled state, probe time and retry settings above have already been applied.
                switch (probeAction) {
                case 1:
                    matchmode = UserIdentityConfig.MatchMode.EXACT_MATCH;
                    break;

                case 2:
                    matchmode = UserIdentityConfig.MatchMode.MATCH_ANY;
                    break;

                case 3:
                    matchmode = UserIdentityConfig.MatchMode.NOT_NEEDED;
                    break;

                default:
                    return "Invalid probe action: " + probeAction;
                }
                useridentityconfig.setLogoutMatchMode(matchmode);
            }
            break;

        case 15:
            useridentityconfig.setUserNotFound(commandargs.isFlag());
            break;

        case 16:
            // Double quotes are stripped before the text is matched against
            // UserGroup2.IDENTITY_PATTERN. On a match, capture group 2 is stored as the key and
            // group 1 as the value in the AD agent names.
            String s = commandargs.getString(2).replace("\"", "");
            Matcher matcher = UserGroup2.IDENTITY_PATTERN.matcher(s);
            if (!matcher.matches()) {
                return "Invalid user identity monitor user group " + s;
            }
            useridentityconfig.getAdAgentNames().addKeyValue(matcher.group(2), matcher.group(1));
            break;

        case 17:
            // object-group-user names are added as given, with no pattern check and no quote
            // stripping.
            useridentityconfig.getAdAgentNames().addName(commandargs.getString(2));
            break;
        }
        return null;
    }

    public void defineKeywords() {
        // Nodes are declared from the end of the command back to its leading keyword.
        resetToEmpty(rootToken);
        // Both monitor branches read their argument into string slot 2: user-group through
        // emptyArgToken, object-group-user through userOrGroupNameToken.
        addNot(userOrGroupNameToken, rootToken, -1, 2, "user-identity user or group name");
        addLookahead(emptyArgToken, rootToken, -1, 2, "", 0, "user-identity user or group name");
        addLiteralRange(objectGroupUserToken, userOrGroupNameToken, -1, 1, 17, "object-group-user", "Config monitor object-group-user");
        addLiteralRange(userGroupToken, emptyArgToken, objectGroupUserToken, 1, 16, "user-group", "Config monitor user-group");
        // monitor is the last top-level choice, since it has no alternative, and it must be
        // followed by user-group (branch 16) or object-group-user (branch 17).
        addLiteral(monitorToken, userGroupToken, -1, "monitor", "Config user-idenitity monitor");
        addLiteral(enableUserNotFoundToken, rootToken, -1, "enable", "Enable user-not-found statistics");
        // user-not-found (branch 15) must be followed by its own enable node, which has no
        // alternative.
        addLiteralRange(userNotFoundToken, enableUserNotFoundToken, monitorToken, 1, 15, "user-not-found", "Config user-not-found statistics tracking");
        // poll-import-user-group-timer (branch 13) needs the hours keyword and then a value from 1
        // to 65535 in slot 2.
        addRange(pollIntervalToken, rootToken, -1, 2, 1, 0xffff, "Poll interval in hours");
        addLiteral(hoursToken, pollIntervalToken, -1, "hours", "Specify hours keyword");
        addLiteralRange(pollImportUserGroupTimerToken, hoursToken, userNotFoundToken, 1, 13, "poll-import-user-group-timer", "Specify import-user group update interval");
        // The three match options end the logout-probe chain and write exact-match 1, match-any 2
        // or user-not-needed 3 into slot 2, which case 14 maps to a MatchMode.
        addLiteralRange(userNotNeededToken, rootToken, -1, 2, 3, "user-not-needed", "User names from probed nodes will not be checked");
        addLiteralRange(matchAnyToken, rootToken, userNotNeededToken, 2, 2, "match-any", "The probed node must have at least one user name that matches");
        addLiteralRange(exactMatchToken, rootToken, matchAnyToken, 2, 1, "exact-match", "The probed node must have only one user name and that name must match");
        // retry-count accepts only 1 to 256, a narrower range than the other numbers in this
        // command.
        addRange(retriesToken, exactMatchToken, -1, 4, 1, 256, "Retries");
        addLiteral(retryCountToken, retriesToken, -1, "retry-count", "Specify number of times to retry logout probe");
        addRange(retrySecondsValueToken, retryCountToken, -1, 3, 1, 0xffff, "Seconds");
        addLiteral(retrySecondsToken, retrySecondsValueToken, -1, "seconds", "Specify the number of seconds between retry probes");
        addLiteral(retryIntervalToken, retrySecondsToken, -1, "retry-interval", "Specify time interval between retry probes");
        addRange(probeMinutesValueToken, retryIntervalToken, -1, 5, 1, 0xffff, "Minutes");
        addLiteral(probeMinutesToken, probeMinutesValueToken, -1, "minutes", "Specify the number of minutes before a user's IP addresses are probed");
        addLiteral(probeTimeToken, probeMinutesToken, -1, "probe-time", "Specify the number of minutes before a user's IP addresses are probed");
        addLiteral(localSystemToken, probeTimeToken, -1, "local-system", "Specify that firewall should do probing");
        addLiteral(netbiosToken, localSystemToken, -1, "netbios", "Specify NetBIOS");
        // No node in the logout-probe chain has an alternative, so every keyword and number from
        // netbios through retry-count is required, in this order: netbios local-system probe-time
        // minutes N retry-interval seconds N retry-count N.
        addLiteralRange(logoutProbeToken, netbiosToken, pollImportUserGroupTimerToken, 1, 14, "logout-probe", "Initiate NetBIOS logout probing");
        addRange(pollMinutesToken, rootToken, -1, 2, 1, 0xffff, "Minutes");
        addLiteral(pollMinutesValueToken, pollMinutesToken, -1, "minutes", "Specify minutes");
        addRepeat(inactiveUserRootToken, rootToken, -1, 0, 0);
        addEmpty(inactiveMinutesToken, inactiveUserRootToken, pollMinutesValueToken);
        // inactive-user-timer (branch 12) leads to an empty node whose alternative is the literal
        // minutes followed by a number from 1 to 65535 in int slot 2.
        addLiteralRange(inactiveUserTimerToken, inactiveMinutesToken, logoutProbeToken, 1, 12, "inactive-user-timer", "Specify inactive timer for user");
        // This enable node is a top-level choice (branch 11) that goes straight to the end; it is
        // separate from the enable node under user-not-found.
        addLiteralRange(enableUserIdentityToken, rootToken, inactiveUserTimerToken, 1, 11, "enable", "Keywoard to enable/disable user-identity");
        addNot(aaaServerGroupTagToken, rootToken, -1, 0, "Enter a AAA server group tag");
        addLiteral(aaaServerKeywordToken, aaaServerGroupTagToken, -1, "aaa-server", "The keyword of aaa server group tag");
        // domain and default-domain read their names into string slot 1 through
        // addStrictIdentifier, while AAA server tags are read into string slot 0 through addNot.
        addStrictIdentifier(domainNameArgToken, aaaServerKeywordToken, -1, 1, "Domain name");
        addLiteralRange(domainToken, domainNameArgToken, enableUserIdentityToken, 1, 10, "domain", "Keyword to specify a domain");
        addStrictIdentifier(defaultDomainNameToken, rootToken, -1, 1, "Enter user identity default domain name");
        addLiteralRange(defaultDomainToken, defaultDomainNameToken, domainToken, 1, 9, "default-domain", "Specify user identity default domain name");
        addLiteralRange(eventTimestampCheckToken, rootToken, -1, 1, 7, "event-timestamp-check", "event-timestamp-check");
        addRange(retryNumberToken, rootToken, -1, 3, 1, 0xffff, "Number of retries");
        addLiteral(retryTimesToken, retryNumberToken, -1, "retry-times", "Number of retires before mark AD-Agent as down");
        // The keepalive range starts at 10, so hello-timer accepts only 10 to 65535 seconds, while
        // the other timers here start at 1.
        addRange(keepaliveIntervalToken, retryTimesToken, -1, 2, 10, 0xffff, "Keepalive hello interval in seconds");
        addLiteral(helloSecondsToken, keepaliveIntervalToken, -1, "seconds", "Seconds keyword");
        addLiteralRange(helloTimerToken, helloSecondsToken, eventTimestampCheckToken, 1, 8, "hello-timer", "Configuring AD-Agent keepalive timer");
        addLiteralRange(fullDownloadToken, rootToken, -1, 2, fullDownloadToken, "full-download", "Download entire IP-user database");
        addLiteralRange(onDemandToken, rootToken, fullDownloadToken, 2, onDemandToken, "on-demand", "Download IP-user data when an IP is not in user-identity database");
        addLiteralRange(activeUserDatabaseToken, onDemandToken, helloTimerToken, 1, 6, "active-user-database", "Configuring active-user-database download options");
        addNot(adAgentServerGroupTagToken, rootToken, -1, 0, "Server group tag for AD-agent");
        addLiteralRange(adAgentAaaServerToken, adAgentServerGroupTagToken, activeUserDatabaseToken, 1, 5, "aaa-server", "Specify the AAA server group for ad-agent");
        // ad-agent stores nothing itself. Its sub-choices, tried in this order, set the branch:
        // aaa-server (5), active-user-database (6), hello-timer (8) and event-timestamp-check (7).
        addLiteral(adAgentToken, adAgentAaaServerToken, defaultDomainToken, "ad-agent", "Configuring AD-Agent");
        addLiteral(removeUserIpToken, rootToken, -1, "remove-user-ip", "Remove the user-ip mapping");
        addLiteralRange(netbiosResponseFailToken, removeUserIpToken, -1, 1, 4, "netbios-response-fail", "Specify action when a NetBIOS probe does not receive a response");
        addLiteral(removeUserIpAdAgentToken, rootToken, -1, "remove-user-ip", "Remove the user-ip mapping");
        addLiteralRange(macAddressMismatchToken, removeUserIpAdAgentToken, netbiosResponseFailToken, 1, 3, "mac-address-mismatch", "Specify the action when there is MAC address mismatch");
        addLiteral(disableRuleAdAgentToken, rootToken, -1, "disable-user-identity-rule", "Disable user-identity rules");
        addStrictIdentifier(domainNameToken, disableRuleAdAgentToken, -1, 1, "Domain name");
        addLiteralRange(domainControllerDownToken, domainNameToken, macAddressMismatchToken, 1, 2, "domain-controller-down", "Specify the action when domain controller is down");
        addLiteral(disableRuleToken, rootToken, -1, "disable-user-identity-rule", "Disable user-identity rules");
        // Under action the choices are ad-agent-down (1), domain-controller-down (2, which also
        // reads a domain name into string slot 1), mac-address-mismatch (3) and
        // netbios-response-fail (4), each followed by its own required keyword node.
        addLiteralRange(adAgentDownToken, disableRuleToken, domainControllerDownToken, 1, 1, "ad-agent-down", "Specify the action when AD-Agent is down");
        // Top-level keywords after user-identity are tried in this order: action, ad-agent,
        // default-domain, domain, enable, inactive-user-timer, logout-probe,
        // poll-import-user-group-timer, user-not-found, monitor.
        addLiteral(actionToken, adAgentDownToken, adAgentToken, "action", "Specifies actions for identity-based exception");
        addLiteral(userIdentityToken, actionToken, -1, "user-identity", "Configure user-identity firewall");
    }

}
