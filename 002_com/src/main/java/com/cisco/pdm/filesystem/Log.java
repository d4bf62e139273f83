/*
 * Holds the program's logging and its process-wide run state in static fields. Every log method
 * ends in line(), which drops a line whose level is above the current one and otherwise writes a
 * timestamped, tagged line to standard error. User messages all reach the four-argument
 * showMessage, which logs them when either headless check is true and otherwise opens a
 * JOptionPane over the given component or the active window. Host, server and user are kept as
 * set, and the getters fall back from server to device host to host. Mode switches share one map
 * keyed by name, and several getters and setters use the same key.
 */
package com.cisco.pdm.filesystem;

import com.cisco.pdm.core.MainFrame;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.net.Authenticator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.xnap.commons.i18n.I18n;
import org.xnap.commons.i18n.I18nFactory;

/**
 * The program's log and its global run state. Log lines go to the standard error stream, filtered
 * by the log level. Messages for the user are shown in dialogs over the main frame (or logged when
 * the program runs headless). The run state holds the main frame, the device host and the user,
 * the local folders and the mode switches that the start-up code sets.
 */
public final class Log
{
	/**
	 * Levels rise with verbosity: line() prints a line only when its level is at most the current
	 * level, so a higher current level shows more.
	 */
	public static final int LEVEL_ERROR = 0;
	public static final int LEVEL_WARN = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_DEBUG = 3;
	public static final int LEVEL_TRACE = 4;

	// Context and status texts of the session, set and read by the screens.
	public static String contextName = "";
	/**
	 * These start as empty strings, while contextConfig, pendingConfig and startupState start as
	 * null.
	 */
	public static String currentContextName = "";
	public static String contextMode = "";
	public static String contextPrompt = "";
	public static String contextConfig;
	public static String pendingConfig;
	public static String startupState;
	public static String statusText = "";
	public static String sessionText = "";
	public static String versionText = "";
	public static String showVersionText = "";

	/**
	 * A key that was never put reads as the fallback its getter passes, so getters with different
	 * fallbacks answer differently until a setter writes the key.
	 */
	private static final Map<String, Boolean> FLAGS = new HashMap<String, Boolean>();
	/**
	 * One formatter serves every log line, and SimpleDateFormat keeps mutable state, so line()
	 * formats under a lock on it.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss.SSS");
	/**
	 * Starts at LEVEL_INFO, so trace and debug lines are dropped until setLogLevel or
	 * setDebugLevel raises it.
	 */
	private static int level = LEVEL_INFO;
	/**
	 * setRootFrame sets only this field, and setFrame sets it too when the MainFrame it is given
	 * has a frame.
	 */
	private static JFrame rootFrame;
	private static MainFrame mainFrame;
	private static Applet applet;
	private static Authenticator authenticator;
	private static I18n i18n;
	/**
	 * The setters turn null into "", so the getters can call length() without a null check.
	 */
	private static String host = "";
	private static String deviceHost = "";
	private static String server = "";
	private static String user = "";
	/**
	 * Null means no login: getAuthHeader then returns null, and matchesPassword accepts only null
	 * or "".
	 */
	private static String password;
	private static String enableLevel;
	private static String asdmVersion = "";
	private static String localDirectory;
	private static String idmLocalPath;
	private static String dcUrl;
	private static String internalCco;
	private static String restrictionMessage;
	/**
	 * Starts at 0, and getMode and getUiMode both return it unchanged.
	 */
	private static int firewallMode = 0;

	private Log()
	{
	}

	private static boolean flag(String name, boolean fallback)
	{
		// get returns null for a key that was never put, which selects the fallback.
		Boolean value = FLAGS.get(name);
		return value != null ? value.booleanValue() : fallback;
	}

	// ---- log lines

	private static void line(int lineLevel, String tag, String text)
	{
		// At the default level 2, a debug line (3) is dropped and a warn line (1) is printed; a
		// line passed with a negative level always prints.
		if (lineLevel > level)
			return;
		// Formatting and printing share one lock, so lines from different threads do not
		// interleave inside one println.
		synchronized (TIME) {
			System.err.println(TIME.format(new Date()) + " " + tag + " " + text);
		}
	}

