package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.BviInterfaceCollection;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.support.DeviceContext;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

/**
 * This represents the DHCP server configuration for a single interface.
 */

@JsonPropertyOrder
({
    "kind",
    "selfLink",
    "interface",
    "enabled",
    "poolStartIP",
    "poolEndIP",
    "dnsIP1",
    "dnsIP2",
    "winsIP1",
    "winsIP2",
    "leaseLengthInSec",
    "pingTimeoutInMilliSec",
    "domainName",
    "isAutoConfigEnabled",
    "autoConfigInterface",
    "isVpnOverride",
    "options",
    "ddns",
    "objectId"
})

public class DhcpServer2 extends ConfigObject
{
    // Caps returned by getMaxPoolAddresses(). validatePoolRange() uses the same limits (32, 128
    // and 256) as literals, so a change here must be made there too.
    public static final int MAX_SMALL_POOL_SIZE = 32;
    public static final int MAX_MEDIUM_POOL_SIZE = 128;
    public static final int MAX_LARGE_POOL_SIZE = 256;

    @JsonProperty(value="enabled")
    private boolean enabled;

    private FirewallInterface ownerInterface;
    private IpAddress poolStart;
    private IpAddress poolEnd;
    private String    autoConfigInterface = null;
    @JsonProperty(value="leaseLengthInSec")
    private String leaseLength;
    @JsonProperty(value="pingTimeoutInMilliSec")
    private String pingTimeout;
    @JsonProperty(value="domainName")
    private String domainName;
    private IpAddress dnsIp1;
    private IpAddress dnsIp2;
    private IpAddress winsIp1;
    private IpAddress winsIp2;
    private DhcpOptions options;
    private DnsUpdateSettings ddns;

    /** This field is used with autoconfig. If true, then Vpn Override is enabled. */
    private boolean vpnOverride = false;

    private boolean autoConfigEnabled;

    // Nonzero results of validatePoolRange(), alongside 0 for success, 16 and 17. validate()
    // switches on these values to choose a message.
    public static final int RANGE_NOT_IN_SUBNET = 1000;
    public static final int RANGE_INCLUDES_INTERFACE = 1001;
    public static final int RANGE_TOO_LARGE = 1002;

    // ownerInterface is left null. getObjectKey(), equals(), generateDelta() and
    // validatePoolRange() all dereference it, so setInterface() must be called before any of them.
    public DhcpServer2()
    {
        super();
        options = new DhcpOptions();
        ddns = new DnsUpdateSettings(this);
    }

    public DhcpServer2(FirewallInterface owner)
    {
        super(owner);
        options = new DhcpOptions();
        ddns = new DnsUpdateSettings(this);
        ownerInterface = owner;
    }

    // this(owner) sets the owner before the range is validated against its address. An invalid
    // range leaves the pool unset with no error reported here. poolEndText must be non-null.
    public DhcpServer2(FirewallInterface owner,
        String poolStartText, String poolEndText)
    {
        this(owner);
        enabled = true;
        setPoolRange(poolStartText, poolEndText);
    }

    /**
     * Create a deep copy of this object.
     * @return new object with all data copied, not a pointer copy.
     */
    @Override
    public Object clone()
    {
        // super.clone() copies references. Each address, the options and the ddns settings are
        // duplicated so the copy can be edited without touching this object. ownerInterface stays
        // shared until updateReferences() rebinds it.
        DhcpServer2 copy = (DhcpServer2)super.clone();
        if (poolStart != null)
            copy.poolStart = (IpAddress)poolStart.clone();
        if (poolEnd != null)
            copy.poolEnd = (IpAddress)poolEnd.clone();
        if (dnsIp1 != null)
            copy.dnsIp1 = new IpAddress(dnsIp1.asInt());
        if (dnsIp2 != null)
            copy.dnsIp2 = new IpAddress(dnsIp2.asInt());
        if (winsIp1 != null)
            copy.winsIp1 = new IpAddress(winsIp1.asInt());
        if (winsIp2 != null)
            copy.winsIp2 = new IpAddress(winsIp2.asInt());
        if (options != null)
            copy.options = (DhcpOptions)options.clone();
        if (ddns != null)
        {
            copy.ddns = (DnsUpdateSettings)ddns.clone();
            // DnsUpdateSettings keeps a reference to its owning server. Without this line, the
            // cloned settings would still point at the original.
            copy.ddns.setOwner(copy);
        }
        copy.vpnOverride = this.vpnOverride;
        return copy;
    }

    /**
     * After a clone operation put into a new firewall object, need to
     * correct the references to other objects that belong in the new firewall
     * object.
     */
    @Override
    public void updateReferences()
    {
        // Rebinds the owner to the interface with the same key in the firewall this object now
        // belongs to, so edits to the copy affect the copy's own interfaces.
        if (ownerInterface != null)
            ownerInterface = getFirewall().lookupEntry(
                ownerInterface.getObjectKey());
    }

