/*
 * Holds a rule's connection-timeout action as H:MM:SS strings: the embryonic, half-closed and
 * idle/TCP timeouts, plus the send-reset flag and the dead connection detection (DCD) settings.
 * The setters mark the object modified. getCommand turns the state into one "set connection
 * timeout" line, while getDisplay and addDescriptions list only the values that differ from the
 * defaults. The DCD fields are coupled: dcdEnabled gates what getDcdTimeout and getDcdRetries
 * report, and setDcdEnabled and setDcdTimeout rewrite each other's fields. normalizeTimeout
 * validates and pads timeout strings. The Jackson annotations and fillMap use the same JSON names.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.Firewall;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;

/**
 * JSON output follows this field order, and the listed inherited properties are left out of JSON.
 */
@JsonPropertyOrder({"embryonicConnTCPTimeout", "halfClosedConnTimeout", "connTimeout", "sendResetTCPEndPoints",
                    "dcdEnabled", "dcdRetries", "dcdTimeout"})
@JsonIgnoreProperties({"kind", "display", "actionType", "actionData"})
public class RuleActionData extends PolicyObject {
    // UNLIMITED "0:00:00" is the off value for the DCD timeout and is shown as "unlimited" for the
    // other timeouts.
    public static String UNLIMITED             = "0:00:00";
    public static String MAX_TIMEOUT           = "1193:00:00";
    public static String DEFAULT_TCP           = "1:00:00";
    public static String DEFAULT_ESP           = "0:00:30";
    public static String DEFAULT_UDP           = "0:02:00";
    public static String DEFAULT_ICMP          = "0:00:02";
    // Values that depend on isFwsmFamily() are computed once, when the class is initialized, from
    // Firewall.getInstance() at that moment; later changes do not update them.
    public static String DEFAULT_EMBRYONIC     = Firewall.getInstance().isFwsmFamily() ? "0:00:20" : "0:00:30";
    public static String DEFAULT_HALF_CLOSED   = Firewall.getInstance().isFwsmFamily() ? "0:00:20" : "0:10:00";
    public static String DEFAULT_DCD           = "0:15:00";
    public static boolean DEFAULT_SEND_RESETS  = false;
    
    public static String FIVE_MINUTES_A        = "0:05:00";
    public static String ALT_EMBRYONIC         = Firewall.getInstance().isFwsmFamily() ? "0:00:01" : "0:00:05";
    public static String ALT_HALF_CLOSED       = (Firewall.getInstance().isFwsmFamily()) ? "0:00:01" : "0:01:00";
    public static String FIVE_MINUTES_B        = "0:05:00";
    public static String THIRTY_SECONDS        = "0:00:30";
    public static String ONE_SECOND            = "0:00:01";
    public static String ALT_DEFAULT_CONNECTION= Firewall.getInstance().isFwsmFamily() ? "1092:15:0" : "1193:00:00";
    public static String ALT_EMBRYONIC_TIMEOUT = Firewall.getInstance().isFwsmFamily() ? "0:04:15" : "1193:00:00";     
    public static String ALT_HALF_CLOSED_TIMEOUT = Firewall.getInstance().isFwsmFamily() ? "0:04:15" : "1193:00:00";     
    public static String TWENTY_FOUR_HOURS     = "24:00:00";
    
    // These display strings read constants declared above them. Java initializes statics in
    // textual order, so moving them above those constants would embed "null".
    public static String DISPLAY_DEFAULT_CONNECTION = "Default (" + RuleActionData.MAX_TIMEOUT + ")";    
    public static String DISPLAY_DEFAULT_TCP        = "Default TCP (" + RuleActionData.DEFAULT_TCP + ")";
    public static String DISPLAY_DEFAULT_ESP        = "Default ESP (" + RuleActionData.DEFAULT_ESP + ")";
    public static String DISPLAY_DEFAULT_UDP        = "Default UDP/IP PROTOCAL (" + RuleActionData.DEFAULT_UDP + ")";
    public static String DISPLAY_DEFAULT_ICMP       = "Default ICMP (" + RuleActionData.DEFAULT_ICMP + ")";
    public static String DISPLAY_DEFAULT_EMBRYONIC  = "Default (" + RuleActionData.DEFAULT_EMBRYONIC + ")";
    public static String DISPLAY_DEFAULT_HALF_CLOSED= "Default (" + RuleActionData.DEFAULT_HALF_CLOSED + ")";
    public static String DISPLAY_UNLIMITED          = "Unlimited (" + RuleActionData.UNLIMITED + ")";
    public static String DISPLAY_DEFAULT_DCD        = "Default (" + RuleActionData.DEFAULT_DCD + ")";
    
