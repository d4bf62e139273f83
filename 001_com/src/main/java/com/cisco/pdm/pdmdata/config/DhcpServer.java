/*
 * Holds the device-wide DHCP server settings: DNS and WINS servers, domain name, lease length,
 * ping timeout, auto-configuration from a client interface, and nested option and dynamic DNS
 * objects. It accepts these through JSON-bound setters, checks them with validate, and turns
 * differences against a previous copy into dhcpd command lines via generateDelta. Most setters
 * mark the object modified only when the value really changes. The nested DhcpOptions and
 * DnsUpdateSettings belong to this object, so clone, copyFrom, resetModified and updateReferences
 * all reach into them. Per-interface enablement lives in DhcpServer2 objects reached through the
 * firewall's interfaces, which validate and findClientInterface consult.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Vector;

@JsonPropertyOrder({ "kind", "selfLink", "isAutoConfigEnabled",
    "autoConfigInterface", "isVpnOverride", "dnsIP1",
    "dnsIP2", "winsIP1", "winsIP2", "domainName", "leaseLengthInSec",
    "pingTimeoutInMilliSec", "options", "ddns" })
public class DhcpServer extends ConfigObject {
    public static final String DEFAULT_LEASE_LENGTH = "3600";
    public static final String DEFAULT_PING_TIMEOUT = "750";
    public static final String DEFAULT_PING_INTERVAL = "50";
    // Lease bounds in seconds, used by validateLeaseLength and validateLeaseLengthInput; the error
    // text quotes them as "between 300 and 1048575 seconds".
    public static final int MIN_LEASE_LENGTH = 300;
    public static final int MAX_LEASE_LENGTH = 1048575;
    // Ping timeout bounds in milliseconds; getMinPingTimeout returns MIN_PING_TIMEOUT_VALUE, so
    // the accepted range is 10 to 10000.
    public static final int MIN_PING_TIMEOUT = 10;
    public static final int MIN_PING_TIMEOUT_VALUE = 10;
    public static final int MAX_PING_TIMEOUT = 10000;
    // Upper bound on domainName length enforced by validate; a null name counts as length 0.
    public static final int MAX_DOMAIN_NAME_LENGTH = 255;
    
    // Null means no auto-config interface; isAutoConfigEnabled and the auto_config command line
    // are derived from this field, not from autoConfigEnabled.
    private String autoConfigInterface = null;
    
    private IpAddress dnsIP1;
    
    private IpAddress dnsIP2;
    
    private IpAddress winsIP1;
    
    private IpAddress winsIP2;
    
    @JsonProperty("domainName")
    private String domainName;
    
    // Lease length, ping timeout and domain name are kept as raw text, so empty or non-numeric
    // input survives until validate reports it.
    @JsonProperty("leaseLengthInSec")
    private String leaseLengthInSec;
    
    @JsonProperty("pingTimeoutInMilliSec")
    private String pingTimeoutInMilliSec;
    
    private DhcpOptions options;
    
    private DnsUpdateSettings ddns;
    
    // Added as the vpnclient-wins-override keyword on the auto_config line in generateDelta; it
    // only has an effect while an interface is set, and validate rejects it otherwise.
    private boolean vpnOverride = false;
    
    // The flag as requested through the setter or JSON; validate and copyAutoConfigFrom read it
    // directly, while isAutoConfigEnabled reports whether an interface is set, so the two can
    // disagree until validate runs.
    private boolean autoConfigEnabled;
    
    public static final int ID_FIRST = 1000;
    public static final int ID_SECOND = 1001;
    public static final int ID_THIRD = 1002;
    
    // Both constructors create the nested option set and dynamic DNS settings up front, handing
    // this object to the latter, so the pass-through methods can call them without null checks.
    public DhcpServer() {
        options = new DhcpOptions();
        ddns = new DnsUpdateSettings(this);
    }
    
    public DhcpServer(ConfigObject source) {
        super(source);
        options = new DhcpOptions();
        ddns = new DnsUpdateSettings(this);
    }
    
    @Override
    public Object clone() {
        // The addresses are rebuilt from their integer form and the nested objects cloned, so the
        // copy does not share them with this object.
        DhcpServer copy = (DhcpServer) super.clone();
        if (this.dnsIP1 != null) {
            copy.dnsIP1 = new IpAddress(this.dnsIP1.asInt());
        }
        if (this.dnsIP2 != null) {
            copy.dnsIP2 = new IpAddress(this.dnsIP2.asInt());
        }
        if (this.winsIP1 != null) {
            copy.winsIP1 = new IpAddress(this.winsIP1.asInt());
        }
        if (this.winsIP2 != null) {
            copy.winsIP2 = new IpAddress(this.winsIP2.asInt());
        }
        if (this.options != null) {
            copy.options = (DhcpOptions) this.options.clone();
            // setOwner points the cloned option set at the copy rather than at this object; the
            // dynamic DNS settings are treated the same way below.
            copy.options.setOwner(copy);
        }
        if (null != this.ddns) {
            copy.ddns = (DnsUpdateSettings) this.ddns.clone();
            copy.ddns.setOwner(copy);
        }
        return copy;
    }
    
    @Override
    public void resetModified() {
        // Clears the modified state here and on both nested objects, so a following generateDelta
        // treats neither the options nor ddns as changed.
        super.resetModified();
        this.options.resetModified();
        this.ddns.resetModified();
    }
    
    @Override
    public void updateReferences() {
        super.updateReferences();
        this.options.updateReferences();
        this.ddns.updateReferences();
    }
    
    // True when any named interface has its DHCP server enabled.
    public boolean hasClientInterface() {
        return this.findClientInterface() != null;
    }
    
    // Returns the DHCP server settings of the first named interface on which it is enabled.
    public DhcpServer2 findClientInterface() {
        // Needs an attached firewall, and every named interface must return a DhcpServer2 because
        // isEnabled is called without a null check; the result is null when no interface is
        // enabled or none is named.
        com.cisco.pdm.pdmdata.FirewallInterface[] interfaces = this.getFirewall()
                .getNamedInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            DhcpServer2 server = interfaces[i].getDhcpServer();
            if (server.isEnabled()) {
                return server;
            }
        }
        return null;
    }
    
    // Returns the per-interface DHCP server settings for the named interface, or null when the
    // firewall has no interface by that name.
    public DhcpServer2 getInterfaceByName(String interfaceName) {
        com.cisco.pdm.pdmdata.FirewallInterface firewallInterface = this.getFirewall()
                .findInterface(interfaceName);
        if (firewallInterface != null) {
            return firewallInterface.getDhcpServer();
        }
        return null;
    }
    
    @JsonProperty("dnsIP1")
    public String getDnsIP1() {
        // These string getters feed JSON output and also the change checks in the setters, which
        // call equals on the result, so ipToString is relied on to return a non-null string even
        // for an unset address.
        return this.ipToString(this.dnsIP1);
    }
    
    @JsonProperty("dnsIP2")
    public String getDnsIP2() {
        return this.ipToString(this.dnsIP2);
    }
    
    @JsonProperty("winsIP1")
    public String getWinsIP1() {
        return this.ipToString(this.winsIP1);
    }
    
    @JsonProperty("winsIP2")
    public String getWinsIP2() {
        return this.ipToString(this.winsIP2);
    }
    
    public String getDomainName() {
        return this.domainName;
    }
    
    // Null is reported as an empty string, so validate treats an unset lease as empty input and
    // generateDelta always compares two strings.
    public String getLeaseLengthInSec() {
        if (this.leaseLengthInSec == null) {
            return "";
        }
        return this.leaseLengthInSec;
    }
    
    public static int getMinLeaseLength() {
        return MIN_LEASE_LENGTH;
    }
    
    public static int getMaxLeaseLength() {
        return MAX_LEASE_LENGTH;
    }
    
    public String getPingTimeoutInMilliSec() {
        if (this.pingTimeoutInMilliSec == null) {
            return "";
        }
        return this.pingTimeoutInMilliSec;
    }
    
    // Returns 10; it calls MainFrameController.currentDevice(), so a current device must be
    // available.
    public static int getMinPingTimeout() {
        if (MainFrameController.currentDevice().isFwsmFamily()) {
            return MIN_PING_TIMEOUT_VALUE;
        }
        return MIN_PING_TIMEOUT_VALUE;
    }
    
    @JsonProperty("isVpnOverride")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    public boolean isVpnOverride() {
        return vpnOverride;
    }
    
    @JsonProperty("isVpnOverride")
    public void setVpnOverride(boolean vpnOverride) {
        if (this.vpnOverride != vpnOverride) {
            this.vpnOverride = vpnOverride;
            setModified();
        }
    }
    
    public static int getMaxPingTimeout() {
        return MAX_PING_TIMEOUT;
    }
    
    @JsonProperty("isAutoConfigEnabled")
    public boolean isAutoConfigEnabled() {
        return autoConfigInterface != null;
    }
    
    @JsonProperty("isAutoConfigEnabled")
    public void setAutoConfigEnabled(boolean autoConfigEnabled) {
        if (this.autoConfigEnabled != autoConfigEnabled) {
            setModified();
        }
        this.autoConfigEnabled = autoConfigEnabled;
    }
    
    @JsonProperty("autoConfigInterface")
    public String getAutoConfigInterface() {
        return autoConfigInterface;
    }
    
    public DhcpOptions getDhcpOptionSet() {
        return options;
    }
    
    @JsonProperty("options")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public DhcpOption[] getOptions() {
        return options.getOptions();
    }
    
    @JsonProperty("ddns")
    public DnsUpdateSettings getDdns() {
        return ddns;
    }
    
    @JsonProperty("dnsIP1")
    public void setDnsIP1(String address) throws NumberFormatException {
        if (!this.ipToString(this.dnsIP1).equals(address)) {
            this.dnsIP1 = this.parseIpAddress(address);
            this.setModified();
        }
    }
    
    public void setDnsIP1Address(IpAddress address) {
        // Setter for callers that already hold an IpAddress; bothEqual decides whether anything
        // changed.
        if (!this.bothEqual(this.dnsIP1, address)) {
            this.dnsIP1 = address;
            this.setModified();
        }
    }
    
    @JsonProperty("dnsIP2")
    public void setDnsIP2(String address) throws NumberFormatException {
        if (!this.ipToString(this.dnsIP2).equals(address)) {
            this.dnsIP2 = this.parseIpAddress(address);
            this.setModified();
        }
    }
    
    public void setDnsIP2Address(IpAddress address) {
        if (!this.bothEqual(this.dnsIP2, address)) {
            this.dnsIP2 = address;
            this.setModified();
        }
    }
    
    @JsonProperty("winsIP1")
    public void setWinsIP1(String address) throws NumberFormatException {
        if (!this.ipToString(this.winsIP1).equals(address)) {
            this.winsIP1 = this.parseIpAddress(address);
            this.setModified();
        }
    }
    
    public void setWinsIP1Address(IpAddress address) {
        if (!this.bothEqual(this.winsIP1, address)) {
            this.winsIP1 = address;
            this.setModified();
        }
    }
    
    @JsonProperty("winsIP2")
    public void setWinsIP2(String address) throws NumberFormatException {
        if (!this.ipToString(this.winsIP2).equals(address)) {
            this.winsIP2 = this.parseIpAddress(address);
            this.setModified();
        }
    }
    
    public void setWinsIP2Address(IpAddress address) {
        if (!this.bothEqual(this.winsIP2, address)) {
            this.winsIP2 = address;
            this.setModified();
        }
    }
    
    public void setDomainName(String domainName) {
        // The stored value goes through nullToEmpty, so setting an empty string on an unset field
        // is no change; passing null always counts as a change because String.equals(null) is
        // false.
        if (!this.nullToEmpty(this.domainName).equals(domainName)) {
            this.domainName = domainName;
            this.setModified();
        }
    }
    
    public void setLeaseLengthInSec(String leaseLengthInSec) {
        if (!this.nullToEmpty(this.leaseLengthInSec).equals(leaseLengthInSec)) {
            this.leaseLengthInSec = leaseLengthInSec;
            this.setModified();
        }
    }
    
    @JsonProperty("autoConfigInterface")
    public void setAutoConfigInterface(String autoConfigInterface) {
        // Setting null turns auto-configuration off as seen by isAutoConfigEnabled and
        // generateDelta.
        if (!this.bothEqual(autoConfigInterface, this.autoConfigInterface)) {
            this.autoConfigInterface = autoConfigInterface;
            this.setModified();
        }
    }
    
    public void setPingTimeoutInMilliSec(String pingTimeoutInMilliSec) {
        if (!this.nullToEmpty(this.pingTimeoutInMilliSec).equals(pingTimeoutInMilliSec)) {
            this.pingTimeoutInMilliSec = pingTimeoutInMilliSec;
            this.setModified();
        }
    }
    
    public void setDhcpOptionSet(DhcpOptions optionSet) {
        // optionSet must be non-null because equals is called on it; an equal set leaves the
        // current one and the modified flag alone.
        if (!optionSet.equals(this.options)) {
            this.options = optionSet;
            this.setModified();
        }
    }
    
    @JsonProperty("options")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public void setOptions(DhcpOption[] optionArray) {
        // Replaces the options inside the existing set and marks this object modified every time,
        // even when the array is unchanged.
        this.options.setOptions(optionArray);
        this.setModified();
    }
    
    @JsonProperty("ddns")
    public void setDdns(DnsUpdateSettings ddns) {
        // A null current value is always replaced; otherwise DnsUpdateSettings.equals decides
        // whether anything changed.
        if (null == this.ddns || !this.ddns.equals(ddns)) {
            this.ddns = ddns;
            this.setModified();
        }
    }
    
    // Returns the raw status from validateMinMaxValue for the 300 to 1048575 range; the input
    // validators below treat 3 as non-numeric and 1 as out of range.
    public int validateLeaseLength(String value) {
        return validateMinMaxValue(value, getMinLeaseLength(),
                getMaxLeaseLength());
    }
    
    public int validatePingTimeout(String value) {
        return validateMinMaxValue(value, getMinPingTimeout(),
                getMaxPingTimeout());
    }
    
    // Deleting the DHCP server settings object itself emits no commands.
    @Override
    public void generateDelete(Vector commands) {
    }
    
    @Override
    public void generateDelta(ConfigObject previousObject, Vector commands) {
        // A previous object of another type is a caller error; null means no prior configuration,
        // and a fresh DhcpServer then serves as the baseline, so each field is compared against
        // unset defaults.
        if (previousObject != null && !(previousObject instanceof DhcpServer)) {
            throw new IllegalArgumentException();
        }
        DhcpServer previous = previousObject != null ? (DhcpServer) previousObject
                : new DhcpServer();
        this.addStringDeltaSimple(commands, previous.getLeaseLengthInSec(),
                this.getLeaseLengthInSec(), "dhcpd lease {0}");
        this.addStringDeltaSimple(commands,
                previous.getPingTimeoutInMilliSec(),
                this.getPingTimeoutInMilliSec(), "dhcpd ping_timeout {0}");
        // DNS and WINS go out as pairs, so the two current addresses are compared together against
        // the two previous ones.
        this.addPairDelta(commands, this.ipToString(previous.dnsIP1),
                this.ipToString(this.dnsIP1),
                this.ipToString(previous.dnsIP2),
                this.ipToString(this.dnsIP2), "dhcpd dns {0} {1}",
                "no dhcpd dns {0} {1}", true);
        this.addPairDelta(commands, this.ipToString(previous.winsIP1),
                this.ipToString(this.winsIP1),
                this.ipToString(previous.winsIP2),
                this.ipToString(this.winsIP2), "dhcpd wins {0} {1}",
                "no dhcpd wins {0} {1}", true);
        this.addStringDeltaSimple(commands, previous.domainName,
                this.domainName, "dhcpd domain {0}");
        // The auto_config argument is the interface name, a space, then the override keyword or
        // nothing. With interface outside and the override on this gives "outside
        // vpnclient-wins-override"; with the override off it gives "outside ", so toggling only
        // the override still changes the string. A null interface gets no suffix, so the override
        // is left out.
        String previousInterface = previous.getAutoConfigInterface();
        String interfaceName = this.getAutoConfigInterface();
        String pairString = this.vpnOverride ? "vpnclient-wins-override" : "";
        if (interfaceName != null) {
            interfaceName += " " + pairString;
        }
        String previousOverride = previous.vpnOverride
                ? "vpnclient-wins-override"
                : "";
        if (previousInterface != null) {
            previousInterface += " " + previousOverride;
        }
        this.addStringDeltaSimple(commands, previousInterface, interfaceName,
                "dhcpd auto_config {0}");
        // Nested objects emit their own lines only when modified; with no previous object they
        // receive null rather than the baseline's defaults.
        if (this.options.isModified()) {
            this.options.generateDelta(previousObject == null ? null : previous.options,
                    commands);
        }
        if (this.ddns.isModified()) {
            this.ddns.generateDelta(previousObject == null ? null : previous.ddns,
                    commands);
        }
    }
    
    @Override
    public ObjectType getKind() {
        return ObjectType.DHCP;
    }
    
    @Override
    public String getDMObjectKeyForRestApi() {
        return null;
    }
    
    // Static, so input can be checked before it is stored. Empty input passes, status 3 is
    // reported as non-numeric, 1 as outside 300 to 1048575, and any other status passes.
    public static boolean validateLeaseLengthInput(String value,
            ErrorResponse errors) {
        if (isEmptyString(value)) {
            return true;
        }
        int result = validateMinMaxValue(value, getMinLeaseLength(),
                getMaxLeaseLength());
        if (result == 3) {
            errors.addError("Error", "Invalid lease length",
                    "leaseLengthInSec",
                    "Lease legth can contain only numbers.");
            return false;
        }
        if (result == 1) {
            errors.addError("Error", "Invalid lease length",
                    "leaseLengthInSec",
                    "The Lease Length must be between "
                            + getMinLeaseLength() + " and "
                            + getMaxLeaseLength() + " seconds.");
            return false;
        }
        return true;
    }
    
    // Same scheme for the ping timeout, with the range 10 to 10000 milliseconds.
    public static boolean validatePingTimeoutInput(String value,
            ErrorResponse errors) {
        if (isEmptyString(value)) {
            return true;
        }
        int result = validateMinMaxValue(value, getMinPingTimeout(),
                getMaxPingTimeout());
        if (result == 3) {
            errors.addError("Error", "Invalid ping timeout",
                    "pingTimeoutInMilliSec",
                    "Ping Timeout can contain only numbers.");
            return false;
        }
        if (result == 1) {
            errors.addError("Error", "Invalid ping timeout",
                    "pingTimeoutInMilliSec",
                    "The Ping Timeout must be between "
                            + getMinPingTimeout() + " and "
                            + getMaxPingTimeout() + " milliseconds.");
            return false;
        }
        return true;
    }
    
    // Collects every field error into errors and keeps going, except that the two auto-config
    // consistency checks return false at once and skip the later checks. previous is read only
    // when an interface is set without the enable flag, and it must be non-null then.
    public boolean validate(ErrorResponse errors, String context,
            DhcpServer previous) {
        boolean failed = false;
        if (!validateLeaseLengthInput(getLeaseLengthInSec(), errors)) {
            failed = true;
        }
        if (!validatePingTimeoutInput(getPingTimeoutInMilliSec(), errors)) {
            failed = true;
        }
        String dns1 = getDnsIP1();
        String dns2 = getDnsIP2();
        // A second server without a first is rejected; a first alone, or both together, is
        // accepted. WINS below follows the same rule.
        if (dns1.equals("") && !dns2.equals("")) {
            errors.addError("Error", "Invalid DNS 1 value", "dnsIP1",
                    "Please specify a value for DNS Server 1 prior to specifying a value for DNS Server 2.");
            failed = true;
        }
        String wins1 = getWinsIP1();
        String wins2 = getWinsIP2();
        if (wins1.equals("") && !wins2.equals("")) {
            errors.addError("Error", "Invalid WINS IP1 value", "winsIP1",
                    "Please specify a value for Primary WINS Server prior to specifying a value for Secondary WINS Server.");
            failed = true;
        }
        int domainNameLength = getDomainName() != null ? getDomainName().length() : 0;
        if (domainNameLength > MAX_DOMAIN_NAME_LENGTH) {
            errors.addError("Error", "Invalid domain name", "domainName",
                    "The domain name must be no more than 255 characters.");
            failed = true;
        }
        com.cisco.pdm.pdmdata.FirewallInterface clientInterface = null;
        // Checks the stored flag against the interface: enabled with no interface fails, and an
        // interface without the flag is accepted only if previous already had an interface set.
        if (autoConfigEnabled) {
            if (getAutoConfigInterface() == null) {
                errors.addError(
                        "Error",
                        "Auto-configuration interface",
                        "autoConfigInterface",
                        "You must specify an autoConfigInterface in order to enable auto configuration.");
                return false;
            }
        } else if (getAutoConfigInterface() != null) {
            if (!previous.isAutoConfigEnabled()) {
                errors.addError(
                        "Error",
                        "Auto-configuration interface",
                        "autoConfigInterface",
                        "Auto configuration is disabled. You must enable auto configuration ('isAutoConfigEnabled') as part of configuring an auto config interface.");
                return false;
            }
        }
        // From here the interface field decides. An empty name is rejected. A given name must
        // exist on the current device, and that interface must not itself be serving DHCP, as
        // looked up through the Firewall singleton's extra settings. Without an interface, setting
        // the VPN override is rejected.
        if (isAutoConfigEnabled()) {
            String interfaceName = getAutoConfigInterface();
            if (interfaceName != null && !interfaceName.equals("")) {
                clientInterface = MainFrameController.currentDevice().findInterface(
                        interfaceName);
                if (clientInterface == null) {
                    errors.addError("Error",
                            "Auto-configuration interface",
                            "autoConfigInterface", "Interface '" + interfaceName
                                    + "' does not exist.");
                    failed = true;
                } else {
                    DhcpServer2 interfaceServer = Firewall
                            .getInstance().getExtraSettings().getDhcpServer()
                            .getInterfaceByName(interfaceName);
                    if (interfaceServer.isEnabled()) {
                        errors.addError("Error",
                                "Auto-configuration interface",
                                "autoConfigInterface", "The client interface and the server interface cannot be the same.");
                        failed = true;
                    }
                }
            } else {
                errors.addError("Error",
                        "Auto-configuration interface",
                        "autoConfigInterface", "Specify an interface name to obtain its auto-configuration settings for DNS, WINS and Domain Name.");
                failed = true;
            }
        } else if (isVpnOverride()) {
            errors.addError("Error", "Auto-configuration interface",
                    "autoConfigInterface",
                    "Auto configuration is disabled. You must enable auto configuration ('isAutoConfigEnabled') as part of configuring an auto config interface.");
            failed = true;
        }
        if (this.getDhcpOptionSet() != null) {
            if (!this.getDhcpOptionSet().validateOptions(errors)) {
                failed = true;
            }
        }
        // Dynamic DNS client updates are refused while the firewall runs in transparent mode.
        if (Firewall.getInstance().isTransparentMode()
                && this.getDdns().getDnsClientEnabled()) {
            errors.addError("Error", "TRANSPARENT-MODE", "ddns",
                    "Dynamic DNS setting for DHCP server in transparent mode not allowed.");
            failed = true;
        }
        if (!failed) {
            boolean valid = true;
            return valid;
        }
        boolean valid = !failed;
        return valid;
    }
    
    // Copies through the public setters, so only fields that differ mark this object modified; the
    // source's address strings are parsed again and can throw NumberFormatException.
    public void copyFrom(DhcpServer source) {
        this.setDnsIP1(source.getDnsIP1());
        this.setDnsIP2(source.getDnsIP2());
        this.setDomainName(source.getDomainName());
        this.getDdns().copyFrom(source.getDdns());
        this.copyAutoConfigFrom(source);
        this.setLeaseLengthInSec(source.getLeaseLengthInSec());
        this.setPingTimeoutInMilliSec(source.getPingTimeoutInMilliSec());
        this.setWinsIP1(source.getWinsIP1());
        this.setWinsIP2(source.getWinsIP2());
        // The source's option set is cloned and given this object as owner, so the two servers do
        // not share it; setOptions then applies the same array again and always marks this object
        // modified.
        DhcpOptions optionSet = (DhcpOptions) source.getDhcpOptionSet().clone();
        optionSet.setOwner(this);
        this.setDhcpOptionSet(optionSet);
        this.setOptions(optionSet.getOptions());
    }
    
    // Follows the source's stored flag, not its interface: when the flag is off, the interface and
    // override are cleared even if the source has an interface set. this.autoConfigEnabled is read
    // right after being set, so it matches the source's flag.
    private void copyAutoConfigFrom(DhcpServer source) {
        this.setAutoConfigEnabled(source.autoConfigEnabled);
        if (this.autoConfigEnabled) {
            this.setAutoConfigInterface(source
                    .getAutoConfigInterface());
            this.setVpnOverride(source.isVpnOverride());
        } else {
            this.setAutoConfigInterface(null);
            this.setVpnOverride(false);
        }
    }
}
