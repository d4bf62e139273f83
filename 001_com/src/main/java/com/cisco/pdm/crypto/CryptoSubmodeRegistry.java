/*
 * Registers itself under the "crypto" keyword of the given command stack when constructed, then
 * collects crypto subcommand state machines by keyword. clearCommands empties the collected
 * children.
 */
package com.cisco.pdm.crypto;

import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.CommandGroup;
import com.cisco.pdm.cli2.StateMachine;

/**
 * Command group for the "crypto" keyword; holds the crypto subcommands.
 */
public class CryptoSubmodeRegistry extends CommandGroup
{
   private CommandStack registry;

   public CryptoSubmodeRegistry(CommandStack registry)
   {
      this.registry = registry;
      registerCrypto();
   }

   private void registerCrypto()
   {
      registry.register("crypto",  this);
   }

   public void registerCommand(String key, StateMachine command)
   {
      register(key, command);
   }

   public CommandStack getRegistry()
   {
      return registry;
   }

   public void clearCommands()
   {
      children.clear();
   }

}
