/*
 * Models a named group of IP protocols that holds its own ServiceSpec entries plus references to
 * other groups by name. subgroupNames is the stored list and subgroups holds the group objects
 * resolved from it. The connected flag records whether subgroups was rebuilt since the names last
 * changed; getChildren and detectCycle reload from the parent config's serverRules when it is
 * false. getChildren and flattenServices expand a group into every ServiceSpec reachable through
 * nested groups, and detectCycle finds loops in that nesting. writeConfigLines and populate turn
 * differences against another group into object-group protocol command lines through
 * compareStringsDefaultMsg.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Hashtable;
import java.util.Vector;

public class ProtocolGroup extends NamedEntry implements ManagedItem {
    
    /**
     * Creates a new Protocol Group
     */
    public ProtocolGroup(String groupName) {
        // The group starts with no services and no subgroup references; name is inherited from
        // NamedEntry.
        name = groupName;
    }
    
    public boolean isDeletable() {
        // getChildren expands nested groups, so a group is deletable only when nothing is
        // reachable through it; the call may also reload subgroups as a side effect.
        Vector children = getChildren();
        return (children.size() == 0);
	}

    /**
     * An empty string returns true because the loop never runs, and a sign makes it false: "17"
     * gives true, "tcp" and "-1" give false.
     */
    public static boolean isNumeric(String protocol) {
        boolean isNumeric = true;
        for (int i = 0; i < protocol.length(); i++) {
            char c = protocol.charAt(i);
            if (!Character.isDigit(c)) {
                isNumeric = false;
                break;
            }
        }
        return isNumeric;
    }

    public int getPriority() { return 1; }
    public int getSubKind() { return 1; }
    
    
    /**
     * Adds a protocol given by number or by name
     * @param type
     */
    public void addProtocol(String type) {
        ServiceSpec nbs = null;
        int protocol = 0;
        int portOperator = 0;
        int port = -1;
        String rawName = null;
        // A digit-only type goes to Integer.parseInt, which throws NumberFormatException for an
        // empty string or a value beyond int range.
        if (isNumeric(type)) {
            protocol = Integer.parseInt( type );
            rawName = ServiceNameTables.getIpProtocolName(protocol);
        } else {
            protocol = ServiceNameTables.getIpProtocolNumber(type);
            rawName = type;
            // An unknown name is only reported on the console; the spec is still added below with
            // protocol -1.
            if (protocol == -1) {
                System.out.println("ProtocolGroup:addProtocol:type invalid");
            }
        }
        // Port operator 0 and port -1 are passed unchanged for every entry; only the name and
        // protocol number vary.
        nbs = new ServiceSpec(rawName, protocol, portOperator, port, -1);
        services.addElement(nbs);        
    }
    
    /**
     * Adds the service to this ProtocolGroup
     * @param newService
     */
    public void addService(ServiceSpec newService) {
        // A spec of another category is reported but still appended.
        if (newService.getCategory() != 1){
            System.out.println("ProtocolGroup:addProtocol:Service invalid");
        }
        services.addElement(newService);
    }

    /**
     * Gets the service specs that make up this protocol group
     */
    public Vector getServices() { 
        // The live vector is returned, so changes by the caller alter this group.
        return services; 
    }
        
    /**
     * Adds the ProtocolGroup to this ProtocolGroup
     * @param pg
     */
    public void addSubgroup(ProtocolGroup pg) {
        // Clearing connected makes the next getChildren re-resolve every name; reloadSubgroups
        // then uses the config's group found by summary, not necessarily pg.
        subgroups.addElement(pg);
        subgroupNames.addElement(pg.getSummary());
        connected = false;
    }

    /**
     * Adds the named entry from array of lines to this ProtocolGroup
     * @param line
     */
    public void clearEntry(String line) {
        // Only the raw name is stored; resolution to a group waits until connected is checked.
        subgroupNames.addElement(line);
        connected = false;
    }

    /**
     * Removes the subgroup from this ProtocolGroup
     * @param groupName
     */
    public void removeSubgroupName(String groupName) {
        // Vector.removeElement drops only the first equal name; when the name is absent, connected
        // stays as it was.
        if (!subgroupNames.removeElement(groupName)) {
            return;
        }
        connected = false;
    }
            
 
    public Vector getSubgroupNames() { return subgroupNames; }

    /**
     * Reloads the subgroups
     * @param groups
     */
    public void connectSubgroups(Hashtable groups) {
        String groupName = null;
        // subgroups is rebuilt in the order of subgroupNames; a name missing from groups adds a
        // null entry at that position.
        subgroups.removeAllElements();
        for (int i = 0; i < subgroupNames.size(); i++) {
            groupName = (String)subgroupNames.elementAt(i);
            System.out.println("ProtocolGroup:connectSubgroups: " + groupName);
            subgroups.addElement(groups.get(groupName));
        }
        connected = true;
    }

    public void connectGroups(Vector groups) {
        ProtocolGroup pg = null;
        Hashtable h = null;
        h = new Hashtable();
        
        for (int i = 0; i < groups.size(); i++) {
            pg = (ProtocolGroup)groups.elementAt(i);
            // Keys are summaries; if two groups share one, Hashtable.put keeps the later group.
            h.put(pg.getSummary(), pg);
        }
        // connect subgroups for all groups
        for (int i = 0; i < groups.size(); i++) {
            pg = (ProtocolGroup)groups.elementAt(i);
            // Groups named like this one are skipped, so when this object is a copy the same-named
            // original in groups is not rewired; this object is connected after the loop, though
            // its name in the table still maps to the entry from groups.
            if (pg.name.equals(name))
                continue;
            pg.connectSubgroups(h);
        }
        connectSubgroups(h);
    }

    public void reloadSubgroups() {
        String groupName = null;
        FirewallConfig config = getParentNode();
        // Without a parent config nothing is resolved and connected stays false.
        if (config == null) {
            return;
        }
        
        ProtocolGroup pg = null;
        Hashtable h = null;
        h = new Hashtable();
        // Names resolve only against the parent's serverRules, each element cast to ProtocolGroup
        // and keyed by summary.
        for (int i = 0; i < config.serverRules.size(); i++) {
            pg = (ProtocolGroup)config.serverRules.elementAt(i);
            h.put(pg.getSummary(), pg);
        }

        subgroups.removeAllElements();
        for (int i = 0; i < subgroupNames.size(); i++) {
            groupName = (String)subgroupNames.elementAt(i);
            // Blank names are skipped, so subgroups can be shorter than subgroupNames; unknown
            // names still add null.
            if (groupName == null || groupName.length() == 0) {
                continue;
            }
            subgroups.addElement(h.get(groupName));
        }
        connected = true;
    }
    
    /*
       gets this group's own services, reconnects the subgroups against the given groups,
       then adds the services of all subgroups
    */
    public Vector flattenServices(Vector groups) {
        Vector children = new Vector();
        ServiceSpec protocolSpec = null;
        ProtocolGroup pg = null;
        
        for (int i = 0; i < services.size(); i++) {
            protocolSpec = (ServiceSpec)services.elementAt(i);
            children.addElement(protocolSpec);
        }

        // connectGroups rewires the subgroups of every group in groups as well as this one and
        // marks them connected, so the getChildren calls below do not reload from the parent
        // config.
        connectGroups(groups);
        
        for (int i = 0; i < subgroups.size(); i++) {
            pg = (ProtocolGroup)subgroups.elementAt(i);
            // Deeper levels go through getChildren, which recurses with no visited set; a cycle
            // among groups would not end, and hasCycle or wouldCreateCycle detect that case.
            Vector child = pg.getChildren();
            for (int j = 0; j < child.size(); j++) {
                children.addElement(child.elementAt(j));
            }
        }
        return children;
    }

    public Vector getChildren() {
        // Own services come first, then each subgroup's expansion depth-first, with duplicates
        // kept: A holding tcp and udp plus subgroup B holding icmp yields tcp, udp, icmp.
        Vector children = new Vector();
        ServiceSpec protocolSpec = null;
        ProtocolGroup pg = null;
        
        for (int i = 0; i < services.size(); i++) {
            protocolSpec = (ServiceSpec)services.elementAt(i);
            children.addElement(protocolSpec);
        }
        
        // Lazy resolution: subgroups is rebuilt only when names changed since the last connect.
        if (!connected)
            reloadSubgroups();

        for (int i = 0; i < subgroups.size(); i++) {
            pg = (ProtocolGroup)subgroups.elementAt(i);
            Vector child = pg.getChildren();
            for (int j = 0; j < child.size(); j++)
                children.addElement(child.elementAt(j));
        }
        return children;
    }

    public Vector getItems() {
        return getChildren();
    }

    /**
     * Retrieves the details of the Protocol Group
     */
    public String getDetail() {
        StringBuffer sb = new StringBuffer();
        sb.append("Group:");
        sb.append(getSummary());
        return sb.toString();
    }
    
    public int getCategory() {
        return 6;
    }

    // Object implementation
    public String toString() {
        ServiceSpec eachGroup = null;
        // Debug text such as "p1 connected = true desc\ttypes: tcp udp \tsubgroups: p2 ", using
        // the stored names rather than resolved groups.
        StringBuffer sb = new StringBuffer(name);
        sb.append(" ");
        sb.append("connected = ");
        sb.append(connected);
        sb.append(" ");
        sb.append(value);
        sb.append("\ttypes: ");
        for (int i = 0; i < services.size(); i++) {
            eachGroup = (ServiceSpec)services.elementAt(i);
            sb.append(eachGroup.name);
            sb.append(" ");
        }
        sb.append("\tsubgroups: ");
        for (int i = 0; i < subgroupNames.size(); i++) {
            String subgroupName = (String)subgroupNames.elementAt(i);
            sb.append(subgroupName);
            sb.append(" ");
        }
        return sb.toString();
    }
    
    private ServiceSpec findService(ServiceSpec newService) {
        // Presence test by equals; on a match the argument itself is returned, not the stored
        // element, and null means absent or a null argument.
        if (newService == null) {
            return null;
        }
        
        for (int i = 0; i < services.size(); i++) {
            ServiceSpec current = (ServiceSpec)services.elementAt(i);
            if (newService.equals(current)) {
                return newService;
            }            
        }
        return null;
    }
    
    private String findSubgroupName(String requestedName) {
        // "" stands for absent so callers test length() == 0; a null request also yields "".
        if (requestedName == null) {
            return "";
        }
        
        for (int i = 0; i < subgroupNames.size(); i++) {
            String groupName = (String)subgroupNames.elementAt(i);
            if (requestedName.equals(groupName)) {
                return requestedName;
            }
        }
        
        return "";
    }
    
    private String getConfigHeader() {
        // For a group named p1 the header is "object-group protocol p1".
        StringBuffer sb = new StringBuffer("object-group protocol ");
        sb.append(name);
        return sb.toString();
    }
   
    public void writeConfigLines(Vector lines, FirewallConfig otherConfig, boolean onlyChanged) {
        // The comparison target is a fresh empty group with the same name and parent, so every
        // subgroup and service of this group is written as added.
        ProtocolGroup other = new ProtocolGroup(name);
        other.setParent2( getParentNode() );        
        
        // An empty group yields only its header, passed as the new value against an empty old
        // value, and writeDifferences is skipped.
        if ((subgroupNames.size() == 0) && (services.size() == 0)) {
            String s = getConfigHeader();
            compareStringsDefaultMsg(lines, "", s, " {0}");
            return;
        }
        
        writeDifferences(lines, other);
    }
    
    public void populate(Vector lines, FirewallConfig otherConfig) {
        // lookup same-named group name in other config
        ProtocolGroup other = otherConfig.findServerRule( name );
        if (other == null) {
            other = new ProtocolGroup(name);
            other.setParent2( getParentNode() );
            
            if ((subgroupNames.size() == 0) && (services.size() == 0)) {
                String s = getConfigHeader();
                compareStringsDefaultMsg(lines, "", s, " {0}");
                return;
            }
        }
        writeDifferences(lines, other);
    }
    
    private void writeDifferences(Vector lines, ProtocolGroup other) {
        String s = getConfigHeader();
        if (s.length() == 0) {
            return;
        }
         
        // The header is given to setObjectName before any compareStringsDefaultMsg call below.
        setObjectName(s);
        // Argument order throughout is old value from the other group, then new value from this
        // group.
        compareStringsDefaultMsg(lines, other.value, value, "description {0}");
        
        // All additions are collected and written before all removals.
        Vector added = new Vector();
        Vector removed = new Vector();

        // subgroups
        for (int i = 0; i < subgroupNames.size(); i++) {
            String groupName = (String)subgroupNames.elementAt(i);
            String otherName = other.findSubgroupName( groupName );
            
            // A name present here but not in other becomes an addition with old value "" and new
            // value the name.
            if (otherName.length() == 0) {
                added.addElement( new Difference(otherName, groupName, false));
            }
        }
        
        for (int i = 0; i < other.subgroupNames.size(); i++) {
            String groupName = (String)other.subgroupNames.elementAt(i);
            String myName = findSubgroupName( groupName );
            
            // A name only in other becomes a removal with old value that name and new value "".
            if (myName.length() == 0) {
                removed.addElement( new Difference(groupName, myName, false));
            }            
        }        

        // services
        for (int i = 0; i < services.size(); i++) {
            ServiceSpec myService = (ServiceSpec)services.elementAt(i);
            ServiceSpec otherService = other.findService( myService );
            
            // A spec is written as its sequence number, so a spec whose getSequence returns 6
            // becomes "protocol-object 6".
            String myServiceAsString = formatService(myService);
            String otherServiceAsString = formatService(otherService);
            // An empty string means other holds no equal spec.
            if (otherServiceAsString.length() == 0) { 
                added.addElement( new Difference(otherServiceAsString, myServiceAsString, true));
            }
        }
        
        for (int i = 0; i < other.services.size(); i++) {
            ServiceSpec otherService = (ServiceSpec)other.services.elementAt(i);
            ServiceSpec myService = findService( otherService );
            
            String myServiceAsString = formatService(myService);
            String otherServiceAsString = formatService(otherService);            
            if (myServiceAsString.length() == 0) {
                removed.addElement( new Difference(otherServiceAsString, myServiceAsString, true));
            }
        }
        
        for (int i = 0; i < added.size(); i++) {
            Difference difference = (Difference)added.elementAt(i);
            
            // isProtocol picks protocol-object lines for services and group-object lines for
            // subgroup names.
            if (difference.isProtocol) {
                compareStringsDefaultMsg(lines, difference.serviceName, difference.otherName, "protocol-object {0}");
            } else {
                compareStringsDefaultMsg(lines, difference.serviceName, difference.otherName, "group-object {0}");
            }
        }
        
        for (int i = 0; i < removed.size(); i++) {
            Difference difference = (Difference)removed.elementAt(i);
            if (difference.isProtocol) {
                compareStringsDefaultMsg(lines, difference.serviceName, difference.otherName, "protocol-object {0}");
            } else {
                compareStringsDefaultMsg(lines, difference.serviceName, difference.otherName, "group-object {0}");
            }
        }
    }
    
    private String formatService(ServiceSpec s) {
        // null maps to "", which the callers use as the absent marker.
        if (s == null) {
            return "";
        }
        
        String result = String.valueOf(s.getSequence());
        return result;
    }
    
    public String getRemoveCommand() {
        // For p1 this gives "no object-group protocol p1".
        StringBuffer command = new StringBuffer("no object-group protocol ");
        command.append(this.name);
        return command.toString();
    }

    public String getObjectKey() {
        return name;
    }
    
    public String getDisplayName() {
        StringBuffer sb = new StringBuffer("object-group ");
        sb.append(name);
        return sb.toString();
    }
 
    public boolean isInRange(int i, int j) {
        // Always false after a console message; the arguments are not read.
        System.out.println("ProtocolGroup:coversProtocolPort:invalid:ERROR");
        return false;
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof ProtocolGroup)) {
            return false;
        }
        ProtocolGroup pgOther = (ProtocolGroup) other;
        // Sizes are checked first so that the removal passes below amount to a one-to-one match,
        // ignoring order.
        if (subgroups.size() != pgOther.subgroups.size() ) {
            return false;
        }
        if (services.size() != pgOther.services.size()) {
            return false;
        }
        // compare services and subgroups
        Vector compare = null;
        ServiceSpec otherService = null;
        ServiceSpec myService = null;
        // Each of other's services removes the first equal entry from a copy of this group's
        // services; anything left was unmatched. Mine tcp, tcp against other's tcp, udp leaves one
        // tcp, so the result is false.
        compare = (Vector)services.clone();
        otherService = null;
        for (int j, i = 0; i < pgOther.services.size(); i++) {
            otherService = (ServiceSpec)pgOther.services.elementAt(i);
            for (j = 0; j < compare.size(); j++){
                myService = (ServiceSpec)compare.elementAt(j);
                if (otherService.equals(myService)) {
                    compare.removeElementAt(j);
                    break;
                }
            }
        }
        if (!compare.isEmpty()) {
            return false;
        }
        
        // Subgroups are compared as resolved objects by recursive equals, not by name, using
        // whatever subgroups holds at the moment.
        Vector compare2 = (Vector)this.subgroups.clone();
        ProtocolGroup groupData = null;
        for (int j, k = 0; k < pgOther.subgroups.size(); k++){
            groupData = (ProtocolGroup)pgOther.subgroups.elementAt(k);
            for (j = 0; j < compare2.size(); j++){
                Object part = compare2.elementAt(j);
                if (groupData.equals(part)) {
                    compare2.removeElementAt(j);
                    break;
                }
            }
        }
        return compare2.isEmpty();
    }
    
    /*
     * Detect group inclusion cycles
     */
    private boolean detectCycle(ProtocolGroup group, Vector ancestors) {
         // ancestors is the path from the root; each subgroup is checked by name against it. A to
         // B to A is found when B's subgroup A meets the path A, B. Each branch gets its own copy,
         // so a diamond A to B and C, both to D, is not reported.
         ProtocolGroup pg1 = null;
         ProtocolGroup pg2 = null;
         Vector copy_ancestors;
         
         // reload subgroups
         if (group.connected == false) {
            group.reloadSubgroups();
         }
         
         for (int j = 0; j < group.subgroups.size(); j++) {
             pg1 = (ProtocolGroup)group.subgroups.elementAt(j);
             for (int i = 0; i < ancestors.size(); i++) {
                  pg2 = (ProtocolGroup)ancestors.elementAt(i);
                  if (pg1.name.equals(pg2.name)) {
                      return true;
                  }
             }
             copy_ancestors = (Vector)ancestors.clone();
             copy_ancestors.addElement(pg1);
             if (detectCycle(pg1, copy_ancestors)) {
                 return true;
             }
         }
         return false;
    }
    
    public boolean hasCycle() {
        Vector initialAncestors = new Vector();
        // The root starts on the path so that a group containing itself is caught at the first
        // level.
        initialAncestors.addElement(this);
        return detectCycle(this, initialAncestors);
    }

    /**
     * Checks whether a copy of this group, connected against the given groups, contains a cycle
     * @param pgs
     */
    public boolean wouldCreateCycle(Vector pgs) {
        // clone copies the three vectors, so connecting the candidate leaves this group's own
        // lists as they were; connectGroups still rewires the other groups in pgs.
        ProtocolGroup candidate = (ProtocolGroup)clone();
        candidate.connected = false;
        candidate.connectGroups( pgs );

        Vector initialAncestors = new Vector();
        initialAncestors.addElement(candidate);
        return candidate.detectCycle(candidate, initialAncestors);
    }
    
    public String getOwner() { return "protocol group"; }
    
    public boolean matchesItem(ManagedItem item) {
        ServiceSpec curItem = null;
        if (item instanceof ServiceSpec) {
            // A single service matches only a group holding exactly that one service and no
            // subgroups.
            if (subgroups.size() != 0) {
                return false;
            }
            if (services.size() != 1) {
                return false;
            }
            curItem = (ServiceSpec)item;
            return (curItem.equals(services.elementAt(0)));
        }
        
        if (item instanceof ProtocolGroup) {
            return this.equals(item);
        }
        
        return false;
    }

    public int getStatus() {
        System.out.println("ProtocolGroup:getSingleService:ERROR?");
        // This accessor and the four int accessors below follow one rule: with no subgroups and
        // exactly one service they return that service's value, otherwise 0; each call also prints
        // a console message.
        if (subgroups.size() != 0) {
            return 0;
        }
        if (services.size() != 1) {
            return 0;
        }
        ServiceSpec nbs = (ServiceSpec)services.elementAt(0);
        return nbs.getStatus();
    }

    public boolean isDirty() {
        System.out.println("ProtocolGroup:isSingleService:ERROR?");
        return false;
    }
    
    public boolean isSelected() {
        System.out.println("ProtocolGroup:isSinglePortAnyProtocol:ERROR?");
        return false;
    }

    public int getCount() {
        System.out.println("ProtocolGroup:getPortOperator:ERROR?");
        // Same single-service rule as getStatus, delegating to getCount.
        if (subgroups.size() != 0) {
            return 0;
        }
        if (services.size() != 1) {
            return 0;
        }
        ServiceSpec nbs = (ServiceSpec)services.elementAt(0);
        return nbs.getCount();
        
    }

    public int getProtocol() {
        System.out.println("ProtocolGroup:getPort:ERROR?");
        // Same single-service rule, delegating to getProtocol.
        if (subgroups.size() != 0) {
            return 0;
        }
        if (services.size() != 1) {
            return 0;
        }
        ServiceSpec nbs = (ServiceSpec)services.elementAt(0);
        return nbs.getProtocol();
    }

    public int getLevel() {
        System.out.println("ProtocolGroup:getHighPort:ERROR?");
        // Same single-service rule, delegating to getLevel.
        if (subgroups.size() != 0) {
            return 0;
        }
        if (services.size() != 1) {
            return 0;
        }
        ServiceSpec nbs = (ServiceSpec)services.elementAt(0);
        return nbs.getLevel();
    }

    public int getSequence() {
        System.out.println("ProtocolGroup:getLowPort:?");
        // Same single-service rule, delegating to getSequence.
        if (subgroups.size() != 0) {
            return 0;
        }
        if (services.size() != 1) {
            return 0;
        }
        ServiceSpec nbs = (ServiceSpec)services.elementAt(0);
        return nbs.getSequence();
    }
    
    public boolean isReadOnly() {
        System.out.println("ProtocolGroup:isTCPAny:ERROR?");
        return false;
    }

    public boolean isHidden() {
        System.out.println("ProtocolGroup:isUDPAny:ERROR?");
        return false;
    }

    public boolean matches(String s) {
        System.out.println("ProtocolGroup:is:ERROR?");
        return false;
    }

    public String getPort() {
        return "protocol group:" + name;
    }

    public String getAddress() {
        return "Group:" + name;
    }

    public boolean isAllowed() {
        System.out.println("ProtocolGroup:isAAAService:ERROR?");
        return false;
    }

    public boolean hasSubgroupName(String groupName) {
        // Checks stored names, not resolved groups; a null groupName throws NullPointerException.
        for (int i = 0; i < subgroupNames.size(); i++) {
            if (groupName.equals((String)subgroupNames.elementAt(i))) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isReferencedBy(Vector groups) {
        // referenced as a subgroup of another group
        for (int i = 0; i < groups.size(); i++ ) {
            ProtocolGroup g = (ProtocolGroup)groups.elementAt(i);
            if (g.hasSubgroupName(name))
                return true;
        }
        
        // referenced by an access rule
        Vector gp = getParentNode().globalPools;
        // Second source: every AccessControlRule in each list of the parent's globalPools, matched
        // when the summary of its source or destination service equals this name; a null source
        // service is skipped.
        for (int i = 0; i < gp.size(); i++){
            AccessControlList acls = (AccessControlList)gp.elementAt(i);
            Vector ruls = acls.getRules();
            for (int j = 0; j < ruls.size(); j++){
                if (ruls.elementAt(j) instanceof AccessControlRule){
                    AccessControlRule curRl = (AccessControlRule)ruls.elementAt(j);
                    ManagedItem srcService = curRl.getSrcService();
                    ManagedItem dstService = curRl.getDstService();
                    if (srcService != null && srcService.getSummary() != null) {
                        if (srcService.getSummary().equals(this.name)) {
                            return true;
                        }
                    }
                    if (dstService.getSummary() != null) {
                        if (dstService.getSummary().equals(this.name)) {
                            return true;
                        }
                    }
                }
            }
        }
        
        return false;
    }
    
    public Object clone() {
        ProtocolGroup pg = (ProtocolGroup) super.clone();
        // super.clone is followed by copies of the three vectors so list edits on either object
        // stay separate; the specs and groups inside are shared.
        pg.services = (Vector)this.services.clone();
        pg.subgroups = (Vector)this.subgroups.clone();
        pg.subgroupNames = (Vector)this.subgroupNames.clone();
        return pg;
    }
    
    public void updateReferences() {
        // make sure that we point to the latest references
        FirewallConfig parent = getParentNode();
        // Each resolved subgroup is swapped for the parent config's current object with the same
        // summary; subgroupNames and connected are left unchanged.
        int numSubgroups = subgroups.size();
        for (int i = 0; i < numSubgroups; i++) {
            ProtocolGroup oldSubgroup = (ProtocolGroup)subgroups.elementAt(i);
            subgroups.setElementAt( parent.findServerRule(oldSubgroup.getSummary()), i);
        }
    }

    
    public boolean isVisible() {  
        return true;
        }

	public boolean isReferenced() {
		// Rules are gathered from FirewallConfig.getCurrentFirewall(), not from this group's
		// parent, and matched by name.
		return (getReferencingRules().size() > 0);
	}    

	/** returns vector of AccessControlRules that reference us */
	public Vector getReferencingRules() {
		Vector results = new Vector();

		SvcGrpRuleSelector selector = new SvcGrpRuleSelector(this);
		FirewallUtils.collectAllRules(FirewallConfig.getCurrentFirewall(), null, selector, results);
		
		return results;
	}

	public void collectChanges(Vector items) {}

	public void diffAgainst(ValidatorBase validator, Vector errors) {}
	
	class SvcGrpRuleSelector implements RecordFilter {
		/**
		 * Inside accepts, name is the enclosing group's name; this is the group passed as owner,
		 * since getReferencingRules builds the selector with this.
		 */
		private ProtocolGroup owner;
		
		public SvcGrpRuleSelector(ProtocolGroup _owner) {
			owner = _owner;
		}
		
		public boolean accepts(Rule r) {
			boolean useRule = false;
			
			if (r instanceof AccessControlRule) {
				AccessControlRule rule = (AccessControlRule)r;
				System.out.println("SvcGrpRuleSelector:selectRule:rule:"+rule);
				
				// Destination is read through the NATed service while source is the plain service;
				// a rule is selected when either summary equals the group name.
				ManagedItem _dst = rule.getNATedDstService();
				System.out.println("SvcGrpRuleSelector:selectRule:dst"+_dst);
				System.out.println("SvcGrpRuleSelector:selectRule:dst"+_dst.getSummary());
				String dst = _dst.getSummary();
				
				ManagedItem _src = rule.getSrcService();
				System.out.println("SvcGrpRuleSelector:selectRule:src"+_src.getSummary());
				String src = _src.getSummary();
				
				useRule = name.equals(dst) || name.equals(src);
			}
			else {
				System.out.println("SvcGrpRuleSelector:selectRule:!ac:r="+r);
			}
			
			return useRule;
		}
	}

	class Difference {
		/**
		 * serviceName holds the old value from the other group and otherName the new value from
		 * this group.
		 */
		String serviceName;
		String otherName;
		boolean isProtocol;
		
		public Difference(String _serviceName, String _otherName, boolean _isProtocol) {
			otherName = _otherName;
			serviceName = _serviceName;
			isProtocol = _isProtocol;
		}
	}
        
    /**
     * subgroupNames is the stored reference list; subgroups holds the resolved groups and is valid
     * only while connected is true.
     */
    private Vector subgroupNames = new Vector(); // string
    private Vector services = new Vector(); // ServiceSpec
    private Vector subgroups = new Vector(); // ProtocolGroup
    private boolean connected = false;



	public static boolean isEliminable(Vector allServiceGrps, Vector svcGrpsToBeDeleted) {
		// Works on clones so removing names and reconnecting never changes the lists of the real
		// groups.
		Vector clonedSvcGrps = new Vector();

		// clone all service groups
		for (int i = 0; i < allServiceGrps.size() ; i++) {
			ProtocolGroup svcGrp = (ProtocolGroup)allServiceGrps.elementAt(i);
			clonedSvcGrps.addElement(svcGrp.clone());
		}
		
		// remove all references to the other groups
		for (int i = 0; i < clonedSvcGrps.size(); i++) {
			ProtocolGroup svcGrp = (ProtocolGroup)clonedSvcGrps.elementAt(i);
			for (int j = 0; j < svcGrpsToBeDeleted.size(); j++) {				
				ProtocolGroup deleted = (ProtocolGroup)svcGrpsToBeDeleted.elementAt(j);
				String deletedName = deleted.getSummary();
				// removeSubgroupName drops one occurrence per deleted group, so a name listed
				// twice in one group leaves one behind.
				svcGrp.removeSubgroupName(deletedName);	
			}			
		}

		// true if some group is left without services while still referenced by a rule
		Vector flattened = null;
		for (int i = 0; i < clonedSvcGrps.size(); i++) {
			ProtocolGroup svcGrp = (ProtocolGroup)clonedSvcGrps.elementAt(i);
			// Flattening against the clone set rewires each clone's subgroups to other clones;
			// isReferenced then looks up rules by the clone's name in the current firewall.
			flattened = svcGrp.flattenServices(clonedSvcGrps);
			
			if ((flattened.size() == 0) && svcGrp.isReferenced()) {
				return true;
			}
		}
		
		return false;
	}

}
