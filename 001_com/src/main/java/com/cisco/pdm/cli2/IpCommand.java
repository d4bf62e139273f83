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

  /*
   * The older generation's parser: "ip" passes the line to the handler registered for its next
   * keyword through addEntry.
   */
  // Set in both constructors: built by the newer parser, this command still takes the older
  // generation's child registrations (each child registers with both); that registry is then never reached.
  private CommandRegistry entries = new CommandRegistry() { };

  public IpCommand(HandlerChain registry) {
    registry.addHandler("ip", entries);
  }

  /**
   * The cast requires every tree passed here to also be a CommandHandler; otherwise it throws
   * ClassCastException.
   */
  public void addEntry(String token, CommandTree command) {
    entries.register(token, (CommandHandler) command);
  }

  /**
   * Drops every sub-keyword handler; they must be added again through addEntry.
   */
  public void reset() {
    entries.handlers.clear();
  }

}
