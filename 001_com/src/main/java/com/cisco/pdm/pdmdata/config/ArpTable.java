package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Vector;

/**
 * The static ARP entries ("arp <interface> <ip> <mac> [alias]", keyed "interface ip") with the
 * global "arp timeout" and "arp permit-nonconnected" settings; SystemSettings' ARP component
 * (cli2.ArpCommand fills it, the ARP screens edit it). The same model as 002
 * settings.ArpConfig, under the names 001's callers use.
 *
 * Needs 001's config.ArpEntry (a model ConfigObject) in the build, not 004's ValidatorBase copy
 * (see core4.md, the duplicate copies).
 */
public class ArpTable extends KeyedCollection<ArpEntry> {

    /** "arp timeout" range, in seconds. */
    public static final int MIN_TIMEOUT = 60;
    public static final int MAX_TIMEOUT = 4294967;
    public static final int DEFAULT_TIMEOUT = 14400;

    private int arpTimeout = DEFAULT_TIMEOUT;
    private boolean permitNonconnected = false;

    public ArpTable(ConfigObject owner) {
        super(owner);
    }

    public int getArpTimeout() {
        return arpTimeout;
    }

    /** Out-of-range values throw, as the screens validate the text first. */
    public void setArpTimeout(int timeout) {
        if (validateArpTimeout(timeout) != 0) {
            throw new IllegalArgumentException();
        }
        if (arpTimeout != timeout) {
            arpTimeout = timeout;
            setModified();
        }
    }

    public static int validateArpTimeout(int timeout) {
        return validateMinMaxValue(timeout + "", MIN_TIMEOUT, MAX_TIMEOUT);
    }

    /** Non-numeric text is invalid. */
    public static boolean isValidArpTimeout(String timeout) {
        try {
            return validateArpTimeout(Integer.parseInt(timeout.trim())) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isPermitNonconnected() {
        return permitNonconnected;
    }

    public void setPermitNonconnected(boolean permit) {
        if (permitNonconnected != permit) {
            permitNonconnected = permit;
            setModified();
        }
    }

    public ArpEntry addArpEntry(ArpEntry entry) {
        return addEntry(entry);
    }

    public void removeArpEntry(ArpEntry entry) {
        if (entry != null) {
            removeObject(entry);
        }
    }

    /** Whether an entry stands for the interface and IP address (the entries' key). */
    public boolean hasInterfaceEntry(String interfaceName, IpAddress ip) {
        return ip != null && containsKey(interfaceName + " " + ip.toString());
    }

    /** Whether an entry of the interface has the MAC address. */
    public boolean hasArpEntry(String interfaceName, String mac) {
        for (ArpEntry entry : this) {
            // The key is "interface ip".
            if (entry.getObjectKey().startsWith(interfaceName + " ") && entry.getMacAddress().equals(mac)) {
                return true;
            }
        }
        return false;
    }

    /** The global lines first, then the entries' changes. */
    @Override
    public void generateDelta(ConfigObject previous, Vector<ConfigSetting> commands) {
        if (!(previous instanceof ArpTable)) {
            throw new IllegalArgumentException();
        }
        setResponseParser(ResponseParser.filterParser);
        ArpTable old = (ArpTable) previous;
        if (old.arpTimeout != arpTimeout) {
            addLine(commands, "arp timeout " + arpTimeout);
        }
        if (old.permitNonconnected != permitNonconnected) {
            addLine(commands, (permitNonconnected ? "" : "no ") + "arp permit-nonconnected");
        }
        super.generateDelta(previous, commands);
    }
}
