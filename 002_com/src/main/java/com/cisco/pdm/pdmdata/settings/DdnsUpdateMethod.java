/*
 * Models one dynamic DNS update method: a method name, a maximum update interval split into days,
 * hours, minutes and seconds, which DNS records to update, and an optional web update URL and
 * type. Jackson builds it through the JsonCreator constructor, which turns the updateDNSRecords
 * string into an int record-type code that getUpdateDnsRecords and getDnsRecordsKeyword turn back
 * into text. generateDelta compares this object with a base copy and appends CLI lines. On a
 * rename it deletes the old method and emits the full add sequence; otherwise it emits only
 * changed sub-commands, with the method's mode command set around them. Setters call setModified
 * only when the new value differs from the stored one, and validate reports problems through an
 * ErrorResponse.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.text.DecimalFormat;
import java.util.Vector;

/**
 * The updateDNSRecords property comes from the annotated getter and setter pair further down, not
 * from a field.
 */
@JsonPropertyOrder({"kind", "selfLink", "methodName", "interval", "updateDNSRecords"})

public class DdnsUpdateMethod extends AbstractDMObject
{
    @JsonPropertyOrder({"days", "hours", "minutes", "seconds"})

    public static class DdnsInterval
    {
        @JsonProperty("days")
        private int days = 0;

        @JsonProperty("hours")
        private int hours = 0;

        @JsonProperty("minutes")
        private int minutes = 0;

        @JsonProperty("seconds")
        private int seconds = 0;

        public int getDays()
        {
            return days;
        }

        public int getHours()
        {
            return hours;
        }

        public int getMinutes()
        {
            return minutes;
        }

        public int getSeconds()
        {
            return seconds;
        }

        public void setDays(int days)
        {
            this.days = days;
        }

        public void setHours(int hours)
        {
            this.hours = hours;
        }

        public void setMinutes(int minutes)
        {
            this.minutes = minutes;
        }

        public void setSeconds(int seconds)
        {
            this.seconds = seconds;
        }

        // Builds a fresh instance with the same four numbers, so the copy and the source share no
        // state.
        public Object clone()
        {
            DdnsInterval newInterval = new DdnsInterval();
            newInterval.days = this.days;
            newInterval.hours = this.hours;
            newInterval.minutes = this.minutes;
            newInterval.seconds = this.seconds;
            return newInterval;
        }

        public boolean equals(Object o)
        {
            if ((o == null) || !(o instanceof DdnsInterval))
            {
                return false;
            }
            DdnsInterval other = (DdnsInterval)o;
            return (this.days == other.days) && (this.hours == other.hours) && (this.minutes == other.minutes) && (this.seconds == other.seconds);
        }

        // Hashes a "d:h:m:s" string, for example 1, 2, 3, 4 gives "1:2:3:4"; equal fields give
        // equal strings, which keeps this consistent with equals.
        public int hashCode()
        {
            String s = Integer.toString(this.days) + ":" + Integer.toString(this.hours) + ":" + Integer.toString(this.minutes) + ":"
                    + Integer.toString(this.seconds);
            return s.hashCode();
        }
    }

    // super.clone gives a shallow copy, so the interval is cloned separately; without it, changing
    // the clone's interval through getInterval would also change the original.
    public Object clone()
    {
        DdnsUpdateMethod clone = (DdnsUpdateMethod)super.clone();
        clone.interval = (DdnsInterval)this.interval.clone();
        return clone;
    }

    // Compares name, interval, URL, web type and record type; hashCode uses only name, interval
    // and record type, which stays consistent because equal objects agree on those three.
    public boolean equals(Object o)
    {
        if ((o == null) || !(o instanceof DdnsUpdateMethod))
        {
            return false;
        }
        DdnsUpdateMethod other = (DdnsUpdateMethod)o;
        return this.methodName.equals(other.methodName) && this.interval.equals(other.interval) && this.webUpdateUrl.equals(other.webUpdateUrl)
                && this.webUpdateType == other.webUpdateType && this.updateRecordsType == other.updateRecordsType;
    }

    public int hashCode()
    {
        return methodName.hashCode() + interval.hashCode() + updateRecordsType;
    }

