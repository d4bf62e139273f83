/*
 * Holds the device's crypto maps, both the named dynamic maps (DynamicCryptoMap) and the
 * interface-bound static maps (CryptoMap), along with three global IPsec security-association
 * settings: lifetime in seconds, lifetime in kilobytes and PMTU aging. Every lookup is a linear
 * scan over the entries, comparing object keys built by DynamicCryptoMap.buildObjectKey, whose
 * boolean flag keeps named-map keys apart from interface-map keys. insertEntry checks the entry's
 * type, rejects a duplicate key and rejects interface overlap, and on success attaches the
 * firewall's access policy as a child; deleteEntry detaches it again. generateDelta compares
 * against a previous list and emits deletes for vanished maps, deltas for new or modified maps,
 * and then deltas for the lifetime settings. The seconds and kilobyte setters also write static
 * defaults in DynamicCryptoMapEntry, so the most recent call on any instance sets them for all.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.crypto.IkeProposalSet;
import com.cisco.pdm.pdmdata.crypto.IkePolicyList2;
import com.cisco.pdm.pdmdata.crypto.Ikev2IpsecProposal;
import com.cisco.pdm.pdmdata.crypto.IpsecTransformSet;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.IntRangeValue;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.pdmdata.model.OrderedSet;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.filesystem.Log;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

public class CryptoMapList2 extends SortedRuleList {
  public static final String MAP_SUFFIX = "_map";
  public static final String DYN_MAP_SUFFIX = "_dyn_map";
  private static final String DEFAULT_MAP_NAME = "SYSTEM_DEFAULT_CRYPTO_MAP";
  /**
   * A template that is only ever cloned, never added to a list. Its single entry uses sequence
   * 65535, which initTransformSets tries first when it fills proposal sets.
   */
  private static final DynamicCryptoMap DEFAULT_MAP = new DynamicCryptoMap(
      DEFAULT_MAP_NAME);
  static {
    DynamicCryptoMapEntry defaultEntry = new DynamicCryptoMapEntry(
        DEFAULT_MAP_NAME, 65535);
    DEFAULT_MAP.addEntry(defaultEntry);
  }
  
  /**
   * 0 means PMTU aging is off; it is shown as "infinite" in JSON and as "no " plus the description
   * in describe. -1 is the kilobyte sentinel shown as "unlimited".
   */
  private static final int NO_AGING = 0;
  private static final int UNLIMITED = -1;
  private static final String UNLIMITED_TEXT = "unlimited";
  private static final String INFINITE_TEXT = "infinite";
  private static final int MIN_PMTU_AGING = 10;
  private static final int MAX_PMTU_AGING = 30;
  private static final int MIN_SECONDS = 120;
  private static final int MIN_KBYTES = 10;
  /**
   * Equal to Integer.MAX_VALUE; the kilobyte and seconds upper bounds both use it.
   */
  private static final int MAX_LIMIT = 0x7fffffff;
  private static final int MAX_SECONDS_LIMIT = MAX_LIMIT;
  protected static final int DEFAULT_KBYTES = 4608000;
  protected static final int DEFAULT_SECONDS = 28800;

  protected LifetimeSettings lifetimeSettings = new LifetimeSettings();

  /**
   * Three IntRangeValue slots in a ModelList. Each add3 call returns the slot index, which is
   * stored in an int field and later used with get and set, so the field initialisers fix the slot
   * order.
   */
  private static class LifetimeSettings extends ModelList<IntRangeValue> {
    final private static String SECONDS_KEY = "crypto ipsec security-association lifetime seconds";
    final private static String KBYTES_KEY = "crypto ipsec security-association lifetime kilobytes";
    final private static String PMTU_KEY = "crypto ipsec security-association pmtu-aging";

    int secondsLifetime = add3(new IntRangeValue(
        SECONDS_KEY, DEFAULT_SECONDS));

    /**
     * The anonymous subclass makes the value -1 describe itself as the description followed by
     * "unlimited" rather than as the raw number.
     */
    int kbytesLifetime = add3(new IntRangeValue(
        KBYTES_KEY, DEFAULT_KBYTES) {
      @Override
      public String describe() {
        if (value.intValue() == UNLIMITED) {
          return description + " " + UNLIMITED_TEXT;
        }
        return super.describe();
      }
    });

    int pmtuAging = add3(new IntRangeValue(
        PMTU_KEY, NO_AGING, MIN_PMTU_AGING, MAX_PMTU_AGING) {
      @Override
      public String describe() {
        // A value of 0 describes as "no " followed by the description; any other value uses the
        // default text.
        return value.intValue() == NO_AGING ? "no "
            + description : super.describe();
      }
    });

    IntRangeValue getSecondsSetting() {
      return get(secondsLifetime);
    }

    IntRangeValue getKbytesSetting() {
      return get(kbytesLifetime);
    }
    
    IntRangeValue getPmtuAgingSetting() {
      return get(pmtuAging);  
    }
    
    public void setPmtuAging(int n) {
      set(new IntRangeValue(PMTU_KEY, n), pmtuAging);
    }
  }

  /**
   * The owner is set before lifetimeSettings is re-owned to this list. resetSecondsLifetime writes
   * 28800 into the static DynamicCryptoMapEntry.DEFAULT_SA_LIFETIME on every construction, which
   * is why generateDelta restores it after building a scratch list.
   */
  public CryptoMapList2(ConfigObject owner) {
    super(32, null, 1);
    setOwner(owner);
    lifetimeSettings.setOwner(this);
    resetSecondsLifetime();
  }
  
  
  /**
   * JSON entry point. The owner comes from the current device's command registry, then the three
   * setters parse the inputs. A null or "infinite" PMTU string becomes 0, and an unparsable one is
   * printed and left unchanged. A null kilobyte string becomes -1, and a non-numeric one throws
   * IllegalArgumentException.
   */
  @JsonCreator
  public CryptoMapList2(@JsonProperty("pmtuAgingInterval") String pmtuAgingInterval,
      @JsonProperty("lifetimeInSecond") int lifetimeInSecond,
      @JsonProperty("lifetimeInKBytes") String lifetimeInKBytes) {
    this(MainFrameController.currentDevice().getCommandRegistry());
    setPmtuAgingInterval(pmtuAgingInterval);
    setLifetimeInSeconds(lifetimeInSecond);
    setLifetimeInKBytesText(lifetimeInKBytes);
  }

  /**
   * Matches on each CryptoMap's set of interface names, not on its key, and returns the first
   * match. The cast of every entry to DynamicCryptoMap relies on insertEntry accepting nothing
   * else.
   */
  public CryptoMap findInterfaceByName(String ifName) {
    for (int i = 0, sz = getCount(); i < sz; i++) {
      DynamicCryptoMap m = (DynamicCryptoMap) getEntry(i);
      if ((m instanceof CryptoMap) && ((CryptoMap)m).getInterfaceNames().contains(ifName)) {
          return (CryptoMap)m;
      }
    }
    return null;
  }

  public CryptoMap lookupInterface(String ifName, boolean create) {
    CryptoMap m = findInterfaceByName(ifName);
    if (m == null && create) {
      // For ifName "outside" this creates "outside_map", or "outside_map0", "outside_map1" and so
      // on if that key is taken.
      m = getOrCreateInterface(staticMapName(ifName), true);
    }
    return m;
  }

  public String getInterfaceMapName(String ifName, boolean create) {
    CryptoMap interfaceMap = findInterfaceByName(ifName);
    if (interfaceMap != null) {
      return interfaceMap.getName();
    }
    if (create) {
      return staticMapName(ifName);
    }
    return null;
  }

  /**
   * Returns whichever entry name the set's iterator yields first. With no match and create set, it
   * returns a fresh dynamic-map name such as "outside_dyn_map".
   */
  public String getInterfaceMapValue(String ifName, boolean create) {
    CryptoMap interfaceMap = findInterfaceByName(ifName);
    if (interfaceMap != null) {
      Set names = interfaceMap.getEntryNames();
      if (names != null && !names.isEmpty()) {
        return names.iterator().next().toString();
      }
    }
    if (create) {
      return dynamicMapName(ifName);
    }
    return null;
  }

  /**
   * staticMapName passes true and dynamicMapName passes false. findMapByKeyOrDefault inverts the
   * flag, so each name is checked in the same key space that findInterfaceMap or findMapByName
   * searches.
   */
  public String staticMapName(String ifName) {
    return uniqueMapName(ifName + MAP_SUFFIX, true);
  }

  public String dynamicMapName(String ifName) {
    return uniqueMapName(ifName + DYN_MAP_SUFFIX, false);
  }

  public DynamicCryptoMap findMapByName(String mapName) {
    // The flag is true for named dynamic maps and false for interface maps.
    return findMapByKey(DynamicCryptoMap.buildObjectKey(mapName, true));
  }

  public CryptoMap findInterfaceMap(String ifName) {
    return (CryptoMap) findMapByKey(DynamicCryptoMap.buildObjectKey(ifName, false));
  }

  public DynamicCryptoMap getOrCreateMap(String mapName, boolean create) {
    DynamicCryptoMap map = findMapByName(mapName);
    if (map == null && create) {
      map = new DynamicCryptoMap(mapName);
      addEntry(map);
    }
    return map;
  }

  public CryptoMap getOrCreateInterface(String ifName, boolean create) {
    CryptoMap interfaceMap = findInterfaceMap(ifName);
    if (interfaceMap == null && create) {
      interfaceMap = new CryptoMap(ifName);
      addEntry(interfaceMap);
    }
    return interfaceMap;
  }

  /**
   * The only caller passes create=true, so map is non-null by the time initTransformSets runs.
   */
  private DynamicCryptoMap getDefaultDynamicMap(boolean create, boolean ikev2) {
    DynamicCryptoMap map = findMapByName(DEFAULT_MAP_NAME);
    if (map == null && create) {
      map = (DynamicCryptoMap) DEFAULT_MAP.clone();
      addEntry(map);
    }
    initTransformSets(map, ikev2);
    return map;
  }

  /**
   * The spec has the form "map:kind:childKey". "dynamic" is only honoured when interfaceMap is
   * false and "static" only when it is true. Any other shape or combination returns null; for
   * example "m:dynamic:K" resolves to findMapByName("m").findChildByKey("K").
   */
  public DynamicCryptoMapEntry parseMapEntry(String spec, boolean interfaceMap) {
    DynamicCryptoMapEntry e = null;
    String[] data = spec.split(":");
    if (data.length == 3) {
      if (data[1].equals("dynamic") && !interfaceMap) {
        e = findMapByName(data[0]).findChildByKey(data[2]);
      } else if (data[1].equals("static") && interfaceMap) {
        DynamicCryptoMap cm = findInterfaceMap(data[0]);
        e = cm.findChildByKey(data[2]);
      }
    }
    return e;
  }

  /**
   * Interface maps go through the parent's addEntry, while dynamic maps are inserted at index 0,
   * so the most recently added dynamic map comes first.
   */
  @Override
  public int addEntry(AccessEntry entry) {
    if (entry instanceof CryptoMap) {
      return super.addEntry(entry);
    } else {
      return insertEntry(0, entry);
    }
  }

  /**
   * Returns true as soon as any existing interface map shares one interface name with ifNames; an
   * empty ifNames always gives false.
   */
  private boolean hasInterfaceConflict(Set ifNames) {
    for (int i = 0; i < getCount(); ++i) {
      AccessEntry ae = getEntry(i);
      if (ae instanceof CryptoMap) {
        Set set = ((CryptoMap) ae).getInterfaceNames();
        Set s = intersect(ifNames, set);
        if (!s.isEmpty()) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Returns a new set holding the elements of s1 that s2 contains; neither input is changed.
   */
  private static Set intersect(Set s1, Set s2) {
    Set set = new HashSet();
    for (Iterator iter = s1.iterator(); iter.hasNext();) {
      Object element = iter.next();
      if (s2.contains(element)) {
        set.add(element);
      }
    }
    return set;
  }

  /**
   * The checks run in this order: the entry must be a DynamicCryptoMap, its key must be unused,
   * and, for an interface map, none of its interfaces may already belong to another map. Each
   * failure throws IllegalArgumentException before anything is inserted.
   */
  @Override
  public int insertEntry(int pos, AccessEntry entry) {
    if (!(entry instanceof DynamicCryptoMap)) {
      throw new IllegalArgumentException("Wrong type of policy.");
    } else if (findMapByKey(((DynamicCryptoMap)entry).getObjectKey()) != null) {
      throw new IllegalArgumentException("Duplicate policy");
    } else if (entry instanceof CryptoMap && hasInterfaceConflict(((CryptoMap) entry).getInterfaceNames())) {
      throw new IllegalArgumentException("Multiple crypto map for an interface");
    }

    DynamicCryptoMap e = (DynamicCryptoMap) entry;
    pos = super.insertEntry(pos, e);
    // The parent returns -1 when it did not insert, and only a successful insert attaches the
    // access policy.
    if (pos != -1) {
      e.addChild(getFirewall().getAccessPolicy());
    }
    return pos;
  }

  @Override
  public int deleteEntry(int pos) {
    // The entry is fetched before the parent removes it so its access-policy child can be detached
    // afterwards.
    DynamicCryptoMap dcme = (DynamicCryptoMap)getEntry(pos);
    pos = super.deleteEntry(pos);
    dcme.removeChild(getFirewall().getAccessPolicy());
    return pos;    
  }
  
  @Override
  public int hashCode() {
    // A constant hash gives every instance the same value, which stays consistent with equals.
    return "CryptoMapList".hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CryptoMapList2)) {
      return false;
    }
    CryptoMapList2 co = (CryptoMapList2) o;
    return super.equals(o)
        && lifetimeSettings.equals(co.lifetimeSettings);
  }
  
  // deep copy
  @Override
  public final Object clone()  {
    // The copy is given its own LifetimeSettings, owned by the copy, instead of sharing this
    // list's object.
    CryptoMapList2 copy = (CryptoMapList2) super.clone();
    copy.lifetimeSettings = (LifetimeSettings) lifetimeSettings.clone();
    copy.lifetimeSettings.setOwner(copy);
    return copy;
  }

  @Override
  public void resetModified() {
    super.resetModified();
    lifetimeSettings.resetModified();
  }

  @Override
  public void generateDelete(Vector commands) {
    // Emits both clear commands whatever the list contains.
    appendLine(commands, "clear config crypto map");
    appendLine(commands, "clear config crypto dynamic-map");
  }

  @Override
  public void generateDelta(ConfigObject obj, Stack levelCommands, Vector commands) {
    // obj is the previous state. First, each map in obj whose key no longer exists here has its
    // delete commands pushed onto levelCommands.
    CryptoMapList2 bar = (CryptoMapList2) obj;
    if (bar != null) {
      for (int idx = 0; idx < bar.getCount(); ++idx) {
        String key = bar.getEntry(idx).getObjectKey();
        if (findMapByKey(key) != null) {
          continue;
        }
        ConfigObject thisObj = bar.findMapByKey(key);
        thisObj.generateDelete(levelCommands);
      }
    }
    // Second, each map here produces a delta against obj's map with the same key, but only when
    // that map is new or has been modified.
    for (int idx = 0; idx < getCount(); ++idx) {
      String key = getEntry(idx).getObjectKey();
      ConfigObject thisObj = findMapByKey(key);
      ConfigObject thatObj = null;
      if (obj != null) {
        thatObj = bar.findMapByKey(key);
      }
      if (thatObj == null || thisObj.isModified()) {
        thisObj.generateDelta(thatObj, levelCommands, commands);
      }
    }
    // With no previous state, the lifetime settings are compared against a fresh list holding the
    // defaults. Building that list resets the static seconds default to 28800, so the next line
    // restores this list's value.
    if(bar == null) {
      bar = new CryptoMapList2(null); 
      DynamicCryptoMapEntry.DEFAULT_SA_LIFETIME = getLifetimeInSeconds();
    }
    lifetimeSettings.generateDelta(bar.lifetimeSettings, commands);
  }

  @Override
  public void generateDelta(ConfigObject obj, Vector commands) {
    // Level commands and body commands are collected separately, then flushStack merges them into
    // commands.
    Stack levelCommands = new Stack();
    Vector cmds = new Vector();
    generateDelta(obj, levelCommands, cmds);
    flushStack(commands, levelCommands, cmds);
  }

  /**
   * Returns the CryptoMap objects themselves, not names, whose entry-name set contains aclName.
   */
  public Set findInterfacesWithAcl(String aclName) {
    Set set = new HashSet();
    for (int i = 0; i < getCount(); ++i) {
      if (getEntry(i) instanceof CryptoMap) {
        CryptoMap cm = (CryptoMap) getEntry(i);
        Set acls = cm.getEntryNames();
        if (acls.contains(aclName)) {
          set.add(cm);
        }
      }
    }
    return set;
  }

  /**
   * The lookup is by map key, unlike findInterfaceByName, which searches interface-name sets. The
   * result is a new set copied from the entry names, and it is empty when no interface map has
   * that key.
   */
  public Set getInterfaceAcls(String ifName) {
    Set set = new HashSet();
    DynamicCryptoMap cm = findInterfaceMap(ifName);
    if (!(cm instanceof CryptoMap)) {
      return set;
    }
    Set names = ((CryptoMap) cm).getEntryNames();
    for (Iterator iter = names.iterator(); iter.hasNext();) {
      set.add(iter.next());
    }
    return set;
  }

  /**
   * This can add data: it delegates with ikev2=false to getOrCreateMapFor, which creates the
   * default dynamic map and a static entry when no enabled map is found.
   */
  public DynamicCryptoMap getMapForInterface(CryptoMap interfaceMap) {
    return getOrCreateMapFor(interfaceMap, false);
  }

  /**
   * A referenced dynamic map with an unassigned entry is reused after its proposal sets are filled
   * in. Otherwise the default dynamic map is fetched or cloned, and a new static entry at the
   * interface map's last free sequence is pointed at it.
   */
  public DynamicCryptoMap getOrCreateMapFor(CryptoMap interfaceMap,  boolean ikev2) {
    DynamicCryptoMap map = findEnabledMap(interfaceMap);
    if (map != null) {
      initTransformSets(map, ikev2);
      return map;
    }
    map = getDefaultDynamicMap(true, ikev2);
    int seq = interfaceMap.lastFreeSequence();
    CryptoMapStaticEntry entry = new CryptoMapStaticEntry(interfaceMap
        .getName(), seq);
    entry.setDynamicMapName(map.getName());
    interfaceMap.addEntry(entry);
    return map;
  }

  /**
   * Each entry name of the interface map is treated as a dynamic-map name. The first referenced
   * map that has an unassigned entry wins, in the set's iteration order.
   */
  public DynamicCryptoMap findEnabledMap(CryptoMap interfaceMap) {
    for (Iterator iter = interfaceMap.getEntryNames().iterator(); iter
        .hasNext();) {
      Object element = iter.next();
      DynamicCryptoMap dynamicMap = findMapByName(element.toString());
      if (dynamicMap != null && dynamicMap.hasUnassignedEntry()) {
        return dynamicMap;
      }
    }
    return null;
  }

  /**
   * Removes from the interface map the name of every referenced dynamic map that still has an
   * unassigned entry.
   */
  public void syncMapToInterface(CryptoMap interfaceMap) {
    for (Iterator iter = interfaceMap.getEntryNames().iterator(); iter
        .hasNext();) {
      Object element = iter.next();
      DynamicCryptoMap dynamicMap = findMapByName(element.toString());
      if (dynamicMap != null && dynamicMap.hasUnassignedEntry()) {
        interfaceMap.removeEntry(dynamicMap.getName());
      }
    }
  }

  @Override
  public void updateReferences() {
    super.updateReferences();
    // Re-attaches the firewall's access policy as a child of every map, mirroring what insertEntry
    // does on insert.
    AccessPolicy owner = getFirewall().getAccessPolicy();
    for (int idx = 0; idx < getCount(); ++idx) {
      DynamicCryptoMap thisObj = (DynamicCryptoMap)getEntry(idx);
      thisObj.addChild(owner);
    }
    lifetimeSettings.updateReferences();
  }

  /**
   * A null key returns null; otherwise it returns the first entry whose object key equals key.
   */
  private DynamicCryptoMap findMapByKey(String key) {
    if (key == null) {
      return null;
    }
    for (int i = 0, sz = getCount(); i < sz; i++) {
      DynamicCryptoMap map = (DynamicCryptoMap) getEntry(i);
      if (key.equals(map.getObjectKey())) {
        return map;
      }
    }
    return null;
  }

  /**
   * Note the inversion: dynamic=true builds an interface-map key (flag false), and dynamic=false
   * builds a named-map key.
   */
  private DynamicCryptoMap findMapByKeyOrDefault(String name, boolean dynamic) {
    if (name == null) {
      return null;
    }
    return findMapByKey(DynamicCryptoMap.buildObjectKey(name, !dynamic));
  }

  /**
   * Returns base if it is free, otherwise base+"0", base+"1" and so on until a name is free. If
   * "x_map" and "x_map0" are taken, the result is "x_map1". The loop ends because the list is
   * finite.
   */
  private String uniqueMapName(String base, boolean dynamic) {
    DynamicCryptoMap temp = findMapByKeyOrDefault(base, dynamic);
    if (temp == null) {
      return base;
    }
    int i = 0;
    while (true) {
      String name = base + i;
      temp = findMapByKeyOrDefault(name, dynamic);
      if (temp == null) {
        return name;
      }
      i++;
    }
  }

  private void initTransformSets(DynamicCryptoMap cm, boolean ikev2) {
    // The entry at sequence 65535, the default template's entry, is preferred; otherwise the first
    // unassigned entry is used, and if there is neither the method logs and returns.
    DynamicCryptoMapEntry e = cm.findBySequence(65535);
    if (e == null) {
      e = cm.getFirstUnassignedEntry();
    }
    if (e == null) {
      Log.log("CryptoMapList#initTrasformSet4DefaultDynamicMap", "Cannot find dynamic map entry", 1);
      return;
    }
    if (ikev2) {
      OrderedSet pids = e.getIkev2ProposalSet();
      // Only an empty IKEv2 proposal set is filled. The registry first gets any missing proposals
      // added, then every available proposal name is appended.
      if (pids.isEmpty()) {
        IkeProposalSet ips = getFirewall().getCommandRegistry().getCryptoOptions();
        ips.addMissingProposals();
        for (Ikev2IpsecProposal obj : ips.getAvailableProposals()) {
          pids.add(obj.getName());
        }
      }
    } else {
      OrderedSet tsn = e.getIkev1ProposalSet();
      // IKEv1 likewise names the built-in tunnel-mode transform sets, adding those not configured.
      if (tsn.isEmpty()) {
        IkePolicyList2 sets = getFirewall().getCommandRegistry().getIkePolicyList();
        Vector v = IkePolicyList2.getDefaultPoliciesOfType(IpsecTransformSet.MODE_TUNNEL);
        for (int i = 0; i < v.size(); ++i) {
          IpsecTransformSet ts = (IpsecTransformSet) v.elementAt(i);
          // getOrCreatePolicy makes sure each default tunnel-mode transform set exists in the
          // policy list before its name is recorded.
          tsn.add(sets.getOrCreatePolicy(ts.getName()).getName());
        }
      }
    }
  }

  public IntRangeValue getSecondsSetting() {
    return lifetimeSettings.getSecondsSetting();
  }

  public IntRangeValue getKbytesSetting() {
    return lifetimeSettings.getKbytesSetting();
  }

  public IntRangeValue getPmtuAgingSetting() {
    return lifetimeSettings.getPmtuAgingSetting();  
  }
  
  @JsonProperty("pmtuAgingInterval")
  public String getPmtuAgingInterval() {
    IntRangeValue v = getPmtuAgingSetting();
    int n = v.getValue().intValue();
    // 0 maps to "infinite"; any other value is rendered in decimal, for example 20 gives "20".
    return n == NO_AGING ?INFINITE_TEXT : n + "";
  }

  @JsonProperty("lifetimeInSeconds")
  public int getLifetimeInSeconds() {
    IntRangeValue v = getSecondsSetting();
    return v.getValue().intValue();
  }

  public int getLifetimeInKBytesValue() {
    IntRangeValue v = getKbytesSetting();
    return v.getValue().intValue();
  }
  
  @JsonProperty("lifetimeInKBytes")
  public String getLifetimeInKBytesText() {
    int n = getLifetimeInKBytesValue();
    // -1 maps to "unlimited"; otherwise the number, for example "4608000".
    return n == UNLIMITED ? UNLIMITED_TEXT : n + "";
  }
  

  public void resetSecondsLifetime() {
    setLifetimeInSeconds(DEFAULT_SECONDS);
  }

  @JsonProperty("lifetimeInSeconds")
  public void setLifetimeInSeconds(int n) {
    getSecondsSetting().setValue(n);
    DynamicCryptoMapEntry.DEFAULT_SA_LIFETIME = n;
  }

  @JsonProperty("pmtuAgingInterval")
  public void setPmtuAgingInterval(String n) {
    if (n == null || INFINITE_TEXT.equals(n)) {
      getPmtuAgingSetting().setValue(NO_AGING);
    } else {
      try {
        int ms = Integer.parseInt(n);
        getPmtuAgingSetting().setValue(ms);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public void resetKbytesLifetime() {
    setLifetimeInKBytes(DEFAULT_KBYTES);
  }

  /**
   * The static DEFAULT_SA_VOLUME only follows finite values; setting -1 leaves the previous volume
   * default in place.
   */
  public void setLifetimeInKBytes(int n) {
    getKbytesSetting().setValue(n);
    if (n != UNLIMITED) {
      DynamicCryptoMapEntry.DEFAULT_SA_VOLUME = n;
    }
  }

  @JsonProperty("lifetimeInKBytes")
  public void setLifetimeInKBytesText(String n) {
    if (n == null || UNLIMITED_TEXT.equals(n)) {
      getKbytesSetting().setValue(UNLIMITED);  
    } else {
      try {
        int ms = Integer.parseInt(n);
        getKbytesSetting().setValue(ms); 
      } catch (Exception ex) {
        throw new IllegalArgumentException(
            "lifetimeInKBytes must between 10 and 2147483647, or 'unlimited'", ex);
      }
    }
  }
  
  /**
   * Runs a context-help query for the kilobyte lifetime command synchronously over the current
   * connection and answers true only if the reply text contains "unlimited". Any exception gives
   * false.
   */
  public static boolean supportsUnlimitedKbytes() {
    boolean answer = true;
    String cmd[] = { 
        "configure term",
        "crypto ipsec security-association lifetime kilobyte  ?",
        "exit"
     };
    try {
      String s = MainFrameController.getInstance2().getConnectionSettings().executeSync(cmd);
      if (s.contains(UNLIMITED_TEXT) == false) {
        answer = false;
      }
    } catch (Exception ex) {
      answer = false;
    }
    return answer;
    
  }
  
  /**
   * Checks kilobytes, then seconds, then PMTU aging, and stops at the first failure, so at most
   * one error is added. && binds tighter than ||, so the kilobyte test accepts -1 or 10 to
   * 2147483647; 5 fails. PMTU accepts 0 or 10 to 30, so 5 fails and 20 passes.
   */
  public boolean validate(ErrorResponse response, String devType) {
    int n = getLifetimeInKBytesValue();  
    if (!(n == UNLIMITED || n >= MIN_KBYTES && n <= MAX_LIMIT)) {
      response.addError("Error", "INVALID-INPUT",
          "lifetimeInKBytes",
          "lifetimeInKBytes must between 10 and 2147483647, or 'unlimited'");      
      return false;
    }
    n = getLifetimeInSeconds();
    if (!(n >= MIN_SECONDS && n <= MAX_SECONDS_LIMIT)) {
      response.addError("Error", "INVALID-INPUT",
          "lifetimeInSeconds",
          "lifetimeInSeconds must between 120 and 2147483647");      
      return false;
    }
    n = getPmtuAgingSetting().getValue().intValue();
    if (!(n == NO_AGING || n >= MIN_PMTU_AGING && n <= MAX_PMTU_AGING)) {
      response.addError("Error", "INVALID-INPUT",
          "pmtuAgingInterval",
          "pmtuAgingInterval must between 10 and 30, or 'infinite'");      
      return false;
    }
    return true;
    
  }
}
