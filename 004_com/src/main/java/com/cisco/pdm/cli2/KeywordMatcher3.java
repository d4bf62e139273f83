package com.cisco.pdm.cli2;

import java.util.Vector;

/** Use this when strings should be associated with different code values.
 *  Note that it only makes sense to strings in arrays where the arg value
 *  will match the array index.  Examples: none, any etc.
 */
public class KeywordMatcher3 implements ArgMatcher {

    int commandId;
    Vector keywordList;
    String[] keywords;
    String keyword;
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
