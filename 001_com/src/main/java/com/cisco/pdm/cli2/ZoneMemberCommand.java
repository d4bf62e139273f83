/*
 * Handles zone-member <name> under an interface. The value node's alternative is the root, so the
 * name may be left off. execute sets the zone name from string slot 0 on the interface from
 * getSystemConfig only when int slot 0 equals 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.InterfaceBase;

public class ZoneMemberCommand extends StateMachine {

    private InterfaceCommand registry;

    static int counter = 0;
    /**
     * The ids are 0, 1 and 2 in declaration order.
     */
    public static final int zoneMemberId = counter++;
    public static final int zoneMemberValueId = counter++;
    public static final int rootId = counter++;

    public ZoneMemberCommand(InterfaceCommand registry) {
        this.registry = registry;
        defineSyntax();
        registerListeners();
    }

    private void registerListeners() {
        registry.addChildCommand("zone-member", this);
    }

    public String getDescription() {
        return null;
    }

    @Override
    public java.lang.Object execute(CommandArgs args) {
        InterfaceBase physicalInterface = registry.getSystemConfig();
        if (args.getInt(0) == 1) {
            physicalInterface.setZoneName(args.getString(0));
        }

        return null;
    }

    private void defineSyntax() {
        resetToEmpty(rootId);

        addNot(zoneMemberValueId, rootId, rootId, 0, "zone-member value");
        addLiteral(zoneMemberId, zoneMemberValueId, -1, "zone-member",
                " key-word zone-member");

    }
}
