/*
 * Keeps a list of network object groups that belong to no interface and reconciles it with the
 * groups stored as children of each interface in the configuration. Passes such as
 * adoptMatchingGroups, removeOrphanedGroups and removeInvalidGroups walk every interface's
 * children, move groups between an interface and this list, and queue removal commands in the
 * shared errors vector. compareGroups and compareGroupsWithOwner check a group against a reference
 * group member by member, and resolveRefGroup finds or builds a reference group on an interface.
 * collectChanges drains the queue ahead of the interfaces' own output, while adoptMatchingGroups,
 * resetAllCounters and cleanupAll empty it, discarding anything queued before them.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.gui.FeatureFlags;

import java.util.Vector;

/**
 * Class representing auxiliary routines for adjusting various aspect of
 * group rules.
 * 
 */
public class GroupResolver implements Cloneable {
 /**
  * Supplies the interface array that each pass iterates; clone shares this reference and setConfig
  * replaces it.
  */
 private FirewallConfig config;
 /**
  * Groups held by the resolver rather than by an interface: createGroup, adoptMatchingGroups and
  * retireGroup add to it; detachGroup and removeInvalidGroups take from it.
  */
 private Vector groups = new Vector();
 /**
  * Set only by markDirty; nothing in this class clears it.
  */
 private boolean dirty = false;
 /**
  * Pending commands, mostly "no ..." lines, built up by the removal passes; collectChanges copies
  * it into its output and empties it, and a clone starts with an empty queue.
  */
 private Vector errors = new Vector();

 /**
  * Appended to the "Group A and group B" prefix when members at the same position resolve to
  * different addresses.
  */
 private static final String DIFFERENT_MEMBERS_SUFFIX = " have different members.";

 public GroupResolver(FirewallConfig config) {
  this.config = config;
 }

 public void markDirty() {
  dirty = true;
 }

 public boolean isDirty() {
  return dirty;
 }

 public Vector getGroups() {
  return groups;
 }

 /**
  * Linear search of the resolver's own list only; interface children are not searched, and the
  * first name match wins.
  */
 public NetworkObjectGroup findGroup(String objectKey) {
  for (int i=0; i<groups.size(); i++) {
   NetworkObjectGroup obj = (NetworkObjectGroup)groups.elementAt(i);
   if (obj.getObjectName2().equals(objectKey)) {
    return obj;
   }
  }
  return null;
 }

 /**
  * Interface children are searched first, in interface order, and only then the resolver's list. A
  * null or empty key returns null before any search.
  */
 public NetworkObjectGroup findGroupAnywhere(String objectKey) {
  Interface[] ifs = config.copyInterfaces();
  if (objectKey == null || objectKey.equals("")) {
   return null;
  }
  else {
   for (int i = 0; i<ifs.length; i++) {
    NetworkObjectGroup obj = ifs[i].findChildByName(objectKey);
    if (obj != null) {
     return obj;
    }
   }
   for (int i=0; i<groups.size(); i++) {
    NetworkObjectGroup obj = (NetworkObjectGroup)groups.elementAt(i);
    if (obj.getObjectName2().equals(objectKey)) {
     return obj;
    }
   }
   return null;
  }
 }

 /**
  * Always appends a new group, even when one with the same key already exists; getOrCreateGroup
  * avoids the duplicate.
  */
 public NetworkObjectGroup createGroup(String objectKey) {
  NetworkObjectGroup group = new NetworkObjectGroup (objectKey);
  groups.addElement(group);
  return group;
 }

 /**
  * A null or empty key never matches in findGroupAnywhere, so it always creates a new group in the
  * resolver's list.
  */
 public NetworkObjectGroup getOrCreateGroup(String objectKey) {
  NetworkObjectGroup result = findGroupAnywhere(objectKey);
  if (result == null) {
   result = createGroup (objectKey);
  }
  return result;
 }

 /**
  * Removing a group that is not in the list leaves the list unchanged, and the group is still
  * attached to newParent.
  */
 public void detachGroup(NetworkObjectGroup group, Interface newParent) {
  groups.removeElement(group);
  newParent.addChild(group);
 }

