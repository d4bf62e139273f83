/*
 * Gathers the device-wide VPN configuration into one list whose members are separate VPN
 * components: tunnel groups, group policies, IKE policy lists, crypto maps, email proxies,
 * session-limit values and others. The constructor adds each component with addMember and keeps
 * the returned index in an int field, and the typed getters cast get(index) back; go by the
 * constructor for which component each field indexes. Most setters replace a member only when it
 * differs, while a few copy selected fields into the existing member. Plain fields hold the group
 * delimiter, session limits and live session counters, and generateDelta emits lines for the
 * delimiter and limits after the members' own deltas.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.NameIndexedList;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.crypto.accesspolicy.SecurityPolicy;
import com.cisco.pdm.pdmdata.acl.CryptoMapList2;
import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.pdmdata.accesspolicy.DapConfig;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.nac.NacPolicyTable;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupList;
import com.cisco.pdm.pdmdata.vpn.IkePolicyContainer;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.Stack;
import java.util.Vector;

/**
 * objectId in incoming JSON is ignored rather than bound.
 */
@JsonIgnoreProperties({"objectId"})
public class VpnSystemOption extends ModelList<ConfigObject> implements AsdmConstants {

    // Each int field from here to vpnClientConfig is a member index returned by addMember, not a
    // value. For example, tunnelGroupList indexes the IkePolicyList2 and authSettings indexes the
    // TunnelGroupList.
    private int isakmpSettings;
    private int tunnelGroupList;
    private int cryptoOptions;
    private int ipsecSettings;
    private int authSettings;
    private int vpnSettings;
    private int pop3sPolicy;
    private int imap4sPolicy;
    private int smtpsPolicy;
    private int ikeGlobals;
    private int remoteAccessOptions;
    private int options;
    private int loggingOptions;
    private int ikev2GlobalParams;
    private int securityPolicy;
    private int eouSettings;
    private int encryptionCount;
    private int securityAssociation;
    private int nacPolicyTable;
    private int securityPolicyDefaults;
    private int webvpnSettings;
    private int musConfig;
    private int vpnClientConfig;

    public static final String GROUP_DELIMITERS = "!#@";

    // '\0' means no delimiter is set; getGroupDelimiter returns null for it, and isValidDelimiter
    // accepts it.
    private char groupDelimiter = '\0';
    // Live session counters, read and written under the object's lock and left out of equals and
    // generateDelta.
    private int activeSessions = 0;
    private int peakSessions = 0;
    // Configured limits in which 0 means unset; generateDelta renders 0 as empty text.
    private int maxSessionLimit = 0;
    private int maxWebvpnSessionLimit = 0;
    private int contextManager;

    private int anyconnectLimit;
    private int otherVpnLimit;

    private int cryptoEngine;

    private int ikev2StrengthSetting;

    private int ipsecProfiles;

    private static final int DEFAULT_VERSION = 1;
    private static final int DEFAULT_GROUP = 1;

    private static final int MAX_SESSIONS = 10000;
        
    // Session limits
    private static final int MIN_LIMIT = 1;
    // Upper bound that setSessionLimitChecked enforces on JSON input.
    private static final int MAX_SESSION_LIMIT = 5000;


