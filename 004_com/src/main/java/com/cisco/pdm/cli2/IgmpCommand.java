/*
 * Parses igmp lines given inside an interface and applies them to the IgmpInterface record found
 * under that interface's name. The constructor builds the tree and then registers the handler as
 * the igmp child of InterfaceCommand. On each call execute looks the record up by name and
 * switches on integer slot 1, where each keyword node's code matches one of the cases. Errors come
 * back as message strings and success as null, the same convention CommandRegistry.parse uses for
 * Syntax error.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.multicast.IgmpInterface;

/**
 * IgmpCommand
 *
 * <CODE>IgmpCommand</CODE> handles IGMP parsing from the CLI for the PIX
 *
 * <h3> IGMP Commands </h3>
 * <ul>
 * <li> igmp version (1 - 2)
 * <li> igmp forward interface {name}
 * <li> igmp query-interval (1 - 3600)
 * <li> igmp query-timeout (60 - 300)
 * <li> igmp query-max-response-time (1 - 12)
 * <li> igmp local-group {mcast-address}
 * <li> igmp join-group {mcast-address}
 * <li> igmp static-group {maddress}
 * <li> igmp access-group {name}
 * <li> igmp limit {amount} (1 - 500)
 * </ul>
 *
 */

public class IgmpCommand extends CommandTree {

    private InterfaceCommand registry;

    static int nextCode = 0;

    public static final int ID_IGMP = nextCode++;
    public static final int ID_VERSION = nextCode++;
    public static final int ID_VERSION_NUMBER = nextCode++;
    public static final int ID_FORWARD = nextCode++;
    public static final int ID_INTERFACE = nextCode++;
    public static final int ID_INTERFACE_NAME = nextCode++;
    public static final int ID_QUERY_INTERVAL = nextCode++;
    public static final int ID_QUERY_INTERVAL_VALUE = nextCode++;
    public static final int ID_QUERY_TIMEOUT = nextCode++;
    public static final int ID_QUERY_TIMEOUT_VALUE = nextCode++;
    public static final int ID_QUERY_MAX_RESPONSE_TIME = nextCode++;
    public static final int ID_QUERY_INTERVAL_RANGE = nextCode++;
    public static final int ID_JOIN_GROUP = nextCode++;
    public static final int ID_JOIN_GROUP_ADDRESS = nextCode++;
    public static final int ID_STATIC_GROUP = nextCode++;
    public static final int ID_STATIC_GROUP_ADDRESS = nextCode++;
    public static final int ID_ACCESS_GROUP = nextCode++;
    public static final int ID_ACL_ID = nextCode++;
    public static final int ID_LIMIT = nextCode++;
    public static final int ID_MAX_GROUPS = nextCode++;
    public static final int ID_IGMP_ROOT = nextCode++;

    static int baseCode = 0;

    /**
     * ARG_INDEX_1 to ARG_INDEX_10 are the codes 1 to 10 used as case labels in execute.
     */
    public static final int ARG_INDEX_1 = 1;
    public static final int ARG_INDEX_2 = 2;
    public static final int ARG_INDEX_3 = 3;
    public static final int ARG_INDEX_4 = 4;
    public static final int ARG_INDEX_5 = 5;
    public static final int ARG_INDEX_6 = 6;
    public static final int ARG_INDEX_7 = 7;
    public static final int ARG_INDEX_8 = 8;
    public static final int ARG_INDEX_9 = 9;
    public static final int ARG_INDEX_10 = 10;

    public IgmpCommand(InterfaceCommand registry) {
        this.registry = registry;
        defineCommands();
        registerKeyword();
    }

    private void registerKeyword() {
        registry.addChild("igmp", this);
    }

    public Object execute(TokenReader tk) throws CommandException {
        FirewallConfig config = tk.getConfig();
        // The name comes from the interface currently held by InterfaceCommand; a null name
        // returns an error message before any config is touched.
        String name = registry.getInterfaceConfig().getName();

        if (name != null) {

            // If no IGMP record exists for that name, execute returns an error message and changes
            // nothing.
            IgmpInterface igmp = config.getPoolConfig().getIgmpComponent().getFeature().getInterfaceByName(name);
            if (null == igmp) {
                return "Cannot find igmp object in parser.";
            }

            // argument 1 holds the value of the matched keyword
            switch (tk.getInt(1)) {

                // Code 1 sets the version from slot 2, which its range node bounds to 1 or 2.
                case ARG_INDEX_1:
                    // igmp version {1 | 2}
                    igmp.setVersion(tk.getInt(2));
                    break;

                case ARG_INDEX_2:
                    // igmp forward interface {if_name}
                    igmp.setForwardInterface(tk.getString(0));
                    break;

                // Codes 3, 4 and 5 read slots 3, 6 and 4, bounded to 1–3600, 60–300 and 1–12; for
                // example, igmp query-timeout 120 puts 120 in slot 6.
                case ARG_INDEX_3:
                    // igmp query-interval {1-3600}
                    igmp.setQueryInterval(tk.getInt(3));
                    break;

                case ARG_INDEX_4:
                    // igmp query-timeout {60-300}
                    igmp.setQueryTimeout(tk.getInt(6));
                    break;

                case ARG_INDEX_5:
                    // igmp query-max-response-time {1-12}
                    igmp.setMaxResponseTime(tk.getInt(4));
                    break;

                case ARG_INDEX_6:
                    // igmp local-group {address}
                    igmp.setSourceRange(tk.getString(1));
                    break;

                // Codes 7 and 8 take the group address from value slots 1 and 2 and store its text
                // form.
                case ARG_INDEX_7:
                    // igmp join-group {address}
                    igmp.addJoinGroup(tk.getValue(1).toString());
                    break;

                case ARG_INDEX_8:
                    // igmp static-group {address}
                    igmp.addStaticGroup(tk.getValue(2).toString());
                    break;

                case ARG_INDEX_9:
                    // igmp access-group {name}

                    String aclname = tk.getString(2);
                    igmp.setAccessGroup(aclname);
                    AccessControlList acl = null;
                    if ((acl = config.getGlobalPoolByName(aclname)) == null) {
                        acl = config.addGlobalPoolNoPrefix(aclname, 256);
                    }
                    AccessControlList boundAcl = config.findInterfaceByNameliteral(name).setAcl(acl,
                            acl.aclType);
                    // When the != test finds that the bound list's name differs from aclname, the
                    // IGMP record takes the bound list's name, so it refers to the list setAcl
                    // returned.
                    if (boundAcl.getName() != aclname) {
                        igmp.setAccessGroup(boundAcl.getName());
                    }
                    acl.markDeployed();
                    break;

                // Code 10 sets the group limit from slot 5, bounded 1 to 500.
                case ARG_INDEX_10:
                    // igmp limit {1-500}
                    igmp.setLimit(tk.getInt(5));
                    break;

                default:
                    // igmp {""} or
                    // no igmp {""}
                    igmp.setEnabled(0 == tk.getInt(0) ? false : true);
                    break;

            }

            return null;
        } else {
            return "Name not configure for the interface under process.";
        }

    }

