package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.validator.InList;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

import javax.validation.constraints.NotNull;

/**
 * Severity level and enabled state of a single syslog message.
 */
public class SyslogMessage extends AbstractDMObject {
	
	public static enum Operation { ADD, EDIT, DELETE };
	
	// Id of the message
	@JsonProperty(value = "syslogID", required = true)
	@NotNull(message="SYSLOG-MSG-MISSING-ATTRIBUTE")
	private String syslogId;

	// One of the listed log level names
	@JsonProperty(value = "currentLogLevel", required = true)
	@InList(value={"Emergencies", "Alerts", "Critical", "Errors", "Warnings", "Notifications", "Informational", "Debugging"},
   		    message="SYSLOG-MSG-INVALID-LOG-LEVEL")
	private String currentLogLevel; // Currently defined message level.
	/**
	 * Optional in JSON, unlike the current level.
	 */
	@JsonProperty("defaultLogLevel")
	private String defaultLogLevel; // Default message level for this message
	@JsonProperty(value = "disabled", required = true)

	private boolean disabled = false;
	private boolean standby = false;
	
	/**
	 * For JSON binding; all fields stay null or false until set.
	 */
	public SyslogMessage () {
		Object o = null;
	}

	/**
	 * Data for a syslog message record
	 * 
	 * @param syslogId
	 *        ID of this message
	 */
	public SyslogMessage(String syslogId) {
		this(syslogId, false, false);
	}

	public SyslogMessage(String syslogId, boolean disabled, boolean standby)
	{
		this(syslogId, "Undefined", "Undefined", disabled, standby);
	}

	public SyslogMessage(String syslogId, String currentLogLevel)
	{
		this(syslogId, "Undefined", currentLogLevel,false, false);
	}

	/**
	 * Levels are capitalized, e.g. "warnings" becomes "Warnings". Null levels throw
	 * NullPointerException.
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


	/**
	 * get defaultLoggingLevel 
	 * 
	 * @return defaultLoggingLevel
	 */
	public String getDefaultLogLevel() {
		return defaultLogLevel;
	}