    // Each addMember result is stored in the field the matching getter reads, and that getter
    // casts to the type added here, so field, order and type must stay paired.
    public VpnSystemOption(final Firewall firewall) {
        super(firewall);

        this.isakmpSettings = addMember(new TunnelGroupMapSettings(this));
        this.ipsecSettings = addMember(new CertificateMapEntries());
        this.nacPolicyTable = addMember(new NacPolicyTable(this));
        this.vpnSettings = addMember(new GroupPolicyList(this));
        this.authSettings = addMember(new TunnelGroupList(this));
        this.pop3sPolicy = addMember(new EmailProxy("pop3s"));
        this.imap4sPolicy = addMember(new EmailProxy("imap4s"));
        this.smtpsPolicy = addMember(new EmailProxy("smtps"));
        this.ikeGlobals = addMember(new IkePolicyList());
        this.remoteAccessOptions = addMember(new IkePolicyContainer());
        this.options = addMember(new CryptoIkeEnable(this));
        this.loggingOptions = addMember(new IkeV1GlobalParams());
        this.ikev2GlobalParams = addMember(new Ikev2GlobalParams());
        this.encryptionCount = addMember(new VpnAddressAssignConfig(this));
        this.tunnelGroupList = addMember(new IkePolicyList2(this));
        this.cryptoOptions = addMember(new IkeProposalSet());
        this.securityPolicy = addMember(new LoadBalancingConfig(this));
        this.eouSettings = addMember(new EouSettings());
        this.vpnClientConfig = addMember(new VpnClientConfig());
        CryptoMapList2 cryptoMapList = new CryptoMapList2(this);
        // The failover object is made a child of the crypto map list before the list is stored;
        // updateReferences repeats this for the firewall current at that time.
        cryptoMapList.addChild(firewall.getFailover());
        this.securityAssociation = addMember(cryptoMapList);
        this.securityPolicyDefaults = addMember(new SecurityPolicy(this));
        this.webvpnSettings = addMember(new DapConfig(this));
        this.contextManager = addMember(new NameIndexedList());
        this.musConfig = addMember(new MusConfig());
        // Session limits kept as range members. The AnyConnect limit takes 0 to 1 with default 0;
        // the other VPN limit takes 1 to 250 with default 0.
        this.anyconnectLimit = addMember(new IntRangeValue("vpn-sessiondb max-anyconnect-premium-or-essentials-limit", 0, 0, 1));
        this.otherVpnLimit = addMember(new IntRangeValue("vpn-sessiondb max-other-vpn-limit", 0, 1, 250));
        this.cryptoEngine = addMember(new CryptoEngine());
        this.ikev2StrengthSetting = addMember(new BooleanSetting("crypto ipsec ikev2 sa-strength-enforcement"));
        this.ipsecProfiles = addMember(new com.cisco.pdm.pdmdata.vpn.IpsecProfileList(this));
    }

    // Instances created from JSON bind to the device that MainFrameController reports as current.
    @JsonCreator
    public VpnSystemOption() {
        this(MainFrameController.currentDevice());
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.VPN_SYSTEM_OPTION;
    }

    /**
     * @return the isakmpSettings
     */
    public TunnelGroupMapSettings getIsakmpSettings() {
        return (TunnelGroupMapSettings) get(isakmpSettings);
    }

    // Replaces the stored member only when the new one differs by equals; the other setters
    // written this way follow the same rule.
    public void setIsakmpSettings(final TunnelGroupMapSettings isakmpSettings) {
        if (!getIsakmpSettings().equals(isakmpSettings)) {
            set(isakmpSettings, this.isakmpSettings);
        }
    }

    public CertificateMapEntries getIpsecSettings() {
        return (CertificateMapEntries) get(ipsecSettings);
    }

    public void setIpsecSettings(final CertificateMapEntries ipsecSettings) {
        if (!getIpsecSettings().equals(ipsecSettings)) {
            set(ipsecSettings, this.ipsecSettings);
        }
    }

    /** The tunnel groups (its callers read them so); the IKEv1 transform sets are getIkePolicyList(). */
    public TunnelGroupList getTunnelGroups() {
        return getAuthSettings();
    }

    public IkeProposalSet getCryptoOptions() {
        return (IkeProposalSet) get(this.cryptoOptions);
    }

    public CryptoIkeEnable getOptions() {
        return (CryptoIkeEnable) get(this.options);
    }

    public SecurityPolicy getSecurityPolicy() {
        return (SecurityPolicy) get(this.securityPolicyDefaults);
    }

    public void setSecurityPolicy(SecurityPolicy securityPolicyDefaults) {
        if (!getSecurityPolicy().equals(securityPolicyDefaults)) {
            set(securityPolicyDefaults, this.securityPolicyDefaults);
        }
    }

    public DapConfig getWebvpnSettings() {
        return (DapConfig) get(webvpnSettings);
    }

    public EmailProxy getPop3sPolicy() {
        return (EmailProxy) get(pop3sPolicy);
    }

