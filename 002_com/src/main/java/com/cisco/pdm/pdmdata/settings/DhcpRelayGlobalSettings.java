/*
 * Holds the global DHCP relay settings: IPv4 and IPv6 timeouts, a trust-all flag, and a keyed map
 * of relay server entries. Jackson sees only the explicitly annotated getters and setters, so the
 * entry map is not part of the JSON form. Entries are keyed by DhcpRelayServer3.getObjectKey,
 * built from an address and an interface name, and lookups and removals build a temporary server
 * just to get that key. generateDelta compares the settings with a base, or with a default
 * instance when there is none, and writes the timeout, trust-all and IPv6 timeout lines before the
 * entry deltas. validate rejects transparent mode and checks both timeouts against 1 to 3600.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonPropertyOrder({"kind", "ipv4Timeout", "ipv6Timeout", "trustedOnAllInterfaces"})
@JsonIgnoreProperties({"objectId", "selfLink"})
public final class DhcpRelayGlobalSettings extends AbstractDMObject
{
    // Keyed map of relay servers owned by the settings object; the two-argument constructor copies
    // another list's entries under a new owner.
    public final static class DhcpRelayList extends TypedKeyMap<DhcpRelayServer3>
    {
        public DhcpRelayList(AbstractDMObject owner)
        {
            super(owner);
        }

        public DhcpRelayList(AbstractDMObject owner, DhcpRelayList other)
        {
            super(owner, other);
        }
    }

    // Starting value for both timeouts, and the baseline generateDelta compares against when there
    // is no base.
    public static final int DEFAULT_TIMEOUT = 60;

    public static final int MAX_TIMEOUT = 3600;
    public static final int MIN_TIMEOUT = 1;

    public static final int MAX_IPV4_SERVERS = 10;
    public static final int MAX_IPV6_SERVERS = 10;

    private int ipv4Timeout;
    private int ipv6Timeout;
    private final DhcpRelayList relayEntries;
    private boolean trustedOnAllInterfaces;

    public DhcpRelayGlobalSettings()
    {
        ipv4Timeout = DEFAULT_TIMEOUT;
        ipv6Timeout = DEFAULT_TIMEOUT;
        relayEntries = new DhcpRelayList(this);
    }

    // Used by clone; the entry list is rebuilt with the copy as owner, so the copy's entries are
    // held in a list of its own.
    private DhcpRelayGlobalSettings(DhcpRelayGlobalSettings other)
    {
        ipv4Timeout = other.ipv4Timeout;
        ipv6Timeout = other.ipv6Timeout;
        trustedOnAllInterfaces = other.trustedOnAllInterfaces;
        relayEntries = new DhcpRelayList(this, other.relayEntries);
    }

    @JsonProperty("ipv4Timeout")
    public int getIpv4Timeout()
    {
        return ipv4Timeout;
    }

    @JsonProperty("ipv4Timeout")
    public void setIpv4Timeout(int timeout)
    {
        if (ipv4Timeout != timeout)
        {
            ipv4Timeout = timeout;
            setModified();
        }
    }

    @JsonProperty("ipv6Timeout")
    public int getIpv6Timeout()
    {
        return ipv6Timeout;
    }

    @JsonProperty("ipv6Timeout")
    public void setIpv6Timeout(int timeout)
    {
        if (ipv6Timeout != timeout)
        {
            ipv6Timeout = timeout;
            setModified();
        }
    }

    @JsonProperty("trustedOnAllInterfaces")
    public boolean isTrustedOnAllInterfaces()
    {
        return trustedOnAllInterfaces;
    }

    @JsonProperty("trustedOnAllInterfaces")
    public void setTrustedOnAllInterfaces(boolean value)
    {
        if (trustedOnAllInterfaces != value)
        {
            trustedOnAllInterfaces = value;
            setModified();
        }
    }

    // Each value goes through its setter, so only changed values mark the object modified.
    public void updateSettings(int ipv4Timeout, int ipv6Timeout, boolean trustedOnAllInterfaces)
    {
        setIpv4Timeout(ipv4Timeout);
        setIpv6Timeout(ipv6Timeout);
        setTrustedOnAllInterfaces(trustedOnAllInterfaces);
    }

    public DhcpRelayServer3 getEntry(String serverKey)
    {
        return relayEntries.get(serverKey);
    }

    // The temporary server only supplies the lookup key; it is not added to the map.
    public DhcpRelayServer3 getEntryForInterface(IpAddress ipAddress, String interfaceName)
    {
        return getEntry(new DhcpRelayServer3(ipAddress, interfaceName).getObjectKey());
    }

    public DhcpRelayList getEntries()
    {
        return relayEntries;
    }

    public int getEntryCount()
    {
        return relayEntries.getItemCount();
    }

    public void addEntry(IpAddress ipAddress, String interfaceName)
    {
        addItem(new DhcpRelayServer3(ipAddress, interfaceName));
    }

    public void addItem(DhcpRelayServer3 entry)
    {
        relayEntries.addItem(entry);
    }

    public void removeEntry(IpAddress ipAddress, String interfaceName)
    {
        removeItem(new DhcpRelayServer3(ipAddress, interfaceName));
    }

    public void removeItem(DhcpRelayServer3 entry)
    {
        relayEntries.removeItem(entry);
    }

    // Counts entries whose isIpv6 is false; canAddActiveEntry compares this count with
    // MAX_IPV4_SERVERS.
    public int countActiveEntries()
    {
        int count = 0;
        for (DhcpRelayServer3 entry : relayEntries)
        {
            if (!entry.isIpv6())
            {
                count++;
            }
        }
        return count;
    }

    private int countInactiveEntries()
    {
        int count = 0;

        for (DhcpRelayServer3 entry : relayEntries)
        {
            if (entry.isIpv6())
            {
                count++;
            }
        }
        return count;
    }

    public boolean canAddActiveEntry()
    {
        return countActiveEntries() < MAX_IPV4_SERVERS;
    }

    // Requires feature 129 as well as fewer than 10 entries whose isIpv6 is true.
    public boolean canAddInactiveEntry()
    {
        return getFirewall().isFeatureSupported(129) && (countInactiveEntries() < MAX_IPV6_SERVERS);
    }

    // True when either family has room, without saying which one; callers that need to know check
    // the two methods separately.
    public boolean canAddEntry()
    {
        return canAddActiveEntry() || canAddInactiveEntry();
    }

    public boolean hasEntry(IpAddress ipAddress, String interfaceName)
    {
        DhcpRelayServer3 server = new DhcpRelayServer3(ipAddress, interfaceName);
        return relayEntries.containsKey(server.getObjectKey());
    }

    // Linear scan with case-sensitive name comparison; stops at the first match.
    public boolean hasInterface(String interfaceName)
    {
        for (DhcpRelayServer3 server : relayEntries)
        {
            if (server.getInterfaceName().equals(interfaceName))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public DhcpRelayGlobalSettings clone()
    {
        return new DhcpRelayGlobalSettings(this);
    }

    // Also clears the entry list's modified state, which the base reset would otherwise leave set.
    @Override
    public void resetModified()
    {
        super.resetModified();
        relayEntries.resetModified();
    }

    // No delete lines are written for this object.
    @Override
    public void generateDelete(Vector<CliCommand> commands)
    {
        // This object is not deletable.
    }

    @Override
    public void generateDelta(AbstractDMObject base, Vector<CliCommand> commands)
    {
        if ((base != null) && !(base instanceof DhcpRelayGlobalSettings))
        {
            throw new IllegalArgumentException();
        }

        // With no base, values are compared with defaults; for example, an IPv4 timeout of 120 is
        // passed to addIntPairDelta as old 60 and new 120 with the "dhcprelay timeout {0}"
        // template.
        DhcpRelayGlobalSettings oldSettings = (base != null) ? (DhcpRelayGlobalSettings)base : new DhcpRelayGlobalSettings();
        addIntPairDelta(commands, oldSettings.ipv4Timeout, this.ipv4Timeout, "dhcprelay timeout {0}");
        // The trust-all line is considered only when feature 121 is supported.
        if (getFirewall().isFeatureSupported(121))
        {
            addFlagDeltaSimple(commands, oldSettings.trustedOnAllInterfaces, this.trustedOnAllInterfaces, "dhcprelay information trust-all");
        }
        addIntPairDelta(commands, oldSettings.ipv6Timeout, this.ipv6Timeout, "ipv6 dhcprelay timeout {0}");
        // Entry changes are written after the global lines, against the base's entries or the
        // empty default list.
        relayEntries.generateDelta(oldSettings.relayEntries, commands);
    }

    @Override
    public ObjectKind getKind()
    {
        return ObjectKind.DHCP_RELAY_GLOBAL_SETTINGS;
    }

    public boolean validate(ErrorResponse errors)
    {

        // Transparent mode returns false at once, so the timeout checks are skipped.
        if (AsdmMainWindow.getFirePowerDevice().isTransparentMode())
        {
            errors.addMessage("Error", "TRANSPARENT-MODE", null,
                    "DHCP relay is not supported in transparent firewall mode.");
            return false;
        }
        // Valid range is 1 to 3600, inclusive: 0 and 3601 are reported, while 1 and 3600 pass.
        // Timeout errors go into errors, and the method still returns true.
        if ((getIpv4Timeout() < DhcpRelayGlobalSettings.MIN_TIMEOUT) || (getIpv4Timeout() > DhcpRelayGlobalSettings.MAX_TIMEOUT))
        {
            errors.addMessage("Error", "INVALID-TIMEOUT", "ipv4Timeout", "The DHCP relay IPv4 timeout must be between 1 and 3600.");
        }

        if ((getIpv6Timeout() < DhcpRelayGlobalSettings.MIN_TIMEOUT) || (getIpv6Timeout() > DhcpRelayGlobalSettings.MAX_TIMEOUT))
        {
            errors.addMessage("Error", "INVALID-TIMEOUT", "ipv6Timeout", "The DHCP relay IPv6 timeout must be between 1 and 3600.");
        }
        return true;
    }
}