    @Override
    public void resetModified()
    {
        // The owned options and DNS update settings are cleared too, as generateDelta writes each
        // only when it is marked modified.
        super.resetModified();
        options.resetModified();
        ddns.resetModified();
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    @JsonProperty(value="interface")
    @Codec(kind = ObjectType.INTERFACE)
    public ConfigObject getInterfaceObject()
    {
        // Looks the interface up by name on the current device rather than returning the stored
        // object, so serialization reflects that device's interface.
        return MainFrameController.getCurrentDevice().
            findInterface(ownerInterface.getNameIf());
    }

    public FirewallInterface getOwnerInterface()
    {
        return ownerInterface;
    }

    /**
     * Get the starting IP in the address pool in "xx.xx.xx.xx" notation.
     * @return null if not set.
     */
    @JsonProperty(value="poolStartIP")
    public String getPoolStartIp()
    {
        return ipToString(poolStart);
    }

    /**
     * Get the ending IP in the address pool in "xx.xx.xx.xx" notation.
     * @return null if not set.
     */
    @JsonProperty(value="poolEndIP")
    public String getPoolEndIp()
    {
        return ipToString(poolEnd);
    }

    /**
     * Get the first DNS server IP address in "xx.xx.xx.xx" notation.
     * @return null if not set.
     */
    @JsonProperty(value="dnsIP1")
    public String getDnsIp1()
    {
        return ipToString(dnsIp1);
    }

    /**
     * Get the second DNS server IP address in "xx.xx.xx.xx" notation.
     * @return null if not set.
     */
    @JsonProperty(value="dnsIP2")
    public String getDnsIp2()
    {
        return ipToString(dnsIp2);
    }

    /**
     * Get the first WINS server IP address in "xx.xx.xx.xx" notation.
     * @return null if not set.
     */
    @JsonProperty(value="winsIP1")
    public String getWinsIp1()
    {
        return ipToString(winsIp1);
    }

    /**
     * Get the second WINS server IP address in "xx.xx.xx.xx" notation.
     * @return null if not set.
     */
    @JsonProperty(value="winsIP2")
    public String getWinsIp2()
    {
        return ipToString(winsIp2);
    }

    /**
     * Get the domain name string.
     * @return null if not set.
     */
    public String getDomainName()
    {
        return domainName;
    }

    /**
     * Get the lease length as a string. Returns an empty string if it has
     * never been set.
     * @return lease period in seconds.
     */
    public String getLeaseLength()
    {
        // Returns "" for an unset value, so delta generation and validation compare empty strings
        // rather than null.
        if (leaseLength == null)
            return "";
        return leaseLength;
    }

    /**
     * Returns the minimum allowed length of the lease time in seconds.
     * @return minimum lease time.
     */
    public int getMinLeaseLength()
    {
        // 300 seconds, that is five minutes.
        return 300;
    }

    /**
     * Returns the maximum allowed length of the lease time in seconds.
     * @return maximum lease time.
     */
    public int getMaxLeaseLength()
    {
        // 1048575 is 2^20 - 1 seconds, about 12 days.
        return 1048575;
    }

    /**
     * Get the ping timeout in milliseconds as a string.
     * Returns an empty string if it has never been set.
     * @return ping timeout in seconds/1000.
     */
    public String getPingTimeout()
    {
        if (pingTimeout == null)
            return "";
        return pingTimeout;
    }

    /**
     * Returns the minimum allowed Ping Timeout
     * @return Minimum Ping Timeout
     */
    public int getMinPingTimeout()
    {
        // Both families share the 10 ms minimum.
        if (getFirewall().isFwsmFamily())
            return 10;
        return 10;
    }

    /**
     * Returns the maximum allowed Ping Timeout
     * @return Maximum Ping Timeout
     */
    public int getMaxPingTimeout()
    {
        return 10000;
    }

    /** This method returns the vpnOverride value. */
    @JsonProperty(value = "isVpnOverride")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public boolean isVpnOverride()
    {
        // Reading this flag has a side effect. When no auto-config interface is set, the stored
        // override is cleared and false is returned. The clear does not call setModified. equals()
        // and generateDelta() read the field directly, so they can still see a stale true until
        // this getter runs.
        if(isAutoConfigEnabled() == false)
            vpnOverride = false;
        return vpnOverride;
    }

    /** This method sets the vpnOverride value. */
    @JsonProperty(value = "isVpnOverride")
    public void setVpnOverride(boolean vpnOverride)
    {
        if (this.vpnOverride != vpnOverride)
        {
            this.vpnOverride = vpnOverride;
            setModified();
        }
    }

    /**
     * Is the dhcp server enabled for auto configuration?
     *
     * @return true if an autoConfigInterface is specified.
     */
    @JsonProperty(value = "isAutoConfigEnabled")
    public boolean isAutoConfigEnabled()
    {
        // Auto config counts as enabled only when an interface name is stored. The
        // autoConfigEnabled field is a separate flag that comes in from JSON, and the two can
        // disagree. validate() and copyAutoConfig() read the field, while serialization and
        // generateDelta() go by the interface name.
        return (autoConfigInterface != null);
    }

    /**
     * This is a fake object. This value is derived from whether or not the autoConfigInterface
     * value is null or not.
     */
    @JsonProperty(value = "isAutoConfigEnabled")
    public void setAutoConfigEnabled(boolean autoConfigEnabled)
    {
        // Records the requested flag only. isAutoConfigEnabled() does not change until
        // setAutoConfigInterface() is also called.
        if (this.autoConfigEnabled != autoConfigEnabled)
            setModified();
        this.autoConfigEnabled = autoConfigEnabled;
    }

    /**
     * This will return the name of the interface used for auto configuration.
     *
     * Example:
     *    dhcpd auto_config outside
     *
     * @return The name of the autoConfigInterface
     */
    @JsonProperty(value = "autoConfigInterface")
    public String getAutoConfigInterface ()
    {
        return this.autoConfigInterface;
    }

    public DhcpOptions getOptions()
    {
        return options;
    }

    @JsonProperty(value="options")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public DhcpOption[] getOptionArray()
    {
        // options is set by every constructor, so this delegates without a null check.
        return options.getOptions();
    }

    @JsonProperty(value="dnsIP1")
    public void setDnsIp1(String ip) throws NumberFormatException
    {
        // The change is detected on the string form, so re-sending the same text does not mark the
        // object modified. The field is assigned only after parsing succeeds, so a
        // NumberFormatException leaves the old value in place.
        if (!bothEqual(ipToString(dnsIp1), ip))
        {
            dnsIp1 = parseIpAddress(ip);
            setModified();
        }
    }

    public void setDnsIp1(IpAddress ip)
    {
        // Change detection goes through bothEqual() on the address objects. The caller's object is
        // stored as given, not copied.
        if (!bothEqual(dnsIp1, ip))
        {
            dnsIp1 = ip;
            setModified();
        }
    }

    /**
     * Set the second IP address of the DNS servers for this DHCP server.
     * @param ip IP address must be non-null.
     */
    @JsonProperty(value="dnsIP2")
    public void setDnsIp2(String ip) throws NumberFormatException
    {
        if (!bothEqual(ipToString(dnsIp2), ip))
        {
            dnsIp2 = parseIpAddress(ip);
            setModified();
        }
    }

    public void setDnsIp2(IpAddress ip)
    {
        if (!bothEqual(dnsIp2, ip))
        {
            dnsIp2 = ip;
            setModified();
        }
    }

    /**
     * Set the first IP address of the WINS servers for this DHCP server.
     * @param ip IP address must be non-null.
     */
    @JsonProperty(value="winsIP1")
    public void setWinsIp1(String ip) throws NumberFormatException
    {
        if (!bothEqual(ipToString(winsIp1), ip))
        {
            winsIp1 = parseIpAddress(ip);
            setModified();
        }
    }

    public void setWinsIp1(IpAddress ip)
    {
        if (!bothEqual(winsIp1, ip))
        {
            winsIp1 = ip;
            setModified();
        }
    }

    /**
     * Set the second IP address of the WINS servers for this DHCP server.
     * @param ip IP address must be non-null.
     */
    @JsonProperty(value="winsIP2")
    public void setWinsIp2(String ip) throws NumberFormatException
    {
        if (!bothEqual(ipToString(winsIp2), ip))
        {
            winsIp2 = parseIpAddress(ip);
            setModified();
        }
    }

    public void setWinsIp2(IpAddress ip)
    {
        if (!bothEqual(winsIp2, ip))
        {
            winsIp2 = ip;
            setModified();
        }
    }

    /**
     * Set the domain name for the domain to use to DHCP clients.
     *
     * @param domain name to set or null or "" to clear the domain.
     */
    public void setDomainName(String domain)
    {
        // A stored null compares as "". Clearing an unset name with "" is a no-op, while passing
        // null marks the object modified and stores null.
        if (!nullToEmpty(this.domainName).equals(domain))
        {
            domainName = domain;
            setModified();
        }
    }

    /**
     * Set the lease period for DHCP clients, in seconds.
     * @param length stored as a string, not an integer.
     */
    public void setLeaseLength(String length)
    {
        // Stored as text. Range checks happen later in validation, not here.
        if (!nullToEmpty(this.leaseLength).equals(length))
        {
            leaseLength = length;
            setModified();
        }
    }

    /**
     * Set the auto config interface name to discover parameters from.
     */
    @JsonProperty(value = "autoConfigInterface")
    public void setAutoConfigInterface (String autoConfigInterfaceName)
    {
        if (!bothEqual(autoConfigInterfaceName, this.autoConfigInterface))
        {
            this.autoConfigInterface = autoConfigInterfaceName;
            setModified();
        }
    }

    /**
     * Set the length of a pause between pinging an address to see if that
     * address is in-use.
     * @param timeoutInSeconds in milliseconds, stored as a string.
     */
    public void setPingTimeout(String timeoutInSeconds)
    {
        // Despite its name, the parameter holds milliseconds, as the lease and ping getters
        // describe.
        if (!nullToEmpty(this.pingTimeout).equals(timeoutInSeconds))
        {
            this.pingTimeout = timeoutInSeconds;
            setModified();
        }
    }

    public void setOptions(DhcpOptions options)
    {
        // The argument must be non-null. When it differs, the caller's object is stored by
        // reference.
        if (!options.equals(this.options))
        {
            this.options = options;
            setModified();
        }
    }

    @JsonProperty(value="options")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setOptions(DhcpOption[] options)
    {
        // Always marks the object modified, even when the array matches the current options.
        this.options.setOptions(options);
        setModified();
    }

    @JsonProperty("ddns")
    public void setDdns(DnsUpdateSettings ddns)
    {
        // When no settings are held, any argument is taken. Otherwise the argument must be
        // non-null.
        if (this.ddns == null || !ddns.equals(this.ddns))
        {
            this.ddns = ddns;
            setModified();
        }
    }

    /**
     * Return the limit to size of address pool for this interface.
     */
    public int getMaxPoolAddresses()
    {
        Firewall firewall = ownerInterface.getFirewall();
        // Maps the configured value to a cap: 10 gives 32, 50 gives 128, anything else gives 256.
        // When the feature is off the cap is 256. validatePoolRange() applies the same numbers as
        // literals.
        if (firewall.isFeatureEnabled(67))
        {
            String advCfg = firewall.getConfigRoot().getInsideHosts();
            try
            {
                int fil_suppliers_max = Integer.parseInt(advCfg);
                if (fil_suppliers_max == 10)
                    return MAX_SMALL_POOL_SIZE;
                else if (fil_suppliers_max == 50)
                    return MAX_MEDIUM_POOL_SIZE;
                else
                    return MAX_LARGE_POOL_SIZE;
            }
            catch (Exception e)
            {
               //if we don't know the pool size, assume it's a large one
               return MAX_LARGE_POOL_SIZE;
            }
        }
        else
            return MAX_LARGE_POOL_SIZE;
    }

    @JsonProperty(value="enabled")
    public void setEnabled(boolean enabled)
    {
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            setModified();
        }
    }

