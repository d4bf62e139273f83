package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallInterface;

public final class Ipv6Command extends CommandGroup {

  private final InterfaceCommand context;

  public Ipv6Command(InterfaceCommand context) {
    this.context = context;
    // Construction registers this group under "ipv6" on the interface command, so creating it
    // changes the context.
    context.setProperty("ipv6", this);
  }

  public void dispatch(String key, CommandAction action) {
    addChild(key, action);
  }

  public FirewallInterface getIpv6Config() {
    // Returns the interface command's current ethernet interface.
    return context.getCurrentEthernet();
  }

}
