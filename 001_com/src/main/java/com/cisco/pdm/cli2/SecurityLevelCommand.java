/*
 * Handles "security-level <value>" for an interface, passing the parsed number to the interface
 * the parent InterfaceCommand returns.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.InterfaceBase;

public class SecurityLevelCommand extends StateMachine {
    private InterfaceCommand parser;


    static int tokenCounter = 0;
    public static final int SECURITY_LEVEL_ID      = tokenCounter++; //0
    public static final int SECURITY_LEVEL_VALUE_ID        = tokenCounter++; //1
    public static final int ROOT_ID               = tokenCounter++; //2

    public SecurityLevelCommand(InterfaceCommand parser) {
        this.parser = parser;
        buildSyntax();
        registerKeyword();
    }

    /**
     * Method for registering the keyword name
     */
    private void registerKeyword() {
        parser.addChildCommand("security-level", this);
    }

    /**
     * Returns null, so this command supplies no description text.
     */
    public String getDescription() {
        return null;
    }

    @Override
    public Object execute(CommandArgs args) {

        InterfaceBase iface = parser.getSystemConfig();
        // The value node stores its token as text in string slot 0. Integer.parseInt throws
        // NumberFormatException for text that is not a decimal integer, and execute does not catch
        // it.
        if (args.getInt(0) == 1) {
            iface.setSecurityLevelAndFirewall(Integer.parseInt(args.getString(0)));
        }
        return null;
    }

    private void buildSyntax() {

        resetToEmpty(ROOT_ID);

        this.addNot (SECURITY_LEVEL_VALUE_ID, ROOT_ID,       ROOT_ID, 0, "security-level value");
        this.addLiteral (SECURITY_LEVEL_ID ,  SECURITY_LEVEL_VALUE_ID, -1, "security-level", " key-word security-level");
    }
}
