package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.settings.ManagementAccessSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The "http", "ssh" and "telnet" host rules (SystemSettings' management access component): every
 * rule stands in this keyed map and in its protocol's list (ManagementAccessSettings). cli2's
 * SshCommand, TelnetCommand and HttpCli add to it; the management access screens read it.
 */
public class ManagementAccess extends ManagementAccessSettings {

    /** The choices of "ssh version" as the screens list them ("1 & 2", "1", "2"). */
    public static final String[] SSH_VERSIONS = SSH_VERSION_CHOICES;

    public static final int MAX_TIMEOUT_MINUTES = 1440;
    public static final int MAX_SSH_TIMEOUT_MINUTES = 60;

    public ManagementAccess(ConfigObject parent) {
        super(parent);
    }

    /** Adds a rule of the protocol ("http", "ssh" or "telnet"). */
    public MgmtAccessRule addRule(String protocol, IpAddress ip, NetworkMask mask, String interfaceName) {
        return addProtocolEntry(protocol, ip, mask, interfaceName);
    }

    /**
     * Takes the matching rule out of the protocol's list and out of this map; false when the
     * protocol's list held none.
     */
    public boolean removeRule(String protocol, IpAddress ip, NetworkMask mask, String interfaceName) {
        boolean found = validateProtocolEntry(protocol, ip, mask, interfaceName);
        MgmtAccessRule probe = new MgmtAccessRule(protocol, ip, mask, interfaceName);
        MgmtAccessRule held = getEntry(probe.getObjectKey());
        if (held != null) {
            removeObject(held);
            found = true;
        }
        return found;
    }

    public boolean hasRule(String protocol, IpAddress ip, NetworkMask mask, String interfaceName) {
        MgmtAccessRule probe = new MgmtAccessRule(protocol, ip, mask, interfaceName);
        return getEntry(probe.getObjectKey()) != null;
    }

    /** Every rule, of all three protocols. */
    public List<MgmtAccessRule> getRules() {
        return new ArrayList<MgmtAccessRule>(values());
    }

    /** "http server idle-timeout": 1 to 1440 minutes. */
    public static boolean isHttpIdleTimeText(String text) {
        return isMinutesText(text, MAX_TIMEOUT_MINUTES);
    }

    /** "http server session-timeout": 1 to 1440 minutes. */
    public static boolean isHttpSessionTimeText(String text) {
        return isMinutesText(text, MAX_TIMEOUT_MINUTES);
    }

    /** "telnet timeout": 1 to 1440 minutes. */
    public static boolean isTelnetTimeoutText(String text) {
        return isMinutesText(text, MAX_TIMEOUT_MINUTES);
    }

    /** "ssh timeout": 1 to 60 minutes. */
    public static boolean isSshTimeoutText(String text) {
        return isMinutesText(text, MAX_SSH_TIMEOUT_MINUTES);
    }

    private static boolean isMinutesText(String text, int max) {
        if (text == null) {
            return false;
        }
        try {
            int value = Integer.parseInt(text.trim());
            return value >= 1 && value <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