	// Platform code of the connected device, as Firewall.getSoftwareImage reads it (15 picks the
	// primary image, 5 the alternate one); -1 until someone sets it, which means "unknown".
	private static int platformCode = -1;

	public static void setPlatformCode(int code)
	{
		// Any int is stored, and a negative value counts as unknown.
		platformCode = code;
	}

	public static int getPlatformCode()
	{
		return platformCode;
	}

	public static boolean isPlatformKnown()
	{
		// 0 counts as known, and only negatives such as the initial -1 mean unknown.
		return platformCode >= 0;
	}

	// Firewall calls this before reading the platform code; the code and the version output are
	// kept here as they are set, so there is nothing further to read.
	public static void load()
	{
	}

	// The "show version" output kept for the session (showVersionText, or what DeviceInfoReader kept).
	public static String getVersionOutput() throws com.cisco.pdm.pdmdata.CodedException
	{
		// The session's own text wins, and the cached output is used only while showVersionText is
		// empty; if both are missing the result is "".
		if (showVersionText.isEmpty() && com.cisco.pdm.support.DeviceContext.cachedShowVersionOutput != null)
			return com.cisco.pdm.support.DeviceContext.cachedShowVersionOutput;
		return showVersionText;
	}

	public static void setLogLevel(int newLevel)
	{
		// There is no range check: a value above LEVEL_TRACE prints every level, and one below
		// LEVEL_ERROR drops even errors.
		level = newLevel;
	}

	public static void setDebugLevel(byte newLevel)
	{
		// The byte is widened to int, with the same effect as setLogLevel.
		level = newLevel;
	}

	public static boolean isDebugEnabled()
	{
		// Also true at LEVEL_TRACE, because 4 >= 3.
		return level >= LEVEL_DEBUG;
	}

	public static boolean isTraceEnabled()
	{
		return level >= LEVEL_TRACE;
	}

	public static void trace(String text)
	{
		line(LEVEL_TRACE, "TRACE", text);
	}

	public static void debug(String text)
	{
		line(LEVEL_DEBUG, "DEBUG", text);
	}

	public static void logDebug(String text)
	{
		debug(text);
	}

	public static void info(String text)
	{
		line(LEVEL_INFO, "INFO", text);
	}

	/**
	 * i, logInfo, log(String), logMessage and print all pass straight to info, so they share its
	 * level and its INFO tag.
	 */
	public static void i(String text)
	{
		info(text);
	}

	public static void logInfo(String text)
	{
		info(text);
	}

	public static void log(String text)
	{
		info(text);
	}

	public static void logMessage(String text)
	{
		info(text);
	}

	public static void print(String text)
	{
		info(text);
	}

	public static void warn(String text)
	{
		line(LEVEL_WARN, "WARN", text);
	}

	public static void warn(String source, String text)
	{
		// The source becomes a prefix, so ("Sync", "timed out") prints "Sync: timed out".
		warn(source + ": " + text);
	}

	public static void warn(String text, int code)
	{
		// The code is appended in parentheses, so ("copy failed", 5) prints "copy failed (5)".
		warn(text + " (" + code + ")");
	}

	public static void logWarning(String text)
	{
		warn(text);
	}

	public static void error(String text)
	{
		line(LEVEL_ERROR, "ERROR", text);
	}

	public static void error(String source, String text)
	{
		error(source + ": " + text);
	}

	public static void error(String text, int code)
	{
		error(text + " (" + code + ")");
	}

	public static void logError(String text)
	{
		error(text);
	}

	public static void logError(String source, String text)
	{
		error(source, text);
	}

	/** A line at the level given (LEVEL_ERROR ... LEVEL_TRACE). */
	public static void log(String text, int lineLevel)
	{
		// The tag is always LOG whatever the level, but the level is filtered exactly as for the
		// named methods.
		line(lineLevel, "LOG", text);
	}

	public static void log(String source, String text, int lineLevel)
	{
		line(lineLevel, "LOG", source + ": " + text);
	}

	// ---- messages for the user (type: a JOptionPane message type)

