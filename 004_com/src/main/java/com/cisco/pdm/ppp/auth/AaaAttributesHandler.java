/*
 * Parses and applies the general-attributes commands of a tunnel group: server groups, address
 * pools, DHCP servers, strip flags, DN attributes and password management. The constructor builds
 * a keyword tree with the CommandTree node methods, then registers the twelve top-level keywords
 * on the parent's general-attributes node. The node definitions give each keyword an operation
 * value in slot 1 and each argument a numbered slot. execute reads those slots and writes into the
 * TunnelGroup2 that the parent last loaded. It returns null on success or an error message, and a
 * malformed dn-attributes argument throws instead.
 */
package com.cisco.pdm.ppp.auth;

import com.cisco.pdm.cli2.CommandTree;
import com.cisco.pdm.cli2.TokenReader;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.tunnelgroup.AddressPool;
import com.cisco.pdm.pdmdata.tunnelgroup.AuthServerGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup2;

import java.util.StringTokenizer;

public class AaaAttributesHandler extends CommandTree
{
    /**
     * Owner of the general-attributes node; through getGeneral it supplies the TunnelGroup2 being
     * edited.
     */
    private TunnelGroupHandler parent;

    // Non Node specific types
    private static final int OP_AUTHN_FLAG    = 1;
    private static final int OP_AUTHN_GROUP   = 2;
    private static final int OP_AUTHZ_GROUP_PAIR = 3;
    private static final int OP_ACCT_GROUP    = 4;
    private static final int OP_DEFAULT_POLICY = 5;
    private static final int OP_PASSWORD_FLAG = 6;
    private static final int OP_STRIP_REALM   = 7;
    private static final int OP_DHCP          = 8;
    private static final int OP_FALLBACK      = 9;
    private static final int OP_AUTHZ_DN      = 10;
    private static final int OP_PASSWORD_MGMT = 11;
    private static final int OP_OVERRIDE_FLAG = 12;
    private static final int OP_AUTHZ_REQUIRED = 13;
    /**
     * The KIND_ names are used as slot indexes and values, not as categories: KIND_NONE and
     * KIND_ONE are both 1, and KIND_ZERO, KIND_DEFAULT and KIND_NULL are all 0, so
     * getInt(KIND_NONE) reads slot 1.
     */
    private static final int KIND_NONE        = 1;
    private static final int KIND_ZERO        = 0;
    private static final int KIND_DEFAULT     = 0;
    private static final int KIND_ONE         = 1;
    private static final int KIND_TWO         = 2;
    private static final int KIND_THREE       = 3;
    private static final int KIND_NULL        = 0;

    // Node Ids
    private static int idCounter = 0;
    /**
     * Node ids come from a static counter in declaration order, from DEFAULT_GROUP_POLICY at 0 up
     * to ROOT at 28; static initialisers run top to bottom, so inserting a line renumbers every id
     * after it.
     */
    private static final int DEFAULT_GROUP_POLICY = idCounter++;
    private static final int GROUP_POLICY_NAME = idCounter++;
    private static final int ACCOUNTING_GROUP = idCounter++;
    private static final int ACCOUNTING_GROUP_NAME = idCounter++;
    private static final int AUTHZ_GROUP = idCounter++;
    private static final int AUTHZ_GROUP_NAME = idCounter++;
    private static final int AUTHN_GROUP = idCounter++;
    private static final int AUTHN_GROUP_NAME = idCounter++;
    private static final int FALLBACK_GROUP = idCounter++;
    private static final int OPEN_PAREN_NODE = idCounter++;
    private static final int INTERFACE_NAME = idCounter++;
    private static final int CLOSE_PAREN_NODE = idCounter++;
    private static final int STRIP_REALM = idCounter++;
    private static final int STRIP_GROUP = idCounter++;
    private static final int DHCP_SERVER = idCounter++;
    private static final int ADDRESS_POOL = idCounter++;
    private static final int POOL_OPEN = idCounter++;
    private static final int POOL_INTERFACE = idCounter++;
    private static final int POOL_CLOSE = idCounter++;
    private static final int HOSTNAME = idCounter++;
    private static final int POOL = idCounter++;
    private static final int AUTHZ_REQUIRED = idCounter++;
    private static final int AUTHZ_DN_ATTRS = idCounter++;
    private static final int AUTHZ_DN_ROOT = idCounter++;
    private static final int PASSWORD_MANAGEMENT = idCounter++;
    private static final int PASSWORD_EXPIRE = idCounter++;
    private static final int SERVER_TIMEOUT = idCounter++;
    private static final int OVERRIDE_DISABLE = idCounter++;
    private static final int ROOT = idCounter++;

