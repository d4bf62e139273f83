/*
 * Keeps management access rules in a sorted collection, plus three per-protocol AccessList views
 * for http, telnet and ssh. Adding or updating an entry puts the rule into the matching protocol
 * list and into this collection; a protocol that matches none of the three goes into the
 * collection only. clone copies each protocol list and points its owner at the new settings. The
 * static helpers parse strings with Integer.parseInt and range-check idle, session and short
 * timeouts and SSH version choices, returning false instead of throwing on non-numeric text.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.IpAddress;

import java.util.Vector;

public class ManagementAccessSettings extends SortedCollection<MgmtAccessRule>
{
    public static final String HTTP_PROTOCOL = "http";
    public static final String TELNET_PROTOCOL = "telnet";
    public static final String SSH_PROTOCOL = "ssh";

    /**
     * Session range 1 to 1440 minutes, used by isValidSessionMinutes.
     */
    public static final int MIN_SESSION_MINUTES = 1;
    public static final int MAX_SESSION_MINUTES = 1440;

    public static final int MIN_IDLE_MINUTES = 1;
    public static final int MAX_SHORT_TIMEOUT = 60;

    /**
     * Exact strings that isValidSshVersion accepts, spaces included.
     */
    public static final String[] SSH_VERSION_CHOICES =
    { "1 & 2", "1", "2" };

    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;
    public static final int HTTPS_PORT = 443;
    public static final int SSH_DEFAULT_PORT = 22;

    public static final int MIN_PORT_ALT = 1;
    public static final int MAX_IDLE_SECONDS = 86400;
    public static final int MIN_ZERO_VALUE = 0;
    public static final int MIN_ONE_VALUE = 1;
    public static final int MAX_SESSION_MINUTES_ALT = 1440;

    public static final int ZERO_VALUE = 0;

    /**
     * Lower bound for isValidHttpIdleTime; the upper bound is MAX_HTTP_IDLE_SECONDS, giving 10 to
     * 86400.
     */
    public static final int MIN_HTTP_IDLE_MINUTES = 10;
    public static final int MAX_HTTP_IDLE_SECONDS = 86400;

    public static final String HTTP_IDLE_RANGE_MESSAGE = "The HTTP idle time must be between 1 and 86400 minutes.";
    public static final String HTTP_IDLE_MIN10_MESSAGE = "The HTTP idle time must be between 10 and 86400 minutes.";
    public static final String HTTP_SESSION_RANGE_MESSAGE = "The HTTP session time must be between 1 and 1440 minutes.";

    public static final String KEY_EXCHANGE_KEYWORD = "key-exchange";
    public static final String GROUP_KEYWORD = "group";
    public static final String HOSTKEY_KEYWORD = "hostkey";
    public static final String SSH_RSA_ALGORITHM = "ssh-rsa";
    public static final String SSH_ED25519_ALGORITHM = "ssh-ed25519";
    public static final String ECDSA_SHA2_NISTP256_ALGORITHM = "ecdsa-sha2-nistp256";
    /**
     * Host-key algorithm choices; the first entry is a placeholder shown as "-- None --" rather
     * than an algorithm name.
     */
    public static final String[] HOSTKEY_ALGORITHMS =
    {"-- None --", ECDSA_SHA2_NISTP256_ALGORITHM, SSH_ED25519_ALGORITHM, SSH_RSA_ALGORITHM};

    private AccessList httpSettings;
    private AccessList telnetSettings;
    private AccessList sshSettings;

    /**
     * Each protocol list is cloned and given the new settings as owner; without this, the copy and
     * the original would share and change the same lists.
     */
    public Object clone()
    {
        ManagementAccessSettings newSettings = (ManagementAccessSettings)super.clone();
        newSettings.httpSettings = (AccessList)this.httpSettings.clone();
        newSettings.httpSettings.setOwner(newSettings);
        newSettings.telnetSettings = (AccessList)this.telnetSettings.clone();
        newSettings.telnetSettings.setOwner(newSettings);
        newSettings.sshSettings = (AccessList)this.sshSettings.clone();
        newSettings.sshSettings.setOwner(newSettings);

        return newSettings;
    }

    /**
     * Starts with three empty lists, each tagged with its protocol name.
     */
    public ManagementAccessSettings(ConfigObject parent)
    {
        super(parent);
        this.httpSettings = new AccessList(parent, HTTP_PROTOCOL);
        this.telnetSettings = new AccessList(parent, TELNET_PROTOCOL);
        this.sshSettings = new AccessList(parent, SSH_PROTOCOL);
    }

    public void setHttpSettings(AccessList httpSettings)
    {
        this.httpSettings = httpSettings;
    }

    public AccessList getHttpSettings()
    {
        return (httpSettings);
    }

    public void setTelnetSettings(AccessList telnetSettings)
    {
        this.telnetSettings = telnetSettings;
    }

    public AccessList getTelnetSettings()
    {
        return (telnetSettings);
    }

    public void setSshSettings(AccessList sshSettings)
    {
        this.sshSettings = sshSettings;
    }

    public AccessList getSshSettings()
    {
        return (sshSettings);
    }

    /**
     * Chooses the list by exact, case-sensitive protocol text; the rule is added to this
     * collection in every case, and addObject's result is returned.
     */
    public MgmtAccessRule addProtocolEntry(String protocol, IpAddress ipAddr, NetworkMask netMask, String interfaceName)
    {
        MgmtAccessRule item = new MgmtAccessRule(protocol, ipAddr, netMask, interfaceName);
        if (protocol.equals(HTTP_PROTOCOL))
        {
            httpSettings.addEntry(item);
        }
        else
            if (protocol.equals(TELNET_PROTOCOL))
            {
                telnetSettings.addEntry(item);
            }
            else
                if (protocol.equals(SSH_PROTOCOL))
                {
                    sshSettings.addEntry(item);
                }

        return addObject(item);
    }

    /**
     * The protocol list gets the replacement, then the item is replaced in this map.
     */
    public void updateProtocolEntry(String protocol, IpAddress ipAddr, NetworkMask netMask, String interfaceName)
    {
        MgmtAccessRule item = new MgmtAccessRule(protocol, ipAddr, netMask, interfaceName);
        if (protocol.equals(HTTP_PROTOCOL))
        {
            httpSettings.replaceEntry(item);
        }
        else
            if (protocol.equals(TELNET_PROTOCOL))
            {
                telnetSettings.replaceEntry(item);
            }
            else
                if (protocol.equals(SSH_PROTOCOL))
                {
                    sshSettings.replaceEntry(item);
                }

        // Removing and then adding places the new instance in this collection in place of the old
        // one.
        removeObject(item);
        addObject(item);
    }

    /**
     * Calls removeEntry on the matching protocol list and returns its result; an unknown protocol
     * gives false. This collection itself is left unchanged.
     */
    public boolean validateProtocolEntry(String protocol, IpAddress ipAddr, NetworkMask netMask, String interfaceName)
    {
        boolean match = false;
        if (protocol.equals(HTTP_PROTOCOL))
        {
            match = httpSettings.removeEntry(ipAddr, netMask, interfaceName);
        }
        else
            if (protocol.equals(TELNET_PROTOCOL))
            {
                match = telnetSettings.removeEntry(ipAddr, netMask, interfaceName);
            }
            else
                if (protocol.equals(SSH_PROTOCOL))
                {
                    match = sshSettings.removeEntry(ipAddr, netMask, interfaceName);
                }
        return match;
    }

    /**
     * Only another ManagementAccessSettings can be equal; comparison of contents is left to the
     * superclass.
     */
    public boolean equals(Object obj)
    {
        if ((obj != null) && (obj instanceof ManagementAccessSettings))
        {
            return super.equals(obj);
        }
        return false;
    }

    /**
     * Throws when base is null, is another type, or when isBackup reports true; otherwise the
     * superclass computes the delta.
     */
    public void generateDelta(ConfigObject base, Vector<ConfigSetting> lines)
    {
        if ((base == null) || !(base instanceof ManagementAccessSettings) || isBackup())
        {
            throw new IllegalArgumentException();
        }
        super.generateDelta(base, lines);
    }

    /**
     * Non-numeric or null text makes parseInt throw NumberFormatException, which gives false; for
     * example "9" is false and "10" is true.
     */
    public static boolean isValidHttpIdleTimeString(String str)
    {
        try
        {
            int value = Integer.parseInt(str);
            return isValidHttpIdleTime(value);
        }
        catch (NumberFormatException nfe)
        {
        }
        return false;
    }

    public static boolean isValidHttpIdleTime(int value)
    {
        return (value >= MIN_HTTP_IDLE_MINUTES) && (value <= MAX_HTTP_IDLE_SECONDS);
    }

    public static boolean isValidIdleTimeString(String str)
    {
        try
        {
            int value = Integer.parseInt(str);
            return isValidIdleTime(value);
        }
        catch (NumberFormatException nfe)
        {
        }
        return false;
    }

    /**
     * Accepts 1 to 86400.
     */
    public static boolean isValidIdleTime(int value)
    {
        return (value >= MIN_PORT_ALT) && (value <= MAX_IDLE_SECONDS);
    }

    public static boolean isValidSessionTimeString(String str)
    {
        try
        {
            int value = Integer.parseInt(str);
            return isValidSessionTime(value);
        }
        catch (NumberFormatException nfe)
        {
        }
        return false;
    }

    /**
     * Accepts 1 to 1440.
     */
    public static boolean isValidSessionTime(int value)
    {
        return (value >= MIN_PORT_ALT) && (value <= MAX_SESSION_MINUTES_ALT);
    }

    public static boolean isValidSessionMinutesString(String str)
    {
        int value;

        try
        {
            value = Integer.parseInt(str);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return isValidSessionMinutes(value);
    }

    public static boolean isValidSessionMinutes(int value)
    {
        return (value >= MIN_SESSION_MINUTES) && (value <= MAX_SESSION_MINUTES);
    }

    /**
     * Accepts whole numbers from 1 to 60 as text: "60" passes, while "61" and "abc" fail.
     */
    public static boolean isValidShortTimeoutString(String str)
    {
        int value;

        try
        {
            value = Integer.parseInt(str);
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }
        return isValidShortTimeout(value);
    }

    public static boolean isValidShortTimeout(int value)
    {
        return (value >= MIN_IDLE_MINUTES) && (value <= MAX_SHORT_TIMEOUT);
    }

    /**
     * Null gives false; otherwise only an exact match of one choice passes, so "2" is valid but
     * "1&2" without spaces is not.
     */
    public static boolean isValidSshVersion(String version)
    {
        if (version == null)
            return false;

        for (int i = 0; i < SSH_VERSION_CHOICES.length; ++i)
        {
            if (SSH_VERSION_CHOICES[i].compareTo(version) == 0)
                return true;
        }
        return false;
    }
}
