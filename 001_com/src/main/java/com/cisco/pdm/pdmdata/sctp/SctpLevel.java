package com.cisco.pdm.pdmdata.sctp;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class SctpLevel extends InspectPolicyMap {
    public static final String PROTOCOL_NAME = "sctp";

    /** Level #2. */
    private static final SctpLevel LEVEL_2 = new SctpLevel(Integer.toString(2), 2);

    /** Level #1. */
    private static final SctpLevel LEVEL_1 = new SctpLevel(Integer.toString(1), 1);

    /** Level #0. */
    private static final SctpLevel LEVEL_0 = new SctpLevel(Integer.toString(0), 0);


    public SctpLevel(String mapName) {
        super(PROTOCOL_NAME, mapName);
    }

    /**
     * Used for the shared levels; an action outside 0 to 2 (other than -2) throws
     * IllegalArgumentException during construction.
     */
    public SctpLevel(String mapName, int action) {
        super(PROTOCOL_NAME, mapName);
        applyAction(action);
    }


    @Override
    public int getDefaultAction() {
        return getDefaultActionCode();
    }

    /**
     * Validates the action code; only levels #2, #1 and #0 are accepted.
     */
    @Override
    public void applyAction(int action) {
        // -2 stands for the default and becomes level 2 before the range check; every other value
        // outside 0 to 2 throws.
        int actionCode = action;
        if (actionCode == -2) {  // if default value used...
            actionCode = getDefaultActionCode();  // use the default action.
        }
        switch (actionCode) {
          case 0:
          case 1:
          case 2:
              break;
          default:
              throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Lookup the shared policy map for a level.
     *
     * @param action the action code for the InspectPolicyMap.
     */
    public static InspectPolicyMap lookupPolicyMap(int action) {
        // Returns one of three shared instances, so every caller asking for the same level gets
        // the same object; -2 resolves to level 2.
        int actionCode = action;
        if (actionCode == -2) {  // if default value used...
            actionCode = getDefaultActionCode();  // use the default action.
        }
        switch (actionCode) {
          case 0:
              return LEVEL_0;
          case 1:
              return LEVEL_1;
          case 2:
              return LEVEL_2;
          default:
              throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Returns the default action for the InspectPolicyMap.
     *
     * @return int the default action.
     */
    public static int getDefaultActionCode() {
        // Also the replacement for -2 in applyAction and lookupPolicyMap.
        return 2;
    }
}
