package com.cisco.pdm.pdmdata;

import com.cisco.pdm.PDMApplet;
import com.cisco.pdm.cli.CliConnection;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli2.CommandFactory;
import com.cisco.pdm.gui.AAARulesPanel;
import com.cisco.pdm.gui.AccessRulesPanel;
import com.cisco.pdm.gui.AclRulesPanel;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.FilterRulesPanel;
import com.cisco.pdm.gui.NatRulesPanel;
import com.cisco.pdm.gui.RuleMatcher;
import com.cisco.pdm.gui.SearchCriteriaPanel;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.servicepolicy.AccessRuleTable;
import com.cisco.pdm.gui.widgets.ProgressCallback;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.acl.AclEntryList;
import com.cisco.pdm.pdmdata.acl.AclManager;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.context.SystemConf;

import java.applet.Applet;
import java.awt.Choice;
import java.beans.Beans;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;

import tea.set.SuperGrid;

/**
 * Shared helpers for loading and parsing the device configuration and <code>show</code> command output, and for
 * rule and interface handling.
 */
public class FirewallUtils {

	/**
	 * Matched against whole lines of configuration output, and must be equal to them exactly.
	 */
	private static final String SYNC_IN_PROGRESS		= "Command Ignored, Configuration in progress...";
	
	private static final int DEFAULT_LIMIT = 10;

	private static String platformName;

	private static String productName;

	private static String title;
	
	private static int contextIndex = 0;

	// local file paths used when working without a device connection
	public static String configPath;
	/**
	 * Used only when working without a device connection.
	 */
	public static String showVersionPath;
	public static String runningConfigPath;
	public static String moduleDetailsPath;

	/**
	 * Resolves the current applet code base to a numeric address.
	 *
	 * @param fwConfigSummary Firewall configuration summary (not used).
	 * @return Resolved host address when available; otherwise <code>null</code> or an empty string when no applet
	 *         context exists.
	 */
	public static String resolveCodeBaseHost(FirewallConfig fwConfigSummary) {
		if (CliContext.getApplet() == null) {
			return "";
		}
		try {
			// The code base host is resolved to its numeric address. A failed lookup returns null.
			// When there is no applet, "" is returned, and callers treat both as "use
			// CliContext.getHost()".
			String codeBaseHost = InetAddress.getByName(CliContext.getApplet().getCodeBase().getHost()).getHostAddress();

			return codeBaseHost;
		}
		catch (Exception _ex) {

			_ex.printStackTrace();

			return null;
		}
	}

	/**
	 * Determines which configured interface matches the applet's code-base host.
	 *
	 * @param fwConfigSummary Firewall configuration summary containing interface definitions.
	 * @return Matching {@link Interface} instance, or <code>null</code> when no match is found.
	 */
	public static Interface findMatchingInterface(FirewallConfig fwConfigSummary) {
		Interface[] interfaceList = fwConfigSummary.copyInterfaces();

		try{
			String codeBaseHost = resolveCodeBaseHost(fwConfigSummary);
			String hostAddress;

			if (codeBaseHost != null && codeBaseHost.length() != 0) {
				hostAddress = codeBaseHost;
			}
			else {
				hostAddress = CliContext.getHost2();
			}

			// A host written as "a.b.c.d/24" keeps only "a.b.c.d".
			int cidrIndex = hostAddress.indexOf("/");

			if (cidrIndex != -1) {
				hostAddress = hostAddress.substring(0, cidrIndex);
			}

			// Host names are resolved, so the match below can compare numeric address strings.
			if (!IpAddress.isValidAddress(hostAddress)) {
				hostAddress = InetAddress.getByName(hostAddress).getHostAddress();
			}

			CliContext.logDebugMessage("get access interface", getProductName() + " is connecting to " + hostAddress);

			for (int i = 0; i < interfaceList.length; i++) {
				// The first interface whose address text equals the host wins. Interfaces without
				// an address are skipped.
				if (interfaceList[i].ipAddress != null && interfaceList[i].ipAddress.toString().equals(hostAddress)) {
					CliContext.logDebugMessage("get access interface",
						"matching interface = '" + interfaceList[i].getNameIf() + "' ("
						+ interfaceList[i].ipAddress.toString() + ")");

					return interfaceList[i];
				}
			}
		}
		catch(Exception _ex){
			_ex.printStackTrace();

			return null;
		}
		CliContext.logDebugMessage("get access interface", getProductName() + " is not "
			+ "connecting to any interface of this context/firewall");

		return null;
	}

	/**
	 * Returns a user-friendly platform label for the detected firewall hardware.
	 *
	 * @return Cached platform descriptor such as <code>PIX</code>, <code>FWSM</code>, or <code>ASA</code>.
	 */
	public static String getPlatformName() {
		// The name is computed once and cached for the rest of the session. At design time
		// platform 2 is used, and an unknown platform keeps "firewall".
		if (platformName == null) {
			platformName = "firewall";

			int platform;
			if (Beans.isDesignTime() == true) {
				platform = 2;
			}
			else {
				platform = FirewallConfig.getDetectedPlatform();
			}

			switch (platform) {
				case 1:
					platformName = "PIX";
				break;

				case 2:
					platformName = "FWSM";
				break;

				case 3:
					platformName = "ASA";
				break;
			}
		}
		return platformName;
	}

	/**
	 * Returns the product name used for display (e.g. <code>ASDM</code>).
	 *
	 * @return Cached product name string.
	 */
	public static String getProductName() {
		if (productName == null) {
			productName = "ASDM";

		}

		return productName;
	}

	/**
	 * Returns the short name used for the IPS feature.
	 *
	 * @return Literal <code>IPS</code>.
	 */
	public static String getIpsName() {
		return "IPS";
	}

	/**
	 * Returns the short name used for the CSC feature.
	 *
	 * @return Literal <code>CSC</code>.
	 */
	public static String getCscName() {
		return "CSC";
	}

	/**
	 * Builds the window/dialog title using the current device version.
	 *
	 * @return Title string for the application frame.
	 */
	public static String getTitle() {
		return buildTitle((String) null);
	}

	/**
	 * Builds the window/dialog title using an explicit raw version string.
	 *
	 * @param rawVersionNumberText Raw version text supplied by the firewall, or <code>null</code> to inspect the
	 *        active device version.
	 * @return Title string for the application frame.
	 */
	public static String buildTitle(String rawVersionNumberText) {
		// The title is built on the first call only. Later calls return the cached text and ignore
		// their argument.
		if (title == null) {
			if (rawVersionNumberText == null) {
				rawVersionNumberText = AppContext.getDevice().getRawVersionNumberText();
			}

			title = "Cisco " + getProductName() + " " + rawVersionNumberText + " for " + getPlatformName();
		}

		return title;
	}
	
	/**
	 * Load Vlans Ids from the conf handler
	 */
	private static void loadTokens(SystemConf sysConf, Applet parentApplet, String path)
		throws CommandException {

		String s = null;
		BufferedReader reader = null;

		// The path argument is read only when there is no applet and no connection. Otherwise the
		// show vlan path from the SNMP settings is fetched from the device.
		if (parentApplet == null && CliContext.isConnected() == false) {
			reader = openFileReader(path);
		}
		else {
			reader = openConfigReader(sysConf.getSnmpSettings().getShowVlanPath());
		}

		if (reader == null) {
			return;
		}

		while (true) {
			try {
				s = reader.readLine();
			}
			catch (IOException _ex) {

				_ex.printStackTrace();

				break;
			}

			if (s == null) {
				break;
			}

			// Each comma- or space-separated token is passed whole, so a range like "3-4" reaches
			// addVlanRange as one token. A missing source is skipped silently here, while
			// loadVlanRanges throws.
			StringTokenizer st = new StringTokenizer(s, ", ");

			while (st.hasMoreTokens()) {
				String i = st.nextToken();

				sysConf.addVlanRange(i);
			}
		}

		try {
			reader.close();
		}
		catch (IOException _ex) {

			_ex.printStackTrace();
		}
	}

	/**
	 * Populate VlanRanges into firewall config. What this method trying to do is that parse from the output of
	 * "Show vlan" to figure out what are VLANs specified in the system. Read from a file if we are trying to access the
	 * device locally (without a web server) otherwise we read from a URL.
	 */
	private static void loadVlanRanges(FirewallConfig fwConfigSummary, Applet parentApplet, String path)
		throws CommandException {

		String s = null;
		BufferedReader reader = null;

		if (parentApplet == null && CliContext.isConnected() == false) {
			reader = openFileReader(path);
		}
		else {
			reader = openConfigReader(fwConfigSummary.getCommandLock().getShowVlanPath());
		}

		if (reader == null) {
			throw new CommandException(
				0,
				getProductName() + " is unable to contact the " + getPlatformName()
				+ ".  Please check the configuration and your connection"
				+ " and then try again by clicking the Refresh icon.",
				null);
		}

		while (true) {
			try {
				s = reader.readLine();
			}
			catch (IOException _ex) {

				_ex.printStackTrace();

				break;
			}

			if (s == null) {
				break;
			}

			try {
				StringTokenizer st = new StringTokenizer(s, ", ");

				while (st.hasMoreTokens()) {
					String vString = st.nextToken();

					// We may have VLAN ranges. For example, VLANS: "1,3-4,6,8-10,15", so try split and expand them
					StringTokenizer vst = new StringTokenizer(vString, "-");

					int startVlanId = Integer.parseInt(vst.nextToken(), 10);
					int endVlanId = startVlanId;

					if (vst.hasMoreTokens()) {
						endVlanId = Integer.parseInt(vst.nextToken(), 10);
					}

					for (int i = startVlanId; i <= endVlanId; i++) {
						fwConfigSummary.addHostName("vlan" + i);
					}
				}
			}
			catch (ExceptionInInitializerError _ex) {

				_ex.printStackTrace();
			}
			catch (NumberFormatException _ex) {

				_ex.printStackTrace();
			}

		}

		try {
			reader.close();
		}
		catch (IOException _ex) {

			_ex.printStackTrace();
		}

	}

	/**
	 * Load the interface list from the "Interfaces:" section of the show context output. Nothing is loaded when
	 * working without a device connection.
	 */
	private static void loadInterfaceList(FirewallConfig fwConfigSummary, Applet parentApplet, String path)
		throws CommandException {

		String s = null;
		BufferedReader reader = null;

		if (parentApplet == null && CliContext.isConnected() == false) {
			// When working locally no show context output is read, so no interface list is loaded.
			reader = null;
		}
		else {
			reader = openConfigReader(fwConfigSummary.getCommandLock().getShowContextPath());
		}

		if (reader == null) {
			return;
		}

		int match = 0;
		String contextList = "";
		StringBuffer contextListString = new StringBuffer();

		String stringToBeMatched = "Interfaces:";

		while (true) {
			try {
				s = reader.readLine();
			}
			catch (IOException _ex) {

				_ex.printStackTrace();

				break;
			}

			if (s == null) {
				break;
			}

			int index = -1;

			index = s.indexOf(stringToBeMatched);

			if (index != -1) {
				match = 1;

				// The interface list starts one character after "Interfaces:". Following lines are
				// appended as they are until the next line that contains a ':'.
				contextListString.append(s.substring(index + stringToBeMatched.length() + 1, s.length()));

				continue;
			}
			else if ((match == 1) && (s.indexOf(":") != -1)) {
				break;
			}
			else if (match == 1) {
				contextListString.append(s);

				continue;
			}

		}

		contextList = contextListString.toString();

		try {
			reader.close();
		}
		catch (IOException _ex) {

			_ex.printStackTrace();
		}

		if ((contextList.length()) > 0) {
			addInterfaceRanges(fwConfigSummary, contextList);
		}
	}

