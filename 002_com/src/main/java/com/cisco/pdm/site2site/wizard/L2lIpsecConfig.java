/*
 * Holds the state of one site-to-site IPsec wizard run (peer address, protected traffic ACE,
 * connection name, IKE version flags and a working crypto map entry) and writes it into the device
 * configuration in save. Until save runs, cryptoMap is a placeholder static entry named "dummy"
 * with sequence 0, attached to cryptoMapSet. For a static peer, save files that entry into the
 * peer interface's crypto map and binds the peer access list to it. For a dynamic peer,
 * createCryptoMap replaces the entry with a new dynamic entry plus a static map entry that refers
 * to it. reset restores the placeholder and drops the cached peer list.
 */
package com.cisco.pdm.site2site.wizard;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.nat.AccessList;
import com.cisco.pdm.pdmdata.nat.CryptoMap;
import com.cisco.pdm.pdmdata.nat.CryptoMapContainer;
import com.cisco.pdm.pdmdata.nat.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.nat.CryptoMapStore;
import com.cisco.pdm.pdmdata.nat.DynamicCryptoMapEntry;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.pdmdata.vpn.Ikev2Proposal;
import com.cisco.pdm.pdmdata.vpn.Ikev2ProposalSet;
import com.cisco.pdm.pdmdata.vpn.VpnInterfaceTable;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.nat.IpsecRulesPanel;
import com.cisco.pdm.ipsec.tunnel.ConfigValidator;
import com.cisco.pdm.ui.vpn.ipsec.tunnel.CryptoMapSet;
import com.cisco.pdm.ui.vpn.wizard.VpnWizardContext;

import java.util.HashSet;
import java.util.Iterator;

class L2lIpsecConfig extends VpnWizardContext {
   /**
    * Working entry edited by the wizard pages; save either names and files it into a crypto map or
    * replaces it in createCryptoMap.
    */
   protected DynamicCryptoMapEntry cryptoMap = new CryptoMapStaticEntry("dummy", 0);
   protected String peerAddress;
   /**
    * Cached peer access list, looked up only when null, so repeated saves refill the same list;
    * reset sets it back to null.
    */
   protected AccessList peerObject;
   protected ExtendedAce protectedTraffic;
   protected CryptoMapSet cryptoMapSet = new CryptoMapSet();
   /**
    * Chooses between the static and dynamic branches of save.
    */
   protected boolean dynamicPeer = false;
   protected String connectionName;

   L2lIpsecConfig(ManagerApplet context) {
      super(context, "ipsec-l2l");
      // reset reattaches a fresh placeholder the same way, so the set and cryptoMap start out
      // paired.
      this.cryptoMapSet.attach(this.cryptoMap);
   }

   public DynamicCryptoMapEntry getCryptoMap() {
      return this.cryptoMap;
   }

   public void setPeerAddress(String peerAddress) {
      this.peerAddress = peerAddress;
   }

   public String getPeerAddress() {
      return this.peerAddress;
   }

   public String getConnectionName() {
      return this.connectionName;
   }

   public void setConnectionName(String name) {
      this.connectionName = name;
   }

   public boolean isDynamicPeer() {
      return this.dynamicPeer;
   }

   public void setDynamicPeer(boolean dynamicPeer) {
      this.dynamicPeer = dynamicPeer;
   }

   public ExtendedAce getProtectedTraffic() {
      return this.protectedTraffic;
   }

   public void setProtectedTraffic(ExtendedAce ace) {
      this.protectedTraffic = ace;
   }

   public boolean isIkeV1Enabled() {
      // Flags are stored under the names "ikev1" and "ikev2", the same strings applyIkeVersions
      // looks for in ikeVersions.
      return this.hasFlag("ikev1");
   }

   public void setIkeV1Enabled(boolean enable) {
      this.setFlag("ikev1", enable);
   }

   public boolean isIkeV2Enabled() {
      return this.hasFlag("ikev2");
   }

   public void setIkeV2Enabled(boolean enable) {
      this.setFlag("ikev2", enable);
   }

   @Override
   public void save() {
      // Static peer: the remote address always goes to the tunnel group, but the crypto map and
      // access list steps run only when an interface has been chosen.
      if(!this.dynamicPeer) {
         this.tunnelGroup.setRemoteAddress(this.peerAddress);
         if(!this.peerInterface.isEmpty()) {
            // attachCryptoMap gives the entry the map's name and next sequence and adds the peer
            // address; bindPeerObject then attaches the access list.
            attachCryptoMap(this.cryptoMap, this.peerAddress, this.peerInterface);
            this.bindPeerObject(this.peerInterface, this.cryptoMap, this.protectedTraffic);
            applyIkeVersions(this.peerInterface, this.groupPolicy, this.ikeVersions);
         }
      } else if(!this.peerInterface.isEmpty()) {
         // Dynamic peer: no remote address is set, and createCryptoMap swaps cryptoMap for a new
         // entry, so every step below acts on that new entry.
         this.createCryptoMap();
      }

      // These steps run on both paths, including when no interface was chosen.
      updateProtectedTraffic(this.localInterface, this.peerInterface, this.protectedTraffic);
      applyAuthName(this.isIkeV2Enabled(), this.tunnelGroup.getIpsecAttributes().getLocalCertificate(), this.cryptoMap);
      // Passes the current cryptoMap, which after the dynamic branch is the new entry and not the
      // one attached in the constructor.
      this.cryptoMapSet.update(false, this.ikeVersions, this.cryptoMap);
      applyPolicy(this.tunnelGroup, this.groupPolicy);
   }

