package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkAddress;

/**
 * <b>command-name: </b>host / range / subnet or fqdn<br/>
 * <b>method: </b>execute<br/>
 * <b>Command Syntax: </b><br/>
 * <code>
 *      host ipv6_address <br/>
 *      range ipv6_address1&nbsp;ipv6_address2 <br/>
 *      subnet ipv6_address/prefix <br/>
 *      fqdn object_name. <br/>
 * </code><br/><br/>
 */

public class NetworkObjectCommand extends StateMachine
{
	private final NetworkCommand2 networkCommand;
    private ConfigSessionCommand configSession;

    // Command parameters
    private static int counter = 0;
    /**
     * host keyword in the host, range, subnet modes.
     */
    private static final int HOST_KEYWORD = counter++;

    private static final int IP_ADDRESS = counter++;

    private static final int NETMASK = counter++;

    private static final int SUBNET_IPV6_ADDRESS = counter++;
    private static final int HOST_ADDRESS = counter++;
    private static final int IPV6_SUBNET = counter++;
    private static final int NETWORK_OBJECT_HOST = counter++;
    /**
     * range keyword in the range mode.
     */
    private static final int RANGE_KEYWORD = counter++;

    private static final int RANGE_ADDRESS1 = counter++;

    private static final int RANGE_ADDRESS2 = counter++;

    private static final int RANGE_IPV6_1 = counter++;

    private static final int RANGE_IPV6_2 = counter++;

    /**
     * subnet keyword in the subnet mode.
     */
    private static final int SUBNET_KEYWORD = counter++;

    /**
     * fqdn keyword in the fqdn mode.
     */
    private static final int FQDN_KEYWORD = counter++;

    /**
     * ipv4 fqdn keyword in the fqdn mode.
     */
    private static final int FQDN_V4 = counter++;

    /**
     * ipv6 fqdn keyword in the fqdn mode.
     */
    private static final int FQDN_V6 = counter++;

    /**
     * fully qualified domain name in the fqdn mode.
     */
    private static final int FQDN = counter++;

    private static final int ROOT = counter++;

    /**
     * range type
     */
    private static final int RANGE_TYPE = 1;
    /**
     * subnet type
     */
    private static final int SUBNET_TYPE = 2;

     /**
      * The default mode
      */
    private static final int DEFAULT_MODE = 0;
    /**
     * The default argument.
     */
    private static final int DEFAULT_ARG = 0;
    /**
     * The mode has ONE arg
     */
    private static final int ARG_ONE = 1;
    /**
     * The mode has TWO arg
     */
    private static final int ARG_TWO = 2;

    /**
     * The object has one IP address.
     */
    private static final int ONE_VALUE = 1;
    /**
     * The object has two IP addresss.
     */
    private static final int TWO_VALUE = 2;

    /**
     * The object has ip address with netmask.
     */
     private static final int THREE_VALUE = 3;

    /**
     * The object is an FQDN.
     */
    private static final int FOUR_VALUE = 4;

    public NetworkObjectCommand(NetworkCommand2 networkCommand) {
        this.networkCommand = networkCommand;
        defineGrammar();

        // All four keywords map to this one instance; slot 1 tells the forms apart.
        String[] names = {"host", "subnet", "range", "fqdn"};
        for (String name : names) {
       	networkCommand.addChildCommand(name, this);
        }
    }

    /**
     * Session form. It registers through objectCommand, and execute then uses the secondary table
     * for the session's context.
     */
    public NetworkObjectCommand(ObjectCommand objectCommand, NetworkCommand2 networkCommand,
            ConfigSessionCommand configSession) {

    	this.networkCommand = networkCommand;
    	this.configSession = configSession;

        defineGrammar();

        String[] names = {"host", "subnet", "range", "fqdn"};
        for (String name : names) {
        	objectCommand.registerInSession(name, this, true);
        }
    }

