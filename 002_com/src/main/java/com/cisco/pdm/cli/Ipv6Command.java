/*
 * Groups the ipv6 subcommands of interface mode. It registers itself under ipv6 with the interface
 * command, registers each subcommand passed to dispatch, and exposes the interface's device
 * configuration.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.InterfaceCommand;
import com.cisco.pdm.cli2.CommandGroup;

public final class Ipv6Command extends CommandGroup {

  private final InterfaceCommand context;

  public Ipv6Command(InterfaceCommand context) {
    this.context = context;
    context.addChildCommand("ipv6", this);
  }

  public void dispatch(String key, CommandCallback action) {
    register(key, action);
  }

  public FirewallInterface getIpv6Config() {
    return context.getDeviceConfig();
  }

}