   /**
    * Sets the device certificate only when IKEv2 is on, a local certificate name exists and the
    * entry is a static map entry; otherwise it returns without changes. For example, with ikeV2
    * false and a certificate name set, nothing happens.
    */
   private static void applyAuthName(boolean ikeV2, String trustPointName, DynamicCryptoMapEntry cryptoMap) {
      if(!ikeV2) {
         trustPointName = null;
      }

      if(trustPointName == null) {
         return;
      }

      if(cryptoMap instanceof CryptoMapStaticEntry) {
         CryptoMapStaticEntry entry = (CryptoMapStaticEntry)cryptoMap;
         entry.setDeviceCertificate(trustPointName);
         return;
      }
   }

   /**
    * The peer interface's crypto map gains the interface name and a static entry at its next
    * sequence. That static entry's IKE profile name points to a new dynamic entry, held in a
    * container named by the tunnel group's generated name.
    */
   private void createCryptoMap() {
      Object unused = null;
      CryptoMap map = getCryptoMapForPeer(this.peerInterface);
      map.getInterfaceNames().add(this.peerInterface.getNameIf());
      int seq = map.getNextSequence();
      String dynamicName = this.tunnelGroup.generateName();
      CryptoMapContainer dcm = ConfigValidator.getInstance().getContainer(dynamicName, true);
      DynamicCryptoMapEntry e = new DynamicCryptoMapEntry(dynamicName, seq);
      e.copyFrom(this.cryptoMap);
      // The sequence is set after copyFrom, so the entry ends with seq whatever copyFrom carried
      // over; both entries share that number.
      e.setSequence(seq);
      dcm.addEntry(e);
      this.cryptoMap = e;
      CryptoMapStaticEntry sme = new CryptoMapStaticEntry(map.getName(), seq);
      sme.setIkeProfileName(dynamicName);
      map.addEntry(sme);
      // Only an entry with no access list gets one: the interface's network object is fetched, its
      // IPv6 flag follows the ACE when supports(225) is false, and the protected traffic is added.
      if(this.cryptoMap.getAccessList() == null) {
         AccessList acl = AsdmMainWindow.getFirePowerDevice().getPolicyContainer().getNetworkObject(32, this.peerInterface.getNameIf());
         if(!AsdmMainWindow.getFirePowerDevice().supports(225)) {
            acl.setIpv6(this.protectedTraffic.isIpv6());
         }

         this.cryptoMap.setAccessList(acl);
         acl.add(this.protectedTraffic);
      }

   }

   /**
    * Creates a dynamic entry at the fixed sequence 282, under a name generated from the interface,
    * and links it through a static map entry. That static entry is added to the interface map only
    * if it has no owner yet.
    */
   private DynamicCryptoMapEntry createDynamicCryptoMap(String remoteIp, FirewallInterface iface) {
      CryptoMapStore cryptoMaps = AsdmMainWindow.getFirePowerDevice().getDataContext().getCryptoMaps();
      String dynamicName = cryptoMaps.generateName(iface.getNameIf(), true);
      DynamicCryptoMapEntry dynamicEntry = new DynamicCryptoMapEntry(dynamicName, 282);
      dynamicEntry.setSequence(282);
      CryptoMapContainer dcm = IpsecRulesPanel.createDynamicMapEntry(cryptoMaps, dynamicEntry);
      CryptoMapStaticEntry sme = IpsecRulesPanel.findOrCreateMapEntry(iface.getNameIf(), cryptoMaps, dcm);
      if(sme.getOwner() == null) {
         IpsecRulesPanel.addToMap(iface.getNameIf(), cryptoMaps, sme);
      }

      dynamicEntry.getPeers().add(remoteIp);
      OrderedSet proposalNames = dynamicEntry.getIkev2ProposalNames();
      if(proposalNames.isEmpty()) {
         Ikev2ProposalSet ikePolicies = AsdmMainWindow.getFirePowerDevice().getDataContext().getIkev2ProposalSet();
         ikePolicies.load();

         // The loop body is in the update clause; each proposal name in the freshly loaded set is
         // added, in iteration order, to an entry whose list was empty.
         for(Iterator iterator = ikePolicies.getProposals().iterator(); iterator.hasNext(); proposalNames.add(((Ikev2Proposal)iterator.next()).getName())) {
            ;
         }
      }

      if(this.peerObject == null) {
         // The fallback name joins both sequences; for example, static sequence 10 and dynamic 282
         // give "_10.282".
         String dummyName = "_" + sme.getSequence();
         dummyName = dummyName + "." + dynamicEntry.getSequence();
         this.peerObject = createPeerObject(iface.getNameIf(), dummyName);
      }

      if(!AsdmMainWindow.getFirePowerDevice().supports(225)) {
         this.peerObject.setIpv6(this.protectedTraffic.isIpv6());
      }

      // The static entry, not the dynamic one, carries the peer access list; clearing it before
      // the add leaves only the current protected traffic.
      sme.setAccessList(this.peerObject);
      this.peerObject.clear();
      this.peerObject.add(this.protectedTraffic);
      applyIkeVersions(this.peerInterface, this.groupPolicy, this.ikeVersions);
      updateProtectedTraffic(this.localInterface, this.peerInterface, this.protectedTraffic);
      return dynamicEntry;
   }