    public void setPop3sPolicy(final EmailProxy policy) {
        if (!getPop3sPolicy().equals(policy)) {
            set(policy, pop3sPolicy);
        }
    }

    public EmailProxy getImap4sPolicy() {
        return (EmailProxy) get(imap4sPolicy);
    }

    public void setImap4sPolicy(final EmailProxy policy) {
        if (!getImap4sPolicy().equals(policy)) {
            set(policy, imap4sPolicy);

        }
    }

    public EmailProxy getSmtpsPolicy() {
        return (EmailProxy) get(smtpsPolicy);
    }

    public void setSmtpsPolicy(final EmailProxy policy) {
        if (!getSmtpsPolicy().equals(policy)) {
            set(policy, smtpsPolicy);
        }
    }

    // Negative values throw, and the object is marked modified only on an actual change.
    public void setMaxSessionLimit(int maxSessionLimit) {
        if (maxSessionLimit < 0) {
            throw new IllegalArgumentException();
        }
        if (this.maxSessionLimit != maxSessionLimit) {
            this.maxSessionLimit = maxSessionLimit;
            setModified();
        }
    }

    // Negative values throw. Example of the guard below: with no limit set and 37 peak sessions,
    // setting 37 keeps 0 and leaves the object unmodified, while setting 40 stores 40 and marks it
    // modified.
    public void setMaxWebvpnSessionLimit(int maxSessionLimit) {
        if (maxSessionLimit < 0) {
            throw new IllegalArgumentException();
        }
        // An unset limit stays unset when the value equals the peak session count
        if (this.maxWebvpnSessionLimit == 0 && maxSessionLimit == this.peakSessions) {
            return;
        }
        if (this.maxWebvpnSessionLimit != maxSessionLimit) {
            this.maxWebvpnSessionLimit = maxSessionLimit;
            setModified();
        }
    }

    @JsonProperty("maxSessionLimit")
    public int getMaxSessionLimit() {
        return maxSessionLimit;
    }

    // The session counters don't call setModified, so updating them creates no configuration
    // change.
    public synchronized void setActiveSessions(final int activeSessions) {
        this.activeSessions = activeSessions;
    }

    public synchronized int getActiveSessions() {
        return activeSessions;
    }

    public int getMaxWebvpnSessionLimit() {
        return maxWebvpnSessionLimit;
    }

    public int getDefaultVersion() {
        return DEFAULT_VERSION;
    }

    public synchronized void setPeakSessions(final int peakSessions) {
        this.peakSessions = peakSessions;
    }

    public synchronized int getPeakSessions() {
        return peakSessions;
    }

    /** The smallest webvpn session limit the device takes (0 stands for no limit). */
    public int getMinSessions() {
        return 1;
    }

    public boolean hasPolicyNamed(String name) {
        return getPop3sPolicy().isServerGroup(name) || getImap4sPolicy().isServerGroup(name) || getSmtpsPolicy().isServerGroup(name);
    }

    public TunnelGroupList getAuthSettings() {
        return (TunnelGroupList) get(authSettings);
    }

    public GroupPolicyList getVpnSettings() {
        return (GroupPolicyList) get(vpnSettings);
    }

    public char getGroupDelimiterChar() {
        return groupDelimiter;
    }

    // Returns the delimiter as one-character text, or null when it is unset; for example '#' gives
    // "#".
    public String getGroupDelimiter() {
        return groupDelimiter == '\0' ? null : "" + groupDelimiter;
    }

    // Throws IllegalArgumentException for any character other than '\0' and those in
    // GROUP_DELIMITERS, and marks the object modified only on a change.
    public void setGroupDelimiterChar(char groupDelimiter) {
        if (!isValidDelimiter(groupDelimiter)) {
            throw new IllegalArgumentException();
        }
        if (groupDelimiter != this.groupDelimiter) {
            this.groupDelimiter = groupDelimiter;
            setModified();
        }
    }

