/*
 * Matches one word from the rest of the current line and stores it as a string at index, cut to
 * maxLength when that is nonzero. Only the text before the first carriage return or line feed is
 * used.
 */
package com.cisco.pdm.cli2;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class WordArgMatcher
    implements ArgMatcher {

    int index;
    String delimiters;
    int maxLength;
    String label;

    public boolean matches(TokenReader tokenreader) {
        String s = tokenreader.peekToken();
        if(s == null)
            return false;
        String s1;
        // A null rest of line is turned into an empty string before the two parts are joined.
        for(s1 = tokenreader.readRest(); s1 == null; s1 = "") ;
        s = s + s1;
        StringTokenizer stringtokenizer;
        try {
            stringtokenizer = new StringTokenizer(s, "\r\n");
            s = stringtokenizer.nextToken();
        }
        catch(NoSuchElementException nosuchelementexception) {
            return false;
        }
        // Delimiters come back as tokens of their own. With delimiters "/", the line a/b gives a,
        // then /, then b, and the word stored is a/.
        stringtokenizer = new StringTokenizer(s, delimiters, true);
        String s2;
        try {
            s2 = stringtokenizer.nextToken();
        }
        catch(NoSuchElementException nosuchelementexception) {
            return false;
        }
        // a directly following delimiter belongs to the word
        if(stringtokenizer.hasMoreTokens()) {
            String s3 = stringtokenizer.nextToken();
            if(delimiters.indexOf(s3) != -1)
                s2 = s2 + s3;
        }
        storeValue(tokenreader, s2);
        return true;
    }

    void storeValue(TokenReader tokenreader, String s) {
        // A maxLength of 0 means no limit; with maxLength 3, abcdef is stored as abc. Only one
        // token is then consumed.
        if(maxLength != 0 && s.length() > maxLength)
            s = s.substring(0, maxLength);
        tokenreader.setString(index, s);
        tokenreader.advanceToken();
    }

    public WordArgMatcher(int i, String s, int j, String s1) {
        index = i;
        delimiters = s;
        maxLength = j;
        label = s1;
    }
}
