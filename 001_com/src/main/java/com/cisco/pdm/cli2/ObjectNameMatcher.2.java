package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigData;

/**
 * Matches a token that names an existing network object. It writes the name to nameIndex and
 * flagValue to flagIndex, so the caller can tell this matcher fired.
 */
public class ObjectNameMatcher implements ParamMatcher {
    String help;
    int nameIndex;
    int flagIndex;
    int flagValue;

    public ObjectNameMatcher(int nameIndex, int flagIndex, int flagValue, String help) {
        this.nameIndex = nameIndex;
        this.flagIndex = flagIndex;
        this.flagValue = flagValue;
        this.help = help;
    }

    @Override
    public boolean matches(CommandLine commandLine) {
        String s = commandLine.currentToken();
        String s1 = commandLine.remainder();
        if (s != null && s1 != null) {
            ConfigData config = commandLine.getConfig();
            // prefer the whole remaining text when it extends the current token
            boolean startsWith = s1.startsWith(s);
            // There is no fallback: if the remainder is chosen and is not an object, the single
            // token is not tried.
            if (config.getObjects().findNetworkObject(startsWith ? s1 : s) == null) {
                return false;
            }
            accept(commandLine, startsWith ? s1 : s, startsWith);
            return true;
        }
        return false;
    }

    void accept(CommandLine commandLine, String s, boolean consumeRest) {
        commandLine.setString(nameIndex, s);
        commandLine.setInt(flagIndex, flagValue);
        // A name taken from the remainder uses up the rest of the line.
        if (consumeRest) {
            commandLine.consumeRest();
        } else {
            commandLine.advance();
        }
    }
}
