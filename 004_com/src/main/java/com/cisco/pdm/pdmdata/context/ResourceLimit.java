/*
 * Models one resource limit of a resource-sharing class: a canonical type index, the value as text
 * and as a float, whether it is a rate, and whether it is a percentage. The constructors normalize
 * the name and resolve it to a type index, and setValue strips a percent sign and excess decimals
 * before storing the value. The static isValidRate and isValidIntValue check candidate strings
 * against per-type ranges before a value is set. When commands are produced, diffAgainst emits the
 * limit-resource line for a new or changed limit and collectChanges emits its negated form, both
 * built by getConfigCommand.
 */
package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * The resource class is a representation of numeric limits of resources
 * used by the resource-sharing classes.
 */

public class ResourceLimit extends ValidatorBase {

    /**
     * Normalized name: trimmed, lower case, and with the rate suffix appended in rate mode;
     * getConfigCommand strips the suffix again for output.
     */
    private String resourceName = "";
    /**
     * Value as last accepted by setValue, without any percent sign and cut to at most five digits
     * after the decimal point; empty until a value is set.
     */
    private String valueText = "";
    /**
     * Float parsed from valueText whenever the text changes; equals compares it alongside the
     * text.
     */
    private float numericValue = 0.0f;

    /**
     * Appended to rate names by the constructor and cut off by getConfigCommand, which keeps only
     * the text before its first occurrence.
     */
    private static String RATE_SUFFIX = "_rate";

    /**
     * Stays 0, the CONNS_RATE_TYPE index, unless the constructor's normalized name equals one of
     * the name constants.
     */
    private int typeIndex = 0;

    /**
     * Type indices 0 to 10 each pair with a name string; getLimitName maps index to name and the
     * constructor maps name back to index.
     */
    public final static int CONNS_RATE_TYPE                     = 0;
    public final static String CONNS_RATE                       = "conns_rate";
    public final static int FIXUPS_RATE_TYPE                    = 1;
    public final static String FIXUPS_RATE                      = "fixups_rate";
    public final static int SYSLOGS_RATE_TYPE                   = 2;
    public final static String SYSLOGS_RATE                     = "syslogs_rate";
    public final static int MAC_ADDRESSES_TYPE                  = 3;
    public final static String MAC_ADDRESSES                    = "mac-addresses";
    public final static int CONNS_TYPE                          = 4;
    public final static String CONNS                            = "conns";
    public final static int HOSTS_TYPE                          = 5;
    public final static String HOSTS                            = "hosts";
    public final static int IPSEC_TYPE                          = 6;
    public final static String IPSEC                            = "ipsec";
    public final static int SSH_TYPE                            = 7;
    public final static String SSH                              = "ssh";
    public final static int TELNET_TYPE                         = 8;
    public final static String TELNET                           = "telnet";
    public final static int XLATES_TYPE                         = 9;
    public final static String XLATES                           = "xlates";
    public final static int ALL_TYPE                            = 10;
    public final static String ALL                              = "all";

    /**
     * Integer bounds used by isValidIntValue; each range is inclusive at both ends, since only
     * values strictly below the minimum or above the maximum are rejected.
     */
    public final static int CONNS_RATE_MIN                      = 0;
    public final static int CONNS_RATE_MAX                      = 100000;

    public final static int FIXUPS_RATE_MIN                     = 2;
    public final static int FIXUPS_RATE_DEFAULT                 = FIXUPS_RATE_MIN;
    public final static int FIXUPS_RATE_MAX                     = 100000;

    public final static int SYSLOGS_RATE_DEFAULT                = 2;
    public final static int SYSLOGS_RATE_MIN                    = 0;
    public final static int SYSLOGS_RATE_MAX                    = 30000;

    public final static int MAC_ADDRESSES_DEFAULT               = 2;
    public final static int MAC_ADDRESSES_MIN                   = 0;
    public final static int MAC_ADDRESSES_MAX                   = 65535;

    public final static int CONNS_DEFAULT                       = 1;
    public final static int CONNS_MIN                           = 0;
    public final static int CONNS_MAX                           = 1000000;

    public final static int HOSTS_DEFAULT                       = 1;
    public final static int HOSTS_MIN                           = 0;
    public final static int HOSTS_MAX                           = 262144;

    public final static int IPSEC_MIN                           = 1;
    public final static int IPSEC_DEFAULT                       = IPSEC_MIN;
    public final static int IPSEC_MAX                           = 5;

    // Range of the ipsec rate
    public final static int IPSEC_RATE_MIN                      = 10;
    /**
     * Applied by isValidRate to the IPSEC type, inclusive at both ends.
     */
    public final static int IPSEC_RATE_MAX                      = 50;

