/*
 * Holds process-wide static client settings: the server address parts (code base, host, protocol,
 * port, path), browser and OS detection, Java version parsing, the debug level with log4j helpers,
 * the home directory and i18n. The address parts come from the hosting applet, a chosen server or
 * a code base URL. setApplet, setServer and setCodeBase each overwrite host and codeBase, so
 * whichever runs last wins, and getHostWithPort then joins host and port. Browser name, URL
 * pattern, home directory and I18n are computed on first access and then reused.
 */
package com.cisco.applet.support;

import com.cisco.core.data.ConnectionMonitor;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Frame;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.xnap.commons.i18n.I18n;
import org.xnap.commons.i18n.I18nFactory;

public class ClientEnvironment {
	private static final org.apache.log4j.Logger logger =
							org.apache.log4j.Logger.getLogger(ClientEnvironment.class);
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	private static Applet applet;
	private static Frame parentFrame;
	private static String codeBase;
	private static String host;
	private static String browserName;
	private static boolean serverSelected;
	/**
	 * The isDebug checks compare this against LEVEL_1 to LEVEL_4 and 5; 0 means off.
	 */
	private static int debugLevel;
	private static String protocol;
	/**
	 * Kept as a string, and stays 443 until setApplet, setCodeBase or setPort replaces it.
	 */
	private static String port;
	private static String path;
	private static ConnectionMonitor sessionHandler;
	private static final String URL_PATTERN = "(.*@|.*://)([^:/]+|\\[.*\\])(:(\\d+))?(/.*)?";
	private static Pattern urlPattern;
	private static String homeDirectory;
	private static String serverName;
	private static boolean keepAlive;
	private static boolean useBrowserService;
	private static boolean useHttp;
	private static I18n i18n;


	static {

		// Force the root priority to WARN.
		Logger log = logger;
		// The root logger starts at WARN, BasicConfigurator then attaches a console appender, and
		// setDebugLevel can later lower the level to DEBUG.
		log.getRootLogger().setLevel(Level.WARN);

		BasicConfigurator.configure();
	}


	static {
		codeBase = "";
		host = "";
		useBrowserService = false;
		protocol = "";
		port = "443";
		path = "";
		sessionHandler = null;
		urlPattern = null;
		keepAlive = false;
		useHttp = false;

	}

	public static Applet getApplet() {
		return applet;
	}

	public static void setApplet(Applet a) {
		applet = a;

		if (a != null) {
			codeBase = a.getCodeBase().toString();
			host = a.getCodeBase().getHost();
			protocol = a.getCodeBase().getProtocol();

			URL codeBaseUrl = a.getCodeBase();

			int defaultPort = codeBaseUrl.getDefaultPort();
			int port = codeBaseUrl.getPort();

			if (port == -1) {
				port = defaultPort;
			}

			ClientEnvironment.port = (new Integer(port)).toString();

			path = a.getCodeBase().getPath();

			if (codeBase.charAt(codeBase.length() - 1) != '/') {
				codeBase = codeBase.substring(0, codeBase.lastIndexOf('/') + 1);
			}

			// find parent frame
			Container c = a.getParent();

			// Walks up the container chain to the first Frame; if there is none, parentFrame keeps
			// its previous value.
			while (c != null) {
				if (c instanceof Frame) {
					break;
				}
				c = c.getParent();
			}

			if (c != null) {
				parentFrame = (Frame) c;
			}
		} else {
			// Only codeBase and host are reset; protocol, port, path and parentFrame keep what
			// they held.
			codeBase = "";
			host = "";
		}
	}

	public static void setServer(String server) {

		serverName = server;
		setServerSelected(true);
		codeBase = (isUseHttp() ? "http://" : "https://") + serverName + "/";
		if (getApplet() == null) {
			if (serverName.endsWith("/admin")) {
				host = serverName.substring(0, serverName.indexOf("/admin"));
			} else {
				host = serverName;
			}
		} else {
			host = serverName;
		}
	}

	private static void setServerSelected(boolean b) {
		serverSelected = b;
	}

