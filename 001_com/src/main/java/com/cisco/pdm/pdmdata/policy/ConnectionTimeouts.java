/*
 * Holds the device's connection timeout settings as h:mm:ss strings: embryonic, half-closed,
 * connection (idle or tcp), TCP reset, and dead connection detection (DCD). It turns them into one
 * CLI command, a summary line and a list of non-default values. Defaults and labels are static
 * values fixed when the class loads, and some depend on whether the Firewall singleton reports the
 * FWSM family. A zero DCD timeout means DCD is off, and setDcdEnabled and setDcdTimeout keep the
 * flag, the timeout and the retry count in step. normalizeTimeout validates user-entered timeouts
 * and pads them, checking them against a minimum and a maximum.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.Firewall;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;

/**
 * Sets the order of the serialized properties and leaves the inherited kind, display, actionType
 * and actionData out of JSON.
 */
@JsonPropertyOrder({"embryonicConnTCPTimeout","halfClosedConnTimeout",
                    "connTimeout","sendResetTCPEndPoints", "dcdEnabled", "dcdRetries", "dcdTimeout"})
@JsonIgnoreProperties({"kind", "display", "actionType", "actionData"})
public class ConnectionTimeouts extends ConfigObject {

    // The zero value means no timeout: normalizeTimeout lets it past any minimum, and the display
    // methods print it as unlimited.
    public static String zeroTimeout   = "0:00:00";
    // Largest accepted time and also the constructor's connection timeout; the display methods
    // treat a connection timeout equal to it as the default and leave it out.
    public static String maxTimeout    = "1193:00:00";

    //used for default timeout
    public static String defaultTcpTimeout         = "1:00:00";
    public static String defaultEspTimeout         = "0:00:30";
    public static String defaultUdpTimeout         = "0:02:00";
    public static String defaultIcmpTimeout        = "0:00:02";
    // Static initializers read Firewall once, when the class loads. These defaults do not
    // follow a later change of device family.
    public static String defaultEmbryonicTimeout   = Firewall.getInstance().isFwsmFamily() ? "0:00:20" : "0:00:30";
    public static String defaultHalfClosedTimeout  = Firewall.getInstance().isFwsmFamily() ? "0:00:20" : "0:10:00";
    public static String defaultDcdTimeout         = "0:15:00";
    public static boolean defaultSendResetTcpEndpoints = false;

    public static String defaultTcpIdleTimeout     = "0:05:00";
    // Lower bounds for the embryonic and half-closed timeouts, also fixed by device family when
    // the class loads.
    public static String defaultEmbryonicMinTimeout  = Firewall.getInstance().isFwsmFamily() ? "0:00:01" : "0:00:05";
    public static String defaultHalfClosedMinTimeout = Firewall.getInstance().isFwsmFamily() ? "0:00:01" : "0:01:00";
	
	public static String defaultIdleTimeout = "0:05:00";

	public static String defaultDcdRetryTimeout = "0:00:30";
	public static String minimumTimeout = "0:00:01";

    public static String defaultConnTimeoutAlt  = Firewall.getInstance().isFwsmFamily() ? "1092:15:0" : "1193:00:00";
    public static String defaultDcdTimeoutAlt   = Firewall.getInstance().isFwsmFamily() ? "0:04:15" : "1193:00:00";
    public static String defaultDcdTimeoutAlt2  = Firewall.getInstance().isFwsmFamily() ? "0:04:15" : "1193:00:00";
    public static String maxDay = "24:00:00";

    // Labels are concatenated once at class load, so on a non-FWSM device defaultEmbryonicLabel
    // reads "Default (0:00:30)"; they do not follow later reassignment of the values they quote.
    public static String defaultConnTimeoutLabel= "Default (" + maxTimeout+ ")";
    public static String defaultTcpLabel      = "Default TCP (" + defaultTcpTimeout+ ")";
    public static String defaultEspLabel        ="Default ESP (" + defaultEspTimeout + ")";
    public static String defaultUdpLabel        ="Default UDP/IP PROTOCAL (" + defaultUdpTimeout + ")";
    public static String defaultIcmpLabel       ="Default ICMP (" + defaultIcmpTimeout + ")";
    public static String defaultEmbryonicLabel  = "Default (" + defaultEmbryonicTimeout + ")";
    public static String defaultHalfClosedLabel = "Default (" + defaultHalfClosedTimeout + ")";
    public static String unlimitedLabel= "Unlimited (" + zeroTimeout + ")";
    public static String defaultDcdLabel = "Default (" + defaultDcdTimeout + ")";

