/*
 * Holds the DHCP server's global settings: two DNS and two WINS addresses, a domain name, lease
 * length and ping timeout as text, and an auto-configuration interface with a VPN override flag.
 * It also owns nested options and dynamic DNS objects. Jackson maps fields and accessor pairs to
 * REST property names, and most setters mark the object modified only when the value changes.
 * validate collects error entries for a request, and generateDelta compares against a base copy
 * and emits dhcpd command lines. copyFrom moves settings from another instance through the same
 * setters. Clone, reset and reference updates carry through to the options and ddns children.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonPropertyOrder({ "kind", "selfLink", "isAutoConfigEnabled", "autoConfigInterface", "isVpnOverride", "dnsIP1",
                     "dnsIP2",
                     "winsIP1", "winsIP2", "domainName", "leaseLengthInSec", "pingTimeoutInMilliSec", "options", "ddns" })
public class DhcpServerConfig extends AbstractDMObject
{
    // The defaults are text because leaseLength and pingTimeout are stored as strings.
    public static final String DEFAULT_LEASE_LENGTH = "3600";
    public static final String DEFAULT_PING_TIMEOUT = "750";
    public static final String DEFAULT_TIMEOUT_STEP = "50";
    // These bounds feed the lease and ping timeout validators; lease length is in seconds and ping
    // timeout in milliseconds, as the validation messages state.
    public static final int MIN_LEASE_LENGTH = 300;
    public static final int MAX_LEASE_LENGTH = 1048575;
    public static final int MIN_PING_TIMEOUT = 10;
    // MIN_PING_TIMEOUT_UNIT equals MIN_PING_TIMEOUT, so getMinPingTimeout yields 10 on either
    // device branch.
    public static final int MIN_PING_TIMEOUT_UNIT = 10;
    public static final int MAX_PING_TIMEOUT = 10000;
    
    public static final int MAX_DOMAIN_NAME_LENGTH = 255;
    
    public static final int OPTION_TYPE_1000 = 1000;
    public static final int OPTION_TYPE_1001 = 1001;
    public static final int OPTION_TYPE_1002 = 1002;
    
    // Addresses are kept as IpAddress objects but exposed to JSON as strings through ipToString
    // and parseIp.
    private IpAddress dnsIp1;
    private IpAddress dnsIp2;
    private IpAddress winsIp1;
    private IpAddress winsIp2;
    
    @JsonProperty("domainName")
    private String domainName;
    
    @JsonProperty("leaseLengthInSec")
    private String leaseLength;
    
    @JsonProperty("pingTimeoutInMilliSec")
    private String pingTimeout;
    
    // A non-null value is what isAutoConfigEnabled reports as enabled; null means no auto-config
    // interface.
    private String autoConfigInterface = null;
    
    private DhcpdOptions options;
    
    private DhcpDdnsSettings ddns;
    
    private boolean vpnOverride = false;
    // This flag is separate from autoConfigInterface. setAutoConfigEnabled sets it from the
    // isAutoConfigEnabled JSON property, and validate and copyAutoConfig read it, while the getter
    // looks only at the interface.
    private boolean autoConfigEnabled;
    
    public DhcpServerConfig()
    {
        super();
        // Both constructors create fresh options and ddns children. resetModified,
        // updateReferences and generateDelta call through these fields without null checks.
        options = new DhcpdOptions();
        ddns = new DhcpDdnsSettings(this);
    }
    
    public DhcpServerConfig(AbstractDMObject top)
    {
        super(top);
        options = new DhcpdOptions();
        ddns = new DhcpDdnsSettings(this);
    }
    
    @Override
    public Object clone()
    {
        DhcpServerConfig server = (DhcpServerConfig) super.clone();
        
        if (dnsIp1 != null)
        {
            // Addresses are rebuilt from their int value, so the copy holds its own IpAddress
            // objects.
            server.dnsIp1 = new IpAddress(dnsIp1.intValue());
        }
        if (dnsIp2 != null)
        {
            server.dnsIp2 = new IpAddress(dnsIp2.intValue());
        }
        if (winsIp1 != null)
        {
            server.winsIp1 = new IpAddress(winsIp1.intValue());
        }
        if (winsIp2 != null)
        {
            server.winsIp2 = new IpAddress(winsIp2.intValue());
        }
        if (options != null)
        {
            // The children are cloned and re-pointed at the copy with setOwner.
            server.options = (DhcpdOptions) options.clone();
            server.options.setOwner(server);
        }
        if (null != ddns)
        {
            server.ddns = (DhcpDdnsSettings) ddns.clone();
            server.ddns.setOwner(server);
        }
        return server;
    }
    
    @Override
    public void resetModified()
    {
        super.resetModified();
        options.resetModified();
        ddns.resetModified();
    }
    
    @Override
    public void updateReferences()
    {
        super.updateReferences();
        options.updateReferences();
        ddns.updateReferences();
    }
    
    public boolean hasDhcpInterface()
    {
        return (findDhcpInterface() != null);
    }
    
    public InterfaceDhcpClient findDhcpInterface()
    {
        // Returns the first interface in sorted port order whose configuration reports it as a
        // DHCP interface, or null when none does.
        FirewallInterface[] ifs = getFirewall().getSortedPorts();
        
        for (int i = 0; i < ifs.length; i++)
        {
            FirewallInterface iface = ifs[i];
            InterfaceDhcpClient config = iface.getIkeConfig();
            if (config.isDhcpInterface())
            {
                return config;
            }
        }
        return null;
        
    }
    
    public InterfaceDhcpClient findInterfaceByName(String name)
    {
        // Lookup is by interface key; an unknown name gives null.
        FirewallInterface iface = getFirewall().getInterfaceByKey(name);
        if (iface != null)
        {
            return iface.getIkeConfig();
        }
        else
        {
            return null;
        }
    }
    
    @JsonProperty("dnsIP1")
    public String getDnsIp1()
    {
        return ipToString(dnsIp1);
    }
    
    @JsonProperty("dnsIP2")
    public String getDnsIp2()
    {
        return ipToString(dnsIp2);
    }
    
    @JsonProperty("winsIP1")
    public String getWinsIp1()
    {
        return ipToString(winsIp1);
    }
    
    @JsonProperty("winsIP2")
    public String getWinsIp2()
    {
        return ipToString(winsIp2);
    }
    
    public String getDomainName()
    {
        return domainName;
    }
    
    public String getLeaseLength()
    {
        // A null lease length is reported as empty text, which the validators treat as unset and
        // generateDelta compares as text.
        if (leaseLength == null)
        {
            return "";
        }
        else
        {
            return leaseLength;
        }
    }
    
    public static int getMinLeaseLength()
    {
        return MIN_LEASE_LENGTH;
    }
    
    public static int getMaxLeaseLength()
    {
        return MAX_LEASE_LENGTH;
    }
    
    public String getPingTimeout()
    {
        if (pingTimeout == null)
        {
            return "";
        }
        else
        {
            return pingTimeout;
        }
    }
    
    public static int getMinPingTimeout()
    {
        if (AsdmMainWindow.getFirePowerDevice().isFwsmFamily())
        {
            return MIN_PING_TIMEOUT_UNIT;
        }
        else
        {
            return MIN_PING_TIMEOUT;
        }
    }
    
    @JsonProperty("isVpnOverride")
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    public boolean isVpnOverride()
    {
        return vpnOverride;
    }
    
    @JsonProperty("isVpnOverride")
    public void setVpnOverride(boolean autoConfig)
    {
        if (vpnOverride != autoConfig)
        {
            vpnOverride = autoConfig;
            setModified();
        }
    }
    
    public static int getMaxPingTimeout()
    {
        return MAX_PING_TIMEOUT;
    }
    
    @JsonProperty("isAutoConfigEnabled")
    public boolean isAutoConfigEnabled()
    {
        // Enabled here means an interface name is set, regardless of the autoConfigEnabled flag.
        return (autoConfigInterface != null);
    }
    
    @JsonProperty("isAutoConfigEnabled")
    public void setAutoConfigEnabled(boolean config)
    {
        // The flag is stored whether or not it changed, and only a change marks the object
        // modified. autoConfigInterface is left alone.
        if (autoConfigEnabled != config)
        {
            setModified();
        }
        autoConfigEnabled = config;
    }
    
    @JsonProperty("autoConfigInterface")
    public String getAutoConfigInterface()
    {
        return autoConfigInterface;
    }
    
    public DhcpdOptions getOptions()
    {
        return options;
    }
    
    @JsonProperty("options")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public DhcpdOption[] getOptionArray()
    {
        return options.getOptionArray();
    }
    
    @JsonProperty("ddns")
    public DhcpDdnsSettings getDdns()
    {
        return ddns;
    }
    
    // Setters
    @JsonProperty("dnsIP1")
    public void setDnsIp1(String ipStr) throws NumberFormatException
    {
        // The current address is compared in string form, so writing the same text leaves the
        // object unmodified. If parseIp throws NumberFormatException, the field keeps its old
        // value; the other three string setters work the same way.
        if (!ipToString(dnsIp1).equals(ipStr))
        {
            dnsIp1 = parseIp(ipStr);
            setModified();
        }
    }
    
    public void setDnsIp1(IpAddress ip)
    {
        // This overload compares IpAddress objects through equalsNullable and skips string
        // parsing.
        if (!equalsNullable(dnsIp1, ip))
        {
            dnsIp1 = ip;
            setModified();
        }
    }
    
    @JsonProperty("dnsIP2")
    public void setDnsIp2(String ipStr) throws NumberFormatException
    {
        if (!ipToString(dnsIp2).equals(ipStr))
        {
            dnsIp2 = parseIp(ipStr);
            setModified();
        }
    }
    
    public void setDnsIp2(IpAddress ip)
    {
        if (!equalsNullable(dnsIp2, ip))
        {
            dnsIp2 = ip;
            setModified();
        }
    }
    
    @JsonProperty("winsIP1")
    public void setWinsIp1(String ipStr) throws NumberFormatException
    {
        if (!ipToString(winsIp1).equals(ipStr))
        {
            winsIp1 = parseIp(ipStr);
            setModified();
        }
    }
    
    public void setWinsIp1(IpAddress ip)
    {
        if (!equalsNullable(winsIp1, ip))
        {
            winsIp1 = ip;
            setModified();
        }
    }
    
    @JsonProperty("winsIP2")
    public void setWinsIp2(String ipStr) throws NumberFormatException
    {
        if (!ipToString(winsIp2).equals(ipStr))
        {
            winsIp2 = parseIp(ipStr);
            setModified();
        }
    }
    
    public void setWinsIp2(IpAddress ip)
    {
        if (!equalsNullable(winsIp2, ip))
        {
            winsIp2 = ip;
            setModified();
        }
    }
    
    public void setDomainName(String domain)
    {
        if (!nonNullString(domainName).equals(domain))
        {
            domainName = domain;
            setModified();
        }
    }
    
    public void setLeaseLength(String len)
    {
        if (!nonNullString(leaseLength).equals(len))
        {
            leaseLength = len;
            setModified();
        }
    }
    
    @JsonProperty("autoConfigInterface")
    public void setAutoConfigInterface(String interfaceName)
    {
        // Setting null turns auto-configuration off as far as isAutoConfigEnabled is concerned.
        if (!equalsNullable(interfaceName, autoConfigInterface))
        {
            autoConfigInterface = interfaceName;
            setModified();
        }
    }
    
    public void setPingTimeout(String timeout)
    {
        if (!nonNullString(pingTimeout).equals(timeout))
        {
            pingTimeout = timeout;
            setModified();
        }
    }
    
    public void setOptions(DhcpdOptions options)
    {
        if (!options.equals(this.options))
        {
            this.options = options;
            setModified();
        }
    }
    
    @JsonProperty("options")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    public void setOptionArray(DhcpdOption[] options)
    {
        // The array is written into the existing options object, and the object is marked modified
        // even when the contents match.
        this.options.setArray(options);
        setModified();
    }
    
    @JsonProperty("ddns")
    public void setDdns(DhcpDdnsSettings d)
    {
        // A missing ddns object is always replaced; otherwise equals decides whether anything
        // changed.
        if (ddns == null || !ddns.equals(d))
        {
            ddns = d;
            setModified();
        }
    }
    
    public int validateLeaseLength(String text)
    {
        // Returns the raw code from validateMinMaxValue; validateLeaseLengthValue below shows how
        // codes 1 and 3 are read.
        return validateMinMaxValue(text, getMinLeaseLength(), getMaxLeaseLength());
    }
    
    public int validatePingTimeout(String text)
    {
        return validateMinMaxValue(text, getMinPingTimeout(), getMaxPingTimeout());
    }
    
    // Command generation
    
    @Override
    public void generateDelete(Vector result)
    {
    }
    
    @Override
    public void generateDelta(AbstractDMObject baseobj, Vector result)
    {
        // baseobj may be null or a DhcpServerConfig; any other type is rejected.
        if (baseobj != null && !(baseobj instanceof DhcpServerConfig))
        {
            throw new IllegalArgumentException();
        }
        DhcpServerConfig baseconfig = (DhcpServerConfig) baseobj;
        // Without a base, the simple values are compared against an empty configuration.
        DhcpServerConfig base = (baseconfig != null) ? baseconfig : new DhcpServerConfig();
        
        // Each simple value is compared as text against the base and formatted into its dhcpd line
        // by the helper.
        addValueDeltaSimple(result, base.getLeaseLength(), getLeaseLength(), "dhcpd lease {0}");
        addValueDeltaSimple(result, base.getPingTimeout(), getPingTimeout(), "dhcpd ping_timeout {0}");
        // DNS and WINS are compared as pairs, with separate formats for setting and removing both
        // servers.
        addPairDeltaSimple(result, ipToString(base.dnsIp1), ipToString(dnsIp1), ipToString(base.dnsIp2),
            ipToString(dnsIp2), "dhcpd dns {0} {1}", "no dhcpd dns {0} {1}", true);
        addPairDeltaSimple(result, ipToString(base.winsIp1), ipToString(winsIp1), ipToString(base.winsIp2),
            ipToString(winsIp2), "dhcpd wins {0} {1}", "no dhcpd wins {0} {1}", true);
        addValueDeltaSimple(result, base.domainName, domainName, "dhcpd domain {0}");
        String str1 = base.getAutoConfigInterface();
        String str2 = getAutoConfigInterface();
        // The interface and the override flag are joined into one value, so a change to either
        // shows up as a change to the auto_config line. Example: interface outside with the
        // override set gives "outside vpnclient-wins-override", and without it "outside" followed
        // by a space. A null interface stays null whatever the flag.
        String str3 = vpnOverride ? "vpnclient-wins-override" : "";
        if (str2 != null)
        {
            str2 += " " + str3;
        }
        String str4 = base.vpnOverride ? "vpnclient-wins-override" : "";
        if (str1 != null)
        {
            str1 += " " + str4;
        }
        
        addValueDeltaSimple(result, str1, str2, "dhcpd auto_config {0}");
        
        // Options and ddns are diffed only when modified. They get a null base when there is no
        // base config, not the empty configuration created above.
        if (options.isModified())
        {
            options.generateDelta(baseconfig == null ? null : baseconfig.options, result);
        }
        if (ddns.isModified())
        {
            ddns.generateDelta(baseconfig == null ? null : baseconfig.ddns, result);
        }
    }
    
    @Override
    public ObjectKind getKind()
    {
        return ObjectKind.DHCP;
    }
    
    @Override
    public String getDMObjectKeyForRestApi()
    {
        return null;
    }
    
    public static boolean validateLeaseLengthValue(String length, ErrorResponse errors)
    {
        int rc;
        // Null or empty text passes without a range check, which matches the empty string
        // getLeaseLength returns for an unset value.
        if (isNullOrEmpty(length))
        {
            return true;
        }
        rc = DhcpServerConfig.validateMinMaxValue(length, getMinLeaseLength(), getMaxLeaseLength());
        // Code 3 is reported as non-numeric text and code 1 as out of range; every other code is
        // accepted. Example: the range message reads "between 300 and 1048575 seconds".
        if (rc == 3)
        {
            errors.addErrorEntry("Error", "Invalid lease length", "leaseLengthInSec",
                "Lease legth can contain only numbers.");
            return false;
        }
        else if (rc == 1)
        {
            errors.addErrorEntry("Error", "Invalid lease length", "leaseLengthInSec",
                "The Lease Length must be between " + getMinLeaseLength() + " and " + getMaxLeaseLength() + " seconds.");
            return false;
        }
        else
        {
            return true;
        }
        
    }
    
    public static boolean validatePingTimeoutValue(String length, ErrorResponse errors)
    {
        int rc;
        
        if (isNullOrEmpty(length))
        {
            return true;
        }
        // The lower bound comes from getMinPingTimeout, so the bound in the message follows the
        // device-family branch.
        rc = DhcpServerConfig.validateMinMaxValue(length, getMinPingTimeout(), getMaxPingTimeout());
        if (rc == 3)
        {
            errors.addErrorEntry("Error", "Invalid ping timeout", "pingTimeoutInMilliSec",
                "Ping Timeout can contain only numbers.");
            return false;
        }
        else if (rc == 1)
        {
            errors.addErrorEntry("Error", "Invalid ping timeout", "pingTimeoutInMilliSec",
                "The Ping Timeout must be between " + getMinPingTimeout() + " and " + getMaxPingTimeout()
                    + " milliseconds.");
            return false;
        }
        else
        {
            return true;
        }
        
    }
    
    public boolean validate(ErrorResponse errors, String filename, DhcpServerConfig origserver)
    {
        // Checks run in order, and each failure adds an error entry. Most checks keep going so
        // several errors are reported together, but the two auto-configuration consistency checks
        // return false at once.
        boolean ok = true;
        String ip1; 
        String ip2;
        
        if (!validateLeaseLengthValue(getLeaseLength(), errors))
        {
            ok = false;
        }
        
        if (!validatePingTimeoutValue(getPingTimeout(), errors))
        {
            ok = false;
        }
        
        ip1 = getDnsIp1();
        ip2 = getDnsIp2();
        // A second server without a first is an error, while a first alone is fine; an unset
        // address shows up here as empty text.
        if (ip1.equals("") && !ip2.equals(""))
        {
            errors.addErrorEntry("Error", "Invalid DNS 1 value", "dnsIP1",
                "Please specify a value for DNS Server 1 prior to specifying a value for DNS Server 2.");
            ok = false;
        }
        
        ip1 = getWinsIp1();
        ip2 = getWinsIp2();
        if (ip1.equals("") && !ip2.equals(""))
        {
            errors.addErrorEntry("Error", "Invalid WINS IP1 value", "winsIP1",
                "Please specify a value for Primary WINS Server prior to specifying a value for Secondary WINS Server.");
            ok = false;
        }
        
        // A null domain counts as length zero, and the limit is MAX_DOMAIN_NAME_LENGTH characters.
        int domainLength = getDomainName() != null ? getDomainName().length() : 0;
        if (domainLength > MAX_DOMAIN_NAME_LENGTH)
        {
            errors.addErrorEntry("Error", "Invalid domain name", "domainName",
                "The domain name must be no more than 255 characters.");
            ok = false;
        }
        
        // Check if interface is correct
        if (autoConfigEnabled)
        {
            // The flag is on but no interface is named, so validation stops here.
            if (getAutoConfigInterface() == null)
            {
                errors.addErrorEntry("Error", "Auto-configuration interface", "autoConfigInterface",
                    "You must specify an autoConfigInterface in order to enable auto configuration.");
                return false;
            }
        }
        else
        {
            // An interface sent while the flag is off is accepted only when the original server
            // already had an interface set. origserver is dereferenced on this path, so it must
            // not be null here.
            if (getAutoConfigInterface() != null && origserver.isAutoConfigEnabled() == false)
            {
                errors.addErrorEntry("Error", "Auto-configuration interface", "autoConfigInterface",
                    "Auto configuration is disabled. You must enable auto configuration ('isAutoConfigEnabled') as part of configuring an auto config interface.");
                return false;
            }
        }
        
        // From here on, enabled means an interface name is present.
        if (isAutoConfigEnabled())
        {
            String interfaceName = getAutoConfigInterface();
            if (interfaceName != null && !interfaceName.equals(""))
            {
                FirewallInterface iface = AsdmMainWindow.getFirePowerDevice().getInterfaceByKey(interfaceName);
                if (iface == null)
                {
                    errors.addErrorEntry("Error", "Auto-configuration interface", "autoConfigInterface", "Interface '"
                        + interfaceName + "' does not exist.");
                    ok = false;
                }
                else
                {
                    // The named interface must exist on the device and must not report itself as a
                    // DHCP interface.
                    InterfaceDhcpClient cfg = Firewall.getInstance().getAttributes().getInterfaces()
                            .findInterfaceByName(interfaceName);
                    if (cfg.isDhcpInterface())
                    {
                        errors.addErrorEntry("Error", "Auto-configuration interface", "autoConfigInterface",
                            "The client interface and the server interface cannot be the same.");
                        ok = false;
                    }
                }
            }
            else
            {
                errors.addErrorEntry("Error", "Auto-configuration interface", "autoConfigInterface",
                    "Specify an interface name to obtain its auto-configuration settings for DNS, WINS and Domain Name.");
                ok = false;
            }
        }
        else if (isVpnOverride())
        {
            errors.addErrorEntry("Error", "Auto-configuration interface", "autoConfigInterface",
                "Auto configuration is disabled. You must enable auto configuration ('isAutoConfigEnabled') as part of configuring an auto config interface.");
            ok = false;
        }
        
        if (options != null && !(options.validate(errors)))
        {
            ok = false;
        }
        
        // When the firewall is in MODE_FAILOVER, ddns with DNS client updates turned on is
        // rejected.
        if (Firewall.getInstance().getMode() == Firewall.MODE_FAILOVER)
        {
            if (getDdns().isUpdateDnsClient())
            {
                errors.addErrorEntry("Error", "TRANSPARENT-MODE", "ddns",
                    "Dynamic DNS setting for DHCP server in transparent mode not allowed.");
                ok = false;
            }
        }
        
        if (!ok)
        {
            return false;
        }
        
        return ok;
    }
    
    public void copyFrom(DhcpServerConfig server)
    {
        // Everything goes through the setters, so only values that differ mark this object
        // modified. The ddns settings are copied into the existing child rather than replacing it.
        setDnsIp1(server.getDnsIp1());
        setDnsIp2(server.getDnsIp2());
        setDomainName(server.getDomainName());
        ddns.copySettingsFrom(server.getDdns());
        copyAutoConfig(server);
        setLeaseLength(server.getLeaseLength());
        setPingTimeout(server.getPingTimeout());
        setWinsIp1(server.getWinsIp1());
        setWinsIp2(server.getWinsIp2());
        // The source's options are cloned and owned by this object before being installed, so the
        // two configurations do not share an options instance. setOptionArray then marks the
        // object modified unconditionally.
        DhcpdOptions copied = (DhcpdOptions) server.getOptions().clone();
        copied.setOwner(this);
        setOptions(copied);
        setOptionArray(copied.getOptionArray());
    }
    
    private void copyAutoConfig(DhcpServerConfig server)
    {
        // The local flag is set first and then read back, so it matches the source's flag. When it
        // is off, the interface and override are cleared, so neither survives a disabled copy.
        setAutoConfigEnabled(server.autoConfigEnabled);
        if (autoConfigEnabled)
        {
            setAutoConfigInterface(server.getAutoConfigInterface());
            setVpnOverride(server.isVpnOverride());
        }
        else
        {
            setAutoConfigInterface(null);
            setVpnOverride(false);
        }
    }
}
