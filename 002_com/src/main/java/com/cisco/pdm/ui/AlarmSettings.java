package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Simple class to store and retrive alarm settings.
 */
public class AlarmSettings extends ConfigObject {
   /**
    * Defaults: both contacts are minor severity and trigger on closed. Primary temperature
    * notifies, relays and logs. The rps and both inputs only log. All secondary temperature flags
    * are false and both secondary limits are empty.
    */
   private boolean contact1Major          = false;
   private boolean contact1Minor          = true;
   private boolean contact1None           = false;
   private boolean contact1TriggerOpen    = false;
   private boolean contact1TriggerClosed  = true;
   private String contact1Description     = "external alarm contact 1";
   private boolean contact2Major          = false;
   private boolean contact2Minor          = true;
   private boolean contact2None           = false;
   private boolean contact2TriggerOpen    = false;
   private boolean contact2TriggerClosed  = true;
   private String contact2Description     = "external alarm contact 2";
   /**
    * When true, contact 1 settings are emitted as "alarm contact all" lines. Contact 2 fields and
    * both descriptions are then not emitted at all.
    */
   private boolean allContacts            = false;
   private boolean rpsDisable             = false;
   private boolean rpsNotifies            = false;
   private boolean rpsRelay               = false;
   private boolean rpsSyslog              = true;
   private boolean input1Notifies         = false;
   private boolean input1Relay            = false;
   private boolean input1Syslog           = true;
   private boolean input2Notifies         = false;
   private boolean input2Relay            = false;
   private boolean input2Syslog           = true;
   private boolean temperaturePrimaryNotifies   = true;
   private boolean temperaturePrimaryRelay      = true;
   private boolean temperaturePrimarySyslog     = true;
   private boolean temperatureSecondaryNotifies = false;
   private boolean temperatureSecondaryRelay    = false;
   private boolean temperatureSecondarySyslog   = false;
   private String temperaturePrimaryHigh        = "92";
   private String temperaturePrimaryLow         = "-40";
   private String temperatureSecondaryHigh      = "";
   private String temperatureSecondaryLow       = "";


    /**
     * Create an empty <code>AlarmSettings</code> object.
     */
    public AlarmSettings() {
    }


    /**
     * Create an <code>AlarmSettings</code> object from the specified object.
     * @param original    The original object passed to the base class.
     */
    public AlarmSettings(ConfigObject original) {
        // Field initialisers run after super returns, so every field here holds its default, not a
        // value taken from original.
        super(original);
    }


    /**
     * Getter method for the first contact major field value.
     * @return    The current value.
     */
    public boolean getContact1Major() {
        return contact1Major;
    }


    /**
     * Setter method for the first contact major field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact1Major    The desired new value.
     */
    public void setContact1Major(boolean contact1Major) {
        // setModified runs only when the value actually changes, so assigning the current value
        // leaves the modified state as it was. Every boolean setter below follows this pattern.
        if (this.contact1Major != contact1Major) {
        	this.contact1Major = contact1Major;
        	setModified();
        }
    }


    /**
     * Getter method for the first contact minor field value.
     * @return    The current value.
     */
    public boolean getContact1Minor() {
		return this.contact1Minor;
	}


    /**
     * Setter method for the first contact minor field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact1Minor    The desired new value.
     */
	public void setContact1Minor(boolean contact1Minor) {
        if (this.contact1Minor != contact1Minor) {
        	this.contact1Minor = contact1Minor;
        	setModified();
        }
	}


    /**
     * Getter method for the first contact none field value.
     * @return    The current value.
     */
	public boolean getContact1None() {
		return this.contact1None;
	}


    /**
     * Setter method for the first contact none field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact1None    The desired new value.
     */
	public void setContact1None(boolean contact1None) {
        if (this.contact1None != contact1None) {
        	this.contact1None = contact1None;
        	setModified();
        }
	}


    /**
     * Getter method for the first contact trigger open field value.
     * @return    The current value.
     */
	public boolean getContact1TriggerOpen() {
		return this.contact1TriggerOpen;
	}


