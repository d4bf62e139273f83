package com.cisco.pdm.cli2;

import com.cisco.core.model.Validator2;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.NetworkObject;

/**
 * Match an IPv4 address or named object, or a dash-separated range of them.
 */
public final class RangeArgument2 implements CommandFilter {
   /**
    * The index of the arguments which this filter fills in.
    */
   private final int index;

   /**
    * Create a new filter to match an address or an address range.
    * 
    * @param index
    *           index to fill matched value into.
    * @param keyword
    *           active keyword preceeding this argument.
    */
   public RangeArgument2(int index, String keyword) {
      this.index = index;
   }

   /**
    * Returns null for an empty segment, an IPv6 literal, or a name that is unknown or IPv6. An
    * IPv6 literal is not retried as a name.
    */
   private static IpAddress parseNumberOrName(CommandArgs args, String segment) {
      if (Validator2.isEmpty(segment))
         return null;
      try {
         IpAddress number = new IpAddress(segment);
         return !number.isIpv6() ? number : null;
      } catch (NumberFormatException ignored) {
      }
      // Not a literal address; look it up as a named object.
      // ("name <address> <name>": the primary blocks' named addresses)
      com.cisco.pdm.pdmdata.acl.IpAddress value;
      value = args.getConfig().getPrimaryBlocks().getAddressByName(segment);
      return (value == null || value.isIpv6()) ? null : new IpAddress(value.toString());
   }

   /**
    * Check to see if the next token matches the specified formatting rules.
    * 
    * @param args
    *           command arguments.
    * @return true if next token matches attribute syntax.
    */
   @Override
   public boolean matches(CommandArgs args) {
      String arg = args.getNextToken();
      if (arg == null) {
         return false;
      }
      int dash = arg.indexOf('-');
      IpAddress value;
      if (dash < 0) {
         value = parseNumberOrName(args, arg);
         // On failure the token is left unconsumed.
         return value == null ? false : ok(args, value);
      }
      // Tries every dash from the left, because names can contain dashes: "a-b-c" is tried as "a"
      // to "b-c", then as "a-b" to "c". The first split whose halves both resolve wins and fills
      // index and index + 1.
      do {
         IpAddress from = parseNumberOrName(args, arg.substring(0, dash));
         if (from != null) {
            IpAddress to = parseNumberOrName(args, arg.substring(dash + 1));
            if (to != null) {
               // We successfully parsed a range.
               args.setObject(index + 1, to);
               args.setObject(index, from);
               args.advanceNext();
               return true;
            }
         }
         dash = arg.indexOf('-', dash + 1);
      } while (dash >= 0);
      // No split resolved, so the whole token, dashes included, is tried as one address or name.
      value = parseNumberOrName(args, arg);
      return value == null ? false : ok(args, value);
   }

   private boolean ok(CommandArgs args, IpAddress address) {
      args.setObject(index, address);
      args.advanceNext();
      return true;
   }
}
