package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.OutputFilter;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An area holds four typed sub-collections, addressed by the slot indexes assigned in the
 * constructor.
 */
public class OspfArea extends ElementContainer {
    //*************************************************
    // Constant Definitions
    //*************************************************

    public static final int AREA_TYPE_NORMAL     = 0;
    public static final int AREA_TYPE_NSSA       = 1;
    public static final int AREA_TYPE_STUB       = 2;

    public static final int AUTH_NONE           = 0;
    public static final int AUTH_SIMPLE         = 1;
    public static final int AUTH_MESSAGE_DIGEST = 2;

    public static final int RELATION_OVERLAP    = 4;
    public static final int RELATION_SUBSET     = 8;

    public static final long MIN_AREA_ID = 0;
    public static final long MAX_AREA_ID = 0xffffffffl;

    public static final int DEFAULT_METRIC = 1;

    public static final int MIN_COST = 0;
    public static final int MAX_COST = 65535;

    //*************************************************
    // Variables
    //*************************************************

    private int areaId;
    /**
     * The default empty string keeps isBackbone() and getObjectKey() from failing on an instance
     * made with the no-arg constructor.
     */
    private String areaAddress = "";

    // Constant indexes for the sub-collections in this slot

    private int networksSlot;
    private int rangesSlot;
    private int interfacesSlot;
    private int virtualLinksSlot;


    /**
     * Three is one past AUTH_MESSAGE_DIGEST. isValidAuthType() accepts it, and
     * appendAuthCommands() treats it like AUTH_NONE.
     */
    private int authType = 3;

    private int areaType = AREA_TYPE_NORMAL; 

    private boolean noRedistribution = false; 

    private int defaultCost = DEFAULT_METRIC;

    private boolean defaultInformationOriginate = false; 
    private int defaultMetric = DEFAULT_METRIC; 
    private int defaultMetricType = 2; 

    private boolean noSummary = false; 

    //*************************************************
    // Constructors
    //*************************************************

    /**
      * Constructor
      */
    OspfArea() {
        // No-op
    }

    /**
      * Constructor
      *
      * @param processId The id of the OSPF process owning this area.
      * @param address The area id.
      */
    public OspfArea(int processId, String address) {
	this();

	// Both the process id and the area id are validated before any state is set. Invalid input
	// throws IllegalArgumentException.
	if (OspfProcess.isValidProcessId(processId) != 0 ||
	    parseAreaId(address) != 0) {
	    // Parameter problem

	    throw (new IllegalArgumentException());
	}

	// areaId holds the process id that was passed in. The area's own identifier is kept in
	// areaAddress.
	areaId = processId;
	areaAddress = address;

	// Slot indexes come from the order of these add calls. The other methods use the stored
	// indexes, so the order can change as long as each slot keeps its element class.
	networksSlot = add(new TypedCollection((new AreaNetwork()).getClass()));
	virtualLinksSlot = add(new TypedCollection((new OspfAreaRange()).getClass()));
	rangesSlot = add(new TypedCollection((new VirtualLink()).getClass()));
	interfacesSlot = add(new TypedCollection(AreaFilterList.class));

	// The object name is the process's router ospf command, so CLI output for this area is placed
	// under that process.
	setObjectName(OspfProcess.buildRouterCommand(processId));
    }

    //*************************************************
    // Read-Methods
    //*************************************************

    /**
     * Returns true if this area whois area 0
     *
     * @return true if this area whois area 0
     */
    public boolean isBackbone() {
	return (areaAddress.equals("0") || areaAddress.equals("0.0.0.0"));
    }

    //*************************************************
    // Mutators/Accessors
    //*************************************************

    /**
      * Adds an interface to this area.
      *
      * @param interFace The OSPF interface to be added to this area.
      */
    public void addInterface(AreaFilterList interFace) {
	addIfAbsent(interFace, interfacesSlot);
    }

    /**
      * Deletes an interface from this area.
      *
      * @param anInterface The OSPF interface to be deleted from this area.
      */
    public void removeInterface(AreaFilterList anInterface) {
	removeFromList(anInterface, interfacesSlot);
    }

    /**
      * Adds an <code>AreaNetwork</code> to this area.
      *
      * @param network The <code>AreaNetwork</code> to be added to this area.
      */
    public void addNetwork(AreaNetwork network) {
	addIfAbsent(network, networksSlot);
    }

