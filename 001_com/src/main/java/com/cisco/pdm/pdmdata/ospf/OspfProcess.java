/*
 * Models one OSPF routing process of a firewall configuration and turns it into command lines. The
 * int constructor builds six child containers in the ModelList and keeps each child's position in
 * an int field. Every accessor for areas, redistributions, summary addresses, router neighbors and
 * extra settings reaches its child through get(position). Scalar settings live in fields whose
 * setters call setModified only on a real change. generateDelta compares this process with a
 * previous one, or with a default process when there is none, and appends lines for each changed
 * setting and then the NSF lines. It then hands over to the superclass and moves every 'no
 * access-list' line to the end, while dispatch forwards events to the children.
 */
package com.cisco.pdm.pdmdata.ospf;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.ModelList;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * OSPF PROCESS, which also contains a list of OSPF Neighbors
 */
public final class OspfProcess extends ModelList<ConfigObject> implements
		DeltaGenerator {

	// Default values
	public static int DEFAULT_EXTERNAL_DISTANCE = 110;
	/**
	 * These defaults seed the fields below and also define what a fresh process looks like, so
	 * generateDelta with no previous config emits a line only for values that differ from them.
	 */
	public static int DEFAULT_INTER_AREA_DISTANCE = 110;
	public static int DEFAULT_INTRA_AREA_DISTANCE = 110;
	public static int DEFAULT_LSA_GROUP_PACING = 240;
	public static int DEFAULT_SPF_DELAY = 5;
	public static int DEFAULT_SPF_HOLD = 10;
	public static int DEFAULT_LSA_ARRIVAL = 1000;

	/**
	 * Bounds 0..600000 are used by parseLsaArrival.
	 */
	public static final int MIN_TIMER = 0;
	public static final int MAX_TIMER_MS = 600000;

	public static final int DEFAULT_FLOOD_PACING = 33;
	public static final int MIN_SPF_DELAY = 5;
	public static final int MAX_PACING_LSA_GROUP_RANGE = 100;
	public static final int DEFAULT_PACING_LSA_GROUP = 240;

	public static final int MIN_LSA_GROUP_PACING = 10;
	public static final int MAX_LSA_GROUP_PACING = 1800;

	public static final int DEFAULT_PACING_RETRANSMISSION = 66;

	public static final int MIN_PACING_LSA_GROUP = 5;
	public static final int MAX_PACING_LSA_GROUP = 200;
	
	public static final int MIN_PACING_RETRANSMISSION = 0;

	public static final int MIN_THROTTLE_LSA = 0;
	public static final int MAX_THROTTLE_LSA = 600000;
	public static final int MAX_THROTTLE_LSA_HOLD = 5000;
	
	public static final int MIN_FLOOD_PACING = 1;

	public static final int MAX_THROTTLE_SPF = 600000;
	public static final int MAX_SPF_HOLD = 5000;
	public static final int MIN_SPF_HOLD = 1;
	public static final int MAX_SPF_DELAY = 600000;
	public static final int MIN_SPF_THROTTLE = 1;

	public static final int MAX_ARRIVAL_TIMER = 600000;
	public static final int MIN_ARRIVAL_TIMER = 1;

	public static final int MAX_LSA_ARRIVAL = 600000;
	public static final int MIN_LSA_ARRIVAL = 1;

	public static final int MAX_SPF_START = 600000;
	/**
	 * Sentinel for an SPF throttle value that is not configured. The three throttleSpf fields
	 * start with it, and generateDelta turns an all-sentinel triple into a negation of the
	 * previous triple instead of printing -999.
	 */
	public static final int UNSET_VALUE = -999;
	public static final String UNSET_VALUE_STRING = "-999";

	public static final int MIN_METRIC_PROCESS = 1;

	public static final int MAX_DISTANCE = 255;
	public static final int MIN_DISTANCE = 1;

	public static final int MAX_DISTANCE_ALT = 255;
	public static final int MIN_DISTANCE_ALT = 1;

	public static final int MAX_DISTANCE_EXTERNAL = 255;

	public static final int MIN_PROCESS_ID = 1;
	public static final int MAX_PROCESS_ID = 65535;
	public static final int MIN_LSA_GROUP = 10;
	public static final int MAX_LSA_GROUP = 1800;


	public static final int MIN_ROUTER_PRIORITY = 1;
	public static final int MAX_ROUTER_PRIORITY = 65535;

	public static final int MIN_INTERFACE_COST = 1;
	public static final int MAX_INTERFACE_COST = 65535;


	
	/**
	 * ID for this configuration
	 */
	private int processId;

	/**
	 * INDEX OF THE KeyedCollection of OspfRedistribution objects
	 */
	private int neighbors;

	/**
	 * INDEX OF THE LIST of AreaConfig objects
	 */
	private int interfaces;


	/**
	 * Position of the DefaultInformation child created in the int constructor; read by
	 * getRouterConfig.
	 */
	private int routerConfig;

	
	/**
	 * INDEX LIST OF summary addresses
	 */
	private int summaryAddresses;
	
	
	/**
	 * INDEX OF the RouterNeighborList
	 */
	private int areaList;
	
	/**
	 * Position of the EntryManager child, reached through getSettings, addSettings, removeSettings
	 * and dispatch.
	 */
	private int extraSettings;
	
	public static final int MIN_PROCESS_LIMIT = 1;
	public static final int MAX_PROCESS_LIMIT = 1800;
	public static final int DEFAULT_RESTART_INTERVAL = 120;
	
	private final static boolean DEFAULT_ALLOW_NSF = true;
	private final static boolean DEFAULT_ALLOW_HELPER = true;
	
	/**
	 * NSF option flags read by the three build...Options helpers: the enforce-global part is
	 * printed only while the flag here is also set, and strict-lsa-checking only while
	 * helperEnabled is set.
	 */
	private boolean ciscoCompat;
	private boolean enforceGlobal;
	/**
	 * Defaults to true, as does helperEnabled, so against no previous config a delta for either
	 * appears only when it is turned off.
	 */
	private boolean nsfCiscoHelper  = DEFAULT_ALLOW_NSF;
	private boolean nsfIetf;
	/**
	 * A value of -1 drops the restart-interval part from buildIetfNsfOptions; any other value is
	 * printed while nsfIetf is set.
	 */
	private int restartInterval = DEFAULT_RESTART_INTERVAL;
	private boolean helperEnabled = DEFAULT_ALLOW_HELPER;
	private boolean strictLsa;
	
	/**
	 * compatible rfc1583
	 */
	private boolean rfc1583Compatible = true;

	/**
	 * distance ospf inter-area <value> 1..255 ## distance ospf external
	 * <control-distance> 1..255
	 */
	private int interAreaDistance = DEFAULT_INTER_AREA_DISTANCE;
	private int intraAreaDistance = DEFAULT_INTRA_AREA_DISTANCE;
	private int externalDistance = DEFAULT_EXTERNAL_DISTANCE;

	/**
	 * ospf ignore lsa mospf
	 */
	private boolean ignoreMospf;

	/**
	 * log-adj-changes detail
	 */
	private boolean logAdjChanges;
	/**
	 * Detail logging requires logAdjChanges: setLogAdjChanges rejects detail without it, and
	 * generateLogAdjDelta relies on that pairing.
	 */
	private boolean logAdjDetail;

	/**
	 * router-id a.b.c.d
	 */
	private String routerId = "";
	
	/**
	 * Alternative to routerId: toString and generateDelta print 'router-id cluster-pool' with this
	 * value when routerId is empty. It is never null, since setClusterPoolId maps null to an empty
	 * string.
	 */
	private String clusterPoolId = "";

	/**
	 * timers lsa-group-pacing seconds 10..1800
	 */
	private int lsaGroupPacing = DEFAULT_LSA_GROUP_PACING;

	/**
	 * <0-65535> delay | throttle <0-600000> | let-lsa-alone |
	 * hold <0-5000> start <0-600000>
	 */
	private int spfDelay = DEFAULT_SPF_DELAY;
	private int spfHoldTime = DEFAULT_SPF_HOLD;

	private int lsaArrival = DEFAULT_LSA_ARRIVAL;
	private int floodPacing = DEFAULT_FLOOD_PACING;
	private int pacingLsaGroup = DEFAULT_PACING_LSA_GROUP;
	private int pacingRetransmission = DEFAULT_PACING_RETRANSMISSION;

	/**
	 * LSA throttle triple; generateDelta writes all three values whenever any one of them differs
	 * from the previous process.
	 */
	private int throttleLsaStart = MIN_THROTTLE_LSA;
	private int throttleLsaHold =  MAX_THROTTLE_LSA_HOLD;
	private int throttleLsaMax = MAX_THROTTLE_LSA_HOLD;

	/**
	 * SPF throttle triple, unset by default. While both this process and the previous one keep all
	 * three at UNSET_VALUE, no throttle spf line is produced.
	 */
	private int throttleSpfStart = UNSET_VALUE;
	private int throttleSpfHold = UNSET_VALUE;
	private int throttleSpfMax = UNSET_VALUE;

	/**
	 * Creates a new OSPF process
	 */
	public OspfProcess(ConfigObject cmap, int pid) {
		// This constructor hands cmap to the superclass and stores pid. The child positions
		// stay at 0.
		super(cmap);
		this.processId = pid;
	}

	/**
	 * Creates a new OSPF process
	 */
	public OspfProcess(int pid) throws IllegalArgumentException {
		// isValidProcessId returns 0 only for 1..65535, so a pid such as 0 or 70000 throws here
		// before any child is created.
		if (isValidProcessId(pid) != 0)
			throw new IllegalArgumentException();

		// all configs are relative to a process Id
		this.processId = pid;

		// create default ModelList of AreaConfig
		interfaces = addChild(new AreaList());

		// create default collection of OspfRedistribution structures
		neighbors = addChild(new KeyedCollection<OspfRedistribution>());
		
		// Each addChild returns the position the child takes, and the fields keep these positions,
		// so every accessor relies on this constructor having created the children.
		summaryAddresses = addChild(new KeyedCollection<SummaryAddress>());
		
		// The DefaultInformation child receives the same process id.
		routerConfig =  addChild(new DefaultInformation(processId));
		
		areaList = addChild ( new RouterNeighborList() );
		
		extraSettings = addChild(new EntryManager());

		// The mode command comes from buildRouterCommand, e.g. pid 5 gives 'router ospf 5'.
		setModeCommand ( buildRouterCommand (processId));
	}

	public DefaultInformation getRouterConfig(){
		return (DefaultInformation) get ( routerConfig ) ;
	}

	public static final String buildRouterCommand(int pid) {
		return "router ospf " + pid;
	}
	
	/**
	 * get Area by Id
	 */
	public AreaConfig getInterface(String id) {
		// Looks the id up as a key in the child at the interfaces position; getFromCollection
		// throws IllegalArgumentException if that child is not a KeyedCollection.
		return (AreaConfig) getFromCollection(id, interfaces);
	}

	/**
	 * add Area
	 */
	public void addInterface(AreaConfig area) {
		// addToCollection ignores an area whose key is already present, so a duplicate leaves the
		// existing entry in place.
		addToCollection(area, interfaces);
	}

	/**
	 * remove Area
	 */
	public void removeInterface(AreaConfig area) {
		
		// When the area being removed carries virtual links, the virtual links of every area in
		// the process, not only this one, are cleared before the removal.
		if ( area.getVirtualLinkCount() > 0){
			
			// removing all neighbors from the area
	        AreaConfig []areas = getInterfaces();
	        
	        for ( AreaConfig conf : areas ){
	        	conf.clearVirtualLinks();
	        }
		}
		removeFromCollection(area, interfaces);
	}

	/**
	 * get OspfRedistribution by ProcessId
	 */
	public OspfRedistribution getNeighbor(int pid) {
		// The key is the decimal process id, e.g. pid 20 looks up '20'.
		return (OspfRedistribution) getFromCollection("" + pid, neighbors);
	}

	/**
	 * add OspfRedistribution
	 */
	public void addNeighbor(OspfRedistribution neigh) {
		addToCollection(neigh, neighbors);
	}

	/**
	 * remove OspfRedistribution
	 */
	public void removeNeighbor(OspfRedistribution neigh) {
		removeFromCollection(neigh, neighbors);
	}

	public OspfRedistribution findNeighbor(OspfRedistribution neigh) {
		// Returns the stored entry whose key matches neigh's key, which may be a different
		// instance from neigh.
		return (OspfRedistribution) getFromCollection(neigh
				.getObjectKey(), neighbors);
	}

	/**
	 * get the List of Area objects
	 */
	public AreaConfig[] getInterfaces() {
		// The cast assumes the child at the interfaces position is an AreaList; the array is sized
		// to that list.
		AreaList vec = (AreaList) get(interfaces);
		return vec.toArray(new AreaConfig[vec.size()]);
	}

	public int getInterfaceCount() {
		AreaList vec = (AreaList) get(interfaces);
		return vec.size();
	}
	

	/**
	 * get the Collection of OspfRedistribution objects
	 */
	public OspfRedistribution[] getNeighbors() {
		KeyedCollection vec = (KeyedCollection) get(neighbors);
		return (OspfRedistribution[]) vec.toArray(new OspfRedistribution[vec
				.size()]);
	}

	/**
	 * add a new summaryAddress to this process
	 */
	public void addSummaryAddress(SummaryAddress address) {
		addToCollection(address, summaryAddresses);
	}

	/**
	 * remove a summary-address to this process
	 */
	public void removeSummaryAddress(SummaryAddress address) {
		removeFromCollection(address, summaryAddresses);
	}

	/**
	 * remove a summary-address to this process by address and mask
	 */
	public void removeSummaryAddressByKey(String address, String mask) {
		// Builds the same 'address mask' key with one space that getSummaryAddress uses, e.g.
		// address A and mask M give 'A M'.
		removeByKey(address + " " + mask, summaryAddresses);
	}
	
	/**
	 * get the List of SummaryAddresses objects
	 */
	public SummaryAddress[] getSummaryAddresses() {
		KeyedCollection vec = (KeyedCollection) get(summaryAddresses);
		return (SummaryAddress[]) vec.toArray(new SummaryAddress[vec
				.size()]);
	}

	/**
	 * Gets ospf summary-address address and mask
	 */
	public SummaryAddress getSummaryAddress ( String address, String mask ){
		return (SummaryAddress) getFromCollection(address +" "+ mask, summaryAddresses);
	}
	
	/**
	 * Gets the process id of this configuration
	 */
	public int getProcessId() {
		return processId;
	}

	public boolean isRfc1583Compatible() {
		return rfc1583Compatible;
	}

	public int getInterAreaDistance() {
		return interAreaDistance;
	}

	public int getIntraAreaDistance() {
		return intraAreaDistance;
	}

	public int getExternalDistance() {
		return externalDistance;
	}

	public boolean isIgnoreMospf() {
		return ignoreMospf;
	}

	public boolean isLogAdjChanges() {
		return logAdjChanges;
	}

	public boolean isLogAdjDetail() {
		return logAdjDetail;
	}

	/**
	 * May also return an empty string when no router id is set.
	 */
	public String getRouterId() {
		return routerId;
	}
	
	public String getClusterPoolId(){
		return clusterPoolId;
	}

	public int getLsaGroupPacing() {
		return lsaGroupPacing;
	}

	public int getSpfDelay() {
		return spfDelay;
	}

	public int getSpfHoldTime() {
		return spfHoldTime;
	}

	/// ADVANCED OPTIONS
	public int getLsaArrival() {
		return lsaArrival;
	}

	public int getFloodPacing() {
		return floodPacing;
	}

	public int getPacingLsaGroup() {
		return pacingLsaGroup;
	}

	public int getPacingRetransmission() {
		return pacingRetransmission;
	}

	public int getThrottleLsaStart() {
		return throttleLsaStart;
	}

	public int getThrottleLsaHold() {
		return throttleLsaHold;
	}

	public int getThrottleLsaMax() {
		return throttleLsaMax;
	}

	public int getThrottleSpfStart() {
		return throttleSpfStart;
	}

	public int getThrottleSpfHold() {
		return throttleSpfHold;
	}

	public int getThrottleSpfMax() {
		return throttleSpfMax;
	}

	public void setRfc1583Compatible(boolean rfc1583Compatible) {
		if (this.rfc1583Compatible != rfc1583Compatible) {
			this.rfc1583Compatible = rfc1583Compatible;
			setModified();
		}
	}

	public void setInterAreaDistance(int interAreaDistance) {
		if (this.interAreaDistance != interAreaDistance) {
			this.interAreaDistance = interAreaDistance;
			setModified();
		}
	}

	public void setIntraAreaDistance(int intraAreaDistance) {
		if (this.intraAreaDistance != intraAreaDistance) {
			this.intraAreaDistance = intraAreaDistance;
			setModified();
		}
	}

	public void setExternalDistance(int externalDistance) {
		if (this.externalDistance != externalDistance) {
			this.externalDistance = externalDistance;
			setModified();
		}
	}

	public void setIgnoreMospf(boolean ignoreMospf) {
		if (this.ignoreMospf != ignoreMospf) {
			this.ignoreMospf = ignoreMospf;
			setModified();
		}
	}

	public void setLogAdjChanges(boolean logAdjChanges, boolean logAdjDetail) {
		// Detail without change logging is rejected: (false, true) throws IllegalArgumentException
		// and leaves both fields untouched.
		if ((!logAdjChanges) && logAdjDetail)
			throw new IllegalArgumentException();

		// Both flags are stored together, and setModified runs once if either differs.
		if ((this.logAdjChanges != logAdjChanges)
				|| (this.logAdjDetail != logAdjDetail)) {
			this.logAdjChanges = logAdjChanges;
			this.logAdjDetail = logAdjDetail;
			setModified();
		}
	}

	public void setRouterId(String routerId) {
		
		// A null id resets the field to an empty string, which toString and generateDelta read as
		// no explicit router id.
		if ( routerId == null ) {
			this.routerId = "";
		} else {

			if (!this.routerId.equals(routerId)) {
				this.routerId = routerId.trim();
				setModified();
			}
		}
	}

	public void setClusterPoolId ( String clusterPoolId )
	{
		if ( clusterPoolId == null ) {
			this.clusterPoolId = "";
		} else {

			if (!this.clusterPoolId.equals(clusterPoolId)) {
				this.clusterPoolId = clusterPoolId.trim();
				setModified();
			}
		}
	}
	
	public void setLsaGroupPacing(int lsaGroupPacing) {
		if (this.lsaGroupPacing != lsaGroupPacing) {
			this.lsaGroupPacing = lsaGroupPacing;
			setModified();
		}
	}

	/**
	 * Each timer is compared and stored on its own, so setModified may run twice for one call.
	 */
	public void setSpfTimers(int spfDelay, int spfHoldTime) {
		if (this.spfDelay != spfDelay) {
			this.spfDelay = spfDelay;
			setModified();
		}
		if (this.spfHoldTime != spfHoldTime) {
			this.spfHoldTime = spfHoldTime;
			setModified();
		}
	}

	public void setSpfDelay(int spfDelay) {
		if (this.spfDelay != spfDelay) {
			this.spfDelay = spfDelay;
			setModified();
		}
	}

	public void setSpfHoldTime(int spfHoldTime) {
		if (this.spfHoldTime != spfHoldTime) {
			this.spfHoldTime = spfHoldTime;
			setModified();
		}
	}

	/**
	 * set Advanced options
	 */
	public void setLsaArrival(int lsaArrival) {
		if (this.lsaArrival != lsaArrival) {
			this.lsaArrival = lsaArrival;
			setModified();
		}
	}

	public void setFloodPacing(int floodPacing) {
		if (this.floodPacing != floodPacing) {
			this.floodPacing = floodPacing;
			setModified();
		}
	}

	public void setPacingLsaGroup(int pacingLsaGroup) {
		if (this.pacingLsaGroup != pacingLsaGroup) {
			this.pacingLsaGroup = pacingLsaGroup;
			setModified();
		}
	}

	public void setPacingRetransmission(int pacingRetransmission) {
		if (this.pacingRetransmission != pacingRetransmission) {
			this.pacingRetransmission = pacingRetransmission;
			setModified();
		}
	}

	public void setThrottleLsaStart(int throttleLsaStart) {
		if (this.throttleLsaStart != throttleLsaStart) {
			this.throttleLsaStart = throttleLsaStart;
			setModified();
		}
	}

	public void setThrottleLsaHold(int throttleLsaHold) {
		if (this.throttleLsaHold != throttleLsaHold) {
			this.throttleLsaHold = throttleLsaHold;
			setModified();
		}
	}

	public void setThrottleLsaMax(int throttleLsaMax) {
		if (this.throttleLsaMax != throttleLsaMax) {
			this.throttleLsaMax = throttleLsaMax;
			setModified();
		}
	}

	public void setThrottleSpfStart(int throttleSpfStart) {
		if (this.throttleSpfStart != throttleSpfStart) {
			this.throttleSpfStart = throttleSpfStart;
			setModified();
		}
	}

	public void setThrottleSpfHold(int throttleSpfHold) {
		if (this.throttleSpfHold != throttleSpfHold) {
			this.throttleSpfHold = throttleSpfHold;
			setModified();
		}
	}

	public void setThrottleSpfMax(int throttleSpfMax) {
		if (this.throttleSpfMax != throttleSpfMax) {
			this.throttleSpfMax = throttleSpfMax;
			setModified();
		}
	}

	public void setCiscoCompat(boolean ciscoCompat){
		if ( this.ciscoCompat != ciscoCompat){
			this.ciscoCompat = ciscoCompat;
			setModified();
		}
	}
	
	public boolean isCiscoCompat(){
		return this.ciscoCompat;
	}
	
	public void setEnforceGlobal(boolean enforceGlobal){
		if ( this.enforceGlobal != enforceGlobal ){
			this.enforceGlobal = enforceGlobal;
			setModified();
		}
			
	}
	
	public boolean isEnforceGlobal(){
		return this.enforceGlobal;
	}


	public void setNsfCiscoHelper(boolean nsfCiscoHelper){
		if  ( this.nsfCiscoHelper != nsfCiscoHelper ) {
			this.nsfCiscoHelper = nsfCiscoHelper;
			setModified();
		}
	}
	
	public boolean isNsfCiscoHelper(){
		return this.nsfCiscoHelper;
	}
	
	public void setNsfIetf(boolean nsfIetf){
		if  ( this.nsfIetf != nsfIetf ) {
			this.nsfIetf = nsfIetf;
			setModified();
		}
	}
	
	public boolean isNsfIetf(){
		return this.nsfIetf;
	}
	
	public void setRestartInterval(int restartInterval){
		if  ( this.restartInterval != restartInterval ) {
			this.restartInterval = restartInterval;
			setModified();
		}
	}
	
	public int getRestartInterval(){
		return this.restartInterval;
	}
	
	public void setHelperEnabled(boolean helperEnabled){
		if  ( this.helperEnabled != helperEnabled ) {
			this.helperEnabled = helperEnabled;
			setModified();
		}
	}
	
	public boolean isHelperEnabled(){
		return this.helperEnabled;
	}
	
	public void setStrictLsa(boolean strictLsa){
		if  ( this.strictLsa != strictLsa ) {
			this.strictLsa = strictLsa;
			setModified();
		}
	}
	
	public boolean isStrictLsa(){
		return this.strictLsa;
	}
	
	public RouterNeighborList getAreaList(){
		return (RouterNeighborList) get ( areaList );
	}
	
	/**
	 * Entries come from the RouterNeighborList child at the areaList position.
	 */
	public BgpNeighbor [] getAreas(){
		RouterNeighborList l = (RouterNeighborList) get ( areaList );
		return l.toArray(new BgpNeighbor[l.size()]);		
	}
	
	public BgpNeighbor getArea( String area ){
		// The key is the process id concatenated with the area string without a separator, e.g.
		// pid 1 and area '0' give '10'.
		return getAreaList().getByKey( processId + area );
	}
	
	public void addArea(BgpNeighbor _log) {
		getAreaList().addEntry(_log);
	}
	
	// Standard Static parsers

	public static int parseInterAreaDistance(String str) {
		// Each parser hands the text and its bounds to validateMinMaxValue; the inter-area and
		// intra-area parsers both use 1..255.
		return validateMinMaxValue(str, MIN_DISTANCE, MAX_DISTANCE);
	}

	public static int parseIntraAreaDistance(String str) {
		return validateMinMaxValue(str, MIN_DISTANCE, MAX_DISTANCE);
	}

	public static int parseExternalDistance(String str) {
		return validateMinMaxValue(str, MIN_DISTANCE, MAX_DISTANCE_EXTERNAL);
	}

	public static int parseProcessId(String pid) {
		return validateMinMaxValue(pid, MIN_PROCESS_ID, MAX_PROCESS_ID);
	}

	/**
	 * Returns 0 for a valid id and 1 otherwise rather than a boolean; the int constructor treats
	 * any non-zero result as invalid.
	 */
	public static int isValidProcessId(int pid) {
		if (pid >= MIN_PROCESS_ID && pid <= MAX_PROCESS_ID)
			return 0;
		else
			return 1;
	}

	public static int parseLsaGroupPacing(String source) {
		return validateMinMaxValue(source, MIN_LSA_GROUP_PACING, MAX_LSA_GROUP_PACING);
	}

	public static int parseSpfDelay(String source) {
		// Bounds are MIN_ROUTER_PRIORITY..MAX_ROUTER_PRIORITY, that is 1..65535.
		return validateMinMaxValue(source, MIN_ROUTER_PRIORITY, MAX_ROUTER_PRIORITY);
	}

	public static int parseSpfHoldTime(String source) {
		// Bounds 1..65535, taken from the interface cost constants.
		return validateMinMaxValue(source, MIN_INTERFACE_COST, MAX_INTERFACE_COST);
	}

	public static int parseLsaArrival(String source) {
		return validateMinMaxValue(source, MIN_TIMER, MAX_TIMER_MS);
	}

	public static int parseFloodPacing(String source) {
		// Bounds 5..100.
		return validateMinMaxValue(source, MIN_PACING_LSA_GROUP, MAX_PACING_LSA_GROUP_RANGE);
	}

	public static int parsePacingLsaGroup(String source) {
		return validateMinMaxValue(source, MIN_LSA_GROUP_PACING, MAX_LSA_GROUP_PACING);
	}

	public static int parsePacingRetransmission(String source) {
		// Bounds 5..200.
		return validateMinMaxValue(source, MIN_PACING_LSA_GROUP, MAX_PACING_LSA_GROUP);
	}

	public static int parseThrottleLsaStart(String source) {
		return validateMinMaxValue(source, MIN_THROTTLE_LSA, MAX_THROTTLE_LSA);
	}

	public static int parseThrottleLsaHold(String source) {
		// Hold and max share the bounds 1..600000.
		return validateMinMaxValue(source, MIN_ARRIVAL_TIMER, MAX_ARRIVAL_TIMER);
	}

	public static int parseThrottleLsaMax(String source) {
		return validateMinMaxValue(source, MIN_ARRIVAL_TIMER, MAX_ARRIVAL_TIMER);
	}

	public static int parseThrottleSpfStart(String source) {
		// All three SPF throttle parsers accept 1..600000, so UNSET_VALUE can only reach the
		// fields through the setters.
		return validateMinMaxValue(source, MIN_SPF_THROTTLE, MAX_THROTTLE_SPF);
	}

	public static int parseThrottleSpfHold(String source) {
		return validateMinMaxValue(source, MIN_SPF_THROTTLE, MAX_THROTTLE_SPF);
	}

	public static int parseThrottleSpfMax(String source) {
		return validateMinMaxValue(source, MIN_SPF_THROTTLE, MAX_THROTTLE_SPF);
	}
	

	@Override
	public String getObjectKey() {
		// The key is the decimal process id, e.g. 7 gives '7'.
		return formatProcessId(processId);
	}

	public static String formatProcessId(int i) {
		return Integer.toString(i);
	}

	@Override
	public boolean equals(Object _obj) {

		if ( _obj== this ) return true;
		// Superclass equality is checked first. After that only the process id, router id, cluster
		// pool, distances, mospf and logging flags, lsa-group pacing and SPF timers are compared;
		// the advanced timers, throttle and NSF fields take no part.
		if ( !super.equals(_obj)) return false;
		
		if (!(_obj instanceof OspfProcess))
			return false;

		OspfProcess _config = (OspfProcess) _obj;

		if (this.processId != _config.processId)
			return false;

		if (!this.routerId.equals(_config.routerId))
			return false;

		if ( !this.clusterPoolId.equals(_config.clusterPoolId))
			return false;
		
		if (this.rfc1583Compatible != _config.rfc1583Compatible)
			return false;

		if (this.intraAreaDistance != _config.intraAreaDistance)
			return false;

		if (this.interAreaDistance != _config.interAreaDistance)
			return false;

		if (this.externalDistance != _config.externalDistance)
			return false;

		if (this.ignoreMospf != _config.ignoreMospf)
			return false;

		if (this.logAdjChanges != _config.logAdjChanges)
			return false;

		if (this.logAdjDetail != _config.logAdjDetail)
			return false;

		if (this.lsaGroupPacing != _config.lsaGroupPacing)
			return false;

		if (this.spfDelay != _config.spfDelay)
			return false;

		if (this.spfHoldTime != _config.spfHoldTime)
			return false;

		return true;
	}

	// //////////////////////////////
	// toString /
	// //////////////////////////////
	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("OSPF process: ");
		b.append(processId);
		b.append("\n");

		b.append("\t");
		if (rfc1583Compatible)
			b.append("compatible with rfc1583");
		else
			b.append("not compatible rfc1583");

		b.append("\n");

		b.append("\tDefault information: TBD\n");

		b.append("\t");
		b.append("distance ospf intra-area ");
		b.append(intraAreaDistance);
		b.append(" inter-area  ");
		b.append(interAreaDistance);
		b.append(" external ");
		b.append(externalDistance);

		b.append("\n");

		b.append("\t");
		if (ignoreMospf)
			b.append("ignore lsa mospf");
		else
			b.append("do not ignore lsa mospf");
		b.append("\n");

		b.append("\t");
		if (logAdjChanges) {
			if (logAdjDetail)
				b.append("log-adj-changes detail");
			else
				b.append("log-adj-changes");

		} else
			b.append("no log-adj-changes");
		b.append("\n");

		b.append("\t");

		// An explicit router id takes precedence over the cluster pool, and 'no router-id' is
		// printed only when both are empty.
		if ( routerId.equals("") &&  "".equals(clusterPoolId)){
			b.append("no router-id");
		}else{
			if ( !"".equals(routerId)){
				b.append("router-id " + routerId );
			}else{
				b.append("router-id " +"cluster-pool " + clusterPoolId );
			}
		}
		b.append("\n");

		b.append("\t");
		b.append("timers lsa-group-pacing " + lsaGroupPacing);
		b.append("\n");

		b.append("\t");
		b.append("timers spf " + spfDelay + " " + spfHoldTime);
		b.append("\n");
		

		b.append("\tarea(s): TBD\n");

		b.append("\tredistribution(s): TBD\n");

		b.append("\tsummaryAddress(es)\n");
		
		SummaryAddress [] summaries = getSummaryAddresses();

		// An empty summary collection prints a single 'none' line.
		if ( summaries.length == 0 ) {
			b.append("\t\tnone\n");
		}else{
			for (SummaryAddress a : summaries) {
				b.append("\t\tsummaryAddress ");
				b.append(a.toString());
				b.append("\n");
			}
		}

		return b.toString();
	}

	@Override
	public void generateDelete(Vector<ConfigSetting> vec) {
		// Removing the process is a single negation line; child entries get no separate lines
		// here.
		appendLine(vec, "no router ospf " + processId);
	}

	// ////////////////////
	// generateDelta //
	// ////////////////////
	@Override
	public void generateDelta(ConfigObject lastCfg, Vector<ConfigSetting> vec) {

		// A previous config of another type is rejected, while null is allowed.
		if (lastCfg != null) {
			if (!(lastCfg instanceof OspfProcess))
				throw new IllegalArgumentException();
		}

		Firewall fw = getFirewall();
			
		//delta
		OspfProcess last = (OspfProcess) lastCfg;
		// With no previous config the comparison runs against a fresh process with the same id, so
		// only settings that differ from the defaults produce lines. That fresh process's
		// constructor throws for an id outside 1..65535.
		if (last == null)
			last = new OspfProcess(processId);

		addFlagDelta(vec, last.rfc1583Compatible, rfc1583Compatible,
				"compatible rfc1583");

		// The three distances are compared as one group by addArrayDeltaSimple, with the previous
		// values in _args.
		String []_args = new String[3];
		
		_args[0] = "" + last.intraAreaDistance;
		_args[1] = "" + last.interAreaDistance;
		_args[2] = "" + last.externalDistance;
		
		String format = "distance ospf intra-area {0} inter-area {1} external {2}";
				
		// When getFirewall() reports the family flag and a version below 3.1, the format drops the
		// 'ospf' word.
		if ( fw.isFwsmFamily() && fw.getVersionFloat() < 3.1F ){
			format = "distance intra-area {0} inter-area {1} external {2}";
		}
		
		addArrayDeltaSimple(vec, 
				_args,
				new String[] {"" + intraAreaDistance, "" + interAreaDistance,
						"" + externalDistance },
				format);

		addFlagDelta(vec, last.ignoreMospf, ignoreMospf, "ignore lsa mospf");

		generateLogAdjDelta(vec, last);

		// a and b join router id and cluster pool with one space, so b trims to empty only when
		// both current values are empty.
		String a = last.routerId + ' ' + last.clusterPoolId;
		String b = routerId + ' ' + clusterPoolId;
		
		// 'no router-id' is emitted when switching from an explicit id to a cluster pool or the
		// reverse, or when both current values are empty while the previous ones were not.
		// Example: previous router id 'r1', now cluster pool 'pool1' and an empty id: the first
		// test holds, so the negation precedes 'router-id cluster-pool pool1'.
		if ( ("".equals(clusterPoolId)==false && "".equals(last.routerId) == false)
				||
			("".equals(routerId)==false && "".equals(last.clusterPoolId) == false)
				||
				("".equals(a.trim()) == false && "".equals(b.trim()) == true )
				){
			// The firewall family flag selects the 'routerid' spelling instead of 'router-id'.
			addLine ( vec, fw.isFwsmFamily()?"no routerid":"no router-id");
		}
		
		// An empty router id never produces a line here; clearing it depends on the negation
		// above.
		if (!"".equals(routerId ) && !routerId.equals(last.routerId)) {
			addLine(vec, fw.isFwsmFamily()?"routerid "+routerId:"router-id " + routerId);
		}
	
		if (!"".equals(clusterPoolId) && !clusterPoolId.equals(last.clusterPoolId)) {
			addLine(vec, fw.isFwsmFamily()?"routerid cluster-pool "+clusterPoolId:"router-id cluster-pool " + clusterPoolId);
		}
		
		
		addStringDeltaSimple(vec, "" + last.lsaGroupPacing,"" + lsaGroupPacing, "timers lsa-group-pacing {0}");

		// Delay and hold are compared as a pair by addPairDeltaSimple with the 'timers spf {0}
		// {1}' format.
		addPairDeltaSimple(vec, 
				"" + last.spfDelay,
				"" + spfDelay,
				"" + last.spfHoldTime,
				"" + spfHoldTime,
				"timers spf {0} {1}");

		// ADVANCED
		addStringDeltaSimple(vec, "" + last.lsaArrival, "" + lsaArrival,"timers lsa arrival {0}");
		addStringDeltaSimple(vec, "" + last.floodPacing, "" + floodPacing,"timers pacing flood {0}");
		addStringDeltaSimple(vec, "" + last.pacingLsaGroup, "" + pacingLsaGroup, "timers pacing lsa-group {0}");		
		addStringDeltaSimple(vec, "" + last.pacingRetransmission,"" + pacingRetransmission, "timers pacing retransmission {0}");
		
		// Any single change rewrites the whole triple with the current values, e.g. hold 5000 to
		// 2000 with start 0 and max 5000 gives 'timers throttle lsa 0 2000 5000'.
		if (last.throttleLsaStart != throttleLsaStart
				|| last.throttleLsaHold != throttleLsaHold
				|| last.throttleLsaMax != throttleLsaMax) {
			addLine(vec, "timers throttle lsa " + throttleLsaStart + ' '
					+ throttleLsaHold + ' ' + throttleLsaMax);
		}	

		if (last.throttleSpfStart != throttleSpfStart
				|| last.throttleSpfHold != throttleSpfHold
				|| last.throttleSpfMax != throttleSpfMax) {

			String cmd = "timers throttle spf " + throttleSpfStart + ' '
					+ throttleSpfHold + ' ' + throttleSpfMax;
			
			// When start, hold and max are UNSET_VALUE, the previous triple is negated instead of sending
			// -999 values.
			if ( throttleSpfStart==UNSET_VALUE && 
					throttleSpfHold==UNSET_VALUE &&
					throttleSpfMax==UNSET_VALUE ){
				
				// Example: previous 10 100 1000, now all three UNSET_VALUE, gives 'no timers
				// throttle spf 10 100 1000'.
				cmd = "no timers throttle spf "+ last.throttleSpfStart + ' '
				+ last.throttleSpfHold + ' ' 
				+ last.throttleSpfMax ;
			}
			
			addLine(vec, cmd);
		}	
		
		// NSF lines follow the timer lines.
		generateNsfDelta(last, vec);
		
		// move the 'no access-list' entries to the end of the config
		List acls = new LinkedList();
		
		// Scans every entry already in vec, including any the caller put there, and pulls out the
		// lines that begin with 'no access-list'. i is decremented after each removal so that the
		// element shifted into slot i is not skipped.
		for ( int i = 0; i < vec.size(); i++ ){
			ConfigSetting setting = vec.get(i);
			if ( setting.getPlainValue().startsWith("no access-list")){
				acls.add(setting); 
				vec.remove(i);
				i--;
			}
		}
		
		// The superclass delta appends its lines after the ones built here and before the saved
		// negations.
		super.generateDelta(lastCfg, vec);

		//
		// this should go at the end of config
		for ( Object _delta : acls ){
			// The saved 'no access-list' lines are appended in their original relative order, so
			// they end up last.
			vec.add((ConfigSetting)_delta);
		}
	}

	private String buildCiscoNsfOptions(){
		StringBuilder sb = new StringBuilder();
		
		// The first token is present only while the compatibility flag is set, and the separating
		// space is always appended, so with the flag clear the result is a single space. The
		// enforce global part needs both flags.
		sb.append(this.ciscoCompat?"cisco":"");
		sb.append(' ');
		sb.append ( (this.ciscoCompat && this.enforceGlobal)?"enforce global":"");
		
		return sb.toString();
	}
	
	private String buildIetfNsfOptions(){
		StringBuilder sb = new StringBuilder();
		
		sb.append(this.nsfIetf?"ietf":"");
		sb.append(' ');
		// With nsfIetf set and restartInterval 120 this gives 'ietf restart-interval 120'. With
		// restartInterval -1 it gives 'ietf ', and with nsfIetf clear it gives a single space.
		sb.append( ( this.nsfIetf && this.restartInterval != -1 )?"restart-interval "+this.restartInterval:"");
	
		return sb.toString();
	}
	
	private String buildHelperOptions(){
		StringBuilder sb = new StringBuilder();
		sb.append(this.helperEnabled?"ietf helper":"");
		sb.append(' ');
		// strict-lsa-checking is printed only together with 'ietf helper'; with helperEnabled
		// clear the result is a single space.
		sb.append ( (this.helperEnabled && this.strictLsa)?"strict-lsa-checking":"");
		return sb.toString();
	}
	
	public void generateNsfDelta(OspfProcess last, Vector<ConfigSetting> vec ){
		
		// Order of the two NSF option deltas: with nsfIetf set the compatibility options go first
		// and the ietf options second, and with it clear the ietf line comes first.
		String [] NSFOrder = new String [] { "nsf", "ietf"};
		
		if (!nsfIetf ){
			NSFOrder[0] = "ietf"; NSFOrder[1] = "nsf";
		}
		
		for ( String order : NSFOrder ) {
			if ( order.equals("ietf")){
				// Previous and current strings share the 'nsf {0}' format, so the whole option
				// string is compared, e.g. a change of restartInterval alone counts as a change.
				addStringDeltaSimple(vec, last.buildIetfNsfOptions(), buildIetfNsfOptions(), "nsf {0}");
			}else{
				addStringDeltaSimple(vec, last.buildCiscoNsfOptions(), buildCiscoNsfOptions(), "nsf {0}");
			}
		}
		
		addFlagDelta(vec, last.nsfCiscoHelper, nsfCiscoHelper, "nsf cisco helper");
		
		// The helper line compares the whole helper option string, so toggling strict-lsa-checking
		// alone produces a delta.
		addStringDeltaSimple ( vec, last.buildHelperOptions(), buildHelperOptions(), "nsf {0}");
	}
	
	public void generateSettingsDelta(ConfigObject lastCfg,  Vector<ConfigSetting> vec )
	{
		// Nothing is produced for a null or foreign previous config, so settings entries are
		// compared only between two processes.
		if ( lastCfg == null || !(lastCfg instanceof OspfProcess)) {
			return;
		}

		OspfProcess r = (OspfProcess) lastCfg;
		
		EntryManager l1 = getSettings();
		EntryManager l2 = r.getSettings();
		
		// This process's entries are compared against the previous process's entries by
		// EntryManager.generateEntries.
		l1.generateEntries(l2, vec);
	}

	public EntryManager getSettings(){
		// Returns null instead of throwing when the child at that position is not an EntryManager.
		return get(extraSettings) instanceof EntryManager ?(EntryManager)get ( extraSettings ) :null;
	}
	
	public void addSettings( DistributeList neigh ){
		// Goes through addToCollection, so a DistributeList whose key is already present is
		// ignored.
		addToCollection(neigh,extraSettings );
	}
	
	public void removeSettings ( DistributeList neigh ){
		removeFromCollection( neigh, extraSettings );
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Private implementation
	//////////////////////////////////////////////////////////////////////////////////////////////////
	private void generateLogAdjDelta(Vector<ConfigSetting> vec, OspfProcess last){
		
		// 4 possible configs
		Vector _vec = new Vector ();
		
		// Detail is checked first, so its entry, if any, lands at index 0 and the plain
		// log-adj-changes entry at index 1.
		addFlagDelta(_vec, last.logAdjDetail, logAdjDetail, "log-adj-changes detail");
		addFlagDelta(_vec, last.logAdjChanges, logAdjChanges, "log-adj-changes");
		
		ConfigSetting _delta = null;
		
		// When both flags changed, a new state with detail keeps only the detail entry, and a new
		// state with logging off keeps only the plain entry. Example: previous (true, true) to
		// (false, false) keeps index 1. The remaining combination, logging on without detail after
		// (false, true), cannot arise through setLogAdjChanges and yields no line.
		if ( _vec.size() == 2 ){
			
			if ( this.logAdjDetail ){
				_delta = (ConfigSetting) _vec.elementAt(0);
			}else if ( this.logAdjChanges == false )
				_delta = (ConfigSetting) _vec.elementAt(1);
		}else if ( _vec.size() == 1 ){
			// When exactly one entry exists it is kept as is.
			_delta = (ConfigSetting) _vec.elementAt(0);
		}
		
		if (_delta != null)
			vec.addElement(_delta);
	}
	
	/**
	 * Shared lookup: the child at position must be a KeyedCollection, otherwise
	 * IllegalArgumentException.
	 */
	private ConfigObject getFromCollection(String objectName, int position) {
		ConfigObject cobj = get(position);

		if (!(cobj instanceof KeyedCollection)) {
			throw new IllegalArgumentException();
		}

		KeyedCollection list_t = (KeyedCollection) cobj;
		return list_t.getByKey(objectName);
	}

	private <T extends ConfigObject> void addToCollection(T object, int position) {
		ConfigObject cobj = get(position);

		if (!(cobj instanceof KeyedCollection)) {
			throw new IllegalArgumentException();
		}

		KeyedCollection list_t = (KeyedCollection) cobj;

		// Only objects whose key is absent are added; a duplicate key is ignored without error.
		if (!list_t.containsKey(object.getObjectKey())) {
			list_t.addObject(object);
		}
	}

	private <T extends ConfigObject> void removeFromCollection(T object, int position) {
		ConfigObject cobj = get(position);

		if (!(cobj instanceof KeyedCollection)) {
			throw new IllegalArgumentException();
		}

		KeyedCollection list_t = (KeyedCollection) cobj;

		list_t.removeObject(object);
	}
	
	/**
	 * Same type check as the other helpers, followed by removal by key string rather than by
	 * object.
	 */
	private void removeByKey(String key, int position) {
		ConfigObject cobj = get(position);

		if (!(cobj instanceof KeyedCollection)) {
			throw new IllegalArgumentException();
		}

		KeyedCollection list_t = (KeyedCollection) cobj;

		list_t.removeKey(key);
	}
	
	/**
	 * Stores a clone of list at the areaList position, so the passed list object itself is not
	 * placed in the model.
	 */
	public void setAreaList(RouterNeighborList list){
		set((RouterNeighborList)list.clone(),areaList );
	}
	
	@Override
	public void dispatch(int eventID, String payload, Vector<Assignment> out) {

		// event 10 carries "<ip> <mask>"
		if ( eventID == 10 ){
			
			// For event 10 the payload is split on single spaces, and the first two tokens are
			// taken as ip and mask.
			String [] parms = payload.split(" ");
			
			String ip = parms[0];
			String mask = parms[1];
			
			// Only a mask token of exactly '512' goes on to the cluster pool match. Any other
			// value returns here, so the children below are not reached for that event.
			if ( !mask.equals("512")){
				return;
			}
			// When bothEqual matches the ip against clusterPoolId, this process is reported as an
			// 'OSPF router-id' assignment.
			if ( bothEqual(ip,clusterPoolId)){
				out.add(new Assignment(this,"OSPF router-id"));
			}
		}
		// Every other event, and event 10 with mask '512', goes on to the extraSettings child, the
		// interfaces child and each redistribution entry. Both casts need those children to be
		// KeyedCollections.
		KeyedCollection l = (KeyedCollection) get ( extraSettings);
		l.dispatch(eventID, payload, out);
		
	    l = (KeyedCollection) get ( interfaces);
		l.dispatch(eventID, payload, out);
	    
		// propagate child
		OspfRedistribution childs [] = getNeighbors();
		for ( OspfRedistribution rd : childs ){
			rd.dispatch(eventID, payload, out);
		}
	}
}