    @JsonProperty("connTimeout")    
    private String connTimeout;

    @JsonProperty("embryonicConnTCPTimeout")    
    private String embryonicTimeout;

    @JsonProperty("halfClosedConnTimeout") 
    private String halfClosedTimeout;
    
    private String dcdTimeout;

    public static final int minDcdRetries = 1;
    public static final int maxDcdRetries = 255;
    public static final int defaultDcdRetries = 5;    
    // Starts at 5 and goes back to 5 whenever the DCD timeout is set to zero.
    private int dcdRetries = defaultDcdRetries;
    
    // Only getDcdTimeout, getDcdRetries and setDcdEnabled look at this flag; toCommand,
    // getDisplay, describeDifferences and equals decide on DCD by whether the timeout is non-zero.
    @JsonProperty("dcdEnabled")
    public boolean dcdEnabled = false;
    
    @JsonProperty("sendResetTCPEndPoints")    
    boolean sendResetTcpEndpoints = defaultSendResetTcpEndpoints;
    
    // Default settings: connection timeout at the maximum, device-family defaults for embryonic
    // and half-closed, DCD off with a zero timeout and 5 retries.
    public ConnectionTimeouts() {
        connTimeout     = maxTimeout;
        embryonicTimeout= defaultEmbryonicTimeout;
        halfClosedTimeout=defaultHalfClosedTimeout;
        dcdTimeout = zeroTimeout;
    }
    
    // Arguments map as e embryonic, h half-closed, c connection, s send reset, d DCD timeout, r
    // retries, and d must not be null. A non-zero d turns DCD on through setDcdEnabled, which
    // keeps d and marks the object modified because the flag changes from false.
    public ConnectionTimeouts(String e, String h, String c, boolean s, String d, int r) {
        connTimeout = c;
        embryonicTimeout = e;
        halfClosedTimeout = h;
        sendResetTcpEndpoints = s;
        dcdTimeout = d;
        dcdRetries = r;
        if (!d.equals(zeroTimeout)) {
            setDcdEnabled(true);    
        }
    }

    public String getConnTimeout() { return connTimeout; }

    public String getEmbryonicTimeout() { return embryonicTimeout; }

    public String getHalfClosedTimeout() { return halfClosedTimeout; }

    public boolean isDcdEnabled() { return dcdEnabled; }    

    // Raw timeout, returned even while DCD is disabled; getDcdTimeout below is the JSON view.
    public String getDcdTimeoutValue() { return dcdTimeout; }    
    
    @JsonProperty("dcdTimeout")
    public String getDcdTimeout() {
        // Null while DCD is disabled, so JSON and toMap carry no timeout for a disabled feature.
        return (dcdEnabled ? dcdTimeout : null);
    }
    
    public int getDcdRetriesValue() { return dcdRetries; }
    
    @JsonProperty("dcdRetries")
    public Integer getDcdRetries() {
        // Boxed so that it can be null when DCD is off.
        return (dcdEnabled ? dcdRetries : null);
    }

    @Override
    public String getObjectKey() {  return ConnectionTimeouts.getConnectionTimeoutKey();  }

    // Every instance shares this one key, the same prefix that toCommand emits.
    public static String getConnectionTimeoutKey(){ return "set connection timeout"; }

    // Unlike the boolean setters, the string setters mark the object modified even when the value
    // is unchanged, and they store the string as given without normalizing it.
    public void setConnTimeout(String a) {
        connTimeout = a;
        setModified();
    }

    public void setSendResetTcpEndpoints(boolean b) {
        if (sendResetTcpEndpoints != b) {
            sendResetTcpEndpoints = b;
            setModified();
        }
    }

    public boolean isSendResetTcpEndpoints() {
        return sendResetTcpEndpoints;
    }

    public void setEmbryonicTimeout(String a) {
        embryonicTimeout = a;
        setModified();
    }

    public void setHalfClosedTimeout(String a) {
        halfClosedTimeout = a;
        setModified();
    }
    
    // Turning DCD on with a zero timeout fills in the 0:15:00 default. Turning it off forces the
    // timeout to zero, which in setDcdTimeout also resets retries to 5. setModified runs here when
    // the flag changes and again inside setDcdTimeout.
    public void setDcdEnabled(boolean b) {
        if (dcdEnabled != b) {
            setModified();    
        }
        dcdEnabled = b;
        if (b && dcdTimeout.equals(zeroTimeout))
            setDcdTimeout(defaultDcdTimeout);
        else if (!b && !dcdTimeout.equals(zeroTimeout))
            setDcdTimeout(zeroTimeout);
    }
    