    /**
      * Deletes an <code>AreaNetwork</code> from this area.
      *
      * @param network The AreaNetwork to be deleted from this area.
      */
    public void removeNetwork(AreaNetwork network) {
	removeFromList(network, networksSlot);
    }

    /**
      * Remove a network by its key.  
      *
      * @param ipAddress The ip address of the <code>AreaNetwork</code>
      * @param netmask The netmask of the <code>AreaNetwork</code>
      */
    public void removeNetworkByKey(String ipAddress, String netmask) {
	// The key must have the same "address mask" form as AreaNetwork.getObjectKey().
	removeByKey(ipAddress + " " + netmask, networksSlot);
    }

    /**
      * Adds a new <code>OspfAreaRange</code> to this area.
      *
      * @param vlink The <code>OspfAreaRange</code> to be added to this area.
      */
    public void addVirtualLink(OspfAreaRange vlink) {
	addIfAbsent(vlink, virtualLinksSlot);
    }

    /**
      * Deletes a <code>OspfAreaRange</code> from this area.
      *
      * @param vlink The <code>OspfAreaRange</code> to be deleted from this
      *              area.
      */
    public void removeVirtualLink(OspfAreaRange vlink) {
	removeFromList(vlink, virtualLinksSlot);
    }

    /**
      * Returns the <code>OspfAreaRange</code> in this area having the 
      * specified <code>areaId</code> and <code>peerAddress</code>.
      *
      * @param areaId The ID of the area through which the virtual link
      *               passes.
      * @param peerAddress The neighbor addres of the <code>OspfAreaRange</code>.
      * @return the <code>OspfAreaRange</code> in this area.
      */
    public OspfAreaRange getVirtualLink(String areaId, String peerAddress) {
	// The key is the area id and the peer address joined by a single space.
	String objectKey = areaId + " " + peerAddress;
	return ((OspfAreaRange)getChild(objectKey, virtualLinksSlot));
    }

    /**
      * Add an <code>AreaRange</code> to this area.
      *
      * @param range The range to be added.
      */
    public void addRange(VirtualLink range) {
	addIfAbsent(range, rangesSlot);
    }

    /**
      * Remove an <code>AreaRange</code> from this area. 
      *
      * @param range The range to be deleted.
      */ 
    public void removeRange(VirtualLink range) {
	removeFromList(range, rangesSlot);
    }

    /**
     * Make sure the ranges container will use the correct class.
     */
    void registerRangeClass() {
	// This replaces the ranges slot with a new empty collection, so any ranges it held are
	// dropped.
	setAt(new TypedCollection((new VirtualLink()).getClass()), rangesSlot);
    }

    /**
     * Returns an <code>AreaRange</code> from an address
     *
     * @param range The range to be get.
     */
    public VirtualLink getRange(String range) {
	return ((VirtualLink)getChild(range, rangesSlot));
    }

    /**
      * Returns the id of the OSPF process that owns OSPF area.
      *
      * @return the id of the OSPF process that owns OSPF area.
      */
    public int getParentProcessId() {
	// This assumes the area sits in a collection that is itself a child of an OspfProcess.
	// Otherwise the cast fails.
	return (((OspfProcess)getParent2().getParent2()).getProcessId());
    }

    /**
      * Returns the IP address used to identify the OSPF area.
      *
      * @return the IP address used to identify the OSPF area
      */
    public String getAreaAddress() {
	return (areaAddress);
    }

    /**
      * Returns the default metric for the NSSA area.
      *
      * @return the default metric for the NSSA area.
      * @throws IllegalAccesError if default-information-originate isn't set.
      */
    public int getDefaultMetric() {
	if (!defaultInformationOriginate) {
	    // The metric is only readable while default-information-originate is set. Callers must
	    // check that flag first.
	    throw (new IllegalAccessError());
	}

	return (defaultMetric);
    }

    /**
      * Returns the default metric type for the NSSA area.
      *
      * @return the default metric type for the NSSA area.
      * @throws IllegalAccesError if default-information-originate isn't set.
      */
    public int getDefaultMetricType() {
	if (!defaultInformationOriginate) {
	    throw (new IllegalAccessError());
	}

	return (defaultMetricType);
    }

    public String getObjectKey() {
	return (areaAddress);
    }

    //*************************************************
    // Read-methods
    //*************************************************

