/*
 * Handles four server and scope attributes (dns-server, wins-server, default-domain and
 * dhcp-network-scope) with one grammar and one execute method. The constructor builds the grammar
 * and then registers the handler under all four names. Each keyword literal writes a selector into
 * slot 1, and none writes 1 into slot 3. The value goes into slot 0. execute switches on slot 1
 * and, for each attribute, stores either the slot 0 value or null when slot 3 marks none.
 */
package com.cisco.pdm.groupattr;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.grouppolicy.IpServerSettings;

/**
 * This class registers and handles the DNS, WINS, Default Domain
 * and DHCP Scope attributes
 */
public class ScopeAttribute extends StateMachine {

    private GroupPolicyHandler registry;
    /**
     * These values are both selector codes for slot 1 and slot numbers: execute reads the value
     * from slot DNS_SERVER_INDEX (0), the selector from slot WINS_SERVER_INDEX (1) and the none
     * flag from slot CLEAR_ARG_INDEX (3).
     */
    private static final int DNS_SERVER_INDEX = 0;
    private static final int WINS_SERVER_INDEX = 1;
    private static final int DEFAULT_DOMAIN_INDEX = 2;
    private static final int DHCP_SCOPE_INDEX = 3;

    private static final int CLEAR_SET = 1;
    private static final int DEFAULT_MODE = 0;
    private static final int DEFAULT_CLEAR = 0;
    private static final int DEFAULT_SELECTOR = 0;
    private static final int CLEAR_ARG_INDEX = 3;

    /**
     * Node ids run from 0 for dnsServerKeyword to 12 for scopeValue; root takes the count, 13.
     */
    private static int counter = 0;
    private static final int dnsServerKeyword = counter++;
    private static final int dnsServerNone = counter++;
    private static final int dnsServerValue = counter++;
    private static final int winsKeyword = counter++;
    private static final int winsNone = counter++;
    private static final int winsValue = counter++;
    private static final int defaultDomainKeyword = counter++;
    private static final int groupLockValue = counter++;
    private static final int domainNone = counter++;
    private static final int domainName = counter++;
    private static final int dhcpScopeKeyword = counter++;
    private static final int scopeNone = counter++;
    private static final int scopeValue = counter++;

    private static final int root = counter;

    public ScopeAttribute(GroupPolicyHandler registry) {
        this.registry = registry;
        registerScopeFields();
        registerServers();
    }

    private void registerServers() {
        String names[] = {"dns-server", "wins-server", "default-domain", "dhcp-network-scope"};

        for (int i = 0; i < names.length; i++) {
            registry.registerHandler(names[i], this);
        }
    }

    @Override
    public Object execute(CommandArgs cmdargs) {
        IpServerSettings scope = registry.getConfig().getDnsAttributes();
        // Any value in slot 3 other than 1 counts as not clearing, so clear is always 0 or 1.
        int clear = ((cmdargs.getInt(CLEAR_ARG_INDEX) == CLEAR_SET) ? 1 : 0);

        // The selector comes from the keyword: dns-server writes 0, wins-server 1, default-domain
        // 2 and dhcp-network-scope 3. An unknown selector falls through without changes.
        switch (cmdargs.getInt(WINS_SERVER_INDEX)) {
            case DNS_SERVER_INDEX:
                if (clear != 0) {
                    // Example: "dns-server none" leaves slot 1 at 0 and slot 3 at 1, so the DNS
                    // server string is set to null.
                    scope.getDnsServer().setString(null);
                } else {
                    scope.getDnsServer().setString(cmdargs.getString(DNS_SERVER_INDEX));
                }
                break;
            case WINS_SERVER_INDEX:
                if (clear != 0) {
                    scope.getWinsServer().setString(null);
                } else {
                    scope.getWinsServer().setString(cmdargs.getString(DNS_SERVER_INDEX));
                }
                break;
            case DEFAULT_DOMAIN_INDEX:
                String defDomain = (clear != 0 ? null : cmdargs.getString(DNS_SERVER_INDEX));
                scope.getDefaultDomain().setString(defDomain);
                break;
            case DHCP_SCOPE_INDEX:
                // The scope value is read as an object and rendered with toString, unlike the
                // other three values, which are read as strings.
                String intScope = (clear != 0 ? null : cmdargs.getObject(DNS_SERVER_INDEX).toString());
                scope.getDhcpNetworkScope().setString(intScope);
                break;
        }
        return null;

    }

    /**
     * Nodes are added from the last keyword back to dns-server. Each keyword's third argument
     * names the keyword added before it, chaining dns-server to wins-server, default-domain and
     * dhcp-network-scope.
     */
    public void registerScopeFields() {
        init(root);
        // The DHCP scope value goes into slot 0 through a letter node.
        addLetter(scopeValue, root, -1, DEFAULT_SELECTOR, "value of the scope");

        // The none word writes 1 into slot 3, the clear flag.
        addLiteralRange(scopeNone, root, scopeValue, CLEAR_ARG_INDEX, DEFAULT_CLEAR + 1,
                "none", "the attribute has no value");

        // The dhcp-network-scope keyword writes selector 3 into slot 1.
        addLiteralRange(dhcpScopeKeyword, scopeNone, -1, DEFAULT_CLEAR + 1,
                DHCP_SCOPE_INDEX, "dhcp-network-scope", "DHCP network scope");

        addLiteralRange(domainNone, root, -1, DHCP_SCOPE_INDEX, DEFAULT_CLEAR + 1,
                "none", "domain-name has no value");

        // The default domain name goes into slot 0.
        addNot(domainName, root, -1, DEFAULT_SELECTOR, "domain name");
        addLiteral(groupLockValue, domainName, domainNone, "value", "group-lock value");

        // The default-domain keyword writes DEFAULT_CLEAR + DEFAULT_DOMAIN_INDEX, which is 0 + 2 =
        // 2, into slot 1.
        addLiteralRange(defaultDomainKeyword, groupLockValue, dhcpScopeKeyword,
                DEFAULT_CLEAR + 1, DEFAULT_CLEAR + DEFAULT_DOMAIN_INDEX, "default-domain",
                "defalt domain name");

        addLiteralRange(winsNone, root, -1, DHCP_SCOPE_INDEX, DEFAULT_CLEAR + 1,
                "none", "wins-server has no value");

        // The WINS and DNS values are captured into slot 0, up to 500 characters each.
        addCapture(winsValue, root, winsNone, "value", DEFAULT_SELECTOR, 500, null);
        // The wins-server keyword writes selector 1 into slot 1.
        addLiteralRange(winsKeyword, winsValue, defaultDomainKeyword, DEFAULT_CLEAR + 1, DEFAULT_CLEAR + 1,
                "wins-server", "NetBIOS name server");

        addLiteralRange(dnsServerNone, root, -1, DHCP_SCOPE_INDEX, DEFAULT_CLEAR + 1,
                "none", "dns-server has no value");

        addCapture(dnsServerValue, root, dnsServerNone, "value", DEFAULT_SELECTOR, 500, null);
        // The dns-server keyword writes DEFAULT_CLEAR, which is 0, into slot 1, matching the
        // DNS_SERVER_INDEX case.
        addLiteralRange(dnsServerKeyword, dnsServerValue, winsKeyword, DEFAULT_CLEAR + 1, DEFAULT_CLEAR,
                "dns-server", "domain name server");

    }


}
