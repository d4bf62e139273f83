/*
 * Parses 'hardware-bypass' lines and writes them into the HardwareBypassConfig taken from the
 * parsed config. Parsing stores a port pair code in int slot 1 and the sticky marker in int slot
 * 2. execute chooses the pair from slot 1 and treats any other value as the boot-delay line. The
 * on or off state of each setting comes from args.isFlag().
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.HardwareBypassConfig;

/**
 * Parse tree for hardware-bypass command
 * 
 * <pre>
 * hardware-bypass --- gigabitethernet --- 1/1-1/2 --- sticky
 *                                     +-- 1/3-1/4 --- sticky
 *                 +-- boot-delay --- module-up --- sfr
 * </pre>
 * 
 */
public class HardwareBypassCommand extends StateMachine {
    
    private CommandStack registry;

    static int idCounter = 0; // Used to assigned unique id's to nodes
    public static final int hardwareBypassId = idCounter++;
    public static final int gigabitEthernetId = idCounter++;
    public static final int gigabitRange12Id = idCounter++;
    public static final int gigabitRange34Id = idCounter++;
    public static final int stickyId = idCounter++;
    public static final int bootDelayId = idCounter++;
    public static final int moduleUpId = idCounter++;
    public static final int sfrId = idCounter++;
    public static final int rootId = idCounter;

    /**
     * The counter starts at 1, so actionArgIndex is 1 and valueArgIndex is 2.
     */
    private static int argCounter = 1;
    public static final int actionArgIndex = argCounter++;
    public static final int valueArgIndex = argCounter++;
    public static final int typeZero = 0;
    public static final int typeOne = 1;
    public static final int typeThree = 3;
    public static final int typeFour = 4;

    public HardwareBypassCommand(CommandStack registry) {
        this.registry = registry;
        defineBypassCommands();
        registerHandler();
    }

    private void registerHandler() {
        registry.register("hardware-bypass", this);
    }

    @Override
    public Object execute(CommandArgs args) {
        HardwareBypassConfig settings = args.getConfig().getCertStore();

        // Example: 'hardware-bypass gigabitethernet 1/1-1/2 sticky' leaves 3 in slot 1 and 1 in
        // slot 2. This sets the first pair's power-up to true and its power-down from isFlag().
        if (args.getInt(actionArgIndex) == typeThree) {
            settings.setPowerDown12(args.isFlag());
            settings.setPowerUp12(args.getInt(valueArgIndex) == typeOne);

        } else if (args.getInt(actionArgIndex) == typeFour) { // 1/3 - 1/4
            settings.setPowerDown34(args.isFlag());
            settings.setPowerUp34(args.getInt(valueArgIndex) == typeOne);

        } else {
            // The boot-delay path writes no slot, so slot 1 matches neither pair code and this
            // branch handles it.
            settings.setBootDelay(args.isFlag());
        }
        return null;
    }

    private void defineBypassCommands() {
        resetToEmpty(rootId);

        // The boot-delay line is fixed: 'boot-delay module-up sfr', with no operand.
        addLiteral(sfrId, rootId, rootId, "sfr", "sfr");
        addLiteral(moduleUpId, sfrId, -1, "module-up", "module-up");
        addLiteral(bootDelayId, moduleUpId, -1, "boot-delay", "boot-delay");

        // sticky lists rootId as its alternative, so the line may end right after the port pair.
        addLiteralRange(stickyId, rootId, rootId, valueArgIndex, typeOne, "sticky", "sticky");
        addLiteralRange(gigabitRange34Id, stickyId, -1, actionArgIndex, typeFour, "1/3-1/4",
            "1/3-1/4");
        addLiteralRange(gigabitRange12Id, stickyId, gigabitRange34Id, actionArgIndex, typeThree,
            "1/1-1/2", "1/1-1/2");
        addLiteral(gigabitEthernetId, gigabitRange12Id, bootDelayId, "gigabitethernet",
            "gigabitethernet");

        addLiteral(hardwareBypassId, gigabitEthernetId, -1, "hardware-bypass",
            "enable or disable bypass");
    }
}
