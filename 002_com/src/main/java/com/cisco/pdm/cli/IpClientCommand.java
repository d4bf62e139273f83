/*
 * Records an "ip-client <interface> [ipv6]" line as an entry in the configuration's IP client set.
 * The entry is typed "ipv4" unless the optional ipv6 keyword follows the interface name.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.EntryCommandSet;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public class IpClientCommand extends StateMachine
{
  private CommandStack registry;

  private static int constantCounter = 0;

  public static final int ipClientKeyword = constantCounter++;

  public static final int interfaceNameArgument = constantCounter++;

  public static final int ipv6Keyword = constantCounter++;

  public static final int rootToken = constantCounter;

  public IpClientCommand(CommandStack registry)
  {
    this.registry = registry;
    buildSyntax();
    registerKeyword();
  }

  private void registerKeyword()
  {
    registry.register("ip-client", this);
  }

  @Override
  public Object execute(CommandArgs args)
  {
    EntryCommandSet entries = args.getConfig().getIpClients();
    String type = "ipv4";
    String param = "";

    String name = args.getString(0);

    // The ipv6 keyword stores its own id (2) in int slot 1. Its alternative is the root token, so
    // when the keyword is left out the type stays "ipv4".
    if (args.getInt(1) == ipv6Keyword)
    {
      type = "ipv6";
    }
    // Example: "ip-client inside ipv6" creates the entry ("inside", "ipv6").
    entries.createEntry(name, type);
    return null;
  }

  private void buildSyntax()
  {
    resetToEmpty(rootToken);
    addKeyword(ipv6Keyword, rootToken, rootToken, 1, ipv6Keyword, "ipv6", "ipv6");
    addNot(interfaceNameArgument, ipv6Keyword, -1, 0, "interface name");
    addLiteral(ipClientKeyword, interfaceNameArgument, -1, "ip-client", "ip-client");
  }

}
