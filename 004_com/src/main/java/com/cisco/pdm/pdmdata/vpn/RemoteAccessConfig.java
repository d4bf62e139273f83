/*
 * Holds the remote access VPN model as a container whose child elements are added in the
 * constructor, each at the index that add() returns; getters read a child back with get(index) and
 * a cast, and setters swap it with setAt only when equals reports a difference. Beside these
 * children it keeps scalar settings (client-update, group delimiter, session limits), whose
 * setters call propagateModified only on a real change. diffAgainst runs the container's own diff
 * first and then appends messages for the scalar settings.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.tunnelgroup.DefaultTunnelGroups;

import java.util.Vector;

/**
 * This class collects the entities of the remote access VPN configuration.
 * 
 * @type public
 */
public class RemoteAccessConfig extends ElementContainer implements
        UiConstants {

    /**
     * Each int field below of this kind holds the position that add() returned in the constructor,
     * and get() and setAt() use it, so it has meaning only after construction finishes.
     */
    private int policyConfig;

    private int ipsecConfig;

    private int natConfig;

    private int tunnelGroups;

    private int hostConfig;

    private int certificateConfig;

    private int pop3sConfig; // AAA pop3s

    private int imap4sConfig; // AAA imap4s

    private int smtpsConfig; // AAA smtps

    private int aaaConfig;

    private int isakmpConfig;

    private int reservedIndex;

    private int sslConfig;

    // allowed group delimiters are '!', '#', '@'
    public static final String GROUP_DELIMITERS = "!#@";

    /**
     * '\0' means no delimiter: getGroupDelimiter turns it into null and isValidGroupDelimiter
     * accepts it.
     */
    private char groupDelimiter = '\0'; // '\0' -> null
    private String disabledMessage = null;

    /** client-update enable state */
    private boolean clientUpdate = false;

    /**
     * Read and written only through the synchronized accessors, and left out of equals and
     * diffAgainst.
     */
    private int generation = 0;

    /**
     * Used only by setMaxWebvpnSessionLimit, to skip a first assignment that equals this value.
     */
    private int minWebvpnSessionLimit = 0;

    /**
     * Zero is allowed and counts as unset: diffAgainst renders any value that is not positive as
     * an empty string.
     */
    private int maxSessionLimit = 0;

    /* Number of Max Webvpn sessions */
    private int maxWebvpnSessionLimit = 0;

    private int cryptoConfig;

    private int userConfig;

    private int defaultGroupLimit = 1;

    /**
     * The order of add() calls fixes each index, and every getter casts to the type stored here,
     * so a child's type and its getter's cast must change together or get() fails with
     * ClassCastException.
     */
    public RemoteAccessConfig(FirewallConfig parent) {
        super(parent);
        this.policyConfig = add(new TunnelGroupMap(null));
        this.tunnelGroups = add(new TunnelGroupSet());
        this.userConfig = add(new IpPoolSet(null));
        // certificateConfig holds a DefaultGroupPolicy and hostConfig a DefaultTunnelGroups; their
        // getters cast to exactly these types.
        this.certificateConfig = add(new DefaultGroupPolicy());
        this.hostConfig = add(new DefaultTunnelGroups());
        this.pop3sConfig = add(new AaaServer("pop3s"));
        this.imap4sConfig = add(new AaaServer("imap4s"));
        this.smtpsConfig = add(new AaaServer("smtps"));
        this.aaaConfig = add(new TunnelGroupList());
        this.isakmpConfig = add(new IsakmpGlobalSettings());
        this.cryptoConfig = add(new AddressAssignment(null));
        this.ipsecConfig = add(new CryptoManager());
        this.natConfig = add(new EntryContainer());
        this.sslConfig = add(new LoadBalancing(null));
    }

    public TunnelGroupMap getPolicyConfig() {
        return (TunnelGroupMap) get(policyConfig);
    }

    public void setPolicyConfig(TunnelGroupMap entryMap) {
        // Comparing first means an equal replacement never reaches setAt, nor any change handling
        // that setAt performs.
        if (!getPolicyConfig().equals(entryMap)) {
            setAt(entryMap, policyConfig);
        }
    }

    public TunnelGroupSet getTunnelGroups() {
        return (TunnelGroupSet) get(tunnelGroups);
    }

    public void setTunnelGroups(TunnelGroupSet entries) {
        if (!getTunnelGroups().equals(entries)) {
            setAt(entries, tunnelGroups);
        }
    }

    public CryptoManager getIpsecConfig() {
        return (CryptoManager) get(ipsecConfig);
    }

    public EntryContainer getNatConfig() {
        return (EntryContainer) get(natConfig);
    }

    public boolean isClientUpdate() {
        return clientUpdate;
    }

    public void setClientUpdate(boolean flag) {
        // Returning early keeps a repeated value from firing a modification.
        if (this.clientUpdate == flag)
            return;
        this.clientUpdate = flag;

        propagateModified();
    }

    public AaaServer getPop3sConfig() {
        return (AaaServer) get(pop3sConfig);
    }

    public void setPop3sConfig(AaaServer conf) {
        if (!getPop3sConfig().equals(conf)) {
            setAt(conf, pop3sConfig);
        }
    }

    public AaaServer getImap4sConfig() {
        return (AaaServer) get(imap4sConfig);
    }

    public void setImap4sConfig(AaaServer conf) {
        if (!getImap4sConfig().equals(conf)) {
            setAt(conf, imap4sConfig);
        }
    }

    public AaaServer getSmtpsConfig() {
        return (AaaServer) get(smtpsConfig);
    }

    public void setSmtpsConfig(AaaServer conf) {
        if (!getSmtpsConfig().equals(conf)) {
            setAt(conf, smtpsConfig);
        }
    }

    public void setMaxSessionLimit(int k) {
        // Negative values throw; an equal value returns before the assignment, so no event fires.
        if (k < 0)
            throw new IllegalArgumentException();
        else if (maxSessionLimit == k)
            return;
        maxSessionLimit = k;
        propagateModified();
    }

    public void setMaxWebvpnSessionLimit(int k) {
        if (k < 0)
            throw new IllegalArgumentException();

        /*
         * Skip while still unset if the value equals the minimum limit.
         */
        if ((maxWebvpnSessionLimit == 0) && (k == minWebvpnSessionLimit)) {
            return;
        }
        // Example: with min 10 and max still 0, a call with 10 returns without storing, so max
        // stays 0 and diffAgainst emits nothing for it; a call with 20 stores and fires. Once max
        // is non-zero, setting it back to 10 is stored normally.
        if (maxWebvpnSessionLimit == k) {
            return;
        }
        maxWebvpnSessionLimit = k;
        propagateModified();
    }

    public int getMaxSessionLimit() {
        return maxSessionLimit;
    }

    /**
     * Set the current generation number.
     * 
     * @param gen
     *            generation number to set.
     * @type public
     */
    synchronized public void setGeneration(int gen) {
        // No propagateModified here, so a generation change never marks the model modified.
        this.generation = gen;
    }

    synchronized public int getGeneration() {
        return this.generation;
    }

    public int getMaxWebvpnSessionLimit() {
        return maxWebvpnSessionLimit;
    }

    public int getDefaultGroupLimit() {
        return defaultGroupLimit;
    }

    synchronized public void setMinWebvpnSessionLimit(int k) {
        // Stored without firing a modification event.
        this.minWebvpnSessionLimit = k;
    }

    synchronized public int getMinWebvpnSessionLimit() {
        return this.minWebvpnSessionLimit;
    }

    public boolean hasNamedEntry(String name) {
        // True if any one of the three AaaServer children matches the name; evaluation stops at
        // the first match.
        return (getPop3sConfig().matchesAnyGroup(name)
                || getImap4sConfig().matchesAnyGroup(name) || getSmtpsConfig()
                .matchesAnyGroup(name));
    }

    public DefaultTunnelGroups getHostConfig() {
        return (DefaultTunnelGroups) get(hostConfig);
    }

    public DefaultGroupPolicy getCertificateConfig() {
        return (DefaultGroupPolicy) get(certificateConfig);
    }

    public char getGroupDelimiterChar() {
        return groupDelimiter;
    }

    public String getGroupDelimiter() {
        // The null returned for '\0' is the absent value that diffAgainst compares for
        // group-delimiter.
        return (groupDelimiter == '\0') ? null : "" + groupDelimiter;
    }

    public void setGroupDelimiter(char groupDelimiter) {
        // Validity is checked before equality, so an invalid character throws even when nothing
        // would change.
        if (!isValidGroupDelimiter(groupDelimiter)) {
            throw new IllegalArgumentException();
        }
        if (groupDelimiter == this.groupDelimiter)
            return;
        this.groupDelimiter = groupDelimiter;
        propagateModified();
    }

    public String getDelimiter() {
        return getGroupDelimiter();
    }

    public void setDelimiter(char delimiter) {
        setGroupDelimiter(delimiter);
    }

    /**
     * Why the VPN screens are closed to the user; null while they are open.
     */
    public String getDisabledMessage() {
        return disabledMessage;
    }

    public LoadBalancing getLoadBalancing() {
        // Alias of getSslConfig, which returns the LoadBalancing child.
        return getSslConfig();
    }

    public IpPoolSet getIpPools() {
        // This getter and getIpPoolSet below both return the IpPoolSet child through
        // getUserConfig.
        return getUserConfig();
    }

    public IpPoolSet getIpPoolSet() {
        return getUserConfig();
    }

    public static boolean isValidGroupDelimiter(char ds) {
        // The explicit '\0' test is needed because indexOf('\0') on "!#@" gives -1; any other
        // character must be '!', '#' or '@'.
        return (ds == '\0') || (GROUP_DELIMITERS.indexOf(ds) >= 0);
    }

    public void setAaaConfig(TunnelGroupList aaa) {
        if (!getAaaConfig().equals(aaa)) {
            setAt(aaa, aaaConfig);
        }
    }

    public TunnelGroupList getAaaConfig() {
        return (TunnelGroupList) get(aaaConfig);
    }

    /**
     * Replaces the associated IsakmpGlobalSettings object if it differs.
     * 
     * @param conf
     *            the new IsakmpGlobalSettings object.
     * @type public
     */
    public void setIsakmpConfig(IsakmpGlobalSettings conf) {
        if (!getIsakmpConfig().equals(conf)) {
            setAt(conf, isakmpConfig);
        }
    }

    public IsakmpGlobalSettings getIsakmpConfig() {
        return (IsakmpGlobalSettings) get(isakmpConfig);
    }

    public AddressAssignment getCryptoConfig() {
        return (AddressAssignment) get(cryptoConfig);
    }

    public IpPoolSet getUserConfig() {
        return (IpPoolSet) get(userConfig);
    }

    public LoadBalancing getSslConfig() {
        return (LoadBalancing) get(sslConfig);
    }

    public void setSslConfig(LoadBalancing conf) {
        if (!getSslConfig().equals(conf)) {
            setAt(conf, sslConfig);
        }
    }

    public boolean equals(Object obj) {
        // Equality combines the container's equals with only three scalars; the webvpn limits,
        // generation and disabledMessage do not affect the result.
        if (obj == null || !(obj instanceof RemoteAccessConfig))
            return false;
        RemoteAccessConfig other = (RemoteAccessConfig) obj;
        return (super.equals(obj))
                && (clientUpdate == other.clientUpdate)
                && (groupDelimiter == other.groupDelimiter)
                && (maxSessionLimit == other.maxSessionLimit);
    }

    /**
     * Collects the differences against the expected configuration.
     * 
     * @param expected
     *            expected configuration.
     * @param msg
     *            message holder.
     * @type public
     */
    public void diffAgainst(ValidatorBase expected, Vector msg) {

        // Unlike the child elements' diffs, a null expected value is rejected here rather than
        // treated as empty.
        if (expected == null || !(expected instanceof RemoteAccessConfig))
            throw new IllegalArgumentException();
        // The container diff runs first, so child messages come before those for the scalar
        // settings.
        super.diffAgainst(expected, msg);
        RemoteAccessConfig o = (RemoteAccessConfig) expected;

        // compare object clientUpdate state separate
        compareBooleans(msg, o.clientUpdate, this.clientUpdate,
                "client-update enable");

        /** group-delimiter */
        compareStringsStrict(msg, o.getGroupDelimiter(), this
                .getGroupDelimiter(), new StringBuffer("group-delimiter ").append(
                "{0}").toString(), "no group-delimiter");

        // Limits that are not positive become "" so an unset limit compares as empty; for example,
        // expected 0 and current 500 compares "" against "500" with the max-session-limit
        // template.
        compareStringsDefaultMsg(msg, o.maxSessionLimit > 0
                                 ? new StringBuffer("").append(o.maxSessionLimit)
                                 .toString()
                : "", this.maxSessionLimit > 0 ? new StringBuffer("")
                .append(this.maxSessionLimit).toString()
                : "", "vpn-sessiondb max-session-limit  {0}");

        // Same conversion as above for the webvpn limit, so a maximum left at 0 by
        // setMaxWebvpnSessionLimit produces no message when the expected value is also 0.
        compareStringsDefaultMsg(msg, o.maxWebvpnSessionLimit > 0
                                 ? new StringBuffer("").append(
                                         o.maxWebvpnSessionLimit).toString() : "",
                this.maxWebvpnSessionLimit > 0 ? new StringBuffer("").append(
                        this.maxWebvpnSessionLimit).toString() : "",
                "vpn-sessiondb max-webvpn-session-limit  {0}");
    }
}
