package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
 * Global DHCP server parameters; the per-interface bindings are read from the parent's interfaces.
 */
public class DhcpServerConfig extends ValidatorBase {

    /**
     * Defaults are strings because the matching fields are strings; null or empty field values
     * fall back to them.
     */
    public static final String DEFAULT_LEASE_TIME = "3600";
    public static final String DEFAULT_PING_TIMEOUT = "750";
    /**
     * Used instead of 750 on the FWSM platform.
     */
    public static final String DEFAULT_PING_TIMEOUT_LAN = "50";
    public static final int DEFAULT_MIN_LEASE = 300;
    public static final int MAX_LEASE = 1048575;   // 2^20 - 1
    public static final int MIN_PING_RETRIES = 10;
    public static final int DEFAULT_PING_RETRIES = 10;
    public static final int MAX_PING_TIMEOUT = 10000;
    public static final int MAX_DOMAIN_LENGTH = 255;
    
    /**
     * Null means auto config is off; hasAutoConfig tests exactly this.
     */
    private String autoConfig = null;

    private String pingTimeout;

    private String leaseTime;
    private String domain;

    // DNS and WINS entries
    private IpAddress dns1;
    private IpAddress dns2;
    private IpAddress wins1;
    private IpAddress wins2;

    private AddressValidator extraOptions = new AddressValidator();    


    public static final int STATE_DEFAULT = 1000;
    public static final int STATE_ENABLED = 1001;
    public static final int STATE_DISABLED = 1002;

    /**
        @param parent
    */
    public DhcpServerConfig(ValidatorBase parent) {
        super(parent);
    }

    public Object clone() {
        DhcpServerConfig clone = (DhcpServerConfig) super.clone();

        // clone() is shallow - need to clone each element
        if (dns1 != null) {
            // Rebuilding from the int value gives the clone its own IpAddress instances rather
            // than sharing the original's.
            clone.dns1 = new IpAddress(dns1.getIntValue());
        }
        if (dns2 != null) {
            clone.dns2 = new IpAddress(dns2.getIntValue());
        }
        if (wins1 != null) {
            clone.wins1 = new IpAddress(wins1.getIntValue());
        }
        if (wins2 != null) {
            clone.wins2 = new IpAddress(wins2.getIntValue());
        }
        if (extraOptions != null) {
            clone.extraOptions = (AddressValidator) extraOptions.clone();
        }

        return clone;
    }

    public void resetModified() {
        super.resetModified();
        // The extra options validator is reset together with this object so its modified flag does
        // not outlive a reset here.
        extraOptions.resetModified();
    }

    public void updateReferences() {
        super.updateReferences();
        extraOptions.updateReferences();
    }

    /**
     * Returns whether any inteface is bound to a DHCP server.
     *
     * @return true if some DHCP server is enabled
     */
    public boolean hasActiveBinding()
    {
        return findActiveBinding() != null;
    }

    /**
        @return DhcpdPool object for the active DHCP binding
            or null if no active DHCP binding.
    */
    public DhcpdPool findActiveBinding()
    {
        // Returns the first interface binding, in array order, that is enabled; every interface is
        // expected to have a non-null binding.
        Interface[] interfaces = getParentNode().copyInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            DhcpdPool binding = interfaces[i].getDhcpBinding();

            if (binding.isEnabled())
                return binding;
        }
            
