/*
 * Handles the vpn-group-policy and vpn-framed-ip-address lines of username configuration, writing
 * to the UserAttributes that UsernameConfig currently holds. One handler is registered under both
 * keywords, and the keyword that matched is recorded in slot 1. Execute chooses the setter from
 * that value.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.UserAccount;

/**
 *  Implements the vpn-group-policy and vpn-framed-ip-address command for username configuration.
 */
public class VpnGroupPolicyCommand extends CommandTree {

    private UsernameConfig usernameConfig;

    private static int nextToken = 0;

    private static final int VPN_GROUP_POLICY_KEYWORD = nextToken++;

    private static final int GROUP_POLICY_NAME_ARG = nextToken++;

    private static final int VPN_FRAMED_IP_KEYWORD = nextToken++;

    private static final int IP_ADDRESS_ARG = nextToken++;

    private static final int NETMASK_ARG = nextToken++;

    private static final int VPN_POLICY_ROOT = nextToken;

    private static final int NO_ARGS = 0;

    private static final int ONE_ARG = 1;

    private static final int MIN_ARG_COUNT = 1;
    private static final int OPTIONAL_FLAG_NONE = 0;
    private static final int REQUIRED_FLAG = 1;
    private static final int OPTIONAL_FLAG_DEFAULT = 0;

    public VpnGroupPolicyCommand(UsernameConfig usernameConfig) {
        this.usernameConfig = usernameConfig;

        buildTree();
        registerKeywords();
    }

    /**
     * Both keywords map to this one instance, so execute tells them apart by slot 1 rather than by
     * keyword.
     */
    private void registerKeywords() {

        String keywords[] = {"vpn-group-policy", "vpn-framed-ip-address"};

        for (int i = 0; i < keywords.length; i++) {
            usernameConfig.putEntry(keywords[i], this);
        }
    }

    public Object execute(TokenReader input) {

        UserAccount.UserAttributes userAttribute = usernameConfig.getEntry();
        String policyName = input.getString(0);
        // The address and mask are read from value slots 0 and 1 and turned into text; a slot with
        // no value stays null rather than becoming text.
        String ipAddress = input.getValue(0) == null ? null : input.getValue(0).toString();
        String netMask = input.getValue(1) == null ? null : input.getValue(1).toString();
        // Pattern values come from buildTree: vpn-group-policy stores 0 in slot 1 and
        // vpn-framed-ip-address stores 1, so NO_ARGS selects the group policy and ONE_ARG the
        // framed address.
        int pattern = input.getInt(1);

        switch (pattern) {

            case NO_ARGS:
                userAttribute.setGroupPolicy(policyName);
                break;

            case ONE_ARG:
                // Address and mask are always set together, so a null mask replaces any earlier
                // mask.
                userAttribute.setFramedIpAddress(ipAddress);
                userAttribute.setFramedIpMask(netMask);
                break;

            default:
                break;
        }

        return null;
    }

    /**
     * Built leaf-first. The netmask goes into slot 1 and the address into slot 0, then comes the
     * framed-IP keyword, the policy name into slot 0, and the group-policy keyword naming the
     * framed-IP keyword as its third argument.
     */
    public void buildTree() {

        initRootNode(VPN_POLICY_ROOT);

        addIntNode(NETMASK_ARG,
                VPN_POLICY_ROOT,
                -1,
                REQUIRED_FLAG,
                "netmask");

        addLongNode(IP_ADDRESS_ARG,
                NETMASK_ARG,
                -1,
                OPTIONAL_FLAG_DEFAULT,
                "ip address");

        addRangeHelpNode(VPN_FRAMED_IP_KEYWORD,
                IP_ADDRESS_ARG,
                VPN_POLICY_ROOT,
                1,
                REQUIRED_FLAG,
                "vpn-framed-ip-address",
                "vpn-framed-ip-address keyword");

        addElseNode(GROUP_POLICY_NAME_ARG, VPN_POLICY_ROOT, VPN_POLICY_ROOT, OPTIONAL_FLAG_DEFAULT, "name of the group policy");

        addRangeHelpNode(VPN_GROUP_POLICY_KEYWORD,
                GROUP_POLICY_NAME_ARG,
                VPN_FRAMED_IP_KEYWORD,
                ONE_ARG,
                OPTIONAL_FLAG_DEFAULT,
                "vpn-group-policy",
                "vpn-group-policy keyword");
    }
}
