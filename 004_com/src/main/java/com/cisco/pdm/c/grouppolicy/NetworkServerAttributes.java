/*
 * Handles the dns-server, wins-server, default-domain and dhcp-network-scope commands in
 * group-policy attributes mode, writing each one into the IpServerSettings of the current policy.
 * One tree covers all four keywords and is registered under each name. execute tells them apart by
 * the selector in token 1, which runs from 0 to 3. A none keyword sets token 3 to 1, which clears
 * the chosen setting to null instead of storing a value.
 */
package com.cisco.pdm.c.grouppolicy;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.grouppolicy.IpServerSettings;

public class NetworkServerAttributes extends CommandTree {
    private GroupPolicyAttributes group;

    private static final int valueZero = 0x00;
    private static final int valueOne = 0x01;
    private static final int valueTwo = 0x02;
    private static final int valueThree = 0x03;
    private static final int valueOneAlt = 0x01;
    private static final int valueZeroAlt = 0x00;
    private static final int valueZeroAltB = 0x00;
    private static final int valueOneAltB = 0x01;
    private static final int valueTwoAlt = 0x02;
    private static final int valueThreeAlt = 0x03;

    /**
     * Ids run from 0 for dnsServerId to 16 in declaration order, and rootId takes 17.
     */
    private static int idCounter = 0;
    private static final int dnsServerId = idCounter++;
    private static final int dnsServerNoneId = idCounter++;
    private static final int dnsServerValueId = idCounter++;
    private static final int primaryDnsId = idCounter++;
    private static final int secondaryDnsId = idCounter++;
    private static final int winsServerId = idCounter++;
    private static final int winsServerNoneId = idCounter++;
    private static final int winsServerValueId = idCounter++;
    private static final int primaryWinsId = idCounter++;
    private static final int secondaryWinsId = idCounter++;
    private static final int defaultDomainId = idCounter++;
    private static final int domainValueId = idCounter++;
    private static final int domainNoneId = idCounter++;
    private static final int domainNameId = idCounter++;
    private static final int dhcpScopeId = idCounter++;
    private static final int dhcpScopeNoneId = idCounter++;
    private static final int dhcpScopeValueId = idCounter++;
    private static final int rootId = idCounter;

    public NetworkServerAttributes(GroupPolicyAttributes group) {
        this.group = group;
        defineAttributes();
        registerNames();
    }

    /**
     * The same handler instance is registered for four names, so any change to execute affects all
     * of them.
     */
    private void registerNames() {
        String[] names = new String[] {"dns-server", "wins-server", "default-domain",
                                       "dhcp-network-scope"};
        for (int i = 0; i < names.length; i++) {
            group.registerChild(names[i], this);
        }
    }

    public Object execute(TokenReader tokens) {
        IpServerSettings networkAttr = group.getPolicyRoot().getDnsAttributes();
        // Token 3 is 1 only when none was entered; all four commands share this flag.
        boolean noneFlag = tokens.getInt(3) == 1;

        switch (tokens.getInt(1)) {
        case valueZero: //dns-server
            if (noneFlag) {
                networkAttr.getDnsServer().setString(null);
            } else {
                // Server addresses are stored as one string: the text of value 1, then a space and
                // the text of value 2 when a secondary was given. With values that print as A and
                // B the result is "A B"; with no secondary it is just "A".
                networkAttr.getDnsServer().setString(tokens.getValue(1).toString()
                                               + (tokens.getValue(2) == null ? "" : " " + tokens.getValue(2).toString()));
            }
            break;
        case valueOne: //wins-server
            if (noneFlag) {
                networkAttr.getWinsServer().setString(null);
            } else {
                networkAttr.getWinsServer().setString(tokens.getValue(1).toString()
                                                + (tokens.getValue(2) == null ? "" : " " + tokens.getValue(2).toString()));
            }
            break;
        case valueTwo: //default-domain
            // The domain is the string in token 0, filled by the domain-name node.
            String domain = noneFlag ? null : tokens.getString(0);
            networkAttr.getDefaultDomain().setString(domain);
            break;
        case valueThree: //dhcp-network-scope
            // The scope is the long value in token 0, turned into text.
            String scope = noneFlag ? null : tokens.getValue(0).toString();
            networkAttr.getDhcpNetworkScope().setString(scope);
            break;
        // Unknown selectors change nothing.
        default:
            break;
        }

        return null;
    }

    /**
     * Each keyword node is added after the nodes it refers to, ending with dns-server. dns-server
     * names wins-server as its third argument, wins-server names default-domain and default-domain
     * names dhcp-network-scope. Their token 1 values of 0, 1, 2 and 3 match the cases in execute.
     */
    public void defineAttributes() {
        initRootNode(rootId);

        addLongNode(dhcpScopeValueId, rootId, -1, valueZeroAlt,
                    "value of the scope");
        addRangeHelpNode(dhcpScopeNoneId, rootId, dhcpScopeValueId, valueThreeAlt,
                         valueOneAlt, "none", "the attribute has no value");
        addRangeHelpNode(dhcpScopeId, dhcpScopeNoneId, -1, valueOneAlt, valueThreeAlt,
                         "dhcp-network-scope", "DHCP network scope");
        addRangeHelpNode(domainNoneId, rootId, -1, valueThreeAlt, valueOneAlt, "none",
                         "domain-name has no value");
        addElseNode(domainNameId, rootId, -1, valueZeroAlt, "domain name");
        addHelpNode(domainValueId, domainNameId, domainNoneId, "value",
                    "group-lock value");
        addRangeHelpNode(defaultDomainId, domainValueId, dhcpScopeId, valueOneAlt,
                         valueTwoAlt, "default-domain", "defalt domain name");
        addRangeHelpNode(winsServerNoneId, rootId, -1, valueThreeAlt, valueOneAlt,
                         "none", "wins-server has no value");
        // The primary and secondary addresses fill values 1 and 2, which execute joins into one
        // string.
        addLongNode(secondaryWinsId, rootId, rootId, valueTwoAlt,
                    "secondary wins-server");
        addLongNode(primaryWinsId, secondaryWinsId, -1, valueOneAlt,
                    "primary wins-server");
        addHelpNode(winsServerValueId, primaryWinsId, winsServerNoneId, "value", "wins-server value");
        addRangeHelpNode(winsServerId, winsServerValueId, defaultDomainId, valueOneAlt, valueOne, "wins-server", "NetBIOS name server");
        addRangeHelpNode(dnsServerNoneId, rootId, -1, valueThreeAlt, valueOneAlt, "none", "dns-server has no value");
        addLongNode(secondaryDnsId, rootId, rootId, valueTwoAlt, "secondary dns-server");
        addLongNode(primaryDnsId, secondaryDnsId, -1, valueOneAlt, "primary dns-server");
        addHelpNode(dnsServerValueId, primaryDnsId, dnsServerNoneId, "value", "dns-server value");
        addRangeHelpNode(dnsServerId, dnsServerValueId, winsServerId, valueOneAlt, valueZero, "dns-server", "domain name server");
    }
}