 /**
  * Clears the queue, then compares every non-top-level child of each interface with its root
  * group. A child that differs gets a queued removal, is marked undeployed and pushed together
  * with its root, and moves into the resolver's list.
  */
 public void adoptMatchingGroups() {
 	Interface[] ifs = config.copyInterfaces();
  errors.removeAllElements();
 	for (int i = 0; i< ifs.length; i++) {
 	 Vector children = ifs[i].getChildren();
   int j= 0;
   while (j< children.size()) {
 	  NetworkObjectGroup obj = (NetworkObjectGroup)children.elementAt(j);
    if (obj.isTopLevel()) {
     ++j;
    }
    else {
     // compareGroups can rewrite loopback members of obj in place, even when it reports a match.
     String result = compareGroups(obj, obj.getRootGroup());
     if (result != null) {
      // the group differs from its root group: queue its removal and
      // move it from the interface into the resolver's own list
      //
      FirewallUtils.addEntry(errors, "no " + obj.getRuleText());
      obj.setDeployed(false);
      // Keeps a readable label: when the group has no display name but its root group has one, the
      // root's name becomes its description.
      if (obj.getDisplayName().equals("") && !obj.getRootGroup().getDisplayName().equals("")) {
       obj.setDescription(obj.getRootGroup().getDisplayName());
      }
      obj.getRootGroup().setPushed(true);
      obj.setPushed(true);
      // Removing at j shifts the next child into slot j, so j is not advanced on this path.
      children.removeElementAt(j);
      // Clearing the tree and master links makes the group free-standing before it joins the
      // resolver's list.
      obj.setTree(null);
      obj.setMasterGroup(null);
      groups.addElement(obj);
     }
     else {
      // group matches its root group
      //
      ++j;
     }
    }
   }
 	}
 }

 /**
  * The command node goes straight into errors, not through FirewallUtils.addEntry.
  */
 private void recordMissingGroup(NetworkObjectGroup obj) {
  String line = "no object-group network " + obj.getObjectName2();
  errors.addElement(new CommandNode(line, OutputFilter.NEW_FILTER_H, null));
 }

 public void removeInvalidGroups () {
 	Interface[] ifs = config.copyInterfaces();

  // Drop pushed groups that are not suppressed from the resolver's list first
  //
  int i = 0;
  while (i < groups.size()) {
   NetworkObjectGroup obj = (NetworkObjectGroup)groups.elementAt(i);
   if (obj.isSuppressed() || !obj.isPushed()) {
    ++i;
    continue;
   }
   else {
    // Removal shifts the next group into slot i, so i is not advanced; only a group that is pushed
    // and not suppressed is dropped.
    groups.removeElementAt(i);
    recordMissingGroup(obj);
   }
  }

  // Then drop interface groups that are neither suppressed nor top level
  //
 	for (int ii = 0; ii< ifs.length; ii++) {
 	 Vector children = ifs[ii].getChildren();
   int j = 0;
   while (j < children.size()) {
 	  NetworkObjectGroup obj = (NetworkObjectGroup)children.elementAt(j);
    if (obj.isSuppressed() || obj.isTopLevel()) {
     j++;
    }
    else {
     // An interface group queues two entries: the "no" form of its rule text and the object-group
     // removal line.
     addNoEntry(obj.getRuleText());
     children.removeElementAt(j);
     recordMissingGroup(obj);
    }
   }
  }
 }

 /**
  * Prefixes the text with "no " and queues it through FirewallUtils.addEntry.
  */
 public void addNoEntry(String text) {
   FirewallUtils.addEntry(
     errors,
     "no " + text);
 }

 /**
  * Clears the queue as well. Counters are reset only on non-top-level interface children, and the
  * resolver's own list is not touched.
  */
 public void resetAllCounters () {
  errors.removeAllElements();
 	Interface[] ifs = config.copyInterfaces();
 	for (int i = 0; i< ifs.length; i++) {
 	 Vector children = ifs[i].getChildren();
   for (int j= 0; j< children.size(); j++) {
 	  NetworkObjectGroup obj = (NetworkObjectGroup)children.elementAt(j);
    // skip top-level groups
    if (!obj.isTopLevel()) {
     obj.resetCounters ();
    }
   }
 	}
 }

