/*
 * Holds LocalUser entries keyed by username, including EnablePassword entries that stand for
 * privilege levels. add enforces unique keys and reserves the level-key names for EnablePassword
 * entries. The create methods pre-check the same rules and then build the entry with a null parent
 * before adding it. It also lists usernames by privilege level, counts the non-EnablePassword
 * users, and suggests an unused "userN" name.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ModelElement;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;

/**
 * Collects the UserAccounts below one node, keyed by username.
 */


public final class UserAccountList extends HashCollection {

  public UserAccountList(ValidatorBase parent) {
    super(parent);
  }
  
  public LocalUser createUser(String username){
    // Duplicate names and names that EnablePassword.isValidLevelKey accepts are both rejected.
    if (get(username)!=null)
      throw new IllegalArgumentException();
    if (EnablePassword.isValidLevelKey(username))
      throw new IllegalArgumentException();
    LocalUser u=new LocalUser(null, username);
    add(u);
    return u;
  }

  public EnablePassword createPrivilegeUser(int privilege) {
    if (getPrivilegeUser(privilege) != null)
      throw new IllegalArgumentException();
    // Only levels that LocalUser.validatePrivilegeLevel accepts can be created.
    if (LocalUser.validatePrivilegeLevel(privilege) != LocalUser.RESULT_OK)
      throw new IllegalArgumentException();
    EnablePassword u=new EnablePassword(null, privilege);
    add(u);
    return u;
  }
  public EnablePassword getPrivilegeUser(int privilege) {
    if (LocalUser.validatePrivilegeLevel(privilege) != LocalUser.RESULT_OK)
      throw new IllegalArgumentException();
    // An invalid level throws instead of returning null; a valid level that is missing returns
    // null.
    return (EnablePassword) get(EnablePassword.enableName(privilege));
  }

  public ModelElement add(ModelElement e) {
    if (!(e instanceof LocalUser))
      throw new IllegalArgumentException();
    LocalUser u = (LocalUser)e;
    if (get(u.getUsername())!=null)
      throw new IllegalArgumentException();
    // Only EnablePassword entries may use a level-key name.
    if (!(u instanceof EnablePassword))
      if (EnablePassword.isValidLevelKey(u.getUsername()))
        throw new IllegalArgumentException();
    return super.add(u);
  }
  
  public String[] getUsernamesByPrivilege(int priv){
    // The array is sized for the worst case and then trimmed to the match count. EnablePassword
    // entries at that level are included as well.
    String[] result = new String[size()];
    int resultCount = 0;
    for(Enumeration e = valueEnumerator();e.hasMoreElements();){
      LocalUser u = (LocalUser)e.nextElement();
      if(u.getPrivilegeLevel() == priv){
        result[resultCount++] = u.getUsername();
      }
    }
    String[] compressedResult = new String[resultCount];
    for(int i = 0; i < resultCount; ++i){
      compressedResult[i] = result[i];
    }
    return compressedResult;
  }
  
  public boolean hasLocalUsers(){
    return countLocalUsers() > 0;
  }
  
  /**
   * EnablePassword entries are left out of the count.
   */
  public int countLocalUsers(){
    int counter = 0;
    for(Enumeration e = valueEnumerator();e.hasMoreElements();){
      LocalUser v = (LocalUser)e.nextElement();
      if(!(v instanceof EnablePassword)){
        ++counter;
      }
    }
    return counter;
  }
  
 public String nextFreeUsername(){
    // Tries user1 through user9999 and returns the first free name, so with user1 and user2 taken
    // it returns "user3". It returns "" only when all of those names are taken.
    for(int nextFreeUsernameIndex = 1; nextFreeUsernameIndex < 10000; ++nextFreeUsernameIndex){
      String tempUsername = "user" + nextFreeUsernameIndex;
      if(get(tempUsername) == null)
        return tempUsername;
    }
    return "";
  }
}