    // Idle/TCP connection timeout, named connTimeout in JSON, with MAX_TIMEOUT as its default.
    @JsonProperty("connTimeout")
    private String connectionTimeout = MAX_TIMEOUT;
    @JsonProperty("embryonicConnTCPTimeout")
    private String embryonicTimeout = DEFAULT_EMBRYONIC;
    @JsonProperty("halfClosedConnTimeout")
    private String halfClosedTimeout = DEFAULT_HALF_CLOSED;
    // Stored DCD timeout, where UNLIMITED means DCD is off; getCommand, getDisplay and
    // addDescriptions test this field, not dcdEnabled.
    private String dcdTimeout = UNLIMITED;
    public static final int RETRY_MIN = 1;
    public static final int RETRY_MAX = 255;
    public static final int DEFAULT_RETRIES = 5;
    // Reset to DEFAULT_RETRIES whenever setDcdTimeout receives UNLIMITED.
    private int dcdRetries  = DEFAULT_RETRIES;
    @JsonProperty(value="dcdEnabled")
    public boolean dcdEnabled = false;
    @JsonProperty(value = "sendResetTCPEndPoints")
    boolean sendResetTcpEndpoints = DEFAULT_SEND_RESETS;

    public RuleActionData() {
        super();
    }

    public RuleActionData(String embryonicTimeoutVal, String halfClosedTimeoutVal, 
            String connTimeoutVal, boolean sendReset, String dcdTimeout, int dcdRetries) {
        super();

        // Values are stored as given, without normalizeTimeout; dcdTimeout must be non-null
        // because equals is called on it below.
        this.connectionTimeout = connTimeoutVal;
        this.embryonicTimeout = embryonicTimeoutVal;
        this.halfClosedTimeout = halfClosedTimeoutVal;
        this.sendResetTcpEndpoints = sendReset;
        this.dcdTimeout = dcdTimeout;
        this.dcdRetries = dcdRetries;

        // A DCD timeout other than UNLIMITED turns DCD on. setDcdEnabled keeps that timeout, but
        // it marks the object modified because the flag changes from false.
        if (!dcdTimeout.equals(UNLIMITED))
            setDcdEnabled(true);
    }

    public String getConnectionTimeout() {
        return connectionTimeout;
    }
    public String getEmbryonicTimeout() {
        return embryonicTimeout;
    }
    public String getHalfClosedTimeout() {
        return halfClosedTimeout;
    }

    public boolean isDcdEnabled() {
        return dcdEnabled;
    }

    public String getDcdTimeoutRaw() {
        return dcdTimeout;
    }

    @JsonProperty (value = "dcdTimeout")
    public String getDcdTimeout() {
        // While DCD is off, callers see UNLIMITED whatever value is stored; getDcdTimeoutRaw
        // returns the stored value.
        return dcdEnabled ? dcdTimeout : UNLIMITED;
    }

    public int getDcdRetriesRaw() {
        return dcdRetries;
    }

    @JsonProperty (value = "dcdRetries")
    public Integer getDcdRetries() {
        // Reports 5, the DEFAULT_RETRIES value, while DCD is off.
        return dcdEnabled ? dcdRetries : 5;
    }

    @Override
    public String getObjectKey() {
        return getKeyName();
    }

    public static String getKeyName() {
        // Same key for every instance.
        return "set connection timeout";
    }

    public void setConnectionTimeout(String connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        setModified();
    }
    public void setSendResetTcpEndpoints(boolean send) {
        if (sendResetTcpEndpoints != send) {
            sendResetTcpEndpoints = send;
            setModified();
        }
    }
    public boolean isSendResetTcpEndpoints() {
        return sendResetTcpEndpoints;
    }
    public void setEmbryonicTimeout(String embryonicTimeout) {
        this.embryonicTimeout = embryonicTimeout;
        setModified();
    }
    public void setHalfClosedTimeout(String halfClosedTimeout) {
        this.halfClosedTimeout = halfClosedTimeout;
        setModified();
    }

