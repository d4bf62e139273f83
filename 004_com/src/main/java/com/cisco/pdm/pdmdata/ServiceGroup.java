/*
 * Models a named service object group: a protocol code, a list of port specifications
 * (ServiceSpec) and a list of nested group names that are resolved on demand into ServiceGroup
 * objects. Nesting is stored as names in subgroupNames; the resolve methods rebuild subgroups from
 * those names and set the resolved flag, and any method that changes the names clears it so the
 * next getChildren looks the groups up again in the parent config's userRules. getChildren and
 * mergePorts flatten the group and its descendants into one port list, adding UDP copies for
 * TCP_UDP groups. writeConfig and populate compare the group with its previous version and emit
 * "object-group service" header, description, port-object and group-object lines. Other methods
 * detect cyclic nesting, find rules and groups that reference this group, and build GUI group
 * objects.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ObjectGroup ServiceGroup.
 * Hierarchical groups of service specifications.
 * Order is preserved and not significant.
 */
public class ServiceGroup
extends NamedEntry
implements ManagedItem {
    /**
     * Set by addPort when a port name cannot be resolved; the default branches of toString,
     * buildObjectGroupHeader and toNegationCommand treat it as unknown.
     */
    public static final int NO_PROTOCOL = -1;
    /**
     * 6 and 17 are the standard IP protocol numbers for TCP and UDP.
     */
    public static final int TCP = 6;
    public static final int UDP = 17;
    public static final int TCP_UDP = 5;
    /**
     * Initial value of both protocol fields; buildObjectGroupHeader returns "" for it, so a group
     * left UNSET produces no config output.
     */
    public static final int UNSET = -3;
    /**
     * Read only when protocol is TCP_UDP, by getEffectiveProtocol and getOwner; it is set through
     * setResolvedProtocol or setProtocolFromName.
     */
    private int resolvedProtocol = UNSET;
    /**
     * The stored form of nesting and the source for the diff output; subgroups is derived from it
     * and is replaced on every resolve.
     */
    private Vector subgroupNames = new Vector();
    private int protocol = UNSET;
    /**
     * ServiceSpec entries in insertion order; for a TCP_UDP group each entry is kept once with the
     * TCP protocol, and the UDP copy exists only in the vectors built by expandPorts.
     */
    private Vector ports = new Vector();
    private Vector subgroups = new Vector();
    // True once the subgroup names have been resolved to group objects
    private boolean resolved = false;
    /**
     * Cache written by getOwner on every call.
     */
    private String protocolName = null;

    /** the protocol is one of TCP, UDP, or TCP_UDP */
    public ServiceGroup(String name, int protocol) {
        // Starts with no ports or subgroup names and resolved false, so the first getChildren runs
        // resolveFromConfig.
        this.name = name;
        this.protocol = protocol;
    }

    public boolean isDeletable() {
        // True only when getChildren yields nothing, meaning no own ports and no ports in any
        // resolved subgroup; the call may resolve subgroups from the config as a side effect.
        return ((getChildren().size() == 0));
    }

    /** True if all characters are digits */
    public static boolean isNumeric(String value) {
        // An empty string returns true because the loop never runs; Character.isDigit also accepts
        // Unicode digits outside the ASCII range.
        boolean ret = true;
        for (int i = 0; i < value.length(); ++i) {
            if (!(Character.isDigit(value.charAt(i)))) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    public int getPriority() {
        // Returns the raw protocol code; buildServiceObjects passes it as the second argument of
        // each GUI group.
        return protocol;
    }

    public int getEffectiveProtocol() {
        // For TCP_UDP this stays UNSET (-3) until a resolved protocol has been set.
        if (protocol == TCP_UDP) return resolvedProtocol;
        else                     return protocol;
    }

    public void setResolvedProtocol(int ipProtocolNumber) {
        resolvedProtocol = ipProtocolNumber;
    }

    public void setProtocolFromName(String ipName) {
        // Stores whatever number the table returns for the name, including values other than TCP
        // or UDP.
        resolvedProtocol = ServiceNameTables.getIpProtocolNumber(ipName);
        if (resolvedProtocol != TCP && resolvedProtocol != UDP) {

        }
    }

    private int resolvePort(int protocol, String key) {
        // Returns -1 when the name is unknown, which both callers test for.
        int portNumber = 0;
        // The UDP table is tried first and TCP only when UDP returns -1, so a name known under
        // both protocols gets its UDP number.
        if (protocol == TCP_UDP) {
            //If is is tcp and udp, match either one.
            portNumber = ServiceNameTables.getPortNumberForProtocol(
                            UDP, key);
            if (portNumber == -1) {
                portNumber = ServiceNameTables.getPortNumberForProtocol(
                                TCP, key);
            }
        } else {
            portNumber = ServiceNameTables.getPortNumberForProtocol(
                            protocol, key);
        }
        return portNumber;
    }

    public void addPort(String port) {
        // Numeric text is parsed directly and names are looked up through resolvePort; for example
        // "80" in a TCP group stores an eq spec with protocol TCP and port 80, and in a TCP_UDP
        // group the stored spec is also TCP.
        ServiceSpec currentPort = null;
        int portnumber;
        if (isNumeric(port)) {
            portnumber = Integer.parseInt(port);
        } else {
            portnumber = resolvePort(protocol, port);
            if (portnumber == -1) {
                //Mark the protocol as unresolved
                protocol = NO_PROTOCOL;
            }
        }
        // operator 1 is "eq"
        if (protocol == TCP_UDP) {
            currentPort =
                new ServiceSpec(TCP, 1, portnumber);
        } else {
            currentPort =
                new ServiceSpec(protocol, 1, portnumber);
        }
        ports.addElement(currentPort);
    }

    public void addPortRange(String first, String last) {
        // Unlike addPort, an unresolved name returns without adding anything and without changing
        // the protocol; first is resolved before last, so a bad first name skips the lookup of
        // last.
        int start = 0;
        int finish = 0;
        if (isNumeric(first)) {
            start = Integer.parseInt(first);
        } else {
            start = resolvePort(protocol, first);
            if (start == -1) {
                return;
            }
        }
        if (isNumeric(last)) {
            finish = Integer.parseInt(last);
        } else {
            finish = resolvePort(protocol, last);
            if (finish == -1) {
                return;
            }
        }
        ServiceSpec newPort = null;
        // operator 5 is "range"
        if (protocol == TCP_UDP) {
            // Example: "1000" and "2000" in a TCP_UDP group store one TCP range spec from 1000 to
            // 2000; start is not checked against finish.
            newPort = new ServiceSpec(TCP, 5,
                                      start, finish);
        } else {
            newPort = new ServiceSpec(protocol, 5,
                                      start, finish);
        }
        ports.addElement(newPort);
    }

    public void addEntry(ServiceSpec port) {
        // Appended as given, with no protocol conversion and no duplicate check.
        ports.addElement(port);
    }

    public Vector getPorts() {
        // Returns the live vector, so callers that modify it change this group.
        return ports;
    }

    public void addSubgroup(ServiceGroup subgroup) {
        //Only subgroups with the same protocol are accepted
        if (subgroup.protocol == protocol) {
            subgroups.addElement(subgroup);
        }
    }

    public void clearEntry(String value) {
        // Appends a subgroup name, allowing duplicates, and clears resolved so the next
        // getChildren resolves again.
        subgroupNames.addElement(value);
        resolved = false;
    }

    public void removeSubgroupName(String subgroupName) {
        // Vector.removeElement removes only the first equal name and reports whether one was
        // found.
        if (!subgroupNames.removeElement(subgroupName)) {
            // Not a subgroup, skip redundant refresh
            return;
        }
        resolved = false;
    }

    public Vector getSubgroupNames() {
        // Live vector; writeDifferences and buildServiceObjects read it directly.
        return subgroupNames;
    }

    /**
     * Resolve the group names to group objects by looking up the
     * supplied table
     */
    public void resolveSubgroups(Hashtable lookup) {
        // Cleared first so repeated calls do not accumulate; afterwards subgroups holds one lookup
        // result per name, in name order, with the table keyed by getSummary.
        subgroups.removeAllElements();
        for (int i = 0; i < subgroupNames.size(); i++) {
            String groupName = (String)subgroupNames.elementAt(i);
            subgroups.addElement(lookup.get(groupName));
        }
        resolved = true;
    }

    /**
     * Initialize a lookup table of the known groups, and then resolve
     * all of the subgroups in the collection.
     */
    public void resolveAll(Vector others)  {
        ServiceGroup server;
        // Keyed by summary; when two groups share a summary, the later one overwrites the earlier.
        Hashtable lookup = new Hashtable();
        for (int i = 0; i < others.size(); i++) {
            server = (ServiceGroup)others.elementAt(i);
            lookup.put(server.getSummary(), server);
        }
        //Now resolve all of the rules.
        for (int i = 0; i < others.size(); i++) {
            server = (ServiceGroup)others.elementAt(i);
            // Groups whose name equals this one are skipped, and this group is resolved last
            // against the same table, whether or not it is in others. Every other group in the
            // vector is re-resolved as a side effect.
            if (!server.name.equals(this.name)) {
                server.resolveSubgroups(lookup);
            }
        }
        //Now resolve ourselves.
        resolveSubgroups(lookup);
    }

    /**
     * Populate my lookup table of the known groups, and then resolve
     * all of my subgroups in the configuration.
     */
    public void resolveFromConfig()  {
        FirewallConfig fwConfig = getParentNode();
        // Without a parent the subgroups and the resolved flag stay unchanged, so a later
        // getChildren tries again.
        if (fwConfig == null)  return;
        ServiceGroup server = null;
        String thisGroup = null;
        Hashtable lookup = new Hashtable();
        // The parent's userRules is read as a vector of ServiceGroup; any other element type fails
        // the cast.
        for (int i = 0; i < fwConfig.userRules.size(); i++) {
            server = (ServiceGroup)fwConfig.userRules.elementAt(i);
            lookup.put(server.getSummary(), server);
        }
        //Now resolve ourselves.
        subgroups.removeAllElements();
        for (int i = 0; i < subgroupNames.size(); i++) {
            thisGroup = (String)subgroupNames.elementAt(i);
            // Unlike resolveSubgroups, null and empty names are skipped here.
            if (thisGroup != null && thisGroup.length() != 0) {
                subgroups.addElement(lookup.get(thisGroup));
            }
        }
        resolved = true;
    }

    /** Marshall my ports into a new vector. If the protocol is
     * TCP_UDP, make the same port entry for both protocols
     */
    public Vector expandPorts() {
        // For TCP or UDP groups the result holds the stored entries in order. For TCP_UDP each
        // entry is preceded by a new UDP spec: an eq spec (operator 1) when getCount() is 1,
        // otherwise a range spec (operator 5). One stored eq entry therefore yields two elements,
        // the UDP copy and then the stored TCP entry.
        Vector portList = new Vector();
        ServiceSpec mark = null;
        ServiceSpec mark2 = null;
        for (int i = 0; i < ports.size(); i++) {
            if (protocol == TCP_UDP) {
                mark = (ServiceSpec)ports.elementAt(i);
                //We must add an object with the UDP protocol
                if (mark.getCount() == 1) {
                    mark2 = new ServiceSpec(UDP,
                                            1,
                                            mark.getProtocol());
                } else {
                    mark2 = new ServiceSpec(UDP,
                                            5,
                                            mark.getSequence(),
                                            mark.getLevel());
                }
                portList.addElement(mark2);
            }
            // A new Vector is returned so that the UDP copies are not
            // stored in the actual object.
            portList.addElement(ports.elementAt(i));
        }
        return portList;
    }

    /**
     * Resolve the subgroups against the supplied groups.
     * @return a new Vector containing our ports and all of our descendant
     * ports
     */
    public Vector mergePorts(Vector others)  {
        ServiceGroup server = null;
        Vector portList = null;
        Vector tmpList = null;
        // Own ports come first. resolveAll then re-resolves this group and all of others and sets
        // their resolved flags, so the nested getChildren calls below do not fall back to the
        // config lookup.
        portList = expandPorts();
        resolveAll(others);
        for (int i = 0; i < subgroups.size(); i++) {
            server = (ServiceGroup)subgroups.elementAt(i);
            // getChildren recurses, so ports from every deeper level are appended after those of
            // this direct subgroup.
            tmpList = server.getChildren();
            for (int j = 0; j < tmpList.size(); j++) {
                portList.addElement(tmpList.elementAt(j));
            }
        }
        return portList;
    }

    /**
     * @return a new Vector containing our ports and all of our descendant
     * ports; resolve our subgroup references on demand.
     */
    public Vector getChildren()  {
        Vector             portList = null;
        Vector               mergeList = null;
        // Depth first: own expanded ports, then each subgroup's full list in subgroup order. A
        // group reached along two paths adds its ports twice.
        portList = expandPorts();
        // if need to be resolved
        if (!resolved) {
            // Resolves only when the names changed or no resolve has run yet; otherwise the
            // existing subgroup objects are reused.
            resolveFromConfig();
        }
        for (int i = 0; i < subgroups.size(); i++) {
            mergeList = ((ServiceGroup)subgroups.elementAt(i)).getChildren();
            for (int j = 0; j < mergeList.size(); j++) {
                portList.addElement(mergeList.elementAt(j));
            }
        }
        return portList;
    }

    public Vector getItems() {
        // Same flattened list as getChildren, including the on-demand resolve.
        return getChildren();
    }

    public String getDetail() {
        // Gives "Group:" followed by the summary.
        StringBuffer ret = new StringBuffer();
        ret.append("Group:");
        ret.append(getSummary());
        return (ret.toString());
    }

    public int getCategory() {
        return 6;
    }

    public String toString() {
        StringBuffer out = null;
        out = new StringBuffer(name);
        // Any protocol other than the three known codes, such as UNSET or NO_PROTOCOL, makes the
        // method return null.
        switch (protocol) {
        case TCP:
            out.append(" tcp ");
            break;
        case UDP:
            out.append(" udp ");
            break;
        case TCP_UDP:
            out.append(" tcp-udp ");
            break;
        default:
            return null;
        }
        // "connected" reports the resolved flag, not whether the names were found.
        out.append("connected = ");
        out.append(resolved);
        out.append(" ");
        out.append(value);
        out.append("\tports: ");
        for (int i = 0; i < ports.size(); i++) {
            out.append(((ServiceSpec)ports.elementAt(i)).name);
            out.append(" ");
        }
        out.append("\tsubgroups: ");
        for (int i = 0; i < subgroupNames.size(); i++) {
            out.append((String)subgroupNames.elementAt(i));
            out.append(" ");
        }
        return out.toString();
    }

    public static String protocolName(int protocol) {
        // Unknown codes map to "".
        if (protocol == TCP)
            return "TCP";
        if (protocol == UDP)
            return "UDP";
        if (protocol == TCP_UDP)
            return "TCP-UDP";
        else
            return "";
    }

    private ServiceSpec findPort(ServiceSpec port) {
        // Matches with ServiceSpec.equals and returns the argument, not the stored element; null
        // means absent, which portToString turns into "" for writeDifferences.
        if (port == null) return null;
        ServiceSpec current = null;
        for (int i = 0; i < ports.size(); i++) {
            current = (ServiceSpec)ports.elementAt(i);
            if (port.equals(current)) {
                return port;
            }
        }
        return null;
    }

    private String findSubgroup(String key) {
        // Returns "" rather than null when the name is absent or the key is null, so callers test
        // length() == 0.
        if (key == null) return "";
        String current = null;
        for (int i = 0; i < subgroupNames.size(); i++) {
            current = (String)subgroupNames.elementAt(i);
            if (key.equals(current)) {
                return key;
            }
        }
        return "";
    }

    // Builds "object-group service <name> <protocol>", or "" for an
    // unknown protocol.
    private String buildObjectGroupHeader() {
        // Example: name "web" with TCP_UDP gives "object-group service web tcp-udp"; UNSET and
        // every other code give "", which makes writeDifferences emit nothing.
        String service = "object-group service ";
        String newService = service + name + " ";
        switch (protocol) {
        case TCP:
            newService += "tcp";
            break;
        case UDP:
            newService += "udp";
            break;
        case TCP_UDP:
            newService += "tcp-udp";
            break;
        case UNSET:
            return "";
        default:
            newService = "";
        }
        return newService;
    }

    /**
     * Emit diffs between this service group and old values.
     *
     * @param out  receives the diff
     * @param config  old service groups to compare against
     * @param isNew  <code>true</code> if the service group is new
     */
    public void writeConfig(Vector out, FirewallConfig config, boolean isNew) {
        // A new group is compared with an empty group of the same name, protocol and parent, so
        // every entry becomes an insert and there are no deletes.
        if (isNew) {
            //With no previous rules,
            // only the new rules will be created
            ServiceGroup original = new ServiceGroup(name, protocol);
            original.setParent2(getParentNode());
            // Emit the header alone if the group is empty
            if (subgroupNames.size() == 0 && ports.size() == 0) {
                compareStringsDefaultMsg(out, "",
                                         buildObjectGroupHeader(),
                                         " {0}");
            }
            writeDifferences(out, original);
        } else {
            // Existing groups are compared with their earlier version from the given config.
            populate(out, config);
        }
    }

    /**
     * Calculate inserts and deletes to transform old service group to new.
     */
    public void populate(Vector out, FirewallConfig config) {
        // Looked up by name; when there is none, the group is treated exactly as in the new path
        // of writeConfig.
        ServiceGroup original = config.findUserRule(name);
        if (original == null) {
            //With no previous rules,
            // only the new rules will be created
            original = new ServiceGroup(name, protocol);
            original.setParent2(getParentNode());
            // Emit the header alone if the group is empty
            if (subgroupNames.size() == 0 && ports.size() == 0) {
                compareStringsDefaultMsg(out, "",
                                         buildObjectGroupHeader(),
                                         " {0}");
            }
        } else {
            //There was an item, but check the protocol.
            if (protocol != original.protocol) {   //Protocol must match
                original = new ServiceGroup(name, protocol);
                original.setParent2(getParentNode());
                compareStringsDefaultMsg(out, "",
                                         buildObjectGroupHeader(),
                                         " {0}");
            }
        }
        writeDifferences(out, original);
    }

    /**
     * Helper for writeConfig() and populate()
     */
    private void writeDifferences(Vector out, ServiceGroup origGroup) {
        // The header is also set as the object name before any comparison; an unknown protocol
        // returns with no output at all.
        String newService = buildObjectGroupHeader();
        String original = "";
        if (newService.length() == 0) {
            return;
        }
        setObjectName(newService);
        // The description is compared as the old value against the new value.
        compareStringsDefaultMsg(out, origGroup.value, value,
                                 "description {0}");
        Vector deletes = new Vector();
        Vector inserts = new Vector();
        EntryDifference diff = null;
        String key = null;
        ServiceSpec port = null;
        ServiceSpec oldPort = null;
        String portName = null;
        // There are four passes: new subgroup names missing from the old group become inserts (""
        // to name), old names missing from the new group become deletes (name to ""), and ports
        // are handled the same way using their portToString text.
        for (int i = 0; i < subgroupNames.size(); i++) {
            key = (String)subgroupNames.elementAt(i);
            original = origGroup.findSubgroup(key);
            if (original.length() == 0) {
                inserts.addElement(new EntryDifference(
                                       original, key, false));
            }
        }
        for (int i = 0; i < origGroup.subgroupNames.size(); i++) {
            key = (String)origGroup.subgroupNames.elementAt(i);
            original = findSubgroup(key);
            if (original.length() == 0) {
                deletes.addElement(new EntryDifference(
                                       key, original, false));
            }
        }
        // Example: old ports eq 80 and eq 443, new eq 80 and eq 8080 give an insert "" to "eq 8080
        // " and a delete "eq 443 " to "".
        for (int i = 0; i < ports.size(); i++) {
            port = (ServiceSpec)ports.elementAt(i);
            oldPort = origGroup.findPort(port);
            portName = portToString(port);
            original = portToString(oldPort);
            if (original.length() == 0) {
                inserts.addElement(new EntryDifference(
                                       original, portName, true));
            }
        }
        for (int i = 0; i < origGroup.ports.size(); i++) {
            oldPort = (ServiceSpec)origGroup.ports.elementAt(i);
            port = findPort(oldPort);
            portName = portToString(port);
            original = portToString(oldPort);
            if (portName.length() == 0) {
                deletes.addElement(new EntryDifference(
                                       original, portName, true));
            }
        }
        setOrigin(OutputFilter.NEW_FILTER_A);
        // All inserts are written before all deletes, and within each list subgroups come before
        // ports, following the order of the passes above.
        for (int i = 0; i < inserts.size(); i++) {
            diff = (EntryDifference)inserts.elementAt(i);
            if (diff.isPort) {
                compareStringsDefaultMsg(out,
                                         diff.leftName, diff.rightName,
                                         "port-object {0}");
            } else {
                compareStringsDefaultMsg(out,
                                         diff.leftName, diff.rightName,
                                         "group-object {0}");
            }
        }
        for (int i = 0; i < deletes.size(); i++) {
            diff = (EntryDifference)deletes.elementAt(i);
            if (diff.isPort) {
                compareStringsDefaultMsg(out,
                                         diff.leftName, diff.rightName,
                                         "port-object {0}");
            } else {
                compareStringsDefaultMsg(out,
                                         diff.leftName, diff.rightName,
                                         "group-object {0}");
            }
        }
    }

    private String portToString(ServiceSpec port) {
        // Operator 5 gives "range <port> <level> " and operator 1 gives "eq <port> ", each with a
        // trailing space; null or any other operator gives "".
        if (port == null) return "";
        StringBuffer out = new StringBuffer();
        switch (port.operator) {
        case 5:
            out.append("range ");
            out.append(port.getPort());
            out.append(" ");
            out.append(port.getLevel());
            out.append(" ");
            break;
        case 1:
            out.append("eq ");
            out.append(port.getPort());
            out.append(" ");
            break;
        default:
            return "";
        }
        return out.toString();
    }

    /**
     * Builds the command that removes this group, e.g.
     * "no object-group service name tcp-udp".
     */
    public String toNegationCommand() {
        // Returns "" for any protocol other than TCP, UDP or TCP_UDP, including UNSET and
        // NO_PROTOCOL.
        StringBuffer result = new StringBuffer("no object-group service ");
        result.append(name);
        switch (protocol) {
        case TCP:
            result.append(" tcp");
            break;
        case UDP:
            result.append(" udp");
            break;
        case TCP_UDP:
            result.append(" tcp-udp");
            break;
        default:
            return "";
        }
        return (result.toString());
    }

    public String getObjectKey() {
        // The name serves as the key; getDisplayName prefixes it with "object-group ".
        return name;
    }

    public String getDisplayName() {
        StringBuffer result = new StringBuffer("object-group ");
        result.append(name);
        return result.toString();
    }

    /**
     * True if any of the ports or subgroups is in the given range.
     */
    public boolean isInRange(int start, int end) {
        ServiceSpec current = null;
        ServiceGroup group = null;
        // Own ports are checked first, then the resolved subgroups recursively; subgroups are not
        // resolved here, so an unresolved group checks only its own ports.
        for (int i=0; i < ports.size(); i++) {
            current = (ServiceSpec)ports.elementAt(i);
            if (current.isInRange(start, end)) {
                return true;
            }
        }
        for (int i=0; i < subgroups.size(); i++) {
            group = (ServiceGroup)subgroups.elementAt(i);
            if (group.isInRange(start, end)) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object o) {
        // The name is not compared; both protocol codes must match and the entries are compared as
        // multisets.
        if (o == null) return false;
        if (!(o instanceof ServiceGroup)) return false;
        ServiceGroup other = (ServiceGroup)o;
        if (protocol != other.protocol) return false;
        if (other.resolvedProtocol != this.resolvedProtocol) return false;
        if (subgroups.size() != other.subgroups.size()) return false;
        if (ports.size() != other.ports.size()) return false;
        Vector check = (Vector) this.ports.clone();
        //Cycle through their items
        ServiceSpec temp = null;
        // Each of the other group's ports removes one equal entry from a copy of ours; with equal
        // sizes, an empty remainder means a one-to-one match. Example: ours [eq 80, eq 80] against
        // theirs [eq 80, eq 81] leaves one eq 80, so the result is false.
        for (int i = 0; i < other.ports.size(); i++) {
            temp = (ServiceSpec)other.ports.elementAt(i);
            //Check against ours.
            for (int j = 0; j < check.size(); j++) {
                if (temp.equals ((ServiceSpec)check.elementAt(j))) {
                    check.removeElementAt(j);
                    break;
                }
            }
        }
        if (!check.isEmpty()) {
            return false;
        }
        // Subgroups are compared the same way through their resolved objects, recursing into
        // equals.
        Vector subCheck = (Vector) this.subgroups.clone();
        //Cycle through their items
        ServiceGroup sub = null;
        for (int i = 0; i < other.subgroups.size(); i++) {
            sub = (ServiceGroup)other.subgroups.elementAt(i);
            //Check against ours.
            for (int j = 0; j < subCheck.size(); j++) {
                if (sub.equals (subCheck.elementAt(j))) {
                    subCheck.removeElementAt(j);
                    break;
                }
            }
        }
        return (subCheck.isEmpty());
    }

    /**
     * Check for cyclical object group dependencies.
     *
     * If a subgroup of the parent is already in the list of groups
     * on the current path, a cyclical dependency has been found.
     *
     * @return true if the group has a cyclic reference.
     */
    private boolean hasCycle(ServiceGroup parent, Vector mustBeIn) {
        ServiceGroup current = null;
        ServiceGroup needsNesting = null;

        // Resolution uses the parent's config, not any vector passed to resolveAll.
        if (!parent.resolved) {
            // resolve the groupnames
            parent.resolveFromConfig();
        }
        for (int i = 0; i < parent.subgroups.size(); i++) {
            needsNesting = (ServiceGroup)parent.subgroups.elementAt(i);
            // Names are compared, so a clone or another object with the same name counts as
            // already on the path.
            for (int j = 0; j < mustBeIn.size(); j++) {
                current = (ServiceGroup)mustBeIn.elementAt(j);
                if (needsNesting.name.equals(current.name)) {
                    return true;
                }
            }
            // Each branch gets its own copy of the path, so sibling branches do not see each
            // other's groups and a group reached along two separate paths is not reported.
            Vector newList = (Vector)mustBeIn.clone();
            newList.addElement(needsNesting);
            if (hasCycle(needsNesting, newList)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if this group is part of a cyclical reference.
     */
    public boolean isCyclic() {
        // The path starts with this group, so a group that lists itself is found at the first
        // level.
        Vector current = new Vector();
        // Simple self-reference
        current.addElement(this);
        return hasCycle(this, current);
    }

    /*
     * Would this group have a cycle when resolved against the given groups?
     */
    public boolean wouldCycle(Vector existingGroups) {
        // Working on a clone leaves this group's vectors unchanged. resolveAll still re-resolves
        // every group in existingGroups, and skips any group there with this name, so references
        // back to that name reach the clone's name on the path.
        ServiceGroup test = (ServiceGroup)this.clone();
        test.resolved = false;  // force resolve
        test.resolveAll(existingGroups);
        Vector current = new Vector();
        current.addElement(test);
        return test.hasCycle(test, current);
    }

    public String getOwner() {
        if (protocol == TCP_UDP) {
            // The table name for the protocol; null becomes "", and the result is also cached in
            // protocolName.
            protocolName =
                ServiceNameTables.getIpProtocolName(
                    resolvedProtocol);
        } else {
            protocolName =
                ServiceNameTables.getIpProtocolName(protocol);
        }
        if (protocolName == null) {
            protocolName = "";
        }
        return protocolName;
    }

    public boolean matchesItem(ManagedItem item) {
        if (item instanceof ServiceSpec) {
            // A ServiceSpec matches only a group with no resolved subgroups and exactly one equal
            // port.
            if (subgroups.size() != 0) {
                return false;  //If we have any groups, bail
            }
            // Only a group with a single port can match a port
            if (ports.size() != 1) {
                return false;
            }
            return ((ServiceSpec)item).equals(ports.elementAt(0));
        } else if (item instanceof ServiceGroup) {
            // Group against group uses equals, which ignores names.
            return this.equals(item);
        }
        return false;
    }

    public int getSequence() {
        // The getters from here to isAllowed share one rule: a group with resolved subgroups, or
        // with other than exactly one port, returns a neutral value (0, false or null). Otherwise
        // the call is passed on to its single ServiceSpec.
        if (subgroups.size() != 0) {
            return 0;
        }
        if (ports.size() != 1) {
            return 0;
        }
        return ((ServiceSpec)ports.elementAt(0)).getSequence();
    }

    public boolean isDirty() {
        // Always false for groups.
        return false;
    }

    public boolean isSelected() {
        if (subgroups.size() != 0) {
            return false;
        }
        if (ports.size() != 1) {
            return false;
        }
        return ((ServiceSpec)ports.elementAt(0)).isSelected();
    }

    public int getCount() {
        if (subgroups.size() != 0) {
            return 0;
        }
        if (ports.size() != 1) {
            return 0;
        }
        return ((ServiceSpec)ports.elementAt(0)).getCount();
     }

    public int getProtocol() {
        if (subgroups.size() != 0) {
            return 0;
        }
        if (ports.size() != 1) {
            return 0;
        }
        return ((ServiceSpec)ports.elementAt(0)).getProtocol();
     }

    public int getLevel() {
        if (subgroups.size() != 0) {
            return 0;
        }
        if (ports.size() != 1) {
            return 0;
        }
        return ((ServiceSpec)ports.elementAt(0)).getLevel();
    }

    public String getPort() {
        if (subgroups.size() != 0) {
            return null;
        }
        if (ports.size() != 1) {
            return null;
        }
        return ((ServiceSpec)ports.elementAt(0)).getPort();
    }

    public int getStatus() {
        if (subgroups.size() != 0) {
            return 0;
        }
        if (ports.size() != 1) {
            return 0;
        }
        return ((ServiceSpec)ports.elementAt(0)).getStatus();
    }

    public boolean isReadOnly() {
        if (subgroups.size() != 0) {
            return false;
        }
        if (ports.size() != 1) {
            return false;
        }
        // Read-only only when the single port equals ServiceSpec.TCP_ANY.
        return (ServiceSpec.TCP_ANY.equals(ports.elementAt(0)));
     }

    public boolean isHidden() {
        if (subgroups.size() != 0) {
            return false;
        }
        if (ports.size() != 1) {
            return false;
        }
        // Hidden only when the single port equals ServiceSpec.UDP_ANY.
        return (ServiceSpec.UDP_ANY.equals(ports.elementAt(0)));
     }

    public boolean matches(String value) {
        if (subgroups.size() != 0) {
            return false;
        }
        if (ports.size() != 1) {
            return false;
        }
        return (((ServiceSpec)ports.elementAt(0)).matches(value));
    }

    public String getAddress() {
        // Gives "Group:" followed by the name.
        StringBuffer buff = new StringBuffer("Group:");
        buff.append(name);
        return buff.toString();
    }

    public boolean isAllowed() {
        if (subgroups.size() != 0) {
            return false;
        }
        if (ports.size() != 1) {
            return false;
        }
        return ((ServiceSpec)ports.elementAt(0)).isAllowed();
    }

    public boolean containsSubgroup(String subgroupName) {
        String name = null;
        // Checks the stored names without resolving; subgroupName must not be null because equals
        // is called on it.
        for (int i = 0; i < subgroupNames.size(); i++) {
            name = (String)subgroupNames.elementAt(i);
            if (subgroupName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if one of the given groups contains this group, or an
     * access control rule of the parent node uses it as a service.
     */
    public boolean isReferencedBy(Vector serviceGroups) {
        ServiceGroup current = null;
        // Containment in the given groups is checked by name before any rule is examined.
        for (int i = 0; i < serviceGroups.size(); i++) {
            current = (ServiceGroup)serviceGroups.elementAt(i);
            if (current.containsSubgroup(this.name)) {
                return true;
            }
        }
        // getParentNode must be non-null here; only AccessControlRule entries of each list are
        // checked, by the summary of their source and destination services.
        Vector acls = getParentNode().globalPools;
        AccessControlList acl = null;
        Vector rules = null;
        AccessControlRule rule = null;
        ManagedItem firstService = null;
        ManagedItem secondService = null;
        for (int i = 0; i < acls.size(); i++) {
            acl = (AccessControlList)acls.elementAt(i);
            rules = acl.getRules();
            for (int j = 0; j < rules.size(); j++) {
                if (rules.elementAt(j) instanceof AccessControlRule) {
                    rule = (AccessControlRule)rules.elementAt(j);
                    firstService = rule.getSrcService();
                    secondService = rule.getDstService();
                    if (firstService != null
                        && this.name.equals(firstService.getSummary())) {
                        return true;
                    }
                    if (secondService != null
                        && this.name.equals(secondService.getSummary())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the GUI service group objects of the parent node.
     * @param protocol is 6 for TCP, 17 for UDP, or 5 for TCP_UDP (both)
     */
    public com.cisco.pdm.gui.ServiceGroup[] buildServices(int protocol) {
        FirewallConfig config = getParentNode();
        // Returns null without a parent; otherwise it builds GUI objects for every user group in
        // the config, not only this one.
        if (config == null) return null;
        //This will resolve references
        return buildServiceObjects(config.getUserRules(), protocol);
    }

    public Object clone() {
        // Vector.clone copies only the lists, so the clone can add or remove entries without
        // affecting this group, but the ServiceSpec and subgroup objects stay shared.
        ServiceGroup newGroup = (ServiceGroup)super.clone();
        newGroup.ports = (Vector) this.ports.clone();
        newGroup.subgroups = (Vector) this.subgroups.clone();
        newGroup.subgroupNames = (Vector) this.subgroupNames.clone();
        return newGroup;
    }

    /**
     * Replace group references to current values via a lookup in the
     * parent node.
     */
    public void updateReferences() {
        // parent must be non-null. Each resolved subgroup is replaced by the config's current
        // group with the same summary, keeping count and order.
        FirewallConfig parent = getParentNode();
        int size = subgroups.size();
        for (int i = 0; i < size; i++) {
            ServiceGroup group = (ServiceGroup) subgroups.elementAt(i);
            subgroups.setElementAt(parent.findUserRule(group.getSummary()), i);
        }
    }

    /**
     * Builds GUI service group objects for the given groups.
     * @param protocol is 6 for TCP, 17 for UDP, or 5 for TCP_UDP (both)
     */
    public static com.cisco.pdm.gui.ServiceGroup[] buildServiceObjects(
        Vector groups,
        int protocol) {
        // Two passes: the first creates one GUI group per data group, registers it under
        // toGroupLabel(summary) and passes it subgroup names and port values; the second calls
        // resolveGroups with the full table, so references work whatever the order of groups.
        ServiceGroup group = null;
        ServiceSpec port = null;
        com.cisco.pdm.gui.ServiceGroup newGroup = null;
        com.cisco.pdm.gui.ServiceGroup[] newGroups = null;
        Hashtable otherGroups = new Hashtable();
        Vector newGroupList = new Vector();
        Vector subgroupNames = null;
        // Add all of the items in my rule base.
        for (int i = 0; i < groups.size(); i++) {
            group = (ServiceGroup)groups.elementAt(i);
            newGroup =
                new com.cisco.pdm.gui.ServiceGroup(group.getSummary(),
                        group.getPriority());
            otherGroups.put(
                com.cisco.pdm.gui.ServiceGroup.toGroupLabel(group.getSummary()),
                newGroup);
            newGroupList.addElement(newGroup);
            newGroup.setName(group.value);
            subgroupNames = group.getSubgroupNames();
            for (int j=0; j < subgroupNames.size(); j++) {
                newGroup.onNameChanged((String)subgroupNames.elementAt(j));
            }
            Vector ourPorts = group.getPorts();
            for (int j = 0; j < ourPorts.size(); j++) {
                port = (ServiceSpec)ourPorts.elementAt(j);
                // Display names are split on whitespace, so "eq 80" gives pname "80".
                StringTokenizer st =
                        new StringTokenizer(port.getDisplayName());
                if (st.nextToken().equals("eq")) {  // "eq xx" is the format
                    String pname = st.nextToken();
                    // A numeric port is replaced by its service name when the table knows one. The
                    // lookup uses the protocol argument, not the group's own, and TCP_UDP uses the
                    // UDP table.
                    if (isNumeric(pname)) {
                        String srvname = null;
                        if (protocol != TCP_UDP) {
                            srvname = ServiceNameTables.getServiceName(protocol,
                                      Integer.parseInt(pname));
                        } else {
                            srvname = ServiceNameTables.getServiceName(UDP,
                                      Integer.parseInt(pname));
                        }
                        if (srvname != null) {
                            pname = srvname;
                        }
                    }
                    // Any first token other than "eq" takes the else branch, where nextToken("\n")
                    // appends the rest of the display text up to a newline after "range ".
                    newGroup.setValue(pname);
                } else {
                    // Process "range xx yy" format
                    newGroup.setValue("range " + st.nextToken("\n"));
                }
            }
        }
        for (int i = 0; i < newGroupList.size(); i++) {
            newGroup = (com.cisco.pdm.gui.ServiceGroup)
                           newGroupList.elementAt(i);
            newGroup.resolveGroups(otherGroups);
        }
        //Return all of the ones I added
        newGroups =
            new com.cisco.pdm.gui.ServiceGroup[newGroupList.size()];
        newGroupList.copyInto(newGroups);
        return newGroups;
    }

    /**
     * @return true
     */
    public boolean isVisible() {
        // Groups are always visible.
        return true;
    }

    /**
     * Check if this object is referenced by any rules in our parent node
     *
     * @return true if this object is referenced by rules, false otherwise
     */
    public boolean isReferenced() {
        // True as soon as at least one rule is found; the scan covers the current firewall from
        // FirewallConfig.getCurrentFirewall, not this group's parent node.
        return findReferencingRules().size() > 0;
    }

    public Vector findReferencingRules() {
        Vector result = new Vector();
        RuleReferenceFilter f = new RuleReferenceFilter(this);
        FirewallUtils.collectAllRules(FirewallConfig.getCurrentFirewall(), null, f, result);
        return result;
    }

    /**
     * True if removing the given groups from copies of the mapped
     * groups leaves a referenced group without any ports.
     */
    public static boolean canResolveWithout(Vector mappedServices,
                                            Vector deletions) {
        // Works on clones so that the given groups keep their names. Each deletion's summary is
        // removed from every clone, then each clone is merged against the other clones. Example:
        // if A's only content is subgroup B and B is deleted, A merges to nothing, and the method
        // returns true if a rule references A.
        ServiceGroup orphan = null;
        ServiceGroup lookup = null;
        Vector result = new Vector();
        Vector clonedGroups = new Vector();
        // Clone the incoming group objects
        for (int j = 0; j < mappedServices.size(); j++) {
            clonedGroups.addElement(
                ((ServiceGroup)mappedServices.elementAt(j)).clone());
        }
        // Remove the children we are considering for removal from the cloned groups
        for (int i = 0; i < clonedGroups.size(); i++) {
            orphan = (ServiceGroup)clonedGroups.elementAt(i);
            for (int j = 0; j < deletions.size(); j++) {
                lookup = (ServiceGroup)deletions.elementAt(j);
                // remove the subgroup entry from the clone
                orphan.removeSubgroupName(lookup.getSummary());
            }
        }
        for (int j = 0; j < clonedGroups.size(); j++) {
            orphan = (ServiceGroup)clonedGroups.elementAt(j);
            // Check whether the cloned group has been emptied
            result = orphan.mergePorts(clonedGroups);
            if (result.size() == 0) {
                if (orphan.isReferenced()) {
                   return true;
                }
            }
        }
        return false;
    }

    public void collectChanges(Vector items) {
    }

    public void diffAgainst(ValidatorBase baseNode, Vector firewallObjects) {
    }

    /**
     * Selects the rules whose services reference this group.
     */
    class RuleReferenceFilter implements RecordFilter {
        /**
         * Holds the group passed in; accepts compares against the enclosing group's name.
         */
        private ServiceGroup group = null;

        public RuleReferenceFilter(ServiceGroup g) {
            group = g;
        }

        /**
         * AAARule entries are checked by NATed applied service and source service,
         * AccessControlRule entries by NATed destination and source service; any other rule type
         * is never accepted.
         */
        public boolean accepts(Rule record) {
            ManagedItem appliedService = null;
            ManagedItem mappedService = null;
            if (record instanceof AAARule) {
                appliedService = ((AAARule)record).getNATedAppliedService();
                mappedService = ((AAARule)record).getSrcService();
            } else if (record instanceof AccessControlRule) {
                appliedService = ((AccessControlRule)record).getNATedDstService();
                mappedService = ((AccessControlRule)record).getSrcService();
            }
            // Either service may be null.
            if (appliedService != null
                && ServiceGroup.this.name.equals(appliedService.getSummary())) {
                return true;
            } else if (mappedService != null
                       && ServiceGroup.this.name.equals(mappedService.getSummary())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Helper class to keep track of transformed output.
     */
    class EntryDifference {
        /**
         * For inserts leftName is "" and rightName is the new text; for deletes rightName is "".
         * isPort picks the port-object or group-object template.
         */
        String leftName = null;
        String rightName = null;
        boolean isPort = false;

        public EntryDifference(String name1, String name2, boolean portFlag) {
            rightName = name2;
            leftName  = name1;
            isPort = portFlag;
        }
    }
}
