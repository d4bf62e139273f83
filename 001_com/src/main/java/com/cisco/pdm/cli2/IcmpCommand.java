/*
 * Parses 'icmp' lines for two forms: a permit or deny rule on an interface, and 'icmp unreachable
 * rate-limit <n> burst-size <m>'. defineParameters builds one StateMachine tree for both forms.
 * Execute tells them apart by whether slot 1, the interface name, was filled, then either sets the
 * rate limit or adds a rule entry. A second constructor builds an anonymous CommandTree for the
 * HandlerChain parser; it covers only the rule form and appends the rule to the access list.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.SubnetMask;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;

/**
 * <p>Command parser for the icmp command.</p>
 */
public class IcmpCommand extends StateMachine {

  private CommandStack registry;
  static int idCounter = 0;
  public static final int icmpId = idCounter++;
  public static final int permitId = idCounter++;
  public static final int denyId = idCounter++;
  public static final int hostId = idCounter++;
  public static final int ipAddressId = idCounter++;
  public static final int anyId = idCounter++;
  public static final int networkMaskId = idCounter++;
  public static final int sourceAddressId = idCounter++;
  public static final int icmpTypeId = idCounter++;
  public static final int interfaceNameId = idCounter++;
  public static final int unreachableId = idCounter++;
  public static final int rateLimitId = idCounter++;
  public static final int rateValueId = idCounter++;
  public static final int burstSizeId = idCounter++;
  public static final int burstValueId = idCounter++;
  /**
   * There is no increment here, so the root id is 15, one past burstValueId.
   */
  public static final int icmpRootCount = idCounter;

  /**
   * These are the int values the keyword nodes store: slot 7 gets 0 for permit and 1 for deny,
   * slot 5 gets 3 for any and slot 6 gets 2 for host.
   */
  public static final int actionPermit = 0;
  public static final int actionDeny = 1;
  public static final int typeHost = 2;
  public static final int typeAny = 3;
  public static final int typeNetwork = 4;
  public static final int typeAddress = 5;
  public static final int typeInterface = 6;

  public final static int modeOne = 1;
  public final static int maxRate = 100;
  public final static int defaultBurst = 10;

  public IcmpCommand(CommandStack registry) {
    this.registry = registry;
    defineParameters();
    registerSelf();
  }

  private void registerSelf() {
    registry.register("icmp", this);
  }

  @Override
  public Object execute(CommandArgs cargs)
  {
    /**
     * icmp permit|deny host ip ip mask interface
     * configure icmp { rate-limit <1-100>  burst-size<1-10>}
     */
    final Firewall config = cargs.getConfig();

    final String interfaceName = cargs.getString(1);

    // The unreachable branch never passes through the interface-name node, so slot 1 stays unset.
    // That makes this test select the rate-limit form.
    if(interfaceName == null)
    {
      // "icmp rate-limit x burst-size y"
      final int rate  = cargs.getInt(9);
      // Slot 9 holds the rate (1 to 100) and slot 11 holds the burst size (1 to 10), as set by the
      // range nodes in defineParameters.
      final int burst = cargs.getInt(11);
      config.getExtraSettings().getIcmpUnreachableRateLimit().setValues(rate, burst);
    }
    else
    {
      // The interface is looked up before anything is added. An unknown name returns an error
      // string, and no entry is added.
      if(config.getInterface(interfaceName) ==  null)
        return "Cannot find interface: " + interfaceName;

      // Example: in 'icmp deny any echo inside', slot 7 is 1, so the action is "deny". Slot 5 is
      // 3, so the any branch is taken; slot 2 is "echo" and slot 1 is "inside".
      final String action= (cargs.getInt(7) == actionPermit ? "permit" : "deny");
      IpAddress sourceAddress;
      final com.cisco.pdm.pdmdata.acl.Netmask netMask;
      // Any matches every IPv4 source by pairing the ANY address with the ANY mask.
      if ( cargs.getInt(5) == typeAny )
      {
        sourceAddress = IpAddress.ANY_IPV4;
        netMask = Netmask.ANY_MASK;
      }
      else if(cargs.getInt(6) == typeHost)
      {
        sourceAddress = new IpAddress(cargs.getObject(4));
        // Use the matching known address object, if there is one.
        IpAddress whereObject =
                config.getPrimaryBlocks().getRegisteredAddress(sourceAddress);
        // If the configuration already registers an equal address, that existing object is used
        // instead of the new one.
        if ( whereObject != null )
          sourceAddress = whereObject;

        // The host form uses the broadcast mask for one exact address.
        netMask = Netmask.BROADCAST_MASK;
      }
      else
      {
        sourceAddress = new IpAddress(cargs.getObject(4));
        // Without 'host' or 'any', the address comes from slot 4 and the mask from slot 3.
        netMask = new Netmask((NetworkMask)cargs.getObject(3));
      }

      final String icmpType = cargs.getString(2);

      // Every rule form ends here with the same five values; only the rate-limit branch skips it.
      config.getExtraSettings().getIcmpUnreachableRateLimit().addEntry(interfaceName, action, icmpType, sourceAddress, netMask);
    }
    return null;
  }