    public void setDcdEnabled(boolean enabled) {
        // Marks the object modified only when the flag changes, although the timeout changes below
        // also mark it.
        if (dcdEnabled != enabled)
            setModified();
        dcdEnabled = enabled;
        // Enabling with no timeout picks DEFAULT_DCD "0:15:00". Disabling resets the timeout to
        // UNLIMITED, which through setDcdTimeout also resets retries to 5.
        if (enabled && dcdTimeout.equals(UNLIMITED)) {
            setDcdTimeout(DEFAULT_DCD);
        }
        else
            if (!enabled && !dcdTimeout.equals(UNLIMITED))
                setDcdTimeout(UNLIMITED);
    }

    @JsonProperty ("dcdTimeout")
    public void setDcdTimeout(String timeout) {
        dcdTimeout = timeout;
        // Clearing the timeout also drops retries back to DEFAULT_RETRIES, so a later enable
        // starts from 5.
        if (timeout.equals(UNLIMITED)) {
            dcdRetries = DEFAULT_RETRIES;
        }
        setModified();
    }

    @JsonProperty (value = "dcdRetries")
    public void setDcdRetries(int retries) {
        dcdRetries = retries;
        setModified();
    }

    // Validates an H:MM:SS string and returns it with minutes and seconds zero-padded, or returns
    // null when it is malformed or out of range. min and max must themselves be three
    // colon-separated integers. Example: "1:5:3" with min "0:00:01" and max "1193:00:00" gives
    // 3600+300+3 = 3903 seconds, which is inside the range, so the result is "1:05:03".
    public static String normalizeTimeout(String timeout, String min, String max) {
        // The -1 limit keeps trailing empty parts, so "1:00:" has three parts and fails at
        // parseInt instead of being read as two parts.
        String[] aTimeout = timeout.split(":", -1);

        if (aTimeout.length != 3)  {
            return null;
        }

        int[] nums = new int[aTimeout.length];

        for (int j=0; j<aTimeout.length; j++) {
            // Hours may have up to four digits; minutes and seconds may have up to two.
            if (aTimeout[j].length() > 4 && j == 0)
                return null;
            if (aTimeout[j].length() > 2 && j >0)
                return null;
            try {
                nums[j] = Integer.parseInt(aTimeout[j], 10);
            }
            catch (NumberFormatException e) {
                return null;
            }
            if (nums[j] < 0) {
                return null;
            }
            // Hours are capped at 1193 and minutes and seconds at 59 only when isFwsmFamily() is
            // false; otherwise "0:75:00", for example, gets through this loop.
            if (!Firewall.getInstance().isFwsmFamily()) {
                if (j == 0 && nums[j] > 1193) {
                    return null;
                }
                if (j > 0 && nums[j] > 59) {
                    return null;
                }
            }
        }

        int  val = nums[0] * 3600 + nums[1] * 60 + nums[2];
        String[] aMinVal = min.split(":");
        int nMin = Integer.parseInt(aMinVal[0]) * 3600 + Integer.parseInt(aMinVal[1]) * 60 + Integer.parseInt(aMinVal[2]);
        // Zero seconds, i.e. "0:00:00" (UNLIMITED), skips both range checks and is always
        // accepted.
        if (val != 0 && val < nMin)
            return null;
        String[] aMaxVal = max.split(":");
        int nMax = Integer.parseInt(aMaxVal[0]) * 3600 + Integer.parseInt(aMaxVal[1]) * 60 + Integer.parseInt(aMaxVal[2]);
        if (val != 0 && val > nMax)
            return null;

        // Hours are written without padding, so "01:2:3" comes back as "1:02:03".
        StringBuffer ret = new StringBuffer(String.valueOf(nums[0]));
        ret.append(':');
        if (nums[1] < 10)
            ret.append('0');
        ret.append(nums[1]);
        ret.append(':');
        if (nums[2] < 10)
            ret.append('0');
        ret.append(nums[2]);

        return ret.toString();
    }

    @Override
    public String getCommand() {
        StringBuilder buff = new StringBuilder("set connection timeout");

        buff.append(" embryonic ");
        buff.append(embryonicTimeout);

        buff.append(" half-closed ");
        buff.append(halfClosedTimeout);

        // Whether compareVersionFloat(8.2f, 2, 0) returns zero or more decides between the keyword
        // "idle" and "tcp" before the connection timeout.
        if (Firewall.getInstance().compareVersionFloat(8.2f, 2, 0) >= 0) {
            buff.append(" idle ");
        }
        else
            buff.append(" tcp ");

        buff.append(connectionTimeout);

        if(sendResetTcpEndpoints)
            buff.append(" reset");

        // DCD output depends only on the stored timeout. With default values, isFwsmFamily() false
        // and the version check passing, the result is "set connection timeout embryonic 0:00:30
        // half-closed 0:10:00 idle 1193:00:00".
        if (!dcdTimeout.equals(UNLIMITED))
            buff.append(" dcd ")
            .append(dcdTimeout)
            .append(' ')
            .append(dcdRetries);

        return buff.toString();
    }

