/*
 * Holds the Cloud Web Security general options: primary and backup server address and port, retry
 * count, license and an encrypted flag. Each setter marks the object modified only when the value
 * actually changes, and static validators check ranges before values are set. The three-argument
 * generateDelta compares these values with an earlier copy and writes the needed lines under the
 * "scansafe general-options" mode. It builds each server line from whichever of IP and FQDN is
 * present.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Stack;
import java.util.Vector;
import java.util.regex.Pattern;

public class ScansafeGeneralOptions extends ConfigObject {
   public static final String SERVICE_NAME = "scansafe";
   public static final String DISPLAY_NAME = "Cloud Web Security";
   public static final int MIN_NAME_LENGTH = 1;
   public static final int MAX_NAME_LENGTH = 65;
   public static final int MIN_PORT = 0;
   public static final int MAX_PORT = 65535;
   public static final int MIN_RETRY_COUNT = 2;
   public static final int MAX_RETRY_COUNT = 100;
   /**
    * Flag 2 is Pattern.CASE_INSENSITIVE, so exactly 32 hex characters in either case match.
    */
   public static final Pattern HASH_PATTERN = Pattern.compile("[a-f0-9]{32}", 2);
   public static final int DEFAULT_RETRY_COUNT = 5;
   public static final int DEFAULT_PORT = 8080;
   public static final int HTTPS_PORT = 443;
   private String primaryIp;
   private String primaryFqdn;
   private int primaryPort;
   private String backupIp;
   private String backupFqdn;
   private int backupPort;
   private int retryCount;
   private String license;
   private boolean encrypted;

   /**
    * Defaults: empty server addresses, port 8080 for both servers and 5 retries; license stays
    * null and encrypted false until set.
    */
   public ScansafeGeneralOptions(ConfigObject owner) {
      super(owner);
      this.primaryIp = "";
      this.primaryFqdn = "";
      this.backupIp = "";
      this.backupFqdn = "";
      this.retryCount = 5;
      this.primaryPort = 8080;
      this.backupPort = 8080;
   }

   /**
    * Starts from the same defaults, then takes every field from other, so the copy matches it
    * except for owner.
    */
   public ScansafeGeneralOptions(ConfigObject owner, ScansafeGeneralOptions other) {
      super(owner);
      this.primaryIp = "";
      this.primaryFqdn = "";
      this.backupIp = "";
      this.backupFqdn = "";
      this.retryCount = 5;
      this.primaryPort = 8080;
      this.backupPort = 8080;
      this.primaryIp = other.primaryIp;
      this.primaryFqdn = other.primaryFqdn;
      this.primaryPort = other.primaryPort;
      this.backupIp = other.backupIp;
      this.backupFqdn = other.backupFqdn;
      this.backupPort = other.backupPort;
      this.retryCount = other.retryCount;
      this.license = other.license;
      this.encrypted = other.encrypted;
   }

   public void resetModified() {
      super.resetModified();
   }

   public void updateReferences() {
      super.updateReferences();
   }

   public String getPrimaryIp() {
      return this.primaryIp;
   }

   public void setPrimaryIp(String primaryIp) {
      if (!bothEqual(this.primaryIp, primaryIp)) {
         this.primaryIp = primaryIp;
         this.setModified();
      }

   }

   public String getPrimaryFqdn() {
      return this.primaryFqdn;
   }

   public void setPrimaryFqdn(String primaryFqdn) {
      if (!bothEqual(this.primaryFqdn, primaryFqdn)) {
         this.primaryFqdn = primaryFqdn;
         this.setModified();
      }

   }

   /**
    * A length of 1 to 65 is accepted, so 65 passes and 66 fails; a null name throws
    * NullPointerException.
    */
   public static boolean isValidName(String name) {
      int s = name.length();
      return s >= 1 && s <= 65;
   }

   public int getPrimaryPort() {
      return this.primaryPort;
   }

   public static boolean isValidPort(int port) {
      return port >= 0 && port <= 65535;
   }

   public void setPrimaryPort(int primaryPort) {
      if (this.primaryPort != primaryPort) {
         this.primaryPort = primaryPort;
         this.setModified();
      }

   }

   public String getBackupIp() {
      return this.backupIp;
   }

   public void setBackupIp(String backupIp) {
      if (!bothEqual(this.backupIp, backupIp)) {
         this.backupIp = backupIp;
         this.setModified();
      }

   }

   public String getBackupFqdn() {
      return this.backupFqdn;
   }

   public void setBackupFqdn(String backupFqdn) {
      if (!bothEqual(this.backupFqdn, backupFqdn)) {
         this.backupFqdn = backupFqdn;
         this.setModified();
      }

   }

   public int getBackupPort() {
      return this.backupPort;
   }

   public void setBackupPort(int backupPort) {
      if (this.backupPort != backupPort) {
         this.backupPort = backupPort;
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
    * Accepts 2 to 100 inclusive; the default of 5 lies inside this range.
    */
   public static boolean isValidRetryCount(int retryCount) {
      return retryCount >= 2 && retryCount <= 100;
   }

   public String getLicense() {
      return this.license;
   }

   public void setLicense(String license) {
      if (!bothEqual(this.license, license)) {
         this.license = license;
         this.setModified();
      }

   }

   public static boolean isValidHash(String value) {
      return HASH_PATTERN.matcher(value).matches();
   }

   public boolean isEncrypted() {
      return this.encrypted;
   }

   public void setEncrypted(boolean encrypted) {
      if (this.encrypted != encrypted) {
         this.encrypted = encrypted;
         this.setModified();
      }

   }

   public static boolean isValidLicense(String license) {
      return true;
   }

   /**
    * IP and FQDN are each added only when non-empty, and the port always is. With only an IP set
    * and the default port, the result is "server primary ip <ip> port 8080".
    */
   public String buildPrimaryServerCommand() {
      StringBuffer sb = new StringBuffer("server primary");
      if (this.primaryIp != null && this.primaryIp.length() > 0) {
         sb.append(" ip " + this.primaryIp);
      }

      if (this.primaryFqdn != null && this.primaryFqdn.length() > 0) {
         sb.append(" fqdn " + this.primaryFqdn);
      }

      sb.append(" port " + this.primaryPort);
      return sb.toString();
   }

   public String buildBackupServerCommand() {
      StringBuffer sb = new StringBuffer("server backup");
      if (this.backupIp != null && this.backupIp.length() > 0) {
         sb.append(" ip " + this.backupIp);
      }

      if (this.backupFqdn != null && this.backupFqdn.length() > 0) {
         sb.append(" fqdn " + this.backupFqdn);
      }

      sb.append(" port " + this.backupPort);
      return sb.toString();
   }

   public void generateDelete(Vector<ConfigSetting> commands) {
   }

   /**
    * Runs the three-argument form with a fresh stack as its first list, then appends that stack's
    * lines after the vector's own lines.
    */
   public void generateDelta(ConfigObject orig, Vector<ConfigSetting> commands) {
      Stack<ConfigSetting> commands2 = new Stack();
      this.generateDelta(orig, (Stack)commands2, commands);
      commands.addAll(commands2);
   }

   public void generateDelta(ConfigObject orig, Stack<ConfigSetting> commands, Vector<ConfigSetting> commands2) {
      ScansafeGeneralOptions go = (ScansafeGeneralOptions)orig;
      // The mode is set first so the lines below are issued under it, and it is cleared at the
      // end.
      this.setModeCommand("scansafe general-options");
      // A primary line is written only when an IP or FQDN is now set; with no earlier copy, the
      // old command compared against is "".
      if (this.primaryIp != null && !this.primaryIp.equals("") || this.primaryFqdn != null && !this.primaryFqdn.equals("")) {
         this.addStringDeltaSimple(commands2, go == null ? "" : go.buildPrimaryServerCommand(), this.buildPrimaryServerCommand(), this.buildPrimaryServerCommand());
      }

      // When the earlier copy had a backup address that has since changed, "no " plus its old
      // backup line is added first. The earlier copy's backup fields must be non-null, since
      // equals is called on them.
      if (go == null || !bothEqual(go.backupIp, this.backupIp) || !bothEqual(go.backupFqdn, this.backupFqdn)) {
         if (go != null && (!go.backupIp.equals("") || !go.backupFqdn.equals(""))) {
            this.addLine(commands2, "no " + go.buildBackupServerCommand());
         }
      }

      if (this.backupIp != null && !this.backupIp.equals("") || this.backupFqdn != null && !this.backupFqdn.equals("")) {
         this.addStringDeltaSimple(commands2, go == null ? "" : go.buildBackupServerCommand(), this.buildBackupServerCommand(), this.buildBackupServerCommand());
      }

      // With no earlier copy, the default of 5 is the baseline, so only a different count produces
      // a "retry-count" line.
      this.addIntDelta(commands2, go == null ? 5 : go.retryCount, this.retryCount, "retry-count {0}");
      // The encrypted keyword follows the current flag.
      String suffix = "";
      if (this.encrypted) {
         suffix = "encrypted";
      }

      // The license is compared with the earlier one, or "" when there is none; the value goes in
      // the "{0}" slot, which wrapHiddenValue marks.
      this.addStringDeltaSimple(commands2, go == null ? "" : go.license, this.license, "license " + AsdmDeviceUtils.wrapHiddenValue("{0}") + " " + suffix);
      this.setModeCommand((String)null);
      this.setDefaultResponseParser();
   }
}