    @JsonProperty(value="interface")
    @Codec(kind = ObjectType.INTERFACE)
    public void setInterface(FirewallInterface iface)
    {
        // Identity comparison. setOwner() keeps the ConfigObject parent in step with
        // ownerInterface.
        if (ownerInterface != iface)
        {
            ownerInterface = iface;
            setOwner(ownerInterface);
            setModified();
        }
    }

    /**
     * Change the settings of the address range available to DHCP clients.
     * The address range is validated. Use the return value to determine
     * if the request was successful or not.
     * @param poolStart first IP address in range
     * @param poolEnd last IP address in range (empty to use the first address).
     * @return 0 if success, otherwise an error code.
     * @throws NumberFormatException if the value of poolStart or poolEnd is invalid.
     */
    public int setPoolRange(String poolStart, String poolEnd)
                        throws NumberFormatException
    {
        int rc;

        // poolEnd must be non-null. An empty end means a one-address pool whose end equals its
        // start.
        if (poolEnd.length() == 0)
            poolEnd = poolStart;
        rc = validatePoolRange(poolStart, poolEnd);
        // Two empty strings reach the parsers whatever validation returns, so this path can clear
        // the pool. Any other failing range leaves the stored pool unchanged. Either way the
        // object is marked modified and the code is returned to the caller.
        if (rc == 0 || ((poolStart.length() == 0) && (poolEnd.length() == 0)))
        {
            this.poolStart = parseIpAddress(poolStart);
            this.poolEnd = parseIpAddress(poolEnd);
        }
        setModified();
        return rc;
    }

