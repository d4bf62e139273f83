package com.cisco.pdm.pdmdata.iface;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A single allocate-interface entry, optionally covering a subinterface range together with the
 * name it is mapped to.
 */
public class InterfaceConfig2 extends ConfigObject {

  @JsonProperty("iface")
  private String ifaceName;

  @JsonProperty("subIfFirst")
  private String subIfFirst;

  @JsonProperty("subIfLast")
  private String subIfLast;

  private String separator = ".";

  @JsonProperty("ifaceMapping")
  private String ifaceMapping = "";

  @JsonProperty("ifMappingFirst")
  private String ifMappingFirst = "";

  @JsonProperty("ifMappingLast")
  private String ifMappingLast = "";

  @JsonProperty("visible")
  private boolean visible = false;

  @JsonProperty("shared")
  private boolean shared = false;

  public static final int MAX_SUBIF_MASK = 511;

  /** Minimum subinterface value */
  public static final long MIN_SUBIF = 0;

  /** Maximum subinterface value */
  public static final long MAX_SUBIF = 2147483647;

  /** Decimal radix. */
  public static final int RADIX_DECIMAL = 10;

  /** Constant for Management string. */
  public static final String MANAGEMENT = "Management";

  /**
   * Leaves ifaceName, subIfFirst and subIfLast null unless Jackson sets them. separator stays "."
   * even for vlan, because it is not a JSON property.
   */
  public InterfaceConfig2() {
    // Empty constructor for Jackson
  }

  public InterfaceConfig2(InterfaceList owner, String name, long subfirst, String mapping, long mapfirst,
      boolean visible, boolean shared) {
    // A negative first value means none and becomes an empty string. The last values are always
    // empty, so this builds single entries.
    this(name, (subfirst < 0) ? "" : Long.toString(subfirst), "", mapping,
        (mapfirst < 0) ? "" : Long.toString(mapfirst), "", visible, shared);

    setOwner(owner);
  }

  public InterfaceConfig2(String name, String subfirst, String sublast, String mapping, String mapfirst,
      String maplast, boolean visible, boolean shared) {
    this.ifaceName = name;
    this.subIfFirst = (subfirst == null) ? "" : subfirst;
    this.subIfLast = (sublast == null) ? "" : sublast;
    // A vlan interface joins name and subinterface with no separator, so 10 gives vlan10.
    if ("vlan".equalsIgnoreCase(name)) {
      separator = "";
    }
    this.ifaceMapping = (mapping == null) ? "" : mapping;
    this.ifMappingFirst = (mapfirst == null) ? "" : mapfirst;
    this.ifMappingLast = (maplast == null) ? "" : maplast;
    this.visible = visible;
    this.shared = shared;
  }

  /**
   * @return the default separator
   */
  public String getSeparator() {
    return separator;
  }

  /**
   * @return the count of subinterfaces covered by this entry.
   */
  public long getVlanCount() {
    // Both values must be decimal strings here, so 100-199 gives 100. An entry without a range
    // counts as 1.
    if (getSubIfLast().length() > 0) {
      return 1 + Long.parseLong(getSubIfLast()) - Long.parseLong(getSubIfFirst());
    }
    return 1;
  }

  /**
   * Get the full name of this interface, including the subinterface
   * 
   * @return the full name (ex, Ethernet0.1000)
   */
  public String getFullName() {
    return buildName(ifaceName, subIfFirst, separator, subIfLast);
  }

  /**
   * Get the full name of this interface, including the subinterface range if known.
   * 
   * @param intName
   * @param fromSubIf
   * @param separator
   * @param toSubIf
   * @return the full name (ex, Ethernet0.1000)
   */
  public static String buildName(String intName, String fromSubIf, String separator,
      String toSubIf) {
    StringBuffer buf = new StringBuffer(intName);

    // The range end is only written after a first value. Ethernet0, 1000, "." and 1010 give
    // Ethernet0.1000-1010.
    if (fromSubIf.length() > 0) {
      buf.append(separator);
      buf.append(fromSubIf);

      if (toSubIf.length() > 0) {
        buf.append('-');
        buf.append(toSubIf);
      }
    }

    return buf.toString();
  }

