package com.cisco.pdm.cli2;

import java.util.Vector;

/**
  generic keyword matcher class.
  It is used to set a fixed int value into a CommandArgument
  when a fixed keyword is matched.
*/
public class KeywordMatcher3 implements CommandFilter, ArgMatcher
{
  public static final int NO_INDEX = -1;
  String keyword;
  String help;
  int argIndex;
  int argValue;

  public KeywordMatcher3(int index, int value, String name, String helpText)
  {
    argIndex = index;
    argValue = value;
    keyword = name;
    help = helpText;
  }
  @Override
  public boolean matches(CommandArgs args)
  {
    // The token is consumed only on a match, by advanceNext in storeArgument.
    String input = args.getNextToken();
    if (input == null) {
      return false;
    }
    // "any" followed by a parenthesis is not the keyword "any"
    String tok = args.getCurrentToken();
    if(tok != null)
    {
    	// This applies only to the keyword "any": a token starting with "any(" or "any)", in any
    	// case, is refused.
    	if(keyword.equals("any"))
    	{
    		if(tok.toLowerCase().startsWith("any("))
    		    return false;
    		else
    		{
    			if(tok.toLowerCase().startsWith("any)"))
        			return false;	
    		}	
    	}
    }
    // The match ignores case, so "ANY" matches "any".
    if (input.equalsIgnoreCase(keyword)) {
      storeArgument(args);
      return true;
    }
    return false;
    
  }
  void storeArgument(CommandArgs args)
  {    
    // With NO_INDEX a match still consumes the token but stores nothing.
    if (argIndex != NO_INDEX) {
      args.setInt(argIndex, argValue);
    }
    args.advanceNext();
  }

  /*
   * The older generation's parser (its CommandTree's array and vector nodes): strings associated
   * with different code values, where the arg value is the index of the matched string.
   */
  int commandId;
  Vector keywordList;
  String[] keywords;
  /**
   * matches leaves this value for recordMatch, so recordMatch is only meaningful straight after
   * a successful match.
   */
  int matchIndex;

  public KeywordMatcher3(int commandId, String[] keywords, String keyword) {
    this.commandId = commandId;
    this.keywords = keywords;
    this.keyword = keyword;
  }

  public KeywordMatcher3(int commandId, Vector moreKeywords, String keyword) {
    this.commandId = commandId;
    this.keywordList = moreKeywords;
    this.keyword = keyword;
  }

  /**
   * Compares the next token exactly with the list, or with the array when no list was given, and
   * the first equal entry wins. With keywords {"none", "any"} and token "any", int slot
   * commandId gets 1 and the token is consumed. A miss leaves the token unread.
   */
  public boolean matches(TokenReader tk) {
    String next = tk.peekToken();
    boolean match = false;
    if (keywordList != null) {
      for (matchIndex = 0; matchIndex < keywordList.size(); matchIndex++) {
        if (keywordList.elementAt(matchIndex).equals(next) == true) {
          match = true;
          break;
        }
      }
      if (match == true) {
        recordMatch(tk);
        return true;
      }
    } else {
      for (matchIndex = 0; matchIndex < keywords.length; matchIndex++) {
        if (keywords[matchIndex].equals(next) == true) {
          match = true;
          break;
        }
      }
      if (match == true) {
        recordMatch(tk);
        return true;
      }
    }
    return false;
  }

  void recordMatch(TokenReader tk) {
    tk.setInt(commandId, matchIndex);
    tk.advanceToken();
  }
}