    /**
     * Builds the command tree and then registers this handler on the parent for each keyword, so
     * parent must be non-null.
     */
    public AaaAttributesHandler(TunnelGroupHandler parent)
    {
        this.parent = parent;
        defineCommands();
        registerCommands();
    }

    private void registerCommands()
    {
        String []names = {
            "address-pool",
            "authentication-server-group",
            "authorization-server-group",
            "authorization-dn-attributes",
            "authorization-required",
            "accounting-server-group",
            "default-group-policy",
            "dhcp-server",
            "strip-group",
            "strip-realm",
            "password-management",
            "override-account-disable"
        };
        // Every keyword maps to this one handler; execute tells them apart by the operation value
        // in slot 1, not by the keyword text.
        for (int idx = 0; idx < names.length; idx++)
            parent.registerGeneral(names[idx], this);
    }

/*-----------------------------------------------------------------*\
                           Overrides
\*-----------------------------------------------------------------*/

    public Object execute(TokenReader args)
    {
        // The group comes from the parent's general node, so a general-attributes command must
        // have selected a group first. Slot 0 carries the main name argument and slot 1, read as
        // text, carries the optional interface name.
        TunnelGroup2 group = parent.getGeneral();
        String name = args.getString(KIND_ZERO);
        String group2 = args.getString(KIND_NONE);
        // Case labels equal the values the keyword nodes pass in defineCommands: 1
        // authorization-required, 2 authorization-server-group, 3 authentication-server-group,
        // OP_ACCT_GROUP accounting, OP_DEFAULT_POLICY default-group-policy, 6 strip-realm, 7
        // strip-group, OP_DHCP address-pool, OP_FALLBACK dhcp-server, OP_AUTHZ_DN dn attributes,
        // OP_PASSWORD_MGMT password-management, 13 override-account-disable.
        switch (args.getInt(KIND_NONE))
        {
            case 1:
                // The flag is true only when slot 0 holds exactly 1; 0 or any other value clears
                // it. The strip, password and override flags below use the same test.
                group.setAuthorizationRequired(KIND_ONE==args.getInt(KIND_ZERO));
                break;
            case 2:
                // A rejected name leaves the group unchanged, and the message goes back to the
                // caller.
                if (!group.isKnownServerGroup(name))
                    return "invalid aaa-server-group";
                group.setAuthorizationServerGroup(name);
                break;
            case 3:
                // Example: authentication-server-group (outside) g1 g2 gives name g1 from slot 0,
                // interface outside from slot 1 and fallback g2 from slot 2. The primary may be
                // the literal none, which skips its check, but the fallback must always be a known
                // server group.
                String fallbackGroup = args.getString(KIND_TWO);
                if ((!"none".equals(name))
                     &&(!group.isKnownServerGroup(name)))
                    return "invalid aaa-server-group";
                if (!group.isKnownServerGroup(fallbackGroup))
                    return "invalid aaa-server-group";
                // Per-interface server settings live in the local user container, keyed by
                // interface name; without an interface the lookup key is the empty string.
                TypedCollection authServerGroups = group.getLocalUserContainer();
                AuthServerGroup usernameGroup
                    = (AuthServerGroup)authServerGroups.get((group2 == null) ? "":group2);
                // When the lookup finds no entry, one is built from group2 and added to the
                // container before setServer writes both group names into it.
                if (usernameGroup == null)
                {
                    usernameGroup = new AuthServerGroup(group2);
                    authServerGroups.add(usernameGroup);
                }
                usernameGroup.setServer(name, fallbackGroup);
                break;
            case OP_ACCT_GROUP:
                // Accounting names are tested with isRemoteServerGroup, not the isKnownServerGroup
                // test used for the other server groups.
                if (!group.isRemoteServerGroup(name))
                    return "invalid accouting-server-group";
                group.setAccountingServerGroup(name);
                break;
            case OP_DEFAULT_POLICY:
                // The policy name is stored without any lookup, so an unknown name is accepted.
                group.setDefaultGroupPolicy(name);
                break;
            case 6:
                group.setStripRealm(KIND_ONE == args.getInt(KIND_ZERO));
                break;
            case 7:
                group.setStripGroup(KIND_ONE == args.getInt(KIND_ZERO));
                break;
            case OP_DHCP:
            {
                // address-pool: slot 3 holds the pool name from the POOL node and slot 1 the
                // optional interface; the name is added to that interface's AddressPool, which is
                // created and stored first when absent.
                String nodeName = args.getString(KIND_THREE);
                TypedCollection dhcpServerContainer =
                    group.getAddressPoolContainer();
                AddressPool dhcpServer =
                    (AddressPool)dhcpServerContainer.get(
                        (group2 == null) ? "":group2);
                if (null == dhcpServer)
                {
                    dhcpServer = new AddressPool(group2);
                    dhcpServerContainer.add(dhcpServer);
                }
                dhcpServer.addPoolName(nodeName);
                break;
            }
            case OP_FALLBACK:
                // dhcp-server: the hostname node fills slot 3, and that value is turned into text
                // with toString before addDhcpServer receives it.
                group.addDhcpServer(
                    ((args.getValue(KIND_THREE)).toString()));
                break;
            case OP_AUTHZ_DN:
                // An IllegalArgumentException from applyDnAttribute is not caught here and
                // propagates out of execute.
                applyDnAttribute(group, args.getString(KIND_ZERO));
                break;
            case OP_PASSWORD_MGMT:
                group.setPasswordManagement(KIND_ONE == args.getInt(KIND_ZERO));
                // Example: password-management password-expire-in-days 90 puts 12 in slot 2 and 90
                // in slot 3, so the expiry becomes 90 days; when slot 2 holds anything else the
                // stored expiry is left as it was.
                if (12 == args.getInt(KIND_TWO))
                    group.setPasswordExpireDays(args.getInt(KIND_THREE));
                break;
            case 13:
                group.setOverrideAccountDisable(KIND_ONE == args.getInt(KIND_ZERO));
                break;
            // Any other operation value, including 0, is reported as unsupported without touching
            // the group.
            default:
                return "unsupported command";
        }
        // A null result signals success.
        return null;
    }

