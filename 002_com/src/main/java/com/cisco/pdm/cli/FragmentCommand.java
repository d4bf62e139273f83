/*
 * Handles the "fragment" command, which sets the size, chain or timeout limit on one named
 * interface or on all named interfaces of the firewall. defineSyntax makes the chosen keyword
 * write into int slot 1, the limit into slot 2 and an optional interface name into string slot 3.
 * execute reads those slots and applyAction writes the limit into each target interface's
 * FragmentSettings.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.config.FragmentSettings;

public class FragmentCommand
  extends StateMachine
{
  private CommandStack registry;
  static int nextId = 0;
  public static final int FRAGMENT = nextId++;
  public static final int INTERFACE = nextId++;
  public static final int SIZE = nextId++;
  public static final int CHAIN = nextId++;
  public static final int TIMEOUT = nextId++;
  public static final int FRAGMENT_LIMIT = nextId++;
  public static final int INTERFACE_NAME = nextId++;
  public static final int CONSTANT_COUNT = nextId;
  
  public static final int MODE_ADD = 0;
  
  public static final int MODE_REMOVE = 1;
  public static final int MODE_SET = 2;
  
  public FragmentCommand(CommandStack paramCommandRegistry)
  {
    this.registry = paramCommandRegistry;
    defineSyntax();
    register();
  }
  
  private void register() {
    this.registry.register("fragment", this);
  }
  
  @Override
  public Object execute(CommandArgs paramCommandArgs) {
    Firewall localFirewall = paramCommandArgs.getConfig();
    int i = paramCommandArgs.getInt(1);
    int j = paramCommandArgs.getInt(2);
    String str = paramCommandArgs.getString(3);
    
    // With no name, each named interface gets the value; for example "fragment chain 24" calls
    // setFragmentChain(24) on each of them.
    if (str != null) {
      FirewallInterface localFirewallInterface = localFirewall.getInterfaceByKey(str);
      if (localFirewallInterface != null)
        applyAction(localFirewallInterface, i, j); 
      // An unknown name is reported by returning a message string instead of null, and no settings
      // are changed.
      if (localFirewallInterface == null)
        return "Cannot find interface: " + str; 
    } else {
      FirewallInterface[] arrayOfFirewallInterface = localFirewall.getNamedInterfaces();
      for (int k = 0; k < arrayOfFirewallInterface.length; k++)
        applyAction(arrayOfFirewallInterface[k], i, j); 
    } 
    return null;
  }
  
  private void applyAction(FirewallInterface paramFirewallInterface, int paramInt1, int paramInt2) {
    FragmentSettings localFragmentSettings = paramFirewallInterface.getDhcpObject();
    // 0, 1 and 2 come from the "size", "chain" and "timeout" keywords; other values leave the
    // settings untouched.
    switch (paramInt1) {
      case 0:
        localFragmentSettings.setFragmentSize(paramInt2);
        break;
      case 1:
        localFragmentSettings.setFragmentChain(paramInt2);
        break;
      case 2:
        localFragmentSettings.setFragmentTimeout(paramInt2);
        break;
    } 
  }
  
  public void defineSyntax() {
    // CONSTANT_COUNT serves as the end state; tokens are declared back from it, each naming its
    // successor and an alternative.
    resetToEmpty(CONSTANT_COUNT);
    addNot(INTERFACE_NAME, CONSTANT_COUNT, -1, 3, "interface name");
    // The empty transition lets the command end without an interface name, with INTERFACE_NAME as
    // the alternative; a missing name leaves slot 3 null, which execute expects.
    addEmpty(INTERFACE, CONSTANT_COUNT, INTERFACE_NAME);
    
    // The limit accepts 0 up to Integer.MAX_VALUE and is stored in int slot 2.
    addRange(FRAGMENT_LIMIT, INTERFACE, -1, 2, 0, 2147483647, "fragment size/chain/timeout limit");
    addKeyword(TIMEOUT, FRAGMENT_LIMIT, -1, 1, 2, "timeout", "timeout");
    addKeyword(CHAIN, FRAGMENT_LIMIT, TIMEOUT, 1, 1, "chain", "chain");
    addKeyword(SIZE, FRAGMENT_LIMIT, CHAIN, 1, 0, "size", "size");
    addLiteral(FRAGMENT, SIZE, -1, "fragment", "fragment");
  }
}
