package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public final class EnablePasswordCommand extends AbstractValueConfig {

    public EnablePasswordCommand(ConfigObject z) {
        super(z);
    }

    /**
     * Configuration string generation.
     */
    @Override
    public void generateDelta(ConfigObject z1, Vector v) {
        // A null z1 also fails instanceof and throws, so there is no "new" case.
        if (!(z1 instanceof EnablePasswordCommand)) {
            throw new IllegalArgumentException();
        }

        EnablePasswordCommand other =
                (EnablePasswordCommand) z1;
        // The old value comes first and the new value second.
        addStringDeltaSimple(
                v,
                other.value,
                this.value,
                "passwd {0} encrypted");
    }

    /**
     * Classify the password, Return 0 if the password is invalid, 1 if
     * no password enabled, 2 if it is too long, and 3 if
     * it's enabled and valid.
     */
    public static int classifyPassword(String s) {
        // Null or "" gives 1. Exactly 32 characters still reaches the format check, while 33 gives
        // 2 without it.
        if (s == null || s.length() < 1) {
            return 1;
        } else {
            if (s.length() > 32) {
                return 2;
            } else {
                if (indexOfSpecial(s) >= 0) {
                    return 3;
                }
            }
            return 0;
        }
    }

}