    /**
     * Setter method for the first contact trigger open field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact1TriggerOpen    The desired new value.
     */
	public void setContact1TriggerOpen(boolean contact1TriggerOpen) {
        if (this.contact1TriggerOpen != contact1TriggerOpen) {
        	this.contact1TriggerOpen = contact1TriggerOpen;
        	setModified();
        }
	}


    /**
     * Getter method for the first contact trigger closed field value.
     * @return    The current value.
     */
	public boolean getContact1TriggerClosed() {
		return this.contact1TriggerClosed;
	}


    /**
     * Setter method for the first contact trigger closed field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact1TriggerClosed    The desired new value.
     */
	public void setContact1TriggerClosed(boolean contact1TriggerClosed) {
        if (this.contact1TriggerClosed != contact1TriggerClosed) {
        	this.contact1TriggerClosed = contact1TriggerClosed;
        	setModified();
        }
	}


    /**
     * Getter method for the first contact description field value.
     * @return    The current value.
     */
	public String getContact1Description() {
		return this.contact1Description;
	}


    /**
     * Setter method for the first contact description field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact1Description    The desired new description.
     */
	public void setContact1Description(String contact1Description) {
        if (!bothEqual(this.contact1Description, contact1Description)) {
        	this.contact1Description = contact1Description;
        	setModified();
        }
	}


    /**
     * Getter method for the second contact major field value.
     * @return    The current value.
     */
	public boolean getContact2Major() {
		return this.contact2Major;
	}


    /**
     * Setter method for the second contact major field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact2Major    The desired new value.
     */
	public void setContact2Major(boolean contact2Major) {
        if (this.contact2Major != contact2Major) {
        	this.contact2Major = contact2Major;
        	setModified();
        }
	}


    /**
     * Getter method for the second contact minor field value.
     * @return    The current value.
     */
	public boolean getContact2Minor() {
		return this.contact2Minor;
	}


    /**
     * Setter method for the second contact minor field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact2Minor    The desired new value.
     */
	public void setContact2Minor(boolean contact2Minor) {
        if (this.contact2Minor != contact2Minor) {
        	this.contact2Minor = contact2Minor;
        	setModified();
        }
	}


    /**
     * Getter method for the second contact none field value.
     * @return    The current value.
     */
	public boolean getContact2None() {
		return this.contact2None;
	}


    /**
     * Setter method for the second contact none field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact2None    The desired new value.
     */
	public void setContact2None(boolean contact2None) {
        if (this.contact2None != contact2None) {
        	this.contact2None = contact2None;
        	setModified();
        }
	}


    /**
     * Getter method for the second contact trigger open field value.
     * @return    The current value.
     */
	public boolean getContact2TriggerOpen() {
		return this.contact2TriggerOpen;
	}


    /**
     * Setter method for the second contact trigger open field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact2TriggerOpen    The desired new value.
     */
	public void setContact2TriggerOpen(boolean contact2TriggerOpen) {
        if (this.contact2TriggerOpen != contact2TriggerOpen) {
        	this.contact2TriggerOpen = contact2TriggerOpen;
        	setModified();
        }
	}


    /**
     * Getter method for the second contact trigger closed field value.
     * @return    The current value.
     */
	public boolean getContact2TriggerClosed() {
		return this.contact2TriggerClosed;
	}


    /**
     * Setter method for the second contact trigger closed field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact2TriggerClosed    The desired new value.
     */
	public void setContact2TriggerClosed(boolean contact2TriggerClosed) {
        if (this.contact2TriggerClosed != contact2TriggerClosed) {
        	this.contact2TriggerClosed = contact2TriggerClosed;
        	setModified();
        }
	}


    /**
     * Getter method for the second contact description field value.
     * @return    The current value.
     */
	public String getContact2Description() {
		return this.contact2Description;
	}


    /**
     * Setter method for the second contact description field value. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param contact2Description    The desired new description.
     */
	public void setContact2Description(String contact2Description) {
        if (!bothEqual(this.contact2Description, contact2Description)) {
        	this.contact2Description = contact2Description;
        	setModified();
        }
	}