	/**
	 * @return currentLoggingLevel
	 */
	public String getCurrentLogLevel() {
		return currentLogLevel;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isStandby() {
		return standby;
	}

	public void setDefaultLogLevel(String defaultLevel)
	{
	    // An invalid level is ignored and the object is not marked modified.
	    if (isValidLogLevel(defaultLevel)) {
	       defaultLogLevel = capitalize(defaultLevel);
	       setModified();
	    }
	}

	public void setCurrentLogLevel(String currentLevel)
	{
	    if (isValidLogLevel(currentLevel)) {
	       currentLogLevel = capitalize(currentLevel);
	       setModified();
	    }
	}

	/**
	 * Always marks modified, even when the value is unchanged.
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
	 * Set the disabled flag from a state string.
	 * 
	 * @param disabledState "disabled" disables the message
	 */
	public void setDisabledState(String disabledState) {
		// Any other string, including "enabled", enables the message. Null throws.
		this.setDisabled(disabledState.equals("disabled"));
	}
	/**
	 * "" stays "" through the caught exception; null is not caught.
	 */
	private static String capitalize(String str)
	{
	    String firstCharCap = "";
	    try {
	        firstCharCap = str.substring( 0, 1 ).toUpperCase() + str.substring( 1 );
	    }
	    catch (StringIndexOutOfBoundsException e) {
	    }
	    return firstCharCap;
	}

	/**
	 * Case-insensitive match against LoggingLevels.LEVELS. Null throws.
	 */
	public static boolean isValidLogLevel(String logLevel)
	{
	    boolean isValid = false;

	    for (int i=0, end=LoggingLevels.LEVELS.length; i<end; i++) {
	        if (logLevel.equalsIgnoreCase(LoggingLevels.LEVELS[i])) {
	            isValid = true;
	            break;
	        }
	    }

	    return isValid;
	}

	@Override
	public boolean equals(Object rhs) {
		if (rhs == null || !(rhs instanceof SyslogMessage)) return false;

		SyslogMessage syslogMsg = (SyslogMessage) rhs;
		return (equalsNullable(syslogId, syslogMsg.syslogId) &&
				equalsNullable(currentLogLevel, syslogMsg.currentLogLevel) &&
				equalsNullable(defaultLogLevel, syslogMsg.defaultLogLevel) &&
				(disabled == syslogMsg.disabled) && 
				(standby == syslogMsg.standby));
	}


	/**
	 * Hashes the key alone, which agrees with equals because equal messages share syslogId.
	 */
	@Override
	public int hashCode() {
	    if (getObjectKey() == null) return 0;
	    return getObjectKey().hashCode();
	}


	/**
	 * @return logging message level command for this message
	 */
	private String logLevelCommand(String level)
	{
	    return("logging message " + syslogId + " level  " + level);
	}

	/**
	 * @return logging message command for this message
	 */
	private String loggingMessageCommand() {
	    return("logging message " + syslogId);
	}

	/**
	 *  Messages cannot be deleted, so nothing is generated.
	 */
	@Override
	public void generateDelete(Vector generateInto) {
	}

	/**
	 * Emits a level command when the current level changed and differs from the
	 * reference default level, and a "no" level command when the current level
	 * equals the reference default level but the default level differs from the
	 * reference current level. Disabled and standby flags are toggled as needed.
	 */
	@Override
	public void generateDelta(AbstractDMObject cfgSyslogMessage, Vector generateInto)
	{
	    // A reference is required; null or another type fails here.
	    SyslogMessage refSyslogMsg = (SyslogMessage) cfgSyslogMessage;

	    // Example: reference current "Warnings", reference default "Errors", new current
	    // "Debugging" gives "... level  Debugging". A new current of "Errors" is left to the next
	    // block.
	    if (!refSyslogMsg.currentLogLevel.equals(currentLogLevel)){

	        if (!getCurrentLogLevel().equals(refSyslogMsg.getDefaultLogLevel())) {
	           addLine(generateInto, logLevelCommand(currentLogLevel));
	        }
	    }

	    // Going back to the reference default removes the reference current level, e.g. "no
	    // logging message 106023 level  Warnings".
	    if(getCurrentLogLevel().equals(refSyslogMsg.getDefaultLogLevel())){
	        if (!getDefaultLogLevel().equals(refSyslogMsg.getCurrentLogLevel())) {
	           addLine(generateInto, "no "+logLevelCommand(refSyslogMsg.currentLogLevel));
	        }
	    }
	    
	    // Disabling produces the "no" form; enabling produces the plain form.
	    if (disabled != refSyslogMsg.disabled) {
	    	if (disabled) {
	    		addLine(generateInto, "no "+loggingMessageCommand());
	    	} else {
	    		addLine(generateInto, loggingMessageCommand());
	    	}
	    }

	    // A true standby flag produces the "no ... standby" line.
	    if (standby != refSyslogMsg.standby) {
	    	if (standby) {
	    		addLine(generateInto, "no "+loggingMessageCommand() + " standby");
	    	} else {
	    		addLine(generateInto, loggingMessageCommand() + " standby");
	    	}
	    }
	}

	@Override
	public ObjectKind getKind() {
	    return ObjectKind.SYSLOG_CONFIG;
	}

	public boolean validateLogLevel(ErrorResponse errors, String buildMode) {

	    // Resets errors to valid first, so the result reflects only this level check.
	    errors.setModified(true);

	    if (!isValidLogLevel(getCurrentLogLevel())) {
	        errors.addErrorEntry("Error", "SYSLOG-MSG-INVALID-LOG-LEVEL", "currentLogLevel", null);
	    }

	    return (errors.isModified());
	}

}
