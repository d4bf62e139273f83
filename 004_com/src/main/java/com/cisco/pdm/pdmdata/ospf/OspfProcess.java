package com.cisco.pdm.pdmdata.ospf;

import com.cisco.pdm.pdmdata.CommandNode;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class OspfProcess extends ElementContainer {

    private int processId = 0;

    /**
     * These defaults are public and non-final. A new value is picked up only by instances
     * constructed afterwards, including the default process that diffAgainst builds when its
     * argument is null.
     */
    public static int defaultExternalDistance       = 110;
    public static int defaultInterAreaDistance      = 110;
    public static int defaultIntraAreaDistance      = 110;
    public static int defaultLsaGroupPacing         = 240;
    public static int defaultSpfDelay               = 5;
    public static int defaultSpfHoldTime            = 10;

    public static final int MIN_PRIORITY = 1;
    public static final int MAX_PRIORITY = 255;

    public static final int MIN_METRIC = 1;
    public static final int MAX_METRIC = 255;

    public static final int MIN_TOS = 1;
    public static final int MAX_TOS = 255;

    public static final int MIN_PROCESS_ID = 1;
    public static final int MAX_PROCESS_ID = 65535;

    public static final int MIN_SPF_TIMER = 10;
    public static final int MAX_SPF_TIMER = 1800;

    public static final int MIN_AREA_ID = 1;
    public static final int MAX_AREA_ID = 65535;

    public static final int MIN_INTERFACE_ID = 1;
    public static final int MAX_INTERFACE_ID = 65535;

    // used to get the Hash Collection for areas
    private int areasKey;

    // used to get the Hash Collection for interfaces
    private int interfacesKey;

    // used to get the Default Information
    private  int networksKey;

    // used to get the Hash Collection for summaries
    private int summariesKey;

    // used to get the Hash Collection for redistributions
    private  int redistributionsKey;

    private boolean compatibleRfc1583 = true;

    private int externalDistance = defaultExternalDistance, interAreaDistance =
        defaultInterAreaDistance, intraAreaDistance = defaultIntraAreaDistance;
    private boolean ignoreLsaMospf = false;
    private boolean logAdjChanges = false;
    private boolean logAdjChangesDetail = false;
    private String routerId = "";
    private int lsaGroupPacing = defaultLsaGroupPacing;
    private int spfDelay = defaultSpfDelay, spfHoldTime = defaultSpfHoldTime;

    /**
     * Creates none of the child collections and leaves processId at 0. Only the public constructor
     * fills the keyed slots.
     */
    OspfProcess() {
    }

    public OspfProcess(int nProcessId) {
        this();
        // checkProcessId returns 0 only for 1 to 65535 inclusive. A value such as 0 or 65536
        // throws before any child collection is added.
        int error = checkProcessId(nProcessId);
        if (error != 0) {
            /* Illegal ProcessId! */
            throw new IllegalArgumentException();
        }
        processId = nProcessId;
        // create all hashcollections
        areasKey = add(new RouterCommandSet());
        interfacesKey = add(new TypedCollection ( (new OspfRedistribute().getClass())));
        summariesKey = add(new TypedCollection ( (new SummaryAddress().getClass())));
        networksKey = add(new DefaultInformation(nProcessId));
        redistributionsKey = add(new NeighborList());
        // The object name is the command text. For example, process 7 gives "router ospf 7".
        setObjectName(routerOspfCommand(nProcessId));
    }

    /**
     * Gets the default information of this router.
     * @return Default Information
     */
    public DefaultInformation getNetworks() {
        return (DefaultInformation)get(networksKey);
    }

    /**
     * Gets 'router ospf <process-id>' command.
     * @return
     * 'router ospf <process-id>' command.
     * @param   nProcessId  Process Id
     */
    public static final String routerOspfCommand(int nProcessId) {
        return new StringBuffer().append("router ospf ").append(nProcessId).
            toString();
    }

/**
 * Find the area in this router.
 * @param a_number String
 * @return OspfArea
 */
public OspfArea findArea(String a_number) {
    return (OspfArea) findChild(a_number, areasKey);
}

    /**
     * Add a new area
     * @param oa OspfArea
     */
    public void addArea(OspfArea oa) {
        addChild(oa, areasKey);
    }

    /**
     * Remove the area.
     * @param oa OspfArea
     */
    public void removeArea(OspfArea oa) {
        // Prefix lists are pruned and, for the backbone, every area re-registers before
        // removeChild runs, so the area being removed is still among those re-registered.
        oa.pruneUnusedPrefixLists();
        if (oa.isBackbone()) {
            // removal of backbone area would trigger the re-registration
            // of all other prefix-list for filter-list
            OspfArea[] ospfAreas = getAreas();
            for (int i = 0; i < ospfAreas.length; i++) {
                ospfAreas[i].registerRangeClass();
            }
        }
        removeChild(oa, areasKey);
    }

/**
 * Return the interface with the given id.
 * @param if_id int
 * @return OspfRedistribute
 */
public OspfRedistribute findInterface(int if_id) {
    // Interface ids are keyed by their decimal text. For example, 3 is looked up as "3".
    return (OspfRedistribute) findChild( (new Integer(if_id)).toString(),
                                        interfacesKey);
}

    /**
     * Adds the interface to this router.
     * @param oi OspfRedistribute
     */
    public void addInterface(OspfRedistribute oi) {
        addChild(oi, interfacesKey);
    }

    /**
     * Removes the interface from this router.
     * @param oi OspfRedistribute
     */
    public void removeInterface(OspfRedistribute oi) {
        removeChild(oi, interfacesKey);
    }

    /**
     * Returns the OspfRedistribute interface whose key is the same as
     *   OspfRedistribute oi.
     * @param oi OspfRedistribute
     * @return OspfRedistribute
     */
    public OspfRedistribute findMatchingInterface(OspfRedistribute oi) {
        // Checked first because oi.getObjectKey() would otherwise throw NullPointerException.
        if (oi == null) {
            /* null point */
            throw new IllegalArgumentException();
        }
        return (OspfRedistribute) findChild(oi.getObjectKey(),
                                            interfacesKey);
    }

/**
 * Return all areas in this router.
 * @return OspfArea[]
 */
public OspfArea[] getAreas() {
    HashCollection collection = (HashCollection) get(areasKey);
    // The array is sized from size() before enumerating, so an empty collection gives a
    // zero-length array.
    OspfArea[] areas = new OspfArea[collection.size()];
    int i = 0;
    for (Enumeration e = collection.valueEnumerator(); e.hasMoreElements();
         ) {
        areas[i++] = (OspfArea) e.nextElement();
    }

    return areas;
}

/**
 * Gets the total number of areas in this router.
 * @return
 * The total number of areas in this router.
 */
public int getAreaCount(){
   return ((HashCollection) get(areasKey)).size();
}

    /**
     * Return all Interfaces in this router.
     * @return OspfRedistribute[]
     */
    public OspfRedistribute[] getInterfaces() {
        HashCollection collection = (HashCollection) get(interfacesKey);
        OspfRedistribute[] intf = new OspfRedistribute[collection.size()];
        int i = 0;
        for (Enumeration e = collection.valueEnumerator();
             e.hasMoreElements();) {
            intf[i++] = (OspfRedistribute) e.nextElement();
        }

        return intf;
    }

/**
 * Adds the summary address.
 * @param oa SummaryAddress
 */
public void addSummaryAddress(SummaryAddress oa) {
    addChild(oa, summariesKey);
}

/**
 * Removes summary address.
 * @param oa The SummaryAddres
 */
public void removeSummaryAddress(SummaryAddress oa) {
    removeChild(oa, summariesKey);
}

    /**
     * Adds summary address by address and mask.
     * @param summaryAddress The summary ID address e.g. 10.4.0.0
     * @param mask The mak e.g. 255.255.0.0
     */
    public void addSummaryAddressText(String summaryAddress, String mask) {
      addChildByKey(summaryAddress + " " + mask, summariesKey);
    }

/**
 * Returns an array of the valid SummaryAddress objects with
 * this router.
 * @return   SummaryAddress[]
 */
public SummaryAddress[] getSummaryAddresses() {
    HashCollection collection = (HashCollection) get(summariesKey);
    SummaryAddress[] addresses = new SummaryAddress[collection.size()];
    int i = 0;
    for (Enumeration e = collection.valueEnumerator(); e.hasMoreElements();
         ) {
        addresses[i++] = (SummaryAddress) e.nextElement();
    }

    return addresses;
}

/**
 * Find the summary address object in the router.
 * @param summaryAddress String e.g. 10.4.0.0
 * @param mask the networks mask.
 * @return SummaryAddress object if present or null.
 */
public SummaryAddress findSummaryAddress(String summaryAddress, String mask) {
  return (SummaryAddress) findChild(summaryAddress+" "+mask, summariesKey);
}

    /**
     * Method to get processId.
     *
     * @return The current value of processId
     */
    public int getProcessId() {
        return processId;
    }

    /**
     * Method to get compatible 1583 flag
     *
     * @return boolean which indicates wehther is compatible 1583.
     */
    public boolean isCompatibleRfc1583() {
        return compatibleRfc1583;
    }

    /**
     * Method to get interArea Distance
     *
     * @return The current value of interarea distance
     */
    public int getInterAreaDistance() {
        return interAreaDistance;
    }

    /**
     * Method to get intraArea Distance
     *
     * @return The current value of intraarea distance
     */
    public int getIntraAreaDistance() {
        return intraAreaDistance;
    }

    /**
     * Method to get external Distance
     *
     * @return The current value of external distance
     */
    public int getExternalDistance() {
        return externalDistance;
    }

    /**
     * Method to get ignoring lsa mospf
     *
     * @return The current value of ignoreLsaMospf
     */
    public boolean isIgnoreLsaMospf() {
        return ignoreLsaMospf;
    }

    /**
     * Method to get log up/down adjacency
     *
     * @return The current value of logAdjChanges
     */
    public boolean isLogAdjChanges() {
        return logAdjChanges;
    }

    /**
     * Method to get if logs the detailed information up/down adjacency
     *
     * @return The current value of logAdjChangesDetail
     */
    public boolean isLogAdjChangesDetail() {
        return logAdjChangesDetail;
    }

    /**
     * Method to get router id
     *
     * @return The current value of routerId
     */
    public String getRouterId() {
        return routerId;
    }

    /**
     * Method to get Link-state advertisement (LSA) group pacing timer
     * in seconds.
     *
     * @return The current value of lsaGroupPacing
     */
    public int getLsaGroupPacing() {
        return lsaGroupPacing;
    }

    /**
     * Method to get spfDelay
     *
     * @return The current value of spfDelay
     */
    public int getSpfDelay() {
        return spfDelay;
    }

    /**
     * Method to get spfHoldTime
     *
     * @return The current value of spfHoldTime
     */
    public int getSpfHoldTime() {
        return spfHoldTime;
    }

    /**
     * Method to set compatible with RFC 1583 flag.
     *
     * @param compatible. A boolean value which indicates
     *                  whether compatible with rfc 1583.
     */
    public void setCompatibleRfc1583(boolean compatible) {
        // Setters call propagateModified only when the value actually changes, so setting the same
        // value again marks nothing as modified.
        if (this.compatibleRfc1583 != compatible) {
            this.compatibleRfc1583 = compatible;
            propagateModified();
        }
    }

    public void setInterAreaDistance(int interAreaDistance) {
        if (this.interAreaDistance != interAreaDistance) {
            this.interAreaDistance = interAreaDistance;
            propagateModified();
        }
    }

    public void setIntraAreaDistance(int intraAreaDistance) {
        if (this.intraAreaDistance != intraAreaDistance) {
            this.intraAreaDistance = intraAreaDistance;
            propagateModified();
        }
    }

    public void setExternalDistance(int externalDistance) {
        if (this.externalDistance != externalDistance) {
            this.externalDistance = externalDistance;
            propagateModified();
        }
    }

    public void setIgnoreLsaMospf(boolean ignore) {
        if (this.ignoreLsaMospf != ignore) {
            this.ignoreLsaMospf = ignore;
            propagateModified();
        }
    }

    /**
     * Method to set Log up/down adjacency and detailed information flags.
     *
     * @param logAdjChanges A boolean value which indicates
     *                  whether log adjacent changes.
     * @param logAdjChangesDetail A boolean value which indicates
     *                  whether log detailed information when adjacent changes.
     */
    public void setLogAdjChanges(boolean logAdjChanges,
                                 boolean logAdjChangesDetail) {
        // Detail logging without plain logging is rejected. Both flags change together, so a
        // single propagateModified covers them.
        if (!logAdjChanges && logAdjChangesDetail) {
            throw new IllegalArgumentException();
        }
        if ( (this.logAdjChanges != logAdjChanges) ||
            (this.logAdjChangesDetail != logAdjChangesDetail)) {
            this.logAdjChanges = logAdjChanges;
            this.logAdjChangesDetail = logAdjChangesDetail;
            propagateModified();
        }
    }

    /**
     * router-id <ip-address>
     * The router id sets the 32-bit router ID in IP address format.
     *
     * @param    routerId    the router id value.
     *
     */
    public void setRouterId(String routerId) {
        if (routerId == null) {
            if (!this.routerId.equals("")) {
                this.routerId = "";
                propagateModified();
            }
        }
        else if (!this.routerId.equals(routerId)) {
            this.routerId = routerId.trim();
            propagateModified();
        }
    }

    public void setLsaGroupPacing(int lsaGroupPacing) {
        if (this.lsaGroupPacing != lsaGroupPacing) {
            this.lsaGroupPacing = lsaGroupPacing;
            propagateModified();
        }
    }

    /**
     * Method to set SpfTimers.
     * The first argument specifies the SPF delay in seconds.
     * The second argument specifies the SPF hold time in seconds.
     *
     * @param spfDelay in seconds.
     *
     * @param spfHoldTime in seconds.
     */
    public void setSpfTimers(int spfDelay, int spfHoldTime) {
        // Each timer is compared separately, so changing both calls propagateModified twice.
        if (this.spfDelay != spfDelay) {
            this.spfDelay = spfDelay;
            propagateModified();
        }
        if (this.spfHoldTime != spfHoldTime) {
            this.spfHoldTime = spfHoldTime;
            propagateModified();
        }
    }

    /**
     * The argument specifies the SPF delay in seconds.
     *
     * @param spfDelay in seconds.
     *
     */
    public void setSpfDelay(int spfDelay) {
        if (this.spfDelay != spfDelay) {
            this.spfDelay = spfDelay;
            propagateModified();
        }
    }

    /**
     * The argument specifies the SPF hold time in seconds.
     *
     * @param spfHoldTime in seconds.
     *
     */
    public void setSpfHoldTime(int spfHoldTime) {
        if (this.spfHoldTime != spfHoldTime) {
            this.spfHoldTime = spfHoldTime;
            propagateModified();
        }
    }

    /**
     * This is the collection of redistributions.
     *
     * @return The collection of redistributions.
     */
    public NeighborList getRedistributionTable() {
        return (NeighborList)
            get(redistributionsKey);
    }

    /**
     * This is the array of redistributions.
     *
     * @return The array of redistributions.
     */
    public OspfNeighbor[] getRedistributions() {
        HashCollection collection = (HashCollection)
            get(redistributionsKey);
        OspfNeighbor[] neighbors = new OspfNeighbor[collection.size()];
        int i = 0;
        for (Enumeration e = collection.valueEnumerator();
             e.hasMoreElements(); ) {
            neighbors[i++] = (OspfNeighbor) e.nextElement();
        }

        return neighbors;
    }

    /**
     * Looks up a redistribution; the key is prefixed with the process id.
     *
     * @param redistributionKey redistribution key.
     * @return The redistribution specified by the redistribution key.
     */
    public OspfNeighbor findRedistribution(String redistributionKey) {
        // processId is an int, so this is string concatenation. For example, process 1 with key
        // "abc" looks up "1abc".
        return (OspfNeighbor)
            getRedistributionTable().get(processId + redistributionKey);
    }

    public void addRedistribution(OspfNeighbor neighbor) {
        getRedistributionTable().insertNeighbor(neighbor);
    }

    /**
     * Bounds come from the constants above: TOS and metric 1 to 255, process, area and interface
     * ids 1 to 65535, and SPF timers 10 to 1800.
     */
    public static int parseTos(String tos) {
        return checkIntegerRange(tos, MIN_TOS, MAX_TOS);
    }

    public static int parseMetric(String metric) {
        return checkIntegerRange(metric, MIN_METRIC, MAX_METRIC);
    }

    public static int parseOspfPriority(String priority) {
        return checkIntegerRange(priority, MIN_PRIORITY, MAX_PRIORITY);
    }

    public static int parseProcessId(String processId) {
        return checkIntegerRange(processId, MIN_PROCESS_ID, MAX_PROCESS_ID);
    }

    /**
     * Returns 0 for a valid id and 1 otherwise, not a boolean, so callers test the result against
     * 0.
     */
    public static int checkProcessId(int processId) {
        return (processId >= MIN_PROCESS_ID && processId <= MAX_PROCESS_ID) ? 0 : 1;
    }

    public static int parseHoldTimer(String timerValue) {
        return checkIntegerRange(timerValue, MIN_SPF_TIMER, MAX_SPF_TIMER);
    }

    public static int parseAreaNumber(String area) {
        return checkIntegerRange(area, MIN_AREA_ID, MAX_AREA_ID);
    }

    public static int parseInterfaceId(String interfaceId) {
        return checkIntegerRange(interfaceId, MIN_INTERFACE_ID, MAX_INTERFACE_ID);
    }

    public String getObjectKey() {
        StringBuffer b = new StringBuffer();
        // Appending to the empty string yields decimal text. For example, process 10 has key "10".
        b.append("").append(processId);
        return b.toString();
    }


    /**
     * Compares the scalar settings field by field after super.equals. Areas, summaries and the
     * other children are not compared in this method.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!super.equals(o)) {
            return false;
        }
        if (! (o instanceof OspfProcess)) {
            return false;
        }
        OspfProcess p = (OspfProcess) o;
        if (processId != p.processId) {
            return false;
        }
        if (compatibleRfc1583 != p.compatibleRfc1583) {
            return false;
        }
        if (intraAreaDistance != p.intraAreaDistance) {
            return false;
        }
        if (interAreaDistance != p.interAreaDistance) {
            return false;
        }
        if (externalDistance != p.externalDistance) {
            return false;
        }
        if (ignoreLsaMospf != p.ignoreLsaMospf) {
            return false;
        }
        if (logAdjChanges != p.logAdjChanges) {
            return false;
        }
        if (logAdjChangesDetail != p.logAdjChangesDetail) {
            return false;
        }
        if (!routerId.equals(p.routerId)) {
            return false;
        }
        if (lsaGroupPacing != p.lsaGroupPacing) {
            return false;
        }
        if (spfDelay != p.spfDelay) {
            return false;
        }
        if (spfHoldTime != p.spfHoldTime) {
            return false;
        }
        return true;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("OSPF process: ");
        b.append(processId);
        b.append("\n");
        b.append("\t");
        if (compatibleRfc1583) {
            b.append("compatible with rfc1583");
        }
        else {
            b.append("not compatible rfc1583");
        }
        b.append("\n");

        b.append("\t");
        b.append("Default information: TBD");
        b.append("\n");

        b.append("\t");
        b.append("distance ospf intra-area ");
        b.append(intraAreaDistance);
        b.append(" inter-area  ");
        b.append(interAreaDistance);
        b.append(" external ");
        b.append(externalDistance);
        b.append("\n");

        b.append("\t");
        if (ignoreLsaMospf) {
            b.append("ignore lsa mospf");
        }
        else {
            b.append("do not ignore lsa mospf");
        }
        b.append("\n");

        b.append("\t");
        if (logAdjChanges) {
            if (logAdjChangesDetail) {
                b.append("log-adj-changes detail");
            }
            else {
                b.append("log-adj-changes");
            }
        }
        else {
            b.append("no log-adj-changes");
        }
        b.append("\n");

        b.append("\t");
        if (routerId.equals("")) {
            b.append("no router-id");
        }
        else {
            b.append("router-id ").append(routerId);
        }
        b.append("\n");

        b.append("\t");
        b.append("timers lsa-group-pacing ").append(
            lsaGroupPacing);
        b.append("\n");

        b.append("\t");
        b.append("timers spf ").append(spfDelay).append(" ").append(
            spfHoldTime);
        b.append("\n");

        b.append("\t");
        b.append("area(s): TBD");
        b.append("\n");

        b.append("\t");
        b.append("redistribution(s): TBD");
        b.append("\n");

        b.append("\t");
        b.append("summaryAddress(es)");
        b.append("\n");

        // Summaries are listed one per line, or as "none" when the collection is empty.
        HashCollection collection = (HashCollection) get(summariesKey);

        Enumeration e = collection.valueEnumerator();
        if (!e.hasMoreElements()) {
            // no summary address
            b.append("\t\tnone");
            b.append("\n");
        }
        while (e.hasMoreElements()) {
            b.append("\t\tsummaryAddress ");
            b.append( ( (SummaryAddress) e.nextElement()).toString());
            b.append("\n");
        }
        return b.toString();
    }

    public void collectChanges(Vector commands) {
        // Emits only the removal of the whole process, for example "no router ospf 7".
        addNewMessage(commands, "no router ospf " + processId);
    }

    /**
     * Diffs this OSPF process against another one and collects the commands.
     */
    public void diffAgainst(ValidatorBase newObject, Vector commands) {
        // A null newObject is allowed, but any other object that is not an OspfProcess is
        // rejected.
        if (newObject != null && !(newObject instanceof OspfProcess)) {
            throw new IllegalArgumentException();
        }
        // getParentNode must not return null here, because config is dereferenced below to choose
        // the platform wording.
        FirewallConfig config = getParentNode();
        OspfProcess newElem = (OspfProcess)newObject;

        // With no counterpart, a default process with the same id is used, so every setting is
        // diffed against the current default values.
        if (newElem == null) {
            newElem = new OspfProcess(processId);
        }
        compareBooleans(commands, newElem.compatibleRfc1583, compatibleRfc1583,
                        "compatible rfc1583");

        // The FWSM platform drops "ospf" from the distance command and spells router id as
        // "routerid".
        compareStringArraysDefaultMsg(commands,
                                      new String[] {
                                      "" + newElem.intraAreaDistance,
                                      "" + newElem.interAreaDistance,
                                      "" + newElem.externalDistance},
                                      new String[] {"" + intraAreaDistance, "" + interAreaDistance, "" + externalDistance}, config.isFwsmPlatform() ? "distance intra-area {0} inter-area {1} external {2}" : "distance ospf intra-area {0} inter-area {1} external {2}");
        compareBooleans(commands, newElem.ignoreLsaMospf, ignoreLsaMospf,
                        "ignore lsa mospf");
        appendLogAdjCommands(commands, newElem);
        compareStringsStrict(commands, newElem.routerId, routerId,config.isFwsmPlatform() ? "routerid {0}" : "router-id {0}",
                             config.isFwsmPlatform() ? "no routerid" : "no router-id");
        compareStringsDefaultMsg(commands, newElem.lsaGroupPacing + "",
                                 lsaGroupPacing + "", "timers lsa-group-pacing {0}");
        // Delay and hold time are compared as a pair and produce a single "timers spf" command.
        comparePairsDefaultMsg(commands, newElem.spfDelay + "",
                               spfDelay + "", newElem.spfHoldTime + "",
                               spfHoldTime + "", "timers spf {0} {1}");
        // The parent diff runs after these scalar commands, so they come before whatever the
        // parent appends.
        super.diffAgainst(newObject, commands);
    }

    /**
     * Refresh all areas contained in this ospf process.
     */
    void refreshAreas() {
        OspfArea[] ospfAreas = getAreas();
        for (int i = 0; i < ospfAreas.length; i++) {
            ospfAreas[i].pruneUnusedPrefixLists();
        }
    }

    /**
     * Appends the log-adj-changes commands needed to reach this process's settings.
     */
    private void appendLogAdjCommands(Vector commands, OspfProcess newElem) {
        // append commands of <log-adj-changes detail> and <log-adj-changes>
        Vector tmpCommands = new Vector();
        // Each compareBooleans call adds at most one command, so tmpCommands holds 0, 1 or 2
        // entries, and at most one of them is forwarded.
        compareBooleans(tmpCommands, newElem.logAdjChangesDetail,
                        logAdjChangesDetail, "log-adj-changes detail");
        compareBooleans(tmpCommands, newElem.logAdjChanges, logAdjChanges,
                        "log-adj-changes");
        CommandNode appendedChildNode = null;
        if (tmpCommands.size() == 2) {
            if (logAdjChangesDetail) {
                // newOspfProcess -- <log-adj-changes detail>
                // oldOspfProcess -- <log-adj-changes>
                // existing command is <log-adj-changes>
                // update command to <log-adj-changes detail>
                appendedChildNode = (CommandNode) tmpCommands.elementAt(0);
            }
            else {
                // The remaining two-change case would need detail logging without plain logging,
                // which setLogAdjChanges rejects, so nothing is appended then.
                if (!logAdjChanges) {
                    // newOspfProcess -- <no log-adj-changes>
                    // oldOspfProcess -- <log-adj-changes detail>
                    // existing command is <log-adj-changes detail>
                    // update command to <no log-adj-changes>
                    appendedChildNode = (CommandNode) tmpCommands.elementAt(1);

                }
            }
        }
        else if (tmpCommands.size() == 1) {
            appendedChildNode = (CommandNode) tmpCommands.elementAt(0);
        }

        if (appendedChildNode != null) {
            commands.addElement(appendedChildNode);
        }
    }

    /**
     * Throws IllegalArgumentException for a null key or when the slot is not a HashCollection. A
     * missing entry returns null.
     */
    private ValidatorBase findChild(String key, int tableKey) {
        if (key != null && get(tableKey) instanceof HashCollection) {
            HashCollection table = (HashCollection) get(tableKey);
            return table.get(key);
        }
        throw new IllegalArgumentException();
    }

    private void addChild(ValidatorBase child, int tableKey) {
        if (child != null && get(tableKey) instanceof HashCollection) {
            HashCollection table = (HashCollection) get(tableKey);
            // A child whose key is already present is ignored, and the stored entry stays.
            if (table.get(child.getObjectKey()) == null) {
                table.add(child);
            }
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    private void removeChild(ValidatorBase child, int tableKey) {
        if (child != null && get(tableKey) instanceof HashCollection) {
            HashCollection table = (HashCollection) get(tableKey);
            table.removeObject(child);
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    private void addChildByKey(String key, int tableKey) {
        if (key != null && get(tableKey) instanceof HashCollection) {
            HashCollection table = (HashCollection) get(tableKey);
            table.remove2(key);
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * @param tableKey element index in Vector.
     * @return ValidatorBase[]
     */
    private ValidatorBase[] getChildren(int tableKey) {
        if (! (get(tableKey) instanceof HashCollection)) {
            throw new IllegalArgumentException();
        }
        HashCollection table = (HashCollection) get(tableKey);
        ValidatorBase[] children = new ValidatorBase[table.size()];
        int i = 0;
        for (Enumeration e = table.valueEnumerator(); e.hasMoreElements();
             ) {
            children[i++] = (ValidatorBase) e.nextElement();
        }
        return children;
    }

    public void replaceRedistributions(NeighborList eigrpRedistributionTable) {
        if (eigrpRedistributionTable == null) {
            throw new IllegalArgumentException();
        }
        else {
            // The clone, not the argument, is placed in the redistributions slot. A null argument
            // is rejected above.
            NeighborList ospfdistributionTable = (NeighborList)
                eigrpRedistributionTable.clone();
            setAt(ospfdistributionTable, redistributionsKey);
        }
    }



}
