package com.cisco.pdm.cli2;

/**
 * Match a possibly quoted string argument.
 */
public class QuotedStringArgument extends PrefixKeywordMatcher {
   protected boolean delegateUnquoted = false;

   /**
    * Instantiate matcher.
    * 
    * @param newIndex
    *           put resulting value here.
    * @param newKeyword
    *           up to this word goes in the result.
    */
   public QuotedStringArgument(int newIndex, String newKeyword,
         boolean delegateUnquoted) {
      this(newIndex, newKeyword);
      this.delegateUnquoted = delegateUnquoted;
   }
   
   public QuotedStringArgument(int newIndex, String newKeyword) {
      super(newIndex, newKeyword);
   }

   /**
    * Collect a quoted string, or hand unquoted values to the prefix matcher
    * when delegation is enabled.
    * 
    * @param args
    *           current command argument package.
    * @return true if the argument was matched.
    */
   @Override
   public boolean matches(CommandArgs args) {
      String arg = args.getNextToken();
      if (arg == null)
         return false;
      // Quoted tokens are always collected. Unquoted ones go to the prefix matcher only when
      // delegation is on; otherwise collectQuoted stores them as they are.
      if (arg.startsWith("\"") || !delegateUnquoted)
         collectQuoted(args);
      else
         return super.matches(args);
      return true;
   }

   /**
    * Collect as many more arguments as necessary to complete a quoted string.
    * 
    * @param args
    *           parsed command argument group.
    */
   void collectQuoted(CommandArgs args) {
      String next = args.getNextToken();
      String lastString = null;
      if (!next.startsWith("\"")) {
         // This came in just a regular value.
         args.setString(index, next);
         args.advanceNext();
         return;
      }
      // Collect the quoted elements
      StringBuffer full = new StringBuffer("");

      // A lone quote token means the value is the rest of the line.
      if (next.equals("\"")) {
         
         // The next token is equal to a single quote token.
         // Get everything from there to the end of line.
         next = args.remainder();
         
      } else {
      
         // The first quote is one of the parsed tokens.
         // Get everything in the token from the quote onward.
         next = args.getCurrentToken().substring(1);

      }

      // Go through the tokens from here until we hit the one that ended
      // with a quote and append them together with the quoted value.         
      while (next != null && !next.endsWith("\"")) {
         // add as many spaces as divide the last word here.
         full.append(getAllFollowingQuote(args.getLine(), lastString, next));
         full.append(next);
         lastString = next;
         args.advance();
         next = args.getCurrentToken();
      }

      if (next != null) {
         // Collect the remaining quoted elements.
         full.append(getAllFollowingQuote(args.getLine(), lastString, next));
         full.append(next.substring(0, next.lastIndexOf("\"")));
         args.advance();
      }
      // For the tokens "a and b" separated by two spaces on the line, the loop adds "a", then the
      // closing branch adds the two spaces and "b", giving "a  b". A token "" yields an empty
      // string. With no closing quote, every remaining token is taken.
      args.setString(index, full.toString());
   }
   

   /**
    * Match the space before the next word in a command line.
    * 
    * @param line
    *           CLI command line string.
    * @param lastToken
    *           last token parsed matched.
    * @param nextToken
    *           next token needing the space.
    * @return Returns the space before it.
    */
   private String getAllFollowingQuote(String line, String lastToken,
         String nextToken) {
      // Returns an empty gap when there is no previous token.
      String space = "";
      if (lastToken != null) {
         int pointer = 0;
         // Scans occurrences of lastToken until one is followed by whitespace only and then
         // nextToken. This keeps a word that also appears earlier in the line from picking up the
         // wrong gap.
         do {
            //gets previous token and starts search
            int lastIndex = line.indexOf(lastToken, pointer) +
                            lastToken.length();
            //gets the next token in search
            int nextIndex = line.indexOf(nextToken, lastIndex);
            space = line.substring( lastIndex, nextIndex );
            //go to next token
            pointer = line.indexOf(lastToken, pointer) + lastToken.length();
         } while( space.length() == 0 || space.trim().length() != 0 );
      }      
      return space;
   }
}