    @Override
    public String getDisplay() {
        // Lists only the settings that differ from their defaults, separated by ", ", so a default
        // object displays as an empty string. E.g. connection "2:00:00" with resets on gives
        // "connection timeout 2:00:00, send TCP idle timeout resets".
        String s="";
        //Connection timeout

        if (!connectionTimeout.equals(MAX_TIMEOUT)) {
            s += "connection timeout " +
            (connectionTimeout.equals(UNLIMITED) ? "unlimited" : connectionTimeout);
        }

        if (sendResetTcpEndpoints != DEFAULT_SEND_RESETS) {
            if (s.length() > 0)
                s += ", ";
            s += "send TCP idle timeout resets";
        }

        if (!embryonicTimeout.equals(DEFAULT_EMBRYONIC)) {
            if (s.length() > 0)
                s += ", ";
            s += "embryonic timeout " +
            (embryonicTimeout.equals(UNLIMITED) ? "unlimited" : embryonicTimeout);
        }

        if (!halfClosedTimeout.equals(DEFAULT_HALF_CLOSED)) {
            if (s.length() > 0)
                s += ", ";
            s += "half closed timeout " +
            (halfClosedTimeout.equals(UNLIMITED) ? "unlimited" : halfClosedTimeout);
        }   

        if (!dcdTimeout.equals(UNLIMITED)) {
            if (s.length() > 0)
                s += ", ";
            s += "DCD timeout " + dcdTimeout;
            s += ", DCD retries " + dcdRetries;
        }  

        return s;
    }

    // Adds one entry for each non-default setting, in a different order from getDisplay, and two
    // entries (retries, then timeout) when DCD has a timeout.
    public void addDescriptions(List<String> descriptions) {
        if (!embryonicTimeout.equals(RuleActionData.DEFAULT_EMBRYONIC)) 
            descriptions.add( "Embryonic Connection Timeout " +
                    (embryonicTimeout.equals(UNLIMITED) ? "Unlimited" : embryonicTimeout) );
        if (!halfClosedTimeout.equals(RuleActionData.DEFAULT_HALF_CLOSED))
            descriptions.add( "Half Closed Connection Timeout " +
                    (halfClosedTimeout.equals(UNLIMITED) ? "Unlimited" : halfClosedTimeout) );
        if (!connectionTimeout.equals(RuleActionData.MAX_TIMEOUT))
            descriptions.add( "TCP Connection Timeout " +
                    (connectionTimeout.equals(UNLIMITED) ? "Unlimited" : connectionTimeout) );
        if(sendResetTcpEndpoints != DEFAULT_SEND_RESETS)
            descriptions.add("Send resets to TCP endpoints before timeout");
        if (!dcdTimeout.equals(UNLIMITED)) {
            descriptions.add("Dead Connection Detection Retries " + dcdRetries);
            descriptions.add("Dead Connection Detection Timeout " + dcdTimeout);
        }
    }

    @Override
    public String toString() {
        return getCommand();
    }
    
    public void fillMap(HashMap<String,Object> m) {
        // Uses the DCD getters that hide stored values while DCD is off, so a disabled object
        // contributes "0:00:00" and 5. The keys match the JSON names.
        m.put("connTimeout", getConnectionTimeout());
        m.put("dcdEnabled", isDcdEnabled());
        m.put("dcdTimeout", getDcdTimeout());
        m.put("dcdRetries", getDcdRetries());
        m.put("embryonicConnTCPTimeout", getEmbryonicTimeout());
        m.put("halfClosedConnTimeout", getHalfClosedTimeout());
        m.put("sendResetTCPEndPoints", isSendResetTcpEndpoints());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RuleActionData))
            return false;
        RuleActionData other = (RuleActionData)o;
        
        // Compares the stored DCD values directly and does not compare dcdEnabled.
        return super.equals(o) && 
        connectionTimeout.equals(other.connectionTimeout) &&
        embryonicTimeout.equals(other.embryonicTimeout) &&
        halfClosedTimeout.equals(other.halfClosedTimeout) &&
        sendResetTcpEndpoints == other.sendResetTcpEndpoints &&
        dcdTimeout.equals(other.dcdTimeout) &&
        dcdRetries == other.dcdRetries;
    }
    

}