  /**
   * Get the suffix for the interface name that describes the mapping for a subinterface, including
   * the range if known.
   * 
   * @return the mapping suffix
   */
  public String getMappingSuffix() {
    if (ifaceMapping.length() > 0) {
      StringBuffer buf = new StringBuffer();

      buf.append(" (");
      buf.append(ifaceMapping);
      buf.append(ifMappingFirst);

      // Whether a mapping end is written depends on subIfLast, not on ifMappingLast. Swap, 1 and 3
      // give " (Swap1-3)".
      if (subIfLast.length() > 0) {
        buf.append('-');
        buf.append(ifMappingLast);
      }

      buf.append(")");

      return buf.toString();
    } else {
      return "";
    }
  }

  public boolean isManagement() {
    return ifaceName != null && ifaceName.indexOf(MANAGEMENT) != -1;
  }

  public String getIfaceName() {
    return ifaceName;
  }

  public String getSubIfFirst() {
    return subIfFirst;
  }

  public long getSubIfFirstValue() {
    return (subIfFirst.length() > 0) ? Long.parseLong(subIfFirst) : -1;
  }

  public String getSubIfLast() {
    return subIfLast;
  }

  public long getSubIfLastValue() {
    return (subIfLast.length() > 0) ? Long.parseLong(subIfLast) : -1;
  }

  public String getIfaceMapping() {
    return ifaceMapping;
  }

  public String getIfMappingFirst() {
    return ifMappingFirst;
  }

  public long getIfMappingFirstValue() {
    return (ifMappingFirst.length() > 0) ? Long.parseLong(ifMappingFirst) : -1;
  }

  public String getIfMappingLast() {
    return ifMappingLast;
  }

