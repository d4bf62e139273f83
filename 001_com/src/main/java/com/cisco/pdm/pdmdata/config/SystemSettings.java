/*
 * Holds the device-wide settings of a configuration model. Part of it is a row of component
 * objects kept in the numbered slots of the ModelList base, and part is a set of scalar values
 * that this class stores itself, such as the hostname, timeouts, quotas and service flags. The
 * constructor fills the slots in a fixed order and keeps each returned slot number in an index
 * field, and every typed getter and setter goes through that field. Only a Firewall owner gets the
 * full set of slots; for other owners the later index fields stay 0 and point at the first slot,
 * which holds null. Scalar setters validate their input, store only values that changed, and then
 * call setModified. generateDelta compares this object with a newer SystemSettings and appends the
 * command lines that turn one into the other.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FtpPassiveConfig;
import com.cisco.pdm.pdmdata.HttpUsernameConfig;
import com.cisco.pdm.pdmdata.MacAgingConfig;
import com.cisco.pdm.pdmdata.aaa.AuthServerGroups;
import com.cisco.pdm.pdmdata.aaa.LdapAttributeMap;
import com.cisco.pdm.pdmdata.aaa.ProxyConfig;
import com.cisco.pdm.pdmdata.iface.AccelerationTimeoutConfig;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.pdmdata.crypto.CaAlertExpiration;
import com.cisco.pdm.pdmdata.ca.CaEnrollment;
import com.cisco.pdm.pdmdata.dynamicfilter.AmbiguousBlackSetting;
import com.cisco.pdm.pdmdata.dynamicfilter.ClassifyRuleContainer;
import com.cisco.pdm.pdmdata.dynamicfilter.DropRuleContainer;
import com.cisco.pdm.pdmdata.dynamicfilter.DynamicFilterSettings;
import com.cisco.pdm.pdmdata.dynamicfilter.RuleSet;
import com.cisco.pdm.pdmdata.dynamicfilter.UpdaterClientSetting;
import com.cisco.pdm.pdmdata.dynamicfilter.UseDatabaseSetting;
import com.cisco.pdm.pdmdata.policy.EntryCollection;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.TlsProxyLimits;
import com.cisco.pdm.pdmdata.policy.UcImeConfig;
import com.cisco.pdm.pdmdata.ctl.CtlFile;
import com.cisco.pdm.pdmdata.ctl.MediaTermination;
import com.cisco.pdm.pdmdata.ctl.PhoneProxy;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.model.TypedRepository;
import com.cisco.pdm.pdmdata.eigrp.NetworkCollection;
import com.cisco.pdm.pdmdata.eigrp.PrefixManager;
import com.cisco.pdm.pdmdata.ospf.ObjectCollection;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.PrefixList;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.settings.NamedEntryCollection;

import java.util.Stack;
import java.util.Vector;

public final class SystemSettings extends ModelList<ConfigObject> implements AsdmConstants {
  /**
   * Validated by isValidHostname against the owner's platform type before it is stored; it stays
   * null until first set.
   */
  private String hostname;
  /**
   * In this class only the isFwsmType() branch of setDomainName writes this field, yet equals,
   * hashCode and generateDelta read it on every platform.
   */
  private String domainName;
  /**
   * Kept within CONSOLE_TIMEOUT_MIN..CONSOLE_TIMEOUT_MAX by setConsoleTimeout.
   */
  private int consoleTimeout=0;
  private String managementAccess;
  private boolean asdmHistoryEnabled=false;
  /**
   * Public, so code can write it directly; only setAccessListCompiled also calls setModified on a
   * change.
   */
  public boolean accessListCompiled=false;
  private boolean resetOutside=false;
  private boolean resetInbound=false;
  private boolean resetConnectionMarkedForDeletion=false;
  private boolean resetNoConnection=false;
  private boolean bgpCommunityNewFormat=false;
  /**
   * generateDelta emits this value only when the global Firewall instance reports the isFwsmFamily
   * case; an empty or blank value skips validation in setSecondaryHostname.
   */
  private String secondaryHostname;
  private boolean loadBalancePerPacket=false;
  private boolean loadBalanceAuto=false;
  /**
   * Kept within SESSION_QUOTA_MIN..SESSION_QUOTA_MAX by setSessionQuota.
   */
  private int sessionQuota=0;
  private boolean aspTransactionalAccessGroup=false;
  private boolean aspTransactionalNat=false;
  private boolean offloadEngineEnable=false;

  /**
   * Inclusive bounds: setConsoleTimeout accepts 0 and 60 and throws for -1 or 61.
   */
  public static final int CONSOLE_TIMEOUT_MIN=0;
  public static final int CONSOLE_TIMEOUT_MAX=60;

  public static final int SESSION_QUOTA_MIN=0;

  /**
   * Inclusive upper bound: 10000 is accepted and 10001 throws.
   */
  public static final int SESSION_QUOTA_MAX=10000;

  /**
   * Each index field holds the slot number that addComponent returned in the constructor; the
   * matching getter casts get(index) and the matching setter passes the same number to set. An
   * index left at 0 means the component was never created for this owner.
   */
  private int authProxyPortIndex;
  private int accelerationTimeoutConfigIndex;
  private int dnsSettingsIndex;
  private int objectServiceIndex;
  private int natResourceRuleIndex;
  private int tftpServerConfigIndex;
  private int syslogServerSettingsIndex;
  private int dhcpRelaySettingsIndex;
  private int sysoptSettingsIndex;
  private int netflowSettingsIndex;
  private int dnsRecordTableIndex;
  private int timeoutSettingsIndex;
  private int enablePasswordCommandIndex;
  private int dhcpServerIndex;
  private int userRegistryIndex;
  private int macAgingConfigIndex;
  private int aaaSettingsIndex;
  private int privilegeTableIndex;
  private int authServerGroupsIndex;
  private int ldapAttributeMapsIndex;
  private int priorityQueuesIndex;
  private int proxyConfigIndex;
  private int authPromptConfigIndex;
  private int failoverPromptConfigIndex;
  private int httpUsernameConfigIndex;
  private int callHomeConfigIndex;
  private int httpAuthCertificatesIndex;

  private int loggingConfigIndex;
  private int sslSettingsIndex;
  private int caEnrollmentIndex;
  private int caServerConfigIndex;
  private int containerConfigIndex;
  private int ftpPassiveConfigIndex;
  private int ddnsGlobalSettingsIndex;
  private int phoneProxyIndex;
  private int updaterClientSettingIndex;
  private int objectFactoryIndex;
  private int tlsProxyLimitsIndex;
  private int snmpUserManagerIndex;
  private int ipAuditConfigIndex;
  private int smtpServerIndex;
  /** The url-filter settings: the older model's UrlFilterConfig, held beside the components (it is no ConfigObject). */
  private UrlFilterConfig urlFilterConfig;
  private int ipv6NeighborsIndex;
  private int icmpUnreachableRateLimitIndex;
  private int bannerConfigIndex;
  private int ntpAuthenticationIndex;
  private int arpTableIndex;
  private int sshSettingsIndex;
  private int snmpConfigIndex;
  private int entryCollectionIndex;
  private int ucImeConfigIndex;
  private int mediaTerminationIndex;
  private int ctlFileIndex;
  private int ruleSetIndex;
  private int dynamicFilterSettingsIndex;
  private int ambiguousBlackSettingIndex;
  private int useDatabaseSettingIndex;
  private int clientUpdateConfigIndex;
  private int caAlertExpirationIndex;
  private int entryTableIndex;

  private int ospfPrefixListIndex;
  private int loggingMessageListIndex;
  private int prefixListIndex;
  private int regexClassesIndex;
  private int regularExpressionsIndex;
  private int managementAccessIndex;
  private int ospfProcessTableIndex;
  private int objectCollectionIndex;
  private int virtualAccessIndex;
  private int prefixManagerIndex;
  private int networkCollectionIndex;

  /**
   * The slot order is fixed by the order of the addComponent calls below, so moving or inserting a
   * call shifts every later index. The fields still get the right numbers because each index is
   * taken from the return value and not hard-coded.
   */
  public SystemSettings(ConfigObject confgiObject) {
    super(confgiObject);
    // Takes slot 0 with a null entry, so that 0 can serve as "no component": generateDelta tests
    // phoneProxyIndex and ucImeConfigIndex against 0, and the index fields that a non-Firewall
    // owner never assigns all refer to this empty slot.
    addComponent(null);
    // These seven components are created for every owner, so their getters work whatever kind of
    // object owns the settings.
    arpTableIndex = addComponent(new ArpTable(null));
    loggingConfigIndex = addComponent(new LoggingConfig(null));
    netflowSettingsIndex = addComponent(new NetflowSettings(null));
    sshSettingsIndex = addComponent(new SshSettings(null));
    syslogServerSettingsIndex = addComponent(new SyslogServerSettings(null));
    userRegistryIndex = addComponent(new UserRegistry(null));
    failoverPromptConfigIndex = addComponent(new FailoverPromptConfig());
    // When the owner is not a Firewall, only the seven components above exist. Every index
    // field assigned after this return keeps Java's default 0.
    if (!(confgiObject instanceof Firewall))
      return;
    // From here on the components exist only for a Firewall owner; some constructors receive this
    // object and others receive null.
    managementAccessIndex = addComponent(new ManagementAccess(this));
    loggingMessageListIndex = addComponent(new LoggingMessageList());
    httpAuthCertificatesIndex = addComponent(new KeyedCollection<HttpAuthCertificate>());
    bannerConfigIndex = addComponent(new BannerConfig(null));
    icmpUnreachableRateLimitIndex = addComponent(new IcmpUnreachableRateLimit(null));
    ntpAuthenticationIndex = addComponent(new NtpAuthentication(null));
    dnsRecordTableIndex = addComponent(new DnsRecordTable(null));
    timeoutSettingsIndex = addComponent(new TimeoutSettings(null));
    enablePasswordCommandIndex = addComponent(new EnablePasswordCommand(null));
    macAgingConfigIndex = addComponent(new MacAgingConfig(null));
    // Not added as a component, so the base class's clone, equals and delta code do not see it;
    // clone and generateDelta in this class deal with it by hand.
    urlFilterConfig = new UrlFilterConfig(null);
    // The IPv6 neighbor entries are a NamedEntryCollection that gets this object, reached through
    // getIpv6Neighbors.
    ipv6NeighborsIndex = addComponent(new NamedEntryCollection(this));
    objectFactoryIndex = addComponent(new ObjectFactory(null));
    snmpUserManagerIndex = addComponent(new SnmpUserManager(null));
    smtpServerIndex = addComponent(new SmtpServer(null));
    snmpConfigIndex = addComponent(new SnmpConfig(null));
    ipAuditConfigIndex = addComponent(new IpAuditConfig(null));
    sysoptSettingsIndex = addComponent(new SysoptSettings(null));
    authPromptConfigIndex = addComponent(new AuthPromptConfig(null));
    // Reserves the TFTP slot empty; setTftpServerConfigPresent later puts a TftpServerConfig into
    // it or removes it again, and getTftpServerConfig returns null while it is absent.
    tftpServerConfigIndex = addComponent(null);
    containerConfigIndex = addComponent(new ContainerConfig(this));
    clientUpdateConfigIndex = addComponent(new ClientUpdateConfig(this));
    dhcpServerIndex = addComponent(new DhcpServer(null));
    dhcpRelaySettingsIndex = addComponent(new DhcpRelaySettings());
    ldapAttributeMapsIndex = addComponent(new TypedRepository<LdapAttributeMap>(LdapAttributeMap.class));
    priorityQueuesIndex = addComponent(new TypedRepository<PriorityQueueConfig>(PriorityQueueConfig.class));
    authServerGroupsIndex = addComponent(new AuthServerGroups(this));
    proxyConfigIndex = addComponent(new ProxyConfig());
    aaaSettingsIndex = addComponent(new AaaSettings());
    privilegeTableIndex = addComponent(new DeviceConfig());
    // Two distinct PrefixList components are created: this one is returned by getPrefixList and
    // getPrefixLists, and the next one by getSecondPrefixList.
    ospfPrefixListIndex = addComponent(new PrefixList());
    prefixListIndex = addComponent(new PrefixList());
    ospfProcessTableIndex = addComponent(new OspfProcessTable());
    objectCollectionIndex = addComponent(new ObjectCollection(null));
    sslSettingsIndex = addComponent(new SslSettings());
    dnsSettingsIndex = addComponent(new DnsSettings(null));
    ddnsGlobalSettingsIndex = addComponent(new DdnsGlobalSettings());
    caEnrollmentIndex = addComponent(new CaEnrollment(null));
    ftpPassiveConfigIndex = addComponent(new FtpPassiveConfig(null));
    // The regular expressions and regex classes are SortedCollection instances, though their
    // getters hand them out typed as KeyedCollection.
    regularExpressionsIndex = addComponent(new SortedCollection<RegularExpression>(this));
    regexClassesIndex = addComponent(new SortedCollection<RegexClass>(this));
    virtualAccessIndex = addComponent(new VirtualAccess(null));
    prefixManagerIndex = addComponent(new PrefixManager());
    networkCollectionIndex = addComponent(new NetworkCollection());
    objectServiceIndex = addComponent(new ObjectService(this));
    caServerConfigIndex = addComponent(new com.cisco.pdm.pdmdata.crypto.CaServerConfig(null));
    caAlertExpirationIndex = addComponent(new CaAlertExpiration(null));
    entryCollectionIndex = addComponent(new EntryCollection(this));
    ctlFileIndex = addComponent(new CtlFile());
    tlsProxyLimitsIndex = addComponent(new TlsProxyLimits(this));
    mediaTerminationIndex = addComponent(new MediaTermination(this));
    phoneProxyIndex = addComponent(new PhoneProxy(this));
    ucImeConfigIndex = addComponent(new UcImeConfig(this));
    natResourceRuleIndex = addComponent(new NatResourceRule());
    updaterClientSettingIndex = addComponent(new UpdaterClientSetting(null));
    ruleSetIndex = addComponent(new RuleSet());
    ambiguousBlackSettingIndex = addComponent(new AmbiguousBlackSetting(null));
    dynamicFilterSettingsIndex = addComponent(new DynamicFilterSettings());
    useDatabaseSettingIndex = addComponent(new UseDatabaseSetting(null));
    accelerationTimeoutConfigIndex = addComponent(new AccelerationTimeoutConfig(null));
    callHomeConfigIndex = addComponent(new CallHomeConfig());
    accelerationTimeoutConfigIndex = addComponent(new AccelerationTimeoutConfig(null));
    authProxyPortIndex = addComponent(new AuthProxyPort(null));
    httpUsernameConfigIndex = addComponent(new HttpUsernameConfig());
    entryTableIndex = addComponent(new EntryTable(this));

  }


  /**
   * Each component getter casts whatever sits in its slot. For a non-Firewall owner, a
   * Firewall-only getter such as this one reads slot 0, the null placeholder.
   */
  public DnsRecordTable getDnsRecordTable() {
    return (DnsRecordTable)get(dnsRecordTableIndex);
  }

  /**
   * Calls equals on the current component, so the slot must already hold one. An equal argument
   * leaves the slot as it is; otherwise set stores the argument object itself. setSshSettings,
   * setManagementAccessConfig, setEnablePasswordCommand, setFtpPassiveConfig, setCaServerConfig,
   * setCaAlertExpiration and setEntryTable follow the same pattern.
   */
  public void setDnsRecordTable(DnsRecordTable dnsRecordTable) {
    if (!(getDnsRecordTable().equals(dnsRecordTable))) {
      set(dnsRecordTable,dnsRecordTableIndex);
    }
  }

  public MacAgingConfig getMacAgingConfig() {
    return (MacAgingConfig)get(macAgingConfigIndex);
  }

  public ObjectFactory getObjectFactory() {
    return (ObjectFactory)get(objectFactoryIndex);
  }

  public SnmpUserManager getSnmpUserManager() {
    return (SnmpUserManager)get(snmpUserManagerIndex);
  }

  public ArpTable getArpTable() {
    return (ArpTable)get(arpTableIndex);
  }

  public UpdaterClientSetting getUpdaterClientSetting() {
    return (UpdaterClientSetting)get(updaterClientSettingIndex);
  }

  public SshSettings getSshSettings() {
    return (SshSettings)get(sshSettingsIndex);
  }

  public void setSshSettings(SshSettings sshSettings) {
    if (!(getSshSettings().equals(sshSettings))) {
      set(sshSettings,sshSettingsIndex);
    }
  }

  public SslSettings getSslSettings() {
    return (SslSettings)get(sslSettingsIndex);
  }

  public FailoverPromptConfig getFailoverPromptConfig() {
    return (FailoverPromptConfig)get(failoverPromptConfigIndex);
  }

  public ManagementAccess getManagementAccessConfig() {
    return (ManagementAccess)get(managementAccessIndex);
  }

  public void setManagementAccessConfig(ManagementAccess managementAccess) {
    if (!getManagementAccessConfig().equals(managementAccess)) {
      set(managementAccess, managementAccessIndex);
    }
  }

  public VirtualAccess getVirtualAccess() {
    return (VirtualAccess)get(virtualAccessIndex);
  }

  public ObjectService getObjectService() {
    return (ObjectService)get(objectServiceIndex);
  }

  public NatResourceRule getNatResourceRule() {
    return (NatResourceRule)get(natResourceRuleIndex);
  }

  public EntryCollection getEntryCollection() {
    return (EntryCollection)get(entryCollectionIndex);
  }

  public TlsProxyLimits getTlsProxyLimits() {
    return (TlsProxyLimits)get(tlsProxyLimitsIndex);
  }

  public PhoneProxy getPhoneProxy() {
    return (PhoneProxy)get(phoneProxyIndex);
  }

  /**
   * Replaces the component without first comparing it to the current one, as do the other plain
   * set-through setters such as setMediaTermination and setCtlFile.
   */
  public void setPhoneProxy(PhoneProxy phoneProxy) {
    set(phoneProxy, phoneProxyIndex);
  }

  public MediaTermination getMediaTermination() {
    return (MediaTermination)get(mediaTerminationIndex);
  }

  public void setMediaTermination(MediaTermination mediaTermination) {
    set(mediaTermination, mediaTerminationIndex);
  }

  public void setNtpAuthentication(NtpAuthentication ntpAuthentication) {
    set(ntpAuthentication, ntpAuthenticationIndex);
  }

  public CtlFile getCtlFile() {
    return (CtlFile)get(ctlFileIndex);
  }

  public void setCtlFile(CtlFile ctlFile) {
    set(ctlFile, ctlFileIndex);
  }

  public UcImeConfig getUcImeConfig() {
    return (UcImeConfig)get(ucImeConfigIndex);
  }

  public void setUcImeConfig(UcImeConfig ucImeConfig) {
    set(ucImeConfig, ucImeConfigIndex);
  }

  public LoggingMessageList getLoggingMessageList() {
    return (LoggingMessageList)get(loggingMessageListIndex);
  }

  /**
   * Unchecked cast: because of generic type erasure only KeyedCollection itself is checked at
   * runtime, not its element type.
   */
  public KeyedCollection<HttpAuthCertificate> getHttpAuthCertificates() {
    return (KeyedCollection<HttpAuthCertificate>)get(httpAuthCertificatesIndex);
  }

  public IcmpUnreachableRateLimit getIcmpUnreachableRateLimit() {
    return (IcmpUnreachableRateLimit)get(icmpUnreachableRateLimitIndex);
  }

  public SmtpServer getSmtpServer() {
    return (SmtpServer)get(smtpServerIndex);
  }

  public SnmpConfig getSnmpConfig() {
    return (SnmpConfig)get(snmpConfigIndex);
  }

  public DnsSettings getDnsSettings() {
    return (DnsSettings)get(dnsSettingsIndex);
  }

  public DdnsGlobalSettings getDdnsGlobalSettings() {
    return (DdnsGlobalSettings)get(ddnsGlobalSettingsIndex);
  }

  public SyslogServerSettings getSyslogServerSettings() {
    return (SyslogServerSettings)get(syslogServerSettingsIndex);
  }

  public NtpAuthentication getNtpAuthentication() {
    return (NtpAuthentication)get(ntpAuthenticationIndex);
  }

  public BannerConfig getBannerConfig() {
    return (BannerConfig)get(bannerConfigIndex);
  }

  public LoggingConfig getLoggingConfig() {
    return (LoggingConfig)get(loggingConfigIndex);
  }

  public NetflowSettings getNetflowSettings() {
    return (NetflowSettings)get(netflowSettingsIndex);
  }

  public UserRegistry getUserRegistry() {
    return (UserRegistry)get(userRegistryIndex);
  }

  public AuthServerGroups getAuthServerGroups() {
    return (AuthServerGroups)get(authServerGroupsIndex);
  }

  public ProxyConfig getProxyConfig() {
    return (ProxyConfig)get(proxyConfigIndex);
  }

  public AaaSettings getAaaSettings() {
    return (AaaSettings)get(aaaSettingsIndex);
  }

  /**
   * The privilege table is stored as a DeviceConfig component.
   */
  public DeviceConfig getPrivilegeTable() {
    return (DeviceConfig)get(privilegeTableIndex);
  }

  public void setPrivilegeTable(DeviceConfig privilegeTable) {
    // Rejects null with IllegalArgumentException before cloning, then stores the result of clone()
    // and not the caller's own object.
    if(privilegeTable == null)
      throw new IllegalArgumentException();
    set((DeviceConfig)privilegeTable.clone(), privilegeTableIndex);
  }

  public OspfProcessTable getOspfProcessTable() {
    return (OspfProcessTable)get(ospfProcessTableIndex);
  }

  public PrefixManager getPrefixManager(){
    return (PrefixManager)get(prefixManagerIndex);
  }

  public NetworkCollection getNetworkCollection() {
    return (NetworkCollection)get(networkCollectionIndex);
  }

  public ObjectCollection getObjectCollection() {
    return (ObjectCollection)get(objectCollectionIndex);
  }

  /**
   * Reads the first of the two PrefixList slots (ospfPrefixListIndex); getSecondPrefixList reads
   * the one at prefixListIndex.
   */
  public PrefixList getPrefixList(){
    return (PrefixList)get(ospfPrefixListIndex);
  }

  public PrefixList getSecondPrefixList(){
    return (PrefixList)get(prefixListIndex);
  }

  public TftpServerConfig getTftpServerConfig() {
    return (TftpServerConfig)get(tftpServerConfigIndex);
  }

  /**
   * Returns whether a TFTP server config existed before the call. For example, with the slot
   * empty, setTftpServerConfigPresent(true) installs a new TftpServerConfig and returns false, and
   * a second identical call changes nothing and returns true.
   */
  public boolean setTftpServerConfigPresent(boolean on) {
    boolean oldValue = (getTftpServerConfig() != null);
    // When the requested state already holds, nothing is created or cleared, so an existing
    // TftpServerConfig keeps its values.
    if (oldValue == on)
      return oldValue;
    if (on) {
      set(new TftpServerConfig(null), tftpServerConfigIndex);
    }
    else {
      set(null, tftpServerConfigIndex);
    }
    return oldValue;
  }

  public HttpUsernameConfig getHttpUsernameConfig() {
    return (HttpUsernameConfig)get(httpUsernameConfigIndex);
  }

  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    // Validation runs first, so an invalid name throws IllegalArgumentException and leaves the
    // stored hostname unchanged. getFirewall() supplies the platform type that decides the hyphen
    // rule.
    if (!isValidHostname(hostname, getFirewall().getPlatformType()))
      throw new IllegalArgumentException();
    // Only a changed value is stored and marks the object modified, so setting the current
    // hostname again does nothing.
    if (!bothEqual(this.hostname, hostname)) {
      this.hostname = hostname;
      setModified();
    }
  }

  public static boolean isValidHostname(String hostname, int platformType) {
    // A null hostname throws NullPointerException here and does not return false.
    int length = hostname.length();
    // Accepts 1 to 63 characters; an empty name or a 64-character name fails before any character
    // is examined.
    if (length == 0 || length > 63)
      return false;
    String dontAllowFirstOrLast = "-";
    if (platformType==2)
      dontAllowFirstOrLast = "-";
    // Every character must be a letter, a digit or a hyphen. Character.isLetterOrDigit also
    // accepts non-ASCII letters and digits, so "fw-1" passes while "fw_1" fails at the underscore.
    for (int i=0;i<length;i++) {
      char c = hostname.charAt(i);
      if (!Character.isLetterOrDigit(c) &&
          dontAllowFirstOrLast.indexOf(c)==-1)
        return false;
    }
    // platform types 1, 2 and 3 reject a leading or trailing hyphen
    return ((platformType==2 || platformType==1
        || platformType==3) &&
        (hostname.charAt(0)=='-' ||
        hostname.charAt(hostname.length()-1)=='-')) ? false : true;
  }

  /**
   * FWSM platforms keep the domain name in this object's own field. Other platforms read it from
   * the active DNS group, which needs the DnsSettings component that exists only for a
   * Firewall owner.
   */
  public String getDomainName() {
    if (Firewall.isFwsmType())
      return domainName;
    return getDnsSettings().getActiveGroup().getDomainName();

  }

  public void setDomainName(String domainName) {
    // Validates before choosing the storage place, so a bad name throws on every platform. The
    // empty string passes validation and is stored.
    if (!isValidDomainName(domainName))
      throw new IllegalArgumentException();
    if (Firewall.isFwsmType()) {
      if (!bothEqual(domainName, this.domainName)) {
        this.domainName = domainName;
        setModified();
      }
    } else {
      // On other platforms the value goes into the active DNS group of the DnsSettings component;
      // this object's domainName field stays untouched and setModified is not called here.
      getDnsSettings().getActiveGroup().setDomainName(domainName);
    }
  }

  public static boolean isValidDomainName(String domainName) {
    // A null domain name throws NullPointerException here.
    int length = domainName.length();
    // An empty domain name counts as valid, which lets setDomainName store an empty value.
    if (length==0)
      return true;
    if (length > 255)
      return false;
    // newLabel is true at the start and after each dot, and it forces the next character to be a
    // letter or digit. Tracing "a..b": the first dot sets newLabel, and the second dot then fails
    // that check.
    boolean newLabel = true;
    for (int i=0;i<length;i++) {
      char c = domainName.charAt(i);
      if (newLabel) {
        if (!Character.isLetterOrDigit(c))
          return false;
        newLabel = false;
      }
      else if (c == '.') {
        newLabel = true;
        // i is at least 1 here, because at i = 0 newLabel is still true and the first branch runs,
        // so charAt(i-1) stays in range. This rejects a label ending in a hyphen, such as "a-.b".
        if (!Character.isLetterOrDigit(domainName.charAt(i-1)))
          return false;
      }
      else if (!Character.isLetterOrDigit(c) && c != '-')
        return false;
    }
    // Rejects a trailing dot or hyphen, for example "corp." or "corp-", which the loop alone would
    // accept.
    if (!Character.isLetterOrDigit(domainName.charAt(length-1)))
      return false;
    return true;
  }

  public int getConsoleTimeout() {
    return consoleTimeout;
  }

  public void setConsoleTimeout(int consoleTimeout) {
    // Out-of-range values throw before anything changes. For example, 61 throws, while 0 and 60
    // are stored if they differ from the current value.
    if (consoleTimeout < CONSOLE_TIMEOUT_MIN ||
        consoleTimeout > CONSOLE_TIMEOUT_MAX)
      throw new IllegalArgumentException();
    if (this.consoleTimeout != consoleTimeout) {
      this.consoleTimeout = consoleTimeout;
      setModified();
    }
  }

  public int getSessionQuota() {
    return sessionQuota;
  }

  public void setSessionQuota(int sessionQuota) {
    // For example, 10001 throws, while 0 and 10000 are accepted.
    if (sessionQuota < SESSION_QUOTA_MIN ||
        sessionQuota > SESSION_QUOTA_MAX)
      throw new IllegalArgumentException();
    if (this.sessionQuota != sessionQuota) {
      this.sessionQuota = sessionQuota;
      setModified();
    }
  }

  public String getManagementAccess() {
    return managementAccess;
  }

  public void setManagementAccess(String managementAccess) {
    // A null value is allowed here; generateDelta chooses its command form by whether the new
    // value is null.
    if (!bothEqual(this.managementAccess, managementAccess)) {
      this.managementAccess = managementAccess;
      setModified();
    }
  }

  public EnablePasswordCommand getEnablePasswordCommand() {
    return (EnablePasswordCommand)get(enablePasswordCommandIndex);
  }

  public void setEnablePasswordCommand(EnablePasswordCommand passwordCommand) {
    if (!(getEnablePasswordCommand().equals(passwordCommand))) {
      set(passwordCommand,enablePasswordCommandIndex);
    }
  }

  public TimeoutSettings getTimeoutSettings() {
    return (TimeoutSettings)get(timeoutSettingsIndex);
  }

  public void setTimeoutSettings(TimeoutSettings timeoutSettings) {
    // Like setPrivilegeTable, this rejects null and stores a clone and not the argument.
    if(timeoutSettings == null)
      throw new IllegalArgumentException();
    set((TimeoutSettings)timeoutSettings.clone(), timeoutSettingsIndex);
   }

  public IpAuditConfig getIpAuditConfig() {
    return (IpAuditConfig)get(ipAuditConfigIndex);
  }

  public AuthProxyPort getAuthProxyPort() {
    return (AuthProxyPort)get(authProxyPortIndex);
  }

  public boolean isAsdmHistoryEnabled() {
    return asdmHistoryEnabled;
  }

  public boolean isResetOutside() {
    return resetOutside;
  }

  public void setResetOutside(boolean resetOutside) {
    // All boolean setters in this class follow this pattern: setModified is called only when the
    // flag actually flips, so repeating the current value changes nothing.
    if (this.resetOutside != resetOutside) {
      this.resetOutside = resetOutside;
      setModified();
    }
  }

  public boolean isResetInbound() {
    return resetInbound;
  }

  public void setResetInbound(boolean resetInbound) {
    if (this.resetInbound != resetInbound) {
      this.resetInbound = resetInbound;
      setModified();
    }
  }

  public void setResetConnectionMarkedForDeletion(boolean resetConnectionMarkedForDeletion) {
    if (this.resetConnectionMarkedForDeletion != resetConnectionMarkedForDeletion) {
      this.resetConnectionMarkedForDeletion = resetConnectionMarkedForDeletion;
      setModified();
    }
  }

  public void setResetNoConnection(boolean resetNoConnection) {
    if (this.resetNoConnection != resetNoConnection) {
      this.resetNoConnection = resetNoConnection;
      setModified();
    }
  }

  public boolean isResetConnectionMarkedForDeletion() {
    return resetConnectionMarkedForDeletion;
  }

  public boolean isResetNoConnection() {
    return resetNoConnection;
  }

  public boolean isBgpCommunityNewFormat() {
    return bgpCommunityNewFormat;
  }

  public void setBgpCommunityNewFormat(boolean bgpCommunityNewFormat) {
    if (this.bgpCommunityNewFormat != bgpCommunityNewFormat) {
      this.bgpCommunityNewFormat = bgpCommunityNewFormat;
      setModified();
    }
  }

  public boolean isLoadBalancePerPacket() {
    return loadBalancePerPacket;
  }

  public void setLoadBalancePerPacket(boolean loadBalancePerPacket) {
    if (this.loadBalancePerPacket != loadBalancePerPacket) {
      this.loadBalancePerPacket = loadBalancePerPacket;
      setModified();
    }
  }

  public boolean isLoadBalanceAuto() {
    return loadBalanceAuto;
  }

  public void setLoadBalanceAuto(boolean loadBalanceAuto) {
    if (this.loadBalanceAuto != loadBalanceAuto) {
      this.loadBalanceAuto = loadBalanceAuto;
      setModified();
    }
  }

  public boolean isAspTransactionalAccessGroup() {
    return aspTransactionalAccessGroup;
  }

  public void setAspTransactionalAccessGroup(boolean aspTransactionalAccessGroup) {
    if (this.aspTransactionalAccessGroup != aspTransactionalAccessGroup) {
      this.aspTransactionalAccessGroup = aspTransactionalAccessGroup;
      setModified();
    }
  }