    public int setPoolRange(IpAddress poolStart, IpAddress poolEnd)
    {
        int rc;

        // poolStart must be non-null. A null end means a one-address pool. Unlike the String
        // overload, there is no empty-range path that stores a failing value.
        if (poolEnd == null)
            poolEnd = poolStart;
        rc = validatePoolRange(poolStart.toString(), poolEnd.toString());
        if (rc == 0)
        {
            this.poolStart = poolStart;
            this.poolEnd = poolEnd;
        }
        setModified();
        return rc;
    }

    // Does not mark the object modified. Callers that need the removal sent must call
    // setModified() themselves.
    public void clearPoolRange()
    {
        poolStart = null;
        poolEnd = null;
    }

    public int validatePoolRange(String startIp, String endIp)
    {
        int rc;
        IpAddress startAddr;
        IpAddress endAddr;
        IpAddress ifaceIp;
        NetworkMask ipMask;

        // Codes from validateIPRange() are passed back unchanged. validate() reports 16 as the
        // start being after the end. These checks run before the owner interface is dereferenced.
        rc = validateIPRange(startIp, endIp);
        if (rc != 0)
            return rc;

        Firewall firewall = ownerInterface.getFirewall();

        ifaceIp = null;
        ipMask = null;
        // Selects the address the pool is checked against. In the secondary state this is the
        // firewall's management address. For the FWSM family with a routing table, it is the BVI
        // of the interface's bridge group instead. A bridge group of -1, or no matching BVI,
        // leaves ifaceIp null. In any other state the interface's own address and mask are used.
        if (firewall.isSecondaryState())
        {
            if (firewall.isFwsmFamily())
            {
                BviInterfaceCollection bvis = firewall.getRoutingTable();
                if (bvis == null)
                {
                    ifaceIp = firewall.getIpAddress();
                    ipMask = firewall.getIpMask();
                }
                else
                {
                    int bgroup = ownerInterface.getBridgeGroupNumber();
                    if (bgroup != -1)
                    {
                        BviInterface bvi = bvis.findByNumber(bgroup);
                        if (bvi != null)
                        {
                            ifaceIp = bvi.getIpAddress();
                            ipMask = bvi.getSubnetMask();
                        }
                    }
                }
            }
            else
            {
                ifaceIp = firewall.getIpAddress();
                ipMask = firewall.getIpMask();
            }
        }
        else
        {
            ifaceIp = ownerInterface.ipAddress;
            ipMask = ownerInterface.ipMask;
        }

        // Code 17 means there is no address to check against. validate() reports it as the
        // interface having no IP address.
        if (ifaceIp == null)
            return 17;

        startAddr = new IpAddress(startIp);
        endAddr = new IpAddress(endIp);

        // Check that interface's ip address is not inside the range
        if (ifaceIp.isAtLeast(startAddr) && ifaceIp.isAtMost(endAddr))
            return RANGE_INCLUDES_INTERFACE;

        // Check that the address range is a valid subnet address range
        IpAddress firstHost = ifaceIp.getFirstHost(ipMask);
        IpAddress lastHost = ifaceIp.getLastHost(ipMask);

        if (startAddr.isBefore(firstHost) || startAddr.isAfter(lastHost))
            return RANGE_NOT_IN_SUBNET;
        if (endAddr.isAfter(lastHost))
            return RANGE_NOT_IN_SUBNET;

        // Check that the size of the range is within the supported limit.
        long totalAddresses = startAddr.countAddressesTo(endAddr);
        // Pool size limits follow the configured value when feature 67 is on. With 10, more than
        // 32 addresses is rejected, so 40 addresses gives RANGE_TOO_LARGE. With 50 the cap is 128.
        // Any other value, or text that does not parse, falls through to the 256 check. These
        // limits must stay in step with getMaxPoolAddresses().
        int maxAddrs = 256;
        if (firewall.isFeatureEnabled(67))
        {
            String advCfg =
                firewall.getConfigRoot().getInsideHosts();
            try
            {
                int max = Integer.parseInt(advCfg);
                if (max == 10 && totalAddresses > 32)
                    return RANGE_TOO_LARGE;
                if (max == 50 && totalAddresses > 128)
                    return RANGE_TOO_LARGE;
            }
            catch (Exception e)
            {
                // unknown limit, fall back to the default maximum
            }
        }
        if (totalAddresses > maxAddrs)
            return RANGE_TOO_LARGE;
        return 0;
    }

    @JsonProperty("ddns")
    public  DnsUpdateSettings getDdns()
    {
        return this.ddns;
    }

    /**
     * Set the first IP in the address pool in "xx.xx.xx.xx" notation.
     */
    @JsonProperty(value="poolStartIP")
    public void setPoolStartIp(String ip) throws NumberFormatException
    {
        if (!bothEqual(ipToString(poolStart), ip))
        {
            poolStart = parseIpAddress(ip);
            setModified();
        }
    }

    public void setPoolStartIp(IpAddress ip)
    {
        if (!bothEqual(poolStart, ip))
        {
            poolStart = ip;
            setModified();
        }
    }

    /**
     * Set the last IP in the address pool in "xx.xx.xx.xx" notation.
     */
    @JsonProperty(value="poolEndIP")
    public void setPoolEndIp(String ip) throws NumberFormatException
    {
        if (!bothEqual(ipToString(poolEnd), ip))
        {
            poolEnd = parseIpAddress(ip);
            setModified();
        }
    }

