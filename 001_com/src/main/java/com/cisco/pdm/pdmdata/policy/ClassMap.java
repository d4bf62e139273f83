/*
 * Models one class-map of the firewall configuration. It holds the traffic-match criteria: access
 * list, port, precedence and DSCP lists, RTP range, tunnel group, flow destination, match-any and
 * default inspection. It turns differences against an older copy into CLI lines. Most setters
 * change a field only when the new value differs and then call setModified, and the ACL setter
 * moves the dependency check from the old list to the new one. generateDelta runs generateRemovals
 * before generateAdditions, and both walk the fixed-position array from getMatchStrings, so slot i
 * of the old and new maps always holds the same kind of match.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.support.DeviceContext;

import java.util.Vector;

public class ClassMap extends ValidatedModel implements MessageCodes, ChildContainer {

    public static final int MAX_NAME_LENGTH = 40;

    public static final int MAX_DESCRIPTION_LENGTH = 200;
    public static final int MAX_PRECEDENCE_COUNT = 8;
    public static final int MIN_DSCP = 0;
    public static final int MAX_DSCP = 63;
    public static final int MAX_TRAFFIC_CLASSES = 4;

    public static final int MIN_RTP_PORT = 2000;
    public static final int MAX_PORT = 65535;
    public static final int MIN_PORT = 0;
    public static final int MAX_RTP_BASE_PORT = 16383;

    /**
     * generateDelete, generateRemovals and generateAdditions all return without output for a map
     * with this name, so class-default is never edited or removed through this class.
     */
    public static final String DEFAULT_CLASS_NAME = "class-default";

    private String className;
    private String description = "";

    private ExtendedAccessList matchAcl;
    private boolean matchAny;
    private PortMatch matchPort;
    private Vector precedences = new Vector();
    private Vector dscpValues = new Vector();
    /**
     * -1 marks "no RTP match": buildRtpPortSpec returns null while rtpMinPort is -1, and
     * getMatchStrings leaves the rtp slot empty while either rtpMinPort or rtpRange is -1.
     */
    private int rtpMinPort = -1;
    private int rtpRange = -1;
    private boolean defaultInspection = false;
    private String tunnelGroup;
    private boolean flowIpDestination;
    /**
     * Static and shared by every instance; each is filled on the first call of its getter and then
     * reused.
     */
    public static Vector precedenceChoices;
    public static Vector dscpChoices;
    private boolean management = false;

    /**
     * Creates a traffic class-map.
     */
    public ClassMap(String className) {
        // Delegates with management false, so the mode command becomes "class-map <name>".
        this(className, false);
    }

    /**
     * Constructor.  Allows specification of management flag, which controls
     * whether this is a management class-map or a traffic class-map.  Also
     * enforces naming rules.
     */
    public ClassMap(String className, boolean management) {

        if (!isValidName(className)) {
            throw new IllegalArgumentException("Invalid name for class-map");
        }

        this.className = className;
        this.management = management;
        // The flag only changes the mode-command prefix: for example, name "web" with management
        // true gives "class-map type management web".
        if (management) {
            setModeCommand("class-map type management " + className);
        } else {
            setModeCommand("class-map " + className);
        }
    }

    public String getClassName() {
        return className;
    }
    public String getName() { return getClassName(); }

    /**
     * Accepts every name.
     */
    public boolean isValidName(String name) {
        return true;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {

        // Only a differing text marks the model modified, so setting the same description again
        // leaves it unmodified.
        if (!this.description.equals(description)) {
            this.description = description;
            setModified();
        }
    }

    public void setMatchAcl(ExtendedAccessList acl) {

        // This is a reference comparison, so passing the list already held is a no-op and does not
        // touch the checks.
        if (matchAcl != acl) {

            // The check is dropped from the old list before the new list registers it, so the old
            // ACL stops counting this map among its dependents.
            if (matchAcl != null) {
                matchAcl.removeCheck(this);
            }

            if (acl != null) {
                acl.addCheck(this);
            }

            matchAcl = acl;
            setModified();
        }
    }

    public ExtendedAccessList getMatchAcl() {
        return matchAcl;
    }

    public ExtendedAccessList getAccessList() { return getMatchAcl(); }

    // 004 half (the older generation's CLI and screens): its access list and port match, used only
    // by the 004 callers; they fill the same match slots as matchAcl/matchPort when those are unset.
    private com.cisco.pdm.pdmdata.AccessControlList accessControlList;
    private com.cisco.pdm.pdmdata.ServiceSpec portSpec;

    public void setAccessList(com.cisco.pdm.pdmdata.AccessControlList acl) {
        if (accessControlList != acl) {
            accessControlList = acl;
            setModified();
        }
    }

    public com.cisco.pdm.pdmdata.AccessControlList getAccessControlList() {
        return accessControlList;
    }

    /** Tells the containers watching this class map (its policy map) that it changed. */
    public void notifyPolicyMap() {
        notifyChecks();
    }

    public com.cisco.pdm.pdmdata.ServiceSpec getPortMatch() {
        return portSpec;
    }

    /** A null current value always counts as a change. */
    public void setPortMatch(com.cisco.pdm.pdmdata.ServiceSpec port) {
        if (portSpec == null || !portSpec.equals(port)) {
            portSpec = port;
            setModified();
        }
    }

    public void setMatchPort(PortMatch portSpec) {

        // The port is replaced and the map marked modified only when bothEqual reports a
        // difference.
        if (!bothEqual(matchPort, portSpec)) {
            matchPort = portSpec;

            setModified();
        }
    }

    public PortMatch getMatchPort() {
        return matchPort;
    }

    public void addPrecedence(int precedence) {
        // Duplicates are ignored: adding 3 twice leaves one entry. Insertion order is kept, and
        // that order matters because equals compares these lists with isSameOrdered.
        if (!ClassMap.containsValue(precedence, precedences)) {
            precedences.add(new Integer(precedence));
            setModified();
        }
    }

    public Vector getPrecedences() {
        return precedences;
    }

    /**
     * Stores the caller's Vector itself and always marks the map modified, even when the contents
     * are unchanged.
     */
    public void setPrecedences(Vector precedences) {
        this.precedences = precedences;
        setModified();
    }

    public void addDscp(int dscp) {
        if (!ClassMap.containsValue(dscp, dscpValues)) {
            dscpValues.add(new Integer(dscp));
            setModified();
        }
    }

    public void setDscpValues(Vector dscpValues) {
        this.dscpValues = dscpValues;
        setModified();
    }

    public Vector getDscpValues() {
        return dscpValues;
    }

    /**
     * Linear scan that casts every element to Integer, so a vector holding any other type throws
     * ClassCastException here.
     */
    private static boolean containsValue(int value, Vector vec) {
        for (int i = 0; i < vec.size(); i++) {
            if (((Integer) vec.elementAt(i)).intValue() == value) {
                return true;
            }
        }
        return false;
    }

    public void setDefaultInspection(boolean flag) {

        if (defaultInspection != flag) {
            defaultInspection = flag;
            setModified();
        }
    }

    public boolean getDefaultInspection() {
        return defaultInspection;
    }

    public void setMatchAny(boolean flag) {
        if (matchAny != flag) {
            matchAny = flag;
            setModified();
        }
    }

    public boolean getMatchAny() {
        return matchAny;
    }

    public void setRtp(int minPort, int range) {

        // A change in either value rewrites both and marks the map modified once.
        if ((rtpMinPort != minPort) || (rtpRange != range)) {
            rtpMinPort = minPort;
            rtpRange = range;
            setModified();
        }
    }

    public int getRtpMinPort() {
        return rtpMinPort;
    }

    public int getRtpRange() {
        return rtpRange;
    }

    public PortMatch buildRtpPortSpec() {
        if (rtpMinPort == -1) {
            return null;
        }

        // The upper bound is minPort plus range: for example, a minimum of 2000 and a range of 100
        // give a span of 2000 to 2100.
        return new PortMatch(17, 5, rtpMinPort, rtpMinPort + rtpRange);
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || !(obj instanceof ClassMap)) {
            return false;
        }

        ClassMap other = (ClassMap) obj;

        // The ACL is compared by name rather than by instance. Tunnel group, flow destination,
        // management flag, extra commands and the accessControlList/portSpec pair take no part in
        // equality.
        return bothEqual(className, other.className) && bothEqual(description, other.description)
                && bothEqual((matchAcl != null) ? matchAcl.getName() : null, (other.matchAcl != null) ? other.matchAcl.getName() : null) && (matchAny == other.matchAny)
                && bothEqual(matchPort, other.matchPort) && AsdmDeviceUtils.isSameOrdered(precedences, other.precedences) && AsdmDeviceUtils.isSameOrdered(dscpValues, other.dscpValues)
                && (defaultInspection == other.defaultInspection) && (rtpMinPort == other.rtpMinPort) && (rtpRange == other.rtpRange);
    }

    @Override
    public Object clone() {
        // super.clone is shallow, so both lists are cloned here; adding a precedence to the copy
        // then leaves the original's Vector unchanged.
        ClassMap copy = (ClassMap) super.clone();

        copy.precedences = (Vector) precedences.clone();
        copy.dscpValues = (Vector) dscpValues.clone();

        return copy;
    }

    /**
     * Clears the owner and replaces the ACL with a new ExtendedAccessList carrying only the same
     * name, so the copy keeps no link to the firewall's list until updateReferences rebinds it by
     * name.
     */
    public ClassMap copyDetached() {
        ClassMap copy = (ClassMap) clone();
        copy.setOwner(null);
        if (copy.matchAcl != null) {
            copy.matchAcl = new ExtendedAccessList(matchAcl.getName());
        }

        return copy;
    }

    @Override
    public void updateReferences() {
        // In the device-context case the ACL is rebound through bind. Otherwise it is looked up by
        // name among the firewall's extended access lists and this map re-registers as a check on
        // the result.
        if (DeviceContext.isDc()) {
            if (matchAcl != null) {
                matchAcl = (ExtendedAccessList) matchAcl.bind(getFirewall());
            }
        } else {
            Firewall fw = getFirewall();
            if (matchAcl != null) {
                matchAcl = (fw.getExtendedAccessLists().findPrimary(matchAcl.getName()));
                matchAcl.addCheck(this);
            }
        }
    }

    @Override
    public String getObjectKey() {
        return className;
    }

    @Override
    public String toString() {
        return ("class-map " + className + "\t description" + description + ((matchAcl != null) ? ("\t match acl=" + matchAcl.getName()) : "") + "\t match port=" + matchPort);
    }

    /**
     * Emits the "no class-map" command; class-default is never removed.
     */
    @Override
    public void generateDelete(Vector vec) {

        if (className.equals(DEFAULT_CLASS_NAME)) {
            return;
        }
        String command = "no class-map " + className;
        // The mode command is cleared before the line is appended, so the "no class-map" line is
        // not placed inside this map's own class-map mode.
        setModeCommand(null);
        appendLine(vec, command);
    }

    public void generateRemovals(ConfigObject old, Vector vec) {
        String[] oldMatchStrings, newMatchStrings;

        // A null old is allowed; any other non-ClassMap object is rejected.
        if ((old != null) && !(old instanceof ClassMap)) {
            throw new IllegalArgumentException("incorrect object in generateNoCommands");
        }

        if (className.equals(DEFAULT_CLASS_NAME)) {
            return;
        }

        ClassMap oldMap = (ClassMap) old;
        // A null old is replaced by an empty map of the same name. All of its match strings are
        // empty, so no "no match" line results.
        if (oldMap == null) {
            oldMap = new ClassMap(className);
        }

        oldMatchStrings = oldMap.getMatchStrings();
        newMatchStrings = getMatchStrings();
        // Each slot that was set before and now differs gets a "no match" line. For example, old
        // "precedence 1 " and new "precedence 1 3 " emit "no match precedence 1 ", and
        // generateAdditions then emits the new line.
        for (int i = 0; i < oldMatchStrings.length; i++) {
            if ((oldMatchStrings[i].length() > 0) && !oldMatchStrings[i].equals(newMatchStrings[i])) {
                addLine(vec, "no match " + oldMatchStrings[i]);
            }
        }

        // The flow match is removed when it is dropped or its tunnel group changed. The police
        // rules of each ServicePolicyRule the firewall reports for the old map's name are then
        // deleted as well.
        if (oldMap.flowIpDestination) {
            if (!flowIpDestination || !bothEqual(oldMap.tunnelGroup, tunnelGroup)) {
                addLine(vec, "no match flow ip destination-address");
                // also remove the police rules of the policies that use the old class-map

                Vector results = new Vector();
                oldMap.getFirewall().dispatch(3, oldMap.getClassName(), results);

                for (int i = 0; i < results.size(); i++) {
                    Object o = ((Assignment) results.get(i)).getType();
                    if (o instanceof ServicePolicyRule) {
                        PoliceRule policeRule = ((ServicePolicyRule) o).getPoliceRule();
                        if (policeRule != null) {
                            policeRule.generateDelete(vec);
                        }
                    }
                }
            }
        }
    }

    public void generateAdditions(ConfigObject old, Vector vec) {
        String[] oldMatchStrings, newMatchStrings;

        if ((old != null) && !(old instanceof ClassMap)) {
            throw new IllegalArgumentException("incorrect object in generateNewCommands");
        }

        if (className.equals(DEFAULT_CLASS_NAME)) {
            return;
        }

        ClassMap oldMap = (ClassMap) old;
        if (oldMap == null) {
            oldMap = new ClassMap(className);
        }

        // The description delta is emitted before the match lines, so in a full delta it follows
        // every removal line.
        addStringDeltaSimple(vec, oldMap.getDescription(), description, "description {0}");

        oldMatchStrings = oldMap.getMatchStrings();
        newMatchStrings = getMatchStrings();
        // Mirrors the removal loop: each non-empty new slot that differs from the old slot becomes
        // a "match" line.
        for (int i = 0; i < newMatchStrings.length; i++) {
            if ((newMatchStrings[i].length() > 0) && !newMatchStrings[i].equals(oldMatchStrings[i])) {
                addLine(vec, "match " + newMatchStrings[i]);
            }
        }
        // Uses the same condition as the removal step, so a changed tunnel group first removes and
        // then re-adds the flow match.
        if (flowIpDestination && (!oldMap.flowIpDestination || !bothEqual(oldMap.tunnelGroup, tunnelGroup))) {
            addLine(vec, "match flow ip destination-address");
        }

        // only if the old flow match was dropped or its tunnel group changed
        if (oldMap.flowIpDestination) {
            if (!flowIpDestination || !bothEqual(oldMap.tunnelGroup, tunnelGroup)) {
                // re-create the police rules that were removed with the old match
                Vector results = new Vector();
                oldMap.getFirewall().dispatch(3, oldMap.getClassName(), results);

                for (int i = 0; i < results.size(); i++) {
                    Object o = ((Assignment) results.get(i)).getType();
                    if (o instanceof ServicePolicyRule) {
                        ServicePolicyRule pr = (ServicePolicyRule) o;
                        PoliceRule policeRule = pr.getPoliceRule();
                        if (policeRule != null) {
                            // see if this is the same class-map in this service-policy
                            PolicyMap pm = getFirewall().getPolicyMaps().getPolicyMap(pr.getPolicyOwner().getPolicyMapName());
                            if (pm != null) {
                                ServicePolicyRule spr = pm.getObject(getClassName());
                                if (spr != null) {
                                    PoliceRule p2 = spr.getPoliceRule();
                                    if (p2 != null) {
                                        if (p2.equals(policeRule)) {
                                            p2.generateDelta(null, vec);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Emits the removals followed by the additions.
     */
    @Override
    public void generateDelta(ConfigObject old, Vector vec) {

        if ((old != null) && !(old instanceof ClassMap)) {
            throw new IllegalArgumentException("incorrect object in generateDelta");
        }

        // Removals must come first so that a slot's "no match" line precedes its replacement
        // "match" line in vec.
        generateRemovals(old, vec);
        generateAdditions(old, vec);

    }

    /**
     * Always returns 8 slots in fixed order: default-inspection, access-list, port, precedence,
     * dscp, rtp, tunnel-group, any. An empty string means unset. The ACL slot prefers matchAcl
     * over accessControlList, and the port slot prefers matchPort over portSpec.
     */
    public String[] getMatchStrings() {

        String[] matchStrings =
                {
                    defaultInspection ? "default-inspection-traffic" : "", (matchAcl != null) ? ("access-list " + matchAcl.getName()) : (accessControlList != null) ? ("access-list " + accessControlList.getName()) : "",
                    (matchPort != null) ? ("port " + (matchPort.isTcp() ? "tcp " : "udp ") + matchPort.getLabel()) : (portSpec != null) ? ("port " + portSpec.getOwner() + " " + portSpec.getDisplayName()) : "",
                    precedences.size() > 0 ? "precedence " + joinValues(precedences) : "", dscpValues.size() > 0 ? "dscp " + joinValues(dscpValues) : "",
                    ((rtpMinPort != -1) && (rtpRange != -1)) ? ("rtp " + rtpMinPort + " " + rtpRange) : "",
                    (tunnelGroup != null) ? ("tunnel-group " + tunnelGroup) : "",
                    matchAny ? "any" : ""};

        return matchStrings;
    }

    /**
     * Each value is followed by a space, so [1, 3] gives "1 3 " with a trailing blank.
     */
    private static String joinValues(Vector vec) {
        String result = "";
        for (int i = 0; i < vec.size(); i++) {
            result = result + ((Integer) vec.elementAt(i)).intValue() + " ";
        }
        return result;
    }

    /**
     * Ends with a ("", -1) sentinel. Every loop over the table stops at value -1, so the sentinel
     * must stay last and no real entry may use -1.
     */
    public static StringIntPair[] precedenceTable =
            {
                new StringIntPair("routine", 0), new StringIntPair("priority", 1), new StringIntPair("immediate", 2), new StringIntPair("flash", 3),
                new StringIntPair("flash-override", 4), new StringIntPair("critical", 5), new StringIntPair("internet", 6), new StringIntPair("network", 7), new StringIntPair("", -1)
            };
    /**
     * Uses the same -1 sentinel. Entries are not in numeric order, and the choices list follows
     * table order.
     */
    public static StringIntPair[] dscpTable =
            {
                new StringIntPair("af11", 10), new StringIntPair("af12", 12), new StringIntPair("af13", 14), new StringIntPair("af21", 18), new StringIntPair("af22", 20),
                new StringIntPair("af23", 22), new StringIntPair("af31", 26), new StringIntPair("af32", 28), new StringIntPair("af33", 30), new StringIntPair("af41", 34),
                new StringIntPair("af42", 36), new StringIntPair("af43", 38), new StringIntPair("cs1", 8), new StringIntPair("cs2", 16), new StringIntPair("cs3", 24),
                new StringIntPair("cs4", 32), new StringIntPair("cs5", 40), new StringIntPair("cs6", 48), new StringIntPair("cs7", 56), new StringIntPair("default", 0),
                new StringIntPair("ef", 46), new StringIntPair("", -1)
            };

    /**
     * Services inspected by class-default, built on first use.
     */
    private static ServiceGroup defaultTcpInspections,
            defaultUdpInspections,
            defaultProtocolInspections;

    private static Vector buildPrecedenceChoices() {
        Vector vec = new Vector();

        for (int i = 0; precedenceTable[i].value != -1; i++) {
            // Each choice reads value, two spaces, then the name in parentheses, for example "3
            // (flash)".
            vec.addElement("" + precedenceTable[i].value + "  (" + precedenceTable[i].name + ")");
        }

        return vec;
    }

    public static Vector getPrecedenceChoices() {
        // Built on the first call, then the same Vector is returned to every caller.
        if (precedenceChoices == null) {
            precedenceChoices = buildPrecedenceChoices();
        }

        return precedenceChoices;
    }

    public static int precedenceValueOf(String name) {
        return lookupValue(name, precedenceTable);
    }

    public static String precedenceNameOf(int val) {
        return lookupName(val, precedenceTable);
    }

    private static Vector buildDscpChoices() {
        Vector vec = new Vector();

        for (int i = 0; dscpTable[i].value != -1; i++) {
            vec.addElement("" + dscpTable[i].value + "  (" + dscpTable[i].name + ")");
        }

        return vec;
    }

    public static Vector getDscpChoices() {
        if (dscpChoices == null) {
            dscpChoices = buildDscpChoices();
        }

        return dscpChoices;
    }

    public static int dscpValueOf(String name) {
        return lookupValue(name, dscpTable);
    }

    public static String dscpNameOf(int val) {
        return lookupName(val, dscpTable);
    }

    /**
     * Case-sensitive linear search up to the sentinel, returning -1 for an unknown name; for
     * example, "ef" in dscpTable gives 46 and "bogus" gives -1.
     */
    public static int lookupValue(String name, StringIntPair table[]) {
        for (int i = 0; table[i].value != -1; i++) {
            if (table[i].name.equals(name)) {
                return table[i].value;
            }
        }

        return -1;
    }

    /**
     * Returns null when no entry has the value; for example, dscpNameOf(46) gives "ef" and
     * dscpNameOf(1) gives null.
     */
    public static String lookupName(int val, StringIntPair table[]) {
        for (int i = 0; table[i].value != -1; i++) {
            if (table[i].value == val) {
                return table[i].name;
            }
        }

        return null;
    }

    public String getTunnelGroup() {
        return tunnelGroup;
    }

    public void setTunnelGroup(String tunnelGroup) {
        if (!bothEqual(this.tunnelGroup, tunnelGroup)) {
            this.tunnelGroup = tunnelGroup;
            // Clearing the tunnel group also clears flowIpDestination, so this setter never leaves
            // a flow match without a tunnel group.
            if (tunnelGroup == null) {
                flowIpDestination = false;
            }
            setModified();
        }
    }

    public boolean getFlowIpDestination() {
        return flowIpDestination;
    }

    public void setFlowIpDestination(boolean flowIpDestination) {
        if (this.flowIpDestination != flowIpDestination) {
            this.flowIpDestination = flowIpDestination;
            setModified();
        }
    }

    @Override
    public void dispatch(int msgType, String txt, Vector resultVector) {
        Assignment owner;

        // Message 2 reports this map only when txt equals its match ACL name, and 23 only when txt
        // equals its tunnel group. Each report is an Assignment labelled "class map <name>". All
        // other codes are ignored.
        switch (msgType) {
            case 2:
                // if this class-map doesn't have the acl, return
                if (matchAcl == null || !txt.equals(matchAcl.getName())) {
                    return;
                }
                // else this class-map has the acl, so indicate that this
                // acl is being used
                owner = new Assignment();
                owner.update(this, "class map " + this.getClassName());
                resultVector.add(owner);
                break;

            case 23:
                // report this class-map if it uses the given tunnel-group
                if (txt.equals(tunnelGroup)) {
                    owner = new Assignment();
                    owner.update(this, "class map " + this.getClassName());
                    resultVector.add(owner);
                }
                break;

            default:
                break;
        }
    }

    public boolean getManagement() {
        return management;
    }

    /**
     * Code to deal with dependencies with ACLs
     */
    @Override
    protected void onCheckAdded() {
        // Whenever something starts watching this map, the map in turn registers with its ACL;
        // onCheckRemoved undoes this.
        if (matchAcl != null) {
            matchAcl.addCheck(this);
        }
    }

    @Override
    protected void onCheckRemoved() {
        if (matchAcl != null) {
            matchAcl.removeCheck(this);
        }
    }

    @Override
    public void childChanged(ValidatedModel child) {
        // Any change in a child marks the whole class-map modified.
        setModified();
    }

    @Override
    public void childRemoved(ValidatedModel child) {
        process();
    }

    @Override
    public int childIndex(ValidatedModel child) {
        // Every child gets index 1.
        return 1;
    }

    public static ServiceGroup getDefaultTcpInspections() {
        if (defaultTcpInspections == null) {
            // All three getters share one builder that fills all three groups at once, so the
            // first call to any of them initializes the others too.
            buildDefaultInspections();
        }

        return defaultTcpInspections;
    }

    public static ServiceGroup getDefaultUdpInspections() {
        if (defaultUdpInspections == null) {
            buildDefaultInspections();
        }

        return defaultUdpInspections;
    }

    public static ServiceGroup getDefaultProtocolInspections() {
        if (defaultProtocolInspections == null) {
            buildDefaultInspections();
        }

        return defaultProtocolInspections;
    }

    /**
     * Each call replaces all three groups with new ServiceGroup objects holding fixed members.
     */
    private static void buildDefaultInspections() {
        defaultTcpInspections = new ServiceGroup(16, "default-tcp-inspections");
        defaultTcpInspections.addMember(new PortMatch(6, 2748));
        defaultTcpInspections.addMember(new PortMatch(6, 21));
        defaultTcpInspections.addMember(new PortMatch(6, 1720));
        defaultTcpInspections.addMember(new PortMatch(6, 80));
        defaultTcpInspections.addMember(new PortMatch(6, 389));
        defaultTcpInspections.addMember(new PortMatch(6, 514));
        defaultTcpInspections.addMember(new PortMatch(6, 554));
        defaultTcpInspections.addMember(new PortMatch(6, 5060));
        defaultTcpInspections.addMember(new PortMatch(6, 2000));
        defaultTcpInspections.addMember(new PortMatch(6, 25));
        defaultTcpInspections.addMember(new PortMatch(6, 1521));

        defaultUdpInspections = new ServiceGroup(32, "default-udp-inspections");
        defaultUdpInspections.addMember(new PortMatch(17, 53));
        defaultUdpInspections.addMember(new PortMatch(17, 2123));
        defaultUdpInspections.addMember(new PortMatch(17, 3386));
        defaultUdpInspections.addMember(new PortMatch(17, 1718));
        defaultUdpInspections.addMember(new PortMatch(17, 1719));
        defaultUdpInspections.addMember(new PortMatch(17, 2427));
        defaultUdpInspections.addMember(new PortMatch(17, 2727));
        defaultUdpInspections.addMember(new PortMatch(17, 137));
        defaultUdpInspections.addMember(new PortMatch(17, 138));
        defaultUdpInspections.addMember(new PortMatch(17, 1646));
        defaultUdpInspections.addMember(new PortMatch(17, 111));
        defaultUdpInspections.addMember(new PortMatch(17, 5060));
        defaultUdpInspections.addMember(new PortMatch(17, 69));
        defaultUdpInspections.addMember(new PortMatch(17, 177));

        defaultProtocolInspections = new ServiceGroup(256, "default-protocol-inspections");
        defaultProtocolInspections.addMember(new ProtocolObject(1, 1));
    }

    // The name other callers use for the match-any flag.
    public boolean isMatchAny() { return getMatchAny(); }

	// additional commands kept with this class map
	private Vector extraCommands = new Vector();

	// flags a class map that cannot be edited
	private boolean readOnly = false;

    /**
     * Commands are appended in call order with duplicates kept, and the map is not marked
     * modified.
     */
    public void addExtraCommand( String cmd )
	{
		extraCommands.add( cmd );
	}

	public Vector getExtraCommands()
	{
		return( extraCommands );
	}

	/**
	 * Only stores the flag; the map is not marked modified.
	 */
	public void setReadOnly(boolean readOnly)
	{
	    this.readOnly = readOnly;
	}

	public boolean isReadOnly()
	{
	    return readOnly;
	}
}
