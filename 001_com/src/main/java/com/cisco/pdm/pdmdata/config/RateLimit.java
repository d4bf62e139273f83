/*
 * Models one logging rate-limit entry: a type, an optional rate and time, and an id that is turned
 * into a severity name when it parses as 0 to 7. toConfigLine builds the command text, which
 * generateDelta emits as it is and generateDelete prefixes with "no". getObjectKey returns the
 * converted id, so a collection keys the entries by it. getLevelValue reads a message's current
 * level through the owning firewall's logging options.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Represents one Rate-Limits line for logging instances.
 */
public class RateLimit extends ConfigObject {

    public static String UNLIMITED = "unlimited";
    public static String DEFAULT_RATE = "1";    
    private String type;
    private String rate;
    private String id;
    private String time;
    private boolean isLevel;

    // Constructor
    public RateLimit(String type, String rate, String id, String time) {
        // Null type and id become empty strings, so the equals calls later in this class need no
        // null check on them; rate and time stay null to mean absent.
        if (type == null) type = "";
        if (id == null) id = "";
        
        this.type = type;
        isLevel = type.equals("level");
        this.rate = rate;
        // Example: id "3" becomes "Errors", "12" stays "12" through the default branch, and a
        // non-numeric id such as "abc" or "" makes parseInt throw and is kept unchanged.
        try {
        	this.id = levelName(Integer.parseInt(id)); 
        } catch (Exception e) {
        	this.id = id;
        }
        this.time = time;
    }

    public static final int EMERGENCIES_LEVEL = 0;
    public static final int ALERTS_LEVEL      = 1;
    public static final int CRITICAL_LEVEL    = 2;

    /**
     * Codes 0 to 7 map to severity names; any other value becomes its decimal text.
     */
    private String levelName(int logLevel) {
    	String level = null;
    	switch (logLevel) {
    	 	case EMERGENCIES_LEVEL: level = "Emergencies"; break;
    	 	case ALERTS_LEVEL: level = "Alerts"; break;
    	 	case 2: level = "Critical"; break;
    	 	case 3: level = "Errors"; break;
    	 	case 4: level = "Warnings"; break;
    	 	case 5: level = "Notifications"; break;
    	 	case 6: level = "Informational"; break;
    	 	case 7: level = "Debugging"; break;
    	 	default: level = String.valueOf(logLevel);
    	 }
    	return level;
    }
    
    public boolean isLevel() {
        return isLevel;
    }
    
    // Accessors
    public String getId() {
        return id;
    }
    
    public String getRate() {
        // A missing rate is reported as "unlimited".
        return (rate == null) ? RateLimit.UNLIMITED : rate;
    }
    
    public String getTime() {
        return time;
    }
    
    public String getType() {
        return type;
    }
    
    public String getLevelValue() {
        // Null unless the type is "message"; in that case the id is used as the key of the message
        // in the firewall's logging options.
        String value = null;
        if (type.equals("message")) {
            value = (getFirewall().getExtraSettings().getLoggingConfig().getLoggingOptions()).getMessage(id).getCurrentLogLevel();
        }
        return value;
    }
    
    /**
     * Rate and time are both accepted in the range 1 to 2147483647, the largest int value.
     */
    public static final long MAX_VALUE = 2147483647;
    public static final int	MIN_VALUE = 1;
    public static int validateRate(String candidate) {
    	return ConfigObject.validateMinMaxValue(candidate, MIN_VALUE, MAX_VALUE);
    }
    
    public static int validateTime(String candidate) {
    	return ConfigObject.validateMinMaxValue(candidate, MIN_VALUE, MAX_VALUE);    	
    }

    @Override
    public void generateDelete(Vector cli) {
        // Only the rate-limit line is removed; the logging message it refers to is left in place.
    	appendLine(cli, "no " + toConfigLine());
    }
    
    @Override
    public void generateDelta(ConfigObject oldObject, Vector cli) {
        if (oldObject != null && !(oldObject instanceof RateLimit)) {
            throw new IllegalArgumentException();
        }
    	appendLine(cli, toConfigLine());
    }
    /**
     * Converts the RateLimit to a string that is a configuration command
     */
    public String toConfigLine() {
        // Example: rate "100", time "60", type "level" and id "Errors" give "logging rate-limit
        // 100 60 level Errors". Only when rate and time are both null is "unlimited" written, as
        // in "logging rate-limit unlimited message 106023".
        String result = null;
        String cli = "logging " + "rate-limit ";
        
        if ((rate == null) && (time == null))
        	cli += "unlimited ";
        if (rate != null)
        	cli += rate + " ";
        if (time != null)
        	cli += time + " ";
        cli += type + " ";    	
        result = cli + id;
        return result;
    }

    public boolean equalsRateLimit(RateLimit other) {
    	// The reference checks cover a null rate or time on both sides. Type and id are never null
    	// after the constructor, so their equals calls are reached only with non-null values.
    	return other != null &&
    		(type == other.type || type.equals(other.type)) &&
        	(rate == other.rate || (rate != null && rate.equals(other.rate))) && 
        	(id == other.id || id.equals(other.id)) &&
        	(time == other.time || (time != null && time.equals(other.time)));
    }
    
    @Override
    public String getObjectKey() {
    	// Because the id has been converted, an entry created with "3" has the same key as one
    	// created with "Errors".
    	return id;
    }

    @Override
    public String toString() {
        return "RateLimit[ type=" + type + " rate=" + rate + " id=" + id + " time=" + time + " isLevel=" + isLevel +" ]";
    }
}
