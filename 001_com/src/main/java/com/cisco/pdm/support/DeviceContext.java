package com.cisco.pdm.support;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.firepower.FirePowerConnector;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.LocalUser;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Authenticator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xnap.commons.i18n.I18n;
import org.xnap.commons.i18n.I18nFactory;

import java.util.Base64;

/** A variety of global resources that are somehow related
    to the PDM client or to its interaction with devices. */	
public final class DeviceContext extends ClientEnvironment {
   private static Session cliConnection = null;
   private static String adminUser = "enable_15";
   private static String privilegeLevelText = "15";
   private static boolean aaaCacheValid;
   private static boolean aaaAuthEnabled;
   private static boolean promptEnabled = false;
   private static boolean curprivLoaded = false;
   private static int cachedPrivilege = 15;
   private static String prompt = "";
   private static String host = "";
   private static LocalUser userContext;
   private static String dcUrlValue = null;
   private static FirePowerConnector connectionInfo;
   private static String localAddress = null;
   private static boolean reloaded = false;
   private static boolean auxiliaryFlag = false;
   public static String sessionLabel = "";
   private static boolean privilegeCached;
   private static boolean bannerFlag = true;
   private static boolean crossCheck = false;
   /**
    * getPrivilegeLevel only ever yields 15, 5 or 3. The reset methods set the cache to -1.
    */
   public static final int PRIVILEGE_ADMIN = 15;
   public static final int PRIVILEGE_READ_ONLY = 5;
   public static final int PRIVILEGE_MONITOR = 3;
   public static final int PRIVILEGE_NONE = -1;
   public static final int PRIVILEGE_MAX = 15;
   public static final int CONTEXT_COUNT_NONE = -1;

   private static int contextCacheCount = CONTEXT_COUNT_NONE;
   private static int mode = Firewall.primaryState;
   /* Previously entered CLI password */
   private static String password = null;
   /* True if secure CLI option configured, False otherwise. */
   private static boolean secureConfigured = false;
   /* True if single authentication option is allowed,
      False if basic authentication. */
   private static boolean singleAuthAllowed = false;
   private static I18n i18n;
   public static String statusText = null;
   public static String cachedCurprivOutput = "";
   public static String cachedShowVersionOutput = null;
   private static boolean sshEnabled = false;
   private static String initialCommand;

   /**
    * -1 marks a limit or count as not yet known.
    */
   public static final int LIMIT_NONE = -1;
   private static int counterLimit = LIMIT_NONE;
   private static int connectionLimit = -1;
   private static long connectionCount = -1;
   private static long xlateCount = -1;

   private static boolean behindNat = false;
   private static boolean configDirty = true;
   private static boolean ciscoDevice = false;

   public static int getMode() {
      return mode;
   }

   public static void setMode(int toMode) {
      mode = toMode;
   }

   public static String getSessionLabel() {
      return sessionLabel;
   }

   public static boolean isSshEnabled() {
      return sshEnabled;
   }

   public static void setSshEnabled(boolean isEnabled) {
      sshEnabled = isEnabled;
   }

