/*
 * Matches the current token as a protocol, given either by a name that IcmpService.parseType
 * recognizes or by a number from 0 to 255. It writes the value into the value slot and, for names
 * only, the token text into the name slot. It advances past the token only on success.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.IcmpService;

public class ProtocolMatcher {
    int nameIndex;
    int valueIndex;
    String help;

    public ProtocolMatcher(int nameIndex, int valueIndex, String help) {
        this.nameIndex = nameIndex;
        this.valueIndex = valueIndex;
        this.help = help;
    }

    public boolean matches(CommandArgs commandLine) {
        String s = commandLine.getCurrentToken();
        int protocol = IcmpService.parseType(s);
        if (protocol != -1) {
            commandLine.setInt(valueIndex, protocol);
            commandLine.setString(nameIndex, s);
            accept(commandLine);
            return true;
        }
        // The value slot is set to -1 before the numeric attempt, so a rejected token leaves -1
        // there. A numeric match sets only the value slot, not the name slot.
        commandLine.setInt(valueIndex, -1);
        int parseInt;
        try {
            parseInt = Integer.parseInt(s);
        } catch (Throwable e) {
            return false;
        }
        // numeric protocol values are limited to one byte
        if (parseInt >= 0 && parseInt <= 255) {
            commandLine.setInt(valueIndex, parseInt);
            accept(commandLine);
            return true;
        }
        // A number outside 0 to 255 ends here, with -1 left in the value slot and the token not
        // consumed.
        return false;
    }

    void accept(CommandArgs commandLine) {
        commandLine.advance();
    }
}
