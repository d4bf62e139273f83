/*
 * Parses the value part of a network object (host, range, subnet, fqdn and attribute) and records
 * it as a rule in a NatPolicy under the name reported by the NetworkCommand2 service. The first
 * constructor registers all five keywords with the service. The second registers four of them with
 * a CommandHost parser and keeps a ConfigSessionCommand. That session's current name then selects
 * the session NAT config and is passed to the rule calls. execute dispatches on the keyword's
 * number in int slot 1.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.ConfigSessionCommand;
import com.cisco.pdm.cli2.NetworkCommand2;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.nat.Zone;

public class NetworkObjectCommand2 extends StateMachine
{
    private final NetworkCommand2 service;
    private ConfigSessionCommand context;

    /**
     * Declaration order numbers the states from hostKeyword 0 to rootCommand 21.
     */
    private static int counter = 0;
    private static final int hostKeyword = counter++;
    private static final int ipAddress = counter++;
    private static final int netmaskKeyword = counter++;
    private static final int subnetPrefixKeyword = counter++;
    private static final int hostIpAddress = counter++;
    private static final int subnetIpv6 = counter++;
    private static final int hostIpv6Address = counter++;

    private static final int rangeKeyword = counter++;
    private static final int ipAddress1 = counter++;
    private static final int ipAddress2 = counter++;
    private static final int rangeIpv6Address1 = counter++;
    private static final int rangeIpv6Address2 = counter++;

    private static final int subnetKeyword = counter++;

    private static final int fqdnKeyword = counter++;
    private static final int fqdnV4 = counter++;
    private static final int fqdnV6 = counter++;
    private static final int fqdn = counter++;

    private static final int attributeKeyword = counter++;
    private static final int agentName = counter++;
    private static final int attributeType = counter++;
    private static final int attributeValue = counter++;

    private static final int rootCommand = counter++;

    private static final int ARG_ONE = 1;
    private static final int ARG_TWO = 2;
    private static final int ARG_ZERO = 0;
    private static final int ARG_ONE_ALT = 1;
    private static final int ARG_TWO_ALT = 2;
    private static final int ARG_THREE = 3;

    private static final int INDEX_ZERO = 0;
    private static final int INDEX_ONE = 1;
    private static final int INDEX_TWO = 2;

    /**
     * The SLOT_ constants double as the int slot index and as the action numbers the keywords
     * store there: host 1, range 2, subnet 3, fqdn 4, attribute 5.
     */
    private static final int SLOT_ONE = 1;
    private static final int SLOT_TWO = 2;
    private static final int SLOT_THREE = 3;
    private static final int SLOT_FOUR = 4;
    private static final int SLOT_FIVE = 5;

    public NetworkObjectCommand2(NetworkCommand2 service) {
        this.service = service;
        defineCommands();
        String[] commands = {"host", "subnet", "range", "fqdn", "attribute"};
        for (String cmd : commands) {
            service.setNetworkValue(cmd,this);
        }
    }

    /**
     * On this route attribute is not registered, and the stored session context makes execute use
     * the session NAT config.
     */
    public NetworkObjectCommand2(CommandHost parser, NetworkCommand2 service,
                                 ConfigSessionCommand context)
    {
        this.service = service;
        this.context = context;
        defineCommands();
        String[] commands = {"host", "subnet", "range", "fqdn"};
        for (String cmd : commands) {
            parser.registerCommand(cmd,this,true);
        }
    }

    @Override
    public Object execute(CommandArgs args)
    {
        // The object's name comes from the service, not from the parsed arguments.
        String keyword = service.getNetworkName();
        // This local shadows the field and holds the current session's name, or null when no
        // ConfigSessionCommand was given; null selects the main NAT config.
        String context = null;
        if (this.context != null) {
            context = this.context.currentSession().getName();
        }
        NatPolicy config = context == null ? args.getConfig().getNatConfig()
                                               : args.getConfig().getSessionNatConfig();
        switch(args.getInt(SLOT_ONE)) {
            case SLOT_ONE: // host ip address
                config.addDynamicRule(keyword, config.putAddress(new IpAddress(args.getObject(INDEX_ZERO))), context);
                break;
            // The two addresses come from object slots 0 and 2, and only the first passes through
            // putAddress.
            case SLOT_TWO: // range ip address1 ip address2
                config.addRuleBetween(keyword,
                        config.putAddress(new IpAddress(args.getObject(INDEX_ZERO))),
                        new IpAddress(args.getObject(INDEX_TWO)), context);
                break;
            case SLOT_THREE: // subnet ip address mask
                IpAddress v6Address = config.putAddress(new IpAddress(args.getObject(INDEX_ZERO)));
                NetworkMask mask = (NetworkMask)args.getObject(INDEX_ONE);
                // When no mask was parsed into object slot 1, the all-ones mask of the address's
                // family is used, so the subnet covers just that address.
                if (mask == null) {
                    if (v6Address.isIpv6()) {
                        mask = NetworkMask.ALL_ONES_V6;
                    }
                    else {
                        mask = NetworkMask.ALL_ONES;
                    }
                }
                Netmask keyMask = new Netmask(mask);
                config.addRuleWithMask(keyword, v6Address, keyMask, context);
                break;
            case SLOT_FOUR: // fqdn [v4|v6] fqdn-name
                // fqdn v4 stores 512 and v6 stores 1024 in int slot 2. When the slot reads 0, 512
                // is used, matching v4. The name comes from string slot 0.
                int port = args.getInt(SLOT_TWO);
                if(port == 0) {
                    port = 512;
                }
                config.addRuleWithPort(keyword, args.getString(INDEX_ZERO), port, context);
                break;
            case SLOT_FIVE: // Attribute
                // The agent name, attribute type and attribute value come from string slots 1, 2
                // and 3.
                String name1 = args.getString(INDEX_ONE);
                String name2 = args.getString(INDEX_TWO);
                String name3 = args.getString(ARG_THREE);
                // A value with a space after its first character is wrapped in double quotes, so
                // high risk becomes "high risk"; a space only at index 0 does not trigger quoting.
                if(name3.indexOf(" ") > 0) {
                    name3 = '"' + name3 + '"';
                }
                NetworkObject2 obj = config.addPlaceholderRule(keyword);
                Zone zone = new Zone(name1, name2, name3);
                // The member collection is created when absent. The Zone is then added to it and
                // also passed to addMember.
                if (obj.getMembers() == null) {
                    obj.setMembers(new SortedCollection<>());
                }
                obj.getMembers().addElement(zone);
                obj.addMember(zone);
                break;
            default:
                break;
        }

        return null;
    }

    /**
     * States are added leaf-first. The keyword alternatives chain host, range, subnet, fqdn and
     * attribute, and each value state continues to rootCommand.
     */
    public void defineCommands()
    {
        resetToEmpty(rootCommand);
        
        addTextNode(attributeValue, rootCommand, -1, 3, "Attribute Value");
        addKeywordState(attributeType, attributeValue, -1, 2, "Attribute Type");
        addKeywordState(agentName, attributeType, -1, 1, "Agent Name");

        addLiteralRange(attributeKeyword, agentName, -1, 1, 5, "attribute", " Enter this keyword to specify a Attribute");

        addKeywordState(fqdn, rootCommand, -1, 0, "Fully Qualified Domain Name");
        // Both qualifiers list fqdn as a fallback, so fqdn followed directly by a name still
        // reaches the name state.
        addLiteralRange(fqdnV6, fqdn, fqdn, 2, 1024, "v6", "IPv6 FQDN object");
        addLiteralRange(fqdnV4, fqdn, fqdnV6, 2, 512, "v4", "IPv4 FQDN object");
        addLiteralRange(fqdnKeyword, fqdnV4, attributeKeyword, 1, 4, "fqdn", " Enter this keyword to specify a FQDN");

        // network-object subnet <ipaddress> <netmask>
        addOptionalSpace(subnetIpv6,rootCommand,-1,0,1,"subnet <ipv6 address/prefix>");
        addLetter(netmaskKeyword,rootCommand,-1,1,"netmask");
        // An IPv4 address leads to the mask state for slot 1; otherwise the IPv6 address/prefix
        // alternative fills slots 0 and 1.
        addChar(ipAddress,netmaskKeyword,subnetIpv6,0,"ip address");
        addLiteralRange(subnetKeyword,ipAddress,fqdnKeyword,1,3,"subnet","subnet keyword");

        // network-object range ip1 ip2
        addSpace(rangeIpv6Address2,rootCommand,-1,2,"range ipv6-address2");
        addSpace(rangeIpv6Address1,rangeIpv6Address2,-1,0,"range ipv6-address1");
        // Both IPv4 address states fall back to rangeIpv6Address1, and the IPv6 pair writes the
        // same object slots 0 and 2, so execute reads either family the same way.
        addChar(ipAddress2,rootCommand,rangeIpv6Address1,2,"ip address2");
        addChar(ipAddress1,ipAddress2,rangeIpv6Address1,0,"ip address1");
        addLiteralRange(rangeKeyword,ipAddress1,subnetKeyword,1,2,"range","range keyword");

        // network-object host <ipaddress>
        addSpace(hostIpv6Address,rootCommand,-1,0,"network-object host ipv6-address");
        // host tries IPv4 first and falls back to IPv6; both write object slot 0.
        addChar(hostIpAddress,rootCommand,hostIpv6Address,0,"ip address");
        addLiteralRange(hostKeyword,hostIpAddress,rangeKeyword,1,1,"host","host keyword");
    }
}