    /**
     * Getter method for whether to treat all contacts the same.
     * @return    The current value.
     */
	public boolean getAllContacts() {
		return this.allContacts;
	}


    /**
     * Setter method for whether to treat all contacts the same. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param allContacts    The desired new value.
     */
	public void setAllContacts(boolean allContacts) {
        if (this.allContacts != allContacts) {
        	this.allContacts = allContacts;
        	setModified();
        }
	}


    /**
     * Getter method for whether to disable alarms based on rps.
     * @return    The current value.
     */
	public boolean getRpsDisable() {
		return this.rpsDisable;
	}


    /**
     * Setter method for whether to disable alarms based on rps. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param rpsDisable    The desired new value.
     */
	public void setRpsDisable(boolean rpsDisable) {
        if (this.rpsDisable != rpsDisable) {
        	this.rpsDisable = rpsDisable;
        	setModified();
        }
	}


    /**
     * Getter method for whether to notify based on rps.
     * @return    The current value.
     */
	public boolean getRpsNotifies() {
		return this.rpsNotifies;
	}


    /**
     * Setter method for whether to notify based on rps. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param rpsNotifies    The desired new value.
     */
	public void setRpsNotifies(boolean rpsNotifies) {
        if (this.rpsNotifies != rpsNotifies) {
        	this.rpsNotifies = rpsNotifies;
        	setModified();
        }
	}


    /**
     * Getter method for whether to relay based on the rps state.
     * @return    The current value.
     */
	public boolean getRpsRelay() {
		return this.rpsRelay;
	}


    /**
     * Setter method for whether to relay based on the rps state. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param rpsRelay    The desired new value.
     */
	public void setRpsRelay(boolean rpsRelay) {
        if (this.rpsRelay != rpsRelay) {
        	this.rpsRelay = rpsRelay;
        	setModified();
        }
	}


    /**
     * Getter method for whether to log syslog on the rps state.
     * @return    The current value.
     */
	public boolean getRpsSyslog() {
		return this.rpsSyslog;
	}


    /**
     * Setter method for whether to log syslog on the rps state. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param rpsSyslog    The desired new value.
     */
	public void setRpsSyslog(boolean rpsSyslog) {
        if (this.rpsSyslog != rpsSyslog) {
        	this.rpsSyslog = rpsSyslog;
        	setModified();
        }
	}


    /**
     * Getter method for whether to notify based on the first alarm on the input.
     * @return    The current value.
     */
	public boolean getInput1Notifies() {
		return this.input1Notifies;
	}


    /**
     * Setter method for whether to notify based on the first alarm on the input. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param input1Notifies    The desired new value.
     */
	public void setInput1Notifies(boolean input1Notifies) {
        if (this.input1Notifies != input1Notifies) {
        	this.input1Notifies = input1Notifies;
        	setModified();
        }
	}


    /**
     * Getter method for whether to relay based on the first alarm on the input.
     * @return    The current value.
     */
	public boolean getInput1Relay() {
		return this.input1Relay;
	}


    /**
     * Setter method for whether to relay based on the first alarm on the input. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param input1Relay    The desired new value.
     */
	public void setInput1Relay(boolean input1Relay) {
        if (this.input1Relay != input1Relay) {
        	this.input1Relay = input1Relay;
        	setModified();
        }
	}


    /**
     * Getter method for whether to log via syslog based on the first alarm on the input.
     * @return    The current value.
     */
	public boolean getInput1Syslog() {
		return this.input1Syslog;
	}


    /**
     * Setter method for whether to log via syslog based on the first alarm on the input. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param input1Syslog    The desired new value.
     */
	public void setInput1Syslog(boolean input1Syslog) {
        if (this.input1Syslog != input1Syslog) {
        	this.input1Syslog = input1Syslog;
        	setModified();
        }
	}