	public static boolean isServerSelected() {
		return serverSelected;
	}

	public static void setKeepAlive(boolean b) {
		ClientEnvironment.keepAlive = b;
	}

	public static boolean isKeepAlive() {
		return keepAlive;
	}

	public static boolean isAppletless() {
		return applet == null;
	}

	public static String getCodeBase() {
		return codeBase;
	}

	/**
	 * Takes host from parseHost and port from the URL pattern. When no port is written, the URL's
	 * default port is used; if java.net.URL rejects the string, port stays empty and a debug
	 * message is logged.
	 */
	public static void setCodeBase(String url) {
		codeBase = url;
		host = parseHost(url);
		port = parsePort(url);

		if (port.equals("")) {
			try {
				port = "" + new URL(url).getDefaultPort();
			} catch (Exception e) {
				// trap this error
				logInfo("Could not determine default port.");
			}
		}
	}

	public static String getHost2() {
		return host;
	}

	/**
	 * Drops everything from the first slash in host and appends :port when port is not blank: host
	 * srv/admin with port 443 gives srv:443.
	 */
	public static String getHostWithPort() {
		String host = getHost2().trim();
		if (host.indexOf("/") != -1) {
			host = host.substring(0, host.indexOf("/"));
		}

		if (getPort() != null && !getPort().trim().equals("")) {
			host = host + ":" + getPort().trim();
		}

		return host;
	}

	/**
	 * Returns the explicit port digits, or an empty string when the URL has no port or does not
	 * fit the pattern.
	 */
	public static String parsePort(String codeBase) {
		String rval = "";
		Matcher matcher = getUrlPattern().matcher(codeBase);

		if (matcher != null && matcher.matches()) {
			rval = (matcher.group(4) == null) ? "" : matcher.group(4); //port
		}

		return rval;
	}

	private static Pattern getUrlPattern() {

		// Compiled on first use and reused afterwards.
		if (urlPattern == null) {
			urlPattern = Pattern.compile(URL_PATTERN);
		}
		return urlPattern;
	}

	public static String parseHost(String url) {
		int atSign = url.indexOf('@');
		int pos = 0;

		if (atSign != -1) {
			pos = atSign + 1;
		} else {
			pos = url.indexOf("//");

			if (pos == -1) {
				return "";
			}

			pos += 2;
		}

		int lbracket = url.indexOf('[', pos);
		int colon = url.indexOf(':', pos);
		int slash = url.indexOf('/', pos);
		int rbracket = url.indexOf(']', pos);

		if (lbracket != -1 && rbracket != -1) {
			return url.substring(lbracket, rbracket + 1);
		}

		if (lbracket == -1 && colon == -1 && slash == -1) {
			return url.substring(pos);
		}

		if (colon == -1 || ((slash < colon) && (slash != -1))) {
			return url.substring(pos, slash);
		}

		return url.substring(pos, colon);
	}

	public static String extractHostname(String url) {
		String rval = (url == null) ? "" : url.trim();
		int protocolIndex = rval.indexOf("://");

		if (protocolIndex != -1) {
			if (rval.endsWith("://")) {
				rval = "";
			} else {
				rval = rval.substring(protocolIndex + 3);
			}
		}

		int firstSlashIndex = rval.indexOf("/");

		if (firstSlashIndex != -1) {
			rval = rval.substring(0, firstSlashIndex);
		}

		return rval.trim();
	}

	public static Frame getParentFrame() {
		return parentFrame;
	}

	public static void setParentFrame(Frame f) {
		parentFrame = f;
	}

	public static String getBrowserName() {
		// A non-empty name from an earlier call is reused, but the OS-based fallback is never
		// stored, so later calls ask the page again.
		if (browserName != null && browserName.length() != 0) {
			return browserName;
		}

		browserName = "";

		if (useBrowserService) {
			String[] arglist = null;

			try {
				// Any exception from the page script is swallowed, and the fallback below applies.
				browserName = (String) BrowserBridge.callJavaScript("getBrowser", arglist);
			} catch (Exception ex) {}
		}

		if ((browserName != null) && browserName.length() != 0) {
			return browserName;
		}

		// The fallback names keep a trailing space; isNetscape and isInternetExplorer only test
		// containment, so they still match.
		if (isWindows()) {
			return "Internet Explorer ";
		} else {
			return "Netscape ";
		}
	}


