/*
 * Represents one rate-limit rule: a type such as "level" or "message", an optional rate and time,
 * and an identifier, which together form a "logging rate-limit" command. The identifier doubles as
 * the object key, so LoggingConfig2 looks rules up by it. collectChanges emits the negated
 * command, and diffAgainst emits the full command without comparing old values.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class RateLimit extends ValidatorBase {

	public static final int TYPE_DEFAULT = 0;

	public static final int TYPE_LEVEL = 1;

    public static final int TYPE_MESSAGE = 2;
	
    public static String UNLIMITED_TEXT = "unlimited";
    public static String DEFAULT_RATE_TEXT = "1";

    public static final long MAX_LIMIT = 2147483647L;

	/**
	 * A null type or identifier becomes "", while rate and time may stay null, meaning unlimited.
	 * A numeric id becomes a level name: "6" gives "Informational", "12" stays "12", and "Alerts"
	 * fails to parse and is kept as is.
	 */
	public RateLimit(String t, String r, String id, String time) {
        t = (t != null) ? t : "";
        id = (id != null) ? id : "";

        this.type = t;
        // Only the exact string "level" sets the flag; "Level" does not.
        level = t.equals("level");
		this.rate = r;
        // The identifier may be a level number, ie: "6", or a name; numbers are stored as level names.
        try {
            int i = Integer.parseInt(id);
            this.identifier = levelName(i);
        } catch (Exception e) {
            this.identifier = id;
        }
		this.time = time;
        
	}

	/**
	 * Follows the order of LoggingConfig2.LEVEL_NAMES but keeps the capitals. Out-of-range numbers
	 * come back as text.
	 */
	private String levelName(int i) {
	    switch (i) {
	    case 0:
            return "Emergencies";
        case 1:
            return  "Alerts";
        case 2:
            return  "Critical";
        case 3:
             return "Errors";
        case 4:
             return "Warnings";
        case 5:
             return "Notifications";
        case 6: 
            return "Informational";
        case 7:
            return  "Debugging";
        default:
            return String.valueOf(i);
        }
    }
    
    public boolean isLevel() {
		return level;
	}

	public String getIdentifier() {
	    return identifier;
	}

	public String getRate() {
		return (rate == null) ? UNLIMITED_TEXT : rate;
	}
	
	public String getTime() {
		return time;
	}
	
    /**
     * @return Returns the type.
     */
    public String getType() {
        return type;
    }
    
    /**
     * Only "message" rules get a value. It walks from the parent to the configuration's logging
     * node, fetches the history message keyed by identifier and returns its current level. Other
     * types return null. Requires a parent.
     */
    public String getMessageDescription() {
        String desc = null;
        if (type.equals("message")) {
            LoggingConfig2 logging = this.getParentNode().getConfiguration().getLogging();
            SyslogMessage msg = logging.getAsdmHistory().getMessage(identifier);
            desc = msg.getCurrentLogLevel();
        }
        return desc;
    }
    
    public String getObjectKey() {
        return identifier;
    }
    
    /**
     * Example: rate "10", time "60", type "level", id "Errors" gives "logging rate-limit 10 60
     * level Errors". With rate and time both null it gives "logging rate-limit unlimited level
     * Errors".
     */
    public String buildCommand() {
        String command = "logging rate-limit ";
        if(rate == null && time == null) {
            /* Neither rate nor time given: unlimited */
            command =  command + "unlimited ";
        } 
        if(rate != null) {
            command = command + rate + " ";
        }
        if(time != null) {
            command = command + time + " ";
        }
        command = command + type + " ";
        command = command + identifier;
        return command;
    }
    
    /**
     * type and identifier are never null after the constructor, so only rate and time need null
     * checks. Two null rates match through ==.
     */
    public boolean sameRateLimit(RateLimit ref) {
        if (ref == null) {
            return false;
        }
        if ((type == ref.type || type.equals(ref.type)) &&
            (rate == ref.rate || (rate != null && rate.equals(ref.rate))) &&
            (identifier == ref.identifier || identifier.equals(ref.identifier)) &&
            (time == ref.time || (time != null && time.equals(ref.time)))) {
            return true;
        }
        return false;
    }
	
	public String toString() {
		return "RateLimit[ type=" + type + " rate=" + rate +
		    " id=" + identifier + " time=" + time + " isLevel=" + level + " ]";
	}

    public static int parseRate(String r) {
        // The bound 0x7fffffff equals MAX_LIMIT.
        return checkLongRange(r, 0, 0x7fffffffL);
    }

    public static int parseTime(String t) {
        return checkLongRange(t, 0, 0x7fffffffL);
    }
    
    public void collectChanges(Vector messages) {
        // Emits the removal form, e.g. "no logging rate-limit unlimited level Errors".
        String command = "no " + buildCommand();
        addNewMessage(messages, command);
    }

    public void diffAgainst(ValidatorBase oldBase, Vector messages) {
        // The old rule is only type-checked; the full command is emitted whatever it holds.
        if (null != oldBase & !(oldBase instanceof RateLimit)) {
            throw new IllegalArgumentException();
        }

        addNewMessage(messages, buildCommand());
    }
    
	private String rate;

	private String identifier;
	
    private String time;

    private String description;

	private String type;

	private boolean level;
}
