/*
 * Holds one syslog message's state as a config model object and as a JSON body with validation
 * annotations, and turns its difference from a reference copy into "logging message" command
 * lines. Constructors and setters pass levels through capitalize, so stored levels start with an
 * upper-case letter however they were typed. generateDelta reads the reference's current and
 * default levels to choose between a level line and a "no" level line, then adds lines for the two
 * flags. equals covers all five fields, while hashCode uses only the message ID, which equal
 * objects share.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.validator.InList;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

import javax.validation.constraints.NotNull;

/**
 * Severity level and enabled state of a single syslog message ("logging message ID level L",
 * "no logging message ID", "logging message ID standby"). SyslogConfig keeps one per message ID.
 */
public class SyslogMessage extends ConfigObject {

    @JsonProperty(value = "syslogID", required = true)
    @NotNull(message = "SYSLOG-MSG-MISSING-ATTRIBUTE")
    private String syslogId;

    // Currently defined message level, one of LoggingConfig.LEVEL_NAMES or "Undefined".
    @JsonProperty(value = "currentLogLevel", required = true)
    @InList(value = {"Emergencies", "Alerts", "Critical", "Errors", "Warnings", "Notifications", "Informational", "Debugging"},
            message = "SYSLOG-MSG-INVALID-LOG-LEVEL")
    private String currentLogLevel;

    // Default message level for this message.
    @JsonProperty("defaultLogLevel")
    private String defaultLogLevel;

    @JsonProperty(value = "disabled", required = true)
    private boolean disabled = false;

    private boolean standby = false;

    /**
     * Leaves every field at its initializer: the ID and both levels null, both flags false.
     */
    public SyslogMessage() {
    }

    public SyslogMessage(String syslogId) {
        // Delegates with both flags false, so both levels end up "Undefined".
        this(syslogId, false, false);
    }

    public SyslogMessage(String syslogId, boolean disabled, boolean standby) {
        this(syslogId, "Undefined", "Undefined", disabled, standby);
    }

    public SyslogMessage(String syslogId, String currentLogLevel) {
        // Only the current level is known; the default stays "Undefined" and both flags are false.
        this(syslogId, "Undefined", currentLogLevel, false, false);
    }

    /**
     * Levels are capitalized, e.g. "warnings" becomes "Warnings".
     */
    public SyslogMessage(String syslogId, String defaultLogLevel, String currentLogLevel, boolean disabled, boolean standby) {
        this.syslogId = syslogId;
        this.defaultLogLevel = capitalize(defaultLogLevel);
        this.currentLogLevel = capitalize(currentLogLevel);
        this.disabled = disabled;
        this.standby = standby;
    }

    public String getSyslogId() {
        return syslogId;
    }

    @Override
    public String getObjectKey() {
        return syslogId;
    }

    public String getDefaultLogLevel() {
        return defaultLogLevel;
    }

    public String getCurrentLogLevel() {
        return currentLogLevel;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isStandby() {
        return standby;
    }

    /**
     * An invalid level is ignored and the message is not marked modified.
     */
    public void setDefaultLogLevel(String defaultLevel) {
        if (isValidLogLevel(defaultLevel)) {
            defaultLogLevel = capitalize(defaultLevel);
            setModified();
        }
    }

    public void setCurrentLogLevel(String currentLevel) {
        if (isValidLogLevel(currentLevel)) {
            currentLogLevel = capitalize(currentLevel);
            setModified();
        }
    }

    /**
     * Unlike setStandby, this marks the object modified even when the value does not change.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        setModified();
    }

    public void setStandby(boolean standby) {
        if (this.standby != standby) {
            this.standby = standby;
            setModified();
        }
    }

    /**
     * An empty string makes substring(0, 1) throw, which is caught, so "" is returned; a null
     * argument is not caught and throws NullPointerException. Only the first letter changes:
     * "informational" gives "Informational", and "wARNINGS" gives "WARNINGS".
     */
    private static String capitalize(String str) {
        String firstCharCap = "";
        try {
            firstCharCap = str.substring(0, 1).toUpperCase() + str.substring(1);
        } catch (StringIndexOutOfBoundsException e) {
        }
        return firstCharCap;
    }

    /**
     * Case-insensitive match against LoggingConfig.LEVEL_NAMES.
     */
    public static boolean isValidLogLevel(String logLevel) {
        for (int i = 0; i < LoggingConfig.LEVEL_NAMES.length; i++) {
            if (LoggingConfig.LEVEL_NAMES[i].equalsIgnoreCase(logLevel)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == null || !(rhs instanceof SyslogMessage)) return false;

        SyslogMessage other = (SyslogMessage) rhs;
        return bothEqual(syslogId, other.syslogId) && bothEqual(currentLogLevel, other.currentLogLevel)
                && bothEqual(defaultLogLevel, other.defaultLogLevel) && (disabled == other.disabled) && (standby == other.standby);
    }

    @Override
    public int hashCode() {
        // A null ID, as after the no-argument constructor, hashes to 0 instead of throwing.
        if (getObjectKey() == null) return 0;
        return getObjectKey().hashCode();
    }

    private String logLevelCommand(String level) {
        return ("logging message " + syslogId + " level  " + level);
    }

    private String loggingMessageCommand() {
        return ("logging message " + syslogId);
    }

    /**
     * Messages cannot be deleted, so nothing is generated.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> delta) {
    }

    /**
     * A level command when the current level changed and is not the reference default; a "no" level
     * command when going back to the reference default; the disabled and standby flags as toggled.
     */
    @Override
    public void generateDelta(ConfigObject ref, Vector<ConfigSetting> delta) {
        SyslogMessage base = (SyslogMessage) ref;

        // Example: the reference has current "Warnings" and default "Errors". Setting
        // "Informational" writes "logging message ID level  Informational"; setting "Errors"
        // writes nothing here, because a return to the default is handled by the next block.
        if (!base.currentLogLevel.equals(currentLogLevel)) {
            if (!getCurrentLogLevel().equals(base.getDefaultLogLevel())) {
                appendLine(delta, logLevelCommand(currentLogLevel));
            }
        }

        // With the reference above, a current level of "Errors" and a default still "Errors", the
        // default differs from the reference's current "Warnings", so "no logging message ID level
        // Warnings" is written, naming the level being dropped. When nothing changed and the
        // current level already was the default, the two match and no line is written.
        if (getCurrentLogLevel().equals(base.getDefaultLogLevel())) {
            if (!getDefaultLogLevel().equals(base.getCurrentLogLevel())) {
                appendLine(delta, "no " + logLevelCommand(base.currentLogLevel));
            }
        }

        // Disabling writes the "no" form of the bare message command; enabling writes the plain
        // form.
        if (disabled != base.disabled) {
            if (disabled) {
                appendLine(delta, "no " + loggingMessageCommand());
            } else {
                appendLine(delta, loggingMessageCommand());
            }
        }

        if (standby != base.standby) {
            if (standby) {
                appendLine(delta, "no " + loggingMessageCommand() + " standby");
            } else {
                appendLine(delta, loggingMessageCommand() + " standby");
            }
        }
    }

    public boolean validate(ErrorResponse errors, String id) {
        // Only the current level is checked; the ID and the default level are not.
        if (!isValidLogLevel(getCurrentLogLevel())) {
            errors.addError("Error", "SYSLOG-MSG-INVALID-LOG-LEVEL", "currentLogLevel", null);
        }

        return !errors.hasErrors();
    }
}
