/*
 * Parses three kinds of line: xlate-bypass, xlate per-session permit or deny rules, and xlate
 * block-allocation settings. Each is applied to the firewall configuration. The keywords write the
 * command kind into the last int slot (argumentBase) and a sub-kind into the slot below it, and
 * block-allocation values go one slot lower. execute branches on these values. For per-session
 * rules it builds real and mapped source and destination specs through buildSourceSpec and
 * buildDestSpec, which read the low-numbered slots.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.TranslationBlockConfig;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ContextualObject;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkRule;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PerSessionXlate;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;

public class XlateCommand extends StateMachine
{
    private CommandStack registry;

    /**
     * Ids run from xlateBypassToken 0 to perHostBlockToken 10, and rootToken takes 11.
     */
    static int counter = 0;
    public static final int xlateBypassToken = counter++;
    public static final int xlateToken = counter++;
    public static final int perSessionToken = counter++;
    public static final int permitToken = counter++;
    public static final int denyToken = counter++;
    public static final int sessionRootToken = counter++;
    public static final int blockAllocationToken = counter++;
    public static final int sizeToken = counter++;
    public static final int blockSizeToken = counter++;
    public static final int maxPerHostToken = counter++;
    public static final int perHostBlockToken = counter++;
    public static final int rootToken = counter;
    
    /**
     * typeOne and typeTwo equal opOne and opTwo, so execute's tests against opOne and opTwo match
     * the values that xlate-bypass and per-session store.
     */
    public static final int typeOne =1;
    public static final int typeTwo =2;
    
    public static final int opOne = 1;
    public static final int opTwo = 2;
    public static final int opThree = 3;
    public static final int opFour = 4;
    public static final int opFive = 5;
    
    public static final int modeOne =1;
    
    /**
     * sessionCounter is static, so every instance shares it, and it gives each per-session rule
     * the next position: 0, 1, 2 and so on.
     */
    private static int sessionCounter = 0;
    
    // last argument slot; holds the kind of xlate command parsed
    private static final int argumentBase = CommandArgs.slotSize(0) - 1;

    public XlateCommand(CommandStack registry) 
    {
        this.registry = registry;

        defineGrammar();
        registerXlate();
    }

    public void registerXlate() 
    {
        registry.register("xlate-bypass", this);
        registry.register("xlate", this);
    }

    @Override
    public Object execute(CommandArgs argv) 
    {
        // For "xlate block-allocation size 512", xlate stores 2 here and then block-allocation,
        // reached as per-session's alternative, stores 3. The opThree branch below relies on that
        // later 3 being the value read here.
        int task = argv.getInt(argumentBase);
        
        if (task == opOne)
        {
            Firewall config = argv.getConfig();
            config.setScpEnabled(true);
        }
        else if (task == opTwo)
        {
            // permit stores 1 and deny stores 2 in the slot just below argumentBase.
            boolean isPermit = argv.getInt(argumentBase - 1) == 1;
            // The int in slot 1 serves both as the protocol passed to buildDestSpec and as the
            // session limit.
            int maxSessions = argv.getInt(1);
            PerSessionXlate xlate = new PerSessionXlate(new NetworkRule(1,
                    buildSourceSpec(argv, true),
                    buildSourceSpec(argv, false),
                    buildDestSpec(argv, maxSessions, true),
                    buildDestSpec(argv, maxSessions, false)));
            xlate.setPermit(isPermit);
            xlate.setMaxSessions(maxSessions);
            
            // Rules are attached in parse order, each at the next value of the shared
            // sessionCounter.
            argv.getConfig().getFailover().attachRuleAt(xlate, sessionCounter++);
        }
        else if (task == opThree)
        {
            TranslationBlockConfig config = argv.getConfig().getPolicyRoot();
            // size stores opFour and maximum-per-host stores opFive in the sub-kind slot. size
            // accepts 32 to 4096 and maximum-per-host accepts 1 to 8, both in the slot two below
            // argumentBase.
            if (argv.getInt(argumentBase - 1) == opFour)
            {
                config.setBlockSize(argv.getInt(argumentBase - 2));
            }
            else if (argv.getInt(argumentBase - 1) == opFive)
            {
                config.setMaxPerHost(argv.getInt(argumentBase - 2));
            }
        }

        return null;
    }

    private AbstractNetworkObject buildSourceSpec(CommandArgs argv, boolean isReal)
    {
        NatPolicy policy = argv.getConfig().getPrimaryBlocks();
        com.cisco.pdm.pdmdata.IpAddress addr = null;
        // With isReal true, the address and mask come from object slots 1 and 2; with isReal
        // false, they come from slots 3 and 4.
        int i = isReal ? 1 : 3;
        boolean v6 = false;
        if ((addr = argv.getObject(i)) != null)
        	v6 = addr.isIpv6();
        if (addr == null)
        {
            // With no address and feature 225 enabled, int slot 20 (isReal) or 21 picks the
            // result: 2 gives ANY_IPV4, 3 gives ANY_IPV6 and anything else gives ANY_NETWORK.
            // Without the feature, v6 is still false at this point, so ANY_IPV4 is returned.
            if (argv.getConfig().isFeatureEnabled(225))
            {
            	int t = isReal ? 20 : 21;
            	int v6v = argv.getInt(t);
            	switch (v6v) {
            	case 2:
            		return NetworkObject.ANY_IPV4;
            	case 3:
            		return NetworkObject.ANY_IPV6;
            	default:
            		return NetworkObject.ANY_NETWORK;
            	}
            }
            else
                return v6? NetworkObject.ANY_IPV6: NetworkObject.ANY_IPV4;
        }
        com.cisco.pdm.pdmdata.acl.IpAddress address = policy.addAddressObject(
        		new com.cisco.pdm.pdmdata.acl.IpAddress(addr));
        i = isReal ? 2 : 4;
        // With no mask object, the address is a single host: HOST_MASK for IPv6 or BROADCAST_MASK
        // for IPv4. Otherwise the mask object's text is parsed for the address's family.
        Netmask netmask = argv.getObject(i) == null ? (v6? Netmask.HOST_MASK: Netmask.BROADCAST_MASK) :
            new Netmask(argv.getObject(i).toString(), v6);
        return policy.addNetworkObjectWithMask(address, netmask);
    }

    private NetworkService buildDestSpec(CommandArgs argv, int protocol, boolean isReal)
    {
        // When int slot 10 (isReal) or 11 holds 1, a named service group is taken from string slot
        // 8 or 9. An unknown name throws IllegalArgumentException naming the group.
        if (argv.getInt(isReal ? 10 : 11) == 1)
        {
            String groupName = argv.getString(isReal ? 8: 9);
            ServiceGroup group = argv.config.getNameTable().findNetworkGroup(groupName);
            if (group == null) 
            	throw new IllegalArgumentException("Service object-group " + 
                    groupName + " not found");
            // A group whose flags equal 64 is wrapped, together with the protocol, in a
            // ContextualObject, unless the protocol is -6.
            if (group.getFlags() == 64 &&
            		protocol != -6)
            	group = new ContextualObject(protocol, group);
            return group;
        }
        else
        {
            int op = argv.getInt(isReal ? 2: 5);
            int arg1 = argv.getInt(isReal ? 3: 6);
            int arg2 = argv.getInt(isReal ? 4: 7);
            
            // With op 0, or with arg1 equal to -1, no port is matched: protocols 6 and 17 get a
            // ProtocolObject, and any other protocol gets a PortMatch on the protocol alone.
            if (op == 0 || arg1 == -1)
            {
            	if (protocol == 6)
            		return new ProtocolObject(1, 6);
            	if (protocol == 17)
            		return new ProtocolObject(1, 17);
            	return new PortMatch(protocol);
            }
            
            // Only op 5 uses both bounds. For example, op 5 with 1000 and 2000 gives
            // PortMatch(protocol, 5, 1000, 2000), while op 1 with 80 gives PortMatch(protocol, 1,
            // 80, 80).
            if (op == 5)
            	return new PortMatch(protocol, op, arg1, arg2);
            return new PortMatch(protocol, op, arg1, arg1);
        }
    }

    public void defineGrammar()
    {
        // The grammar is built back to front: first block-allocation with its size and
        // maximum-per-host branches, then the per-session rule reference with permit and deny,
        // then xlate and xlate-bypass. xlate is tried when xlate-bypass does not match.
        resetToEmpty(rootToken);
        addRange(perHostBlockToken, rootToken, -1, argumentBase - 2, typeOne, 8, "size of the block per host as integer");
        addLiteralRange(maxPerHostToken, perHostBlockToken, -1, argumentBase - 1, opFive, "maximum-per-host", "maximum-per-host ");
        addRange(blockSizeToken, rootToken, -1, argumentBase - 2, 32, 4096, "size of the block as integer");
        addLiteralRange(sizeToken, blockSizeToken, maxPerHostToken, argumentBase - 1, opFour, "size", "size");
        addLiteralRange(blockAllocationToken, sizeToken, -1, argumentBase, opThree, "block-allocation", "block-allocation");
        
        // The rule reference sits between permit or deny and the end of the line. It takes slot 0
        // and the default objects, and covers the rest of the per-session rule.
        addRuleRef(sessionRootToken, rootToken, -1, 0, DefaultObjects.INSTANCE);
        addLiteralRange(denyToken, sessionRootToken, -1, argumentBase - 1, opTwo, "deny", "xlate per-session deny");
        addLiteralRange(permitToken, sessionRootToken, denyToken, argumentBase - 1, opOne, "permit", "xlate per-session permit");

        addLiteralRange(perSessionToken, permitToken, blockAllocationToken, argumentBase, typeTwo, "per-session", "xlate per-session");
        addLiteralRange(xlateToken, perSessionToken, -1, argumentBase, typeTwo, "xlate", "xlate");
        addLiteralRange(xlateBypassToken, rootToken, xlateToken, argumentBase, typeOne, "xlate-bypass", "xlate-bypass is enabled");
    }
}