   /**
    * Builds the object name from the kind 32, the interface name and the given suffix, then looks
    * up the access list by that name.
    */
   private static AccessList createPeerObject(String ifName, String nameIf) {
      PolicyContainer policies = AsdmMainWindow.getFirePowerDevice().getPolicyContainer();
      String peerObjName = policies.buildNamedObjectName(32, ifName, nameIf);
      return AsdmMainWindow.getFirePowerDevice().getObjectLookup().getAccessListByName(peerObjName);
   }

   @Override
   public void reset() {
      // Rebuilds the placeholder and its set as the constructor does, and drops the cached peer
      // list so the next save fetches one again.
      super.reset();
      this.cryptoMap = new CryptoMapStaticEntry("dummy", 0);
      this.cryptoMapSet = new CryptoMapSet();
      this.cryptoMapSet.attach(this.cryptoMap);
      this.peerObject = null;
   }

   private void updateProtectedTraffic(FirewallInterface localInterface, FirewallInterface peerInterface, ExtendedAce protectedTraffic) {
      // A missing or IPv6 ACE resets aclHelper instead of setting traffic selectors; only IPv4
      // traffic passes its local and remote networks on.
      if(protectedTraffic == null || protectedTraffic.isIpv6()) {
         this.aclHelper.reset();
         return;
      }

      this.setTrafficSelectors(localInterface, peerInterface, protectedTraffic.getLocalNetwork(), protectedTraffic.getRemoteNetwork());
   }

   /**
    * Turns on each chosen IKE version for the peer interface but never turns one off; IKEv2 is
    * written only when it is not already on. The group policy then receives the whole version set.
    */
   private static void applyIkeVersions(FirewallInterface peerInterface, GroupPolicy groupPolicy, HashSet<String> ikeVersions) {
      VpnInterfaceTable ifTable = AsdmMainWindow.getFirePowerDevice().getDataContext().getVpnInterfaces();
      if(ikeVersions.contains("ikev1")) {
         ifTable.setIkeV1(peerInterface.getNameIf(), true);
      }

      if(ikeVersions.contains("ikev2") && !ifTable.isIkeV2(peerInterface.getNameIf())) {
         ifTable.setIkeV2(peerInterface.getNameIf(), true);
      }

      groupPolicy.getInternalAttributes().getIkeSettings().getIkeVersionList().setIkeVersions(ikeVersions);
   }

   /**
    * The entry takes the map's name and next sequence, gains the peer address and is added to the
    * map.
    */
   private static CryptoMap attachCryptoMap(DynamicCryptoMapEntry entry, String remoteIp, FirewallInterface peerInterface) {
      CryptoMap map = getCryptoMapForPeer(peerInterface);
      map.getInterfaceNames().add(peerInterface.getNameIf());
      entry.setName(map.getName());
      entry.setSequence(map.getNextSequence());
      entry.getPeers().add(remoteIp);
      map.addEntry(entry);
      return map;
   }

   private void bindPeerObject(FirewallInterface peerInterface, DynamicCryptoMapEntry entry, ExtendedAce protectedTraffic) {
      if(this.peerObject == null) {
         // Fetched only on the first bind; later saves reuse this list.
         this.peerObject = AsdmMainWindow.getFirePowerDevice().getPolicyContainer().getNetworkObject(32, peerInterface.getNameIf());
      }

      if(!AsdmMainWindow.getFirePowerDevice().supports(225)) {
         this.peerObject.setIpv6(protectedTraffic.isIpv6());
      }

      entry.setAccessList(this.peerObject);
      // Clearing before adding keeps only the current protected traffic in the reused list.
      this.peerObject.clear();
      this.peerObject.add(protectedTraffic);
   }

   private static CryptoMap getCryptoMapForPeer(FirewallInterface peerInterface) {
      // Both save paths take the interface's crypto map from here.
      return ConfigValidator.getInstance().getOrCreateMap(peerInterface.getNameIf(), true);
   }
}