    /**
     * Nodes are added leaves first: every id passed as a target was added by an earlier call, and
     * ROOT by initRootNode. Each keyword node names the keyword added before it as its third
     * argument, chaining the top-level keywords from DEFAULT_GROUP_POLICY back through
     * AUTHZ_REQUIRED to AUTHZ_DN_ATTRS, whose third argument is ROOT.
     */
    private void defineCommands()
    {
        initRootNode(ROOT);
        // The skip node writes OP_AUTHZ_DN into slot 1 so that the dn-attributes text reaches its
        // case; the string node added next stores that text in slot 0, with 500 as its bound.
        addSkipNode(AUTHZ_DN_ROOT, ROOT,
                    KIND_ONE, OP_AUTHZ_DN);
        addStringRangeNode(AUTHZ_DN_ATTRS, AUTHZ_DN_ROOT,
                           ROOT, "authorization-dn-attributes",
                           KIND_NULL, 500, "dn used as username");
        addRangeHelpNode(AUTHZ_REQUIRED, ROOT,
                         AUTHZ_DN_ATTRS, KIND_ONE,
                         1, "authorization-required",
                         "authorization required before connect");
        // The authentication-server-group branch is built from its last argument back: fallback
        // name in slot 2, group name in slot 0, the closing bracket, the interface name in slot 1,
        // then the opening bracket.
        addElseNode(FALLBACK_GROUP, ROOT,
                    ROOT, KIND_TWO,
                    "Fallback AAA server group name");
        addElseNode(AUTHN_GROUP_NAME, FALLBACK_GROUP, -1,
                    KIND_ZERO, "AAA server group name");
        addHelpNode(CLOSE_PAREN_NODE, AUTHN_GROUP_NAME, -1,
                    ")", ") of interface name");
        addElseNode(INTERFACE_NAME, CLOSE_PAREN_NODE,
                    -1, KIND_ONE,
                    "interface name");
        addHelpNode(OPEN_PAREN_NODE, INTERFACE_NAME,
                    AUTHN_GROUP_NAME, "(",
                    "( of interface name");
        addRangeHelpNode(AUTHN_GROUP, OPEN_PAREN_NODE,
                         AUTHZ_REQUIRED, KIND_ONE,
                         3, "authentication-server-group",
                         "AAA server group for authentication");
        // address-pool uses the same bracketed-interface pattern, with the pool name stored in
        // slot 3.
        addElseNode(POOL, ROOT,
                    -1, KIND_THREE,
                    "pool");
        addHelpNode(POOL_CLOSE, POOL, -1,
                    ")", ") of interface name");
        addElseNode(POOL_INTERFACE, POOL_CLOSE,
                    -1, KIND_ONE,
                    "interface name");
        addHelpNode(POOL_OPEN, POOL_INTERFACE,
                    POOL, "(",
                    "( of interface name");
        addRangeHelpNode(ADDRESS_POOL, POOL_OPEN,
                         AUTHN_GROUP, KIND_ONE,
                         OP_DHCP, "address-pool",
                         "address pool for client");
        // dhcp-server takes a single hostname value in slot 3.
        addLongNode(HOSTNAME, ROOT,
                    -1, KIND_THREE,
                    "hostname");
        addRangeHelpNode(DHCP_SERVER, HOSTNAME,
                         ADDRESS_POOL, KIND_ONE,
                         OP_FALLBACK, "dhcp-server",
                         "dhcp server for client");
        // The expiry days node accepts 0 to 180 and stores the value in slot 3 for the
        // password-management case.
        addRangeNode(SERVER_TIMEOUT, ROOT,
                            ROOT, KIND_THREE, 0, 180,
                            "");
        // password-expire-in-days puts 12 in slot 2, the value execute tests before it reads the
        // days.
        addRangeHelpNode(PASSWORD_EXPIRE, SERVER_TIMEOUT,
                         ROOT, KIND_TWO,
                         12, "password-expire-in-days",
                         "password management");
        addRangeHelpNode(PASSWORD_MANAGEMENT, PASSWORD_EXPIRE,
                         DHCP_SERVER, KIND_ONE,
                         OP_PASSWORD_MGMT, "password-management",
                         "password management");
        addRangeHelpNode(OVERRIDE_DISABLE, ROOT,
                         PASSWORD_MANAGEMENT, KIND_ONE,
                         13, "override-account-disable",
                         "override");
        addRangeHelpNode(STRIP_GROUP, ROOT,
                         OVERRIDE_DISABLE, KIND_ONE,
                         7, "strip-group",
                         "strip group policy name from authentication information");
        addRangeHelpNode(STRIP_REALM, ROOT,
                         STRIP_GROUP, KIND_ONE,
                         6, "strip-realm",
                         "strip realm from authentication information");
        addElseNode(AUTHZ_GROUP_NAME, ROOT,
                    -1, KIND_ZERO, "AAA server group name");
        addRangeHelpNode(AUTHZ_GROUP, AUTHZ_GROUP_NAME,
                         STRIP_REALM, KIND_ONE,
                         2, "authorization-server-group",
                         "AAA server group for authorization");
        addElseNode(ACCOUNTING_GROUP_NAME, ROOT,
                    -1, KIND_ZERO, "AAA server group name");
        addRangeHelpNode(ACCOUNTING_GROUP, ACCOUNTING_GROUP_NAME,
                         AUTHZ_GROUP, KIND_ONE,
                         OP_ACCT_GROUP, "accounting-server-group",
                         "AAA server group for accounting");
        addElseNode(GROUP_POLICY_NAME, ROOT,
                    -1, KIND_ZERO, "group policy name");
        addRangeHelpNode(DEFAULT_GROUP_POLICY, GROUP_POLICY_NAME,
                         ACCOUNTING_GROUP, KIND_ONE,
                         OP_DEFAULT_POLICY, "default-group-policy",
                         "default group-policy for user comming through the tunnel");
    }

    /**
     * Splits the dn-attributes text on whitespace. Two tokens set the primary and secondary types;
     * for example "CN OU" gives CN then OU. One token is either use-entire-name or a primary type
     * with the secondary cleared. Zero tokens, or three or more, print the text to standard error
     * and throw IllegalArgumentException.
     */
    private static void applyDnAttribute(TunnelGroup2 group, String name)
    {
        StringTokenizer st = new StringTokenizer(name);
        if (st.countTokens() == 2)
        {
            group.setAuthorizationDnType(st.nextToken());
            group.setAuthorizationDnSecondaryType(st.nextToken());
        }
        else if (st.countTokens() == 1)
        {
            String name1 = st.nextToken();
            // The keyword match is case-sensitive, so any other spelling is stored as a DN type.
            if (name1.equals("use-entire-name"))
                group.useEntireName();
            else
            {
                group.setAuthorizationDnType(name1);
                // Clearing the secondary stops a value set by an earlier two-token command from
                // surviving.
                group.setAuthorizationDnSecondaryType(null);
            }
        }
        else
        {
            System.err.println("Unrecognized authorization-dn-attr argument: " + name);
            throw new IllegalArgumentException();
        }
    }
}
