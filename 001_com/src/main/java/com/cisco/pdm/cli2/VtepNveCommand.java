/*
 * Handles "vtep-nve" with an optional value, setting the vtep-nve value on the interface the
 * parent InterfaceCommand returns.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallInterface;

public class VtepNveCommand extends StateMachine {
    private InterfaceCommand parser;


    static int tokenCounter = 0;
    public static final int VTEP_NVE_ID      = tokenCounter++; //0
    public static final int VTEP_NVE_VALUE_ID        = tokenCounter++; //1
    public static final int ROOT_ID               = tokenCounter++; //2

    public VtepNveCommand(InterfaceCommand parser) {
        this.parser = parser;
        buildSyntax();
        registerKeyword();
    }

    /**
     * Method for registering the keyword name
     */
    private void registerKeyword() {
        parser.addChildCommand("vtep-nve", this);
    }

    @Override
    public Object execute(CommandArgs args) {

        FirewallInterface iface = parser.getDeviceConfig();

        // Int slot 0 accepts only 1 (a range of 1 to 1), so whenever this branch runs it passes 1:
        // "vtep-nve 1" calls setVtepNve(1).
        if (args.getInt(0) == 1) {
            iface.setVtepNve(args.getInt(0));
        }
        return null;
    }

    private void buildSyntax() {

        resetToEmpty(ROOT_ID);

        this.addRange(VTEP_NVE_VALUE_ID, ROOT_ID,ROOT_ID, 0, 1, 1, " vtep-nve value");
        this.addLiteral (VTEP_NVE_ID ,  VTEP_NVE_VALUE_ID, -1, "vtep-nve", " key-word  vtep-nve");

    }
}
