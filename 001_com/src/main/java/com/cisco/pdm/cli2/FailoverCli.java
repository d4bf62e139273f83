/*
 * Parses the 'failover' configuration commands into failover data in one of two ways, depending on
 * the constructor. The CommandStack constructor builds a keyword state machine in which
 * keyword-value states write an opcode into int slot 1 and operands into other slots. execute then
 * switches on that opcode and copies the operands into the FailoverData of the context, or of the
 * session when there is no context. The 'group' command also stores a new FailoverGroup in a saved
 * command node and restores that node on the stack, so the sub-commands registered on that node
 * act on the group. The HandlerChain constructor instead registers a token-matching handler that
 * fills a FoData from whole lines.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.pdmdata.iface.SystemConfig;

/**
 * State ids and opcodes are separate number spaces: ids name grammar states, while opcodes are the
 * values that keyword states write into argument slots and that execute switches on.
 */
public class FailoverCli extends StateMachine
{
    /**
     * The stack this handler registers on; case 13 also restores the saved group block onto it.
     */
    private CommandStack   registry;
    /**
     * Node captured from the stack at construction; case 13 stores each new FailoverGroup in it,
     * and the group sub-command handlers are attached to it.
     */
    private CommandNode    configBlock;

    /**
     * Declared before the ids because static initializers run in textual order; inserting or
     * moving an id renumbers every id after it.
     */
    static int             idCounter                 = 0;

    /**
     * Ids are numbered upward from 0, so failoverKeywordId is 0 and configLockId is the highest
     * counted id.
     */
    public static final int failoverKeywordId        = idCounter++;
    public static final int failoverSpecId           = idCounter++;
    public static final int groupNameId              = idCounter++;
    public static final int groupId                  = idCounter++;
    public static final int linkId                   = idCounter++;
    public static final int linkInterfaceId          = idCounter++;
    public static final int linkPortGroupId          = idCounter++;
    public static final int linkPortId               = idCounter++;
    public static final int linkPortSetId            = idCounter++;
    public static final int pollTimeId               = idCounter++;
    public static final int pollUnitId               = idCounter++;
    public static final int pollMsecValueId          = idCounter++;
    public static final int pollUnitMsecId           = idCounter++;
    public static final int pollSecValueId           = idCounter++;
    public static final int pollUnitMsecFlagId       = idCounter++;
    public static final int pollHoldtimeId           = idCounter++;
    public static final int pollUnitMsValueId        = idCounter++;
    public static final int pollUnitSecValueId       = idCounter++;
    public static final int pollInterfaceId          = idCounter++;
    public static final int pollInterfaceSecValueId  = idCounter++;
    public static final int pollInterfaceMsecId      = idCounter++;
    public static final int pollInterfaceMsValueId   = idCounter++;
    public static final int pollInterfaceHoldtimeId  = idCounter++;
    public static final int pollInterfaceHoldtimeValueId = idCounter++;
    public static final int preemptId                = idCounter++;
    public static final int preemptDelayValueId      = idCounter++;
    public static final int interfacePolicyId        = idCounter++;
    public static final int foPolicyNameId           = idCounter++;
    public static final int policyGroupId            = idCounter++;
    public static final int percentId                = idCounter++;
    public static final int interfaceConfigId        = idCounter++;
    public static final int ipId                     = idCounter++;
    public static final int ipInterfaceId            = idCounter++;
    public static final int activeIpId               = idCounter++;
    public static final int activeIpMaskId           = idCounter++;
    public static final int standbyIpKeywordId       = idCounter++;
    public static final int standbyIpId              = idCounter++;
    public static final int activeIpv6Id             = idCounter++;
    public static final int standbyIpv6KeywordId     = idCounter++;
    public static final int standbyIpv6Id            = idCounter++;
    public static final int replicationKeywordId     = idCounter++;
    public static final int replicateKeywordId       = idCounter++;
    public static final int replicationHttpId        = idCounter++;
    public static final int replicationRateId        = idCounter++;
    public static final int replicationRateValueId   = idCounter++;
    public static final int secretId                 = idCounter++;
    public static final int secretEncLevelId         = idCounter++;
    public static final int keyHexId                 = idCounter++;
    public static final int keyId                    = idCounter++;
    public static final int ipsecId                  = idCounter++;
    public static final int preSharedKeyId           = idCounter++;
    public static final int preSharedEncLevelId      = idCounter++;
    public static final int preSharedValueId         = idCounter++;
    public static final int lanId                    = idCounter++;
    public static final int lanInterfaceNameId       = idCounter++;
    public static final int lanInterfaceId           = idCounter++;
    public static final int lanSecondaryId           = idCounter++;
    public static final int lanPrimaryId             = idCounter++;
    public static final int lanUnitId                = idCounter++;
    public static final int lanEnableId              = idCounter++;
    public static final int physicalNameId           = idCounter++;
    public static final int vlanId                   = idCounter++;
    public static final int vlanGroupId              = idCounter++;
    public static final int vlanSetId                = idCounter++;
    public static final int macId                    = idCounter++;
    public static final int macAddressId             = idCounter++;
    public static final int macInterfaceNameId       = idCounter++;
    public static final int macActiveId              = idCounter++;
    public static final int macStandbyId             = idCounter++;
    public static final int failoverTimeoutId        = idCounter++;
    public static final int timeoutValueId           = idCounter++;
    public static final int standbyKeywordId         = idCounter++;
    public static final int configLockId             = idCounter++;