  /**
   * The tree is built from the leaves back to 'icmp'. Each call names its following node second
   * and an alternative, or -1, third.
   */
  private void defineParameters() {
    resetToEmpty(icmpRootCount);
    // Rate-limit chain: 'unreachable' stores 4 in slot 7, 'rate-limit' stores 5 in slot 8, the
    // rate goes to slot 9, 'burst-size' stores 6 in slot 10 and the burst goes to slot 11.
    addRange(burstValueId, icmpRootCount, -1, 11, 1, 10, "burstvalue");
    addLiteralRange(burstSizeId, burstValueId, -1, 10, 6, "burst-size", "BURSTSIZE");
    addRange(rateValueId, burstSizeId, -1, 9, 1, 100, "value");
    addLiteralRange(rateLimitId, rateValueId, -1, 8, 5, "rate-limit", "RATELIMIT");
    addLiteralRange(unreachableId, rateLimitId, -1, 7, 4, "unreachable", "UNREACHABLE");
    addNot(interfaceNameId, icmpRootCount, -1, 1, "interface name");
    // The icmp type lands in slot 2. Its alternative is the interface-name node, so the type may
    // be left out.
    addNot(icmpTypeId, interfaceNameId, interfaceNameId, 2, "icmp type");
    // After the address part, parsing goes on to either the icmp type or straight to the interface
    // name.
    addEnd(sourceAddressId, interfaceNameId, icmpTypeId);
    addLiteralRange(anyId, sourceAddressId, -1, 5, 3, "any", "any IP");
    // The mask in slot 3 is optional: its alternative skips straight to the node after the address
    // part.
    addLetter(networkMaskId, sourceAddressId, sourceAddressId, 3, "network mask");
    addChar(ipAddressId, networkMaskId, anyId, 4, "ip address of the host which can access the PIX via icmp.");
    // 'host' stores 2 in slot 6. Its alternative goes directly to the address, so a bare address
    // is also accepted.
    addLiteralRange(hostId, ipAddressId, ipAddressId, 6, 2, "host", "host");
    // 'deny' has 'unreachable' as its alternative, which joins the rate-limit form to the same
    // 'icmp' keyword.
    addLiteralRange(denyId, hostId, unreachableId, 7, 1, "deny", "deny");
    addLiteralRange(permitId, hostId, denyId, 7, 0, "permit", "permit");
    addLiteral(icmpId, permitId, -1, "icmp", "icmp");
  }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public IcmpCommand(final HandlerChain registry) {
		// Like the other constructor, this registers an anonymous tree on the HandlerChain. Its
		// initializer block at the end runs defineTokens and then registerCommand.
		new CommandTree() {
		
		
		
		    static int tokenCounter = 0;
		
		    private void registerCommand() {
		        registry.addHandler("icmp", this);
		    }
		
		    public Object execute (TokenReader reader) {
		        FirewallConfig config = reader.getConfig();
		
		        // Slot 7 holds PERMIT_MODE (0) for permit; any other value gives "deny".
		        String mode = reader.getInt(7) == PERMIT_MODE ?
		              "permit"  : "deny";
		
		        com.cisco.pdm.pdmdata.IpAddress hostAddress = reader.getValue(4);
		        SubnetMask networkMask;
		
		        // A host entry gets the all-ones mask. Any other form takes its mask from slot 3.
		        if (reader.getInt(6) == HOST_MODE)
		            networkMask = new SubnetMask("255.255.255.255");
		        else
		            networkMask = new SubnetMask(reader.getValue(3));
		
		        String icmpType = reader.getString(2);
		        String interfaceName = reader.getString(1);
		        
		        // In this execute, the interface check comes after the address and mask are read,
		        // but still before anything is appended.
		        if(config.findInterfaceByNameliteral(interfaceName)==null)
		            return "Cannot find interface: " + interfaceName;
		        
		        config.getReferences().getAccessList().appendRule(interfaceName, mode,
		                          icmpType, hostAddress, networkMask);
		        return null;
		    }
		
		    // Enumeration of tokens
		    public static final int ICMP              = tokenCounter++;
		    public static final int PERMIT            = tokenCounter++;
		    public static final int DENY              = tokenCounter++;
		    public static final int HOST              = tokenCounter++;
		    public static final int HOST_ADDRESS      = tokenCounter++;
		    public static final int ANY               = tokenCounter++;
		    public static final int NETMASK           = tokenCounter++;
		    public static final int ICMP_TYPE_GROUP   = tokenCounter++;
		    public static final int ICMP_TYPE         = tokenCounter++;
		    public static final int INTERFACE_NAME    = tokenCounter++;
		    // There is no increment here, so ROOT is 10, one past INTERFACE_NAME.
		    public static final int ROOT              = tokenCounter;
		
		    // Modes for the Host part
		    public static final int PERMIT_MODE       = 0;
		    public static final int INTERFACE_MODE    = 1;
		    public static final int HOST_MODE         = 2;
		    public static final int ANY_MODE          = 3;
		
		
		    private void defineTokens() {
		        initRootNode(ROOT);
		
		        // icmp type [icmp-type] interface-name
		
		        addElseNode( INTERFACE_NAME,
		                ROOT,
		                -1,
		                1,
		                "interface name" );
		
		        // . . . ICMP_TYPE .
		        addElseNode( ICMP_TYPE,
		                INTERFACE_NAME,
		                INTERFACE_NAME,
		                2,
		                "icmp type" );
		
		        // The end node routes from the address part to either ICMP_TYPE or INTERFACE_NAME,
		        // as addEnd does in the newer tree.
		        addEndNode( ICMP_TYPE_GROUP,
		                INTERFACE_NAME,
		                ICMP_TYPE );
		
		        // . . . [host] [network-mask] [any]
		
		        // . . . . . ANY . .
		        addRangeHelpNode( ANY,
		                ICMP_TYPE_GROUP,
		                -1,
		                5,
		                ANY_MODE,
		                "any",
		                "any IP" );
		
		        addIntNode( NETMASK,
		                ICMP_TYPE_GROUP,
		                ICMP_TYPE_GROUP,
		                3,
		                "network mask" );
		
		        // . . . . . . ip address of a host which can access the PIX via icmp.
		        addLongNode( HOST_ADDRESS,
		                NETMASK,
		                ANY,
		                4,
		                "ip address of the host which can access the PIX via icmp." );
		
		
		        // . . . . . . . . . host
		        addRangeHelpNode( HOST,
		                HOST_ADDRESS,
		                HOST_ADDRESS,
		                6,
		                HOST_MODE,
		                "host",
		                "host" );
		
		
		        addRangeHelpNode( DENY,
		                HOST,
		                -1,
		                7,
		                1,
		                "deny",
		                "deny" );
		
		        addRangeHelpNode(PERMIT,
		                HOST,
		                DENY,
		                7,
		                PERMIT_MODE,
		                "permit",
		                "permit");
		
		        // . . icmp
		        addHelpNode(
		                ICMP,
		                PERMIT,
		                -1,
		                "icmp",
		                "icmp" );
		    }

			{
		        defineTokens();
		        registerCommand();
			}
		};
	}
}