 // Retires the orphaned groups found under the interfaces.
 // 
 public void removeOrphanedGroups () {
 	Interface[] ifs = config.copyInterfaces();
 	for (int i = 0; i< ifs.length; i++) {
 	 Vector children = ifs[i].getChildren();
   int j= 0;
   while (j< children.size()) {
 	  NetworkObjectGroup obj = (NetworkObjectGroup)children.elementAt(j);
    if (obj.isTopLevel()) {
     j++;
    }
    else if (obj.isOrphaned()) {
     // j is not advanced, so this loop moves past obj only after retireGroup's removeChild call
     // has taken it out of this children vector.
     retireGroup(obj);
    }
    else {
     j++;
    }
   }
 	}
 }

 /**
  * Checks one against reference two by position and returns a message for the first difference, or
  * null when every member matches. For example, with 3 and 4 members the result is "Group a and
  * group b have different size.". A loopback address in one is not compared: two's resolved
  * address replaces it in place, so one can change even when the call returns null.
  */
 public String compareGroups(NetworkObjectGroup one, NetworkObjectGroup two) {
  String prefix = "Group " +one.getObjectName2()+" and group "+two.getObjectName2();
  if (one.getMemberCount() != two.getMemberCount()) {
   return prefix + " have different size.";
  }
  Interface iface = one.getTree();
  for (int i=0; i<one.getMemberCount(); i++) {
   NetworkObjectRef entry1 = one.getMember(i);
   NetworkObjectRef entry2 = two.getMember(i);
   if (entry1.hasObjectGroup() && entry2.hasObjectGroup()) {
    NetworkObjectGroup sub1 = entry1.getGroup();
    NetworkObjectGroup sub2 = entry2.getGroup();
    // An accepted subgroup pair is a non-top-level group on one's tree whose root group is two's
    // subgroup at the same position; any other pairing ends the check.
    if (sub1.getTree() == one.getTree() && !sub1.isTopLevel()
      && sub1.getRootGroup() == sub2)
    {
    }
    else {
     return "Validation on subgroup "+sub1.getObjectName2()+" failed";
    }
   }
   else if (entry1.hasNetworkObject() && entry2.hasNetworkObject()) {
    NetworkObjectNode rule1 = one.getEntry(i);
    IpAddress addr1 = rule1.getSourceAddress();
    NetworkObjectNode rule2 = two.getEntry(i);
    // Two's member is translated as seen from one's interface, and route resolution is tried only
    // when no translation is found.
    IpAddress addr2 = rule2.translateSource(iface, 0, 0);
    if (addr2 == null) {
     addr2 = rule2.resolveRouteAddress(iface, 0, 0);
    }
    // When no replacement address exists, the loopback member is kept and counts as a match.
    if (addr1.equalsAddress(IpAddress.LOOPBACK)) {
      if (addr2 == null) {
       // no replacement address available
      }
      else {
       // replace loopback address with the real destination address
       //
       one.removeMember(i);
       one.insertMemberWithType(i, addr2, rule2.getRuleKey());
      }
    }
    else if (addr2 == null || !addr2.equalsAddress(rule1.getSourceAddress())) {
      return prefix + DIFFERENT_MEMBERS_SUFFIX;
    }
   }
   else {
    // Reached when one side holds a subgroup and the other a host object at the same position.
    return "Master and reference group have different type of members.";
   }
  }
  return null;
 }

