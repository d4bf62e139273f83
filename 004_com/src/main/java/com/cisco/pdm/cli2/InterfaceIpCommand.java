/*
 * Sets an interface's address for the ip address subcommand registered under the owning
 * InterfaceCommand. execute reads the address, mask and a second address from value slots 0 to 2,
 * the dhcp or pppoe choice from int slot 1 and the setroute flag from int slot 2. It then updates
 * the interface that InterfaceCommand holds. When isFlag() is false the address is cleared
 * instead; after any other change the interfaces are re-sorted.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

/**
 * This implements command
 * <p>
 * <br><b>ip address</b> ip_address netmask [ <b>standby</b> ip_address ]
 * <br><b>ip address dhcp</b> [ <b>setroute</b> ]
 * <br><b>ip address</b> [ ip_address netmask ] <b>pppoe</b> [ <b>setroute</b> ]
 */


public class InterfaceIpCommand extends CommandTree {
  private InterfaceCommand registry;

  public InterfaceIpCommand(InterfaceCommand registry) {
    this.registry = registry;
    defineTokens();
    registerSelf();
  }

  private void registerSelf() {
    registry.addChild("ip", this);
  }

  public Object execute(TokenReader reader) {
    FirewallConfig config = reader.getConfig();

    String kwd = reader.getString(1);
    IpAddress ip = reader.getValue(0);
    // Value slot 2 is written by the address node that follows the standby keyword.
    IpAddress dhcpServer = reader.getValue(2);
    SubnetMask mask = (SubnetMask) reader.getValue(1);

    Interface iface = registry.getInterfaceConfig();
    // 1 is stored by the dhcp node and 2, via PARAM_KIND_TWO, by the pppoe node; any other value
    // takes neither branch.
    int ipAddrKind = reader.getInt(1);

    // Both setroute nodes store 1 into int slot 2.
    boolean f_setRoute = reader.getInt(2) == 1;


    boolean f_dhcp = (ipAddrKind == 1);
    boolean f_pppoe = (ipAddrKind == 2);

    if (!reader.isFlag()) {
      // Clean up the address
      iface.setIpAddress(null, null);
      // Returns before sortInterfaces, so a cleared address leaves the interface order as it is.
      return null;
    } else {
      if (ip != null) {
        iface.setIpAddress(ip, mask);
      }
      if (dhcpServer != null) {
        iface.setDhcpServerAddress(dhcpServer);
      }
      // DHCP enables the client, adds a broadcast route and loads the address through
      // FirewallUtils before applying setroute.
      if (f_dhcp) {
        iface.setDhcpClient(true);
        iface.addBroadcastRoute();
        FirewallUtils.loadIpAddress(iface);
        iface.setSetRoute(f_setRoute);
      } else if (f_pppoe) {
        iface.setSlave(true);
        iface.setSetRoute(f_setRoute);

        // With pppoe, the broadcast route and the address load happen only when no static address
        // came before the keyword.
        if (ip == null) {
          iface.addBroadcastRoute();
          FirewallUtils.loadIpAddress(iface);
        }
      }
    }
    config.sortInterfaces();

    return null;
  }


  /**
   * The constants take their numbers from nextToken in declaration order, 0 to 15 with TOKEN_COUNT
   * 16, so inserting one renumbers all that follow.
   */
  static int nextToken = 0;
  public static final int TOKEN_ROOT = nextToken++;

  public static final int TOKEN_ADDRESS = nextToken++;
  public static final int TOKEN_IP_ADDRESS_ARG = nextToken++;
  public static final int TOKEN_NETMASK_ARG = nextToken++;

  public static final int TOKEN_IP_ADDRESS_PARENT = nextToken++;
  public static final int TOKEN_CLASS = nextToken++;
  public static final int TOKEN_IP_ADDRESS = nextToken++;
  public static final int TOKEN_NETMASK = nextToken++;

  public static final int TOKEN_DHCP = nextToken++;
  public static final int TOKEN_SETROUTE = nextToken++;
  public static final int TOKEN_DEFAULT_IP = nextToken++;
  public static final int TOKEN_DEFAULT_MASK = nextToken++;
  public static final int TOKEN_PPPOE = nextToken++;
  public static final int TOKEN_SETROUTE_STANDBY = nextToken++;

  public static final int TOKEN_STANDBY = nextToken++;
  public static final int TOKEN_STANDBY_IP_ARG = nextToken++;

  public static final int TOKEN_COUNT = nextToken;


  private static final int PARAM_KIND_ONE = 1;
  private static final int PARAM_KIND_TWO = 2;

  private void defineTokens() {
    // Three forms branch after "address": an address and mask with an optional standby address,
    // "dhcp" with optional setroute, and an optional address and mask before "pppoe" with optional
    // setroute.
    initRootNode(TOKEN_COUNT);

    addLongNode(TOKEN_STANDBY_IP_ARG, TOKEN_COUNT, TOKEN_COUNT, PARAM_KIND_TWO, "standby ip address");
    addHelpNode(TOKEN_STANDBY, TOKEN_STANDBY_IP_ARG, TOKEN_COUNT, "standby", "standby");

    addRangeHelpNode(TOKEN_SETROUTE_STANDBY, TOKEN_COUNT, TOKEN_COUNT, PARAM_KIND_TWO, 1, "setroute", "");
    addRangeHelpNode(TOKEN_PPPOE, TOKEN_SETROUTE_STANDBY, TOKEN_STANDBY, PARAM_KIND_ONE, PARAM_KIND_TWO, "pppoe", "");
    addIntNode(TOKEN_NETMASK, TOKEN_PPPOE, -1, 1, "netmask");
    addLongNode(TOKEN_IP_ADDRESS, TOKEN_NETMASK, TOKEN_PPPOE, 0, "ip address");
    addRangeHelpNode(TOKEN_SETROUTE, TOKEN_COUNT, TOKEN_COUNT, PARAM_KIND_TWO, 1, "setroute", "");
    addRangeHelpNode(TOKEN_DHCP, TOKEN_SETROUTE, TOKEN_IP_ADDRESS, PARAM_KIND_ONE, 1, "dhcp", "");


    addNullNode(TOKEN_IP_ADDRESS_PARENT, TOKEN_COUNT, TOKEN_STANDBY);

    addIntNode(TOKEN_NETMASK_ARG, TOKEN_IP_ADDRESS_PARENT, -1, 1, "netmask");
    addLongNode(TOKEN_IP_ADDRESS_ARG, TOKEN_NETMASK_ARG, TOKEN_DHCP, 0, "ip address");

    addHelpNode(TOKEN_ADDRESS, TOKEN_IP_ADDRESS_ARG, -1, "address", "ip address for an interface");
    addHelpNode(TOKEN_ROOT, TOKEN_ADDRESS, -1, "ip", "ip");

  }

}