    public void setPoolEndIp(IpAddress ip)
    {
        if (!bothEqual(poolEnd, ip))
        {
            poolEnd = ip;
            setModified();
        }
    }

    // See Object.equals().
    @Override
    public boolean equals(Object obj)
    {
        // Both pools must be unset, or both must hold the same address. DNS, WINS, options and
        // ddns are compared only when both sides are set, so an unset value on one side matches
        // anything. This object's ownerInterface must be non-null.
        if (!(obj instanceof DhcpServer2))
            return false;
        DhcpServer2 anotherServer = (DhcpServer2)obj;
        if (enabled != anotherServer.enabled)
            return false;
        if (!ownerInterface.equals(anotherServer.ownerInterface))
            return false;
        if (poolStart == null && anotherServer.poolStart != null)
            return false;
        if (poolStart != null && anotherServer.poolStart == null)
            return false;
        if (poolStart != null && anotherServer.poolStart != null && !this.poolStart.isSameAddress(anotherServer.poolStart))
            return false;
        if (poolEnd == null && anotherServer.poolEnd != null)
            return false;
        if (poolEnd != null && anotherServer.poolEnd == null)
            return false;
        if (poolEnd != null && anotherServer.poolEnd != null && !this.poolEnd.isSameAddress(anotherServer.poolEnd))
            return false;
        if ((dnsIp1 != null) && (anotherServer.dnsIp1 != null))
        {
            if (!dnsIp1.isSameAddress(anotherServer.dnsIp1))
                return false;
        }
        if ((dnsIp2 != null) && (anotherServer.dnsIp2 != null))
        {
            if (!dnsIp2.isSameAddress(anotherServer.dnsIp2))
                return false;
        }
        if ((winsIp1 != null) && (anotherServer.winsIp1 != null))
        {
            if (!winsIp1.isSameAddress(anotherServer.winsIp1))
                return false;
        }
        if ((winsIp2 != null) && (anotherServer.winsIp2 != null))
        {
            if (!winsIp2.isSameAddress(anotherServer.winsIp2))
                return false;
        }
        if ((options != null) && (anotherServer.options != null))
        {
            if (!options.equals(anotherServer.options))
                return false;
        }
        if ((ddns != null) && (anotherServer.ddns != null))
        {
            if (!ddns.equals(anotherServer.ddns))
                return false;
        }
        // Reads the stored override field, not isVpnOverride(), so no clearing happens during
        // comparison.
        if (vpnOverride != anotherServer.vpnOverride)
            return false;
        return true;
    }

    /**
     * Part of generateDelta(). No delete commands are generated for this object.
     *
     * @param commands commands collected so far for configuring the device is stored here
     */
    @Override
    public void generateDelete(Vector commands)
    {
    }

    /**
     * Add commands to edit a DhcpServer2 object.
     *
     * @param oldServer existing object or null if none
     * @param commands if not null, then any modified commands are added here
     * @exception IllegalArgumentException thrown if oldServer is
     *            not a DhcpServer2 object
     */
    @Override
    public void generateDelta(ConfigObject oldServer, Vector commands)
    {
        // The trailing space separates the range from the interface name that is appended below.
        String addrRangeCommand = "dhcpd address {0}-{1} ";

        if (oldServer != null && !(oldServer instanceof DhcpServer2))
            throw new IllegalArgumentException();
        DhcpServer2 oserver = (DhcpServer2) oldServer;

        // Only the address command runs under the DhcpdResponseFilter. The default parser is
        // restored right after, so the enable, dns, wins and later commands use the normal parser.
        setResponseParser(new DhcpdResponseFilter());

        // Generate the rangeOfAddresses portion of the command set w/o the keyword
        // 'enabled'. Whether or not dhcp is enabled or not is governed by 'dhcp enable'
        // and 'no dhcp enable'.
        addPairDeltaSimple(commands, ipToString (oserver != null
                ? oserver.poolStart : null),
            ipToString(poolStart), ipToString(oserver != null ? oserver.poolEnd : null),
            ipToString(poolEnd), addrRangeCommand + this.ownerInterface.getNameIf());

        setDefaultResponseParser();

        // Handle updating whether or not the server is enabled. Go through
        // the following steps.
        //
        // 1. Determine whether or not we need to change the dhcpd enable flag.
        // 2. Changing the dhcp enable settings only if needed.
        //
        boolean appendDhcpEnable = true;
        // When the server is disabled and the last queued command removes the address pool, no
        // separate enable/disable command is appended. The removal stands alone.
        if (commands.size() > 0)
        {
            ConfigSetting setting = ((ConfigSetting)(commands.lastElement()));
            if (isEnabled() == false &&
                    setting != null &&
                    setting.getPlainValue().startsWith("no dhcpd address"))
                appendDhcpEnable = false;
        }

        //
        // Only append the 'enable' setting when it is different from what is
        // in the device configuration.
        //
        if (appendDhcpEnable)
        {
            // A missing old server counts as disabled, so a new enabled server always emits the
            // enable command.
            addFlagDelta(commands,
                (oserver != null ? oserver.isEnabled() : false),
                isEnabled(),
                "dhcpd enable " + this.ownerInterface.getNameIf());
        }

        //
        // In addition to doing the dhcpd settings, also do the dhcpd auto_config
        // in this method.
        //
        String extraSettings = " interface " + this.ownerInterface.getNameIf();
        // From here on a missing old server is treated as having no settings. Both DNS addresses
        // are sent as one pair command.
        addPairDelta(commands,
            ipToString(oserver != null ? oserver.dnsIp1 : null),
            ipToString(dnsIp1),
            ipToString(oserver != null ? oserver.dnsIp2 : null),
            ipToString(dnsIp2),
            "dhcpd dns {0} {1}" + extraSettings,
            "no dhcpd dns {0} {1}" + extraSettings,
            true);
        addPairDelta(commands,
            ipToString(oserver != null ? oserver.winsIp1 : null),
            ipToString(winsIp1),
            ipToString(oserver != null ? oserver.winsIp2 : null),
            ipToString(winsIp2),
            "dhcpd wins {0} {1}" + extraSettings,
            "no dhcpd wins {0} {1}" + extraSettings,
            true);
        addStringDeltaSimple(commands,
            oserver != null ? oserver.getLeaseLength() : "",
            getLeaseLength(),
            "dhcpd lease {0}" + extraSettings);
        addStringDeltaSimple(commands,
            oserver != null ? oserver.getPingTimeout() : "",
            getPingTimeout(),
            "dhcpd ping_timeout {0}" + extraSettings);
        addStringDeltaSimple(commands,
            oserver != null ? oserver.domainName : null,
            domainName,
            "dhcpd domain {0}" + extraSettings);

        // The auto_config value joins the interface name and the optional override keyword. A
        // change to either one therefore produces a new command. With the override off, the value
        // is the name followed by a single space.
        String str1 = oserver != null ? oserver.getAutoConfigInterface() : null;
        String str2 = getAutoConfigInterface();
        String sov2 = vpnOverride ? "vpnclient-wins-override" : "";
        if (str2 != null)
            str2 = str2 + " " + sov2;
        String sov1 = (oserver != null && oserver.vpnOverride) ? "vpnclient-wins-override" : "";
        if (str1 != null)
            str1 = str1 + " " + sov1;
        addStringDeltaSimple(commands,
            str1,
            str2,
            "dhcpd auto_config {0} " + extraSettings);

        // Options are diffed only after a change. Both sides are first bound to this interface's
        // name so the generated commands name the right interface.
        if (options.isModified())
        {
            options.applyTextToAll(ownerInterface.getNameIf());
            if (oserver != null)
                oserver.options.applyTextToAll(ownerInterface.getNameIf());
            options.generateDelta(oserver == null ? null : oserver.options, commands);
        }

        if (ddns.isModified())
        {
            // The interface name must be set right before the diff, because the ddns commands are
            // built with it.
            ddns.setInterfaceName(ownerInterface.getNameIf());
            ddns.generateDelta(oserver == null ? null : oserver.ddns, commands);
        }
    }