    // indexOf finds the char in GROUP_DELIMITERS, so '!', '#' and '@' pass along with '\0', while
    // '$' fails.
    public static boolean isValidDelimiter(char groupDelimiter) {
        return groupDelimiter == '\0' || GROUP_DELIMITERS.indexOf(groupDelimiter) >= 0;
    }

    public void setIkeGlobals(final IkePolicyList ikeGlobals) {
        if (!getIkeGlobals().equals(ikeGlobals)) {
            set(ikeGlobals, this.ikeGlobals);
        }
    }

    // This is the IKE policy list whose policy map IkeV1Policy.validate searches by priority to
    // find duplicates.
    public IkePolicyList getIkeGlobals() {
        return (IkePolicyList) get(this.ikeGlobals);
    }

    public IkePolicyContainer getRemoteAccessOptions() {
        return (IkePolicyContainer) get(this.remoteAccessOptions);
    }

    public void setLoggingOptions(final IkeV1GlobalParams loggingOptions) {
        if (!getLoggingOptions().equals(loggingOptions)) {
            set(loggingOptions, this.loggingOptions);
        }
    }

    public IkeV1GlobalParams getLoggingOptions() {
        return (IkeV1GlobalParams) get(this.loggingOptions);
    }

    public Ikev2GlobalParams getIkev2GlobalParams() {
        return (Ikev2GlobalParams) get(this.ikev2GlobalParams);
    }

    // Returns the VpnAddressAssignConfig member, stored under the encryptionCount index.
    public VpnAddressAssignConfig getVpnAddressAssignConfig() {
        return (VpnAddressAssignConfig) get(this.encryptionCount);
    }

    public NameIndexedList getContextManager() {
        return (NameIndexedList) get(this.contextManager);
    }

    // Returns the LoadBalancingConfig member stored under the securityPolicy index.
    // getSecurityPolicy returns the SecurityPolicy stored under securityPolicyDefaults.
    public LoadBalancingConfig getSecurityPolicyDefaults() {
        return (LoadBalancingConfig) get(this.securityPolicy);
    }

    public void setSecurityPolicyDefaults(final LoadBalancingConfig lb) {
        if (!getSecurityPolicyDefaults().equals(lb)) {
            set(lb, this.securityPolicy);
        }
    }

    public EouSettings getEouSettings() {
        return (EouSettings) get(this.eouSettings);
    }

    public void setEouSettings(final EouSettings eouSettings) {
        if (!getEouSettings().equals(eouSettings)) {
            set(eouSettings, this.eouSettings);
        }
    }

    public NacPolicyTable getNacPolicyTable() {
        return (NacPolicyTable) get(this.nacPolicyTable);
    }

    public void setNacPolicyTable(final NacPolicyTable nacPolicyTable) {
        if (!getNacPolicyTable().equals(nacPolicyTable)) {
            set(nacPolicyTable, this.nacPolicyTable);
        }
    }

    public VpnClientConfig getVpnClientConfig() {
        return (VpnClientConfig) get(this.vpnClientConfig);
    }

    public void setVpnClientConfig(final VpnClientConfig vpnClientConfig) {
        if (!getVpnClientConfig().equals(vpnClientConfig)) {
            set(vpnClientConfig, this.vpnClientConfig);
        }
    }

    @JsonProperty("securityAssociation")
    public CryptoMapList2 getSecurityAssociation() {
        return (CryptoMapList2) get(this.securityAssociation);
    }

    // Copies only the KB lifetime, the seconds lifetime and the PMTU aging interval into the
    // existing crypto map list instead of storing the argument, so that list and its failover
    // child stay in place. Other fields of the argument are ignored, and nothing is marked
    // modified unless one of the three differs.
    @JsonProperty ("securityAssociation")
     public void  setSecurityAssociation (CryptoMapList2 securityAssociation) {
         CryptoMapList2 returned =getSecurityAssociation();
         boolean setModified = false;

         if (returned.getLifetimeInKBytesValue() != securityAssociation.getLifetimeInKBytesValue()) {
             setModified = true;
             returned.setLifetimeInKBytes(securityAssociation.getLifetimeInKBytesValue());
         }
         if (returned.getLifetimeInSeconds() != securityAssociation.getLifetimeInSeconds()) {
            setModified = true;
            returned.setLifetimeInSeconds(securityAssociation.getLifetimeInSeconds());
         }
         if (!returned.getPmtuAgingInterval().equals(securityAssociation.getPmtuAgingInterval())) {
             setModified = true;
             returned.setPmtuAgingInterval(securityAssociation.getPmtuAgingInterval());
         }
         if (setModified) {
             set(returned, this.securityAssociation);
             this.setModified();
         }
     }

