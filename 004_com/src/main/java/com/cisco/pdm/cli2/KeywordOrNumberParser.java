/*
 * Matches one token as an ICMP type, either by name through ServiceNameTables or as a number from
 * 0 to 255, and consumes the token only on a match.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ServiceNameTables;

public class KeywordOrNumberParser implements ArgMatcher {

    int textSlot;
    int numberSlot;
    String label;

    public KeywordOrNumberParser(int textSlot, int numberSlot, String label) {
        this.textSlot = textSlot;
        this.numberSlot = numberSlot;
        this.label = label;
    }

    public boolean matches(TokenReader parser) {
        String arg = parser.peekToken();

        int value = ServiceNameTables.getIcmpTypeNumber(arg);
        if (value != -1) {
            parser.setInt(numberSlot, value);
            parser.setString(textSlot, arg);
            finish(parser);
            return true;
        }
        // The number slot is set to -1 before the numeric attempt, so a failed token still leaves
        // -1 behind. For example, "8" stores 8 and advances, while "abc" or "256" returns false
        // with -1 stored.
        parser.setInt(numberSlot, -1);
        try {
            value = Integer.parseInt(arg);
        } catch (Throwable t) {
            return false;
        }
        if (value >= 0 && value <= 255) {
            parser.setInt(numberSlot, value);
            finish(parser);
            return true;
        }
        return false;
    }

    void finish(TokenReader parser) {
        parser.advanceToken();
    }
}