 /**
  * Works like compareGroups, but two's addresses are resolved relative to rule0 and its owner
  * interface, and loopback members are never rewritten. NAT control and the access action come
  * from the config argument, while canUseInterfacePair uses this resolver's own config.
  */
 public String compareGroupsWithOwner(FirewallConfig config, NetworkObjectGroup one, NetworkObjectGroup two, NetworkObjectNode rule0) {
  String prefix = "Group " +one.getObjectName2()+" and group "+two.getObjectName2();
  if (one.getMemberCount() != two.getMemberCount()) {
   return prefix + " have different size.";
  }
  Interface iface0 = rule0.getOwner();
  Interface iface = two.getTree();
  boolean isNatControl = config.isNatControlOn();
  // Rejects early when rule0's owner and two's interface share a security level, NAT control is
  // off and the interfaces have different names.
  if (iface0.isSameSecurityLevel(iface) && !isNatControl && !iface0.isSameNameAs(iface)) {
   return "Validation on "+one.getSummary()+" failed because SSLC is not enabled.";
  }
  Interface iface1 = one.getTree();
  for (int i=0; i<one.getMemberCount(); i++) {
   NetworkObjectRef entry1 = one.getMember(i);
   NetworkObjectRef entry2 = two.getMember(i);
   if (entry1.hasObjectGroup() && entry2.hasObjectGroup()) {
    NetworkObjectGroup sub1 = entry1.getGroup();
    NetworkObjectGroup sub2 = entry2.getGroup();
    if (sub1.getTree() == one.getTree() && !sub1.isTopLevel()
      && sub1.getRootGroup() == sub2)
    {
    }
    else {
     return "Validation on subgroup "+sub1.getObjectName2()+" failed";
    }
   }
   else if (entry1.hasNetworkObject() && entry2.hasNetworkObject()) {
    NetworkObjectNode rule1 = one.getEntry(i);
    IpAddress addr1 = rule1.getSourceAddress();
    NetworkObjectNode rule2 = two.getEntry(i);
    IpAddress addr2 = null;
    // When getAccessAction returns 1, rule2's own source address is used unchanged.
    if (config.getAccessAction(rule2, rule0) == 1) {
     addr2 = rule2.getSourceAddress();
    }
    // Each fallback runs only while addr2 is still null, so the first source that yields an
    // address wins: rule0-relative resolution, then a route from one's interface, then NAT objects
    // collected on two's interface, then the interface-pair check.
    if (addr2 == null) {
     addr2 = rule2.resolveAddressFor(rule0, 0, 0, 0);
    }
    if (addr2 == null) {
     addr2 = rule2.resolveRouteAddress(iface1, 0, 0);
    }
    if (addr2 == null) {
     Vector altRules = new Vector();
     // Only the count matters here: any collected object accepts rule2's own source address, and
     // the collected list is discarded.
     if (iface.getAclConfig().collectNatObjects(rule2, iface0, altRules) > 0) {
      addr2 = rule2.getSourceAddress();
     }
    }
    if (addr2 == null) {
     if (this.config.canUseInterfacePair(iface0, iface, rule2)) {
      addr2 = rule2.getSourceAddress();
     }
    }
    // An unresolved member always counts as a mismatch here.
    if (addr2 == null || !addr2.equalsAddress(addr1)) {
      return prefix+DIFFERENT_MEMBERS_SUFFIX;
    }
   }
   else {
    return "Master and reference group have different type of members.";
   }
  }
  return null;
 }

 /**
  * Derives a name for a reference group. A "_ref" found after position 0 cuts the name there, and
  * any other name gets "_real" appended. Numbers are then tried until findNatRule returns null:
  * "web_ref" gives "web"; if "web" is taken and "web1" is free, j ends at 2 and "web1" is
  * returned.
  */
 private String generateRefName(NetworkObjectGroup obj) {
  int j = 1;
  String name = obj.getObjectName2();
  int pos = name.indexOf("_ref");
  if (pos > 0) {
   name = name.substring(0, pos);
  }
  else {
   name +="_real";
  }
  NetworkObjectGroup group = config.findNatRule(name);
  while (group != null) {
   group = config.findNatRule(name+j);
   ++j;
  } 
  if (j == 1) {
   return name;
  }
  else {
   return name+(j-1);
  }
 }

