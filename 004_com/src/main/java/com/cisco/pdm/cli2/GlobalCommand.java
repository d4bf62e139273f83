/*
 * Handles "global" lines that add a NAT address pool to a named interface. execute reads the
 * interface name from string slot 0, the NAT id from int slot 1 and a single-IP flag from int slot
 * 2. It reads the start address, end address and mask from value slots 0 to 2, looks the interface
 * up, and hands everything to addGlobalPool. addGlobalPool is static, so it can be called without
 * a parse, and it fills in missing addresses before adding the pool entry.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.GlobalPoolEntry;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

public class GlobalCommand extends CommandTree {
  private HandlerChain registry;

  public GlobalCommand(HandlerChain registry) {

    this.registry = registry;
    buildTree();
    registerGlobal();
  }

  // ----------------------------------------------------------
  private void registerGlobal() {
    registry.addHandler("global", this);
  }

  // ----------------------------------------------------------
  public String getDescription()
  {
    return null;
  }

  // ----------------------------------------------------------
  public Object execute(TokenReader reader) {

    FirewallConfig fwc = reader.getConfig();
    int natId = reader.getInt(1);
    int singleIpFlag = reader.getInt(2);
    String interfaceName = reader.getString(0);
    IpAddress startIp = reader.getValue(0);
    IpAddress endIp = reader.getValue(1);
    SubnetMask netmask = (SubnetMask) reader.getValue(2);

    Interface iface = fwc.findInterfaceByNameliteral(interfaceName);
    // An unknown interface ends the command with an error string instead of null, and no pool is
    // added.
    if (iface == null) return "Cannot find interface: " + interfaceName;
    // Only an int slot 2 value of exactly 1 selects the interface-address form; any other value
    // takes the address-pool path.
    addGlobalPool(iface, natId, singleIpFlag == 1, startIp, endIp, netmask);
    return null;
  }

  // ----------------------------------------------------------
  public static void addGlobalPool(Interface iface, int natId,
       boolean singleIpFlag, IpAddress startIp, IpAddress endIp, SubnetMask netmask) {
    if (singleIpFlag) {
      startIp = iface.ipAddress;
      endIp = startIp;
    } else {
      if (endIp == null) endIp = startIp;
    }
    // The entry goes under the interface's NAT rule for natId. It also carries singleIpFlag, so
    // the interface form stays distinct from a pool that happens to span one address.
    iface.getNatConfig().getOrCreateRule(natId)
         .findOrAdd(new GlobalPoolEntry(natId,
                                     startIp,
                                     endIp,
                                     netmask,
                                     singleIpFlag));
  }

  // ----------------------------------------------------------
  public static final int globalNode = 0;
  public static final int openParenNode = globalNode + 1;
  public static final int interfaceNameNode = openParenNode + 1;
  public static final int closeParenNode = interfaceNameNode + 1;
  public static final int natIdNode = closeParenNode + 1;
  public static final int interfaceNode = natIdNode + 1;
  public static final int ipPoolNode = interfaceNode + 1;
  public static final int netmaskNode = ipPoolNode + 1;
  public static final int netmaskKeywordNode = netmaskNode + 1;
  public static final int rootNode = netmaskKeywordNode + 1;

  // ----------------------------------------------------------
  public void buildTree() {

    // Built from the tail backward: the netmask, pool and interface nodes come before the nat id,
    // the parentheses and the keyword. Each call names only ids already added, and globalNode, id
    // 0, comes last.
    initRootNode(rootNode);

    addIntNode(netmaskKeywordNode, rootNode, -1, 2, "netmask");
    addHelpNode(netmaskNode, netmaskKeywordNode, rootNode, "netmask", "network mask");
    addNewNode(ipPoolNode, netmaskNode, -1, 0, "ip address pool");
    addRangeHelpNode(interfaceNode, rootNode, ipPoolNode, 2, 1, "interface", "specify PAT using interface IP address");
    // This node passes slot 1 and the range 0 to Integer.MAX_VALUE. Int slot 1 is what execute
    // reads as natId.
    addRangeNode(natIdNode,
      interfaceNode,
      -1,
      1,
      0,
      Integer.MAX_VALUE,
      "nat id");

    addHelpNode(closeParenNode, natIdNode, -1, ")", "");
    addElseNode(interfaceNameNode, closeParenNode, -1, 0, "the name of the interface");
    addHelpNode(openParenNode, interfaceNameNode, -1, "(", "specify internal network interface name");
    addHelpNode(globalNode, openParenNode, -1, "global", "configure pool of global addresses");
  }
}
