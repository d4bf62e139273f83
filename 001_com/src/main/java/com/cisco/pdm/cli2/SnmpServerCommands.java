/*
 * Parses the "snmp-server" command family through a token tree and applies each match to the SNMP
 * settings of the firewall configuration carried by the arguments. Matching nodes write keyword
 * values or text into numbered int and string slots of CommandArgs, and execute reads those slots
 * back. Int slot 1 picks the subcommand and int slot 0 the plain or removing form. SNMPv3 users
 * are also filed in the DhcpModule store, where the user-list subcommand later finds them by name.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SnmpGroup;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.cisco.pdm.pdmdata.config.SnmpUserList;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides parsing for "snmp-server" command series
 *
 */
public class SnmpServerCommands extends StateMachine {
    private CommandStack registry;

    public SnmpServerCommands(CommandStack registry) {
        this.registry = registry;
        // The tree is complete before the command stack is handed this machine.
        buildCommandTree();
        registerCommand();
    }

    /**
     * These are the keywords offered after "version" in the host command. The list node stores the
     * position of the chosen word in int slot 5, and execute turns it back into text with
     * snmpVersions[slot 5]. The two stay in step because both use this same array, so reordering
     * it changes which version a stored position means.
     */
    public static final String snmpVersions[] = {"1", "2c", "3"};

