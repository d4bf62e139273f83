/*
 * A command filter that takes the current token as a word. It stores the word in a string slot
 * unless the index is NO_INDEX, then advances.
 */
package com.cisco.pdm.cli2;

public class WordArgument implements CommandFilter {

    public static final int NO_INDEX = -1;

    String name;
    int index;

    public WordArgument(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public boolean matches(CommandArgs args) {
        String word = args.getCurrentToken();
        // With no token left, matching fails without advancing.
        if (word == null) {
            return false;
        } else {
            store(args, word);
            return true;
        }
    }

    void store(CommandArgs args, String value) {
        if (index != NO_INDEX) {
            args.setString(index, value);
        }
        args.advance();
    }

    /**
     * Accepts only ASCII letters, digits, underscore and hyphen; matches does not call it.
     */
    boolean isWordChar(char ch) {
        if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '_' || ch == '-') {
            return true;
        }
        return false;
    }
}
