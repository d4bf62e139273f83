/*
 * Holds the settings of one EIGRP routing process: metrics, distances, stub flags, logging, timers
 * and router-id, together with six child collections of related objects. The constructor registers
 * the six collections in fixed slots, and the typed get, add and remove helpers reach each one
 * through its slot index. Every setter that changes a field calls setModified. generateDelta
 * compares this object with a base process and appends CLI commands for each difference. When
 * there is no base, it compares against a freshly built default process instead.
 */
package com.cisco.pdm.pdmdata.eigrp;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * A ModelList whose own fields are compared in generateDelta, while its child slots are handled by
 * the ModelList superclass.
 */
public class EigrpProcess 
	extends ModelList 
	implements DeltaGenerator 
{
	
	/**
	 * Also serves as the object key through getObjectKey, so two processes with the same id share
	 * a key in any keyed collection.
	 */
	private int processId = 0;
	
	
	
	/** minimum metric weight */
	public static final int MIN_METRIC_WEIGHT = 1;
	/** maximum metric weight */
	public static final int MAX_METRIC_WEIGHT = 255;
	/** default internal distance */
	public static final int DEFAULT_INTERNAL_DISTANCE = 90;
	/** default external distance */
	public static final int DEFAULT_EXTERNAL_DISTANCE = 170;
	/** min value */
	public static final int MIN_MAXIMUM_HOPS = 1;
	/** maximum neighbor warnings interval */
	public static final int MAX_NEIGHBOR_WARNINGS_INTERVAL = 65535;
	/** minimum distance */
	public static final int MIN_DISTANCE = 1;
	/** maximum distance */
	public static final int MAX_DISTANCE = 255;
	/** default numbers of hops */
	private int maximumHops = 100;
	/** metric holddown enabled */
	private boolean metricHolddown = true;
	/** minimum bandwitdth */
	public static final long MIN_BANDWIDTH = 1L;
	/** maximum bandwitdth */
	public static final long MAX_BANDWIDTH = 4294967295L;
	/** minimum delay */
	public static final long MIN_DELAY = 1L;
	/** maximum delay */
	public static final long MAX_DELAY= 4294967295L;
	/** min value for load */
	public static final int MIN_LOAD = 0;
	/** max value for load */
	public static final int MAX_LOAD = 255;
	/** min value for reliability */
	public static final int MIN_RELIABILITY = 1;
	/** max value for reliability */
	public static final int MAX_RELIABILITY = 255;
	/** min value for mtu */
	public static final int MIN_MTU = 1;
	/** max value for mtu */
	public static final int MAX_MTU = 65535;

	/**
	 * Components of the default-metric command. All zero means no default metric: generateDelta
	 * turns an all-zero sum into an empty string.
	 */
	private long defaultMetricBandwidth = 0;
	private int defaultMetricDelay = 0;
	private int defaultMetricReliability = 0;
	private int defaultMetricLoad = 0;
	private int defaultMetricMtu = 0;
	/**
	 * Overwritten by each default-metric setter that changes a value. It therefore reflects only
	 * the component most recently changed, not all five.
	 */
	private boolean defaultMetricSet = false;

	/** bounds for byte-sized values */
	public static final int MIN_ZERO_VALUE = 0;
	public static final int MAX_BYTE_VALUE = 255;
	
	
	/**
	 * With these defaults, the metric-weights string built in generateDelta for a fresh process
	 * reads "1 0 1 0 0".
	 */
	private int metricWeightK1 = 1;
	private int metricWeightK2 = 0;
	private int metricWeightK3 = 1;
	private int metricWeightK4 = 0;
	private int metricWeightK5 = 0;
	/** default internal distance */
	private int internalDistance = DEFAULT_INTERNAL_DISTANCE;
	/** default external distance */
	private int externalDistance = DEFAULT_EXTERNAL_DISTANCE;
	/** default auto summary */
	private boolean autoSummary = !Firewall.getInstance().isFeatureEnabled(248);
	/**
	 * Distinct powers of two, so the flags combine with OR and are tested with AND. For example, 2
	 * | 4 = 6 means connected plus static.
	 */
	public static final int STUB_NONE = 0;
	public static final int STUB_RECEIVE_ONLY = 1;
	public static final int STUB_CONNECTED = 2;
	public static final int STUB_STATIC = 4;
	public static final int STUB_SUMMARY = 8;
	public static final int STUB_REDISTRIBUTED = 16;
	private boolean defaultInformationOriginate = false;
	/**
	 * Kept apart from the STUB_RECEIVE_ONLY bit. setStubFlags syncs it from that bit, but
	 * setStubReceiveOnly does not touch stubFlags, so isStubReceiveOnly and isStubReceiveOnlyBit
	 * can disagree.
	 */
	private boolean stubReceiveOnly = false;
	private int stubFlags = STUB_NONE;
	private boolean logNeighborChanges = true;
	/** min value for active-time */
	public static final int MIN_TIMER = 0;
	/** min value for active time */
	public static final int MIN_ACTIVE_TIMER = 1;
	/** max value for active-time */
	public static final int MAX_ACTIVE_TIMER = 65535;
	
	
	private boolean logNeighborWarnings = true;
	/**
	 * Appended to the log-neighbor-warnings command only while neighborWarningsEnabled is true.
	 * setNeighborWarningsInterval also drives that flag.
	 */
	private int neighborWarningsInterval = 10;
	/** no parameter == disabled */
	private boolean neighborWarningsEnabled = true;
	/**
	 * routerId takes precedence over clusterPoolName in toString. Both are stored trimmed, and
	 * null is stored as the empty string.
	 */
	private String routerId = "";
	
	private String clusterPoolName = "";
	/** minimum as number */
	public static final long MIN_AS_NUMBER = 1L;
	/** max as number */
	public static final long MAX_AS_NUMBER = 4294967295L;

	
	/**
	 * activeTime is emitted as a value only while activeTimeEnabled is true. Otherwise
	 * generateDelta emits only the disabled form.
	 */
	private boolean activeTimeEnabled = false;
	private int activeTime = 0;
	private boolean passiveInterfaceDefault = false;
	/**
	 * Indices returned by addItem in the constructor. They are fixed for the life of the object,
	 * and every child accessor depends on them.
	 */
	private int interfacesSlot;
	private int neighborsSlot;
	private int distributeListsSlot;
	private int summariesSlot;
	private int networksSlot;
	private int passiveSlot;

	/**
	 * Either branch of the id check in the main constructor leaves processId at 0 here.
	 */
	EigrpProcess() {
		this(null, 0 );
	}
	
	public EigrpProcess(int i) {
		this(null, i);
	}
	
	/**
	 * Builds the six child collections in a fixed order. That order sets the slot indices that all
	 * typed accessors use.
	 */
	public EigrpProcess(ConfigObject parent, int h) {
		super(parent);
		// processId is taken from h only when parseProcessId on h's decimal text returns 0. In
		// every other case it keeps its initial 0.
		if (parseProcessId(""+h) == 0)
			processId = h ;
		// Seeds the interface set with one inbound and one outbound entry, both with empty text,
		// created under the processId decided just above.
		NetworkManager parentSet = new NetworkManager();
		parentSet.createNetwork(processId, EigrpDefaultInfo.DIRECTION_IN, "");
		parentSet.createNetwork(processId, EigrpDefaultInfo.DIRECTION_OUT, "");
		// Each addItem returns the slot index that later get, findChild, addChild and removeChild
		// calls must use.
		interfacesSlot = addItem(parentSet);
		networksSlot = addItem(new EigrpAsNetworkList());
		summariesSlot = addItem(new EigrpStubRouteList());
		distributeListsSlot = addItem(new EigrpRedistributionList());
		neighborsSlot = addItem(new RedistributeCollection());
		passiveSlot = addItem(new RouteFilterManager());
	}

	/**
	 * Looks the key up in the slot's KeyedCollection. A null key makes findChild throw
	 * IllegalArgumentException.
	 */
	public EigrpDefaultInfo getInterface(String h) {
		return (EigrpDefaultInfo) findChild(h, interfacesSlot);
	}

	public void addInterface(EigrpDefaultInfo h) {
		addChild(h, interfacesSlot);
	}

	public void removeInterface(EigrpDefaultInfo h) {
		removeChild(h, interfacesSlot);
	}

	public NetworkManager getInterfaceSet() {
		return (NetworkManager) get(interfacesSlot);
	}

	public Redistribution getNetwork(String h) {
		return (Redistribution) findChild(h, networksSlot);
	}

	/**
	 * A child whose key is already in the slot is ignored silently, so adding twice leaves one
	 * entry.
	 */
	public void addNetwork(Redistribution h) {
		addChild(h, networksSlot);
	}

	public void removeNetwork(Redistribution h) {
		removeChild(h, networksSlot);
	}

	public EigrpAsNetworkList getNetworkSet() {
		return (EigrpAsNetworkList) get(networksSlot);
	}
	
	/** set of passive interfaces only */
	public RouteFilterManager getPassiveSet() {
		return (RouteFilterManager) get(passiveSlot);
	}

	public void addPassive(EigrpDistributeList h) {
		addChild(h, passiveSlot);
	}

	public void removePassive(EigrpDistributeList h) {
		removeChild(h, passiveSlot);
	}

	public PassiveInterface getSummary(String h) {
		return (PassiveInterface) findChild(h, summariesSlot);
	}

	public void addSummary(PassiveInterface h) {
		addChild(h, summariesSlot);
	}

	public void removeSummary(PassiveInterface h) {
		removeChild(h, summariesSlot);
	}

	public EigrpStubRouteList getSummarySet() {
		return (EigrpStubRouteList) get(summariesSlot);
	}

	public AreaNetwork getDistributeList(String h) {
		return (AreaNetwork) findChild(h, distributeListsSlot);
	}

	public void addDistributeList(AreaNetwork h) {
		addChild(h, distributeListsSlot);
	}

	public void removeDistributeList(AreaNetwork h) {
		removeChild(h, distributeListsSlot);
	}

	public EigrpRedistributionList getDistributeListSet() {
		return (EigrpRedistributionList) get(distributeListsSlot);
	}

	public Neighbor getNeighbor(String h) {
		return (Neighbor) findChild(h, neighborsSlot);
	}

	public void addNeighbor(Neighbor h) {
		addChild(h, neighborsSlot);
	}

	public void removeNeighbor(Neighbor h) {
		removeChild(h, neighborsSlot);
	}

	public RedistributeCollection getNeighborSet() {
		return (RedistributeCollection) get(neighborsSlot);
	}
	
	/** returns the command that opens the given EIGRP process */
	public final static String getProcessCommand(int id) { return "router eigrp " +  id; }

	public int getProcessId() { return processId; }
	
	public boolean isAutoSummary() { return autoSummary; }
	
	public boolean isLogNeighborChanges() { return logNeighborChanges; }
	
	public boolean isLogNeighborWarnings() { return logNeighborWarnings; }
	
	public String getRouterId() { return routerId ; }
	
	public String getClusterPoolName() { return clusterPoolName ; }

	public boolean isDefaultInformationOriginate() { return defaultInformationOriginate; }

	/**
	 * Each test masks stubFlags with one bit. For example, with stubFlags 6, isStubConnected and
	 * isStubStatic are true and the rest are false.
	 */
	public boolean isStubReceiveOnlyBit() {  return (((stubFlags & STUB_RECEIVE_ONLY) != 0));  }
	public boolean isStubRedistributed() { return ((stubFlags & STUB_REDISTRIBUTED) != 0); }
	public boolean isStubSummary() { return ((stubFlags & STUB_SUMMARY) != 0); }
	public boolean isStubStatic() { return ((stubFlags & STUB_STATIC) != 0); }
	public boolean isStubConnected() { return ((stubFlags & STUB_CONNECTED) != 0); }

	public int getMetricWeightK1() { return metricWeightK1; }
	
	public int getMetricWeightK2() { return metricWeightK2; }
	
	public int getMetricWeightK3() { return metricWeightK3; }
	
	public int getMetricWeightK4() { return metricWeightK4; }
	
	public int getMetricWeightK5() { return metricWeightK5; }
	
	public long getDefaultMetricBandwidth() { return defaultMetricBandwidth; }
	
	public int getDefaultMetricDelay() { return defaultMetricDelay; }
	
	public int getDefaultMetricReliability() { return defaultMetricReliability; }
	
	public int getDefaultMetricLoad() { return defaultMetricLoad; }

	public int getDefaultMetricMtu() { return defaultMetricMtu; }
	
	public boolean isActiveTimeEnabled() { return activeTimeEnabled; }
	
	public int getActiveTime() { return activeTime; }
	
	public int getMaximumHops() { return maximumHops; }
	
	public boolean isMetricHolddown() { return metricHolddown; }
	
	public int getInternalDistance() { return internalDistance; }
	
	public int getExternalDistance() { return externalDistance; }

	public boolean isPassiveInterfaceDefault() { return passiveInterfaceDefault; }
	
	public int getNeighborWarningsInterval() { return neighborWarningsInterval; }
	
	public boolean isNeighborWarningsEnabled() { return neighborWarningsEnabled; }

	public int getStubFlags() { return stubFlags; }
	
	public void setAutoSummary(boolean b) {
		if (autoSummary != b) {
			autoSummary = b;
			setModified();
		}
	}
	
	public void setLogNeighborChanges(boolean b) {
		if (logNeighborChanges != b) {
			logNeighborChanges = b;
			setModified();	
		}
	}
	
	public void setLogNeighborWarnings(boolean b) {
		if (logNeighborWarnings != b) {
			logNeighborWarnings = b;
			setModified();	
		}
	}

	/**
	 * Null always marks the object modified, even when routerId is already empty. Otherwise the
	 * value is trimmed first, so " abc " and "abc" count as equal and cause no change.
	 */
	public void setRouterId(String s) {
		if (s == null) {
			routerId = "";
			setModified();
		} else {
			s = s.trim();
			if(! routerId.equals(s)) {
				routerId = s;
				setModified();
			}
		}
	}
	
	/**
	 * Same null and trim handling as setRouterId, applied to the cluster pool name.
	 */
	public void setClusterPoolName(String s) {
		if (s == null) {
			clusterPoolName = "";
			setModified();
		} else {
			s = s.trim();
			if(! clusterPoolName.equals(s)) {
				clusterPoolName = s;
				setModified();
			}
		}
	}
	
	public void setDefaultInformationOriginate(boolean b) {
		if (defaultInformationOriginate != b) {
			defaultInformationOriginate = b;
			setModified();	
		}
	}

	public void setMetricWeightK1(int x) {
		if (metricWeightK1 != x) {
			metricWeightK1 = x;
			setModified();	
		}		
	}

	public void setMetricWeightK2(int x) {
		if (metricWeightK2 != x) {
			metricWeightK2 = x;
			setModified();	
		}		
	}

	public void setMetricWeightK3(int x) {
		if (metricWeightK3 != x) {
			metricWeightK3 = x;
			setModified();	
		}		
	}

	public void setMetricWeightK4(int x) {
		if (metricWeightK4 != x) {
			metricWeightK4 = x;
			setModified();	
		}		
	}

	public void setMetricWeightK5(int x) {
		if (metricWeightK5 != x) {
			metricWeightK5 = x;
			setModified();	
		}		
	}

	/**
	 * Any non-zero new value, even a negative one, counts as a change. defaultMetricSet then
	 * becomes true only if x is at least MIN_BANDWIDTH.
	 */
	public void setDefaultMetricBandwidth(long x) {
		if (defaultMetricBandwidth != x) {
			defaultMetricBandwidth = x;
			defaultMetricSet = (x >= MIN_BANDWIDTH);
			setModified();
		}		
	}
	
	public void setDefaultMetricDelay(int x) {
		if (defaultMetricDelay != x) {
			defaultMetricDelay = x;
			defaultMetricSet = (x >= MIN_DELAY);
			setModified();
		}				
	}
	
	public void setDefaultMetricReliability(int x) {
		if (defaultMetricReliability != x) {
			defaultMetricReliability = x;
			defaultMetricSet = (x >= MIN_RELIABILITY);
			setModified();
		}				
	}

	public void setDefaultMetricLoad(int x) {
		if (defaultMetricLoad != x) {
			defaultMetricLoad = x;
			// Uses the literal threshold 1, so a load of 0 leaves defaultMetricSet false even
			// though MIN_LOAD is 0.
			defaultMetricSet = (x >= 1);
			setModified();
		}				
	}

	public void setDefaultMetricMtu(int x) {
		if (defaultMetricMtu != x) {
			defaultMetricMtu = x;
			defaultMetricSet = (x >= MIN_MTU);
			setModified();
		}				
	}

	public void setActiveTimeEnabled(boolean b) {
		if (activeTimeEnabled != b) {
			activeTimeEnabled = b;
			setModified();	
		}
	}
	
	public void setActiveTime(int i) {
		if (activeTime != i) {
			activeTime = i;
			setModified();	
		}
	}
	
	public void setMaximumHops(int h) {
		if ( maximumHops != h) {
			maximumHops = h;
			setModified();
		}
	}
	
	public void setMetricHolddown(boolean b) {
		if (metricHolddown != b) {
			metricHolddown = b;
			setModified();	
		}
	}

	public void setInternalDistance(int h) {
		if (internalDistance != h) {
			internalDistance = h;
			setModified();	
		}
	}

	public void setExternalDistance(int h) {
		if (externalDistance != h) {
			externalDistance = h;
			setModified();	
		}
	}

	public void setPassiveInterfaceDefault(boolean b) {
		if (passiveInterfaceDefault != b) {
			passiveInterfaceDefault = b;
			setModified();	
		}		
	}
	
	/**
	 * Marks the object modified only when the interval changes. The enabled flag below is
	 * recomputed on every call.
	 */
	public void setNeighborWarningsInterval(int i) {
		if (neighborWarningsInterval != i) {
			neighborWarningsInterval = i;
			setModified();	
		}
		// A positive interval enables warnings and zero or less disables them. For example, 0
		// disables and 15 enables, even when the interval value itself is unchanged.
		if (i > 0) {
			neighborWarningsEnabled = true;
		} else {
			neighborWarningsEnabled = false;
		}
	}

	public void setNeighborWarningsEnabled(boolean b) {
		if (neighborWarningsEnabled != b) {
			neighborWarningsEnabled = b;
			setModified();	
		}
	}

	
	/**
	 * Any change replaces all flags at once and syncs stubReceiveOnly from bit 1. For example, x =
	 * 3 sets stubReceiveOnly true, and x = 2 sets it false.
	 */
	public void setStubFlags(int x) {
		if (stubFlags != x) {
			setModified();
			stubFlags = x ;
			if ((x & STUB_RECEIVE_ONLY) == STUB_RECEIVE_ONLY) {
				stubReceiveOnly = true;
			} else {
				stubReceiveOnly = false;
			}
		}
	}

	/**
	 * Changes only the separate boolean, not the bit in stubFlags. generateDelta keys the
	 * receive-only command off this boolean.
	 */
	public void setStubReceiveOnly(boolean b) {
		if (stubReceiveOnly != b) {
			stubReceiveOnly = b;
			setModified();
		}
	}
	
	public boolean isStubReceiveOnly() {
		return stubReceiveOnly;
	}
	
	public boolean isDefaultMetricSet() { return defaultMetricSet; }

	/**
	 * Copies the values into a new array sized to the collection, in the order of its value
	 * enumeration. Replacing array slots does not alter the collection, but the elements are the
	 * same objects. The four methods below follow the same pattern.
	 */
	public Neighbor[] getNeighborArray() {
		KeyedCollection kc = getNeighborSet();
        Neighbor val[] = new Neighbor[kc.size()];
        int i = 0;
        for (Enumeration e = kc.getValueEnumeration(); e.hasMoreElements(); i++)
            val[i] = (Neighbor)e.nextElement();

        return val;
	}
	
	public AreaNetwork[] getDistributeListArray() {
		KeyedCollection kc = getDistributeListSet();
        AreaNetwork val[] = new AreaNetwork[kc.size()];
        int i = 0;
        for (Enumeration e = kc.getValueEnumeration(); e.hasMoreElements(); i++)
            val[i] = (AreaNetwork)e.nextElement();

        return val;
	}

	public EigrpDefaultInfo[] getInterfaceArray() {
		KeyedCollection kc = getInterfaceSet();
        EigrpDefaultInfo val[] = new EigrpDefaultInfo[kc.size()];
        int i = 0;
        for (Enumeration e = kc.getValueEnumeration(); e.hasMoreElements(); i++)
            val[i] = (EigrpDefaultInfo)e.nextElement();

        return val;
	}
	
	public PassiveInterface[] getSummaryArray() {
		KeyedCollection kc = getSummarySet();
        PassiveInterface val[] = new PassiveInterface[kc.size()];
        int i = 0;
        for (Enumeration e = kc.getValueEnumeration(); e.hasMoreElements(); i++)
            val[i] = (PassiveInterface)e.nextElement();

        return val;
	}
	
	public Redistribution[] getNetworkArray() {
		KeyedCollection kc = getNetworkSet();
        Redistribution val[] = new Redistribution[kc.size()];
        int i = 0;
        for (Enumeration e = kc.getValueEnumeration(); e.hasMoreElements(); i++)
            val[i] = (Redistribution)e.nextElement();

        return val;
	}

	/**
	 * Each parse helper delegates to validateMinMaxValue with the bounds for one setting, so only
	 * those bounds differ between them.
	 */
	public static int parseMetricWeight( String input ) {
		return validateMinMaxValue(input, MIN_METRIC_WEIGHT, MAX_METRIC_WEIGHT);
	}
	
	public static int parseTimerValue( String input ) {
		int val = validateMinMaxValue(input, MIN_ACTIVE_TIMER, MAX_ACTIVE_TIMER);
		return val;		
	}
	
	/**
	 * Passes long bounds up to 4294967295, the largest unsigned 32-bit value, which is beyond int
	 * range.
	 */
	public static int parseBandwidth( String input ) {
		return validateMinMaxValue(input, MIN_BANDWIDTH, MAX_BANDWIDTH);
		
	}

	public static int parseDelay( String input ) {
		return validateMinMaxValue(input, MIN_DELAY, MAX_DELAY);
		
	}
	
	public static int parseDistanceValue( String input ) {
		return validateMinMaxValue(input, MIN_DISTANCE, MAX_DISTANCE);		
	}
	
	public static int parseActiveTime( String input ) {
		return validateMinMaxValue(input, MIN_ACTIVE_TIMER, MAX_ACTIVE_TIMER);		
	}
	
	public static int parseStubFlagValue( String input ) {
		return validateMinMaxValue(input, MIN_ZERO_VALUE, MAX_BYTE_VALUE);		
	}
	
	/**
	 * Accepts 1 through 65535. The constructor uses this method to decide whether to keep its id
	 * argument.
	 */
	public static int parseProcessId( String input ) {
		return validateMinMaxValue(input, 1 , 65535);		
	}
	
	public static int parseMaximumHopsValue( String input ) {
		return validateMinMaxValue(input, MIN_MAXIMUM_HOPS, MAX_BYTE_VALUE);		
	}
	
	public static int parseReliabilityValue( String input ) {
		return validateMinMaxValue(input, MIN_RELIABILITY, MAX_RELIABILITY);		
	}
	
	public static int parseAsNumber( String input ) {
		return validateMinMaxValue(input, MIN_AS_NUMBER, MAX_AS_NUMBER);		
	}
	

	/**
	 * The decimal text of processId, for example "5". Keyed collections use it to find or reject
	 * duplicates.
	 */
	@Override
	public String getObjectKey() {
		return ""+processId;
	}

	/**
	 * Hashes only the key. That agrees with equals, which also requires equal processId.
	 */
	@Override
	public int hashCode() {
		return getObjectKey().hashCode();
	}

	/**
	 * The superclass compares child collections first. Then every own field is compared except
	 * defaultMetricSet, so processes differing only in that flag are equal.
	 */
	@Override
	public boolean equals ( Object other) {
	if (other == this) return true;

	// child collections are compared by the superclass
	if (!super.equals(other)) 
		return false;
	
	// Checked after super.equals, so the cast below cannot fail.
	if (!(other instanceof EigrpProcess)) 
		return false;

	EigrpProcess ep = (EigrpProcess) other;
	
	if (processId != ep.processId) return false;
	
	if (maximumHops != ep.maximumHops) return false;
	
	if (metricHolddown != ep.metricHolddown) return false;

	if (defaultMetricBandwidth != ep.defaultMetricBandwidth) return false;

	if (defaultMetricDelay!= ep.defaultMetricDelay) return false;

	if (defaultMetricReliability!= ep.defaultMetricReliability) return false;

	if (defaultMetricLoad!= ep.defaultMetricLoad) return false;

	if (defaultMetricMtu!= ep.defaultMetricMtu) return false;

	if (metricWeightK1 != ep.metricWeightK1) return false;
	
	if (metricWeightK2 != ep.metricWeightK2) return false;

	if (metricWeightK3 != ep.metricWeightK3) return false;
	
	if (metricWeightK4 != ep.metricWeightK4) return false;
	
	if (metricWeightK5 != ep.metricWeightK5) return false;
	
	if (internalDistance != ep.internalDistance) return false;

	if (externalDistance != ep.externalDistance) return false;
	
	if (autoSummary != ep.autoSummary) return false;
	
	if (defaultInformationOriginate != ep.defaultInformationOriginate) return false;
	
	if (stubReceiveOnly != ep.stubReceiveOnly) return false;
	
	if (stubFlags != ep.stubFlags) return false;
	
	if (logNeighborChanges != ep.logNeighborChanges) return false;
	
	if (logNeighborWarnings != ep.logNeighborWarnings) return false;
	
	if (neighborWarningsInterval != ep.neighborWarningsInterval) return false;
	
	if (neighborWarningsEnabled != ep.neighborWarningsEnabled) return false;

	if (!routerId.equals(ep.routerId))return false;
	
	if (!clusterPoolName.equals(ep.clusterPoolName)) return false;
	
	if (passiveInterfaceDefault != ep.passiveInterfaceDefault) return false;
	
	if (activeTimeEnabled != ep.activeTimeEnabled) return false;
	
	if (activeTime != ep.activeTime) return false;
	
	return true;

	}

	/**
	 * Builds a multi-line summary of the id, the summary state, neighbor-change logging and the
	 * router-id, indented with tabs.
	 */
	public String toString()
	{
		StringBuffer hall = new StringBuffer();
		hall.append("EIGRP process: ");
		hall.append(processId);
		hall.append("\n\t");
		if (autoSummary) {
			hall.append("summarizing");
		} else {
		hall.append("not summarizing");
		}
		hall.append("\n");
		hall.append("\t");
		hall.append("Default information: TBD\n");
		hall.append("\t");
		if (logNeighborChanges) {
			hall.append("log neighbor changes");
		} else {
			hall.append("no neighbor changes");
		}
		hall.append("\n");
		hall.append("\t");
		// routerId wins when both are set. clusterPoolName is shown only when routerId is empty.
		if (routerId.isEmpty() && clusterPoolName.isEmpty()) {
			hall.append("no router-id");
		} else {
			if (! routerId.isEmpty()) {
				hall.append("router-id " + routerId );
			} else {
				hall.append("router-id cluster-pool " + clusterPoolName  );
			}
		}
	return hall.toString();
	}

	/**
	 * Generates required commands to delete this EIGRP process.
	 *
	 * @param v Vector of commands
	 */
	public void generateDelete(Vector v) {
		// For processId 5, this appends "no router eigrp 5".
		appendLine(v, "no " + getProcessCommand(processId));
	}
	
	/**
	 * Builds the keyword list for the eigrp stub command, always in the order connected, static,
	 * summary, redistributed, each with a leading space. For example, 6 gives " connected static"
	 * and 0 gives "", which generateDelta treats as no stub. The receive-only bit is not described
	 * here.
	 */
	private String describeStubFlags(int theStubFlags) {
		String val = "";
		if ((theStubFlags & STUB_CONNECTED) > 0)
		val = val + " connected";
		if ((theStubFlags & STUB_STATIC) > 0)
		val = val + " static";
		if ((theStubFlags & STUB_SUMMARY) > 0)
		val = val + " summary";
		if ((theStubFlags & STUB_REDISTRIBUTED) > 0)
		val = val + " redistributed";
		
	return val;
	}
	
	/**
	 * Appends to commandList the commands that turn base into this process, with children after
	 * own fields. A null base means the process is new. Any base that is not an EigrpProcess
	 * throws IllegalArgumentException.
	 */
	public void generateDelta(ConfigObject base, Stack contextStack, Vector commandList) {
	    if (base != null && !(base instanceof EigrpProcess))
	        throw new IllegalArgumentException();
	    
	    // a new process is compared against a default one
		boolean adding = false;
	    EigrpProcess fwBase = (EigrpProcess) base;
	    // For a new process, the opening command is emitted first. Then everything is compared
	    // against a default process with the same id, so only non-default settings produce
	    // commands.
	    if (base == null) {
	    	adding = true;
	    	addStringDeltaSimple(commandList, "0", processId +"", "router eigrp {0}");
	    	// Only this object's own fields use fwBase. super.generateDelta below still receives
	    	// the original base, which is null for a new process.
	    	fwBase = new EigrpProcess(processId);
	    }

	    // Hop counts are compared as decimal text. The default process contributes "100".
	    addStringDeltaPlain(commandList, fwBase.maximumHops +"", maximumHops +"", "metric maximum-hops {0}", "no metric maximum-hops");
	    addFlagDelta(commandList, fwBase.metricHolddown, metricHolddown,  "metric holddown");
		addFlagDelta(commandList, fwBase.passiveInterfaceDefault, passiveInterfaceDefault,  "passive-interface default");

		// The five components are joined with spaces, for example "10000 100 255 1 1500". If their
		// sum is 0, the string becomes empty, which is passed as the absent value.
		String oldDefaultMetric = "" + fwBase.defaultMetricBandwidth + " " + fwBase.defaultMetricDelay + " "  
		+ fwBase.defaultMetricReliability + " " + fwBase.defaultMetricLoad + " " + fwBase.defaultMetricMtu ;
		if (fwBase.defaultMetricBandwidth + fwBase.defaultMetricDelay + fwBase.defaultMetricReliability
			+ fwBase.defaultMetricLoad + fwBase.defaultMetricMtu == 0)
				oldDefaultMetric = "";
		
		String newDefaultMetric = "" + defaultMetricBandwidth + " " + defaultMetricDelay + " "  
		+ defaultMetricReliability + " " + defaultMetricLoad + " " + defaultMetricMtu ;
		if (defaultMetricBandwidth + defaultMetricDelay + defaultMetricReliability
			+ defaultMetricLoad + defaultMetricMtu == 0)
			newDefaultMetric = "";
		addStringDeltaPlain(commandList, oldDefaultMetric, newDefaultMetric, "default-metric {0}", "no default-metric");

		// Weights are always compared as a full five-number string. The default base gives "1 0 1
		// 0 0".
		String oldMetricWeight = "" + fwBase.metricWeightK1 + " " + fwBase.metricWeightK2 + " " 
		+ fwBase.metricWeightK3 + " " + fwBase.metricWeightK4 + " " + fwBase.metricWeightK5;
		String newMetricWeight = "" + metricWeightK1 + " " + metricWeightK2 + " " 
			+ metricWeightK3 + " " + metricWeightK4 + " " + metricWeightK5;

		addStringDeltaPlain(commandList, oldMetricWeight, newMetricWeight, "metric weights {0}", "metric weights");

		// Internal and external distance form one string. The default base gives "90 170", so
		// changing either one re-emits both.
		String oldDistance = "" + fwBase.internalDistance + " " + (fwBase.externalDistance);
		String newDistance = "" + internalDistance + " " + externalDistance;
		addStringDeltaPlain(commandList, oldDistance, newDistance, "distance eigrp {0}", "no distance eigrp");
		
		addFlagDelta(commandList, fwBase.autoSummary, autoSummary, "auto-summary");
		
		// Receive-only is handled as a flag. The other stub keywords are compared only when
		// receive-only is off in this process.
		addFlagDelta(commandList, fwBase.stubReceiveOnly, stubReceiveOnly, "eigrp stub receive-only");
		if (! stubReceiveOnly) {
			String oldS = describeStubFlags(fwBase.stubFlags);
			String newS = describeStubFlags(stubFlags);
			addStringDeltaPlain(commandList, oldS, newS, "eigrp stub {0}", "no eigrp stub");
		}
		
		addFlagDelta(commandList, fwBase.logNeighborChanges, logNeighborChanges, "eigrp log-neighbor-changes");
		
		// Each side becomes the full command text, or empty when logging is off. With the interval
		// enabled at 10 it reads "eigrp log-neighbor-warnings 10". With the interval disabled it
		// ends with the keyword and a trailing space, and no number.
		String oldS = "";
		String newS = "";
		if  (logNeighborWarnings) {
			newS = "eigrp log-neighbor-warnings ";
			if (neighborWarningsEnabled) {
				newS = newS + neighborWarningsInterval;
			}
		}
		if (fwBase.logNeighborWarnings) {
			oldS = "eigrp log-neighbor-warnings ";
			if (fwBase.neighborWarningsEnabled) {
				oldS = oldS + fwBase.neighborWarningsInterval;
			}
		}
		// The templates wrap the whole text, so removal becomes "no " followed by the old command
		// text.
		addStringDeltaPlain(commandList, oldS, newS, "{0}", "no {0}");

		addStringDeltaPlain(commandList, fwBase.routerId, routerId, "eigrp router-id {0}", "no eigrp router-id");
		// The cluster pool uses the simple delta form with a single template, unlike routerId
		// above, which also has a removal template.
		addStringDeltaSimple(commandList, fwBase.clusterPoolName, clusterPoolName, "eigrp router-id cluster-pool {0}");
		
		// With active time enabled, the values are compared. Otherwise only the "disabled" flag is
		// compared, derived from the negated enabled flags.
		if (activeTimeEnabled) {
			addStringDeltaPlain(commandList, fwBase.activeTime +"", activeTime +"", "timers active-time {0}", "no timers active-time");
		} else {
			// The negated flags are compared, so the "disabled" command is driven by the change in
			// whether active time is off.
			addFlagDelta(commandList, !fwBase.activeTimeEnabled, !activeTimeEnabled, "timers active-time disabled");
		}
				
		// child lists are handled by the superclass
		super.generateDelta(base, contextStack, commandList);

		// for an existing process, prepend the process header to the emitted commands
	    if (! adding && ! commandList.isEmpty() ) {
	    	// Builds the process header in a scratch vector, comparing "" with the id so a header
	    	// line is produced. The first element of that vector is then inserted at index 0, so
	    	// for an existing process the header comes before every own-field and child command.
	    	// New processes already begin with their header and skip this step.
	    	Vector headerV  = new Vector();
	    	addStringDeltaSimple(headerV, "", processId +"", "router eigrp {0}");	  
	    	commandList.insertElementAt(headerV.elementAt(0), 0);
	    }

	    
	}

	/** Generates deltas for the passive and interface child sets only. */
	public void generateChildDeltas(ConfigObject base, Vector commandList) {
	    // Returns without output for a null base or a base that is not an EigrpProcess, unlike
	    // generateDelta, which throws for a wrong type.
	    if (base == null || !(base instanceof EigrpProcess))
	        return;
	    
	    EigrpProcess ospfBase = (EigrpProcess) base;
	    
        // Passive changes are emitted before interface changes. Each set is compared with the
        // matching set of the base.
        getPassiveSet().generateChanges(ospfBase.getPassiveSet(), commandList);
        getInterfaceSet().generateChanges(ospfBase.getInterfaceSet(), commandList);
	}

	/**
	 * Throws IllegalArgumentException for a null key, or when the slot does not hold a
	 * KeyedCollection. A key that is simply absent returns whatever getByKey gives.
	 */
	private ConfigObject findChild(String s, int slot) {
		if (s != null && get(slot) instanceof KeyedCollection) {
			return ((KeyedCollection) get(slot)).getByKey(s);
		}  else {
		throw new IllegalArgumentException();
	}
	}

	/**
	 * Throws IllegalArgumentException for a null child or a slot that is not a KeyedCollection. A
	 * duplicate key is skipped without an error.
	 */
	private void addChild(ConfigObject h, int slot) {
		if (h != null && get(slot) instanceof KeyedCollection) {
			KeyedCollection kc = (KeyedCollection)get(slot);
			
			if (kc.getByKey(h.getObjectKey()) == null)  { // add only when no child with the same key exists
				kc.addObject(h);
			}
			return;
		}  else {
		throw new IllegalArgumentException();
	}
	}

	/**
	 * Throws IllegalArgumentException under the same conditions as addChild. Otherwise removal is
	 * delegated to the collection's removeObject.
	 */
	private void removeChild(ConfigObject d, int slot) {
		if (d != null && get(slot) instanceof KeyedCollection) {
			((KeyedCollection) get(slot)).removeObject(d);
			return;
		}  else {
		throw new IllegalArgumentException();
	}
	}

}
