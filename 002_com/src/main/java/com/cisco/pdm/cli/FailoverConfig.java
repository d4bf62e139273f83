/*
 * Turns "failover" configuration lines into settings on a FailoverData object. buildCommandTree
 * describes the accepted syntax as a graph of integer state ids, using StateMachine helpers that
 * carry numeric codes, argument slots and value ranges. execute reads slot 1 as the action code,
 * plus whichever slots that action uses. It then calls FailoverData setters on the data found
 * through the firewall configuration or, when there is none, through the session. Two anchors from
 * the CommandStack carry per-command state: a "group" line stores a new FailoverGroup on one, a
 * cloud "route-table" line stores the route entry store on the other, and each is then passed to
 * enterNode.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.ui.KeyedObjectStore;
import com.cisco.pdm.ui.KeyedRouteEntry;

public class FailoverConfig extends StateMachine
{
    /**
     * Shared counter that numbers the state ids below in declaration order. Static initializers
     * run top to bottom, so failoverRoot gets 0, failoverLinkSpec 1, and so on up to waitDisable
     * at 114.
     */
    static int counter = 0;
    public static final int failoverRoot = counter++;
    public static final int failoverLinkSpec = counter++;
    public static final int failoverGroupName = counter++;
    public static final int failoverGroup = counter++;
    public static final int linkKeyword = counter++;
    public static final int linkIfName = counter++;
    public static final int linkPortContainer = counter++;
    public static final int linkPort = counter++;
    public static final int linkSpec = counter++;
    public static final int polltimeKeyword = counter++;
    public static final int polltimeUnit = counter++;
    public static final int pollInMsecs = counter++;
    public static final int pollUnitMsec = counter++;
    public static final int pollInSeconds = counter++;
    public static final int pollUnitMsecKw = counter++;
    public static final int pollHoldtime = counter++;
    public static final int pollMsecRange = counter++;
    public static final int pollUnitHoldtimeSec = counter++;
    public static final int pollBase = counter++;
    public static final int pollInterfaceKw = counter++;
    public static final int pollIfInSeconds = counter++;
    public static final int pollIfMsec = counter++;
    public static final int pollIfMilli = counter++;
    public static final int pollIfHoldtime = counter++;
    public static final int pollIfHoldtimeSec = counter++;
    public static final int preemptKw = counter++;
    public static final int preemptDelay = counter++;
    public static final int interfacePolicy = counter++;
    public static final int foPolicy = counter++;
    public static final int foPolicyContainer = counter++;
    public static final int percentValue = counter++;
    public static final int interfaceConfig = counter++;
    public static final int ipKeyword = counter++;
    public static final int interfaceNameNode = counter++;
    public static final int activeIp = counter++;
    public static final int activeIpMask = counter++;
    public static final int standbyKeywordIp = counter++;
    public static final int standbyIpAddr = counter++;
    public static final int activeIpv6 = counter++;
    public static final int standbyIpv6 = counter++;
    public static final int standbyIpv6Container = counter++;
    public static final int replicationNew = counter++;
    public static final int replicateOld = counter++;
    public static final int httpKeyword = counter++;
    public static final int rateValue = counter++;
    public static final int replicationRate = counter++;
    public static final int secret = counter++;
    public static final int secretLevel = counter++;
    public static final int keyHex = counter++;
    public static final int keyKeyword = counter++;
    public static final int ipsecKeyword = counter++;
    public static final int preSharedKey = counter++;
    public static final int encryptionLevel8 = counter++;
    public static final int preSharedKeyValue = counter++;
    public static final int lanKeyword = counter++;
    public static final int lanIfName = counter++;
    public static final int lanInterface = counter++;
    public static final int lanSecondary = counter++;
    public static final int lanPrimary = counter++;
    public static final int lanUnit = counter++;
    public static final int lanEnable = counter++;
    public static final int vlanContainer = counter++;
    public static final int vlanKeyword = counter++;
    public static final int vlanSpec = counter++;
    public static final int keyWordVlan = counter++;
    public static final int macKeyword = counter++;
    public static final int macAddress = counter++;
    public static final int ifName = counter++;
    public static final int macActiveHelp = counter++;
    public static final int macMode = counter++;
    public static final int failoverTimeout = counter++;
    public static final int timeoutFormat = counter++;
    public static final int standbyKeyword = counter++;
    public static final int configLock = counter++;
    public static final int bfdKeyword = counter++;
    public static final int templateName = counter++;
    public static final int healthCheck = counter++;
    public static final int pollLinkState = counter++;
    public static final int pollLinkMsecRange = counter++;
    public static final int linkStateMsec = counter++;
    public static final int cloud = counter++;
    public static final int unitCloud = counter++;
    public static final int cloudPrimary = counter++;
    public static final int cloudSecondary = counter++;
    public static final int portLine = counter++;
    public static final int control = counter++;
    public static final int controlRange = counter++;
    public static final int probe = counter++;
    public static final int probeRange = counter++;
    public static final int interfaceSpec = counter++;
    public static final int interfaceContainer = counter++;
    public static final int unitSelect = counter++;
    public static final int peerSelect = counter++;
    public static final int subscriptionSelect = counter++;
    public static final int subscriptionId = counter++;
    public static final int subscriptionContainer = counter++;
    public static final int peer = counter++;
    public static final int peerIp = counter++;
    public static final int peerContainer = counter++;
    public static final int portKeyword = counter++;
    public static final int portRange = counter++;
    public static final int authentication = counter++;
    public static final int applicationId = counter++;
    public static final int applicationContainer = counter++;
    public static final int directoryId = counter++;
    public static final int directoryContainer = counter++;
    public static final int keyEntry = counter++;
    public static final int keyContainer = counter++;
    public static final int macKeyContainer = counter++;
    public static final int routeSelect = counter++;
    public static final int routeTable = counter++;
    public static final int routeTableContainer = counter++;
    public static final int replicationMode = counter++;
    public static final int replicationModeAlt = counter++;
    public static final int waitDisable = counter++;
    /**
     * Reads the counter without incrementing it, so it equals the number of ids above (115) and
     * differs from every one of them; buildCommandTree passes it to resetToEmpty and names it as
     * the follow-on state of many nodes.
     */
    public static final int rootNode = counter;

    /**
     * Codes compared in execute against the numbers buildCommandTree attaches to keywords. They
     * are not in declaration order (tokenPreempt is 8, after tokenPeer at 20), and what execute
     * does under a name often differs from the name: 24 (tokenCloud) stores the IPsec pre-shared
     * key. The numbers, not the names, are what must match the tree.
     */
    public static final int tokenEnable = 0;
    public static final int tokenDisable = 1;
    public static final int tokenPrimary = 2;
    public static final int tokenSecondary = 3;
    public static final int tokenUnit = 4;
    public static final int tokenGroup = 5;
    public static final int tokenLink = 6;
    public static final int tokenPool = 7;
    public static final int tokenStandby = 14;
    public static final int tokenReplicate = 15;
    public static final int tokenIpsec = 16;
    public static final int tokenHealth = 17;
    public static final int tokenConfigLock = 18;
    public static final int tokenBfd = 19;
    public static final int tokenPeer = 20;
    public static final int tokenPreempt = 8;
    public static final int tokenInterface = 9;
    public static final int tokenIpv6 = 10;
    public static final int tokenMac = 11;
    public static final int tokenVlan = 12;
    public static final int tokenLan = 13;
    public static final int tokenProbe = 21;
    public static final int tokenControl = 22;
    public static final int tokenPortLine = 23;
    public static final int tokenCloud = 24;
    public static final int tokenUnitCloud = 25;
    public static final int tokenPolicy = 26;
    public static final int tokenRoute = 27;
    public static final int tokenSubscription = 28;
    public static final int tokenTemplate = 29;
    public static final int tokenRate = 30;
    public static final int tokenInterfaceName = 31;
    public static final int tokenIp = 32;
    public static final int tokenIpMask = 33;
    public static final int tokenActiveIp = 34;
    public static final int tokenStandbyIp = 35;
    public static final int tokenHttp = 36;
    public static final int tokenReplication = 37;
    public static final int tokenWaitDisable = 38;
    public static final int tokenPercent = 39;
    public static final int tokenPolltime = 40;
    public static final int tokenFoTimeout = 41;
    public static final int tokenMacAddr = 42;
    public static final int tokenMacIntf = 43;
    public static final int tokenMacActive = 44;
    public static final int tokenSecret = 45;
    public static final int tokenPreSharedKey = 46;
    /**
     * Command stack this parser serves; it supplies both anchors, receives the "failover" handler
     * and is told which anchor to enter.
     */
    private CommandStack configNode = null;
    /**
     * Anchor holding the FailoverGroup created by the latest "failover group N" line; the
     * group-level listeners are added to it.
     */
    private CommandNode groupNode = null;
    /**
     * Anchor holding the route entry store set by the cloud "route-table" line; putInterfaceState
     * registers handlers on it.
     */
    private final CommandNode interfaceNode;
    /**
     * Name from the most recent cloud "route-table NAME" line; starts empty.
     */
    String groupName = "";

    /**
     * Both anchors are taken from the stack before the tree is built and handlers are registered.
     * The register flag controls only whether the group-level listeners are added; the "failover"
     * handler is added either way.
     */
    public FailoverConfig(CommandStack node, boolean register)
    {
        configNode = node;
        // there can be any number of failover groups so
        // create an anchor to hang them off
        groupNode = configNode.newAnchor();
        interfaceNode = configNode.newAnchor();
        buildCommandTree();
        registerListeners(register);
    }

    private void registerListeners(boolean register)
    {
        // Added before the register check, so "failover" lines reach execute even when register is
        // false.
        configNode.addHandler("failover", this);
        if (!register)
            return;
        // One FailoverGroupCommand is shared by all seven group keywords and is given this parser,
        // through which getFailoverGroup is reachable.
        FailoverGroupCommand l = new FailoverGroupCommand(this);
        groupNode.addListener("primary", l);
        groupNode.addListener("secondary", l);
        groupNode.addListener("preempt", l);
        groupNode.addListener("interface-policy", l);
        groupNode.addListener("polltime", l);
        groupNode.addListener("replication", l);
        groupNode.addListener("mac", l);
    }

    /**
     * Returns whatever the latest group line stored on the anchor, cast to FailoverGroup.
     */
    FailoverGroup getFailoverGroup()
    {
        return (FailoverGroup)groupNode.getValue();
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String newValue)
    {
        groupName = newValue;
    }

    /**
     * Same pattern as getFailoverGroup, for the route entry store that the route-table line puts
     * on interfaceNode.
     */
    public KeyedRouteEntry getInterfaceState()
    {
        return (KeyedRouteEntry)interfaceNode.getValue();
    }

    public void putInterfaceState(String key, CommandCallback action)
    {
        interfaceNode.registerHandler(key, action);
    }

    /**
     * Applies one parsed line. Slot 1 selects the branch, and slot 0 is a sub-code that some
     * branches test; an unknown action prints an error. Returns null in every case except a group
     * line with no group anchor, which returns a message string.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        String tmp;
        FailoverData failover;

        // With no configuration in args, the session's command set and the singleton firewall are
        // used instead.
        Firewall fw = args.getConfig();
        if (fw == null)
        {
            failover = args.getSession().getCommandSet();
            fw = Firewall.getInstance();
        }
        else
        {
            failover = fw.getFailoverData();
        }
        // Both stores are fetched for every line, but only the cloud route-table branch uses them.
        KeyedObjectStore objStore = fw.getStores().getObjectStore();
        KeyedRouteEntry routeStore = fw.getStores().getRouteEntry();
        int action = args.getInt(1);
        int token = args.getInt(0);

        switch (action)
        {
            // Action 0: a token of 0 clears both enabled flags and a token of 1 sets both; any
            // other token changes nothing.
            case tokenEnable:
                switch (token)
                {
                    case tokenEnable:
                        failover.setEnabled(false);
                        failover.setEnabledInConfig(false);
                        break;
                    case tokenDisable:
                        failover.setEnabled(true);
                        failover.setEnabledInConfig(true);
                        break;
                }
                break;
            // Action 1 is the code the "interface ip" keyword carries. String 0 is the interface
            // name; objects 0–2 are the active address, the mask and the standby address. A name
            // equal to the link name sends the addresses to the link settings; any other name
            // sends them to the LAN settings.
            case tokenDisable:
                if (args.getString(0).equals(failover.getLinkName()))
                {
                    failover.setLinkActiveIp(args.getObject(0));
                    failover.setLinkMask((NetworkMask)args.getObject(1));
                    failover.setLinkStandbyIp(args.getObject(2));
                }
                else
                {
                    failover.setLanActiveIp(args.getObject(0));
                    failover.setLanMask((NetworkMask)args.getObject(1));
                    failover.setLanStandbyIp(args.getObject(2));
                }
                break;
            // Action 2 is the "link" keyword code. String 1, the port slot, is looked up as an
            // interface through the session when there is one, or the firewall otherwise. String 0
            // becomes the state interface name.
            case tokenPrimary:
                SystemConfig pinfo = args.getSession();
                failover.setLinkInterface((pinfo != null) ? pinfo.lookupInterface(args.getString(1)) : fw.getInterface(args.getString(1)));
                failover.setStateInterfaceName(args.getString(0));
                break;
            // Action 3 is the default code linkSpec carries, and only string 0 is used. A name
            // equal to the LAN failover name reuses that interface and clears the state name.
            // Otherwise the firewall's interfaces are searched, which needs a firewall that is
            // online and has both config and interfaces.
            case tokenSecondary:
                InterfaceBase shadow = failover.getLanInterface();
                tmp = failover.getLanName();
                if (tmp != null && tmp.equals(args.getString(0)))
                {
                    // Same name as the LAN failover interface: reuse the LAN interface.
                    failover.setLinkInterface(shadow);
                    failover.setStateInterfaceName("");
                    break;
                }
                tmp = args.getString(0);
                failover.setStateInterfaceName(tmp);
                if (tmp != null && fw != null && !fw.isOffline() && fw.hasConfig() && fw.hasInterfaces())
                {
                    FirewallInterface found = fw.findInterface(tmp);
                    if (found != null)
                    {
                        failover.setLinkInterface(found);
                        break;
                    }
                }
                // Reached when the name was not the LAN name and either those checks failed or no
                // interface was found; the state name has already been stored.
                System.out.println("Error: Failover parser cannot identify interface, " + tmp + '.');
                break;
            // Action 5 ("key"). String 0 is the secret, int 2 is nonzero when "hex" was given (its
            // code is 6), and int 3 is the optional level 0–8. For "failover key hex 3 S" this
            // gives key "S", hex true and level 3.
            case tokenGroup:
                failover.setKey(args.getString(0));
                failover.setKeyHex(args.getInt(2) != 0);
                failover.setKeyLevel(args.getInt(3));
                break;
            // Action 7 is the "http" code reached after "replication" or "replicate".
            case tokenPool:
                failover.setReplicationHttp(true);
                break;
            // Action 8 ("mac address IF ACTIVE STANDBY"). The pair is stored only when IF resolves
            // through the session or the firewall; otherwise an error is printed and nothing is
            // added.
            case tokenPreempt:
                pinfo = args.getSession();
                if (((pinfo != null) ? pinfo.lookupInterface(args.getString(0)) : fw.getInterface(args.getString(0))) != null)
                {
                    FailoverMacPair mac = new FailoverMacPair(args.getString(0), (MacAddress)args.getValue(0), (MacAddress)args.getValue(1));
                    failover.addMacPair(mac);
                }
                else
                {
                    System.out.println("Error: No interface, " + args.getString(0) + ", found parsing failover MAC CLI.");
                }
                break;
            // Action 9 ("polltime"). Ints 2 and 4 are the msec codes for poll and hold time;
            // "msec" carries 10, so any nonzero value means milliseconds. Int 3 is the poll value
            // and int 5 the hold value. Slots 2=10, 3=500, 4=0, 5=3 give unit index 1, poll 500
            // ("500"), hold unit 0 and hold 3 ("3").
            case tokenInterface:
                if (args.getInt(2) == 0)
                    failover.setPollTimeUnitIndex(0);
                else
                    failover.setPollTimeUnitIndex(1);
                if (args.getInt(4) == 0)
                    failover.setUnitHoldTimeUnitCode(0);
                else
                    failover.setUnitHoldTimeUnitCode(1);
                failover.setPollTimeText(Integer.toString(args.getInt(3)));
                failover.setPollTimeFlag(args.getFlag());
                failover.setPollTime(args.getInt(3));
                int x = args.getInt(5);
                failover.setUnitHoldTime(x);
                // A hold time of 0 leaves the text empty rather than "0".
                failover.setHoldTimeText((x > 0) ? Integer.toString(x) : "");
                break;
            // Action 11 ("polltime interface"). Int 2 gets the same msec test; the poll and hold
            // values from ints 3 and 4 are stored only as text.
            case tokenMac:
                if (args.getInt(2) == 0)
                    failover.setInterfacePollUnit(0);
                else
                    failover.setInterfacePollUnit(1);
                failover.setInterfacePollTime(Integer.toString(args.getInt(3)));
                failover.setInterfaceHoldTime(Integer.toString(args.getInt(4)));
                break;
            // Action 12 ("interface-policy"). String 0 is the value and string 1 an optional unit.
            // "50%", or "50" with unit "percent", sets a percent policy of "50"; "2" alone sets a
            // count policy of "2". String 0 must be present.
            case tokenVlan:
                tmp = args.getString(0);
                String unit = args.getString(1);
                boolean percent = false;
                if (unit != null && unit.toLowerCase().equals("percent"))
                    percent = true;
                // Strips one trailing percent sign so that only the number is stored.
                if (tmp.endsWith("%"))
                {
                    percent = true;
                    tmp = tmp.substring(0, tmp.length() - 1);
                }
                if (percent)
                {
                    failover.setPercentPolicy(true);
                    failover.setPolicyPercent(tmp);
                }
                else
                {
                    failover.setCountPolicy(true);
                    failover.setPolicyCount(tmp);
                }
                break;
            // Action 13 ("group N"). The tree limits int 2 to 1–2, so the group is named "1" or
            // "2".
            case tokenLan:
                if (groupNode == null)
                    return "Failover group parsing not supported in this mode.";
                FailoverGroup failoverGroup = new FailoverGroup(Integer.toString(args.getInt(2)), failover);
                failover.addGroup(failoverGroup);
                // Setting the new group as the anchor's value before entering it means
                // getFailoverGroup returns this group until another group line replaces it.
                groupNode.setValue(failoverGroup);
                configNode.enterNode(groupNode);
                break;
            // Actions 14, 16 and 17 are the codes of "lan enable", "lan unit primary" and "lan
            // unit secondary"; each only sets a flag.
            case tokenStandby:
                failover.setLanEnabled(true);
                break;
            case tokenIpsec:
                failover.setPrimaryUnit(true);
                break;
            case tokenHealth:
                failover.setSecondaryUnit(true);
                break;
            // Action 18 is the code the lan "interface" keyword carries. String 1 is looked up as
            // an interface and string 0 is kept as the LAN name.
            case tokenConfigLock:
                pinfo = args.getSession();
                failover.setLanInterface((pinfo != null) ? pinfo.lookupInterface(args.getString(1)) : fw.getInterface(args.getString(1)));
                failover.setLanName(args.getString(0));
                break;
            // Actions 19 and 20 match the codes carried by keyWordVlan (the default) and by the
            // "vlan" keyword. Both set the LAN name from string 0; 19 clears the VLAN and 20
            // stores string 1.
            case tokenBfd:
                failover.setLanVlan("");
                failover.setLanName(args.getString(0));
                break;
            case tokenPeer:
                failover.setLanVlan(args.getString(1));
                failover.setLanName(args.getString(0));
                break;
            // Action 21 ("timeout") is accepted but stores nothing.
            case tokenProbe:
                break;
            // Action 22 ("preempt"). Int 2 is the optional delay, limited to 1–1200 in the tree,
            // and is stored as text.
            case tokenControl:
                failover.setPreemptDelay(Integer.toString(args.getInt(2)));
                break;
            // Action 23 ("replication rate N"). Int 3 holds the rate.
            case tokenPortLine:
                failover.setReplicationRate(args.getInt(3));
                break;
            // Action 24 ("ipsec pre-shared-key [LEVEL] KEY"). The key is string 5 and the level
            // int 4, the slots given to preSharedKeyValue and encryptionLevel8.
            case tokenCloud:
                failover.setIpsecKey(args.getString(5));
                failover.setIpsecKeyLevel(args.getInt(4));
                break;
            // Action 26 ("config-lock"). Token 0 unlocks and token 1 locks; any other token leaves
            // the setting unchanged.
            case tokenPolicy:
                if (token == 0)
                    failover.setConfigLock(false);
                else if (token == 1)
                    failover.setConfigLock(true);
                break;
            // Action 27 ("health-check bfd NAME"). String 0 is the template name.
            case tokenRoute:
                failover.setHealthCheckTemplate(args.getString(0));
                break;
            // Action 28 ("polltime link-state msec N"). Int 27 holds N, limited to 300–799 in the
            // tree, and it is stored as text.
            case tokenSubscription:
                failover.setLinkStatePollTime(Integer.toString(args.getInt(27)));
                failover.setLinkStatePolling(true);
                break;
            // Action 29 ("cloud"). Int 20 selects the subcommand (unit, port, subscription-id,
            // peer, authentication or route-table), and each subcommand reads its own fixed slots
            // between 21 and 37.
            case tokenTemplate:
                switch (args.getInt(20))
                {
                    // Code 30 ("unit"). Int 21 is 31 for primary or 32 for secondary. Any other
                    // value leaves the cloud unit unchanged, but the flag is still set.
                    case tokenRate:
                        failover.setCloudUnitFlag(args.getFlag());
                        if (args.getInt(21) == tokenInterfaceName)
                            failover.setCloudUnit("primary");
                        else if (args.getInt(21) == tokenIp)
                            failover.setCloudUnit("secondary");
                        break;
                    // Code 33 ("port"). Int 22 is 34 for "control", with the port in int 23, or 35
                    // for "probe", with the port in int 24. A probe with "interface" carries 40
                    // into int 25 and the interface name into string 26.
                    case tokenIpMask:
                        failover.setCloudPortSet(true);
                        if (args.getInt(22) == tokenActiveIp)
                        {
                            failover.setCloudControlPort(args.getInt(23));
                            break;
                        }
                        if (args.getInt(22) == tokenStandbyIp)
                        {
                            failover.setCloudProbePort(args.getInt(24));
                            if (args.getInt(25) == tokenPolltime)
                                failover.setCloudProbeInterface(args.getString(26));
                            break;
                        }
                        // neither control nor probe: continues with the subscription settings
                    case tokenReplication:
                        failover.setCloudSubscriptionSet(true);
                        failover.setCloudSubscriptionId(args.getString(27));
                        break;
                    // Code 38 ("peer ip A [port P]"). String 28 is the address; int 29 is the
                    // optional port 1–65535, and the stored port is left untouched when it is 0.
                    case tokenWaitDisable:
                        failover.setCloudPeerSet(true);
                        failover.setCloudPeerIp(args.getString(28));
                        if (args.getInt(29) != 0)
                            failover.setCloudPeerPort(args.getInt(29));
                        break;
                    // Code 39 ("authentication"). Int 37 is 43, 44 or 45 for application-id,
                    // directory-id or key, whose values are read from strings 30, 31 and 33. The
                    // key is marked encrypted only when the optional "8" put 42 into int 32.
                    case tokenPercent:
                        failover.setCloudAuthentication(args.getFlag());
                        switch (args.getInt(37))
                        {
                            case tokenMacIntf:
                                failover.setCloudApplicationId(args.getString(30));
                                break;
                            case tokenMacActive:
                                failover.setCloudDirectoryId(args.getString(31));
                                break;
                            case tokenSecret:
                                failover.setCloudKey(args.getString(33));
                                if (args.getInt(32) == tokenMacAddr)
                                    failover.setCloudKeyEncrypted(args.getFlag());
                                break;
                            default:
                                break;
                        }
                        break;
                    // Code 41 ("route-table NAME"). String 36 is passed to the object store lookup
                    // and saved as groupName. The route entry store is put on interfaceNode before
                    // that anchor is entered, so getInterfaceState returns it.
                    case tokenFoTimeout:
                        tmp = args.getString(36);
                        objStore.lookup(tmp);
                        setGroupName(tmp);
                        interfaceNode.setValue(routeStore);
                        configNode.enterNode(interfaceNode);
                        break;
                    default:
                        break;
                }
                break;
            // Action 46 ("wait-disable"). Token 0 sets the flag and token 1 clears it.
            case tokenPreSharedKey:
                if (token == 0)
                    failover.setWaitDisable(true);
                else if (token == 1)
                    failover.setWaitDisable(false);
                break;
            default:
                System.out.println("Error (" + action + ")parsing failover CLI.");
                break;
        }
        return null;
    }

    /**
     * Builds the grammar from the leaves up and ends with the "failover" keyword. In each add call
     * the first argument is the node's own id and the second the node that follows it. Numeric
     * pairs such as 1, 24 line up with execute: the second number is the code its switch compares
     * with the slot named by the first.
     */
    private void buildCommandTree()
    {
        // Reset is given rootNode, the one id past all the state ids.
        resetToEmpty(rootNode);
        // Cloud subcommands. The third arguments of unit, port, subscription-id, peer,
        // authentication and route-table link them into one chain that ends in -1, and all of them
        // pair with slot 20.
        addNot(routeTableContainer, rootNode, -1, 36, "");
        addLiteralRange(routeTable, routeTableContainer, -1, 20, 41, "route-table", "");
        addNot(keyContainer, rootNode, macKeyContainer, 33, "");
        addLiteralRange(macKeyContainer, keyContainer, keyContainer, 32, 42, "8", "");
        addLiteralRange(keyEntry, macKeyContainer, -1, 37, 45, "key", "key_help");
        addNot(directoryContainer, rootNode, -1, 31, "");
        addLiteralRange(directoryId, directoryContainer, keyEntry, 37, 44, "directory-id", "directory-id_help");
        addNot(applicationContainer, rootNode, -1, 30, "");
        addLiteralRange(applicationId, applicationContainer, directoryId, 37, 43, "application-id", "application-id_help");
        // The followers of authentication (application-id, directory-id and key) are likewise
        // chained through their third arguments, and they pair with slot 37.
        addLiteralRange(authentication, applicationId, routeTable, 20, 39, "authentication", "unit_help");
        // Ports for peer, control and probe are limited to 1–65535.
        addIntegerState(portRange, rootNode, -1, 29, 1, 65535, "");
        addKeywordState(portKeyword, portRange, rootNode, "port", "peer_ip_help");
        addNot(peerContainer, portKeyword, -1, 28, "");
        addKeywordState(peerIp, peerContainer, -1, "ip", "peer_ip_help");
        addLiteralRange(peer, peerIp, authentication, 20, 38, "peer", "unit_help");
        addNot(subscriptionContainer, rootNode, -1, 27, "sub_id_value_help");
        addLiteralRange(subscriptionId, subscriptionContainer, peer, 20, 37, "subscription-id", "sub-id_help");
        addNot(interfaceContainer, rootNode, -1, 26, "");
        addLiteralRange(interfaceSpec, interfaceContainer, rootNode, 25, 40, "interface", "help");
        addIntegerState(probeRange, interfaceSpec, -1, 24, 1, 65535, "");
        addLiteralRange(probe, probeRange, -1, 22, 35, "probe", "probe_help");
        addIntegerState(controlRange, rootNode, -1, 23, 1, 65535, "");
        addLiteralRange(control, controlRange, probe, 22, 34, "control", "control_help");
        addLiteralRange(portLine, control, subscriptionId, 20, 33, "port", "unit_help");
        addLiteralRange(cloudSecondary, rootNode, -1, 21, 32, "secondary", "cloud_secondary_help");
        addLiteralRange(cloudPrimary, rootNode, cloudSecondary, 21, 31, "primary", "cloud_primary_help");
        addLiteralRange(unitCloud, cloudPrimary, portLine, 20, 30, "unit", "unit_help");
        addLiteralRange(cloud, unitCloud, -1, 1, 29, "cloud", "cloud_help");
        // preemptDelay names its follow-on state as its third argument too. So do secretLevel,
        // keyHex, encryptionLevel8 and the "8" before the cloud key, and these are the elements
        // the grammar comments mark optional.
        addIntegerState(preemptDelay, rootNode, rootNode, 2, 1, 1200, "preempt delay in seconds");
        addLiteralRange(preemptKw, preemptDelay, cloud, 1, 22, "preempt", "preempt");
        // failover timeout
        addNot(timeoutFormat, rootNode, -1, 1, "hh:mm:ss");
        addLiteralRange(failoverTimeout, timeoutFormat, preemptKw, 1, 21, "timeout", "failover timeout");
        // failover group NAME
        addIntegerState(failoverGroupName, rootNode, -1, 2, 1, 2, "failover group name");
        // Group numbers are limited to 1 and 2 and go to int 2.
        addLiteralRange(failoverGroup, failoverGroupName, failoverTimeout, 1, 13, "group", "failover group");
        // failover mac address intf active STANDBY
        addMacAddressState(macMode, rootNode, -1, 1, "mac address intf active STANDBY");
        addMacAddressState(macActiveHelp, macMode, -1, 0, "mac address intf ACTIVE ...");
        addNot(ifName, macActiveHelp, -1, 0, "if name");
        addKeywordState(macAddress, ifName, -1, "address", "");
        addLiteralRange(macKeyword, macAddress, failoverGroup, 1, 8, "mac", "mac");
        // failover ipsec pre-shared-key [LEVEL] KEY
        addNot(preSharedKeyValue, rootNode, -1, 5, "pre-shared key value");
        // Optional level 0–8 in int 4, before the key value in string 5.
        addIntegerState(encryptionLevel8, preSharedKeyValue, preSharedKeyValue, 4, 0, 8, "optional encryption level");
        addLiteralRange(preSharedKey, encryptionLevel8, -1, 2, 25, "pre-shared-key", "ipsec pre-shared-key");
        addLiteralRange(ipsecKeyword, preSharedKey, macKeyword, 1, 24, "ipsec", "ipsec pre-shared-key value");
        // failover key [hex] [LEVEL] SECRET
        addNot(secret, rootNode, -1, 0, "secret");
        // Secret level 0–8 in int 3; "hex" pairs 2 with 6, which execute reads as nonzero int 2.
        addIntegerState(secretLevel, secret, secret, 3, 0, 8, "optional encryption level");
        addLiteralRange(keyHex, secretLevel, secretLevel, 2, 6, "hex", "key hex secret");
        addLiteralRange(keyKeyword, keyHex, ipsecKeyword, 1, 5, "key", "key [hex] [level] secret");
        // failover lan unit [MODE,] lan interface [ifname]
        addNot(vlanContainer, rootNode, -1, 1, "physical name/vlan id");
        addLiteralRange(vlanKeyword, vlanContainer, vlanContainer, 1, 20, "vlan", "key word vlan");
        addDefaultNode(keyWordVlan, rootNode, 1, 19);
        addChoiceNode(vlanSpec, keyWordVlan, vlanKeyword);
        addNot(lanIfName, vlanSpec, -1, 0, "if name");
        addLiteralRange(lanInterface, lanIfName, -1, 1, 18, "interface", "lan interface");
        addLiteralRange(lanSecondary, rootNode, -1, 1, 17, "secondary", "lan unit secondary");
        addLiteralRange(lanPrimary, rootNode, lanSecondary, 1, 16, "primary", "lan unit primary");
        addLiteralRange(lanUnit, lanPrimary, lanInterface, 1, 15, "unit", "lan unit");
        addLiteralRange(lanEnable, rootNode, lanUnit, 1, 14, "enable", "lan enable");
        addKeywordState(lanKeyword, lanEnable, keyKeyword, "lan", "lan");
        // failover replication http / rate
        addIntegerState(replicationRate, rootNode, -1, 3, 0, Integer.MAX_VALUE, "replication rate");
        addLiteralRange(rateValue, replicationRate, -1, 1, 23, "rate", "rate");
        addLiteralRange(httpKeyword, rootNode, rateValue, 1, 7, "http", "http");
        addKeywordState(replicateOld, httpKeyword, lanKeyword, "replicate", "Old replicate keyword");
        addKeywordState(replicationNew, httpKeyword, replicateOld, "replication", "New replication keyword");
        //
        //  failover health-check bfd NAME
        //  failover config-lock
        //  failover standby config-lock
        //  failover wait-disable
        //
        addNot(templateName, rootNode, -1, 0, "Template name");
        addKeywordState(bfdKeyword, templateName, -1, "bfd", "bfd");
        // health-check, config-lock, standby and wait-disable. "standby" is a keyword leading to
        // config-lock and has no action code of its own.
        addLiteralRange(healthCheck, bfdKeyword, replicationNew, 1, 27, "health-check", "health-check");
        addLiteralRange(configLock, rootNode, -1, 1, 26, "config-lock", "Config-lock");
        addKeywordState(standbyKeyword, configLock, healthCheck, "standby", "standby");
        addLiteralRange(waitDisable, rootNode, standbyKeyword, 1, 46, "wait-disable", "wait-disable");

        // failover interface ip NAME ACTIVE_IPV6 standby STANDBY_IPV6
        addIpv6Node(standbyIpv6Container, rootNode, -1, 2, "standby ipv6 address");
        addKeywordState(standbyIpv6, standbyIpv6Container, -1, "standby", "standby ipv6");
        addOptionalSpace(activeIpv6, standbyIpv6, -1, 0, 1, "active ipv6");

        // failover interface ip NAME ACTIVE MASK standby STANDBY
        addChar(standbyIpAddr, rootNode, -1, 2, "standby ip address");
        addKeywordState(standbyKeywordIp, standbyIpAddr, -1, "standby", "standby");
        addLetter(activeIpMask, standbyKeywordIp, -1, 1, "active ip mask");
        addChar(activeIp, activeIpMask, activeIpv6, 0, "active ip");
        addNot(interfaceNameNode, activeIp, -1, 0, "interface name");

        addKeywordState(ipKeyword, interfaceNameNode, -1, "ip", "ip");
        // Carries action 1, read back in execute's address branch.
        addLiteralRange(interfaceConfig, ipKeyword, waitDisable, 1, 1, "interface", "interface config");

        // failover interface-policy [ # [%] ]
        addNot(percentValue, rootNode, -1, 1, "percent");
        // interface-policy takes its value in string 0 and an optional unit in string 1 through
        // percentValue.
        addChoiceNode(foPolicyContainer, rootNode, percentValue);
        addNot(foPolicy, foPolicyContainer, -1, 0, "fo policy");
        addLiteralRange(interfacePolicy, foPolicy, interfaceConfig, 1, 12, "interface-policy", "interface-policy");

        // polltime unit holdtime values
        addIntegerState(pollBase, rootNode, -1, 5, 3, 60, "");
        addIntegerState(pollUnitHoldtimeSec, rootNode, pollBase, 5, FailoverData.MIN_HOLD_TIME, 45, "polltime unit holdtime in seconds");
        addIntegerState(pollMsecRange, rootNode, -1, 5, 800, 999, "polltime unit holdtime in milli seconds");
        addLiteralRange(pollUnitMsecKw, pollMsecRange, pollUnitHoldtimeSec, 4, 10, "msec", "polltime unit msec");
        addKeywordState(pollHoldtime, pollUnitMsecKw, -1, "holdtime", "polltime unit holdtime");

        // polltime unit values
        addIntegerState(pollInSeconds, pollHoldtime, pollLinkState, 3, 1, 15, "polltime in seconds");
        addIntegerState(pollInMsecs, pollHoldtime, -1, 3, 200, 999, "polltime in msecs");
        addLiteralRange(pollUnitMsec, pollInMsecs, pollInSeconds, 2, 10, "msec", "polltime unit msec");

        // failover polltime unit
        addKeywordState(polltimeUnit, pollUnitMsec, pollUnitMsec, "unit", "polltime unit");

        // polltime interface holdtime value
        addIntegerState(pollIfHoldtimeSec, rootNode, -1, 4, 5, 75, "polltime interface holdtime in seconds");

        // polltime interface [msec] N holdtime
        addKeywordState(pollIfHoldtime, pollIfHoldtimeSec, -1, "holdtime", "polltime unit holdtime");
        // Interface polltime: 1–15 seconds, or 500–999 after "msec", in int 3; the holdtime of
        // 5–75 goes in int 4.
        addIntegerState(pollIfInSeconds, pollIfHoldtime, -1, 3, 1, 15, "polltime interface in seconds");
        addIntegerState(pollIfMilli, pollIfHoldtime, -1, 3, 500, 999, "polltime interface in milli seconds");
        addLiteralRange(pollIfMsec, pollIfMilli, pollIfInSeconds, 2, 10, "msec", "polltime interface msec");

        // failover polltime link-state msec N
        addIntegerState(pollLinkMsecRange, rootNode, -1, 27, 300, 799, "polltime interface in link milli seconds");
        addKeywordState(linkStateMsec, pollLinkMsecRange, -1, "msec", "polltime link-state msec");
        addLiteralRange(pollLinkState, linkStateMsec, -1, 1, 28, "link-state", "polltime link-state");

        // failover polltime interface / polltime keywords
        addLiteralRange(pollInterfaceKw, pollIfMsec, polltimeUnit, 1, 11, "interface", "polltime interface");
        addLiteralRange(polltimeKeyword, pollInterfaceKw, interfacePolicy, 1, 9, "polltime", "polltime");

        // failover link NAME [PORT] - fast failover
        addNot(linkPort, rootNode, -1, 1, "link port");
        // linkSpec is a default node pairing slot 1 with 3, while the "link" keyword pairs it with
        // 2. In execute, action 2 reads the port from string 1 and action 3 uses only the name.
        addDefaultNode(linkSpec, rootNode, 1, 3);
        addChoiceNode(linkPortContainer, linkSpec, linkPort);
        addNot(linkIfName, linkPortContainer, -1, 0, "interface name");
        addLiteralRange(linkKeyword, linkIfName, polltimeKeyword, 1, 2, "link", "specify link for fast failover");
        //
        // main failover anchor
        addChoiceNode(failoverLinkSpec, rootNode, linkKeyword);
        addKeywordState(failoverRoot, failoverLinkSpec, -1, "failover", "failover [...]");
    }
}