  /**
   * useful string for interface mappings
   * 
   * @return the mapped interfaces
   */
  public String getInterfaceMappings() {

    StringBuffer buf = new StringBuffer(ifaceMapping);

    if (ifMappingFirst.length() > 0) {
      buf.append(ifMappingFirst);
      if (ifMappingLast.length() > 0) {
        buf.append('-');
        buf.append(ifMappingLast);
      }
    }
    return buf.toString();
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isShared() {
    return shared;
  }

  /**
   * Check if potential parts of a split subinterface overlap
   * 
   * @param other the interface to test for overlap
   * @return true if this interface overlaps the mapping of <code>other</code>
   */
  public boolean overlapsMapping(InterfaceConfig2 other) {
    return overlapsRange(other.ifaceMapping, other.ifMappingFirst, other.ifMappingLast);
  }

  /**
   * Check if potential parts of a split subinterface overlap
   * 
   * @param otherMapping the interface mapping
   * @param otherFirst the first interface subinterface
   * @param otherLast the last interface subinterface
   * @return true if this interface overlaps
   */
  public boolean overlapsRange(String otherMapping, String otherFirst, String otherLast) {
    // Only entries mapped to the same name, ignoring case, can overlap.
    if (ifaceMapping.length() != 0 && ifaceMapping.equalsIgnoreCase(otherMapping)) {
      long thisFirst = -1;
      long thisLast = -1;
      if (ifMappingFirst.length() > 0) {
        thisFirst = Long.parseLong(ifMappingFirst);
        thisLast = (ifMappingLast.length() > 0) ? Long.parseLong(ifMappingLast) : thisFirst;
      }

      long otherIntFirst = -1;
      long otherIntLast = -1;
      if (otherFirst.length() > 0) {
        otherIntFirst = Long.parseLong(otherFirst);
        otherIntLast = (otherLast.length() > 0) ? Long.parseLong(otherLast) : otherIntFirst;
      }

      // Closed-interval test in which a single value counts as a range of one. This 1-4 against
      // other 3 gives 4 >= 3 and 3 >= 1, which is an overlap.
      return (thisLast >= otherIntFirst && otherIntLast >= thisFirst);
    }
    return false;
  }

  /**
   * Check for the presence of a vlan in the range
   * 
   * @param vlanId
   * @return true if the interface contains the vlan
   */
  public boolean containsVlan(int vlanId) {
    int sifFirst = -1;
    int sifLast = -1;

    // When subIfLast is empty, its parse fails after sifFirst was set. sifLast then stays -1 and
    // only the first value matches.
    try {
      sifFirst = Integer.parseInt(subIfFirst);
      sifLast = Integer.parseInt(subIfLast);
    } catch (NumberFormatException e) {
    }

    if (sifFirst == vlanId) {
      return true;
    } else if (sifFirst <= vlanId && vlanId <= sifLast) {
      return true;
    }
    return false;
  }

  /**
   * Map the subinterface to a device interface
   * 
   * @param baseIface the name of the base interface associated with the subinterface
   * @param subInt the name of the subinterface
   * @return the device interface, or null if this interface does not contain the subinterface
   */
  public String mapSubInterface(String baseIface, String subInt) {
    // Check for unmatched base interface
    if (getIfaceName().equals(baseIface) == false) {
      return null;
    }
    if (subInt == null) {
      subInt = "";
    }

    // Check the simple case where there are no subinterfaces
    if (subInt.length() == 0) {
      if (subIfFirst.length() == 0) {
        // Return the mapped interface, or base interface if unmapped
        if (ifaceMapping.length() == 0) {
          return baseIface;
        } else {
          return ifaceMapping + ifMappingFirst;
        }
      } else {
        return null;
      }
    } else if (subIfFirst.length() == 0) {
      // Not a match if the interface does not contain subinterfaces and a subinterface was
      // requested
      return null;
    }

    // subInt must be numeric, or parseLong throws NumberFormatException.
    long requestInt = Long.parseLong(subInt);
    long entryInt = Long.parseLong(subIfFirst);

    // The entry is unmapped
    if (ifaceMapping.length() == 0) {
      // An unmapped entry must match subInt exactly
      if (entryInt == requestInt) {

        // An unmapped entry matches only its first subinterface, and the result joins the names
        // with this entry's separator.
        return baseIface + separator + subInt;
      } else {
        return null;
      }
    } else {
      /* Check here for subinterfaces in the range */

      if (entryInt <= requestInt && requestInt < (entryInt + getVlanCount())) {
        // The entry is contained in the range. Returned mapped interface, adjusted for range
        // offset
        long diff = requestInt - entryInt;
        // For entry Gi0.10-12 mapped to Swap from 1, a request for 11 gives diff 1 and returns
        // Swap2.
        if (ifMappingFirst.length() == 0) {
          return ifaceMapping;
        }
        return ifaceMapping + (Long.parseLong(ifMappingFirst) + diff);
      } else {
        return null;
      }
    }
  }

  @Override
  public boolean equals(Object o1) {
    if (o1 != null && o1 instanceof InterfaceConfig2) {
      InterfaceConfig2 other = (InterfaceConfig2) o1;
      // Compares every JSON field except separator. This entry's string fields must be non-null.
      return (ifaceName.equals(other.ifaceName) && subIfFirst.equals(other.subIfFirst)
          && subIfLast.equals(other.subIfLast) && ifaceMapping.equals(other.ifaceMapping)
          && ifMappingFirst.equals(other.ifMappingFirst)
          && ifMappingLast.equals(other.ifMappingLast) && visible == other.visible
          && shared == other.shared);
    }

    return false;
  }

  /**
   * A range repeats the name on both ends, unlike getFullName. Gi0.10-12 mapped to Swap 1-3 gives
   * "allocate-interface Gi0.10-Gi0.12 Swap1-Swap3 visible".
   */
  private String buildConfigCommand() {
    StringBuffer buf = new StringBuffer(128);

    buf.append("allocate-interface ");
    buf.append(ifaceName);
    if (subIfFirst.length() > 0) {
      buf.append(separator);
      buf.append(subIfFirst);

      if (subIfLast.length() > 0) {
        buf.append("-");
        buf.append(ifaceName);
        buf.append(separator);
        buf.append(subIfLast);
      }
    }

    if (ifaceMapping.length() > 0) {
      buf.append(" ");
      buf.append(ifaceMapping);

      if (ifMappingFirst.length() > 0) {
        buf.append(ifMappingFirst);

        if (ifMappingLast.length() > 0) {
          buf.append("-");
          buf.append(ifaceMapping);
          buf.append(ifMappingLast);
        }
      }
    }

    buf.append(visible ? " visible" : " invisible");

    // service-shared is written only when feature 202 is enabled on the current device and the
    // context is transparent. Otherwise shared has no effect on the command.
    boolean sharedInterfaceSupported =
        MainFrameController.currentDevice().isFeatureEnabled(202);

    boolean transparent = MainFrameController.isTransparent();

    if (sharedInterfaceSupported && transparent) {
      buf.append(shared ? " service-shared" : "");
    }

    return buf.toString();
  }

  @Override
  public void generateDelta(ConfigObject oldObj, Vector<ConfigSetting> deltas) {
    if (oldObj != null && (oldObj instanceof InterfaceConfig2) == false) {
      throw new IllegalArgumentException();
    }

    // Set the command line mode from the interface's owner
    ModelObject owner = getOwner();
    // The mode is taken from the owner before any setting is built, so the command runs in the
    // owner's mode.
    if (owner != null && owner instanceof ConfigObject) {
      setModeCommand(((ConfigObject) owner).getModeCommand(), ResponseParser.MODE_PARSER);
    }

    // No old object, generate a create setting
    if (oldObj == null) {
      // Create a new interface
      appendLine(deltas, buildConfigCommand());
    } else {
      InterfaceConfig2 old = (InterfaceConfig2) oldObj;
      // A changed entry is replaced, with the no form of the old entry queued before the new
      // command.
      if (!equals(old)) {
        // The interface configuration changed, out with the old and in with the new...
        old.generateDelete(deltas);
        appendLine(deltas, buildConfigCommand());
      }
    }
  }

  @Override
  public void generateDelete(Vector<ConfigSetting> deletes) {

    ModelObject owner = getOwner();
    if (owner instanceof ConfigObject) {
      setModeCommand(((ConfigObject) owner).getModeCommand(), ResponseParser.MODE_PARSER);
    }
    // The no form is built from this entry's current fields, so it must be called on the object
    // that holds the values to remove.
    String delCmd = "no " + buildConfigCommand();
    deletes.addElement(new ConfigSetting(cliMode, delCmd, ResponseParser.DEFAULT_PARSER, null));
  }

  @Override
  public String toString() {

    String mapping = getInterfaceMappings();
    boolean sharedInterfaceSupported =
        MainFrameController.currentDevice().isFeatureEnabled(202);
    boolean transparent = MainFrameController.isTransparent();


    return "     allocate-interface " + getFullName() + ((mapping.length() > 0)
        ? " " + mapping : "") + (visible ? " visible" : " invisible") + ((sharedInterfaceSupported
            && transparent) ? ((shared) ? " service-shared" : "") : "");
  }

  /**
   * Maps each mapping name of the current context, matched by name ignoring case, to its
   * lowercased interface name. Outside phase two the map is empty. A mapping name used twice keeps
   * the entry iterated last.
   */
  public static HashMap<String, String> buildMappingIndex() {
    HashMap<String, String> mappingIndex = new HashMap<String, String>();
    if (Firewall.getInstance().isPhaseTwo()) {
      for (ContextConfig contextConfig : ApiStartup.getInstance().getContextManager().getConfig()
          .getContexts()) {
        // Find our context, and add its interface mappings to the map
        if (contextConfig.getName()
            .equalsIgnoreCase(ApiStartup.getInstance().getCurrentContext().getName())) {
          Iterator<InterfaceConfig2> iter = contextConfig.interfaceIterator();
          while (iter.hasNext()) {
            InterfaceConfig2 iface = iter.next();
            if (!iface.getIfaceMapping().isEmpty()) {
              String offset = iface.getIfaceName().toLowerCase();
              mappingIndex.put(iface.getIfaceMapping(), offset);
            }
          }
        }
      }
    }
    return mappingIndex;
  }

  private static class InterfaceComparator implements Comparator<InterfaceConfig2> {

    @Override
    public int compare(InterfaceConfig2 o1, InterfaceConfig2 o2) {
      return InterfaceList.compareInterfaces(o1, o2);
    }

    @Override
    public boolean equals(Object obj) {
      // Identity equality; ordering comes only from compareInterfaces.
      return this == obj;
    }
  }

  public static class InterfaceList extends ConfigObject implements Iterable<InterfaceConfig2> {
    private TreeSet<InterfaceConfig2> entries;
    private static InterfaceComparator comparator = new InterfaceComparator();

    public InterfaceList(ContextConfig contextConfig) {
      super(contextConfig);
      entries = new TreeSet<InterfaceConfig2>(comparator);
    }

    /**
     * Compare <code>i1</code> with <code>i2</code>
     * 
     * @param i1
     * @param i2
     * @return &lt; 0, 0, or &gt; 0 as usual
     * @throws IllegalArgumentException if either <code>i1</code> or <code>i2</code> are null
     */
    public static int compareInterfaces(InterfaceConfig2 i1, InterfaceConfig2 i2) {
      // Order is by name first, then entries without a subinterface, then by first subinterface,
      // then by last subinterface. A missing last value counts as -1 and sorts before a range.
      // Mapping, visibility and shared state are ignored, so a TreeSet using this order holds at
      // most one entry per name and range.
      if (i1 == null || i2 == null) {
        throw new IllegalArgumentException();
      }

      // Compare names first
      int nameComp = i1.ifaceName.compareTo(i2.ifaceName);
      if (nameComp != 0) {
        // Names differ, return the difference
        return nameComp;
      }

      if (i1.subIfFirst.length() == 0) {
        // i1 has no subinterfaces. If i2 also has no subinterfaces then we have a tie, otherwise i2
        // is always "bigger"
        return (i2.subIfFirst.length() == 0) ? 0 : -1;
      } else if (i2.subIfFirst.length() == 0) {
        // i1 has subinterfaces and i2 does not, so i1 is bigger
        return 1;
      }

      // Both interfaces have subinterfaces.
      long l1 = i1.getSubIfFirstValue();
      long l2 = i2.getSubIfFirstValue();
      int subFirstComp = new Long(l1).compareTo(new Long(l2));
      if (subFirstComp != 0) {
        // There is a difference in the beginning of the subinterface range, return the difference
        return subFirstComp;
      }

      // Same first subinterface, compare the last subinterface
      l1 = i1.getSubIfLastValue();
      l2 = i2.getSubIfLastValue();
      return new Long(l1).compareTo(new Long(l2));
    }

    public void clear() {
      entries.clear();
    }

    /**
     * Fills the list from "show context detail": the comma-separated "Real Interfaces" names and
     * the "Mapped Interfaces" names at the same positions (AsdmDeviceUtils passes the text after
     * each ':'). A mapped name equal to the real one means no mapping; "GigabitEthernet0/1.10" is
     * interface GigabitEthernet0/1, subinterface 10.
     */
    public void parseEntries(String real, String mapped) {
      String[] reals = real.split(",");
      String[] maps = mapped.split(",");
      for (int i = 0; i < reals.length; i++) {
        String full = reals[i].trim();
        if (full.length() == 0) {
          continue;
        }
        String map = (i < maps.length) ? maps[i].trim() : full;
        String name = full;
        String sub = "";
        int dot = full.lastIndexOf('.');
        if (dot > 0) {
          name = full.substring(0, dot);
          sub = full.substring(dot + 1);
        }
        add(new InterfaceConfig2(name, sub, "", map.equals(full) ? "" : map, "", "", false, false));
      }
    }

    public void add(InterfaceConfig2 entry) {
      // If an entry with the same name and range is already held, TreeSet.add keeps the existing
      // one. The new entry is still adopted and the list is marked modified.
      entries.add(entry);

      // Adoption
      entry.setOwner(this);
      setModified();
    }

    public int size() {
      return entries.size();
    }

    public boolean contains(InterfaceConfig2 entry) {
      return entries.contains(entry);
    }

    @Override
    public Iterator<InterfaceConfig2> iterator() {
      return entries.iterator();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> deletes) {
      for (InterfaceConfig2 config : entries) {
        config.generateDelete(deletes);
      }
    }

    /**
     * Diffs this list against oldObj. Both sides are expanded to one entry per subinterface and
     * walked together in comparator order. The resulting commands are joined back into ranges by
     * accumulate.
     */
    @Override
    public void generateDelta(ConfigObject oldObj, Vector<ConfigSetting> deltas) {
      // The entries of oldObj go into newConfig and the entries of this list into oldConfig. A
      // null oldObj leaves newConfig empty, so every entry of this list is allocated.
      InterfaceList newList = (InterfaceList) oldObj;

      TreeSet<InterfaceConfig2> newConfig = new TreeSet<InterfaceConfig2>(comparator);

      if (newList != null) {
        for (InterfaceConfig2 newInt : newList.entries) {
          expandRange(newList, newInt, newConfig);
        }
      }

      TreeSet<InterfaceConfig2> oldConfig = new TreeSet<InterfaceConfig2>(comparator);
      for (InterfaceConfig2 oldInt : entries) {
        expandRange(this, oldInt, oldConfig);
      }

      // Every mapping name seen on either side, so that nextMappingPrefix can pick one that starts
      // differently from all of them.
      TreeSet<String> mappedInterfaces = new TreeSet<String>();

      Iterator<InterfaceConfig2> nIter = newConfig.iterator();
      Iterator<InterfaceConfig2> oIter = oldConfig.iterator();

      InterfaceConfig2 oldIface = null;
      if (oIter.hasNext()) {
        oldIface = oIter.next();
      }
      while (nIter.hasNext()) {
        InterfaceConfig2 newIface = nIter.next();

        while (oldIface != null) {
          // The walk steps both sorted sets together, which needs both to be built with the same
          // comparator.
          int diff = compareInterfaces(newIface, oldIface);
          if (diff > 0) {
            // The entry of this list sorts first, only collect its mapping
            if (oldIface.ifaceMapping.length() > 0) {
              mappedInterfaces.add(oldIface.ifaceMapping);
            }

            if (oIter.hasNext()) {
              oldIface = oIter.next();
            } else {
              // No more entries in this list, fall through to the delete command below
              oldIface = null;
              break;
            }
          } else if (diff < 0) {
            // The entry is missing from this list, delete it
            newIface.setOwner(newList);
            // A false flag queues the no form for an entry found only in oldObj.
            accumulate(newIface, false, deltas);
            nIter.remove();

            newIface = null;
            break;
          } else {
            // Both lists hold the same interface and subinterface.

            // interface names match (0 == diff), validate the mappings
            String newMapping = newIface.ifaceMapping;
            int mapLen = newMapping.length();

            // A matched pair whose mapping name and first mapping index agree needs no remap.
            // Otherwise the entry stays in newConfig and is re-allocated under the fresh prefix
            // below.
            if (mapLen == 0
                || (newIface.getIfMappingFirstValue() == oldIface.getIfMappingFirstValue()
                    && newMapping.equals(oldIface.ifaceMapping))) {
              // The interface is not mapped, or it is mapped to the same base subinterface as the
              // old interface. Remove it from the changes list
              nIter.remove();
            }

            // Collect mapped interfaces
            if (mapLen > 0) {
              mappedInterfaces.add(newMapping);
            }

            if (oldIface.ifaceMapping.length() > 0) {
              mappedInterfaces.add(oldIface.ifaceMapping);
            }

            // Only a fully equal entry drops out of oldConfig. One that differs in any field is
            // issued again below.
            if (oldIface.equals(newIface)) {
              oIter.remove();
            }

            oldIface = oIter.hasNext() ? oIter.next() : null;

            newIface = null;
            break;
          }
        }

        // No entry of this list is left to compare with
        if (oldIface == null && newIface != null) {
          // The entry is missing from this list, delete it.
          newIface.setOwner(newList);
          accumulate(newIface, false, deltas);
          nIter.remove();

          newIface = null;
        }
      }

      // Collect the mappings of the remaining entries
      while (oldIface != null) {
        if (oldIface.ifaceMapping.length() > 0) {
          mappedInterfaces.add(oldIface.ifaceMapping);
        }

        oldIface = oIter.hasNext() ? oIter.next() : null;
      }

      // Allocate the remaining entries under an unused mapping prefix
      if (newConfig.size() > 0) {
        // Search for the first unused prefix
        String prefix = nextMappingPrefix(mappedInterfaces);
        // The pre-increment starts indexes at 1, so the remaining entries become prefix1, prefix2
        // and so on, in comparator order.
        long baseIfaceIndex = 0;
        for (InterfaceConfig2 entry : newConfig) {
          InterfaceConfig2 mappedIntface = new InterfaceConfig2(newList, entry.ifaceName,
              entry.getSubIfFirstValue(), prefix, ++baseIfaceIndex, entry.visible, entry.shared);
          accumulate(mappedIntface, true, deltas);
        }
      }

      // Entries of this list that are not equal to their counterpart are allocated last, after the
      // remapped ones.
      for (InterfaceConfig2 iface : oldConfig) {
        accumulate(iface, true, deltas);
      }

      // accumulate holds the last range back until something breaks it, so this flush is needed to
      // issue it.
      flushPending(deltas);
    }

    /**
     * Splits a range into one entry per subinterface and steps the mapping index alongside.
     * Gi0.10-12 mapped to Swap from 1 yields Gi0.10→Swap1, Gi0.11→Swap2 and Gi0.12→Swap3. Entries
     * without subIfLast are added as they are.
     */
    private static void expandRange(InterfaceList owner, InterfaceConfig2 entry,
        TreeSet<InterfaceConfig2> expanded) {
      if (entry.subIfLast.length() == 0) {
        expanded.add(entry);
      } else {
        long if0 = entry.getSubIfFirstValue();
        long if1 = entry.getIfMappingFirstValue();
        long lastInt = entry.getSubIfLastValue();
        while (if0 <= lastInt) {
          InterfaceConfig2 mappedEntry = new InterfaceConfig2(owner, entry.ifaceName, if0,
              entry.ifaceMapping, if1, entry.visible, entry.shared);
          expanded.add(mappedEntry);
          ++if0;
          ++if1;
        }
      }
    }

    private InterfaceConfig2 pendingInterface = null;
    private boolean pendingDelete = false;
    private boolean pendingVisible = false;
    private boolean pendingShared = false;
    private long pendingStart = -1;
    private long pendingMappingStart = -1;

    /**
     * Collects single-subinterface entries into one pending range and issues it through
     * flushPending. A true delete flag issues the allocate command through generateDelta, and
     * false issues the no form through generateDelete. Calls must come in ascending order for
     * ranges to join.
     */
    private void accumulate(InterfaceConfig2 iface, boolean delete, Vector<ConfigSetting> deltas) {
      long startValue = iface.getSubIfFirstValue();
      long mappingValue = iface.getIfMappingFirstValue();

      // An entry extends the pending range only if all of these hold: it has the same flag,
      // visibility, shared state, owner object, interface name and mapping name; its subinterface
      // is one above the range end; and its mapping index is one above too, unless either side has
      // none. Gi0.10→Swap1 followed by Gi0.11→Swap2 joins into Gi0.10-Gi0.11 Swap1-Swap2.
      if (pendingInterface != null
          && (pendingDelete != delete
              || pendingVisible != iface.visible
              || pendingShared != iface.shared
              || pendingInterface.getOwner() != iface.getOwner()
              || startValue == -1
              || startValue != pendingStart + 1
              || (mappingValue != pendingMappingStart + 1
                  && mappingValue != -1
                  && pendingMappingStart != -1)
              || !iface.ifaceName.equals(pendingInterface.ifaceName)
              || !iface.ifaceMapping.equals(pendingInterface.ifaceMapping))) {
        // If this interface does not fit the pending interface, flush the current range and update
        // pending
        flushPending(deltas);
      }

      // An entry without a subinterface never joins a range. A start of -1 forced a flush above,
      // so the pending range is issued before this entry and order is kept.
      if (startValue == -1) {
        // An interface without subinterface is issued at once
        if (delete) {
          iface.generateDelta(null, deltas);
        } else {
          iface.generateDelete(deltas);
        }

        return;
      } else if (pendingInterface == null) {
        // the interface range is empty. Initialize the pending interface storage
        pendingInterface = iface;
        pendingDelete = delete;
        pendingVisible = iface.visible;
        pendingShared = iface.shared;
        pendingStart = startValue;
        pendingMappingStart = mappingValue;
      } else {
        // The interface matches the range, extend the pending interface range
        ++pendingStart;
        // An unmapped range stays at -1, so flushPending leaves the mapping end empty.
        if (pendingMappingStart != -1) {
          ++pendingMappingStart;
        }
      }
    }

    private void flushPending(Vector<ConfigSetting> deltas) {
      InterfaceConfig2 iface = pendingInterface;

      if (iface != null) {
        // A range that was never extended is issued through the stored entry itself.
        if (pendingStart != iface.getSubIfFirstValue()) {
          // Adjust the range
          ModelObject owner = iface.getOwner();

          // Rebuilt with subIfLast set to the range end and, for a mapped range, ifMappingLast set
          // to the mapping end. The new object gets the old owner because generateDelta and
          // generateDelete take their mode command from it.
          iface = new InterfaceConfig2(iface.ifaceName, iface.subIfFirst,
              (pendingStart == iface.getSubIfFirstValue()) ? "" : String.valueOf(pendingStart),
              iface.ifaceMapping, iface.ifMappingFirst,
              (pendingMappingStart == -1 || pendingMappingStart == iface.getIfMappingFirstValue())
                  ? ""
                  : String.valueOf(pendingMappingStart),
              iface.visible, iface.shared);
          iface.setOwner(owner);
        }

        // Issue the pending range
        if (pendingDelete) {
          iface.generateDelta(null, deltas);
        } else {
          iface.generateDelete(deltas);
        }
      }

      // Pending state belongs to the list instance and is reset here, so that the next diff does
      // not join onto a stale range.
      pendingInterface = null;
      pendingDelete = false;
      pendingStart = pendingMappingStart = -1;
    }

    /**
     * Returns "Swa" plus letters chosen so the result differs, at some position, from every name
     * in existingMappings that starts with the prefix built so far. Each pass fixes one more
     * character, starting at index 3 with 'p'. For {"Swap", "Swaq", "Swas"} the sorted scan steps
     * the candidate past 'p' and 'q', stops at 'r' and returns "Swar". An empty set returns "Swa".
     */
    private static String nextMappingPrefix(TreeSet<String> existingMappings) {
      // Build a prefix, starting with "Swa", that no existing mapping name starts with
      String mapPrefix = "Swa";
      int offset = mapPrefix.length();
      char prefixChar = 'p';

      // Copy the list
      TreeSet<String> currentList = new TreeSet<String>(existingMappings);

      // Search for a prefix that is not the start of any string
      while (currentList.size() > 0) {
        // Filter entries
        Iterator<String> mapIter = currentList.iterator();

        while (mapIter.hasNext()) {
          String map = mapIter.next();

          // A name too short to reach the current position cannot clash with a longer prefix, so
          // it is dropped.
          if (map.length() <= offset) {
            mapIter.remove();
            continue;
          }

          char mapChar = map.charAt(offset);

          // Only lowercase letters compete for the candidate character. A name with any other
          // character here, or one that does not share the prefix so far, cannot clash.
          if (mapChar < 'a' || 'z' < mapChar || !map.startsWith(mapPrefix)) {
            // out of range of character, or mismatch of previous characters. Remove
            mapIter.remove();
            continue;
          }

          if (mapChar != prefixChar) {
            // Character positions not yet aligned, but not out of range. Hold on...
            continue;
          }

          // The scan cannot step past 'z', so 'z' is taken at this position and the search moves
          // one character further.
          if (prefixChar == 'z') {
            // This prefix is used
            break;
          }

          ++prefixChar;
        }

        // Remove entries not matching the current character
        mapIter = currentList.iterator();
        // Keeps only names that share the character just chosen, since the next position must
        // avoid those.
        while (mapIter.hasNext()) {
          String map = mapIter.next();
          if (map.charAt(offset) != prefixChar) {
            mapIter.remove();
          }
        }

        // Prepare next portion of the prefix
        mapPrefix += prefixChar;
        // The loop only goes on after 'z' was taken, because every other pass leaves no name
        // sharing the new prefix. The next position then starts from 'a'.
        if (prefixChar == 'z') {
          prefixChar = 'a';
        }
        ++offset;
      }

      return mapPrefix;
    }

    @Override
    public void resetModified() {
      // Clearing the modified flag cascades to every entry.
      super.resetModified();
      // Children
      for (InterfaceConfig2 child : entries) {
        child.resetModified();
      }
    }

    @Override
    public Object clone() {
      InterfaceList obj = (InterfaceList) super.clone();
      // Children are cloned into a fresh set and re-owned, so the clone shares no entries with
      // this list.
      obj.entries = new TreeSet<InterfaceConfig2>(InterfaceList.comparator);

      for (InterfaceConfig2 child : entries) {
        InterfaceConfig2 cloned = (InterfaceConfig2) child.clone();
        obj.entries.add(cloned);
        cloned.setOwner(obj);
      }

      return obj;
    }

    @Override
    public boolean equals(Object other) {
      if (!(other instanceof InterfaceList)) {
        return false;
      }

      InterfaceList interfaceList = (InterfaceList) other;

      // Both sets are sorted by the same comparator, so pairing entries in iteration order
      // compares like with like.
      if (entries.size() != interfaceList.entries.size()) {
        return false;
      }

      Iterator<InterfaceConfig2> thisInterfaceIter = this.iterator();
      Iterator<InterfaceConfig2> otherInterfaceIter = interfaceList.iterator();

      while (thisInterfaceIter.hasNext()) {
        InterfaceConfig2 thisIface = thisInterfaceIter.next();
        InterfaceConfig2 otherIface = otherInterfaceIter.next();

        if (!thisIface.equals(otherIface)) {
          return false;
        }
      }

      return true;
    }
  }

  /**
   * @param visible whether the interface is visible
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
