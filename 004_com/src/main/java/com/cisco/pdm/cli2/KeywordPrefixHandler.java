/*
 * An ArgMatcher that recognises one keyword and captures the rest of the input after it as a
 * single string argument. It stores that argument in a fixed string slot of the TokenReader, cut
 * to a maximum length when one is set.
 */
package com.cisco.pdm.cli2;

public class KeywordPrefixHandler implements ArgMatcher {
    String keyword;
    int argumentIndex;
    int maxLength;
    String name;

    public KeywordPrefixHandler(String keyword, int index, int maxLength, String name) {
        this.keyword = keyword;
        this.argumentIndex = index;
        this.maxLength = maxLength;
        this.name = name;
    }

    public boolean matches(TokenReader reader) {
        String head = reader.peekToken();
        if ((head != null) && head.equals(keyword)) {
            String argument = reader.readRest();
            // The first character of the rest is dropped, and a rest of one character or less
            // becomes the empty string.
            if (argument.length() > 1)
                argument = argument.substring(1);
            else
                argument = "";
            setArgument(reader, argument);
            return true;
        }
        return false;
    }

    void setArgument(TokenReader reader, String newArgument) {
        // A maxLength of 0 means no limit; with maxLength 5, "abcdefg" is stored as "abcde".
        if ((maxLength != 0) && (newArgument.length() > maxLength))
            newArgument = newArgument.substring(0, maxLength);
        reader.setString(argumentIndex, newArgument);
        reader.advanceToken();
    }
}