    /**
      * Returns the <code>OspfAreaRange</code>s associated with this area.
      *
      * @return the <code>OspfAreaRange</code>s in this area.
      */
    public OspfAreaRange[] getVirtualLinks() {
	HashCollection collection = (HashCollection)get(virtualLinksSlot);

	OspfAreaRange[] links = new OspfAreaRange[collection.size()];
	int count = 0;

	Enumeration enumeration = collection.valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    links[count++] = (OspfAreaRange)enumeration.nextElement();
	}

	return (links);
    }

    /**
      * Returns the authentication type for this area.
      *
      * @return the authentication type for this area.
      *
      * @see     #AUTH_NONE            notes
      * @see     #AUTH_SIMPLE          notes
      * @see     #AUTH_MESSAGE_DIGEST  notes
      */
    public int getAuthType() {
	return (authType);
    }

    /**
      * Returns whether this NSSA area originates default information.
      *
      * @return  the default-information-originate flag of this NSSA area.
      * @throws  IllegalAccesError if this area isn't an NSSA area.
      */
    public boolean isNssaDefaultOriginate() {
	// This throws for stub and normal areas, even though the field exists on them.
	if (areaType != AREA_TYPE_NSSA) {
	    throw (new IllegalAccessError());
	}

	return (defaultInformationOriginate);
    }

    /**
      * Returns the <code>AreaFilterList</code> associated with the interfaces
      * in this area.
      *
      * @return the <code>AreaFilterList</code> associated with the interfaces
      *         in this area.
      */
    public AreaFilterList[] getInterfaces() {
	HashCollection collection = (HashCollection)get(interfacesSlot);

	AreaFilterList[] links = new AreaFilterList[collection.size()];
	int count = 0;

	Enumeration enumeration = collection.valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    links[count++] = (AreaFilterList)enumeration.nextElement();
	}

	return (links);
    }

    /**
     * Returns the AreaFilterList for either in or out.  
     */
    public AreaFilterList getInterface(boolean inbound) {
	// Interfaces are keyed by direction name, so each area holds at most one inbound and one
	// outbound filter list.
	return ((AreaFilterList)(((HashCollection)get(interfacesSlot)).
         get(AreaFilterList.directionName(inbound))));
    }

    /**
      * Returns the <code>AreaNetwork</code> using the given IP address as part
      * of the identification and having the given network mask.
      *
      * @param ipAddress The IP address used as identification for the
      *                  <code>AreaNetwork</code>.
      * @param netmask The network mask for the <code>AreaNetwork</code>.
      * @return the <code>AreaNetwork</code> using the given IP address as part
      *         of the identification.
      */
    public AreaNetwork getNetwork(String ipAddress, String netmask) {
	String key = ipAddress + " " + netmask;

	return ((AreaNetwork)getChild(key, networksSlot));
    }

    /**
      * Returns the <code>AreaNetwork</code>s that are associated with this
      * area.
      *
      * @return the <code>AreaNetwork</code>s associated with this area.
      */
    public AreaNetwork[] getNetworks() {
	HashCollection collection = (HashCollection)get(networksSlot);
	AreaNetwork[] networks = new AreaNetwork[collection.size()];
	int count = 0;

	Enumeration enumeration = collection.valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    networks[count++] = (AreaNetwork)enumeration.nextElement();
	}

	return (networks);
    }

    /**
      * Returns the number of <code>AreaNetwork</code>s subordinate to this
      * area.
      *
      * @return number the of <code>AreaNetwork</code>s subordinate to this
      *         area.
      */
    public int getNetworkCount() {
	return (((HashCollection)get(networksSlot)).size());
    }

    /**
      * Returns <code>true</code> if the area is an <code>NSSA</code> area.
      *
      * @return <code>true</code> if the area is an <code>NSSA</code> area.
      */
    public boolean isNssa() {
	return (areaType == AREA_TYPE_NSSA);
    }

    /**
      * Returns <code>true</code> if the area is a <code>Stub</code> area.
      *
      * @return <code>true</code> if the area is a <code>Stub</code> area.
      */
    public boolean isStub() {
	return (areaType == AREA_TYPE_STUB);
    }

    /**
      * @throws IllegalAccesError if this area isn't STUB or NSSA.
      */
    public boolean isNoRedistribution() {
	// This flag is only meaningful for stub and NSSA areas. Reading it on a normal area throws.
	if (areaType == AREA_TYPE_NORMAL) {
	    throw (new IllegalAccessError());
	}

	return (noRedistribution);
    }

    /**
      * @throws IllegalAccesError if this area isn't STUB or NSSA.
      */
    public boolean isNoSummary() {
	if (areaType == AREA_TYPE_NORMAL) {
	    throw (new IllegalAccessError());
	}

	return (noSummary);
    }

    /**
      * Returns the default inter-area cost for a <code>STUB</code> or
      * <code>NSSA</code> area.
      *
      * @return   the default inter-area cost for a <code>STUB</code> or
      *           <code>NSSA</code> area.
      */
    public int getDefaultCost() {
	return (defaultCost);
    }

    public int getAreaType() {
	return (areaType);
    }

    /**
     * Returns all the ranges configured on the area.
     */
    public VirtualLink[] getRanges() {
        HashCollection collection = (HashCollection)get(rangesSlot);
	VirtualLink[] ranges = new VirtualLink[collection.size()];
	int count = 0;

	Enumeration enumeration = collection.valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    ranges[count++] = (VirtualLink)enumeration.nextElement();
	}

	return (ranges);
    }

    /**
     * Return the number of subordinate ranges.
     */ 
    public int getRangeCount() {
	return (((HashCollection)get(rangesSlot)).size());
    }

    //*************************************************
    // Mutators
    //*************************************************

    public void setAuthType(int authType) {
	// Check parameter

	if (isValidAuthType(authType) == false) {
	    throw (new IllegalArgumentException());
	}

	// If the value is unchanged, the area is not marked modified.
	if (this.authType == authType) {
	    return;
	}

	this.authType = authType;

	propagateModified();
    }

    /**
      * Checks whether the given parameter is a valid authentication type or
      * not.
      *
      * @param  authType The authentication type to be checked.
      * @return <code>true</code> if the parameter is valid.
      */
    public static final boolean isValidAuthType(int authType) {
	// The accepted range is AUTH_NONE through AUTH_MESSAGE_DIGEST + 1, which is 0 to 3.
	return (authType >= AUTH_NONE && authType <= (AUTH_MESSAGE_DIGEST + 1));
    }

    public void setNssaDefaultOriginate(boolean originate) {
	if (areaType != AREA_TYPE_NSSA) {
	    throw (new IllegalAccessError());
	}
 
	if (defaultInformationOriginate != originate) {
	    defaultInformationOriginate = originate;
	    propagateModified();

            // Turning originate off resets the metric to DEFAULT_METRIC and the type to 2. A later
            // re-enable starts from those values, not from the earlier ones.
            if (!defaultInformationOriginate) {
		defaultMetric = DEFAULT_METRIC;
                defaultMetricType = 2;
            }
	}
    }

    public void setDefaultMetric(int metric) {
	if (!defaultInformationOriginate) {
	    throw (new IllegalAccessError());
	}

	// The metric is round-tripped through a string so that it is range-checked by the same parser
	// used for CLI input.
	if (DefaultInformation.validateMetric("" + metric) == 0) {
	    if (defaultMetric != metric) {
		defaultMetric = metric;
		propagateModified();
	    }
	}
	else {
	    throw (new IllegalArgumentException());
	}
    }

    public void setDefaultMetricType(int metricType) {
	if (!defaultInformationOriginate) {
	    throw (new IllegalAccessError());
	}

	if (DefaultInformation.validateMetricType("" + metricType) == 0) {
	    if (defaultMetricType != metricType) {
		defaultMetricType = metricType;
		propagateModified();
	    }
	}
	else {
	    throw (new IllegalArgumentException());
	}
    }

    /**
      * Controls the redistribution of routes into an NSSA or Stub area.
      *
      * @throws IllegalAccesError if the area isn't STUB or NSSA.
      */
    public void setNoRedistribution(boolean value) {
	if (areaType == AREA_TYPE_NORMAL) {
	    throw (new IllegalAccessError());
	}

	if (noRedistribution != value) {
	    noRedistribution = value;
	    propagateModified();
	}
    }

    /**
     * Makes this area an NSSA area and sets its flags.
     */ 
    public void setNssa(boolean noRedistribution, boolean originate) {
	// The type must be set first because the two setters below throw unless the area is already
	// NSSA (or non-normal).
	setAreaType(AREA_TYPE_NSSA);
	setNoRedistribution(noRedistribution);
	setNssaDefaultOriginate(originate);
    }

    public void setAreaType(int type) {
	if (!isValidAreaType(type)) {
	    throw (new IllegalArgumentException());
	}

	// An area with ranges can only be normal. Making it stub or NSSA while ranges exist throws.
	if (type != AREA_TYPE_NORMAL && getRangeCount() > 0) {
	    throw (new IllegalArgumentException());
	}

	if (areaType != type) {
	    areaType = type;
	    propagateModified();
	}
    }

    /**
     * Returns true if the area is an allowable type. 
     */
    public static final boolean isValidAreaType(int areaType) {
	return (areaType >= AREA_TYPE_NORMAL && areaType <= AREA_TYPE_STUB);
    }

    /**
      * @throws IllegalArgumentException if the parameter isn't valid.
      */
    public void setDefaultCost(int cost) {
	if (isValidCost(cost) == false) {
	    throw (new IllegalArgumentException());
	}

	if (defaultCost != cost) {
	    defaultCost = cost;
	    propagateModified();
	}
    }

    /**
      * Checks whether the given parameter is a valid cost or
      * not.
      *
      * @param  cost The cost to be checked.
      * @return <code>true</code> if the parameter is valid.
      */
    public static final boolean isValidCost(int cost) {
	return (cost >= MIN_COST && cost <= MAX_COST);
    }

    /**
      * @throws IllegalAccesError if the area isn't STUB or NSSA.
      */
    public void setNoSummary(boolean value) {
	if (areaType == AREA_TYPE_NORMAL) {
	    throw (new IllegalAccessError());
	}

	if (noSummary != value) {
	    noSummary = value;
	    propagateModified();
	}
    }

    //*************************************************
    // Other methods
    //*************************************************

    /**
      * Verifies that the given string is a correct representation of an
      * AreaID.  The area-id must be either in integer form or in an IP address
      * form.
      *
      * @param areaId The area id to be checked.
      * @return 0 if the parameter is valid.
      */
    public static int parseAreaId(String areaId) {
	// An area id is accepted either as a dotted IP address or as a number from 0 to 0xffffffff.
	if (IpAddress.isValidAddress(areaId)) {
	    return (0);
	}
	else {
	    // areaId parameter isn't an IP address, check  that it's a number
	    // within the allowable range.

	    return (checkLongRange(areaId, MIN_AREA_ID, MAX_AREA_ID));
	}
    }

    /**
      * Verifies if the given string can be parsed as a valid area default
      * cost.
      *
      * @param cost The area default cost to be checked.
      * @return 0 if the parameter is valid.
      */
    public static int parseCost(String cost) {
	return (checkIntegerRange(cost, MIN_COST, MAX_COST));
    }

    /**
      * Collects the commands that remove this area, including its networks
      * and ranges. The commands will be added to the <code>Vector</code>
      * parameter if the passed <code>Vector</code> parameter isn't
      * <code>null</code>.
      *
      * @param changes The change <code>Vector</code> to add external CLI
      *                commands to.
      */
    public void collectChanges(Vector changes) {

	// Suppress the expected errors when area 0 can't be removed

        ((ValidatorBase)get(networksSlot)).collectChanges(changes);
        ((ValidatorBase)get(rangesSlot)).collectChanges(changes);

	// Networks and ranges are removed before the area itself. The filter applies only to the "no
	// area" message and is cleared right after it.
	setOrigin(new Area0Filter());
	addNewMessage(changes, "no area " + areaAddress);
	resetOrigin();

    }

    /**
     * Filters out the expected errors when area 0 can't be removed.
     */
    private class Area0Filter implements OutputFilter {

      public String filter(String message) {
  	String cannotBeDeleted[] = {"OSPF: Area 0 cannot be deleted before its network command is removed", 
	                     	     "OSPF: Area 0 is being deleted, please try later"};

	// Null and empty output are dropped, as are the two exact area 0 messages. Any other text
	// passes through unchanged.
	if(message == null || message.equals(""))
	    return null;
	
	if (message.equals(cannotBeDeleted[0]) || message.equals(cannotBeDeleted[1])) {
	   return null;
  	}

	return message;
      }
    };


    /**
      * Compare this object to another one and collect external CLI
      * change information.
      *
      * @param other The other OspfArea object to compare to.
      * @param changes The possible collection of messages that represent
      *                what needs to be done in order to make <code>other</code>
      *                equal to <code>this</code>.
      */
    public void diffAgainst(ValidatorBase other, Vector changes) {
        // Null is accepted and means the area does not exist on the other side yet.
        if (other != null && (other instanceof OspfArea) == false) {
            // Wrong parameter

            throw (new IllegalArgumentException());
        }

        OspfArea otherArea = (OspfArea)other;

        if (otherArea == null) {
            // The new area is compared against a fresh default area with the same ids, after an
            // "area X" creation command is emitted.
            otherArea = new OspfArea(areaId, areaAddress);
            addNewMessage(changes, "area " + areaAddress);
        }

	String defaultCostMsg = "area " + areaAddress + " default-cost {0}";
	compareStringsDefaultMsg(changes, "" + otherArea.defaultCost,
                                 "" + defaultCost, defaultCostMsg);

	// Commands are produced in this order: default cost, authentication, then area type.
	appendAuthCommands(otherArea.authType, changes);

	// Evaluate the current area commands
	
	switch (areaType) {
	case AREA_TYPE_NORMAL:
	    appendNoAreaTypeCommand(otherArea.areaType, changes);
	    break;

	case AREA_TYPE_NSSA:
	    appendNssaCommands(otherArea, changes);
	    break;

	case AREA_TYPE_STUB:
	    appendStubCommands(otherArea, changes);
	    break;
	}

        // The original argument is passed here, which may be null, not the default area created
        // above.
        super.diffAgainst(other, changes);
    }

    /**
     * Collect any "no area XX" commands
     *
     * @param previousAreaType The previous AreaType stored in <code>other</code>
     * @param changes The possible collection of messages that represent
     *                what needs to be done in order to make <code>other</code>
     *                equal to <code>this</code>.
     *
     * This method is used only when areaType == Normal. The possible areaType
     * in Other can be Normal, Stub, or Nssa.
     */

    private void appendNoAreaTypeCommand(int previousAreaType, Vector changes) {
        if (areaType != AREA_TYPE_NORMAL) {
	    throw (new IllegalAccessError());
	}

	// The previous areaType is Normal
	if (areaType == previousAreaType) {
	    return;
	}

	// The array is indexed by the area type constants. Index 0 is never read because equal types
	// return early. For example, a previous stub area 1 gives "no area 1 stub".
	String[] command = { null, " nssa", " stub" };

	addNewMessage(changes, "no area " + areaAddress + 
		      command[previousAreaType]);

    }

    /**
     * Collect the commands for a stub area.
     *
     * @param other The previous area 
     * @param changes The possible collection of messages that represent
     *                what needs to be done in order to make <code>other</code>
     *                equal to <code>this</code>.
     */
    private void appendStubCommands(OspfArea other, Vector changes) {
	if(areaType != AREA_TYPE_STUB) {
	    throw new IllegalAccessError();
	}

	String base = "area " + areaAddress;

	if(other.areaType == AREA_TYPE_NSSA) {
	    // Remove NSSA commands

	    addNewMessage(changes, "no " + base +
			  " nssa");
	}

	// If the area was already stub, only a change to no-summary is emitted. Otherwise one full
	// command is sent, such as "area 1 stub no-summary".
	if(other.areaType == AREA_TYPE_STUB) {
	    compareBooleans(changes, other.noSummary, noSummary,
			    base + " stub no-summary");
	}
	else {
	    // Must send a complete stub command

	    String command = base + " stub";

	    if(noSummary) {
		command += " no-summary";
	    }

	    addNewMessage(changes, command);
	}
    }	

    /**
     * Collect the commands for an nssa area.
     *
     * @param other The previous area
     * @param changes The possible collection of messages that represent
     *                what needs to be done in order to make <code>other</code>
     *                equal to <code>this</code>.
     */
    private void appendNssaCommands(OspfArea other, Vector changes) {
	if(areaType != AREA_TYPE_NSSA) {
	    throw new IllegalAccessError();
	}

	String base = "area " + areaAddress;

	if(other.areaType == AREA_TYPE_STUB) {
	    // Remove stub commands

	    addNewMessage(changes, "no " + base + " stub");
	}

	base += " nssa";

	if(other.areaType == AREA_TYPE_NSSA) {
	    compareBooleans(changes, other.noRedistribution, noRedistribution,
			    base + " no-redistribution");
	    compareBooleans(changes, other.noSummary, noSummary,
			    base + " no-summary");
	    compareBooleans(changes, other.defaultInformationOriginate, defaultInformationOriginate, 
			    base + " default-information-originate");

            // When only the metric or metric type changed, a command is emitted only while
            // originate is on. The getters below throw if it is off.
            if (other.defaultMetric != defaultMetric ||
                other.defaultMetricType != defaultMetricType) {
	        String command = base;

	        if (defaultInformationOriginate) {
                    command += " default-information-originate";
	            command += " metric " + getDefaultMetric();
	            command += " metric-type " + getDefaultMetricType();

	            addNewMessage(changes, command);
	        }
	    }
	}
	else {
	    // Must send a complete nssa command

	    String command = base;

	    // A full command has this form: "area 1 nssa no-redistribution no-summary
	    // default-information-originate metric 1 metric-type 2".
	    if(noRedistribution) {
		command += " no-redistribution";
	    }

	    if(noSummary) {
		command += " no-summary";
	    }

	    if (defaultInformationOriginate) {
                    command += " default-information-originate";
	            command += " metric " + getDefaultMetric();
	            command += " metric-type " + getDefaultMetricType();
	    }

	    addNewMessage(changes, command);
	}
    }

    /**
      * Append any <code>AreaAuthCommand</code> to the given command container.
      *
      * @param otherAuthType The authentication type currently in effect, which
      *                      is to be compared with the authentication type of
      *                      this object.
      * @param changes The possible collection of messages that represent
      *                what needs to be done in order to make the current
      *                authentication type equal to <code>authType</code>.
      */
    private void appendAuthCommands(int otherAuthType, Vector changes) {
	if (authType == otherAuthType) {
	    return;
	}

	String message = null;

	switch (authType) {
	case AUTH_NONE:
	// Both values map to the same "no ... authentication" command.
	case (AUTH_MESSAGE_DIGEST + 1):
	    message = "no area " + areaAddress + " authentication";
	    break;

	case AUTH_SIMPLE:
	    message = "area " + areaAddress + " authentication";
	    break;

	case AUTH_MESSAGE_DIGEST:
	    message = "area " + areaAddress + " authentication message-digest";
	    break;
	}

	addNewMessage(changes, message);
    }

    /**
      * Compares this <code>OspfArea</code> object to another one.
      *
      * @return <code>true</code> if the <code>o</code> is a subclass of class
      *         <code>OspfArea</code> and contains the same value.
      */
    public boolean equals(Object obj) {
	// Check parameter

	if ((obj instanceof OspfArea) == false) {
	    return (false);
	}


	if (obj == this) {
	    // The two objects are identical

	    return (true);
	}


	// Compare values

	OspfArea area = (OspfArea)obj;

	// The default metric, default metric type and area address are not compared here. Any
	// remaining comparison is left to the superclass.
	if (authType != area.authType) {
	    return (false);
	}

	if (areaType != area.areaType) {
	    return (false);
	}

	if (noRedistribution != area.noRedistribution) {
	    return (false);
	}

	if (defaultCost != area.defaultCost) {
	    return (false);
	}

	if (defaultInformationOriginate != area.defaultInformationOriginate) {
	    return (false);
	}

	if (noSummary != area.noSummary) {
	    return (false);
	}

	return (super.equals(obj));
    }

    /** 
     * Collect all the prefix names whois used in the area filter list and
     * any of the other area filter lists that is also used in the router.
     * If the prefix list name hasn't been user defined and doesn't appear
     * in other area filter list, then remove it.
     */ 
    void pruneUnusedPrefixLists() {
	AreaFilterList[] afls = getInterfaces();

	for (int lcv = 0; lcv < afls.length; lcv++) {
	    AreaFilterList afl = (AreaFilterList)afls[lcv];

	    // Only names not used by any other area are candidates, and removePrefixList() further
	    // limits removal to generated names.
	    if (isUsedByOtherArea(afl.getFilterPrefix()) == false) {
		removePrefixList(afl.getFilterPrefix());
	    }
	}
    }

    /**
     * Returns true if a prefix list is used by another area.
     */
    private boolean isUsedByOtherArea(String prefixName) {
	// Go through all area filter lists of the OSPF processes in the router
	// and determine if the prefix list name is used twice

	OspfProcess processes[] = getParentNode().getReferences().getOspfManager().
            getProcesses();

	// Every area of every OSPF process on the router is scanned, except this one.
	for (int procLcv = 0; procLcv < processes.length; procLcv++) {
	    OspfArea[] areas = processes[procLcv].getAreas();

	    // Iterate through the areas

	    for (int areaLcv = 0; areaLcv < areas.length; areaLcv++) {
		OspfArea a = (OspfArea)areas[areaLcv];

		if (a != this) {
		    // Now to go through the area-filter list to
		    // find the name used is also used in another area
		    // filter

		    AreaFilterList[] afls = a.getInterfaces();

		    // Iterate through the filter lists for this area

		    for (int lcv = 0; lcv < afls.length; lcv++) {
			AreaFilterList afl = (AreaFilterList)afls[lcv];
			String other = afl.getFilterPrefix();

			if (other.equals(prefixName)) {
			    return (true);
			}
		    }
		}
	    }
	}

	return (false);
    }

    /**
     * Remove a prefix list from the prefix list table if it is a generated 
     * name.
     *
     * @param name The name of <code>PrefixList</code> to remove.
     */
    private void removePrefixList(String name) {
	PrefixListTable table = getParentNode().getReferences().getPrefixListTable();

	// User-defined names are never removed here, only names carrying the generated prefix.
	if (table.isGeneratedName(name)) {
	    table.remove2(name);
	}
    }

    /**
      * Adds an element to an <code>ElementContainerBase</code> only if the
      * element isn't already present in the class.
      *
      * @param element The object to be added to the <code>container</code>.
      * @param container The element container which will, if the
      *                  <code>element</code> doesn't exist, contain the
      *                  <code>element</code> after the call.
      */
    private void addIfAbsent(ModelElement element, int container) {
	if (element == null || (get(container) instanceof HashCollection) ==
            false) {
	    // Improper parameter

	    throw (new IllegalArgumentException());
	}

	// Search for element in collection

	HashCollection hc = (HashCollection)get(container);

	// Presence is decided by object key. An element whose key already exists is ignored, and the
	// earlier element is kept.
	if (hc.get(element.getObjectKey()) == null) {
	    // getObjectKey() returned an object which wasn't found in the
	    // collection, so add the element to the collection

	    hc.add(element);
	}
    }

    /**
      * Removes an element from an <code>ElementContainerBase</code> only if the
      * element is present in the class.
      *
      * @param element The element to be deleted from the <code>container</code>
      *                container.
      * @param container The <code>element</code>'s element container. If the
      *                  <colode>element</code> exists in the container then it
      *                  will be removed after the call
      */
    private void removeFromList(ModelElement element, int container) {
	if (element == null || (get(container) instanceof HashCollection) ==
            false) {
	    // This also throws for a null element or a slot that does not hold a HashCollection.
	    throw (new IllegalArgumentException());
	}

	((HashCollection)get(container)).removeObject(element);
    }

    /**
      * Remove an element from an <code>ElementContainerBase</code>
      *
      * @param elementKey The key of the element to be deleted from the
      *                   <code>container</code> container.
      * @param container The element's element container.
      */
    private void removeByKey(String elementKey, int container) {
	if (((get(container) instanceof HashCollection) == false)) {
	    throw (new IllegalArgumentException());
	}

	((HashCollection)get(container)).remove2(elementKey);
    }

    /**
      * Returns all the elements contained in the given container.
      *
      * @param container The identification of the container.
      * @return All the elements contained in the given container.
      */
    private ValidatorBase[] getElements(int container) {
	if ((get(container) instanceof HashCollection) == false) {
	    throw (new IllegalArgumentException());
	}


	HashCollection hc = (HashCollection)get(container);
	ValidatorBase[] elements = new ValidatorBase[hc.size()];
	int count = 0;

	Enumeration enumeration = hc.valueEnumerator();
	while (enumeration.hasMoreElements()) {
	    elements[count++] = (ValidatorBase)enumeration.nextElement();
	}


	return (elements);
    }

    /**
      * Returns the child of the given container identified by the given name.
      *
      * @param name The identification of the child.
      * @param container The container to check.
      * @return the child with the given name in the given container.
      */
    private ModelElement getChild(String name, int container) {
	if (name == null || (get(container) instanceof HashCollection) == false)
	{
	    throw (new IllegalArgumentException());
	}


	return (((HashCollection)get(container)).get(name));
    }

}
