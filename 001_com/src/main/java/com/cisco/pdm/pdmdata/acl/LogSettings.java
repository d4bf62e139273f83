/*
 * Stores the logging settings of a rule: a mode that is default, disabled or custom, plus a level
 * and an interval that count only in custom mode. Each setter marks the object modified only when
 * the value really changes. In JSON the mode and level travel together as one logStatus string:
 * "Disabled", "Default" or a level name, and a level name switches to custom mode. JSON writes of
 * logInterval go through a range-checked setter. equals, describeLog and toString read the level
 * and interval only in custom mode.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.rest.validator.InList;
import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Vector;

public class LogSettings extends ConfigObject {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_DISABLED = 1;
    public static final int MODE_CUSTOM = 2;

    /**
     * Index into LoggingConfig.LEVEL_NAMES, read by toString and getLogStatus when the mode is
     * custom.
     */
    public static final int DEFAULT_LEVEL = 6;
    public static final int DEFAULT_INTERVAL = 300;
    /**
     * Only setLogIntervalChecked enforces this bound; setLogInterval takes any int.
     */
    public static final int MAX_INTERVAL = 600;

    /**
     * Holds one of the MODE_ constants.
     */
    protected int logMode = MODE_DEFAULT;
    protected int logLevel = DEFAULT_LEVEL;
    protected int logInterval = DEFAULT_INTERVAL;

    public static final String STATUS_DEFAULT = "Default";
    public static final String STATUS_DISABLED = "Disabled";

    public int getLogMode() {
        return logMode;
    }

    public void setLogMode(int logMode) {
        // Because of the change check, setting the same mode again does not mark the object
        // modified.
        if (this.logMode != logMode) {
            this.logMode = logMode;
            setModified();
        }
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        if (this.logLevel != logLevel) {
            this.logLevel = logLevel;
            setModified();
        }
    }

    /**
     * The getter and setLogIntervalChecked share the JSON name, so JSON input is range-checked
     * while Java callers of setLogInterval are not.
     */
    @JsonProperty ("logInterval")
    public int getLogInterval() {
        return logInterval;
    }

    public void setLogInterval(int logInterval) {
        if (this.logInterval != logInterval) {
            this.logInterval = logInterval;
            setModified();
        }
    }

    @JsonProperty ("logInterval")
    public void setLogIntervalChecked(int value) throws JsonMappingException {
        // For example, 0 and 601 are rejected, while 1 and 600 are stored through setLogInterval.
        if ((value < 1) || (value > MAX_INTERVAL)) {
            throw new JsonMappingException("logInterval should be between 1 and " + MAX_INTERVAL);
        }
        setLogInterval(value);
    }

    public boolean equals(Object o2) {
        if (!(o2 instanceof LogSettings)) {
            return false;
        }
        LogSettings sm = (LogSettings)o2;
        if (logMode != sm.logMode) {
            return false;
        }
        // Outside custom mode the level and interval are ignored, so two disabled settings with
        // levels 3 and 6 compare equal.
        if (logMode == MODE_CUSTOM) {
            return logLevel == sm.logLevel &&
                logInterval == sm.logInterval;
        }
        return true;
    }

    public String describeLog() {
        // The result starts with a space so it can be appended to a command; custom mode with
        // level 6 and interval 300 gives " log 6 interval 300".
        String output = "";
        if (logMode == MODE_CUSTOM) {
            output += " log " + logLevel + " interval " + logInterval;
        } else if (logMode == MODE_DISABLED) {
            output += " log disable";
        } else {
            output += " log default";
        }
        return output;
    }

    public String toString() {
        if (logMode == MODE_DISABLED) {
            return STATUS_DISABLED;
        } else if (logMode == MODE_CUSTOM) {
            // A logLevel outside the bounds of LEVEL_NAMES throws ArrayIndexOutOfBoundsException
            // here and in getLogStatus.
            return LoggingConfig.LEVEL_NAMES[logLevel];
        } else {
            return STATUS_DEFAULT;
        }
    }

    @Override
    public void generateDelete(Vector socket) {

    }

    @Override
    public void generateDelta(ConfigObject socket, Vector res) {

    }

    /**
     * The InList check limits the serialized status to the listed level names plus Default and
     * Disabled.
     */
    @JsonProperty("logStatus")
    public @InList(
            value={
                    "Emergencies",
                    "Alerts",
                    "Critical",
                    "Errors",
                    "Warnings",
                    "Notifications",
                    "Informational",
                    "Debugging",
                    STATUS_DEFAULT,
                    STATUS_DISABLED
            },
            message = "Invalid logStatus")
    String getLogStatus() {
        if (getLogMode() == LogSettings.MODE_DISABLED) {
            return STATUS_DISABLED;
        } else if (getLogMode() == LogSettings.MODE_CUSTOM) {
            return LoggingConfig.LEVEL_NAMES[getLogLevel()];
        } else {
            return STATUS_DEFAULT;
        }
    }

    @JsonProperty("logStatus")
    public void setLogStatus(String status) throws JsonMappingException {
        // "Disabled" and "Default" must match exactly, case included, and they change only the
        // mode. A null status throws NullPointerException.
        if (status.equals(STATUS_DISABLED)) {
            setLogMode(MODE_DISABLED);
            return;
        } else if (status.equals(STATUS_DEFAULT)) {
            setLogMode(MODE_DEFAULT);
            return;
        }
        // Stays -1 when no name matches. Level names match ignoring case, and the index of the
        // match becomes the level: text equal to LEVEL_NAMES[3] gives level 3.
        int level = -1;
        if (status.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[0])) {
            level = 0;
        } else if (status.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[1])) {
            level = 1;
        } else if (status.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[2])) {
            level = 2;
        } else if (status.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[3])) {
            level = 3;
        } else if (status.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[4])) {
            level = 4;
        } else if (status.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[5])) {
            level = 5;
        } else if (status.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[6])) {
            level = 6;
        } else if (status.equalsIgnoreCase(LoggingConfig.LEVEL_NAMES[7])) {
            level = 7;
        }
        if (level >= 0) {
            // The mode is set before the level; the interval is left as it was.
            setLogMode(MODE_CUSTOM);
            setLogLevel(level);
        } else {
            throw new JsonMappingException("Unknown value for logStatus:" + status);
        }
    }
}