	/** Shows the message over the main frame; headless, it is logged. */
	public static void showMessage(Object parent, String title, String text, int type)
	{
		// Either the program's headless flag or AWT's own headless check routes the message to the
		// log instead of a dialog.
		if (isHeadless() || java.awt.GraphicsEnvironment.isHeadless()) {
			// Only ERROR_MESSAGE logs at LEVEL_ERROR, and every other type, information included,
			// logs at LEVEL_WARN, so all of them show at the default level.
			line(type == JOptionPane.ERROR_MESSAGE ? LEVEL_ERROR : LEVEL_WARN, "MESSAGE", title + ": " + text);
			return;
		}
		// A parent that is not a Component, null included, gives way to the active window.
		Component owner = parent instanceof Component ? (Component) parent : getDialogParent();
		// showMessageDialog is modal, so the caller waits until the user closes the dialog.
		JOptionPane.showMessageDialog(owner, text, title, type);
	}

	public static void showMessage(Object parent, String text, int type)
	{
		showMessage(parent, titleOf(type), text, type);
	}

	public static void showMessage(String title, String text, int type)
	{
		showMessage(null, title, text, type);
	}

	public static void showMessage(String text, int type)
	{
		showMessage(null, titleOf(type), text, type);
	}

	public static void showTitledMessage(String title, String text, int type)
	{
		showMessage(null, title, text, type);
	}

