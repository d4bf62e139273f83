/*
 * Holds a firewall's user-identity settings and turns the difference between two such objects into
 * CLI commands. Each setter stores a value without range checks and marks the object modified,
 * while static validators check user text against the MIN/MAX ranges. Domain and user-group
 * settings live in owned DomainConfig and UserGroupConfig objects, which are copied, reset,
 * re-linked and diffed along with this object. generateDelta compares the fields with the previous
 * config, mostly falling back to the constructor defaults when there is none. It adds lines
 * straight to the command vector and queues some removal lines on a stack that is appended after
 * them.
 */
package com.cisco.pdm.pdmdata.nat;

import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public final class UserIdentityConfig extends AbstractDMObject {
   public static final String LOCAL_DOMAIN = "LOCAL";
   public static final int MIN_HELLO_RETRIES = 1;
   public static final int MAX_HELLO_RETRIES = 65535;
   public static final int MIN_HELLO_TIMER = 10;
   public static final int MAX_HELLO_TIMER = 65535;
   public static final int MIN_POLL_TIMER = 1;
   public static final int MAX_POLL_TIMER = 65535;
   public static final int MIN_PROBE_TIME = 1;
   public static final int MAX_PROBE_TIME = 65535;
   public static final int MIN_RETRY_COUNT = 1;
   public static final int MAX_RETRY_COUNT = 256;
   public static final int MIN_RETRY_INTERVAL = 1;
   public static final int MAX_RETRY_INTERVAL = 65535;
   public static final int MIN_INACTIVE_USER_TIMER = 1;
   public static final int MAX_INACTIVE_USER_TIMER = 65535;
   private static final int DEFAULT_HELLO_RETRIES = 5;
   private static final int DEFAULT_HELLO_TIMER = 30;
   private static final int DEFAULT_POLL_TIMER_HOURS = 8;
   private static final String DEFAULT_DOMAIN = "LOCAL";
   private static final boolean DEFAULT_ENABLED = true;
   private static final int DEFAULT_INACTIVE_USER_TIMER = 60;
   private static final boolean DEFAULT_INACTIVE_TIMER_ENABLED = true;
   private static final int DEFAULT_RETRY_COUNT = 3;
   private static final int DEFAULT_RETRY_INTERVAL = 3;
   private static final int DEFAULT_PROBE_TIME = 15;
   private static final boolean DEFAULT_LOCAL_SYSTEM = false;
   private static final boolean DEFAULT_USER_NOT_FOUND_ENABLED = false;
   private static final UserIdentityConfig.UserMatchMode DEFAULT_LOGOUT_PROBE_MODE = UserIdentityConfig.UserMatchMode.MATCH_ANY;
   private static final boolean DEFAULT_MAC_ADDRESS_MISMATCH_REMOVE_USER_IP = true;
   private AaaServerGroup aaaServer;
   private int helloRetries;
   private int helloTimer;
   private int pollImportUserGroupTimerHours;
   private boolean activeUserDatabaseFullDownload;
   /**
    * Computed from the parent's firewall rather than copied: true unless the platform is a
    * singleton. It is also the old value when generateDelta has no previous config.
    */
   private final boolean defaultActiveUserDatabaseFullDownload;
   private String defaultDomain;
   private boolean adAgentDownDisableUserRule;
   private final DomainConfig domainConfig;
   private boolean enabled;
   private int inactiveUserTimer;
   private boolean inactiveUserTimerEnabled;
   private int retryCount;
   private int retryInterval;
   private int probeTime;
   private UserIdentityConfig.UserMatchMode logoutProbeMode;
   private boolean localSystem;
   private boolean logoutProbe;
   private boolean macAddressMismatchRemoveUserIp;
   private boolean netbiosResponseFailRemoveUserIp;
   private boolean userNotFoundEnabled;
   private boolean eventTimestampCheck;
   private final UserGroupConfig userGroupConfig;

   /**
    * Starts from the device defaults. The flags not set here (adAgentDownDisableUserRule,
    * netbiosResponseFailRemoveUserIp, userNotFoundEnabled, eventTimestampCheck) keep Java's false.
    * parent.getFirewall() must not return null, since its platform decides the full-download
    * default.
    */
   public UserIdentityConfig(AbstractDMObject parent) {
      super(parent);
      this.defaultActiveUserDatabaseFullDownload = !parent.getFirewall().isPlatformSingleton();
      this.helloRetries = 5;
      this.helloTimer = 30;
      this.pollImportUserGroupTimerHours = 8;
      this.activeUserDatabaseFullDownload = this.defaultActiveUserDatabaseFullDownload;
      this.defaultDomain = "LOCAL";
      this.domainConfig = new DomainConfig(this);
      this.userGroupConfig = new UserGroupConfig(this);
      this.enabled = true;
      this.inactiveUserTimer = 60;
      this.inactiveUserTimerEnabled = true;
      this.retryCount = 3;
      this.retryInterval = 3;
      this.probeTime = 15;
      this.localSystem = false;
      this.logoutProbe = false;
      this.logoutProbeMode = DEFAULT_LOGOUT_PROBE_MODE;
      this.macAddressMismatchRemoveUserIp = true;
   }

   /**
    * Copies each setting from source but builds new DomainConfig and UserGroupConfig objects from
    * source's ones, and recomputes the full-download default from the new parent. aaaServer still
    * refers to source's group object until updateReferences looks it up again.
    */
   public UserIdentityConfig(AbstractDMObject parent, UserIdentityConfig source) {
      super(parent);
      this.defaultActiveUserDatabaseFullDownload = !parent.getFirewall().isPlatformSingleton();
      this.aaaServer = source.aaaServer;
      this.helloRetries = source.helloRetries;
      this.helloTimer = source.helloTimer;
      this.pollImportUserGroupTimerHours = source.pollImportUserGroupTimerHours;
      this.eventTimestampCheck = source.eventTimestampCheck;
      this.activeUserDatabaseFullDownload = source.activeUserDatabaseFullDownload;
      this.defaultDomain = source.defaultDomain;
      this.adAgentDownDisableUserRule = source.adAgentDownDisableUserRule;
      this.domainConfig = new DomainConfig(this, source.domainConfig);
      this.userGroupConfig = new UserGroupConfig(this, source.userGroupConfig);
      this.enabled = source.enabled;
      this.inactiveUserTimer = source.inactiveUserTimer;
      this.userNotFoundEnabled = source.userNotFoundEnabled;
      this.inactiveUserTimerEnabled = source.inactiveUserTimerEnabled;
      this.retryCount = source.retryCount;
      this.retryInterval = source.retryInterval;
      this.probeTime = source.probeTime;
      this.localSystem = source.localSystem;
      this.logoutProbe = source.logoutProbe;
      this.logoutProbeMode = source.logoutProbeMode;
      this.macAddressMismatchRemoveUserIp = source.macAddressMismatchRemoveUserIp;
      this.netbiosResponseFailRemoveUserIp = source.netbiosResponseFailRemoveUserIp;
   }

   @Override
   public void resetModified() {
      // The nested configs track their own modified state, so they are cleared here too.
      super.resetModified();
      this.domainConfig.resetModified();
      this.userGroupConfig.resetModified();
   }

   @Override
   public void updateReferences() {
      // Looks the server up again by group tag in the current firewall config, so the reference
      // follows the config this object now belongs to; the nested configs then do the same.
      if (this.aaaServer != null) {
         this.aaaServer = this.getFirewall().getConfig().getAaaServerGroups().findByTag(this.aaaServer.getGroupTag());
      }

      this.domainConfig.updateReferences();
      this.userGroupConfig.updateReferences();
   }

   public AaaServerGroup getAaaServer() {
      return this.aaaServer;
   }

   public void setAaaServer(AaaServerGroup aaaServer) {
      if (!equalsNullable(this.aaaServer, aaaServer)) {
         this.aaaServer = aaaServer;
         this.setModified();
      }

   }

   /**
    * Offers only groups in AD-agent mode, in the order the firewall config lists them. A new list
    * is built on each call, so changing it leaves the config alone.
    */
   public Collection<AaaServerGroup> getAaaServerCandidates() {
      List<AaaServerGroup> candidates = new ArrayList<>();
      for (AaaServerGroup group : this.getFirewall().getConfig().getAaaServerGroups().getGroups()) {
         if (group.isAdAgentMode()) {
            candidates.add(group);
         }
      }

      return candidates;
   }

   public int getHelloRetries() {
      return this.helloRetries;
   }

   /**
    * Stores the value without a range check and calls setModified only when it differs;
    * isValidHelloRetries is the separate check callers use first.
    */
   public void setHelloRetries(int helloRetries) {
      if (this.helloRetries != helloRetries) {
         this.helloRetries = helloRetries;
         this.setModified();
      }

   }

   /**
    * Parse failures such as "", "abc" or "99999999999" return false instead of throwing. "0"
    * parses but fails the 1..65535 range.
    */
   public static boolean isValidHelloRetriesString(String value) {
      try {
         return isValidHelloRetries(Integer.parseInt(value));
      } catch (NumberFormatException e) {
         return false;
      }
   }

   public static boolean isValidHelloRetries(int value) {
      return value >= 1 && value <= 65535;
   }

   public int getHelloTimer() {
      return this.helloTimer;
   }

   public void setHelloTimer(int helloTimer) {
      if (this.helloTimer != helloTimer) {
         this.helloTimer = helloTimer;
         this.setModified();
      }

   }

   /**
    * The hello timer allows 10..65535, so "5" parses but is rejected, while "10" passes.
    */
   public static boolean isValidHelloTimerString(String value) {
      try {
         return isValidHelloTimer(Integer.parseInt(value));
      } catch (NumberFormatException e) {
         return false;
      }
   }

   public static boolean isValidHelloTimer(int value) {
      return value >= 10 && value <= 65535;
   }

   public int getPollImportUserGroupTimerHours() {
      return this.pollImportUserGroupTimerHours;
   }

   /**
    * Emitted as the poll-import-user-group-timer hours line. Without a previous config,
    * generateDelta compares it with 8.
    */
   public void setPollImportUserGroupTimerHours(int hours) {
      if (this.pollImportUserGroupTimerHours != hours) {
         this.pollImportUserGroupTimerHours = hours;
         this.setModified();
      }

   }

   public static boolean isValidPollTimerString(String value) {
      try {
         return isValidPollTimer(Integer.parseInt(value));
      } catch (NumberFormatException e) {
         return false;
      }
   }

   public static boolean isValidPollTimer(int value) {
      return value >= 1 && value <= 65535;
   }

   public boolean isActiveUserDatabaseFullDownload() {
      return this.activeUserDatabaseFullDownload;
   }

   /**
    * Decides between the full-download and on-demand forms of the active-user-database line in
    * generateDelta.
    */
   public void setActiveUserDatabaseFullDownload(boolean fullDownload) {
      if (this.activeUserDatabaseFullDownload != fullDownload) {
         this.activeUserDatabaseFullDownload = fullDownload;
         this.setModified();
      }

   }

   public String getDefaultDomain() {
      return this.defaultDomain;
   }

   /**
    * A null domain is stored as LOCAL, so this setter never leaves the field null.
    */
   public void setDefaultDomain(String domain) {
      if (!equalsNullable(this.defaultDomain, domain)) {
         this.defaultDomain = domain == null ? "LOCAL" : domain;
         this.setModified();
      }

   }

   public boolean isAdAgentDownDisableUserRule() {
      return this.adAgentDownDisableUserRule;
   }

   public void setAdAgentDownDisableUserRule(boolean disable) {
      if (this.adAgentDownDisableUserRule != disable) {
         this.adAgentDownDisableUserRule = disable;
         this.setModified();
      }

   }

   public DomainConfig getDomainConfig() {
      return this.domainConfig;
   }

   public UserGroupConfig getUserGroupConfig() {
      return this.userGroupConfig;
   }

   /**
    * Any casing of local, such as "local", returns the canonical "LOCAL". Other names are
    * normalized by DomainConfig.
    */
   public String normalizeDefaultDomain(String domain) {
      if (equalsIgnoreCaseNullable("LOCAL", domain)) {
         return "LOCAL";
      } else {
         String normalized = this.domainConfig.normalizeDomainName(domain);
         return normalized;
      }
   }

   public String normalizeUserGroup(String group) {
      return this.userGroupConfig.normalizeGroupName(group);
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      if (this.enabled != enabled) {
         this.enabled = enabled;
         this.setModified();
      }

   }

   public int getInactiveUserTimer() {
      return this.inactiveUserTimer;
   }

   public void setInactiveUserTimer(int minutes) {
      if (this.inactiveUserTimer != minutes) {
         this.inactiveUserTimer = minutes;
         this.setModified();
      }

   }

   public boolean isInactiveUserTimerEnabled() {
      return this.inactiveUserTimerEnabled;
   }

   /**
    * Turning the timer off also puts the minutes back to 60, so a later re-enable starts from the
    * default.
    */
   public void setInactiveUserTimerEnabled(boolean timerEnabled) {
      if (this.inactiveUserTimerEnabled != timerEnabled) {
         this.inactiveUserTimerEnabled = timerEnabled;
         if (!timerEnabled) {
            this.inactiveUserTimer = 60;
         }

         this.setModified();
      }

   }

   public static boolean isValidInactiveUserTimerString(String value) {
      try {
         return isValidInactiveUserTimer(Integer.parseInt(value));
      } catch (NumberFormatException e) {
         return false;
      }
   }

   public static boolean isValidInactiveUserTimer(int value) {
      return value >= 1 && value <= 65535;
   }

   public UserIdentityConfig.UserMatchMode getLogoutProbeMode() {
      return this.logoutProbeMode;
   }

   /**
    * The mode's keyword is the last word of the logout-probe command.
    */
   public void setLogoutProbeMode(UserIdentityConfig.UserMatchMode mode) {
      if (!equalsNullable(this.logoutProbeMode, mode)) {
         this.logoutProbeMode = mode;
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

   public static boolean isValidRetryCountString(String value) {
      try {
         return isValidRetryCount(Integer.parseInt(value));
      } catch (NumberFormatException e) {
         return false;
      }
   }

   /**
    * The retry count is the one range capped at 256 instead of 65535.
    */
   public static boolean isValidRetryCount(int value) {
      return value >= 1 && value <= 256;
   }

   public int getRetryInterval() {
      return this.retryInterval;
   }

   public void setRetryInterval(int retryInterval) {
      if (this.retryInterval != retryInterval) {
         this.retryInterval = retryInterval;
         this.setModified();
      }

   }

   public static boolean isValidRetryIntervalString(String value) {
      try {
         return isValidRetryInterval(Integer.parseInt(value));
      } catch (NumberFormatException e) {
         return false;
      }
   }

   public static boolean isValidRetryInterval(int value) {
      return value >= 1 && value <= 65535;
   }

   public int getProbeTime() {
      return this.probeTime;
   }

   public void setProbeTime(int probeTime) {
      if (this.probeTime != probeTime) {
         this.probeTime = probeTime;
         this.setModified();
      }

   }

   public static boolean isValidProbeTimeString(String value) {
      try {
         return isValidProbeTime(Integer.parseInt(value));
      } catch (NumberFormatException e) {
         return false;
      }
   }

   public static boolean isValidProbeTime(int value) {
      return value >= 1 && value <= 65535;
   }

   public boolean isLocalSystem() {
      return this.localSystem;
   }

   public void setLocalSystem(boolean localSystem) {
      if (this.localSystem != localSystem) {
         this.localSystem = localSystem;
         this.setModified();
      } else {
         this.setModified();
      }

   }

   public boolean isLogoutProbe() {
      return this.logoutProbe;
   }

   /**
    * Disabling the probe restores retry count 3, retry interval 3, probe time 15 and match-any, so
    * the next enable starts from the defaults.
    */
   public void setLogoutProbe(boolean logoutProbe) {
      if (this.logoutProbe != logoutProbe) {
         this.logoutProbe = logoutProbe;
         if (!logoutProbe) {
            this.retryCount = 3;
            this.retryInterval = 3;
            this.probeTime = 15;
            this.logoutProbeMode = DEFAULT_LOGOUT_PROBE_MODE;
         }

         this.setModified();
      }

   }

   public boolean isMacAddressMismatchRemoveUserIp() {
      return this.macAddressMismatchRemoveUserIp;
   }

   public void setMacAddressMismatchRemoveUserIp(boolean remove) {
      if (this.macAddressMismatchRemoveUserIp != remove) {
         this.macAddressMismatchRemoveUserIp = remove;
         this.setModified();
      }

   }

   public boolean isNetbiosResponseFailRemoveUserIp() {
      return this.netbiosResponseFailRemoveUserIp;
   }

   public void setNetbiosResponseFailRemoveUserIp(boolean remove) {
      if (this.netbiosResponseFailRemoveUserIp != remove) {
         this.netbiosResponseFailRemoveUserIp = remove;
         this.setModified();
      }

   }

   public boolean isUserNotFoundEnabled() {
      return this.userNotFoundEnabled;
   }

   public void setUserNotFoundEnabled(boolean userNotFoundEnabled) {
      if (this.userNotFoundEnabled != userNotFoundEnabled) {
         this.userNotFoundEnabled = userNotFoundEnabled;
         this.setModified();
      }

   }

   public boolean isEventTimestampCheck() {
      return this.eventTimestampCheck;
   }

   public void setEventTimestampCheck(boolean eventTimestampCheck) {
      if (this.eventTimestampCheck != eventTimestampCheck) {
         this.eventTimestampCheck = eventTimestampCheck;
         this.setModified();
      }

   }

   /**
    * With the defaults this gives "user-identity logout-probe netbios local-system probe-time
    * minutes 15 retry-interval seconds 3 retry-count 3 match-any". generateDelta calls it on the
    * previous config to build the matching no form.
    */
   private String buildLogoutProbeCommand() {
      StringBuilder builder = new StringBuilder("user-identity logout-probe netbios local-system");
      builder.append(" probe-time minutes ");
      builder.append(this.probeTime);
      builder.append(" retry-interval seconds ");
      builder.append(this.retryInterval);
      builder.append(" retry-count ");
      builder.append(this.retryCount);
      builder.append(' ');
      builder.append(this.logoutProbeMode.getValue());
      return builder.toString();
   }

   /**
    * Returns only the base logout-probe prefix, which is the line the local-system setting is
    * emitted as.
    */
   private String buildLocalSystemCommand() {
      StringBuilder builder = new StringBuilder("user-identity logout-probe netbios local-system");
      return builder.toString();
   }

   @Override
   public void generateDelete(Vector<CliCommand> commands) {
   }

   /**
    * Collects removal lines on a temporary stack and appends them after everything else, so lines
    * queued on the stack come after the ones added directly.
    */
   @Override
   public void generateDelta(AbstractDMObject previous, Vector<CliCommand> commands) {
      Stack<CliCommand> stack = new Stack<>();
      this.generateDelta(previous, stack, commands);
      commands.addAll(stack);
   }

   @Override
   public void generateDelta(AbstractDMObject previous, Stack<CliCommand> stack, Vector<CliCommand> commands) {
      // previous may be null, meaning there is no earlier config; most comparisons below then use
      // the constructor default as the old value.
      UserIdentityConfig prev = (UserIdentityConfig) previous;
      this.setResponseParser(UserIdentityConfig.AdAgentFilter.getInstance());
      // With no previous config the old enable flag counts as true. The enable line is built while
      // AdAgentFilter is set, and that filter maps the "AD-agent not configured" response line to
      // null.
      this.addFlagDelta(commands, stack, prev == null || prev.enabled, this.enabled, "user-identity enable");
      this.setDefaultResponseParser();
      // Domain changes are generated before the default-domain line, which may name one of those
      // domains.
      this.domainConfig.generateDelta(prev == null ? null : prev.domainConfig, stack, commands);
      this.setResponseParser(UserIdentityConfig.DefaultDomainFilter.getInstance());
      // LOCAL counts as no default domain on both sides, so a change to or from LOCAL appears as a
      // value being set or cleared. The last argument is true only when the old domain is no
      // longer in domainConfig.
      String oldDomain = prev != null && !"LOCAL".equals(prev.defaultDomain) ? prev.defaultDomain : null;
      String newDomain = "LOCAL".equals(this.defaultDomain) ? null : this.defaultDomain;
      this.addStringDeltaWithStack(commands, stack, quoteIfSpaced(oldDomain), quoteIfSpaced(newDomain), "user-identity default-domain {0}", null, oldDomain != null && !this.domainConfig.containsDomain(oldDomain));
      this.setDefaultResponseParser();
      // These action flags are compared with false when there is no previous config.
      this.addFlagDelta(commands, stack, prev != null && prev.adAgentDownDisableUserRule, this.adAgentDownDisableUserRule, "user-identity action ad-agent-down disable-user-identity-rule");
      this.addFlagDelta(commands, stack, prev != null && prev.macAddressMismatchRemoveUserIp, this.macAddressMismatchRemoveUserIp, "user-identity action mac-address-mismatch remove-user-ip");
      this.addFlagDelta(commands, stack, prev != null && prev.netbiosResponseFailRemoveUserIp, this.netbiosResponseFailRemoveUserIp, "user-identity action netbios-response-fail remove-user-ip");
      StringBuilder builder;
      // No previous config counts as on at 60. Example: previously on at 60, now on at 90 puts
      // "user-identity inactive-user-timer minutes 90" in commands. Now off instead puts "no
      // user-identity inactive-user-timer" on the stack.
      boolean oldTimerEnabled = prev == null || prev.inactiveUserTimerEnabled;
      int oldTimer = prev == null ? 60 : prev.inactiveUserTimer;
      if (oldTimerEnabled != this.inactiveUserTimerEnabled || oldTimer != this.inactiveUserTimer) {
         builder = new StringBuilder("user-identity inactive-user-timer");
         if (this.inactiveUserTimerEnabled) {
            builder.append(" minutes ");
            builder.append(this.inactiveUserTimer);
            this.addLineDelta(commands, builder.toString());
         } else {
            builder.insert(0, "no ");
            this.addLineDelta(stack, builder.toString());
         }
      }

      // The local-system line is removed through the stack when the previous config had it, and
      // added when this one has it. With no previous config it is added only if set.
      if (prev == null || prev.localSystem != this.localSystem) {
         if (prev != null && prev.localSystem) {
            this.addLineDelta(stack, "no " + prev.buildLocalSystemCommand());
         }

         if (this.localSystem) {
            this.addLineDelta(commands, this.buildLocalSystemCommand());
         }
      }

      // Any change to the probe flag or its parameters replaces the whole line. The previous
      // config's full command is negated on the stack and the current full command is added. For
      // example, probe time 15 to 20 gives a no form ending in the old values plus a new line with
      // probe-time minutes 20.
      if (prev == null || prev.logoutProbe != this.logoutProbe || prev.probeTime != this.probeTime || prev.retryInterval != this.retryInterval || prev.retryCount != this.retryCount || prev.logoutProbeMode != this.logoutProbeMode) {
         if (prev != null && prev.logoutProbe) {
            this.addLineDelta(stack, "no " + prev.buildLogoutProbeCommand());
         }

         if (this.logoutProbe) {
            this.addLineDelta(commands, this.buildLogoutProbeCommand());
         }
      }

      // 8 hours is the old value when there is no previous config.
      this.addIntPairDelta(commands, prev == null ? 8 : prev.pollImportUserGroupTimerHours, this.pollImportUserGroupTimerHours, "user-identity poll-import-user-group-timer hours {0}");
      // With no previous config the platform default is the old value. On a non-singleton
      // platform, where it is true, a false setting therefore yields "user-identity ad-agent
      // active-user-database on-demand".
      boolean oldFullDownload = prev == null ? this.defaultActiveUserDatabaseFullDownload : prev.activeUserDatabaseFullDownload;
      if (oldFullDownload != this.activeUserDatabaseFullDownload) {
         builder = new StringBuilder("user-identity ad-agent active-user-database ");
         builder.append(this.activeUserDatabaseFullDownload ? "full-download" : "on-demand");
         this.addLineDelta(commands, builder.toString());
      }

      // Unlike the other settings, the timestamp check is diffed only against a real previous
      // config; with none, no line is emitted for it.
      if (prev != null && prev.eventTimestampCheck != this.eventTimestampCheck) {
         if (this.eventTimestampCheck) {
            this.addLineDelta(commands, "user-identity ad-agent event-timestamp-check");
         } else {
            this.addLineDelta(commands, "no user-identity ad-agent event-timestamp-check");
         }
      }

      // The timer and the retry count share one template, with 30 and 5 as the old values when
      // there is no previous config.
      this.addIntQuadDelta(commands, prev == null ? 30 : prev.helloTimer, this.helloTimer, prev == null ? 5 : prev.helloRetries, this.helloRetries, "user-identity ad-agent hello-timer seconds {0} retry-times {1}");
      // Servers are compared by group tag. The final flag is true when the old tag no longer names
      // any AAA server group in the current config.
      String oldAaaServer = prev != null && prev.aaaServer != null ? prev.aaaServer.getGroupTag() : null;
      this.addStringDeltaWithStack(commands, stack, oldAaaServer, this.aaaServer == null ? null : this.aaaServer.getGroupTag(), "user-identity ad-agent aaa-server {0}", null, oldAaaServer != null && this.getFirewall().getConfig().getAaaServerGroups().findByTag(oldAaaServer) == null);
      // User-not-found is compared with false when there is no previous config. The user-group
      // commands come last and are added straight to commands.
      this.addFlagDelta(commands, stack, prev != null && prev.userNotFoundEnabled, this.userNotFoundEnabled, "user-identity user-not-found enable");
      this.userGroupConfig.generateGroupDelta(prev == null ? null : prev.userGroupConfig, commands);
   }

   /**
    * Returns null for lines isNullOrEmpty flags and for lines holding the default-domain change
    * notice, and passes any other line through unchanged. It is set only while the default-domain
    * line is added.
    */
   private static final class DefaultDomainFilter implements LineFilter {
      private static final DefaultDomainFilter INSTANCE = new DefaultDomainFilter();

      public static DefaultDomainFilter getInstance() {
         return INSTANCE;
      }

      @Override
      public String filter(String line) throws CliException {
         return !UserIdentityConfig.isNullOrEmpty(line) && !line.contains("Default-domain change will not impact existing configurations") ? line : null;
      }
   }

   /**
    * Same shape as DefaultDomainFilter but drops the "AD-agent not configured" line. It is set
    * only around the enable line.
    */
   private static final class AdAgentFilter implements LineFilter {
      private static final UserIdentityConfig.AdAgentFilter INSTANCE = new UserIdentityConfig.AdAgentFilter();

      public static UserIdentityConfig.AdAgentFilter getInstance() {
         return INSTANCE;
      }

      @Override
      public String filter(String line) throws CliException {
         return !UserIdentityConfig.isNullOrEmpty(line) && !line.contains("AD-agent not configured") ? line : null;
      }
   }

   /**
    * Each constant carries the CLI keyword that buildLogoutProbeCommand appends. MATCH_ANY is the
    * default, and it is restored when the probe is turned off.
    */
   public static enum UserMatchMode {
      EXACT_MATCH("exact-match"),
      MATCH_ANY("match-any"),
      NOT_NEEDED("user-not-needed");

      private final String value;

      private UserMatchMode(String value) {
         this.value = value;
      }

      public String getValue() {
         return this.value;
      }
   }
}
