package com.cisco.pdm.cli2;

/**
  generic keyword matcher class.
  It is used to set a fixed int value into a CommandArgument
  when a fixed keyword is matched.
*/
public class KeywordMatcher3 implements CommandFilter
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
}
