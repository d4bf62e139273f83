/*
 * Accepts a token only when it names an interface the configuration can find, then records the
 * name and consumes the token.
 */
package com.cisco.pdm.cli2;

public class InterfaceNameParser2 implements ArgMatcher {

    String label;
    int nameSlot;
    int numberSlot;
    int flagSlot;

    public InterfaceNameParser2(int nameSlot, int numberSlot, int flagSlot, String label) {
        this.nameSlot = nameSlot;
        this.numberSlot = numberSlot;
        this.flagSlot = flagSlot;
        this.label = label;
    }

    public boolean matches(TokenReader parser) {
        String name = parser.peekToken();
        if (name == null) {
            return false;
        }
        if (parser.getConfig().findInterfaceByNameliteral(name) == null) {
            return false;
        }
        store(parser, name);
        return true;
    }

    void store(TokenReader parser, String name) {
        parser.setString(nameSlot, name);
        // The number slot receives the constructor's flagSlot value itself, not a value read from
        // any slot.
        parser.setInt(numberSlot, flagSlot);
        parser.advanceToken();
    }
}
