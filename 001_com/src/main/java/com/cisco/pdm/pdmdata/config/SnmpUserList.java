/*
 * A named group of SNMP v3 users that is itself an SnmpV3User, so lists can nest inside lists.
 * Members live in an ObjectGroup owned by this list, and the key, name, membership queries and
 * delta generation pass straight through to it. Adding and removing go through addChild and
 * removeChild. These also consult the DhcpModule found up the owner chain and keep each member's
 * check registrations in step with whether this list is active. generateDelete writes one removal
 * command per direct member.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ChildContainer;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.MemberGroup;
import com.cisco.pdm.pdmdata.model.ObjectGroup;
import com.cisco.pdm.pdmdata.model.ValidatedModel;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

public class SnmpUserList extends SnmpV3User
    implements MemberGroup, ChildContainer
{
  /**
   * Holds the actual members; clone gives the copy its own group owned by the copy.
   */
  private ObjectGroup entries;
  public static final int MAX_ENTRY_COUNT = 33;
  private final String displayName;
  private final Map<String, SnmpV3User> entriesByKey;
  
  public SnmpUserList(int id, String name)
  {
    this(id, name, "");
  }
  
  public SnmpUserList(int id, String name, String description)
  {
    super(id, name);
    // displayName is fixed at construction and is what toString returns, while getObjectKey,
    // getKeyName and getName2 all come from the group's name.
    this.displayName = name;
    this.entriesByKey = new LinkedHashMap();
    this.entries = new ObjectGroup(name, description, 8);
    this.entries.setOwner(this);
  }
  
  @Override
  public SnmpV3User[] getChildren()
  {
    // Sized by the member count and filled from the member array. Every member is cast to
    // SnmpV3User, so the group must hold only users or nested lists.
    SnmpV3User[] result = new SnmpV3User[this.entries.getMemberCount()];
    ValidatedModel[] members = this.entries.getMemberObjects();
    for (int i = 0; i < members.length; i++) {
      result[i] = ((SnmpV3User)members[i]);
    }
    return result;
  }
  
  @Override
  public Object clone()
  {
    SnmpUserList result = (SnmpUserList)super.clone();
    // The clone gets its own copy of the group, owned by the clone rather than by this list.
    result.entries = ((ObjectGroup)this.entries.clone());
    result.entries.setOwner(result);
    return result;
  }
  
  public void synchronizeWith(SnmpUserList list)
  {
    // The first pass drops members that list lacks and the second adds list's members missing
    // here. Both loops walk array snapshots from getChildren, so membership can change inside the
    // loop without disturbing iteration.
    for (SnmpV3User entry : getChildren()) {
      if (!list.hasMember(entry)) {
        removeChild(entry);
      }
    }
    for (SnmpV3User entry : list.getChildren()) {
      if (!hasMember(entry)) {
        addChild(entry);
      }
    }
  }
  
  @Override
  public boolean hasFlagTwo()
  {
    return true;
  }
  
  public boolean isEmpty()
  {
    return this.entries.isInline();
  }
  
  @Override
  public String getObjectKey()
  {
    return this.entries.getName2();
  }
  
  public Collection<SnmpV3User> getEntries()
  {
    return Arrays.asList(getChildren());
  }
  
  @Override
  public void setDescription(String val)
  {
    // An unchanged description leaves the modified flag untouched.
    if (bothEqual(val, this.entries.getDescription())) {
      return;
    }
    this.entries.setDescription(val);
    setModified();
  }
  
  @Override
  public boolean hasMember(ValidatedModel member)
  {
    return this.entries.hasMember(member);
  }
  
  @Override
  public boolean hasMemberRecursive(ValidatedModel member)
  {
    return this.entries.hasMemberRecursive(member);
  }
  
  public String getKeyName()
  {
    return this.entries.getName2();
  }
  
  @Override
  public String getName2()
  {
    return this.entries.getName2();
  }
  
  @Override
  public String toString()
  {
    return this.displayName;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if ((obj instanceof SnmpUserList))
    {
      SnmpUserList eObj = (SnmpUserList)obj;
      // Equality compares only the member groups; displayName and inherited fields are not
      // consulted.
      return this.entries.equals(eObj.entries);
    }
    return false;
  }
  
  @Override
  public boolean keyEquals(Object obj)
  {
    // The inherited equals must accept obj before the group names are compared.
    if (!super.equals(obj)) {
      return false;
    }
    SnmpUserList eObj = (SnmpUserList)obj;
    return this.entries.getName2().equals(eObj.entries.getName2());
  }
  
  @Override
  public void resetModified()
  {
    this.entries.resetModified();
  }
  
  @Override
  public void process()
  {
    // While active, members first drop their check on this list; then the group and the superclass
    // process in that order.
    if (isActive())
    {
      SnmpV3User[] children = getChildren();
      for (SnmpV3User entry : children) {
        entry.removeCheck(this);
      }
    }
    this.entries.process();
    super.process();
  }
  
  public int addChild(SnmpV3User entry)
  {
    // Return codes: 0 on success and also when entry is null or already a member; 2 when entry is
    // a list that already contains this one, which would form a cycle; 1 when the owning module
    // refuses the entry.
    if ((entry == null) || (hasMember(entry))) {
      return 0;
    }
    // Flag value 2 is treated as a list here, so the entry is cast and searched recursively for
    // this list.
    if ((entry.getFlags() == 2) && (((SnmpUserList)entry).hasMemberRecursive(this))) {
      return 2;
    }
    com.cisco.pdm.pdmdata.settings.DhcpModule owner = getOwnerContainer();
    if (owner != null)
    {
      // The module may return a different object than the one passed, and the returned object is
      // what gets inserted.
      entry = owner.addPool(entry);
      if (entry == null) {
        return 1;
      }
    }
    insertChild(entry);
    
    return 0;
  }
  
  protected void insertChild(SnmpV3User entry)
  {
    this.entries.addMemberWithCheck(entry, entry.getFlags() == 2);
    // Checks are registered only while this list is active; otherwise updateReferences or
    // onCheckAdded register them later.
    if (isActive()) {
      entry.addCheck(this);
    }
    setModified();
  }
  
  public void removeChild(SnmpV3User member)
  {
    if (!hasMember(member)) {
      return;
    }
    // The member is detached before the owning module is told. The modified flag is set only when
    // the member was actually present.
    detachChild(member);
    com.cisco.pdm.pdmdata.settings.DhcpModule owner = getOwnerContainer();
    if (owner != null) {
      owner.removePoolFromGroup(member, this);
    }
    setModified();
  }
  
  protected void detachChild(SnmpV3User entry)
  {
    this.entries.removeMember(entry);
    if (isActive()) {
      entry.removeCheck(this);
    }
  }
  
  @Override
  public void updateReferences()
  {
    super.updateReferences();
    this.entries.updateReferences();
    if (isActive())
    {
      SnmpV3User[] children = getChildren();
      for (SnmpV3User entry : children) {
        entry.addCheck(this);
      }
    }
  }
  
  public void replaceChild(SnmpV3User orig, SnmpV3User stub)
  {
    // Replacement is applied to direct members and recursively inside nested lists.
    for (SnmpV3User entry : getChildren()) {
      if (entry == orig)
      {
        removeChild(orig);
        addChild(stub);
      }
      else if ((entry instanceof SnmpUserList))
      {
        ((SnmpUserList)entry).replaceChild(orig, stub);
      }
    }
    return;
  }
  
  public boolean accepts(SnmpV3User entry)
  {
    return matchesKind(getFlags(), entry);
  }
  
  public static boolean matchesKind(int flags, SnmpV3User entry)
  {
    int entryFlags = entry.getFlags();
    // Only flag value 2 on both sides gives true. For example, flags 2 with an entry of flags 2
    // returns true, and every other combination returns false.
    if (flags != 2) {
      return false;
    }
    switch (flags)
    {
    case 2: 
      return entryFlags == 2;
    }
    return false;
  }
  
  public com.cisco.pdm.pdmdata.settings.DhcpModule getOwnerContainer()
  {
    return findOwnerContainer(getOwner());
  }
  
  /**
   * Walks up the owner chain until it reaches the SNMP user store (DhcpModule). Returns null when the chain
   * ends first.
   */
  private com.cisco.pdm.pdmdata.settings.DhcpModule findOwnerContainer(ModelObject owner)
  {
    if (owner == null) {
      return null;
    }
    if ((owner instanceof com.cisco.pdm.pdmdata.settings.DhcpModule)) {
      return (com.cisco.pdm.pdmdata.settings.DhcpModule)owner;
    }
    return findOwnerContainer(owner.getOwner());
  }
  
  @Override
  public int getMemberCount()
  {
    return this.entries.getMemberCount();
  }
  
  @Override
  protected void onCheckAdded()
  {
    // A check added to this list is passed down to each direct member, and onCheckRemoved undoes
    // the same for each.
    SnmpV3User[] children = getChildren();
    for (SnmpV3User entry : children) {
      entry.addCheck(this);
    }
  }
  
  @Override
  protected void onCheckRemoved()
  {
    SnmpV3User[] children = getChildren();
    for (SnmpV3User entry : children) {
      entry.removeCheck(this);
    }
  }
  
  @Override
  public void childChanged(ValidatedModel child) {}
  
  @Override
  public void childRemoved(ValidatedModel child)
  {
    removeChild((SnmpV3User)child);
  }
  
  @Override
  public int childIndex(ValidatedModel child)
  {
    // Reports 1 for every child regardless of its position.
    return 1;
  }
  
  @Override
  public void generateDelta(ConfigObject old, Stack<ConfigSetting> stack, Vector<ConfigSetting> output)
  {
    ObjectGroup oldEntries = null;
    if (old != null) {
      // old is cast to SnmpUserList; a null old passes null to the group's delta.
      oldEntries = ((SnmpUserList)old).entries;
    }
    this.entries.generateDelta(oldEntries, stack, output);
  }
  
  @Override
  public void generateDelete(Vector<ConfigSetting> output)
  {
    for (SnmpV3User user : getChildren())
    {
      // Example: a list whose group name is ops with members u1 and u2 yields "no snmp-server
      // user-list ops username u1" and the same command for u2.
      String cmd = "no snmp-server user-list " + this.entries.getName2() + " username " + user.getUserName();
      
      output.addElement(new ConfigSetting(cmd, ResponseParser.DEFAULT, null));
    }
  }
}
