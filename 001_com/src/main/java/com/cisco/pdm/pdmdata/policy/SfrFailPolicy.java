/*
 * Holds the fail action and monitor-only flag of the "sfr" command. The constructor and
 * setFailAction accept only FAIL_OPEN or FAIL_CLOSE and throw IllegalArgumentException for
 * anything else. toCommand and getDisplay both build their text from the same two fields.
 */
package com.cisco.pdm.pdmdata.policy;

public class SfrFailPolicy extends ConfigObject {
    public static int FAIL_OPEN = 1;

    public static int FAIL_CLOSE = 2;
    public static int MONITOR_ONLY = 3;
    public static int MODE_RESERVED = 4;

    int failAction = FAIL_OPEN;

    boolean monitorOnly;

    public SfrFailPolicy(int failAction, int sfrMode) {
        if ((failAction == FAIL_OPEN) || (failAction == FAIL_CLOSE)) {
            this.failAction = failAction;
        } else {
            throw new IllegalArgumentException("The fail action for ASA FirePOWER should be either fail-open or fail-close");
        }
        // Only MONITOR_ONLY sets the flag; any other mode, including MODE_RESERVED, gives false.
        this.monitorOnly = (sfrMode == MONITOR_ONLY);
    }

    public void setFailAction(int action) {
        if ((action == FAIL_OPEN) || (action == FAIL_CLOSE)) {
            // Setting the current action again does nothing; an invalid action throws whether or
            // not it differs.
            if (failAction != action) {
                failAction = action;
                setModified();
            }
        } else {
            throw new IllegalArgumentException("The fail action for ASA FirePOWER should be either fail-open or fail-close");
        }
    }

    public int getFailAction() {
        return failAction;
    }

    public boolean getMonitorOnly() {
        return monitorOnly;
    }

    public void setMonitorOnly(boolean flag) {
        if (monitorOnly != flag) {
            monitorOnly = flag;
            setModified();
        }
    }

    @Override
    public String toCommand() {
        // FAIL_CLOSE with monitor-only set gives "sfr fail-close monitor-only".
        StringBuffer sb = new StringBuffer("sfr" + ((failAction == FAIL_OPEN) ? " fail-open" : " fail-close"));
        if (monitorOnly) {
            sb.append(" monitor-only");
        }
        return sb.toString();
    }

    @Override
    public String getDisplay() {
        // FAIL_OPEN without monitor-only gives "sfr, permit traffic".
        StringBuffer sb = new StringBuffer("sfr" + ((failAction == FAIL_OPEN) ? ", permit traffic" : ", close traffic"));
        if (monitorOnly) {
            sb.append(", monitor-only");
        }
        return sb.toString();
    }

    @Override
    public String getObjectKey() {
        // The key is always "sfr", so every instance has the same key.
        return sfrCommand();
    }

    public static String sfrCommand() {
        return "sfr";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SfrFailPolicy)) {
            return false;
        }
        SfrFailPolicy other = (SfrFailPolicy) o;
        // Two policies are equal when both the fail action and the monitor-only flag match.
        if ((failAction != other.failAction) || (monitorOnly != other.monitorOnly)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