 // Moves obj under iface and links it to a top-level group on iface2 holding
 // the given members; that group is created when iface2 has none.
 public void mergeIntoGroup (NetworkObjectGroup obj, Interface iface, Vector matchingRules, Interface iface2) {
  // A matching child on iface2 is reused as is; only when there is none is a new top-level group
  // assembled.
  NetworkObjectGroup grp = iface2.findChildByFlag(matchingRules, true);
  if (grp == null) {
   String nameRef = generateRefName(obj);
   // The group found under the generated name is made top level and moved from the resolver's list
   // to iface2 before it is filled.
   grp = config.findNatRuleByKey(nameRef);
   grp.setTopLevel(true);
   detachGroup(grp, iface2);
   for (int j=0; j<matchingRules.size(); j++) {
    // A node is referenced directly; any other element is cast to a group, and its root group is
    // referenced instead.
    if (matchingRules.elementAt(j) instanceof NetworkObjectNode ) {
     grp.addMember(new NetworkObjectRef((NetworkObjectNode)matchingRules.elementAt(j)));
    }
    else {
     grp.addMember(
      new NetworkObjectRef(((NetworkObjectGroup)matchingRules.elementAt(j)).getRootGroup()));
    }
   }
   grp.setDescription(obj.getDisplayName());
   grp.markDirty();
  }

  // obj leaves the resolver's list for iface and becomes a non-top-level child linked to grp.
  detachGroup(obj, iface);
  obj.setMasterGroup(grp);
  obj.setTopLevel(false);
 }

 /**
  * Performs the same steps as the mismatch branch of adoptMatchingGroups, without the description
  * carry-over. obj must still be attached to a tree, because it is detached through
  * getTree().removeChild.
  */
 public void retireGroup(NetworkObjectGroup obj) {
  FirewallUtils.addEntry(errors, "no "+obj.getRuleText());
  obj.setDeployed(false);
  obj.getRootGroup().setPushed(true);
  obj.setPushed(true);
  obj.getTree().removeChild(obj);
  obj.setTree(null);
  obj.setMasterGroup(null);
  groups.addElement(obj);
 }

 /*
  Resolves the members of group0 relative to the given rule or group and
  returns the reference group holding them, creating one if none matches.

  @throws IllegalArgumentException if group0 yields no rules
 */

 public NetworkObjectGroup resolveRefGroup(
     NetworkObjectGroup group0, 
     Object iface2,
     int toPort, int fromPort, int proto, 
     boolean searchForObject)
  throws IllegalArgumentException
  {
  // A node argument is used directly and a group contributes its first entry; any other type fails
  // the cast.
  NetworkObjectNode rule0;
  if (iface2 instanceof NetworkObjectNode) {
   rule0 = (NetworkObjectNode)iface2;
  }
  else {
   rule0 = ((NetworkObjectGroup)iface2).getFirstEntry();
  }
  Interface iface0 = rule0.getOwner();
  Vector rules = new Vector();
  FirewallUtils.addObjectRules(group0, rules);
  int count = rules.size();
  if (count == 0) {
   throw new IllegalArgumentException ("Cannot determine destination group members.");
  }

  Vector members = new Vector(count);
  for (int i = 0; i<count; i++) {
   NetworkObjectNode rule = (NetworkObjectNode)rules.elementAt(i);
   IpAddress addr = null;
   // Each rule is resolved relative to rule0 with the given ports and protocol first, then by
   // route from rule0's owner interface.
   addr = rule.resolveAddressFor(rule0, toPort, fromPort, proto);
   if (addr == null) {
     addr = rule.resolveRouteAddress(iface0, toPort, fromPort);
   }
   if (addr == null && searchForObject) {
    Vector objList = new Vector();
    // When markNatRuleUsage succeeds, its collected objects become the members and the loop stops.
    // Members from earlier rules stay, and later rules are skipped.
    boolean isNatRule = FeatureFlags.markNatRuleUsage(rule, true, iface0, objList);
    if (isNatRule) {
     // take the collected objects as members and stop
     NetworkObjectNode obj = null;
     for (int j=0; j<objList.size(); j++) {
      obj = (NetworkObjectNode)objList.elementAt(j);
      members.addElement (new NetworkObjectRef(obj));
     }
     break;
    }
    else {
     IpAddress founfMac = rule.getSourceAddress();
     NetworkObjectRef refObject = new NetworkObjectRef(founfMac, rule.getRuleKey());
     members.addElement (refObject);
    }
   }
   else {   
    // Without the object search, an unresolved rule falls back to its own source address, so every
    // rule adds exactly one member.
    if (addr == null) {// cannot resolve
     addr = rule.getSourceAddress();
     members.addElement (new NetworkObjectRef(addr, rule.getRuleKey()));
    }
    else { 
     members.addElement (new NetworkObjectRef(addr, rule.getRuleKey()));
    }
   }
  }
  
  // see if the group that matches this list of members already exists
  //
  Vector nameMatches = new Vector();
  // A candidate is reused only if it has the same number of members and each pair at the same
  // position is equal under NetworkObjectRef.equals.
  iface0.collectChildrenByName(group0.getObjectName2(), nameMatches);
  int k = nameMatches.size();
  for (int j = 0; j<k; j++) {
   NetworkObjectGroup candidate = (NetworkObjectGroup)nameMatches.elementAt(j);
   Vector refMem = candidate.getMembers();
   if (refMem.size() == members.size()) {
    boolean found = true;
    for (int i= 0, n=refMem.size(); i<n; i++) {
     NetworkObjectRef  m = (NetworkObjectRef)refMem.elementAt(i);
     if (!m.equals((NetworkObjectRef)members.elementAt(i))) {
      found = false;
      break;
     }
    }
    if (found) {
     return candidate;
    }
   }
  }
  NetworkObjectGroup obj=null;
  // If no members were gathered, for example when the NAT search stopped at the first rule with an
  // empty list, no group is created and null is returned. Otherwise the name starts from group0's
  // name plus "_ref" and is made unique.
  if (members.size() > 0) {
   String name = group0.getObjectName2()+"_ref";
   String resolvedName = FirewallUtils.uniqueName(config, name);
   obj = new NetworkObjectGroup(
    resolvedName, // object name
    group0,
    iface0);
   obj.setMembers(members);
   iface0.addChild(obj);
   obj.markDirty();
  }
  return obj;
 }

