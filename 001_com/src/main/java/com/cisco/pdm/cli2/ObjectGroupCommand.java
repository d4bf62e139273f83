/*
 * Registers "object-group" either on a CommandStack or, with a session, through
 * ConfigSessionCommand.registerSession. Subcommands go through addCommand, which registers them on
 * this group, or addNegatableCommand, which registers them with the session. The nested
 * TreeHandler is a CommandTree for the older parser. Its buildObjectTree assembles a node graph
 * covering network, host, port, service, ICMP-type, protocol and url forms, while its execute does
 * nothing.
 */
package com.cisco.pdm.cli2;

/**
  subclass of the generic Grouping command to hold bits
  unique to ObjectGroup command
*/
public class ObjectGroupCommand extends CommandGroup
{
  private CommandStack stack;
	private ConfigSessionCommand group;

  /**
   * Without a session, group stays null, so addNegatableCommand must not be called on such an
   * instance.
   */
  public ObjectGroupCommand( CommandStack stack)
  {
    this.stack = stack;
    registerSelf();
  }
  public ObjectGroupCommand( CommandStack stack, ConfigSessionCommand group)
{
    this.group = group;
    this.stack = stack;
    // The session constructor registers only with the session, not with the stack it stores.
    group.registerSession("object-group", this);
  }
  private void registerSelf()
  {
    stack.register("object-group", this);
  }
  public void addCommand( String stateName, StateMachine generator)
  {
    // Subcommands added here register on this group itself through the inherited register.
    register( stateName, generator);
  }
	public void addNegatableCommand( String stateName, StateMachine generator, boolean negated)
	{
		group.registerSession( stateName, generator);
	}

  public CommandStack getStack()
  {
    return stack;
  }
  public void clearGroup()
  {
    children.clear();
  }

	/*
	 * The older generation's parser: its access-list grammar takes the object-group tree below as a
	 * sub-tree (CommandFactory builds it through buildObjectTree once every handler is registered);
	 * the tree is that generation's copy of this class, kept whole in TreeHandler.
	 */
	public static final TreeHandler INSTANCE = new TreeHandler();

	/**
	 * Carries only the node graph: execute and getDescription both return null.
	 */
	static class TreeHandler extends CommandTree {
	
	  /**
	   * Kind codes are plain ints and some share a value. kindPort is defined as kindUdp and
	   * kindObject is also 1, so all three compare equal. kindHost is 2 though it is declared
	   * after kindAny.
	   */
	  static final int kindIcmp = 0;
	  static final int kindUdp = 1;
	  static final int kindTcp = 3;
	  static final int kindAny = 4;
	  static final int kindHost = 2;
	  static final int kindRange = 5;
	  static final int kindPort = kindUdp;
	  static final int kindObject = 1;
	  static final int kindProtocol = 17;
	  static final int kindService = 6;
	
	
	  // ----------------------------------------------------------
	  static int counter = 0;
	
