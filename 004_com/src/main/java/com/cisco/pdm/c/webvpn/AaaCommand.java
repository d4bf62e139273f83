/*
 * Turns one parsed AAA configuration line into a change on an AaaServer that a subclass supplies.
 * defineKeywords builds a keyword tree in which each top-level keyword stores an action code in
 * int slot 1 and puts its arguments in other int and string slots. execute reads slot 1, switches
 * on the code and calls the matching AaaServer setter. Subclasses decide three things: where the
 * keyword names are registered, which AaaServer is edited, and what an email-proxy line does to an
 * interface. A subclass constructor must call registerKeywordNames itself, after its own fields
 * are set.
 */
package com.cisco.pdm.c.webvpn;

import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.vpn.AaaServer;

public abstract class AaaCommand extends CommandTree
{
    /**
     * Action codes 1 to 14. Each top-level keyword node in defineKeywords stores one of them in
     * int slot 1, and execute switches on that slot; for example, port stores 2 and selects
     * ACTION_TWO.
     */
    public static final int ACTION_ONE = 1;

    public static final int ACTION_TWO = 2;

    public static final int ACTION_THREE = 3;

    public static final int ACTION_FOUR = 4;

    public static final int ACTION_FIVE = 5;

    public static final int ACTION_SIX = 6;

    public static final int ACTION_SEVEN = 7;

    public static final int ACTION_EIGHT = 8;

    public static final int ACTION_NINE = 9;

    public static final int ACTION_TEN = 10;

    public static final int ACTION_ELEVEN = 11;

    public static final int ACTION_TWELVE = 12;

    public static final int ACTION_THIRTEEN = 13;

    public static final int ACTION_FOURTEEN = 14;

    /**
     * Used both as token slot indices in execute and as the method codes tested in applyAuthFlag.
     */
    public static final int ARG_TYPE_ONE = 1;

    public static final int ARG_TYPE_TWO = 2;

    public static final int ARG_TYPE_THREE = 3;

    public static final int ARG_TYPE_FOUR = 4;

    /**
     * Word list shared by the four authentication-method nodes. A chosen word is kept as its
     * index, so aaa=1, certificate=2, piggyback=3 and mailhost=4 match the codes applyAuthFlag
     * tests, while index 0 is a placeholder no method maps to.
     */
    public static final String[] keywordNames = { "command_place_holder", "aaa", "certificate",
            "piggyback", "mailhost" };

    /**
     * Each static final id below takes the current counter and then increments it, in declaration
     * order, so serverKeyword gets 0 and enableRootKeyword gets 34.
     */
    static int nextKeywordId = 0;

    private static final int serverKeyword = nextKeywordId++;

    private static final int serverRootKeyword = nextKeywordId++;

    private static final int portKeyword = nextKeywordId++;

    private static final int portValueKeyword = nextKeywordId++;

    private static final int outstandingKeyword = nextKeywordId++;

    private static final int outstandingValueKeyword = nextKeywordId++;

    private static final int authenticationServerGroupKeyword = nextKeywordId++;

    private static final int authenticationServerGroupRoot = nextKeywordId++;

    private static final int authorizationServerGroupKeyword = nextKeywordId++;

    private static final int authorizationServerGroupRoot = nextKeywordId++;

    private static final int accountingServerGroupKeyword = nextKeywordId++;

    private static final int accountingServerGroupRoot = nextKeywordId++;

    private static final int defaultGroupPolicyKeyword = nextKeywordId++;

    private static final int defaultGroupPolicyRoot = nextKeywordId++;

    private static final int authenticationKeyword = nextKeywordId++;

    private static final int authMethodsThirdKeyword = nextKeywordId++;

    private static final int authMethodsSecondKeyword = nextKeywordId++;

    private static final int authMethodsFirstKeyword = nextKeywordId++;

    private static final int authMethodsRootKeyword = nextKeywordId++;

    private static final int nameSeparatorKeyword = nextKeywordId++;

    private static final int nameSeparatorRoot = nextKeywordId++;

