/*
 * Models one OSPF area of a router process and turns its settings into router configuration
 * commands. The area holds scalar settings (cost, authentication, area type and the stub/NSSA
 * options) plus four keyed sub-collections for networks, ranges, virtual links and filter lists,
 * each reached through the position stored when it was added. Setters check their input and call
 * setModified only when a value really changes. Several accessors throw IllegalAccessError unless
 * the area type or the origination flag allows them, so callers must set the type first.
 * generateDelta compares against a previous AreaConfig, or against a default one for a new area,
 * and emits the matching "area" and "no area" lines; generateDelete emits the removal lines.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Vector;

public final class AreaConfig extends ModelList<KeyedCollection<?>>
{
    public static final int AUTH_NULL = 0;
    public static final int AUTH_SIMPLE = 1;
    public static final int AUTH_MD5 = 2;
    public static final int AREA_NORMAL = 0;
    public static final int AREA_NSSA = 1;
    public static final int AREA_STUB = 2;
    /**
     * Same values as the codes AreaNetwork.compareWith returns: 0x4 when a network's range
     * surrounds the given one, 0x8 when the given range surrounds it or both are equal.
     */
    public static final int RELATION_OVERLAP_LOW = 0x4;
    public static final int RELATION_OVERLAP_HIGH = 0x8;
    public static final long MIN_AREA_ID = 0L;
    /**
     * Largest unsigned 32-bit value, the numeric form of MAX_AREA_ID_TEXT.
     */
    public static final long MAX_AREA_ID = 4294967295L;
    public static final String MAX_AREA_ID_TEXT = "255.255.255.255";
    public static final int DEFAULT_COST = 1;
    public static final int MIN_COST = 0;
    public static final int MAX_COST = 65535;

    /**
     * Also the object key, so it must not change once an AreaList owns this area.
     */
    private String areaId;
    /**
     * The four index fields hold the positions addEntry returned in the constructor; every
     * collection accessor goes through them.
     */
    private int networksIndex;
    private int virtualLinksIndex;
    private int filterListsIndex;
    private int rangesIndex;
    /**
     * Starts at 3 (AUTH_MD5 + AUTH_SIMPLE), which isValidAuthType accepts and generateAuthDelta
     * treats like AUTH_NULL, so a new area emits no authentication line unless the type is
     * changed.
     */
    private int authType = AUTH_MD5 + AUTH_SIMPLE;
    private int areaType = AREA_NORMAL;
    private boolean noRedistribution = false;
    private int defaultCost = 1;
    private boolean defaultInformationOriginate = false;
    /**
     * defaultMetric and metricType are readable or settable only while defaultInformationOriginate
     * is true, and go back to 1 and 2 when it is turned off.
     */
    private int defaultMetric = 1;
    private int metricType = 2;
    private boolean noSummary = false;
    /**
     * Decides whether generateDelete writes the final "no area" line.
     */
    private boolean emitCommands = false;

    public AreaConfig()
    {
        this(null);
    }

    public AreaConfig(String areaId)
    {
        this.areaId = areaId;
        // The order of the addEntry calls fixes the positions stored in the index fields; all
        // later access uses these fields, not fixed numbers.
        networksIndex = addEntry(new KeyedCollection());
        rangesIndex = addEntry(new KeyedCollection());
        virtualLinksIndex = addEntry(new KeyedCollection());
        filterListsIndex = addEntry(new KeyedCollection());
    }

    public AreaConfig(String areaId, boolean emitCommands)
    {
        this(areaId);
        this.emitCommands = emitCommands;
    }

    public void setAreaId(String areaId)
    {
        // Setting the same ID is a no-op, even for an owned area.
        if (bothEqual(this.areaId, areaId))
            return;
        // Once the area sits in an AreaList its ID is the lookup key there, so changing it is
        // refused.
        if (getOwner() != null)
            throw new IllegalAccessError("Cannot change the area ID of an existing entry");
        this.areaId = areaId;
    }

    @Override
    public AreaList getOwner()
    {
        return (AreaList)super.getOwner();
    }

    public OspfProcess getProcess()
    {
        // Needs an owner; on a detached area getOwner returns null and this call throws.
        return getOwner().getRouter();
    }

    public void setEmitAreaCommand(boolean emitCommands)
    {
        this.emitCommands = emitCommands;
    }

    public boolean isBackbone()
    {
        return areaId.equals("0") || areaId.equals("0.0.0.0");
    }

    public void addFilterList(AreaFilterList filterList)
    {
        addToCollection(filterList, filterListsIndex);
    }

    public void removeFilterList(AreaFilterList filterList)
    {
        removeFromCollection(filterList, filterListsIndex);
    }

    public void addNetwork(AreaNetwork network)
    {
        addToCollection(network, networksIndex);
    }

    public void removeNetwork(AreaNetwork network)
    {
        removeFromCollection(network, networksIndex);
    }

    public void removeNetwork(String address, String netmask)
    {
        // Builds the same "address netmask" key that AreaNetwork.getObjectKey returns, so lookup
        // needs the exact strings the network was created with.
        removeFromCollectionByKey(address + " " + netmask, networksIndex);
    }

    public void addRange(AreaRange range)
    {
        addToCollection(range, rangesIndex);
    }

    public void removeRange(AreaRange range)
    {
        removeFromCollection(range, rangesIndex);
    }

    public AreaRange getRange(String address, String netmask)
    {
        return (AreaRange)getFromCollection(address + " " + netmask, rangesIndex);
    }

    public void addVirtualLink(VirtualLink link)
    {
        addToCollection(link, virtualLinksIndex);
    }

    public void removeVirtualLink(VirtualLink link)
    {
        removeFromCollection(link, virtualLinksIndex);
    }

    /**
     * Swaps in a fresh empty collection at the same index instead of removing the links one by
     * one.
     */
    void clearVirtualLinks()
    {
        set(new KeyedCollection(), virtualLinksIndex);
    }

    public VirtualLink getVirtualLink(String key)
    {
        return (VirtualLink)getFromCollection(key, virtualLinksIndex);
    }

    public int getProcessId()
    {
        return getProcess().getProcessId();
    }

    public String getAreaId()
    {
        return areaId;
    }

    public long getAreaIdNumeric()
    {
        long value = 0;

        if (com.cisco.ipcalc.net.IpAddress.isValidAddress(areaId))
             value = new com.cisco.ipcalc.net.IpAddress(areaId).getUnsignedValue();
        else
             value = Long.parseLong(areaId);

        return value;
    }

    public int getDefaultMetric()
    {
        if (!defaultInformationOriginate)
            throw new IllegalAccessError();
        return defaultMetric;
    }

    public int getMetricType()
    {
        if (!defaultInformationOriginate)
            throw new IllegalAccessError();
        return metricType;
    }

    @Override
    public String getObjectKey()
    {
        return areaId;
    }

    public AreaRange[] getRanges()
    {
        KeyedCollection<AreaRange> o1 = (KeyedCollection<AreaRange>)get(rangesIndex);
        // Copies into a new array sized to the current count; changes to the array do not touch
        // the collection.
        return o1.copyToArray(new AreaRange[o1.count()]);
    }

    public int getAuthType()
    {
        return authType;
    }

    public boolean isDefaultInformationOriginate()
    {
        // Only an NSSA area has this option; asking on any other type throws.
        if (areaType != AREA_NSSA)
            throw new IllegalAccessError();
        return defaultInformationOriginate;
    }

    public KeyedCollection<AreaFilterList> getFilterLists()
    {
        return (KeyedCollection<AreaFilterList>)get(filterListsIndex);
    }

    public AreaFilterList getFilterList(AreaFilterList.FilterDirection direction)
    {
        // Filter lists are keyed by direction, so the area holds at most one list per direction.
        return getFilterLists().findByKey(AreaFilterList.directionKey(direction));
    }

    public AreaNetwork getNetwork(String address, String netmask)
    {
        return (AreaNetwork)getFromCollection(address + " " + netmask, networksIndex);
    }

    public AreaNetwork[] getNetworks()
    {
        KeyedCollection<AreaNetwork> o1 = (KeyedCollection<AreaNetwork>)get(networksIndex);
        return o1.copyToArray(new AreaNetwork[o1.count()]);
    }

    public int getNetworkCount()
    {
        return ((KeyedCollection)get(networksIndex)).count();
    }

    public boolean isNssa()
    {
        return areaType == AREA_NSSA;
    }

    public boolean isStub()
    {
        return areaType == AREA_STUB;
    }

    public boolean isNoRedistribution()
    {
        // Stub and NSSA areas both carry this flag; only a normal area refuses access.
        if (areaType == AREA_NORMAL)
            throw new IllegalAccessError();
        return noRedistribution;
    }

    public boolean isNoSummary()
    {
        if (areaType == AREA_NORMAL)
            throw new IllegalAccessError();
        return noSummary;
    }

    public int getDefaultCost()
    {
        return defaultCost;
    }

    public int getAreaType()
    {
        return areaType;
    }

    public VirtualLink[] getVirtualLinks()
    {
        KeyedCollection<VirtualLink> o1 = (KeyedCollection<VirtualLink>)get(virtualLinksIndex);
        return o1.copyToArray(new VirtualLink[o1.count()]);
    }

    public int getVirtualLinkCount()
    {
        return ((KeyedCollection)get(virtualLinksIndex)).count();
    }

    public void setAuthType(int authType)
    {
        // Any value in 0..3 passes, including the combined value 3.
        if (!isValidAuthType(authType))
            throw new IllegalArgumentException();
        if (this.authType != authType) {
            this.authType = authType;
            setModified();
        }
    }

    public final static boolean isValidAuthType(int i)
    {
        return i >= 0 && i <= AUTH_MD5 + AUTH_SIMPLE;
    }
    
    public void setDefaultInformationOriginate(boolean defaultInformationOriginate)
    {
        if (areaType != AREA_NSSA)
            throw new IllegalAccessError();
        if (this.defaultInformationOriginate != defaultInformationOriginate) {
            this.defaultInformationOriginate = defaultInformationOriginate;
            setModified();
            // Turning origination off puts metric and type back to 1 and 2, so enabling it again
            // starts from those values.
            if (!this.defaultInformationOriginate) {
                defaultMetric = 1;
                metricType = 2;
            }
        }
    }

    public void setDefaultMetric(int defaultMetric)
    {
        if (!defaultInformationOriginate)
            throw new IllegalAccessError();
        // The validators take text and return 0 when it is valid, so the int is turned into a
        // string first.
        if (DefaultInformation.validateMetric("" + defaultMetric) != 0)
            throw new IllegalArgumentException();
        if (this.defaultMetric != defaultMetric) {
            this.defaultMetric = defaultMetric;
            setModified();
        }
    }

    public void setMetricType(int metricType)
    {
        if (!defaultInformationOriginate)
            throw new IllegalAccessError();
        if (DefaultInformation.validateMetricType("" + metricType) != 0)
            throw new IllegalArgumentException();
        if (this.metricType != metricType) {
            this.metricType = metricType;
            setModified();
        }
    }

    public void setNoRedistribution(boolean noRedistribution)
    {
        if (areaType == AREA_NORMAL)
            throw new IllegalAccessError();
        if (this.noRedistribution != noRedistribution) {
            this.noRedistribution = noRedistribution;
            setModified();
        }
    }

    public void setNssa(boolean noRedistribution, boolean defaultInformationOriginate)
    {
        // The type must be NSSA first, because the two setters after it throw on a normal area;
        // calling them in another order fails.
        setAreaType(AREA_NSSA);
        setNoRedistribution(noRedistribution);
        setDefaultInformationOriginate(defaultInformationOriginate);
    }

    public void setAreaType(int areaType)
    {
        if (!isValidAreaType(areaType))
            throw new IllegalArgumentException();
        // An area that still has virtual links can only be normal; remove the links before making
        // it stub or NSSA.
        if (areaType != AREA_NORMAL && getVirtualLinkCount() > 0)
            throw new IllegalArgumentException();
        // The stub/NSSA flags are kept when the type changes and are read again if the area
        // returns to that type.
        if (this.areaType != areaType) {
            this.areaType = areaType;
            setModified();
        }
    }

    public final static boolean isValidAreaType(int i)
    {
        return i >= 0 && i <= AREA_STUB;
    }

    public void setDefaultCost(int defaultCost)
    {
        if (!isValidCost(defaultCost))
            throw new IllegalArgumentException();
        if (this.defaultCost != defaultCost) {
            this.defaultCost = defaultCost;
            setModified();
        }
    }

    public final static boolean isValidCost(int i)
    {
        return i >= MIN_COST && i <= MAX_COST;
    }

    public void setNoSummary(boolean noSummary)
    {
        if (areaType == AREA_NORMAL)
            throw new IllegalAccessError();
        if (this.noSummary != noSummary) {
            this.noSummary = noSummary;
            setModified();
        }
    }

    public static int parseAreaId(String s)
    {
        // Returns 0 for a dotted address; otherwise the result of the range check over
        // 0..4294967295.
        if (IpAddress.isValidAddress(s))
            return 0;
        return validateMinMaxValue(s, MIN_AREA_ID, MAX_AREA_ID);
    }

    public static int parseUnsignedShort(String s)
    {
        return validateMinMaxValue(s, 0, 0xffff);
    }

    /**
     * Ignores the device responses about area 0 that are expected while it is deleted.
     */
    private static class AreaZeroFilter implements ResponseParser
    {
        @Override
        public String filter(String s)
        {
            final String[] messages = {"OSPF: Area 0 cannot be deleted before its network command is removed", "OSPF: Area 0 is being deleted, please try later"};

            // Null or empty text and both area-0 messages give null; any other response is
            // returned as it is.
            if (s == null || s.equals(""))
                return null;
            if (s.equals(messages[0]) || s.equals(messages[1]))
                return null;
            return s;
        }
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> section)
    {
        // All lines are issued under the router command for this area's process.
        setModeCommand(OspfProcess.buildRouterCommand(getProcessId()));
        ((KeyedCollection)get(networksIndex)).generateDelete(section);
        ((KeyedCollection)get(virtualLinksIndex)).generateDelete(section);
        // The area-0 filter is in place only for the "no area" line; networks and virtual links
        // above use the default parser, which is restored right after.
        setResponseParser(new AreaZeroFilter());
        if (emitCommands)
            appendLine(section, "no area " + areaId);
        setDefaultResponseParser();
    }

    @Override
    public void generateDelta(ConfigObject po, Vector<ConfigSetting> section)
    {
        AreaConfig old;

        if (po != null && !(po instanceof AreaConfig))
            throw new IllegalArgumentException();
        setModeCommand(OspfProcess.buildRouterCommand(getProcessId()));
        old = (AreaConfig)po;
        // A new area is compared with a default AreaConfig of the same ID, so only values that
        // differ from the defaults produce lines, after the opening "area" line.
        if (old == null) {
            old = new AreaConfig(areaId);
            appendLine(section, "area " + areaId);
        }
        addStringDeltaSimple(section, "" + old.defaultCost,
                "" + defaultCost, "area " + areaId + " default-cost {0}");
        generateAuthDelta(old.authType, section);
        // The current type picks the branch; each branch checks the previous type itself.
        switch (areaType) {
        case AREA_NORMAL:
            generateNormalDelta(old.areaType, section);
            break;
        case AREA_NSSA:
            generateNssaDelta(old, section);
            break;
        case AREA_STUB:
            generateStubDelta(old, section);
            break;
        }
        // Called with the original po, which may be null for a new area.
        super.generateDelta(po, section);
    }

    private void generateNormalDelta(int previousAreaType, Vector<ConfigSetting> section)
    {
        String[] suffixes;

        if (areaType != AREA_NORMAL)
            throw new IllegalAccessError();
        // An early return when the area was already normal, so suffix index 0 (null) is never
        // used.
        if (areaType == previousAreaType)
            return;
        suffixes = new String[] {
            null,
            " nssa",
            " stub",
        };
        // Previous type 1 gives "no area X nssa" and 2 gives "no area X stub".
        appendLine(section, "no area " + areaId + suffixes[previousAreaType]);
    }

    private void generateStubDelta(AreaConfig old, Vector<ConfigSetting> section)
    {
        if (areaType != AREA_STUB)
            throw new IllegalAccessError();
        String base = "area " + areaId;
        // Leaving NSSA needs the nssa line removed before the stub line is added.
        if (old.areaType == AREA_NSSA)
            appendLine(section, "no " + base + " nssa");
        // Already stub: only a change of no-summary is emitted; otherwise one full line, e.g.
        // "area 5 stub no-summary".
        if (old.areaType == AREA_STUB) {
            addFlagDelta(section, old.noSummary,
                noSummary, base + " stub no-summary");
        } else {
            String command = base + " stub";
            if (noSummary)
                command += " no-summary";
            appendLine(section, command);
        }
    }

    private void generateNssaDelta(AreaConfig old, Vector<ConfigSetting> section)
    {
        if (areaType != AREA_NSSA)
            throw new IllegalAccessError();
        String base = "area " + areaId;
        // Leaving stub needs the stub line removed before the nssa line is added.
        if (old.areaType == AREA_STUB)
            appendLine(section, "no " + base + " stub");
        base += " nssa";
        if (old.areaType == AREA_NSSA) {
            addFlagDelta(section, old.noRedistribution,
                noRedistribution, base + " no-redistribution");
            addFlagDelta(section, old.noSummary, noSummary,
                base + " no-summary");
            addFlagDelta(section, old.defaultInformationOriginate,
                defaultInformationOriginate, base + " default-information-originate");
            // A new metric or metric type is re-emitted as a full default-information-originate
            // line, and only while origination is on; the getters are safe here because of that
            // check.
            if (old.defaultMetric != defaultMetric || old.metricType != metricType) {
                String line = base;
                if (defaultInformationOriginate) {
                    line += " default-information-originate";
                    line += " metric " + getDefaultMetric();
                    line += " metric-type " + getMetricType();
                    appendLine(section, line);
                }
            }
        } else {
            // Entering NSSA builds one line from all options, e.g. "area 1 nssa no-summary
            // default-information-originate metric 10 metric-type 1".
            String line = base;
            if (noRedistribution)
                line += " no-redistribution";
            if (noSummary)
                line += " no-summary";
            if (defaultInformationOriginate) {
                line += " default-information-originate";
                line += " metric " + getDefaultMetric();
                line += " metric-type " + getMetricType();
            }
            appendLine(section, line);
        }
    }

    private void generateAuthDelta(int previousAuthType, Vector<ConfigSetting> section)
    {
        if (authType == previousAuthType)
            return;
        String command = null;
        switch(authType)
        {
        // Values 0 and 3 both map to removing authentication, so a change between 0 and 3 still
        // emits "no area X authentication".
        case AUTH_NULL:
        case AUTH_MD5 + AUTH_SIMPLE:
            command = "no area " + areaId + " authentication";
            break;
        case AUTH_SIMPLE:
            command = "area " + areaId + " authentication";
            break;
        case AUTH_MD5:
            command = "area " + areaId + " authentication message-digest";
            break;
        }
        appendLine(section, command);
    }

    /**
     * This method tests equality of two AreaConfig objects.
     */
    @Override
    public boolean equals(Object o1)
    {
        AreaConfig area;

        if (!(o1 instanceof AreaConfig))
            return false;
        if (o1 == this)
            return true;
        area = (AreaConfig)o1;
        // The area ID and emitCommands are not compared here; the sub-collections are left to the
        // superclass.
        if (authType != area.authType) return false;
        if (areaType != area.areaType) return false;
        if (noRedistribution != area.noRedistribution) return false;
        if (defaultCost != area.defaultCost) return false;
        if (defaultInformationOriginate != area.defaultInformationOriginate) return false;
        if (noSummary != area.noSummary) return false;
        if (defaultMetric != area.defaultMetric) return false;
        if (metricType != area.metricType) return false;
        return super.equals(o1);
    }

    /**
     * Adds the item to the collection at the given index unless its key is already present.
     */
    private <T extends ConfigObject> void addToCollection(T item, int index)
    {
        // A duplicate key is ignored without error, so the first item with a given key stays.
        KeyedCollection<T> o1 = (KeyedCollection<T>)get(index);

        if (!o1.containsKey(item.getObjectKey()))
            o1.addItem(item);
    }

    private <T extends ConfigObject> void removeFromCollection(T item, int index)
    {
        ((KeyedCollection<T>)get(index)).removeObject(item);
    }

    private void removeFromCollectionByKey(String key, int index)
    {
        ((KeyedCollection)get(index)).removeEntry(key);
    }

    private ConfigObject getFromCollection(String key, int index)
    {
        return ((KeyedCollection)get(index)).findByKey(key);
    }
}
