/*
 * Matches one token as an IP protocol, either by name through ServiceNameTables or as a number
 * from 0 to 255. It stores the result in the configured slots and consumes the token only on a
 * match.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ServiceNameTables;

public class IntOrKeywordParser implements ArgMatcher {

    int textSlot;
    int numberSlot;
    String label;

    public IntOrKeywordParser(int textSlot, int numberSlot, String label) {
        this.textSlot = textSlot;
        this.numberSlot = numberSlot;
        this.label = label;
    }

    public boolean matches(TokenReader parser) {
        String arg = parser.peekToken();

        int value = ServiceNameTables.getIpProtocolNumber(arg);
        if (value != -1) {
            parser.setInt(numberSlot, value);
            parser.setString(textSlot, arg);
            finish(parser);
            return true;
        }
        // A numeric token stores only the number and leaves the text slot as it was. For example,
        // "17" sets the number slot to 17, while "300" or non-numeric text returns false without
        // consuming.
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