	  /**
	   * Ids are handed out in declaration order as the static initializers run.
	   * protocolObjectGroupKeywordNode gets 0 and urlKeywordNode 63, and rootNode takes the
	   * counter without incrementing it, so it is 64. Inserting or moving a declaration shifts
	   * every later id.
	   */
	  static final int protocolObjectGroupKeywordNode = counter++;
	  static final int srcIpAddressNode = counter++;
	  static final int srcNetmaskNode = counter++;
	  static final int srcSingleHostNode = counter++;
	  static final int srcIpRootNode = counter++;
	  static final int srcInterfaceIpNode = counter++;
	  static final int srcInterfaceNameNode = counter++;
	  static final int srcAnyHostNode = counter++;
	  static final int srcProtocolRootNode = counter++;
	  static final int protocolNode = counter++;
	  static final int eqNode = counter++;
	  static final int gtNode = counter++;
	  static final int ltNode = counter++;
	  static final int neqNode = counter++;
	  static final int rangeNode = counter++;
	  static final int portSelectNode = counter++;
	  static final int tcpPortOrAppNode = counter++;
	  static final int udpPortOrAppNode = counter++;
	  static final int portChoiceNode = counter++;
	  static final int portRootNode = counter++;
	  static final int tcpPortNode =  counter++;
	  static final int udpPortNode =  counter++;
	  static final int ipAddressNode = counter++;
	  static final int netmaskNode = counter++;
	  static final int singleHostNode = counter++;
	  static final int ipAddressRootNode = counter++;
	  static final int interfaceIpNode = counter++;
	  static final int interfaceNameNode = counter++;
	  static final int anyHostNode = counter++;
	  static final int dstHostRootNode = counter++;
	  static final int portRangeChoiceNode = counter++;
	  static final int portEqNode = counter++;
	  static final int portGtNode = counter++;
	  static final int portLtNode = counter++;
	  static final int portNeqNode = counter++;
	  static final int portRangeNode = counter++;
	  static final int portSelectRootNode = counter++;
	  static final int tcpPortOrAppSrcNode = counter++;
	  static final int udpPortOrAppSrcNode = counter++;
	  static final int srcPortRootNode = counter++;
	  static final int srcPortChoiceNode = counter++;
	  static final int tcpPortSrcNode = counter++;
	  static final int udpPortSrcNode = counter++;
	  static final int icmpTypeChoiceNode = counter++;
	  static final int icmpTypeNode = counter++;
	  static final int icmpTypeNumberNode = counter++;
	  static final int srcObjectGroupNode = counter++;
	  static final int srcNetworkGroupNode = counter++;
	  static final int dstNetworkNode = counter++;
	  static final int networkObjectGroupNode = counter++;
	  static final int srcServiceObjectGroupNode = counter++;
	  static final int srcServiceGroupNode = counter++;
	  static final int serviceObjectGroupNode = counter++;
	  static final int dstServiceGroupNode = counter++;
	  static final int dstServiceNode = counter++;
	  static final int serviceGroupNameNode = counter++;
	  static final int objectGroupKeywordNode = counter++;
	  static final int icmpTypeObjectGroupNode = counter++;
	  static final int dstIcmpTypeGroupNode = counter++;
	  static final int ipProtocolNode = counter++;
	  static final int protocolObjectGroupNode = counter++;
	  static final int protocolSelectNode = counter++;
	  static final int urlNameNode = counter++;
	  static final int urlKeywordNode = counter++;
	  static final int rootNode = counter;
	
	
	  public String getDescription() {
	    return null;
	  }
	
	  // ----------------------------------------------------------
	  public Object execute(TokenReader reader) {
	    return null;
	  }
	
	  public static void placeholder() {
	  }
	
