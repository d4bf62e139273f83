/*
 * Handles two kinds of address lines. One is a 'network-object' member of a network object group;
 * the other is a host, range, subnet or fqdn line that defines a network object. The constructor
 * decides which grammar is built and which path execute takes. When the networkCommand field is
 * set, execute hands off to executeObjectForm. Otherwise it adds a member to a group instance made
 * from the grammar's root. In both paths, a session that is present sends the result to the
 * secondary blocks under the session name instead of the primary blocks. The last constructor sets
 * up the network-object form for a NetworkCommand through an anonymous CommandTree.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.NetworkObjectRef;
import com.cisco.pdm.pdmdata.SubnetMask;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;

public final class NetworkObjectCommand extends StateMachine {
  
  private Grammar grammar;
  /**
   * This field is set only by the NetworkCommand2 constructors, and when it is set execute takes
   * the object-definition path.
   */
  private NetworkCommand2 networkCommand;
  /**
   * This is the session source for the group path. When it is null, the group path stays on the
   * primary blocks.
   */
  private ConfigSessionCommand groupContext;
  
  /**
   * Node ids for the network-object grammar; rootNetworkObjectToken closes the tree.
   */
  public static final int networkObjectKeyword = 0;
  public static final int ipAddressKeyword = 1;
  public static final int netmaskKeyword = 2;
  public static final int networkObjectHostToken = 3;
  public static final int ipAddressHostKeyword = 4;
  public static final int networkObjectSpareToken = 5;
  public static final int networkObjectPrefixToken = 6;
  public static final int networkObjectHostIpv6Token = 7;
  public static final int objectKeyword = 8;
  public static final int objectNameToken = 9;
  public static final int rootNetworkObjectToken = 10;

  /**
   * Constructor.
   */
  public NetworkObjectCommand(Grammar grammar) {
    super();
    this.grammar = grammar;
    this.defineCommandTree();
    this.registerKeyword();
  }
  
  /**
   * Constructor.
   */
  public NetworkObjectCommand(ObjectGroupCommand objectGroup,
    NetworkGroupCommand networkCommand, ConfigSessionCommand groupContext) {
    // The NetworkGroupCommand goes into the grammar field, not into networkCommand. execute
    // therefore takes the group path and gets the group from its getRoot.
    this.grammar = networkCommand;
    this.groupContext = groupContext;
    defineCommandTree();
    objectGroup.addNegatableCommand(
      "network-object", this, true);
  }

  private void registerKeyword() {
    this.grammar.addRule("network-object", this);
  }

  /**
   * Applies the parsed command.
   */
  @Override
  public Object execute(CommandArgs args) {
    
    if (networkCommand != null) {
      return executeObjectForm(args);
    }
    String groupName = null;
    
    if (groupContext != null) {
      groupName = groupContext.currentSession().getName();
    }
    
    // The root group is labelled with the session name (null outside a session) before
    // addNetworkGroupInstance returns the instance that receives the member.
    NetworkObjectGroup2 groupMaster = (NetworkObjectGroup2)this.grammar.getRoot();
    
    Firewall config = args.getConfig();
    // Outside a session everything goes to the primary blocks; inside one it goes to the secondary
    // blocks.
    NatPolicy policy = (groupName == null) ? config.getPrimaryBlocks() : config.getSecondaryBlocks();
    
    // Object slot 0 holds the address and slot 1 the optional mask, while string slot 1 holds a
    // name given after 'object'. The grammar lets a line carry an address or a name, never both.
    IpAddress ipAddress = args.getObject(0);
    NetworkMask networkMask = (NetworkMask)args.getObject(1);
    
    String objectName = args.getString(1);
    NetworkObject object = null;
    
    groupMaster.setObjectName(groupName);
    NetworkObjectGroup2 localGroup = policy.addNetworkGroupInstance(groupMaster);
    
    NetworkObject2 o = null;
    
    if (objectName != null && objectName.length() > 0) {
      // inside a group the object is looked up under its group-prefixed name
      String actualName = (groupName == null) ? objectName : groupName + "-" + objectName;
      // For example, in session s1, 'network-object object web' first looks for s1-web in the
      // secondary blocks and then for web in the primary blocks.
      o = policy.getNatRuleByName(actualName);
      
      if (o == null && groupName != null) {
        o = config.getPrimaryBlocks().getNatRuleByName(objectName);
      }
      
      // When no rule is found, one named objectName is added with an address object made from
      // acl.IpAddress.EMPTY. The forward-reference setting and the session name are passed along,
      // and the new rule is read back by objectName. If that lookup fails, the message is returned
      // and no member is added.
      if (o == null) {
        policy.addNatRuleFlagged(objectName, policy
            .addAddressObject(new com.cisco.pdm.pdmdata.acl.IpAddress(com.cisco.pdm.pdmdata.acl.IpAddress.EMPTY)), config
            .isForwardReferenceEnabled(), groupName);

        o = policy.getNatRuleByName(objectName);

        if (o == null) {
          return "Unable to find the network object " + objectName 
                    + " in group " + localGroup.getName2();
        }
      }
    }
    else {
      // Without a mask the entry is a single host: the IPv6 host mask for an IPv6 address, the
      // full mask otherwise.
      if (networkMask == null) {
        networkMask = (ipAddress.isIpv6()) 
                        ? NetworkMask.IPV6_HOST_MASK : NetworkMask.FULL_MASK;
      }
      
      object =  policy.addNetworkObjectWithMask(
                  policy.addAddressObject(new com.cisco.pdm.pdmdata.acl.IpAddress(ipAddress)), 
                  new Netmask(networkMask));
    }
    
    // o is set on the name path and object on the address path, and whichever was set becomes the
    // member.
    localGroup.addMember((o == null) ? object : o);
    
    return null;
  }

  /**
   * The "object network" mode lines (host, range, subnet, fqdn: int slot 1 holds 1 to 4), as the
   * 002 copy of this command (cli/NetworkObjectCommand2) applies them. In a config session the
   * object goes to the session's secondary blocks under the session name.
   */
  private Object executeObjectForm(CommandArgs args) {
    // The object's own name comes from the NetworkCommand2 context, not from the parsed line.
    String keyword = networkCommand.getNetworkName();
    String context = (configSession != null) ? configSession.currentSession().getName() : null;
    NatPolicy config = (context == null) ? args.getConfig().getPrimaryBlocks()
                                         : args.getConfig().getSecondaryBlocks();
    // Int slot 1 holds the mode value written by the matched keyword node: host 1, range 2, subnet
    // 3, fqdn 4. Any other value does nothing.
    switch (args.getInt(ARG_ONE)) {
      case ONE_VALUE: // host ip address
        config.addNatRule(keyword, config.addAddressObject(
            new com.cisco.pdm.pdmdata.acl.IpAddress(args.getObject(0))), context);
        break;
      case TWO_VALUE: // range ip address1 ip address2
        // The range's end address comes from object slot 2, which the second address node fills.
        config.addNatRuleWithAddresses(keyword,
            config.addAddressObject(new com.cisco.pdm.pdmdata.acl.IpAddress(args.getObject(0))),
            new com.cisco.pdm.pdmdata.acl.IpAddress(args.getObject(2)), context);
        break;
      case THREE_VALUE: // subnet ip address mask
        com.cisco.pdm.pdmdata.acl.IpAddress address = config.addAddressObject(
            new com.cisco.pdm.pdmdata.acl.IpAddress(args.getObject(0)));
        NetworkMask mask = (NetworkMask) args.getObject(1);
        if (mask == null) {
          mask = address.isIpv6() ? NetworkMask.IPV6_HOST_MASK : NetworkMask.FULL_MASK;
        }
        config.addNatRuleWithMask(keyword, address, new Netmask(mask), context);
        break;
      case FOUR_VALUE: // fqdn [v4|v6] fqdn-name
        // v4 stores 512 and v6 stores 1024 in int slot 2. A 0 is treated as v4, so 'fqdn <name>'
        // with neither keyword is stored with type 512.
        int type = args.getInt(2);
        if (type == 0) {
          type = 512;
        }
        config.addNatRuleWithInterface(keyword, args.getString(0), type, context);
        break;
      default:
        break;
    }
    return null;
  }

  /**
   * The network-object keyword leads to one of four forms, tried in order through the nodes'
   * alternatives. These are an address with an optional netmask, an IPv6 address/prefix, 'host'
   * with an address, and 'object' with a name.
   */
  public void defineCommandTree() {
    resetToEmpty(rootNetworkObjectToken);
    // The object name goes to string slot 1 and the mask to object slot 1; execute reads them back
    // with getString and getObject.
    addNot(objectNameToken, rootNetworkObjectToken, -1, 1, "object name");
    addLiteral(objectKeyword, objectNameToken, -1, "object", "object keyword");
    addSpace(networkObjectHostIpv6Token, rootNetworkObjectToken, -1, 0, "network-object host ipv6-address");
    addChar(ipAddressHostKeyword, rootNetworkObjectToken,
        networkObjectHostIpv6Token, 0, "ip address");
    addLiteral(networkObjectHostToken, ipAddressHostKeyword,
        objectKeyword, "host", "host keyword");
    
    addOptionalSpace(networkObjectPrefixToken, rootNetworkObjectToken, 
        networkObjectHostToken, 0, 1, "network-object <ipv6 address/prefix>");
    
    addLetter(netmaskKeyword, rootNetworkObjectToken, -1, 1, "netmask");
    addChar(ipAddressKeyword, netmaskKeyword, networkObjectPrefixToken, 0, "ip address");
    addLiteral(networkObjectKeyword, ipAddressKeyword, 
        -1, "network-object", "network-object keyword");
  }

  /**
   * This is the session for the object-definition path, set only by the constructor that takes an
   * ObjectCommand.
   */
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

  /**
   * ROOT takes 17, after the seventeen ids declared above it.
   */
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

  /**
   * One handler serves all four keywords. The matched keyword node records the mode in int slot 1,
   * so execute does not need the keyword name a line arrived under.
   */
  public NetworkObjectCommand(NetworkCommand2 networkCommand) {
    this.networkCommand = networkCommand;
    defineGrammar();

    String[] names = {"host", "subnet", "range", "fqdn"};
    for (String name : names) {
    networkCommand.addChildCommand(name, this);
    }
  }

  /**
   * Builds the same grammar but registers through registerInSession, and keeps the session command
   * for executeObjectForm.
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

  public void defineGrammar()
  {
    // The four keywords are chained host, range, subnet, fqdn through their alternatives. Each
    // writes its mode value, 1 to 4, into int slot 1 (ARG_ONE).
    resetToEmpty(ROOT);
    addNot(FQDN, ROOT, -1, (0), "Fully Qualified Domain Name");
    // After fqdn the v4 node is tried, then v6, then the name itself, so both type keywords are
    // optional; the name goes to string slot 0.
    addLiteralRange(FQDN_V6, FQDN, FQDN, (2), 1024, "v6", "IPv6 FQDN object");
    addLiteralRange(FQDN_V4, FQDN, FQDN_V6, (2), 512, "v4", "IPv4 FQDN object");
    addLiteralRange(FQDN_KEYWORD, FQDN_V4, -1, (ARG_ONE), 4, "fqdn", " Enter this keyword to specify a FQDN");

    addOptionalSpace(IPV6_SUBNET,ROOT,-1,DEFAULT_ARG, ARG_ONE, "subnet <ipv6 address/prefix>");
    addLetter(NETMASK, ROOT, -1, (1), "netmask");
    addChar(IP_ADDRESS, NETMASK, IPV6_SUBNET, DEFAULT_ARG, "ip address");
    addLiteralRange(
        SUBNET_KEYWORD, IP_ADDRESS, FQDN_KEYWORD,
        ARG_ONE, THREE_VALUE, "subnet", "subnet keyword");

    // In a range, the first address goes to object slot 0 and the second to slot 2, for IPv4 and
    // IPv6 alike.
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

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public NetworkObjectCommand(final NetworkCommand o) {
		// This constructor does not store the anonymous CommandTree. Its initializer sets owner,
		// builds the tokens and registers with o.
		new CommandTree() {
		
		    private NetworkCommand owner;
		    
		    /** 
		     * Register the command with the config statement's command list.
		     */ 
		    private void registerCommand()
		    {
		        owner.addDescriptionHandler("network-object",this);
		    }
		
		    public Object execute(TokenReader reader) {
		        FirewallConfig config = reader.getConfig();
		
		        // Slot 0 holds the address. When no netmask was parsed, as on the host form, the
		        // mask is SubnetMask.BROADCAST.
		        IpAddress addr = reader.getValue(0);
		        SubnetMask snm;
		        if (reader.getValue(1) == null)
		            snm = SubnetMask.BROADCAST;
		        else
		            snm = new SubnetMask(reader.getValue(1));
		        
		        owner.getNetworkGroup().addMember(new NetworkObjectRef(addr, snm));
		        return null;
		    }
		
		    /**
		     * Token definitions.
		     */
		    public static final int NETWORK_OBJECT = 0;
		    public static final int IP_ADDRESS = 1;
		    public static final int NETMASK = 2;
		    public static final int HOST = 3;
		    public static final int HOST_IP_ADDRESS = 4;
		    public static final int ADDRESS_ARG  = 5;
		    public static final int ROOT = 6;
		    
		    // Has the same shape as defineCommandTree without the IPv6 and object forms. The line
		    // is either an address followed by a netmask in slot 1, or 'host' followed by an
		    // address; both forms put the address in slot 0.
		    public void defineTokens() {
		        initRootNode(ROOT);
		        addLongNode(HOST_IP_ADDRESS, ROOT, -1, 0, "ip address");
		        addHelpNode(HOST, HOST_IP_ADDRESS, -1, "host", "host keyword");
		        addIntNode(NETMASK, ROOT, -1, 1, "netmask");
		        addLongNode(IP_ADDRESS, NETMASK, HOST, 0, "ip address");
		        addHelpNode(NETWORK_OBJECT, IP_ADDRESS, -1, "network-object", "network-object keyword");
		    }

			{
		        // owner is assigned first because registerCommand calls it.
		        owner = o;
		        defineTokens();
		        registerCommand();
			}
		};
	}
}
