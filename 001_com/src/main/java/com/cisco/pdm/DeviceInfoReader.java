/*
 * Queries a firewall device over a CLI Session and caches what it reports: software version,
 * hardware model, platform code, hostname, uptime, serial numbers, privilege level, session count,
 * firewall and context mode, modules, disk sizes and cluster state. doInitialProcessing sends one
 * batch of commands and sorts the combined output by position into the version text, privilege
 * lines, session lines and mode lines, then parses each and runs the module and cluster reads.
 * Every read method sends commands through Session.sendCommand, reads the ExecReader until null or
 * an IOException, closes it and passes the text to a parser. The parsers fill instance fields, the
 * static platform and cachedAsdmVersion fields shared by all instances, or the AppState,
 * DeviceContext and AsdmDeviceUtils holders. Getters such as getVersionString and getHardwareModel
 * call initVersionInfo when their value has not been read yet.
 */
package com.cisco.pdm;

import com.cisco.timezone.TimeZoneTable;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.LineReadable;
import com.cisco.pdm.pdmdata.iface.ResourceLimit;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.CliException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Reads device information over the CLI connection.
 */
public class DeviceInfoReader {

	private Session connection;
	/**
	 * Computed once when the class loads, from the maximum value ResourceLimit reports for its
	 * session resource type.
	 */
	public static final int asdmSessionsType = ResourceLimit.ResourceType.ASDM_SESSIONS.getMaxValue();
	/**
	 * Set by parseShowVersion to the text after the CIP serial label, kept untrimmed; null until
	 * such a line is seen.
	 */
	private String ciSerialNumber;

	private static final String UNKNOWN_VALUE = "unknown";

	/**
	 * Public and static, so changes affect every reader; parseHardwareLine removes it from the end
	 * of the model text in one prefix branch before turning dashes into spaces.
	 */
	public static String licenseSuffix = "-K8";
	/**
	 * parseShowVersion keeps treating lines as version lines while this still equals UNKNOWN_VALUE
	 * or platform is 0.
	 */
	private String softwareVersion = UNKNOWN_VALUE;
	/**
	 * Static, so every reader shares it. 0 means not yet identified, which parseShowVersion tests;
	 * parseShowVersion, parseHardwareLine and the verification-failure path of doInitialProcessing
	 * all overwrite it.
	 */
	private static int platform = 0;
	/**
	 * Set from the first word of the uptime line by parseUptime, or from AppState when the initial
	 * batch fails verification.
	 */
	private String hostname = null;
	/**
	 * True once the initial batch has been sent, even when it failed verification; initVersionInfo
	 * runs doInitialProcessing only while this is false, and reset() clears it.
	 */
	private boolean initialized = false;
	/**
	 * Counts the lines doInitialProcessing takes as session rows, one per line whose first token
	 * is an integer.
	 */
	private int asdmSessionCount = 0;
	// ASDM version string, e.g. "7.0(3)144"
	private String versionString;
	/**
	 * Static cache for loadVersionProperty: once non-null it is returned for any property name
	 * without reading the resource again; getAsdmVersion can seed it from versionString.
	 */
	private static String cachedAsdmVersion; 
	/**
	 * Null until a hardware line is parsed or the fallback in parseShowVersion assigns it;
	 * getHardwareModel substitutes a default name while it stays null.
	 */
	private String hardwareModel;
	private boolean multipleContexts = false;
	private boolean transparentMode = false;
	
	/**
	 * Named logger category used for the debug traces in the batch and mode parsing.
	 */
	private Logger logger = Logger.getLogger("com.cisco.pdm.headless.startup");
	
	/**
	 * Set by parseAdminContextCli; readers call isVirtualFwAdmin for it.
	 */
	private boolean virtualFwAdmin = false;

	// When true, the default time zone is left unchanged
	private boolean skipTimeZoneSetup = false;
	
	/**
	 * Key looked up in the /version.prop classpath resource by loadVersionProperty.
	 */
	public static final String ASDM_VERSION_PROPERTY = "asdm.version";

	/**
	 * Labels matched against command output; several methods below repeat the same text as string
	 * literals rather than using these constants.
	 */
	public static final String SOFTWARE_LABEL = "Software";
	public static final String MANAGER_LABEL = "Manager";
	public static final String VERSION_LABEL = "Version";
	public static final String UP_LABEL = " up ";
	public static final String SECONDS_LABEL = "sec";
	public static final String MINUTES_LABEL = "min";
	public static final String HOURS_LABEL = "hour";
	public static final String DAYS_LABEL = "day";
	public static final String YEARS_LABEL = "year";
	public static final String SERIAL_NUMBER_LABEL = "Serial Number:";
	public static final String FLASH_LABEL = "Flash";
	public static final String HARDWARE_LABEL = "Hardware:";
	public static final String EXT_LABEL = "Ext:";
	public static final String CIP_SERIAL_NUMBER_LABEL = "CIP Serial Number (used for licensing):";

	/**
	 * Either of these two labels marks where the mode output begins inside the combined batch
	 * output.
	 */
	public static final String FIREWALL_MODE_LABEL = "Firewall mode:";
	public static final String SECURITY_CONTEXT_LABEL = "Security context mode:";

	private static final long NO_VALUE = -1L;

	/**
	 * Group 1 is the cluster name and group 2 a word after it, so "Cluster c1: On" gives "c1" and
	 * "On"; find() lets the match start anywhere in the line.
	 */
	private static final Pattern clusterPattern = Pattern.compile("Cluster \\s*([^\\s]+): \\s*([a-zA-Z]+)");
	/**
	 * Matches the line about the local unit: group 1 is the quoted unit name and group 2 its state
	 * word, for example "u1" and "MASTER".
	 */
	private static final Pattern masterSlavePattern = Pattern.compile("This is \"(.*)\" in state ([a-zA-Z]+)");
	/**
	 * Same shape as the local-unit line but for other units, read in readClusterInfo.
	 */
	private static final Pattern unitStatePattern = Pattern.compile("Unit \"(.*)\" in state ([a-zA-Z]+)");
	/**
	 * Group 1 is the rest of the line after the join label, stored by readClusterInfo under the
	 * most recent unit name.
	 */
	private static final Pattern lastJoinPattern = Pattern.compile("Last join : (.*)");

	private static final String CHANGETO_SYSTEM = "changeto system";
	private static final String SHOW_CLUSTER_INTERFACE_MODE = "show cluster interface-mode";
	private static final String SHOW_CLUSTER_INFO = "show cluster info";
	private static final String SHOW_VM = "show vm";

	// Argument of readClusterMemory for the per-box memory summary
	public static final int PER_BOX = 0;

	/**
	 * "Total Memory:   2048 bytes (10%)" gives group 1 "2048" and group 2 "10"; parseMemoryBytes
	 * uses matches(), so nothing may follow the closing parenthesis.
	 */
	private static final String MEMORY_REGEX = "^Total Memory:\\s+([0-9]+)\\sbytes\\s\\(([0-9]+)%\\)";
	private static final Pattern memoryPattern = Pattern.compile(MEMORY_REGEX, Pattern.CASE_INSENSITIVE);
	/**
	 * Group 1 is the first non-space word after the tile label; parseShowVersion compares it with
	 * "Parent".
	 */
	private static final Pattern tilePattern = Pattern.compile("^Tile: ([^\\s]+)");

	// Cluster interface modes passed to AppState.setMode
	public static final int CLUSTER_MODE_NONE = 0;
	/**
	 * CLUSTER_MODE_NONE, CLUSTER_MODE_SPANNED and CLUSTER_MODE_INDIVIDUAL go to AppState.setMode;
	 * readClusterInterfaceMode uses -1 when no mode is known.
	 */
	public static final int CLUSTER_MODE_SPANNED = 1;
	public static final int CLUSTER_MODE_INDIVIDUAL = 2;

	// Set once the "show version" part of the initial output has been read
	private boolean configurationSeen = false;
	// Set once the firewall mode output has been reached
	private boolean beginFirewallMode = false;

	/**
	 * Same as the two-argument constructor with time zone setup enabled.
	 */
	public DeviceInfoReader(Session connection) throws CliException, IOException {
		this(connection, false);
	}

	/**
	 * Only stores the session and flag and allocates the line vectors; no command is sent until
	 * doInitialProcessing or a lazy getter runs.
	 */
	public DeviceInfoReader(Session c, boolean skipTimeZoneSetup) throws CliException, IOException {
		this.connection = c;
		this.skipTimeZoneSetup = skipTimeZoneSetup;
		
		// Both vectors must exist before any parse because parseShowVersion adds to them without
		// null checks.
		this.extLines = new Vector<String>();
		flashLines = new Vector<String>();

	}

	/**
	 * Commands sent as one batch by doInitialProcessing().
	 */
private final String[] initialCommands = {
			"show version",
			"show curpriv",
			"perfmon interval 10",
			"show asdm sessions",
			"show firewall",
			"show mode",
			"changeto system",
			"show admin-context"
	};
	
