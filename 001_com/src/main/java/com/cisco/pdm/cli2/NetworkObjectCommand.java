package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AddressEntry;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;

/**
 * Handles network-object at top level or inside an object group. Inside a group, entries go to the
 * secondary blocks and referenced object names are group-prefixed.
 */
public final class NetworkObjectCommand extends StateMachine {
  
  private Grammar grammar;
  private NetworkCommand networkCommand;
  private ConfigSessionCommand groupContext;
  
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
    NetworkCommand networkCommand, ConfigSessionCommand groupContext) {
    // Group form: the network command serves as grammar, and the keyword is registered as
    // negatable on the object-group command.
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
    
    // execute returns null on success, or a message when a referenced object cannot be found or
    // created.
    String groupName = null;
    
    // Only the group constructor sets groupContext; the standalone form leaves groupName null.
    if (groupContext != null) {
      groupName = groupContext.currentSession().getName();
    }
    
    NetworkObjectGroup2 groupMaster = (NetworkObjectGroup2)this.grammar.getRoot();
    
    FirewallConfig config = args.getConfig();
    NatPolicy policy = (groupName == null) ? config.getPrimaryBlocks() : config.getSecondaryBlocks();
    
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
      o = policy.getNatRuleByName(actualName);
      
      // Inside a group, an object not found under its prefixed name falls back to the primary
      // blocks under its plain name.
      if (o == null && groupName != null) {
        o = config.getPrimaryBlocks().getNatRuleByName(objectName);
      }
      
      if (o == null) {
        // If it is still missing, a flagged placeholder with an empty address is created under the
        // plain name and looked up again. Failing that, the line is rejected with a message.
        policy.addNatRuleFlagged(objectName, policy
            .addAddressObject(new AddressEntry(AddressEntry.EMPTY)), config
            .getDebugMode(), groupName);

        o = policy.getNatRuleByName(objectName);

        if (o == null) {
          return "Unable to find the network object " + objectName 
                    + " in group " + localGroup.getGroupName();
        }
      }
    }
    else {
      // A missing mask means a single host. The host form never stores a mask, so it gets the IPv6
      // host mask or the full mask.
      if (networkMask == null) {
        networkMask = (ipAddress.isIpv6()) 
                        ? NetworkMask.IPV6_HOST_MASK : NetworkMask.FULL_MASK;
      }
      
      object =  policy.addNetworkObjectWithMask(
                  policy.addAddressObject(new AddressEntry(ipAddress)), 
                  new Netmask(networkMask));
    }
    
    // The member is the referenced object when a name was given, otherwise the new address object.
    localGroup.addMember((o == null) ? object : o);
    
    return null;
  }

  public void defineCommandTree() {
    // Built leaves first. The forms are: address then netmask (slots 0 and 1), address/prefix,
    // host with an IPv4 or IPv6 address (slot 0 only), and object with a name in string slot 1.
    resetToEmpty(rootNetworkObjectToken);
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
}
