/*
 * Holds the failover settings that are serialized with Jackson and then validated: the preferred
 * unit role, the failed-interface trigger as a count or a percentage, the monitored poll time and
 * its unit, the interface hold time, HTTP replication, and a list of monitored interface pairs
 * keyed by interface ID. Most setters that change a value call setModified, but setPollTimeUnit
 * (and so setMonitoredPollTimeUnit) and setFailedInterfacesValue do not. The setters keep paired
 * flags exclusive: turning one role or trigger mode on turns the other off, though both can end up
 * off. validateFailedInterfaces and validatePollTimes check the stored strings against the class
 * range constants and record FAILOVER error codes in an ErrorResponse. generateDelta and
 * addRemovedInterfaces produce commands only for the interface list.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.rest.validator.InList;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Enumeration;
import java.util.Vector;

public abstract class FailoverConfig extends AbstractDMObject {

    /**
     * Inclusive bounds for the failed-interface count in number mode, so 1 and 250 pass and 0 or
     * 251 fail validateFailedInterfaces.
     */
    public static final int MIN_FAILED_INTERFACES = 1;
    public static final int MAX_FAILED_INTERFACES = 250;

    /**
     * Inclusive bounds for the failed-interface percentage in percentage mode.
     */
    public static final int MIN_FAILED_PERCENTAGE = 1;
    public static final int MAX_FAILED_PERCENTAGE = 100;

    /**
     * Evaluated once at class initialization: 3 when AsdmDeviceUtils.getPlatform() yields the
     * "FWSM" literal, otherwise 1. validatePollTimes uses it as the lower bound for seconds.
     */
    public static final int MIN_POLL_TIME_SECONDS = "FWSM" == AsdmDeviceUtils.getPlatform() ? 3 : 1;
    public static final int MAX_POLL_TIME_SECONDS = 15;
    /**
     * Inclusive millisecond bounds, checked when pollTimeUnit is not UNIT_SECONDS, so 500 and 999
     * pass and 1000 fails.
     */
    public static final int MIN_POLL_TIME_MILLISECONDS = 500;
    public static final int MAX_POLL_TIME_MILLISECONDS = 999;

    /**
     * Inclusive hold time bounds. validatePollTimes applies them only off the "FWSM" platform and
     * only when both the poll time and the hold time are filled in.
     */
    public static final int MIN_HOLD_TIME = 5;
    public static final int MAX_HOLD_TIME = 75;

    /**
     * Index values stored in pollTimeUnit; the name lookups treat every value other than
     * UNIT_SECONDS as milliseconds.
     */
    public static final int UNIT_SECONDS = 0;
    public static final int UNIT_MILLISECONDS = 1;

    private String label = "";

    /**
     * The setters never leave both role flags true; both false means no preferred role, and
     * getPreferredRole then returns "".
     */
    @JsonProperty("isLANInterfacePreferredPrimary")
    private boolean preferredPrimary = false;

    @JsonProperty("isLANInterfacePreferredSecondary")
    private boolean preferredSecondary = false;

    /**
     * The initial trigger mode follows Firewall.isFwsmCached(): percentage mode when it returns
     * true, number mode otherwise, so exactly one mode starts selected.
     */
    private boolean numberMode = Firewall.isFwsmCached() ? false : true;
    private boolean percentageMode = Firewall.isFwsmCached() ? true : false;
    /**
     * Both trigger values are stored as raw strings, and each keeps its own value while the other
     * mode is active; only the active one is serialized, compared in equals or validated.
     */
    private String failedInterfacesNumber = "1";
    private String failedInterfacesPercentage = "50";

    /**
     * Default poll time string, "15" when getPlatform() yields the "FWSM" literal and "5"
     * otherwise; it is read in seconds because pollTimeUnit starts at UNIT_SECONDS.
     */
    public final static String DEFAULT_POLL_TIME = "FWSM" == AsdmDeviceUtils.getPlatform() ? "15" : "5";
    
    @JsonProperty(value = "monitoredPollTime", required = true)
    private String monitoredPollTime = DEFAULT_POLL_TIME;
    private int pollTimeUnit = UNIT_SECONDS;

    /**
     * The default "25" passes validatePollTimes with the non-FWSM default poll time of 5 seconds,
     * since 5 × 5 = 25 is not greater than 25.
     */
    @JsonProperty(value = "interfaceHoldTime", required = true)
    private String interfaceHoldTime = "25";


    @JsonProperty("httpReplicate")
    private boolean httpReplicate = false;

    /**
     * Starts at -1. setReplicateRate accepts any int, and the rate is not compared in equals.
     */
    @JsonProperty("replicateRate")
    private int replicateRate = -1;

    /**
     * Created with this object as owner; clone replaces it with a copy owned by the clone.
     */
    private InterfaceList interfaces = new InterfaceList(this);

    public static final String UNIT_NAME_SECONDS = "seconds";
    public static final String UNIT_NAME_MILLISECONDS = "milliseconds";

    /**
     * Default constructor does not call setModified
     */
    public FailoverConfig() {
    }

    /**
     * 
     * @param owner
     */
    public FailoverConfig(AbstractDMObject owner) {
        super(owner);
    }

    /**
     * Utility method to trim null strings or return "".
     * 
     * @param s
     * @return
     */
    protected String trimOrEmpty(String s) {
        // Null becomes "", so callers can compare the result with equals without null checks.
        if (s == null)
            s = "";
        return s.trim();
    }

    /**
     * @param newState
     */
    public void setPreferredPrimary(boolean newState) {
        if (preferredPrimary == newState)
            return;
        preferredPrimary = newState;
        // Only a true value clears the other flag; setPreferredPrimary(false) leaves
        // preferredSecondary as it was.
        if (newState) {
            preferredSecondary = false;
        }
        setModified();
    }

    public boolean isPreferredPrimary() {
        return preferredPrimary;
    }

    /**
     * @param newState
     */
    public void setPreferredSecondary(boolean newState) {
        if (preferredSecondary == newState)
            return;
        preferredSecondary = newState;
        if (newState) {
            preferredPrimary = false;
        }
        setModified();
    }
    
    public boolean isPreferredSecondary() {
        return preferredSecondary;
    }
    
    /**
     * @param role
     */
    public void setPreferredRole(String role) {
        // role must be non-null, and matching ignores case. Any other string, including "", clears
        // both flags. setModified is called only when the flags actually change, so "primary"
        // while already primary changes nothing.
        if (role.equalsIgnoreCase("Primary")) {
            if (!preferredPrimary || preferredSecondary)
                setModified();
            preferredPrimary = true;
            preferredSecondary = false;            
        } else if (role.equalsIgnoreCase("Secondary")) {
            if (preferredPrimary || !preferredSecondary)
                setModified();     
            preferredPrimary = false;
            preferredSecondary = true;
        } else {
            if (preferredPrimary || preferredSecondary)
                setModified();
            preferredPrimary = false;
            preferredSecondary = false;            
        }
    }
    
    public String getPreferredRole() {
        if (preferredPrimary) {
            return "Primary";
        } else if (preferredSecondary) {
            return "Secondary";
        } else {
            return "";
        }
    }

    public boolean isHttpReplicate() {
        return httpReplicate;
    }

    /**
     * @param replicate
     */
    public void setHttpReplicate(boolean replicate) {
        if (httpReplicate == replicate)
            return;
        httpReplicate = replicate;
        setModified();
    }

    public int getReplicateRate() {
        return replicateRate;
    }

    /**
     * @param rate
     */
    public void setReplicateRate(int rate) {
        if (replicateRate == rate)
            return;
        replicateRate = rate;
        setModified();
    }

    /**
     * 
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param s the label to set
     */
    public void setLabel(String s) {
        // s must not be null, because equals is called on it before the assignment.
        if (s.equals(label))
            return;
        label = s;
        setModified();
    }

    /**
     * Selects failover on a given number of failed interfaces.
     * 
     * @param flag
     */
    public void setNumberMode(boolean flag) {
        if (numberMode == flag)
            return;
        numberMode = flag;
        // Selecting number mode turns percentage mode off, but setNumberMode(false) leaves both
        // modes off, and getFailedInterfacesValue then returns "".
        if (flag) {
            percentageMode = false;
        }
        setModified();
    }

    /**
     * Whether failover is triggered by a given number of failed interfaces.
     * 
     * @return
     */
    public boolean isNumberMode() {
        return numberMode;
    }

    /**
     * @param flag
     */
    public void setPercentageMode(boolean flag) {
        if (percentageMode == flag)
            return;
        percentageMode = flag;
        if (flag) {
            numberMode = false;
        }
        setModified();
    }

    public boolean isPercentageMode() {
        return percentageMode;
    }

    /**
     * @param s
     */
    public void setFailedInterfacesNumber(String s) {
        // Null is stored as "" and surrounding blanks are trimmed, so " 3 " after "3" counts as no
        // change and does not call setModified.
        String value = (s == null ? "" : s.trim());
        if (failedInterfacesNumber.equals(value))
            return;
        failedInterfacesNumber = value;
        setModified();
    }

    /**
     * @return the failedInterfacesNumber
     */
    public String getFailedInterfacesNumber() {
        return failedInterfacesNumber;
    }

    /**
     * @param s
     */
    public void setFailedInterfacesPercentage(String s) {
        String value = (s == null ? "" : s.trim());
        if (failedInterfacesPercentage.equals(value))
            return;
        failedInterfacesPercentage = value;
        setModified();
    }

    /**
     * @return the failedInterfacesPercentage
     */
    public String getFailedInterfacesPercentage() {
        return failedInterfacesPercentage;
    }

    /**
     * Returns the failed interfaces value of the selected Number or Percentage mode,
     * or "" if neither mode is selected.
     *
     * @return
     */
    public String getFailedInterfacesValue() {
        // Number mode is checked first, although the setters never leave both flags true.
        if (numberMode) {
            return failedInterfacesNumber;
        }
        else if (percentageMode) {
            return failedInterfacesPercentage;
        }
        else {
            return "";
        }
    }

    public boolean isPercentageModeFlag() {
        return percentageMode;
    }

    /**
     * Sets the value for the given mode and selects that mode,
     * without marking this object modified.
     *
     * @param numericValue
     * @param isPercent
     */
    public void setFailedInterfacesValue(String numericValue, boolean isPercent) {

        // This setter neither trims nor calls setModified. A percentage value is stored even when
        // empty, while an empty number value deselects both modes: ("", false) leaves numberMode
        // and percentageMode false and keeps the old failedInterfacesNumber.
        if (isPercent) {
            percentageMode = true;
            numberMode = false;
            failedInterfacesPercentage = numericValue;
        } else {
            percentageMode = false;
            if (numericValue.length() > 0) {
                numberMode = true;
                failedInterfacesNumber = numericValue;
            } else {
                numberMode = false;
            }
        }
    }

    /**
     * @param s
     */
    public void setMonitoredPollTime(String s) {
        String value = trimOrEmpty(s);
        if (value.equals(monitoredPollTime))
            return;
        monitoredPollTime = value;
        setModified();
    }

    /**
     * @return the monitoredPollTime
     */
    public String getMonitoredPollTime() {
        return monitoredPollTime;
    }

    
    /**
     * @param unit UNIT_SECONDS or UNIT_MILLISECONDS
     */
    public void setPollTimeUnit(int unit) {
        // Any int is stored without a range check or setModified, so changing only the unit leaves
        // the object's modified state as it was.
        pollTimeUnit = unit;
    }
    
    /**
     * @return poll time unit index
     */
    public int getPollTimeUnit() {
        return pollTimeUnit;
    }

    /**
     * @param timeUnit UNIT_SECONDS or UNIT_MILLISECONDS
     * @return the unit name
     */
    public static String unitNameFor(int timeUnit) {
        // Any value other than UNIT_SECONDS maps to "milliseconds"; for example, 7 gives
        // "milliseconds".
        return (timeUnit == UNIT_SECONDS ? UNIT_NAME_SECONDS : UNIT_NAME_MILLISECONDS);
    }


    /**
     * Leading/trailing blanks are trimmed; null is stored as "".
     *
     * @param s
     */
    public void setInterfaceHoldTime(String s) {
        String value = trimOrEmpty(s);
        if (value.equals(interfaceHoldTime))
            return;
        interfaceHoldTime = value;
        setModified();
    }

    /**
     * @return the interfaceHoldTime
     */
    public String getInterfaceHoldTime() {
        return interfaceHoldTime;
    }

    /**
     * @param configPair
     */
    public void addInterface(FailoverMacPair configPair) {
        // InterfaceList.put files the pair under its interface ID.
        interfaces.put(configPair);
    }

    /**
     * Removes the item and adds it again.
     *  
     * @param item
     * @return false if the item was not found
     */
    public boolean replaceInterface(FailoverMacPair item) {
        // The pair is matched by interface ID, so this swaps in new data for an existing
        // interface. An unknown ID leaves the list unchanged and returns false.
        if (!removeInterface(item))
            return false;
        addInterface(item);
        return true;
    }

    /**
     * @param pair
     * @return true if the operation was successful, false if item was not found
     */
    public boolean removeInterface(FailoverMacPair pair) {
        // Matching is by the pair's interface ID, not by the whole pair, so a pair with changed
        // data still removes the stored entry.
        if (interfaces.removeItem(pair) == null)
            return false;
        setModified();
        return true;
    }

    /**
     * @param key a FailoverMacPair key is its interface ID.
     * 
     * @return
     */
    public boolean removeInterfaceByKey(String key) {
        if (interfaces.removeKey(key) == null)
            return false;
        setModified();
        return true;
    }

    /**
     * @return number of interfaces in this configuration.
     */
    public int getInterfaceCount() {
        return interfaces.size();
    }

    /**
     * @param key is a FailoverMacPair key is its interface ID.
     * 
     * @return
     */
    public FailoverMacPair getInterface(String key) {
        return interfaces.get(key);
    }

    public Enumeration interfaceKeys() {
        return interfaces.keyEnumeration();
    }

    /**
     * Generates negations for the interfaces of the given object that are not in this one.
     * 
     * @param x
     * @param result
     */
    public void addRemovedInterfaces(AbstractDMObject x, Vector<CliCommand> result) {
        // x must be a FailoverConfig or null; a null x produces no commands.
        FailoverConfig that = (FailoverConfig) x;

        if (that == null)
            return;

        // Each pair of the other configuration that containsValue does not find in this list
        // appends its own negation to result.
        for (FailoverMacPair pairFromDevice : that.interfaces.values()) {
            if (!interfaces.containsValue(pairFromDevice))
                pairFromDevice.generateNegation(result);
        }
    }

    public InterfaceList getInterfaceList() {
        return interfaces;
    }

    /**
     * Generates the delta of the interface list only.
     * 
     * @param x
     * @param result
     */
    @Override
    public void generateDelta(AbstractDMObject x, Vector<CliCommand> result) {
        // A null target is passed on as a null list for InterfaceList.generateDelta to handle.
        // Scalar settings such as the poll time produce no commands here.
        FailoverConfig that = (FailoverConfig) x;
        InterfaceList targetInterfaces = null;
        if (that != null)
            targetInterfaces = that.interfaces;
        interfaces.generateDelta(targetInterfaces, result);
    }

    /**
     * Also resets the interface list.
     */
    @Override
    public void resetModified() {
        super.resetModified();
        // The interface list carries its own modified state and is reset together with this
        // object.
        interfaces.resetModified();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FailoverConfig))
            return false;

        FailoverConfig c = (FailoverConfig) obj;

        // The trigger value is compared only for the active mode, so two configurations in number
        // mode with different percentage strings are equal. label, replicateRate and pollTimeUnit
        // are not compared at all.
        if (numberMode != c.numberMode || percentageMode != c.percentageMode)
            return false;

        if (numberMode) {
            if (!failedInterfacesNumber.equals(c.failedInterfacesNumber))
                return false;
        }
        else if (percentageMode && !failedInterfacesPercentage.equals(c.failedInterfacesPercentage))
            return false;

        if (preferredPrimary != c.preferredPrimary ||
                preferredSecondary != c.preferredSecondary ||
                !monitoredPollTime.equals(c.monitoredPollTime) ||
                !interfaceHoldTime.equals(c.interfaceHoldTime) ||
                httpReplicate != c.httpReplicate  ||
                !interfaces.equals(c.interfaces))
            return false;
        
        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     *
     * @return Object
     */
    @Override
    public Object clone() {
        // After super.clone, the interface list is cloned separately and its owner is set to the
        // clone, so the copy does not keep the source's list.
        FailoverConfig clone = (FailoverConfig)super.clone();
        if (interfaces != null) {
            clone.interfaces = (InterfaceList)interfaces.clone();
            clone.interfaces.setOwner(clone);
        }

        return clone;
    }

    /**
     * Collection of an abstract mapping of interface ID into FailoverMacPair
     * implementations.
     */
    public static class InterfaceList extends TypedKeyMap<FailoverMacPair> {

        /**
         * Keys are the interface IDs supplied by put, so a second pair with the same ID goes in
         * under the same key.
         */
        public InterfaceList(AbstractDMObject owner) {
            super(owner);
        }

        @Override
        public FailoverMacPair put(FailoverMacPair value) {
            return super.put(value.getInterfaceId(), value);
        }

        /**
         * Removes the item by its interface ID.
         */
        @Override
        public FailoverMacPair removeItem(FailoverMacPair removeTarget) {
            // Returns null when no entry has this interface ID. A result that is not a
            // FailoverMacPair is printed and thrown as ClassCastException.
            AbstractDMObject result = super.removeKey(removeTarget.getInterfaceId());
            if (result == null)
                return null;
            else if (result instanceof FailoverMacPair)
                return (FailoverMacPair)result;

            ClassCastException e = new ClassCastException("remove(\n" + removeTarget.toString() + ") returned\n" + result);
            e.printStackTrace();
            throw e;
        }

        @Override
        public Object clone() {
            // The cast throws ClassCastException if TypedKeyMap.clone returns another type.
            return (FailoverConfig.InterfaceList) super.clone();
        }

    }

    /**
     * @return value of "Number" or "Percentage"
     */
    @JsonProperty(value = "failedInterfacesUnit", required = true)
    @InList(value = {"Number", "Percentage"}, message = "FAILOVER-40")
    public String getFailedInterfacesUnit() {
        // Any state where percentageMode is false reports "Number", including the state where
        // neither mode is selected.
        return percentageMode? "Percentage" : "Number";
    }

    /**
     * @param s is either "Number" or "Percentage"
     */
    @JsonProperty(value = "failedInterfacesUnit", required = true)
    public void setFailedInterfacesUnit(String s) throws JsonMappingException {
        // s must be non-null and match exactly, so "number" in lower case is rejected. For
        // "Percentage", setPercentageMode(true) already clears number mode and
        // setNumberMode(false) changes nothing. For "Number", setPercentageMode(false) leaves
        // number mode alone and setNumberMode(true) selects it.
        boolean per = s.equals("Percentage");
        if (per || s.equals("Number")) {
            setPercentageMode(per);
            setNumberMode(!per);
        }
        else {
            throw new JsonMappingException("Invalid input.");
        }
    }

    /**
     * @return value of failedInterfacesNumber or failedInterfacesPercentage based on unit.
     * A null value is left out of the json output.
     */
    @JsonProperty(value = "failedInterfacesTriggeringFailover", required = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getFailedInterfacesTriggeringFailover() {
        // With neither mode selected this still returns the number string, unlike
        // getFailedInterfacesValue, which returns "".
        return percentageMode? failedInterfacesPercentage : failedInterfacesNumber;
    }

    /**
     * @param s is either a number or percentage depends on failedInterfacesUnit
     */
    @JsonProperty(value = "failedInterfacesTriggeringFailover", required = true)
    public void setFailedInterfacesTriggeringFailover(String s) {
        // The target field is chosen by percentageMode at call time. If this property is
        // deserialized before failedInterfacesUnit, the value goes into the field of the
        // previously selected mode. A null s throws NullPointerException.
        String fiv = s.trim();

        if (percentageMode) {
            setFailedInterfacesPercentage(fiv.trim());
        } else {
            setFailedInterfacesNumber(fiv.trim());
        }
    }

    /**
     * @return polling time unit name
     */
    public String unitName(int index) {
        // Same mapping as unitNameFor, as an instance method.
        return (index == UNIT_SECONDS? UNIT_NAME_SECONDS : UNIT_NAME_MILLISECONDS);
    }

    /**
     * @return unit index based on unit name
     */
    public int unitIndex(String name) {
        // Trims the name and maps anything other than "seconds" to UNIT_MILLISECONDS; for example,
        // " seconds " gives UNIT_SECONDS, but "Seconds" gives UNIT_MILLISECONDS.
        return (name.trim().equals(UNIT_NAME_SECONDS)? UNIT_SECONDS : UNIT_MILLISECONDS);
    }

    /**
     * @return true for valid unit names
     */
    public boolean isValidUnit(String name) {
        // Exact, case-sensitive match without trimming, so " seconds" is rejected here even though
        // unitIndex would accept it.
        if (name.equals(UNIT_NAME_SECONDS) || name.equals(UNIT_NAME_MILLISECONDS)) {
            return true;
        }
        return false;
    }

    /**
     * @return unit name of monitored poll timer
     */
    @JsonProperty(value = "monitoredPollTimeUnit", required = true)
    public String getMonitoredPollTimeUnit() {
        return unitName(getPollTimeUnit());
    }

    /**
     * @param s is either "seconds" or "milliseconds"
     */
    @JsonProperty(value = "monitoredPollTimeUnit", required = true)
    public void setMonitoredPollTimeUnit(String s) throws JsonMappingException {
        // The unit is set through setPollTimeUnit, so a change of unit alone does not call
        // setModified.
        if (isValidUnit(s)) {
            setPollTimeUnit(unitIndex(s));
        } else {
            throw new JsonMappingException("Invalid input.");
        }

    }

    /**
     * Checks only the active mode's value and returns true when neither mode is selected. The
     * first failure records FAILOVER-40 against failedInterfacesTriggeringFailover with the
     * current value and stops. For example, number mode with "0" fails the lower bound, and
     * percentage mode with "100" passes.
     */
    public boolean validateFailedInterfaces(ErrorResponse errors) {
        if (isNumberMode()) {
            String num = getFailedInterfacesNumber();
            if (!AsdmDeviceUtils.isNumeric(num)) {
                errors.addMessage("Error", "FAILOVER-40", "failedInterfacesTriggeringFailover", getFailedInterfacesTriggeringFailover());
                return false;
            }
            // Rejects an empty string even if isNumeric accepts it, because parseInt("") would
            // throw NumberFormatException.
            if (num.length() == 0) {
                errors.addMessage("Error", "FAILOVER-40", "failedInterfacesTriggeringFailover", getFailedInterfacesTriggeringFailover());
                return false;
            } else {
                int nInterfaces = Integer.parseInt(num);
                if ((nInterfaces < MIN_FAILED_INTERFACES) || (nInterfaces > MAX_FAILED_INTERFACES)) {
                    errors.addMessage("Error", "FAILOVER-40", "failedInterfacesTriggeringFailover", getFailedInterfacesTriggeringFailover());
                    return false;
                }
            }
        } else if (isPercentageMode()) {
            String num = getFailedInterfacesPercentage();
            if (!AsdmDeviceUtils.isNumeric(num)) {
                errors.addMessage("Error", "FAILOVER-40", "failedInterfacesTriggeringFailover", getFailedInterfacesTriggeringFailover());
                return false;
            }
            if (num.length() == 0) {
                errors.addMessage("Error", "FAILOVER-40", "failedInterfacesTriggeringFailover", getFailedInterfacesTriggeringFailover());
                return false;
            } else {
                int nInterfaces = Integer.parseInt(num);
                if ((nInterfaces < MIN_FAILED_PERCENTAGE) || (nInterfaces > MAX_FAILED_PERCENTAGE)) {
                    errors.addMessage("Error", "FAILOVER-40", "failedInterfacesTriggeringFailover", getFailedInterfacesTriggeringFailover());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Records one error and returns false at the first failure: FAILOVER-43 for the poll time,
     * FAILOVER-44 for a non-numeric or out-of-range hold time, and FAILOVER-46 when the hold time
     * is short relative to the poll time.
     */
    public boolean validatePollTimes(ErrorResponse errors) {
        String pollTime = getMonitoredPollTime();
        int unit = getPollTimeUnit();
        String holdTime = getInterfaceHoldTime();

        // Starts at the maximum seconds value and is replaced by the parsed poll time when one is
        // entered.
        int timerTime = MAX_POLL_TIME_SECONDS;

        /* Check the polltime value, if it is blank, use the default. */
        if (pollTime.length() > 0) {
            if (!AsdmDeviceUtils.isNumeric(pollTime)) {
                errors.addMessage("Error", "FAILOVER-43", "monitoredPollTime", getMonitoredPollTime());
                return false;
            }
            timerTime = Integer.parseInt(pollTime);
            // The range depends on the unit: MIN_POLL_TIME_SECONDS to 15 for seconds, and 500 to
            // 999 for any other unit value.
            if (unit == FailoverConfig.UNIT_SECONDS) {
                if ((timerTime < FailoverConfig.MIN_POLL_TIME_SECONDS) || (timerTime > FailoverConfig.MAX_POLL_TIME_SECONDS)) {
                    errors.addMessage("Error", "FAILOVER-43", "monitoredPollTime", getMonitoredPollTime());
                    return false;
                }
            } else {
                if ((timerTime < FailoverConfig.MIN_POLL_TIME_MILLISECONDS) ||
                        (timerTime > FailoverConfig.MAX_POLL_TIME_MILLISECONDS)) {
                    errors.addMessage("Error", "FAILOVER-43", "monitoredPollTime", getMonitoredPollTime());
                    return false;
                }
            }
        }

        /* Non-FWSM platforms check the interface holdtime */
        if ("FWSM" != AsdmDeviceUtils.getPlatform()) {
            /* Check the holdtime value is numeric, is in range,
             * and is at least 5 times the polltime in seconds.
             */
            if (holdTime.length() > 0) {

                if (!AsdmDeviceUtils.isNumeric(holdTime)) {
                    errors.addMessage("Error", "FAILOVER-44", "interfaceHoldTime", getInterfaceHoldTime());
                    return false;
                }

                int timeoutTime = Integer.parseInt(holdTime);

                // holdtime is not range-checked if no polltime has been entered.
                if (pollTime.length() == 0) {
                    return true;
                }

                // Range check on the hold time, reached only when both the hold time and the poll
                // time are non-empty.
                if ((timeoutTime < FailoverConfig.MIN_HOLD_TIME) ||
                        (timeoutTime > FailoverConfig.MAX_HOLD_TIME)) {
                    errors.addMessage("Error", "FAILOVER-44", "interfaceHoldTime", getInterfaceHoldTime());
                    return false;
                }
                else {
                    // The ratio is checked only for seconds: poll 5 with hold 25 passes because 25
                    // is not greater than 25, while poll 5 with hold 20 fails with FAILOVER-46.
                    // With milliseconds no ratio is checked.
                    if (unit == FailoverConfig.UNIT_SECONDS && (timerTime * 5) > timeoutTime) {
                        errors.addMessage("Error", "FAILOVER-46", "interfaceHoldTime", getInterfaceHoldTime());
                        return false;
                    }
                }
            }

        }
        return true;
    }

}
