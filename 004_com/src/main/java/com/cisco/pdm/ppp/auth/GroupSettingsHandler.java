/*
 * Handles the webvpn-attributes commands of a tunnel group: authentication methods, DNS group,
 * group aliases and URLs, NBNS servers, the hic-fail group policy and the customization name. The
 * constructor builds a keyword tree and registers seven keywords on the parent's webvpn node.
 * execute reads the operation value from slot 1 and the arguments from other numbered slots. It
 * then updates the WebvpnAttributes the parent last loaded and returns null on success or an error
 * string.
 */
package com.cisco.pdm.ppp.auth;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.collection.BoundedSet;
import com.cisco.pdm.pdmdata.tunnelgroup.NbnsServer;
import com.cisco.pdm.pdmdata.tunnelgroup.WebvpnAttributes;

import java.util.StringTokenizer;

public class GroupSettingsHandler extends CommandTree
{
    /**
     * Source of the WebvpnAttributes being edited, through getWebvpn.
     */
    private TunnelGroupHandler parent;

    // Kind Types
    private static final int KIND_LIST      = 1;
    /**
     * The KIND_ constants serve both as case labels and as slot numbers: execute switches on
     * values 1 to 7, and KIND_LEVEL and KIND_COUNT are passed in defineCommands as slots 8 and 9.
     */
    private static final int KIND_SINGLE    = 2;
    private static final int KIND_ENUM      = 3;
    private static final int KIND_FLAG      = 4;
    private static final int KIND_TEXT      = 5;
    private static final int KIND_NUMBER    = 6;
    private static final int KIND_BOOLEAN   = 7;
    private static final int KIND_NONE      = 0;
    private static final int KIND_REMOVE    = 1;
    private static final int KIND_ADD       = 2;
    private static final int KIND_CLEAR     = 3;
    private static final int KIND_MERGE     = 4;
    private static final int KIND_RESET     = 5;
    private static final int KIND_IP        = 1;
    private static final int KIND_HOST      = 2;
    private static final int KIND_PORT      = 3;
    private static final int KIND_ALIAS     = 4;
    private static final int KIND_URL       = 5;
    private static final int KIND_MODE      = 6;
    private static final int KIND_STATE     = 7;
    private static final int KIND_LEVEL     = 8;
    private static final int KIND_COUNT     = 9;

    // Default Values
    private static final int KIND_DEFAULT   = 1;

    // Node Ids
    private static int idCounter = 0;
    /**
     * Ids 0 to 19 come from the static counter in declaration order; ROOT reads the counter
     * without incrementing it, so it takes 20, which no other node uses.
     */
    private static final int AUTHENTICATION = idCounter++;
    private static final int AUTHENTICATION_ROOT = idCounter++;
    private static final int GROUP_ALIAS = idCounter++;
    private static final int GROUP_ALIAS_VALUE = idCounter++;
    private static final int GROUP_ALIAS_STATUS = idCounter++;
    private static final int GROUP_URL = idCounter++;
    private static final int GROUP_URL_VALUE = idCounter++;
    private static final int GROUP_URL_STATUS = idCounter++;
    private static final int NBNS_SERVER = idCounter++;
    private static final int NBNS_SERVER_IP = idCounter++;
    private static final int MASTER = idCounter++;
    private static final int TIMEOUT = idCounter++;
    private static final int TIMEOUT_VALUE = idCounter++;
    private static final int RETRY = idCounter++;
    private static final int RETRY_VALUE = idCounter++;
    private static final int RETRY_GROUP = idCounter++;
    private static final int HIC_FAIL_GROUP_POLICY = idCounter++;
    private static final int HIC_FAIL_VALUE = idCounter++;
    private static final int CUSTOMIZATION = idCounter++;
    private static final int CUSTOMIZATION_OBJECT = idCounter++;
    private static final int ROOT = idCounter;

    /**
     * Builds the tree and then registers this handler on the parent's webvpn node for each
     * keyword, so parent must be non-null.
     */
    public GroupSettingsHandler(TunnelGroupHandler parent)
    {
        this.parent = parent;
        defineCommands();
        registerCommands();
    }

    private void registerCommands()
    {
        String []names = {
            "authentication",
            "dns-group",
            "group-alias",
            "group-url",
            "nbns-server",
            "hic-fail-group-policy",
            "customization"
        };
        for (int idx = 0; idx < names.length; idx++)
            parent.registerWebvpn(names[idx], this);
    }

/*-----------------------------------------------------------------*\
                           Overrides
\*-----------------------------------------------------------------*/