	/**
	 * Reads version, privilege level, ASDM sessions, firewall mode and
	 * context information, then modules and cluster state.
	 */
	public void doInitialProcessing() throws CliException, IOException {

		// Stays null if sendCommand throws, so the catch block below closes a reader only when one
		// was opened.
		ExecReader messenger = null;

		// Logged at error level and printed to standard output on every call, whatever the logger
		// configuration.
		logger.error("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing:");
		System.out.println("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing:");
		try {
			// Starts at the highest protocol version the session supports and lowers it on each
			// retry below.
			int version = connection.getMaxProtocolVersion();
			// Each FileNotFoundException lowers the protocol version by one and resends; with a
			// maximum of 3 the batch is tried at 3, 2, 1 and 0, and a failure at 0 is rethrown.
			for (;;) {
				try {
					// The whole batch goes out as one request, so the output of every command
					// arrives on one stream in the order of initialCommands, which the line
					// routing below depends on.
					messenger = connection.sendCommand(initialCommands);
					logger.error("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing messenger: "  + messenger);
					System.out.println("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing messenger: "  + messenger);
					break;
				} catch (FileNotFoundException fnfe) {
					// Retry with an older protocol version
					if (version > 0) {
						version--;
						connection.setProtocolVersion(version);
					} else {
						throw fnfe;
					}
				}
			}
			// A CliException thrown while sending or verifying lands in the catch below, which
			// skips all parsing.
			messenger.verify();
		} catch (CliException e) {
			// When the batch fails verification, values already held by DeviceContext and
			// Firewall are used, and the reader still counts as initialized. No output is
			// parsed.
			hostname = AppState.getHostname();
			softwareVersion = Firewall.getSoftwareVersion2();
			platform = Firewall.getVersionType();
			initialized = true;
			if (messenger != null) {
				messenger.close();
			}
			return;
		}
		// Set before parsing so lazy getters called later do not send the batch again.
		this.initialized = true;

		// Lines are routed by position: everything up to the line starting "Configuration" is
		// version text, later session lines are privilege output, integer-led lines before the
		// mode output are session rows, and the rest are mode or context lines.
		String lineRead = null;
		String curprivOutputToParse = "";
		for (;;) {
			try {
				lineRead = messenger.readLine();
			} catch (IOException e) {
				break;
			}
			
			if (lineRead == null) {
				break;
			}
			// Remember when the firewall mode output starts; session lines come before it
			if (lineRead.startsWith(FIREWALL_MODE_LABEL) || lineRead.startsWith(SECURITY_CONTEXT_LABEL)) {
				beginFirewallMode = true;
				logger.debug("CLI-PASSTHROUGH-DEBUG Inside doInitialProcessing beginFirewallMode: " + beginFirewallMode);
			}
			// configurationSeen flips only after this test, so the "Configuration" line itself is
			// still added to the version text.
			if (!configurationSeen) {
				showVersionOutputToParse = showVersionOutputToParse
						+ lineRead + "\n";
			} 
			else if (configurationSeen && isSessionLine(lineRead)) {
				// Session lines go both to the shared DeviceContext cache and to the local buffer
				// parsed for the privilege level after the loop.
				DeviceContext.cachedCurprivOutput = DeviceContext.cachedCurprivOutput
						+ lineRead + "\n";
				curprivOutputToParse = curprivOutputToParse + lineRead + "\n";
			} 
			// Numeric lines before the firewall mode output are ASDM sessions
			else if (configurationSeen && !beginFirewallMode && hasNumericToken(lineRead)) {
				asdmSessionCount++;
			} 
			else {
				// For "Security context mode: multiple" the text after the label and one more
				// character is "multiple"; only that value sets the flag, and any other value
				// leaves it as it was, while DeviceContext is updated either way.
				int contextIndex = lineRead.indexOf(SECURITY_CONTEXT_LABEL);
				if (contextIndex >= 0) {
					String p = lineRead.substring(contextIndex+SECURITY_CONTEXT_LABEL.length()+1, lineRead.length()).trim();
					if (p.equalsIgnoreCase("multiple")) {
						multipleContexts = true;
					} 
					DeviceContext.setMultipleContexts(multipleContexts);
					DeviceContext.log("Multiple firewall mode = " + multipleContexts);
				}
				else {
					int transparentIndex = lineRead.indexOf(FIREWALL_MODE_LABEL);
					if (transparentIndex >= 0) {
						// parseFirewallMode sets transparentMode and publishes the mode to
						// DeviceContext.
						parseFirewallMode(lineRead);
					}
					else if (multipleContexts) {
						// Is the user a virtual firewall admin (system context) or a customer context user?
						parseAdminContextCli(lineRead);						
					}
				}
			}
			// Checked after routing, so the routing of later lines changes from the next line on.
			if (lineRead.startsWith("Configuration")) {
				configurationSeen = true;
			}
		}
		
		try {
			// A close failure is only printed; the collected output is still parsed.
			messenger.close();
		} catch (IOException e2) {
			e2.printStackTrace();
		}

		// The version text is parsed before the privilege text; privilege parsing finds the level
		// with a regex over all the collected session lines.
		parseShowVersion(showVersionOutputToParse);
		
		parsePrivilegeLevel(curprivOutputToParse);
		
		
		// currentPrivilege stays -1 when no privilege line matched, and -1 passes this check; only
		// levels 0 and 1 end initialization with a CliException.
		int priv = getPrivilegeLevel(); /* read already */
		if ((priv == 0)
				|| (priv == 1)) {
			throw new CliException("You are unable to access ASDM with privilege level " + priv + ".  A minimum of privilege level 2 is required to access ASDM.");
		}

		// Publishes the version text so readShowVersion can return it without sending the command
		// again.
		DeviceContext.cachedShowVersionOutput = showVersionOutputToParse;
		DeviceContext.log("# of existing asdm sessions = " + asdmSessionCount);

		// Modules are read only when Firewall does not list the model and platform is not 2; a
		// null model is checked under the default name, and read failures are ignored.
		if (!Firewall.isListedModel(hardwareModel == null ? "ASA" : hardwareModel) && (platform != 2)){
			try {
				readModules();
			} catch (CliException e) {
				// Failure to read modules is not fatal here.
			} catch (ConnectException e) {
				
			}
		}
		
		// modules is exposed through getModuleTable only for platform 3; for every other platform
		// the table is null even if readModules filled modules.
		moduleTable = platform == 3 ? modules : null;

		/* Cluster processing */
		refreshCluster();

		// Unless skipped, the current JVM default zone is saved in TimeZoneTable and UTC becomes
		// the default for every later date and time formatting in the process.
		if (!skipTimeZoneSetup) {
			TimeZoneTable.setDefaultZone(TimeZone.getDefault());
		
			/* Set default time zone to UTC */
			TimeZone.setDefault(new SimpleTimeZone(0, "UTC"));
		}
		
		// When the batch output gave no admin context name in multiple-context mode, the first row
		// of "show context" supplies one.
		if (multipleContexts && (this.adminContext.length() == 0)) {
			readContextName();
		}
	}
	
	/**
	 * Reads the first context name from "show context".
	 */
	private void readContextName() {
		 // Expects a header line starting "Context Name" and takes the next line; the name runs
		 // from the second character up to the next space, so " ctx1  ..." gives "ctx1", and k >=
		 // 2 requires at least one character.
		 ExecReader messenger = null;
		 String line;
		 
         try
         {
             // Any exception leaves adminContext unchanged, which is "" on this path; the finally
             // block closes the reader on every path.
             messenger = connection.sendCommand("show context");
             line = messenger.readLine();
		     if (line != null && line.startsWith("Context Name")) {
			     line = messenger.readLine();
			     if (line != null) {
				     int k = line.indexOf(' ', 1);
				     if (k >= 2) {
				    	 this.adminContext = line.substring(1,k);
				     }
			     }
		     }
         }
         catch (Exception ex)
         {
             // Nothing to do here
         }
         finally
         {
             Session.closeQuietly(messenger);
         }
	}
	