        return null;        
    }

    /**
        @return DhcpdPool object for the named interface.
            or null.
    */
    public DhcpdPool findBinding(String ifName) {
        // Null when no interface has that name.
        Interface iface = getParentNode().findInterfaceByNameliteral(ifName);

        return (iface != null) ? iface.getDhcpBinding() : null;
    }

    /**
     * Returns DNS server 1 parameter of DHCP server.
     */
    public String getDns1() {
        return ipToString(dns1);
    }

    /**
     * Returns DNS server 2 parameter of DHCP server.
     */
    public String getDns2() {
        return ipToString(dns2);
    }

    /**
     * Returns WINS server 1 parameter of DHCP server.
     */
    public String getWins1() {
        return ipToString(wins1);
    }

    /**
     * Returns WINS server 2 parameter of DHCP server.
     */
    public String getWins2() {
        return ipToString(wins2);
    }

    /**
     * Returns domain parameter of DHCP server.
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Returns lease time parameter of DHCP server.
     */
    public String getLeaseTime() {
        // Null or empty lease time yields "3600".
        return (leaseTime != null) && !leaseTime.equals("") ? leaseTime : DEFAULT_LEASE_TIME;
    }


    /**
     * Returns the mimimun lease time in seconds
     */
    public int getMinLeaseTime() {
        return DEFAULT_MIN_LEASE;
    }


    /**
     * Returns the maximum lease time in seconds
     */
    public int getMaxLeaseTime() {
        return MAX_LEASE;
    }


    /**
     * Returns ping timeout parameter of DHCP server.
     */
    public String getPingTimeout() {
        // Null or empty timeout yields "50" on FWSM and "750" elsewhere.
        if (pingTimeout != null && !pingTimeout.equals("")) {
            return pingTimeout;
        } else {
            if (getParentNode().isFwsmPlatform()) {
                return DEFAULT_PING_TIMEOUT_LAN;
            } else {
                return DEFAULT_PING_TIMEOUT;
            }
        }
    }


    /**
     * Returns the minimum ping timeout of DHCP server.
     */
    public int getPingRetries() {
        if (getParentNode().isFwsmPlatform()) {
            return DEFAULT_PING_RETRIES;
        } else {
            return DEFAULT_PING_RETRIES;
        }
    }


    /**
     * Returns maximum ping timeout parameter of DHCP server.
     */
    public int getMaxPingTimeout() {
        return MAX_PING_TIMEOUT;
    }


    /**
     * Returns true if DHCP server will automatocally get network params
     */
    public boolean hasAutoConfig() {
        return (autoConfig != null);
    }


    /**
     * Returns interface, which will be used for automatocally getting network params
     */
    public String getAutoConfig() {
        return autoConfig;
    }


    /**
     * Returns extra options parameter of DHCP server.
     */
    public AddressValidator getExtraOptions() {
        return extraOptions;
    }

    /**
     * Sets DNS server 1 parameter of DHCP server.
     *
     * @param address 
     */
    public void setDns1(String address) throws NumberFormatException {
        // If parseAddress throws NumberFormatException, dns1 is not assigned and nothing is marked
        // modified.
        if (!ipToString(dns1).equals(address)) {
            dns1 = parseAddress(address);
            propagateModified();
        }
    }

    /**
     * Sets DNS server 1 parameter of DHCP server.
     *
     * @param address 
     */
    public void setDns1(IpAddress address) {
        if (!ipToString(dns1).equals(ipToString(address))) {
            dns1 = address;
            propagateModified();
        }
    }


    /**
     * Sets DNS server 2 parameter of DHCP server.
     *
     * @param address 
     */
    public void setDns2(String address) throws NumberFormatException {
        // Same rule as setDns1: a parse failure leaves dns2 unchanged.
        if (!ipToString(dns2).equals(address)) {
            dns2 = parseAddress(address);
            propagateModified();
        }
    }

    /**
     * Sets DNS server 2 parameter of DHCP server.
     *
     * @param address 
     */
    public void setDns2(IpAddress address) {
        if (!ipToString(dns2).equals(ipToString(address))) {
            dns2 = address;
            propagateModified();
        }
    }


    /**
     * Sets WINS server 1 parameter of DHCP server.
     *
     * @param address 
     */
    public void setWins1(String address) throws NumberFormatException {
        // Same rule as setDns1: a parse failure leaves wins1 unchanged.
        if (!ipToString(wins1).equals(address)) {
            wins1 = parseAddress(address);
            propagateModified();
        }
    }

    /**
     * Sets WINS server 1 parameter of DHCP server.
     *
     * @param address 
     */
    public void setWins1(IpAddress address) {
        if (!ipToString(wins1).equals(ipToString(address))) {
            wins1 = address;
            propagateModified();
        }
    }


    /**
     * Sets WINS server 2 parameter of DHCP server.
     *
     * @param address 
     */
    public void setWins2(String address) throws NumberFormatException {
        // Same rule as setDns1: a parse failure leaves wins2 unchanged.
        if (!ipToString(wins2).equals(address)) {
            wins2 = parseAddress(address);
            propagateModified();
        }
    }

    /**
     * Sets WINS server 2 parameter of DHCP server.
     *
     * @param address 
     */
    public void setWins2(IpAddress address) {
        if (!ipToString(wins2).equals(ipToString(address))) {
            wins2 = address;
            propagateModified();
        }
    }
    
    /**
     * Sets domain parameter of DHCP server.
     *
     * @param domain 
     */
    public void setDomain(String domain) {
        if (!nullToEmpty(this.domain).equals(domain)) {
            this.domain = domain;
            propagateModified();
        }
    }

    /**
     * Sets lease time parameter of DHCP server.
     *
     * @param time 
     */
    public void setLeaseTime(String time) {
        if (!nullToEmpty(leaseTime).equals(time)) {
            leaseTime = time;
            propagateModified();
        }
    }


    /**
     * Sets auto config parameter of DHCP server.
     *
     * @param interfaceName
     */
    public void setAutoConfig(String interfaceName) {
        // Passing null turns auto config off.
        if (!equalsNullSafe(interfaceName, autoConfig)) {
            autoConfig = interfaceName;
            propagateModified();
        }
    }


    /**
     * Sets ping timeout parameter of DHCP server.
     *
     * @param value
     */
    public void setPingTimeout(String value) {
        if (!nullToEmpty(pingTimeout).equals(value)) {
            pingTimeout = value;
            propagateModified();
        }
    }


    /**
     * Sets extra options parameter of DHCP server.
     *
     * @param options 
     */
    public void setExtraOptions(AddressValidator options) {
        // options must be non-null; it is dereferenced for the comparison.
        if (!options.equals(extraOptions)) {
            extraOptions = options;
            propagateModified();
        }
    }


    /**
     * Checks the lease time against the allowed range
     */
    public int parseLeaseTime(String timeText) {
        // Accepted range is 300 to 1048575 seconds.
        return checkIntegerRange(timeText, getMinLeaseTime(), getMaxLeaseTime());
    }
    

    /**
     * Checks the ping timeout against the allowed range
     */
    public int parsePingTimeout(String timeoutText) {
        // The lower bound comes from getPingRetries(), which is 10 on every platform, so the
        // accepted range is 10 to 10000.
        return checkIntegerRange(timeoutText, getPingRetries(), getMaxPingTimeout());
    }
    

    // no commands for this validator
    public void collectChanges(Vector messages) {
    }


    public void diffAgainst(ValidatorBase otherValidator, Vector messages) {
        if ((otherValidator != null) && !(otherValidator instanceof DhcpServerConfig))
            throw new IllegalArgumentException();

        // Lease time and ping timeout are compared through their getters, so an unset value
        // compares as its default; unset on both sides gives "3600" against "3600".
        DhcpServerConfig other = (DhcpServerConfig) otherValidator;

        // compare lease time
        compareStringsDefaultMsg(messages, 
                                 (other == null) ? null : other.getLeaseTime(), getLeaseTime(), "dhcpd lease {0}");

        // compare ping timeout
        compareStringsDefaultMsg(messages, 
                                 (other == null) ? null : other.getPingTimeout(), getPingTimeout(), "dhcpd ping_timeout {0}");

        // compare DNS servers
        comparePairs(messages, 
                     ipToString((other == null) ? null : other.dns1), ipToString(dns1),
                     ipToString((other == null) ? null : other.dns2), ipToString(dns2),
                     "dhcpd dns {0} {1}", "no dhcpd dns {0} {1}", true);

        // compare WINS servers
        comparePairs(messages, 
                     ipToString((other == null) ? null : other.wins1), ipToString(wins1),
                     ipToString((other == null) ? null : other.wins2), ipToString(wins2),
                     "dhcpd wins {0} {1}", "no dhcpd wins {0} {1}", true);

        // compare domain
        compareStringsDefaultMsg(messages, (other == null) ? null : other.domain, domain, "dhcpd domain {0}");

        // compare auto config
        compareStringsDefaultMsg(messages, (other == null) ? null : other.getAutoConfig(), getAutoConfig(), "dhcpd auto_config {0}");
        
        // compare extra options
        if (extraOptions.isModified()) {
            // Extra options are diffed only when modified; null is passed when there is no old
            // config.
            extraOptions.diffAgainst((other == null) ? null : other.extraOptions, messages);
        }
    }
}
