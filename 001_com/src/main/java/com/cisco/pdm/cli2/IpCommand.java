package com.cisco.pdm.cli2;

/**
 * Group for "ip". Subcommand handlers are added through dispatch.
 */
public class IpCommand extends CommandGroup
{

  private CommandStack registry;

  public IpCommand(CommandStack registry) {
    this.registry = registry;
    registerCommand();
  }

  private void registerCommand() {
    registry.register("ip", this);
  }

  public void dispatch(String token, StateMachine handler) {
    register(token, handler);
  }

  /**
   * Drops every registered handler. They must be added again through dispatch before use.
   */
  public void clearCache(){
      children.clear();
  }

}
