/*
 * Represents a named group of network services whose flags value decides which services it
 * accepts: 16, 32, 64, 128, 256 or 8, mapped to an ObjectGroup group type. The ObjectGroup it owns
 * holds the name, description and member list, and most queries pass straight through to it.
 * addMember and removeMember check the member kind and loops, register the change with the parent
 * ServiceObjectTable when one is set, then update groupData and, for an active group, the member's
 * check link. The JSON creator builds groups from a kind label and a member list, working out the
 * flags itself for groups named "DM_INLINE_". Configuration output is produced by groupData.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberGroup;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.codec.ContentCodec;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

@JsonIgnoreProperties({"value"})
public class ServiceGroup extends NetworkService implements MemberGroup, ChildContainer, Comparable<ServiceGroup> {
  // Holds the group name, description, group type and members; its owner is set to this group in
  // the constructor and again in clone.
  private ObjectGroup groupData;
  
  public ServiceGroup(int flags, String name) {
    this(flags, name, "");
  }
  
  public ServiceGroup(int flags, String name, String description) {
    super(flags);
    int groupType;
    // Any flags value outside these six throws IllegalArgumentException, so no group can exist
    // with other flags.
    switch (flags) {
      case 16:
        groupType = 5;
        break;
      case 32:
        groupType = 6;
        break;
      case 64:
        groupType = 7;
        break;
      case 8:
        groupType = 4;
        break;
      case 256:
        groupType = 3;
        break;
      case 128:
        groupType = 2;
        break;
      default:
        throw new IllegalArgumentException();
    } 
    this.groupData = new ObjectGroup(name, description, groupType);
    this.groupData.setOwner(this);
  }
  
  @Override
  public boolean isInverted() {
    return this.groupData.isInline();
  }
  
  // Removes members that s lacks, then adds the ones it has; adds go through addMember, whose
  // error codes are ignored here. getMembers returns a fresh array, so removing while iterating is
  // allowed.
  public void mergeFrom(ServiceGroup s) {
    for (NetworkService m : getMembers()) {
      if (!s.hasMember(m))
        removeMember(m); 
    } 
    for (NetworkService m : s.getMembers()) {
      if (!hasMember(m))
        addMember(m); 
    } 
  }
  
  @Override
  public int getPortNumber() {
    // The result is 6 for a flags-16 group, 17 for 32, -6 for 64, 1 for 128 and -1 for 8; a
    // flags-256 group derives its value from its members.
    int v, res, res2;
    switch (getFlags()) {
      case 8:
        return -1;
      case 16:
        return 6;
      case 32:
        return 17;
      case 64:
        return -6;
      case 128:
        return 1;
      case 256:
        // combine the members: TCP only, UDP only, both, or -1 when any other protocol is present
        v = 0;
        res = 0;
        res2 = 0;
        // Members giving 6 and 17 set both v and res2 and yield -6; any member giving another
        // value, such as 1, sets res and yields -1. With no members none is set and the result is
        // 17.
        for (NetworkService n : getMembers()) {
          switch (n.getPortNumber()) {
            case -6:
              v = 1;
              res2 = 1;
              break;
            case 6:
              v = 1;
              break;
            case 17:
              res2 = 1;
              break;
            default:
              res = 1;
              break;
          } 
        } 
        if (res != 0)
          return -1; 
        if (v != 0 && res2 != 0)
          return -6; 
        if (v != 0)
          return 6; 
        return 17;
    } 
    return -1;
  }
  
  @Override
  public Object clone() {
    // The clone gets its own copy of groupData, and setOwner points that copy at the clone rather
    // than at this group.
    ServiceGroup c = (ServiceGroup)super.clone();
    c.groupData = (ObjectGroup)this.groupData.clone();
    c.groupData.setOwner(c);
    return c;
  }
  
  @Override
  public void updateReferences() {
    super.updateReferences();
    this.groupData.updateReferences();
    // An active group registers itself with every member through addCheck; process undoes this
    // with removeCheck before groupData.process runs.
    if (isActive())
      for (NetworkService m : getMembers())
        m.addCheck(this);  
  }
  
  @Override
  public void resetModified() {
    // Only groupData is reset; the superclass resetModified is not called.
    this.groupData.resetModified();
  }
  
  @Override
  public void process() {
    if (isActive())
      for (NetworkService m : getMembers())
        m.removeCheck(this);  
    this.groupData.process();
    super.process();
  }
  
  @Override
  @JsonProperty(value = "name", required = true)
  public String getName2() {
    return this.groupData.getName2();
  }
  
  // The parent table is asked to accept the new name first; a nonzero code from it is returned and
  // the name stays unchanged.
  public int setGroupName(String newName) {
    if (newName.equals(this.groupData.getName2()))
      return 0; 
    ServiceObjectTable newParent = getParentGroup();
    if (newParent != null) {
      int rc = newParent.addNetworkNamed(newName, this);
      if (rc != 0)
        return rc; 
    } 
    this.groupData.setName(newName);
    setModified();
    return 0;
  }
  
  @JsonProperty("description")
  public String getGroupDescription() {
    return this.groupData.getDescription();
  }
  
  @Override
  @JsonProperty("description")
  public void setDescription(String description) {
    if (bothEqual(description, this.groupData.getDescription()))
      return; 
    this.groupData.setDescription(description);
    setModified();
  }
  
  @JsonProperty(required = true, value = "members")
  @ContentCodec(kind = ObjectType.SERVICE_ALL)
  public NetworkService[] getMembers() {
    // A new array sized to the member count, so callers can add or remove members while looping
    // over it.
    NetworkService[] list = new NetworkService[getMemberCount()];
    System.arraycopy(this.groupData.getMemberObjects(), 0, list, 0, getMemberCount());
    return list;
  }
  
  @JsonProperty(value = "members", required = true)
  public void setMembers(NetworkService[] members) throws JsonMappingException {
    for (NetworkService s : members) {
      if (hasMember(s))
        throw new JsonMappingException(s.getDMObjectKeyForRestApi() + " is a duplicate."); 
      int err;
      if (s instanceof ContextualObject) {
        err = this.groupData.addMember(((ContextualObject)s).getWrappedObject());
      } else {
        err = this.groupData.addMember(s);
      } 
      if (err == 2)
        throw new JsonMappingException("Member loop error: adding " + s.getDMObjectKeyForRestApi() + " would result in a loop."); 
      if (err != 0)
        throw new JsonMappingException("Error " + err + " adding member: " + s.getDMObjectKeyForRestApi() + "."); 
    } 
  }
  
  @Override
  public int getMemberCount() {
    return this.groupData.getMemberCount();
  }
  
  @Override
  public boolean hasMember(ValidatedModel m) {
    return this.groupData.hasMember(m);
  }
  
  @Override
  public boolean hasMemberRecursive(ValidatedModel m) {
    return this.groupData.hasMemberRecursive(m);
  }
  
  @Override
  public String toString() {
    return this.groupData.getName2();
  }
  
  public int addMember(NetworkService member) {
    // Codes: 0 when added, already present or null; 3 when the kind is not allowed; 2 when the
    // member is a group with this key or already contains this group; 1 when the parent table
    // returns no object. A member with transport flags is cast to ServiceGroup for the loop test.
    if (member != null && !hasMember(member)) {
      if (!isAllowedMember(member))
        return 3; 
      if (member.hasTransportFlags() && (member.getObjectKey().equals(getObjectKey()) || ((ServiceGroup)member).hasMemberRecursive(this)))
        return 2; 
      ServiceObjectTable newParent = getParentGroup();
      if (newParent != null) {
        // The table may hand back a different object than the one passed, and that returned object
        // is what gets inserted.
        member = newParent.addNetworkToGroup(member, this);
        if (member == null)
          return 1; 
      } 
      insertMember(member);
    } 
    return 0;
  }
  
  protected void insertMember(NetworkService member) {
    this.groupData.addMemberWithCheck(member, member.hasTransportFlags());
    if (isActive())
      member.addCheck(this); 
    setModified();
  }
  
  public void removeMember(NetworkService member) {
    if (hasMember(member)) {
      removeMemberUnchecked(member);
      ServiceObjectTable newParent = getParentGroup();
      // The parent table is told only after groupData has dropped the member and the check link is
      // gone.
      if (newParent != null)
        newParent.removeFromGroup(member, this); 
      setModified();
    } 
  }
  
  protected void removeMemberUnchecked(NetworkService member) {
    this.groupData.removeMember(member);
    if (isActive())
      member.removeCheck(this); 
  }
  
  public boolean isAllowedMember(NetworkService member) {
    return isAllowedFor(getFlags(), member);
  }
  
  public static boolean isAllowedFor(int flags, NetworkService m) {
    int mFlags = m.getFlags();
    int mProto = m.getPortNumber();
    // Read-only members are accepted only by a flags-8 group.
    if (m.isReadOnly() && flags != 8)
      return false; 
    // For example, a flags-16 group accepts a flags-64 member only when its port number is 6 or
    // -6, and a flags-2 member only with 6.
    switch (flags) {
      case 64:
        return (mFlags == 64 || (mFlags == 2 && mProto == -6));
      case 16:
        return (mFlags == 16 || (mFlags == 64 && (mProto == 6 || mProto == -6)) || (mFlags == 2 && mProto == 6));
      case 32:
        return (mFlags == 32 || (mFlags == 64 && (mProto == 17 || mProto == -6)) || (mFlags == 2 && mProto == 17));
      case 128:
        return (mFlags == 128 || mFlags == 4);
      case 256:
        return (mFlags == 256 || mFlags == 1);
      case 8:
        return (mFlags == 1 || mFlags == 2 || mFlags == 4 || mFlags == 512 || mFlags == 8);
    } 
    return false;
  }
  
  @Override
  public String getObjectKey() {
    return this.groupData.getName2();
  }
  
  @Override
  public ObjectType getKind() {
    switch (getFlags()) {
      case 16:
        return ObjectType.TCP_SERVICE_GROUP;
      case 32:
        return ObjectType.UDP_SERVICE_GROUP;
      case 64:
        return ObjectType.TCP_UDP_SERVICE_GROUP;
      case 128:
        return ObjectType.ICMP_SERVICE_GROUP;
      case 256:
        return ObjectType.PROTOCOL_GROUP;
    } 
    return ObjectType.NETWORKSERVICE_GROUP;
  }
  
  @JsonCreator
  public static ServiceGroup groupFromJson(@JsonProperty("kind") String kind, @JsonProperty("name") String name, @JsonProperty("members") NetworkService[] members) throws JsonMappingException {
    if (name == null)
      throw new JsonMappingException("Field 'name' is missing."); 
    if (kind == null)
      throw new JsonMappingException("Field 'kind' is missing."); 
    if (members == null || members.length == 0)
      throw new JsonMappingException("The service group must contain at least one member."); 
    ObjectType t = null;
    // Only a name exactly equal to "DM_INLINE_" takes the inline path; every other name has its
    // kind looked up by label.
    if (!name.equals("DM_INLINE_")) {
      t = ObjectType.fromLabel(kind);
    } else {
      // an inline group takes the first group type that accepts every member
      int[] allFlags = { 64, 16, 32, 128, 256, 8 };
      int flags = -1;
      // Order matters: 64 is tried before 16 and 32. Members that all have flags 2 and port number
      // 6 fail 64, which needs -6 for those members, and are then taken by 16.
      for (int j : allFlags) {
        if (allMembersMatch(j, members)) {
          flags = j;
          break;
        } 
      } 
      if (flags == -1) {
        String errMsg = MessageFormat.format("The inline service group cannot contain services of different types.", new Object[] { name });
        throw new JsonMappingException(errMsg);
      } 
      ServiceGroup res = new ServiceGroup(flags, name);
      res.setMembers(members);
      // A flags-64 inline group needs one shared port number; if that number is not -6, the group
      // is returned wrapped in a ContextualObject carrying it.
      if (res.getFlags() == 64) {
        int num = members[0].getPortNumber();
        for (NetworkService n : members) {
          if (num != n.getPortNumber()) {
            String errMsg = MessageFormat.format("{0} cannot contain services of different types.  All the services should be of the same type.", new Object[] { name });
            throw new JsonMappingException(errMsg);
          } 
        } 
        if (num != -6)
          return new ContextualObject(num, res); 
      } 
      return res;
    } 
    ServiceGroup g = null;
    // Any kind not listed here gives a flags-8 group.
    switch (t) {
      case TCP_UDP_SERVICE_GROUP:
        g = new ServiceGroup(64, name);
        break;
      case TCP_SERVICE_GROUP:
        g = new ServiceGroup(16, name);
        break;
      case UDP_SERVICE_GROUP:
        g = new ServiceGroup(32, name);
        break;
      case ICMP_SERVICE_GROUP:
        g = new ServiceGroup(128, name);
        break;
      case PROTOCOL_GROUP:
        g = new ServiceGroup(256, name);
        break;
      default:
        g = new ServiceGroup(8, name);
        break;
    } 
    g.setMembers(members);
    return g;
  }
  
  private static boolean allMembersMatch(int flags, NetworkService[] members) {
    for (NetworkService n : members) {
      if (!isAllowedFor(flags, n))
        return false; 
    } 
    return true;
  }
  
  @Override
  public boolean equals(Object o) {
    if (!super.equals(o))
      return false; 
    ServiceGroup g = (ServiceGroup)o;
    // Beyond the superclass check, equality compares the whole groupData, while keyEquals compares
    // only the name and flags.
    return this.groupData.equals(g.groupData);
  }
  
  @Override
  public boolean keyEquals(Object o) {
    if (!super.equals(o))
      return false; 
    ServiceGroup g = (ServiceGroup)o;
    return (this.groupData.getName2().equals(g.groupData.getName2()) && getFlags() == g.getFlags());
  }
  
  @Override
  public int compareTo(ServiceGroup o) {
    return this.groupData.compareTo(o.groupData);
  }
  
  @Override
  public boolean contains(NetworkService s) {
    if (s == null)
      return false; 
    if (this == s || equals(s))
      return true; 
    // A single service is contained if any member contains it. For a group, every member of s must
    // be contained by some member here; matched entries leave checkList, and an empty checkList
    // means true. So a group s with no members is always contained.
    if (!s.hasTransportFlags()) {
      for (NetworkService m : getMembers()) {
        if (m.contains(s))
          return true; 
      } 
    } else {
      List<NetworkService> checkList = new ArrayList<>();
      for (NetworkService s2 : ((ServiceGroup)s).getMembers())
        checkList.add(s2); 
      for (NetworkService s2 : getMembers()) {
        if (checkList.isEmpty())
          return true; 
        Iterator<NetworkService> it = checkList.iterator();
        while (it.hasNext()) {
          if (s2.contains(it.next()))
            it.remove(); 
        } 
      } 
      if (checkList.isEmpty())
        return true; 
    } 
    return false;
  }
  
  @Override
  public boolean overlaps(NetworkService s) {
    if (s == null)
      return false; 
    if (this == s || equals(s))
      return true; 
    // Same scheme as contains, but with overlaps: every member of a group s must overlap some
    // member of this group.
    if (!s.hasTransportFlags()) {
      for (NetworkService m : getMembers()) {
        if (m.overlaps(s))
          return true; 
      } 
    } else {
      List<NetworkService> checkList = new ArrayList<>();
      for (NetworkService s2 : ((ServiceGroup)s).getMembers())
        checkList.add(s2); 
      for (NetworkService s2 : getMembers()) {
        if (checkList.isEmpty())
          return true; 
        Iterator<NetworkService> it = checkList.iterator();
        while (it.hasNext()) {
          if (s2.overlaps(it.next()))
            it.remove(); 
        } 
      } 
      if (checkList.isEmpty())
        return true; 
    } 
    return false;
  }
  
  @Override
  public NetworkService copy() {
    // Members are copied only when isInverted is true; otherwise the copy has no members, and the
    // description is not carried over.
    ServiceGroup n = new ServiceGroup(getFlags(), getName2());
    if (isInverted())
      for (NetworkService m : getMembers())
        n.addMember(m.copy());  
    return n;
  }
  
  @Override
  public boolean isEditable() {
    // True when any member is editable, so an empty group is not editable.
    for (NetworkService member : getMembers()) {
      if (member.isEditable())
        return true; 
    } 
    return false;
  }
  
  @Override
  public boolean isCollection() {
    return true;
  }
  
  @Override
  public ModelObject getContext() {
    return getParentGroup();
  }
  
  @Override
  public ValidatedModel bind(Firewall c) {
    if (c == null)
      return this; 
    ServiceObjectTable newParent = c.getNameTable();
    if (newParent != getParentGroup())
      return newParent.addNetworkObject(this); 
    return this;
  }
  
  @Override
  public void generateDelta(ConfigObject z, Stack<ConfigSetting> modeStack, Vector<ConfigSetting> vector) {
    ObjectGroup z2 = null;
    // With no previous group, null goes to groupData, which writes the group's full definition.
    if (z != null)
      z2 = ((ServiceGroup)z).groupData; 
    this.groupData.generateDelta(z2, modeStack, vector);
  }
  
  @Override
  public String getLabel() {
    return "object-group " + this.groupData.getName2();
  }
  
  @Override
  public String getPortSpec() {
    return getLabel();
  }
  
  @Override
  public String getUniqueName() {
    // A flags-64 group gives an empty string; 8 and 256 give the "object-group" label.
    switch (getFlags()) {
      case 16:
        return ProtocolObject.getProtocolNameByNumber(6);
      case 32:
        return ProtocolObject.getProtocolNameByNumber(17);
      case 128:
        return ProtocolObject.getProtocolNameByNumber(1);
      case 8:
      case 256:
        return getLabel();
    } 
    return "";
  }
  
  @Override
  public int getProtocol() {
    switch (getFlags()) {
      case 16:
        return 6;
      case 32:
        return 17;
      case 64:
        return -6;
      case 128:
        return 1;
      case 256:
        return -1;
    } 
    return -1;
  }
  
  @Override
  public void generateDelta(ConfigObject z, Vector<ConfigSetting> vector) {}
  
  @Override
  public void generateDelete(Vector<ConfigSetting> vector) {
    this.groupData.generateDelete(vector);
  }
  
  @Override
  protected void onCheckAdded() {
    for (NetworkService m : getMembers())
      m.addCheck(this); 
  }
  
  @Override
  protected void onCheckRemoved() {
    for (NetworkService m : getMembers())
      m.removeCheck(this); 
  }
  
  @Override
  public void childChanged(ValidatedModel o) {
    // The changed member is registered with the parent table again, if there is one, before the
    // group is marked modified.
    ServiceObjectTable newParent = getParentGroup();
    if (newParent != null)
      newParent.addToGroup((NetworkService)o, this); 
    setModified();
  }
  
  @Override
  public void childRemoved(ValidatedModel o) {
    removeMember((NetworkService)o);
  }
  
  @Override
  public int childIndex(ValidatedModel o) {
    // validate() runs only when the group has exactly one member; in every other case the result
    // is 0.
    if (this.groupData.getMemberCount() == 1)
      return validate(); 
    return 0;
  }

  // The names other callers use for the group name and description.
  public String getGroupName() { return getName2(); }
  public String getDescription() { return getGroupDescription(); }
}