   public static void refreshPrivilege() {
      // Nothing is done unless there is an applet or a selected server.
      if (null == ClientEnvironment.getApplet() && !isServerSelected())
         return;
      String output = "";
      String cmd = "show curpriv";
      // Cached output is used when present. If the device query fails, the error is printed and
      // output stays empty, so the user, the level text and curprivLoaded keep their old values.
      if (cachedCurprivOutput != null && cachedCurprivOutput.length() > 0) {
         output = cachedCurprivOutput;
         logInfo("Using cached output for '" + cmd + "'");
      } else {
         logInfo("CLI: show curpriv");
         try {
            ExecReader rdr = DeviceContext.getCliConnection().sendCommand(cmd);
            try {
               String line = rdr.readLine();
               while (null != line) {
                  output += line + "\n";
                  line = rdr.readLine();
               }
            } finally {
               rdr.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      final String username = "Username : ";
      final String priv = "Current privilege level : ";
      StringTokenizer t = new StringTokenizer(output, "\n");
      try {
         while (t.hasMoreTokens()) {
            String line = t.nextToken();
            if (null == line)
               return;
            if (line.indexOf(username) >= 0) {
               // The value is cut at the label's length from the start of the line, so the label
               // must begin the line. For example, "Username : bob" gives "bob".
               adminUser = line.substring(username.length(), line.length());
            } else if (line.indexOf(priv) >= 0) {
               privilegeLevelText = line.substring(priv.length(), line.length());
            }
            // Set after any parsed line, even one with neither label.
            curprivLoaded = true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   
   
   public static void updateAuthorizationFromConfig(String configLine) {
      boolean isOn = false;
      if (null != configLine)
         isOn = configLine.startsWith("aaa authorization command");
      setAuthorizationState(isOn);
   }
    
   public static void setAuthorizationState(boolean isAuthCmdEnabled) {
      // this method solely updates a "cache" flag
      aaaCacheValid = true;
      aaaAuthEnabled = isAuthCmdEnabled;
   }

   /**
    * The cached answer wins until clearAuthorizationFlag or a reset. Only the first output line is
    * examined.
    */
   public static boolean isCommandAuthorizationEnabled() {
      if (aaaCacheValid)
         return aaaAuthEnabled;
      String cmd = "show run aaa authorization";
      try {
         ExecReader rdr = DeviceContext.getCliConnection().sendCommand(cmd);
         try {
            rdr.verify();
         } catch (CliException over) {
            // command rejected: treat authorization as off
            rdr.close();
            setAuthorizationState(false);
            return aaaAuthEnabled;
         }
         String line = rdr.readLine();
         rdr.close();
         if (null == line || line.trim().length() == 0) {
            setAuthorizationState(false);
            return aaaAuthEnabled;
         }
         setAuthorizationState(line.startsWith("aaa authorization command"));
         return aaaAuthEnabled;
      } catch (Exception ex) {
         // A "no data" failure means authorization is off. Any other exception assumes it is on.
         if (null != ex.getMessage() && ex.getMessage().indexOf("document contained no data") >= 0)
            setAuthorizationState(false);
         else
            setAuthorizationState(true);
      }
      return aaaAuthEnabled;
   }

   /**
    * Each line must hold at least five space-separated tokens; the second is the tag and the
    * fourth the level. For example, "privilege show level 5 command running-config" gives tag
    * "show" and level 5. A shorter line throws, and a non-numeric level throws
    * NumberFormatException.
    */
   public static int getPrivilegeLevelOf(String ccmd, String cserv, String csrv2)
         throws CliException, IOException {
      int level = -1;
      if (null == ccmd)
         return level;
      ExecReader rdr;
      String cmd = "show run all privilege command " + ccmd;
      rdr = DeviceContext.getCliConnection().sendCommand(cmd);
      try {
      rdr.verify();
      String current;
      String tag;
      String value;
      StringTokenizer st;
      // Reading stops at the first empty line.
      for (current = rdr.readLine(); current != null
            && !current.equals(""); current = rdr.readLine()) {
         st = new StringTokenizer(current, " ");
         String nextToken = (String) st.nextElement();
         tag = (String) st.nextElement();
         nextToken = (String) st.nextElement();
         value = (String) st.nextElement();
         nextToken = (String) st.nextElement();
         if (null != value) {
            level = Integer.parseInt(value);
         }
         // With no filters the first line decides. With cserv alone, the first line whose tag
         // matches decides. Otherwise the last line read decides.
         if (null == cserv && null == csrv2)
            break;
         if (null != cserv && null == csrv2 && cserv.equals(tag))
            break;
      }
      } finally {
         rdr.close();
      }
      return level;
   }

   public static Vector<FirewallInterface> listInterfaces() {
      Vector<FirewallInterface> vectInterfaces = new Vector<FirewallInterface>();
      FirewallInterface intrf = null;
      ExecReader rdr;
      String line;
      StringTokenizer st;
      String cmd = "show interface | grep ^Interface";
      try {
         rdr = DeviceContext.getCliConnection().sendCommand(cmd);
         try {
         rdr.verify();
         for (line = rdr.readLine(); line != null; line = rdr.readLine()) {
            if (!line.startsWith("Interface"))
               continue;
            st = new StringTokenizer(line, " ");
            String nextToken = (String) st.nextElement();
            String ifstr = (String) st.nextElement();
            String addrstr = (String) st.nextElement();
            // strip '(' & ')' plus terminating comma
            String addr = addrstr.substring(1, addrstr.length() - 2);
            nextToken = (String) st.nextElement();
            String status = (String) st.nextElement();
            if (addr.length() == 0)
               continue;
            int subif = -1;
            int index;
            // The number after '.' is the sub-interface. For example, "Gi0/1.10" gives 10. A
            // non-numeric suffix leaves -1.
            if ((index = ifstr.indexOf(".")) != -1) {
               String ifnum = ifstr.substring(index + 1);
               try {
                  subif = Integer.parseInt(ifnum);
               } catch (NumberFormatException e) {
                  // ignore
               }
               intrf = new FirewallInterface(ifstr, subif, addr);
            } else {
               intrf = new FirewallInterface(ifstr, addr);
            }
            // Only the exact token "up," counts as up.
            intrf.setShutdown(!status.equals("up,")); // administratively shutdown
            intrf.setDhcpEnabled(false);
            vectInterfaces.addElement(intrf);
         }
         // Any exception ends parsing and returns the interfaces collected so far, which may be
         // none.
         } finally {
            rdr.close();
         }
      } catch (Exception e) {
      }
      return vectInterfaces;
   }

   private static void setCachedPrivilege(int level) {
      cachedPrivilege = level;
      privilegeCached = true;
   }

   /**
    * This maps the current level to 15, 5 or 3 and caches it until a reset. For example, at level
    * 7, with "write" at 15 and "show running-config" at 5, the result is 5.
    */
   public static int getPrivilegeLevel() {
      int privilegeLevel = -1;
      if (privilegeCached) {
         return cachedPrivilege;
      }
      if (!curprivLoaded)
         refreshPrivilege();
      // If curpriv was never read, the default text "15" yields full privilege. Non-numeric text
      // throws before any fallback.
      privilegeLevel = Integer.parseInt(DeviceContext.getPrivilegeText().trim());
      if (privilegeLevel >= 15) {
         setCachedPrivilege(15);
         return cachedPrivilege;
      }
      try {
         // a user allowed to "write" gets full privileges
         int wlevel = -1;
         try {
            wlevel = DeviceContext.getPrivilegeLevelOf("write", null, null);
         } catch (CliException ce) {
         }
         // -1 means the command's level is unknown, so that tier is skipped.
         if (-1 != wlevel && privilegeLevel >= wlevel) {
            setCachedPrivilege(15);
            return cachedPrivilege;
         }
         // if not => check for a read only user
         int rlevel = -1;
         try {
            rlevel = DeviceContext.getPrivilegeLevelOf("running-config", "show", null);
         } catch (CliException ce) {
         }
         if (-1 != rlevel && privilegeLevel >= rlevel) {
            setCachedPrivilege(5);
            return cachedPrivilege;
         }
         setCachedPrivilege(3);
      } catch (Exception ex) {
         // Any device or parse failure falls back to the lowest tier.
         setCachedPrivilege(3);
      }
      return cachedPrivilege;
   }

   /**
    * Unlike resetCache, this also clears the authorization answer and restores the primary mode.
    * Neither method clears curprivLoaded or the cached curpriv output.
    */
   public static void resetAll() {
      privilegeCached = false;
      cachedPrivilege = -1;
      aaaCacheValid = false;
      aaaAuthEnabled = false;
      userContext = null;
      mode = Firewall.primaryState;
   }

   public static void resetCache() {
      privilegeCached = false;
      cachedPrivilege = -1;
      userContext = null;
      aaaCacheValid = false;
   }

   /** 
    * Sets authorization flag to invalid 
    * When the flag is invalid, the method
    * {@link DeviceContext#isCommandAuthorizationEnabled()}
    * executes <code>show run aaa authorization</code> command again 
    * to determine whether auth command is enabled or not. 
    */
   public static void clearAuthorizationFlag() {
      aaaCacheValid = false;
   }
   
   public static String getAdminUserName() {
      // The "enable_15" user is shown as "<admin>". isAdminUser maps "<admin>" and "" back to it.
      if (adminUser.equals("enable_15"))
         return "<admin>";
      return adminUser;
   }

   public static String getPrivilegeText() {
      return privilegeLevelText;
   }

   public static Session getCliConnection() {
      return cliConnection;
   }

   public static void setCliConnection(Session cnx) {
      cliConnection = cnx;
   }

   /**
    * Basic Authentication header built from the current username and password.
    * @return null unless Java 1.4.1 is used
    */
   public static String getBasicAuthHeader() {
      // The header is only built when the Java version is exactly 1.41f, a password is set and
      // secure access is allowed.
      if ((ClientEnvironment.getJavaVersion() != 1.41f)
            || (password == null) || !isSecureAllowed())
         return null;
      // The credentials are sent as Base64 of "user:password", prefixed with "Basic ".
      String pair = DeviceContext.adminUser + ':' + password;
      Base64.Encoder encoder = Base64.getEncoder();
      return "Basic " + encoder.encodeToString(pair.getBytes());
   }

   /**
    * Whether the device's license needs an entitlement (LicenseInfo.parseLicenseOutput shows the
    * "Authorized" state only when not). Nothing sets it yet; true, so no state is shown as
    * authorized that the license output doesn't report.
    */
   private static boolean entitlementRequired = true;

   public static boolean isEntitlementRequired() {
      return entitlementRequired;
   }

   /** The name the upload code uses for getBasicAuthHeader() (null when no header applies). */
   public static String getAuthorization() {
      return getBasicAuthHeader();
   }

   public static void setPassword(String newPassword) {
      password = newPassword;
   }

   public static boolean isAdminUser(String test) {
      if (null == test)
         return false;
      if (test.length() == 0 || test.equals("<admin>"))
         test = "enable_15";
      return test.equals(adminUser);
   }

   public static void setSecureFlag(boolean f) {
      singleAuthAllowed = f;
   }
   
   public static void setSecureConfigured(boolean f) {
      secureConfigured = f;
   }

   public static boolean isSecureAllowed() {
      // Without the secure option configured, access is always allowed.
      if (secureConfigured)
         return singleAuthAllowed;
      else
         return true;
   }

   public static LocalUser getUserContext() {
      if (null != userContext) {
         return userContext;
      }
      // Built once from the current user and level text, and kept until a reset. Non-numeric level
      // text throws here.
      userContext = new LocalUser(null, adminUser);
      userContext.setPrivilegeLevel(Integer.parseInt(getPrivilegeText()));
      return userContext;
   }

   public static void setContextCount(int count) {
      logInfo("Context cache count - " + count);
      DeviceContext.contextCacheCount = count;
   }

   public static int getContextCount() {
      return contextCacheCount;
   }

   public static String getPrompt() {
      return prompt;
   }

   public static void setPrompt(String prompt) {
      DeviceContext.prompt = prompt;
   }

   public static I18n getI18n() {
      if (null == i18n) {
         i18n = I18nFactory.getI18n(DeviceContext.class);
      }
      return i18n;
   }

   public static boolean isPromptEnabled() {
      return promptEnabled;
   }

   public static void setPromptEnabled(boolean promptEnabled) {
      DeviceContext.promptEnabled = promptEnabled;
   }

   public static void setHost(String host) {
      DeviceContext.host = host;
   }

   public static String getHost() {
      return host;
   }

   public static int getCounterLimit() {
      return counterLimit;
   }

   public static void setCounterLimit(int limitValue) {
      counterLimit = limitValue;
   }

   public static int getConnectionLimit() {
      return connectionLimit;
   }

   public static void setConnectionLimit(int limitValue) {
      connectionLimit = limitValue;
   }

   public static long getConnectionCount() {
      return connectionCount;
   }

   public static void setConnectionCount(long countValue) {
      connectionCount = countValue;
   }

   public static long getXlateCount() {
      return xlateCount;
   }

   public static void setXlateCount(long countValue) {
      xlateCount = countValue;
   }

   /**
    * Reads the default authenticator (the JDK's Authenticator.getDefault; the private field it was read
    * from through reflection is closed to the program on Java 17).
    */
   public static Authenticator getDefaultAuthenticator() {
      return Authenticator.getDefault();
   }

   /**
    * Sets the initial command, if it hasn't been set yet.
    */
   public static void setInitialCommandIfUnset(String cmd) {
      // The first non-null command wins; later calls are ignored.
      if (null == initialCommand && null != cmd) {
         initialCommand = cmd;
      }
   }

   public static String getInitialCommand() {
      return initialCommand;
   }

   public static void setDcUrl(String url) {
      dcUrlValue = url;
      Properties props = System.getProperties();
      // The URL is kept both in the field and as the "dcurl" system property. A null url throws
      // here, because Properties rejects null values.
      props.setProperty("dcurl", url);
   }

   public static String getDcUrl() {
      // The system property takes precedence, and the field is used only when the property is
      // absent.
      return System.getProperty("dcurl", dcUrlValue);
   }

   public static boolean hasDcUrl() {
      // True only when the system property itself is set.
      return null != System.getProperty("dcurl", null) && null != getDcUrl();
   }

   public static FirePowerConnector getConnectionInfo() {
      return connectionInfo;
   }

   public static void setConnectionInfo(FirePowerConnector connectionInfo) {
      DeviceContext.connectionInfo = connectionInfo;
   }

   public static boolean isConnectionInfoSet() {
      if (null == connectionInfo)
         return false;
      return true;
   }

   public static boolean isBannerFlag() {
      return bannerFlag;
   }

   public static void setBannerFlag(boolean cachedBanner) {
      bannerFlag = cachedBanner;
   }

   public static boolean isCrossCheck() {
      return crossCheck;
   }

   public static void setCrossCheck(boolean crossCheck) {
      DeviceContext.crossCheck = crossCheck;
   }

   public static String getLocalAddress() {
      return localAddress;
   }

   public static void setLocalAddress(String localAddress2) {
      localAddress = localAddress2;
   }

   public static boolean isReloaded() {
      return reloaded;
   }

   public static void setReloaded(boolean reloaded) {
      DeviceContext.reloaded = reloaded;
   }

   public static void setAuxiliaryFlag(boolean b) {
      auxiliaryFlag = b;
   }

   public static boolean isAuxiliaryFlag() {
      return auxiliaryFlag;
   }

   public static boolean isBehindNat() {
      return behindNat;
   }

   public static void setBehindNat(boolean natted) {
      behindNat = natted;
   }

   public static boolean isConfigDirty() {
      return configDirty;
   }

   public static void setConfigDirty(boolean dirty) {
      DeviceContext.configDirty = dirty;
   }

   public static boolean isCiscoDevice() {
      return ciscoDevice;
   }

   public static void setCiscoDevice(boolean cisco) {
      DeviceContext.ciscoDevice = cisco;
   }

   /*
    * Callers name the parent frame of the program's dialogs (ClientEnvironment.getParentFrame, set at
    * start through setParentFrame) in these forms too.
    */
   public static Frame sessionLabel() { return getParentFrame(); }
   public static Frame getMainFrame() { return getParentFrame(); }
   public static Frame getOwnerFrame() { return getParentFrame(); }
   public static Frame getParentWindow() { return getParentFrame(); }
   public static Frame getMainWindow() { return getParentFrame(); }
   public static Frame getDialogParent() { return getParentFrame(); }
   public static Frame getFrame() { return getParentFrame(); }
   public static Frame getAppletFrame() { return getParentFrame(); }
   public static Frame getOwnerWindow() { return getParentFrame(); }
   public static Frame getOwner() { return getParentFrame(); }

   /*
    * Callers name ClientEnvironment's debug log in these forms too: a message alone is logged at
    * level 1, a trace at level 5; a second string names the class the message comes from.
    */
   public static void log(String message) { logInfo(message); }
   public static void log(String message, int level) { logDebugAtLevel(message, level); }
   public static void log(String className, String message) { logDebug(className, message); }
   public static void log(String className, String message, int level) { logDebugWithLevel(className, message, level); }
   public static void logAtLevel(String message, int level) { logDebugAtLevel(message, level); }
   public static void logMessage(String message) { logInfo(message); }
   public static void logMessage(String className, String message) { logDebug(className, message); }
   public static void debug(String message) { logInfo(message); }
   public static void dm(String message) { logInfo(message); }
   public static void trace(String message) { logDebugAtLevel(message, 5); }
   public static void traceMessage(String message) { logDebugAtLevel(message, 5); }
   public static boolean isTraceEnabled() { return isDebugLevel5Enabled(); }
   public static boolean isDebug() { return isDebugEnabled(); }
   public static int getLogLevel() { return getDebugLevel(); }
   public static void setLogLevel(int level) { setDebugLevel(level); }
   public static void logErrorMessage(String message) { logError(message); }
   public static void logWarning(String message) { Logger.getLogger(DeviceContext.class).warn(message); }

   /*
    * The REST agent (the headless start) runs with no windows and names itself to the device as a
    * REST API agent; the desktop program leaves this off.
    */
   private static boolean headless = false;
   public static void setHeadless(boolean on) { headless = on; }
   public static boolean isHeadless() { return headless || com.cisco.pdm.filesystem.Log.isHeadless(); }

   /** Whether device URLs are built without the admin path (HttpMessenger); off unless set. */
   private static boolean adminPathSkipped = false;
   public static boolean isAdminPathSkipped() { return adminPathSkipped; }

   /** True when the "dcurl" URL is set (hasDcUrl); callers name it so. */
   public static boolean isDc() { return hasDcUrl(); }

   /*
    * State the main window keeps here (MainFrameController): whether the device certificate was
    * trusted (its FirePOWER notice shows when not), the FirePOWER module's state, and the last
    * command's response and output, cleared before each configuration load.
    */
   private static boolean certificateTrusted = true;
   private static boolean firePowerEnabled = false;
   private static boolean firePowerLoaded = false;
   private static boolean firePowerAvailable = false;
   private static String firePowerMessage = null;
   public static String lastResponse = null;
   public static String lastOutput = "";
   public static boolean isCertificateTrusted() { return certificateTrusted; }
   public static void setCertificateTrusted(boolean trusted) { certificateTrusted = trusted; }
   public static void setFirePowerEnabled(boolean enabled) { firePowerEnabled = enabled; }
   public static void setFirePowerMessage(String message) { firePowerMessage = message; }
   public static void setFirePowerLoaded(boolean loaded) { firePowerLoaded = loaded; }
   public static void setFirePowerAvailable(boolean available) { firePowerAvailable = available; }
   public static void resetState() { resetAll(); }

   /** Read by the REST agent (BaseResource self-links, LogSetup console appender); nothing sets it. */
   private static boolean cb = false;
   public static boolean isCb() { return cb; }
   /** Read by TunnelGroupList (the RA default group exists on these devices); nothing sets it. */
   private static boolean eb = false;
   public static boolean isEb() { return eb; }

   // Members the main window and device tree call that stood under no name (lead directive 02:50).
   // Host names are compared and used as keys in one normal form: trimmed and lower-cased.
   private static boolean firePowerContext = false;
   private static boolean lb = false;
   public static String normalize(String name) { return name == null ? "" : name.trim().toLowerCase(); }
   public static String normalizeKey(String name) { return normalize(name); }
   public static String toFullyQualified(String host) { return normalize(host); }
   public static boolean isFirePowerContext() { return firePowerContext; }
   /** Demo mode: PdmApplet's demoMode argument (the launcher's demo server speaks http). */
   public static boolean isDemo() { return isUseHttp(); }
   public static boolean isLb() { return lb; }
   /** The window title's device part: the host the program is connected to (the applet's code base, or setServer). */
   public static String getDeviceModel() { return getHost2(); }
   /** Whether HTTP command posts carry the X-asa-privilege header; nothing turns it on yet. */
   private static boolean privilegeHeaderEnabled = false;
   public static boolean isPrivilegeHeaderEnabled() { return privilegeHeaderEnabled; }
   /** Whether the loader asks for the initial data in one "getInitialData" request; off by default. */
   private static boolean initialData = false;
   public static boolean useInitialData() { return initialData; }
   /** Launch and menu state the loader and main menu read; nothing sets it yet (plain defaults). */
   private static boolean webLaunch = false;
   private static boolean consoleEnabled = false;
   private static boolean localModeAvailable = false;
   private static String clientId = "";
   public static boolean isWebLaunch() { return webLaunch; }
   public static boolean isConsoleEnabled() { return consoleEnabled; }
   public static boolean isLocalModeAvailable() { return localModeAvailable; }
   public static String getClientId() { return clientId; }
   // Further names callers read (lead directive 02:50): names of existing state, and flags that
   // nothing sets yet (plain defaults).
   public static boolean isDcMode() { return isDc(); }
   public static String getDeviceName() { return AppState.getDeviceName(); }
   public static boolean isConnected() { return getCliConnection() != null; }
   private static String localUnitName = "";
   private static boolean standalone = false;
   private static boolean silent = false;
   private static boolean restricted = false;
   private static boolean namedDataMode = false;
   private static boolean localAuthentication = false;
   private static boolean cscOverride = false;
   public static String getLocalUnitName() { return localUnitName; }
   public static boolean isStandalone() { return standalone; }
   public static boolean isSilent() { return silent; }
   /** The REST agent sets this through Log.setRestMode (ApiStartup). */
   public static boolean isRestricted() { return restricted || com.cisco.pdm.filesystem.Log.isRestMode(); }
   public static boolean isNamedDataMode() { return namedDataMode; }
   public static boolean isLocalAuthentication() { return localAuthentication; }
   public static boolean hasCscOverride() { return cscOverride; }
   /** Where the content-security module is reached while hasCscOverride() (TrendMicroManager); unset like the flag. */
   private static String cscOverrideHost = null;
   private static String cscOverridePort = null;
   public static String getCscOverrideHost() { return cscOverrideHost; }
   public static String getCscOverridePort() { return cscOverridePort; }
   /** The sensor is reached at the device's own host and port over plain HTTP (IpsSensorManager); nothing sets it yet. */
   private static boolean directConnection = false;
   public static boolean isDirectConnection() { return directConnection; }

   // Members other callers use. The flags are plain: nothing in the loaded data sets them yet, so
   // they stay false (the multiple-context flag is set where "show mode" is parsed).
   private static boolean multipleContexts = false;
   private static boolean loadingConfig = false;
   private static boolean networkCacheDisabled = false;
   private static boolean version541 = false;
   private static boolean version6OrLater = false;
   private static String ccoUpgradeTarget = null;
   private static String errorMessage = null;
   public static boolean isMultiContext() { return multipleContexts; }
   public static boolean isMultipleContextMode() { return multipleContexts; }
   public static void setMultipleContexts(boolean multiple) { multipleContexts = multiple; }
   public static boolean isLoadingConfig() { return loadingConfig; }
   public static boolean isNetworkCacheDisabled() { return networkCacheDisabled; }
   public static void setVersion541(boolean flag) { version541 = flag; }
   public static void setVersion6OrLater(boolean flag) { version6OrLater = flag; }
   public static void setCcoUpgradeTarget(String target) { ccoUpgradeTarget = target; }
   public static boolean hasError() { return errorMessage != null; }
   public static String getErrorMessage() { return errorMessage; }
   /** A session to the device is open. */
   public static boolean hasDevice() { return isConnected(); }
   public static boolean isLegacyMode() { return UserPreferences.isLegacyMode(); }
   public static boolean isUserContext() { return false; }
   public static boolean isEmbedded() { return false; }
   public static boolean useLocalClock() { return false; }
   public static boolean isSystemHomeMode() { return false; }
   public static boolean usesSystemHomeData() { return false; }
   public static boolean isSb() { return false; }
   public static boolean hasScreenTopInset() { return false; }
   public static boolean isBusy() { return false; }
   public static boolean isDevMode() { return false; }
   public static boolean isOffline() { return false; }
   /** A CLI command sent to the device, logged as refreshPrivilege logs its own. */
   public static void recordCommand(String command) { logInfo("CLI: " + command); }
   public static void logConfigLine(String line) { logInfo(line); }
   public static void report(String message, int level) { log(message, level); }
}
