/*
 * A wizard data model for a site-to-site IPsec connection. It collects the peer address, the
 * protected-traffic rule, the IKE version flags and a working crypto map entry. On validation it
 * writes these into the current device's configuration. onValidating names the group after the
 * peer, adds the entry to the interface's crypto map, attaches a one-rule access list, enables the
 * chosen IKE versions, sets the trust point, has the proposal manager clean up the options, and
 * binds the group policy. onRejected replaces the working entry and proposal manager and drops the
 * access list, so the next run starts fresh.
 */
package com.cisco.pdm.b.ab.i.site2site;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.CryptoMap;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.acl.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.vpn.sitetosite.IkeProposalManager;
import com.cisco.pdm.vpn.sitetosite.TunnelGroupUtil;
import com.cisco.pdm.vpn.wizard.WizardDataModel;

import java.util.HashSet;

class Site2SiteContext
        extends WizardDataModel {

  /**
   * The entry starts with name "dummy" and sequence 0; createTunnelConfig overwrites both from the
   * interface's crypto map.
   */
  protected CryptoMapStaticEntry ipsecConfig = new CryptoMapStaticEntry("dummy", 0);
  protected String peerAddress;
  /**
   * This access list is created once in attachCryptoMap and reused on repeated validation until
   * onRejected sets it to null.
   */
  protected ExtendedAccessList cryptoMap;
  protected ExtendedAccessRule protectedNetworks;
  protected IkeProposalManager proposalSet = new IkeProposalManager();

  Site2SiteContext(ManagerApplet context) {
    super(context, "ipsec-l2l");
    // The proposal manager is prepared with this same entry object, which onValidating later
    // passes to cleanupIkeOptions.
    proposalSet.prepareIkeState(ipsecConfig);
  }

  public DynamicCryptoMapEntry getProposal() {
    return ipsecConfig;
  }

  public void setPeerAddress(String peerAddress) {
    this.peerAddress = peerAddress;
  }

  public String getPeerAddress() {
    return peerAddress;
  }

  public void setProtectedNetworks(ExtendedAccessRule protectedNetworks) {
    this.protectedNetworks = protectedNetworks;
  }

  public ExtendedAccessRule getProtectedNetworks() {
    return protectedNetworks;
  }

  /**
   * The IKE version choices are the strings ikev1 and ikev2 in the inherited flag set, which
   * applyIkeVersions also copies into the tunnel protocols.
   */
  public boolean isIkeV1Enabled() {
    return hasFlag("ikev1");
  }

  public void setIkeV1Enabled(boolean enabled) {
    setFlag("ikev1", enabled);
  }

  public boolean isIkeV2Enabled() {
    return hasFlag("ikev2");
  }

  public void setIkeV2Enabled(boolean enabled) {
    setFlag("ikev2", enabled);
  }

  @Override
  public void onValidating() {
    // The tunnel group takes the peer address as its name.
    groupName.setGroupName(peerAddress);
    createTunnelConfig(ipsecConfig, peerAddress, primaryPolicy);
    attachCryptoMap(primaryPolicy, ipsecConfig, protectedNetworks);
    applyIkeVersions(primaryPolicy, policyData, flags);
    applyProtectedTraffic(secondaryPolicy, primaryPolicy, protectedNetworks);
    applyAuthKey(isIkeV2Enabled(), groupName.getIpsecAttributes().getIkev2LocalTrustPoint(), ipsecConfig);
    proposalSet.cleanupIkeOptions(false, flags, ipsecConfig);
    bindPolicyToGroup(groupName, policyData);
  }

  @Override
  public void onRejected() {
    super.onRejected();
    ipsecConfig = new CryptoMapStaticEntry("dummy", 0);
    proposalSet = new IkeProposalManager();
    proposalSet.prepareIkeState(ipsecConfig);
    cryptoMap = null;
  }

  private static void applyAuthKey(boolean v2Enabled, String localTrustPoint, CryptoMapStaticEntry ipsecConfig) {
    // With IKEv2 off, the entry's trust point is set to null even if the group has an IKEv2 local
    // trust point.
    if (!v2Enabled) {
      localTrustPoint = null;
    }
    ipsecConfig.setTrustpoint(localTrustPoint);
  }

  private void applyProtectedTraffic(FirewallInterface target,
          FirewallInterface source,
          ExtendedAccessRule rule) {
    // A null rule, or one matching any protocol, resets the object registry instead of creating
    // objects for the rule's source and destination.
    if (rule == null || rule.isAnyProtocol()) {
      objectRegistry.reset();
    } else {
      getOrCreateObject(target, source, rule.getSource(), rule.getDestination());
    }
  }

  private static void applyIkeVersions(FirewallInterface spec, GroupPolicy policy, HashSet<String> flags) {
    CryptoIkeEnable e = MainFrameController.currentDevice().getFeatureConfig().getOptions();

    if (flags.contains("ikev1")) {
      e.setIkev1EnabledOn(spec.getNameIf(), true);
    }

    // IKEv1 is enabled whenever it is chosen, while IKEv2 is enabled only if it is not already on
    // for that interface. The whole flag set then becomes the tunnel protocols.
    if (flags.contains("ikev2") && !e.isIkev2EnabledOn(spec.getNameIf())) {
      e.setIkev2InterfaceEnabled(spec.getNameIf(), true);
    }
    policy.getRequiredAttributes().getGeneralAttributes().getTunnelProtocols().setSet(flags);
  }

  private static CryptoMap createTunnelConfig(DynamicCryptoMapEntry entry,
          String address,
          FirewallInterface policy) {
    CryptoMap cryptoMap = createCryptoTunnel(policy);
    // The entry takes the map's name and its first free sequence before it is added, so it lands
    // at an unused position in that map.
    cryptoMap.getInterfaceNames().add(policy.getNameIf());
    entry.setName(cryptoMap.getName());
    entry.setSequence(cryptoMap.firstFreeSequence());
    entry.getPeer().add(address);
    cryptoMap.addEntry(entry);
    return cryptoMap;
  }

  private void attachCryptoMap(FirewallInterface policy, DynamicCryptoMapEntry entry, ExtendedAccessRule rule) {
    if (cryptoMap == null) {
      // The list is created with a rule key built from the interface name, and later calls reuse
      // it.
      cryptoMap = MainFrameController.currentDevice().getExtendedAccessLists().addEntryResolved(MainFrameController.currentDevice().getFailover().getRuleKey(32, policy.getNameIf(), false));
    }

    // Only on devices without feature 225 does the list's IPv6 setting follow whether the rule
    // matches any protocol.
    if (!MainFrameController.currentDevice().isFeatureSupported(225)) {
      cryptoMap.setIpv6(rule.isAnyProtocol());
    }
    entry.setOwnedObject(cryptoMap);
    // Clearing first leaves exactly one rule, the current one, even when validation runs more than
    // once.
    cryptoMap.clear();
    cryptoMap.add(rule);
  }

  private static CryptoMap createCryptoTunnel(FirewallInterface policy) {
    return TunnelGroupUtil.getTunnelConfig()
            .lookupInterface(policy.getNameIf(),
            true);
  }
}