	/**
	 * I can have intfStr = inside,out,outside1-outside4,dmz1-dmz3 and I will add inside, out, outside1, outside2,
	 * outside3, outside4, dmz1, dmz2, dmz3
	 *
	 */
	private static void addInterfaceRanges(FirewallConfig fwConfigSummary, String intfStr) {
		String ELEMENT_DELIMITER = ",";
		String RANGE_DELIMITER = "-";

		Vector interfaceList = new Vector();

		StringTokenizer st = new StringTokenizer(intfStr, ELEMENT_DELIMITER);

		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();

			// if token matches something like (.+-.+) then it is a range of interfaces, see if it is outside1-outside4
			int rangeDelimiterIndex = -1;

			rangeDelimiterIndex = token.indexOf(RANGE_DELIMITER);

			// The token is split at its first '-'. The part after it goes to expandRange as the
			// end of the range.
			if (rangeDelimiterIndex != -1) {
				expandRange(token.substring(0, rangeDelimiterIndex), token.substring(rangeDelimiterIndex + 1, token
					.length()), interfaceList);

			}
			else {
				interfaceList.addElement(token);
			}
		}

		int vsize = interfaceList.size();

		for (int i = 0; i < vsize; i++) {
			fwConfigSummary.addHostName((String) interfaceList.elementAt(i));
		}
	}

	/**
	 * I can have something like "outside1" and "outside4", and I want to have "outside1", "outside2", "outside3" and
	 * "outside4" in the vector.
	 *
	 */
	private static void expandRange(String firststr, String second, Vector interfaceList) {

		String String1 = "";
		String String2 = "";

		int index;

		int firstSequence = -1;
		int lastSequence = -1;

		// Scans back over trailing digits so a name splits into a text prefix and a number. For
		// example "outside1" gives "outside" and 1, and "3" gives "" and 3.
		for (index = firststr.length() - 1; index >= 0; index--) {
			if (!(Character.isDigit(firststr.charAt(index)))) {
				break;
			}
		}

		if (index != (firststr.length() - 1)) {
			// split the name into its text prefix and trailing number
			String1 = firststr.substring(0, index + 1);
			String2 = firststr.substring(index + 1);
		}
		else {
			String1 = "";
			String2 = firststr;
		}

		// The end of the range is a plain number or the same name with a number, so "outside1"
		// with "4" or "outside4" adds outside1 to outside4. When either part fails to parse,
		// nothing is added, and an end lower than the start also adds nothing.
		try {
			firstSequence = Integer.parseInt(String2);
			lastSequence = Integer.parseInt(second.startsWith(String1) ? second.substring(String1.length()) : second);
		}
		catch (NumberFormatException _ex) {

			System.out.println("Exception happened in parseInterfaceRange: firststr = " + firststr + " second str=" + second);
		}

		if ((firstSequence != -1) && (lastSequence != -1)) {
			for (int i = firstSequence; i <= lastSequence; i++) {
				interfaceList.addElement(String1 + i);
			}
		}
	}

	/**
	 * Return the name of the configuration file for this particular context.
	 */
	public static String getConfigFileForContext(FirewallContextPaths fwContextCommandLock) {
		String configFileForContext;

		// In state 2 with a non-empty CliContext.lastMessage, the file is "<lastMessage>.cfg". In
		// state 3 it is "system.cfg". Both sit in the directory of configPath, which must then
		// contain a backslash, otherwise the substring call throws. In any other state configPath
		// is used as it is.
		if (fwContextCommandLock.getFirewallState() == 2
			&& CliContext.lastMessage.length() > 0) {

			configFileForContext = CliContext.lastMessage + ".cfg";

			String dir = configPath.substring(0, configPath.lastIndexOf("\\"));

			configFileForContext = dir + "\\" + configFileForContext;

			System.out.println("fetching the file from " + configFileForContext + "for context " + CliContext.lastMessage);

		}
		else if (fwContextCommandLock.getFirewallState() == 3) {

			configFileForContext = "system.cfg";

			String dir = configPath.substring(0, configPath.lastIndexOf("\\"));

			configFileForContext = dir + "\\" + configFileForContext;

			System.out.println("fetching the file from " + configFileForContext + " for System");

		}
		else {
			configFileForContext = configPath;
		}

		return configFileForContext;

	}

	/**
	 * Loads the system-level configuration into sysConf. VLAN tokens are read first, then each
	 * configuration line goes to the full command registry. Lines it does not accept are kept as
	 * saved messages.
	 */
	public static void loadDeviceConfig(SystemConf sysConf, Applet parentApplet, ProgressCallback progressCallback)
		throws CommandException {
		String s = null;
		int commandCount = 0;

		loadTokens(sysConf, parentApplet, runningConfigPath);

		BufferedReader reader = null;

		if (parentApplet == null && !CliContext.isConnected()) {
			reader = openFileReader(getConfigFileForContext(sysConf.getSnmpSettings()));
		}
		else {
			String community = sysConf.getSnmpCommunity();

			// A null community means no configuration may be read. It is reported as the "Monitor
			// only user" exception with code 2.
			if (community == null) {
				throw new CommandException(2, "Monitor only user", null);
			}
			else {
				reader = openConfigReader(community);
			}
		}

		if (reader == null) {
			throw new CommandException(
				0,
				getProductName() + " is unable to read the configuration" + " from the " + getPlatformName()
				+ ".  Please check the configuration and your connection" + " and then try again by clicking the "
				+ "Refresh icon.",
				null);
		}

		progressCallback.updateProgress(12, 0);

		while (true) {
			try {
				s = reader.readLine();
			}
			catch (IOException _ex) {
				_ex.printStackTrace();

				try {
					reader.close();
				}
				catch (IOException _closeEx) {
					_closeEx.printStackTrace();
				}

				throw new CommandException(0, MessageStrings.deviceResponseTimeoutMessage,
					null);
			}
			catch (Exception _e) {
				_e.printStackTrace();
			}

			if (s == null) {
				break;
			}
			else if (s.equals(SYNC_IN_PROGRESS)) {
				try {
					reader.close();
				}
				catch (IOException _ex) {
					_ex.printStackTrace();
				}

				throw new CommandException(6, getProductName()
					+ " is unable to read the configuration" + " from the " + getPlatformName() + " since it is "
					+ "currently synching.  Please" + " try again by clicking the Refresh icon.", null);
			}

			commandCount++;

			if (s.equals("dump")) {
				sysConf.dump();

				break;
			}
			else if (s.startsWith("Building") || s.startsWith(":") || s.startsWith(getPlatformName() + " Version")
				|| s.startsWith("Cryptochecksum:") || s.equals("[OK]")) {
				// This is to ignore the lines such as "Building" and ":". But We will process the rest.
				continue;
			}//end if
			else {
				boolean parsed = false;

				try {
					parsed = CommandFactory.getAllHandlerChain().parseLine(sysConf, s);
				}
				catch (Exception _e) {
					parsed = false;

					System.err.println("Exception caught on parsing : \"" + s + "\" (" + commandCount + ')');
					_e.printStackTrace();
				}
				// Lines the registry rejects or fails on are kept as saved messages.
				if (!parsed) {
					sysConf.addSavedMessage(s);
				}
			}//end else
		}//end while

		try {
			reader.close();
		}
		catch (IOException _ex) {
			_ex.printStackTrace();
		}

	}

	/**
	 * Read the running configuration from the device, or from a local file when not connected, and parse it into the
	 * firewall configuration.
	 */
	public static void loadFirewallConfig(FirewallConfig fwConfigSummary, Applet parentApplet, ProgressCallback progressCallback) throws CommandException {

		String s = null;
		int commandCount = 0;

		// On FWSM the extra host names are added before any configuration line is read. VLAN
		// ranges are used in run mode one or when working locally, and the show context interface
		// list is used in run mode two.
		if (fwConfigSummary.isFwsmPlatform()) {
			if ((fwConfigSummary.isRunModeOne() == true) || ((parentApplet == null) && (CliContext.isConnected() == false))) {
				// first thing is to load the vlan ranges, then it is to load the access rules.
				loadVlanRanges(fwConfigSummary, parentApplet, runningConfigPath);

			}
			else if (fwConfigSummary.isRunModeTwo()) {
				loadInterfaceList(fwConfigSummary, parentApplet, runningConfigPath);
			}
		}//end if

		BufferedReader reader = null;

		if (parentApplet == null && !CliContext.isConnected()) {
			reader = openFileReader(getConfigFileForContext(fwConfigSummary.getCommandLock()));
		}
		else {
			String clockCommand = fwConfigSummary.getCommandLockOwner();

			// With no command path the interfaces and context mode are still copied from
			// CliContext and the status line is refreshed. This happens before the "Monitor only
			// user" exception is thrown, so callers see that partial state.
			if (clockCommand == null) {
				fwConfigSummary.addInterfaces(CliContext.getInterfaces());
				fwConfigSummary.setContextMode(CliContext.getDebugLevel2());

				// ensure the context status information line
				StatusBar.refreshUserInfo();

				throw new CommandException(2, "Monitor only user", null);
			}
			else {
				reader = openConfigReader(clockCommand);
			}
		}

		if (reader == null) {
			throw new CommandException(
				0,
				getProductName() + " is unable to read the configuration" + " from the " + getPlatformName()
				+ ".  Please check the configuration and your connection" + " and then try again by clicking the "
				+ "Refresh icon.",
				null);
		}

		progressCallback.updateProgress(4, 0);

		while (true) {
			try {
				s = reader.readLine();
			}
			catch (IOException _ex) {

				_ex.printStackTrace();

				try {
					reader.close();
				}
				catch (IOException _closeEx) {
					_closeEx.printStackTrace();
				}

				throw new CommandException(0, MessageStrings.deviceResponseTimeoutMessage,
					null);
			}
			catch (Exception _e) {

				_e.printStackTrace();
			}

			if (s == null) {
				break;
			}
			else if (s.equals(SYNC_IN_PROGRESS)) {
				try {
					reader.close();
				}
				catch (IOException _ex) {

					_ex.printStackTrace();
				}

				throw new CommandException(6, getProductName()
					+ " is unable to read the configuration" + " from the " + getPlatformName() + " since it is "
					+ "currently synching.  Please" + " try again by clicking the Refresh icon.", null);
			}

			commandCount++;

			// load the whole config
			if (s.equals("dump")) {
				fwConfigSummary.dumpConfig();

				break;
			}
			else if (s.startsWith("Building") || s.startsWith(":") || s.startsWith(getPlatformName() + " Version")
				|| s.startsWith("Cryptochecksum:") || s.equals("[OK]")) {

				// This is to ignore the lines such as "Building" and ":". But We will process the rest.
				continue;

			}
			else if ((s.startsWith("aaa") && ((s.indexOf("include") != -1) || (s.indexOf("exclude") != -1)))
				|| s.startsWith("filter")) {

				fwConfigSummary.addExtraCommand(s);

				continue;

			}
			else if (s.startsWith("ipv6 access-list")) {
				StringTokenizer st = new StringTokenizer(s);
				if (st.countTokens() > 2) {
					st.nextToken();// ipv6
					st.nextToken();// access-list
					String acl = st.nextToken().trim();
					// save the actual ACL name
					fwConfigSummary.getAccessControlConfig().createEntry(acl, AclManager.TYPE_OBJECT_GROUP);
				}
				fwConfigSummary.addExtraCommand(s);
			}//end if
			else {
				boolean parsed;

				try {
					parsed = CommandFactory.getHandlerChain().parseLine(fwConfigSummary, s);
				}
				catch (Exception _e) {
					parsed = false;

					System.err.println("Exception caught on parsing : \"" + s + "\" (" + commandCount + ')');

					_e.printStackTrace();
				}

				// Lines the registry does not accept are kept as raw configuration lines rather
				// than dropped.
				if (!parsed) {
					fwConfigSummary.addExtraCommand(s);

					continue;
				}

			}//end else
		}//end while

		try {
			reader.close();
		}
		catch (IOException _ex) {

			_ex.printStackTrace();
		}

		// The steps from here on run in a fixed order. Interfaces are reset and sorted, object
		// commands are collected, leftovers are parsed in two passes around type marking and group
		// preparation, then the group resolver finishes, pending rules are flushed, and the route
		// table commit comes last.
		fwConfigSummary.getRouteTable().registerRuleNames();

		fwConfigSummary.sortInterfaces();

		Vector elements = new Vector();

		fwConfigSummary.collectAclNames(elements);

		int index = 0;

		// Commit left over object commands
		while (fwConfigSummary.extraCommands != null && index < fwConfigSummary.extraCommands.size()) {
			String command = (String) fwConfigSummary.extraCommands.elementAt(index);

			if (isAccessListInVector(command, elements)
				&& CommandFactory.getHandlerChain().parseLine(fwConfigSummary, command)) {
				fwConfigSummary.extraCommands.removeElementAt(index);
			}
			else {
				index++;
			}
		}

		// save the type of each ACL
		markAccessListTypes(fwConfigSummary);

		GroupResolver groupResolver = fwConfigSummary.getGroupResolver();

		groupResolver.adoptMatchingGroups();

		index = 0;

		// Transfer all the saved commands first
		while (fwConfigSummary.extraCommands != null && index < fwConfigSummary.extraCommands.size()) {
			String command = (String) fwConfigSummary.extraCommands.elementAt(index);

			if (CommandFactory.getHandlerChain().parseLine(fwConfigSummary, command)) {
				fwConfigSummary.extraCommands.removeElementAt(index);
			}
			else {
				index++;
			}
		}

		groupResolver.removeInvalidGroups();

		groupResolver.removeOrphanedGroups();
		
		fwConfigSummary.getDeviceConfig().getIpsecConfig().removeIncompleteMaps();

		fwConfigSummary.resetInterfaceFlags();

		if(fwConfigSummary.getAaaMode() == FirewallConfig.AAA_MODE_NOT_SET){
			fwConfigSummary.setAaaMode(FirewallConfig.AAA_MODE_ENABLED);
		}
		
		// reject configurations that contain IPv6 commands
		int extraIndex = 0;
		// checkIpv6Unsupported either returns false or throws, so this loop advances once per
		// line. The first leftover line that looks like IPv6 aborts the whole load before the
		// route table is committed and the ACL table is refreshed.
		while (fwConfigSummary.extraCommands != null && extraIndex < fwConfigSummary.extraCommands.size()) {
			String command = (String) fwConfigSummary.extraCommands.elementAt(extraIndex);

			if (!checkIpv6Unsupported(command)) {
				extraIndex++;
			}
		}
		
		fwConfigSummary.getRouteTable().applyBindings();
		
		fwConfigSummary.getAclTable().registerNames();
		// ensure the context status information line is updated
		StatusBar.refreshUserInfo();
	}
	
	/**
	 * Registers ACLs named in leftover "access-list <name> <type>" lines that are not known yet.
	 * Each type is created only when its feature id is supported. Extended ACLs are created at
	 * position 0 with TYPE_REMARK, marked deployed, and given their saved name. Lines with fewer
	 * than three tokens are ignored.
	 */
	private static void markAccessListTypes( FirewallConfig cfg ){
		boolean bHasExtChange =  cfg.supportsFeatureId( 15 );
		boolean bHasStdChange =  cfg.supportsFeatureId( 15 );
		boolean bHasWebChange =  cfg.supportsFeatureId( 45 );
		
		if( !bHasExtChange && !bHasStdChange && !bHasWebChange )
			return;
			
		for( int index=0; cfg.extraCommands!=null && index<cfg.extraCommands.size(); index++)	{
			String command = null, name = null, aclType = null;
			StringTokenizer st = null;
			
			command = (String)cfg.extraCommands.elementAt( index );
			if( command.startsWith( "access-list" )){
				st = new StringTokenizer( command," " );
				if( st.countTokens()>=3 ){
					//access-list {acl-name} [standard | extended | webtype]
					st.nextToken();
					name = st.nextToken().trim();
					aclType = st.nextToken().trim();
					if( cfg.getAccessControlConfig().findEntry( name )==null ){
						if( bHasStdChange && aclType.equals( "standard" ) ){
							cfg.getAccessControlConfig().createEntry( name, AclManager.TYPE_STANDARD );
						}
						else if( bHasWebChange && aclType.equals( "webtype" ) ){
							cfg.getAccessControlConfig().createEntry( name, AclManager.TYPE_WEBTYPE );
						}
						else if( bHasExtChange && aclType.equals( "extended" ) ){
							AclEntryList list = cfg.getAccessControlConfig().createEntryAt( name, AclManager.TYPE_REMARK, 0 );
							((AccessControlList)list).markDeployed(); //import into PDM, must be deployed
							((AccessControlList)list).setSavedName( name );
						}
					}
				}	

			}
		}
	}
	
	private static boolean checkIpv6Unsupported(String line) throws CommandException {
		boolean isIpv6 = containsIpv6Address(line);
		boolean isInvalidConfig = false;

		if (isIpv6) {
			throw new CommandException(
				1,
				8,
				"IPv6 configuration commands were encountered. " + getProductName()
				+ " does not support IPv6 configuration.",
				null);
		}

		return isInvalidConfig;
	}

	/**
	 * Only lines that start with "ipv6", or with one of the prefixes checked below, can be
	 * reported as IPv6. Any other line returns false without its tokens being looked at.
	 */
	private static boolean containsIpv6Address(String line) {

		String HEX = "[0-9A-Fa-f]+";
		String DIGIT = "[0-9]+";
		boolean hasIpv6 = false;
		boolean readLine = true;
		String tmpLine = line.trim();
		int len = tmpLine.length();

		if (len <= 0) {
			return false;
		}

		if (tmpLine.startsWith("ipv6")) {
			return true;
		}

		// "name" as a prefix also matches longer keywords such as "nameif" and "names", and "http"
		// matches "https".
		if ((!tmpLine.startsWith("http")) && (!tmpLine.startsWith("name")) && (!tmpLine.startsWith("network-object host"))
			&& (!tmpLine.startsWith("asdm location")) && (!tmpLine.startsWith("ssh")) && (!tmpLine.startsWith("telnet"))
			&& (!tmpLine.startsWith("tftp-server"))) {

			return hasIpv6;
		}

		StringTokenizer thisToken = new StringTokenizer(tmpLine);

		while (thisToken.hasMoreTokens() && !hasIpv6) {
			String ipv6Token = thisToken.nextToken();

			// Tokens without a ':' can never be IPv6 and are skipped.
			if ((!(ipv6Token.indexOf("::") >= 0)) && (!(ipv6Token.indexOf(":") >= 0))) {
				continue;
			}

			String ipv6Addr;

			// to separate the network and the mask
			if (ipv6Token.indexOf("/") > 0) {
				StringTokenizer ptr = new StringTokenizer(ipv6Token, "/");

				if (ptr.countTokens() != 2) {
					continue;
				}

				String tmpv6Addr = ptr.nextToken();
				String tmpMask = ptr.nextToken();

				if ((!tmpMask.matches(DIGIT)) || (Integer.parseInt(tmpMask) < 0)
					|| (Integer.parseInt(tmpMask) > 128)) {
					continue;
				}

				ipv6Addr = tmpv6Addr;
			}
			else {
				ipv6Addr = ipv6Token;
			}

			// The bare "::" is counted at once, because the group checks below would not accept
			// it.
			if (ipv6Addr.equals("::")) { // unspecified address
				hasIpv6 = true;
				continue;
			}

			StringTokenizer tokens = new StringTokenizer(ipv6Addr, ":");

			// we can have as many as 8 parts separated by the delimiter ":"
			if (((ipv6Addr.indexOf("::")) >= 0) && (tokens.countTokens() > 7)) {
				continue;
			}

			// This is for ipv6 address but NOT an IPv4-Mapped IPv6 address
			if (((ipv6Addr.indexOf("::")) < 0) && ((ipv6Addr.indexOf(".")) < 0) && (tokens.countTokens() != 8)) {
				continue;
			}

			// This is for an IPv4-Mapped IPv6 address written without "::"
			if (((ipv6Addr.indexOf("::")) < 0) && ((ipv6Addr.indexOf(".")) >= 0) && (tokens.countTokens() != 6)) {
				continue;
			}

			readLine = true;

			while ((tokens.hasMoreTokens()) && readLine) {
				String token = tokens.nextToken();

				// supposedly the part is not an IPv4 address
				if ((token.indexOf(".")) < 0) {
					// Each hex group must be 1 to 4 hex digits. A dotted part must be a valid IPv4
					// address and must be the last part.
					if (token.length() > 4 || (!(token.matches(HEX)))) {
						readLine = false;
						continue;
					}
				}
				else if (!IpAddress.isValidAddress(token) || (tokens.hasMoreTokens() == true)) {
					readLine = false;
					continue;
				}

			}

			//if readLine is still true then we know an IPV6 address is found
			if (readLine) {
				hasIpv6 = true;
			}

		}//while

		return hasIpv6;
	}

	/**
	 * The first token must be "access-list", and the second token is the ACL name looked up in v.
	 * An empty line, or a line that is just "access-list", makes nextToken throw.
	 */
	private static boolean isAccessListInVector(String line, Vector v) {
		StringTokenizer st = new StringTokenizer(line);

		if (!st.nextToken().equals("access-list")) {
			return false;
		}

		return (v.indexOf(st.nextToken()) != -1);
	}
	
	/**
	 * As for what is the show version: show version is a simple command to display software, hardware and basic running
	 * configuration parameters.
	 *
	 */
	public static String fetchShowVersion(Applet parentApplet) throws CommandException {
		return fetchShowVersion(parentApplet, null);
	}
	
	/**
	 * As for what is the show version: show version is a simple command to display software, hardware and basic running
	 * configuration parameters.
	 *
	 */
	public static String fetchShowVersion(Applet parentApplet, FirewallContextPaths fwContextLock) throws CommandException {
		String showVersionString = "";

		// A non-null CliContext.lastError is returned as the show version text without contacting
		// the device.
		if (CliContext.lastError == null) {
			if (parentApplet == null && (CliContext.isConnected() == false)) {
				showVersionString = readFileOrDefault(showVersionPath);
			}
			else {
				String urlString;

				if (fwContextLock == null) {
					urlString = "exec/show%20version";
				}
				else {
					urlString = fwContextLock.getShowVersionPath();
				}

				// The device URL always gets this extra path segment appended. A null result is
				// possible only from the URL fetch, because readFileOrDefault never returns null.
				urlString = urlString + "/perfmon%20interval%2010";
				showVersionString = fetchUrlText(urlString);
			}
		}
		else {
			CliContext.logDebugLine("Using the cached output for 'show version'.");

			showVersionString = CliContext.lastError;

		}

		if (showVersionString == null) {
			throw new CommandException(
				0,
				getProductName() + " is unable to contact the " + getPlatformName()
				+ ".  Please check the configuration and your connection and"
				+ " then try again by clicking the Refresh icon.",
				null);
		}

		return showVersionString;
	}
	

	/**
	 * Parse the content of "show version" command. Extract settings and update the configured firewall object. Read
	 * content from a file if we are trying to access the device locally (without a web server) otherwise we read from a
	 * URL.
	 */
	public static void parseShowVersion(FirewallConfig fwConfigSummary, Applet parentApplet) throws CommandException {
		String s = null;

		String showVersionString = fetchShowVersion(parentApplet, fwConfigSummary.getCommandLock());

		// versionString is rebuilt from scratch on every parse, with each line followed by "\n".
		fwConfigSummary.versionString = "";

		boolean foundVersion = false;
		boolean foundDeviceManagerVersion = false;
		boolean foundHardware = false;
		boolean foundMemoryBase = false;

		String fullVersion = null;
		String rawVersionNumber = null;
		String fullHardwareName = null;
		String platformLicense = "";

		StringTokenizer lineCounter = new StringTokenizer(showVersionString, "\n");

		while (true) {
			if (lineCounter.hasMoreTokens() == true) {
				s = lineCounter.nextToken();

				if (s == null) {
					break;
				}
			}
			else {
				break;
			}

			int index = -1;

			fwConfigSummary.versionString = fwConfigSummary.versionString + s + "\n";

			if (foundVersion == false) {
				String substr = "Version";
				String version;

				// The first line containing "Version" wins. The value starts one character after
				// the word and ends at the next space. For example "Software Version 7.2(1)
				// <context>" gives "7.2(1)".
				if ((index = s.indexOf(substr)) >= 0) {
					version = s.substring(index + substr.length() + 1, s.length());
					index = -1;

					if ((index = version.indexOf(" ")) >= 0) {
						version = version.substring(0, index);
					}

					foundVersion = true;
					fullVersion = version;

					fwConfigSummary.fullVersion = fullVersion;
				}
			}

			if ((foundDeviceManagerVersion == false) && (s.indexOf("Device Manager Version") >= 0)) {
				// The device manager version is the last space-separated word of its line.
				rawVersionNumber = s.substring(s.lastIndexOf(' ') + 1);
				foundDeviceManagerVersion = true;

				fwConfigSummary.rawVersion = rawVersionNumber;
			}

			try {
				String lookfor = "Hardware:";

				// A line such as "Hardware:   X, 512 MB RAM, ..." gives the model name "X". The
				// text between ", " and " MB RAM" gives 512, which is passed to
				// setLicenseUserCount. A parse failure here is printed, and the line loop goes on.
				if (foundHardware == false && s.startsWith(lookfor)) {
					index = -1;

					int commaIndex = s.indexOf(",");

					if (commaIndex == -1) {
						commaIndex = s.length();
					}
					int offset = lookfor.length();

					fullHardwareName = s.substring(offset, commaIndex).trim();
					foundHardware = true;

					fwConfigSummary.setModelFromName(fullHardwareName);

					int topDown = 1;

					String memlabel = " MB RAM";
					int memindx = s.indexOf(memlabel);

					if (memindx != -1) {
						String usrcountstr = s.substring(commaIndex + 2, memindx);
						int usrcount = Integer.parseInt(usrcountstr);

						fwConfigSummary.setLicenseUserCount(usrcount);
					}
				}
			}
			catch (Exception _e) {
				_e.printStackTrace();
			}

			// Check for line starting with "Flash" for calculating memory size
			if (!foundMemoryBase) {
				String flashSubStr = "Flash";
				String slot1Substring = "Internal ATA Compact Flash";

				if (s.startsWith(flashSubStr)) {
					// assign memoryBase
					fwConfigSummary.setMemoryBase(lastToken(s));
				}
				else if (s.startsWith(slot1Substring)) {
					// assign memoryBase
					fwConfigSummary.setMemoryBase(lastToken(s));
				}
				else if (s.startsWith("Slot 1: ATA Compact Flash")) {
					// assign memorySlot1
					fwConfigSummary.setMemoryExtra(lastToken(s));
				}
			}

			// Grab basic settings
			if (s.startsWith("Failover")) {
				// "Enabled" as the last word sets only restricted. Active/Standby adds privileged,
				// and Active/Active also adds supported. The mode words are matched
				// case-insensitively.
				if (lastToken(s).equals("Enabled")) {
					fwConfigSummary.getRuleHolder().setRestricted(true);
				}
				// Failover Std
				else if ((s.toLowerCase()).indexOf(("Active/Standby").toLowerCase()) != -1) {
					fwConfigSummary.getRuleHolder().setPrivileged(true);
					fwConfigSummary.getRuleHolder().setRestricted(true);
				}
				// Failover AA
				else if ((s.toLowerCase()).indexOf(("Active/Active").toLowerCase()) != -1) {
					fwConfigSummary.getRuleHolder().setSupported(true);
					fwConfigSummary.getRuleHolder().setPrivileged(true);
					fwConfigSummary.getRuleHolder().setRestricted(true);
				}
			}
			else if (s.startsWith("VPN-DES")) {
				fwConfigSummary.getRuleHolder().setActive(lastToken(s).equalsIgnoreCase("Enabled"));
			}
			else if (s.startsWith("VPN-3DES")) {
				fwConfigSummary.getRuleHolder().setEnabled(lastToken(s).equalsIgnoreCase("Enabled"));
			}
			else if (s.startsWith("GTP/GPRS")) {
				fwConfigSummary.getRuleHolder().setEvaluation(lastToken(s).equalsIgnoreCase("Enabled"));
			}
			else if (s.startsWith("Cut-through Proxy")) {
				fwConfigSummary.getRuleHolder().setTrial(lastToken(s).equalsIgnoreCase("Enabled"));
			}
			else if (s.startsWith("Maximum Physical Interfaces")) {
				fwConfigSummary.getRuleHolder().setTier(lastToken(s));
			}
			else if (s.startsWith("Maximum VLANs")) {
				fwConfigSummary.getRuleHolder().setMinorVersion(lastToken(s));
			}
			else if (s.startsWith("Maximum Interfaces")) {
				// without "(" the value is the last token, otherwise it lies between ":" and "("
				String token;
				int openParIndex = s.indexOf("(");
				int colonIndex = s.indexOf(":");

				if (openParIndex == -1) {
					token = lastToken(s.trim());
				}
				else {
					if (colonIndex == -1) {
						token = "";
					}
					else {
						token = s.substring(colonIndex + 1, openParIndex);
					}
				}

				fwConfigSummary.getRuleHolder().setMajorVersion(token.trim());
			}
			else if (s.startsWith("Security Contexts")) {
				fwConfigSummary.getRuleHolder().setPatchVersion(lastToken(s));
			}
			else if (s.startsWith("Guards")) {
				fwConfigSummary.getRuleHolder().setPermanent(lastToken(s).equalsIgnoreCase("Enabled"));
			}
			else if ((s.toLowerCase()).startsWith(("URL Filtering").toLowerCase())) {
				fwConfigSummary.getRuleHolder().setMaxSessionsEnabled(lastToken(s).equalsIgnoreCase("Enabled"));
			}
			else if (s.startsWith("Inside Hosts")) {
				fwConfigSummary.getRuleHolder().setName(lastToken(s));
			}
			else if (s.startsWith("VPN Peers")) {
				fwConfigSummary.getRuleHolder().setTitle(lastToken(s));
			}
			else if (s.startsWith("WebVPN Peers")) {
				fwConfigSummary.getRuleHolder().setLabel(lastToken(s));
			}
			else if (s.startsWith("Throughput")) {
				fwConfigSummary.getRuleHolder().setDescription(lastToken(s));
			}

			// remember the license description of the platform
			if (platformLicense.length() == 0 && ((s.toLowerCase()).startsWith(("This platform has").toLowerCase()))) {
				StringTokenizer st = new StringTokenizer(s, " ");
				String tempHardwareName = "";
				
				try{
					st.nextToken();
					st.nextToken();
					st.nextToken();
					st.nextToken();
					tempHardwareName = st.nextToken();
				
					if(!tempHardwareName.equalsIgnoreCase("base") && fwConfigSummary.isAsaPlatform()){
						st.nextToken();
					}
					else {
						platformLicense = tempHardwareName;
					}
					
					while (st.hasMoreTokens()) {
						tempHardwareName = st.nextToken();
						if((tempHardwareName.toLowerCase()).startsWith("license"))
							break;
						else
							platformLicense = platformLicense + tempHardwareName + " ";
					}//end while
					platformLicense = platformLicense.trim();
				}
				catch(Exception e){
					e.printStackTrace();	
				}
				
				if (platformLicense != null) {
					fwConfigSummary.getRuleHolder().setProductName(platformLicense);
				}
			}//end if
		}//end while
		// The licence's feature list (isFailoverEnabled, isActiveActive, getInsideHosts, ...) is read from
		// the same output by the licence's own reader.
		fwConfigSummary.getRuleHolder().parseLicenseOutput(showVersionString);

		// without a "Maximum Physical Interfaces" value, derive the limits from the other values
		if (fwConfigSummary.isPixPlatform()) {
			LicenseInfo licenseInfo = fwConfigSummary.getRuleHolder();

			if (licenseInfo.getTier() == "") {
				int maxVlans = licenseInfo.getMajorVersion();

				if (maxVlans >= 0) { // This is a valid upper bound
					int intfCnt = licenseInfo.getLimit(fwConfigSummary.getModelFeatureLevel());

					licenseInfo.setTier("" + maxVlans);
					licenseInfo.setMajorVersion("" + intfCnt);
				}
			}
		}//end if
	}

	/**
	 * Returns the text after the last space or tab of the trimmed line, so "VPN-DES : Enabled"
	 * gives "Enabled". A line without either separator is returned whole.
	 */
	private static String lastToken(String inp) {
		String trimmed = inp.trim();

		// Look for the space or tab character
		int sIndex = trimmed.lastIndexOf(' ') + 1;
		int tIndex = trimmed.lastIndexOf('\t') + 1;

		// Use whichever separator comes last
		int index = (sIndex > tIndex) ? sIndex : tIndex;

		String s = trimmed.substring(index);

		return s;
	}

	/**
	 * Open a reader on the given device URL, or on the local configuration file when there is no host.
	 */
	protected static BufferedReader openConfigReader(String urlText)
		throws CommandException {

		BufferedReader browser = null;
		CliConnection connection = null;
		String host = CliContext.getHost2();

		// A host of "" or "file" reads configPath whatever urlText is. Otherwise the device is
		// asked, with a timeout of 60 * 1000 ms (60 s) and a reused session.
		if (host.equals("") || host.equals("file")) {
			browser = openFileReader(configPath);
		}
		else {
			connection = new CliConnection(urlText, 60 * 1000);
			connection.setReturnNullOnError(true);

			try {
				browser = connection.execute();
			}
			catch (com.cisco.pdm.cli.CommandException e) {

				// CLI errors are rethrown as code 4. Any other failure is printed and gives a null
				// reader, which callers report as a connection error.
				throw new CommandException(4, e.getMessage(), null);
			}
			catch (Exception _e) {
				_e.printStackTrace();
			}
		}

		return browser;
	}

	/**
	 * Fetch the whole text at the given device URL.
	 * Return null whenever any error occurs.
	 */
	protected static String fetchUrlText(String urlText) throws CommandException {

		BufferedReader browser = null;
		CliConnection connection = null;
		String s = null;
		StringBuffer pageBuf = new StringBuffer();

		String host = CliContext.getHost2();

		// Working locally, configPath is read for every URL. Failures other than CLI errors return
		// null. A read error part way through returns the text read so far.
		if (host.equals("") || host.equals("file")) {
			return readFileOrDefault(configPath);
		}
		
		connection = new CliConnection(urlText);
		connection.setReturnNullOnError(true);

		try {
			browser = connection.execute();
		}
		catch (com.cisco.pdm.cli.CommandException e) {

			throw new CommandException(4, e.getMessage(), null);
		}
		catch (Exception _e) {
			
			return null;
		}

		if (browser == null) {
			
			return null;
		}

		while (true) {
			try {
				s = browser.readLine();
			}
			catch (IOException _ex) {

				_ex.printStackTrace();

				break;
			}

			if (s == null) {
				break;
			}

			pageBuf.append(s + "\n");

		}

		try {
			browser.close();
		}
		catch (IOException _ex) {

			_ex.printStackTrace();
		}

		return pageBuf.toString();

	}

	/**
	 * Open a reader on a local file, or return null when the file is missing.
	 */
	protected static BufferedReader openFileReader(String fileName) {
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
		}
		catch (FileNotFoundException _ex) {

			_ex.printStackTrace();

			return null;
		}

		return reader;
	}

	/**
	 * Open the file and read the whole file into a string. A default text is returned if the file cannot be
	 * opened.
	 */
	protected static String readFileOrDefault(String fileName) {
		// Never returns null. A missing file yields fixed module detail text instead.
		BufferedReader reader = null;
		String s = null;
		StringBuffer pageBuf = new StringBuffer();

		boolean success = true;

		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
		}
		catch (FileNotFoundException _ex) {

			pageBuf
				.append("Getting details from the Service Module, please wait...\n"
					+ "SSM-IDS/20-K9\n"
					+ "Model:              SSM-SSM20\n"
					+ "Hardware version:   1.0\n"
					+ "Serial Number:      0\n"
					+ "Firmware version:   \n"
					+ "Software version:   5.0(0.1)S91(0.1)\n"
					+ "Status:             Up\n"
					+ "Mgmt IP addr:       172.23.62.99\n"
					+ "Mgmt web ports:     443\n"
					+ "Mgmt TLS enabled:   enabled\n");

			success = false;
		}

		while (success) {
			try {
				s = reader.readLine();
			}
			catch (IOException _ex) {

				_ex.printStackTrace();

				break;
			}

			if (s == null) {
				break;
			}

			pageBuf.append(s + "\n");

		}

		if (reader != null) {
			try {
				reader.close();
			}
			catch (IOException _ex) {

				_ex.printStackTrace();

			}
		}

		return pageBuf.toString();
	}

	// Static helper routines. Do not create objects based on this class.

	/**
	 * When called as runExecCommand("show xlate"), it returns the entire "exec/show%20xlate" output as a single
	 * String. The return String can be used as an argument to StringTokenizer(), or it can be used as an argument to
	 * BufferedReader() and thus be iterated over line-by-line.
	 */
	public static String runExecCommand(String command) {
		return runExec(command, false);
	}

	/**
	 * Have identical functionality as runExecCommand(command) except that it can return just the first line of
	 * output.
	 */
	public static String runExec(String command, boolean firstLineOnly) {
		// Spaces become "%20", so "show conn count" is requested as "exec/show%20conn%20count".
		// The command must hold at least one non-space word, or nextToken throws.
		String result = "";

		// Convert the "show conn count" command to a single token, a proper URL.
		//
		StringTokenizer burrow = new StringTokenizer(command, " ");

		result = result.concat(burrow.nextToken());

		while (burrow.hasMoreTokens()) {
			result = result.concat("%20" + burrow.nextToken());
		}

		command = result.trim();
		result = "";

		BufferedReader browser = null;
		String line;

		String href = "exec/" + command;

		try {
			CliConnection conn = new CliConnection(href);
			browser = conn.fetch(true, false, true);

			while ((line = browser.readLine()) != null) {
				result = result.concat(line);
				result = result.concat("\n");

				// With firstLineOnly the result is the first line plus "\n". On I/O errors
				// whatever was read so far is returned, and CLI errors are shown in a dialog.
				if (firstLineOnly) {
					break;
				}
			}

			browser.close();
		}
		catch (MalformedURLException _ex) {

			_ex.printStackTrace();
		}
		catch (IOException _ex) {

			_ex.printStackTrace();

			if (browser != null) {
				try {
					browser.close();
				}
				catch (IOException _closeEx) {
					_closeEx.printStackTrace();
				}
			}
		}
		catch (com.cisco.pdm.cli.CommandException _e) {
			PDMApplet.showMessage(null, _e);
		}

		return result;

	}//end runExec

	/**
	 * Different from the <code>java.net.URLEncoder.encode</code> method, this routine take words like "Gig/0/0" and
	 * wrap special charactors such as '/' in '%' notation.
	 */
	public static String urlEncode(String s) {
		StringBuffer sb = new StringBuffer();
		char ch;
		int stringLen = s.length();

		for (int i = 0; i < stringLen; i++) {
			ch = s.charAt(i);

			// Letters, digits and ". - _ *" are kept as they are. Every other character becomes
			// '%' and its code in lower-case hex, so "Gig/0/0" gives "Gig%2f0%2f0". Because
			// isLetterOrDigit is Unicode-aware, non-ASCII letters are kept too.
			if (Character.isLetterOrDigit(ch) || ch == '.' || ch == '-' || ch == '_' || ch == '*') {
				sb.append(ch);
			}
			else {
				sb.append('%');
				sb.append(Integer.toString((int) ch, 16));
			}

		}//end for

		return sb.toString();
	}//end urlEncode method

	// Rule Processing - - -

	/**
	 * Appends the elements of src to dest. When checkDups is set, rules already covered by a rule in dest are
	 * skipped.
	 */
	public static void addAllRules(Vector dest, Vector src, boolean checkDups) {
		if (src == null) {
			
			return;
		}

		for (int index = 0; index < src.size(); index++) {
			if (checkDups) {
				addUniqueRule(dest, (NetworkObjectNode) src.elementAt(index));
			}
			else {
				dest.addElement(src.elementAt(index));
			}
		}
	}

	/**
	 * The new rule is skipped when a rule already in dest on the same interface name is a subset
	 * of it. Otherwise it is appended.
	 */
	public static void addUniqueRule(Vector dest, NetworkObjectNode rule) {
		for (int index = 0; index < dest.size(); index++) {
			NetworkObjectNode curr = (NetworkObjectNode) dest.elementAt(index);

			if (curr.getOwner().getNameIf().equals(rule.getOwner().getNameIf()) && curr.isSubsetOf(rule)) {
				return;
			}

		}

		dest.addElement(rule);

	}//end addUniqueRule method

	/**
	 * Checks that both vectors have the same size and that every rule of testRules is a subset of some rule of
	 * finalRules. The input vectors are not assumed to have any particular sort order.
	 */
	public static boolean sameRules(Vector testRules, Vector finalRules) {

		// Sizes must match, and each rule of testRules must be a subset of some rule of
		// finalRules. The check runs in that direction only, and two empty vectors are equal.
		if (testRules.size() != finalRules.size()) {
			return false;
		}

		boolean lookForFault = false;

		for (int w = 0; w < testRules.size(); w++) {
			boolean foundMatch = false;

			NetworkObjectNode searcher = (NetworkObjectNode) testRules.elementAt(w);

			for (int b = 0; b < finalRules.size(); b++) {

				NetworkObjectNode finder = (NetworkObjectNode) finalRules.elementAt(b);

				if (searcher.isSubsetOf(finder)) {
					foundMatch = true;

					break;
				}

			}//end for finder

			if (!foundMatch) {
				lookForFault = true;

				break;

			}
		}

		return (!lookForFault);// All the rules were part of a subset.
	}

	/**
	 * Compares by reference, not by equals().
	 */
	public static int indexOfIdentity(Vector v, Object target) {
		for (int index = 0; index < v.size(); index++) {
			if (target == v.elementAt(index)) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * The comparison is order-sensitive and element by element. Two nulls are equal, and one null
	 * is not.
	 */
	public static boolean equalVectors(Vector v1, Vector v2) {
		if ((v1 == null) && (v2 == null)) {
			return true;
		}

		if ((v1 == null) || (v2 == null)) {
			return false;
		}

		if (v1.size() != v2.size()) {
			return false;
		}

		for (int index = 0; index < v1.size(); index++) {
			if (!v1.elementAt(index).equals(v2.elementAt(index))) {
				return false;
			}
		}

		return true;

	}//end equalVectors

	public static boolean equalObjects(Object o1, Object o2) {
		if ((o1 == null) && (o2 == null)) {
			return true;
		}
		else if ((o1 == null) || (o2 == null)) {
			return false;
		} else {
			return o1.equals(o2);
		}

	}//end equalObjects

	// Label processing - - -

	public static void populateChoice(FirewallConfig fwConfigSummary, Choice choice) {
		choice.removeAll();
		Interface[] objects = fwConfigSummary.getActiveInterfaces();

		// This version lists interfaces from last to first and then selects index 0, so the last
		// active interface is preselected.
		for (int i = objects.length - 1; i >= 0; i--) {
			choice.addItem(objects[i].getNameIf());

		}//end for

		if (choice.getItemCount() > 0) {
			choice.select(0);
		}
		
	}//end populateChoice (fwConfigSummary version)
	
	/**
	 * Populate Choice with NameIf labels of all the Interfaces, removing the previous items first.
	 */
	public static void populateChoiceAll(FirewallConfig fwConfigSummary, Choice choice) {
		populateChoice(fwConfigSummary, choice, true);
	}
	

	/**
	 * Populate Choice with NameIf labels of all the Interfaces
	 */
	public static void populateChoice(FirewallConfig fwConfigSummary, Choice choice, boolean removeAllBeforeAdd) {
		if (removeAllBeforeAdd)
			choice.removeAll();
		
		Interface[] objects = fwConfigSummary.getActiveInterfaces();

		for (int i = 0; i < objects.length; i++) {
				choice.addItem(objects[i].getNameIf());
		}

		if (choice.getItemCount() > 0) {
			choice.select(0);
		}
		
	}//end populateChoice (fwConfigSummary version)

	/**
	 * Populate Combo box with NameIf labels of all the Interfaces
	 */
	public static void populateComboBox(FirewallConfig fwConfigSummary, JComboBox choice) {
		populateComboBox(fwConfigSummary, choice, true);
		}
		
	public static void populateComboBox(FirewallConfig fwConfigSummary, JComboBox choice, boolean removeAllBeforeAdd) {
		if (removeAllBeforeAdd)
			choice.removeAllItems();
		
		Interface[] objects = fwConfigSummary.getActiveInterfaces();

		for (int i = 0; i < objects.length; i++) {
				choice.addItem(objects[i].getNameIf());
		}

		if (choice.getItemCount() > 0) {
			choice.setSelectedIndex(0);
		}		
	}//end populateComboBox 

	/**
	 * Populate Choice with NameIf labels of the non-deleted Interfaces skip those marked as deleted
	 */
	public static void populateChoiceSkippingDisabled(FirewallConfig fwConfigSummary, Choice choice) {
		choice.removeAll();
		Interface[] objects = fwConfigSummary.getActiveInterfaces();

		for (int i = 0; i < objects.length; i++) {
			if ((objects[i].isDeleted() == false) && (objects[i] != null)) {
				choice.addItem(objects[i].getNameIf());
			}
		}

		if (choice.getItemCount() > 0) {
			choice.select(0);
		}
		
	}//end populateChoice (fwConfigSummary version)

	/**
	 * This will return a vector filled with interface "names" (nameifs really).
	 * For FWSM, this picks the host names that have no interface or whose interface is marked as deleted.
	 * Otherwise, this picks the names of the interfaces that are management-only.
	 * @param config the firewall device configuration
	 * @return a <code>Vector</code> of <code>String</code> objects indicating the
	 * interface names (aka nameifs).
	 */
	public static Vector collectInterfaceNames(FirewallConfig config) {
		Vector interfaceNames = new Vector();
		if (config.isFwsmPlatform())  {
			Vector hostNames = config.getHostNames();
			for (int i = 0, length = hostNames.size(); i < length; i++) {
				String hostName = (String)hostNames.elementAt(i);
				Interface temp = config.findInterfaceByName(hostName);
				if ((null == temp) || temp.isDeleted()) {
					interfaceNames.addElement(hostName);
				}//end if
			}//end for
		} else {
			Interface [] allInterfaces = config.copyInterfaces();			
			for (int i = 0; i < allInterfaces.length; i++) {
				Interface currentInterface = allInterfaces[i];
				if (currentInterface.isManagementOnly()) {
					interfaceNames.addElement(currentInterface.getObjectName());
				}
			}//end if
		}//end else
		return interfaceNames;
	}//end method

	/**
	 * This method returns how many interface names
	 * <code>collectInterfaceNames(...)</code> finds in the configuration passed in.
	 * @param config the config containing the interfaces
	 * @return an indication of how many interface names there are to publish.
	 */
	public static int countInterfaceNames(FirewallConfig config) {
		Vector interfaceNames = collectInterfaceNames(config);
		return interfaceNames.size();
	}//end countInterfaceNames method
	
	/**
	 * The validator must be a FirewallConfig or a SystemConf, or narrowObjects stays null and
	 * size() throws. Unlike the other populate methods, nothing is selected afterwards.
	 */
	public static void populateChoiceFrom(ValidatorBase	validator, Choice choice ) {	
		Vector narrowObjects = null;
		
		if (validator instanceof FirewallConfig) {
			narrowObjects = collectInterfaceNames((FirewallConfig) validator);
		}
		else if (validator instanceof SystemConf) {
			narrowObjects = ((SystemConf)validator).getNoVlanNames();
		}
		
		choice.removeAll();

		int length =  narrowObjects.size();
		
		for (int i = 0; i < length; i++) {
			choice.addItem((String)narrowObjects.elementAt(i));
		}
		
	} //populateChoice (validator version)

	public static void populateComboBoxFrom(ValidatorBase	validator, JComboBox choice ) {	
		Vector narrowObjects = null;
		
		if (validator instanceof FirewallConfig) {
			narrowObjects = collectInterfaceNames((FirewallConfig) validator);
		}
		else if (validator instanceof SystemConf) {
			narrowObjects = ((SystemConf)validator).getNoVlanNames();
		}
		
		choice.removeAllItems();

		int length =  narrowObjects.size();
		
		for (int i = 0; i < length; i++) {
			choice.addItem((String)narrowObjects.elementAt(i));
		}
		
		
	} //populateChoice (validator version)
	
	
	private static boolean hasInterface (FirewallConfig fwConfigSummary, String interfaceName) {
		return fwConfigSummary.findNatRule(interfaceName) != null;
	}

	public static boolean hasObject (FirewallConfig fwConfigSummary, String objectName) {
		if(fwConfigSummary == null || objectName == null) {
			return false;
		}
        if (fwConfigSummary.findNatRuleByName(objectName) != null) {
			return true;
		}
        if (fwConfigSummary.findServerRule(objectName) != null) {
			return true;
		}
        if (fwConfigSummary.findUserRule(objectName) != null) {
			return true;
		}
        return false;
	}

	/**
	 * Tries basicName, then basicName_1, basicName_2 and so on, until neither hasInterface nor
	 * hasObject finds it. If "obj" and "obj_1" are taken the result is "obj_2". count ends one
	 * past the suffix used, hence count - 1.
	 */
	public static String uniqueName (FirewallConfig fwConfigSummary, String basicName) {
		int count = 0;
		boolean nameExisted = true;

		while (nameExisted)
		{
			nameExisted = hasInterface(fwConfigSummary, basicName + (count == 0 ? "" : ("_" + count)));

			if(!nameExisted)
				nameExisted = hasObject(fwConfigSummary, basicName + (count == 0 ? "" : ("_" + count)));

			count++;
		}
		return basicName + (count == 1 ? "" : ("_" + (count - 1)));
	}

	public static void collectFilterRules(FirewallConfig config, Interface localInterface, 
		RecordFilter filter, Vector ruleList) {
		NatRulesPanel.collectRulesInto(config, localInterface, filter, ruleList, false);
	}

	public static void collectAccessRules(FirewallConfig config, Interface localInterface, 
		RecordFilter filter, Vector ruleList) {
		AccessRulesPanel.collectRulesInto (config, localInterface, filter, ruleList, false);
	}
	
	/**
	 * Returns how many rules apply the passed in network object
	 */
	public static int countObjectUsages(FirewallConfig config, NetworkObjectGroup networkObject, Interface localInterface) {
		// Returns -1 when the object or the interface is null. The interface is not used
		// otherwise, because rules are collected for all interfaces. A rule found by more than one
		// source is counted once per source.
		int length = -1;
		if ((null != networkObject) && (localInterface != null)) {
			Vector ruleList = new Vector();
			NameFilter filter = new NameFilter(networkObject.getObjectName2());

			//just collect rules that applies the network object
			AclRulesPanel.collectRules(config, null, filter, ruleList, false);
			AAARulesPanel.collectRules(config, null, filter, ruleList, false);
			AccessRuleTable.collectMatchingRules(config, null, filter, ruleList, false);
			config.getDeviceConfig().getIpsecConfig().applyToMaps(null, filter, ruleList);
			length = ruleList.size();
		}
		return length;
	}
	
	public static Vector collectObjectRules(FirewallConfig config, NetworkObjectGroup networkObject) {
		Vector ruleList = new Vector();
		ServiceMatcher filter = new ServiceMatcher(networkObject.getObjectName2(), null);

		//just collect rules that applies the network object
		AclRulesPanel.collectRules(config, null, filter, ruleList, false);
		AAARulesPanel.collectRules(config, null, filter, ruleList, false);

		config.getDeviceConfig().getIpsecConfig().applyToMaps(null, filter, ruleList);
			
		return ruleList;
	}

	/**
	 * Used to collect rules using this object group
	 */
	public static Vector collectRulesForObject (FirewallConfig fwConfigSummary, NetworkObjectGroup networkObjectGroup) {
			Vector rulesUsingObject = new Vector();
			RuleMatcher rule = new RuleMatcher(SearchCriteriaPanel.fieldNames[2],
					SearchCriteriaPanel.fieldNames[4], "",
					 networkObjectGroup.getObjectName2(), networkObjectGroup.getObjectName2(), "", false);
			
			FirewallUtils.collectAccessRules (fwConfigSummary, null, rule, rulesUsingObject);
			FirewallUtils.collectFilterRules (fwConfigSummary, null, rule, rulesUsingObject);
			AclRulesPanel.collectRules(fwConfigSummary, null, rule, rulesUsingObject, false);
			AAARulesPanel.collectRules(fwConfigSummary, null, rule, rulesUsingObject, false);
			fwConfigSummary.getDeviceConfig().getIpsecConfig().applyToMaps(null, rule, rulesUsingObject);
			
			return rulesUsingObject;			
	}

	/**
	 * Checks whether security rules use the address of the given rule, directly or through an object group, and
	 * warns the user when they do.
	 */
	public static boolean checkRulesNullified(FirewallConfig fwConfigSummary, NetworkObjectNode rule) {
		// ACL rules are checked first and AAA rules only when none are found. After that,
		// top-level groups of the rule's interface that list the source address as a member are
		// checked. Any hit shows a warning dialog and returns true.
		Vector ruleList = new Vector();
		RuleMatcher matcher = new RuleMatcher(SearchCriteriaPanel.fieldNames[3], SearchCriteriaPanel.fieldNames[4],
				"", rule.getSourceAddress().toString(), rule.getName() == null ? "" : rule.getName(), "", false);
		boolean affected = false;

		AclRulesPanel.collectRules(fwConfigSummary, null, matcher, ruleList, false);

		if (ruleList.size() == 0) {
			AAARulesPanel.collectRules(fwConfigSummary, null, matcher, ruleList, false);
		}
		else {
			affected = true;
		}

		if (ruleList.size() == 0) {
			Vector groups = rule.getOwner().childObjects;
			String address = rule.getSourceAddress().toString();

			for (int i = 0; i < groups.size(); i++) {
				NetworkObjectGroup group = (NetworkObjectGroup) groups.elementAt(i);

				if (group.isTopLevel()) {
					for (int j = 0; j < group.getMembers().size(); j++) {
						if (((NetworkObjectRef) group.getMembers().elementAt(j)).getName().equals(address)) {
							RuleMatcher groupMatcher = new RuleMatcher(SearchCriteriaPanel.fieldNames[4], "", "",
									group.getObjectName2(), "", "", false);

							AclRulesPanel.collectRules(fwConfigSummary, null, groupMatcher, ruleList, false);

							if (ruleList.size() > 0) {
								affected = true;
								break;
							}

							AAARulesPanel.collectRules(fwConfigSummary, null, groupMatcher, ruleList, false);

							if (ruleList.size() > 0) {
								affected = true;
								break;
							}
						}
					}
				}
			}
		}
		else {
			affected = true;
		}

		if (affected) {
			PromptDialog.displayMessage(CliContext.getFrame(),
				"The operation you are trying to perform will result in some security rules being nullified.  Please review your translation/security rules and try this operation again.",
				2);
		}

		return affected;
	}

	public static void collectAllRules(FirewallConfig config, Interface localInterface, 
		RecordFilter filter, Vector ruleList) {
		AclRulesPanel.collectRules(config, localInterface, filter, ruleList, false);
		AAARulesPanel.collectRules(config, localInterface, filter, ruleList, false);
		FilterRulesPanel.collectMatchingRules(config, localInterface, filter, ruleList, false);
		config.getDeviceConfig().getIpsecConfig().applyToMaps(localInterface, filter, ruleList);
	}

	public static String toAddressSpec(NetworkObjectNode rule) {
		return toAddressSpec(rule.getSourceAddress(), rule.getRuleKey());
	}

	/**
	 * Formats an address and mask as "any", "host address" or "address mask".
	 */
	public static String toAddressSpec(IpAddress address, SubnetMask mask) {
		// A named address is written by its name when feature 33 is enabled. Otherwise an ANY mask
		// gives "any", a host mask gives "host A", and any other mask gives "A M".
		if (address instanceof NamedIpAddress && AppContext.getDevice().supportsFeature(33)) {
			return ((NamedIpAddress) address).getAddressName();
		}

		if (mask.equalsMask(SubnetMask.ZERO)) {
			return "any";
		}

		if (mask.isAllOnes()) {
			return "host " + address;
		}

		return address + " " + mask;
	}

	public static String toGroupSpec(NetworkObjectGroup group) {
		return toGroupSpec(group.getObjectName2());
	}

	public static String toGroupSpec(String groupName) {
		return "object-group " + groupName;
	}

	/**
	 * Returns the address the given member resolves to through the interface of the parent group, or
	 * <code>null</code>.
	 */
	public static IpAddress findMatchingAddress(FirewallConfig fwConfigSummary, Object member, NetworkObjectGroup parentOG, NetworkObjectNode rule) {
		Interface matchingInterface = null;
		IpAddress mappedAddress = null;

		if(member == null) {
			return null;
		}
		// A group member is represented by its first entry. Ports and protocol are passed as 0
		// when the address is resolved.
		matchingInterface = parentOG.getTree();
		rule = matchingInterface.addRoute2(rule, false);

		if (rule == null) {
			return null;
		}
		NetworkObjectNode grpMember = null;

		if(member instanceof NetworkObjectGroup) {
			grpMember = ((NetworkObjectGroup)member).getFirstEntry();
		}
		else {
			grpMember = (NetworkObjectNode) member;
		}

		int sourcePort = 0;

		int destinationPort = 0;
		int protocol = 0;

		mappedAddress = rule.resolveAddressFor(grpMember, sourcePort, destinationPort, protocol);

		if (mappedAddress == null) {
			AddressTranslation lastTranslation = null;

			// The route address and the last route are read under the rule's lock, so the
			// translation checked below belongs to this same resolution.
			synchronized (rule) {
				mappedAddress = rule.resolveRouteAddress(matchingInterface, sourcePort, destinationPort);

				lastTranslation = rule.getLastRoute();
			}

			// An address that comes from a port-mapped translation is not returned.
			if ((lastTranslation != null) && (lastTranslation.isPortMapped())) {
				mappedAddress = null;
			}

		}//end if

		return mappedAddress;
	}

	/**
	 * Collects the objects named like the given group from every interface except the group's own.
	 */
	public static Vector collectObjectsExcept(FirewallConfig fwConfigSummary, NetworkObjectGroup objectGroup) {
		Vector ruleList = new Vector();
		Interface[] objects = fwConfigSummary.copyInterfaces();
		Interface localInterface = null;

		for (int i = 0; i < objects.length; i++) {
			localInterface = objects[i];

			if (localInterface != objectGroup.getTree()) {
				localInterface.collectChildrenByName(objectGroup.getObjectName2(), ruleList);
			}//end if
		}//end for
		
		return ruleList;
	}//end collectObjectsExcept method

	public static void updateRulesForAddress (Interface clientInterface, IpAddress oldAddress, IpAddress newAddress, 
			SubnetMask subnetMask, Vector dependants, boolean forNetworkObject) {
		updateRules(clientInterface, oldAddress, newAddress, subnetMask, "", dependants, forNetworkObject);
		
		return;
	}

	public static void updateRules(Interface parent, IpAddress oldAddressParam, IpAddress newAddressParam, 
		SubnetMask subnetMask, String name, Vector dependants, boolean forNetworkObject) {
		NetworkObjectGroup rule = null;

		Vector parentEntries = parent.childObjects;
		String oldAddress = oldAddressParam.toString();
		for (int i = 0; i < parentEntries.size(); i++) {
			rule = (NetworkObjectGroup)parentEntries.elementAt(i);
			boolean match = false;

			// forNetworkObject chooses which groups are visited. When it is true only
			// non-top-level groups are processed, and when it is false only top-level ones.
			if(rule.isTopLevel() == forNetworkObject) {
				continue;
			}

			for (int j = 0; j < rule.getMembers().size(); j++) {
				NetworkObjectRef member = (NetworkObjectRef)rule.getMembers().elementAt(j);

				// A member naming the old address stays only when its entry is a subset of the new
				// address and mask. Otherwise it is detached.
				if (member.getName().equals(oldAddress)) {
					match = true;

					NetworkObjectNode ruleCopy = new NetworkObjectNode(name, null, newAddressParam, subnetMask);

					if (!member.getEntry().isSubsetOf(ruleCopy)) {
						rule.detachMember(j);
					}//end if

					continue;
				}//end if
				if(!rule.isTopLevel() && (!subnetMask.equalsMask(SubnetMask.BROADCAST))) {
					SubnetMask mask = member.getMask();
					
					int hostAddress = member.getHost().getIntValue();
					int in = hostAddress;
					int hmà	= ~mask.asInt();
					int netnum = hostAddress & hmà;
					IpAddress addrf = new IpAddress(netnum + in);
					NetworkObjectNode oldNetworkObject = new NetworkObjectNode(name, parent, oldAddressParam, subnetMask);
						
					if (oldNetworkObject.isDisjointFrom(member.getEntry()) && addrf.equalsAddress(member.getHost())) {
						rule.removeMember(j);
						
						// A new loopback address is inserted with the broadcast mask.
						if (newAddressParam.equalsAddress(IpAddress.LOOPBACK)) {
							rule.insertMemberWithType(j, newAddressParam, SubnetMask.BROADCAST);
						}
						else {
							int hostRange = newAddressParam.getIntValue();
							int m = ~subnetMask.asInt();
							int gulfposition = (hostAddress & m);
							
							rule.insertMemberWithType(j, new IpAddress(gulfposition + hostRange), mask);
						}
						match = true;
					}
				}
			}
			// Every group that had a member changed or detached is added to dependants, once per
			// group.
			if (match == true) {
				dependants.addElement(rule);
			}
		}
		return ;
	}//end updateRules
	
	public static boolean equalServiceSpecs(ServiceSpec tempServiceSpec, ServiceSpec serviceSpec) {
		if (tempServiceSpec == null) {
			if (serviceSpec == null) {
				return true;
			}
			return false;
		}

		if (serviceSpec == null) {
			return false;
		}
		return tempServiceSpec.equals(serviceSpec);
	}

	/**
	 * this equal test is for multi-record items
	 */
	public static boolean equalServices(ManagedItem tempItem, ManagedItem item) {
		if (tempItem == null) {
			if (item == null) {
				return true;
			}
			return false;
		}

		if (item == null) {
			return false;
		}
		return tempItem.matchesItem(item);
	}

	/**
	 * Give a name to the particular Rule and maintain all the rules that have this name.
	 */
	public static void setRuleName(NetworkObjectNode rule, String newNameText) {
		// An empty name, or a name that is already in the name table, leaves everything unchanged.
		// Otherwise the old name of the source address is replaced, the description is also added
		// under the new name, and all rules with the old name get the new one.
		FirewallConfig fwConfig = rule.getParentNode();

		if (newNameText.equals("")) {
			return;
		}

		// we check to see if there's already a such named object
		if (fwConfig.routeTableSupport.hasName(newNameText)) {
			return;
		}

		String oldNameText = fwConfig.routeTableSupport.getName(rule.getSourceAddress());

		// there was a name, so remove the old one
		if (oldNameText != null) {
			fwConfig.routeTableSupport.removeByName(oldNameText);
		}

		// add this new name
		fwConfig.routeTableSupport.add(newNameText, rule.getSourceAddress());
		rule.setName(newNameText);

		String description = rule.getDescription();

		if ((description != null) && (description.length() != 0)) {
			fwConfig.routeTableSupport.setDescription(newNameText, description);
		}

		// collect the related rules and give them the new name
		Vector deleteList = new Vector();

		fwConfig.collectRulesByName(oldNameText, deleteList);

		for (int i = 0; i < deleteList.size(); i++) {
			((NetworkObjectNode) deleteList.elementAt(i)).setName(newNameText);
		}
		
	}//end method

	/**
	 * Remove the name of this particular rule from the name tables.
	 */
	public static void clearRuleName(NetworkObjectNode rule) {
		// The name table entry is removed only when this rule is the single rule that uses the
		// name. The rule's name must not be null.
		String oldName = rule.getName();
		FirewallConfig fwConfig = rule.getParentNode();

		if (!oldName.equals("")) {
			Vector deleteList = new Vector();

			fwConfig.collectRulesByName(oldName, deleteList);

			if ((deleteList.size() == 1) && (deleteList.firstElement() == rule)) {
				fwConfig.routeTableSupport.removeByName(oldName);
			}
		}

		rule.setName("");
	}

	/**
	 * Returns the first row whose address in the given column equals addr, or -1.
	 */
	public static int findRowByAddress(SuperGrid typeBox, int column, IpAddress addr) {
		// Every cell in the column must hold a non-null IpAddress. Returns the first matching row.
		for (int i = 0; i < typeBox.getRowCount(); i++) {
			if (!(((IpAddress) typeBox.getObject(i, column))).equalsAddress(addr)) {
				continue;
			}//end if
			return i;
		}//end for

		return -1;
	}

	public static boolean containsSpace(String s) {
		boolean result = false;
		if (s.indexOf(' ') != -1) {
			result = true;
		}
		return result;
	}

	/**
	 * Collects the entries of a group that is not referenced.
	 */
	public static void addObjectRules (NetworkObjectGroup parent, Vector dependants) {
		if((parent != null) && (!parent.isReferenced())) {
			parent.collectEntries(dependants);
		}
		
	}

	public static void addObjectRulesTo (Interface localInterface, NetworkObjectGroup parent, Vector rules) {
		if((parent == null) || (parent.isReferenced())) {
			return;
		}
		NetworkObjectRef member = null;
            NetworkObjectNode rule = null;

		for(int i = 0; i < parent.getMembers().size(); i++) {
			member = (NetworkObjectRef)parent.getMembers().elementAt(i);
			rule = localInterface.findRouteByName(member.getName());

			if (rule == null) {
				rule = new NetworkObjectNode("", localInterface, new IpAddress(member.getName()), new SubnetMask(member.getMask()));
			}//end if

			rules.addElement(rule);
		}
	}

	// UI management

	public static boolean containsDoubleSpace(String s) {
		boolean result = false;

		if (s.indexOf("  ") != -1) {
			result = true;
		}

		return result;
	}

	/**
	 * The count starts at -1, because the final failed search also increments it. "a,b,c" with ','
	 * gives 2, and "" gives 0.
	 */
	public static int countChar(String s, char target) {
		int NOT_FOUND = -1;
		int occurances = NOT_FOUND;
		int result = -1;

		do {
			result = s.indexOf(target, result + 1);
			occurances++;
		}//end do
		while (result != NOT_FOUND);

		return occurances;
	}

	/**
	 * Only protocols 6 (TCP), 17 (UDP) and 1 (ICMP) are accepted. A known service name is returned
	 * without range checks, and only numeric input is range-checked: TCP 1 to 65535, UDP 0 to
	 * 65535, ICMP 0 to 255.
	 */
	public static int portStringToNumber(String token, int protocolConstant) {
		int result = -1;
		String widget = " ";

		switch (protocolConstant) {
			case 6:
				result = ServiceNameTables.getTcpPortNumber(token);
				widget = "TCP port  ";
			break;

			case 17:
				result = ServiceNameTables.getUdpPortNumber(token);
				widget = "UDP port  ";
			break;

			case 1:
				result = ServiceNameTables.getIcmpTypeNumber(token);
				widget = "ICMP type ";
			break;

			default:
				throw new IllegalArgumentException("Internal " + getProductName() + " error: portStringToNumber can only handle tcp, udp and icmp");

		}//end switch

		if (result == -1) {
			try {
				result = Integer.parseInt(token);
			}
			catch(Throwable throwable) {
				throw new IllegalArgumentException("Unknown " + widget + token + ".");
			}//end try/catch block

			if (protocolConstant == 6) {
				if ((result < 1) || (result > 65535)) {
					throw new IllegalArgumentException("The valid range for port numbers is 1 to 65535.");
				}
			}
			else if (protocolConstant == 17) {
				if ((result < 0) || (result > 65535)) {
					throw new IllegalArgumentException("The valid range for port numbers is 0 to 65535.");
				}
			}
			else if (protocolConstant == 1){
				if ((result < 0) || (result > 255)) {
					throw new IllegalArgumentException("ICMP type out of range");
				}
			}//end if else if
		}//end if

		return result;
	}

	// - - -

	public static ManagedItem getSrcServiceOf(Rule rule) {
		if (rule instanceof AccessControlRule) {
			return ((AccessControlRule) rule).getNATedSrcService();
		}
		else if (rule instanceof AAARule) {
			return ((AAARule) rule).getSrcService();
		}
		return null;
	}

	public static ManagedItem getDstServiceOf(Rule rule) {
		if (rule instanceof AccessControlRule) {
			return ((AccessControlRule) rule).getNATedDstService();
		}
		else if (rule instanceof AAARule) {
			return ((AAARule) rule).getNATedAppliedService();
		}
		return null;
	}

	public static Interface getOwner(Object ruleOrGroup) {
		if (ruleOrGroup instanceof NetworkObjectNode)  {
			return ((NetworkObjectNode) ruleOrGroup).getOwner();
		}
		else {
			return ((NetworkObjectGroup) ruleOrGroup).getTree();
		}
	}

	public static String validateIpAddress(String newAddressText, boolean supportsNoAddress) {
		if(newAddressText.equals("")) {
			return "Please specify an IP address.";
		}//end if

		if(!IpAddress.isValidAddress(newAddressText)) {
			return "Cannot interpret the IP address: " + newAddressText;
		}//end if

		if(!supportsNoAddress && (newAddressText.equals("0") || newAddressText.equals("0.0.0.0"))) {
			return "IP address " + newAddressText + " is not allowed.";
		}//end if

		return null;
	}//end validateAddress

	/**
	 * Each line may hold at most 100 characters, and any character with code 160 or higher is
	 * rejected. Empty lines are skipped by the tokenizer, and null or empty input passes.
	 */
	public static String validateDescription(String newDescText) {
		if(newDescText == null || newDescText.length() == 0) { //skip if empty
			return null;
		}//end if

		StringTokenizer st = new StringTokenizer(newDescText, "\n");

		while (st.hasMoreTokens()) {
			String line = st.nextToken();

			if (line == null) {
				break;
			}

			if (line.length() > 100) {
				return "You cannot have more than 100 chars in one line of description."	+  "  However you can break the description into multiple lines.";
			}

			char[] chars = new char[line.length()];
			line.getChars(0, line.length(), chars, 0);

			for (int i = 0; i < line.length(); i++) {
				if (chars[i] >= 160) {
					return "The description contains non-English chars like " + chars[i] + " in the line\n" + line;
				}
			}
		}

		return null;

	}//end validateDescription

	public static void addEntry (Vector commandVector, String commandString) {
		commandVector.addElement(new CommandNode(commandString, OutputFilter.NEW_FILTER_NEW, null));
		return;
	}

	/**
	 * Inserts a command node for the command string at the given index.
	 */
	public static void insertEntry (Vector commandVector, String commandString, int index) {
		commandVector.insertElementAt(new CommandNode(commandString, OutputFilter.NEW_FILTER_NEW, null), index);
		return;
	}

	/**
	 * The nodes are chained forwards: each node's parent is the node created after it, and the
	 * last node has no parent.
	 */
	public static void addEntries (Vector commandVector, Vector previousCommands) {
		CommandNode previous = null;
		CommandNode current = null;

		for (int i = 0; i < previousCommands.size(); i++) {
			current = new CommandNode((String) previousCommands.elementAt(i), OutputFilter.NEW_FILTER_NEW, null);
			commandVector.addElement(current);
			if (previous != null) {
				previous.setParent(current);
			}
			previous = current;
		}
	}

	/**
	 * Appends the rule lines to the command vector, surrounded by the manual-commit and commit commands when the
	 * configuration supports the commit mode.
	 */
	public static void addConfigLines (FirewallConfig fwConfigSummary, Vector ruleLines, Vector ruleList) {
		// An empty rule list adds nothing. With commit mode, the rules sit between "access-list
		// mode manual-commit" and "access-list commit" plus "access-list mode auto-commit". The
		// rule elements are appended as they are, with no duplicate check and no wrapping in
		// CommandNode.
		if ( fwConfigSummary== null || ruleLines == null || ruleList == null) {
			throw new IllegalArgumentException();
		}
		if (ruleList.size() > 0) {
			boolean supportsOptions = fwConfigSummary.supportsManualCommit();
			
			if (supportsOptions) {
				addEntry(ruleLines, "access-list mode manual-commit");
			}//end if
			
			addAllRules(ruleLines, ruleList, false);			
			if (supportsOptions) {
				addEntry(ruleLines, "access-list commit");
				addEntry(ruleLines, "access-list mode auto-commit");
			}//end if
		}//end if
	}//end addConfigLines

	// - - -

	public static NetworkObjectNode mergeRuleAddresses(NetworkObjectNode mergeRule, NetworkObjectNode cleanRule) {
		int a = (cleanRule.getSourceAddress()).getIntValue();
		int z = (mergeRule.getSourceAddress()).getIntValue();
		int n = (mergeRule.getRuleKey()).asInt();
		int m = ~n;
		int b = m & a;
		int c = b + z;

		IpAddress mergedAddress = new IpAddress(c);

		NetworkObjectNode mergeResult =
			new NetworkObjectNode("", mergeRule.getOwner(), mergedAddress, cleanRule.getRuleKey());

		return mergeResult;
	}

	public static NetworkObjectNode intersectRules(NetworkObjectNode r1, NetworkObjectNode r2) {
		int a = (r1.getSourceAddress()).getIntValue();
		int z = (r2.getRuleKey()).asInt();
		int c = a & z;

		IpAddress mergedAddress = new IpAddress(c);

		NetworkObjectNode mergeResult =
			new NetworkObjectNode("", r1.getOwner(), mergedAddress, r2.getRuleKey());

		return mergeResult;
	}

	public static void loadIpAddress(Interface interfac) {
		String nameIf = interfac.getNameIf();

		if (nameIf == null) {
			return;
		}

		String commandString = "show ip address " + interfac.getNameIf();
		String safetyNet = interfac.getParentNode().executeCommand(commandString);

		if ((safetyNet == null) || (safetyNet.length() == 0)) {
			return;
		}//end if

		BufferedReader reader = new BufferedReader(new StringReader(safetyNet));

		boolean startCollecting1 = false;
		boolean startCollecting2 = false;

		String line = null;
		// Reads the "show ip address" output. The first line after both the "Current IP Address:"
		// line and the following "Interface" header gives the standby address and mask from its
		// third and fourth words. Only that one line is read, and any failure clears both values.
		loop: while (true) {
			try {
				line = reader.readLine();
			}
			catch (IOException _ex) {
				_ex.printStackTrace();
				break;
			}
			if (line == null) {
				break;
			}
			if (line.startsWith("Current IP Address:")) {
				startCollecting1 = true;
				continue;
			}
			else if ((startCollecting1 == true) && (line.startsWith("Interface"))) {
				startCollecting2 = true;
				continue;
			}
			else if (startCollecting2 == false) {
				continue;
			}

			StringTokenizer st = new StringTokenizer(line, " ");

			int maxCount = 5;
			String[] tokens = new String[maxCount];

			int count;
			try {
				count = 0;

				while (true) {
					if (!(st.hasMoreElements()) || count >= maxCount)
					{
						break;
					}

					tokens[count++] = st.nextToken();
           		}
           		
           		interfac.setStandbyAddress(new IpAddress(tokens[2]), new SubnetMask(tokens[3]));
			}
			catch (Exception _e) {
				interfac.setStandbyAddress(null, null);
			}
			finally {
				break loop;
			}
		}//end while

		try {
			reader.close();
		}
		catch (IOException _ex) {
			_ex.printStackTrace();
		}
	}//end loadIpAddress

	/**
	 * Parse the content of show module output. Extract settings and update the network module object. Read content from a file if we are trying to access the
	 * device locally (without a web server) otherwise we read from a URL.
	 */
	public static DeviceInfo parseChassisInfo(FirewallConfig fwConfigSummary, Applet parentApplet) throws CommandException {
		String s = null;

		String showModuleString = fetchModuleDetails(parentApplet, 1);

		if ((showModuleString == null) || (showModuleString.equals(""))) {
			return null;
		}

		StringTokenizer lineCounter = new StringTokenizer(showModuleString, "\n");
		DeviceInfo chassisInfo = new DeviceInfo();

		while (true) {
			if (!lineCounter.hasMoreTokens()) {
				break;
			}
			s = lineCounter.nextToken();

			if (s == null) {
				break;
			}

			// Each line is matched only by the first key it contains, in this order, so "Status"
			// is tested after the management keys.
			if (s.indexOf("Model") != -1) {
				chassisInfo.setModel(extractValue(s));
			}
			else if (s.indexOf("Hardware version") != -1) {
				chassisInfo.setHardwareVersion(extractValue(s));
			}
			else if (s.indexOf("Serial Number") != -1) {
				chassisInfo.setSerialNumber(extractValue(s));
			}
			else if (s.indexOf("Software version") != -1) {
				chassisInfo.setAppVersion(extractValue(s));
			}
			else if (s.indexOf("Mgmt IP addr") != -1) {
				chassisInfo.setMgmtIpAddr(extractValue(s));
			}
			else if (s.indexOf("Mgmt web port") != -1) {
				chassisInfo.setMgmtWebPort(extractValue(s));
			}
			else if (s.indexOf("Mgmt TLS enabled") != -1) {
				chassisInfo.setMgmtTlsEnabled(extractValue(s));
			}
			else if (s.indexOf("Status") != -1) {
				chassisInfo.setLinkUp(extractValue(s));
			}
			else if (s.indexOf("Activated") != -1) {
				chassisInfo.setActivated(extractValue(s).equalsIgnoreCase("Yes"));
			}
		}

		return chassisInfo;
	}
	
	/**
	 * Returns the trimmed text after the first ':', so "Mgmt web ports:     443" gives "443". Text
	 * without ':' is returned trimmed, and null text throws.
	 */
	public static String extractValue(String text) {
		if (text != null && text.length() != 0) {
			int index = text.indexOf(":");

			text = text.substring(index + 1);
		}

		return text.trim();
	}
	
	public static String fetchModuleDetails(Applet parentApplet, int moduleNum) throws CommandException {
		String result = "";

		if ((parentApplet == null) && (CliContext.isConnected() == false)) {
			result = readFileOrDefault(moduleDetailsPath);

			if (result == null) {
				return null;
			}
		}
		else {
			// The device is asked for the details of module moduleNum.
			String urlString = "exec/show%20module%20" + moduleNum + "%20details";

			result = fetchUrlText(urlString);
		}

		if (result == null) {
			throw new CommandException(
				0,
				getProductName() + " is unable to contact the " + getPlatformName()
				+ ".  Please check the"
				+ " configuration and your connection and then try again by"
				+ " clicking the Refresh icon.",
				null);
		}

		return result;
	}

	/**
	 * Set the contextIndex
	 *
	 * @param contextIndex	The contextIndex to set.
	 */
	public static void setContextIndex(int contextIndex) {
		FirewallUtils.contextIndex = contextIndex;
	}

	/**
	 * @return	Returns the contextIndex.
	 */
	public static int getContextIndex() {
		return FirewallUtils.contextIndex;
	}
}
