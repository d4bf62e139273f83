/*
 * Parses "address-family ipv4|ipv6 [unicast]" under a BGP router and, on execution, selects the
 * router's IPv4 or IPv6 address-family table and switches the command registry to a sub-mode node.
 * That node is a registry snapshot taken in the constructor. Sub-commands attach their handlers to
 * it through bindHandler and read the selected table through getActiveTable, so they act on
 * whichever family the latest address-family command chose.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;

public final class AddressFamilyCommand extends StateMachine
{
  private static int nextConstant;
  private static final int ADDRESS_FAMILY = nextConstant++;  
  private static final int IPV4 = nextConstant++;
  private static final int UNICAST = nextConstant++;
  private static final int IPV6 = nextConstant++; 
  private static final int ROOT_TOKEN = nextConstant++;  
  
  private AddressFamily activeTable;
  private final BgpRouterCommand routerContext;
  private final CommandStack registry;
  private final CommandNode settings;
  
  public AddressFamilyCommand(BgpRouterCommand parent)
  {
    routerContext = parent;
    registry = parent.getRegistry();
    settings = registry.snapshot();
    defineSyntax();
    routerContext.addHandler("address-family", this);
    registry.register("address-family", this);
  }
  
  /**
   * Set only by execute, so an address-family command must run before the bound sub-commands,
   * which dereference this table.
   */
  public AddressFamily getActiveTable()
  {
    return activeTable;
  }
  public CommandStack getRegistry()
  {
    return registry;
  }
  public void bindHandler(String name, CommandCallback handler)
  {
    settings.registerHandler(name, handler);
  }

  @Override
  public Object execute(CommandArgs commandArgs) throws ConfigException
  {
    // Slot 1 holds 2 when the ipv6 literal matched, since it is declared with slot 1 and value 2;
    // ipv4 stores 1, and any value other than 2 falls through to IPv4.
    if(commandArgs.getInt(1)==2)
    {
      activeTable = routerContext.getBgpConfig().getIpv6Family();
    }
    else
    {
      activeTable = routerContext.getBgpConfig().getIpv4Family();
    }
    // The sub-mode is entered only after the table is chosen, so handlers bound to settings act on
    // the new family.
    registry.restore(settings);
    return null;
  }
  
  private void defineSyntax()
  {
    // Nodes are added last to first, each naming only nodes already defined, and the leading
    // keyword comes last; unicast names the root as both successor and alternative, so the command
    // can end without it.
    resetToEmpty(ROOT_TOKEN);  
    addLiteral(UNICAST, ROOT_TOKEN, ROOT_TOKEN, "unicast", "Address Family modifier");
    addLiteralRange(IPV6,UNICAST, -1, 1, 2, "ipv6", "Address family");    
    addLiteralRange(IPV4,UNICAST, IPV6, 1, 1, "ipv4", "Address family");
    addLiteral(ADDRESS_FAMILY, IPV4, -1, "address-family", "Enter Address Family command mode");
  }
}