    private static final int serverSeparatorKeyword = nextKeywordId++;

    private static final int serverSeparatorRoot = nextKeywordId++;

    private static final int authorizationRequiredKeyword = nextKeywordId++;

    private static final int aaaListKeywordFour = nextKeywordId++;

    private static final int aaaListKeywordOne = nextKeywordId++;

    private static final int aaaListKeywordTwo = nextKeywordId++;

    private static final int aaaListKeywordThree = nextKeywordId++;

    private static final int authorizationDnAttributesKeyword = nextKeywordId++;

    private static final int useEntireNameKeyword = nextKeywordId++;

    private static final int useEntireNameValue = nextKeywordId++;

    private static final int useEntireNameRoot = nextKeywordId++;

    private static final int dnAttributesListKeyword = nextKeywordId++;

    private static final int enableKeyword = nextKeywordId++;

    private static final int enableRootKeyword = nextKeywordId++;

    /**
     * Reads the counter without incrementing it, so the root gets 35, one past every keyword id.
     */
    private static final int rootKeyword = nextKeywordId;

    /**
     * Builds the keyword tree only. Registration is left to the subclass constructor because
     * registerKeyword may use subclass fields that are not yet assigned while this constructor
     * runs.
     */
    public AaaCommand()
    {
        defineKeywords();
    }

    /**
     * Registers the thirteen words that can start an AAA line, each through the abstract
     * registerKeyword, so this one object handles them all. Words that only follow another
     * keyword, such as use-entire-name or the method names, are not registered.
     */
    void registerKeywordNames()
    {
        //register each of our keywords
        String[] names = { "server", "port", "outstanding",
                "authentication-server-group", "authorization-server-group",
                "accounting-server-group", "default-group-policy",
                "authentication", "name-separator", "server-separator",
                "authorization-required", "authorization-dn-attributes",
                "enable" };

        for (int i = 0; i < names.length; i++)
        {
            registerKeyword(names[i]);
        }
    }

    abstract void registerKeyword(String keyword);

    abstract AaaServer getAaaConfig();

    /**
     * Execute interface to process the arguments per instance
     */
    public Object execute(TokenReader tokens)
    {
        // Int slot 1 holds the action code set by whichever top-level keyword matched.
        int action = tokens.getInt(ARG_TYPE_ONE);

        AaaServer aaaServer = getAaaConfig();

        // A code outside 1 to 14 matches no case, so nothing changes and null is returned.
        switch (action)
        {
            case ACTION_ONE:
            {
                aaaServer.setServerName(tokens.getString(0));
                break;
            }
            case ACTION_TWO:
            {
                aaaServer.setPort(tokens.getInt(ARG_TYPE_TWO));
                break;
            }
            case ACTION_THREE:
            {
                // When int slot 0 equals 1, the count from slot 2 (bounded by the tree to 1–1000)
                // is stored. Any other slot 0 value only turns outstanding off.
                if (tokens.getInt(0) == 1)
                    aaaServer.setOutstanding(tokens.getInt(ARG_TYPE_TWO));
                else
                    aaaServer.setOutstandingEnabled(false);
                break;
            }
            case ACTION_FOUR:
            {
                aaaServer.setAuthenticationGroup(tokens.getString(0));
                break;
            }
            case ACTION_FIVE:
            {
                aaaServer.setAuthorizationGroup(tokens.getString(0));
                break;
            }
            case ACTION_SIX:
            {
                aaaServer.setAccountingGroup(tokens.getString(0));
                break;
            }
            case ACTION_SEVEN:
            {
                aaaServer.setDefaultGroupPolicy(tokens.getString(0));
                break;
            }
            case ACTION_EIGHT:
            {
                // When the stored port equals 988, the AAA flag is cleared first, so it ends up
                // true only if one of the listed methods is aaa.
                if (aaaServer.getPort() == 988)
                    aaaServer.setAaaEnabled(false);

                // Slots 2 to 5 hold up to four method indices in the order typed, and each is
                // applied on its own. For example, "authentication aaa certificate" sets the AAA
                // and certificate flags, and a slot holding 0 matches no branch.
                applyAuthFlag(tokens.getInt(ARG_TYPE_TWO), aaaServer);
                applyAuthFlag(tokens.getInt(ARG_TYPE_THREE), aaaServer);
                applyAuthFlag(tokens.getInt(ARG_TYPE_FOUR), aaaServer);
                applyAuthFlag(tokens.getInt(5), aaaServer);
                break;
            }
            case ACTION_NINE:
            {
                aaaServer.setNameSeparator(tokens.getString(0));
                break;

            }
            case ACTION_TEN:
            {
                aaaServer.setServerSeparator(tokens.getString(0));
                break;
            }
            case ACTION_ELEVEN:
            {
                aaaServer.setAuthorizationRequired(true);
                break;
            }

            case ACTION_TWELVE:
            {
                aaaServer.setUseEntireName(true, false);
                break;
            }
            case ACTION_THIRTEEN:
            {
                aaaServer.setAuthorizationAttr1(tokens.getString(0));
                // The second attribute is optional; a null string slot 1 is stored as an empty
                // string.
                aaaServer.setAuthorizationAttr2(tokens.getString(1) != null ? tokens.getString(1)
                        : "");
                break;
            }
            case ACTION_FOURTEEN:
            {
                String s = tokens.getString(0);
                Interface interface1 = tokens.getConfig().findInterfaceByName(s);
                if (interface1 != null)
                {
                    // The reset flag is true only when int slot 0 equals 1 (ARG_TYPE_ONE - 1 is
                    // index 0).
                    applyEmailProxy(interface1, tokens
                            .getInt(ARG_TYPE_ONE - 1) == 1);
                }
                else
                {
                    // The only non-null result is a message naming the missing interface, and
                    // nothing is changed in that case.
                    return s + " not found for email proxy.";
                }
                break;
            }
        }
        return null;
    }