    @Override
    public Object execute(CommandArgs args) {
        String objectName = networkCommand.getNetworkName();
        String vd = null;
        // Without a session there is no context name, and a null vd selects the primary table.
        if (this.configSession != null) {
            vd = configSession.currentSession().getContextName();
        }

        NatPolicy table = null;
        table = (vd == null) ? args.getConfig().getPrimaryTable()
            : args.getConfig().getSecondaryBlocks();

        // RANGE_TYPE serves as slot index 1. The keyword literals write 1 for host, 2 for range, 3
        // for subnet and 4 for fqdn. Any other value adds nothing.
        switch(args.getInt(RANGE_TYPE))
        {
            case ONE_VALUE: {
                NetworkAddress addr1 = table.addAddressObject(
                        new NetworkAddress(args.getObject(DEFAULT_ARG))
                );
                table.addNatRule(objectName, addr1, vd);
                break;
            }
            case TWO_VALUE: {
                NetworkAddress addr1 = table.addAddressObject(
                        new NetworkAddress(args.getObject(DEFAULT_ARG))
                );
                // Only the first address goes through addAddressObject. The second, from object
                // slot 2, is passed as a new NetworkAddress.
                table.addNatRuleWithAddresses(
                        objectName, addr1,
                        new NetworkAddress(args.getObject(2)),vd
                );
                break;
            }
            case THREE_VALUE: {
                NetworkAddress addr1 = table.addAddressObject(
                        new NetworkAddress(args.getObject(DEFAULT_ARG))
                );
                NetworkMask mask = (NetworkMask)args.getObject(1);
                // When no mask was parsed, a host mask is used: the IPv6 host mask for an IPv6
                // address, FULL_MASK otherwise.
                if (mask == null) {
                    mask = (addr1.isIpv6()) ? NetworkMask.IPV6_HOST_MASK : NetworkMask.FULL_MASK;
                }
                table.addNatRuleWithMask(
                        objectName,
                        addr1,
                        new Netmask(mask),vd
                );
                break;
            }
            case FOUR_VALUE: {
                // Slot 2 holds 512 for v4 or 1024 for v6. A value of 0 is taken as 512, the v4
                // value.
                int locality = args.getInt(FOUR_VALUE-2);
                if(locality == 0)
                        locality = 512;
                table.addNatRuleWithInterface(
                    objectName,
                    args.getString(DEFAULT_ARG),
                    locality,vd);
                break;
            }
        }
        return null;
    }

    public void defineGrammar()
    {
       	resetToEmpty(ROOT);
        // The keyword literals are chained as alternatives: host, range, subnet, fqdn. In each
        // form the addChar address state comes first, with the space-separated IPv6 state as its
        // alternative.
        addNot(FQDN, ROOT, -1, (0), "Fully Qualified Domain Name");
        // v6 and v4 both lead to FQDN, and v4 falls back to v6 and v6 to FQDN, so either may
        // precede the name, or neither. They write 1024 or 512 into slot 2.
        addLiteralRange(FQDN_V6, FQDN, FQDN, (2), 1024, "v6", "IPv6 FQDN object");
        addLiteralRange(FQDN_V4, FQDN, FQDN_V6, (2), 512, "v4", "IPv4 FQDN object");
        addLiteralRange(FQDN_KEYWORD, FQDN_V4, -1, (ARG_ONE), 4, "fqdn", " Enter this keyword to specify a FQDN");

        addOptionalSpace(IPV6_SUBNET,ROOT,SUBNET_IPV6_ADDRESS,DEFAULT_ARG, ARG_ONE, "subnet <ipv6 address/prefix>");
        addLetter(NETMASK, ROOT, -1, (1), "netmask");
        addChar(IP_ADDRESS, NETMASK, IPV6_SUBNET, DEFAULT_ARG, "ip address");
        addLiteralRange(
        		SUBNET_KEYWORD, IP_ADDRESS, FQDN_KEYWORD,
        		ARG_ONE, THREE_VALUE, "subnet", "subnet keyword");

        addSpace(RANGE_IPV6_2, ROOT, -1, (2), "range ipv6-address2");
        addSpace(RANGE_IPV6_1, RANGE_IPV6_2, -1, (DEFAULT_MODE), "range ipv6-address1");
        addChar(RANGE_ADDRESS2, ROOT, RANGE_IPV6_1, (2), "ip address2");
        addChar(RANGE_ADDRESS1, RANGE_ADDRESS2, RANGE_IPV6_1, DEFAULT_ARG, "ip address1");
        addLiteralRange(RANGE_KEYWORD, RANGE_ADDRESS1, SUBNET_KEYWORD,
                ARG_ONE, TWO_VALUE, "range", "range keyword");

        // host ipv6-address
        addSpace(NETWORK_OBJECT_HOST, ROOT,-1, (DEFAULT_MODE),"network-object host ipv6-address");
        addChar(HOST_ADDRESS,ROOT,NETWORK_OBJECT_HOST,(DEFAULT_MODE),"ip address");
		addLiteralRange(HOST_KEYWORD, HOST_ADDRESS, RANGE_KEYWORD, ARG_ONE, ONE_VALUE, "host", "host keyword");
    }
}