	  // ----------------------------------------------------------
	  public void buildObjectTree() {
	    // In most calls the first argument is the new node's id, and the second and third name
	    // nodes already added, rootNode, or -1. The graph is therefore assembled from the end of
	    // each form back toward its start, and the call order must keep each referenced id added
	    // first.
	    initAnyNode(rootNode);
	    addIntValueNode(icmpTypeNode, rootNode, rootNode, 3, 3, "ICMP type");
	    addSkipNode(icmpTypeNumberNode, icmpTypeNode, 3, -1);
	    addElseNode(dstIcmpTypeGroupNode, rootNode, -1, 11, "dst icmp-type object group name");
	    addRangeHelpNode(icmpTypeObjectGroupNode, dstIcmpTypeGroupNode, icmpTypeNumberNode, 12, 1, "object-group", "icmp-type");
	    // The ICMP part ends in icmpTypeChoiceNode, which links the icmp-type object-group node
	    // and rootNode. It is named later as the third argument of portRangeChoiceNode.
	    addIfRangeNode(icmpTypeChoiceNode, icmpTypeObjectGroupNode, rootNode, 1, 1);
	
	    addValueNode(udpPortSrcNode, rootNode, -1, 4, 7, "udp port or application");
	    addIfValueNode(tcpPortSrcNode, rootNode, -1, 4, 7, "tcp port or application");
	    addIfRangeNode(srcPortChoiceNode, tcpPortSrcNode, udpPortSrcNode, 1, 6);
	    addIfRangeNode(srcPortRootNode, srcPortChoiceNode, rootNode, 5, 5);
	    addValueNode(udpPortOrAppSrcNode, srcPortRootNode, -1, 3, 6, "udp port or application");
	    addIfValueNode(tcpPortOrAppSrcNode, srcPortRootNode, -1, 3, 6, "tcp port or application");
	    addIfRangeNode(portSelectRootNode, tcpPortOrAppSrcNode, udpPortOrAppSrcNode, 1, 6);
	
	    addElseNode(dstServiceGroupNode, rootNode, -1, 9, "dst service object group name");
	    addRangeHelpNode(serviceObjectGroupNode, dstServiceGroupNode, rootNode, 11, 1, "object-group", "service group to");
	    addRangeHelpNode(portRangeNode,    portSelectRootNode,  serviceObjectGroupNode,  5,  5, "range", "range from");
	    addRangeHelpNode(portNeqNode,      portSelectRootNode,  portRangeNode,           5,  2, "neq",   "not equal to");
	    addRangeHelpNode(portLtNode,       portSelectRootNode,  portNeqNode,             5,  4, "lt",    "less than");
	    addRangeHelpNode(portGtNode,       portSelectRootNode,  portLtNode,              5,  3, "gt",    "greater than");
	    // The destination port operators chain through their third arguments: eq, gt, lt, neq,
	    // range, then serviceObjectGroupNode and finally rootNode. Each one names
	    // portSelectRootNode as its second argument.
	    addRangeHelpNode(portEqNode,       portSelectRootNode,  portGtNode,              5,  1, "eq",    "equal to");
	
	    addIfRangeNode(portRangeChoiceNode,
	           portEqNode,
	           icmpTypeChoiceNode,
	           1,
	           kindProtocol);
	
	    // portEqNode is the second argument of both portRangeChoiceNode and dstHostRootNode. The
	    // two differ in their third argument and in the last argument, kindProtocol versus
	    // kindService.
	    addIfRangeNode(dstHostRootNode,
	           portEqNode,
	           portRangeChoiceNode,
	           1,
	           kindService);
	
	    addHelpNode(anyHostNode, dstHostRootNode, rootNode, "any", "any hosts");
	    addGotoNode(interfaceNameNode, dstHostRootNode, -1, 3, "interface name");
	    // The destination host nodes chain through third arguments: interfaceIpNode names
	    // anyHostNode, which names rootNode.
	    addHelpNode(interfaceIpNode, interfaceNameNode, anyHostNode, "interface", "use interface name as IP");
	    addIntNode(netmaskNode, dstHostRootNode, -1, 4, "address mask");
	    addLongNode(ipAddressNode,
	           netmaskNode,
	           interfaceIpNode,
	           3,
	           "ip address");
	
	    addLongNode(ipAddressRootNode, dstHostRootNode, -1, 3, "ip address");
	    // The chain continues from singleHostNode to ipAddressNode, then interfaceIpNode,
	    // anyHostNode and rootNode, linking host, address, interface and any in that order.
	    addHelpNode(singleHostNode, ipAddressRootNode, ipAddressNode, "host", "single host");
	    addElseNode(networkObjectGroupNode, dstHostRootNode, -1, 7, "network object group name");
	    // dstNetworkNode starts from the host chain through singleHostNode. The port,
	    // service-group and protocol nodes added after it name it as their second or third
	    // argument.
	    addRangeHelpNode(dstNetworkNode, networkObjectGroupNode, singleHostNode, 9, 1, "object-group", "object-group keyword");
	    addDoRangeNode(dstServiceNode, dstHostRootNode, -1, 7, 9, 1, "dst network group name");
	    addValueNode(udpPortNode, dstNetworkNode, -1, 2, 4, "udp port or application name");
	    addIfValueNode(tcpPortNode, dstNetworkNode, -1, 2, 4, "tcp port or application name");
	    addIfRangeNode(portRootNode,
	           tcpPortNode,
	           udpPortNode,
	           1,
	           kindService);
	
	    addIfRangeNode(portChoiceNode, portRootNode, dstNetworkNode, 2, 5);
	    addValueNode(udpPortOrAppNode, portChoiceNode, -1, 1, 3, "udp port or application name");
	    addIfValueNode(tcpPortOrAppNode, portChoiceNode, -1, 1, 3, "tcp port or application name");
	    addIfRangeNode(portSelectNode, tcpPortOrAppNode, udpPortOrAppNode, 1, kindService);
	    addRangeHelpNode(rangeNode, portSelectNode, dstNetworkNode,  2,  5, "range", "range from");
	    addRangeHelpNode(neqNode, portSelectNode, rangeNode,  2,  2, "neq",   "not equal to");
	    addRangeHelpNode(ltNode, portSelectNode, neqNode,  2,  4, "lt",    "less than");
	    addRangeHelpNode(gtNode,  portSelectNode, ltNode,  2,  3, "gt",    "greater than");
	    // A second operator chain, every node leading to portSelectNode: eq, gt, lt, neq, range,
	    // then dstNetworkNode. eqNode is also the third argument of both srcServiceObjectGroupNode
	    // and objectGroupKeywordNode.
	    addRangeHelpNode(eqNode,  portSelectNode, gtNode,  2,  1, "eq",    "equal to");
	
	    addElseNode(srcServiceGroupNode, dstNetworkNode, -1, 8, "src service object group name");
	    addRangeHelpNode(srcServiceObjectGroupNode, srcServiceGroupNode, eqNode, 10, 1, "object-group", "service group from");
	
	    addIfRangeValueNode(serviceGroupNameNode, dstNetworkNode, dstServiceNode, 8, 10, 1, "service group name");
	    addHelpNode(objectGroupKeywordNode, serviceGroupNameNode, eqNode, "object-group", "keyword object-group");
	
	    addIfRangeNode(protocolNode,
	           objectGroupKeywordNode,
	           dstNetworkNode,
	           1,
	           kindProtocol);
	
	    // srcProtocolRootNode and protocolNode both name objectGroupKeywordNode as their second
	    // argument. srcProtocolRootNode reaches protocolNode through its third, and protocolNode
	    // in turn reaches dstNetworkNode.
	    addIfRangeNode(srcProtocolRootNode,
	           objectGroupKeywordNode,
	           protocolNode,
	           1,
	           kindService);
	
	    addHelpNode(srcAnyHostNode, srcProtocolRootNode, -1, "any", "any hosts");
	    addGotoNode(srcInterfaceNameNode, srcProtocolRootNode, -1, 1, "interface name");
	    addHelpNode(srcInterfaceIpNode, srcInterfaceNameNode, srcAnyHostNode, "interface", "use interface name as IP");
	    addIntNode(srcNetmaskNode, srcProtocolRootNode, -1, 2, "address mask");
	    addLongNode(srcIpAddressNode,
	           srcNetmaskNode,
	           srcInterfaceIpNode,
	           1,
	           "ip address");
	
	    addLongNode(srcIpRootNode, srcProtocolRootNode, -1, 1, "ip address");
	    // Source host chain, mirroring the destination one: srcSingleHostNode names
	    // srcIpAddressNode, which names srcInterfaceIpNode, then srcAnyHostNode, then -1.
	    addHelpNode(srcSingleHostNode, srcIpRootNode, srcIpAddressNode, "host", "single host");
	
	    addElseNode(srcNetworkGroupNode, srcProtocolRootNode, -1, 6, "network object group name");
	    addRangeHelpNode(srcObjectGroupNode, srcNetworkGroupNode, srcSingleHostNode, 8, 1, "object-group", "object-group keyword");
	    // srcSingleHostNode is the third argument of both srcObjectGroupNode and ipProtocolNode.
	    addDoValueNode(ipProtocolNode, srcObjectGroupNode, srcSingleHostNode, 5, 1, "ip protocol, e.g. tcp, udp, etc");
	    addElseNode(urlNameNode, rootNode, -1, 15, "url name");
	    addRangeHelpNode(urlKeywordNode, urlNameNode, ipProtocolNode, 14, 1, "url", "url keyword");
	    addSkipNode(protocolSelectNode, srcObjectGroupNode, 1, kindService);
	    addElseNode(protocolObjectGroupNode, protocolSelectNode, -1, 12, "protocol object group name");
	    // Following third arguments from this last node gives protocolObjectGroupKeywordNode,
	    // urlKeywordNode, ipProtocolNode, srcSingleHostNode, srcIpAddressNode, srcInterfaceIpNode,
	    // srcAnyHostNode, then -1.
	    addRangeHelpNode(protocolObjectGroupKeywordNode, protocolObjectGroupNode, urlKeywordNode, 13, 1, "object-group", "object-group keyword");
	  }
	}
}