    public MusConfig getMusConfig() {
        return (MusConfig) get(this.musConfig);
    }

    public IntRangeValue getAnyconnectLimit() {
        return (IntRangeValue) get(this.anyconnectLimit);
    }

    public IntRangeValue getOtherVpnLimit() {
        return (IntRangeValue) get(this.otherVpnLimit);
    }

    public void setOtherVpnLimit(final IntRangeValue o) {
        set(o, this.otherVpnLimit);
    }

    // JSON entry for maxSessionLimit. A value outside 0 to 5000, such as 5001, fails the binding
    // with JsonMappingException; any other value goes through setMaxSessionLimit.
    @JsonProperty("maxSessionLimit")
    public void setSessionLimitChecked(int maxSessionLimit) throws JsonMappingException {
        if ((maxSessionLimit < 0) || (maxSessionLimit > MAX_SESSION_LIMIT)) {
            throw new  JsonMappingException("maxSessionLimit must between 0 and 5000");
        }
        setMaxSessionLimit(maxSessionLimit);
    }

    public CryptoEngine getCryptoEngine() {
        return (CryptoEngine)get(this.cryptoEngine);
    }

    // Null when the device doesn't accept the crypto engine command; with NON_NULL, the property
    // is then left out of the JSON.
    @JsonProperty("cryptoEngine")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public CryptoEngine getCryptoEngineIfEnabled() {
        if (!AsdmDeviceUtils.isCommandAccepted("crypto engine")) {
            return null;
        }
        return (CryptoEngine)get(this.cryptoEngine);
    }

    // Copies only the accelerator bias into the existing engine, and marks the object modified
    // only when the bias differs.
    @JsonProperty("cryptoEngine")
    public void setCryptoEngine(final CryptoEngine cryptoEngine) {
        if (!getCryptoEngine().getAcceleratorBiasSetting().equals(cryptoEngine.getAcceleratorBiasSetting())) {
            ((CryptoEngine)this.get(this.cryptoEngine)).setAcceleratorBias(cryptoEngine.getAcceleratorBiasSetting().getValue());
            this.setModified();
        }
    }

    // Read from and written to the current device's extra settings, not to a member of this list.
    @JsonProperty("connectionSysopt")
    public SysoptSettings getConnectionSysopt() {
        return MainFrameController.currentDevice().getExtraSettings().getSysoptSettings();
    }

    @JsonProperty("connectionSysopt")
    public void setConnectionSysopt(final SysoptSettings connectionSysopt) {
        MainFrameController.currentDevice().getExtraSettings().setSysoptSettings(connectionSysopt);
        // Marks this object modified on every call, even when the settings passed in are
        // unchanged.
        this.setModified();
    }

    public BooleanSetting getIkev2StrengthSetting() {
        return (BooleanSetting)this.get(this.ikev2StrengthSetting);
    }