   /**
    * Get the type identifier for this object.
    * @return kind value for DhcpServer
    */
    @Override
    public ObjectType getKind()
    {
        return ObjectType.DHCP_SERVER;
    }

    /**
     * Return the key that can be used to lookup this object in a list.
     *
     * @return key string or null if not known.
     */
    @Override
    public String getObjectKey()
    {
        // The key is the interface name. One server per interface, and it requires a non-null
        // owner.
        return ownerInterface.getNameIf();
    }

    // setInterface() runs before setPoolRange() because the range is validated against the owner's
    // address. setPoolRange()'s code is ignored here, so a range that fails validation leaves this
    // pool unchanged.
    public void copyFrom(DhcpServer2 other)
    {
        setEnabled(other.isEnabled());
        setInterface(other.getOwnerInterface());
        setPoolRange(other.getPoolStartIp(), other.getPoolEndIp());
        setDnsIp1(other.getDnsIp1());
        setDnsIp2(other.getDnsIp2());
        setDomainName(other.getDomainName());
        getDdns().copyFrom(other.getDdns());
        copyAutoConfig(other);
        setLeaseLength(other.getLeaseLength());
        setPingTimeout(other.getPingTimeout());
        setWinsIp1(other.getWinsIp1());
        setWinsIp2(other.getWinsIp2());
        setOptions(other.getOptions());
        setOptions(other.getOptionArray());
    }

    private void copyAutoConfig(DhcpServer2 other)
    {
        // The other server's requested flag is copied first, and the branch then tests the copied
        // value. The interface name and override are copied only when the flag is true; otherwise
        // both are cleared.
        this.setAutoConfigEnabled(other.autoConfigEnabled);
        if (this.autoConfigEnabled)
        {
            this.setAutoConfigInterface(other.getAutoConfigInterface());
            this.setVpnOverride(other.isVpnOverride());
        }
        else
        {
            this.setAutoConfigInterface(null);
            this.setVpnOverride(false);
        }

    }