    /**
     * Takes the counter without incrementing it, so rootId equals configLockId + 1 and matches no
     * other state id.
     */
    public static final int rootId                   = idCounter;

    /**
     * Each constant's value is the number in its name. Most are written into slot 1 as opcodes,
     * but six ('hex'), ten ('msec') and twenty-five ('pre-shared-key') are written into other
     * slots as flags.
     */
    public static final int opCodeZero               = 0;
    public static final int opCodeOne                = 1;
    public static final int opCodeTwo                = 2;
    public static final int opCodeThree              = 3;
    public static final int opCodeFour               = 4;
    public static final int opCodeFive               = 5;
    public static final int opCodeSix                = 6;
    public static final int opCodeSeven              = 7;
    public static final int opCodeFourteen           = 14;
        
    public static final int opCodeFifteen            = 15;
    public static final int opCodeSixteen            = 16;
    public static final int opCodeSeventeen          = 17;
    public static final int opCodeEighteen           = 18;
    public static final int opCodeNineteen           = 19;
    public static final int opCodeTwenty             = 20;
    
    public static final int opCodeEight              = 8;
    public static final int opCodeNine               = 9;
    public static final int opCodeTen                = 10;
    public static final int opCodeEleven             = 11;
    public static final int opCodeTwelve             = 12;
    public static final int opCodeThirteen           = 13;

    public static final int opCodeTwentyOne          = 21;
    public static final int opCodeTwentyTwo          = 22;
    public static final int opCodeTwentyThree        = 23;
    public static final int opCodeTwentyFour         = 24;
    public static final int opCodeTwentyFive         = 25;
    public static final int opCodeTwentySix          = 26;

    /**
     * Constructor FailoverCli
     * 
     * 
     * @param commandStack
     * 
     */
    public FailoverCli(CommandStack commandStack, boolean createSubCommands)
    {
        registry = commandStack;
        // The snapshot is taken before any group exists; it is null-checked only in case 13.
        configBlock = registry.snapshot();
        defineFailoverCommands();
        // The grammar is built before registration, and the group sub-commands are attached to
        // configBlock only when createSubCommands is true.
        registerFailoverHandler(createSubCommands);
    }

    /**
     * Returns the failover group currently being configured.
     */
    FailoverGroup getActiveBlock()
    {
        // Case 13 is the only place in this class that sets the block's value, and it stores a
        // FailoverGroup there.
        return (FailoverGroup) (configBlock.getValue());
    }
    
    private void registerFailoverHandler(boolean createSubCommands)
    {
        // The top-level 'failover' command is registered even when no sub-commands are wanted.
        registry.register("failover", this);

        if (createSubCommands == false)
            return;

        // A single handler instance, given this object, serves all seven group sub-commands.
        FailoverGroupCommand group = new FailoverGroupCommand(this);
        configBlock.registerHandler("primary", group);
        configBlock.registerHandler("secondary", group);
        configBlock.registerHandler("preempt", group);
        configBlock.registerHandler("interface-policy", group);
        configBlock.registerHandler("polltime", group);
        configBlock.registerHandler("replication", group);
        configBlock.registerHandler("mac", group);
    }

