/*
 * Parses "hello-interval eigrp <AS> <seconds>" as a child command of an interface mode. It records
 * the interval in the EIGRP entry kept for that interface's name in the prefix manager. The static
 * block numbers four nodes 0 to 3 and sets END to 4 without a further increment.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.eigrp.PrefixManager;

public class EigrpHelloIntervalParser extends StateMachine {
    private InterfaceCommand interfaceMode;
    static int nodeCount;
    private static final int HELLO_INTERVAL_KEYWORD;
    private static final int EIGRP_KEYWORD;
    private static final int AS_VALUE;
    private static final int SECONDS_VALUE;
    private static final int END;

    static {
        nodeCount = 0;
        HELLO_INTERVAL_KEYWORD = nodeCount++;
        EIGRP_KEYWORD = nodeCount++;
        AS_VALUE = nodeCount++;
        SECONDS_VALUE = nodeCount++;
        END = nodeCount;
    }

    public EigrpHelloIntervalParser(InterfaceCommand interfaceMode) {
        this.interfaceMode = interfaceMode;
        buildNodes();
        registerCommand();
    }

    private void registerCommand() {
        interfaceMode.addChildCommand("hello-interval", this);
    }

    @Override
    public Object execute(CommandArgs commandLine) {
        // The entry key is the interface mode's current device config name, so the command applies
        // to the interface being configured.
        String s = interfaceMode.getDeviceConfig().getName();
        int asNumber = commandLine.getInt(1);
        int seconds = commandLine.getInt(2);
        PrefixManager table = commandLine.getConfig().getExtraSettings().getPrefixManager();
        EigrpInterface settings = (EigrpInterface) table.getEntry(s);
        // A missing entry is created with the AS from slot 1. An existing entry with AS 0 takes
        // that AS, while a non-zero AS is kept even if slot 1 differs. For "hello-interval eigrp
        // 100 10" on a new interface, the entry is created with AS 100 and then gets hello
        // interval 10.
        if (settings == null) {
            table.createEntry(asNumber, s);
            settings = (EigrpInterface) table.getEntry(s);
        } else if (settings.getAsNumber() == 0) {
            settings.setAsNumber(asNumber);
        }
        settings.setHelloInterval(seconds);
        return null;
    }

    private void buildNodes() {
        allocateNodes(END);
        // Both numbers must be from 1 to Integer.MAX_VALUE; AS goes to slot 1 and seconds to slot
        // 2.
        addIntNode(SECONDS_VALUE, END, -1, 2, 1, Integer.MAX_VALUE, "seconds");
        addIntNode(AS_VALUE, SECONDS_VALUE, -1, 1, 1, Integer.MAX_VALUE, "AS");
        addKeywordNode(EIGRP_KEYWORD, AS_VALUE, -1, "eigrp", "eigrp keyword");
        addKeywordNode(HELLO_INTERVAL_KEYWORD, EIGRP_KEYWORD, -1, "hello-interval", "hello-interval keyword");
    }
}
