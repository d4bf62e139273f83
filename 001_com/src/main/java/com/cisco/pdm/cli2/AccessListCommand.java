/*
 * Parses access-list command lines and applies each one to the firewall configuration model
 * through two handlers kept side by side. The outer StateMachine handler builds its grammar in
 * defineTokens. Its execute reads the type code from the last int slot, then either sets a global
 * setting or finds or creates the named list and adds a standard, webtype, ethertype, extended or
 * remark entry; remarks for a list that does not exist yet wait in static queues until the list is
 * created. The nested TreeHandler builds a CommandTree grammar in defineSyntax, and its execute
 * sends each line either to an access list entry or to every global pool of that name, where
 * buildAccessRule, isNoConflict and the merge helpers resolve addresses and translations.
 * processRule and the expand helpers copy a rule for every translated host pair. Failure codes
 * pass through the static lastFailureCode, and remarks wait in each pool's scope text until a
 * later rule on that pool takes them.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AAARule;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FilterRule;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.GlobalPoolEntry;
import com.cisco.pdm.pdmdata.GroupResolver;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ManagedItem;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.NetworkObjectRef;
import com.cisco.pdm.pdmdata.PoolGroup;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.ServiceGroup;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.acl.AclManager;
import java.util.StringTokenizer;
import java.util.Vector;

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

/**
 * Outer handler. Every constructor except the HandlerChain one runs the no-argument constructor,
 * which empties the static remark queues and defines the grammar; the HandlerChain one only builds
 * a TreeHandler.
 */
public final class AccessListCommand extends StateMachine {

    public static final int QUALIFIER_ONE = 1;
    public static final int QUALIFIER_TWO = 2;
    /**
     * Set only by the session constructor. When it is non-null, execute files lists under the
     * session access list manager, keyed as the session name, a hyphen and the list name, instead
     * of under the top-level manager.
     */
    private ConfigSessionCommand session;

    /**
     * Remark lines whose list is not known yet, and the names they wait for. Both are static and
     * get new empty collections in every constructor that runs the no-argument one, so building
     * another handler drops anything still queued.
     */
    private static Collection<CommandArgs> pendingCommands;
    private static Collection<String> pendingNames;

    /**
     * Token ids are handed out in declaration order from this counter, so they run 0, 1, 2 and
     * onward, and ACL_ROOT takes the next free value without advancing it. Inserting a constant
     * renumbers every later id; the code refers to them only by name.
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

    /**
     * Type codes that the grammar writes into the last int slot and execute switches on: 2 remark,
     * 3 deny-flow-max, 4 alert-interval, 5 extended, 6 ethertype, 7 standard, 8 webtype and 9
     * enable optimization. execute has no case for 0 or 1.
     */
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
     * Index of the last int slot in CommandArgs. Counting down from it, the slots hold the type
     * code (last), the action or the deny-flow-max and alert-interval number (last - 1), the log
     * type or ethertype index (last - 2), the log level or ethertype number (last - 3), the log
     * interval (last - 4), the time-range flag (last - 5) and the inactive flag (last - 6).
     */
    private static final int LAST_ARG_INDEX = CommandArgs.slotSize(0) - 1;

    /**
     * Standalone ACL handler, registered with the command stack.
     *
     * @param stack command stack to register with
     */
    public AccessListCommand(CommandStack stack) {
        // Registers this handler under the access-list keyword after the no-argument constructor
        // has reset the queues and built the grammar.
        this();
        stack.register("access-list", this);
    }

