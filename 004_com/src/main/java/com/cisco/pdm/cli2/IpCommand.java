package com.cisco.pdm.cli2;

/**
 * Dispatches the <b>ip</b> command to the handlers registered for its sub-keywords.
 */
public class IpCommand extends CommandRegistry {
  public IpCommand(HandlerChain registry) {
    this.registry = registry;
    registerCommand();
  }

  private HandlerChain registry;

  private void registerCommand() {
    registry.addHandler("ip", this);
  }

  /**
   * The cast requires every tree passed here to also be a CommandHandler; otherwise it throws
   * ClassCastException.
   */
  public void addEntry(String token, CommandTree command) {
    register(token, (CommandHandler) command);
  }

  /**
   * Drops every sub-keyword handler; they must be added again through addEntry.
   */
  public void reset() {
    handlers.clear();
  }

}
