/*
 * Handles the "address" sub-command, registered with an IpCommand rather than a HandlerChain. It
 * copies an IP address, mask and standby address from value slots 0, 1 and 2 into the firewall
 * config with no checks. Nothing is validated here, so an absent standby clause reaches
 * setStandbyIpAddress with whatever value slot 2 returns.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

public class InterfaceAddressCommand extends CommandTree {
  private IpCommand registry;
  public InterfaceAddressCommand(IpCommand registry) {

    this.registry = registry;
    buildTree();
    registerAddress();
  }

  // ----------------------------------------------------------
  private void registerAddress() {
    registry.addEntry("address", this);
  }

  // ----------------------------------------------------------
  public Object execute(TokenReader reader) {
    
    FirewallConfig fwc = reader.getConfig();
    
    IpAddress addr = reader.getValue(0);
    SubnetMask mask = (SubnetMask) reader.getValue(1);
    IpAddress standby = reader.getValue(2);

    fwc.setCurrentIpAddress(addr);
    fwc.setIpMask(mask);
    fwc.setStandbyIpAddress(standby);
    return null;
  }

  // ----------------------------------------------------------
  static int counter = 0;
  public static final int addressNode = counter++;
  public static final int ipAddressNode = counter++;
  public static final int addressGroupNode = counter++;
  public static final int netmaskNode = counter++;
  public static final int netmaskGroupNode = counter++;
  public static final int standbyNode = counter++;
  public static final int standbyIpAddressNode = counter++;
  public static final int rootNode = counter;

  // ----------------------------------------------------------
  private void buildTree() {
    // The standby clause is built first so that the netmask group can name standbyNode. The two
    // null nodes group the address and netmask steps, and addressNode, id 0, is added last.
    initRootNode(rootNode);

    addLongNode      (standbyIpAddressNode, rootNode, rootNode, 2, "standby ip address");
    addHelpNode      (standbyNode, standbyIpAddressNode, rootNode, "standby", "standby");

    addNullNode      (netmaskGroupNode, rootNode, standbyNode);
    addIntNode       (netmaskNode, netmaskGroupNode, -1, 1, "netmask");

    addLongNode      (ipAddressNode, netmaskNode, -1, 0, "ip address");
    addNullNode      (addressGroupNode, rootNode, ipAddressNode);
    addHelpNode      (addressNode, addressGroupNode, -1, "address", "ip address for an interface");
  }

}