 /**
  * Pairs each interface of this config with the rhs interface of the same name and returns how
  * many entries were appended. For example, if result grows from 2 to 7 entries, the return value
  * is 5.
  */
 public int collectInterfaceEntries(FirewallConfig rhs, Vector result)
 {
  int delta = result.size();
  Interface[] ifs = config.copyInterfaces();
  for (int i= 0; i<ifs.length; i++) {
   Interface iface = ifs[i];
   iface.collectAllUsages(rhs.findInterfaceByNameliteral(iface.getNameIf()), result);
  }
  return result.size() - delta;
 }

 /**
  * Returns the number of operations appended to ops.
  */
 public int collectChanges (Vector ops)
 {
  int delta = ops.size();

  // pending removals go first, then the interface operations
  //
  FirewallUtils.addAllRules(ops, errors, false);
  // Emptying the queue after copying keeps a second call from emitting the same removals again.
  errors.removeAllElements();
  Interface[] ifs = config.copyInterfaces();
  for (int i = 0; i< ifs.length; i++) {
   ifs[i].writeCollect(ops);
  }

  // Only groups in the resolver's own list are checked here for a changed description.
  for (int j = 0; j<groups.size(); j++) {
   NetworkObjectGroup obj = (NetworkObjectGroup)groups.elementAt(j);
   if (obj.isDescriptionChanged()) {
    obj.addDescriptionCommand (ops);
   }
  }
  return ops.size() - delta;
 }

 public void cleanupAll () {
 	Interface[] ifs = config.copyInterfaces();
 	for (int i = 0; i< ifs.length; i++) {
 	 ifs[i].cleanupChildren();
 	}
  errors.removeAllElements();
 }

 /**
  * Makes a shallow copy that shares config and dirty, then replaces each listed group with its
  * clone and gives the copy an empty queue.
  */
 public Object clone () {
  GroupResolver obj = null;
  try {
   obj = (GroupResolver)super.clone();
  } catch (CloneNotSupportedException e) {}

  obj.groups = (Vector)groups.clone();
  int limit = obj.groups.size();
  for (int i=0; i<limit; i++) {
   NetworkObjectGroup group = (NetworkObjectGroup)obj.groups.elementAt(i);
   obj.groups.setElementAt(group.clone(), i);
  }
  // This second loop starts only after every group has been replaced by its clone, so
  // resolveSubgroups sees the whole copied list.
  limit = obj.groups.size();
  for (int i=0; i<limit; i++) {
   NetworkObjectGroup member = (NetworkObjectGroup)obj.groups.elementAt(i);
   member.resolveSubgroups(obj);
  }
  obj.errors = new Vector();
  return obj;
 }

 public void setConfig(FirewallConfig config) {
  this.config = config;
 }
}