	public static void message(String text)
	{
		// Always an information message, titled "Information".
		showMessage(null, titleOf(JOptionPane.INFORMATION_MESSAGE), text, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void message(String text, int type)
	{
		showMessage(text, type);
	}

	public static void show(String text, int type)
	{
		showMessage(text, type);
	}

	public static void report(String text, int type)
	{
		showMessage(text, type);
	}

	public static void write(String text, int type)
	{
		showMessage(text, type);
	}

	public static void write(String title, String text, int type)
	{
		showMessage(title, text, type);
	}

	public static void addEntry(String title, String text, int type)
	{
		showMessage(title, text, type);
	}

	private static String titleOf(int type)
	{
		// PLAIN_MESSAGE and any unknown type fall to "Information".
		switch (type) {
		case JOptionPane.ERROR_MESSAGE:
			return "Error";
		case JOptionPane.WARNING_MESSAGE:
			return "Warning";
		case JOptionPane.QUESTION_MESSAGE:
			return "Question";
		default:
			return "Information";
		}
	}

	// ---- the main frame and dialog parents

	public static void setRootFrame(JFrame frame)
	{
		rootFrame = frame;
	}

	public static void setFrame(MainFrame frame)
	{
		mainFrame = frame;
		// rootFrame is replaced only when the frame has a JFrame, so setFrame(null) clears
		// mainFrame but keeps the earlier rootFrame.
		if (frame != null && frame.getFrame() != null)
			rootFrame = frame.getFrame();
	}

	/** The main frame: the one set, else the main window's frame made last (null before both). */
	public static JFrame getMainFrame()
	{
		// A frame set through setRootFrame or setFrame takes priority over the one MainFrame
		// reports.
		return rootFrame != null ? rootFrame : MainFrame.getFrame();
	}

	public static JFrame getFrame()
	{
		return getMainFrame();
	}

	public static MainFrame getMainWindow()
	{
		return mainFrame;
	}

	public static Frame getParentFrame()
	{
		Frame frame = getMainFrame();
		// Before any main frame exists, Swing's shared root frame for ownerless dialogs serves as
		// the parent.
		return frame != null ? frame : JOptionPane.getRootFrame();
	}

	/** The window the user works in now, else the main frame. */
	public static Window getActiveWindow()
	{
		// The focus manager gives null when none of this program's windows is active, for example
		// when another application has focus.
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return active != null ? active : getParentFrame();
	}

	public static Window getParentWindow()
	{
		return getActiveWindow();
	}

	public static Component getDialogParent()
	{
		return getActiveWindow();
	}

	public static Component getParentComponent()
	{
		return getActiveWindow();
	}

	public static Component getRootComponent()
	{
		return getParentFrame();
	}

	public static Component getMainComponent()
	{
		return getParentFrame();
	}

	public static void setApplet(JApplet newApplet)
	{
		applet = newApplet;
	}

	public static Applet getApplet()
	{
		return applet;
	}

	// ---- translations

	/** Translations of the program's texts (a text without translation stays as it is). */
	public static synchronized I18n getI18n()
	{
		// Created once on first use; the method is synchronized so concurrent first calls build
		// only one instance.
		if (i18n == null)
			i18n = I18nFactory.getI18n(Log.class, Locale.getDefault(), I18nFactory.FALLBACK);
		return i18n;
	}

	public static I18n getInstance()
	{
		return getI18n();
	}

	// ---- the device and the user

	public static void setHost(String newHost)
	{
		// Null is stored as "".
		host = newHost == null ? "" : newHost;
	}

	public static String getHost()
	{
		return host;
	}

	/** The host part of a URL (the text itself when it is not a URL). */
	public static String getHost(String url)
	{
		try {
			String h = new java.net.URL(url).getHost();
			return h.length() > 0 ? h : url;
		} catch (java.net.MalformedURLException e) {
			return url;
		}
	}

	public static void setDeviceHost(String newHost)
	{
		deviceHost = newHost == null ? "" : newHost;
	}

	public static String getDeviceHost()
	{
		// With deviceHost "" and host "fw1", the result is "fw1".
		return deviceHost.length() > 0 ? deviceHost : host;
	}

	public static void setServer(String newServer)
	{
		server = newServer == null ? "" : newServer;
	}

	public static String getServerAddress()
	{
		// Server comes first, then the device host, then the host; if all three are empty the
		// result is "".
		return server.length() > 0 ? server : getDeviceHost();
	}

	public static String getConnectedAddress()
	{
		return getServerAddress();
	}

	public static String getDeviceName()
	{
		return getDeviceHost();
	}

	public static String getDefaultHostname()
	{
		return getDeviceHost();
	}

	/** The base URL of the device's admin pages, https://host/admin/. */
	public static String getBaseUrl()
	{
		return "https://" + getServerAddress() + "/admin/";
	}

	public static String getServerUrl()
	{
		return getBaseUrl();
	}

	public static String getConnectionUrl()
	{
		return getBaseUrl();
	}

	public static String getConnectionInfo()
	{
		return getServerAddress();
	}

	/** A key for settings kept per device and user: user@host. */
	public static String deviceKey(String forHost)
	{
		// User "admin" and host "fw1" give "admin@fw1", and an empty user gives just "fw1".
		return (user == null || user.length() == 0 ? "" : user + "@") + forHost;
	}

	public static void setUserName(String name)
	{
		user = name == null ? "" : name;
	}

	public static String getUserName()
	{
		return user;
	}

	public static void setPassword(String newPassword)
	{
		password = newPassword;
	}

	public static boolean matchesPassword(String candidate)
	{
		// Without a stored password only null or "" matches; otherwise the comparison is an exact,
		// case-sensitive equals.
		return password == null ? candidate == null || candidate.length() == 0 : password.equals(candidate);
	}

	/** The HTTP Basic authorization of the user, or null before login. */
	public static String getAuthHeader()
	{
		if (password == null)
			return null;
		// Encodes "user:password" as UTF-8 Base64 on each call; an empty user still gives a
		// leading colon.
		return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(
				java.nio.charset.StandardCharsets.UTF_8));
	}

	public static String getAuthorization()
	{
		return getAuthHeader();
	}

	public static void setAuthenticator(Authenticator newAuthenticator)
	{
		authenticator = newAuthenticator;
	}

	public static Authenticator getAuthenticator()
	{
		return authenticator;
	}

	public static void setEnableLevel(String newLevel)
	{
		enableLevel = newLevel;
	}

	public static String getEnableLevel()
	{
		return enableLevel;
	}

	/** Forgets the login of the device. */
	public static void resetConnection()
	{
		// User, host and server are kept, and only the credentials and the authenticator are
		// cleared.
		password = null;
		enableLevel = null;
		authenticator = null;
	}

	public static void resetCommandState()
	{
		// The context name, mode and prompt texts are left as they are.
		pendingConfig = null;
		contextConfig = null;
	}

	public static void setFirewallMode(int mode)
	{
		firewallMode = mode;
	}

	public static int getMode()
	{
		return firewallMode;
	}

	public static int getUiMode()
	{
		return firewallMode;
	}

	public static void setAsdmVersion(String version)
	{
		asdmVersion = version == null ? "" : version;
	}

	public static String getMajorVersion()
	{
		// "7.12.1" gives "7", and a version without a dot, "" included, is returned whole.
		int dot = asdmVersion.indexOf('.');
		return dot < 0 ? asdmVersion : asdmVersion.substring(0, dot);
	}

	public static void setDcUrl(String url)
	{
		dcUrl = url;
	}

	public static String getDcUrl()
	{
		return dcUrl;
	}

	public static void setInternalCco(String url)
	{
		internalCco = url;
	}

	public static String getInternalCco()
	{
		return internalCco;
	}

	public static void setFirePowerRestrictionMessage(String message)
	{
		restrictionMessage = message;
	}

	public static String getFirePowerRestrictionMessage()
	{
		return restrictionMessage;
	}

	// ---- local folders and the Java runtime

	public static void setLocalDirectory(String directory)
	{
		localDirectory = directory;
	}

	/** The program's folder under the user's home (.asdm unless set). */
	public static String getLocalDirectory()
	{
		// When unset, it is derived on each call from user.home, so the cache and schema folders
		// follow any later setLocalDirectory.
		return localDirectory != null ? localDirectory : getUserDirectory() + File.separator + ".asdm";
	}

	public static void setIdmLocalPath(String path)
	{
		idmLocalPath = path;
	}

	public static String getIdmLocalPath()
	{
		// Falls back to the local directory and through it to the home-based default.
		return idmLocalPath != null ? idmLocalPath : getLocalDirectory();
	}

	public static String getCacheDirectory()
	{
		// Derived on each call from getLocalDirectory, like the schema folder.
		return getLocalDirectory() + File.separator + "cache";
	}

	public static String getSchemaDirectory()
	{
		return getLocalDirectory() + File.separator + "schema";
	}

	public static String getUserDirectory()
	{
		return System.getProperty("user.home");
	}

	public static String getUserDir()
	{
		return getUserDirectory();
	}

	public static String getJavaVersion()
	{
		return System.getProperty("java.version");
	}

	public static String getJavaVersionString()
	{
		// Formats as "version (vendor)" from the two system properties.
		return System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";
	}

	public static boolean hasJavaPlugin()
	{
		// True only after setApplet was given a non-null applet.
		return applet != null;
	}

	public static boolean isBrowserAvailable()
	{
		// isDesktopSupported is checked first because getDesktop throws when the platform has no
		// Desktop support.
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
	}

	// ---- mode switches

	public static boolean isHeadless()
	{
		// isHeadless and isHeadlessMode read the same key, which either setHeadless or
		// setHeadlessMode writes.
		return flag("headless", false);
	}

	public static boolean isHeadlessMode()
	{
		return flag("headless", false);
	}

	public static boolean isRestMode()
	{
		return flag("rest", false);
	}

	public static boolean isApiMode()
	{
		return flag("rest", false);
	}

	public static boolean isDebugMode()
	{
		// The "debugMode" key is written by setDevMode, and it does not change the log level.
		return flag("debugMode", false);
	}

	public static boolean isDebug()
	{
		return flag("debugMode", false);
	}

	public static boolean isTestMode()
	{
		return flag("test", false);
	}

	public static boolean isDemoMode()
	{
		return flag("demo", false);
	}

	public static boolean isOfflineMode()
	{
		return flag("offline", false);
	}

	public static boolean isLocalMode()
	{
		return flag("local", false);
	}

	public static boolean isLocalOnly()
	{
		return flag("local", false);
	}

	public static boolean isStandaloneMode()
	{
		return flag("standalone", false);
	}

	public static boolean isAdvancedMode()
	{
		return flag("advanced", false);
	}

	public static boolean isExpertMode()
	{
		return flag("advanced", false);
	}

	public static boolean isCompatibilityMode()
	{
		return flag("compatibility", false);
	}

	public static boolean isLegacyMode()
	{
		return flag("compatibility", false);
	}

	public static boolean isDeferredMode()
	{
		return flag("deferred", false);
	}

	public static boolean isManagedMode()
	{
		return flag("managed", false);
	}

	public static boolean isHttpMode()
	{
		return flag("http", false);
	}

	public static boolean isSilentMode()
	{
		// The "quiet" key is written by setQuietMode.
		return flag("quiet", false);
	}

	public static boolean isVerbose()
	{
		return flag("verbose", false);
	}

	public static boolean isMultiContextMode()
	{
		return flag("multiContext", false);
	}

	public static boolean isContextMode()
	{
		return flag("multiContext", false);
	}

	public static boolean isLocalUpdate()
	{
		return flag("localUpdate", false);
	}

	public static boolean isPreviewEnabled()
	{
		return flag("preview", false);
	}

	public static boolean isFirePowerEnabled()
	{
		// isFirePowerEnabled, isFirepowerEnabled and isAsaWithFirePower all read the key that
		// setFirePowerLoaded writes.
		return flag("firePowerLoaded", false);
	}

	public static boolean isFirepowerEnabled()
	{
		return flag("firePowerLoaded", false);
	}

	public static boolean isAsaWithFirePower()
	{
		return flag("firePowerLoaded", false);
	}

	public static boolean isNG_FTD()
	{
		return flag("firePowerManaged", false);
	}

	public static boolean hasFirePowerCertificate()
	{
		return flag("firePowerReachable", false);
	}

	public static boolean isJumboFrameEnabled()
	{
		return flag("jumboFrame", false);
	}

	public static boolean isEtherChannelCapable()
	{
		// The switches from here on, up to isReducedMode, default to true where the others default
		// to false.
		return flag("etherChannel", true);
	}

	public static boolean canConfigureHardware()
	{
		return flag("hardware", true);
	}

	public static boolean isDeployable()
	{
		return flag("deployable", false);
	}

	public static boolean isSaveLocalAllowed()
	{
		return flag("saveLocal", true);
	}

	public static boolean isUseFallbackHelp()
	{
		return flag("fallbackHelp", false);
	}

	public static boolean isAlgorithmRequired()
	{
		return flag("algorithmRequired", true);
	}

	public static boolean isFeatureAvailable()
	{
		return flag("feature", true);
	}

	public static boolean isFeatureEnabled()
	{
		return flag("feature", true);
	}

	public static boolean isEnabled()
	{
		// setActive and setEnabled both write this key.
		return flag("active", true);
	}

	public static boolean isLicenseCheckEnabled()
	{
		return flag("licenseCheck", true);
	}

	public static boolean isPrivilegeEnforced()
	{
		return flag("privilegeEnforced", true);
	}

	public static boolean hasAdminPath()
	{
		return flag("adminPath", true);
	}

	public static boolean isReducedMode()
	{
		return flag("reduced", false);
	}

	public static boolean isDirectCommandMode()
	{
		return flag("directCommand", false);
	}

	public static void setHeadless(boolean on)
	{
		// Read by showMessage, which then logs instead of opening dialogs.
		FLAGS.put("headless", on);
	}

	public static void setHeadlessMode(boolean on)
	{
		FLAGS.put("headless", on);
	}

	public static void setRestMode(boolean on)
	{
		FLAGS.put("rest", on);
	}

	public static void setDevMode(boolean on)
	{
		FLAGS.put("debugMode", on);
	}

	public static void setQuietMode(boolean on)
	{
		FLAGS.put("quiet", on);
	}

	public static void setBatchMode(boolean on)
	{
		FLAGS.put("batch", on);
	}

	public static void setAppletMode(boolean on)
	{
		FLAGS.put("applet", on);
	}

	public static void setApplianceMode(boolean on)
	{
		FLAGS.put("appliance", on);
	}

	public static void setContainerMode(boolean on)
	{
		FLAGS.put("container", on);
	}

	public static void setFirePowerLoaded(boolean on)
	{
		FLAGS.put("firePowerLoaded", on);
	}

	public static void setFirePowerManaged(boolean on)
	{
		FLAGS.put("firePowerManaged", on);
	}

	public static void setFirePowerReachable(boolean on)
	{
		FLAGS.put("firePowerReachable", on);
	}

	public static void setFirePowerRestricted(boolean on)
	{
		FLAGS.put("firePowerRestricted", on);
	}

	public static void setCcoUpgradeTest(boolean on)
	{
		FLAGS.put("ccoUpgradeTest", on);
	}

	public static void setUpgrading(boolean on)
	{
		FLAGS.put("upgrading", on);
	}

	public static void setActive(boolean on)
	{
		FLAGS.put("active", on);
	}

	public static void setEnabled(boolean on)
	{
		FLAGS.put("active", on);
	}

	public static void setAclCommit(boolean on)
	{
		FLAGS.put("aclCommit", on);
	}
}