    private void defineCommands() {
        // Every node is declared after the nodes it names. The keyword nodes are chained by their
        // third argument in the order version, forward, query-interval, query-timeout,
        // query-max-response-time, join-group, static-group, access-group and limit, ending at
        // ID_IGMP_ROOT.
        initRootNode(ID_IGMP_ROOT);

        addRangeNode(ID_MAX_GROUPS,
                ID_IGMP_ROOT, -1, 5, 1, 500,
                "max-groups with a range of 0 to 500");

        addRangeHelpNode(ID_LIMIT,
                ID_MAX_GROUPS, ID_IGMP_ROOT, 1, 10, "limit",
                "limit key word");

        // The ACL name fills string slot 2, which code 9 reads.
        addElseNode(ID_ACL_ID,
                ID_IGMP_ROOT, -1, 2, "acl id");

        addRangeHelpNode(
                ID_ACCESS_GROUP,
                ID_ACL_ID,
                ID_LIMIT,
                1, 9, "access-group",
                "access-group key word");

        addLongNode(
                ID_STATIC_GROUP_ADDRESS,
                ID_IGMP_ROOT, -1, 2, "group ip address");

        addRangeHelpNode(
                ID_STATIC_GROUP,
                ID_STATIC_GROUP_ADDRESS,
                ID_ACCESS_GROUP, 1, 8,
                "static-group", "static-group key word");

        addLongNode(ID_JOIN_GROUP_ADDRESS,
                ID_IGMP_ROOT,
                -1,
                1,
                "group ip address");

        addRangeHelpNode(
                ID_JOIN_GROUP,
                ID_JOIN_GROUP_ADDRESS,
                ID_STATIC_GROUP, 1, 7,
                "join-group",
                "join-group key word");

        addRangeNode(ID_QUERY_INTERVAL_RANGE,
                ID_IGMP_ROOT,
                -1, 4, 1, 12,
                "IGMP query interval duration with the range of");

        addRangeHelpNode(ID_QUERY_MAX_RESPONSE_TIME,
                ID_QUERY_INTERVAL_RANGE,
                ID_JOIN_GROUP, 1, 5,
                "query-max-response-time",
                "query-max-response-time keyword");

        addRangeNode(ID_QUERY_TIMEOUT_VALUE,
                ID_IGMP_ROOT,
                -1, 6, 60, 300,
                "IGMP query timeout with the range of");

        addRangeHelpNode(ID_QUERY_TIMEOUT,
                ID_QUERY_TIMEOUT_VALUE,
                ID_QUERY_MAX_RESPONSE_TIME, 1, 4,
                "query-timeout",
                "query-timeout keyword");

        addRangeNode(ID_QUERY_INTERVAL_VALUE,
                ID_IGMP_ROOT,
                -1, 3, 1, 3600,
                "IGMP query interval duration with the range of");

        addRangeHelpNode(ID_QUERY_INTERVAL,
                ID_QUERY_INTERVAL_VALUE,
                ID_QUERY_TIMEOUT,
                1, 3, "query-interval",
                "query-interval keyword");

        addElseNode(
                ID_INTERFACE_NAME,
                ID_IGMP_ROOT, -1, 0,
                "interface name");

        // The interface keyword carries code 2 for the forward line; forward itself is a plain
        // keyword with no code.
        addRangeHelpNode(
                ID_INTERFACE, ID_INTERFACE_NAME,
                -1, 1, 2, "interface",
                "interface keyword");

        addHelpNode(
                ID_FORWARD,
                ID_INTERFACE, ID_QUERY_INTERVAL,
                "forward", "igmp keyword");

        addRangeNode(
                ID_VERSION_NUMBER,
                ID_IGMP_ROOT, -1, 2, 1, 2,
                "IGMP version 1 or 2");

        addRangeHelpNode(
                ID_VERSION, ID_VERSION_NUMBER,
                ID_FORWARD, 1, 1,
                "version", "version keyword");

        // The igmp keyword leads to the version node, the head of the keyword chain.
        addHelpNode(
                ID_IGMP,
                ID_VERSION,
                -1,
                "igmp",
                "igmp keyword");

    }
}
