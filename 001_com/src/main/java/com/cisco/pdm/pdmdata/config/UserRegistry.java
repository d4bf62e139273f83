/*
 * Keyed collection of local users, keyed by username, that also holds enable-password groups as
 * EnablePassword entries keyed by a name derived from a privilege level. addEntry requires unique
 * usernames and lets only EnablePassword entries take a name that EnablePassword.isValidEnableName
 * accepts, so createUser and createGroup are guarded twice. The query helpers enumerate the values
 * to filter by privilege level, count non-group users or pick an unused userN name.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;

public final class UserRegistry
  extends KeyedCollection<LocalUser>
  implements DeltaGenerator
{
  public UserRegistry(ConfigObject owner)
  {
    super(owner);
  }
  
  public LocalUser createUser(String name)
  {
    // Duplicates and names reserved for enable groups are refused with IllegalArgumentException
    // before the user is built.
    if (getByKey(name) != null) {
      throw new IllegalArgumentException();
    }
    if (EnablePassword.isValidEnableName(name)) {
      throw new IllegalArgumentException();
    }
    LocalUser user = new LocalUser(this, name);
    addEntry(user);
    return user;
  }
  
  public EnablePassword createGroup(int level)
  {
    // A level already present, or one that validatePrivilegeLevel rejects with a non-zero result,
    // throws.
    if (findGroup(level) != null) {
      throw new IllegalArgumentException();
    }
    if (LocalUser.validatePrivilegeLevel(level) != 0) {
      throw new IllegalArgumentException();
    }
    EnablePassword user = new EnablePassword(this, level);
    addEntry(user);
    return user;
  }
  
  public EnablePassword findGroup(int level)
  {
    if (LocalUser.validatePrivilegeLevel(level) != 0) {
      throw new IllegalArgumentException();
    }
    // The group is looked up under the name enableName derives from the level; the result is null
    // if no such group exists.
    return (EnablePassword)getByKey(EnablePassword.enableName(level));
  }
  
  @Override
  public LocalUser addEntry(LocalUser obj)
  {
    LocalUser user = obj;
    if (getByKey(user.getUsername()) != null) {
      throw new IllegalArgumentException();
    }
    // A plain LocalUser may not use an enable-group name; an EnablePassword may.
    if (((user instanceof EnablePassword) == false) && (EnablePassword.isValidEnableName(user.getUsername()))) {
      throw new IllegalArgumentException();
    }
    return super.addEntry(user);
  }
  
  public String[] getNamesByType(int privilegeLevel)
  {
    // tmp is sized for every entry, and only its first index slots are copied out. For example, 5
    // entries with 2 at the requested level give a 2-element array in enumeration order.
    String[] tmp = new String[getCount()];
    int index = 0;
    for (Enumeration<LocalUser> e = getValueEnumeration(); e.hasMoreElements();)
    {
      LocalUser user = e.nextElement();
      if (user.getPrivilegeLevel() == privilegeLevel) {
        tmp[(index++)] = user.getUsername();
      }
    }
    String[] usernames = new String[index];
    for (int i = 0; i < usernames.length; i++) {
      usernames[i] = tmp[i];
    }
    return usernames;
  }
  
  public boolean hasNonGroups()
  {
    return countNonGroups() > 0;
  }
  
  public int countNonGroups()
  {
    int result = 0;
    for (Enumeration<LocalUser> e = getValueEnumeration(); e.hasMoreElements();)
    {
      LocalUser user = e.nextElement();
      // EnablePassword entries are the groups and are not counted.
      if (!(user instanceof EnablePassword)) {
        result++;
      }
    }
    return result;
  }
  
  public String nextFreeName()
  {
    // Tries user1 through user9999 and returns the first unused one; if all are taken, the empty
    // string is returned.
    for (int i = 1; i < 10000; i++)
    {
      String name = "user" + i;
      if (getByKey(name) == null) {
        return name;
      }
    }
    return "";
  }
}