	public static boolean isUseBrowserService() {
		return useBrowserService;
	}

	public static void setUseBrowserService(boolean b) {
		useBrowserService = b;
	}

	public static boolean isNetscape() {
		return getBrowserName().indexOf("Netscape") >= 0;
	}

	public static boolean isNetscape7() {
		String s = getBrowserName();

		return s.startsWith("Netscape 7.") || s.startsWith("Mozilla");
	}

	public static boolean isInternetExplorer() {
		return getBrowserName().indexOf("Internet Explorer") >= 0;
	}

	public static boolean isJava131OrLater() {
		return (getJavaVersion() >= 1.31f);
	}

	/**
	 * Joins the first token, a dot, the second token and only the first character of the third:
	 * 1.3.1_02 gives 1.31, 1.4.2 gives 1.42 and 1.8.0_292 gives 1.80, which isJava131OrLater
	 * compares against 1.31.
	 */
	public static float getJavaVersion() {
		String version = getJavaVersionString();

		// parse it
		StringTokenizer st = new StringTokenizer(version, ".");
		String first = "", second = "", third = "";

		if (st.hasMoreElements()) {
			first = st.nextToken();
		}

		if (st.hasMoreElements()) {
			second = st.nextToken();
		}

		if (st.hasMoreElements()) {
			third = st.nextToken();
		}

		if (third != null && third.trim().length() > 1) {
			third = third.substring(0, 1);
		}

		return (new Float(first + "." + second + third)).floatValue();
	}

	public static String getJavaVersionString() {
		return System.getProperty("java.version");
	}

	public static String getOsDisplayName() {
		String name = System.getProperty("os.name") + " " + System.getProperty("os.version");

		// os.name and os.version are joined with a space, and known Windows pairs are replaced by
		// short names; anything else, such as Linux with its kernel version, is returned as
		// joined.
		if (name.equals("Windows 8 6.2")) {
			name = "Windows 8";
		} else if (name.equals("Windows 7 6.1")) {
			name = "Windows 7";
		} else if (name.equals("Windows Vista 6.0")) {
			name = "Windows Vista";
		} else if (name.equals("Windows NT 5.0") || name.equals("Windows 2000 5.0")) {
			name = "Windows 2000";
		} else if (name.equals("Windows NT 5.1")) {
			name = "Windows XP";
		} else if (name.equals("Windows 98 4.90")) {
			name = "Windows Me";
		}

		return name;
	}

	public static String getOsName() {
		return System.getProperty("os.name");
	}

	public static String getOsVersion() {
		return System.getProperty("os.version");
	}

	public static boolean isWindows() {
		return System.getProperty("os.name").startsWith("Windows");
	}

	public static boolean isSolaris() {
		String property = System.getProperty("os.name");

		return property.equals("Solaris") || property.equals("SunOS");
	}

	public static boolean isLinux() {
		return System.getProperty("os.name").equals("Linux");
	}

	/**
	 * Recognises only the exact os.name values Linux, Solaris and SunOS.
	 */
	public static boolean isUnix() {
		return isSolaris() || isLinux();
	}