    abstract void applyEmailProxy(Interface interface1, boolean resetFlag);

    /**
     * Maps one method code to its flag: 1 aaa, 2 certificate, 3 piggyback, 4 mailhost. Flags are
     * only ever set to true here, so a method left off the line keeps the value the AaaServer
     * already held. Any other code, including 0, does nothing.
     */
    private void applyAuthFlag(int val, AaaServer server)
    {
        //set authentication methods
        if (val == 1)
            server.setAaaEnabled(true);
        else if (val == 2)
            server.setCertificate(true);
        else if (val == ARG_TYPE_THREE)
            server.setPiggyback(true);
        else if (val == ARG_TYPE_FOUR)
            server.setMailhost(true);

    }

    /**
     * Method to define all child nodes to create our Command Tree
     *
     */
    public void defineKeywords()
    {
        // The top-level keyword nodes name each other in their third argument, forming one chain
        // of alternatives. It runs server, port, outstanding, the three server groups,
        // default-group-policy, authentication, name-separator, server-separator,
        // authorization-required, authorization-dn-attributes, and ends with enable and -1.
        initRootNode(rootKeyword);

        // "enable <interface>" keeps the name in string slot 0 and stores action 14, which execute
        // uses for the email-proxy lookup.
        addElseNode(enableRootKeyword, rootKeyword, -1, 0, "enable");
        //begin configuring the page with keywords
        addRangeHelpNode(enableKeyword, enableRootKeyword, -1, 1, 14,
                "enable", "enable");
        // After authorization-dn-attributes comes either use-entire-name (action 12) or one or two
        // attribute strings. Those strings land in string slots 0 and 1, then the skip node sets
        // action 13, which is what ACTION_THIRTEEN reads.
        addSkipNode(dnAttributesListKeyword, rootKeyword, 1, 13);
        addElseNode(useEntireNameRoot, dnAttributesListKeyword, dnAttributesListKeyword, 1, "");
        addElseNode(useEntireNameValue, useEntireNameRoot, -1, 0, "");
        addRangeHelpNode(useEntireNameKeyword, rootKeyword, useEntireNameValue, 1, 12, "use-entire-name", "");
        addHelpNode(authorizationDnAttributesKeyword, useEntireNameKeyword, enableKeyword,
                "authorization-dn-attributes", "");
        addRangeHelpNode(authorizationRequiredKeyword, rootKeyword,
                authorizationDnAttributesKeyword, 1, 11, "authorization-required", "authorization-required");
        addElseNode(serverSeparatorRoot, rootKeyword, -1, 0, "server-separator");
        addRangeHelpNode(serverSeparatorKeyword, serverSeparatorRoot,
                authorizationRequiredKeyword, 1, 10, "server-separator", "server-separator");
        addElseNode(nameSeparatorRoot, rootKeyword, -1, 0, "name-separator");
        addRangeHelpNode(nameSeparatorKeyword, nameSeparatorRoot, serverSeparatorKeyword, 1, 9,
                "name-separator", "name-separator");
        // The four array nodes chain from slot 2 up to slot 5, so methods typed after
        // authentication fill slots 2, 3, 4 and 5 in order. The later nodes also link to
        // rootKeyword so the list can stop after any method.
        addArrayNode(authMethodsRootKeyword, rootKeyword, rootKeyword, 5, keywordNames, "");
        addArrayNode(authMethodsFirstKeyword, authMethodsRootKeyword, rootKeyword, 4, keywordNames, "");
        addArrayNode(authMethodsSecondKeyword, authMethodsFirstKeyword, rootKeyword, 3, keywordNames, "");
        addArrayNode(authMethodsThirdKeyword, authMethodsSecondKeyword, -1, 2, keywordNames, "");
        addRangeHelpNode(authenticationKeyword, authMethodsThirdKeyword, nameSeparatorKeyword, 1, 8,
                "authentication", "authentication");
        addElseNode(defaultGroupPolicyRoot, rootKeyword, -1, 0, "default-group-policy");
        addRangeHelpNode(defaultGroupPolicyKeyword, defaultGroupPolicyRoot, authenticationKeyword, 1,
                7, "default-group-policy", "default-group-policy");
        addElseNode(accountingServerGroupRoot, rootKeyword, -1, 0, "accounting-server-group");
        addRangeHelpNode(accountingServerGroupKeyword, accountingServerGroupRoot,
                defaultGroupPolicyKeyword, 1, 6, "accounting-server-group", "accounting-server-group");
        addElseNode(authorizationServerGroupRoot, rootKeyword, -1, 0, "authorization-server-group");
        addRangeHelpNode(authorizationServerGroupKeyword, authorizationServerGroupRoot,
                accountingServerGroupKeyword, 1, 5, "authorization-server-group", "authorization-server-group");
        addElseNode(authenticationServerGroupRoot, rootKeyword, -1, 0,
                "authentication-server-group");
        addRangeHelpNode(authenticationServerGroupKeyword, authenticationServerGroupRoot,
                authorizationServerGroupKeyword, 1, 4, "authentication-server-group", "authentication-server-group");
        addRangeNode(outstandingValueKeyword, rootKeyword, rootKeyword, ARG_TYPE_TWO, 1, 1000,
                "outstanding");
        addRangeHelpNode(outstandingKeyword, outstandingValueKeyword,
                authenticationServerGroupKeyword, 1, 3, "outstanding", "outstanding");
        // Example: "port 8080" stores action 2 in slot 1 and 8080 in slot 2, so execute calls
        // setPort(8080). The range node bounds the value to 1–65535.
        addRangeNode(portValueKeyword, rootKeyword, -1, ARG_TYPE_TWO, 1, 65535, "port");
        addRangeHelpNode(portKeyword, portValueKeyword, outstandingKeyword, 1, ARG_TYPE_TWO, "port", "port");
        addElseNode(serverRootKeyword, rootKeyword, -1, 0, "server ip or name");
        addRangeHelpNode(serverKeyword, serverRootKeyword, portKeyword, 1, 1, "server", "server ip or name");

    }

}
