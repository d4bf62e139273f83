/*
 * Holds one health-check auto-rejoin setting: a check name, rejoin time, delay and type, plus a
 * display name derived from the name. A setter that changes a value marks the flash file system
 * held by AppState as modified, so AppState must be set up before any setter runs. toCommand
 * renders the CLI line, and isDefault compares the values with fixed defaults for each check.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.support.AppState;

public class HealthCheckConfig {
    private int autoRejoinTime;
    private int rejoinDelay;
    private short rejoinType;
    private String checkName;
    private String displayName;

    public HealthCheckConfig(String name, int rejoinTime, int delay, short type) {
        checkName = name;
        autoRejoinTime = rejoinTime;
        rejoinDelay = delay;
        rejoinType = type;
        // Capitalizes the first letter and turns hyphens into spaces; for example,
        // cluster-interface becomes "Cluster interface". An empty name throws here.
        displayName = checkName.substring(0,1).toUpperCase() + checkName.substring(1).replace('-',' ');
    }

    public int getAutoRejoinTime() {
        return autoRejoinTime;
    }

    public void setAutoRejoinTime(int rejoinTime) {
        if (autoRejoinTime != rejoinTime) {
            autoRejoinTime = rejoinTime;
            AppState.getFlashFileSystem().setModified();
        }
    }

    public int getRejoinDelay() {
        return rejoinDelay;
    }

    public void setRejoinDelay(int delay) {
        if (rejoinDelay != delay) {
            rejoinDelay = delay;
            AppState.getFlashFileSystem().setModified();
        }
    }

    public short getRejoinType() {
        return rejoinType;
    }

    public void setRejoinType(short type) {
        if (rejoinType != type) {
            rejoinType = type;
            AppState.getFlashFileSystem().setModified();
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCheckName() {
        return checkName;
    }
    
    public void setCheckName(String name){
        // Compares references, not text, so an equal but distinct string still counts as a change
        // and marks the file system modified.
        if (checkName != name) {
            checkName = name;
            displayName = checkName.substring(0,1).toUpperCase() + checkName.substring(1).replace('-',' ');
            AppState.getFlashFileSystem().setModified();
        }
    }

    public String toCommand() {
        // For example, cluster-interface with time -1, delay 5 and type 1 gives "health-check
        // cluster-interface auto-rejoin unlimited 5 1".
        String autoRejoin = getAutoRejoinTime() == -1 ? "unlimited" : "" + getAutoRejoinTime();
        StringBuilder builder = new StringBuilder();
        builder.append("health-check " + checkName + " auto-rejoin " + autoRejoin);
        // The delay and type are written together, and only when the delay is positive.
        if (getRejoinDelay() > 0){
            builder.append(" " +  getRejoinDelay());
            builder.append(" " +  getRejoinType());
        }

        return builder.toString();
    }

    public boolean isDefault() {
        // The cluster-interface check defaults to unlimited rejoin, delay 5 and type 1; every
        // other check defaults to 3, 5 and 2.
        if (getCheckName().equals("cluster-interface")){
            return (getAutoRejoinTime() == -1 && getRejoinDelay() == 5 && rejoinType== 1);
        } else {
            return (getAutoRejoinTime() == 3 && getRejoinDelay() == 5 && rejoinType== 2);
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean rc = false;
        
        if (o != null && o instanceof HealthCheckConfig) {
            HealthCheckConfig hc1 = (HealthCheckConfig) o;
            if (checkName.equals(hc1.checkName) &&
                autoRejoinTime == hc1.autoRejoinTime &&
                rejoinDelay == hc1.rejoinDelay &&
                rejoinType == hc1.rejoinType)
                rc = true;
        }

        return rc;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal objects always hash alike.
        return ((checkName.hashCode() * 31 + autoRejoinTime) * 31 + rejoinDelay) * 31 + rejoinType;
    }
}
