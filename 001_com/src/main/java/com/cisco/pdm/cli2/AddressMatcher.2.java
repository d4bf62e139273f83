package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.names.NameEntry;

/**
 * Matches a token that is either an IP address or a configured name.
 */
public class AddressMatcher implements TokenMatcher {
   String helpText;
   int argIndex;

   public AddressMatcher(int argIndex, String helpText) {
      this.argIndex = argIndex;
      this.helpText = helpText;
   }

   @Override
   public boolean accept(CommandArgs cmd_args) {
      // Nothing is consumed unless the token matches, because store advances only on success.
      String token = cmd_args.peekToken();
      if (token == null) {
         return false;
      }
      IpAddress address;
      try {
         address = new IpAddress(token);
      } catch (NumberFormatException e) {
         // A token that is not an address literal is tried as a name. Reserved names are refused.
         if (NameEntry.lookupReserved(token) != null) {
            return false;
         }
         // The name path needs a configuration in the command arguments.
         NameEntry entry = cmd_args.getConfig().getNameTable().findName(token);
         if (entry == null) {
            return false;
         }
         // The name is resolved by parsing the entry's text form as an address.
         IpAddress resolved = new IpAddress(entry.toString());
         address = new IpAddress(resolved);
      }
      store(cmd_args, address);
      return true;
   }

   void store(CommandArgs cmd_args, IpAddress address) {
      cmd_args.setAddress(argIndex, address);
      cmd_args.advance();
   }
}
