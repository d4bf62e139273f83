/*
 * Holds one IPv6 DHCP pool: its name, ten string lists of option values and nine flags that switch
 * an option to an import line instead of listed entries. Each setter stores the new value and
 * calls setModified only when it differs from the current one, while the list getters hand out the
 * live lists. generateDelta compares the pool with an original copy, or with an empty default pool
 * when there is none. For each option group, in a fixed order, it writes lines for added and
 * removed entries and for a changed import flag. clone and the copy constructor give a pool whose
 * lists can be edited without touching the source.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.ConfigItemList;

import java.util.Vector;

public class DhcpPool extends com.cisco.pdm.pdmdata.model.ConfigObject {
   /**
    * Used as the object key and inside every command line, so renaming the pool changes both.
    */
   private String poolName;

   /**
    * Entries are matched with String equality when added and removed lines are worked out, so the
    * same value spelled differently counts as a change.
    */
   private Vector<String> dnsServers;

   private Vector<String> domainNames;

   private Vector<String> nisDomainNames;

   private Vector<String> nisAddresses;

   private Vector<String> nispDomainNames;

   private Vector<String> nispAddresses;

   private Vector<String> sipDomainNames;

   private Vector<String> sipAddresses;

   private Vector<String> extraAddresses;

   private Vector<String> sntpAddresses;

   /**
    * When true, generateDelta ignores dnsServers on this side: no entry is added, every entry of
    * the original list is removed, and then the import line is written. Each of the other import
    * flags works the same way for its own list.
    */
   private boolean importDnsServer;

   private boolean importDomainName;

   private boolean importNisAddress;

   private boolean importNisDomainName;

   private boolean importNispAddress;

   private boolean importNispDomainName;

   private boolean importSipDomainName;

   private boolean importSipAddress;

   private boolean importSntpAddress;

   /**
    * The lists are copied, so the clone and the source hold separate Vector objects and a change
    * to a list through one is not seen through the other.
    */
   private DhcpPool(DhcpPool dhcpPool) {
      // The default constructor runs first, so the fresh empty lists it makes are at once replaced
      // by the copies below.
      this();
      // Strings cannot change, so the name and the list entries need no copy of their own.
      poolName = dhcpPool.poolName;
      dnsServers = new Vector<String>(dhcpPool.dnsServers);
      domainNames = new Vector<String>(dhcpPool.domainNames);
      nisDomainNames = new Vector<String>(dhcpPool.nisDomainNames);
      nisAddresses = new Vector<String>(dhcpPool.nisAddresses);
      nispDomainNames = new Vector<String>(dhcpPool.nispDomainNames);
      nispAddresses = new Vector<String>(dhcpPool.nispAddresses);
      sipDomainNames = new Vector<String>(dhcpPool.sipDomainNames);
      sipAddresses = new Vector<String>(dhcpPool.sipAddresses);
      extraAddresses = new Vector<String>(dhcpPool.extraAddresses);
      sntpAddresses = new Vector<String>(dhcpPool.sntpAddresses);
      importDnsServer = dhcpPool.importDnsServer;
      importDomainName = dhcpPool.importDomainName;
      importNisAddress = dhcpPool.importNisAddress;
      importNisDomainName = dhcpPool.importNisDomainName;
      importNispDomainName = dhcpPool.importNispDomainName;
      importNispAddress = dhcpPool.importNispAddress;
      importSipDomainName = dhcpPool.importSipDomainName;
      importSipAddress = dhcpPool.importSipAddress;
      importSntpAddress = dhcpPool.importSntpAddress;
   }

   @Override
   public DhcpPool clone() {
      // Uses the copy constructor rather than Object.clone, so the result gets its own Vector
      // objects, and the return type is DhcpPool, so callers need no cast.
      return new DhcpPool(this);
   }

   public DhcpPool(String poolName) {
      this();
      this.poolName = poolName;
   }

   /**
    * Default constructor
    */
   public DhcpPool() {
      dnsServers = new Vector<String>();
      domainNames = new Vector<String>();
      nisDomainNames = new Vector<String>();
      nisAddresses = new Vector<String>();
      nispDomainNames = new Vector<String>();
      nispAddresses = new Vector<String>();
      sipDomainNames = new Vector<String>();
      sipAddresses = new Vector<String>();
      extraAddresses = new Vector<String>();
      sntpAddresses = new Vector<String>();
      // The name starts as a single space rather than null, so equals and buildCommand can use it
      // on a pool that was never named.
      poolName = " ";
   }

   public String getPoolName() {
      return poolName;
   }

   public void setPoolName(String poolName) {
      // setModified is reached only when bothEqual reports that the two names differ, so setting
      // the same name again leaves the modified state alone.
      if (!bothEqual(this.poolName, poolName)) {
         this.poolName = poolName;
         setModified();
      }
   }

   public Vector<String> getDnsServers() {
      // Returns the field itself, not a copy. Adding to it or removing from it changes this pool
      // without calling setModified, and the other list getters behave the same way.
      return dnsServers;
   }

   public void setDnsServers(Vector<String> dnsServers) {
      if (!bothEqual(this.dnsServers, dnsServers)) {
         // The caller's Vector is stored as is, so later changes the caller makes to it show up in
         // this pool; the same holds for every list setter.
         this.dnsServers = dnsServers;
         setModified();
      }
   }

   public Vector<String> getDomainNames() {
      return domainNames;
   }

   public void setDomainNames(Vector<String> domainNames) {
      if (!bothEqual(this.domainNames, domainNames)) {
         this.domainNames = domainNames;
         setModified();
      }
   }
   
   public Vector<String> getNisAddresses() {
      return nisAddresses;
   }

   public void setNisAddresses(Vector<String> nisAddresses) {
      if (!bothEqual(this.nisAddresses, nisAddresses)) {
         this.nisAddresses = nisAddresses;
         setModified();
      }
   }
   
   public Vector<String> getNisDomainNames() {
      return nisDomainNames;
   }

   public void setNisDomainNames(Vector<String> nisDomainNames) {
      if (!bothEqual(this.nisDomainNames, nisDomainNames)) {
         this.nisDomainNames = nisDomainNames;
         setModified();
      }
   }
   
   public Vector<String> getNispAddresses() {
      return nispAddresses;
   }

   public void setNispAddresses(Vector<String> nispAddresses) {
      if (!bothEqual(this.nispAddresses, nispAddresses)) {
         this.nispAddresses = nispAddresses;
         setModified();
      }
   }
   
   public Vector<String> getNispDomainNames() {
      return nispDomainNames;
   }

   public void setNispDomainNames(Vector<String> nispDomainNames) {
      if (!bothEqual(this.nispDomainNames, nispDomainNames)) {
         this.nispDomainNames = nispDomainNames;
         setModified();
      }
   }
   
   public Vector<String> getSipAddresses() {
      return sipAddresses;
   }

   public void setSipAddresses(Vector<String> sipAddresses) {
      if (!bothEqual(this.sipAddresses, sipAddresses)) {
         this.sipAddresses = sipAddresses;
         setModified();
      }
   }
   
   public Vector<String> getSipDomainNames() {
      return sipDomainNames;
   }

   public void setSipDomainNames(Vector<String> sipDomainNames) {
      if (!bothEqual(this.sipDomainNames, sipDomainNames)) {
         this.sipDomainNames = sipDomainNames;
         setModified();
      }
   }
   
   public Vector<String> getSntpAddresses() {
      return sntpAddresses;
   }

   public void setSntpAddresses(Vector<String> sntpAddresses) {
      if(!bothEqual(this.sntpAddresses, sntpAddresses)) {
         this.sntpAddresses = sntpAddresses;
         setModified();
      }
   }

   public boolean getImportDomainName() {
      return importDomainName;
   }

   public void setImportDomainName(boolean importDomainName) {
      // Booleans are compared directly, so only a real flip marks the pool modified.
      if (this.importDomainName != importDomainName) {
         this.importDomainName = importDomainName;
         setModified();
      }
   }
   
   public boolean getImportDnsServer() {
      return importDnsServer;
   }

   public void setImportDnsServer(boolean importDnsServer) {
      if (this.importDnsServer != importDnsServer) {
         this.importDnsServer = importDnsServer;
         setModified();
      }
   }
   
   public boolean getImportNisAddress() {
      return importNisAddress;
   }

   public void setImportNisAddress(boolean importNisAddress) {
      if (this.importNisAddress != importNisAddress) {
         this.importNisAddress = importNisAddress;
         setModified();
      }
   }
   
   public boolean getImportNisDomainName() {
      return importNisDomainName;
   }

   public void setImportNisDomainName(boolean importNisDomainName) {
      if (this.importNisDomainName != importNisDomainName) {
         this.importNisDomainName = importNisDomainName;
         setModified();
      }
   }
   
   public boolean getImportNispAddress() {
      return importNispAddress;
   }

   public void setImportNispAddress(boolean importNispAddress) {
      if (this.importNispAddress != importNispAddress) {
         this.importNispAddress = importNispAddress;
         setModified();
      }
   }
   
   public boolean getImportNispDomainName() {
      return importNispDomainName;
   }

   public void setImportNispDomainName(boolean importNispDomainName) {
      if (this.importNispDomainName != importNispDomainName) {
         this.importNispDomainName = importNispDomainName;
         setModified();
      }
   }
   
   public boolean getImportSipDomainName() {
      return importSipDomainName;
   }

   public void setImportSipDomainName(boolean importSipDomainName) {
      if (this.importSipDomainName != importSipDomainName) {
         this.importSipDomainName = importSipDomainName;
         setModified();
      }
   }
   
   public boolean getImportSipAddress() {
      return importSipAddress;
   }

   public void setImportSipAddress(boolean importSipAddress) {
      if (this.importSipAddress != importSipAddress) {
         this.importSipAddress = importSipAddress;
         setModified();
      }
   }
   
   public boolean getImportSntpAddress() {
      return importSntpAddress;
   }

   public void setImportSntpAddress(boolean importSntpAddress) {
      if (this.importSntpAddress != importSntpAddress) {
         this.importSntpAddress = importSntpAddress;
         setModified();
      }
   }

   @Override
   public String getObjectKey() {
      // The key is the pool name alone, so two pools with the same name share a key even when
      // their options differ.
      return poolName;
   }

   @Override
   public ConfigItemList getOwner() {
      // The cast throws ClassCastException if the owner held by the superclass is of any other
      // type.
      return (ConfigItemList) super.getOwner();
   }

   @Override
   public boolean equals(Object obj) {
      // Compares every field, including extraAddresses and all nine flags. Vector.equals is order
      // sensitive, so lists [A, B] and [B, A] make two pools unequal.
      if (obj == null || (!(obj instanceof DhcpPool))) {
         return false;
      }
      DhcpPool dhcpPool = (DhcpPool) obj;
      // This pool's name must not be null here, because equals is called on it.
      return (poolName.equals(dhcpPool.poolName) && dnsServers.equals(dhcpPool.dnsServers)
         && domainNames.equals(dhcpPool.domainNames) && nisDomainNames.equals(dhcpPool.nisDomainNames)
         && nisAddresses.equals(dhcpPool.nisAddresses) && nispDomainNames.equals(dhcpPool.nispDomainNames)
         && nispAddresses.equals(dhcpPool.nispAddresses) && sipDomainNames.equals(dhcpPool.sipDomainNames)
         && sipAddresses.equals(dhcpPool.sipAddresses) && extraAddresses.equals(dhcpPool.extraAddresses)
         && sntpAddresses.equals(dhcpPool.sntpAddresses) && importDnsServer == dhcpPool.importDnsServer
         && importDomainName == dhcpPool.importDomainName && importNisAddress == dhcpPool.importNisAddress
         && importNisDomainName == dhcpPool.importNisDomainName && importNispDomainName == dhcpPool.importNispDomainName
         && importNispAddress == dhcpPool.importNispAddress && importSipDomainName == dhcpPool.importSipDomainName
         && importSipAddress == dhcpPool.importSipAddress && importSntpAddress == dhcpPool.importSntpAddress);
   }

   /**
    * For a pool named LAN this yields "ipv6 dhcp pool LAN", which serves both as the delete target
    * and as the mode command.
    */
   private String buildCommand() {
      StringBuilder command = new StringBuilder();
      command.append("ipv6 ");
      command.append("dhcp ");
      command.append("pool ");
      command.append(poolName);
      return command.toString();
   }

   @Override
   public void generateDelete(Vector<com.cisco.pdm.pdmdata.ConfigSetting> out) {
      // For a pool named LAN this writes "no ipv6 dhcp pool LAN"; the option lines are not removed
      // one by one.
      addLine(out, "no " + buildCommand());
   }

   @Override
   public void generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject origData, Vector<com.cisco.pdm.pdmdata.ConfigSetting> out) {
      // Any origData that is not a DhcpPool throws ClassCastException here.
      DhcpPool orig = (DhcpPool) origData;
      // A null original means the pool is new. Comparing it with a default pool, whose lists are
      // empty and whose flags are false, turns every current entry into an added line.
      if (orig == null) {
         orig = new DhcpPool();
      }
      // An unchanged pool writes nothing at all, not even the pool command.
      if (equals(orig)) {
         return;
      }
      // The mode command is set before any line is collected. It is cleared again only in the
      // final branch, where no option line was produced.
      setModeCommand(buildCommand());
      // tempSb collects the option lines in a fixed group order: dns-server, domain-name, nis
      // domain-name, nis address, nisp domain-name, nisp address, sip domain-name, sip address,
      // sntp address.
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> tempSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      // Each group first gathers its own lines in a separate vector, so that its import line can
      // be placed before or after them.
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> dnsServersSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> domainSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> nisDomainSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> nisAddressSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> nispDomainSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> nispAddressSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> sipDomainSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> sipAddressSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      Vector<com.cisco.pdm.pdmdata.ConfigSetting> sntpAddressSb = new Vector<com.cisco.pdm.pdmdata.ConfigSetting>();
      
      Vector<String> added;
      added = new Vector<String>();
      // Added entries are the current ones missing from the original. With import on, the current
      // list counts as empty and nothing is added. Example: current [A, B], original [B, C] and
      // import off give added [A].
      if(!importDnsServer) {
         added.addAll(dnsServers);
      }
      // removeAll drops every occurrence equal to an original entry, so a current value that is
      // already in the original is not written again, even if it appears twice.
      added.removeAll(orig.dnsServers);
      for(String tmp: added)
         addLine(dnsServersSb, "dns-server " + tmp);

      // Removed entries are the original ones missing from the current list. With import on, all
      // original entries stay here. Continuing the example, removed is [C] with import off, or [B,
      // C] with import on.
      Vector<String> removed = new Vector<String>(orig.dnsServers);
      if(!importDnsServer) {
         removed.removeAll(dnsServers);
      }
      
      for(String tmp: removed)
        addLine(dnsServersSb, "no dns-server " + tmp);
     
      // Turning import on writes the explicit removals first and then the import line. Turning it
      // off writes "no import dns-server " first and then the explicit entries. An unchanged flag
      // writes only the list lines. In the example with import newly on, the lines are "no
      // dns-server B", "no dns-server C", "import dns-server ".
      if(importDnsServer && !orig.importDnsServer){
         tempSb.addAll(dnsServersSb);
         addLine(tempSb, "import dns-server ");
      }else if(!importDnsServer && orig.importDnsServer) {
         addLine(tempSb, "no import dns-server ");
         tempSb.addAll(dnsServersSb);
      }else{
         tempSb.addAll(dnsServersSb);
      }
      
      // Domain names follow the same added, removed and import pattern, under the domain-name
      // keyword.
      added = new Vector<String>();
      if(!importDomainName) {
         added.addAll(domainNames);
      }
      added.removeAll(orig.domainNames);
      for (String tmp : added) {
         addLine(domainSb, "domain-name " + tmp);
      }

      removed = new Vector<String>(orig.domainNames);
      if(!importDomainName) {
         removed.removeAll(domainNames);
      }
      for (String tmp : removed) {
         addLine(domainSb, "no domain-name " + tmp);
      }
      if(importDomainName && !orig.importDomainName){
         tempSb.addAll(domainSb);
         addLine(tempSb, "import domain-name ");
      }else if(!importDomainName && orig.importDomainName) {
         addLine(tempSb, "no import domain-name ");
         tempSb.addAll(domainSb);
      }else{
         tempSb.addAll(domainSb);
      }
      
      // Same pattern for nis domain-name entries and their import flag.
      added = new Vector<String>();
      if(!importNisDomainName) {
         added.addAll(nisDomainNames);
      }
      added.removeAll(orig.nisDomainNames);
      for(String tmp: added)
        addLine(nisDomainSb, "nis domain-name " + tmp);

      removed = new Vector<String>(orig.nisDomainNames);
      if(!importNisDomainName) {
         removed.removeAll(nisDomainNames);
      }
      for(String tmp: removed)
        addLine(nisDomainSb, "no nis domain-name " + tmp);
      
      if(importNisDomainName && !orig.importNisDomainName){
         tempSb.addAll(nisDomainSb);
         addLine(tempSb, "import nis domain-name ");
      }else if(!importNisDomainName && orig.importNisDomainName) {
         addLine(tempSb, "no import nis domain-name ");
         tempSb.addAll(nisDomainSb);
      }else{
         tempSb.addAll(nisDomainSb);
      }
      
      // Same pattern for nis address entries and their import flag.
      added = new Vector<String>();
      if(!importNisAddress) {
         added.addAll(nisAddresses);
      }
      added.removeAll(orig.nisAddresses);
      for(String tmp: added)
        addLine(nisAddressSb, "nis address " + tmp);

      removed = new Vector<String>(orig.nisAddresses);
      if(!importNisAddress) {
         removed.removeAll(nisAddresses);
      }
      for(String tmp: removed)
        addLine(nisAddressSb, "no nis address " + tmp);
     
      if(importNisAddress && !orig.importNisAddress){
         tempSb.addAll(nisAddressSb);
         addLine(tempSb, "import nis address ");
      }else if(!importNisAddress && orig.importNisAddress) {
         addLine(tempSb, "no import nis address ");
         tempSb.addAll(nisAddressSb);
      }else{
         tempSb.addAll(nisAddressSb);
      }
      
      // Same pattern for nisp domain-name entries and their import flag.
      added = new Vector<String>();
      if(!importNispDomainName) {
         added.addAll(nispDomainNames);
      }
      added.removeAll(orig.nispDomainNames);
      for(String tmp: added)
        addLine(nispDomainSb, "nisp domain-name " + tmp);

      removed = new Vector<String>(orig.nispDomainNames);
      if(!importNispDomainName) {
         removed.removeAll(nispDomainNames);
      }
      for(String tmp: removed)
        addLine(nispDomainSb, "no nisp domain-name " + tmp);
     
      if(importNispDomainName && !orig.importNispDomainName){
         tempSb.addAll(nispDomainSb);
         addLine(tempSb, "import nisp domain-name ");
      }else if(!importNispDomainName && orig.importNispDomainName) {
         addLine(tempSb, "no import nisp domain-name ");
         tempSb.addAll(nispDomainSb);
      }else{
         tempSb.addAll(nispDomainSb);
      }
      
      // Same pattern for nisp address entries and their import flag.
      added = new Vector<String>();
      if(!importNispAddress) {
         added.addAll(nispAddresses);
      }
      added.removeAll(orig.nispAddresses);
      for(String tmp: added)
        addLine(nispAddressSb, "nisp address " + tmp);

      removed = new Vector<String>(orig.nispAddresses);
      if(!importNispAddress) {
         removed.removeAll(nispAddresses);
      }
      for(String tmp: removed)
        addLine(nispAddressSb, "no nisp address " + tmp);
     
      if(importNispAddress && !orig.importNispAddress){
         tempSb.addAll(nispAddressSb);
         addLine(tempSb, "import nisp address ");
      }else if(!importNispAddress && orig.importNispAddress) {
         addLine(tempSb, "no import nisp address ");
         tempSb.addAll(nispAddressSb);
      }else{
         tempSb.addAll(nispAddressSb);
      }
      
      // Same pattern for sip domain-name entries and their import flag.
      added = new Vector<String>();
      if(!importSipDomainName) {
         added.addAll(sipDomainNames);
      }
      added.removeAll(orig.sipDomainNames);
      for(String tmp: added)
        addLine(sipDomainSb, "sip domain-name " + tmp);

      removed = new Vector<String>(orig.sipDomainNames);
      if(!importSipDomainName) {
         removed.removeAll(sipDomainNames);
      }
      for(String tmp: removed)
        addLine(sipDomainSb, "no sip domain-name " + tmp);
     
      if(importSipDomainName && !orig.importSipDomainName){
         tempSb.addAll(sipDomainSb);
         addLine(tempSb, "import sip domain-name ");
      }else if(!importSipDomainName && orig.importSipDomainName) {
         addLine(tempSb, "no import sip domain-name ");
         tempSb.addAll(sipDomainSb);
      }else{
         tempSb.addAll(sipDomainSb);
      }
      
      // Same pattern for sip address entries and their import flag.
      added = new Vector<String>();
      if(!importSipAddress) {
         added.addAll(sipAddresses);
      }
      added.removeAll(orig.sipAddresses);
      for(String tmp: added)
        addLine(sipAddressSb, "sip address " + tmp);

      removed = new Vector<String>(orig.sipAddresses);
      if(!importSipAddress) {
         removed.removeAll(sipAddresses);
      }
      for(String tmp: removed)
        addLine(sipAddressSb, "no sip address " + tmp);
     
      if(importSipAddress && !orig.importSipAddress){
         tempSb.addAll(sipAddressSb);
         addLine(tempSb, "import sip address ");
      }else if(!importSipAddress && orig.importSipAddress) {
         addLine(tempSb, "no import sip address ");
         tempSb.addAll(sipAddressSb);
      }else{
         tempSb.addAll(sipAddressSb);
      }
      
      // Same pattern for sntp address entries, the last group written.
      added = new Vector<String>();
      if(!importSntpAddress) {
         added.addAll(sntpAddresses);
      }
      added.removeAll(orig.sntpAddresses);
      for(String tmp: added)
        addLine(sntpAddressSb, "sntp address " + tmp);

      removed = new Vector<String>(orig.sntpAddresses);
      if(!importSntpAddress) {
         removed.removeAll(sntpAddresses);
      }
      for(String tmp: removed)
        addLine(sntpAddressSb, "no sntp address " + tmp);
     
      if(importSntpAddress && !orig.importSntpAddress){
         tempSb.addAll(sntpAddressSb);
         addLine(tempSb, "import sntp address ");
      }else if(!importSntpAddress && orig.importSntpAddress) {
         addLine(tempSb, "no import sntp address ");
         tempSb.addAll(sntpAddressSb);
      }else{
         tempSb.addAll(sntpAddressSb);
      }
      
      // No option line means the pool differs only in ways no group writes, such as a new name,
      // the order within a list, or extraAddresses. In that case the mode command is cleared and
      // the bare pool command is written instead. For example, a new pool named LAN with empty
      // lists writes just "ipv6 dhcp pool LAN".
      if (tempSb.isEmpty()) {
         setModeCommand(null);
         addLine(out, buildCommand());
      } else {
         // In this branch the pool command is not written as a line of its own; it is carried only
         // by the mode command set earlier.
         out.addAll(tempSb);
      }
   }

   /**
    * Any difference that equals detects counts here, including a different order within a list.
    */
   protected boolean isDifferent(com.cisco.pdm.pdmdata.model.ConfigObject o) {
      return !equals(o);
   }
}
