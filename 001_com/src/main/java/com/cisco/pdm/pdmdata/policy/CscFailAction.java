/*
 * Models the csc fail-open or fail-close setting as 0 or 1, renders it as a command and a display
 * string, and compares instances by that value alone.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

/**
   The CscFailAction represents the csc [fail-open | fail-close] command.
   This command is only used for TREND inspection.
*/
public class CscFailAction extends ConfigObject {

    public static int FAIL_OPEN  = 0;
    public static int FAIL_CLOSE = 1;
    
    int failAction = FAIL_OPEN;

    /**
     * Stores i as given; only setFailAction rejects values other than 0 and 1.
     */
    public CscFailAction(int i) {
        failAction = i;
    }

    public void setFailAction(int i) {
        if (i != FAIL_OPEN && i != FAIL_CLOSE) {
            throw new IllegalArgumentException("The fail action for TREND should be either fail-open or fail-close");
        }
        if (failAction != i) {
            failAction = i;
            setModified();
        }
    }

    public int getFailAction() {
        return failAction;
    }
    
    @Override
    public String toCommand() { 
        StringBuilder action = new StringBuilder("csc");
        // Produces "csc fail-open" for 0 and "csc fail-close" for any other value.
        action.append( (failAction == FAIL_OPEN ? " fail-open" : " fail-close") );
        return action.toString();
    }

    @Override
    public String getDisplay() { 
        StringBuilder action = new StringBuilder("csc ");
        // Produces "csc , permit traffic" for fail-open, with the space before the comma.
        action.append( (failAction == FAIL_OPEN ? ", permit traffic" : ", close traffic") );
        return action.toString();
    }

    @Override
    public String getObjectKey() { return getCscObjectKey(); }

    /**
     * The key comes from AsdmDeviceUtils, so all instances share it.
     */
    public static String getCscObjectKey() { return AsdmDeviceUtils.getCscProductName(); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CscFailAction))
            return false;
        CscFailAction cs = (CscFailAction) o;
        if (failAction != cs.failAction) return false;
        return true;
    }
}