    public final static int SSH_RATE_MIN                        = 1;
    public final static int SSH_RATE_MAX                        = 5;

    public final static int TELNET_MIN                          = 1;
    public final static int TELNET_MAX                          = 5;

    public final static int XLATES_MIN                          = 1;
    public final static int XLATES_MAX                          = 5;

    public final static int ALL_MIN                             = 1;
    public final static int ALL_MAX                             = 5;
    public final static int ALL_DEFAULT                         = 0;
    public final static int ALL_LIMIT                           = 262144;


    public final static int DEFAULT_RATE_MIN    = 1;
    public final static int DEFAULT_COUNT_MIN   = 0;

    /**
     * Inclusive float range that isValidRate applies to every type in its first case group, e.g.
     * 0.00001 and 100 pass while 0 and 100.5 fail.
     */
    public final static float MIN_RATE_FLOAT = 0.00001f;
    public final static float MAX_RATE_FLOAT = 100.00f;

    public final static int DEFAULT_MAX         = 5;

    private boolean rateMode = true;
    private boolean percent = false;

    /**
     * Characters kept from the decimal point on, the point included, which leaves five fractional
     * digits.
     */
    private static int MAX_DECIMAL_CHARS = 6;

    //----------------------------------------------------------
    /**
     * Constructor for resource limit. It validates the type of the limit.
     *
     * @param name Name of the limit.
     * @param rateMode True if it's a rate
     */
    public ResourceLimit(String name, boolean rateMode) {
        // Example: "Conns " with rateMode false becomes "conns" and resolves to CONNS_TYPE; with
        // rateMode true it becomes "conns_rate" and resolves to CONNS_RATE_TYPE.
        name = name.trim().toLowerCase();
        // A name that already contains the suffix anywhere is left as is, so "syslogs_rate" is not
        // doubled.
        if (rateMode == true && name.indexOf(RATE_SUFFIX) == -1) {
            name = name + RATE_SUFFIX;
        }
        if (name.equals(CONNS_RATE)) {
            typeIndex = CONNS_RATE_TYPE;
        } else if (name.equals(FIXUPS_RATE)) {
            typeIndex = FIXUPS_RATE_TYPE;
        } else if (name.equals(SYSLOGS_RATE)) {
            typeIndex = SYSLOGS_RATE_TYPE;
        } else if (name.equals(MAC_ADDRESSES)) {
            typeIndex = MAC_ADDRESSES_TYPE;
        } else if (name.equals(CONNS)) {
            typeIndex = CONNS_TYPE;
        } else if (name.equals(HOSTS)) {
            typeIndex = HOSTS_TYPE;
        } else if (name.equals(IPSEC)) {
            typeIndex = IPSEC_TYPE;
        } else if (name.equals(SSH)) {
            typeIndex = SSH_TYPE;
        } else if (name.equals(TELNET)) {
            typeIndex = TELNET_TYPE;
        } else if (name.equals(XLATES)) {
            typeIndex = XLATES_TYPE;
        } else if (name.equals(ALL)) {
            typeIndex = ALL_TYPE;
        }
        // The normalized form is stored, so getName can differ from the caller's string.
        resourceName = name;
        this.rateMode= rateMode;
    }

    //----------------------------------------------------------
    /**
     * Constructor for resource limit
     *
     * @param name Name of the limit.
     * @param rateMode True if it's a rate
     * @param value Value for the limit
     */
    public ResourceLimit(String name, boolean rateMode, String value) {
        this(name, rateMode);
        // A null value fails at trim and a changed non-numeric value makes Float.valueOf throw
        // NumberFormatException, so this constructor can fail after the name is resolved.
        setValue(value);
    }

    //----------------------------------------------------------
    /**
     * Constructor for resource limit
     *
     * @param name Name of the limit.
     * @param rateMode True if it's a rate
     * @param value Value for the limit
     * @param percent Percentage indicator
     */
    public ResourceLimit(String name, boolean rateMode, String value,
        boolean percent) {

        this(name, rateMode, value);
        // Assigned after setValue, so this argument overrides the flag raised by a percent sign in
        // the value: "50%" with percent false ends with the flag cleared.
        this.percent= percent;
    }
    public ResourceLimit(int limitType, boolean rateMode, String value,
        boolean percent) {

        // An index outside 0 to 10 resolves to "Unknown", which the constructor lowercases to
        // "unknown" (or "unknown_rate" in rate mode).
        this(getLimitName(limitType), rateMode, value, percent);
    }
    public static String getLimitName(int limitType) {

        // Inverse of the constructor's name matching; any index outside 0 to 10 returns "Unknown".
        switch (limitType) {
            case CONNS_RATE_TYPE:
                return CONNS_RATE;
            case FIXUPS_RATE_TYPE:
                return FIXUPS_RATE;
            case SYSLOGS_RATE_TYPE:
                return SYSLOGS_RATE;
            case MAC_ADDRESSES_TYPE:
                return MAC_ADDRESSES;
            case CONNS_TYPE:
                return CONNS;
            case HOSTS_TYPE:
                return HOSTS;
            case IPSEC_TYPE:
                return IPSEC;
            case SSH_TYPE:
                return SSH;
            case TELNET_TYPE:
                return TELNET;
            case XLATES_TYPE:
                return XLATES;
            case ALL_TYPE:
                return ALL;
        }
        return "Unknown";
    }

