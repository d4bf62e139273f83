/*
 * Holds the device's idle connection timeout as an "h:mm:ss" string and turns it into the "set
 * connection timeout idle" command, display text and dialog lines. Static strings give the fixed
 * timeout values and the labels built from them. normalizeTimeout is a stand-alone checker that
 * callers can run before storing a value. getDisplay and addDescription stay silent while a value
 * equals its default, so only non-default settings show. The TCP timeout is fixed to its default
 * in the constructor and is read only by addDescription.
 */
package com.cisco.pdm.pdmdata.policy;

import java.util.List;
import java.util.StringTokenizer;

public class ConnectionIdleTimeout extends ConfigObject
{
    public static String UNLIMITED_TIMEOUT = "0:00:00";
    public static String MAX_IDLE_TIMEOUT = "1193:00:00";
    public static String DEFAULT_TCP_TIMEOUT  = "1:00:00";
    public static String DEFAULT_ESP_TIMEOUT  = "0:00:30";
    public static String DEFAULT_UDP_TIMEOUT  = "0:02:00";
    public static String DEFAULT_ICMP_TIMEOUT  = "0:00:02";
    public static String FIVE_MINUTE_TIMEOUT = "0:05:00";
    /**
     * The idle default is the maximum, so getDisplay treats the maximum as "nothing to show".
     */
    public static String DEFAULT_IDLE_TIMEOUT = MAX_IDLE_TIMEOUT;
    
    public static String DEFAULT_IDLE_TEXT = "Default (" + MAX_IDLE_TIMEOUT + ")";
    public static String DEFAULT_TCP_TEXT = "Default TCP (" + DEFAULT_TCP_TIMEOUT + ")";
    public static String DEFAULT_ESP_TEXT = "Default ESP (" + DEFAULT_ESP_TIMEOUT + ")";
    public static String DEFAULT_UDP_TEXT = "Default UDP/IP PROTOCAL (" + DEFAULT_UDP_TIMEOUT + ")";
    public static String DEFAULT_ICMP_TEXT = "Default ICMP (" + DEFAULT_ICMP_TIMEOUT + ")";
    public static String UNLIMITED_TEXT = "Unlimited (" + UNLIMITED_TIMEOUT + ")";
    
    private String   idleTimeout;
    private String   tcpTimeout;
    
    public ConnectionIdleTimeout(String idleTimeout)
    {
        this.idleTimeout = idleTimeout;
        // Starts at the default, so addDescription adds nothing until this holds another value.
        this.tcpTimeout  = DEFAULT_TCP_TIMEOUT;
    }
    
    public String getIdleTimeout()
    {
        return this.idleTimeout;
    }

    @Override
    public String getObjectKey()
    {
        // Every instance has the same key, which is also the prefix that toCommand emits.
        return idleKey();
    }
    
    public static String idleKey()
    {
        return "set connection timeout idle";
    }
    
    public void setIdleTimeout(String timeout)
    {
        this.idleTimeout = timeout;
        // Marks the object changed even when the new value equals the old one.
        this.setModified();
    }
    
    /**
     * Returns the timeout in canonical "h:mm:ss" form, or null if it is malformed or out of range.
     * Minutes and seconds get a leading zero and hours do not. For example, "1:5:7" with bounds
     * "0:00:30" and "1193:00:00" gives parts 1, 5, 7 and 3907 seconds, which is within range, so
     * the result is "1:05:07". The bounds must themselves have three numeric fields, or the parse
     * throws.
     */
    public static String normalizeTimeout(String timeout, String minTimeout, String maxTimeout)
    {
        StringTokenizer st = new StringTokenizer(timeout, ":");
        
        // StringTokenizer skips empty fields, so "1::5" yields two tokens and is rejected here.
        if(st.countTokens() != 3)
            return null;
            
        int[] parts= new int[3];
        
        for(int i = 0; i < 3; i++)
        {
            try
            {
                parts[i] = Integer.parseInt(st.nextToken(), 10);
            }
            catch(NumberFormatException nfe)
            {
                return null;
            }

            if(parts[i] < 0)
                return null;

            // Hours are capped at 1193, the same value as in MAX_IDLE_TIMEOUT, whatever maxTimeout
            // says.
            if(i == 0 && parts[i] > 1193)
                return null;
            
            if(i > 0 && parts[i] > 59)
                return null;
        }
        
        int timeoutSeconds = parts[0] * 3600 + parts[1] * 60 + parts[2];
        
        // check min
        StringTokenizer stMin = new StringTokenizer(minTimeout, ":");
        int minSeconds = Integer.parseInt(stMin.nextToken()) * 3600 + Integer.parseInt(stMin.nextToken()) * 60  + Integer.parseInt(stMin.nextToken());
        
        // Zero seconds means unlimited, so "0:00:00" skips both the minimum and the maximum check.
        if(timeoutSeconds != 0 && timeoutSeconds < minSeconds)
            return null;
        
        // check max
        StringTokenizer stMax = new StringTokenizer(maxTimeout, ":");
        int maxSeconds = Integer.parseInt(stMax.nextToken()) * 3600 + Integer.parseInt(stMax.nextToken()) * 60  + Integer.parseInt(stMax.nextToken());
        
        if(timeoutSeconds != 0 && timeoutSeconds > maxSeconds)
            return null;
        
        StringBuffer sb = new StringBuffer(Integer.toString(parts[0]));
        sb.append(':');
        if(parts[1] < 10)
            sb.append('0');
        sb.append(parts[1]);
        sb.append(':');
        if(parts[2] < 10)
            sb.append('0');
        sb.append(parts[2]);
        
        return sb.toString();
    }
    
    @Override
    public String toCommand()
    {
        return "set connection timeout idle " + idleTimeout;
    }
    
    @Override
    public String getDisplay()
    {
        String display = "";
        
        // An empty result means the default (maximum) is in force. "0:00:00" shows as "unlimited",
        // and "0:30:00" gives "connection timeout idle 0:30:00".
        if(!idleTimeout.equals(MAX_IDLE_TIMEOUT))
            display += "connection timeout idle " + (idleTimeout.equals(UNLIMITED_TIMEOUT) ? "unlimited" : idleTimeout);
            
        return display;
    }

    public void addDescription(List<String> dialogItems)
    {
        if(!tcpTimeout.equals(DEFAULT_TCP_TIMEOUT))
        {
            dialogItems.add("TCP Connection Timeout " + 
                            (tcpTimeout.equals(UNLIMITED_TIMEOUT) ? "Unlimited" : tcpTimeout));
        }
    }

    @Override
    public String toString()
    {
        return toCommand();
    }
    
    /**
     * Returns false unless object is a ConnectionIdleTimeout. Only idleTimeout is compared here, and tcpTimeout is
     * not.
     */
    @Override
    public boolean equals(Object object)
    {
        // The type test comes first so the cast below cannot fail. The result also needs the
        // superclass comparison to agree.
        if(!(object instanceof ConnectionIdleTimeout))
            return false;
        ConnectionIdleTimeout cto = (ConnectionIdleTimeout)object;

        return super.equals(object) &&
               this.idleTimeout.equals(cto.idleTimeout);
    }
}
