/*
 * Matches one command token against a fixed set of choices, given either as a string array or as a
 * list whose elements are compared through toString. On a match the position of the matching
 * choice goes into int slot min of the arguments and advanceNext is called. On no match nothing is
 * stored and advanceNext is not called.
 */
package com.cisco.pdm.cli2;

import java.util.List;

/**
  Matches the next token against a fixed list of choices.
*/
public class ChoiceMatcher implements CommandFilter
{
  int min;
  List<?> choices;
  String[] choiceArray;
  int matchedIndex;
  String keyword;

  public ChoiceMatcher(int argIndex, String[] matchChoices, String matchKeyword)
  {
    min = argIndex;
    choiceArray = matchChoices;
    keyword = matchKeyword;
  }
  public ChoiceMatcher(int argIndex, List<?> matchChoices, String matchKeyword)
  {
    min = argIndex;
    choices = matchChoices;
    keyword = matchKeyword;
  }

  /**
    Matches the next token against the choices and stores the index
    of the matched choice.
    */
  @Override
  public boolean matches(CommandArgs args)
  {
    String arg = args.getNextToken();
    if (choices != null) {
      // The list is used whenever it is set; each constructor sets only one of the two, so the
      // other is null. Comparison is exact and case-sensitive: with choices [in, out] and token
      // "out", the loop stops at 1 and storeIndex writes 1. After a miss, matchedIndex is left
      // equal to the choice count.
      for (matchedIndex = 0; matchedIndex < choices.size(); matchedIndex++) {
        if (choices.get( matchedIndex).toString().equals(arg)) {
          storeIndex( args);
          return true;
        }
      }
    } else {
      for (matchedIndex = 0; matchedIndex < choiceArray.length; matchedIndex++) {
        if (choiceArray[ matchedIndex].equals(arg)) {
          storeIndex( args);
          return true;
        }
      }
    }
    return false;
  }
  void storeIndex(CommandArgs args)
  {
    args.setInt( min, matchedIndex);
    args.advanceNext();
	}
}