    @Override
    public Object execute(CommandArgs args)
    {
        FailoverData failover;
        // With no context, the session's failover data is edited, and the Firewall singleton is
        // used only for interface lookups and the phase checks in case 3.
        Firewall fwCfg = args.getConfig();

        if (fwCfg == null) {
            failover = args.getSession().getFailoverData();
            fwCfg = Firewall.getInstance();
        }
        else
            failover = fwCfg.getFailoverData();

        // Slot 1 holds the opcode written by the last keyword-value state matched. Slot 0 holds
        // the flag tested by cases 0 and 26, where any value other than 0 or 1 leaves the setting
        // unchanged.
        int opCode = args.getInt(1);
        int flag = args.getInt(0);

        switch (opCode) {
        case opCodeZero:
            if (flag == 0) {
                failover.setFailoverEnabled(false);
            } else if (flag == 1)
                failover.setFailoverEnabled(true);
            break;

        case opCodeOne:
            if (args.getString(0).equals(failover.getLanInterfaceName())) {
                failover.setLanActiveIp(args.getObject(0));
                failover.setLanSubnet((NetworkMask) args.getObject(1));
                failover.setLanStandby(args.getObject(2));

            }
            else {
                failover.setStateActiveIp(args.getObject(0));
                failover.setStateSubnet((NetworkMask) args.getObject(1));
                failover.setStateStandbyIp(args.getObject(2));
            }
            break;

        case opCodeTwo: {
            // Reached by 'link <name> <port>': the port in string slot 1 is looked up in the
            // session when there is one, otherwise in fwCfg, and the link name is stored
            // separately.
            SystemConfig system = args.getSession();
            InterfaceBase iface = (system != null)? system.findInterface(args
                    .getString(1))
                    : fwCfg.findInterface(args.getString(1));
            failover.setStateInterface(iface);
            // this will come only if cmd is failover link <iface> <state-iface>
            failover.setStateInterfaceName(args.getString(0));
            break;
        }

        case opCodeThree: {
            // Reached by 'link <name>' with no port, where linkPortSetId writes 3 into slot 1.
            InterfaceBase iface = failover.getLanInterface();
            String lanIfaceName = failover.getLanInterfaceName();

            // A link named like the LAN interface reuses the LAN interface object, so the 'lan
            // interface' command must have been executed first.
            if ((lanIfaceName != null)
                    && (lanIfaceName.equals(args.getString(0)))) {

                failover.setStateInterface(iface);
                failover.setStateInterfaceName("");
            }
            else {
                String name = args.getString(0);

                failover.setStateInterfaceName(name);

                // The firewall lookup runs only when isFwsmFamily() is false, isPhaseOne() and
                // isPrimaryState() are true, and a name is present. In every other case, or when
                // the lookup finds nothing, the name is kept without an interface and the error
                // below is printed.
                if ((name != null) && (fwCfg != null) && !fwCfg.isFwsmFamily()
                        && fwCfg.isPhaseOne() && fwCfg.isPrimaryState()) {
                    FirewallInterface stateIface = fwCfg.lookupInterface(name);

                    if (stateIface != null) {
                        failover.setStateInterface(stateIface);
                        // This break leaves the switch, so a successful lookup skips the error
                        // message.
                        break;
                    }
                }
                System.out
                        .println("Error: Failover parser "
                                + "cannot identify interface, "
                                + name + '.');
            }

            break;
        }

        case opCodeFive: {
            // 'key [hex] [level] <secret>': string slot 0 is the secret. Int slot 2 is nonzero
            // only when 'hex' wrote 6 there, and int slot 3 is the optional 0-8 level read by
            // secretEncLevelId.
            failover.setSecretKey(args.getString(0));
            failover.setHexKey(args.getInt(2) != 0);
            failover.setReplicateRate2(args.getInt(3));

            break;
        }

        case opCodeFourteen:
            // Written by 'lan enable'.
            failover.setLanPreferredSecondary2(true);
            break;

        case opCodeSeven: {
            failover.setHttpReplicate(true);
            break;
        }

        case opCodeSixteen: {
            // 'lan unit primary' and 'lan unit secondary' overwrite the 15 that 'unit' wrote with
            // 16 or 17.
            failover.setLanPreferredPrimary(true);
            break;
        }

        case opCodeSeventeen: {
            failover.setLanPreferredSecondary(true);
            break;
        }
        case opCodeEighteen: {
            // Reached when a physical name follows 'lan interface <name>' without the 'vlan'
            // keyword. Slot 1 then keeps the 18 written by 'interface', and string slot 1 holds
            // the physical name to look up.
            SystemConfig system = args.getSession();
            InterfaceBase lanInterface = (system != null)? system
                    .findInterface(args.getString(1)) : fwCfg
                    .findInterface(args.getString(1));

            failover.setLanInterface(lanInterface);
            failover.setLanInterfaceName(args.getString(0));
            break;
        }

        case opCodeNineteen:
            // 'lan interface <name>' alone: vlanSetId writes 19, and the empty VLAN id replaces
            // any earlier one; no interface object is looked up.
            failover.setLanVlanId("");
            failover.setLanInterfaceName(args.getString(0));
            break;

        case opCodeTwenty:
            // 'lan interface <name> vlan <id>': the vlan keyword writes 20 and the id lands in
            // string slot 1.
            failover.setLanVlanId(args.getString(1));
            failover.setLanInterfaceName(args.getString(0));
            break;

        case opCodeTwentyOne:
            // the failover timeout is accepted but not stored
            break;

        case opCodeThirteen:
            // 'group <1|2>': the integer in slot 2 becomes the group name, e.g. 'failover group 2'
            // creates group "2".
            if (configBlock != null) {
                FailoverGroup group;
                group = new FailoverGroup(Integer.toString(args.getInt(2)),
                        failover);

                failover.addFailoverGroup(group);
                // Storing the group in the saved node and restoring that node makes the group
                // sub-commands registered there act on this group.
                configBlock.setValue(group);
                registry.restore(configBlock);
            }
            else
                return "Failover group parsing not supported in this mode.";
            break;

        case opCodeTwentyTwo:
            // The preempt delay comes from slot 2, range 1-1200 seconds, and is stored as text.
            failover.setPreemptDelayTime(Integer.toString(args.getInt(2)));
            break;

        case opCodeTwentyThree:
            // 'replication rate <n>' puts the rate in slot 3, which accepts 0 up to
            // Integer.MAX_VALUE.
            failover.setReplicateRate(args.getInt(3));
            break;

        case opCodeTwelve: {
            // 'interface-policy <value> [word]': string slot 0 holds the value and slot 1 the
            // optional trailing word; only s2 can be absent.
            String s1 = args.getString(0);            
            String s2 = args.getString(1);
            boolean isPercent = false;
            
            if ((s2 != null) && (s2.toLowerCase().equals("percent")))
                isPercent = true;
            
            // Example: '50%' and '50 percent' both store percentage "50", while a bare '3' stores
            // failed count "3".
            if (s1.endsWith("%")) {
                isPercent = true;
                s1 = s1.substring(0, s1.length() - 1);
            }

            if (isPercent) {
                failover.setFailedByPercentage(true);
                failover.setFailedPercentage(s1);
            }
            else {
                failover.setFailedByCount(true);
                failover.setFailedCount(s1);
            }
            break;
        }
        case opCodeTwentyFour:
            // 'ipsec pre-shared-key [level] <key>': slot 5 is the key and slot 4 the optional 0-8
            // level. 'pre-shared-key' writes 25 into slot 2, so slot 1 keeps 24.
            failover.setIpSecKey(args.getString(5));
            failover.setIpsecKeyLevel(args.getInt(4));
            break;
        case opCodeTwentySix:
            if (flag == 0)
                failover.setStandbyConfigLock(false);
            else if (flag == 1)
                failover.setStandbyConfigLock(true);
            break;

        // 'polltime [unit] [msec] <time> holdtime [msec] <time>'. For example, 'polltime unit msec
        // 500 holdtime 3' gives slot 2 = 10, slot 3 = 500, slot 4 = 0 and slot 5 = 3. That yields
        // poll unit code 1 with "500" and hold unit code 0 with "3".
        case opCodeNine: {
            // unit codes: 0 = seconds, 1 = milliseconds
            if (args.getInt(2) == 0)
                failover.setUnitPollTimeUnitCode(0);
            else
                failover.setUnitPollTimeUnitCode(1);

            // The 'msec' after 'holdtime' writes 10 into slot 4, so any nonzero value selects
            // milliseconds.
            if (args.getInt(4) == 0)
                failover.setUnitHoldTimeUnitCode(0);
            else
                failover.setUnitHoldTimeUnitCode(1);
            failover.setUnitPollTime(Integer.toString(args.getInt(3)));
            // A hold time of 0 or less is stored as an empty string rather than "0".
            int holdTime = args.getInt(5);

            failover.setUnitHoldTime(holdTime > 0 ? Integer.toString(holdTime)
                    : "");
            break;
        }

        // 'polltime interface [msec] <time> holdtime <5-75>': slot 2 is the msec flag, slot 3 the
        // time (1-15 s or 500-999 ms) and slot 4 the hold time, which is stored as text with no
        // zero check.
        case opCodeEleven: {
            if (args.getInt(2) == 0)
                failover.setPollTimeUnitIndex(0);
            else
                failover.setPollTimeUnitIndex(1);
            failover.setMonitoredPollTime(Integer.toString(args.getInt(3)));
            failover.setInterfaceHoldTime(Integer.toString(args.getInt(4)));
            break;
        }

        case opCodeEight: {
            // 'mac address <if> <active> <standby>': the interface must exist in the session, or
            // in fwCfg when there is no session, otherwise an error is printed and no pair is
            // added.
            SystemConfig system = args.getSession();
            InterfaceBase interfc = (system != null)? system
                    .findInterface(args.getString(0)) : fwCfg
                    .findInterface(args.getString(0));

            if (interfc == null) {
                System.out.println("Error: No interface, "
                        + args.getString(0)
                        + ", found parsing failover MAC CLI.");
                break;
            }

            // The two MAC address states fill any-value slots 0 and 1; the pair refers to the
            // interface by its name.
            MacAddress primary = (MacAddress)(args.getAny(0));
            MacAddress secondary = (MacAddress)(args.getAny(1));
            FailoverMacPair macPair;

            macPair = new FailoverMacPair(args.getString(0), primary, secondary);
            failover.addInterface(macPair);
        }
            break;

        default:
            // Shouldn't get here
            System.out.println("Error (" + opCode + ")parsing failover CLI.");
            break;
        }
        
        // Every path except the unsupported group path returns null.
        return null;
    }