    /**
     * Validate the DhcpServer2 input
     *
     * @param errResponse response message that is marshaled to JSON
     *        and sent back to the client.
     * @param deviceName name of the current device.
     * @param original null if this is a create, otherwise the object that is
     *        being modified.
     * @return true if valid, false if errors.
     */
    public boolean validate(ErrorResponse errResponse, String deviceName,
        DhcpServer2 original)
    {
        boolean isValid = true;
        boolean isEnabled = isEnabled();

        // Returns at once, because every later check dereferences the owner interface.
        if (getOwnerInterface() == null)
        {
            errResponse.addErrorEntry("Error",
                    "INVALID-INTERFACE",
                    "interface",
                    "The interface is required.");
            return false;
        }

        // Make sure that IP addresses are valid. This is needed before we
        // perform two tests on the start and end of the pool ip address.
        if (validateIPAddress (getPoolStartIp(), isEnabled) != 0)
        {
            errResponse.addErrorEntry("Error",
                    "Invalid pool start address",
                    "poolStartIP",
                    "The PoolStartIP does not contain a valid IP address.");
            isValid = false;
        }

        if (validateIPAddress (getPoolEndIp(), isEnabled) != 0)
        {
            errResponse.addErrorEntry("Error",
                    "Invalid pool end address",
                    "poolEndIP",
                    "The PoolEndIP does not contain a valid IP address.");
            isValid = false;
        }

        String poolStart = this.getPoolStartIp();
        String poolEnd = this.getPoolEndIp();
        // The pool counts as specified only when the start is non-empty. Otherwise range
        // validation and the overlap checks for DNS and WINS are skipped.
        boolean poolSpecified = poolStart != null && poolStart.equals("") == false;
        Firewall firewall = MainFrameController.getCurrentDevice();
        FirewallInterface oIface = firewall.findInterface(this.getObjectKey());
        int rc = poolSpecified ? validatePoolRange(poolStart, poolEnd) : 0;
        if (rc != 0)
        {
            // The interface address and mask are recomputed here only to build the messages below.
            IpAddress ifaceIp;
            NetworkMask ipMask;

            if (firewall.isSecondaryState())
            {
                ifaceIp = firewall.getIpAddress();
                ipMask = firewall.getIpMask();
            }
            else
            {
                ifaceIp = oIface.ipAddress;
                ipMask = oIface.ipMask;
            }

            switch (rc)
            {
                case 16:
                    errResponse.addErrorEntry("Error",
                            "Invalid pool start address",
                            "poolStartIP",
                            "Incorrect IP address range.  The starting IP address must be less than the ending IP address.");
                    isValid = false;
                    break;

                case 17:
                    errResponse.addErrorEntry("Error",
                            "Invalid pool start address",
                            "poolStartIP",
                            "The '" +
                            oIface.getNameIf() + "' interface has no " +
                            "IP address. DHCP IP pool cannot be configured.");
                    isValid = false;
                    break;

                case DhcpServer2.RANGE_NOT_IN_SUBNET:
                    IpAddress firstHost = ifaceIp.getFirstHost(ipMask);
                    IpAddress lastHost = ifaceIp.getLastHost(ipMask);
                    errResponse.addErrorEntry("Error",
                            "Invalid pool start address",
                            "poolStartIP",
                            "The IP address range " + poolStart + " to " + poolEnd + " is not within the subnet addresses " +
                            firstHost + " to " + lastHost +
                            ( firewall.isSecondaryState() ? " as the management IP address." : " on the '" + oIface.getNameIf()  + "' interface."));
                    isValid = false;
                    break;

                case DhcpServer2.RANGE_INCLUDES_INTERFACE:
                    errResponse.addErrorEntry("Error",
                        "Invalid pool start address",
                        "poolStartIP",
                        "The IP address range must not include the " +
                        ( firewall.isSecondaryState() ? "management" : "interface") + " IP address " + ifaceIp + ".");
                    isValid = false;
                    break;

                case DhcpServer2.RANGE_TOO_LARGE:
                    errResponse.addErrorEntry("Error",
                            "Invalid pool start address",
                            "poolStartIP",
                            "The IP address range cannot contain more than " +
                            (getMaxPoolAddresses()) +
                            " IP addresses.");
                    isValid = false;
                    break;

                default:
                    DeviceContext.logInfo("Internal: Unknown error type: " + rc);
                    break;
            }
        }

        // Do not let a DHCP server be configured for the interface if we are already
        // forwarding DHCP requests from that interface to the server. Relaying DHCP
        // to a dhcp server on the same interface doesn't really make sense.

        if ((getOwnerInterface() != null) &&
            (MainFrameController.getCurrentDevice().getExtraSettings().getDhcpRelaySettings().hasEntryForInterface(this.getOwnerInterface().getNameIf())))
        {
            errResponse.addErrorEntry("Error",
                "Invalid",
                null,
                "The " + this.getOwnerInterface() + " interface cannot be used to " +
                "server DHCP requests to the server, because DHCP " +
                "relay is enabled on this interface.");
            isValid = false;
        }

        // Make sure that the second DNS server is not being configured if the
        // first server is not assigned.

        if ((getDnsIp1().length() <= 0) && (getDnsIp2().length() > 0))
        {
            errResponse.addErrorEntry("Error",
                    "Invalid DNS 1 value",
                    "dnsIP1",
                    "DNS server 1 must be configured before configuring DNS server 2.");
            isValid = false;
        }

        // Make sure that first & second DNS is configured correctly.

        IpAddress poolStartAddr = new IpAddress (poolStart);
        IpAddress poolEndAddr = new IpAddress (poolEnd);
        if (validateIPAddress (getDnsIp1(), false, false) != 0)
        {
            errResponse.addErrorEntry("Error",
                    "Invalid DNS 1 value",
                    "dnsIP1",
                    "The DnsIP1 does not contain a valid IP address.");
            isValid = false;
        }
        else
        {
            IpAddress dnsIp = new IpAddress (getDnsIp1());
            // An address that falls anywhere from the pool start to the pool end, ends included,
            // is rejected.
            if ( poolSpecified &&
                    dnsIp.isAtLeast(poolStartAddr) &&
                    dnsIp.isAtMost(poolEndAddr) )
            {
                errResponse.addErrorEntry("Error",
                        "Invalid DNS 1 value",
                        "dnsIP1",
                        "DNS Server 1 overlaps with the DHCP Address Pool.");
                isValid = false;
            }
        }

        if (validateIPAddress (getDnsIp2(), false, false) != 0)
        {
            errResponse.addErrorEntry("Error",
                    "Invalid DNS 2 value",
                    "dnsIP2",
                    "The DnsIP2 does not contain a valid IP address.");
            isValid = false;
        }
        else
        {
            IpAddress dns2Ip = new IpAddress (getDnsIp2());
            if ( poolSpecified &&
                    dns2Ip.isAtLeast(poolStartAddr) &&
                    dns2Ip.isAtMost(poolEndAddr) )
            {
                errResponse.addErrorEntry("Error",
                        "Invalid DNS 2 value",
                        "dnsIP2",
                        "DNS Server 2 overlaps with the DHCP Address Pool.");
                isValid = false;
            }
        }

        // Make sure that second WINS server is not being configured if the
        // first server is not assigned.

        if ((getWinsIp1().length() <= 0) && (getWinsIp2().length() > 0))
        {
            errResponse.addErrorEntry("Error",
                    "Invalid WINS IP1 value",
                    "winsIP1",
                    "WINS server 1 must be configured before configuring WINS server 2.");
            isValid = false;
        }

        if (validateIPAddress (getWinsIp1(), false, false) != 0)
        {
            errResponse.addErrorEntry("Error",
                    "Invalid WINS IP1 value",
                    "winsIP1",
                    "The WinsIP1 does not contain a valid IP address.");
            isValid = false;
        }
        else
        {
            IpAddress winsIp = new IpAddress (getWinsIp1());
            if ( poolSpecified &&
                    winsIp.isAtLeast(poolStartAddr) &&
                    winsIp.isAtMost(poolEndAddr) )
            {
                errResponse.addErrorEntry("Error",
                        "Invalid WINS IP1 value",
                        "winsIP1",
                        "WINS Server 1 overlaps with the DHCP Address Pool.");
                isValid = false;
            }
        }

        if (validateIPAddress (getWinsIp2(), false, false) != 0)
        {
            errResponse.addErrorEntry("Error",
                    "Invalid WINS IP2 value",
                    "winsIP2",
                    "The WinsIP2 does not contain a valid IP address.");
            isValid = false;
        }
        else
        {
            IpAddress wins2Ip = new IpAddress (getWinsIp2());
            if ( poolSpecified &&
                    wins2Ip.isAtLeast(poolStartAddr) &&
                    wins2Ip.isAtMost(poolEndAddr) )
            {
                errResponse.addErrorEntry("Error",
                        "Invalid WINS IP2 value",
                        "winsIP2",
                        "WINS Server 2 overlaps with the DHCP Address Pool.");
                isValid = false;
            }
        }

        // Check lease length & ping timeout range values
        if (!DhcpServer.validateLeaseLengthInput(getLeaseLength(), errResponse))
            isValid = false;
        if (!DhcpServer.validatePingTimeoutInput(getPingTimeout(), errResponse))
            isValid = false;

        // Validate the domain name
        if ((getDomainName() != null ? getDomainName().length() : 0) > 255)
        {
            errResponse.addErrorEntry("Error",
                    "Invalid domain name",
                    "domainName",
                    "The domain name must be no more than 255 characters.");
            isValid = false;
        }

        // Tests the requested flag from JSON, not the derived isAutoConfigEnabled(). A missing
        // interface name stops validation immediately.
        if (this.autoConfigEnabled)
        {
            // Enabling auto configuration requires a non-null auto_config
            // interface name.
            if (this.getAutoConfigInterface() == null)
            {
                errResponse.addErrorEntry("Error",
                    "Auto-configuration interface",
                    "autoConfigInterface",
                    "You must specify an autoConfigInterface in order to enable auto configuration.");
                return false;
            }
        }
        else
        {
            // An auto_config interface can only be given when auto configuration
            // is enabled.
            if ((getAutoConfigInterface() != null) &&
                (original == null || !original.isAutoConfigEnabled()))
            {
                errResponse.addErrorEntry("Error",
                    "Auto-configuration interface",
                    "autoConfigInterface",
                    "Auto configuration is disabled. You must enable auto " +
                    "configuration ('isAutoConfigEnabled') as part of "+
                    "configuring an auto config interface.");
                return false;
            }
        }

        //
        // Validate 'autoConfigInterface'.
        //
        if (this.isAutoConfigEnabled())
        {
            String ifName = this.getAutoConfigInterface();
            // An empty name counts as enabled, because only null disables auto config, so it is
            // rejected here.
            if (ifName == null || ifName.equals(""))
            {
                errResponse.addErrorEntry("Error",
                    "Auto-configuration interface",
                    "autoConfigInterface",
                    "Specify an interface name to obtain its auto-configuration settings for DNS, WINS and Domain Name.");
                isValid = false;
            }
            else if (MainFrameController.getCurrentDevice().findInterface(ifName) == null)
            {
                errResponse.addErrorEntry("Error",
                    "Auto-configuration interface",
                    "autoConfigInterface",
                    "Interface '" + ifName + "' does not exist.");
                isValid = false;
            }
            else if (ifName.equalsIgnoreCase(this.getOwnerInterface().getNameIf()))
            {
                errResponse.addErrorEntry("Error",
                    "Auto-configuration interface",
                    "autoConfigInterface",
                    "The client interface and the server interface cannot be the same.");
                isValid = false;
            }
        }
        // Validate requested vpnOverride flag.
        else if (this.isVpnOverride())
        {
            errResponse.addErrorEntry("Error",
                "Auto-configuration interface",
                "autoConfigInterface",
                "Auto configuration is disabled. You must enable auto " +
                "configuration ('isAutoConfigEnabled') as part of "+
                "configuring an auto config interface.");
            isValid = false;
        }

        // The global auto-configuration interface of the DHCP server must not be
        // this server interface.
        DhcpServer globalDhcpServerConf = MainFrameController.getCurrentDevice().getExtraSettings().getDhcpServer();
        // The device-wide auto-config interface must not be this server's interface. The
        // comparison ignores case.
        if ((globalDhcpServerConf.isAutoConfigEnabled()) &&  (globalDhcpServerConf.getAutoConfigInterface().equalsIgnoreCase(this.getOwnerInterface().getNameIf())))
        {
            errResponse.addErrorEntry("Error",
                "Invalid",
                "interface",
                "The global auto-configuration interface and the server interface cannot be the same.");
            isValid = false;
        }

        //
        // Validate the DHCP options.
        //
        if (getOptions() != null)
        {
            if (getOptions().validateOptions(errResponse) == false)
                isValid = false;
        }

        //
        // Dynamic DNS is not allowed in transparent mode.
        //
        if (firewall.isSecondaryState() &&
            getDdns().getDnsClientEnabled())
        {
            errResponse.addErrorEntry("Error",
                "TRANSPARENT-MODE",
                "ddns",
                "Dynamic DNS setting for DHCP server in transparent mode not allowed.");
            isValid = false;
        }

        if (isValid == false)
            return isValid;

        return isValid;
    }

    public int validateLeaseLength(String leaseValue)
    {
        // Bounds come from getMinLeaseLength() and getMaxLeaseLength(), 300 to 1048575 seconds.
        int rc = validateMinMaxValue(leaseValue,
            this.getMinLeaseLength(),
            this.getMaxLeaseLength());

        return (rc);
    }

    public int validatePingTimeout(String ptValue)
    {
        // Bounds come from getMinPingTimeout() and getMaxPingTimeout(), 10 to 10000 ms.
        int rc = validateMinMaxValue(ptValue,
            this.getMinPingTimeout(),
            this.getMaxPingTimeout());

        return (rc);
    }
}