    // Ranges checked by validate; the minimums are written as 00, an octal literal whose value is
    // zero.
    public static final int MIN_DAYS = 00;
    public static final int MAX_DAYS = 364;
    public static final int MIN_HOURS = 00;
    public static final int MAX_HOURS = 23;
    public static final int MIN_MINUTES = 00;
    public static final int MAX_MINUTES = 59;

    public DdnsUpdateMethod(AbstractDMObject parent)
    {
        super(parent);
    }

    // Pads to at least two digits with DecimalFormat "00": 5 becomes "05", while 123 stays "123".
    public static String formatTwoDigits(int value)
    {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(value);
    }

    @Override
    public void generateDelete(Vector lines)
    {
        // Deletion needs only the method name, since the name is the object key.
        addLine(lines, "no ddns update method " + getMethodName());
    }

    // A null base means the method is new and gets the full add sequence; a base of another type
    // is rejected with IllegalArgumentException.
    @Override
    public void generateDelta(AbstractDMObject base, Vector lines)
    {
        if ((null != base) && !(base instanceof DdnsUpdateMethod))
        {
            throw new IllegalArgumentException();
        }
        String pendingModeCommand = null;
        if (null != base)
        {
            DdnsUpdateMethod baseMethod = (DdnsUpdateMethod)base;
            // The name is the key, so a rename is written as removing the old method and adding
            // this one from scratch.
            if (!baseMethod.getMethodName().equals(this.getMethodName()))
            {
                // remove the object then add all commands
                addLine(lines, "no ddns update method " + baseMethod.getMethodName());
                generateAddCommands(lines);
            }
            else
            {
                // The sub-command lines below are added while this mode command is set; it is
                // reset to null once the delta is built.
                pendingModeCommand = "ddns update method " + this.getMethodName();
                setModeCommand(pendingModeCommand);

                //Iterate interval if different
                if (!this.interval.equals(baseMethod.interval))
                {
                    // Any difference in one of the four fields re-emits the whole interval line.
                    generateIntervalCommand(lines);
                }

                // record type 3 is the web update type
                if (this.getUpdateRecordsType() != baseMethod.getUpdateRecordsType())
                {

                    // Moving to record type 3 removes the base's ddns line; for example, base type
                    // 0 gives "no ddns both".
                    if ((baseMethod.getUpdateRecordsType() != 3)
                            && (this.getUpdateRecordsType() == 3))
                    {
                        addLineDelta(lines, "no ddns " + baseMethod.getDnsRecordsKeyword());
                    }
                    // Moving away from type 3: when feature 488 is supported, the old URL and type
                    // lines are removed before the new ddns line is added.
                    if ((this.getUpdateRecordsType() != 3))
                    {
                        if (baseMethod.getUpdateRecordsType() == 3
                                && AsdmMainWindow.getFirePowerDevice().isFeatureSupported(488))
                        {
                            addLineDelta(lines, "no web update-url " + baseMethod.getWebUpdateUrl());
                            addLineDelta(lines, "no web update-type " + baseMethod.getWebUpdateTypeName());
                        }

                        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(488))
                        {
                            if ((this.getWebUpdateUrl() != null) && (this.getWebUpdateUrl() != baseMethod.getWebUpdateUrl())
                                    && (this.getWebUpdateUrl().trim().length() != 0))
                            {
                                addLineDelta(lines, "web update-url " + this.getWebUpdateUrl());
                            }
                        }
                        // getDnsRecordsKeyword returns "both" only for type 0, so for type 1 this
                        // line is "ddns " with no keyword.
                        addLineDelta(lines, "ddns " + this.getDnsRecordsKeyword());
                        this.setUpdateRecordsType(this.getUpdateRecordsType());
                    }

                    else
                    {
                        // The type line is written only for a positive web type, because
                        // getWebUpdateTypeName returns null for codes it does not know.
                        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(488) && (this.getWebUpdateType() > 0))

                        {
                            addLineDelta(lines, "web update-type " + this.getWebUpdateTypeName());
                        }

                        if (AsdmMainWindow.getFirePowerDevice().isFeatureSupported(488))
                        {
                            if ((this.getWebUpdateUrl() != null) && (this.getWebUpdateUrl() != baseMethod.getWebUpdateUrl())
                                    && (this.getWebUpdateUrl().trim().length() != 0))
                            {
                                addLineDelta(lines, "web update-url " + this.getWebUpdateUrl());
                            }
                            this.setUpdateRecordsType(this.getUpdateRecordsType());
                        }

                    }
                }
                else
                {
                    // Same record type: URLs are compared ignoring case, the old URL is removed if
                    // it is not blank, and the new one is added if it is not blank.
                    if (!this.getWebUpdateUrl().equalsIgnoreCase(baseMethod.getWebUpdateUrl()))
                    {
                        if ((baseMethod.getWebUpdateUrl() != null) && (baseMethod.getWebUpdateUrl().trim().length() != 0))
                        {
                            addLineDelta(lines, "no web update-url " + baseMethod.getWebUpdateUrl());
                        }

                        if (this.getWebUpdateUrl() != null && (this.getWebUpdateUrl().trim().length() != 0))
                        {
                            addLineDelta(lines, "web update-url " + this.getWebUpdateUrl());
                        }
                    }
                    // A changed web type is written as the name of the new type.
                    if (this.getWebUpdateType() != baseMethod.getWebUpdateType())
                    {
                        addLineDelta(lines, "web update-type " + this.getWebUpdateTypeName());
                    }
                }
                setModeCommand(null);
            }
        }
        else
        {
            generateAddCommands(lines);
        }
    }

    // Full add sequence: the interval line is always written, then either the web URL and type
    // (type 3) or the ddns keyword line. For example, type 0 with interval 0 1 0 0 gives "interval
    // maximum 0 1 0 0 " and "ddns both".
    private void generateAddCommands(Vector lines)
    {
        String pendingModeCommand = "ddns update method " + this.getMethodName();
        this.setModeCommand(pendingModeCommand);
        generateIntervalCommand(lines);

        if (this.getUpdateRecordsType() == 3)
        {
            if (this.getWebUpdateUrl() != null && (this.getWebUpdateUrl().trim().length() != 0))
            {
                addLineDelta(lines, "web update-url " + this.getWebUpdateUrl());
            }
            if (this.getWebUpdateType() > 0)
            {
                addLineDelta(lines, "web update-type " + this.getWebUpdateTypeName());
                this.setUpdateRecordsType(getUpdateRecordsType());
            }
        }
        else
        {
            addLineDelta(lines, "ddns " + this.getDnsRecordsKeyword());
        }
        this.setModeCommand(null);

    }

    private static final String DDNS_UPDATE_METHOD_COMMAND = "ddns update method ";
    private static final String INTERVAL_MAXIMUM_COMMAND = "interval maximum ";
    private static final String DDNS_COMMAND = "ddns ";
    private static final String WEB_UPDATE_URL_COMMAND = "web update-url ";
    private static final String WEB_UPDATE_TYPE_COMMAND = "web update-type ";

    // All four fields go on one line with a trailing space, for example 1 day, 2 hours, 0 minutes,
    // 30 seconds gives "interval maximum 1 2 0 30 ".
    private void generateIntervalCommand(Vector lines)
    {
        addLineDelta(lines, INTERVAL_MAXIMUM_COMMAND + interval.getDays() + " " + interval.getHours() + " " + interval.getMinutes() + " "
                + interval.getSeconds() + " ");
    }

    public void setMethodName(String methodName)
    {
        if (!this.methodName.equals(methodName))
        {
            this.methodName = methodName;
            setModified();
        }
    }

    // Accepts "both", "none" or "web" in any letter case; name must not be null, or
    // equalsIgnoreCase is called on null and throws, which is why the constructor checks for null
    // first.
    public boolean isValidRecordType(String name)
    {
        if (!name.equalsIgnoreCase("both") && !name.equalsIgnoreCase("none") && !name.equalsIgnoreCase("web"))
        {
            return false;
        }
        return true;
    }

    // Stores the passed instance itself and marks the object modified only when its fields differ
    // from the current interval's.
    public void setInterval(DdnsInterval interval)
    {
        if (!this.interval.equals(interval))
        {
            this.interval = interval;
            setModified();
        }
    }

    public void setUpdateRecordsType(int updateRecordsType)
    {
        if (this.updateRecordsType != updateRecordsType)
        {
            this.updateRecordsType = updateRecordsType;
            setModified();
        }
    }

    public void setWebUpdateUrl(String webUpdateUrl)
    {
        if (this.webUpdateUrl != webUpdateUrl)
        {
            this.webUpdateUrl = webUpdateUrl;
            setModified();
        }
    }

    @JsonProperty("methodName")
    private String methodName = "";

    @JsonProperty("interval")
    private DdnsInterval interval = new DdnsInterval();

    // Record-type codes as set by setUpdateDnsRecords: 0 is "both", 1 is "none", 3 is web. Web
    // type 0 means none is chosen; 4 to 8 map to names in getWebUpdateTypeName.
    private int updateRecordsType = 0;
    private int webUpdateType = 0;

    public String getMethodName()
    {
        return methodName;
    }

    // The record string is checked before any field is assigned, so a null or unknown value throws
    // ValidationException and no object is built. The interval is kept as given, and the record
    // type is set through the setter.
    @JsonCreator
    public DdnsUpdateMethod(@JsonProperty("methodName") String methodName, @JsonProperty("interval") DdnsInterval interval,
            @JsonProperty("updateDNSRecords") String updateDNSRecords) throws ValidationException
    {
        if ((updateDNSRecords == null) || !isValidRecordType(updateDNSRecords))
        {
            throw new ValidationException("INVALID-INPUT", "updateDNSRecords",
                    "DNS server record types must be one of the following.'both' and 'none'");
        }

        this.methodName = methodName;
        this.interval = interval;
        this.setUpdateDnsRecords(updateDNSRecords);
    }

    public DdnsInterval getInterval()
    {
        return (interval);
    }

    public String getWebUpdateUrl()
    {
        return webUpdateUrl;
    }

    public int getUpdateRecordsType()
    {
        return updateRecordsType;
    }

    public int getWebUpdateType()
    {
        return webUpdateType;
    }

    // Maps 4 to "ipv4", 5 to "ipv6", 6 to "both", 7 to "ipv6 all" and 8 to "both all"; any other
    // code, including 0, gives null.
    public String getWebUpdateTypeName()
    {
        if (this.webUpdateType == 4)
        {
            return ("ipv4");
        }
        else
            if (this.webUpdateType == 5)
            {
                return ("ipv6");
            }
            else
                if (this.webUpdateType == 6)
                {
                    return ("both");
                }
                else
                    if (this.webUpdateType == 7)
                    {
                        return ("ipv6 all");
                    }
                    else
                        if (this.webUpdateType == 8)
                        {
                            return ("both all");
                        }
        return null;
    }

    // Case-sensitive match: "ipv4" gives 4, "ipv6" gives 5, "both" gives 6, "all" gives 7, and any
    // other string gives 0; a null argument throws.
    public int parseWebUpdateType(String strType)
    {
        System.out.println("strType : " + strType);
        if (strType.equals("ipv4"))
        {
            return 4;
        }
        else
            if (strType.equals("ipv6"))
            {
                return 5;
            }
            else
                if (strType.equals("both"))
                {
                    return 6;
                }
                else
                    if (strType.equals("all"))
                    {
                        return 7;
                    }
        return 0;
    }

    public void setWebUpdateType(int webUpdateType)
    {
        if (this.webUpdateType != webUpdateType)
        {
            this.webUpdateType = webUpdateType;
            setModified();
        }
    }

    private String webUpdateUrl = "";

    // Null or empty input is ignored and keeps the current type. Otherwise the match ignores case:
    // "none" gives 1, "both" gives 0, and any other string, "web" included, gives 3.
    @JsonProperty("updateDNSRecords")
    public void setUpdateDnsRecords(String updateDnsRecords)
    {
        if (updateDnsRecords != null && (!updateDnsRecords.isEmpty()))
        {
            if (updateDnsRecords.equalsIgnoreCase("none"))
            {
                setUpdateRecordsType(1);
            }
            else
                if (updateDnsRecords.equalsIgnoreCase("both"))
                {
                    setUpdateRecordsType(0);
                }
                else
                {
                    setUpdateRecordsType(3);
                }

        }
    }

    // The method name is the key, which is why generateDelta treats a rename as delete plus add.
    public String getObjectKey()
    {
        return this.getMethodName();
    }

    // Returns an empty string for a null interval; otherwise, for example, 1, 0, 5, 0 gives "1
    // days 0 hours 5 minutes 0 seconds ".
    public String getIntervalText()
    {
        if (null == interval)
        {
            return "";
        }
        return interval.getDays() + " days " + interval.getHours() + " hours " + interval.getMinutes() + " minutes " + interval.getSeconds()
                + " seconds ";
    }

    // Reverses setUpdateDnsRecords: 0 gives "both", 1 gives "none", and every other code gives
    // "web".
    @JsonProperty("updateDNSRecords")
    public String getUpdateDnsRecords()
    {
        String records = "web";
        if (updateRecordsType == 0)
        {
            records = "both";
        }
        else if (updateRecordsType == 1)
        {
            records = "none";
        }
        return records;
    }

    // Each part goes through its setter, so only changed parts mark the object modified; a null or
    // empty records string leaves the record type unchanged.
    public void update(String methodName, DdnsInterval interval, String updateDNSRecords)
    {
        setMethodName(methodName);
        setInterval(interval);
        setUpdateDnsRecords(updateDNSRecords);
    }

    // Only type 0 has a keyword; every other type gives an empty string.
    public String getDnsRecordsKeyword()
    {
        String keyword = "";

        if (updateRecordsType == 0)
        {
            keyword = "both";
        }
        return keyword;
    }

    // Results go into errors rather than the return value, so callers must inspect errors. On
    // "ADD" the name is looked up among the device's configured update methods to catch
    // duplicates, and each interval field is converted to text and range-checked.
    public boolean validate(ErrorResponse errors, String actionName)
    {

        String methodName = getMethodName();
        if ("ADD".equals(actionName))
        {
            DdnsUpdateMethod method = (DdnsUpdateMethod)AsdmMainWindow.getFirePowerDevice().getConfiguration().getDdnsSettings().getUpdateMethods().get(methodName);
            if (null != method)
            {
                errors.addMessage("Error", "INVALID-METHOD", "methodName", "Method '" + methodName + "' already exists.");
            }

        }

        if (methodName.isEmpty())
        {
            errors.addMessage("Error", "INVALID-METHOD", "methodName", "Method name cannot be empty.");
        }

        // days
        DdnsInterval interval = this.getInterval();
        // validateMinMaxValue is given the field as a string with the range 0 to 364; any nonzero
        // result is reported as an error.
        int days = validateMinMaxValue(String.valueOf(interval.getDays()), MIN_DAYS, MAX_DAYS);
        if (days != 0)
        {
            errors.addMessage("Error", "INVALID-DAYS", "days", "Days must be between '0' and '364'. ");
        }

        // hours
        int hours = validateMinMaxValue(String.valueOf(interval.getHours()), MIN_HOURS, MAX_HOURS);
        if (hours != 0)
        {
            errors.addMessage("Error", "INVALID-HOURS", "hours", "Hours must be between '0' and '23'.");
        }

        // minutes
        int minutes = validateMinMaxValue(String.valueOf(interval.getMinutes()), MIN_MINUTES, MAX_MINUTES);
        if (minutes != 0)
        {
            errors.addMessage("Error", "INVALID-MINUTES", "minutes", "Minutes must be between '0' and '59'.");
        }

        // seconds
        int seconds = validateMinMaxValue(String.valueOf(interval.getSeconds()), MIN_MINUTES, MAX_MINUTES);
        if (seconds != 0)
        {
            errors.addMessage("Error", "INVALID-SECONDS", "seconds", "Seconds must be between '0' and '59'.");
        }

        return true;
    }

    public ObjectKind getKind()
    {
        return ObjectKind.DDNS_UPDATE_METHOD;
    }
}