    private void defineFailoverCommands()
    {
        // States are added leaf first, so each call names only states added earlier. Arguments run
        // id, next state, alternate state, slot, then the value or min and max, match text and
        // help text, following the parameter comments in LacpCli.
        addEndState(rootId);

        // 'preempt' command
        addIntegerState(preemptDelayValueId, rootId, rootId, 2, 1, 1200, "preempt delay in seconds");
        // The delay state has root as both next and alternate, so it can be left out.
        addKeywordValueState(preemptId, preemptDelayValueId, rootId, 1, opCodeTwentyTwo, "preempt", "preempt");

        // 'failover timeout' command
        addStringState(timeoutValueId, rootId, -1, 1, "hh:mm:ss");
        // Top-level keywords are chained through the alternate argument, each pointing at the
        // keyword added before it, so they are tried from 'link' back down to 'preempt'.
        addKeywordValueState(failoverTimeoutId, timeoutValueId, preemptId, 1, opCodeTwentyOne, "timeout", "failover timeout");

        // 'failover group' command
        addIntegerState(groupNameId, rootId, -1, 2, 1, 2, "failover group name");
        // Group numbers are limited to 1 and 2 and land in slot 2.
        addKeywordValueState(groupId, groupNameId, failoverTimeoutId, 1, opCodeThirteen, "group", "failover group");

        ////////////////////////////////////////////////////
        //       'mac' command
        ////////////////////////////////////////////////////
        addMacAddressState(macStandbyId, rootId, -1, 1, "mac address intf active STANDBY");
        // The active MAC fills any-value slot 0 and the standby MAC slot 1, matching getAny(0) and
        // getAny(1) in case 8.
        addMacAddressState(macActiveId, macStandbyId, -1, 0, "mac address intf ACTIVE ...");
        addStringState(macInterfaceNameId, macActiveId, -1, 0, "if name");
        addKeywordState(macAddressId, macInterfaceNameId, -1, "address", "");
        addKeywordValueState(macId, macAddressId, groupId, 1, opCodeEight, "mac", "mac");

        //////////////////////////////////////////////////
        //        ipsec command
        //
        addStringState(preSharedValueId, rootId, -1, 5, "pre-shared key value");
        // The level's next and alternate both lead to the key value, so the 0-8 level is optional.
        addIntegerState(preSharedEncLevelId, preSharedValueId, preSharedValueId, 4, 0, 8, "optional encryption level");

        addKeywordValueState(preSharedKeyId,
           preSharedEncLevelId,
           -1,
           2,
           opCodeTwentyFive,
           "pre-shared-key",
           "ipsec pre-shared-key");

        addKeywordValueState(ipsecId, preSharedKeyId, macId, 1, opCodeTwentyFour, "ipsec", "ipsec pre-shared-key value");

        ////////////////////////////////////////////////////////////////
        //   'key' command
        //
        addStringState(secretId, rootId, -1, 0, "secret");
        addIntegerState(secretEncLevelId, secretId, secretId, 3, 0, 8, "optional encryption level");
        // 'hex' can be skipped because its alternate goes to the level state; when matched it
        // writes 6 into slot 2.
        addKeywordValueState(keyHexId, secretEncLevelId, secretEncLevelId, 2, opCodeSix, "hex", "key hex secret");
        addKeywordValueState(keyId, keyHexId, ipsecId, 1, opCodeFive, "key", "key [hex] [level] secret");

        ///////////////////////////////////////////////////////////
        //  'LAN' command
        //
        addStringState(physicalNameId, rootId, -1, 1, "physical name/vlan id");
        // 'vlan' is optional here because its alternate reads the physical name directly, keeping
        // opcode 18.
        addKeywordValueState(vlanId, physicalNameId, physicalNameId, 1, opCodeTwenty, "vlan", "key word vlan");

        // Writes 19 into slot 1 and ends; the branch after the interface name leads either to this
        // state or to the vlan and physical-name path.
        addSetValueState(vlanSetId, rootId, 1, 19);
        addBranchState(vlanGroupId, vlanSetId, vlanId);

        addStringState(lanInterfaceNameId, vlanGroupId, -1, 0, "if name");
        addKeywordValueState(lanInterfaceId, lanInterfaceNameId, -1, 1, opCodeEighteen, "interface", "lan interface");
        addKeywordValueState(lanSecondaryId, rootId, -1, 1, opCodeSeventeen, "secondary", "lan unit secondary");
        addKeywordValueState(lanPrimaryId, rootId, lanSecondaryId, 1, opCodeSixteen, "primary", "lan unit primary");
        // 'unit' writes 15, and 'primary' or 'secondary' then replace it.
        addKeywordValueState(lanUnitId, lanPrimaryId, lanInterfaceId, 1, opCodeFifteen, "unit", "lan unit");
        addKeywordValueState(lanEnableId, rootId, lanUnitId, 1, opCodeFourteen, "enable", "lan enable");
        addKeywordState(lanId, lanEnableId, keyId, "lan", "lan");

        ////////////////////////////////////////////////
        //  ' Replication rate'
        addIntegerState(replicationRateValueId, rootId, -1, 3, 0, Integer.MAX_VALUE, "replication rate");
        // The rate value in slot 3 has no upper bound beyond int range.
        addKeywordValueState(replicationRateId, replicationRateValueId, -1, 1, opCodeTwentyThree, "rate", "rate");
        addKeywordValueState(replicationHttpId, rootId, replicationRateId, 1, opCodeSeven, "http", "http");
        // 'replicate' and 'replication' lead to the same http and rate states, so either spelling
        // reaches opcodes 7 and 23.
        addKeywordState(replicateKeywordId, replicationHttpId, lanId, "replicate", "Old replicate keyword");
        addKeywordState(replicationKeywordId, replicationHttpId, replicateKeywordId, "replication", "New replication keyword");

        ///////////////////////////////////////////////////////////////////////////

        addKeywordValueState(configLockId, rootId, -1, 1, opCodeTwentySix, "config-lock", "Config-lock");
        // 'standby config-lock' writes 26; this 'standby' keyword is separate from the two
        // 'standby' keywords inside 'interface ip'.
        addKeywordState(standbyKeywordId, configLockId, replicationKeywordId, "standby", "standby");

        /////////////////////////////////////////////////////////////
        //Syntax:  standby ipv6 address
        addIpv6HostState(standbyIpv6Id, rootId, -1, 2, "standby ipv6 address");
        addKeywordState(standbyIpv6KeywordId, standbyIpv6Id, -1, "standby", "standby ipv6");
        // Tried when the IPv4 active address does not match; the IPv6 form has its own 'standby'
        // keyword and standby address in slot 2.
        addIpv6PrefixState(activeIpv6Id, standbyIpv6KeywordId, -1, 0, 1, "active ipv6");

        /////////////////////////////////////////////////////////////
        // standby ip address 
        addIpAddressState(standbyIpId, rootId, -1, 2, "standby ip address");
        addKeywordState(standbyIpKeywordId, standbyIpId, -1, "standby", "standby");
        addNetmaskState(activeIpMaskId, standbyIpKeywordId, -1, 1, "active ip mask");
        // The active address falls back to the IPv6 prefix state through its alternate.
        addIpAddressState(activeIpId, activeIpMaskId, activeIpv6Id, 0, "active ip");
         
        // 'ip'
        addStringState(ipInterfaceId, activeIpId, -1, 0, "interface name");
        // The interface name read here goes to string slot 0, which case 1 compares with the LAN
        // interface name.
        addKeywordState(ipId, ipInterfaceId, -1, "ip", "ip");

        // 'interface'
        addKeywordValueState(interfaceConfigId, ipId, standbyKeywordId, 1, opCodeOne, "interface", "interface config");

        ////////////////////////////////////////////////////////////////////
        //   failover interface-policy
        //
        addStringState(percentId, rootId, -1, 1, "percent");
        // The branch lets the policy value stand alone or be followed by a word in slot 1, which
        // case 12 compares with "percent".
        addBranchState(policyGroupId, rootId, percentId);
        addStringState(foPolicyNameId, policyGroupId, -1, 0, "fo policy");            
        addKeywordValueState(interfacePolicyId,                          
           foPolicyNameId,
           interfaceConfigId,
           1,
           opCodeTwelve,
           "interface-policy",
           "interface-policy");

        //
        // failover polltime CLI
        //
        addIntegerState(pollUnitSecValueId,
           rootId,
           -1,
           5,
           FailoverData.MIN_UNIT_HOLD_TIME,
           45,
           "polltime unit holdtime in seconds");
        // The millisecond hold time is limited to 800-999, while the seconds form runs from
        // FailoverData.MIN_UNIT_HOLD_TIME to 45.
        addIntegerState(pollUnitMsValueId, rootId, -1, 5, 800, 999, "polltime unit holdtime in milli seconds");
        // This msec writes 10 into slot 4; its alternate goes straight to the seconds value.
        addKeywordValueState(pollUnitMsecFlagId,
           pollUnitMsValueId,
           pollUnitSecValueId,
           4,
           opCodeTen,
           "msec",
           "polltime unit msec");
        addKeywordState(pollHoldtimeId, pollUnitMsecFlagId, -1, "holdtime", "polltime unit holdtime");
        addIntegerState(pollSecValueId, pollHoldtimeId, -1, 3, 1, 15, "polltime in seconds");
        // Poll times go to slot 3: 1-15 seconds, or 200-999 milliseconds after 'msec'.
        addIntegerState(pollMsecValueId, pollHoldtimeId, -1, 3, 200, 999, "polltime in msecs");

        addKeywordValueState(pollUnitMsecId, pollMsecValueId, pollSecValueId, 2, opCodeTen, "msec", "polltime unit msec");
        // 'unit' has the msec state as both next and alternate, so the keyword may be left out.
        addKeywordState(pollUnitId, pollUnitMsecId, pollUnitMsecId, "unit", "polltime unit");
        
        // The interface hold time goes to slot 4, range 5-75 seconds.
        addIntegerState(pollInterfaceHoldtimeValueId,
           rootId,
           -1,
           4,
           5,
           75,
           "polltime interface holdtime in seconds");
        addKeywordState(pollInterfaceHoldtimeId,
           pollInterfaceHoldtimeValueId,
           -1,
           "holdtime",
           "polltime unit holdtime");
        addIntegerState(pollInterfaceSecValueId,
           pollInterfaceHoldtimeId,
           -1,
           3,
           1,
           15,
           "polltime interface in seconds");
        // The interface poll time in milliseconds is 500-999, compared with 200-999 for the unit
        // poll time.
        addIntegerState(pollInterfaceMsValueId,
           pollInterfaceHoldtimeId,
           -1,
           3,
           500,
           999,
           "polltime interface in milli seconds");
        addKeywordValueState(pollInterfaceMsecId,
           pollInterfaceMsValueId,
           pollInterfaceSecValueId,
           2,
           opCodeTen,
           "msec",
           "polltime interface msec");
        // 'polltime interface' overwrites the 9 written by 'polltime' with 11.
        addKeywordValueState(pollInterfaceId, pollInterfaceMsecId, pollUnitId, 1, opCodeEleven, "interface", "polltime interface");

        addKeywordValueState(pollTimeId, pollInterfaceId, interfacePolicyId, 1, opCodeNine, "polltime", "polltime");

        ///////////////////////////////////////////////////////////
        // 'failover link' command
        //
        addStringState(linkPortId, rootId, -1, 1, "link port");
        // Writes 3 into slot 1 when no port follows the link name, which selects case 3.
        addSetValueState(linkPortSetId, rootId, 1, 3);
        addBranchState(linkPortGroupId, linkPortSetId, linkPortId);

        addStringState(linkInterfaceId, linkPortGroupId, -1, 0, "interface name");

        // 'link' writes 2; a port after the name keeps that opcode.
        addKeywordValueState(linkId, linkInterfaceId, pollTimeId, 1, opCodeTwo, "link", "specify link for fast failover");

        ///////////////////////////////////////////////////////////
        // 'failover' command
        //
        addBranchState(failoverSpecId, rootId, linkId);
        addKeywordState(failoverKeywordId, failoverSpecId, -1, "failover", "failover [...]");
    }