    /**
     * Picks which any-address constant parseNetworkObject returns when no address and no feature
     * switch apply (IPv6 when true) and the number passed with interface-named objects, and is
     * handed to new extended and webtype lists.
     */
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
        // Registers with the session before storing it; execute later takes the session's current
        // name as the suffix that selects the secondary tables.
        this();
        session.registerSession("access-list", this);
        this.session = session;
    }

    public AccessListCommand() {
        // Fresh collections are assigned to the static fields, so any remark still queued by an
        // earlier handler instance is lost here.
        pendingCommands = new ArrayList<>();
        pendingNames = new HashSet<>();
        defineTokens();
    }


    @Override
    public Object execute(CommandArgs args) throws com.cisco.pdm.pdmdata.ConfigException {
        String aclSuffix = null;
        args.getInt(0);

        // See if we are in a secondary-table
        if (session != null) {
            // The session's current name; a non-null value switches every lookup below to the
            // session access list manager.
            aclSuffix = session.currentSession().getName();
        }

        com.cisco.pdm.pdmdata.Firewall config = args.getConfig();
        String compiledFlag = args.getString(0);
        // Case and surrounding spaces are ignored, so " compiled " matches. Such a line only sets
        // the compiled flag and never reaches the list handling below.
        if (compiledFlag != null && compiledFlag.toUpperCase().trim().equals("COMPILED")) {
            config.getExtraSettings().setAccessListCompiled(true);
            return null;
        }

        // Determine what kind of config
        int cmdType = args.getInt(LAST_ARG_INDEX);
        // Global settings return before any list name is read. For 3 and 4 the number sits in the
        // slot just before the type code, and 9 needs no value.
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
                config.setAccessListOptimizationEnabled(true);
                return null;
        }


        // String slot 0 carries the list name for every remaining type, remarks included.
        String name = args.getString(0);

        {
            AclEntryList<?> aclgrp;
            if (aclSuffix == null) {
                // Top level command for access-list table
                config.getAccessListManager().addName(name);
                // The name is registered before the lookup. A remark (type 2) is queued instead of
                // applied when its list does not exist yet or when earlier remarks for the same
                // name are still queued, so a later remark cannot be applied ahead of queued ones.
                aclgrp = args.getConfig().getAccessListManager().findObject(name);
                if (cmdType == ACL_VALUE_2 && (pendingNames.contains(name) || aclgrp == null)) {
                    pendingNames.add(name);
                    pendingCommands.add(args);
                    return null;
                }
            } else {
                // Secondary table for access-list-group
                config.getSessionAccessListManager().setWebAccess(true);
                config.getSessionAccessListManager().addName(name);
                // Session lists are looked up under the session name, a hyphen and the list name;
                // for example, session grp and list acl1 give grp-acl1. The pending queue matches
                // on the bare list name.
                aclgrp = args.getConfig().getSessionAccessListManager().findObject(aclSuffix + "-" + name);
                if (cmdType == ACL_VALUE_2 && (pendingNames.contains(name) || aclgrp == null)) {
                    pendingNames.add(name);
                    pendingCommands.add(args);
                    return null;
                }
                // Web access is switched back off only when the line was not queued; the queuing
                // return above leaves it as set.
                config.getSessionAccessListManager().setWebAccess(false);
            }

            // A list that still does not exist is created by type. The default branch answers any
            // code other than 5 to 8 with an error string, since 2 was queued above and 3, 4 and 9
            // returned earlier.
            if (aclgrp == null) {
                switch (cmdType) {
                    case ACL_VALUE_5: {
                        // Extended lists go to the extended access lists at top level and to the session access lists
                        // inside a session; setName receives the session name, which is null at
                        // top level.
                        com.cisco.pdm.pdmdata.acl.ExtendedAccessList extAcl = new com.cisco.pdm.pdmdata.acl.ExtendedAccessList(name, extendedMode);
                        extAcl.setName(aclSuffix);
                        if (aclSuffix == null)
                            aclgrp = args.config.getExtendedAccessLists().addAccessList(extAcl);
                        else
                            aclgrp = args.config.getSessionAccessLists().addAccessList(extAcl);
                    }
                    break;
                    // Create the various ACL types
                    case ACL_VALUE_8:
                        // Webtype lists use the TYPE_NETWORK kind and receive extendedMode;
                        // standard lists use TYPE_STANDARD and ethertype lists use TYPE_GROUP.
                        aclgrp = config.getAccessListManager().createObject(name, AccessListManager.TYPE_NETWORK, extendedMode);
                        break;
                    case ACL_VALUE_7:
                        aclgrp = config.getAccessListManager().createObject(name, AccessListManager.TYPE_STANDARD);
                        break;
                    case ACL_VALUE_6:
                        aclgrp = config.getAccessListManager().createObject(name, AccessListManager.TYPE_GROUP);
                        break;
                    default:
                        return "Unknown ACL Type";
                }
                // if we have pending remark commands add them now
                if (pendingNames.contains(name)) {
                    // Queued remarks for this name are applied now, in queue order, and removed
                    // through the iterator so the shared list can change during the walk. Entries
                    // for other names stay queued.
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

            // Only the extended path can report back: buildExtendedRule returns an error string,
            // or the matched entry in ready mode. The other types return null.
            switch (cmdType) {
                case ACL_VALUE_5:
                    Object response = buildExtendedRule(args, (com.cisco.pdm.pdmdata.acl.ExtendedAccessList) aclgrp);
                    // In ready mode the matched entry is stored on the config as its attachment
                    // instead of being returned, and nothing is added to the list.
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
     * Reads the remark text from string slot 1 and always reports success.
     */
    private boolean applyRemark(CommandArgs args, AclEntryList<?> aclgrp) {
        // Start Remark handling
        String remark = args.getString(1);
        // The branch is chosen by comparing the list's size with AccessListManager.TYPE_SERVICE.
        // On a match the list is treated as an extended list and gets the text through addRemark;
        // otherwise it is cast to AccessList and gets a RemarkAce through addFirst.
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
            // Slot last - 1 holds 0 for permit and 1 for deny, as written by the grammar's permit
            // and deny keywords.
            boolean permit = args.getInt(LAST_ARG_INDEX - 1) == 0;
            com.cisco.pdm.pdmdata.acl.AbstractNetworkObject source, destination;

            // Each parse step throws IllegalArgumentException when a named group or object is
            // missing. The catch below turns the message into the return value, so no rule is
            // built for such a line.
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
            // A rule is hidden when either endpoint resolved to an object group.
            if (source.isObjectGroup() || destination.isObjectGroup()) {
                xacl.setHidden(true);
            } else {
                xacl.setHidden(false);
            }
            // A zero in int slot 0 marks the rule deleted.
            int actionFlag = args.getInt(0);
            if (actionFlag ==  0)
                xacl.setDeleted(true);
            // The protocol group named in string slot 12 is recorded on the rule only when it is
            // not the very object parseServiceObject returned as the source service. For example,
            // a group whose port number is not 6, 17 or -6 is returned as is for the source, so it
            // is not recorded.
            com.cisco.pdm.pdmdata.acl.ServiceGroup icmpGroup = parseIcmpGroup(args);
            if (icmpGroup != null && icmpGroup != srcPort) {
                xacl.setObjectGroup(icmpGroup.getName2());
            }
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
        // Log settings, time range and inactive flag are applied only after the rule was built
        // without error.
        xacl.setRuleLogging(parseLogOptions(args));

        // Set active status before write
        if (args.getInt(LAST_ARG_INDEX - 5) == 1)
            xacl.setTimeRange(args.getString(3));

        // Slot last - 5 at 1 means a time-range name was given in string slot 3; slot last - 6 at
        // 2 means the inactive keyword was present.
        if (args.getInt(LAST_ARG_INDEX - 6) == 2) {
            xacl.setActive(false);
        }
        // In ready mode the rule is only matched against the list through findEntry and never
        // inserted; otherwise it goes in through addEntryWithRemarks.
        if (args.ready) {
            return acl.findEntry(xacl);
        }
        acl.addEntryWithRemarks(xacl);
        return null;
    }

    /**
     * Standard entries carry only an action and the source address; the network object returned
     * for the source is cast to NetworkObject.
     */
    private boolean applyStandardRule(CommandArgs args, AclEntryList<?> aclgrp) {
        AccessList anAcl = (AccessList) aclgrp;
        StandardAce ace = new StandardAce(anAcl);
        // The action is 0 for permit and 1 for any other value in slot last - 1.
        ace.setAction(args.getInt(LAST_ARG_INDEX - 1) == 0 ? 0 : 1);
        ace.setAddress((com.cisco.pdm.pdmdata.acl.NetworkObject) parseNetworkObject(args, true));
        anAcl.addFirst(ace);
        return true;
    }

    private boolean applyWebtypeRule(CommandArgs args, AclEntryList<?> aclgrp) {
        AccessList anAcl = (AccessList) aclgrp;
        WebTypeAce ace = new WebTypeAce(anAcl);
        ace.setAction(args.getInt(LAST_ARG_INDEX - 1) == 0 ? 0 : 1);
        // Int slot 14 at 1 selects URL mode, with the URL text in string slot 15. Otherwise the
        // entry matches an address, plus a port when protocol slot 1 holds 6.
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

    /**
     * Ethertype lines set slot last - 2 to -1 when a number was typed and to the name's index
     * otherwise; the number itself sits in slot last - 3.
     */
    private boolean applyEthertypeRule(CommandArgs args, AclEntryList<?> aclgrp) {
        String ethertype;
        // A negative index means a numeric ethertype value, otherwise look up the name by index
        int ind = args.getInt(LAST_ARG_INDEX - 2);
        // For example, a value of 2048 becomes the text 0x800 through Integer.toHexString.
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
        // Checks three forms in a fixed order, for the source (true) or the destination (false): a
        // network object-group flag, then a named object flag, then a plain address. A line that
        // sets both flags uses the group.
        com.cisco.pdm.pdmdata.acl.NatPolicy blocks = args.getConfig().getPrimaryBlocks();
        // The source reads flag int 8 and name string 6; the destination reads int 9 and string 7.
        // A missing group is an error, not a placeholder.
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
                // The placeholder is registered with the config's forward-reference switch and
                // then looked up again by name, so the returned object is whatever the blocks
                // table now holds under that name.
                blocks.addNatRuleFlagged(objectRule, aobj, args.getConfig().isForwardReferenceEnabled(), null);
                result = blocks.getNatRuleByName(objectRule);
            }
            return result;
        } else {
            // Object slot 1 (source) or 3 (destination) holds the address, and object slot 2 or 4
            // holds its mask.
            com.cisco.pdm.pdmdata.IpAddress mdIP = args.getObject(b ? 1 : 3);
            // An interface reference resolves to an object named after the interface's nameif,
            // passing 1024 in extended mode and 512 otherwise.
            if (mdIP instanceof com.cisco.pdm.pdmdata.InterfaceRef2) {
                com.cisco.pdm.pdmdata.InterfaceRef2 ref = (com.cisco.pdm.pdmdata.InterfaceRef2) mdIP;
                return blocks.addServiceObjectByName(ref.getFirewallInterface().getNameIf(), extendedMode
                        ? 1024 : 512);
            }
            // No address means any. With feature 225 enabled, int slot 20 (source) or 21
            // (destination) picks the family: 2 gives ANY_IPV4, 3 gives ANY_IPV6 and any other
            // value ANY_NETWORK. Without the feature, extendedMode picks IPv6 or IPv4.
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
            // The address is added to the blocks table first. A missing mask yields a network
            // object from the address alone; otherwise the mask is wrapped as a Netmask.
            com.cisco.pdm.pdmdata.acl.IpAddress ip2 = blocks.addAddressObject(new com.cisco.pdm.pdmdata.acl.IpAddress(mdIP));
            com.cisco.pdm.pdmdata.NetworkMask mdMask = (com.cisco.pdm.pdmdata.NetworkMask) args.getObject(b ? 2 : 4);
            if (mdMask == null)
                return blocks.addNetworkObject(ip2);
            else
                return blocks.addNetworkObjectWithMask(ip2, new com.cisco.pdm.pdmdata.acl.Netmask(mdMask));
        }
    }

    /**
     * Resolves the port or service side of a rule for the source (true) or destination (false). It
     * tries, in order, a protocol object-group, a service object and then the protocol number in
     * int slot 1. Lookup failures throw IllegalArgumentException with a message that names the
     * missing object.
     */
    public com.cisco.pdm.pdmdata.acl.NetworkService parseServiceObject(CommandArgs args, boolean b) {

        com.cisco.pdm.pdmdata.acl.ServiceObjectTable names = args.config.getNameTable();

        // A protocol object-group (flag int 13, name string 12) applies to both sides. When its
        // port number is 6, 17 or -6, the side's own port or service-group arguments are parsed
        // with that number as the protocol; otherwise the group itself is the service.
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

        // A service object (flag int 16, name string 16) is returned only for the destination. The
        // source side still looks it up, so a missing object fails on either side, and the source
        // then falls through to the protocol number.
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
        // For protocols 6, 17 and 132 the port arguments decide the service through
        // parseProtocolObject.
        if (proto == 6 || proto == 17 || proto == 132) {
            return parseProtocolObject(args, proto, b);
        }

        // For ICMP the source side is always the bare protocol object. The destination uses an
        // ICMP object-group (flag int 12, name string 11), or else the type in int 3 and the code
        // in int 19. Type -1 means any type and code -1 means no code, so type 8 with code -1
        // gives IcmpService(8), and type 3 with code 1 gives IcmpService(3, 1).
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
            // ICMP6 mirrors the ICMP branch with IcmpMessage, except that any negative type, not
            // only -1, means any type.
            if (args.getInt(12) == 1) {
                String origin = args.getString(11);
                com.cisco.pdm.pdmdata.acl.ServiceGroup so = names.findNetworkGroup(origin);
                if (so == null)
                    throw new IllegalArgumentException("ICMP6 object-group " + origin + " not found");
                return so;
            }
            int il = args.getInt(3);
            if (il < 0)
                return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, 58);
            int code = args.getInt(19);
            if (code == -1)
                return new com.cisco.pdm.pdmdata.acl.IcmpMessage(il);
            return new com.cisco.pdm.pdmdata.acl.IcmpMessage(il, args.getInt(19));
        }

        // Any other protocol number becomes a plain protocol object with no ports.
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

        // The source reads flag int 10, name string 8 and port slots 2 to 4; the destination reads
        // flag int 11, name string 9 and slots 5 to 7. A group with flags 64 is wrapped in a
        // ContextualObject carrying the protocol, except when the protocol is -6.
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
        // Operator 0 or a first port of -1 means no port restriction. Operator 5 keeps both ports,
        // so op 5 with 1000 and 2000 gives PortMatch(proto, 5, 1000, 2000). Any other operator
        // repeats the first port, so op 1 with 80 gives PortMatch(proto, 1, 80, 80) and the second
        // slot is ignored.
        int op = args.getInt(source ? 2 : 5);
        int p1 = args.getInt(source ? 3 : 6);
        int p2 = args.getInt(source ? 4 : 7);
        if (op == 0 || p1 == -1) {
            return new com.cisco.pdm.pdmdata.acl.ProtocolObject(1, proto);
        }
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
       // Uses the same flag int 13 and name string 12 as the protocol object-group in
       // parseServiceObject, but returns null instead of throwing when the group is missing.
       if (args.getInt(13) == 1) {
           String icmpGroup = args.getString(12);
            return args.config.getNameTable().findNetworkGroup(icmpGroup);
        }
        return null;
    }

    /**
     * The log type is in slot last - 2: 0 leaves the default settings, 1 sets the mode only, and 2
     * also takes the level from last - 3 when it is zero or more and the interval from last - 4
     * when it is positive. For example, type 2 with level -1 and interval 300 gives mode 2 with
     * interval 300 and no level.
     */
    private com.cisco.pdm.pdmdata.acl.LogSettings parseLogOptions(CommandArgs args) {
        int type = args.getInt(LAST_ARG_INDEX - 2);
        int level = args.getInt(LAST_ARG_INDEX - 3);
        int interval = args.getInt(LAST_ARG_INDEX - 4);
        com.cisco.pdm.pdmdata.acl.LogSettings result = new com.cisco.pdm.pdmdata.acl.LogSettings();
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
        // The user type is in int slot 17, with the name in string slot 17. 0 means no user; 1 and
        // 2 find or create a device or domain user object from the parsed name; 3 requires an
        // existing named group; 4 and 5 return the ANY and NONE constants; any other value throws.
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
        // The type is in int slot 22 for the source or 23 for the destination, and the name is in
        // the string slot with the same index. Codes 6 and 9 look up a tag-based group as Tag plus
        // the name and create it when missing. Codes 7 and 10 do the same for a name-based group
        // under Name plus the name, so web is looked up as Nameweb. Codes 8 and 11 need an
        // existing security object group, and other codes throw.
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

    public void defineTokens() {

        // Builds the grammar of the outer handler. The slot and value arguments passed below match
        // what execute and the helpers read back, so a change on one side needs the same change on
        // the other.
        resetToEmpty(ACL_ROOT);
        // Entry marker: type code 2 in the last slot, which is the remark path in execute;
        // applyRemark later reads the text from string slot 1.
        addOptional(ACL_ENTRY_MARKER, ACL_ROOT, LAST_ARG_INDEX, 2);

        addCapture(REMARK_KEYWORD, ACL_ENTRY_MARKER, -1, "remark", 1, 100, "");
        // The inactive keyword writes 2 to slot last - 6, which the rule builders read as
        // disabled.
        addOptional(ENABLE_STATE_ARG, ACL_ROOT, LAST_ARG_INDEX - 6, 2);
        addLiteral(INACTIVE_KEYWORD, ENABLE_STATE_ARG, ACL_ROOT, "inactive", "acl enable state");
        // A time-range name goes to string slot 3 and is flagged by 1 in slot last - 5; the
        // interval number goes to last - 4.
        addNot(TIME_RANGE_NAME, INACTIVE_KEYWORD, -1, 3, "Time-Range name");
        addLiteralRange(TIME_RANGE_KEYWORD, TIME_RANGE_NAME, INACTIVE_KEYWORD, LAST_ARG_INDEX - 5, 1, "time-range", "");
        addRange(TIME_RANGE_ARG, TIME_RANGE_KEYWORD, -1, LAST_ARG_INDEX - 4, 1, Integer.MAX_VALUE, "");
        addLiteral(INTERVAL_KEYWORD, TIME_RANGE_ARG, TIME_RANGE_KEYWORD, "interval", "");
        // The log level goes to slot last - 3, given either as a name from
        // ClientlessTab.SEVERITY_NAMES or as a number from 0 to 7.
        addList(INTERVAL_DAY_ARG, INTERVAL_KEYWORD, INTERVAL_KEYWORD, LAST_ARG_INDEX - 3, ClientlessTab.SEVERITY_NAMES, "");
        addRange(INTERVAL_VALUE, INTERVAL_KEYWORD, INTERVAL_DAY_ARG, LAST_ARG_INDEX - 3, 0, 7, "");
        addOptional(INTERVAL_ARG_END, INTERVAL_VALUE, LAST_ARG_INDEX - 3, -1);
        // Log type in slot last - 2: disable writes 1, default writes 0 and log writes 2, the
        // three cases parseLogOptions handles.
        addLiteralRange(DISABLE_KEYWORD, TIME_RANGE_KEYWORD, INTERVAL_ARG_END, LAST_ARG_INDEX - 2, 1, "disable", "");
        addLiteralRange(DEFAULT_KEYWORD, TIME_RANGE_KEYWORD, DISABLE_KEYWORD, LAST_ARG_INDEX - 2, 0, "default", "");
        addLiteralRange(LOG_KEYWORD, DEFAULT_KEYWORD, TIME_RANGE_KEYWORD, LAST_ARG_INDEX - 2, 2, "log", "");
        addRuleRef(LOG_LEVEL, LOG_KEYWORD, -1, 0, DefaultObjects.INSTANCE);

        // Ethertype capability
        addIntRange(ETHERTYPE_NUMBER, ACL_ROOT, -1, LAST_ARG_INDEX - 3, 1536, 65535, "Specify ethertype value");
        // Ethertype by number: values 1536 to 65535 go to slot last - 3, while last - 2 is set to
        // -1, the marker applyEthertypeRule checks. By name, last - 2 holds the entry taken from
        // EthertypeAce.ETHERTYPE_NAMES_ALL.
        addOptional(ETHERTYPE_ARG, ETHERTYPE_NUMBER, LAST_ARG_INDEX - 2, -1);
        addListOf(ETHERTYPE_NAME_TOKEN, ACL_ROOT, ETHERTYPE_ARG, LAST_ARG_INDEX - 2, EthertypeAce.ETHERTYPE_NAMES_ALL, "Specify ethertype name");
        // Either ethertype form sets type code 6 in the last slot.
        addRepeat(ACTION_KEYWORD, ETHERTYPE_NAME_TOKEN, LOG_LEVEL, LAST_ARG_INDEX, ACL_VALUE_6);

        // Action: permit writes 0 and deny writes 1 to slot last - 1.
        addLiteralRange(DENY_KEYWORD, ACTION_KEYWORD, REMARK_KEYWORD, LAST_ARG_INDEX - 1, 1, "deny", "deny traffic");
        addLiteralRange(PERMIT_KEYWORD, ACTION_KEYWORD, DENY_KEYWORD, LAST_ARG_INDEX - 1, 0, "permit", "permit traffic");
        // The optional node and the type keywords write type codes into the last slot: 5 for the
        // optional node and for extended, 6 for ethertype and line, 7 for standard and 8 for
        // webtype.
        addOptional(ACTION_TYPE_TOKEN, PERMIT_KEYWORD, LAST_ARG_INDEX, 5);
        addLiteralRange(EXTENDED_KEYWORD, PERMIT_KEYWORD, ACTION_TYPE_TOKEN, LAST_ARG_INDEX, 5, "extended", "extended keyword");
        // The line number is written to slot last - 1, the same slot as the action.
        addRange(LINE_ARG, EXTENDED_KEYWORD, -1, LAST_ARG_INDEX - 1, 1, Integer.MAX_VALUE, "");
        addLiteralRange(LINE_KEYWORD, LINE_ARG, EXTENDED_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_6, "line", "line keyword");
        addLiteralRange(ETHERTYPE_KEYWORD, PERMIT_KEYWORD, LINE_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_6, "ethertype", "ethertype keyword");
        // Standard objects
        addLiteralRange(STANDARD_KEYWORD, PERMIT_KEYWORD, ETHERTYPE_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_7, "standard", "standard keyword");
        addLiteralRange(WEBTYPE_KEYWORD, PERMIT_KEYWORD, STANDARD_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_8, "webtype", "webtype keyword");
        addEmpty(ACL_NAME_TOKEN, ACL_ROOT, WEBTYPE_KEYWORD);
        // The list name goes to string slot 0.
        addNot(ACL_NAME_ARG, ACL_NAME_TOKEN, -1, 0, "Name or number of access list");
        // alert-interval and deny-flow-max take a positive number in slot last - 1 and write type
        // codes 4 and 3.
        addRange(ALERT_INTERVAL_VALUE, ACL_ROOT, -1, LAST_ARG_INDEX - 1, 1, Integer.MAX_VALUE, "");
        addLiteralRange(ALERT_INTERVAL_KEYWORD, ALERT_INTERVAL_VALUE, ACL_NAME_ARG, LAST_ARG_INDEX, ACL_VALUE_4, "alert-interval", "");
        addRange(DENY_FLOW_MAX_VALUE, ACL_ROOT, -1, LAST_ARG_INDEX - 1, 1, Integer.MAX_VALUE, "");
        addLiteralRange(DENY_FLOW_MAX_KEYWORD, DENY_FLOW_MAX_VALUE, ALERT_INTERVAL_KEYWORD, LAST_ARG_INDEX, ACL_VALUE_3, "deny-flow-max", "");
        // enable writes type code 9, which execute turns into the optimization switch.
        addLiteralRange(ENABLE_KEYWORD, ACL_ROOT, -1, LAST_ARG_INDEX, ACL_VALUE_9, "enable", "");

        addLiteral(OPTIMIZATION_KEYWORD, ENABLE_KEYWORD, DENY_FLOW_MAX_KEYWORD, "optimization", "");

        // The access-list literal is defined last, after every node it refers to.
        addLiteral(ROOT_KEYWORD, OPTIMIZATION_KEYWORD, -1, "access-list", "create a access list");

    }

	/*
	 * The older generation's parser (its CommandFactory) registers this command; the handler is
	 * that generation's copy of this class, kept whole in TreeHandler.
	 */
	public AccessListCommand(HandlerChain registry)
	{
		// Skips the no-argument constructor, so this instance has no grammar and leaves the static
		// queues as they are. The TreeHandler built here registers itself with the registry in its
		// own constructor.
		new TreeHandler(registry);
	}

	/**
	 * These static methods pass their arguments straight to the TreeHandler methods of the same
	 * name.
	 */
	public static Rule createDenyRule(TokenReader command, FirewallConfig config, AccessControlList acl, int action, Object sourceObject, Object destinationObject, ManagedItem srcService, ManagedItem destService, Rule origRule, boolean backup, Rule deleteRule)
	{
		return TreeHandler.createDenyRule(command, config, acl, action, sourceObject, destinationObject, srcService, destService, origRule, backup, deleteRule);
	}

	public static Rule buildAccessRule(FirewallConfig config, AccessControlList acl, int action, Object sourceObject, Object targetObject, ManagedItem srcService, ManagedItem trgService, Rule origRule, boolean backup, Rule deleteRule, boolean nosave)
	{
		return TreeHandler.buildAccessRule(config, acl, action, sourceObject, targetObject, srcService, trgService, origRule, backup, deleteRule, nosave);
	}

	public static void processRule(Rule rule)
	{
		TreeHandler.processRule(rule);
	}

	public static void expandRules(FirewallConfig config, Rule rule, Rule nat, Vector srcObjectList, Vector target, Object origService, Object trgService, boolean attach, boolean swapAll)
	{
		TreeHandler.expandRules(config, rule, nat, srcObjectList, target, origService, trgService, attach, swapAll);
	}

	static void applyRulesToPair(FirewallConfig config, Vector rulesList, Rule rule, Interface objectInterface, NetworkObjectNode sourceObject, NetworkObjectNode destObject, Object origService, Object trgService, boolean swapAll)
	{
		TreeHandler.applyRulesToPair(config, rulesList, rule, objectInterface, sourceObject, destObject, origService, trgService, swapAll);
	}

	public static boolean applyToInterfaces(FirewallConfig config, Rule rule, Interface objectInterface, NetworkObjectNode origin, NetworkObjectNode target, Object originService, Object targetService, boolean allowPorts, boolean swapAll)
	{
		return TreeHandler.applyToInterfaces(config, rule, objectInterface, origin, target, originService, targetService, allowPorts, swapAll);
	}

	/**
	 * Second handler, with its own grammar and rule model: lines land either in AccessList entries
	 * from the access control config or in global pools of AccessControlList. Its static helpers
	 * share lastFailureCode, and its merge fields hold the state of one merge and are overwritten
	 * by every startMerge call.
	 */
	private static class TreeHandler extends CommandTree {
	   private HandlerChain registry;
	
	   /**
	    * ACTION_ONE serves as the string slot of remark text.
	    */
	   public final static int ACTION_ONE = 1;
	   public final static int ACTION_TWO = 2;
	
	   private static int nextConstant   = 0;
	   public final static int ACCESS_LIST_NODE     = nextConstant++;
	   public final static int DENY_FLOW_MAX_NODE   = nextConstant++;
	   public final static int DENY_FLOW_NODE       = nextConstant++;
	   public final static int ALERT_INTERVAL_NODE  = nextConstant++;
	   public final static int ALERT_NODE           = nextConstant++;
	   public final static int NAME_OR_NUMBER_NODE  = nextConstant++;
	   public final static int NAME_NODE            = nextConstant++;
	   public final static int ETHERTYPE_KEYWORD    = nextConstant++;
	   public final static int ETHER_VALUE_NODE     = nextConstant++;
	   public final static int STANDARD_KEYWORD     = nextConstant++;
	   public final static int EXTENDED_KEYWORD     = nextConstant++;
	   public final static int WEBTYPE_KEYWORD      = nextConstant++;
	   public final static int PERMIT_NODE          = nextConstant++;
	   public final static int DENY_NODE            = nextConstant++;
	   public final static int ETHERTYPE_NODE       = nextConstant++;
	
	   public final static int LOG_NODE             = nextConstant++;
	   public final static int DISABLE_NODE         = nextConstant++;
	   public final static int ACE_RANGE_NODE       = nextConstant++;
	   public final static int INTERVAL_VALUE_NODE  = nextConstant++;
	   public final static int INTERVAL_KEYWORD     = nextConstant++;
	   public final static int TIMEOUT_NODE         = nextConstant++;
	   public final static int REMARK_KEYWORD       = nextConstant++;
	   public final static int REMARK_NODE          = nextConstant++;
	   public final static int ACE_NODE             = nextConstant++;
	   public final static int TIME_RANGE_KEYWORD   = nextConstant++;
	   public final static int TIME_RANGE_NAME_NODE = nextConstant++;
	   public final static int INACTIVE_KEYWORD     = nextConstant++;
	   public final static int ENABLE_NODE          = nextConstant++;
	   public final static int INTERVAL_NODE        = nextConstant++;
	
	   // Access-list command arguments codes
	   public final static int OP_ZERO              = 0;
	   /**
	    * The OP codes double as type codes in the last slot (2 remark, 3 deny-flow-max, 4
	    * alert-interval, 5 extended, 6 ethertype, 7 standard, 8 webtype), as action values (0
	    * permit, 1 deny) and as slot indexes.
	    */
	   public final static int OP_ONE               = 1;
	   public final static int OP_TWO               = 2;
	   public final static int OP_THREE             = 3;
	   public final static int OP_FOUR              = 4;
	   public final static int OP_FIVE              = 5;
	   public final static int OP_SIX               = 6;
	   public final static int OP_SEVEN             = 7;
	   public final static int OP_EIGHT             = 8;
	   
	   public final static int ROOT_NODE            = nextConstant;
	   /**
	    * Index of the last int slot of a TokenReader. The slots below it follow the same layout as
	    * in the outer handler.
	    */
	   private final static int lastArgIndex        = TokenReader.capacityOf(0) - 1;
	
	   /**
	    * Shared by every handler and by the static helpers. buildAccessRule and createDenyRule set
	    * it before returning null, and addAceFromArgs copies it into the state of its fallback
	    * rule. The value persists from one line to the next until it is overwritten.
	    */
	   private static int lastFailureCode = 0;
	
	    TreeHandler (HandlerChain registry)
	   {
	      // The grammar is defined before the handler is registered, so it is complete when the
	      // registry first sees it.
	      this.registry = registry;
	      defineSyntax();
	      registerCommand();
	   }
	
	   public void registerCommand ()
	   {
	      registry.addHandler("access-list", this);
	   }
	
	   public Object execute (TokenReader command) throws CommandException
	   {
	      // Global settings are handled first and return at once. Every other line is routed by
	      // its name, first to an entry in the access control config and then to the global pools
	      // under that name.
	      Object objToReturn = null;
	      FirewallConfig config = command.getConfig();
	      String argument1 = command.getString(OP_ZERO);
	
	      // access-list compiled command
	      if (argument1 != null && argument1.toUpperCase().trim().equals("COMPILED")) {
	         // Sets the compiled flag on the config references and ignores the rest of the line.
	         config.getReferences().setAccessListCompiled(true);
	         return objToReturn;
	      }
	
	      int opcode =  command.getInt(lastArgIndex);
	
	      // access-list deny-flow-max  n  command
	      if (opcode == OP_THREE) {
	         // deny-flow-max stores the value from slot last - 1 as the connection limit;
	         // alert-interval stores it as the alert interval.
	         config.setConnectionLimit(command.getInt(lastArgIndex - 1));
	         return objToReturn;
	      }
	
	      // access-list alert-interval  n  command
	      if (opcode == OP_FOUR) {
	         config.setAlertInterval(command.getInt(lastArgIndex - 1));
	         return objToReturn;
	      }
	
			// The name is registered before the lookup, so the config knows it even when the line
			// fails later.
			String accessListName = command.getString(OP_ZERO);
	      config.getAccessControlConfig().addName(accessListName);
	      com.cisco.pdm.pdmdata.acl.AclEntryList entry = command.getConfig().getAccessControlConfig().findEntry(accessListName);
	      // An existing entry gets the first chance at the line. addRemarkLines may replace it,
	      // which is why it is looked up again before use. Only a standard or webtype entry can
	      // take the line, and a false result falls through to the pool path.
	      if (entry != null) {
	         addRemarkLines(command, entry, opcode);
	         entry = command.getConfig().getAccessControlConfig().findEntry(accessListName);
	         if (entry.getAclType() == AclManager.TYPE_STANDARD) {
	            boolean aclResult =  addStandardEntry(command, entry);
	            if (aclResult) {
	               return objToReturn;
	            }
	         } else if (entry.getAclType() == AclManager.TYPE_WEBTYPE && addExtendedEntry(command, entry)) {
	            return null;
	         }
	      }
	
			// With no pool under the name, ethertype lines (code 6) create one of kind 1024 and
			// carry on; any other line gets a reply that the list is not applied anywhere.
			AccessControlList acl = config.getGlobalPoolByName(accessListName);
	
	      // A name without a pool only gets a reply message. An ethertype line first creates a pool of
	      // type 1024 under the name and then goes on to add its ACE to that pool.
	      if (acl == null) {
	         if (opcode == OP_SIX) {
	            // for ethertype access list
	            config.addGlobalPoolNoPrefix(accessListName, 1024);
	            acl = config.getGlobalPoolByName(accessListName);
	         }
	         if (acl == null) {
	            objToReturn =  "Access list " + accessListName + " is not applied to anywhere";  
			      return objToReturn;
	         }
	      }
	
			// Each pool of that name gets the line. Pools of kind 0, and changed pools of kind
			// 16384, go through buildRuleFromArgs; all others go through addAceFromArgs. When
			// several pools reply, the reply of the last one that returned non-null is kept.
			Vector aclList = config.getGlobalPoolsByType(accessListName); 
	      for (int i = 0; i < aclList.size(); i++) {
	         AccessControlList itemList = (AccessControlList)aclList.elementAt(i);
	         boolean isCreatedbyWebIPSServer =  itemList != null && itemList.getKind() == 16384 && itemList.isChanged();
	         boolean isCreatedbyStandardEntry = itemList != null && itemList.getKind() == 0;
	         Object singleReturn;
	         if (!isCreatedbyWebIPSServer && !isCreatedbyStandardEntry) {
	            // process normal deny/permit access list item
	            singleReturn = addAceFromArgs(command, itemList);
	         } else {
	            singleReturn = buildRuleFromArgs(command, itemList);
	         }
	         if (singleReturn != null) {
	            objToReturn = singleReturn;
	         }
	      }
	
	      // ethertype access list that has no pools of its own
	      if (aclList.size() == 0 && (opcode == OP_SIX || (acl != null && acl.aclType == 1024))) {
				// When the list of pools is empty, an ethertype line, or a pool found by name with
				// type 1024, still gets the ACE on that pool.
				Object singleReturn = addAceFromArgs(command, acl);
	         if (singleReturn != null) {
	            objToReturn = singleReturn;
	         }
	      }
	      return objToReturn;
	   }
	
	   private void addRemarkLines(TokenReader command, com.cisco.pdm.pdmdata.acl.AclEntryList entry, int opcode) {
	      // For a standard line, an AccessControlList entry is removed and replaced by a new standard
	      // list with the same name. Its buffered remarks become the first com.cisco.pdm.pdmdata.acl.RemarkAce lines.
	      FirewallConfig config = command.getConfig();
	      // convert remark lines to rules
	      if ((entry instanceof AccessControlList) && opcode == OP_SEVEN) {
	         AccessControlList acl = (AccessControlList)entry;
	         Vector outaces = null;
	         // The old entry is removed first and a standard entry with the same name is created.
	         // Remarks buffered in the old entry's scope text, one per line, become RemarkAce
	         // children in order; for example, a scope of first, newline, second, newline gives
	         // two remarks. StringTokenizer skips empty lines.
	         config.getAccessControlConfig().removeEntry(acl);
	         com.cisco.pdm.pdmdata.acl.AccessList aentry = (com.cisco.pdm.pdmdata.acl.AccessList)config.getAccessControlConfig().createEntry(acl.getName(), AclManager.TYPE_STANDARD);
	         String remarks = acl.scope;
	         if (remarks != null) {
	            StringTokenizer toknz = new StringTokenizer(remarks, "\n");
	            while (toknz.hasMoreTokens()) {
	               String remark = toknz.nextToken();
	               com.cisco.pdm.pdmdata.acl.RemarkAce aceObj = new com.cisco.pdm.pdmdata.acl.RemarkAce(aentry);
	               aceObj.setRemark(remark);
	               aentry.addChild(aceObj);
	            }
	         }
	      }
	   }
	
	   private boolean isMatchingEntryType(com.cisco.pdm.pdmdata.acl.AclEntryList entry, int opcode) {
	      if (opcode == OP_SEVEN && entry.getAclType() == AclManager.TYPE_STANDARD)
	         return true;
	      if (opcode == OP_EIGHT && entry.getAclType() == AclManager.TYPE_WEBTYPE)
	         return true;
	      if (opcode == OP_FIVE && entry.getAclType() == AclManager.TYPE_REMARK)
	         return true;
	      return false;
	   }
	
	   /**
	    * Builds a deny/permit ACE from argument list and attaches it to the
	    * passed AccessControlList
	    * @param command command to check
	    * @param acl AccessControlList owning the ACE (unless it is a "remark"
	    * command)
	    * @return an error message, or null
	    */
	   private Object buildRuleFromArgs (TokenReader command, AccessControlList acl)
	   {
	      // Used for pools of kind 0 and changed pools of kind 16384. It adds a rule whose plain
	      // address nodes carry no interface, with no routing, merging or translation checks.
	      FirewallConfig config = command.getConfig();
	      String listName = acl.getName();
	
	      int opcode =  command.getInt(lastArgIndex);
	
	      // remark line: keep it until the next rule is added
	      if (opcode == OP_TWO) {
	            // A remark is not stored as a rule. Its text plus a newline is appended to the
	            // pool's scope, so remarks a and b leave a, newline, b, newline, and the next rule
	            // added to this pool takes the whole text and clears it.
	            if (acl.scope == null) {
	               acl.scope = command.getString(ACTION_ONE) + "\n";
	            } else {
	               acl.scope = acl.scope + command.getString(ACTION_ONE)  + "\n";
	            }
	         return null;
	      }
	
	      // Here 0 in slot last - 1 (permit) maps to action 1 and any other value to 2, unlike the
	      // 0 and 1 codes of the access list entries.
	      int action = (((command.getInt(lastArgIndex - 1)) == 0) ? 1 : 2);
	
	      // Flag int 8 or 9 set means the source or destination is a group named in string slot 6
	      // or 7, found with findNatRule; a missing group ends the line with a message.
	      int type1 = (command.getInt(8) == 1) ? 1 : 0;
	      int type2 = (command.getInt(9) == 1) ? 1 : 0;
	      
	      IpAddress address;
	      SubnetMask mask;
	      int invalidMask = 0;
	      int invalidMask2 = 0;
	      ValidatorBase child;
	      if (type1 != 0) {
	         child = config.findNatRule(command.getString(6));
	         if (child == null) {
	            return "group not found";
	         }
	      } else {
	         address = command.getValue(1);
	         mask = (SubnetMask) command.getValue(2);
	         
	         // No address means any, with mask ZERO; an address without a mask gets BROADCAST. The
	         // any case sets the mask first, so the null-mask test below does not replace it.
	         if (address == null) {
	            address = IpAddress.ANY;
	            mask = SubnetMask.ZERO;
	         }
	         if (mask == null)
	            mask = SubnetMask.BROADCAST;
	         child = new NetworkObjectNode("", null, address, mask);
	      }
	      ValidatorBase child2;
	      if (type2 != 0) {
	         child2 = config.findNatRule(command.getString(7));
	         if (child2 == null) {
	            return "network group not found";
	         }
	      } else {
	         address = command.getValue(3);
	         mask = (SubnetMask) command.getValue(4);
	         
	         if (address == null) {
	            address = IpAddress.ANY;
	            mask = SubnetMask.ZERO;
	         }
	         if (mask == null)
	            mask = SubnetMask.BROADCAST;
	         child2 = new NetworkObjectNode("", null, address, mask);      
	      }
	
	      boolean servicegroup1 = (command.getInt(10) == 1) ? true : false;
	      boolean servicegroup2 = (command.getInt(11) == 1) ? true : false;
	      boolean objecttype = (command.getInt(13) == 1) ? true : false;
	      boolean namedservice = (command.getInt(12) == 1) ? true : false;
	
	      // Port slots: int 2 to 4 describe the source ports and int 5 to 7 the destination ports.
	      // Flags int 10 and 11 mean a service group named in string 8 or 9 is used instead.
	      int protocol = command.getInt(1);
	      int ch1 = command.getInt(2);
	      int ch2 = command.getInt(3);
	      int ch3 = command.getInt(4);
	      int ch4 = command.getInt(5);
	      int ch5 = command.getInt(6);
	      int ch6 = command.getInt(7);
	
	      ManagedItem servicechild1;
	      ManagedItem servicechild2;
	      // For protocols 6 and 17, a source with operator 0 in slot 2 becomes TCP_ANY for 6 and
	      // UDP_ANY otherwise. A service group found by name is given this protocol before use.
	      if (protocol == 6 || protocol == 17) {
	         if (servicegroup2 == false) {
	            servicechild2 = new ServiceSpec(protocol, ch4, ch5, ch6);
	         } else {
	            ManagedItem servicegroup = config.findUserRule(command.getString(9));
	            if (servicegroup == null) {
	               return "service group not found";
	            }
	            // must be clone !!!
	            servicegroup = (ServiceGroup)((ServiceGroup)servicegroup).clone();
	            ((ServiceGroup)servicegroup).setResolvedProtocol(protocol);    
	            servicechild2 = servicegroup;
	         }
	         if (servicegroup1 == false) {
	            if (ch1 != 0) {
	               servicechild1 = new ServiceSpec(protocol, ch1, ch2, ch3);
	            } else {
	               servicechild1 =  protocol == 6 ? ServiceSpec.TCP_ANY : ServiceSpec.UDP_ANY;
	            }
	         } else {
	            ManagedItem servicegroup = config.findUserRule(command.getString(8));
	            if (servicegroup == null) {
	               return "service group not found";
	            }
	            // must be clone !!!
	            servicegroup = (ServiceGroup)((ServiceGroup)servicegroup).clone();
	            ((ServiceGroup)servicegroup).setResolvedProtocol(protocol);    
	            servicechild1 = servicegroup;
	         }
	      } else if (protocol == 1) {
	         // For protocol 1 both sides share one service: a named one from string 11 when flag
	         // int 12 is set, otherwise a spec built from the protocol and slot 3. Any other
	         // protocol gets a spec with the protocol only.
	         if (namedservice == true) {
	            servicechild1 = servicechild2 = (ManagedItem) config.findUserNameRule(command.getString(11));
	         } else {
	            servicechild1 = servicechild2 = new ServiceSpec(protocol, ch2);
	         }
	      } else {
	         servicechild1 = servicechild2 = new ServiceSpec(protocol);
	      }
	
	      Rule rule;
	      // The endpoints are also stored as the rule's source and destination rule objects.
	      AccessControlRule newRule = new AccessControlRule(action, child, child2, servicechild1, servicechild2);
	      newRule.setSrcRuleObj(child);
	      newRule.setDstRuleObj(child2);
	      rule = newRule;
	      acl.markDeployed();
	
	      // log params
	      int opLevelStatus = command.getInt(lastArgIndex - 2);
	      int opLevelLevel = command.getInt(lastArgIndex - 3);
	      int opLevelInterval = command.getInt(lastArgIndex - 4);
	      int opLevelTime = command.getInt(lastArgIndex - 5);
	      int opLevelDisable = command.getInt(lastArgIndex - 6);
	
	      // Log values are applied only for a non-zero log type, with level and interval taken
	      // only under type 2. The time range, the disabled flag and any buffered remark follow,
	      // and the remark buffer is cleared once used.
	      if (rule != null) {
	         // handle log parameter
	         if (rule instanceof AccessControlRule && opLevelStatus != 0) {
	            ((AccessControlRule)rule).setLogStatus(opLevelStatus);
	            if (opLevelStatus == 2) {
	               if (opLevelLevel >= 0) {
	                  ((AccessControlRule)rule).setLogLevel(opLevelLevel);
	               }
	               if (opLevelInterval > 0) {
	                  ((AccessControlRule)rule).setLogInterval(opLevelInterval);
	               }
	            }
	         }
	         // handle time range name
	         if (opLevelTime == 1) {
	            ((AccessControlRule)rule).setTimeRangeName(command.getString(3));
	         }
	         // handle disable ACE 
	         if (opLevelDisable == 2) {
	            ((AccessControlRule)rule).setACEEnabled(false);
	         }
				// handle remarking of this rule
	         if (acl.scope != null) {
	            ((AccessControlRule)rule).setRemark(acl.scope);
	            acl.scope = null;
	         }
	      }
	
	    	// The pool is marked deployed both before and after the rule is added.
	    	acl.addRule(rule);
	      acl.markDeployed();
	
	      if (rule != null)
	         rule.nowOnPIXSaveState();
	
	      return null;
	   }
	
	   /**
	    * Appends a remark line to an access list entry
	    * @param command command to check
	    * @param entry the access list entry to modify 
	    * @return whether or not the command was one we could process
	    */
	   private boolean appendRemark (TokenReader command, com.cisco.pdm.pdmdata.acl.AclEntryList entry)
	   {
	      // The remark text is string slot 1. Only com.cisco.pdm.pdmdata.acl.AccessList entries accept it; false lets the caller
	      // go on to the pool path.
	      String scope = command.getString(1);
	      if (entry != null && entry instanceof com.cisco.pdm.pdmdata.acl.AccessList) {
	         com.cisco.pdm.pdmdata.acl.AccessList aentry = (com.cisco.pdm.pdmdata.acl.AccessList)entry;
	         com.cisco.pdm.pdmdata.acl.RemarkAce aceObj = new com.cisco.pdm.pdmdata.acl.RemarkAce(aentry);
	         aceObj.setRemark(scope);
	         aentry.addChild(aceObj);
	         return true;
	      }
	      return false;
	   }
	
	   private boolean addStandardEntry (TokenReader command, com.cisco.pdm.pdmdata.acl.AclEntryList entry)
	   {
	      // Takes only remark (2) and standard (7) lines on standard entries; any other
	      // combination returns false, so execute tries the pools.
	      if (entry != null && entry.getAclType() == AclManager.TYPE_STANDARD) {
	         int opcode =  command.getInt(lastArgIndex);
	         command.getConfig().getAccessControlConfig();
	         com.cisco.pdm.pdmdata.acl.AccessList aentry = (com.cisco.pdm.pdmdata.acl.AccessList)entry;
	
	         if (opcode == OP_TWO) {
	            return appendRemark(command, entry);
	         } else if (opcode == OP_SEVEN) {
	            // The action is 0 for permit and 1 otherwise. A missing address gives any with
	            // mask ZERO, and a missing mask on a given address gives BROADCAST, which is
	            // stored as the wildcard.
	            int color = (((command.getInt(lastArgIndex - 1)) == 0) ? 0 : 1);
	            IpAddress address;
	            SubnetMask mask;
	            
	            address = command.getValue(1);
	            mask = (SubnetMask) command.getValue(2);
	            
	            if (address == null) {
	               address = IpAddress.ANY;
	               mask = SubnetMask.ZERO;
	            } else {
	               if (mask == null)
	                  mask = SubnetMask.BROADCAST;
	            }
	
	            com.cisco.pdm.pdmdata.acl.StandardAce standardAce = new com.cisco.pdm.pdmdata.acl.StandardAce(aentry);
	            standardAce.setAction(color);
	            standardAce.setAddress(address);
	            standardAce.setWildcard(mask);
	            aentry.addChild(standardAce);
	            return true;
	         }
	      }
	      return false;
	   }
	
	   private boolean addExtendedEntry (TokenReader command, com.cisco.pdm.pdmdata.acl.AclEntryList entry)
	   {
	      // Same pattern as addStandardEntry, for webtype entries and code 8 lines.
	      if (entry != null && entry.getAclType() == AclManager.TYPE_WEBTYPE) {
	         int opcode =  command.getInt(lastArgIndex);
	         command.getConfig().getAccessControlConfig();
	         com.cisco.pdm.pdmdata.acl.AccessList aentry = (com.cisco.pdm.pdmdata.acl.AccessList)entry;
	
	         if (opcode == OP_TWO) {
	            return appendRemark(command, entry);
	         } else if (opcode == OP_EIGHT) {
	            int color = (((command.getInt(lastArgIndex - 1)) == 0) ? 0 : 1);
	            IpAddress address;
	            SubnetMask mask;
	            
	            address = command.getValue(1);
	            mask = (SubnetMask) command.getValue(2);      
	            if (address == null) {
	               address = IpAddress.ANY;
	               mask = SubnetMask.ZERO;
	            } else {
	               if (mask == null)
	                  mask = SubnetMask.BROADCAST;
	            }
	
	            com.cisco.pdm.pdmdata.acl.WebTypeAce eternetAce = new com.cisco.pdm.pdmdata.acl.WebTypeAce(aentry);
	            eternetAce.setAction(color);
	            eternetAce.setAddress(address);
	            eternetAce.setWildcard(mask);
	            
	            // protocol
	            int protocol = command.getInt(1);
	            int prot1 = command.getInt(2);
	            int prot2 = command.getInt(3);
	            int prot3 = command.getInt(4);
	
	            // Only protocol 6 sets a port spec, TCP_ANY when operator slot 2 is 0, and the web
	            // type then comes from that spec's owner. A URL in string slot 15, flagged by int
	            // 14, replaces the web type with url.
	            if (protocol == 6) {
	               ServiceSpec servicechild1;
	               if (prot1 != 0) {
	                  servicechild1 = new ServiceSpec(protocol, prot1, prot2, prot3);
	               } else {
	                  servicechild1 =  ServiceSpec.TCP_ANY;
	               }
	               eternetAce.setOptions(servicechild1);
	               eternetAce.setWebType(servicechild1.getOwner());
	            }
	
	            boolean urlFilter = command.getInt(14) == 1 ? true : false;
	            if (urlFilter) {
	               eternetAce.setUrl(command.getString(15));
	               eternetAce.setWebType("url");
	            }
	
	            // log level, interval
	            int opLevelStatus = command.getInt(lastArgIndex - 2);
	            int opLevelLevel = command.getInt(lastArgIndex - 3);
	            int opLevelInterval = command.getInt(lastArgIndex - 4);
	            // The log type from slot last - 2 is handled as in parseLogOptions, but the level
	            // goes to setLogCount.
	            if (opLevelStatus != 0) {
	               eternetAce.setLogMode(opLevelStatus);
	               if (opLevelStatus == 2) {
	                  if (opLevelLevel >= 0) {
	                     eternetAce.setLogCount(opLevelLevel);
	                  }
	                  if (opLevelInterval > 0) {
	                     eternetAce.setLogInterval(opLevelInterval);
	                  }
	               }
	            }
	
	            // time range
	            if (command.getInt(lastArgIndex - 5) == 1) {
	               eternetAce.setTimeRange(command.getString(3));
	            }
	            // ace enable
	            if (command.getInt(lastArgIndex - 6) == 2) {
	               eternetAce.setEnabled(false);
	            }
	            aentry.addChild(eternetAce);
	
	            return true;
	         }
	      }
	      return false;
	   }
	
	   /**
	    * Builds a deny/permit ACE from argument list and adds it to the
	    * passed AccessControlList object
	    * @param command command to check
	    * @param acl AccessControlList to modify
	    * @return an error message, or null
	    */
	   private Object addAceFromArgs (TokenReader command, AccessControlList acl)
	   {
	      // Main path for pools. It checks where the pool is applied, buffers remarks and builds
	      // ethertype rules. For other lines it resolves both endpoints and services, merges
	      // object groups, checks reachability and builds the rule, falling back to a rule that
	      // records the failure code. IGMP and multicast pools take a separate short path at the
	      // end.
	      FirewallConfig config = command.getConfig();
	      String listName = acl.getName();
		   int opcode =  command.getInt(lastArgIndex);   
	      Interface iface = acl.getIface();
	      boolean enabled = acl.enabled;
	
	      // Pool kind bits: 0x100 selects the IGMP path and 0x8000 the multicast path.
	      boolean igmp = ((acl.getKind() & 0x100) != 0)  ? true: false; 
	      boolean multicast = ((acl.getKind() & 0x8000) != 0)  ? true: false; 
	   
	      // A pool with no interface that is not enabled and has neither bit is rejected with this
	      // message before even remarks are buffered.
	      if (iface == null && !enabled && !igmp && !multicast) {
	         return "Access list " + listName + " is not applied to anywhere";
	      }
	      // Remarks are buffered in scope as in buildRuleFromArgs.
	      if (opcode == OP_TWO) {
	         if (acl.scope == null) {
	            acl.scope = command.getString(ACTION_ONE) + "\n";
	         } else {
	            acl.scope = acl.scope + command.getString(ACTION_ONE)  + "\n";         
	         }
	         return null;
	      }
	
	      // 0 in slot last - 1 (permit) maps to action 1 and any other value to 2; the policy NAT
	      // check below reads 2 as deny.
	      int action = (((command.getInt(lastArgIndex - 1)) == 0) ? 1 : 2);
	
	      if (opcode == OP_SIX) {
	         // process ethertype ace
	         String ethertypevalue = command.getString(2);
	         // The ethertype text from string slot 2 gets a 0x prefix unless it is bpdu, ipx,
	         // mpls-unicast, mpls-multicast or any (case ignored) or already starts with 0x. For
	         // example, 800 becomes 0x800.
	         if (ethertypevalue != null && !ethertypevalue.equalsIgnoreCase("bpdu") && !ethertypevalue.equalsIgnoreCase("ipx") &&  !ethertypevalue.equalsIgnoreCase("mpls-unicast") &&  !ethertypevalue.equalsIgnoreCase("mpls-multicast") &&  !ethertypevalue.equalsIgnoreCase("any") && !ethertypevalue.startsWith("0x")) {
	            ethertypevalue = "0x" + ethertypevalue;
	         }
	         // The rule is created with only the action and the ethertype text, and then takes the
	         // buffered remark.
	         Rule rule = AccessControlList.createOrUpdateRule(acl, action, ethertypevalue, null, null, null, null, null, null, null, null, false, null, 0, false);
	         if (acl.scope != null) {
	            rule.setRemark(acl.scope);
	            acl.scope = null;
	         }
	         if (rule != null)
	            rule.nowOnPIXSaveState();
	         return null;
	      }
	
	      if (!igmp && !multicast) {
	         // Kind bits read for the other lines: 2 for interfaceObject, 0x200 for swapEndpoints,
	         // 0x20 for splitMode, 0x40 for noNewGroups, and 0x1000 or 0x2000 for the policy NAT
	         // source or destination, either of which also sets interface2Object.
	         boolean interfaceObject = ((acl.getKind() & 2) != 0) ? true: false; 
	         boolean interface2Object = ((acl.getKind() & 0x1000) != 0) || ((acl.getKind() & 0x2000) != 0); 
	         boolean swapEndpoints = (acl.getKind() & 0x200) != 0;
	         boolean splitMode = (acl.getKind() & 0x20) != 0;
	         boolean noNewGroups = (acl.getKind() & 0x40) != 0;
	         boolean policyNatSrc = (acl.getKind() & 0x1000) != 0;
	         boolean policyNatDst = (acl.getKind() & 0x2000) != 0;
	
	         boolean type1 = (command.getInt(8) == 1) ? true : false;
	         boolean type2 = (command.getInt(9) == 1) ? true : false;
	
	         int invalidMask = 0;
	         int invalidMask2 = 0;
	
	         // source IP address and mask
	         ValidatorBase child;
	         if (type1) {
	            String groupName = command.getString(6);
	            child = config.findNatRule(groupName);
	            if (child == null) {
	      	       return "group not found";
	            }
	            // On an enabled pool the group name is recorded in backupRules, and a pool whose
	            // kind is exactly 0 stops there with no rule.
	            if (enabled) {
	               acl.backupRules.addElement(groupName);
	               if (acl.getKind() == 0) {
	                  return null;
	               }
	            }
	         } else {
	            IpAddress address1 = command.getValue(1);
	            SubnetMask mask1 = (SubnetMask)command.getValue(2);
	
	            if (address1 == null) {
	               address1 = IpAddress.ANY;
	               mask1 = SubnetMask.ZERO;
	            }
	            if (mask1 == null)
	               mask1 = SubnetMask.BROADCAST;
	
	            // invalidMask is 1 when isMaskBits rejects the mask. An enabled pool records the
	            // address and mask as text and, when its kind is 0, stops there before any mask
	            // check.
	            invalidMask = SubnetMask.isMaskBits(mask1.getIntValue()) ? 0: 1;
	            if (enabled) {
	               String entryText = address1.toString() + "/" + mask1.toString();            
	               acl.backupRules.addElement(entryText);
	               if (acl.getKind() == 0) {
	                  return null;
	               }
	            }
	            // Policy NAT pools refuse such masks outright. Otherwise the source is routed on
	            // the pool's interface only for pools with neither interfaceObject nor
	            // swapEndpoints and a valid mask; in every other case it stays a node owned by the
	            // interface but not routed.
	            if (interface2Object && invalidMask != 0) {
	               return "no support for discontiguous netmask";
	            }
	   
	            if (!interfaceObject && !swapEndpoints && invalidMask == 0) {
	               child = iface.addRoute(new NetworkObjectNode("", iface, address1, mask1));
	            } else {
	               child = new NetworkObjectNode("", iface, address1, mask1);
	            }
	         }
	
	         // destination IP address and mask
	         ValidatorBase child2;
	         if (type2) {
	            child2 = config.findNatRule(command.getString(7));
	            if (child2 == null) {
	      	       return "network group not found";
	            }
	         } else {
	            IpAddress address2 = command.getValue(3);
	            SubnetMask mask2 = (SubnetMask)command.getValue(4);
	
	            if (address2 == null) {
	               address2 = IpAddress.ANY;
	               mask2 = SubnetMask.ZERO;
	            }
	            if (mask2 == null)
	               mask2 = SubnetMask.BROADCAST;
	
	            invalidMask2 = SubnetMask.isMaskBits(mask2.getIntValue()) ? 0: 1;
	            if (interface2Object && invalidMask2 != 0) {
	               return "no support for discontiguous netmask";
	            }
	
	            // Java binds && tighter than ||, so this reads as (neither interfaceObject nor
	            // swapEndpoints) or invalidMask2. Policy NAT pools route the destination on the
	            // secondary interface when there is one. Other pools reuse an existing rule object
	            // for the address and mask, or create a node on the pool's interface when none
	            // exists. Pools with interfaceObject or swapEndpoints and a valid mask route it on
	            // the pool's interface.
	            if (!interfaceObject && !swapEndpoints || invalidMask2 != 0) {
	               if (interface2Object) {
	                  NetworkObjectNode ro = new NetworkObjectNode("", null, address2, mask2);
	                  Interface iface2 = acl.getSecondaryIface();
	                  if (null != iface2) {
	                     child2 = iface2.addRoute(ro);
	                  } else {
	                     child2 = new NetworkObjectNode("", null, address2, mask2);
	                  }
	               } else {
	                  child2 = command.getConfig().findRuleFor(address2, mask2);
	                  if (child2 == null) {
	                     child2 = new NetworkObjectNode("", iface, address2, mask2);
	                  }
	               }
	            } else {
	               child2 = iface.addRoute(new NetworkObjectNode("", iface, address2, mask2));
	            }
	         }
	         // Service parsing uses the same slots as buildRuleFromArgs.
	         boolean servicegroup1 = (command.getInt(10) == 1) ? true : false;
	         boolean servicegroup2 = (command.getInt(11) == 1) ? true : false;
	         boolean objecttype = (command.getInt(13) == 1) ? true : false;
	         boolean namedservice = (command.getInt(12) == 1) ? true : false;
	
	         int protocol = command.getInt(1);
	         int ch1 = command.getInt(2);
	         int ch2 = command.getInt(3);
	         int ch3 = command.getInt(4);
	         int ch4 = command.getInt(5);
	         int ch5 = command.getInt(6);
	         int ch6 = command.getInt(7);
	
	         ManagedItem servicechild1;
	         ManagedItem servicechild2;
	         if (protocol == 6 || protocol == 17) {
	            if (servicegroup2 == false) {
	               servicechild2 = new ServiceSpec(protocol, ch4, ch5, ch6);
	            } else {
	               ManagedItem servicegroup = config.findUserRule(command.getString(9));
	               if (servicegroup == null) {
	                  return "service group not found";
	               }
	               // must be clone !!!
	               servicegroup = (ServiceGroup)((ServiceGroup)servicegroup).clone();
	               ((ServiceGroup)servicegroup).setResolvedProtocol(protocol);    
	               servicechild2 = servicegroup;
	            }
	            if (servicegroup1 == false) {
	               if (ch1 != 0) {
	                  servicechild1 = new ServiceSpec(protocol, ch1, ch2, ch3);
	               } else {
	                  servicechild1 =  protocol == 6 ? ServiceSpec.TCP_ANY : ServiceSpec.UDP_ANY;
	               }
	            } else {
	               ManagedItem servicegroup = config.findUserRule(command.getString(8));
	               if (servicegroup == null) {
	                  return "service group not found";
	               }
	               // must be clone !!!
	               servicegroup = (ServiceGroup)((ServiceGroup)servicegroup).clone();
	               ((ServiceGroup)servicegroup).setResolvedProtocol(protocol);    
	               servicechild1 = servicegroup;
	            }
	         } else if (protocol == 1) {
	            if (namedservice == true) {
	               servicechild1 = servicechild2 = (ManagedItem) config.findUserNameRule(command.getString(11));
	            } else {
	               servicechild1 = servicechild2 = new ServiceSpec(protocol, ch2);
	            }
	         } else {
	            servicechild1 = servicechild2 = new ServiceSpec(protocol);
	         }
	         // For interfaceObject or swapEndpoints pools, the two endpoints, their group flags
	         // and their services trade places before merging; invalidMask and invalidMask2 keep
	         // their original sides.
	         if (interfaceObject || swapEndpoints) {
	            ValidatorBase tempNode = child;
	            child = child2;
	            child2 = tempNode;
	            boolean tempBoolean = type1;
	            type1 = type2;
	            type2 = tempBoolean;
	            ManagedItem tempServiceItem = servicechild1;
	            servicechild1 = servicechild2;
	            servicechild2 = tempServiceItem;
	         }
	
	         // A source group must merge onto the pool's interface through tryMergeGroup.
	         boolean valid = true;
	         if (type1) {
					valid = tryMergeGroup((NetworkObjectGroup)child, iface);
	         }
	         boolean merged = true;
	         // A destination group that already has a tree is compared with the source through the
	         // group resolver, using the source group's first entry when the source is a group. A
	         // non-null result counts as not merged and raises the group's binding count;
	         // otherwise its usage count is raised.
	         if (valid && type2 && ((NetworkObjectGroup)child2).getTree() != null && !interface2Object) {
	            // try to resolve the dst object group against the source
					NetworkObjectNode routeNode = null;
					if (child instanceof NetworkObjectGroup) {
	               // if the source object is also a group use its first entry
	               routeNode = ((NetworkObjectGroup)child).getFirstEntry();
					} else {
	               routeNode = (NetworkObjectNode)child;
	            }
	            NetworkObjectGroup dstObjectGroup = (NetworkObjectGroup)child2;
	            if (config.getGroupResolver().compareGroupsWithOwner(config, dstObjectGroup, dstObjectGroup.getRootGroup(), routeNode) != null) {
	               merged = false;
	               dstObjectGroup.incrementBinding();
	            } else {
	               dstObjectGroup.incrementUsage();
	            }
	         }
	         // A destination group that failed that comparison or has no tree yet gets a full
	         // merge through startMerge, whose result replaces merged. The first item of the
	         // destination service is passed as the ServiceSpec.
	         if (valid && type2 && (!merged || ((NetworkObjectGroup)child2).getTree() == null)) {
					NetworkObjectNode routeNode = null;
					if (child instanceof NetworkObjectGroup) {
	               // If the source object is also a group use its first entry
	               routeNode = ((NetworkObjectGroup)child).getFirstEntry();
					} else {
	               routeNode = (NetworkObjectNode)child;
	            }
	            merged = startMerge(command, config, routeNode, (NetworkObjectGroup)child2, (ServiceSpec)servicechild2.getItems().firstElement(), splitMode, noNewGroups, swapEndpoints);
	         }
	         // For an unmodified config and a plain destination node, with both masks valid and
	         // the source group merged, the destination must be reachable, or the line returns the
	         // reachability message.
	         if (config.isUnmodified() && child2 instanceof NetworkObjectNode && invalidMask == 0 && valid && invalidMask2 == 0) {
	            NetworkObjectNode routeNode = null;
	            if (child instanceof NetworkObjectGroup) {
	               // if the source object is also a group use its first entry 
	               routeNode = ((NetworkObjectGroup)child).getFirstEntry();
	            } else {
	               routeNode = (NetworkObjectNode)child;
	            }
	            String errorMsg = checkHostReachable(command, config, iface, routeNode, (NetworkObjectNode)child2, (ServiceSpec)servicechild2.getItems().firstElement(), splitMode, noNewGroups, swapEndpoints);
	            if (errorMsg != null) {
	               return errorMsg;
	            }
	         }
	
	         Rule rule = null;
	         // When everything is valid and merged, ordinary pools build through buildAccessRule,
	         // passing interfaceObject or swapEndpoints as its nosave argument. Policy NAT pools
	         // refuse deny lines (action 2) and use createRule. Split and no-new-groups pools use
	         // createDenyRule.
	         if (invalidMask == 0 && invalidMask2 == 0 && valid && merged) {
	            if (!splitMode && !noNewGroups) {
	               if (!policyNatSrc && !policyNatDst) {
	                  rule = buildAccessRule(config, acl, action, child, child2, servicechild1, servicechild2, null, false, null, interfaceObject || swapEndpoints);
	               } else {
	                  if (action == 2) {
	                     return "Policy NAT ACL can not contain deny statements";
	                  }
	                  rule = createRule(command, config, acl, action, child, child2, servicechild1, servicechild2, null, false, null);
	               }
	            } else {
	               rule = createDenyRule(command, config, acl, action, child, child2, servicechild1, servicechild2, null, false, null);
	            }
	         } else {
	            // When a check fails, later checks overwrite earlier ones, so the code kept
	            // follows the priority 48 (not merged), then 16 (group invalid), then 11
	            // (destination mask), then 9 (source mask); with both masks invalid, for example,
	            // the code is 11.
	            if (invalidMask != 0) {
	              lastFailureCode = 9;
	            }
	            if (invalidMask2 != 0) {
	              lastFailureCode = 11;
	            }
	            if (!valid) {
	              lastFailureCode = 16;
	            }
	            if (!merged) {
	              lastFailureCode = 48;
	            }
	         } 
	
				// No rule yet, either because a check failed or because the builder returned null
				// after setting lastFailureCode. A fallback rule is created with the endpoints in
				// their ordinary order, or reversed for swapped pools, and gets that code as its
				// state.
				if (rule == null) {
	            // create ACR
	            if (!interfaceObject && !swapEndpoints) {
	               rule = AccessControlList.createOrUpdateRule(acl, action, child, child, null, child2, servicechild1, servicechild1, servicechild2, servicechild2, null, false, null, 0, false);
	            } else {
	               rule = AccessControlList.createOrUpdateRule(acl, action, null, child2, child, child, servicechild2, servicechild2, servicechild1, servicechild1, null, false, null, 0, false);
	            }
	
	            rule.setRuleState(lastFailureCode);
	         }
	
	         // The flag in int 13 stores string 12 as a comment and disables the rule with state
	         // 2304; a named service (flag int 12) disables it with state 1792.
	         if (objecttype) {
	            rule.setComment(command.getString(12));
	            rule.setEnabled(false);
	            rule.setRuleState(2304);
	         } else if (namedservice) {
	            rule.setEnabled(false);
	            rule.setRuleState(1792);
	         }
	
	         // log params
	         int opLevelStatus = command.getInt(lastArgIndex - 2);
	         int opLevelLevel = command.getInt(lastArgIndex - 3);
	         int opLevelInterval = command.getInt(lastArgIndex - 4);
	         int opLevelTime = command.getInt(lastArgIndex - 5);
	         int opLevelDisable = command.getInt(lastArgIndex - 6);
	
	         // Unlike buildRuleFromArgs, the remark is attached before the log settings. The time
	         // range applies to both AccessControlRule and AAARule, while the log and disable
	         // values apply only to AccessControlRule.
	         if (rule != null) {
					// handle remarking of this rule
	            if (acl.scope != null) {
	               rule.setRemark(acl.scope);
	               acl.scope = null;
	            }
	            // handle log parameter
	            if (rule instanceof AccessControlRule && opLevelStatus != 0) {
	               AccessControlRule accessRule = (AccessControlRule)rule;
	               accessRule.setLogStatus(opLevelStatus);
	               if (opLevelStatus == 2) {
	                  if (opLevelLevel >= 0) {
	                     accessRule.setLogLevel(opLevelLevel);
	                  }
	                  if (opLevelInterval > 0) {
	                     accessRule.setLogInterval(opLevelInterval);
	                  }
	               }
	            }
	            // handle time range name 
	            if (opLevelTime == 1) {
	               if (rule instanceof AccessControlRule) {
	                  ((AccessControlRule)rule).setTimeRangeName(command.getString(3));
	               } else if (rule instanceof AAARule) {
	                  ((AAARule)rule).setTimeRangeName(command.getString(3));
	               }
	            }
	            // handle disable ACE
	            if (opLevelDisable == 2 && (rule instanceof AccessControlRule)) {
	               ((AccessControlRule)rule).setACEEnabled(false);
	            }
	            rule.nowOnPIXSaveState();
	         }
	         return null;
	      }
	
	      // IGMP / multicast access list
	      IpAddress dstAddress = command.getValue(3);
	      SubnetMask dstMask = (SubnetMask)command.getValue(4);
	      if (dstAddress == null) {
	         dstAddress = IpAddress.ANY;
	         dstMask = SubnetMask.ZERO;
	      }
	      if (dstMask == null)
	         dstMask = SubnetMask.BROADCAST;
	      IpAddress srcAddress = command.getValue(1);
	      SubnetMask srcMask = (SubnetMask)command.getValue(2);
	      if (srcAddress == null) {
	         srcAddress = IpAddress.ANY;
	         srcMask = SubnetMask.ZERO;
	      }
	      if (srcMask == null)
	         srcMask = SubnetMask.BROADCAST;
	
	      // IGMP and multicast pools take only plain addresses. When any group or named-service
	      // flag (int 8 to 13) is set, no rule is made and the config is flagged instead.
	      if (command.getInt(8) != 1 && command.getInt(9) != 1 && command.getInt(10) != 1 && command.getInt(11) != 1
	            && command.getInt(12) != 1 && command.getInt(13) != 1) {
	         AccessControlRule rule;
	         // Protocol 0 gives an any-service rule. IGMP pools require protocol 2 and multicast
	         // pools 103, and each rejected protocol sets a config flag before the error is
	         // returned.
	         if (command.getInt(1) == 0) {
	            rule = new AccessControlRule(action, null, null, ServiceSpec.ANY, ServiceSpec.ANY);
	         } else if (igmp) {
	            if (command.getInt(1) != 2) {
	               config.getMulticastRouting().getIgmpComponent().setRegisterEnabled(true);
	               return "Wrong protocol used in IGMP";
	            }
	            rule = new AccessControlRule(action, null, null, ServiceSpec.IGMP, ServiceSpec.IGMP);
	         } else {
	            if (!multicast) {
	               config.setFlagA(true);
	               return "Wrong protocol used in multicast ACL";
	            }
	            if (command.getInt(1) != 103) {
	               config.getMulticastRouting().getPimComponent().setSptThresholdSet(true);
	               return "Wrong protocol used in PIM";
	            }
	            rule = new AccessControlRule(action, null, null, ServiceSpec.PIM, ServiceSpec.PIM);
	         }
	         rule.setSrcRuleObj(new NetworkObjectNode("", null, srcAddress, srcMask));
	         rule.setDstRuleObj(new NetworkObjectNode("", null, dstAddress, dstMask));
	         // The rule's endpoints carry no interface, and the rule is added directly to the
	         // pool.
	         acl.addRule(rule);
	         rule.nowOnPIXSaveState();
	         return null;
	      }
	      // groups and named services are not supported here
	      config.setFlagB(true);
	      // The config flag and the IGMP or PIM component flag are set, and no error text is
	      // returned.
	      if (igmp) {
	         config.getMulticastRouting().getIgmpComponent().setSptEnabled(true);
	      } else {
	         config.getMulticastRouting().getPimComponent().setSptThresholdEnabled(true);
	      }
	      return null;
	   }
	
	   /**
	    * Tries to merge the objects in a group into its tree. 
	    * @param groupObj The group to process.
	    * @param iface The interface to which the group is attached.
	    * @return True if the group was merged successfully, false 
	    *         otherwise.
	    */
	   private boolean tryMergeGroup (NetworkObjectGroup groupObj, Interface iface)
	   {
	      // A group with a tree is accepted only when that tree is this interface and the group is
	      // top level; it is not rebuilt.
	      if (groupObj.getTree() != null) {
	         return (groupObj.getTree() == iface) && groupObj.isTopLevel();
	      }
	
	      boolean valid = true;
	
	      // Each member must hold a network object with a contiguous mask, and is rebound to the
	      // route the interface returns for it. The walk stops at the first bad member, and
	      // members before it keep their new routes.
	      for (int i = 0; i < groupObj.getMemberCount() && valid; ++i) {
	         NetworkObjectRef ref = groupObj.getMember(i);
	         if (!ref.hasNetworkObject()) {
					valid = false;
	         } else {
	            NetworkObjectNode routeNode = ref.getEntry();
	            if (!SubnetMask.isContiguous(routeNode.getRuleKey())) {
						valid = false;
	            } else {
					   ref.setNetworkObject(iface.addRoute(routeNode));
	            }
	         }
				if (!valid) {
					break;
				    }
	      }
	
	      // Only a fully merged group is marked top level and detached through the resolver of the
	      // interface's parent.
	      if (valid) {
	         groupObj.setTopLevel(true);
	         iface.getParentNode().getGroupResolver().detachGroup(groupObj, iface);
	      }
	
	      return valid;
	   }
	
	   // Usage code of the first route found during a merge; later routes
	   // must share at least one of its bits.
	   private int mFailureCode;
	
	   // Owner interface of the first route found during a merge.
	   private Interface mObject;
	
	   // Used across the route processing.
	   private TokenReader mCommand;
	   private FirewallConfig mConfig;
	   private NetworkObjectNode mRange;
	   private ServiceSpec mService;
	   /**
	    * Mode flags copied for one merge: split and no-new-groups choose the route lookup in
	    * mergeObjectGroup, and ignore-routes goes to resolveTranslation and lifts the refusal of
	    * usage code 768.
	    */
	   private boolean mSplitMode;
	   private boolean mIgnoreRoutes;
	   private boolean mNoNewGroups;
	
	   /**
	    * Starts the merge to try and build a route using the given group that 
	    * will be able to merge in the given address. 
	    * @param command The command that is currently being processed.
	    * @param config The current firewall configuration.
	    * @param range The host that is being routed.
	    * @param groupObj The root group to use in the merge.
	    * @param service The service that is being routed.
	    * @param splitMode If true, members are looked up with findAddressObject.
	    * @param noNewGroups If true, members are looked up with 
	    *        lookupAddressObject and no new groups are created.
	    * @param ignoreRoutes Passed on to the address match.
	    * @return True if the merge succeeded, false otherwise.
	    */
	   private boolean startMerge (TokenReader command, FirewallConfig config, NetworkObjectNode range, NetworkObjectGroup groupObj, ServiceSpec service, boolean splitMode, boolean noNewGroups, boolean ignoreRoutes)
	   {
	      // Every field is reset before the merge, so the first route found in this merge sets the
	      // reference code and owner.
	      mFailureCode = 0;
	      mObject = null;
	      mCommand = command;
	      mConfig = config;
	      mRange = range;
	      mService = service;
	      mSplitMode = splitMode;
	      mNoNewGroups = noNewGroups;
	      mIgnoreRoutes = ignoreRoutes;
	
	      boolean valid = mergeObjectGroup(groupObj);
	
	      return valid;
	   }
	
	    
	   /**
	    * Goes over the given group and tries to find a route for each entry
	    * in this group.
	    * @param groupObj Group whose members are used to find routes.   
	    * @return True if was able to find a route for all entries, false
	    *         otherwise.
	    */
	   private boolean mergeObjectGroup (NetworkObjectGroup groupObj)
	   {
	      // A group merges only when every member is a plain contiguous entry that maps to a route
	      // of a compatible kind on one owner interface. Routes found collect in hosts in member
	      // order, and a missing route is tolerated only as a recorded route node.
	      boolean valid = true;
	      boolean groupFound = false;
	
	      // localObject is the interface of the host being routed; split and no-new-groups lookups
	      // start from it, and mergeIntoGroup gets it as the local side.
	      Interface localObject = mRange.getOwner();
	      Vector hosts = new Vector();
	      for (int i = 0; i < groupObj.getMemberCount() && valid; ++i) {
	         // A member that is itself a group fails the merge at once.
	         if (groupObj.getMember(i).hasObjectGroup()) {
	            valid = false;
	            break;
	         }
	
	         NetworkObjectNode routeNode = groupObj.getEntry(i);
	         if (!SubnetMask.isContiguous(routeNode.getRuleKey())) {
	            valid = false;
	            break;
	         }
	      
	         // Check to see if there is a route that can be used for the entry.
	         NetworkObjectNode child = null;
			   int usageCode;
	         // Split and no-new-groups lookups count as usage code 3. Otherwise resolveTranslation runs
	         // under the config lock together with getLookupResult, so the code read belongs to this
	         // match.
	         if (mSplitMode) {
	            child = mConfig.findRouteWithSecurity(routeNode, localObject, true, true);
	         	usageCode = 3;
	         } else if (mNoNewGroups) {
	            child = mConfig.findRouteMatching(routeNode, localObject, true, true);
	         	usageCode = 3;
	         } else {
	            synchronized (mConfig) {
	               child = mConfig.resolveTranslation(mRange, routeNode, ServiceSpec.ANY, mService, null, true, mIgnoreRoutes);
	               usageCode = mConfig.getLookupResult();
	            }
	         }
	         if (child == null) {
	            // A member with no route is accepted only for an unmodified config, a local
	            // interface with a non-zero security level, and bit 1 set in either the reference
	            // code or this lookup's code. It is then labelled with the command line and
	            // recorded on the config, and groupFound blocks the merge step below.
	            if (mConfig.isUnmodified() && localObject.getSecurityLevel() != 0 && (((mFailureCode & 1) != 0) || ((usageCode & 1) != 0))) {
	               groupFound = true;
	               routeNode.setLabel(mCommand.getLine());
	               mConfig.addRouteNode(routeNode);
	            } else {
	               valid = false;
	               break;
	            }
	         } else {
	            // The first route found fixes mFailureCode and mObject. Later routes must share a
	            // bit with it, and code 768 is refused unless routes are ignored: reference 3 with
	            // a later 1 passes (3 & 1 = 1), while reference 3 with 1280 fails (3 & 1280 = 0).
	            // A route on a different owner interface also fails.
	            if (mObject == null) {
	               mFailureCode = usageCode;
	               mObject = child.getOwner();
	            }
	            // Only continue if all routes so far are of the same type
	            if ((mFailureCode & usageCode) != 0 && (mIgnoreRoutes || usageCode != 768)) {
	               if (mObject == child.getOwner()) {
	                  hosts.addElement(child);
	               } else {
	                  // Cannot merge between groups that are assigned to different interfaces.
	                  valid = false;
	                  break;
	               }               
	            } else {
	               valid = false;
	               break;
	            }            
	         }
	      }
	    
	      // The merge step needs a completed walk, no recorded route nodes and at least one route
	      // found, so an empty group is never valid because mFailureCode stays 0.
	      if (valid && !groupFound && mFailureCode != 0 && mObject != null) {
	         // With bit 1 in the reference code, a group that already has a tree fails. Otherwise
	         // each member is bound to the route at its own index, which lines up because every
	         // member added exactly one host, and the group becomes top level and is detached
	         // under mObject.
	         if ((mFailureCode & 1) != 0) {
	            if (groupObj.getTree() != null) {
	               valid = false;
	            } else {
	               // The new route can be attached directly to the group
	               for (int i = 0; i < hosts.size(); i++) {
	                  if (hosts.elementAt(i) instanceof NetworkObjectNode) {
	                     groupObj.getMember(i).setNetworkObject((NetworkObjectNode)hosts.elementAt(i));
	                  } else {
	                     groupObj.getMember(i).setObjectGroup((NetworkObjectGroup)hosts.elementAt(i));
	                  }
	               }
	
						groupObj.setTopLevel(true);
						mConfig.getGroupResolver().detachGroup(groupObj, mObject);
	            }
	         } else if (!mIgnoreRoutes) {               
	            // For other codes, unless routes are ignored, a group merged elsewhere is retired
	            // first, then joined to the hosts under mObject, and its usage is counted. With
	            // routes ignored, the group is only marked as generated from a pool.
	            GroupResolver resolver = mConfig.getGroupResolver();
	            // A group already merged elsewhere is detached first, before mergeIntoGroup joins it to
	            // the hosts under mObject.
	            if (groupObj.getRootGroup() != null) {
	               // Need to detach the group because it was already merged into some other location. 
	               resolver.retireGroup(groupObj);
	            }
	            resolver.mergeIntoGroup(groupObj, localObject, hosts, mObject);
	            groupObj.incrementUsage();
	         } else {
	            groupObj.setGeneratedFromPool(true);
	         }
	      } else {
	         valid = false;
	      }
	
	      return valid;
	   }
	
	   /**
	    * Checks if a host and service combination can be reached.
	    * @param command The command that is currently being processed.
	    * @param fwConfig The current firewall configuration.
	    * @param local The interface of the host source.
	    * @param source Source underlying host.
	    * @param target The underlying host target.
	    * @param service The underlying service.
	    * @param splitMode If true, the target is looked up with findAddressObject.
	    * @param noNewGroups If true, the target is looked up with lookupAddressObject.
	    * @param ignoreRoutes Passed on to the address match.
	    * @return Error message describing the problem is the check failed, 
	    *         null otherwise.
	    */
	   private String checkHostReachable (TokenReader command, FirewallConfig fwConfig, Interface local, NetworkObjectNode source, NetworkObjectNode target, ServiceSpec service, boolean splitMode, boolean noNewGroups, boolean ignoreRoutes)
	   {
	      // Looks the target up the same way mergeObjectGroup looks up each member; local is used
	      // only by the split and no-new-groups lookups, and source only by the translation
	      // lookup.
	      String errorMsg = null;
	
	      IpAddress srcAddress = source.getSourceAddress();
	      SubnetMask srcMask = source.getRuleKey();
	      IpAddress trgAddress = target.getSourceAddress();
	      SubnetMask trgMask = target.getRuleKey();
	
	      boolean valid = true;
	
	      if (splitMode) {
	         valid = fwConfig.findRouteWithSecurity(target, local, true, true) != null;
	      } else if (noNewGroups) {
	         valid = fwConfig.findRouteMatching(target, local, true, true) != null;
	      } else {
	         valid = fwConfig.resolveTranslation(source, target, ServiceSpec.ANY, service, null, true, ignoreRoutes) != null;
	      }
	
	      // An unreachable target is labelled with the command line and recorded on the config,
	      // and the message shows the target's address and mask.
	      if (!valid) { 
	         target.setLabel(command.getLine());
	         fwConfig.addRouteNode(target);
	         errorMsg = "Cannot find host/network: " + trgAddress + "/" + trgMask;
	      }
	
	      return errorMsg;
	   }
	
	   
	   /**
	    * Builds a new ACE from the given arguments
	    */     
	   public static Rule buildAccessRule (
	      FirewallConfig config, AccessControlList acl, int action, 
	      Object sourceObject, Object targetObject, 
	      ManagedItem srcService, ManagedItem trgService, 
	      Rule origRule, boolean backup, Rule deleteRule,    
	      boolean nosave)
	   {
	      // interfaceObject comes from kind bit 2; swapEndpoints and swapAll both come from bit
	      // 0x200, so they are always equal here. On failure the method sets lastFailureCode and
	      // returns null; otherwise it returns the created rule, flagged when the conflict or
	      // route checks fail.
	      boolean interfaceObject = (acl.getKind() & 2) != 0; 
	      boolean swapEndpoints = (acl.getKind() & 0x200) != 0;
	      boolean swapAll = (acl.getKind() & 0x200) != 0;
	      Interface iface = acl.getIface();
	      
	      int usageCode = 0;
	      ValidatorBase target = null;
	      ManagedItem trgManagedObject = null;
	      boolean invalidRoute = false;
	      
	      Vector trgList = new Vector();
	      Vector addrList = new Vector();
	      Vector serviceList = new Vector();
	      Vector sourceList = new Vector();
	   
	      // addrList holds the source as one node or as its flattened group.
	      if (sourceObject instanceof NetworkObjectNode) { 
	         addrList.addElement(sourceObject);
	      } else {
	         FirewallUtils.addAllRules(
	            addrList, ((NetworkObjectGroup)sourceObject).flatten(), false);
	      }
	 
	      // Fills the service list with all entries of the target service.
	      if (!(trgService instanceof ServiceSpec)) {
	         // A target service group is flattened into serviceList and kept as the managed
	         // object. A single spec leaves serviceList empty, so the translation result fills it
	         // later.
	         FirewallUtils.addAllRules(
	            serviceList, trgService.getItems(), false);
	         trgManagedObject = trgService;
	      } 
	
	      ServiceSpec sourceSpec = null; 
	      // sourceSpec is the source service itself or the first item of its group; a group with
	      // no items makes firstElement throw NoSuchElementException.
	      if (srcService instanceof ServiceSpec) {
	         sourceSpec = (ServiceSpec) srcService;
	         sourceList.addElement(sourceSpec);
	      } else {
	         FirewallUtils.addAllRules(
	            sourceList, srcService.getItems(), false);
	         sourceSpec = (ServiceSpec)sourceList.firstElement();
	      }
	        
	      // A node target is resolved against the first source address. The lookup, its code and
	      // the translation option are read under one lock on config.
	      if (targetObject instanceof NetworkObjectNode) {
	         ServiceSpec targetSpec = ((serviceList.size() == 0) ? 
	            (ServiceSpec)trgService : 
	            (ServiceSpec)serviceList.firstElement());
	         // resolveTranslation and getLookupResult run under one lock on config, so the code read belongs
	         // to this match.
	         synchronized (config) {
	            target = config.resolveTranslation(
	               (NetworkObjectNode)addrList.firstElement(), 
	               (NetworkObjectNode)targetObject,
	               sourceSpec, targetSpec, null, true, swapAll);
	            usageCode = config.getLookupResult();
	            if (trgManagedObject == null) {
	               trgManagedObject = config.getTranslationOption();
	            }
	         }
	        
	         // For interfaceObject or swapped pools with no translation, a route on the pool's
	         // interface is tried. It is kept when it has flag 32, or when the pool is an
	         // interfaceObject pool and same-security intra-interface traffic is allowed; a kept
	         // route counts as usage code 1.
	         if (target == null && (interfaceObject || swapEndpoints)) {
	            target = iface.addRoute2(
	               (NetworkObjectNode)targetObject, false);          
	            if (target != null) {
	               if (!((NetworkObjectNode)target).hasFlag(32) && 
	                  (!interfaceObject || !config.getReferences().getConnectionOptions().getSameSecurityIntraInterface())) {
	                  target = null;
	               } else {
	                  usageCode = 1;
	                  if (trgManagedObject == null) {
	                     trgManagedObject = trgService;
	                  }
	               }
	            }
	         }
	      
	         // Failure codes: 15 when the target's interface has the same security level and NAT
	         // control is off; 5 (ordinary pool) or 3 (interfaceObject or swapped) when the config
	         // reports the interface as same-security; otherwise 1280 or 768.
	         if (target == null) {
	            if (iface.isSameSecurityLevel(
	               ((NetworkObjectNode)targetObject).getOwner()) && 
	               !config.isNatControlOn()) {
	               lastFailureCode = 15;         
	            } else if (config.isInterfaceInSameSecurity(iface)) {
	               lastFailureCode = (!interfaceObject && !swapEndpoints) ? 5 : 3;
	            } else {
	               lastFailureCode = (!interfaceObject && !swapEndpoints) ? 1280 : 768;
	            }
	            return null;
	         }
	         trgList.addElement(target);
	         if (serviceList.size() == 0) {
	            serviceList.addElement(trgManagedObject);
	         }
	      } else {
	         NetworkObjectGroup trgObjectGroup = (NetworkObjectGroup)targetObject;
	         // Under swapAll, a pool-generated target group is represented by its first host,
	         // whose mask must be contiguous (code 11 for ordinary pools, 9 otherwise). The
	         // group's reference count is adjusted before the result is checked, so it changes
	         // even when the lookup fails.
	         if (swapAll && trgObjectGroup.isGeneratedFromPool()) {
	            // Use the first host in this group for the rule
	            NetworkObjectNode firstHost = trgObjectGroup.getEntry(0);
	            if (!SubnetMask.isContiguous(firstHost.getRuleKey())) {
	               lastFailureCode = (!interfaceObject && !swapEndpoints) ? 11 : 9;
	               return null;
	            }
	            ServiceSpec targetSpec = ((serviceList.size() == 0) ? 
	               (ServiceSpec)trgService : 
	               (ServiceSpec)serviceList.firstElement());
	            synchronized (config) {
	               target = config.resolveTranslation(
	                  (NetworkObjectNode)addrList.firstElement(), 
	                  firstHost,
	                  sourceSpec, targetSpec, null, true, swapAll);
	               usageCode = config.getLookupResult();
	               if (trgManagedObject == null) {
	                  trgManagedObject = config.getTranslationOption();
	               }
	            }
	            trgObjectGroup.adjustRefCount(true);
	            if (target == null) {
	               if (iface.isSameSecurityLevel(firstHost.getOwner()) && 
	                  !config.isNatControlOn()) {
	                  lastFailureCode = 15;
	               } else if (config.isInterfaceInSameSecurity(iface)) {
	                  lastFailureCode = (!interfaceObject && !swapEndpoints) ? 5 : 3;
	               } else {
	                  lastFailureCode = (!interfaceObject && !swapEndpoints) ? 1280 : 768;
	               }
	               return null;
	            }
	            trgList.addElement(target);
	            if (serviceList.size() == 0) {
	               serviceList.addElement(trgManagedObject);
	            }
	         } else if (swapEndpoints && null != trgObjectGroup) {
	            // Swapped pools with any other group use the group itself when it is top level,
	            // adding all its flattened entries, or its root group otherwise. Without a target
	            // service group, the lookup runs with the two sides reversed, and its route object
	            // and option are appended.
	            ServiceSpec targetSpec = ((serviceList.size() == 0) ? 
	               (ServiceSpec)trgService : 
	               (ServiceSpec)serviceList.firstElement());
	            NetworkObjectNode routeObject = null;
	            if (trgObjectGroup.isTopLevel()) {
	               target = trgObjectGroup;
	               routeObject = trgObjectGroup.getEntry(0);
	               FirewallUtils.addAllRules(trgList, trgObjectGroup.flatten(), false);
	            } else {
	               NetworkObjectGroup rootGroup = trgObjectGroup.getRootGroup();
	               if (null != rootGroup) {
	                  target = rootGroup;
	                  routeObject = rootGroup.getEntry(0);
	               }
	            }
	            if (serviceList.size() == 0) {
	               synchronized (config) {
	                  config.resolveTranslation(
	                     routeObject,
	                     (NetworkObjectNode)addrList.firstElement(), 
	                     sourceSpec, targetSpec, null, true, swapAll);
	                  usageCode = config.getLookupResult();
	                  if (trgManagedObject == null) {
	                     trgManagedObject = config.getTranslationOption();
	                  }
	                  trgList.addElement(routeObject);
	                  serviceList.addElement(trgManagedObject);
	               }
	            }
	         } else {
	            // Add all elements from the root group.
	            FirewallUtils.addAllRules(trgList, 
	               trgObjectGroup.getRootGroup().flatten(), 
	               false);
	            // Otherwise all entries of the root group are targets, and the expected code is 1
	            // for a top-level group and 256 otherwise. While isFlagB is set, the route is
	            // marked invalid when the first entry does not map to the root group's first entry
	            // or the lookup code shares no bit with the expected one.
	            usageCode = trgObjectGroup.isTopLevel() ? 1 : 256;
	            target = trgObjectGroup.getRootGroup();
	            if (serviceList.size() == 0) {
	               NetworkObjectNode mappedObject;
	               int lookupResult;
	               synchronized (config) {
	                  mappedObject = config.resolveTranslation(
	                     (NetworkObjectNode)addrList.firstElement(), 
	                     trgObjectGroup.getFirstEntry(),
	                     sourceSpec, (ServiceSpec)trgService, null, true, swapAll);
	                  lookupResult = config.getLookupResult();
	                  trgManagedObject = config.getTranslationOption();
	               }
	               if (config.isFlagB() && (mappedObject != trgObjectGroup.getRootGroup().
	                  getFirstEntry() || (lookupResult & usageCode) == 0)) {
	                  invalidRoute = true;
	               }
	               serviceList.addElement(trgManagedObject);
	            }
	         }
	      }
	            
	      // Create the rule object
	      Rule rule = AccessControlList.createOrUpdateRule(
	         acl, action, 
	         sourceObject, sourceObject, target, targetObject, srcService, srcService, 
	         trgManagedObject, trgService, origRule, backup, deleteRule, 0, nosave);
	
	      // The created rule is then checked with isNoConflict, where the target counts as an
	      // object when it is a node or, under swapAll, a pool-generated group. The arguments go
	      // in the order source addresses, target addresses, source services, target services.
	      if (!invalidRoute) {
	         boolean isTarget = targetObject instanceof NetworkObjectNode;
	         if (swapAll && targetObject instanceof NetworkObjectGroup) {
	            isTarget = ((NetworkObjectGroup)targetObject).isGeneratedFromPool();
	         }
	         invalidRoute = !isNoConflict(
	            config, addrList, trgList, sourceList, serviceList, usageCode, interfaceObject, isTarget, swapAll);
	      }
	      
	      // An invalid route flags the rule: state 15 when the first target's interface has the
	      // pool's security level and NAT control is off; otherwise, while isFlagB is set, 5 for a
	      // single address on each side or 7 when either side has several.
	      if (invalidRoute && rule != null) {
	         if (iface.isSameSecurityLevel(((NetworkObjectNode)trgList.firstElement()).getOwner()) 
	             && !config.isNatControlOn()) {
	            rule.setFlagBit(true);
	            rule.setRuleState(15);
	         } else if (config.isFlagB()) {
	            rule.setFlagBit(true);
	            if (addrList.size() <= 1 && trgList.size() <= 1) {
	               rule.setRuleState(5);
	            } else {
	               // Multiple translations on at least one side
	               rule.setRuleState(7);
	            }
	         }
	      }
	      
	      return rule;
	   }
	
	   /**
	    * Checks whether the available translations are free of conflicts.
	    * @param config The config to check on.
	    * @param sourceList List of source addresses.
	    * @param targetList List of destination addresses.
	    * @param serviceList List of source services.
	    * @param dstServices List of destination services.
	    * @param usageCode The lookup result of the rule.
	    * @param interfaceObject True if the ACL is an interface object ACL.
	    * @param dstIsObject If true means that the target is an NetworkObjectNode.
	    * @param swap If true means that source list should be assigned to the destination list and vice-versa. 
	    * @return true if there is no conflict, false if there is.
	    */
	   public static boolean isNoConflict (FirewallConfig config, Vector sourceList, Vector targetList, Vector serviceList, Vector dstServices, int usageCode, boolean interfaceObject, boolean dstIsObject, boolean swap)
	   {
	      // With swap set, addresses and services trade sides before any check, so callers pass
	      // them in rule order.
	      if (swap) {
	         // Exchange between the addresses
	         Vector tmpVector = sourceList;
	         sourceList = targetList;
	         targetList = tmpVector;
	         // Exchange between the services
	         tmpVector = serviceList;
	         serviceList = dstServices;
	         dstServices = tmpVector;
	      }
	
	      // Only the first elements decide the interfaces, so both lists must hold at least one
	      // node. A pair on one interface fails unless the pool is an interfaceObject pool and
	      // same-security intra-interface traffic is allowed; different interfaces of the same
	      // security level fail while NAT control is off.
	      Interface sourceIface = ((NetworkObjectNode)sourceList.firstElement()).getOwner();
	      Interface targetIface = ((NetworkObjectNode)targetList.firstElement()).getOwner();
	      if (sourceIface.equals(targetIface)) {
	         if (!interfaceObject) {
	            return false;
	         }
	         if (!config.getReferences().getConnectionOptions().getSameSecurityIntraInterface()) {
	            return false;
	         }
	      }
		
	      if (!sourceIface.equals(targetIface) && sourceIface.isSameSecurityLevel(targetIface) && !config.isNatControlOn()) {
	         return false;
	      }
	
	      boolean legacyMode = false;
	      // Legacy mode is on when the two interfaces report the same name; an exception from that
	      // check leaves it off.
	      try {
	         legacyMode = sourceIface.isSameNameAs(targetIface);
	      } catch (Exception ex) {
	      }
	      // Each source is checked against each target while no error is found and either valid or
	      // the legacy check holds. Within a pair, target services are tried in order, moving to
	      // the next service only while the result is 3072.
	      int result = usageCode;
	      boolean legacyCheck = legacyMode;
	      boolean valid = true;
	      boolean errorCondition = false;
	           
	      // For each address check the source and the destination
	      for (int i = 0; !errorCondition && (valid || legacyCheck) && i < sourceList.size(); i++) {
	         NetworkObjectNode source = (NetworkObjectNode)sourceList.elementAt(i);
	         for (int j = 0; !errorCondition && (valid || legacyCheck) && j < targetList.size(); j++) {
	            NetworkObjectNode target = (NetworkObjectNode)targetList.elementAt(j);
	            // go on with the next service only while there is no translation
	            for (int z = 0; !errorCondition && valid && z < dstServices.size(); z++) {
	               ServiceSpec targetSpec = (ServiceSpec)dstServices.elementAt(z);
	               ServiceSpec sourceSpec;
	               if (serviceList.size() > 0) {
	                  sourceSpec = (ServiceSpec)serviceList.elementAt(0);
	               } else {
	                  sourceSpec = ServiceSpec.ANY;
	               }
	               // For an object target, the first pair and first service reuse the code from
	               // the caller's lookup instead of asking the config. Under interfaceObject or
	               // swap, a flag-32 target on the source's own interface ends the pair as
	               // invalid.
	               if (dstIsObject && i == 0 && z == 0) {
	                  result = usageCode;
	                  if ((interfaceObject || swap) && target.hasFlag(32) && targetIface == sourceIface) {
	                     valid = false;
	                     break;
	                  }
	               } else {
	                  result = config.checkAccessWithVector(source, target, sourceSpec, targetSpec, true, new Vector());
	               }
	               // A result that shares no bit with the expected code is an error only while
	               // isFlagB is set.
	               if ((result & usageCode) == 0 && config.isFlagB()) {
	                  errorCondition = true;
	                  break;
	               }
	               if (result != 3072) {
	                  break;
	               }
	            }
	            // Legacy check for each pair, with the first service of each side or ANY: a
	            // non-zero conflict code turns the check off for the rest of this source, and
	            // otherwise any access action other than 1 is an error.
	            if (legacyCheck) {
	               ServiceSpec sourceSpec;
	               if (serviceList.size() > 0) {
	                  sourceSpec = (ServiceSpec)serviceList.elementAt(0);
	               } else {
	                  sourceSpec = ServiceSpec.ANY;
	               }
	               ServiceSpec targetSpec;
	               if (dstServices.size() > 0) {
	                  targetSpec = (ServiceSpec)dstServices.elementAt(0);
	               } else {
	                  targetSpec = ServiceSpec.ANY;
	               }
	               if (source.conflictCode(target, sourceSpec, targetSpec, true, config.isNatControlOn(), config.isFlagB(), config.getReferences().getConnectionOptions().getSameSecurityIntraInterface()) != 0) {
	                  legacyCheck = false;
	               } else if (config.getAccessAction(source, target) != 1) {
	                  errorCondition = true;
	                  break;
	               }
	            }
	         }
	         legacyCheck = legacyMode;
	   
	         // After each source the last result decides valid. Without legacy mode, 5, 1280 and
	         // 3072 are rejected; in legacy mode, odd codes other than 3, and 1280, are rejected.
	         if (valid) {
	            if (!legacyMode && result == 5) {
	               valid = false;
	            } else if (!legacyMode && (result == 1280 || result == 3072)) {
	               valid = false;
	            } else if (legacyMode && (result & 1) != 0 && result != 3) {
	               valid = false;
	            } else if (legacyMode && result == 1280) {
	               valid = false;
	            }
	         }
	      }
	
	      // Only errorCondition decides the return value; valid only controls whether the loops go
	      // on.
	      return !errorCondition;
	   }
	
	   /**
	    * Precompute the translations to be used by a rule.
	    * @param rule The rule that is being used.
	    */
	   public static void processRule (Rule rule)
	   {
	      // For each source, target and translated target service, processPair adds rule copies
	      // for the translations that touch the pair. Under swapEndpoints the destination side is
	      // treated as the source.
	      AccessControlList acl = (AccessControlList)rule.getRuleContainer();
	      FirewallConfig config = acl.getParentNode();      
	      
	      boolean interfaceObject = (acl.getKind() & 2) != 0; 
	      boolean swapEndpoints = (acl.getKind() & 0x200) != 0;
	      boolean swapAll = (acl.getKind() & 0x200) != 0;
	        
	      Object source;
	      Object target;
	      ManagedItem sourceService;
	      ManagedItem targetService;
	      if (swapEndpoints) {
	         source = rule.getDstObj();
	         target = rule.getSrcRuleObj();
	         sourceService = ((AccessControlRule)rule).getDstService();
	         targetService = ((AccessControlRule)rule).getNATedSrcService();
	      } else {
	         source = rule.getSrcObj();
	         target = rule.getDstRuleObj();
	         // An AAARule on the unswapped path uses ANY as its source service and its NATed
	         // applied service as the target. Every other rule is cast to AccessControlRule.
	         if (rule instanceof AAARule) {
	            sourceService = ServiceSpec.ANY;
	            targetService = ((AAARule)rule).getNATedAppliedService();
	         } else {
	            sourceService = ((AccessControlRule)rule).getSrcService();
	            targetService = ((AccessControlRule)rule).getNATedDstService();
	         }
	      }
	      Vector sourceList = new Vector();
	      Vector targetList = new Vector();
	      Vector dstNATList = new Vector();
	      Vector destServices = new Vector();
	
	      if (source instanceof NetworkObjectNode) {
	         sourceList.addElement(source);
	      } else {
	         FirewallUtils.addAllRules(sourceList, ((NetworkObjectGroup)source).flatten(), false);
	      }
	      if (targetService instanceof ServiceSpec) {
	         dstNATList.addElement(targetService);
	      } else {
	         FirewallUtils.addAllRules(dstNATList, targetService.getItems(), false);         
	      }
	      if (sourceService instanceof ServiceSpec) {
	         destServices.addElement(sourceService);
	      } else {
	         FirewallUtils.addAllRules(destServices, sourceService.getItems(), false);
	      }
	
	      if (target instanceof NetworkObjectNode) {
	         targetList.addElement(target);
	      } else {
	         NetworkObjectGroup trgObjectGroup = (NetworkObjectGroup)target;
	         // Under swapAll, a pool-generated target group stands for its first entry only.
	         if (swapAll && trgObjectGroup.isGeneratedFromPool()) {
	            targetList.addElement(trgObjectGroup.getFirstEntry());
	         } else {
	            FirewallUtils.addAllRules(targetList, trgObjectGroup.flatten(), false);
	         }
	      }
	      // Only the first item of the source service side is used for every pair, or ANY when
	      // there is none.
	      ServiceSpec targetService2 = (destServices.size() == 0) ? ServiceSpec.ANY : (ServiceSpec)destServices.firstElement();
	
	      for (int z = 0; z < sourceList.size(); z++) {
	         NetworkObjectNode sourceObject = (NetworkObjectNode)sourceList.elementAt(z);
	         for (int k = 0; k < targetList.size(); k++) {
	            NetworkObjectNode destObject = (NetworkObjectNode)targetList.elementAt(k);         
	            // stop with the services of this pair once a pair fails
	            for (int j = 0; j < dstNATList.size(); j++) {
	               // The services of one pair are processed while processPair reports a static
	               // PAT; the first false result moves on to the next target. The two booleans
	               // arrive in processPair as swapAll and reversed, and hold the same value here.
	               if (!processPair(config, rule, sourceObject, destObject, 
	                   targetService2, (ServiceSpec)dstNATList.elementAt(j), 
	                   swapEndpoints, swapAll)) {
	                  break;
	               }
	            }
	         }
	      }
	
	      // The rule is marked cleaned once every pair was processed.
	      rule.markCleaned();
	   }
	      
	   /**
	    * Applies all translations that affect the given host pair of a rule.
	    * @return true if a static PAT translation was involved, false otherwise
	    */
	   private static boolean processPair (FirewallConfig config, Rule rule, NetworkObjectNode sourceObject, NetworkObjectNode destObject, ServiceSpec origService, ServiceSpec trgService, boolean swapAll, boolean reversed)
	   {
	      // Don't try to process pools
	      if (sourceObject.getOwner() == null) {
	         return false;
	      }
	
	      // Transparent Mode
	      if (config.isTransparentMode()) {
	         applyPair(rule, sourceObject, destObject, origService, trgService, swapAll);
	         return false;
	      }
	        
	      // Order of work for one pair: interface access rules, policy NAT entries, static NAT
	      // rules, translations through other interfaces, then dynamic pools or pool groups with
	      // routes, and finally the direct interface pair. The return value is the static PAT
	      // result of the last NAT list processed; a null owner and transparent mode return false
	      // early.
	      boolean multipleT = false;
	      Interface objectInterface = ((AccessControlList)rule.getRuleContainer()).getIface();
	
	      Vector globalPoolList = new Vector();
	      Vector sourceList = new Vector();
	      Vector rulesList = new Vector();
	      config.collectInterfaceAccess(objectInterface, sourceObject.getSourceAddress(), sourceObject.getRuleKey(), destObject.getSourceAddress(), destObject.getRuleKey(), rulesList, null);
	      if (rulesList.size() > 0) {
	         applyRulesToPair(config, rulesList, rule, 
	            objectInterface, sourceObject, destObject, origService, 
	            trgService, swapAll);
	         // When the destination has an owner and the config's access action for the pair is 1,
	         // no further translation is applied.
	         if (destObject.getOwner() != null && config.getAccessAction(sourceObject, destObject) == 1) {
	            return false;
	         }
	      }
	
	      Vector aclList = config.getAclList().findPolicies(sourceObject, destObject, origService, trgService, null);
	      if (aclList != null) {
	         multipleT = applyNatResults(config, rule, aclList, objectInterface, sourceObject, destObject, origService, trgService, swapAll);
	      }
	      // Apply static translations that may affect this pair.
	      Vector natList = objectInterface.findNatRulesFor(destObject, trgService);
	      if (natList != null) {
	         multipleT = applyNatRules(config, rule, natList, objectInterface, sourceObject, destObject, origService, trgService, swapAll);
	      }
	      int mappingCode = 0;    
	      boolean auxCond = applyToInterfaces(config, rule, objectInterface, sourceObject, destObject, origService, trgService, false, swapAll);
	      
	      if (!reversed) {
	         sourceList.addElement(sourceObject);
	         // Collect all dynamic translations for this destination object
	         objectInterface.getNatConfig().collectMatchesByAddress(destObject.getSourceAddress(), destObject.getRuleKey(), globalPoolList);
	         // Each dynamic match is replaced at its own index by a clone whose range is the
	         // destination.
	         for (int i = 0; i < globalPoolList.size(); i++){
	            GlobalPoolEntry current = (GlobalPoolEntry)((GlobalPoolEntry)globalPoolList.elementAt(i)).clone();
	            current.setRange(destObject);
	            globalPoolList.removeElementAt(i);
	            globalPoolList.insertElementAt(current, i);
	         }
	      } else {
	         // When reversed, pool groups for the destination are collected, and every interface
	         // other than the rule's own adds its matches for each pool index through checkAccess.
	         sourceList.addElement(sourceObject);
	         Vector globalPoolList2 = new Vector();
	         objectInterface.getNatConfig().collectRulesByAddress(destObject.getSourceAddress(), destObject.getRuleKey(), globalPoolList2);
	         if (globalPoolList2.size() > 0) {
	            int groupCount = globalPoolList2.size();
	            for (int i = 0; i < groupCount; i++) {
	               int poolNum = ((PoolGroup)globalPoolList2.elementAt(i)).getIndex();
	               Interface interfaces[] = config.copyInterfaces();
	               for (int s = 0; s < interfaces.length; s++) {
	                  Interface current = interfaces[s];
	                  if (current != null && current != objectInterface) {
	                     current.checkAccess(poolNum, sourceObject, 
	                         destObject, origService, trgService, 
	                         globalPoolList);
	                  }
	               }
	            }
	         }
	      }
	        
	      // Check if this entry is reachable by the routing entries
	      config.collectRoutes(destObject, objectInterface, globalPoolList);
	      // Routes for the destination are added to the same list. When any entry exists, one copy
	      // of the rule covers the source and all entries, with status primaryKind under swapAll,
	      // secondaryKind otherwise, and 0 when reversed.
	      if (globalPoolList.size() > 0) {
	         int code;
	         if (!reversed) {
	            code = swapAll ? Rule.primaryKind : Rule.secondaryKind;
	         } else {
	            code = 0;
	         }
	         copyRuleWith(rule, sourceList, globalPoolList,
	            origService, trgService, code, swapAll);      
	      }
	      // The direct pair is copied only when no translation through another interface applied
	      // and the config allows the interface pair.
	      if (!auxCond && config.canUseInterfacePair(objectInterface, destObject.getOwner(), destObject)) {
	         applyPairTo(config, rule, objectInterface, sourceObject, destObject,
	            origService, trgService, swapAll);
	      }
	
	      return multipleT;            
	   }
	   
	   /**
	    * Apply the given mapped pair translation for the given rule.
	    * @param rule The rule to change.
	    * @param origin The actual host-pair.
	    * @param target The mapped address-pair.
	    */
	   public static void applyPair (Rule rule, NetworkObjectNode origin, NetworkObjectNode target, Object originService, Object targetService, boolean swapAll)
	   {
	      // Makes one copy of the rule for this single pair, with status 0.
	      Vector newSrc = new Vector();
	      Vector newDst = new Vector();
	      newSrc.addElement(origin);
	      newDst.addElement(target);
	      copyRuleWith(rule, newSrc, newDst, originService, targetService, 0, swapAll);
	      newSrc.removeAllElements();
	      newDst.removeAllElements();
	   }
	
	   /**
	    * Apply the given mapped pair translation for the given rule.
	    * @param config The current configuration to work on.
	    * @param rule The rule to change.
	    * @param interfaceObject The local interface of the sever.
	    * @param origin The actual host-pair.
	    * @param target The mapped address-pair.
	    */
	   public static void applyPairTo (FirewallConfig config, Rule rule, Interface interfaceObject, NetworkObjectNode origin, NetworkObjectNode target, Object originService, Object targetService, boolean swapAll)
	   {
	      // Behaves like applyPair; config and interfaceObject are not read.
	      Vector newSrc = new Vector();
	      Vector newDst = new Vector();
	      newSrc.addElement(origin);
	      newDst.addElement(target);
	      copyRuleWith(rule, newSrc, newDst, originService, targetService, 0, swapAll);
	      newSrc.removeAllElements();
	      newDst.removeAllElements();
	   }
	
	   /**
	    * Applies the effects of all translations that are possible out of
	    * other interfaces for the given rule pair.
	    * @param config The current configuration to work on.
	    * @param rule The rule to change.
	    * @param objectInterface The local interface of the sever.
	    * @param origin The actual host-pair.
	    * @param target The mapped address-pair.
	    * @param originService The service as defined in the rule.
	    * @param targetService The service as translated by the rule
	    * @param allowPorts If true, every mapped address is used.
	    * @param swapAll Specifies if the source and target should be reversed.
	    * @return True if a translation was applied, false otherwise.
	    */
	   public static boolean applyToInterfaces (FirewallConfig config, Rule rule, Interface objectInterface, NetworkObjectNode origin, NetworkObjectNode target, Object originService, Object targetService, boolean allowPorts, boolean swapAll)
	   {
	      // minDestService is the target service's first port, or the origin service's first port
	      // when that is 0. The two status values come from the specs and stay 0 for groups.
	      boolean result = false;
	      Vector siblings = new Vector();
	      Vector sourceList = new Vector(); 
	      Interface realInterfaces[] = config.copyInterfaces();
	        
	      int destStatus = 0;
	      int sourceStatus = 0;
	      int minDestService = 0;
	        
	      if (targetService instanceof ServiceSpec) {
	         ServiceSpec destService = (ServiceSpec)targetService;
	         minDestService = destService.getFirstPort();
	         destStatus = destService.getStatus();
	      }
	      if (originService instanceof ServiceSpec) {
	         ServiceSpec service = (ServiceSpec)originService;
	         sourceStatus = service.getStatus();
	         if (minDestService == 0) {
	            minDestService = service.getFirstPort();
	         }
	      }
	        
	      for (int i = 0; i < realInterfaces.length; i++) {
	         Interface currentInterface = realInterfaces[i];
	         // An interface is considered when it is more secure than the rule's interface or,
	         // with NAT control on, when it is another interface of the same security level.
	         if (!currentInterface.isMoreSecureThan(objectInterface)) {
	            if (!config.isNatControlOn() || !currentInterface.isSameSecurityLevel(objectInterface) || (currentInterface == objectInterface)) {
	               continue;
	            }
	         }
	         // A direct route for the target is used when one exists, otherwise every address that
	         // maps to it. Without allowPorts, an address is kept only when it neither blocks nor
	         // translates the origin for these ports and statuses, since && binds tighter than ||.
	         NetworkObjectNode targetAddress = currentInterface.addRoute2(target, false);
	         if (targetAddress != null) {
	            if (allowPorts || !targetAddress.isBlockedBy(origin, minDestService, destStatus, sourceStatus) && !targetAddress.isTranslatedFor(origin, minDestService, destStatus, sourceStatus)) {
	               siblings.addElement(targetAddress);
	            }
	         } else {
	            // No direct mapping: use all addresses that translate the target
	            Vector entries;
	            if ((entries = currentInterface.collectMappedAddresses(target)) != null) {
	               for (int j = 0; j < entries.size(); j++) { 
	                  NetworkObjectNode current = (NetworkObjectNode)entries.elementAt(j);
	                  if (allowPorts || !current.isBlockedBy(origin, minDestService, destStatus, sourceStatus) && !current.isTranslatedFor(origin, minDestService, destStatus, sourceStatus)) {
	                     siblings.addElement(current);
	                  }
	               }
	            }
	         }
	         // Each interface with results gets its own expandRules call, and the scratch lists
	         // are cleared for the next interface; result is true when any interface contributed.
	         if (siblings.size() != 0) {
	            sourceList.addElement(origin);
	            expandRules(config, rule, null, sourceList, siblings,
	               originService, targetService, false, swapAll);
	            sourceList.removeAllElements();
	            siblings.removeAllElements();
	            result = true;
	         }
	      }
	
	      return result;
	   }
	
	   /**
	    * Applies the effects of all nat entries that are possible for the given rule pair.
	    * @param config The current configuration to work on.
	    * @param rule The rule to change.
	    * @param natList The list of NAT entries to process.
	    * @param objectInterface The local interface of the sever.
	    * @param origin The actual host-pair.
	    * @param target The mapped address-pair.
	    * @param originService The service as defined in the rule.
	    * @param targetService The service as translated by the rule
	    * @param swapAll Specifies if the source and target should be reversed.
	    * @return True if one of the entries is a static PAT.
	    */
	   public static boolean applyNatResults (FirewallConfig config, Rule rule, Vector natList, Interface objectInterface, NetworkObjectNode origin, NetworkObjectNode target, Object originService, Object targetService, boolean swapAll)
	   {
	      // For each policy NAT entry, the entry's mapped address with the NAT object's mask is
	      // placed on the rule's interface and compared with the target. A subset or an overlap
	      // adds the NAT object; a disjoint range adds the merged range routed on the NAT object's
	      // owner when that route exists. The copies are then linked to a fresh NATRule for the
	      // entry.
	      Vector destinationList = new Vector();
	      Vector sourceList = new Vector(); 
	      boolean staticPat = false;
	        
	      for (int i = 0; i < natList.size(); i++) {
	         NATRule entry = (NATRule)natList.elementAt(i);
	         if (entry.isStaticPAT()) {
	            staticPat = true;
	         }
	         NetworkObjectNode natRule = entry.getNATObject();
	         Interface sourceInterface = entry.getXlatedInterface();
	         NATRule nat = new NATRule(natRule, sourceInterface, entry.getNATOption());
	         Interface ownerInterface = natRule.getOwner();
	         
	         // mapped range, owned by the current interface
	         NetworkObjectNode transRange = new NetworkObjectNode("", objectInterface, entry.getNATedAddress(), 
	             natRule.getRuleKey());
	 
	         if (transRange.isSubsetOf(target)) {
	            FirewallUtils.addUniqueRule(destinationList, natRule);
	         } else if (transRange.isDisjointFrom(target)) {
	            NetworkObjectNode mergedRange = ownerInterface.addRoute2(FirewallUtils.mergeRuleAddresses(natRule, target), false);
				   if (mergedRange != null) {
				      FirewallUtils.addUniqueRule(destinationList, mergedRange);
	          }
			   } else {
	            FirewallUtils.addUniqueRule(destinationList, natRule);
	         }
	         if (destinationList.size() != 0) {
	            sourceList.addElement(origin);
	            expandRules(config, rule, nat, sourceList, destinationList, 
	               originService, targetService, true, swapAll);
	            sourceList.removeAllElements();
	            destinationList.removeAllElements();            
	         }
	      }
	      
	      return staticPat;
	   }
	
	   /**
	    * Applies the effects of all static NAT rules that are possible for the given rule pair.
	    * @param config The current configuration to work on.
	    * @param rule The rule to change.
	    * @param natRules The rules list to process.
	    * @param objectInterface The local interface of the sever.
	    * @param origin The actual host-pair.
	    * @param target The mapped address-pair.
	    * @param originService The service as defined in the rule.
	    * @param targetService The service as translated by the rule
	    * @param swapAll Specifies if the source and target should be reversed.
	    * @return True if one of the rules is a static PAT.
	    */
	   public static boolean applyNatRules (FirewallConfig config, Rule rule, Vector natRules, Interface objectInterface, NetworkObjectNode origin, NetworkObjectNode target, Object originService, Object targetService, boolean swapAll)
	   {
	      // Same steps as applyNatResults for static NAT rules, using each rule's source range and
	      // passing the rule itself to expandRules.
	      Vector destinationList = new Vector();
	      Vector sourceList = new Vector(); 
	      boolean staticPat = false;
	        
	      for (int i = 0; i < natRules.size(); i++) {
	         NATRule natRule = (NATRule)natRules.elementAt(i);
	         if (natRule.isStaticPAT()) {      
	            staticPat = true;
	         }
	         NetworkObjectNode natRange = natRule.getSrcRule();
	         Interface ownerInterface = natRange.getOwner();
	         
	         // mapped range, owned by the current interface
	         NetworkObjectNode transRange = new NetworkObjectNode("", objectInterface, natRule.getNATedAddress(), 
	             natRange.getRuleKey());
	        
	         if (transRange.isSubsetOf(target)) {
	            FirewallUtils.addUniqueRule(destinationList, natRange);
	         } else if (transRange.isDisjointFrom(target)) {
	            NetworkObjectNode mergedRange = ownerInterface.addRoute2(FirewallUtils.mergeRuleAddresses(natRange, target), false);
				   if (mergedRange != null) {
				      FirewallUtils.addUniqueRule(destinationList, mergedRange);
	          }
			   } else {
	            FirewallUtils.addUniqueRule(destinationList, natRange);
	         }
	         if (destinationList.size() != 0) {
	            sourceList.addElement(origin);
	            expandRules(config, rule, natRule, sourceList, destinationList, 
	               originService, targetService, true, swapAll);
	            sourceList.removeAllElements();
	            destinationList.removeAllElements();
	         }
	      }
	       
	      return staticPat;
	   }
	
	   /**
	    * Copies the rule for every source/target pair that is not denied and
	    * links the copies to the given rules.
	    * @param config The current configuration to work on.
	    * @param attachedRule The rule to copy.
	    * @param currentRule The rule the copies are attached to.
	    * @param nat The NAT rule the copies are attached to.
	    * @param srcObjectList The source list of objects that should be inserted
	    * @param target Target list of objects to be inserted.
	    * @param origService The source service.
	    * @param trgService The target service.
	    * @param trgStd Specifies if the source and target should be reversed.
	    */
	   private static void attachRules (FirewallConfig config, Rule attachedRule, Rule currentRule, Rule nat, Vector srcObjectList, Vector target, Object origService, Object trgService, boolean trgStd)
	   {
	      // Copies the rule once for each source and target pair whose access action, asked with
	      // the destination first, is not 1, and links each copy to currentRule and nat.
	      Vector sourceList = new Vector();
	      Vector destinationList = new Vector();
	                
	      for (int i = 0; i < srcObjectList.size(); i++) {
	         NetworkObjectNode source = (NetworkObjectNode)srcObjectList.elementAt(i);
	         for (int j = 0; j < target.size(); j++) {
	            NetworkObjectNode destination = (NetworkObjectNode)target.elementAt(j);
	            if (config.getAccessAction(destination, source) != 1) {
	               sourceList.addElement(source);
	               destinationList.addElement(destination);
	               Rule rule = copyRuleWith(attachedRule, sourceList, destinationList, 
	                  origService, trgService, 0, trgStd);
	               rule.setSavedRule(currentRule);
	               rule.setSavedRule2(nat);
	               sourceList.removeAllElements();
	               destinationList.removeAllElements();
	            }
	         }
	      }
	   }
	
	   /**
	    * Extends the given rule with the host pairs of the matching rules.
	    * @param config The current configuration to work on.
	    * @param rule The rule to change.
	    * @param nat The rule the extensions are attached to.
	    * @param srcObjectList Source list of objects to be inserted.
	    * @param target Target list of objects to be inserted.
	    * @param origService The source service.
	    * @param trgService The target service.
	    * @param attach If true, copies are attached to the matching rule too.
	    * @param swapAll Specifies if the source and target should be reversed.
	    */
	   public static void expandRules (FirewallConfig config, Rule rule, Rule nat, Vector srcObjectList, Vector target, Object origService, Object trgService, boolean attach, boolean swapAll)
	   {
	      // For each source and target pair, the config's NAT rules for the pair are collected,
	      // with a flag that says whether both owners have the same name. Each non-deleted rule
	      // has its sides flattened and translated against the pair, and copies are made when both
	      // translated sides have entries. Conflicts between source and destination then give
	      // extra copies paired with the destination. With attach, copies are linked through
	      // attachRules; otherwise they carry only nat.
	      Vector sourceList = new Vector();
	      Vector destinationList = new Vector();
	      Vector dstSrcList = new Vector();
	      Vector dstDstList = new Vector();
	      Vector rulesList = new Vector();
	        
	      for (int i = 0; i < srcObjectList.size(); i++) {
	         NetworkObjectNode source = (NetworkObjectNode)srcObjectList.elementAt(i);
	         for (int j = 0; j < target.size(); j++) {
	            NetworkObjectNode destination = (NetworkObjectNode)target.elementAt(j);
	            config.collectNatRules(source.getOwner(),
	               source.getSourceAddress(), source.getRuleKey(), 
	               destination.getSourceAddress(), destination.getRuleKey(), 
	               rulesList, source.getOwner().isSameNameAs(destination.getOwner()) ? Boolean.TRUE : Boolean.FALSE);
	            for (int z = 0; z < rulesList.size(); z++) {
	               AccessControlRule current = (AccessControlRule)
	                   rulesList.elementAt(z);
	               if (!current.isDeleted()) {
	                  sourceList.removeAllElements();
	                  destinationList.removeAllElements();
	                  dstSrcList.removeAllElements();
	                  dstDstList.removeAllElements();
	                  if (current.isSrcGroup()) {
	                     FirewallUtils.addAllRules(sourceList, current.getSrcGroup().flatten(), false);
	                  } else {
	                     sourceList.addElement(current.getSrcObj());
	                  }
	                  if (current.isDstGroup()) {
	                     FirewallUtils.addAllRules(destinationList, 
	                        current.getDstGroup().flatten(), false);
	                  } else {
	                     destinationList.addElement(current.getDstObj());
	                  }
	                  collectTranslated(source, source.getOwner(), 
	                     sourceList, dstSrcList, false);
	                  collectTranslated(destination, destination.getOwner(), 
	                     destinationList, dstDstList, false);
	                  if (dstSrcList.size() != 0 && dstDstList.size() != 0) {
	                     if (attach) {
	                        attachRules(config, rule, current, nat, 
	                           dstSrcList, dstDstList, origService, trgService, swapAll);
	                     } else {
	                        copyRuleWith(rule, dstSrcList, dstDstList, origService, trgService, 0, swapAll).setSavedRule2(nat);
	                     }
	                  }
	               }
	            }
	            dstSrcList.removeAllElements();
	            dstDstList.removeAllElements();
	            source.collectConflicts(destination, 
	               (ServiceSpec)origService, (ServiceSpec)trgService, dstSrcList);
	            if (dstSrcList.size() != 0) {
	               dstDstList.addElement(destination);
	               if (attach) { 
	                  attachRules(config, rule, null, nat,
	                      dstSrcList, dstDstList, origService, trgService, swapAll);
	               } else {
	                  copyRuleWith(rule, dstSrcList, dstDstList, origService, trgService, 0, swapAll).setSavedRule2(nat);
	               }           
	            }
	         }
	      }
	   }
	
	   /**
	    * Extends the given rule with the translated host pairs of the given
	    * access rules.
	    */
	   static void applyRulesToPair (FirewallConfig config, Vector rulesList, Rule rule, Interface objectInterface, NetworkObjectNode sourceObject, NetworkObjectNode destObject, Object origService, Object trgService, boolean swapAll)
	   {
	      // For every non-deleted interface rule, the source object is matched against that rule's
	      // destinations and translated on objectInterface, and the destination object is matched
	      // against its sources on that rule's own interface. The results go to expandRules as
	      // sources and targets, with the other rule in the nat position.
	      Vector sourceList = new Vector();
	      Vector destinationList = new Vector();
	      Vector dstSrcList = new Vector();
	      Vector dstDstList = new Vector();
	      for (int i = 0; i < rulesList.size(); i++) {
	         AccessControlRule current = (AccessControlRule)rulesList.elementAt(i);
	         if (!current.isDeleted()) {
	            if (current.isSrcGroup()) {
	               FirewallUtils.addAllRules(sourceList, current.getSrcGroup().flatten(), false);
	            } else {
	               sourceList.addElement(current.getSrcObj());
	            }
	            if (current.isDstGroup()) {
	               FirewallUtils.addAllRules(destinationList, current.getDstGroup().flatten(), false);
	            } else {
	               destinationList.addElement(current.getDstObj());
	            }
	            Interface ruleInterface = ((AccessControlList)current.getRuleContainer()).getIface();
	            collectTranslated(sourceObject, objectInterface, destinationList, dstDstList, false);
	            collectTranslated(destObject, ruleInterface, sourceList, dstSrcList, false);
	            expandRules(config, rule, current, dstDstList, dstSrcList, origService, trgService, false, swapAll);
	            sourceList.removeAllElements();
	            destinationList.removeAllElements();
	            dstDstList.removeAllElements();
	            dstSrcList.removeAllElements();
	         }
	      }
	   }
	
	   /**
	    * Adds the translations of all entries that overlap the given object.
	    * @param object The object to match the entries against.
	    * @param destinationObject The interface used for the translation.
	    * @param sourceList The source list of objects to be processed.
	    * @param destinationList The list that will accept the processed objects.
	    * @param nat Not used.
	    */
	   public static void collectTranslated (
	      NetworkObjectNode object, Interface destinationObject, 
	      Vector sourceList, Vector destinationList, boolean nat)
	   {
	      // For each entry: one disjoint from object is replaced by object, one that overlaps
	      // without being a subset is skipped, and a subset is kept. A kept entry is routed on the
	      // given interface, or replaced by all addresses mapped to it when no route exists. The
	      // nat argument is not read.
	      NetworkObjectNode current;
	      for (int i = 0; i < sourceList.size(); i++) {
	         NetworkObjectNode collected;
	         current = (NetworkObjectNode)sourceList.elementAt(i);
	         if (current.isDisjointFrom(object)) {
	            current = object;
	         } else if (!object.isDisjointFrom(current) && !current.isSubsetOf(object)) {
	            current = null;
	         }
	         if (current != null) {
	            collected = destinationObject.addRoute2(current, true);
	            if (collected != null) {
	               destinationList.addElement(collected);
	            } else {
	               Vector submerged = destinationObject.collectMappedAddresses(current);
	               if (submerged != null) {
	                  FirewallUtils.addAllRules(destinationList, submerged, false);
	               }
	            }
	         }
	      }
	   }
	
	   /**
	    * Copies the rule using the given list of addresses and services.
	    * @param original The rule that will be copied.
	    * @param sourceList The source address list.
	    * @param destinationList The destination address list. 
	    * @param source The source service to use for the copied rule
	    * @param destination The destination service to use for the copied rule.
	    * @param status The flags that should be assigned to the result.
	    * @param swapAll Specifies if the source and target should be reversed.
	    * @return The new rule, or the original one for unsupported rule types.
	    */
	   static Rule copyRuleWith (
	      Rule original, Vector sourceList, Vector destinationList, 
	      Object source, Object destination, int status, boolean swapAll)
	   {  
	      // Swapping moves the source list and service to the destination side and back.
	      // Unsupported rule types return the original rule unchanged, with status not added and
	      // lists not cleared. Otherwise status is ORed into kind and both input vectors are
	      // emptied, so callers reuse them as scratch lists.
	      Vector srcList = sourceList;
	      Vector dstList = destinationList;
	      ManagedItem srcService = (ManagedItem)source;
	      ManagedItem dstService = (ManagedItem)destination;
		
	      if (swapAll) {
	         srcList = destinationList;
	         dstList = sourceList;
	         srcService = (ManagedItem)destination;
	         dstService = (ManagedItem)source;
	      }
	   		
	      Rule result = null;
	      if (original instanceof AccessControlRule) {
	         result = new AccessControlRule(original, srcList, dstList, srcService, dstService);   
	      } else if (original instanceof AAARule) {
	         result = new AAARule((AAARule)original, srcList, dstList, srcService, dstService);                  
	      } else if (original instanceof FilterRule) {
	         result = new FilterRule((FilterRule)original, srcList, dstList);         
	      } else {
	         return original;
	      }
	      result.kind |= status;
	     	
	      // Clear the scratch pad lists...
	      srcList.removeAllElements();
	      dstList.removeAllElements();
	
	      return result;
	   }
	
	   /**
	    * Returns the latest error code.
	    * @return The latest rule state error code.
	    */
	   public int getFailureCode ()
	   {
	      // Reads the static code, so it reflects the last failure from any handler.
	      return lastFailureCode;
	   }
	
	   public static Rule createDenyRule (TokenReader command, FirewallConfig config, AccessControlList acl, int action, Object sourceObject, Object destinationObject, ManagedItem srcService, ManagedItem destService, Rule origRule, boolean backup, Rule deleteRule)
	   {
	      // Deny entries need both services to be null or equal to ANY; a group or any other spec
	      // fails with code 13. A node destination must resolve to a route from the pool's
	      // interface, looked up according to split mode. When it is missing, it is recorded on an
	      // unmodified config if a command is given, and code 1280 is set. Group destinations are
	      // used as given.
	      boolean splitMode = (acl.getKind() & 0x20) != 0;
	      // Services need to be equal to ANY for a deny entry
	      if ((srcService != null && (srcService instanceof ServiceGroup || !((ServiceSpec)srcService).equals(ServiceSpec.ANY))) || (destService != null && (destService instanceof ServiceGroup || !((ServiceSpec)destService).equals(ServiceSpec.ANY)))) {
	         lastFailureCode = 13;
	         return null;
	      } 
	      
	      Interface current = acl.getIface();
	      
	      Object object;
	      if (destinationObject instanceof NetworkObjectNode) {   
	         NetworkObjectNode dest = (NetworkObjectNode)destinationObject;
	         if (splitMode) {
	            object = config.findRouteWithSecurity(dest, current, true, true);
	         } else {
	            object = config.findRouteMatching(dest, current, true, true);
	         }
	         if (object == null) {
	            if (command != null && config.isUnmodified()) {
	               dest.setLabel(command.getLine());
	               config.addRouteNode(dest);
	            }
	            lastFailureCode = 1280;
	            return null;
	         }
	      } else {
	         object = destinationObject;
	      }
	            
	      // The same object fills both the original and the translated position on each side.
	      return AccessControlList.createOrUpdateRule(acl, action, sourceObject, sourceObject, object, object, srcService, srcService, destService, destService, origRule, backup, deleteRule, 0, false);
	   }
	
	   /**
	    * Creates a rule at the given request.
	    * @param acl The ACL that will be used.
	    * @param action The operation type.
	    * @param sourceObject The source object.
	    * @param destinationObject The destination object.
	    * @param srcService Source service (list).
	    * @param destService Destination service (list).
	    * @param origRule The original rule.
	    * @param backup Passed on to the rule creation.
	    * @return The new rule, assuming its was created.
	    */
	   public static Rule createRule (TokenReader command, FirewallConfig config, AccessControlList acl, int action, Object sourceObject, Object destinationObject, ManagedItem srcService, ManagedItem destService, Rule origRule, boolean backup, Rule deleteRule)
	   {
	      // No routing or translation: each side's object and service fill both positions.
	      return AccessControlList.createOrUpdateRule(acl, action, sourceObject, sourceObject, destinationObject, destinationObject, srcService, srcService, destService, destService, origRule, backup, deleteRule, 0, false);
	   }
	
	   //
	   // Define command syntax for access-list
	   //
	   public void defineSyntax ()
	   {
	
	      // Grammar for the tree handler; as in defineTokens, the slot and value arguments match
	      // what execute and the builders read.
	      initRootNode(ROOT_NODE);
	
	      // Remark lines write code 2 to the last slot; the text is read from string slot 1
	      // (ACTION_ONE).
	      addSkipNode(REMARK_NODE, ROOT_NODE, lastArgIndex, OP_TWO);
	      addStringRangeNode(REMARK_KEYWORD, REMARK_NODE, -1, "remark", 1, 100, "");
	
	      // inactive
	      addSkipNode(ENABLE_NODE, ROOT_NODE, (lastArgIndex - 6), OP_TWO);
	      // inactive writes 2 to slot last - 6. A time-range name goes to string slot 3 and sets 1
	      // in last - 5, and the interval goes to last - 4.
	      addHelpNode(INACTIVE_KEYWORD, ENABLE_NODE, ROOT_NODE, "inactive", "acl enable state");
	
	      // optional arguments: time-range, log, interval
	      addElseNode(TIME_RANGE_NAME_NODE, INACTIVE_KEYWORD, -1, OP_THREE, "Time-Range name");
	      addRangeHelpNode(TIME_RANGE_KEYWORD, TIME_RANGE_NAME_NODE, INACTIVE_KEYWORD, (lastArgIndex - 5), OP_ONE, "time-range", "");
	      addRangeNode(TIMEOUT_NODE, TIME_RANGE_KEYWORD, -1, (lastArgIndex - 4), OP_ONE, Integer.MAX_VALUE, "");
	      addHelpNode(INTERVAL_KEYWORD, TIMEOUT_NODE, TIME_RANGE_KEYWORD, "interval", "");
	
	      // log level: name or number
	      addArrayNode(INTERVAL_NODE, INTERVAL_KEYWORD, INTERVAL_KEYWORD, (lastArgIndex - 3), SyslogConfig.levelNames, "");
	      // The log level comes from SyslogConfig.levelNames or as a number from 0 to 7, both into
	      // slot last - 3.
	      addRangeNode(INTERVAL_VALUE_NODE, INTERVAL_KEYWORD, INTERVAL_NODE, (lastArgIndex - 3), 0, 7, "");
	
	      addSkipNode(ACE_RANGE_NODE, INTERVAL_VALUE_NODE, (lastArgIndex - 3), -1);
	
	      // log arguments:
	      addRangeHelpNode(DISABLE_NODE, TIME_RANGE_KEYWORD, ACE_RANGE_NODE, (lastArgIndex - 2), OP_ONE, "disable", "");
	      // disable writes 1 and log writes 2 to slot last - 2.
	      addRangeHelpNode(LOG_NODE, DISABLE_NODE, TIME_RANGE_KEYWORD, (lastArgIndex - 2), OP_TWO, "log", "");
	
	      addSubTreeNode(ETHERTYPE_NODE, LOG_NODE, -1, 0, ObjectGroupCommand.INSTANCE);
	
	      // The ethertype value goes to string slot 2, the slot addAceFromArgs reads, and the ACE
	      // node writes code 6.
	      addElseNode(ETHER_VALUE_NODE, ROOT_NODE, -1, OP_TWO, "ether value");
	      addIfRangeNode(ACE_NODE, ETHER_VALUE_NODE, ETHERTYPE_NODE, lastArgIndex, OP_SIX);
	
	      addRangeHelpNode(DENY_NODE, ACE_NODE, REMARK_KEYWORD, (lastArgIndex - 1), OP_ONE, "deny", "deny traffic");
	      // permit writes 0 and deny 1 to slot last - 1; extended, ethertype, standard and webtype
	      // write 5 to 8 to the last slot.
	      addRangeHelpNode(PERMIT_NODE, ACE_NODE, DENY_NODE, (lastArgIndex - 1), OP_ZERO, "permit", "permit traffic");
	
	      addRangeHelpNode(EXTENDED_KEYWORD, PERMIT_NODE, PERMIT_NODE, lastArgIndex, OP_FIVE, "extended", "extended keyword");
	      addRangeHelpNode(ETHERTYPE_KEYWORD, PERMIT_NODE, EXTENDED_KEYWORD, lastArgIndex, OP_SIX, "ethertype", "ethertype keyword");
	      addRangeHelpNode(STANDARD_KEYWORD, PERMIT_NODE, ETHERTYPE_KEYWORD, lastArgIndex, OP_SEVEN, "standard", "standard keyword");
	      addRangeHelpNode(WEBTYPE_KEYWORD, PERMIT_NODE, STANDARD_KEYWORD, lastArgIndex, OP_EIGHT, "webtype", "webtype keyword");
	      addNullNode(NAME_NODE, ROOT_NODE, WEBTYPE_KEYWORD);
	
	      // The list name goes to string slot 0.
	      addElseNode(NAME_OR_NUMBER_NODE, NAME_NODE, -1, OP_ZERO, "Name or number of access list");
	      addRangeNode(ALERT_NODE, ROOT_NODE, -1, (lastArgIndex - 1), OP_ONE, Integer.MAX_VALUE, ""); // opcode = 4 for alert-interval sec
	
	      // alert-interval writes 4 and deny-flow-max writes 3, each with a positive number in
	      // slot last - 1.
	      addRangeHelpNode(ALERT_INTERVAL_NODE, ALERT_NODE, NAME_OR_NUMBER_NODE, lastArgIndex, OP_FOUR, "alert-interval", "");
	      addRangeNode(DENY_FLOW_NODE, ROOT_NODE, -1, (lastArgIndex - 1), OP_ONE, Integer.MAX_VALUE, ""); // opcode = 3 for deny-flow-max n
	      addRangeHelpNode(DENY_FLOW_MAX_NODE, DENY_FLOW_NODE, ALERT_INTERVAL_NODE, lastArgIndex, OP_THREE, "deny-flow-max", "");
	
	      // The access-list literal is defined last, after every node it refers to.
	      addHelpNode(ACCESS_LIST_NODE, DENY_FLOW_MAX_NODE, -1, "access-list", "create a access list");
	   }
	}
}