    @JsonProperty("dcdTimeout")
    public void setDcdTimeout(String t) {
        // Null, which getDcdTimeout returns for disabled DCD, is read back as zero, that is DCD
        // off.
        if (t == null)
            t = zeroTimeout;
        dcdTimeout = t;
        // A zero timeout drops the retry count back to 5, so a later enable starts from the
        // default.
        if (t.equals(zeroTimeout))
            dcdRetries = defaultDcdRetries;
        setModified();
    }
    
    @JsonProperty("dcdRetries")
    public void setDcdRetries(int r) {
        dcdRetries = r;                
        setModified();
    }
    
    // Returns the timeout as h:mm:ss, or null when s is not three colon-separated fields of at
    // most 4, 2 and 2 characters, has a negative or unparsable field, or falls outside the bounds.
    // For example, s = "1:5:7" with bounds 0:00:01 and 1193:00:00 totals 3600 + 300 + 7 = 3907
    // seconds, inside both, and returns "1:05:07"; hours are not padded. s must not be null, and
    // both bounds must be valid h:m:s strings because a failure parsing them is not caught.
    public static String normalizeTimeout(String s, String minTimeout, String maxTimeout) {

        String[]       v = s.split(":", -1); //don't exclude empty strings        
        if (v.length != 3)
            return null;

        if (v[0].length()>4 || v[1].length()>2 || v[2].length()>2)
            return null;

        int[] vv = new int[3];
        for (int i = 0; i < 3; i++) {
            try {
                vv[i] = Integer.parseInt(v[i], 10);
            } catch (NumberFormatException nfe) {
                return null;
            }
            if (vv[i] < 0)
                return null;

            // Only non-FWSM devices cap hours at 1193 and minutes and seconds at 59. On FWSM,
            // "0:90:00" passes this step and is judged only as 5400 seconds against the bounds.
            if (!Firewall.getInstance().isFwsmFamily()){
                if (i == 0 && vv[i] > 1193)
                    return null;
                if (i > 0 && vv[i] > 59)
                    return null;
            }
        }
        
        // 0 means infinity, should be skip the min/max range then.
        int total = vv[0] * 3600 + vv[1] * 60 + vv[2];

        String[] vvv = minTimeout.split(":");
        int i = Integer.parseInt(vvv[0]) * 3600 + Integer.parseInt(vvv[1]) * 60 + Integer.parseInt(vvv[2]);
        // "0:00:00" totals 0 and skips both bound checks, so it returns "0:00:00" even when the
        // minimum is 0:00:01.
        if (total < i && total != 0) // only 0 means infinity
            return null;

        vvv = maxTimeout.split(":");
        i = Integer.parseInt(vvv[0]) * 3600 + Integer.parseInt(vvv[1]) * 60 + Integer.parseInt(vvv[2]);
        if (total > i && total != 0)
            return null;
        
        StringBuffer sb = new StringBuffer(String.valueOf(vv[0]));
        sb.append(':');

        if (vv[1] < 10) sb.append('0');
        sb.append(vv[1]);
        sb.append(':');

        if (vv[2] < 10) sb.append('0');
        sb.append(vv[2]);

        return sb.toString();
    }
    
    @Override
    public String toCommand() {
        // With defaults on a non-FWSM device from 8.2(2) on, the command is "set connection
        // timeout embryonic 0:00:30 half-closed 0:10:00 idle 1193:00:00"; the connection timeout
        // follows the idle or tcp keyword.
        StringBuilder sb = new StringBuilder("set connection timeout embryonic ");
        sb.append(embryonicTimeout);
        sb.append(" half-closed ");
        sb.append(halfClosedTimeout);
        // version 8.2(2) and later use the idle keyword
        if (Firewall.getInstance().compareVersion(8.2f, 2, 0) >= 0)
            sb.append(" idle ");
        else
            sb.append(" tcp ");
        sb.append(connTimeout);
        if (sendResetTcpEndpoints)
            sb.append(" reset");
        // DCD is written whenever the timeout is non-zero, as for example " dcd 0:15:00 5",
        // whatever the dcdEnabled flag holds.
        if (!dcdTimeout.equals(zeroTimeout)) {
            sb.append(" dcd ");
            sb.append(dcdTimeout);
            sb.append(' ');
            sb.append(dcdRetries);
        }
        return sb.toString();
    }