    /**
     * Getter method for whether to notify based on the second alarm on the input.
     * @return    The current value.
     */
	public boolean getInput2Notifies() {
		return this.input2Notifies;
	}


    /**
     * Setter method for whether to notify based on the second alarm on the input. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param input2Notifies    The desired new value.
     */
	public void setInput2Notifies(boolean input2Notifies) {
        if (this.input2Notifies != input2Notifies) {
        	this.input2Notifies = input2Notifies;
        	setModified();
        }
	}


    /**
     * Getter method for whether to relay based on the second alarm on the input.
     * @return    The current value.
     */
	public boolean getInput2Relay() {
		return this.input2Relay;
	}


    /**
     * Setter method for whether to relay based on the second alarm on the input. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param input2Relay    The desired new value.
     */
	public void setInput2Relay(boolean input2Relay) {
        if (this.input2Relay != input2Relay) {
        	this.input2Relay = input2Relay;
        	setModified();
        }
	}


    /**
     * Getter method for whether to notify via syslog based on the second alarm on the input.
     * @return    The current value.
     */
	public boolean getInput2Syslog() {
		return this.input2Syslog;
	}


    /**
     * Setter method for whether to notify via syslog based on the second alarm on the input. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param input2Syslog    The desired new value.
     */
	public void setInput2Syslog(boolean input2Syslog) {
        if (this.input2Syslog != input2Syslog) {
        	this.input2Syslog = input2Syslog;
        	setModified();
        }
	}


    /**
     * Getter method for whether to notify on the primary temperature alarm.
     * @return    The current value.
     */
	public boolean getTemperaturePrimaryNotifies() {
		return this.temperaturePrimaryNotifies;
	}


    /**
     * Setter method for whether to notify on the primary temperature alarm. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperaturePrimaryNotifies    The desired new value.
     */
	public void setTemperaturePrimaryNotifies(boolean temperaturePrimaryNotifies) {
        if (this.temperaturePrimaryNotifies != temperaturePrimaryNotifies) {
        	this.temperaturePrimaryNotifies = temperaturePrimaryNotifies;
        	setModified();
        }
	}


    /**
     * Getter method for whether to use the relay on the primary temperature alarm.
     * @return    The current value.
     */
	public boolean getTemperaturePrimaryRelay() {
		return this.temperaturePrimaryRelay;
	}


    /**
     * Setter method for whether to use the relay on the primary temperature alarm. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperaturePrimaryRelay    The desired new value.
     */
	public void setTemperaturePrimaryRelay(boolean temperaturePrimaryRelay) {
        if (this.temperaturePrimaryRelay != temperaturePrimaryRelay) {
        	this.temperaturePrimaryRelay = temperaturePrimaryRelay;
        	setModified();
        }
	}


    /**
     * Getter method for whether to log on the primary temperature alarm.
     * @return    The current value.
     */
	public boolean getTemperaturePrimarySyslog() {
		return this.temperaturePrimarySyslog;
	}


    /**
     * Setter method for whether to log on the primary temperature alarm. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperaturePrimarySyslog    The desired new value.
     */
	public void setTemperaturePrimarySyslog(boolean temperaturePrimarySyslog) {
        if (this.temperaturePrimarySyslog != temperaturePrimarySyslog) {
        	this.temperaturePrimarySyslog = temperaturePrimarySyslog;
        	setModified();
        }
	}


    /**
     * Getter method for whether to notify on the secondary temperature alarm.
     * @return    The current value.
     */
	public boolean getTemperatureSecondaryNotifies() {
		return this.temperatureSecondaryNotifies;
	}


    /**
     * Setter method for whether to notify on the secondary temperature alarm. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperatureSecondaryNotifies    The desired new value.
     */
	public void setTemperatureSecondaryNotifies(boolean temperatureSecondaryNotifies) {
        if (this.temperatureSecondaryNotifies != temperatureSecondaryNotifies) {
        	this.temperatureSecondaryNotifies = temperatureSecondaryNotifies;
        	setModified();
        }
	}