    // Members are compared by super.equals; of the plain fields, only groupDelimiter and
    // maxSessionLimit take part.
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof VpnSystemOption)) {
            return false;
        }
        VpnSystemOption vso = (VpnSystemOption)o;
        return super.equals(o) &&
            this.groupDelimiter == vso.groupDelimiter &&
            this.maxSessionLimit == vso.maxSessionLimit;
    }

    // One constant for every instance, which keeps equal objects at equal hash codes whatever
    // equals compares.
    @Override
    public int hashCode() {
        return 0;
    }

    // current must be a non-null VpnSystemOption. In each delta call below, its values are passed
    // first and this object's values second.
    @Override
    public void generateDelta(ConfigObject current, Stack changes, Vector cmds) {
        if (current == null || !(current instanceof VpnSystemOption)) {
            throw new IllegalArgumentException();
        }
        // Syncs the IKE policy list's default policies before the member deltas run, so those
        // deltas see the synced list.
        getIkePolicyList().syncDefaultPolicies();
        super.generateDelta(current, changes, cmds);
        VpnSystemOption vso = (VpnSystemOption)current;
        addStringDeltaPlain(cmds, vso.getGroupDelimiter(), getGroupDelimiter(), "group-delimiter {0}", "no group-delimiter");
        // A limit of 0 or less is passed as empty text and any other as its digits, filled into
        // the {0} of the command; for example 0 gives "" and 500 gives "500".
        this.addStringDeltaSimple(cmds, (vso.maxSessionLimit > 0?"" + vso.maxSessionLimit : ""), (this.maxSessionLimit > 0?"" + this.maxSessionLimit : ""), "vpn-sessiondb max-session-limit  {0}");
        this.addStringDeltaSimple(cmds, (vso.maxWebvpnSessionLimit > 0?"" + vso.maxWebvpnSessionLimit : ""), (this.maxWebvpnSessionLimit > 0?"" + this.maxWebvpnSessionLimit : ""), "vpn-sessiondb max-webvpn-session-limit  {0}");
    }

    @Override
    public void updateReferences() {
        // After the base update, the current firewall's failover is added again as a child of the
        // crypto map list, as in the constructor.
        super.updateReferences();
        getSecurityAssociation().addChild(getFirewall().getFailover());
    }

    @Override
    @JsonProperty("selfLink")
    public String getSelfLink() {
        // Drops the last character of the kind's XML name before building the link, so a name such
        // as "items" becomes "item".
        String kind = getKind().getXmlName();
        return buildSelfLinkUrl(kind.substring(0, kind.length() - 1));
    }

    public boolean isPermitted(ErrorResponse response, String httpMethod) {
        // Stops at the first failed check, first the crypto engine's accelerator bias and then the
        // crypto map list; each check writes its own errors into response.
        if (!((CryptoEngine)this.get(this.cryptoEngine)).validateAcceleratorBias(response, httpMethod)) {
            return false;
        }
        CryptoMapList2 securityAssociation = this.getSecurityAssociation();
        if (!securityAssociation.validate(response, httpMethod)) {
            return false;
        }
        if (!getCryptoEngine().validateAcceleratorBias(response, httpMethod))
            return false;

        return true;
    }

    /** Told of each change of the device's model id (Firewall.notifyModelChanged). */
    public interface ModelListener {
        void onModelChanged(int modelId);
    }

    /** None is set unless a caller sets one; Firewall checks for null. */
    private ModelListener modelListener;

    public ModelListener getModelListener() { return modelListener; }

    public void setModelListener(ModelListener listener) { this.modelListener = listener; }

    // The names other callers use for the components above, one form per name.
    public com.cisco.pdm.pdmdata.vpn.IpsecProfileList getIpsecProfiles() { return (com.cisco.pdm.pdmdata.vpn.IpsecProfileList) get(this.ipsecProfiles); }
    // Returns the IkePolicyList2 stored under the tunnelGroupList index, the list generateDelta
    // syncs before the member deltas. It is a different member from the IkePolicyList returned by
    // getIkeGlobals.
    public IkePolicyList2 getIkePolicyList() { return (IkePolicyList2) get(this.tunnelGroupList); }
    public CryptoMapList2 getCryptoMapList() { return getSecurityAssociation(); }
    public CryptoMapList2 getCryptoMaps() { return getSecurityAssociation(); }
    public CryptoIkeEnable getIkeEnable() { return getOptions(); }
    public CryptoIkeEnable getCryptoIkeEnable() { return getOptions(); }
    public IkeV1GlobalParams getIkeV1GlobalParams() { return getLoggingOptions(); }
    public Ikev2GlobalParams getIkev2Params() { return getIkev2GlobalParams(); }
    public GroupPolicyList getGroupPolicies() { return getVpnSettings(); }
}