    public Object execute(TokenReader args) throws CommandException
    {
        // The attributes come from the parent, so a webvpn-attributes command must have selected a
        // tunnel group first.
        WebvpnAttributes webvpn = parent.getWebvpn();
        // Labels match the keyword node values: 1 authentication (through the skip node), 3
        // group-alias, 4 group-url, 5 nbns-server, 6 hic-fail-group-policy and 7 customization;
        // case 2 sets the DNS group from slot 2.
        switch (args.getInt(1))
        {
            case KIND_LIST:
            {
                // Slot 1 text holds the whole method list. The set is cleared before the
                // whitespace-separated tokens are added, so each command replaces the earlier
                // list, and an all-blank string leaves it empty.
                String spec = args.getString(1);
                StringTokenizer st = new StringTokenizer(spec);
                BoundedSet type = webvpn.getAuthentication();
                type.clear();
                while (st.hasMoreTokens())
                    type.add(st.nextToken());
                break;
            }
            case KIND_SINGLE:
            {
                webvpn.setDnsGroup(args.getString(2));
                break;
            }
            case 3:
            {
                // Slot 3 holds the alias and slot 4 its status, both filled by the group-alias
                // nodes.
                webvpn.getGroupAliases().put(args.getString(3), args.getString(4));
                break;
            }
            case 4:
            {
                // Slot 6 holds the URL and slot 7 its status.
                webvpn.getGroupUrls().put(args.getString(6), args.getString(7));
                break;
            }
            case 5:
            {
                // master is true for any nonzero value in slot 3, and the master keyword sets that
                // slot to 1.
                boolean master = args.getInt(3) != 0;
                // The retry interval defaults to 2 and is replaced only by a nonzero slot 5: slot
                // 5 = 0 gives 2, slot 5 = 4 gives 4. The timeout is taken from slot 4 as it is.
                int retryIntervalMins = 2;
                int timeoutSecs = args.getInt(4);
                if (args.getInt(5) != 0)
                    retryIntervalMins = args.getInt(5);
                NbnsServer nbnsServer = new NbnsServer(args.getValue(1),
                                                       master,
                                                       retryIntervalMins,
                                                       timeoutSecs);
                // Each command adds a new NbnsServer child; nothing here removes an earlier one
                // with the same address.
                webvpn.getGroupPolicies().addChild(nbnsServer);
                break;
            }
            case KIND_MODE:
            {
                // Slot 8 is filled by the hic-fail-group-policy value node.
                webvpn.setHicFailGroupPolicy(args.getString(8));
                break;
            }
            case KIND_STATE:
            {
                // Slot 9 holds the customization object name.
                webvpn.setCustomization(args.getString(9));
                break;
            }
            default:
            {
                // Other values, including 0, leave the attributes unchanged.
                return "unsupported command";
            }
        }
        return null;
    }

    private void defineCommands()
    {
        // Nodes are added leaves first, and each keyword names the one added before it as its
        // third argument, chaining authentication, group-alias, group-url, nbns-server,
        // hic-fail-group-policy and customization, which ends at ROOT.
        initRootNode(ROOT);
        addElseNode(CUSTOMIZATION_OBJECT, ROOT,
                    -1, KIND_COUNT,
                    "customization object name");
        addRangeHelpNode(CUSTOMIZATION, CUSTOMIZATION_OBJECT,
                         ROOT, 1,
                         KIND_STATE,
                         "customization",
                         "customization keyword");
        addElseNode(HIC_FAIL_VALUE, ROOT, -1,
                    KIND_LEVEL, "hic-fail-group-policy value");
        addRangeHelpNode(HIC_FAIL_GROUP_POLICY, HIC_FAIL_VALUE,
                         CUSTOMIZATION, 1,
                         KIND_MODE,
                         "hic-fail-group-policy", "");
        addSkipNode(RETRY_GROUP, ROOT,
                    4, 2);
        addRangeNode(RETRY_VALUE, ROOT,
                            -1, 4, 0, 10,
                            "retry value");
        addHelpNode(RETRY, RETRY_VALUE,
                    RETRY_GROUP, "retry",
                    "retry keyword");
        addRangeNode(TIMEOUT_VALUE, RETRY,
                            -1, 5, 1, 30,
                            "timeout value");
        addHelpNode(TIMEOUT, TIMEOUT_VALUE,
                    RETRY, "timeout",
                    "timeout keyword");
        addRangeHelpNode(MASTER, TIMEOUT,
                         TIMEOUT, 3,
                         1, "master",
                         "master keyword");
        // The nbns-server address goes into slot 1, which execute reads through getValue(1).
        addLongNode(NBNS_SERVER_IP, MASTER, TIMEOUT,
                    KIND_IP, "nbns-server ip");
        addRangeHelpNode(NBNS_SERVER, NBNS_SERVER_IP,
                         HIC_FAIL_GROUP_POLICY,
                         1,
                         5,
                         "nbns-server",
                         "keyword nbns-server");
        addElseNode(GROUP_URL_STATUS, ROOT, -1,
                    KIND_STATE, "group-url value status");
        addElseNode(GROUP_URL_VALUE, GROUP_URL_STATUS,
                    -1, 6, "group-url value");
        addRangeHelpNode(GROUP_URL, GROUP_URL_VALUE,
                         NBNS_SERVER, 1,
                         KIND_ALIAS, "group-url", "");
        addElseNode(GROUP_ALIAS_STATUS, ROOT, -1,
                    4, "group-alias value status");
        addDoNode(GROUP_ALIAS_VALUE,
                  GROUP_ALIAS_STATUS, -1,
                  3, "group-alias value");
        addRangeHelpNode(GROUP_ALIAS, GROUP_ALIAS_VALUE,
                         GROUP_URL, 1,
                         3, "group-alias", "");
        // The skip node sets slot 1 to 1, which selects the KIND_LIST case; the string node then
        // stores the method list in slot 1, with a bound of 255.
        addSkipNode(AUTHENTICATION_ROOT, ROOT,
                    KIND_LIST, 1);
        addStringRangeNode(AUTHENTICATION, AUTHENTICATION_ROOT,
                            GROUP_ALIAS,
                            "authentication",
                            1, 255,
                            "");
    }
}