	/**
	 * The older generation's parser (its CommandFactory) registers the "failover" command on its
	 * HandlerChain; the handler reads the lines FoData writes into the context's FoData.
	 */
	public FailoverCli(final HandlerChain parent, final boolean createSubCommands) {
		// The anonymous CommandTree registers itself on the parent chain in its instance
		// initializer, so creating it is enough. This path sets none of this object's fields and
		// builds no states.
		new CommandTree() {
			{
				initAnyNode(0);
				parent.addHandler("failover", this);
			}

			public Object execute(TokenReader reader) {
				com.cisco.pdm.pdmdata.ConfigBase context = reader.getContext();
				com.cisco.pdm.pdmdata.FoData fo = context.getRootObject();
				// The line is split on whitespace and t[0] is the command word. Matching goes by
				// token count and keywords, and lines that match nothing are ignored.
				java.util.StringTokenizer st = new java.util.StringTokenizer(reader.getLine());
				String[] t = new String[st.countTokens()];
				for (int i = 0; i < t.length; i++)
					t[i] = st.nextToken();
				int n = t.length;
				// A lone 'failover' enables the failover check.
				if (n == 1) {
					fo.setFailoverCheckEnabled(true);
				} else if (n == 3 && t[1].equals("lan") && t[2].equals("enable")) {
					fo.setLanFailoverEnabled(true);
				} else if (n == 4 && t[1].equals("lan") && t[2].equals("unit")) {
					// Any role other than 'primary' or 'secondary' clears both flags.
					fo.setPrimary(t[3].equals("primary"));
					fo.setSecondary(t[3].equals("secondary"));
				} else if (n == 5 && t[1].equals("lan") && t[2].equals("interface")) {
					fo.setLanIfcName(t[3]);
					fo.setLanInterface(context.findObject(t[4]));
				} else if (n >= 3 && t[1].equals("key")) {
					// 'hex' counts only if a key follows it: 'failover key hex abc' stores "abc"
					// as a hex key, while 'failover key hex' stores "hex" as a plain key.
					boolean hex = t[2].equals("hex") && n > 3;
					fo.setFailoverKeyHex(hex);
					fo.setFailoverKey(t[hex ? 3 : 2]);
				} else if (n == 4 && t[1].equals("polltime") && t[2].equals("interface")) {
					fo.setInterval(t[3]);
				} else if (n >= 3 && t[1].equals("polltime")) {
					// failover polltime [unit] [msec] <time> [holdtime <time>]
					int i = t[2].equals("unit") ? 3 : 2;
					// Example: 'failover polltime unit msec 500 holdtime 3' gives i = 3. msec
					// selects FoData.pollUnitSeconds, i moves to 4, the poll time is "500", and
					// tokens 5 and 6 give hold time "3". Without msec the unit is 0.
					fo.setPollTimeUnit(i < n && t[i].equals("msec") ? com.cisco.pdm.pdmdata.FoData.pollUnitSeconds : 0);
					if (i < n && t[i].equals("msec"))
						i++;
					if (i < n)
						fo.setUnitPollTime(t[i]);
					// The hold time is read only when 'holdtime' directly follows the poll time
					// and a value comes after it.
					if (i + 2 < n && t[i + 1].equals("holdtime"))
						fo.setUnitHoldTime(t[i + 2]);
				} else if (n == 3 && t[1].equals("replication") && t[2].equals("http")) {
					fo.setEnabled(true);
				} else if ((n == 3 || n == 4) && t[1].equals("link")) {
					// With four tokens the named port is looked up. With three, a name equal to
					// the stored LAN name reuses the LAN interface, which needs the 'lan
					// interface' line read first.
					fo.setStateIfcName(t[2]);
					if (n == 4)
						fo.setStateInterface(context.findObject(t[3]));
					else if (t[2].equals(fo.getLanIfcName()))
						fo.setStateInterface(fo.getLanInterface());
					else
						fo.setStateInterface(context.findObject(t[2]));
				} else if (n == 8 && t[1].equals("interface") && t[2].equals("ip") && t[6].equals("standby")) {
					com.cisco.pdm.pdmdata.IpAddress active = com.cisco.pdm.pdmdata.IpAddress.parseAddress(t[4]);
					com.cisco.pdm.pdmdata.SubnetMask mask = new com.cisco.pdm.pdmdata.SubnetMask(t[5]);
					com.cisco.pdm.pdmdata.IpAddress standby = com.cisco.pdm.pdmdata.IpAddress.parseAddress(t[7]);
					if (t[3].equals(fo.getLanIfcName())) {
						fo.setLanActiveIp(active);
						fo.setLanSubnet(mask);
						fo.setLanStandbyIp(standby);
					} else {
						// Unlike the LAN branch, this one also records the name as the state link
						// name.
						fo.setStateIfcName(t[3]);
						fo.setStateActiveIp(active);
						fo.setStateSubnet(mask);
						fo.setStateStandbyIp(standby);
					}
				} else if (n == 3 && t[1].equals("interface-policy")) {
					// e.g. '50%' sets alias "50" with useAlias on, and '3' sets name "3" with
					// useName on.
					boolean percent = t[2].endsWith("%");
					fo.setUseAlias(percent);
					fo.setUseName(!percent);
					if (percent)
						fo.setAlias(t[2].substring(0, t[2].length() - 1));
					else
						fo.setName(t[2]);
				}
				// Returns null whether or not the line matched.
				return null;
			}
		};
	}
}