    @Override
    public String getDisplay() {
        // Lists only the settings that differ from the defaults, separated by commas, and returns
        // an empty string when none do; a zero timeout reads as unlimited.
        String display = "";
        if (!connTimeout.equals(maxTimeout)) {
            display += "connection timeout " + (connTimeout.equals(zeroTimeout) ? "unlimited" : connTimeout);
        }
        if (sendResetTcpEndpoints != defaultSendResetTcpEndpoints) {
            if (display.length() > 0) {
                display += ", ";
            }
            display += "send TCP idle timeout resets";
        }
        
        if (!embryonicTimeout.equals(defaultEmbryonicTimeout)) {
            if (display.length() > 0) {
                display += ", ";
            }
            display += "embryonic timeout " + (embryonicTimeout.equals(zeroTimeout) ? "unlimited": embryonicTimeout);
        }    
        
        if (!halfClosedTimeout.equals(defaultHalfClosedTimeout)) {
            if (display.length() > 0) {
                display += ", ";
            }
            display += "half closed timeout " + (halfClosedTimeout.equals(zeroTimeout) ? "unlimited" : halfClosedTimeout);
        }
        if (!dcdTimeout.equals(zeroTimeout)) {
            if (display.length() > 0)
                display += ", ";
            display += "DCD timeout " + dcdTimeout;
            display += ", DCD retries " + dcdRetries;
        }
        return display;
    }

    // Appends one entry per non-default setting to the caller's list, two for DCD, and adds
    // nothing when all values are defaults; the tests match those in getDisplay.
    public void describeDifferences(List<String> differences) {
        if (!embryonicTimeout.equals(defaultEmbryonicTimeout)) {
            differences.add("Embryonic Connection Timeout " + (embryonicTimeout.equals(zeroTimeout) ? "Unlimited" : embryonicTimeout) );
        }
        if (!halfClosedTimeout.equals(defaultHalfClosedTimeout)) 
            differences.add("Half Closed Connection Timeout " + 
                            (halfClosedTimeout.equals(zeroTimeout)  ? "Unlimited" : halfClosedTimeout) ); 

        if (!connTimeout.equals(maxTimeout)) 
            differences.add("TCP Connection Timeout " +
                            (connTimeout.equals(zeroTimeout)  ? "Unlimited" : connTimeout) ); 

        if (sendResetTcpEndpoints != defaultSendResetTcpEndpoints) 
            differences.add("Send resets to TCP endpoints before timeout"); 

        if (!dcdTimeout.equals(zeroTimeout)) {
            differences.add("Dead Connection Detection Retries " + dcdRetries);
            differences.add("Dead Connection Detection Timeout " + dcdTimeout);
        }
    }
    
    @Override
    public String toString() {
        return toCommand();
    }

    // Returns false unless o is a ConnectionTimeouts. dcdEnabled itself is not compared, only
    // the timeout and retries.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConnectionTimeouts))
            return false;
        ConnectionTimeouts c = (ConnectionTimeouts) o;
        return (super.equals(o) &&
                connTimeout.equals(c.connTimeout) &&
                embryonicTimeout.equals(c.embryonicTimeout) &&
                halfClosedTimeout.equals(c.halfClosedTimeout) &&
                sendResetTcpEndpoints == c.sendResetTcpEndpoints &&
                dcdTimeout.equals(c.dcdTimeout) &&
                dcdRetries == c.dcdRetries);
    }  
    
    // Fills the caller's map under the JSON property names; the two DCD entries hold null while
    // DCD is disabled.
    public  void toMap(HashMap<String, Object> ctmap) {        
        ctmap.put("connTimeout", this.getConnTimeout());
        ctmap.put("dcdEnabled", this.isDcdEnabled());
        ctmap.put("dcdTimeout", this.getDcdTimeout());
        ctmap.put("dcdRetries", this.getDcdRetries());
        ctmap.put("embryonicConnTCPTimeout", this.getEmbryonicTimeout());
        ctmap.put("halfClosedConnTimeout", this.getHalfClosedTimeout());
        ctmap.put("sendResetTCPEndPoints",this.isSendResetTcpEndpoints()); 
    }
    

    // The name other callers use for the dead connection detection timeout.
    public String getDeadConnectionTimeout() { return getDcdTimeout(); }
}