public boolean isOffloadEngineEnable(){
   return offloadEngineEnable;
}

 public void setOffloadEngineEnable(boolean offloadEngineEnable){
   if (this.offloadEngineEnable != offloadEngineEnable){
     this.offloadEngineEnable = offloadEngineEnable;
     setModified();
   }

}
  public boolean isAspTransactionalNat() {
    return aspTransactionalNat;
  }

  public void setAspTransactionalNat(boolean aspTransactionalNat) {
    if (this.aspTransactionalNat != aspTransactionalNat) {
      this.aspTransactionalNat = aspTransactionalNat;
      setModified();
    }
  }

  public SysoptSettings getSysoptSettings() {
    return (SysoptSettings)get(sysoptSettingsIndex);
  }

  public void setSysoptSettings(SysoptSettings sysoptSettings) {
    // Copies only the reclassify-VPN and preserve-VPN-flows values onto the component already in
    // the slot; other values of the argument are not taken over. A null argument throws
    // NullPointerException at the first getter.
    SysoptSettings setting = getSysoptSettings();
    setting.setReclassifyVpn(sysoptSettings.getReclassifyVpn());
    setting.setPreserveVpnFlows(sysoptSettings.getPreserveVpnFlows());
    set(setting, sysoptSettingsIndex);
    // setModified is called even when both copied values were already equal.
    setModified();
  }

  public AuthPromptConfig getAuthPromptConfig() {
    return (AuthPromptConfig)get(authPromptConfigIndex);
  }

  public ContainerConfig getContainerConfig() {
    return (ContainerConfig)get(containerConfigIndex);
  }

  public ClientUpdateConfig getClientUpdateConfig() {
    return (ClientUpdateConfig)get(clientUpdateConfigIndex);
  }

  public void setContainerConfig(ContainerConfig notification) {
    set(notification, containerConfigIndex);
  }

  public DhcpServer getDhcpServer() {
    return (DhcpServer)get(dhcpServerIndex);
  }

  public void setDhcpServer(DhcpServer dhcpServer) {
    set(dhcpServer, dhcpServerIndex);
  }

  public DhcpRelaySettings getDhcpRelaySettings() {
    return (DhcpRelaySettings)get(dhcpRelaySettingsIndex);
  }

  public boolean isAccessListCompiled() {
    return accessListCompiled;
  }

  public void setAccessListCompiled(boolean accessListCompiled) {
    if (this.accessListCompiled != accessListCompiled) {
      this.accessListCompiled = accessListCompiled;
      setModified();
    }
  }

  public void setAsdmHistoryEnabled(boolean asdmHistoryEnabled) {
    if (asdmHistoryEnabled != this.asdmHistoryEnabled) {
      this.asdmHistoryEnabled = asdmHistoryEnabled;
      setModified();
    }
  }

  /** The copy gets its own url-filter settings, as the components are copied. */
  @Override
  public Object clone() {
    SystemSettings copy = (SystemSettings)super.clone();
    // A non-Firewall owner never created urlFilterConfig, so the null check leaves the copy's
    // field null in that case.
    if (urlFilterConfig != null)
      copy.urlFilterConfig = (UrlFilterConfig)urlFilterConfig.clone();
    return copy;
  }

  /** The static IPv6 neighbors ("ipv6 neighbor" lines), keyed by interface and address. */
  public NamedEntryCollection getIpv6Neighbors() {
    return (NamedEntryCollection)get(ipv6NeighborsIndex);
  }

  public UrlFilterConfig getUrlFilterConfig() {
    return urlFilterConfig;
  }

  public CaEnrollment getCaEnrollment() {
    return (CaEnrollment)get(caEnrollmentIndex);
  }

  public TypedRepository<LdapAttributeMap> getLdapAttributeMaps() {
    return (TypedRepository<LdapAttributeMap>)get(ldapAttributeMapsIndex);
  }

  /** The "priority-queue <interface>" entries, keyed by interface name. */
  public TypedRepository<PriorityQueueConfig> getPriorityQueues() {
    return (TypedRepository<PriorityQueueConfig>)get(priorityQueuesIndex);
  }

  /**
   * Re-reads the regular expressions from the device: the "show running-config regex" lines go
   * through the active parser, as the configuration load feeds them, so each entry is replaced
   * by the device's entry of the same name. A failed read is logged and leaves the model as is.
   */
  public void load() {
    // The owning Firewall provides the database that runs the command, and it is also the context
    // handed to the parser for each line.
    Firewall firewall = getFirewall();
    com.cisco.pdm.auth.ExecReader reader = null;
    try {
      reader = firewall.getDatabase().sendCommand("show running-config regex");
      String line;
      while ((line = reader.readLine()) != null) {
        // Only lines beginning with "regex " are parsed; any other output line is skipped.
        if (line.startsWith("regex ")) {
          com.cisco.pdm.cli2.ComponentRegistry.getActive().parseLine(firewall, line);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs after a normal read and after a caught exception alike, so the reader is closed on
      // both paths.
      com.cisco.pdm.auth.Session.closeQuietly(reader);
    }
  }

  /**
   * Unchecked cast of the SortedCollection stored in this slot.
   */
  public KeyedCollection<RegularExpression> getRegularExpressions() {
   return (KeyedCollection<RegularExpression>)get(regularExpressionsIndex);
  }

  public KeyedCollection<RegexClass> getRegexClasses() {
    return (KeyedCollection<RegexClass>)get(regexClassesIndex);
   }

   public FtpPassiveConfig getFtpPassiveConfig() {
    return (FtpPassiveConfig)get(ftpPassiveConfigIndex);
  }

  public void setFtpPassiveConfig(FtpPassiveConfig ftpPassiveConfig) {
    if (!getFtpPassiveConfig().equals(ftpPassiveConfig)) {
      set(ftpPassiveConfig, ftpPassiveConfigIndex);
    }
  }

  public AccelerationTimeoutConfig getAccelerationTimeoutConfig() {
    return (AccelerationTimeoutConfig)get(accelerationTimeoutConfigIndex);
  }

  public com.cisco.pdm.pdmdata.crypto.CaServerConfig getCaServerConfig() {
    return (com.cisco.pdm.pdmdata.crypto.CaServerConfig)get(caServerConfigIndex);
  }

  public void setCaServerConfig(com.cisco.pdm.pdmdata.crypto.CaServerConfig caServerConfig) {
    if (!getCaServerConfig().equals(caServerConfig)) {
      set(caServerConfig, caServerConfigIndex);
    }
	}

  public CaAlertExpiration getCaAlertExpiration()
  {
    return (CaAlertExpiration)get(caAlertExpirationIndex);
  }

  public void setCaAlertExpiration(CaAlertExpiration caAlertExpiration) {
    if (!getCaAlertExpiration().equals(caAlertExpiration)) {
      set(caAlertExpiration, caAlertExpirationIndex);
    }
	}

  @Override
  public boolean equals(Object o) {
    if (o==null || !(o instanceof SystemSettings))
      return false;
    // Equality covers the components, through super.equals, plus every scalar field listed here; a
    // new scalar field must be added both here and in hashCode, or two settings that differ only
    // in it compare equal.
    SystemSettings ss = (SystemSettings)o;
    return
      super.equals(o) &&
      bothEqual(hostname, ss.hostname) &&
      bothEqual(secondaryHostname, ss.secondaryHostname) &&
      bothEqual(domainName, ss.domainName) &&
      consoleTimeout == ss.consoleTimeout &&
      bothEqual(managementAccess, ss.managementAccess) &&
      asdmHistoryEnabled == ss.asdmHistoryEnabled &&
      accessListCompiled == ss.accessListCompiled &&
      resetOutside == ss.resetOutside &&
      resetInbound == ss.resetInbound &&
      resetConnectionMarkedForDeletion == ss.resetConnectionMarkedForDeletion &&
      resetNoConnection == ss.resetNoConnection &&
      sessionQuota == ss.sessionQuota &&
      bgpCommunityNewFormat == ss.bgpCommunityNewFormat &&
      loadBalancePerPacket == ss.loadBalancePerPacket &&
      loadBalanceAuto == ss.loadBalanceAuto &&
      aspTransactionalAccessGroup == ss.aspTransactionalAccessGroup &&
      offloadEngineEnable ==  ss.offloadEngineEnable &&
      aspTransactionalNat == ss.aspTransactionalNat;
  }
  @Override
  public int hashCode() {
    // Starts at 17 and folds in each scalar field by h*37 + value; a null string adds 0, and a
    // flag adds 0 when true and 1 when false. For example, a null hostname gives 17*37 + 0 = 629
    // after the first step. Component slots are not mixed in, which still keeps equal objects at
    // equal hashes.
    int h = 17;
    h = h*37 + (hostname == null ? 0 : hostname.hashCode());
    h = h*37 + (secondaryHostname == null ? 0 : secondaryHostname.hashCode());
    h = h*37 + (domainName == null ? 0 : domainName.hashCode());
    h = h*37 + (managementAccess == null ? 0 : managementAccess.hashCode());
    h = h*37 + consoleTimeout;
    h = h*37 + (asdmHistoryEnabled ? 0 : 1);
    h = h*37 + (accessListCompiled ? 0 : 1);
    h = h*37 + (resetOutside ? 0 : 1);
    h = h*37 + (resetInbound ? 0 : 1);
    h = h*37 + (resetConnectionMarkedForDeletion ? 0 : 1);
    h = h*37 + (resetNoConnection ? 0 : 1);
    h = h*37 + (bgpCommunityNewFormat ? 0 : 1);
    h = h*37 + (loadBalancePerPacket ? 0 : 1);
    h = h*37 + (loadBalanceAuto ? 0 : 1);
    h = h*37 + (aspTransactionalAccessGroup ? 0 : 1);
    h = h*37 + (aspTransactionalNat ? 0 : 1);
    h = h*37 + (offloadEngineEnable ? 0 : 1);
    return h;
  }

  @Override
  public void generateDelta(ConfigObject configObject, Stack<ConfigSetting> modifyStack, Vector<ConfigSetting> vector) {
    // The argument is the newer settings: commands are built to move from this object's values to
    // newSS's values.
    if (configObject==null || !(configObject instanceof SystemSettings))
      throw new IllegalArgumentException();

    SystemSettings newSS = (SystemSettings)configObject;
    // An index of 0 means the owner was not a Firewall and no phone proxy exists, so the entry
    // delta is skipped. Its lines go into the vector before the base class's component deltas.
    if (phoneProxyIndex != 0)
      ((PhoneProxy)get(phoneProxyIndex)).generateEntryDelta(newSS.getPhoneProxy(), vector);
    // Same guard as above; the UC-IME inspect changes are also added before the component deltas.
    if (ucImeConfigIndex != 0)
      ((UcImeConfig)get(ucImeConfigIndex)).applyInspectChanges(newSS.getUcImeConfig(), vector);
    // The base class adds the deltas of the components in the slots. It runs before any scalar
    // command of this class is appended.
    super.generateDelta(configObject, modifyStack, vector);
    // The url-filter settings write their commands as the older model's command nodes.
    if (urlFilterConfig != null && newSS.urlFilterConfig != null) {
      // diffAgainst fills this list with command nodes; only the name of each node is taken as a
      // command line.
      Vector<Object> urlFilterCommands = new Vector<Object>();
      urlFilterConfig.diffAgainst(newSS.urlFilterConfig, urlFilterCommands);
      for (Object node : urlFilterCommands)
        appendLine(vector, ((CommandNode)node).getName());
    }

    // The hostname response parser (CommandOutputFilter) is in place only for the hostname and
    // domain-name commands.
    // The default parser is restored before the console timeout line, so a command moved across
    // either call is parsed differently.
    setResponseParser(createResponseParser());
    // Decided by the global Firewall instance and not by this object's owner. Only in the
    // isFwsmFamily case is the secondary hostname emitted, right after the hostname.
    if (Firewall.getInstance().isFwsmFamily()) {
      addStringDeltaSimple(vector, newSS.hostname, hostname, "hostname {0}");
      addStringDeltaSimple(vector, newSS.secondaryHostname, secondaryHostname, "hostname secondary {0}");
    }
    else {
      addStringDeltaSimple(vector, newSS.hostname, hostname, "hostname {0}");
    }
    // Compares the domainName fields; on platforms where setDomainName writes into the DNS group,
    // these fields are not where the domain name is kept.
    addStringDelta(vector, newSS.domainName, domainName, "domain-name {0}", "no domain-name", false);
    // Every line from here on is parsed by the default response parser again.
    setDefaultResponseParser();
    // The int values are compared as strings, so a change from 0 to 5 compares "5" with "0" and
    // produces "console timeout 5".
    addStringDeltaSimple(vector, Integer.toString(newSS.consoleTimeout), Integer.toString(consoleTimeout), "console timeout {0}");
    // The template contains two spaces before the value, and that text goes into the command line
    // as is.
    addStringDeltaSimple(vector, Integer.toString(newSS.sessionQuota), Integer.toString(sessionQuota), "quota management-session  {0}");

    // When the new value is null, the simple form is used; otherwise the form that also has a "no
    // management-access {0}" template is used.
    if(newSS.managementAccess == null)
      addStringDeltaSimple(vector, newSS.managementAccess, managementAccess, "management-access {0}");
    else
      addStringDelta(vector, newSS.managementAccess, managementAccess, "management-access {0}", "no management-access {0}", true);
    // Each flag has its own command line; the flag lines are appended in this order after the
    // string and number lines.
    addFlagDelta(vector, newSS.asdmHistoryEnabled, asdmHistoryEnabled, "asdm history enable");
    addFlagDelta(vector, newSS.accessListCompiled, accessListCompiled, "access-list compiled");
    addFlagDelta(vector, newSS.resetOutside, resetOutside, "service resetoutside");
    addFlagDelta(vector, newSS.resetInbound, resetInbound, "service resetinbound");
    addFlagDelta(vector, newSS.resetConnectionMarkedForDeletion, resetConnectionMarkedForDeletion, "service reset connection marked-for-deletion");
    addFlagDelta(vector, newSS.resetNoConnection, resetNoConnection, "service reset no-connection");
    addFlagDelta(vector, newSS.bgpCommunityNewFormat, bgpCommunityNewFormat, "bgp-community new-format");
    // Both load-balance flags are folded into one line. For example, per-packet true with auto
    // true gives "asp load-balance per-packet auto", and per-packet false gives "" whatever the
    // auto flag is. The "{0}" template passes that line through unchanged.
    addStringDeltaSimple(vector, newSS.describeLoadBalance(), describeLoadBalance(), "{0}");
    addFlagDelta(vector, newSS.aspTransactionalAccessGroup, aspTransactionalAccessGroup, "asp rule-engine transactional-commit access-group");
    addFlagDelta(vector, newSS.aspTransactionalNat, aspTransactionalNat, "asp rule-engine transactional-commit nat");
    addFlagDelta(vector, newSS.offloadEngineEnable, offloadEngineEnable, "offload-engine enable");
  }

  /**
   * Returns an empty string when per-packet is off, so the auto flag alone never shows up in a
   * command.
   */
  public String describeLoadBalance() {
    StringBuilder buff = new StringBuilder();
    if (loadBalancePerPacket) {
      buff.append("asp load-balance per-packet");
      buff.append((loadBalanceAuto?" auto": ""));
    }
    return buff.toString();
  }

  /** The key-pair notice filter (empty lines and "%Key pair with hostname" dropped). */
  public static com.cisco.pdm.pdmdata.ResponseParser createResponseParser() {
    return com.cisco.pdm.pdmdata.ResponseParser.keyPairOutputFilter;
  }
  /**
   * This reaches the classify rules through the RuleSet component, so it needs the
   * Firewall-only slots.
   */
  public ClassifyRuleContainer getClassifyRuleContainer() {
    return getRuleSet().getClassifyRules();
  }

  public AmbiguousBlackSetting getAmbiguousBlackSetting() {
    return (AmbiguousBlackSetting)get(ambiguousBlackSettingIndex);
  }



  public String getSecondaryHostname() {
    return secondaryHostname;
  }

  public void setSecondaryHostname(String secondaryHostname) {
    // A null argument throws NullPointerException at trim. A blank value skips validation and is
    // stored exactly as given, spaces included.
    if (secondaryHostname.trim().length() > 0 && !isValidHostname(secondaryHostname, getFirewall().getPlatformType()))
      throw new IllegalArgumentException();
    if (!bothEqual(this.secondaryHostname, secondaryHostname)) {
      this.secondaryHostname = secondaryHostname;
      setModified();
    }
  }

  /**
   * This reaches the drop rules through the RuleSet component, so it needs the Firewall-only
   * slots.
   */
  public DropRuleContainer getDropRuleContainer() {
    return getRuleSet().getDropRules();
  }

  /**
   * Present only for a Firewall owner; getClassifyRuleContainer and getDropRuleContainer go
   * through it.
   */
  public RuleSet getRuleSet() {
    return (RuleSet)get(ruleSetIndex);
  }

  public DynamicFilterSettings getDynamicFilterSettings() {
    return (DynamicFilterSettings)get(dynamicFilterSettingsIndex);
  }

  public UseDatabaseSetting getUseDatabaseSetting() {
    return (UseDatabaseSetting)get(useDatabaseSettingIndex);
  }

  public CallHomeConfig getCallHomeConfig() {
    return (CallHomeConfig)get(callHomeConfigIndex);
  }

  public EntryTable getEntryTable() {
    return (EntryTable)get(entryTableIndex);
  }

  public void setEntryTable(EntryTable entryTable) {
    if (!getEntryTable().equals(entryTable)) {
      set(entryTable, entryTableIndex);
    }
  }

  // The names other callers use for the components above, one form per name.
  public AuthServerGroups getAaaServerGroups() { return getAuthServerGroups(); }
  public OspfProcessTable getOspfProcesses() { return getOspfProcessTable(); }
  /**
   * Returns the first PrefixList (ospfPrefixListIndex), not the one returned by
   * getSecondPrefixList.
   */
  public PrefixList getPrefixLists() { return getPrefixList(); }
  public KeyedCollection<RegexClass> getRegExClasses() { return getRegexClasses(); }
  public KeyedCollection<RegularExpression> getRegexes() { return getRegularExpressions(); }
  public KeyedCollection<RegexClass> getRegexClassMaps() { return getRegexClasses(); }
  public MediaTermination getMediaTerminationConfig() { return getMediaTermination(); }
  /**
   * Returns the LoggingConfig component, not the DeviceConfig that getPrivilegeTable returns.
   */
  public LoggingConfig getDeviceConfig() { return getLoggingConfig(); }
  public ClientUpdateConfig getClientUpdateSettings() { return getClientUpdateConfig(); }
  public EntryTable getEntries() { return getEntryTable(); }

  /** The config items, matched by section title when a delta is built (the copy in 002's settings holds this list). */
  private final com.cisco.pdm.pdmdata.model.TypedModelList<com.cisco.pdm.pdmdata.ConfigItem> configItems =
      new com.cisco.pdm.pdmdata.model.TypedModelList<com.cisco.pdm.pdmdata.ConfigItem>(com.cisco.pdm.pdmdata.ConfigItem.class);

  /**
   * Returns the field's own list, so changes made by callers go straight into this object; the
   * field is final, so the list instance never changes.
   */
  public com.cisco.pdm.pdmdata.model.TypedModelList<com.cisco.pdm.pdmdata.ConfigItem> getConfigItems() {
    return configItems;
  }
  public SnmpConfig getSnmpSettings() { return getSnmpConfig(); }
  /** The TLS proxies (PhoneProxy, TlsProxySelector, cli/policy handlers): the TlsProxyLimits collection. */
  public TlsProxyLimits getTlsProxies() { return getTlsProxyLimits(); }
  /** The CTL providers (CtlProviderHandler, ClientDetailsPage): the EntryCollection keyed by provider name. */
  public EntryCollection getCtlProviders() { return getEntryCollection(); }
  public KeyedCollection<RegularExpression> getRegexList() { return getRegularExpressions(); }
  public KeyedCollection<RegexClass> getRegexClassList() { return getRegexClasses(); }
  /** "hostname" (callers spell it getHostName). */
  public String getHostName() { return getHostname(); }
  /** The syslog server table ("logging host" lines). */
  public SyslogServerSettings getSyslogServers() { return getSyslogServerSettings(); }
  /** The HTTP authentication certificate entries ("http authentication-certificate"). */
  public KeyedCollection<HttpAuthCertificate> getAuthCertificates() { return getHttpAuthCertificates(); }
  /** The botnet traffic filter's classify and drop rules ("dynamic-filter enable/drop"). */
  public ClassifyRuleContainer getClassifyRules() { return getClassifyRuleContainer(); }
  public DropRuleContainer getDropRules() { return getDropRuleContainer(); }
}