    private void registerCommand() {
        registry.register("snmp-server", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        Firewall config = args.getConfig();
        // Int slot 1 is the value the first-level keyword wrote, for example 0 for community, 5
        // for host or 16 for group. Slot 0 compared with modeNone marks the removing form.
        int key = args.getInt(1);
        boolean hostGroup = false;
        int negation = args.getInt(0);
        boolean singleHost = true;
        SnmpConfig snmp = config.getExtraSettings().getSnmpConfig();

        // "host-group" is handled like "host", flagged as a group
        if (key == optionTwentyThree) {
            key = optionFive;
            hostGroup = true;
            singleHost = false;
        }

        switch (key) {
                ///////////////////////////////////////////////////////////////////////
            case optionZero : { //[no] snmp-server community <key>
                    // The removing form clears the community string and its encryption level.
                    // Otherwise the string comes from string slot 0 and the level (0 to 8) from
                    // int slot 9.
                    if (negation == modeNone) {
                        snmp.setCommunity("");
                        snmp.setCommunityIndex(0);
                        return null;
                    }
                    snmp.setCommunity(args.getString(0));
                    snmp.setCommunityIndex(args.getInt(9));
                    return null;
                }
                ///////////////////////////////////////////////////////////////////////
            case optionOne : { //[no] snmp-server contact <text>
                    if (negation == modeNone) {
                        snmp.setContact("");
                        return null;
                    }
                    snmp.setContact(args.getString(0));
                    return null;                    
                }
                ///////////////////////////////////////////////////////////////////////               
            case optionTwo : { //[no] snmp-server location <text>
                    if (negation == modeNone) {
                        snmp.setLocation("");
                        return null;
                    }
                    snmp.setLocation(args.getString(0));
                    return null;                    
                }
                ///////////////////////////////////////////////////////////////////////  
            case optionThree : { //[no] snmp-server listen-port <number>
                    if (negation == modeNone) {
                        // Removal restores port 161. A set port comes from int slot 2, which its
                        // range node limits to 0..65535.
                        snmp.setListenPort(161);
                        return null;
                    }
                    snmp.setListenPort(args.getInt(2));
                    return null;                    
                }
                ///////////////////////////////////////////////////////////////////////
            case optionFour : { //[no] snmp-server enable traps <feature>
                    
                    if (negation == modeNone) { //no snmp-server enable traps

                        // In the removing form, feature 1 with words in string slot 0 deletes only
                        // those space-separated words from the general list and marks traps as
                        // removed. Feature 1 with no words changes nothing. Any other feature
                        // value clears every trap list and flag below.
                        if (1 == args.getInt(3)) {
                            
                             if( args.getString(0) != null ) 
                            {
                              StringTokenizer st = new StringTokenizer(args.getString(0), " ");
                                 while (st.hasMoreTokens()) 
                                {                  
                                    snmp.getGeneralTraps().removeElement(st.nextToken());
                                }
                              snmp.setTrapsRemoved(true);
                            }
                                                       
                        } else { //clear every trap feature
                            snmp.getGeneralTraps().removeAllElements();
                            snmp.setSyslogEnabled(false);
                            snmp.getIpsecTraps().removeAllElements();
                            snmp.getEntityTraps().removeAllElements();
                            snmp.getRemoteAccessTraps().removeAllElements();
                            snmp.getResourceTraps().removeAllElements();
                            snmp.getCpuTraps().removeAllElements();
                            snmp.getNatTraps().removeAllElements();
                            snmp.setConfigTrapsEnabled(false);
                            snmp.getIkev2Traps().removeAllElements();
                            snmp.setConfigTrapsEnabled(false);
                            snmp.setInterfaceThresholdEnabled(false);
                            snmp.setMemoryThresholdEnabled(false);
                        }
                        return null;
                    } else {
                        Vector list = null;
                        
                        // Int slot 3 is the position chosen from SnmpConfig.TRAP_KEYWORDS.
                        // List-backed features fall through to the word handling after the switch,
                        // while flag-backed ones set their flag and return at once.
                        switch (args.getInt(3)) { //which feature
                            case optionOne:
                                list = snmp.getGeneralTraps();
                                break;
                            case optionTwo: {
                                    snmp.setSyslogEnabled(true);
                                    return null;
                                }

                            case optionThree:
                                list = snmp.getIpsecTraps();
                                break;
                            case optionFour:
                                list = snmp.getEntityTraps();
                                break;
                            case optionFive:
                                list = snmp.getRemoteAccessTraps();
                                break;
                            case optionSeven:
                                list = snmp.getResourceTraps();
                                break;
                            case optionEight:
                                list = snmp.getCpuTraps();
                                break;
                            case optionNine:
                                list = snmp.getNatTraps();
                                break;
                            case optionTwelve:
                                snmp.setInterfaceThresholdEnabled(true);
                                return null;

                            case optionEleven:
                                snmp.setMemoryThresholdEnabled(true);
                                return null;
                            case optionTen :
                                snmp.setConfigTrapsEnabled(true);
                                return null;
                            case optionThirteen :
                                list = snmp.getIkev2Traps();
                                break;
                            case optionFifteen:
                                snmp.setConfigTrapsEnabled(true);
                                return null;
                            // This is reached for a feature value not named above, such as 0, 6 or
                            // 14. It enables features 1 to 13 except 6 by number and leaves list
                            // null, so the word handling is skipped.
                            default: //enable all known features
                              snmp.enableTrap(1);
                              snmp.enableTrap(2);
                              snmp.enableTrap(3);
                              snmp.enableTrap(4);
                              snmp.enableTrap(5);
                              snmp.enableTrap(7);
                              snmp.enableTrap(8);
                              snmp.enableTrap(9);
                              snmp.enableTrap(13);
                              snmp.enableTrap(11);
                              snmp.enableTrap(12);
                              snmp.enableTrap(10);
                                break;
                        } //switch on options
                        // With words in string slot 0, each space-separated word is appended to
                        // the chosen list. With none, the feature is enabled by its number; for
                        // example, feature 3 with no words calls enableTrap(3).
                        if (list != null) {
                            if (args.getString(0) !=null )
                            {
                                StringTokenizer st = new StringTokenizer(args.getString(0), " ");
                                while (st.hasMoreTokens()) 
                                {                  
                                    list.addElement(st.nextToken());
                                }
                                
                            }
                            else
                            {
                                snmp.enableTrap(args.getInt(3));                           
                            }
                        } //list != null                        
                        return null;
                    }
                                        
                }
                    
                ///////////////////////////////////////////////////////////////////////  
            case optionTwentyTwo: { //snmp-server user-list <list name> username <user name>
                    // The list name and user name come from string slots 0 and 1. The user must
                    // already have been added by the user subcommand, which files it in the same
                    // DhcpModule store; an unknown user name adds nothing and still returns null.
                    String listName = args.getString(0);
                    String userName = args.getString(1);
                    DhcpModule store = config.getDhcpModule();
                    SnmpUserList userList = new SnmpUserList(2, listName);
                    Object snmptraps = null;
                    SnmpV3User user = store.getPool(userName);
                    if (user != null)
                    store.addGroup(userList).addChild(user);
                    return null;
                } //user-list
                ///////////////////////////////////////////////////////////////////////
            case optionFive : {
                    //snmp-server host|host-group <interface name> <address>
                    //[trap|poll] [community <string>] [version {1 | 2c | 3}] [user-list <name>] [udp-port <port>]
                    String interfaceName = args.getString(0);
                    // Strings: 0 is the interface, 4 the address, 1 the community, 2 the udp-port
                    // text and 3 the user-list name. Ints: 9 is the community encryption level, 5
                    // the version position, 2 the trap or poll choice, and 6 the udp-port or
                    // user-list keyword. Int and string slots with the same number hold different
                    // things.
                    String hostAddress = args.getString(4);
                    String community = args.getString(1);
                    int communityEncryption = args.getInt(9);
                    String version = snmpVersions[args.getInt(5)];
                    int typeAccess = args.getInt(2);
                    boolean poll = false;
                    boolean trap = false;
                    int port = 162;
                    String userName = "";
                    
                    // The named interface must already exist in the configuration; otherwise a
                    // message is returned and no host is added.
                    if (config.findInterface(interfaceName) == null)
                        return ("Cannot find interface: " + interfaceName);
                    
                    // The trap and poll literals write 1 and 2 into int slot 2, and 0 gives the
                    // host both roles. For example, slot 2 = 2 sets poll only and leaves trap
                    // false.
                    switch (typeAccess) {
                        case 0 : { //neither keyword given: poll and trap
                            trap = true;
                            poll = true;
                            break;
                        }
                        
                        case 1 : { //trap
                            trap = true;
                            break;
                        }
                        
                        case 2 : { //poll
                            poll = true;                            
                            break;
                        }
                    }
                    // Only version 3 uses a user name, taken from string slot 3, which the
                    // user-list node after the version fills. Other versions keep the empty name.
                    if (version.equals("3")) 
                    {
                        userName = args.getString(3);
                    }

                    // Slot 6 equal to 5 means the udp-port literal matched. Its text in string
                    // slot 2 is parsed here; otherwise the port stays 162.
                    if (args.getInt(6) == optionFive) //udp-port given
                    {
                        // A non-numeric port prints the stack trace and is refused with a message.
                        try {
                            port = Integer.parseInt(args.getString(2));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            return ("Invalid port: " + args.getString(2));
                        }
                    }
                    
                    // Slot 0 equal to modeOne adds the host and modeNone returns an error message.
                    // Any other value leaves the configuration unchanged.
                    if(negation == modeOne)
                    {
                        SnmpHostConfig host = (SnmpHostConfig) config.getExtraSettings().getSnmpConfig().addTrapHostDetailed(interfaceName, hostAddress, community, communityEncryption, version, poll, trap, port, userName, hostGroup, singleHost);
                    }
                    else if (negation == modeNone)
                    {
                       return ( "Wrong command, where we tried to remove a snmp-server in config." );
                    }
                    break;
                } //host
                ///////////////////////////////////////////////////////////////////////
            case optionSix : {
                    //snmp-server user <username> <group> v3 [encrypted] [auth {md5|sha} <password> [priv {des|3des|aes <size>} <password>]]
                    String userName = args.getString(0);
                    String groupName = args.getString(1);
                    // Security level ends as 1 without auth, 2 with auth only and 3 with auth and
                    // priv. Example: "user u g v3 auth sha p1 priv aes 128 p2" yields slot 4 = 9,
                    // slot 5 = 11, slot 6 = 12, slot 7 = 15 and slot 8 = 128. That gives auth type
                    // 2, priv type 3, 128 key bits and level 3.
                    SnmpV3User user = new SnmpV3User(groupName, userName);
                    
                    DhcpModule store = config.getDhcpModule();                
                    user.setFlags(1);
                    // The encrypted literal writes 8 into int slot 3, which is separate from the
                    // priv password held in string slot 3.
                    if (args.getInt(3) == optionEight) //password encryption
                    {
                        user.setEncrypted(true);
                    } else {
                        user.setEncrypted(false);
                    }
                    
                    if (args.getInt(4) == optionNine) //auth present
                    {
                        user.setSecurityLevel(2);
                        user.setAuthPassword(args.getString(2));
                        // Slot 10 is filled by the optional level node after md5 or sha, which
                        // accepts only 8.
                        user.setAuthLength(args.getInt(10));
                        
                        
                        if (args.getInt(5) == optionTen) //md5
                        {
                            user.setAuthType(1);
                        } else if (args.getInt(5) == optionEleven) { //sha
                            user.setAuthType(2);
                        }
                        if (args.getInt(6) == optionTwelve) //priv
                        {
                            user.setSecurityLevel(3);
                            
                            if (args.getInt(7) == optionThirteen) {
                                user.setPrivType(1);
                            } else if (args.getInt(7) == optionFourteen) {
                                user.setPrivType(2);
                            } else if (args.getInt(7) == optionFifteen) {
                                user.setPrivType(3);
                                // Only aes carries a key size, read from int slot 8 (0 to 65535).
                                user.setPrivKeyBits(args.getInt(8));
                            }
                            user.setPrivPassword(args.getString(3));
                            // Slot 11 comes from the optional priv level node, which also accepts
                            // only 8.
                            user.setPrivLength(args.getInt(11));
                        }
                    } else {
                        user.setSecurityLevel(1);
                    }
                    // The user goes into the SNMP configuration and into the DhcpModule store. The
                    // store copy is what the user-list subcommand looks up by name, so a user must
                    // be defined before a list refers to it.
                    snmp.addTrapHost(user);
                    store.addPool( user );
                    return null;
                } //user
                ///////////////////////////////////////////////////////////////////////
            case optionSixteen : {
                    //snmp-server group groupname { auth | noauth | priv }
                    String groupName = args.getString(0);
                    snmp.addGroupName(groupName);
                    int mode = args.getInt(2);

                    String securityLevel = null;

                    // Int slot 2 holds 18, 19 or 20 from the auth, noauth or priv literal. Any
                    // other value leaves the level null in the stored group.
                    switch (mode) {
                        case optionEighteen: {
                            securityLevel = "auth";
                            break;
                        }
                        case optionNineteen: {
                            securityLevel = "noauth";
                            break;
                        }
                        case optionTwenty : {
                            securityLevel = "priv";
                            break;
                        }
                    }

                    snmp.addUser(new SnmpGroup(groupName, securityLevel));
                    return null;
                } //group
        } //switch
        return null;
    }

    /**
     * This counter numbers the nodes in the static block.
     */
    static int nodeCounter;

    public static final int snmpServerNode;
    public static final int communityNode;
    public static final int communityEncryptionLevelNode;
    public static final int passwordNode;
    public static final int contactNode;
    public static final int locationNode;
    public static final int systemNode;
    public static final int systemTextNode;
    public static final int listenPortNode;
    public static final int listenPortValueNode;
    public static final int enableNode;
    public static final int spareNode;
    public static final int trapsNode;
    public static final int featureNode;
    public static final int featureRootNode;
    public static final int hostNode;
    public static final int hostInterfaceNode;
    public static final int interfaceNameNode;
    public static final int hostIpAddressNode;
    public static final int trapNode;
    public static final int pollNode;
    public static final int hostCommunityNode;
    public static final int hostCommunityEncryptionNode;
    public static final int hostCommunityStringNode;
    public static final int hostVersionNode;
    public static final int versionChoiceNode;
    public static final int hostUdpPortNode;
    public static final int portNode;
    public static final int userNode;
    public static final int userNameArgNode;
    public static final int groupNameArgNode;
    public static final int v3Node;
    public static final int encryptedNode;
    public static final int authModeNode;
    public static final int md5Node;
    public static final int shaNode;
    public static final int authEncryptionLevelNode;
    public static final int authPasswordNode;
    public static final int privEncryptionNode;
    public static final int desNode;
    public static final int tripleDesNode;
    public static final int aesNode;
    public static final int aesKeySizeNode;
    public static final int privEncryptionLevelNode;
    public static final int privPasswordNode;
    public static final int groupNode;
    public static final int groupNameNode;
    public static final int groupNameValueNode;
    public static final int authNode;
    public static final int noAuthNode;
    public static final int privNode;
    public static final int userNameNode;
    public static final int udpPortNode;
    public static final int userListRefNode;
    public static final int userListNameNode;
    public static final int usernameNode;
    public static final int userNameValueNode;
    public static final int hostGroupNode;
    public static final int userListNode;
    public static final int endNode;

    /**
     * These values are written into int slots by keyword nodes and compared in execute. A value
     * means different things in different slots: 5 is host in slot 1, version in slot 4 and
     * udp-port in slot 6.
     */
    public static final int optionZero = 0;
    public static final int optionOne = 1;
    public static final int optionTwo = 2;
    public static final int optionThree = 3;
    public static final int optionFour = 4;
    public static final int optionFive = 5;
    public static final int optionTwentyThree = 23;
    public static final int optionSix = 6;
    public static final int optionTwentyTwo = 22;
    public static final int optionSeven = 7;
    public static final int optionEight = 8;
    public static final int optionNine = 9;
    public static final int optionTen = 10;
    public static final int optionEleven = 11;
    public static final int optionTwelve = 12;
    public static final int optionThirteen = 13;
    public static final int optionFourteen = 14;
    public static final int optionFifteen = 15;
    public static final int optionSixteen = 16;
    public static final int optionSeventeen = 17;
    public static final int optionEighteen = 18;
    public static final int optionNineteen = 19;
    public static final int optionTwenty = 20;
    public static final int optionTwentyOne = 21;
    /**
     * These are compared with int slot 0 in execute: modeNone selects the removing form and
     * modeOne the adding form.
     */
    public static final int modeNone = 0;
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeFour = 4;
    public static final int modeFive = 5;
    public static final int modeSix = 6;

    static {
        nodeCounter = 0;
        snmpServerNode = nodeCounter++;
        communityNode = nodeCounter++;
        communityEncryptionLevelNode = nodeCounter++;
        passwordNode = nodeCounter++;
        contactNode = nodeCounter++;
        locationNode = nodeCounter++;
        systemNode = nodeCounter++;
        systemTextNode = nodeCounter++;
        listenPortNode = nodeCounter++;
        listenPortValueNode = nodeCounter++;
        enableNode = nodeCounter++;
        spareNode = nodeCounter++;
        trapsNode = nodeCounter++;
        featureNode = nodeCounter++;
        featureRootNode = nodeCounter++;
        hostNode = nodeCounter++;
        hostInterfaceNode = nodeCounter++;
        interfaceNameNode = nodeCounter++;
        hostIpAddressNode = nodeCounter++;
        trapNode = nodeCounter++;
        pollNode = nodeCounter++;
        hostCommunityNode = nodeCounter++;
        hostCommunityEncryptionNode = nodeCounter++;
        hostCommunityStringNode = nodeCounter++;
        hostVersionNode = nodeCounter++;
        versionChoiceNode = nodeCounter++;
        hostUdpPortNode = nodeCounter++;
        portNode = nodeCounter++;
        userNode = nodeCounter++;
        userNameArgNode = nodeCounter++;
        groupNameArgNode = nodeCounter++;
        v3Node = nodeCounter++;
        encryptedNode = nodeCounter++;
        authModeNode = nodeCounter++;
        md5Node = nodeCounter++;
        shaNode = nodeCounter++;
        authEncryptionLevelNode = nodeCounter++;
        authPasswordNode = nodeCounter++;
        privEncryptionNode = nodeCounter++;
        desNode = nodeCounter++;
        tripleDesNode = nodeCounter++;
        aesNode = nodeCounter++;
        aesKeySizeNode = nodeCounter++;
        privEncryptionLevelNode = nodeCounter++;
        privPasswordNode = nodeCounter++;
        groupNode = nodeCounter++;
        groupNameNode = nodeCounter++;
        groupNameValueNode = nodeCounter++;
        authNode = nodeCounter++;
        noAuthNode = nodeCounter++;
        privNode = nodeCounter++;
        userNameNode = nodeCounter++;
        udpPortNode = nodeCounter++;
        userListRefNode = nodeCounter++;
        userListNameNode = nodeCounter++;
        usernameNode = nodeCounter++;
        userNameValueNode = nodeCounter++;
        hostGroupNode = nodeCounter++;
        userListNode = nodeCounter++;
        // No increment here: endNode equals the node count, 59 (ids 0 to 58), and is the size
        // given to resetToEmpty. New ids must be assigned before this line.
        endNode = nodeCounter;
    }

    private void buildCommandTree() {
        // Literal range calls pass an int slot and the value written there, and execute reads
        // those pairs back. The third argument names the alternative tried at the same position,
        // with -1 when there is none.
        resetToEmpty(endNode);

// Host group and user list nodes
        addLiteralRange(hostGroupNode, hostInterfaceNode, -1, 1, 23, "host-group", "specify IP address of the SNMP management station");
        // The user-list subcommand writes 22 into slot 1, then takes the list name into string
        // slot 0 and, after "username", the user name into string slot 1, matching case
        // optionTwentyTwo.
        addNot(userNameValueNode, endNode, -1, 1, "the user name");
        addLiteral(usernameNode, userNameValueNode, -1, "username", "the user name");
        addNot(userListNameNode, usernameNode, -1, 0, "the user list name");
        addLiteralRange(userListRefNode, userListNameNode, hostGroupNode, 1, 22, "user-list", "specify the userlist");

// Host udp port and user list nodes
        addNot(portNode, endNode, endNode, 2, "port");
        // Within the host command, udp-port writes 5 into slot 6 and its number as text into
        // string slot 2. user-list writes 6 into slot 6 and its name into string slot 3,
        // optionally followed by udp-port.
        addLiteralRange(udpPortNode, portNode, endNode, 6, 5, "udp-port", "");
        addNot(userNameNode, udpPortNode, endNode, 3, "user name");
        addLiteralRange(userListNode, userNameNode, userNameNode, 6, 6, "user-list", "");
        addLiteralRange(hostUdpPortNode, portNode, userListNode, 6, 5, "udp-port", "");

// Host version and community nodes
        addList(versionChoiceNode, hostUdpPortNode, hostUdpPortNode, 5, snmpVersions, "which version");
        addLiteralRange(hostVersionNode, versionChoiceNode, hostUdpPortNode, 4, 5, "version", "");
        addNot(hostCommunityStringNode, hostVersionNode, hostVersionNode, 1, "host community string");
        // The optional encryption level (0 to 8) before the host community string lands in int
        // slot 9, the same slot the community subcommand uses.
        addRange(hostCommunityEncryptionNode, hostCommunityStringNode, hostCommunityStringNode, 9, 0, 8, "optional host commmunity string encryption level");
        addLiteralRange(hostCommunityNode, hostCommunityEncryptionNode, hostVersionNode, 3, 3, "community", "specify the community string");
        addLiteralRange(pollNode, hostCommunityNode, hostCommunityNode, 2, 2, "poll", "");
        // trap writes 1 and poll writes 2 into int slot 2. The chain trap, poll, community,
        // version, udp-port lets later options follow or replace earlier ones.
        addLiteralRange(trapNode, hostCommunityNode, pollNode, 2, 1, "trap", "");

// Host node
        addNot(hostIpAddressNode, trapNode, -1, 4, "ip address of the host to which SNMP traps should be sent");
        addNot(interfaceNameNode, hostIpAddressNode, hostIpAddressNode, 0, "interface name");
        addEnd(hostInterfaceNode, interfaceNameNode, hostIpAddressNode);
        addLiteralRange(hostNode, hostInterfaceNode, userListRefNode, 1, 5, "host", "specify IP address of the SNMP management station");

// Traps node
        addLookahead(featureRootNode, endNode, endNode, 0, "", 0, "");
        // The feature position goes into int slot 3; endNode as the alternative lets "enable
        // traps" stand with no feature.
        addList(featureNode, featureRootNode, endNode, 3, SnmpConfig.TRAP_KEYWORDS, "which feature");
        addLiteralRange(trapsNode, featureNode, -1, 1, 4, "traps", "");

// Enable node
        addLiteral(enableNode, trapsNode, hostNode, "enable", "enable traps");

// Listen Port node    
        addRange(listenPortValueNode, endNode, -1, 2, 0, 65535, "");
        addLiteralRange(listenPortNode, listenPortValueNode, enableNode, 1, 3, "listen-port", "specify the port number to listen");

// Contact and location nodes with their free text
        addLookahead(systemTextNode, endNode, -1, 0, "?", 177, "the text");
        addRepeat(systemNode, endNode, systemTextNode, 0, 0);
        addLiteralRange(locationNode, systemNode, listenPortNode, 1, 2, "location", "specify your firewall location");
        addLiteralRange(contactNode, systemNode, locationNode, 1, 1, "contact", "specify the name of sysadmin");

// Group node
        addLiteralRange(privNode, endNode, -1, 2, 20, "priv", "specify authentication & encryption");
        addLiteralRange(noAuthNode, endNode, privNode, 2, 19, "noauth", "specify no authentication");
        addLiteralRange(authNode, endNode, noAuthNode, 2, 18, "auth", "specify authentication");
        // Exactly one of auth, noauth and priv must follow the group name, writing 18, 19 or 20
        // into int slot 2.
        addNot(groupNameValueNode, authNode, -1, 1, "the groupname");
        addNot(groupNameNode, groupNameValueNode, -1, 0, "the groupname");
        addLiteralRange(groupNode, groupNameNode, contactNode, 1, 16, "group", "specify the groupname");

// Priv node
        addNot(privPasswordNode, endNode, -1, 3, "priv password");
        // The optional priv level accepts only 8 and fills int slot 11, and the priv password goes
        // into string slot 3.
        addRange(privEncryptionLevelNode, privPasswordNode, privPasswordNode, 11, 8, 8, "optional encryption level");
        addRange(aesKeySizeNode, privEncryptionLevelNode, -1, 8, 0, 65535, "");
        addLiteralRange(aesNode, aesKeySizeNode, -1, 7, 15, "aes", "aes encryption");
        addLiteralRange(tripleDesNode, privEncryptionLevelNode, aesNode, 7, 14, "3des", "3des encryption");
        // des, 3des and aes write 13, 14 and 15 into int slot 7. Only aes is followed by a key
        // size.
        addLiteralRange(desNode, privEncryptionLevelNode, tripleDesNode, 7, 13, "des", "des encryption");
        addLiteralRange(privEncryptionNode, desNode, endNode, 6, 12, "priv", "encryption");

// Authentication node
        addNot(authPasswordNode, privEncryptionNode, -1, 2, "auth password");
        addRange(authEncryptionLevelNode, authPasswordNode, authPasswordNode, 10, 8, 8, "optional encryption level");
        addLiteralRange(shaNode, authEncryptionLevelNode, -1, 5, 11, "sha", "SHA authentication");
        addLiteralRange(md5Node, authEncryptionLevelNode, shaNode, 5, 10, "md5", "MD5 authentication");
        // auth writes 9 into slot 4, md5 and sha write 10 and 11 into slot 5, the optional level
        // fills slot 10 and the password goes into string slot 2.
        addLiteralRange(authModeNode, md5Node, endNode, 4, 9, "auth", "specify authentication");

// User node
        addLiteralRange(encryptedNode, authModeNode, authModeNode, 3, 8, "encrypted", "specify password encryption");
        addLiteralRange(v3Node, encryptedNode, -1, 2, 7, "v3", "specify snmp version 3");
        addNot(groupNameArgNode, v3Node, -1, 1, "the groupname");
        addNot(userNameArgNode, groupNameArgNode, -1, 0, "the username");
        // user writes 6 into slot 1, the user name goes into string slot 0 and the group name into
        // string slot 1, and "v3" is required before the options.
        addLiteralRange(userNode, userNameArgNode, groupNode, 1, 6, "user", "specify the username");

// Community node
        addNot(passwordNode, endNode, -1, 0, "the password");
        addRange(communityEncryptionLevelNode, passwordNode, passwordNode, 9, 0, 8, "optional encryption level");
        // community writes 0 into slot 1, takes an optional level (0 to 8) into slot 9 and then
        // the key text into string slot 0.
        addLiteralRange(communityNode, communityEncryptionLevelNode, userNode, 1, 0, "community", "specify the password key value in use");

        // The first-level alternatives chain through the third arguments in this order: community,
        // user, group, contact, location, listen-port, enable, host, user-list and host-group.
        addLiteral(snmpServerNode, communityNode, -1, "snmp-server", "Provide SNMP event information");
    }
}