    public boolean isPercent() {
        return percent;
    }

    /**
     * Keyed by the canonical type name, so " CONNS" and "conns" built in the same mode get the
     * same key.
     */
    public String getObjectKey() {
        return getLimitName(typeIndex);
    }

    public String getName() {
        return resourceName;
    }

    public String getValue() {
        return valueText;
    }

    public void setPercent(boolean newValue) {
        // Returns early when unchanged, so only a real flip marks the model modified.
        if (percent == newValue) return;
        percent = newValue;
        propagateModified();
    }
    //----------------------------------------------------------
    /**
     * Set the value for the limit.
     *
     * @param val Value for the limit
     */
    public void setValue(String val) {
        val = val.trim();
        // Only the first percent sign counts and anything after it is dropped: "25%x" stores "25"
        // with percent set. This method only ever raises the flag; setPercent can clear it.
        int  i = val.indexOf("%");
        boolean percentChanged = false;
        if (i != -1) {
            percentChanged = !percent;
            percent = true;
            val = val.substring(0, i);
        }
        int len = val.length();
        // Example: "1.1234567" has its point at index 1 and length 9, which exceeds 7, so it
        // becomes "1.12345"; a value without a point is never cut.
        int decimalPoint = val.indexOf(".");
        if (decimalPoint != -1) {
            if (len > decimalPoint + MAX_DECIMAL_CHARS) {
                // Truncate to max precision
                val = val.substring(0, decimalPoint + MAX_DECIMAL_CHARS);
            }
        }
        // The comparison happens after trimming and truncation, so an equivalent input marks
        // nothing modified unless the percent flag was newly set.
        if (valueText.equals(val)) {
            // Value is not changed; only a newly set percent flag is reported
            if (percentChanged) propagateModified();
            return;
        }
        valueText = val;
        // numericValue is refreshed only on this path, which keeps it in step with valueText.
        numericValue = Float.valueOf(valueText).floatValue();
        propagateModified();
    }

    /**
    * Tests if the value is within the range allowed for the limit type.
    *
    * @param limitType   Type of limit
    * @param val   Value to be compared to the limit
    * @return boolean   true if the value is valid
    */
    public static boolean isValidRate(int limitType, String val) {
        float value;
        // Anything Float.valueOf cannot parse, including a trailing percent sign, returns false
        // before any range check.
        try {
            value= Float.valueOf(val).floatValue();
        } catch (Exception e) {
            return false;
        }

        int len = val.length();
        int decimalPoint = val.indexOf(".");
        if (decimalPoint != -1) {
            // Unlike setValue, extra decimals are rejected rather than truncated: "0.12345" passes
            // because length 7 is not above 1 + 6, while "0.123456" fails.
            if (len > decimalPoint + MAX_DECIMAL_CHARS) {
	        return false;
            }
        }
        // Types 0 to 10 each fall into one group below; any other type is accepted once its value
        // parses.
        switch (limitType) {

            case CONNS_RATE_TYPE:
            case FIXUPS_RATE_TYPE:
            case SYSLOGS_RATE_TYPE:
            case MAC_ADDRESSES_TYPE:
            case CONNS_TYPE:
            case HOSTS_TYPE:
            case XLATES_TYPE:
            case ALL_TYPE:
                 if ((value < MIN_RATE_FLOAT) || (value > MAX_RATE_FLOAT))
                     return false;
                break;

            // IPSEC uses its own rate range of 10 to 50 here, not the IPSEC count bounds of 1 to
            // 5.
            case IPSEC_TYPE:
                if ((value < IPSEC_RATE_MIN) || (value > IPSEC_RATE_MAX))
                    return false;
                break;

            case SSH_TYPE:
                if ((value < SSH_RATE_MIN) || (value > SSH_RATE_MAX))
                    return false;
                break;

            case TELNET_TYPE:
                if ((value < TELNET_MIN) || (value > TELNET_MAX))
                    return false;
                break;

            }// end of the switch
        return true;
    }