	/**
	 * False only on Linux with a Java version of 1.31 or later; every other combination gives
	 * true.
	 */
	public static boolean isNotLinuxModernJava() {
		if (isLinux() && isJava131OrLater()) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isDebugEnabled() {
		return debugLevel >= LEVEL_1;
	}

	public static boolean isDebugLevel5Enabled() {
		return (debugLevel >= 5);
	}

	public static boolean isDebugLevel4Enabled() {
		return debugLevel >= LEVEL_4;
	}

	public static boolean isDebugLevel3Enabled() {
		return debugLevel >= LEVEL_3;
	}

	public static boolean isDebugLevel2Enabled() {
		return debugLevel >= LEVEL_2;
	}

	/**
	 * Sets the level to 1 if enabled is true, otherwise to 0.
	 * 
	 * @param enabled whether debugging is enabled
	 */
	public static void setDebugEnabled(boolean enabled) {
		setDebugLevel(enabled ? 1 : 0);
	}

	/**
	 * @return Returns the debugLevel.
	 */
	public static int getDebugLevel() {
		return debugLevel;
	}

	/**
	 * @param l The debugLevel to set.
	 */
	public static void setDebugLevel(int l) {

		// Any positive level lowers the root logger to DEBUG, and zero or less restores WARN; the
		// old level is still read below for the console notice before being overwritten.
		if (l > 0) {
			Logger log = logger;
			log.getRootLogger().setLevel(Level.DEBUG);
		} else {
			// Force the root priority to WARN.
			Logger log = logger;
			log.getRootLogger().setLevel(Level.WARN);
		}

		// A notice is printed only when the level actually changes.
		if (debugLevel != 0 && l == 0) {
			System.out.println("Debug is disabled.");
		} else if (debugLevel != l) {
			System.out.println("Debug is enabled (level=" + l + ").");
		}

		debugLevel = l;
	}

	public static void logDebugWithLevel(String className, String message, int level) {
		// First check if the logger is enabled for debug, then check the runtime debug
		// level.
		if (logger.isDebugEnabled() && level <= debugLevel) {
			logger.debug("(" + className + ") " + message);
		}
	}

	public static void logDebugAtLevel(String message, int level) {
		if (level <= debugLevel) {
			logger.debug(message);
		}
	}

	public static void logDebug(String className, String message) {
		logDebugWithLevel(className, message, LEVEL_1);
	}

	/**
	 * The message is logged at debug priority, and only when debugLevel is at least 1.
	 */
	public static void logInfo(String message) {
		logDebugAtLevel(message, LEVEL_1);
	}

	public static void logErrorWithContext(String className, String message) {
		logger.error("(" + className + ") " + message);
	}

	public static void logError(String message) {
		logger.error(message);
	}

	public static void setHost(String string) {
		host = string;
	}

	public static void setPort(String string) {
		port = string;
	}

	public static String getPort() {
		return port;
	}

	public static void setProtocol(String string) {
		protocol = string;
	}

	public static String getProtocol2() {
		return protocol;
	}

	public static void setPath(String string) {
		path = string;
	}

	public static String getPath2() {
		return path;
	}

	/**
	 * Appends to the stored home directory itself, so calls accumulate and later getHomeDirectory
	 * calls see the result: with home /home/u, appendHomePath("app") and then appendHomePath("/x")
	 * gives /home/u/app/x.
	 */
	public static void appendHomePath(String path) {
		if (homeDirectory == null) {
			initHomeDirectory();
		}

		if (!path.startsWith("/")) {
			homeDirectory += '/';
		}

		homeDirectory += path;
	}

	public static String getHomeDirectory() {
		if (homeDirectory == null) {
			initHomeDirectory();
		}

		return homeDirectory;
	}

	private static void initHomeDirectory() {
		// Uses "." when user.home is unset, and otherwise turns backslashes into forward slashes.
		homeDirectory = System.getProperty("user.home");

		if (homeDirectory == null) {
			homeDirectory = ".";
		} else {
			homeDirectory = homeDirectory.replace('\\', '/');
		}
	}

	public static I18n getI18n() {
		if (i18n == null) {
			i18n = I18nFactory.getI18n(ClientEnvironment.class);
		}
		return i18n;
	}

	public static ConnectionMonitor getSessionHandler() {
		return sessionHandler;
	}

	public static void setSessionHandler(ConnectionMonitor sessionHandler) {
		ClientEnvironment.sessionHandler = sessionHandler;
	}

	public static boolean isUseHttp() {
		return useHttp;
	}

	public static void setUseHttp(boolean b) {
		useHttp = b;
	}
}