	/**
	 * Reads the "asdm_banner" resource through the session and joins its lines with newlines;
	 * returns null only when opening fails, "" for an empty banner, and the partial text if a read
	 * fails.
	 */
	public String readBanner() {
		LineReadable banner = null;
		String lineRead = null;
		String bannerStr = "";
		try {
			banner = connection.openReader("asdm_banner");
		} catch (IOException e1) {
			return null; /* If banner unavailable, try without it. */
		}
		for (;;) {
			try {
				lineRead = banner.readLine();
			} catch (IOException e) {
				break;
			}
			if (lineRead == null) {
				break;
			}
			bannerStr += (lineRead + '\n');
		}
		try {
			banner.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bannerStr;
	}

	/**
	 * Maps a module number or name to its fields: Card Type, Model,
	 * Serial No, Hw Version, Sw Version, Fw Version and Status.
	 */
	private Hashtable<String, Hashtable<String, String>> moduleTable;
	
	/**
	 * Null until doInitialProcessing assigns it, and null afterwards unless platform is 3.
	 */
	public Hashtable<String, Hashtable<String, String>> getModuleTable() {
		return moduleTable;
	}
	
	/**
	 * Resets the context type to 0 before sending, so it keeps 0 unless parseModules finds an
	 * application module; a ConnectException propagates, while any other IOException while sending
	 * or verifying is printed and returns with rawOutput and modules unchanged.
	 */
	public void readModules() throws CliException, ConnectException {
		ExecReader messenger = null;
        AsdmDeviceUtils.setContextType(0);
		String command = "show module";
		String[] commands = new String[1];
		commands[0] = command;
		StringBuffer sb = new StringBuffer();
		
		// The finally block closes the reader only when verification did not complete; on success
		// it stays open for the reading loop and is closed afterwards.
		boolean verified = false;
		try {
            messenger = connection.sendCommand(commands);
            messenger.verify();
            verified = true;
        } catch (ConnectException e){
        	throw e;
		} catch (IOException e){
            e.printStackTrace();
            return;
        } finally {
        	if (!verified) {
        		Session.closeQuietly(messenger);
        	}
        }
		
		while (true) {
			String line = null;
			try {
				line = messenger.readLine();
			} catch (ConnectException e) {
				throw e;
			} catch (IOException e) {
				break;
			}
			if (line == null) {
				break;
			} else {
				sb.append(line + "\n");
			}
		}
		
		// readVmOutput writes the same field, so rawOutput holds whichever of the two commands ran
		// last.
		rawOutput = sb.toString();
		
		try {
			messenger.close();
		} catch (ConnectException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		}

		parseModules(rawOutput);
	}

	/**
	 * True only for platform 3 with a software version at or above 9.0 minor 0 build 0 as
	 * Firewall.compareVersionStringFull compares them; the three cluster reads bail out otherwise.
	 */
	private boolean isClusterCapable() {
		if (platform == 3 && Firewall.compareVersionStringFull(softwareVersion, 9.0f, 0, 0) >= 0) {
			return true;
		}
		return false;
	}

	/*
	 * Read "show cluster interface-mode", "show cluster info" and
	 * "show cluster memory"
	 */
	public void refreshCluster(){
		readClusterInterfaceMode();
		readClusterInfo();
		readClusterMemory(PER_BOX);
	}

	/*
	 * Read "show cluster interface-mode"
	 */
	private void readClusterInterfaceMode(){
		// Without cluster capability the mode is set to -1 and nothing is sent.
		if (!isClusterCapable()) {
			AppState.setMode(-1);
			return;
		}

		ExecReader messenger = null;

		try {
			String[] commands = null;
			// In multiple-context mode the command is preceded by "changeto system"; the other
			// cluster reads below build their command lists the same way.
			if (multipleContexts){
				String[] commands0 = {"changeto system", "show cluster interface-mode",};
				commands = commands0;
			} else {
				String[] commands0 = {"show cluster interface-mode",};
				commands = commands0;
			}
			messenger = connection.sendCommand(commands);
		} catch (IOException e2) {
			e2.printStackTrace();
			return;
		}

		// Returning at end of output or on a read error keeps the last mode a matching line set;
		// leaving through the break instead reaches the code below, which sets -1 and overrides
		// it.
		for (;;) {
			String line = null;
			try {
				line = messenger.readLine();
			} catch (IOException e) {
				Session.closeQuietly(messenger);
				return;
			}
			
			if (line == null) {
				Session.closeQuietly(messenger);
				return;
			}
			
			// A blank line, an error, the echoed command or an invalid-command reply ends the
			// parsing.
			if ("".equals(line) || line.startsWith("ERROR:")
					|| line.startsWith("show cluster interface-mode") || line.startsWith("Command not valid")){
				break;
			}
			// Substring tests in this order; the first match sets the mode and reading continues
			// with the next line.
			if (line.indexOf("no cluster") >= 0){
				AppState.setMode(CLUSTER_MODE_NONE);
			} else if (line.indexOf("interface-mode spanned") >= 0) {
				AppState.setMode(CLUSTER_MODE_SPANNED);
			} else if (line.indexOf("interface-mode individual") >= 0) {
				AppState.setMode(CLUSTER_MODE_INDIVIDUAL);
			} 
		}
		Session.closeQuietly(messenger);
		AppState.setMode(-1);
	}
	
	/**
	 * Without cluster capability it clears the logged-in flag, source list and config file.
	 * Otherwise it records the cluster name as hostname, the local unit's role, every unit name in
	 * a source list and each unit's last join text.
	 */
	public void readClusterInfo() {
		if (!isClusterCapable()) {
			AppState.setLoggedIn(false);
			AppState.setSourceList(null);
			AppState.setConfigFile(null);
			return;
		}
		ExecReader messenger = null;
		DeviceContext.log("doClusterProcessing");

		try {
			String[] commands = null;
			if (multipleContexts){
				String[] commands0 = {"changeto system", "show cluster info",};
				commands = commands0;
			} else {
				String[] commands0 = {"show cluster info",};
				commands = commands0;
			}
			messenger = connection.sendCommand(commands);
		} catch (IOException e2) {
			e2.printStackTrace();
			return;
		}

		Matcher m;
		Matcher n;
		Matcher o;
		Matcher p;
		String lineRead = null;
		String lastUnit = null;
		Vector configSource = new Vector();

		for (;;) {
			try {
				lineRead = messenger.readLine();
			} catch (IOException e) {
				break;
			}
			if (lineRead == null) {
				break;
			}
			// Any of these lines means there is no cluster: the logged-in flag is cleared and the
			// source list becomes null.
			if ("".equals(lineRead) || lineRead.startsWith("Clustering is not") || lineRead.startsWith("show cluster info") || lineRead.startsWith("Command not valid") ){
				AppState.setLoggedIn(false);
				configSource = null;
				break;
			}
			// The four patterns are tried in this order and the first that finds a match handles
			// the line.
			if ((m = clusterPattern.matcher(lineRead)).find()) {
				DeviceContext.log("Detected clustering is " + m.group(1));
				AppState.setHostname(m.group(1));
			} else if ((n = masterSlavePattern.matcher(lineRead)).find()) {
				configSource.add(n.group(1));
				AppState.setDeviceName(n.group(1));
				lastUnit = n.group(1);
				// A local MASTER unit becomes the config file; SSL is enabled and debugLevel set
				// to 1 only when the session is not already secure, while logged-in and
				// debugEnabled are set either way.
				if ("MASTER".equals(n.group(2))) {
					AppState.setConfigFile(n.group(1));
					if (!AppState.isSecure()){
						// Enable ssl if currently in plain now.
						AppState.setSslEnabled(true);
						AppState.setLoggedIn(true);
						AppState.debugLevel = 1;
					}
					AppState.setLoggedIn(true);
					AppState.debugEnabled = true;	
				} else if ("SLAVE".equals(n.group(2))) {
					if (AppState.isLoggedIn()){
						if(AppState.isSecure()){
							DeviceContext.log("Detected: master unit changed role to slave.");
						}
					}
					AppState.setSslEnabled(false);
					AppState.setLoggedIn(true);
					AppState.debugEnabled = true;	
				} else {
					AppState.debugEnabled = false;	
				}
			} else if ((o = unitStatePattern.matcher(lineRead)).find()) {
				// Another unit is added to the source list; if it is MASTER it becomes the config
				// file and SSL is disabled.
				configSource.add(o.group(1));
				lastUnit = o.group(1);
				if ("MASTER".equals(o.group(2))) {
					AppState.setConfigFile(o.group(1));
					DeviceContext.log("Set other device as Master " + o.group(1));
					AppState.setSslEnabled(false);
				}
			} else if ((p = lastJoinPattern.matcher(lineRead)).find()) {
				// Keyed by the name from the most recent unit line above; lastUnit is still null
				// if no unit line has come before.
				AppState.putSetting(lastUnit, p.group(1));
			}
		}
		Session.closeQuietly(messenger);
		// Also reached after a read error; the source list is null when a no-cluster line ended
		// the loop.
		AppState.setSourceList(configSource);
	}
	
	/**
	 * Helper method that executes "show cluster info" to see if the given unit is in cluster state
	 * @param unitName the name of the unit
	 * @return the result
	 */
	public boolean isUnitInClusterState(String unitName) {
		// Returns true only when a line contains the quoted unit name followed by " in state "
		// after its first character and the trimmed rest of the line is exactly "SLAVE" or
		// "MASTER"; for 'This is "u1" in state MASTER' and unit u1 the rest is "MASTER". No
		// cluster capability check is made.
		ExecReader messenger = null;
		try {
			String[] commands = null;
			if (multipleContexts){
				String[] commands0 = {"changeto system", "show cluster info",};
				commands = commands0;
			} else {
				String[] commands0 = {"show cluster info",};
				commands = commands0;
			}
			messenger = connection.sendCommand(commands);
		} catch (IOException e2) {
			e2.printStackTrace();
			return false;
		}

		String lineRead = null;

		while (true) {
			try {
				lineRead = messenger.readLine();
			} catch (IOException e) {
				break;
			}
			if (lineRead == null) {
				break;
			}
			if ("".equals(lineRead) || lineRead.startsWith("Clustering is not") || lineRead.startsWith("show cluster info")){
				break;
			}

			String q = "\"" + unitName + "\" in state ";
			if (lineRead.indexOf(q) > 0){
				String s = lineRead.substring(lineRead.indexOf(q)+q.length()).trim();
				if (s != null && !"".equals(s) && ("SLAVE".equals(s) || "MASTER".equals(s))){
					Session.closeQuietly(messenger);
					return true;
				}
			}
		}
		Session.closeQuietly(messenger);
		return false;
	}
	
	/**
	 * PER_BOX reads "show cluster memory" and stores the summary with AppState.setTimestamp and
	 * the per-unit map with setSizeMap; any other value reads the blade variant and uses setSize
	 * and setCache instead.
	 */
	public void readClusterMemory(int which){
		// Needs the logged-in flag that readClusterInfo sets; otherwise the size map is cleared
		// and nothing is sent.
		if (!AppState.isLoggedIn()) {
			AppState.setSizeMap(null);
			return;
		}
		ExecReader messenger = null;
		String command = (which == PER_BOX) ? "show cluster memory" : "show cluster blade memory";
		String localMarker = (which == PER_BOX) ? "(LOCAL)" : "(Parent)";
		String summaryMarker = "Usage Summary In " + ((which == PER_BOX) ? "Cluster:" : "Blade:");
		// Matches a non-space run followed by a colon and asterisks, such as "u1(LOCAL):***" or
		// "u2:****"; the marker is inserted as regex text, so a literal marker is matched by the
		// leading non-space run.
		Pattern pattern = Pattern.compile("[^\\s]+" + localMarker + "?:[*]+", Pattern.CASE_INSENSITIVE);

		HashMap hm = new HashMap();

		try {
			String[] commands = null;
			if (multipleContexts){
				String[] commands0 = {"changeto system", command,};
				commands = commands0;
			} else {
				String[] commands0 = {command,};
				commands = commands0;
			}
			messenger = connection.sendCommand(commands);
		} catch (IOException e2) {
			e2.printStackTrace();
			return;
		}

		String lineRead = null;
		Matcher matcher = null;

		for (;;) {
			try {
				lineRead = messenger.readLine();
			} catch (IOException e) {
				break;
			}
			
			if (lineRead == null) {
				break;
			}
			
			// No clustering, the echoed command or an invalid-command reply clears the size map
			// and returns without storing anything, even for the blade variant.
			if (lineRead.startsWith("Clustering is not") || lineRead.startsWith(command) || lineRead.startsWith("Command not valid")){
				Session.closeQuietly(messenger);
				AppState.setSizeMap(null);
				return;
			}
			// The summary total is the byte count of the next "Total Memory" line after this one.
			if (lineRead.startsWith(summaryMarker)){
				if (which == PER_BOX) {
					AppState.setTimestamp(parseMemoryBytes(messenger));
				} else {
					AppState.setSize(parseMemoryBytes(messenger));
				}
			} else if ((matcher = pattern.matcher(lineRead)).find()){
				String u = matcher.group(0);
				String v = null;
				// "u1(LOCAL):***" gives key "u1" and "u2:****" gives "u2"; the value is the byte
				// count parseMemoryBytes reads from the following lines.
				if (u.indexOf(localMarker) >= 0) {
					v = u.substring(0, u.indexOf(localMarker));
				} else {
					v = u.substring(0, u.indexOf(":*"));
				}
				hm.put(v, parseMemoryBytes(messenger));
			}
		}
		Session.closeQuietly(messenger);
		// The map is stored even when it is empty or the loop ended on a read error.
		if (which == PER_BOX) {
			AppState.setSizeMap(hm);
		} else {
			AppState.setCache(hm);
		}
	}

	/**
	 * Helper method that reads line until the "Total memory" line is found.
	 */
	private long parseMemoryBytes(ExecReader messenger) {
		// Consumes lines until one fully matches memoryPattern and returns its byte group, so
		// "Total Memory: 2048 bytes (10%)" gives 2048 and the percentage is ignored; returns -1
		// when output ends or a read fails first, and the consumed lines are not seen by the
		// caller's loop.
		long total = -1;
		String lineRead = null;
		Matcher matcher = null;

		while (true) {
			try {
				lineRead = messenger.readLine();
			} catch (IOException e1) {
				return total;
			}
			if (lineRead == null) {
				return total;
			}
			if ((matcher = memoryPattern.matcher(lineRead)).matches()){
				total = new Long(matcher.group(1)).longValue();
				break;
			}
		}
		return total;
	}
	
	public final String[] FILE_SYSTEM_COMMANDS = {
		"show file system",
	};

	/**
	 * Same send, verify and read sequence as readModules; the output is parsed into diskSizes and
	 * diskNames, and an IOException other than ConnectException returns early leaving them
	 * unchanged.
	 */
	public void readFileSystem() throws CliException, ConnectException {
		ExecReader messenger = null;
		StringBuffer sb = new StringBuffer();
		
		boolean verified = false;
		try {
			messenger = connection.sendCommand(FILE_SYSTEM_COMMANDS);
			messenger.verify();
			verified = true;
		} catch (ConnectException e){
        	throw e;
		} catch (IOException e){
            e.printStackTrace();
            return;
        } finally {
        	if (!verified) {
        		Session.closeQuietly(messenger);
        	}
        }
		
		String lineRead= "";
		while (true) {
			try {
				lineRead = messenger.readLine();
			} catch (ConnectException e) {
				throw e;
			} catch (IOException e) {
				break;
			}

			if (lineRead == null) {
				break;
			} else {
				sb.append(lineRead + "\n");
			}
		}
		
		String cachedFileSystemOutput = sb.toString();
	    
		try {
			messenger.close();
		} catch (ConnectException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		}

		parseFileSystem(cachedFileSystemOutput);
	}	
	
	/**
	 * Decides on the first space-separated token only: "12 foo" gives true, "foo 12" gives false,
	 * a line of spaces gives false, and a token too large for an int such as 99999999999 gives
	 * false.
	 */
	public boolean hasNumericToken(String line) {
		StringTokenizer st = new StringTokenizer(line," ");
		while (st.hasMoreTokens()){
			String token = st.nextToken();
			if (token != null) {
				try {
					Integer.parseInt(token);
					return true;
				} catch (NumberFormatException nfe) {
					return false;
				}
			}
		}
		return false;
	} 
	/**
	 * True when the line starts with the username, current privilege or current mode prefix
	 * printed by the privilege command.
	 */
	public boolean isSessionLine(String lineRead) {
		boolean isSessionLine = false;
        if(lineRead.startsWith("Username") ||
                lineRead.startsWith("Current privilege") ||
                lineRead.startsWith("Current Mode")){
        	isSessionLine = true;
        }
        return isSessionLine;
	}

	/**
	 * Parses the version information again from the cached 'show version' output.
	 */
	public void reparseVersion() {
		if (showVersionOutputToParse != null) {
			parseShowVersion(showVersionOutputToParse);
		}
	}

	/**
	 * Until softwareVersion is known and platform is nonzero, each line is checked only for
	 * "Version", whose next word becomes softwareVersion and whose text sets platform. Later lines
	 * fill the manager version, serial numbers, uptime, image file, flash, hardware and ext
	 * values. If no hardware line is seen, the manager line's prefix decides the model and
	 * platform afterwards.
	 */
	public void parseShowVersion(String parseMe) {
		String device = "";
		boolean hardwareFound = false;
		boolean uptimePending = true; // only the first " up " line is parsed
               
		StringTokenizer parser = new StringTokenizer(parseMe, "\n");
		// Cleared at the start of every parse; only a tile line below sets the dirty flag.
		AppState.setFlagSet(false);
                
		for (; parser.hasMoreTokens();) {
			String token = parser.nextToken();
			if (token == null) {
				break;
			}
			// "Software Version 9.1(2) extra" gives softwareVersion "9.1(2)". While platform
			// remains 0, every later Version line also takes this branch and replaces
			// softwareVersion.
			if ((softwareVersion.matches(UNKNOWN_VALUE) || platform == 0)) {
				int indexVersion; 
				if ((indexVersion = token.indexOf("Version")) >= 0){
					String versionTmp = token.substring(indexVersion + "Version".length() + 1, token.length());
					
					int indexSpace;
					if ((indexSpace = versionTmp.indexOf(" ")) >= 0) {
						softwareVersion = versionTmp.substring(0, indexSpace);
					} else {
						softwareVersion = versionTmp;
					}
					// The substring tests run in order and the first match sets platform; a line
					// matching none leaves platform unchanged.
					if (token.indexOf("PIX") >= 0) {
						platform = 1;
					} 
					else if (token.indexOf("WS-SVC-ASA-SM1") >= 0) {
						platform = 4;
						DeviceContext.log("Bennu hardware detected.");
						
					} 
					else if (token.toLowerCase().indexOf("Adaptive Security Appliance".toLowerCase()) >= 0) {
						platform = 3;
					} 
					else if (token.indexOf("FWSM") >= 0) {
						platform = 2;
					}
				}
				// Lines taken as version lines skip every branch below, so they never count as
				// uptime, serial or hardware lines.
				continue;
			}
			 // A "Version" at index 0 is ignored; a manager line sets versionString from
			 // version.prop when headless and from the text after "Version" otherwise, and for
			 // platform 2 later version lines replace softwareVersion with their first word.
			 if (token.indexOf("Version") > 0) {
			 	String trimStart = token.substring(token.indexOf("Version") + "Version".length()).trim();
			 	if (token.indexOf("Manager") > -1) {
			 		if(DeviceContext.isHeadless()){
			 			versionString = loadVersionProperty(ASDM_VERSION_PROPERTY);
			 		}else{
			 			versionString = trimStart;
			 		}
			 				 		
					// The text before the manager phrase is kept in device for the fallback after
					// the loop.
					device = token.substring(0, token.indexOf("Device Manager Version"));
				} else if (platform == 2) {
					int indexSpace;
					if ((indexSpace = trimStart.indexOf(" ")) >= 0) {
							softwareVersion = trimStart.substring(0, indexSpace);
					} 
					else {
						softwareVersion = trimStart;
					}
				}
			}
			// The CIP label ends in a colon right after the parenthesis, so the CIP line does not
			// contain the serial label and skips parseSerialNumber below.
			if (token.indexOf("CIP Serial Number (used for licensing):") != -1) {
				 ciSerialNumber = token.substring(token.indexOf("CIP Serial Number (used for licensing):") + "CIP Serial Number (used for licensing):".length());
			}
			Matcher matcher;
			// The else-if chain sends a line to the first branch it matches, so a line holding
			// both the serial label and "Flash" counts only as a serial line.
			if ((matcher = tilePattern.matcher(token)).find()) {
				DeviceContext.log("Detected tile is " + matcher.group(1));
				// Dirty is set true only when the tile word is exactly "Parent".
				AppState.setDirty("Parent".equals(matcher.group(1)));
			} 
			
			else if (token.indexOf(" up ") > 0 && uptimePending) {
				parseUptime(token);
				uptimePending = false;
			} 
			else if (token.indexOf("Serial Number:") > -1) {
				parseSerialNumber(token);
			} 
			else if (token.indexOf("System image file is") > -1) {
				// System image file is "disk0:/asa912-smp-k8.bin": the name between the quotes.
				imageFile = token.substring(token.indexOf("System image file is") + "System image file is".length()).trim().replace("\"", "");
			}
			else if (token.indexOf("Flash") > -1) {
				// The vectors persist across parses, so reparseVersion does not add duplicate
				// lines.
				if (!flashLines.contains(token)) {
					flashLines.add(token);
				}
			} 
			else if (token.indexOf("Hardware:") > -1) {
				// parseHardwareLine also sets platform and hardwareLine, overriding the platform
				// taken from the version line.
				hardwareModel = parseHardwareLine(token);
				hardwareFound = true;
			} 
			else if (token.indexOf("Ext:") > -1) {
				if (!extLines.contains(token)) {
					extLines.add(token);
				}

			}
		}
		DeviceContext.log("Device platform = " + platform + " Version =" + softwareVersion);
		// Runs only when no hardware line was seen and the version is known; a device prefix
		// matching none of the tests leaves model and platform as they were.
		if (!hardwareFound && !softwareVersion.matches(UNKNOWN_VALUE)) {
			if (device.startsWith("PIX")) {
				hardwareModel = "PIX";
				platform = 1;
			} else if (device.startsWith("FWSM")) {
				hardwareModel = "WS-SVC-FWM-1";
				platform = 2;
			} else if (device.startsWith("ASA")) {
				hardwareModel = "ASA";
				platform = 3;
			} else if (device.startsWith("ISA")) {
				hardwareModel = "ISA";
				platform = 6;
			} else if (device.startsWith("1783-SAD")) {
				hardwareModel = "1783-SAD";
				platform = 7;
			}
		}
		// Never null after a parse; getVersionString treats null and "" alike and reloads in both
		// cases.
		if (versionString == null)
			versionString = "";
		if ((softwareVersion != UNKNOWN_VALUE) && (platform != 0)
				&& hostname != null) {
		}
	}
	/**
	 * Identifies whether the logged-in firewall user is:
	 * -Virtual firewall admin aka user is in system context.
	 * -Customer context user aka user is in admin context.
	 */
	private void parseAdminContextCli(String all) {
		
		// An authorization failure anywhere in the line clears the flag; an "Admin:" line sets it
		// and takes the second space-separated token as adminContext, so "Admin: ctxA" gives
		// "ctxA". Since every unclaimed line reaches this method once multiple-context mode is
		// known, the last line seen decides virtualFwAdmin.
		final String ADMIN_STR = "Admin:";
		logger.debug("CLI-PASSTHROUGH-DEBUG Inside parseChangetoAndShowAdminContextCLIs text is: " + all);
		if (all.indexOf("Command authorization failed") >= 0) {
			virtualFwAdmin = false;
			logger.debug("CLI-PASSTHROUGH-DEBUG Inside parseChangetoAndShowAdminContextCLIs virtualFWAdmin: " + virtualFwAdmin);
			DeviceContext.log("Virtual fw admin, but not enough privilege.");		
			
		} 
		else if (all.indexOf(ADMIN_STR) >= 0) 
		{
			logger.debug("CLI-PASSTHROUGH-DEBUG Inside parseChangetoAndShowAdminContextCLIs ADMIN_STR virtualFWAdmin: " + virtualFwAdmin);
			StringTokenizer st = new StringTokenizer(all, " ");
			String token;
			if (st.hasMoreTokens()) {
				token = st.nextToken(); // Admin:
				// token contains the admin context name
				token = st.nextToken(); 
				if (token != null) {
					adminContext = token.trim();
				}
			
			}
			virtualFwAdmin = true;
			DeviceContext.log("Virtual fw admin with enough privilege,  admin-context=" + adminContext);
		} 
		else {
			virtualFwAdmin = false;
			logger.debug("CLI-PASSTHROUGH-DEBUG Inside parseChangetoAndShowAdminContextCLIs Customer context user virtualFWAdmin: " + virtualFwAdmin);
			DeviceContext.log("Customer context user.");
		}

	}
	public boolean isMultipleContexts() {
		return multipleContexts;
	}

	public boolean isVirtualFwAdmin() {
		return virtualFwAdmin;
	}

	public boolean isTransparentMode() {
		return transparentMode;
	}

	/**
	 * Uses the session passed in, not the stored one, and parses only the first output line; any
	 * failure is printed and the previous transparentMode is returned.
	 */
	public boolean readFirewallMode(Session connection){
		ExecReader messenger = null;
		
		try {
	        messenger = connection.sendCommand("show firewall");            
	    } catch (IOException e2) {
	            e2.printStackTrace();
	            return transparentMode;
	    }
		
		String str;
		try {
			messenger.verify();
			
			str =  messenger.readLine();
			if (str != null) {
				parseFirewallMode(str);
			}
		} catch (Exception t) {
			t.printStackTrace();
		}
		
		try {
			messenger.close();  
		} catch (Exception t) { }

	       return transparentMode;
	}
	
	private void parseFirewallMode(String str) {
		logger.debug("CLI-PASSTHROUGH-DEBUG Inside parseFirewallMode str: " + str);
		// "Firewall mode: Router" gives "Router"; the comparison ignores case, and a value
		// matching neither word leaves transparentMode as it was.
		String mode = str.substring(str.indexOf(FIREWALL_MODE_LABEL) + FIREWALL_MODE_LABEL.length() + 1).trim();
			
		if (mode.toUpperCase().equals("TRANSPARENT")) {
			transparentMode = true;
			DeviceContext.log("Detected Firewall mode as Transparent");				
		} 
		else if (mode.toUpperCase().equals("ROUTER")) {
			transparentMode = false;
			DeviceContext.log("Detected Firewall mode as Router");	
		}
		// Published on every call, so unrecognized mode text republishes the previous state.
		DeviceContext.setMode(transparentMode ? Firewall.secondaryState : Firewall.primaryState);
	}
	
	public String getAdminContext() {
		return adminContext;
	}

	/**
	 * Parses the text before '(' as a float, so "9.1(2)3" gives 9.1; returns -1 when the version
	 * is null or unknown, and 0, with the exception printed, when there is no '(' or the text is
	 * not a number.
	 */
	public float getSoftwareVersionNumber() {
		if (softwareVersion == null || softwareVersion.equals(UNKNOWN_VALUE)) {
			return -1;
		} else {
			float value = 0;
			try {
				value = (new Float(softwareVersion.substring(0, softwareVersion.indexOf('(')))).floatValue();
			} catch (Exception t) {
				System.err.println("Firewall Software Version: "
						+ softwareVersion);
				t.printStackTrace();
			}
			return value;
		}
	}

	/**
	 * The digits between the parentheses, so "9.1(2)3" gives 2; any parse failure gives 0.
	 */
	public int getMinorVersion() {
		try {
			return Integer.parseInt(softwareVersion.substring(softwareVersion.indexOf('(') + 1, softwareVersion.indexOf(')')));
		} catch (Exception t) {
			// do nothing
		}
		return 0;
	}

	/**
	 * Everything after ')', so "9.1(2)3" gives 3, while "9.1(2)" and "9.1(2)3a" fail to parse and
	 * give 0.
	 */
	public int getBuildNumber() {
		try {
			return Integer.parseInt(softwareVersion.substring(softwareVersion.indexOf(')') + 1));
		} catch (Exception t) {
			// do nothing
		}
		return 0;
	}

	/**
	 * Returns the last character as a string only when it is a letter, so "3a" gives "a" and "123"
	 * gives null; null or "" also give null.
	 */
	public static String lastLetterOf(String str) {
		String build = null;
		if (str == null || str.equals("")) {
			return null;
		}
		char[] ch = str.toCharArray();
		char letter = ch[ch.length - 1];
		if (Character.isLetter(letter)) {
			StringBuffer sb = new StringBuffer();
			sb.append(letter);
			build = sb.toString();
		}
		return build;
	}

	/**
	 * Parse major number version from full version value. For example, suppose full version string is 7.0(4)144, this method will return 7.0.
	 */
	public String getMajorVersionPrefix() {
		// Null until a version string has been set; strings shorter than three characters are
		// returned whole.
		if (versionString == null)
			return null;
		if (versionString.length() >= 3) {
			return  versionString.substring(0, 3);
		}
		return versionString;
	}

	public static int getPlatform() {
		return platform;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** Marks the device information as not read, so the next load reads it again. */
	public void reset() {
		initialized = false;
	}

	/** The device's software version read from "show version" (same as getSoftwareVersion). */
	public String getVersion() {
		return getSoftwareVersion();
	}

	/** Compares the software version read here with number.b.c, as Firewall compares versions. */
	public int compareVersion(float number, int b, int c) {
		return Firewall.compareVersionStringFull(softwareVersion, number, b, c);
	}

	public String getHostname() {
		return hostname;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	/** The system image file "show version" names ("" until read). */
	private String imageFile = "";

	public String getImageFile() {
		return imageFile;
	}

	public int getAsdmSessionCount() {
		return asdmSessionCount;
	}

	/**
	 * May send commands through initVersionInfo, including the whole initial batch when it has not
	 * run yet.
	 */
	public String getVersionString() throws CliException, IOException {
		if (versionString == null || versionString.equals("")) {
			initVersionInfo();
		}
		return versionString;
	}
	
	public String getCipSerialNumber() {
		return ciSerialNumber;
	}

	/**
	 * Built up line by line by doInitialProcessing and replaced as a whole by readShowVersion;
	 * reparseVersion and initVersionInfo parse it again.
	 */
	private String showVersionOutputToParse = "";

	public final String[] SHOW_VERSION_COMMANDS = {
		"show version",
	};
	
	/**
	 * With cached false and a DeviceContext copy present, that copy is returned and nothing is
	 * sent; otherwise the command goes out as "show-version" when headless and "show version"
	 * otherwise. Exceptions from sendCommand and verify propagate, and the result replaces
	 * showVersionOutputToParse.
	 */
	public String readShowVersion(boolean cached) throws CliException, IOException {
		if (!cached && DeviceContext.cachedShowVersionOutput != null) {
			return DeviceContext.cachedShowVersionOutput;
		} 
			
		ExecReader messenger = null;
		StringBuilder sb = new StringBuilder();
		String commands[] = new String[1];
		commands[0] = "show-version";
		
		if (!DeviceContext.isHeadless()) {
			commands = SHOW_VERSION_COMMANDS;
		}
		messenger = connection.sendCommand(commands);
		boolean verified = false;
		try {
			messenger.verify();
			verified = true;
		} finally {
			if (!verified) {
				Session.closeQuietly(messenger);
			}
		}

		while (true) {
			String line = null;
			try {
				line = messenger.readLine();
			} catch (ConnectException e) {
				throw e;
			} catch (IOException ioe) {
				break;
			}

			if (line == null) {
				break;
			} else {
				sb.append(line + "\n");
			}
		}
		
		try {
			messenger.close();
		} catch (ConnectException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		}
		showVersionOutputToParse = sb.toString();
		return showVersionOutputToParse;
	}

	/**
	 * An IOException other than ConnectException while sending or verifying returns null; the
	 * output also replaces rawOutput, the field getModules checks before reading modules.
	 */
	public String readVmOutput() throws CliException, ConnectException {
		ExecReader messenger = null;
		StringBuffer sb = new StringBuffer();
		boolean verified = false;
		try {
			messenger = connection.sendCommand("show vm");
        	messenger.verify();
        	verified = true;
        } catch (ConnectException e){
        	throw e;
        } catch (IOException e){
            return null;
        } finally {
        	if (!verified) {
        		Session.closeQuietly(messenger);
        	}
        }
		String line = "";
		while (true) {
			try {
				line = messenger.readLine();
			} catch (ConnectException e) {
				throw e;
			} catch (IOException ioe) {
				break;
			}
			if (line == null) {
				break;
			} else {
				sb.append(line + "\n");
			}
		}
		
		rawOutput = sb.toString();
		
		try {
			messenger.close();
		} catch (ConnectException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * When no main frame controller exists and nothing is cached, versionString is cached, so
	 * loadVersionProperty returns it without reading the resource; if versionString is null the
	 * resource is read instead.
	 */
	public String getAsdmVersion(){
		//Cache this 
		if((com.cisco.pdm.ui.MainFrameController.getInstance() == null) && (cachedAsdmVersion == null)){
			cachedAsdmVersion = versionString;
		}
		
		return loadVersionProperty(ASDM_VERSION_PROPERTY);

	}	

	/**
	 * Parses the cached version text or reads it again with cached=true, which always sends the
	 * command; versionString comes from getAsdmVersion only once a hardware model is known.
	 */
	private void initVersionInfo() throws CliException, IOException {
		String toParse = "";

		if (showVersionOutputToParse != null  && !showVersionOutputToParse.equals("")) {
			DeviceContext.log("Using the cached output for 'show version'.");
			toParse = showVersionOutputToParse;
		} else {
			toParse = readShowVersion(true);
		}
		parseShowVersion(toParse);
		
		if (hardwareModel != null) {
			versionString = getAsdmVersion();
		}
		// The whole initial batch is sent only if it has not run yet.
		if (!initialized) {
			doInitialProcessing();
		}
	}
	
	/**
	 * The property name matters only on the first successful load, because later calls return the
	 * cache whatever they ask for; a missing resource or property caches "", while an exception is
	 * printed and leaves the cache as it was.
	 */
	public static String loadVersionProperty(String propertyName) {
		if (cachedAsdmVersion != null) {
			return cachedAsdmVersion;
		}
		try {
			InputStream fi = DeviceInfoReader.class
					.getResourceAsStream("/version.prop");
			if (fi != null) {
				try {
					Properties props = new Properties();
					props.load(fi);
					cachedAsdmVersion = props.getProperty(propertyName);
				} finally {
					fi.close();
				}
			}

			if (cachedAsdmVersion == null) {
				cachedAsdmVersion = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedAsdmVersion;

	}

	/**
	 * The model text as it appears on the hardware line, before dashes are replaced or the suffix
	 * is removed.
	 */
	private String hardwareLine = null;
	/** Raw output of the last "show module" or "show vm" command */
	private String rawOutput = null;
	/**
	 * Empty until parseAdminContextCli or readContextName finds a name; doInitialProcessing tests
	 * its length to decide whether to run readContextName.
	 */
	private String adminContext = "";
	
	/**
	 * Takes the text between the hardware label and the first comma, or the line's end, so
	 * "Hardware:   XYZ-1, 2048 MB RAM" gives "XYZ-1"; unless an earlier prefix test or Firewall's
	 * model list matches, that falls to the last branch as "XYZ 1" with platform 2. The cached
	 * count is reset to 0 and becomes 1 only for a listed model.
	 */
	private String parseHardwareLine(String line) {
		int indexOfHardware = line.indexOf(HARDWARE_LABEL);
		int commaHardware = line.indexOf(",") != -1 ? line.indexOf(",") : line.length();
		String modelLine = line.substring(indexOfHardware + HARDWARE_LABEL.length(), commaHardware).trim(); 
		hardwareLine = modelLine;
		AsdmDeviceUtils.cachedCount = 0;
		if (modelLine.startsWith("PIX")) {
			modelLine = modelLine.replace('-', ' ');
			platform = 1;
		} 
		else if (modelLine.indexOf("WS-SVC-ASA-SM1") != -1){
			modelLine = modelLine.replace('-', ' ');
			platform = 4;
		} 
		 else if (Firewall.isListedModel(modelLine)) {
			platform = 3;
			AsdmDeviceUtils.cachedCount = 1;
		} 
		else if (modelLine.startsWith("ASA")) {
			if (modelLine.endsWith(licenseSuffix)) {
				modelLine = modelLine.substring(0, modelLine.length() - licenseSuffix.length());
			}
			modelLine = modelLine.replace('-', ' '); // ASA-5510 becomes ASA 5510
			platform = 3;
		} else if (modelLine.startsWith("N7K-S")) {
			platform = 5;
		} else if (modelLine.startsWith("ASAv")) {
			platform = 3;
		} else if (modelLine.startsWith("ISA")) {
			platform = 3;
		} else if (modelLine.startsWith("1783-SAD")) {
			platform = 3;
		} else {
			modelLine = modelLine.replace('-', ' '); // for FWSM, etc.
			platform = 2;
		}
		return modelLine;
	}

	/**
	 * May send commands through initVersionInfo; the default name is returned when no model could
	 * be found.
	 */
	public String getHardwareModel() throws CliException, IOException {
		if (hardwareModel == null) {
			initVersionInfo();
		}
		return (hardwareModel == null ? "ASA" : hardwareModel);
	}

	/**
	 * -1 until parsed, and 0 when the uptime line does not fit uptimePattern.
	 */
	private long uptimeMillis = -1;
	private Vector<String> extLines = null;
	private Vector<String> flashLines = null;
	private String serialNumber = null;

	public String getSerialNumber() {
		return serialNumber;
	}

	public Vector<String> getExtLines() {
		return extLines;
	}

	public long getUptime() {
		return uptimeMillis;
	}

	public Vector<String> getFlashLines() {
		return flashLines;
	}

	/**
	 * "fw1 up 2 days 3 hours" gives group 1 "fw1", group 5 "2" and group 7 "3"; \S* accepts
	 * singular, plural or shortened unit words, case is ignored, and the anchors require the whole
	 * line to fit.
	 */
	private static final Pattern uptimePattern;
	static {
		uptimePattern = Pattern.compile(
				"^(\\S+)\\s+up" + // just a hostname followed by 'up'
				"(\\s+(\\d+)\\s+year\\S*)?" + // optional '%d years' part
				"(\\s+(\\d+)\\s+day\\S*)?" + // optional '%d days' part
				"(\\s+(\\d+)\\s+hour\\S*)?" + // optional '%d hours' part
				"(\\s+(\\d+)\\s+min\\S*)?" + // optional '%d mins' part
				"(\\s+(\\d+)\\s+sec\\S*)?" + // optional '%d secs' part
				"\\s*$", // the end
				Pattern.CASE_INSENSITIVE	);
	}

	/**
	 * Missing parts count as zero and a year as 365 days; for 2 days 3 hours the result is 2 x
	 * 86400000 + 3 x 3600000 = 183600000 ms. The long constants keep the products out of int
	 * range, and the first word also becomes hostname.
	 */
	private void parseUptime(String lineRead) {
		Matcher matcher = uptimePattern.matcher(lineRead);
		if (!matcher.find()) {
			// Entire line must match
			uptimeMillis = 0;
			System.err.println("Check failed to match show version up: " + lineRead);
			return;
		}

		hostname = matcher.group(1);
		DeviceContext.log("hostname = " + hostname);
		String year = matcher.group(3);
		int years = year == null ? 0 : Integer.parseInt(year);
		String day = matcher.group(5);
		int days = day == null ? 0 : Integer.parseInt(day);
		String hour = matcher.group(7);
		int hours = hour == null ? 0 : Integer.parseInt(hour);
		String minute = matcher.group(9);
		int minutes = minute == null ? 0 : Integer.parseInt(minute);
		String second = matcher.group(11);
		int seconds = second == null ? 0 : Integer.parseInt(second);

		uptimeMillis = minutes * 60L * 1000L + hours * 60L * 60L * 1000L + 
					days * 24L * 60L * 60L * 1000L + years * 365L * 24L * 60L * 60L
					* 1000L  + seconds * 1000L;
	}

	
	/**
	 * Takes the text after the first colon; when it is all digits followed by whitespace and a
	 * parenthesis, as in "123456 (abc)", only "123456" is kept, while "AB12 (x)" stays whole.
	 */
	private void parseSerialNumber(String lineRead) {
		serialNumber = lineRead.substring(lineRead.indexOf(":") + 1).trim();

		/* Keep only the number when it is followed by a second field in parentheses */
        if( serialNumber.trim().matches( "[0-9]+\\s+\\(+.*" ) ) {
            serialNumber =  serialNumber.trim().split("\\s+")[0].trim();
        }

    }

	/**
	 * @return the model text from the "Hardware:" line
	 */
	public String getHardwareLine() {
		return hardwareLine;
	}
	
	public String getVmOutput() {
		return rawOutput;
	}


	/**
	 * Used both as the row into diskSizes and diskNames and as the column index into a diskNames
	 * row.
	 */
	public static final int DISK0_INDEX=0;
	public static final int DISK1_INDEX=1;
	/**
	 * Row per disk, column 0 the free bytes and column 1 the used bytes; -1 until a file system
	 * line sets them.
	 */
	private long [][] diskSizes = {{-1,-1},{-1,-1}}; // size free, size used
	/**
	 * Column 0 holds the name token after the sizes and column 1 the last one or two tokens of the
	 * line.
	 */
	private String [][] diskNames = {{null,null},{null,null}};

	/**
	 * Cleared and refilled by every parseModules call rather than replaced, so moduleTable and
	 * earlier getModules results see the new contents.
	 */
	private Hashtable<String, Hashtable<String, String>>modules = null;

	/**
	 * These alternations are embedded in ".*(...).*" tests that search anywhere in a file system
	 * line.
	 */
	public static final String FLASH_DISK0_PATTERN = "flash|disk0" ;
	public static final String DISK1_PATTERN  = "disk1" ;
	private static final String FLASH_DISK_PATTERN = "flash|disk0|disk1" ;

	/**
	 * index starts at 0 and becomes DISK1_INDEX on a line naming disk1 but neither flash nor
	 * disk0, then stays there for later lines. For " 1000 400 disk rw disk0: flash:" the split
	 * gives an empty first token, total 1000, free 400, name "disk", then "rw" is skipped and
	 * "disk0: flash:" fills the second name, with used 600.
	 */
	private void parseFileSystem(String rawOutput) {
		StringTokenizer st = new StringTokenizer(rawOutput, "\n");
		int index=0;
		while(st.hasMoreElements()){
			// Don't trim, because we're using spaces
			String token = st.nextToken();
			if(token.matches(".*("+FLASH_DISK_PATTERN+").*")){
				String tokens[] = token.split(" +");
				long total=-1, free=-1, used=-1;
				int pos=1;
				if(!token.matches(".*("+FLASH_DISK0_PATTERN+").*") && token.matches(".*("+DISK1_PATTERN+").*"))
					index=DISK1_INDEX;
				if(tokens[pos].trim().matches("[0-9]+"))
					total = Long.parseLong(tokens[pos++].trim());
				if(tokens[pos].trim().matches("[0-9]+"))
					 free = Long.parseLong(tokens[pos++].trim());
				
				diskNames[index][DISK0_INDEX] = tokens[pos++].trim();
				pos++;
				if((pos+2)==tokens.length)
					diskNames[index][DISK1_INDEX] = tokens[pos].trim() + " " + tokens[pos+1].trim();
				else	
					diskNames[index][DISK1_INDEX] = tokens[pos].trim();
				
				if (total != -1)
					used = total - free;
				diskSizes[index][0] = free;
				diskSizes[index][1] = used;
			}
		}
	}
	
	/**
	 * With refresh the file system is read again first; returns null for any other type or when
	 * both values are -1, and otherwise the array this reader holds, so writes by the caller
	 * change its state.
	 */
	public long[] getDiskSizes(int type, boolean refresh) throws CliException, ConnectException {
		if (refresh){
			readFileSystem();
		}
		
		if( !( type == DISK0_INDEX || type == DISK1_INDEX) )
			return null;
		
		// No data for this disk
		if ((diskSizes[type][0] == -1) && (diskSizes[type][1] == -1)){
			return null;
		}
		return diskSizes[type];
	}
	/**
	 * Whether names are returned depends on the size values for that disk, not on the names
	 * themselves.
	 */
	public String[] getDiskNames(int type, boolean refresh) throws CliException, ConnectException {
		if (refresh){
			readFileSystem();
		}

		if( !( type == DISK0_INDEX || type == DISK1_INDEX) )
			return null;
		
		// No data for this disk
		if ((diskSizes[type][0] == -1) && (diskSizes[type][1] == -1)){
			return null;
		}
		return diskNames[type];
	}
	
	
    /**
     * Column headings looked up in the module header line; extractColumn slices each data line at
     * the heading's position.
     */
    public static final String CARD_TYPE = "Card Type";
    public static final String MODEL = "Model";
    public static final String SERIAL_NO = "Serial No";
    public static final String HW_VERSION = "Hw Version";
    public static final String FW_VERSION = "Fw Version";
    public static final String SW_VERSION = "Sw Version";
    public static final String MOD_STATUS = "Mod Status";
    public static final String MOD_LABEL = "Mod";
    public static final String STATUS = "Status";

    public static final String SSM_APP_NAME = "SSM Application Name";
    public static final String SSM_APP_VERSION = "SSM Application Version";
    public static final String SSC_APP_NAME = "SSC Application Name";
    public static final String SSC_APP_VERSION = "SSC Application Version";
    public static final String SSP_APP_NAME = "SSP Application Name";
    public static final String SSP_APP_VERSION = "SSP Application Version";
    
    /**
     * The brackets form a regex character class, so these match SSC, SSM or SSP headings when used
     * inside matches().
     */
    public static final String SSCMP_APP_NAME = "SS[CMP] Application Name";
    public static final String SSCMP_APP_VERSION = "SS[CMP] Application Version";
    public static final String UNKNOWN_LABEL = "Unknown";
    
    
    /**
     * A header starts with "Mod", a separator with "---", and a data line with optional spaces
     * then a digit or lowercase letter, so header lines never count as data.
     */
    public static final String MODULE_LINE_PATTERN = "^Mod.*" ;
    public static final String SEPARATOR_LINE_PATTERN = "^---.*" ;
    public static final String MODULE_DATA_PATTERN = "^\\s*[0-9a-z]+.*";
    private static final String ANY_PATTERN = ".*";
    public static final String DIGITS_PATTERN = "[0-9]+" ;
    public static final String LETTERS_PATTERN = "[a-zA-Z]+";

    // Not whitespace
    public static final String NON_SPACE_PATTERN = "[^\\s]+";
    
    /**
     * Each header and separator pair defines the columns for the data lines below it, and rows
     * from successive tables merge into one entry per module key. A table whose header has the
     * application name, status and version columns also passes those values to AsdmDeviceUtils.
     */
    private void parseModules(String rawOutput) {
        if (rawOutput == null){
        	return;
        }
    	    	
        StringTokenizer st = new StringTokenizer(rawOutput, "\n");
    	Hashtable<String,String> moduleHash = null;
    	String currentModuleLine = null;
    	String currentSeparatorLine = null;
    	if (modules == null) {
    		modules = new Hashtable<String,Hashtable<String, String>>();
    	} else {
    		modules.clear();
    	}
        while(st.hasMoreElements()){
        	String token = st.nextToken();
            
        	if(token.matches(MODULE_LINE_PATTERN)){
				currentModuleLine = token;
				currentSeparatorLine = null;
			}
        	else if(token.matches(SEPARATOR_LINE_PATTERN)){
        		currentSeparatorLine = token;
        	}        	
			else if(token.matches(MODULE_DATA_PATTERN)){
				if(currentModuleLine != null){
                    moduleHash = null;
					String moduleNum = extractColumn(MOD_LABEL, currentModuleLine, currentSeparatorLine, token);
					String moduleNumTrimmed = moduleNum.trim();
					// The key must be all digits or all letters, such as "1" or "sfr"; any other
					// value skips the line.
					if(moduleNumTrimmed.matches(DIGITS_PATTERN) || moduleNumTrimmed.matches(LETTERS_PATTERN)){
						moduleHash = modules.get(moduleNumTrimmed);
						if (moduleHash == null) {
							moduleHash = new Hashtable<String,String>();
							modules.put(moduleNumTrimmed, moduleHash);
						}
					}
					else 	
						continue;

					// A column is copied only when the current header contains its heading, so
					// later tables add fields to an entry without removing earlier ones.
					if(currentModuleLine.matches(".*"+ CARD_TYPE + ANY_PATTERN)){
						String name1 = extractColumn(CARD_TYPE, currentModuleLine, currentSeparatorLine, token);
						moduleHash.put(CARD_TYPE, name1.trim());
					}
					if(currentModuleLine.matches(".*"+ MODEL+ ANY_PATTERN)){
						String name2 = extractColumn(MODEL, currentModuleLine, currentSeparatorLine, token);
						moduleHash.put(MODEL, name2.trim());
					}
					if(currentModuleLine.matches(".*"+ SERIAL_NO+ ANY_PATTERN)){
						String name3 = extractColumn(SERIAL_NO, currentModuleLine, currentSeparatorLine, token);
						moduleHash.put(SERIAL_NO, name3.trim());
					}
					if(currentModuleLine.matches(".*"+ HW_VERSION+ ANY_PATTERN)){
						String name1 = extractColumn(HW_VERSION, currentModuleLine, currentSeparatorLine, token);
						moduleHash.put(HW_VERSION, name1.trim());
					}
					if(currentModuleLine.matches(".*"+ SW_VERSION + ANY_PATTERN)){
						String name2 = extractColumn(SW_VERSION, currentModuleLine, currentSeparatorLine, token);
						moduleHash.put(SW_VERSION, name2.trim());
					}
					if(currentModuleLine.matches(".*"+ FW_VERSION+ ANY_PATTERN)){
						String name = extractColumn(FW_VERSION, currentModuleLine, currentSeparatorLine, token);
						moduleHash.put(FW_VERSION, name.trim());
					}
					// Unlike the tests above, this one must match from the start, so the header
					// has to begin with the module status heading.
					if(currentModuleLine.matches(MOD_STATUS+ ANY_PATTERN)){
						String name = extractColumn(STATUS, currentModuleLine, currentSeparatorLine, token);
						moduleHash.put(STATUS, name.trim());
					}
					// For the application table: an application name equal to "Unknown" skips the
					// rest of the line, status included; other names set the module number and a
					// context type from substring tests in order, leaving 0 when none match.
					if(currentModuleLine.matches(MOD_LABEL + ANY_PATTERN + SSCMP_APP_NAME +
							ANY_PATTERN + STATUS + ANY_PATTERN +
							SSCMP_APP_VERSION + ANY_PATTERN)){
						String mod = extractColumn(MOD_LABEL, currentModuleLine, currentSeparatorLine, token).trim();
						String name = null;
						if (currentModuleLine.contains(SSM_APP_NAME)) 
							name = extractColumn(SSM_APP_NAME, currentModuleLine, currentSeparatorLine,
								token).trim();
						else if (currentModuleLine.contains(SSC_APP_NAME))
							name = extractColumn(SSC_APP_NAME, currentModuleLine, currentSeparatorLine,
									token).trim();
						else if (currentModuleLine.contains(SSP_APP_NAME))
							name = extractColumn(SSP_APP_NAME, currentModuleLine, currentSeparatorLine,
									token).trim();
						// Skip modules whose application name is Unknown
						if (name != null) {
							if(name.equalsIgnoreCase(UNKNOWN_LABEL)){
								continue;
							} else {
								AsdmDeviceUtils.setModuleName(mod);
								if (name.indexOf("CSC") != -1)
									AsdmDeviceUtils.setContextType(1);
								else if (name.indexOf("IPS") != -1)
									AsdmDeviceUtils.setContextType(2);
								else if (name.indexOf("SSM-4GE") != -1)
									AsdmDeviceUtils.setContextType(3);
								else if (name.indexOf("ASA CX") != -1)
									AsdmDeviceUtils.setContextType(4);
								else if (name.indexOf("CX Security Module") != -1)
									AsdmDeviceUtils.setContextType(4);
								else if (name.indexOf("Falcon Security Module") != -1)
									AsdmDeviceUtils.setContextType(4);
								else if (name.indexOf("ASA FirePOWER") != -1||name.indexOf("ASA SFR") != -1)
									AsdmDeviceUtils.setContextType(5);
							}
						}
						String stat = null;
						stat = extractColumn(STATUS, currentModuleLine, currentSeparatorLine, token).trim();
						// The status column goes to setAdminUser and the version column to
						// setAdminPassword; the version is null when none of the three version
						// headings is present.
						AsdmDeviceUtils.setAdminUser(stat);
						
						String pass = null;
						if (currentModuleLine.contains(SSM_APP_VERSION))
							pass = extractColumn(SSM_APP_VERSION, currentModuleLine, currentSeparatorLine,
							token).trim();
						else if (currentModuleLine.contains(SSC_APP_VERSION)) 
							pass = extractColumn(SSC_APP_VERSION, currentModuleLine, currentSeparatorLine,
									token).trim();
						else if (currentModuleLine.contains(SSP_APP_VERSION)) 
							pass = extractColumn(SSP_APP_VERSION, currentModuleLine, currentSeparatorLine,
									token).trim();
						AsdmDeviceUtils.setAdminPassword(pass);
					}
					
				}
			}
		}
    }

    /**
     * Slices the data line from the heading's position up to the next space in the separator. With
     * header "Mod Card Type", separator "--- ---------" and data "  1 Foo", Mod gives "  1" (0 to
     * 3) and Card Type, having no later space, gives "Foo" from position 4; a start beyond the
     * line gives "".
     */
    private static String extractColumn(String header, String line, String dashes, String lineRead){
        int start = -1, end = -1;
        String item =  null;
		  
        start = line.indexOf(header);
        end = dashes.indexOf(" ", start);
        
        if(end != -1)
			item = lineRead.substring(Math.min(start, lineRead.length()), Math.min(end, lineRead.length()));
                
		else
			try {
				item = lineRead.substring(start);
			}
		
			catch(IndexOutOfBoundsException ioobe){
				item = "";
			}
        return item;
    }

	public Hashtable<String, Hashtable<String, String>>getModules(boolean refresh) throws ConnectException, CliException {
		// The read is skipped whenever rawOutput is non-null, which readVmOutput also sets;
		// refresh forces it.
		if (rawOutput == null || refresh) {
			readModules();
		}
		return modules;
	}
	
    private final static Pattern privilegePattern;
    private final static String privilege = "Current privilege level : ";
    static {
        // "Current privilege level : 15" gives group 1 "15".
        privilegePattern = Pattern.compile(privilege+"\\s*([0-9]+)", Pattern.MULTILINE );
    }

    /**
     * The privilege level of the current user.
     */
    private int currentPrivilege = -1;
    
    /**
     * Takes the first match anywhere in the text; when nothing matches or the text is null, the
     * previous level stays.
     */
    public void parsePrivilegeLevel(String lineRead) {
        if(lineRead == null)
        	return;
        Matcher m = privilegePattern.matcher(lineRead);
        if(m.find())
            currentPrivilege = Integer.parseInt(m.group(1));
    }

    public int getPrivilegeLevel() {
    	return currentPrivilege;
    }

    public final String[] CURPRIV_COMMANDS = {
		"show curpriv", 
    };

    /**
     * Uses the session passed in; the text is parsed only if it starts with one of the session
     * prefixes, so the returned level may be the previous one or -1.
     */
    public int readPrivilegeLevel(Session connection){
		String lineRead = connection.executeQuietly(CURPRIV_COMMANDS);
		if(lineRead != null && isSessionLine(lineRead)) {
		    parsePrivilegeLevel(lineRead);
		}
    	return getPrivilegeLevel();
    }

	public static boolean checkDiskSpace(String disk, long requestedBytes, Session session, StatusDialog status) throws CliException, IOException {
		// "disk0" selects index 0 and any other name index 1.
		int type = disk.equals("disk0") ? DISK0_INDEX : DISK1_INDEX;
		// A new reader on the given session reads the file system fresh, independent of any reader
		// already holding results.
		long airSpace[] = new DeviceInfoReader(session).getDiskSizes(type, true);
		// Fails only when the sizes are known and the request exceeds the free bytes, for example
		// 500 requested against 400 free; with no size data it returns true.
		if(airSpace != null && requestedBytes > airSpace[0]) {
			StandardDialog2.showMessage(DeviceContext.getMainFrame(),
				"Error occurred in uploading the file from local computer: \nNot enough space on device.", 3);
			status.setVisible(false);
			return false;
		}
		return true;
	}

}