    public static boolean isValidIntValue(int limitType, String val) {
        int value;
        try {
            // The value is trimmed before parsing, so " 12 " is accepted, while "12.0" or "12%"
            // fail to parse and return false.
            value = Integer.parseInt(val.trim());
        } catch (Exception e) {
            return false;
        }
        switch (limitType) {
            case CONNS_RATE_TYPE:
                if ((value < CONNS_RATE_MIN) || (value > CONNS_RATE_MAX))
                    return false;
                break;
            case FIXUPS_RATE_TYPE:
                if ((value < FIXUPS_RATE_MIN) || (value > FIXUPS_RATE_MAX))
                    return false;
                break;
            case SYSLOGS_RATE_TYPE:
                if ((value < SYSLOGS_RATE_MIN) || (value > SYSLOGS_RATE_MAX))
                    return false;
                break;
            case MAC_ADDRESSES_TYPE:
                if ((value < MAC_ADDRESSES_MIN)
                    || (value > MAC_ADDRESSES_MAX)) return false;
                break;

            case CONNS_TYPE:
                if ((value < CONNS_MIN) || (value > CONNS_MAX))
                    return false;
                break;
            case HOSTS_TYPE:
                if ((value < HOSTS_MIN) || (value > HOSTS_MAX))
                    return false;
                break;
            case IPSEC_TYPE:
                if ((value < IPSEC_MIN) || (value > IPSEC_MAX))
                    return false;
                break;

            case SSH_TYPE:
                // SSH and TELNET both accept 1 to 5 inclusive.
                if ((value < 1) || (value > 5)) return false;
                break;

            case TELNET_TYPE:
                if ((value < 1) || (value > 5)) return false;
                break;

            case XLATES_TYPE:
                // XLATES accepts 0 to 262144 inclusive.
                if ((value < 0) || (value > 262144)) return false;
                break;

            case ALL_TYPE:
                // ALL accepts only zero: "0" and " 0 " pass, "1" returns false.
                if (value != 0) return false;
                break;

        } // end switch
        return true;
    }

    //----------------------------------------------------------
    /**
     * Build and return "limit-resource" command.
     */
   private String getConfigCommand() {
        // Example: name "conns_rate", rateMode true, value "50" and percent set give
        // "limit-resource rate conns 50%".
        String commandText = "limit-resource ";
        if (rateMode) {
            commandText += "rate ";
        }
        // Cutting at the first suffix leaves the bare resource keyword, and the "rate " prefix
        // added above marks it as a rate.
        int rateIndex = resourceName.indexOf(RATE_SUFFIX);
        String theName = resourceName;
        if (rateIndex != -1) {
            theName = resourceName.substring(0, rateIndex);
        }
        commandText += theName + " " + valueText;
        if (percent) {
            commandText += "%";
        }
        return commandText;
    }

    //----------------------------------------------
    /**
     * Outputs the "no" command to undo this object, and
     * appends it to the command list.
     *
     * @param commands  Command list to append to
     */
    public void collectChanges(Vector commands) {
        // The negation repeats the current value and percent sign, e.g. "no limit-resource rate
        // conns 50%", indented three spaces like the other limit commands.
        String command = "no " + getConfigCommand();
        addNewMessage(commands, "   " + command);
    }

    //----------------------------------------------------------
    /**
    * Compare two resource limits for equality
    *
    * @param other   ResourceLimit to compare.
    * @return boolean   true if equal, else false.
    */
    public boolean equals(Object other) {
        if (!(other instanceof ResourceLimit)) {
            return false;
        }
        ResourceLimit otherLimit = (ResourceLimit)other;

        // resourceName and rateMode are not compared, so two limits with the same type, percent
        // flag and value are equal even if built in different modes.
        return (typeIndex == otherLimit.typeIndex)
            && (percent == otherLimit.percent)
            && valueText.equals(otherLimit.valueText)
            && (numericValue == otherLimit.numericValue);
    }

    //-------------------------------------------------------------------
    public void diffAgainst(ValidatorBase oldEntity, Vector commands) {
        if (oldEntity != null && !(oldEntity instanceof ResourceLimit)) {
            throw new IllegalArgumentException();
        }
        // A new limit always emits its command, an existing one only when equals reports a
        // difference, and this method never emits a "no" form.
        if (oldEntity == null) {
            addNewMessage(commands, "   " + getConfigCommand());
        } else if (!equals((ResourceLimit)oldEntity)) {
            addNewMessage(commands, "   " + getConfigCommand());
        }
    }

}
