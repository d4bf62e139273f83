package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.NetworkMask;

/**
 * Accepts a dotted network mask (the "netmask" arguments that StateMachine.addLetter defines). It
 * stores the NetworkMask in object slot argIndex and consumes the token.
 */
public class ObjectArgumentHandler implements CommandFilter {

    private final int argIndex;
    private final String key;

    public ObjectArgumentHandler(int argIndex, String key) {
        this.argIndex = argIndex;
        this.key = key;
    }

    @Override
    public boolean matches(CommandArgs args) {
        String token = args.getNextToken();
        if (token == null) {
            return false;
        }
        NetworkMask mask;
        try {
            mask = new NetworkMask(token);
        } catch (NumberFormatException e) {
            return false;
        }
        args.setObject(argIndex, mask);
        args.advanceNext();
        return true;
    }
}
