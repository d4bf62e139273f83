/*
 * Holds the device-wide DHCP relay settings: IPv4 and IPv6 relay timeouts, the trust-all flag, and
 * a sorted list of relay server entries keyed by server address and interface. Setters flag the
 * object as modified only when a value really changes, and resetModified clears that flag on the
 * object and on the entry list. generateDelta compares these values with a target, or with a
 * freshly built default instance when the target is null, and passes each difference to the
 * inherited delta helpers as a dhcprelay command line. Entry limits and two of the command lines
 * depend on numbered device features queried through getFirewall().
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer3;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonAutoDetect(
        fieldVisibility = Visibility.NONE,
        getterVisibility = Visibility.NONE,
        isGetterVisibility = Visibility.NONE,
        setterVisibility = Visibility.NONE)
@JsonPropertyOrder({ "kind", "ipv4Timeout", "ipv6Timeout", "trustedOnAllInterfaces" })
@JsonIgnoreProperties({"objectId", "selfLink"})
public final class DhcpRelaySettings
        extends ConfigObject
{
    // validate accepts timeouts from 1 to 3600, and both timeout fields start at 60.
    public static final int DEFAULT_TIMEOUT = 60;
    public static final int MAX_TIMEOUT = 3600;
    public static final int MIN_TIMEOUT = 1;

    // Each limit is applied on its own by the canAdd methods, one to non-IPv6 entries and one to
    // IPv6 entries.
    public static final int MAX_UNTRUSTED_ENTRIES = 10;
    public static final int MAX_TRUSTED_ENTRIES = 10;

    private int ipv4Timeout = DEFAULT_TIMEOUT;
    private int ipv6Timeout = DEFAULT_TIMEOUT;

    // Final and created with this object as parent, so the list is tied to its owner and is never
    // swapped out, only filled or emptied.
    private final RelayEntryList relayEntries;
    private boolean trustedOnAllInterfaces;

    public DhcpRelaySettings()
    {
        relayEntries = new RelayEntryList(this);
    }

    // Used only by clone: it copies the scalar fields directly, skipping the setters so the copy
    // is not marked modified, and builds a new entry list parented to the copy from the source
    // list.
    private DhcpRelaySettings(DhcpRelaySettings obj)
    {
        ipv4Timeout = obj.ipv4Timeout;
        ipv6Timeout = obj.ipv6Timeout;
        trustedOnAllInterfaces = obj.trustedOnAllInterfaces;
        relayEntries = new RelayEntryList(this, obj.relayEntries);
    }

    @JsonProperty(value = "ipv4Timeout")
    public int getIpv4Timeout()
    {
        return ipv4Timeout;
    }

    // Setting the value it already holds does nothing, so the object stays unmodified and
    // generateDelta sees no change.
    @JsonProperty(value = "ipv4Timeout")
    public void setIpv4Timeout(int ipv4Timeout)
    {
        if (this.ipv4Timeout != ipv4Timeout)
        {
            this.ipv4Timeout = ipv4Timeout;
            setModified();
        }
    }

    @JsonProperty(value = "ipv6Timeout")
    public int getIpv6Timeout(){
        return ipv6Timeout;
    }

    @JsonProperty(value = "ipv6Timeout")
    public void setIpv6Timeout(int ipv6Timeout)
    {
        if (this.ipv6Timeout != ipv6Timeout)
        {
            this.ipv6Timeout = ipv6Timeout;
            setModified();
        }
    }

    @JsonProperty(value = "trustedOnAllInterfaces")
    public boolean isTrustedOnAllInterfaces()
    {
        return trustedOnAllInterfaces;
    }

    @JsonProperty(value = "trustedOnAllInterfaces")
    public void setTrustedOnAllInterfaces(boolean trustedOnAllInterfaces)
    {
        if (this.trustedOnAllInterfaces != trustedOnAllInterfaces)
        {
            this.trustedOnAllInterfaces = trustedOnAllInterfaces;
            setModified();
        }
    }

    // Goes through each setter, so only the values that differ from the current ones mark the
    // object modified.
    public void setAll(int ipv4Timeout, int ipv6Timeout, boolean trustedOnAllInterfaces)
    {
        setIpv4Timeout(ipv4Timeout);
        setIpv6Timeout(ipv6Timeout);
        setTrustedOnAllInterfaces(trustedOnAllInterfaces);
    }

    public DhcpRelayServer3 findEntry(String entryKey)
    {
        return relayEntries.getObject(entryKey);
    }

    // Builds a temporary entry only to get its object key, so lookups use the same key format as
    // stored entries.
    public DhcpRelayServer3 findEntryFor(IpAddress ip, String interfaceName)
    {
        return findEntry(new DhcpRelayServer3(ip, interfaceName).getObjectKey());
    }

    public RelayEntryList getEntries()
    {
        return relayEntries;
    }

    public int getEntryCount()
    {
        return relayEntries.getCount();
    }

    public void addEntry(IpAddress ip, String interfaceName)
    {
        addEntryObject(new DhcpRelayServer3(ip, interfaceName));
    }

    public void addEntryObject(DhcpRelayServer3 entry)
    {
        relayEntries.addObject(entry);
    }

    // A new entry built from ip and interfaceName is handed to removeObject, so callers do not
    // need the stored instance.
    public void removeEntry(IpAddress ip, String interfaceName)
    {
        removeEntryObject(new DhcpRelayServer3(ip, interfaceName));
    }

    public void removeEntryObject(DhcpRelayServer3 entry)
    {
        relayEntries.removeObject(entry);
    }

    // Counts entries whose isIpv6() is false; canAddUntrustedEntry compares the result with
    // MAX_UNTRUSTED_ENTRIES.
    public int countUntrustedEntries()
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

    // The opposite count: entries whose isIpv6() is true.
    private int countTrustedEntries()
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

    public boolean canAddUntrustedEntry()
    {
        return countUntrustedEntries() < MAX_UNTRUSTED_ENTRIES;
    }

    // Needs both device feature 129 and fewer than 10 IPv6 entries. For example, with 10 non-IPv6
    // entries canAddUntrustedEntry is false, but canAddEntry can still be true through this
    // method.
    public boolean canAddTrustedEntry()
    {
        return getFirewall().isFeatureSupported(129) && countTrustedEntries() < MAX_TRUSTED_ENTRIES;
    }

    public boolean canAddEntry()
    {
        return canAddUntrustedEntry() || canAddTrustedEntry();
    }

    public boolean hasEntry(IpAddress serverIp, String interfaceName)
    {
        DhcpRelayServer3 entry = new DhcpRelayServer3(serverIp, interfaceName);
        return relayEntries.containsKey(entry.getObjectKey());
    }

    // A linear scan with case-sensitive equals on the interface name; it returns on the first
    // match.
    public boolean hasEntryForInterface(String ifName)
    {
        for (DhcpRelayServer3 entry : relayEntries)
        {
            if (entry.getInterfaceName().equals(ifName))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public DhcpRelaySettings clone()
    {
        DhcpRelaySettings clone = new DhcpRelaySettings(this);
        return clone;
    }

    // The entry list keeps its own modified state, so it must be reset together with this object.
    @Override
    public void resetModified()
    {
        super.resetModified();
        relayEntries.resetModified();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> list)
    {
    }

    // With a null target, comparing against new DhcpRelaySettings() means only values that differ
    // from the defaults produce output. For example, an ipv4Timeout of 120 against the default 60
    // goes to addIntDelta with the "dhcprelay timeout {0}" template. Commands come in this order:
    // IPv4 timeout, trust-all (only when feature 121 is supported), IPv6 timeout, then entry
    // changes.
    @Override
    public void generateDelta(ConfigObject target, Vector<ConfigSetting> list)
    {
        if (target != null && !(target instanceof DhcpRelaySettings))
        {
            throw new IllegalArgumentException();
        }

        DhcpRelaySettings other = target != null ? (DhcpRelaySettings) target : new DhcpRelaySettings();

        addIntDelta(list, other.ipv4Timeout, ipv4Timeout,
            "dhcprelay timeout {0}");

        if (getFirewall().isFeatureSupported(121))
        {
            addFlagDelta(list, other.trustedOnAllInterfaces,
                trustedOnAllInterfaces, "dhcprelay information trust-all");
        }

        addIntDelta(list, other.ipv6Timeout, ipv6Timeout,
            "ipv6 dhcprelay timeout {0}");

        relayEntries.generateDelta(other.relayEntries, list);
    }

    @Override
    public ObjectType getKind()
    {
        return ObjectType.DHCP_RELAY_GLOBAL_SETTINGS;
    }

    // Returns false only in transparent mode. Out-of-range timeouts only add messages to errors
    // while the method still returns true, so callers must check errors for timeout problems.
    public boolean validate(ErrorResponse errors)
    {
        if (MainFrameController.currentDevice().isTransparentMode())
        {
            errors.addMessage("Error", "TRANSPARENT-MODE", null,
                "DHCP relay is not supported in transparent firewall mode.");
            return false;
        }

        if (getIpv4Timeout() < MIN_TIMEOUT || getIpv4Timeout() > MAX_TIMEOUT)
        {
            errors.addMessage("Error", "INVALID-TIMEOUT", "ipv4Timeout", "The DHCP relay IPv4 timeout must be between " +
                MIN_TIMEOUT + " and " + MAX_TIMEOUT + ".");
        }

        if (getIpv6Timeout() < MIN_TIMEOUT || getIpv6Timeout() > MAX_TIMEOUT)
        {
            errors.addMessage("Error", "INVALID-TIMEOUT", "ipv6Timeout", "The DHCP relay IPv6 timeout must be between " +
                MIN_TIMEOUT + " and " + MAX_TIMEOUT + ".");
        }

        return true;
    }

    // A typed sorted collection of relay entries. The two-argument constructor copies an existing
    // list under a new parent.
    public static final class RelayEntryList extends SortedCollection<DhcpRelayServer3>
    {
        public RelayEntryList(ConfigObject parent)
        {
            super(parent);
        }

        public RelayEntryList(ConfigObject parent, RelayEntryList obj)
        {
            super(parent, obj);
        }
    }

}