    /**
     * Getter method for whether to use the relay on the secondary temperature alarm.
     * @return    The current value.
     */
	public boolean getTemperatureSecondaryRelay() {
		return this.temperatureSecondaryRelay;
	}


    /**
     * Setter method for whether to use the relay on the secondary temperature alarm. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperatureSecondaryRelay    The desired new value.
     */
	public void setTemperatureSecondaryRelay(boolean temperatureSecondaryRelay) {
        if (this.temperatureSecondaryRelay != temperatureSecondaryRelay) {
        	this.temperatureSecondaryRelay = temperatureSecondaryRelay;
        	setModified();
        }
	}


    /**
     * Getter method for whether to log on the secondary temperature alarm.
     * @return    The current value.
     */
	public boolean getTemperatureSecondarySyslog() {
		return this.temperatureSecondarySyslog;
	}


    /**
     * Setter method for whether to log on the secondary temperature alarm. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperatureSecondarySyslog    The desired new value.
     */
	public void setTemperatureSecondarySyslog(boolean temperatureSecondarySyslog) {
        if (this.temperatureSecondarySyslog != temperatureSecondarySyslog) {
        	this.temperatureSecondarySyslog = temperatureSecondarySyslog;
        	setModified();
        }
	}


    /**
     * Getter method for the primary high temperature setting.
     * @return    The current high temperature.
     */
	public String getTemperaturePrimaryHigh() {
		return this.temperaturePrimaryHigh;
	}


    /**
     * Setter method for the primary high temperature setting. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperaturePrimaryHigh    The desired new value.
     */
	public void setTemperaturePrimaryHigh(String temperaturePrimaryHigh) {
        if (this.temperaturePrimaryHigh != temperaturePrimaryHigh) {
        	this.temperaturePrimaryHigh = temperaturePrimaryHigh;
        	setModified();
        }
	}


    /**
     * Getter method for the primary low temperature setting.
     * @return    The current low temperature.
     */
	public String getTemperaturePrimaryLow() {
		return this.temperaturePrimaryLow;
	}


    /**
     * Setter method for the primary low temperature setting. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperaturePrimaryLow    The desired new value.
     */
	public void setTemperaturePrimaryLow(String temperaturePrimaryLow) {
        if (this.temperaturePrimaryLow != temperaturePrimaryLow) {
        	this.temperaturePrimaryLow = temperaturePrimaryLow;
        	setModified();
        }
	}


    /**
     * Getter method for the secondary high temperature setting.
     * @return    The current high temperature.
     */
	public String getTemperatureSecondaryHigh() {
		return this.temperatureSecondaryHigh;
	}


    /**
     * Setter method for the secondary high temperature setting. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperatureSecondaryHigh    The desired new value.
     */
	public void setTemperatureSecondaryHigh(String temperatureSecondaryHigh) {
        if (this.temperatureSecondaryHigh != temperatureSecondaryHigh) {
        	this.temperatureSecondaryHigh = temperatureSecondaryHigh;
        	setModified();
        }
	}


    /**
     * Getter method for the secondary low temperature setting.
     * @return    The current low temperature.
     */
	public String getTemperatureSecondaryLow() {
		return this.temperatureSecondaryLow;
	}


    /**
     * Setter method for the secondary low temperature setting. Note that flags will be set on the settings object
     * to indicate whether or not this value has actually changed.
     * @param temperatureSecondaryLow    The desired new value.
     */
	public void setTemperatureSecondaryLow(String temperatureSecondaryLow) {
        if (this.temperatureSecondaryLow != temperatureSecondaryLow) {
        	this.temperatureSecondaryLow = temperatureSecondaryLow;
        	setModified();
        }
	}


    /**
     * Generate a list of commands to delete the object.
     * @param newCommands    A vector to which the list will be added.
     */
    @Override
    public void generateDelete(Vector<ConfigSetting> newCommands) {
    }


