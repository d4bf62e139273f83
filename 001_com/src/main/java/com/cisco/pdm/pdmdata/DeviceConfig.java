package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.support.CliException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Contains all of the configuration settings for the entire security
 * appliance.
 * <p>
 * The multiple sub objects are
 * <UL>
 * <LI>{@link #getRouteConfig getRouteConfig()}
 * <LI>{@link #getInterfaceConfig getInterfaceConfig()}
 * <LI>{@link #getDnsConfig getDnsConfig()}
 * <LI>{@link #getServiceConfig getServiceConfig()}
 * <LI>{@link #getObjectGroups getObjectGroups()}
 * <LI>{@link #getAclConfig getAclConfig()}
 * <LI>{@link #getFeatureSet getFeatureSet()}
 * <LI>{@link #getLogConfig getLogConfig()}
 * <LI>{@link #getExtraSettings getExtraSettings()}
 * </UL>
 */
public abstract class DeviceConfig extends com.cisco.pdm.pdmdata.model.ValidatedModel {

  /**
    * generic System Preferences Settings
    */
private com.cisco.pdm.pdmdata.config.SystemSettings extraSettings;

    private Vector<String> pendingLines;

public FailoverData routeConfig;

public ClusterConfig interfaceConfig;

private EncryptionConfig dnsConfig;

private PasswordPolicy serviceConfig;

protected BgpConfig objectGroups;

public NveInterface aclConfig;

public com.cisco.pdm.pdmdata.config.SshPubKeyChain featureSet;

private LicenseSettings logConfig;

  /**
   * Every sub-object is created with this config as owner. clone(), updateReferences() and
   * resetModified() call them without null checks.
   */
  protected DeviceConfig() {
    extraSettings = new com.cisco.pdm.pdmdata.config.SystemSettings(this);
  this.pendingLines = new Vector<String>();
    routeConfig = new FailoverData(this);
    interfaceConfig = new ClusterConfig(this);
    dnsConfig = new EncryptionConfig(this);
    serviceConfig = new PasswordPolicy(this);
    objectGroups = new BgpConfig(this);
    aclConfig = new NveInterface(this);
    featureSet = new com.cisco.pdm.pdmdata.config.SshPubKeyChain(this);
    logConfig = new LicenseSettings(this);
  }

  public FailoverData getRouteConfig() {
    return routeConfig;
  }

  // The names other callers use for the failover block.
  public FailoverData getFailoverData() { return getRouteConfig(); }
  public FailoverData getFailoverConfig() { return getRouteConfig(); }
  public FailoverData getCommandSet() { return getRouteConfig(); }

  public ClusterConfig getInterfaceConfig() {
    return interfaceConfig;
  }

  public EncryptionConfig getDnsConfig() {
    return dnsConfig;
  }

  public PasswordPolicy getServiceConfig() {
    return serviceConfig;
  }


  public BgpConfig getObjectGroups() {
    return objectGroups;
  }


  public NveInterface getAclConfig() {
    return aclConfig;
  }


  public com.cisco.pdm.pdmdata.config.SshPubKeyChain getFeatureSet() {
    return featureSet;
  }

  public void setFeatureSet(com.cisco.pdm.pdmdata.config.SshPubKeyChain fs) {
    featureSet =  fs;
  }

  public LicenseSettings getLogConfig() {
    return logConfig;
  }

  public abstract com.cisco.pdm.auth.Session getDatabase();

  /**
   * Returns the interfaces for which
   * {@link com.cisco.pdm.pdmdata.InterfaceBase#isEnabled isEnabled()} is true.
   *
   * @see com.cisco.pdm.pdmdata.InterfaceBase
   */
public List<InterfaceBase> getEnabledEntries() {
  InterfaceBase[] arr =
    (this instanceof Firewall)
      ? ((Firewall)this).getInterfaces()
      : ((SystemConfig)this).getInterfaces();

    List enabledEntries = new ArrayList();
    for (InterfaceBase entry : arr) {
      if (entry.isEnabled()) {
        enabledEntries.add(entry);
      }
    }
    return enabledEntries;
  }

  public abstract InterfaceBase lookupEntry(String nif);

  /**
   * Same dispatch rule as getEnabledEntries.
   */
  public InterfaceBase findEntry(String nif) {
    return (this instanceof Firewall)
      ? ((Firewall)this).findInterface(nif)
      : ((SystemConfig)this).findInterface(nif);
  }

  public abstract void applyEntry(InterfaceBase iface, String first);

  /** Feature checks belong to the device model (Firewall overrides this); a system context asks the current device. */
  public boolean isFeatureEnabled(int feature) {
    return com.cisco.pdm.ui.MainFrameController.currentDevice().isFeatureEnabled(feature);
  }

  public abstract LicenseInfo getConfigRoot();

  /**
   * generic System Preferences Settings
   */
  public com.cisco.pdm.pdmdata.config.SystemSettings getExtraSettings() {
    return extraSettings;
  }

  /** The settings read from the running configuration (regexes, DNS, logging, SSL ...): these settings. */
  public com.cisco.pdm.pdmdata.config.SystemSettings getRunningConfig() {
    return getExtraSettings();
  }

  /** The regex and inspect policy data (regexes, regex class maps) the CLI parsers fill: these settings. */
  public com.cisco.pdm.pdmdata.config.SystemSettings getPolicyData() {
    return getExtraSettings();
  }

    public void addPendingLine(String s) {
        pendingLines.addElement(s);
    }

    public Vector<String> getPendingLines() {
        return pendingLines;
    }

  /**
   * Create a copy of this object model and the subordinate configuration
   * objects.
   */
  public Object clone() {
    // Each sub-object is cloned and then re-owned, so every child of the clone has the clone as
    // its owner rather than this object.
    DeviceConfig clone = (DeviceConfig) super.clone();
    // setup references, cloning etc.
    clone.extraSettings = (com.cisco.pdm.pdmdata.config.SystemSettings) extraSettings.clone();
    clone.extraSettings.setOwner(clone);
    clone.routeConfig = (FailoverData) routeConfig.clone();
    clone.routeConfig.setOwner(clone);
    clone.interfaceConfig = (ClusterConfig) interfaceConfig.clone();
    clone.interfaceConfig.setOwner(clone);
    clone.dnsConfig = (EncryptionConfig) dnsConfig.clone();
    clone.dnsConfig.setOwner(clone);
    clone.serviceConfig = (PasswordPolicy) serviceConfig.clone();
    clone.serviceConfig.setOwner(clone);
    clone.objectGroups = objectGroups.clone();
    clone.objectGroups.setOwner(clone);
    clone.aclConfig = (NveInterface) aclConfig.clone();
    clone.aclConfig.setOwner(clone);
    clone.featureSet = (com.cisco.pdm.pdmdata.config.SshPubKeyChain) featureSet.clone();
    clone.featureSet.setOwner(clone);
    clone.logConfig = (LicenseSettings) logConfig.clone();
    clone.logConfig.setOwner(clone);
    return clone;
  }

  public abstract void commitChanges();

  /**
   * Restore references
   */
  public void updateReferences() {
    super.updateReferences();
    routeConfig.updateReferences();
    interfaceConfig.updateReferences();
    dnsConfig.updateReferences();
    serviceConfig.updateReferences();
    extraSettings.updateReferences();
    objectGroups.updateReferences();
    aclConfig.updateReferences();
    featureSet.updateReferences();
    logConfig.updateReferences();
  }

  /**
   * Reset the modified indicator recursively
   */
  public void resetModified() {
    super.resetModified();
    extraSettings.resetModified();
    routeConfig.resetModified();
    interfaceConfig.resetModified();
    dnsConfig.resetModified();
    serviceConfig.resetModified();
    objectGroups.resetModified();
    aclConfig.resetModified();
    featureSet.resetModified();
    logConfig.resetModified();
  }

  /**
   * batchMode and deferred are only stored here. Unlike frozen, changing them does not mark the
   * config modified.
   */
  private boolean batchMode = false;
  public void setBatchMode(boolean value) {
    batchMode = value;
  }
  public boolean isBatchMode() {
    return batchMode;
  }

  private boolean deferred = false;
  public void setDeferred(boolean value) { deferred = value; }
  public boolean isDeferred() { return deferred; }

  /**
   * Assigning the public field directly bypasses setModified. Use setFrozen to have the change
   * recorded.
   */
  public boolean frozen = false;
  public boolean isFrozen() { return frozen; }
  public void setFrozen(boolean frozen) {
    if(this.frozen != frozen) {
      this.frozen = frozen;
      setModified();
    }
  }

  /** The jumbo-frame reservation is the frozen flag (GlobalInterfaceSettings reads it so). */
  public boolean isJumboFrameEnabled() { return isFrozen(); }

  /**
   * Whether the reservation is in effect (it needs a reload); nothing reads that state from the
   * device, so a configured reservation counts as active.
   */
  private boolean jumboFrameActive = true;
  public boolean isJumboFrameActive() { return jumboFrameActive; }

  /**
   * Names of the interfaces the device allocates (FWSM/blade VLAN interfaces, "Vlan10"), in the
   * order the loader reads them; a name is kept once.
   */
  private Vector<String> interfaceNames = new Vector<String>();
  public void addInterfaceName(String name) {
    if (!interfaceNames.contains(name)) {
      interfaceNames.addElement(name);
    }
  }
  public Vector<String> getInterfaceNames() { return interfaceNames; }

  /**
   * Returns true if the delta of an enabled interface in the same link group
   * removes the VSS load balance setting.
   */
  public boolean isVssLoadBalanceChanged(InterfaceBase iface, DeviceConfig oldOne, InterfaceBase[] arrayNewOnes) {
    // Returns false for null arguments, for interfaces that are not VSS eligible, and for
    // standalone interfaces.
    if(iface == null || oldOne == null || arrayNewOnes == null)
      return false;

    int cnt = arrayNewOnes.length;
    if (!iface.isVssEligible() ||
      iface.isStandalone()) return false;
    String currLinkGroup = iface.getLinkGroup();
    for (int i = 0; i < cnt; i++) {
      // Scanning stops at the first null slot in the array.
      if(arrayNewOnes[i] == null) break;
      String nifNew = arrayNewOnes[i].getObjectKey();
      if (arrayNewOnes[i].isEnabled())
        if (currLinkGroup.equals(arrayNewOnes[i].getMemberLinkGroup())) {
          // The delta goes into a scratch vector that is only searched and then discarded, so
          // nothing is emitted here. Interfaces marked new are compared against null.
          java.util.Vector vect = new java.util.Vector();
          InterfaceBase oldIface = 
              (arrayNewOnes[i].isNew())? null : oldOne.lookupEntry(nifNew);
          arrayNewOnes[i].generateDelta(oldIface, vect);
          // Every element that generateDelta adds must be a ConfigSetting, or this loop throws
          // ClassCastException.
          for (ConfigSetting cs : (Vector<ConfigSetting>) vect) {
            String szCurr = cs.getPlainValue();
            if (szCurr != null && szCurr.contains("no port-channel span-cluster vss-load-balance"))
              return true; // Found one!
          }
        }
    }
    return false;
  }

  public boolean equals(Object o)
  {
    // Only a Firewall can compare equal. Beyond super.equals, only extraSettings is
    // compared.
    if(o == null || !(o instanceof Firewall)) return false;
    DeviceConfig other = (DeviceConfig) o;
    return super.equals(o) && 
        extraSettings.equals(
            other.extraSettings);
  }

  public int hashCode() {
    return super.hashCode();
  }

    public abstract String executeCommands(String[] commands) throws CliException, IOException;

  /** Set when a line of the configuration could not be resolved (OwnerNotifyingResolver). */
  private boolean suppressDelta = false;

  public void setSuppressDelta(boolean val)
  {
    suppressDelta = val;
  }

  public boolean isSuppressDelta()
  {
    return suppressDelta;
  }
}
