/*
 * Turns a "global" line into a GlobalPool for a named interface and NAT id. The pool is either a
 * PAT pool that uses the interface address, or an address pool with an optional end address and
 * netmask. execute checks that the interface exists, registers the pool addresses as address
 * objects in the primary blocks, and then passes the pool to the failover object's resolveObject.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.Netmask;

public class GlobalPoolCommand extends StateMachine {
  private CommandStack registry;
  public static final int GLOBAL_TOKEN = 0;
  public static final int OPEN_PAREN_TOKEN = 1;
  public static final int INTERFACE_NAME_TOKEN = 2;
  public static final int CLOSE_PAREN_TOKEN = 3;
  public static final int NAT_ID_TOKEN = 4;
  public static final int INTERFACE_TOKEN = 5;
  public static final int IP_POOL_TOKEN = 6;
  public static final int NETMASK_TOKEN = 7;
  public static final int NETMASK_VALUE_TOKEN = 8;
  public static final int NETMASK_KEYWORD_TOKEN = 9;

  public GlobalPoolCommand(CommandStack registry) {
    this.registry = registry;
    defineSyntax();
    registerCommand();
  }

  private void registerCommand() {
    registry.register("global", this);
  }

  public String getHelpText() {
    return null;
  }

  @Override
  public Object execute(CommandArgs args) {
    Firewall config = args.getConfig();
    long natid = args.getLong(1);
    int type = args.getInt(2);
    String interf = args.getString(0);
    IpAddress startIP   = args.getObject(0);
    IpAddress endIP     = args.getObject(1);
    NetworkMask netmask = (NetworkMask) args.getObject(2);

    // For an unknown interface name, execute returns this message as its result and creates no
    // pool.
    if (config.findInterface(interf) == null) {
      return "Cannot find interface: " + interf;
    }

    GlobalPool pool = null;
    // Slot 2 is 1 only when the "interface" literal matched, as in "global (outside) 1 interface";
    // otherwise the address branch is taken.
    if (type == 1) {
      pool = new GlobalPool(natid, interf);
    } else {
      // Addresses go through addAddressObject and the object it returns is used, so the pool
      // refers to the primary blocks' entries. The end address is added only when one was given.
      com.cisco.pdm.pdmdata.acl.IpAddress start = config.getPrimaryBlocks().addAddressObject
        (new com.cisco.pdm.pdmdata.acl.IpAddress(startIP));
      com.cisco.pdm.pdmdata.acl.IpAddress end = null;
      if (endIP != null) {
        end = config.getPrimaryBlocks().addAddressObject
          (new com.cisco.pdm.pdmdata.acl.IpAddress(endIP));
      }
      pool = new GlobalPool(natid, interf, start, end,
        ((netmask == null)? null : new Netmask(netmask.toString())));
    }

    config.getFailover().resolveObject(pool);

    return null;
  }

  public void defineSyntax() {
    // The grammar is declared end first: global ( interface name in string slot 0 ) then a NAT id
    // in long slot 1, from 0 to 0x7fffffff. After that comes either "interface", which writes 1 to
    // int slot 2, or an address pool followed by an optional netmask whose value fills object slot
    // 2.
    resetToEmpty(NETMASK_KEYWORD_TOKEN);

    addLetter(NETMASK_VALUE_TOKEN, NETMASK_KEYWORD_TOKEN, -1, 2, "netmask");
    addLiteral(NETMASK_TOKEN, NETMASK_VALUE_TOKEN, NETMASK_KEYWORD_TOKEN, "netmask", "network mask");
    addWord(IP_POOL_TOKEN, NETMASK_TOKEN, -1, 0, "ip address pool");
    addLiteralRange(INTERFACE_TOKEN, NETMASK_KEYWORD_TOKEN, IP_POOL_TOKEN, 2, 1, "interface", "specify PAT using interface IP address");
    addLongRange(NAT_ID_TOKEN, INTERFACE_TOKEN, -1, 1, 0, 0x7fffffff, "nat id");
    addLiteral(CLOSE_PAREN_TOKEN, NAT_ID_TOKEN, -1, ")", "");
    addNot(INTERFACE_NAME_TOKEN, CLOSE_PAREN_TOKEN, -1, 0, "the name of the interface");
    addLiteral(OPEN_PAREN_TOKEN, INTERFACE_NAME_TOKEN, -1, "(", "specify internal network interface name");
    addLiteral(GLOBAL_TOKEN, OPEN_PAREN_TOKEN, -1, "global", "configure pool of global addresses");
  }
}
