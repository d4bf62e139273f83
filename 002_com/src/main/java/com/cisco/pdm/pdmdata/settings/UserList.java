/*
 * Keeps user accounts by name, holding both plain users and enable-password entries whose names
 * come from EnablePassword.nameForLevel. addUser, addEnablePassword and add all reject a name that
 * is already present. Only EnablePassword objects may take a name that isEnablePasswordName
 * accepts.
 */
package com.cisco.pdm.pdmdata.settings;

import java.util.Enumeration;

public final class UserList extends com.cisco.pdm.pdmdata.model.DMObjectList<UserAccount>
      implements com.cisco.pdm.pdmdata.model.DMObjectContainer {
   public UserList(com.cisco.pdm.pdmdata.model.ConfigObject parent) {
      super(parent);
   }

   public UserAccount addUser(String userName) {
      if (getObject(userName) != null) {
         throw new IllegalArgumentException();
      }
      // names reserved for enable passwords cannot be used by plain users
      if (EnablePassword.isEnablePasswordName(userName)) {
         throw new IllegalArgumentException();
      }
      UserAccount user = new UserAccount(this, userName);
      add(user);
      return user;
   }

   public EnablePassword addEnablePassword(int level) {
      if (getEnablePassword(level) != null) {
         throw new IllegalArgumentException();
      }
      if (UserAccount.checkPrivilegeLevel(level) != 0) {
         throw new IllegalArgumentException();
      }
      EnablePassword enablePassword = new EnablePassword(this, level);
      add(enablePassword);
      return enablePassword;
   }

   public EnablePassword getEnablePassword(int level) {
      // A nonzero result from checkPrivilegeLevel marks the level as invalid.
      if (UserAccount.checkPrivilegeLevel(level) != 0) {
         throw new IllegalArgumentException();
      }
      // An enable password is stored under a name derived from its level, so this lookup by level
      // is really a lookup by that name. The cast expects the entry found under that name to be an
      // EnablePassword.
      return (EnablePassword) getObject(EnablePassword.nameForLevel(level));
   }

   @Override
   public UserAccount add(UserAccount user) {
      // Repeating the checks here covers callers that call add directly instead of addUser or
      // addEnablePassword.
      if (getObject(user.getUserName()) != null) {
         throw new IllegalArgumentException();
      }
      if (!(user instanceof EnablePassword) && EnablePassword.isEnablePasswordName(user.getUserName())) {
         throw new IllegalArgumentException();
      }
      return super.add(user);
   }

   public String[] getUserNames(int privilegeLevel) {
      // The array is sized for every entry, enable passwords included. The first count names are
      // then copied into an array of exact length.
      String[] all = new String[size()];
      int count = 0;
      Enumeration users = elements();
      while (users.hasMoreElements()) {
         UserAccount user = (UserAccount) users.nextElement();
         if (user.getPrivilegeLevel() == privilegeLevel) {
            all[count++] = user.getUserName();
         }
      }
      String[] names = new String[count];
      for (int i = 0; i < count; i++) {
         names[i] = all[i];
      }
      return names;
   }

   public boolean hasUsers() {
      return getUserCount() > 0;
   }

   /**
    * Counts the entries that are not enable passwords.
    */
   public int getUserCount() {
      int count = 0;
      Enumeration users = elements();
      while (users.hasMoreElements()) {
         if (!((UserAccount) users.nextElement() instanceof EnablePassword)) {
            count++;
         }
      }
      return count;
   }

   public String nextFreeUserName() {
      // Tries user1, user2 and so on up to user9999, and returns the first unused name, or the
      // empty string when all 9999 are taken.
      for (int i = 1; i < 10000; i++) {
         String name = "user" + i;
         if (getObject(name) == null) {
            return name;
         }
      }
      return "";
   }
}