    @Override
    public void generateDelta(ConfigObject older, Vector<ConfigSetting> newCommands) {
        // A null older, or any object that is not an AlarmSettings, fails instanceof and returns
        // with newCommands untouched. From here on oldSettings is non-null.
        if (!(older instanceof AlarmSettings))
        	return;
        AlarmSettings oldSettings = (AlarmSettings)older;

        // allContacts is not changed inside this method, so exactly one of this block and the
        // !allContacts block below runs.
        if (allContacts) {
            // Taken when all contacts was just turned on or any contact 1 flag differs from its
            // old value. When older holds the same settings, this branch is not taken.
            if (((oldSettings == null) &&
                 (contact1Major || contact1Minor || contact1None || contact1TriggerOpen || contact1TriggerClosed)) ||
                ((oldSettings != null) &&
                 ((oldSettings.allContacts != allContacts) || (oldSettings.contact1Major != contact1Major) || (oldSettings.contact1Minor != contact1Minor) ||
                  (oldSettings.contact1None != contact1None) || (oldSettings.contact1TriggerOpen != contact1TriggerOpen) ||
                  (oldSettings.contact1TriggerClosed != contact1TriggerClosed)))) {
        		// Discards every command already in newCommands, including any the caller queued
        		// before this call, before the "all" lines are added.
        		newCommands.clear();

                // A trigger line needs exactly one of open and closed to be set. Both true or both
                // false emit no trigger line.
                if (contact1TriggerOpen && !contact1TriggerClosed)
                    addLine(newCommands, "alarm contact all trigger open");
                if (contact1TriggerClosed && !contact1TriggerOpen)
                    addLine(newCommands, "alarm contact all trigger closed");
                // A severity line is emitted when its own flag is set and the other two are not
                // both set. More than one line can result: Major and Minor both true give
                // "severity major" and "severity minor".
                if ((contact1Major && !contact1Minor) || (contact1Major && !contact1None))
                    addLine(newCommands, "alarm contact all severity major");
                if ((contact1Minor && !contact1Major) || (contact1Minor && !contact1None))
                    addLine(newCommands, "alarm contact all severity minor");
                // "severity none" depends only on None and Major. None true with Major false emits
                // it, whatever Minor holds.
                if ((contact1None && !contact1Major) || (contact1None && !contact1Major))
                    addLine(newCommands, "alarm contact all severity none");
            }
            else {
                // Reached only when all five contact 1 flags equal those in older, so neither inner
                // change test holds.
                if (((oldSettings == null) && (contact1Major || contact1Minor || contact1None)) ||
                    ((oldSettings != null) &&
                     ((oldSettings.contact1Major != contact1Major) || (oldSettings.contact1Minor != contact1Minor) ||
                      (oldSettings.contact1None != contact1None)))) {
                    if ((contact1Major && !contact1Minor) || (contact1Major && !contact1None))
                        addLine(newCommands, "alarm contact all severity major");
                    if ((contact1Minor && !contact1Major) || (contact1Minor && !contact1None))
                        addLine(newCommands, "alarm contact all severity minor");
                    if ((contact1None && !contact1Major) || (contact1None && !contact1Major))
                        addLine(newCommands, "alarm contact all severity none");
                }
	
	            if (((oldSettings == null) && (contact1TriggerOpen || contact1TriggerClosed)) ||
	                ((oldSettings != null) && ((oldSettings.contact1TriggerOpen != contact1TriggerOpen) ||
	                                           (oldSettings.contact1TriggerClosed != contact1TriggerClosed)))) {
	                if (contact1TriggerOpen && !contact1TriggerClosed)
	                    addLine(newCommands, "alarm contact all trigger open");
	                if (contact1TriggerClosed && !contact1TriggerOpen)
	                    addLine(newCommands, "alarm contact all trigger closed");
	            }
            }
	    }

        if (!allContacts) {
            // A change in any one severity flag re-emits the lines for every set severity flag.
            // For example, turning Major on while Minor stays on emits both "alarm contact 1
            // severity major" and "alarm contact 1 severity minor".
            if (((oldSettings == null) && (contact1Major || contact1Minor || contact1None)) ||
                ((oldSettings != null) &&
                 ((oldSettings.contact1Major != contact1Major) || (oldSettings.contact1Minor != contact1Minor) ||
                  (oldSettings.contact1None != contact1None)))) {
                if ((contact1Major && !contact1Minor) || (contact1Major && !contact1None))
                    addLine(newCommands, "alarm contact 1 severity major");
                if ((contact1Minor && !contact1Major) || (contact1Minor && !contact1None))
                    addLine(newCommands, "alarm contact 1 severity minor");
                if ((contact1None && !contact1Major) || (contact1None && !contact1Minor))
                    addLine(newCommands, "alarm contact 1 severity none");
            }

	        // A change in either trigger flag re-emits the trigger line. Switching from closed to
	        // open gives "alarm contact 1 trigger open", while setting both gives no line.
	        if (((oldSettings == null) && (contact1TriggerOpen || contact1TriggerClosed)) ||
	            ((oldSettings != null) && ((oldSettings.contact1TriggerOpen != contact1TriggerOpen) ||
	                                       (oldSettings.contact1TriggerClosed != contact1TriggerClosed)))) {
	            if (contact1TriggerOpen && !contact1TriggerClosed)
	                addLine(newCommands, "alarm contact 1 trigger open");
	            if (contact1TriggerClosed && !contact1TriggerOpen)
	                addLine(newCommands, "alarm contact 1 trigger closed");
	        }

	        // The command carries the new description, e.g. "alarm contact 1 description external
	        // alarm contact 1" for the default.
	        addStringDeltaSimple(newCommands, oldSettings.contact1Description, contact1Description, "alarm contact 1 description " + contact1Description);	
	
	        if (((oldSettings == null) && (contact2Major || contact2Minor || contact2None)) ||
	            ((oldSettings != null) &&
	             ((oldSettings.contact2Major != contact2Major) || (oldSettings.contact2Minor != contact2Minor) ||
	              (oldSettings.contact2None != contact2None)))) {
	            if ((contact2Major && !contact2Minor) || (contact2Major && !contact2None))
	                addLine(newCommands, "alarm contact 2 severity major");
	            if ((contact2Minor && !contact2Major) || (contact2Minor && !contact2None))
	                addLine(newCommands, "alarm contact 2 severity minor");
	            // For contact 2, "severity none" is emitted when None is set and Major and Minor
	            // are not both set.
	            if ((contact2None && !contact2Major) || (contact2None && !contact2Minor))
	                addLine(newCommands, "alarm contact 2 severity none");
	        }
	
	        if (((oldSettings == null) && (contact2TriggerOpen || contact2TriggerClosed)) ||
	            ((oldSettings != null) && ((oldSettings.contact2TriggerOpen != contact2TriggerOpen) ||
	                                       (oldSettings.contact2TriggerClosed != contact2TriggerClosed)))) {
	            if (contact2TriggerOpen && !contact2TriggerClosed)
	                addLine(newCommands, "alarm contact 2 trigger open");
	            if (contact2TriggerClosed && !contact2TriggerOpen)
	                addLine(newCommands, "alarm contact 2 trigger closed");
	        }

	        addStringDeltaSimple(newCommands, oldSettings.contact2Description, contact2Description, "alarm contact 2 description " + contact2Description);
        }
	
        // Input, rps and temperature settings are handled whatever allContacts holds, always in
        // this order: input 1, input 2, rps, primary, secondary.
        addFlagDelta(newCommands, oldSettings.input1Notifies, input1Notifies, "alarm facility input-alarm 1 notifies");
        addFlagDelta(newCommands, oldSettings.input1Relay, input1Relay, "alarm facility input-alarm 1 relay");
        addFlagDelta(newCommands, oldSettings.input1Syslog, input1Syslog, "alarm facility input-alarm 1 syslog");
	
	    addFlagDelta(newCommands, oldSettings.input2Notifies, input2Notifies, "alarm facility input-alarm 2 notifies");
	    addFlagDelta(newCommands, oldSettings.input2Relay, input2Relay, "alarm facility input-alarm 2 relay");
	    addFlagDelta(newCommands, oldSettings.input2Syslog, input2Syslog, "alarm facility input-alarm 2 syslog");
	
	    addFlagDelta(newCommands, oldSettings.rpsDisable, rpsDisable, "alarm facility power-supply rps disable");
	    addFlagDelta(newCommands, oldSettings.rpsNotifies, rpsNotifies, "alarm facility power-supply rps notifies");
	    addFlagDelta(newCommands, oldSettings.rpsRelay, rpsRelay, "alarm facility power-supply rps relay");
	    addFlagDelta(newCommands, oldSettings.rpsSyslog, rpsSyslog, "alarm facility power-supply rps syslog");
	
	    addFlagDelta(newCommands, oldSettings.temperaturePrimaryNotifies, temperaturePrimaryNotifies, "alarm facility temperature primary notifies");
	    addFlagDelta(newCommands, oldSettings.temperaturePrimaryRelay, temperaturePrimaryRelay, "alarm facility temperature primary relay");
	    addFlagDelta(newCommands, oldSettings.temperaturePrimarySyslog, temperaturePrimarySyslog, "alarm facility temperature primary syslog");
        // The limit is appended as stored, e.g. the default gives "alarm facility temperature
        // primary high 92".
        addStringDeltaSimple(newCommands, oldSettings.temperaturePrimaryHigh, temperaturePrimaryHigh, "alarm facility temperature primary high " + temperaturePrimaryHigh);
        addStringDeltaSimple(newCommands, oldSettings.temperaturePrimaryLow, temperaturePrimaryLow, "alarm facility temperature primary low " + temperaturePrimaryLow);
	
        // Both secondary high values must be non-null, since equals is called on each. This branch
        // runs only when a secondary high limit that was set is now empty. It removes the high
        // limit and all three secondary flags, whatever their current values.
        if ((!oldSettings.temperatureSecondaryHigh.equals("")) && (temperatureSecondaryHigh.equals(""))) {
        	// The removal repeats the old limit, e.g. an old "60" gives "no alarm facility
        	// temperature secondary high 60".
        	addLine(newCommands, "no alarm facility temperature secondary high " + oldSettings.temperatureSecondaryHigh);
        	addLine(newCommands, "no alarm facility temperature secondary notifies");
        	addLine(newCommands, "no alarm facility temperature secondary relay");
        	addLine(newCommands, "no alarm facility temperature secondary syslog");
        	// The low limit is handed both the set command with the new value and the "no" command
        	// with the old value, since it is handled apart from the high limit.
        	addStringDeltaPlain(newCommands, oldSettings.temperatureSecondaryLow, temperatureSecondaryLow,
        			     "alarm facility temperature secondary low " + temperatureSecondaryLow,
        		             "no alarm facility temperature secondary low " + oldSettings.temperatureSecondaryLow);
        }

        else {
            // Taken when the secondary high stays set, stays empty, or goes from empty to set.
            // With the defaults on both sides, this branch is used.
            addFlagDelta(newCommands, oldSettings.temperatureSecondaryNotifies, temperatureSecondaryNotifies, "alarm facility temperature secondary notifies");
            addFlagDelta(newCommands, oldSettings.temperatureSecondaryRelay, temperatureSecondaryRelay, "alarm facility temperature secondary relay");
            addFlagDelta(newCommands, oldSettings.temperatureSecondarySyslog, temperatureSecondarySyslog, "alarm facility temperature secondary syslog");
            addStringDeltaSimple(newCommands, oldSettings.temperatureSecondaryHigh, temperatureSecondaryHigh, "alarm facility temperature secondary high " + temperatureSecondaryHigh);
            addStringDeltaPlain(newCommands, oldSettings.temperatureSecondaryLow, temperatureSecondaryLow,
        			     "alarm facility temperature secondary low " + temperatureSecondaryLow,
        		             "no alarm facility temperature secondary low " + oldSettings.temperatureSecondaryLow);
        }
    }
}
