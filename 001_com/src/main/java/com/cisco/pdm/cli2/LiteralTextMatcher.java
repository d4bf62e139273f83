package com.cisco.pdm.cli2;

/**
 * Matches a keyword and takes the rest of the line as its text value.
 */
public class LiteralTextMatcher {
   String keyword;
   int argIndex;
   int maxLength;
   String helpText;

   public LiteralTextMatcher(String keyword, int argIndex, int maxLength,
            String helpText) {
      this.keyword = keyword;
      this.argIndex = argIndex;
      this.maxLength = maxLength;
      this.helpText = helpText;
   }

   public boolean accept(CommandArgs cmd_args) {
      String token = cmd_args.getNextToken();
      if (token != null && token.equals(keyword)) {
         // Takes everything after the keyword, so the text must come last on the line.
         String remainder = cmd_args.remainder();
         String text;
         // drop the separator in front of the text
         if (remainder.length() <= 1) {
            text = "";
         } else {
            text = remainder.substring(1);
         }
         // The limit applies after the separator is dropped: remainder " abc" gives "abc", length
         // 3.
         if (text.length() > maxLength) {
            // On rejection nothing is stored and the position does not advance.
            return false;
         }
         store(cmd_args, text);
         return true;
      }
      return false;
   }

   void store(CommandArgs cmd_args, String text) {
      cmd_args.setString(argIndex, text);
      cmd_args.advance();
   }
}
