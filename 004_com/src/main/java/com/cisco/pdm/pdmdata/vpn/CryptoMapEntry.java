/*
 * Models one numbered entry of a crypto map (its peers, transform sets, match-address access list,
 * PFS group, SA lifetimes and per-entry flags) and turns it into CLI command lines.
 * generateCommands builds one of three outputs: a full set of lines when the priority differs from
 * the saved one, a diff against the snapshot taken by saveState2, or removal lines that clear the
 * entry by its saved priority. When any lines are produced, a listener on the last one calls
 * saveState2 if the send reports null or empty output, so the snapshot follows what was sent. An
 * entry bound to a dynamic map hands rule collection and command output to that map. The inherited
 * rule-editing methods throw; rules live in the map ACL instead.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AccessControlRule;
import com.cisco.pdm.pdmdata.CliListener;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.PairFilter;
import com.cisco.pdm.pdmdata.Rule;
import com.cisco.pdm.pdmdata.RuleHolder;
import com.cisco.pdm.pdmdata.ServiceSpec;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.util.Vector;

public class CryptoMapEntry extends RuleHolder implements ObjectUsageFinder {

   public static final int PHASE_IPSEC_ANSWER_ONLY = 1;
   public static final int PHASE_IPSEC_ORIGINATE_ONLY = 2;
   /**
    * inheritanceLine writes "data" only for INHERIT_DATA; any other value is written as "rule".
    */
   public static final int INHERIT_DATA = 1;
   public static final int INHERIT_RULE = 2;
   /**
    * phase1Line writes "main" only for PHASE1_MAIN; any other value is written as aggressive with
    * aggressiveGroup.
    */
   public static final int PHASE1_MAIN = 1;
   public static final int PHASE1_AGGRESSIVE = 2;
   /**
    * connectionTypeLine writes bidirectional for any value other than CONNECTION_ANSWER_ONLY and
    * CONNECTION_ORIGINATE_ONLY.
    */
   public static final int CONNECTION_BIDIRECTIONAL = 3;
   public static final int CONNECTION_ANSWER_ONLY = 1;
   public static final int CONNECTION_ORIGINATE_ONLY = 2;
   public static final int DEFAULT_PFS_GROUP = 10;
   public static final int MAX_PRIORITY = 9;
   public static final int DEFAULT_LIFETIME_SECONDS = 120;
   public static final int DEFAULT_LIFETIME_KILOBYTES = 10;
   /**
    * Both maximums equal Integer.MAX_VALUE, the largest int.
    */
   public static final int MAX_LIFETIME_SECONDS = 2147483647;
   public static final int MAX_LIFETIME_KILOBYTES = 2147483647;

   /**
    * Shared by every CommandNode that addLine, insertLine and addLines create.
    */
   private static OutputFilter commandFactory = new WarningFilter();

   private CryptoMap map;
   private int priority;
   private CryptoMap dynamicMap;
   /**
    * Its name comes from buildMapName, and setMapAcl binds it to the owning interface; its rules
    * are what collectRules reports and what "match address" names.
    */
   private AccessControlList mapAcl;
   private int pfsGroup;
   /**
    * A Vector of IpAddress. peerLine keeps this order on the "set peer" line.
    */
   private Vector peers;
   private Vector transformSets;
   private int saLifetimeSeconds;
   private int saLifetimeKilobytes;
   private boolean natTDisable;
   private boolean reverseRoute;
   private boolean trustpointChain;
   private String trustpoint;

   private int phase1Mode;
   /**
    * Only written out when phase1Mode is not PHASE1_MAIN.
    */
   private int aggressiveGroup;

   private int inheritance;

   private int connectionType;

   /**
    * Set only when the map is dynamic. collectRules reports this any-to-any rule while no map ACL
    * exists.
    */
   private AccessControlRule dynamicRule;

   /**
    * False until saveState2 first runs. appendRemovalCommands emits nothing while it is false.
    */
   private boolean saved;

   /**
    * The saved* fields are written only by saveState2 and are compared against the live fields by
    * generateDiffCommands. savedPriority starts at 0.
    */
   private int savedPriority;
   private int savedPfsGroup;
   private Vector savedPeers;
   private Vector savedTransformSets;
   private int savedSaLifetimeSeconds;
   private int savedSaLifetimeKilobytes;
   private CryptoMap savedDynamicMap;
   private AccessControlList savedMapAcl;
   private boolean savedNatTDisable;
   private boolean savedReverseRoute;
   private boolean savedTrustpointChain;
   private String savedTrustpoint;
   private int savedPhase1Mode;
   private int savedAggressiveGroup;
   private int savedInheritance;
   private int savedConnectionType;

   /**
    * The priority held before the latest setPriority call; saveState2 resets it to the current
    * priority.
    */
   private int previousPriority;

   /**
    * Attached by generateCommands to the last line it produced.
    */
   class ConfigListener implements CliListener {
      public void cliSent(CommandNode root, String output) {
	 // Null or empty output counts as accepted. Any other output leaves the snapshot as it was, so
	 // the next diff repeats the change.
	 if (output == null || output.equals(""))
	    CryptoMapEntry.this.saveState2();
      }
   }

   /**
    * The entry shares the map's parent node. Defaults: lifetimes come from CryptoMap's map-wide
    * values, pfsGroup 0 means no "set pfs" line, and saved stays false. Because savedPriority is
    * 0, a new entry with priority 10 counts as priority-changed and gets full output on first
    * generation.
    */
   public CryptoMapEntry(CryptoMap map, int priority) {
      super(map.getParentNode());

      this.map = map;
      this.previousPriority = priority;
      this.priority = priority;

      this.peers = new Vector();
      this.transformSets = new Vector();
      this.saLifetimeSeconds = CryptoMap.getLifetime();
      this.saLifetimeKilobytes = CryptoMap.getKbLifetime();
      this.natTDisable = false;
      this.reverseRoute = true;
      this.trustpoint = "";
      this.trustpointChain = false;
      this.inheritance = INHERIT_RULE;
      this.connectionType = CONNECTION_BIDIRECTIONAL;
      this.phase1Mode = PHASE1_MAIN;
      this.aggressiveGroup = 2;
      pfsGroup = 0;

      // Only dynamic-map entries get the any/any rule. It is built from a single NetworkObjectNode
      // that covers both source and destination.
      if (map.isDynamic()) {
	 NetworkObjectNode any = new NetworkObjectNode("", null,
						       IpAddress.ANY, SubnetMask.ZERO);
	 dynamicRule = new AccessControlRule(1, any, any,
					     ServiceSpec.ANY, ServiceSpec.ANY,
					     true, 5, this) {
	    public boolean isRootState() {
	       return false;
	    }
	 };
	 dynamicRule.setSrcRuleObj(any);
	 dynamicRule.setDstRuleObj(any);
	 dynamicRule.setNATedDstService(dynamicRule.getDstService());
	 // Links the rule back to this entry. clone and copyEntry repeat this for the copy so the rule
	 // never points at the original.
	 dynamicRule.setParent2(this);
      }
   }

   public CryptoMap getMap() {
      return map;
   }

   public void setMap(CryptoMap map) {
      this.map = map;
   }

   public boolean isDynamic() {
      return map.isDynamic();
   }

   public boolean hasDynamicMap() {
      return dynamicMap != null;
   }

   public CryptoMap getDynamicMap() {
      return dynamicMap;
   }

   /**
    * Stores whatever bindOwner returns, not dynMap itself. Once this is set, collectRules and
    * generateCommands go through the dynamic map.
    */
   public void attachDynamicMap(CryptoMap dynMap) throws CommandException {
      dynamicMap = dynMap.bindOwner(this);
   }

   public int getPriority() {
      return priority;
   }

   /**
    * previousPriority is updated even on a no-op call, so after setPriority(p) with p unchanged it
    * equals p. The ACL is renamed because its name embeds the priority, and the map is asked to
    * reorder.
    */
   public void setPriority(int priority) {
      previousPriority = this.priority;
      if (priority == this.priority)
	 return;
      this.priority = priority;
      if (mapAcl != null)
	 mapAcl.setName(buildMapName());
      if (map != null)
	 map.reorderEntry(this);
   }

   public int getPreviousPriority() {
      return previousPriority;
   }

   public AccessControlList getMapAcl() {
      return mapAcl;
   }

   /**
    * On interface "outside" at priority 20, a static entry gives "outside_cryptomap_20". If that
    * name exists and "_1" is free, the loop ends with count 2 and returns
    * "outside_cryptomap_20_1". If "_1" is also taken, count reaches 3 and "_2" is returned.
    * getOwner must be non-null.
    */
   private String buildMapName() {
      String base = getOwner().getNameIf() + "_cryptomap_" +
	 (isDynamic() ? "dyn_" : "") + getPriority();
      FirewallConfig config = map.getParentNode();

      AccessControlList tmp = config.getGlobalPoolByName(base);
      int count = 1;
      while (tmp != null) {
	 tmp = config.getGlobalPoolByName(base + "_" + count);
	 count++;
      }

      return count == 1 ? base : base + "_" + (count - 1);
   }

   /**
    * Reuses an existing ACL; otherwise it adds a global pool under a fresh name and binds it. A
    * CommandException from binding is dropped, and the new ACL is still stored and returned.
    */
   public AccessControlList getOrCreateMapAcl() {
      if (mapAcl != null)
	 return mapAcl;
      mapAcl = getParentNode().
	 addGlobalPool(buildMapName(), 2);
      try {
	 setMapAcl(mapAcl);
      } catch (CommandException e) {
      }
      return mapAcl;
   }


   /**
    * When the owner interface reports a different ACL already bound under another name, the entry
    * adopts that ACL instead. Either way the chosen ACL is linked back to this entry. With no
    * owner, the passed ACL is used as is.
    */
   public void setMapAcl(AccessControlList acl) throws CommandException {
      this.mapAcl = acl;
      AccessControlList existing = null;
      if (getOwner() != null)
	 existing = getOwner().setAcl(mapAcl, 2);
      if (existing != null && existing.getName() != mapAcl.getName())
	 acl = mapAcl = existing;
      acl.setCryptoMap(this);
   }

   /**
    * Like setMapAcl, but against the given interface. When the interface returns a different ACL,
    * the entry link from the old ACL moves to it. A bound dynamic map is then applied to the same
    * interface.
    */
   public void rebindMapAcl(com.cisco.pdm.pdmdata.Interface iface)
      throws CommandException {
      AccessControlList existing = null;
      if (mapAcl != null)
	 existing = iface.setAcl(mapAcl, 2);
      if (existing != null && existing.getName() != mapAcl.getName()) {
	 CryptoMapEntry acm = mapAcl.getCryptoMap();
	 mapAcl = existing;
	 mapAcl.setCryptoMap(acm);
      }
      if (dynamicMap != null)
	 dynamicMap.applyInterface(iface);
   }

   /**
    * Resolved through the map on every call. It can be null, which setMapAcl checks for.
    */
   public com.cisco.pdm.pdmdata.Interface getOwner() {
      return map.resolveInterface();
   }

   public int getPfsGroup() {
      return pfsGroup;
   }

   public void setPfsGroup(int pfsGroup) {
      this.pfsGroup = pfsGroup;
   }

   /**
    * Returns null for an empty list instead of throwing.
    */
   public IpAddress getFirstPeer() {
      if (peers.size() == 0)
	 return null;
      return (IpAddress)peers.firstElement();
   }

   /**
    * Returns the live vector, so callers' edits change the generated lines and the diff.
    */
   public Vector getPeers() {
      return peers;
   }

   public void addPeer(IpAddress peer) {
      peers.addElement(peer);
   }

   public void setPeer(IpAddress peer) {
      peers.removeAllElements();
      peers.addElement(peer);
   }

   /**
    * Stores the caller's vector itself, not a copy.
    */
   public void setPeers(Vector peers) {
      this.peers = peers;
   }

   public Vector getTransformSets() {
      return transformSets;
   }

   /**
    * Vector.elementAt(0) throws ArrayIndexOutOfBoundsException when no transform set is attached.
    */
   public TransformSet getFirstTransformSet() {
      return (TransformSet)transformSets.elementAt(0);
   }

   /**
    * Matches by name with equals, whereas containsTransformSet matches by object identity.
    */
   public boolean hasTransformSet(String name) {
      for (int i = 0; i < transformSets.size(); i++) {
	 TransformSet ts = (TransformSet)transformSets.elementAt(i);
	 if (ts.getName().equals(name))
	    return true;
      }
      return false;
   }

   /**
    * Removes only the first set with that name.
    */
   public void removeTransformSet(String name) {
      for (int i = 0; i < transformSets.size(); i++) {
	 TransformSet ts = (TransformSet)transformSets.elementAt(i);
	 if (ts.getName().equals(name)) {
	    transformSets.removeElementAt(i);
	    return;
	 }
      }
   }

   public void addTransformSet(TransformSet ts) {
      transformSets.addElement(ts);
   }

   public void setSingleTransformSet(TransformSet ts) {
      transformSets.removeAllElements();
      transformSets.addElement(ts);
   }

   public void setTransformSets(Vector transformSets) {
      this.transformSets = transformSets;
   }

   public boolean containsTransformSet(TransformSet ts) {
      for (int i = 0; i < transformSets.size(); i++)
	 if (transformSets.elementAt(i) == ts)
	    return true;
      return false;
   }

   public int getSaLifetimeSeconds() {
      return saLifetimeSeconds;
   }

   public void setSaLifetimeSeconds(int seconds) {
      this.saLifetimeSeconds = seconds;
   }

   /**
    * Restores the map-wide default from CryptoMap.getLifetime.
    */
   public void resetSaLifetimeSeconds() {
      saLifetimeSeconds = CryptoMap.getLifetime();
   }

   public int getSaLifetimeKilobytes() {
      return saLifetimeKilobytes;
   }

   public void setSaLifetimeKilobytes(int saLifetimeKilobytes) {
      this.saLifetimeKilobytes = saLifetimeKilobytes;
   }

   public void resetSaLifetimeKilobytes() {
      saLifetimeKilobytes = CryptoMap.getKbLifetime();
   }

   public void setNatTDisable(boolean natTDisable) {
      this.natTDisable = natTDisable;
   }

   public boolean isNatTDisabled() {
      return natTDisable;
   }

   public void setReverseRoute(boolean reverseRoute) {
      this.reverseRoute = reverseRoute;
   }

   public boolean isReverseRoute() {
      return reverseRoute;
   }

   /**
    * Both values are set together. An empty trustpoint makes trustpointLine emit nothing.
    */
   public void setTrustpoint(String trustpoint, boolean chain) {
      this.trustpoint = trustpoint;
      this.trustpointChain = chain;
   }

   public String getTrustpoint()  {
      return trustpoint;
   }

   public boolean isTrustpointChain() {
      return trustpointChain;
   }

   public void setPhase1Mode(int mode, int group) {
      phase1Mode = mode;
      aggressiveGroup = group;
   }

   public int getPhase1Mode() {
      return phase1Mode;
   }

   public int getAggressiveGroup() {
      return aggressiveGroup;
   }

   public void setInheritance(int inherit) {
      inheritance = inherit;
   }

   public int getInheritance() {
      return inheritance;
   }

   public void setConnectionType(int connectionType) {
      this.connectionType = connectionType;
   }

   public int getConnectionType() {
      return connectionType;
   }

   /**
    * Three cases: with a dynamic map, the dynamic map's entries supply the rules; with no ACL,
    * only the dynamic any rule is offered, and only for dynamic entries; otherwise each ACL rule
    * the filter accepts is appended to the caller's vector.
    */
   public void collectRules(com.cisco.pdm.pdmdata.RecordFilter filter,
			    Vector rules) {
      if (dynamicMap != null) {
	 dynamicMap.applyToEntries(filter, rules);
	 return;
      }

      if (mapAcl == null) {
	 if (isDynamic() && filter.accepts(dynamicRule))
	    rules.addElement(dynamicRule);
	 return;
      }

      for (int i = 0; i < mapAcl.getRuleCount(); i++) {
	 AccessControlRule r = (AccessControlRule)mapAcl.getRule(i);
	 if (filter.accepts(r))
	    rules.addElement(r);
      }
   }

   /**
    * Rules are managed through the map ACL, so direct rule edits on the entry are refused.
    */
   public void addRule(Rule rule) {
      throw new IllegalArgumentException
         ( "CryptoMapEntry addRule: not applicable");
   }

   public void insertRuleAt (Rule rule, int index) {
      throw new IllegalArgumentException
         ( "CryptoMapEntry addRuleAt: not applicable");
   }

   public void replaceRule(Rule rule, Rule replacement) {
      throw new IllegalArgumentException
         ( "CryptoMapEntry addRuleBefore: not applicable");
   }

   public void swapRules (Rule rule1, Rule rule2) {
      throw new IllegalArgumentException
         ( "CryptoMapEntry addRuleAfter: not applicable");
   }

   public void removeRule(Rule rule) {
      throw new IllegalArgumentException
         ( "CryptoMapEntry removeRule: not applicable");
   }

   /**
    * Lines are added only for a saved entry whose priority has moved. generateCommands(false) then
    * clears it under the saved priority. Returns the number of lines added.
    */
   public int appendRemovalCommands(Vector commands) {
      int lineCount0 = commands.size();
      if (saved && isPriorityChanged()) {
	 generateCommands(commands, false);
      }
      return commands.size() - lineCount0;
   }

   /**
    * Returns null when there is no ACL or it has no rules, and callers then skip the line.
    */
   private String matchAddressLine(String base) {
      if (mapAcl != null && mapAcl.getRuleCount() > 0) {
	 return base + " match address " + mapAcl.getName();
      }
      return null;
   }

   /**
    * With base "crypto map M 10" and two peers, this gives "crypto map M 10 set peer" plus each
    * peer's toString, space separated. With remove set, "no " is prefixed. Returns null for an
    * empty list.
    */
   private String peerLine(Vector peers, String base, boolean remove) {
      if (peers.size() > 0) {
	 String l;
	 if (remove)
	    l = "no " + base + " set peer";
	 else
	    l = base + " set peer";
	 for (int i = 0; i < peers.size(); i++)
	    l += " " + peers.elementAt(i).toString();
	 return l;
      }
      return null;
   }

   /**
    * Any set whose name the NAT config container lacks first gets its own definition lines from
    * diffAgainst(null, ...), ahead of the map line that names it. Nothing is added for an empty
    * vector.
    */
   private void transformSetLines(Vector transformSets, String base,
				  Vector commands, boolean remove) {
      if (transformSets.size() > 0) {
	 String l;
	 if (remove)
	    l = "no " + base + " set transform-set";
	 else
	    l = base + " set transform-set";
	 for (int i = 0; i < transformSets.size(); i++) {
	    TransformSet ts = (TransformSet)transformSets.elementAt(i);
	    EntryContainer ctnr =
	       getParentNode().getDeviceConfig().getNatConfig();
	    if (!ctnr.containsEntry(ts.getName()))
	       ts.diffAgainst(null, commands);
	    l += " " + ts.getName();
	 }
	 addLine(commands, l);
      }
   }

   /**
    * Zero means no PFS. Group 5 gives "set pfs group5", with no space before the number.
    */
   private void pfsLine(String base, Vector commands) {
      if (pfsGroup != 0)
	 addLine(commands, base + " set pfs group" + pfsGroup);
   }

   /**
    * Seconds and kilobytes always go out together on one line.
    */
   private void lifetimeLine(String base, Vector commands) {
      addLine(commands, base + " set security-association lifetime seconds " +
	      saLifetimeSeconds + " kilobytes " + saLifetimeKilobytes);
   }

   /**
    * A line is emitted in either state, using the "no" form when NAT-T is enabled.
    */
   private void natTDisableLine(String base, Vector commands) {
      String l;
      if (natTDisable)
	 l = base + " set nat-t-disable";
      else
	 l = "no " + base + " set nat-t-disable";
      addLine(commands, l);
   }

   private void reverseRouteLine(String base, Vector commands) {
      String l;
      if (!reverseRoute)
	 l = base + " set reverse-route";
      else
	 l = "no " + base + " set reverse-route";
      addLine(commands, l);
   }

   private void trustpointLine(String base, Vector commands) {
      if (trustpoint != null && trustpoint.length() > 0) {
	 String l = base + " set trustpoint " + trustpoint;
	 if (trustpointChain)
	    l += " chain";
	 addLine(commands, l);
      }
   }

   /**
    * Aggressive mode with group 2 gives "set phase1-mode aggressive group2".
    */
   private void phase1Line(String base, Vector commands) {
      String l = base + " set phase1-mode";
      if (phase1Mode == PHASE1_MAIN)
	 l += " main";
      else
	 l += " aggressive group" + aggressiveGroup;
      addLine(commands, l);
   }

   private void inheritanceLine(String base, Vector commands) {
      String l = base + " set inheritance";
      if (inheritance == INHERIT_DATA)
	 l += " data";
      else
	 l += " rule";
      addLine(commands, l);
   }

   private void connectionTypeLine(String base, Vector commands) {
      String l = base + " set connection-type";
      if (connectionType == CONNECTION_ANSWER_ONLY)
	 l += " answer-only";
      else if (connectionType == CONNECTION_ORIGINATE_ONLY)
	 l += " originate-only";
      else
	 l += " bidirectional";
      addLine(commands, l);
   }

   // Emits the commands for every entry that references the master dynamic map.
   private int generateDynamicCommands(Vector commands) {
      // When the master reports isCounted, nothing is added and 0 is returned.
      CryptoMap master = dynamicMap.getMaster();
      if (master.isCounted())
	 return 0;
      int lineCount0 = commands.size();
      // lineCount1 marks the position before the master's own lines, so dynamicMapLine can insert
      // a clear command ahead of them. The return value is not used by generateCommands.
      int lineCount1 = commands.size();
      int commandIndex = master.appendCommands(commands);
      Vector entries = master.collectEntries();
      int entryCount = entries.size();
      for (int i = 0; i < entryCount; i++) {
	 CryptoMapEntry ce = (CryptoMapEntry)entries.elementAt(i);
	 ce.dynamicMapLine(commands, master, commandIndex, lineCount1);
      }
      return commands.size() - lineCount0;
   }

   /**
    * The parameter shadows the dynamicMap field and holds the master map.
    */
   private void dynamicMapLine(Vector commands, CryptoMap dynamicMap,
			       int commandIndex, int lineCount1) {
      boolean priorityChanged = isPriorityChanged();
      // When the master produced lines, this entry's priority is unchanged and the master reports
      // no pending entries, the old entry is cleared under savedPriority. priorityChanged is then
      // forced true so the binding line is re-added.
      if (commandIndex > 0 && !priorityChanged &&
	  dynamicMap.hasNoPendingEntries()) {
	 insertLine(commands, "clear configure crypto map " +
		    map.getMapName() + " " + savedPriority,
		    lineCount1);
	 priorityChanged = true;
      }
      // The binding line is written only if the dynamic map has entries.
      if (dynamicMap.entryCount() > 0 && priorityChanged) {
	 addLine(commands, "crypto map " + map.getMapName() + " " + priority +
		 " ipsec-isakmp dynamic " + dynamicMap.getMapName());
      }
   }

   /**
    * ACL rule lines come first, so the list exists before "match address" names it. Connection
    * type, trustpoint, phase-1 mode and inheritance are emitted only for static entries.
    */
   private void generateFullCommands(String base, Vector commands) {
      if (mapAcl != null && mapAcl.getRuleCount() > 0)
	 mapAcl.appendCommands(commands, true);
      if (!isDynamic())
	 connectionTypeLine(base, commands);

      String peerLine = peerLine(peers, base, false);
      String matchLine = matchAddressLine(base);
      // When both lines exist, addLines links them so they are sent as a group.
      if (peerLine != null && matchLine != null) {
	 Vector v = new Vector();
	 v.addElement(peerLine);
	 v.addElement(matchLine);
	 addLines(commands, v);
      } else if (peerLine != null) {
	 addLine(commands, peerLine);
      } else if (matchLine != null) {
	 addLine(commands, matchLine);
      }

      transformSetLines(transformSets, base, commands, false);
      pfsLine(base, commands);
      lifetimeLine(base, commands);
      natTDisableLine(base, commands);
      reverseRouteLine(base, commands);
      if (!isDynamic()) {
	 trustpointLine(base, commands);
	 phase1Line(base, commands);
	 inheritanceLine(base, commands);
      }
   }

   /**
    * Each setting is compared with the snapshot, and lines are emitted only for differences. Lists
    * are changed by removing the saved line and then writing the new one.
    */
   private void generateDiffCommands(String base, Vector commands) {
      if (!isDynamic() && connectionType != savedConnectionType)
	 connectionTypeLine(base, commands);

      // The "no ... set peer" line for the saved peers is grouped with the new peer line when both
      // exist.
      if (!FirewallUtils.equalVectors(peers, savedPeers)) {
	 String online = null;
	 if (savedPeers != null && savedPeers.size() > 0)
	    online = peerLine(savedPeers, base, true);
	 String line = peerLine(peers, base, false);

	 if (online != null && line != null) {
	    Vector v = new Vector();
	    v.addElement(online);
	    v.addElement(line);
	    addLines(commands, v);
	 } else if (online != null) {
	    addLine(commands, online);
	 } else if (line != null) {
	    addLine(commands, line);
	 }
      }

      // buildCommands adds the ACL's own changes. The match-address line is repeated only while
      // the ACL is not deployed.
      if (mapAcl != null) {
	 mapAcl.buildCommands(commands);
	 if (!mapAcl.isDeployed()) {
	    String matchLine = matchAddressLine(base);
	    if (matchLine != null)
	       addLine(commands, matchLine);
	 }
      }

      if (!FirewallUtils.equalVectors(transformSets, savedTransformSets)) {
	 if (savedTransformSets != null && savedTransformSets.size() > 0)
            transformSetLines(savedTransformSets, base, commands, true);
         transformSetLines(transformSets, base, commands, false);
      }

      // A group changed to 0 becomes "no ... set pfs"; any other change writes the new group.
      if (pfsGroup != savedPfsGroup) {
	 if (pfsGroup == 0)
	    addLine(commands, "no " + base + " set pfs");
	 else
	    pfsLine(base, commands);
      }
      if (saLifetimeSeconds != savedSaLifetimeSeconds ||
	  saLifetimeKilobytes != savedSaLifetimeKilobytes) {
	 lifetimeLine(base, commands);
      }

      if (natTDisable != savedNatTDisable)
	 natTDisableLine(base, commands);
      if (reverseRoute != savedReverseRoute)
	 reverseRouteLine(base, commands);

      if (!isDynamic()) {
	 // trustpoint must be non-null here, since equals is called on it. The saved trustpoint, chain
	 // flag included, is removed before the new one is set.
	 if (!trustpoint.equals(savedTrustpoint) ||
	     trustpointChain != savedTrustpointChain) {
	    if (savedTrustpoint != null && savedTrustpoint.length() != 0) {
	       String l = "no " + base + " set trustpoint " + savedTrustpoint;
	       if (savedTrustpointChain)
		  l += " chain";
	       addLine(commands, l);
	    }
	    trustpointLine(base, commands);
	 }

	 if (phase1Mode != savedPhase1Mode ||
	     aggressiveGroup != savedAggressiveGroup)
	    phase1Line(base, commands);

	 if (inheritance != savedInheritance)
	    inheritanceLine(base, commands);
      }
   }

   /**
    * Returns how many lines were appended. In full mode the base reads, for example, "crypto
    * dynamic-map DYN 5" or "crypto map M 10". An entry with a dynamic map emits only the
    * dynamic-map lines. Otherwise a moved priority gets full output and an unmoved one gets a
    * diff.
    */
   public int generateCommands(Vector commands, boolean full) {
      int lineCount0 = commands.size();

      if (full) {
	 String base = "crypto " + (isDynamic() ? "dynamic-map" : "map") + " " +
	    map.getMapName() + " " + priority;

	 if (hasDynamicMap()) {
	    generateDynamicCommands(commands);
	 } else {
	    if (isPriorityChanged()) {
	       generateFullCommands(base, commands);
	    } else {
	       generateDiffCommands(base, commands);
	    }
	 }

	 // Only the last new line carries the listener, so the snapshot is taken once per batch.
	 if (commands.size() > lineCount0)
	    ((CommandNode)commands.lastElement()).addListener
	       (new ConfigListener());
      } else {
	 // Removal uses savedPriority, the priority the device last accepted. A deployed ACL is
	 // cleared by its deployed name, and no listener is attached.
	 addLine(commands, "clear configure crypto " + (isDynamic() ? "dynamic-map" : "map") +
		 " " + map.getMapName() + " " + savedPriority);
	 if (mapAcl != null && mapAcl.isDeployed())
	    addLine(commands, "clear configure access-list " +
		    mapAcl.getDeployedName());
      }
      return commands.size() - lineCount0;
   }

   public void deleteRule(Rule rule) {
      Vector v2 = new Vector();
      // Also looks up, through a PairFilter built from the rule, matching rules under the rule's
      // source owner. The first match is removed from its own container before the rule itself is
      // removed.
      FirewallUtils.collectFilterRules(getParentNode(), rule.getSrcOwner(),
				   new PairFilter(rule), v2);
      if (v2.size() > 0) {
	 Rule hRule = (Rule)v2.firstElement();
	 hRule.getRuleContainer().removeRule(hRule);
      }
      rule.getRuleContainer().removeRule(rule);
   }

   public void clearRules() {
      if (mapAcl != null)
	 while (mapAcl.getRuleCount() > 0)
	    deleteRule(mapAcl.getRule(0));
   }

   public boolean isSaved() {
      return saved;
   }

   /**
    * An unsaved entry has savedPriority 0, so any non-zero priority counts as changed.
    */
   public boolean isPriorityChanged() {
      return priority != savedPriority;
   }

   /**
    * Vector.clone is shallow: later adds and removes on the live vectors show as diffs, but the
    * elements are shared with the snapshot.
    */
   public void saveState2() {
      saved = true;
      savedPriority = previousPriority = priority;
      savedPfsGroup = pfsGroup;
      savedPeers = (Vector)peers.clone();
      savedTransformSets = (Vector)transformSets.clone();
      savedSaLifetimeSeconds = saLifetimeSeconds;
      savedSaLifetimeKilobytes = saLifetimeKilobytes;
      savedDynamicMap = dynamicMap;
      savedMapAcl = mapAcl;
      savedNatTDisable = natTDisable;
      savedReverseRoute = reverseRoute;
      savedTrustpointChain = trustpointChain;
      savedTrustpoint = trustpoint;
      savedPhase1Mode = phase1Mode;
      savedAggressiveGroup = aggressiveGroup;
      savedInheritance = inheritance;
      savedConnectionType = connectionType;
   }

   /**
    * Gives, for example, "outside:static-10" or "outside:dynamic-5". getOwner must be non-null.
    */
   public String getName ( )  {
      if ( isDynamic())
         return(getOwner().getNameIf()+":dynamic-"+getPriority());
      else
         return(getOwner().getNameIf()+":static-"+getPriority());
   }

   /**
    * The map is compared by name, not identity. dynamicMap, dynamicRule and the saved snapshot are
    * not compared. Objects of other types make the cast throw, which is caught and returns false.
    */
   public boolean equals(Object obj) {
      if (obj == this)
	 return true;
      CryptoMapEntry that = null;
      try {
	 that = (CryptoMapEntry)obj;
      } catch (ClassCastException e) {
	 return false;
      }
      return map.getMapName().equals(that.map.getMapName()) &&
	 priority == that.priority &&
	 FirewallUtils.equalObjects(mapAcl, that.mapAcl) &&
	 pfsGroup == that.pfsGroup &&
	 FirewallUtils.equalVectors(peers, that.peers) &&
	 FirewallUtils.equalVectors(transformSets, that.transformSets) &&
	 saLifetimeSeconds == that.saLifetimeSeconds &&
	 saLifetimeKilobytes == that.saLifetimeKilobytes &&
	 natTDisable == that.natTDisable &&
	 reverseRoute == that.reverseRoute &&
	 trustpointChain == that.trustpointChain &&
	 trustpoint.equals(that.trustpoint) &&
	 phase1Mode == that.phase1Mode &&
	 aggressiveGroup == that.aggressiveGroup &&
	 inheritance == that.inheritance &&
	 connectionType == that.connectionType;
   }

   /**
    * The trustpoint, phase-1, inheritance and connection-type parts appear only for static
    * entries.
    */
   public String toString() {
      return map.getMapName() + " -- " +
	 "priority " + priority + ", " +
	 (mapAcl != null ? "map acl " + mapAcl.getName() : "") + ", " +
	 "pfs group " + pfsGroup + ", " +
	 "peer(s) " + (peers == null ? "none" : peers.toString()) + ", " +
	 "transformSet(s) " + transformSets + ", " +
	 "SA lifetime " + saLifetimeSeconds + " sec, " +
	 "SA lifetime " + saLifetimeKilobytes + " kb, " +
	 "nat_t disable " + (natTDisable ? "true, " : "false, ") +
	 "reverse route " + (reverseRoute ? "false, " : "true, ") +
	 (isDynamic() ? "" :
	  "trustpoint " + trustpoint + (trustpointChain ? " chain" : "") +
          " , " +
          "Phase 1 Mode " +
          (phase1Mode == PHASE1_MAIN ? "main" : "aggressive group" +
                                           aggressiveGroup) + " , " +
          "Inheritance from " +
          (inheritance == INHERIT_RULE ? "rule" : "data") + " , " +
          "Connection Type " +
          (connectionType == CONNECTION_ANSWER_ONLY ? "answer-only" :
           (connectionType == CONNECTION_ORIGINATE_ONLY ?
            "originate-only" : "bidirectional")));
   }

   /**
    * Unlike clone, this does not replace the peers and transformSets vectors itself. It only gives
    * the copy its own dynamic rule, parented to the copy.
    */
   public Object copyEntry() {
      CryptoMapEntry that = (CryptoMapEntry)super.clone();
      if (dynamicRule != null) {
	 that.dynamicRule = (AccessControlRule)dynamicRule.clone();
	 that.dynamicRule.setParent2(that);
      }
      return that;
   }

   /**
    * The copy gets its own transform-set vector holding the same TransformSet objects, its own
    * cloned peer addresses and its own dynamic rule.
    */
   public Object clone() {
      CryptoMapEntry that = (CryptoMapEntry)super.clone();

      that.transformSets = (Vector)transformSets.clone();
      that.peers = new Vector();
      for (int i = 0, count = peers.size(); i < count; i++) {
	 IpAddress addr = (IpAddress)((IpAddress)peers.elementAt(i)).clone();
	 that.peers.addElement(addr);
      }

      if (dynamicRule != null) {
	 that.dynamicRule = (AccessControlRule)dynamicRule.clone();
	 that.dynamicRule.setParent2(that);
      }

      return that;
   }

   /**
    * Re-resolves the map, dynamic map, ACL and transform sets by name from the current parent's
    * configuration, so the entry refers to the objects held there. Transform sets are replaced in
    * place at the same indices.
    */
   public void updateReferences() {
      super.updateReferences();
      CryptoManager cm =
	 getParentNode().getDeviceConfig().getIpsecConfig();
      EntryContainer ec =
	 getParentNode().getDeviceConfig().getNatConfig();
      map = cm.findMap(map.getMapName(), map.isDynamic());
      if (dynamicMap != null)
	 dynamicMap = cm.findMap(dynamicMap.getMapName(), true);
      if (mapAcl != null)
	 mapAcl = getParentNode().getGlobalPoolByName(mapAcl.getName());
      for (int i = 0; i < transformSets.size(); i++) {
	 TransformSet ts = (TransformSet)transformSets.elementAt(i);
	 transformSets.setElementAt(ec.findEntry(ts.getName()), i);
      }
   }

   /**
    * Same effect as saveState2.
    */
   public void commitState() {
      saveState2();
   }

   public static void addLine(Vector v, String line) {
      v.addElement(new CommandNode(line, commandFactory, null));
   }

   /**
    * The index is a commands.size() value captured earlier, so the line lands before everything
    * appended after that point.
    */
   public static void insertLine(Vector v, String line, int index) {
      v.insertElementAt(new CommandNode(line, commandFactory, null), index);
   }

   /**
    * Each line is made the parent of the line before it, so with lines A then B, A's parent is B.
    */
   public static void addLines(Vector v, Vector lines) {
      CommandNode root, parent = null;
      for (int i = 0; i < lines.size(); i++) {
	 root = new CommandNode((String)lines.elementAt(i),
			    commandFactory, null);
	 v.addElement(root);
	 if (parent != null)
	    parent.setParent(root);
	 parent = root;
      }
   }

   /**
    * Only objectType 1 is handled. A match on the map ACL's name adds one usage, labelled "IPSec"
    * and pointing at this entry.
    */
   public void findObjectUsage(int objectType,
                               String objectName,
                               Vector usageList)
   {
      switch ( objectType)  {
         case 1:
            if  ( (mapAcl != null) && objectName.equals (mapAcl.getName()))  {
               ObjectUsage ou = new ObjectUsage();
               ou.setUsage  ( this, "IPSec");
               usageList.add(ou);
            }
            break;
      }
   }
}
