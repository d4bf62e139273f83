package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.accesslist.StandardAce;
import com.cisco.pdm.pdmdata.accesslist.WebTypeAce;
import com.cisco.pdm.pdmdata.accesslist.EthertypeAce;
import com.cisco.pdm.pdmdata.accesslist.RemarkAce;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.accesslist.AccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.acl.UserGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class AccessListCommand extends StateMachine {

    public static final int QUALIFIER_ONE = 1;
    public static final int QUALIFIER_TWO = 2;
    private ConfigSessionCommand session;

    /**
     * These queues are static, so all instances share them, and every constructor replaces both
     * with empty collections; building any new handler drops remarks still waiting for their list.
     */
    private static Collection<CommandArgs> pendingCommands;
    private static Collection<String> pendingNames;

    /**
     * Ids follow declaration order because static initializers run top to bottom: ROOT_KEYWORD is
     * 0, LINE_ARG is 36 and ACL_ROOT takes 37 without incrementing. Inserting a constant shifts
     * every id after it.
     */
    private static int tokenCounter = 0;
    private static final int ROOT_KEYWORD = tokenCounter++;
    private static final int OPTIMIZATION_KEYWORD = tokenCounter++;
    private static final int ENABLE_KEYWORD = tokenCounter++;
    private static final int DENY_FLOW_MAX_KEYWORD = tokenCounter++;
    private static final int DENY_FLOW_MAX_VALUE = tokenCounter++;
    private static final int ALERT_INTERVAL_KEYWORD = tokenCounter++;
    private static final int ALERT_INTERVAL_VALUE = tokenCounter++;
    private static final int ACL_NAME_ARG = tokenCounter++;
    private static final int ACL_NAME_TOKEN = tokenCounter++;
    private static final int ETHERTYPE_KEYWORD = tokenCounter++;
    private static final int ETHERTYPE_NAME_TOKEN = tokenCounter++;
    private static final int ETHERTYPE_ARG = tokenCounter++;
    private static final int ETHERTYPE_NUMBER = tokenCounter++;
    private static final int STANDARD_KEYWORD = tokenCounter++;
    private static final int EXTENDED_KEYWORD = tokenCounter++;
    private static final int WEBTYPE_KEYWORD = tokenCounter++;
    private static final int ACTION_TYPE_TOKEN = tokenCounter++;
    private static final int PERMIT_KEYWORD = tokenCounter++;
    private static final int DENY_KEYWORD = tokenCounter++;
    private static final int LOG_LEVEL = tokenCounter++;
    private static final int LOG_KEYWORD = tokenCounter++;
    private static final int DEFAULT_KEYWORD = tokenCounter++;
    private static final int DISABLE_KEYWORD = tokenCounter++;
    private static final int INTERVAL_ARG_END = tokenCounter++;
    private static final int INTERVAL_VALUE = tokenCounter++;
    private static final int INTERVAL_KEYWORD = tokenCounter++;
    private static final int TIME_RANGE_ARG = tokenCounter++;
    private static final int REMARK_KEYWORD = tokenCounter++;
    private static final int ACL_ENTRY_MARKER = tokenCounter++;
    private static final int ACTION_KEYWORD = tokenCounter++;
    private static final int TIME_RANGE_KEYWORD = tokenCounter++;
    private static final int TIME_RANGE_NAME = tokenCounter++;
    private static final int INACTIVE_KEYWORD = tokenCounter++;
    private static final int ENABLE_STATE_ARG = tokenCounter++;
    private static final int INTERVAL_DAY_ARG = tokenCounter++;
    private static final int LINE_KEYWORD = tokenCounter++;
    private static final int LINE_ARG = tokenCounter++;
    private static final int ACL_ROOT = tokenCounter;

    public static final int ACL_VALUE_0 = 0;
    public static final int ACL_VALUE_1 = 1;
    public static final int ACL_VALUE_2 = 2;
    public static final int ACL_VALUE_3 = 3;
    public static final int ACL_VALUE_4 = 4;
    public static final int ACL_VALUE_5 = 5;
    public static final int ACL_VALUE_6 = 6;
    public static final int ACL_VALUE_7 = 7;
    public static final int ACL_VALUE_8 = 8;
    public static final int ACL_VALUE_9 = 9;

    /**
     * The tail of the argument slots is addressed back from this index. As read below, the last
     * slot holds the command type, -1 the action (0 permit, 1 deny) or a numeric setting, -2 the
     * log type or ethertype index, -3 the log level or ethertype number, -4 the log interval, -5
     * the time-range flag and -6 the enable state.
     */
    private static final int LAST_ARG_INDEX = CommandArgs.slotSize(0) - 1;

    /**
     * Standalone ACL handler, registered with the command stack.
     *
     * @param stack command stack to register with
     */
    public AccessListCommand(CommandStack stack) {
        this();
        stack.register("access-list", this);
    }

    private boolean extendedMode;

    /**
     * ACL handler with the given mode flag.
     *
     * @param extendedMode mode flag
     */
    public AccessListCommand(boolean extendedMode) {
        this();
        this.extendedMode = extendedMode;
    }

    /**
     * Session based ACL handler for secondary tables.
     *
     * @param session session to register with
     */
    public AccessListCommand(ConfigSessionCommand session) {
        this();
        session.registerSession("access-list", this);
        this.session = session;
    }

    /**
     * Every other constructor chains here, so the grammar is built and the shared queues are reset
     * before any registration.
     */
    public AccessListCommand() {
        pendingCommands = new ArrayList<>();
        pendingNames = new HashSet<>();
        defineTokens();
    }


    /**
     * Returns null on success or when a remark is queued, otherwise an error message or nothing
     * else; a type without a known case and without an existing list returns "Unknown ACL Type".
     */
    @Override
    public Object execute(CommandArgs args) throws com.cisco.pdm.pdmdata.ConfigException {
        String aclSuffix = null;
        args.getInt(0);

        // See if we are in a secondary-table
        if (session != null) {
            aclSuffix = session.currentSession().getName();
        }

        com.cisco.pdm.pdmdata.Firewall config = args.getConfig();
        String compiledFlag = args.getString(0);
        // Slot 0 normally carries the list name, so a name equal to "compiled" in any case, with
        // surrounding blanks, is taken as this flag and returns before any list is touched.
        if (compiledFlag != null && compiledFlag.toUpperCase().trim().equals("COMPILED")) {
            config.getAclSettings().setCompiled(true);
            return null;
        }

        // Determine what kind of config
        int cmdType = args.getInt(LAST_ARG_INDEX);
        // Settings that need no list (deny-flow-max type 3, alert-interval type 4, optimization
        // type 9) return here, before slot 0 is read as a name.
        switch (cmdType) {
            case ACL_VALUE_3: {
                int IX = args.getInt(LAST_ARG_INDEX - 1);
                config.setDenyFlowMax(IX);
            }
            return null;
            case ACL_VALUE_4: {
                int iA = args.getInt(LAST_ARG_INDEX - 1);
                config.setAlertInterval(iA);
            }
            return null;
            case ACL_VALUE_9:
                config.setSftpEnabled(true);
                return null;
        }


        String name = args.getString(0);

        {
            AclEntryList<?> aclgrp;
            if (aclSuffix == null) {
                // Top level command for access-list table
                config.getPrimaryTable().addName(name);
                aclgrp = args.getConfig().getPrimaryTable().findObject(name);
                // A remark (type 2) is queued instead of applied when its list does not exist yet
                // or when earlier remarks for the same name are still waiting, so a later remark
                // never overtakes an earlier one.
                if (cmdType == ACL_VALUE_2 && (pendingNames.contains(name) || aclgrp == null)) {
                    pendingNames.add(name);
                    pendingCommands.add(args);
                    return null;
                }
            } else {
                // Secondary table for access-list-group
                config.getSecondaryTable().setWebAccess(true);
                config.getSecondaryTable().addName(name);
                // Lists in a session are keyed by session name, a dash and list name, e.g. session
                // "s1" and name "acl" give "s1-acl". addName and the remark queue use the bare
                // name.
                aclgrp = args.getConfig().getSecondaryTable().findObject(aclSuffix + "-" + name);
                if (cmdType == ACL_VALUE_2 && (pendingNames.contains(name) || aclgrp == null)) {
                    pendingNames.add(name);
                    pendingCommands.add(args);
                    return null;
                }
                config.getSecondaryTable().setWebAccess(false);
            }

            // Only a missing list is created here. Type 2 never reaches this switch with a null
            // list, and any other type without a list returns the error text with nothing applied.
            if (aclgrp == null) {
                switch (cmdType) {
                    case ACL_VALUE_5: {
                        // Extended lists go to the NAT rules at top level and to the route rules
                        // inside a session; setName receives the session name, which is null at
                        // top level.
                        com.cisco.pdm.pdmdata.acl.ExtendedAccessList extAcl = new com.cisco.pdm.pdmdata.acl.ExtendedAccessList(name, extendedMode);
                        extAcl.setName(aclSuffix);
                        if (aclSuffix == null)
                            aclgrp = args.config.getNatRules().addAccessList(extAcl);
                        else
                            aclgrp = args.config.getRouteRules().addAccessList(extAcl);
                    }
                    break;
                    // Create the various ACL types
                    case ACL_VALUE_8:
                        // Type values come from the grammar: webtype writes 8, standard 7, and
                        // ethertype, line and the repeated action node write 6.
                        aclgrp = config.getPrimaryTable().createObject(name, AccessListManager.TYPE_NETWORK, extendedMode);
                        break;
                    case ACL_VALUE_7:
                        aclgrp = config.getPrimaryTable().createObject(name, AccessListManager.TYPE_STANDARD);
                        break;
                    case ACL_VALUE_6:
                        aclgrp = config.getPrimaryTable().createObject(name, AccessListManager.TYPE_GROUP);
                        break;
                    default:
                        return "Unknown ACL Type";
                }
                // if we have pending remark commands add them now
                if (pendingNames.contains(name)) {
                    Iterator i = pendingCommands.iterator();
                    while (i.hasNext()) {
                        CommandArgs queued = (CommandArgs) i.next();
                        if (name.equals(queued.getString(0))) {
                            applyRemark(queued, aclgrp);
                            i.remove();
                        }
                    }
                    pendingNames.remove(name);
                }
            }

            switch (cmdType) {
                case ACL_VALUE_5:
                    Object response = buildExtendedRule(args, (com.cisco.pdm.pdmdata.acl.ExtendedAccessList) aclgrp);
                    // With args.ready set, buildExtendedRule only looks up an equal entry; it is
                    // stored as the matched entry and nothing is added. Otherwise the result is
                    // null or an error message for the caller.
                    if (args.ready) {
                        config.setAttachment(response);
                        return null;
                    }
                    return response;
                case ACL_VALUE_7:
                    applyStandardRule(args, aclgrp);
                    break;
                case ACL_VALUE_8:
                    applyWebtypeRule(args, aclgrp);
                    break;
                case ACL_VALUE_6:
                    applyEthertypeRule(args, aclgrp);
                    break;
                case ACL_VALUE_2:
                    applyRemark(args, aclgrp);
                    break;
            }
            return null;
        }
    }

    /**
     * Always returns true; callers ignore the result.
     */
    private boolean applyRemark(CommandArgs args, AclEntryList<?> aclgrp) {
        // Start Remark handling
        String remark = args.getString(1);
        if (aclgrp.size() == AccessListManager.TYPE_SERVICE) {
            ((com.cisco.pdm.pdmdata.acl.ExtendedAccessList) aclgrp).addRemark(args.getString(1));
        } else {
            AccessList alist = (AccessList) aclgrp;
            RemarkAce rmce = new RemarkAce(alist);
            rmce.setRemark(remark);
            alist.addFirst(rmce);
        }
        return true;
    }

    /**
     * Building an extended rule.  this is a complex task in multiple steps and validations
     *
     * @param args args for this rule line
     * @param acl  extended access list receiving the rule
     * @return an error message, the matching entry, or null
     */
    private Object buildExtendedRule(CommandArgs args, com.cisco.pdm.pdmdata.acl.ExtendedAccessList acl) {

        com.cisco.pdm.pdmdata.acl.ExtendedAccessRule xacl;

        try {
            boolean permit = args.getInt(LAST_ARG_INDEX - 1) == 0;
            com.cisco.pdm.pdmdata.acl.AbstractNetworkObject source, destination;

            // Parse order matters: these helpers may add placeholder objects, users or security
            // groups to the config, and those stay there when a later parse throws and the rule is
            // dropped.
            source = parseNetworkObject(args, true);
            com.cisco.pdm.pdmdata.acl.AbstractNetworkObject user = parseUserObject(args);
            destination = parseNetworkObject(args, false);

            com.cisco.pdm.pdmdata.acl.AbstractNetworkObject sg1 = parseSecurityGroup(args, true);
            com.cisco.pdm.pdmdata.acl.AbstractNetworkObject sg2 = parseSecurityGroup(args, false);

            com.cisco.pdm.pdmdata.acl.NetworkService srcPort;
            com.cisco.pdm.pdmdata.acl.NetworkService dstPort;

            srcPort = parseServiceObject(args, true);
            dstPort = parseServiceObject(args, false);

            // Build the rule, ready to insert
            xacl = new com.cisco.pdm.pdmdata.acl.ExtendedAccessRule(permit, source, destination, srcPort, dstPort, user, sg1, sg2);
            // A rule naming an object-group on either side is marked hidden.
            if (source.isObjectGroup() || destination.isObjectGroup()) {
                xacl.setHidden(true);
            } else {
                xacl.setHidden(false);
            }
            // An integer 0 in slot 0 marks the rule deleted.
            int actionFlag = args.getInt(0);
            if (actionFlag ==  0)
                xacl.setDeleted(true);
            // parseServiceObject already threw for these same slots if the group was missing, so
            // the group is non-null whenever slot 13 is 1. Its name is recorded only when it is
            // not the very object already used as the source service.
            com.cisco.pdm.pdmdata.acl.ServiceGroup icmpGroup = parseIcmpGroup(args);
            if (icmpGroup != null && icmpGroup != srcPort) {
                xacl.setServiceGroupName(icmpGroup.getName2());
            }
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
        xacl.setRuleLogging(parseLogOptions(args));

        // Set active status before write
        if (args.getInt(LAST_ARG_INDEX - 5) == 1)
            xacl.setTimeRange(args.getString(3));

        // Enable state 2 marks the entry inactive; any other value keeps the default.
        if (args.getInt(LAST_ARG_INDEX - 6) == 2) {
            xacl.setActive(false);
        }
        // Lookup mode: the rule is matched against existing entries and never added.
        if (args.ready) {
            return acl.findEntry(xacl);
        }
        acl.addEntryWithRemarks(xacl);
        return null;
    }

    private boolean applyStandardRule(CommandArgs args, AclEntryList<?> aclgrp) {
        AccessList anAcl = (AccessList) aclgrp;
        StandardAce ace = new StandardAce(anAcl);
        // Any action other than 0 is stored as 1.
        ace.setAction(args.getInt(LAST_ARG_INDEX - 1) == 0 ? 0 : 1);
        // Unlike the extended path, errors from parseNetworkObject are not caught here, so a
        // missing object-group propagates out of execute.
        ace.setAddress((com.cisco.pdm.pdmdata.acl.NetworkObject) parseNetworkObject(args, true));
        anAcl.addFirst(ace);
        return true;
    }

    private boolean applyWebtypeRule(CommandArgs args, AclEntryList<?> aclgrp) {
        AccessList anAcl = (AccessList) aclgrp;
        WebTypeAce ace = new WebTypeAce(anAcl);
        ace.setAction(args.getInt(LAST_ARG_INDEX - 1) == 0 ? 0 : 1);
        // Slot 14 equal to 1 selects URL mode with the URL in string slot 15; otherwise the source
        // address is used, and a port is parsed only for protocol 6 (TCP).
        if (args.getInt(14) == 1) {
            ace.setUrlMode(true);
            ace.setUrl(args.getString(15));
        } else {
            ace.setUrlMode(false);
            ace.setAddress((com.cisco.pdm.pdmdata.acl.NetworkObject) parseNetworkObject(args, true));
            if (args.getInt(1) == 6)
                ace.setPort(parseServiceObject(args, true));
        }

        ace.setOptions(parseLogOptions(args));
        // Set active status before write
        if (args.getInt(LAST_ARG_INDEX - 5) == 1)
            ace.setTimeRange(args.getString(3));

        if (args.getInt(LAST_ARG_INDEX - 6) == 2) {
            ace.setActive(false);
        }
        anAcl.addFirst(ace);
        return true;
    }

    private boolean applyEthertypeRule(CommandArgs args, AclEntryList<?> aclgrp) {
        String ethertype;
        // A negative index means a numeric ethertype value, otherwise look up the name by index
        int ind = args.getInt(LAST_ARG_INDEX - 2);
        // The numeric form leaves a negative index and puts the value in slot -3, written as
        // lowercase hex without padding: 2048 gives "0x800", 1536 gives "0x600".
        if (ind <0)
            ethertype = "0x" + Integer.toHexString(args.getInt(LAST_ARG_INDEX - 3));
        else
            ethertype = EthertypeAce.ETHERTYPE_NAMES_ALL.get(ind);
        ((AccessList)aclgrp).addFirst(
                new EthertypeAce(args.getInt(LAST_ARG_INDEX - 1) == 0 ? 0 : 1, ethertype));
        return true;
    }

    /**
     * Parse the network object used for this rule.
     *
     * @param args args for this rule line
     * @param b    are we parsing source (true) or dest (false)
     * @return the network object
     */
    public com.cisco.pdm.pdmdata.acl.AbstractNetworkObject parseNetworkObject(CommandArgs args, boolean b) {
        com.cisco.pdm.pdmdata.acl.NatPolicy blocks = args.getConfig().getPrimaryBlocks();
        // b picks source or destination slots: object-group flag 8/9 with name 6/7, named object
        // flag 14/15 with name 13/14, address 1/3 and mask 2/4.
        if (args.getInt(b ? 8 : 9) == 1) {
            String origin = args.getString(b ? 6 : 7);
            com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2 element = blocks.getNetworkGroupByName(origin);
            if (element == null)
                throw new IllegalArgumentException("Network object-group " + origin + " not found");
            return element;
        } else if (args.getInt(b ? 14 : 15) == 1) {
            String objectRule = args.getString(b ? 13 : 14);
            com.cisco.pdm.pdmdata.acl.NetworkObject2 result = blocks.getNatRuleByName(objectRule);
            if (result == null) {
                // When loading configs, referenced objects may not have a definition defined yet,
                // so create a placeholder.

                com.cisco.pdm.pdmdata.acl.IpAddress aobj = blocks.addAddressObject(new com.cisco.pdm.pdmdata.acl.IpAddress(com.cisco.pdm.pdmdata.acl.IpAddress.EMPTY));
                blocks.addNatRuleFlagged(objectRule, aobj, args.getConfig().isForwardReferenceEnabled(), null);
                result = blocks.getNatRuleByName(objectRule);
            }
            return result;
        } else {
            com.cisco.pdm.pdmdata.IpAddress mdIP = args.getObject(b ? 1 : 3);
            if (mdIP instanceof com.cisco.pdm.pdmdata.InterfaceRef2) {
                com.cisco.pdm.pdmdata.InterfaceRef2 ref = (com.cisco.pdm.pdmdata.InterfaceRef2) mdIP;
                return blocks.addServiceObjectByName(ref.getFirewallInterface().getNameIf(), extendedMode
                        ? 1024 : 512);
            }
            // No address means "any". With feature 225 on, slot 20/21 picks 2 for IPv4, 3 for IPv6
            // and any other value for any network; otherwise the mode flag picks IPv6 or IPv4.
            if (mdIP == null) {
                if (args.getConfig().isFeatureEnabled(225)) {
                    switch (args.getInt(b ? 20 : 21)) {
                        case 2:
                            return com.cisco.pdm.pdmdata.acl.NetworkObject.ANY_IPV4;
                        case 3:
                            return com.cisco.pdm.pdmdata.acl.NetworkObject.ANY_IPV6;
                    }
                    return com.cisco.pdm.pdmdata.acl.NetworkObject.ANY_NETWORK;
                }

                return extendedMode ? com.cisco.pdm.pdmdata.acl.NetworkObject.ANY_IPV6 : com.cisco.pdm.pdmdata.acl.NetworkObject.ANY_IPV4;
            }
            com.cisco.pdm.pdmdata.acl.IpAddress ip2 = blocks.addAddressObject(new com.cisco.pdm.pdmdata.acl.IpAddress(mdIP));
            com.cisco.pdm.pdmdata.NetworkMask mdMask = (com.cisco.pdm.pdmdata.NetworkMask) args.getObject(b ? 2 : 4);
            // Without a mask the address alone becomes the network object.
            if (mdMask == null)
                return blocks.addNetworkObject(ip2);
            else
                return blocks.addNetworkObjectWithMask(ip2, new com.cisco.pdm.pdmdata.acl.Netmask(mdMask));
        }
    }

    public com.cisco.pdm.pdmdata.acl.NetworkService parseServiceObject(CommandArgs args, boolean b) {

        com.cisco.pdm.pdmdata.acl.ServiceObjectTable names = args.config.getNameTable();

        // A protocol object-group (flag 13, name 12) whose port number is 6, 17 or -6 still gets
        // per-direction ports from parseProtocolObject; any other group is returned as the service
        // itself.
        if (args.getInt(13) == 1) {
            String origin = args.getString(12);
            com.cisco.pdm.pdmdata.acl.NetworkService so = names.findNetworkGroup(origin);
            if (so == null)
                throw new IllegalArgumentException("Protocol object-group " + origin + " not found");
            int baseAction = so.getPortNumber();
            if (baseAction == 6 || baseAction == 17 || baseAction == -6)
                return parseProtocolObject(args, baseAction, b);
            return so;
        }

        // A service object (flag and name both in slot 16) is returned only for the destination;
        // for the source it is only checked to exist, and parsing falls through to the protocol
        // number.
        if (args.getInt(16) == 1) {
            String origin = args.getString(16);
            com.cisco.pdm.pdmdata.acl.ProtocolObject so;
            so = args.config.getNameTable().findServiceByKey(origin);
            if (so == null)
                throw new IllegalArgumentException("Service object " + origin + " not found");

            if (!b)  // Destination
                return so;
        }

        // Default to protocol number
        int proto = args.getInt(1);
        // TCP 6, UDP 17 and SCTP 132 carry ports.
        if (proto == 6 || proto == 17 || proto == 132) {
            return parseProtocolObject(args, proto, b);
        }

        // ICMP has no source port, so the source side is always plain protocol 1. The destination
        // takes a group (flag 12, name 11), else a type in slot 3 where -1 means any, and a code
        // in slot 19 where -1 means type only.
        if (proto == 1) {
            // ICMP
            if (b)
                return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, 1);
            if (args.getInt(12) == 1) {
                String origin = args.getString(11);
                com.cisco.pdm.pdmdata.acl.ServiceGroup so = names.findNetworkGroup(origin);
                if (so == null)
                    throw new IllegalArgumentException("ICMP object-group " + origin + " not found");
                return so;
            }
            int il = args.getInt(3);
            if (args.getInt(3) == -1)
                return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, 1);
            int code = args.getInt(19);
            if (code == -1)
                return new com.cisco.pdm.pdmdata.acl.IcmpService(il);
            return new com.cisco.pdm.pdmdata.acl.IcmpService(il, code);

        } else if (proto == 58) {
            // ICMP 6
            if (b)
                return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, 58);
            if (args.getInt(12) == 1) {
                String origin = args.getString(11);
                com.cisco.pdm.pdmdata.acl.ServiceGroup so = names.findNetworkGroup(origin);
                if (so == null)
                    throw new IllegalArgumentException("ICMP6 object-group " + origin + " not found");
                return so;
            }
            int il = args.getInt(3);
            // Unlike ICMP, any negative ICMPv6 type means any.
            if (il < 0)
                return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, 58);
            int code = args.getInt(19);
            if (code == -1)
                return new com.cisco.pdm.pdmdata.acl.IcmpMessage(il);
            return new com.cisco.pdm.pdmdata.acl.IcmpMessage(il, args.getInt(19));
        }

        // Any other protocol matches on its number alone.
        return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, proto);
    }

    /**
     * Parse a port specification or a service object-group for the given protocol.
     *
     * @param args   args for this rule line
     * @param proto  protocol number
     * @param source are we parsing source (true) or dest (false)
     * @return the service
     */
    private com.cisco.pdm.pdmdata.acl.NetworkService parseProtocolObject(CommandArgs args, int proto, boolean source) {

        // Service object-group flag 10/11, name 8/9. A group with flags 64 is wrapped with the
        // protocol unless proto is -6, the value a protocol group passes through.
        if (args.getInt(source ? 10 : 11) == 1) {
            String origin = args.getString(source ? 8 : 9);
            com.cisco.pdm.pdmdata.acl.ServiceGroup so = args.config.getNameTable().findNetworkGroup(origin);
            if (so == null)
                throw new IllegalArgumentException("Service object-group " + origin + " not found");
            if (so.getFlags() == 64 && proto != -6) {
                so = new com.cisco.pdm.pdmdata.acl.ContextualObject(proto, so);
            }
            return so;
        }
        // Operator and ports come from slots 2, 3, 4 for source and 5, 6, 7 for destination;
        // operator 0 or first port -1 means no port match.
        int op = args.getInt(source ? 2 : 5);
        int p1 = args.getInt(source ? 3 : 6);
        int p2 = args.getInt(source ? 4 : 7);
        if (op == 0 || p1 == -1) {
            return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, proto);
        }
        // Only operator 5 uses both ports, e.g. 1024 to 2048; other operators repeat the first
        // port, so 80 becomes 80 to 80.
        if (op == 5)
            return new com.cisco.pdm.pdmdata.acl.PortMatch(proto, op, p1, p2);
        return new com.cisco.pdm.pdmdata.acl.PortMatch(proto, op, p1, p1);
    }

    /**
     * Look up the protocol object-group referenced by this rule, if any.
     *
     * @param args args for this rule line
     * @return the group, or null
     */
    private com.cisco.pdm.pdmdata.acl.ServiceGroup parseIcmpGroup(CommandArgs args) {
       if (args.getInt(13) == 1) {
           String icmpGroup = args.getString(12);
            return args.config.getNameTable().findNetworkGroup(icmpGroup);
        }
        return null;
    }

    private com.cisco.pdm.pdmdata.acl.LogSettings parseLogOptions(CommandArgs args) {
        int type = args.getInt(LAST_ARG_INDEX - 2);
        int level = args.getInt(LAST_ARG_INDEX - 3);
        int interval = args.getInt(LAST_ARG_INDEX - 4);
        com.cisco.pdm.pdmdata.acl.LogSettings result = new com.cisco.pdm.pdmdata.acl.LogSettings();
        // Type 0 keeps default settings and type 1 sets only the mode. Level and interval apply
        // only for type 2, the level when not negative and the interval when positive. The grammar
        // writes default 0, disable 1, log 2.
        if (type != 0) {
            result.setLogMode(type);
            if (type == 2) {
                if (level >= 0) {
                    result.setLogLevel(level);
                }
                if (interval > 0)
                    result.setLogInterval(interval);
            }
        }
        return result;
    }

    /**
     * Locate or create a user object from config.
     * @param args args for this rule line
     * @return the user object, or null if none was given
     */
    private com.cisco.pdm.pdmdata.acl.AbstractNetworkObject parseUserObject(CommandArgs args) {
        // Slot 17 holds both type and name. Types 1 and 2 are created from the name when absent, 3
        // must already exist, 4 and 5 are fixed values, and any other nonzero type throws.
        int active = args.getInt(17);
        if (active == 0)
            return null;
        com.cisco.pdm.pdmdata.acl.NatPolicy blocks = args.getConfig().getPrimaryBlocks();
        String objectName = args.getString(17); // get user object name
       switch (active) {
           case 1:
               com.cisco.pdm.pdmdata.acl.UserGroup2 deviceGroup = blocks.getDeviceObjectByName(objectName);
               if (deviceGroup == null) {
                   deviceGroup = blocks.addDeviceObjectInstance(com.cisco.pdm.pdmdata.acl.UserGroup2.parse(objectName));
               }
               return deviceGroup;
           case 2:
               com.cisco.pdm.pdmdata.acl.DomainUser domainUser = blocks.getInterfaceObjectByName(objectName);
               if (domainUser == null) {
                   domainUser = blocks.addInterfaceObjectInstance(com.cisco.pdm.pdmdata.acl.DomainUser.parse(objectName));
               }
               return domainUser;
           case 3:
               UserGroup userGroup = blocks.getNamedObjectByName(objectName);
               if (userGroup == null) {
                   throw new IllegalArgumentException("User object group " + objectName + " not found");
               }
               return userGroup;
           case 4:
               return com.cisco.pdm.pdmdata.acl.DomainUser.ANY;
           case 5:
               return com.cisco.pdm.pdmdata.acl.DomainUser.NONE;
       }
    throw new IllegalArgumentException("Unknown user type");
    }

    /**
     * SecurityGroup objects may be tag based objects, name based objects, or references to
     * security object groups.
     * @param args     args for this rule line
     * @param isSource are we parsing source (true) or dest (false)
     * @return the security group object, or null if none was given
     */
    private com.cisco.pdm.pdmdata.acl.AbstractNetworkObject parseSecurityGroup(CommandArgs args, boolean isSource) {
        // Slots 22/23 by side. Types 6/9 look up "Tag" plus the name, e.g. "Tag5" for 5, and 7/10
        // "Name" plus the name, creating the group when absent; 8/11 must already exist; other
        // types throw.
        int active = args.getInt(isSource ? 22 : 23);
        if (active == 0)
            return null;
        com.cisco.pdm.pdmdata.acl.NatPolicy blocks = args.getConfig().getPrimaryBlocks();
        String objectName = args.getString(isSource ? 22 : 23); // get security group name
        switch (active) {
            case 6:
            case 9:
                com.cisco.pdm.pdmdata.acl.SecurityGroup sg2 = blocks.getServiceGroupByName("Tag"+objectName);
                if (sg2 == null) {
                    sg2 = blocks.addServiceGroupInstance(new com.cisco.pdm.pdmdata.acl.SecurityGroup(true, "", objectName));
                }
                return sg2;
            case 7: case 10:
                com.cisco.pdm.pdmdata.acl.SecurityGroup sg1 = blocks.getServiceGroupByName("Name"+objectName);
                if (sg1 == null) {
                    sg1 = blocks.addServiceGroupInstance(new com.cisco.pdm.pdmdata.acl.SecurityGroup(false, objectName, ""));
                }
                return sg1;
            case 8: case 11:
                com.cisco.pdm.pdmdata.acl.SecurityObjectGroup sg3 = blocks.getObjectGroupByName(objectName);
                if (sg3 == null) {
                    throw new IllegalArgumentException("Security object group " + objectName + " not found");
                }
                return sg3;
        }
        throw new IllegalArgumentException("Unknown security type");
    }

    /**
     * Values written into the tail slots here must match the cases in execute and the helpers:
     * remark 2, deny-flow-max 3, alert-interval 4, extended 5, line/ethertype/repeated action 6,
     * standard 7, webtype 8, enable 9, permit 0, deny 1.
     */
    public void defineTokens() {

        resetToEmpty(ACL_ROOT);
        addOptional(ACL_ENTRY_MARKER, ACL_ROOT, LAST_ARG_INDEX, 2);

        addCapture(REMARK_KEYWORD, ACL_ENTRY_MARKER, -1, "remark", 1, 100, "");
        addOptional(ENABLE_STATE_ARG, ACL_ROOT, LAST_ARG_INDEX - 6, 2);
        addLiteral(INACTIVE_KEYWORD, ENABLE_STATE_ARG, ACL_ROOT, "inactive", "acl enable state");
        addNot(TIME_RANGE_NAME, INACTIVE_KEYWORD, -1, 3, "Time-Range name");
        addLiteralRange(TIME_RANGE_KEYWORD, TIME_RANGE_NAME, INACTIVE_KEYWORD, LAST_ARG_INDEX - 5, 1, "time-range", "");
        addRange(TIME_RANGE_ARG, TIME_RANGE_KEYWORD, -1, LAST_ARG_INDEX - 4, 1, Integer.MAX_VALUE, "");
        addLiteral(INTERVAL_KEYWORD, TIME_RANGE_ARG, TIME_RANGE_KEYWORD, "interval", "");
        addList(INTERVAL_DAY_ARG, INTERVAL_KEYWORD, INTERVAL_KEYWORD, LAST_ARG_INDEX - 3, ClientlessTab.SEVERITY_NAMES, "");
        addRange(INTERVAL_VALUE, INTERVAL_KEYWORD, INTERVAL_DAY_ARG, LAST_ARG_INDEX - 3, 0, 7, "");
        addOptional(INTERVAL_ARG_END, INTERVAL_VALUE, LAST_ARG_INDEX - 3, -1);
        addLiteralRange(DISABLE_KEYWORD, TIME_RANGE_KEYWORD, INTERVAL_ARG_END, LAST_ARG_INDEX - 2, 1, "disable", "");
        addLiteralRange(DEFAULT_KEYWORD, TIME_RANGE_KEYWORD, DISABLE_KEYWORD, LAST_ARG_INDEX - 2, 0, "default", "");
        addLiteralRange(LOG_KEYWORD, DEFAULT_KEYWORD, TIME_RANGE_KEYWORD, LAST_ARG_INDEX - 2, 2, "log", "");
        addRuleRef(LOG_LEVEL, LOG_KEYWORD, -1, 0, DefaultObjects.INSTANCE);

        // Ethertype capability
        addIntRange(ETHERTYPE_NUMBER, ACL_ROOT, -1, LAST_ARG_INDEX - 3, 1536, 65535, "Specify ethertype value");
        addOptional(ETHERTYPE_ARG, ETHERTYPE_NUMBER, LAST_ARG_INDEX - 2, -1);
        addListOf(ETHERTYPE_NAME_TOKEN, ACL_ROOT, ETHERTYPE_ARG, LAST_ARG_INDEX - 2, EthertypeAce.ETHERTYPE_NAMES_ALL, "Specify ethertype name");
        addRepeat(ACTION_KEYWORD, ETHERTYPE_NAME_TOKEN, LOG_LEVEL, LAST_ARG_INDEX, ACL_VALUE_6);

        addLiteralRange(DENY_KEYWORD, ACTION_KEYWORD, REMARK_KEYWORD, LAST_ARG_INDEX - 1, 1, "deny", "deny traffic");
        addLiteralRange(PERMIT_KEYWORD, ACTION_KEYWORD, DENY_KEYWORD, LAST_ARG_INDEX - 1, 0, "permit", "permit traffic");
        addOptional(ACTION_TYPE_TOKEN, PERMIT_KEYWORD, LAST_ARG_INDEX, 5);
        addLiteralRange(EXTENDED_KEYWORD, PERMIT_KEYWORD, ACTION_TYPE_TOKEN, LAST_ARG_INDEX, 5, "extended", "extended keyword");
        addRange(LINE_ARG, EXTENDED_KEYWORD, -1, LAST_ARG_INDEX - 1, 1, Integer.MAX_VALUE, "");
        addLiteralRange(LINE_KEYWORD, LINE_ARG, EXTENDED_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_6, "line", "line keyword");
        addLiteralRange(ETHERTYPE_KEYWORD, PERMIT_KEYWORD, LINE_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_6, "ethertype", "ethertype keyword");
        // Standard objects
        addLiteralRange(STANDARD_KEYWORD, PERMIT_KEYWORD, ETHERTYPE_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_7, "standard", "standard keyword");
        addLiteralRange(WEBTYPE_KEYWORD, PERMIT_KEYWORD, STANDARD_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_8, "webtype", "webtype keyword");
        addEmpty(ACL_NAME_TOKEN, ACL_ROOT, WEBTYPE_KEYWORD);
        addNot(ACL_NAME_ARG, ACL_NAME_TOKEN, -1, 0, "Name or number of access list");
        addRange(ALERT_INTERVAL_VALUE, ACL_ROOT, -1, LAST_ARG_INDEX - 1, 1, Integer.MAX_VALUE, "");
        addLiteralRange(ALERT_INTERVAL_KEYWORD, ALERT_INTERVAL_VALUE, ACL_NAME_ARG, LAST_ARG_INDEX, ACL_VALUE_4, "alert-interval", "");
        addRange(DENY_FLOW_MAX_VALUE, ACL_ROOT, -1, LAST_ARG_INDEX - 1, 1, Integer.MAX_VALUE, "");
        addLiteralRange(DENY_FLOW_MAX_KEYWORD, DENY_FLOW_MAX_VALUE, ALERT_INTERVAL_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_3, "deny-flow-max", "");
        addLiteralRange(ENABLE_KEYWORD, ACL_ROOT, -1, LAST_ARG_INDEX, ACL_VALUE_9, "enable", "");

        addLiteral(OPTIMIZATION_KEYWORD, ENABLE_KEYWORD, DENY_FLOW_MAX_KEYWORD, "optimization", "");

        addLiteral(ROOT_KEYWORD, OPTIMIZATION_KEYWORD, -1, "access-list", "create a access list");

    }

}
