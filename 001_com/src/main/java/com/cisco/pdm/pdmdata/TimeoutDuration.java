/*
 * Holds a timeout as separate hours, minutes and seconds, printed as hh:mm:ss and ordered field by
 * field. Values are stored as given and not normalised. isValid and validate check the ranges
 * afterwards, and validate also reports the first failure to an ErrorResponse. Jackson serialises
 * only the three annotated fields, since auto-detection of fields and accessors is switched off.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect (
	    fieldVisibility=Visibility.NONE,
	    getterVisibility=Visibility.NONE,
	    isGetterVisibility=Visibility.NONE,
	    setterVisibility=Visibility.NONE)
public class TimeoutDuration implements Cloneable, Comparable<TimeoutDuration> {
	// Shared mutable instance; calling a setter on it would change ZERO for every user.
	public static final TimeoutDuration ZERO    = new TimeoutDuration(0, 0, 0);
    // Bounds that validate checks using the same literal values.
    public static final int MAX_HOURS           = 1193;
    public static final int MIN_HOURS           = 0;
    public static final int MAX_MINUTES         = 59;
    public static final int MIN_VALUE           = 0;

    @JsonProperty("hours")
    int hours;
    @JsonProperty("minutes")
    int minutes;
    @JsonProperty("seconds")
    int seconds;
    
    // Stores the parts as given, so 0:90:0 stays 0 hours and 90 minutes rather than becoming
    // 1:30:0.
    public TimeoutDuration(int h, int m, int s) {
        setHours(h);
        setMinutes(m);
        setSeconds(s);
    }

    /**
     * @param hours the hours to set
     */
    public void setHours(int hours) {
        this.hours = hours;
    }

    /**
     * @return the hours
     */
    public int getHours() {
        return hours;
    }

    /**
     * @param minutes the minutes to set
     */
    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /**
     * @return the minutes
     */
    public int getMinutes() {
        return minutes;
    }

    /**
     * @param seconds the seconds to set
     */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * @return the seconds
     */
    public int getSeconds() {
        return seconds;
    }

    public boolean equals(Object o) {
    	if(o == null || !(o instanceof TimeoutDuration))
    		return(false);
    	
    	return(sameAs((TimeoutDuration) o));
    }

    public int hashCode() {
        // Consistent with equals and sameAs, which compare the same three fields. For example,
        // 1:2:3 hashes to (1 * 31 + 2) * 31 + 3 = 1026.
        return((hours * 31 + minutes) * 31 + seconds);
    }
    
    public boolean sameAs(TimeoutDuration td) {
        // td must be non-null, since its fields are read directly.
        if(hours == td.hours && minutes == td.minutes && seconds == td.seconds) {
            return(true);
        }
    	return false;
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        // Each part gets a leading zero below 10. Hours of 100 or more print in full, as in
        // 1193:00:00.
        sb.append((hours < 10) ? "0" : "");
        sb.append(Integer.toString(hours));
        sb.append(":");
        
        sb.append((minutes < 10) ? "0" : "");
        sb.append(Integer.toString(minutes));
        sb.append(":");
        
        sb.append((seconds < 10) ? "0" : "");
        sb.append(Integer.toString(seconds));
        
        return(sb.toString());
    }
    
    public static String formatSeconds(int seconds) {
    	StringBuilder sb   = new StringBuilder();
    	// Example: 3725 seconds gives s = 5, mtmp = 62, m = 2 and h = 1, printed as "01:02:05".
    	// Hours are not capped at 24.
    	int           s    = seconds % 60;
    	int           mtmp = seconds / 60;
    	int           m    = mtmp % 60;
    	int           h    = mtmp / 60;
    	
        sb.append((h < 10) ? "0" : "");
        sb.append(Integer.toString(h));
        sb.append(":");
        
        sb.append((m < 10) ? "0" : "");
        sb.append(Integer.toString(m));
        sb.append(":");
        
        sb.append((s < 10) ? "0" : "");
        sb.append(Integer.toString(s));
        
        return(sb.toString());       
    }
    
    public Object clone() {
    	TimeoutDuration duration = null;
    	
    	// The class implements Cloneable, so super.clone does not throw here; the copy holds the
    	// same three int values.
    	try {
    		duration = (TimeoutDuration) super.clone();
    	} catch (CloneNotSupportedException clEx) {}
    	
    	return(duration);
    }
    
    /**
     * Compares two timeout objects.
     * 
     * @param td TimeoutDuration to compare.
     * 
     * @return -1 if this object is before the parameter, 1 if this object is 
     *          after, zero if the same.
     */
    public int compareTo(TimeoutDuration td) {
        // Compares hours, then minutes, then seconds, as stored. Since nothing is normalised,
        // 0:60:0 ranks below 1:0:0 although both span the same time.
        if(hours > td.hours)
            return(1);
        else if(hours < td.hours)
            return(-1);
        
        if(minutes > td.minutes)
            return(1);
        else if(minutes < td.minutes)
            return(-1);
        
        if(seconds > td.seconds)
            return(1);
        else if(seconds < td.seconds)
            return(-1);
        
        return(0);
    }
    
    /**
     * Returns true if the minute and second parts are in range.
     * 
     * @return true if this is a valid TimeoutDuration, false if invalid.
     */
    public boolean isValid() {
        // Hours are not checked here; validate also bounds them.
        if(seconds < 0 || seconds > 59) {
            return(false);
        }
        if(minutes < 0 || minutes > 59) {
            return(false);
        }

        return(true);
    }
    
    /**
     * Ensures the hour, minute, second parts of the value
     * are valid.
     * 
     * @param response Response object to attach an error to.
     * 
     * @return true if valid, false otherwise.
     */
    public boolean validate(ErrorResponse response, String field) {
    	// The checks run in this order and stop at the first failure, so one call adds at most one
    	// error entry.
    	if(hours < 0 || hours > 1193) {
            response.addErrorEntry("Error", "INVALID-HOURS", "hours","Timeout value must be between 00:00:01 and 1193:00:00");
            return(false);
        }
        
        // At exactly 1193 hours, minutes and seconds must both be 0, which makes 1193:00:00 the
        // largest accepted value.
        if(hours == 1193 && (minutes > 0 || seconds > 0)) {
        	response.addErrorEntry("Error", "INVALID-HOURS", "hours","Timeout value must be between 00:00:01 and 1193:00:00");
            return(false);
        }
    
        if(minutes < 0 || minutes > 59) {
        	response.addErrorEntry("Error", "INVALID-MINUTES", "minutes","Minutes should be 0 and 59");
            return(false);
        }
        
        if(seconds < 0 || seconds > 59) {
        	response.addErrorEntry("Error", "INVALID-SECONDS", "seconds","Seconds should be between 0 and 59");
            return(false);
        }
        
        return(true);
    }
}
