/*
 * Sets an interface's security level from a "security-level" line inside the interface command
 * that owns this tree, reading the number from string slot 0.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Interface;

public class SecurityLevelConfig extends CommandTree {
    private InterfaceCommand handler;

    public SecurityLevelConfig(InterfaceCommand cmd) {
        handler = cmd;
        buildGrammar();
        registerRoot();
    }

    private void registerRoot() {
        handler.addChild("security-level", this);
    }

    public String getDefaultArgument() { return null; }

    /**
     * Acts only when int slot 0 equals 1. The text is converted with Integer.parseInt, so
     * non-numeric text ends in a NumberFormatException thrown to the caller.
     */
    public Object execute(TokenReader val) {
        Interface iface = handler.getInterfaceConfig();
        if (val.getInt(0) == 1) {
            iface.setSecurityLevel(Integer.parseInt(val.getString(0)));
        }
        return null;
    }


    //============= Grammar code to parse and execute commands for this subsystem

    static int nextOrdinal = 0;
    public static final int securityLevelKeyword = nextOrdinal++;
    public static final int securityLevelValue = nextOrdinal++;
    public static final int securityLevelRoot = nextOrdinal++;

    private void buildGrammar() {
        initRootNode(securityLevelRoot);
        // The value node stores its text in string slot 0, which execute parses.
        addElseNode(securityLevelValue, securityLevelRoot, securityLevelRoot, 0, "security-level value");
        addHelpNode(securityLevelKeyword, securityLevelValue, -1, "security-level", " key-word security-level");
    }

}
