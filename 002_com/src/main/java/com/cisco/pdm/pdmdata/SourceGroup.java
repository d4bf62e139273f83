/*
 * Holds one source group of type esxi, with its name, host login, password encryption choice and
 * keepalive timing, and turns changes into CLI lines. Most setters mark the object modified only
 * when the value changes; setEnabled does not. generateDelta builds a host line and a keepalive
 * line against the previous group and queues each under the attribute source-group mode for this
 * name; when neither is needed it only compares the group's own definition line. equals compares
 * every field except enabled, and the group name is the object key.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SourceGroup extends ConfigObject {
   public static final String type = "esxi";
   public static final int minCount = 1;
   public static final int maxPort = 65535;
   public static final int defaultCount = 1;
   public static final int maxLength = 32;
   /**
    * The order matters to encryptionPrefix: index 0 gives no prefix, index 1 a 0 prefix, any other
    * value an 8 prefix.
    */
   public static final String[] encryptionOptions = new String[]{"Clear Text", "0 - UnEncrypted", "8 - Encryped"};
   private String groupName;
   private String host;
   private String user;
   private String password;
   private String encryption;
   private int retryTimer;
   private int retryCount;
   /**
    * Decides whether a host line is sent at all; its setter does not call setModified.
    */
   private boolean enabled;

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /**
    * A new group starts with Clear Text encryption, enabled false and both retry values 0.
    */
   public SourceGroup(String groupName) {
      this.encryption = encryptionOptions[0];
      this.groupName = groupName;
   }

   public String getGroupName() {
      return this.groupName;
   }

   public void setGroupName(String groupName) {
      if (!bothEqual(this.groupName, groupName)) {
         this.groupName = groupName;
         this.setModified();
      }

   }

   public String getHost() {
      return this.host;
   }

   public void setHost(String host) {
      if (!bothEqual(this.host, host)) {
         this.host = host;
         this.setModified();
      }

   }

   public String getUser() {
      return this.user;
   }

   public void setUser(String user) {
      if (!bothEqual(this.user, user)) {
         this.user = user;
         this.setModified();
      }

   }

   public String getPassword() {
      return this.password;
   }

   public void setPassword(String password) {
      if (!bothEqual(this.password, password)) {
         this.password = password;
         this.setModified();
      }

   }

   public String getEncryption() {
      return this.encryption;
   }

   public void setEncryption(String encryption) {
      if (!bothEqual(this.encryption, encryption)) {
         this.encryption = encryption;
         this.setModified();
      }

   }

   public int getRetryTimer() {
      return this.retryTimer;
   }

   public void setRetryTimer(int retryTimer) {
      if (this.retryTimer != retryTimer) {
         this.retryTimer = retryTimer;
         this.setModified();
      }

   }

   public int getRetryCount() {
      return this.retryCount;
   }

   public void setRetryCount(int retryCount) {
      if (this.retryCount != retryCount) {
         this.retryCount = retryCount;
         this.setModified();
      }

   }

   /**
    * A null argument gives false, and enabled is left out of the comparison.
    */
   @Override
   public boolean equals(Object o) {
      SourceGroup s = (SourceGroup)o;
      return s == null ? false : bothEqual(this.groupName, s.groupName) && bothEqual(this.host, s.host) && bothEqual(this.user, s.user) && bothEqual(this.password, s.password) && bothEqual(this.encryption, s.encryption) && this.retryTimer == s.retryTimer && this.retryCount == s.retryCount;
   }

   @Override
   public String getObjectKey() {
      return this.groupName;
   }

   @Override
   public void generateDelete(Vector<ConfigSetting> cmds) {
      // Removes the whole group by its name.
      this.addLine(cmds, "no attribute source-group " + this.groupName);
   }

   @Override
   public void generateDelta(ConfigObject old, Vector<ConfigSetting> cmds) {
      // prev is null for a new group; both helper methods handle that case.
      SourceGroup prev = (SourceGroup)old;
      String hostCommand = this.buildHostCommand(prev);
      String keepAliveCommand = this.buildKeepaliveDelta(prev);
      String base;
      // The mode header is set before each line so both go under the same group mode. Example:
      // name g1 gives the header attribute source-group g1 type esxi.
      if (hostCommand != null) {
         base = "source-group " + this.groupName + " type " + "esxi";
         this.setModeCommand("attribute " + base);
         this.addLine(cmds, hostCommand);
      }

      if (keepAliveCommand != null) {
         base = "source-group " + this.groupName + " type " + "esxi";
         this.setModeCommand("attribute " + base);
         this.addLine(cmds, keepAliveCommand);
      }

      // When neither host nor keepalive changed, only the group definition line is compared, using
      // the previous name, or null for a new group, against the current one.
      if (hostCommand == null && keepAliveCommand == null) {
         this.addStringDeltaSimple(cmds, old == null ? null : prev.groupName, this.groupName == "" ? null : this.groupName, "attribute source-group {0} type esxi");
      }

   }

   /**
    * Example: previously enabled, now disabled, old host h gives no host h; while enabled, a
    * change to host, user, password or encryption resends the whole host line.
    */
   private String buildHostCommand(SourceGroup prev) {
      if (prev != null) {
         if (prev.enabled && !this.enabled) {
            return "no host " + prev.host;
         }

         if (this.enabled) {
            if (!bothEqual(prev.host, this.host) || !bothEqual(prev.user, this.user) || !bothEqual(prev.password, this.password) || !bothEqual(prev.encryption, this.encryption)) {
               return "host " + this.host + " user " + this.user + " password " + this.encryptionPrefix() + this.password;
            }
         }
      } else if (this.enabled) {
         // Example: host h, user u, password p, encryption 8 - Encryped gives host h user u
         // password 8 p; with Clear Text it gives password p.
         return "host " + this.host + " user " + this.user + " password " + this.encryptionPrefix() + this.password;
      }

      return null;
   }

   private String encryptionPrefix() {
      return encryptionOptions[0].equals(this.encryption) ? "" : (this.encryption.equals(encryptionOptions[1]) ? "0 " : "8 ");
   }

   private String buildKeepaliveDelta(SourceGroup prev) {
      // A retry timer set back to 0 removes keepalive using the old timer and count. Example: old
      // 10 and 3, new 0 gives no keepalive retry-timer 10 retry-count 3.
      if (prev != null && prev.retryTimer != 0 && this.retryTimer == 0) {
         return "no keepalive retry-timer " + prev.retryTimer + " retry-count " + prev.retryCount;
      } else {
         // A new group needs both values nonzero; an existing one needs a nonzero timer and a
         // changed timer or count. Example: old 10 and 3, new 10 and 5 gives keepalive retry-timer
         // 10 retry-count 5.
         return prev == null && this.retryTimer != 0 && this.retryCount != 0 || prev != null && this.retryTimer != 0 && (prev.retryTimer != this.retryTimer || prev.retryCount != this.retryCount) ? "keepalive retry-timer " + this.retryTimer + " retry-count " + this.retryCount : null;
      }
   }
}
