package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.MacAddress;

/**
 * Matches a MAC address argument; returns false if the next token isn't one.
 */
public class AddressArgumentParser implements ArgMatcher {

    String label;
    int argIndex;

    public AddressArgumentParser(int argIndex, String label) {
        this.argIndex = argIndex;
        this.label = label;
    }

    public boolean matches(TokenReader input) {

        // Retrieve the token and see if its a valid Mac Address
        String token = input.peekToken();
        // At end of input there is no token, so nothing matches.
        if (token == null) {
            return false;
        }

        MacAddress macAddr;

        // Only a NumberFormatException counts as a mismatch. Other exceptions propagate.
        try {
            macAddr = new MacAddress(token);
        } catch (NumberFormatException e) {
            return false;
        }

        // Store the MAC address in the TokenReader
        storeValue(input, macAddr);
        return true;
    }

    /**
     * The token is consumed only after a successful parse, so a failed match leaves it for other
     * matchers.
     */
    void storeValue(TokenReader input, MacAddress macAddr) {

        input.setObject(argIndex, macAddr);
        input.advanceToken();
    }
}
