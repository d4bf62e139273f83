/*
 * Represents one dynamic DNS update method. It is read from and written to JSON through Jackson,
 * and it is turned into device CLI lines under the "ddns update method <name>" mode. The record
 * type is 0 for "both", 1 for "none" and 3 for web updates; the JSON field updateDNSRecords maps
 * only to the first two. generateDelta treats the passed object as the current state and this one
 * as the target. A new or renamed method is written in full through writeAll, while a kept name
 * writes only the interval, record-type or web lines that differ.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ValidationException;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.text.DecimalFormat;
import java.util.Vector;

@JsonPropertyOrder({
    "kind", "selfLink", "methodName", "interval", "updateDNSRecords"
})

public class DdnsUpdateMethod extends ConfigObject
{
    // These are the inclusive bounds that validate uses for each interval part.
    public static final int minDays = 0;
    public static final int maxDays = 364;
    public static final int minHours = 0;
    public static final int maxHours = 23;
    public static final int minMinutes = 0;
    public static final int maxMinutes = 59;

    @JsonProperty("methodName")
    private String methodName = "";

    @JsonProperty("interval")
    private Interval interval = new Interval();

    // Type 0 writes "ddns both"; type 1 maps to "none" and has an empty keyword; type 3 selects
    // the web lines. JSON input sets this field through setUpdateDNSRecords.
    private int recordType = 0;

    // Record type 3 updates through a web provider: the URL and the update type (4 ipv4, 5 ipv6,
    // 6 both, 7 ipv6 all, 8 both all) are written instead of the "ddns" line.
    private String webUpdateUrl = "";
    private int webUpdateType = 0;
    
    private static final String ddnsUpdateMethodPrefix = "ddns update method ";
    private static final String intervalMaximumPrefix = "interval maximum ";
    private static final String ddnsPrefix = "ddns ";
    private static final String webUpdateUrlPrefix = "web update-url ";
    private static final String webUpdateTypePrefix = "web update-type ";

    // This is the Jackson entry point. updateDNSRecords must be "both" or "none" in any case, or a
    // ValidationException naming that field is thrown; null is rejected before isValidRecordType
    // would dereference it. The method name and interval are stored as given, without null checks.
    @JsonCreator	
    public DdnsUpdateMethod(@JsonProperty("methodName") String methodName,
                            @JsonProperty("interval") Interval interval,
                            @JsonProperty("updateDNSRecords") String updateDNSRecords) throws ValidationException {

    	if (updateDNSRecords == null || isValidRecordType(updateDNSRecords) == false) {
    		throw new ValidationException("INVALID-INPUT", "updateDNSRecords", "DNS server record types must be one of the following.'both' and 'none'");
        }
    	
    	this.methodName = methodName;
        this.interval = interval;
        setUpdateDNSRecords(updateDNSRecords);

    }
    
    // Gives the copy its own Interval, so later setDays or similar calls on one object do not
    // change the other.
    public Object clone()
    {
        DdnsUpdateMethod dum = (DdnsUpdateMethod) super.clone();
        dum.interval = (Interval) interval.clone();
        return dum;
    }

    public boolean equals(Object obj)
    {
        if ((null != obj) && (obj instanceof DdnsUpdateMethod))
        {
            DdnsUpdateMethod other = (DdnsUpdateMethod) obj;
            return (methodName.equals(other.methodName) &&
                interval.equals(other.interval) &&
                recordType == other.recordType &&
                webUpdateUrl.equals(other.webUpdateUrl) &&
                webUpdateType == other.webUpdateType);
        }
        return false;
    }

    // Leaves out the web fields that equals compares. Objects equal under equals still get equal
    // hashes, because the three summed parts also match.
    public int hashCode()
    {
        int hashValue = methodName.hashCode() +
                        interval.hashCode() +
                        recordType;
        return hashValue;
    }

    public DdnsUpdateMethod(ConfigObject co)
    {
        super(co);
    }

    // Pads to at least two digits: 5 gives "05", and 123 stays "123".
    public static String formatTwoDigits(int d)
    {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(d);
    }

    public void generateDelete(Vector vData)
    {
    	appendLine(vData, "no " + ddnsUpdateMethodPrefix + getMethodName());
    }

    public void generateDelta(ConfigObject coOther, Vector vData)
    {
        // Only a null counterpart or another DdnsUpdateMethod is accepted; anything else throws
        // IllegalArgumentException.
        if ((null == coOther) ||
            (coOther instanceof DdnsUpdateMethod))
        {
            DdnsUpdateMethod other = null;
            if (null == coOther)
            {
                writeAll(vData);
            }
            else
            {
                other = (DdnsUpdateMethod) coOther;
                // A different name is handled as remove and recreate: the counterpart's method is
                // negated by its name, then every line for this one is written.
                if (!other.getMethodName().equals(getMethodName()))
                {
                	appendLine(vData, "no " + ddnsUpdateMethodPrefix + other.getMethodName());
                    
                    // writing all as new object created
                    writeAll(vData);
                }
                else
                {
                    // Opens this method's mode before the changed lines are added; the mode is
                    // cleared again at the end of this branch.
                    setModeCommand(ddnsUpdateMethodPrefix + getMethodName());
                    
                    if (!interval.equals(other.interval))
                    {
                        writeInterval(vData);
                    }
                    
                    // Any change to or from the web type goes through writeWebDelta, and so does
                    // the case where both objects are type 3.
                    if (getRecordType() == 3 || other.getRecordType() == 3)
                    {
                        writeWebDelta(other, vData);
                    }
                    else if (getRecordType() != other.getRecordType())
                    {
                        // With record type 1 the keyword is empty, so this writes "ddns " alone.
                        StringBuffer commandBuffer = new StringBuffer("");
                        commandBuffer.append(ddnsPrefix + getRecordTypeKeyword());
                        addLine(vData, commandBuffer.toString());
                    }
                    
                    setModeCommand(null);
                }
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }

    // Writes every line for this method inside its mode. The interval line is always written. For
    // record type 3 the non-blank URL and a positive update type follow; otherwise the ddns
    // keyword line follows. Example: type 3 with URL u and update type 7 gives "web update-url u"
    // and "web update-type ipv6 all".
    private void writeAll(Vector vData)
    {
        setModeCommand(ddnsUpdateMethodPrefix + getMethodName());

        writeInterval(vData);

        if (getRecordType() == 3)
        {
            if (webUpdateUrl.trim().length() != 0)
                addLine(vData, webUpdateUrlPrefix + webUpdateUrl);
            if (webUpdateType > 0)
                addLine(vData, webUpdateTypePrefix + getWebUpdateTypeName());
        }
        else
        {
            StringBuffer commandBuffer = new StringBuffer("");
            commandBuffer.append(ddnsPrefix + getRecordTypeKeyword());

            addLine(vData, commandBuffer.toString());
        }
        
        setModeCommand(null);
    }

    // Moving to the web type drops the "ddns both" line, leaving it drops the old web lines; a
    // changed URL replaces the old one, a changed type is written again.
    private void writeWebDelta(DdnsUpdateMethod other, Vector vData)
    {
        // When leaving the web type, each old web line that was set is negated, then this record
        // type's ddns line is written.
        if (getRecordType() != 3)
        {
            if (other.webUpdateUrl.trim().length() != 0)
                addLine(vData, "no " + webUpdateUrlPrefix + other.webUpdateUrl);
            if (other.webUpdateType > 0)
                addLine(vData, "no " + webUpdateTypePrefix + other.getWebUpdateTypeName());
            addLine(vData, ddnsPrefix + getRecordTypeKeyword());
            return;
        }
        // When entering the web type from record type 0, "ddns both" is removed; other record
        // types produce no removal here.
        if (other.getRecordType() == 0)
            addLine(vData, "no " + ddnsPrefix + other.getRecordTypeKeyword());
        // URLs are compared ignoring case. A changed URL first negates the old non-blank one, then
        // writes the new one if it is non-blank, so blanking the URL only removes it.
        if (!webUpdateUrl.equalsIgnoreCase(other.webUpdateUrl))
        {
            if (other.webUpdateUrl.trim().length() != 0)
                addLine(vData, "no " + webUpdateUrlPrefix + other.webUpdateUrl);
            if (webUpdateUrl.trim().length() != 0)
                addLine(vData, webUpdateUrlPrefix + webUpdateUrl);
        }
        // The type line is written when the type changed or when the counterpart was not a web
        // method. Example: counterpart type 0 and this type 3 with update type 6 produce "no ddns
        // both" and, among the lines, "web update-type both".
        if (webUpdateType > 0 && (webUpdateType != other.webUpdateType || other.getRecordType() != 3))
            addLine(vData, webUpdateTypePrefix + getWebUpdateTypeName());
    }

    // Writes days, hours, minutes and seconds in that order, each followed by a space: 1, 2, 30
    // and 0 give "interval maximum 1 2 30 0 ", with a trailing space.
    private void writeInterval(Vector vData)
    {
        StringBuffer commandBuffer = new StringBuffer(intervalMaximumPrefix);
        commandBuffer.append(interval.getDays() + " " );
        commandBuffer.append(interval.getHours() + " ");
        commandBuffer.append(interval.getMinutes() + " ");
        commandBuffer.append(interval.getSeconds() + " ");
        addLine(vData, commandBuffer.toString());
    }

    // Helper methods
    public void setMethodName(String value)
    {
        if (!methodName.equals(value))
        {
            methodName = value;
            setModified();
        }
    }
    
    // The comparison is case-insensitive. A null value throws NullPointerException; the
    // constructor checks for null before calling this.
    public boolean isValidRecordType(String value) {
    	boolean valid = true;
    	if (!value.equalsIgnoreCase("both") && !value.equalsIgnoreCase("none")) {
    		valid = false;
    	}
    	return valid;
    }

    // Keeps the caller's Interval by reference, so later changes made through that reference also
    // change this method.
    public void setInterval(Interval value)
    {
        if (!interval.equals(value))
        {
            interval = value;
            setModified();
        }
    }

    public void setRecordType(int value)
    {
        if (recordType != value)
        {
            recordType = value;
            setModified();
        }
    }

    public String getMethodName()
    {
        return methodName;
    }

    public Interval getInterval()
    {
        return interval;
    }

    public int getRecordType()
    {
        return recordType;
    }

    public String getWebUpdateUrl()
    {
        return webUpdateUrl;
    }

    public void setWebUpdateUrl(String value)
    {
        if (!webUpdateUrl.equals(value))
        {
            webUpdateUrl = value;
            setModified();
        }
    }

    public int getWebUpdateType()
    {
        return webUpdateType;
    }

    public void setWebUpdateType(int value)
    {
        if (webUpdateType != value)
        {
            webUpdateType = value;
            setModified();
        }
    }

    // Codes 4 to 8 as the CLI keywords; any other code gives null.
    public String getWebUpdateTypeName()
    {
        switch (webUpdateType)
        {
            case 4: return "ipv4";
            case 5: return "ipv6";
            case 6: return "both";
            case 7: return "ipv6 all";
            case 8: return "both all";
        }
        return null;
    }
    
    @JsonProperty("updateDNSRecords")
    public void setUpdateDNSRecords(String updateDNSRecords) {
    	// A null or empty value leaves recordType unchanged. "none" in any case sets 1, and any other
    	// non-empty string sets 0.
    	if (updateDNSRecords != null && !updateDNSRecords.isEmpty()) {
    		if (updateDNSRecords.equalsIgnoreCase("none")) {
    			setRecordType(1);
    		} else {
    			setRecordType(0);
    		}
    	}
    }

    public String getObjectKey()
    {
        return getMethodName();
    }
    
    public ObjectType getKind()
    {
        return ObjectType.DDNS_UPDATE_METHOD;
    }

    // Works like writeInterval but with labels, e.g. "1 days 2 hours 30 minutes 0 seconds " with a
    // trailing space; a null interval gives an empty string.
    public String describeInterval()
    {
        String ret = "";

        if (null == interval)
        {
            return ret;
        }

        StringBuffer sb = new StringBuffer();

        sb.append(interval.getDays() + " days ");
        sb.append(interval.getHours() + " hours ");
        sb.append(interval.getMinutes() + " minutes ");
        sb.append(interval.getSeconds() + " seconds ");

        ret = sb.toString();

        return ret;
    }

    @JsonProperty("updateDNSRecords")
    public String getUpdateDNSRecords()
    {
        // Every record type other than 0, including the web type 3, reads back as "none".
        return this.recordType == 0 ? "both" : "none";
    }

    /**
     * Updates this method with new values.
     */
    public void update(String methodName, Interval interval, String updateDnsRecord)
    {
        // Each setter marks the object modified only when its value changes, and a null or empty
        // record value keeps the current record type.
        setMethodName(methodName);
        setInterval(interval);
        setUpdateDNSRecords(updateDnsRecord);
    }

    public String getRecordTypeKeyword()
    {
        // Gives "both" for type 0 and an empty string for every other type, including 1 and 3.
        return (this.recordType == 0 ? "both" : "");
    }

    // Holds the maximum update interval as four separate ints with no normalisation: 90 minutes
    // stays 90 rather than becoming 1 hour 30. The ranges are checked only in validate.
    @JsonPropertyOrder({
        "days", "hours", "minutes", "seconds"
    })

	public static class Interval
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

        public void setDays(int value)
        {
            days = value;
        }

        public void setHours(int value)
        {
            hours = value;
        }

        public void setMinutes(int value)
        {
            minutes = value;
        }

        public void setSeconds(int value)
        {
            seconds = value;
        }

        public Object clone()
        {
            Interval interval = new Interval();
            interval.days = days;
            interval.hours = hours;
            interval.minutes = minutes;
            interval.seconds = seconds;
            return interval;
        }

        public boolean equals(Object obj)
        {
            if ((null != obj) && (obj instanceof Interval))
            {
                Interval other = (Interval) obj;
               return (days == other.days &&
                       hours == other.hours &&
                       minutes == other.minutes &&
                       seconds == other.seconds);
            }
            return false;
        }

        public int hashCode()
        {
            // Hashes the "d:h:m:s" text, so intervals with the same four numbers, which equals
            // treats as equal, get equal hashes.
            String value = Integer.toString(days) + ":" +  Integer.toString(hours) + ":";
            value += Integer.toString(minutes) + ":" +  Integer.toString(seconds);
            return value.hashCode();
        }
    }
    
    // Errors go only into errorResponse, and the method returns true on every path, so callers
    // must inspect errorResponse. Only an ADD looks up the current device's update methods for the
    // same name.
    public boolean validate(ErrorResponse errorResponse, String operation) {
		
		if ("ADD".equals(operation)) {
			
			//check if the method name already exists.
			DdnsUpdateMethod method = (DdnsUpdateMethod)MainFrameController.currentDevice().getExtraSettings().getDdnsGlobalSettings().getUpdateMethods().getByKey(this.getMethodName());
			
			if (method != null) {
				errorResponse.addError("Error", "INVALID-METHOD", "methodName" , "Method '" + this.getMethodName() + "' already exists.");
			}
		}
		
		// If the method name is empty.
		if (this.getMethodName().isEmpty()) {
			errorResponse.addError("Error", "INVALID-METHOD", "methodName", "Method name cannot be empty.");
		}
		
		DdnsUpdateMethod.Interval interval = this.getInterval();
		
		// Validate the days in the interval range .
		int returnCode = validateMinMaxValue(String.valueOf(interval.getDays()), DdnsUpdateMethod.minDays, DdnsUpdateMethod.maxDays);
		
		// A nonzero code from validateMinMaxValue counts as out of range. Every check runs, so one
		// call can report several errors.
		if (returnCode != 0) {
			errorResponse.addError("Error", "INVALID-DAYS", "days", "Days must be between '" + DdnsUpdateMethod.minDays + "' and '" + DdnsUpdateMethod.maxDays + "'. ");
		}
		
		// Validate the hours in the interval range.
		returnCode = validateMinMaxValue(String.valueOf(interval.getHours()), DdnsUpdateMethod.minHours, DdnsUpdateMethod.maxHours);
		
		if (returnCode != 0) {
			errorResponse.addError("Error", "INVALID-HOURS", "hours", "Hours must be between '" + DdnsUpdateMethod.minHours + "' and '" + DdnsUpdateMethod.maxHours + "'.");
		}
		
		// Validate the minutes in the interval range.
		returnCode = validateMinMaxValue(String.valueOf(interval.getMinutes()), DdnsUpdateMethod.minMinutes, DdnsUpdateMethod.maxMinutes);
				
		if (returnCode != 0) {
			errorResponse.addError("Error", "INVALID-MINUTES", "minutes", "Minutes must be between '" + DdnsUpdateMethod.minMinutes + "' and '" + DdnsUpdateMethod.maxMinutes + "'.");
		}
				
		// Validate the seconds in the interval range.
		returnCode = validateMinMaxValue(String.valueOf(interval.getSeconds()), DdnsUpdateMethod.minMinutes, DdnsUpdateMethod.maxMinutes);
					
		// Seconds use the minute bounds, 0 to 59, both in the check and in the message.
		if (returnCode != 0) {
			errorResponse.addError("Error", "INVALID-SECONDS", "seconds", "Seconds must be between '" + DdnsUpdateMethod.minMinutes + "' and '" + DdnsUpdateMethod.maxMinutes + "'.");
		}
		
		return true;
	}
}
