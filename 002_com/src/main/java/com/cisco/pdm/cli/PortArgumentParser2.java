/*
 * A filter that consumes one token as a port. The token is either a named service recognised by
 * PortMatch.parsePort or a decimal number from 0 to 65535, and it is recorded in the argument
 * slots given to the constructor. It returns false without advancing on anything else.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandFilter;
import com.cisco.pdm.pdmdata.acl.PortMatch;

public class PortArgumentParser2 implements CommandFilter
{
    int keywordSlot;
    int valueSlot;
    String rawValue;

    public PortArgumentParser2(int keywordSlot, int valueSlot,
            String rawValue)
    {
        this.keywordSlot = keywordSlot;
        this.valueSlot = valueSlot;
        this.rawValue = rawValue;
    }

    @Override
    public boolean matches(CommandArgs args)
    {
        String token = args.getNextToken();
        // Try if it is one of the service objects

        int index = PortMatch.parsePort(17, token);
        // A named port stores both the resolved number (value slot) and the name (keyword slot); a
        // plain number sets only the value slot.
        if (index != -1) {
            args.setInt(valueSlot, index);
            args.setString(keywordSlot, token);
            finish(args);
            return true;
        }

        // Otherwise it might be a port number
        int number;
        try {
            number = Integer.parseInt(token);
        }
        catch (Throwable e) {
            return false;
        }
        // 0xffff is 65535, so "70000" or "-1" fail here and finish is not called.
        if ((number >= 0) && (number <= 0xffff)) {
            args.setInt(valueSlot, number);
            finish(args);
            return true;
        }

        return false;
    }

    void finish(CommandArgs args)
    {
        args.advanceNext();
    }
}
