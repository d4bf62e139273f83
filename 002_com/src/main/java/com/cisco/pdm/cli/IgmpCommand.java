/*
 * Handles the igmp subcommands of interface configuration and writes them into the IgmpInterface
 * that the firewall's multicast IGMP config holds for the interface being configured. The
 * constructor builds the state machine, then registers it as the "igmp" child of the
 * InterfaceCommand parser. That same parser later supplies the interface's logical name to
 * execute. execute picks a single setter from the action number that each keyword state writes
 * into int slot 1. It returns an error string when the name or the IgmpInterface is missing, and
 * null otherwise.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.db.IgmpInterface;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.StateMachine;

public class IgmpCommand extends StateMachine
{

    private InterfaceCommand parser;

    /**
     * Java runs these static initializers in textual order, so the states are numbered IGMP 0
     * through ROOT 20, each id distinct.
     */
    static int counter = 0;
    public static final int IGMP = counter++;
    public static final int VERSION = counter++;
    public static final int VERSION_VALUE = counter++;
    public static final int FORWARD = counter++;
    public static final int INTERFACE = counter++;
    public static final int INTERFACE_NAME = counter++;
    public static final int QUERY_INTERVAL = counter++;
    public static final int QUERY_INTERVAL_VALUE = counter++;
    public static final int QUERY_TIMEOUT = counter++;
    public static final int QUERY_TIMEOUT_VALUE = counter++;
    public static final int MAX_RESPONSE_TIME = counter++;
    public static final int QUERY_INTERVAL_RANGE = counter++;
    public static final int JOIN_GROUP = counter++;
    public static final int JOIN_GROUP_ADDRESS = counter++;
    public static final int STATIC_GROUP = counter++;
    public static final int STATIC_GROUP_ADDRESS = counter++;
    public static final int ACCESS_GROUP = counter++;
    public static final int ACL_ID = counter++;
    public static final int LIMIT = counter++;
    public static final int LIMIT_VALUE = counter++;
    public static final int ROOT = counter++;

    static int lastId = 0;

    /**
     * Action numbers the keyword states write into int slot 1: version 1, forward interface 2,
     * query-interval 3, query-timeout 4, query-max-response-time 5, join-group 7, static-group 8,
     * access-group 9, limit 10.
     */
    public static final int ACTION_VERSION = 1;
    public static final int ACTION_FORWARD = 2;
    public static final int ACTION_QUERY_INTERVAL = 3;
    public static final int ACTION_QUERY_TIMEOUT = 4;
    public static final int ACTION_MAX_RESPONSE = 5;
    public static final int ACTION_ACCESS_LIST = 6;
    public static final int ACTION_JOIN_GROUP = 7;
    public static final int ACTION_STATIC_GROUP = 8;
    public static final int ACTION_ACCESS_GROUP = 9;
    public static final int ACTION_LIMIT = 10;


    public IgmpCommand(InterfaceCommand parser)
    {
        this.parser = parser;
        defineCommands();
        register();
    }

    private void register()
    {
        parser.addChildCommand("igmp", this);
    }

    @Override
    public Object execute(CommandArgs args) throws CodedException
    {
        Firewall context = args.getConfig();
        // Get the logical name of the interface being configured.
        String interfaceName = parser.getDeviceConfig().getLogicalName();
        // Without a logical name there is no key for the IgmpInterface lookup, so the else branch
        // returns a message instead.
        if (null != interfaceName) {

            IgmpInterface igmpService = context.getMulticastRouting().getMulticastConfig().getIgmpConfig().getIgmpInterface(interfaceName);
            // If the IGMP config has no entry for this interface name, the message becomes the
            // command result and nothing is changed.
            if (null == igmpService) {
                return "Cannot find igmp object in parser.";
            }

            // Each case reads the slot its value state fills. For example, query-timeout stores
            // its 60 to 300 value in int slot 6, and query-interval stores its 1 to 3600 value in
            // slot 3.
            switch (args.getInt(1)) {
                case ACTION_VERSION:
                    igmpService.setVersion(args.getInt(2));
                    break;
                case ACTION_FORWARD:
                    // The forward target is the interface name that INTERFACE_NAME captures into
                    // string slot 0.
                    igmpService.setForwardInterface(args.getString(0));
                    break;
                case ACTION_QUERY_INTERVAL:
                    igmpService.setQueryInterval(args.getInt(3));
                    break;
                case ACTION_QUERY_TIMEOUT:
                    igmpService.setQueryTimeout(args.getInt(6));
                    break;
                case ACTION_MAX_RESPONSE:
                    igmpService.setMaxResponseTime(args.getInt(4));
                    break;
                case ACTION_ACCESS_LIST:

                    igmpService.setAccessList(args.getString(1));
                    break;
                case ACTION_JOIN_GROUP:
                    // The group address object is compared and stored as its string form, so
                    // repeating join-group for an address already present adds no duplicate.
                    String ipaddType = args.getObject(1).toString();
                    if (igmpService.getJoinGroups().contains(ipaddType) == false) {
                        igmpService.addJoinGroup(ipaddType);
                    }

                    break;
                case ACTION_STATIC_GROUP:
                    // Static groups get the same duplicate check, with the address taken from
                    // object slot 2.
                    String ipaddTypeStatic = args.getObject(2).toString();
                    if (igmpService.getStaticGroups().contains(
                            ipaddTypeStatic) == false) {
                        igmpService.addStaticGroup(ipaddTypeStatic);
                    }
                    break;
                case ACTION_ACCESS_GROUP:
                    String accessList = args.getString(2);
                    igmpService.setAccessGroup(accessList);
                    break;
                case ACTION_LIMIT:
                    igmpService.setLimit(args.getInt(5));
                    break;
                default:
                    // Reached when slot 1 holds none of the action numbers; a nonzero int slot 0
                    // enables IGMP on the interface and zero disables it.
                    igmpService.setEnabled(0 != args.getInt(0));
                    break;
            }
        }
        else {
            return "Name not configure for the interface under process.";
        }
        return null;
    }

    /**
     * States are added leaf-first. The keyword alternatives chain version, forward,
     * query-interval, query-timeout, query-max-response-time, join-group, static-group,
     * access-group and limit through each call's third id, and every value state continues to
     * ROOT.
     */
    private void defineCommands()
    {
    
        resetToEmpty(ROOT);
        
        // The limit value accepts 0 to 5000 into int slot 5, and its keyword sets action 10.
        addRange(LIMIT_VALUE, ROOT, -1, 5, 0, 5000, "max-groups with a range of 0 to 500");
        addLiteralRange(LIMIT, LIMIT_VALUE, ROOT, 1, 10, "limit", "limit key word");

        addKeywordState(ACL_ID, ROOT, -1, 2, "acl id");
        addLiteralRange(ACCESS_GROUP, ACL_ID, LIMIT, 1, 9, "access-group", "access-group key word");

        addChar(STATIC_GROUP_ADDRESS, ROOT, -1, 2, "group ip address");
        addLiteralRange(STATIC_GROUP, STATIC_GROUP_ADDRESS, ACCESS_GROUP, 1, 8, "static-group", "static-group key word");

        addChar(JOIN_GROUP_ADDRESS, ROOT, -1, 1, "group ip address");
        addLiteralRange(JOIN_GROUP, JOIN_GROUP_ADDRESS, STATIC_GROUP, 1, 7, "join-group", "join-group key word");

        addRange(QUERY_INTERVAL_RANGE, ROOT, -1, 4, 1, 25, "IGMP query interval duration with the range of");
        addLiteralRange(MAX_RESPONSE_TIME, QUERY_INTERVAL_RANGE, JOIN_GROUP, 1, 5, "query-max-response-time", "query-max-response-time keyword");

        addRange(QUERY_TIMEOUT_VALUE, ROOT, -1, 6, 60, 300, "IGMP query timeout with the range of");
        addLiteralRange(QUERY_TIMEOUT, QUERY_TIMEOUT_VALUE, MAX_RESPONSE_TIME, 1, 4, "query-timeout", "query-timeout keyword");

        addRange(QUERY_INTERVAL_VALUE, ROOT, -1, 3, 1, 3600, "IGMP query interval duration with the range of");
        addLiteralRange(QUERY_INTERVAL, QUERY_INTERVAL_VALUE, QUERY_TIMEOUT, 1, 3, "query-interval", "query-interval keyword");

        addKeywordState(INTERFACE_NAME, ROOT, -1, 0,"interface name");
        addLiteralRange(INTERFACE, INTERFACE_NAME, -1, 1, 2, "interface","interface keyword");

        // forward writes no slot itself; its next state, interface, sets action 2 and leads to the
        // name state.
        addLiteral(FORWARD, INTERFACE, QUERY_INTERVAL, "forward", "igmp keyword");

        addRange(VERSION_VALUE, ROOT, -1, 2, 1, 2, "IGMP version 1 or 2");
        addLiteralRange(VERSION, VERSION_VALUE, FORWARD, 1,1,"version", "version keyword");

        // igmp is the entry state; parsing tries version first and then moves along the
        // alternative chain.
        addLiteral(IGMP, VERSION, -1, "igmp", "igmp keyword");

    }
}
