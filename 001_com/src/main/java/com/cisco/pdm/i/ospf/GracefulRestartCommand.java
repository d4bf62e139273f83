/*
 * Handles the OSPFv3 "graceful-restart" line in two forms. "graceful-restart helper
 * [strict-lsa-checking]" sets helper support, and "graceful-restart [restart-interval <seconds>]"
 * sets the capability together with an interval. Each keyword records a kind value in its own
 * slot. execute checks slot 1 for the graceful-restart keyword, then slot 2 to pick the form, and
 * writes the result into the process from OspfConfigHandler2.getProcess.
 */
package com.cisco.pdm.i.ospf;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;

public class GracefulRestartCommand extends StateMachine {

    private static int nodeCounter = 0;

    private static final int gracefulRestartNodeId = nodeCounter++;
    private static final int restartIntervalNodeId = nodeCounter++;
    private static final int restartIntervalValueNodeId = nodeCounter++;
    private static final int helperNodeId = nodeCounter++;
    private static final int strictLsaCheckingNodeId = nodeCounter++;
    private static final int rootNodeId = nodeCounter++;

    private static final int typeOne = 1;
    private static final int typeTwo = 2;
    private static final int typeThree = 3;
    private static final int typeFour = 4;

    /**
     * Values stored by the keywords: 1 for graceful-restart in slot 1, 2 for restart-interval and
     * 3 for helper in slot 2, and 4 for strict-lsa-checking in slot 3.
     */
    private static final int kindOne = 1;
    private static final int kindTwo = 2;
    private static final int kindThree = 3;
    private static final int kindFour = 4;

    private final OspfConfigHandler2 manager;

    public GracefulRestartCommand(OspfConfigHandler2 manager) {
        this.manager = manager;
        registerNodes();
        this.manager.registerHandler("graceful-restart", this);
    }

    @Override
    public Object execute(CommandArgs args) throws ConfigException {
        Ospfv3Process i = manager.getProcess();

        // typeOne is used here as the slot index 1, not as a kind value.
        if ( args.getInt(typeOne) == kindOne) { // Graceful restart

            if ( args.getInt(2) == kindThree) { // Helper
                i.setGracefulRestartHelper(args.isFlag());

                // Strict checking is only ever turned on here; a helper line without the keyword
                // leaves the earlier setting as it was.
                if ( args.getInt(3) == kindFour) {
                    i.setStrictLsaChecking(true);
                }
            } else {
                i.setGracefulRestart(args.isFlag());

                // The interval falls back to 120 when no restart-interval was typed. So
                // "graceful-restart" writes 120, while "graceful-restart restart-interval 60"
                // writes 60 taken from slot 4.
                int gri = 120;
                if (args.getInt(2) == kindTwo) { // restart interval
                    gri = args.getInt(4);
                }

                i.setGracefulRestartInterval(gri);
            }
        }

        return null;
    }

    private void registerNodes() {
        resetToEmpty(rootNodeId);

        addLiteralRange(strictLsaCheckingNodeId, rootNodeId, rootNodeId, typeThree, kindFour, "strict-lsa-checking",
                "enable helper strict LSA checking");

        addLiteralRange(helperNodeId, strictLsaCheckingNodeId, rootNodeId, typeTwo, kindThree, "helper",
                "helper support");

        // Interval value, 1 to 1800, stored in slot 4.
        addRange(restartIntervalValueNodeId,
                rootNodeId,
                rootNodeId,
                typeFour,
                1,
                1800,
                "The value of Restart Interval");

        addLiteralRange(restartIntervalNodeId, restartIntervalValueNodeId, helperNodeId, typeTwo, kindTwo,
                "restart-interval", "Graceful restart interval");

        addLiteralRange(gracefulRestartNodeId, restartIntervalNodeId, -1, typeOne, kindOne,
                "graceful-restart", "Enable Graceful Restart");
    }
}
